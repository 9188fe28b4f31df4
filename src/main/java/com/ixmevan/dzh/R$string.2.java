/*
 * Maps string resource names to int ids held as compile-time constants, so code can name a string
 * by field while Android resource lookups such as Resources.getString take the number. The class
 * has no methods and no mutable state, and needs no call order; its fields are only read. Ids rise
 * by one per field, in strict ASCII order of the field names. Each field holds only an int id, and
 * the string text it selects is not stored in this class.
 */
package com.ixmevan.dzh;

// This file shows one part of the R$string resource-id class. It holds string resource ids
// from SystemSettingMenu_SelectHost through bbs_read_name_dialog_provision.
public final class R$string {
    /**
     * The first id here, 0x7f0f0271, follows the usual Android resource-id layout: a 0x7f package
     * byte, a 0x0f type byte and a 16-bit entry index of 0x0271. Every later field here shares the
     * 0x7f0f prefix, so only the low 16 bits change from field to field.
     */
    public static final int SystemSettingMenu_SelectHost = 0x7f0f0271;
    /**
     * Java treats a static final int with a constant initialiser as a constant variable and copies
     * 0x7f0f0272 into each class that reads it at compile time. A changed value here reaches those
     * callers only when they are recompiled.
     */
    public static final int SystemSettingMenu_SelfStockBgAnimate = 0x7f0f0272;
    public static final int SystemSettingMenu_SelfStockHighLight = 0x7f0f0273;
    public static final int SystemSettingMenu_SelfStockPlusMinusTip = 0x7f0f0274;
    public static final int SystemSettingMenu_SelfStockShowBrowser = 0x7f0f0275;
    public static final int SystemSettingMenu_SelfStockShowHold = 0x7f0f0276;
    public static final int SystemSettingMenu_ServiceAgreementAndPrivacyPolicy = 0x7f0f0277;
    public static final int SystemSettingMenu_Setting_server_Url = 0x7f0f0278;
    public static final int SystemSettingMenu_Synchronous = 0x7f0f0279;
    public static final int SystemSettingMenu_SystemManage = 0x7f0f027a;
    public static final int SystemSettingMenu_SystemPermissionList = 0x7f0f027b;
    public static final int SystemSettingMenu_SystemPowerCancel = 0x7f0f027c;
    public static final int SystemSettingMenu_TELAccount = 0x7f0f027d;
    /**
     * SystemSettingSecondMenu_ names follow every SystemSettingMenu_ name because 'S' (0x53) is
     * above 'M' (0x4D) at the first differing character. The run therefore moves on to this group
     * at 0x7f0f027e.
     */
    public static final int SystemSettingSecondMenu_InfoSystemPulicity = 0x7f0f027e;
    /**
     * A name that extends another name as a prefix sorts right after it. The base name takes
     * 0x7f0f027e and this _url variant takes 0x7f0f027f. The field is only an id, and no URL text
     * is held in this class.
     */
    public static final int SystemSettingSecondMenu_InfoSystemPulicity_url = 0x7f0f027f;
    public static final int SystemSettingSecondMenu_StandardCommissionPulicity = 0x7f0f0280;
    public static final int SystemSettingSecondMenu_StandardCommissionPulicity_url = 0x7f0f0281;
    /**
     * All-capital names are not grouped apart from the others. TRADE_ sorts before Technology
     * because 'R' (0x52) is below 'e' (0x65) in ASCII. This id, 0x7f0f0282, therefore sits between
     * the SystemSettingSecondMenu_ ids and the TechnologyBoardSearchMenu_ ids.
     */
    public static final int TRADE_NEW_STOCK_ANALYSE_URL = 0x7f0f0282;
    public static final int TechnologyBoardSearchMenu_CHEDAN = 0x7f0f0283;
    public static final int TechnologyBoardSearchMenu_CHICANG = 0x7f0f0284;
    public static final int TechnologyBoardSearchMenu_DRCJ = 0x7f0f0285;
    public static final int TechnologyBoardSearchMenu_DRWT = 0x7f0f0286;
    public static final int TechnologyBoardSearchMenu_LSCJ = 0x7f0f0287;
    public static final int TechnologyBoardSearchMenu_LSWT = 0x7f0f0288;
    public static final int TechnologyBoardTradeMenu_BUY = 0x7f0f0289;
    public static final int TechnologyBoardTradeMenu_PTMC = 0x7f0f028a;
    public static final int TechnologyBoardTradeMenu_PTMR = 0x7f0f028b;
    public static final int TechnologyBoardTradeMenu_SELL = 0x7f0f028c;
    /**
     * The ThreeTradeMenu_ names form one contiguous block from 0x7f0f028d to 0x7f0f02b0. That is
     * 0x2b0 - 0x28d + 1 = 36 ids, one for each field in the group.
     */
    public static final int ThreeTradeMenu_CCCX = 0x7f0f028d;
    public static final int ThreeTradeMenu_CJCX = 0x7f0f028e;
    public static final int ThreeTradeMenu_CJQRMC = 0x7f0f028f;
    public static final int ThreeTradeMenu_CJQRMR = 0x7f0f0290;
    public static final int ThreeTradeMenu_DJMC = 0x7f0f0291;
    public static final int ThreeTradeMenu_DJMR = 0x7f0f0292;
    public static final int ThreeTradeMenu_DJSBHQ = 0x7f0f0293;
    public static final int ThreeTradeMenu_DRCJ = 0x7f0f0294;
    public static final int ThreeTradeMenu_DRCX = 0x7f0f0295;
    public static final int ThreeTradeMenu_DRWT = 0x7f0f0296;
    public static final int ThreeTradeMenu_DRXJCX = 0x7f0f0297;
    public static final int ThreeTradeMenu_DRZQCX = 0x7f0f0298;
    public static final int ThreeTradeMenu_DZMC = 0x7f0f0299;
    public static final int ThreeTradeMenu_DZMR = 0x7f0f029a;
    public static final int ThreeTradeMenu_HBCJQRMC = 0x7f0f029b;
    public static final int ThreeTradeMenu_HBCJQRMR = 0x7f0f029c;
    public static final int ThreeTradeMenu_JGD = 0x7f0f029d;
    public static final int ThreeTradeMenu_KJYZQCX = 0x7f0f029e;
    public static final int ThreeTradeMenu_LSCJ = 0x7f0f029f;
    public static final int ThreeTradeMenu_LSCX = 0x7f0f02a0;
    public static final int ThreeTradeMenu_LSWT = 0x7f0f02a1;
    public static final int ThreeTradeMenu_LSXJCX = 0x7f0f02a2;
    public static final int ThreeTradeMenu_LSZQCX = 0x7f0f02a3;
    public static final int ThreeTradeMenu_PHCX = 0x7f0f02a4;
    public static final int ThreeTradeMenu_TZZKJYSX = 0x7f0f02a5;
    public static final int ThreeTradeMenu_TZZXXCX = 0x7f0f02a6;
    public static final int ThreeTradeMenu_WTCD = 0x7f0f02a7;
    public static final int ThreeTradeMenu_XGSGXJ = 0x7f0f02a8;
    public static final int ThreeTradeMenu_XJJG = 0x7f0f02a9;
    public static final int ThreeTradeMenu_XJMC = 0x7f0f02aa;
    public static final int ThreeTradeMenu_XJMR = 0x7f0f02ab;
    public static final int ThreeTradeMenu_YXGBJZR = 0x7f0f02ac;
    public static final int ThreeTradeMenu_YYJC = 0x7f0f02ad;
    public static final int ThreeTradeMenu_YYSB = 0x7f0f02ae;
    public static final int ThreeTradeMenu_YYSG = 0x7f0f02af;
    public static final int ThreeTradeMenu_ZQCX = 0x7f0f02b0;
    /**
     * ThreeTradeShareBatchPurchaseMenu_ comes before ThreeTradeSharePurchaseMenu_ because 'B'
     * (0x42) is below 'P' (0x50) where the names first differ. This field gets 0x7f0f02b1, and the
     * Purchase names start at 0x7f0f02b2.
     */
    public static final int ThreeTradeShareBatchPurchaseMenu_GKFXXJ = 0x7f0f02b1;
    public static final int ThreeTradeSharePurchaseMenu_CX = 0x7f0f02b2;
    public static final int ThreeTradeSharePurchaseMenu_GKFXSG = 0x7f0f02b3;
    public static final int ThreeTradeSharePurchaseMenu_SG = 0x7f0f02b4;
    public static final int ThreeTradeSharePurchaseMenu_XJ = 0x7f0f02b5;
    public static final int TradeAppropriatenessMenu_FXBPPQRS = 0x7f0f02b6;
    public static final int TradeAppropriatenessMenu_FXCSNLPC = 0x7f0f02b7;
    public static final int TradeAppropriatenessMenu_FXDJDZB = 0x7f0f02b8;
    public static final int TradeAppropriatenessMenu_FXXXCX = 0x7f0f02b9;
    public static final int TradeAppropriatenessMenu_KHXXCSXG = 0x7f0f02ba;
    /**
     * Names are compared character by character. TradeAppropriatenessMenu_ and
     * TradeAuthenticationPass first differ at 'p' versus 'u', so this field comes after the whole
     * Appropriateness group, at 0x7f0f02bb.
     */
    public static final int TradeAuthenticationPass = 0x7f0f02bb;
    public static final int TradeHeaderMenu_DZD_tip = 0x7f0f02bc;
    public static final int TradeHeaderMenu_Main = 0x7f0f02bd;
    public static final int TradeHeaderMenu_NewStock = 0x7f0f02be;
    public static final int TradeHeaderMenu_OpenFund = 0x7f0f02bf;
    public static final int TradeHeaderMenu_XGSG_tip = 0x7f0f02c0;
    /**
     * TradeMenuCommonCategory_ precedes TradeMenuCommon_ because at the first difference 'C'
     * (0x43) is below '_' (0x5F). The two Category ids, 0x7f0f02c1 and 0x7f0f02c2, therefore come
     * before TradeMenuCommon_Buy at 0x7f0f02c3.
     */
    public static final int TradeMenuCommonCategory_Limitsset = 0x7f0f02c1;
    public static final int TradeMenuCommonCategory_Revisepasswords = 0x7f0f02c2;
    public static final int TradeMenuCommon_Buy = 0x7f0f02c3;
    public static final int TradeMenuCommon_Cancel = 0x7f0f02c4;
    public static final int TradeMenuCommon_Cashbao = 0x7f0f02c5;
    /**
     * The ending _DRCJ also appears in TechnologyBoardSearchMenu_DRCJ and ThreeTradeMenu_DRCJ, yet
     * this id is 0x7f0f02c6 while those are 0x7f0f0285 and 0x7f0f0294. The full field name, not
     * the shared ending, selects the id.
     */
    public static final int TradeMenuCommon_DRCJ = 0x7f0f02c6;
    public static final int TradeMenuCommon_DRCX = 0x7f0f02c7;
    public static final int TradeMenuCommon_DRWT = 0x7f0f02c8;
    public static final int TradeMenuCommon_Gznhg = 0x7f0f02c9;
    public static final int TradeMenuCommon_Hold = 0x7f0f02ca;
    public static final int TradeMenuCommon_JGD = 0x7f0f02cb;
    public static final int TradeMenuCommon_LSCX = 0x7f0f02cc;
    public static final int TradeMenuCommon_MarginMenuCommon_More = 0x7f0f02cd;
    public static final int TradeMenuCommon_NewStockBond = 0x7f0f02ce;
    public static final int TradeMenuCommon_Query = 0x7f0f02cf;
    public static final int TradeMenuCommon_Sell = 0x7f0f02d0;
    public static final int TradeMenuCommon_TechnologyTrade = 0x7f0f02d1;
    public static final int TradeMenuCommon_ZJLS = 0x7f0f02d2;
    /**
     * TradeMenuMainId1 to TradeMenuMainId5 take 0x7f0f02d3 to 0x7f0f02d7. The trailing digit only
     * orders these names among themselves and is not added into the id.
     */
    public static final int TradeMenuMainId1 = 0x7f0f02d3;
    public static final int TradeMenuMainId2 = 0x7f0f02d4;
    public static final int TradeMenuMainId3 = 0x7f0f02d5;
    public static final int TradeMenuMainId4 = 0x7f0f02d6;
    public static final int TradeMenuMainId5 = 0x7f0f02d7;
    /**
     * TradeMenu_ names come after TradeMenuMainId because 'M' (0x4D) is below '_' (0x5F). The
     * underscore group therefore starts here, at 0x7f0f02d8.
     */
    public static final int TradeMenu_AccountStatement = 0x7f0f02d8;
    public static final int TradeMenu_AgreedRepurchase = 0x7f0f02d9;
    public static final int TradeMenu_Appropriateness = 0x7f0f02da;
    public static final int TradeMenu_BJS_NewStock = 0x7f0f02db;
    public static final int TradeMenu_BjsOtherTrade = 0x7f0f02dc;
    public static final int TradeMenu_BlockTrade = 0x7f0f02dd;
    public static final int TradeMenu_BondBusiness = 0x7f0f02de;
    public static final int TradeMenu_BussinessHanding = 0x7f0f02df;
    public static final int TradeMenu_CDR = 0x7f0f02e0;
    public static final int TradeMenu_CashBao = 0x7f0f02e1;
    public static final int TradeMenu_CertManager = 0x7f0f02e2;
    public static final int TradeMenu_ChuangBoard = 0x7f0f02e3;
    public static final int TradeMenu_ComprehensiveQuery = 0x7f0f02e4;
    public static final int TradeMenu_Condition_Sheet = 0x7f0f02e5;
    public static final int TradeMenu_ConvertibleBond = 0x7f0f02e6;
    public static final int TradeMenu_DelistingBoardClose = 0x7f0f02e7;
    public static final int TradeMenu_DelistingBoardOpen = 0x7f0f02e8;
    public static final int TradeMenu_ETFFund = 0x7f0f02e9;
    public static final int TradeMenu_ElectronContract = 0x7f0f02ea;
    public static final int TradeMenu_ElectronSign = 0x7f0f02eb;
    public static final int TradeMenu_ElectronicAgreement = 0x7f0f02ec;
    public static final int TradeMenu_Financial = 0x7f0f02ed;
    public static final int TradeMenu_FinancialAgreement = 0x7f0f02ee;
    public static final int TradeMenu_FinancialMall = 0x7f0f02ef;
    public static final int TradeMenu_GgtTrade = 0x7f0f02f0;
    public static final int TradeMenu_HSMarketOpen = 0x7f0f02f1;
    public static final int TradeMenu_IFund = 0x7f0f02f2;
    public static final int TradeMenu_IFundBranch = 0x7f0f02f3;
    public static final int TradeMenu_Independent = 0x7f0f02f4;
    public static final int TradeMenu_LOFFund = 0x7f0f02f5;
    public static final int TradeMenu_MarginMenu_Edit = 0x7f0f02f6;
    public static final int TradeMenu_MatchBusiness = 0x7f0f02f7;
    public static final int TradeMenu_MoneyFund = 0x7f0f02f8;
    public static final int TradeMenu_More = 0x7f0f02f9;
    public static final int TradeMenu_NationalDebtReverseRepurchase = 0x7f0f02fa;
    public static final int TradeMenu_NewBondBusiness = 0x7f0f02fb;
    public static final int TradeMenu_NewRobot = 0x7f0f02fc;
    public static final int TradeMenu_OfferRepurchase = 0x7f0f02fd;
    public static final int TradeMenu_OpenFund = 0x7f0f02fe;
    public static final int TradeMenu_Otc = 0x7f0f02ff;
    public static final int TradeMenu_Other = 0x7f0f0300;
    public static final int TradeMenu_REITsBoardOpen = 0x7f0f0301;
    public static final int TradeMenu_REITs_Fund = 0x7f0f0302;
    public static final int TradeMenu_RiskAlertBoardCancel = 0x7f0f0303;
    public static final int TradeMenu_RiskAlertBoardClose = 0x7f0f0304;
    public static final int TradeMenu_RiskAlertBoardOpen = 0x7f0f0305;
    public static final int TradeMenu_SetPlan = 0x7f0f0306;
    public static final int TradeMenu_SgtTrade = 0x7f0f0307;
    public static final int TradeMenu_SpecialStockManager = 0x7f0f0308;
    public static final int TradeMenu_StructuredFund = 0x7f0f0309;
    public static final int TradeMenu_TechnologyBoard = 0x7f0f030a;
    public static final int TradeMenu_TechnologyOpen = 0x7f0f030b;
    public static final int TradeMenu_TechnologyTrade = 0x7f0f030c;
    public static final int TradeMenu_TenderOffer = 0x7f0f030d;
    public static final int TradeMenu_ThreeTrade = 0x7f0f030e;
    public static final int TradeMenu_Trade_Setting = 0x7f0f030f;
    /**
     * The _Result name again sorts directly after its prefix. TradeMenu_VoteShareholderMeeting is
     * 0x7f0f0310, and this field is 0x7f0f0311.
     */
    public static final int TradeMenu_VoteShareholderMeeting = 0x7f0f0310;
    public static final int TradeMenu_VoteShareholderMeeting_Result = 0x7f0f0311;
    public static final int TradeMenu_WEIXIN_PALM_HALL = 0x7f0f0312;
    public static final int TradeMenu_Warrant = 0x7f0f0313;
    public static final int TradeMenu_XWR = 0x7f0f0314;
    public static final int TradeMenu_advance_payment = 0x7f0f0315;
    /**
     * A _tip ending also sorts straight after its base name, so TradeMenu_advance_payment
     * (0x7f0f0315) and this field (0x7f0f0316) are adjacent. The lowercase 'a' in advance places
     * both after every capitalised TradeMenu_ name, the last of which is TradeMenu_XWR at
     * 0x7f0f0314.
     */
    public static final int TradeMenu_advance_payment_tip = 0x7f0f0316;
    /**
     * TradeNewRobotMenu_ names are separate entries from TradeMenu_NewRobot. They sort after every
     * TradeMenu_ name because 'N' is above 'M', and they start at 0x7f0f0317, while
     * TradeMenu_NewRobot holds 0x7f0f02fc.
     */
    public static final int TradeNewRobotMenu_Cancel = 0x7f0f0317;
    public static final int TradeNewRobotMenu_Detail = 0x7f0f0318;
    public static final int TradeNewRobotMenu_PayBill = 0x7f0f0319;
    public static final int TradeQueryMenu_BulkMarketInquiry = 0x7f0f031a;
    public static final int TradeQueryMenu_CJCX = 0x7f0f031b;
    public static final int TradeQueryMenu_DRCJ = 0x7f0f031c;
    public static final int TradeQueryMenu_DRCX = 0x7f0f031d;
    public static final int TradeQueryMenu_DRWT = 0x7f0f031e;
    /**
     * Within TradeQueryMenu_ the order goes DRWT, DZD, then DealPurchase, because 'R' (0x52) is
     * below 'Z' (0x5A), which is below 'e' (0x65). That gives 0x7f0f031e, 0x7f0f031f and
     * 0x7f0f0320.
     */
    public static final int TradeQueryMenu_DZD = 0x7f0f031f;
    public static final int TradeQueryMenu_DealPurchase = 0x7f0f0320;
    public static final int TradeQueryMenu_DealSell = 0x7f0f0321;
    public static final int TradeQueryMenu_DelegatedQuery = 0x7f0f0322;
    public static final int TradeQueryMenu_EntrustmentCancellation = 0x7f0f0323;
    public static final int TradeQueryMenu_FixedPurchase = 0x7f0f0324;
    public static final int TradeQueryMenu_FixedSell = 0x7f0f0325;
    public static final int TradeQueryMenu_GDZL = 0x7f0f0326;
    public static final int TradeQueryMenu_IntentionPurchase = 0x7f0f0327;
    public static final int TradeQueryMenu_IntentionSell = 0x7f0f0328;
    public static final int TradeQueryMenu_JGD = 0x7f0f0329;
    public static final int TradeQueryMenu_LSCJ = 0x7f0f032a;
    public static final int TradeQueryMenu_LSCX = 0x7f0f032b;
    public static final int TradeQueryMenu_LSWT = 0x7f0f032c;
    public static final int TradeQueryMenu_OpenPermission = 0x7f0f032d;
    public static final int TradeQueryMenu_PH = 0x7f0f032e;
    public static final int TradeQueryMenu_PairedBuy = 0x7f0f032f;
    public static final int TradeQueryMenu_PairedSelling = 0x7f0f0330;
    public static final int TradeQueryMenu_QUERY_PH = 0x7f0f0331;
    public static final int TradeQueryMenu_QUERY_ZQ = 0x7f0f0332;
    public static final int TradeQueryMenu_WDQHGCX = 0x7f0f0333;
    public static final int TradeQueryMenu_WTCX = 0x7f0f0334;
    public static final int TradeQueryMenu_ZJLS = 0x7f0f0335;
    public static final int TradeQueryMenu_ZQ = 0x7f0f0336;
    /**
     * TradeRightSet sorts after every TradeQueryMenu_ name because 'R' follows 'Q'. It lands at
     * 0x7f0f0337, between the query block and the TradeStockMoreMenu_ block.
     */
    public static final int TradeRightSet = 0x7f0f0337;
    public static final int TradeStockMoreMenu_BookOfFunds = 0x7f0f0338;
    public static final int TradeStockMoreMenu_ChangeAccount = 0x7f0f0339;
    public static final int TradeStockMoreMenu_ChangeAuthenticationPassword = 0x7f0f033a;
    public static final int TradeStockMoreMenu_ChangeCommunicationPassword = 0x7f0f033b;
    public static final int TradeStockMoreMenu_ChangeFundPassword = 0x7f0f033c;
    public static final int TradeStockMoreMenu_ChangeTradePassword = 0x7f0f033d;
    public static final int TradeStockMoreMenu_ExitTrade = 0x7f0f033e;
    public static final int TradeStockMoreMenu_LastLogin = 0x7f0f033f;
    public static final int TradeStockMoreMenu_ModifyPhoneNum = 0x7f0f0340;
    public static final int TradeStockMoreMenu_ProtectorForm = 0x7f0f0341;
    public static final int TradeStockMoreMenu_RestrictedShareholderReductionLimit = 0x7f0f0342;
    public static final int TradeStockMoreMenu_SecuritySetting = 0x7f0f0343;
    public static final int TradeStockMoreMenu_Transfer = 0x7f0f0344;
    /**
     * Trade_Common and Trade_Margin follow all TradeStockMoreMenu_ ids because '_' is above every
     * capital letter. From the first entry index, 0x271, to this one, 0x345, is 212 steps of one.
     */
    public static final int Trade_Common = 0x7f0f0345;
    public static final int Trade_Margin = 0x7f0f0346;
    /**
     * Holds only the id of a string resource. Any address or JSON text in that string is not
     * present in this class; it is read by passing this id to a resource lookup.
     */
    public static final int URL_NEWS_TITLE_JSON = 0x7f0f0347;
    public static final int URL_NEWS_TITLE_JSON_NEW = 0x7f0f0348;
    public static final int VerCodeFormatError = 0x7f0f0349;
    public static final int VoteShareholderMeeting_KTPYA = 0x7f0f034a;
    public static final int VoteShareholderMeeting_QBYA = 0x7f0f034b;
    /**
     * Vote_DRTP and Vote_LSTP follow the VoteShareholderMeeting_ names because 'S' (0x53) is below
     * '_' (0x5F). They take 0x7f0f034c and 0x7f0f034d.
     */
    public static final int Vote_DRTP = 0x7f0f034c;
    public static final int Vote_LSTP = 0x7f0f034d;
    /**
     * WEIBOKEY and WXAPPID hold ints like every other field here. Any string value for them is
     * kept in the resources and reached through 0x7f0f034e and 0x7f0f034f.
     */
    public static final int WEIBOKEY = 0x7f0f034e;
    public static final int WXAPPID = 0x7f0f034f;
    public static final int XGSG_JSON = 0x7f0f0350;
    public static final int XWRMenu_BCZY = 0x7f0f0351;
    public static final int XWRMenu_BDZQCX = 0x7f0f0352;
    public static final int XWRMenu_DRRZSQCX = 0x7f0f0353;
    public static final int XWRMenu_EDXXCX = 0x7f0f0354;
    public static final int XWRMenu_GHSQ = 0x7f0f0355;
    public static final int XWRMenu_PZXXCX = 0x7f0f0356;
    public static final int XWRMenu_RZHYCX = 0x7f0f0357;
    public static final int XWRMenu_YLJRZHYCX = 0x7f0f0358;
    public static final int XWRMenu_ZXSX = 0x7f0f0359;
    public static final int XWRMenu_ZYMXCX = 0x7f0f035a;
    public static final int XWRMenu_ZYRZ = 0x7f0f035b;
    public static final int YZM_HZ = 0x7f0f035c;
    public static final int YZM_ID = 0x7f0f035d;
    public static final int ZDP_URL = 0x7f0f035e;
    /**
     * Names starting with '_' sort after all capitalised names such as ZDP_URL and before all
     * lowercase ones, since '_' (0x5F) lies between 'Z' (0x5A) and 'a' (0x61). The three
     * underscore ids are 0x7f0f035f to 0x7f0f0361.
     */
    public static final int _fu = 0x7f0f035f;
    public static final int _ping = 0x7f0f0360;
    public static final int _sheng = 0x7f0f0361;
    /**
     * The lowercase block starts here at 0x7f0f0362. The abc_ names sort together by their shared
     * prefix and run to 0x7f0f037c, which is 27 ids.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0362;
    public static final int abc_action_bar_up_description = 0x7f0f0363;
    public static final int abc_action_menu_overflow_description = 0x7f0f0364;
    public static final int abc_action_mode_done = 0x7f0f0365;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0366;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0367;
    public static final int abc_capital_off = 0x7f0f0368;
    public static final int abc_capital_on = 0x7f0f0369;
    /**
     * The abc_menu_*_shortcut_label entries are ordered by the middle word, alt through sym,
     * giving 0x7f0f036a to 0x7f0f0372. abc_prepend_shortcut_label follows at 0x7f0f0373 because
     * 'p' is above 'm'.
     */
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
     * aboutWap comes after abc_toolbar_collapse_description because 'o' follows 'c' at the third
     * character. The capital W only affects comparisons further along the name, where its ASCII
     * code is below every lowercase letter.
     */
    public static final int aboutWap = 0x7f0f037d;
    public static final int ac_enterroom_failed = 0x7f0f037e;
    public static final int ac_lggin_failed = 0x7f0f037f;
    public static final int ac_networkcheck = 0x7f0f0380;
    public static final int ac_returncode_bussiness = 0x7f0f0381;
    public static final int ac_returncode_disconnect = 0x7f0f0382;
    public static final int ac_returncode_offline = 0x7f0f0383;
    public static final int ac_returncode_requestcancel = 0x7f0f0384;
    public static final int ac_returncode_requestrefuse = 0x7f0f0385;
    public static final int ac_returncode_timeout = 0x7f0f0386;
    public static final int ac_serverlink_close = 0x7f0f0387;
    public static final int ac_session_end = 0x7f0f0388;
    public static final int ac_sessioning_reqite = 0x7f0f0389;
    public static final int ac_user_offline = 0x7f0f038a;
    public static final int account_log_off_content = 0x7f0f038b;
    public static final int accumulate = 0x7f0f038c;
    public static final int acountfind = 0x7f0f038d;
    /**
     * Several names share the add prefix and show the ordering rule at once. addMineStock is
     * 0x7f0f038e, addWarn is 0x7f0f038f, add_self_stock_tip is 0x7f0f0391 and addstock is
     * 0x7f0f0393, since 'M' < 'W' < '_' < 's' in ASCII.
     */
    public static final int addMineStock = 0x7f0f038e;
    public static final int addWarn = 0x7f0f038f;
    public static final int addWarnZf = 0x7f0f0390;
    public static final int add_self_stock_tip = 0x7f0f0391;
    public static final int add_the_function_button_hints = 0x7f0f0392;
    public static final int addstock = 0x7f0f0393;
    public static final int addwarnfail = 0x7f0f0394;
    public static final int addwarnsuccess = 0x7f0f0395;
    public static final int advance_stop_tip = 0x7f0f0396;
    public static final int advice_feedback_dialog_content = 0x7f0f0397;
    public static final int advice_feedback_dialog_title = 0x7f0f0398;
    /**
     * agree at 0x7f0f0399 is directly followed by agreeYhxy at 0x7f0f039a. Here too, the shorter
     * name that is a prefix of the longer one gets the smaller id.
     */
    public static final int agree = 0x7f0f0399;
    public static final int agreeYhxy = 0x7f0f039a;
    public static final int all_varieties = 0x7f0f039b;
    public static final int alreadyadd = 0x7f0f039c;
    public static final int amount_exceed = 0x7f0f039d;
    public static final int androidx_startup = 0x7f0f039e;
    public static final int announcement = 0x7f0f039f;
    /**
     * The app_list_footer_ and app_list_header_ ids sit together, footer first because 'f'
     * precedes 'h'. The three header refresh entries are ordered down, last_update, up, giving
     * 0x7f0f03a1 to 0x7f0f03a3.
     */
    public static final int app_list_footer_loading = 0x7f0f03a0;
    public static final int app_list_header_refresh_down = 0x7f0f03a1;
    public static final int app_list_header_refresh_last_update = 0x7f0f03a2;
    public static final int app_list_header_refresh_up = 0x7f0f03a3;
    public static final int app_name = 0x7f0f03a4;
    public static final int appbar_scrolling_view_behavior = 0x7f0f03a5;
    public static final int apply = 0x7f0f03a6;
    public static final int aready_attention = 0x7f0f03a7;
    public static final int at_login = 0x7f0f03a8;
    public static final int at_logout = 0x7f0f03a9;
    public static final int at_on_camera = 0x7f0f03aa;
    /**
     * auto_balance_notice1 to auto_balance_notice3 occupy 0x7f0f03ab to 0x7f0f03ad. The digits
     * only order them within that run.
     */
    public static final int auto_balance_notice1 = 0x7f0f03ab;
    public static final int auto_balance_notice2 = 0x7f0f03ac;
    public static final int auto_balance_notice3 = 0x7f0f03ad;
    public static final int auto_login_error = 0x7f0f03ae;
    public static final int awayTeam = 0x7f0f03af;
    public static final int awayWin = 0x7f0f03b0;
    public static final int back = 0x7f0f03b1;
    public static final int backtoSelect = 0x7f0f03b2;
    public static final int baiwei = 0x7f0f03b3;
    public static final int balanceinquiry = 0x7f0f03b4;
    public static final int bancang = 0x7f0f03b5;
    public static final int bankfind = 0x7f0f03b6;
    public static final int banktotrade = 0x7f0f03b7;
    public static final int bankuai = 0x7f0f03b8;
    public static final int baozi = 0x7f0f03b9;
    /**
     * bbs_read_name_dialog_info comes before bbs_read_name_dialog_provision because 'i' is below
     * 'p'. That gives 0x7f0f03ba here and 0x7f0f03bb for the final field, whose entry index is 330
     * past the first index, 0x271.
     */
    public static final int bbs_read_name_dialog_info = 0x7f0f03ba;
    public static final int bbs_read_name_dialog_provision = 0x7f0f03bb;
}
