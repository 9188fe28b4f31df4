/*
 * Holds integer identifiers for one kind of Android resource, each a compile-time constant in the
 * packed form where the top byte 0x7f is the app's package, the next byte 0x09 is the resource
 * type and the low 16 bits are the entry index. The class has no methods and no mutable state;
 * other code passes these numbers wherever a resource ID int is expected. Because every field is
 * static final with a constant initializer, javac copies the number into each using class instead
 * of linking to the field. The 471 fields run from 0x7f090d0a to 0x7f090ee0 with no gaps, and
 * their values rise in the same order as their names sorted character by character. So a value can
 * only change together with the resource table it indexes and a rebuild of every class that uses
 * it.
 */
package com.ixmevan.dzh;

/**
 * Marked final so no subclass can add or shadow fields. It declares no constructor, so Java
 * supplies a public no-argument one, but every member is static and an instance would hold
 * nothing.
 */
public final class R$id {
  /**
   * Lowest value in this class, with entry index 0x0d0a, or 3338. Each later field is exactly one
   * higher, so a field's entry index is 3338 plus its zero-based position. As a whole int this is
   * 0x7f000000 + 0x090000 + 0x0d0a = 2131299594. It is positive because the top byte 0x7f is below
   * 0x80.
   */
  public static final int ll_invest_term = 0x7f090d0a;

  /**
   * Another class that reads this field gets the number 0x7f090d0b baked into its own bytecode at
   * compile time. Editing the value here without recompiling that class leaves it using the old
   * number, with no error at build or run time.
   */
  public static final int ll_investment_expert = 0x7f090d0b;

  public static final int ll_ip = 0x7f090d0c;

  public static final int ll_ipad = 0x7f090d0d;

  public static final int ll_ipad_notice = 0x7f090d0e;

  /**
   * Position 5 from the start, so the entry index is 3338 + 5 = 3343, or 0x0d0f. This traces the
   * one-per-field rule.
   */
  public static final int ll_item = 0x7f090d0f;

  public static final int ll_iv = 0x7f090d10;

  public static final int ll_jdt_jlt = 0x7f090d11;

  public static final int ll_kcbzztip = 0x7f090d12;

  public static final int ll_ks_top3 = 0x7f090d13;

  public static final int ll_lastlogin_time = 0x7f090d14;

  public static final int ll_lb = 0x7f090d15;

  /**
   * A name that is another name plus a suffix sorts directly after it. That puts ll_left_buy_num
   * at 0x0d17, right after this 0x0d16 and before ll_left_sale at 0x0d18.
   */
  public static final int ll_left_buy = 0x7f090d16;

  public static final int ll_left_buy_num = 0x7f090d17;

  public static final int ll_left_sale = 0x7f090d18;

  public static final int ll_left_sale_num = 0x7f090d19;

  public static final int ll_left_zx = 0x7f090d1a;

  public static final int ll_lending = 0x7f090d1b;

  public static final int ll_listview = 0x7f090d1c;

  public static final int ll_ljtp = 0x7f090d1d;

  public static final int ll_ljtp_no = 0x7f090d1e;

  public static final int ll_load_root = 0x7f090d1f;

  public static final int ll_lock = 0x7f090d20;

  public static final int ll_login = 0x7f090d21;

  public static final int ll_logo_qs = 0x7f090d22;

  public static final int ll_low = 0x7f090d23;

  public static final int ll_ltsz = 0x7f090d24;

  public static final int ll_mac = 0x7f090d25;

  public static final int ll_machine = 0x7f090d26;

  public static final int ll_main = 0x7f090d27;

  public static final int ll_main_date = 0x7f090d28;

  /**
   * Sorting compares character by character. After the shared "ll_ma", 'i' in ll_main_date is
   * below 'x', so that name gets 0x0d28 and this one 0x0d29. The capital D never takes part
   * because the names already differ earlier.
   */
  public static final int ll_maxDate = 0x7f090d29;

  public static final int ll_meeting_item = 0x7f090d2a;

  public static final int ll_menu = 0x7f090d2b;

  public static final int ll_method = 0x7f090d2c;

  public static final int ll_money = 0x7f090d2d;

  public static final int ll_more = 0x7f090d2e;

