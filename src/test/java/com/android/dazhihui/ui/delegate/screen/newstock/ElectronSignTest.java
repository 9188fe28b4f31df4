/*
 * Robolectric tests of signing before subscribing for credit account 10000016, against a
 * StubServers instance started for each test. Setup clears the prompt queue and the login history
 * before logging in, so that the login's prompts are shown. It then builds MainScreen in the elder
 * typeface and opens the trade tab. The tests answer the prompt dialogs in order, either signing
 * through CashBaoElectronSign or cancelling. Each ends with a subscription to 732183 made through
 * NewStockSubscribeTest's helpers, whose answer text tells whether the signing took effect.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import static app.market.fragment.MarketTabTest.texts;
import static com.torvetor.trade.entrust.query.TradeQueryTest.await;
import static com.torvetor.trade.entrust.query.TradeQueryTest.clickText;
import static com.torvetor.trade.entrust.query.TradeQueryTest.find;
import static com.torvetor.trade.entrust.query.TradeQueryTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.screen.stock.MainScreen;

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

import app.trade.TradeHelper;
import app.trade.delegate.main.DelegateMainFragment;
import app.ui.font.TypeFaceManager;
import app.util.TradePromptManager;
import stubs.servers.StubServers;

// Credit account 10000016 has signed neither the e-signature agreement nor the new-share agreement: its login
// reply prompts (type 5) to sign each; the elder margin menu's prompt queue opens the electronic signing
// (CashBaoElectronSign) for each, and only then is a new share subscribed.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class ElectronSignTest {
    private StubServers servers;
    /**
     * Kept because sign needs its started-activity queue and hands the signing's result back to
     * it, and subscribe reads its current tab.
     */
    private MainScreen main;

    @Before
    public void startServersAndLogIn() throws Exception {
        servers = StubServers.start(0, 0, 0);
        DzhApplication.getApplicationInstance().initAppComponents();
        // as in a fresh process: no prompt queue walked yet, no login history (a login already in it shows no prompts)
        TradePromptManager.reset();
        DelegateLoginManager.getInstance().clearLoginData();
        logIn("10000016", "161616", true);
        // The elder typeface is set before MainScreen is built; stopServers switches it back.
        TypeFaceManager.instance.setElder();
        main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        // Bottom-bar child 2 opens the trade tab; idling lets its fragment come up before the
        // tests look for dialogs and menu entries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServers() throws IOException {
        TypeFaceManager.instance.setNormal();
        TradeHelper.clearSession();
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        // The prompt queue and login history are cleared again, so the next test also starts as a
        // fresh process would.
        TradePromptManager.reset();
        DelegateLoginManager.getInstance().clearLoginData();
        NetworkManager.getInstance().cancelAll();
        servers.close();
    }

    @Test
    public void signingBothAgreementsLetsTheNewShareBeSubscribed() throws Exception {
        // The first prompt's 签署 leads to a second dialog, whose 马上签署 starts the signing screen
        // that sign then handles.
        clickText(dialog("您尚未签署《电子签名约定书》，请签署"), "签署");
        clickText(dialog("请先行签署《电子签约定书》！"), "马上签署");
        sign("电子签名约定书（未签署）");

        // the next prompt: the e-signature is signed now (12376), so the new-share agreement opens at once
        clickText(dialog("您尚未签署《客户参与首次公开发行股票网上发行相关事项约定书》，请签署"), "签署");
        sign("客户参与首次公开发行股票网上发行相关事项约定书（未签署）");

        // With both agreements signed the subscription must be accepted and given an order number.
        assertTrue(subscribe().contains("申购成功，委托编号："));
    }

    @Test
    public void signingLaterLeavesTheSubscriptionRefused() throws Exception {
        // Each prompt is awaited and cancelled in turn, in the order the login's reply raises
        // them.
        for (String agreement : new String[]{"电子签名约定书", "客户参与首次公开发行股票网上发行相关事项约定书"}) {
            clickText(dialog("您尚未签署《" + agreement + "》，请签署"), "取消");
        }
        // With neither agreement signed, the answer must be the refusal that names the new-share
        // agreement.
        assertTrue(subscribe().contains("您尚未签署《客户参与首次公开发行股票网上发行相关事项约定书》，不能申购"));
    }

    /** The shown dialog whose texts hold text (a loading dialog may have come up after it). */
    private static View dialog(String text) throws InterruptedException {
        // A one-element array carries the dialog out of the lambda, which cannot assign a local
        // variable; await keeps polling until a showing dialog's texts contain the wanted text.
        View[] found = new View[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d.getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The signing screen the prompt queue started: refused unticked, signed ticked; its result goes back to the menu. */
    private void sign(String item) throws Exception {
        Intent[] started = new Intent[1];
        // peekNextStartedActivity leaves the intent queued, so polling does not lose it; it comes
        // off the queue only when the result is handed back below.
        await(() -> (started[0] = shadowOf(main).peekNextStartedActivity()) != null);
        assertEquals(CashBaoElectronSign.class.getName(), started[0].getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CashBaoElectronSign.class, started[0]).setup().get();
        View page = screen.getWindow().getDecorView();
        assertTrue(texts(page).contains(item));
        // The first 签署 comes before the box is ticked and must be refused with a toast; only the
        // second 签署, after ticking, closes the screen.
        clickText(page, "签署");
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) find(page, "本人已阅读并同意签署上述协议")).setChecked(true);
        clickText(page, "签署");
        await(screen::isFinishing);
        // The screen must finish with result code 2; that code is handed to main through
        // receiveResult for the intent taken off its queue, and idling runs whatever the menu
        // posts in reply.
        assertEquals(2, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 2, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 新股申购 from the margin menu: issue 732183 subscribed; the answer's text. */
    private String subscribe() throws Exception {
        // The menu view is found as in ElderMarginMenuTest: the view of the current fragment of
        // the trade tab's DelegateMainFragment.
        View menu = ((DelegateMainFragment) main.getMainTabPage().getCurrentFragment()).currentFragment.getView();
        clickText(menu, "新股申购");
        NewStockFragmentActivity page = Robolectric.buildActivity(NewStockFragmentActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        // The subscription form is the NewStockEntrust fragment found anywhere under the page's
        // fragments.
        NewStockEntrust entrust = NewStockSubscribeTest.find(page.getSupportFragmentManager());
        await(() -> ((TextView) entrust.getView().findViewById(R.id.tv_sged)).getText().toString().startsWith("沪市"));
        ((EditText) entrust.getView().findViewById(R.id.et_code)).setText("732183");
        // The name appearing shows the code was looked up, so the form is filled before
        // subscribing.
        await(() -> ((TextView) entrust.getView().findViewById(R.id.tv_name)).getText().length() > 0);
        return NewStockSubscribeTest.subscribe(entrust, "732183");
    }
}
