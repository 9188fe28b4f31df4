/*
 * Holds Android resource identifiers for boolean resources, one public static final int per flag,
 * so code can name a flag at compile time and read its true or false value at run time through
 * that identifier. The int itself is never the flag's value; it only serves as the key for the
 * lookup. All 157 fields hold consecutive values from 2131034112 through 2131034268, assigned in
 * ascending character order of the field names. The class has no state or behavior beyond these
 * constants.
 */
package com.android.dazhihui;

/**
 * Final and holding only constants, so no subclass can add or hide identifiers; the class acts
 * purely as a namespace for the bool entries.
 */
public final class R$bool {
  /**
   * A static final int with a literal initializer is a compile-time constant. Java copies it into
   * every class that refers to it, so a changed value reaches those callers only after they are
   * recompiled. It also lets these names appear as switch case labels.
   */
  public static final int HIDDEN_ALL_NEWS = 2131034112;
  
  /**
   * Values climb by exactly one per field in declaration order, so HttpsCheck is 2131034112 plus 1
   * and IS_SUPPORT_HQ_BOTTOM_MORE is 2131034112 plus 2. Callers should compare against the names
   * rather than these literals, since a literal carries no meaning of its own.
   */
  public static final int HttpsCheck = 2131034113;
  
  public static final int IS_SUPPORT_HQ_BOTTOM_MORE = 2131034114;
  
  public static final int LeadScreen = 2131034115;
  
  public static final int NEWSHARESUBSCRIPTION = 2131034116;
  
  public static final int NEW_APPROPRIATENESS = 2131034117;
  
  public static final int SHOW_BACKBTN_ON_LOGINSCREEN = 2131034118;
  
  public static final int SUPPORTBATCHVOTE = 2131034119;
  
  /**
   * An underscore followed by a digit sorts before any letter, because '2' is 50 in character
   * order and 'A' is 65. So SUPPORT_22228_DIALOG comes before SUPPORT_ABBREVIATE_EXPANSION and
   * takes 2131034120, one ahead of it.
   */
  public static final int SUPPORT_22228_DIALOG = 2131034120;
  
  public static final int SUPPORT_ABBREVIATE_EXPANSION = 2131034121;
  
  public static final int SUPPORT_APPEND_PERCENT = 2131034122;
  
  public static final int SUPPORT_BACKGROUND_BLURRY = 2131034123;
  
  public static final int SUPPORT_BJHG_NEW = 2131034124;
  
  public static final int SUPPORT_BJS_NEW_BOND = 2131034125;
  
  public static final int SUPPORT_BJS_NEW_BOND_ENTRUST = 2131034126;
  
  public static final int SUPPORT_BJS_NEW_BOND_ENTRUST_NEGOTIATE = 2131034127;
  
  public static final int SUPPORT_BJ_SO_CONVERTIBLE_BOND = 2131034128;
  
  public static final int SUPPORT_BJ_STOCK_EXCHANGE = 2131034129;
  
  public static final int SUPPORT_BULLETIN = 2131034130;
  
  public static final int SUPPORT_BURYING_POINT = 2131034131;
  
  public static final int SUPPORT_CDR_APPROPRIATENESS = 2131034132;
  
  public static final int SUPPORT_CHUANGYEBAN_STOCK_20200616 = 2131034133;
  
  public static final int SUPPORT_CONVERTIBLE_BOND_NEW_RULE = 2131034134;
  
  public static final int SUPPORT_DATONG_SUOOPRT_PUSH_MESSAGE = 2131034135;
  
  public static final int SUPPORT_DELEGATE_REMEMBER_ACCOUNT_SET = 2131034136;
  
  public static final int SUPPORT_DISPATCH_FIX_AGREEMENT = 2131034137;
  
  public static final int SUPPORT_DISPATCH_HTTP = 2131034138;
  
  public static final int SUPPORT_DXJL = 2131034139;
  
  public static final int SUPPORT_EARMARKEDTEXT_SHOW = 2131034140;
  
  public static final int SUPPORT_EARMARKEDTEXT_SHOW_FOECE_EVERYTIME = 2131034141;
  
  public static final int SUPPORT_ELDER_VERSION = 2131034142;
  
