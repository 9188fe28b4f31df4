package app.market.fragment;

import android.os.Bundle;

/**
 * A market page made from arguments alone: the "market_vo" market in a container, or a blank page
 * when no arguments are given (a pager's out-of-range page).
 */
public class EmptyMarketFragment extends MarketContainerFragment {

    public static EmptyMarketFragment newInstance(Bundle bundle) {
        EmptyMarketFragment fragment = new EmptyMarketFragment();
        if (bundle != null) {
            fragment.setBundle(bundle);
        }
        return fragment;
    }
}