  public static final int ll_mrdzjrd_lock = 0x7f090d2f;

  public static final int ll_need = 0x7f090d30;

  public static final int ll_new_brower_layout = 0x7f090d31;

  public static final int ll_none = 0x7f090d32;

  public static final int ll_norecord = 0x7f090d33;

  public static final int ll_old_table = 0x7f090d34;

  public static final int ll_operation = 0x7f090d35;

  public static final int ll_opponent_num = 0x7f090d36;

  public static final int ll_part1 = 0x7f090d37;

  public static final int ll_pay_money = 0x7f090d38;

  public static final int ll_pin_manager = 0x7f090d39;

  public static final int ll_plate_type = 0x7f090d3a;

  public static final int ll_popup = 0x7f090d3b;

  public static final int ll_pricacy_cancle = 0x7f090d3c;

  public static final int ll_price = 0x7f090d3d;

  public static final int ll_price_ratio = 0x7f090d3e;

  public static final int ll_price_show = 0x7f090d3f;

  public static final int ll_product_code = 0x7f090d40;

  public static final int ll_product_invest_term = 0x7f090d41;

  public static final int ll_product_name = 0x7f090d42;

  public static final int ll_product_query = 0x7f090d43;

  public static final int ll_product_risklevel = 0x7f090d44;

  public static final int ll_product_variety = 0x7f090d45;

  public static final int ll_product_yqsy = 0x7f090d46;

  public static final int ll_profit_detail = 0x7f090d47;

  public static final int ll_ptaccount = 0x7f090d48;

  public static final int ll_purchase_code = 0x7f090d49;

  public static final int ll_qgsj = 0x7f090d4a;

  public static final int ll_qj = 0x7f090d4b;

  public static final int ll_qj_large = 0x7f090d4c;

  public static final int ll_qrs = 0x7f090d4d;

  public static final int ll_question = 0x7f090d4e;

  public static final int ll_qydqtip = 0x7f090d4f;

  public static final int ll_randomcode = 0x7f090d50;

  public static final int ll_rate_root = 0x7f090d51;

  public static final int ll_read = 0x7f090d52;

  public static final int ll_reduce = 0x7f090d53;

  public static final int ll_reduce_price = 0x7f090d54;

  public static final int ll_reference_money = 0x7f090d55;

  public static final int ll_reportloss = 0x7f090d56;

  public static final int ll_resale_price = 0x7f090d57;

  public static final int ll_right_button = 0x7f090d58;

  public static final int ll_right_buy = 0x7f090d59;

  public static final int ll_right_buy_num = 0x7f090d5a;

  public static final int ll_right_sale = 0x7f090d5b;

  public static final int ll_right_sale_num = 0x7f090d5c;

  public static final int ll_right_zx = 0x7f090d5d;

  public static final int ll_risk_control = 0x7f090d5e;

  public static final int ll_risk_num = 0x7f090d5f;

  public static final int ll_risk_tips = 0x7f090d60;

  public static final int ll_risklevel = 0x7f090d61;

  public static final int ll_root = 0x7f090d62;

  public static final int ll_rootview = 0x7f090d63;

  public static final int ll_rqmc = 0x7f090d64;

  public static final int ll_rqmc_tips = 0x7f090d65;

  public static final int ll_rzmr = 0x7f090d66;

  public static final int ll_search = 0x7f090d67;

  public static final int ll_second = 0x7f090d68;

  public static final int ll_sell = 0x7f090d69;

  /**
   * Digit suffixes sort as characters, not numbers. ll_sell, being the shorter shared prefix,
   * takes 0x0d69, and ll_sell1 to ll_sell3 follow one apart.
   */
  public static final int ll_sell1 = 0x7f090d6a;

  public static final int ll_sell2 = 0x7f090d6b;

  public static final int ll_sell3 = 0x7f090d6c;

  public static final int ll_sendpassword = 0x7f090d6d;

  public static final int ll_sequel = 0x7f090d6e;

  public static final int ll_setting = 0x7f090d6f;

  public static final int ll_setting_1 = 0x7f090d70;

  public static final int ll_setting_2 = 0x7f090d71;

  public static final int ll_setting_3 = 0x7f090d72;

  public static final int ll_setting_4 = 0x7f090d73;

