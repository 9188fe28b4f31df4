package com.torvetor.mine.mine3x.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.trade.TradeHelper;
import app.jump.ActivityLifecycleTracker;

// The mine tab's head while logged in: the customer the trade server names, and 退出 ending the trade login.
public class MineTabTest extends LoggedInTest {
    @Test
    public void headShowsTheLoggedInCustomerAndExitLogsOut() throws Exception {
        MainScreen screen = (MainScreen) ActivityLifecycleTracker.getCurrentActivity();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = screen.getMainTabPage().getCurrentFragment().getView();
        await(() -> page.findViewById(R.id.layoutLoginHead).getVisibility() == View.VISIBLE);
        assertEquals("我的 张三", ((TextView) page.findViewById(R.id.tvLoginName)).getText().toString());

        page.findViewById(R.id.imgExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定退出交易登录吗？", text(dialog.findViewById(R.id.content)));
        assertEquals("取消|退出", text(dialog.findViewById(R.id.cancel)) + "|" + text(dialog.findViewById(R.id.confirm)));
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TradeHelper.isLoggedIn());
        assertEquals(View.GONE, page.findViewById(R.id.layoutLoginHead).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.imgExit).getVisibility());
    }
}
