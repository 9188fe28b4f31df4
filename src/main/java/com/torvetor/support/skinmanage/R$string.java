/*
 * Maps names to fixed int identifiers for string entries, with one public static final constant
 * per name and no behaviour of its own. Names are listed alphabetically, and their values rise
 * strictly from top to bottom with no value repeated. Callers read the constants directly instead
 * of creating an instance.
 */
package com.torvetor.support.skinmanage;

public final class R$string {
	/**
	 * Each value is a compile-time constant, so Java copies it into any class that reads it;
	 * changing a value here means recompiling those readers as well.
	 */
	public static final int abc_action_bar_home_description = 0x7f0f0362;
	public static final int abc_action_bar_up_description = 0x7f0f0363;
	public static final int abc_action_menu_overflow_description = 0x7f0f0364;
	public static final int abc_action_mode_done = 0x7f0f0365;
	public static final int abc_activity_chooser_view_see_all = 0x7f0f0366;
	public static final int abc_activitychooserview_choose_application = 0x7f0f0367;
	public static final int abc_capital_off = 0x7f0f0368;
	public static final int abc_capital_on = 0x7f0f0369;
	public static final int abc_menu_alt_shortcut_label = 0x7f0f036a;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f0f036b;
	public static final int abc_menu_delete_shortcut_label = 0x7f0f036c;
	public static final int abc_menu_enter_shortcut_label = 0x7f0f036d;
	public static final int abc_menu_function_shortcut_label = 0x7f0f036e;
	public static final int abc_menu_meta_shortcut_label = 0x7f0f036f;
	public static final int abc_menu_shift_shortcut_label = 0x7f0f0370;
	public static final int abc_menu_space_shortcut_label = 0x7f0f0371;
	public static final int abc_menu_sym_shortcut_label = 0x7f0f0372;
	public static final int abc_prepend_shortcut_label = 0x7f0f0373;
	public static final int abc_search_hint = 0x7f0f0374;
	public static final int abc_searchview_description_clear = 0x7f0f0375;
	public static final int abc_searchview_description_query = 0x7f0f0376;
	public static final int abc_searchview_description_search = 0x7f0f0377;
	public static final int abc_searchview_description_submit = 0x7f0f0378;
	public static final int abc_searchview_description_voice = 0x7f0f0379;
	public static final int abc_shareactionprovider_share_with = 0x7f0f037a;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0f037b;
	public static final int abc_toolbar_collapse_description = 0x7f0f037c;
	/**
	 * Values jump here from 0x7f0f037c to 0x7f0f03a4, so the numbers are not contiguous across the
	 * class; only the opening run is, 0x7f0f0362 through 0x7f0f037c, which is 27 values for the 27
	 * constants above.
	 */
	public static final int app_name = 0x7f0f03a4;
	public static final int appbar_scrolling_view_behavior = 0x7f0f03a5;
	public static final int bottom_sheet_behavior = 0x7f0f03ce;
	public static final int brvah_app_name = 0x7f0f03d9;
	public static final int brvah_load_end = 0x7f0f03da;
	public static final int brvah_load_failed = 0x7f0f03db;
	public static final int brvah_loading = 0x7f0f03dc;
	public static final int character_counter_content_description = 0x7f0f041b;
	/**
	 * This skips 0x7f0f041c after the previous value, so code must not assume a constant's
	 * neighbour is exactly one higher.
	 */
	public static final int character_counter_pattern = 0x7f0f041d;
	public static final int default_filedownloader_notification_content = 0x7f0f045f;
	public static final int default_filedownloader_notification_title = 0x7f0f0460;
	public static final int fab_transformation_scrim_behavior = 0x7f0f0626;
	public static final int fab_transformation_sheet_behavior = 0x7f0f0627;
	public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f0689;
	public static final int mtrl_chip_close_icon_content_description = 0x7f0f086a;
	public static final int password_toggle_content_description = 0x7f0f08f6;
	/**
	 * The path_ constants, together with the one just above, take the consecutive values
	 * 0x7f0f08f6 through 0x7f0f08fa.
	 */
	public static final int path_password_eye = 0x7f0f08f7;
	public static final int path_password_eye_mask_strike_through = 0x7f0f08f8;
	public static final int path_password_eye_mask_visible = 0x7f0f08f9;
	public static final int path_password_strike_through = 0x7f0f08fa;
	public static final int search_menu_title = 0x7f0f09e0;
	public static final int status_bar_notification_info_overflow = 0x7f0f0a32;
	/**
	 * Private, so code outside this class cannot create an instance, and the class only ever
	 * serves its static fields.
	 */
	private R$string() {
	}
}
