/*
 * Holds a fixed table of int ids for drawable resources: one public static final field per name,
 * with no methods and no instances. Every value has the upper half 0x7f08, and the fields are
 * listed in strictly rising id order, from 0x7f080049 at the top to 0x7f081100 at the bottom.
 * Names are alphabetical in two runs: abc_ through torvetor_svg_webview_word_adjust, then
 * et_cursor through utils_toast_bg. Most fields are compile-time constants. Three are blank finals
 * that the static block at the end assigns when the class is initialized. Nothing here checks,
 * looks up or converts ids; callers read the fields and pass the ints on.
 */
package com.torvetor.common.baseui;

/**
 * The class is final and has only static members. A field with a constant initializer is a
 * compile-time constant, so any class compiled against it stores the number itself and does not
 * read this class at run time. Changing such a value here reaches those readers only when they are
 * recompiled. Reading one of them from elsewhere also does not trigger initialization of this
 * class. The three blank finals behave the other way: they are read live, and reading one
 * initializes the class first.
 */
public final class R$drawable {
  /**
   * This is the lowest id in the table. From here down to abc_vector_test at 0x7f080097, each
   * field is exactly one above the previous one. 0x97 minus 0x49 is 78, which gives 79 ids for the
   * 79 abc_ fields. That spacing holds for this run only, not for the table as a whole.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080049;

  public static final int abc_action_bar_item_background_material = 0x7f08004a;

  public static final int abc_btn_borderless_material = 0x7f08004b;

  public static final int abc_btn_check_material = 0x7f08004c;

  public static final int abc_btn_check_material_anim = 0x7f08004d;

  /**
   * The trailing digits 000 and 015 are part of these two names. The ids of the two fields still
   * differ by only 1, so nothing in the suffix carries over into the value.
   */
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

  /**
   * Last field of the consecutive abc_ run. The next field, avd_hide_password, is 0x7f0800ed, a
   * jump of 0xed minus 0x97, which is 86. Code must therefore never derive one id from another by
   * adding an offset.
   */
  public static final int abc_vector_test = 0x7f080097;

  public static final int avd_hide_password = 0x7f0800ed;

  public static final int avd_show_password = 0x7f0800ee;

  /**
   * The two brvah_ fields are adjacent ids, 0x7f080170 and 0x7f080171. The longer name sorts
   * second because the shorter name is its prefix.
   */
  public static final int brvah_sample_footer_loading = 0x7f080170;

  public static final int brvah_sample_footer_loading_progress = 0x7f080171;

  /**
   * Four consecutive ids from 0x7f080180 to 0x7f080183. Alphabetical order puts checked before
   * checked_to_unchecked and unchecked before unchecked_to_checked, and the ids follow that order
   * rather than any pairing of start and end state.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080180;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080181;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080182;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080183;

  /**
   * Same four-field pattern as the btn_checkbox_ group, on 0x7f0801aa to 0x7f0801ad. Each radio
   * field sits 0x2a above its checkbox counterpart. That is a coincidence of these values, not
   * something any code should rely on.
   */
  public static final int btn_radio_off_mtrl = 0x7f0801aa;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801ab;

  public static final int btn_radio_on_mtrl = 0x7f0801ac;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801ad;

  /**
   * Five consecutive ids, 0x7f080286 to 0x7f08028a. design_ic_visibility and
   * design_ic_visibility_off are separate fields one apart, so swapping them in a toggle would
   * invert the icons.
   */
  public static final int design_fab_background = 0x7f080286;

  public static final int design_ic_visibility = 0x7f080287;

  public static final int design_ic_visibility_off = 0x7f080288;

  public static final int design_password_eye = 0x7f080289;

  public static final int design_snackbar_background = 0x7f08028a;

  /**
   * The dhzj_3x_search fields come before the dhzjs_ pair because '_' sorts before 's'. That is
   * why 0x7f08028f is followed by 0x7f080290 for dhzjs_3x_licai_mall. These prefixes are used
   * exactly as written.
   */
  public static final int dhzj_3x_search = 0x7f08028d;

  public static final int dhzj_3x_search_dark = 0x7f08028e;

  public static final int dhzj_3x_search_grey = 0x7f08028f;

  public static final int dhzjs_3x_licai_mall = 0x7f080290;

  public static final int dhzjs_3x_licai_mall_dark = 0x7f080291;

  /**
   * First field of the torvetor_3x_ run. Here the plain name and its _dark partner are one apart,
   * 0x7f0802d3 and 0x7f0802d4. Later pairs show that this gap of 1 does not always hold.
   */
  public static final int torvetor_3x_abc = 0x7f0802d3;

  public static final int torvetor_3x_abc_dark = 0x7f0802d4;

  /**
   * Jumps from 0x7f0802d4 to 0x7f0802db. After that, add, add_dark, add_stock and add_stock_dark
   * fill four consecutive ids, with the shorter name first in each pair.
   */
  public static final int torvetor_3x_add = 0x7f0802db;

  public static final int torvetor_3x_add_dark = 0x7f0802dc;

  public static final int torvetor_3x_add_stock = 0x7f0802dd;

  public static final int torvetor_3x_add_stock_dark = 0x7f0802de;

  /**
   * This field has no _dark partner in this class, unlike most of its neighbours. Code that picks
   * an icon by pairing plain and _dark fields has to treat it on its own.
   */
  public static final int torvetor_3x_adsetmini = 0x7f0802df;

  public static final int torvetor_3x_ah_close = 0x7f0802e0;

  public static final int torvetor_3x_ah_close_dark = 0x7f0802e1;

  public static final int torvetor_3x_alarm = 0x7f0802e2;

  /**
   * This class declares no torvetor_3x_back_dark. The _dark partner that does exist belongs to
   * torvetor_3x_back_normal, at 0x7f0802e5. A selector that pairs fields by name should use
   * back_normal if it needs both variants.
   */
  public static final int torvetor_3x_back = 0x7f0802e3;

  public static final int torvetor_3x_back_normal = 0x7f0802e4;

  public static final int torvetor_3x_back_normal_dark = 0x7f0802e5;

  public static final int torvetor_3x_backto = 0x7f0802e6;

  public static final int torvetor_3x_backto_dark = 0x7f0802e7;

  /**
   * The previous field is 0x7f0802e7 and this one is 0x7f0802e9. The skipped value belongs to no
   * field in this class, so iterating ids by +1 would hit a value with no name here.
   */
  public static final int torvetor_3x_bottom_tip_frame_bg = 0x7f0802e9;

  public static final int torvetor_3x_btn_more = 0x7f0802ea;

  public static final int torvetor_3x_btn_more_dark = 0x7f0802eb;

  public static final int torvetor_3x_buy = 0x7f0802ec;

  public static final int torvetor_3x_buy_dark = 0x7f0802ed;

  public static final int torvetor_3x_calendar = 0x7f0802ee;

  public static final int torvetor_3x_calendar_dark = 0x7f0802ef;

  public static final int torvetor_3x_card = 0x7f0802f0;

  public static final int torvetor_3x_card_dark = 0x7f0802f1;

  public static final int torvetor_3x_card_style = 0x7f0802f2;

  public static final int torvetor_3x_card_style_dark = 0x7f0802f3;

  /**
   * The first uneven pair in the torvetor_3x_ run: change is 0x7f0802f4 and change_dark is
   * 0x7f0802f6, a difference of 2. Computing a _dark id as base plus 1 would return the wrong
   * resource here.
   */
  public static final int torvetor_3x_change = 0x7f0802f4;

  public static final int torvetor_3x_change_dark = 0x7f0802f6;

  /**
   * Six consecutive ids from 0x7f0802f7 to 0x7f0802fc, in the order checkbox, checkbox_dark,
   * checkbox_dis, checkbox_dis_dark, checkbox_protocol, checkbox_protocol_dark. Shorter prefixes
   * come first and _dark follows each base.
   */
  public static final int torvetor_3x_checkbox = 0x7f0802f7;

