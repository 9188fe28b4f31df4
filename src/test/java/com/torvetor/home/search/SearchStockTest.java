/*
 * Drives the stock search screen in Robolectric, starting from the market tab's search button.
 * Each test types a word into the code box. It then polls the main looper until the answer rows
 * show, and checks the rows' joined texts, or taps a row or its add button and checks what gets
 * started or stored. openRow bundles the open, type and tap path for reuse, and returns the intent
 * the search starts. Every path needs a tab already opened by MarketTabTest.openMarketTab.
 */
package com.torvetor.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.market.fragment.MarketTabFragment;
import app.market.fragment.MarketTabTest;

// Stock search as the market tab's search button opens it.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class SearchStockTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void typedWordListsTheMatchingStocksAndOneIsAddedToTheSelfList() throws InterruptedException {
        MarketTabFragment tab = MarketTabTest.openMarketTab();
        // Under Robolectric the tap only records the intent, so the next lines read it and build
        // the activity by hand.
        tab.searchIcon.performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(SearchStockActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist before text is set into them.
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.editCode)).setText("平安");
        // The rows arrive after the text is set, so await polls until the name shows. The checked
        // strings rely on texts ending each view's text with a bar.
        MarketTabTest.await(() -> MarketTabTest.texts(search.getWindow().getDecorView()).contains("中国平安"));
        String shown = MarketTabTest.texts(search.getWindow().getDecorView());
        // the first match of the code search, with its market tag and code
        assertTrue(shown, shown.contains("沪A|601318|中国平安|"));
        // the header, the search box, the first rows and the keyboard (shown half a second in) lie apart; a row is one line
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Idling a full second first lets the keyboard, shown half a second in, appear before the
        // layout checks.
        RecyclerView list = search.findViewById(R.id.recycler);
        View row = list.getChildAt(0);
        // The second row comes from the list's laid-out children, so at least two matches must be
        // on screen, or getChildAt(1) is null.
        View[] parts = {search.findViewById(R.id.dzhMainHeader), search.findViewById(R.id.editCode), row, list.getChildAt(1), search.findViewById(R.id.keyboard_view)};
        View[] cells = {row.findViewById(R.id.tvType), row.findViewById(R.id.tvCode), row.findViewById(R.id.tvName), row.findViewById(R.id.imageAdd)};
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        OnScreen.assertOnScreen(cells);
        OnScreen.assertApart(cells);
        OnScreen.picture(row, "search");

        // its add button makes it a self-selected stock, which the market tab's self page then lists
        list.getChildAt(0).findViewById(R.id.imageAdd).performClick();
        // The wait holds the self-list check until the row has turned to 已添加.
        MarketTabTest.await(() -> MarketTabTest.texts(list).contains("已添加"));
        // The stock's key joins the SH prefix of the 沪A tag with its code 601318.
        assertTrue(SelfSelectedStockManager.getInstance().isSelfStock("SH601318"));
        assertTrue(MarketTabTest.texts(list), MarketTabTest.texts(list).contains("中国平安|已添加|"));
        // The search is closed, and tab index 0 is opened as the self page, which must then list
        // the stock with its SH key.
        search.finish();
        tab.tabIndicator.tabContainer.getChildAt(0).performClick();
        MarketTabTest.await(() -> MarketTabTest.texts(tab.currentFragment.getView()).contains("中国平安"));
        assertTrue(MarketTabTest.texts(tab.currentFragment.getView()).contains("中国平安|SH601318|"));
    }
    /** Pinyin initials find their stocks: the stand-in reads the names with pinyin4j (平安银行 PAYH: 行 hang in 银行). */
    @Test
    public void pinyinInitialsListTheirStocks() throws InterruptedException {
        MarketTabFragment tab = MarketTabTest.openMarketTab();
        tab.searchIcon.performClick();
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView rows = search.findViewById(R.id.recycler);
        // Each pair is the word typed and the text its row must hold. HKWS and payh cover both
        // upper and lower case.
        for (String[] word : new String[][]{{"HKWS", "002415|海康威视|"}, {"payh", "000001|平安银行|"}}) {
            ((EditText) search.findViewById(R.id.editCode)).setText(word[0]);
            MarketTabTest.await(() -> MarketTabTest.texts(rows).contains(word[1]));
            assertTrue(MarketTabTest.texts(rows), MarketTabTest.texts(rows).contains(word[1]));
        }
    }

    /** After the function row that 长辈版 finds, a stock's row shows its name again. */
    @Test
    public void stockRowAfterTheFunctionRowShowsItsName() throws InterruptedException {
        MarketTabFragment tab = MarketTabTest.openMarketTab();
        tab.searchIcon.performClick();
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        RecyclerView rows = search.findViewById(R.id.recycler);
        EditText word = search.findViewById(R.id.editCode);
        // The second word replaces the first in the same list, so the check catches a stock row
        // laid out after a function row.
        word.setText("长辈版");
        MarketTabTest.await(() -> MarketTabTest.texts(rows).contains("功能|长辈版|"));
        word.setText("平安");
        // The wait is on the code alone, so a row missing its name fails the assert below with the
        // rows' text, not the wait.
        MarketTabTest.await(() -> MarketTabTest.texts(rows).contains("601318|"));
        assertTrue(MarketTabTest.texts(rows), MarketTabTest.texts(rows).contains("601318|中国平安|"));
    }

    /** A result row opens the page of its kind: a stock its chart (which asks the servers for it), a plate (BI) its list. */
    @Test
    public void tappedResultOpensTheStockChartOrThePlateList() throws InterruptedException {
        MarketTabFragment tab = MarketTabTest.openMarketTab();
        Intent chart = openRow(tab, "600519", "贵州茅台");
        assertEquals(StockChartScreen.class.getName(), chart.getComponent().getClassName());
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, chart).setup().get();
        StockVo vo = screen.getChartFragment().getStockChartContainer().getDataModel();
        // The checks wait until getZxj() is above zero, which shows the data model has been
        // filled.
        MarketTabTest.await(() -> vo.getZxj() > 0);
        assertEquals("SH600519", vo.getCode());
        assertEquals("贵州茅台", vo.getName());

        // The bar makes the match need a view whose whole text is 白酒, not a name that merely
        // contains it.
        Intent plate = openRow(tab, "白酒", "白酒|");
        assertEquals("com.torvetor.market.MarketNewListActivity", plate.getComponent().getClassName());
        // The plate's code and name reach the list page as the extras bkStockCode and bkStockName.
        assertEquals("BI991002", plate.getStringExtra("bkStockCode"));
        assertEquals("白酒", plate.getStringExtra("bkStockName"));
    }

    /** The market tab's search, a word typed, the row showing {@code shown} tapped: what the search starts. */
    public static Intent openRow(MarketTabFragment tab, String word, String shown) throws InterruptedException {
        tab.searchIcon.performClick();
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.editCode)).setText(word);
        RecyclerView rows = search.findViewById(R.id.recycler);
        MarketTabTest.await(() -> MarketTabTest.texts(rows).contains(shown));
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches when its joined text starts with shown, or holds it right after a bar,
            // that is at the start of any later view. Only the first match is tapped. With no
            // match nothing is tapped, and the isFinishing assert below fails.
            if (MarketTabTest.texts(rows.getChildAt(i)).startsWith(shown) || MarketTabTest.texts(rows.getChildAt(i)).contains("|" + shown)) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        // A tapped result finishes the search. The activity it started is what the caller gets
        // back.
        assertTrue(search.isFinishing());
        return shadowOf(search).getNextStartedActivity();
    }
}
