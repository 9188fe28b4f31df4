/*
 * Answers device, account and build questions for the trade screens from four sources. These are
 * the device itself (resources, package manager, connectivity, file system), the user's rights
 * bits from UserManager, named switches looked up through FeatureConfig.hasFeature, and a few
 * dedicated FeatureConfig or TradeHelper getters. Every device lookup goes through the application
 * context from app(), so the answer does not depend on which screen asks. Nothing is cached, and
 * each call re-reads its source, so answers follow runtime changes in rotation, connectivity or
 * rights. Many public names are aliases of one private check.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.UserManager;

import java.io.File;

/**
 * What the device is (tablet, size, network, root) and the switches of this broker build that the
 * trade screens ask for; a switch is on when FeatureConfig lists its name (isLargePage asks for
 * LARGE_PAGE). Level-2 quotes follow the user's rights (bit 7).
 */
public class DeviceUtils {
    private static Context app() {
        return DzhApplication.getApplicationInstance();
    }

    private static DisplayMetrics metrics() {
        return app().getResources().getDisplayMetrics();
    }

    /**
     * smallestScreenWidthDp is the smaller side in dp whichever way the device is held, so
     * rotating does not flip the answer. A value of 600 counts as tablet and 599 as phone.
     */
    private static boolean tablet() {
        return app().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The unsigned shift followed by a mask tests only bit 7. Rights 128 (0x80) give 1, so true.
     * Rights 127 give 0, so false. Rights 384 (0x180) shift to 3, and 3 & 1 is 1, so true.
     */
    private static boolean level2() {
        return ((UserManager.getInstance().getLimitRight() >>> 7) & 1) == 1;
    }

    public static boolean hasCopyMobileEntry() { return FeatureConfig.hasFeature("COPY_MOBILE_ENTRY"); }

    public static boolean hasCopyMobileFeature() { return FeatureConfig.hasFeature("COPY_MOBILE_FEATURE"); }

    public static boolean hasCopyMobileOption() { return FeatureConfig.hasFeature("COPY_MOBILE_OPTION"); }

    public static boolean isAdjustmentEnabled() { return FeatureConfig.hasFeature("ADJUSTMENT_ENABLED"); }

    public static boolean isAltOwingBondsQuery() { return FeatureConfig.hasFeature("ALT_OWING_BONDS_QUERY"); }

    public static boolean isApplyMode() { return FeatureConfig.hasFeature("APPLY_MODE"); }

    public static boolean isBottomInfoEnabled() { return FeatureConfig.hasFeature("BOTTOM_INFO_ENABLED"); }

    /**
     * Reads the display width in pixels at call time. Below 720 is compact and 1440 and up is wide
     * (isWideDevice), so a width from 720 to 1439 is neither.
     */
    public static boolean isCompactDevice() { return metrics().widthPixels < 720; }

    public static boolean isContractNumHidden() { return FeatureConfig.hasFeature("CONTRACT_NUM_HIDDEN"); }

    public static boolean isContractTipMultiline() { return FeatureConfig.hasFeature("CONTRACT_TIP_MULTILINE"); }

    public static boolean isContractTipOnNewLine() { return FeatureConfig.hasFeature("CONTRACT_TIP_ON_NEW_LINE"); }

    /**
     * Both credit names follow margin support rather than a named switch.
     */
    public static boolean isCreditMode() { return FeatureConfig.isMarginSupported(); }

    public static boolean isCreditTransferEnabled() { return FeatureConfig.isMarginSupported(); }

    public static boolean isDataLoginEnabled() { return FeatureConfig.hasFeature("DATA_LOGIN_ENABLED"); }

    public static boolean isEnabled() { return FeatureConfig.hasFeature("ENABLED"); }

    public static boolean isEncryptedLoginEnabled() { return FeatureConfig.hasFeature("ENCRYPTED_LOGIN_ENABLED"); }

    public static boolean isEnhancedMode() { return FeatureConfig.hasFeature("ENHANCED_MODE"); }

    public static boolean isEvaluationMode() { return FeatureConfig.hasFeature("EVALUATION_MODE"); }

    /**
     * This is not a device or build test: it delegates to WindowUtil's repeat-click check.
     */
    public static boolean isFastClick() { return WindowUtil.isFastRepeatClick(); }

    public static boolean isFlagSet() { return FeatureConfig.hasFeature("FLAG_SET"); }

    public static boolean isFoldDevice() { return isFoldable(); }

    /**
     * True only when the package manager reports the hinge angle sensor feature; isFoldDevice
     * defers to this method.
     */
    public static boolean isFoldable() { return app().getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle"); }

    public static boolean isFundTipEnabled() { return FeatureConfig.hasFeature("FUND_TIP_ENABLED"); }

    public static boolean isHoldingFilterEnabled() { return FeatureConfig.hasFeature("HOLDING_FILTER_ENABLED"); }

    public static boolean isHotLineConfigured() { return FeatureConfig.hasFeature("HOT_LINE_CONFIGURED"); }

    public static boolean isHotLineHidden() { return FeatureConfig.hasFeature("HOT_LINE_HIDDEN"); }

    public static boolean isLargePage() { return FeatureConfig.hasFeature("LARGE_PAGE"); }

    /**
     * Every level-2 name reads the user's rights bit, not the LEVEL2 build switch that
     * Level2Checker.isEnabled reads. isLevel2Off is the negation of the same bit.
     */
    public static boolean isLevel2() { return level2(); }

    public static boolean isLevel2Available() { return level2(); }

    public static boolean isLevel2Enabled() { return level2(); }

    public static boolean isLevel2Mode() { return level2(); }

    public static boolean isLevel2Off() { return !level2(); }

    public static boolean isLevel2Supported() { return level2(); }

    public static boolean isLowerLimitCheckEnabled() { return FeatureConfig.hasFeature("LOWER_LIMIT_CHECK_ENABLED"); }

    /**
     * Some switch names differ from the method names. For example, isMultiBankSupported checks
     * MULTI_BANK and limitContactNameLength checks CONTACT_NAME_LENGTH, so search by the string
     * when changing the switch list.
     */
    public static boolean isMultiBankSupported() { return FeatureConfig.hasFeature("MULTI_BANK"); }

    public static boolean isNeedAmountForced() { return FeatureConfig.hasFeature("NEED_AMOUNT_FORCED"); }

    public static boolean isNeedAmountHidden() { return FeatureConfig.hasFeature("NEED_AMOUNT_HIDDEN"); }

    /**
     * A missing connectivity service and the absence of an active network both give false rather
     * than throwing. Otherwise the active network's connected state decides.
     */
    public static boolean isNetworkReady() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * isNewTradeMode and isNewVersion both follow FeatureConfig.supportNewTrade.
     */
    public static boolean isNewTradeMode() { return FeatureConfig.supportNewTrade(); }

    public static boolean isNewVersion() { return FeatureConfig.supportNewTrade(); }

    public static boolean isPad() { return tablet(); }

    public static boolean isPadDevice() { return tablet(); }

    public static boolean isPhone() { return !tablet(); }

    /**
     * Follows the standard protocol display setting, the same getter
     * DeviceConfig.isStandardProtocolShowSupported reads.
     */
    public static boolean isPrivacyAgreementRequired() { return FeatureConfig.isStandardProtocolShowSupported(); }

    public static boolean isRegistrationLimitEnabled() { return FeatureConfig.hasFeature("REGISTRATION_LIMIT_ENABLED"); }

    public static boolean isRepayAmountLimited() { return FeatureConfig.hasFeature("REPAY_AMOUNT_LIMITED"); }

    public static boolean isRepoTermBuild() { return FeatureConfig.hasFeature("REPO_TERM_BUILD"); }

    public static boolean isRepoTermPartnerBuild() { return FeatureConfig.hasFeature("REPO_TERM_PARTNER_BUILD"); }

    /**
     * True when an su file exists at either of these two paths; no other path is checked.
     */
    public static boolean isRootDevice() { return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists(); }

    public static boolean isSafeItemHidden() { return FeatureConfig.hasFeature("SAFE_ITEM_HIDDEN"); }

    public static boolean isSpecialLevel() { return FeatureConfig.hasFeature("SPECIAL_LEVEL"); }

    public static boolean isStockLevel() { return FeatureConfig.hasFeature("STOCK_LEVEL"); }

    public static boolean isSupportTip() { return FeatureConfig.hasFeature("SUPPORT_TIP"); }

    public static boolean isSupported() { return FeatureConfig.hasFeature("SUPPORTED"); }

    public static boolean isTablet() { return tablet(); }

    public static boolean isTabletDevice() { return tablet(); }

    public static boolean isTabletMode() { return tablet(); }

    /**
     * Same getter as DeviceConfig.isTestMode.
     */
    public static boolean isTestEnv() { return FeatureConfig.isTestMode(); }

    public static boolean isTipEnabled() { return FeatureConfig.hasFeature("TIP_ENABLED"); }

    /**
     * isTradeAvailable and isTradeLogin both ask TradeHelper whether a trade login is active, so
     * they change with the session rather than the build.
     */
    public static boolean isTradeAvailable() { return app.trade.TradeHelper.isTradeLoggedIn(); }

    /**
     * isTradeGeerLogin and isXlDevice read dedicated FeatureConfig getters, not hasFeature names.
     */
    public static boolean isTradeGeerLogin() { return FeatureConfig.isGeerSmTradeActive(); }

    public static boolean isTradeLogin() { return app.trade.TradeHelper.isTradeLoggedIn(); }

    public static boolean isUnassignedDebtMode() { return FeatureConfig.hasFeature("UNASSIGNED_DEBT_MODE"); }

    public static boolean isUnitTypeEnabled() { return FeatureConfig.hasFeature("UNIT_TYPE_ENABLED"); }

    public static boolean isWideDevice() { return metrics().widthPixels >= 1440; }

    public static boolean isXlDevice() { return FeatureConfig.isOtherSmTradeActive(); }

    public static boolean limitContactNameLength() { return FeatureConfig.hasFeature("CONTACT_NAME_LENGTH"); }

    public static boolean needDeviceInfo() { return FeatureConfig.hasFeature("DEVICE_INFO"); }

    public static boolean needExtendedFields() { return FeatureConfig.hasFeature("EXTENDED_FIELDS"); }

    public static boolean needOpenAccountPermission() { return FeatureConfig.hasFeature("OPEN_ACCOUNT_PERMISSION"); }

    public static boolean showsExtensionRuleTitle() { return FeatureConfig.hasFeature("EXTENSION_RULE_TITLE"); }

    public static boolean useAltRepaymentFields() { return FeatureConfig.hasFeature("ALT_REPAYMENT_FIELDS"); }

    public static boolean useCommonScreen() { return FeatureConfig.hasFeature("COMMON_SCREEN"); }

    public static boolean useNewCancelQuery() { return FeatureConfig.hasFeature("NEW_CANCEL_QUERY"); }

    public static boolean useProfitCostPrice() { return FeatureConfig.hasFeature("PROFIT_COST_PRICE"); }

    public static boolean useSellableQuantity() { return FeatureConfig.hasFeature("SELLABLE_QUANTITY"); }

    public static boolean useVerificationForModify() { return FeatureConfig.hasFeature("VERIFICATION_FOR_MODIFY"); }

    public static boolean usesAlternateContractTip() { return FeatureConfig.hasFeature("ALTERNATE_CONTRACT_TIP"); }
}
