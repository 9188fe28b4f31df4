package app.home.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.message.message3x.MessageHomeActivity3x;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.dialog.notice.NoticeDialog;
import app.util.PrefsHelper;

// The home pop-ups: the trade page asks the HTTP server for them (/homePage/pop/list) and shows them over MainScreen
// once the new-share pop-up is done; confirming a notice reports it read, so the message centre counts it read.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class HomePopupTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void unreadNoticePopsUpAfterTheNewSharesAndIsReportedRead() throws InterruptedException {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen main = controller.get();
        HomeBottomLayout bar = main.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(2).performClick();
        idle(20);
        controller.pause().resume();
        // the new-share pop-up comes first (unless hidden for the day): closing it lets the home pop-ups show
        NoticeDialog notice = null;
        for (int i = 0; i < 100 && notice == null; i++) {
            idle(1);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                popup.getContentView().findViewById(R.id.btnCancel).performClick();
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                notice = f instanceof NoticeDialog ? (NoticeDialog) f : notice;
            }
        }
        View dialog = notice.getView();
        assertEquals("系统升级公告", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.tvConfirm);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        idle(2);
        assertFalse(notice.isAdded());

        MessageHomeActivity3x messages = Robolectric.buildActivity(MessageHomeActivity3x.class).setup().get();
        TextView activityBadge = messages.findViewById(R.id.layoutSec).findViewById(R.id.tvRed);
        for (int i = 0; i < 100 && activityBadge.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        assertEquals(View.VISIBLE, activityBadge.getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.layoutFir).findViewById(R.id.tvRed).getVisibility());
    }

    @After
    public void forgetTodaysNewShares() {
        // the app's prefs outlive a test (PrefsHelper keeps them): the next test's trade page asks for the new shares again
        PrefsHelper.getInstance().putString("newstock_request_date", "");
        PrefsHelper.getInstance().putString("newbond_request_date", "");
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
