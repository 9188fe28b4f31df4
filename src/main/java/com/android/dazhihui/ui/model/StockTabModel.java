/*
 * Builds the tab list for one stock's chart screen. buildStyle clears fixed six-slot name and type
 * arrays, picks the first matching branch from the stock's type, market, code and helper checks,
 * appends tabs in display order, and then derives the page kinds as a list aligned index-for-index
 * with the tabs. The is* checks take a 1-based page position and subtract one. getTabText and
 * getTabType take the tab index directly. isExternal classifies a code by its upper-cased
 * two-letter prefix and does not touch the tab state.
 */
package com.android.dazhihui.ui.model;

import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;

import app.util.PriceFormatter;
import app.util.StockTypeChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockTabModel {

  /**
   * Integer tab kinds grouped in ranges: chart and table tabs below 10, news at 11 and 12, browser
   * pages from 21; INVALID marks an empty slot after clean.
   */
  public @interface TabType {
    int INVALID = 0;
    int MIN = 1;
    int KLINE = 2;
    int BBS = 3;
    int LONG_HU_BANG = 4;
    int RANK_SCREEN = 5;
    int BOND_DEAL = 6;
    int BOND_QUOTE = 7;

    int NEWS_COMMON = 11;
    int NEWS_GOLD = 12;

    int BROWSER_F10 = 21;
    int BROWSER_TU_PU = 22;
    int BROWSER_NEWS = 23;
    int BROWSER_CHAN_YE_LIAN = 24;
  }

  /**
   * Public so callers can compare it with getTabText or pass it to findSwitchType.
   */
  public static final String F10_TEXT = "简况(F10)";

  /**
   * Capacity of both tab arrays. addTab writes at index count, so a buildStyle branch must add at
   * most six tabs; the largest branches add four.
   */
  private static final int MAX_TAB_COUNT = 6;

  private final int[] TYPES = new int[MAX_TAB_COUNT];
  private final String[] NAMES = new String[MAX_TAB_COUNT];
  /**
   * Page kinds in page order. Only the bond branch fills it directly; otherwise it is derived from
   * count at the end of buildStyle.
   */
  private final List<StockChartContainer.SwitchType> switchTypeList = new ArrayList<>();

  /**
   * Number of tabs added since the last clean, which is also the next free slot in NAMES and
   * TYPES.
   */
  private int count;
  private boolean show;
  private boolean click;

  /**
   * Writes at slot count, so the call order in buildStyle is the order of tabs on screen.
   */
  private void addTab(String title, @TabType int type) {
    NAMES[count] = title;
    TYPES[count] = type;
    count++;
  }

  /**
   * Rebuilding for another stock must start here so no stale tabs remain; names become empty
   * strings rather than null.
   */
  private void clean() {
    Arrays.fill(NAMES, "");
    Arrays.fill(TYPES, TabType.INVALID);
    switchTypeList.clear();
    count = 0;
  }

  /**
   * Only codes longer than two characters yield a prefix, e.g. "nx1234" gives "NX"; null, empty or
   * two-character codes give an empty string, which matches none of the prefix switches.
   */
  private static String getMarketPrefix(String code) {
    return code != null && code.length() > 2 ? code.substring(0, 2).toUpperCase() : "";
  }

  /**
   * True when the prefix falls in any of the five prefix groups defined at the end of the class.
   */
  public static boolean isExternal(String code) {
    String market = getMarketPrefix(code);
    return
        isForeignStock(market) || isExternalCommodity(market) || isChinaOption(market)
            || isGlobalIndex(market) || isForeignExchange(market);
  }

  /**
   * Branches are tested in order and only the first match adds tabs, so reordering them changes
   * which stocks get which tabs.
   */
  public void buildStyle(StockVo stockVo, StockChartFragment currentFragment) {
    clean();

    int stockType = stockVo.getType();
    int stockMarket = stockVo.getMarketType();
    String stockCode = stockVo.getCode();
    // The result is compared only in the HLT and Hong Kong/US branches further down.
    StockChartFragment.StockType t = PriceFormatter.getStockType(stockVo);

    // Tested first, so SanBanFaXing and SanBanYaoYue stocks get only the two chart tabs even when
    // a later check would also match.
    if (SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue(stockVo)) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
    } else if (StockTypeChecker.isTradeSubtype(stockType)) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      if (Functions.isInformationType(stockType)) {
        addTab("资讯", TabType.NEWS_COMMON);
      } else {
        addTab("公告", TabType.NEWS_COMMON);
      }
      addTab(F10_TEXT, TabType.BROWSER_F10);
    } else if (stockType == 0) {
      if (stockMarket == 4) {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        addTab(F10_TEXT, TabType.BROWSER_F10);
      } else if (StockTypeChecker.isMainIndexCode(stockCode)) {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        addTab("资讯", TabType.NEWS_COMMON);
      } else if(StockTypeChecker.isShanghaiOrShenzhenCode(stockType, stockCode)) {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        if (Functions.hasNewsTab(stockVo)) {
          addTab("资讯", TabType.NEWS_COMMON);
        }
      } else if(StockTypeChecker.isBroadIndexCode(stockCode)) {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        if (Functions.hasNewsTab(stockVo)) {
          addTab("资讯", TabType.NEWS_COMMON);
        }
      } else if (stockVo.isSelfIndex()) {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        if (Functions.hasNewsTab(stockVo)) {
          addTab("资讯", TabType.NEWS_COMMON);
        }
        addTab(F10_TEXT, TabType.BROWSER_F10);
      } else if (StockTypeChecker.isStarBoardCode(stockVo) || StockTypeChecker.isType0ClassNineteen(stockType, stockCode)) {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        if (Functions.hasNewsTab(stockVo)) {
          addTab("资讯", TabType.NEWS_COMMON);
        }
      } else if (Functions.hasFixedNewsTab(stockVo)) {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        addTab("资讯", TabType.NEWS_COMMON);
      } else {
        addTab("分时", TabType.MIN);
        addTab("K线", TabType.KLINE);
        if (Functions.hasNewsTab(stockVo)) {
          addTab("资讯", TabType.NEWS_COMMON);
        }
      }
    } else if (StockTypeChecker.isBond(stockVo)) {
      addTab("成交", TabType.BOND_DEAL);
      addTab("报价", TabType.BOND_QUOTE);
      addTab("K线", TabType.KLINE);
      switchTypeList.add(StockChartContainer.SwitchType.BOND_DEAL);
      switchTypeList.add(StockChartContainer.SwitchType.BOND_QUOTE);
      switchTypeList.add(StockChartContainer.SwitchType.KLINE_CHART);
    } else if (StockTypeChecker.isKTypeWithSub(stockType, stockMarket)) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      if (StockTypeChecker.isType12Code(stockType)) {
        addTab(F10_TEXT, TabType.BROWSER_F10);
      }
    } else if (StockTypeChecker.isType6Side5Or10(stockVo.getType(), stockVo.getMarketType())
        || StockTypeChecker.isTypeThreeTwelve(stockType) || StockTypeChecker.isLsStock(stockVo)) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      if (StockTypeChecker.isOffshoreOrBjType12(stockVo)) {
        addTab(F10_TEXT, TabType.BROWSER_F10);
      }
    } else if (StockTypeChecker.isPrefixedSpecialCode(stockVo.getType(), stockVo.getCode())) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
    } else if (Functions.usesBrowserNews(stockVo)) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab("资讯", TabType.BROWSER_NEWS);
      addTab(F10_TEXT, TabType.BROWSER_F10);
    } else if (StockTypeChecker.isMarketType20(stockVo)) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
    } else if (StockTypeChecker.isTypeSevenEightSeventeen(stockVo.getType())) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab(F10_TEXT, TabType.BROWSER_F10);
    } else if (t == StockChartFragment.StockType.HLT) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab(F10_TEXT, TabType.BROWSER_F10);
    } else if (t == StockChartFragment.StockType.STOCK_HK) {
      // 港股
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab("资讯", TabType.NEWS_COMMON);
      // Hong Kong stocks get F10 unless isType14Side2 matches; news is always added.
      if (!StockTypeChecker.isType14Side2(stockVo.getType(), stockVo.getMarketType())) {
        addTab(F10_TEXT, TabType.BROWSER_F10);
      }
    } else if (t == StockChartFragment.StockType.STOCK_HK || t == StockChartFragment.StockType.STOCK_US) {
      // Same four tabs and the same F10 exception as the Hong Kong branch.
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab("资讯", TabType.NEWS_COMMON); //新闻
      if (!StockTypeChecker.isType14Side2(stockVo.getType(), stockVo.getMarketType())) {
        addTab(F10_TEXT, TabType.BROWSER_F10);
      }
    } else if (StockTypeChecker.isType16Side0Or1(stockType, stockMarket)) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab("资讯", TabType.NEWS_COMMON);
    } else if (StockTypeChecker.isType1Or16Side0Or1(stockVo.getType(), stockVo.getMarketType()) ||
          StockTypeChecker.isType1Market19(stockVo.getType(), stockVo.getMarketType())) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab("资讯", TabType.NEWS_COMMON);
      addTab(F10_TEXT, TabType.BROWSER_F10);
    } else if (StockTypeChecker.isType5Code(stockVo.getType())) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
    } else if (StockTypeChecker.isType11Alt(stockVo.getMarketType())) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
      addTab("资讯", TabType.NEWS_COMMON);
      addTab(F10_TEXT, TabType.BROWSER_F10);
    } else if (StockTypeChecker.isKPrefix(stockVo.getCode())) {
      addTab("分时", TabType.MIN);
      addTab("K线", TabType.KLINE);
    } else {
      // 其他
      addTab("分时", TabType.MIN);
      // Every branch adds at least the two chart tabs or the three bond tabs, so count is at least
      // 2 after any build.
      addTab("K线", TabType.KLINE);
    }

    // 默认页面顺序：分时、K线，其余每个标签对应一页
    if(switchTypeList.isEmpty()) {
      switchTypeList.add(StockChartContainer.SwitchType.MIN_CHART);
      switchTypeList.add(StockChartContainer.SwitchType.KLINE_CHART);
      // Example: a trade subtype with count 4 ends with MIN_CHART, KLINE_CHART, TAB1, TAB2, so
      // each list index equals its tab slot; six slots map to TAB4 at most.
      if (count >= 3) {
        switchTypeList.add(StockChartContainer.SwitchType.TAB1);
      }
      if (count >= 4) {
        switchTypeList.add(StockChartContainer.SwitchType.TAB2);
      }
      if (count >= 5) {
        switchTypeList.add(StockChartContainer.SwitchType.TAB3);
      }
      if (count >= 6) {
        switchTypeList.add(StockChartContainer.SwitchType.TAB4);
      }
    }
  }

  /**
   * The page position is one above the tab slot, the inverse of getPageIndex's +1. The same holds
   * for every is* check below.
   */
  public boolean isChanYeLian(int position) {
    int type = getTabType(position - 1);
    return type == TabType.BROWSER_CHAN_YE_LIAN;
  }

  public boolean isTuPu(int position) {
    int type = getTabType(position - 1);
    return type == TabType.BROWSER_TU_PU;
  }

  public boolean isBBS(int position) {
    int type = getTabType(position - 1);
    return type == TabType.BBS;
  }

  public boolean isLongHuBang(int position) {
    int type = getTabType(position - 1);
    return type == TabType.LONG_HU_BANG;
  }

  public boolean isWebNews(int position) {
    int type = getTabType(position - 1);
    return type == TabType.BROWSER_NEWS;
  }

  public boolean isGoldNews(int position) {
    int type = getTabType(position - 1);
    return type == TabType.NEWS_GOLD;
  }

  public boolean isCommonNews(int position) {
    int type = getTabType(position - 1);
    return type == TabType.NEWS_COMMON;
  }

  /**
   * For a trade subtype, with tabs for minute chart, K-line, news and F10, isF10(4) reads slot 3
   * and returns true.
   */
  public boolean isF10(int position) {
    int type = getTabType(position - 1);
    return type == TabType.BROWSER_F10;
  }

  /**
   * Takes the tab slot itself, not a page position; slots at or past count hold the empty string
   * set by clean.
   */
  public String getTabText(int position) {
    return NAMES[position];
  }

  public int getTabCount() {
    return count;
  }

  @TabType
  public int getTabType(int position) {
    // Indexes at or past the array length give INVALID; slots between count and six also read
    // INVALID because clean filled them.
    return position < TYPES.length ? TYPES[position] : 0;
  }

  public List<StockChartContainer.SwitchType> getSwitchTypeList() {
    // Returns the field itself, so a caller holding it sees the contents change on the next
    // buildStyle.
    return switchTypeList;
  }

  /**
   * Returns the page kind at the same index as the first tab named title, relying on index
   * alignment with the tabs. An unmatched title falls back to index 0. Example: for a bond, "报价"
   * is slot 1 and yields BOND_QUOTE.
   */
  public StockChartContainer.SwitchType findSwitchType(String title) {
    int pos = 0;
    for (int i = 0; i < count; i++) {
      if (title.equals(NAMES[i])) {
        pos = i;
        break;
      }
    }
    return switchTypeList.get(pos);
  }

  /**
   * Converts a page kind to the 1-based position that the is* checks take; an absent kind stays
   * -1. Example: KLINE_CHART is bond index 2, giving 3.
   */
  public int getPageIndex(StockChartContainer.SwitchType type) {
    int position = switchTypeList.indexOf(type);
    return position < 0 ? position : position + 1;
  }

  /**
   * Uses the index of the last matching list entry. If the kind is absent, its enum ordinal is
   * used as the index instead, and any index of six or more gives null.
   */
  public String findLabel(StockChartContainer.SwitchType switchType) {
    int pos = switchType.ordinal();
    for (int i = 0; i < switchTypeList.size(); i++) {
      if(switchTypeList.get(i) == switchType) {
        pos = i;
      }
    }
    return pos < NAMES.length ? NAMES[pos] : null;
  }

  /**
   * These prefix helpers expect the upper-cased result of getMarketPrefix; the empty string
   * matches none of them.
   */
  private static boolean isForeignStock(String market) {
    switch (market) {
      case "HK":
      case "NS":
      case "AM":
      case "LT":
      case "LS":
      case "NY":
        return true;
      default:
        return false;
    }
  }

  private static boolean isExternalCommodity(String market) {
    switch (market) {
      case "NX":
      case "SM":
      case "IC":
      case "CB":
      case "CX":
      case "HF":
      case "CM":
        return true;
      default:
        return false;
    }
  }

  private static boolean isChinaOption(String market) {
    switch (market) {
      case "DO":
      case "ZO":
      case "HO":
      case "AO":
      case "NC":
      case "DC":
      case "ZC":
      case "GF":
      case "SF":
      case "SG":
      case "EO":
      case "SC":
        return true;
      default:
        return false;
    }
  }

  private static boolean isGlobalIndex(String market) {
    return "IX".equals(market) || "XM".equals(market)
        || "XE".equals(market) || "XA".equals(market);

  }

  private static boolean isForeignExchange(String market) {
    return "FX".equals(market) || "FE".equals(market);
  }
}
