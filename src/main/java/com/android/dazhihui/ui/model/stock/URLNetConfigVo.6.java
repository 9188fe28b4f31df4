package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Server URL settings. Each getter returns a cached URL string and loads it by key on first use
 * when the cache is empty.
 */
public class URLNetConfigVo implements Serializable {

    /**
     * Every field starts null and is set only by its own getter. Nothing in this class clears or
     * replaces a non-empty value, so once a URL is loaded it stays for the life of the object.
     */
    private String QZPK_INFO;
    /**
     * The key passed for this field keeps the field's spelling exactly. Correcting the spelling in
     * only one of the two places would make the getter read a different key.
     */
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
    /**
     * These four fields use camel case, and their getters pass the same camel-case string. The key
     * always matches the field name character for character, so renaming either one alone changes
     * which setting is read.
     */
    private String recommendGubaGroupMore;
    private String recommendStockAccountMore;
    private String registerUrl;  //注册地址
    private String rtbAdvert;
    /**
     * None of these fields are transient, so loaded URLs are written out when the object is
     * serialized. A deserialized copy returns them without a new lookup, and only fields that were
     * still empty get loaded again.
     */
    private String STATISTICS_INFO_URL;


    /**
     * Every getter below follows this pattern. It checks the cached field, loads it with
     * getValueByKey under a key equal to the field name, stores the result, and returns the field.
     */
    public String getPLATE_NEW_URL_CONFIG() {
        // TextUtils.isEmpty is true for both null and "". A lookup that gives an empty string is
        // therefore not cached and is repeated on every later call; only a non-empty result stops
        // further lookups.
        if (TextUtils.isEmpty(PLATE_NEW_URL_CONFIG)) {
            // The check above and this assignment are not synchronized, and the field is not
            // volatile. Two threads that call at the same moment can each run the lookup; each
            // stores what its own call returned, and the last write stays.
            PLATE_NEW_URL_CONFIG = getValueByKey("PLATE_NEW_URL_CONFIG");
        }
        // The value is returned exactly as loaded, with no default put in its place. A caller gets
        // an empty value whenever the lookup gives one and must handle that before building a
        // request.
        return PLATE_NEW_URL_CONFIG;
    }

    public String getPROFESSIONAL_ANALYSIS_INSTRUCTION() {
        if (TextUtils.isEmpty(PROFESSIONAL_ANALYSIS_INSTRUCTION)) {
            PROFESSIONAL_ANALYSIS_INSTRUCTION = getValueByKey("PROFESSIONAL_ANALYSIS_INSTRUCTION");
        }
        return PROFESSIONAL_ANALYSIS_INSTRUCTION;
    }

    public String getPROPS_BUY_URL() {
        if (TextUtils.isEmpty(PROPS_BUY_URL)) {
            PROPS_BUY_URL = getValueByKey("PROPS_BUY_URL");
        }
        return PROPS_BUY_URL;
    }

    public String getPROP_CARD_CONFIG() {
        if (TextUtils.isEmpty(PROP_CARD_CONFIG)) {
            PROP_CARD_CONFIG = getValueByKey("PROP_CARD_CONFIG");
        }
        return PROP_CARD_CONFIG;
    }

    public String getPROP_CARD_SERVER() {
        if (TextUtils.isEmpty(PROP_CARD_SERVER)) {
            PROP_CARD_SERVER = getValueByKey("PROP_CARD_SERVER");
        }
        return PROP_CARD_SERVER;
    }

    public String getPTYHXY_URL() {
        if (TextUtils.isEmpty(PTYHXY_URL)) {
            PTYHXY_URL = getValueByKey("PTYHXY_URL");
        }
        return PTYHXY_URL;
    }

    public String getPUBLIC_ACCOUNT_BASE_INFO_URL() {
        if (TextUtils.isEmpty(PUBLIC_ACCOUNT_BASE_INFO_URL)) {
            PUBLIC_ACCOUNT_BASE_INFO_URL = getValueByKey("PUBLIC_ACCOUNT_BASE_INFO_URL");
        }
        return PUBLIC_ACCOUNT_BASE_INFO_URL;
    }

    public String getPUBLIC_ACCOUNT_CONFIG_MENU_URL() {
        if (TextUtils.isEmpty(PUBLIC_ACCOUNT_CONFIG_MENU_URL)) {
            PUBLIC_ACCOUNT_CONFIG_MENU_URL = getValueByKey("PUBLIC_ACCOUNT_CONFIG_MENU_URL");
        }
        return PUBLIC_ACCOUNT_CONFIG_MENU_URL;
    }

