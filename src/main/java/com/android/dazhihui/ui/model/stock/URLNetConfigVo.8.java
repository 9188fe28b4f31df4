package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds URL and text settings that are looked up by key. Each getter caches the first non-empty
 * value it gets from getValueByKey in its own field. The class is Serializable and these fields
 * are not transient, so a serialized instance carries whatever values were already resolved. A
 * restored copy returns those values without a new lookup.
 */
public class URLNetConfigVo implements Serializable {
    private String USER_CERTIFICATION_URL = null;
    private String USER_HEADER_IMAGE = null;
    private String USER_LOGIN_ABOUT = null;
    private String USER_PROFILE_TAG_URL = null;
    private String USER_REGISTER_URL = null;
    private String US_BEFORE_AFTER_DEAL_INTRODUCE = null;
    private String US_FINANCE_MORE = null;
    private String VIDEO_APPLETS_HOST_USER_BASE_URL = null;
    private String VIDEO_LIVE_RECOMMEND = null;
    private String VIDEO_NEWS_RELATED = null;
    private String VIDEO_NEWS_SHARE_URL = null;
    private String VIDEO_UPLOAD_URL = null;
    private String VIP_DECISION = null;
    private String VIP_DECISION_DIALOG = null;
    private String VIP_DECISION_NEW = null;
    private String VIP_ROBOT_BUY_URL = null;
    private String WEBVIEW_DEFAULT_LINK = null;
    private String WEB_KANPANBAO_URL = null;
    private String WEB_REQUEST_BASE = null;
    private String WEB_REQUEST_ROOT = null;
    private String WEB_TUIJIAN_URL = null;
    private String WISDOMHOTURL = null;
    private String WISDOM_RELATED_STOCK_BASE_URL = null;
    private String WISDOM_STOCK_CHANGED = null;
    private String WORLD_CUP_HYQ_URL = null;
    private String WPDN_BUY_VIP_PAGE = null;
    private String WPDN_GET_BIND_STOCK = null;
    private String XCWT_CONFIGURL = null;
    private String XCWT_URL = null;
    private String XIAO_ZHI_ZHEN_GU = null;
    private String XINSANBANZIXUN = null;
    private String XUAN_GU_BAO_URL = null;
    private String YDC_VIP_URL = null;
    private String YIXIN_GLOBAL_CONFIG = null;
    private String YIXIN_HTTP_SERVICE_BASE_URL = null;
    private String YIXIN_TEAM_IMAGE_URL = null;
    private String YI_DONG_URL = null;
    private String YXDS_AIDKBY_INTRODUCE = null;
    private String YXDS_AIDKBY_WARN = null;
    private String YXDS_AIHYD_INTRODUCE = null;
    private String YXDS_AIHYD_WARN = null;
    private String YXDS_AISCRL_INTRODUCE = null;
    private String YXDS_AISCRL_WARN = null;
    private String YXDS_AIYJD_INTRODUCE = null;
    private String YXDS_AIYJD_WARN = null;
    private String YXDS_AIZYZS_INTRODUCE = null;
    private String YXDS_AIZYZS_WARN = null;
    private String YXDS_PURCHASE = null;
    private String YXDS_STOCK = null;
    private String ZBHY_URL = null;
    private String ZBWT_URL = null;
    private String ZGLTFW_URL = null;
    private String ZXJTHkUsTradeHkEntrustHelpUrl = null;
    private String ZXJTHkUsTradeUsEntrustHelpUrl = null;
    private String mChargeInfoAlipayURL = null;
    private String mChargeInfoWXURL = null;
    private String mDataStr = null;
    private String mProductIdURLBase = null;
    private String popprivacylink = null;
    /**
     * Date stamp that isSameDay matches against, and it must use the yyyyMMdd layout to ever
     * compare equal. It is public with no getter or setter, so callers read and write it directly.
     * It is not filled by any lookup in this class.
     */
    public String time;
    private String url_ZHB_detail = null;
    private String url_forgetWord = null;
    private String url_jinrongjie = null;
    private String url_register_yhxy = null;
    private String yjfkUrl = null;
    private boolean isFromLocalAssets = false;

