package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.ui.delegate.screen.newstocktwo.OneKeyStock;

/**
 * 批量申购 page of the new-stock screen: today's new stocks, checked ones subscribed at once.
 */
public class NewStockBatchEntrust extends OneKeyStock {
}
