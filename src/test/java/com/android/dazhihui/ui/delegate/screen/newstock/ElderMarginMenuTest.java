/*
 * Robolectric tests that drive the margin menu on the trade tab under the elder typeface for
 * credit account 10000001, against a StubServers instance started for each test. Setup starts the
 * servers, sets up the app components and logs in; elderMarginMenu then builds MainScreen,
 * switches to the trade tab and returns the menu's view. Each test taps entries by their text and
 * reads the intent the tap recorded on the application's shadow. It then builds that activity and
 * checks what it shows, where its parts lie and whether its texts read against their ground.
 * Teardown restores the typeface, the TradeHelper session and its mode fields, cancels pending
 * requests and closes the servers, because all of these are static or singleton state that later
 * tests share.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import static com.torvetor.trade.entrust.query.TradeQueryTest.await;
import static com.torvetor.trade.entrust.query.TradeQueryTest.clickText;
import static com.torvetor.trade.entrust.query.TradeQueryTest.find;
import static com.torvetor.trade.entrust.query.TradeQueryTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.delegate.screen.margin.RefinancingActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.ChuangPanhouCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteListMenu;
import com.android.dazhihui.ui.delegate.screen.vote.VoteMenu;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.AppConfig;
import com.torvetor.trade.pswchange.PswChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.trade.TradeHelper;
import app.trade.delegate.main.DelegateMainFragment;
import app.ui.font.TypeFaceManager;
import stubs.servers.StubServers;

// The elder trade tab's margin menu (credit account 10000001) opens its new-share, convertible, technology-board,
// ChiNext, vote and permission entries as the margin main menu does; 查询股票权限 lists and opens the holder
// accounts; 新股申购 shows the stand-in's quotas and links to the new-share analysis; 转融通, 适当性管理, the two password
// changes and 安全设置 open their screens (适当性管理's 风险测评 and 风险承受能力查询 showing the client's risk evaluation,
// 12282), and a trade password change is checked and stored by the stand-in.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class ElderMarginMenuTest {
    /**
     * Started in startServersAndLogIn and closed in stopServers, so every test runs against its
     * own instance.
     */
    private StubServers servers;

    @Before
    public void startServersAndLogIn() throws Exception {
        servers = StubServers.start(0, 0, 0);
        DzhApplication.getApplicationInstance().initAppComponents();
        // The login happens here, before any test builds a screen, so every menu the tests open is
        // built for the logged-in credit account.
        logIn("10000001", "111111", true);
    }

    @After
    public void stopServers() throws IOException {
        // TypeFaceManager.instance is shared by all tests and elderMarginMenu switches it to
        // elder, so it is switched back here; otherwise later tests in the same process would
        // start in the elder typeface.
        TypeFaceManager.instance.setNormal();
        TradeHelper.clearSession();
        // The chained assignment writes 0 to all seven static mode fields of TradeHelper at once,
        // so the next test starts from the same zero state whatever this one selected.
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        // Pending requests are cancelled before the servers close, so none outlives this test's
        // servers.
        NetworkManager.getInstance().cancelAll();
        servers.close();
    }

    /**
     * The elder typeface is chosen before MainScreen is built, so the screen and its tabs are
     * created under it; bottom-bar child 2 opens the DelegateMainFragment, whose currentFragment's
     * view is the menu returned.
     */
    private static View elderMarginMenu() {
        TypeFaceManager.instance.setElder();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        // The tab click only posts the fragment change; idling the main looper runs it, so that
        // currentFragment is the one the click selected.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DelegateMainFragment) main.getMainTabPage().getCurrentFragment()).currentFragment.getView();
    }

    /** Taps the entry and builds the screen it starts (a password entry's PswChangeActivity, which AccountPass opens). */
    private static Activity open(View menu, String entry, Class<?> started) throws Exception {
        clickText(menu, entry);
        // getNextStartedActivity takes the intent off the application's queue, so each later open
        // call sees only the start its own tap caused.
        Intent next = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        // The entry text is the assertion's message, so a failure names the menu entry whose
        // screen was wrong.
        assertEquals(entry, started.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(started.asSubclass(Activity.class), next).setup().get();
        // AccountPass starts PswChangeActivity during its own setup; that intent is read from the
        // AccountPass activity's shadow rather than the application's, and the built
        // PswChangeActivity is what the caller checks.
        return screen instanceof AccountPass ? Robolectric.buildActivity(PswChangeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get() : screen;
    }

    /**
     * Fixed phone-size qualifiers (360 by 720 dp, xhdpi) make the on-screen and apart checks
     * measure the same layout on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void marginMenuOpensTheAccountEntries() throws Exception {
        View menu = elderMarginMenu();
        // the grid's trade buttons (融资买入, 融券卖出 ... 撤单) lie on screen under the funds, the menu lists under them
        ViewGroup grid = menu.findViewById(R.id.margin_menu_recyclerview);
        // Three grid buttons (children 0, 1 and 4) and the first row of the list below them stand
        // for the layout; all four must lie on screen without overlapping one another.
        View[] parts = {grid.getChildAt(0), grid.getChildAt(1), grid.getChildAt(4), ((ViewGroup) menu.findViewById(R.id.ll_listview)).getChildAt(0)};
        OnScreen.picture(menu, "elder-margin");
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        // the funds and the grid read on the page's white ground (the lists' ground) under the dark skin too
        assertReadableTexts(menu.findViewById(R.id.capitalViewLarge), grid);
        // Each row holds the entry text, the activity its tap must start and a text that screen
        // must show, or null when a screen that is still running is all that is expected.
        Object[][] entries = {{"转融通", RefinancingActivity.class, "当日借入委托查询"}, {"适当性管理", AppropriatenessMenu.class, "风险测评"},
                {"修改交易密码", AccountPass.class, "修改交易密码"}, {"修改资金密码", AccountPass.class, "修改资金密码"}, {"安全设置", EarmarkedEitor.class, null}};
        for (Object[] entry : entries) {
            Activity screen = open(menu, (String) entry[0], (Class<?>) entry[1]);
            // 安全设置 shows the login's reserved-information text (6251), which the stand-in leaves empty
            assertTrue(entry[0] + "", entry[2] == null ? !screen.isFinishing() : find(screen.getWindow().getDecorView(), (String) entry[2]) != null);
            // Only the AppropriatenessMenu row goes on into its two sub-screens, through
            // riskScreensShowTheEvaluation.
            if (screen instanceof AppropriatenessMenu) {
                riskScreensShowTheEvaluation(screen);
            }
        }
        // 风险信息查询 tells the client's level (12282: 稳健型, 3) and the day the evaluation expires in a notice
        clickText(menu, "风险信息查询");
        // shownWith is called again on every poll so a dialog that shows up late is still found;
        // the pattern's 20\d{6} accepts any eight-digit date beginning with 20, so the check holds
        // whatever day the evaluation expires.
        await(() -> shownWith("确定") != null && ((TextView) shownWith("确定").findViewById(R.id.content)).getText().toString()
                .matches("当前用户风险等级：稳健型,3。\n风险测评到期日为：20\\d{6},请于此日期前再次参加测评。"));
        OnScreen.picture(shownWith("确定").getWindow().getDecorView(), "elder-margin-risk-level");
        // Closing the notice with 确定 keeps it from matching a later shownWith lookup for the same
        // button text.
        clickText(shownWith("确定").getWindow().getDecorView(), "确定");
        // 退出登录 logs the account out and goes with the login
        TextView exit = menu.findViewById(R.id.btnExit);
        assertEquals("退出登录", exit.getText().toString());
        exit.performClick();
        // Idling lets the exit click's confirmation dialog come up before shownWith looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(shownWith("你确定退出？").getWindow().getDecorView(), "确定");
        // After the confirmation the session must be gone and the exit button hidden; these are
        // the checked outcomes of logging out from the menu.
        assertFalse(TradeHelper.isTradeLoggedIn());
        assertEquals(View.GONE, exit.getVisibility());
    }

    /**
     * Wrong, then right, old password: 123456 must be refused with 原密码错误 while 111111, the login
     * password, is accepted; both tries ask for 202468 as the new one.
     */
    @Test
    public void tradePasswordChangeIsCheckedAndKept() throws Exception {
        Activity screen = open(elderMarginMenu(), "修改交易密码", AccountPass.class);
        String[][] tries = {{"123456", "原密码错误"}, {"111111", "交易密码修改成功"}};
        for (String[] t : tries) {
            ((EditText) screen.findViewById(R.id.et_old_psw)).setText(t[0]);
            ((EditText) screen.findViewById(R.id.et_new_psw)).setText("202468");
            ((EditText) screen.findViewById(R.id.et_confirm_psw)).setText("202468");
            clickText(screen.getWindow().getDecorView(), "确定");
            // looked for among the shown dialogs: a late popup of the screens behind may come after it
            await(() -> shownWith(t[1]) != null);
            // Each answer dialog is closed, so the next try's answer is the dialog shownWith
            // finds.
            clickText(shownWith(t[1]).getWindow().getDecorView(), "确定");
        }
        // The session is cleared so TradeLogin.login makes a fresh login; the old password must
        // now fail its assertion and the new one must succeed, which shows the servers kept the
        // change.
        TradeHelper.clearSession();
        assertThrows(AssertionError.class, () -> TradeLogin.login("10000001", "111111", 1));
        TradeLogin.login("10000001", "202468", 1);
    }

    /**
     * Every LookFace value is tried in turn; the face in use at the start is saved and restored in
     * the finally block, so a failing assertion cannot leave the theme changed for other tests.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void marginFormsShowTheirPartsInBothSkins() throws Exception {
        // the grid's 融资买入, 融券卖出, 卖券还款, 买券还券 open the entrust form by type, the list's 现金还款 and 现券还券 the
        // repay form: titled, with 601318 entered, the parts on screen and apart, the texts readable (the code on its frame
        // too); 融资买入's five levels beside the form fill from the heart thread's quote (2939/2940, 5 s after the holdings)
        View menu = elderMarginMenu();
        app.ThemeManager theme = app.ThemeManager.getInstance();
        com.android.dazhihui.ui.screen.LookFace first = theme.getLookFace();
        try {
            for (com.android.dazhihui.ui.screen.LookFace face : com.android.dazhihui.ui.screen.LookFace.values()) {
                theme.setLookFace(face);
                for (String entry : new String[] {"融资买入", "融券卖出", "卖券还款", "买券还券", "现金还款", "现券还券(划转)"}) {
                    clickText(menu, entry);
                    View root = Robolectric.buildActivity(MarginCommonScreen2.class, shadowOf(DzhApplication.getApplicationInstance())
                            .getNextStartedActivity()).setup().get().getWindow().getDecorView();
                    // Only the first four characters are matched, so 现券还券(划转) is found through
                    // 现券还券 in the title bar.
                    assertTrue(entry, find(root.findViewById(R.id.mainmenu_upbar), entry.substring(0, 4)) != null);
                    // The six entries use three forms: cash repayment (no code field), share
                    // repayment (fuzzy_query_code, et_ava_back) and the entrust form for the other
                    // four; most, code, the awaited list and the checked ids all branch on these
                    // two flags.
                    boolean cash = entry.equals("现金还款"), shares = entry.startsWith("现券");
                    TextView most = root.findViewById(cash ? R.id.et_need_back : shares ? R.id.et_ava_back : R.id.tv_ava_num);
                    EditText code = cash ? null : ((TradeStockFuzzyQueryView) root.findViewById(shares ? R.id.fuzzy_query_code : R.id.tradestock_fuzzyquery)).getmEtCode();
                    if (code != null) {
                        // While the field is empty its hint is what shows, so the hint colour is
                        // checked before 601318 is typed and the text colour after.
                        if (code.getHint() != null) {
                            assertReadableOnFrame(code);
                        }
                        code.setText("601318");
                    }
                    // 融券卖出 and 卖券还款 list the holdings under the form, 买券还券 the borrowed shares (12028)
                    View list = entry.matches("融券卖出|卖券还款") ? root.findViewById(R.id.rvCc) : entry.equals("买券还券") ? root.findViewById(R.id.ll_old_table) : null;
                    View levels = entry.equals("融资买入") ? root.findViewById(R.id.bsfw) : null;
                    // The amount pattern takes an optional 可, an optional 卖, 买 or 融, a number
                    // starting with 1 to 9 and an optional 股: 可买1000股 or 2500.50 pass, while 0 or
                    // an empty field keep the wait going. Lists must hold a row (children for a
                    // ViewGroup, data rows for a TableLayoutGroup), and the levels must have lost
                    // every -- placeholder.
                    await(() -> most.getText().toString().matches("可?[卖买融]?[1-9][\\d.]*股?") && (list == null || (list instanceof ViewGroup ? ((ViewGroup) list).getChildCount() > 0
                            : ((com.android.dazhihui.ui.widget.TableLayoutGroup) list).getDataModel().size() > 0))
                            && (levels == null || find(levels, "--") == null));
                    OnScreen.picture(root, "elder-margin-" + entry + "-" + face);
                    // Each form's parts in screen order; the entrust form's last part is button1
                    // for 买券还券 and the levels panel bsfw for the other three entries.
                    int[] ids = cash ? new int[] {R.id.sp_bz, R.id.et_ava_captial, R.id.et_need_back, R.id.et_hkje, R.id.btn_all, R.id.btn_zjhk}
                            : shares ? new int[] {R.id.sp_account, R.id.fuzzy_query_code, R.id.et_ava_back, R.id.et_need, R.id.et_captial, R.id.btn_max, R.id.btn_zjhq}
                            : new int[] {R.id.tradestock_fuzzyquery, R.id.img_price_down, R.id.et_price, R.id.img_price_up, R.id.iv_num_down,
                            R.id.et_num, R.id.iv_num_up, R.id.tv_ava_num, R.id.btn_entrust, entry.equals("买券还券") ? R.id.button1 : R.id.bsfw};
                    View[] parts = new View[ids.length];
                    for (int i = 0; i < ids.length; i++) {
                        parts[i] = root.findViewById(ids[i]);
                    }
                    OnScreen.assertOnScreen(parts);
                    OnScreen.assertApart(parts);
                    if (list != null) {
                        OnScreen.assertOnScreen(list);
                        // A list is set only for entrust-form entries, whose ids end in
                        // btn_entrust and one more part, so parts[parts.length - 2] is the order
                        // button the list must stay apart from.
                        OnScreen.assertApart(list, parts[parts.length - 2]);
                    }
                    if (code != null) {
                        // Checked again now that 601318 fills the field, so the text colour rather
                        // than the hint colour is measured against the frame.
                        assertReadableOnFrame(code);
                    }
                    if (levels != null) {
                        assertReadableTexts(most, root.findViewById(R.id.tvCapital), root.findViewById(R.id.ll_table), levels);
                    }
                    if (entry.equals("买券还券")) {
                        // the contract button's red text on its own ground
                        TextView contract = root.findViewById(R.id.button1);
                        assertReadableOnFrame(contract);
                    }
                }
            }
        } finally {
            theme.setLookFace(first);
        }
    }

    /**
     * 720 by 360 dp turns the screen to landscape, lower than the form.
     */
    @Test
    @Config(qualifiers = "w720dp-h360dp-xhdpi")
    public void marginFormScrollsToItsOrderButtonInLandscape() throws Exception {
        // the landscape screen is lower than the 融资买入 form: the form scrolls up to its order button and the holdings
        clickText(elderMarginMenu(), "融资买入");
        View root = Robolectric.buildActivity(MarginCommonScreen2.class, shadowOf(DzhApplication.getApplicationInstance())
                .getNextStartedActivity()).setup().get().getWindow().getDecorView();
        View code = root.findViewById(R.id.tradestock_fuzzyquery), button = root.findViewById(R.id.btn_entrust), tabs = root.findViewById(R.id.llCapitalTab);
        OnScreen.assertOnScreen(code);
        // The form's parent is scrolled by the form's full height, and idling lets the scroll and
        // the layout settle before positions are read.
        View form = root.findViewById(R.id.trade_content);
        ((View) form.getParent()).scrollTo(0, form.getHeight()); // to its end
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(root, "elder-margin-buy-land");
        // After the scroll the order button and the capital tabs must both be on screen and must
        // not overlap.
        OnScreen.assertOnScreen(button, tabs);
        OnScreen.assertApart(button, tabs);
    }

    /** 适当性管理, 风险测评 and 风险承受能力查询 under their titles; the two show the client's evaluation (12282, 张三's 56 points). */
    private static void riskScreensShowTheEvaluation(Activity menu) throws Exception {
        View header = menu.findViewById(R.id.header);
        OnScreen.assertOnScreen(find(header, "适当性管理"), menu.findViewById(R.id.listview));
        for (String entry : new String[]{"风险测评", "风险承受能力查询"}) {
            clickText(menu.getWindow().getDecorView(), entry);
            Intent next = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            // asSubclass throws ClassCastException unless the started screen is a
            // RiskAbilityQuery, so both entries are held to that type while each may start its own
            // subclass.
            Activity query = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(RiskAbilityQuery.class), next).setup().get();
            TextView info = query.findViewById(R.id.tv_info);
            // Polls until tv_info has any text before its content is compared.
            await(() -> info.length() > 0);
            OnScreen.picture(query.getWindow().getDecorView(), "risk-" + entry);
            // The expected prefix stops at 到期日：20, leaving the expiry date itself free.
            assertTrue(info.getText().toString(), info.getText().toString().startsWith("风险类型：普通投资者\n风险等级：3 稳健型\n测评结果：56\n到期日：20"));
            OnScreen.assertOnScreen(find(query.findViewById(R.id.header), entry), info);
            OnScreen.assertApart(query.findViewById(R.id.header), info);
            // The header view tagged 0 acts as back: clicking it must finish the query screen, as
            // the next line checks.
            query.findViewById(R.id.header).findViewWithTag(0).performClick();
            assertTrue(entry, query.isFinishing());
        }
    }

    /** The text (or the hint, while empty) on the view's own ground, a solid placeholder bitmap. */
    private static void assertReadableOnFrame(TextView text) {
        // The background's current drawable must be a BitmapDrawable, or the cast fails; its pixel
        // at (1, 1) is taken as the ground colour of the whole frame.
        int ground = ((android.graphics.drawable.BitmapDrawable) text.getBackground().getCurrent()).getBitmap().getPixel(1, 1);
        int color = text.length() > 0 ? text.getCurrentTextColor() : text.getCurrentHintTextColor();
        // ColorUtils.calculateContrast gives the WCAG ratio from 1 to 21 (black on white gives 21)
        // and throws if the ground is not opaque; 3 is the lowest ratio accepted here.
        double contrast = androidx.core.graphics.ColorUtils.calculateContrast(color, ground);
        // The message carries the text, the hint and both colours in hex, so a failure shows which
        // pair was too close.
        assertTrue(text.getText() + "/" + text.getHint() + ": #" + Integer.toHexString(color) + " on #" + Integer.toHexString(ground), contrast >= 3);
    }

    /** Each shown text under the views reads against its ground (StockChartScreenTest.assertReadable). */
    public static void assertReadableTexts(View... views) {
        // Walks the tree depth first: every shown TextView goes to
        // StockChartScreenTest.assertReadable, and ViewGroups are entered whether shown or not,
        // though their hidden descendants fail isShown and are skipped.
        for (View view : views) {
            if (view instanceof TextView && view.isShown()) {
                com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable((TextView) view);
            }
            // The instanceof check sits in the loop condition, so a view that is not a ViewGroup
            // runs no iterations.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                assertReadableTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static android.app.Dialog shownWith(String text) {
        // getShownDialogs also keeps dialogs that have been dismissed, so isShowing filters them
        // out; the first showing dialog whose window holds the text is returned, or null if none
        // does.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void marginMenuOpensTheBusinessEntries() throws Exception {
        View menu = elderMarginMenu();
        // The vote entry's expected screen follows AppConfig.isOwnVoteEnabled: VoteMenu when it is
        // true, VoteListMenu otherwise.
        Object[][] entries = {{"可转债申购", NewStockFragmentActivity.class}, {"科创板交易", TechnologyCommonStock.class},
                {"创业板", ChuangPanhouCommonStock.class}, {"股东大会投票", AppConfig.isOwnVoteEnabled() ? VoteMenu.class : VoteListMenu.class},
                {"REITs权限开通", CDRFragmentActivity.class}, {"查询股票权限", CDRFragmentActivity.class}};
        Intent stockRights = null;
        // 查询股票权限 must stay last: after the loop stockRights holds the final entry's intent, which
        // is reused below to build and rebuild its screen.
        for (Object[] entry : entries) {
            clickText(menu, (String) entry[0]);
            stockRights = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
            assertEquals(entry[0] + "", ((Class<?>) entry[1]).getName(), stockRights.getComponent().getClassName());
        }
        // 查询股票权限 lists the credit account's holder accounts (12376); opening them (12380) is kept
        Activity rights = Robolectric.buildActivity(CDRFragmentActivity.class, stockRights).setup().get();
        await(() -> find(rights.getWindow().getDecorView(), "E100000001") != null);
        // The confirm click is followed by idling, so the dialog it brings up is the latest one
        // when its 确定 is clicked.
        rights.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // A second screen built from the same intent must show E100000001 with its row's checkbox
        // (cb, found through the account text's parent) disabled.
        View reopened = Robolectric.buildActivity(CDRFragmentActivity.class, stockRights).setup().get().getWindow().getDecorView();
        await(() -> find(reopened, "E100000001") != null && !((View) find(reopened, "E100000001").getParent()).findViewById(R.id.cb).isEnabled());
        clickText(menu, "新股申购");
        Intent next = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        // 4660 is the mark_type the menu's 新股申购 tap must carry, the same value
        // NewStockSubscribeTest passes by hand.
        assertEquals(4660, next.getIntExtra("mark_type", 0));
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, next).setup().get();
        TextView quota = screen.findViewById(R.id.tv_sged);
        await(() -> quota.getText().toString().startsWith("沪市"));
        // its 新股分析 link opens the analysis page
        screen.findViewById(R.id.tv_analyse).performClick();
        // The analysis page is started by the NewStockFragmentActivity, so its intent is read from
        // that activity's shadow.
        assertEquals(NewStockBrowerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
