/*
 * Tests pushes driven by the message settings, plus a login kick-out and the FM player's
 * notification. Each push test turns a switch on in MessageSettingActivity3x, waits with await for
 * the servers' push, and follows what the app shows: a system notification, an alert dialog or a
 * TopPushDialog. One test writes a raw frame to the quote port to register the same user from a
 * second socket. next, idle and await share the Application's started-activity queue and the main
 * looper, and the @After method resets the user singletons.
 */
package com.torvetor.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.dzh.dzh;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.NotificationActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.PublicMessageDialog;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.pelnotra.ui.FMMain;
import com.pelnotra.ui.music.MusicManager;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.message.message3x.MessageHomeActivity3x;
import com.torvetor.message.message3x.MessageSettingActivity3x;
import com.torvetor.trade.login.MobileLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import app.ThemeManager;
import app.config.AppConstants;
import app.config.AppDatabase2;
import app.dialog.notice.TopPushDialog;

// Push: the message centre's settings subscribe on the quote server; switching the new-share reminder on makes the
// server push today's new shares, which the app posts as a notification that opens its message.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class PushTest {
    /**
     * The rule wraps every test, so the quote and HTTP servers that send the pushes are up for all
     * of it.
     */
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void newShareReminderSwitchedOnIsPushedAsANotificationThatOpensItsMessage() throws Exception {
        AppDatabase2.getInstance().putInt("YSXY", 1); // the agreement was accepted: the launcher starts the app's components
        // The launcher's next started activity is MainScreen, which is built from that Intent.
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        MainScreen main = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((HomeBottomLayout) main.findViewById(R.id.main_bottom_bar)).getChildAt(4).performClick();
        idle();
        main.findViewById(R.id.imgEmail).performClick();
        MessageHomeActivity3x home = Robolectric.buildActivity(MessageHomeActivity3x.class, shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.topbar_right_button_id2).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageSettingActivity3x.class.getName(), settings.getComponent().getClassName());
        MessageSettingActivity3x screen = Robolectric.buildActivity(MessageSettingActivity3x.class, settings).setup().get();
        ImageView newShares = screen.findViewById(R.id.layoutNewStock).findViewById(R.id.imagebtnOpen);
        // The new-share switch starts off (tag 0) once the server's settings arrive.
        await(() -> Integer.valueOf(0).equals(newShares.getTag()));

        // Turning it on subscribes the reminder, and the server answers with today's new shares as
        // a push.
        newShares.performClick();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Only the start of the text is fixed; anything after the listed shares may vary.
        assertTrue(text, text.startsWith("今日可申购新股：华睿股份(732183)、芯源微纳(787216)"));

        // the screen in front shows it too
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("新股申购提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The notification's PendingIntent keeps the Intent it would fire, which the tap is
        // replayed from.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        NotificationJumpActivity jump = Robolectric.buildActivity(NotificationJumpActivity.class, tapped).setup().get();
        // The jump activity forwards to PublicMessageDialog, which shows the message again.
        Intent message = shadowOf(jump).getNextStartedActivity();
        assertEquals(PublicMessageDialog.class.getName(), message.getComponent().getClassName());
        Robolectric.buildActivity(PublicMessageDialog.class, message).setup();
        // The dialog's message equals the notification text exactly.
        assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void activityPushShowsAtTheTopAndOpensItsPage() throws Exception {
        MessageSettingActivity3x screen = Robolectric.buildActivity(MessageSettingActivity3x.class).setup().get();
        ImageView activities = screen.findViewById(R.id.layoutActivity).findViewById(R.id.imagebtnOpen);
        await(() -> Integer.valueOf(0).equals(activities.getTag()));
        activities.performClick();
        // A one-element array lets the lambda keep the last TopPushDialog found, since lambdas
        // capture only effectively final locals.
        TopPushDialog[] top = new TopPushDialog[1];
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                top[0] = f instanceof TopPushDialog ? (TopPushDialog) f : top[0];
            }
            // A non-null view shows the dialog has been laid out, not only added.
            return top[0] != null && top[0].getView() != null;
        });
        View dialog = top[0].getView();
        assertEquals("新户理财节", ((TextView) dialog.findViewById(R.id.tvType)).getText().toString());
        assertEquals("新开户客户可参加理财体验活动。", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.layoutMsg).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The tapped message opens the browser on its activity page.
        assertTrue(page.getStringExtra("nexturl"), page.getStringExtra("nexturl").endsWith("/activity/11"));
    }

    @Test
    public void marketNoticeShowsOnceADayToAUserWhoAnsweredOne() throws Exception {
        ThemeManager.getInstance().setPushDialogState(-1); // an earlier notice was answered
        // Version 0 matches no day, so today's notice counts as not yet shown.
        ThemeManager.getInstance().setPushDialogVersion(0);
        MessageSettingActivity3x screen = Robolectric.buildActivity(MessageSettingActivity3x.class).setup().get();
        ImageView notices = screen.findViewById(R.id.layoutNotice).findViewById(R.id.imagebtnOpen);
        await(() -> Integer.valueOf(0).equals(notices.getTag()));
        notices.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实时解盘", shadowOf(notice).getTitle().toString());
        String text = shadowOf(notice).getMessage().toString();
        assertTrue(text, text.matches("上证指数 \\d+\\.\\d\\d点 [+-]\\d+\\.\\d\\d%，深证成指 .*，创业板指 .*"));
        java.time.LocalDate today = java.time.LocalDate.now();
        // The version stored is month * 100 + day; on 7 March that is 307.
        assertEquals(today.getMonthValue() * 100 + today.getDayOfMonth(), ThemeManager.getInstance().getPushDialogVersion());
        // Dismissing through the negative button is how the user answers the notice.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        // switched off and on again the same day: the server sends today's notice again, which is not shown again
        ShadowAlertDialog.reset();
        // Two clicks turn the switch off and on, which sends the same day's subscription again.
        notices.performClick();
        notices.performClick();
        // A fixed wait of about one second replaces await, because the test expects something not
        // to appear.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPhoneLoggedInOnAnotherDeviceIsToldSo() throws Exception {
        // the phone verified on the trade tab's login (the code's first login) names the user
        DzhApplication.getApplicationInstance().initAppComponents();
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((HomeBottomLayout) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        idle();
        AppConstants.accountRows = null;
        main.getMainTabPage().getCurrentFragment().getView().findViewById(R.id.tvRegister).performClick();
        Activity login = next();
        // The first screen started may come before the phone login; if so, the next one started is
        // taken.
        Activity phone = login instanceof MobileLoginActivity ? login : next();
        ((TextView) phone.findViewById(R.id.etPhoneNum)).setText("13800000001");
        phone.findViewById(R.id.tvGetYzm).performClick();
        View[] agree = new View[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Keeps the last showing dialog with a confirm button, which is the agreement
                // asked for before a code is sent.
                agree[0] = d.isShowing() && d.findViewById(R.id.confirm) != null ? d.findViewById(R.id.confirm) : agree[0];
            }
            return agree[0] != null;
        });
        agree[0].performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) phone.findViewById(R.id.etYzm)).setText("123456");
        phone.findViewById(R.id.btnVerify).performClick();
        // Verifying closes the phone screen; UserManager then holds the phone number as the user
        // name.
        await(phone::isFinishing);
        assertEquals("13800000001", UserManager.getInstance().getUserName());

        // the message settings register the user's push on the quote server (the push manager, a process
        // singleton, starts its screens from the first test's Application: this test's stands in)
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(PushManagerNew.class, "mContext$delegate"), "_value", RuntimeEnvironment.getApplication());
        MessageSettingActivity3x screen = Robolectric.buildActivity(MessageSettingActivity3x.class).setup().get();
        ImageView notices = screen.findViewById(R.id.layoutNotice).findViewById(R.id.imagebtnOpen);
        // About one second lets the settings screen register the user on the quote server before
        // the second device does.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }

        // another device registers the same user: this one hears so (2907) with its next answer
        try (Socket other = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("dzh.quote.port")))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream b = new DataOutputStream(body);
            b.writeByte(3);
            b.writeShort(3503);
            b.writeShort(0);
            b.writeShort(1);
            b.writeInt(1);
            b.writeUTF("13800000001");
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            // The leading int counts the bytes after it: 6 for the int and short written next,
            // plus the body. The body is 1+2+2+2+4 bytes, plus writeUTF's 2-byte length and 11
            // bytes of digits, 24 in all, so the frame length is 30.
            out.writeInt(6 + body.size());
            out.writeInt(1);
            out.writeShort(3002);
            out.write(body.toByteArray());
            out.flush();
            // Blocking on the server's first int ensures the registration was handled before the
            // switch is clicked.
            new DataInputStream(other.getInputStream()).readInt();
        }
        // The switch's request draws the next answer from the quote server, which carries the
        // kick-out.
        notices.performClick();
        Intent[] tip = new Intent[1];
        // The push starts its screens from the Application, so that queue is polled.
        // getNextStartedActivity removes each Intent it returns, so ones for other activities are
        // dropped while waiting.
        await(() -> (tip[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && TipActivity.class.getName().equals(tip[0].getComponent().getClassName()));
        Robolectric.buildActivity(TipActivity.class, tip[0]).setup();
        assertEquals("您的账号已在其他设备登录，如非本人操作，请及时修改密码。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Builds whatever activity was last started from the Application, resolving its class by name,
     * then idles so its first requests go out.
     */
    private static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The user name and saved account live in singletons that would carry into the next test.
     */
    @After
    public void forgetTheUser() {
        UserManager.getInstance().setUserName("");
        AppConstants.savedAccount = null;
    }

    /**
     * Drains every ready task of the main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls about five seconds, 100 tries 50 ms apart, before failing.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen did not show the server's answer");
    }

    @Test
    public void fmScreenOpenedFromThePlayersNotificationShowsTheTappedProgrammeInItsBar() throws Exception {
        AppDatabase2.getInstance().putInt("YSXY", 1);
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivity()).setup();
        // the player's notification opens the FM screen: one row per column of the server's programmes
        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class, new Intent().putExtra("notificationId", 21)).setup().get();
        FMMain fm = Robolectric.buildActivity(FMMain.class, shadowOf(tapped).getNextStartedActivity()).setup().get();
        ListView rows = fm.findViewById(R.id.fmList);
        try {
            // Waits for more than one row and for the first row to have its name view, so the
            // assertion reads a filled row.
            await(() -> rows.getChildCount() > 1 && rows.getChildAt(0).findViewById(R.id.nameTv) != null);
            assertEquals("早盘快评", ((TextView) rows.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
            // a tap plays the column's newest programme: the player bar under the rows names it
            rows.getChildAt(0).performClick();
            TextView playing = fm.findViewById(R.id.bottom_title);
            await(() -> "开盘前的三件事".equals(playing.getText().toString()));
        } finally {
            // The player singleton's current item is cleared even on failure, so later tests start
            // without a programme playing.
            MusicManager.getInstance().setCurrentItem(null);
        }
    }
}
