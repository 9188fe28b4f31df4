/*
 * Mirrors the market sub-menu config JSON as public fields for a JSON mapper to fill and has no
 * behaviour of its own. Data holds top menus keyed by id, one entry per market and tab configs;
 * each market entry carries its section menus, function entries and the order of its sections as
 * name lists. KindMenuItem and MarketMenuItem refer to each other, so kinds can nest markets and
 * further kinds to any depth.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

import java.util.List;

/** Gson bean of the market sub-menu config: per-market menus, sections and tabs. */
public class MarketSubMenuConfigVo {
    public Header header;
    public Data data;

    public static class Header {
        public String vs;
    }

    public static class Data {
        public List<TopMenuItem> topMenu;
        public List<MarketItem> markets;
        public List<MarketTabConfig> marketTab;
    }

    public static class TopMenuItem {
        public int id;
        public List<TopSubMenuItem> menu;
    }

    /**
     * Declares no fields, so nothing inside these JSON objects is kept; the same holds for
     * SingleKind, IndexMarketMenuItem and MarketTabConfig.
     */
    public static class TopSubMenuItem {
    }

    public static class MarketItem {
        public int id;
        public List<SingleKind> singleKinds;
        public MarketMenuItem marketStyle;
        public MarketMenuItem lhplates;
        public MarketMenuItem marketValuation;
        public MarketMenuItem capitalDirection;
        public MarketMenuItem marketLink;
        public MarketMenuItem marketyd;
        public MarketMenuItem plates;
        public IndexMenu index;
        public IndexMenu indexextend;
        public List<LeftMenuConfigVo.LeftMenuItem> function;
        public List<KindMenuItem> kinds;
        /**
         * Section names as plain strings; this bean does not check them against the section fields
         * above.
         */
        public List<String> sectionSequence;
        public List<String> bottomSequence;
    }

    public static class SingleKind {
    }

    public static class MarketMenuItem {
        public List<KindMenuItem> kinds;
    }

    public static class KindMenuItem {
        public String name;
        public int countid;
        public List<MarketMenuItem> market;
    }

    public static class IndexMenu {
        public List<IndexMarketMenuItem> market;
    }

    public static class IndexMarketMenuItem {
    }

    public static class MarketTabConfig {
    }
}