    /**
     * Lazy lookup used by every getter below except getmDataStr. The field is filled only while it
     * is null or empty, and the key passed is the field's exact name. A null or empty result is
     * stored but does not count as cached, so the lookup runs again on each later call until a
     * non-empty value comes back. If a field is renamed, its key string must stay as it is, or the
     * getter will ask for a different key. The check and the write are not synchronized, so two
     * threads hitting an empty field may both run the lookup, and the later write is the one kept.
     */
    public String getUSER_CERTIFICATION_URL() {
        // TextUtils.isEmpty treats null and the empty string alike, so a value that is
        // legitimately empty is never kept and always triggers a new lookup.
        if (TextUtils.isEmpty(this.USER_CERTIFICATION_URL)) {
            this.USER_CERTIFICATION_URL = getValueByKey("USER_CERTIFICATION_URL");
        }
        return this.USER_CERTIFICATION_URL;
    }

    public String getUSER_HEADER_IMAGE() {
        if (TextUtils.isEmpty(this.USER_HEADER_IMAGE)) {
            this.USER_HEADER_IMAGE = getValueByKey("USER_HEADER_IMAGE");
        }
        return this.USER_HEADER_IMAGE;
    }

    public String getUSER_LOGIN_ABOUT() {
        if (TextUtils.isEmpty(this.USER_LOGIN_ABOUT)) {
            this.USER_LOGIN_ABOUT = getValueByKey("USER_LOGIN_ABOUT");
        }
        return this.USER_LOGIN_ABOUT;
    }

    public String getUSER_PROFILE_TAG_URL() {
        if (TextUtils.isEmpty(this.USER_PROFILE_TAG_URL)) {
            this.USER_PROFILE_TAG_URL = getValueByKey("USER_PROFILE_TAG_URL");
        }
        return this.USER_PROFILE_TAG_URL;
    }

    public String getUSER_REGISTER_URL() {
        if (TextUtils.isEmpty(this.USER_REGISTER_URL)) {
            this.USER_REGISTER_URL = getValueByKey("USER_REGISTER_URL");
        }
        return this.USER_REGISTER_URL;
    }

    public String getUS_BEFORE_AFTER_DEAL_INTRODUCE() {
        if (TextUtils.isEmpty(this.US_BEFORE_AFTER_DEAL_INTRODUCE)) {
            this.US_BEFORE_AFTER_DEAL_INTRODUCE = getValueByKey("US_BEFORE_AFTER_DEAL_INTRODUCE");
        }
        return this.US_BEFORE_AFTER_DEAL_INTRODUCE;
    }

    public String getUS_FINANCE_MORE() {
        if (TextUtils.isEmpty(this.US_FINANCE_MORE)) {
            this.US_FINANCE_MORE = getValueByKey("US_FINANCE_MORE");
        }
        return this.US_FINANCE_MORE;
    }

    /**
     * Keys are case sensitive and follow the field name exactly. This key therefore starts in
     * lower case, unlike the upper-case keys around it, and changing its case would look up a
     * different key.
     */
    public String getUrl_ZHB_detail() {
        if (TextUtils.isEmpty(this.url_ZHB_detail)) {
            this.url_ZHB_detail = getValueByKey("url_ZHB_detail");
        }
        return this.url_ZHB_detail;
    }

    public String getUrl_forgetWord() {
        if (TextUtils.isEmpty(this.url_forgetWord)) {
            this.url_forgetWord = getValueByKey("url_forgetWord");
        }
        return this.url_forgetWord;
    }

    public String getUrl_jinrongjie() {
        if (TextUtils.isEmpty(this.url_jinrongjie)) {
            this.url_jinrongjie = getValueByKey("url_jinrongjie");
        }
        return this.url_jinrongjie;
    }

    public String getUrl_register_yhxy() {
        if (TextUtils.isEmpty(this.url_register_yhxy)) {
            this.url_register_yhxy = getValueByKey("url_register_yhxy");
        }
        return this.url_register_yhxy;
    }

    public String getVIDEO_APPLETS_HOST_USER_BASE_URL() {
        if (TextUtils.isEmpty(this.VIDEO_APPLETS_HOST_USER_BASE_URL)) {
            this.VIDEO_APPLETS_HOST_USER_BASE_URL = getValueByKey("VIDEO_APPLETS_HOST_USER_BASE_URL");
        }
        return this.VIDEO_APPLETS_HOST_USER_BASE_URL;
    }

