/*
 * Supplies shared-preference key names and server address strings for the app. Addresses and
 * config URLs come from Android string resources read through the application instance.
 * DeviceConfig.isTestMode() picks the test or the production resource, and each getter caches its
 * result in a public static field on its first call. The message and detail URL templates are
 * built from getMessageIpAddress() and getDetailIpAddress() while the class initializes. The
 * application instance must therefore exist before AppConfig is first touched, and the address
 * chosen then stays fixed in those templates, whose %s slots callers fill with String.format.
 */
package app.util;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

public class AppConfig {
    public static String CONTENT_DETAIL_URL = null;
    /**
     * Each key's value equals its own field name. The aliases further down copy the string these
     * fields hold, so later assigning a new value to one of these fields leaves its alias
     * unchanged.
     */
    public static String SP_SETTING_SAFE_SHOW_STATUS = "SP_SETTING_SAFE_SHOW_STATUS";
    public static String SP_MORE_HOME_SAVE_DATA = "SP_MORE_HOME_SAVE_DATA";
    public static String SP_HOME_GRID_URL_SAVE_DATA = "SP_HOME_GRID_URL_SAVE_DATA";
    public static String SP_HOME_CONFIG_PRE_DATA = "SP_HOME_CONFIG_PRE_DATA";
    public static String SP_MENU_CONFIG_PRE_DATA = "SP_MENU_CONFIG_PRE_DATA";
    public static String SP_TRADE_HOME_CONFIG_PRE_DATA = "SP_TRADE_HOME_CONFIG_PRE_DATA";
    public static String SP_MINE_HOME_CONFIG_PRE_DATA = "SP_MINE_HOME_CONFIG_PRE_DATA";
    public static String SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY = "SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY";
    public static String SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY = "SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY";
    public static String SP_FIRST_INSTALL_KEY = "SP_FIRST_INSTALL_KEY";
    public static String SP_HOME_BOTTOM_TAB_DATA = "SP_HOME_BOTTOM_TAB_DATA";
    public static String SP_GRID_MORE_SAVE_KEY = "SP_GRID_MORE_SAVE_KEY";
    public static String SP_MSG_SET_SAVE_KEY = "SP_MSG_SET_SAVE_KEY";
    public static String SP_TRADE_POSITION_STOCK_CHART = "SP_TRADE_POSITION_STOCK_CHART";
    public static String SP_TRADE_GO_TO_POSITION = "SP_TRADE_GO_TO_POSITION";
    public static String SP_UPLOAD_DIALOG_BEAN_KEY = "SP_UPLOAD_DIALOG_BEAN_KEY";
    public static String SP_UPLOAD_NEW_VERSION_KEY = "SP_UPLOAD_NEW_VERSION_KEY";
    public static String SP_IS_FIRST_INSTALL_KEY = "SP_IS_FIRST_INSTALL_KEY";
    public static String BLACKLIST = "blacklist";
    /**
     * Calling getMessageIpAddress() here reads the resource during class initialization. Four %s
     * slots are filled in order: deviceCode, telephone, fundAccount and curVersion, while terminal
     * is fixed at 0.
     */
    public static String POP_LIST_URL = getMessageIpAddress() + "/homePage/pop/list?deviceCode=%s&telephone=%s&fundAccount=%s&terminal=0&curVersion=%s";
    public static String POP_SYNC_SINGLE_MSG_URL = getMessageIpAddress() + "/homePage/pop/syncSingleMsg";
    public static String PUBLIC_MSG_URL = getMessageIpAddress() + "/homePage/getPublicMsg?deviceCode=%s&telephone=%s&fundAccount=%s&terminal=0&curVersion=%s";
    /**
     * The message-center URLs have no %s slots, so they need no String.format step.
     */
    public static String MSG_CENTER_LIST_URL = getMessageIpAddress() + "/message/center/msgList";
    public static String MSG_CENTER_STATISTICS_URL = getMessageIpAddress() + "/message/center/statistics";
    public static String MSG_CENTER_SYNC_ALL_URL = getMessageIpAddress() + "/message/center/syncAllMsg";
    public static String MSG_CENTER_DETAIL_URL = getMessageIpAddress() + "/message/center/msgDetail";
    /**
     * Eleven %s slots, in order: id, source, ifGlobal, pushRange, popType, deviceCode, telephone,
     * fundAccount, curVersion, themeStyleVs, appFlag. A String.format call with fewer arguments
     * throws MissingFormatArgumentException.
     */
    public static String NOTICE_DETAIL_URL = getDetailIpAddress() + "/#/notice?id=%s&source=%s&ifGlobal=%s&pushRange=%s&popType=%s&deviceCode=%s&telephone=%s&fundAccount=%s&terminal=0&curVersion=%s&themeStyleVs=%s&appFlag=%s";
    static {
        // Static initializers run in textual order, so this block runs after the templates above
        // and before the aliases below, and NOTICE_MESSAGE_DETAIL_URL copies the built string. If
        // the block moved below the aliases, that alias would copy null. The three %s slots are
        // source, sourceId and appFlag.
        CONTENT_DETAIL_URL = getDetailIpAddress() + "/#/content?source=%s&sourceId=%s&appFlag=%s";
    }

