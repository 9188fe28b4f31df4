package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Holds one string per configured address. Every getter below works the same way: it returns the
 * stored field when that field is non-empty. Otherwise it fills the field from getValueByKey with
 * a fixed key and returns the result. The default serial form is built from these field names and
 * types, so renaming, retyping or removing a field changes what older serialized copies
 * deserialize into.
 */
public class URLNetConfigVo implements Serializable{

	private String STOCK_F10_BASE_URL;
	private String STOCK_F10_SHENSANBAN;
	private String STOCK_F10_HSJA_NEW;
	// 美股F10相关
	private String STOCK_US_F10_BASE_URL;
	private String STOCK_GDR_F10_BASE_URL;
	private String STOCK_F10_US_NEW;
	//期货F10
	private String STOCK_F10_URL_FUTURE;
	private String servicepackaddress;
	private String StockFYBaseURL;
	private String StockYTBaseURL;
	private String Stock_Topic_News;
	private String STOCK_GUESS_URL;
	
	private String STOCK_ROBOT_BUY_URL;
	private String STOCK_NOTE_BASE_URL;
	private String UGSV_BASE_FOLLOW_URL;
	private String UGSV_BASE_URL;

	//港股通额度信息
	private String STOCK_HK_GGT_VOL_URL;

	private String UNLOCK_IM_LIMIT_BUY_URL;

	private String UNLOCK_IM_LIMIT_BUY_VIP_URL;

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
	private String TRADE_DBANALYSIS;
	private String TRADE_FOLLOW;
	
	private String TRADE_CON_BOND_LIST_URL;// 可转债申购列表
	
	private String SEARCH_NEWS;
	
	private String TRADE_HELP_AND_FEEDBACK;// 帮助和反馈

	private String TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL;// h5 登录状态验证接口
	private String TRADE_OPEN_ACCOUNT_RECOMMEND_URL;// 开户推荐页面

	private String STOCK_SEARCH_HOT;
	private String URL_ME_MENU;
	private String URL_PRIVACY_POLICY;
	private String URL_PRIVACY_POLICY_SUMMARY;
	private String URL_NEWS_TITLE_JSON;
	
	//第三方资讯分享
	private String THIRD_PARTY_INFO_SHARE;
	// 粉丝
	private String URL_FANS;
	// 关注
	private String URL_FOLLOW;
	private String URL_DP;
	private String URL_OFFICAL;
	private String URL_BIRD_VIP;
	private String URL_JHJJ_INTRODUCE;
	private String URL_DISTRIBUTE_HOST;
	//话题
	private String TOPIC_BASE;
	private String stockRecommend;
	private String STOCK_CHART_MENU_MORE;
	private String URL_POLICY_POP;
	private String URL_ANCHOR_NOTICE;
	private String URL_HUIXIN_TOUGU;
	private String URL_HUIXIN_NEWS_INFO;
	private String URL_HUIXIN_TOUTIAO;
	private String URL_ZHENGU_CJE;
	private String URL_ZJLX;
	private String URL_ZJLX_PLATE;
	private String URL_SELF_INDEX_F10;


	/**
	 * Each lookup key is the literal name of the backing field, not of the getter. When a field is
	 * renamed, its key string must change in step, or the getter will ask for a key that no longer
	 * matches.
	 */
	public String getSTOCK_CHART_MENU_MORE() {
		// TextUtils.isEmpty is true for both null and "", so a stored empty string also triggers
		// the lookup. If getValueByKey returns null or "", nothing sticks, and the lookup runs
		// again on every call until it yields a non-empty value. After that, the cached value is
		// returned without any further lookup.
		if(TextUtils.isEmpty(STOCK_CHART_MENU_MORE)) STOCK_CHART_MENU_MORE = getValueByKey("STOCK_CHART_MENU_MORE");
		return STOCK_CHART_MENU_MORE;
	}

