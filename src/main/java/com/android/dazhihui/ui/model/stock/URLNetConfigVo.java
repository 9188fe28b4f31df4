package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds URL settings read from a JSON string. Each getter reads its key once it is needed and
 * keeps a non-empty result in its own field. Keys this config lacks are looked up in the config
 * bundled in assets.
 */
public class URLNetConfigVo implements Serializable {
    private String ADS_UP_PULL_JSON_URL;
    private String ALL_STOCKS_URL;
    private String APP_GUIDE_CONFIG_URL;
    private String APP_SCHEMA;
    private String ASK_SPECIAL_URL_END;
    private String ASK_SPECIAL_URL_START;
    private String ASK_SQUARE_URL;
    private String Account_Auth;
    private String BANKUANG_URL;
    private String BBS_REAL_NAME_NOTICE_URL;
    private String BBS_REAL_NAME_URL;
    private String BIRD_MYDSDETAIL_URL;
    private String BIRD_RECHARGE;
    private String BIRD_SAVE_PAY_URL;
    private String BIRD_TEACHER_PROTOCOL_URL;
    private String BIRD_UPLOAD_FILE_URL;
    private String BIRD_USER_PROTOCOL_URL;
    private String BK_FS_URL_END;
    private String BK_FS_URL_START;
    private String BUY_SELL_FIVE_INFO_URL;
    private String CDR_ABOUT_URL;
    private String CDR_HLT_URL;
    private String CHINA_FUND_F10_URL;
    private String CHUANGYE_MIN_INFO_URL;
    private String CIRCLE_OF_FRIENDS_URL;
    private String CJFB_URL;
    private String CJZQ_CP_URL;
    private String CJZQ_URL;
    private String COMBINATION_STOCK_URL;
    private String CYGC_URL;
    private String DEF_KAIHU_URL;
    private String DZHRECHARGE_BDW;
    private String DZHRECHARGE_BDW_WARNING_SIGNAL;
    private String DZHRECHARGE_COST_DISTRIBUTION;
    private String DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL;
    private String DZHRECHARGE_COVER_XSDF;
    private String DZHRECHARGE_CYX;
    private String DZHRECHARGE_DAOJU_SUCCESSPAGE;
    private String DZHRECHARGE_DOUBLE_BREAKTHROUGH;
    private String DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL;
    private String DZHRECHARGE_D_SIGNAL;
    private String DZHRECHARGE_ENE;
    private String DZHRECHARGE_FSDD;
    private String UNLOCK_IM_LIMIT_BUY_URL;
    private String UNLOCK_IM_LIMIT_BUY_VIP_URL;
    private String URL_ANCHOR_NOTICE;
    private String URL_BIRD_VIP;
    private String URL_DISTRIBUTE_HOST;
    private String URL_DP;
    private String URL_FANS;
    private String URL_FOLLOW;
    private String URL_HUIXIN_NEWS_INFO;
    private String URL_HUIXIN_TOUGU;
    private String URL_HUIXIN_TOUTIAO;
    private String URL_JHJJ_INTRODUCE;
    private String URL_ME_MENU;
    private String URL_NEWS_TITLE_JSON;
    private String URL_OFFICAL;
    private String URL_POLICY_POP;
    private String URL_PRIVACY_POLICY;
    private String URL_PRIVACY_POLICY_SUMMARY;
    private String URL_SELF_INDEX_F10;
    private String URL_ZHENGU_CJE;
    private String URL_ZJLX;
    private String URL_ZJLX_PLATE;
    private String USER_CERTIFICATION_URL;
    private String USER_HEADER_IMAGE;
    private String USER_LOGIN_ABOUT;
    private String USER_PROFILE_TAG_URL;
    private String USER_REGISTER_URL;
    private String US_BEFORE_AFTER_DEAL_INTRODUCE;
    private String US_FINANCE_MORE;
    private String VIDEO_APPLETS_HOST_USER_BASE_URL;
    private String VIDEO_LIVE_RECOMMEND;
    private String VIDEO_NEWS_RELATED;
    private String VIDEO_NEWS_SHARE_URL;
    private String VIDEO_UPLOAD_URL;
    private String VIP_DECISION;
    private String VIP_DECISION_DIALOG;
    private String VIP_DECISION_NEW;
    private String VIP_ROBOT_BUY_URL;
    private String WEBVIEW_DEFAULT_LINK;
    private String WEB_KANPANBAO_URL;
    private String WEB_REQUEST_BASE;
    private String WEB_REQUEST_ROOT;
    private String WEB_TUIJIAN_URL;
    private String WISDOMHOTURL;
    private String WISDOM_RELATED_STOCK_BASE_URL;
    private String WISDOM_STOCK_CHANGED;
    private String WORLD_CUP_HYQ_URL;
    private String WPDN_BUY_VIP_PAGE;
    private String WPDN_GET_BIND_STOCK;
    private String XCWT_CONFIGURL;
    private String XCWT_URL;
    private String XIAO_ZHI_ZHEN_GU;
    private String XINSANBANZIXUN;
    private String XUAN_GU_BAO_URL;
    private String YDC_VIP_URL;
    private String YIXIN_GLOBAL_CONFIG;
    private String YIXIN_HTTP_SERVICE_BASE_URL;
    private String YIXIN_TEAM_IMAGE_URL;
    private String YI_DONG_URL;
    private String YXDS_AIDKBY_INTRODUCE;
    private String YXDS_AIDKBY_WARN;
    private String YXDS_AIHYD_INTRODUCE;
    private String YXDS_AIHYD_WARN;
    private String YXDS_AISCRL_INTRODUCE;
    private String YXDS_AISCRL_WARN;
    private String YXDS_AIYJD_INTRODUCE;
    private String YXDS_AIYJD_WARN;
    private String YXDS_AIZYZS_INTRODUCE;
    private String YXDS_AIZYZS_WARN;
    private String YXDS_PURCHASE;
    private String YXDS_STOCK;
    private String ZBHY_URL;
    private String ZBWT_URL;
    private String ZGLTFW_URL;
    private String ZXJTHkUsTradeHkEntrustHelpUrl;
    private String ZXJTHkUsTradeUsEntrustHelpUrl;
    private String coundIdExcludeSA;
    private String dzhHttpUrl;
    private String dzhRecord;
    private String dzhfundFavourite;
    private String dzhfundRecommend;
    private String dzhfundUser;
    private String exchconfig;
    private String guidekaihuurl;
    private String huaweiChannelReport;
    private String idouInfoUrl;
    private String idouJXInfoUrl;
    private String idouPrivacyPolicyUrl;
    private String idouUserProtocolUrl;
    private String industrialChain;
    private String infoUrl;
    private String intelligentGGT;
    private String intelligentLhb;
    private String intelligentZtts;
    private String mChargeInfoAlipayURL;
    private String mChargeInfoWXURL;
    /**
     * Parsed lazily from mDataStr on the first lookup. It stays null while mDataStr is empty or
     * fails to parse.
     */
    private JSONObject mDataObject;
    private String mDataStr;
    private String mProductIdURLBase;
    private String minRelateFund;
    private String newStockAlert;
    private String newestNewsShareTemplate;
    private String newsFavoriteTemplate;
    private String newsShareImg;
    private String newsShareTemplate;
    private String popprivacylink;
    private String recommendGubaGroupMore;
    private String recommendStockAccountMore;
    private String registerUrl;
    private String rtbAdvert;
    private String servicepackaddress;
    private String stockRecommend;
    public String time;
    private String url_ZHB_detail;
    private String url_forgetWord;
    private String url_jinrongjie;
    private String url_register_yhxy;
    private String yjfkUrl;
    /**
     * Must be true on the assets-backed instance. Otherwise its own lookup of a missing key would
     * delegate to itself and recurse without end.
     */
    private boolean isFromLocalAssets = false;