    public String getVIDEO_LIVE_RECOMMEND() {
        if (TextUtils.isEmpty(this.VIDEO_LIVE_RECOMMEND)) {
            this.VIDEO_LIVE_RECOMMEND = getValueByKey("VIDEO_LIVE_RECOMMEND");
        }
        return this.VIDEO_LIVE_RECOMMEND;
    }

    public String getVIDEO_NEWS_RELATED() {
        if (TextUtils.isEmpty(this.VIDEO_NEWS_RELATED)) {
            this.VIDEO_NEWS_RELATED = getValueByKey("VIDEO_NEWS_RELATED");
        }
        return this.VIDEO_NEWS_RELATED;
    }

    public String getVIDEO_NEWS_SHARE_URL() {
        if (TextUtils.isEmpty(this.VIDEO_NEWS_SHARE_URL)) {
            this.VIDEO_NEWS_SHARE_URL = getValueByKey("VIDEO_NEWS_SHARE_URL");
        }
        return this.VIDEO_NEWS_SHARE_URL;
    }

    public String getVIDEO_UPLOAD_URL() {
        if (TextUtils.isEmpty(this.VIDEO_UPLOAD_URL)) {
            this.VIDEO_UPLOAD_URL = getValueByKey("VIDEO_UPLOAD_URL");
        }
        return this.VIDEO_UPLOAD_URL;
    }

    public String getVIP_DECISION() {
        if (TextUtils.isEmpty(this.VIP_DECISION)) {
            this.VIP_DECISION = getValueByKey("VIP_DECISION");
        }
        return this.VIP_DECISION;
    }

    public String getVIP_DECISION_DIALOG() {
        if (TextUtils.isEmpty(this.VIP_DECISION_DIALOG)) {
            this.VIP_DECISION_DIALOG = getValueByKey("VIP_DECISION_DIALOG");
        }
        return this.VIP_DECISION_DIALOG;
    }

    public String getVIP_DECISION_NEW() {
        if (TextUtils.isEmpty(this.VIP_DECISION_NEW)) {
            this.VIP_DECISION_NEW = getValueByKey("VIP_DECISION_NEW");
        }
        return this.VIP_DECISION_NEW;
    }

    public String getVIP_ROBOT_BUY_URL() {
        if (TextUtils.isEmpty(this.VIP_ROBOT_BUY_URL)) {
            this.VIP_ROBOT_BUY_URL = getValueByKey("VIP_ROBOT_BUY_URL");
        }
        return this.VIP_ROBOT_BUY_URL;
    }

    public String getWEBVIEW_DEFAULT_LINK() {
        if (TextUtils.isEmpty(this.WEBVIEW_DEFAULT_LINK)) {
            this.WEBVIEW_DEFAULT_LINK = getValueByKey("WEBVIEW_DEFAULT_LINK");
        }
        return this.WEBVIEW_DEFAULT_LINK;
    }

    public String getWEB_KANPANBAO_URL() {
        if (TextUtils.isEmpty(this.WEB_KANPANBAO_URL)) {
            this.WEB_KANPANBAO_URL = getValueByKey("WEB_KANPANBAO_URL");
        }
        return this.WEB_KANPANBAO_URL;
    }

    public String getWEB_REQUEST_BASE() {
        if (TextUtils.isEmpty(this.WEB_REQUEST_BASE)) {
            this.WEB_REQUEST_BASE = getValueByKey("WEB_REQUEST_BASE");
        }
        return this.WEB_REQUEST_BASE;
    }

    public String getWEB_REQUEST_ROOT() {
        if (TextUtils.isEmpty(this.WEB_REQUEST_ROOT)) {
            this.WEB_REQUEST_ROOT = getValueByKey("WEB_REQUEST_ROOT");
        }
        return this.WEB_REQUEST_ROOT;
    }

    public String getWEB_TUIJIAN_URL() {
        if (TextUtils.isEmpty(this.WEB_TUIJIAN_URL)) {
            this.WEB_TUIJIAN_URL = getValueByKey("WEB_TUIJIAN_URL");
        }
        return this.WEB_TUIJIAN_URL;
    }

