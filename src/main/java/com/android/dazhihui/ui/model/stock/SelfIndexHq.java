package com.android.dazhihui.ui.model.stock;

/** The share base of a self-made index (自编指数), in units of 10000 shares. */
public class SelfIndexHq {
    public long mFloatIssued;
    public long mTotalIssued;
}
