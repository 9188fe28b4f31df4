package app.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.dzh.dzh;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.option.StockOptionFragment;
import com.torvetor.market.wight.HKUSMinuteWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ThemeManager;
import app.config.AppDatabase2;
import app.ui.font.TypeFaceManager;

// The market tab as a user opens it from the bottom bar: the self-selected page, then the quote pages.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MarketTabTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /** The app's start with consent given, then the bar's market button. */
    public static MarketTabFragment openMarketTab() {
        return openMarketTab(MarketTabFragment.class);
    }

    static <T extends Fragment> T openMarketTab(Class<T> page) {
        AppDatabase2.getInstance().putInt("YSXY", 1);
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page.cast(screen.getMainTabPage().getCurrentFragment());
    }

    /** Runs the main looper (its clock too, so layout passes happen) until done or about twenty seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The texts of the shown TextViews under v, each followed by '|'. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void selfSelectedPageShowsTheStocksWithTheirQuotes() throws InterruptedException {
        SelfSelectedStockManager.getInstance().addSelfStock("SZ300750", "");
        MarketTabFragment tab = openMarketTab();
        assertTrue(tab.currentFragment instanceof StockOptionFragment);
        View page = tab.currentFragment.getView();
        await(() -> texts(page).contains("宁德时代"));
        String shown = texts(page);
        assertTrue(shown, shown.matches("(?s).*宁德时代\\|SZ300750\\|\\d+\\.\\d\\d\\|[+-]?\\d+\\.\\d\\d%\\|.*"));
        // the 自选|行情 tabs and the search button in a row over the page
        View[] top = {tab.tabIndicator.tabContainer.getChildAt(0), tab.tabIndicator.tabContainer.getChildAt(1), tab.searchIcon, tab.contentCard};
        OnScreen.assertOnScreen(top);
        OnScreen.assertApart(top);
        assertTrue(OnScreen.bounds(tab.searchIcon).bottom <= OnScreen.bounds(tab.contentCard).top);
        OnScreen.picture(page, "self");
    }

    /** The elder version's 行情 tab (StockListFragment) asks for the self-selected stocks' quotes as the standard page does. */
    @Test
    public void elderSelfListShowsTheStocksWithTheirQuotes() throws InterruptedException {
        SelfSelectedStockManager.getInstance().removeSelfStock("SZ002415"); // added again: no price yet
        SelfSelectedStockManager.getInstance().addSelfStock("SZ002415", "");
        TypeFaceManager.instance.setElder();
        try {
            View page = openMarketTab(Fragment.class).getView();
            await(() -> texts(page).matches("(?s).*海康威视\\|SZ002415\\|\\d+\\.\\d\\d\\|.*"));
            String shown = texts(page);
            assertTrue(shown, shown.matches("(?s).*海康威视\\|SZ002415\\|\\d+\\.\\d\\d\\|[+-]?\\d+\\.\\d\\d%\\|.*"));
        } finally {
            TypeFaceManager.instance.setNormal();
        }
    }

    @Test
    public void quotePageShowsIndicesAndHotPlates() throws InterruptedException {
        MarketTabFragment tab = openMarketTab();
        tab.tabIndicator.tabContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarketMainFragment main = (MarketMainFragment) tab.currentFragment;
        await(() -> main.getChildFragmentManager().findFragmentByTag("dzh:market:0") instanceof ComplexFragment
                && texts(main.getView()).contains("银行"));
        String shown = texts(main.getChildFragmentManager().findFragmentByTag("dzh:market:0").getView());
        // the index row: price, change (one sign), percent of each index; the hot plates with their change
        assertTrue(shown, shown.matches("(?s).*\\|\\d{4}\\.\\d\\d\\|[+-]?\\d+\\.\\d\\d\\|[+-]\\d+\\.\\d\\d%\\|.*") && !shown.contains("++"));
        assertTrue(shown, shown.matches("(?s).*热门板块\\|.*银行\\|.*[+-]\\d+\\.\\d\\d%\\|.*"));
        // 涨跌分布: the histogram and the 涨/平/跌 bar take room, each count under its caption
        ComplexFragment complex = (ComplexFragment) main.getChildFragmentManager().findFragmentByTag("dzh:market:0");
        com.torvetor.market.widget.HSJGraphLayout graph = (com.torvetor.market.widget.HSJGraphLayout) find(complex.getView(), com.torvetor.market.widget.HSJGraphLayout.class);
        await(() -> graph.szValue.getText().toString().matches("\\d+家"));
        complex.scrollView.scrollTo(0, graph.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        TextView[] counts = {graph.ztText, graph.ztValue, graph.szText, graph.szValue, graph.xdText, graph.xdValue, graph.dtText, graph.dtValue};
        OnScreen.assertOnScreen(graph.flowView, graph.statisticsView);
        OnScreen.assertOnScreen(counts);
        assertEquals("涨停|上涨|下跌|跌停", counts[0].getText() + "|" + counts[2].getText() + "|" + counts[4].getText() + "|" + counts[6].getText());
        for (int i = 0; i < counts.length; i += 2) {
            assertTrue(counts[i + 1].getText().toString().matches("\\d+家"));
            assertTrue(OnScreen.bounds(counts[i]).bottom <= OnScreen.bounds(counts[i + 1]).top && OnScreen.bounds(counts[i]).centerX() == OnScreen.bounds(counts[i + 1]).centerX());
        }
        // 热门板块: five tiles, each with its plate's name and change
        com.torvetor.market.widget.HSJPlateLayout plates = (com.torvetor.market.widget.HSJPlateLayout) find(complex.getView(), com.torvetor.market.widget.HSJPlateLayout.class);
        complex.scrollView.scrollTo(0, plates.getTop());
        shadowOf(Looper.getMainLooper()).idle();
        View[] tiles = {plates.plate1, plates.plate2, plates.plate3, plates.plate4, plates.plate5};
        TextView[][] tileTexts = {{plates.name1, plates.value1}, {plates.name2, plates.value2}, {plates.name3, plates.value3}, {plates.name4, plates.value4}, {plates.name5, plates.value5}};
        OnScreen.assertOnScreen(tiles);
        OnScreen.assertApart(tiles);
        for (int i = 0; i < tiles.length; i++) {
            OnScreen.assertOnScreen(tileTexts[i]);
            assertTrue(tiles[i] == tileTexts[i][0].getParent() && tiles[i] == tileTexts[i][1].getParent());
            assertTrue(tileTexts[i][1].getText().toString(), tileTexts[i][1].getText().toString().matches("[+-]?\\d+\\.\\d\\d%"));
        }
        OnScreen.picture(plates, "hsj-plates");
        complex.scrollView.scrollTo(0, 0);
        ViewPager pager = main.getView().findViewById(R.id.vp_market_main);
        assertEquals(8, pager.getAdapter().getCount());
        // the way back to 自选 over the page's tabs; the first index card: its name (from the quote), price and change
        OnScreen.assertOnScreen(tab.tabIndicator.tabContainer.getChildAt(0), main.getView().findViewById(R.id.market_tab));
        OnScreen.assertApart(tab.tabIndicator, main.getView().findViewById(R.id.market_tab));
        HKUSMinuteWidget card = (HKUSMinuteWidget) find(main.getChildFragmentManager().findFragmentByTag("dzh:market:0").getView(), HKUSMinuteWidget.class);
        await(() -> card.nameView.getText().toString().matches("[^-]+"));
        assertTrue(card.nameView.getText().toString(), card.nameView.getText().toString().matches("[^-]+"));
        OnScreen.assertOnScreen(card.nameView, card.priceView, card.changeView, card.percentView);
        OnScreen.assertApart(card.nameView, card.priceView, card.changeView, card.percentView);
        OnScreen.picture(card, "quote");
    }

    /** Taps the quote page's tab of the title (again if the menu from the server rebuilt the tabs) until its page shows the row. */
    public static Fragment openQuotePage(MarketTabFragment tab, String title, String row) throws InterruptedException {
        tab.tabIndicator.tabContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarketMainFragment main = (MarketMainFragment) tab.currentFragment;
        Fragment[] page = new Fragment[1];
        await(() -> {
            ViewGroup tabs = (ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.market_tab)).getChildAt(0);
            ViewPager pager = main.getView().findViewById(R.id.vp_market_main);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                    if (pager.getCurrentItem() != i) {
                        tabs.getChildAt(i).performClick();
                    }
                    page[0] = main.getChildFragmentManager().findFragmentByTag("dzh:market:" + i);
                    return page[0] != null && page[0].getView() != null && texts(page[0].getView()).contains(row);
                }
            }
            return false;
        });
        return page[0];
    }

    @Test
    public void indexPageListsIndicesAndItsMoreOpensTheWholeList() throws InterruptedException {
        MarketTabFragment tab = openMarketTab();
        Fragment page = openQuotePage(tab, "指数", "上证指数");
        String shown = texts(page.getView());
        assertTrue(shown, shown.matches("(?s).*A股指数\\|更多 >\\|.*000001\\|上证指数\\|\\d{4}\\.\\d\\d\\|[+-]?\\d+\\.\\d\\d%\\|.*"));
        View line = (View) findText(page.getView(), "上证指数").getParent();
        View[] cells = {line.findViewById(R.id.tv_code), line.findViewById(R.id.tv_name), line.findViewById(R.id.tv_val), line.findViewById(R.id.tv_zf)};
        OnScreen.assertOnScreen(cells);
        OnScreen.assertApart(cells);
        for (View cell : cells) { // one line
            assertTrue(Math.abs(OnScreen.bounds(cell).centerY() - OnScreen.bounds(cells[0]).centerY()) <= 2);
        }
        OnScreen.picture(line, "index");

        View title = findText(page.getView(), "A股指数");
        ((View) title.getParent()).performClick();
        Intent list = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MarketNewListActivity.class.getName(), list.getComponent().getClassName());
        MarketNewListActivity screen = Robolectric.buildActivity(MarketNewListActivity.class, list).setup().get();
        ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
        await(() -> !table.getDataModel().isEmpty());
        // the table of "沪深指数": the Shanghai and Shenzhen indices only
        StringBuilder names = new StringBuilder();
        for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
            names.append(row.texts[0]).append('|');
        }
        assertTrue(names.toString(), names.toString().contains("上证指数|") && names.toString().contains("深证成指|"));
        assertTrue(names.toString(), !names.toString().contains("北证50") && !names.toString().contains("平安银行"));
    }

    /** The ChiNext page's rise and fall rankings: ten rows each (code, name, price, change), the largest and the smallest change first. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void chiNextPageRanksChiNextStocks() throws InterruptedException {
        Fragment page = openQuotePage(openMarketTab(), "创业板", "%|跌幅榜|");
        String[] shown = new String[1];
        await(() -> rates(shown[0] = texts(page.getView()), "跌幅榜|更多 >|", "|5分钟涨幅榜|").size() == 10);
        assertTrue(shown[0], shown[0].startsWith("涨幅榜|更多 >|"));
        List<Double> rise = rates(shown[0], "涨幅榜|更多 >|", "|跌幅榜|"), fall = rates(shown[0], "跌幅榜|更多 >|", "|5分钟涨幅榜|");
        assertTrue(shown[0], rise.size() == 10 && fall.size() == 10);
        for (int i = 1; i < 10; i++) {
            assertTrue(shown[0], rise.get(i - 1) >= rise.get(i) && fall.get(i - 1) <= fall.get(i));
        }
    }

    /** The changes of the ranking rows shown between the two texts. */
    static List<Double> rates(String shown, String from, String to) {
        List<Double> rates = new java.util.ArrayList<>();
        int a = shown.indexOf(from), b = shown.indexOf(to, Math.max(0, a));
        java.util.regex.Matcher rows = java.util.regex.Pattern.compile("\\d{6}\\|[^|]+\\|\\d+\\.\\d\\d\\|([+-]?\\d+\\.\\d\\d)%\\|").matcher(a < 0 || b < 0 ? "" : shown.substring(a, b + 1));
        while (rows.find()) {
            rates.add(Double.parseDouble(rows.group(1)));
        }
        return rates;
    }

    @Test
    public void platePageListsConceptPlatesWithTheirLeadingStock() throws InterruptedException {
        Fragment page = openQuotePage(openMarketTab(), "板块", "互联网");
        String shown = texts(page.getView());
        // each plate: name, change, its leading stock and that stock's change; the largest change first
        java.util.regex.Matcher rows = java.util.regex.Pattern.compile("\\|(互联网|半导体|新能源)\\|([+-]?\\d+\\.\\d\\d)%\\|[^|\\d]+\\|-?\\d+\\.\\d\\d%").matcher(shown);
        assertTrue(shown, shown.startsWith("全部板块|") && shown.contains("涨幅榜|跌幅榜|资金|涨速||概念板块|") && rows.find());
        double first = Double.parseDouble(rows.group(2));
        assertTrue(shown, rows.find() && first >= Double.parseDouble(rows.group(2)));

        // the section's more opens all plates at the concept tab: the concept plates only
        View header = findText(page.getView(), "概念板块");
        while (header.findViewById(R.id.tv_more) == null) {
            header = (View) header.getParent();
        }
        header.findViewById(R.id.tv_more).performClick();
        Intent list = shadowOf(page.getActivity()).getNextStartedActivity();
        MarketNewListActivity screen = Robolectric.buildActivity(MarketNewListActivity.class, list).setup().get();
        ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
        await(() -> !table.getDataModel().isEmpty());
        StringBuilder names = new StringBuilder();
        for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
            names.append(row.texts[0]).append('|');
        }
        assertEquals(3, table.getDataModel().size());
        assertTrue(names.toString(), names.toString().matches("((互联网|半导体|新能源)\\|){3}"));
    }

    /** The Hong Kong and Stock Connect pages: the first list of each holds only Hong Kong stocks; 港股 heads it with the Hong Kong indices. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void hongKongAndStockConnectPagesListHongKongStocks() throws InterruptedException {
        String[][] pages = {{"港股", "香港主板"}, {"沪深港通", "沪港通"}};
        for (String[] p : pages) {
            Fragment page = openQuotePage(openMarketTab(), p[0], p[1] + "|更多 >|0");
            if (p[0].equals("港股")) {
                // the Hang Seng and H-share indices side by side: the price over the name and its change
                String indices = "(?s)(.*\\|)?\\d+\\.\\d\\d\\|恒生\\|[+-]?\\d+\\.\\d\\d%\\|\\d+\\.\\d\\d\\|国企\\|[+-]?\\d+\\.\\d\\d%\\|.*";
                await(() -> texts(page.getView()).matches(indices));
                assertTrue(texts(page.getView()), texts(page.getView()).matches(indices));
                View hsi = find(page.getView(), com.torvetor.market.widget.MarketHkIndexTopLayout.class).findViewById(R.id.ll_container);
                View[] cell = {hsi.findViewById(R.id.indexPrice), hsi.findViewById(R.id.market_label_title), hsi.findViewById(R.id.indexZf)};
                OnScreen.assertOnScreen(cell);
                OnScreen.assertApart(cell);
                assertEquals(OnScreen.bounds(cell[1]).top, OnScreen.bounds(cell[2]).top);
                OnScreen.picture(hsi, "hk-index");
            }
            String shown = texts(page.getView());
            String first = shown.substring(shown.indexOf(p[1] + "|更多 >|"));
            assertTrue(shown, first.matches("(?s)" + p[1] + "\\|更多 >\\|(\\d{5}\\|[^|]+\\|\\d+\\.\\d{3}\\|[+-]?\\d+\\.\\d\\d%\\|)+.*"));
            String list = first.split("\\|[^|]*\\|更多 >\\|")[0]; // up to the next section's title
            assertTrue(shown, !list.matches("(?s).*\\|\\d{6}\\|.*"));
        }
    }

    @Test
    @Config(qualifiers = "h4000dp")
    public void rankPageRanksStarMarketStocks() throws InterruptedException {
        Fragment page = openQuotePage(openMarketTab(), "排行", "688");
        String shown = texts(page.getView());
        // the STAR market's rise ranking, the largest change first
        java.util.regex.Matcher rows = java.util.regex.Pattern.compile("科\\|(688\\d{3})\\|[^|]+\\|\\d+\\.\\d\\d\\|([+-]?\\d+\\.\\d\\d)%\\|").matcher(shown);
        assertTrue(shown, shown.startsWith("涨幅榜|更多 >|") && rows.find());
        double first = Double.parseDouble(rows.group(2));
        assertTrue(shown, rows.find() && first >= Double.parseDouble(rows.group(2)));
        // 换手率: each stock's turnover with one "%"
        await(() -> texts(page.getView()).contains("|换手率|"));
        String turnover = texts(page.getView());
        assertTrue(turnover, turnover.matches("(?s).*\\|换手率\\|更多 >\\|科\\|688\\d{3}\\|[^|]+\\|\\d+\\.\\d\\d\\|\\d+\\.\\d\\d%\\|科\\|.*"));

        // its more opens the whole STAR list
        ((View) findText(page.getView(), "涨幅榜").getParent()).performClick();
        Intent list = shadowOf(page.getActivity()).getNextStartedActivity();
        MarketNewListActivity screen = Robolectric.buildActivity(MarketNewListActivity.class, list).setup().get();
        ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
        await(() -> !table.getDataModel().isEmpty());
        StringBuilder names = new StringBuilder();
        for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
            names.append(row.texts[0]).append('|');
        }
        assertEquals(2, table.getDataModel().size());
        assertTrue(names.toString(), names.toString().contains("中芯国际|") && names.toString().contains("金山办公|"));
    }

    /** JumpHandler's functions 70302 (上海债券) and 70303 (深证债券): the bonds of the type they name, here type 0 (国债), of their market only. */
    @Test
    public void bondListShowsTheBondsOfItsTypeAndMarket() throws InterruptedException {
        android.app.Activity main = openMarketTab().getActivity();
        // name and price of each treasury (no deal today: the previous close)
        Object[][] cases = {{70302, "22国债01|101.250|23国债05|100.860|"}, {70303, "19附息国债01|102.310|"}};
        for (Object[] c : cases) {
            assertTrue(app.jump.JumpHandler.Companion.dispatchFuncId(main, (Integer) c[0], "", null));
            Intent list = shadowOf(main).getNextStartedActivity();
            com.torvetor.market.MarketNewBondListActivity screen = Robolectric.buildActivity(com.torvetor.market.MarketNewBondListActivity.class, list).setup().get();
            ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
            await(() -> !table.getDataModel().isEmpty());
            StringBuilder rows = new StringBuilder();
            for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
                rows.append(row.values[0]).append('|').append(row.values[1]).append('|');
            }
            assertEquals("id " + c[0], c[1], rows.toString());
            screen.finish();
        }
    }

    /**
     * JumpHandler's lists of futures, third-board listings and ChiNext fund flow: each id's list holds only
     * instruments of its kind (70018 those listed in the last five trading days, 70019 those listed today).
     */
    @Test
    public void jumpListsShowInstrumentsOfTheirKind() throws InterruptedException {
        Object[][] cases = {{70015, "SCAU0001|SCCU0001|SCRB0001|"}, {70016, "SFIC0001|SFIF0001|SFIH0001|"},
                {70018, "SO873002|SO873003|SO873004|SO873005|"}, {70019, "SO873004|SO873005|"}, {70013, "SZ300014|SZ300015|SZ300033|SZ300059|SZ300122|SZ300124|SZ300274|SZ300308|SZ300413|SZ300498|SZ300750|SZ300760|"}};
        android.app.Activity main = openMarketTab().getActivity();
        for (Object[] c : cases) {
            assertTrue(app.jump.JumpHandler.Companion.dispatchFuncId(main, (Integer) c[0], "", null));
            Intent list = shadowOf(main).getNextStartedActivity();
            MarketNewListActivity screen = Robolectric.buildActivity(MarketNewListActivity.class, list).setup().get();
            ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
            String[] codes = new String[1];
            await(() -> {
                java.util.TreeSet<String> shown = new java.util.TreeSet<>();
                for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
                    shown.add(row.extras[0] + "|");
                }
                codes[0] = String.join("", shown);
                return codes[0].equals(c[1]);
            });
            assertEquals("id " + c[0], c[1], codes[0]);
            screen.finish();
        }
    }

    /**
     * The full list keeps its caller's order: the composite page's rankings (综合排行) open it at their tab, 跌幅榜
     * rising by change, 换手率 by turnover; JumpHandler's 70013 (创业板个股资金) by net inflow. Rows show volume and turnover.
     */
    @Test
    public void listsKeepTheOrderOfTheirCaller() throws InterruptedException {
        com.torvetor.market.widget.HSJComplexRankLayout rank = openComplexRank();
        android.app.Activity activity = (android.app.Activity) rank.getContext();
        Object[][] cases = {{"跌幅榜", 2, 1}, {"换手率", 8, -1}};
        for (Object[] c : cases) {
            findText(rank.indicator.gridView, (String) c[0]).performClick();
            shadowOf(activity).clearNextStartedActivities();
            rank.getBtn_check().performClick();
            ElderTableLayoutGroup table = openList(shadowOf(activity).getNextStartedActivity());
            double last = (Integer) c[2] * -1e9;
            for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
                double v = Double.parseDouble(row.texts[(Integer) c[1]].replace("%", ""));
                // the server sorts by the exact figure, the rows show it rounded to 0.01
                assertTrue(c[0] + ": " + row.texts[(Integer) c[1]] + " after " + last, (v - last) * (Integer) c[2] > -0.0101);
                last = v;
            }
        }
        assertTrue(app.jump.JumpHandler.Companion.dispatchFuncId(activity, 70013, "", null));
        ElderTableLayoutGroup table = openList(shadowOf(activity).getNextStartedActivity());
        for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
            assertTrue(row.texts[4] + " " + row.texts[8], !row.texts[4].matches("[0.-]*") && !row.texts[8].matches("[0.%-]*"));
        }
        // Both move each second: a list reply between two equal answers of the server's net inflows (3402, mask
        // bit 12) shows the stocks in that order.
        View refresh = ((android.app.Activity) table.getContext()).findViewById(R.id.topbar_right_button_id2);
        String[] s = new String[3]; // inflow order, rows after a refresh, inflow order again
        Object[] first = new Object[1];
        await(() -> {
            List<ElderTableLayoutGroup.RowData> rows = table.getDataModel();
            if (first[0] == null) {
                first[0] = "";
                requestInflowOrder(rows, s, 0);
            } else if (first[0] == "" && s[0] != null) {
                first[0] = rows.get(0);
                refresh.performClick();
            } else if (first[0] != "" && first[0] != rows.get(0) && s[1] == null) {
                s[1] = codes(rows);
                requestInflowOrder(rows, s, 2);
            } else if (s[2] != null) {
                if (s[0].equals(s[2])) {
                    return true;
                }
                java.util.Arrays.fill(s, null);
                first[0] = null;
            }
            return false;
        });
        assertTrue(java.util.Arrays.toString(s), s[2] != null);
        assertEquals(s[0], s[1]);
    }

    /** The rows' codes in the order shown, each followed by '|'. */
    static String codes(List<ElderTableLayoutGroup.RowData> rows) {
        StringBuilder b = new StringBuilder();
        for (ElderTableLayoutGroup.RowData r : rows) {
            b.append(r.extras[0]).append('|');
        }
        return b.toString();
    }

    /** The first view of the type under v, or null. */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ElderTableLayoutGroup openList(Intent list) throws InterruptedException {
        MarketNewListActivity screen = Robolectric.buildActivity(MarketNewListActivity.class, list).setup().get();
        ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
        await(() -> table.getDataModel().size() > 1);
        return table;
    }

    /** Asks the quote server for the rows' day inflow and outflow (3402, mask bit 12); sets into[at] to their codes by net inflow, largest first. */
    static void requestInflowOrder(List<ElderTableLayoutGroup.RowData> rows, String[] into, int at) {
        String[] codes = codes(rows).split("\\|");
        com.android.dazhihui.ui.delegate.model.RequestPacket packet = new com.android.dazhihui.ui.delegate.model.RequestPacket(3402);
        packet.writeShort(25);
        packet.writeLong(1L << 12);
        packet.writeStringArray(codes);
        com.android.dazhihui.network.packet.NioRequest request = new com.android.dazhihui.network.packet.NioRequest(packet);
        request.setCallback(new app.core.base.net.packet.ResponseListener() {
            @Override
            public void handleResponse(app.net.packet.NetRequest2 r, app.net.packet.NetResponse response) {
                app.net.packet.PacketReader reader = new app.net.packet.PacketReader(((app.net.packet.ResponsePacket) response).getResponseData().data);
                int listType = reader.readShort();
                long property = reader.readLong();
                reader.readShort();
                java.util.TreeMap<Long, String> byNet = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
                for (int i = reader.readShort(); i > 0; i--) {
                    com.android.dazhihui.ui.model.stock.Stock3402Vo vo = new com.android.dazhihui.ui.model.stock.Stock3402Vo();
                    vo.decode(reader, listType, property);
                    byNet.put((long) vo.drzjlr - vo.drzjlc, vo.code + "|");
                }
                into[at] = String.join("", byNet.values());
            }
        });
        com.android.dazhihui.network.NetworkManager.getInstance().sendRequest(request);
    }

    /** The Stock Connect page's more opens the connect screen at that list: the southbound (Hong Kong) stocks. */
    @Test
    public void stockConnectMoreOpensTheConnectScreenAtItsList() throws InterruptedException {
        Fragment page = openQuotePage(openMarketTab(), "沪深港通", "沪港通|更多 >|0");
        ((View) findText(page.getView(), "沪港通").getParent()).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(207, next.getIntExtra("type", 0));
        com.torvetor.market.MarketNewGGTScreen screen = Robolectric.buildActivity(com.torvetor.market.MarketNewGGTScreen.class, next).setup().get();
        ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
        await(() -> !table.getDataModel().isEmpty());
        StringBuilder names = new StringBuilder();
        for (ElderTableLayoutGroup.RowData row : table.getDataModel()) {
            names.append(row.texts[0]).append('|');
        }
        assertTrue(names.toString(), names.toString().contains("腾讯控股|") && names.toString().contains("汇丰控股|"));
        assertTrue(names.toString(), !names.toString().contains("浦发银行") && table.getDataModel().size() == 9);
    }

    /**
     * The 新三板 page (market menu id 22): its rankings of the tab's companies, the rise ranking the largest change first;
     * 挂牌公司 holds both tiers (no delisted or preferred shares), 做市交易 the market-made companies, 创新层 the
     * innovation tier only.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void thirdBoardPageRanksTheCompaniesOfItsTab() throws InterruptedException {
        Fragment page = openQuotePage(openMarketTab(), "新三板", "|跌幅榜|");
        String[][] tabs = {{"挂牌公司", "华图教育|星源电气|瑞丰新材|恒美光电|中科智联|安泰新材|恒信电子|流光科技|连城数码|北辰碳材|方盛智控|大川电气|同泰信息|许昌智能|中设咨询"},
                {"做市交易", "安泰新材|流光科技|北辰碳材|同泰信息|许昌智能|中设咨询"}, {"创新层", "安泰新材|恒信电子|流光科技|连城数码|北辰碳材|方盛智控"}};
        java.util.regex.Pattern row = java.util.regex.Pattern.compile("\\|(\\d{6})\\|([^|]+)\\|\\d+\\.\\d\\d\\|([+-]?\\d+\\.\\d\\d)%");
        for (String[] tab : tabs) {
            if (!tab[0].equals("挂牌公司")) {
                findText(page.getView(), tab[0]).performClick();
            }
            String[] rise = new String[1];
            await(() -> {
                String shown = texts(page.getView());
                rise[0] = shown.substring(shown.indexOf("涨幅榜|更多 >"), Math.max(0, shown.indexOf("|跌幅榜|")));
                java.util.regex.Matcher m = row.matcher(rise[0]);
                for (int n = 0; n < 5; n++) {
                    if (!m.find() || !m.group(2).matches(tab[1])) {
                        return false;
                    }
                }
                return !m.find();
            });
            java.util.regex.Matcher m = row.matcher(rise[0]);
            double last = 1e9;
            for (int n = 0; n < 5; n++) {
                assertTrue(tab[0] + ": " + rise[0], m.find() && m.group(2).matches(tab[1]) && Double.parseDouble(m.group(3)) <= last + 0.0001);
                last = Double.parseDouble(m.group(3));
            }
        }
        // the ranking's more opens the whole tab's list
        ((View) findText(page.getView(), "涨幅榜").getParent()).performClick();
        ElderTableLayoutGroup table = openList(shadowOf(page.getActivity()).getNextStartedActivity());
        await(() -> table.getDataModel().size() == 6);
        assertEquals("SO830809|SO832145|SO834021|SO835368|SO836077|SO838163|", String.join("|", new java.util.TreeSet<>(java.util.Arrays.asList(codes(table.getDataModel()).split("\\|")))) + "|");
    }

    /** The market menu server unreachable: the quote page shows its own four tabs; 北交所 lists the Beijing stocks. */
    @Test
    public void quotePageWithoutItsMenuFallsBackToItsOwnTabs() throws Exception {
        java.lang.reflect.Field menus = com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager.class.getDeclaredField("s_Instance");
        menus.setAccessible(true);
        menus.set(null, null); // the menu an earlier test loaded, and kept
        com.android.dazhihui.DzhApplication.getApplicationInstance().getDataHelper().put("MarketMenu", null);
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("dzh.http.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            MarketTabFragment tab = openMarketTab();
            Fragment page = openQuotePage(tab, "北交所", "");
            View tabs = ((ViewGroup) tab.currentFragment.getView().findViewById(R.id.market_tab)).getChildAt(0);
            assertEquals("沪深|北交所|板块|指数|", texts(tabs));
            ElderTableLayoutGroup table = (ElderTableLayoutGroup) find(page.getView(), ElderTableLayoutGroup.class);
            await(() -> !table.getDataModel().isEmpty());
            assertEquals("BJ430047|BJ830799|BJ832566|BJ835185|", String.join("|", new java.util.TreeSet<>(java.util.Arrays.asList(codes(table.getDataModel()).split("\\|")))) + "|");
        } finally {
            menus.set(null, null);
        }
    }

    /** The Hong Kong page's section 更多 (香港主板) opens that section's whole list: the main board's stocks. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void hongKongSectionMoreOpensItsList() throws InterruptedException {
        Fragment page = openQuotePage(openMarketTab(), "港股", "香港主板|更多 >|0");
        ((View) findText(page.getView(), "香港主板").getParent()).performClick();
        ElderTableLayoutGroup table = openList(shadowOf(page.getActivity()).getNextStartedActivity());
        await(() -> table.getDataModel().size() == 9);
        assertTrue(codes(table.getDataModel()), codes(table.getDataModel()).matches("(HK(?!08)\\d{5}\\|){9}") && codes(table.getDataModel()).contains("HK00700|"));
    }

    /**
     * The 沪深 page's 综合排行 shows its ten rows; its button opens the full list, where a header tap sorts by that column
     * (a second tap flips the order) and a title tab (深证A股) switches the list to its market.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void complexRankOpensTheFullListThatSortsByHeaderAndSwitchesByTitle() throws InterruptedException {
        // started in the white skin: the rows in the white look; the drawer's 换肤: the black look at once; each readable
        ThemeManager.getInstance().setLookFace(LookFace.WHITE);
        com.torvetor.market.widget.HSJComplexRankLayout rank;
        try {
            rank = openComplexRank();
            MainScreen screen = (MainScreen) rank.getContext();
            MarketTabFragment tab = (MarketTabFragment) screen.getMainTabPage().getCurrentFragment();
            BaseMarketFragment index = null;
            for (LookFace face : new LookFace[]{LookFace.WHITE, LookFace.BLACK}) {
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(face, rank.rankAdapter.theme);
                // the 热门板块 band (its title, 热门行业 ... tabs) takes the skin too
                com.torvetor.market.widget.HSJPlateLayout plates = (com.torvetor.market.widget.HSJPlateLayout) find((View) rank.getParent(), com.torvetor.market.widget.HSJPlateLayout.class);
                assertEquals(face, plates.indicator.lookFace);
                assertEquals(face == LookFace.WHITE, androidx.core.graphics.ColorUtils.calculateLuminance(((android.graphics.drawable.ColorDrawable) plates.indicator.bgLayout.getBackground()).getColor()) > 0.5);
                com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable(plates.titleView);
                com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable((TextView) plates.indicator.recyclerView.getChildAt(1).findViewById(R.id.btn_child));
                for (int id : new int[]{R.id.stock_name, R.id.tv_code, R.id.stock_zx, R.id.stock_zf, R.id.stock_hy}) {
                    com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable((TextView) rank.listView.getChildAt(0).findViewById(id));
                }
                com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable(rank.getBtn_check());
                // the strip's tabs after 沪深 (板块, 指数 ...) in the look's colour, readable on its ground
                ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.market_tab)).getChildAt(0);
                for (int i = 1; i < strip.getChildCount(); i++) {
                    assertEquals(face == LookFace.WHITE ? 0xFF333333 : 0xFFCCCCCC, ((TextView) strip.getChildAt(i)).getCurrentTextColor());
                    com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable((TextView) strip.getChildAt(i));
                }
                OnScreen.picture(rank, "hsj-rank-" + face);
                plates.requestRectangleOnScreen(new android.graphics.Rect(0, 0, plates.getWidth(), plates.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
                OnScreen.picture(plates, "hsj-plates-" + face);
                if (face == LookFace.WHITE) {
                    index = (BaseMarketFragment) openQuotePage(tab, "指数", "上证指数"); // built in the white skin
                    openQuotePage(tab, "沪深", "");
                    ((androidx.drawerlayout.widget.DrawerLayout) screen.findViewById(R.id.main_drawer)).openDrawer(androidx.core.view.GravityCompat.START, false);
                    android.widget.ListView menu = screen.findViewById(R.id.listview_func);
                    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                        View row = menu.getAdapter().getView(i, null, menu);
                        if ("换肤".contentEquals(((TextView) row.findViewById(R.id.tv)).getText())) {
                            menu.performItemClick(row, i, i);
                        }
                    }
                    ((androidx.drawerlayout.widget.DrawerLayout) screen.findViewById(R.id.main_drawer)).closeDrawer(androidx.core.view.GravityCompat.START, false);
                } else { // the 指数 page's rows in the black look
                    assertEquals(LookFace.BLACK, index.adapters[0].theme);
                    openQuotePage(tab, "指数", "上证指数"); // left by the pager at 换肤, shown again in the new look
                    shadowOf(Looper.getMainLooper()).idle();
                    com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable((TextView) findText(index.getView(), "上证指数"));
                    openQuotePage(tab, "沪深", "");
                }
            }
        } finally {
            ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        }
        assertEquals(10, rank.listView.getAdapter().getCount());

        rank.getBtn_check().performClick();
        ElderTableLayoutGroup table = openList(shadowOf((android.app.Activity) rank.getContext()).getNextStartedActivity());
        for (int order : new int[]{1, -1}) { // 涨幅% tapped: the smallest change first; tapped again: the largest
            tapHeader(table, "涨幅%");
            await(() -> sortedBy(table, 2, order));
            assertTrue(codes(table.getDataModel()), sortedBy(table, 2, order));
        }
        findText(((android.app.Activity) table.getContext()).getWindow().getDecorView(), "深证A股").performClick();
        await(() -> codes(table.getDataModel()).matches("(SZ\\d{6}\\|)+"));
        assertTrue(codes(table.getDataModel()), codes(table.getDataModel()).matches("(SZ\\d{6}\\|)+"));
    }

    /** 行情 -> 沪深: its 综合排行 block once it shows its rows. */
    static com.torvetor.market.widget.HSJComplexRankLayout openComplexRank() throws InterruptedException {
        MarketTabFragment tab = openMarketTab();
        tab.tabIndicator.tabContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarketMainFragment main = (MarketMainFragment) tab.currentFragment;
        com.torvetor.market.widget.HSJComplexRankLayout[] rank = new com.torvetor.market.widget.HSJComplexRankLayout[1];
        await(() -> main.getChildFragmentManager().findFragmentByTag("dzh:market:0") instanceof ComplexFragment
                && (rank[0] = (com.torvetor.market.widget.HSJComplexRankLayout) find(main.getChildFragmentManager().findFragmentByTag("dzh:market:0").getView(),
                com.torvetor.market.widget.HSJComplexRankLayout.class)) != null && rank[0].listView.getAdapter().getCount() > 0);
        return rank[0];
    }

    /**
     * 综合排行's tabs, its column header (over the rows' columns) and 查看 take room on the page; on each tab every row
     * names its stock's plate under 行业. Its 触及涨停 lists the
     * A-shares whose price touched the limit up today: none in the stand-in's walk (the block's empty view), then 浦发银行
     * once its high reaches the limit; 查看 opens the full list with that row.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void complexRankLimitUpTabListsOnlyTheStocksAtTheirLimit() throws Exception {
        com.torvetor.market.widget.HSJComplexRankLayout rank = openComplexRank();
        android.widget.GridView tabs = rank.indicator.gridView;
        assertEquals(8, tabs.getChildCount());
        for (View v : new View[]{tabs.getChildAt(0), tabs.getChildAt(7), rank.getBtn_check()}) {
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        }
        // its header names the rows' columns, each label over its column: name (and code), price, change, industry
        assertEquals("名称|最新|涨幅|行业|", texts(rank.indicator.titleLayout));
        int[][] columns = {{R.id.name_tv, R.id.stock_name}, {R.id.zx_tv, R.id.stock_zx}, {R.id.zf_tv, R.id.stock_zf}, {R.id.hy_tv, R.id.stock_hy}};
        for (int[] c : columns) {
            int[] label = new int[2], cell = new int[2];
            rank.indicator.findViewById(c[0]).getLocationOnScreen(label);
            rank.listView.getChildAt(0).findViewById(c[1]).getLocationOnScreen(cell);
            assertTrue(java.util.Arrays.toString(label) + java.util.Arrays.toString(cell), label[0] == cell[0] && label[1] < cell[1]);
        }
        Object market = field(field(field(servers, "servers"), "quote"), "market"); // the stand-in's own market
        java.util.Map<?, ?> stocks = (java.util.Map<?, ?>) field(market, "byCode");
        for (int t = 0; t < 7; t++) { // each tab's rows name their industry
            int tab = t;
            findText(tabs, rank.tabNames[tab]).performClick();
            await(() -> industriesShown(rank, stocks, tab));
            assertTrue(rank.tabNames[tab] + ": " + texts(rank.listView), industriesShown(rank, stocks, tab));
        }
        findText(tabs, "触及涨停").performClick();
        await(() -> rank.rankList.isEmpty() && rank.emptyView.isShown());
        assertTrue(texts(rank.listView), rank.rankList.isEmpty() && rank.emptyView.isShown());

        synchronized (market) { // 浦发银行 touches its limit
            Object stock = stocks.get("SH600000");
            java.lang.reflect.Method limit = stock.getClass().getDeclaredMethod("upLimit");
            limit.setAccessible(true);
            java.lang.reflect.Field high = stock.getClass().getDeclaredField("high");
            high.setAccessible(true);
            high.set(stock, limit.invoke(stock));
        }
        await(() -> texts(rank.listView).contains("浦发银行"));
        assertEquals(List.of("浦发银行"), rank.rankList.stream().map(r -> r.getStockName()).collect(java.util.stream.Collectors.toList()));
        await(() -> industriesShown(rank, stocks, 7));
        assertTrue(texts(rank.listView), texts(rank.listView).contains("|银行|") && industriesShown(rank, stocks, 7));
        rank.getBtn_check().performClick();
        MarketNewListActivity screen = Robolectric.buildActivity(MarketNewListActivity.class, shadowOf((android.app.Activity) rank.getContext()).getNextStartedActivity()).setup().get();
        ElderTableLayoutGroup table = screen.findViewById(R.id.table_tableLayout);
        await(() -> !table.getDataModel().isEmpty());
        assertEquals("SH600000|", codes(table.getDataModel()));
    }

    /** The tab's rows, each showing under 行业 its stock's plate in the stand-in's market (its first). */
    static boolean industriesShown(com.torvetor.market.widget.HSJComplexRankLayout rank, java.util.Map<?, ?> stocks, int tab) {
        try {
            for (int i = 0; i < rank.rankList.size(); i++) {
                Object plate = ((List<?>) field(stocks.get(rank.rankList.get(i).getCode()), "plates")).get(0);
                TextView cell = rank.listView.getChildAt(i).findViewById(R.id.stock_hy);
                if (rank.rankList.get(i).labelType != tab || !cell.isShown() || !cell.getText().toString().equals(field(plate, "name"))) {
                    return false;
                }
            }
            return !rank.rankList.isEmpty() && rank.listView.getChildCount() == rank.rankList.size();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /** An object's own field, read by reflection (the stand-in's market). */
    static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** More than one row, in the order (1 rising, -1 falling) of the column's figures. */
    static boolean sortedBy(ElderTableLayoutGroup table, int column, int order) {
        List<ElderTableLayoutGroup.RowData> rows = table.getDataModel();
        for (int i = 1; i < rows.size(); i++) {
            double a = Double.parseDouble(rows.get(i - 1).texts[column].replace("%", "")), b = Double.parseDouble(rows.get(i).texts[column].replace("%", ""));
            if ((b - a) * order < 0) {
                return false;
            }
        }
        return rows.size() > 1;
    }

    /** Taps the table's header on the column's title, where the table draws it. */
    static void tapHeader(ElderTableLayoutGroup table, String title) {
        View view = table.table;
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = shadowOf(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).text.toString().equals(title)) {
                float x = drawn.getDrawnTextEvent(i).x;
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, 5, 0));
                return;
            }
        }
        throw new AssertionError(title);
    }

    /** The Hong Kong page's index widget 更多 opens the connect screen with its AH股 tab: the A/H pairs, A's code and both prices. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void hongKongIndexMoreOpensTheAhPairs() throws InterruptedException {
        Fragment page = openQuotePage(openMarketTab(), "港股", "香港主板|更多 >|0");
        find(page.getView(), com.torvetor.market.widget.MarketHkIndexTopLayout.class).findViewById(R.id.selfstock_menu_more).performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        android.app.Activity screen = Robolectric.buildActivity(com.torvetor.market.MarketNewGGTScreen.class, next).setup().get();
        findText(screen.getWindow().getDecorView(), "AH股").performClick();
        String pairs = "(?s).*AH股\\|更多 >\\|(\\d{6}\\|\\S+\\|\\d+\\.\\d\\d\\|\\d+\\.\\d{3}\\|){3}";
        await(() -> texts(screen.getWindow().getDecorView()).matches(pairs));
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.matches(pairs) && shown.contains("|002594|比亚迪|") && shown.contains("|600030|中信证券|"));
    }

    /** JumpHandler's function 70301 (可转债): its tabs list the convertible bonds and the stocks they convert into. */
    @Test
    public void convertibleScreenListsTheBondsAndTheirStocks() throws InterruptedException {
        android.app.Activity main = openMarketTab().getActivity();
        assertTrue(app.jump.JumpHandler.Companion.dispatchFuncId(main, 70301, "", null));
        Intent next = shadowOf(main).getNextStartedActivity();
        android.app.Activity screen = Robolectric.buildActivity(com.torvetor.market.MarketNewKeZhuanZhaiScreen.class, next).setup().get();
        String[][] tabs = {{"可转债", "宁德转债|浦发转债|"}, {"转债正股", "宁德时代|浦发银行|"}};
        for (String[] tab : tabs) {
            findText(screen.getWindow().getDecorView(), tab[0]).performClick();
            String[] names = new String[1];
            await(() -> {
                names[0] = shownTableNames(screen.getWindow().getDecorView());
                return names[0] != null && names[0].equals(tab[1]);
            });
            assertEquals(tab[0], tab[1], names[0]);
        }
    }

    /** The names of the shown table's rows, sorted, each followed by '|'; null without a shown table. */
    static String shownTableNames(View v) {
        if (v instanceof ElderTableLayoutGroup && v.isShown()) {
            java.util.TreeSet<String> names = new java.util.TreeSet<>();
            for (ElderTableLayoutGroup.RowData row : ((ElderTableLayoutGroup) v).getDataModel()) {
                names.add(row.texts[0]);
            }
            return names.isEmpty() ? null : String.join("|", names) + "|";
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String found = shownTableNames(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** JumpHandler's function 70007 (板块异动): the day's plate moves, each with its time, plate, kind, move and members. */
    @Test
    public void plateChangesListTheDaysPlateMoves() throws InterruptedException {
        android.app.Activity main = openMarketTab().getActivity();
        assertTrue(app.jump.JumpHandler.Companion.dispatchFuncId(main, 70007, "", null));
        Intent next = shadowOf(main).getNextStartedActivity();
        com.android.dazhihui.ui.screen.stock.PlateAbnormalChangeActivity screen =
                Robolectric.buildActivity(com.android.dazhihui.ui.screen.stock.PlateAbnormalChangeActivity.class, next).setup().get();
        com.android.dazhihui.ui.widget.stockchart.PlateAbnormalChangeView view = (com.android.dazhihui.ui.widget.stockchart.PlateAbnormalChangeView) screen.headerView;
        await(() -> !view.itemViews.isEmpty());
        StringBuilder rows = new StringBuilder();
        for (com.android.dazhihui.ui.widget.stockchart.PlateAbnormalChangeView.ChangeItemHolder row : view.itemViews) {
            rows.append(row.timeText.getText()).append(' ').append(row.nameText.getText()).append(' ').append(row.stockViews[0].getText()).append('|');
        }
        // e.g. "10:12 银行快速拉升+0.31% 浦发银行+0.42%|": one row per plate of Market
        assertTrue(rows.toString(), rows.toString().matches("(\\d\\d:\\d\\d \\S+快速(拉升\\+|下跌-)\\d+\\.\\d\\d% \\S+[+-]?\\d+\\.\\d\\d%\\|)+"));
        assertTrue(rows.toString(), rows.toString().contains(" 银行快速"));
    }

    /** The quote page dropped when the pages are built again in the elder mode no longer listens for the market menu. */
    @Test
    public void quotePageDroppedByTheElderModeNoLongerListensForTheMenu() throws Exception {
        MarketTabFragment tab = openMarketTab();
        tab.tabIndicator.tabContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarketMainFragment main = (MarketMainFragment) tab.currentFragment;
        java.lang.reflect.Field listeners = com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager.class.getDeclaredField("mOnMenuConfigChangeListeners");
        listeners.setAccessible(true);
        assertTrue(((List<?>) listeners.get(com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager.getInstance())).contains(main));
        TypeFaceManager.instance.setElder(); // as the settings' 老年版 does: every tab page is built again
        try {
            await(() -> main.getView() == null);
            assertTrue(main.getView() == null);
            assertTrue(!((List<?>) listeners.get(com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager.getInstance())).contains(main));
        } finally {
            TypeFaceManager.instance.setNormal();
        }
    }
}