    public String getWISDOMHOTURL() {
        if (TextUtils.isEmpty(this.WISDOMHOTURL)) {
            this.WISDOMHOTURL = getValueByKey("WISDOMHOTURL");
        }
        return this.WISDOMHOTURL;
    }

    public String getWISDOM_RELATED_STOCK_BASE_URL() {
        if (TextUtils.isEmpty(this.WISDOM_RELATED_STOCK_BASE_URL)) {
            this.WISDOM_RELATED_STOCK_BASE_URL = getValueByKey("WISDOM_RELATED_STOCK_BASE_URL");
        }
        return this.WISDOM_RELATED_STOCK_BASE_URL;
    }

    public String getWISDOM_STOCK_CHANGED() {
        if (TextUtils.isEmpty(this.WISDOM_STOCK_CHANGED)) {
            this.WISDOM_STOCK_CHANGED = getValueByKey("WISDOM_STOCK_CHANGED");
        }
        return this.WISDOM_STOCK_CHANGED;
    }

    public String getWORLD_CUP_HYQ_URL() {
        if (TextUtils.isEmpty(this.WORLD_CUP_HYQ_URL)) {
            this.WORLD_CUP_HYQ_URL = getValueByKey("WORLD_CUP_HYQ_URL");
        }
        return this.WORLD_CUP_HYQ_URL;
    }

    public String getWPDN_BUY_VIP_PAGE() {
        if (TextUtils.isEmpty(this.WPDN_BUY_VIP_PAGE)) {
            this.WPDN_BUY_VIP_PAGE = getValueByKey("WPDN_BUY_VIP_PAGE");
        }
        return this.WPDN_BUY_VIP_PAGE;
    }

    public String getWPDN_GET_BIND_STOCK() {
        if (TextUtils.isEmpty(this.WPDN_GET_BIND_STOCK)) {
            this.WPDN_GET_BIND_STOCK = getValueByKey("WPDN_GET_BIND_STOCK");
        }
        return this.WPDN_GET_BIND_STOCK;
    }

    public String getXCWT_CONFIGURL() {
        if (TextUtils.isEmpty(this.XCWT_CONFIGURL)) {
            this.XCWT_CONFIGURL = getValueByKey("XCWT_CONFIGURL");
        }
        return this.XCWT_CONFIGURL;
    }

    public String getXCWT_URL() {
        if (TextUtils.isEmpty(this.XCWT_URL)) {
            this.XCWT_URL = getValueByKey("XCWT_URL");
        }
        return this.XCWT_URL;
    }

    public String getXIAO_ZHI_ZHEN_GU() {
        if (TextUtils.isEmpty(this.XIAO_ZHI_ZHEN_GU)) {
            this.XIAO_ZHI_ZHEN_GU = getValueByKey("XIAO_ZHI_ZHEN_GU");
        }
        return this.XIAO_ZHI_ZHEN_GU;
    }

    public String getXINSANBANZIXUN() {
        if (TextUtils.isEmpty(this.XINSANBANZIXUN)) {
            this.XINSANBANZIXUN = getValueByKey("XINSANBANZIXUN");
        }
        return this.XINSANBANZIXUN;
    }

    public String getXUAN_GU_BAO_URL() {
        if (TextUtils.isEmpty(this.XUAN_GU_BAO_URL)) {
            this.XUAN_GU_BAO_URL = getValueByKey("XUAN_GU_BAO_URL");
        }
        return this.XUAN_GU_BAO_URL;
    }

    public String getYDC_VIP_URL() {
        if (TextUtils.isEmpty(this.YDC_VIP_URL)) {
            this.YDC_VIP_URL = getValueByKey("YDC_VIP_URL");
        }
        return this.YDC_VIP_URL;
    }

    public String getYIXIN_GLOBAL_CONFIG() {
        if (TextUtils.isEmpty(this.YIXIN_GLOBAL_CONFIG)) {
            this.YIXIN_GLOBAL_CONFIG = getValueByKey("YIXIN_GLOBAL_CONFIG");
        }
        return this.YIXIN_GLOBAL_CONFIG;
    }

    public String getYIXIN_HTTP_SERVICE_BASE_URL() {
        if (TextUtils.isEmpty(this.YIXIN_HTTP_SERVICE_BASE_URL)) {
            this.YIXIN_HTTP_SERVICE_BASE_URL = getValueByKey("YIXIN_HTTP_SERVICE_BASE_URL");
        }
        return this.YIXIN_HTTP_SERVICE_BASE_URL;
    }

