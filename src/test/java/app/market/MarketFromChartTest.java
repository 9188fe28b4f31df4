/*
 * Two tests open a stock's chart the way a stock row does and follow a tap from it to the next
 * screen. Each test calls StockNavigator.openStock from a bare Activity, reads back the intent it
 * started, and builds StockChartScreen from that intent. The first test waits for the quote and
 * opens the detail popup. It then clicks the popup view that carries the fragment's
 * ggtClickListener and checks that MarketGGTScreen's table lists 腾讯控股. The second test taps the
 * convertible bar and checks that AppConfig's stock list holds the bond, then the stock.
 */
package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MarketGGTScreen;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.delegate.dispatch.AppConfig;
import app.market.fragment.MarketTabTest;
import app.util.StockNavigator;

// Market screens a stock's chart opens.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MarketFromChartTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /** A Hong Kong stock's quote panel (a tap on its detail line) has the 港股通 row, which opens the connect lists. */
    @Test
    public void hongKongQuotePanelOpensTheConnectLists() throws InterruptedException {
        // The bare Activity only serves as the caller, so its shadow can hand back the intent that
        // openStock starts.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("", "HK00700", 1, false), null);
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, shadowOf(row).getNextStartedActivity()).setup().get();
        StockChartFragment fragment = screen.getChartFragment();
        StockChartContainer chart = fragment.getStockChartContainer();
        // await gives up after about twenty seconds without failing, so a quote that never arrives
        // shows up as a later failure.
        MarketTabTest.await(() -> chart.getDataModel().getZxj() > 0);
        chart.getmDetailView().performClick();
        // Runs the work the click posted, so the popup exists before its content view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The 港股通 row is found by its listener instance, not by an id or a text.
        clickListener(fragment.popupWindow.getContentView(), fragment.ggtClickListener);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarketGGTScreen.class.getName(), next.getComponent().getClassName());
        MarketGGTScreen ggt = Robolectric.buildActivity(MarketGGTScreen.class, next).setup().get();
        ElderTableLayoutGroup[] table = new ElderTableLayoutGroup[1];
        // The one-element array lets the lambda keep the table it found; the wait also needs at
        // least one row, not just the view.
        MarketTabTest.await(() -> (table[0] = StockChartScreenTest.find(ggt.getWindow().getDecorView(), ElderTableLayoutGroup.class)) != null
                && !table[0].getDataModel().isEmpty());
        StringBuilder names = new StringBuilder();
        for (ElderTableLayoutGroup.RowData r : table[0].getDataModel()) {
            // The trailing '|' makes contains("腾讯控股|") match a whole first-column text rather than
            // the start of a longer name.
            names.append(r.texts[0]).append('|');
        }
        assertTrue(names.toString(), names.toString().contains("腾讯控股|"));
    }

    /** A stock with a convertible (3329) shows the 股债联动 bar; a tap opens the chart paging bond, then stock. */
    @Test
    public void convertibleBarOpensTheBondAndItsStock() throws InterruptedException {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("", "SH600000", 1, false), null);
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, shadowOf(row).getNextStartedActivity()).setup().get();
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        MarketTabTest.await(() -> chart.headerGroup.convertibleBondView.getVisibility() == View.VISIBLE);
        chart.headerGroup.convertibleBondView.performClick();
        // Paging order is read from AppConfig's list, not from the intent; "SH110059|SH600000|"
        // means exactly two entries, the bond first.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), next.getComponent().getClassName());
        StringBuilder codes = new StringBuilder();
        for (StockVo vo : AppConfig.getInstance().getStockList()) {
            codes.append(vo.getCode()).append('|');
        }
        assertEquals("SH110059|SH600000|", codes.toString());
    }

    /** Clicks the view under v whose click listener is the given one. */
    private static void clickListener(View v, View.OnClickListener listener) {
        // The listener is compared with ==, so only that exact instance counts.
        if (shadowOf(v).getOnClickListener() == listener) {
            v.performClick();
            // A match is clicked and its children are not searched.
            return;
        }
        // Leaves end the loop at once; after a match the search goes on through the siblings, so
        // every view holding the listener is clicked.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            clickListener(((ViewGroup) v).getChildAt(i), listener);
        }
    }
}
