/*
 * Holds integer identifiers for string resources, one public static final int per resource, which
 * callers hand to Android resource lookups such as Resources.getString to fetch the text. Every
 * value shares the high half 0x7f0f and differs only in the low 16-bit entry index, which rises by
 * one per constant in the order the names appear. The names are ordered by raw character code, so
 * digits sort below capitals, capitals below the underscore, and the underscore below lowercase
 * letters. The class has no methods and no changing state; callers only read its constants.
 */
package com.ixmevan.dzh;

/**
 * String resource identifiers.
 */
public final class R$string {
  /**
   * The value splits into three parts: top byte 0x7f for the package, next byte 0x0f for the
   * resource type, and low two bytes 0x0000 for the entry, so this is entry 0. Each _TEST name
   * sits directly after its base name because a name that is a prefix of another sorts first.
   */
  public static final int ACCOUNT_DEALER_SECRET_KEY=0x7f0f0000;

  /**
   * Entry 1 comes from adding one to the low half of the previous value. Because these are
   * compile-time constants, Java copies the number into every class that reads it, so a changed
   * value reaches callers only when they are recompiled, and it must still match the resource
   * table or lookups fetch the wrong text.
   */
  public static final int ACCOUNT_DEALER_SECRET_KEY_TEST=0x7f0f0001;

  public static final int ACCOUNT_INNER_SECRET_KEY=0x7f0f0002;

  public static final int ACCOUNT_INNER_SECRET_KEY_TEST=0x7f0f0003;

  /**
   * ACCOUNT_NAME follows the four key names because at the ninth character 'N' (0x4E) sorts above
   * both 'D' and 'I'.
   */
  public static final int ACCOUNT_NAME=0x7f0f0004;

  public static final int ACCOUNT_SECRET=0x7f0f0005;

  /**
   * ADDRESS_3X_VERSION precedes ADVERTISING_IMAGES_URL because at the third character 'D' (0x44)
   * is below 'V' (0x56).
   */
  public static final int ADDRESS_3X_VERSION=0x7f0f0006;

  public static final int ADVERTISING_IMAGES_URL=0x7f0f0007;

  public static final int ADVERTISING_IMAGES_URL_TEST=0x7f0f0008;

  public static final int BACKING_RUNING=0x7f0f0009;

  /**
   * Hex a is decimal 10, so BJ_INDEX is entry 10, counting from ACCOUNT_DEALER_SECRET_KEY at 0.
   */
  public static final int BJ_INDEX=0x7f0f000a;

  public static final int BONDFUND=0x7f0f000b;

  /**
   * BlockTradePermission follows BONDFUND even though l comes before o when case is ignored. The
   * order uses character codes, and uppercase 'O' (0x4F) is below lowercase 'l' (0x6C).
   */
  public static final int BlockTradePermission=0x7f0f000c;

  public static final int BondBusinessMenu_ZQHG=0x7f0f000d;

  public static final int BondBusinessMenu_ZYCK=0x7f0f000e;

  public static final int BondBusinessMenu_ZYKCX=0x7f0f000f;

  public static final int BondBusinessMenu_ZYNHG=0x7f0f0010;

  public static final int BondBusinessMenu_ZYRK=0x7f0f0011;

  public static final int BusinessOutletsUrl=0x7f0f0012;

  public static final int C14Bet=0x7f0f0013;

  public static final int C9Bet=0x7f0f0014;

  public static final int CDRPermission_depository_voucher=0x7f0f0015;

  public static final int CDRPermission_innovate_stock=0x7f0f0016;

  public static final int COMPANY_INFO=0x7f0f0017;

  public static final int COMPANY_INFO_TEST=0x7f0f0018;

  public static final int CPTPSVFUND=0x7f0f0019;

  public static final int CashBaoMenu_CPXXCX=0x7f0f001a;

  public static final int CashBaoMenu_DZQMHDS=0x7f0f001b;

  public static final int CashBaoMenu_JHZCGLJHDZHT=0x7f0f001c;

  public static final int CashBaoMenu_JJKH=0x7f0f001d;

