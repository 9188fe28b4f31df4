/*
 * Maps bottom-bar tab ids to fragments. Each fragment is created lazily and cached in a public
 * field, so repeated requests for the same id return the same instance. getTab is the entry point:
 * it first checks hasTab against HomeBottomLayout's tab list, then uses createTabLite when
 * TypeFaceManager.isElder() is true and createTab otherwise. createTabLite falls back to createTab
 * for ids it cannot serve. toTabId and toTabConst translate between TabIds constants and the
 * internal ids used by the switches.
 */
package app.news;

import android.os.Bundle;

import com.torvetor.home.home.HomeFragment3x;
import com.torvetor.home.home.bean.HomeBottomBean;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.mine.mine3x.home.MineHomeFragment3x;
import com.torvetor.news.NewsHomeFragment;
import com.torvetor.news.NewsHomeFragment3x;
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x;

import app.trade.delegate.main.DelegateMainFragment;
import app.ui.base.BaseFragment;
import app.ui.base.ChartBrowserFragment;
import app.ui.base.TabIds;
import app.util.FeatureConfig;
import app.market.elder.StockListFragment;
import app.ui.font.TypeFaceManager;
import app.market.fragment.MarketTabFragment;

import java.util.List;

public class HomeTabManager {

	/**
	 * Cached results of createTab, each null until its id is first requested; because they are
	 * public, code that nulls one gets a new fragment on the next request.
	 */
	public BaseFragment homeTab, marketTab, tradeTab, newsTab, mineTab, webTab;
	/**
	 * Cached results of createTabLite; tradeTabLite stays null while
	 * FeatureConfig.isMarketNewStyleSupported() is true.
	 */
	public BaseFragment homeTabLite, marketTabLite,
	tradeTabLite, newsTabLite;

	/**
	 * 将标签常量转换成程序内部统一常量
	 */
	public static int toTabId(int tabId) {
		if (tabId == TabIds.HOME) return 10;
		if (tabId == TabIds.MARKET) return 20;
		if (tabId == TabIds.NEWS) return 40;
		if (tabId == TabIds.TRADE) return 30;
		if (tabId == TabIds.MINE) return 50;
		return tabId;
	}

	/**
	 * 将程序内部常量转换成标签常量
	 */
	public static int toTabConst(int tabId) {
		if (tabId == 10) return TabIds.HOME;
		if (tabId == 20) return TabIds.MARKET;
		if (tabId == 40) return TabIds.NEWS;
		if (tabId == 30) return TabIds.TRADE;
		if (tabId == 50) return TabIds.MINE;
		return tabId;
	}
	
	public final BaseFragment createTab(int tabId) {
		// Ids other than 10, 20, 30, 40, 50 and 60 match no case and return null.
		BaseFragment ret = null;
		switch (tabId) {
		case 10:
			if (homeTab == null) {
				homeTab = new HomeFragment3x();
			}
			ret = homeTab;
			break;
		case 20:
			if (marketTab == null) {
				marketTab = new MarketTabFragment();
			}
			ret = marketTab;
			break;
		case 30:
					if (tradeTab == null) {
			
						tradeTab = new TradeHomeFragment3x();
			
					}
			ret = tradeTab;		
			break;
		case 40:
			if (newsTab == null) {
				newsTab = new NewsHomeFragment3x();
			}
			ret = newsTab;
			break;
		case 50:
			if (mineTab == null) {
				mineTab = new MineHomeFragment3x();
			}
			ret = mineTab;
			break;
		case 60:
			// The Bundle is built only when the web tab is first created, so it keeps the URL the
			// tab list held at that moment; an id with no entry gets an empty URL.
			if(webTab == null){
				webTab = new ChartBrowserFragment();
				Bundle bd = new Bundle();
				String url = getTabUrl(tabId);
				bd.putString("nexturl", url);
				bd.putBoolean("ISSHOWTITLE" , true);
				webTab.setArguments(bd);
			}
			ret = webTab;
			break;
		}
		return ret;
	}

	public final BaseFragment createTabLite(int tabId) {
		BaseFragment ret = null;
		switch (tabId) {
		case 10:
			if (homeTabLite == null) {
				homeTabLite = new ElderHomeFragment();
			}
			ret = homeTabLite;
			break;
		case 20:
			if (marketTabLite == null) {
				marketTabLite = new StockListFragment();
			}
			ret = marketTabLite;
			break;
		case 30:
			if (tradeTabLite == null) {
				if (!FeatureConfig.isMarketNewStyleSupported()) {
					tradeTabLite = new DelegateMainFragment();
				}
			}
			ret = tradeTabLite;
			break;
		case 40:
			if (newsTabLite == null) {
				newsTabLite = new NewsHomeFragment();
			}
			ret = newsTabLite;
			break;
		}
		// Reached for 50, 60 and unknown ids, and for 30 when no trade alternative was created, so
		// these fall back to the regular fragment or to null.
		if (ret == null) {
			return createTab(tabId);
		}

		return ret;
	}

	public BaseFragment getTab(int tabId) {
		if (!hasTab(tabId)) {
			return null;
		}
		if (TypeFaceManager.isElder()) {
			return createTabLite(tabId);
		}
		return createTab(tabId);
	}

	public final String getTabUrl(int tabId){
		List<HomeBottomBean> beanlist = HomeBottomLayout.Companion.getTabList();
		for(HomeBottomBean bean : beanlist){
			if(bean.getTabId() == tabId){
				return bean.getModelUrl();
			}
		}
		// Returns an empty string when no entry has this id; otherwise the first matching entry
		// wins.
		return "";
	}

	public final boolean hasTab(int tabId) {
		List<HomeBottomBean> beanlist = HomeBottomLayout.Companion.getTabList();
		for(HomeBottomBean bean : beanlist){
			if(bean.getTabId() == tabId){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 检查出入参数是否为有效tabId
	 */
	public static boolean isValidTabId(int tabId) {
		// Checks only this fixed id set, unlike hasTab, which consults the current tab list.
		return tabId == 10 || tabId == 20 || tabId == 30 || tabId == 40 || tabId == 50 || tabId == 60;
	}
}
