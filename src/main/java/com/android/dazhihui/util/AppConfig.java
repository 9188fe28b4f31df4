/*
 * Static getters for the old screens that pass each call through to FeatureConfig, apart from
 * getClientVersion (ThemeManager) and getMoreFunctionUrl (app.util.AppConfig). Many getters under
 * different names return the same underlying value, so changing one FeatureConfig source changes
 * every getter built on it. Nothing is cached here; each call reads again, except that
 * reloadDispatchers clears FeatureConfig's dispatch fields. The only mutable state is the two
 * public static fields, which screens can overwrite at runtime.
 */
package com.android.dazhihui.util;

import app.ThemeManager;
import app.util.FeatureConfig;

/**
 * The broker build's configuration as the older trade and quote screens ask for it. Everything
 * comes from FeatureConfig (the app's resources): the build code that screens compare with broker
 * numbers such as 8646, the table-or-card list style, and the feature switches.
 */
public class AppConfig {
    /** Shows the crash-test button of the hidden info screen. */
    public static boolean crashTestEnabled = false;
    /** Page where the user changes the trade password. */
    public static String passwordChangeUrl = FeatureConfig.getBusinessHandlingUrl();

    // ---------------------------------------------------------------- the build code

    public static int getFlag() { return FeatureConfig.getFlag(); }
    /**
     * Every int getter down to getClientType returns the same value as getFlag. A screen comparing
     * any of them with a broker number such as 8646 is comparing the one build code.
     */
    public static int getBrokerId() { return FeatureConfig.getFlag(); }
    public static int getVersionId() { return FeatureConfig.getFlag(); }
    public static int getBrokerCode() { return FeatureConfig.getFlag(); }
    public static int getAppCode() { return FeatureConfig.getFlag(); }
    public static int getChannelId() { return FeatureConfig.getFlag(); }
    public static int getChannelCode() { return FeatureConfig.getFlag(); }
    public static int getProductId() { return FeatureConfig.getFlag(); }
    public static int getPlatformId() { return FeatureConfig.getFlag(); }
    public static int getFirmCode() { return FeatureConfig.getFlag(); }
    public static int getVersionType() { return FeatureConfig.getFlag(); }
    public static int getClientType() { return FeatureConfig.getFlag(); }
    /**
     * Boxes the same build code as an Integer. Unboxing it needs no null check, since it starts
     * from an int.
     */
    public static Integer getAppType() { return FeatureConfig.getFlag(); }
    /**
     * Read from the margin gt flag, not from getFlag, so it can differ from the build code above.
     */
    public static int getPlatformType() { return FeatureConfig.getMarginGtFlag(); }
    /** Tender-offer market type: 2 Shenzhen, 3 Shanghai. */
    public static Integer getMarketType() { return FeatureConfig.getTenderOfferType(); }

    // ---------------------------------------------------------------- names and addresses

    public static String getAppName() { return FeatureConfig.getAppName(); }
    /**
     * getAppName, getAppTitle and getHeaderTitle all give the same app name.
     */
    public static String getAppTitle() { return FeatureConfig.getAppName(); }
    public static String getHeaderTitle() { return FeatureConfig.getAppName(); }
    /**
     * These four names all come from getQsName.
     */
    public static String getBrokerName() { return FeatureConfig.getQsName(); }
    public static String getCompanyName() { return FeatureConfig.getQsName(); }
    public static String getServiceName() { return FeatureConfig.getQsName(); }
    public static String getTradeName() { return FeatureConfig.getQsName(); }
    /** Address of the hotline-number query. */
    public static String getServicePhone() { return FeatureConfig.getKfrxUrl(); }
    /**
     * The same address as getServicePhone.
     */
    public static String getServiceNumber() { return FeatureConfig.getKfrxUrl(); }
    /**
     * The only getter here that reads ThemeManager's singleton rather than FeatureConfig.
     */
    public static String getClientVersion() { return ThemeManager.getInstance().getVersionName(); }
    public static String getNoticeUrl() { return FeatureConfig.getNoticeListUrl(); }
    /**
     * Returns the same notice-list address as getNoticeUrl.
     */
    public static String getBulletinUrl() { return FeatureConfig.getNoticeListUrl(); }
    public static String getMarketMenuUrl() { return FeatureConfig.getMarketMenuUrl(); }
    public static String getFunctionListUrl() { return FeatureConfig.getFunctionalAppListUrl(); }
    /**
     * Fully qualified because app.util.AppConfig shares this class's simple name.
     */
    public static String getMoreFunctionUrl() { return app.util.AppConfig.getMoreUrl(); }
    public static String getNewsTitleUrl() { return FeatureConfig.getNewsTitleJsonUrl(); }
    public static String getAnalyseUrl() { return FeatureConfig.getNewStockAnalyseUrl(); }
    /**
     * Passes FeatureConfig's value through unchanged; any unit conversion is left to the caller.
     */
    public static int getMaxOnlineMinutes() { return FeatureConfig.getMaxOnlineTime(); }
    public static String[] getServerAddresses() { return FeatureConfig.getMarketServers(); }
    public static String[] getSecondaryAddresses() { return FeatureConfig.getMarketSzServers(); }
    /**
     * Wraps the single dispatch URL in a one-element array, so the length is always 1 even when
     * the URL itself is null.
     */
    public static String[] getDispatchUrls() { return new String[]{FeatureConfig.getDispatchUrl()}; }
    /**
     * Unlike getDispatchUrls, this passes FeatureConfig's array straight through.
     */
    public static String[] getDispatchTradeAddresses() { return FeatureConfig.getDispatchSmServers(); }