  public static final int ll_setting_fragment_bottom = 0x7f090d74;

  public static final int ll_sged = 0x7f090d75;

  public static final int ll_short_thread_switch = 0x7f090d76;

  public static final int ll_show = 0x7f090d77;

  public static final int ll_show1 = 0x7f090d78;

  public static final int ll_show2 = 0x7f090d79;

  public static final int ll_sj = 0x7f090d7a;

  public static final int ll_sm_closed = 0x7f090d7b;

  public static final int ll_sort_label = 0x7f090d7c;

  public static final int ll_sp = 0x7f090d7d;

  public static final int ll_start_date = 0x7f090d7e;

  public static final int ll_stock = 0x7f090d7f;

  public static final int ll_stock_account = 0x7f090d80;

  public static final int ll_stock_input = 0x7f090d81;

  public static final int ll_stock_message = 0x7f090d82;

  public static final int ll_stock_name = 0x7f090d83;

  public static final int ll_stockholder_num = 0x7f090d84;

  public static final int ll_stockoption_search = 0x7f090d85;

  public static final int ll_sub_indicator = 0x7f090d86;

  public static final int ll_switch = 0x7f090d87;

  public static final int ll_sx = 0x7f090d88;

  public static final int ll_sy = 0x7f090d89;

  public static final int ll_ta = 0x7f090d8a;

  public static final int ll_ta_content = 0x7f090d8b;

  public static final int ll_tab = 0x7f090d8c;

  public static final int ll_table = 0x7f090d8d;

  public static final int ll_table_name = 0x7f090d8e;

  public static final int ll_tap = 0x7f090d8f;

  public static final int ll_time = 0x7f090d90;

  public static final int ll_tip = 0x7f090d91;

  public static final int ll_title = 0x7f090d92;

  public static final int ll_title_root = 0x7f090d93;

  public static final int ll_top = 0x7f090d94;

  /**
   * The character '2' (0x32) sorts before '_' (0x5F). So ll_top2 at 0x0d95 falls between ll_top at
   * 0x0d94 and ll_top_title at 0x0d96.
   */
  public static final int ll_top2 = 0x7f090d95;

  public static final int ll_top_title = 0x7f090d96;

  /**
   * '_' (0x5F) is below 'm' (0x6D), so ll_top_title at 0x0d96 comes before ll_topmenu at 0x0d97
   * even though ll_topmenu looks closer to ll_top.
   */
  public static final int ll_topmenu = 0x7f090d97;

  public static final int ll_topmenu_min = 0x7f090d98;

  public static final int ll_trade_content = 0x7f090d99;

  public static final int ll_trade_entrust = 0x7f090d9a;

  public static final int ll_trade_query = 0x7f090d9b;

  public static final int ll_tranfer_five = 0x7f090d9c;

  public static final int ll_tranfer_four = 0x7f090d9d;

  public static final int ll_tv = 0x7f090d9e;

  public static final int ll_tv1 = 0x7f090d9f;

  public static final int ll_type = 0x7f090da0;

  public static final int ll_tzpz = 0x7f090da1;

  public static final int ll_tzqx = 0x7f090da2;

  public static final int ll_ulp_sx = 0x7f090da3;

  public static final int ll_ulp_sx_large = 0x7f090da4;

  public static final int ll_ulp_xx = 0x7f090da5;

  public static final int ll_ulp_xx_large = 0x7f090da6;

  public static final int ll_up_down = 0x7f090da7;

  public static final int ll_update = 0x7f090da8;

  public static final int ll_updated = 0x7f090da9;

  public static final int ll_updating = 0x7f090daa;

  public static final int ll_upper_lower = 0x7f090dab;

  public static final int ll_user = 0x7f090dac;

  public static final int ll_val = 0x7f090dad;

  public static final int ll_version = 0x7f090dae;

  public static final int ll_view = 0x7f090daf;

  public static final int ll_vote = 0x7f090db0;

  public static final int ll_wb = 0x7f090db1;

  public static final int ll_wx = 0x7f090db2;

  public static final int ll_wxpyq = 0x7f090db3;

  public static final int ll_xiwei = 0x7f090db4;

  public static final int ll_xlwb = 0x7f090db5;

