/*
 * Watches sensor angles and acts when the device settles into a new quarter turn while auto-rotate
 * is on and the listener is unlocked. In that case it resets the requested orientation of any
 * activity other than MainScreen to unspecified. The activity is held weakly, and events are
 * ignored once it is gone or finishing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.dazhihui.ui.screen.stock.MainScreen;

import java.lang.ref.WeakReference;

public class ScreenOrientationListener extends OrientationEventListener {

    public WeakReference<Activity> activityRef;
    public boolean locked;
    public int lastRotation = -1;

    public ScreenOrientationListener(Activity activity) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
    }

    public void setLocked(boolean spinLocked) {
        this.locked = spinLocked;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        int original = lastRotation;
        // -1 is the unknown-orientation value; clearing lastRotation makes the next recognised
        // angle count as a change. Angles outside the ±10 degree windows below keep the previous
        // value.
        if (orientation == -1) {
            lastRotation = -1;
            return;
        } else if ((orientation > 350 || orientation < 10)) {
            lastRotation = 0;
        } else if (orientation > 80 && orientation < 100) {
            lastRotation = 90;
        } else if (orientation > 170 && orientation < 190) {
            lastRotation = 180;
        } else if (orientation > 260 && orientation < 280) {
            lastRotation = 270;
        }
        int accelerometerRotation = 1;
        try {
            accelerometerRotation = Settings.System.getInt(activityRef.get().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            // 未找到该设置时按已开启自动旋转处理
        }
        if (accelerometerRotation == 0) {
            return;
        }
        // lastRotation has already been updated, so a turn made while locked or with auto-rotate
        // off is not acted on later.
        if (locked) return;
        if (original != lastRotation) {
            if (!(activityRef.get() instanceof MainScreen)) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

}
