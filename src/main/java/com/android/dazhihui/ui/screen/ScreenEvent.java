package com.android.dazhihui.ui.screen;

/**
 * The look of the older screens: the dark one and the white one, as LookFace is for the newer.
 */
public enum ScreenEvent {
    BLACK, WHITE
}
