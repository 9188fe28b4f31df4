package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.StockNewItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.OneByeOneView;
import com.android.dazhihui.ui.widget.PopGridView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockTabView;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.ParamItemView;
import com.android.dazhihui.ui.widget.stockchart.AHRatioView;
import com.android.dazhihui.ui.widget.stockchart.FiveDayChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import com.torvetor.home.search.SearchStockTest;
import com.torvetor.market.MarketSettingBottomTabActivity;
import com.torvetor.market.tip.SettingTipActivity;
import com.torvetor.market.widget.SettingRadioGroup;
import com.torvetor.news.NewsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import app.kchart.param.KParamModel;
import app.market.fragment.MarketTabTest;
import app.trade.TradeHelper;
import app.kchart.param.KParamViewHolder;
import app.market.fragment.ChartSettingDialog;
import app.util.PriceFormat;
import app.util.PriceFormatter;
import app.util.StockNavigator;
import app.ThemeManager;
import com.android.dazhihui.ui.screen.LookFace;

// The stock detail as a stock row opens it: StockNavigator -> StockChartScreen -> StockChartFragment.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class StockChartScreenTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @org.junit.Before
    public void firstLook() {
        ThemeManager.getInstance().setLookFace(LookFace.BLACK); // whatever skin a test before chose
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void stockRowOpensChartWithServersData() throws InterruptedException {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("贵州茅台", "SH600519", 1, false), null);
        Intent intent = shadowOf(row).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), intent.getComponent().getClassName());

        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, intent).setup().get();
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0 && chart.getDataModel().getZxj() > 0);
        StockVo vo = chart.getDataModel();

        assertEquals("SH600519", vo.getCode());
        // 2939 gave the previous close and decimals, 2940 the price: within the day's 10% limit
        assertEquals(2, vo.getmDecimalLen());
        assertTrue(vo.getCp() > 0 && Math.abs(vo.getZxj() - vo.getCp()) <= vo.getCp() / 10 + 1);
        int[] lastMinute = vo.getMinData()[vo.getMinLength() - 1];
        assertTrue(lastMinute[0] >= 930 && lastMinute[0] <= 1500);
        assertTrue(Math.abs(lastMinute[1] - vo.getCp()) <= vo.getCp() / 10 + 1);
        // the price line and the detail rows as the screen draws them
        String drawn = drawnText(chart.getmDetailView());
        assertTrue(drawn, drawn.contains("|" + PriceFormat.formatPrice(vo.getZxj(), 2) + "|" + PriceFormat.formatSigned(vo.getZxj() - vo.getCp(), 2) + "|" + PriceFormat.formatRate(vo.getZxj(), vo.getCp()) + "|"));
        assertTrue(drawn, drawn.contains("昨收|" + PriceFormat.formatPrice(vo.getCp(), 2) + "|"));
        // newer minutes: after each refresh the range the line is drawn in holds every point, the latest with them
        for (int step = 0, first = vo.getMinLength(); step < 100 && vo.getMinLength() < first + 10; step++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            for (int i = 0; i < vo.getMinLength(); i++) {
                assertTrue(i + " of " + vo.getMinLength(), vo.getMinData()[i][1] <= vo.getMinChartMaxShowPrice() && vo.getMinData()[i][1] >= vo.getMinChartMinShowPrice());
            }
        }
        assertMinuteChartOnScreen(chart, "minute-portrait");
        // left of the price line the pre-open strip (集合竞价) with its title and hours, not an empty box
        String auction = drawnText(chart.getMinChartContainer().getPriceBeforeTradeView());
        assertTrue(auction, auction.startsWith("集合竞价|9:15~9:25|"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBarSwitchesToDayAndWeekKLine() throws InterruptedException {
        StockChartScreen screen = open("SZ000858");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);

        screen.findViewById(R.id.ctrl_bottom_dayskLine).performClick();
        await(() -> chart.getDataModel().getKData() != null);
        assertEquals(StockChartContainer.SwitchType.KLINE_CHART, chart.getSwitchType());
        int[][] days = chart.getDataModel().getKData();
        // the first page of 150 bars, or the older page already put in front of it
        assertTrue(days.length + " bars", days.length >= 150);
        // the last bar is today's, its close the latest price
        assertEquals(Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)), days[days.length - 1][0]);
        for (int i = 1; i < days.length; i++) {
            assertTrue(days[i][0] > days[i - 1][0] && days[i][2] >= days[i][3]);
        }

        screen.findViewById(R.id.ctrl_bottom_weeksLine).performClick();
        await(() -> chart.getDataModel().getKData() != null && chart.getDataModel().getKData().length < 150);
        assertEquals(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, chart.getKChartContainer().getKLinePeriod());
        int[][] weeks = chart.getDataModel().getKData();
        // 300 past trading days and today make about 61 weeks
        assertTrue(weeks.length >= 60 && weeks.length <= 63);
        assertEquals(days[days.length - 1][0], weeks[weeks.length - 1][0]);
        // weeks only: each bar in a later week than the one before it (no day bar of the former period left in front)
        for (int i = 1; i < weeks.length; i++) {
            LocalDate before = LocalDate.parse(String.valueOf(weeks[i - 1][0]), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate bar = LocalDate.parse(String.valueOf(weeks[i][0]), DateTimeFormatter.BASIC_ISO_DATE);
            assertTrue(weeks[i - 1][0] + " " + weeks[i][0], bar.with(java.time.DayOfWeek.MONDAY).isAfter(before));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBarOpensFiveDayChart() throws InterruptedException {
        StockChartScreen screen = open("SH601318");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0);

        screen.findViewById(R.id.ctrl_bottom_5day).performClick();
        StockVo vo = chart.getDataModel();
        await(() -> vo.getFiveDayDatas()[0] != null && vo.getFiveDayDatas()[4] != null && vo.getFiveDayDatas()[4].minLen >= vo.getMinLength());
        assertTrue(chart.isFiveDayMode());
        FiveDayChartContainer five = chart.getFiveDayChartLayout();
        // today last (the stand-in trades every day), each earlier day a weekday before it, closing where the next one opened
        LocalDate day = LocalDate.now().plusDays(1);
        for (int i = 4; i >= 0; i--) {
            StockVo.FiveDayData d = vo.getFiveDayDatas()[i];
            day = day.minusDays(1);
            while (i < 4 && day.getDayOfWeek().getValue() > 5) {
                day = day.minusDays(1);
            }
            assertEquals(Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE)), d.dateTime);
            assertEquals(PriceFormatter.formatDate(d.dateTime), five.dateLabels[i].getText().toString());
            if (i < 4) {
                assertEquals(241, d.minLen);
                assertEquals(vo.getFiveDayDatas()[i + 1].closePrice, d.mMinData[240][1]);
            }
        }
        assertEquals(vo.getCp(), vo.getFiveDayDatas()[4].closePrice);
        assertEquals(vo.getMinData()[0][1], vo.getFiveDayDatas()[4].mMinData[0][1]);
        // the range the chart draws in: even around the close before the first day, every point inside;
        // the volume scale a minute's largest volume, not a day's running total
        int close = vo.getFiveCp(), top = five.getFiveDayChartMaxShowPrice(), bottom = five.getFiveDayChartMinShowPrice();
        assertTrue(top > close && top - close == close - bottom);
        long largest = vo.getMaxVolume();
        for (StockVo.FiveDayData d : vo.getFiveDayDatas()) {
            for (int j = 0; j < d.minLen; j++) {
                assertTrue(d.mMinData[j][1] <= top && d.mMinData[j][1] >= bottom);
                largest = Math.max(largest, d.mMinData[j][3]);
            }
        }
        assertEquals(largest, five.getFiveDayMaxVol());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMinuteButtonLeavesTheFiveDayChart() throws InterruptedException {
        StockChartScreen screen = open("SH601318");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0);
        screen.findViewById(R.id.ctrl_bottom_5day).performClick();
        await(() -> chart.getDataModel().getFiveDayDatas()[4] != null);

        screen.findViewById(R.id.ctrl_bottom_minute).performClick();
        assertTrue(!chart.isFiveDayMode() && screen.findViewById(R.id.ctrl_bottom_minute).isSelected());
        assertTrue(!screen.findViewById(R.id.ctrl_bottom_5day).isSelected());
    }

    @Test
    @Config(qualifiers = "w720dp-h360dp-land")
    public void landscapeChartFromSearchIsOnScreen() throws InterruptedException {
        // 行情 -> search -> 600036 in landscape: the minute chart, 五日 and the K-line on screen with their data
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class,
                SearchStockTest.openRow(MarketTabTest.openMarketTab(), "600036", "招商银行")).setup().get();
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0);
        assertOnScreen(chart.getMinChartContainer());
        // the land title (quote) over the chart, which has the rest: no portrait detail line
        assertTrue(!chart.getmDetailView().isShown());
        assertMinuteChartOnScreen(chart, "minute-landscape");
        View landTitle = screen.findViewById(R.id.stock_land_title);
        OnScreen.assertOnScreen(landTitle);
        // its name, price and value table across the screen (captions with their values)
        assertTrue(landTitle.getWidth() > landTitle.getRootView().getWidth() / 2);
        OnScreen.assertApart(screen.findViewById(R.id.stock_land_title), chart.getMinChartContainer().getTreadPriceView());
        screen.findViewById(R.id.ctrl_bottom_5day).performClick();
        await(() -> chart.getDataModel().getFiveDayDatas()[4] != null);
        assertOnScreen(chart.getFiveDayChartLayout());
        screen.findViewById(R.id.ctrl_bottom_dayskLine).performClick();
        await(() -> chart.getDataModel().getKData() != null);
        assertOnScreen(chart.getKChartContainer());
        assertKLineOnScreen(chart.getKChartContainer(), "kline-landscape");
        // the first pane's title in the band over its bars, clear of the candles: VOL and its figures, as MACD and KDJ show theirs
        com.android.dazhihui.ui.widget.stockchart.KChartContainer k = chart.getKChartContainer();
        com.obsarex.stockchart.widget.kline.KlineTitleView volTitle = k.getMiddleLayout().getLandscapeNameView();
        OnScreen.assertOnScreen(volTitle);
        OnScreen.assertApart(volTitle, k.getKlineView());
        k.draw(new Canvas(Bitmap.createBitmap(k.getWidth(), k.getHeight(), Bitmap.Config.ARGB_8888)));
        String vol = drawnText(volTitle);
        assertTrue(vol, vol.matches("VOL\\|VOL: \\|\\d[^|]* \\|.*"));
        // the title's table: each caption beside its own value (two stacked a column: captions, then values)
        StockVo vo = chart.getDataModel();
        String table = drawnText(landTitle);
        assertTrue(table, table.contains("|开盘|换手|" + PriceFormatter.formatPrice(vo.getmOp(), 2) + "|")
                && table.contains("|最高|最低|" + PriceFormatter.formatPrice(vo.getmUp(), 2) + "|" + PriceFormatter.formatPrice(vo.getmDp(), 2) + "|")
                && table.contains("|成交量|成交额|") && !table.contains("时间"));
        // its close, tapped where it shows, turns the chart back to portrait
        tapWhereShown(screen.findViewById(R.id.stock_land_title_close));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    /** The price line, its volume bars and the levels / deals column at the right edge: on screen, apart. */
    private static void assertMinuteChartOnScreen(StockChartContainer chart, String picture) {
        shadowOf(Looper.getMainLooper()).idle();
        com.android.dazhihui.ui.widget.stockchart.MinChartContainer min = chart.getMinChartContainer();
        OnScreen.assertOnScreen(min.getTreadPriceView(), min.getTradeVolumnView(), min.getDetailSwitchView());
        OnScreen.assertApart(min.getTreadPriceView(), min.getTradeVolumnView(), min.getDetailSwitchView());
        assertTrue(OnScreen.bounds(min.getDetailSwitchView()).right == OnScreen.bounds(chart).right);
        OnScreen.picture(chart, picture);
    }

    /** The candles and the indicator panes below them (VOL, MACD ...): on screen, apart; the 除权 button's text drawn. */
    private static void assertKLineOnScreen(com.android.dazhihui.ui.widget.stockchart.KChartContainer k, String picture) {
        shadowOf(Looper.getMainLooper()).idle();
        View panes = find(k, com.android.dazhihui.ui.widget.kchart.KParamGroup.class);
        OnScreen.assertOnScreen(k.getKlineView(), panes);
        OnScreen.assertApart(k.getKlineView(), panes);
        assertEquals(0xff, android.graphics.Color.alpha(find(k, com.android.dazhihui.ui.widget.stockchart.KChartTextLayout.class).exRightText.getCurrentTextColor()));
        // it opens on the latest bars: the last one at the right edge
        assertEquals(k.getDataModel().getKData().length - k.getKLineSize(), k.getDataModel().getKLineOffset());
        OnScreen.picture(k, picture);
    }

    @Test
    @Config(qualifiers = "h4000dp")
    public void listRowsChartShowsTheChangeFromItsQuoteAsSearchDoes() throws InterruptedException {
        // 行情 -> 港股 / 创业板 -> a stock row, and 行情 -> search -> 600036: the price block reads the price, its change and the change in percent
        for (String[] p : new String[][]{{"港股", "香港主板|更多 >|0"}, {"创业板", "%|跌幅榜|"}}) {
            androidx.fragment.app.Fragment page = MarketTabTest.openQuotePage(MarketTabTest.openMarketTab(), p[0], p[1]);
            stockRow(page.getView()).performClick();
            assertChangeFromQuote(shadowOf(page.getActivity()).getNextStartedActivity());
        }
        assertChangeFromQuote(SearchStockTest.openRow(MarketTabTest.openMarketTab(), "600036", "招商银行"));
    }

    private static void assertChangeFromQuote(Intent intent) throws InterruptedException {
        StockChartContainer chart = Robolectric.buildActivity(StockChartScreen.class, intent).setup().get().getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0 && chart.getDataModel().getCp() > 0);
        StockVo vo = chart.getDataModel();
        String drawn = drawnText(chart.getmDetailView());
        assertTrue(drawn, drawn.contains("|" + PriceFormat.formatPrice(vo.getZxj(), vo.getmDecimalLen()) + "|" + PriceFormat.formatSigned(vo.getZxj() - vo.getCp(), vo.getmDecimalLen())
                + "|" + PriceFormat.formatRate(vo.getZxj(), vo.getCp()) + "|"));
    }

    /** The first clickable list row under v showing code, name, price and change. */
    private static View stockRow(View v) {
        if (v.hasOnClickListeners() && MarketTabTest.texts(v).matches("\\d{5,6}\\|[^|]+\\|\\d+\\.\\d+\\|[+-]?\\d+\\.\\d\\d%\\|.*")) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = stockRow(((ViewGroup) v).getChildAt(i));
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void turningAnOpenChartKeepsItsChartOnScreen() throws InterruptedException {
        // the phone turned on 600036's chart: the screen takes the change itself, its chart stays and shows the landscape bar,
        // whose 日K, tapped where it shows, opens the day K-line
        org.robolectric.android.controller.ActivityController<StockChartScreen> controller = Robolectric.buildActivity(StockChartScreen.class,
                SearchStockTest.openRow(MarketTabTest.openMarketTab(), "600036", "招商银行")).setup();
        StockChartFragment fragment = controller.get().getChartFragment();
        await(() -> fragment.getStockChartContainer().getDataModel().getMinLength() > 0);
        org.robolectric.RuntimeEnvironment.setQualifiers("w720dp-h360dp-land");
        controller.configurationChange();
        assertSame(fragment, controller.get().getChartFragment());
        assertOnScreen(fragment.getStockChartContainer().getMinChartContainer());
        assertMinuteChartOnScreen(fragment.getStockChartContainer(), "minute-turned");
        tapWhereShown(controller.get().findViewById(R.id.ctrl_bottom_dayskLine));
        await(() -> fragment.getStockChartContainer().getDataModel().getKData() != null);
        assertEquals(StockChartContainer.SwitchType.KLINE_CHART, fragment.getStockChartContainer().getSwitchType());
        assertOnScreen(fragment.getStockChartContainer().getKChartContainer());
        assertKLineOnScreen(fragment.getStockChartContainer().getKChartContainer(), "kline-turned");
        // and back to portrait: the page has the sizes of one opened in portrait, its 日K and, after a tap on 分时, its minute chart on screen
        org.robolectric.RuntimeEnvironment.setQualifiers("w360dp-h720dp-port");
        controller.configurationChange();
        StockChartContainer turned = fragment.getStockChartContainer();
        assertOnScreen(turned.getKChartContainer());
        assertTrue(turned.getDataModel().getKData() != null);
        StockChartFragment opened = Robolectric.buildActivity(StockChartScreen.class,
                SearchStockTest.openRow(MarketTabTest.openMarketTab(), "600036", "招商银行")).setup().get().getChartFragment();
        await(() -> opened.getStockChartContainer().getDataModel().getMinLength() > 0);
        assertOnScreen(opened.getStockChartContainer().getMinChartContainer());
        StockTabView tabs = find(turned, StockTabView.class);
        tabs.draw(new Canvas(Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(tabs, tabs.tabItems[0]);
        assertOnScreen(turned.getMinChartContainer());
        assertTrue(turned.getDataModel().getMinLength() > 0);
        View[] shown = {fragment.refreshViewPager, turned, turned.getMinChartContainer()};
        View[] expected = {opened.refreshViewPager, opened.getStockChartContainer(), opened.getStockChartContainer().getMinChartContainer()};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(expected[i].getWidth() + "x" + expected[i].getHeight(), shown[i].getWidth() + "x" + shown[i].getHeight());
        }
        // the portrait chart's bottom bar: 交易 opens the quick-trade menu, whose 买入 (logged out) opens the trade login
        StockBottomFastWidget bar = find(opened.getView(), StockBottomFastWidget.class);
        tapWhereShown(findText(bar, "交易"));
        tapWhereShown(bar.findViewById(R.id.btn_buy));
        assertEquals(TradeHelper.LOGIN_SCREEN, shadowOf(opened.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp-xhdpi")
    public void listRowChartTurnedListsItsStocksBesideTheChart() throws InterruptedException {
        // 行情 -> 港股 -> a row, the phone turned (both skins): the page's stocks listed beside the chart, the land bar below both;
        // each row's name and code readable, its price with the stock's three decimals
        app.util.ScreenMetrics.initScreenMetrics(org.robolectric.RuntimeEnvironment.getApplication()); // the density a test before left
        StockChartFragment fragment = null;
        for (LookFace face : new LookFace[]{LookFace.BLACK, LookFace.WHITE}) {
            ThemeManager.getInstance().setLookFace(face);
            org.robolectric.RuntimeEnvironment.setQualifiers("w360dp-h1000dp-port-xhdpi");
            androidx.fragment.app.Fragment page = MarketTabTest.openQuotePage(MarketTabTest.openMarketTab(), "港股", "香港主板|更多 >|0");
            stockRow(page.getView()).performClick();
            org.robolectric.android.controller.ActivityController<StockChartScreen> controller = Robolectric.buildActivity(StockChartScreen.class,
                    shadowOf(page.getActivity()).getNextStartedActivity()).setup();
            StockChartFragment opened = fragment = controller.get().getChartFragment();
            await(() -> opened.getStockChartContainer().getDataModel().getZxj() > 0);
            org.robolectric.RuntimeEnvironment.setQualifiers("w720dp-h360dp-land-xhdpi");
            controller.configurationChange();
            RecyclerView rows = opened.getView().findViewById(R.id.rv_fold_stock_list);
            await(() -> rows.getChildCount() > 2 && texts(rows).matches("([^|]+\\|\\d{5}\\|[^|]*\\|\\d+\\.\\d{3}\\|[+-]?\\d+\\.\\d\\d%\\|)+"));
            OnScreen.assertOnScreen(opened.foldListLayout, opened.getStockChartContainer().getMinChartContainer(), opened.landView);
            OnScreen.assertApart(opened.foldListLayout, opened.getStockChartContainer().getMinChartContainer(), opened.landView);
            for (int i = 0; i < rows.getChildCount(); i++) {
                assertReadable((TextView) rows.getChildAt(i).findViewById(R.id.tv_name));
                assertReadable((TextView) rows.getChildAt(i).findViewById(R.id.tv_code));
            }
            OnScreen.picture(rows, "fold-list-" + face);
        }
        // 列表 folds the list, the chart taking its room, and unfolds it; a row opens its stock; 日K, tapped where it shows, the day K-line
        StockChartFragment chart = fragment;
        int width = chart.getStockChartContainer().getWidth();
        tapWhereShown(chart.getView().findViewById(R.id.tv_flod_title));
        assertTrue(!chart.foldListLayout.isShown() && chart.getStockChartContainer().getWidth() > width);
        OnScreen.picture(chart.getView(), "fold-list-folded");
        tapWhereShown(chart.getView().findViewById(R.id.tv_flod_title));
        assertOnScreen(chart.foldListLayout);
        View row = ((RecyclerView) chart.getView().findViewById(R.id.rv_fold_stock_list)).getChildAt(1);
        String code = text(row, R.id.tv_code);
        tapWhereShown(row);
        await(() -> chart.getStockVo().getCode().endsWith(code) && chart.getStockChartContainer().getDataModel().getZxj() > 0);
        tapWhereShown(chart.getView().findViewById(R.id.ctrl_bottom_dayskLine));
        await(() -> chart.getStockChartContainer().getDataModel().getKData() != null);
        assertEquals(StockChartContainer.SwitchType.KLINE_CHART, chart.getStockChartContainer().getSwitchType());
        ThemeManager.getInstance().setLookFace(LookFace.BLACK);
    }

    /** Taps the view at its centre through its window, after checking it lies whole on the screen with its size. */
    private static void tapWhereShown(View view) {
        assertOnScreen(view);
        Rect shown = new Rect();
        View window = view.getRootView();
        assertTrue(shown.toString(), view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()
                && shown.top >= 0 && shown.bottom <= window.getHeight());
        tap(window, shown.centerX(), shown.centerY());
    }

    private static void assertOnScreen(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() + " " + view.getWidth() + "x" + view.getHeight(), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    @Config(qualifiers = "land")
    public void minutesPopupOpensMinuteKLine() throws InterruptedException {
        StockChartScreen screen = open("SZ002594");
        StockChartFragment fragment = screen.getChartFragment();
        StockChartContainer chart = fragment.getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0);

        screen.findViewById(R.id.ctrl_bottom_fenzhong_layout).performClick();
        assertTrue(fragment.popupWindow.isShowing());
        View popup = fragment.popupWindow.getContentView();
        assertEquals("1分钟|5分钟|15分钟|30分钟|60分钟|120分钟|季线|年线|", texts(popup));
        TextView fiveMinutes = (TextView) ((ViewGroup) ((ViewGroup) popup).getChildAt(0)).getChildAt(2);
        fiveMinutes.performClick();
        assertTrue(!fragment.popupWindow.isShowing());
        assertEquals(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5, chart.getKChartContainer().getKLinePeriod());
        assertEquals("5分钟", ((TextView) screen.findViewById(R.id.ctrl_bottom_fenzhong)).getText().toString());
        // today's minutes in bars of five, dated yMMddHHmm
        await(() -> chart.getDataModel().getKData() != null && chart.getDataModel().getKData().length > 0);
        int[][] bars = chart.getDataModel().getKData();
        int minutes = chart.getDataModel().getMinLength();
        assertTrue(bars.length >= (minutes - 1) / 5 && bars.length <= (minutes + 4) / 5 + 1);
        // the first bar holds 09:30 to 09:34
        assertEquals(934, bars[0][0] % 10000);
        for (int[] bar : bars) {
            assertTrue(bar[0] % 10000 >= 934 && bar[0] % 10000 <= 1500);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void tabBarOpensKLineAndF10() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<StockChartScreen> controller = build("SZ300750");
        StockChartScreen screen = controller.get();
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);
        StockTabView tabs = find(chart, StockTabView.class);
        assertEquals("分时|K线|资讯|简况(F10)|", drawnText(tabs));

        tap(tabs, tabs.tabItems[1]);
        await(() -> chart.getDataModel().getKData() != null);
        assertEquals(StockChartContainer.SwitchType.KLINE_CHART, chart.getSwitchType());
        assertEquals(KChartMiddleLayout.KLinePeriod.PERIOD_DAY, chart.getKChartContainer().getKLinePeriod());
        // a full page of 150 asks for the bars before the first one held: they are joined before it, day after day,
        // and the window stays on the latest bars (assertKLineOnScreen)
        StockVo vo = chart.getDataModel();
        await(() -> vo.getKData().length > 150 && !vo.getCountinueRequest());
        for (int i = 1; i < vo.getKData().length; i++) {
            assertTrue(vo.getKData()[i - 1][0] < vo.getKData()[i][0]);
        }
        assertKLineOnScreen(chart.getKChartContainer(), "kline-portrait");
        // turned to landscape and back: the latest bar stays at the right edge of the other width
        turn(controller, "w720dp-h360dp-land-xhdpi");
        assertKLineOnScreen(chart.getKChartContainer(), "kline-turned-landscape");
        turn(controller, "w360dp-h720dp-port-xhdpi");
        assertKLineOnScreen(chart.getKChartContainer(), "kline-turned-portrait");
        // a drag to the right over the candles moves the window back to older bars
        int latest = vo.getKLineOffset();
        Rect candles = new Rect();
        chart.getKChartContainer().getKlineView().getGlobalVisibleRect(candles);
        View window = chart.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, candles.left + 20, candles.centerY(), 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, candles.left + 20 + i * 30, candles.centerY(), 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, candles.left + 320, candles.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vo.getKLineOffset() + " of " + latest, vo.getKLineOffset() < latest);
        // the window dragged back (a frame drawn once its fling has run out) keeps its right-hand bar through both turns
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int right = vo.getKLineOffset() + chart.getKChartContainer().getKLineSize();
        turn(controller, "w720dp-h360dp-land-xhdpi");
        assertEquals(right, vo.getKLineOffset() + chart.getKChartContainer().getKLineSize());
        OnScreen.picture(chart, "kline-dragged-landscape");
        turn(controller, "w360dp-h720dp-port-xhdpi");
        assertEquals(right, vo.getKLineOffset() + chart.getKChartContainer().getKLineSize());

        tap(tabs, tabs.tabItems[3]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StockChartContainer.SwitchType.TAB2, chart.getSwitchType());
        WebView page = find(chart.getCurrentFragment().getView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/market/func/enterprise?code=SZ300750"));
        // the page fills the tab's frame (Robolectric never draws a WebView: its room is its parent's)
        View root = chart.getCurrentFragment().getView();
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.assertOnScreen(root);
        assertEquals(((View) root.getParent().getParent()).getHeight(), root.getHeight());
        OnScreen.picture(root, "chart-f10-land");
    }

    @Test
    public void newsTabListsTheStocksNews() throws InterruptedException {
        StockChartScreen screen = open("SZ300750");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);
        StockTabView tabs = find(chart, StockTabView.class);
        drawnText(tabs);

        tap(tabs, tabs.tabItems[2]);
        assertEquals(StockChartContainer.SwitchType.TAB1, chart.getSwitchType());
        ListView list = screen.findViewById(R.id.minutelist);
        await(() -> list.getAdapter().getCount() > 0);
        // its rows on screen, time and title readable on the list's ground
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.assertOnScreen(list.getChildAt(0));
        assertReadable(list.getChildAt(0).findViewById(R.id.stocknew_time));
        assertReadable(list.getChildAt(0).findViewById(R.id.stocknew_title));
        OnScreen.picture(list, "chart-news");
        // the server's news of this code: today's row shows its time only, older ones their date; 研究报告 (type 2) its source
        String today = LocalDate.now().toString();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StockNewItem item = (StockNewItem) list.getAdapter().getItem(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(item.getTitle(), text(row, R.id.stocknew_title));
            assertTrue(item.getTitle().startsWith("SZ300750 "));
            String shown = item.getType() == 2 ? item.getSource() + "   " + item.getOtime().substring(5, 10)
                    : item.getOtime().startsWith(today) ? item.getOtime().substring(11, 16) : item.getOtime().substring(5, 16);
            assertEquals(shown, text(row, R.id.stocknew_time));
        }

        // a row opens its article, titled by its section
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("研究报告", article.getStringExtra("title"));
        assertEquals(((StockNewItem) list.getAdapter().getItem(1)).getUrl(), article.getStringExtra("url"));
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        TextView title = page.findViewById(R.id.newsTitle);
        await(() -> title.getText().length() > 0);
        assertEquals(((StockNewItem) list.getAdapter().getItem(1)).getTitle(), "SZ300750 " + title.getText());
    }

    @Test
    public void newsTabShowsTheKeptNewsWhenOffline() throws InterruptedException {
        StockChartScreen screen = open("SH600519");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);
        StockTabView tabs = find(chart, StockTabView.class);
        drawnText(tabs);
        tap(tabs, tabs.tabItems[2]);
        ListView list = screen.findViewById(R.id.minutelist);
        await(() -> list.getAdapter().getCount() > 0);
        int rows = list.getAdapter().getCount();

        // no network: the page shows the list kept for this code, asking nothing
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StockChartScreen again = open("SH600519");
        StockChartContainer chart2 = again.getChartFragment().getStockChartContainer();
        await(() -> chart2.getDataModel() != null && chart2.getDataModel().getStockTabModel() != null);
        StockTabView tabs2 = find(chart2, StockTabView.class);
        drawnText(tabs2);
        tap(tabs2, tabs2.tabItems[2]);
        ListView kept = again.findViewById(R.id.minutelist);
        assertEquals(rows, kept.getAdapter().getCount());
        assertEquals(((StockNewItem) list.getAdapter().getItem(0)).getTitle(), ((StockNewItem) kept.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void moreMenuOpensChartSettings() throws InterruptedException {
        StockChartScreen screen = open("SH600030");
        StockChartFragment fragment = screen.getChartFragment();
        StockChartContainer chart = fragment.getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);
        StockTabView tabs = find(chart, StockTabView.class);
        drawnText(tabs);
        tap(tabs, tabs.tabItems[1]);
        await(() -> chart.getDataModel().getKData() != null);

        StockBottomFastWidget bar = find(screen.getWindow().getDecorView(), StockBottomFastWidget.class);
        TextView more = findText(bar, "更多");
        more.performClick();
        assertTrue(fragment.popupWindow.isShowing());
        PopGridView menu = fragment.popupWindow.getContentView().findViewById(R.id.kline_popup);
        int last = menu.getAdapter().getCount() - 1;
        assertEquals("K线设置", menu.getAdapter().getItem(last));
        menu.performItemClick(null, last, last);
        shadowOf(Looper.getMainLooper()).idle();

        ChartSettingDialog dialog = fragment.dataHandler;
        assertTrue(dialog.isAdded());
        View settings = dialog.getDialog().getWindow().getDecorView();
        ViewGroup restoration = settings.findViewById(R.id.rg_restoration);
        int exRights = StockVo.getExRights();
        try {
            // the shown choice is the stored one; a tap stores the new one (后复权 = 1)
            assertEquals(exRights == 0 ? "前复权" : exRights == 1 ? "后复权" : "除权", checkedText(restoration));
            restoration.getChildAt(2).performClick();
            assertEquals(1, StockVo.getExRights());
            boolean priceBox = KChartParamManager.getInstance().isPriceBoxEnabled();
            settings.findViewById(R.id.cb_price_box).performClick();
            assertEquals(!priceBox, KChartParamManager.getInstance().isPriceBoxEnabled());
            settings.findViewById(R.id.cb_price_box).performClick();
            // 更多设置: the indicator list of this (older) chart style
            settings.findViewById(R.id.rl_more).performClick();
            assertEquals(SettingKlineIndicator.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // the bottom-tab editor and the price box's tip
            settings.findViewById(R.id.rl_bottom_tab).performClick();
            assertEquals(MarketSettingBottomTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            settings.findViewById(R.id.question_price_box).performClick();
            Intent tip = shadowOf(screen).getNextStartedActivity();
            assertEquals(SettingTipActivity.class.getName(), tip.getComponent().getClassName());
            assertEquals(screen.getString(R.string.price_box_name), tip.getStringExtra("name"));
        } finally {
            StockVo.setExRights(exRights);
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void kLineTitleOpensIndicatorListAndItsSettings() throws InterruptedException {
        StockChartScreen screen = open("SZ000858");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);
        screen.findViewById(R.id.ctrl_bottom_dayskLine).performClick();
        await(() -> chart.getDataModel().getKData() != null);

        // a sub chart's title opens the list of indicators for that pane
        ParamItemView pane = find(chart.getKChartContainer(), ParamItemView.class, 1);
        drawnText(pane.titleView);
        Rect title = pane.titleView.layout.getTitleBoundsRect();
        tap(pane.titleView, title.centerX(), title.centerY());
        View list = screen.findViewById(R.id.extra_param_root_layout);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        // an A share's sub chart offers DDX (KParamModel2.isTypeAvailable: only unsupported stocks lack it)
        StringBuilder names = new StringBuilder("|");
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(text(rows.getChildAt(i), R.id.name)).append('|');
        }
        assertTrue(names.toString(), names.toString().contains("|DDX|"));
        KParamModel model = KParamModel.getInstance();
        KParam shown = model.getParamByIndex(1);
        View row = null;
        for (int i = 0; i < rows.getChildCount() && row == null; i++) {
            View r = rows.getChildAt(i);
            String name = text(r, R.id.name);
            row = !name.equals(shown.name) && !name.contains("(") && r.findViewById(R.id.info).getVisibility() == View.VISIBLE ? r : null;
        }
        String picked = text(row, R.id.name);
        try {
            // a row puts its indicator into the pane; its info icon opens that indicator's parameters
            row.findViewById(R.id.cl_root).performClick();
            assertEquals(picked, model.getParamByIndex(1).name);
            String paneTitle = drawnText(pane.titleView);
            assertTrue(paneTitle, paneTitle.startsWith(picked + "|"));
            row.findViewById(R.id.info).performClick();
            Intent settings = shadowOf(screen).getNextStartedActivity();
            assertTrue(picked, settings.getComponent().getClassName().startsWith("com.torvetor.market.klineindicator.Setting"));

            // 编辑 lists the pane's indicators in their order; a row's set icon opens its parameters too
            tap(pane.titleView, title.centerX(), title.centerY());
            list.findViewById(R.id.edit).performClick();
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 3000);
            KParamViewHolder first = (KParamViewHolder) rows.findViewHolderForAdapterPosition(0);
            first.setView.performClick();
            assertTrue(first.item.paramName, shadowOf(screen).getNextStartedActivity().getComponent().getClassName().startsWith("com.torvetor.market.klineindicator.Setting"));
        } finally {
            model.enableParam(shown, 1);
        }
    }

    @Test
    public void detailLineOpensTheQuotePanel() throws InterruptedException {
        StockChartScreen screen = open("SZ000333");
        StockChartFragment fragment = screen.getChartFragment();
        StockChartContainer chart = fragment.getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);

        chart.getmDetailView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.popupWindow.isShowing());
        // the quote panel under the line: today's limits (10% off the previous close) and open
        StockVo vo = chart.getDataModel();
        String panel = drawnText(fragment.popupWindow.getContentView());
        assertTrue(panel, panel.startsWith("行情数据|"));
        assertTrue(panel, panel.contains("|涨停|" + PriceFormat.formatPrice(Math.round(vo.getCp() * 1.1f), 2) + "|"));
        assertTrue(panel, panel.contains("|跌停|" + PriceFormat.formatPrice(Math.round(vo.getCp() * 0.9f), 2) + "|"));
        assertTrue(panel, panel.contains("|今开|" + PriceFormat.formatPrice(vo.getmOp(), 2) + "|"));
        // 振幅: high - low over the previous close; 金额: the quote's amount (in 万) in 亿, two decimals cut
        long amount = vo.getmTotalAmount();
        String amplitude = String.format("%.2f%%", (vo.getmUp() - vo.getmDp()) * 100.0 / vo.getCp());
        String sum = amount >= 10000 ? String.format("%d.%02d亿", amount / 10000, amount / 100 % 100) : amount + "万";
        assertTrue(panel, panel.substring(panel.indexOf("|振幅|")).startsWith("|振幅|" + amplitude + "|"));
        assertTrue(panel, panel.substring(panel.indexOf("|金额|")).startsWith("|金额|" + sum + "|"));
        // a second tap closes it
        chart.getmDetailView().performClick();
        assertTrue(!fragment.popupWindow.isShowing());
    }

    @Test
    public void quotePanelsTipTappedTwiceClosesWithOneTap() throws InterruptedException {
        // the quote panel's 市盈率 tip tapped twice: a tap on the tip's content leaves no tip open behind it
        StockChartScreen screen = open("SZ000333");
        StockChartFragment fragment = screen.getChartFragment();
        StockChartContainer chart = fragment.getStockChartContainer();
        await(() -> chart.getDataModel().getZxj() > 0);
        chart.getmDetailView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<View> pe = new java.util.ArrayList<>();
        collect(fragment.popupWindow.getContentView(), v -> v instanceof com.android.dazhihui.ui.widget.PanKouItemView
                && String.valueOf(((com.android.dazhihui.ui.widget.PanKouItemView) v).getLeftText()).startsWith("市盈率"), pe);
        assertTrue(!pe.isEmpty());
        int before = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        pe.get(0).performClick();
        pe.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<android.app.Dialog> tips = org.robolectric.shadows.ShadowDialog.getShownDialogs().subList(before, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        assertEquals(2, tips.size());
        tips.get(1).findViewById(R.id.content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tips.stream().noneMatch(android.app.Dialog::isShowing));
    }

    private static void collect(View view, java.util.function.Predicate<View> which, java.util.List<View> found) {
        if (which.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), which, found);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void ahPairShowsTheOtherSharesQuote() throws InterruptedException {
        // 行情 -> search -> 601857: 中国石油's chart in portrait
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class,
                SearchStockTest.openRow(MarketTabTest.openMarketTab(), "601857", "中国石油")).setup().get();
        StockChartFragment fragment = screen.getChartFragment();
        StockChartContainer chart = fragment.getStockChartContainer();
        AHRatioView line = chart.headerGroup.ratioView;
        await(() -> line.getVisibility() == View.VISIBLE && chart.getDataModel().getZxj() > 0);
        // 中国石油's A/H line: 中国石油股份's price and change (its 3402 record), the A price's premium over the H price
        // in yuan (HKD at 0.92), per mille, from 2939/2940
        StockVo vo = chart.getDataModel();
        Stock3402Vo h = fragment.stock3402Vo;
        assertEquals("HK00857", vo.getmCodeAH());
        assertEquals("中国石油股份", h.name);
        int premium = vo.getmRatioAH();
        assertTrue(premium + " " + vo.getZxj() + " " + h.zx, Math.abs(vo.getZxj() * 10000.0 / (h.zx * 0.92) - 1000 - premium) <= 10);
        assertEquals("港股|" + PriceFormat.formatPrice(h.zx, 3) + "|" + change(h.zx, h.zshou) + "|A/H溢价率|" + String.format("%.1f%%", premium / 10.0) + "|"
                + (premium > 0 ? "港股价较低" : premium < 0 ? "港股价较高" : "AH股价持平") + "|", drawnText(line));
        // its quote panel opens with the A/H code known
        chart.getmDetailView().performClick();
        assertTrue(drawnText(fragment.popupWindow.getContentView()).startsWith("行情数据|"));
        chart.getmDetailView().performClick();

        // the line is on screen, and a tap there opens 中国石油股份, whose quote panel's 关联品种 shows 中国石油 with its price and change
        line.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(line.isShown() && line.getGlobalVisibleRect(shown) && line.getWidth() > 0 && line.getHeight() > 0);
        tap(screen.getWindow().getDecorView(), shown.centerX(), shown.centerY());
        // its chart gets the day's points
        await(() -> "HK00857".equals(fragment.getStockChartContainer().getDataModel().getCode()) && fragment.stock3402Vo != null
                && "SH601857".equals(fragment.stock3402Vo.code) && fragment.getStockChartContainer().getDataModel().getZxj() > 0
                && fragment.getStockChartContainer().getDataModel().getMinLength() > 0);
        Stock3402Vo a = fragment.stock3402Vo;
        assertEquals("中国石油", a.name);
        StockChartContainer hChart = fragment.getStockChartContainer();
        hChart.getmDetailView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String panel = drawnText(fragment.popupWindow.getContentView());
        assertTrue(panel, panel.contains("|中国石油(A股)|" + change(a.zx, a.zshou) + "|" + PriceFormat.formatPrice(a.zx, 2) + "|"));
        assertTrue(drawnText(hChart.headerGroup.ratioView).startsWith("A股|" + PriceFormat.formatPrice(a.zx, 2) + "|" + change(a.zx, a.zshou) + "|A/H溢价率|"));

        // a stock with no pair shows no A/H line
        StockChartContainer single = open("SH600519").getChartFragment().getStockChartContainer();
        await(() -> single.getDataModel().getZxj() > 0);
        assertTrue(!single.headerGroup.ratioView.isShown() && single.headerGroup.ratioView.getHeight() == 0);
    }

    /** A change as the A/H parts show it: "+1.25%", "-0.80%", "0.00%". */
    private static String change(int price, int close) {
        double rate = (price - close) * 100.0 / close;
        return (rate > 0 ? "+" : "") + String.format("%.2f%%", rate);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void hongKongRowOpensItsMinutesKLineAndDeals() throws InterruptedException {
        // 行情 -> 港股 -> 香港主板's first row
        androidx.fragment.app.Fragment page = MarketTabTest.openQuotePage(MarketTabTest.openMarketTab(), "港股", "香港主板|更多 >|0");
        ViewGroup list = find(page.getView(), ListView.class);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = MarketTabTest.texts(list.getChildAt(i)).matches("\\d{5}\\|[^|]+\\|\\d+\\.\\d{3}\\|.*") ? list.getChildAt(i) : null;
        }
        String price = MarketTabTest.texts(row).split("\\|")[2];
        row.performClick();
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, opened).setup().get();
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0 && chart.getDataModel().getZxj() > 0);
        // the day's points from 2942, the row's price among them
        StockVo vo = chart.getDataModel();
        assertTrue(vo.getCode().startsWith("HK") && vo.getmDecimalLen() == 3);
        boolean listed = false;
        for (int i = 0; i < vo.getMinLength(); i++) {
            listed |= price.equals(PriceFormat.formatPrice(vo.getMinData()[i][1], 3));
        }
        assertTrue(price, listed);

        // 成交明细: the day's deals
        MinChartDetailSwitchView column = chart.getMinChartContainer().getDetailSwitchView();
        column.layout(0, 0, 300, 1100);
        tap(column, 50);
        tap(column, 500);
        DealDeatilActivity deals = Robolectric.buildActivity(DealDeatilActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        OneByeOneView dealList = deals.findViewById(R.id.onebyone);
        await(() -> drawnText(dealList).length() > 0);
        assertTrue(drawnText(dealList).split("\\|").length >= 30);
        // its header: the price's change against the chart's close in percent, as the chart writes it (one sign, one "%")
        await(() -> deals.latestPrice > 0);
        String header = texts(deals.headerView);
        assertTrue(header, header.endsWith("  " + PriceFormat.formatRate(deals.latestPrice, vo.getCp()) + "|"));

        // the row tapped with the phone turned: the day's and the week's bars
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        StockChartScreen land = Robolectric.buildActivity(StockChartScreen.class, opened).setup().get();
        StockChartContainer kChart = land.getChartFragment().getStockChartContainer();
        land.findViewById(R.id.ctrl_bottom_dayskLine).performClick();
        await(() -> kChart.getDataModel().getKData() != null && kChart.getDataModel().getKData().length == 150);
        land.findViewById(R.id.ctrl_bottom_weeksLine).performClick();
        await(() -> kChart.getDataModel().getKData() != null && kChart.getDataModel().getKData().length < 150);
        assertEquals(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, kChart.getKChartContainer().getKLinePeriod());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void dealColumnOpensTheDaysDealDetails() throws InterruptedException {
        StockChartScreen screen = open("SH600036");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0);
        assertMinuteChartOnScreen(chart, "minute-portrait");
        // the whole page draws (the tables below the chart too)
        View window = screen.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // its title row switches the column to the deals, a deal opens the day's deal details
        MinChartDetailSwitchView column = chart.getMinChartContainer().getDetailSwitchView();
        Rect shown = OnScreen.bounds(column);
        tap(window, shown.centerX(), shown.top + shown.height() / 22);
        assertTrue(column.isDetailMode());
        tap(window, shown.centerX(), shown.centerY());
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(DealDeatilActivity.class.getName(), details.getComponent().getClassName());

        DealDeatilActivity deals = Robolectric.buildActivity(DealDeatilActivity.class, details).setup().get();
        OneByeOneView list = deals.findViewById(R.id.onebyone);
        await(() -> drawnText(list).length() > 0);
        String[] rows = drawnText(list).split("\\|");
        // the title (back, name and price line) on top, the deals scrolling in the rest, 上一页 下一页 below, all on screen and apart
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        View[] parts = {deals.backView, findText(deals.headerView, chart.getDataModel().getName()), (View) list.getParent(), deals.upFlagView, deals.downFlagView};
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        OnScreen.picture(list, "deal-details");
        // one deal a minute, oldest first: time, price, lots; each at the price of that minute of the chart
        StockVo vo = chart.getDataModel();
        int matched = 0;
        for (int i = 0; i < vo.getMinLength(); i++) {
            int at = java.util.Arrays.asList(rows).indexOf(PriceFormatter.formatTimeInt(vo.getMinData()[i][0] * 100));
            if (at >= 0) {
                assertEquals(PriceFormat.formatPrice(vo.getMinData()[i][1], 2), rows[at + 1]);
                matched++;
            }
        }
        assertTrue(rows.length % 3 == 0 && matched >= 30);
        // 刷新 brings the latest deals into the column: a row is the deal's time as HH:mm (deals come HHmmss), its price, its volume
        tapWhereShown(screen.findViewById(R.id.stockchart_refresh_btn));
        await(() -> !vo.getMinDealData().isEmpty() && column.isDetailMode());
        int[] newest = vo.getMinDealData().get(vo.getMinDealData().size() - 1);
        String drawn = drawnText(column);
        assertTrue(drawn, drawn.contains(String.format("|%02d:%02d|%s|%d|", newest[0] / 10000, newest[0] / 100 % 100, PriceFormatter.formatPriceString(newest[1], 2), newest[2])));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void titleAndBottomBarReadOnScreenInBothSkins() throws InterruptedException {
        // 行情 -> search -> 600900: the title's back, name, code, 融, refresh and search and the bottom bar's buttons on screen,
        // apart and readable on the page; the bar's 换肤 turns the page white and back, and they stay readable
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class,
                SearchStockTest.openRow(MarketTabTest.openMarketTab(), "600900", "长江电力")).setup().get();
        StockChartFragment fragment = screen.getChartFragment();
        await(() -> fragment.getStockChartContainer().getDataModel().getZxj() > 0);
        View window = screen.getWindow().getDecorView();
        StockBottomFastWidget bar = find(window, StockBottomFastWidget.class);
        for (int skin = 0; skin < 2; skin++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView[] texts = {findText(fragment.headerTitleView, "长江电力"), findText(fragment.headerTitleView, "SH600900"), findText(fragment.headerTitleView, "融"),
                    findText(bar, "加自选"), findText(bar, "交易"), findText(bar, "刷新"), findText(bar, "换肤"), findText(bar, "更多")};
            View[] title = {screen.findViewById(R.id.stockchart_back_img), texts[0], texts[1], texts[2],
                    screen.findViewById(R.id.stockchart_refresh_btn), screen.findViewById(R.id.stockchart_search_btn)};
            OnScreen.assertOnScreen(title);
            OnScreen.assertApart(title);
            OnScreen.assertOnScreen(java.util.Arrays.copyOfRange(texts, 3, 8));
            OnScreen.assertApart(java.util.Arrays.copyOfRange(texts, 3, 8));
            for (TextView text : texts) {
                assertReadable(text);
            }
            // the drawn parts: the selected tab, the detail line's values, the pre-open strip's text on its ground (light in WHITE)
            StockChartContainer chart = fragment.getStockChartContainer();
            StockTabView tabs = find(chart, StockTabView.class);
            assertReadable("分时", tabs.style.selectedColor, tabs);
            assertReadable("昨收 value", chart.getmDetailView().primaryTextColor, chart.getmDetailView());
            View strip = chart.getMinChartContainer().getPriceBeforeTradeView();
            int stripGround = org.robolectric.util.ReflectionHelpers.getField(strip, "backgroundColor2");
            assertReadable("pre-open", org.robolectric.util.ReflectionHelpers.getField(strip, "textColor"), stripGround);
            assertEquals(skin == 1, androidx.core.graphics.ColorUtils.calculateLuminance(stripGround) > 0.5);
            OnScreen.picture(bar, "chart-title-bar-" + skin);
            tapWhereShown(texts[6]);
        }
    }

    @Test
    public void chartOpenedInWhiteShowsItsTitleInWhite() throws InterruptedException {
        // 换肤 chose WHITE before: a chart opened then has its title in the white look from the start
        ThemeManager.getInstance().setLookFace(LookFace.WHITE);
        try {
            StockChartFragment fragment = open("SH600036").getChartFragment();
            await(() -> fragment.getStockChartContainer().getDataModel().getZxj() > 0);
            assertReadable(findText(fragment.headerTitleView, "SH600036"));
        } finally {
            ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        }
    }

    /** The text's colour, laid on the first opaque colour behind it, stands out from that colour (contrast 3:1 at least). */
    public static void assertReadable(TextView text) {
        assertReadable(text.getText(), text.getCurrentTextColor(), text);
    }

    /** A colour a view draws its text in, on the first opaque colour behind the view. */
    public static void assertReadable(CharSequence what, int color, View view) {
        View ground = view;
        while (!(ground.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) ground.getBackground()).getAlpha() == 255)) {
            ground = (View) ground.getParent();
        }
        assertReadable(what, color, ((android.graphics.drawable.ColorDrawable) ground.getBackground()).getColor());
    }

    private static void assertReadable(CharSequence what, int color, int back) {
        double contrast = androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(color, back), back);
        assertTrue(what + ": #" + Integer.toHexString(color) + " on #" + Integer.toHexString(back), contrast >= 3);
    }

    @Test
    public void indexesFromSearchOpenWithMinutesKLineAndDetailLine() throws InterruptedException {
        // 行情 -> search -> 深证成指, 上证指数, 恒生指数: the day's points, the price on the detail line, then the day bars
        for (String[] index : new String[][]{{"399001", "深证成指"}, {"000001", "上证指数"}, {"HSI", "恒生指数"}}) {
            StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class,
                    SearchStockTest.openRow(MarketTabTest.openMarketTab(), index[0], index[1])).setup().get();
            StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
            StockVo vo = chart.getDataModel();
            await(() -> vo.getMinLength() > 0 && vo.getZxj() > 0);
            String drawn = drawnText(chart.getmDetailView());
            assertTrue(index[1] + drawn, drawn.contains("|" + PriceFormat.formatPrice(vo.getZxj(), vo.getmDecimalLen()) + "|"));
            StockTabView tabs = find(chart, StockTabView.class);
            assertEquals("分时|K线|资讯|", drawnText(tabs));
            tap(tabs, tabs.tabItems[1]);
            await(() -> vo.getKData() != null && vo.getKData().length > 0);
        }
    }

    /** An index's volume pane in portrait: its title and, under it, the day's largest volume, both inside the pane. */
    @Test
    public void indexVolumePaneShowsItsLargestVolume() throws InterruptedException {
        StockChartContainer chart = open("SH000001").getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0);
        View pane = chart.getMinChartContainer().getTradeVolumnView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888));
        pane.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = shadowOf(canvas);
        assertTrue("texts drawn: " + drawn.getTextHistoryCount(), drawn.getTextHistoryCount() >= 2);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            org.robolectric.shadows.ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
            assertTrue(text.text + " at " + text.x, text.x >= 0 && text.x + text.paint.measureText(text.text.toString()) <= pane.getWidth());
        }
    }

    private static void tap(View view, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, StockTabView.TabItem item) {
        Rect r = StockTabView.TabItem.getBounds(item);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String checkedText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SettingRadioGroup.RadioButton && ((SettingRadioGroup.RadioButton) group.getChildAt(i)).isChecked()) {
                return ((SettingRadioGroup.RadioButton) group.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ParamItemView find(View view, Class<ParamItemView> type, int position) {
        if (type.isInstance(view) && ((ParamItemView) view).position == position) {
            return (ParamItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ParamItemView found = find(((ViewGroup) view).getChildAt(i), type, position);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static StockChartScreen open(String code) {
        return build(code).get();
    }

    private static org.robolectric.android.controller.ActivityController<StockChartScreen> build(String code) {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("", code, 1, false), null);
        return Robolectric.buildActivity(StockChartScreen.class, shadowOf(row).getNextStartedActivity()).setup();
    }

    /** The phone turned: the screen keeps its views (the manifest's configChanges) and lays them out anew. */
    private static void turn(org.robolectric.android.controller.ActivityController<StockChartScreen> controller, String qualifiers) {
        org.robolectric.RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String drawnText(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(1, view.getMeasuredHeight()));
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        return text.toString();
    }

    /** Idles the main looper until the stand-in servers' replies made the condition true. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void chartOpenedWhileTheQuoteServerIsGoneStaysOpen() throws Exception {
        StockChartScreen screen = open("SH600519");
        StockChartContainer chart = screen.getChartFragment().getStockChartContainer();
        await(() -> chart.getDataModel().getMinLength() > 0 && chart.getDataModel().getZxj() > 0);
        // the quote server no longer reached: the stock opened again asks it in vain
        String port = System.getProperty("dzh.quote.port");
        try (java.net.ServerSocket gone = new java.net.ServerSocket(0)) {
            System.setProperty("dzh.quote.port", String.valueOf(gone.getLocalPort()));
        }
        try {
            StockChartScreen again = open("SH600519");
            for (int step = 0; step < 20; step++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            }
            // the page stays, its chart without a price
            assertTrue(!again.isFinishing());
            assertEquals(0, again.getChartFragment().getStockChartContainer().getDataModel().getZxj());
        } finally {
            System.setProperty("dzh.quote.port", port);
        }
    }

}
