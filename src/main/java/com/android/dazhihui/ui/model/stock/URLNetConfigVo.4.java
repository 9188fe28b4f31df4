package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Holds configurable addresses and settings that are read by key through getValueByKey. Each
 * getter fills its field on the first non-empty lookup and then keeps that value for the life of
 * this object. Once a field is filled, a later change behind getValueByKey is not seen. Because
 * the class is Serializable, filled fields are written out with the object, and a deserialized
 * copy returns them without a new lookup.
 */
public class URLNetConfigVo implements Serializable {
    /**
     * These two fields have no explicit initializer, but as instance fields they still start null,
     * the same as the fields below that are set to null explicitly.
     */
    private String HUI_SOU_SEARCH_URL;
    private String LIVEBAR_CONFIG_URL;
    /**
     * Every field starts null, meaning "not fetched yet". A field is written only by its own
     * getter, with the result of getValueByKey for a key string spelled like the field name.
     */
    private String HUIXIN_SEARCH_BASE_URL = null;
    private String HUIXIN_SEARCH_BASE_URL_NEW = null;
    private String HUIXIN_SYSTEM_USER = null;
    private String HUIXIN_REC_URL = null;
    private String KLINE_DATA_URL = null;
    private String LHB_DIVISION_BUSINESS_URL = null;
    private String HUIXIN_PROP_LIST = null;
    private String HUIXIN_ZH_URL = null;
    private String HUIXIN_MODULE_LIST = null;
    private String HUIXIN_LIVE_CONFIG = null;
    private String HUIXIN_PHOTO_LIST = null;
    private String HUIXIN_LIVE_TAG = null;
    private String HUIXIN_SCREEN_SHOT_BASE_URL = null;
    private String HYQ_WEB_BASE_URL = null;
    private String JHZB_INFO = null;
    private String LIVEPOL_AC_URL = null;
    private String IMG_UPLOAD_URL = null;
    private String HUIXIN_LIVE_SHARE_DOMAIN = null;
    private String KZZ_F10_BASE_URL = null;
    private String KLINE_REQUEST_SEGMENT = null;
    private String KLINE_INFO_URL = null;
    private String KLINE_URL_CONFIG = null;
    private String JJXT_URL = null;
    private String INDEX_SHI_CHANG_FENG_GE = null;
    private String IA_VIDEO_URL = null;
    private String INDEX_GU_ZHI = null;
    private String ILVB_CHAT_LIST_USER_PAGE = null;
    private String KLINE_URL_CONFIG_FUND = null;
    private String IM_FILE_UP_LOAD_URL = null;
    private String LHB_FOLLOW_URL = null;
    private String HUI_ZHI_BO_URL = null;
    private String dzhHttpUrl = null;
    private String infoUrl = null;
    private String huaweiChannelReport = null;
    private String intelligentLhb = null;
    private String intelligentZtts = null;
    private String intelligentGGT = null;
    private String industrialChain = null;
    private String idouUserProtocolUrl = null;
    private String idouPrivacyPolicyUrl = null;
    private String idouInfoUrl = null;
    private String idouJXInfoUrl = null;
    private String LANDSCAPE_PAINT_LINE_INFO = null;
    private String KLINE_VIP_JH_CP_URL = null;
    private String HX_INDUSTRY_BASE_URL = null;
    private String INSURE_MAIN_NEWS_URL = null;
    private String INSURE_MAIN_VIDEO_URL = null;
    private String LINK_CARD_PRASE = null;
    private String INSURE_LIVE_VIDEO_URL = null;
    private String HX_DING_SMS_BUY_URL = null;
    private String HX_DING_VIP_BUY_URL = null;
    private String HX_DING_APP_BUY_URL = null;
    private String INVITE_CARD_BUY_URL = null;
    private String HX_TEAM_COMMENT_URL = null;
    private String HX_TEAM_PRIORITY_URL = null;
    private String HX_GROUP_SETTING_STATIS_CONFIG_URL = null;
    private String LIVEBAR_WOYAOBO_URL = null;
    private String INVESTMENTLEVEL_CONFIG_URL = null;
    private String HX_MORE_MENU_GROUP_CONFIG_URL = null;
    private String JING_ZHENG_URL = null;
    private String HYQ_PC_PUBLISH_INTRO = null;

