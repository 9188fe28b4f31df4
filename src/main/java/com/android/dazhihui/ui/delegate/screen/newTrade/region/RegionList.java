package com.android.dazhihui.ui.delegate.screen.newTrade.region;

import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;

/** The branch list the login screen loaded: Regions with a count (handed on as "Regions"). */
public class RegionList extends Regions {

    public RegionList(String[][] regions) {
        super(regions);
    }

    public int size() {
        return getRegionCount();
    }
}