  public static final int CashBaoMenu_KSQKCX=0x7f0f001e;

  public static final int CashBaoMenu_KSQX=0x7f0f001f;

  public static final int CashBaoMenu_LSCJCX=0x7f0f0020;

  public static final int CashBaoMenu_XJBDJCX=0x7f0f0021;

  public static final int CashBaoMenu_XJBDRWTCX=0x7f0f0022;

  public static final int CashBaoMenu_XJBFECX=0x7f0f0023;

  public static final int CashBaoMenu_XJBJY=0x7f0f0024;

  public static final int CashBaoMenu_XJBLSWTCX=0x7f0f0025;

  public static final int CashBaoMenu_XJBQY=0x7f0f0026;

  public static final int CashBaoMenu_XJBSG=0x7f0f0027;

  public static final int CashBaoMenu_XJBSH=0x7f0f0028;

  public static final int CashBaoMenu_XJBSHCD=0x7f0f0029;

  public static final int CashBaoMenu_XJBWTCX=0x7f0f002a;

  public static final int CashBaoMenu_XJBZTWH=0x7f0f002b;

  public static final int CashBaoMenu_XYQS=0x7f0f002c;

  public static final int CashBaoMenu_YJQY=0x7f0f002d;

  public static final int CashBaoMenu_YQDZHTCX=0x7f0f002e;

  public static final int CashBaoMenu_YYQK=0x7f0f002f;

  public static final int CashBaoMenu_YYQKCD=0x7f0f0030;

  public static final int CashBaoMenu_YYQKCX=0x7f0f0031;

  public static final int CashBaoMenu_YYQKCX_WithTrade=0x7f0f0032;

  public static final int CashBaoMenu_ZJBLGDSZ=0x7f0f0033;

  public static final int CashBaoMenu_ZZJHCX=0x7f0f0034;

  /**
   * CashBao_HTXZ follows every CashBaoMenu_ name because, after the shared "CashBao", 'M' (0x4D)
   * sorts below '_' (0x5F). The whole Menu group therefore fills entries 0x1a through 0x34, and
   * this name takes 0x35.
   */
  public static final int CashBao_HTXZ=0x7f0f0035;

  public static final int CollateralMenu_Cancel=0x7f0f0036;

  public static final int CollateralMenu_In=0x7f0f0037;

  public static final int CollateralMenu_Out=0x7f0f0038;

  public static final int CollateralMenu_Transfer=0x7f0f0039;

  public static final int CommonProblemUrl=0x7f0f003a;

  public static final int CompanyProfileUrl=0x7f0f003b;

  public static final int Company_Open=0x7f0f003c;

  public static final int Company_UnOpen=0x7f0f003d;

  public static final int ConvertibleBondMenu_CX=0x7f0f003e;

  public static final int ConvertibleBondMenu_HS=0x7f0f003f;

  public static final int ConvertibleBondMenu_KZZSG=0x7f0f0040;

  public static final int ConvertibleBondMenu_PHCX=0x7f0f0041;

  public static final int ConvertibleBondMenu_PLSG=0x7f0f0042;

  public static final int ConvertibleBondMenu_PSQYCX=0x7f0f0043;

  public static final int ConvertibleBondMenu_RGXX=0x7f0f0044;

  public static final int ConvertibleBondMenu_YXJ=0x7f0f0045;

  public static final int ConvertibleBondMenu_ZG=0x7f0f0046;

  public static final int ConvertibleBondMenu_ZJJD=0x7f0f0047;

  public static final int ConvertibleBondMenu_ZQCX=0x7f0f0048;

  public static final int ConvertibleBondMenu_ZQFQ=0x7f0f0049;

  /**
   * ConvertibleBondMenu_onekey closes its group because lowercase 'o' sorts above every uppercase
   * letter that starts the other suffixes.
   */
  public static final int ConvertibleBondMenu_onekey=0x7f0f004a;

  public static final int CoopLine=0x7f0f004b;

  /**
   * A base name and its _TEST variant get adjacent entries, here 0x4c and 0x4d, so the pair always
   * differs by exactly one in the low half.
   */
  public static final int DELEGATE_REFRESH_JSON=0x7f0f004c;

