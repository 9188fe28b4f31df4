package com.android.dazhihui.ui.delegate.model.task;

/** Ends a load task once its result was handled. */
public final class TaskHelper {
    private TaskHelper() {
    }

    public static void release(LoadTask<?> task) {
        if (task != null) {
            task.release();
        }
    }
}
