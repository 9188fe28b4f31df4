/*
 * Reads per-build configuration, mostly booleans, integers and strings taken from the
 * application's Android resources through DzhApplication, so a broker build changes its behavior
 * by changing resource values. Many getters read a value once and keep it in a public static field
 * that starts at a sentinel (null, 0 or -1); the others re-read resources on each call. URL and
 * server getters choose between test and production resources through isTestMode, and several fall
 * back to another source when a test string, a dispatch result or a list is empty.
 * Dispatch-derived values come from DispatchManager and new-style market addresses from AppConfig,
 * while a few switches also depend on trade state in TradeHelper. The one-line methods at the end
 * forward to these getters or to hasFeature, which checks a comma-separated switch list.
 */
package app.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.DispatchBean;

import app.DispatchManager;
import app.trade.TradeHelper;
import app.ui.font.TypeFaceManager;

/**
 * All members are static and the class is used without instances. Its cached fields are shared
 * across the whole process and are filled without locking, so two concurrent first calls may each
 * read the resource and then store the same value.
 */
public class FeatureConfig {
    /**
     * Caches filled by getFlag, getGtFlag and getMarginGtFlag. Zero means "not loaded yet", so a
     * resource whose value really is 0 is read again on every call instead of being cached.
     */
    static public int flag = 0, gtFlag = 0, margingtFlag = 0;

    /**
     * Stays null until getQsFlag first reads the qsflag string. getBrokerShortName falls back to
     * this value for every build code it does not map itself.
     */
    static public String qsFlag = null;

    /**
     * Stays null until getQsName reads it; getBrokerName forwards here.
     */
    static public String qsName = null;

    static public String appName = null;

    /**
     * Reads app_name once. Later calls return the stored string, so a change of resource
     * configuration after the first call, such as a locale switch, is not reflected.
     */
    static public String getAppName() {
        if (appName == null) {
            appName = DzhApplication.getApplicationInstance().getResources().getString(R.string.app_name);
        }
        return appName;
    }

