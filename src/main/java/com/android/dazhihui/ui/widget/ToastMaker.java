/*
 * Keeps at most one toast on screen: each call cancels the toast held in the shared static field
 * before showing the new one. A call made off the main thread is posted to the main looper and run
 * again there, so the field is only touched on that thread.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a short toast, one at a time (a new text replaces the one showing), from any thread. */
public final class ToastMaker {
    private static Toast sToast;

    private ToastMaker() {
    }

    public static void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context stops the static toast from holding on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