    /**
     * Lazy lookup shared by every getter in this class. TextUtils.isEmpty is true for both null
     * and "", so a field holding an empty string counts as unfetched. If getValueByKey yields null
     * or "" for the key, nothing sticks, and each call repeats the lookup and returns that null or
     * "". The key is a string literal, so renaming the field or the getter leaves the key
     * unchanged; it has to be edited on its own.
     */
    public String getHUIXIN_LIVE_CONFIG() {
        if (TextUtils.isEmpty(this.HUIXIN_LIVE_CONFIG)) {
            // The result is stored before it is returned, so the caller always gets exactly what
            // the field now holds, null included.
            this.HUIXIN_LIVE_CONFIG = getValueByKey("HUIXIN_LIVE_CONFIG");
        }
        return this.HUIXIN_LIVE_CONFIG;
    }

    public String getHUIXIN_LIVE_SHARE_DOMAIN() {
        if (TextUtils.isEmpty(this.HUIXIN_LIVE_SHARE_DOMAIN)) {
            this.HUIXIN_LIVE_SHARE_DOMAIN = getValueByKey("HUIXIN_LIVE_SHARE_DOMAIN");
        }
        return this.HUIXIN_LIVE_SHARE_DOMAIN;
    }

    public String getHUIXIN_LIVE_TAG() {
        if (TextUtils.isEmpty(this.HUIXIN_LIVE_TAG)) {
            this.HUIXIN_LIVE_TAG = getValueByKey("HUIXIN_LIVE_TAG");
        }
        return this.HUIXIN_LIVE_TAG;
    }

    public String getHUIXIN_MODULE_LIST() {
        if (TextUtils.isEmpty(this.HUIXIN_MODULE_LIST)) {
            this.HUIXIN_MODULE_LIST = getValueByKey("HUIXIN_MODULE_LIST");
        }
        return this.HUIXIN_MODULE_LIST;
    }

    public String getHUIXIN_PHOTO_LIST() {
        if (TextUtils.isEmpty(this.HUIXIN_PHOTO_LIST)) {
            this.HUIXIN_PHOTO_LIST = getValueByKey("HUIXIN_PHOTO_LIST");
        }
        return this.HUIXIN_PHOTO_LIST;
    }

    public String getHUIXIN_PROP_LIST() {
        if (TextUtils.isEmpty(this.HUIXIN_PROP_LIST)) {
            this.HUIXIN_PROP_LIST = getValueByKey("HUIXIN_PROP_LIST");
        }
        return this.HUIXIN_PROP_LIST;
    }

