package com.android.dazhihui.ui.screen;

/**
 * The two looks of the quote screens: the dark one and the white one.
 */
public enum LookFace {
    BLACK, WHITE
}
