package com.android.dazhihui.ui.screen.stock;

/** Counts which quote level ("1" or "2") the chart screen was opened with. */
public final class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();
    private final java.util.Map<String, Integer> counts = new java.util.HashMap<>();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String level) {
        Integer n = counts.get(level);
        counts.put(level, n == null ? 1 : n + 1);
    }
}
