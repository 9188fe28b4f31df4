package app.main.core.util;

import android.app.Activity;
import android.text.TextUtils;

import app.jump.ActivityLifecycleTracker;
import app.ui.dialog.BaseDialog;

/** Shows the notice the trade login reply carries (field 6249), once, over the screen in front. */
public final class TradeTipUtil {
    private TradeTipUtil() {
    }

    /** isLoginInfo: the login info screen follows and shows the notice itself. */
    public static void show(String tip, boolean isLoginInfo) {
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (TextUtils.isEmpty(tip) || isLoginInfo || activity == null || activity.isFinishing()) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示信息");
        dialog.setContent(tip);
        dialog.setConfirmButton("确定", null);
        dialog.showFrom(activity);
    }
}