  public static final int ll_xx = 0x7f090db6;

  public static final int ll_xy = 0x7f090db7;

  public static final int ll_yjlx = 0x7f090db8;

  public static final int ll_yjlx_large = 0x7f090db9;

  public static final int ll_yl_top3 = 0x7f090dba;

  public static final int ll_yqsy = 0x7f090dbb;

  public static final int ll_zd = 0x7f090dbc;

  public static final int ll_zde = 0x7f090dbd;

  public static final int ll_zdksl = 0x7f090dbe;

  public static final int ll_zf = 0x7f090dbf;

  public static final int ll_zg = 0x7f090dc0;

  public static final int ll_zhenfu = 0x7f090dc1;

  public static final int ll_zijin = 0x7f090dc2;

  public static final int ll_zj = 0x7f090dc3;

  public static final int ll_zjcjj = 0x7f090dc4;

  public static final int ll_zjhk = 0x7f090dc5;

  public static final int ll_zjhq = 0x7f090dc6;

  public static final int ll_zrfs_cj = 0x7f090dc7;

  public static final int ll_zrfs_cj_large = 0x7f090dc8;

  public static final int ll_zs = 0x7f090dc9;

  public static final int ll_zsz = 0x7f090dca;

  public static final int ll_zt = 0x7f090dcb;

  public static final int ll_zt_large = 0x7f090dcc;

  public static final int ll_zx = 0x7f090dcd;

  public static final int ll_zxcjj = 0x7f090dce;

  public static final int ll_zyj = 0x7f090dcf;

  public static final int ll_zyk = 0x7f090dd0;

  public static final int ll_zyzj = 0x7f090dd1;

  /**
   * The first name after the ll_ run, because 'o' follows 'l' in the second character. The ll_
   * names span entry indexes 0x0d0a to 0x0dd1, which is 0xdd1 − 0xd0a + 1 = 200 consecutive
   * values.
   */
  public static final int loadAndRefreshView = 0x7f090dd2;

  public static final int load_more_load_end_view = 0x7f090dd3;

  public static final int load_more_load_fail_view = 0x7f090dd4;

  public static final int load_more_loading_view = 0x7f090dd5;

  public static final int loading_progress = 0x7f090dd6;

  public static final int loading_text = 0x7f090dd7;

  public static final int loanTv = 0x7f090dd8;

  /**
   * Uppercase letters sort before '_'. 'N' (0x4E) and 'P' (0x50) are both below 0x5F, so loginNick
   * (0x0dda) and loginPwd (0x0ddb) come ahead of login_duration (0x0ddc).
   */
  public static final int login = 0x7f090dd9;

  public static final int loginNick = 0x7f090dda;

  public static final int loginPwd = 0x7f090ddb;

  public static final int login_duration = 0x7f090ddc;

  public static final int login_head_iv = 0x7f090ddd;

  public static final int login_in_old = 0x7f090dde;

  public static final int login_info_rl = 0x7f090ddf;

  public static final int login_off_id = 0x7f090de0;

  public static final int login_rl = 0x7f090de1;

  public static final int login_sucess = 0x7f090de2;

  public static final int login_tv = 0x7f090de3;

  public static final int look_plate_Layout = 0x7f090de4;

  public static final int loopView = 0x7f090de5;

  public static final int loopView1 = 0x7f090de6;

  public static final int loopView2 = 0x7f090de7;

  public static final int loopView3 = 0x7f090de8;

  public static final int lossBgPercent = 0x7f090de9;

  public static final int lossEndPercent = 0x7f090dea;

  public static final int lossSeekBar = 0x7f090deb;

  public static final int lossText = 0x7f090dec;

  public static final int lot_size = 0x7f090ded;

  public static final int lottery_image = 0x7f090dee;

  public static final int lottie_layer_name = 0x7f090def;

  public static final int low_price_content_id = 0x7f090df0;

  public static final int low_price_id = 0x7f090df1;

  /**
   * lowerLimit and lower_limit differ only in separator style, yet they are separate constants,
   * 0x0df2 and 0x0df3. 'L' sorts before '_', which decides their order. Passing one where the
   * other is meant still compiles and simply addresses a different resource.
   */
  public static final int lowerLimit = 0x7f090df2;

