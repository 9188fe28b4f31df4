/*
 * Maps three modes to integer codes and back: getValue returns a mode's code and transValueIntoKey
 * turns a code into its mode.
 */
package com.android.dazhihui.ui.screen;

public enum DzhTypeFace {
    NORMAL(0),
    LARGE(1),
    ELDER(2);
    
    private int mValue;

    DzhTypeFace(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Unknown codes such as 0, 3 or -1 yield NORMAL.
     */
    public static DzhTypeFace transValueIntoKey(int skinValue) {
        switch (skinValue) {
            case 1:
                return LARGE;
            case 2:
                return ELDER;
            default:
                return NORMAL;
        }
    }
}
