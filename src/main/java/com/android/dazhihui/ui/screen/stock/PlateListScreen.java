package com.android.dazhihui.ui.screen.stock;

/**
 * 板块成分股 (old style): the stock list of the plate in "market_vo" / "code", as the full market
 * list shows it.
 */
public class PlateListScreen extends MarketListScreenActivity {
}
