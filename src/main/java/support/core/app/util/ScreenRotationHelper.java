package support.core.app.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import app.ui.dialog.ScreenOrientationListener;

import java.lang.ref.WeakReference;

/**
 * Lets a chart screen follow the device's rotation while started: when the device settles near a
 * right angle, orientation is handed back to the system (see ScreenOrientationListener).
 */
public class ScreenRotationHelper extends ScreenOrientationListener {

    public ScreenRotationHelper(Activity activity) {
        super(activity);
    }

    public void start(Activity activity) {
        activityRef = new WeakReference<>(activity);
        enable();
    }

    public void stop() {
        disable();
    }

    /** The system's auto-rotate setting: 1 on, 0 off; 1 when the setting is missing. */
    public int getSystemRotationSetting(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            return 1;
        }
    }
}
