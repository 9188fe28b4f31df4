package com.android.dazhihui.ui.delegate.screen.trade;

/**
 * Edits the trade functions shown as icons on the trade main page (opened from its "more" icon):
 * the same chosen-grid and full-list editor as the list style.
 */
public class TradeMainIconFunctionEditScreen extends TradeMainListFunctionEditScreen {
}
