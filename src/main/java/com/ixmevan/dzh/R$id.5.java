/*
 * Declares a block of named int constants and has no behaviour of its own: nothing is computed,
 * stored or shared at run time, and no call order applies. The names run in character-code order
 * from ui_warn_list_bottom to zxj_tv. The values rise by exactly one per entry, from 2131303391 to
 * 2131303882, so name order and numeric order agree across the whole table. Other code reads the
 * fields directly through the class name.
 */
package com.ixmevan.dzh;

/**
 * The class is final and never instantiated, so it serves only as a namespace for its constants.
 * The dollar sign is a legal Java identifier character, so callers must write the class name
 * exactly as R$id.
 */
public final class R$id {

    /**
     * The private constructor blocks instantiation from outside, and nothing inside creates an
     * instance, so code can reach a field only through the class name, as in R$id.view.
     */
    private R$id() {}

    /**
     * Each field is static, final and set from an int literal, which makes it a constant variable.
     * javac copies the number into every class that reads it, so a value edited here does not
     * reach callers until they are recompiled. Such fields are also valid as switch case labels.
     * This is the first and smallest value of the table, and each later entry is one greater than
     * the one before.
     */
    public static final int ui_warn_list_bottom = 2131303391;
    public static final int unchecked = 2131303392;
    public static final int underline = 2131303393;
    public static final int uniform = 2131303394;
    public static final int unitEdit = 2131303395;
    public static final int unlabeled = 2131303396;
    /**
     * Ordering is by character code, not case-insensitive. Uppercase D (upDown, 2131303398) and S
     * (upScale, 2131303400) sort before the underscore (up_and_down, 2131303402), and the
     * underscore sorts before any lowercase letter.
     */
    public static final int up = 2131303397;
    public static final int upDown = 2131303398;
    public static final int upDownStack = 2131303399;
    public static final int upScale = 2131303400;
    public static final int upScaleValue = 2131303401;
    public static final int up_and_down = 2131303402;
    public static final int up_arrow = 2131303403;
    public static final int up_block_ad = 2131303404;
    public static final int up_down_arrow = 2131303405;
    public static final int up_line = 2131303406;
    public static final int up_price_content_id = 2131303407;
    public static final int up_price_id = 2131303408;
    /**
     * The update_ entries form one contiguous run from 2131303409 to 2131303419. Names such as
     * update_tx01 are zero-padded, so update_tx01 to update_tx03 sort and number in their written
     * order.
     */
    public static final int update_cancel_menu = 2131303409;
    public static final int update_cb = 2131303410;
    public static final int update_cb_group = 2131303411;
    public static final int update_notification_icon = 2131303412;
    public static final int update_notification_layout = 2131303413;
    public static final int update_notification_progress = 2131303414;
    public static final int update_notification_text = 2131303415;
    public static final int update_ok_menu = 2131303416;
    public static final int update_tx01 = 2131303417;
    public static final int update_tx02 = 2131303418;
    public static final int update_tx03 = 2131303419;
    /**
     * upper, upperLimit, upper_limits and upperlimit_tv are four separate fields with four
     * different values: 2131303420, 2131303421, 2131303422 and 2131303426. A caller who writes the
     * wrong spelling still compiles and silently gets a different number.
     */
    public static final int upper = 2131303420;
    public static final int upperLimit = 2131303421;
    public static final int upper_limits = 2131303422;
    public static final int upper_limits_tips = 2131303423;
    public static final int upper_lower_limits_help = 2131303424;
    public static final int upper_lower_limits_view_stub = 2131303425;
    public static final int upperlimit_tv = 2131303426;
    public static final int uptodown = 2131303427;
    public static final int url_et = 2131303428;
    /**
     * Names that start with use and those that start with user share a prefix, yet each is its own
     * constant. useLogo (2131303429) comes before use_height because uppercase L sorts before the
     * underscore.
     */
    public static final int useLogo = 2131303429;
    public static final int use_height = 2131303430;
    public static final int use_padding_top = 2131303431;
    public static final int used_tips = 2131303432;
    public static final int used_value = 2131303433;
    public static final int user = 2131303434;
    public static final int userImage = 2131303435;
    public static final int userInfoView = 2131303436;
    public static final int userName = 2131303437;
    public static final int userSend = 2131303438;
    public static final int userView = 2131303439;
    /**
     * A base name is followed directly by its single-digit variants, so user_grade1 to user_grade5
     * equal user_grade plus 1 to 5, giving 2131303441 to 2131303445. Any offset arithmetic from
     * user_grade holds only while no other name sorts between these entries.
     */
    public static final int user_grade = 2131303440;
    public static final int user_grade1 = 2131303441;
    public static final int user_grade2 = 2131303442;
    public static final int user_grade3 = 2131303443;
    public static final int user_grade4 = 2131303444;
    public static final int user_grade5 = 2131303445;
    public static final int user_grade_text = 2131303446;
    public static final int user_id = 2131303447;
    public static final int user_img_iv_old = 2131303448;
    public static final int user_info_area = 2131303449;
    public static final int user_info_area_1 = 2131303450;
    public static final int user_info_area_2 = 2131303451;
    public static final int user_info_money = 2131303452;
    public static final int user_name_id_old = 2131303453;
    public static final int user_vip = 2131303454;
    public static final int utvBottomIconView = 2131303455;
    public static final int utvLeftIconView = 2131303456;
    public static final int utvRightIconView = 2131303457;
    public static final int utvTopIconView = 2131303458;
    /**
     * Digits sort before uppercase letters, so v0 to v7 sit directly after v and before
     * vBalanceLine. The run goes from 2131303459 for v to 2131303468 for vBalanceLine.
     */
    public static final int v = 2131303459;
    public static final int v0 = 2131303460;
    public static final int v1 = 2131303461;
    public static final int v2 = 2131303462;
    public static final int v3 = 2131303463;
    public static final int v4 = 2131303464;
    public static final int v5 = 2131303465;
    public static final int v6 = 2131303466;
    public static final int v7 = 2131303467;
    public static final int vBalanceLine = 2131303468;
    public static final int vBuy = 2131303469;
    public static final int vBuySell = 2131303470;
    public static final int vCancel = 2131303471;
    public static final int vCapital = 2131303472;
    public static final int vCc = 2131303473;
    public static final int vLine = 2131303474;
    public static final int vMinChart = 2131303475;
    public static final int vSearch = 2131303476;
    public static final int vSelf = 2131303477;
    public static final int vSell = 2131303478;
    /**
     * The underscore sorts after uppercase letters and before lowercase ones. That places v_1 to
     * v_5 after vSell (2131303478) and before value (2131303496), which is why the v_ block ends
     * at v_user, 2131303495.
     */
    public static final int v_1 = 2131303479;
    public static final int v_2 = 2131303480;
    public static final int v_3 = 2131303481;
    public static final int v_4 = 2131303482;
    public static final int v_5 = 2131303483;
    public static final int v_gap = 2131303484;
    public static final int v_line = 2131303485;
    public static final int v_line_0 = 2131303486;
    public static final int v_line_1 = 2131303487;
    public static final int v_price = 2131303488;
    public static final int v_purchase_code = 2131303489;
    public static final int v_resale_price = 2131303490;
    public static final int v_sh = 2131303491;
    public static final int v_sign = 2131303492;
    public static final int v_sz = 2131303493;
    public static final int v_unsign = 2131303494;
    public static final int v_user = 2131303495;
    /**
     * value and value0 to value9 form an unbroken run of eleven values from 2131303496 to
     * 2131303506. valueEt and the value_ names come after it, because E and the underscore sort
     * after the digits.
     */
    public static final int value = 2131303496;
    public static final int value0 = 2131303497;
    public static final int value1 = 2131303498;
    public static final int value2 = 2131303499;
    public static final int value3 = 2131303500;
    public static final int value4 = 2131303501;
    public static final int value5 = 2131303502;
    public static final int value6 = 2131303503;
    public static final int value7 = 2131303504;
    public static final int value8 = 2131303505;
    public static final int value9 = 2131303506;
    public static final int valueEt = 2131303507;
    public static final int value_fund = 2131303508;
    public static final int value_text = 2131303509;
    public static final int value_text_view = 2131303510;
    /**
     * The vb_ names (2131303511 to 2131303517) sort after every value name, because b follows a,
     * and before verify, because b precedes e.
     */
    public static final int vb_checkbox = 2131303511;
    public static final int vb_pdf = 2131303512;
    public static final int vb_protocol = 2131303513;
    public static final int vb_tablelayout_title = 2131303514;
    public static final int vb_text = 2131303515;
    public static final int vb_title_indicator = 2131303516;
    public static final int vb_url = 2131303517;
    /**
     * verifyEdt (2131303519) precedes verify_code (2131303520) because uppercase E sorts before
     * the underscore, and both follow the bare name verify.
     */
    public static final int verify = 2131303518;
    public static final int verifyEdt = 2131303519;
    public static final int verify_code = 2131303520;
    public static final int verify_mobile = 2131303521;
    public static final int version_code = 2131303522;
    public static final int vertical = 2131303523;
    public static final int verticalMarquee = 2131303524;
    public static final int vertical_divider_1 = 2131303525;
    public static final int vertical_divider_2 = 2131303526;
    public static final int vf_ad = 2131303527;
    public static final int vf_ad_news = 2131303528;
    public static final int vf_indic_ad = 2131303529;
    public static final int vf_indic_ad_news = 2131303530;
    public static final int vf_indic_advert = 2131303531;
    public static final int vid = 2131303532;
    /**
     * vide_hot_title sorts before videoLayout because the underscore sorts before lowercase o.
     * videoLayout then precedes video_hot_line because uppercase L sorts before the underscore.
     * The three values are 2131303533, 2131303534 and 2131303535.
     */
    public static final int vide_hot_title = 2131303533;
    public static final int videoLayout = 2131303534;
    public static final int video_hot_line = 2131303535;
    public static final int video_right_img = 2131303536;
    public static final int vidio_tips_img = 2131303537;
    public static final int vidio_tips_img_right = 2131303538;
    public static final int vie = 2131303539;
    /**
     * Sorting is by string, not by number, so view10 to view19 sit between view1 and view2. As a
     * result, view1 is 2131303542 but view2 is 2131303553, eleven higher. Index arithmetic works
     * from view0 only across view0 to view1, and across view10 to view19.
     */
    public static final int view = 2131303540;
    public static final int view0 = 2131303541;
    public static final int view1 = 2131303542;
    public static final int view10 = 2131303543;
    public static final int view11 = 2131303544;
    public static final int view12 = 2131303545;
    public static final int view13 = 2131303546;
    public static final int view14 = 2131303547;
    public static final int view15 = 2131303548;
    public static final int view16 = 2131303549;
    public static final int view17 = 2131303550;
    public static final int view18 = 2131303551;
    public static final int view19 = 2131303552;
    public static final int view2 = 2131303553;
    public static final int view20 = 2131303554;
    public static final int view21 = 2131303555;
    public static final int view22 = 2131303556;
    public static final int view23 = 2131303557;
    public static final int view24 = 2131303558;
    public static final int view25 = 2131303559;
    public static final int view26 = 2131303560;
    public static final int view27 = 2131303561;
    public static final int view28 = 2131303562;
    public static final int view3 = 2131303563;
    public static final int view4 = 2131303564;
    public static final int view5 = 2131303565;
    public static final int view6 = 2131303566;
    public static final int view7 = 2131303567;
    public static final int view8 = 2131303568;
    /**
     * view9 is the last numbered view entry at 2131303569. Uppercase names such as viewDiv follow
     * it, and the view_ names come after all of those.
     */
    public static final int view9 = 2131303569;
    public static final int viewDiv = 2131303570;
    public static final int viewFlow_layout = 2131303571;
    public static final int viewKeyboardSpace = 2131303572;
    public static final int viewLayout1 = 2131303573;
    public static final int viewLayout2 = 2131303574;
    public static final int viewLine = 2131303575;
    public static final int viewLine1 = 2131303576;
    public static final int viewLine4 = 2131303577;
    public static final int viewLine6 = 2131303578;
    public static final int viewLine7 = 2131303579;
    public static final int viewLineTop = 2131303580;
    public static final int viewLineTopNoTouch = 2131303581;
    /**
     * viewLline3 is spelled as written and sorts after viewLineTopNoTouch, because lowercase l
     * follows lowercase i in the fourth letter after view.
     */
    public static final int viewLline3 = 2131303582;
    /**
     * viewPager (2131303583), view_pager (2131303620) and viewpager (2131303631) are three
     * distinct fields with three different values. Choosing one spelling over another selects a
     * different identifier and does not cause a compile error.
     */
    public static final int viewPager = 2131303583;
    public static final int viewPagerElder = 2131303584;
    public static final int viewSpace = 2131303585;
    public static final int viewSpace2 = 2131303586;
    public static final int viewSpace3 = 2131303587;
    public static final int viewSpace5 = 2131303588;
    public static final int viewSplit = 2131303589;
    public static final int viewSplit1 = 2131303590;
    public static final int viewSplit2 = 2131303591;
    public static final int viewSplit3 = 2131303592;
    public static final int viewSplit4 = 2131303593;
    public static final int viewStatusBar = 2131303594;
    public static final int viewStock1 = 2131303595;
    public static final int viewStock2 = 2131303596;
    public static final int viewStock3 = 2131303597;
    public static final int viewStub_change_lookface = 2131303598;
    public static final int viewTitleBg = 2131303599;
    /**
     * The view_ block runs from view_assets at 2131303600 to view_tree_view_model_store_owner at
     * 2131303628. view_devider and view_divider are separate adjacent entries, 2131303601 and
     * 2131303602.
     */
    public static final int view_assets = 2131303600;
    public static final int view_devider = 2131303601;
    public static final int view_divider = 2131303602;
    public static final int view_dtjc = 2131303603;
    public static final int view_dtzc = 2131303604;
    public static final int view_indicator = 2131303605;
    public static final int view_ktjc = 2131303606;
    public static final int view_ktzc = 2131303607;
    public static final int view_label = 2131303608;
    public static final int view_line = 2131303609;
    public static final int view_line1 = 2131303610;
    public static final int view_line5 = 2131303611;
    public static final int view_line_all = 2131303612;
    public static final int view_line_concept = 2131303613;
    public static final int view_line_dzjrd = 2131303614;
    public static final int view_line_trade = 2131303615;
    public static final int view_ljya = 2131303616;
    public static final int view_ljya_no = 2131303617;
    public static final int view_nodata = 2131303618;
    public static final int view_offset_helper = 2131303619;
    public static final int view_pager = 2131303620;
    public static final int view_plate_group = 2131303621;
    public static final int view_stub = 2131303622;
    public static final int view_tab_shadow_left = 2131303623;
    public static final int view_tab_shadow_right = 2131303624;
    public static final int view_top_divider = 2131303625;
    public static final int view_tree_lifecycle_owner = 2131303626;
    public static final int view_tree_saved_state_registry_owner = 2131303627;
    public static final int view_tree_view_model_store_owner = 2131303628;
    /**
     * viewflow follows the view_ block because lowercase f sorts after the underscore.
     * viewpage_layout precedes viewpager because the underscore sorts before lowercase r.
     */
    public static final int viewflow = 2131303629;
    public static final int viewpage_layout = 2131303630;
    public static final int viewpager = 2131303631;
    public static final int vip = 2131303632;
    public static final int vip_image = 2131303633;
    public static final int visible = 2131303634;
    public static final int visible_removing_fragment_view_tag = 2131303635;
    public static final int vmLayout = 2131303636;
    public static final int vmNotice = 2131303637;
    public static final int voiceText = 2131303638;
    /**
     * The vol names interleave by their digit, giving vol3_dev, vol3_ll, vol4_dev and so on. Each
     * _dev value is one less than the _ll value with the same digit, for example 2131303639 and
     * 2131303640.
     */
    public static final int vol3_dev = 2131303639;
    public static final int vol3_ll = 2131303640;
    public static final int vol4_dev = 2131303641;
    public static final int vol4_ll = 2131303642;
    public static final int vol5_dev = 2131303643;
    public static final int vol5_ll = 2131303644;
    public static final int vol6_dev = 2131303645;
    public static final int vol6_ll = 2131303646;
    public static final int volume_text_view = 2131303647;
    public static final int volume_view = 2131303648;
    public static final int voteInfo_alert = 2131303649;
    public static final int voteInfo_framelayout = 2131303650;
    public static final int voteInfo_inputCodeEdt = 2131303651;
    public static final int vote_abstentNum = 2131303652;
    public static final int vote_announceCode = 2131303653;
    public static final int vote_clear = 2131303654;
    public static final int vote_code = 2131303655;
    public static final int vote_codeName = 2131303656;
    public static final int vote_conNum = 2131303657;
    public static final int vote_count = 2131303658;
    public static final int vote_mainmenu_upbar = 2131303659;
    public static final int vote_ok = 2131303660;
    public static final int vote_proposalCode = 2131303661;
    public static final int vote_prosNum = 2131303662;
    public static final int vote_search = 2131303663;
    public static final int vote_sp_account = 2131303664;
    public static final int voteinfo_mainmenu_upbar = 2131303665;
    /**
     * The vp_ and vs_ entries sit between voteinfo_mainmenu_upbar and waitTimeTv. Their values run
     * from 2131303666 to 2131303673, and p sorts before s.
     */
    public static final int vp_func = 2131303666;
    public static final int vp_index = 2131303667;
    public static final int vp_market_main = 2131303668;
    public static final int vp_setting = 2131303669;
    public static final int vs_bkfx = 2131303670;
    public static final int vs_chart_statis_layout = 2131303671;
    public static final int vs_fold_stock_list = 2131303672;
    public static final int vs_norecord = 2131303673;
    public static final int waitTimeTv = 2131303674;
    /**
     * waring_divider_view (2131303675) precedes warn_container because the letters i and n compare
     * at the fourth character. It is a separate name from the warning_ entries that follow.
     */
    public static final int waring_divider_view = 2131303675;
    public static final int warn_container = 2131303676;
    public static final int warn_ll = 2131303677;
    public static final int warn_tip_tv = 2131303678;
    /**
     * The spelled-out numbers sort alphabetically, not by count: five 2131303679, four, one,
     * seven, six, three, two 2131303685. Code that maps a count to one of these fields must name
     * each field, because the order of the values does not follow the count.
     */
    public static final int warning_condition_five = 2131303679;
    public static final int warning_condition_four = 2131303680;
    public static final int warning_condition_one = 2131303681;
    public static final int warning_condition_seven = 2131303682;
    public static final int warning_condition_six = 2131303683;
    public static final int warning_condition_three = 2131303684;
    public static final int warning_condition_two = 2131303685;
    public static final int warning_down_df_value = 2131303686;
    public static final int warning_down_five_df_value = 2131303687;
    public static final int warning_down_five_zf_value = 2131303688;
    public static final int warning_down_tv = 2131303689;
    public static final int warning_down_tv_yuan = 2131303690;
    public static final int warning_down_util = 2131303691;
    public static final int warning_down_util1 = 2131303692;
    public static final int warning_down_value = 2131303693;
    public static final int warning_down_zf_value = 2131303694;
    public static final int warning_hsl_value = 2131303695;
    public static final int warning_icon_bg = 2131303696;
    public static final int warning_rate_iv = 2131303697;
    public static final int warning_rate_rl = 2131303698;
    public static final int warning_rate_tv = 2131303699;
    public static final int warning_set_rate_notice = 2131303700;
    public static final int warning_tv_tips = 2131303701;
    public static final int warning_up_tv = 2131303702;
    public static final int warning_up_tv_yuan = 2131303703;
    public static final int warning_up_value = 2131303704;
    /**
     * The warrant_ names follow all warning_ names because r sorts after n at the fifth character.
     */
    public static final int warrant_et6 = 2131303705;
    public static final int warrant_tx1 = 2131303706;
    public static final int watch = 2131303707;
    public static final int water1 = 2131303708;
    public static final int water2 = 2131303709;
    /**
     * Each _sort group shown (wb, zd, zde, zf, zg, zhenfu, zs, zsz and zx) uses the same five
     * names in one contiguous run: base, _asc, _desc, _iv, _text. Here wb_sort is 2131303710 and
     * wb_sort_text is 2131303714, four above it.
     */
    public static final int wb_sort = 2131303710;
    public static final int wb_sort_asc = 2131303711;
    public static final int wb_sort_desc = 2131303712;
    public static final int wb_sort_iv = 2131303713;
    public static final int wb_sort_text = 2131303714;
    /**
     * web, webView, webViewContainer, webViewOriginal, webViewParent and webview are distinct
     * fields with successive values, from 2131303715 to 2131303720.
     */
    public static final int web = 2131303715;
    public static final int webView = 2131303716;
    public static final int webViewContainer = 2131303717;
    public static final int webViewOriginal = 2131303718;
    public static final int webViewParent = 2131303719;
    public static final int webview = 2131303720;
    public static final int webview_btn = 2131303721;
    public static final int webview_url = 2131303722;
    public static final int wednesday = 2131303723;
    public static final int week = 2131303724;
    public static final int weixingLogin = 2131303725;
    public static final int wheelAP = 2131303726;
    public static final int wheelHour = 2131303727;
    public static final int wheelMinute = 2131303728;
    public static final int wheelPicker = 2131303729;
    public static final int wheel_picker = 2131303730;
    public static final int whiteView = 2131303731;
    public static final int whole = 2131303732;
    public static final int winNumberCodeTextView = 2131303733;
    public static final int withText = 2131303734;
    public static final int withinBounds = 2131303735;
    public static final int woNew = 2131303736;
    public static final int woRed = 2131303737;
    /**
     * wraning_cb_ names are used as spelled. Like the warning_condition_ group, their number words
     * are in alphabetical order: five is 2131303738 and two is 2131303744.
     */
    public static final int wraning_cb_five = 2131303738;
    public static final int wraning_cb_four = 2131303739;
    public static final int wraning_cb_one = 2131303740;
    public static final int wraning_cb_seven = 2131303741;
    public static final int wraning_cb_six = 2131303742;
    public static final int wraning_cb_three = 2131303743;
    public static final int wraning_cb_two = 2131303744;
    /**
     * wrap (2131303745) and wrap_content (2131303746) are independent constants. Sharing a prefix
     * does not link their values beyond the adjacency produced by sort order.
     */
    public static final int wrap = 2131303745;
    public static final int wrap_content = 2131303746;
    public static final int writeComment = 2131303747;
    public static final int write_comment_btn = 2131303748;
    public static final int write_comment_edt = 2131303749;
    public static final int wtje_tv0 = 2131303750;
    public static final int wvTip = 2131303751;
    public static final int wxico = 2131303752;
    /**
     * Each xcData entry with a digit is followed by its own suffixed names, so xcData1value1 is
     * xcData1 plus 1. The xc_ names come after all of them because the underscore sorts after
     * uppercase D.
     */
    public static final int xcData0 = 2131303753;
    public static final int xcData0name = 2131303754;
    public static final int xcData0value = 2131303755;
    public static final int xcData1 = 2131303756;
    public static final int xcData1value1 = 2131303757;
    public static final int xcData1value2 = 2131303758;
    public static final int xcData2 = 2131303759;
    public static final int xcData2value1 = 2131303760;
    public static final int xcData2value2 = 2131303761;
    public static final int xcData3 = 2131303762;
    public static final int xcData3value1 = 2131303763;
    public static final int xcData3value2 = 2131303764;
    public static final int xc_indic_viewpage = 2131303765;
    public static final int xc_listView = 2131303766;
    public static final int xc_list_content = 2131303767;
    public static final int xc_viewpage = 2131303768;
    /**
     * The xd names form a run from 2131303769 to 2131303772, with the bare name first, as every
     * prefix is placed before its longer forms.
     */
    public static final int xd = 2131303769;
    public static final int xd_text = 2131303770;
    public static final int xd_tv = 2131303771;
    public static final int xd_value = 2131303772;
    public static final int xg_bt = 2131303773;
    public static final int xggg = 2131303774;
    public static final int xggg_line = 2131303775;
    public static final int xgsgMsg = 2131303776;
    public static final int xgsgPay = 2131303777;
    public static final int xieyi_tv = 2131303778;
    public static final int xiwei_et = 2131303779;
    public static final int xqj = 2131303780;
    public static final int xqj_tv = 2131303781;
    public static final int xzcp_tv0 = 2131303782;
    public static final int yanzhengsr_line = 2131303783;
    public static final int ydmp_buy_sw = 2131303784;
    public static final int ydmp_sell_sw = 2131303785;
    /**
     * year and the yield names are consecutive entries from 2131303786 to 2131303790. yieldNum
     * precedes yield_maturity because uppercase N sorts before the underscore.
     */
    public static final int year = 2131303786;
    public static final int yield = 2131303787;
    public static final int yieldNum = 2131303788;
    public static final int yield_maturity = 2131303789;
    public static final int yield_maturity_tips = 2131303790;
    public static final int yingkui_fund = 2131303791;
    public static final int youlun = 2131303792;
    public static final int youlunText = 2131303793;
    public static final int yqsy_ll = 2131303794;
    public static final int yqsy_tv = 2131303795;
    public static final int yqsy_tv0 = 2131303796;
    public static final int yyrq_tv = 2131303797;
    public static final int yytqhg_tv0 = 2131303798;
    public static final int yyyymmdd_view = 2131303799;
    public static final int yzbm_et = 2131303800;
    public static final int yzbm_tv = 2131303801;
    public static final int yzm_et = 2131303802;
    public static final int yzm_tv = 2131303803;
    public static final int zan_comment = 2131303804;
    /**
     * zd_sort and zde_sort are separate groups. zd_sort_asc to zd_sort_text (2131303807 to
     * 2131303810) sort before zde_sort because the underscore precedes lowercase e, so the two
     * runs do not interleave.
     */
    public static final int zd = 2131303805;
    public static final int zd_sort = 2131303806;
    public static final int zd_sort_asc = 2131303807;
    public static final int zd_sort_desc = 2131303808;
    public static final int zd_sort_iv = 2131303809;
    public static final int zd_sort_text = 2131303810;
    public static final int zde_sort = 2131303811;
    public static final int zde_sort_asc = 2131303812;
    public static final int zde_sort_desc = 2131303813;
    public static final int zde_sort_iv = 2131303814;
    public static final int zde_sort_text = 2131303815;
    public static final int zde_tv = 2131303816;
    /**
     * zdf, zdf_tv and zdf_value (2131303817 to 2131303819) follow every zde name because f sorts
     * after e.
     */
    public static final int zdf = 2131303817;
    public static final int zdf_tv = 2131303818;
    public static final int zdf_value = 2131303819;
    /**
     * zero_corner_chip (2131303820) sits between zdf_value and zf because lowercase e sorts
     * between d and f.
     */
    public static final int zero_corner_chip = 2131303820;
    public static final int zf = 2131303821;
    public static final int zf_plate = 2131303822;
    public static final int zf_sort = 2131303823;
    public static final int zf_sort_asc = 2131303824;
    public static final int zf_sort_desc = 2131303825;
    public static final int zf_sort_iv = 2131303826;
    public static final int zf_sort_text = 2131303827;
    /**
     * zf_stock and zf_tv follow the zf_sort group because the letters after zf_sort compare
     * greater. zf_plate precedes the group because p sorts before s.
     */
    public static final int zf_stock = 2131303828;
    public static final int zf_tv = 2131303829;
    public static final int zf_value = 2131303830;
    public static final int zg_sort = 2131303831;
    public static final int zg_sort_asc = 2131303832;
    public static final int zg_sort_desc = 2131303833;
    public static final int zg_sort_iv = 2131303834;
    public static final int zg_sort_text = 2131303835;
    public static final int zhangting_1 = 2131303836;
    public static final int zhenfu_sort = 2131303837;
    public static final int zhenfu_sort_asc = 2131303838;
    public static final int zhenfu_sort_desc = 2131303839;
    public static final int zhenfu_sort_iv = 2131303840;
    public static final int zhenfu_sort_text = 2131303841;
    public static final int zhezhao = 2131303842;
    public static final int zhibo_text = 2131303843;
    public static final int zhubo_headImage_bottom = 2131303844;
    public static final int zhubo_headImage_up = 2131303845;
    public static final int zhubo_name = 2131303846;
    public static final int zhubo_name_old = 2131303847;
    public static final int zhubo_number = 2131303848;
    public static final int zijinjin_info = 2131303849;
    public static final int zixuangu_image = 2131303850;
    public static final int zixuanyujing_image = 2131303851;
    public static final int zixunNew = 2131303852;
    public static final int zixunRed = 2131303853;
    public static final int zixun_tab_ll_in = 2131303854;
    public static final int zixun_tab_ll_out = 2131303855;
    public static final int zjhm_et = 2131303856;
    public static final int zjhm_tv = 2131303857;
    public static final int zqDate = 2131303858;
    public static final int zqList = 2131303859;
    public static final int zqTip = 2131303860;
    public static final int zs_sort = 2131303861;
    public static final int zs_sort_asc = 2131303862;
    public static final int zs_sort_desc = 2131303863;
    public static final int zs_sort_iv = 2131303864;
    public static final int zs_sort_text = 2131303865;
    public static final int zs_tv = 2131303866;
    /**
     * zsz_sort (2131303867) follows zs_tv because lowercase z sorts after the underscore at the
     * third character.
     */
    public static final int zsz_sort = 2131303867;
    public static final int zsz_sort_asc = 2131303868;
    public static final int zsz_sort_desc = 2131303869;
    public static final int zsz_sort_iv = 2131303870;
    public static final int zsz_sort_text = 2131303871;
    public static final int zt_tv = 2131303872;
    public static final int zt_value = 2131303873;
    /**
     * zuixin_1 and zuoshou_1 sit between zt_value and the zx group, at 2131303874 and 2131303875.
     */
    public static final int zuixin_1 = 2131303874;
    public static final int zuoshou_1 = 2131303875;
    public static final int zx_sort = 2131303876;
    public static final int zx_sort_asc = 2131303877;
    public static final int zx_sort_desc = 2131303878;
    public static final int zx_sort_iv = 2131303879;
    public static final int zx_sort_text = 2131303880;
    public static final int zx_tv = 2131303881;
    /**
     * This is the last and largest value. 2131303882 is 491 above the first value, 2131303391,
     * which matches 492 fields from ui_warn_list_bottom to zxj_tv, so the run has no gaps and no
     * repeated values.
     */
    public static final int zxj_tv = 2131303882;
}
