package com.android.dazhihui.ui.delegate.screen.trade;

/** 权证 trading: the stock trade screen (buy, sell, cancel, the day's orders and deals) for warrants. */
public class Warrant extends TradeCommonStock {
}
