/*
 * Full-screen dialog that cannot be cancelled, where the driver picks pick-up or send. Each button
 * forwards the matching BusDirection to the DirectionListener set by the caller. The dialog never
 * dismisses itself, so closing it after a choice is the listener's job.
 */
package com.quavivex.app.bus.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.common.base.BaseDialogFragment;

public class ChooseBusDirectionDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_bus_direction;
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // Turns off back-button cancel; onStart also turns off outside touches, so the only way
        // out is a choice.
        setCancelable(false);
    }

    /**
     * Does not dismiss; the listener decides what happens next.
     */
    @OnClick(R.id.btnPickup)
    public void pickupClicked(View view) {
        if (listener != null) {
            listener.onDirectionChosen(BusDirection.PICK_UP);
        }
    }

    @OnClick(R.id.btnSend)
    public void sendClicked(View view) {
        if (listener != null) {
            listener.onDirectionChosen(BusDirection.SEND);
        }
    }

    /**
     * Null until setListener; clicks before that are ignored.
     */
    private DirectionListener listener;

    public void setListener(@NonNull DirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fragment_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT on both sides makes the dialog cover the screen; it is set in
                // onStart because the window only exists by then.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        }
    }

    public interface DirectionListener {
        void onDirectionChosen(BusDirection direction);
    }
}