  public static final int torvetor_3x_checkbox_dark = 0x7f0802f8;

  public static final int torvetor_3x_checkbox_dis = 0x7f0802f9;

  public static final int torvetor_3x_checkbox_dis_dark = 0x7f0802fa;

  public static final int torvetor_3x_checkbox_protocol = 0x7f0802fb;

  public static final int torvetor_3x_checkbox_protocol_dark = 0x7f0802fc;

  public static final int torvetor_3x_china = 0x7f0802fd;

  public static final int torvetor_3x_china_dark = 0x7f0802fe;

  /**
   * choose_dis at 0x7f080301 and choose_disable at 0x7f080303 are different fields with different
   * ids, and only choose_dis has a _dark partner. Mixing up the two names compiles without
   * complaint but shows another drawable.
   */
  public static final int torvetor_3x_choose = 0x7f0802ff;

  public static final int torvetor_3x_choose_dark = 0x7f080300;

  public static final int torvetor_3x_choose_dis = 0x7f080301;

  public static final int torvetor_3x_choose_dis_dark = 0x7f080302;

  public static final int torvetor_3x_choose_disable = 0x7f080303;

  public static final int torvetor_3x_chuang = 0x7f080304;

  public static final int torvetor_3x_chuang_dark = 0x7f080305;

  public static final int torvetor_3x_circle_close = 0x7f080306;

  public static final int torvetor_3x_circle_close_dark = 0x7f080307;

  public static final int torvetor_3x_clean = 0x7f080308;

  public static final int torvetor_3x_clean_dark = 0x7f080309;

  public static final int torvetor_3x_clock = 0x7f08030a;

  public static final int torvetor_3x_clock_dark = 0x7f08030b;

  /**
   * Close-like names elsewhere in the class, such as circle_close, mini_close, more_close,
   * setting_item_close and the entrust close pair, each hold their own id. None of them can stand
   * in for this field.
   */
  public static final int torvetor_3x_close = 0x7f08030c;

  /**
   * Names sort with '2' before 'd', so torvetor_3x_close_2 and torvetor_3x_close_2_dark fall between
   * torvetor_3x_close and torvetor_3x_close_dark. The ids follow the same order: 0x30c, 0x30d, 0x30e,
   * then 0x30f for close_dark.
   */
  public static final int torvetor_3x_close_2 = 0x7f08030d;

  public static final int torvetor_3x_close_2_dark = 0x7f08030e;

  public static final int torvetor_3x_close_dark = 0x7f08030f;

  /**
   * Single field at 0x7f080311 with no _dark partner. It follows close_dark at 0x7f08030f, and
   * 0x7f080310 is not assigned to any field here.
   */
  public static final int torvetor_3x_customer_phone = 0x7f080311;

  /**
   * del, del_dark, del_stock and del_stock_dark are four consecutive ids, 0x7f080315 to
   * 0x7f080318, in the same base-then-_dark order as the add group.
   */
  public static final int torvetor_3x_del = 0x7f080315;

  public static final int torvetor_3x_del_dark = 0x7f080316;

  public static final int torvetor_3x_del_stock = 0x7f080317;

  public static final int torvetor_3x_del_stock_dark = 0x7f080318;

  public static final int torvetor_3x_dialog_choose_icon = 0x7f080322;

  public static final int torvetor_3x_dialog_choose_icon_dark = 0x7f080323;

  /**
   * Large jump from dialog_choose_icon_dark at 0x7f080323 to 0x7f080349. The gap is 0x26, or 38
   * values, with no field in this class between them.
   */
  public static final int torvetor_3x_dot = 0x7f080349;

  /**
   * Another uneven pair: torvetor_3x_drag is 0x7f08034a and torvetor_3x_drag_dark is 0x7f08034d, a
   * difference of 3. Code that picks a variant by suffix has to name both fields explicitly.
   */
  public static final int torvetor_3x_drag = 0x7f08034a;

  public static final int torvetor_3x_drag_dark = 0x7f08034d;

  /**
   * Six consecutive ids from 0x7f080352 to 0x7f080357. dropd_deep and dropd_deep_dark follow
   * dropd_dark because "dropd_dark" sorts before "dropd_deep" ('a' before 'e').
   */
  public static final int torvetor_3x_dropc = 0x7f080352;

  public static final int torvetor_3x_dropc_dark = 0x7f080353;

  public static final int torvetor_3x_dropd = 0x7f080354;

  public static final int torvetor_3x_dropd_dark = 0x7f080355;

  public static final int torvetor_3x_dropd_deep = 0x7f080356;

  public static final int torvetor_3x_dropd_deep_dark = 0x7f080357;

  /**
   * Name used exactly as written. It forms an ordinary adjacent pair with its _dark field,
   * 0x7f080358 and 0x7f080359.
   */
  public static final int torvetor_3x_dxzs = 0x7f080358;

  public static final int torvetor_3x_dxzs_dark = 0x7f080359;

  /**
   * Another gap of 2: edit is 0x7f08035e and edit_dark is 0x7f080360. From edit_dark through
   * email_icon_dark the ids then run without a break up to 0x7f08036c.
   */
  public static final int torvetor_3x_edit = 0x7f08035e;

  public static final int torvetor_3x_edit_dark = 0x7f080360;

  public static final int torvetor_3x_edit_dis = 0x7f080361;

  public static final int torvetor_3x_edit_dis_dark = 0x7f080362;

  /**
   * The edit_ family holds ten fields: edit, edit_dark, and the _dis, _en, _group and _stock
   * variants each with a _dark partner. Each is a separate id, and the right one must be named
   * directly.
   */
  public static final int torvetor_3x_edit_en = 0x7f080363;

  public static final int torvetor_3x_edit_en_dark = 0x7f080364;

  public static final int torvetor_3x_edit_group = 0x7f080365;

  public static final int torvetor_3x_edit_group_dark = 0x7f080366;

  public static final int torvetor_3x_edit_stock = 0x7f080367;

  public static final int torvetor_3x_edit_stock_dark = 0x7f080368;

  /**
   * email and email_icon are different fields, 0x7f080369 and 0x7f08036b, each with its own _dark
   * partner right after it.
   */
  public static final int torvetor_3x_email = 0x7f080369;

  public static final int torvetor_3x_email_dark = 0x7f08036a;

  public static final int torvetor_3x_email_icon = 0x7f08036b;

  public static final int torvetor_3x_email_icon_dark = 0x7f08036c;

  /**
   * Start of an unbroken run of torvetor_3x_entrust_ fields, 0x7f08036d to 0x7f080418. 0x418 minus
   * 0x36d is 0xab, or 171, so the run holds 172 ids, one per field. No entrust field in this class
   * has an unsuffixed sort_item partner; the three here end in _dark, _selected and _white.
   */
  public static final int torvetor_3x_entrust_adapter_position_sort_item_dark = 0x7f08036d;

  public static final int torvetor_3x_entrust_adapter_position_sort_item_selected = 0x7f08036e;

  public static final int torvetor_3x_entrust_adapter_position_sort_item_white = 0x7f08036f;

  public static final int torvetor_3x_entrust_arrow_icon = 0x7f080370;

  public static final int torvetor_3x_entrust_buy_interface_add_icon = 0x7f080371;

  public static final int torvetor_3x_entrust_buy_interface_edit_background = 0x7f080372;

  /**
   * Many entrust fields come as _dark and _white pairs with no unsuffixed base name.
   * torvetor_3x_entrust_buy_interface_fifth_gear_background does not exist here, so building a
   * name by appending _dark to a base does not apply to these fields.
   */
  public static final int torvetor_3x_entrust_buy_interface_fifth_gear_background_dark = 0x7f080373;

  public static final int torvetor_3x_entrust_buy_interface_fifth_gear_background_white = 0x7f080374;

  public static final int torvetor_3x_entrust_buy_interface_limit_background = 0x7f080375;

