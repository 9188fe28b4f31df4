package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.market.fragment.MarketContainerFragment;

/**
 * The legacy full market list: the market of the "market_vo" extra (with its child tabs) in a
 * MarketContainerFragment, which also reads "SortType", "sequenceID" and "isThreeTrade" from the
 * same extras. In three-trade mode a picked stock comes back as the "stock_vo" result.
 */
public class MarketListScreenActivity extends BaseActivity implements DzhHeader.HeaderCallback {
    private DzhHeader header;
    private MarketContainerFragment listFragment;
    private MarketVo marketVo;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.market_list_screen_activity);
        Bundle extras = getIntent().getExtras();
        marketVo = extras != null ? extras.getParcelable("market_vo") : null;
        header = findViewById(R.id.dzhMainHeader);
        header.setup(this, this);
        listFragment = (MarketContainerFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        if (listFragment == null) {
            listFragment = new MarketContainerFragment();
            if (extras != null) {
                listFragment.setBundle(extras);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, listFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        info.title = marketVo != null ? marketVo.getName() : "";
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (header != null) {
            header.applyLookFace(lookFace);
        }
    }
}