    /**
     * Many URL builders append or format this build code: getKfrxUrl, getMarketMenuUrl,
     * getNewsTitleJsonUrl, getLastVersionUrl and getSmCertDownUrl. getBrokerShortName,
     * getBusinessHandlingUrl and isBroker8626 compare it with fixed codes, and several alias
     * methods near the end return it under other names.
     */
    static public int getFlag() {
        if (flag == 0) {
            flag = DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.flag);
        }
        return flag;
    }

    static public int getGtFlag() {
        if (gtFlag == 0) {
            gtFlag = DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.gtflag);
        }
        return gtFlag;
    }

    /**
     * A margingtflag value of -1 means "reuse the general gt flag". For example, margingtflag -1
     * with gtflag 7 gives 7, and 7 is then cached here, so a later change to gtFlag does not reach
     * this value. If the fallback also yields 0, the field is re-evaluated on the next call.
     */
    static public int getMarginGtFlag() {
        if (margingtFlag == 0) {
            margingtFlag = DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.margingtflag);
            if (margingtFlag == -1) {
                margingtFlag = getGtFlag();
            }
        }
        return margingtFlag;
    }

    static public String getQsFlag() {
        if (qsFlag == null) {
            qsFlag = DzhApplication.getApplicationInstance().getResources().getString(R.string.qsflag);
        }
        return qsFlag;
    }

    static public String getQsName() {
        if (qsName == null) {
            qsName = DzhApplication.getApplicationInstance().getResources().getString(R.string.qsname);
        }
        return qsName;
    }

    /***
     *  获取首页 URL 路径
     * @return
     */
    static public String homePageUrl = null;

    /**
     * The method has three paths. With the new market style and elder mode off, it takes
     * AppConfig's home config URL on every call and overwrites the field. With the new style in
     * elder mode, and with the old style, it reads the resource once, preferring
     * HOME_PAGE_URL_TEST in test mode and using HOME_PAGE_URL when the test string is empty.
     */
    static public String getHomePageUrl() {

        if (isMarketNewStyleSupported()) {
            // Elder mode comes from TypeFaceManager and is checked on every call. Toggling it
            // switches the source of the URL without clearing homePageUrl.
            if (!TypeFaceManager.isElder()) {
                homePageUrl = AppConfig.getHomeConfigUrl();
                return homePageUrl;

            } else {
                // This branch shares homePageUrl with the branch above and reads resources only
                // while the field is still null.
                if (homePageUrl == null) {
                    if (isTestMode()) {
                        homePageUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PAGE_URL_TEST);
                        // An empty test URL means the build has no separate test home page, so the
                        // production address is used even in test mode.
                        if (TextUtils.isEmpty(homePageUrl)) {
                            homePageUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PAGE_URL);
                        }
                    } else {
                        homePageUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PAGE_URL);
                    }
                }
                return homePageUrl;
            }
        } else {
            if (homePageUrl == null) {
                if (isTestMode()) {
                    homePageUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PAGE_URL_TEST);
                    if (TextUtils.isEmpty(homePageUrl)) {
                        homePageUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PAGE_URL);
                    }
                } else {
                    homePageUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PAGE_URL);
                }
            }
            return homePageUrl;
        }
    }

    /**
     * Parses the cached string with Integer.valueOf and unboxes the result. The raw string is what
     * gets cached, so it is parsed again on every call. A value that is not a decimal integer
     * throws NumberFormatException each time. getQueryMode, getTradeType and useTableQuery all go
     * through here.
     */
    static public int getListShowMode() {
        if (listShowMode == null) {
            listShowMode = DzhApplication.getApplicationInstance().getResources().getString(R.string.listShowMode);
        }
        return Integer.valueOf(listShowMode);
    }

    /**
     * This value is not cached; each call reads SUPPORT_SH_SZ_BJ_KZZ_MERGE again.
     */
    public static int getShSzBjKzzMergeType(){
        return DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.SUPPORT_SH_SZ_BJ_KZZ_MERGE);
    }

    /**
     * 获取调度地址
     */
    static public String dispatchUrl;

    /**
     * With the new market style, dispatchUrl is skipped and AppConfig's dispatch key-value URL is
     * returned on every call. Otherwise the resource URL is read once, with the same
     * test-then-production fallback used for the home page.
     */
    static public String getDispatchUrl() {
        if (isMarketNewStyleSupported()) {
            return AppConfig.getDispatchKvUrl();
        } else {
            if (dispatchUrl == null) {
                if (isTestMode()) {
                    dispatchUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_URL_TEST);
                    if (TextUtils.isEmpty(dispatchUrl)) {
                        dispatchUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_URL);
                    }
                } else {
                    dispatchUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_URL);
                }
            }
            return dispatchUrl;
        }
    }

    static public String noticeListUrl;

    /**
     * The value is cached only once DispatchManager holds a Notice. Until the dispatch result
     * arrives this returns null and tries again on the next call. A Notice whose list URL is null
     * also leaves the field null, so that case keeps retrying too.
     */
    static public String getNoticeListUrl() {
        if (noticeListUrl == null) {
            DispatchBean.Notice notice = DispatchManager.getInstance().getNotice();
            if (notice != null) {
                noticeListUrl = notice.getNoticelisturl();
            }
        }
        return noticeListUrl;
    }

    public static String softAlias;

    /**
     * Read once from SOFT_ALIAS and then served from the field.
     */
    static public String getSoftAlias() {
        if (softAlias == null) {
            softAlias = DzhApplication.getApplicationInstance().getResources().getString(R.string.SOFT_ALIAS);
        }
        return softAlias;
    }

    /**
     * Holds the last result of getDispatchServerNames. It is overwritten on every call, so it only
     * mirrors the latest computation and never acts as a cache.
     */
    public static String[] dispatchServerNames = null;

    /**
     * Recomputed on every call with no caching. The test resource list is used only in test mode
     * when common_json_test is off. A static home page takes the fixed MARKET_SERVER_NAME list.
     * Otherwise the names come from the dispatch result.
     */
    static public String[] getDispatchServerNames() {
        // Test mode uses DISPATCH_SM_SERVER_NAME only when common_json_test is off. With
        // common_json_test on, a test build takes the same static-or-dispatch route as production.
        if (isTestMode() == true && !isCommonJsonTest()) {
            dispatchServerNames = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_NAME).split(",");
        } else {
            if (isStaticHomePage()) {
                dispatchServerNames = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
            }
            else {
                dispatchServerNames = DispatchManager.getInstance().getSmServerNames();
            }
        }

        // Splitting an empty resource yields one empty element rather than an empty array, so
        // checking element 0 catches an unset list as well as null or zero length. For example,
        // splitting "" on "," gives [""], and that result falls back to getDefaultServerNames.
        if (dispatchServerNames == null || dispatchServerNames.length == 0
                || TextUtils.isEmpty(dispatchServerNames[0])) {
            dispatchServerNames = getDefaultServerNames();
        }

        return dispatchServerNames;
    }

    /**
     * Holds the last result of getDispatchServers and is overwritten on every call, like
     * dispatchServerNames.
     */
    public static String[] dispatchServers = null;

    /**
     * Same selection as getDispatchServerNames: a static home page takes
     * the fixed MARKET_SERVER list instead of the dispatch result. Keep the two methods in step so
     * that names and addresses line up index by index.
     */
    static public String[] getDispatchServers() {
        // In this branch the address list is DISPATCH_SM_SERVER_TEST, while getDispatchServerNames
        // reads DISPATCH_SM_SERVER_NAME for the matching names.
        if (isTestMode() == true && !isCommonJsonTest()) {
            dispatchServers = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_TEST).split(",");
        } else {
            if (isStaticHomePage()) {
                dispatchServers = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER).split(",");
            }
            else {
                dispatchServers = DispatchManager.getInstance().getSmServerAddresses();
            }

        }
        // The same empty-list rule as for the names applies: null, no elements or an empty first
        // entry switch to getDefaultServers. Each list checks only itself, so the names can come
        // from dispatch while the addresses come from the defaults, or the other way round.
        if (dispatchServers == null || dispatchServers.length == 0
                || TextUtils.isEmpty(dispatchServers[0])) {
            dispatchServers = getDefaultServers();
        }
        return dispatchServers;
    }

    /*-------------------------布尔型控制量---------------------------*/

    /**
     * 判断是否支持资讯分离展示
     */
    static public boolean isNewsDistributeSupported() {
        // Besides gating split news display, this switch selects the _31 news menu in
        // getNewsTitleJsonUrl when the new market style is off.
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportNewsDistribute);
    }

    /*是否静态首页*/
    static public Boolean staticHomePageFlag = null;

    /**
     * The field is a boxed Boolean, so null can mean "not read yet"; after the first call the
     * resource is not consulted again. When this is true, the dispatch and default server getters
     * use the fixed MARKET_SERVER lists instead of DispatchManager, unless the test branch
     * applies.
     */
    static public boolean isStaticHomePage() {
        if (staticHomePageFlag == null) {
            staticHomePageFlag = DzhApplication.getApplicationInstance()
                    .getResources().getBoolean(R.bool.isStaticHomePage);
        }
        return staticHomePageFlag;
    }

    /**
     * -1 marks "not loaded", so a negative resource value is read again on every call.
     */
    static public int refreshShowMode = -1;

    static public int getRefreshShowMode() {
        if (refreshShowMode < 0) {
            refreshShowMode = DzhApplication.getApplicationInstance()
                    .getResources()
                    .getInteger(R.integer.refreshShowMode);
        }
        return refreshShowMode;
    }

    /**
     * Raw string form of the list mode. getListShowMode parses it on every call.
     */
    static public String listShowMode = null;

    /**
     * 判断是否支持自选股推送
     *
     * @return
     */
    static public boolean isSelfTransactionPushSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportSelfTransactionPush);
    }

    /**
     * 判断是否支持资讯
     *
     * @return false：隐藏所有资讯，true：显示资讯模块
     */
    static public boolean isNewsSupported() {
        // News is shown only when SUPPORT_NEWS is on and HIDDEN_ALL_NEWS is off, so
        // HIDDEN_ALL_NEWS overrides SUPPORT_NEWS. isAllNewsHidden exposes that second switch on
        // its own.
        return DzhApplication.getApplicationInstance()
                .getResources().getBoolean(R.bool.SUPPORT_NEWS)
                && !DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.HIDDEN_ALL_NEWS);
    }

    static public boolean isAllNewsHidden() {
        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.HIDDEN_ALL_NEWS);
    }

    static public boolean gemTradeFlag = false;

    /**
     * Boxed so that null means "not yet read". isSelfStockSynchronizationEnabled fills it, and the
     * self-stock aliases and isLocalSelfStockMode read it through that method.
     */
    public static Boolean selfStockSyncFlag = null;

    /**
     * 判断是否支持自选股同步功能
     */
    static public boolean isSelfStockSynchronizationEnabled() {
        if (selfStockSyncFlag == null) {
            selfStockSyncFlag = DzhApplication.getApplicationInstance()
                    .getResources().getBoolean(R.bool.isSelfStockSynchronization);
        }
        return selfStockSyncFlag;
    }

    public static String marketMenuUrl = null;

    /**
     * The first non-null result is cached for every branch, including the new-style AppConfig URL,
     * and is then returned as is. Otherwise the switches are tried in priority order, and the
     * first one that is on chooses the suffix appended to MARKET_MENU_URL plus the flag.
     */
    static public String getMarketMenuUrl() {
        if (marketMenuUrl == null) {
            if (isMarketNewStyleSupported()) {
                marketMenuUrl = AppConfig.getHqConfigUrl();
                return marketMenuUrl;
            }
            // Order: Xz (_38), Beijing (_37_1 with Beijing convertible bonds, else _37), REITs
            // (_36), Chuangyeban (_35), burying point (_34td), index option (_33), HQ technology
            // (_32), then new market. Example: flag 100 with Xz off, Beijing on and its bonds on
            // gives MARKET_MENU_URL + "100_37_1.json". Because earlier checks win, turning Xz on
            // hides every later suffix.
            if (isXzStockExchangeSupported()) {
                marketMenuUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_38.json";
            }else if (isBjStockExchangeSupported()) {
                //北交所特殊对应的行情页面标识
                if (isBjSoConvertibleBondSupported()) {
                    //支持北交所可转债
                    marketMenuUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_37_1.json";
                } else {
                    marketMenuUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_37.json";
                }
            } else if (isInfrastructureReitsSupported()) {
                marketMenuUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_36.json";
            } else if (isChuangyebanStock20200616Supported()) {
                marketMenuUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_35.json";
            } else if (FeatureConfig.isBuryingPointSupported()) {
                marketMenuUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_34td.json";
            } else if (DzhApplication.getApplicationInstance()
                    .getResources()
                    .getBoolean(R.bool.SUPPORT_MARKET_INDEX_OPTION)) {
                marketMenuUrl = DzhApplication.getApplicationInstance().getResources()
                        .getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_33.json";
            } else if (isHqTechnologySupported()) {
                marketMenuUrl = DzhApplication.getApplicationInstance().getResources()
                        .getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_32.json";
            } else if (DzhApplication.getApplicationInstance().getResources()
                    .getBoolean(R.bool.SUPPORT_NEW_MARKET)) {
                // Reached only when SUPPORT_NEW_MARKET is on. The _20 suffix needs the 2018 rule
                // switch or the 2020 three-market switch; with neither on, the plain flag +
                // ".json" form is used.
                if (isNewThreeMarket20180501Supported() == true) {
                    marketMenuUrl = DzhApplication.getApplicationInstance().getResources()
                            .getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + "_20.json";
                } else {
                    marketMenuUrl = DzhApplication.getApplicationInstance().getResources()
                            .getString(R.string.MARKET_MENU_URL) + FeatureConfig.getFlag() + ".json";
                }

            } else {
                // This is the only branch that does not append the flag. It uses
                // MARKET_MENU_URL_NEW exactly as stored.
                marketMenuUrl = DzhApplication.getApplicationInstance().getResources()
                        .getString(R.string.MARKET_MENU_URL_NEW);
            }
        }

        return marketMenuUrl;
    }

    /**
     * Not cached; each call returns a fresh split. A NullPointerException anywhere in the resource
     * chain, for instance before an application instance exists, makes the method return null, so
     * callers receive either null or an array.
     */
    public static String[] getMarketServers() {
        try {
            if (isTestMode()) {
                return DzhApplication.getApplicationInstance().getResources()
                        .getString(R.string.MARKET_SERVER_TEST).split(",");
            }
            else {
                return DzhApplication.getApplicationInstance().getResources()
                        .getString(R.string.MARKET_SERVER).split(",");
            }
        } catch (final NullPointerException e) {
            return null;
        }
    }

    static public String newsTitleJsonUrl = null;

    /**
     * 资讯新版URL地址获取
     *
     * @return: URL地址
     */
    public static String getNewsTitleJsonUrl() {
        // Cached once. The new market style takes AppConfig's news URL. Otherwise the order is
        // news distribution (_31), then burying point (_34td), then a fixed address for two build
        // codes, and finally _30 for every other build, each suffix following
        // URL_NEWS_TITLE_JSON_NEW and the flag.
        if (newsTitleJsonUrl == null) {
            if (isMarketNewStyleSupported()) {
                newsTitleJsonUrl = AppConfig.getNewsConfigUrl();
            } else if (isNewsDistributeSupported()) {
                newsTitleJsonUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.URL_NEWS_TITLE_JSON_NEW)
                        + FeatureConfig.getFlag() + "_31.json";
            } else if (isBuryingPointSupported()) {
                newsTitleJsonUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.URL_NEWS_TITLE_JSON_NEW)
                        + FeatureConfig.getFlag() + "_34td.json";
            } else {
                // For these two flag values the resource prefix is not used. A fixed address stem
                // is joined with the flag and ".json".
                if (getFlag() == 8664 || getFlag() == 8671) {
                    newsTitleJsonUrl = "https://mnews.vendor.example/wap/data/qs/common/navigat" + FeatureConfig.getFlag() + ".json";
                } else {
                    newsTitleJsonUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.URL_NEWS_TITLE_JSON_NEW)
                            + FeatureConfig.getFlag() + "_30.json";
                }
            }
        }
        return newsTitleJsonUrl;
    }

    /**
     * Passes DispatchManager's server addresses straight through, with no caching and without the
     * empty-list fallback that getDispatchServers applies.
     */
    public static String[] getServerPaths() {
        return DispatchManager.getInstance().getServerAddresses();
    }

    static public boolean isGgtVersionNewSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_GGT_VERSION_NEW);
    }

    static public boolean isFundVersionNewSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_FUND_VERSION_NEW);
    }

    static public boolean isFundNewInterfaceSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT__FUND_NEW_INTERFACE);
    }

    static public boolean isFundSaleSystemRebuildSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_FUND_SALE_SYSTEM_REBUILD);
    }

    /**
     * Runtime state rather than resources. Each setSmTradeEnabled call writes exactly one of
     * these, chosen by supportGeerSmTradeFlag. isOtherSmTradeActive reads the first, and
     * isAlternateSmTradeActive and its aliases read the second.
     */
    static public boolean otherSmTradeFlag, alternateSmTradeFlag;

    /**
     * 获取地址服务列表
     *
     * @return
     */
    static public String[] getServerList() {
        return DispatchManager.getInstance().getCarriers();
    }

    /**
     * The home page, dispatch, market menu and news URL getters check this switch first; when it
     * is on, they take their addresses from AppConfig.
     */
    static public boolean isMarketNewStyleSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_MARKET_NEW_STYLE);
    }

    static public boolean isListSwitchSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_LIST_SWITCH);
    }

    /**
     * 是否支持极速交易版
     *
     * @return
     */
    static public boolean supportFistStockTrade() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_HH_STOCK_FAST_TRADE);
    }

    static public boolean isServicePushSupported() {

        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportServicePush);

    }

    /**
     * Reads supportXiaoleiSmTradeFlag, the same resource that isSmTradeSupported combines with the
     * other SM switch.
     */
    static public boolean isStandardSmTradeSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.supportXiaoleiSmTradeFlag);
    }

    /**
     * The resource string is used as a String.format pattern with the flag as its only argument.
     * The result is not cached, and there is no fallback from an empty test string, unlike the URL
     * getters above.
     */
    static public String getSmCertDownUrl() {

        if (isTestMode()) {
            return String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.SM_CERT_DOWN_URL_TEST), FeatureConfig.getFlag());

        } else {
            return String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.SM_CERT_DOWN_URL), FeatureConfig.getFlag());
        }
    }

    /**
     * Reflects what setSmTradeEnabled last stored for builds with supportGeerSmTradeFlag; no
     * resource is read.
     */
    static public boolean isAlternateSmTradeActive() {
        return alternateSmTradeFlag;
    }

    /**
     * True when either SM implementation is built in. setSmTradeEnabled later decides at runtime
     * which of the two flags records the active state.
     */
    static public boolean isSmTradeSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.supportXiaoleiSmTradeFlag)
                || DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.supportGeerSmTradeFlag);
    }

    static public boolean isAlternateSmTradeSupported() {
        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.supportGeerSmTradeFlag);
    }

    static public boolean isOfflinePushSupported() {

        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.isSupportOfflinePush);

    }

    static public boolean isNewPushSupported() {
        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.isSupportNewPush);

    }

    static public Boolean technologyFlag = null;

    /**
     * 是否支持科技网
     *
     * @return
     */
    static public boolean isTechnologySupported() {
        // Boxed cache: the first call reads SUPPORT_TECHNOLOGY and later calls return the stored
        // value.
        if (technologyFlag == null) {
            technologyFlag = DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TECHNOLOGY);
        }
        return technologyFlag;
    }

    static public int getMaxOnlineTime() {
        return DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.Max_OnlineTime);
    }

    /**
     * A Default_OnlineTime of -1 means "use the maximum". For example, Default_OnlineTime -1 with
     * Max_OnlineTime 30 returns 30, while Default_OnlineTime 10 returns 10. Resources are read on
     * each call.
     */
    static public int getOnlineTimeDefault() {
        if (DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.Default_OnlineTime) == -1) {
            return DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.Max_OnlineTime);
        } else {
            return DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.Default_OnlineTime);
        }
    }

    static public boolean isCdrAppropriatenessSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_CDR_APPROPRIATENESS);
    }

    static public boolean isNewAppropriatenessSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.NEW_APPROPRIATENESS);
    }

    public static boolean isTradeOtcSupported(){
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_OTC);
    }

    public static boolean isTradeIfundSupported(){
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_IFUND);
    }

    public static boolean isRequestPermissionNewStyleSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_REQUEST_PERMISSION_NEW_STYLE);
    }

    public static boolean isMineTabSupported(){
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_MINE_TAB);
    }

    public static boolean isHqBottomMoreSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.IS_SUPPORT_HQ_BOTTOM_MORE);
    }

    public static boolean isTrademainFunctionsEditable() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADEMAIN_FUNCTIONS_EDITABLE);
    }

    /**
     * Hold the last lists produced by getDefaultServers and getDefaultServerNames; each call
     * overwrites them.
     */
    public static String marketServers[] = null;
    public static String marketServerNames[] = null;

    /**
     * Serves as the fallback source for getDispatchServers. It makes the same test/static/dispatch
     * choice, but with MARKET_SERVER_TEST and DispatchManager's general address list. It applies
     * no empty check of its own, so a null from DispatchManager reaches the caller unchanged.
     */
    static public String[] getDefaultServers() {
        if (isTestMode() && !isCommonJsonTest()) {
            marketServers = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER_TEST).split(",");
        } else {
            if (isStaticHomePage()) {
                marketServers = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER).split(",");
            }
            else {
                marketServers = DispatchManager.getInstance().getServerAddresses();
            }
        }
        return marketServers;
    }

    /**
     * Both the test branch and the static branch read MARKET_SERVER_NAME; only the address list
     * has a separate test resource.
     */
    static public String[] getDefaultServerNames() {

        if (isTestMode() && !isCommonJsonTest()) {
            marketServerNames = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
        } else {
            if (isStaticHomePage()) {
                marketServerNames = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
            }
            else {
                marketServerNames = DispatchManager.getInstance().getServerNames();
            }
        }
        return marketServerNames;
    }

    /**
     * 是否测试环境
     *
     * @return
     */
    public static boolean testMode = false;

    /**
     * Re-reads the resource on every call and copies it into testMode. That field therefore holds
     * the last value read and never short-circuits the lookup.
     */
    public static boolean isTestMode() {
        testMode = DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.test);
        return testMode;
    }

    /**
     * When this is on, getDispatchServerNames, getDispatchServers and the two default server
     * getters skip their test resources in test builds and follow the static-or-dispatch path.
     */
    public static boolean isCommonJsonTest() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.common_json_test);
    }

    static public boolean isSystemNewsPushSupported() {

        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.isSupportSystemNewsPush);

    }

    static public boolean isImportantReminderSupported() {

        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.SUPPORT_IMPORTANT_REMINDER);

    }

    static public String adImagesUrl = null;

    /**
     * 获取广告图片请求地址
     */
    public static String getAdImagesUrl() {
        // Same pattern as the home page: the URL is read once, the test resource is preferred in
        // test mode, and the production resource is used when the test string is empty.
        if (adImagesUrl == null) {
            if (isTestMode()) {
                adImagesUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.ADVERTISING_IMAGES_URL_TEST);
                if (TextUtils.isEmpty(adImagesUrl)) {
                    adImagesUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.ADVERTISING_IMAGES_URL);
                }
            } else {
                adImagesUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.ADVERTISING_IMAGES_URL);
            }
        }
        return adImagesUrl;
    }

    static public String functionalAppListUrl = null;

    /**
     * Uses the same test-then-production fallback as getAdImagesUrl, cached in its own field.
     * getDefaultFunctionUrl forwards here.
     */
    public static String getFunctionalAppListUrl() {
        if (functionalAppListUrl == null) {
            if (isTestMode()) {
                functionalAppListUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.FUNCTIONAL_APP_LIST_URL_TEST);
                if (TextUtils.isEmpty(functionalAppListUrl)) {
                    functionalAppListUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.FUNCTIONAL_APP_LIST_URL);
                }
            } else {
                functionalAppListUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.FUNCTIONAL_APP_LIST_URL);
            }
        }
        return functionalAppListUrl;
    }


    static public String newStockAnalyseUrl = null;

    public static String getNewStockAnalyseUrl() {
        if (newStockAnalyseUrl == null) {
            // Read once, with no test variant.
            newStockAnalyseUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.TRADE_NEW_STOCK_ANALYSE_URL);
        }
        return newStockAnalyseUrl;
    }

    static public String kfrxUrl = null;

    /**
     * Built as FUNCTIONAL_KFRX_URL + flag + ".json" and cached. For example, flag 100 gives the
     * prefix followed by "100.json".
     */
    public static String getKfrxUrl() {
        if (kfrxUrl == null) {
            kfrxUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.FUNCTIONAL_KFRX_URL) + FeatureConfig.getFlag() + ".json";
        }
        return kfrxUrl;
    }

    public static boolean isSanbanConstituentStocksFromJsonSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SANBAN_CONSTITUENT_STOCKS_FROM_JSON);
    }

    public static boolean isGgtWithEtfSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_GGT_WITH_ETF);
    }

    public static boolean isBrokerPushMessageSupported(){
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_DATONG_SUOOPRT_PUSH_MESSAGE);
    }

    public static boolean isNationalDebtSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NATIONAL_DEBT);
    }

    public static boolean isFundFuzzyMatchSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_FUND_FUZZY_MATCH);
    }

    /**
     * 是否支持显示科创板可转债提示
     */
    public static boolean isKcbkzzTipSupported() {
        // The tip is shown when SUPPORT_KCBKZZ_TIP is on or the convertible-bond new rule is on.
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_KCBKZZ_TIP)
                || FeatureConfig.isConvertibleBondNewRuleSupported();
    }

    public static boolean isElderVersionSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_ELDER_VERSION);
    }

    public static boolean isScanModeModifySupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SCAN_MODE_MODIFY);
    }

    static public String kzzsgJson = null;

    /**
     * Works like getMarketServers, but for the SM dispatch servers. It returns null on a
     * NullPointerException, and getSmHostTags turns that null into an empty array.
     */
    static public String[] getDispatchSmServers() {
        try {
            if (isTestMode()) {
                return DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_TEST).split(",");
            } else {
                return DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER).split(",");
            }
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Cached after the first read. getXgsgJson below reads its resource again on every call.
     */
    public static String getKzzsgJson() {
        if (kzzsgJson == null) {
            kzzsgJson = DzhApplication.getApplicationInstance().getResources().getString(R.string.KZZSG_JSON);
        }
        return kzzsgJson;
    }

    public static String getXgsgJson() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.XGSG_JSON);
    }

    public static boolean isBjhgNewSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BJHG_NEW);
    }

    public static boolean isBjsNewBondSupported() {
        // Requires both the resource switch and TradeHelper.isTradeEnabled, so the answer can
        // change at runtime and is never cached. The two entrust variants below follow the same
        // rule.
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BJS_NEW_BOND)
                && TradeHelper.isTradeEnabled();
    }

    public static boolean isBjsNewBondEntrustSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BJS_NEW_BOND_ENTRUST)
                && TradeHelper.isTradeEnabled();
    }

    public static boolean isBjsNewBondEntrustNegotiateSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BJS_NEW_BOND_ENTRUST_NEGOTIATE)
                && TradeHelper.isTradeEnabled();
    }

    public static boolean isPublicNewsPushSupported() {

        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportPublicNewsPush);

    }

    /**
     * Once this is set to true, only an explicit setSmTradeFlag(false) clears it;
     * setSmTradeEnabled never resets it.
     */
    public static boolean smTradeFlag = false;

    /**
     * 返回是否支持套壳新三板
     *
     * @return
     */
    public static boolean isSmTradeFlagSet() {
        return smTradeFlag;
    }

    /**
     * 设置是否支持套壳新三板
     *
     * @param flag
     */
    public static void setSmTradeFlag(boolean flag) {
        smTradeFlag = flag;
    }

    /**
     * Routes the state to the implementation the build supports. Builds with
     * supportGeerSmTradeFlag update alternateSmTradeFlag, and all other builds update
     * otherSmTradeFlag. Enabling also raises smTradeFlag, while disabling leaves it as it was. For
     * example, calling setSmTradeEnabled(true) and then setSmTradeEnabled(false) leaves the
     * per-implementation flag false but smTradeFlag true.
     */
    public static void setSmTradeEnabled(boolean flag) {
        Resources res = DzhApplication.getApplicationInstance().getResources();
        if (res.getBoolean(R.bool.supportGeerSmTradeFlag)) {
            alternateSmTradeFlag = flag;
        } else {
            otherSmTradeFlag = flag;
        }
        if (flag) {
            FeatureConfig.setSmTradeFlag(true);
        }
    }

    public static Boolean newTradeFlag = null;

    /**
     * 是否新版交易模块
     *
     * @return
     */
    static public boolean supportNewTrade() {
        // Boxed cache: supportNewTradeFlag is read once. isTrade3x, isNewMenuStyle and
        // isNewTradeFlagSupported forward here.
        if (newTradeFlag == null) {
            newTradeFlag = DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.supportNewTradeFlag);
        }
        return newTradeFlag;
    }

    public static Boolean selfGroupingFlag = null;

    /**
     * 判断是否支持自选股拆分功能
     *
     * @return true：支持，false：不支持
     */
    static public boolean isSelfGroupingEnabled() {
        // Read once into selfGroupingFlag. isLocalSelfStockMode and isSelfGroupEnabled rely on it.
        if (selfGroupingFlag == null) {
            selfGroupingFlag = DzhApplication.getApplicationInstance()
                    .getResources().getBoolean(R.bool.isSelfGrouping);
        }
        return selfGroupingFlag;
    }

    public static boolean isBroker8626() {
        // Compares with one fixed build code. No caching happens beyond what getFlag already does.
        return FeatureConfig.getFlag() == 8626;
    }

    /**
     * 开通交易时的跳转路径
     */
    static public String getMallUrl(int type) {
        // Type 0 gives a relative path, type 1 an absolute address chosen by test mode, and any
        // other type the empty initial value, so callers can detect an unknown type by checking
        // for emptiness.
        String mallUrl = "";
        switch (type) {
            case 0:
                mallUrl = "/ywbl/";
                break;
            case 1:
                if (FeatureConfig.isTestMode()) {
                    mallUrl = "http://webopentest.broker.example/sc2/m/mall/index.html#!/main/index.html";

                } else {
                    mallUrl = "https://wpt.broker.example/lcsc/m/mall/index.html#!/main/index.html";
                }
                break;
            default:
                break;
        }
        return mallUrl;
    }

    public static String directoryName = null;

    public static String getDirectoryName() {
        // Read once from DirectoryName and then served from the field.
        if (directoryName == null) {
            directoryName = DzhApplication.getApplicationInstance().getResources().getString(R.string.DirectoryName);
        }
        return directoryName;
    }

    /**
     * 版本查询地址
     *
     * @return
     */
    public static String getLastVersionUrl() {
        // Level2Checker decides the suffix. With Level2 on, the file name is the flag +
        // "_new.json", otherwise the flag + ".json"; for example, flag 100 gives "100_new.json" or
        // "100.json". The URL is not cached.
        if (Level2Checker.isLevel2Enabled()) {
            return "https://qsjs.vendor.example:8413/api/getLastVersionByName/" + FeatureConfig.getFlag() + "_new" + ".json";
        } else {
            return "https://qsjs.vendor.example:8413/api/getLastVersionByName/"
                    + FeatureConfig.getFlag() + ".json";
        }
    }

    public static boolean supportDispatchHttps() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_DISPATCH_HTTP);
    }

    public static boolean supportDispatchFixAgreement() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_DISPATCH_FIX_AGREEMENT);
    }

    public static boolean isLofFundDetailsSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_LOF_FUND_DETAILS);
    }

    /**
     * 判断是否支持常规协议展示
     */
    public static boolean isStandardProtocolShowSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_STANDARD_PROTOCOL_SHOW);
    }

    public static boolean isRandomKeyboardSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_RANDOM_KEYBOARD);
    }

    public static boolean isDxjlSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_DXJL);
    }

    public static boolean isTszlbktSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TSZLBKT);
    }

    public static boolean isVoteNewScreenSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_VOTE_NEW_SCREEN);
    }

    /***
     * 登出支持
     * @return
     */
    static public boolean isMobileLogoffSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_MOBILE_LOG_OFF);
    }

    public static boolean isBackgroundBlurrySupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BACKGROUND_BLURRY);
    }

    public static boolean isPushNewStockSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_PUSH_NEWSTOCK);
    }

    public static boolean isElectionContractSignSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_ELECTION_CONTRACT_SIGN);
    }

    /**
     * Cached in marketPriceCountFlag, which is declared further down. The market order quantity
     * and market price query aliases forward here.
     */
    public static boolean isMarketPriceCountSupported() {
        if (marketPriceCountFlag == null) {
            marketPriceCountFlag = DzhApplication.getApplicationInstance()
                    .getResources().getBoolean(R.bool.SUPPORT_MARKET_PRICE_GET_COUNT);
        }
        return marketPriceCountFlag;
    }

    public static boolean isTradeAgreedRepurchaseSupported(){
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_AGREEDREPURCHASE);
    }

    public static boolean isTradeCashbaoSupported(){
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_CASHBAO);
    }

    public static boolean isTradeNewstockSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_NEWSTOCK);
    }

    public static boolean isEncryptPhoneSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_ENCRYPT_PHONE);
    }

    public static boolean isFxjsbktSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_FXJSBKT);
    }

    public static boolean isTradeSgtSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_SGT);
    }

    public static String[] marketSzServers = null;

    /**
     * Split once on the first call and then cached. An empty resource yields a one-element array,
     * and that array is cached like any other.
     */
    public static String[] getMarketSzServers() {
        if (marketSzServers == null) {
            marketSzServers = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SZ_SERVER).split(",");
        }
        return marketSzServers;
    }

    public static boolean isTradeOpenfundSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_OPENFUND);
    }

    public static boolean isDelegateRememberAccountSetSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_DELEGATE_REMEMBER_ACCOUNT_SET);
    }

    public static boolean isStandardProtocolBrowseModeSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_STANDARD_PROTOCOL_BROWSE_MODE);
    }

    /**
     * Selects the _36 market menu in getMarketMenuUrl when the higher-priority switches are off.
     */
    public static boolean isInfrastructureReitsSupported() {
        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.SUPPORT_INFRASTRUCTURE_REITS);
    }

    public static boolean isMarginCapitalHomeJzcShown() {
        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.SUPPORT_MARGIN_CAPITAL_HOME_SHOW_JZC);
    }

    public static boolean isMarginNewConvertibleBondSupported() {
        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.SUPPORT_MARGIN_NEW_CONVERTIBLE_BOND);
    }

    public static boolean isTradeNewConvertibleBondSupported() {
        return DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.SUPPORT_TRADE_NEW_CONVERTIBLE_BOND);
    }

    static public Boolean marketPriceCountFlag = null;

    public static boolean supportTradingAssistantPush() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportTradingAssistantPush);
    }

    public static boolean isNationalDebtPositionSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NATIONAL_DEBT_POSITION);
    }

    public static String getSanbanCybUrl() {
        // There is no fallback from an empty test string here: a test build reads SANBAN_CYB_TEST
        // as is.
        if (isTestMode()) {
            return DzhApplication.getApplicationInstance().getResources().getString(R.string.SANBAN_CYB_TEST);
        }
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.SANBAN_CYB);
    }

    public static String getShareFriendUrl() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.SHARE_FRIEND_URL);
    }

    public static boolean isSecurityPolicySupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.sercrity_poricy);
    }

    // 部分券商使用固定简称，其余使用券商标识
    public static String getBrokerShortName() {
        // Three fixed build codes map to fixed short names; every other build uses its qsflag
        // string.
        if (8606 == getFlag()) {
            return "Example Broker A";
        }
        if (8617 == getFlag()) {
            return "Example Broker B";
        }
        if (8660 == getFlag()) {
            return "Example Broker C";
        }
        return getQsFlag();
    }

    public static boolean isShowNewStockRiskTipsSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SHOW_NEW_STOCK_RISK_TIPS);
    }

    /**
     * Selects the _32 market menu when none of the higher-priority switches in getMarketMenuUrl is
     * on. isEnabled is an alias.
     */
    public static boolean isHqTechnologySupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_HQ_TECHNOLOGY);
    }

    public static boolean isSmNewStyleSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SM_NEW_STYLE);
    }

    public static boolean isHuiSouSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_HUI_SOU);
    }

    public static boolean isStockOptionHideCapitalSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_STOCK_OPTION_HIDE_CAPITAL);
    }

    public static Integer tenderOfferType = null;

    /**
     * The boxed Integer uses null as "not loaded", so a resource value of 0 is cached here, unlike
     * with flag.
     */
    public static Integer getTenderOfferType() {
        if (tenderOfferType == null) {
            tenderOfferType = DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.SUPPORT_TENDER_OFFER_TYPE);
        }
        return tenderOfferType;
    }

    public static boolean isInvestmentSecretaryPushSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportInvestmentSecretaryPush);
    }

    public static boolean isStockOptionHorizontalScreenSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_STOCK_OPTION_HORIZONTAL_SCREEN);
    }

    public static boolean isPartnerPushSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_JIUZHOU_PUSH);
    }

    // 股价预警推送同时需要服务推送开启
    public static boolean isStockWarnPushSupported() {
        // getWarnServerEnabled-style aliases and supportsPushType10 forward here, so both switches
        // affect them as well.
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportStockWarnPush)
                && isServicePushSupported();
    }

    public static boolean isSyncClearAccountWhenExitSupported() {
        // This is true only in test mode; production builds return false whatever the resource
        // says.
        return isTestMode()
                && DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SYNC_CLEAR_ACCOUNT_WHEN_EXIT);
    }

    public static boolean isPartnerLoginSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_LIANCHU_LOGIN);
    }

    public static boolean isTechnologyQuerySupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TECHNOLOGY_QUERY);
    }

    public static boolean isLoginMsgSeparateSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_LOGIN_MSG_SEPARATE);
    }

    /** The new-style bottom bar of the stock screen (trade shortcuts, index ticker). */
    public static boolean isNewBottomWidgetEnabled() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_BOTTOM_WIDGET);
    }

    /** The sanban (NEEQ) stocks' minute list. */
    public static boolean isSanBanEnabled() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SANBAN_MIN_LIST);
    }

    /** Indexes of code category 19 are shown with their category pages. */
    public static boolean isIndexCategoryEnabled() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_INDEX_CATEGORY);
    }

    /** The distribution channel the build was made for. */
    public static int getChannel() {
        return DzhApplication.getApplicationInstance().getResources().getInteger(R.integer.channel);
    }

    public static boolean isThreeMarketStock20200107Supported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_STOCK_20200107);
    }

    public static String getWindUrl() {
        // Not cached; the method switches between two fixed addresses according to test mode.
        if (isTestMode()) {
            return "http://testwebopen.broker.example/wind.html";
        }
        return "https://wpt.broker.example/wind.html";
    }

    public static boolean isMarginBjSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN_BJ);
    }

    public static boolean isThreeTradeConvenientSupported() {
        // The Beijing exchange switch alone is enough to turn this on, even with
        // SUPPORT_THREE_TRADE_CONVENIENT off.
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_THREE_TRADE_CONVENIENT)
                || isBjStockExchangeSupported();
    }

    // 按券商标识返回业务办理地址
    public static String getBusinessHandlingUrl() {
        // Two build codes have fixed addresses, and the first of them is also split by test mode;
        // every other build gets an empty string.
        if (getFlag() == 8627) {
            if (isTestMode()) {
                return "http://webopentest.broker.example/ywblqyb/#!/business";
            }
            return "https://wpt.broker.example/ywbl/";
        }
        if (getFlag() == 8654) {
            return "http://203.0.113.37:83/static/views/sicencePlate.html";
        }
        return "";
    }

    public static boolean isNewBlockEntrustSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_BLOCK_ENTRUST);
    }

    public static String getAccountDealerSecretKey() {
        // Test builds take the _TEST resource with no fallback to production, and the value is
        // read on each call; getAccountInnerSecretKey follows the same rule.
        if (isTestMode()) {
            return DzhApplication.getApplicationInstance().getResources().getString(R.string.ACCOUNT_DEALER_SECRET_KEY_TEST);
        }
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.ACCOUNT_DEALER_SECRET_KEY);
    }

    public static boolean isCustomSelfStockMode() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isXiangcaiSelfStockMode);
    }

    public static String getAccountInnerSecretKey() {
        if (isTestMode()) {
            return DzhApplication.getApplicationInstance().getResources().getString(R.string.ACCOUNT_INNER_SECRET_KEY_TEST);
        }
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.ACCOUNT_INNER_SECRET_KEY);
    }

    public static boolean isDialog22228Supported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_22228_DIALOG);
    }

    static public boolean isOtherSmTradeActive() {
        return otherSmTradeFlag;
    }

    public static String getAccountName() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.ACCOUNT_NAME);
    }

    public static boolean isAbbreviateExpansionSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_ABBREVIATE_EXPANSION);
    }

    public static boolean isNewStockFirstOpenPushSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportNewStockFirstOpenPush);
    }

    public static String getSecretSalt() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.SECRET_SALT);
    }

    public static boolean isAppendPercentSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_APPEND_PERCENT);
    }

    public static boolean isNewThreeBanSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_THREE_BAN);
    }

    public static String getAccountSecret() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.ACCOUNT_SECRET);
    }

    /**
     * Chooses _37_1 over _37 inside the Beijing branch of getMarketMenuUrl;
     * isConvertibleBondSupported is an alias.
     */
    public static boolean isBjSoConvertibleBondSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BJ_SO_CONVERTIBLE_BOND);
    }

    public static boolean isNewThreeMarketAfterRuleChangeSupported() {
        // True if any of three rule switches is on. isNewThreeMarket20180501Supported checks a
        // subset of the same switches.
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE)
                || DzhApplication.getApplicationInstance().getResources()
                .getBoolean(R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE_20180501)
                || isThreeMarketStock20200107Supported();
    }

    /** Switching trade accounts first makes sure the trade session is alive (logging in again if not). */
    public static boolean isSessionCheckEnabled() {
        // This is a constant; no resource backs this switch.
        return true;
    }

    /**
     * Also turns on isThreeTradeConvenientSupported, selects the _37 market menu family, and backs
     * six alias methods further down.
     */
    public static boolean isBjStockExchangeSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BJ_STOCK_EXCHANGE);
    }

    public static boolean isNewThreeMarket20180501Supported() {
        // getMarketMenuUrl uses this to choose the _20 suffix in its new-market branch.
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NEWTHREEMARKET_AFTER_RULE_CHANGE_20180501)
                || isThreeMarketStock20200107Supported();
    }

    public static boolean isGeneralEntrustLofFundDetailsSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_GENERAL_ENTRUST_LOF_FUND_DETAILS);
    }

    public static boolean isNewTipsPushSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportNewTipsPush);
    }

    public static boolean isTradeGgtSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_GGT);
    }

    // 普通交易菜单中含理财菜单，且理财菜单含理财开户时返回 true
    public static boolean isFinancialLckhSupported() {
        Resources resources = DzhApplication.getApplicationInstance().getResources();
        // Applies only when TradeHelper.tradeType is 0; any other trade type returns false.
        if (TradeHelper.tradeType == 0) {
            String financialMenuName = resources.getString(R.string.TradeMenu_Financial);
            String[] mainMenuIds = resources.getStringArray(R.array.TradeMenuMainIds);
            boolean hasFinancialMenu = false;
            for (String menuId : mainMenuIds) {
                // Each id in TradeMenuMainIds names an array resource that getIdentifier resolves
                // in the app's own package. An id with no such array resolves to 0, and
                // getStringArray then throws Resources.NotFoundException.
                String[] menuItems = resources.getStringArray(resources.getIdentifier(menuId, "array",
                        DzhApplication.getApplicationInstance().getApplicationContext().getPackageName()));
                for (String menuItem : menuItems) {
                    if (menuItem.equals(financialMenuName)) {
                        hasFinancialMenu = true;
                    }
                }
            }
            // The financial submenu is searched only after some main menu contains the financial
            // label. Both checks compare plain string labels, so renaming a label in one resource
            // without the other stops the match.
            if (hasFinancialMenu) {
                String[] financialMenuItems = resources.getStringArray(R.array.tradeFinancialMenu);
                for (int index = 0; index < financialMenuItems.length; index++) {
                    if (financialMenuItems[index].equals(DzhApplication.getApplicationInstance().getResources().getString(R.string.Financial_LCKH))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isGgtOpenSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_GGTOPEN);
    }

    public static boolean isMarginSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN);
    }

    public static boolean isMarginNewStockSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_MARGIN_NEWSTOCK);
    }

    /**
     * Selects the _34td market and news menus when their higher-priority switches are off.
     */
    public static boolean isBuryingPointSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_BURYING_POINT);
    }

    public static boolean isNorthernSyndromeFiftySupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_NORTHERN_SYNDROME_FIFTY);
    }

    // 普通交易菜单中含 CDR 菜单时返回 true
    public static boolean isCdrTradeMenuSupported() {
        // Walks the menus the same way as the financial check, but returns as soon as a main menu
        // contains the CDR label.
        if (TradeHelper.tradeType == 0) {
            Resources resources = DzhApplication.getApplicationInstance().getResources();
            String cdrMenuName = resources.getString(R.string.TradeMenu_CDR);
            String[] mainMenuIds = resources.getStringArray(R.array.TradeMenuMainIds);
            for (String menuId : mainMenuIds) {
                String[] menuItems = resources.getStringArray(resources.getIdentifier(menuId, "array",
                        DzhApplication.getApplicationInstance().getApplicationContext().getPackageName()));
                for (String menuItem : menuItems) {
                    if (menuItem.equals(cdrMenuName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isOnlineVoteHomeSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_ONLINE_VOTE_HOME);
    }

    public static boolean isHqCallMarketSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_HQ_CALL_MARKET);
    }

    public static boolean isFutureProtocolUiShowSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_FUTURE_PROTOCOL_UI_SHOW);
    }

    public static boolean isStockOptionSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_STOCKOPTION);
    }

    /**
     * Selects the _35 market menu when the Xz, Beijing and REITs switches are off.
     */
    public static boolean isChuangyebanStock20200616Supported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_CHUANGYEBAN_STOCK_20200616);
    }

    /**
     * Also turns on isKcbkzzTipSupported and is aliased as convertibleBondNewRuleSupported.
     */
    public static boolean isConvertibleBondNewRuleSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_CONVERTIBLE_BOND_NEW_RULE);
    }

    public static boolean isPwdSafeKeyboardSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_PWD_SAFE_KEYBOARD);
    }

    // 融资融券交易时按菜单配置判断，否则读取风险测评开关
    public static boolean isRiskTestSupported() {
        Resources resources = DzhApplication.getApplicationInstance().getResources();
        // For tradeType 1 the answer depends only on whether some margin menu lists the
        // appropriateness label, and SUPPORT_RISK_TEST is ignored. All other trade types read
        // SUPPORT_RISK_TEST.
        if (TradeHelper.tradeType == 1) {
            String appropriatenessMenuName = resources.getString(R.string.TradeMenu_Appropriateness);
            String[] mainMenuIds = resources.getStringArray(R.array.MarginMenuMainIds);
            for (String menuId : mainMenuIds) {
                String[] menuItems = resources.getStringArray(resources.getIdentifier(menuId, "array",
                        DzhApplication.getApplicationInstance().getApplicationContext().getPackageName()));
                for (String menuItem : menuItems) {
                    if (menuItem.equals(appropriatenessMenuName)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return resources.getBoolean(R.bool.SUPPORT_RISK_TEST);
    }

    public static boolean isTradeOfferRepurchaseSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_TRADE_OFFERREPURCHASE);
    }

    public static boolean isEarmarkedTextShowSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_EARMARKEDTEXT_SHOW);
    }

    public static boolean isShRateBondRebuildSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SH_RATE_BOND_REBUILD);
    }

    public static boolean isEarmarkedTextShowForceEverytimeSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_EARMARKEDTEXT_SHOW_FOECE_EVERYTIME);
    }

    public static boolean isShSzRegistrationSystemSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_SH_SZ_REGISTRATION_SYSTEM);
    }

    /**
     * This is the highest-priority switch in getMarketMenuUrl and gives the _38 menu.
     */
    public static boolean isXzStockExchangeSupported() {
        return DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.SUPPORT_XZ_STOCK_EXCHANGE);
    }

    /*-------------------------其它开关：同一开关的别名与券商构建的功能清单---------------------------*/

    public static String[] featureSwitches = null;

    /** A debuggable build, as the hidden info screen shows it. */
    public static boolean isDebugMode = DzhApplication.getApplicationInstance() != null
            && (DzhApplication.getApplicationInstance().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    /**
     * True when the name is listed in the FEATURE_SWITCHES resource, a comma-separated list of the
     * switches this broker build turns on. Read once.
     */
    public static boolean hasFeature(String name) {
        // The cached array is built on the first call; each call then walks it in order. A
        // resource written as "A, B" yields entries "A" and " B", and the trim lets the second one
        // match "B". Matching is exact and case-sensitive.
        if (featureSwitches == null) {
            featureSwitches = DzhApplication.getApplicationInstance().getResources().getString(R.string.FEATURE_SWITCHES).split(",");
        }
        for (String f : featureSwitches) {
            if (f.trim().equals(name)) {
                return true;
            }
        }
        return false;
    }

    // The broker build's code, under the names the screens use.
    public static int getAppCode() { return getFlag(); }
    /**
     * These return the same build code as getFlag and share its cache and its reload-on-zero
     * behavior.
     */
    public static int getBrokerId() { return getFlag(); }
    public static int getBrokerCode() { return getFlag(); }
    public static int getChannelId() { return getFlag(); }
    public static int getProductId() { return getFlag(); }
    public static int getProductCode() { return getFlag(); }
    /**
     * The market version is the gt flag, and the account type is the margin gt flag with its -1
     * fallback to the gt flag.
     */
    public static int getMarketVersion() { return getGtFlag(); }
    public static int getAccountType() { return getMarginGtFlag(); }
    public static String getBrokerName() { return getQsName(); }
    public static String getEntrustName() { return getAccountName(); }
    public static int getMaxTimeoutMinutes() { return getMaxOnlineTime(); }

    // 0 shows query results as a table, 1 as cards.
    public static int getQueryMode() { return getListShowMode(); }
    /**
     * Returns the same parsed list mode as getQueryMode, so it also throws on a non-numeric
     * listShowMode string.
     */
    public static int getTradeType() { return getListShowMode(); }
    /**
     * True only for mode 0; any other number, not only 1, gives false.
     */
    public static boolean useTableQuery() { return getListShowMode() == 0; }

    /**
     * Always returns AppConfig's dispatch URL, even when the new market style is off, unlike
     * getDispatchUrl.
     */
    public static String getCommonJsonUrl() { return AppConfig.getDispatchKvUrl(); }
    /**
     * getConvertBondUrl is cached through getKzzsgJson, while getNewStockUrl reads XGSG_JSON again
     * on every call.
     */
    public static String getConvertBondUrl() { return getKzzsgJson(); }
    public static String getNewStockUrl() { return getXgsgJson(); }
    /**
     * Both notice aliases may return null until dispatch supplies a Notice.
     */
    public static String getNoticeUrl() { return getNoticeListUrl(); }
    public static String getBULLETIN_URL() { return getNoticeListUrl(); }
    public static String getHOME_PAGE_URL() { return getHomePageUrl(); }
    public static String getNewsMenuUrl() { return getNewsTitleJsonUrl(); }
    public static String getDefaultFunctionUrl() { return getFunctionalAppListUrl(); }

    /**
     * Not cached; TIP_JSON_URL is read on every call, and SPECIAL_PLATE_URL below works the same
     * way.
     */
    public static String getTipJsonUrl() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.TIP_JSON_URL);
    }

    public static String getSpecialPlateUrl() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.SPECIAL_PLATE_URL);
    }

    // Host lists of the host-selection screens.
    public static String[] getHostNames() { return getDispatchServerNames(); }
    /**
     * Host tags are the dispatch addresses, paired index by index with getHostNames through the
     * matching selection in the two dispatch getters.
     */
    public static String[] getHostTags() { return getDispatchServers(); }
    public static String[] getDISPATCH_SERVER_NAME() { return getDispatchServerNames(); }

    public static String[] getSmHostNames() {
        // An empty DISPATCH_SM_SERVER_NAME gives an empty array instead of the single empty
        // element that split would produce. The name resource is read in every mode, with no test
        // variant.
        String names = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_NAME);
        return TextUtils.isEmpty(names) ? new String[0] : names.split(",");
    }

    public static String[] getDISPATCH_SM_SERVER_NAME() { return getSmHostNames(); }

    public static String[] getSmHostTags() {
        String[] servers = getDispatchSmServers();
        // A null list, a zero-length list or an empty first entry all become a new empty array, so
        // this method never returns null.
        return servers == null || servers.length == 0 || TextUtils.isEmpty(servers[0]) ? new String[0] : servers;
    }

    // The second SM trade implementation, set by setSmTradeEnabled.
    public static boolean isGeerSmTradeActive() { return alternateSmTradeFlag; }
    /**
     * These aliases read the flag that setSmTradeEnabled writes for builds with
     * supportGeerSmTradeFlag; otherSmTradeFlag is not consulted.
     */
    public static boolean isSmTradeActive() { return alternateSmTradeFlag; }
    public static boolean isVendorSmTradeActive() { return alternateSmTradeFlag; }
    public static boolean isSecondSmTradeActive() { return alternateSmTradeFlag; }
    /**
     * These certificate and login aliases map to build switches rather than to the runtime SM
     * state.
     */
    public static boolean isSmCertEnabled() { return isSmTradeSupported(); }
    public static boolean isCertManagerEnabled() { return isStandardSmTradeSupported(); }
    public static boolean isSmLoginEnabled() { return isAlternateSmTradeSupported(); }
    public static boolean isXlLoginEnabled() { return isStandardSmTradeSupported(); }
    public static boolean hasLinkedAccountLogin() { return isPartnerLoginSupported(); }

    /**
     * The test aliases call isTestMode, so they also re-read the resource and update testMode on
     * each call.
     */
    public static boolean isTestEnvironment() { return isTestMode(); }
    public static boolean isTestServer() { return isTestMode(); }
    public static boolean isHttpDispatch() { return supportDispatchHttps(); }
    public static boolean isSecurityPolicyEnabled() { return isSecurityPolicySupported(); }
    public static boolean isSercrityPoricySupported() { return isSecurityPolicySupported(); }
    public static boolean isAppropriatenessEnabled() { return isNewAppropriatenessSupported(); }
    public static boolean isNeedAppropriateness() { return isNewAppropriatenessSupported(); }
    /**
     * True if either appropriateness switch is on, whereas the two aliases above check only the
     * new one.
     */
    public static boolean isAppropriatenessSwitchOn() { return isCdrAppropriatenessSupported() || isNewAppropriatenessSupported(); }
    public static boolean isTrade3x() { return supportNewTrade(); }
    public static boolean isNewMenuStyle() { return supportNewTrade(); }
    public static boolean isNewTradeFlagSupported() { return supportNewTrade(); }
    public static boolean isConvertibleBondSupported() { return isBjSoConvertibleBondSupported(); }
    public static boolean convertibleBondNewRuleSupported() { return isConvertibleBondNewRuleSupported(); }
    public static boolean isConvertibleBondEnabled() { return isMarginNewConvertibleBondSupported(); }
    public static boolean isBondFaceValueEnabled() { return isMarginNewConvertibleBondSupported(); }
    public static boolean isConvertStartDateEnabled() { return isTradeNewConvertibleBondSupported(); }
    public static boolean isMarketOrderQuantityEnabled() { return isMarketPriceCountSupported(); }
    public static boolean isMarketPriceQueryEnabled() { return isMarketPriceCountSupported(); }
    public static boolean isBeijingExchange() { return isBjStockExchangeSupported(); }
    public static boolean isBeijingExchangeSupported() { return isBjStockExchangeSupported(); }
    public static boolean isBeijingExchangeEnabled() { return isBjStockExchangeSupported(); }
    public static boolean isBjMarketEnabled() { return isBjStockExchangeSupported(); }
    public static boolean supportsBjStock() { return isBjStockExchangeSupported(); }
    public static boolean bjTipSupported() { return isBjStockExchangeSupported(); }
    public static boolean supportsThreeBoard() { return isNewThreeBanSupported(); }
    public static boolean isThreeTradeEnabled() { return isNewThreeBanSupported(); }
    public static boolean isThreeTradeMarketEnabled() { return isThreeTradeConvenientSupported(); }
    public static boolean isHhTradeEnabled() { return supportFistStockTrade(); }
    public static boolean isRiskTestEnabled() { return isRiskTestSupported(); }
    public static boolean isRiskCheckEnabled() { return isRiskTestSupported(); }
    public static boolean isRiskTipEnabled() { return isFxjsbktSupported(); }
    public static boolean isNewStockRiskTipsShown() { return isShowNewStockRiskTipsSupported(); }
    public static boolean isSelfStockSyncEnabled() { return isSelfStockSynchronizationEnabled(); }
    public static boolean isSelfStockSyncMode() { return isSelfStockSynchronizationEnabled(); }
    public static boolean isSyncSelfStockMode() { return isSelfStockSynchronizationEnabled(); }
    public static boolean isXiangcaiSelfStockMode() { return isCustomSelfStockMode(); }
    /**
     * True only when synchronization, grouping and the custom self-stock mode are all off.
     */
    public static boolean isLocalSelfStockMode() { return !isSelfStockSynchronizationEnabled() && !isSelfGroupingEnabled() && !isCustomSelfStockMode(); }
    public static boolean isSelfGroupEnabled() { return isSelfGroupingEnabled(); }
    public static boolean isFutureProtocolUiShown() { return isFutureProtocolUiShowSupported(); }
    public static boolean isEarmarkedTextShown() { return isEarmarkedTextShowSupported(); }
    public static boolean isElderModeSupported() { return isElderVersionSupported(); }
    public static boolean isElderSupported() { return isElderVersionSupported(); }
    public static boolean isMarketNewStyle() { return isMarketNewStyleSupported(); }
    public static boolean isNewMarketMenu() { return isMarketNewStyleSupported(); }
    public static boolean isSyncClearAccountOnExitSupported() { return isSyncClearAccountWhenExitSupported(); }
    public static boolean isMobileLogOffSupported() { return isMobileLogoffSupported(); }
    public static boolean isLogoffEnabled() { return isMobileLogoffSupported(); }
    public static boolean supportsReminder() { return isImportantReminderSupported(); }
    public static boolean isNewStockReminderSupported() { return isImportantReminderSupported(); }
    public static boolean supportsVoteReminder() { return isOnlineVoteHomeSupported(); }
    public static boolean isVoteReminderEnabled() { return isOnlineVoteHomeSupported(); }
    public static boolean isPasswordModeEnabled() { return isPwdSafeKeyboardSupported(); }
    public static boolean useSymbolKeyboard() { return isRandomKeyboardSupported(); }
    public static boolean supportsMarginMode() { return isMarginSupported(); }
    /**
     * Requires both margin and stock option support.
     */
    public static boolean supportsAllModes() { return isMarginSupported() && isStockOptionSupported(); }
    public static boolean kcbkzzTipSupported() { return isKcbkzzTipSupported(); }
    public static boolean isEnabled() { return isHqTechnologySupported(); }

    // Message push.
    public static boolean usePushManagerNew() { return isNewPushSupported(); }
    /**
     * Six methods here return the single isSupportNewPush switch, so they cannot be turned on
     * separately.
     */
    public static boolean isNewPushEnabled() { return isNewPushSupported(); }
    public static boolean isPushThemeSupported() { return isNewPushSupported(); }
    public static boolean isMarketPushEnabled() { return isNewPushSupported(); }
    public static boolean isMessageListMode() { return isNewPushSupported(); }
    public static boolean isMessageCenterEnabled() { return isNewPushSupported(); }
    public static boolean isPopupMessageEnabled() { return isPublicNewsPushSupported(); }
    public static boolean isAccountPushEnabled() { return isSelfTransactionPushSupported(); }
    public static boolean isWarnServerEnabled() { return isStockWarnPushSupported(); }
    public static boolean isNewStockTipEnabled() { return isPushNewStockSupported(); }
    /**
     * Push type numbers map to these switches: 0 public news, 1 self transaction, 10 stock warn,
     * 11 first open, 12 investment secretary, 13 trading assistant, 14 new tips.
     */
    public static boolean supportsPushType0() { return isPublicNewsPushSupported(); }
    public static boolean supportsPushType1() { return isSelfTransactionPushSupported(); }
    public static boolean supportsPushType10() { return isStockWarnPushSupported(); }
    public static boolean supportsPushType11() { return isNewStockFirstOpenPushSupported(); }
    public static boolean supportsPushType12() { return isInvestmentSecretaryPushSupported(); }
    public static boolean supportsPushType13() { return supportTradingAssistantPush(); }
    public static boolean supportsPushType14() { return isNewTipsPushSupported(); }

    // Switches of the FEATURE_SWITCHES list.
    public static boolean isReductionTypeEnabled() { return hasFeature("REDUCTION_TYPE"); }
    /**
     * Each name must appear exactly, after trimming, in FEATURE_SWITCHES. Some switch names back
     * more than one method, such as POSITION_LAST_ROW, SPECIAL_TRADE and TIP_CONFIG, so those
     * methods always agree.
     */
    public static boolean requiresLoginPrompt() { return hasFeature("LOGIN_PROMPT"); }
    public static boolean isWebNewsHome() { return hasFeature("WEB_NEWS_HOME"); }
    public static boolean isUnifiedLoginSupported() { return hasFeature("UNIFIED_LOGIN"); }
    public static boolean isPaymentDaysEnabled() { return hasFeature("PAYMENT_DAYS"); }
    public static boolean isOverseas() { return hasFeature("OVERSEAS"); }
    public static boolean isAccountViewHidden() { return hasFeature("HIDE_ACCOUNT_VIEW"); }
    public static boolean isLocalUpdate() { return hasFeature("LOCAL_UPDATE"); }
    public static boolean isVoteReminderSuppressed() { return hasFeature("NO_VOTE_REMINDER"); }
    public static boolean isStarChangeRateEnabled() { return hasFeature("STAR_CHANGE_RATE"); }
    public static boolean isStarLimitOnlyEnabled() { return hasFeature("STAR_LIMIT_ONLY"); }
    public static boolean isMarketLimitHidden() { return hasFeature("HIDE_MARKET_LIMIT"); }
    public static boolean isMarketLimitHiddenExtended() { return hasFeature("HIDE_MARKET_LIMIT_EXT"); }
    public static boolean isPriceTickEnabled() { return hasFeature("PRICE_TICK"); }
    public static boolean isPriceTypeCheckEnabled() { return hasFeature("PRICE_TYPE_CHECK"); }
    public static boolean isRiskRecordEnabled() { return hasFeature("RISK_RECORD"); }
    public static boolean isRiskRecordUploadEnabled() { return hasFeature("RISK_RECORD_UPLOAD"); }
    /**
     * Listing POSITION_LAST_ROW turns on both this method and isPageKeyFromLastRow.
     */
    public static boolean isPositionFromLastRow() { return hasFeature("POSITION_LAST_ROW"); }
    public static boolean isPageKeyFromLastRow() { return hasFeature("POSITION_LAST_ROW"); }
    public static boolean requiresLogoutAuth() { return hasFeature("LOGOUT_AUTH"); }
    public static boolean isServerLogout() { return hasFeature("SERVER_LOGOUT"); }
    public static boolean hasExtraChild() { return hasFeature("EXTRA_CHILD"); }
    public static boolean useNewDeclare() { return hasFeature("NEW_DECLARE"); }
    public static boolean useRegisterProtocol() { return hasFeature("REGISTER_PROTOCOL"); }
    public static boolean isOtherTypeTradeDisabled() { return hasFeature("NO_OTHER_TYPE_TRADE"); }
    public static boolean isDirectLoginSupported() { return hasFeature("DIRECT_LOGIN"); }
    public static boolean isPreLoginRequired() { return hasFeature("PRE_LOGIN"); }
    public static boolean isSwitchMarkRequired() { return hasFeature("SWITCH_MARK"); }
    public static boolean isTransferEnabled() { return hasFeature("TRANSFER"); }
    public static boolean isWithdrawEnabled() { return hasFeature("WITHDRAW"); }
    public static boolean isTransferInfoEnabled() { return hasFeature("TRANSFER_INFO"); }
    public static boolean isSpecialTradeEnabled() { return hasFeature("SPECIAL_TRADE"); }
    public static boolean isSpecialTradeOpen() { return hasFeature("SPECIAL_TRADE"); }
    public static boolean specialCodeCheckSupported() { return hasFeature("SPECIAL_CODE_CHECK"); }
    public static boolean isReservedInfoSupported() { return hasFeature("RESERVED_INFO"); }
    public static boolean isBrokerEdition() { return hasFeature("BROKER_EDITION"); }
    public static boolean hasTipConfig() { return hasFeature("TIP_CONFIG"); }
    public static boolean hasTipConfigForBroker() { return hasFeature("TIP_CONFIG"); }
    public static boolean hasTipConfigForFeature() { return hasFeature("TIP_CONFIG"); }
    public static boolean isProtocolSigned() { return hasFeature("PROTOCOL_SIGNED"); }
    public static boolean isSecondProtocolSigned() { return hasFeature("SECOND_PROTOCOL_SIGNED"); }
    public static boolean isContractSigned() { return hasFeature("CONTRACT_SIGNED"); }
    public static boolean isRiskTested() { return hasFeature("RISK_TESTED"); }
    public static boolean isOtcRiskTested() { return hasFeature("OTC_RISK_TESTED"); }

    // Entry of the new-stock menu and how new stocks are hinted: 0 for none.
    public static int getNewStockEntry() { return hasFeature("NEW_STOCK_ENTRY") ? 1 : 0; }
    /**
     * Listing the switch gives 1 and leaving it out gives 0; getNewStockEntry follows the same
     * rule, so neither method ever returns any other value.
     */
    public static int getNewStockHintMode() { return hasFeature("NEW_STOCK_HINT") ? 1 : 0; }
}