  public static final int SUPPORT_ELECTION_CONTRACT_SIGN = 2131034143;
  
  public static final int SUPPORT_ENCRYPT_PHONE = 2131034144;
  
  public static final int SUPPORT_FUND_FUZZY_MATCH = 2131034145;
  
  public static final int SUPPORT_FUND_SALE_SYSTEM_REBUILD = 2131034146;
  
  public static final int SUPPORT_FUND_VERSION_NEW = 2131034147;
  
  public static final int SUPPORT_FUTURE_PROTOCOL_UI_SHOW = 2131034148;
  
  public static final int SUPPORT_FXJSBKT = 2131034149;
  
  public static final int SUPPORT_GENERAL_ENTRUST_LOF_FUND_DETAILS = 2131034150;
  
  public static final int SUPPORT_GGTOPEN = 2131034151;
  
  public static final int SUPPORT_GGT_VERSION_NEW = 2131034152;
  
  public static final int SUPPORT_GGT_WITH_ETF = 2131034153;
  
  public static final int SUPPORT_HH_STOCK_FAST_TRADE = 2131034154;
  
  public static final int SUPPORT_HQ_CALL_MARKET = 2131034155;
  
  public static final int SUPPORT_HQ_COMMODITY_GUOJI = 2131034156;
  
  public static final int SUPPORT_HQ_TECHNOLOGY = 2131034157;
  
  public static final int SUPPORT_HUI_SOU = 2131034158;
  
  public static final int SUPPORT_IMPORTANT_REMINDER = 2131034159;
  
  public static final int SUPPORT_INFRASTRUCTURE_REITS = 2131034160;
  
  public static final int SUPPORT_JIUZHOU_PUSH = 2131034161;
  
  public static final int SUPPORT_KCBKZZ_TIP = 2131034162;
  
  public static final int SUPPORT_LIANCHU_LOGIN = 2131034163;
  
  public static final int SUPPORT_LIST_SWITCH = 2131034164;
  
  public static final int SUPPORT_LOF_FUND_DETAILS = 2131034165;
  
  public static final int SUPPORT_LOGIN_MSG_SEPARATE = 2131034166;
  
  public static final int SUPPORT_MARGIN = 2131034167;
  
  public static final int SUPPORT_MARGIN_BJ = 2131034168;
  
  public static final int SUPPORT_MARGIN_CAPITAL_HOME_SHOW_JZC = 2131034169;
  
  public static final int SUPPORT_MARGIN_NEWSTOCK = 2131034170;
  
  public static final int SUPPORT_MARGIN_NEW_CONVERTIBLE_BOND = 2131034171;
  
  public static final int SUPPORT_MARKET_INDEX_OPTION = 2131034172;
  
  public static final int SUPPORT_MARKET_NEW_STYLE = 2131034173;
  
  public static final int SUPPORT_MARKET_PRICE_GET_COUNT = 2131034174;
  
  public static final int SUPPORT_MINE_TAB = 2131034175;
  
  public static final int SUPPORT_MOBILE_LOG_OFF = 2131034176;
  
  public static final int SUPPORT_NATIONAL_DEBT = 2131034177;
  
  public static final int SUPPORT_NATIONAL_DEBT_POSITION = 2131034178;
  
  public static final int SUPPORT_NEWS = 2131034179;
  
  public static final int SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE = 2131034180;
  
  public static final int SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE_20180501 = 2131034181;
  
  public static final int SUPPORT_NEW_BLOCK_ENTRUST = 2131034182;
  
  public static final int SUPPORT_NEW_MARKET = 2131034183;
  
  public static final int SUPPORT_NEW_NEWSTOCK = 2131034184;
  
  public static final int SUPPORT_NEW_THREE = 2131034185;
  
  public static final int SUPPORT_NEW_THREE_BAN = 2131034186;
  
  /**
   * A name that extends another name sorts right after it. SUPPORT_NEW_THREE is 2131034185, so
   * SUPPORT_NEW_THREE_BAN follows with 2131034186, just before SUPPORT_NORTHERN_SYNDROME_FIFTY.
   */
  public static final int SUPPORT_NORTHERN_SYNDROME_FIFTY = 2131034187;
  
