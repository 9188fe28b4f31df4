package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.torvetor.trade.entrust.base.OrdinaryCommonStock;
import com.torvetor.trade.entrust.common.TradeCommonStock;
import com.torvetor.trade.entrust.margin.MarginCommonStock;
import com.torvetor.trade.entrust.query.TradeQueryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ThemeManager;
import app.trade.TradeHelper;
import app.util.StockNavigator;

// The quick trade of the stock detail (the older-style bottom bar's 交易): the form above the bar takes the
// account's shareholder account and the stock's limits from the trade server (11102), the most it can buy
// (11110), and sends the order (11116) after its confirmation; the server's answer is shown. Its -/+ step the price
// one tick, its close returns to the bar.
public class FastTradeWidgetTest extends LoggedInTest {
    @Test
    public void chartTradeButtonBuysThroughTheQuickForm() throws InterruptedException {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("浦发银行", "SH600000", 1, false), null);
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, shadowOf(row).getNextStartedActivity()).setup().get();
        await(() -> screen.getChartFragment().getStockChartContainer().getDataModel().getZxj() > 0);
        View bar = find(screen.getWindow().getDecorView(), StockBottomFastWidget.class);
        withText(bar, "交易").performClick();
        FastTradeWidget form = find(bar, FastTradeWidget.class);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals("10000001", text(form.findViewById(R.id.account)));
        // the menu (account | 买入 卖出 撤单 持仓) on screen, apart, readable on the bar
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View[] menu = {form.findViewById(R.id.name), form.findViewById(R.id.btn_buy), form.findViewById(R.id.btn_sell),
                form.findViewById(R.id.btn_cancel), form.findViewById(R.id.btn_chicang)};
        OnScreen.assertOnScreen(menu);
        OnScreen.assertApart(menu);
        StockChartScreenTest.assertReadable(form.findViewById(R.id.name));
        for (int i = 1; i < menu.length; i++) {
            StockChartScreenTest.assertReadable((TextView) ((ViewGroup) menu[i]).getChildAt(0));
        }
        OnScreen.picture(form, "quick-trade-menu");

        form.findViewById(R.id.btn_buy).performClick();
        TextView price = form.findViewById(R.id.et_price);
        TextView most = form.findViewById(R.id.tv_avacount);
        await(() -> price.length() > 0 && most.length() > 0);
        assertEquals("600000", text(form.findViewById(R.id.tv_stock_code)));
        // the form's close, -/+ steps, limits and quantity on screen at a size a finger hits, each with its art or word
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View[] parts = {form.findViewById(R.id.img_close), form.findViewById(R.id.img_price_down), price,
                form.findViewById(R.id.img_price_up), form.findViewById(R.id.ll_zt), form.findViewById(R.id.ll_dt), form.findViewById(R.id.et_count)};
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        for (View v : new View[]{parts[0], parts[1], parts[3]}) {
            assertTrue(v.getHeight() >= 40 * v.getResources().getDisplayMetrics().density * 0.9);
        }
        assertEquals("委托数量", ((TextView) parts[6]).getHint().toString());
        assertNotNull(withText(parts[4], "涨停"));
        assertNotNull(withText(parts[5], "跌停"));
        OnScreen.picture(form, "quick-trade-buy");
        String first = text(price);
        parts[3].performClick();
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(first) + 0.01), text(price));
        parts[1].performClick();
        assertEquals(first, text(price));
        parts[0].performClick();
        assertEquals(View.GONE, form.findViewById(R.id.ll_trade_content).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.festmenu).getVisibility());
        form.findViewById(R.id.btn_buy).performClick();
        await(() -> price.length() > 0 && most.length() > 0);
        ((TextView) form.findViewById(R.id.et_count)).setText("100");
        form.findViewById(R.id.btn_entrust).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("委托买入确认", text(confirm.findViewById(R.id.tv_title)));
        assertEquals("A100000001", text(confirm.findViewById(R.id.tv_account)));
        assertEquals("100", text(confirm.findViewById(R.id.tv_count)));
        assertEquals("确认买入", text(confirm.findViewById(R.id.btn_entrust)));
        assertDialog(confirm, "quick-trade-confirm");
        confirm.findViewById(R.id.btn_entrust).performClick();
        await(() -> answer() != null);
        assertTrue(answer(), answer().contains("委托请求提交成功。合同号为："));
        assertDialog(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "quick-trade-answer");
    }

    // A quote arriving (the chart's refresh, every 5 s) keeps the open form: its limits stay, its amount is asked
    // again, and an order sent after it is answered with the order number.
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void quickFormStaysOpenPastAQuote() throws InterruptedException {
        ThemeManager.getInstance().setLookFace(LookFace.WHITE); // in the white skin (换肤)
        TradeHelper.clearSession();
        TradeLogin.login("10000002", "222222");
        FastTradeWidget form = openForm("SZ300750");
        form.findViewById(R.id.btn_sell).performClick();
        TextView most = form.findViewById(R.id.tv_avacount);
        await(() -> "可卖200股".equals(text(most)));
        String limit = text(form.findViewById(R.id.tv_ztj));
        OnScreen.picture(form, "quick-trade-sell");
        for (int i = 0; i < 2; i++) { // past two quote refreshes
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_trade_content).getVisibility());
        assertEquals(limit, text(form.findViewById(R.id.tv_ztj)));
        assertEquals("可卖200股", text(most));
        OnScreen.picture(form, "quick-trade-sell-after-quote");
        ((TextView) form.findViewById(R.id.et_count)).setText("100");
        form.findViewById(R.id.btn_entrust).performClick();
        assertDialog(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "quick-trade-confirm-white");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_entrust).performClick();
        await(() -> answer() != null);
        assertTrue(answer(), answer().contains("委托请求提交成功。合同号为："));
        assertDialog(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "quick-trade-answer-white");
        ThemeManager.getInstance().setLookFace(LookFace.BLACK);
    }

    // The credit login (张三【融】): 买入 and 卖出 offer the margin choices instead of the plain form, 融资买入 and 融券卖出
    // showing what the financing and short-selling room allows at the form's price, as the margin form's 12124 (with
    // 1552 1) gives it; the account name lists the other logged-in accounts, a tap switching to one while the chart
    // stays in front.
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void creditLoginOffersMarginChoices() throws InterruptedException {
        // the app's start with the trade tab's page made (its login hub listening), then the market tab in front
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        for (int tab : new int[]{2, 1}) {
            ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(tab).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        com.android.dazhihui.ui.delegate.TradeUserManager.getInstance().clear(); // no form login of an earlier test
        TradeLogin.login("10000002", "222222");
        TradeHelper.clearSession();
        TradeLogin.login("10000001", "111111", 1);
        FastTradeWidget form = openForm("SH600030");
        assertEquals("张三【融】", text(form.findViewById(R.id.name)));
        String[][] choices = {{"担保买入", "融资买入"}, {"担保卖出", "融券卖出"}};
        int[] buttons = {R.id.btn_buy, R.id.btn_sell};
        for (int i = 0; i < 2; i++) {
            form.findViewById(buttons[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            View list = popup.getContentView().findViewById(R.id.trade_list);
            OnScreen.assertOnScreen(withText(list, choices[i][0]), withText(list, choices[i][1]));
            // the choices stand just above their button, centred on it
            android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) list.getRootView().getLayoutParams();
            android.graphics.Rect button = OnScreen.bounds(form.findViewById(buttons[i]));
            assertTrue(at.y + list.getHeight() <= button.top && at.x + list.getWidth() / 2 == button.centerX());
            OnScreen.picture(form, "quick-trade-credit-" + i);
            OnScreen.picture(list, "quick-trade-credit-choices-" + i);
            ((android.widget.ListView) list).performItemClick(withText(list, choices[i][1]), 1, 0);
            TextView price = form.findViewById(R.id.et_price), most = form.findViewById(R.id.tv_avacount);
            await(() -> price.length() > 0 && text(most).matches("可[买卖]\\d+股"));
            TradePacket[] margin = new TradePacket[1];
            TradeQueryTest.send(TradeHelper.newPacket("12124").put("1552", "1").put("1036", "600030").put("1041", text(price)).put("1026", String.valueOf(i + 1)), margin);
            await(() -> margin[0] != null);
            assertEquals((i == 0 ? "可买" : "可卖") + margin[0].getString(0, "1462") + "股", text(most));
            assertTrue(text(most), text(most).matches("可[买卖][1-9]\\d*00股"));
            if (i == 0) { // the financing room, 450,000.00, in lots of 100
                assertEquals("可买" + 45_000_000L / Math.round(Double.parseDouble(text(price)) * 100) / 100 * 100 + "股", text(most));
            }
            OnScreen.picture(form, "quick-trade-credit-count-" + i);
            form.findViewById(R.id.img_close).performClick();
        }
        form.findViewById(R.id.trade_account_layout).performClick(); // the account name offers the others and 添加账户
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View accounts = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        OnScreen.assertOnScreen(withText(accounts, "添加账户"), withText(accounts, "10000002"));
        OnScreen.picture(accounts, "quick-trade-accounts");
        android.widget.ListView list = accounts.findViewById(R.id.trade_title_list);
        View other = (View) withText(list, "10000002").getParent();
        assertEquals("李四", text(other.findViewById(R.id.entrust_name)));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        list.performItemClick(other, list.getPositionForView(other), 0);
        await(() -> "10000002".equals(text(form.findViewById(R.id.account))));
        assertEquals("李四", text(form.findViewById(R.id.name)));
        assertEquals("切换账号成功。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the chart stays in front: the switch's login starts no MainScreen (its trade tab) over it
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainScreen.class.getName(), started.getComponent().getClassName());
        }
        OnScreen.picture(form.getRootView(), "quick-trade-switched-chart");
        form.findViewById(R.id.trade_account_layout).performClick(); // now the credit login is among the others
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(withText(list, "张三【融】"));
        OnScreen.picture(accounts, "quick-trade-accounts-switched");
    }

    // A refused order (900 over 可买400) shows the server's reason in 提示信息 and keeps the session: no login opens.
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void refusedOrderShowsTheServersMessage() throws InterruptedException {
        TradeHelper.clearSession();
        TradeLogin.login("10000002", "222222");
        FastTradeWidget form = openForm("SZ300750");
        form.findViewById(R.id.btn_buy).performClick();
        TextView price = form.findViewById(R.id.et_price), most = form.findViewById(R.id.tv_avacount);
        await(() -> price.length() > 0 && most.length() > 0);
        ((TextView) form.findViewById(R.id.et_count)).setText("900");
        form.findViewById(R.id.btn_entrust).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_entrust).performClick();
        await(() -> LoggedInTest.inShownDialog("可用资金不足", R.id.title) != null);
        assertEquals("提示信息", text(LoggedInTest.inShownDialog("可用资金不足", R.id.title)));
        assertTrue(TradeHelper.isLoggedIn());
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(TradeHelper.LOGIN_SCREEN, i.getComponent().getClassName());
        }
        OnScreen.picture(LoggedInTest.inShownDialog("可用资金不足", R.id.content).getRootView(), "quick-trade-refused");
    }

    // 撤单 and 持仓 while logged in open the trade screen at that page, the ordinary one or the credit login's.
    // Logged out, 持仓 opens the login, after which the trade tab goes on to that page of the stock.
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void cancelAndPositionsOpenTheirPages() throws Exception {
        com.android.dazhihui.DzhApplication.getApplicationInstance().initAppComponents(); // as the start does (the skins)
        try {
        for (int mode = 0; mode < 2; mode++) {
            app.ThemeManager.getInstance().setLookFace(mode == 0 ? LookFace.WHITE : LookFace.BLACK);
            TradeHelper.clearSession();
            TradeLogin.login("10000001", "111111", mode);
            FastTradeWidget form = openForm("SH600000");
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
            int[] buttons = {R.id.btn_cancel, R.id.btn_chicang};
            for (int i = 0; i < 2; i++) {
                form.findViewById(buttons[i]).performClick();
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Class<? extends OrdinaryCommonStock<?>> screen = mode == 0 ? TradeCommonStock.class : MarginCommonStock.class;
                assertEquals(screen.getName(), intent.getComponent().getClassName());
                OrdinaryCommonStock<?> page = Robolectric.buildActivity(screen, intent).setup().get();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertEquals(i == 0 ? "撤单" : "持仓", page.getTabTitles()[page.getBinding().tab.getSelectedTabPosition()]);
                for (int w = 0; w < 20; w++, Thread.sleep(50)) { // the page's replies in
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                OnScreen.picture(page.getWindow().getDecorView(), "quick-trade-page-" + mode + i);
                if (i == 1) { // the funds header: each cell's value (11104/12132) readable under its caption
                    ViewGroup cells = page.findViewById(R.id.recycler);
                    for (int c = 0; c < cells.getChildCount(); c++) {
                        TextView value = cells.getChildAt(c).findViewById(R.id.value);
                        assertTrue(text(value), text(value).matches("-?[\\d.]+"));
                        StockChartScreenTest.assertReadable(value);
                    }
                }
            }
        }
        } finally {
            app.ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        }
        // logged out, 持仓 opens the login; logged in there, the trade tab (TAB_ID) goes on to 持仓 of the stock
        org.robolectric.android.controller.ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        TradeHelper.clearSession();
        String[][] saved = app.config.AppConstants.accountRows; // the account saved at an earlier login, its branch
        String[] phone = app.config.AppConstants.savedAccount;
        app.config.AppConstants.accountRows = new String[][]{{"0", "1001", "10000002", "1", "总部营业部", "客户号"}};
        app.config.AppConstants.savedAccount = new String[]{"13800000001", "123456"}; // a verified phone
        FastTradeWidget form = openForm("SZ300750");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity login = com.android.dazhihui.ui.delegate.TradeLoginTest.next(form.findViewById(R.id.btn_chicang));
        assertEquals(TradeHelper.LOGIN_SCREEN, login.getClass().getName());
        ((TextView) ((ViewGroup) login.findViewById(R.id.et_account)).getChildAt(0)).setText("10000002");
        ((TextView) login.findViewById(R.id.et_passwords)).setText("222222");
        login.findViewById(R.id.btn_login).performClick();
        Intent back = nextStarted();
        assertEquals(MainScreen.class.getName(), back.getComponent().getClassName());
        main.newIntent(back).resume();
        Intent trade = nextStarted();
        assertEquals(TradeCommonStock.class.getName(), trade.getComponent().getClassName());
        assertEquals("300750", trade.getStringExtra(com.torvetor.trade.entrust.base.TransactionActivity.stockCodeKey));
        TradeCommonStock page = Robolectric.buildActivity(TradeCommonStock.class, trade).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("持仓", page.getTabTitles()[page.getBinding().tab.getSelectedTabPosition()]);
        assertTrue(TradeHelper.isLoggedIn());
        OnScreen.picture(page.getWindow().getDecorView(), "quick-trade-page-after-login");
        app.config.AppConstants.accountRows = saved;
        app.config.AppConstants.savedAccount = phone;
    }

    /** The activity started next, within 15 s (the login's replies, the trade tab's prompts before its goto). */
    private static Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int w = 0; w < 300 && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; w++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(started);
        return started;
    }

    /** The chart of the stock, opened from a list row as the app does, with its bottom bar's 交易 tapped. */
    private static FastTradeWidget openForm(String code) throws InterruptedException {
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.openStock(row, new StockVo("", code, 1, false), null);
        StockChartScreen screen = Robolectric.buildActivity(StockChartScreen.class, shadowOf(row).getNextStartedActivity()).setup().get();
        await(() -> screen.getChartFragment().getStockChartContainer().getDataModel().getZxj() > 0);
        View bar = find(screen.getWindow().getDecorView(), StockBottomFastWidget.class);
        withText(bar, "交易").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return find(bar, FastTradeWidget.class);
    }

    /** An order dialog (the confirmation, or the answer with 确定 alone): its texts top-down from the title, each
     *  caption beside its value, readable, its buttons worded under them, leaving most of the window free. */
    private static void assertDialog(View dialog, String picture) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<View> texts = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.tv_title, R.id.tv_account, R.id.tv_stockname, R.id.tv_stockcode, R.id.tv_count, R.id.tv_price, R.id.tv_tip}) {
            if (dialog.findViewById(id) != null) {
                texts.add(dialog.findViewById(id));
            }
        }
        for (int i = 0; i < texts.size(); i++) {
            StockChartScreenTest.assertReadable((TextView) texts.get(i));
            if (i > 0) {
                assertTrue(OnScreen.bounds(texts.get(i - 1)).bottom <= OnScreen.bounds(texts.get(i)).top);
                View caption = ((ViewGroup) texts.get(i).getParent()).getChildAt(0);
                StockChartScreenTest.assertReadable((TextView) caption);
                assertTrue(OnScreen.bounds(caption).right <= OnScreen.bounds(texts.get(i)).left);
            }
        }
        View sure = dialog.findViewById(R.id.tv_tip) != null ? dialog.findViewById(R.id.btn_sure) : dialog.findViewById(R.id.btn_entrust);
        View cancel = dialog.findViewById(R.id.btn_cancel);
        assertEquals(dialog.findViewById(R.id.tv_tip) != null ? "确定" : "取消", text(dialog.findViewById(R.id.tv_tip) != null ? sure : cancel));
        assertEquals(dialog.findViewById(R.id.tv_tip) != null, cancel.getVisibility() == View.GONE);
        OnScreen.assertOnScreen(sure);
        assertTrue(OnScreen.bounds(texts.get(texts.size() - 1)).bottom <= OnScreen.bounds(sure).top);
        int height = ((View) texts.get(0).getParent()).getHeight(), screen = dialog.getResources().getDisplayMetrics().heightPixels;
        assertTrue(height + " of " + screen, height < screen * 9 / 10); // wraps its rows
        OnScreen.picture(dialog, picture);
    }

    /** The text of the shown answer dialog (fest_trade_entrust_backinfo_dialog), if any. */
    private static String answer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View tip = d.isShowing() ? d.findViewById(R.id.tv_tip) : null;
            if (tip instanceof TextView && ((TextView) tip).length() > 0) {
                return text(tip);
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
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
}