  public static final int DELEGATE_REFRESH_JSON_TEST=0x7f0f004d;

  public static final int DETAIL_IP_ADDRESS=0x7f0f004e;

  public static final int DETAIL_IP_ADDRESS_TEST=0x7f0f004f;

  public static final int DISPATCH_KV_URL=0x7f0f0050;

  public static final int DISPATCH_KV_URL_TEST=0x7f0f0051;

  /**
   * DISPATCH_SM_SERVER, then _NAME, then _TEST take the consecutive entries 0x52, 0x53 and 0x54.
   * _NAME comes before _TEST because 'N' is below 'T'.
   */
  public static final int DISPATCH_SM_SERVER=0x7f0f0052;

  public static final int DISPATCH_SM_SERVER_NAME=0x7f0f0053;

  public static final int DISPATCH_SM_SERVER_TEST=0x7f0f0054;

  public static final int DISPATCH_URL=0x7f0f0055;

  public static final int DISPATCH_URL_TEST=0x7f0f0056;

  public static final int DTKL_HZ=0x7f0f0057;

  public static final int DTKL_ID=0x7f0f0058;

  /**
   * DirectoryName, entry 0x59 (89), follows DTKL_ID because lowercase 'i' sorts above uppercase
   * 'T'.
   */
  public static final int DirectoryName=0x7f0f0059;

  public static final int DrawerSettingMenu_AccountManagement=0x7f0f005a;

  public static final int DrawerSettingMenu_BusinessOutlets=0x7f0f005b;

  public static final int DrawerSettingMenu_ChangeLook=0x7f0f005c;

  public static final int DrawerSettingMenu_ChangeLook3x=0x7f0f005d;

  public static final int DrawerSettingMenu_CommonProblem=0x7f0f005e;

  public static final int DrawerSettingMenu_CompanyProfile=0x7f0f005f;

  public static final int DrawerSettingMenu_ContactUs=0x7f0f0060;

  public static final int DrawerSettingMenu_CostPrice=0x7f0f0061;

  public static final int DrawerSettingMenu_CustomeServiceHotline=0x7f0f0062;

  public static final int DrawerSettingMenu_Disclaimer=0x7f0f0063;

  public static final int DrawerSettingMenu_EarlyWarningSettings=0x7f0f0064;

  public static final int DrawerSettingMenu_ElderVersion=0x7f0f0065;

  public static final int DrawerSettingMenu_ImportantNotice=0x7f0f0066;

  public static final int DrawerSettingMenu_InformationPublicity=0x7f0f0067;

  public static final int DrawerSettingMenu_InformationPublicity_Url=0x7f0f0068;

  public static final int DrawerSettingMenu_LargeSwitch=0x7f0f0069;

  public static final int DrawerSettingMenu_MoreEntrustWay=0x7f0f006a;

  public static final int DrawerSettingMenu_MyMessage=0x7f0f006b;

  public static final int DrawerSettingMenu_NearbyBusinessOutlets=0x7f0f006c;

  public static final int DrawerSettingMenu_OnlineBusinessHall=0x7f0f006d;

  public static final int DrawerSettingMenu_OnlineService=0x7f0f006e;

  public static final int DrawerSettingMenu_OpenAccount=0x7f0f006f;

  public static final int DrawerSettingMenu_RiskWarning=0x7f0f0070;

  public static final int DrawerSettingMenu_SM=0x7f0f0071;

  /**
   * DrawerSettingMenu_Setting_server falls between SM and Shopping_Mall because at the second
   * character 'M' (0x4D) < 'e' (0x65) < 'h' (0x68).
   */
  public static final int DrawerSettingMenu_Setting_server=0x7f0f0072;

  public static final int DrawerSettingMenu_Shopping_Mall=0x7f0f0073;

  public static final int DrawerSettingMenu_ShortWizard=0x7f0f0074;

  public static final int DrawerSettingMenu_SuggesttionFeedback=0x7f0f0075;

  public static final int DrawerSettingMenu_SystemSetting=0x7f0f0076;

