package app.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.Bond3356;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.LeftQuoteData;
import com.android.dazhihui.ui.screen.stock.BondHistoryListScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.android.dazhihui.ui.widget.StockTabView;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.util.BondConst;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.util.PriceFormatter;
import app.util.StockNavigator;
import app.util.VolumeFormat;

// A BZ bond's page as a stock row opens it: the 成交 tab lists quotes (3356) and deals (3353); a tapped deal opens its detail.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class BondChartListsTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /** The bond's chart as a stock row opens it, on its 成交 tab with both lists loaded. */
    private static StockChartContainer openDealTab() throws InterruptedException {
        // A bare Activity stands in for the stock row; openStock starts the chart from it and the
        // started intent is replayed into StockChartScreen.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("21国开05", "BZ210205", 1, false), null);
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, shadowOf(row).getNextStartedActivity()).setup().get();
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        // A positive close price marks the bond's quote data as arrived.
        await(() -> chart.getDataModel().getCp() > 0);
        StockTabView tabs = StockChartScreenTest.find(chart, StockTabView.class);
        // drawnText ends each text with '|', so the three tabs read 成交|报价|K线|.
        assertEquals("成交|报价|K线|", drawnText(tabs));
        // its header row (issuer | 关联债券) before any tab is tapped
        await(() -> StockChartScreenTest.find(chart, com.android.dazhihui.ui.widget.stockchart.BondHeaderView.class).isShown());

        // the highlighted 成交 shows from the start: the price chart beside its quote/deal column, on screen
        assertEquals(StockChartContainer.SwitchType.BOND_DEAL, chart.getSwitchType());
        // Relayout and idle so the tab strip has bounds before a tab rectangle is read.
        tabs.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.assertOnScreen(chart.getBondContainer().priceView, chart.getBondContainer().detailSwitchView);
        OnScreen.assertApart(chart.getBondContainer().priceView, chart.getBondContainer().detailSwitchView);
        OnScreen.picture(chart, "bond-chart");
        Rect tab = StockTabView.TabItem.getBounds(tabs.tabItems[0]);
        // Tapping the already selected first tab must keep the deal view, not toggle away from it.
        tap(tabs, tab.centerX(), tab.centerY());
        assertEquals(StockChartContainer.SwitchType.BOND_DEAL, chart.getSwitchType());
        BondVo bond = chart.getDataModel().getBondVo();
        // Waits for both lists every caller reads: deals (3353) and the latest quotes (3356).
        await(() -> bond.getBond3353() != null && bond.getLatestBond3356() != null);
        return chart;
    }

    @Test
    public void bondDealTabListsDealsAndQuotesAndTappedDealShowsDetail() throws InterruptedException {
        StockChartContainer chart = openDealTab();
        BondVo bond = chart.getDataModel().getBondVo();
        BondContainer container = chart.getBondContainer();
        // the price chart draws the day's deals (2942): its price range, centred on the close, reaches the farthest
        // deal, its volume range the largest; the 报价 column beside it shows the levels of 2940
        StockVo vo = chart.getDataModel();
        // getMax(2) > 0 means volumes are in, and the five-level range gives the 报价 column levels
        // to draw.
        await(() -> bond.getDealData() != null && bond.getDealData().getMax(2) > 0 && vo.getMinFiveRange() != null);
        BaseLeftData line = bond.getDealData();
        long far = 0;
        for (int i = 0; i < line.getItemCount(); i++) {
            // far is the largest distance of any deal from the close. Example: close 10000 with
            // deals at 9990 and 10030 gives far 30, so the range must run 9970 to 10030, symmetric
            // about the close.
            far = Math.max(far, Math.abs(line.getPrice(i, 0) - vo.getCp()));
        }
        assertTrue(far > 0 && line.getMax(1) == vo.getCp() + far && line.getMin(1) == vo.getCp() - far);
        int[][] levels = vo.getMinFiveRange();
        String column = drawnText(container.detailSwitchView);
        // Row 4 of the levels holds 卖一, its [1] the volume and [0] the price, drawn in that order
        // before 买一.
        assertTrue(column, column.contains("卖一|" + VolumeFormat.formatLargeNumber(levels[4][1]) + "|" + PriceFormatter.formatPriceText(levels[4][0], vo.getmDecimalLen()) + "|买一|"));
        // The newest deal sits under key total - 1.
        BondDealItem latest = bond.getBond3353().items.get(bond.getBond3353().total - 1);
        String latestPrice = BondVo.formatPrice(latest.price, latest.priceDecimal);
        // the latest deal heads the 成交信息 list: kind, price, yield, face value, time
        String drawn = drawnText(container.bondListView);
        String dealRow = BondConst.BondDeal.getDealTypeText(latest.dealType) + "|" + latestPrice + "|" + BondVo.formatYieldRate(latest.price, latest.rate)
                + "|" + BondVo.formatVolume(latest.volume) + "|" + BondVo.formatTime(latest.time) + "|";
        assertTrue(drawn, drawn.contains("申报信息|") && drawn.contains("成交信息|成交价|收益率|面额(百)|时间|" + dealRow));

        // Searching from the 成交信息 title taps the deal's price, not an equal price in the quote
        // section above; x 10 is just inside the row's left edge.
        tap(container.bondListView, 10, textY(container.bondListView, latestPrice, drawn.indexOf("成交信息")));
        // The tap must have opened a dialog; its class is checked by simple name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("BondTradeDetailDialog", dialog.getClass().getSimpleName());
        assertTrue(dialog.isShowing());
        String detail = drawnText(dialog.findViewById(R.id.form));
        assertTrue(detail, detail.contains(latestPrice) && detail.contains(BondVo.formatVolume(latest.volume)));
        dialog.dismiss();

        // the latest quote heads the 申报信息 list; tapped, its buy and sell sides
        BondQuoteItem quote = bond.getLatestBond3356().items.get(bond.getLatestBond3356().total - 1);
        String buy = BondVo.formatPrice(quote.buyPrice, quote.priceDecimal), sell = BondVo.formatPrice(quote.sellPrice, quote.priceDecimal);
        assertTrue(drawn, drawn.contains("申报信息|报买/收益率|报卖/收益率|买量/卖量|时间|" + BondConst.BondDeal.getDealTypeText(quote.declareType) + "|" + buy));
        // Searching from 申报信息 finds the quote's buy price in its own section.
        tap(container.bondListView, 10, textY(container.bondListView, buy, drawn.indexOf("申报信息")));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("BondQuoteDetailDialog", dialog.getClass().getSimpleName());
        assertTrue(dialog.isShowing());
        detail = drawnText(dialog.findViewById(R.id.form));
        assertTrue(detail, detail.contains(buy) && detail.contains(sell) && detail.contains(BondVo.formatVolume(quote.sellVolume)));
        dialog.dismiss();

        // 报价 draws the quotes (3356): the range from the lowest buy to the highest sell
        StockTabView tabs = StockChartScreenTest.find(chart, StockTabView.class);
        Rect tab = StockTabView.TabItem.getBounds(tabs.tabItems[1]);
        tap(tabs, tab.centerX(), tab.centerY());
        // The deal data turning into LeftQuoteData with items marks the switch to 报价.
        await(() -> bond.getDealData() instanceof LeftQuoteData && bond.getDealData().getItemCount() > 0 && bond.getBond3356() != null);
        Bond3356 quotes = bond.getBond3356();
        // low starts at Long.MAX_VALUE so the first buy price always replaces it; the range must
        // run from the lowest buy to the highest sell.
        long high = 0, low = Long.MAX_VALUE;
        for (int i = 0; i < quotes.items.size(); i++) {
            high = Math.max(high, quotes.items.valueAt(i).sellPrice);
            low = Math.min(low, quotes.items.valueAt(i).buyPrice);
        }
        assertEquals(high, bond.getDealData().getMax(1));
        assertEquals(low, bond.getDealData().getMin(1));
    }

    /** The column's 报价|成交 menu: a tap in the right part of 报价's half picks 报价 again, which shows the price levels. */
    @Test
    public void switchMenuTapInQuoteHalfPicksQuote() throws InterruptedException {
        View column = openDealTab().getBondContainer().detailSwitchView;
        ShadowCanvas titles = shadowOf(draw(column));
        // Text events 0 and 1 are the menu titles 报价 and 成交; their x is where each was drawn.
        float quote = titles.getDrawnTextEvent(0).x, deal = titles.getDrawnTextEvent(1).x;
        int y = textY(column, "报价", 0);
        // Tapping at 成交's x switches the column away from the levels, so 卖一 is gone.
        tap(column, (int) deal, y);
        assertTrue(drawnText(column), !drawnText(column).contains("卖一|"));
        // A quarter of the way from 报价's x toward 成交's lands inside 报价's half and brings the
        // levels back.
        tap(column, (int) (quote + (deal - quote) / 4), y);
        assertTrue(drawnText(column), drawnText(column).contains("卖一|"));
    }

    /** The 申报信息 title opens the bond's whole quote list (3356), the newest quote first. */
    @Test
    public void quoteTitleOpensTheWholeQuoteList() throws InterruptedException {
        StockChartContainer chart = openDealTab();
        BondContainer container = chart.getBondContainer();
        tap(container.bondListView, 10, textY(container.bondListView, "申报信息", 0));
        // The title tap starts an activity; its intent is replayed to build the list screen.
        Intent next = shadowOf((Activity) chart.getContext()).getNextStartedActivity();
        BondHistoryListScreen screen = Robolectric.buildActivity(BondHistoryListScreen.class, next).setup().get();
        ListView list = screen.<DzhRefreshListView>findViewById(R.id.refresh_list_view).getRefreshableView();
        // Waits for at least one data row beyond the list's headers and footers.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        Bond3356 quotes = chart.getDataModel().getBondVo().getLatestBond3356();
        BondQuoteItem latest = quotes.items.get(quotes.total - 1);
        String buy = BondVo.formatPrice(latest.buyPrice, latest.priceDecimal), time = BondVo.formatTime(latest.declareTime);
        // newest first: the top row is no older than the chart's latest quote, which the list holds
        String top = rowText(list, list.getHeaderViewsCount(), R.id.time_text_view), rows = "";
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Each data row as "time buy|", so the latest quote must appear with its own buy
            // price.
            rows += rowText(list, i, R.id.time_text_view) + " " + rowText(list, i, R.id.buy_price_text_view) + "|";
        }
        assertTrue(rows, top.compareTo(time) >= 0 && rows.contains(time + " " + buy + "|"));
    }

    /** The 成交信息 title opens the bond's bidding deals (BondDealFragment, 3353 kind 5), the newest first. */
    @Test
    public void dealTitleOpensTheBiddingDeals() throws InterruptedException {
        StockChartContainer chart = openDealTab();
        BondContainer container = chart.getBondContainer();
        tap(container.bondListView, 10, textY(container.bondListView, "成交信息", 0));
        Intent next = shadowOf((Activity) chart.getContext()).getNextStartedActivity();
        BondHistoryListScreen screen = Robolectric.buildActivity(BondHistoryListScreen.class, next).setup().get();
        com.android.dazhihui.ui.widget.TableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
        await(() -> !table.getDataModel().isEmpty());
        BondDealItem latest = null;
        // Walks the deals in SparseArray order, keeping the last one of kind 5.
        for (int i = 0; i < bondDeals(chart).size(); i++) {
            latest = bondDeals(chart).valueAt(i).dealType == 5 ? bondDeals(chart).valueAt(i) : latest;
        }
        // 时间, 成交价, 收益率, 成交量, 交易类型, ...: newest first, the chart's latest bidding deal among them
        String time = BondVo.formatTime(latest.time), rows = "";
        for (com.android.dazhihui.ui.widget.TableLayoutGroup.RowData row : table.getDataModel()) {
            // Keeps columns 0, 1 and 4: time, price and trade kind.
            rows += row.values[0] + "|" + row.values[1] + "|" + row.values[4] + "\n";
        }
        // The regex requires every row to be a 竞买成交, and the first row no older than the chart's
        // latest bidding deal.
        assertTrue(rows, rows.contains(time + "|" + BondVo.formatPrice(latest.price, latest.priceDecimal) + "|竞买成交\n")
                && rows.matches("(\\S+\\|\\S+\\|竞买成交\n)+") && table.getDataModel().get(0).values[0].compareTo(time) >= 0);
    }

    private static android.util.SparseArray<BondDealItem> bondDeals(StockChartContainer chart) {
        return chart.getDataModel().getBondVo().getBond3353().items;
    }

    private static String rowText(ListView list, int position, int id) {
        // getView with no convertView builds a fresh row for the position, so rows off screen can
        // be read.
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The y of the first text drawn after the character offset from (in drawnText's joined form). */
    private static int textY(View view, String text, int from) {
        Canvas canvas = draw(view);
        ShadowCanvas shadow = shadowOf(canvas);
        // offset tracks the position in drawnText's joined form, each text plus its '|'. Example:
        // 申报信息 then 报买 puts 报买 at offset 5.
        int offset = 0;
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            String t = shadow.getDrawnTextEvent(i).text.toString();
            if (offset >= from && t.equals(text)) {
                // 5 px above the baseline lands inside the glyphs, so the tap hits the row that
                // drew the text.
                return (int) shadow.getDrawnTextEvent(i).y - 5;
            }
            offset += t.length() + 1;
        }
        // The missing text is the failure message.
        throw new AssertionError(text);
    }

    private static void tap(View view, int x, int y) {
        // A down and an up 10 ms later at one point reads as a tap; the idle runs any click the
        // view posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Canvas draw(View view) {
        // Exactly 1080 wide and at most 2000 high, then laid out at the measured size, so views
        // not yet laid out can still be drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(1, view.getMeasuredHeight()));
        // At least 1 px high because a bitmap cannot have zero height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    private static String drawnText(View view) {
        Canvas canvas = draw(view);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            // Every text gets a trailing '|', the last included, so callers match runs like
            // "a|b|".
            text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        return text.toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of running the main looper and sleeping 50 ms, about five seconds,
        // stopping early once true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checking the condition once more makes a timeout fail the test.
        assertTrue(condition.getAsBoolean());
    }

    /** The issuer row above the chart (BondHeaderView, its issuer from 3360) opens the issuer's bonds (BondListScreen, 3364). */
    @Test
    public void issuerRowOpensTheIssuersBonds() throws InterruptedException {
        StockChartContainer chart = openDealTab();
        // The issuer's name comes from 3360, so it is awaited before being checked.
        await(() -> chart.getStockVo().getBondVo().getBond3360() != null);
        com.android.dazhihui.ui.widget.stockchart.BondHeaderView issuer = StockChartScreenTest.find(chart, com.android.dazhihui.ui.widget.stockchart.BondHeaderView.class);
        assertEquals("国家开发银行", chart.getStockVo().getBondVo().getBond3360().item.publisherName);
        issuer.performClick();
        Intent next = shadowOf((Activity) chart.getContext()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(com.android.dazhihui.ui.screen.stock.BondListScreen.class, next).setup().get();
        com.torvetor.eldermarket.widget.ElderTableLayoutGroup table = StockChartScreenTest.find(screen.getWindow().getDecorView(), com.torvetor.eldermarket.widget.ElderTableLayoutGroup.class);
        // The issuer's bonds are expected in this order: 21国开05 then 22国开10.
        await(() -> table.getDataModel().size() == 2);
        assertEquals("21国开05", table.getDataModel().get(0).texts[0]);
        assertEquals("22国开10", table.getDataModel().get(1).texts[0]);
    }
}
