package com.android.dazhihui.ui.delegate.screen.newTrade;

import android.content.Context;

import com.android.dazhihui.ui.delegate.model.task.LoadTask;
import com.android.dazhihui.ui.delegate.screen.newTrade.region.RegionList;

import app.config.AppConstants;

/** Loads the branch list the trade server sent with the login dictionaries (AppConstants.branchInfo). */
public class RegionLoader {

    public LoadTask<RegionList> loadRegions(Context context) {
        return new LoadTask<>(() -> new RegionList(AppConstants.branchInfo));
    }
}