  public static final int SUPPORT_ONLINE_VOTE_HOME = 2131034188;
  
  public static final int SUPPORT_PUSH_NEWSTOCK = 2131034189;
  
  public static final int SUPPORT_PWD_SAFE_KEYBOARD = 2131034190;
  
  public static final int SUPPORT_RANDOM_KEYBOARD = 2131034191;
  
  public static final int SUPPORT_REQUEST_PERMISSION_NEW_STYLE = 2131034192;
  
  public static final int SUPPORT_RISK_TEST = 2131034193;
  
  public static final int SUPPORT_SANBAN_CONSTITUENT_STOCKS_FROM_JSON = 2131034194;
  
  public static final int SUPPORT_SCAN_MODE_MODIFY = 2131034195;
  
  public static final int SUPPORT_SHOW_NEW_STOCK_RISK_TIPS = 2131034196;
  
  public static final int SUPPORT_SH_RATE_BOND_REBUILD = 2131034197;
  
  public static final int SUPPORT_SH_SZ_REGISTRATION_SYSTEM = 2131034198;
  
  public static final int SUPPORT_SM_NEW_STYLE = 2131034199;
  
  public static final int SUPPORT_STANDARD_PROTOCOL_BROWSE_MODE = 2131034200;
  
  public static final int SUPPORT_STANDARD_PROTOCOL_SHOW = 2131034201;
  
  public static final int SUPPORT_STOCKOPTION = 2131034202;
  
  public static final int SUPPORT_STOCK_OPTION_HIDE_CAPITAL = 2131034203;
  
  public static final int SUPPORT_STOCK_OPTION_HORIZONTAL_SCREEN = 2131034204;
  
  public static final int SUPPORT_SYNC_CLEAR_ACCOUNT_WHEN_EXIT = 2131034205;
  
  public static final int SUPPORT_TECHNOLOGY = 2131034206;
  
  public static final int SUPPORT_TECHNOLOGY_QUERY = 2131034207;
  
  public static final int SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST = 2131034208;
  
  public static final int SUPPORT_THREEMARKET_STOCK_20200107 = 2131034209;
  
  public static final int SUPPORT_THREE_TRADE_CONVENIENT = 2131034210;
  
  public static final int SUPPORT_TRADELOGIN_YZFS = 2131034211;
  
  public static final int SUPPORT_TRADEMAIN_FUNCTIONS_EDITABLE = 2131034212;
  
  public static final int SUPPORT_TRADE_AGREEDREPURCHASE = 2131034213;
  
  public static final int SUPPORT_TRADE_CASHBAO = 2131034214;
  
  public static final int SUPPORT_TRADE_GGT = 2131034215;
  
  public static final int SUPPORT_TRADE_IFUND = 2131034216;
  
  public static final int SUPPORT_TRADE_NEWSTOCK = 2131034217;
  
  public static final int SUPPORT_TRADE_NEW_CONVERTIBLE_BOND = 2131034218;
  
  public static final int SUPPORT_TRADE_OFFERREPURCHASE = 2131034219;
  
  public static final int SUPPORT_TRADE_OPENFUND = 2131034220;
  
  public static final int SUPPORT_TRADE_OTC = 2131034221;
  
  public static final int SUPPORT_TRADE_SGT = 2131034222;
  
  public static final int SUPPORT_TSZLBKT = 2131034223;
  
  public static final int SUPPORT_VOTE_NEW_SCREEN = 2131034224;
  
  public static final int SUPPORT_XZ_STOCK_EXCHANGE = 2131034225;
  
  /**
   * Although it is written with a double underscore, this entry still falls after
   * SUPPORT_XZ_STOCK_EXCHANGE, because '_' is 95 and 'X' is 88 in character order. That places it
   * last among the SUPPORT names, at 2131034226.
   */
  public static final int SUPPORT__FUND_NEW_INTERFACE = 2131034226;
  
  /**
   * 'T' follows 'S', so both TradeYZZZ entries come after every SUPPORT name, taking 2131034227
   * and 2131034228. Their names differ only in the middle segment, and "PT" sorts before "RZRQ".
   */
  public static final int TradeYZZZ_PT_PlusVisiblity = 2131034227;
  
