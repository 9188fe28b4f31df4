/*
 * Opens a fund's chart screen with a code and name extra and checks the texts of its tabs after
 * the StandInServers replies arrive. Frame texts are flattened by text() into newline-separated
 * cells, and assertions index into those cells. Numbers in the info tab are checked against each
 * other. The trend tab's newest value and growth are checked against the title, and the compare
 * tab's last date against the trend's oldest date. A second test follows the header's 下单 popup
 * into the order form for buy and sell.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

// An open-end fund's page as the search opens it: the quote stand-in's value history (2311), share changes
// (2313) and asset mix (2314) fill the title and the info, trend and compare tabs.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class FundStockChartScreenTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void fundTabsShowItsValueHistory() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundStockChartScreen.class)
                .putExtra("code", "OF161725").putExtra("name", "白酒指数LOF");
        FundStockChartScreen screen = Robolectric.buildActivity(FundStockChartScreen.class, intent).setup().get();
        View frame = screen.findViewById(R.id.fund_frame);
        // Waits for both captions, so the share-change and asset-mix parts are in the frame before
        // it is split.
        await(() -> text(frame).contains("资产配置") && text(frame).contains("期末份额"));
        // the title: the day's value (the fund's net value) and date
        String[] title = text(screen.findViewById(R.id.fund_title)).split("\n");
        assertEquals("1.0235", title[2]);
        // each quarter's units at the end are the next quarter's at the start
        String[] info = text(frame).split("\n");
        // Index of the first cell after the 期末份额 caption; from there each row has five cells.
        int first = java.util.Arrays.asList(info).indexOf("期末份额") + 1;
        // row + 9 < length keeps the check within the cells, since each pass also reads cell row +
        // 6 of the next row.
        for (int row = first; row + 9 < info.length; row += 5) {
            // Cells two and three added, less cell four, give cell five; for example 100 + 20 - 5
            // = 115.
            assertEquals(Long.parseLong(info[row + 1]) + Long.parseLong(info[row + 2]) - Long.parseLong(info[row + 3]), Long.parseLong(info[row + 4]));
            // Cell five of this row equals cell two of the next row (row + 6), so 115 must open
            // the following row.
            assertEquals(info[row + 4], info[row + 6]);
        }

        menu(screen, 1);
        await(() -> text(screen.findViewById(R.id.fund_frame)).startsWith("日期\n净值"));
        String[] trend = text(screen.findViewById(R.id.fund_frame)).split("\n");
        // newest first: date, value, accumulated value, growth on the day before
        assertEquals(title[8], trend[4].replace("-", ""));
        // Rows have four cells after the four captions: date at 4, value at 5, accumulated value
        // at 6, growth at 7. The next row's value is then at 9.
        assertEquals("1.0235", trend[5]);
        // Growth is value / previous value - 1, in percent with two decimals; for example 1.0235
        // after 1.0000 reads "2.35%".
        assertEquals(String.format("%.2f%%", (1.0235 / Double.parseDouble(trend[9]) - 1) * 100), trend[7]);
        // The last row's date, four cells from the end.
        String oldest = trend[trend.length - 4];

        menu(screen, 4);
        await(() -> text(screen.findViewById(R.id.fund_frame)).contains("全部"));
        String[] compare = text(screen.findViewById(R.id.fund_frame)).split("\n");
        assertEquals("近1月", compare[3]);
        // The compare tab's second-to-last cell is that oldest date.
        assertEquals(oldest, compare[compare.length - 2]);
    }

    @Test
    public void headerOrderOpensTheOrderFormWithTheFund() throws InterruptedException {
        FundStockChartScreen screen = Robolectric.buildActivity(FundStockChartScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                FundStockChartScreen.class).putExtra("code", "OF161725").putExtra("name", "白酒指数LOF")).setup().get();
        com.android.dazhihui.ui.delegate.TradeLogin.login("10000001", "111111");
        // The finally block drops the session and cancels NetworkManager's requests even when an
        // assertion fails.
        try {
            // 下单 -> 买入 / 卖出: the order form's buy or sell tab, the fund's code filled in
            for (int tab = 0; tab < 2; tab++) {
                Intent form = order(screen, tab);
                assertEquals(com.torvetor.trade.entrust.common.TradeCommonStock.class.getName(), form.getComponent().getClassName());
                // The form's "type" extra equals the menu entry: 0 for 买入, 1 for 卖出.
                assertEquals(tab, form.getIntExtra("type", -1));
                // The fund's code reaches the form without its OF prefix.
                assertEquals("161725", form.getStringExtra("stock_code"));
            }
        } finally {
            app.trade.TradeHelper.clearSession();
            com.android.dazhihui.network.NetworkManager.getInstance().cancelAll();
        }
    }

    /** Taps the header's 下单 and the menu's entry (0 买入, 1 卖出); returns the screen it opens. */
    public static Intent order(FundStockChartScreen screen, int entry) {
        // The header's 下单 is the shown ImageView whose tag equals Integer 3.
        tagged(screen.getWindow().getDecorView(), 3).performClick();
        android.widget.GridView grid = (android.widget.GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Builds the entry's view so that the click gets a real view with its position.
        grid.performItemClick(grid.getAdapter().getView(entry, null, grid), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        // The start is read from the application's shadow, not the screen's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first shown ImageView with an equal tag, or null.
     */
    private static View tagged(View view, Object tag) {
        if (tag.equals(view.getTag()) && view instanceof android.widget.ImageView && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tagged(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void menu(FundStockChartScreen screen, int tab) {
        ((ViewGroup) screen.findViewById(R.id.fund_menu)).getChildAt(tab).performClick();
        // Lets the work posted by the tab click run before the frame is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 100 rounds of idling plus 50 ms of sleep, about five seconds, give background replies
     * time to arrive; the assertion fails if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A TextView gives its own text and a ViewGroup its children's texts joined by newlines. Empty
     * children leave empty cells that still count in the split indexes; only the ends are trimmed.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return sb.toString().trim();
    }
}