    public String getHUIXIN_REC_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_REC_URL)) {
            this.HUIXIN_REC_URL = getValueByKey("HUIXIN_REC_URL");
        }
        return this.HUIXIN_REC_URL;
    }

    public String getHUIXIN_SCREEN_SHOT_BASE_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_SCREEN_SHOT_BASE_URL)) {
            this.HUIXIN_SCREEN_SHOT_BASE_URL = getValueByKey("HUIXIN_SCREEN_SHOT_BASE_URL");
        }
        return this.HUIXIN_SCREEN_SHOT_BASE_URL;
    }

    public String getHUIXIN_SEARCH_BASE_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_SEARCH_BASE_URL)) {
            this.HUIXIN_SEARCH_BASE_URL = getValueByKey("HUIXIN_SEARCH_BASE_URL");
        }
        return this.HUIXIN_SEARCH_BASE_URL;
    }

    /**
     * This key is looked up and cached independently of HUIXIN_SEARCH_BASE_URL; filling one field
     * never fills or changes the other.
     */
    public String getHUIXIN_SEARCH_BASE_URL_NEW() {
        if (TextUtils.isEmpty(this.HUIXIN_SEARCH_BASE_URL_NEW)) {
            this.HUIXIN_SEARCH_BASE_URL_NEW = getValueByKey("HUIXIN_SEARCH_BASE_URL_NEW");
        }
        return this.HUIXIN_SEARCH_BASE_URL_NEW;
    }

    public String getHUIXIN_SYSTEM_USER() {
        if (TextUtils.isEmpty(this.HUIXIN_SYSTEM_USER)) {
            this.HUIXIN_SYSTEM_USER = getValueByKey("HUIXIN_SYSTEM_USER");
        }
        return this.HUIXIN_SYSTEM_USER;
    }

    public String getHUIXIN_ZH_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_ZH_URL)) {
            this.HUIXIN_ZH_URL = getValueByKey("HUIXIN_ZH_URL");
        }
        return this.HUIXIN_ZH_URL;
    }

    public String getHUI_SOU_SEARCH_URL() {
        if (TextUtils.isEmpty(this.HUI_SOU_SEARCH_URL)) {
            this.HUI_SOU_SEARCH_URL = getValueByKey("HUI_SOU_SEARCH_URL");
        }
        return this.HUI_SOU_SEARCH_URL;
    }

    public String getHUI_ZHI_BO_URL() {
        if (TextUtils.isEmpty(this.HUI_ZHI_BO_URL)) {
            this.HUI_ZHI_BO_URL = getValueByKey("HUI_ZHI_BO_URL");
        }
        return this.HUI_ZHI_BO_URL;
    }

    public String getHX_DING_APP_BUY_URL() {
        if (TextUtils.isEmpty(this.HX_DING_APP_BUY_URL)) {
            this.HX_DING_APP_BUY_URL = getValueByKey("HX_DING_APP_BUY_URL");
        }
        return this.HX_DING_APP_BUY_URL;
    }

    public String getHX_DING_SMS_BUY_URL() {
        if (TextUtils.isEmpty(this.HX_DING_SMS_BUY_URL)) {
            this.HX_DING_SMS_BUY_URL = getValueByKey("HX_DING_SMS_BUY_URL");
        }
        return this.HX_DING_SMS_BUY_URL;
    }

    public String getHX_DING_VIP_BUY_URL() {
        if (TextUtils.isEmpty(this.HX_DING_VIP_BUY_URL)) {
            this.HX_DING_VIP_BUY_URL = getValueByKey("HX_DING_VIP_BUY_URL");
        }
        return this.HX_DING_VIP_BUY_URL;
    }

    public String getHX_GROUP_SETTING_STATIS_CONFIG_URL() {
        if (TextUtils.isEmpty(this.HX_GROUP_SETTING_STATIS_CONFIG_URL)) {
            this.HX_GROUP_SETTING_STATIS_CONFIG_URL = getValueByKey("HX_GROUP_SETTING_STATIS_CONFIG_URL");
        }
        return this.HX_GROUP_SETTING_STATIS_CONFIG_URL;
    }

    public String getHX_INDUSTRY_BASE_URL() {
        if (TextUtils.isEmpty(this.HX_INDUSTRY_BASE_URL)) {
            this.HX_INDUSTRY_BASE_URL = getValueByKey("HX_INDUSTRY_BASE_URL");
        }
        return this.HX_INDUSTRY_BASE_URL;
    }

    public String getHX_MORE_MENU_GROUP_CONFIG_URL() {
        if (TextUtils.isEmpty(this.HX_MORE_MENU_GROUP_CONFIG_URL)) {
            this.HX_MORE_MENU_GROUP_CONFIG_URL = getValueByKey("HX_MORE_MENU_GROUP_CONFIG_URL");
        }
        return this.HX_MORE_MENU_GROUP_CONFIG_URL;
    }

    public String getHX_TEAM_COMMENT_URL() {
        if (TextUtils.isEmpty(this.HX_TEAM_COMMENT_URL)) {
            this.HX_TEAM_COMMENT_URL = getValueByKey("HX_TEAM_COMMENT_URL");
        }
        return this.HX_TEAM_COMMENT_URL;
    }

    public String getHX_TEAM_PRIORITY_URL() {
        if (TextUtils.isEmpty(this.HX_TEAM_PRIORITY_URL)) {
            this.HX_TEAM_PRIORITY_URL = getValueByKey("HX_TEAM_PRIORITY_URL");
        }
        return this.HX_TEAM_PRIORITY_URL;
    }

    public String getHYQ_PC_PUBLISH_INTRO() {
        if (TextUtils.isEmpty(this.HYQ_PC_PUBLISH_INTRO)) {
            this.HYQ_PC_PUBLISH_INTRO = getValueByKey("HYQ_PC_PUBLISH_INTRO");
        }
        return this.HYQ_PC_PUBLISH_INTRO;
    }

    public String getHYQ_WEB_BASE_URL() {
        if (TextUtils.isEmpty(this.HYQ_WEB_BASE_URL)) {
            this.HYQ_WEB_BASE_URL = getValueByKey("HYQ_WEB_BASE_URL");
        }
        return this.HYQ_WEB_BASE_URL;
    }

    /**
     * The getter name matches neither the field nor the key. It reads the field dzhHttpUrl and
     * looks up "dzhHttpUrl", not "httpUrl", so searching by the getter name will not find the key.
     */
    public String getHttpUrl() {
        if (TextUtils.isEmpty(this.dzhHttpUrl)) {
            this.dzhHttpUrl = getValueByKey("dzhHttpUrl");
        }
        return this.dzhHttpUrl;
    }

    /**
     * Same lazy pattern, with a key in lower camel case. The key text must match whatever
     * getValueByKey is given, letter for letter as written here, and not an upper-case form like
     * the neighbouring keys.
     */
    public String getHuaweiChannelReport() {
        if (TextUtils.isEmpty(this.huaweiChannelReport)) {
            this.huaweiChannelReport = getValueByKey("huaweiChannelReport");
        }
        return this.huaweiChannelReport;
    }

    public String getIA_VIDEO_URL() {
        if (TextUtils.isEmpty(this.IA_VIDEO_URL)) {
            this.IA_VIDEO_URL = getValueByKey("IA_VIDEO_URL");
        }
        return this.IA_VIDEO_URL;
    }

    public String getILVB_CHAT_LIST_USER_PAGE() {
        if (TextUtils.isEmpty(this.ILVB_CHAT_LIST_USER_PAGE)) {
            this.ILVB_CHAT_LIST_USER_PAGE = getValueByKey("ILVB_CHAT_LIST_USER_PAGE");
        }
        return this.ILVB_CHAT_LIST_USER_PAGE;
    }

    public String getIMG_UPLOAD_URL() {
        if (TextUtils.isEmpty(this.IMG_UPLOAD_URL)) {
            this.IMG_UPLOAD_URL = getValueByKey("IMG_UPLOAD_URL");
        }
        return this.IMG_UPLOAD_URL;
    }

    public String getIM_FILE_UP_LOAD_URL() {
        if (TextUtils.isEmpty(this.IM_FILE_UP_LOAD_URL)) {
            this.IM_FILE_UP_LOAD_URL = getValueByKey("IM_FILE_UP_LOAD_URL");
        }
        return this.IM_FILE_UP_LOAD_URL;
    }

    public String getINDEX_GU_ZHI() {
        if (TextUtils.isEmpty(this.INDEX_GU_ZHI)) {
            this.INDEX_GU_ZHI = getValueByKey("INDEX_GU_ZHI");
        }
        return this.INDEX_GU_ZHI;
    }

    public String getINDEX_SHI_CHANG_FENG_GE() {
        if (TextUtils.isEmpty(this.INDEX_SHI_CHANG_FENG_GE)) {
            this.INDEX_SHI_CHANG_FENG_GE = getValueByKey("INDEX_SHI_CHANG_FENG_GE");
        }
        return this.INDEX_SHI_CHANG_FENG_GE;
    }

    public String getINSURE_LIVE_VIDEO_URL() {
        if (TextUtils.isEmpty(this.INSURE_LIVE_VIDEO_URL)) {
            this.INSURE_LIVE_VIDEO_URL = getValueByKey("INSURE_LIVE_VIDEO_URL");
        }
        return this.INSURE_LIVE_VIDEO_URL;
    }

    public String getINSURE_MAIN_NEWS_URL() {
        if (TextUtils.isEmpty(this.INSURE_MAIN_NEWS_URL)) {
            this.INSURE_MAIN_NEWS_URL = getValueByKey("INSURE_MAIN_NEWS_URL");
        }
        return this.INSURE_MAIN_NEWS_URL;
    }

    public String getINSURE_MAIN_VIDEO_URL() {
        if (TextUtils.isEmpty(this.INSURE_MAIN_VIDEO_URL)) {
            this.INSURE_MAIN_VIDEO_URL = getValueByKey("INSURE_MAIN_VIDEO_URL");
        }
        return this.INSURE_MAIN_VIDEO_URL;
    }

    public String getINVESTMENTLEVEL_CONFIG_URL() {
        if (TextUtils.isEmpty(this.INVESTMENTLEVEL_CONFIG_URL)) {
            this.INVESTMENTLEVEL_CONFIG_URL = getValueByKey("INVESTMENTLEVEL_CONFIG_URL");
        }
        return this.INVESTMENTLEVEL_CONFIG_URL;
    }

    public String getINVITE_CARD_BUY_URL() {
        if (TextUtils.isEmpty(this.INVITE_CARD_BUY_URL)) {
            this.INVITE_CARD_BUY_URL = getValueByKey("INVITE_CARD_BUY_URL");
        }
        return this.INVITE_CARD_BUY_URL;
    }

    public String getIdouInfoUrl() {
        if (TextUtils.isEmpty(this.idouInfoUrl)) {
            this.idouInfoUrl = getValueByKey("idouInfoUrl");
        }
        return this.idouInfoUrl;
    }

    public String getIdouJXInfoUrl() {
        if (TextUtils.isEmpty(this.idouJXInfoUrl)) {
            this.idouJXInfoUrl = getValueByKey("idouJXInfoUrl");
        }
        return this.idouJXInfoUrl;
    }

    public String getIdouPrivacyPolicyUrl() {
        if (TextUtils.isEmpty(this.idouPrivacyPolicyUrl)) {
            this.idouPrivacyPolicyUrl = getValueByKey("idouPrivacyPolicyUrl");
        }
        return this.idouPrivacyPolicyUrl;
    }

    public String getIdouUserProtocolUrl() {
        if (TextUtils.isEmpty(this.idouUserProtocolUrl)) {
            this.idouUserProtocolUrl = getValueByKey("idouUserProtocolUrl");
        }
        return this.idouUserProtocolUrl;
    }

    public String getIndustrialChain() {
        if (TextUtils.isEmpty(this.industrialChain)) {
            this.industrialChain = getValueByKey("industrialChain");
        }
        return this.industrialChain;
    }

    public String getInfoUrl() {
        if (TextUtils.isEmpty(this.infoUrl)) {
            this.infoUrl = getValueByKey("infoUrl");
        }
        return this.infoUrl;
    }

    public String getIntelligentGGT() {
        if (TextUtils.isEmpty(this.intelligentGGT)) {
            this.intelligentGGT = getValueByKey("intelligentGGT");
        }
        return this.intelligentGGT;
    }

    public String getIntelligentLhb() {
        if (TextUtils.isEmpty(this.intelligentLhb)) {
            this.intelligentLhb = getValueByKey("intelligentLhb");
        }
        return this.intelligentLhb;
    }

    public String getIntelligentZtts() {
        if (TextUtils.isEmpty(this.intelligentZtts)) {
            this.intelligentZtts = getValueByKey("intelligentZtts");
        }
        return this.intelligentZtts;
    }

    public String getJHZB_INFO() {
        if (TextUtils.isEmpty(this.JHZB_INFO)) {
            this.JHZB_INFO = getValueByKey("JHZB_INFO");
        }
        return this.JHZB_INFO;
    }

    public String getJING_ZHENG_URL() {
        if (TextUtils.isEmpty(this.JING_ZHENG_URL)) {
            this.JING_ZHENG_URL = getValueByKey("JING_ZHENG_URL");
        }
        return this.JING_ZHENG_URL;
    }

    public String getJJXT_URL() {
        if (TextUtils.isEmpty(this.JJXT_URL)) {
            this.JJXT_URL = getValueByKey("JJXT_URL");
        }
        return this.JJXT_URL;
    }

    public String getKLINE_DATA_URL() {
        if (TextUtils.isEmpty(this.KLINE_DATA_URL)) {
            this.KLINE_DATA_URL = getValueByKey("KLINE_DATA_URL");
        }
        return this.KLINE_DATA_URL;
    }

    public String getKLINE_INFO_URL() {
        if (TextUtils.isEmpty(this.KLINE_INFO_URL)) {
            this.KLINE_INFO_URL = getValueByKey("KLINE_INFO_URL");
        }
        return this.KLINE_INFO_URL;
    }

    /**
     * Although most keys here end in URL, this getter returns the raw string for its key
     * unchanged, with no parsing or splitting applied. Any structure in the value is up to the
     * caller.
     */
    public String getKLINE_REQUEST_SEGMENT() {
        if (TextUtils.isEmpty(this.KLINE_REQUEST_SEGMENT)) {
            this.KLINE_REQUEST_SEGMENT = getValueByKey("KLINE_REQUEST_SEGMENT");
        }
        return this.KLINE_REQUEST_SEGMENT;
    }

    public String getKLINE_URL_CONFIG() {
        if (TextUtils.isEmpty(this.KLINE_URL_CONFIG)) {
            this.KLINE_URL_CONFIG = getValueByKey("KLINE_URL_CONFIG");
        }
        return this.KLINE_URL_CONFIG;
    }

    public String getKLINE_URL_CONFIG_FUND() {
        if (TextUtils.isEmpty(this.KLINE_URL_CONFIG_FUND)) {
            this.KLINE_URL_CONFIG_FUND = getValueByKey("KLINE_URL_CONFIG_FUND");
        }
        return this.KLINE_URL_CONFIG_FUND;
    }

    public String getKLINE_VIP_JH_CP_URL() {
        if (TextUtils.isEmpty(this.KLINE_VIP_JH_CP_URL)) {
            this.KLINE_VIP_JH_CP_URL = getValueByKey("KLINE_VIP_JH_CP_URL");
        }
        return this.KLINE_VIP_JH_CP_URL;
    }

    public String getKZZ_F10_BASE_URL() {
        if (TextUtils.isEmpty(this.KZZ_F10_BASE_URL)) {
            this.KZZ_F10_BASE_URL = getValueByKey("KZZ_F10_BASE_URL");
        }
        return this.KZZ_F10_BASE_URL;
    }

    public String getLANDSCAPE_PAINT_LINE_INFO() {
        if (TextUtils.isEmpty(this.LANDSCAPE_PAINT_LINE_INFO)) {
            this.LANDSCAPE_PAINT_LINE_INFO = getValueByKey("LANDSCAPE_PAINT_LINE_INFO");
        }
        return this.LANDSCAPE_PAINT_LINE_INFO;
    }

    public String getLHB_DIVISION_BUSINESS_URL() {
        if (TextUtils.isEmpty(this.LHB_DIVISION_BUSINESS_URL)) {
            this.LHB_DIVISION_BUSINESS_URL = getValueByKey("LHB_DIVISION_BUSINESS_URL");
        }
        return this.LHB_DIVISION_BUSINESS_URL;
    }

    public String getLHB_FOLLOW_URL() {
        if (TextUtils.isEmpty(this.LHB_FOLLOW_URL)) {
            this.LHB_FOLLOW_URL = getValueByKey("LHB_FOLLOW_URL");
        }
        return this.LHB_FOLLOW_URL;
    }

    public String getLINK_CARD_PRASE() {
        if (TextUtils.isEmpty(this.LINK_CARD_PRASE)) {
            this.LINK_CARD_PRASE = getValueByKey("LINK_CARD_PRASE");
        }
        return this.LINK_CARD_PRASE;
    }

    public String getLIVEBAR_CONFIG_URL() {
        if (TextUtils.isEmpty(this.LIVEBAR_CONFIG_URL)) {
            this.LIVEBAR_CONFIG_URL = getValueByKey("LIVEBAR_CONFIG_URL");
        }
        return this.LIVEBAR_CONFIG_URL;
    }

    public String getLIVEBAR_WOYAOBO_URL() {
        if (TextUtils.isEmpty(this.LIVEBAR_WOYAOBO_URL)) {
            this.LIVEBAR_WOYAOBO_URL = getValueByKey("LIVEBAR_WOYAOBO_URL");
        }
        return this.LIVEBAR_WOYAOBO_URL;
    }

    public String getLIVEPOL_AC_URL() {
        if (TextUtils.isEmpty(this.LIVEPOL_AC_URL)) {
            this.LIVEPOL_AC_URL = getValueByKey("LIVEPOL_AC_URL");
        }
        return this.LIVEPOL_AC_URL;
    }
}
