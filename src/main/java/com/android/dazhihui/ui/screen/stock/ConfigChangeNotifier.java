package com.android.dazhihui.ui.screen.stock;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the views that follow the chart screen's configuration (orientation) that it changed. */
public final class ConfigChangeNotifier {
    private static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    private ConfigChangeNotifier() {
    }

    public static void notifyChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
