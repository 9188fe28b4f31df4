/*
 * Gives each drawable resource a fixed integer identifier, one public static final int per
 * drawable, so code can name an image or shape by number instead of by file. The class has no
 * behaviour and no state beyond these constants: a caller reads a field and passes the number to
 * an Android API that loads the drawable, such as Resources.getDrawable or
 * View.setBackgroundResource. Each field is a compile-time constant, so javac copies its value
 * into every class that reads it, and those compiled classes keep the old number until they are
 * rebuilt against a changed value.
 */
package com.example.torvetor_network;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so the static fields are its only use; the dollar sign is part of the class name,
 * and callers write R$drawable.name.
 */
public final class R$drawable {
  /**
   * An Android resource ID packs a package byte, a type byte and a 16-bit entry index, so
   * 0x7f080049 splits into 0x7f, 0x08 and 0x0049, which is entry 73; in decimal the whole value is
   * 2131230720 plus 73, or 2131230793, the form it takes when printed as a plain int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080049;

  /**
   * Every value in this class shares the high half 0x7f08 and differs only in the low 16 bits;
   * each value is larger than the one before it, here 0x7f08004a after 0x7f080049, so no two
   * fields hold the same number.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08004a;

  public static final int abc_btn_borderless_material = 0x7f08004b;

  public static final int abc_btn_check_material = 0x7f08004c;

  public static final int abc_btn_check_material_anim = 0x7f08004d;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004f;

  public static final int abc_btn_colored_material = 0x7f080050;

  public static final int abc_btn_default_mtrl_shape = 0x7f080051;

  public static final int abc_btn_radio_material = 0x7f080052;

  public static final int abc_btn_radio_material_anim = 0x7f080053;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080054;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080055;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080056;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080057;

  public static final int abc_cab_background_internal_bg = 0x7f080058;

  public static final int abc_cab_background_top_material = 0x7f080059;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005a;

  public static final int abc_control_background_material = 0x7f08005b;

  public static final int abc_dialog_material_background = 0x7f08005c;

  public static final int abc_edit_text_material = 0x7f08005d;

  public static final int abc_ic_ab_back_material = 0x7f08005e;

  /**
   * Because these are constant expressions, a field like this one can serve as a case label in a
   * switch over an int ID or as an annotation argument, which a field set at run time could not.
   */
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08005f;

  public static final int abc_ic_clear_material = 0x7f080060;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080061;

  public static final int abc_ic_go_search_api_material = 0x7f080062;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080063;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080064;

  public static final int abc_ic_menu_overflow_material = 0x7f080065;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080066;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080067;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080068;

  public static final int abc_ic_search_api_material = 0x7f080069;

  public static final int abc_ic_voice_search_api_material = 0x7f08006a;

  public static final int abc_item_background_holo_dark = 0x7f08006b;

  public static final int abc_item_background_holo_light = 0x7f08006c;

  public static final int abc_list_divider_material = 0x7f08006d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08006e;

  public static final int abc_list_focused_holo = 0x7f08006f;

  public static final int abc_list_longpressed_holo = 0x7f080070;

  public static final int abc_list_pressed_holo_dark = 0x7f080071;

  public static final int abc_list_pressed_holo_light = 0x7f080072;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080073;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080074;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080075;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080076;

  public static final int abc_list_selector_holo_dark = 0x7f080077;

  public static final int abc_list_selector_holo_light = 0x7f080078;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080079;

  public static final int abc_popup_background_mtrl_mult = 0x7f08007a;

  public static final int abc_ratingbar_indicator_material = 0x7f08007b;

  public static final int abc_ratingbar_material = 0x7f08007c;

  public static final int abc_ratingbar_small_material = 0x7f08007d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080080;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080081;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080082;

  /**
   * The top bit of every value here is clear, so the int is positive; 0x7f080083 is 2131230851,
   * and sign-sensitive comparisons or casts to long keep that value unchanged.
   */
  public static final int abc_seekbar_thumb_material = 0x7f080083;

  public static final int abc_seekbar_tick_mark_material = 0x7f080084;

  public static final int abc_seekbar_track_material = 0x7f080085;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080086;

  public static final int abc_spinner_textfield_background_material = 0x7f080087;

  public static final int abc_star_black_48dp = 0x7f080088;

  public static final int abc_star_half_black_48dp = 0x7f080089;

  public static final int abc_switch_thumb_material = 0x7f08008a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08008b;

  public static final int abc_tab_indicator_material = 0x7f08008c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08008d;

