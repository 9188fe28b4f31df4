package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Lazy getters that return URL and configuration strings, each loaded by key
 * the first time it is read.
 */
public class URLNetConfigVo implements Serializable {

    /**
     * Each field below starts as null and caches the value for the key of the same name. A field
     * is filled only when a read finds it null or empty. The class is Serializable and none of
     * these fields is transient, so values already loaded travel with a serialized instance. The
     * copy returns them without calling getValueByKey again. The serial version is computed from
     * the class shape, so adding, removing or renaming a field here stops earlier serialized
     * instances from deserializing.
     */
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
    private String MIN_INFO_URL;
    private String LOGIN_USER_RULES;
    private String LOGIN_USER_RULES_HX;
    private String MIN_BOTTOM_FUND_BASE_URL;
    private String MY_FAVORITE_ADD_BASE;
    private String MY_FAVORITE_DEL_BASE;
    private String MY_FAVORITE_CHECK_BASE;
    private String MY_FAVORITE_LIST_BASE;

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

    private String newStockAlert;
    private String minRelateFund;  //相关基金股转型

    private String newsShareTemplate;
    private String newestNewsShareTemplate;
    private String newsShareImg;
    private String newsFavoriteTemplate;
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
     * TextUtils.isEmpty treats both null and "" as empty, so a lookup that yields either is never
     * kept. Each later call repeats getValueByKey until a non-empty value comes back. Once a
     * non-empty value is stored, it is returned from then on, even if the source changes. Every
     * getter below follows this same pattern. Nothing is synchronized: two threads that read the
     * same empty field may both run the lookup, and the later write stays.
     */
    public String getLIVEPOL_ASK_URL() {
        if (TextUtils.isEmpty(LIVEPOL_ASK_URL)) {
            // The key literal matches the field name exactly. Renaming the field without the
            // literal keeps the old key, and changing only the literal points this getter at a
            // different entry.
            LIVEPOL_ASK_URL = getValueByKey("LIVEPOL_ASK_URL");
        }
        return LIVEPOL_ASK_URL;
    }

    public String getLIVEPOL_BUY_TRAFFIC_URL() {
        if (TextUtils.isEmpty(LIVEPOL_BUY_TRAFFIC_URL)) {
            LIVEPOL_BUY_TRAFFIC_URL = getValueByKey("LIVEPOL_BUY_TRAFFIC_URL");
        }
        return LIVEPOL_BUY_TRAFFIC_URL;
    }

    public String getLIVEPOL_QUERY_URL() {
        if (TextUtils.isEmpty(LIVEPOL_QUERY_URL)) {
            LIVEPOL_QUERY_URL = getValueByKey("LIVEPOL_QUERY_URL");
        }
        return LIVEPOL_QUERY_URL;
    }

    /**
     * LIVE_COIN_CHARGE and LIVE_COIN_CHARGE_SUCCESS are separate keys with separate caches.
     * Filling one does not fill the other.
     */
    public String getLIVE_COIN_CHARGE() {
        if (TextUtils.isEmpty(LIVE_COIN_CHARGE)) {
            LIVE_COIN_CHARGE = getValueByKey("LIVE_COIN_CHARGE");
        }
        return LIVE_COIN_CHARGE;
    }

    public String getLIVE_COIN_CHARGE_SUCCESS() {
        if (TextUtils.isEmpty(LIVE_COIN_CHARGE_SUCCESS)) {
            LIVE_COIN_CHARGE_SUCCESS = getValueByKey("LIVE_COIN_CHARGE_SUCCESS");
        }
        return LIVE_COIN_CHARGE_SUCCESS;
    }

    public String getLIVE_COIN_URL() {
        if (TextUtils.isEmpty(LIVE_COIN_URL)) {
            LIVE_COIN_URL = getValueByKey("LIVE_COIN_URL");
        }
        return LIVE_COIN_URL;
    }

