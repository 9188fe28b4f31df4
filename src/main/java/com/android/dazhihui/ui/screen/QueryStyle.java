package com.android.dazhihui.ui.screen;

/**
 * How trade query results are shown: the original table (0) or the new cards (1).
 */
public enum QueryStyle {
    ORIGINAL(0), NEW(1);

    public final int value;

    QueryStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 1 gives NEW; any other value ORIGINAL. */
    public static QueryStyle valueOf(int value) {
        return value == 1 ? NEW : ORIGINAL;
    }
}