  public static final int lower_limit = 0x7f090df3;

  public static final int lower_limit_tips = 0x7f090df4;

  public static final int lszs_sw = 0x7f090df5;

  public static final int ltsz_sort = 0x7f090df6;

  public static final int ltsz_sort_asc = 0x7f090df7;

  public static final int ltsz_sort_desc = 0x7f090df8;

  public static final int ltsz_sort_iv = 0x7f090df9;

  public static final int ltsz_sort_text = 0x7f090dfa;

  /**
   * lvGroup follows this field and precedes lv_1, because 'G' (0x47) sorts below '_' (0x5F). The
   * lv_ names therefore start at 0x0dfd, not at 0x0dfc.
   */
  public static final int lv = 0x7f090dfb;

  public static final int lvGroup = 0x7f090dfc;

  public static final int lv_1 = 0x7f090dfd;

  public static final int lv_2 = 0x7f090dfe;

  public static final int lv_3 = 0x7f090dff;

  /**
   * The low 16 bits carry from 0x0dff to 0x0e00 here without touching the package or type bytes.
   * The entry index is 3584, still 3338 + 246, matching this field's position.
   */
  public static final int lv_account = 0x7f090e00;

  public static final int lv_arrow = 0x7f090e01;

  public static final int lv_cc = 0x7f090e02;

  public static final int lv_credit_limit = 0x7f090e03;

  public static final int lv_menu = 0x7f090e04;

  public static final int lv_popup = 0x7f090e05;

  public static final int lv_popup2 = 0x7f090e06;

  public static final int lv_protocol = 0x7f090e07;

  public static final int lxdh_et = 0x7f090e08;

  public static final int lxdh_tv = 0x7f090e09;

  public static final int lxdz_et = 0x7f090e0a;

  public static final int lxdz_tv = 0x7f090e0b;

  /**
   * mList sorts after lxdz_tv because 'm' is above 'l', and before m_fontSize because 'L' is below
   * '_'. That ordering gives it 0x0e0c and m_fontSize 0x0e0d.
   */
  public static final int mList = 0x7f090e0c;

  public static final int m_fontSize = 0x7f090e0d;

  /**
   * '3' sorts before '_', so the ma3_ to ma6_ pairs take 0x0e0e to 0x0e15 ahead of ma_recyclerview
   * at 0x0e16. Within each pair, _dev comes before _ll since 'd' is below 'l'.
   */
  public static final int ma3_dev = 0x7f090e0e;

  public static final int ma3_ll = 0x7f090e0f;

  public static final int ma4_dev = 0x7f090e10;

  public static final int ma4_ll = 0x7f090e11;

  public static final int ma5_dev = 0x7f090e12;

  public static final int ma5_ll = 0x7f090e13;

  public static final int ma6_dev = 0x7f090e14;

  public static final int ma6_ll = 0x7f090e15;

  public static final int ma_recyclerview = 0x7f090e16;

  public static final int ma_set = 0x7f090e17;

  public static final int ma_setting_layout = 0x7f090e18;

  public static final int ma_switch_bt = 0x7f090e19;

  public static final int magic_indicator = 0x7f090e1a;

  public static final int mainSeek = 0x7f090e1b;

  public static final int mainTime = 0x7f090e1c;

  public static final int main_bottom_bar = 0x7f090e1d;

  public static final int main_bottom_bar_3x = 0x7f090e1e;

  public static final int main_container = 0x7f090e1f;

  public static final int main_content = 0x7f090e20;

  public static final int main_header = 0x7f090e21;

  public static final int main_page = 0x7f090e22;

  public static final int main_screen = 0x7f090e23;

  public static final int main_set = 0x7f090e24;

  public static final int main_top_bar = 0x7f090e25;

  /**
   * '_' is below 'm', so every main_ name up to main_top_bar at 0x0e25 comes first, and
   * mainmenu_layout follows at 0x0e26.
   */
  public static final int mainmenu_layout = 0x7f090e26;

  public static final int mainmenu_upbar = 0x7f090e27;

  public static final int mainmenu_upbarfund = 0x7f090e28;

  public static final int managerImg = 0x7f090e29;

  public static final int managerTv = 0x7f090e2a;

  public static final int manualOnly = 0x7f090e2b;

