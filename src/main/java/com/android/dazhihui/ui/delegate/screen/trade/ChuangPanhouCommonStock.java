package com.android.dazhihui.ui.delegate.screen.trade;

/** 创业板 trading: the stock trade screen (buy, sell, cancel, holdings, queries). */
public class ChuangPanhouCommonStock extends com.torvetor.trade.entrust.common.TradeCommonStock {
}
