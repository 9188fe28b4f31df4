/*
 * Checks the fingerprint-login offer that follows a trade login, using Robolectric shadows for the
 * fingerprint service, the biometric prompt and toasts, with local stub servers answering the
 * app's requests. start brings up the servers, initialises the app and enrols one finger before
 * each test. stop then sets back every static field the tests change. The first test walks from
 * the elder trade tab's offer dialog through the agreement page to the account list. The second
 * test opens the list directly and follows one account through the finger check to its password
 * page.
 */
package com.torvetor.trade.login;

import static com.torvetor.trade.entrust.query.TradeQueryTest.await;
import static com.torvetor.trade.entrust.query.TradeQueryTest.find;
import static com.torvetor.trade.entrust.query.TradeQueryTest.logIn;
import static com.torvetor.trade.entrust.query.TradeQueryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.config.AppConstants;
import app.trade.TradeHelper;
import app.ui.font.TypeFaceManager;
import app.util.TradePromptManager;
import stubs.servers.StubServers;
import trade.login.dialog.FingerLoginDialog;

// Fingerprint login offered after a trade login: on a phone with an enrolled finger (Robolectric's fingerprint
// stand-in) and an account without fingerprint login, the elder trade tab's login prompts open with the offer;
// 立即开通 leads to the agreement page, whose 开通 waits for the agreement and then lists the account to open; another
// saved account is opened after a finger check and its trade password, which the trade server checks.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class FingerLoginTest {
    /**
     * A fresh set per test: created in start and closed in stop.
     */
    private StubServers servers;

    @Before
    public void start() throws Exception {
        servers = StubServers.start(0, 0, 0);
        DzhApplication.getApplicationInstance().initAppComponents();
        // Shadow.extract reaches the Robolectric shadow behind the system service, so these
        // setters change what the app's fingerprint queries report for this test.
        ShadowFingerprintManager fingers = Shadow.extract(DzhApplication.getApplicationInstance().getSystemService(Context.FINGERPRINT_SERVICE));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
    }

    @After
    public void stop() throws IOException {
        // Static state outlives a test in the same JVM, so everything the tests set is put back
        // here; otherwise the next test would inherit this one's session, elder face, saved
        // account or prompts.
        TypeFaceManager.instance.setNormal();
        TradeHelper.clearSession();
        // One chained assignment sets all seven mode and type fields to 0.
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        TradeLoginInfoScreen.promptList = null;
        AppConstants.savedAccount = null;
        AppConstants.accountRows = null;
        TradePromptManager.reset();
        // Pending requests are cancelled before the servers close, so no late reply reaches the
        // next test.
        NetworkManager.getInstance().cancelAll();
        servers.close();
    }

    @Test
    public void loginPromptOffersFingerprintLoginAndOpensItsPages() throws Exception {
        AppConstants.savedAccount = new String[]{"13800000001", "123456"}; // the phone verified before the trade login
        logIn("10000001", "111111", true);
        // Set before MainScreen is built, so the tab inflates in the elder face.
        TypeFaceManager.instance.setElder();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the dialog back.
        FingerLoginDialog[] offer = new FingerLoginDialog[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a dialog whose view exists counts; otherwise the earlier find is kept, so
                // one dialog without a view cannot clear the result.
                offer[0] = f instanceof FingerLoginDialog && f.getView() != null ? (FingerLoginDialog) f : offer[0];
            }
            return offer[0] != null;
        });
        tap();
        offer[0].getView().findViewById(R.id.tvConfirm).performClick();
        // Reads the application's queue of started intents; the offer's confirm should have queued
        // the agreement page.
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(FingerLoginOpenActivity.class.getName(), next.getComponent().getClassName());

        FingerLoginOpenActivity open = Robolectric.buildActivity(FingerLoginOpenActivity.class, next).setup().get();
        View agree = open.findViewById(R.id.btnLogin);
        View tick = open.findViewById(R.id.tvProtoAgree);
        // The tick toggles the button: the first tap enables it and the second disables it. The
        // third tap leaves it enabled before 开通 is pressed.
        tick.performClick();
        assertTrue(agree.isEnabled());
        tick.performClick();
        assertFalse(agree.isEnabled());
        tick.performClick();
        agree.performClick();
        next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(FingerLoginListActivity.class.getName(), next.getComponent().getClassName());

        // the list: the account saved at login (the credit account), not yet opened
        FingerLoginListActivity list = Robolectric.buildActivity(FingerLoginListActivity.class, next).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> {
            // The list is measured and laid out again on each round, so rows added since the last
            // round exist in the view tree for find.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return find(root, "融资融券") != null;
        });
        View row = (View) find(root, "融资融券").getParent();
        // Account 10000001 appears with its middle masked, so the code ends with 100*0001.
        assertTrue(((TextView) row.findViewById(R.id.tv_code)).getText().toString().endsWith("100*0001"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_open).getVisibility());
        // INVISIBLE, not GONE: the opened mark keeps its place in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_opened).getVisibility());
    }

    @Test
    public void anotherSavedAccountIsCheckedByItsPasswordFirst() throws Exception {
        // two accounts saved at login (cash, then credit): the list's 开通 on the cash account checks the finger,
        // then asks that account's trade password, which the trade server checks
        AppConstants.savedAccount = new String[]{"13800000001", "123456"};
        logIn("10000001", "111111", false);
        // The session is cleared between the two logins, so the second login, with its extra
        // argument 1, starts from no session.
        TradeHelper.clearSession();
        TradeLogin.login("10000001", "111111", 1);
        FingerLoginListActivity list = Robolectric.buildActivity(FingerLoginListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return find(root, "普通交易") != null;
        });
        ((View) find(root, "普通交易").getParent()).findViewById(R.id.tv_open).performClick();
        // Completes the pending prompt. Idling the main looper then runs its callback, which
        // starts the password page.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        // Asked of the list activity, because the password page is started from it.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OpenFingerByPwdActivity.class.getName(), next.getComponent().getClassName());

        OpenFingerByPwdActivity page = Robolectric.buildActivity(OpenFingerByPwdActivity.class, next).setup().get();
        // Here the account number is shown unmasked.
        assertEquals("10000001", ((TextView) page.findViewById(R.id.tv_account)).getText().toString());
        View confirm = page.findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        ((TextView) page.findViewById(R.id.edt_trade_pwd)).setText("222222");
        // The confirm button is enabled once the password field has text.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // "222222" is not the login's "111111", so the server's check fails. The wait also needs
        // the toast's view to be non-null before find searches it.
        await(() -> ShadowToast.getLatestToast().getView() != null && find(ShadowToast.getLatestToast().getView(), "验证失败") != null);
    }
}