    public String getPUBLIC_ACCOUNT_MSG_LIST_URL() {
        if (TextUtils.isEmpty(PUBLIC_ACCOUNT_MSG_LIST_URL)) {
            PUBLIC_ACCOUNT_MSG_LIST_URL = getValueByKey("PUBLIC_ACCOUNT_MSG_LIST_URL");
        }
        return PUBLIC_ACCOUNT_MSG_LIST_URL;
    }

    public String getPUFA_GOLD_DEFERRED_DIRECTION() {
        if (TextUtils.isEmpty(PUFA_GOLD_DEFERRED_DIRECTION)) {
            PUFA_GOLD_DEFERRED_DIRECTION = getValueByKey("PUFA_GOLD_DEFERRED_DIRECTION");
        }
        return PUFA_GOLD_DEFERRED_DIRECTION;
    }

    public String getQIANDANG_URL() {
        if (TextUtils.isEmpty(QIANDANG_URL)) {
            QIANDANG_URL = getValueByKey("QIANDANG_URL");
        }
        return QIANDANG_URL;
    }

    public String getQIHUO_ZIXUN_URL() {
        if (TextUtils.isEmpty(QIHUO_ZIXUN_URL)) {
            QIHUO_ZIXUN_URL = getValueByKey("QIHUO_ZIXUN_URL");
        }
        return QIHUO_ZIXUN_URL;
    }

    public String getQR_CODE_URL() {
        if (TextUtils.isEmpty(QR_CODE_URL)) {
            QR_CODE_URL = getValueByKey("QR_CODE_URL");
        }
        return QR_CODE_URL;
    }

    public String getQUERY_LEFT_TIMES() {
        if (TextUtils.isEmpty(QUERY_LEFT_TIMES)) {
            QUERY_LEFT_TIMES = getValueByKey("QUERY_LEFT_TIMES");
        }
        return QUERY_LEFT_TIMES;
    }

    public String getQUERY_PLATE_RELATED_FUND() {
        if (TextUtils.isEmpty(QUERY_PLATE_RELATED_FUND)) {
            QUERY_PLATE_RELATED_FUND = getValueByKey("QUERY_PLATE_RELATED_FUND");
        }
        return QUERY_PLATE_RELATED_FUND;
    }

    public String getQUESTION_BASE_URL() {
        if (TextUtils.isEmpty(QUESTION_BASE_URL)) {
            QUESTION_BASE_URL = getValueByKey("QUESTION_BASE_URL");
        }
        return QUESTION_BASE_URL;
    }

    public String getQZPK_INFO() {
        if (TextUtils.isEmpty(QZPK_INFO)) {
            QZPK_INFO = getValueByKey("QZPK_INFO");
        }
        return QZPK_INFO;
    }

    public String getREADPACKET_BASE_URL() {
        if (TextUtils.isEmpty(READPACKET_BASE_URL)) {
            READPACKET_BASE_URL = getValueByKey("READPACKET_BASE_URL");
        }
        return READPACKET_BASE_URL;
    }

    public String getRECOMMEND_EXPAND() {
        if (TextUtils.isEmpty(RECOMMEND_EXPAND)) {
            RECOMMEND_EXPAND = getValueByKey("RECOMMEND_EXPAND");
        }
        return RECOMMEND_EXPAND;
    }

    public String getRECOMMEND_NEWS_TOP_URL() {
        if (TextUtils.isEmpty(RECOMMEND_NEWS_TOP_URL)) {
            RECOMMEND_NEWS_TOP_URL = getValueByKey("RECOMMEND_NEWS_TOP_URL");
        }
        return RECOMMEND_NEWS_TOP_URL;
    }

    /**
     * The getter name, the field and the key all use this spelling. Keep all three the same if any
     * of them is renamed.
     */
    public String getREFESHWORDSURL() {
        if (TextUtils.isEmpty(REFESHWORDSURL)) {
            // The lookup key here is the field name exactly as written. A key with a different
            // spelling would be treated as a separate setting.
            REFESHWORDSURL = getValueByKey("REFESHWORDSURL");
        }
        return REFESHWORDSURL;
    }

    public String getRICHSEARCH_HUISOU_ALL() {
        if (TextUtils.isEmpty(RICHSEARCH_HUISOU_ALL)) {
            RICHSEARCH_HUISOU_ALL = getValueByKey("RICHSEARCH_HUISOU_ALL");
        }
        return RICHSEARCH_HUISOU_ALL;
    }