  public static final int DrawerSettingMenu_TSQD=0x7f0f0077;

  public static final int ETFFundMenu_Cancel=0x7f0f0078;

  public static final int ETFFundMenu_CashRG=0x7f0f0079;

  public static final int ETFFundMenu_CashRGWT=0x7f0f007a;

  /**
   * ETFFundMenu_CashRgCd follows CashRGWT because lowercase 'g' (0x67) sorts above uppercase 'G'
   * (0x47).
   */
  public static final int ETFFundMenu_CashRgCd=0x7f0f007b;

  public static final int ETFFundMenu_CrossBorderBuy=0x7f0f007c;

  public static final int ETFFundMenu_CrossBorderSell=0x7f0f007d;

  public static final int ETFFundMenu_CrossMarketBuy=0x7f0f007e;

  public static final int ETFFundMenu_CrossMarketSell=0x7f0f007f;

  public static final int ETFFundMenu_CurrencyBuy=0x7f0f0080;

  public static final int ETFFundMenu_CurrencySell=0x7f0f0081;

  public static final int ETFFundMenu_DRWT=0x7f0f0082;

  public static final int ETFFundMenu_SingleMarketBuy=0x7f0f0083;

  public static final int ETFFundMenu_SingleMarketRG=0x7f0f0084;

  public static final int ETFFundMenu_SingleMarketSell=0x7f0f0085;

  public static final int ElectronContractMenu_DZHTKCDCX=0x7f0f0086;

  public static final int ElectronContractMenu_DZHTLSCX=0x7f0f0087;

  public static final int ElectronContractMenu_DZHTZTCX=0x7f0f0088;

  public static final int ElectronContractMenu_GNDZQYCX=0x7f0f0089;

  public static final int FJJJMENU_DRCJ=0x7f0f008a;

  public static final int FJJJMENU_DRCX=0x7f0f008b;

  public static final int FJJJMENU_DRWT=0x7f0f008c;

  public static final int FJJJMENU_LSCJ=0x7f0f008d;

  public static final int FJJJMENU_LSCX=0x7f0f008e;

  public static final int FJJJMENU_LSJG=0x7f0f008f;

  public static final int FJJJMENU_LSWT=0x7f0f0090;

  /**
   * FUNCTIONAL_APP_LIST_URL comes after the FJJJMENU_ names because at the second character 'U' is
   * above 'J'.
   */
  public static final int FUNCTIONAL_APP_LIST_URL=0x7f0f0091;

  public static final int FUNCTIONAL_APP_LIST_URL_TEST=0x7f0f0092;

  public static final int FUNCTIONAL_KFRX=0x7f0f0093;

  public static final int FUNCTIONAL_KFRX_URL=0x7f0f0094;

  /**
   * The FUNC_WHITE_LIST_SPECIAL_ names follow FUNCTIONAL_KFRX_URL because at the fifth character
   * 'T' (0x54) is below '_' (0x5F). Their suffixes all have five digits, so comparing digit by
   * digit matches numeric order: 70601, 70604, 70605, 70606, 70612, 70615.
   */
  public static final int FUNC_WHITE_LIST_SPECIAL_70601=0x7f0f0095;

  public static final int FUNC_WHITE_LIST_SPECIAL_70604=0x7f0f0096;

  public static final int FUNC_WHITE_LIST_SPECIAL_70605=0x7f0f0097;

  public static final int FUNC_WHITE_LIST_SPECIAL_70606=0x7f0f0098;

  public static final int FUNC_WHITE_LIST_SPECIAL_70612=0x7f0f0099;

  public static final int FUNC_WHITE_LIST_SPECIAL_70615=0x7f0f009a;

  /**
   * Financial_ names come after every all-uppercase F name because lowercase 'i' sorts above any
   * capital.
   */
  public static final int Financial_DRCJ=0x7f0f009b;

  public static final int Financial_DRCX=0x7f0f009c;

  public static final int Financial_DRWT=0x7f0f009d;

  public static final int Financial_FECX=0x7f0f009e;

