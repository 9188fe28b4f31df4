/*
 * Checks two things the trade tab fetches while it shows: the server's public notice, held in the
 * static MainScreen.noticeData, and the page config, stored in preferences and used on the next
 * start. The LoggedInTest base provides the logged-in session.
 */
package com.torvetor.trade.trade3x.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.util.AppConfig;
import app.util.PrefsHelper;

// The trade home asks the notice config as it shows (TradeHelper.getNoticeConfig -> NoticeConfigTask) and keeps the
// server's public notice for its notice views; it keeps the server's page config (OnlineConfigFlow) for the next start.
public class TradeHomeNoticeTest extends LoggedInTest {
    @After
    public void clearNotice() {
        // noticeData is static and would otherwise carry into the next test.
        MainScreen.noticeData = null;
    }

    @Test
    public void tradeTabFetchesTheServersNotice() throws Exception {
        // Cleared first, so the wait below only passes once this screen has fetched the notice.
        MainScreen.noticeData = null;
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        await(() -> MainScreen.noticeData != null);
        assertEquals("系统升级公告", MainScreen.noticeData.getData().getNormalPublicMsg().getTitle());
    }

    @Test
    public void tradeTabShowsTheServersPageOnTheNextStart() throws Exception {
        // On the first start no page config has been saved yet, so 查询 is not among the tab's
        // texts.
        assertFalse(Arrays.asList(text(tradeTab()).split("\n")).contains("查询"));
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // Waits until the fetched page config has been written under its preference key.
        await(() -> !prefs.getProperty(AppConfig.tradeHomeConfigPreKey).isEmpty());
        // A second MainScreen build reads the saved config, so its tab eventually lists 查询.
        View tab = tradeTab();
        await(() -> Arrays.asList(text(tab).split("\n")).contains("查询"));
    }

    private View tradeTab() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        // Returns the view of the fragment that the click on the bar's third child made current.
        return screen.getMainTabPage().getCurrentFragment().getView();
    }
}
