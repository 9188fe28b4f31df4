/*
 * Holds the market page's menu configuration as one lazily created instance and answers lookups by
 * market id. Construction queues a background task that takes the market menu from the app cache
 * store (in the new style falling back to a bundled asset) and parses the bundled sub-menu JSON
 * into the market and bond configs. Lookup methods read the parsed market config. While it is null
 * they call loadMenuConfig, which repeats the background load and sends a menu request and a
 * blacklist request, and they return an empty answer for now. Replies reach handleResponse, which
 * caches an accepted menu, publishes it to AppConfig and notifies one-shot listeners.
 */
package com.android.dazhihui.ui.model.stock;

import android.app.Activity;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.torvetor.model.BlackListBean;

import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import app.storage.cache.CacheStore;
import app.delegate.dispatch.AppConfig;
import app.util.AssetUtils;
import app.util.Constants;
import app.util.FeatureConfig;
import app.util.JsonUtils;
import app.util.PrefsHelper;
import app.util.StockNavigator;
import app.callback.thread.pool.ThreadPoolHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * Registered as the listener on both of its own requests, so every reply comes back here and is
 * told apart by request identity.
 */
public class MarketSubMenuConfigManager implements ResponseListener {


    /**
     * Latest menu request. handleResponse compares replies against it with ==, so a reply to an
     * earlier request that a later sendJsonRequest call replaced is ignored.
     */
    private NetRequest jsonRequest;

    /**
     * Parsed sub-menu config that every lookup method reads. It is set only by decode and is null
     * until the background load has run, or after a parse or asset read fails.
     */
    private MarketSubMenuConfigVo mMarketConfigVo;

    /**
     * Created on the first add and null until then; callListeners and
     * removeOnMenuConfigChangeListener both check for that.
     */
    private List<OnMenuConfigChangeListener> mOnMenuConfigChangeListeners;

    private static MarketSubMenuConfigManager s_Instance;

    /**
     * Plays the same identity role as jsonRequest, but for the blacklist reply.
     */
    private NetRequest blackListRequest;
    private BlackListBean mBlackListBean;
    private BondSubMenuConfigVo mBondSubMenuConfigVo;//债券

    /**
     * Market page menu. The background load and an accepted menu reply write it, and each also
     * hands it to AppConfig.
     */
    private MarketMenuVo menuVo;
    /**
     * Only queues the background load and returns at once, so a caller of getInstance can see null
     * configs until that task has run.
     */
    private MarketSubMenuConfigManager() {
        loadMenuConfigByCache();
    }

    /**
     * The second null check under the class lock keeps two threads that both pass the outer check
     * from each building an instance.
     */
    public static MarketSubMenuConfigManager getInstance() {
        if (s_Instance == null) {
            synchronized (MarketSubMenuConfigManager.class) {
                if (s_Instance == null) {
                    s_Instance = new MarketSubMenuConfigManager();
                }
            }
        }
        return s_Instance;
    }