  public static final int Financial_FXCPCX=0x7f0f009f;

  public static final int Financial_JGD=0x7f0f00a0;

  public static final int Financial_LCCD=0x7f0f00a1;

  public static final int Financial_LCFXCP=0x7f0f00a2;

  public static final int Financial_LCKH=0x7f0f00a3;

  public static final int Financial_LCRG=0x7f0f00a4;

  public static final int Financial_LCSG=0x7f0f00a5;

  public static final int Financial_LSCJ=0x7f0f00a6;

  public static final int Financial_LSCX=0x7f0f00a7;

  public static final int Financial_LSWT=0x7f0f00a8;

  public static final int FundNewMoreMenu_FHXG=0x7f0f00a9;

  public static final int FundNewMoreMenu_JJZH=0x7f0f00aa;

  public static final int FundNewMoreMenu_KH=0x7f0f00ab;

  public static final int FundNewSearchMenu_DRCX=0x7f0f00ac;

  public static final int FundNewSearchMenu_JJZJCX=0x7f0f00ad;

  public static final int FundNewSearchMenu_LSCX=0x7f0f00ae;

  /**
   * GgtTradeMenuMainId1 through 5 take entries 0xaf through 0xb3 in digit order. A two-digit
   * suffix such as 10 would sort between 1 and 2 rather than after 5.
   */
  public static final int GgtTradeMenuMainId1=0x7f0f00af;

  public static final int GgtTradeMenuMainId2=0x7f0f00b0;

  public static final int GgtTradeMenuMainId3=0x7f0f00b1;

  public static final int GgtTradeMenuMainId4=0x7f0f00b2;

  public static final int GgtTradeMenuMainId5=0x7f0f00b3;

  public static final int HOME_BTM_TAB_URL=0x7f0f00b4;

  public static final int HOME_BTM_TAB_URL_TEST=0x7f0f00b5;

  public static final int HOME_CONFIG_URL=0x7f0f00b6;

  public static final int HOME_CONFIG_URL_TEST=0x7f0f00b7;

  /**
   * The HOME_FUNC_WHITE_LIST_SPECIAL_ run, suffixes 20018 through 31002, fills entries 0xb8
   * through 0xd0. That is 0xd0 minus 0xb8 plus one, or 25 consecutive values.
   */
  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_20018=0x7f0f00b8;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_20019=0x7f0f00b9;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_20024=0x7f0f00ba;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_20025=0x7f0f00bb;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_20031=0x7f0f00bc;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_20292=0x7f0f00bd;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_21001=0x7f0f00be;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22001=0x7f0f00bf;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22002=0x7f0f00c0;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22003=0x7f0f00c1;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22004=0x7f0f00c2;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22007=0x7f0f00c3;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22015=0x7f0f00c4;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22016=0x7f0f00c5;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22017=0x7f0f00c6;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22018=0x7f0f00c7;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22019=0x7f0f00c8;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22020=0x7f0f00c9;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22021=0x7f0f00ca;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22022=0x7f0f00cb;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_22023=0x7f0f00cc;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_30004=0x7f0f00cd;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_30006=0x7f0f00ce;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_30007=0x7f0f00cf;

  public static final int HOME_FUNC_WHITE_LIST_SPECIAL_31002=0x7f0f00d0;

  public static final int HOME_HQ_CONFIG_URL=0x7f0f00d1;

  public static final int HOME_HQ_CONFIG_URL_TEST=0x7f0f00d2;

  public static final int HOME_MINE_CONFIG_URL=0x7f0f00d3;

  public static final int HOME_MINE_CONFIG_URL_TEST=0x7f0f00d4;

  public static final int HOME_MORE_URL=0x7f0f00d5;

  public static final int HOME_MORE_URL_TEST=0x7f0f00d6;

  public static final int HOME_NEWS_CONFIG_URL=0x7f0f00d7;

  public static final int HOME_NEWS_CONFIG_URL_TEST=0x7f0f00d8;

  public static final int HOME_PAGE_URL=0x7f0f00d9;

  public static final int HOME_PAGE_URL_TEST=0x7f0f00da;

