/*
 * Serves configuration strings read out of one JSON text kept in mDataStr, each exposed through
 * its own getter. A caller stores the text with setmDataStr. The first lookup parses it into
 * mDataObject. Each getter then asks getValueByKey for the key spelled like its backing field and
 * caches any non-empty answer in that field. When this object has no value for a key, the lookup
 * defers to the assets-loaded instance held by URLNetConfigManager, unless this object is itself
 * flagged as that assets copy; isSameDay checks the public time field against today, and
 * getXiaoZhiZhenGuUrl fills placeholders in one configured template.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serialization carries mDataStr, the assets flag, time and every string already cached.
 * mDataObject is transient, so a deserialized copy reparses mDataStr on its first uncached lookup.
 */
public class URLNetConfigVo implements Serializable {
    /**
     * Every private String below backs one getter and holds the value of the JSON key with the
     * same spelling. It is null until that getter first runs, and stays "" while neither this
     * config nor the assets copy has the key.
     */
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
    /**
     * Field order carries no meaning here. Getters find values by the key string they pass, not by
     * where the field sits, so these fields pair with getters far below.
     */
    private String UNLOCK_IM_LIMIT_BUY_URL;
    private String UNLOCK_IM_LIMIT_BUY_VIP_URL;
    private String URL_ANCHOR_NOTICE;
    private String URL_BIRD_VIP;
    private String URL_DISTRIBUTE_HOST;
    private String URL_DP;
    // 粉丝
    private String URL_FANS;
    // 关注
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
    private String HK_FINANCE_MORE;
    private String FUTURE_NEWS_BASE_URL;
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
    /**
     * Read through getCoundIdExcludeSA with this exact lowercase-first spelling as the JSON key.
     */
    private String coundIdExcludeSA;
    /**
     * Backs getHttpUrl, whose name differs from the key "dzhHttpUrl" that it actually looks up.
     */
    private String dzhHttpUrl;
    private String dzhRecord;

    //基金相关底层表入参
    private String dzhfundFavourite;
    private String dzhfundRecommend;
    private String dzhfundUser;
    
    /**
     * Backs getExchConfig. The JSON key stays all lowercase, "exchconfig", even though the getter
     * capitalizes Config.
     */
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
    /**
     * The lookup key keeps the leading "m" of the field name, so the JSON must contain
     * "mChargeInfoAlipayURL" verbatim.
     */
    private String mChargeInfoAlipayURL;
    private String mChargeInfoWXURL;
    /**
     * Parsed form of mDataStr, built lazily inside getValueByKey and shared by every getter. It is
     * transient, so serialization drops it and it is rebuilt from mDataStr afterwards. setmDataStr
     * never clears it.
     */
    private transient JSONObject mDataObject;
    /**
     * Raw JSON text and the only input this instance parses. getmDataStr returns it untouched,
     * with no assets fallback.
     */
    private String mDataStr;
    /**
     * Read by getmProductIdURLBase under the key "mProductIdURLBase", leading "m" included.
     */
    private String mProductIdURLBase;
    private String minRelateFund;  //相关基金股转型
    private String newStockAlert;
    private String newestNewsShareTemplate;
    private String newsFavoriteTemplate;
    private String newsShareImg;
    private String newsShareTemplate;
    private String popprivacylink;
    private String recommendGubaGroupMore;
    private String recommendStockAccountMore;
    private String registerUrl;  //注册地址
    private String rtbAdvert;
    /**
     * Looked up by getServicePackAddress under the all-lowercase key "servicepackaddress".
     */
    private String servicepackaddress;
    private String stockRecommend;
    /**
     * isSameDay compares this with today's date formatted as eight digits, yyyyMMdd. Any other
     * format, or null, makes isSameDay return false.
     */
    public String time;
    private String url_ZHB_detail;
    private String url_forgetWord;
    private String url_jinrongjie;
    private String url_register_yhxy;
    private String yjfkUrl;
    /**
     * True marks the copy loaded from bundled assets. getValueByKey then answers from that copy's
     * own JSON only, which keeps the fallback to a single hop.
     */
    private boolean isFromLocalAssets = false;

    /**
     * Central lookup used by every getter. It returns this config's value for key, or the assets
     * copy's value when that is empty, or "" when neither has it. Example: with mDataStr {"A":"x"}
     * and assets JSON {"B":"y"}, key "A" gives "x", key "B" gives "y" and key "C" gives "".
     */
    private String getValueByKey(String key) {
        // A null or empty key short-circuits to "" without parsing and without consulting the
        // assets copy.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        // Parsing waits until a value is first requested. After a successful parse it is not
        // repeated for the life of the object.
        if (this.mDataObject == null) {
            // Malformed JSON is swallowed and mDataObject stays null. This instance then
            // contributes nothing, every later call tries the parse again, and all non-empty
            // answers must come from the assets copy.
            try {
                // A null or empty mDataStr is not parsed at all. That leaves mDataObject null,
                // with the same effect as a failed parse.
                if (!TextUtils.isEmpty(this.mDataStr)) {
                    this.mDataObject = new JSONObject(this.mDataStr);
                }
            } catch (Exception e) {
            }
        }
        // optString yields "" for an absent key and turns numbers, booleans or nested objects into
        // text, so a stored 3 comes back as "3".
        if (this.mDataObject != null) {
            value = this.mDataObject.optString(key);
        }
        // Fall back to the config bundled in assets when this one has no value for the key
        if (!TextUtils.isEmpty(value) || isFromLocalAssets() || URLNetConfigManager.getInstace().getmAssetsURLNetConfigVo() == null) {
            return value;
        }
        // The assets instance repeats these same steps on its own JSON. It stops at the check
        // above only because its isFromLocalAssets flag is set, so that flag must be true on the
        // object the manager returns here.
        return URLNetConfigManager.getInstace().getmAssetsURLNetConfigVo().getValueByKey(key);
    }

    /**
     * Builds a string from the XIAO_ZHI_ZHEN_GU template by literal text substitution. Being
     * static, it ignores any particular instance and reads the manager's current config.
     */
    public static String getXiaoZhiZhenGuUrl(String stockCode, String market, int stockType) {
        // Goes through getmURLNetConfigVo, so the template and its cache belong to the manager's
        // instance. The template falls back to the assets copy like any other getter.
        String url = URLNetConfigManager.getInstace().getmURLNetConfigVo().getXIAO_ZHI_ZHEN_GU();
        // String.replace swaps every literal occurrence, so the dollar signs are not regex syntax.
        // Market is replaced first, then code, then type. A null stockCode becomes "", but a null
        // market makes replace throw NullPointerException. Example:
        // "q?m=XXXXXXXX&c=$$$$$$$$&t=TTTTTTTT" with market "SH", code "600000" and type 1 becomes
        // "q?m=SH&c=600000&t=1".
        return url.replace("XXXXXXXX", market).replace("$$$$$$$$", stockCode == null ? "" : stockCode).replace("TTTTTTTT", stockType + "");
    }

    /**
     * Pattern used by nearly every getter: return the field when it is non-empty, otherwise ask
     * getValueByKey and store whatever comes back, even "".
     */
    public String getADS_UP_PULL_JSON_URL() {
        // TextUtils.isEmpty treats null and "" alike, so an empty result never counts as cached
        // and is looked up again on the next call.
        if (TextUtils.isEmpty(this.ADS_UP_PULL_JSON_URL)) {
            // Once a non-empty value lands here it is kept for the object's lifetime, and later
            // changes to mDataStr do not reach it.
            this.ADS_UP_PULL_JSON_URL = getValueByKey("ADS_UP_PULL_JSON_URL");
        }
        return this.ADS_UP_PULL_JSON_URL;
    }

    /**
     * Resolved independently of every other key, so this value may come from the assets copy while
     * neighbouring ones come from this config.
     */
    public String getALL_STOCKS_URL() {
        if (TextUtils.isEmpty(this.ALL_STOCKS_URL)) {
            this.ALL_STOCKS_URL = getValueByKey("ALL_STOCKS_URL");
        }
        return this.ALL_STOCKS_URL;
    }

    /**
     * Returns "" rather than null when neither source defines the key, so callers can test with
     * isEmpty instead of a null check.
     */
    public String getAPP_GUIDE_CONFIG_URL() {
        if (TextUtils.isEmpty(this.APP_GUIDE_CONFIG_URL)) {
            this.APP_GUIDE_CONFIG_URL = getValueByKey("APP_GUIDE_CONFIG_URL");
        }
        return this.APP_GUIDE_CONFIG_URL;
    }

    /**
     * The key's string is returned unchanged, with no trimming, validation or format check.
     */
    public String getAPP_SCHEMA() {
        if (TextUtils.isEmpty(this.APP_SCHEMA)) {
            this.APP_SCHEMA = getValueByKey("APP_SCHEMA");
        }
        return this.APP_SCHEMA;
    }

    /**
     * Linked to getASK_SPECIAL_URL_START only by name. Each half goes through its own lookup and
     * fallback, so the two may come from different sources.
     */
    public String getASK_SPECIAL_URL_END() {
        if (TextUtils.isEmpty(this.ASK_SPECIAL_URL_END)) {
            this.ASK_SPECIAL_URL_END = getValueByKey("ASK_SPECIAL_URL_END");
        }
        return this.ASK_SPECIAL_URL_END;
    }

    /**
     * Cached separately from the END value. A caller joining the two gets "" for any half that
     * neither source defines.
     */
    public String getASK_SPECIAL_URL_START() {
        if (TextUtils.isEmpty(this.ASK_SPECIAL_URL_START)) {
            this.ASK_SPECIAL_URL_START = getValueByKey("ASK_SPECIAL_URL_START");
        }
        return this.ASK_SPECIAL_URL_START;
    }

    /**
     * No lock guards the check-then-assign. Two threads calling at once may both do the lookup,
     * and each stores what it found.
     */
    public String getASK_SQUARE_URL() {
        if (TextUtils.isEmpty(this.ASK_SQUARE_URL)) {
            this.ASK_SQUARE_URL = getValueByKey("ASK_SQUARE_URL");
        }
        return this.ASK_SQUARE_URL;
    }

    /**
     * The method name adds _URL, but the field and key are "Account_Auth", so the JSON must use
     * that spelling.
     */
    public String getAccount_Auth_URL() {
        if (TextUtils.isEmpty(this.Account_Auth)) {
            this.Account_Auth = getValueByKey("Account_Auth");
        }
        return this.Account_Auth;
    }

    /**
     * After a successful lookup, later calls do no parsing or JSON access; they only read the
     * field.
     */
    public String getBANKUANG_URL() {
        if (TextUtils.isEmpty(this.BANKUANG_URL)) {
            this.BANKUANG_URL = getValueByKey("BANKUANG_URL");
        }
        return this.BANKUANG_URL;
    }

    /**
     * Reads "BBS_REAL_NAME_NOTICE_URL", a different key from the shorter one behind
     * getBBS_REAL_NAME_URL. Neither value is derived from the other.
     */
    public String getBBS_REAL_NAME_NOTICE_URL() {
        if (TextUtils.isEmpty(this.BBS_REAL_NAME_NOTICE_URL)) {
            this.BBS_REAL_NAME_NOTICE_URL = getValueByKey("BBS_REAL_NAME_NOTICE_URL");
        }
        return this.BBS_REAL_NAME_NOTICE_URL;
    }

    /**
     * Separate key from the NOTICE variant above, and neither getter falls back to the other when
     * empty.
     */
    public String getBBS_REAL_NAME_URL() {
        if (TextUtils.isEmpty(this.BBS_REAL_NAME_URL)) {
            this.BBS_REAL_NAME_URL = getValueByKey("BBS_REAL_NAME_URL");
        }
        return this.BBS_REAL_NAME_URL;
    }

    /**
     * The fallback reaches the assets copy only once URLNetConfigManager holds one. Before that, a
     * missing key simply yields "".
     */
    public String getBIRD_MYDSDETAIL_URL() {
        if (TextUtils.isEmpty(this.BIRD_MYDSDETAIL_URL)) {
            this.BIRD_MYDSDETAIL_URL = getValueByKey("BIRD_MYDSDETAIL_URL");
        }
        return this.BIRD_MYDSDETAIL_URL;
    }

    /**
     * No built-in default exists here. The configured JSON of this instance or of the assets copy
     * is the only source of this string.
     */
    public String getBIRD_RECHARGE() {
        if (TextUtils.isEmpty(this.BIRD_RECHARGE)) {
            this.BIRD_RECHARGE = getValueByKey("BIRD_RECHARGE");
        }
        return this.BIRD_RECHARGE;
    }

    /**
     * The value first found non-empty is the one returned from then on, even if the manager later
     * holds a different assets copy.
     */
    public String getBIRD_SAVE_PAY_URL() {
        if (TextUtils.isEmpty(this.BIRD_SAVE_PAY_URL)) {
            this.BIRD_SAVE_PAY_URL = getValueByKey("BIRD_SAVE_PAY_URL");
        }
        return this.BIRD_SAVE_PAY_URL;
    }

    /**
     * Empty results are not remembered. While the key is missing, each call repeats the full
     * lookup, including the trip to the assets copy.
     */
    public String getBIRD_TEACHER_PROTOCOL_URL() {
        if (TextUtils.isEmpty(this.BIRD_TEACHER_PROTOCOL_URL)) {
            this.BIRD_TEACHER_PROTOCOL_URL = getValueByKey("BIRD_TEACHER_PROTOCOL_URL");
        }
        return this.BIRD_TEACHER_PROTOCOL_URL;
    }

    /**
     * Returns exactly the text stored under "BIRD_UPLOAD_FILE_URL". Nothing is appended or joined
     * to it here.
     */
    public String getBIRD_UPLOAD_FILE_URL() {
        if (TextUtils.isEmpty(this.BIRD_UPLOAD_FILE_URL)) {
            this.BIRD_UPLOAD_FILE_URL = getValueByKey("BIRD_UPLOAD_FILE_URL");
        }
        return this.BIRD_UPLOAD_FILE_URL;
    }

    /**
     * Key matching is case-sensitive, so a JSON entry spelled with different case would not be
     * found.
     */
    public String getBIRD_USER_PROTOCOL_URL() {
        if (TextUtils.isEmpty(this.BIRD_USER_PROTOCOL_URL)) {
            this.BIRD_USER_PROTOCOL_URL = getValueByKey("BIRD_USER_PROTOCOL_URL");
        }
        return this.BIRD_USER_PROTOCOL_URL;
    }

    /**
     * One half of the BK_FS pair; getBK_FS_URL_START resolves the other half on its own.
     */
    public String getBK_FS_URL_END() {
        if (TextUtils.isEmpty(this.BK_FS_URL_END)) {
            this.BK_FS_URL_END = getValueByKey("BK_FS_URL_END");
        }
        return this.BK_FS_URL_END;
    }

    /**
     * Fallback works per key. A START from this config can therefore meet an END from the assets
     * copy if only one of them is defined here.
     */
    public String getBK_FS_URL_START() {
        if (TextUtils.isEmpty(this.BK_FS_URL_START)) {
            this.BK_FS_URL_START = getValueByKey("BK_FS_URL_START");
        }
        return this.BK_FS_URL_START;
    }

    /**
     * The cached text is serialized with the object, so a deserialized copy returns it without
     * reparsing anything.
     */
    public String getBUY_SELL_FIVE_INFO_URL() {
        if (TextUtils.isEmpty(this.BUY_SELL_FIVE_INFO_URL)) {
            this.BUY_SELL_FIVE_INFO_URL = getValueByKey("BUY_SELL_FIVE_INFO_URL");
        }
        return this.BUY_SELL_FIVE_INFO_URL;
    }

    /**
     * Returned as stored, with "" standing for "not configured" in both this config and the assets
     * copy.
     */
    public String getCDR_ABOUT_URL() {
        if (TextUtils.isEmpty(this.CDR_ABOUT_URL)) {
            this.CDR_ABOUT_URL = getValueByKey("CDR_ABOUT_URL");
        }
        return this.CDR_ABOUT_URL;
    }

    /**
     * Never returns null after the first call, because getValueByKey always hands back a String
     * and that String is stored here.
     */
    public String getCDR_HLT_URL() {
        if (TextUtils.isEmpty(this.CDR_HLT_URL)) {
            this.CDR_HLT_URL = getValueByKey("CDR_HLT_URL");
        }
        return this.CDR_HLT_URL;
    }

    /**
     * The parsed object is shared by all getters. Once any getter has run, this one reads the
     * existing mDataObject instead of parsing again.
     */
    public String getCHINA_FUND_F10_URL() {
        if (TextUtils.isEmpty(this.CHINA_FUND_F10_URL)) {
            this.CHINA_FUND_F10_URL = getValueByKey("CHINA_FUND_F10_URL");
        }
        return this.CHINA_FUND_F10_URL;
    }

    /**
     * Only the first lookup on the instance pays the parsing cost; this key is then read from the
     * same parsed object.
     */
    public String getCHUANGYE_MIN_INFO_URL() {
        if (TextUtils.isEmpty(this.CHUANGYE_MIN_INFO_URL)) {
            this.CHUANGYE_MIN_INFO_URL = getValueByKey("CHUANGYE_MIN_INFO_URL");
        }
        return this.CHUANGYE_MIN_INFO_URL;
    }

    /**
     * Written without the this. prefix used above. Behaviour is identical, since no local variable
     * shadows the field.
     */
    public String getCIRCLE_OF_FRIENDS_URL() {
        if (TextUtils.isEmpty(CIRCLE_OF_FRIENDS_URL)) {
            CIRCLE_OF_FRIENDS_URL = getValueByKey("CIRCLE_OF_FRIENDS_URL");
        }
        return CIRCLE_OF_FRIENDS_URL;
    }

    /**
     * The key literal and the field name must be kept in step by hand when either is renamed,
     * because nothing links them at compile time.
     */
    public String getCJFB_URL() {
        if (TextUtils.isEmpty(CJFB_URL)) {
            CJFB_URL = getValueByKey("CJFB_URL");
        }
        return CJFB_URL;
    }

    /**
     * The CP variant and getCJZQ_URL read unrelated keys, and one being empty says nothing about
     * the other.
     */
    public String getCJZQ_CP_URL() {
        if (TextUtils.isEmpty(CJZQ_CP_URL)) {
            CJZQ_CP_URL = getValueByKey("CJZQ_CP_URL");
        }
        return CJZQ_CP_URL;
    }

    /**
     * Looked up and cached apart from the CP variant above.
     */
    public String getCJZQ_URL() {
        if (TextUtils.isEmpty(CJZQ_URL)) {
            CJZQ_URL = getValueByKey("CJZQ_URL");
        }
        return CJZQ_URL;
    }

    /**
     * Returns the configured text or "", never null, since getValueByKey always yields a String.
     */
    public String getCOMBINATION_STOCK_URL() {
        if (TextUtils.isEmpty(COMBINATION_STOCK_URL)) {
            COMBINATION_STOCK_URL = getValueByKey("COMBINATION_STOCK_URL");
        }
        return COMBINATION_STOCK_URL;
    }

    /**
     * The value is not validated. Whatever string the JSON holds is cached and returned exactly.
     */
    public String getCYGC_URL() {
        if (TextUtils.isEmpty(CYGC_URL)) {
            CYGC_URL = getValueByKey("CYGC_URL");
        }
        return CYGC_URL;
    }

    /**
     * The key starts in lowercase like the field. Any change of case breaks the lookup quietly,
     * giving "" or the assets value instead.
     */
    public String getCoundIdExcludeSA() {
        if (TextUtils.isEmpty(coundIdExcludeSA)) {
            coundIdExcludeSA = getValueByKey("coundIdExcludeSA");
        }
        return coundIdExcludeSA;
    }

    /**
     * While this config lacks the key, every call consults the assets copy again. The assets
     * answer is cached here once it is non-empty.
     */
    public String getDEF_KAIHU_URL() {
        if (TextUtils.isEmpty(DEF_KAIHU_URL)) {
            DEF_KAIHU_URL = getValueByKey("DEF_KAIHU_URL");
        }
        return DEF_KAIHU_URL;
    }

    /**
     * Each DZHRECHARGE_ getter reads its own full key. There is no shared prefix lookup or
     * combining of values across them.
     */
    public String getDZHRECHARGE_BDW() {
        if (TextUtils.isEmpty(DZHRECHARGE_BDW)) {
            DZHRECHARGE_BDW = getValueByKey("DZHRECHARGE_BDW");
        }
        return DZHRECHARGE_BDW;
    }