  public static final int mar_code = 0x7f090e2c;

  /**
   * 'D' sorts before '_', which places this name and marginDirectEntrust_RepaymentMethodLayout at
   * 0x0e2d and 0x0e2e, ahead of margin_menu_recyclerview at 0x0e2f.
   */
  public static final int marginDirectEntrust_RepaymentMethodDropDown = 0x7f090e2d;

  public static final int marginDirectEntrust_RepaymentMethodLayout = 0x7f090e2e;

  public static final int margin_menu_recyclerview = 0x7f090e2f;

  public static final int market = 0x7f090e30;

  public static final int market_decision_red = 0x7f090e31;

  public static final int market_decision_tv = 0x7f090e32;

  public static final int market_divide_line_View = 0x7f090e33;

  public static final int market_enhance = 0x7f090e34;

  public static final int market_hk_layout = 0x7f090e35;

  public static final int market_hk_selected = 0x7f090e36;

  public static final int market_hk_text = 0x7f090e37;

  public static final int market_hk_us_tab = 0x7f090e38;

  /**
   * market_index_0 to market_index_4 hold 0x7f090e39 to 0x7f090e3d, one apart. That spacing comes
   * only from sorted assignment. A new name sorting between any two of them would shift every
   * later value, so code should not compute one of these from another.
   */
  public static final int market_index_0 = 0x7f090e39;

  public static final int market_index_1 = 0x7f090e3a;

  public static final int market_index_2 = 0x7f090e3b;

  public static final int market_index_3 = 0x7f090e3c;

  public static final int market_index_4 = 0x7f090e3d;

  public static final int market_index_grid_label = 0x7f090e3e;

  public static final int market_index_gv = 0x7f090e3f;

  public static final int market_index_more = 0x7f090e40;

  public static final int market_index_title = 0x7f090e41;

  public static final int market_label_title = 0x7f090e42;

  public static final int market_list_item_name = 0x7f090e43;

  public static final int market_list_item_zf = 0x7f090e44;

  public static final int market_list_item_zx = 0x7f090e45;

  public static final int market_money_pager = 0x7f090e46;

  public static final int market_pager = 0x7f090e47;

  public static final int market_plate_item_right = 0x7f090e48;

  public static final int market_plate_item_right_stock_zf = 0x7f090e49;

  public static final int market_plate_item_right_stock_zx = 0x7f090e4a;

  public static final int market_plate_item_right_stockname = 0x7f090e4b;

  public static final int market_price = 0x7f090e4c;

  public static final int market_price_bubble = 0x7f090e4d;

  public static final int market_price_view_stub = 0x7f090e4e;

  public static final int market_setting_menu = 0x7f090e4f;

  public static final int market_tab = 0x7f090e50;

  public static final int market_top_advert = 0x7f090e51;

  public static final int market_type = 0x7f090e52;

  public static final int market_us_layout = 0x7f090e53;

  public static final int market_us_selected = 0x7f090e54;

  public static final int market_us_text = 0x7f090e55;

  public static final int market_value = 0x7f090e56;

  public static final int market_value_tips = 0x7f090e57;

  public static final int marketview_listview = 0x7f090e58;

  public static final int masked = 0x7f090e59;

  public static final int match_parent = 0x7f090e5a;

  /**
   * The material_ names occupy 0x0e5b to 0x0e6d, 19 consecutive values, like every other group
   * here. They keep the same one-per-field numbering and take no reserved range.
   */
  public static final int material_clock_display = 0x7f090e5b;

  public static final int material_clock_face = 0x7f090e5c;

  public static final int material_clock_hand = 0x7f090e5d;

  public static final int material_clock_period_am_button = 0x7f090e5e;

  public static final int material_clock_period_pm_button = 0x7f090e5f;

  public static final int material_clock_period_toggle = 0x7f090e60;

  public static final int material_hour_text_input = 0x7f090e61;

  public static final int material_hour_tv = 0x7f090e62;

  public static final int material_label = 0x7f090e63;

  public static final int material_minute_text_input = 0x7f090e64;

  public static final int material_minute_tv = 0x7f090e65;

  public static final int material_textinput_timepicker = 0x7f090e66;

