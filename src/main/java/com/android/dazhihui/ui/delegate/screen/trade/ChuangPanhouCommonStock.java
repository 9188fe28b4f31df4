package com.android.dazhihui.ui.delegate.screen.trade;

/** 创业板 trading: the stock trade screen (buy, sell, cancel, the day's orders and deals). */
public class ChuangPanhouCommonStock extends TradeCommonStock {
}
