/*
 * Drives MainScreen to its trade tab and waits for the home pop-up fragments the servers serve, in
 * order: a notice, then a promotion, then an update offer. mainScreenOnTheTradeTab builds the
 * screen and clicks the third bottom-bar entry. awaitPopUp idles the looper, closes any showing
 * PopupWindow through its cancel button and returns the first fragment of the wanted class that
 * has a view. The stored new-share dates are cleared before and after every test, so each trade
 * page asks for them again.
 */
package app.home.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.message.message3x.MessageHomeActivity3x;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.dialog.notice.NoticeDialog;
import app.dialog.notice.PromoDialog;
import app.dialog.notice.UpdateDialog;
import app.trade.TradeHelper;
import app.util.PrefsHelper;

// The home pop-ups: the trade page asks the HTTP server for them (/homePage/pop/list) and shows them over MainScreen
// once the new-share pop-up is done: the unread notices, the current activity, the latest release for an older
// version. Confirming a notice reports it read, so the message centre counts it read.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class HomePopupTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /**
     * 下一条 closes the notice, and the promotion's 去看看 starts BrowserActivity with a nexturl ending
     * in /activity/11. The message home then shows the second section's badge but not the first's.
     */
    @Test
    public void unreadNoticePopsUpAfterTheNewSharesThenTheActivityWhosePageOpens() throws InterruptedException {
        MainScreen main = mainScreenOnTheTradeTab();
        NoticeDialog notice = awaitPopUp(main, NoticeDialog.class);
        View dialog = notice.getView();
        assertEquals("系统升级公告", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        TextView next = dialog.findViewById(R.id.tvConfirm);
        assertEquals("下一条", next.getText().toString());
        // a panel of its own: the title, the notice page (its scroll box: a WebView here has no size) and the buttons under it
        OnScreen.picture(dialog, "home-popup-notice");
        OnScreen.assertOnScreen(dialog.findViewById(R.id.tvTitle), dialog.findViewById(R.id.scrollView), next, dialog.findViewById(R.id.tvCancel));
        OnScreen.assertApart(dialog.findViewById(R.id.tvTitle), dialog.findViewById(R.id.scrollView), next, dialog.findViewById(R.id.tvCancel));
        assertTrue(dialog.getBackground() != null);
        next.performClick();
        // Two idle rounds let the dismissal run before isAdded is checked.
        idle(2);
        assertFalse(notice.isAdded());

        // then the activity's promotion, whose button opens its page
        View promo = awaitPopUp(main, PromoDialog.class).getView();
        assertEquals("新开户客户可参加理财体验活动。", ((TextView) promo.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("知道了", ((TextView) promo.findViewById(R.id.tvCancel)).getText().toString());
        TextView go = promo.findViewById(R.id.tvConfirm);
        assertEquals("去看看", go.getText().toString());
        OnScreen.picture(promo, "home-popup-promo");
        OnScreen.assertOnScreen(promo.findViewById(R.id.tvContent), promo.findViewById(R.id.tvCancel), go);
        OnScreen.assertApart(promo.findViewById(R.id.tvContent), promo.findViewById(R.id.tvCancel), go);
        go.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("nexturl"), page.getStringExtra("nexturl").endsWith("/activity/11"));

        MessageHomeActivity3x messages = Robolectric.buildActivity(MessageHomeActivity3x.class).setup().get();
        TextView activityBadge = messages.findViewById(R.id.layoutSec).findViewById(R.id.tvRed);
        // The badge updates asynchronously; up to 100 rounds of 50 ms each (about 5 s) are allowed
        // before the assertion.
        for (int i = 0; i < 100 && activityBadge.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        assertEquals(View.VISIBLE, activityBadge.getVisibility());
        // The notice confirmed above leaves the first section without a badge.
        assertEquals(View.GONE, messages.findViewById(R.id.layoutFir).findViewById(R.id.tvRed).getVisibility());
    }

    @Test
    public void anOlderVersionIsOfferedTheLatestReleaseLast() throws InterruptedException {
        MainScreen main = mainScreenOnTheTradeTab();
        // The notice and the promotion must be closed in turn before the update offer shows; its
        // title is the offered version, 1.1.0.
        awaitPopUp(main, NoticeDialog.class).getView().findViewById(R.id.tvConfirm).performClick();
        awaitPopUp(main, PromoDialog.class).getView().findViewById(R.id.tvCancel).performClick();
        UpdateDialog update = awaitPopUp(main, UpdateDialog.class);
        View dialog = update.getView();
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("修复已知问题，提升行情刷新速度。", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("下载", ((TextView) dialog.findViewById(R.id.tvConfirm)).getText().toString());
        TextView never = dialog.findViewById(R.id.tvFinish);
        assertEquals("不再提示", never.getText().toString());
        OnScreen.picture(dialog, "home-popup-update");
        View[] parts = {dialog.findViewById(R.id.tvTitle), dialog.findViewById(R.id.tvContent), dialog.findViewById(R.id.tvConfirm), never};
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);
        // 不再提示 must dismiss the offer within two idle rounds.
        never.performClick();
        idle(2);
        assertFalse(update.isAdded());
    }

    @Test
    public void loggedInTheQueueGoesOnPastTheNotice() throws InterruptedException {
        // the account's own notice stays in the message centre: the pop-ups are the public notice, then the activity
        TradeLogin.login("10000001", "111111");
        // The session is cleared in finally, so later tests start logged out even if this one
        // fails.
        try {
            MainScreen main = mainScreenOnTheTradeTab();
            View notice = awaitPopUp(main, NoticeDialog.class).getView();
            assertEquals("系统升级公告", ((TextView) notice.findViewById(R.id.tvTitle)).getText().toString());
            notice.findViewById(R.id.tvConfirm).performClick();
            awaitPopUp(main, PromoDialog.class);
        } finally {
            TradeHelper.clearSession();
        }
    }

    private static MainScreen mainScreenOnTheTradeTab() throws InterruptedException {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen main = controller.get();
        HomeBottomLayout bar = main.findViewById(R.id.main_bottom_bar);
        // Child 2 is the bar's third entry, the trade tab.
        bar.getChildAt(2).performClick();
        // Twenty rounds (about 1 s) give the tab's requests time to answer.
        idle(20);
        // Pausing and resuming gives the screen a fresh resume after those answers have arrived.
        controller.pause().resume();
        return main;
    }

    /** Waits for the pop-up of that kind; the new-share pop-up comes first (unless hidden for the day): closing it lets the home pop-ups show. */
    private static <T extends Fragment> T awaitPopUp(MainScreen main, Class<T> kind) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(1);
            // Any showing PopupWindow is closed through R.id.btnCancel, which lets the queued home
            // pop-ups appear.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                popup.getContentView().findViewById(R.id.btnCancel).performClick();
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment is returned only once its view exists, so callers can look up views
                // on getView() at once.
                if (kind.isInstance(f) && f.getView() != null) {
                    return kind.cast(f);
                }
            }
        }
        // After 100 rounds, about 5 s of sleeps, without a match, the test fails with the wanted
        // class's name.
        throw new AssertionError("no " + kind.getSimpleName() + " popped up");
    }

    @Before
    @After
    public void forgetTodaysNewShares() {
        // the app's prefs outlive a test (PrefsHelper keeps them): the next test's trade page asks for the new shares again
        PrefsHelper.getInstance().putString("newstock_request_date", "");
        // The bond date is cleared too, since each date gates its own request.
        PrefsHelper.getInstance().putString("newbond_request_date", "");
    }

    private static void idle(int times) throws InterruptedException {
        // Each round runs the main looper's due tasks, then sleeps 50 ms so work on other threads
        // can post results for the next round.
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
