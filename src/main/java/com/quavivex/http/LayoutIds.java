/*
 * Layout resource ids kept as int constants; only dialog_progress comes from the generated R
 * class, while the others are fixed literals. ProgressDialogFragment inflates dialog_progress.
 */
package com.quavivex.http;

import com.quavivex.app.bus.R;

public final class LayoutIds {
  public static final int custom_dialog = 2131492910;
  public static final int dialog_progress = R.layout.dialog_progress;
  public static final int notification_action = 2131493008;
  public static final int notification_action_tombstone = 2131493009;
  public static final int notification_template_custom_big = 2131493010;
  public static final int notification_template_icon_group = 2131493011;
  public static final int notification_template_part_chronometer = 2131493012;
  public static final int notification_template_part_time = 2131493013;
}
