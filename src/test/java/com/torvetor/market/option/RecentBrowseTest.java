/*
 * Checks the browse history held by SelfSelectedStockManager, which is cleared before each test.
 * The first test opens stock charts from the search, records each chart's StockVo, and opens 最近浏览
 * from the home screen; it then compares the rows with those quotes and taps one row to open its
 * chart. The second test seeds the history through browsed and deletes one stock on the edit
 * screen. quote rebuilds a row's price text from a chart, and browseList finds the visible browse
 * list.
 */
package com.torvetor.market.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.RecentBrowseStockScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.home.search.SearchStockTest;

import com.torvetor.widget.CommonTopBar;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import app.home.StockWarnTest;
import app.market.fragment.MarketTabFragment;
import app.market.fragment.MarketTabTest;
import app.util.PriceFormat;

// 最近浏览: the browse history (kept in the self_stock table) as the home grid's item (function 70010) shows it.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class RecentBrowseTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Before
    public void clearHistory() {
        SelfSelectedStockManager.getInstance().clearBrowseStockVector();
    }

    static void browsed(String name, String code, int close, int latest) {
        // The vector is extended and set back, so the manager ends up holding the list with the
        // new stock appended last.
        Vector<SelfStock> history = SelfSelectedStockManager.getInstance().getBrowserStockVectorByShallowCopy();
        history.add(new SelfStock(name, code, 1, 2, close, latest, false, 0, 1, 0, 0, false));
        SelfSelectedStockManager.getInstance().setBrowseStockVector(history);
    }

    private static String quote(StockVo chart) {
        // Builds the same "price|change|" text the list shows, from the chart's own StockVo and
        // decimal length, so the expected row follows live data instead of fixed numbers.
        return PriceFormat.formatPrice(chart.getZxj(), chart.getmDecimalLen()) + "|" + PriceFormat.formatRate(chart.getZxj(), chart.getCp()) + "|";
    }

    static RecyclerView browseList(OptionStockEditActivity edit) {
        // Returns the recyclerView of the BrowserStockEditFragment whose view is shown, and null
        // until that fragment is attached and visible; this is why callers poll it with await.
        for (androidx.fragment.app.Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.market.stockedit.BrowserStockEditFragment && f.getView() != null && f.getView().isShown()) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** Charts opened from the search (each adds its stock on the 2939 reply, once a code); the home grid's item lists them, the newest first, with their charts' latest price and change. */
    @Test
    public void homeGridItemListsTheBrowsedStocksAndOneOpensItsChart() throws InterruptedException {
        MarketTabFragment tab = MarketTabTest.openMarketTab();
        Map<String, StockVo> charts = new HashMap<>();
        // Trace: the order is SZ000858, SH600519, SZ000858 again. Since a code is kept only once,
        // the history ends with two entries, SZ000858 first and SH600519 second.
        for (String[] stock : new String[][]{{"000858", "五粮液", "SZ000858"}, {"600519", "贵州茅台", "SH600519"}, {"000858", "五粮液", "SZ000858"}}) {
            StockChartScreen chart = Robolectric.buildActivity(StockChartScreen.class, SearchStockTest.openRow(tab, stock[0], stock[1])).setup().get();
            StockVo vo = chart.getChartFragment().getStockChartContainer().getDataModel();
            // Waits until this stock heads the browse codes and its chart has a price, so the
            // StockVo stored next holds a quote.
            MarketTabTest.await(() -> SelfSelectedStockManager.getInstance().getBrowseStockCodeVector().indexOf(stock[2]) == 0 && vo.getZxj() > 0);
            // The map keeps the last chart per code, so 五粮液's expected quote comes from its second
            // opening.
            charts.put(stock[2], vo);
            chart.finish();
        }
        MainScreen screen = (MainScreen) tab.getActivity();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(0).performClick();
        View[] item = new View[1];
        // The found label is stored in a one-element array so the lambda can hand it out.
        MarketTabTest.await(() -> (item[0] = StockWarnTest.findText(screen.getWindow().getDecorView(), "最近浏览")) != null);
        OnScreen.assertOnScreen((View) item[0].getParent()); // the item a user taps
        ((View) item[0].getParent()).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecentBrowseStockScreen.class.getName(), intent.getComponent().getClassName());
        RecentBrowseStockScreen recent = Robolectric.buildActivity(RecentBrowseStockScreen.class, intent).setup().get();
        RecyclerView list = recent.findViewById(R.id.recyclerView);
        // Exactly two rows: the twice-opened 五粮液 is listed once.
        MarketTabTest.await(() -> list.getChildCount() == 2);
        CommonTopBar bar = recent.findViewById(R.id.topBar); // the title bar has its ground, its title another colour
        OnScreen.picture(bar, "recent-browse");
        // The top bar's background is read as a plain ColorDrawable; its colour must differ from
        // the title's text colour.
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), bar.getTitleView().getCurrentTextColor());
        String shown = MarketTabTest.texts(list);
        // each row's latest price and change are the ones its chart had
        assertEquals("五粮液|SZ000858|" + quote(charts.get("SZ000858")) + "贵州茅台|SH600519|" + quote(charts.get("SH600519")), shown);

        // Child 1 is 贵州茅台, the older entry, so the chart opened must be SH600519.
        list.getChildAt(1).performClick();
        intent = shadowOf(recent).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), intent.getComponent().getClassName());
        StockChartScreen chart = Robolectric.buildActivity(StockChartScreen.class, intent).setup().get();
        assertEquals("SH600519", chart.getChartFragment().getStockChartContainer().getDataModel().getCode());
    }

    /** The self page's 编辑, tab 编辑浏览: a ticked browsed stock is deleted after the confirm, and stays deleted. */
    @Test
    public void browsedStockDeletedOnTheEditScreenLeavesTheHistory() throws InterruptedException {
        // Seeded in this order, so 五粮液 is appended after 贵州茅台.
        browsed("贵州茅台", "SH600519", 150000, 151500);
        browsed("五粮液", "SZ000858", 14000, 13860);
        OptionStockEditActivity edit = SelfStockEditTest.openEdit(MarketTabTest.openMarketTab());
        StockWarnTest.findText(edit.getWindow().getDecorView(), "编辑浏览").performClick();
        RecyclerView[] list = new RecyclerView[1];
        // Polls until the browse fragment's list is shown and has bound the seeded rows.
        MarketTabTest.await(() -> (list[0] = browseList(edit)) != null && MarketTabTest.texts(list[0]).contains("五粮液"));
        RecyclerView rows = list[0];

        // ll_edit_browser puts the list into selection mode; the checkboxes appear only
        // afterwards, hence the wait.
        edit.findViewById(R.id.ll_edit_browser).performClick();
        MarketTabTest.await(() -> SelfStockEditTest.row(rows, "五粮液").findViewById(R.id.cb_choose).isShown());
        SelfStockEditTest.row(rows, "五粮液").findViewById(R.id.cb_choose).performClick();
        edit.findViewById(R.id.btn_delete).performClick();
        // Deleting asks for confirmation in a dialog, and the rows change only after confirm.
        MarketTabTest.await(() -> StockWarnTest.dialog(edit) != null);
        SelfStockEditTest.confirm(edit);
        MarketTabTest.await(() -> !MarketTabTest.texts(rows).contains("五粮液"));
        assertTrue(MarketTabTest.texts(rows), MarketTabTest.texts(rows).contains("贵州茅台|") && !MarketTabTest.texts(rows).contains("五粮液"));
        // The manager's history is checked as well as the list, showing the deletion reached the
        // stored history.
        assertEquals(1, SelfSelectedStockManager.getInstance().getBrowseStockVector().size());
        assertEquals("SH600519", SelfSelectedStockManager.getInstance().getBrowseStockVector().get(0).getCode());
    }
}