    /**
     * The WARNING_SIGNAL key is looked up by itself and is not derived from the BDW value.
     */
    public String getDZHRECHARGE_BDW_WARNING_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_BDW_WARNING_SIGNAL)) {
            DZHRECHARGE_BDW_WARNING_SIGNAL = getValueByKey("DZHRECHARGE_BDW_WARNING_SIGNAL");
        }
        return DZHRECHARGE_BDW_WARNING_SIGNAL;
    }

    /**
     * Cached after the first non-empty answer, so a value that only appears in a later mDataStr on
     * this object is not seen.
     */
    public String getDZHRECHARGE_COST_DISTRIBUTION() {
        if (TextUtils.isEmpty(DZHRECHARGE_COST_DISTRIBUTION)) {
            DZHRECHARGE_COST_DISTRIBUTION = getValueByKey("DZHRECHARGE_COST_DISTRIBUTION");
        }
        return DZHRECHARGE_COST_DISTRIBUTION;
    }

    /**
     * Independent of getDZHRECHARGE_COST_DISTRIBUTION; either may be empty while the other is set.
     */
    public String getDZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL)) {
            DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL = getValueByKey("DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL");
        }
        return DZHRECHARGE_COST_DISTRIBUTION_WARNING_SIGNAL;
    }

    /**
     * Resolves only the exact key "DZHRECHARGE_COVER_XSDF". It is separate from
     * DZHRECHARGE_VIP_XSDF further down.
     */
    public String getDZHRECHARGE_COVER_XSDF() {
        if (TextUtils.isEmpty(DZHRECHARGE_COVER_XSDF)) {
            DZHRECHARGE_COVER_XSDF = getValueByKey("DZHRECHARGE_COVER_XSDF");
        }
        return DZHRECHARGE_COVER_XSDF;
    }

    /**
     * Follows the same steps: parse once, read the key, fall back to assets when empty, store the
     * result.
     */
    public String getDZHRECHARGE_CYX() {
        if (TextUtils.isEmpty(DZHRECHARGE_CYX)) {
            DZHRECHARGE_CYX = getValueByKey("DZHRECHARGE_CYX");
        }
        return DZHRECHARGE_CYX;
    }

    /**
     * A different key from DZHRECHARGE_SUCCESSPAGE below, with its own field and its own cache.
     */
    public String getDZHRECHARGE_DAOJU_SUCCESSPAGE() {
        if (TextUtils.isEmpty(DZHRECHARGE_DAOJU_SUCCESSPAGE)) {
            DZHRECHARGE_DAOJU_SUCCESSPAGE = getValueByKey("DZHRECHARGE_DAOJU_SUCCESSPAGE");
        }
        return DZHRECHARGE_DAOJU_SUCCESSPAGE;
    }

    /**
     * Linked by name to the WARNING_SIGNAL getter that follows, but each value is fetched on its
     * own.
     */
    public String getDZHRECHARGE_DOUBLE_BREAKTHROUGH() {
        if (TextUtils.isEmpty(DZHRECHARGE_DOUBLE_BREAKTHROUGH)) {
            DZHRECHARGE_DOUBLE_BREAKTHROUGH = getValueByKey("DZHRECHARGE_DOUBLE_BREAKTHROUGH");
        }
        return DZHRECHARGE_DOUBLE_BREAKTHROUGH;
    }

    /**
     * Long keys are matched verbatim. A mismatch with the JSON yields "" or the assets copy's
     * value.
     */
    public String getDZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL)) {
            DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL = getValueByKey("DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL");
        }
        return DZHRECHARGE_DOUBLE_BREAKTHROUGH_WARNING_SIGNAL;
    }

    /**
     * When this config has no value, the assets copy's answer is cached here as if it came from
     * this config.
     */
    public String getDZHRECHARGE_D_SIGNAL() {
        if (TextUtils.isEmpty(DZHRECHARGE_D_SIGNAL)) {
            DZHRECHARGE_D_SIGNAL = getValueByKey("DZHRECHARGE_D_SIGNAL");
        }
        return DZHRECHARGE_D_SIGNAL;
    }

    /**
     * The result does not show whether the text came from this config or from the assets copy.
     */
    public String getDZHRECHARGE_ENE() {
        if (TextUtils.isEmpty(DZHRECHARGE_ENE)) {
            DZHRECHARGE_ENE = getValueByKey("DZHRECHARGE_ENE");
        }
        return DZHRECHARGE_ENE;
    }

    /**
     * Kept apart from DZHRECHARGE_FSDD_WARNING_SIGNAL, whose field is declared further down.
     */
    public String getDZHRECHARGE_FSDD() {
        if (TextUtils.isEmpty(DZHRECHARGE_FSDD)) {
            DZHRECHARGE_FSDD = getValueByKey("DZHRECHARGE_FSDD");
        }
        return DZHRECHARGE_FSDD;
    }
    /**
     * Fields declared between getters still get their initial values before any method runs, so
     * their position has no effect.
     */
    private String DZHRECHARGE_FUTURE_Min_DKDB_VIP;

    /**
     * Backs getDZH_CLOUD_ADDRESS, which reads this same spelling as its key.
     */
    private String DZH_CLOUD_ADDRESS;


    /**
     * The plain and _SET privacy fields are read under two separate keys, and neither is derived
     * from the other.
     */
    private String DZH_PRIVACY_ADDRESS;
    private String DZH_PRIVACY_ADDRESS_SET;

    /**
     * Backs getDZH_GROUP_YAOYUE_STATICIS, which passes this exact spelling as its key.
     */
    private String DZH_GROUP_YAOYUE_STATICIS;

    /*
    行情云服地址
     */
    private String DZH_MARKET_CLOUD_SERVER;


    /**
     * Read by getDZH_SHOP_URL.
     */
    private String DZH_SHOP_URL;
    private String DZHRECHARGE_FUTURE_ZLJME;
    private String DZHRECHARGE_GOLD_ZLJME;
    private String DZHRECHARGE_SUCCESSPAGE;
    private String DZHRECHARGE_FUTURE_ZLLC;
    private String DZHRECHARGE_GOLD_ZLLC;
    private String DZHRECHARGE_GOLD_JRZLZJDX_VIP;//黄金当日资金流入流出
    private String DZHRECHARGE_FUTURE_JRZLZJDX_VIP;//期货当日资金流入流出
    private String DZHRECHARGE_GOLD_Min_ZLZJ_VIP;
    private String DZHRECHARGE_GOLD_Min_ZLLC_VIP;
    private String DZHRECHARGE_GOLD_Min_DKDB_VIP;
    private String DZHRECHARGE_FUTURE_Min_ZLZJ_VIP;
    private String DZHRECHARGE_FUTURE_Min_ZLLC_VIP;
    private String DZHRECHARGE_FUTURE_DZJYJD;//期货盯住交易焦点
    private String DZHRECHARGE_GOLD_DZJYJD;//黄金盯住交易焦点
    private String DZHRECHARGE_GOLD_MRDZJRD_VIP;
    private String DZHRECHARGE_FUTURE_MRDZJRD_VIP;
    /**
     * Separate from DZHRECHARGE_COVER_XSDF above; both are plain cached strings.
     */
    private String DZHRECHARGE_VIP_XSDF;
    private String DZHRECHARGE_QXZD;
    private String DZHRECHARGE_TCW;
    private String DZHRECHARGE_NINE_REVERSE;
    private String DZHRECHARGE_ZGDS;
    private String DZHRECHARGE_QKX;
    private String DZHRECHARGE_QCXF;

    /**
     * Each of these fields has one matching getter below and is filled only when that getter runs.
     */
    private String DZHRECHARGE_ZHUI_JI_FAN_ZHUAN;
    private String DZHRECHARGE_ZI_JIN_BO_JI;
    private String DZHRECHARGE_YOUXUANDASHI;
    private String DZHRECHARGE_YUNTITONGDAO;

    private String DZHRECHARGE_JYB;//今日金眼
    private String DZHRECHARGE_ZLMC;//资金明查
    private String DZHRECHARGE_LEVEL2;//level2逐笔

    /**
     * Signal and warning-signal fields are looked up by their full names. None is built by
     * appending a suffix to another value.
     */
    private String DZHRECHARGE_YUNTITONGDAO_SIGNAL;
    private String DZHRECHARGE_FSDD_WARNING_SIGNAL;
    private String DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL;
    private String DZHRECHARGE_XSDF_WARNING_SIGNAL;
    private String DZHRECHARGE_QXZD_WARNING_SIGNAL;
    private String DZHRECHARGE_TCW_WARNING_SIGNAL;
    private String DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL;
    private String DZHRECHARGE_ZGDS_WARNING_SIGNAL;
    private String DZHRECHARGE_QCXF_WARNING_SIGNAL;
    /**
     * Read by getDZHRECHARGE_ZGDS_INFO, independently of the ZGDS and ZGDS_WARNING_SIGNAL values.
     */
    private String DZHRECHARGE_ZGDS_INFO;

    /**
     * In this braceless if, only the assignment belongs to the condition; the return always runs.
     */
    public String getDZH_GROUP_YAOYUE_STATICIS() {
        if(TextUtils.isEmpty(DZH_GROUP_YAOYUE_STATICIS))
            DZH_GROUP_YAOYUE_STATICIS=getValueByKey("DZH_GROUP_YAOYUE_STATICIS");
        return DZH_GROUP_YAOYUE_STATICIS;
    }

    /*
        行情云服地址
         */
    public String getDZH_MARKET_CLOUD_SERVER() {
        // Same lazy fill. Whatever string the key holds is returned, and nothing here splits it
        // into host or port.
        if(TextUtils.isEmpty(DZH_MARKET_CLOUD_SERVER))
            DZH_MARKET_CLOUD_SERVER=getValueByKey("DZH_MARKET_CLOUD_SERVER");
        return DZH_MARKET_CLOUD_SERVER;
    }

    /**
     * Independent of getDZHRECHARGE_FSDD; either key may be missing while the other is present.
     */
    public String getDZHRECHARGE_FSDD_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_FSDD_WARNING_SIGNAL))
            DZHRECHARGE_FSDD_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_FSDD_WARNING_SIGNAL");
        return DZHRECHARGE_FSDD_WARNING_SIGNAL;
    }


    /**
     * FUTURE_ and GOLD_ variants use separate keys and caches, and neither falls back to the
     * other.
     */
    public String getDZHRECHARGE_FUTURE_DZJYJD() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_DZJYJD))
            DZHRECHARGE_FUTURE_DZJYJD=getValueByKey("DZHRECHARGE_FUTURE_DZJYJD");
        return DZHRECHARGE_FUTURE_DZJYJD;
    }

    /**
     * The assets fallback applies to this key alone. A missing FUTURE value is not filled from the
     * matching GOLD value.
     */
    public String getDZHRECHARGE_FUTURE_JRZLZJDX_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_JRZLZJDX_VIP))
            DZHRECHARGE_FUTURE_JRZLZJDX_VIP=getValueByKey("DZHRECHARGE_FUTURE_JRZLZJDX_VIP");
        return DZHRECHARGE_FUTURE_JRZLZJDX_VIP;
    }

    /**
     * Reads the exact key "DZHRECHARGE_FUTURE_MRDZJRD_VIP", including its _VIP suffix.
     */
    public String getDZHRECHARGE_FUTURE_MRDZJRD_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_MRDZJRD_VIP))
            DZHRECHARGE_FUTURE_MRDZJRD_VIP=getValueByKey("DZHRECHARGE_FUTURE_MRDZJRD_VIP");
        return DZHRECHARGE_FUTURE_MRDZJRD_VIP;
    }

    /**
     * The mixed case inside "Min" is part of the key, so the JSON must spell it the same way.
     */
    public String getDZHRECHARGE_FUTURE_Min_DKDB_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_Min_DKDB_VIP))
            DZHRECHARGE_FUTURE_Min_DKDB_VIP=getValueByKey("DZHRECHARGE_FUTURE_Min_DKDB_VIP");
        return DZHRECHARGE_FUTURE_Min_DKDB_VIP;
    }

    /**
     * Cached after the first non-empty answer; later calls only read the field.
     */
    public String getDZHRECHARGE_FUTURE_Min_ZLLC_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_Min_ZLLC_VIP))
            DZHRECHARGE_FUTURE_Min_ZLLC_VIP=getValueByKey("DZHRECHARGE_FUTURE_Min_ZLLC_VIP");
        return DZHRECHARGE_FUTURE_Min_ZLLC_VIP;
    }

    /**
     * Resolved apart from the GOLD counterpart, which has its own getter further down.
     */
    public String getDZHRECHARGE_FUTURE_Min_ZLZJ_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_Min_ZLZJ_VIP))
            DZHRECHARGE_FUTURE_Min_ZLZJ_VIP=getValueByKey("DZHRECHARGE_FUTURE_Min_ZLZJ_VIP");
        return DZHRECHARGE_FUTURE_Min_ZLZJ_VIP;
    }

    /**
     * No default value. "" means the key is absent, or empty, both here and in the assets copy.
     */
    public String getDZHRECHARGE_FUTURE_ZLJME() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_ZLJME))
            DZHRECHARGE_FUTURE_ZLJME=getValueByKey("DZHRECHARGE_FUTURE_ZLJME");
        return DZHRECHARGE_FUTURE_ZLJME;
    }

    /**
     * Returned unchanged; callers that need a full address must build it themselves.
     */
    public String getDZHRECHARGE_FUTURE_ZLLC() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_ZLLC))
            DZHRECHARGE_FUTURE_ZLLC=getValueByKey("DZHRECHARGE_FUTURE_ZLLC");
        return DZHRECHARGE_FUTURE_ZLLC;
    }

    /**
     * Counterpart of the FUTURE_DZJYJD getter, looked up under its own key.
     */
    public String getDZHRECHARGE_GOLD_DZJYJD() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_DZJYJD))
            DZHRECHARGE_GOLD_DZJYJD=getValueByKey("DZHRECHARGE_GOLD_DZJYJD");
        return DZHRECHARGE_GOLD_DZJYJD;
    }

    /**
     * Reads "DZHRECHARGE_GOLD_JRZLZJDX_VIP" alone; no value is shared with the FUTURE variant.
     */
    public String getDZHRECHARGE_GOLD_JRZLZJDX_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_JRZLZJDX_VIP))
            DZHRECHARGE_GOLD_JRZLZJDX_VIP=getValueByKey("DZHRECHARGE_GOLD_JRZLZJDX_VIP");
        return DZHRECHARGE_GOLD_JRZLZJDX_VIP;
    }

    /**
     * Repeats the lookup on every call until a non-empty value is found.
     */
    public String getDZHRECHARGE_GOLD_MRDZJRD_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_MRDZJRD_VIP))
            DZHRECHARGE_GOLD_MRDZJRD_VIP=getValueByKey("DZHRECHARGE_GOLD_MRDZJRD_VIP");
        return DZHRECHARGE_GOLD_MRDZJRD_VIP;
    }

    /**
     * Same casing rule as the FUTURE_Min_ keys: "Min" must match exactly.
     */
    public String getDZHRECHARGE_GOLD_Min_DKDB_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_Min_DKDB_VIP))
            DZHRECHARGE_GOLD_Min_DKDB_VIP=getValueByKey("DZHRECHARGE_GOLD_Min_DKDB_VIP");
        return DZHRECHARGE_GOLD_Min_DKDB_VIP;
    }

    /**
     * A value taken from the assets copy is cached here and is not refreshed later.
     */
    public String getDZHRECHARGE_GOLD_Min_ZLLC_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_Min_ZLLC_VIP))
            DZHRECHARGE_GOLD_Min_ZLLC_VIP=getValueByKey("DZHRECHARGE_GOLD_Min_ZLLC_VIP");
        return DZHRECHARGE_GOLD_Min_ZLLC_VIP;
    }

    /**
     * The field is serialized with the object once filled, so deserialized copies return it
     * directly.
     */
    public String getDZHRECHARGE_GOLD_Min_ZLZJ_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_Min_ZLZJ_VIP))
            DZHRECHARGE_GOLD_Min_ZLZJ_VIP=getValueByKey("DZHRECHARGE_GOLD_Min_ZLZJ_VIP");
        return DZHRECHARGE_GOLD_Min_ZLZJ_VIP;
    }

    /**
     * Resolved independently of the FUTURE_ZLJME key above.
     */
    public String getDZHRECHARGE_GOLD_ZLJME() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_ZLJME))
            DZHRECHARGE_GOLD_ZLJME=getValueByKey("DZHRECHARGE_GOLD_ZLJME");
        return DZHRECHARGE_GOLD_ZLJME;
    }

    /**
     * Same check-and-fill as the getters around it, with no extra processing.
     */
    public String getDZHRECHARGE_GOLD_ZLLC() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_ZLLC))
            DZHRECHARGE_GOLD_ZLLC=getValueByKey("DZHRECHARGE_GOLD_ZLLC");
        return DZHRECHARGE_GOLD_ZLLC;
    }

    /**
     * Never returns null after the first call: the stored value is at least "".
     */
    public String getDZHRECHARGE_JYB() {
        if(TextUtils.isEmpty(DZHRECHARGE_JYB))
            DZHRECHARGE_JYB=getValueByKey("DZHRECHARGE_JYB");
        return DZHRECHARGE_JYB;
    }

    /**
     * The digit in the key is part of the literal that must appear in the JSON.
     */
    public String getDZHRECHARGE_LEVEL2() {
        if(TextUtils.isEmpty(DZHRECHARGE_LEVEL2))
            DZHRECHARGE_LEVEL2=getValueByKey("DZHRECHARGE_LEVEL2");
        return DZHRECHARGE_LEVEL2;
    }

    /**
     * The WARNING_SIGNAL getter right below reads a separate key.
     */
    public String getDZHRECHARGE_NINE_REVERSE() {
        if(TextUtils.isEmpty(DZHRECHARGE_NINE_REVERSE))
            DZHRECHARGE_NINE_REVERSE=getValueByKey("DZHRECHARGE_NINE_REVERSE");
        return DZHRECHARGE_NINE_REVERSE;
    }

    /**
     * Has its own cache, so clearing or changing NINE_REVERSE does not affect this one.
     */
    public String getDZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL))
            DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL");
        return DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL;
    }

    /**
     * Looked up apart from the QCXF warning signal below.
     */
    public String getDZHRECHARGE_QCXF() {
        if(TextUtils.isEmpty(DZHRECHARGE_QCXF))
            DZHRECHARGE_QCXF=getValueByKey("DZHRECHARGE_QCXF");
        return DZHRECHARGE_QCXF;
    }

    /**
     * Fetched by its full key; an empty answer triggers another lookup on the next call.
     */
    public String getDZHRECHARGE_QCXF_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_QCXF_WARNING_SIGNAL))
            DZHRECHARGE_QCXF_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_QCXF_WARNING_SIGNAL");
        return DZHRECHARGE_QCXF_WARNING_SIGNAL;
    }

    /**
     * Falls back to the assets copy only when this config gives "" for the key.
     */
    public String getDZHRECHARGE_QKX() {
        if(TextUtils.isEmpty(DZHRECHARGE_QKX))
            DZHRECHARGE_QKX=getValueByKey("DZHRECHARGE_QKX");
        return DZHRECHARGE_QKX;
    }

    /**
     * The warning-signal companion below is resolved on its own.
     */
    public String getDZHRECHARGE_QXZD() {
        if(TextUtils.isEmpty(DZHRECHARGE_QXZD))
            DZHRECHARGE_QXZD=getValueByKey("DZHRECHARGE_QXZD");
        return DZHRECHARGE_QXZD;
    }

    /**
     * Behaves like the other warning-signal getters: one key, one field, no derivation.
     */
    public String getDZHRECHARGE_QXZD_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_QXZD_WARNING_SIGNAL))
            DZHRECHARGE_QXZD_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_QXZD_WARNING_SIGNAL");
        return DZHRECHARGE_QXZD_WARNING_SIGNAL;
    }

    /**
     * Differs from DZHRECHARGE_DAOJU_SUCCESSPAGE above; each reads its own key.
     */
    public String getDZHRECHARGE_SUCCESSPAGE() {
        if(TextUtils.isEmpty(DZHRECHARGE_SUCCESSPAGE))
            DZHRECHARGE_SUCCESSPAGE=getValueByKey("DZHRECHARGE_SUCCESSPAGE");
        return DZHRECHARGE_SUCCESSPAGE;
    }

    /**
     * Resolved and cached separately from its WARNING_SIGNAL companion.
     */
    public String getDZHRECHARGE_TCW() {
        if(TextUtils.isEmpty(DZHRECHARGE_TCW))
            DZHRECHARGE_TCW=getValueByKey("DZHRECHARGE_TCW");
        return DZHRECHARGE_TCW;
    }

    /**
     * A present but empty JSON value behaves exactly like a missing key and sends the lookup to
     * the assets copy.
     */
    public String getDZHRECHARGE_TCW_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_TCW_WARNING_SIGNAL))
            DZHRECHARGE_TCW_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_TCW_WARNING_SIGNAL");
        return DZHRECHARGE_TCW_WARNING_SIGNAL;
    }

    /**
     * Separate from DZHRECHARGE_COVER_XSDF and from the XSDF warning signal.
     */
    public String getDZHRECHARGE_VIP_XSDF() {
        if(TextUtils.isEmpty(DZHRECHARGE_VIP_XSDF))
            DZHRECHARGE_VIP_XSDF=getValueByKey("DZHRECHARGE_VIP_XSDF");
        return DZHRECHARGE_VIP_XSDF;
    }

    /**
     * Reads "DZHRECHARGE_XSDF_WARNING_SIGNAL" with no link to either XSDF getter.
     */
    public String getDZHRECHARGE_XSDF_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_XSDF_WARNING_SIGNAL))
            DZHRECHARGE_XSDF_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_XSDF_WARNING_SIGNAL");
        return DZHRECHARGE_XSDF_WARNING_SIGNAL;
    }

    /**
     * Plain lazy lookup of a single key.
     */
    public String getDZHRECHARGE_YOUXUANDASHI() {
        if(TextUtils.isEmpty(DZHRECHARGE_YOUXUANDASHI))
            DZHRECHARGE_YOUXUANDASHI=getValueByKey("DZHRECHARGE_YOUXUANDASHI");
        return DZHRECHARGE_YOUXUANDASHI;
    }

    /**
     * The SIGNAL getter below reads a different key.
     */
    public String getDZHRECHARGE_YUNTITONGDAO() {
        if(TextUtils.isEmpty(DZHRECHARGE_YUNTITONGDAO))
            DZHRECHARGE_YUNTITONGDAO=getValueByKey("DZHRECHARGE_YUNTITONGDAO");
        return DZHRECHARGE_YUNTITONGDAO;
    }

    /**
     * This key ends in SIGNAL without WARNING_, and it has to be spelled that way in the JSON.
     */
    public String getDZHRECHARGE_YUNTITONGDAO_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_YUNTITONGDAO_SIGNAL))
            DZHRECHARGE_YUNTITONGDAO_SIGNAL=getValueByKey("DZHRECHARGE_YUNTITONGDAO_SIGNAL");
        return DZHRECHARGE_YUNTITONGDAO_SIGNAL;
    }

    /**
     * The ZGDS_INFO and ZGDS_WARNING_SIGNAL getters read separate keys and caches.
     */
    public String getDZHRECHARGE_ZGDS() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZGDS))
            DZHRECHARGE_ZGDS=getValueByKey("DZHRECHARGE_ZGDS");
        return DZHRECHARGE_ZGDS;
    }

    /**
     * Independent of the ZGDS value, and may be set when that one is empty.
     */
    public String getDZHRECHARGE_ZGDS_INFO() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZGDS_INFO))
            DZHRECHARGE_ZGDS_INFO=getValueByKey("DZHRECHARGE_ZGDS_INFO");
        return DZHRECHARGE_ZGDS_INFO;
    }

    /**
     * Same single-key lookup; the fallback is per key.
     */
    public String getDZHRECHARGE_ZGDS_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZGDS_WARNING_SIGNAL))
            DZHRECHARGE_ZGDS_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_ZGDS_WARNING_SIGNAL");
        return DZHRECHARGE_ZGDS_WARNING_SIGNAL;
    }

    /**
     * Underscores between the words are part of the key literal.
     */
    public String getDZHRECHARGE_ZHUI_JI_FAN_ZHUAN() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZHUI_JI_FAN_ZHUAN))
            DZHRECHARGE_ZHUI_JI_FAN_ZHUAN=getValueByKey("DZHRECHARGE_ZHUI_JI_FAN_ZHUAN");
        return DZHRECHARGE_ZHUI_JI_FAN_ZHUAN;
    }

    /**
     * The _SIGNAL companion below reads its own key.
     */
    public String getDZHRECHARGE_ZI_JIN_BO_JI() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZI_JIN_BO_JI))
            DZHRECHARGE_ZI_JIN_BO_JI=getValueByKey("DZHRECHARGE_ZI_JIN_BO_JI");
        return DZHRECHARGE_ZI_JIN_BO_JI;
    }

    /**
     * Cached separately from DZHRECHARGE_ZI_JIN_BO_JI.
     */
    public String getDZHRECHARGE_ZI_JIN_BO_JI_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL))
            DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL=getValueByKey("DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL");
        return DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL;
    }

    /**
     * Unrelated to the SIGNAL_WARN_ZLMC key further down, which has its own getter.
     */
    public String getDZHRECHARGE_ZLMC() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZLMC))
            DZHRECHARGE_ZLMC=getValueByKey("DZHRECHARGE_ZLMC");
        return DZHRECHARGE_ZLMC;
    }





    /**
     * Whatever text the key holds is returned. Nothing here checks that it is a usable address.
     */
    public String getDZH_CLOUD_ADDRESS() {
        if(TextUtils.isEmpty(DZH_CLOUD_ADDRESS))
            DZH_CLOUD_ADDRESS=getValueByKey("DZH_CLOUD_ADDRESS");
        return DZH_CLOUD_ADDRESS;
    }

    /**
     * The _SET variant below is fetched under a different key.
     */
    public String getDZH_PRIVACY_ADDRESS() {
        if(TextUtils.isEmpty(DZH_PRIVACY_ADDRESS))
            DZH_PRIVACY_ADDRESS=getValueByKey("DZH_PRIVACY_ADDRESS");
        return DZH_PRIVACY_ADDRESS;
    }

    /**
     * Not derived from DZH_PRIVACY_ADDRESS; each is looked up and cached on its own.
     */
    public String getDZH_PRIVACY_ADDRESS_SET() {
        if(TextUtils.isEmpty(DZH_PRIVACY_ADDRESS_SET))
            DZH_PRIVACY_ADDRESS_SET=getValueByKey("DZH_PRIVACY_ADDRESS_SET");
        return DZH_PRIVACY_ADDRESS_SET;
    }

    /**
     * The closing brace shares the return line; the behaviour matches the other getters.
     */
    public String getDZH_SHOP_URL() {
        if(TextUtils.isEmpty(DZH_SHOP_URL))
            DZH_SHOP_URL=getValueByKey("DZH_SHOP_URL");
        return DZH_SHOP_URL; }

    /**
     * The key is lowercase-first, matching the field dzhRecord.
     */
    public String getDzhRecord() {
        if(TextUtils.isEmpty(dzhRecord))
            dzhRecord=getValueByKey("dzhRecord");
        return dzhRecord;
    }

/**
 * Indented differently from its neighbours, but it is an ordinary instance method of this class.
 */