  public static final int torvetor_3x_entrust_buy_interface_place_order_background = 0x7f080376;

  /**
   * The _elder field at 0x7f080378 is a separate id right after its base at 0x7f080377. The same
   * base and _elder pattern repeats for the sell_interface and position_select_background fields.
   */
  public static final int torvetor_3x_entrust_buy_interface_position_select_selected_background = 0x7f080377;

  public static final int torvetor_3x_entrust_buy_interface_position_select_selected_background_elder = 0x7f080378;

  public static final int torvetor_3x_entrust_buy_interface_reduce_icon = 0x7f080379;

  /**
   * Six bubble fields from 0x7f08037a to 0x7f08037f: down, down_green, down_red, up, up_green,
   * up_red. Each direction has three variants, and none of them is paired by _dark.
   */
  public static final int torvetor_3x_entrust_buy_sell_interface_bubble_down = 0x7f08037a;

  public static final int torvetor_3x_entrust_buy_sell_interface_bubble_down_green = 0x7f08037b;

  public static final int torvetor_3x_entrust_buy_sell_interface_bubble_down_red = 0x7f08037c;

  public static final int torvetor_3x_entrust_buy_sell_interface_bubble_up = 0x7f08037d;

  public static final int torvetor_3x_entrust_buy_sell_interface_bubble_up_green = 0x7f08037e;

  public static final int torvetor_3x_entrust_buy_sell_interface_bubble_up_red = 0x7f08037f;

  /**
   * These names are kept exactly as declared. Code referring to them must match the spelling in
   * the field name, or it will not compile.
   */
  public static final int torvetor_3x_entrust_buy_sell_interface_drop_down_details_backgroud_dark = 0x7f080380;

  public static final int torvetor_3x_entrust_buy_sell_interface_drop_down_details_backgroud_white = 0x7f080381;

  public static final int torvetor_3x_entrust_buy_sell_interface_position_select_background_dark = 0x7f080382;

  public static final int torvetor_3x_entrust_buy_sell_interface_position_select_background_dark_elder = 0x7f080383;

  public static final int torvetor_3x_entrust_buy_sell_interface_position_select_background_white = 0x7f080384;

  public static final int torvetor_3x_entrust_buy_sell_interface_position_select_background_white_elder = 0x7f080385;

  public static final int torvetor_3x_entrust_buy_sell_interface_rise_fall_tomorrow_background_dark = 0x7f080386;

  public static final int torvetor_3x_entrust_buy_sell_interface_rise_fall_tomorrow_background_white = 0x7f080387;

  public static final int torvetor_3x_entrust_buy_sell_interface_temporary_positions_background = 0x7f080388;

  public static final int torvetor_3x_entrust_buy_sell_menu_background = 0x7f080389;

  public static final int torvetor_3x_entrust_buy_sell_menu_selected_background = 0x7f08038a;

  /**
   * torvetor_3x_entrust_close_dark and _white are 0x7f08038b and 0x7f08038c. There is no plain
   * torvetor_3x_entrust_close, and both differ from torvetor_3x_close at 0x7f08030c.
   */
  public static final int torvetor_3x_entrust_close_dark = 0x7f08038b;

  public static final int torvetor_3x_entrust_close_white = 0x7f08038c;

  public static final int torvetor_3x_entrust_designated_contract_position_switch_icon = 0x7f08038d;

  public static final int torvetor_3x_entrust_designated_contract_view_background_dark = 0x7f08038e;

  public static final int torvetor_3x_entrust_designated_contract_view_background_white = 0x7f08038f;

  public static final int torvetor_3x_entrust_dialog_cancel_the_order_background_dark = 0x7f080390;

  public static final int torvetor_3x_entrust_dialog_cancel_the_order_background_white = 0x7f080391;

  public static final int torvetor_3x_entrust_dialog_cancel_the_order_kill_buy_sell_background_dark = 0x7f080392;

  public static final int torvetor_3x_entrust_dialog_cancel_the_order_kill_buy_sell_background_white = 0x7f080393;

  /**
   * In this pair the partner of _white ends in _back, not _dark. The same holds for the vertical
   * divider and the position card mask fields further down.
   */
  public static final int torvetor_3x_entrust_dialog_horizontal_divider_back = 0x7f080394;

  public static final int torvetor_3x_entrust_dialog_horizontal_divider_white = 0x7f080395;

  public static final int torvetor_3x_entrust_dialog_stock_search_adapter_line = 0x7f080396;

  public static final int torvetor_3x_entrust_dialog_stock_search_adapter_tag_background_dark = 0x7f080397;

  public static final int torvetor_3x_entrust_dialog_stock_search_adapter_tag_background_white = 0x7f080398;

  public static final int torvetor_3x_entrust_dialog_stock_search_background_dark = 0x7f080399;

  public static final int torvetor_3x_entrust_dialog_stock_search_background_white = 0x7f08039a;

  public static final int torvetor_3x_entrust_dialog_stock_search_close_dark = 0x7f08039b;

  public static final int torvetor_3x_entrust_dialog_stock_search_close_white = 0x7f08039c;

  public static final int torvetor_3x_entrust_dialog_stock_search_edit_background = 0x7f08039d;

  public static final int torvetor_3x_entrust_dialog_vertical_divider_back = 0x7f08039e;

  public static final int torvetor_3x_entrust_dialog_vertical_divider_white = 0x7f08039f;

  /**
   * Eighteen consecutive ids from 0x7f0803a0 to 0x7f0803b1, six each for buy, content and sell.
   * The order within each six is piece, piece_background, piece_background_dark, piece_dark,
   * select_piece, select_piece_dark, because "background" sorts before "dark".
   */
  public static final int torvetor_3x_entrust_key_board_buy_piece = 0x7f0803a0;

  public static final int torvetor_3x_entrust_key_board_buy_piece_background = 0x7f0803a1;

  public static final int torvetor_3x_entrust_key_board_buy_piece_background_dark = 0x7f0803a2;

  public static final int torvetor_3x_entrust_key_board_buy_piece_dark = 0x7f0803a3;

  public static final int torvetor_3x_entrust_key_board_buy_select_piece = 0x7f0803a4;

  public static final int torvetor_3x_entrust_key_board_buy_select_piece_dark = 0x7f0803a5;

  public static final int torvetor_3x_entrust_key_board_content_piece = 0x7f0803a6;

  public static final int torvetor_3x_entrust_key_board_content_piece_background = 0x7f0803a7;

  public static final int torvetor_3x_entrust_key_board_content_piece_background_dark = 0x7f0803a8;

  public static final int torvetor_3x_entrust_key_board_content_piece_dark = 0x7f0803a9;

  public static final int torvetor_3x_entrust_key_board_content_select_piece = 0x7f0803aa;

  public static final int torvetor_3x_entrust_key_board_content_select_piece_dark = 0x7f0803ab;

  public static final int torvetor_3x_entrust_key_board_sell_piece = 0x7f0803ac;

  public static final int torvetor_3x_entrust_key_board_sell_piece_background = 0x7f0803ad;

  public static final int torvetor_3x_entrust_key_board_sell_piece_background_dark = 0x7f0803ae;

  public static final int torvetor_3x_entrust_key_board_sell_piece_dark = 0x7f0803af;

  public static final int torvetor_3x_entrust_key_board_sell_select_piece = 0x7f0803b0;

  public static final int torvetor_3x_entrust_key_board_sell_select_piece_dark = 0x7f0803b1;

  /**
   * Names here use "keyboard" while the fields just above use "key_board". The two spellings
   * belong to separate fields, and each must be written as declared.
   */
  public static final int torvetor_3x_entrust_keyboard_delete_icon_dark = 0x7f0803b2;

  public static final int torvetor_3x_entrust_keyboard_delete_icon_white = 0x7f0803b3;

  public static final int torvetor_3x_entrust_keyboard_keyboard_icon_dark = 0x7f0803b4;

  public static final int torvetor_3x_entrust_keyboard_keyboard_icon_white = 0x7f0803b5;

