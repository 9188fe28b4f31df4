package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.Activity;
import android.text.TextUtils;

import app.jump.ActivityLifecycleTracker;
import app.ui.dialog.BaseDialog;

/**
 * What the trade login reply tells the user: the notice text (9008) and title (1273), and the
 * prompt list that the trade menus step through after login, one row per prompt: [0] the prompt
 * text (1292), [1] its type (1799).
 */
public class TradeLoginInfoScreen {
    public static String[][] promptList;
    public static String loginNotice;
    public static String loginInfoTitle;
    /** A prompt entry ("kind\u0002text\u0002text") kept for TradePromptManager to show once. */
    public static String pendingPrompt;
    /** The login reply's 1796 flag is "1": the prompt loops treat a type "2" prompt as a re-test. */
    public static boolean confirmFlag;

    public static boolean hasPromptConfig() {
        return promptList != null && promptList.length > 0;
    }

    /** Shows the login notice over the current screen. */
    public static void showLoginNotice(String notice) {
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(notice)) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(TextUtils.isEmpty(loginInfoTitle) ? "提示信息" : loginInfoTitle);
        dialog.setContent(notice);
        dialog.setConfirm("确定", null);
        dialog.showFrom(activity);
    }
}