  public static final int HOME_PROTOCOL_URL=0x7f0f00db;

  public static final int HOME_PROTOCOL_URL_TEST=0x7f0f00dc;

  public static final int HOME_TRADE_CONFIG_URL=0x7f0f00dd;

  public static final int HOME_TRADE_CONFIG_URL_TEST=0x7f0f00de;

  /**
   * HYBRIDFUND follows all the HOME_ names because at the second character 'Y' is above 'O'.
   */
  public static final int HYBRIDFUND=0x7f0f00df;

  public static final int HZ_CD=0x7f0f00e0;

  public static final int HZ_CNCF=0x7f0f00e1;

  public static final int HZ_CNHB=0x7f0f00e2;

  public static final int HZ_CNJJ=0x7f0f00e3;

  public static final int HZ_CNRG=0x7f0f00e4;

  public static final int HZ_CNSG=0x7f0f00e5;

  public static final int HZ_CNSH=0x7f0f00e6;

  public static final int HZ_CX=0x7f0f00e7;

  public static final int HZ_DQLCCPFE=0x7f0f00e8;

  public static final int HZ_DRDBLS=0x7f0f00e9;

  public static final int HZ_DRWTCX=0x7f0f00ea;

  public static final int HZ_FGMX=0x7f0f00eb;

  public static final int HZ_FHFS=0x7f0f00ec;

  public static final int HZ_HBJJRG=0x7f0f00ed;

  public static final int HZ_HBJJSG=0x7f0f00ee;

  public static final int HZ_HBJJSH=0x7f0f00ef;

  /**
   * HZ_HBMore follows HZ_HBJJSH because 'M' is above 'J'; its lowercase tail does not matter,
   * since the order is settled at that character.
   */
  public static final int HZ_HBMore=0x7f0f00f0;

  public static final int HZ_JJCD=0x7f0f00f1;

  public static final int HZ_JJDT=0x7f0f00f2;

  public static final int HZ_JJFC=0x7f0f00f3;

  public static final int HZ_JJFXCF=0x7f0f00f4;

  public static final int HZ_JJHB=0x7f0f00f5;

  public static final int HZ_JJJBCX=0x7f0f00f6;

  public static final int HZ_JJKH=0x7f0f00f7;

  public static final int HZ_JJRG=0x7f0f00f8;

  public static final int HZ_JJSG=0x7f0f00f9;

  public static final int HZ_JJSH=0x7f0f00fa;

  public static final int HZ_JJXX=0x7f0f00fb;

  public static final int HZ_JJZH=0x7f0f00fc;

  public static final int HZ_JJZHCX=0x7f0f00fd;

  public static final int HZ_KFJJ=0x7f0f00fe;

  public static final int HZ_LSCJ=0x7f0f00ff;

  public static final int HZ_LSDBLS=0x7f0f0100;

  public static final int HZ_LSDT=0x7f0f0101;

  public static final int HZ_LSWTCX=0x7f0f0102;

  public static final int HZ_MORE=0x7f0f0103;

  public static final int HZ_OTCCD=0x7f0f0104;

  public static final int HZ_OTCCJCX=0x7f0f0105;

  public static final int HZ_OTCCPCX=0x7f0f0106;

  public static final int HZ_OTCDJJGKH=0x7f0f0107;

  public static final int HZ_OTCDRCJ=0x7f0f0108;

  public static final int HZ_OTCDRWT=0x7f0f0109;

  public static final int HZ_OTCDRYYWT=0x7f0f010a;

  public static final int HZ_OTCFXCPCX=0x7f0f010b;

  public static final int HZ_OTCKH=0x7f0f010c;

  public static final int HZ_OTCLCFXCP=0x7f0f010d;

  public static final int HZ_OTCLSCJ=0x7f0f010e;

  public static final int HZ_OTCLSWT=0x7f0f010f;

  public static final int HZ_OTCLSYYWT=0x7f0f0110;

  public static final int HZ_OTCRG=0x7f0f0111;

  public static final int HZ_OTCSCKH=0x7f0f0112;

  public static final int HZ_OTCSDXXXCX=0x7f0f0113;

