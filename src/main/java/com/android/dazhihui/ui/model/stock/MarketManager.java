/*
 * Builds, once per process, a fixed table of market lists and answers lookups on it. Leaves and
 * sorted lists are appended to one search list, while each menu is put at its front and also maps
 * its name to its children, so every menu is scanned before every leaf. Lookups by name or id take
 * the first match in that order. Separately it counts market-page opens per name until
 * sendMarketType reports and clears them, and it turns a market or a home-menu item into the
 * fragment that shows it.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Bundle;

import com.android.dazhihui.util.Functions;

import app.market.fragment.BaseMarketFragment;
import app.market.fragment.ChiNextFragment;
import app.market.fragment.ComplexFragment;
import app.market.fragment.HkMarketFragment;
import app.market.fragment.MarketIndexFragment;
import app.market.fragment.MarketListFragment;
import app.market.fragment.MarketPlateFragment;
import app.market.fragment.MarketRankFragment;
import app.market.fragment.MarketRankFragment2;
import app.market.fragment.StockConnectFragment;
import app.ui.base.BaseFragment;
import app.ui.base.ChartBrowserFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情里的市场表: 每个市场的名字和列表请求号, 菜单市场下的子市场; 另记下用户打开过哪些市场页。
 * 同名的市场取先登记的那个。
 */
public class MarketManager {

    private static final String HK_MARKET = "港股市场";
    private static MarketManager instance;

    /**
     * Order: menus in reverse order of creation, then leaves and sorted lists in creation order;
     * getMarketVo and getMarketVoById return the first match in this order.
     */
    private final List<MarketVo> markets = new ArrayList<>();
    /**
     * Keyed by menu name; holds the children in the order they were passed to menu.
     */
    private final Map<String, ArrayList<MarketVo>> children = new HashMap<>();
    /** 市场名 -> 自上次 sendMarketType 以来打开的次数 */
    private final Map<String, Integer> visits = new LinkedHashMap<>();

    public static synchronized MarketManager get() {
        if (instance == null) {
            instance = new MarketManager();
        }
        return instance;
    }

    private MarketManager() {
        // Java evaluates the arguments before menu runs, so the children are appended before their
        // menu goes to the front; a nested menu such as 资金流入 is created and prepended before 决策.
        menu("沪深市场", 0, leaf("沪深A股", 1), leaf("上证A股", 2), leaf("深证A股", 3), leaf("创业板", 4),
                leaf("科创板", 5), leaf("北证A股", 6), leaf("沪深指数", 7), leaf("沪深京指数", 8));
        // These sorted lists reuse ids 1, 4 and 5 with sequence 17 or 25; looking up 沪深A股 by name,
        // or id 1, still returns the leaf under 沪深市场 because it was appended first.
        menu("决策", 0, leaf("涨幅榜", 1), menu("资金流入", 0, sorted("沪深A股", 1, 17), sorted("创业板", 4, 17),
                        sorted("科创板", 5, 17)), leaf("量比榜", 1),
                menu("5分钟涨幅", 0, sorted("沪深A股", 1, 25), sorted("创业板", 4, 25), sorted("科创板", 5, 25)));
        menu("商品期货", 0, leaf("上期所", 30), menu("股指期货", 37, leaf("中金所", 38)), leaf("大商所", 31),
                leaf("郑商所", 32));
        // The HK menu has id 10; isHKLimit and isHongKongMarketList read its children and id
        // through HK_MARKET.
        menu(HK_MARKET, 10, leaf("港股主板", 11), leaf("港股创业板", 12), leaf("港股指数", 13));
        menu("分级基金", 0, leaf("分级A", 60), leaf("分级B", 61), leaf("母基金", 62));
        menu("成分股资金", 0, sorted("成分股", 106, 17), sorted("板块成分股", 107, 17));
        menu("三板要约", 0, leaf("要约代码", 141));
        // Top-level lists under no menu, so getChildList returns null for them.
        leaf("沪伦通", 119);
        leaf("全球指数", 102);
        leaf("全球外汇", 171);
        leaf("触及涨停", 57);
        menu("全部板块", 0, leaf("热门板块", 117), leaf("概念板块", 114), leaf("行业板块", 113), leaf("地域板块", 115));
    }

    private MarketVo leaf(String name, int id) {
        MarketVo vo = new MarketVo(name, false, false, id);
        markets.add(vo);
        return vo;
    }

    /** 默认按 sequenceId 排序的列表 */
    private MarketVo sorted(String name, int id, int sequenceId) {
        MarketVo vo = new MarketVo(name, null, false, false, id, false, sequenceId);
        markets.add(vo);
        return vo;
    }

    /**
     * Most menus use id 0, which getMarketVoById never matches, so they are found only by name.
     */
    private MarketVo menu(String name, int id, MarketVo... kids) {
        MarketVo vo = new MarketVo(name, true, false, id);
        markets.add(0, vo);
        ArrayList<MarketVo> list = new ArrayList<>();
        for (MarketVo kid : kids) {
            list.add(kid);
        }
        children.put(name, list);
        return vo;
    }

