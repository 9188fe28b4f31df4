package com.android.dazhihui.ui.delegate.screen.technology;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;

/** 科创板交易: the stock trade screen (buy, sell, cancel, the day's orders and deals) for STAR shares. */
public class TechnologyCommonStock extends TradeCommonStock {
}