	public String getSTOCK_F10_BASE_URL() {
		if(TextUtils.isEmpty(STOCK_F10_BASE_URL)) STOCK_F10_BASE_URL = getValueByKey("STOCK_F10_BASE_URL");
		return STOCK_F10_BASE_URL;
	}
	public String getSTOCK_F10_HSJA_NEW() {
		if(TextUtils.isEmpty(STOCK_F10_HSJA_NEW)) STOCK_F10_HSJA_NEW = getValueByKey("STOCK_F10_HSJA_NEW");
		return STOCK_F10_HSJA_NEW;
	}

	public String getSTOCK_F10_SHENSANBAN() {
		if(TextUtils.isEmpty(STOCK_F10_SHENSANBAN)) STOCK_F10_SHENSANBAN = getValueByKey("STOCK_F10_SHENSANBAN");
		return STOCK_F10_SHENSANBAN;
	}

	public String getSTOCK_F10_URL_FUTURE() {
		if(TextUtils.isEmpty(STOCK_F10_URL_FUTURE)) STOCK_F10_URL_FUTURE = getValueByKey("STOCK_F10_URL_FUTURE");
		return STOCK_F10_URL_FUTURE;
	}

	public String getSTOCK_F10_US_NEW() {
		if(TextUtils.isEmpty(STOCK_F10_US_NEW)) STOCK_F10_US_NEW = getValueByKey("STOCK_F10_US_NEW");
		return STOCK_F10_US_NEW;
	}

	public String getSTOCK_GDR_F10_BASE_URL() {
		if(TextUtils.isEmpty(STOCK_GDR_F10_BASE_URL)) STOCK_GDR_F10_BASE_URL = getValueByKey("STOCK_GDR_F10_BASE_URL");
		return STOCK_GDR_F10_BASE_URL;
	}

	public String getSTOCK_HK_GGT_VOL_URL() {
		if(TextUtils.isEmpty(STOCK_HK_GGT_VOL_URL)) STOCK_HK_GGT_VOL_URL = getValueByKey("STOCK_HK_GGT_VOL_URL");
		return STOCK_HK_GGT_VOL_URL;
	}

	public String getSTOCK_HK_LEVEL2_URL() {
		if(TextUtils.isEmpty(STOCK_HK_LEVEL2_URL)) STOCK_HK_LEVEL2_URL = getValueByKey("STOCK_HK_LEVEL2_URL");
		return STOCK_HK_LEVEL2_URL;
	}

	public String getSTOCK_IMAGE_UPLOAD_URL() {
		if(TextUtils.isEmpty(STOCK_IMAGE_UPLOAD_URL)) STOCK_IMAGE_UPLOAD_URL = getValueByKey("STOCK_IMAGE_UPLOAD_URL");
		return STOCK_IMAGE_UPLOAD_URL;
	}

	public String getSTOCK_NEWS_INFO() {
		if(TextUtils.isEmpty(STOCK_NEWS_INFO)) STOCK_NEWS_INFO = getValueByKey("STOCK_NEWS_INFO");
		return STOCK_NEWS_INFO;
	}

	public String getSTOCK_NEWS_URL() {
		if(TextUtils.isEmpty(STOCK_NEWS_URL)) STOCK_NEWS_URL = getValueByKey("STOCK_NEWS_URL");
		return STOCK_NEWS_URL;
	}

	public String getSTOCK_NEWS_URL_FUTURE() {
		if(TextUtils.isEmpty(STOCK_NEWS_URL_FUTURE)) STOCK_NEWS_URL_FUTURE = getValueByKey("STOCK_NEWS_URL_FUTURE");
		return STOCK_NEWS_URL_FUTURE;
	}

	public String getSTOCK_NOTE_BASE_URL() {
		if(TextUtils.isEmpty(STOCK_NOTE_BASE_URL)) STOCK_NOTE_BASE_URL = getValueByKey("STOCK_NOTE_BASE_URL");
		return STOCK_NOTE_BASE_URL;
	}