  public static final int torvetor_3x_entrust_keyboard_money_icon = 0x7f0803b6;

  public static final int torvetor_3x_entrust_left_keyboard_six_divider = 0x7f0803b7;

  public static final int torvetor_3x_entrust_left_keyboard_two_divider = 0x7f0803b8;

  public static final int torvetor_3x_entrust_no_operate_interface_add_icon = 0x7f0803b9;

  public static final int torvetor_3x_entrust_no_operate_interface_edit_background = 0x7f0803ba;

  public static final int torvetor_3x_entrust_no_operate_interface_reduce_icon = 0x7f0803bb;

  public static final int torvetor_3x_entrust_popup_position_operate_background = 0x7f0803bc;

  public static final int torvetor_3x_entrust_popup_position_operate_background_illustration = 0x7f0803bd;

  /**
   * Five adapter icons on consecutive ids 0x7f0803be to 0x7f0803c2, with no light or dark
   * variants.
   */
  public static final int torvetor_3x_entrust_position_adapter_buy_icon = 0x7f0803be;

  public static final int torvetor_3x_entrust_position_adapter_condition_sheet_icon = 0x7f0803bf;

  public static final int torvetor_3x_entrust_position_adapter_detail_icon = 0x7f0803c0;

  public static final int torvetor_3x_entrust_position_adapter_market_icon = 0x7f0803c1;

  public static final int torvetor_3x_entrust_position_adapter_sell_icon = 0x7f0803c2;

  /**
   * position_interface_china, _hk and _us are 0x7f0803c3, 0x7f0803c4 and 0x7f0803cc. They are
   * separate from torvetor_3x_china, torvetor_3x_hk and torvetor_3x_us, which have their own ids
   * and _dark partners.
   */
  public static final int torvetor_3x_entrust_position_interface_china = 0x7f0803c3;

  public static final int torvetor_3x_entrust_position_interface_hk = 0x7f0803c4;

  public static final int torvetor_3x_entrust_position_interface_holding_funds_background_dark = 0x7f0803c5;

  public static final int torvetor_3x_entrust_position_interface_holding_funds_background_white = 0x7f0803c6;

  public static final int torvetor_3x_entrust_position_interface_holding_funds_tag_background_dark = 0x7f0803c7;

  public static final int torvetor_3x_entrust_position_interface_holding_funds_tag_background_white = 0x7f0803c8;

  public static final int torvetor_3x_entrust_position_interface_position_background = 0x7f0803c9;

  public static final int torvetor_3x_entrust_position_interface_search_dark = 0x7f0803ca;

  public static final int torvetor_3x_entrust_position_interface_search_white = 0x7f0803cb;

  public static final int torvetor_3x_entrust_position_interface_us = 0x7f0803cc;

  public static final int torvetor_3x_entrust_protection_price_limit_interface_help = 0x7f0803cd;

  public static final int torvetor_3x_entrust_query_calendar_date_background_dark = 0x7f0803ce;

  public static final int torvetor_3x_entrust_query_calendar_date_background_white = 0x7f0803cf;

  public static final int torvetor_3x_entrust_query_calendar_date_expand = 0x7f0803d0;

  public static final int torvetor_3x_entrust_query_calendar_date_icon_dark = 0x7f0803d1;

  public static final int torvetor_3x_entrust_query_calendar_date_icon_white = 0x7f0803d2;

  public static final int torvetor_3x_entrust_query_calendar_date_query_button_background = 0x7f0803d3;

  public static final int torvetor_3x_entrust_query_calendar_date_retract = 0x7f0803d4;

  /**
   * buy, fall and sell each get three fields: tag, tag_background and tag_front_background. The
   * sets sit at 0x7f0803d5, 0x7f0803dd and 0x7f0803e0, with other query_card fields between buy
   * and fall.
   */
  public static final int torvetor_3x_entrust_query_card_buy_tag = 0x7f0803d5;

  public static final int torvetor_3x_entrust_query_card_buy_tag_background = 0x7f0803d6;

  public static final int torvetor_3x_entrust_query_card_buy_tag_front_background = 0x7f0803d7;

  public static final int torvetor_3x_entrust_query_card_details_background_dark = 0x7f0803d8;

  public static final int torvetor_3x_entrust_query_card_details_background_white = 0x7f0803d9;

  public static final int torvetor_3x_entrust_query_card_down_arrow_icon = 0x7f0803da;

  public static final int torvetor_3x_entrust_query_card_down_line_icon_dark = 0x7f0803db;

  public static final int torvetor_3x_entrust_query_card_down_line_icon_white = 0x7f0803dc;

  public static final int torvetor_3x_entrust_query_card_fall_tag = 0x7f0803dd;

  public static final int torvetor_3x_entrust_query_card_fall_tag_background = 0x7f0803de;

  public static final int torvetor_3x_entrust_query_card_fall_tag_front_background = 0x7f0803df;

  public static final int torvetor_3x_entrust_query_card_sell_tag = 0x7f0803e0;

  public static final int torvetor_3x_entrust_query_card_sell_tag_background = 0x7f0803e1;

  public static final int torvetor_3x_entrust_query_card_sell_tag_front_background = 0x7f0803e2;

  public static final int torvetor_3x_entrust_query_card_up_arrow_icon = 0x7f0803e3;

  public static final int torvetor_3x_entrust_query_card_up_line_icon_dark = 0x7f0803e4;

  public static final int torvetor_3x_entrust_query_card_up_line_icon_white = 0x7f0803e5;

  /**
   * Four mask fields, fall and rise each with _back and _white, on consecutive ids 0x7f0803e6 to
   * 0x7f0803e9.
   */
  public static final int torvetor_3x_entrust_query_position_card_mask_fall_back = 0x7f0803e6;

  public static final int torvetor_3x_entrust_query_position_card_mask_fall_white = 0x7f0803e7;

  public static final int torvetor_3x_entrust_query_position_card_mask_rise_back = 0x7f0803e8;

  public static final int torvetor_3x_entrust_query_position_card_mask_rise_white = 0x7f0803e9;

  public static final int torvetor_3x_entrust_quick_buy_sell_up_down_arrow_icon_dark = 0x7f0803ea;

  public static final int torvetor_3x_entrust_quick_buy_sell_up_down_arrow_icon_white = 0x7f0803eb;

  public static final int torvetor_3x_entrust_reserved_information_content_background = 0x7f0803ec;

  public static final int torvetor_3x_entrust_reserved_information_content_background_dark = 0x7f0803ed;

  public static final int torvetor_3x_entrust_reserved_information_content_tips_background = 0x7f0803ee;

  public static final int torvetor_3x_entrust_seekbar_progress_drawable_background_dark = 0x7f0803ef;

  public static final int torvetor_3x_entrust_seekbar_progress_drawable_background_white = 0x7f0803f0;

  public static final int torvetor_3x_entrust_seekbar_thumb_dark = 0x7f0803f1;

  public static final int torvetor_3x_entrust_seekbar_thumb_white = 0x7f0803f2;

  /**
   * These nine sell_interface fields have the same suffixes as the nine buy_interface fields at
   * 0x7f080371 to 0x7f080379. Both sets are consecutive, and every sell id is 0x82 (130) above its
   * buy counterpart. Code should still name each field rather than rely on that offset.
   */
  public static final int torvetor_3x_entrust_sell_interface_add_icon = 0x7f0803f3;

  public static final int torvetor_3x_entrust_sell_interface_edit_background = 0x7f0803f4;

  public static final int torvetor_3x_entrust_sell_interface_fifth_gear_background_dark = 0x7f0803f5;

  public static final int torvetor_3x_entrust_sell_interface_fifth_gear_background_white = 0x7f0803f6;

  public static final int torvetor_3x_entrust_sell_interface_limit_background = 0x7f0803f7;

  public static final int torvetor_3x_entrust_sell_interface_place_order_background = 0x7f0803f8;

