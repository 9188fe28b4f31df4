/*
 * Answers each build switch of the second-level screens with one hasFeature lookup on a fixed
 * name, and several methods act as aliases of another. Nothing is stored, so each call reflects
 * the switch list as FeatureConfig reads it at that moment.
 */
package app.util;

/**
 * Broker switches of the second-level (margin, SSL guard, appropriateness) screens: each is on when
 * its name is listed in the FEATURE_SWITCHES resource (see FeatureConfig.hasFeature).
 */
public class Level2Checker {

    /**
     * This LEVEL2 build switch is separate from DeviceUtils.isLevel2, which reads the user's
     * rights bit, so the two can disagree.
     */
    public static boolean isEnabled() { return FeatureConfig.hasFeature("LEVEL2"); }

    /**
     * isLevel2Enabled and isLevel2Checked are aliases of isEnabled.
     */
    public static boolean isLevel2Enabled() { return isEnabled(); }

    public static boolean isLevel2Checked() { return isEnabled(); }

    public static boolean isGuardsEnabled() { return FeatureConfig.hasFeature("SSL_GUARDS"); }

    public static boolean isExpireRemindEnabled() { return FeatureConfig.hasFeature("EXPIRE_REMIND"); }

    public static boolean isDualAccountMode() { return FeatureConfig.hasFeature("DUAL_ACCOUNT"); }

    public static boolean isConfirmTextMode() { return FeatureConfig.hasFeature("CONFIRM_TEXT"); }

    public static boolean isMarginUpdateTracked() { return FeatureConfig.hasFeature("MARGIN_UPDATE_TRACKED"); }

    public static boolean isAppropriatenessQueryMode() { return FeatureConfig.hasFeature("APPROPRIATENESS_QUERY"); }

    public static boolean isUnassignedRepayDetail() { return FeatureConfig.hasFeature("UNASSIGNED_REPAY_DETAIL"); }

    public static boolean isMaxUseDaysEnabled() { return FeatureConfig.hasFeature("MAX_USE_DAYS"); }

    /**
     * MAX_USE_DAYS and MAX_USE_DAYS_QUERY are two independent switches, so one can be on without
     * the other.
     */
    public static boolean isMaxUseDaysQueryEnabled() { return FeatureConfig.hasFeature("MAX_USE_DAYS_QUERY"); }

    public static boolean isCustomRepayFlagEnabled() { return FeatureConfig.hasFeature("CUSTOM_REPAY_FLAG"); }

    public static boolean isRepayEntrustMethodEnabled() { return FeatureConfig.hasFeature("REPAY_ENTRUST_METHOD"); }

    public static boolean isDueDateEnabled() { return FeatureConfig.hasFeature("DUE_DATE"); }

    // Market-order repayment, under the names the margin screen uses for it.
    public static boolean supportsMarketRepayment() { return FeatureConfig.hasFeature("MARKET_REPAYMENT"); }

    public static boolean supportsMarketRepaymentExt() { return FeatureConfig.hasFeature("MARKET_REPAYMENT_EXT"); }

    /**
     * allowsMarketRepayment and hasMarketRepayment read MARKET_REPAYMENT, while
     * enablesMarketRepayment reads MARKET_REPAYMENT_EXT, so the three names can give different
     * answers.
     */
    public static boolean allowsMarketRepayment() { return supportsMarketRepayment(); }

    public static boolean hasMarketRepayment() { return supportsMarketRepayment(); }

    public static boolean enablesMarketRepayment() { return supportsMarketRepaymentExt(); }

    public static boolean isFaceValueUnitShown() { return FeatureConfig.hasFeature("FACE_VALUE_UNIT"); }

    /**
     * Listing HIDE_REPAY_MODE makes this true, which means the repay mode is hidden, not shown.
     */
    public static boolean isRepayModeHidden() { return FeatureConfig.hasFeature("HIDE_REPAY_MODE"); }

    public static boolean isMarketOrderLimitNoticeEnabled() { return FeatureConfig.hasFeature("MARKET_ORDER_LIMIT_NOTICE"); }

    public static boolean isRepayNoticeEnabled() { return FeatureConfig.hasFeature("REPAY_NOTICE"); }
}