public String getDzhfundFavourite() {
    if(TextUtils.isEmpty(dzhfundFavourite))
        dzhfundFavourite=getValueByKey("dzhfundFavourite");
    return dzhfundFavourite;
}

    /**
     * Each of the dzhfund getters reads its own key; no base value is shared among them.
     */
    public String getDzhfundRecommend() {
        if(TextUtils.isEmpty(dzhfundRecommend))
            dzhfundRecommend=getValueByKey("dzhfundRecommend");
        return dzhfundRecommend;
    }
    /**
     * These fields back the F and FUTURE getters below. Each is matched to its key only by the
     * string literal in its getter.
     */
    private String FUND_INFO_BASE_URL;
    private String F10_OLD_URL_START;
    private String FUND_RECOMMEND_INFO_URL;
    private String FUND_SEARCH_BASE_URL;
    private String FUND_RANK_LIST_BASE_URL;
    private String FUND_HSWEBSRV_BASEURL;
    private String FUND_APPSERVER_BASEURL;
    private String FUND_LOGSERVER_BASEURL;
    private String FUND_DZHJJAPI_BASEURL;
    private String FUND_TRADE_BASE_URL;
    private String FUND_OPEN_ACCOUNT_BASE_URL;
    private String FUND_OPEN_ACCOUNT_SSJMSF;
    private String FUND_CITY_PROVINCE;
    private String FUND_CITY_PROVINCE_VERSION;
    private String FUNDAPP_WEBSIT_BASEURL;
    private String FUNDAPP_MODIFY_PHONE;
    private String FUNDAPP_BANK_ICON_URL;
    private String FUNDAPP_BANK_LIST_AGREEMENT_URL;
    private String FUNDAPP_BANK_LIST_USABLE_URL;
    private String FUTURES_BEGINNER_GUIDE;
    private String FUTURES_CLASSROOM;
    private String FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO;
    private String FUTURES_MONITORING_CENTER;
    private String FUTURES_TRADE_RULE;
    private String FUTURES_TRADE_TIME;
    private String FUTURES_TRADE_MARGIN;
    private String FUTURES_TRADE_ELECTRONIC_RISK;
    private String FUTURES_SIMULATION_BASE_URL;
    private String FAXIAN_ATTENTION_TAB;
    private String FAXIAN_BASE_URL;
    private String FA_XIAN_MENU_URL;
    private String FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST;
    private String FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET;
    private String FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL;
    private String FRIND_CIRCLE_NOT_FOLLOW_LIST;
    private String FRIND_CIRCLE_NOT_FOLLOW_SET;
    private String FRIND_CIRCLE_NOT_FOLLOW_CANCEL;
    private String FRIND_CIRCLE_ATTENTION;
    private String FRIND_CIRCLE_CANCEL_ATTENTION;
    private String EDIT_INFORMATION_URL;
    private String FM_NOTICE_URL;
    private String FRIEND_RECOMMEND_URL;
    private String FLOW_CARD_BUY_URL;
    private String FLOW_CARD_USE_LOG_URL;
    private String FM_SHARE_URL;
    private String FINANCE_MORE;
    private String FUTURE_CONFIG_URL;
    private String FUTURE_HOT_NEWS_DEFAULT_URL;
    private String FUTURE_MINUTE_BANK_URL;
    private String FUTURE_CLOUD_INTRODUCE_URL;
    private String FUTURE_CLOUD_OPEN_SAVE;
    private String FUTURE_CLOUD_RISK_TIP_URL;
    private String FUTURE_COMM_BASE_F10_URL;

    /**
     * One of three dzhfund getters; all follow the same single-key lookup.
     */
    public String getDzhfundUser() {
        if(TextUtils.isEmpty(dzhfundUser)) {
            dzhfundUser = getValueByKey("dzhfundUser");
        }
        return dzhfundUser;
    }

    /**
     * Uses the braced style again; the logic is unchanged.
     */
    public String getEDIT_INFORMATION_URL() {
        if(TextUtils.isEmpty(EDIT_INFORMATION_URL)) {
            EDIT_INFORMATION_URL = getValueByKey("EDIT_INFORMATION_URL");
        }
        return EDIT_INFORMATION_URL;
    }

    /**
     * The getter's name is mixed case, but the lookup uses the field's lowercase key.
     */
    public String getExchConfig() {
        if(TextUtils.isEmpty(exchconfig)) {
            exchconfig = getValueByKey("exchconfig");
        }
        return exchconfig;
    }

    /**
     * Reads the key with the "F10" digits exactly as written.
     */
    public String getF10_OLD_URL_START() {
        if(TextUtils.isEmpty(F10_OLD_URL_START)) {
            F10_OLD_URL_START = getValueByKey("F10_OLD_URL_START");
        }
        return F10_OLD_URL_START;
    }

    /**
     * Independent of the FAXIAN_BASE_URL value; it is not built from it.
     */
    public String getFAXIAN_ATTENTION_TAB() {
        if(TextUtils.isEmpty(FAXIAN_ATTENTION_TAB)) {
            FAXIAN_ATTENTION_TAB = getValueByKey("FAXIAN_ATTENTION_TAB");
        }
        return FAXIAN_ATTENTION_TAB;
    }

    /**
     * Not joined with any other value here; callers combine paths themselves.
     */
    public String getFAXIAN_BASE_URL() {
        if(TextUtils.isEmpty(FAXIAN_BASE_URL)) {
            FAXIAN_BASE_URL = getValueByKey("FAXIAN_BASE_URL");
        }
        return FAXIAN_BASE_URL;
    }

    /**
     * The underscore inside "FA_XIAN" makes this a different key from the FAXIAN ones above.
     */
    public String getFA_XIAN_MENU_URL() {
        if(TextUtils.isEmpty(FA_XIAN_MENU_URL)) {
            FA_XIAN_MENU_URL = getValueByKey("FA_XIAN_MENU_URL");
        }
        return FA_XIAN_MENU_URL;
    }

    /**
     * Unlinked to the US_FINANCE_MORE and HK_FINANCE_MORE keys, which have their own getters.
     */
    public String getFINANCE_MORE() {
        if(TextUtils.isEmpty(FINANCE_MORE)) {
            FINANCE_MORE = getValueByKey("FINANCE_MORE");
        }
        return FINANCE_MORE;
    }

    /**
     * The BUY and USE_LOG keys are resolved separately.
     */
    public String getFLOW_CARD_BUY_URL() {
        if(TextUtils.isEmpty(FLOW_CARD_BUY_URL)) {
            FLOW_CARD_BUY_URL = getValueByKey("FLOW_CARD_BUY_URL");
        }
        return FLOW_CARD_BUY_URL;
    }

    /**
     * Looked up on its own; an empty answer is retried on later calls.
     */
    public String getFLOW_CARD_USE_LOG_URL() {
        if(TextUtils.isEmpty(FLOW_CARD_USE_LOG_URL)) {
            FLOW_CARD_USE_LOG_URL = getValueByKey("FLOW_CARD_USE_LOG_URL");
        }
        return FLOW_CARD_USE_LOG_URL;
    }

    /**
     * Separate from FM_SHARE_URL; both are single-key lookups.
     */
    public String getFM_NOTICE_URL() {
        if(TextUtils.isEmpty(FM_NOTICE_URL)) {
            FM_NOTICE_URL = getValueByKey("FM_NOTICE_URL");
        }
        return FM_NOTICE_URL;
    }

    /**
     * Returns the configured text unchanged.
     */
    public String getFM_SHARE_URL() {
        if(TextUtils.isEmpty(FM_SHARE_URL)) {
            FM_SHARE_URL = getValueByKey("FM_SHARE_URL");
        }
        return FM_SHARE_URL;
    }

    /**
     * "FRIEND" in this key is spelled differently from the "FRIND" keys below, and each spelling
     * must match its JSON entry exactly.
     */
    public String getFRIEND_RECOMMEND_URL() {
        if(TextUtils.isEmpty(FRIEND_RECOMMEND_URL)) {
            FRIEND_RECOMMEND_URL = getValueByKey("FRIEND_RECOMMEND_URL");
        }
        return FRIEND_RECOMMEND_URL;
    }

    /**
     * The misspelled prefix "FRIND" is the literal key, so the JSON must use it too.
     */
    public String getFRIND_CIRCLE_ATTENTION() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_ATTENTION)) {
            FRIND_CIRCLE_ATTENTION = getValueByKey("FRIND_CIRCLE_ATTENTION");
        }
        return FRIND_CIRCLE_ATTENTION;
    }

    /**
     * The cancel variant is its own key, not derived from the ATTENTION value.
     */
    public String getFRIND_CIRCLE_CANCEL_ATTENTION() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_CANCEL_ATTENTION)) {
            FRIND_CIRCLE_CANCEL_ATTENTION = getValueByKey("FRIND_CIRCLE_CANCEL_ATTENTION");
        }
        return FRIND_CIRCLE_CANCEL_ATTENTION;
    }

    /**
     * The NOT_ALLOW_FOLLOW family uses three keys (CANCEL, LIST and SET), each cached on its own.
     */
    public String getFRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL)) {
            FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL = getValueByKey("FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL");
        }
        return FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL;
    }

    /**
     * Independent of the CANCEL and SET variants around it.
     */
    public String getFRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST)) {
            FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST = getValueByKey("FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST");
        }
        return FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST;
    }

    /**
     * The last of the NOT_ALLOW_FOLLOW trio, resolved the same way.
     */
    public String getFRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET)) {
            FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET = getValueByKey("FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET");
        }
        return FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET;
    }

    /**
     * The NOT_FOLLOW family is separate from NOT_ALLOW_FOLLOW, even though the names overlap.
     */
    public String getFRIND_CIRCLE_NOT_FOLLOW_CANCEL() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_FOLLOW_CANCEL)) {
            FRIND_CIRCLE_NOT_FOLLOW_CANCEL = getValueByKey("FRIND_CIRCLE_NOT_FOLLOW_CANCEL");
        }
        return FRIND_CIRCLE_NOT_FOLLOW_CANCEL;
    }

    /**
     * Single-key lookup with the usual per-key assets fallback.
     */
    public String getFRIND_CIRCLE_NOT_FOLLOW_LIST() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_FOLLOW_LIST)) {
            FRIND_CIRCLE_NOT_FOLLOW_LIST = getValueByKey("FRIND_CIRCLE_NOT_FOLLOW_LIST");
        }
        return FRIND_CIRCLE_NOT_FOLLOW_LIST;
    }

    /**
     * Cached once non-empty; until then every call looks again.
     */
    public String getFRIND_CIRCLE_NOT_FOLLOW_SET() {
        if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_FOLLOW_SET)) {
            FRIND_CIRCLE_NOT_FOLLOW_SET = getValueByKey("FRIND_CIRCLE_NOT_FOLLOW_SET");
        }
        return FRIND_CIRCLE_NOT_FOLLOW_SET;
    }

    /**
     * The FUNDAPP_ keys are spelled without an underscore after FUND, unlike the FUND_ keys below.
     */
    public String getFUNDAPP_BANK_ICON_URL() {
        if(TextUtils.isEmpty(FUNDAPP_BANK_ICON_URL)) {
            FUNDAPP_BANK_ICON_URL = getValueByKey("FUNDAPP_BANK_ICON_URL");
        }
        return FUNDAPP_BANK_ICON_URL;
    }

    /**
     * Reads only its own key; the USABLE list getter is separate.
     */
    public String getFUNDAPP_BANK_LIST_AGREEMENT_URL() {
        if(TextUtils.isEmpty(FUNDAPP_BANK_LIST_AGREEMENT_URL)) {
            FUNDAPP_BANK_LIST_AGREEMENT_URL = getValueByKey("FUNDAPP_BANK_LIST_AGREEMENT_URL");
        }
        return FUNDAPP_BANK_LIST_AGREEMENT_URL;
    }

    /**
     * Independent of the AGREEMENT key above.
     */
    public String getFUNDAPP_BANK_LIST_USABLE_URL() {
        if(TextUtils.isEmpty(FUNDAPP_BANK_LIST_USABLE_URL)) {
            FUNDAPP_BANK_LIST_USABLE_URL = getValueByKey("FUNDAPP_BANK_LIST_USABLE_URL");
        }
        return FUNDAPP_BANK_LIST_USABLE_URL;
    }

    /**
     * Returned as stored; nothing in this class checks its format.
     */
    public String getFUNDAPP_MODIFY_PHONE() {
        if(TextUtils.isEmpty(FUNDAPP_MODIFY_PHONE)) {
            FUNDAPP_MODIFY_PHONE = getValueByKey("FUNDAPP_MODIFY_PHONE");
        }
        return FUNDAPP_MODIFY_PHONE;
    }

    /**
     * "WEBSIT" is the literal spelling of the key.
     */
    public String getFUNDAPP_WEBSIT_BASEURL() {
        if(TextUtils.isEmpty(FUNDAPP_WEBSIT_BASEURL)) {
            FUNDAPP_WEBSIT_BASEURL = getValueByKey("FUNDAPP_WEBSIT_BASEURL");
        }
        return FUNDAPP_WEBSIT_BASEURL;
    }

    /**
     * Separate from the other FUND_ BASEURL keys; none falls back to another.
     */
    public String getFUND_APPSERVER_BASEURL() {
        if(TextUtils.isEmpty(FUND_APPSERVER_BASEURL)) {
            FUND_APPSERVER_BASEURL = getValueByKey("FUND_APPSERVER_BASEURL");
        }
        return FUND_APPSERVER_BASEURL;
    }

    /**
     * The VERSION value below is looked up apart from this one.
     */
    public String getFUND_CITY_PROVINCE() {
        if(TextUtils.isEmpty(FUND_CITY_PROVINCE)) {
            FUND_CITY_PROVINCE = getValueByKey("FUND_CITY_PROVINCE");
        }
        return FUND_CITY_PROVINCE;
    }

    /**
     * A version stored as a JSON number comes back as its text, for example 3 as "3", because
     * optString converts it.
     */
    public String getFUND_CITY_PROVINCE_VERSION() {
        if(TextUtils.isEmpty(FUND_CITY_PROVINCE_VERSION)) {
            FUND_CITY_PROVINCE_VERSION = getValueByKey("FUND_CITY_PROVINCE_VERSION");
        }
        return FUND_CITY_PROVINCE_VERSION;
    }

    /**
     * One of several FUND_ base values; each resolves and caches on its own.
     */
    public String getFUND_DZHJJAPI_BASEURL() {
        if(TextUtils.isEmpty(FUND_DZHJJAPI_BASEURL)) {
            FUND_DZHJJAPI_BASEURL = getValueByKey("FUND_DZHJJAPI_BASEURL");
        }
        return FUND_DZHJJAPI_BASEURL;
    }

    /**
     * Plain lookup of "FUND_HSWEBSRV_BASEURL".
     */
    public String getFUND_HSWEBSRV_BASEURL() {
        if(TextUtils.isEmpty(FUND_HSWEBSRV_BASEURL)) {
            FUND_HSWEBSRV_BASEURL = getValueByKey("FUND_HSWEBSRV_BASEURL");
        }
        return FUND_HSWEBSRV_BASEURL;
    }

    /**
     * Has its own key; not derived from FUND_SEARCH_BASE_URL or the others.
     */
    public String getFUND_INFO_BASE_URL() {
        if(TextUtils.isEmpty(FUND_INFO_BASE_URL)) {
            FUND_INFO_BASE_URL = getValueByKey("FUND_INFO_BASE_URL");
        }
        return FUND_INFO_BASE_URL;
    }

    /**
     * Empty results are retried on each call until a value is found.
     */
    public String getFUND_LOGSERVER_BASEURL() {
        if(TextUtils.isEmpty(FUND_LOGSERVER_BASEURL)) {
            FUND_LOGSERVER_BASEURL = getValueByKey("FUND_LOGSERVER_BASEURL");
        }
        return FUND_LOGSERVER_BASEURL;
    }

    /**
     * The SSJMSF key below is a separate lookup.
     */
    public String getFUND_OPEN_ACCOUNT_BASE_URL() {
        if(TextUtils.isEmpty(FUND_OPEN_ACCOUNT_BASE_URL)) {
            FUND_OPEN_ACCOUNT_BASE_URL = getValueByKey("FUND_OPEN_ACCOUNT_BASE_URL");
        }
        return FUND_OPEN_ACCOUNT_BASE_URL;
    }

    /**
     * Not built from FUND_OPEN_ACCOUNT_BASE_URL; it is read by its own key.
     */
    public String getFUND_OPEN_ACCOUNT_SSJMSF() {
        if(TextUtils.isEmpty(FUND_OPEN_ACCOUNT_SSJMSF)) {
            FUND_OPEN_ACCOUNT_SSJMSF = getValueByKey("FUND_OPEN_ACCOUNT_SSJMSF");
        }
        return FUND_OPEN_ACCOUNT_SSJMSF;
    }

    /**
     * Single-key lookup with the usual fallback.
     */
    public String getFUND_RANK_LIST_BASE_URL() {
        if(TextUtils.isEmpty(FUND_RANK_LIST_BASE_URL)) {
            FUND_RANK_LIST_BASE_URL = getValueByKey("FUND_RANK_LIST_BASE_URL");
        }
        return FUND_RANK_LIST_BASE_URL;
    }

    /**
     * Returned exactly as configured.
     */
    public String getFUND_RECOMMEND_INFO_URL() {
        if(TextUtils.isEmpty(FUND_RECOMMEND_INFO_URL)) {
            FUND_RECOMMEND_INFO_URL = getValueByKey("FUND_RECOMMEND_INFO_URL");
        }
        return FUND_RECOMMEND_INFO_URL;
    }

    /**
     * Independent of the other fund search or rank keys.
     */
    public String getFUND_SEARCH_BASE_URL() {
        if(TextUtils.isEmpty(FUND_SEARCH_BASE_URL)) {
            FUND_SEARCH_BASE_URL = getValueByKey("FUND_SEARCH_BASE_URL");
        }
        return FUND_SEARCH_BASE_URL;
    }

    /**
     * Cached after the first non-empty result.
     */
    public String getFUND_TRADE_BASE_URL() {
        if(TextUtils.isEmpty(FUND_TRADE_BASE_URL)) {
            FUND_TRADE_BASE_URL = getValueByKey("FUND_TRADE_BASE_URL");
        }
        return FUND_TRADE_BASE_URL;
    }

    /**
     * The FUTURES_ (plural) keys are different strings from the FUTURE_ keys further down.
     */
    public String getFUTURES_BEGINNER_GUIDE() {
        if(TextUtils.isEmpty(FUTURES_BEGINNER_GUIDE)) {
            FUTURES_BEGINNER_GUIDE = getValueByKey("FUTURES_BEGINNER_GUIDE");
        }
        return FUTURES_BEGINNER_GUIDE;
    }

    /**
     * Same lazy check-and-fill.
     */
    public String getFUTURES_CLASSROOM() {
        if(TextUtils.isEmpty(FUTURES_CLASSROOM)) {
            FUTURES_CLASSROOM = getValueByKey("FUTURES_CLASSROOM");
        }
        return FUTURES_CLASSROOM;
    }

    /**
     * 获取期货著名老师直播
     */
    public String getFUTURES_FAMOUS_TEACHER_DIRECT_VIDEO() {
        // Lazy fill of this one key; its value is whatever string the JSON stores.
        if(TextUtils.isEmpty(FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO)) {
            FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO = getValueByKey("FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO");
        }
        return FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO;
    }

    /**
     * Reads "FUTURES_MONITORING_CENTER" with no further processing.
     */
    public String getFUTURES_MONITORING_CENTER() {
        if(TextUtils.isEmpty(FUTURES_MONITORING_CENTER)) {
            FUTURES_MONITORING_CENTER = getValueByKey("FUTURES_MONITORING_CENTER");
        }
        return FUTURES_MONITORING_CENTER;
    }

    /**
     * Not combined with any other base value here.
     */
    public String getFUTURES_SIMULATION_BASE_URL() {
        if(TextUtils.isEmpty(FUTURES_SIMULATION_BASE_URL)) {
            FUTURES_SIMULATION_BASE_URL = getValueByKey("FUTURES_SIMULATION_BASE_URL");
        }
        return FUTURES_SIMULATION_BASE_URL;
    }

    /**
     * The FUTURES_TRADE_ keys (ELECTRONIC_RISK, MARGIN, RULE and TIME) are four separate lookups.
     */
    public String getFUTURES_TRADE_ELECTRONIC_RISK() {
        if(TextUtils.isEmpty(FUTURES_TRADE_ELECTRONIC_RISK)) {
            FUTURES_TRADE_ELECTRONIC_RISK = getValueByKey("FUTURES_TRADE_ELECTRONIC_RISK");
        }
        return FUTURES_TRADE_ELECTRONIC_RISK;
    }

    /**
     * Independent of the other FUTURES_TRADE_ values.
     */
    public String getFUTURES_TRADE_MARGIN() {
        if(TextUtils.isEmpty(FUTURES_TRADE_MARGIN)) {
            FUTURES_TRADE_MARGIN = getValueByKey("FUTURES_TRADE_MARGIN");
        }
        return FUTURES_TRADE_MARGIN;
    }

    /**
     * Resolved on its own, with the assets fallback applied per key.
     */
    public String getFUTURES_TRADE_RULE() {
        if(TextUtils.isEmpty(FUTURES_TRADE_RULE)) {
            FUTURES_TRADE_RULE = getValueByKey("FUTURES_TRADE_RULE");
        }
        return FUTURES_TRADE_RULE;
    }

    /**
     * Returns text. Any time format inside it is left for callers to interpret.
     */
    public String getFUTURES_TRADE_TIME() {
        if(TextUtils.isEmpty(FUTURES_TRADE_TIME)) {
            FUTURES_TRADE_TIME = getValueByKey("FUTURES_TRADE_TIME");
        }
        return FUTURES_TRADE_TIME;
    }

    /**
     * The FUTURE_CLOUD_ keys are each resolved and cached separately.
     */
    public String getFUTURE_CLOUD_INTRODUCE_URL() {
        if(TextUtils.isEmpty(FUTURE_CLOUD_INTRODUCE_URL)) {
            FUTURE_CLOUD_INTRODUCE_URL = getValueByKey("FUTURE_CLOUD_INTRODUCE_URL");
        }
        return FUTURE_CLOUD_INTRODUCE_URL;
    }

    /**
     * Single-key lookup with no derived value.
     */
    public String getFUTURE_CLOUD_OPEN_SAVE() {
        if(TextUtils.isEmpty(FUTURE_CLOUD_OPEN_SAVE)) {
            FUTURE_CLOUD_OPEN_SAVE = getValueByKey("FUTURE_CLOUD_OPEN_SAVE");
        }
        return FUTURE_CLOUD_OPEN_SAVE;
    }

    /**
     * Independent of the INTRODUCE and OPEN_SAVE keys.
     */
    public String getFUTURE_CLOUD_RISK_TIP_URL() {
        if(TextUtils.isEmpty(FUTURE_CLOUD_RISK_TIP_URL)) {
            FUTURE_CLOUD_RISK_TIP_URL = getValueByKey("FUTURE_CLOUD_RISK_TIP_URL");
        }
        return FUTURE_CLOUD_RISK_TIP_URL;
    }

    /**
     * Returned as configured, without appending any code or path.
     */
    public String getFUTURE_COMM_BASE_F10_URL() {
        if(TextUtils.isEmpty(FUTURE_COMM_BASE_F10_URL)) {
            FUTURE_COMM_BASE_F10_URL = getValueByKey("FUTURE_COMM_BASE_F10_URL");
        }
        return FUTURE_COMM_BASE_F10_URL;
    }

    /**
     * Like every getter, this one returns the configured text and does not fetch or parse anything
     * it names.
     */
    public String getFUTURE_CONFIG_URL() {
        if(TextUtils.isEmpty(FUTURE_CONFIG_URL)) {
            FUTURE_CONFIG_URL = getValueByKey("FUTURE_CONFIG_URL");
        }
        return FUTURE_CONFIG_URL;
    }

    /**
     * Plain lookup of "FUTURE_HOT_NEWS_DEFAULT_URL".
     */
    public String getFUTURE_HOT_NEWS_DEFAULT_URL() {
        if(TextUtils.isEmpty(FUTURE_HOT_NEWS_DEFAULT_URL)) {
            FUTURE_HOT_NEWS_DEFAULT_URL = getValueByKey("FUTURE_HOT_NEWS_DEFAULT_URL");
        }
        return FUTURE_HOT_NEWS_DEFAULT_URL;
    }

    /**
     * Last FUTURE_ getter in this block; same caching rule.
     */
    public String getFUTURE_MINUTE_BANK_URL() {
        if(TextUtils.isEmpty(FUTURE_MINUTE_BANK_URL)) {
            FUTURE_MINUTE_BANK_URL = getValueByKey("FUTURE_MINUTE_BANK_URL");
        }
        return FUTURE_MINUTE_BANK_URL;
    }
    /**
     * Fields for the H through L getters below. The explicit "= null" on many of them matches
     * Java's default and does not change the lazy fill.
     */
    private String HUI_SOU_SEARCH_URL;
    private String LIVEBAR_CONFIG_URL;
    /**
     * Starting at null or at "" makes no difference, since isEmpty covers both before the first
     * lookup.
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
     * The HUIXIN_ getters read one key each; none is assembled from another.
     */
    public String getHUIXIN_LIVE_CONFIG() {
        if (TextUtils.isEmpty(this.HUIXIN_LIVE_CONFIG)) {
            this.HUIXIN_LIVE_CONFIG = getValueByKey("HUIXIN_LIVE_CONFIG");
        }
        return this.HUIXIN_LIVE_CONFIG;
    }

    /**
     * Returned unchanged; nothing here builds a full address from it.
     */
    public String getHUIXIN_LIVE_SHARE_DOMAIN() {
        if (TextUtils.isEmpty(this.HUIXIN_LIVE_SHARE_DOMAIN)) {
            this.HUIXIN_LIVE_SHARE_DOMAIN = getValueByKey("HUIXIN_LIVE_SHARE_DOMAIN");
        }
        return this.HUIXIN_LIVE_SHARE_DOMAIN;
    }

    /**
     * Single-key lookup with the per-key assets fallback.
     */
    public String getHUIXIN_LIVE_TAG() {
        if (TextUtils.isEmpty(this.HUIXIN_LIVE_TAG)) {
            this.HUIXIN_LIVE_TAG = getValueByKey("HUIXIN_LIVE_TAG");
        }
        return this.HUIXIN_LIVE_TAG;
    }

    /**
     * If the key held a nested JSON array, optString would return the array's JSON text.
     */
    public String getHUIXIN_MODULE_LIST() {
        if (TextUtils.isEmpty(this.HUIXIN_MODULE_LIST)) {
            this.HUIXIN_MODULE_LIST = getValueByKey("HUIXIN_MODULE_LIST");
        }
        return this.HUIXIN_MODULE_LIST;
    }

    /**
     * Cached once non-empty; until then every call repeats the lookup.
     */
    public String getHUIXIN_PHOTO_LIST() {
        if (TextUtils.isEmpty(this.HUIXIN_PHOTO_LIST)) {
            this.HUIXIN_PHOTO_LIST = getValueByKey("HUIXIN_PHOTO_LIST");
        }
        return this.HUIXIN_PHOTO_LIST;
    }

    /**
     * Independent of the PHOTO and MODULE lists around it.
     */
    public String getHUIXIN_PROP_LIST() {
        if (TextUtils.isEmpty(this.HUIXIN_PROP_LIST)) {
            this.HUIXIN_PROP_LIST = getValueByKey("HUIXIN_PROP_LIST");
        }
        return this.HUIXIN_PROP_LIST;
    }

    /**
     * Plain lookup of "HUIXIN_REC_URL".
     */
    public String getHUIXIN_REC_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_REC_URL)) {
            this.HUIXIN_REC_URL = getValueByKey("HUIXIN_REC_URL");
        }
        return this.HUIXIN_REC_URL;
    }

    /**
     * No path is appended; callers add their own.
     */
    public String getHUIXIN_SCREEN_SHOT_BASE_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_SCREEN_SHOT_BASE_URL)) {
            this.HUIXIN_SCREEN_SHOT_BASE_URL = getValueByKey("HUIXIN_SCREEN_SHOT_BASE_URL");
        }
        return this.HUIXIN_SCREEN_SHOT_BASE_URL;
    }

    /**
     * The _NEW variant below is a different key with its own cache, and neither falls back to the
     * other.
     */
    public String getHUIXIN_SEARCH_BASE_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_SEARCH_BASE_URL)) {
            this.HUIXIN_SEARCH_BASE_URL = getValueByKey("HUIXIN_SEARCH_BASE_URL");
        }
        return this.HUIXIN_SEARCH_BASE_URL;
    }

    /**
     * Resolved on its own. An empty value here does not fall back to HUIXIN_SEARCH_BASE_URL.
     */
    public String getHUIXIN_SEARCH_BASE_URL_NEW() {
        if (TextUtils.isEmpty(this.HUIXIN_SEARCH_BASE_URL_NEW)) {
            this.HUIXIN_SEARCH_BASE_URL_NEW = getValueByKey("HUIXIN_SEARCH_BASE_URL_NEW");
        }
        return this.HUIXIN_SEARCH_BASE_URL_NEW;
    }

    /**
     * Whatever text the key stores is returned as-is.
     */
    public String getHUIXIN_SYSTEM_USER() {
        if (TextUtils.isEmpty(this.HUIXIN_SYSTEM_USER)) {
            this.HUIXIN_SYSTEM_USER = getValueByKey("HUIXIN_SYSTEM_USER");
        }
        return this.HUIXIN_SYSTEM_USER;
    }

    /**
     * Same lazy fill as its neighbours.
     */
    public String getHUIXIN_ZH_URL() {
        if (TextUtils.isEmpty(this.HUIXIN_ZH_URL)) {
            this.HUIXIN_ZH_URL = getValueByKey("HUIXIN_ZH_URL");
        }
        return this.HUIXIN_ZH_URL;
    }

    /**
     * "HUI_SOU" with an underscore is the literal key, distinct from the RICHSEARCH_HUISOU_ keys.
     */
    public String getHUI_SOU_SEARCH_URL() {
        if (TextUtils.isEmpty(this.HUI_SOU_SEARCH_URL)) {
            this.HUI_SOU_SEARCH_URL = getValueByKey("HUI_SOU_SEARCH_URL");
        }
        return this.HUI_SOU_SEARCH_URL;
    }

    /**
     * Independent of the HUIXIN_LIVE_ keys above.
     */
    public String getHUI_ZHI_BO_URL() {
        if (TextUtils.isEmpty(this.HUI_ZHI_BO_URL)) {
            this.HUI_ZHI_BO_URL = getValueByKey("HUI_ZHI_BO_URL");
        }
        return this.HUI_ZHI_BO_URL;
    }

    /**
     * The three HX_DING_ keys (APP, SMS and VIP) are looked up separately.
     */
    public String getHX_DING_APP_BUY_URL() {
        if (TextUtils.isEmpty(this.HX_DING_APP_BUY_URL)) {
            this.HX_DING_APP_BUY_URL = getValueByKey("HX_DING_APP_BUY_URL");
        }
        return this.HX_DING_APP_BUY_URL;
    }

    /**
     * Not derived from the APP or VIP variants.
     */
    public String getHX_DING_SMS_BUY_URL() {
        if (TextUtils.isEmpty(this.HX_DING_SMS_BUY_URL)) {
            this.HX_DING_SMS_BUY_URL = getValueByKey("HX_DING_SMS_BUY_URL");
        }
        return this.HX_DING_SMS_BUY_URL;
    }

    /**
     * Cached separately from the other HX_DING_ values.
     */
    public String getHX_DING_VIP_BUY_URL() {
        if (TextUtils.isEmpty(this.HX_DING_VIP_BUY_URL)) {
            this.HX_DING_VIP_BUY_URL = getValueByKey("HX_DING_VIP_BUY_URL");
        }
        return this.HX_DING_VIP_BUY_URL;
    }

    /**
     * Single-key lookup; "STATIS" is spelled exactly as in the JSON key.
     */
    public String getHX_GROUP_SETTING_STATIS_CONFIG_URL() {
        if (TextUtils.isEmpty(this.HX_GROUP_SETTING_STATIS_CONFIG_URL)) {
            this.HX_GROUP_SETTING_STATIS_CONFIG_URL = getValueByKey("HX_GROUP_SETTING_STATIS_CONFIG_URL");
        }
        return this.HX_GROUP_SETTING_STATIS_CONFIG_URL;
    }

    /**
     * Returned as configured.
     */
    public String getHX_INDUSTRY_BASE_URL() {
        if (TextUtils.isEmpty(this.HX_INDUSTRY_BASE_URL)) {
            this.HX_INDUSTRY_BASE_URL = getValueByKey("HX_INDUSTRY_BASE_URL");
        }
        return this.HX_INDUSTRY_BASE_URL;
    }

    /**
     * Independent of the MENU_CONFIG and URL_ME_MENU keys.
     */
    public String getHX_MORE_MENU_GROUP_CONFIG_URL() {
        if (TextUtils.isEmpty(this.HX_MORE_MENU_GROUP_CONFIG_URL)) {
            this.HX_MORE_MENU_GROUP_CONFIG_URL = getValueByKey("HX_MORE_MENU_GROUP_CONFIG_URL");
        }
        return this.HX_MORE_MENU_GROUP_CONFIG_URL;
    }

    /**
     * The TEAM_COMMENT and TEAM_PRIORITY keys are resolved independently.
     */
    public String getHX_TEAM_COMMENT_URL() {
        if (TextUtils.isEmpty(this.HX_TEAM_COMMENT_URL)) {
            this.HX_TEAM_COMMENT_URL = getValueByKey("HX_TEAM_COMMENT_URL");
        }
        return this.HX_TEAM_COMMENT_URL;
    }

    /**
     * Same check-and-fill with the per-key fallback.
     */
    public String getHX_TEAM_PRIORITY_URL() {
        if (TextUtils.isEmpty(this.HX_TEAM_PRIORITY_URL)) {
            this.HX_TEAM_PRIORITY_URL = getValueByKey("HX_TEAM_PRIORITY_URL");
        }
        return this.HX_TEAM_PRIORITY_URL;
    }

    /**
     * Separate from HYQ_WEB_BASE_URL; neither is built from the other.
     */
    public String getHYQ_PC_PUBLISH_INTRO() {
        if (TextUtils.isEmpty(this.HYQ_PC_PUBLISH_INTRO)) {
            this.HYQ_PC_PUBLISH_INTRO = getValueByKey("HYQ_PC_PUBLISH_INTRO");
        }
        return this.HYQ_PC_PUBLISH_INTRO;
    }

    /**
     * Not joined with any path here.
     */
    public String getHYQ_WEB_BASE_URL() {
        if (TextUtils.isEmpty(this.HYQ_WEB_BASE_URL)) {
            this.HYQ_WEB_BASE_URL = getValueByKey("HYQ_WEB_BASE_URL");
        }
        return this.HYQ_WEB_BASE_URL;
    }

    /**
     * Named getHttpUrl, but the key looked up is "dzhHttpUrl". Renaming the method alone does not
     * change which JSON entry is read.
     */
    public String getHttpUrl() {
        if (TextUtils.isEmpty(this.dzhHttpUrl)) {
            this.dzhHttpUrl = getValueByKey("dzhHttpUrl");
        }
        return this.dzhHttpUrl;
    }

    /**
     * The key starts in lowercase, "huaweiChannelReport", as the field does.
     */
    public String getHuaweiChannelReport() {
        if (TextUtils.isEmpty(this.huaweiChannelReport)) {
            this.huaweiChannelReport = getValueByKey("huaweiChannelReport");
        }
        return this.huaweiChannelReport;
    }

    /**
     * Single-key lookup; an empty answer is retried on later calls.
     */
    public String getIA_VIDEO_URL() {
        if (TextUtils.isEmpty(this.IA_VIDEO_URL)) {
            this.IA_VIDEO_URL = getValueByKey("IA_VIDEO_URL");
        }
        return this.IA_VIDEO_URL;
    }

    /**
     * "ILVB" is part of the literal key.
     */
    public String getILVB_CHAT_LIST_USER_PAGE() {
        if (TextUtils.isEmpty(this.ILVB_CHAT_LIST_USER_PAGE)) {
            this.ILVB_CHAT_LIST_USER_PAGE = getValueByKey("ILVB_CHAT_LIST_USER_PAGE");
        }
        return this.ILVB_CHAT_LIST_USER_PAGE;
    }

    /**
     * Separate from IM_FILE_UP_LOAD_URL and STOCK_IMAGE_UPLOAD_URL, which have their own keys.
     */
    public String getIMG_UPLOAD_URL() {
        if (TextUtils.isEmpty(this.IMG_UPLOAD_URL)) {
            this.IMG_UPLOAD_URL = getValueByKey("IMG_UPLOAD_URL");
        }
        return this.IMG_UPLOAD_URL;
    }

    /**
     * The key splits "UP_LOAD" with an underscore, and the JSON must match.
     */
    public String getIM_FILE_UP_LOAD_URL() {
        if (TextUtils.isEmpty(this.IM_FILE_UP_LOAD_URL)) {
            this.IM_FILE_UP_LOAD_URL = getValueByKey("IM_FILE_UP_LOAD_URL");
        }
        return this.IM_FILE_UP_LOAD_URL;
    }

    /**
     * The INDEX_ keys are looked up one by one.
     */
    public String getINDEX_GU_ZHI() {
        if (TextUtils.isEmpty(this.INDEX_GU_ZHI)) {
            this.INDEX_GU_ZHI = getValueByKey("INDEX_GU_ZHI");
        }
        return this.INDEX_GU_ZHI;
    }

    /**
     * Independent of INDEX_GU_ZHI.
     */
    public String getINDEX_SHI_CHANG_FENG_GE() {
        if (TextUtils.isEmpty(this.INDEX_SHI_CHANG_FENG_GE)) {
            this.INDEX_SHI_CHANG_FENG_GE = getValueByKey("INDEX_SHI_CHANG_FENG_GE");
        }
        return this.INDEX_SHI_CHANG_FENG_GE;
    }

    /**
     * The three INSURE_ keys are separate lookups with separate caches.
     */
    public String getINSURE_LIVE_VIDEO_URL() {
        if (TextUtils.isEmpty(this.INSURE_LIVE_VIDEO_URL)) {
            this.INSURE_LIVE_VIDEO_URL = getValueByKey("INSURE_LIVE_VIDEO_URL");
        }
        return this.INSURE_LIVE_VIDEO_URL;
    }

    /**
     * Returned unchanged.
     */
    public String getINSURE_MAIN_NEWS_URL() {
        if (TextUtils.isEmpty(this.INSURE_MAIN_NEWS_URL)) {
            this.INSURE_MAIN_NEWS_URL = getValueByKey("INSURE_MAIN_NEWS_URL");
        }
        return this.INSURE_MAIN_NEWS_URL;
    }

    /**
     * Not derived from the LIVE or NEWS variants.
     */
    public String getINSURE_MAIN_VIDEO_URL() {
        if (TextUtils.isEmpty(this.INSURE_MAIN_VIDEO_URL)) {
            this.INSURE_MAIN_VIDEO_URL = getValueByKey("INSURE_MAIN_VIDEO_URL");
        }
        return this.INSURE_MAIN_VIDEO_URL;
    }

    /**
     * Reads "INVESTMENTLEVEL_CONFIG_URL" with no space or underscore inside the first word.
     */
    public String getINVESTMENTLEVEL_CONFIG_URL() {
        if (TextUtils.isEmpty(this.INVESTMENTLEVEL_CONFIG_URL)) {
            this.INVESTMENTLEVEL_CONFIG_URL = getValueByKey("INVESTMENTLEVEL_CONFIG_URL");
        }
        return this.INVESTMENTLEVEL_CONFIG_URL;
    }

    /**
     * Single-key lookup like the rest.
     */
    public String getINVITE_CARD_BUY_URL() {
        if (TextUtils.isEmpty(this.INVITE_CARD_BUY_URL)) {
            this.INVITE_CARD_BUY_URL = getValueByKey("INVITE_CARD_BUY_URL");
        }
        return this.INVITE_CARD_BUY_URL;
    }

    /**
     * The idou keys start in lowercase; each of the four getters reads its own.
     */
    public String getIdouInfoUrl() {
        if (TextUtils.isEmpty(this.idouInfoUrl)) {
            this.idouInfoUrl = getValueByKey("idouInfoUrl");
        }
        return this.idouInfoUrl;
    }

    /**
     * Independent of idouInfoUrl, even though the names overlap.
     */
    public String getIdouJXInfoUrl() {
        if (TextUtils.isEmpty(this.idouJXInfoUrl)) {
            this.idouJXInfoUrl = getValueByKey("idouJXInfoUrl");
        }
        return this.idouJXInfoUrl;
    }

    /**
     * Cached once non-empty.
     */
    public String getIdouPrivacyPolicyUrl() {
        if (TextUtils.isEmpty(this.idouPrivacyPolicyUrl)) {
            this.idouPrivacyPolicyUrl = getValueByKey("idouPrivacyPolicyUrl");
        }
        return this.idouPrivacyPolicyUrl;
    }

    /**
     * Same lazy fill with the per-key assets fallback.
     */
    public String getIdouUserProtocolUrl() {
        if (TextUtils.isEmpty(this.idouUserProtocolUrl)) {
            this.idouUserProtocolUrl = getValueByKey("idouUserProtocolUrl");
        }
        return this.idouUserProtocolUrl;
    }

    /**
     * Key "industrialChain", in camel case as stored.
     */
    public String getIndustrialChain() {
        if (TextUtils.isEmpty(this.industrialChain)) {
            this.industrialChain = getValueByKey("industrialChain");
        }
        return this.industrialChain;
    }

    /**
     * Plain lookup of "infoUrl".
     */
    public String getInfoUrl() {
        if (TextUtils.isEmpty(this.infoUrl)) {
            this.infoUrl = getValueByKey("infoUrl");
        }
        return this.infoUrl;
    }

    /**
     * The three intelligent keys are separate; case inside the key, as in "GGT", must match.
     */
    public String getIntelligentGGT() {
        if (TextUtils.isEmpty(this.intelligentGGT)) {
            this.intelligentGGT = getValueByKey("intelligentGGT");
        }
        return this.intelligentGGT;
    }

    /**
     * Independent of intelligentGGT and intelligentZtts.
     */
    public String getIntelligentLhb() {
        if (TextUtils.isEmpty(this.intelligentLhb)) {
            this.intelligentLhb = getValueByKey("intelligentLhb");
        }
        return this.intelligentLhb;
    }

    /**
     * Same check-and-fill.
     */
    public String getIntelligentZtts() {
        if (TextUtils.isEmpty(this.intelligentZtts)) {
            this.intelligentZtts = getValueByKey("intelligentZtts");
        }
        return this.intelligentZtts;
    }

    /**
     * Returned as stored.
     */
    public String getJHZB_INFO() {
        if (TextUtils.isEmpty(this.JHZB_INFO)) {
            this.JHZB_INFO = getValueByKey("JHZB_INFO");
        }
        return this.JHZB_INFO;
    }

    /**
     * Single-key lookup.
     */
    public String getJING_ZHENG_URL() {
        if (TextUtils.isEmpty(this.JING_ZHENG_URL)) {
            this.JING_ZHENG_URL = getValueByKey("JING_ZHENG_URL");
        }
        return this.JING_ZHENG_URL;
    }

    /**
     * Cached after the first non-empty answer.
     */
    public String getJJXT_URL() {
        if (TextUtils.isEmpty(this.JJXT_URL)) {
            this.JJXT_URL = getValueByKey("JJXT_URL");
        }
        return this.JJXT_URL;
    }

    /**
     * The KLINE_ keys (DATA, INFO, REQUEST_SEGMENT, URL_CONFIG and the others) are each resolved
     * separately.
     */
    public String getKLINE_DATA_URL() {
        if (TextUtils.isEmpty(this.KLINE_DATA_URL)) {
            this.KLINE_DATA_URL = getValueByKey("KLINE_DATA_URL");
        }
        return this.KLINE_DATA_URL;
    }

    /**
     * Independent of KLINE_DATA_URL.
     */
    public String getKLINE_INFO_URL() {
        if (TextUtils.isEmpty(this.KLINE_INFO_URL)) {
            this.KLINE_INFO_URL = getValueByKey("KLINE_INFO_URL");
        }
        return this.KLINE_INFO_URL;
    }

    /**
     * If the JSON stores a number here, the getter returns its text form, since optString converts
     * it.
     */
    public String getKLINE_REQUEST_SEGMENT() {
        if (TextUtils.isEmpty(this.KLINE_REQUEST_SEGMENT)) {
            this.KLINE_REQUEST_SEGMENT = getValueByKey("KLINE_REQUEST_SEGMENT");
        }
        return this.KLINE_REQUEST_SEGMENT;
    }

    /**
     * The _FUND variant below does not fall back to this value, nor this one to it.
     */
    public String getKLINE_URL_CONFIG() {
        if (TextUtils.isEmpty(this.KLINE_URL_CONFIG)) {
            this.KLINE_URL_CONFIG = getValueByKey("KLINE_URL_CONFIG");
        }
        return this.KLINE_URL_CONFIG;
    }

    /**
     * Separate key and cache from KLINE_URL_CONFIG.
     */
    public String getKLINE_URL_CONFIG_FUND() {
        if (TextUtils.isEmpty(this.KLINE_URL_CONFIG_FUND)) {
            this.KLINE_URL_CONFIG_FUND = getValueByKey("KLINE_URL_CONFIG_FUND");
        }
        return this.KLINE_URL_CONFIG_FUND;
    }

    /**
     * Plain lookup of "KLINE_VIP_JH_CP_URL".
     */
    public String getKLINE_VIP_JH_CP_URL() {
        if (TextUtils.isEmpty(this.KLINE_VIP_JH_CP_URL)) {
            this.KLINE_VIP_JH_CP_URL = getValueByKey("KLINE_VIP_JH_CP_URL");
        }
        return this.KLINE_VIP_JH_CP_URL;
    }

    /**
     * Returned without joining any code to it.
     */
    public String getKZZ_F10_BASE_URL() {
        if (TextUtils.isEmpty(this.KZZ_F10_BASE_URL)) {
            this.KZZ_F10_BASE_URL = getValueByKey("KZZ_F10_BASE_URL");
        }
        return this.KZZ_F10_BASE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getLANDSCAPE_PAINT_LINE_INFO() {
        if (TextUtils.isEmpty(this.LANDSCAPE_PAINT_LINE_INFO)) {
            this.LANDSCAPE_PAINT_LINE_INFO = getValueByKey("LANDSCAPE_PAINT_LINE_INFO");
        }
        return this.LANDSCAPE_PAINT_LINE_INFO;
    }

    /**
     * The two LHB_ getters read unrelated keys.
     */
    public String getLHB_DIVISION_BUSINESS_URL() {
        if (TextUtils.isEmpty(this.LHB_DIVISION_BUSINESS_URL)) {
            this.LHB_DIVISION_BUSINESS_URL = getValueByKey("LHB_DIVISION_BUSINESS_URL");
        }
        return this.LHB_DIVISION_BUSINESS_URL;
    }

    /**
     * Independent of LHB_DIVISION_BUSINESS_URL.
     */
    public String getLHB_FOLLOW_URL() {
        if (TextUtils.isEmpty(this.LHB_FOLLOW_URL)) {
            this.LHB_FOLLOW_URL = getValueByKey("LHB_FOLLOW_URL");
        }
        return this.LHB_FOLLOW_URL;
    }

    /**
     * "PRASE" is the literal spelling of the key.
     */
    public String getLINK_CARD_PRASE() {
        if (TextUtils.isEmpty(this.LINK_CARD_PRASE)) {
            this.LINK_CARD_PRASE = getValueByKey("LINK_CARD_PRASE");
        }
        return this.LINK_CARD_PRASE;
    }

    /**
     * The LIVEBAR_ keys are looked up separately.
     */
    public String getLIVEBAR_CONFIG_URL() {
        if (TextUtils.isEmpty(this.LIVEBAR_CONFIG_URL)) {
            this.LIVEBAR_CONFIG_URL = getValueByKey("LIVEBAR_CONFIG_URL");
        }
        return this.LIVEBAR_CONFIG_URL;
    }

    /**
     * Same lazy fill.
     */
    public String getLIVEBAR_WOYAOBO_URL() {
        if (TextUtils.isEmpty(this.LIVEBAR_WOYAOBO_URL)) {
            this.LIVEBAR_WOYAOBO_URL = getValueByKey("LIVEBAR_WOYAOBO_URL");
        }
        return this.LIVEBAR_WOYAOBO_URL;
    }

    /**
     * The LIVEPOL_ keys (AC, ASK, QUERY and BUY_TRAFFIC) are four independent lookups.
     */
    public String getLIVEPOL_AC_URL() {
        if (TextUtils.isEmpty(this.LIVEPOL_AC_URL)) {
            this.LIVEPOL_AC_URL = getValueByKey("LIVEPOL_AC_URL");
        }
        return this.LIVEPOL_AC_URL;
    }

    private String MOOD_LIST;   //加载心情列表

    private String LIVE_COIN_URL;   //直播金币
    private String LIVE_VIP_URL;   //直播的VIP用户

    private String LIVEPOL_ASK_URL;   //直播投票URL
    private String LIVEPOL_QUERY_URL;   //直播查询URL
    private String LIVEPOL_BUY_TRAFFIC_URL;   //直播购买流量URL

    private String LIVE_REPLY_COVERS;   //直播评论头像

    private String LIVE_TRAIL_URL;  //直播导语跳转URL


    //投顾pk
    private String LOCK_STOCK_INFO;
    /**
     * The fields below back the L through P getters that follow, each matched by the key literal
     * in its getter.
     */
    private String MIN_INFO_URL;
    private String LOGIN_USER_RULES;
    private String LOGIN_USER_RULES_HX;
    private String MIN_BOTTOM_FUND_BASE_URL;
    private String MY_FAVORITE_ADD_BASE;
    private String MY_FAVORITE_DEL_BASE;
    private String MY_FAVORITE_CHECK_BASE;
    private String MY_FAVORITE_LIST_BASE;

    /**
     * The PLATE_ fields, START and END included, are filled independently of one another.
     */
    private String PLATE_F10_BASE_URL;
    private String PLATE_LINK_F10_URL_START;
    private String PLATE_LINK_F10_URL_END;
    private String PLATE_JDYD_MORE;   //板块异动跳转更多URL

    private String MY_CUSTOMER_URL;   //我的客户
    private String PHONE_VERIFY_URL;   //手机验证
    private String PHONE_VERIFY_CHANGE;   //手机验证换一个
    private String PHONE_VERIFY_REMAIN;   //手机验证剩余次数
    private String MY_STOCKS_URL_PREFIX;   //自选股前缀
    private String MENU_CONFIG;   //左侧菜单
    private String MENU_MARKET_CONFIG;   //左侧菜单行情布局调整专用
    private String MARKET_KAIHU_URL;
    private String MARKET_LIST_URL;   //行情钻取列表URL
    private String MIN_BUY_FUND;   //开通更多模拟实盘
    private String PARAM_SHOP;   //股票+
    private String MIN_STOCK_TUPU;   //概念汇
    private String MOOD_MODIFY_URL;   //修改心情
    private String LIVE_YG_DETAIL_URL; // 直播阳光详情信息
    private String LOG_UPLOAD_URL; // 上传日志
    private String PERSONAL_HOME_COMMENT; //个人主页
    private String NEW_URL_LEFT_MENU; //客户经理 左侧菜单URL


    private String MIN_HK_STOCK_TUPU;   //【港股通】

    private String LIVE_START_REAL_PERSON; //直播

    private String LIVE_COIN_CHARGE;   //直播金币充值 URL

    private String LIVE_COIN_CHARGE_SUCCESS;   //直播金币充值成功跳转URL

    private String OPEN_ACCOUNT_STREET_TAB_URL;   //开户街

    private String MOCK_TRADING_URL;   //模拟交易

    private String OSSZHONGHANG_URL;

    private String LIVE_LIANMAI_REPORT; //直播研报

    private String PERSONAL_INFORMATION_URL; //个人信息

    private String NFT_Service; //NFT服务 NFT_Service

    private String NFT_MorePageUrl; //NFT更多 NFT_MorePageUrl

    private String NFT_GRZY_MorePageUrl; //NFT个人资源更多 NFT_GRZY_MorePageUrl

    private String OPEN_ACCOUNT_STREET_URL;   //开户街

    private String OPENACCOUNT_RECOMMEND;   //开户推荐

    private String OPENACCOUNT_FILTER_RESULT;    //开户筛选结果

    private String OPENACCOUNT_FILTER;    //筛选

    private String OPENACCOUNT_SEARCH;    //开户搜索

    private String OPENACCOUNT_GMG_PRIVACY;    //隐私政策

    private String NEWS_DETAIL_RELATED_READ; //阳光专享，相关解读

    private String NEWS_ALARM_DETAIL; //阳光专享，来源与通知详情页

    private String NEWS_COURSE; //阳光专享，新手通知、学习课堂跳转URL

    private String NEWS_COMMENT_URL; //阳光专享，解读详情页发现热图URL


    /**
     * Independent of the other LIVEPOL_ values.
     */
    public String getLIVEPOL_ASK_URL() {
        if (TextUtils.isEmpty(LIVEPOL_ASK_URL)) {
            LIVEPOL_ASK_URL = getValueByKey("LIVEPOL_ASK_URL");
        }
        return LIVEPOL_ASK_URL;
    }

    /**
     * Single-key lookup with the per-key assets fallback.
     */
    public String getLIVEPOL_BUY_TRAFFIC_URL() {
        if (TextUtils.isEmpty(LIVEPOL_BUY_TRAFFIC_URL)) {
            LIVEPOL_BUY_TRAFFIC_URL = getValueByKey("LIVEPOL_BUY_TRAFFIC_URL");
        }
        return LIVEPOL_BUY_TRAFFIC_URL;
    }

    /**
     * Cached once non-empty.
     */
    public String getLIVEPOL_QUERY_URL() {
        if (TextUtils.isEmpty(LIVEPOL_QUERY_URL)) {
            LIVEPOL_QUERY_URL = getValueByKey("LIVEPOL_QUERY_URL");
        }
        return LIVEPOL_QUERY_URL;
    }

    /**
     * The CHARGE_SUCCESS key below is separate from this one.
     */
    public String getLIVE_COIN_CHARGE() {
        if (TextUtils.isEmpty(LIVE_COIN_CHARGE)) {
            LIVE_COIN_CHARGE = getValueByKey("LIVE_COIN_CHARGE");
        }
        return LIVE_COIN_CHARGE;
    }

    /**
     * Not derived from LIVE_COIN_CHARGE.
     */
    public String getLIVE_COIN_CHARGE_SUCCESS() {
        if (TextUtils.isEmpty(LIVE_COIN_CHARGE_SUCCESS)) {
            LIVE_COIN_CHARGE_SUCCESS = getValueByKey("LIVE_COIN_CHARGE_SUCCESS");
        }
        return LIVE_COIN_CHARGE_SUCCESS;
    }

    /**
     * Plain lookup of "LIVE_COIN_URL".
     */
    public String getLIVE_COIN_URL() {
        if (TextUtils.isEmpty(LIVE_COIN_URL)) {
            LIVE_COIN_URL = getValueByKey("LIVE_COIN_URL");
        }
        return LIVE_COIN_URL;
    }

    /**
     * Returned as configured.
     */
    public String getLIVE_LIANMAI_REPORT() {
        if (TextUtils.isEmpty(LIVE_LIANMAI_REPORT)) {
            LIVE_LIANMAI_REPORT = getValueByKey("LIVE_LIANMAI_REPORT");
        }
        return LIVE_LIANMAI_REPORT;
    }

    /**
     * Whatever text the key holds is returned, with no splitting into parts.
     */
    public String getLIVE_REPLY_COVERS() {
        if (TextUtils.isEmpty(LIVE_REPLY_COVERS)) {
            LIVE_REPLY_COVERS = getValueByKey("LIVE_REPLY_COVERS");
        }
        return LIVE_REPLY_COVERS;
    }

    /**
     * Same check-and-fill.
     */
    public String getLIVE_START_REAL_PERSON() {
        if (TextUtils.isEmpty(LIVE_START_REAL_PERSON)) {
            LIVE_START_REAL_PERSON = getValueByKey("LIVE_START_REAL_PERSON");
        }
        return LIVE_START_REAL_PERSON;
    }

    /**
     * Independent of the other LIVE_ keys.
     */
    public String getLIVE_TRAIL_URL() {
        if (TextUtils.isEmpty(LIVE_TRAIL_URL)) {
            LIVE_TRAIL_URL = getValueByKey("LIVE_TRAIL_URL");
        }
        return LIVE_TRAIL_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getLIVE_VIP_URL() {
        if (TextUtils.isEmpty(LIVE_VIP_URL)) {
            LIVE_VIP_URL = getValueByKey("LIVE_VIP_URL");
        }
        return LIVE_VIP_URL;
    }

    /**
     * Returned unchanged.
     */
    public String getLOCK_STOCK_INFO() {
        if (TextUtils.isEmpty(LOCK_STOCK_INFO)) {
            LOCK_STOCK_INFO = getValueByKey("LOCK_STOCK_INFO");
        }
        return LOCK_STOCK_INFO;
    }

    /**
     * The _HX variant below reads a different key.
     */
    public String getLOGIN_USER_RULES() {
        if (TextUtils.isEmpty(LOGIN_USER_RULES)) {
            LOGIN_USER_RULES = getValueByKey("LOGIN_USER_RULES");
        }
        return LOGIN_USER_RULES;
    }

    /**
     * Does not fall back to LOGIN_USER_RULES when empty; only the assets copy is consulted.
     */
    public String getLOGIN_USER_RULES_HX() {
        if (TextUtils.isEmpty(LOGIN_USER_RULES_HX)) {
            LOGIN_USER_RULES_HX = getValueByKey("LOGIN_USER_RULES_HX");
        }
        return LOGIN_USER_RULES_HX;
    }

    /**
     * The method name differs from the key: it reads "LIVE_YG_DETAIL_URL".
     */
    public String getLiveYgDetail() {
        if (TextUtils.isEmpty(LIVE_YG_DETAIL_URL)) {
            LIVE_YG_DETAIL_URL = getValueByKey("LIVE_YG_DETAIL_URL");
        }
        return LIVE_YG_DETAIL_URL;
    }

    /**
     * Reads the key "LOG_UPLOAD_URL" even though the getter is named getLogUpload.
     */
    public String getLogUpload() {
        if (TextUtils.isEmpty(LOG_UPLOAD_URL)) {
            LOG_UPLOAD_URL = getValueByKey("LOG_UPLOAD_URL");
        }
        return LOG_UPLOAD_URL;
    }

    /**
     * Independent of DEF_KAIHU_URL and the OPEN_ACCOUNT_ keys.
     */
    public String getMARKET_KAIHU_URL() {
        if (TextUtils.isEmpty(MARKET_KAIHU_URL)) {
            MARKET_KAIHU_URL = getValueByKey("MARKET_KAIHU_URL");
        }
        return MARKET_KAIHU_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getMARKET_LIST_URL() {
        if (TextUtils.isEmpty(MARKET_LIST_URL)) {
            MARKET_LIST_URL = getValueByKey("MARKET_LIST_URL");
        }
        return MARKET_LIST_URL;
    }

    /**
     * The MENU_MARKET_CONFIG key below is separate and does not fall back to this one.
     */
    public String getMENU_CONFIG() {
        if (TextUtils.isEmpty(MENU_CONFIG)) {
            MENU_CONFIG = getValueByKey("MENU_CONFIG");
        }
        return MENU_CONFIG;
    }

    /**
     * Resolved on its own, without reference to MENU_CONFIG.
     */
    public String getMENU_MARKET_CONFIG() {
        if (TextUtils.isEmpty(MENU_MARKET_CONFIG)) {
            MENU_MARKET_CONFIG = getValueByKey("MENU_MARKET_CONFIG");
        }
        return MENU_MARKET_CONFIG;
    }

    /**
     * Returned as configured.
     */
    public String getMIN_BOTTOM_FUND_BASE_URL() {
        if (TextUtils.isEmpty(MIN_BOTTOM_FUND_BASE_URL)) {
            MIN_BOTTOM_FUND_BASE_URL = getValueByKey("MIN_BOTTOM_FUND_BASE_URL");
        }
        return MIN_BOTTOM_FUND_BASE_URL;
    }

    /**
     * Same lazy fill.
     */
    public String getMIN_BUY_FUND() {
        if (TextUtils.isEmpty(MIN_BUY_FUND)) {
            MIN_BUY_FUND = getValueByKey("MIN_BUY_FUND");
        }
        return MIN_BUY_FUND;
    }

    /**
     * The HK variant and MIN_STOCK_TUPU read separate keys.
     */
    public String getMIN_HK_STOCK_TUPU() {
        if (TextUtils.isEmpty(MIN_HK_STOCK_TUPU)) {
            MIN_HK_STOCK_TUPU = getValueByKey("MIN_HK_STOCK_TUPU");
        }
        return MIN_HK_STOCK_TUPU;
    }

    /**
     * Independent of the SHANGZHENG_ and CHUANGYE_ MIN_INFO keys.
     */
    public String getMIN_INFO_URL() {
        if (TextUtils.isEmpty(MIN_INFO_URL)) {
            MIN_INFO_URL = getValueByKey("MIN_INFO_URL");
        }
        return MIN_INFO_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getMIN_STOCK_TUPU() {
        if (TextUtils.isEmpty(MIN_STOCK_TUPU)) {
            MIN_STOCK_TUPU = getValueByKey("MIN_STOCK_TUPU");
        }
        return MIN_STOCK_TUPU;
    }

    /**
     * Cached once non-empty.
     */
    public String getMOCK_TRADING_URL() {
        if (TextUtils.isEmpty(MOCK_TRADING_URL)) {
            MOCK_TRADING_URL = getValueByKey("MOCK_TRADING_URL");
        }
        return MOCK_TRADING_URL;
    }

    /**
     * Returned exactly as stored.
     */
    public String getMOOD_LIST() {
        if (TextUtils.isEmpty(MOOD_LIST)) {
            MOOD_LIST = getValueByKey("MOOD_LIST");
        }
        return MOOD_LIST;
    }

    /**
     * Same check-and-fill.
     */
    public String getMY_CUSTOMER_URL() {
        if (TextUtils.isEmpty(MY_CUSTOMER_URL)) {
            MY_CUSTOMER_URL = getValueByKey("MY_CUSTOMER_URL");
        }
        return MY_CUSTOMER_URL;
    }

    /**
     * The four MY_FAVORITE_ keys (ADD, CHECK, DEL and LIST) are resolved independently.
     */
    public String getMY_FAVORITE_ADD_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_ADD_BASE)) {
            MY_FAVORITE_ADD_BASE = getValueByKey("MY_FAVORITE_ADD_BASE");
        }
        return MY_FAVORITE_ADD_BASE;
    }

    /**
     * Not derived from MY_FAVORITE_ADD_BASE.
     */
    public String getMY_FAVORITE_CHECK_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_CHECK_BASE)) {
            MY_FAVORITE_CHECK_BASE = getValueByKey("MY_FAVORITE_CHECK_BASE");
        }
        return MY_FAVORITE_CHECK_BASE;
    }

    /**
     * Separate cache from the other favorite keys.
     */
    public String getMY_FAVORITE_DEL_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_DEL_BASE)) {
            MY_FAVORITE_DEL_BASE = getValueByKey("MY_FAVORITE_DEL_BASE");
        }
        return MY_FAVORITE_DEL_BASE;
    }

    /**
     * Last of the MY_FAVORITE_ group; same rules apply.
     */
    public String getMY_FAVORITE_LIST_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_LIST_BASE)) {
            MY_FAVORITE_LIST_BASE = getValueByKey("MY_FAVORITE_LIST_BASE");
        }
        return MY_FAVORITE_LIST_BASE;
    }

    /**
     * Nothing is prefixed or appended here; callers join the value with their own path.
     */
    public String getMY_STOCKS_URL_PREFIX() {
        if (TextUtils.isEmpty(MY_STOCKS_URL_PREFIX)) {
            MY_STOCKS_URL_PREFIX = getValueByKey("MY_STOCKS_URL_PREFIX");
        }
        return MY_STOCKS_URL_PREFIX;
    }

    /**
     * Key "minRelateFund", lowercase first.
     */
    public String getMinRelateFund() {
        if (TextUtils.isEmpty(minRelateFund)) {
            minRelateFund = getValueByKey("minRelateFund");
        }
        return minRelateFund;
    }

    /**
     * Reads "MOOD_MODIFY_URL"; the camel-case method name is not the key.
     */
    public String getMoodModifyUrl() {
        if (TextUtils.isEmpty(MOOD_MODIFY_URL)) {
            MOOD_MODIFY_URL = getValueByKey("MOOD_MODIFY_URL");
        }
        return MOOD_MODIFY_URL;
    }

    /**
     * The NEWS_ keys are four separate lookups.
     */
    public String getNEWS_ALARM_DETAIL() {
        if (TextUtils.isEmpty(NEWS_ALARM_DETAIL)) {
            NEWS_ALARM_DETAIL = getValueByKey("NEWS_ALARM_DETAIL");
        }
        return NEWS_ALARM_DETAIL;
    }

    /**
     * Independent of NEWS_COURSE and NEWS_ALARM_DETAIL.
     */
    public String getNEWS_COMMENT_URL() {
        if (TextUtils.isEmpty(NEWS_COMMENT_URL)) {
            NEWS_COMMENT_URL = getValueByKey("NEWS_COMMENT_URL");
        }
        return NEWS_COMMENT_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getNEWS_COURSE() {
        if (TextUtils.isEmpty(NEWS_COURSE)) {
            NEWS_COURSE = getValueByKey("NEWS_COURSE");
        }
        return NEWS_COURSE;
    }

    /**
     * Cached after the first non-empty result.
     */
    public String getNEWS_DETAIL_RELATED_READ() {
        if (TextUtils.isEmpty(NEWS_DETAIL_RELATED_READ)) {
            NEWS_DETAIL_RELATED_READ = getValueByKey("NEWS_DETAIL_RELATED_READ");
        }
        return NEWS_DETAIL_RELATED_READ;
    }

    /**
     * Reads "NEW_URL_LEFT_MENU" as a whole key.
     */
    public String getNEW_URL_LEFT_MENU() {
        if (TextUtils.isEmpty(NEW_URL_LEFT_MENU)) {
            NEW_URL_LEFT_MENU = getValueByKey("NEW_URL_LEFT_MENU");
        }
        return NEW_URL_LEFT_MENU;
    }

    /**
     * The _URL suffix is only in the method name; the key is "NFT_GRZY_MorePageUrl", mixed case
     * included.
     */
    public String getNFT_GRZY_MorePageUrl_URL() {
        if (TextUtils.isEmpty(NFT_GRZY_MorePageUrl)) {
            NFT_GRZY_MorePageUrl = getValueByKey("NFT_GRZY_MorePageUrl");
        }
        return NFT_GRZY_MorePageUrl;
    }

    /**
     * The key "NFT_MorePageUrl" keeps its mixed case and has no _URL suffix.
     */
    public String getNFT_MorePageUrl_URL() {
        if (TextUtils.isEmpty(NFT_MorePageUrl)) {
            NFT_MorePageUrl = getValueByKey("NFT_MorePageUrl");
        }
        return NFT_MorePageUrl;
    }

    /**
     * Reads the key "NFT_Service", spelled without the _URL that the method name adds.
     */
    public String getNFT_Service_URL() {
        if (TextUtils.isEmpty(NFT_Service)) {
            NFT_Service = getValueByKey("NFT_Service");
        }
        return NFT_Service;
    }

    /**
     * The lowercase keys from here on match their fields exactly.
     */
    public String getNewStockAlert() {
        if (TextUtils.isEmpty(newStockAlert)) {
            newStockAlert = getValueByKey("newStockAlert");
        }
        return newStockAlert;
    }

    /**
     * Independent of newsShareTemplate; each template string has its own key.
     */
    public String getNewestNewsShareTemplate() {
        if (TextUtils.isEmpty(newestNewsShareTemplate)) {
            newestNewsShareTemplate = getValueByKey("newestNewsShareTemplate");
        }
        return newestNewsShareTemplate;
    }

    /**
     * Returned as stored; any placeholders inside it are left for callers to fill.
     */
    public String getNewsFavoriteTemplate() {
        if (TextUtils.isEmpty(newsFavoriteTemplate)) {
            newsFavoriteTemplate = getValueByKey("newsFavoriteTemplate");
        }
        return newsFavoriteTemplate;
    }

    /**
     * Single-key lookup.
     */
    public String getNewsShareImg() {
        if (TextUtils.isEmpty(newsShareImg)) {
            newsShareImg = getValueByKey("newsShareImg");
        }
        return newsShareImg;
    }

    /**
     * Separate key from newestNewsShareTemplate.
     */
    public String getNewsShareTemplate() {
        if (TextUtils.isEmpty(newsShareTemplate)) {
            newsShareTemplate = getValueByKey("newsShareTemplate");
        }
        return newsShareTemplate;
    }

    /**
     * The OPENACCOUNT_ keys (no underscore after OPEN) are distinct from the OPEN_ACCOUNT_ keys.
     */
    public String getOPENACCOUNT_FILTER() {
        if (TextUtils.isEmpty(OPENACCOUNT_FILTER)) {
            OPENACCOUNT_FILTER = getValueByKey("OPENACCOUNT_FILTER");
        }
        return OPENACCOUNT_FILTER;
    }

    /**
     * Independent of OPENACCOUNT_FILTER.
     */
    public String getOPENACCOUNT_FILTER_RESULT() {
        if (TextUtils.isEmpty(OPENACCOUNT_FILTER_RESULT)) {
            OPENACCOUNT_FILTER_RESULT = getValueByKey("OPENACCOUNT_FILTER_RESULT");
        }
        return OPENACCOUNT_FILTER_RESULT;
    }

    /**
     * Single-key lookup.
     */
    public String getOPENACCOUNT_GMG_PRIVACY() {
        if (TextUtils.isEmpty(OPENACCOUNT_GMG_PRIVACY)) {
            OPENACCOUNT_GMG_PRIVACY = getValueByKey("OPENACCOUNT_GMG_PRIVACY");
        }
        return OPENACCOUNT_GMG_PRIVACY;
    }

    /**
     * Separate from TRADE_OPEN_ACCOUNT_RECOMMEND_URL, which has its own getter.
     */
    public String getOPENACCOUNT_RECOMMEND() {
        if (TextUtils.isEmpty(OPENACCOUNT_RECOMMEND)) {
            OPENACCOUNT_RECOMMEND = getValueByKey("OPENACCOUNT_RECOMMEND");
        }
        return OPENACCOUNT_RECOMMEND;
    }

    /**
     * Cached once non-empty.
     */
    public String getOPENACCOUNT_SEARCH() {
        if (TextUtils.isEmpty(OPENACCOUNT_SEARCH)) {
            OPENACCOUNT_SEARCH = getValueByKey("OPENACCOUNT_SEARCH");
        }
        return OPENACCOUNT_SEARCH;
    }

    /**
     * The TAB variant and OPEN_ACCOUNT_STREET_URL read separate keys.
     */
    public String getOPEN_ACCOUNT_STREET_TAB_URL() {
        if (TextUtils.isEmpty(OPEN_ACCOUNT_STREET_TAB_URL)) {
            OPEN_ACCOUNT_STREET_TAB_URL = getValueByKey("OPEN_ACCOUNT_STREET_TAB_URL");
        }
        return OPEN_ACCOUNT_STREET_TAB_URL;
    }

    /**
     * Does not fall back to the TAB value.
     */
    public String getOPEN_ACCOUNT_STREET_URL() {
        if (TextUtils.isEmpty(OPEN_ACCOUNT_STREET_URL)) {
            OPEN_ACCOUNT_STREET_URL = getValueByKey("OPEN_ACCOUNT_STREET_URL");
        }
        return OPEN_ACCOUNT_STREET_URL;
    }

    /**
     * Returned as configured.
     */
    public String getOSSZHONGHANG_URL() {
        if (TextUtils.isEmpty(OSSZHONGHANG_URL)) {
            OSSZHONGHANG_URL = getValueByKey("OSSZHONGHANG_URL");
        }
        return OSSZHONGHANG_URL;
    }

    /**
     * Same lazy fill.
     */
    public String getPARAM_SHOP() {
        if (TextUtils.isEmpty(PARAM_SHOP)) {
            PARAM_SHOP = getValueByKey("PARAM_SHOP");
        }
        return PARAM_SHOP;
    }

    /**
     * Independent of PERSONAL_INFORMATION_URL.
     */
    public String getPERSONAL_HOME_COMMENT() {
        if (TextUtils.isEmpty(PERSONAL_HOME_COMMENT)) {
            PERSONAL_HOME_COMMENT = getValueByKey("PERSONAL_HOME_COMMENT");
        }
        return PERSONAL_HOME_COMMENT;
    }

    /**
     * Single-key lookup.
     */
    public String getPERSONAL_INFORMATION_URL() {
        if (TextUtils.isEmpty(PERSONAL_INFORMATION_URL)) {
            PERSONAL_INFORMATION_URL = getValueByKey("PERSONAL_INFORMATION_URL");
        }
        return PERSONAL_INFORMATION_URL;
    }

    /**
     * The three PHONE_VERIFY_ keys are resolved independently.
     */
    public String getPHONE_VERIFY_CHANGE() {
        if (TextUtils.isEmpty(PHONE_VERIFY_CHANGE)) {
            PHONE_VERIFY_CHANGE = getValueByKey("PHONE_VERIFY_CHANGE");
        }
        return PHONE_VERIFY_CHANGE;
    }

    /**
     * Returned as text, even if the JSON stores a count or some other number.
     */
    public String getPHONE_VERIFY_REMAIN() {
        if (TextUtils.isEmpty(PHONE_VERIFY_REMAIN)) {
            PHONE_VERIFY_REMAIN = getValueByKey("PHONE_VERIFY_REMAIN");
        }
        return PHONE_VERIFY_REMAIN;
    }

    /**
     * Not derived from the CHANGE or REMAIN values.
     */
    public String getPHONE_VERIFY_URL() {
        if (TextUtils.isEmpty(PHONE_VERIFY_URL)) {
            PHONE_VERIFY_URL = getValueByKey("PHONE_VERIFY_URL");
        }
        return PHONE_VERIFY_URL;
    }

    /**
     * Independent of the PLATE_LINK_F10 pair below.
     */
    public String getPLATE_F10_BASE_URL() {
        if (TextUtils.isEmpty(PLATE_F10_BASE_URL)) {
            PLATE_F10_BASE_URL = getValueByKey("PLATE_F10_BASE_URL");
        }
        return PLATE_F10_BASE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getPLATE_JDYD_MORE() {
        if (TextUtils.isEmpty(PLATE_JDYD_MORE)) {
            PLATE_JDYD_MORE = getValueByKey("PLATE_JDYD_MORE");
        }
        return PLATE_JDYD_MORE;
    }

    /**
     * One half of the PLATE_LINK_F10 pair. Each half may come from a different source, because the
     * fallback is per key.
     */
    public String getPLATE_LINK_F10_URL_END() {
        if (TextUtils.isEmpty(PLATE_LINK_F10_URL_END)) {
            PLATE_LINK_F10_URL_END = getValueByKey("PLATE_LINK_F10_URL_END");
        }
        return PLATE_LINK_F10_URL_END;
    }

    /**
     * Resolved apart from the END half above.
     */
    public String getPLATE_LINK_F10_URL_START() {
        if (TextUtils.isEmpty(PLATE_LINK_F10_URL_START)) {
            PLATE_LINK_F10_URL_START = getValueByKey("PLATE_LINK_F10_URL_START");
        }
        return PLATE_LINK_F10_URL_START;
    }

    /**
     * Fields for the P through S getters below, each matched to its key by the string literal in
     * its getter.
     */
    private String QZPK_INFO;
    private String REFESHWORDSURL;
    private String SERVER_FRIEND;
    private String SERVER_FRIEND_DETAIL;
    private String PROPS_BUY_URL;
    private String SHOW_INCOMING_INFO;
    private String SEND_CIRCLE_OF_FRIENDS_URL;
    private String QUERY_LEFT_TIMES;
    private String SHORT_THREAD_ABOUT_URL;
    private String SELF_STOCK_MONITOR;
    private String ROBOT_BUY_URL;
    private String SMART_DIRECTIONS;
    private String STOCKCHART_ASK_AND_ANSWER_URL_BASE;
    private String QUESTION_BASE_URL;
    private String SET_BIDDING_INFO_URL;
    private String PUBLIC_ACCOUNT_BASE_INFO_URL;
    private String PUBLIC_ACCOUNT_CONFIG_MENU_URL;
    private String PUBLIC_ACCOUNT_MSG_LIST_URL;
    private String SHANGZHENG_MIN_INFO_URL;
    private String SETTING_HELP_AND_FEEDBACK;
    private String RICHSEARCH_HUISOU_ALL;
    private String RICHSEARCH_HUISOU_STOCK;
    private String RICHSEARCH_PEOPLE;
    private String SEARCH_LOG_URL;
    private String SEARCH_ALL_BASE_URL;
    private String SEARCH_SHOW_URL;
    private String SEARCH_STOCK_NEW_URL;
    private String SEARCH_SUGGEST_URL;
    private String SEARCH_URL;
    private String SEARCH_WEB_URL;
    private String RECOMMEND_EXPAND;
    private String RECOMMEND_NEWS_TOP_URL;
    private String SEARCHSTOCK_URL;
    private String SHARE_HUIXIN_PENGYOUQUAN_URL;
    private String SHARE_GUYOU_URL;
    private String SANBAN_CYB;
    private String PROP_CARD_SERVER;
    private String PROP_CARD_CONFIG;
    private String PROFESSIONAL_ANALYSIS_INSTRUCTION;
    private String QIHUO_ZIXUN_URL;
    private String PUFA_GOLD_DEFERRED_DIRECTION;
    private String QIANDANG_URL;
    private String PTYHXY_URL;
    private String SELF_STOCK_NEWS_URL;
    private String SELF_SYNC_URL;
    private String SA_SERVER_URL;
    private String PLATE_NEW_URL_CONFIG;
    private String READPACKET_BASE_URL;
    private String STEP_COUNT_BASE_URL;
    private String SELF_MORE_DEF;
    private String QR_CODE_URL;//二维码
    private String QUERY_PLATE_RELATED_FUND;
    private String SEVEN_TWENTY_FOUR_URL;
    private String SIGNAL_WARN_ZLMC;
    private String SSP_AD_SERVER_URL;
    private String SSP_AD_GROUP_SERVER_URL;
    private String SSP_EVENT_DOMAIN;
    private String SSP_VIDEO_CONFIG_URL;   //视频相关配置
    private String STATISTICS_INFO_URL;


    /**
     * Independent of PLATE_F10_BASE_URL.
     */
    public String getPLATE_NEW_URL_CONFIG() {
        if (TextUtils.isEmpty(PLATE_NEW_URL_CONFIG)) {
            PLATE_NEW_URL_CONFIG = getValueByKey("PLATE_NEW_URL_CONFIG");
        }
        return PLATE_NEW_URL_CONFIG;
    }

    /**
     * Single-key lookup.
     */
    public String getPROFESSIONAL_ANALYSIS_INSTRUCTION() {
        if (TextUtils.isEmpty(PROFESSIONAL_ANALYSIS_INSTRUCTION)) {
            PROFESSIONAL_ANALYSIS_INSTRUCTION = getValueByKey("PROFESSIONAL_ANALYSIS_INSTRUCTION");
        }
        return PROFESSIONAL_ANALYSIS_INSTRUCTION;
    }

    /**
     * Separate from the PROP_CARD_ keys.
     */
    public String getPROPS_BUY_URL() {
        if (TextUtils.isEmpty(PROPS_BUY_URL)) {
            PROPS_BUY_URL = getValueByKey("PROPS_BUY_URL");
        }
        return PROPS_BUY_URL;
    }

    /**
     * The CONFIG and SERVER variants are separate lookups.
     */
    public String getPROP_CARD_CONFIG() {
        if (TextUtils.isEmpty(PROP_CARD_CONFIG)) {
            PROP_CARD_CONFIG = getValueByKey("PROP_CARD_CONFIG");
        }
        return PROP_CARD_CONFIG;
    }

    /**
     * Not derived from PROP_CARD_CONFIG.
     */
    public String getPROP_CARD_SERVER() {
        if (TextUtils.isEmpty(PROP_CARD_SERVER)) {
            PROP_CARD_SERVER = getValueByKey("PROP_CARD_SERVER");
        }
        return PROP_CARD_SERVER;
    }

    /**
     * Returned as configured.
     */
    public String getPTYHXY_URL() {
        if (TextUtils.isEmpty(PTYHXY_URL)) {
            PTYHXY_URL = getValueByKey("PTYHXY_URL");
        }
        return PTYHXY_URL;
    }

    /**
     * The three PUBLIC_ACCOUNT_ keys are each cached on their own.
     */
    public String getPUBLIC_ACCOUNT_BASE_INFO_URL() {
        if (TextUtils.isEmpty(PUBLIC_ACCOUNT_BASE_INFO_URL)) {
            PUBLIC_ACCOUNT_BASE_INFO_URL = getValueByKey("PUBLIC_ACCOUNT_BASE_INFO_URL");
        }
        return PUBLIC_ACCOUNT_BASE_INFO_URL;
    }

    /**
     * Independent of the BASE_INFO key.
     */
    public String getPUBLIC_ACCOUNT_CONFIG_MENU_URL() {
        if (TextUtils.isEmpty(PUBLIC_ACCOUNT_CONFIG_MENU_URL)) {
            PUBLIC_ACCOUNT_CONFIG_MENU_URL = getValueByKey("PUBLIC_ACCOUNT_CONFIG_MENU_URL");
        }
        return PUBLIC_ACCOUNT_CONFIG_MENU_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getPUBLIC_ACCOUNT_MSG_LIST_URL() {
        if (TextUtils.isEmpty(PUBLIC_ACCOUNT_MSG_LIST_URL)) {
            PUBLIC_ACCOUNT_MSG_LIST_URL = getValueByKey("PUBLIC_ACCOUNT_MSG_LIST_URL");
        }
        return PUBLIC_ACCOUNT_MSG_LIST_URL;
    }

    /**
     * Same check-and-fill.
     */
    public String getPUFA_GOLD_DEFERRED_DIRECTION() {
        if (TextUtils.isEmpty(PUFA_GOLD_DEFERRED_DIRECTION)) {
            PUFA_GOLD_DEFERRED_DIRECTION = getValueByKey("PUFA_GOLD_DEFERRED_DIRECTION");
        }
        return PUFA_GOLD_DEFERRED_DIRECTION;
    }

    /**
     * Returned unchanged.
     */
    public String getQIANDANG_URL() {
        if (TextUtils.isEmpty(QIANDANG_URL)) {
            QIANDANG_URL = getValueByKey("QIANDANG_URL");
        }
        return QIANDANG_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getQIHUO_ZIXUN_URL() {
        if (TextUtils.isEmpty(QIHUO_ZIXUN_URL)) {
            QIHUO_ZIXUN_URL = getValueByKey("QIHUO_ZIXUN_URL");
        }
        return QIHUO_ZIXUN_URL;
    }

    /**
     * Returns the configured text; nothing here generates a code from it.
     */
    public String getQR_CODE_URL() {
        if (TextUtils.isEmpty(QR_CODE_URL)) {
            QR_CODE_URL = getValueByKey("QR_CODE_URL");
        }
        return QR_CODE_URL;
    }

    /**
     * Independent of PHONE_VERIFY_REMAIN.
     */
    public String getQUERY_LEFT_TIMES() {
        if (TextUtils.isEmpty(QUERY_LEFT_TIMES)) {
            QUERY_LEFT_TIMES = getValueByKey("QUERY_LEFT_TIMES");
        }
        return QUERY_LEFT_TIMES;
    }

    /**
     * Single-key lookup.
     */
    public String getQUERY_PLATE_RELATED_FUND() {
        if (TextUtils.isEmpty(QUERY_PLATE_RELATED_FUND)) {
            QUERY_PLATE_RELATED_FUND = getValueByKey("QUERY_PLATE_RELATED_FUND");
        }
        return QUERY_PLATE_RELATED_FUND;
    }

    /**
     * Cached once non-empty.
     */
    public String getQUESTION_BASE_URL() {
        if (TextUtils.isEmpty(QUESTION_BASE_URL)) {
            QUESTION_BASE_URL = getValueByKey("QUESTION_BASE_URL");
        }
        return QUESTION_BASE_URL;
    }

    /**
     * Same lazy fill.
     */
    public String getQZPK_INFO() {
        if (TextUtils.isEmpty(QZPK_INFO)) {
            QZPK_INFO = getValueByKey("QZPK_INFO");
        }
        return QZPK_INFO;
    }

    /**
     * "READPACKET" is the literal key spelling.
     */
    public String getREADPACKET_BASE_URL() {
        if (TextUtils.isEmpty(READPACKET_BASE_URL)) {
            READPACKET_BASE_URL = getValueByKey("READPACKET_BASE_URL");
        }
        return READPACKET_BASE_URL;
    }

    /**
     * Independent of RECOMMEND_NEWS_TOP_URL.
     */
    public String getRECOMMEND_EXPAND() {
        if (TextUtils.isEmpty(RECOMMEND_EXPAND)) {
            RECOMMEND_EXPAND = getValueByKey("RECOMMEND_EXPAND");
        }
        return RECOMMEND_EXPAND;
    }

    /**
     * Single-key lookup.
     */
    public String getRECOMMEND_NEWS_TOP_URL() {
        if (TextUtils.isEmpty(RECOMMEND_NEWS_TOP_URL)) {
            RECOMMEND_NEWS_TOP_URL = getValueByKey("RECOMMEND_NEWS_TOP_URL");
        }
        return RECOMMEND_NEWS_TOP_URL;
    }

    /**
     * "REFESHWORDSURL" is the literal key spelling.
     */
    public String getREFESHWORDSURL() {
        if (TextUtils.isEmpty(REFESHWORDSURL)) {
            REFESHWORDSURL = getValueByKey("REFESHWORDSURL");
        }
        return REFESHWORDSURL;
    }

    /**
     * The RICHSEARCH_ keys are three separate lookups.
     */
    public String getRICHSEARCH_HUISOU_ALL() {
        if (TextUtils.isEmpty(RICHSEARCH_HUISOU_ALL)) {
            RICHSEARCH_HUISOU_ALL = getValueByKey("RICHSEARCH_HUISOU_ALL");
        }
        return RICHSEARCH_HUISOU_ALL;
    }

    /**
     * Not derived from RICHSEARCH_HUISOU_ALL.
     */
    public String getRICHSEARCH_HUISOU_STOCK() {
        if (TextUtils.isEmpty(RICHSEARCH_HUISOU_STOCK)) {
            RICHSEARCH_HUISOU_STOCK = getValueByKey("RICHSEARCH_HUISOU_STOCK");
        }
        return RICHSEARCH_HUISOU_STOCK;
    }

    /**
     * Single-key lookup.
     */
    public String getRICHSEARCH_PEOPLE() {
        if (TextUtils.isEmpty(RICHSEARCH_PEOPLE)) {
            RICHSEARCH_PEOPLE = getValueByKey("RICHSEARCH_PEOPLE");
        }
        return RICHSEARCH_PEOPLE;
    }

    /**
     * Separate from STOCK_ROBOT_BUY_URL and VIP_ROBOT_BUY_URL.
     */
    public String getROBOT_BUY_URL() {
        if (TextUtils.isEmpty(ROBOT_BUY_URL)) {
            ROBOT_BUY_URL = getValueByKey("ROBOT_BUY_URL");
        }
        return ROBOT_BUY_URL;
    }

    /**
     * Camel-case key, as in the field.
     */
    public String getRecommendGubaGroupMore() {
        if (TextUtils.isEmpty(recommendGubaGroupMore)) {
            recommendGubaGroupMore = getValueByKey("recommendGubaGroupMore");
        }
        return recommendGubaGroupMore;
    }

    /**
     * Independent of recommendGubaGroupMore.
     */
    public String getRecommendStockAccountMore() {
        if (TextUtils.isEmpty(recommendStockAccountMore)) {
            recommendStockAccountMore = getValueByKey("recommendStockAccountMore");
        }
        return recommendStockAccountMore;
    }

    /**
     * Separate from USER_REGISTER_URL; the two keys are not linked.
     */
    public String getRegisterUrl() {
        if (TextUtils.isEmpty(registerUrl)) {
            registerUrl = getValueByKey("registerUrl");
        }
        return registerUrl;
    }

    /**
     * Single-key lookup.
     */
    public String getRtbAdvert() {
        if (TextUtils.isEmpty(rtbAdvert)) {
            rtbAdvert = getValueByKey("rtbAdvert");
        }
        return rtbAdvert;
    }

    /**
     * Returned as configured.
     */
    public String getSANBAN_CYB() {
        if (TextUtils.isEmpty(SANBAN_CYB)) {
            SANBAN_CYB = getValueByKey("SANBAN_CYB");
        }
        return SANBAN_CYB;
    }

    /**
     * Same lazy fill.
     */
    public String getSA_SERVER_URL() {
        if (TextUtils.isEmpty(SA_SERVER_URL)) {
            SA_SERVER_URL = getValueByKey("SA_SERVER_URL");
        }
        return SA_SERVER_URL;
    }

    /**
     * "SEARCHSTOCK_URL" and SEARCH_STOCK_NEW_URL are separate keys.
     */
    public String getSEARCHSTOCK_URL() {
        if (TextUtils.isEmpty(SEARCHSTOCK_URL)) {
            SEARCHSTOCK_URL = getValueByKey("SEARCHSTOCK_URL");
        }
        return SEARCHSTOCK_URL;
    }

    /**
     * The SEARCH_ keys are each resolved and cached independently.
     */
    public String getSEARCH_ALL_BASE_URL() {
        if (TextUtils.isEmpty(SEARCH_ALL_BASE_URL)) {
            SEARCH_ALL_BASE_URL = getValueByKey("SEARCH_ALL_BASE_URL");
        }
        return SEARCH_ALL_BASE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getSEARCH_LOG_URL() {
        if (TextUtils.isEmpty(SEARCH_LOG_URL)) {
            SEARCH_LOG_URL = getValueByKey("SEARCH_LOG_URL");
        }
        return SEARCH_LOG_URL;
    }

    /**
     * Independent of the other SEARCH_ values.
     */
    public String getSEARCH_SHOW_URL() {
        if (TextUtils.isEmpty(SEARCH_SHOW_URL)) {
            SEARCH_SHOW_URL = getValueByKey("SEARCH_SHOW_URL");
        }
        return SEARCH_SHOW_URL;
    }

    /**
     * Does not fall back to SEARCHSTOCK_URL.
     */
    public String getSEARCH_STOCK_NEW_URL() {
        if (TextUtils.isEmpty(SEARCH_STOCK_NEW_URL)) {
            SEARCH_STOCK_NEW_URL = getValueByKey("SEARCH_STOCK_NEW_URL");
        }
        return SEARCH_STOCK_NEW_URL;
    }

    /**
     * Returned unchanged.
     */
    public String getSEARCH_SUGGEST_URL() {
        if (TextUtils.isEmpty(SEARCH_SUGGEST_URL)) {
            SEARCH_SUGGEST_URL = getValueByKey("SEARCH_SUGGEST_URL");
        }
        return SEARCH_SUGGEST_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getSEARCH_URL() {
        if (TextUtils.isEmpty(SEARCH_URL)) {
            SEARCH_URL = getValueByKey("SEARCH_URL");
        }
        return SEARCH_URL;
    }

    /**
     * Separate from SEARCH_URL.
     */
    public String getSEARCH_WEB_URL() {
        if (TextUtils.isEmpty(SEARCH_WEB_URL)) {
            SEARCH_WEB_URL = getValueByKey("SEARCH_WEB_URL");
        }
        return SEARCH_WEB_URL;
    }

    /**
     * Cached once non-empty.
     */
    public String getSELF_MORE_DEF() {
        if (TextUtils.isEmpty(SELF_MORE_DEF)) {
            SELF_MORE_DEF = getValueByKey("SELF_MORE_DEF");
        }
        return SELF_MORE_DEF;
    }

    /**
     * Same check-and-fill.
     */
    public String getSELF_STOCK_MONITOR() {
        if (TextUtils.isEmpty(SELF_STOCK_MONITOR)) {
            SELF_STOCK_MONITOR = getValueByKey("SELF_STOCK_MONITOR");
        }
        return SELF_STOCK_MONITOR;
    }

    /**
     * Independent of SELF_SYNC_URL.
     */
    public String getSELF_STOCK_NEWS_URL() {
        if (TextUtils.isEmpty(SELF_STOCK_NEWS_URL)) {
            SELF_STOCK_NEWS_URL = getValueByKey("SELF_STOCK_NEWS_URL");
        }
        return SELF_STOCK_NEWS_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getSELF_SYNC_URL() {
        if (TextUtils.isEmpty(SELF_SYNC_URL)) {
            SELF_SYNC_URL = getValueByKey("SELF_SYNC_URL");
        }
        return SELF_SYNC_URL;
    }

    /**
     * Separate from CIRCLE_OF_FRIENDS_URL above.
     */
    public String getSEND_CIRCLE_OF_FRIENDS_URL() {
        if (TextUtils.isEmpty(SEND_CIRCLE_OF_FRIENDS_URL)) {
            SEND_CIRCLE_OF_FRIENDS_URL = getValueByKey("SEND_CIRCLE_OF_FRIENDS_URL");
        }
        return SEND_CIRCLE_OF_FRIENDS_URL;
    }


    /**
     * The DETAIL variant below is a separate key.
     */
    public String getSERVER_FRIEND() {
        if (TextUtils.isEmpty(SERVER_FRIEND)) {
            SERVER_FRIEND = getValueByKey("SERVER_FRIEND");
        }
        return SERVER_FRIEND;
    }

    /**
     * Not derived from SERVER_FRIEND.
     */
    public String getSERVER_FRIEND_DETAIL() {
        if (TextUtils.isEmpty(SERVER_FRIEND_DETAIL)) {
            SERVER_FRIEND_DETAIL = getValueByKey("SERVER_FRIEND_DETAIL");
        }
        return SERVER_FRIEND_DETAIL;
    }

    /**
     * Separate from TRADE_HELP_AND_FEEDBACK.
     */
    public String getSETTING_HELP_AND_FEEDBACK() {
        if (TextUtils.isEmpty(SETTING_HELP_AND_FEEDBACK)) {
            SETTING_HELP_AND_FEEDBACK = getValueByKey("SETTING_HELP_AND_FEEDBACK");
        }
        return SETTING_HELP_AND_FEEDBACK;
    }

    /**
     * Single-key lookup.
     */
    public String getSET_BIDDING_INFO_URL() {
        if (TextUtils.isEmpty(SET_BIDDING_INFO_URL)) {
            SET_BIDDING_INFO_URL = getValueByKey("SET_BIDDING_INFO_URL");
        }
        return SET_BIDDING_INFO_URL;
    }

    /**
     * Returned as configured.
     */
    public String getSEVEN_TWENTY_FOUR_URL() {
        if (TextUtils.isEmpty(SEVEN_TWENTY_FOUR_URL)) {
            SEVEN_TWENTY_FOUR_URL = getValueByKey("SEVEN_TWENTY_FOUR_URL");
        }
        return SEVEN_TWENTY_FOUR_URL;
    }

    /**
     * Independent of CHUANGYE_MIN_INFO_URL and MIN_INFO_URL.
     */
    public String getSHANGZHENG_MIN_INFO_URL() {
        if (TextUtils.isEmpty(SHANGZHENG_MIN_INFO_URL)) {
            SHANGZHENG_MIN_INFO_URL = getValueByKey("SHANGZHENG_MIN_INFO_URL");
        }
        return SHANGZHENG_MIN_INFO_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getSHARE_GUYOU_URL() {
        if (TextUtils.isEmpty(SHARE_GUYOU_URL)) {
            SHARE_GUYOU_URL = getValueByKey("SHARE_GUYOU_URL");
        }
        return SHARE_GUYOU_URL;
    }

    /**
     * Cached once non-empty.
     */
    public String getSHARE_HUIXIN_PENGYOUQUAN_URL() {
        if (TextUtils.isEmpty(SHARE_HUIXIN_PENGYOUQUAN_URL)) {
            SHARE_HUIXIN_PENGYOUQUAN_URL = getValueByKey("SHARE_HUIXIN_PENGYOUQUAN_URL");
        }
        return SHARE_HUIXIN_PENGYOUQUAN_URL;
    }

    /**
     * Same lazy fill.
     */
    public String getSHORT_THREAD_ABOUT_URL() {
        if (TextUtils.isEmpty(SHORT_THREAD_ABOUT_URL)) {
            SHORT_THREAD_ABOUT_URL = getValueByKey("SHORT_THREAD_ABOUT_URL");
        }
        return SHORT_THREAD_ABOUT_URL;
    }

    /**
     * Returned unchanged.
     */
    public String getSHOW_INCOMING_INFO() {
        if (TextUtils.isEmpty(SHOW_INCOMING_INFO)) {
            SHOW_INCOMING_INFO = getValueByKey("SHOW_INCOMING_INFO");
        }
        return SHOW_INCOMING_INFO;
    }

    /**
     * Separate from DZHRECHARGE_ZLMC.
     */
    public String getSIGNAL_WARN_ZLMC() {
        if (TextUtils.isEmpty(SIGNAL_WARN_ZLMC)) {
            SIGNAL_WARN_ZLMC = getValueByKey("SIGNAL_WARN_ZLMC");
        }
        return SIGNAL_WARN_ZLMC;
    }

    /**
     * Single-key lookup.
     */
    public String getSMART_DIRECTIONS() {
        if (TextUtils.isEmpty(SMART_DIRECTIONS)) {
            SMART_DIRECTIONS = getValueByKey("SMART_DIRECTIONS");
        }
        return SMART_DIRECTIONS;
    }

    /**
     * The four SSP_ keys are independent lookups.
     */
    public String getSSP_AD_GROUP_SERVER_URL() {
        if (TextUtils.isEmpty(SSP_AD_GROUP_SERVER_URL)) {
            SSP_AD_GROUP_SERVER_URL = getValueByKey("SSP_AD_GROUP_SERVER_URL");
        }
        return SSP_AD_GROUP_SERVER_URL;
    }

    /**
     * Not derived from SSP_AD_GROUP_SERVER_URL.
     */
    public String getSSP_AD_SERVER_URL() {
        if (TextUtils.isEmpty(SSP_AD_SERVER_URL)) {
            SSP_AD_SERVER_URL = getValueByKey("SSP_AD_SERVER_URL");
        }
        return SSP_AD_SERVER_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getSSP_EVENT_DOMAIN() {
        if (TextUtils.isEmpty(SSP_EVENT_DOMAIN)) {
            SSP_EVENT_DOMAIN = getValueByKey("SSP_EVENT_DOMAIN");
        }
        return SSP_EVENT_DOMAIN;
    }

    /**
     * Returned as configured.
     */
    public String getSSP_VIDEO_CONFIG_URL() {
        if (TextUtils.isEmpty(SSP_VIDEO_CONFIG_URL)) {
            SSP_VIDEO_CONFIG_URL = getValueByKey("SSP_VIDEO_CONFIG_URL");
        }
        return SSP_VIDEO_CONFIG_URL;
    }

    /**
     * Same check-and-fill.
     */
    public String getSTATISTICS_INFO_URL() {
        if (TextUtils.isEmpty(STATISTICS_INFO_URL)) {
            STATISTICS_INFO_URL = getValueByKey("STATISTICS_INFO_URL");
        }
        return STATISTICS_INFO_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getSTEP_COUNT_BASE_URL() {
        if (TextUtils.isEmpty(STEP_COUNT_BASE_URL)) {
            STEP_COUNT_BASE_URL = getValueByKey("STEP_COUNT_BASE_URL");
        }
        return STEP_COUNT_BASE_URL;
    }

    /**
     * Cached once non-empty.
     */
    public String getSTOCKCHART_ASK_AND_ANSWER_URL_BASE() {
        if (TextUtils.isEmpty(STOCKCHART_ASK_AND_ANSWER_URL_BASE)) {
            STOCKCHART_ASK_AND_ANSWER_URL_BASE = getValueByKey("STOCKCHART_ASK_AND_ANSWER_URL_BASE");
        }
        return STOCKCHART_ASK_AND_ANSWER_URL_BASE;
    }

    /**
     * Fields for the STOCK, TRADE and related getters below. Several are read under keys that
     * differ from their getters' names.
     */
    private String STOCK_F10_BASE_URL;
    private String STOCK_F10_SHENSANBAN;
    private String STOCK_F10_HSJA_NEW;
    // 美股F10相关
    private String STOCK_US_F10_BASE_URL;
    private String STOCK_GDR_F10_BASE_URL;
    private String STOCK_F10_US_NEW;
    //期货F10
    private String STOCK_F10_URL_FUTURE;
    /**
     * Mixed-case key, matched exactly.
     */
    private String StockFYBaseURL;
    private String StockYTBaseURL;
    private String Stock_Topic_News;
    /**
     * Read by getStockGuess under the key "STOCK_GUESS_URL".
     */
    private String STOCK_GUESS_URL;
    
    private String STOCK_ROBOT_BUY_URL;
    private String STOCK_NOTE_BASE_URL;
    private String UGSV_BASE_FOLLOW_URL;
    private String UGSV_BASE_URL;

    //港股通额度信息
    private String STOCK_HK_GGT_VOL_URL;

    private String STOCK_HK_LEVEL2_URL;
    
    private String UGSV_SHARE_URL;
    
    private String TEN_THOUSAND_PROFIT;
    
    private String STOCK_IMAGE_UPLOAD_URL;
    private String STOCK_US_NEWS_CONFIG;
    
    //话题投票
    private String TOPIC_VOTE_BASE_URL;
    private String STOCK_NEWS_URL;
    
    //期货资讯
    private String STOCK_NEWS_URL_FUTURE;
    
    private String STOCK_NEWS_INFO;
    private String TRADE_NEW_STOCK_LIST_URL;// 新股申购 申购列表
    private String TRADE_NEW_STOCK_ANALYSE_URL;// 新股申购 申购分析
    private String TRADE_NITICE_LIST_URL;// 公告列表
    
    private String TRADE_LHBANALYSIS;// 龙虎榜
    /**
     * Read by getTRADE_DBANALYSIS_URL under the key "TRADE_DBANALYSIS", without _URL.
     */
    private String TRADE_DBANALYSIS;
    /**
     * Read by getTRADE_FOLLOW_URL under the key "TRADE_FOLLOW".
     */
    private String TRADE_FOLLOW;
    
    private String TRADE_CON_BOND_LIST_URL;// 可转债申购列表
    
    /**
     * Read by getURL_SEARCH_NEWS under the key "SEARCH_NEWS".
     */
    private String SEARCH_NEWS;
    
    private String TRADE_HELP_AND_FEEDBACK;// 帮助和反馈

    private String TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL;// h5 登录状态验证接口
    private String TRADE_OPEN_ACCOUNT_RECOMMEND_URL;// 开户推荐页面

    private String STOCK_SEARCH_HOT;
    
    //第三方资讯分享
    private String THIRD_PARTY_INFO_SHARE;
    //话题
    private String TOPIC_BASE;
    /**
     * Read by getSTOCK_CHART_MENU_MORE.
     */
    private String STOCK_CHART_MENU_MORE;


    /**
     * One-line getter with the same check-and-fill as the braced ones.
     */
    public String getSTOCK_CHART_MENU_MORE() {
        if(TextUtils.isEmpty(STOCK_CHART_MENU_MORE)) STOCK_CHART_MENU_MORE = getValueByKey("STOCK_CHART_MENU_MORE");
        return STOCK_CHART_MENU_MORE;
    }

    /**
     * The several F10 base keys are each resolved separately.
     */
    public String getSTOCK_F10_BASE_URL() {
        if(TextUtils.isEmpty(STOCK_F10_BASE_URL)) STOCK_F10_BASE_URL = getValueByKey("STOCK_F10_BASE_URL");
        return STOCK_F10_BASE_URL;
    }
    /**
     * Independent of STOCK_F10_BASE_URL.
     */
    public String getSTOCK_F10_HSJA_NEW() {
        if(TextUtils.isEmpty(STOCK_F10_HSJA_NEW)) STOCK_F10_HSJA_NEW = getValueByKey("STOCK_F10_HSJA_NEW");
        return STOCK_F10_HSJA_NEW;
    }

    /**
     * Single-key lookup.
     */
    public String getSTOCK_F10_SHENSANBAN() {
        if(TextUtils.isEmpty(STOCK_F10_SHENSANBAN)) STOCK_F10_SHENSANBAN = getValueByKey("STOCK_F10_SHENSANBAN");
        return STOCK_F10_SHENSANBAN;
    }

    /**
     * Separate from FUTURE_COMM_BASE_F10_URL.
     */
    public String getSTOCK_F10_URL_FUTURE() {
        if(TextUtils.isEmpty(STOCK_F10_URL_FUTURE)) STOCK_F10_URL_FUTURE = getValueByKey("STOCK_F10_URL_FUTURE");
        return STOCK_F10_URL_FUTURE;
    }

    /**
     * Independent of STOCK_US_F10_BASE_URL.
     */
    public String getSTOCK_F10_US_NEW() {
        if(TextUtils.isEmpty(STOCK_F10_US_NEW)) STOCK_F10_US_NEW = getValueByKey("STOCK_F10_US_NEW");
        return STOCK_F10_US_NEW;
    }

    /**
     * Single-key lookup.
     */
    public String getSTOCK_GDR_F10_BASE_URL() {
        if(TextUtils.isEmpty(STOCK_GDR_F10_BASE_URL)) STOCK_GDR_F10_BASE_URL = getValueByKey("STOCK_GDR_F10_BASE_URL");
        return STOCK_GDR_F10_BASE_URL;
    }

    /**
     * Returned as configured.
     */
    public String getSTOCK_HK_GGT_VOL_URL() {
        if(TextUtils.isEmpty(STOCK_HK_GGT_VOL_URL)) STOCK_HK_GGT_VOL_URL = getValueByKey("STOCK_HK_GGT_VOL_URL");
        return STOCK_HK_GGT_VOL_URL;
    }

    /**
     * Same lazy fill.
     */
    public String getSTOCK_HK_LEVEL2_URL() {
        if(TextUtils.isEmpty(STOCK_HK_LEVEL2_URL)) STOCK_HK_LEVEL2_URL = getValueByKey("STOCK_HK_LEVEL2_URL");
        return STOCK_HK_LEVEL2_URL;
    }

    /**
     * Separate from IMG_UPLOAD_URL.
     */
    public String getSTOCK_IMAGE_UPLOAD_URL() {
        if(TextUtils.isEmpty(STOCK_IMAGE_UPLOAD_URL)) STOCK_IMAGE_UPLOAD_URL = getValueByKey("STOCK_IMAGE_UPLOAD_URL");
        return STOCK_IMAGE_UPLOAD_URL;
    }

    /**
     * Independent of STOCK_NEWS_URL.
     */
    public String getSTOCK_NEWS_INFO() {
        if(TextUtils.isEmpty(STOCK_NEWS_INFO)) STOCK_NEWS_INFO = getValueByKey("STOCK_NEWS_INFO");
        return STOCK_NEWS_INFO;
    }

    /**
     * The FUTURE variant below does not fall back to this one.
     */
    public String getSTOCK_NEWS_URL() {
        if(TextUtils.isEmpty(STOCK_NEWS_URL)) STOCK_NEWS_URL = getValueByKey("STOCK_NEWS_URL");
        return STOCK_NEWS_URL;
    }

    /**
     * Separate key and cache from STOCK_NEWS_URL.
     */
    public String getSTOCK_NEWS_URL_FUTURE() {
        if(TextUtils.isEmpty(STOCK_NEWS_URL_FUTURE)) STOCK_NEWS_URL_FUTURE = getValueByKey("STOCK_NEWS_URL_FUTURE");
        return STOCK_NEWS_URL_FUTURE;
    }

    /**
     * Single-key lookup.
     */
    public String getSTOCK_NOTE_BASE_URL() {
        if(TextUtils.isEmpty(STOCK_NOTE_BASE_URL)) STOCK_NOTE_BASE_URL = getValueByKey("STOCK_NOTE_BASE_URL");
        return STOCK_NOTE_BASE_URL;
    }

    /**
     * Independent of ROBOT_BUY_URL.
     */
    public String getSTOCK_ROBOT_BUY_URL() {
        if(TextUtils.isEmpty(STOCK_ROBOT_BUY_URL)) STOCK_ROBOT_BUY_URL = getValueByKey("STOCK_ROBOT_BUY_URL");
        return STOCK_ROBOT_BUY_URL;
    }

    /**
     * Cached once non-empty.
     */
    public String getSTOCK_SEARCH_HOT() {
        if(TextUtils.isEmpty(STOCK_SEARCH_HOT)) STOCK_SEARCH_HOT = getValueByKey("STOCK_SEARCH_HOT");
        return STOCK_SEARCH_HOT;
    }

    /**
     * Single-key lookup.
     */
    public String getSTOCK_US_F10_BASE_URL() {
        if(TextUtils.isEmpty(STOCK_US_F10_BASE_URL)) STOCK_US_F10_BASE_URL = getValueByKey("STOCK_US_F10_BASE_URL");
        return STOCK_US_F10_BASE_URL;
    }

    /**
     * If the key holds a JSON object, its text form is returned, ready for a caller to parse.
     */
    public String getSTOCK_US_NEWS_CONFIG() {
        if(TextUtils.isEmpty(STOCK_US_NEWS_CONFIG)) STOCK_US_NEWS_CONFIG = getValueByKey("STOCK_US_NEWS_CONFIG");
        return STOCK_US_NEWS_CONFIG;
    }

    /**
     * The key is the lowercase "servicepackaddress", not the camel case of the method name.
     */
    public String getServicePackAddress() {
        if(TextUtils.isEmpty(servicepackaddress)) servicepackaddress = getValueByKey("servicepackaddress");
        return servicepackaddress;
    }

    /**
     * Key "StockFYBaseURL" in mixed case.
     */
    public String getStockFYBaseURL() {
        if(TextUtils.isEmpty(StockFYBaseURL)) StockFYBaseURL = getValueByKey("StockFYBaseURL");
        return StockFYBaseURL;
    }

    /**
     * The method name drops _URL, but the key read is "STOCK_GUESS_URL".
     */
    public String getStockGuess() {
        if(TextUtils.isEmpty(STOCK_GUESS_URL)) STOCK_GUESS_URL = getValueByKey("STOCK_GUESS_URL");
        return STOCK_GUESS_URL;
    }

    /**
     * Key "stockRecommend", lowercase first.
     */
    public String getStockRecommend() {
        if(TextUtils.isEmpty(stockRecommend)) stockRecommend = getValueByKey("stockRecommend");
        return stockRecommend;
    }

    /**
     * Mixed-case key, matched exactly.
     */
    public String getStockYTBaseURL() {
        if(TextUtils.isEmpty(StockYTBaseURL)) StockYTBaseURL = getValueByKey("StockYTBaseURL");
        return StockYTBaseURL;
    }

    /**
     * Key "Stock_Topic_News" with its mixed case.
     */
    public String getStock_Topic_News() {
        if(TextUtils.isEmpty(Stock_Topic_News)) Stock_Topic_News = getValueByKey("Stock_Topic_News");
        return Stock_Topic_News;
    }

    /**
     * Single-key lookup.
     */
    public String getTEN_THOUSAND_PROFIT() {
        if(TextUtils.isEmpty(TEN_THOUSAND_PROFIT)) TEN_THOUSAND_PROFIT = getValueByKey("TEN_THOUSAND_PROFIT");
        return TEN_THOUSAND_PROFIT;
    }

    /**
     * Returned as configured.
     */
    public String getTHIRD_PARTY_INFO_SHARE() {
        if(TextUtils.isEmpty(THIRD_PARTY_INFO_SHARE)) THIRD_PARTY_INFO_SHARE = getValueByKey("THIRD_PARTY_INFO_SHARE");
        return THIRD_PARTY_INFO_SHARE;
    }

    /**
     * Separate from TOPIC_VOTE_BASE_URL.
     */
    public String getTOPIC_BASE() {
        if(TextUtils.isEmpty(TOPIC_BASE)) TOPIC_BASE = getValueByKey("TOPIC_BASE");
        return TOPIC_BASE;
    }

    /**
     * Independent of TOPIC_BASE.
     */
    public String getTOPIC_VOTE_BASE_URL() {
        if(TextUtils.isEmpty(TOPIC_VOTE_BASE_URL)) TOPIC_VOTE_BASE_URL = getValueByKey("TOPIC_VOTE_BASE_URL");
        return TOPIC_VOTE_BASE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getTRADE_CON_BOND_LIST_URL() {
        if(TextUtils.isEmpty(TRADE_CON_BOND_LIST_URL)) TRADE_CON_BOND_LIST_URL = getValueByKey("TRADE_CON_BOND_LIST_URL");
        return TRADE_CON_BOND_LIST_URL;
    }

    /**
     * Reads the key "TRADE_DBANALYSIS"; the _URL exists only in the method name.
     */
    public String getTRADE_DBANALYSIS_URL() {
        if(TextUtils.isEmpty(TRADE_DBANALYSIS)) TRADE_DBANALYSIS = getValueByKey("TRADE_DBANALYSIS");
        return TRADE_DBANALYSIS;
    }

    /**
     * Reads "TRADE_FOLLOW"; the method name adds _URL.
     */
    public String getTRADE_FOLLOW_URL() {
        if(TextUtils.isEmpty(TRADE_FOLLOW)) TRADE_FOLLOW = getValueByKey("TRADE_FOLLOW");
        return TRADE_FOLLOW;
    }

    /**
     * Separate from SETTING_HELP_AND_FEEDBACK.
     */
    public String getTRADE_HELP_AND_FEEDBACK() {
        if(TextUtils.isEmpty(TRADE_HELP_AND_FEEDBACK)) TRADE_HELP_AND_FEEDBACK = getValueByKey("TRADE_HELP_AND_FEEDBACK");
        return TRADE_HELP_AND_FEEDBACK;
    }

    /**
     * Reads "TRADE_LHBANALYSIS", without the _URL of the method name.
     */
    public String getTRADE_LHBANALYSIS_URL() {
        if(TextUtils.isEmpty(TRADE_LHBANALYSIS)) TRADE_LHBANALYSIS = getValueByKey("TRADE_LHBANALYSIS");
        return TRADE_LHBANALYSIS;
    }

    /**
     * Independent of the LIST key below.
     */
    public String getTRADE_NEW_STOCK_ANALYSE_URL() {
        if(TextUtils.isEmpty(TRADE_NEW_STOCK_ANALYSE_URL)) TRADE_NEW_STOCK_ANALYSE_URL = getValueByKey("TRADE_NEW_STOCK_ANALYSE_URL");
        return TRADE_NEW_STOCK_ANALYSE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getTRADE_NEW_STOCK_LIST_URL() {
        if(TextUtils.isEmpty(TRADE_NEW_STOCK_LIST_URL)) TRADE_NEW_STOCK_LIST_URL = getValueByKey("TRADE_NEW_STOCK_LIST_URL");
        return TRADE_NEW_STOCK_LIST_URL;
    }

    /**
     * "NITICE" is the literal key spelling.
     */
    public String getTRADE_NITICE_LIST_URL() {
        if(TextUtils.isEmpty(TRADE_NITICE_LIST_URL)) TRADE_NITICE_LIST_URL = getValueByKey("TRADE_NITICE_LIST_URL");
        return TRADE_NITICE_LIST_URL;
    }

    /**
     * Reads the key "TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL", which differs from the method name.
     */
    public String getTradeH5LoginStatusCheckUrl() {
        if(TextUtils.isEmpty(TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL)) TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL = getValueByKey("TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL");
        return TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL;
    }

    /**
     * Reads "TRADE_OPEN_ACCOUNT_RECOMMEND_URL", separate from OPENACCOUNT_RECOMMEND.
     */
    public String getTradeOpenAccountRecommendUrl() {
        if(TextUtils.isEmpty(TRADE_OPEN_ACCOUNT_RECOMMEND_URL)) TRADE_OPEN_ACCOUNT_RECOMMEND_URL = getValueByKey("TRADE_OPEN_ACCOUNT_RECOMMEND_URL");
        return TRADE_OPEN_ACCOUNT_RECOMMEND_URL;
    }

    /**
     * The three UGSV_ keys are independent lookups.
     */
    public String getUGSV_BASE_FOLLOW_URL() {
        if(TextUtils.isEmpty(UGSV_BASE_FOLLOW_URL)) UGSV_BASE_FOLLOW_URL = getValueByKey("UGSV_BASE_FOLLOW_URL");
        return UGSV_BASE_FOLLOW_URL;
    }

    /**
     * Not joined with the FOLLOW or SHARE values.
     */
    public String getUGSV_BASE_URL() {
        if(TextUtils.isEmpty(UGSV_BASE_URL)) UGSV_BASE_URL = getValueByKey("UGSV_BASE_URL");
        return UGSV_BASE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getUGSV_SHARE_URL() {
        if(TextUtils.isEmpty(UGSV_SHARE_URL)) UGSV_SHARE_URL = getValueByKey("UGSV_SHARE_URL");
        return UGSV_SHARE_URL;
    }

    /**
     * The _VIP variant below is a separate key.
     */
    public String getUNLOCK_IM_LIMIT_BUY_URL() {
        if(TextUtils.isEmpty(UNLOCK_IM_LIMIT_BUY_URL)) UNLOCK_IM_LIMIT_BUY_URL = getValueByKey("UNLOCK_IM_LIMIT_BUY_URL");
        return UNLOCK_IM_LIMIT_BUY_URL;
    }

    /**
     * Does not fall back to UNLOCK_IM_LIMIT_BUY_URL.
     */
    public String getUNLOCK_IM_LIMIT_BUY_VIP_URL() {
        if(TextUtils.isEmpty(UNLOCK_IM_LIMIT_BUY_VIP_URL)) UNLOCK_IM_LIMIT_BUY_VIP_URL = getValueByKey("UNLOCK_IM_LIMIT_BUY_VIP_URL");
        return UNLOCK_IM_LIMIT_BUY_VIP_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getURL_ANCHOR_NOTICE() {
        if(TextUtils.isEmpty(URL_ANCHOR_NOTICE)) URL_ANCHOR_NOTICE = getValueByKey("URL_ANCHOR_NOTICE");
        return URL_ANCHOR_NOTICE;
    }

    /**
     * Returned as configured.
     */
    public String getURL_BIRD_VIP() {
        if(TextUtils.isEmpty(URL_BIRD_VIP)) URL_BIRD_VIP = getValueByKey("URL_BIRD_VIP");
        return URL_BIRD_VIP;
    }

    /**
     * Same lazy fill.
     */
    public String getURL_DISTRIBUTE_HOST() {
        if(TextUtils.isEmpty(URL_DISTRIBUTE_HOST)) URL_DISTRIBUTE_HOST = getValueByKey("URL_DISTRIBUTE_HOST");
        return URL_DISTRIBUTE_HOST;
    }

    /**
     * Single-key lookup.
     */
    public String getURL_DP() {
        if(TextUtils.isEmpty(URL_DP)) URL_DP = getValueByKey("URL_DP");
        return URL_DP;
    }

    /**
     * Independent of URL_FOLLOW.
     */
    public String getURL_FANS() {
        if(TextUtils.isEmpty(URL_FANS)) URL_FANS = getValueByKey("URL_FANS");
        return URL_FANS;
    }

    /**
     * Separate from URL_FANS and UGSV_BASE_FOLLOW_URL.
     */
    public String getURL_FOLLOW() {
        if(TextUtils.isEmpty(URL_FOLLOW)) URL_FOLLOW = getValueByKey("URL_FOLLOW");
        return URL_FOLLOW;
    }

    /**
     * The URL_HUIXIN_ keys are three separate lookups.
     */
    public String getURL_HUIXIN_NEWS_INFO() {
        if(TextUtils.isEmpty(URL_HUIXIN_NEWS_INFO)) URL_HUIXIN_NEWS_INFO = getValueByKey("URL_HUIXIN_NEWS_INFO");
        return URL_HUIXIN_NEWS_INFO;
    }

    /**
     * Single-key lookup.
     */
    public String getURL_HUIXIN_TOUGU() {
        if(TextUtils.isEmpty(URL_HUIXIN_TOUGU)) URL_HUIXIN_TOUGU = getValueByKey("URL_HUIXIN_TOUGU");
        return URL_HUIXIN_TOUGU;
    }

    /**
     * Cached once non-empty.
     */
    public String getURL_HUIXIN_TOUTIAO() {
        if(TextUtils.isEmpty(URL_HUIXIN_TOUTIAO)) URL_HUIXIN_TOUTIAO = getValueByKey("URL_HUIXIN_TOUTIAO");
        return URL_HUIXIN_TOUTIAO;
    }

    /**
     * Returned unchanged.
     */
    public String getURL_JHJJ_INTRODUCE() {
        if(TextUtils.isEmpty(URL_JHJJ_INTRODUCE)) URL_JHJJ_INTRODUCE = getValueByKey("URL_JHJJ_INTRODUCE");
        return URL_JHJJ_INTRODUCE;
    }

    /**
     * Independent of MENU_CONFIG.
     */
    public String getURL_ME_MENU() {
        if(TextUtils.isEmpty(URL_ME_MENU)) URL_ME_MENU = getValueByKey("URL_ME_MENU");
        return URL_ME_MENU;
    }

    /**
     * Single-key lookup.
     */
    public String getURL_NEWS_TITLE_JSON() {
        if(TextUtils.isEmpty(URL_NEWS_TITLE_JSON)) URL_NEWS_TITLE_JSON = getValueByKey("URL_NEWS_TITLE_JSON");
        return URL_NEWS_TITLE_JSON;
    }

    /**
     * "OFFICAL" is the literal key spelling.
     */
    public String getURL_OFFICAL() {
        if(TextUtils.isEmpty(URL_OFFICAL)) URL_OFFICAL = getValueByKey("URL_OFFICAL");
        return URL_OFFICAL;
    }

    /**
     * Separate from URL_PRIVACY_POLICY.
     */
    public String getURL_POLICY_POP() {
        if(TextUtils.isEmpty(URL_POLICY_POP)) URL_POLICY_POP = getValueByKey("URL_POLICY_POP");
        return URL_POLICY_POP;
    }

    /**
     * The SUMMARY variant below is a different key.
     */
    public String getURL_PRIVACY_POLICY() {
        if(TextUtils.isEmpty(URL_PRIVACY_POLICY)) URL_PRIVACY_POLICY = getValueByKey("URL_PRIVACY_POLICY");
        return URL_PRIVACY_POLICY;
    }

    /**
     * Does not fall back to URL_PRIVACY_POLICY.
     */
    public String getURL_PRIVACY_POLICY_SUMMARY() {
        if(TextUtils.isEmpty(URL_PRIVACY_POLICY_SUMMARY)) URL_PRIVACY_POLICY_SUMMARY = getValueByKey("URL_PRIVACY_POLICY_SUMMARY");
        return URL_PRIVACY_POLICY_SUMMARY;
    }

    /**
     * The key is "SEARCH_NEWS"; the URL_ prefix exists only in the method name.
     */
    public String getURL_SEARCH_NEWS() {
        if(TextUtils.isEmpty(SEARCH_NEWS)) SEARCH_NEWS = getValueByKey("SEARCH_NEWS");
        return SEARCH_NEWS;
    }

    /**
     * Single-key lookup.
     */
    public String getURL_SELF_INDEX_F10() {
        if(TextUtils.isEmpty(URL_SELF_INDEX_F10)) URL_SELF_INDEX_F10 = getValueByKey("URL_SELF_INDEX_F10");
        return URL_SELF_INDEX_F10;
    }

    /**
     * Returned as configured.
     */
    public String getURL_ZHENGU_CJE() {
        if(TextUtils.isEmpty(URL_ZHENGU_CJE)) URL_ZHENGU_CJE = getValueByKey("URL_ZHENGU_CJE");
        return URL_ZHENGU_CJE;
    }

    /**
     * The PLATE variant below is a separate key.
     */
    public String getURL_ZJLX() {
        if(TextUtils.isEmpty(URL_ZJLX)) URL_ZJLX = getValueByKey("URL_ZJLX");
        return URL_ZJLX;
    }

    /**
     * Independent of URL_ZJLX.
     */
    public String getURL_ZJLX_PLATE() {
        if(TextUtils.isEmpty(URL_ZJLX_PLATE)) URL_ZJLX_PLATE = getValueByKey("URL_ZJLX_PLATE");
        return URL_ZJLX_PLATE;
    }

    /**
     * The USER_ keys are each resolved on their own.
     */
    public String getUSER_CERTIFICATION_URL() {
        if (TextUtils.isEmpty(this.USER_CERTIFICATION_URL)) {
            this.USER_CERTIFICATION_URL = getValueByKey("USER_CERTIFICATION_URL");
        }
        return this.USER_CERTIFICATION_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getUSER_HEADER_IMAGE() {
        if (TextUtils.isEmpty(this.USER_HEADER_IMAGE)) {
            this.USER_HEADER_IMAGE = getValueByKey("USER_HEADER_IMAGE");
        }
        return this.USER_HEADER_IMAGE;
    }

    /**
     * Cached once non-empty.
     */
    public String getUSER_LOGIN_ABOUT() {
        if (TextUtils.isEmpty(this.USER_LOGIN_ABOUT)) {
            this.USER_LOGIN_ABOUT = getValueByKey("USER_LOGIN_ABOUT");
        }
        return this.USER_LOGIN_ABOUT;
    }

    /**
     * Same lazy fill.
     */
    public String getUSER_PROFILE_TAG_URL() {
        if (TextUtils.isEmpty(this.USER_PROFILE_TAG_URL)) {
            this.USER_PROFILE_TAG_URL = getValueByKey("USER_PROFILE_TAG_URL");
        }
        return this.USER_PROFILE_TAG_URL;
    }

    /**
     * Separate from registerUrl.
     */
    public String getUSER_REGISTER_URL() {
        if (TextUtils.isEmpty(this.USER_REGISTER_URL)) {
            this.USER_REGISTER_URL = getValueByKey("USER_REGISTER_URL");
        }
        return this.USER_REGISTER_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getUS_BEFORE_AFTER_DEAL_INTRODUCE() {
        if (TextUtils.isEmpty(this.US_BEFORE_AFTER_DEAL_INTRODUCE)) {
            this.US_BEFORE_AFTER_DEAL_INTRODUCE = getValueByKey("US_BEFORE_AFTER_DEAL_INTRODUCE");
        }
        return this.US_BEFORE_AFTER_DEAL_INTRODUCE;
    }

    /**
     * US_, HK_ and plain FINANCE_MORE are three independent keys.
     */
    public String getUS_FINANCE_MORE() {
        if (TextUtils.isEmpty(this.US_FINANCE_MORE)) {
            this.US_FINANCE_MORE = getValueByKey("US_FINANCE_MORE");
        }
        return this.US_FINANCE_MORE;
    }

    /**
     * Does not fall back to FINANCE_MORE.
     */
    public String getHK_FINANCE_MORE() {
        if (TextUtils.isEmpty(this.HK_FINANCE_MORE)) {
            this.HK_FINANCE_MORE = getValueByKey("HK_FINANCE_MORE");
        }
        return this.HK_FINANCE_MORE;
    }

    /**
     * Separate from STOCK_NEWS_URL_FUTURE.
     */
    public String getFUTURE_NEWS_BASE_URL() {
        if (TextUtils.isEmpty(this.FUTURE_NEWS_BASE_URL)) {
            this.FUTURE_NEWS_BASE_URL = getValueByKey("FUTURE_NEWS_BASE_URL");
        }
        return this.FUTURE_NEWS_BASE_URL;
    }

    /**
     * Key "url_ZHB_detail" with its mixed case.
     */
    public String getUrl_ZHB_detail() {
        if (TextUtils.isEmpty(this.url_ZHB_detail)) {
            this.url_ZHB_detail = getValueByKey("url_ZHB_detail");
        }
        return this.url_ZHB_detail;
    }

    /**
     * Lowercase-prefixed key, matched exactly.
     */
    public String getUrl_forgetWord() {
        if (TextUtils.isEmpty(this.url_forgetWord)) {
            this.url_forgetWord = getValueByKey("url_forgetWord");
        }
        return this.url_forgetWord;
    }

    /**
     * Single-key lookup.
     */
    public String getUrl_jinrongjie() {
        if (TextUtils.isEmpty(this.url_jinrongjie)) {
            this.url_jinrongjie = getValueByKey("url_jinrongjie");
        }
        return this.url_jinrongjie;
    }

    /**
     * Returned as configured.
     */
    public String getUrl_register_yhxy() {
        if (TextUtils.isEmpty(this.url_register_yhxy)) {
            this.url_register_yhxy = getValueByKey("url_register_yhxy");
        }
        return this.url_register_yhxy;
    }

    /**
     * The VIDEO_ keys are separate lookups.
     */
    public String getVIDEO_APPLETS_HOST_USER_BASE_URL() {
        if (TextUtils.isEmpty(this.VIDEO_APPLETS_HOST_USER_BASE_URL)) {
            this.VIDEO_APPLETS_HOST_USER_BASE_URL = getValueByKey("VIDEO_APPLETS_HOST_USER_BASE_URL");
        }
        return this.VIDEO_APPLETS_HOST_USER_BASE_URL;
    }

    /**
     * Independent of VIDEO_NEWS_RELATED.
     */
    public String getVIDEO_LIVE_RECOMMEND() {
        if (TextUtils.isEmpty(this.VIDEO_LIVE_RECOMMEND)) {
            this.VIDEO_LIVE_RECOMMEND = getValueByKey("VIDEO_LIVE_RECOMMEND");
        }
        return this.VIDEO_LIVE_RECOMMEND;
    }

    /**
     * Single-key lookup.
     */
    public String getVIDEO_NEWS_RELATED() {
        if (TextUtils.isEmpty(this.VIDEO_NEWS_RELATED)) {
            this.VIDEO_NEWS_RELATED = getValueByKey("VIDEO_NEWS_RELATED");
        }
        return this.VIDEO_NEWS_RELATED;
    }

    /**
     * Cached once non-empty.
     */
    public String getVIDEO_NEWS_SHARE_URL() {
        if (TextUtils.isEmpty(this.VIDEO_NEWS_SHARE_URL)) {
            this.VIDEO_NEWS_SHARE_URL = getValueByKey("VIDEO_NEWS_SHARE_URL");
        }
        return this.VIDEO_NEWS_SHARE_URL;
    }

    /**
     * Separate from the other upload keys.
     */
    public String getVIDEO_UPLOAD_URL() {
        if (TextUtils.isEmpty(this.VIDEO_UPLOAD_URL)) {
            this.VIDEO_UPLOAD_URL = getValueByKey("VIDEO_UPLOAD_URL");
        }
        return this.VIDEO_UPLOAD_URL;
    }

    /**
     * The _DIALOG and _NEW variants below are separate keys.
     */
    public String getVIP_DECISION() {
        if (TextUtils.isEmpty(this.VIP_DECISION)) {
            this.VIP_DECISION = getValueByKey("VIP_DECISION");
        }
        return this.VIP_DECISION;
    }

    /**
     * Does not fall back to VIP_DECISION.
     */
    public String getVIP_DECISION_DIALOG() {
        if (TextUtils.isEmpty(this.VIP_DECISION_DIALOG)) {
            this.VIP_DECISION_DIALOG = getValueByKey("VIP_DECISION_DIALOG");
        }
        return this.VIP_DECISION_DIALOG;
    }

    /**
     * Independent of VIP_DECISION.
     */
    public String getVIP_DECISION_NEW() {
        if (TextUtils.isEmpty(this.VIP_DECISION_NEW)) {
            this.VIP_DECISION_NEW = getValueByKey("VIP_DECISION_NEW");
        }
        return this.VIP_DECISION_NEW;
    }

    /**
     * Single-key lookup.
     */
    public String getVIP_ROBOT_BUY_URL() {
        if (TextUtils.isEmpty(this.VIP_ROBOT_BUY_URL)) {
            this.VIP_ROBOT_BUY_URL = getValueByKey("VIP_ROBOT_BUY_URL");
        }
        return this.VIP_ROBOT_BUY_URL;
    }

    /**
     * Returned as stored; if no source defines it, callers get "".
     */
    public String getWEBVIEW_DEFAULT_LINK() {
        if (TextUtils.isEmpty(this.WEBVIEW_DEFAULT_LINK)) {
            this.WEBVIEW_DEFAULT_LINK = getValueByKey("WEBVIEW_DEFAULT_LINK");
        }
        return this.WEBVIEW_DEFAULT_LINK;
    }

    /**
     * Single-key lookup.
     */
    public String getWEB_KANPANBAO_URL() {
        if (TextUtils.isEmpty(this.WEB_KANPANBAO_URL)) {
            this.WEB_KANPANBAO_URL = getValueByKey("WEB_KANPANBAO_URL");
        }
        return this.WEB_KANPANBAO_URL;
    }

    /**
     * BASE and ROOT are two independent keys.
     */
    public String getWEB_REQUEST_BASE() {
        if (TextUtils.isEmpty(this.WEB_REQUEST_BASE)) {
            this.WEB_REQUEST_BASE = getValueByKey("WEB_REQUEST_BASE");
        }
        return this.WEB_REQUEST_BASE;
    }

    /**
     * Not derived from WEB_REQUEST_BASE.
     */
    public String getWEB_REQUEST_ROOT() {
        if (TextUtils.isEmpty(this.WEB_REQUEST_ROOT)) {
            this.WEB_REQUEST_ROOT = getValueByKey("WEB_REQUEST_ROOT");
        }
        return this.WEB_REQUEST_ROOT;
    }

    /**
     * Same lazy fill.
     */
    public String getWEB_TUIJIAN_URL() {
        if (TextUtils.isEmpty(this.WEB_TUIJIAN_URL)) {
            this.WEB_TUIJIAN_URL = getValueByKey("WEB_TUIJIAN_URL");
        }
        return this.WEB_TUIJIAN_URL;
    }

    /**
     * "WISDOMHOTURL" is one word in the key.
     */
    public String getWISDOMHOTURL() {
        if (TextUtils.isEmpty(this.WISDOMHOTURL)) {
            this.WISDOMHOTURL = getValueByKey("WISDOMHOTURL");
        }
        return this.WISDOMHOTURL;
    }

    /**
     * Separate from WISDOM_STOCK_CHANGED.
     */
    public String getWISDOM_RELATED_STOCK_BASE_URL() {
        if (TextUtils.isEmpty(this.WISDOM_RELATED_STOCK_BASE_URL)) {
            this.WISDOM_RELATED_STOCK_BASE_URL = getValueByKey("WISDOM_RELATED_STOCK_BASE_URL");
        }
        return this.WISDOM_RELATED_STOCK_BASE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getWISDOM_STOCK_CHANGED() {
        if (TextUtils.isEmpty(this.WISDOM_STOCK_CHANGED)) {
            this.WISDOM_STOCK_CHANGED = getValueByKey("WISDOM_STOCK_CHANGED");
        }
        return this.WISDOM_STOCK_CHANGED;
    }

    /**
     * Returned as configured.
     */
    public String getWORLD_CUP_HYQ_URL() {
        if (TextUtils.isEmpty(this.WORLD_CUP_HYQ_URL)) {
            this.WORLD_CUP_HYQ_URL = getValueByKey("WORLD_CUP_HYQ_URL");
        }
        return this.WORLD_CUP_HYQ_URL;
    }

    /**
     * The two WPDN_ keys are independent.
     */
    public String getWPDN_BUY_VIP_PAGE() {
        if (TextUtils.isEmpty(this.WPDN_BUY_VIP_PAGE)) {
            this.WPDN_BUY_VIP_PAGE = getValueByKey("WPDN_BUY_VIP_PAGE");
        }
        return this.WPDN_BUY_VIP_PAGE;
    }

    /**
     * Single-key lookup.
     */
    public String getWPDN_GET_BIND_STOCK() {
        if (TextUtils.isEmpty(this.WPDN_GET_BIND_STOCK)) {
            this.WPDN_GET_BIND_STOCK = getValueByKey("WPDN_GET_BIND_STOCK");
        }
        return this.WPDN_GET_BIND_STOCK;
    }

    /**
     * Separate from XCWT_URL.
     */
    public String getXCWT_CONFIGURL() {
        if (TextUtils.isEmpty(this.XCWT_CONFIGURL)) {
            this.XCWT_CONFIGURL = getValueByKey("XCWT_CONFIGURL");
        }
        return this.XCWT_CONFIGURL;
    }

    /**
     * Does not fall back to XCWT_CONFIGURL.
     */
    public String getXCWT_URL() {
        if (TextUtils.isEmpty(this.XCWT_URL)) {
            this.XCWT_URL = getValueByKey("XCWT_URL");
        }
        return this.XCWT_URL;
    }

    /**
     * getXiaoZhiZhenGuUrl calls this on the manager's instance and replaces placeholders in the
     * result. An empty template therefore yields "".
     */
    public String getXIAO_ZHI_ZHEN_GU() {
        if (TextUtils.isEmpty(this.XIAO_ZHI_ZHEN_GU)) {
            this.XIAO_ZHI_ZHEN_GU = getValueByKey("XIAO_ZHI_ZHEN_GU");
        }
        return this.XIAO_ZHI_ZHEN_GU;
    }

    /**
     * Single-key lookup.
     */
    public String getXINSANBANZIXUN() {
        if (TextUtils.isEmpty(this.XINSANBANZIXUN)) {
            this.XINSANBANZIXUN = getValueByKey("XINSANBANZIXUN");
        }
        return this.XINSANBANZIXUN;
    }

    /**
     * Cached once non-empty.
     */
    public String getXUAN_GU_BAO_URL() {
        if (TextUtils.isEmpty(this.XUAN_GU_BAO_URL)) {
            this.XUAN_GU_BAO_URL = getValueByKey("XUAN_GU_BAO_URL");
        }
        return this.XUAN_GU_BAO_URL;
    }

    /**
     * Returned unchanged.
     */
    public String getYDC_VIP_URL() {
        if (TextUtils.isEmpty(this.YDC_VIP_URL)) {
            this.YDC_VIP_URL = getValueByKey("YDC_VIP_URL");
        }
        return this.YDC_VIP_URL;
    }

    /**
     * The YIXIN_ keys are three separate lookups.
     */
    public String getYIXIN_GLOBAL_CONFIG() {
        if (TextUtils.isEmpty(this.YIXIN_GLOBAL_CONFIG)) {
            this.YIXIN_GLOBAL_CONFIG = getValueByKey("YIXIN_GLOBAL_CONFIG");
        }
        return this.YIXIN_GLOBAL_CONFIG;
    }

    /**
     * Independent of YIXIN_GLOBAL_CONFIG.
     */
    public String getYIXIN_HTTP_SERVICE_BASE_URL() {
        if (TextUtils.isEmpty(this.YIXIN_HTTP_SERVICE_BASE_URL)) {
            this.YIXIN_HTTP_SERVICE_BASE_URL = getValueByKey("YIXIN_HTTP_SERVICE_BASE_URL");
        }
        return this.YIXIN_HTTP_SERVICE_BASE_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getYIXIN_TEAM_IMAGE_URL() {
        if (TextUtils.isEmpty(this.YIXIN_TEAM_IMAGE_URL)) {
            this.YIXIN_TEAM_IMAGE_URL = getValueByKey("YIXIN_TEAM_IMAGE_URL");
        }
        return this.YIXIN_TEAM_IMAGE_URL;
    }

    /**
     * Same lazy fill.
     */
    public String getYI_DONG_URL() {
        if (TextUtils.isEmpty(this.YI_DONG_URL)) {
            this.YI_DONG_URL = getValueByKey("YI_DONG_URL");
        }
        return this.YI_DONG_URL;
    }

    /**
     * The YXDS_ INTRODUCE and WARN keys come in pairs, but every key is fetched and cached on its
     * own.
     */
    public String getYXDS_AIDKBY_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIDKBY_INTRODUCE)) {
            this.YXDS_AIDKBY_INTRODUCE = getValueByKey("YXDS_AIDKBY_INTRODUCE");
        }
        return this.YXDS_AIDKBY_INTRODUCE;
    }

    /**
     * Not derived from YXDS_AIDKBY_INTRODUCE.
     */
    public String getYXDS_AIDKBY_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIDKBY_WARN)) {
            this.YXDS_AIDKBY_WARN = getValueByKey("YXDS_AIDKBY_WARN");
        }
        return this.YXDS_AIDKBY_WARN;
    }

    /**
     * Single-key lookup.
     */
    public String getYXDS_AIHYD_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIHYD_INTRODUCE)) {
            this.YXDS_AIHYD_INTRODUCE = getValueByKey("YXDS_AIHYD_INTRODUCE");
        }
        return this.YXDS_AIHYD_INTRODUCE;
    }

    /**
     * Independent of the INTRODUCE partner above.
     */
    public String getYXDS_AIHYD_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIHYD_WARN)) {
            this.YXDS_AIHYD_WARN = getValueByKey("YXDS_AIHYD_WARN");
        }
        return this.YXDS_AIHYD_WARN;
    }

    /**
     * Single-key lookup.
     */
    public String getYXDS_AISCRL_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AISCRL_INTRODUCE)) {
            this.YXDS_AISCRL_INTRODUCE = getValueByKey("YXDS_AISCRL_INTRODUCE");
        }
        return this.YXDS_AISCRL_INTRODUCE;
    }

    /**
     * A missing WARN value does not fall back to the INTRODUCE value.
     */
    public String getYXDS_AISCRL_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AISCRL_WARN)) {
            this.YXDS_AISCRL_WARN = getValueByKey("YXDS_AISCRL_WARN");
        }
        return this.YXDS_AISCRL_WARN;
    }

    /**
     * Single-key lookup.
     */
    public String getYXDS_AIYJD_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIYJD_INTRODUCE)) {
            this.YXDS_AIYJD_INTRODUCE = getValueByKey("YXDS_AIYJD_INTRODUCE");
        }
        return this.YXDS_AIYJD_INTRODUCE;
    }

    /**
     * Cached separately from YXDS_AIYJD_INTRODUCE.
     */
    public String getYXDS_AIYJD_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIYJD_WARN)) {
            this.YXDS_AIYJD_WARN = getValueByKey("YXDS_AIYJD_WARN");
        }
        return this.YXDS_AIYJD_WARN;
    }

    /**
     * Single-key lookup.
     */
    public String getYXDS_AIZYZS_INTRODUCE() {
        if (TextUtils.isEmpty(this.YXDS_AIZYZS_INTRODUCE)) {
            this.YXDS_AIZYZS_INTRODUCE = getValueByKey("YXDS_AIZYZS_INTRODUCE");
        }
        return this.YXDS_AIZYZS_INTRODUCE;
    }

    /**
     * Last WARN key of the YXDS_ pairs; same rules apply.
     */
    public String getYXDS_AIZYZS_WARN() {
        if (TextUtils.isEmpty(this.YXDS_AIZYZS_WARN)) {
            this.YXDS_AIZYZS_WARN = getValueByKey("YXDS_AIZYZS_WARN");
        }
        return this.YXDS_AIZYZS_WARN;
    }

    /**
     * Separate from YXDS_STOCK.
     */
    public String getYXDS_PURCHASE() {
        if (TextUtils.isEmpty(this.YXDS_PURCHASE)) {
            this.YXDS_PURCHASE = getValueByKey("YXDS_PURCHASE");
        }
        return this.YXDS_PURCHASE;
    }

    /**
     * Single-key lookup.
     */
    public String getYXDS_STOCK() {
        if (TextUtils.isEmpty(this.YXDS_STOCK)) {
            this.YXDS_STOCK = getValueByKey("YXDS_STOCK");
        }
        return this.YXDS_STOCK;
    }

    /**
     * Lowercase key "yjfkUrl".
     */
    public String getYjfkUrl() {
        if (TextUtils.isEmpty(this.yjfkUrl)) {
            this.yjfkUrl = getValueByKey("yjfkUrl");
        }
        return this.yjfkUrl;
    }

    /**
     * Separate from ZBWT_URL.
     */
    public String getZBHY_URL() {
        if (TextUtils.isEmpty(this.ZBHY_URL)) {
            this.ZBHY_URL = getValueByKey("ZBHY_URL");
        }
        return this.ZBHY_URL;
    }

    /**
     * Single-key lookup.
     */
    public String getZBWT_URL() {
        if (TextUtils.isEmpty(this.ZBWT_URL)) {
            this.ZBWT_URL = getValueByKey("ZBWT_URL");
        }
        return this.ZBWT_URL;
    }

    /**
     * Returned as configured.
     */
    public String getZGLTFW_URL() {
        if (TextUtils.isEmpty(this.ZGLTFW_URL)) {
            this.ZGLTFW_URL = getValueByKey("ZGLTFW_URL");
        }
        return this.ZGLTFW_URL;
    }

    /**
     * The HK and US entrust keys are separate; they differ only by "Hk" or "Us" in the middle.
     */
    public String getZXJTHkUsTradeHkEntrustHelpUrl() {
        if (TextUtils.isEmpty(this.ZXJTHkUsTradeHkEntrustHelpUrl)) {
            this.ZXJTHkUsTradeHkEntrustHelpUrl = getValueByKey("ZXJTHkUsTradeHkEntrustHelpUrl");
        }
        return this.ZXJTHkUsTradeHkEntrustHelpUrl;
    }

    /**
     * Does not fall back to the HK variant.
     */
    public String getZXJTHkUsTradeUsEntrustHelpUrl() {
        if (TextUtils.isEmpty(this.ZXJTHkUsTradeUsEntrustHelpUrl)) {
            this.ZXJTHkUsTradeUsEntrustHelpUrl = getValueByKey("ZXJTHkUsTradeUsEntrustHelpUrl");
        }
        return this.ZXJTHkUsTradeUsEntrustHelpUrl;
    }

    /**
     * The key keeps the leading "m" of the field.
     */
    public String getmChargeInfoAlipayURL() {
        if (TextUtils.isEmpty(this.mChargeInfoAlipayURL)) {
            this.mChargeInfoAlipayURL = getValueByKey("mChargeInfoAlipayURL");
        }
        return this.mChargeInfoAlipayURL;
    }

    /**
     * Separate from the Alipay-named key above; both keep the "m" prefix.
     */
    public String getmChargeInfoWXURL() {
        if (TextUtils.isEmpty(this.mChargeInfoWXURL)) {
            this.mChargeInfoWXURL = getValueByKey("mChargeInfoWXURL");
        }
        return this.mChargeInfoWXURL;
    }

    /**
     * Returns the stored raw text directly, possibly null. It neither parses nor consults the
     * assets copy.
     */
    public String getmDataStr() {
        return this.mDataStr;
    }

    /**
     * Key "mProductIdURLBase", leading "m" included.
     */
    public String getmProductIdURLBase() {
        if (TextUtils.isEmpty(this.mProductIdURLBase)) {
            this.mProductIdURLBase = getValueByKey("mProductIdURLBase");
        }
        return this.mProductIdURLBase;
    }

    /**
     * Lowercase key "popprivacylink".
     */
    public String getpopprivacylink() {
        if (TextUtils.isEmpty(this.popprivacylink)) {
            this.popprivacylink = getValueByKey("popprivacylink");
        }
        return this.popprivacylink;
    }

    /**
     * getValueByKey reads this to decide whether the assets fallback may be used.
     */
    public boolean isFromLocalAssets() {
        return this.isFromLocalAssets;
    }

    /**
     * Formats the current time as yyyyMMdd in the device's default time zone and compares it with
     * time. A null or differently formatted time gives false.
     */
    public boolean isSameDay() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())).equals(this.time);
    }

    /**
     * Must be set to true on the instance the manager keeps as its assets copy, so that copy's
     * lookups stop at its own JSON.
     */
    public void setFromLocalAssets(boolean isFromLocalAssets) {
        this.isFromLocalAssets = isFromLocalAssets;
    }

    /**
     * Replaces the raw text only. An mDataObject that is already parsed, and any cached field,
     * keep their old values, so set the text before the first getter call.
     */
    public void setmDataStr(String mDataStr) {
        this.mDataStr = mDataStr;
    }

}