    /** The first dispatch host. */
    public static String getServerAddress() {
        String[] servers = FeatureConfig.getDispatchServers();
        // A null or empty list gives an empty string instead of an exception.
        return servers == null || servers.length == 0 ? "" : servers[0];
    }

    /** The dispatch lists are read again on next use. */
    public static void reloadDispatchers() {
        // Sets FeatureConfig's static fields to null. Any array a caller fetched before this keeps
        // its own reference and is not cleared.
        FeatureConfig.dispatchServers = null;
        FeatureConfig.dispatchServerNames = null;
    }

    // ---------------------------------------------------------------- the hidden info screen

    public static boolean isConfigInfoHidden() { return !FeatureConfig.isTestMode(); }
    /**
     * For example, build code 8646 with qs flag 3 gives "flag=8646 qsflag=3".
     */
    public static String getConfigInfo() { return "flag=" + FeatureConfig.getFlag() + " qsflag=" + FeatureConfig.getQsFlag(); }
    public static String getConfigExtra() { return "gtflag=" + FeatureConfig.getGtFlag() + " margingtflag=" + FeatureConfig.getMarginGtFlag(); }
    /**
     * The app name and the ThemeManager version name, joined by one space.
     */
    public static String getDisplayInfo() { return FeatureConfig.getAppName() + " " + getClientVersion(); }
    /**
     * Gives the broker name followed by the soft alias in parentheses.
     */
    public static String getDisplayDetail() { return FeatureConfig.getQsName() + " (" + FeatureConfig.getSoftAlias() + ")"; }

    // ---------------------------------------------------------------- list style: 0 table, 1 cards

    public static int getTradeStyle() { return FeatureConfig.getListShowMode(); }
    /**
     * Every getter down to getDataMode returns the one list show mode, so screens branching on any
     * of them switch together.
     */
    public static int getTradeListStyle() { return FeatureConfig.getListShowMode(); }
    public static int getQueryMode() { return FeatureConfig.getListShowMode(); }
    public static int getTableStyle() { return FeatureConfig.getListShowMode(); }
    public static int getTradeMode() { return FeatureConfig.getListShowMode(); }
    public static int getViewMode() { return FeatureConfig.getListShowMode(); }
    public static int getListStyle() { return FeatureConfig.getListShowMode(); }
    public static int getDataMode() { return FeatureConfig.getListShowMode(); }

    // ---------------------------------------------------------------- switches

