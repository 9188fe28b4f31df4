package com.android.dazhihui.ui.delegate.screen.newstock;

/**
 * Page 3 of NewStockFragmentMain: the table of the "category" query it is given (12924, or 12938 for
 * credit accounts), over the last week as NewStockQueryFragment reads these categories.
 */
public class NewStockGiveup extends NewStockQueryFragment {
}
