package com.torvetor.trade.entrust.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.delegate.screen.trade.ShareholderInfo;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import app.ThemeManager;
import app.trade.table.base.StockPage;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.torvetor.trade.entrust.query.blocktrade.BlockTradeHistoryActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeMenu;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeTableFragment;
import com.torvetor.trade.entrust.common.TradeCommonStock;
import com.torvetor.trade.entrust.base.MenuQueryFragment;
import com.torvetor.trade.entrust.base.NestedPositionFragment;
import com.torvetor.trade.entrust.base.OperatePositionFragment;
import trade.entrust.order.TradeOrderFragment;
import com.torvetor.trade.entrust.dialog.ShortcutDialogFragment;
import com.torvetor.trade.entrust.dialog.TradeBaseDialog;
import com.torvetor.trade.entrust.query.base.PositionBaseFragment;
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity;
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.click.ClickGuard;
import app.core.base.net.packet.ResponseListener;
import app.entrust.query.fragment.ArgumentQueryFragment;
import app.trade.cancel.NormalFragment;
import app.trade.delegate.main.DelegateMainFragment;
import app.ui.font.TypeFaceManager;
import app.entrust.query.fragment.CancelOrderFragment;
import app.config.AppConstants;
import app.trade.TradeHelper;
import stubs.servers.StubServers;
import torvetor.baseui.wheelpick.WheelPicker;