    public static boolean isTestServer() { return FeatureConfig.isTestMode(); }
    /**
     * The same test-mode switch as isTestServer.
     */
    public static boolean isTestEnvironment() { return FeatureConfig.isTestMode(); }
    public static boolean isAppropriatenessEnabled() { return FeatureConfig.isNewAppropriatenessSupported(); }
    /**
     * These four getters and isTradeUser all read the new-appropriateness switch.
     */
    public static boolean isAppropriatenessCheckEnabled() { return FeatureConfig.isNewAppropriatenessSupported(); }
    public static boolean hasAppropriatenessCheck() { return FeatureConfig.isNewAppropriatenessSupported(); }
    public static boolean isSuitabilityEnabled() { return FeatureConfig.isNewAppropriatenessSupported(); }
    public static boolean isTradeUser() { return FeatureConfig.isNewAppropriatenessSupported(); }
    /**
     * A separate CDR switch; it does not follow the ones above.
     */
    public static boolean hasCdrAppropriatenessCheck() { return FeatureConfig.isCdrAppropriatenessSupported(); }
    public static boolean isMarginEnabled() { return FeatureConfig.isMarginSupported(); }
    public static boolean isStockOptionsEnabled() { return FeatureConfig.isStockOptionSupported(); }
    /**
     * Tied to the same stock-option switch as isStockOptionsEnabled.
     */
    public static boolean isSupportEoptClosePosition() { return FeatureConfig.isStockOptionSupported(); }
    public static boolean isNewTradeMode() { return FeatureConfig.supportNewTrade(); }
    /**
     * The query switch is separate from isTechnologySupported, which both isTechBoardEnabled and
     * isTechnology read.
     */
    public static boolean isTechnologyQueryEnabled() { return FeatureConfig.isTechnologyQuerySupported(); }
    public static boolean isTechBoardEnabled() { return FeatureConfig.isTechnologySupported(); }
    public static boolean isTechnology() { return FeatureConfig.isTechnologySupported(); }
    /**
     * hasQuoteTime, hasExtendedQuote and hasFullQuote all read the one hq technology switch.
     */
    public static boolean hasQuoteTime() { return FeatureConfig.isHqTechnologySupported(); }
    public static boolean hasExtendedQuote() { return FeatureConfig.isHqTechnologySupported(); }
    public static boolean hasFullQuote() { return FeatureConfig.isHqTechnologySupported(); }
    public static boolean isKcbTipEnabled() { return FeatureConfig.isKcbkzzTipSupported(); }
    /**
     * These five getters, the two naming ones included, all read the one BJ stock exchange switch.
     */
    public static boolean isBjsMode() { return FeatureConfig.isBjStockExchangeSupported(); }
    public static boolean isBjsEnabled() { return FeatureConfig.isBjStockExchangeSupported(); }
    public static boolean isBjsSupported() { return FeatureConfig.isBjStockExchangeSupported(); }
    public static boolean useJingAName() { return FeatureConfig.isBjStockExchangeSupported(); }
    public static boolean useBseName() { return FeatureConfig.isBjStockExchangeSupported(); }
    public static boolean isThreeBoardEnabled() { return FeatureConfig.isNewThreeBanSupported(); }
    /**
     * Same switch as isThreeBoardEnabled.
     */
    public static boolean supportsThreeBoard() { return FeatureConfig.isNewThreeBanSupported(); }
    /**
     * This rule-change switch and the dated one on the next getter are separate from
     * isNewThreeBanSupported.
     */
    public static boolean isThreeBoardEntrust() { return FeatureConfig.isNewThreeMarketAfterRuleChangeSupported(); }
    public static boolean isMarket23Enabled() { return FeatureConfig.isNewThreeMarket20180501Supported(); }
    public static boolean supportsDirectTrade() { return FeatureConfig.isThreeTradeConvenientSupported(); }
    /**
     * Ggt and sgt trading are read from two different switches.
     */
    public static boolean supportsGgtTrade() { return FeatureConfig.isTradeGgtSupported(); }
    public static boolean supportsHkTrade() { return FeatureConfig.isTradeSgtSupported(); }
    /**
     * True when other-type trading is disabled; both check getters return that same value.
     */
    public static boolean isNeeqCheckEnabled() { return FeatureConfig.isOtherTypeTradeDisabled(); }
    public static boolean isMarketCheckEnabled() { return FeatureConfig.isOtherTypeTradeDisabled(); }
    public static boolean isCdrEnabled() { return FeatureConfig.isCdrTradeMenuSupported(); }
    /**
     * isNewAgreementEnabled and isProtocolEnabled share the standard-protocol switch.
     */
    public static boolean isNewAgreementEnabled() { return FeatureConfig.isStandardProtocolShowSupported(); }
    public static boolean isProtocolEnabled() { return FeatureConfig.isStandardProtocolShowSupported(); }
    /**
     * Both login getters read the partner-login switch.
     */
    public static boolean isCooperativeLogin() { return FeatureConfig.isPartnerLoginSupported(); }
    public static boolean needsDelegateLogin() { return FeatureConfig.isPartnerLoginSupported(); }
    /**
     * isGatewayLogin and isTradeEnabled share the sm trade switch.
     */
    public static boolean isGatewayLogin() { return FeatureConfig.isSmTradeSupported(); }
    public static boolean isTradeEnabled() { return FeatureConfig.isSmTradeSupported(); }
    /**
     * The three sync getters read three different self-stock switches.
     */
    public static boolean isAutoSyncEnabled() { return FeatureConfig.isSelfStockSynchronizationEnabled(); }
    public static boolean isQuoteSyncEnabled() { return FeatureConfig.isCustomSelfStockMode(); }
    public static boolean isNewStockSync() { return FeatureConfig.isSelfGroupingEnabled(); }
    public static boolean isPushEnabled() { return FeatureConfig.isNewPushSupported(); }
    public static boolean isDirectLoginEnabled() { return FeatureConfig.isDirectLoginSupported(); }
    public static boolean isRandomKeyboardEnabled() { return FeatureConfig.isRandomKeyboardSupported(); }
    public static boolean needBeforeLogin() { return FeatureConfig.isPreLoginRequired(); }
    /**
     * hasExtraMarketTab and showAltMarketChild share hasExtraChild.
     */
    public static boolean hasExtraMarketTab() { return FeatureConfig.hasExtraChild(); }
    public static boolean showAltMarketChild() { return FeatureConfig.hasExtraChild(); }
    /**
     * isPositionFromLastRow and useLastRowPosition share the same flag.
     */
    public static boolean isPositionFromLastRow() { return FeatureConfig.isPositionFromLastRow(); }
    public static boolean useLastRowPosition() { return FeatureConfig.isPositionFromLastRow(); }
    /**
     * loadsTipJson, showsTipJson and usesTipJson all read hasTipConfig.
     */
    public static boolean loadsTipJson() { return FeatureConfig.hasTipConfig(); }
    public static boolean showsTipJson() { return FeatureConfig.hasTipConfig(); }
    public static boolean usesTipJson() { return FeatureConfig.hasTipConfig(); }
    /**
     * The risk-tip switch is separate from isRiskWarningEnabled, which reads the Fxjsbkt switch.
     */
    public static boolean needsRiskTip() { return FeatureConfig.isRiskTipEnabled(); }
    public static boolean isRiskWarningEnabled() { return FeatureConfig.isFxjsbktSupported(); }
    /**
     * These three risk getters share the risk-test switch.
     */
    public static boolean needRiskConfirm() { return FeatureConfig.isRiskTestSupported(); }
    public static boolean needRiskCheck() { return FeatureConfig.isRiskTestSupported(); }
    public static boolean useRiskAbilityQuery() { return FeatureConfig.isRiskTestSupported(); }
    public static boolean useNewOfferRepurchase() { return FeatureConfig.isTradeOfferRepurchaseSupported(); }
    public static boolean useVoteMenu() { return FeatureConfig.isOnlineVoteHomeSupported(); }
    public static boolean isOwnVoteEnabled() { return FeatureConfig.isVoteNewScreenSupported(); }
    /**
     * These nine getters look features up by a string key rather than through a dedicated getter.
     * The key text is the only link, so renaming a feature means changing the string here as well.
     */
    public static boolean isPrecisionMode() { return FeatureConfig.hasFeature("PRECISION"); }
    public static boolean isJsonDispatchEnabled() { return FeatureConfig.hasFeature("JSON_DISPATCH"); }
    public static boolean isSecondaryAddressEnabled() { return FeatureConfig.hasFeature("SECONDARY_ADDRESS"); }
    public static boolean isA0Login() { return FeatureConfig.hasFeature("A0_LOGIN"); }
    public static boolean isFilterQueryEnabled() { return FeatureConfig.hasFeature("FILTER_QUERY"); }
    public static boolean useShortXsbTabs() { return FeatureConfig.hasFeature("SHORT_XSB_TABS"); }
    public static boolean isPresetOrderEnabled() { return FeatureConfig.hasFeature("PRESET_ORDER"); }
    public static boolean useCancelRequest() { return FeatureConfig.hasFeature("CANCEL_REQUEST"); }
    public static boolean isFiveLevelQuoteEnabled() { return FeatureConfig.hasFeature("FIVE_LEVEL_QUOTE"); }
}
