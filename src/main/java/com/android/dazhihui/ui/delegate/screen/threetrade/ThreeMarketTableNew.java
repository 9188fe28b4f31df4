package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.os.Bundle;

/**
 * 定价申报行情 of the three-board menu: the ThreeTradeTableFragment table of the market's pricing
 * declarations (category 22098), titled with the "name" extra.
 */
public class ThreeMarketTableNew extends ThreeTradeFragmentActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        getIntent().putExtra("id_Mark", 22098);
        getIntent().putExtra("mark_type", 1);
        getIntent().putExtra("name_Mark", getIntent().getStringExtra("name"));
        super.init(savedInstanceState);
    }
}
