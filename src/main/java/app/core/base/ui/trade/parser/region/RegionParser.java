package app.core.base.ui.trade.parser.region;

import android.content.Context;

import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;

import app.config.AppConstants;
import app.core.base.ui.trade.helper.region.RegionRequest;

/** Reads the branch list the trade server sent with the login dictionaries (AppConstants.branchInfo). */
public class RegionParser {

    public RegionRequest<Regions> createRequest(Context context) {
        return new RegionRequest<>(() -> new Regions(AppConstants.branchInfo));
    }
}
