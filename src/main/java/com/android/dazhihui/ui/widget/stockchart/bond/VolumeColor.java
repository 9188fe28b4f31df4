package com.android.dazhihui.ui.widget.stockchart.bond;

/** The colours of volume bars: up (at or above the previous price) and down. */
public interface VolumeColor {
    int getUpColor();

    int getLowColor();
}
