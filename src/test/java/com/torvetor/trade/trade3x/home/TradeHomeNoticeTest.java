package com.torvetor.trade.trade3x.home;

import static org.junit.Assert.assertEquals;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

// The trade home asks the notice config as it shows (TradeHelper.getNoticeConfig -> NoticeConfigTask) and keeps the
// server's public notice for its notice views.
public class TradeHomeNoticeTest extends LoggedInTest {
    @After
    public void clearNotice() {
        MainScreen.noticeData = null;
    }

    @Test
    public void tradeTabFetchesTheServersNotice() throws Exception {
        MainScreen.noticeData = null;
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        await(() -> MainScreen.noticeData != null);
        assertEquals("系统升级公告", MainScreen.noticeData.getData().getNormalPublicMsg().getTitle());
    }
}