	public String getSTOCK_ROBOT_BUY_URL() {
		if(TextUtils.isEmpty(STOCK_ROBOT_BUY_URL)) STOCK_ROBOT_BUY_URL = getValueByKey("STOCK_ROBOT_BUY_URL");
		return STOCK_ROBOT_BUY_URL;
	}

	public String getSTOCK_SEARCH_HOT() {
		if(TextUtils.isEmpty(STOCK_SEARCH_HOT)) STOCK_SEARCH_HOT = getValueByKey("STOCK_SEARCH_HOT");
		return STOCK_SEARCH_HOT;
	}

	public String getSTOCK_US_F10_BASE_URL() {
		if(TextUtils.isEmpty(STOCK_US_F10_BASE_URL)) STOCK_US_F10_BASE_URL = getValueByKey("STOCK_US_F10_BASE_URL");
		return STOCK_US_F10_BASE_URL;
	}

	public String getSTOCK_US_NEWS_CONFIG() {
		if(TextUtils.isEmpty(STOCK_US_NEWS_CONFIG)) STOCK_US_NEWS_CONFIG = getValueByKey("STOCK_US_NEWS_CONFIG");
		return STOCK_US_NEWS_CONFIG;
	}

	/**
	 * The getter name has different casing from the field, but the key stays the all-lowercase
	 * field name "servicepackaddress".
	 */
	public String getServicePackAddress() {
		if(TextUtils.isEmpty(servicepackaddress)) servicepackaddress = getValueByKey("servicepackaddress");
		return servicepackaddress;
	}

	public String getStockFYBaseURL() {
		if(TextUtils.isEmpty(StockFYBaseURL)) StockFYBaseURL = getValueByKey("StockFYBaseURL");
		return StockFYBaseURL;
	}

	/**
	 * The getter name does not match the field. The key used is the field name "STOCK_GUESS_URL".
	 */
	public String getStockGuess() {
		if(TextUtils.isEmpty(STOCK_GUESS_URL)) STOCK_GUESS_URL = getValueByKey("STOCK_GUESS_URL");
		return STOCK_GUESS_URL;
	}

	/**
	 * The field and key are "stockRecommend" in camel case, unlike the upper-case keys around it.
	 */
	public String getStockRecommend() {
		if(TextUtils.isEmpty(stockRecommend)) stockRecommend = getValueByKey("stockRecommend");
		return stockRecommend;
	}

	public String getStockYTBaseURL() {
		if(TextUtils.isEmpty(StockYTBaseURL)) StockYTBaseURL = getValueByKey("StockYTBaseURL");
		return StockYTBaseURL;
	}

	/**
	 * The key keeps the mixed casing "Stock_Topic_News" exactly as the field is spelled.
	 */
	public String getStock_Topic_News() {
		if(TextUtils.isEmpty(Stock_Topic_News)) Stock_Topic_News = getValueByKey("Stock_Topic_News");
		return Stock_Topic_News;
	}

	public String getTEN_THOUSAND_PROFIT() {
		if(TextUtils.isEmpty(TEN_THOUSAND_PROFIT)) TEN_THOUSAND_PROFIT = getValueByKey("TEN_THOUSAND_PROFIT");
		return TEN_THOUSAND_PROFIT;
	}

	public String getTHIRD_PARTY_INFO_SHARE() {
		if(TextUtils.isEmpty(THIRD_PARTY_INFO_SHARE)) THIRD_PARTY_INFO_SHARE = getValueByKey("THIRD_PARTY_INFO_SHARE");
		return THIRD_PARTY_INFO_SHARE;
	}

	public String getTOPIC_BASE() {
		if(TextUtils.isEmpty(TOPIC_BASE)) TOPIC_BASE = getValueByKey("TOPIC_BASE");
		return TOPIC_BASE;
	}

