package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

/*
 * URL configuration values. Each getter loads its value by key on first use and caches it.
 */
public class URLNetConfigVo implements Serializable{
	
	/**
	 * These fields are not transient, so any value already cached is written out when the object
	 * is serialized, and a restored copy returns it without a new lookup. A field that was still
	 * null or empty is looked up again after restoring.
	 */
	private String exchconfig;
	private String dzhfundUser;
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
	 * TextUtils.isEmpty is true for both null and "", so a lookup that yields nothing is not
	 * cached and runs again on every call. Once a non-empty value is stored, it is never looked up
	 * again for the life of this object.
	 */
	public String getDzhfundUser() {
		// The check and the assignment are not synchronized. Two threads making the first call
		// together may both look up the key, and whichever assignment runs last is the value that
		// stays.
		if(TextUtils.isEmpty(dzhfundUser)) {
			// The key is a separate string literal that equals the field name. Renaming the field
			// or getter leaves the key unchanged, and only the key decides which value is fetched.
			dzhfundUser = getValueByKey("dzhfundUser");
		}
		return dzhfundUser;
	}

	/**
	 * Every getter from here on repeats the pattern of getDzhfundUser: a null or empty field
	 * triggers a lookup by a key equal to the field name, and a non-empty result is kept and
	 * returned unchanged afterwards.
	 */
	public String getEDIT_INFORMATION_URL() {
		if(TextUtils.isEmpty(EDIT_INFORMATION_URL)) {
			EDIT_INFORMATION_URL = getValueByKey("EDIT_INFORMATION_URL");
		}
		return EDIT_INFORMATION_URL;
	}

	/**
	 * The getter's name is cased differently from the field and the key, which are both lower-case
	 * "exchconfig"; callers use getExchConfig, but the lookup uses the lower-case key.
	 */
	public String getExchConfig() {
		if(TextUtils.isEmpty(exchconfig)) {
			exchconfig = getValueByKey("exchconfig");
		}
		return exchconfig;
	}

	public String getF10_OLD_URL_START() {
		if(TextUtils.isEmpty(F10_OLD_URL_START)) {
			F10_OLD_URL_START = getValueByKey("F10_OLD_URL_START");
		}
		return F10_OLD_URL_START;
	}

	public String getFAXIAN_ATTENTION_TAB() {
		if(TextUtils.isEmpty(FAXIAN_ATTENTION_TAB)) {
			FAXIAN_ATTENTION_TAB = getValueByKey("FAXIAN_ATTENTION_TAB");
		}
		return FAXIAN_ATTENTION_TAB;
	}

	public String getFAXIAN_BASE_URL() {
		if(TextUtils.isEmpty(FAXIAN_BASE_URL)) {
			FAXIAN_BASE_URL = getValueByKey("FAXIAN_BASE_URL");
		}
		return FAXIAN_BASE_URL;
	}

	public String getFA_XIAN_MENU_URL() {
		if(TextUtils.isEmpty(FA_XIAN_MENU_URL)) {
			FA_XIAN_MENU_URL = getValueByKey("FA_XIAN_MENU_URL");
		}
		return FA_XIAN_MENU_URL;
	}

	public String getFINANCE_MORE() {
		if(TextUtils.isEmpty(FINANCE_MORE)) {
			FINANCE_MORE = getValueByKey("FINANCE_MORE");
		}
		return FINANCE_MORE;
	}

	public String getFLOW_CARD_BUY_URL() {
		if(TextUtils.isEmpty(FLOW_CARD_BUY_URL)) {
			FLOW_CARD_BUY_URL = getValueByKey("FLOW_CARD_BUY_URL");
		}
		return FLOW_CARD_BUY_URL;
	}

	public String getFLOW_CARD_USE_LOG_URL() {
		if(TextUtils.isEmpty(FLOW_CARD_USE_LOG_URL)) {
			FLOW_CARD_USE_LOG_URL = getValueByKey("FLOW_CARD_USE_LOG_URL");
		}
		return FLOW_CARD_USE_LOG_URL;
	}

	public String getFM_NOTICE_URL() {
		if(TextUtils.isEmpty(FM_NOTICE_URL)) {
			FM_NOTICE_URL = getValueByKey("FM_NOTICE_URL");
		}
		return FM_NOTICE_URL;
	}

	public String getFM_SHARE_URL() {
		if(TextUtils.isEmpty(FM_SHARE_URL)) {
			FM_SHARE_URL = getValueByKey("FM_SHARE_URL");
		}
		return FM_SHARE_URL;
	}

	public String getFRIEND_RECOMMEND_URL() {
		if(TextUtils.isEmpty(FRIEND_RECOMMEND_URL)) {
			FRIEND_RECOMMEND_URL = getValueByKey("FRIEND_RECOMMEND_URL");
		}
		return FRIEND_RECOMMEND_URL;
	}

