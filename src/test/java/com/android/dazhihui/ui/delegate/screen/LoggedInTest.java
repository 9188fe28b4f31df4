package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.trade.TradeHelper;
import stubs.servers.StubServers;

// For the trade screens' tests: the stand-in servers up, MainScreen built and account 10000001 logged in as the
// login screens do; the session ends after each test (the app's singletons live on into the next test).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public abstract class LoggedInTest {
    private StubServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StubServers.start(0, 0, 0);
        Robolectric.buildActivity(MainScreen.class).setup();
        TradeLogin.login("10000001", "111111");
    }

    @After
    public void stopServers() throws IOException {
        TradeHelper.clearSession();
        com.android.dazhihui.network.NetworkManager.getInstance().cancelAll(); // no late reply reaches the next test
        servers.close();
    }

    /** Runs the main looper until done, about five seconds at the most; fails if not done by then. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A view of the dialog on screen that asks the question: a home pop-up, asked by the tabs, may show later. */
    public static View inShownDialog(String question, int id) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View content = d.findViewById(com.android.dazhihui.R.id.content);
            if (d.isShowing() && content instanceof TextView && ((TextView) content).getText().toString().equals(question)) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    /** The texts of a view and its children, a line each. */
    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return sb.toString().trim();
    }
}
