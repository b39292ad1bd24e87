/*
 * Copies eleven raw sound resource ids from the app's generated R class into named int constants,
 * one per audio file, so callers can refer to a prompt sound through this class.
 */
package app.toast;

import com.quavivex.app.bus.R;

/**
 * The prompt sounds' raw resource ids, from pass through warning_off_bus.
 */
public final class PromptIds {
    /**
     * Each value is the id the build assigned to the raw resource of the same name, so renaming a
     * sound file means updating its right-hand side here.
     */
    public static final int pass = R.raw.pass;
    public static final int pay_fail = R.raw.pay_fail;
    public static final int pay_fail_card_not_exist = R.raw.pay_fail_card_not_exist;
    public static final int pay_success = R.raw.pay_success;
    public static final int please_swiping_card = R.raw.please_swiping_card;
    public static final int prompt_continuous_pay = R.raw.prompt_continuous_pay;
    public static final int prompt_please_select_bus_direction = R.raw.prompt_please_select_bus_direction;
    public static final int reserve_success = R.raw.reserve_success;
    public static final int system_ready = R.raw.system_ready;
    public static final int warning = R.raw.warning;
    public static final int warning_off_bus = R.raw.warning_off_bus;
}
