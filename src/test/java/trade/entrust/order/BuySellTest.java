package trade.entrust.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.trade.entrust.common.TradeCommonStock;
import com.torvetor.trade.entrust.custom.TradeMinChartTreadPrice;
import com.torvetor.trade.entrust.dialog.TradeStockSearchDialog;
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain;
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ThemeManager;
import app.click.ClickGuard;
import app.trade.delegate.main.DelegateMainFragment;
import app.jump.JumpHandler;
import app.ui.font.TypeFaceManager;
import com.torvetor.pojo.JumpFunc;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.torvetor.trade.entrust.query.TradeQueryTest;
import app.trade.hint.TradeRouter;
import stubs.servers.StubServers;

// Buying and selling as the trade router opens it (holdings, cancel and shortcut pages): the stock's quote fills
// the form, the confirmation lists the order, the stand-in trade server takes or refuses it and the page shows why.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class BuySellTest {
    private StubServers servers;
    private MainScreen screen;

    @Before
    public void start() throws IOException, InterruptedException {
        servers = StubServers.start(0, 0, 0);
        // blankj's Utils keeps the first test's Application (one per test here, one per process on a phone), whose
        // display had that test's size: the dialogs' ScreenUtils widths read this test's display
        com.blankj.utilcode.util.Utils.init(DzhApplication.getApplicationInstance());
        DzhApplication.getApplicationInstance().initAppComponents();
        screen = Robolectric.buildActivity(MainScreen.class, new Intent()).setup().get();
        TradeLogin.login("10000001", "111111");
    }

    @Before
    @After
    public void clearClickGuard() throws ReflectiveOperationException {
        // the guard against double taps keeps the last tap's time across tests, whose clocks restart
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    @After
    public void stop() throws IOException {
        TradeHelper.clearSession();
        com.android.dazhihui.network.NetworkManager.getInstance().cancelAll(); // no late reply reaches the next test
        servers.close();
        ThemeManager.getInstance().setLookFace(LookFace.BLACK); // the first look for the next test
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void buyReachesTheServer() throws Exception {
        double before = availableFunds();
        Activity page = open("1", "600000", "浦发银行");
        assertEquals("浦发银行", ((TextView) form(page).findViewById(R.id.stock_name)).getText().toString());
        // the quote's five levels fill the five-level view
        await(() -> !"--".contentEquals(((TextView) form(page).findViewById(R.id.latest_price)).getText()));
        assertFormOnScreen(form(page), "buy-form");
        // 跌停 in the fall colour, 涨停 in the rise colour
        assertEquals(page.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color), ((TextView) form(page).findViewById(R.id.fall)).getCurrentTextColor());
        assertEquals(page.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color), ((TextView) form(page).findViewById(R.id.rise)).getCurrentTextColor());
        assertFormReadable(form(page));
        OnScreen.assertApart(page.findViewById(R.id.topBar), page.findViewById(R.id.tab), form(page));
        // the minute chart behind the form (pulled down) draws each price between its top and bottom prices
        TradeMinChartTreadPrice chart = form(page).findViewById(R.id.trade_min_chart_tread_price);
        await(() -> chart.getStockVo() != null && chart.getStockVo().getMinLength() > 0);
        StockVo vo = chart.getStockVo();
        for (int i = 0; i < vo.getMinLength(); i++) {
            assertTrue(vo.getMinChartMinShowPrice() <= vo.getCurrentData()[i] && vo.getCurrentData()[i] <= vo.getMinChartMaxShowPrice());
        }
        form(page).findViewById(R.id.content).scrollTo(0, -chart.getHeight());
        OnScreen.picture(form(page), "buy-chart");
        form(page).findViewById(R.id.content).scrollTo(0, 0);
        String price = price(page).getPrice().getText().toString();
        // the most the funds buy, in lots of 100 (11110)
        TextView most = form(page).findViewById(R.id.operate_number);
        await(() -> most.getText().toString().matches("可买 ?\\d+ ?股"));
        assertEquals("可买" + Math.round(before * 100) / Math.round(Double.parseDouble(price) * 100) / 100 * 100 + "股",
                most.getText().toString().replace(" ", ""));
        number(page).getNumber().setText("100");
        ViewGroup confirm = place(page);
        assertTrue(texts(confirm).contains("您确认买入吗？"));
        assertDialogOnScreen(confirm, "buy-confirm");
        assertEquals(720 * 4 / 5, confirm.getWidth()); // 4/5 of the screen
        assertDialogReadable(confirm);
        assertTrue(text(confirm).contains("A100000001 浦发银行 600000 " + price + " 100"));
        choose(confirm, 1);
        // the notice shows the order's number (today's newest order, 11134); its 确定 sends nothing more
        String shown = resultMessage(page);
        TradePacket[] orders = new TradePacket[1];
        TradeQueryTest.send(TradeHelper.newPacket("11134"), orders);
        await(() -> orders[0] != null);
        assertTrue(shown, shown.contains("委托请求提交成功。合同号为：" + orders[0].getString(0, "1042")));
        int count = orders[0].getRowCount();
        TradeQueryTest.click(TradeQueryTest.dialog((FragmentActivity) page), "确定");
        orders[0] = null;
        TradeQueryTest.send(TradeHelper.newPacket("11134"), orders);
        await(() -> orders[0] != null);
        assertEquals(count, orders[0].getRowCount());
        // the order froze (or, filled, spent) its amount: the trade tab's available funds drop by it
        assertEquals(before - Double.parseDouble(price) * 100, availableFunds(), Double.parseDouble(price) * 100 * 0.1);
    }

    @Test
    public void buyFormTurnedShowsItsOneForm() throws Exception {
        // turning the phone rebuilds the page: the restored buy tab keeps its own form, not a second one
        TradeRouter.startTradeActivity(screen, "1", "600000", "浦发银行", null, null, null, null);
        org.robolectric.android.controller.ActivityController<TradeCommonStock> built =
                Robolectric.buildActivity(TradeCommonStock.class, shadowOf(screen).getNextStartedActivity()).setup();
        await(() -> price(built.get()).getPrice().getText().length() > 0);
        built.recreate();
        await(() -> price(built.get()).getPrice().getText().length() > 0);
        for (Fragment f : built.get().getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof TradeEntrustMain) || f.getChildFragmentManager().getFragments().size() == 1);
        }
    }

    @Test
    public void shenzhenOrdersTakeTheShenzhenHolderAccount() throws Exception {
        // the quote's market (1021 4) picks the login's Shenzhen holder account: the buy and the sell fill, and nothing else is shown
        String[][] orders = {{"1", "000002", "万科A"}, {"2", "000001", "平安银行"}};
        for (String[] o : orders) {
            Activity page = open(o[0], o[1], o[2]);
            number(page).getNumber().setText("100");
            ViewGroup confirm = place(page);
            assertTrue(text(confirm), text(confirm).startsWith("0100000001 " + o[2] + " " + o[1] + " "));
            choose(confirm, 1);
            assertTrue(resultMessage(page), resultMessage(page).contains("委托请求提交成功。合同号为："));
            TradeQueryTest.click(TradeQueryTest.dialog((FragmentActivity) page), "确定");
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(25);
            }
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing() && texts(d.getWindow().getDecorView()).contains("证券代码不存在"));
            }
        }
    }

    @Test
    public void tradeTabGridOpensTheTradeScreenTabs() throws InterruptedException {
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(2).performClick();
        View tab = screen.getMainTabPage().getCurrentFragment().getView();
        String[] names = {"买入", "卖出", "撤单", "持仓"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            await(() -> withText(tab, name) != null);
            View item = withText(tab, name);
            ((View) item.getParent()).performClick();
            idle();
            Intent intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            assertEquals(TradeCommonStock.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("type", -1));
        }
    }

    @Test
    public void newShareIdsOpenTheNewSharePages() throws InterruptedException {
        // the trade tab's 新股申购 (80008, the new-share push's target too) opens the new-stock page
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(2).performClick();
        View tab = screen.getMainTabPage().getCurrentFragment().getView();
        await(() -> withText(tab, "新股申购") != null);
        ((View) withText(tab, "新股申购").getParent()).performClick();
        idle();
        Intent intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        assertEquals(NewStockFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4660, intent.getIntExtra("mark_type", -1));
        // it shows the account's subscription quotas from the trade server
        Activity page = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.tv_sged) != null
                && ((TextView) page.findViewById(R.id.tv_sged)).getText().toString().startsWith("沪市可申购额度"));

        // the winning notice's jump (80020) opens the winning query 12024
        JumpHandler.JumpUtils.openJumpFunc(screen, new JumpFunc("CS", "", "80020", null));
        intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        assertEquals(NewStockFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12024, intent.getIntExtra("id_Mark", -1));

        // the elder home's 新股 card (80009) opens the new-stock page too
        TypeFaceManager.instance.setElder();
        try {
            MainScreen elder = Robolectric.buildActivity(MainScreen.class, new Intent()).setup().get();
            elder.getMainTabPage().getCurrentFragment().getView().findViewById(R.id.cardNewStock).performClick();
            intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            assertEquals(NewStockFragmentActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(4660, intent.getIntExtra("mark_type", -1));
        } finally {
            // the face is stored (AppDatabase2 outlives the test): the normal one back for the next tests
            TypeFaceManager.instance.setNormal();
            TypeFaceManager.currentFace = null;
        }
    }

    @Test
    public void elderRepoCardOpensTheRepoPage() throws InterruptedException {
        // the elder home's card 80011 (the id whose trade-home item shows the 204001/131810 repo rates)
        TypeFaceManager.instance.setElder();
        try {
            MainScreen elder = Robolectric.buildActivity(MainScreen.class, new Intent()).setup().get();
            elder.getMainTabPage().getCurrentFragment().getView().findViewById(R.id.cardConvertBond).performClick();
            Intent intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            assertEquals(NationalDebtMain.class.getName(), intent.getComponent().getClassName());
            // the repo page shows the account's cash from the trade server
            TextView money = Robolectric.buildActivity(NationalDebtMain.class, intent).setup().get().findViewById(R.id.tv_money);
            await(() -> money.getText().toString().matches("4\\d{5}\\.\\d{2}"));
        } finally {
            TypeFaceManager.instance.setNormal();
            TypeFaceManager.currentFace = null;
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void elderCashMenuAsksForTheLoginBeforeTheForm() throws Exception {
        // the elder trade tab's 普通交易 menu: 买入 logged out opens the login; logged in, the form with the account
        TradeHelper.clearSession();
        TypeFaceManager.instance.setElder();
        try {
            org.robolectric.android.controller.ActivityController<MainScreen> shown = Robolectric.buildActivity(MainScreen.class, new Intent()).setup();
            MainScreen elder = shown.get();
            ((ViewGroup) elder.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
            idle();
            View menu = ((DelegateMainFragment) elder.getMainTabPage().getCurrentFragment()).currentFragment.getView();
            TradeQueryTest.clickText(menu, "买入");
            Intent intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            assertEquals(TradeLoginActivity.class.getName(), intent.getComponent().getClassName());
            TradeLogin.login("10000001", "111111");
            // back on the tab, logged in: the tip on switching accounts lies under the header, reads, and goes with 知道了
            shown.pause().resume();
            idle();
            View decor = elder.getWindow().getDecorView(), tip = withText(decor, "点击顶部账号可切换已登录的交易账户"), sure = withText(decor, "知道了");
            OnScreen.picture(decor, "elder-change-account-tip");
            OnScreen.assertOnScreen(tip, sure);
            OnScreen.assertApart(((DelegateMainFragment) elder.getMainTabPage().getCurrentFragment()).header, tip, sure);
            StockChartScreenTest.assertReadable((TextView) tip);
            sure.performClick();
            assertTrue(withText(decor, "知道了") == null);
            TradeQueryTest.clickText(menu, "买入");
            intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            assertEquals(TradeCommonStock.class.getName(), intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(TradeCommonStock.class, intent).setup().get();
            form(page).findViewById(R.id.stock_code_name).performClick();
            idle();
            View sheet = fragment(((FragmentActivity) page).getSupportFragmentManager(), TradeStockSearchDialog.class).getView();
            ((TextView) sheet.findViewById(R.id.search_edit)).setText("6000");
            await(() -> withText(sheet, "招商银行") != null);
            ((View) withText(sheet, "招商银行").getParent()).performClick();
            await(() -> price(page).getPrice().getText().length() > 0);
            number(page).getNumber().setText("100");
            ViewGroup confirm = place(page);
            assertTrue(text(confirm), text(confirm).startsWith("A100000001 招商银行 600036 "));
            choose(confirm, 1);
            assertTrue(resultMessage(page).contains("委托请求提交成功"));
        } finally {
            TypeFaceManager.instance.setNormal();
            TypeFaceManager.currentFace = null;
        }
    }

    private static <T> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The available funds that the trade tab's asset card shows after its refresh. */
    private double availableFunds() throws InterruptedException {
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(2).performClick();
        View tab = screen.getMainTabPage().getCurrentFragment().getView();
        TextView available = tab.findViewById(R.id.tvItemValue3);
        available.setText("");
        tab.findViewById(R.id.ivRefresh).performClick();
        await(() -> available.getText().length() > 0);
        return Double.parseDouble(available.getText().toString().replace(",", ""));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void sellBeyondTheHoldingIsRefusedByTheServer() throws InterruptedException {
        // in the white skin (换肤): the form and its confirmation read dark on light
        ThemeManager.getInstance().setLookFace(LookFace.WHITE);
        Activity page = open("2", "600000", "浦发银行");
        assertEquals("卖出", ((TextView) form(page).findViewById(R.id.place_order)).getText().toString().replace(" ", ""));
        assertFormOnScreen(form(page), "sell-form-white");
        assertFormReadable(form(page));
        number(page).getNumber().setText("10100");
        ViewGroup confirm = place(page);
        assertDialogOnScreen(confirm, "sell-confirm-white");
        assertDialogReadable(confirm);
        choose(confirm, 1);
        assertTrue(resultMessage(page), resultMessage(page).contains("可卖数量不足"));
    }

    @Test
    public void wrongInputIsRefused() throws InterruptedException {
        Activity page = open("1", "600000", "浦发银行");
        place(page);
        assertEquals("委托数量必须填写", ShadowToast.getTextOfLatestToast());
        price(page).getPrice().setText("");
        number(page).getNumber().setText("100");
        place(page);
        assertEquals("委托价格必须填写", ShadowToast.getTextOfLatestToast());

        // an odd lot to buy passes the page and is refused by the server
        price(page).getPrice().setText(((TextView) form(page).findViewById(R.id.rise)).getText());
        number(page).getNumber().setText("150");
        choose(place(page), 1);
        assertTrue(resultMessage(page), resultMessage(page).contains("委托数量错误，买入须为100股的整数倍"));
    }

    @Test
    public void codeSearchListsTheMatchingSharesAndFillsTheForm() throws InterruptedException {
        // the form's code field opens the search; "6000" lists the shares whose code holds it (2943), a row fills the form
        Activity page = open("1", "600000", "浦发银行");
        form(page).findViewById(R.id.stock_code_name).performClick();
        idle();
        View sheet = fragment(((FragmentActivity) page).getSupportFragmentManager(), TradeStockSearchDialog.class).getView();
        ((TextView) sheet.findViewById(R.id.search_edit)).setText("6000");
        await(() -> withText(sheet, "招商银行") != null);
        View row = (View) withText(sheet, "招商银行").getParent();
        assertEquals("600036", ((TextView) row.findViewById(R.id.code)).getText().toString());
        row.performClick();
        await(() -> withText(form(page), "招商银行") != null && price(page).getPrice().getText().length() > 0);
    }

    /** The order form's code and name, price, number, order button and five-level quote are on screen apart. */
    public static void assertFormOnScreen(View form, String picture) {
        View[] parts = {form.findViewById(R.id.stock_code_name), form.findViewById(R.id.price), form.findViewById(R.id.number),
                form.findViewById(R.id.place_order), form.findViewById(R.id.fifth_gear)};
        OnScreen.picture(form, picture);
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
    }

    /** The form's code and name, price, number hint and five-level labels stand out from their ground in the skin shown. */
    private static void assertFormReadable(View form) {
        ViewGroup codeName = form.findViewById(R.id.stock_code_name); // the field, which holds the text of that id
        StockChartScreenTest.assertReadable(codeName.getChildAt(0).findViewById(R.id.stock_code_name));
        StockChartScreenTest.assertReadable(((TradeStockPriceLayout) form.findViewById(R.id.price)).getPrice());
        TextView number = ((TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber();
        StockChartScreenTest.assertReadable(number.getHint(), number.getCurrentHintTextColor(), number);
        StockChartScreenTest.assertReadable((TextView) withText(form.findViewById(R.id.fifth_gear), "卖一"));
        TradeStockPriceLayout price = form.findViewById(R.id.price);
        for (android.widget.ImageView step : new android.widget.ImageView[] {price.binding.reduce, price.binding.add,
                ((TradeStockNumberLayout) form.findViewById(R.id.number)).binding.reduce, ((TradeStockNumberLayout) form.findViewById(R.id.number)).binding.add}) {
            assertTrue(step.getDrawable() != null); // the - and + signs over the steps' grounds
        }
    }

    /** The confirmation's title, first row and buttons stand out from its panel. */
    private static void assertDialogReadable(ViewGroup dialog) {
        ViewGroup rows = dialog.findViewById(R.id.content), menu = dialog.findViewById(R.id.menu);
        for (int i = 0; i < dialog.getChildCount(); i++) {
            if (dialog.getChildAt(i).getId() == R.id.title) { // the dialog's own title
                StockChartScreenTest.assertReadable((TextView) dialog.getChildAt(i));
            }
        }
        StockChartScreenTest.assertReadable(rows.getChildAt(0).findViewById(R.id.title));
        StockChartScreenTest.assertReadable(rows.getChildAt(0).findViewById(R.id.value));
        for (int i = 0; i < rows.getChildCount(); i++) { // each row's name and value on one line
            assertEquals(1, ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getLineCount());
            assertEquals(1, ((TextView) rows.getChildAt(i).findViewById(R.id.value)).getLineCount());
        }
        for (int i = 0; i < menu.getChildCount(); i++) {
            StockChartScreenTest.assertReadable((TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(0));
        }
    }

    /** A trade dialog's title, first row and buttons are on screen apart (the rows past the first may lie in its scroll). */
    public static void assertDialogOnScreen(View dialog, String picture) {
        java.util.List<View> shown = new java.util.ArrayList<>();
        for (int i = 0; i < ((ViewGroup) dialog).getChildCount(); i++) {
            View child = ((ViewGroup) dialog).getChildAt(i);
            if (child.getId() == R.id.title) { // the dialog's own title, not a row's
                shown.add(child);
            }
        }
        for (int id : new int[] {R.id.content, R.id.menu}) {
            ViewGroup list = dialog.findViewById(id);
            for (int i = 0; list.getVisibility() == View.VISIBLE && i < (id == R.id.menu ? list.getChildCount() : 1); i++) {
                shown.add(list.getChildAt(i));
            }
        }
        OnScreen.picture(dialog, picture);
        OnScreen.assertOnScreen(shown.toArray(new View[0]));
        OnScreen.assertApart(shown.toArray(new View[0]));
    }

    /** Opens the trade page as TradeRouter does ("1" buy, "2" sell) and waits for the quote to fill the price. */
    private Activity open(String business, String code, String name) throws InterruptedException {
        TradeRouter.startTradeActivity(screen, business, code, name, null, null, null, null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeCommonStock.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TradeCommonStock.class, intent).setup().get();
        await(() -> price(page).getPrice().getText().length() > 0);
        return page;
    }

    /** Taps the order button (a tap right after another is dropped, so a second passes first); returns the confirmation. */
    private static ViewGroup place(Activity page) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        form(page).findViewById(R.id.place_order).performClick();
        for (int i = 0; i < 40; i++) {
            idle();
            for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    return (ViewGroup) f.getView();
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    private static TradeStockPriceLayout price(Activity page) {
        return form(page).findViewById(R.id.price);
    }

    private static TradeStockNumberLayout number(Activity page) {
        return form(page).findViewById(R.id.number);
    }

    /** The order form of the tab shown (buy or sell). */
    private static View form(Activity page) {
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof TradeEntrustMain && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no order form shown");
    }

    private static void choose(ViewGroup dialog, int index) {
        ViewGroup menu = dialog.findViewById(R.id.menu);
        ((ViewGroup) menu.getChildAt(index)).getChildAt(0).performClick();
    }

    /** The texts of the notice ("提示信息") that the server's answer brings up. */
    private static String resultMessage(Activity page) throws InterruptedException {
        await(() -> notice() != null);
        return notice();
    }

    private static String notice() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String texts = d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
            if (texts.contains("提示信息")) {
                return texts;
            }
        }
        return null;
    }

    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The values of the dialog's rows, space-separated. */
    private static String text(ViewGroup dialog) {
        StringBuilder sb = new StringBuilder();
        ViewGroup rows = dialog.findViewById(R.id.content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(((TextView) rows.getChildAt(i).findViewById(R.id.value)).getText());
        }
        return sb.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
