package com.android.dazhihui.ui.delegate.screen.technology;

import com.torvetor.trade.entrust.common.TradeCommonStock;

/** 科创板交易: the stock trade screen (buy, sell, cancel, holdings, queries) for STAR shares. */
public class TechnologyCommonStock extends TradeCommonStock {
}