    /**
     * Runs on the shared thread pool, so the fields it sets appear some time after the call
     * returns. Callers that need the result must ask again later or wait for a listener.
     */
    private void loadMenuConfigByCache() {
        // New style path: reads the cache entry under "Market3XMenu" and can fall back to the
        // bundled 3x asset.
        if (FeatureConfig.isMarketNewStyleSupported()) {
            ThreadPoolHolder.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    MarketMenuVo menuVo = DzhApplication.getApplicationInstance().getDataHelper().get("Market3XMenu", new TypeToken<MarketMenuVo>() {
                    });
                    // A cached menu that lacks data or header counts as absent, so the bundled
                    // asset is read instead. For example, a cache entry holding only a header
                    // still falls back.
                    if (menuVo == null || menuVo.data == null || menuVo.header == null) {
                        try {
                            String json = AssetUtils.readAssetString(DzhApplication.getApplicationInstance().getAssets(), "marketConfig_3x.json");
                            menuVo = JsonUtils.parse(json, MarketMenuVo.class);
                        } catch (Exception e) {
                            // keep the cached value if the bundled menu cannot be read
                        }
                    }
                    // Assigned even when null, so if both the cache read and the asset read fail,
                    // getMarketMenu returns null.
                    MarketSubMenuConfigManager.this.menuVo = menuVo;
                    AppConfig.getInstance().setMarketMenu(MarketSubMenuConfigManager.this.menuVo);
                    // The sub-menu asset is parsed only while the bond config is null. Once decode
                    // or setBondSubMenuConfigVo has set it, this step is skipped and
                    // mMarketConfigVo is not reloaded here.
                    if (mBondSubMenuConfigVo == null) {
                        try {
                            String json = AssetUtils.readAssetString(DzhApplication.getApplicationInstance().getAssets(), "marketConfig.json");
                            decode(json);
                        } catch (IOException e) {
                            // Clearing the market config makes the lookups treat it as missing, so
                            // each one calls loadMenuConfig again.
                            mMarketConfigVo = null;
                        }
                    }
                }
            });
        } else {
            // Old style path: reads the entry under "MarketMenu" with no asset fallback, so a
            // missing entry leaves menuVo null until a menu reply is accepted.
            ThreadPoolHolder.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    MarketMenuVo menuVo = DzhApplication.getApplicationInstance().getDataHelper().get("MarketMenu", new TypeToken<MarketMenuVo>() {
                    });
                    MarketSubMenuConfigManager.this.menuVo = menuVo;
                    AppConfig.getInstance().setMarketMenu(MarketSubMenuConfigManager.this.menuVo);
                    if (mBondSubMenuConfigVo == null) {
                        try {
                            String json = AssetUtils.readAssetString(DzhApplication.getApplicationInstance().getAssets(), "marketConfig.json");
                            decode(json);
                        } catch (IOException e) {
                            mMarketConfigVo = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses the same JSON twice, once per target type, so one document supplies both the market
     * and the bond sections. If either parse throws, only mMarketConfigVo is cleared and the bond
     * config keeps its previous value.
     */
    public void decode(String json) {
        try {
            mMarketConfigVo = new Gson().fromJson(json, MarketSubMenuConfigVo.class);
            mBondSubMenuConfigVo = new Gson().fromJson(json, BondSubMenuConfigVo.class);
        } catch (Exception e) {
            mMarketConfigVo = null;
        }
    }


    /**
     * Each call builds a new request and overwrites jsonRequest, so only the reply to the newest
     * request is handled.
     */
    private void sendJsonRequest() {
        jsonRequest = new NetRequest();
        jsonRequest.setUrl(FeatureConfig.getMarketMenuUrl());
        jsonRequest.setResponseListener(MarketSubMenuConfigManager.this);
        NetworkManager.getInstance().sendRequest(jsonRequest);
    }
    /**
     * The reply is handled in the second branch of handleResponse, which keeps the raw JSON in
     * preferences.
     */
    private void sendBlackListRequest() {
        blackListRequest = new NetRequest();
        blackListRequest.setUrl("http://203.0.113.58:8069/json/blackList.json");
        blackListRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(blackListRequest);
    }

    /** The market page menu (cached or bundled); null until it is loaded. */
    public MarketMenuVo getMarketMenu() {
        return menuVo;
    }

    /**
     * When the config is null this starts loadMenuConfig but returns the current value at once.
     * Because that load is asynchronous, the call that triggers it still returns null.
     */
    public BondSubMenuConfigVo getBondSubMenuConfigVo() {
        if (mBondSubMenuConfigVo == null) {
            loadMenuConfig();
        }
        return mBondSubMenuConfigVo;
    }

    public void setBondSubMenuConfigVo(BondSubMenuConfigVo bondSubMenuConfigVo) {
        // A non-null value here makes later background loads skip parsing the sub-menu asset, and
        // with it the reload of mMarketConfigVo.
        this.mBondSubMenuConfigVo = bondSubMenuConfigVo;
    }

    /**
     * Maps a fixed set of menu ids to browser navigation targets. The targets differ only in their
     * kind and title query values, and id 9 uses a screen value instead. Any id other than 9–14,
     * 66 and 67 does nothing.
     */
    public void JumpUtilCallIndex(Activity activity, int id) {
        switch (id) {
            case 9:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&screen=147", null);
                break;
            case 10:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&type=2955&kind=3800&title=\u7f8e\u6d32\u5e02\u573a", null);
                break;
            case 11:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&type=2955&kind=3801&title=\u6b27\u6d32\u5e02\u573a", null);
                break;
            case 12:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&type=2955&kind=3802&title=\u4e9a\u592a\u6307\u6570", null);
                break;
            case 13:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&type=2955&kind=104&title=\u5168\u7403\u5916\u6c47", null);
                break;
            case 14:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&type=2955&kind=50003&title=\u5168\u7403\u671f\u6307", null);
                break;
            case 66:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&type=2955&kind=102&title=\u5168\u7403\u5e02\u573a", null);
                break;
            case 67:
                StockNavigator.jump(activity, null, "dzh_browser_url&goto=0&type=2955&kind=101&title=\u6caa\u6df1\u6307\u6570", null);
                break;
        }
    }



    /**
     * Returns the menu list of the first top-menu entry whose id matches. It returns null when no
     * entry matches, when topMenu is absent, or when the config is missing; in that last case a
     * reload has been started.
     */
    public List<MarketSubMenuConfigVo.TopSubMenuItem> topMenuById(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.topMenu != null) {
                List<MarketSubMenuConfigVo.TopMenuItem> maps = mMarketConfigVo.data.topMenu;
                for (MarketSubMenuConfigVo.TopMenuItem map : maps) {
                    if (map != null && map.id == id) {
                        return map.menu;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Never returns null. It concatenates the menus of all top-menu entries in list order and
     * skips null entries, so entries holding 3 and 2 items give a list of 5. An empty list also
     * means the config was missing and a reload has started.
     */
    public List<MarketSubMenuConfigVo.TopSubMenuItem> getAllTopMenu() {
        List<MarketSubMenuConfigVo.TopSubMenuItem> result = new ArrayList<>();
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.topMenu != null) {
                List<MarketSubMenuConfigVo.TopMenuItem> maps = mMarketConfigVo.data.topMenu;
                for (MarketSubMenuConfigVo.TopMenuItem map : maps) {
                    if (map != null && map.menu != null) {
                        result.addAll(map.menu);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stops at the first market whose id matches and returns its singleKinds as stored, which can
     * itself be null.
     */
    public List<MarketSubMenuConfigVo.SingleKind> getListSingleKinds(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : markets) {
                    if (marketItem != null && marketItem.id == id) {
                        return marketItem.singleKinds;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The loop does not stop at a match, so with duplicate ids the last matching market wins. For
     * example, two entries with id 5 yield the second one's marketStyle.
     */
    public MarketSubMenuConfigVo.MarketMenuItem getMarketStyleById(int id) {
        MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : markets) {
                    if (marketItem != null && marketItem.id == id) {
                        menuItem = marketItem.marketStyle;
                    }
                }
            }
        }
        return menuItem;
    }

    /**
     * Uses the same last-match scan, reading lhplates.
     */
    public MarketSubMenuConfigVo.MarketMenuItem getLhplatesById(int id) {
        MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : markets) {
                    if (marketItem != null && marketItem.id == id) {
                        menuItem = marketItem.lhplates;
                    }
                }
            }
        }
        return menuItem;
    }

	/**
	 * Uses the same last-match scan, reading marketValuation.
	 */
	public MarketSubMenuConfigVo.MarketMenuItem getMarketValuationById(int id){
		MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
		if(mMarketConfigVo == null){
			loadMenuConfig();//网络和缓存都没有数据的备用处理机制
		}else{
			if(mMarketConfigVo.data != null && mMarketConfigVo.data.markets!=null){
			    List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
				for (MarketSubMenuConfigVo.MarketItem  marketItem: markets){
					if (marketItem != null && marketItem.id == id){
						menuItem = marketItem.marketValuation;
					}
				}
			}
		}
		return menuItem;
	}

    /**
     * 资金方向
     */
    public MarketSubMenuConfigVo.MarketMenuItem getCapitalDirectionById(int id) {
        // Uses the same last-match scan, reading capitalDirection.
        MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : markets) {
                    if (marketItem != null && marketItem.id == id) {
                        menuItem = marketItem.capitalDirection;
                    }
                }
            }
        }
        return menuItem;
    }

	/**
	 * Uses the same last-match scan, reading marketLink.
	 */
	public MarketSubMenuConfigVo.MarketMenuItem getMarketLinkById(int id){
		MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
		if(mMarketConfigVo == null){
			loadMenuConfig();//网络和缓存都没有数据的备用处理机制
		}else{
			if(mMarketConfigVo.data != null && mMarketConfigVo.data.markets!=null){
			    List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
				for (MarketSubMenuConfigVo.MarketItem  marketItem: markets){
					if (marketItem != null && marketItem.id == id){
						menuItem = marketItem.marketLink;
					}
				}
			}
		}
		return menuItem;
	}

	/**
	 * Uses the same last-match scan, reading marketyd.
	 */
	public MarketSubMenuConfigVo.MarketMenuItem getMarketydById(int id){
		MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
		if(mMarketConfigVo == null){
			loadMenuConfig();//网络和缓存都没有数据的备用处理机制
		}else{
			if(mMarketConfigVo.data != null && mMarketConfigVo.data.markets!=null){
			    List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
				for (MarketSubMenuConfigVo.MarketItem  marketItem: markets){
					if (marketItem != null && marketItem.id == id){
						menuItem = marketItem.marketyd;
					}
				}
			}
		}
		return menuItem;
	}

    public MarketSubMenuConfigVo.MarketMenuItem getHSJMarketMarketMenuItemByTabKey(String key){
        MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
        return menuItem;
    }

    /**
     * Returns the marketTab list as stored, which may be null, and does no lookup by id.
     */
    public List<MarketSubMenuConfigVo.MarketTabConfig> getMarketTabConfig() {
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null) {
                return mMarketConfigVo.data.marketTab;
            }
        }
        return null;
    }


    /**
     * Stops at the first market with the id. It returns that market's index list, or null if it
     * has no index, even when a later entry has the same id.
     */
    public List<MarketSubMenuConfigVo.IndexMarketMenuItem> subMarketIndexMarketById(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        if (marketItem.index != null) {
                            return marketItem.index.market;
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Follows the same first-match rule as subMarketIndexMarketById, but reads indexextend.
     */
    public List<MarketSubMenuConfigVo.IndexMarketMenuItem> subMarketIndexextendMarketById(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        if (marketItem.indexextend != null) {
                            return marketItem.indexextend.market;
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the function list of the first market with the id.
     */
    public List<LeftMenuConfigVo.LeftMenuItem> subMarketFuctionById(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        return marketItem.function;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads only the first entry of kinds. Null or empty kinds give null, and any later kinds are
     * never returned.
     */
    public List<MarketSubMenuConfigVo.MarketMenuItem> subMarketFirstKindsMarketById(int id) {
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        if (marketItem.kinds != null && marketItem.kinds.size() > 0) {
                            return marketItem.kinds.get(0).market;
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses a last-match scan, unlike the show… checks below, which read sectionSequence from the
     * first match.
     */
    public List<String> getSectionSequenceById(int id) {
        List<String> sequence = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : markets) {
                    if (marketItem != null && marketItem.id == id) {
                        sequence = marketItem.sectionSequence;
                    }
                }
            }
        }
        return sequence;
    }

    /**
     * Uses the same last-match scan, reading bottomSequence.
     */
    public List<String> getBottomSequenceById(int id) {
        List<String> sequence = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : markets) {
                    if (marketItem != null && marketItem.id == id) {
                        sequence = marketItem.bottomSequence;
                    }
                }
            }
        }
        return sequence;
    }
    /**
     * Uses the same last-match scan, reading plates.
     */
    public MarketSubMenuConfigVo.MarketMenuItem getPlatesById(int id){
        MarketSubMenuConfigVo.MarketMenuItem menuItem = null;
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> markets = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : markets) {
                    if (marketItem != null && marketItem.id == id) {
                        menuItem = marketItem.plates;
                    }
                }
            }
        }
        return menuItem;
    }

    /**
     * Repeats the background load and sends both network requests. Every lookup that finds no
     * config calls this, so repeated lookups before a load completes each send fresh requests.
     */
    public void loadMenuConfig() {
        loadMenuConfigByCache();
        sendJsonRequest();
        sendBlackListRequest();
    }

    /**
     * Null is ignored and duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addOnMenuConfigChangeListener(OnMenuConfigChangeListener listener) {
        if (mOnMenuConfigChangeListeners == null) {
            mOnMenuConfigChangeListeners = new ArrayList<OnMenuConfigChangeListener>();
        }
        if (listener != null) {
            mOnMenuConfigChangeListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first equal occurrence.
     */
    public void removeOnMenuConfigChangeListener(OnMenuConfigChangeListener listener) {
        if (mOnMenuConfigChangeListeners != null) {
            mOnMenuConfigChangeListeners.remove(listener);
        }
    }

    /**
     * Listeners are one-shot: each is removed right after it is notified, so a caller that wants
     * the next change must register again.
     */
    private void callListeners() {
        if (mOnMenuConfigChangeListeners != null) {
            // iterate over a copy, since each listener is removed after being notified
            List<OnMenuConfigChangeListener> listeners = new ArrayList<>(mOnMenuConfigChangeListeners);
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                OnMenuConfigChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onMenuConfigChange();
                    // A listener registered twice appears twice in the copy, so it is notified
                    // twice and each removal drops one occurrence, leaving none.
                    removeOnMenuConfigChangeListener(listener);
                }
            }
        }
    }

    /**
     * Returns the version from the sub-menu config header, or an empty string when the config or
     * header is missing. Unlike the lookups, it does not start a load.
     */
    public String getVs() {
        if (mMarketConfigVo != null && mMarketConfigVo.header != null) {
            return mMarketConfigVo.header.vs;
        }
        return "";
    }


    /**
     * 行情是否显示资讯
     */
    public boolean showStockNewsById(int id) {
        // The first market with the id decides. The result is true only if that market's
        // sectionSequence contains "news", and false when the config is missing and a reload has
        // started.
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        if (marketItem.sectionSequence != null && marketItem.sectionSequence.size() > 0 && marketItem.sectionSequence.contains("news")) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 行情是否显示板块
     */
    public boolean showStockBlockById(int id) {
        // Follows the same first-match rule, checking for "industry".
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        if (marketItem.sectionSequence != null && marketItem.sectionSequence.size() > 0 && marketItem.sectionSequence.contains("industry")) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 行情是否显示沪深股通
     */
    public boolean showStockHSGTById(int id) {
        // Follows the same first-match rule, checking for "capital".
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        if (marketItem.sectionSequence != null && marketItem.sectionSequence.size() > 0 && marketItem.sectionSequence.contains("capital")) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否显示期权
     */
    public boolean showStockOptionById(int id, String option) {
        // Follows the same first-match rule. It matches the caller's option string against
        // sectionSequence through List.contains, so the test is by equals.
        if (mMarketConfigVo == null) {
            loadMenuConfig();//网络和缓存都没有数据的备用处理机制
        } else {
            if (mMarketConfigVo.data != null && mMarketConfigVo.data.markets != null) {
                List<MarketSubMenuConfigVo.MarketItem> maps = mMarketConfigVo.data.markets;
                for (MarketSubMenuConfigVo.MarketItem marketItem : maps) {
                    if (marketItem != null && marketItem.id == id) {
                        if (marketItem.sectionSequence != null && marketItem.sectionSequence.size() > 0 && marketItem.sectionSequence.contains(option)) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void handleResponse(NetRequest2 aRequest, NetResponse aResponse) {
        // The reply is matched by reference to the newest menu request, so a reply to an earlier
        // one falls through both branches.
        if (aRequest == jsonRequest) {
            try {
                ByteResponse byteResponse = (ByteResponse) aResponse;
                // new String(byte[]) decodes the reply with the platform default charset.
                String json = new String(byteResponse.getData());
                MarketMenuVo menuVo = new Gson().fromJson(json, MarketMenuVo.class);
                // The time is stamped before validation, but it reaches the cache and AppConfig
                // only if the reply is accepted.
                menuVo.time = System.currentTimeMillis();
                // A reply is accepted only when it has a header and data, a non-empty indexdb and
                // an error field equal to "0". A null indexdb throws and is swallowed below, so
                // that reply is dropped silently. This branch updates the market menu only, not
                // the sub-menu config the lookups read.
                if (menuVo.header != null && menuVo.data != null && menuVo.data.indexdb.size() > 0 && "0".equals(menuVo.header.error)) {
                    AppConfig.getInstance().setMarketMenu(menuVo);
                    CacheStore cacheStore = DzhApplication.getApplicationInstance().getDataHelper();
                    // The key matches the one loadMenuConfigByCache reads for the same style, so
                    // the next load picks up this menu.
                    if (FeatureConfig.isMarketNewStyleSupported()) {
                        cacheStore.put("Market3XMenu", menuVo);
                    } else {
                        cacheStore.put("MarketMenu", menuVo);
                    }
                    // Reads the menu back from AppConfig instead of using the local variable, so
                    // the field holds whatever AppConfig now returns.
                    this.menuVo = AppConfig.getInstance().getMarketMenu();
                    // Listeners are notified only after an accepted reply. Rejected or failed
                    // replies notify no one and leave the listeners registered.
                    callListeners();
                }
            } catch (Exception e) {
            }
        }else if (aRequest == blackListRequest){
            try {
                ByteResponse byteResponse = (ByteResponse) aResponse;
                String json = new String(byteResponse.getData());
                // The reply's version comes from header.vs. A reply without it throws, is caught,
                // and nothing is stored.
                String  vs = new JSONObject(json).getJSONObject("header").getString("vs");
                String cached = PrefsHelper.getInstance(DzhApplication.getApplicationInstance()).getString(Constants.blacklistKey);
                // Stores the raw reply only when no copy is stored or the versions differ. A
                // stored "3" against a reply "3" stores nothing, while a reply "4" overwrites it.
                // If the stored text is not valid JSON, this parse throws and the new reply is not
                // stored.
                if (!TextUtils.isEmpty(cached) &&  new JSONObject(cached).getJSONObject("header").getString("vs").equals(vs)) {
                    return;
                }else {
                    PrefsHelper.getInstance(DzhApplication.getApplicationInstance()).putString(Constants.blacklistKey,json);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Timeouts change no state. The request fields keep pointing at the timed-out request and
     * nothing is retried here.
     */
    @Override
    public void handleTimeout(NetRequest2 aRequest) {
    }

    /**
     * Transport errors are handled the same way as timeouts: no state changes and no listener is
     * called.
     */
    @Override
    public void netException(NetRequest2 aRequest, Exception e) {
    }

    /**
     * Called once per registration, after a market menu reply has been accepted and cached.
     */
    public interface OnMenuConfigChangeListener {
        public void onMenuConfigChange();
    }
}