	public String getTOPIC_VOTE_BASE_URL() {
		if(TextUtils.isEmpty(TOPIC_VOTE_BASE_URL)) TOPIC_VOTE_BASE_URL = getValueByKey("TOPIC_VOTE_BASE_URL");
		return TOPIC_VOTE_BASE_URL;
	}

	public String getTRADE_CON_BOND_LIST_URL() {
		if(TextUtils.isEmpty(TRADE_CON_BOND_LIST_URL)) TRADE_CON_BOND_LIST_URL = getValueByKey("TRADE_CON_BOND_LIST_URL");
		return TRADE_CON_BOND_LIST_URL;
	}

	/**
	 * The getter ends in _URL, but the field and the key are "TRADE_DBANALYSIS", without the
	 * suffix.
	 */
	public String getTRADE_DBANALYSIS_URL() {
		if(TextUtils.isEmpty(TRADE_DBANALYSIS)) TRADE_DBANALYSIS = getValueByKey("TRADE_DBANALYSIS");
		return TRADE_DBANALYSIS;
	}

	/**
	 * The getter ends in _URL, but the key is "TRADE_FOLLOW", which matches the field and not the
	 * getter.
	 */
	public String getTRADE_FOLLOW_URL() {
		if(TextUtils.isEmpty(TRADE_FOLLOW)) TRADE_FOLLOW = getValueByKey("TRADE_FOLLOW");
		return TRADE_FOLLOW;
	}

	public String getTRADE_HELP_AND_FEEDBACK() {
		if(TextUtils.isEmpty(TRADE_HELP_AND_FEEDBACK)) TRADE_HELP_AND_FEEDBACK = getValueByKey("TRADE_HELP_AND_FEEDBACK");
		return TRADE_HELP_AND_FEEDBACK;
	}

	/**
	 * The getter ends in _URL, but the key is "TRADE_LHBANALYSIS", the field name without the
	 * suffix.
	 */
	public String getTRADE_LHBANALYSIS_URL() {
		if(TextUtils.isEmpty(TRADE_LHBANALYSIS)) TRADE_LHBANALYSIS = getValueByKey("TRADE_LHBANALYSIS");
		return TRADE_LHBANALYSIS;
	}

	public String getTRADE_NEW_STOCK_ANALYSE_URL() {
		if(TextUtils.isEmpty(TRADE_NEW_STOCK_ANALYSE_URL)) TRADE_NEW_STOCK_ANALYSE_URL = getValueByKey("TRADE_NEW_STOCK_ANALYSE_URL");
		return TRADE_NEW_STOCK_ANALYSE_URL;
	}

	public String getTRADE_NEW_STOCK_LIST_URL() {
		if(TextUtils.isEmpty(TRADE_NEW_STOCK_LIST_URL)) TRADE_NEW_STOCK_LIST_URL = getValueByKey("TRADE_NEW_STOCK_LIST_URL");
		return TRADE_NEW_STOCK_LIST_URL;
	}

	/**
	 * The key is spelled "TRADE_NITICE_LIST_URL", matching the field. Its spelling must not be
	 * altered on one side only.
	 */
	public String getTRADE_NITICE_LIST_URL() {
		if(TextUtils.isEmpty(TRADE_NITICE_LIST_URL)) TRADE_NITICE_LIST_URL = getValueByKey("TRADE_NITICE_LIST_URL");
		return TRADE_NITICE_LIST_URL;
	}

	/**
	 * The camel-case getter reads the field and key "TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL". This
	 * includes the JSON segment that the getter name leaves out.
	 */
	public String getTradeH5LoginStatusCheckUrl() {
		if(TextUtils.isEmpty(TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL)) TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL = getValueByKey("TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL");
		return TRADE_H5_LOGIN_STATUS_CHECK_JSON_URL;
	}