  public static final int abc_text_cursor_material = 0x7f08008e;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08008f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080090;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080091;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080092;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080093;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080094;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080095;

  public static final int abc_textfield_search_material = 0x7f080096;

  public static final int abc_vector_test = 0x7f080097;

  /**
   * These two IDs, 0x7f0800ed and 0x7f0800ee, sit one apart, but adding or subtracting on an ID
   * does not move between related drawables in any reliable way; code that switches between the
   * two must name each field directly.
   */
  public static final int avd_hide_password = 0x7f0800ed;

  public static final int avd_show_password = 0x7f0800ee;

  public static final int brvah_sample_footer_loading = 0x7f080170;

  public static final int brvah_sample_footer_loading_progress = 0x7f080171;

  public static final int btn_checkbox_checked_mtrl = 0x7f080180;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080181;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080182;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080183;

  public static final int btn_radio_off_mtrl = 0x7f0801aa;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801ab;

  public static final int btn_radio_on_mtrl = 0x7f0801ac;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801ad;

  /**
   * The constants from here on keep the same layout: 0x7f080286 still has type byte 0x08, and its
   * entry index 0x0286 is 646, well inside the 16-bit range.
   */
  public static final int design_fab_background = 0x7f080286;

  public static final int design_ic_visibility = 0x7f080287;

  public static final int design_ic_visibility_off = 0x7f080288;

  public static final int design_password_eye = 0x7f080289;

  public static final int design_snackbar_background = 0x7f08028a;

  public static final int et_cursor = 0x7f080781;

  public static final int et_login_code = 0x7f080782;

  public static final int ic_clock_black_24dp = 0x7f0808e6;

  public static final int ic_keyboard_black_24dp = 0x7f080908;

  public static final int ic_mtrl_checked_circle = 0x7f08091a;

  public static final int ic_mtrl_chip_checked_black = 0x7f08091b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08091c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08091d;

  /**
   * Names with a library prefix, such as this one, and names without one share a single flat
   * namespace in this class, so two drawables with the same name could not both appear as fields.
   */
  public static final int material_cursor_drawable = 0x7f080bb8;

  public static final int material_ic_calendar_black_24dp = 0x7f080bb9;

  public static final int material_ic_clear_black_24dp = 0x7f080bba;

  public static final int material_ic_edit_black_24dp = 0x7f080bbb;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080bbc;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080bbd;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080bbe;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080bbf;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080bc0;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080bc1;

  public static final int mtrl_dialog_background = 0x7f080c41;

  public static final int mtrl_dropdown_arrow = 0x7f080c42;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080c43;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080c44;

  public static final int mtrl_ic_cancel = 0x7f080c45;

  public static final int mtrl_ic_error = 0x7f080c46;

  public static final int mtrl_popupmenu_background = 0x7f080c48;

  public static final int mtrl_popupmenu_background_dark = 0x7f080c49;

  public static final int mtrl_tabs_default_indicator = 0x7f080c4a;

  public static final int navigation_empty_icon = 0x7f080c5f;

  /**
   * The notification entries that follow are separate fields with their own IDs, not a computed
   * range, so a caller iterating over them must list each field.
   */
  public static final int notification_action_background = 0x7f080cb0;

  public static final int notification_bg = 0x7f080cb1;

  public static final int notification_bg_low = 0x7f080cb2;

  public static final int notification_bg_low_normal = 0x7f080cb3;

  public static final int notification_bg_low_pressed = 0x7f080cb4;

  public static final int notification_bg_normal = 0x7f080cb5;

  public static final int notification_bg_normal_pressed = 0x7f080cb6;

  public static final int notification_icon_background = 0x7f080cb7;

  public static final int notification_template_icon_bg = 0x7f080cbb;

  public static final int notification_template_icon_low_bg = 0x7f080cbc;

  public static final int notification_tile_bg = 0x7f080cbd;

  public static final int notify_panel_notification_icon_bg = 0x7f080cbe;

  public static final int test_custom_background = 0x7f080edc;

  public static final int tooltip_frame_dark = 0x7f080fee;

  public static final int tooltip_frame_light = 0x7f080fef;

  /**
   * This is the last and highest value in the class; its entry index 0x1100 is 4352, far below the
   * 16-bit limit of 65535, so the layout leaves room for more entries without reaching the type
   * byte.
   */
  public static final int utils_toast_bg = 0x7f081100;

  /**
   * The private constructor stops the compiler from adding a public default one, so new
   * R$drawable() fails to compile outside this class.
   */
  private R$drawable() {}
}