    /**
     * The same keys and addresses under the names the 3x screens use. A value stored under one
     * name is read under the other: NEW_VERSION_KEY and UPDATE_DIALOG_KEY read what the home
     * dialog stored under the UPLOAD_ keys.
     */
    public static String moreHomeSaveKey = SP_MORE_HOME_SAVE_DATA;
    public static String homeGridUrlSaveKey = SP_HOME_GRID_URL_SAVE_DATA;
    public static String homeConfigPreKey = SP_HOME_CONFIG_PRE_DATA;
    public static String menuConfigPreKey = SP_MENU_CONFIG_PRE_DATA;
    public static String tradeHomeConfigPreKey = SP_TRADE_HOME_CONFIG_PRE_DATA;
    public static String mineHomeConfigPreKey = SP_MINE_HOME_CONFIG_PRE_DATA;
    public static String safeShowStatusKey = SP_SETTING_SAFE_SHOW_STATUS;
    public static String tradeAsset5001EyeOpenKey = SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY;
    public static String tradeGoToPosition = SP_TRADE_GO_TO_POSITION;
    public static String TRADE_POSITION_STOCK_CHART = SP_TRADE_POSITION_STOCK_CHART;
    public static String isFirstInstallKey = SP_IS_FIRST_INSTALL_KEY;
    public static String gridMoreSaveKey = SP_GRID_MORE_SAVE_KEY;
    public static String homeBottomTabKey = SP_HOME_BOTTOM_TAB_DATA;
    public static String BLACKLIST_KEY = BLACKLIST;
    public static String UPLOAD_NEW_VERSION_KEY = SP_UPLOAD_NEW_VERSION_KEY;
    public static String UPLOAD_DIALOG_BEAN_KEY = SP_UPLOAD_DIALOG_BEAN_KEY;
    public static String NEW_VERSION_KEY = SP_UPLOAD_NEW_VERSION_KEY;
    public static String UPDATE_DIALOG_KEY = SP_UPLOAD_DIALOG_BEAN_KEY;
    /**
     * These URL aliases take the template strings as they stand at this point in class
     * initialization, and all five source templates are already built above.
     */
    public static String MESSAGE_DETAIL_URL = NOTICE_DETAIL_URL;
    public static String NOTICE_MESSAGE_DETAIL_URL = CONTENT_DETAIL_URL;
    public static String HOME_DIALOG_CONFIG_URL = POP_LIST_URL;
    public static String HOME_DIALOG_CONFIG_UPLOAD_URL = POP_SYNC_SINGLE_MSG_URL;
    public static String NOTICE_VIEW_CONFIG_URL = PUBLIC_MSG_URL;

    public static int getFlag() {
        return FeatureConfig.getFlag();
    }