  public static final int torvetor_3x_entrust_sell_interface_position_select_selected_background = 0x7f0803f9;

  public static final int torvetor_3x_entrust_sell_interface_position_select_selected_background_elder = 0x7f0803fa;

  public static final int torvetor_3x_entrust_sell_interface_reduce_icon = 0x7f0803fb;

  public static final int torvetor_3x_entrust_shortcut_back_dark = 0x7f0803fc;

  public static final int torvetor_3x_entrust_shortcut_back_white = 0x7f0803fd;

  public static final int torvetor_3x_entrust_shortcut_buy = 0x7f0803fe;

  public static final int torvetor_3x_entrust_shortcut_buy_market_enhance_background = 0x7f0803ff;

  public static final int torvetor_3x_entrust_shortcut_cancel_button_background = 0x7f080400;

  public static final int torvetor_3x_entrust_shortcut_go_to_trade_button_background = 0x7f080401;

  public static final int torvetor_3x_entrust_shortcut_melt_buy = 0x7f080402;

  public static final int torvetor_3x_entrust_shortcut_melt_sell = 0x7f080403;

  public static final int torvetor_3x_entrust_shortcut_remove_dark = 0x7f080404;

  public static final int torvetor_3x_entrust_shortcut_remove_white = 0x7f080405;

  public static final int torvetor_3x_entrust_shortcut_sell = 0x7f080406;

  public static final int torvetor_3x_entrust_shortcut_sell_market_enhance_background = 0x7f080407;

  /**
   * torvetor_3x_entrust_sort_asc_icon and sort_desc_icon are different ids from
   * torvetor_3x_sort_inc and sort_dec further down.
   */
  public static final int torvetor_3x_entrust_sort_asc_icon = 0x7f080408;

  public static final int torvetor_3x_entrust_sort_desc_icon = 0x7f080409;

  public static final int torvetor_3x_entrust_state_empty_icon_dark = 0x7f08040a;

  public static final int torvetor_3x_entrust_state_empty_icon_white = 0x7f08040b;

  public static final int torvetor_3x_entrust_stock_search_camera_icon = 0x7f08040c;

  public static final int torvetor_3x_entrust_subscribe_button_background = 0x7f08040d;

  public static final int torvetor_3x_entrust_trade_number_all_button_background = 0x7f08040e;

  public static final int torvetor_3x_entrust_transaction_setting_interface_tab_background_dark = 0x7f08040f;

  public static final int torvetor_3x_entrust_transaction_setting_interface_tab_background_white = 0x7f080410;

  public static final int torvetor_3x_entrust_transaction_setting_interface_tab_default_background_dark = 0x7f080411;

  public static final int torvetor_3x_entrust_transaction_setting_interface_tab_default_background_white = 0x7f080412;

  public static final int torvetor_3x_entrust_transaction_setting_interface_tab_select_background = 0x7f080413;

  public static final int torvetor_3x_entrust_transfer_collateral_interface_shareholder_account_arrow_dark = 0x7f080414;

  public static final int torvetor_3x_entrust_transfer_collateral_interface_shareholder_account_arrow_white = 0x7f080415;

  public static final int torvetor_3x_entrust_transfer_collateral_interface_shareholder_account_background_dark = 0x7f080416;

  public static final int torvetor_3x_entrust_transfer_collateral_interface_shareholder_account_background_white = 0x7f080417;

  /**
   * Last field of the 172-id entrust run, at 0x7f080418.
   */
  public static final int torvetor_3x_entrust_upper_lower_limits_help_icon = 0x7f080418;

  /**
   * Continues from the entrust run with no gap: 0x7f080419 directly follows 0x7f080418.
   */
  public static final int torvetor_3x_event = 0x7f080419;

  public static final int torvetor_3x_exclude = 0x7f08041a;

  public static final int torvetor_3x_eye_see = 0x7f08041b;

  public static final int torvetor_3x_eye_see_dark = 0x7f08041c;

  public static final int torvetor_3x_eye_unsee = 0x7f08041d;

  public static final int torvetor_3x_eye_unsee_dark = 0x7f08041e;

  /**
   * Uneven base and _mini pairs: facial is 0x7f08041f with facial_mini at 0x7f080421, and
   * fingerprint is 0x7f080424 with fingerprint_mini at 0x7f080426. None of these four has a _dark
   * partner.
   */
  public static final int torvetor_3x_facial = 0x7f08041f;

  public static final int torvetor_3x_facial_mini = 0x7f080421;

  public static final int torvetor_3x_fingerprint = 0x7f080424;

  public static final int torvetor_3x_fingerprint_mini = 0x7f080426;

  public static final int torvetor_3x_flag_safe = 0x7f080428;

  public static final int torvetor_3x_flash = 0x7f080429;

  public static final int torvetor_3x_flash_dark = 0x7f08042a;

  public static final int torvetor_3x_function_check_box = 0x7f08042b;

  public static final int torvetor_3x_fund = 0x7f08042c;

  public static final int torvetor_3x_fund_dark = 0x7f08042d;

  /**
   * Jump from fund_dark at 0x7f08042d to 0x7f080431, skipping three values.
   */
  public static final int torvetor_3x_group_sort = 0x7f080431;

  public static final int torvetor_3x_group_sort_dark = 0x7f080432;

  public static final int torvetor_3x_hk = 0x7f080433;

  public static final int torvetor_3x_hk_dark = 0x7f080434;

  public static final int torvetor_3x_home = 0x7f080435;

  /**
   * hot, hot_big and hot_dark take 0x7f08043e to 0x7f080440 in that order. "big" sorts before
   * "dark", so the _dark field is not adjacent to the plain one.
   */
  public static final int torvetor_3x_hot = 0x7f08043e;

  public static final int torvetor_3x_hot_big = 0x7f08043f;

  public static final int torvetor_3x_hot_dark = 0x7f080440;

  public static final int torvetor_3x_hq = 0x7f080441;

  public static final int torvetor_3x_icon_news = 0x7f080442;

  public static final int torvetor_3x_icon_safe = 0x7f080443;

  public static final int torvetor_3x_increase = 0x7f080444;

  public static final int torvetor_3x_increase_dark = 0x7f080445;

  public static final int torvetor_3x_info = 0x7f080446;

  public static final int torvetor_3x_info_dark = 0x7f080447;

  public static final int torvetor_3x_invite = 0x7f080449;

  public static final int torvetor_3x_invite_dark = 0x7f08044a;

  public static final int torvetor_3x_ipo = 0x7f08044b;

  public static final int torvetor_3x_ipo_dark = 0x7f08044c;

  public static final int torvetor_3x_jack = 0x7f08044d;

  public static final int torvetor_3x_jing = 0x7f08044e;

  /**
   * k, k_dark and kaihu sort in this order because '_' is below 'a'. The ids 0x7f08044f,
   * 0x7f080450 and 0x7f080451 follow it.
   */
  public static final int torvetor_3x_k = 0x7f08044f;

  public static final int torvetor_3x_k_dark = 0x7f080450;

  public static final int torvetor_3x_kaihu = 0x7f080451;

  public static final int torvetor_3x_king = 0x7f080452;

  public static final int torvetor_3x_kui = 0x7f080453;

  public static final int torvetor_3x_kui_dark = 0x7f080454;

  public static final int torvetor_3x_level2 = 0x7f080455;

  public static final int torvetor_3x_level2_dark = 0x7f080456;

  public static final int torvetor_3x_list = 0x7f080457;

  public static final int torvetor_3x_list_dark = 0x7f080458;

  public static final int torvetor_3x_list_style = 0x7f080459;

  public static final int torvetor_3x_list_style_dark = 0x7f08045a;

  public static final int torvetor_3x_listing = 0x7f08045b;

  public static final int torvetor_3x_listing_dark = 0x7f08045c;

  public static final int torvetor_3x_market_hk_more = 0x7f080462;

  public static final int torvetor_3x_market_home_bg = 0x7f080463;

