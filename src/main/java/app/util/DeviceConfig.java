/*
 * Exposes the build's settings under several alternative names. Each is a one-line pass-through to
 * a FeatureConfig getter, with no caching or logic of its own. Many names share one source, so
 * changing a FeatureConfig getter changes every alias mapped to it.
 */
package app.util;

/**
 * The broker build's settings under the names some screens use; everything is read through
 * FeatureConfig.
 */
public class DeviceConfig {
    /**
     * getFlag, get_flag, getAppCode, getChannelId, getClientType and getDealerId all return
     * FeatureConfig.getFlag, so these six can never differ from one another.
     */
    public static int getFlag() { return FeatureConfig.getFlag(); }
    public static int get_flag() { return FeatureConfig.getFlag(); }
    public static int getAppCode() { return FeatureConfig.getFlag(); }
    public static int getChannelId() { return FeatureConfig.getFlag(); }
    public static int getClientType() { return FeatureConfig.getFlag(); }
    public static int getDealerId() { return FeatureConfig.getFlag(); }
    public static String getAppName() { return FeatureConfig.getAppName(); }
    public static String getDirectoryName() { return FeatureConfig.getDirectoryName(); }
    public static String getKZZSG_JSON() { return FeatureConfig.getKzzsgJson(); }
    /**
     * Reads FeatureConfig.isTestMode, the same getter DeviceUtils.isTestEnv reads.
     */
    public static boolean isTestMode() { return FeatureConfig.isTestMode(); }
    public static boolean isBroker8626() { return FeatureConfig.isBroker8626(); }
    public static int getListShowMode() { return FeatureConfig.getListShowMode(); }
    /**
     * getTradeMode reads the list show mode rather than a separate trade setting, so it always
     * equals getListShowMode.
     */
    public static int getTradeMode() { return FeatureConfig.getListShowMode(); }
    public static int getRefreshShowMode() { return FeatureConfig.getRefreshShowMode(); }
    /**
     * Custom header style and market new style are one switch under two names.
     */
    public static boolean isCustomHeaderStyle() { return FeatureConfig.isMarketNewStyleSupported(); }
    public static boolean isMarketNewStyleSupported() { return FeatureConfig.isMarketNewStyleSupported(); }
    public static boolean isTechnologyQuerySupported() { return FeatureConfig.isTechnologyQuerySupported(); }
    public static boolean isTechnologySupported() { return FeatureConfig.isTechnologySupported(); }
    public static boolean isHqTechnologySupported() { return FeatureConfig.isHqTechnologySupported(); }
    /**
     * The four push switches that follow are independent FeatureConfig getters, one each.
     */
    public static boolean isSelfTransactionPushSupported() { return FeatureConfig.isSelfTransactionPushSupported(); }
    public static boolean isNewStockFirstOpenPushSupported() { return FeatureConfig.isNewStockFirstOpenPushSupported(); }
    public static boolean isStockWarnPushSupported() { return FeatureConfig.isStockWarnPushSupported(); }
    public static boolean isPublicNewsPushSupported() { return FeatureConfig.isPublicNewsPushSupported(); }
    public static boolean isNewThreeMarket20180501Supported() { return FeatureConfig.isNewThreeMarket20180501Supported(); }
    public static boolean isNewThreeBanSupported() { return FeatureConfig.isNewThreeBanSupported(); }
    public static boolean isThreeTradeConvenientSupported() { return FeatureConfig.isThreeTradeConvenientSupported(); }
    public static boolean isTradeSgtSupported() { return FeatureConfig.isTradeSgtSupported(); }
    public static boolean isTradeGgtSupported() { return FeatureConfig.isTradeGgtSupported(); }
    public static boolean isGgtOpenSupported() { return FeatureConfig.isGgtOpenSupported(); }
    public static boolean isHqCallMarketSupported() { return FeatureConfig.isHqCallMarketSupported(); }
    public static boolean isStandardProtocolShowSupported() { return FeatureConfig.isStandardProtocolShowSupported(); }
    public static boolean isBjStockExchangeSupported() { return FeatureConfig.isBjStockExchangeSupported(); }
    /**
     * Beijing market enabled is the Beijing exchange support switch under a second name.
     */
    public static boolean isBeijingMarketEnabled() { return FeatureConfig.isBjStockExchangeSupported(); }
}