    /**
     * The upper-case getters return the same cached strings as getHomeConfigUrl,
     * getTradeConfigUrl, getMineConfigUrl, getProtocolUrl and getCompanyInfo, so both names share
     * one cache.
     */
    public static String getHOME_CONFIG_URL() {
        return getHomeConfigUrl();
    }

    public static String getHOME_TRADE_CONFIG_URL() {
        return getTradeConfigUrl();
    }

    public static String getHOME_MINE_CONFIG_URL() {
        return getMineConfigUrl();
    }

    public static String getHOME_PROTOCOL_URL() {
        return getProtocolUrl();
    }

    public static String getCOMPANY_INFO() {
        return getCompanyInfo();
    }

    /**
     * Cache fields for the lazy getters, where null means not yet built. They are public and
     * non-final, so setting one to null makes the next getter call rebuild it, and any non-null
     * string stored here is returned as it stands.
     */
    public static String homeConfigUrl = null;

    public static String hqConfigUrl = null;

    public static String tradeConfigUrl = null;

    public static String newsConfigUrl = null;

    public static String mineConfigUrl = null;

    public static String bottomTabUrl = null;

    public static String protocolUrl = null;

    public static String moreUrl = null;

    public static String dispatchKvUrl = null;
    public static String companyInfo;
    public static String delegateRefreshJson;

    /**
     * Declared without an initializer, so the value stored by the getMessageIpAddress() calls in
     * the initializers above is kept when class initialization reaches this line instead of being
     * reset.
     */
    public static String messageIpAddress;

    /**
     * Not cached: every call reads the resource again. Each formatted config URL passes this value
     * as its single format argument.
     */
    public static String getAddress3xVersion() {
        return DzhApplication.getApplicationInstance().getResources().getString(R.string.ADDRESS_3X_VERSION);
    }

