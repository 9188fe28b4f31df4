/*
 * Drives the mine tab of a logged-in main screen under Robolectric. It clicks bottom-bar children
 * by index and idles the main looper after most clicks, so that posted UI work runs before each
 * assertion. The first test reads the login head and then confirms the exit dialog. It checks that
 * the mine tab and the trade tab both fall back to their logged-out state; the trade tab's view is
 * captured before the test switches away. The second test reads the asset card, checks that total
 * assets equal market value plus the fourth item, and follows each card button to the activity it
 * starts.
 */
package com.torvetor.mine.mine3x.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.trade.entrust.common.TradeCommonStock;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.trade.TradeHelper;
import app.jump.ActivityLifecycleTracker;
import app.util.AppConfig;
import app.util.PrefsHelper;

// The mine tab's head while logged in: the customer the trade server names, and 退出 ending the trade login; its asset
// card (5000 of the server's mine page) with the account's funds, opening the positions or the order screen.
public class MineTabTest extends LoggedInTest {
    @Test
    public void headShowsTheLoggedInCustomerAndExitLogsOut() throws Exception {
        // The current activity is cast to MainScreen, so the logged-in setup must leave the main
        // screen on top.
        MainScreen screen = (MainScreen) ActivityLifecycleTracker.getCurrentActivity();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick(); // the trade tab, logged in
        shadowOf(Looper.getMainLooper()).idle();
        // The trade tab's view is kept here so that its register layout and exit button can be
        // checked after logging out on the mine tab. Index 2 is the trade tab and index 4 the mine
        // tab.
        View trade = screen.getMainTabPage().getCurrentFragment().getView();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = screen.getMainTabPage().getCurrentFragment().getView();
        // The head shows only once the customer's name has been answered, so the test polls for it
        // instead of asserting right after the tab switch.
        await(() -> page.findViewById(R.id.layoutLoginHead).getVisibility() == View.VISIBLE);
        assertEquals("我的 张三", ((TextView) page.findViewById(R.id.tvLoginName)).getText().toString());
        OnScreen.picture(page, "mine_tab");
        // The asset card is awaited on its own, after the picture, because it may become visible
        // later than the head.
        await(() -> page.findViewById(R.id.layoutLogin).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.imgExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The content, cancel and confirm views are looked up in the latest dialog, so that dialog
        // must be the exit question opened by the click above.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定退出交易登录吗？", text(dialog.findViewById(R.id.content)));
        assertEquals("取消|退出", text(dialog.findViewById(R.id.cancel)) + "|" + text(dialog.findViewById(R.id.confirm)));
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must clear the trade login at once: the visibility checks below run after a
        // single idle, with no polling.
        assertFalse(TradeHelper.isLoggedIn());
        assertEquals(View.GONE, page.findViewById(R.id.layoutLoginHead).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.imgExit).getVisibility());
        // the asset card hears the logout at once, and so does the trade tab
        assertEquals(View.GONE, page.findViewById(R.id.layoutLogin).getVisibility());
        assertEquals("登录后查看资产", text(page.findViewById(R.id.view_assets)));
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The trade view captured before the switch is reused, so no fresh lookup is needed to see
        // the logged-out trade tab.
        assertEquals(View.VISIBLE, trade.findViewById(R.id.layoutRegister).getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.btnExit).getVisibility());
    }

    @Test
    public void assetCardShowsTheFundsAndOpensThePositions() throws Exception {
        DzhApplication.getApplicationInstance().initAppComponents(); // as the start does (ARouter, which the funds query asks)
        MainScreen screen = (MainScreen) ActivityLifecycleTracker.getCurrentActivity();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(4).performClick();
        // The page view is taken right after the click, with no idle. The wait below allows for
        // the funds arriving later.
        View page = screen.getMainTabPage().getCurrentFragment().getView();
        // the normal account's funds (11104): total assets are the cash and the holdings' value
        await(() -> page.findViewById(R.id.tvItemValue4) != null
                && ((TextView) page.findViewById(R.id.tvItemValue4)).getText().toString().matches("\\d+\\.\\d{2}"));
        // Item 4 is the one labelled 资金余额. It is kept for the sum check below.
        TextView cash = page.findViewById(R.id.tvItemValue4);
        assertEquals("总资产|总市值|浮动盈亏|可用资金|可取资金|资金余额", String.join("|", text(page.findViewById(R.id.tvHeadItemKey1)),
                text(page.findViewById(R.id.tvHeadItemKey2)), text(page.findViewById(R.id.tvItemKey1)), text(page.findViewById(R.id.tvItemKey2)),
                text(page.findViewById(R.id.tvItemKey3)), text(page.findViewById(R.id.tvItemKey4))));
        BigDecimal value = new BigDecimal(text(page.findViewById(R.id.tvHeadItemValue2)));
        // Market value must be positive, so holdings exist. Item 2 (可用资金) must be a six-digit
        // amount that starts with 4 and has two decimals.
        assertTrue(value.signum() > 0 && text(page.findViewById(R.id.tvItemValue2)).matches("4\\d{5}\\.\\d{2}"));
        // BigDecimal.equals also compares scale. For example, 12345.67 plus 400000.00 gives
        // 412345.67 with scale 2, so total assets must be printed with exactly two decimals.
        assertEquals(value.add(new BigDecimal(text(cash))), new BigDecimal(text(page.findViewById(R.id.tvHeadItemValue1))));
        assertEquals(View.GONE, page.findViewById(R.id.layoutRegister).getVisibility());

        // with 交易设置's 持仓 chosen, its button opens the trade screen at the positions, as 持仓 (80004) does
        PrefsHelper.getInstance(screen).put(AppConfig.tradeGoToPosition, true);
        // The preference is set just before this click and reset right after it, so only this
        // click reads the positions choice and the next click sees the default.
        page.findViewById(R.id.tvRegister).performClick();
        PrefsHelper.getInstance(screen).put(AppConfig.tradeGoToPosition, false);
        Intent next = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        assertEquals(TradeCommonStock.class.getName(), next.getComponent().getClassName());
        // A missing extra would read as the default 0 and fail against 3.
        assertEquals(3, next.getIntExtra("type", 0));
        // by default (进入交易) the order screen, as the trade tab's card opens it; after 退出 the login
        page.findViewById(R.id.tvRegister).performClick();
        next = shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity();
        // Here the default is -1, so a missing extra fails instead of passing as 0.
        assertEquals(TradeCommonStock.class.getName() + " 0", next.getComponent().getClassName() + " " + next.getIntExtra("type", -1));
        // its 银证转账 (20005) opens the bank transfer
        assertTrue(page.findViewById(R.id.imageSwitchBank).isShown() && page.findViewById(R.id.imageSwitchBank).getWidth() > 0);
        page.findViewById(R.id.imageSwitchBank).performClick();
        assertEquals(TransferMenuNew.class.getName(),
                shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity().getComponent().getClassName());
        // After logging out through the head, the same tvRegister button must start the login
        // screen instead of the trade screen.
        page.findViewById(R.id.imgExit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button is taken from the dialog that carries the exit question.
        inShownDialog("确定退出交易登录吗？", R.id.confirm).performClick();
        page.findViewById(R.id.tvRegister).performClick();
        assertEquals(TradeHelper.LOGIN_SCREEN, shadowOf(DzhApplication.getApplicationInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}
