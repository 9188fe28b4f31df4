package com.torvetor.trade.entrust.margin;

import static com.torvetor.trade.entrust.query.TradeQueryTest.await;
import static com.torvetor.trade.entrust.query.TradeQueryTest.click;
import static com.torvetor.trade.entrust.query.TradeQueryTest.clickText;
import static com.torvetor.trade.entrust.query.TradeQueryTest.dialog;
import static com.torvetor.trade.entrust.query.TradeQueryTest.tap;
import static com.torvetor.trade.entrust.query.TradeQueryTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.screen.margin.CreditLimitQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify;
import com.android.dazhihui.ui.delegate.screen.margin.MarginAlsoInterest;
import com.android.dazhihui.ui.delegate.screen.margin.MarginBdzqQuery;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCaptialDebtQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCreditChangeMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginDebtQueryMenu;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQuery;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryFragment;
import com.android.dazhihui.ui.delegate.screen.margin.MarginSpecialMenu;
import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.dazhihui.ui.delegate.screen.trade.TradeChecklistMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import com.torvetor.trade.entrust.base.MenuQueryFragment;
import com.torvetor.trade.entrust.base.NestedPositionFragment;
import com.torvetor.trade.entrust.query.TargetActivity;
import com.torvetor.trade.entrust.query.TradeQueryTest;
import com.torvetor.trade.entrust.query.base.PositionBaseFragment;
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup;
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity;
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

import app.entrust.query.fragment.CancelOrderFragment;
import app.ui.dialog.BaseDialog;
import app.trade.TradeHelper;
import app.trade.margin.entrust.MarginRepayFragment;
import app.trade.margin.entrust.MarginTradeConstants;
import app.trade.delegate.main.DelegateMainFragment;
import app.ui.font.TypeFaceManager;
import app.trade.hint.TradeRouter;
import app.util.TradePromptManager;
import stubs.servers.StubServers;

