package app.market.fragment;

import android.os.Bundle;

import com.android.dazhihui.ui.model.stock.MarketManager;

/**
 * The "北交所" page of the market home's fallback tabs: the stock list of the "北证A股" market.
 */
public class ShanghaiShenzhenPageFragment extends MarketListFragment {
    public ShanghaiShenzhenPageFragment() {
        Bundle args = new Bundle();
        args.putParcelable("market_vo", MarketManager.get().getMarketVo("北证A股"));
        setArguments(args);
    }
}