  public static final int material_timepicker_cancel_button = 0x7f090e67;

  public static final int material_timepicker_container = 0x7f090e68;

  public static final int material_timepicker_edit_text = 0x7f090e69;

  public static final int material_timepicker_mode_button = 0x7f090e6a;

  public static final int material_timepicker_ok_button = 0x7f090e6b;

  public static final int material_timepicker_view = 0x7f090e6c;

  public static final int material_value_index = 0x7f090e6d;

  public static final int maturity_rate_tv = 0x7f090e6e;

  public static final int maturity_rate_tv0 = 0x7f090e6f;

  public static final int maxtext = 0x7f090e70;

  public static final int mcv_pager = 0x7f090e71;

  public static final int mdfd_buy_sw = 0x7f090e72;

  public static final int mdfd_sell_sw = 0x7f090e73;

  public static final int media_actions = 0x7f090e74;

  public static final int medium_digital = 0x7f090e75;

  /**
   * Each value is a constant variable, so it can serve as a case label in a switch. All 471 values
   * are distinct, so a switch that lists several of them never fails to compile from duplicate
   * labels.
   */
  public static final int menu = 0x7f090e76;

  public static final int menu_add_iv = 0x7f090e77;

  public static final int menu_background = 0x7f090e78;

  public static final int menu_biaoqing_iv = 0x7f090e79;

  public static final int menu_cancel = 0x7f090e7a;

  public static final int menu_click_comment = 0x7f090e7b;

  public static final int menu_click_view = 0x7f090e7c;

  public static final int menu_click_zan = 0x7f090e7d;

  public static final int menu_comment = 0x7f090e7e;

  public static final int menu_dianzan_iv = 0x7f090e7f;

  public static final int menu_divider = 0x7f090e80;

  public static final int menu_divider_1 = 0x7f090e81;

  public static final int menu_divider_2 = 0x7f090e82;

  public static final int menu_elder = 0x7f090e83;

  public static final int menu_gridview = 0x7f090e84;

  public static final int menu_group = 0x7f090e85;

  public static final int menu_image_zan = 0x7f090e86;

  public static final int menu_img191 = 0x7f090e87;

  public static final int menu_img192 = 0x7f090e88;

  public static final int menu_img193 = 0x7f090e89;

  public static final int menu_img194 = 0x7f090e8a;

  public static final int menu_img195 = 0x7f090e8b;

  public static final int menu_img213 = 0x7f090e8c;

  public static final int menu_img214 = 0x7f090e8d;

  public static final int menu_item = 0x7f090e8e;

  public static final int menu_jianpan_iv = 0x7f090e8f;

  public static final int menu_list_item_layout = 0x7f090e90;

  public static final int menu_list_item_text = 0x7f090e91;

  public static final int menu_list_listview = 0x7f090e92;

  public static final int menu_ll_213 = 0x7f090e93;

  public static final int menu_ll_214 = 0x7f090e94;

  public static final int menu_modify = 0x7f090e95;

  public static final int menu_root_view = 0x7f090e96;

  public static final int menu_setting_id = 0x7f090e97;

  public static final int menu_setting_ll = 0x7f090e98;

  public static final int menu_top_id = 0x7f090e99;

  /**
   * Names ending in digits sort as strings, not as numbers. menu_ty1 (0x0e9a) is followed by
   * menu_ty101 (0x0e9b) and menu_ty102 (0x0e9c) before menu_ty11 (0x0e9d). menu_ty2 only appears
   * at 0x0ebe, after menu_ty195L.
   */
  public static final int menu_ty1 = 0x7f090e9a;

  public static final int menu_ty101 = 0x7f090e9b;

  public static final int menu_ty102 = 0x7f090e9c;

  public static final int menu_ty11 = 0x7f090e9d;

  public static final int menu_ty111 = 0x7f090e9e;

  public static final int menu_ty112 = 0x7f090e9f;

  public static final int menu_ty113 = 0x7f090ea0;

  public static final int menu_ty121 = 0x7f090ea1;

  public static final int menu_ty122 = 0x7f090ea2;

  public static final int menu_ty131 = 0x7f090ea3;

  public static final int menu_ty132 = 0x7f090ea4;

  public static final int menu_ty133 = 0x7f090ea5;

