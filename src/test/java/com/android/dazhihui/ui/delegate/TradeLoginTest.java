package com.android.dazhihui.ui.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.market.widget.NewTabIndicatorLayout;
import com.torvetor.pojo.JumpFunc;
import com.torvetor.trade.entrust.common.TradeCommonStock;
import com.torvetor.trade.entrust.margin.MarginCommonStock;
import com.torvetor.trade.entrust.query.TradeQueryTest;
import com.torvetor.trade.login.AccountManagerActivity;
import com.torvetor.trade.login.MobileLoginActivity;
import com.torvetor.trade.login.TradeFastLoginActivity;
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.ThemeManager;
import app.config.AppConstants;
import app.jump.JumpHandler;

import app.trade.TradeHelper;
import stubs.servers.StubServers;

// The trade login against the stand-in trade server: the session and its shareholder accounts; the trade tab's
// asset card shows the account and its funds and opens trading (a credit login its 融资融券 tab); a wrong password or account is refused with the
// server's reason. The legacy login screen verifies the phone first (SMS code from the server), then logs in.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class TradeLoginTest {
    private StubServers servers;
    private ActivityController<MainScreen> main;
    private MainScreen screen;

    @Before
    public void start() throws IOException {
        servers = StubServers.start(0, 0, 0);
        DzhApplication.getApplicationInstance().initAppComponents();
        main = Robolectric.buildActivity(MainScreen.class, new Intent()).setup();
        screen = main.get();
    }

    @After
    public void stop() throws IOException {
        TradeHelper.clearSession();
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        com.android.dazhihui.network.NetworkManager.getInstance().cancelAll(); // no late reply reaches the next test
        servers.close();
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void loginShowsTheAccountAndFundsOnTheTradeTab() throws InterruptedException {
        TradeLogin.login("10000001", "111111");
        assertTrue(TradeHelper.isLoggedIn());
        assertEquals("A100000001", TradeHelper.accountNumbers("3")[0]);
        assertEquals("0100000001", TradeHelper.accountNumbers("2")[0]);

        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = screen.getMainTabPage().getCurrentFragment().getView();
        assertEquals("10000001", ((TextView) tab.findViewById(R.id.tvAccount)).getText().toString());
        // an ordinary login keeps 普通交易 chosen
        NewTabIndicatorLayout tabs = tab.findViewById(R.id.tabLayout);
        assertEquals("普通交易|融资融券|0", String.join("|", tabs.titles) + "|" + tabs.getSelectedTabIndex());
        // the asset card asks the funds (11104): 500,000.00 cash less what the pending buy order froze
        TextView available = tab.findViewById(R.id.tvItemValue3);
        for (int i = 0; i < 100 && available.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("可用资金", ((TextView) tab.findViewById(R.id.tvItemKey3)).getText().toString());
        assertTrue(available.getText().toString(), available.getText().toString().matches("4\\d{5}\\.\\d{2}"));
        // the asset card's layout: the account row under the head, the three values side by side under it
        assertEquals(View.GONE, tab.findViewById(R.id.layoutRegister).getVisibility());
        int[] head = at(tab, R.id.layoutHead), account = at(tab, R.id.tvAccount);
        int[] v1 = at(tab, R.id.tvItemValue1), v2 = at(tab, R.id.tvItemValue2), v3 = at(tab, R.id.tvItemValue3);
        assertTrue(account[1] > head[1] && v1[1] > account[1]);
        assertTrue(v1[1] == v2[1] && v2[1] == v3[1] && v1[0] < v2[0] && v2[0] < v3[0]);

        // the card opens the trade screen
        tab.findViewById(R.id.tvRegister).performClick();
        Intent trade = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        assertEquals(TradeCommonStock.class.getName(), trade.getComponent().getClassName());

        // 退出 on the trade tab: it and the mine tab's asset card (seen logged in) show the logged-out state at once
        bar.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mine = screen.getMainTabPage().getCurrentFragment().getView();
        await(() -> mine.findViewById(R.id.layoutLogin) != null && mine.findViewById(R.id.layoutLogin).getVisibility() == View.VISIBLE);
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出登录", text(tab, R.id.btnExit));
        OnScreen.picture(tab, "trade-home-logged-in");
        OnScreen.assertOnScreen(tab.findViewById(R.id.btnExit), tab.findViewById(R.id.tabLayout));
        // the tabs, the asset values and the grid's labels read in both skins; 换肤 (on another screen) turns them
        try {
            for (LookFace face : new LookFace[]{LookFace.BLACK, LookFace.WHITE}) {
                main.pause();
                ThemeManager.getInstance().setLookFace(face);
                main.resume();
                await(() -> tab.findViewById(R.id.tvItemValue3) != null && text(tab, R.id.tvItemValue3).length() > 0);
                for (View shown : new View[]{TradeQueryTest.find(tab, "普通交易"), TradeQueryTest.find(tab, "融资融券"),
                        tab.findViewById(R.id.tvItemValue3), TradeQueryTest.find(tab, "买入"), tab.findViewById(R.id.btnExit)}) {
                    StockChartScreenTest.assertReadable((TextView) shown);
                }
            }
            OnScreen.picture(tab, "trade-home-logged-in-white");
        } finally {
            ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        }
        tab.findViewById(R.id.btnExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.android.dazhihui.ui.delegate.screen.LoggedInTest.inShownDialog("确定退出交易登录吗？", R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TradeHelper.isLoggedIn());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutRegister).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.btnExit).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layoutLogin).getVisibility());
        assertEquals("登录后查看资产", text(mine, R.id.view_assets));
    }

    @Test
    public void creditLoginShowsTheMarginTabWithTheCreditFunds() throws Exception {
        // a credit login through the form (a verified phone: the card's button opens it; the branch picked, 融资融券
        // ticked): back on the trade tab 融资融券 is chosen, whose card (5002) shows the credit account's funds (12132:
        // 50,000.00 owed, total assets its 200,000.00 cash and the holdings' value) and opens the margin trade
        AppConstants.savedAccount = new String[]{"13800000001", "123456"};
        Activity first = next(tradeTab().findViewById(R.id.tvRegister));
        await(() -> AppConstants.departTable != null && !AppConstants.departTable[0][0].isEmpty());
        first.findViewById(R.id.et_depart).performClick();
        ListView list = (ListView) ((ViewGroup) next(null).findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity form = next(null);
        form.findViewById(R.id.rb_mode_type_margin).performClick();
        ((TextView) ((ViewGroup) form.findViewById(R.id.et_account)).getChildAt(0)).setText("10000001");
        ((TextView) form.findViewById(R.id.et_passwords)).setText("111111");
        form.findViewById(R.id.btn_login).performClick();
        main.newIntent(backToMain());
        NewTabIndicatorLayout tabs = tradeTab().findViewById(R.id.tabLayout);
        await(() -> tabs.getSelectedTabIndex() == 1 && "200000.00".equals(cell("资金余额")));
        assertEquals("普通交易|融资融券", String.join("|", tabs.titles));
        View page = shownPage();
        assertEquals("50000.00", cell("负债"));
        assertEquals("总资产", text(page, R.id.tvHeadItemKey1));
        // the head value over the grid, the button under it
        assertTrue(at(page, R.id.tvHeadItemValue1)[1] < at(page, R.id.recycler)[1] && at(page, R.id.recycler)[1] < at(page, R.id.tvRegister)[1]);
        assertEquals(new BigDecimal("200000.00").add(new BigDecimal(cell("总市值"))), new BigDecimal(text(page, R.id.tvHeadItemValue1)));
        page.findViewById(R.id.tvRegister).performClick();
        Intent trade = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        assertEquals(MarginCommonStock.class.getName(), trade.getComponent().getClassName());
        // its 银证转账 (20012) the credit account's transfer
        assertEquals("银证转账", text(page, R.id.tvBank));
        page.findViewById(R.id.tvBank).performClick();
        assertEquals(TransferMenuNew.class.getName(), shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The trade tab's page shown (of the tab chosen). */
    private View shownPage() {
        for (Fragment f : screen.getMainTabPage().getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The value under that title in the shown page's card grid ("" while there is none). */
    private String cell(String title) {
        RecyclerView grid = shownPage().findViewById(R.id.recycler);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            if (title.equals(text(grid.getChildAt(i), R.id.title))) {
                return text(grid.getChildAt(i), R.id.value);
            }
        }
        return "";
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void assetCardShowsThePromptWhenLoggedOut() {
        View tab = tradeTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutRegister).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layoutLogin).getVisibility());
        assertEquals("我的资产", text(tab, R.id.my_assets));
        OnScreen.picture(tab, "trade-home-logged-out");
        // the cards' 银证转账 (20005) logged out: the login
        JumpHandler.JumpUtils.jump(screen, new JumpFunc("CS", "", "20005", "银证转账"));
        assertEquals(TradeHelper.LOGIN_SCREEN, shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int[] at(View root, int id) {
        int[] xy = new int[2];
        root.findViewById(id).getLocationInWindow(xy);
        return xy;
    }

    @Test
    public void wrongPasswordOrAccountIsRefused() throws InterruptedException {
        assertRefused("10000001", "222222", "交易密码错误");
        assertRefused("10000009", "111111", "客户号不存在");
        assertFalse(TradeHelper.isLoggedIn());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void legacyLoginVerifiesThePhoneFirst() throws Exception {
        // a first login (no saved accounts, whose branch the form would take): logged out, the trade tab's card
        // opens the login screen, which asks for the phone first
        AppConstants.accountRows = null;
        next(tradeTab().findViewById(R.id.tvRegister));
        Activity phone = next(null);
        assertEquals(MobileLoginActivity.class, phone.getClass());
        ((TextView) phone.findViewById(R.id.etPhoneNum)).setText("13800000001");
        phone.findViewById(R.id.tvGetYzm).performClick();
        agree();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) phone.findViewById(R.id.etYzm)).setText("123456");
        phone.findViewById(R.id.btnVerify).performClick();
        await(phone::isFinishing);
        // the verified phone is the app's user (whose name the pushes, e.g. 2907, are addressed to)
        assertEquals("13800000001", UserManager.getInstance().getUserName());

        // the verified phone hands over to the trade login form; the branch is picked from its list
        Activity login = next(null);
        assertEquals(TradeLoginActivity.class, login.getClass());
        // the server's session (13008) leaves the branch to choose
        await(() -> "点击选择营业部".contentEquals(String.valueOf(((TextView) login.findViewById(R.id.et_depart)).getHint())));
        await(() -> AppConstants.departTable != null && !AppConstants.departTable[0][0].isEmpty()); // the account types came (12010)
        login.findViewById(R.id.et_depart).performClick();
        // the branches the trade server keeps the accounts at (13008); 账号类型 offers the server's account types (12010),
        // 客户号 picked from its list: the form opened in each skin
        Activity opened = null;
        try {
            for (LookFace face : new LookFace[]{LookFace.WHITE, LookFace.BLACK}) {
                ThemeManager.getInstance().setLookFace(face);
                if (opened != null) {
                    opened.findViewById(R.id.et_depart).performClick();
                }
                ListView list = (ListView) ((ViewGroup) next(null).findViewById(android.R.id.content)).getChildAt(0);
                await(() -> list.getCount() == 2);
                assertEquals("总部营业部|上海浦东营业部", list.getAdapter().getItem(0) + "|" + list.getAdapter().getItem(1));
                list.performItemClick(list.getChildAt(0), 0, 0);
                opened = next(null);
                DropDownEditTextView type = opened.findViewById(R.id.et_account_type);
                await(() -> "[资金账号, 客户号]".equals(type.getDataList().toString()));
                type.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ListView types = (ListView) shadowOf(DzhApplication.getApplicationInstance()).getLatestPopupWindow().getContentView();
                OnScreen.picture(type, "trade-login-" + face);
                OnScreen.picture(types, "trade-login-account-types-" + face);
                types.performItemClick(types.getChildAt(1), 1, 1);
                assertEquals("客户号", type.getText().toString());
            }
        } finally {
            ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        }
        Activity form = opened;
        // the form top-down: trade mode, account, password, the login button
        int[] mode = at(form.getWindow().getDecorView(), R.id.rg_mode_type), account = at(form.getWindow().getDecorView(), R.id.et_account);
        int[] password = at(form.getWindow().getDecorView(), R.id.et_passwords), button = at(form.getWindow().getDecorView(), R.id.btn_login);
        assertTrue(mode[1] < account[1] && account[1] < password[1] && password[1] < button[1]);
        TextView accountField = (TextView) ((ViewGroup) form.findViewById(R.id.et_account)).getChildAt(0);
        TextView passwordField = form.findViewById(R.id.et_passwords);
        await(() -> ((TextView) form.findViewById(R.id.et_depart)).length() > 0);
        assertEquals("总部营业部", ((TextView) form.findViewById(R.id.et_depart)).getText().toString());
        // a wrong password: the server's refusal shows, the field is cleared and stays so
        for (String user : new String[]{"10000002", "10000001"}) {
            accountField.setText(user);
            passwordField.setText("333333");
            form.findViewById(R.id.btn_login).performClick();
            await(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                View content = d != null && d.isShowing() ? d.findViewById(R.id.content) : null;
                return content instanceof TextView && "交易密码错误".contentEquals(((TextView) content).getText());
            });
            // the refusal on the dialog's own panel (its window is transparent), its button under it
            Dialog refusal = ShadowDialog.getLatestDialog();
            OnScreen.picture(refusal.findViewById(R.id.content), "wrong-password-dialog");
            OnScreen.assertOnScreen(refusal.findViewById(R.id.content), refusal.findViewById(R.id.confirm));
            OnScreen.assertApart(refusal.findViewById(R.id.content), refusal.findViewById(R.id.confirm));
            assertNotNull(((View) refusal.findViewById(R.id.svContent).getParent()).getBackground());
            refusal.dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("", passwordField.getText().toString());
        }
        accountField.setText("10000001");
        passwordField.setText("111111");
        form.findViewById(R.id.btn_login).performClick();
        // the form returns to the trade tab (opened before the login), which shows the account and its funds
        Intent back = backToMain();
        assertEquals("A100000001", TradeHelper.accountNumbers("3")[0]);
        // the login keeps the account type picked and the branch
        assertEquals("0|1001|10000001|1|总部营业部|客户号", String.join("|", Arrays.copyOf(AppConstants.accountRows[0], 6)));
        main.newIntent(back);
        assertTrue(screen.getMainTabPage().getCurrentFragment() instanceof TradeHomeFragment3x);
        View tab = screen.getMainTabPage().getCurrentFragment().getView();
        await(() -> "10000001".contentEquals(((TextView) tab.findViewById(R.id.tvAccount)).getText())
                && ((TextView) tab.findViewById(R.id.tvItemValue3)).length() > 0);
        assertEquals(View.GONE, tab.findViewById(R.id.layoutRegister).getVisibility());
    }

    @Test
    public void phoneLoginRefusesAnUnknownPhoneOrAWrongCode() throws Exception {
        next(tradeTab().findViewById(R.id.tvRegister));
        Activity phone = next(null);
        ((TextView) phone.findViewById(R.id.etPhoneNum)).setText("13900000009");
        phone.findViewById(R.id.tvGetYzm).performClick();
        agree();
        await(() -> "手机号码13900000009未登记".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) phone.findViewById(R.id.etPhoneNum)).setText("13800000001");
        ((TextView) phone.findViewById(R.id.etYzm)).setText("654321");
        phone.findViewById(R.id.btnVerify).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
    }

    @Test
    public void fastLoginOffersTheAccountsSavedAtLogin() throws Exception {
        // a verified phone (as the phone login saves it), the device permission granted, an account logged in
        AppConstants.savedAccount = new String[]{"13800000001", "123456"};
        shadowOf(DzhApplication.getApplicationInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TradeLogin.login("10000001", "111111");

        // the asset card's switch opens the quick login with the saved account; its password is checked by the server
        Activity fast = next(tradeTab().findViewById(R.id.imageSwitchAccount));
        assertEquals(TradeFastLoginActivity.class, fast.getClass());
        assertEquals("10000001", ((TextView) fast.findViewById(R.id.tv_account)).getText().toString());
        ((TextView) fast.findViewById(R.id.etPasswords)).setText("222222");
        fast.findViewById(R.id.btnLogin).performClick();
        await(() -> {
            View content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
            return content instanceof TextView && "交易密码错误".contentEquals(((TextView) content).getText());
        });
        ((TextView) fast.findViewById(R.id.etPasswords)).setText("111111");
        fast.findViewById(R.id.btnLogin).performClick();
        await(fast::isFinishing);
        assertTrue(TradeHelper.isLoggedIn());
    }

    @Test
    public void fastLoginSwitchesToTheOtherSavedAccount() throws Exception {
        // two accounts saved by their logins: the quick login lists them; the other one's row takes that account
        AppConstants.accountRows = null;
        AppConstants.savedAccount = new String[]{"13800000001", "123456"};
        shadowOf(DzhApplication.getApplicationInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TradeLogin.login("10000001", "111111");
        TradeHelper.clearSession();
        TradeLogin.login("10000002", "222222");
        Activity fast = next(tradeTab().findViewById(R.id.imageSwitchAccount));
        RecyclerView list = fast.findViewById(R.id.rv_account);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "10000001").performClick();
        assertEquals("10000001", ((TextView) fast.findViewById(R.id.tv_account)).getText().toString());
        // its password logs in to that account; the trade tab under it then shows that account, its holder
        // and its funds (500,000.00 less what its pending buy froze), not the other's (李四, 80,000.00)
        ((TextView) fast.findViewById(R.id.etPasswords)).setText("111111");
        fast.findViewById(R.id.btnLogin).performClick();
        await(fast::isFinishing);
        assertEquals("A100000001", TradeHelper.accountNumbers("3")[0]);
        View tab = screen.getMainTabPage().getCurrentFragment().getView();
        await(() -> "10000001".equals(text(tab, R.id.tvAccount)) && text(tab, R.id.tvItemValue3).matches("4\\d{5}\\.\\d{2}"));
        assertEquals("我的 张三", text(tab, R.id.tvUserName));
    }

    /** The list's row of that account. */
    private static View row(RecyclerView list, String account) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_code)).getText().toString().endsWith(account)) {
                return row;
            }
        }
        throw new AssertionError("no row " + account);
    }

    @Test
    public void accountSafetySettingsMaskTheAccount() throws Exception {
        // the quick login's settings icon opens the account safety dialog; 保护账户 masks the account shown
        AppConstants.savedAccount = new String[]{"13800000001", "123456"};
        TradeLogin.login("10000001", "111111");
        Activity fast = next(tradeTab().findViewById(R.id.imageSwitchAccount));
        fast.findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View protect = ShadowDialog.getLatestDialog().findViewById(R.id.cbProtectAccount);
        protect.setPressed(true);
        protect.performClick();
        assertEquals("100*0001", ((TextView) fast.findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void accountManagementDeletesASavedAccountAndEndsItsSession() throws Exception {
        AppConstants.accountRows = null;
        AppConstants.savedAccount = new String[]{"13800000001", "123456"};
        TradeLogin.login("10000001", "111111");
        Activity fast = next(tradeTab().findViewById(R.id.imageSwitchAccount));
        FragmentActivity manager = (FragmentActivity) next(fast.findViewById(R.id.ll_account_manager));
        assertEquals(AccountManagerActivity.class, manager.getClass());
        await(() -> manager.findViewById(R.id.cb_choose) != null);
        manager.findViewById(R.id.cb_choose).performClick();
        withText(manager.getWindow().getDecorView(), "删除").performClick();
        ViewGroup[] menu = new ViewGroup[1];
        await(() -> {
            for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
                menu[0] = f.getView() != null && f.getView().findViewById(R.id.menu) != null ? f.getView().findViewById(R.id.menu) : menu[0];
            }
            return menu[0] != null;
        });
        ((ViewGroup) menu[0].getChildAt(1)).getChildAt(0).performClick();
        await(() -> AppConstants.accountRows != null && AppConstants.accountRows.length == 0);
        assertFalse(TradeHelper.isLoggedIn());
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

    @After
    public void forgetThePhone() {
        AppConstants.savedAccount = null;
        AppConstants.accountRows = null;
        AppConstants.departTable = null;
        UserManager.getInstance().clear();
    }

    /** Agrees to the protocols that the code's sending asks for first. */
    private static void agree() throws InterruptedException {
        View[] confirm = new View[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View button = d.isShowing() ? d.findViewById(R.id.confirm) : null;
                // the protocol dialog's button (another dialog may hold a hidden one)
                confirm[0] = button != null && button.getVisibility() == View.VISIBLE ? button : confirm[0];
            }
            return confirm[0] != null;
        });
        confirm[0].performClick();
    }

    private View tradeTab() {
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getMainTabPage().getCurrentFragment().getView();
    }

    /** Taps the view (if any) and builds the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next(View tap) throws Exception {
        if (tap != null) {
            tap.performClick();
        }
        Intent intent = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The MainScreen that the login form starts when it is done. */
    private static Intent backToMain() throws InterruptedException {
        Intent[] back = new Intent[1];
        await(() -> {
            Intent i = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            back[0] = i != null && i.getComponent().getClassName().equals(MainScreen.class.getName()) ? i : back[0];
            return back[0] != null;
        });
        return back[0];
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("last message: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    private static void assertRefused(String account, String password, String reason) throws InterruptedException {
        try {
            TradeLogin.login(account, password);
            fail("login accepted");
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }
}