  public static final int torvetor_3x_market_home_bg_dark = 0x7f080464;

  public static final int torvetor_3x_market_more = 0x7f080465;

  /**
   * market_tab_selector has no _dark partner here, and market_more is also unpaired.
   * market_home_bg is the only market_ field with a _dark variant.
   */
  public static final int torvetor_3x_market_tab_selector = 0x7f080467;

  public static final int torvetor_3x_max = 0x7f080468;

  public static final int torvetor_3x_max_dark = 0x7f080469;

  public static final int torvetor_3x_mine = 0x7f080472;

  public static final int torvetor_3x_mini_close = 0x7f080475;

  public static final int torvetor_3x_mini_close_dark = 0x7f080476;

  public static final int torvetor_3x_minus = 0x7f080477;

  public static final int torvetor_3x_minus_dark = 0x7f080478;

  /**
   * The minus_shadow family: base 0x7f080479, big 0x7f08047a, big_dark 0x7f08047b, dark
   * 0x7f08047d. The plain and _dark fields are 4 apart, with the big pair between them.
   */
  public static final int torvetor_3x_minus_shadow = 0x7f080479;

  public static final int torvetor_3x_minus_shadow_big = 0x7f08047a;

  public static final int torvetor_3x_minus_shadow_big_dark = 0x7f08047b;

  public static final int torvetor_3x_minus_shadow_dark = 0x7f08047d;

  public static final int torvetor_3x_mobile_login_bg = 0x7f08047f;

  public static final int torvetor_3x_mobile_login_bg_dark = 0x7f080480;

  public static final int torvetor_3x_mobile_phone_bg = 0x7f080481;

  public static final int torvetor_3x_money = 0x7f080482;

  /**
   * The more family shows how sorting spreads pairs apart. more is 0x7f080483, more_close and
   * more_close_dark are 0x7f080486 and 0x7f080487, and more_dark is 0x7f080488. Base and _dark
   * differ by 5.
   */
  public static final int torvetor_3x_more = 0x7f080483;

  public static final int torvetor_3x_more_close = 0x7f080486;

  public static final int torvetor_3x_more_close_dark = 0x7f080487;

  public static final int torvetor_3x_more_dark = 0x7f080488;

  public static final int torvetor_3x_more_group = 0x7f08048e;

  public static final int torvetor_3x_more_group_dark = 0x7f08048f;

  public static final int torvetor_3x_more_show = 0x7f080491;

  public static final int torvetor_3x_more_show_dark = 0x7f080492;

  public static final int torvetor_3x_more_simple = 0x7f080493;

  public static final int torvetor_3x_more_simple_dark = 0x7f080494;

  /**
   * Four fields on 0x7f0804aa to 0x7f0804ad. multiple_group_contain and its _dark partner sit
   * between multiple_group and multiple_group_dark because "contain" sorts before "dark".
   */
  public static final int torvetor_3x_multiple_group = 0x7f0804aa;

  public static final int torvetor_3x_multiple_group_contain = 0x7f0804ab;

  public static final int torvetor_3x_multiple_group_contain_dark = 0x7f0804ac;

  public static final int torvetor_3x_multiple_group_dark = 0x7f0804ad;

  public static final int torvetor_3x_news = 0x7f0804ae;

  public static final int torvetor_3x_news_dark = 0x7f0804af;

  public static final int torvetor_3x_news_simple = 0x7f0804b0;

  public static final int torvetor_3x_news_simple_dark = 0x7f0804b1;

  public static final int torvetor_3x_news_tag_bg = 0x7f0804b2;

  /**
   * Six consecutive ids, 0x7f0804b3 to 0x7f0804b8, for down, right and up, each followed by its
   * _dark partner.
   */
  public static final int torvetor_3x_next_down = 0x7f0804b3;

  public static final int torvetor_3x_next_down_dark = 0x7f0804b4;

  public static final int torvetor_3x_next_right = 0x7f0804b5;

  public static final int torvetor_3x_next_right_dark = 0x7f0804b6;

  public static final int torvetor_3x_next_up = 0x7f0804b7;

  public static final int torvetor_3x_next_up_dark = 0x7f0804b8;

  public static final int torvetor_3x_nonpho = 0x7f0804b9;

  public static final int torvetor_3x_nonpho_dark = 0x7f0804ba;

  public static final int torvetor_3x_notice = 0x7f0804bb;

  public static final int torvetor_3x_notice_dark = 0x7f0804bc;

  public static final int torvetor_3x_one = 0x7f0804bd;

  public static final int torvetor_3x_open = 0x7f0804be;

  public static final int torvetor_3x_open_dark = 0x7f0804bf;

  public static final int torvetor_3x_order = 0x7f0804c0;

  public static final int torvetor_3x_order_dark = 0x7f0804c1;

  public static final int torvetor_3x_pho = 0x7f0804c2;

  public static final int torvetor_3x_pho_dark = 0x7f0804c3;

  public static final int torvetor_3x_phone = 0x7f0804c4;

  public static final int torvetor_3x_phone_dark = 0x7f0804c5;

  public static final int torvetor_3x_pk = 0x7f0804c6;

  /**
   * Same '2' before 'd' ordering as the close fields, but with a gap. plus is 0x7f0804c7, plus_2
   * is 0x7f0804c8, plus_2_dark is 0x7f0804ca and plus_dark is 0x7f0804cb.
   */
  public static final int torvetor_3x_plus = 0x7f0804c7;

  public static final int torvetor_3x_plus_2 = 0x7f0804c8;

  public static final int torvetor_3x_plus_2_dark = 0x7f0804ca;

  public static final int torvetor_3x_plus_dark = 0x7f0804cb;

  /**
   * plus_shadow 0x7f0804cc, big 0x7f0804ce, big_dark 0x7f0804cf, dark 0x7f0804d0. This matches the
   * minus_shadow family in order but not in spacing. plus_simple has no _dark partner.
   */
  public static final int torvetor_3x_plus_shadow = 0x7f0804cc;

  public static final int torvetor_3x_plus_shadow_big = 0x7f0804ce;

  public static final int torvetor_3x_plus_shadow_big_dark = 0x7f0804cf;

  public static final int torvetor_3x_plus_shadow_dark = 0x7f0804d0;

  public static final int torvetor_3x_plus_simple = 0x7f0804d2;

  public static final int torvetor_3x_point = 0x7f0804d5;

  public static final int torvetor_3x_point_dark = 0x7f0804d6;

  public static final int torvetor_3x_point_more = 0x7f0804d9;

  public static final int torvetor_3x_point_more_dark = 0x7f0804da;

  public static final int torvetor_3x_pop_bg = 0x7f0804dd;

  public static final int torvetor_3x_pos = 0x7f0804de;

  public static final int torvetor_3x_pos_dark = 0x7f0804df;

  public static final int torvetor_3x_pu = 0x7f0804e0;

  /**
   * Ten consecutive ids from 0x7f0804e1 to 0x7f0804ea, covering the pull and push fields each with
   * a _dark partner.
   */
  public static final int torvetor_3x_pull = 0x7f0804e1;

  public static final int torvetor_3x_pull_dark = 0x7f0804e2;

  public static final int torvetor_3x_pull_left = 0x7f0804e3;

  public static final int torvetor_3x_pull_left_dark = 0x7f0804e4;

  public static final int torvetor_3x_pull_more = 0x7f0804e5;

  public static final int torvetor_3x_pull_more_dark = 0x7f0804e6;

  public static final int torvetor_3x_pull_right = 0x7f0804e7;

  public static final int torvetor_3x_pull_right_dark = 0x7f0804e8;

  public static final int torvetor_3x_push = 0x7f0804e9;

  public static final int torvetor_3x_push_dark = 0x7f0804ea;

  public static final int torvetor_3x_queen = 0x7f0804eb;

  public static final int torvetor_3x_question = 0x7f0804ec;

  public static final int torvetor_3x_r = 0x7f0804ee;