// The trade screen's query tabs (cancel, positions, today's queries) for account 10000001, which holds
// SH600000 and SZ000001 and has one open buy order of SH600036.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class TradeQueryTest {
    private StubServers servers;

    @Before
    public void startServersAndLogIn() throws Exception {
        servers = StubServers.start(0, 0, 0);
        com.blankj.utilcode.util.Utils.init(DzhApplication.getApplicationInstance()); // this test's display (BuySellTest)
        DzhApplication.getApplicationInstance().initAppComponents(); // as the start does (skins, the router the quote requests use)
        logIn("10000001", "111111", false);
    }

    /** Signs in as the login screens do (margin: the credit account), over MainScreen. */
    public static void logIn(String account, String password, boolean margin) throws Exception {
        AppConstants.accountRows = AppConstants.tradeAccounts = null; // only this login's accounts, none of an earlier test's
        Robolectric.buildActivity(MainScreen.class).setup();
        TradeLogin.login(account, password, margin ? 1 : 0);
    }

    @After
    public void stopServers() throws IOException {
        TradeHelper.clearSession();
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        com.android.dazhihui.network.NetworkManager.getInstance().cancelAll(); // no late reply reaches the next test
        servers.close();
        ThemeManager.getInstance().setLookFace(LookFace.BLACK); // the first look for the next test
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    @Config(qualifiers = "w720dp-h360dp-xhdpi") // landscape: the confirmation's rows scroll above its buttons
    public void cancelTabListsTheOpenOrder() throws Exception {
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent().putExtra("type", 2)).setup().get();
        CancelOrderFragment cancel = (CancelOrderFragment) screen.getCurrentFragment();
        await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("招商银行\u0002600036", cancel.getTableLayoutGroup().getDataModel().get(0).texts[0]);
        assertEquals("买入\u0002已报", cancel.getTableLayoutGroup().getDataModel().get(0).texts[3]); // 方向 by name (1026 "0")
        OnScreen.picture(cancel.getView(), "cancel-list");
        OnScreen.assertOnScreen(cancel.getTableLayoutGroup());
        OnScreen.assertApart(screen.findViewById(R.id.topBar), screen.findViewById(R.id.tab), cancel.getTableLayoutGroup());
        // the title bar's style button shows the order as a card (name, code, 买 tag, the columns in two halves), then the table again
        for (int i = 0; i < 2; i++) {
            tap();
            screen.findViewById(R.id.topbar_right_button_id2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 0) {
                View card = cancel.getCardRecycler().getChildAt(0);
                OnScreen.picture(card, "cancel-card");
                assertEquals("买", ((TextView) card.findViewById(R.id.stock_state)).getText().toString());
                OnScreen.assertOnScreen(card.findViewById(R.id.stock_name), card.findViewById(R.id.stock_code), card.findViewById(R.id.stock_state), card.findViewById(R.id.left), card.findViewById(R.id.right));
                OnScreen.assertApart(card.findViewById(R.id.stock_name), card.findViewById(R.id.stock_code), card.findViewById(R.id.stock_state), card.findViewById(R.id.left), card.findViewById(R.id.right));
            }
        }

        tap();
        cancel.onRowClick((TradeTableLayoutGroup.RowItem) cancel.getTableLayoutGroup().getDataModel().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认撤单吗？", dialog(screen).binding.title.getText().toString());
        trade.entrust.order.BuySellTest.assertDialogOnScreen(dialog(screen).getView(), "cancel-confirm");
        click(dialog(screen), "确认");
        await(() -> dialog(screen) != null && "撤单已提交".contentEquals(dialog(screen).binding.message.getText()));
        click(dialog(screen), "确定");
        await(() -> cancel.getTableLayoutGroup().getDataModel().isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void positionsTabShowsHoldingsAndFunds() throws Exception {
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent().putExtra("type", 3)).setup().get();
        NestedPositionFragment nested = (NestedPositionFragment) screen.getCurrentFragment();
        PositionBaseFragment<?> positions = nested.getChildFragment();
        await(() -> positions.getTableLayoutGroup().getDataModel().size() == 2);
        String[] first = positions.getTableLayoutGroup().getDataModel().get(0).cells;
        assertTrue(first[0].startsWith("浦发银行\u0002"));
        assertEquals("10000\u000210000", first[2]);
        // market value = quantity x the price shown
        double price = Double.parseDouble(first[3].split("\u0002")[1]);
        assertEquals(10000 * price, Double.parseDouble(first[0].split("\u0002")[1]), 0.001);
        assertTrue(positions.getTableLayoutGroup().getDataModel().get(1).cells[0].startsWith("平安银行\u0002"));
        // the table's header (its 分时/列表 switch) over the table
        OnScreen.picture(positions.getView(), "positions-tab");
        OnScreen.assertOnScreen(positions.binding2.change, positions.binding2.changeIcon);
        // a drag up scrolls the funds away: the table, as tall as the page, fills it under the tabs
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 900}, {android.view.MotionEvent.ACTION_MOVE, 700}, {android.view.MotionEvent.ACTION_MOVE, 100}, {android.view.MotionEvent.ACTION_UP, 100}}) {
            nested.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 360, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(positions.getView(), "positions-tab-dragged");
        OnScreen.assertOnScreen(positions.binding2.change, positions.binding2.changeIcon, positions.getTableLayoutGroup());
        OnScreen.assertApart(screen.findViewById(R.id.tab), positions.binding2.change, positions.getTableLayoutGroup());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void queryTabShowsTodaysDealsAndOrders() throws Exception {
        // An order at the market price, as the buy screen sends it, fills at once.
        TradePacket[] placed = new TradePacket[1];
        send(TradeHelper.newPacket("11116").put("1026", "0").put("1036", "600000").put("1021", "3").put("1040", "200").put("1041", ""), placed);
        await(() -> placed[0] != null);
        ThemeManager.getInstance().setLookFace(LookFace.WHITE); // in the white skin: the title, tabs and menu read dark on light
        org.robolectric.android.controller.ActivityController<TradeCommonStock> built = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent().putExtra("type", 4)).setup();
        TradeCommonStock screen = built.get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        ArgumentQueryFragment deals = (ArgumentQueryFragment) menu.getCurrentFragment();
        await(() -> deals.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("浦发银行\u0002600000", deals.getTableLayoutGroup().getDataModel().get(0).texts[0]);
        assertEquals("200", deals.getmTradeData(0).get("1047"));
        OnScreen.picture(deals.getView(), "deals-today-white");
        OnScreen.assertOnScreen(deals.getTableLayoutGroup());
        for (String shown : new String[]{"查询", "买入", "当日成交", "当日委托"}) {
            com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable((TextView) find(screen.getWindow().getDecorView(), shown));
        }

        clickText(menu.getView(), "当日委托");
        TradeTableBaseFragment<?, ?> orders = (TradeTableBaseFragment<?, ?>) menu.getCurrentFragment();
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 2);
        assertEquals("已成", orders.getmTradeData(0).get("1043"));
        assertEquals("已报", orders.getmTradeData(1).get("1043"));
        // 换肤 to the dark skin (in a chart) and back: the menu's items take its colours
        ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        built.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(orders.getView(), "orders-today-black");
        for (String shown : new String[]{"当日成交", "当日委托", "更多"}) {
            com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable((TextView) find(menu.getView(), shown));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void historyListsTheWeeksDealsAndOrders() throws Exception {
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent().putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "历史成交");
        Intent next = shadowOf(screen).getNextStartedActivity();
        TradeTableBaseActivity history = Robolectric.buildActivity(TradeTableBaseActivity.class, next).setup().get();
        TradeTableBaseFragment<?, ?> deals = (TradeTableBaseFragment<?, ?>) history.getCurrentFragment();
        await(() -> deals.getTableLayoutGroup().getDataModel().size() == 2);
        assertEquals("000001", deals.getmTradeData(0).get("1036"));
        assertEquals("600000", deals.getmTradeData(1).get("1036"));
        assertEquals("10000", deals.getmTradeData(1).get("1047"));
        // the title bar, the range tabs and the table one under the other
        View range = deals.getView().findViewById(R.id.last_week);
        OnScreen.picture(range, "history-deals");
        OnScreen.assertOnScreen(range, deals.getView().findViewById(R.id.expand_retract), deals.getTableLayoutGroup());
        OnScreen.assertApart(history.findViewById(R.id.topBar), range, deals.getTableLayoutGroup());

        clickText(menu.getCurrentFragment().getView(), "历史委托");
        history = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> orders = (TradeTableBaseFragment<?, ?>) history.getCurrentFragment();
        // the week's orders: today's open order and the two purchases
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 3);
        assertEquals("600036", orders.getmTradeData(0).get("1036"));
        assertEquals("已报", orders.getmTradeData(0).get("1043"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void historyOrdersOfAChosenRange() throws Exception {
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent().putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "历史委托");
        TradeTableBaseActivity history = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> orders = (TradeTableBaseFragment<?, ?>) history.getCurrentFragment();
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 3);
        // the purchases' day as start and end: the two purchases, without today's order
        String day = orders.getmTradeData(1).get("1038");
        tap();
        orders.getView().findViewById(R.id.start).performClick(); // slides the range in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View[] range = {orders.getView().findViewById(R.id.start), orders.getView().findViewById(R.id.end), orders.getView().findViewById(R.id.query)};
        OnScreen.picture(range[0], "history-range");
        OnScreen.assertOnScreen(range);
        OnScreen.assertApart(range);
        pickDate(orders, R.id.start, day);
        pickDate(orders, R.id.end, day);
        tap();
        orders.getView().findViewById(R.id.query).performClick();
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 2);
        assertEquals("000001", orders.getmTradeData(0).get("1036"));
        assertEquals("600000", orders.getmTradeData(1).get("1036"));

        pickDate(orders, R.id.end, LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
        tap();
        orders.getView().findViewById(R.id.query).performClick();
        assertEquals("结束日期要大于或等于开始日期", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the date field and turns the picker's wheels to yyyyMMdd, then 确定. */
    private static void pickDate(Fragment table, int field, String date) throws Exception {
        tap();
        table.getView().findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = table.getChildFragmentManager().getFragments();
        View picker = shown.get(shown.size() - 1).getView();
        String[] labels = {Integer.parseInt(date.substring(0, 4)) + "年", Integer.parseInt(date.substring(4, 6)) + "月", Integer.parseInt(date.substring(6)) + "日"};
        int[] wheels = {R.id.year, R.id.month, R.id.day};
        for (int i = 0; i < 3; i++) {
            WheelPicker wheel = picker.findViewById(wheels[i]);
            wheel.setSelectedItemPosition(wheel.getData().indexOf(labels[i]));
        }
        find(picker, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fundFlowAndStatementsShowTheWeeksCashMovesUnderTheLoginsHeaders() throws Exception {
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class,
                new Intent().putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "资金流水");
        TradeTableBaseActivity flow = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> moves = (TradeTableBaseFragment<?, ?>) flow.getCurrentFragment();
        // the two purchases of three days ago, newest first, each with the balance after it
        await(() -> moves.getTableLayoutGroup().getDataModel().size() == 2);
        assertEquals("[业务名称/日期, 发生金额/资金余额, 证券名称/证券代码]", java.util.Arrays.toString(moves.getHeaderNames()));
        assertEquals("证券买入", moves.getmTradeData(0).get("1083"));
        assertEquals("500000.00", moves.getmTradeData(0).get("1077"));
        double before = Double.parseDouble(moves.getmTradeData(0).get("1077")) - Double.parseDouble(moves.getmTradeData(0).get("1049"));
        assertEquals(before, Double.parseDouble(moves.getmTradeData(1).get("1077")), 0.001);

        clickText(menu.getCurrentFragment().getView(), "交割单");
        TradeTableBaseActivity statement = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> deals = (TradeTableBaseFragment<?, ?>) statement.getCurrentFragment();
        await(() -> deals.getTableLayoutGroup().getDataModel().size() == 2);
        assertEquals("名称/代码", deals.getHeaderNames()[0]);
        String amount = deals.getmTradeData(0).get("1049");
        assertEquals("-" + amount, deals.getmTradeData(0).get("1050"));
        assertEquals("10000", deals.getmTradeData(0).get("1047"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void moreMenuShowsAllotmentsWinsTheStatementAndTheShareholderAccounts() throws Exception {
        // 9 lots of 华睿股份 (numbers 10000000-10000008: the one ending in 3 wins)
        TradePacket[] subscribed = new TradePacket[1];
        send(TradeHelper.newPacket("12508").put("1036", "732183").put("1040", "9000").put("1021", "3"), subscribed);
        await(() -> subscribed[0] != null);
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class, new Intent().putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(menu.getView(), "query-more");
        // the entries apart and readable; the dashed line's notches take the page's ground, not white
        RecyclerView more = menu.getCurrentFragment().getView().findViewById(R.id.recycle);
        TextView first = more.getChildAt(0).findViewById(R.id.menu), second = more.getChildAt(1).findViewById(R.id.menu);
        OnScreen.assertOnScreen(first, second);
        OnScreen.assertApart(first, second);
        StockChartScreenTest.assertReadable(second);
        com.torvetor.market.widget.MarketDivideLineView dashes = more.getChildAt(1).findViewById(R.id.market_divide_line_View);
        View ground = dashes;
        while (!(ground.getBackground() instanceof android.graphics.drawable.ColorDrawable)) {
            ground = (View) ground.getParent();
        }
        assertEquals(((android.graphics.drawable.ColorDrawable) ground.getBackground()).getColor(), dashes.solidColor);
        // entry, request, field of the first row and its value
        String[][] tables = {{"配号查询", "11148", "1098", "9"}, {"中签查询", "12024", "1047", "1000"}};
        for (String[] entry : tables) {
            clickText(menu.getCurrentFragment().getView(), entry[0]);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(Integer.parseInt(entry[1]), next.getIntExtra("RequestID", 0));
            TradeTableBaseFragment<?, ?> table = (TradeTableBaseFragment<?, ?>) Robolectric.buildActivity(TradeTableBaseActivity.class, next).setup().get().getCurrentFragment();
            await(() -> table.getTableLayoutGroup().getDataModel().size() == 1);
            assertEquals(entry[3], table.getmTradeData(0).get(entry[2]));
        }

        // the statement (11164): the week's two purchases as settled
        clickText(menu.getCurrentFragment().getView(), "对账单");
        TradeQueryActivity statement = Robolectric.buildActivity(TradeQueryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        StockPage page = (StockPage) statement.getSupportFragmentManager().getFragments().get(0);
        await(() -> page.tableLayout.getDataModel().size() == 2);
        assertEquals("证券买入", page.getRowData(0).get("1083"));
        assertEquals("-" + page.getRowData(0).get("1049"), page.getRowData(0).get("1050"));

        // the shareholder accounts of the login
        clickText(menu.getCurrentFragment().getView(), "股东资料");
        ShareholderInfo holders = Robolectric.buildActivity(ShareholderInfo.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        OnScreen.picture(holders.getWindow().getDecorView(), "shareholders");
        // under its title bar, which reads 股东资料
        OnScreen.assertOnScreen(holders.findViewById(R.id.addTitle), holders.findViewById(R.id.content));
        OnScreen.assertApart(holders.findViewById(R.id.addTitle), holders.findViewById(R.id.content));
        assertTrue(find(holders.findViewById(R.id.addTitle), "股东资料") != null);
        assertTrue(find(holders.getWindow().getDecorView(), "上海A股  A100000001  (主)\n深圳A股  0100000001  (主)\n股转A  0200000001  (主)") != null);
    }

    @Test
    public void thirdBoardQueriesListOnlyTheBeijingOrders() throws Exception {
        TradePacket[] placed = new TradePacket[1];
        send(TradeHelper.newPacket("12526").put("1026", "44").put("1036", "430047").put("1021", "6").put("1040", "200").put("1041", ""), placed);
        await(() -> placed[0] != null);
        ThreeTradeMenu menu = Robolectric.buildActivity(ThreeTradeMenu.class, new Intent().putExtra("has_new_stock", false)).setup().get();
        String[] entries = {"当日查询", "历史查询"};
        ViewGroup list = menu.findViewById(R.id.ll_menu);
        for (String entry : entries) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), entry) != null) {
                    tap();
                    list.getChildAt(i).findViewById(R.id.ll).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            ThreeTradeTabFragmentActivity screen = Robolectric.buildActivity(ThreeTradeTabFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
            // orders, then deals: the Beijing buy filled at once; the open Shanghai order and the older purchases stay out
            ThreeTradeTableFragment orders = screen.getCurrentFragment();
            await(() -> !orders.getRowData(0).isEmpty());
            assertEquals("430047", orders.getRowData(0).get("1036"));
            assertEquals("已成", orders.getRowData(0).get("1043"));
            assertTrue(orders.getRowData(1).isEmpty());
        }
    }

    @Test
    public void blockTradeHistoryListsTheWeeksBlockOrders() throws Exception {
        // an intent to sell 300,000 shares (business 114); block orders are matched after the close: no deal yet
        TradePacket[] placed = new TradePacket[1];
        send(TradeHelper.newPacket("22152").put("1026", "114").put("1036", "600000").put("1021", "3").put("1040", "300000").put("1041", "9.00"), placed);
        await(() -> placed[0] != null);
        BlockTradeActivity menu = Robolectric.buildActivity(BlockTradeActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.list_block_trade);
        list.performItemClick(list.getAdapter().getView(12, null, list), 12, 0);
        BlockTradeHistoryActivity history = Robolectric.buildActivity(BlockTradeHistoryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        history.getBinding().tab.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        TradeTableBaseFragment<?, ?> orders = (TradeTableBaseFragment<?, ?>) history.getCurrentFragment();
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("600000", orders.getmTradeData(0).get("1036"));
        assertEquals("300000", orders.getmTradeData(0).get("1040"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void quickCancelSheetListsTheOpenOrder() throws Exception {
        TradeCommonStock host = Robolectric.buildActivity(TradeCommonStock.class, new Intent().putExtra("type", 0)).setup().get();
        ShortcutDialogFragment sheet = new ShortcutDialogFragment().withType(2).show(new WeakReference<>(host));
        shadowOf(Looper.getMainLooper()).idle();
        clickText(sheet.getView(), "撤单");
        Fragment quick = sheet.getChildFragmentManager().getFragments().get(0);
        CancelOrderFragment cancel = (CancelOrderFragment) quick.getChildFragmentManager().getFragments().get(0);
        await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("600036", cancel.getmTradeData(0).get("1036"));
        assertEquals("张三", ((TextView) quick.getView().findViewById(R.id.name)).getText().toString());
        // the sheet's bar (back, name, account, close) over the table
        View[] bar = {quick.getView().findViewById(R.id.back), quick.getView().findViewById(R.id.name), quick.getView().findViewById(R.id.account), quick.getView().findViewById(R.id.close)};
        OnScreen.picture(quick.getView(), "quick-cancel");
        assertEquals("10000001 ", ((TextView) bar[2]).getText().toString());
        OnScreen.assertOnScreen(bar);
        OnScreen.assertApart(bar[0], bar[1], bar[2], bar[3], cancel.getTableLayoutGroup());
        OnScreen.assertOnScreen(cancel.getTableLayoutGroup());
    }

    @Test
    public void positionsUnderTheOrderFormFillItWhenTapped() throws Exception {
        java.lang.reflect.Field hf = app.callback.thread.pool.ThreadPoolHolder.class.getDeclaredField("mainHandler"); hf.setAccessible(true);
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class, new Intent().putExtra("type", 1)).setup().get();
        Fragment main = screen.getCurrentFragment();
        shadowOf(Looper.getMainLooper()).idle();
        TradeOrderFragment form = (TradeOrderFragment) main.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TradeOrderFragment).findFirst().get();
        OperatePositionFragment positions = (OperatePositionFragment) form.getCurrentFragment();
        await(() -> positions.getPositionTableGroup().getDataModel().size() == 2);
        tap();
        positions.onRowClick((TradeTableLayoutGroup.RowItem) positions.getPositionTableGroup().getDataModel().get(1), 1);
        // the row's stock, then its quote (11102) fill the form
        TradeStockPriceLayout price = form.getView().findViewById(R.id.price);
        await(() -> price.getPrice().getText().length() > 0);
        assertEquals("000001", ((TextView) form.getView().findViewById(R.id.stock_code)).getText().toString());
        assertEquals("平安银行", ((TextView) form.getView().findViewById(R.id.stock_name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void elderTradeTabsCashMenuOpensTheTradeScreenOnEachTab() throws Exception {
        TypeFaceManager.instance.setElder();
        try {
            MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DelegateMainFragment tab = (DelegateMainFragment) main.getMainTabPage().getCurrentFragment();
            Fragment menu = tab.currentFragment;
            assertTrue(menu instanceof NormalFragment);
            // its five entries lie apart on screen and read on their ground, as the header's tabs do
            ViewGroup list = (ViewGroup) menu.getView();
            View[] rows = {list.getChildAt(0), list.getChildAt(1), list.getChildAt(2), list.getChildAt(3), list.getChildAt(4)};
            OnScreen.picture(list, "elder-cash-menu");
            OnScreen.assertOnScreen(rows);
            OnScreen.assertApart(rows);
            com.android.dazhihui.ui.delegate.screen.newstock.ElderMarginMenuTest.assertReadableTexts(list, tab.header);
            String[] entries = {"买入", "卖出", "撤单", "持仓", "查询"};
            for (int i = 0; i < entries.length; i++) {
                clickText(menu.getView(), entries[i]);
                Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
                assertEquals(TradeCommonStock.class.getName(), next.getComponent().getClassName());
                assertEquals(i, next.getIntExtra("type", -1));
            }
            // 撤单: the open order listed
            clickText(menu.getView(), "撤单");
            TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
            CancelOrderFragment cancel = (CancelOrderFragment) screen.getCurrentFragment();
            await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 1);
            assertEquals("600036", cancel.getmTradeData(0).get("1036"));
            assertEquals("买入\u0002已报", cancel.getTableLayoutGroup().getDataModel().get(0).texts[3]);
            OnScreen.picture(screen.getWindow().getDecorView(), "elder-cancel");
            OnScreen.assertOnScreen(cancel.getTableLayoutGroup());
            // 买入's form: its 五档 and 持仓 tabs side by side; a held stock tapped under 持仓 fills the form and
            // 五档 shows its levels over and under the latest price, in both skins
            for (LookFace face : LookFace.values()) {
                ThemeManager.getInstance().setLookFace(face);
                TradeCommonStock buy = Robolectric.buildActivity(TradeCommonStock.class, new Intent().putExtra("type", 0)).setup().get();
                ViewGroup tabs = buy.findViewById(R.id.menu_elder);
                tabs.getChildAt(1).performClick();
                TradeOrderFragment form = (TradeOrderFragment) buy.getCurrentFragment().getChildFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof TradeOrderFragment).findFirst().get();
                OperatePositionFragment positions = (OperatePositionFragment) form.getCurrentFragment();
                await(() -> positions.getPositionTableGroup().getDataModel().size() == 2);
                OnScreen.picture(tabs, "elder-buy-positions-" + face);
                tap();
                positions.onRowClick((TradeTableLayoutGroup.RowItem) positions.getPositionTableGroup().getDataModel().get(1), 1);
                tabs.getChildAt(0).performClick();
                View levels = form.getView().findViewById(R.id.frame_layout_bottom);
                ViewGroup sell = levels.findViewById(R.id.sell);
                await(() -> sell.getChildCount() == 5);
                View[] parts = {tabs.getChildAt(0), tabs.getChildAt(1), sell.getChildAt(0), sell.getChildAt(4), levels.findViewById(R.id.latest_price)};
                OnScreen.picture(tabs, "elder-buy-five-" + face);
                OnScreen.assertOnScreen(parts);
                OnScreen.assertApart(parts);
                // (the chosen tab is white on its blue picture, 4.2:1)
                com.android.dazhihui.ui.delegate.screen.newstock.ElderMarginMenuTest.assertReadableTexts(tabs.getChildAt(1), sell);
            }
        } finally {
            TypeFaceManager.instance.setNormal();
        }
    }

    public static void send(TradePacket packet, TradePacket[] reply) {
        TradeRequest request = new TradeRequest(new RequestPacket(packet.toBytes()));
        request.setListener(new ResponseListener() {
            @Override
            public void handleResponse(Request request, Response response) {
                reply[0] = TradePacket.parse(((TradeResponse) response).getPacket().getBody());
            }
        });
        NetworkManager.getInstance().sendRequest(request);
    }

    /** Taps the view showing that text (or its clickable parent). */
    public static void clickText(View root, String text) throws Exception {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 1920);
        View v = find(root, text);
        while (v != null && !v.isClickable()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                tap();
                list.performItemClick(v, list.getPositionForView(v), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        tap();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A user's pause before a tap: ClickGuard drops taps less than 500 ms apart. */
    public static void tap() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The guard's last tap may stem from an earlier test, whose clock ran further.
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Math.min(last.getLong(null), SystemClock.elapsedRealtime() - 600));
    }

    /** The trade dialog on show, or null. */
    public static TradeBaseDialog dialog(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TradeBaseDialog && f.isAdded() && !f.isRemoving()) {
                return (TradeBaseDialog) f;
            }
        }
        return null;
    }

    /** Taps the dialog's menu entry of that name. */
    public static void click(TradeBaseDialog dialog, String name) throws Exception {
        RecyclerView menu = dialog.binding.menu;
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = menu.getChildAt(i).findViewById(R.id.menu);
            if (name.contentEquals(item.getText())) {
                tap();
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }
}
