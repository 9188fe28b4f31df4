package com.android.dazhihui.dzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.PrivateAgreement;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.HomeFragment3x;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.mine.mine3x.home.MineHomeFragment3x;
import com.torvetor.news.NewsHomeFragment3x;
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.market.fragment.MarketTabFragment;
import stubs.servers.StubServers;

// The start as a user meets it: the launcher, the privacy gate on the first run, consent, MainScreen with its bar,
// home tab, the other tabs and the drawer; a second start goes straight to MainScreen.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class StartTest {
    private StubServers servers;

    @Before
    public void startServers() throws IOException {
        servers = StubServers.start(0, 0, 0);
    }

    @After
    public void stopServers() throws IOException {
        servers.close();
    }

    @Test
    public void consentLeadsToMainScreenAndItsTabs() throws InterruptedException {
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        Intent gate = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrivateAgreement.class.getName(), gate.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        PrivateAgreement agreement = Robolectric.buildActivity(PrivateAgreement.class, gate).setup().get();
        awaitAgreement().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(agreement).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), main.getComponent().getClassName());

        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        assertEquals(5, bar.getChildCount());
        assertTrue(screen.getMainTabPage().getCurrentFragment() instanceof HomeFragment3x);
        Class<?>[] pages = {HomeFragment3x.class, MarketTabFragment.class, TradeHomeFragment3x.class,
                NewsHomeFragment3x.class, MineHomeFragment3x.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].isInstance(screen.getMainTabPage().getCurrentFragment()));
            assertTrue(screen.getMainTabPage().getCurrentFragment().isVisible());
        }

        DrawerLayout drawer = screen.findViewById(R.id.main_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        screen.closeDrawer(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        dzh again = Robolectric.buildActivity(dzh.class).setup().get();
        assertEquals(MainScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The agreement appears once the version request to the stand-in server is answered. */
    private static AlertDialog awaitAgreement() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no agreement shown");
    }
}