  public static final int torvetor_3x_read = 0x7f0804ef;

  public static final int torvetor_3x_read_more = 0x7f0804f0;

  public static final int torvetor_3x_read_more_dark = 0x7f0804f1;

  public static final int torvetor_3x_ren = 0x7f0804f2;

  public static final int torvetor_3x_ren_dark = 0x7f0804f3;

  public static final int torvetor_3x_right_choose = 0x7f0804f4;

  public static final int torvetor_3x_right_choose_dark = 0x7f0804f5;

  public static final int torvetor_3x_rong = 0x7f0804f6;

  public static final int torvetor_3x_save = 0x7f0804f7;

  public static final int torvetor_3x_save_dark = 0x7f0804f8;

  public static final int torvetor_3x_sdsg = 0x7f0804f9;

  /**
   * The trailing 1 is part of the name. This field and dhzj_3x_search near the top are separate
   * ids, 0x7f0804fa and 0x7f08028d.
   */
  public static final int torvetor_3x_search_1 = 0x7f0804fa;

  public static final int torvetor_3x_search_1_dark = 0x7f0804fb;

  public static final int torvetor_3x_see = 0x7f0804fd;

  public static final int torvetor_3x_self_pho = 0x7f080500;

  public static final int torvetor_3x_self_pho_dark = 0x7f080501;

  public static final int torvetor_3x_sell = 0x7f080502;

  public static final int torvetor_3x_sell_dark = 0x7f080503;

  /**
   * set 0x7f080504, set_2 0x7f080505, set_dark 0x7f080507. set_2 has no _dark partner here.
   */
  public static final int torvetor_3x_set = 0x7f080504;

  public static final int torvetor_3x_set_2 = 0x7f080505;

  public static final int torvetor_3x_set_dark = 0x7f080507;

  /**
   * setmini and setmini_dark are 0x7f08050b and 0x7f08050d. This is a different field from
   * torvetor_3x_adsetmini near the top, which has no partner.
   */
  public static final int torvetor_3x_setmini = 0x7f08050b;

  public static final int torvetor_3x_setmini_dark = 0x7f08050d;

  /**
   * Four consecutive ids, 0x7f080511 to 0x7f080514, for setting_item close and open, each followed
   * by its _dark partner.
   */
  public static final int torvetor_3x_setting_item_close = 0x7f080511;

  public static final int torvetor_3x_setting_item_close_dark = 0x7f080512;

  public static final int torvetor_3x_setting_item_open = 0x7f080513;

  public static final int torvetor_3x_setting_item_open_dark = 0x7f080514;

  public static final int torvetor_3x_setting_next = 0x7f080515;

  public static final int torvetor_3x_share = 0x7f08051d;

  public static final int torvetor_3x_share_dark = 0x7f08051e;

  public static final int torvetor_3x_shen = 0x7f08051f;

  public static final int torvetor_3x_shen_dark = 0x7f080520;

  public static final int torvetor_3x_shenjiu = 0x7f080521;

  public static final int torvetor_3x_shopping = 0x7f080522;

  public static final int torvetor_3x_shopping_dark = 0x7f080523;

  public static final int torvetor_3x_shu = 0x7f080524;

  public static final int torvetor_3x_shu_dark = 0x7f080525;

  public static final int torvetor_3x_signout = 0x7f080526;

  public static final int torvetor_3x_signout_dark = 0x7f080527;

  /**
   * slide is 0x7f080528 and slide_dark is 0x7f08052a, another pair 2 apart.
   */
  public static final int torvetor_3x_slide = 0x7f080528;

  public static final int torvetor_3x_slide_dark = 0x7f08052a;

  public static final int torvetor_3x_sort_dec = 0x7f08052b;

  public static final int torvetor_3x_sort_inc = 0x7f08052c;

  public static final int torvetor_3x_sort_large = 0x7f08052d;

  public static final int torvetor_3x_sort_large_dark = 0x7f08052e;

  public static final int torvetor_3x_sort_small = 0x7f08052f;

  public static final int torvetor_3x_special = 0x7f080530;

  public static final int torvetor_3x_special_dark = 0x7f080531;

  public static final int torvetor_3x_stock_news = 0x7f080532;

  public static final int torvetor_3x_stock_news_dark = 0x7f080533;

  public static final int torvetor_3x_switch_account = 0x7f080534;

  public static final int torvetor_3x_switch_account_dark = 0x7f080535;

  public static final int torvetor_3x_table_relate = 0x7f080536;

  public static final int torvetor_3x_tag_banner = 0x7f080537;

  public static final int torvetor_3x_tag_line = 0x7f080539;

  public static final int torvetor_3x_tag_line_dark = 0x7f08053a;

  public static final int torvetor_3x_tgfw = 0x7f08053b;

  public static final int torvetor_3x_tgfw_dark = 0x7f08053c;

  public static final int torvetor_3x_tgfw_icon = 0x7f08053d;

  public static final int torvetor_3x_tgfw_icon_dark = 0x7f08053e;

  public static final int torvetor_3x_three = 0x7f08053f;

  public static final int torvetor_3x_top = 0x7f080540;

  public static final int torvetor_3x_top_dark = 0x7f080541;

  public static final int torvetor_3x_tougu = 0x7f080542;

  public static final int torvetor_3x_tougu_dark = 0x7f080543;

  public static final int torvetor_3x_trade = 0x7f080544;

  public static final int torvetor_3x_trade_change = 0x7f080545;

  public static final int torvetor_3x_trade_change_dark = 0x7f080546;

  public static final int torvetor_3x_trade_notice_icon = 0x7f08054d;

  public static final int torvetor_3x_trade_notice_icon_dark = 0x7f08054e;

  public static final int torvetor_3x_trade_tablayout_tabindicator = 0x7f08054f;

  public static final int torvetor_3x_two = 0x7f080550;

  public static final int torvetor_3x_us = 0x7f080552;

  public static final int torvetor_3x_us_dark = 0x7f080553;

  public static final int torvetor_3x_user = 0x7f080554;

  public static final int torvetor_3x_user_mini = 0x7f080555;

  /**
   * warn, warn_bg, warn_bg_dark, warn_dark and warning take 0x7f08055d to 0x7f080561. "warn_dark"
   * sorts before "warning" because '_' is below 'i'.
   */
  public static final int torvetor_3x_warn = 0x7f08055d;

  public static final int torvetor_3x_warn_bg = 0x7f08055e;

  public static final int torvetor_3x_warn_bg_dark = 0x7f08055f;

  public static final int torvetor_3x_warn_dark = 0x7f080560;

  public static final int torvetor_3x_warning = 0x7f080561;

  public static final int torvetor_3x_web = 0x7f080562;

  public static final int torvetor_3x_web_dark = 0x7f080563;

  /**
   * xian and xian_dark are 0x7f080565 and 0x7f080567. yytg and yytg_dark, further down, are
   * likewise 2 apart.
   */
  public static final int torvetor_3x_xian = 0x7f080565;

  public static final int torvetor_3x_xian_dark = 0x7f080567;

  public static final int torvetor_3x_xtgg = 0x7f080568;

  public static final int torvetor_3x_xtgg_dark = 0x7f080569;

  public static final int torvetor_3x_ydyj = 0x7f08056c;

  public static final int torvetor_3x_ydyj_dark = 0x7f08056d;

  public static final int torvetor_3x_ying = 0x7f080571;

  public static final int torvetor_3x_ying_dark = 0x7f080572;

  public static final int torvetor_3x_yjsb = 0x7f080573;

  public static final int torvetor_3x_ywbl = 0x7f080574;

  public static final int torvetor_3x_ywbl_dark = 0x7f080575;

  public static final int torvetor_3x_yytg = 0x7f080576;

  public static final int torvetor_3x_yytg_dark = 0x7f080578;

  public static final int torvetor_3x_yzzz = 0x7f08057b;

  public static final int torvetor_3x_yzzz_dark = 0x7f08057c;

