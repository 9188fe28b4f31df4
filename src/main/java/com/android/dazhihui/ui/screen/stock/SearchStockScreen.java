package com.android.dazhihui.ui.screen.stock;

import com.torvetor.home.search.SearchStockActivity;

/**
 * The legacy screens' name for the stock search page: the same page as SearchStockActivity
 * (whose tip count still lives in the "SearchStockScreenNewFragment_MB" prefs).
 */
public class SearchStockScreen extends SearchStockActivity {
}
