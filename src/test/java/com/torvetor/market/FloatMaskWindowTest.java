/*
 * Drives the settings screen in elder typeface to switch the float ball on, then follows the two
 * paths the switch takes under Robolectric. Without the overlay permission, the switch starts
 * FloatMaskWindowActivity for a result. With the permission, the ball is added to the window
 * manager, and its touch handling swaps it for a panel of buttons. The tests share static state:
 * the TypeFaceManager mode, FloatBallView's ball and the float_btn preference. Two @After methods
 * therefore restore the normal typeface and hide the ball. floatSwitch finds the switch by its row
 * label, not its position.
 */
package com.torvetor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.set3x.SettingActivity3x;
import com.torvetor.market.widget.FloatBallView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowActivity;

import app.ui.font.TypeFaceManager;
import app.AdvertPrefs;

// The float ball's permission mask, as the elder mode's settings open it.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class FloatMaskWindowTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @After
    public void normalFont() {
        // TypeFaceManager.instance outlives a single test, so each test's setElder is undone here;
        // otherwise the next test would start in elder mode.
        TypeFaceManager.instance.setNormal();
    }

    /** 悬浮球 switched on without the overlay permission: the mask opens, back doesn't close it, 开启 does; no ball, nothing saved. */
    @Test
    public void floatBallSwitchWithoutOverlayPermissionOpensTheMask() {
        // Set before the activity is built so setup() lays the settings screen out in elder mode.
        TypeFaceManager.instance.setElder();
        SettingActivity3x settings = Robolectric.buildActivity(SettingActivity3x.class).setup().get();
        floatSwitch(settings).performClick();
        // With no overlay permission granted, the click starts an activity for a result instead of
        // showing a ball; that pending start is read here.
        ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FloatMaskWindowActivity.class.getName(), next.intent.getComponent().getClassName());

        // Building the mask from the same intent gives it whatever extras the settings screen put
        // there.
        FloatMaskWindowActivity mask = Robolectric.buildActivity(FloatMaskWindowActivity.class, next.intent).setup().get();
        mask.onBackPressed();
        // Back is swallowed: onBackPressed leaves the mask running.
        assertFalse(mask.isFinishing());
        mask.findViewById(R.id.btn_open).performClick();
        assertTrue(mask.isFinishing());
        // btn_open finishes the mask with RESULT_OK, and that is the result handed back below.
        assertEquals(Activity.RESULT_OK, shadowOf(mask).getResultCode());

        // The result is delivered to the settings screen and the main looper idled so posted work
        // runs; even after RESULT_OK, with the permission still missing, nothing is saved and no
        // ball exists.
        shadowOf(settings).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdvertPrefs.getInstance().getBoolean("float_btn", "float_btn", false));
        assertTrue(com.torvetor.market.widget.FloatBallView.Companion.getBallView() == null);
    }

    /** 悬浮球 switched on with the overlay permission: the ball shows; a tap opens its buttons, each opens its tab. */
    @Test
    public void floatBallShowsAndItsButtonsOpenTheirTabs() {
        TypeFaceManager.instance.setElder();
        // The controller is kept because the ball's buttons start intents that are fed to this
        // MainScreen through newIntent.
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        // Granted before the switch is clicked, so the click adds the ball directly instead of
        // opening the mask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SYSTEM_ALERT_WINDOW");
        SettingActivity3x settings = Robolectric.buildActivity(SettingActivity3x.class).setup().get();
        floatSwitch(settings).performClick();
        // The shadow window manager lists every view added to it, so membership in getViews()
        // shows whether the ball is on screen.
        ShadowWindowManagerImpl windows = Shadow.extract(settings.getSystemService(Context.WINDOW_SERVICE));
        View ball = FloatBallView.Companion.getBallView();
        assertTrue(windows.getViews().contains(ball));
        assertTrue(AdvertPrefs.getInstance().getBoolean("float_btn", "float_btn", false));

        // DOWN and UP at the same point (10,10), with no move in between, act as a tap: the ball
        // is removed and its button panel is added.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(windows.getViews().contains(ball));
        // The panel is the most recently added window view, so it sits last in the list.
        View buttons = windows.getViews().get(windows.getViews().size() - 1);
        // Each pair holds a button id and the navFragment.currentTabId value MainScreen must reach
        // after that button is clicked.
        int[][] tabs = {{R.id.btn_home, 10}, {R.id.btn_market, 20}, {R.id.btn_news, 40}};
        for (int[] tab : tabs) {
            buttons.findViewById(tab[0]).performClick();
            // The button's intent is taken from the settings activity's shadow and delivered to
            // the kept MainScreen; idling lets the tab switch run before currentTabId is read.
            main.newIntent(shadowOf(settings).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab[1], main.get().navFragment.currentTabId);
        }
    }

    /** A tap with a slight move opens the buttons; they are dragged down and tapped closed; a plain tap on the ball opens them again. */
    @Test
    public void floatBallOpensAgainAfterItsButtonsAreDraggedAndClosed() {
        TypeFaceManager.instance.setElder();
        Robolectric.buildActivity(MainScreen.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SYSTEM_ALERT_WINDOW");
        SettingActivity3x settings = Robolectric.buildActivity(SettingActivity3x.class).setup().get();
        floatSwitch(settings).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(settings.getSystemService(Context.WINDOW_SERVICE));
        View ball = FloatBallView.Companion.getBallView();

        // The ball moves 30 px in x (10 to 40) between down and up; this still counts as opening
        // the panel.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 10, 0));
        View buttons = windows.getViews().get(windows.getViews().size() - 1);
        // The panel is dragged 300 px down (y 10 to 310), then given a plain tap, which closes it
        // and puts the ball back.
        buttons.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 310, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 310, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(windows.getViews().contains(ball));

        // After the drag and close, a plain tap on the ball must open the panel again, removing
        // the ball.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(windows.getViews().contains(ball));
    }

    /**
     * Removes the ball after each test so neither the window views nor FloatBallView's static ball
     * carry into the next test.
     */
    @After
    public void hideTheBall() {
        FloatBallView.Companion.getInstance().hideFloatBall();
    }

    /**
     * Each position is scrolled to and the looper idled so the RecyclerView binds that row before
     * findViewHolderForAdapterPosition reads it. Unbound positions have no holder. If no row is
     * labelled 悬浮球, an AssertionError is thrown.
     */
    private static ImageView floatSwitch(SettingActivity3x settings) {
        RecyclerView rows = settings.findViewById(R.id.recycler);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares against the CharSequence from getText, which need not be a
            // String.
            if ("悬浮球".contentEquals(((TextView) row.findViewById(R.id.tvKey)).getText())) {
                return row.findViewById(R.id.imagebtnOpen);
            }
        }
        throw new AssertionError("no row 悬浮球");
    }
}