    public String getLIVE_LIANMAI_REPORT() {
        if (TextUtils.isEmpty(LIVE_LIANMAI_REPORT)) {
            LIVE_LIANMAI_REPORT = getValueByKey("LIVE_LIANMAI_REPORT");
        }
        return LIVE_LIANMAI_REPORT;
    }

    public String getLIVE_REPLY_COVERS() {
        if (TextUtils.isEmpty(LIVE_REPLY_COVERS)) {
            LIVE_REPLY_COVERS = getValueByKey("LIVE_REPLY_COVERS");
        }
        return LIVE_REPLY_COVERS;
    }

    public String getLIVE_START_REAL_PERSON() {
        if (TextUtils.isEmpty(LIVE_START_REAL_PERSON)) {
            LIVE_START_REAL_PERSON = getValueByKey("LIVE_START_REAL_PERSON");
        }
        return LIVE_START_REAL_PERSON;
    }

    public String getLIVE_TRAIL_URL() {
        if (TextUtils.isEmpty(LIVE_TRAIL_URL)) {
            LIVE_TRAIL_URL = getValueByKey("LIVE_TRAIL_URL");
        }
        return LIVE_TRAIL_URL;
    }

    public String getLIVE_VIP_URL() {
        if (TextUtils.isEmpty(LIVE_VIP_URL)) {
            LIVE_VIP_URL = getValueByKey("LIVE_VIP_URL");
        }
        return LIVE_VIP_URL;
    }

    public String getLOCK_STOCK_INFO() {
        if (TextUtils.isEmpty(LOCK_STOCK_INFO)) {
            LOCK_STOCK_INFO = getValueByKey("LOCK_STOCK_INFO");
        }
        return LOCK_STOCK_INFO;
    }

    public String getLOGIN_USER_RULES() {
        if (TextUtils.isEmpty(LOGIN_USER_RULES)) {
            LOGIN_USER_RULES = getValueByKey("LOGIN_USER_RULES");
        }
        return LOGIN_USER_RULES;
    }

    /**
     * LOGIN_USER_RULES_HX is its own key. An empty result here does not fall back to
     * LOGIN_USER_RULES.
     */
    public String getLOGIN_USER_RULES_HX() {
        if (TextUtils.isEmpty(LOGIN_USER_RULES_HX)) {
            LOGIN_USER_RULES_HX = getValueByKey("LOGIN_USER_RULES_HX");
        }
        return LOGIN_USER_RULES_HX;
    }

    /**
     * The method name differs from its key. Field and key are both "LIVE_YG_DETAIL_URL", so search
     * by the key string, not by the getter name.
     */
    public String getLiveYgDetail() {
        if (TextUtils.isEmpty(LIVE_YG_DETAIL_URL)) {
            LIVE_YG_DETAIL_URL = getValueByKey("LIVE_YG_DETAIL_URL");
        }
        return LIVE_YG_DETAIL_URL;
    }

    /**
     * The getter name drops the suffix, but the key is "LOG_UPLOAD_URL".
     */
    public String getLogUpload() {
        if (TextUtils.isEmpty(LOG_UPLOAD_URL)) {
            LOG_UPLOAD_URL = getValueByKey("LOG_UPLOAD_URL");
        }
        return LOG_UPLOAD_URL;
    }

    public String getMARKET_KAIHU_URL() {
        if (TextUtils.isEmpty(MARKET_KAIHU_URL)) {
            MARKET_KAIHU_URL = getValueByKey("MARKET_KAIHU_URL");
        }
        return MARKET_KAIHU_URL;
    }

    public String getMARKET_LIST_URL() {
        if (TextUtils.isEmpty(MARKET_LIST_URL)) {
            MARKET_LIST_URL = getValueByKey("MARKET_LIST_URL");
        }
        return MARKET_LIST_URL;
    }

