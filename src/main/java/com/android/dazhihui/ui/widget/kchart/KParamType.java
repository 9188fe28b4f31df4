/*
 * Three indicator positions; each constant's ordinal follows declaration order, MAIN_INDEX first.
 */
package com.android.dazhihui.ui.widget.kchart;

public enum KParamType {
    MAIN_INDEX, SECOND_INDEX, THIRD_INDEX
}