    public String getRICHSEARCH_HUISOU_STOCK() {
        if (TextUtils.isEmpty(RICHSEARCH_HUISOU_STOCK)) {
            RICHSEARCH_HUISOU_STOCK = getValueByKey("RICHSEARCH_HUISOU_STOCK");
        }
        return RICHSEARCH_HUISOU_STOCK;
    }

    public String getRICHSEARCH_PEOPLE() {
        if (TextUtils.isEmpty(RICHSEARCH_PEOPLE)) {
            RICHSEARCH_PEOPLE = getValueByKey("RICHSEARCH_PEOPLE");
        }
        return RICHSEARCH_PEOPLE;
    }

    public String getROBOT_BUY_URL() {
        if (TextUtils.isEmpty(ROBOT_BUY_URL)) {
            ROBOT_BUY_URL = getValueByKey("ROBOT_BUY_URL");
        }
        return ROBOT_BUY_URL;
    }

    /**
     * This getter and the three after it pass camel-case keys, unlike the upper-case keys used by
     * the other getters. Keys are plain strings, so case matters in the match.
     */
    public String getRecommendGubaGroupMore() {
        if (TextUtils.isEmpty(recommendGubaGroupMore)) {
            // The key must stay in this exact case. An upper-case form would be a different key
            // and would not read this setting.
            recommendGubaGroupMore = getValueByKey("recommendGubaGroupMore");
        }
        return recommendGubaGroupMore;
    }

    public String getRecommendStockAccountMore() {
        if (TextUtils.isEmpty(recommendStockAccountMore)) {
            recommendStockAccountMore = getValueByKey("recommendStockAccountMore");
        }
        return recommendStockAccountMore;
    }

    /**
     * Like the other getters, this keeps asking for the key until the lookup gives a non-empty
     * value. An unset entry therefore costs one lookup per call, not one per object.
     */
    public String getRegisterUrl() {
        if (TextUtils.isEmpty(registerUrl)) {
            registerUrl = getValueByKey("registerUrl");
        }
        return registerUrl;
    }

    public String getRtbAdvert() {
        if (TextUtils.isEmpty(rtbAdvert)) {
            rtbAdvert = getValueByKey("rtbAdvert");
        }
        return rtbAdvert;
    }

    public String getSANBAN_CYB() {
        if (TextUtils.isEmpty(SANBAN_CYB)) {
            SANBAN_CYB = getValueByKey("SANBAN_CYB");
        }
        return SANBAN_CYB;
    }

    public String getSA_SERVER_URL() {
        if (TextUtils.isEmpty(SA_SERVER_URL)) {
            SA_SERVER_URL = getValueByKey("SA_SERVER_URL");
        }
        return SA_SERVER_URL;
    }

    public String getSEARCHSTOCK_URL() {
        if (TextUtils.isEmpty(SEARCHSTOCK_URL)) {
            SEARCHSTOCK_URL = getValueByKey("SEARCHSTOCK_URL");
        }
        return SEARCHSTOCK_URL;
    }

    public String getSEARCH_ALL_BASE_URL() {
        if (TextUtils.isEmpty(SEARCH_ALL_BASE_URL)) {
            SEARCH_ALL_BASE_URL = getValueByKey("SEARCH_ALL_BASE_URL");
        }
        return SEARCH_ALL_BASE_URL;
    }

    public String getSEARCH_LOG_URL() {
        if (TextUtils.isEmpty(SEARCH_LOG_URL)) {
            SEARCH_LOG_URL = getValueByKey("SEARCH_LOG_URL");
        }
        return SEARCH_LOG_URL;
    }

    public String getSEARCH_SHOW_URL() {
        if (TextUtils.isEmpty(SEARCH_SHOW_URL)) {
            SEARCH_SHOW_URL = getValueByKey("SEARCH_SHOW_URL");
        }
        return SEARCH_SHOW_URL;
    }

    public String getSEARCH_STOCK_NEW_URL() {
        if (TextUtils.isEmpty(SEARCH_STOCK_NEW_URL)) {
            SEARCH_STOCK_NEW_URL = getValueByKey("SEARCH_STOCK_NEW_URL");
        }
        return SEARCH_STOCK_NEW_URL;
    }