	/**
	 * The camel-case getter reads the field and key "TRADE_OPEN_ACCOUNT_RECOMMEND_URL".
	 */
	public String getTradeOpenAccountRecommendUrl() {
		if(TextUtils.isEmpty(TRADE_OPEN_ACCOUNT_RECOMMEND_URL)) TRADE_OPEN_ACCOUNT_RECOMMEND_URL = getValueByKey("TRADE_OPEN_ACCOUNT_RECOMMEND_URL");
		return TRADE_OPEN_ACCOUNT_RECOMMEND_URL;
	}

	public String getUGSV_BASE_FOLLOW_URL() {
		if(TextUtils.isEmpty(UGSV_BASE_FOLLOW_URL)) UGSV_BASE_FOLLOW_URL = getValueByKey("UGSV_BASE_FOLLOW_URL");
		return UGSV_BASE_FOLLOW_URL;
	}

	public String getUGSV_BASE_URL() {
		if(TextUtils.isEmpty(UGSV_BASE_URL)) UGSV_BASE_URL = getValueByKey("UGSV_BASE_URL");
		return UGSV_BASE_URL;
	}

	public String getUGSV_SHARE_URL() {
		if(TextUtils.isEmpty(UGSV_SHARE_URL)) UGSV_SHARE_URL = getValueByKey("UGSV_SHARE_URL");
		return UGSV_SHARE_URL;
	}

	public String getUNLOCK_IM_LIMIT_BUY_URL() {
		if(TextUtils.isEmpty(UNLOCK_IM_LIMIT_BUY_URL)) UNLOCK_IM_LIMIT_BUY_URL = getValueByKey("UNLOCK_IM_LIMIT_BUY_URL");
		return UNLOCK_IM_LIMIT_BUY_URL;
	}

	public String getUNLOCK_IM_LIMIT_BUY_VIP_URL() {
		if(TextUtils.isEmpty(UNLOCK_IM_LIMIT_BUY_VIP_URL)) UNLOCK_IM_LIMIT_BUY_VIP_URL = getValueByKey("UNLOCK_IM_LIMIT_BUY_VIP_URL");
		return UNLOCK_IM_LIMIT_BUY_VIP_URL;
	}

	public String getURL_ANCHOR_NOTICE() {
		if(TextUtils.isEmpty(URL_ANCHOR_NOTICE)) URL_ANCHOR_NOTICE = getValueByKey("URL_ANCHOR_NOTICE");
		return URL_ANCHOR_NOTICE;
	}

	public String getURL_BIRD_VIP() {
		if(TextUtils.isEmpty(URL_BIRD_VIP)) URL_BIRD_VIP = getValueByKey("URL_BIRD_VIP");
		return URL_BIRD_VIP;
	}

	public String getURL_DISTRIBUTE_HOST() {
		if(TextUtils.isEmpty(URL_DISTRIBUTE_HOST)) URL_DISTRIBUTE_HOST = getValueByKey("URL_DISTRIBUTE_HOST");
		return URL_DISTRIBUTE_HOST;
	}

	public String getURL_DP() {
		if(TextUtils.isEmpty(URL_DP)) URL_DP = getValueByKey("URL_DP");
		return URL_DP;
	}

	public String getURL_FANS() {
		if(TextUtils.isEmpty(URL_FANS)) URL_FANS = getValueByKey("URL_FANS");
		return URL_FANS;
	}

	public String getURL_FOLLOW() {
		if(TextUtils.isEmpty(URL_FOLLOW)) URL_FOLLOW = getValueByKey("URL_FOLLOW");
		return URL_FOLLOW;
	}

	public String getURL_HUIXIN_NEWS_INFO() {
		if(TextUtils.isEmpty(URL_HUIXIN_NEWS_INFO)) URL_HUIXIN_NEWS_INFO = getValueByKey("URL_HUIXIN_NEWS_INFO");
		return URL_HUIXIN_NEWS_INFO;
	}

	public String getURL_HUIXIN_TOUGU() {
		if(TextUtils.isEmpty(URL_HUIXIN_TOUGU)) URL_HUIXIN_TOUGU = getValueByKey("URL_HUIXIN_TOUGU");
		return URL_HUIXIN_TOUGU;
	}