    /**
     * MENU_CONFIG and MENU_MARKET_CONFIG are distinct keys. Reading one never loads the other.
     */
    public String getMENU_CONFIG() {
        if (TextUtils.isEmpty(MENU_CONFIG)) {
            MENU_CONFIG = getValueByKey("MENU_CONFIG");
        }
        return MENU_CONFIG;
    }

    public String getMENU_MARKET_CONFIG() {
        if (TextUtils.isEmpty(MENU_MARKET_CONFIG)) {
            MENU_MARKET_CONFIG = getValueByKey("MENU_MARKET_CONFIG");
        }
        return MENU_MARKET_CONFIG;
    }

    public String getMIN_BOTTOM_FUND_BASE_URL() {
        if (TextUtils.isEmpty(MIN_BOTTOM_FUND_BASE_URL)) {
            MIN_BOTTOM_FUND_BASE_URL = getValueByKey("MIN_BOTTOM_FUND_BASE_URL");
        }
        return MIN_BOTTOM_FUND_BASE_URL;
    }

    public String getMIN_BUY_FUND() {
        if (TextUtils.isEmpty(MIN_BUY_FUND)) {
            MIN_BUY_FUND = getValueByKey("MIN_BUY_FUND");
        }
        return MIN_BUY_FUND;
    }

    public String getMIN_HK_STOCK_TUPU() {
        if (TextUtils.isEmpty(MIN_HK_STOCK_TUPU)) {
            MIN_HK_STOCK_TUPU = getValueByKey("MIN_HK_STOCK_TUPU");
        }
        return MIN_HK_STOCK_TUPU;
    }

    public String getMIN_INFO_URL() {
        if (TextUtils.isEmpty(MIN_INFO_URL)) {
            MIN_INFO_URL = getValueByKey("MIN_INFO_URL");
        }
        return MIN_INFO_URL;
    }

    public String getMIN_STOCK_TUPU() {
        if (TextUtils.isEmpty(MIN_STOCK_TUPU)) {
            MIN_STOCK_TUPU = getValueByKey("MIN_STOCK_TUPU");
        }
        return MIN_STOCK_TUPU;
    }

    public String getMOCK_TRADING_URL() {
        if (TextUtils.isEmpty(MOCK_TRADING_URL)) {
            MOCK_TRADING_URL = getValueByKey("MOCK_TRADING_URL");
        }
        return MOCK_TRADING_URL;
    }

    public String getMOOD_LIST() {
        if (TextUtils.isEmpty(MOOD_LIST)) {
            MOOD_LIST = getValueByKey("MOOD_LIST");
        }
        return MOOD_LIST;
    }

    public String getMY_CUSTOMER_URL() {
        if (TextUtils.isEmpty(MY_CUSTOMER_URL)) {
            MY_CUSTOMER_URL = getValueByKey("MY_CUSTOMER_URL");
        }
        return MY_CUSTOMER_URL;
    }

