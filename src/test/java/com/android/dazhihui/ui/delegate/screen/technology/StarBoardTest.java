/*
 * Runs the elder-style margin menu's STAR-board and ChiNext entries against stub servers. Setup
 * and teardown are its own, not LoggedInTest's. Before each test it starts the servers,
 * initialises the app, logs in the credit account, switches fonts to elder mode, opens the main
 * screen's third bottom tab and keeps the delegate fragment's inner view as the menu. Each test
 * opens an entry with open, which returns the recorded Intent, and builds that activity itself.
 * buy picks the holder account, finds the stock and places the order, returning the confirm and
 * reply texts together for the tests to assert on. Teardown undoes the static state that setup and
 * the tests change.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import static com.torvetor.trade.entrust.query.TradeQueryTest.await;
import static com.torvetor.trade.entrust.query.TradeQueryTest.click;
import static com.torvetor.trade.entrust.query.TradeQueryTest.dialog;
import static com.torvetor.trade.entrust.query.TradeQueryTest.clickText;
import static com.torvetor.trade.entrust.query.TradeQueryTest.find;
import static com.torvetor.trade.entrust.query.TradeQueryTest.logIn;
import static com.torvetor.trade.entrust.query.TradeQueryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static trade.entrust.order.BuySellTest.texts;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.screen.stock.MainScreen;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.dialog.BaseDialog;
import app.trade.TradeHelper;
import app.trade.delegate.main.DelegateMainFragment;
import app.ui.font.TypeFaceManager;
import stubs.servers.StubServers;
import torvetor.baseui.wheelpick.WheelPicker;

// The elder margin menu's STAR-board and ChiNext entries (credit account 10000001): 科创板权限开通 signs the risk
// disclosure with the trade server (12378); 科创板交易 and 创业板 open the trade screen, whose orders the server takes.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class StarBoardTest {
    /**
     * Started anew before each test and closed after it.
     */
    private StubServers servers;
    private MainScreen main;
    private View menu;

    @Before
    public void openTheElderMarginMenu() throws Exception {
        servers = StubServers.start(0, 0, 0);
        DzhApplication.getApplicationInstance().initAppComponents();
        logIn("10000001", "111111", true);
        TypeFaceManager.instance.setElder();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is the view of the delegate fragment's current inner fragment, which holds the
        // entries clicked by text.
        menu = ((DelegateMainFragment) main.getMainTabPage().getCurrentFragment()).currentFragment.getView();
    }

    @After
    public void stopServers() throws IOException {
        // The font mode, trade session and TradeHelper's static mode fields outlive the test, so
        // they are reset here, or the next test would start in elder mode or with stale account
        // state.
        TypeFaceManager.instance.setNormal();
        TradeHelper.clearSession();
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        // Pending requests are cancelled before the servers close, so no callback reaches a closed
        // server.
        NetworkManager.getInstance().cancelAll();
        servers.close();
    }

    /**
     * Clicks the menu entry by its text and returns the Intent recorded on the application; the
     * activity itself is not created.
     */
    private Intent open(String entry) throws Exception {
        clickText(menu, entry);
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    @Test
    public void technologyOpenSignsTheRiskDisclosureOnce() throws Exception {
        Intent intent = open("科创板权限开通");
        assertEquals(TechnologyAuthorityActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TechnologyAuthorityActivity> controller = Robolectric.buildActivity(TechnologyAuthorityActivity.class, intent).setup();
        View page = controller.get().getWindow().getDecorView();
        // Before signing, the disclosure is listed as unsigned.
        assertTrue(find(page, "科创板股票交易风险揭示书（未签署）") != null);
        // unticked, the agreement is not sent
        clickText(page, "签署");
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) find(page, "本人已阅读并同意签署上述协议")).setChecked(true);
        clickText(page, "签署");
        // Once the server accepts the signature the activity finishes itself, which is what this
        // waits for.
        await(() -> controller.get().isFinishing());
        assertEquals(2, shadowOf(controller.get()).getResultCode()); // CashBaoElectronSign's "signed"
        // signed once: the server refuses a second signature
        TechnologyAuthorityActivity again = Robolectric.buildActivity(TechnologyAuthorityActivity.class, open("科创板权限开通")).setup().get();
        View second = again.getWindow().getDecorView();
        ((CheckBox) find(second, "本人已阅读并同意签署上述协议")).setChecked(true);
        clickText(second, "签署");
        await(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该协议已签署，无需重复签署") != null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void starAndChiNextEntriesPlaceOrders() throws Exception {
        // a STAR buy goes in single shares from 200 up; the ChiNext one from the Shenzhen holder account picked in the header
        Object[][] entries = {{"科创板交易", TechnologyCommonStock.class, "688981", "201", 0, "E100000001"},
                {"创业板", com.android.dazhihui.ui.delegate.screen.trade.ChuangPanhouCommonStock.class, "300750", "200", 1, "0600000001"}};
        for (Object[] e : entries) {
            Intent intent = open((String) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
            // The class comes from the untyped row, so the cast is unchecked; both screens are
            // expected to be FragmentActivity.
            FragmentActivity page = (FragmentActivity) Robolectric.buildActivity((Class<? extends Activity>) e[1], intent).setup().get();
            String reply = buy(page, (String) e[2], (String) e[3], (Integer) e[4]);
            assertTrue(reply, reply.contains("合同号"));
            // The account is matched with a space on each side so that a longer account containing
            // it does not pass.
            assertTrue(reply, reply.contains("股东账号 " + e[5] + " "));
        }
    }

    @Test
    public void starBuyUnder200SharesIsRefused() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(TechnologyCommonStock.class, open("科创板交易")).setup().get();
        // 100 is below the 200-share STAR minimum, so the server's refusal must come back.
        assertTrue(buy(page, "688981", "100", 0).contains("科创板股票单笔买入数量不得低于200股"));
    }

    /** Picks the holder account (header button, wheel), types the code and quantity, confirms; returns the confirm's and the reply's texts. */
    private static String buy(FragmentActivity page, String code, String quantity, int account) throws Exception {
        tap();
        // The header's right button opens the holder-account picker as a dialog fragment, reached
        // after idling.
        page.findViewById(R.id.topbar_right_button_id1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog picker = fragment(page.getSupportFragmentManager(), BaseDialog.class);
        ((WheelPicker) picker.getView().findViewById(R.id.wheel_picker)).setSelectedItemPosition(account);
        clickText(picker.getView(), "确定");
        View form = form(page);
        form.findViewById(R.id.stock_code_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = fragment(page.getSupportFragmentManager(), TradeStockSearchDialog.class).getView();
        ((TextView) search.findViewById(R.id.search_edit)).setText(code); // one match: taken at once
        TradeStockPriceLayout price = form.findViewById(R.id.price);
        // A filled price shows the code was resolved; typing the quantity earlier could race the
        // form's reset.
        await(() -> price.getPrice().getText().length() > 0);
        ((TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText(quantity);
        tap();
        form.findViewById(R.id.place_order).performClick();
        // The confirm is read through dialog(page) each time, because it is shown only after the
        // click is processed.
        await(() -> dialog(page) != null);
        String confirm = texts(dialog(page).getDialog().getWindow().getDecorView());
        click(dialog(page), "确定");
        await(() -> notice() != null);
        // The confirm and reply texts are concatenated so callers can look for the account and the
        // contract number in one string.
        return confirm + notice();
    }

    /** The texts of the notice (提示信息) on show, or null. */
    private static String notice() {
        // Every dialog shown so far is scanned; closed ones count as empty text, so only a notice
        // still on screen is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String texts = d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
            if (texts.contains("提示信息")) {
                return texts;
            }
        }
        return null;
    }

    /**
     * Depth-first over nested fragment managers, returning the first instance of the type,
     * descending only into fragments that are added, and returning null when none is found.
     */
    private static <T> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View form(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Only a visible top-level TradeEntrustMain counts; if there is none, the test fails
            // with an AssertionError rather than a NullPointerException later.
            if (f instanceof TradeEntrustMain && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no order form shown");
    }
}
