/*
 * Dialog fragment that shows a progress layout with a message line. The text travels from
 * newInstance through the arguments bundle to onCreate, and it is applied in onActivityCreated
 * after onCreateView has found the message view. Android calls these callbacks in that order,
 * which keeps messageView non-null when the text is set.
 */
package com.quavivex.app.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavivex.app.common.LayoutIds;
import com.quavivex.app.common.ViewIds;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String message) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private String message;
    private TextView messageView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageView.setText(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default is used when the key is missing or maps to null; with no arguments
            // bundle at all, message stays null and the view shows empty text.
            message = getArguments().getString("message", "loading...");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The no-title feature has to be requested before the dialog gets its content, which
            // happens after this method returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(LayoutIds.dialog_progress_1, container, false);
        messageView = view.findViewById(ViewIds.tv_message);
        return view;
    }
}