    public MarketVo getMarketVo(String name) {
        for (MarketVo vo : markets) {
            if (vo.getName().equals(name)) {
                return vo;
            }
        }
        return null;
    }

    public MarketVo getMarketVoByName(String name) {
        return getMarketVo(name);
    }

    public MarketVo getMarketVoById(int id) {
        for (MarketVo vo : markets) {
            // Id 0 never matches, even if a registered list has it.
            if (vo.getId() == id && id != 0) {
                return vo;
            }
        }
        return null;
    }

    /** 菜单市场的子市场; 不是菜单的名字为 null */
    public ArrayList<MarketVo> getChildList(String name) {
        return children.get(name);
    }

    /** 记下一次打开市场页 */
    public void setStatisticsUserAction(String code, String marketName) {
        // Counting and sendMarketType hold the same lock, so an open is never lost between
        // reporting and clearing.
        synchronized (visits) {
            Integer n = visits.get(marketName);
            // First open stores 1, later ones add one: three opens of 港股市场 give 3.
            visits.put(marketName, n == null ? 1 : n + 1);
        }
    }

    /** 把攒下的市场页打开次数按市场的请求号报给统计(每个市场一条), 然后清零 */
    public void sendMarketType() {
        synchronized (visits) {
            // LinkedHashMap yields names in first-opened order; 港股市场 with 3 opens is sent as "港股市场
            // x3" with id 10, a name not in the table with -1.
            for (Map.Entry<String, Integer> e : visits.entrySet()) {
                MarketVo vo = getMarketVo(e.getKey());
                Functions.statisticsUserAction(e.getKey() + " x" + e.getValue(), vo != null ? vo.getId() : -1);
            }
            visits.clear();
        }
    }

    /** 市场页的内容: 该市场(或菜单市场当前子市场)的股票列表 */
    public BaseMarketFragment createNewFragment(Bundle bundle, MarketVo marketVo) {
        // Works on a copy, so adding market_vo leaves the caller's bundle unchanged.
        Bundle args = bundle != null ? new Bundle(bundle) : new Bundle();
        MarketVo vo = marketVo;
        List<MarketVo> list = marketVo != null && marketVo.isMenu() ? getChildList(marketVo.getName()) : null;
        if (list != null && !list.isEmpty()) {
            // Clamps the current child: 5 with three children picks index 2, a negative value
            // picks 0. A menu with no children is passed as itself.
            vo = list.get(Math.max(0, Math.min(marketVo.getCurrentChild(), list.size() - 1)));
        }
        args.putParcelable("market_vo", vo);
        return MarketListFragment.newInstance(args);
    }

    /**
     * 行情首页菜单项对应的页面: type "1" 按菜单 id 取原生页(各页用同一 id 取自己的子菜单), "2"/"3" 打开 urlPath 网页;
     * 其余 id 显示该 id 的股票列表
     */
    public BaseFragment createFragmentByMarketType(MarketMenuVo.MenuItem item) {
        // Any type other than "1", null included, opens the browser with urlPath as nexturl.
        if (!"1".equals(item.getType())) {
            Bundle args = new Bundle();
            args.putString("nexturl", item.getUrlPath());
            args.putString("names", item.getName());
            return ChartBrowserFragment.newInstance(args);
        }
        switch (item.getId()) {
            case 2:
                return new MarketPlateFragment();
            case 5:
                return new MarketIndexFragment();
            case 9:
                return new StockConnectFragment();
            case 12:
                return new ComplexFragment();
            case 18:
                return new HkMarketFragment();
            case 22:
                return new MarketRankFragment2();
            case 1566:
                return new ChiNextFragment();
            case 1661:
                return new MarketRankFragment();
            default:
                Bundle args = new Bundle();
                // Builds a fresh non-menu MarketVo from the item's name and id, not one from the
                // table.
                args.putParcelable("market_vo", new MarketVo(item.getName(), false, false, item.getId()));
                return MarketListFragment.newInstance(args);
        }
    }

    /** 港股的列表: 未开通港股权限的用户只能看前 20 行 */
    public static boolean isHKLimit(int listType) {
        // True for the HK children 11, 12 and 13; the menu's own id 10 gives false here.
        for (MarketVo vo : get().children.get(HK_MARKET)) {
            if (vo.getId() == listType) {
                return true;
            }
        }
        return false;
    }

    /** 市场 id 是港股市场或它的一个子列表 */
    public static boolean isHongKongMarketList(int id, int requestFlag) {
        // Adds the HK menu id 10 to the child ids; the first call through get() builds the table.
        return id == get().getMarketVo(HK_MARKET).getId() || isHKLimit(id);
    }
}