// The margin screens for the credit account of customer 10000001: collateral SH601318 3000 shares, an open
// buy order of it, 50,000.00 of financing debt.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MarginTradeTest {
    private StubServers servers;

    @Before
    public void startServersAndLogIn() throws Exception {
        servers = StubServers.start(0, 0, 0);
        // what the app starts once the privacy consent stands (ARouter, which DataRequest asks)
        DzhApplication.getApplicationInstance().initAppComponents();
        logIn("10000001", "111111", true);
    }

    @After
    public void stopServers() throws IOException {
        TypeFaceManager.instance.setNormal();
        TradeHelper.clearSession();
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        TransferCollateralVerifyFragment.verified = TransferCollateralVerifyFragment.isTransferCollateralShown = false;
        MarColVerify.verified = MarColVerify.colVerifyPassed = false;
        MarColVerify.needVerify = true;
        MarginTradeConstants.records = null;
        TradeLoginInfoScreen.promptList = null;
        TradePromptManager.reset();
        com.android.dazhihui.ui.delegate.DelegateLoginManager.getInstance().clearLoginData();
        com.android.dazhihui.network.NetworkManager.getInstance().cancelAll(); // no late reply reaches the next test
        servers.close();
    }

    /** The funds head's value under the title, once shown. */
    private static View head(Activity screen, String title) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View t = TradeQueryTest.find(root, title);
        TextView v = t == null ? null : ((View) t.getParent()).findViewById(R.id.value);
        return v == null || v.getText().toString().equals("--") ? null : v;
    }

    private static Intent routed(String businessType) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeRouter.startTradeActivity(from, businessType, null, null, null, null, null, null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void marginScreenShowsCollateralAndCancelsTheOpenOrder() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 3)).setup().get();
        PositionBaseFragment<?> positions = ((NestedPositionFragment) screen.getCurrentFragment()).getChildFragment();
        await(() -> positions.getTableLayoutGroup().getDataModel().size() == 1);
        assertTrue(positions.getTableLayoutGroup().getDataModel().get(0).cells[0].startsWith("中国平安\u0002"));
        assertEquals("3000\u00023000", positions.getTableLayoutGroup().getDataModel().get(0).cells[2]);
        // the head's 当日参考盈亏: the 3000 shares' value shown (from the same reply) against the previous close the stand-in quotes
        TradePacket[] quote = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("11102").put("1036", "601318").put("1021", "3"), quote);
        View[] day = new View[1], value = new View[1];
        await(() -> quote[0] != null && (day[0] = head(screen, "当日参考盈亏")) != null && (value[0] = head(screen, "总市值(万)")) != null);
        assertEquals(Double.parseDouble(((TextView) value[0]).getText().toString()) - 3000 * Double.parseDouble(quote[0].getString(0, "1178")),
                Double.parseDouble(((TextView) day[0]).getText().toString()), 0.001);

        screen.showFragment(2, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        CancelOrderFragment cancel = (CancelOrderFragment) screen.getCurrentFragment();
        await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("601318", cancel.getmTradeData(0).get("1036"));
        tap();
        cancel.onRowClick((TradeTableLayoutGroup.RowItem) cancel.getTableLayoutGroup().getDataModel().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(screen), "确认");
        await(() -> dialog(screen) != null && "撤单已提交".contentEquals(dialog(screen).binding.message.getText()));
        click(dialog(screen), "确定");
        await(() -> cancel.getTableLayoutGroup().getDataModel().isEmpty());
    }

    @Test
    public void marginQueryTabShowsTodaysOrdersAndHistoryDeals() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "当日委托");
        TradeTableBaseFragment<?, ?> orders = (TradeTableBaseFragment<?, ?>) menu.getCurrentFragment();
        await(() -> orders.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("601318", orders.getmTradeData(0).get("1036"));
        assertEquals("已报", orders.getmTradeData(0).get("1043"));

        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "历史成交");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(12146, next.getIntExtra("RequestID", 0));
        TradeTableBaseActivity history = Robolectric.buildActivity(TradeTableBaseActivity.class, next).setup().get();
        TradeTableBaseFragment<?, ?> deals = (TradeTableBaseFragment<?, ?>) history.getCurrentFragment();
        await(() -> deals.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("3000", deals.getmTradeData(0).get("1047"));
    }

    @Test
    public void targetsListTheMarginSharesAndSearchByCode() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "标的证券查询");
        TargetActivity targets = Robolectric.buildActivity(TargetActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> financing = (TradeTableBaseFragment<?, ?>) targets.getCurrentFragment();
        // the Shanghai and Shenzhen shares of at least 1bn shares (27 of the stand-in's 29): a first page of 20
        await(() -> financing.getTableLayoutGroup().getDataModel().size() == 20);

        EditText search = financing.getView().findViewById(R.id.search_edit);
        search.setText("6000");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入完整的6位代码！", ShadowToast.getTextOfLatestToast());
        search.setText("600036");
        await(() -> financing.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("招商银行", financing.getmTradeData(0).get("1037"));

        targets.getBinding().tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        TradeTableBaseFragment<?, ?> shortSelling = (TradeTableBaseFragment<?, ?>) targets.getCurrentFragment();
        await(() -> shortSelling.getTableLayoutGroup().getDataModel().size() == 9);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void legacyMarginQueryMenuOpensTheCreditAccountsTables() throws Exception {
        TradePacket[] subscribed = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12508").put("1036", "732183").put("1040", "10000").put("1021", "3"), subscribed);
        await(() -> subscribed[0] != null);
        // entry, request, rows, a field of the first row and its value: the open order; it and the purchase of the
        // week; the purchase; the collateral shares; the shares to lend; the opening loan; the subscription's 10
        // numbers, of which one wins
        Object[][] entries = {{"当日委托", 12138, 1, "1036", "601318"}, {"历史委托", 12144, 2, "1036", "601318"}, {"历史成交", 12146, 1, "1036", "601318"},
                {"担保品证券查询", 12152, 20, "1579", "0.70"}, {"融券权益查询", 12154, 9, "1036", "600000"}, {"负债变动流水", 12320, 1, "1568", "50000.00"},
                {"新股配号", 12510, 1, "1098", "10"}, {"新股中签", 12522, 1, "1047", "1000"}};
        TradeHelper.openMenu("综合查询"); // the margin menu's entry
        MarginCommonScreen menu = Robolectric.buildActivity(MarginCommonScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(menu.getWindow().getDecorView(), "legacy-menu");
        for (Object[] entry : entries) {
            clickText(menu.getWindow().getDecorView(), (String) entry[0]);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(entry[1], next.getIntExtra("id_Mark", 0));
            MarginQueryActivity query = Robolectric.buildActivity(MarginQueryActivity.class, next).setup().get();
            MarginQueryFragment table = null;
            for (Fragment f : query.getSupportFragmentManager().getFragments()) {
                table = f instanceof MarginQueryFragment ? (MarginQueryFragment) f : table;
            }
            MarginQueryFragment shown = table;
            int rows = (Integer) entry[2];
            await(() -> !shown.getRowData(rows - 1).isEmpty());
            assertTrue(shown.getRowData(rows).isEmpty());
            assertEquals(entry[4], shown.getRowData(0).get((String) entry[3]));
            OnScreen.picture(query.getWindow().getDecorView(), "legacy-" + entry[1]);
            // the table's titles read on their ground; the code field and its 查询 side by side over it
            TableLayoutGroup group = query.findViewById(R.id.tableLayout);
            assertTrue(entry[0] + " header", androidx.core.graphics.ColorUtils.calculateContrast(group.getHeaderTextColor(), group.getHeaderBackgroundColor()) >= 3);
            View[] parts = query.findViewById(R.id.et_code) == null ? new View[]{group} : new View[]{query.findViewById(R.id.et_code), query.findViewById(R.id.btn_codesearch), group};
            OnScreen.assertOnScreen(parts);
            OnScreen.assertApart(parts);
        }
        // 合约查询 opens the debt menu; its 当日负债查询 lists today's debts: the financing
        clickText(menu.getWindow().getDecorView(), "合约查询");
        MarginDebtQueryMenu debts = Robolectric.buildActivity(MarginDebtQueryMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(debts.getWindow().getDecorView(), "legacy-debt-menu");
        View title = debts.findViewById(R.id.mainmenu_upbar), first = TradeQueryTest.find(debts.getWindow().getDecorView(), "未了结融资负债");
        OnScreen.assertOnScreen(title, first);
        assertTrue("the title over the menu", OnScreen.bounds(title).bottom <= OnScreen.bounds(first).top);
        clickText(debts.getWindow().getDecorView(), "当日负债查询");
        Intent next = shadowOf(debts).getNextStartedActivity();
        assertEquals(12240, next.getIntExtra("id_Mark", 0));
        MarginQueryFragment today = (MarginQueryFragment) Robolectric.buildActivity(MarginQueryActivity.class, next).setup().get()
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MarginQueryFragment).findFirst().get();
        await(() -> "50000.00".equals(today.getRowData(0).get("1065")));
        OnScreen.picture(today.getView(), "legacy-debts-today");
        // 标的证券查询 opens on the financing targets: the shares of at least 1bn shares, a first page of 20
        clickText(menu.getWindow().getDecorView(), "标的证券查询");
        MarginBdzqQuery targets = Robolectric.buildActivity(MarginBdzqQuery.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MarginQueryFragment financing = (MarginQueryFragment) targets.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MarginQueryFragment).findFirst().get();
        await(() -> !financing.getRowData(19).isEmpty());
        assertTrue(financing.getRowData(20).isEmpty());
        OnScreen.picture(targets.getWindow().getDecorView(), "legacy-targets");
        // its second tab: the 9 shares of at least 10bn shares open to short selling
        clickText(targets.getWindow().getDecorView(), "可融券标的");
        MarginQueryFragment shortSelling = (MarginQueryFragment) targets.getSupportFragmentManager().findFragmentByTag("2");
        await(() -> !shortSelling.getRowData(8).isEmpty());
        assertTrue(shortSelling.getRowData(9).isEmpty());
        // 信用上限查询 shows the credit limits: the 500000.00 financing limit
        clickText(menu.getWindow().getDecorView(), "信用上限查询");
        Intent limitsIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CreditLimitQuiry.class.getName(), limitsIntent.getComponent().getClassName());
        CreditLimitQuiry limits = Robolectric.buildActivity(CreditLimitQuiry.class, limitsIntent).setup().get();
        await(() -> {
            limits.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            limits.getWindow().getDecorView().layout(0, 0, 1080, 1920);
            return TradeQueryTest.find(limits.getWindow().getDecorView(), "500000.00") != null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(limits.getWindow().getDecorView(), "legacy-limits");
        // 交割单 opens MarginQuery on the statements: the purchase
        clickText(menu.getWindow().getDecorView(), "交割单");
        Intent statementsIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MarginQuery.class.getName(), statementsIntent.getComponent().getClassName());
        MarginQueryFragment statements = (MarginQueryFragment) Robolectric.buildActivity(MarginQuery.class, statementsIntent).setup().get()
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MarginQueryFragment).findFirst().get();
        await(() -> "601318".equals(statements.getRowData(0).get("1036")));
    }

    @Test
    public void elderTradeTabsMarginMenuOpensTheCreditAccountsScreens() throws Exception {
        TypeFaceManager.instance.setElder();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = ((DelegateMainFragment) main.getMainTabPage().getCurrentFragment()).currentFragment.getView();
        // entry, screen: the margin menus' screens for each label
        Object[][] entries = {{"综合查询", MarginCommonScreen.class}, {"资产负债查询", MarginCaptialDebtQuiry.class},
                {"现金还款", MarginCommonScreen2.class}, {"担保品划转", MarColVerify.class}, {"授信变更", MarginCreditChangeMain.class},
                {"合约展期", MarginContractExtensionMain.class}, {"归还融券利息", PayMarginInterest.class},
                {"直接还利息费用", MarginAlsoInterest.class}, {"专项融资融券", MarginSpecialMenu.class}};
        for (Object[] entry : entries) {
            clickText(menu, (String) entry[0]);
            assertEquals(entry[0] + "", ((Class<?>) entry[1]).getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // 资金股份: the credit account's shares
        clickText(menu, "资金股份");
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("type", 0));
        MarginQueryFragment shares = (MarginQueryFragment) Robolectric.buildActivity(MarginCommonScreen.class, next).setup().get()
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MarginQueryFragment).findFirst().get();
        await(() -> "601318".equals(shares.getRowData(0).get("1036")));
        assertTrue(shares.getRowData(1).isEmpty());
    }

    @Test
    public void loginListsTheFinancingFallingDueWithinAWeek() throws Exception {
        // 李四's credit account owes a financing contract falling due in 5 days: its login answers prompt 15, which the
        // elder margin menu shows in TradePromptManager's debt list (DebtListFragment)
        TradeHelper.clearSession();
        TradePromptManager.reset();
        logIn("10000002", "222222", true);
        TypeFaceManager.instance.setElder();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        String notice = "您有1笔融资合约7日内到期，请及时了结或申请展期。";
        await(() -> shownDialog(notice));
        View list = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && text(d.getWindow().getDecorView()).contains(notice))
                .findFirst().get().getWindow().getDecorView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertTrue(text(list), text(list).contains(LocalDate.now().plusDays(5).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + " "));
        assertTrue(text(list).contains("600036 "));
    }

    @Test
    public void normalTradeTabShowsTheLoginsFallingDuePrompt() throws Exception {
        // the normal (not elder) trade tab walks the same prompt list (TradeHomeFragmentVModel.handleLoginState)
        TradeHelper.clearSession();
        TradePromptManager.reset();
        com.android.dazhihui.ui.delegate.DelegateLoginManager.getInstance().clearLoginData();
        logIn("10000002", "222222", true);
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        await(() -> shownDialog("您有1笔融资合约7日内到期，请及时了结或申请展期。"));
    }

    @Test
    public void specialMarginMenuOpensItsFormsAndQueries() throws Exception {
        // the margin menu's 专项融资融券 (MarginSpecialMenu): its forms for 601318 (entry, mode, type, what shows) and its
        // two queries (entry, request, a field of the first row and its value)
        Object[][] forms = {{"融资买入", 0, 0, "中国平安"}, {"融券卖出", 1, 0, "中国平安"}, {"卖券还款", 2, 1, "可卖3000股"},
                {"现金还款", 2, 0, "50000.00"}, {"买券还券", 3, 1, "可买1000股"}, {"现券还券", 3, 0, "1000"}};
        Object[][] queries = {{"股份查询", 22016, "1060", "3000"}, {"资金查询", 22018, "1568", "50000.00"}};
        TypeFaceManager.instance.setElder(); // the elder trade tab's margin menu holds the entry
        TradeHelper.openMenu("专项融资融券");
        MarginSpecialMenu menu = Robolectric.buildActivity(MarginSpecialMenu.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View items = menu.getWindow().getDecorView();
        for (Object[] f : forms) {
            clickText(items, (String) f[0]);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(f[0] + "", f[1], next.getIntExtra("mode", -1));
            assertEquals(f[2], next.getIntExtra("type", -1));
            assertTrue(next.getBooleanExtra("special_flag", false));
            MarginCommonScreen2 screen = Robolectric.buildActivity(MarginCommonScreen2.class, next).setup().get();
            Fragment form = screen.getSupportFragmentManager().getFragments().get(0);
            java.util.function.Supplier<CharSequence> shows;
            if (form instanceof MarginRepayFragment) {
                MarginRepayFragment repay = (MarginRepayFragment) form;
                if (repay.stockQueryView != null && (Integer) f[2] == 0 && (Integer) f[1] == 3) {
                    repay.stockQueryView.getmEtCode().setText("601318");
                }
                shows = (Integer) f[1] == 2 ? repay.needRepayEdit::getText : repay.maxReturnEdit::getText;
            } else {
                com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView code = form.getView().findViewById(R.id.tradestock_fuzzyquery);
                code.getmEtCode().setText("601318");
                TextView most = form.getView().findViewById(R.id.tv_ava_num);
                shows = (Integer) f[1] < 2 ? code::getStockName : most::getText;
            }
            await(() -> f[3].equals(String.valueOf(shows.get())));
        }
        for (Object[] q : queries) {
            clickText(items, (String) q[0]);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(q[1], next.getIntExtra("id_Mark", 0));
            MarginQueryFragment table = (MarginQueryFragment) Robolectric.buildActivity(MarginQueryActivity.class, next).setup().get()
                    .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MarginQueryFragment).findFirst().get();
            await(() -> q[3].equals(table.getRowData(0).get((String) q[2])));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void moreQueriesShowTheCreditAccountsCollateralLendingDebtAndNewShares() throws Exception {
        // 10 lots of 华睿股份 subscribed (numbers 10000000-10000009: the one ending in 3 wins) and 20,000.00 repaid
        TradePacket[] subscribed = new TradePacket[1], repaid = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12508").put("1036", "732183").put("1040", "10000").put("1021", "3"), subscribed);
        TradeQueryTest.send(TradeHelper.newPacket("12026").put("1026", "5").put("1041", "20000"), repaid);
        await(() -> subscribed[0] != null && repaid[0] != null);
        // entry, request, rows, a field of the first row and its value
        Object[][] entries = {{"担保品证券查询", 12152, 20, "1579", "0.70"}, {"融券权益查询", 12154, 9, "1036", "600000"},
                {"负债变动流水", 12320, 2, "1568", "30000.00"}, {"新股配号", 12510, 1, "1098", "10"}, {"新股中签", 12522, 1, "1047", "1000"}};
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(menu.getView(), "margin-more");
        for (Object[] entry : entries) {
            clickText(menu.getCurrentFragment().getView(), (String) entry[0]);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(entry[1], next.getIntExtra("RequestID", 0));
            TradeTableBaseActivity page = Robolectric.buildActivity(TradeTableBaseActivity.class, next).setup().get();
            TradeTableBaseFragment<?, ?> table = (TradeTableBaseFragment<?, ?>) page.getCurrentFragment();
            await(() -> table.getTableLayoutGroup().getDataModel().size() == (Integer) entry[2]);
            assertEquals(entry[0] + "", entry[4], table.getmTradeData(0).get((String) entry[3]));
            OnScreen.picture(page.getWindow().getDecorView(), "margin-more-" + entry[1]);
            View[] parts = page.findViewById(R.id.search_edit) == null ? new View[]{table.getTableLayoutGroup()} : new View[]{page.findViewById(R.id.search_edit), table.getTableLayoutGroup()};
            OnScreen.assertOnScreen(parts);
            OnScreen.assertApart(parts);
        }
    }

    @Test
    public void lendableSharesOpenTheShortSaleOfTheRowTapped() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "融券权益查询");
        TradeTableBaseActivity page = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> table = (TradeTableBaseFragment<?, ?>) page.getCurrentFragment();
        await(() -> table.getTableLayoutGroup().getDataModel().size() == 9);
        // 601318: the pool less the 1000 shares the account owes, within the unused short-selling limit
        TradePacket[] owed = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12154").put("1036", "601318"), owed);
        await(() -> owed[0] != null);
        assertTrue(owed[0].getString(0, "1462").matches("[1-9]\\d*00"));

        tap();
        table.onRowClick((TradeTableLayoutGroup.RowItem) table.getTableLayoutGroup().getDataModel().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        tap();
        TradeQueryTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "融券卖出").performClick();
        Intent sale = shadowOf(page).getNextStartedActivity();
        assertEquals(1, sale.getIntExtra("trade_type", 0));
        MarginCommonStockCopy form = Robolectric.buildActivity(MarginCommonStockCopy.class, sale).setup().get();
        View root = ((Fragment) form.getCurrentFragment()).getView();
        await(() -> TradeQueryTest.find(root, "浦发银行") != null);
    }

    @Test
    public void shortSaleScreensLendingTabHandsTheRowToItsForm() throws Exception {
        MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, routed("4")).setup().get();
        screen.getBinding().tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        TradeTableBaseFragment<?, ?> lending = (TradeTableBaseFragment<?, ?>) screen.getCurrentFragment();
        await(() -> lending.getTableLayoutGroup().getDataModel().size() == 9);
        tap();
        lending.onRowClick((TradeTableLayoutGroup.RowItem) lending.getTableLayoutGroup().getDataModel().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        tap();
        TradeQueryTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "融券卖出").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // back on the sale's tab, with the row's stock
        assertEquals(0, screen.getBinding().tabLayout.getSelectedTabPosition());
        View form = ((Fragment) screen.getCurrentFragment()).getView();
        await(() -> TradeQueryTest.find(form, "浦发银行") != null);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void creditLimitsShowWhatTheDebtsUse() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "信用上限查询");
        CreditLimitQueryActivity limits = Robolectric.buildActivity(CreditLimitQueryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        View root = limits.getWindow().getDecorView();
        // financing: 500,000.00 granted, the 50,000.00 debt used
        await(() -> valueOf(root, "融资金额") != null && valueOf(root, "融资金额").equals("50000.00"));
        assertEquals("450000.00", valueOf(root, "融资额度"));
        assertEquals("500000.00", valueOf(root, "融资授信额度"));
        OnScreen.picture(root, "margin-credit-limits");
        // 20,000.00 repaid in cash meanwhile: the top bar's refresh shows the debt left
        repayTwentyThousandOnAnotherScreen();
        tap();
        limits.findViewById(R.id.topbar_right_button_id1).performClick();
        await(() -> "30000.00".equals(valueOf(root, "融资金额")));
        assertEquals("470000.00", valueOf(root, "融资额度"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void assetsAndLiabilitiesShowTheDebt() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "资产负债查询");
        AssetLiabilityQueryActivity page = Robolectric.buildActivity(AssetLiabilityQueryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // under the names of the login's dictionary (12327): the debt, the cash
        await(() -> "50000.00".equals(valueOf(root, "负债余额")));
        assertEquals("200000.00", valueOf(root, "资金余额"));
        View debt = TradeQueryTest.find(root, "负债余额"), value = ((View) debt.getParent()).findViewById(R.id.value);
        OnScreen.assertOnScreen(debt, value);
        OnScreen.assertApart(debt, value);
        OnScreen.picture(root, "margin-assets");
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void contractsListTheOpenFinancingContract() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "合约查询");
        ContractActivity contracts = Robolectric.buildActivity(ContractActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(contracts.getWindow().getDecorView(), "未了结融资负债");
        TradeTableBaseActivity table = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(contracts).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> open = (TradeTableBaseFragment<?, ?>) table.getCurrentFragment();
        await(() -> open.getTableLayoutGroup().getDataModel().size() == 1);
        // the 50,000.00 debt, three days at 6 % a year
        assertEquals("50000.00", open.getmTradeData(0).get("1512"));
        assertEquals("24.65", open.getmTradeData(0).get("1986"));
        assertEquals("50024.65", open.getmTradeData(0).get("1463"));
        OnScreen.picture(contracts.getWindow().getDecorView(), "margin-contracts");
        View[] entries = {TradeQueryTest.find(contracts.getWindow().getDecorView(), "未了结融资负债"), TradeQueryTest.find(contracts.getWindow().getDecorView(), "当日负债查询")};
        OnScreen.assertOnScreen(entries);
        OnScreen.assertApart(entries);
        OnScreen.picture(table.getWindow().getDecorView(), "margin-contract-open");
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void contractsListTheOpenShortDebtAndThePaidOffFinancing() throws Exception {
        TradePacket[] repaid = new TradePacket[1], returned = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12026").put("1026", "5").put("1041", "20000"), repaid);
        TradeQueryTest.send(TradeHelper.newPacket("12026").put("1026", "6").put("1036", "601318").put("1021", "3").put("1040", "400"), returned);
        await(() -> repaid[0] != null && returned[0] != null);
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "合约查询");
        ContractActivity contracts = Robolectric.buildActivity(ContractActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // entry, request, rows, field of the first row and its value: 600 of the 1000 borrowed shares left after 400
        // returned; the 20,000.00 repaid; the 400 returned; the debts today: the financing left, then the shares owed
        String[][] entries = {{"未了结融券负债", "12028", "1", "1568", "600"}, {"已了结融资负债", "12322", "1", "1049", "20000.00"},
                {"已了结融券负债", "12324", "1", "1040", "400"}, {"当日负债查询", "12240", "2", "1065", "30000.00"}};
        for (String[] entry : entries) {
            clickText(contracts.getWindow().getDecorView(), entry[0]);
            Intent next = shadowOf(contracts).getNextStartedActivity();
            assertEquals(Integer.parseInt(entry[1]), next.getIntExtra("RequestID", 0));
            TradeTableBaseFragment<?, ?> table = (TradeTableBaseFragment<?, ?>) Robolectric.buildActivity(TradeTableBaseActivity.class, next).setup().get().getCurrentFragment();
            await(() -> table.getTableLayoutGroup().getDataModel().size() == Integer.parseInt(entry[2]));
            assertEquals(entry[0], entry[4], table.getmTradeData(0).get(entry[3]));
            OnScreen.picture(table.getView(), "margin-contract-" + entry[1]);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void fundFlowAndStatementsShowTheCollateralPurchase() throws Exception {
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 4)).setup().get();
        MenuQueryFragment<?> menu = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(menu.getView(), "更多");
        clickText(menu.getCurrentFragment().getView(), "资金流水");
        TradeTableBaseActivity flow = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> moves = (TradeTableBaseFragment<?, ?>) flow.getCurrentFragment();
        await(() -> moves.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("发生金额/资金余额", moves.getHeaderNames()[1]);
        assertEquals("601318", moves.getmTradeData(0).get("1036"));
        assertEquals("200000.00", moves.getmTradeData(0).get("1077"));
        OnScreen.picture(flow.getWindow().getDecorView(), "margin-fund-flow");

        clickText(menu.getCurrentFragment().getView(), "交割单");
        TradeTableBaseActivity statement = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TradeTableBaseFragment<?, ?> deals = (TradeTableBaseFragment<?, ?>) statement.getCurrentFragment();
        await(() -> deals.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("3000", deals.getmTradeData(0).get("1047"));
        assertEquals("证券买入", deals.getmTradeData(0).get("1083"));
        OnScreen.picture(statement.getWindow().getDecorView(), "margin-statements");
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void contractExtensionExtendsTheContractFallingDue() throws Exception {
        // opened as the trade home's and the debt dialog's buttons open it, without extras; it opens on its query tab
        MarginContractExtensionMain screen = Robolectric.buildActivity(MarginContractExtensionMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(screen.findViewById(R.id.rl_headers), "合约展期");
        View root = ((Fragment) screen.getCurrentFragment()).getView();
        com.android.dazhihui.ui.widget.TableLayoutGroup table = root.findViewById(R.id.tableLayout);
        // the contract falls due in 177 days: none in the next 30 days, until the end date moves past it
        tap();
        root.findViewById(R.id.ll_end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate end = LocalDate.now().plusDays(200);
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap();
        root.findViewById(R.id.btn_query).performClick();
        await(() -> table.getDataModel().size() == 1);
        // the dates and 查询 over the table, 全选 and 展期 under it
        // (sized and apart; the pager's scroll to the tab ends only when it is drawn, which the legacy graphics don't)
        View[] parts = {root.findViewById(R.id.ll_start_date), root.findViewById(R.id.ll_end_date), root.findViewById(R.id.btn_query), table,
                root.findViewById(R.id.chooseAll), root.findViewById(R.id.btn_zq)};
        OnScreen.picture(root, "legacy-contract-extension");
        for (View part : parts) {
            assertTrue(OnScreen.bounds(part).width() > 0 && OnScreen.bounds(part).height() > 0);
        }
        OnScreen.assertApart(parts);
        // the columns of the login's dictionary (12953): contract number first
        String contract = table.getDataModel().get(0).values[0];
        assertTrue(contract.startsWith("HT"));
        // a tap on the row (right of its check box) shows its details, the contract number among them
        int x = table.getWidth() / 2;
        int y = table.getHeaderHeight() + 5;
        tap();
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownDialog("详细信息"));
        assertTrue(shown(screen, contract));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        tap();
        root.findViewById(R.id.btn_zq).performClick();
        assertEquals("请选择您要展期的合约", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.chooseAll).performClick();
        tap();
        root.findViewById(R.id.btn_zq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "温馨提示");
        confirm(screen, "合约展期确认");
        // extended by 180 days, the contract leaves the range; the query tab lists the application
        await(() -> table.getDataModel().isEmpty());
        clickText(screen.findViewById(R.id.rl_headers), "查询");
        MarginQueryFragment applications = screen.getCurrentFragment();
        await(() -> !applications.getRowData(0).isEmpty());
        assertEquals(contract, applications.getRowData(0).get("1911"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void quotaAdjustmentRaisesTheFinancingLimit() throws Exception {
        // as the margin menu's 授信变更 opens it, the check's token under sdxjym
        QuotaAdjustmentActivity screen = Robolectric.buildActivity(QuotaAdjustmentActivity.class,
                new Intent().putExtra("sdxjym", "")).setup().get();
        QuotaAdjustmentFragment fund = (QuotaAdjustmentFragment) screen.getCurrentFragment();
        await(() -> "500000.00".contentEquals(fund.binding.currentValue.getText()));
        assertEquals("50000.00", fund.binding.usedValue.getText().toString());
        View[] parts = {fund.binding.currentValue, fund.binding.usedValue, fund.binding.changeValue, fund.binding.subscribe};
        OnScreen.picture(fund.getView(), "margin-quota-form");
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);

        tap();
        fund.binding.subscribe.performClick();
        assertEquals("请输入变更后新额度！", ShadowToast.getTextOfLatestToast());
        // below the 50,000.00 in use: the server refuses
        fund.binding.changeValue.setText("40000");
        tap();
        fund.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "授信变更");
        await(() -> "500000.00".contentEquals(fund.binding.currentValue.getText()));
        assertTrue(shown(screen, "申请额度低于已用额度，不能调整"));

        fund.binding.changeValue.setText("800000");
        tap();
        fund.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "授信变更");
        await(() -> "800000.00".contentEquals(fund.binding.currentValue.getText()));
        assertEquals("50000.00", fund.binding.usedValue.getText().toString());
        screen.getBinding().tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        TradeTableBaseFragment<?, ?> changes = (TradeTableBaseFragment<?, ?>) screen.getCurrentFragment();
        await(() -> changes.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("800000.00", changes.getmTradeData(0).get("1475"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void legacyCreditChangeRaisesTheFinancingLimit() throws Exception {
        MarginCreditChangeMain screen = Robolectric.buildActivity(MarginCreditChangeMain.class, new Intent().putExtra("sdxjym", "")).setup().get();
        View fund = ((Fragment) screen.getCurrentFragment()).getView();
        TextView current = fund.findViewById(R.id.et_dqed);
        await(() -> "500000.00".contentEquals(current.getText()));
        View[] parts = {current, fund.findViewById(R.id.et_yyed), fund.findViewById(R.id.et_edbg), fund.findViewById(R.id.btn)};
        OnScreen.picture(fund, "legacy-credit-change");
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        ((TextView) fund.findViewById(R.id.et_edbg)).setText("700000");
        tap();
        fund.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "授信变更");
        await(() -> "700000.00".contentEquals(current.getText()));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void collateralBuyFromTheRouterPlacesTheCreditOrder() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeRouter.startTradeActivity(from, "9", "601318", "中国平安", null, null, null, null);
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View form = ((Fragment) screen.getCurrentFragment()).getView();
        com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout price = form.findViewById(R.id.price);
        await(() -> price.getPrice().getText().length() > 0);
        // the five levels show the stand-in's book: 买一 at the latest price, 卖一 a tick over it
        com.torvetor.trade.entrust.query.widget.TradeFifthGearLayout gear = form.findViewById(R.id.fifth_gear);
        await(() -> gear.buyPrices.size() == 5 && !"--".contentEquals(gear.binding.latestPrice.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        TextView buy1 = ((ViewGroup) gear.binding.buy.getChildAt(0)).findViewById(R.id.price), sell1 = ((ViewGroup) gear.binding.sell.getChildAt(4)).findViewById(R.id.price);
        assertEquals(gear.binding.latestPrice.getText().toString(), buy1.getText().toString());
        assertEquals(Double.parseDouble(buy1.getText().toString()) + 0.01, Double.parseDouble(sell1.getText().toString()), 0.0001);
        trade.entrust.order.BuySellTest.assertFormOnScreen(form, "margin-buy-form");
        ((com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText("100");
        tap();
        form.findViewById(R.id.place_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认买入吗？", dialog(screen).binding.title.getText().toString());
        trade.entrust.order.BuySellTest.assertDialogOnScreen(dialog(screen).getView(), "margin-buy-confirm");
        click(dialog(screen), "确定");
        await(() -> shownDialog("委托请求提交成功。合同号为："));
        // the answer shows the order's number; its 确定 closes it: the order went once (the credit account's orders
        // of today: the open one and this)
        TradePacket[] orders = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12138"), orders);
        await(() -> orders[0] != null);
        assertTrue(shownDialog("委托请求提交成功。合同号为：" + orders[0].getString(0, "1042")));
        click(dialog(screen), screen.getString(R.string.confirm));
        orders[0] = null;
        TradeQueryTest.send(TradeHelper.newPacket("12138"), orders);
        await(() -> orders[0] != null);
        assertEquals(2, orders[0].getRowCount());
        assertEquals("100", orders[0].getString(0, "1040"));
    }

    @Test
    @Config(qualifiers = "w720dp-h360dp-xhdpi")
    public void financingFormAndConfirmationInTheWhiteSkin() throws Exception {
        com.android.dazhihui.ui.screen.LookFace first = app.ThemeManager.getInstance().getLookFace();
        app.ThemeManager.getInstance().setLookFace(com.android.dazhihui.ui.screen.LookFace.WHITE);
        try {
            // the 融资买入 form with its five levels, and its confirmation
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            TradeRouter.startTradeActivity(from, "3", "601318", "中国平安", null, null, null, null);
            MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, shadowOf(from).getNextStartedActivity()).setup().get();
            View form = ((Fragment) screen.getCurrentFragment()).getView();
            com.torvetor.trade.entrust.query.widget.TradeFifthGearLayout gear = form.findViewById(R.id.fifth_gear);
            await(() -> gear.buyPrices.size() == 5 && ((TextView) form.findViewById(R.id.operate_number)).getText().toString().matches("可融 ?\\d+ ?股"));
            // in landscape the form is taller than the page under the tabs: whole in its column, and dragged up, its button shows
            View place = form.findViewById(R.id.place_order);
            assertTrue(OnScreen.bounds((View) place.getParent()).contains(OnScreen.bounds(place)));
            ((com.torvetor.trade.entrust.custom.NestedLinearLayout) ((ViewGroup) form.findViewById(R.id.content)).getChildAt(0))
                    .moveContent(OnScreen.bounds(place).bottom - OnScreen.bounds(form).bottom, 0, 0, 0, true);
            assertTrue(OnScreen.bounds(form).contains(OnScreen.bounds(place)));
            trade.entrust.order.BuySellTest.assertFormOnScreen(form, "white-margin-financing-form");
            ((com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText("100");
            tap();
            form.findViewById(R.id.place_order).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            trade.entrust.order.BuySellTest.assertDialogOnScreen(dialog(screen).getView(), "white-margin-financing-confirm");
        } finally {
            app.ThemeManager.getInstance().setLookFace(first);
        }
    }

    @Test
    public void financingBuyBorrowsAsItFillsAndACancelledOneNothing() throws Exception {
        // the route's 融资买入 form, twice: 100 shares 2 % over the price fill at once, at the market price; 100 under it stay open
        for (double factor : new double[] {1.02, 0.98}) {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            TradeRouter.startTradeActivity(from, "3", "600036", "招商银行", null, null, null, null);
            MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, shadowOf(from).getNextStartedActivity()).setup().get();
            View form = ((Fragment) screen.getCurrentFragment()).getView();
            com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout price = form.findViewById(R.id.price);
            await(() -> price.getPrice().getText().length() > 0);
            // what the unused financing limit (450,000.00) buys, in lots of 100 (12124)
            TextView most = form.findViewById(R.id.operate_number);
            await(() -> most.getText().toString().replace(" ", "").matches("可融\\d+股"));
            long cents = Math.round(Double.parseDouble(price.getPrice().getText().toString()) * 100);
            assertTrue(factor < 1 || ("可融" + 45_000_000L / cents / 100 * 100 + "股").equals(most.getText().toString().replace(" ", "")));
            price.getPrice().setText(String.format(java.util.Locale.ROOT, "%.2f", cents * factor / 100));
            ((com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText("100");
            tap();
            form.findViewById(R.id.place_order).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("您确认买入吗？", dialog(screen).binding.title.getText().toString());
            click(dialog(screen), "确定");
            await(() -> shownDialog("委托请求提交成功。合同号为："));
            click(dialog(screen), screen.getString(R.string.confirm));
        }
        // the money is borrowed as the order fills: the debt grows by the deal's amount
        TradePacket[] deals = new TradePacket[1], funds = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12142"), deals);
        await(() -> deals[0] != null);
        double debt = 50000 + Double.parseDouble(deals[0].getString(0, "1049"));
        // the margin trade screen's 撤单 lists the open one over the stand-in's order and cancels it: the debt stays
        MarginCommonStock margin = Robolectric.buildActivity(MarginCommonStock.class, routed("9").putExtra("type", 2)).setup().get();
        CancelOrderFragment cancel = (CancelOrderFragment) margin.getCurrentFragment();
        await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 2);
        assertEquals("600036", cancel.getmTradeData(0).get("1036"));
        tap();
        cancel.onRowClick((TradeTableLayoutGroup.RowItem) cancel.getTableLayoutGroup().getDataModel().get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(margin), "确认");
        await(() -> dialog(margin) != null && "撤单已提交".contentEquals(dialog(margin).binding.message.getText()));
        click(dialog(margin), "确定");
        await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 1);
        TradeQueryTest.send(TradeHelper.newPacket("12132"), funds);
        await(() -> funds[0] != null);
        assertEquals(debt, Double.parseDouble(funds[0].getString(0, "1568")), 0.001);
    }

    @Test
    public void sellingSharesToRepayLowersTheDebtByTheProceeds() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeRouter.startTradeActivity(from, "12", "601318", "中国平安", null, null, null, null);
        MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View form = ((Fragment) screen.getCurrentFragment()).getView();
        com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout price = form.findViewById(R.id.price);
        await(() -> price.getPrice().getText().length() > 0);
        TextView most = form.findViewById(R.id.operate_number);
        await(() -> "可卖3000股".equals(most.getText().toString().replace(" ", "")));
        // 5 % under the price: the sale fills at once, at the market price
        price.getPrice().setText(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(price.getPrice().getText().toString()) * 0.95));
        ((com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText("500");
        tap();
        form.findViewById(R.id.place_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认卖出吗？", dialog(screen).binding.title.getText().toString());
        click(dialog(screen), "确定");
        await(() -> shownDialog("委托请求提交成功。合同号为："));
        TradePacket[] deals = new TradePacket[1], limits = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12142"), deals);
        TradeQueryTest.send(TradeHelper.newPacket("12352"), limits);
        await(() -> deals[0] != null && limits[0] != null);
        assertEquals("500", deals[0].getString(0, "1047"));
        assertEquals(50000 - Double.parseDouble(deals[0].getString(0, "1049")), Double.parseDouble(limits[0].getString(0, "1730")), 0.001);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void buyingSharesToReturnLowersTheBorrowedShares() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeRouter.startTradeActivity(from, "11", "601318", "中国平安", null, null, null, null);
        MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View form = ((Fragment) screen.getCurrentFragment()).getView();
        com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout price = form.findViewById(R.id.price);
        await(() -> price.getPrice().getText().length() > 0);
        // at most the 1000 borrowed shares
        TextView most = form.findViewById(R.id.operate_number);
        await(() -> "可买1000股".equals(most.getText().toString().replace(" ", "")));
        // the form's code, its 还券方式 row (label and mode side by side), price and number one under the other
        View mode = form.findViewById(R.id.mode);
        View[] parts = {form.findViewById(R.id.stock_code_name), mode, price, form.findViewById(R.id.number)};
        OnScreen.picture(form, "margin-return-buy-form");
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        OnScreen.assertApart(mode.findViewById(R.id.tips), mode.findViewById(R.id.designated_contract));
        price.getPrice().setText(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(price.getPrice().getText().toString()) * 1.05));
        ((com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText("300");
        tap();
        form.findViewById(R.id.place_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(screen), "确定");
        await(() -> shownDialog("委托请求提交成功。合同号为："));
        TradePacket[] owed = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12124").put("1026", "6").put("1036", "601318"), owed);
        await(() -> owed[0] != null);
        assertEquals("700", owed[0].getString(0, "1568"));
    }

    @Test
    public void shortSaleBorrowsTheSharesSold() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeRouter.startTradeActivity(from, "4", "601318", "中国平安", null, null, null, null);
        MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View form = ((Fragment) screen.getCurrentFragment()).getView();
        com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout price = form.findViewById(R.id.price);
        await(() -> price.getPrice().getText().length() > 0);
        TextView most = form.findViewById(R.id.operate_number);
        await(() -> most.getText().toString().replace(" ", "").matches("可卖[1-9]\\d*00股"));
        price.getPrice().setText(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(price.getPrice().getText().toString()) * 0.95));
        ((com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText("200");
        tap();
        form.findViewById(R.id.place_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认卖出吗？", dialog(screen).binding.title.getText().toString());
        click(dialog(screen), "确定");
        await(() -> shownDialog("委托请求提交成功。合同号为："));
        // the 1000 borrowed shares and these 200; the collateral stays 3000 shares
        TradePacket[] owed = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12124").put("1026", "6").put("1036", "601318"), owed);
        await(() -> owed[0] != null);
        assertEquals("1200", owed[0].getString(0, "1568"));
        TradePacket[] positions = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12130").put("1036", "601318"), positions);
        await(() -> positions[0] != null);
        assertEquals("3000", positions[0].getString(0, "1060"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void collateralTransferMovesSharesIntoTheCreditAccount() throws Exception {
        // the ordinary account signed in before the credit one: its shareholders stand on the 普通股东 side
        TradeHelper.clearSession();
        logIn("10000001", "111111", false);
        TradeHelper.clearSession();
        logIn("10000001", "111111", true);
        // the router's business 5 (into the credit account) first asks the credit account's password again
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeRouter.startTradeActivity(from, "5", null, null, null, null, null, null);
        TransferCollateralVerifyActivity verify = Robolectric.buildActivity(TransferCollateralVerifyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View root = verify.getWindow().getDecorView();
        EditText password = editText(root);
        password.setText("123456");
        tap();
        TradeQueryTest.find(root, "确定").performClick();
        await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("111111");
        tap();
        TradeQueryTest.find(root, "确定").performClick();
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);

        TransferCollateralActivity screen = Robolectric.buildActivity(TransferCollateralActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        TransferCollateralFragment into = (TransferCollateralFragment) screen.getCurrentFragment();
        // the ordinary account's shares below the form (TransferCollateralOperatePositionFragment); its row of
        // 浦发银行 fills the form
        TransferCollateralOperatePositionFragment ordinary = (TransferCollateralOperatePositionFragment) into.getChildFragmentManager().findFragmentByTag("普通持仓");
        await(() -> ordinary.getPositionTableGroup().getDataModel().size() == 2);
        // the accounts side by side over the code, number and 划转 button, the ordinary shares under them
        View[] form = {into.binding.left, into.binding.arrow, into.binding.right, into.binding.stockCodeName, into.binding.number, into.binding.subscribe, ordinary.getPositionTableGroup()};
        OnScreen.picture(into.getView(), "margin-collateral-in");
        assertEquals("A100000001", into.binding.left.getAccount());
        OnScreen.assertOnScreen(form);
        OnScreen.assertApart(form);
        StockChartScreenTest.assertReadable(into.binding.subscribe);
        int row = "600000".equals(ordinary.getResponse().getString(0, "1036")) ? 0 : 1;
        assertEquals("10000", ordinary.getResponse().getString(row, "1060"));
        tap();
        ordinary.onRowClick((TradeTableLayoutGroup.RowItem) ordinary.getPositionTableGroup().getDataModel().get(row), row);
        await(() -> {
            into.binding.number.getMaxButton().performClick();
            return "浦发银行".equals(into.binding.stockCodeName.getStockNameValue()) && "10000".contentEquals(into.binding.number.getInputEdit().getText());
        });
        into.binding.number.getInputEdit().setText("1000");
        tap();
        into.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认转入吗？", dialog(screen).binding.title.getText().toString());
        click(dialog(screen), screen.getString(R.string.confirm));
        // 1000 of the ordinary account's 10000 shares are now collateral
        TradePacket[] positions = new TradePacket[1];
        await(() -> {
            if (positions[0] == null || positions[0].getRowCount() == 0) {
                TradeQueryTest.send(TradeHelper.newPacket("12130").put("1036", "600000"), positions);
                return false;
            }
            return true;
        });
        assertEquals("1000", positions[0].getString(0, "1060"));
    }

    @Test
    public void collateralTransferCancelTabListsTheDaysTransfer() throws Exception {
        // the margin menu's 担保品划转, after the password: 1000 浦发银行 into the credit account, then the 撤单 tab
        MarColVerify.needVerify = true; // as the login leaves it for an account that must confirm its password
        TradeHelper.openMenu("担保品划转");
        MarColVerify verify = Robolectric.buildActivity(MarColVerify.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        StockChartScreenTest.find(verify.getWindow().getDecorView(), EditText.class).setText("111111");
        clickText(verify.getWindow().getDecorView(), "确定");
        await(verify::isFinishing);
        TransferCollateralActivity screen = Robolectric.buildActivity(TransferCollateralActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        TransferCollateralFragment into = (TransferCollateralFragment) screen.getCurrentFragment();
        TransferCollateralOperatePositionFragment ordinary = (TransferCollateralOperatePositionFragment) into.getChildFragmentManager().findFragmentByTag("普通持仓");
        await(() -> ordinary.getPositionTableGroup().getDataModel().size() == 2);
        int row = "600000".equals(ordinary.getResponse().getString(0, "1036")) ? 0 : 1;
        tap();
        ordinary.onRowClick((TradeTableLayoutGroup.RowItem) ordinary.getPositionTableGroup().getDataModel().get(row), row);
        await(() -> {
            into.binding.number.getMaxButton().performClick();
            return "浦发银行".equals(into.binding.stockCodeName.getStockNameValue()) && "10000".contentEquals(into.binding.number.getInputEdit().getText());
        });
        into.binding.number.getInputEdit().setText("1000");
        tap();
        into.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(screen), screen.getString(R.string.confirm));
        await(() -> shownDialog("划转成功"));

        screen.showFragment(2, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        CancelOrderFragment cancel = (CancelOrderFragment) screen.getCurrentFragment();
        await(() -> cancel.getTableLayoutGroup().getDataModel().size() == 1);
        String shown = String.join(" ", cancel.getTableLayoutGroup().getDataModel().get(0).texts);
        assertTrue(shown, shown.contains("浦发银行") && shown.contains("担保品转入") && shown.contains("1000") && shown.contains("已成"));
    }

    @Test
    public void collateralTransferOutMovesSharesBackToTheOrdinaryAccount() throws Exception {
        // the router's business 6 (out of the credit account), after the password again
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TradeRouter.startTradeActivity(from, "6", "601318", "中国平安", null, null, null, null);
        TransferCollateralVerifyActivity verify = Robolectric.buildActivity(TransferCollateralVerifyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        editText(verify.getWindow().getDecorView()).setText("111111");
        tap();
        TradeQueryTest.find(verify.getWindow().getDecorView(), "确定").performClick();
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);

        TransferCollateralActivity screen = Robolectric.buildActivity(TransferCollateralActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        TransferCollateralFragment out = (TransferCollateralFragment) screen.getCurrentFragment();
        await(() -> "中国平安".equals(out.binding.stockCodeName.getStockNameValue()));
        // at most the credit account's 3000 shares (12124, 1026 8)
        await(() -> {
            out.binding.number.getMaxButton().performClick();
            return "3000".contentEquals(out.binding.number.getInputEdit().getText());
        });
        out.binding.number.getInputEdit().setText("1000");
        tap();
        out.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认转出吗？", dialog(screen).binding.title.getText().toString());
        click(dialog(screen), screen.getString(R.string.confirm));
        TradePacket[] ordinary = new TradePacket[1];
        await(() -> {
            if (ordinary[0] == null || ordinary[0].getRowCount() == 0) {
                TradeQueryTest.send(TradeHelper.newPacket("12350").put("1552", "0").put("1036", "601318"), ordinary);
                return false;
            }
            return true;
        });
        assertEquals("1000", ordinary[0].getString(0, "1060"));
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** Whether a dialog on show holds a text that contains the part. */
    private static boolean shownDialog(String part) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Whether a dialog on show holds that text. */
    private static boolean shown(Activity screen, String text) {
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            android.app.Dialog d = f instanceof BaseDialog && f.isAdded() ? ((BaseDialog) f).getDialog() : null;
            if (d != null && d.isShowing() && TradeQueryTest.find(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the confirm button of the dialog of that title. */
    private static void confirm(Activity screen, String title) throws Exception {
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            android.app.Dialog d = f instanceof BaseDialog && f.isAdded() ? ((BaseDialog) f).getDialog() : null;
            if (d != null && title.contentEquals(((TextView) d.findViewById(R.id.title)).getText())) {
                tap();
                ((BaseDialog) f).getConfirmButton().performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void cashRepaymentLowersTheDebt() throws Exception {
        MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, routed("12")).setup().get();
        screen.getBinding().tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RepaymentFragment repay = (RepaymentFragment) screen.getCurrentFragment();
        await(() -> "可用 50000.00  需还 50000.00".contentEquals(repay.binding.availableNumber.getText()));

        tap();
        repay.binding.subscribe.performClick();
        assertEquals("　　还款金额必须填写。", ShadowToast.getTextOfLatestToast());

        repay.binding.number.getAmountEdit().setText("20000");
        tap();
        repay.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认委托吗？", dialog(screen).binding.title.getText().toString());
        click(dialog(screen), "确定");
        await(() -> "可用 30000.00  需还 30000.00".contentEquals(repay.binding.availableNumber.getText()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("委托请求提交成功。"));
        // its last tab (RepaymentRecordFragment): the financing not yet repaid, 30,000.00
        screen.getBinding().tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        TradeTableBaseFragment<?, ?> unpaid = (TradeTableBaseFragment<?, ?>) screen.getCurrentFragment();
        await(() -> unpaid.getTableLayoutGroup().getDataModel().size() == 1);
        assertEquals("30000.00", unpaid.getmTradeData(0).get("1512"));
    }

    @Test
    public void repaymentFormShownAgainShowsTheDebtRepaidMeanwhile() throws Exception {
        MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, routed("12")).setup().get();
        screen.getBinding().tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RepaymentFragment form = (RepaymentFragment) screen.getCurrentFragment();
        await(() -> "可用 50000.00  需还 50000.00".contentEquals(form.binding.availableNumber.getText()));
        // off to the last tab; 20,000.00 repaid on another 还款 screen meanwhile; back, the form shows what is left
        screen.getBinding().tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        repayTwentyThousandOnAnotherScreen();
        screen.getBinding().tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> "可用 30000.00  需还 30000.00".contentEquals(form.binding.availableNumber.getText()));
    }

    private static void repayTwentyThousandOnAnotherScreen() throws Exception {
        MarginCommonStockCopy other = Robolectric.buildActivity(MarginCommonStockCopy.class, routed("12")).setup().get();
        other.getBinding().tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RepaymentFragment repay = (RepaymentFragment) other.getCurrentFragment();
        await(() -> "可用 50000.00  需还 50000.00".contentEquals(repay.binding.availableNumber.getText()));
        repay.binding.number.getAmountEdit().setText("20000");
        tap();
        repay.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(other), "确定");
        await(() -> "可用 30000.00  需还 30000.00".contentEquals(repay.binding.availableNumber.getText()));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void repaymentFormsListTheDebtsOwed() throws Exception {
        // 还款's 欠款情况 (12368, ArrearsFragment) and 现券还券's 欠券情况 (12370, OwingBondsFragment)
        String[][] forms = {{"12", "50000.00", "1512"}, {"11", "1000", "1568"}};
        for (String[] f : forms) {
            MarginCommonStockCopy screen = Robolectric.buildActivity(MarginCommonStockCopy.class, routed(f[0])).setup().get();
            screen.getBinding().tabLayout.getTabAt(0).select();
            shadowOf(Looper.getMainLooper()).idle();
            Object form = screen.getCurrentFragment();
            // 现金还款: mode, amount, what is owed, 还款; 现券还券: mode, code, number, what is owed, 还券
            app.ui.binding.CertificateBinding c = form instanceof CertificateFragment ? ((CertificateFragment) form).binding : null;
            app.ui.binding.RepaymentFragmentBinding r = c == null ? ((RepaymentFragment) form).binding : null;
            View[] parts = c == null ? new View[] {r.designatedContract, r.number, r.availableNumber, r.subscribe}
                    : new View[] {c.designatedContract, c.stockCodeName, c.numberView, c.availableNumber, c.subscribeView};
            OnScreen.picture(parts[0], "margin-repay-form-" + f[0]);
            OnScreen.assertOnScreen(parts);
            OnScreen.assertApart(parts);
            StockChartScreenTest.assertReadable((TextView) parts[parts.length - 1]);
            if (form instanceof RepaymentFragment) {
                ((RepaymentFragment) form).binding.contract.performClick();
            } else {
                ((CertificateFragment) form).binding.contractView.performClick();
            }
            TradeTableBaseActivity table = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            TradeTableBaseFragment<?, ?> owed = (TradeTableBaseFragment<?, ?>) table.getCurrentFragment();
            await(() -> owed.getTableLayoutGroup().getDataModel().size() == 1);
            assertEquals(f[1], owed.getmTradeData(0).get(f[2]));
        }
    }

    @Test
    public void interestRepaymentFromTheMarginMenuLowersTheDebt() throws Exception {
        // the margin menu's 直接还利息费用 (the elder trade tab's menu hands its labels to openMenu)
        TradeHelper.openMenu("直接还利息费用");
        MarginAlsoInterest screen = Robolectric.buildActivity(MarginAlsoInterest.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        TextView cash = root.findViewById(R.id.et_ava_captial);
        await(() -> "50000.00".contentEquals(cash.getText()));
        assertEquals("50000.00", ((TextView) root.findViewById(R.id.et_need_back)).getText().toString());

        tap();
        root.findViewById(R.id.btn_zjhk).performClick();
        assertEquals("　　还款金额必须填写。", ShadowToast.getTextOfLatestToast());

        ((TextView) root.findViewById(R.id.et_hkje)).setText("20000");
        tap();
        root.findViewById(R.id.btn_zjhk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "您确认委托么？");
        // the 20,000.00 paid from the cash: both the cash and the debt left show 30,000.00
        await(() -> "30000.00".contentEquals(cash.getText()));
        assertEquals("30000.00", ((TextView) root.findViewById(R.id.et_need_back)).getText().toString());
    }

    @Test
    public void elderMenusCashRepaymentLowersTheDebt() throws Exception {
        // the elder margin menu's 现金还款 (mode 2, type 0): MarginCommonScreen2 shows the cash repayment form
        TypeFaceManager.instance.setElder();
        TradeHelper.openMenu("现金还款");
        MarginCommonScreen2 screen = Robolectric.buildActivity(MarginCommonScreen2.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MarginRepayFragment repay = (MarginRepayFragment) screen.getSupportFragmentManager().getFragments().get(0);
        await(() -> "50000.00".contentEquals(repay.needRepayEdit.getText()));
        assertEquals("50000.00", repay.availableAmountEdit.getText().toString());

        tap();
        repay.repayButton.performClick();
        assertEquals("　　还款金额必须填写。", ShadowToast.getTextOfLatestToast());

        repay.repayAmountEdit.setText("20000");
        tap();
        repay.repayButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "您确认委托么？");
        await(() -> "30000.00".contentEquals(repay.needRepayEdit.getText()));
        assertEquals("30000.00", repay.availableAmountEdit.getText().toString());
    }

    @Test
    public void elderMenusRepayBySellingAndReturnByBuying() throws Exception {
        // entry, most shown for 601318, price factor, shares: 卖券还款 sells 500 of the 3000 collateral shares under the
        // price (filled at once: the proceeds repay the financing); 买券还券 buys 300 of the 1000 borrowed shares back
        Object[][] entries = {{"卖券还款", "可卖3000股", 0.95, "500"}, {"买券还券", "可买1000股", 1.05, "300"}};
        TypeFaceManager.instance.setElder();
        for (Object[] entry : entries) {
            TradeHelper.openMenu((String) entry[0]);
            MarginCommonScreen2 screen = Robolectric.buildActivity(MarginCommonScreen2.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            View root = screen.getWindow().getDecorView();
            ((com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView) root.findViewById(R.id.tradestock_fuzzyquery)).getmEtCode().setText("601318");
            TextView price = root.findViewById(R.id.et_price), most = root.findViewById(R.id.tv_ava_num);
            await(() -> price.length() > 0 && entry[1].equals(most.getText().toString()));
            // under the form: the holdings (卖券还款: 中国平安), the borrowed shares (买券还券: 601318, 1000 owed)
            View list = root.findViewById(entry[0].equals("卖券还款") ? R.id.rvCc : R.id.ll_old_table);
            await(() -> list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() == 1 : ((TableLayoutGroup) list).getDataModel().size() == 1);
            assertTrue(list instanceof RecyclerView || "1000".equals(((TableLayoutGroup) list).getDataModel().get(0).cells[2]));
            price.setText(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(price.getText().toString()) * (Double) entry[2]));
            ((TextView) root.findViewById(R.id.et_num)).setText((String) entry[3]);
            if (entry[0].equals("买券还券")) {
                // it opens on returning a chosen contract: none chosen, it asks for one; 自动顺序还券 returns in order
                tap();
                root.findViewById(R.id.btn_entrust).performClick();
                assertEquals("　　流水号不能为空。", ShadowToast.getTextOfLatestToast());
                ((com.android.dazhihui.ui.widget.DropDownEditTextView3) root.findViewById(R.id.spinner1)).setCurrentPositon(0);
            }
            tap();
            root.findViewById(R.id.btn_entrust).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(screen, "E100000001")); // 股东账号: the credit account's Shanghai holder account
            confirm(screen, "您确认委托么？");
            await(() -> shownDialog("委托请求提交成功。合同号为："));
        }
        // the debt less the sale's proceeds; 700 borrowed shares left
        TradePacket[] deals = new TradePacket[1], limits = new TradePacket[1], owed = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12142"), deals);
        TradeQueryTest.send(TradeHelper.newPacket("12352"), limits);
        TradeQueryTest.send(TradeHelper.newPacket("12124").put("1026", "6").put("1036", "601318"), owed);
        await(() -> deals[0] != null && limits[0] != null && owed[0] != null);
        assertEquals("500", deals[0].getString(deals[0].getRowCount() - 1, "1047"));
        assertEquals(50000 - Double.parseDouble(deals[0].getString(deals[0].getRowCount() - 1, "1049")), Double.parseDouble(limits[0].getString(0, "1730")), 0.001);
        assertEquals("700", owed[0].getString(0, "1568"));
    }

    @Test
    public void elderMenuReturnByBuyingConfirmsItsSuccess() throws Exception {
        // 买券还券 300 of 601318: 确定 on its success dialog (its table under the form, no list adapter) closes it, the form staying
        TypeFaceManager.instance.setElder();
        TradeHelper.openMenu("买券还券");
        MarginCommonScreen2 screen = Robolectric.buildActivity(MarginCommonScreen2.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        ((com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView) root.findViewById(R.id.tradestock_fuzzyquery)).getmEtCode().setText("601318");
        TextView price = root.findViewById(R.id.et_price);
        TableLayoutGroup owed = root.findViewById(R.id.ll_old_table);
        await(() -> price.length() > 0 && owed.getDataModel().size() == 1);
        price.setText(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(price.getText().toString()) * 1.05));
        ((TextView) root.findViewById(R.id.et_num)).setText("300");
        ((com.android.dazhihui.ui.widget.DropDownEditTextView3) root.findViewById(R.id.spinner1)).setCurrentPositon(0);
        tap();
        root.findViewById(R.id.btn_entrust).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "您确认委托么？");
        await(() -> shownDialog("委托请求提交成功。合同号为："));
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            android.app.Dialog d = f instanceof BaseDialog && f.isAdded() ? ((BaseDialog) f).getDialog() : null;
            if (d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains("委托请求提交成功")) {
                tap();
                ((BaseDialog) f).getConfirmButton().performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!shownDialog("委托请求提交成功") && !screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void elderMenusShareReturnLowersTheBorrowedShares() throws Exception {
        // 现券还券 (mode 3, type 0): 400 of the 3000 shares held return 400 of the 1000 borrowed
        TypeFaceManager.instance.setElder();
        TradeHelper.openMenu("现券还券(划转)");
        MarginCommonScreen2 screen = Robolectric.buildActivity(MarginCommonScreen2.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MarginRepayFragment repay = (MarginRepayFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // it lists the securities owed (12370): the 1000 borrowed SH601318, no notice of function 0
        await(() -> repay.table.getDataModel().size() == 1);
        assertTrue(!shownDialog("功能号0"));
        // its rows (code, most to return, owed, number) one under the other, 还券 under them, the table below
        View[] parts = {repay.stockQueryView, repay.maxReturnEdit, repay.needSecurityEdit, repay.returnCountEdit, repay.returnSecurityButton, repay.table};
        OnScreen.picture(repay.getView(), "elder-share-return-form");
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        tap();
        repay.returnSecurityButton.performClick();
        assertEquals("　　股票代码跟还券数量都必须填写。", ShadowToast.getTextOfLatestToast());
        repay.stockQueryView.getmEtCode().setText("601318");
        await(() -> "1000".contentEquals(repay.maxReturnEdit.getText()) && "1000".contentEquals(repay.needSecurityEdit.getText()));
        repay.returnCountEdit.setText("400");
        tap();
        repay.returnSecurityButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(screen, "您确认委托么？");
        TradePacket[] owed = new TradePacket[1];
        await(() -> {
            if (owed[0] == null || !"600".equals(owed[0].getString(0, "1568"))) {
                TradeQueryTest.send(TradeHelper.newPacket("12124").put("1026", "6").put("1036", "601318"), owed);
                return false;
            }
            return true;
        });
    }

    @Test
    public void elderGridBuysAndSellsOnCreditCancelsAndShowsTheDeals() throws Exception {
        // the elder trade tab's margin menu: its grid's 持仓 and 更多, then the trades
        TypeFaceManager.instance.setElder();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = ((DelegateMainFragment) main.getMainTabPage().getCurrentFragment()).currentFragment.getView();
        clickText(menu, "持仓");
        assertEquals(3, shadowOf(main.getApplication()).getNextStartedActivity().getIntExtra("type", 0));
        clickText(menu, "更多");
        assertEquals(TradeChecklistMenu.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // 融资买入 100 SH601318 under the price stays open; 融券卖出 100 under it fills at once; 专项融资融券's 融资买入
        // shows what the financing limit buys
        for (String entry : new String[] {"融资买入", "融券卖出", "专项融资融券"}) {
            clickText(menu, entry);
            Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
            if (entry.equals("专项融资融券")) {
                MarginSpecialMenu special = Robolectric.buildActivity(MarginSpecialMenu.class, next).setup().get();
                clickText(special.getWindow().getDecorView(), "融资买入");
                next = shadowOf(special).getNextStartedActivity();
            }
            MarginCommonScreen2 screen = Robolectric.buildActivity(MarginCommonScreen2.class, next).setup().get();
            View root = screen.getWindow().getDecorView();
            ((com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView) root.findViewById(R.id.tradestock_fuzzyquery)).getmEtCode().setText("601318");
            TextView price = root.findViewById(R.id.et_price), most = root.findViewById(R.id.tv_ava_num);
            await(() -> price.length() > 0 && most.getText().toString().matches(entry.equals("融券卖出") ? "可卖\\d+股" : "可融[1-9]\\d*股"));
            if (entry.equals("专项融资融券")) {
                break;
            }
            price.setText(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(price.getText().toString()) * 0.95));
            ((TextView) root.findViewById(R.id.et_num)).setText("100");
            tap();
            root.findViewById(R.id.btn_entrust).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            confirm(screen, entry.equals("融资买入") ? "您确认买入吗？" : "您确认卖出吗？");
            await(() -> shownDialog("委托请求提交成功。合同号为："));
        }
        // 撤单 lists the stand-in's open order and the financing buy under the orders' headers; a tap on the first
        // (the financing buy) names it in the dialog and cancels it
        clickText(menu, "撤单");
        MarginCommonScreen cancel = Robolectric.buildActivity(MarginCommonScreen.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        MarginQueryFragment orders = (MarginQueryFragment) cancel.getSupportFragmentManager().getFragments().get(0);
        await(() -> !orders.getRowData(1).isEmpty());
        TableLayoutGroup table = StockChartScreenTest.find(orders.getView(), TableLayoutGroup.class);
        assertTrue(drawn(cancel, table).contains("|名称|代码|价格|时间|委托|成交|方向|状态|"));
        String[] order = table.getDataModel().get(0).values;
        assertEquals("中国平安|601318|100|0|已报", String.join("|", order[0], order[1], order[4], order[6], order[7]));
        int y = table.getHeaderHeight() + 5;
        tap();
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownDialog("是否撤单？"));
        assertTrue(shownDialog("名称:中国平安\n代码:601318\n价格:" + order[2] + "\n"));
        assertTrue(shownDialog("委托:100\n成交:0\n方向:0\n状态:已报"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> orders.getRowData(1).isEmpty());
        // 查询's 当日成交: the short sale's price, 100 shares and amount
        clickText(menu, "查询");
        MarginCommonScreen query = Robolectric.buildActivity(MarginCommonScreen.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        clickText(query.getWindow().getDecorView(), "当日成交");
        MarginQueryActivity deals = Robolectric.buildActivity(MarginQueryActivity.class, shadowOf(query).getNextStartedActivity()).setup().get();
        TableLayoutGroup dealTable = StockChartScreenTest.find(deals.getWindow().getDecorView(), TableLayoutGroup.class);
        await(() -> !dealTable.getDataModel().isEmpty());
        String[] deal = dealTable.getDataModel().get(0).values; // 名称, 代码, 价格, 时间, 成交额, 成交量, 方向
        assertEquals("100", deal[5]);
        assertEquals(Double.parseDouble(deal[2]) * 100, Double.parseDouble(deal[4]), 0.001);
    }

    @Test
    public void elderQueryMenusTablesShowTheirValuesUnderTheirHeaders() throws Exception {
        TypeFaceManager.instance.setElder();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(((DelegateMainFragment) main.getMainTabPage().getCurrentFragment()).currentFragment.getView(), "查询");
        MarginCommonScreen query = Robolectric.buildActivity(MarginCommonScreen.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        // entry, headers, a column of the first row and its value: the 601318 order still open; the purchase of 3000
        // SH601318 with the 50,000.00 financing it opened; SH600000 first of the targets, collateral and shares to lend
        Object[][] entries = {{"历史委托", "名称|代码|价格|日期|时间|委托|成交|方向|状态", 8, "已报"},
                {"历史成交", "名称|代码|价格|日期|时间|成交额|成交量|方向", 6, "3000"},
                {"标的证券查询", "名称|代码|现价", 1, "600000"}, {"担保品证券查询", "名称|代码|现价|折算率", 3, "0\\.70"},
                {"融券权益查询", "名称|代码|现价|可融数量", 3, "[1-9]\\d*00"}, {"资金流水", "日期|业务|发生金额|余额|名称|代码|成交价|成交量", 1, "证券买入"},
                {"负债变动流水", "日期|时间|业务|发生金额|负债|名称|代码", 4, "50000\\.00"},
                {"交割单", "名称|代码|日期|业务|成交价|成交量|成交金额|发生金额|余额", 5, "3000"}};
        for (Object[] entry : entries) {
            clickText(query.getWindow().getDecorView(), (String) entry[0]);
            Intent next = shadowOf(query).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TableLayoutGroup table = StockChartScreenTest.find(page.getWindow().getDecorView(), TableLayoutGroup.class);
            await(() -> !table.getDataModel().isEmpty());
            assertTrue(entry[0] + "", drawn(page, table).contains("|" + entry[1] + "|"));
            String value = table.getDataModel().get(0).values[(Integer) entry[2]];
            assertTrue(entry[0] + ": " + value, value.matches((String) entry[3]));
        }
    }

    @Test
    public void contractAndHistoryTablesOfBothMarginMenusShowTheirColumns() throws Exception {
        // 20,000.00 of the financing repaid, 400 of the 1000 borrowed SH601318 returned
        TradePacket[] repaid = new TradePacket[1], returned = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("12026").put("1026", "5").put("1041", "20000"), repaid);
        TradeQueryTest.send(TradeHelper.newPacket("12026").put("1026", "6").put("1036", "601318").put("1021", "3").put("1040", "400"), returned);
        await(() -> repaid[0] != null && returned[0] != null);
        // the elder 查询 menu's 合约查询: entry, headers, a column of the first row and its value
        Object[][] debts = {{"未了结融资负债", "名称|合约编号|未还金额|本金|利息|到期日", 3, "30000\\.00"},
                {"未了结融券负债", "名称|代码|未还数量|现价|市值", 2, "600"}, {"已了结融资负债", "名称|代码|日期|业务|了结金额|负债余额", 4, "20000\\.00"},
                {"已了结融券负债", "名称|代码|日期|业务|还券数量|未还数量", 4, "400"}, {"当日负债查询", "负债类型|名称|代码|负债数量|负债金额|日期", 4, "30000\\.00"}};
        TypeFaceManager.instance.setElder();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(((DelegateMainFragment) main.getMainTabPage().getCurrentFragment()).currentFragment.getView(), "查询");
        MarginCommonScreen query = Robolectric.buildActivity(MarginCommonScreen.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        clickText(query.getWindow().getDecorView(), "合约查询");
        MarginDebtQueryMenu menu = Robolectric.buildActivity(MarginDebtQueryMenu.class, shadowOf(query).getNextStartedActivity()).setup().get();
        for (Object[] entry : debts) {
            clickText(menu.getWindow().getDecorView(), (String) entry[0]);
            MarginQueryActivity page = Robolectric.buildActivity(MarginQueryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
            TableLayoutGroup table = StockChartScreenTest.find(page.getWindow().getDecorView(), TableLayoutGroup.class);
            await(() -> !table.getDataModel().isEmpty());
            assertTrue(entry[0] + "", drawn(page, table).contains("|" + entry[1] + "|"));
            String value = table.getDataModel().get(0).values[(Integer) entry[2]];
            assertTrue(entry[0] + ": " + value, value.matches((String) entry[3]));
        }
        // the margin trade screen's 查询 tab, its 更多: 历史委托 and 历史成交 (merged header pairs): the open order, the purchase
        TypeFaceManager.instance.setNormal();
        MarginCommonStock screen = Robolectric.buildActivity(MarginCommonStock.class, routed("9")).setup().get();
        clickText(screen.getWindow().getDecorView(), "查询");
        MenuQueryFragment<?> more = (MenuQueryFragment<?>) screen.getCurrentFragment();
        clickText(more.getView(), "更多");
        Object[][] history = {{"历史委托", "名称/代码|价格/日期|时间/委托|成交/方向|状态", 4, "已报"},
                {"历史成交", "名称/代码|价格/日期|时间/成交额|成交量/方向", 3, "3000\u0002买入"}};
        for (Object[] entry : history) {
            clickText(more.getCurrentFragment().getView(), (String) entry[0]);
            TradeTableBaseActivity page = Robolectric.buildActivity(TradeTableBaseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            TradeTableBaseFragment<?, ?> table = (TradeTableBaseFragment<?, ?>) page.getCurrentFragment();
            await(() -> !table.getTableLayoutGroup().getDataModel().isEmpty());
            assertEquals(entry[1], String.join("|", table.getHeaderNames()));
            assertEquals(entry[2] + "", entry[3], table.getTableLayoutGroup().getDataModel().get(0).texts[(Integer) entry[2]]);
        }
    }

    /** The texts a legacy table draws, its rows' cells first, then its headers, each closed by '|'. */
    private static String drawn(Activity page, TableLayoutGroup table) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(table.getWidth(), table.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        table.draw(canvas);
        StringBuilder text = new StringBuilder("|");
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        return text.toString();
    }

    @Test
    public void collateralTransferAsksTheCreditPasswordOnce() throws Exception {
        MarColVerify.needVerify = true; // as the login leaves it for an account that must confirm its password
        TradeHelper.openMenu("担保品划转");
        MarColVerify verify = Robolectric.buildActivity(MarColVerify.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View root = verify.getWindow().getDecorView();
        EditText password = StockChartScreenTest.find(root, EditText.class);
        clickText(root, "确定");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        password.setText("222222");
        clickText(root, "确定");
        await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!verify.isFinishing());
        password.setText("111111");
        clickText(root, "确定");
        await(verify::isFinishing);
        assertEquals(TransferCollateralActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // verified for the session: the entry now opens the transfer at once
        TradeHelper.openMenu("担保品划转");
        assertEquals(TransferCollateralActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The value shown beside a title of a titled-values table. */
    private static String valueOf(View root, String title) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View name = TradeQueryTest.find(root, title);
        if (name == null) {
            return null;
        }
        TextView value = ((View) name.getParent()).findViewById(R.id.value);
        return value.getText().toString();
    }

    @Test
    public void contractChoiceInvertsTheRowsChecked() throws Exception {
        // broker 8613's build: the elder menu's 现金还款 repays 按笔 the contracts chosen in a checked list (12368);
        // 反选 checks the rows not checked and unchecks the rest
        app.util.FeatureConfig.flag = 8613;
        app.util.FeatureConfig.margingtFlag = 10;
        try {
            TypeFaceManager.instance.setElder();
            TradeHelper.openMenu("现金还款");
            MarginCommonScreen2 screen = Robolectric.buildActivity(MarginCommonScreen2.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            MarginRepayFragment repay = (MarginRepayFragment) screen.getSupportFragmentManager().getFragments().get(0);
            repay.repayModeSpinner.setCurrentPositon(1);
            shadowOf(Looper.getMainLooper()).idle();
            repay.contractButton.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(12368, next.getIntExtra("id_Mark", 0));
            MarginQueryActivity query = Robolectric.buildActivity(MarginQueryActivity.class, next).setup().get();
            MarginQueryFragment contracts = (MarginQueryFragment) query.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MarginQueryFragment).findFirst().get();
            await(() -> !contracts.getRowData(0).isEmpty());
            TableLayoutGroup rows = query.findViewById(R.id.tableLayout);
            query.findViewById(R.id.reverseAll).performClick();
            com.android.dazhihui.dzh.OnScreen.picture(query.getWindow().getDecorView(), "contract-invert");
            assertTrue(rows.isRowChecked(0));
            query.findViewById(R.id.reverseAll).performClick();
            assertTrue(!rows.isRowChecked(0));
        } finally {
            app.util.FeatureConfig.flag = app.util.FeatureConfig.margingtFlag = 0;
        }
    }

    @Test
    public void confirmationShownWhileTurningTheScreenIsClosedNotLeftEmpty() throws Exception {
        // the repayment's confirmation is on show when the phone turns: the screen comes back without it, not with an
        // empty dialog that has no buttons and cannot be closed
        org.robolectric.android.controller.ActivityController<MarginCommonStockCopy> built = Robolectric.buildActivity(MarginCommonStockCopy.class, routed("12")).setup();
        MarginCommonStockCopy screen = built.get();
        screen.getBinding().tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RepaymentFragment repay = (RepaymentFragment) screen.getCurrentFragment();
        await(() -> "可用 50000.00  需还 50000.00".contentEquals(repay.binding.availableNumber.getText()));
        repay.binding.number.getAmountEdit().setText("20000");
        tap();
        repay.binding.subscribe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您确认委托吗？", dialog(screen).binding.title.getText().toString());

        MarginCommonStockCopy turned = built.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, dialog(turned));
    }
}