  public static final int HZ_OTCSG=0x7f0f0114;

  public static final int HZ_OTCSH=0x7f0f0115;

  public static final int HZ_OTCWTCX=0x7f0f0116;

  public static final int HZ_OTCYYCD=0x7f0f0117;

  public static final int HZ_OTCYYRG=0x7f0f0118;

  public static final int HZ_OTCYYSG=0x7f0f0119;

  public static final int HZ_OTCYYSH=0x7f0f011a;

  public static final int HZ_OTCZJFE=0x7f0f011b;

  /**
   * HZ_OTC_RGQ and its two neighbours follow HZ_OTCZJFE because '_' (0x5F) sorts above 'Z' (0x5A).
   */
  public static final int HZ_OTC_RGQ=0x7f0f011c;

  public static final int HZ_OTC_SGQ=0x7f0f011d;

  public static final int HZ_OTC_YSQ=0x7f0f011e;

  public static final int HZ_WTCX=0x7f0f011f;

  public static final int HZ_YDT=0x7f0f0120;

  public static final int HZ_YHYE=0x7f0f0121;

  public static final int HZ_YHZZQ=0x7f0f0122;

  public static final int HZ_ZJDB=0x7f0f0123;

  public static final int HZ_ZJGJ=0x7f0f0124;

  public static final int HZ_ZJZHMX=0x7f0f0125;

  public static final int HZ_ZQZYH=0x7f0f0126;

  public static final int HZ_ZZCX=0x7f0f0127;

  /**
   * ImportantNoticeUrl is entry 0x128 = 296: 1·256 + 2·16 + 8.
   */
  public static final int ImportantNoticeUrl=0x7f0f0128;

  public static final int KZZSG_JSON=0x7f0f0129;

  public static final int LOFFundMenu_CJCX=0x7f0f012a;

  public static final int LOFFundMenu_JJFC=0x7f0f012b;

  public static final int LOFFundMenu_JJHB=0x7f0f012c;

  public static final int LOFFundMenu_LSCJCX=0x7f0f012d;

  public static final int LOFFundMenu_SingleMarketBuy=0x7f0f012e;

  public static final int LOFFundMenu_SingleMarketCall=0x7f0f012f;

  public static final int LOFFundMenu_SingleMarketSell=0x7f0f0130;

  public static final int LOFFundMenu_WTCX=0x7f0f0131;

  public static final int MARKET_MENU_URL=0x7f0f0132;

  /**
   * MARKET_MENU_URL_NEW follows MARKET_MENU_URL because a name that is a prefix of another sorts
   * first.
   */
  public static final int MARKET_MENU_URL_NEW=0x7f0f0133;

  public static final int MARKET_SERVER=0x7f0f0134;

  public static final int MARKET_SERVER_NAME=0x7f0f0135;

  public static final int MARKET_SERVER_TEST=0x7f0f0136;

  /**
   * MARKET_SZ_SERVER follows MARKET_SERVER_TEST because at the eighth character 'Z' is above 'E'.
   */
  public static final int MARKET_SZ_SERVER=0x7f0f0137;

  public static final int MESSAGE_IP_ADDRESS=0x7f0f0138;

  public static final int MESSAGE_IP_ADDRESS_TEST=0x7f0f0139;

  /**
   * MONEYFUND precedes the MarginCommonQueryMenu_ names because at the second character uppercase
   * 'O' (0x4F) is below lowercase 'a' (0x61).
   */
  public static final int MONEYFUND=0x7f0f013a;

  public static final int MarginCommonQueryMenu_BDZQCX=0x7f0f013b;

  public static final int MarginCommonQueryMenu_CJCX=0x7f0f013c;

  public static final int MarginCommonQueryMenu_DBPZQCX=0x7f0f013d;

  /**
   * The last entry is 0x13e = 318, so the 319 constants cover entries 0 to 318 with no gaps.
   * Because the entries are dense, the low half of any value equals the number of names that sort
   * before it.
   */
  public static final int MarginCommonQueryMenu_DRCJ=0x7f0f013e;

}