    public String getSEARCH_SUGGEST_URL() {
        if (TextUtils.isEmpty(SEARCH_SUGGEST_URL)) {
            SEARCH_SUGGEST_URL = getValueByKey("SEARCH_SUGGEST_URL");
        }
        return SEARCH_SUGGEST_URL;
    }

    public String getSEARCH_URL() {
        if (TextUtils.isEmpty(SEARCH_URL)) {
            SEARCH_URL = getValueByKey("SEARCH_URL");
        }
        return SEARCH_URL;
    }

    public String getSEARCH_WEB_URL() {
        if (TextUtils.isEmpty(SEARCH_WEB_URL)) {
            SEARCH_WEB_URL = getValueByKey("SEARCH_WEB_URL");
        }
        return SEARCH_WEB_URL;
    }

    public String getSELF_MORE_DEF() {
        if (TextUtils.isEmpty(SELF_MORE_DEF)) {
            SELF_MORE_DEF = getValueByKey("SELF_MORE_DEF");
        }
        return SELF_MORE_DEF;
    }

    public String getSELF_STOCK_MONITOR() {
        if (TextUtils.isEmpty(SELF_STOCK_MONITOR)) {
            SELF_STOCK_MONITOR = getValueByKey("SELF_STOCK_MONITOR");
        }
        return SELF_STOCK_MONITOR;
    }

    public String getSELF_STOCK_NEWS_URL() {
        if (TextUtils.isEmpty(SELF_STOCK_NEWS_URL)) {
            SELF_STOCK_NEWS_URL = getValueByKey("SELF_STOCK_NEWS_URL");
        }
        return SELF_STOCK_NEWS_URL;
    }

    public String getSELF_SYNC_URL() {
        if (TextUtils.isEmpty(SELF_SYNC_URL)) {
            SELF_SYNC_URL = getValueByKey("SELF_SYNC_URL");
        }
        return SELF_SYNC_URL;
    }

    public String getSEND_CIRCLE_OF_FRIENDS_URL() {
        if (TextUtils.isEmpty(SEND_CIRCLE_OF_FRIENDS_URL)) {
            SEND_CIRCLE_OF_FRIENDS_URL = getValueByKey("SEND_CIRCLE_OF_FRIENDS_URL");
        }
        return SEND_CIRCLE_OF_FRIENDS_URL;
    }


    /**
     * This getter and getSERVER_FRIEND_DETAIL load separate keys into separate fields. Filling one
     * never fills the other, even though one name starts with the other.
     */
    public String getSERVER_FRIEND() {
        if (TextUtils.isEmpty(SERVER_FRIEND)) {
            SERVER_FRIEND = getValueByKey("SERVER_FRIEND");
        }
        return SERVER_FRIEND;
    }

    public String getSERVER_FRIEND_DETAIL() {
        if (TextUtils.isEmpty(SERVER_FRIEND_DETAIL)) {
            SERVER_FRIEND_DETAIL = getValueByKey("SERVER_FRIEND_DETAIL");
        }
        return SERVER_FRIEND_DETAIL;
    }

    public String getSETTING_HELP_AND_FEEDBACK() {
        if (TextUtils.isEmpty(SETTING_HELP_AND_FEEDBACK)) {
            SETTING_HELP_AND_FEEDBACK = getValueByKey("SETTING_HELP_AND_FEEDBACK");
        }
        return SETTING_HELP_AND_FEEDBACK;
    }

    public String getSET_BIDDING_INFO_URL() {
        if (TextUtils.isEmpty(SET_BIDDING_INFO_URL)) {
            SET_BIDDING_INFO_URL = getValueByKey("SET_BIDDING_INFO_URL");
        }
        return SET_BIDDING_INFO_URL;
    }

    public String getSEVEN_TWENTY_FOUR_URL() {
        if (TextUtils.isEmpty(SEVEN_TWENTY_FOUR_URL)) {
            SEVEN_TWENTY_FOUR_URL = getValueByKey("SEVEN_TWENTY_FOUR_URL");
        }
        return SEVEN_TWENTY_FOUR_URL;
    }

    public String getSHANGZHENG_MIN_INFO_URL() {
        if (TextUtils.isEmpty(SHANGZHENG_MIN_INFO_URL)) {
            SHANGZHENG_MIN_INFO_URL = getValueByKey("SHANGZHENG_MIN_INFO_URL");
        }
        return SHANGZHENG_MIN_INFO_URL;
    }

    public String getSHARE_GUYOU_URL() {
        if (TextUtils.isEmpty(SHARE_GUYOU_URL)) {
            SHARE_GUYOU_URL = getValueByKey("SHARE_GUYOU_URL");
        }
        return SHARE_GUYOU_URL;
    }

