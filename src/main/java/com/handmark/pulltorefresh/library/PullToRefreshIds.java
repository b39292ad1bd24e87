/*
 * Holds fixed integer view ids that the pull-to-refresh views pass to findViewById to locate
 * children of inflated layouts; HeaderLoadingLayout, for one, finds its inner frame, title,
 * subtitle, progress bar and arrow through these constants. Each field is a compile-time constant,
 * so javac copies its value into every class that reads it, and a changed value reaches those
 * callers only after they are recompiled. A lookup finds a view only when the value matches the id
 * the inflated layout gave that view; otherwise findViewById returns null.
 */
package com.handmark.pulltorefresh.library;

/**
 * Final and holding only static fields, so it serves as a namespace and cannot be subclassed.
 * Values rise strictly from the first field to the last, so no two names share an id, and renaming
 * or reordering fields does not change any value.
 */
public final class PullToRefreshIds {
	public static final int action_bar = 2131296307;
	public static final int action_bar_activity_content = 2131296308;
	public static final int action_bar_container = 2131296309;
	public static final int action_bar_root = 2131296310;
	public static final int action_bar_spinner = 2131296311;
	public static final int action_bar_subtitle = 2131296312;
	public static final int action_bar_title = 2131296313;
	public static final int action_container = 2131296314;
	public static final int action_context_bar = 2131296315;
	public static final int action_divider = 2131296316;
	public static final int action_image = 2131296317;
	public static final int action_menu_divider = 2131296318;
	public static final int action_menu_presenter = 2131296319;
	public static final int action_mode_bar = 2131296320;
	public static final int action_mode_bar_stub = 2131296321;
	public static final int action_mode_close_button = 2131296322;
	public static final int action_text = 2131296323;
	public static final int actions = 2131296324;
	public static final int activity_chooser_view_content = 2131296325;
	public static final int add = 2131296326;
	public static final int alertTitle = 2131296327;
	/**
	 * HeaderLoadingLayout reads this as the arrow image that rotates between the pull and release
	 * states and is hidden while refreshing.
	 */
	public static final int arrow = 2131296339;
	public static final int async = 2131296341;
	public static final int blocking = 2131296352;
	public static final int bottom = 2131296354;
	public static final int buttonPanel = 2131296389;
	public static final int checkbox = 2131296409;
	public static final int chronometer = 2131296416;
	public static final int content = 2131296427;
	public static final int contentPanel = 2131296428;
	public static final int custom = 2131296436;
	public static final int customPanel = 2131296437;
	public static final int decor_content_parent = 2131296443;
	public static final int default_activity_button = 2131296444;
	public static final int edit_query = 2131296474;
	public static final int end = 2131296476;
	public static final int expand_activities_button = 2131296488;
	public static final int expanded_menu = 2131296489;
	public static final int firstStepView = 2131296495;
	/**
	 * HeaderLoadingLayout reads this as the inner frame that holds all header content; its height
	 * is what getContentSize reports, and the header pins it to the bottom.
	 */
	public static final int fl_inner = 2131296498;
	public static final int forever = 2131296501;
	public static final int gridview = 2131296510;
	public static final int group_divider = 2131296511;
	public static final int home = 2131296517;
	public static final int icon = 2131296521;
	public static final int icon_group = 2131296523;
	public static final int image = 2131296527;
	public static final int info = 2131296532;
	public static final int italic = 2131296535;
	public static final int item_touch_helper_previous_elevation = 2131296536;
	public static final int ivAnim1 = 2131296537;
	public static final int ivAnim2 = 2131296538;
	public static final int left = 2131296554;
	public static final int line1 = 2131296557;
	public static final int line3 = 2131296558;
	public static final int listMode = 2131296560;
	public static final int list_item = 2131296561;
	public static final int message = 2131296617;
	public static final int multiply = 2131296651;
	public static final int none = 2131296664;
	public static final int normal = 2131296665;
	public static final int notification_background = 2131296667;
	public static final int notification_main_column = 2131296668;
	public static final int notification_main_column_container = 2131296669;
	public static final int parentPanel = 2131296680;
	/**
	 * HeaderLoadingLayout reads this as the spinner, which stays invisible until refreshing starts
	 * and is hidden again on reset.
	 */
	public static final int progressBar = 2131296696;
	public static final int progress_circular = 2131296697;
	public static final int progress_horizontal = 2131296698;
	public static final int radio = 2131296701;
	public static final int recyclerview = 2131296708;
	public static final int right = 2131296713;
	public static final int right_icon = 2131296715;
	public static final int right_side = 2131296716;
	public static final int screen = 2131296733;
	public static final int scrollIndicatorDown = 2131296735;
	public static final int scrollIndicatorUp = 2131296736;
	public static final int scrollView = 2131296737;
	/**
	 * Differs from scrollView above only in letter case; Java names are case-sensitive, so these
	 * are two separate fields with two distinct ids.
	 */
	public static final int scrollview = 2131296739;
	public static final int search_badge = 2131296740;
	public static final int search_bar = 2131296741;
	public static final int search_button = 2131296742;
	public static final int search_close_btn = 2131296743;
	public static final int search_edit_frame = 2131296744;
	public static final int search_go_btn = 2131296745;
	public static final int search_mag_icon = 2131296746;
	public static final int search_plate = 2131296747;
	public static final int search_src_text = 2131296748;
	public static final int search_voice_btn = 2131296749;
	public static final int secondStepView = 2131296750;
	public static final int select_dialog_listview = 2131296753;
	public static final int shortcut = 2131296758;
	public static final int spacer = 2131296771;
	public static final int split_action_bar = 2131296775;
	public static final int src_atop = 2131296780;
	public static final int src_in = 2131296781;
	public static final int src_over = 2131296782;
	public static final int start = 2131296784;
	public static final int submenuarrow = 2131296792;
	public static final int submit_area = 2131296793;
	public static final int tabMode = 2131296799;
	public static final int tag_transition_group = 2131296809;
	public static final int tag_unhandled_key_event_manager = 2131296810;
	public static final int tag_unhandled_key_listeners = 2131296811;
	public static final int text = 2131296817;
	public static final int text2 = 2131296818;
	public static final int textLayout = 2131296820;
	public static final int textSpacerNoButtons = 2131296821;
	public static final int textSpacerNoTitle = 2131296822;
	public static final int time = 2131296835;
	public static final int title = 2131296836;
	public static final int titleDividerNoCustom = 2131296837;
	public static final int title_template = 2131296838;
	public static final int top = 2131296841;
	public static final int topPanel = 2131296843;
	/**
	 * HeaderLoadingLayout reads this as the subtitle text, whose colour can come from the shared
	 * header text colour or from the separate subtext colour.
	 */
	public static final int tvSubtitle = 2131296868;
	/**
	 * HeaderLoadingLayout reads this as the title text, which shows the pull, release or
	 * refreshing label.
	 */
	public static final int tvTitle = 2131296872;
	public static final int uniform = 2131296907;
	public static final int up = 2131296909;
	public static final int webview = 2131296919;
	public static final int wrap_content = 2131296924;
}
