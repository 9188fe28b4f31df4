package com.android.dazhihui.ui.model.stock;

/**
 * The large-trade statistics of a stock shown under its minute chart; a minute list tab holds the
 * latest one it was given, or none.
 */
public class LargeTradeInfo {
}
