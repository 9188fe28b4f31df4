/*
 * Takes an uncaught exception, writes the thread name followed by the stack trace into the app's
 * private files directory, and then passes the same exception on. Logging comes first and never
 * stops the chain: an error while writing is dropped, so the earlier handler still runs
 * afterwards.
 */
package com.android.dazhihui.ui.model;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：writes an uncaught exception's stack trace to files/crash/crash-<time>.txt, then
 * hands the exception to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        // The application context is kept when there is one, so this long-lived handler does not
        // hold on to an activity; the given context is used only when getApplicationContext
        // returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        File dir = new File(context.getFilesDir(), "crash");
        // Locale.US keeps the digits plain ASCII; with one-second resolution, a second crash in
        // the same second reuses the name and FileWriter (not appending) replaces that file.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        if (dir.isDirectory() || dir.mkdirs()) {
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")))) {
                out.println(thread.getName());
                error.printStackTrace(out);
            } catch (Exception ignored) {
            }
        }
        // With no earlier handler, the method just returns once the log is written.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
