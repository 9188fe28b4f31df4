package com.android.dazhihui.ui.delegate.model.screen;

/**
 * A TradeBaseFragmentActivity with the plain header (back and title) it builds by default.
 */
public abstract class TradeBaseNormalFragmentActivity extends TradeBaseFragmentActivity {
}
