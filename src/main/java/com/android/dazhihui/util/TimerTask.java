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
    /** The menus' position in the prompt list (-1 before the first), its length, and "show the step again". */
    public static int index = -1;
    public static int total = 0;
    public static boolean repeat = false;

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

    public void start(Activity activity, int step, BaseFragment fragment) {
        runStep(activity, step, fragment);
    }

    public void stop() {
        release();
    }

    public void cancel() {
        restart();
    }

    public void complete() {
        runAlert();
    }

    public boolean isRunning() {
        return manager.isBusy();
    }

    public void release() {
        manager.dismissDialog();
    }

    /** A prompt's page came back cancelled: the flow goes on. */
    public void restart() {
        manager.onError(null);
    }

    /** A prompt's page came back done: its pending action runs and the flow goes on. */
    public void runAlert() {
        manager.onConfirm(null, null);
    }

    /** The menus name the steps differently; each name passes on to the next. */
    public interface TimerCallback {
        default void onNext() {
            onContinue();
        }

        default void onContinue() {
        }

        default void onFinish() {
            onComplete();
        }

        default void onComplete() {
        }

        default void onError(String msg) {
            onPrompt(msg);
        }

        default void onPrompt(String msg) {
        }
    }
}