  public static final int TradeYZZZ_RZRQ_PlusVisiblity = 2131034228;
  
  /**
   * Names starting with a lowercase letter begin here, because every uppercase letter precedes
   * every lowercase one in character order. That makes abc_action_bar_embed_tabs entry 117
   * counting from zero, so its value is 2131034112 + 117 = 2131034229.
   */
  public static final int abc_action_bar_embed_tabs = 2131034229;
  
  public static final int abc_config_actionMenuItemAllCaps = 2131034230;
  
  public static final int common_json_test = 2131034231;
  
  public static final int default_circle_indicator_centered = 2131034232;
  
  public static final int default_circle_indicator_snap = 2131034233;
  
  /**
   * The three enable_system_..._default entries sort by their middle word, alarm, then foreground,
   * then job. They therefore take 2131034234, 2131034235 and 2131034236 in that order.
   */
  public static final int enable_system_alarm_service_default = 2131034234;
  
  public static final int enable_system_foreground_service_default = 2131034235;
  
  public static final int enable_system_job_service_default = 2131034236;
  
  /**
   * Lowercase 'h' sorts after 'e' and before 'i', so hasGgt and header_ChangeLook fall between the
   * enable_system entries and the long run of names starting with "is". In that run, case still
   * matters within each name, which is why isHaiTongMode precedes isLogMsgToLocal.
   */
  public static final int hasGgt = 2131034237;
  
  public static final int header_ChangeLook = 2131034238;
  
  public static final int isHaiTongMode = 2131034239;
  
  public static final int isLogMsgToLocal = 2131034240;
  
  public static final int isNewGgtHq = 2131034241;
  
  public static final int isSelfGrouping = 2131034242;
  
  public static final int isSelfStockSynchronization = 2131034243;
  
  public static final int isStaticHomePage = 2131034244;
  
  public static final int isSupportGdr = 2131034245;
  
  public static final int isSupportInvestmentSecretaryPush = 2131034246;
  
  public static final int isSupportNewPush = 2131034247;
  
  public static final int isSupportNewStockFirstOpenPush = 2131034248;
  
  public static final int isSupportNewTipsPush = 2131034249;
  
  public static final int isSupportNewsDistribute = 2131034250;
  
  public static final int isSupportOfflinePush = 2131034251;
  
  public static final int isSupportPublicNewsPush = 2131034252;
  
  public static final int isSupportSelfTransactionPush = 2131034253;
  
  public static final int isSupportServicePush = 2131034254;
  
  public static final int isSupportStockWarnPush = 2131034255;
  
  public static final int isSupportSyncSelectedStks = 2131034256;
  
  public static final int isSupportSystemNewsPush = 2131034257;
  
  public static final int isSupportSzy = 2131034258;
  
  public static final int isSupportTradingAssistantPush = 2131034259;
  
  public static final int isSupportYoupin = 2131034260;
  
  /**
   * isXiangcaiSelfStockMode closes the "is" run at 2131034261, since 'X' is the highest capital
   * letter after "is" among these names. The following mtrl_btn_textappearance_all_caps then opens
   * the 'm' names at 2131034262.
   */
  public static final int isXiangcaiSelfStockMode = 2131034261;
  
  public static final int mtrl_btn_textappearance_all_caps = 2131034262;
  
  public static final int sercrity_poricy = 2131034263;
  
  public static final int supportGeerSmTradeFlag = 2131034264;
  
  public static final int supportNewTradeFlag = 2131034265;
  
  public static final int supportXiaoleiSmTradeFlag = 2131034266;
  
  /**
   * The entry named test sorts after supportXiaoleiSmTradeFlag because 't' follows 's'. It takes
   * 2131034267 and sits one below the final value in the table.
   */
  public static final int test = 2131034267;
  
  /**
   * This is the last constant, 2131034112 + 156 = 2131034268. The table therefore spans 157
   * identifiers with no gaps, matching the count of fields from HIDDEN_ALL_NEWS down to here.
   */
  public static final int workmanager_test_configuration = 2131034268;
  
  /**
   * The constructor is private, so no instance of the class is ever created; every use reads a
   * static field through the class name.
   */
  private R$bool() {}
}