	public String getFRIND_CIRCLE_ATTENTION() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_ATTENTION)) {
			// The key keeps the FRIND spelling exactly as the field does. Editing the field name
			// does not edit this string, so the two can drift apart silently.
			FRIND_CIRCLE_ATTENTION = getValueByKey("FRIND_CIRCLE_ATTENTION");
		}
		return FRIND_CIRCLE_ATTENTION;
	}

	public String getFRIND_CIRCLE_CANCEL_ATTENTION() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_CANCEL_ATTENTION)) {
			FRIND_CIRCLE_CANCEL_ATTENTION = getValueByKey("FRIND_CIRCLE_CANCEL_ATTENTION");
		}
		return FRIND_CIRCLE_CANCEL_ATTENTION;
	}

	public String getFRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL)) {
			FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL = getValueByKey("FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL");
		}
		return FRIND_CIRCLE_NOT_ALLOW_FOLLOW_CANCEL;
	}

	public String getFRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST)) {
			FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST = getValueByKey("FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST");
		}
		return FRIND_CIRCLE_NOT_ALLOW_FOLLOW_LIST;
	}

	public String getFRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET)) {
			FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET = getValueByKey("FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET");
		}
		return FRIND_CIRCLE_NOT_ALLOW_FOLLOW_SET;
	}

	public String getFRIND_CIRCLE_NOT_FOLLOW_CANCEL() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_FOLLOW_CANCEL)) {
			FRIND_CIRCLE_NOT_FOLLOW_CANCEL = getValueByKey("FRIND_CIRCLE_NOT_FOLLOW_CANCEL");
		}
		return FRIND_CIRCLE_NOT_FOLLOW_CANCEL;
	}

	public String getFRIND_CIRCLE_NOT_FOLLOW_LIST() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_FOLLOW_LIST)) {
			FRIND_CIRCLE_NOT_FOLLOW_LIST = getValueByKey("FRIND_CIRCLE_NOT_FOLLOW_LIST");
		}
		return FRIND_CIRCLE_NOT_FOLLOW_LIST;
	}

	public String getFRIND_CIRCLE_NOT_FOLLOW_SET() {
		if(TextUtils.isEmpty(FRIND_CIRCLE_NOT_FOLLOW_SET)) {
			FRIND_CIRCLE_NOT_FOLLOW_SET = getValueByKey("FRIND_CIRCLE_NOT_FOLLOW_SET");
		}
		return FRIND_CIRCLE_NOT_FOLLOW_SET;
	}

	public String getFUNDAPP_BANK_ICON_URL() {
		if(TextUtils.isEmpty(FUNDAPP_BANK_ICON_URL)) {
			FUNDAPP_BANK_ICON_URL = getValueByKey("FUNDAPP_BANK_ICON_URL");
		}
		return FUNDAPP_BANK_ICON_URL;
	}

	public String getFUNDAPP_BANK_LIST_AGREEMENT_URL() {
		if(TextUtils.isEmpty(FUNDAPP_BANK_LIST_AGREEMENT_URL)) {
			FUNDAPP_BANK_LIST_AGREEMENT_URL = getValueByKey("FUNDAPP_BANK_LIST_AGREEMENT_URL");
		}
		return FUNDAPP_BANK_LIST_AGREEMENT_URL;
	}

	public String getFUNDAPP_BANK_LIST_USABLE_URL() {
		if(TextUtils.isEmpty(FUNDAPP_BANK_LIST_USABLE_URL)) {
			FUNDAPP_BANK_LIST_USABLE_URL = getValueByKey("FUNDAPP_BANK_LIST_USABLE_URL");
		}
		return FUNDAPP_BANK_LIST_USABLE_URL;
	}

	public String getFUNDAPP_MODIFY_PHONE() {
		if(TextUtils.isEmpty(FUNDAPP_MODIFY_PHONE)) {
			FUNDAPP_MODIFY_PHONE = getValueByKey("FUNDAPP_MODIFY_PHONE");
		}
		return FUNDAPP_MODIFY_PHONE;
	}

	public String getFUNDAPP_WEBSIT_BASEURL() {
		if(TextUtils.isEmpty(FUNDAPP_WEBSIT_BASEURL)) {
			FUNDAPP_WEBSIT_BASEURL = getValueByKey("FUNDAPP_WEBSIT_BASEURL");
		}
		return FUNDAPP_WEBSIT_BASEURL;
	}

	public String getFUND_APPSERVER_BASEURL() {
		if(TextUtils.isEmpty(FUND_APPSERVER_BASEURL)) {
			FUND_APPSERVER_BASEURL = getValueByKey("FUND_APPSERVER_BASEURL");
		}
		return FUND_APPSERVER_BASEURL;
	}

	public String getFUND_CITY_PROVINCE() {
		if(TextUtils.isEmpty(FUND_CITY_PROVINCE)) {
			FUND_CITY_PROVINCE = getValueByKey("FUND_CITY_PROVINCE");
		}
		return FUND_CITY_PROVINCE;
	}

	public String getFUND_CITY_PROVINCE_VERSION() {
		if(TextUtils.isEmpty(FUND_CITY_PROVINCE_VERSION)) {
			FUND_CITY_PROVINCE_VERSION = getValueByKey("FUND_CITY_PROVINCE_VERSION");
		}
		return FUND_CITY_PROVINCE_VERSION;
	}

	public String getFUND_DZHJJAPI_BASEURL() {
		if(TextUtils.isEmpty(FUND_DZHJJAPI_BASEURL)) {
			FUND_DZHJJAPI_BASEURL = getValueByKey("FUND_DZHJJAPI_BASEURL");
		}
		return FUND_DZHJJAPI_BASEURL;
	}

	public String getFUND_HSWEBSRV_BASEURL() {
		if(TextUtils.isEmpty(FUND_HSWEBSRV_BASEURL)) {
			FUND_HSWEBSRV_BASEURL = getValueByKey("FUND_HSWEBSRV_BASEURL");
		}
		return FUND_HSWEBSRV_BASEURL;
	}

	public String getFUND_INFO_BASE_URL() {
		if(TextUtils.isEmpty(FUND_INFO_BASE_URL)) {
			FUND_INFO_BASE_URL = getValueByKey("FUND_INFO_BASE_URL");
		}
		return FUND_INFO_BASE_URL;
	}

	public String getFUND_LOGSERVER_BASEURL() {
		if(TextUtils.isEmpty(FUND_LOGSERVER_BASEURL)) {
			FUND_LOGSERVER_BASEURL = getValueByKey("FUND_LOGSERVER_BASEURL");
		}
		return FUND_LOGSERVER_BASEURL;
	}

	public String getFUND_OPEN_ACCOUNT_BASE_URL() {
		if(TextUtils.isEmpty(FUND_OPEN_ACCOUNT_BASE_URL)) {
			FUND_OPEN_ACCOUNT_BASE_URL = getValueByKey("FUND_OPEN_ACCOUNT_BASE_URL");
		}
		return FUND_OPEN_ACCOUNT_BASE_URL;
	}

	public String getFUND_OPEN_ACCOUNT_SSJMSF() {
		if(TextUtils.isEmpty(FUND_OPEN_ACCOUNT_SSJMSF)) {
			FUND_OPEN_ACCOUNT_SSJMSF = getValueByKey("FUND_OPEN_ACCOUNT_SSJMSF");
		}
		return FUND_OPEN_ACCOUNT_SSJMSF;
	}

	public String getFUND_RANK_LIST_BASE_URL() {
		if(TextUtils.isEmpty(FUND_RANK_LIST_BASE_URL)) {
			FUND_RANK_LIST_BASE_URL = getValueByKey("FUND_RANK_LIST_BASE_URL");
		}
		return FUND_RANK_LIST_BASE_URL;
	}

	public String getFUND_RECOMMEND_INFO_URL() {
		if(TextUtils.isEmpty(FUND_RECOMMEND_INFO_URL)) {
			FUND_RECOMMEND_INFO_URL = getValueByKey("FUND_RECOMMEND_INFO_URL");
		}
		return FUND_RECOMMEND_INFO_URL;
	}

	public String getFUND_SEARCH_BASE_URL() {
		if(TextUtils.isEmpty(FUND_SEARCH_BASE_URL)) {
			FUND_SEARCH_BASE_URL = getValueByKey("FUND_SEARCH_BASE_URL");
		}
		return FUND_SEARCH_BASE_URL;
	}

	public String getFUND_TRADE_BASE_URL() {
		if(TextUtils.isEmpty(FUND_TRADE_BASE_URL)) {
			FUND_TRADE_BASE_URL = getValueByKey("FUND_TRADE_BASE_URL");
		}
		return FUND_TRADE_BASE_URL;
	}

	public String getFUTURES_BEGINNER_GUIDE() {
		if(TextUtils.isEmpty(FUTURES_BEGINNER_GUIDE)) {
			FUTURES_BEGINNER_GUIDE = getValueByKey("FUTURES_BEGINNER_GUIDE");
		}
		return FUTURES_BEGINNER_GUIDE;
	}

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
		// This follows the same lazy pattern, so an empty result here is fetched again on the next
		// call rather than remembered.
		if(TextUtils.isEmpty(FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO)) {
			FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO = getValueByKey("FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO");
		}
		return FUTURES_FAMOUS_TEACHER_DIRECT_VIDEO;
	}

	public String getFUTURES_MONITORING_CENTER() {
		if(TextUtils.isEmpty(FUTURES_MONITORING_CENTER)) {
			FUTURES_MONITORING_CENTER = getValueByKey("FUTURES_MONITORING_CENTER");
		}
		return FUTURES_MONITORING_CENTER;
	}

	public String getFUTURES_SIMULATION_BASE_URL() {
		if(TextUtils.isEmpty(FUTURES_SIMULATION_BASE_URL)) {
			FUTURES_SIMULATION_BASE_URL = getValueByKey("FUTURES_SIMULATION_BASE_URL");
		}
		return FUTURES_SIMULATION_BASE_URL;
	}

	public String getFUTURES_TRADE_ELECTRONIC_RISK() {
		if(TextUtils.isEmpty(FUTURES_TRADE_ELECTRONIC_RISK)) {
			FUTURES_TRADE_ELECTRONIC_RISK = getValueByKey("FUTURES_TRADE_ELECTRONIC_RISK");
		}
		return FUTURES_TRADE_ELECTRONIC_RISK;
	}

	public String getFUTURES_TRADE_MARGIN() {
		if(TextUtils.isEmpty(FUTURES_TRADE_MARGIN)) {
			FUTURES_TRADE_MARGIN = getValueByKey("FUTURES_TRADE_MARGIN");
		}
		return FUTURES_TRADE_MARGIN;
	}

	public String getFUTURES_TRADE_RULE() {
		if(TextUtils.isEmpty(FUTURES_TRADE_RULE)) {
			FUTURES_TRADE_RULE = getValueByKey("FUTURES_TRADE_RULE");
		}
		return FUTURES_TRADE_RULE;
	}

	public String getFUTURES_TRADE_TIME() {
		if(TextUtils.isEmpty(FUTURES_TRADE_TIME)) {
			FUTURES_TRADE_TIME = getValueByKey("FUTURES_TRADE_TIME");
		}
		return FUTURES_TRADE_TIME;
	}

	public String getFUTURE_CLOUD_INTRODUCE_URL() {
		if(TextUtils.isEmpty(FUTURE_CLOUD_INTRODUCE_URL)) {
			FUTURE_CLOUD_INTRODUCE_URL = getValueByKey("FUTURE_CLOUD_INTRODUCE_URL");
		}
		return FUTURE_CLOUD_INTRODUCE_URL;
	}

	public String getFUTURE_CLOUD_OPEN_SAVE() {
		if(TextUtils.isEmpty(FUTURE_CLOUD_OPEN_SAVE)) {
			FUTURE_CLOUD_OPEN_SAVE = getValueByKey("FUTURE_CLOUD_OPEN_SAVE");
		}
		return FUTURE_CLOUD_OPEN_SAVE;
	}

	public String getFUTURE_CLOUD_RISK_TIP_URL() {
		if(TextUtils.isEmpty(FUTURE_CLOUD_RISK_TIP_URL)) {
			FUTURE_CLOUD_RISK_TIP_URL = getValueByKey("FUTURE_CLOUD_RISK_TIP_URL");
		}
		return FUTURE_CLOUD_RISK_TIP_URL;
	}

	public String getFUTURE_COMM_BASE_F10_URL() {
		if(TextUtils.isEmpty(FUTURE_COMM_BASE_F10_URL)) {
			FUTURE_COMM_BASE_F10_URL = getValueByKey("FUTURE_COMM_BASE_F10_URL");
		}
		return FUTURE_COMM_BASE_F10_URL;
	}

	public String getFUTURE_CONFIG_URL() {
		if(TextUtils.isEmpty(FUTURE_CONFIG_URL)) {
			FUTURE_CONFIG_URL = getValueByKey("FUTURE_CONFIG_URL");
		}
		return FUTURE_CONFIG_URL;
	}

	public String getFUTURE_HOT_NEWS_DEFAULT_URL() {
		if(TextUtils.isEmpty(FUTURE_HOT_NEWS_DEFAULT_URL)) {
			FUTURE_HOT_NEWS_DEFAULT_URL = getValueByKey("FUTURE_HOT_NEWS_DEFAULT_URL");
		}
		return FUTURE_HOT_NEWS_DEFAULT_URL;
	}

	public String getFUTURE_MINUTE_BANK_URL() {
		if(TextUtils.isEmpty(FUTURE_MINUTE_BANK_URL)) {
			FUTURE_MINUTE_BANK_URL = getValueByKey("FUTURE_MINUTE_BANK_URL");
		}
		return FUTURE_MINUTE_BANK_URL;
	}
	
}
