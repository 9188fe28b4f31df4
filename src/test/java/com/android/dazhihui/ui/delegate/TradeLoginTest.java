package com.android.dazhihui.ui.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.trade.TradeHelper;
import stubs.servers.StubServers;

// The trade login against the stand-in trade server: the session and its shareholder accounts, shown on the
// trade tab's asset card; a wrong password or account is refused with the server's reason.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class TradeLoginTest {
    private StubServers servers;
    private MainScreen screen;

    @Before
    public void start() throws IOException {
        servers = StubServers.start(0, 0, 0);
        screen = Robolectric.buildActivity(MainScreen.class, new Intent()).setup().get();
    }

    @After
    public void stop() throws IOException {
        TradeHelper.clearSession();
        servers.close();
    }

    @Test
    public void loginShowsTheAccountOnTheTradeTab() throws InterruptedException {
        TradeLogin.login("10000001", "111111");
        assertTrue(TradeHelper.isLoggedIn());
        assertEquals("A100000001", TradeHelper.accountNumbers("2")[0]);
        assertEquals("0100000001", TradeHelper.accountNumbers("4")[0]);

        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView account = screen.getMainTabPage().getCurrentFragment().getView().findViewById(R.id.tvAccount);
        assertEquals("10000001", account.getText().toString());
    }

    @Test
    public void wrongPasswordOrAccountIsRefused() throws InterruptedException {
        assertRefused("10000001", "222222", "交易密码错误");
        assertRefused("10000009", "111111", "客户号不存在");
        assertFalse(TradeHelper.isLoggedIn());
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