  public static final int menu_ty141 = 0x7f090ea6;

  public static final int menu_ty142 = 0x7f090ea7;

  public static final int menu_ty143 = 0x7f090ea8;

  public static final int menu_ty144 = 0x7f090ea9;

  public static final int menu_ty151 = 0x7f090eaa;

  public static final int menu_ty152 = 0x7f090eab;

  public static final int menu_ty161 = 0x7f090eac;

  public static final int menu_ty162 = 0x7f090ead;

  public static final int menu_ty171 = 0x7f090eae;

  public static final int menu_ty172 = 0x7f090eaf;

  public static final int menu_ty173 = 0x7f090eb0;

  public static final int menu_ty174 = 0x7f090eb1;

  public static final int menu_ty181 = 0x7f090eb2;

  public static final int menu_ty182 = 0x7f090eb3;

  public static final int menu_ty191 = 0x7f090eb4;

  /**
   * A trailing letter lengthens the shared prefix, so menu_ty191L at 0x0eb5 sits right after
   * menu_ty191 at 0x0eb4 and before menu_ty192 at 0x0eb6. The L and non-L names alternate through
   * menu_ty195L.
   */
  public static final int menu_ty191L = 0x7f090eb5;

  public static final int menu_ty192 = 0x7f090eb6;

  public static final int menu_ty192L = 0x7f090eb7;

  public static final int menu_ty193 = 0x7f090eb8;

  public static final int menu_ty193L = 0x7f090eb9;

  public static final int menu_ty194 = 0x7f090eba;

  public static final int menu_ty194L = 0x7f090ebb;

  public static final int menu_ty195 = 0x7f090ebc;

  public static final int menu_ty195L = 0x7f090ebd;

  /**
   * After "menu_ty", '2' follows every name whose next character is '1'. So all the menu_ty1...
   * names, 0x0e9a to 0x0ebd, come before this 0x0ebe.
   */
  public static final int menu_ty2 = 0x7f090ebe;

  public static final int menu_ty201 = 0x7f090ebf;

  public static final int menu_ty202 = 0x7f090ec0;

  public static final int menu_ty211 = 0x7f090ec1;

  public static final int menu_ty212 = 0x7f090ec2;

  public static final int menu_ty213 = 0x7f090ec3;

  public static final int menu_ty214 = 0x7f090ec4;

  public static final int menu_ty215 = 0x7f090ec5;

  public static final int menu_ty216 = 0x7f090ec6;

  public static final int menu_ty22 = 0x7f090ec7;

  public static final int menu_ty221 = 0x7f090ec8;

  public static final int menu_ty222 = 0x7f090ec9;

  public static final int menu_ty23 = 0x7f090eca;

  public static final int menu_ty24 = 0x7f090ecb;

  public static final int menu_ty3 = 0x7f090ecc;

  public static final int menu_ty31 = 0x7f090ecd;

  public static final int menu_ty32 = 0x7f090ece;

  public static final int menu_ty33 = 0x7f090ecf;

  public static final int menu_ty4 = 0x7f090ed0;

  public static final int menu_ty41 = 0x7f090ed1;

  public static final int menu_ty42 = 0x7f090ed2;

  public static final int menu_ty43 = 0x7f090ed3;

  public static final int menu_ty44 = 0x7f090ed4;

  public static final int menu_ty51 = 0x7f090ed5;

  public static final int menu_ty52 = 0x7f090ed6;

  public static final int menu_ty61 = 0x7f090ed7;

  public static final int menu_ty62 = 0x7f090ed8;

  public static final int menu_ty63 = 0x7f090ed9;

  public static final int menu_ty71 = 0x7f090eda;

  public static final int menu_ty72 = 0x7f090edb;

  public static final int menu_ty73 = 0x7f090edc;

  public static final int menu_ty81 = 0x7f090edd;

  public static final int menu_ty82 = 0x7f090ede;

  public static final int menu_ty83 = 0x7f090edf;

  /**
   * Highest value, with entry index 0x0ee0, or 3808, and 2131300064 as a whole int. Since 3808 −
   * 3338 = 470 and the class has 471 fields, no index in the range is skipped or used twice.
   */
  public static final int menu_ty91 = 0x7f090ee0;
}