    public String getYIXIN_TEAM_IMAGE_URL() {
        if (TextUtils.isEmpty(this.YIXIN_TEAM_IMAGE_URL)) {
            this.YIXIN_TEAM_IMAGE_URL = getValueByKey("YIXIN_TEAM_IMAGE_URL");
        }
        return this.YIXIN_TEAM_IMAGE_URL;
    }

    public String getYI_DONG_URL() {
        if (TextUtils.isEmpty(this.YI_DONG_URL)) {
            this.YI_DONG_URL = getValueByKey("YI_DONG_URL");
        }
        return this.YI_DONG_URL;
    }

    public String getYXDS_AIDKBY_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIDKBY_INTRODUCE)) {
            this.YXDS_AIDKBY_INTRODUCE = getValueByKey("YXDS_AIDKBY_INTRODUCE");
        }
        return this.YXDS_AIDKBY_INTRODUCE;
    }

    public String getYXDS_AIDKBY_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIDKBY_WARN)) {
            this.YXDS_AIDKBY_WARN = getValueByKey("YXDS_AIDKBY_WARN");
        }
        return this.YXDS_AIDKBY_WARN;
    }

    public String getYXDS_AIHYD_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIHYD_INTRODUCE)) {
            this.YXDS_AIHYD_INTRODUCE = getValueByKey("YXDS_AIHYD_INTRODUCE");
        }
        return this.YXDS_AIHYD_INTRODUCE;
    }

    public String getYXDS_AIHYD_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIHYD_WARN)) {
            this.YXDS_AIHYD_WARN = getValueByKey("YXDS_AIHYD_WARN");
        }
        return this.YXDS_AIHYD_WARN;
    }

    public String getYXDS_AISCRL_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AISCRL_INTRODUCE)) {
            this.YXDS_AISCRL_INTRODUCE = getValueByKey("YXDS_AISCRL_INTRODUCE");
        }
        return this.YXDS_AISCRL_INTRODUCE;
    }

    public String getYXDS_AISCRL_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AISCRL_WARN)) {
            this.YXDS_AISCRL_WARN = getValueByKey("YXDS_AISCRL_WARN");
        }
        return this.YXDS_AISCRL_WARN;
    }

    public String getYXDS_AIYJD_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIYJD_INTRODUCE)) {
            this.YXDS_AIYJD_INTRODUCE = getValueByKey("YXDS_AIYJD_INTRODUCE");
        }
        return this.YXDS_AIYJD_INTRODUCE;
    }

    public String getYXDS_AIYJD_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIYJD_WARN)) {
            this.YXDS_AIYJD_WARN = getValueByKey("YXDS_AIYJD_WARN");
        }
        return this.YXDS_AIYJD_WARN;
    }

    public String getYXDS_AIZYZS_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIZYZS_INTRODUCE)) {
            this.YXDS_AIZYZS_INTRODUCE = getValueByKey("YXDS_AIZYZS_INTRODUCE");
        }
        return this.YXDS_AIZYZS_INTRODUCE;
    }

    public String getYXDS_AIZYZS_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIZYZS_WARN)) {
            this.YXDS_AIZYZS_WARN = getValueByKey("YXDS_AIZYZS_WARN");
        }
        return this.YXDS_AIZYZS_WARN;
    }

    public String getYXDS_PURCHASE() {
        if (TextUtils.isEmpty(this.YXDS_PURCHASE)) {
            this.YXDS_PURCHASE = getValueByKey("YXDS_PURCHASE");
        }
        return this.YXDS_PURCHASE;
    }

    public String getYXDS_STOCK() {
        if (TextUtils.isEmpty(this.YXDS_STOCK)) {
            this.YXDS_STOCK = getValueByKey("YXDS_STOCK");
        }
        return this.YXDS_STOCK;
    }

    /**
     * The key keeps the field's mixed case, "yjfkUrl", rather than an upper-case form.
     */
    public String getYjfkUrl() {
        if (TextUtils.isEmpty(this.yjfkUrl)) {
            this.yjfkUrl = getValueByKey("yjfkUrl");
        }
        return this.yjfkUrl;
    }

    public String getZBHY_URL() {
        if (TextUtils.isEmpty(this.ZBHY_URL)) {
            this.ZBHY_URL = getValueByKey("ZBHY_URL");
        }
        return this.ZBHY_URL;
    }

    public String getZBWT_URL() {
        if (TextUtils.isEmpty(this.ZBWT_URL)) {
            this.ZBWT_URL = getValueByKey("ZBWT_URL");
        }
        return this.ZBWT_URL;
    }

    public String getZGLTFW_URL() {
        if (TextUtils.isEmpty(this.ZGLTFW_URL)) {
            this.ZGLTFW_URL = getValueByKey("ZGLTFW_URL");
        }
        return this.ZGLTFW_URL;
    }

    public String getZXJTHkUsTradeHkEntrustHelpUrl() {
        if (TextUtils.isEmpty(this.ZXJTHkUsTradeHkEntrustHelpUrl)) {
            this.ZXJTHkUsTradeHkEntrustHelpUrl = getValueByKey("ZXJTHkUsTradeHkEntrustHelpUrl");
        }
        return this.ZXJTHkUsTradeHkEntrustHelpUrl;
    }

    public String getZXJTHkUsTradeUsEntrustHelpUrl() {
        if (TextUtils.isEmpty(this.ZXJTHkUsTradeUsEntrustHelpUrl)) {
            this.ZXJTHkUsTradeUsEntrustHelpUrl = getValueByKey("ZXJTHkUsTradeUsEntrustHelpUrl");
        }
        return this.ZXJTHkUsTradeUsEntrustHelpUrl;
    }

    /**
     * The field name and key keep their leading "m", so the getter name keeps it too. The key
     * passed is "mChargeInfoAlipayURL".
     */
    public String getmChargeInfoAlipayURL() {
        if (TextUtils.isEmpty(this.mChargeInfoAlipayURL)) {
            this.mChargeInfoAlipayURL = getValueByKey("mChargeInfoAlipayURL");
        }
        return this.mChargeInfoAlipayURL;
    }

    public String getmChargeInfoWXURL() {
        if (TextUtils.isEmpty(this.mChargeInfoWXURL)) {
            this.mChargeInfoWXURL = getValueByKey("mChargeInfoWXURL");
        }
        return this.mChargeInfoWXURL;
    }

    /**
     * Unlike the other getters, this one does no lookup. It returns only what setmDataStr last
     * stored, and null before any call to it.
     */
    public String getmDataStr() {
        return this.mDataStr;
    }

    public String getmProductIdURLBase() {
        if (TextUtils.isEmpty(this.mProductIdURLBase)) {
            this.mProductIdURLBase = getValueByKey("mProductIdURLBase");
        }
        return this.mProductIdURLBase;
    }

    /**
     * The key is the all-lower-case "popprivacylink", matching the field. The getter name follows
     * the same spelling.
     */
    public String getpopprivacylink() {
        if (TextUtils.isEmpty(this.popprivacylink)) {
            this.popprivacylink = getValueByKey("popprivacylink");
        }
        return this.popprivacylink;
    }

    /**
     * Plain flag with no effect inside this class. It stays false until setFromLocalAssets changes
     * it, and it does not alter what any getter returns.
     */
    public boolean isFromLocalAssets() {
        return this.isFromLocalAssets;
    }

    /**
     * Compares today's date, formatted as eight digits of year, month and day in the device's
     * default time zone, with the time field by exact string equality. A null time, or one stored
     * in any other layout (with separators or a clock part, say), never matches, so this returns
     * false.
     */
    public boolean isSameDay() {
        // A new SimpleDateFormat is built on every call rather than kept in a field, so callers on
        // different threads never share formatter state.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())).equals(this.time);
    }

    /**
     * Only records where the data came from. The fields already resolved are kept and not cleared.
     */
    public void setFromLocalAssets(boolean isFromLocalAssets) {
        this.isFromLocalAssets = isFromLocalAssets;
    }

    /**
     * Stored as given, null included. No lookup or parsing happens here, and getmDataStr returns
     * exactly this value.
     */
    public void setmDataStr(String mDataStr) {
        this.mDataStr = mDataStr;
    }
}
