/*
 * Shows a modal progress dialog with no title and a single text message. newInstance stores the
 * message in the arguments bundle, and onCreate reads it back, using "loading..." when the key is
 * absent. onCreateView inflates the layout and finds the text view, and onActivityCreated runs
 * after the view exists and writes the message into it.
 */
package com.quavivex.http.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavivex.http.LayoutIds;
import com.quavivex.http.ViewIds;

public class ProgressDialogFragment extends DialogFragment {

    private String message;
    private TextView messageView;

    public static ProgressDialogFragment newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageView.setText(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, for example when the bare constructor is used, message stays null.
        if (getArguments() != null) {
            message = getArguments().getString("message", "loading...");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the window's content is set, so it is done
        // here, before the view is inflated.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(LayoutIds.dialog_progress, container, false);
        messageView = view.findViewById(ViewIds.tv_message);
        return view;
    }
}