	public String getURL_HUIXIN_TOUTIAO() {
		if(TextUtils.isEmpty(URL_HUIXIN_TOUTIAO)) URL_HUIXIN_TOUTIAO = getValueByKey("URL_HUIXIN_TOUTIAO");
		return URL_HUIXIN_TOUTIAO;
	}

	public String getURL_JHJJ_INTRODUCE() {
		if(TextUtils.isEmpty(URL_JHJJ_INTRODUCE)) URL_JHJJ_INTRODUCE = getValueByKey("URL_JHJJ_INTRODUCE");
		return URL_JHJJ_INTRODUCE;
	}

	public String getURL_ME_MENU() {
		if(TextUtils.isEmpty(URL_ME_MENU)) URL_ME_MENU = getValueByKey("URL_ME_MENU");
		return URL_ME_MENU;
	}

	public String getURL_NEWS_TITLE_JSON() {
		if(TextUtils.isEmpty(URL_NEWS_TITLE_JSON)) URL_NEWS_TITLE_JSON = getValueByKey("URL_NEWS_TITLE_JSON");
		return URL_NEWS_TITLE_JSON;
	}

	/**
	 * The key is spelled "URL_OFFICAL", matching the field. Its spelling must not be altered on
	 * one side only.
	 */
	public String getURL_OFFICAL() {
		if(TextUtils.isEmpty(URL_OFFICAL)) URL_OFFICAL = getValueByKey("URL_OFFICAL");
		return URL_OFFICAL;
	}

	public String getURL_POLICY_POP() {
		if(TextUtils.isEmpty(URL_POLICY_POP)) URL_POLICY_POP = getValueByKey("URL_POLICY_POP");
		return URL_POLICY_POP;
	}

	public String getURL_PRIVACY_POLICY() {
		if(TextUtils.isEmpty(URL_PRIVACY_POLICY)) URL_PRIVACY_POLICY = getValueByKey("URL_PRIVACY_POLICY");
		return URL_PRIVACY_POLICY;
	}

	public String getURL_PRIVACY_POLICY_SUMMARY() {
		if(TextUtils.isEmpty(URL_PRIVACY_POLICY_SUMMARY)) URL_PRIVACY_POLICY_SUMMARY = getValueByKey("URL_PRIVACY_POLICY_SUMMARY");
		return URL_PRIVACY_POLICY_SUMMARY;
	}

	/**
	 * The getter adds a URL_ prefix, but the field and key are plain "SEARCH_NEWS". A key of
	 * "URL_SEARCH_NEWS" would not find this value.
	 */
	public String getURL_SEARCH_NEWS() {
		if(TextUtils.isEmpty(SEARCH_NEWS)) SEARCH_NEWS = getValueByKey("SEARCH_NEWS");
		return SEARCH_NEWS;
	}

	public String getURL_SELF_INDEX_F10() {
		if(TextUtils.isEmpty(URL_SELF_INDEX_F10)) URL_SELF_INDEX_F10 = getValueByKey("URL_SELF_INDEX_F10");
		return URL_SELF_INDEX_F10;
	}

	public String getURL_ZHENGU_CJE() {
		if(TextUtils.isEmpty(URL_ZHENGU_CJE)) URL_ZHENGU_CJE = getValueByKey("URL_ZHENGU_CJE");
		return URL_ZHENGU_CJE;
	}

	public String getURL_ZJLX() {
		if(TextUtils.isEmpty(URL_ZJLX)) URL_ZJLX = getValueByKey("URL_ZJLX");
		return URL_ZJLX;
	}

	public String getURL_ZJLX_PLATE() {
		if(TextUtils.isEmpty(URL_ZJLX_PLATE)) URL_ZJLX_PLATE = getValueByKey("URL_ZJLX_PLATE");
		return URL_ZJLX_PLATE;
	}

}
