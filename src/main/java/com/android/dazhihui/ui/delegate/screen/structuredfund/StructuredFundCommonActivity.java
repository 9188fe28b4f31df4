package com.android.dazhihui.ui.delegate.screen.structuredfund;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;

/** The structured fund (分级基金) trade screen: buy, sell, cancel and the day's orders and deals. */
public class StructuredFundCommonActivity extends TradeCommonStock {
}
