/*
 * Declares one final class holding 485 public static final int constants, each giving a name a
 * distinct id value, with no logic, state or required call order; code reads a value simply by
 * naming it, as in R$id.rl_code. Names run in ASCII order, so digits sort first, then uppercase
 * letters, then the underscore, then lowercase letters. The values climb by exactly one down the
 * list, from 2131301013 to 2131301497. Every field is a compile-time constant, so javac copies the
 * number into each class that reads it, and a changed value reaches only code that is recompiled.
 */
package com.ixmevan.dzh;

/**
 * Being final, the class cannot be extended, and with only static members nothing here needs an
 * instance. The '$' is an ordinary identifier character in Java, so R$id is a top-level class name
 * in its own right and is written that way wherever it is used, e.g. R$id.search.
 */
public final class R$id {
    /**
     * First and smallest value. Because the list is contiguous, a value follows from its position:
     * rl_code is 2131301013, rl_codesearch one more at 2131301014, rl_container 2131301015. All
     * values are positive and well below Integer.MAX_VALUE (2147483647), so they compare as
     * ordinary ints with no sign surprises.
     */
    public final static int rl_code = 2131301013;
    public final static int rl_codesearch = 2131301014;
    public final static int rl_container = 2131301015;
    public final static int rl_content = 2131301016;
    public final static int rl_depart = 2131301017;
    public final static int rl_dtjc = 2131301018;
    public final static int rl_dzjrd = 2131301019;
    public final static int rl_empty = 2131301020;
    public final static int rl_endtime = 2131301021;
    public final static int rl_explain = 2131301022;
    /**
     * rl_ggt_query (2131301023) precedes rl_ggtstock (2131301024) because '_' (95) sorts below 's'
     * (115); the order compares characters one by one, not the words a reader might see in a name.
     */
    public final static int rl_ggt_query = 2131301023;
    public final static int rl_ggtstock = 2131301024;
    public final static int rl_gridview = 2131301025;
    public final static int rl_head = 2131301026;
    public final static int rl_header_top = 2131301027;
    public final static int rl_help = 2131301028;
    public final static int rl_hide = 2131301029;
    public final static int rl_history = 2131301030;
    public final static int rl_hs = 2131301031;
    public final static int rl_index_min = 2131301032;
    public final static int rl_item = 2131301033;
    /**
     * The five rl_keyboard_ names take the consecutive values 2131301034 through 2131301038 only
     * because no other name sorts between them; each should still be named directly rather than
     * reached by adding an offset to rl_keyboard_chinese.
     */
    public final static int rl_keyboard_chinese = 2131301034;
    public final static int rl_keyboard_close = 2131301035;
    public final static int rl_keyboard_head = 2131301036;
    public final static int rl_keyboard_letter = 2131301037;
    public final static int rl_keyboard_numeral = 2131301038;
    public final static int rl_kline_average = 2131301039;
    public final static int rl_lb = 2131301040;
    public final static int rl_left = 2131301041;
    public final static int rl_ltsz = 2131301042;
    public final static int rl_main = 2131301043;
    public final static int rl_mode_type = 2131301044;
    public final static int rl_more = 2131301045;
    public final static int rl_name_id = 2131301046;
    public final static int rl_new_brower = 2131301047;
    public final static int rl_new_stock = 2131301048;
    public final static int rl_parent = 2131301049;
    public final static int rl_part1 = 2131301050;
    public final static int rl_part2 = 2131301051;
    public final static int rl_passwords = 2131301052;
    public final static int rl_percent_label = 2131301053;
    public final static int rl_pin = 2131301054;
    public final static int rl_plate_all = 2131301055;
    public final static int rl_plate_concept = 2131301056;
    public final static int rl_plate_trade = 2131301057;
    public final static int rl_pop_menu = 2131301058;
    public final static int rl_public_news = 2131301059;
    public final static int rl_root = 2131301060;
    public final static int rl_search = 2131301061;
    /**
     * rl_selectDate (2131301062) and rl_select_date (2131301063) differ only in spelling style but
     * hold different values; uppercase 'D' (68) below '_' (95) fixes their order. Using the wrong
     * one compiles without complaint and simply yields the other number.
     */
    public final static int rl_selectDate = 2131301062;
    public final static int rl_select_date = 2131301063;
    public final static int rl_self_stock = 2131301064;
    public final static int rl_self_stock_news = 2131301065;
    public final static int rl_sj = 2131301066;
    public final static int rl_station_sup = 2131301067;
    public final static int rl_stock_price_message = 2131301068;
    public final static int rl_stock_warn = 2131301069;
    public final static int rl_sub_graph = 2131301070;
    public final static int rl_sy = 2131301071;
    public final static int rl_title = 2131301072;
    public final static int rl_today_profit = 2131301073;
    public final static int rl_top = 2131301074;
    public final static int rl_top_msg = 2131301075;
    public final static int rl_transfer_in = 2131301076;
    public final static int rl_transfer_out = 2131301077;
    public final static int rl_ulp = 2131301078;
    /**
     * A base name and its _large form, such as rl_ulp (2131301078) and rl_ulp_large (2131301079),
     * sit on adjacent values because a name sorts directly before a longer name it prefixes when
     * nothing intervenes; they remain separate ids, and neither is computed from the other.
     */
    public final static int rl_ulp_large = 2131301079;
    public final static int rl_wb = 2131301080;
    public final static int rl_webView = 2131301081;
    public final static int rl_xh = 2131301082;
    public final static int rl_xh_large = 2131301083;
    public final static int rl_yjlx = 2131301084;
    public final static int rl_yjlx_large = 2131301085;
    public final static int rl_yzfs = 2131301086;
    public final static int rl_yzm = 2131301087;
    public final static int rl_zd = 2131301088;
    public final static int rl_zde = 2131301089;
    public final static int rl_zdt = 2131301090;
    public final static int rl_zdt_large = 2131301091;
    public final static int rl_zf = 2131301092;
    public final static int rl_zg = 2131301093;
    public final static int rl_zhenfu = 2131301094;
    public final static int rl_zj = 2131301095;
    public final static int rl_zjlxfb_title = 2131301096;
    public final static int rl_zs = 2131301097;
    public final static int rl_zsz = 2131301098;
    public final static int rl_zx = 2131301099;
    /**
     * rltNum follows rl_zx because '_' (95) is below 't' (116), so each rl_ name sorts ahead of
     * rltNum and rlv. There is no free integer between rl_zx (2131301099) and rltNum (2131301100),
     * so inserting a name here while keeping the list contiguous means shifting every later value
     * up by one.
     */
    public final static int rltNum = 2131301100;
    public final static int rlv = 2131301101;
    public final static int rlv_news_list = 2131301102;
    public final static int rongquan = 2131301103;
    public final static int rongzi = 2131301104;
    public final static int roomNumber = 2131301105;
    public final static int roomTabPageIndicator = 2131301106;
    /**
     * roomNumber and roomTabPageIndicator come before room_gridview because uppercase 'N' and 'T'
     * sort below '_', and roomlist_refresh_id ends the group since '_' is below 'l'.
     */
    public final static int room_gridview = 2131301107;
    public final static int room_hongbao_img = 2131301108;
    public final static int room_hongbao_info = 2131301109;
    public final static int room_hongbao_number = 2131301110;
    public final static int room_list_layout = 2131301111;
    public final static int room_pager = 2131301112;
    public final static int room_radiogroup = 2131301113;
    public final static int room_webview = 2131301114;
    public final static int roomlist_refresh_id = 2131301115;
    /**
     * root, rootView, root_layout and root_view hold four separate values, 2131301116 to
     * 2131301119. The bare name sorts first, then 'V' (86), then '_' (95) with 'l' before 'v'.
     * Swapping one spelling for another still compiles, so the exact spelling alone selects the
     * value.
     */
    public final static int root = 2131301116;
    public final static int rootView = 2131301117;
    public final static int root_layout = 2131301118;
    public final static int root_view = 2131301119;
    public final static int rotate = 2131301120;
    public final static int round_rect = 2131301121;
    /**
     * round_rect sorts ahead of rounded because at the sixth character '_' is below 'e', even
     * though rounded reads as the shorter stem.
     */
    public final static int rounded = 2131301122;
    public final static int row_index_key = 2131301123;
    public final static int row_transferOut = 2131301124;
    /**
     * rv, rvCc and rv_account show the character order at work: the bare name first, then
     * uppercase 'C' (67), then '_' (95), giving 2131301125, 2131301126 and 2131301127.
     */
    public final static int rv = 2131301125;
    public final static int rvCc = 2131301126;
    public final static int rv_account = 2131301127;
    public final static int rv_banner = 2131301128;
    public final static int rv_bond_cash = 2131301129;
    public final static int rv_buy_back = 2131301130;
    public final static int rv_content = 2131301131;
    public final static int rv_convertible = 2131301132;
    public final static int rv_deal_object = 2131301133;
    public final static int rv_fold_stock_list = 2131301134;
    public final static int rv_holding = 2131301135;
    public final static int rv_hot_stock = 2131301136;
    public final static int rv_list = 2131301137;
    public final static int rv_part2 = 2131301138;
    public final static int rv_permission = 2131301139;
    public final static int rv_pricacy = 2131301140;
    public final static int rv_stock = 2131301141;
    public final static int rv_tab = 2131301142;
    /**
     * s_fontSize (2131301143) opens the s names ahead of safeSettingView because '_' is below 'a',
     * so a single-letter stem followed by an underscore sorts before every sa- name.
     */
    public final static int s_fontSize = 2131301143;
    public final static int safeSettingView = 2131301144;
    /**
     * sall_1 through sall_5 hold 2131301145 to 2131301149, so sall_1 + 2 equals sall_3 for now;
     * that holds only while no new name sorts among them. Being distinct constants, all five can
     * appear as case labels in one switch without a duplicate-label error.
     */
    public final static int sall_1 = 2131301145;
    public final static int sall_2 = 2131301146;
    public final static int sall_3 = 2131301147;
    public final static int sall_4 = 2131301148;
    public final static int sall_5 = 2131301149;
    public final static int saturday = 2131301150;
    public final static int save = 2131301151;
    public final static int save_non_transition_alpha = 2131301152;
    public final static int save_or_edit = 2131301153;
    public final static int save_overlay_view = 2131301154;
    public final static int sawtooth = 2131301155;
    public final static int scale = 2131301156;
    public final static int scaleText = 2131301157;
    public final static int sce_btn = 2131301158;
    public final static int sce_et = 2131301159;
    public final static int sce_et_trade = 2131301160;
    public final static int sce_et_trade_dispatch = 2131301161;
    public final static int sce_platform = 2131301162;
    public final static int sce_table = 2131301163;
    /**
     * Digit suffixes sort by character, not numeric value. A later sce_tx10 would land between
     * sce_tx1 (2131301164) and sce_tx2 (2131301165), pushing sce_tx2 and everything after it up by
     * one.
     */
    public final static int sce_tx1 = 2131301164;
    public final static int sce_tx2 = 2131301165;
    public final static int sce_tx3 = 2131301166;
    public final static int sce_tx4 = 2131301167;
    public final static int sce_tx5 = 2131301168;
    public final static int sce_tx6 = 2131301169;
    public final static int screen = 2131301170;
    public final static int screenOn = 2131301171;
    public final static int screen_recording = 2131301172;
    public final static int scroll = 2131301173;
    public final static int scrollIndicatorDown = 2131301174;
    public final static int scrollIndicatorUp = 2131301175;
    /**
     * scrollView (2131301176), scroll_view (2131301179), scrollview (2131301181) and scroolView
     * (2131301183) are four unrelated values despite similar spelling. Uppercase before underscore
     * before lowercase orders the first three, and scroolView comes last because 'o' follows 'l'.
     */
    public final static int scrollView = 2131301176;
    public final static int scrollView2 = 2131301177;
    public final static int scroll_content = 2131301178;
    public final static int scroll_view = 2131301179;
    public final static int scrollable = 2131301180;
    public final static int scrollview = 2131301181;
    public final static int scrollview_radioGroup = 2131301182;
    public final static int scroolView = 2131301183;
    public final static int sd_btn = 2131301184;
    /**
     * The bare stem search is 2131301185. The searchX names with uppercase letters follow before
     * search_back, and searchstock_cancel comes after search_voice_btn because '_' sorts below
     * 's'.
     */
    public final static int search = 2131301185;
    public final static int searchBtn = 2131301186;
    public final static int searchEdit = 2131301187;
    public final static int searchHistoryView = 2131301188;
    public final static int searchImage = 2131301189;
    public final static int searchIv_sb = 2131301190;
    public final static int searchListAddIcon = 2131301191;
    public final static int searchListAdded = 2131301192;
    public final static int searchListDelIcon = 2131301193;
    public final static int searchListStockCode = 2131301194;
    public final static int searchListStockName = 2131301195;
    public final static int searchSouRightIcon = 2131301196;
    public final static int searchTv_sb = 2131301197;
    public final static int search_back = 2131301198;
    public final static int search_badge = 2131301199;
    public final static int search_bar = 2131301200;
    public final static int search_bg = 2131301201;
    public final static int search_block = 2131301202;
    public final static int search_button = 2131301203;
    public final static int search_close_btn = 2131301204;
    public final static int search_div = 2131301205;
    public final static int search_edit = 2131301206;
    public final static int search_edit_frame = 2131301207;
    public final static int search_go_btn = 2131301208;
    public final static int search_iv = 2131301209;
    public final static int search_layout = 2131301210;
    public final static int search_ll = 2131301211;
    public final static int search_mag_icon = 2131301212;
    public final static int search_plate = 2131301213;
    public final static int search_rl = 2131301214;
    public final static int search_src_text = 2131301215;
    public final static int search_view = 2131301216;
    public final static int search_voice_btn = 2131301217;
    public final static int searchstock_cancel = 2131301218;
    public final static int searchstock_input = 2131301219;
    public final static int searchstock_listview = 2131301220;
    /**
     * seat_iv has no digit and so sorts before seat_iv1. With suffixes 1 to 5 the values run
     * 2131301221 to 2131301226, meaning seat_ivN currently equals seat_iv + N for N from 1 to 5.
     */
    public final static int seat_iv = 2131301221;
    public final static int seat_iv1 = 2131301222;
    public final static int seat_iv2 = 2131301223;
    public final static int seat_iv3 = 2131301224;
    public final static int seat_iv4 = 2131301225;
    public final static int seat_iv5 = 2131301226;
    /**
     * seekBar through seekBar6 follow the same pattern, 2131301227 to 2131301233. seek_bar
     * (2131301234) comes next because 'B' (66) sorts below '_', so seekBar and seek_bar are
     * different values.
     */
    public final static int seekBar = 2131301227;
    public final static int seekBar1 = 2131301228;
    public final static int seekBar2 = 2131301229;
    public final static int seekBar3 = 2131301230;
    public final static int seekBar4 = 2131301231;
    public final static int seekBar5 = 2131301232;
    public final static int seekBar6 = 2131301233;
    public final static int seek_bar = 2131301234;
    public final static int seek_bar_value = 2131301235;
    public final static int seek_layout = 2131301236;
    public final static int sel_ed_rl = 2131301237;
    public final static int sel_iv = 2131301238;
    public final static int sel_rl = 2131301239;
    public final static int sel_time_iv = 2131301240;
    public final static int sel_time_rl = 2131301241;
    public final static int sel_time_tv = 2131301242;
    public final static int sel_validity_iv = 2131301243;
    public final static int sel_validity_rl = 2131301244;
    public final static int sel_validity_tv = 2131301245;
    public final static int selectCurrency = 2131301246;
    public final static int selectIv = 2131301247;
    /**
     * selectCurrency and selectIv precede select_all because uppercase sorts below '_'. For the
     * same reason, selected comes after select_rl, since '_' is below 'e'.
     */
    public final static int select_all = 2131301248;
    public final static int select_all_iv = 2131301249;
    public final static int select_all_tv = 2131301250;
    public final static int select_brand_back_im = 2131301251;
    public final static int select_date_rl = 2131301252;
    public final static int select_dialog_listview = 2131301253;
    public final static int select_gallery = 2131301254;
    public final static int select_ll = 2131301255;
    public final static int select_rl = 2131301256;
    public final static int selected = 2131301257;
    public final static int selection_container = 2131301258;
    public final static int selection_list = 2131301259;
    public final static int selection_type = 2131301260;
    public final static int self_btn = 2131301261;
    public final static int self_money_image = 2131301262;
    public final static int self_news_btn = 2131301263;
    public final static int self_news_btn_layout = 2131301264;
    public final static int self_news_center = 2131301265;
    public final static int self_news_image = 2131301266;
    public final static int self_stock_btn = 2131301267;
    public final static int self_stock_btn_layout = 2131301268;
    public final static int self_stock_edit_image = 2131301269;
    public final static int self_stock_edit_view = 2131301270;
    public final static int self_stock_edit_view_layout = 2131301271;
    public final static int self_stock_tv = 2131301272;
    public final static int selfstock_home_header = 2131301273;
    public final static int selfstock_home_left_index = 2131301274;
    public final static int selfstock_home_list_view = 2131301275;
    public final static int selfstock_home_right_index = 2131301276;
    public final static int selfstock_menu_money = 2131301277;
    public final static int selfstock_menu_money_image = 2131301278;
    public final static int selfstock_menu_money_text = 2131301279;
    public final static int selfstock_menu_more = 2131301280;
    public final static int selfstock_menu_more_text = 2131301281;
    public final static int selfstock_menu_suggest = 2131301282;
    public final static int selfstock_menu_suggest_image = 2131301283;
    public final static int selfstock_menu_suggest_text = 2131301284;
    public final static int sell = 2131301285;
    /**
     * The sell01 to sell05 names interleave by number: each num_text is followed by the price_text
     * of the same number, as 'n' sorts before 'p'. So the num_text values step by two (2131301286,
     * 2131301288, 2131301290, 2131301292, 2131301294), and sell03_price_text is 2131301291.
     */
    public final static int sell01_num_text = 2131301286;
    public final static int sell01_price_text = 2131301287;
    public final static int sell02_num_text = 2131301288;
    public final static int sell02_price_text = 2131301289;
    public final static int sell03_num_text = 2131301290;
    public final static int sell03_price_text = 2131301291;
    public final static int sell04_num_text = 2131301292;
    public final static int sell04_price_text = 2131301293;
    public final static int sell05_num_text = 2131301294;
    public final static int sell05_price_text = 2131301295;
    public final static int sell_btn = 2131301296;
    public final static int sell_code = 2131301297;
    public final static int sell_name = 2131301298;
    public final static int sell_price_text_view = 2131301299;
    public final static int sell_rate_text_view = 2131301300;
    public final static int sell_text = 2131301301;
    public final static int sell_text_view = 2131301302;
    public final static int sell_volume_text_view = 2131301303;
    public final static int send = 2131301304;
    public final static int sendEntrust = 2131301305;
    public final static int sendRedEnvelope = 2131301306;
    public final static int send_btn = 2131301307;
    public final static int send_new_topic = 2131301308;
    public final static int send_new_topic_temp = 2131301309;
    public final static int set = 2131301310;
    public final static int set1 = 2131301311;
    public final static int set2 = 2131301312;
    /**
     * setOne, setThree and setTwo are ordered by their letters, not by the number words: 'h' sorts
     * before 'w', so setThree is 2131301314 and setTwo 2131301315. set1 and set2 sort before all
     * three because '1' and '2' are below 'O'.
     */
    public final static int setOne = 2131301313;
    public final static int setThree = 2131301314;
    public final static int setTwo = 2131301315;
    public final static int setWarn = 2131301316;
    public final static int set_img = 2131301317;
    public final static int set_leave_money = 2131301318;
    public final static int set_lv = 2131301319;
    public final static int set_order_btn = 2131301320;
    public final static int set_order_ll = 2131301321;
    public final static int set_order_rl = 2131301322;
    public final static int set_toggle_iv = 2131301323;
    /**
     * setting sorts after set_toggle_iv because, comparing set_ with sett, '_' (95) is below 't'
     * (116). settingBtn, settingManagerList and settingName then precede
     * setting_cloud_strategy_toggle because uppercase letters sort below '_'.
     */
    public final static int setting = 2131301324;
    public final static int settingBtn = 2131301325;
    public final static int settingManagerList = 2131301326;
    public final static int settingName = 2131301327;
    public final static int setting_cloud_strategy_toggle = 2131301328;
    public final static int setting_ll = 2131301329;
    public final static int setting_lottery_toggle = 2131301330;
    public final static int setting_new_stock_toggle = 2131301331;
    public final static int setting_public_message_toggle = 2131301332;
    public final static int setting_self_stock_toggle = 2131301333;
    public final static int setting_sw = 2131301334;
    public final static int setting_switch = 2131301335;
    public final static int setting_warn_stock_toggle = 2131301336;
    public final static int setting_warn_zixuan_toggle = 2131301337;
    public final static int sfdz_et = 2131301338;
    public final static int sfdz_tv = 2131301339;
    public final static int sgr = 2131301340;
    public final static int sgt_layout_content = 2131301341;
    public final static int sgt_layout_header = 2131301342;
    public final static int sgt_text = 2131301343;
    public final static int sgt_value = 2131301344;
    /**
     * shMarket and shStockValue, with an uppercase third letter, come ahead of each sha- name such
     * as shaixuan_bt, since uppercase letters rank below lowercase ones.
     */
    public final static int shMarket = 2131301345;
    public final static int shStockValue = 2131301346;
    public final static int shaixuan_bt = 2131301347;
    public final static int shaixuan_bt_layout = 2131301348;
    public final static int shaixuan_confirm = 2131301349;
    public final static int shaixuan_edittext = 2131301350;
    public final static int shaixuan_layout = 2131301351;
    public final static int shaixuan_reset = 2131301352;
    public final static int shapeLinearLayout = 2131301353;
    public final static int shapeLinearLayout2 = 2131301354;
    public final static int shapeView = 2131301355;
    /**
     * The share names sort by their next character, B, P, V, W, then '_' and 'h'. Within the W
     * pair, shareWeiBo (2131301359) precedes shareWeixing (2131301360) because 'B' is below 'x'.
     */
    public final static int shareBtn = 2131301356;
    public final static int sharePengyou = 2131301357;
    public final static int shareView = 2131301358;
    public final static int shareWeiBo = 2131301359;
    public final static int shareWeixing = 2131301360;
    public final static int share_friend = 2131301361;
    public final static int shareholder_account = 2131301362;
    public final static int shareholder_account_line = 2131301363;
    public final static int shen_gang_text = 2131301364;
    public final static int shen_gang_value = 2131301365;
    public final static int shen_text = 2131301366;
    public final static int shen_value = 2131301367;
    public final static int shengou_money = 2131301368;
    public final static int shengou_rate = 2131301369;
    public final static int shichang_red = 2131301370;
    public final static int short_thread = 2131301371;
    public final static int short_thread_home_ll = 2131301372;
    public final static int short_thread_home_mark = 2131301373;
    /**
     * The four short_thread_item_ kinds each come as a first/second pair on adjacent values, e.g.
     * short_thread_item_amount_first at 2131301374 and short_thread_item_amount_second at
     * 2131301375. 'f' sorts before 's', so first takes the lower value of each pair.
     */
    public final static int short_thread_item_amount_first = 2131301374;
    public final static int short_thread_item_amount_second = 2131301375;
    public final static int short_thread_item_name_first = 2131301376;
    public final static int short_thread_item_name_second = 2131301377;
    public final static int short_thread_item_time_first = 2131301378;
    public final static int short_thread_item_time_second = 2131301379;
    public final static int short_thread_item_type_first = 2131301380;
    public final static int short_thread_item_type_second = 2131301381;
    public final static int short_thread_iv = 2131301382;
    public final static int short_thread_status_iv = 2131301383;
    public final static int short_thread_status_tv = 2131301384;
    public final static int short_thread_web_rl = 2131301385;
    public final static int short_thread_web_view = 2131301386;
    public final static int short_thread_web_view_stub = 2131301387;
    /**
     * shortcut follows short_thread_web_view_stub because, after the shared "short", '_' sorts
     * below 'c'.
     */
    public final static int shortcut = 2131301388;
    public final static int shougongjizhang_bt = 2131301389;
    public final static int shougongjizhang_tv = 2131301390;
    public final static int show = 2131301391;
    /**
     * show2 sorts right after show because '2' (50) is below every letter. showCustom through
     * showTitle follow, then show_all; show is 2131301391 and show2 2131301392.
     */
    public final static int show2 = 2131301392;
    public final static int showCustom = 2131301393;
    public final static int showHome = 2131301394;
    public final static int showNodata = 2131301395;
    public final static int showPwd = 2131301396;
    public final static int showTitle = 2131301397;
    public final static int show_all = 2131301398;
    public final static int show_brl = 2131301399;
    public final static int show_ed_tv = 2131301400;
    public final static int show_gap_layout = 2131301401;
    public final static int show_gap_set = 2131301402;
    public final static int show_gap_switch_bt = 2131301403;
    public final static int show_iv = 2131301404;
    public final static int show_jhjj_set = 2131301405;
    public final static int show_kechuang_layout = 2131301406;
    public final static int show_kechuang_switch_bt = 2131301407;
    public final static int show_phasestats_layout = 2131301408;
    public final static int show_phasestats_switch_bt = 2131301409;
    /**
     * show_time_tv (2131301410) precedes show_tip_tv (2131301411) because 'm' sorts before 'p' at
     * the third letter after show_.
     */
    public final static int show_time_tv = 2131301410;
    public final static int show_tip_tv = 2131301411;
    public final static int show_tv = 2131301412;
    public final static int show_validity_tv = 2131301413;
    public final static int show_wv = 2131301414;
    public final static int show_wv2 = 2131301415;
    public final static int shuhui = 2131301416;
    public final static int shxw = 2131301417;
    public final static int sign_btn = 2131301418;
    public final static int sin = 2131301419;
    public final static int size = 2131301420;
    public final static int sj_sort = 2131301421;
    public final static int sj_sort_asc = 2131301422;
    public final static int sj_sort_desc = 2131301423;
    public final static int sj_sort_iv = 2131301424;
    public final static int sj_sort_text = 2131301425;
    public final static int sjhm_et = 2131301426;
    public final static int sjhm_tv = 2131301427;
    public final static int skinchange = 2131301428;
    public final static int skipCollapsed = 2131301429;
    public final static int skipNext = 2131301430;
    public final static int skipTime = 2131301431;
    public final static int slide = 2131301432;
    public final static int slideLayout = 2131301433;
    public final static int slide_edge = 2131301434;
    public final static int slide_indicator = 2131301435;
    public final static int slide_layout_root = 2131301436;
    public final static int slidingtab_viewpager = 2131301437;
    public final static int smart_refresh_layout = 2131301438;
    public final static int sms_tip_container_frame_layout = 2131301439;
    public final static int snackbar_action = 2131301440;
    public final static int snackbar_text = 2131301441;
    public final static int snap = 2131301442;
    public final static int snapMargins = 2131301443;
    public final static int software = 2131301444;
    public final static int sortView = 2131301445;
    public final static int sort_content = 2131301446;
    public final static int sort_header = 2131301447;
    public final static int sou_content_tv = 2131301448;
    public final static int sou_ll = 2131301449;
    public final static int sou_tv = 2131301450;
    public final static int source = 2131301451;
    /**
     * spAccount (2131301452) and sp_account (2131301457) differ only by case and an underscore but
     * are five apart. The other spX names sort between them because uppercase letters rank below
     * '_'.
     */
    public final static int spAccount = 2131301452;
    public final static int spAccountType = 2131301453;
    public final static int spManager = 2131301454;
    public final static int spMode = 2131301455;
    public final static int spNature = 2131301456;
    public final static int sp_account = 2131301457;
    public final static int sp_account_large = 2131301458;
    public final static int sp_bczyfs = 2131301459;
    public final static int sp_bz = 2131301460;
    public final static int sp_coount = 2131301461;
    public final static int sp_djjg = 2131301462;
    public final static int sp_entrust_type = 2131301463;
    public final static int sp_ggt_wtsf = 2131301464;
    public final static int sp_khqx = 2131301465;
    public final static int sp_method = 2131301466;
    public final static int sp_ptgd = 2131301467;
    public final static int sp_sqlb = 2131301468;
    public final static int sp_vote_way = 2131301469;
    public final static int sp_wtsf = 2131301470;
    public final static int sp_wtsf_large = 2131301471;
    public final static int sp_xwh = 2131301472;
    public final static int sp_xygd = 2131301473;
    public final static int sp_zjfw = 2131301474;
    /**
     * space_view and spacer follow sp_zjfw because "sp_" is below "spa" at the third character.
     * space_view in turn precedes spacer, since '_' is below 'r'.
     */
    public final static int space_view = 2131301475;
    public final static int spacer = 2131301476;
    public final static int special_effects_controller_view_tag = 2131301477;
    public final static int speech_rl = 2131301478;
    public final static int spinner1 = 2131301479;
    public final static int spinner1_large = 2131301480;
    public final static int spinner_gfxz = 2131301481;
    public final static int spinner_money_type = 2131301482;
    public final static int spinner_select_type = 2131301483;
    public final static int spline = 2131301484;
    public final static int split = 2131301485;
    /**
     * split_Dialog_text1 precedes split_action_bar because uppercase 'D' sorts before lowercase
     * 'a'. split_text then follows split_action_bar, as 'a' is below 't'.
     */
    public final static int split_Dialog_text1 = 2131301486;
    public final static int split_action_bar = 2131301487;
    public final static int split_text = 2131301488;
    public final static int spread = 2131301489;
    public final static int spread_inside = 2131301490;
    public final static int square = 2131301491;
    /**
     * src_atop, src_in and src_over are three separate values, 2131301492 to 2131301494. Here they
     * are only named ints and carry no behaviour of their own.
     */
    public final static int src_atop = 2131301492;
    public final static int src_in = 2131301493;
    public final static int src_over = 2131301494;
    public final static int srl_classics_arrow = 2131301495;
    public final static int srl_classics_center = 2131301496;
    /**
     * Largest value. 2131301497 − 2131301013 + 1 gives the 485 constants. The gap to
     * Integer.MAX_VALUE is 16182150, so appended entries cannot overflow an int. A new name
     * sorting after srl_classics_progress would take 2131301498 and leave every earlier value
     * unchanged.
     */
    public final static int srl_classics_progress = 2131301497;

}
