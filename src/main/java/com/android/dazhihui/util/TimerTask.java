package com.android.dazhihui.util;

import android.app.Activity;

import com.android.dazhihui.ui.screen.BaseFragment;

import app.util.TradePromptManager;

/**
 * The login prompt flow of the older trade menus: steps through TradeLoginInfoScreen.promptList
 * with TradePromptManager's dialogs; the menus keep the step position in its statics.
 */
public class TimerTask {

    private final TradePromptManager manager;

    public TimerTask(final TimerCallback callback) {
        manager = new TradePromptManager(new TradePromptManager.FlowCallback() {
            @Override
            public void onSuccess() {
                callback.onNext();
            }

            @Override
            public void onCancel() {
                callback.onFinish();
            }

            @Override
            public void showText(String s) {
                callback.onError(s);
            }
        });
    }

    /** The older menus are not the new BaseFragment, so prompts that need one get none. */
    public void runStep(Activity activity, int step, BaseFragment fragment) {
        manager.handlePendingPrompt(activity, step, null);
    }

    public boolean isRunning() {
        return manager.isBusy();
    }

    public void release() {
        manager.dismissDialog();
    }

    /** A prompt's page came back cancelled: the flow goes on. */
    public void restart() {
        manager.onCancel(null);
    }

    /** A prompt's page came back done: its pending action runs and the flow goes on. */
    public void runAlert() {
        manager.onConfirm(null, null);
    }

    public interface TimerCallback {
        void onNext();

        void onFinish();

        void onError(String msg);
    }
}
