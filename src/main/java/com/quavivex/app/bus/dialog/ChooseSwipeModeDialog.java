/*
 * Dialog where the user chooses between an on-bus and an off-bus swipe mode, using two checkboxes
 * that behave like radio buttons. initData reads the current direction and swipe mode from the
 * BusPickupManagerImpl singleton, picks the matching pair of modes, pre-selects the current one
 * and only then attaches the checkbox listeners. Confirm dismisses and reports selectedMode to the
 * SwipeModeListener, while onStart dismisses at once when no direction was known.
 */
package com.quavivex.app.bus.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeMode;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.common.base.BaseDialogFragment;

public class ChooseSwipeModeDialog extends BaseDialogFragment {

    @BindView(R.id.cbOnBus)
    CheckBox cbOnBus;
    @BindView(R.id.cbOffBus)
    CheckBox cbOffBus;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_swipe_mode;
    }

    @Override
    protected boolean isCancelableOnOutsideTouch() {
        return true;
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Null until a mode is chosen; Confirm does nothing while it is null.
     */
    private SwipeMode selectedMode;
    /**
     * Both set only in initData; null if no direction was available.
     */
    private SwipeMode onBusMode;
    private SwipeMode offBusMode;

    /**
     * Only a change to checked acts; unchecking leaves selectedMode as it was.
     */
    private void onOnBusToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectOnBus();
        }
    }

    private void onOffBusToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectOffBus();
        }
    }

    /**
     * The isChecked guards end the loop: setChecked(true) on cbOffBus fires onOffBusToggled, which
     * calls back here, finds the box already checked, and unchecks cbOnBus if needed; that uncheck
     * fires onOnBusToggled with false, which does nothing.
     */
    private void selectOffBus() {
        selectedMode = offBusMode;
        if (!cbOffBus.isChecked()) {
            cbOffBus.setChecked(true);
        }
        if (cbOnBus.isChecked()) {
            cbOnBus.setChecked(false);
        }
    }

    private void selectOnBus() {
        selectedMode = onBusMode;
        if (!cbOnBus.isChecked()) {
            cbOnBus.setChecked(true);
        }
        if (cbOffBus.isChecked()) {
            cbOffBus.setChecked(false);
        }
    }

    @OnClick(R.id.btnCancel)
    public void clickCancelButton(View view) {
        dismiss();
    }

    @OnClick(R.id.btnConfirm)
    public void clickConfirmButton(View view) {
        if (selectedMode == null) {
            return;
        }
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        dismiss();
        if (listener != null) {
            listener.onSwipeModeSelected(selectedMode);
        }
    }

    @OnClick(R.id.btnOffBus)
    public void clickOffBusMode(View view) {
        selectOffBus();
    }

    @OnClick(R.id.btnOnBus)
    public void clickOnBusMode(View view) {
        selectOnBus();
    }

    @Override
    protected void initData() {
        setCancelable(true);
        // A null direction returns early, leaving both modes null so onStart dismisses.
        BusDirection busDirection = BusPickupManagerImpl.getInstance().getDirection();
        if (busDirection == null) {
            return;
        }

        // PICK_UP maps to the GOTO_SCHOOL pair and any other direction to AFTER_SCHOOL; for
        // example SEND with current mode AFTER_SCHOOL_OFF_BUS pre-selects the off-bus box.
        if (BusDirection.PICK_UP == busDirection) {
            onBusMode = SwipeMode.GOTO_SCHOOL_ON_BUS;
            offBusMode = SwipeMode.GOTO_SCHOOL_OFF_BUS;
        } else {
            onBusMode = SwipeMode.AFTER_SCHOOL_ON_BUS;
            offBusMode = SwipeMode.AFTER_SCHOOL_OFF_BUS;
        }
        SwipeMode currentMode = BusPickupManagerImpl.getInstance().getSwipeMode();
        // Runs before the listeners are attached, so this pre-selection fires no toggle callbacks.
        if (currentMode != null) {
            if (onBusMode == currentMode) {
                selectOnBus();
            } else if (offBusMode == currentMode) {
                selectOffBus();
            }
        }
        cbOnBus.setOnCheckedChangeListener((buttonView, isChecked) -> onOnBusToggled(buttonView, isChecked));
        cbOffBus.setOnCheckedChangeListener((buttonView, isChecked) -> onOffBusToggled(buttonView, isChecked));
    }

    private SwipeModeListener listener;

    public void setListener(@NonNull SwipeModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after initData; null means no direction was known, so the dialog closes itself.
        if (onBusMode == null) {
            dismiss();
        }
    }

    public interface SwipeModeListener {
        void onSwipeModeSelected(SwipeMode mode);
    }
}