    /**
     * Returns "" for an empty or null key, without consulting either config. A missing key yields
     * "" here and in the assets config, so callers see "" rather than null.
     */
    private String getValueByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        if (this.mDataObject == null) {
            // A parse failure is swallowed and mDataObject stays null. Every later lookup then
            // tries to parse mDataStr again, and its result comes only from the assets fallback.
            try {
                if (!TextUtils.isEmpty(this.mDataStr)) {
                    this.mDataObject = new JSONObject(this.mDataStr);
                }
            } catch (Exception e) {
            }
        }
        if (this.mDataObject != null) {
            // optString returns "" when the key is absent, so an absent key and an empty value are
            // treated alike and both trigger the fallback.
            value = this.mDataObject.optString(key);
        }
        // Fall back to the config bundled in assets when this one has no value for the key
        if (!TextUtils.isEmpty(value) || isFromLocalAssets() || URLNetConfigManager.getInstace().getmAssetsURLNetConfigVo() == null) {
            // Returned as is when a value was found, when this instance is the bundled one, or
            // when no bundled config has been loaded yet.
            return value;
        }
        return URLNetConfigManager.getInstace().getmAssetsURLNetConfigVo().getValueByKey(key);
    }

    /**
     * Reads the template from the manager's current config, not from any particular instance. Each
     * replace is literal (not regex), so '$' in the placeholder needs no escaping, and every
     * occurrence of a placeholder is filled. For example, the template
     * "m=XXXXXXXX&c=$$$$$$$$&t=TTTTTTTT" with market "SH", stockCode "600000" and stockType 1
     * gives "m=SH&c=600000&t=1".
     */
    public static String getXiaoZhiZhenGuUrl(String stockCode, String market, int stockType) {
        String url = URLNetConfigManager.getInstace().getmURLNetConfigVo().getXIAO_ZHI_ZHEN_GU();
        // A null stockCode becomes "". A null market makes String.replace throw
        // NullPointerException. stockType is written in decimal.
        return url.replace("XXXXXXXX", market).replace("$$$$$$$$", stockCode == null ? "" : stockCode).replace("TTTTTTTT", stockType + "");
    }

    /**
     * Getter pattern used by every accessor below: only a non-empty value is kept, so an empty
     * result is looked up again on the next call. Once non-empty, the cached value is returned
     * even if mDataStr changes afterwards.
     */
    public String getADS_UP_PULL_JSON_URL() {
        if (TextUtils.isEmpty(this.ADS_UP_PULL_JSON_URL)) {
            // The key string must match the JSON key exactly, including case, because org.json
            // lookups are case-sensitive.
            this.ADS_UP_PULL_JSON_URL = getValueByKey("ADS_UP_PULL_JSON_URL");
        }
        return this.ADS_UP_PULL_JSON_URL;
    }

    public String getALL_STOCKS_URL() {
        if (TextUtils.isEmpty(this.ALL_STOCKS_URL)) {
            this.ALL_STOCKS_URL = getValueByKey("ALL_STOCKS_URL");
        }
        return this.ALL_STOCKS_URL;
    }

    public String getAPP_GUIDE_CONFIG_URL() {
        if (TextUtils.isEmpty(this.APP_GUIDE_CONFIG_URL)) {
            this.APP_GUIDE_CONFIG_URL = getValueByKey("APP_GUIDE_CONFIG_URL");
        }
        return this.APP_GUIDE_CONFIG_URL;
    }

    public String getAPP_SCHEMA() {
        if (TextUtils.isEmpty(this.APP_SCHEMA)) {
            this.APP_SCHEMA = getValueByKey("APP_SCHEMA");
        }
        return this.APP_SCHEMA;
    }

    public String getASK_SPECIAL_URL_END() {
        if (TextUtils.isEmpty(this.ASK_SPECIAL_URL_END)) {
            this.ASK_SPECIAL_URL_END = getValueByKey("ASK_SPECIAL_URL_END");
        }
        return this.ASK_SPECIAL_URL_END;
    }

    public String getASK_SPECIAL_URL_START() {
        if (TextUtils.isEmpty(this.ASK_SPECIAL_URL_START)) {
            this.ASK_SPECIAL_URL_START = getValueByKey("ASK_SPECIAL_URL_START");
        }
        return this.ASK_SPECIAL_URL_START;
    }

    public String getASK_SQUARE_URL() {
        if (TextUtils.isEmpty(this.ASK_SQUARE_URL)) {
            this.ASK_SQUARE_URL = getValueByKey("ASK_SQUARE_URL");
        }
        return this.ASK_SQUARE_URL;
    }

    /**
     * The method name ends in _URL, but the JSON key and the field are "Account_Auth". Renaming
     * the method must not change the key.
     */
    public String getAccount_Auth_URL() {
        if (TextUtils.isEmpty(this.Account_Auth)) {
            this.Account_Auth = getValueByKey("Account_Auth");
        }
        return this.Account_Auth;
    }

    public String getBANKUANG_URL() {
        if (TextUtils.isEmpty(this.BANKUANG_URL)) {
            this.BANKUANG_URL = getValueByKey("BANKUANG_URL");
        }
        return this.BANKUANG_URL;
    }

    public String getBBS_REAL_NAME_NOTICE_URL() {
        if (TextUtils.isEmpty(this.BBS_REAL_NAME_NOTICE_URL)) {
            this.BBS_REAL_NAME_NOTICE_URL = getValueByKey("BBS_REAL_NAME_NOTICE_URL");
        }
        return this.BBS_REAL_NAME_NOTICE_URL;
    }

    public String getBBS_REAL_NAME_URL() {
        if (TextUtils.isEmpty(this.BBS_REAL_NAME_URL)) {
            this.BBS_REAL_NAME_URL = getValueByKey("BBS_REAL_NAME_URL");
        }
        return this.BBS_REAL_NAME_URL;
    }

    public String getBIRD_MYDSDETAIL_URL() {
        if (TextUtils.isEmpty(this.BIRD_MYDSDETAIL_URL)) {
            this.BIRD_MYDSDETAIL_URL = getValueByKey("BIRD_MYDSDETAIL_URL");
        }
        return this.BIRD_MYDSDETAIL_URL;
    }

    public String getBIRD_RECHARGE() {
        if (TextUtils.isEmpty(this.BIRD_RECHARGE)) {
            this.BIRD_RECHARGE = getValueByKey("BIRD_RECHARGE");
        }
        return this.BIRD_RECHARGE;
    }

    public String getBIRD_SAVE_PAY_URL() {
        if (TextUtils.isEmpty(this.BIRD_SAVE_PAY_URL)) {
            this.BIRD_SAVE_PAY_URL = getValueByKey("BIRD_SAVE_PAY_URL");
        }
        return this.BIRD_SAVE_PAY_URL;
    }

    public String getBIRD_TEACHER_PROTOCOL_URL() {
        if (TextUtils.isEmpty(this.BIRD_TEACHER_PROTOCOL_URL)) {
            this.BIRD_TEACHER_PROTOCOL_URL = getValueByKey("BIRD_TEACHER_PROTOCOL_URL");
        }
        return this.BIRD_TEACHER_PROTOCOL_URL;
    }

    public String getBIRD_UPLOAD_FILE_URL() {
        if (TextUtils.isEmpty(this.BIRD_UPLOAD_FILE_URL)) {
            this.BIRD_UPLOAD_FILE_URL = getValueByKey("BIRD_UPLOAD_FILE_URL");
        }
        return this.BIRD_UPLOAD_FILE_URL;
    }

    public String getBIRD_USER_PROTOCOL_URL() {
        if (TextUtils.isEmpty(this.BIRD_USER_PROTOCOL_URL)) {
            this.BIRD_USER_PROTOCOL_URL = getValueByKey("BIRD_USER_PROTOCOL_URL");
        }
        return this.BIRD_USER_PROTOCOL_URL;
    }

    public String getBK_FS_URL_END() {
        if (TextUtils.isEmpty(this.BK_FS_URL_END)) {
            this.BK_FS_URL_END = getValueByKey("BK_FS_URL_END");
        }
        return this.BK_FS_URL_END;
    }

    public String getBK_FS_URL_START() {
        if (TextUtils.isEmpty(this.BK_FS_URL_START)) {
            this.BK_FS_URL_START = getValueByKey("BK_FS_URL_START");
        }
        return this.BK_FS_URL_START;
    }

    public String getBUY_SELL_FIVE_INFO_URL() {
        if (TextUtils.isEmpty(this.BUY_SELL_FIVE_INFO_URL)) {
            this.BUY_SELL_FIVE_INFO_URL = getValueByKey("BUY_SELL_FIVE_INFO_URL");
        }
        return this.BUY_SELL_FIVE_INFO_URL;
    }

    public String getCDR_ABOUT_URL() {
        if (TextUtils.isEmpty(this.CDR_ABOUT_URL)) {
            this.CDR_ABOUT_URL = getValueByKey("CDR_ABOUT_URL");
        }
        return this.CDR_ABOUT_URL;
    }

    public String getCDR_HLT_URL() {
        if (TextUtils.isEmpty(this.CDR_HLT_URL)) {
            this.CDR_HLT_URL = getValueByKey("CDR_HLT_URL");
        }
        return this.CDR_HLT_URL;
    }

    public String getCHINA_FUND_F10_URL() {
        if (TextUtils.isEmpty(this.CHINA_FUND_F10_URL)) {
            this.CHINA_FUND_F10_URL = getValueByKey("CHINA_FUND_F10_URL");
        }
        return this.CHINA_FUND_F10_URL;
    }

    public String getCHUANGYE_MIN_INFO_URL() {
        if (TextUtils.isEmpty(this.CHUANGYE_MIN_INFO_URL)) {
            this.CHUANGYE_MIN_INFO_URL = getValueByKey("CHUANGYE_MIN_INFO_URL");
        }
        return this.CHUANGYE_MIN_INFO_URL;
    }

    /**
     * Reads and writes the field without "this."; the behaviour is the same as in the getters
     * above.
     */
    public String getCIRCLE_OF_FRIENDS_URL() {
        if (TextUtils.isEmpty(CIRCLE_OF_FRIENDS_URL)) {
            CIRCLE_OF_FRIENDS_URL = getValueByKey("CIRCLE_OF_FRIENDS_URL");
        }
        return CIRCLE_OF_FRIENDS_URL;
    }

    public String getCJFB_URL() {
        if (TextUtils.isEmpty(CJFB_URL)) {
            CJFB_URL = getValueByKey("CJFB_URL");
        }
        return CJFB_URL;
    }

    public String getCJZQ_CP_URL() {
        if (TextUtils.isEmpty(CJZQ_CP_URL)) {
            CJZQ_CP_URL = getValueByKey("CJZQ_CP_URL");
        }
        return CJZQ_CP_URL;
    }

    public String getCJZQ_URL() {
        if (TextUtils.isEmpty(CJZQ_URL)) {
            CJZQ_URL = getValueByKey("CJZQ_URL");
        }
        return CJZQ_URL;
    }

    public String getCOMBINATION_STOCK_URL() {
        if (TextUtils.isEmpty(COMBINATION_STOCK_URL)) {
            COMBINATION_STOCK_URL = getValueByKey("COMBINATION_STOCK_URL");
        }
        return COMBINATION_STOCK_URL;
    }

    public String getCYGC_URL() {
        if (TextUtils.isEmpty(CYGC_URL)) {
            CYGC_URL = getValueByKey("CYGC_URL");
        }
        return CYGC_URL;
    }

    /**
     * This key starts with a lowercase letter, unlike most keys here, and must stay in that exact
     * form to match the JSON.
     */
    public String getCoundIdExcludeSA() {
        if (TextUtils.isEmpty(coundIdExcludeSA)) {
            coundIdExcludeSA = getValueByKey("coundIdExcludeSA");
        }
        return coundIdExcludeSA;
    }

    public String getDEF_KAIHU_URL() {
        if (TextUtils.isEmpty(DEF_KAIHU_URL)) {
            DEF_KAIHU_URL = getValueByKey("DEF_KAIHU_URL");
        }
        return DEF_KAIHU_URL;
    }

    public String getDZHRECHARGE_BDW() {
        if (TextUtils.isEmpty(DZHRECHARGE_BDW)) {
            // The stored value may come from the bundled assets config when the live config has no
            // such key. It then stays cached even if the live config gains the key later.
            DZHRECHARGE_BDW = getValueByKey("DZHRECHARGE_BDW");
        }
        return DZHRECHARGE_BDW;
    }

    public String getDZHRECHARGE_BDW_WARNING_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_BDW_WARNING_SIGNAL)) {
            DZHRECHARGE_BDW_WARNING_SIGNAL = getValueByKey("DZHRECHARGE_BDW_WARNING_SIGNAL");
        }
        return DZHRECHARGE_BDW_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_COST_DISTRIBUTION() {
        if (TextUtils.isEmpty(DZHRECHARGE_COST_DISTRIBUTION)) {
            DZHRECHARGE_COST_DISTRIBUTION = getValueByKey("DZHRECHARGE_COST_DISTRIBUTION");
        }
        return DZHRECHARGE_COST_DISTRIBUTION;
    }

    public String getDZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL)) {
            DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL = getValueByKey("DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL");
        }
        return DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_COVER_XSDF() {
        if (TextUtils.isEmpty(DZHRECHARGE_COVER_XSDF)) {
            DZHRECHARGE_COVER_XSDF = getValueByKey("DZHRECHARGE_COVER_XSDF");
        }
        return DZHRECHARGE_COVER_XSDF;
    }

    public String getDZHRECHARGE_CYX() {
        if (TextUtils.isEmpty(DZHRECHARGE_CYX)) {
            DZHRECHARGE_CYX = getValueByKey("DZHRECHARGE_CYX");
        }
        return DZHRECHARGE_CYX;
    }

    public String getDZHRECHARGE_DAOJU_SUCCESSPAGE() {
        if (TextUtils.isEmpty(DZHRECHARGE_DAOJU_SUCCESSPAGE)) {
            DZHRECHARGE_DAOJU_SUCCESSPAGE = getValueByKey("DZHRECHARGE_DAOJU_SUCCESSPAGE");
        }
        return DZHRECHARGE_DAOJU_SUCCESSPAGE;
    }

    public String getDZHRECHARGE_DOUBLE_BREAKTHROUGH() {
        if (TextUtils.isEmpty(DZHRECHARGE_DOUBLE_BREAKTHROUGH)) {
            DZHRECHARGE_DOUBLE_BREAKTHROUGH = getValueByKey("DZHRECHARGE_DOUBLE_BREAKTHROUGH");
        }
        return DZHRECHARGE_DOUBLE_BREAKTHROUGH;
    }

    public String getDZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL)) {
            DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL = getValueByKey("DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL");
        }
        return DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_D_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_D_SIGNAL)) {
            DZHRECHARGE_D_SIGNAL = getValueByKey("DZHRECHARGE_D_SIGNAL");
        }
        return DZHRECHARGE_D_SIGNAL;
    }

    public String getDZHRECHARGE_ENE() {
        if (TextUtils.isEmpty(DZHRECHARGE_ENE)) {
            DZHRECHARGE_ENE = getValueByKey("DZHRECHARGE_ENE");
        }
        return DZHRECHARGE_ENE;
    }

    public String getDZHRECHARGE_FSDD() {
        if (TextUtils.isEmpty(DZHRECHARGE_FSDD)) {
            DZHRECHARGE_FSDD = getValueByKey("DZHRECHARGE_FSDD");
        }
        return DZHRECHARGE_FSDD;
    }

}