    /**
     * The resource string is a format pattern whose slot receives getAddress3xVersion(). The else
     * pairs with the test-mode check, not the null check, so both branches run only while the
     * cache is null. Once the URL is built, a later change of test mode is not picked up.
     */
    public static String getBottomTabUrl() {
        if (bottomTabUrl == null)
            if (DeviceConfig.isTestMode()) {
                bottomTabUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_BTM_TAB_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                bottomTabUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_BTM_TAB_URL), new Object[] { getAddress3xVersion() });
            }
        return bottomTabUrl;
    }

    /**
     * The getters from here through getProtocolUrl follow the same pattern as getBottomTabUrl,
     * each with its own pair of test and production resources.
     */
    public static String getHomeConfigUrl() {
        if (homeConfigUrl == null)
            if (DeviceConfig.isTestMode()) {
                homeConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_CONFIG_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                homeConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_CONFIG_URL), new Object[] { getAddress3xVersion() });
            }
        return homeConfigUrl;
    }

    public static String getHqConfigUrl() {
        if (hqConfigUrl == null)
            if (DeviceConfig.isTestMode()) {
                hqConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_HQ_CONFIG_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                hqConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_HQ_CONFIG_URL), new Object[] { getAddress3xVersion() });
            }
        return hqConfigUrl;
    }

    public static String getTradeConfigUrl() {
        if (tradeConfigUrl == null)
            if (DeviceConfig.isTestMode()) {
                tradeConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_TRADE_CONFIG_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                tradeConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_TRADE_CONFIG_URL), new Object[] { getAddress3xVersion() });
            }
        return tradeConfigUrl;
    }

    public static String getNewsConfigUrl() {
        if (newsConfigUrl == null)
            if (DeviceConfig.isTestMode()) {
                newsConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_NEWS_CONFIG_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                newsConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_NEWS_CONFIG_URL), new Object[] { getAddress3xVersion() });
            }
        return newsConfigUrl;
    }

    public static String getMineConfigUrl() {
        if (mineConfigUrl == null)
            if (DeviceConfig.isTestMode()) {
                mineConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_MINE_CONFIG_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                mineConfigUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_MINE_CONFIG_URL), new Object[] { getAddress3xVersion() });
            }
        return mineConfigUrl;
    }

    public static String getMoreUrl() {
        if (moreUrl == null)
            if (DeviceConfig.isTestMode()) {
                moreUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_MORE_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                moreUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_MORE_URL), new Object[] { getAddress3xVersion() });
            }
        return moreUrl;
    }

    public static String getProtocolUrl() {
        if (protocolUrl == null)
            if (DeviceConfig.isTestMode()) {
                protocolUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PROTOCOL_URL_TEST), new Object[] { getAddress3xVersion() });
            } else {
                protocolUrl = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.HOME_PROTOCOL_URL), new Object[] { getAddress3xVersion() });
            }
        return protocolUrl;
    }

    /**
     * Unlike the config URL getters, the dispatch address, company info and delegate-refresh text
     * are used as the resource gives them, without String.format, so a % sign in these resources
     * needs no escaping.
     */
    public static String getDispatchKvUrl() {
        if (dispatchKvUrl == null)
            if (DeviceConfig.isTestMode()) {
                dispatchKvUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_KV_URL_TEST);
            } else {
                dispatchKvUrl = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_KV_URL);
            }
        return dispatchKvUrl;
    }

    public static String getCompanyInfo() {
        if (companyInfo == null)
            if (DeviceConfig.isTestMode()) {
                companyInfo = DzhApplication.getApplicationInstance().getResources().getString(R.string.COMPANY_INFO_TEST);
            } else {
                companyInfo = DzhApplication.getApplicationInstance().getResources().getString(R.string.COMPANY_INFO);
            }
        return companyInfo;
    }

    public static String getDelegateRefreshJson() {
        if (delegateRefreshJson == null)
            if (DeviceConfig.isTestMode()) {
                delegateRefreshJson = DzhApplication.getApplicationInstance().getResources().getString(R.string.DELEGATE_REFRESH_JSON_TEST);
            } else {
                delegateRefreshJson = DzhApplication.getApplicationInstance().getResources().getString(R.string.DELEGATE_REFRESH_JSON);
            }
        return delegateRefreshJson;
    }

    /**
     * First called from the template initializers above, so the address is normally chosen during
     * class initialization, and later calls return that same cached string.
     */
    public static String getMessageIpAddress() {
        if (messageIpAddress == null)
            if (DeviceConfig.isTestMode()) {
                messageIpAddress = DzhApplication.getApplicationInstance().getResources().getString(R.string.MESSAGE_IP_ADDRESS_TEST);
            } else {
                messageIpAddress = DzhApplication.getApplicationInstance().getResources().getString(R.string.MESSAGE_IP_ADDRESS);
            }
        return messageIpAddress;
    }

    /**
     * Only this getter fills searchIpAddress, and none of the templates above use it, so it is
     * read from resources on its first call.
     */
    public static String getSearchIpAddress() {
        if (searchIpAddress == null)
            if (DeviceConfig.isTestMode()) {
                searchIpAddress = DzhApplication.getApplicationInstance().getResources().getString(R.string.SEARCH_IP_ADDRESS_TEST);
            } else {
                searchIpAddress = DzhApplication.getApplicationInstance().getResources().getString(R.string.SEARCH_IP_ADDRESS);
            }
        return searchIpAddress;
    }

    /**
     * Its first call comes from the NOTICE_DETAIL_URL initializer, so the static block later
     * builds CONTENT_DETAIL_URL from the same cached address.
     */
    public static String getDetailIpAddress() {
        if (detailIpAddress == null)
            if (DeviceConfig.isTestMode()) {
                detailIpAddress = DzhApplication.getApplicationInstance().getResources().getString(R.string.DETAIL_IP_ADDRESS_TEST);
            } else {
                detailIpAddress = DzhApplication.getApplicationInstance().getResources().getString(R.string.DETAIL_IP_ADDRESS);
            }
        return detailIpAddress;
    }

    /**
     * Like messageIpAddress, these have no initializer, so a value cached by an earlier getter
     * call during class initialization is not wiped when these lines run.
     */
    public static String searchIpAddress;

    public static String detailIpAddress;
}
