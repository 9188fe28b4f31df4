/*
 * Runs a Callable on a new background thread and hands its result or exception to a callback on
 * the main thread. setCallback starts the load; release drops the callback and any posted
 * deliveries, so nothing arrives afterwards.
 */
package com.android.dazhihui.ui.delegate.model.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * A load that starts once its callback is set and answers on the main thread; a released task
 * delivers nothing.
 */
public class LoadTask<T> {
    private final Callable<T> loader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultCallback<T> callback;

    public LoadTask(Callable<T> loader) {
        this.loader = loader;
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
        // The start is posted, so a release in the same main-thread turn cancels it before any
        // thread starts.
        handler.post(() -> {
            ResultCallback<T> target = this.callback;
            if (target == null) {
                return;
            }
            new Thread(() -> {
                T result;
                try {
                    result = loader.call();
                } catch (Exception e) {
                    handler.post(() -> {
                        // Checks the field, not the captured target, so a release while the thread
                        // ran stops delivery.
                        if (this.callback != null) {
                            target.netException(null, e);
                        }
                    });
                    return;
                }
                handler.post(() -> {
                    if (this.callback != null) {
                        target.onResult(result);
                    }
                });
            }).start();
        });
    }

    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