    public String getSHARE_HUIXIN_PENGYOUQUAN_URL() {
        if (TextUtils.isEmpty(SHARE_HUIXIN_PENGYOUQUAN_URL)) {
            SHARE_HUIXIN_PENGYOUQUAN_URL = getValueByKey("SHARE_HUIXIN_PENGYOUQUAN_URL");
        }
        return SHARE_HUIXIN_PENGYOUQUAN_URL;
    }

    public String getSHORT_THREAD_ABOUT_URL() {
        if (TextUtils.isEmpty(SHORT_THREAD_ABOUT_URL)) {
            SHORT_THREAD_ABOUT_URL = getValueByKey("SHORT_THREAD_ABOUT_URL");
        }
        return SHORT_THREAD_ABOUT_URL;
    }

    public String getSHOW_INCOMING_INFO() {
        if (TextUtils.isEmpty(SHOW_INCOMING_INFO)) {
            SHOW_INCOMING_INFO = getValueByKey("SHOW_INCOMING_INFO");
        }
        return SHOW_INCOMING_INFO;
    }

    public String getSIGNAL_WARN_ZLMC() {
        if (TextUtils.isEmpty(SIGNAL_WARN_ZLMC)) {
            SIGNAL_WARN_ZLMC = getValueByKey("SIGNAL_WARN_ZLMC");
        }
        return SIGNAL_WARN_ZLMC;
    }

    public String getSMART_DIRECTIONS() {
        if (TextUtils.isEmpty(SMART_DIRECTIONS)) {
            SMART_DIRECTIONS = getValueByKey("SMART_DIRECTIONS");
        }
        return SMART_DIRECTIONS;
    }

    public String getSSP_AD_GROUP_SERVER_URL() {
        if (TextUtils.isEmpty(SSP_AD_GROUP_SERVER_URL)) {
            SSP_AD_GROUP_SERVER_URL = getValueByKey("SSP_AD_GROUP_SERVER_URL");
        }
        return SSP_AD_GROUP_SERVER_URL;
    }

    /**
     * The three other SSP getters each cache their own field. Loading this one does not load them,
     * so each URL is fetched the first time its own getter is called.
     */
    public String getSSP_AD_SERVER_URL() {
        if (TextUtils.isEmpty(SSP_AD_SERVER_URL)) {
            SSP_AD_SERVER_URL = getValueByKey("SSP_AD_SERVER_URL");
        }
        return SSP_AD_SERVER_URL;
    }

    public String getSSP_EVENT_DOMAIN() {
        if (TextUtils.isEmpty(SSP_EVENT_DOMAIN)) {
            SSP_EVENT_DOMAIN = getValueByKey("SSP_EVENT_DOMAIN");
        }
        return SSP_EVENT_DOMAIN;
    }

    public String getSSP_VIDEO_CONFIG_URL() {
        if (TextUtils.isEmpty(SSP_VIDEO_CONFIG_URL)) {
            SSP_VIDEO_CONFIG_URL = getValueByKey("SSP_VIDEO_CONFIG_URL");
        }
        return SSP_VIDEO_CONFIG_URL;
    }

    public String getSTATISTICS_INFO_URL() {
        if (TextUtils.isEmpty(STATISTICS_INFO_URL)) {
            STATISTICS_INFO_URL = getValueByKey("STATISTICS_INFO_URL");
        }
        return STATISTICS_INFO_URL;
    }

    public String getSTEP_COUNT_BASE_URL() {
        if (TextUtils.isEmpty(STEP_COUNT_BASE_URL)) {
            STEP_COUNT_BASE_URL = getValueByKey("STEP_COUNT_BASE_URL");
        }
        return STEP_COUNT_BASE_URL;
    }

    /**
     * This is the last getter, and its key matches its field like all the others. Any new URL
     * field needs its own getter with an identical key string, or it will never be loaded.
     */
    public String getSTOCKCHART_ASK_AND_ANSWER_URL_BASE() {
        if (TextUtils.isEmpty(STOCKCHART_ASK_AND_ANSWER_URL_BASE)) {
            STOCKCHART_ASK_AND_ANSWER_URL_BASE = getValueByKey("STOCKCHART_ASK_AND_ANSWER_URL_BASE");
        }
        return STOCKCHART_ASK_AND_ANSWER_URL_BASE;
    }

}