    /**
     * The four MY_FAVORITE_*_BASE getters each query their own key on first non-empty read.
     * Nothing loads them together, so each one reflects the moment it was first read.
     */
    public String getMY_FAVORITE_ADD_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_ADD_BASE)) {
            MY_FAVORITE_ADD_BASE = getValueByKey("MY_FAVORITE_ADD_BASE");
        }
        return MY_FAVORITE_ADD_BASE;
    }

    public String getMY_FAVORITE_CHECK_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_CHECK_BASE)) {
            MY_FAVORITE_CHECK_BASE = getValueByKey("MY_FAVORITE_CHECK_BASE");
        }
        return MY_FAVORITE_CHECK_BASE;
    }

    public String getMY_FAVORITE_DEL_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_DEL_BASE)) {
            MY_FAVORITE_DEL_BASE = getValueByKey("MY_FAVORITE_DEL_BASE");
        }
        return MY_FAVORITE_DEL_BASE;
    }

    public String getMY_FAVORITE_LIST_BASE() {
        if (TextUtils.isEmpty(MY_FAVORITE_LIST_BASE)) {
            MY_FAVORITE_LIST_BASE = getValueByKey("MY_FAVORITE_LIST_BASE");
        }
        return MY_FAVORITE_LIST_BASE;
    }

    public String getMY_STOCKS_URL_PREFIX() {
        if (TextUtils.isEmpty(MY_STOCKS_URL_PREFIX)) {
            MY_STOCKS_URL_PREFIX = getValueByKey("MY_STOCKS_URL_PREFIX");
        }
        return MY_STOCKS_URL_PREFIX;
    }

    /**
     * Unlike most keys here, this one is camel case. The literal must keep exactly this casing to
     * find the same entry.
     */
    public String getMinRelateFund() {
        if (TextUtils.isEmpty(minRelateFund)) {
            minRelateFund = getValueByKey("minRelateFund");
        }
        return minRelateFund;
    }

    /**
     * The getter is camel case, but the key is upper case, "MOOD_MODIFY_URL".
     */
    public String getMoodModifyUrl() {
        if (TextUtils.isEmpty(MOOD_MODIFY_URL)) {
            MOOD_MODIFY_URL = getValueByKey("MOOD_MODIFY_URL");
        }
        return MOOD_MODIFY_URL;
    }

    public String getNEWS_ALARM_DETAIL() {
        if (TextUtils.isEmpty(NEWS_ALARM_DETAIL)) {
            NEWS_ALARM_DETAIL = getValueByKey("NEWS_ALARM_DETAIL");
        }
        return NEWS_ALARM_DETAIL;
    }

    public String getNEWS_COMMENT_URL() {
        if (TextUtils.isEmpty(NEWS_COMMENT_URL)) {
            NEWS_COMMENT_URL = getValueByKey("NEWS_COMMENT_URL");
        }
        return NEWS_COMMENT_URL;
    }

    public String getNEWS_COURSE() {
        if (TextUtils.isEmpty(NEWS_COURSE)) {
            NEWS_COURSE = getValueByKey("NEWS_COURSE");
        }
        return NEWS_COURSE;
    }

    public String getNEWS_DETAIL_RELATED_READ() {
        if (TextUtils.isEmpty(NEWS_DETAIL_RELATED_READ)) {
            NEWS_DETAIL_RELATED_READ = getValueByKey("NEWS_DETAIL_RELATED_READ");
        }
        return NEWS_DETAIL_RELATED_READ;
    }

    public String getNEW_URL_LEFT_MENU() {
        if (TextUtils.isEmpty(NEW_URL_LEFT_MENU)) {
            NEW_URL_LEFT_MENU = getValueByKey("NEW_URL_LEFT_MENU");
        }
        return NEW_URL_LEFT_MENU;
    }

    /**
     * This getter adds a "_URL" suffix that the key does not have. The key is the mixed-case
     * "NFT_GRZY_MorePageUrl".
     */
    public String getNFT_GRZY_MorePageUrl_URL() {
        if (TextUtils.isEmpty(NFT_GRZY_MorePageUrl)) {
            NFT_GRZY_MorePageUrl = getValueByKey("NFT_GRZY_MorePageUrl");
        }
        return NFT_GRZY_MorePageUrl;
    }

    /**
     * The method name carries "_URL", but the key is "NFT_MorePageUrl" with no suffix.
     */
    public String getNFT_MorePageUrl_URL() {
        if (TextUtils.isEmpty(NFT_MorePageUrl)) {
            NFT_MorePageUrl = getValueByKey("NFT_MorePageUrl");
        }
        return NFT_MorePageUrl;
    }

    /**
     * The method name carries "_URL", but the key is just "NFT_Service".
     */
    public String getNFT_Service_URL() {
        if (TextUtils.isEmpty(NFT_Service)) {
            NFT_Service = getValueByKey("NFT_Service");
        }
        return NFT_Service;
    }

    /**
     * The key is camel case, "newStockAlert", and must match with that casing.
     */
    public String getNewStockAlert() {
        if (TextUtils.isEmpty(newStockAlert)) {
            newStockAlert = getValueByKey("newStockAlert");
        }
        return newStockAlert;
    }

    /**
     * The share and favorite template keys in this group are all camel case and are looked up
     * independently of each other. One can be cached while another is still empty and queried
     * again on every call.
     */
    public String getNewestNewsShareTemplate() {
        if (TextUtils.isEmpty(newestNewsShareTemplate)) {
            newestNewsShareTemplate = getValueByKey("newestNewsShareTemplate");
        }
        return newestNewsShareTemplate;
    }

    public String getNewsFavoriteTemplate() {
        if (TextUtils.isEmpty(newsFavoriteTemplate)) {
            newsFavoriteTemplate = getValueByKey("newsFavoriteTemplate");
        }
        return newsFavoriteTemplate;
    }

    public String getNewsShareImg() {
        if (TextUtils.isEmpty(newsShareImg)) {
            newsShareImg = getValueByKey("newsShareImg");
        }
        return newsShareImg;
    }

    public String getNewsShareTemplate() {
        if (TextUtils.isEmpty(newsShareTemplate)) {
            newsShareTemplate = getValueByKey("newsShareTemplate");
        }
        return newsShareTemplate;
    }

    /**
     * OPENACCOUNT_FILTER and OPENACCOUNT_FILTER_RESULT are looked up and cached independently.
     */
    public String getOPENACCOUNT_FILTER() {
        if (TextUtils.isEmpty(OPENACCOUNT_FILTER)) {
            OPENACCOUNT_FILTER = getValueByKey("OPENACCOUNT_FILTER");
        }
        return OPENACCOUNT_FILTER;
    }

    public String getOPENACCOUNT_FILTER_RESULT() {
        if (TextUtils.isEmpty(OPENACCOUNT_FILTER_RESULT)) {
            OPENACCOUNT_FILTER_RESULT = getValueByKey("OPENACCOUNT_FILTER_RESULT");
        }
        return OPENACCOUNT_FILTER_RESULT;
    }

    public String getOPENACCOUNT_GMG_PRIVACY() {
        if (TextUtils.isEmpty(OPENACCOUNT_GMG_PRIVACY)) {
            OPENACCOUNT_GMG_PRIVACY = getValueByKey("OPENACCOUNT_GMG_PRIVACY");
        }
        return OPENACCOUNT_GMG_PRIVACY;
    }

    public String getOPENACCOUNT_RECOMMEND() {
        if (TextUtils.isEmpty(OPENACCOUNT_RECOMMEND)) {
            OPENACCOUNT_RECOMMEND = getValueByKey("OPENACCOUNT_RECOMMEND");
        }
        return OPENACCOUNT_RECOMMEND;
    }

    public String getOPENACCOUNT_SEARCH() {
        if (TextUtils.isEmpty(OPENACCOUNT_SEARCH)) {
            OPENACCOUNT_SEARCH = getValueByKey("OPENACCOUNT_SEARCH");
        }
        return OPENACCOUNT_SEARCH;
    }

    public String getOPEN_ACCOUNT_STREET_TAB_URL() {
        if (TextUtils.isEmpty(OPEN_ACCOUNT_STREET_TAB_URL)) {
            OPEN_ACCOUNT_STREET_TAB_URL = getValueByKey("OPEN_ACCOUNT_STREET_TAB_URL");
        }
        return OPEN_ACCOUNT_STREET_TAB_URL;
    }

    /**
     * OPEN_ACCOUNT_STREET_URL and OPEN_ACCOUNT_STREET_TAB_URL are separate keys with separate
     * caches, even though their field comments match.
     */
    public String getOPEN_ACCOUNT_STREET_URL() {
        if (TextUtils.isEmpty(OPEN_ACCOUNT_STREET_URL)) {
            OPEN_ACCOUNT_STREET_URL = getValueByKey("OPEN_ACCOUNT_STREET_URL");
        }
        return OPEN_ACCOUNT_STREET_URL;
    }

    public String getOSSZHONGHANG_URL() {
        if (TextUtils.isEmpty(OSSZHONGHANG_URL)) {
            OSSZHONGHANG_URL = getValueByKey("OSSZHONGHANG_URL");
        }
        return OSSZHONGHANG_URL;
    }

    public String getPARAM_SHOP() {
        if (TextUtils.isEmpty(PARAM_SHOP)) {
            PARAM_SHOP = getValueByKey("PARAM_SHOP");
        }
        return PARAM_SHOP;
    }

    public String getPERSONAL_HOME_COMMENT() {
        if (TextUtils.isEmpty(PERSONAL_HOME_COMMENT)) {
            PERSONAL_HOME_COMMENT = getValueByKey("PERSONAL_HOME_COMMENT");
        }
        return PERSONAL_HOME_COMMENT;
    }

    public String getPERSONAL_INFORMATION_URL() {
        if (TextUtils.isEmpty(PERSONAL_INFORMATION_URL)) {
            PERSONAL_INFORMATION_URL = getValueByKey("PERSONAL_INFORMATION_URL");
        }
        return PERSONAL_INFORMATION_URL;
    }

    /**
     * The three PHONE_VERIFY getters each cache on their own. An empty result for one does not
     * stop the others from being kept.
     */
    public String getPHONE_VERIFY_CHANGE() {
        if (TextUtils.isEmpty(PHONE_VERIFY_CHANGE)) {
            PHONE_VERIFY_CHANGE = getValueByKey("PHONE_VERIFY_CHANGE");
        }
        return PHONE_VERIFY_CHANGE;
    }

    public String getPHONE_VERIFY_REMAIN() {
        if (TextUtils.isEmpty(PHONE_VERIFY_REMAIN)) {
            PHONE_VERIFY_REMAIN = getValueByKey("PHONE_VERIFY_REMAIN");
        }
        return PHONE_VERIFY_REMAIN;
    }

    public String getPHONE_VERIFY_URL() {
        if (TextUtils.isEmpty(PHONE_VERIFY_URL)) {
            PHONE_VERIFY_URL = getValueByKey("PHONE_VERIFY_URL");
        }
        return PHONE_VERIFY_URL;
    }

    public String getPLATE_F10_BASE_URL() {
        if (TextUtils.isEmpty(PLATE_F10_BASE_URL)) {
            PLATE_F10_BASE_URL = getValueByKey("PLATE_F10_BASE_URL");
        }
        return PLATE_F10_BASE_URL;
    }

    public String getPLATE_JDYD_MORE() {
        if (TextUtils.isEmpty(PLATE_JDYD_MORE)) {
            PLATE_JDYD_MORE = getValueByKey("PLATE_JDYD_MORE");
        }
        return PLATE_JDYD_MORE;
    }

    /**
     * START and END are cached separately. After some reads, one may be filled while the other is
     * still empty and is looked up again. Callers that use both get whatever each lookup returned
     * at its own time.
     */
    public String getPLATE_LINK_F10_URL_END() {
        if (TextUtils.isEmpty(PLATE_LINK_F10_URL_END)) {
            PLATE_LINK_F10_URL_END = getValueByKey("PLATE_LINK_F10_URL_END");
        }
        return PLATE_LINK_F10_URL_END;
    }

    /**
     * This is cached independently of PLATE_LINK_F10_URL_END; see the note on that getter.
     */
    public String getPLATE_LINK_F10_URL_START() {
        if (TextUtils.isEmpty(PLATE_LINK_F10_URL_START)) {
            PLATE_LINK_F10_URL_START = getValueByKey("PLATE_LINK_F10_URL_START");
        }
        return PLATE_LINK_F10_URL_START;
    }

}
