package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.torvetor.market.MarketNewListActivity;

/**
 * 期权列表: the market list of the option market named by "option_type" (20296, 上证期权, when
 * not given), under the title "BUNDLE_OPTION_TITLE".
 */
public class OptionListNewActivity extends MarketNewListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (!extras.containsKey("market_vo")) {
            String title = extras.getString("BUNDLE_OPTION_TITLE");
            extras.putParcelable("market_vo", new MarketVo(TextUtils.isEmpty(title) ? "期权" : title,
                    false, false, extras.getInt("option_type", 20296)));
            getIntent().replaceExtras(extras);
        }
        super.onCreate(savedInstanceState);
    }
}
