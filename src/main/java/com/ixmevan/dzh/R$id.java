/*
 * Declares 461 named integer constants and nothing else: no methods, no instance state and no
 * values that change at run time. The values begin at 2131298166 and rise by one from each field
 * to the next, ending at 2131298626, so no two fields share a value. Names are laid out in
 * character-code order, with one run of four names as the exception, and the values follow that
 * layout. Code elsewhere uses a constant simply by reading the field by name.
 */
package com.ixmevan.dzh;

/**
 * Being final and holding only static constants, the class is meant to be read, not extended. A
 * dollar sign is a legal identifier character, so R$id compiles as an ordinary class and callers
 * must use exactly that spelling.
 */
public final class R$id {
    /**
     * Each field is a static final int with a constant initializer, so javac copies the number
     * into every class that reads it. A changed value here reaches compiled callers only after
     * they are rebuilt. Any field's value is 2131298166 plus its zero-based position in this list.
     */
    public static final int go_to_suggest_image = 2131298166;
    public static final int go_to_suggest_text = 2131298167;
    public static final int go_to_trade = 2131298168;
    /**
     * Worked example of the position rule: go_top is the fourth field, position 3, so its value is
     * 2131298166 + 3 = 2131298169.
     */
    public static final int go_top = 2131298169;
    public static final int gold1 = 2131298170;
    public static final int gold2 = 2131298171;
    public static final int gold3 = 2131298172;
    /**
     * Names are ordered by character code, so goldAnimation precedes gold_btn. An upper-case 'A'
     * (code 65) sorts before the underscore (code 95).
     */
    public static final int goldAnimation = 2131298173;
    public static final int gold_btn = 2131298174;
    public static final int gold_capital_flow_container_view = 2131298175;
    public static final int gold_capital_flow_line_view = 2131298176;
    public static final int gold_full = 2131298177;
    public static final int gone = 2131298178;
    public static final int gonggongxiaoxi_image = 2131298179;
    public static final int goto_detail = 2131298180;
    public static final int goto_min_chat_layout = 2131298181;
    public static final int goto_min_chat_view = 2131298182;
    public static final int goto_open = 2131298183;
    public static final int goto_product = 2131298184;
    public static final int goto_setting = 2131298185;
    public static final int goto_url_view = 2131298186;
    /**
     * grade1 through grade5 hold five adjacent values, 2131298187 to 2131298191. Code that reaches
     * them by adding an offset to grade1 depends on them staying adjacent and in this order.
     */
    public static final int grade1 = 2131298187;
    public static final int grade2 = 2131298188;
    public static final int grade3 = 2131298189;
    public static final int grade4 = 2131298190;
    public static final int grade5 = 2131298191;
    public static final int gradientIV = 2131298192;
    public static final int graph = 2131298193;
    public static final int graph_wrap = 2131298194;
    public static final int graphic_view = 2131298195;
    public static final int grid = 2131298196;
    public static final int grid_container = 2131298197;
    public static final int grid_linear = 2131298198;
    public static final int grid_title = 2131298199;
    public static final int grid_top_layout = 2131298200;
    public static final int grid_view = 2131298201;
    /**
     * grid_view, at 2131298201, sorts before gridview, at 2131298202, because the underscore's
     * code is below that of 'v'. The two names are unrelated fields, so callers must use the exact
     * spelling.
     */
    public static final int gridview = 2131298202;
    public static final int gridview_child_gridview = 2131298203;
    public static final int gridview_child_name_tv = 2131298204;
    public static final int gridview_ele_img = 2131298205;
    public static final int gridview_ele_imgandtext = 2131298206;
    public static final int gridview_ele_layout = 2131298207;
    public static final int gridview_ele_tx = 2131298208;
    public static final int gridview_ele_tx2 = 2131298209;
    public static final int gridview_rowbtm_ll = 2131298210;
    public static final int gridview_rowcontainer_ll = 2131298211;
    public static final int gridview_rowopenflag_iv = 2131298212;
    public static final int gridview_screenid_key = 2131298213;
    public static final int gridview_whichscreen_key = 2131298214;
    /**
     * Position check in mid-file: group1 is position 49, and 2131298166 + 49 = 2131298215.
     */
    public static final int group1 = 2131298215;
    public static final int group2 = 2131298216;
    public static final int group_agreement_number = 2131298217;
    public static final int group_communication = 2131298218;
    public static final int group_deal_man = 2131298219;
    public static final int group_deal_object = 2131298220;
    public static final int group_divider = 2131298221;
    public static final int group_layout = 2131298222;
    public static final int group_name = 2131298223;
    public static final int group_operable_amount = 2131298224;
    public static final int group_our_trader = 2131298225;
    public static final int group_pin = 2131298226;
    public static final int group_price = 2131298227;
    public static final int group_rule_object = 2131298228;
    public static final int group_self_object = 2131298229;
    public static final int group_side_main_part = 2131298230;
    public static final int group_side_num = 2131298231;
    public static final int group_spinner_select_type = 2131298232;
    public static final int group_switch = 2131298233;
    public static final int grouping = 2131298234;
    public static final int groups = 2131298235;
    public static final int guh_fragment_layout = 2131298236;
    public static final int guh_refresh_view = 2131298237;
    public static final int guh_top_container = 2131298238;
    public static final int guh_total_text = 2131298239;
    public static final int guh_total_text_temp = 2131298240;
    public static final int guideline = 2131298241;
    public static final int gujiaguanli_image = 2131298242;
    public static final int gujiaguanli_text = 2131298243;
    public static final int gujiayujing_LinearLayout = 2131298244;
    public static final int gujiayujing_image = 2131298245;
    public static final int gv_arrow = 2131298246;
    public static final int gv_func = 2131298247;
    public static final int gv_pass = 2131298248;
    public static final int gv_popup = 2131298249;
    public static final int h_k_d = 2131298250;
    public static final int hardware = 2131298251;
    public static final int head = 2131298252;
    /**
     * headFuncGrid comes after head and before head_home. "head" is a prefix of it, so it follows
     * head, and 'F' sorts below the underscore.
     */
    public static final int headFuncGrid = 2131298253;
    public static final int headImage = 2131298254;
    public static final int headText = 2131298255;
    public static final int head_home = 2131298256;
    public static final int head_home_icon = 2131298257;
    public static final int head_home_title = 2131298258;
    public static final int head_left = 2131298259;
    public static final int head_ll = 2131298260;
    public static final int head_menu_left = 2131298261;
    public static final int head_menu_more = 2131298262;
    public static final int head_menu_right = 2131298263;
    public static final int head_menu_set = 2131298264;
    public static final int head_more = 2131298265;
    public static final int head_more_text = 2131298266;
    public static final int head_progress = 2131298267;
    public static final int head_right = 2131298268;
    public static final int head_right_more_text = 2131298269;
    public static final int head_right_text = 2131298270;
    public static final int head_scroll_btn = 2131298271;
    public static final int head_switch_btn = 2131298272;
    public static final int head_title = 2131298273;
    public static final int header = 2131298274;
    public static final int headerImg = 2131298275;
    public static final int header_confirm_login = 2131298276;
    public static final int header_detail_view = 2131298277;
    public static final int header_iv = 2131298278;
    public static final int header_layout = 2131298279;
    /**
     * Numbered suffixes sort as text, not as numbers: _1 is followed by _10 to _19, then _2, _20
     * to _23 and finally _3 to _9. So header_left_iv_2 gets 2131298291, which is eleven above
     * header_left_iv_1 at 2131298280. The icon run has 23 fields.
     */
    public static final int header_left_iv_1 = 2131298280;
    public static final int header_left_iv_10 = 2131298281;
    public static final int header_left_iv_11 = 2131298282;
    public static final int header_left_iv_12 = 2131298283;
    public static final int header_left_iv_13 = 2131298284;
    public static final int header_left_iv_14 = 2131298285;
    public static final int header_left_iv_15 = 2131298286;
    public static final int header_left_iv_16 = 2131298287;
    public static final int header_left_iv_17 = 2131298288;
    public static final int header_left_iv_18 = 2131298289;
    public static final int header_left_iv_19 = 2131298290;
    public static final int header_left_iv_2 = 2131298291;
    public static final int header_left_iv_20 = 2131298292;
    public static final int header_left_iv_21 = 2131298293;
    public static final int header_left_iv_22 = 2131298294;
    public static final int header_left_iv_23 = 2131298295;
    public static final int header_left_iv_3 = 2131298296;
    public static final int header_left_iv_4 = 2131298297;
    public static final int header_left_iv_5 = 2131298298;
    public static final int header_left_iv_6 = 2131298299;
    public static final int header_left_iv_7 = 2131298300;
    public static final int header_left_iv_8 = 2131298301;
    public static final int header_left_iv_9 = 2131298302;
    /**
     * The text-view run uses the same ordering plus _1_2 and _2_2, which land right after _19 and
     * after _23. That gives 25 fields, 2131298303 to 2131298327, against 23 in the icon run above.
     */
    public static final int header_left_tv_1 = 2131298303;
    public static final int header_left_tv_10 = 2131298304;
    public static final int header_left_tv_11 = 2131298305;
    public static final int header_left_tv_12 = 2131298306;
    public static final int header_left_tv_13 = 2131298307;
    public static final int header_left_tv_14 = 2131298308;
    public static final int header_left_tv_15 = 2131298309;
    public static final int header_left_tv_16 = 2131298310;
    public static final int header_left_tv_17 = 2131298311;
    public static final int header_left_tv_18 = 2131298312;
    public static final int header_left_tv_19 = 2131298313;
    public static final int header_left_tv_1_2 = 2131298314;
    public static final int header_left_tv_2 = 2131298315;
    public static final int header_left_tv_20 = 2131298316;
    public static final int header_left_tv_21 = 2131298317;
    public static final int header_left_tv_22 = 2131298318;
    public static final int header_left_tv_23 = 2131298319;
    public static final int header_left_tv_2_2 = 2131298320;
    public static final int header_left_tv_3 = 2131298321;
    public static final int header_left_tv_4 = 2131298322;
    public static final int header_left_tv_5 = 2131298323;
    public static final int header_left_tv_6 = 2131298324;
    public static final int header_left_tv_7 = 2131298325;
    public static final int header_left_tv_8 = 2131298326;
    public static final int header_left_tv_9 = 2131298327;
    /**
     * header_ll and header_normal_layout sit between the left and right header runs. Their
     * presence makes each right field exactly 50 above its left counterpart.
     */
    public static final int header_ll = 2131298328;
    public static final int header_normal_layout = 2131298329;
    /**
     * Mirrors the left icon run suffix for suffix. header_right_iv_1 is 2131298330, 50 above
     * header_left_iv_1 at 2131298280, and header_right_iv_9 at 2131298352 is likewise 50 above
     * header_left_iv_9 at 2131298302. The gap holds only while both runs keep their lengths and
     * the two fields between them stay put.
     */
    public static final int header_right_iv_1 = 2131298330;
    public static final int header_right_iv_10 = 2131298331;
    public static final int header_right_iv_11 = 2131298332;
    public static final int header_right_iv_12 = 2131298333;
    public static final int header_right_iv_13 = 2131298334;
    public static final int header_right_iv_14 = 2131298335;
    public static final int header_right_iv_15 = 2131298336;
    public static final int header_right_iv_16 = 2131298337;
    public static final int header_right_iv_17 = 2131298338;
    public static final int header_right_iv_18 = 2131298339;
    public static final int header_right_iv_19 = 2131298340;
    public static final int header_right_iv_2 = 2131298341;
    public static final int header_right_iv_20 = 2131298342;
    public static final int header_right_iv_21 = 2131298343;
    public static final int header_right_iv_22 = 2131298344;
    public static final int header_right_iv_23 = 2131298345;
    public static final int header_right_iv_3 = 2131298346;
    public static final int header_right_iv_4 = 2131298347;
    public static final int header_right_iv_5 = 2131298348;
    public static final int header_right_iv_6 = 2131298349;
    public static final int header_right_iv_7 = 2131298350;
    public static final int header_right_iv_8 = 2131298351;
    public static final int header_right_iv_9 = 2131298352;
    /**
     * Same 25-entry layout as the left text views, running from 2131298353 to 2131298377. Each
     * entry is 50 above the left entry with the same suffix; for example, header_right_tv_1 at
     * 2131298353 matches header_left_tv_1 at 2131298303.
     */
    public static final int header_right_tv_1 = 2131298353;
    public static final int header_right_tv_10 = 2131298354;
    public static final int header_right_tv_11 = 2131298355;
    public static final int header_right_tv_12 = 2131298356;
    public static final int header_right_tv_13 = 2131298357;
    public static final int header_right_tv_14 = 2131298358;
    public static final int header_right_tv_15 = 2131298359;
    public static final int header_right_tv_16 = 2131298360;
    public static final int header_right_tv_17 = 2131298361;
    public static final int header_right_tv_18 = 2131298362;
    public static final int header_right_tv_19 = 2131298363;
    public static final int header_right_tv_1_2 = 2131298364;
    public static final int header_right_tv_2 = 2131298365;
    public static final int header_right_tv_20 = 2131298366;
    public static final int header_right_tv_21 = 2131298367;
    public static final int header_right_tv_22 = 2131298368;
    public static final int header_right_tv_23 = 2131298369;
    public static final int header_right_tv_2_2 = 2131298370;
    public static final int header_right_tv_3 = 2131298371;
    public static final int header_right_tv_4 = 2131298372;
    public static final int header_right_tv_5 = 2131298373;
    public static final int header_right_tv_6 = 2131298374;
    public static final int header_right_tv_7 = 2131298375;
    public static final int header_right_tv_8 = 2131298376;
    public static final int header_right_tv_9 = 2131298377;
    public static final int header_title = 2131298378;
    public static final int header_view = 2131298379;
    public static final int heart_arrow = 2131298380;
    public static final int hebing_amount = 2131298381;
    public static final int hebing_jingzhi = 2131298382;
    public static final int hebing_l1 = 2131298383;
    public static final int hebing_l2 = 2131298384;
    public static final int help = 2131298385;
    public static final int help_iv = 2131298386;
    public static final int help_layer = 2131298387;
    /**
     * help_layer_1 to help_layer_3 follow help_layer directly, because a name that is a prefix of
     * another sorts first. The four values run from 2131298387 to 2131298390.
     */
    public static final int help_layer_1 = 2131298388;
    public static final int help_layer_2 = 2131298389;
    public static final int help_layer_3 = 2131298390;
    public static final int hh_stock_view = 2131298391;
    public static final int hide = 2131298392;
    public static final int hide_floor_tips = 2131298393;
    public static final int hide_floor_tips_gap = 2131298394;
    public static final int hide_indicator = 2131298395;
    public static final int hide_keyboard = 2131298396;
    public static final int hide_lv = 2131298397;
    public static final int hide_progrss = 2131298398;
    public static final int hide_tips = 2131298399;
    public static final int hideable = 2131298400;
    public static final int hierarchy = 2131298401;
    public static final int history_container = 2131298402;
    public static final int history_detail_view = 2131298403;
    public static final int history_listView = 2131298404;
    public static final int history_minchart_view = 2131298405;
    public static final int history_minchart_view_stub = 2131298406;
    public static final int history_root_layout = 2131298407;
    public static final int history_select = 2131298408;
    public static final int historysearch_button1 = 2131298409;
    public static final int historysearch_et1 = 2131298410;
    public static final int historysearch_et2 = 2131298411;
    public static final int historysearch_layout01 = 2131298412;
    public static final int historysearch_tablelayout01 = 2131298413;
    /**
     * Mixed case shows the full ordering: upper-case letters, then the underscore, then lower-case
     * letters. hj_ListBot_tv ('B') precedes hj_ListTop_tv ('T'), which precedes hj_List_TanimView
     * ('_'). Within the underscore names, hj_List_TanimView ('T') precedes hj_List_animView ('a'),
     * and the hj_gress names ('g') come after all four.
     */
    public static final int hj_ListBot_tv = 2131298414;
    public static final int hj_ListTop_tv = 2131298415;
    public static final int hj_List_TanimView = 2131298416;
    public static final int hj_List_animView = 2131298417;
    public static final int hj_gress_Top = 2131298418;
    public static final int hj_gress_bottom = 2131298419;
    public static final int hjfs_sw = 2131298420;
    /**
     * hkMarketGrid, at 2131298421, sits before hk_fuse_id because 'M' sorts below the underscore.
     */
    public static final int hkMarketGrid = 2131298421;
    public static final int hk_fuse_id = 2131298422;
    public static final int hk_parent_id = 2131298423;
    public static final int hk_pop_title = 2131298424;
    public static final int hk_queue_header_text = 2131298425;
    public static final int hk_queue_list_header = 2131298426;
    public static final int hk_queue_list_layout = 2131298427;
    public static final int hk_queue_more = 2131298428;
    public static final int hk_queue_view = 2131298429;
    public static final int hkt_red_image = 2131298430;
    public static final int hkt_right_image = 2131298431;
    public static final int hkt_text = 2131298432;
    public static final int hold_list = 2131298433;
    public static final int home = 2131298434;
    public static final int homeAsUp = 2131298435;
    public static final int homeNews_webview = 2131298436;
    public static final int home_advert = 2131298437;
    public static final int home_advert_text = 2131298438;
    public static final int home_function_item_grid = 2131298439;
    public static final int home_left_index = 2131298440;
    public static final int home_list_view = 2131298441;
    public static final int home_menu_dj = 2131298442;
    public static final int home_news = 2131298443;
    public static final int home_news_capital = 2131298444;
    public static final int home_news_list = 2131298445;
    public static final int home_news_more_button = 2131298446;
    public static final int home_news_name = 2131298447;
    public static final int home_right_index = 2131298448;
    public static final int home_scrollview = 2131298449;
    public static final int home_self_stock_layout = 2131298450;
    public static final int home_view_refresh_layout = 2131298451;
    public static final int homeview_adv103 = 2131298452;
    public static final int homeview_capital_view = 2131298453;
    public static final int homeview_divide_line = 2131298454;
    public static final int homeview_index_layout = 2131298455;
    public static final int homeview_listview = 2131298456;
    public static final int homeview_remindaddselfstock_layout = 2131298457;
    public static final int homeview_sort_layout = 2131298458;
    public static final int homeview_tab_layout = 2131298459;
    public static final int homeview_top_layout = 2131298460;
    public static final int hong_kong_extra_view_stub = 2131298461;
    public static final int hongbaoTip = 2131298462;
    public static final int honorRequest = 2131298463;
    public static final int horizontal = 2131298464;
    public static final int horizontalScrollView = 2131298465;
    public static final int hotComment_tag = 2131298466;
    public static final int hotComment_tag_rl = 2131298467;
    public static final int hot_listView = 2131298468;
    public static final int hot_or_new = 2131298469;
    /**
     * hs_sort comes before hs_sort_asc, hs_sort_desc, hs_sort_iv and hs_sort_text by the prefix
     * rule. Those four then follow by their first differing letter.
     */
    public static final int hs_sort = 2131298470;
    public static final int hs_sort_asc = 2131298471;
    public static final int hs_sort_desc = 2131298472;
    public static final int hs_sort_iv = 2131298473;
    public static final int hs_sort_text = 2131298474;
    public static final int hsj_complex_rank_title = 2131298475;
    public static final int hsjflow = 2131298476;
    public static final int hu_text = 2131298477;
    public static final int hu_value = 2131298478;
    public static final int hua = 2131298479;
    public static final int huaIco = 2131298480;
    public static final int huiNmberEdt = 2131298481;
    public static final int huiTotal = 2131298482;
    public static final int hy_tv = 2131298483;
    public static final int ic_match_tip = 2131298484;
    public static final int icon = 2131298485;
    public static final int icon_group = 2131298486;
    public static final int icon_iv = 2131298487;
    public static final int icon_more = 2131298488;
    /**
     * resourceIdSlot1 to resourceIdSlot4 sit outside the name order, between icon_more and
     * id_fund_header. Their values still continue the run, 2131298489 to 2131298492. Arithmetic on
     * values is unaffected here, but a search that assumes sorted names would miss them.
     */
    public static final int resourceIdSlot1 = 2131298489;
    public static final int resourceIdSlot2 = 2131298490;
    public static final int resourceIdSlot3 = 2131298491;
    public static final int resourceIdSlot4 = 2131298492;
    public static final int id_fund_header = 2131298493;
    public static final int ifRoom = 2131298494;
    public static final int if_btn = 2131298495;
    public static final int if_name1 = 2131298496;
    public static final int if_name2 = 2131298497;
    public static final int if_name3 = 2131298498;
    public static final int if_name4 = 2131298499;
    public static final int if_tx2 = 2131298500;
    public static final int if_tx3 = 2131298501;
    public static final int ignore = 2131298502;
    public static final int ignoreRequest = 2131298503;
    /**
     * Fields sharing the ilvb_ prefix run from here to ilvb_share_weixin_action. That is 49
     * consecutive values, 2131298504 to 2131298552, so ordering by name also keeps them adjacent
     * by value.
     */
    public static final int ilvb_account_webview = 2131298504;
    public static final int ilvb_chatlist_hongbao = 2131298505;
    public static final int ilvb_floating_group = 2131298506;
    public static final int ilvb_game_over_attention = 2131298507;
    public static final int ilvb_game_over_return_main = 2131298508;
    public static final int ilvb_game_over_title = 2131298509;
    public static final int ilvb_game_over_viewercount = 2131298510;
    public static final int ilvb_game_over_zhuye = 2131298511;
    public static final int ilvb_guest_debug_param_video = 2131298512;
    public static final int ilvb_guest_not_swipe = 2131298513;
    public static final int ilvb_guest_not_swipe_btn_room_close = 2131298514;
    public static final int ilvb_host_photo_menupop_id = 2131298515;
    public static final int ilvb_host_shut_up_action = 2131298516;
    public static final int ilvb_host_shut_up_message = 2131298517;
    public static final int ilvb_host_shut_up_middle = 2131298518;
    public static final int ilvb_host_shut_up_middle_divider = 2131298519;
    public static final int ilvb_host_shut_up_zhuye = 2131298520;
    public static final int ilvb_indexPrice = 2131298521;
    public static final int ilvb_indexZf = 2131298522;
    public static final int ilvb_index_name = 2131298523;
    public static final int ilvb_list_frame = 2131298524;
    public static final int ilvb_list_gap = 2131298525;
    public static final int ilvb_list_more = 2131298526;
    public static final int ilvb_live_room_image = 2131298527;
    public static final int ilvb_live_room_je = 2131298528;
    public static final int ilvb_live_room_location = 2131298529;
    public static final int ilvb_live_room_name = 2131298530;
    public static final int ilvb_live_room_num = 2131298531;
    public static final int ilvb_live_room_rank = 2131298532;
    public static final int ilvb_live_room_title = 2131298533;
    public static final int ilvb_live_tag1 = 2131298534;
    public static final int ilvb_live_tag2 = 2131298535;
    public static final int ilvb_live_type = 2131298536;
    public static final int ilvb_member_height_level_image = 2131298537;
    public static final int ilvb_pay_mathod_img = 2131298538;
    public static final int ilvb_pay_mathod_name = 2131298539;
    public static final int ilvb_push_menu = 2131298540;
    public static final int ilvb_push_menu_icon = 2131298541;
    public static final int ilvb_push_menu_text = 2131298542;
    public static final int ilvb_record_menu = 2131298543;
    public static final int ilvb_record_menu_icon = 2131298544;
    public static final int ilvb_record_menu_text = 2131298545;
    public static final int ilvb_redEnvelope_close = 2131298546;
    public static final int ilvb_request = 2131298547;
    public static final int ilvb_right_top_view = 2131298548;
    public static final int ilvb_share_message = 2131298549;
    public static final int ilvb_share_title = 2131298550;
    public static final int ilvb_share_weibo_action = 2131298551;
    public static final int ilvb_share_weixin_action = 2131298552;
    /**
     * image1 to image9 have single-digit suffixes, so unlike the header runs they fall in numeric
     * order, 2131298554 to 2131298562.
     */
    public static final int image = 2131298553;
    public static final int image1 = 2131298554;
    public static final int image2 = 2131298555;
    public static final int image3 = 2131298556;
    public static final int image4 = 2131298557;
    public static final int image5 = 2131298558;
    public static final int image6 = 2131298559;
    public static final int image7 = 2131298560;
    public static final int image8 = 2131298561;
    public static final int image9 = 2131298562;
    /**
     * The camel-case image names come after image9, because upper-case letters have higher codes
     * than digits.
     */
    public static final int imageAd = 2131298563;
    public static final int imageAdBg = 2131298564;
    public static final int imageAdd = 2131298565;
    public static final int imageAuto1 = 2131298566;
    public static final int imageAuto2 = 2131298567;
    public static final int imageAuto3 = 2131298568;
    public static final int imageBg = 2131298569;
    public static final int imageBgColor = 2131298570;
    public static final int imageCam = 2131298571;
    public static final int imageCancel = 2131298572;
    public static final int imageCancelElder = 2131298573;
    public static final int imageChoose = 2131298574;
    public static final int imageClose = 2131298575;
    public static final int imageDrop = 2131298576;
    public static final int imageEdit = 2131298577;
    public static final int imageEmpty = 2131298578;
    public static final int imageEye = 2131298579;
    public static final int imageFlag = 2131298580;
    public static final int imageFunc = 2131298581;
    public static final int imageIcon = 2131298582;
    public static final int imageItem = 2131298583;
    public static final int imageLeft = 2131298584;
    public static final int imageLeftDot = 2131298585;
    public static final int imageMore = 2131298586;
    public static final int imageNewsKey = 2131298587;
    public static final int imageNext = 2131298588;
    public static final int imageNext1 = 2131298589;
    public static final int imageNotice = 2131298590;
    public static final int imageNoticeNext = 2131298591;
    public static final int imageParent = 2131298592;
    public static final int imagePic = 2131298593;
    public static final int imagePwdClose = 2131298594;
    public static final int imageRedDot = 2131298595;
    public static final int imageRight = 2131298596;
    public static final int imageRightDot = 2131298597;
    public static final int imageRv = 2131298598;
    public static final int imageSafeShow = 2131298599;
    public static final int imageSearch = 2131298600;
    public static final int imageShowAccount = 2131298601;
    public static final int imageShowAnalyse = 2131298602;
    public static final int imageSou = 2131298603;
    public static final int imageSwitchAccount = 2131298604;
    public static final int imageSwitchBank = 2131298605;
    public static final int imageTab = 2131298606;
    public static final int imageTitleDate = 2131298607;
    /**
     * imageView1 is followed by imageView10 to imageView15 before imageView2, the same text
     * ordering as the header runs. As a result, imageView2 is 2131298616, seven above imageView1
     * at 2131298609.
     */
    public static final int imageView = 2131298608;
    public static final int imageView1 = 2131298609;
    public static final int imageView10 = 2131298610;
    public static final int imageView11 = 2131298611;
    public static final int imageView12 = 2131298612;
    public static final int imageView13 = 2131298613;
    public static final int imageView14 = 2131298614;
    public static final int imageView15 = 2131298615;
    public static final int imageView2 = 2131298616;
    public static final int imageView3 = 2131298617;
    public static final int imageView4 = 2131298618;
    public static final int imageView5 = 2131298619;
    public static final int imageView6 = 2131298620;
    public static final int imageView7 = 2131298621;
    public static final int imageView8 = 2131298622;
    public static final int imageView9 = 2131298623;
    /**
     * imageView_add comes after every numbered imageView, because the underscore's code is above
     * the digits' codes.
     */
    public static final int imageView_add = 2131298624;
    public static final int image_dilei = 2131298625;
    /**
     * Last field and highest value: 2131298626 is 2131298166 plus 460, one less than the field
     * count of 461. image_dilei sorts after imageView_add because the underscore is above 'V'.
     */
    public static final int image_dilei_01 = 2131298626;
}