  public static final int torvetor_3x_zdjy = 0x7f08057d;

  public static final int torvetor_3x_zdjy_dark = 0x7f08057e;

  public static final int torvetor_3x_zhangting = 0x7f08057f;

  public static final int torvetor_3x_zhangting_dark = 0x7f080580;

  public static final int torvetor_3x_zhfx = 0x7f080581;

  public static final int torvetor_3x_zhfx_dark = 0x7f080582;

  public static final int torvetor_3x_zjlx = 0x7f080583;

  /**
   * Last torvetor_3x_ field, 0x7f080584. The torvetor_commonui_ fields start at 0x7f080594,
   * because '3' sorts before 'c'.
   */
  public static final int torvetor_3x_zjlx_dark = 0x7f080584;

  /**
   * Four consecutive ids, 0x7f080594 to 0x7f080597. The three suffixed names sort after the bare
   * _blue in the order selected, unenable, unselected.
   */
  public static final int torvetor_commonui_confirm_btn_bg_blue = 0x7f080594;

  public static final int torvetor_commonui_confirm_btn_bg_blue_selected = 0x7f080595;

  public static final int torvetor_commonui_confirm_btn_bg_blue_unenable = 0x7f080596;

  public static final int torvetor_commonui_confirm_btn_bg_blue_unselected = 0x7f080597;

  public static final int torvetor_commonui_deals_btn_bg = 0x7f080598;

  /**
   * The double underscore is part of the field name and must be kept as written. '_' sorts before
   * 'a', which is why this id, 0x7f080599, sits just below torvetor_commonui_dropet_account_del at
   * 0x7f08059a.
   */
  public static final int torvetor_commonui_dropet__pop_triangle = 0x7f080599;

  /**
   * The next id, 0x7f08059b, has no initializer on its line. The static block assigns it to
   * torvetor_commonui_dropet_bg2.
   */
  public static final int torvetor_commonui_dropet_account_del = 0x7f08059a;

  /**
   * No initializer, so this is a blank final and not a constant variable. The static block gives
   * it 0x7f08059b, one above account_del. Other classes read it at run time, and that first read
   * initializes this class.
   */
  public static final int torvetor_commonui_dropet_bg2;

  /**
   * Unlike torvetor_commonui_dropet_bg2 just above, this field has a constant initializer. A switch
   * over drawable ids may use this field as a case label but not bg2.
   */
  public static final int torvetor_commonui_dropet_bg3 = 0x7f08059c;

  /**
   * Blank final like torvetor_commonui_dropet_bg2: the same rules apply. No inlining into readers, no
   * use as a case label, and its value comes from the static block. That value, 0x7f08059d, keeps
   * the rising order between bg3 at 0x7f08059c and et_cursor at 0x7f08059e.
   */
  public static final int torvetor_commonui_dropet_dropdown;

  /**
   * torvetor_commonui_dropet_et_cursor (0x7f08059e) and et_cursor (0x7f080781) are different
   * resources despite the shared ending. material_cursor_drawable is a third id.
   */
  public static final int torvetor_commonui_dropet_et_cursor = 0x7f08059e;

  public static final int torvetor_commonui_dropet_item_selector = 0x7f08059f;

  public static final int torvetor_commonui_dropet_pop_bg_shape = 0x7f0805a0;

  public static final int torvetor_commonui_dzhheader_bg_black = 0x7f0805a1;

  public static final int torvetor_commonui_frame_bg_blue = 0x7f0805a2;

  public static final int torvetor_commonui_question_mark = 0x7f0805a3;

  public static final int torvetor_commonui_spinner_edittext_bg = 0x7f0805a4;

  /**
   * wheel_picker_title_bg and its _dark partner are 0x7f0805a5 and 0x7f0805a6. The
   * wheel_title_dropdown pair starts at 0x7f0805a8, so 0x7f0805a7 is not assigned to any field
   * here.
   */
  public static final int torvetor_commonui_wheel_picker_title_bg = 0x7f0805a5;

  public static final int torvetor_commonui_wheel_picker_title_bg_dark = 0x7f0805a6;

  public static final int torvetor_commonui_wheel_title_dropdown = 0x7f0805a8;

  public static final int torvetor_commonui_wheel_title_dropdown_dark = 0x7f0805a9;

  /**
   * Third blank final, set to 0x7f0805aa in the static block. That value follows
   * torvetor_commonui_wheel_title_dropdown_dark at 0x7f0805a9 and precedes torvetor_dropet_drop_icon at
   * 0x7f0805b4, so it fits the ordering like the initialized fields.
   */
  public static final int torvetor_commonui_wheelpick_close;

  /**
   * Separate from torvetor_commonui_dropet_dropdown (0x7f08059d). This id, 0x7f0805b4, is 10 above
   * wheelpick_close at 0x7f0805aa.
   */
  public static final int torvetor_dropet_drop_icon = 0x7f0805b4;

  /**
   * Jump from 0x7f0805b4 to 0x7f080650. The two news_home_empty fields are then an adjacent pair.
   */
  public static final int torvetor_news_home_empty = 0x7f080650;

  public static final int torvetor_news_home_empty_dark = 0x7f080651;

  public static final int torvetor_svg_add = 0x7f08068d;

  public static final int torvetor_svg_add_dark = 0x7f08068e;

  /**
   * Last field of the first alphabetical run. The names that follow start over at "et_", while the
   * ids keep rising from 0x7f08068f to 0x7f080781.
   */
  public static final int torvetor_svg_webview_word_adjust = 0x7f08068f;

  /**
   * Start of the second alphabetical run. Its ids are all above those of the first run, which is
   * why the listing can restart the alphabet without breaking the rising id order.
   */
  public static final int et_cursor = 0x7f080781;

  public static final int et_login_code = 0x7f080782;

  public static final int ic_clock_black_24dp = 0x7f0808e6;

  public static final int ic_keyboard_black_24dp = 0x7f080908;

  /**
   * Four consecutive ids, 0x7f08091a to 0x7f08091d.
   */
  public static final int ic_mtrl_checked_circle = 0x7f08091a;

  public static final int ic_mtrl_chip_checked_black = 0x7f08091b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08091c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08091d;

  /**
   * Ten consecutive ids from 0x7f080bb8 to 0x7f080bc1. 0xc1 minus 0xb8 is 9, so one id per
   * material_ field.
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

  /**
   * Six consecutive ids, 0x7f080c41 to 0x7f080c46. mtrl_popupmenu_background then starts at
   * 0x7f080c48, so the sequence breaks before that pair.
   */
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
   * Eight consecutive ids, 0x7f080cb0 to 0x7f080cb7. The template fields resume at 0x7f080cbb.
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

  /**
   * tooltip_frame_dark comes before tooltip_frame_light, following alphabetical order; their ids
   * are 0x7f080fee and 0x7f080fef.
   */
  public static final int tooltip_frame_dark = 0x7f080fee;

  public static final int tooltip_frame_light = 0x7f080fef;

  /**
   * Highest id in the table. It is also the last field declared, as the rising order requires.
   */
  public static final int utils_toast_bg = 0x7f081100;

  static {
    // Static initializers run in textual order during class initialization, so until this block
    // runs the three blank finals hold 0. No other static code in this class reads them, and
    // outside readers trigger initialization before they read.
    torvetor_commonui_dropet_bg2 = 0x7f08059b;
    // Must stay 0x7f08059d to line up with the drawable entry between torvetor_commonui_dropet_bg3
    // and torvetor_commonui_dropet_et_cursor in the packaged resource table.
    torvetor_commonui_dropet_dropdown = 0x7f08059d;
    // Assigned once, here. A blank static final must be definitely assigned exactly once in the
    // static initializer, so this line cannot be removed or repeated without a compile error.
    torvetor_commonui_wheelpick_close = 0x7f0805aa;
  }

  /**
   * The private constructor prevents instances. Every member is static, so an instance would have
   * no state of its own.
   */
  private R$drawable() {}
}
