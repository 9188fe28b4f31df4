/*
 * Adapts a generic trade query screen to new-share queries, keyed on the inherited category and on
 * the type and filter arguments. loadArguments reads those arguments and resolveQueryArgs sets a
 * date window for some categories. extendRequest adds extra packet fields, and onShow reloads for
 * the listed categories.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;

public class NewStockQueryFragment extends TradeNormalQueryFragment {

	private int queryType = -1;
	private boolean filterEnabled;
	private boolean autoQuery = false;

	@Override
	public void loadArguments() {
		super.loadArguments();
		Bundle bundleArgs = getBundleArgs();
		if (bundleArgs != null) {
			queryType = bundleArgs.getInt("type", -1);
			filterEnabled = bundleArgs.getBoolean("filter", false);
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		if (rootView == null) {
			return;
		}
		if (category == 12024 || category == 12522 || category == 11148 || category == 12510 || category == 12924 || category == 12938
				|| category == 12926 || category == 12940 || category == 12556 || category == 12558 || category == 18006) {
			// For these four categories with table queryType 1, the table is set up again only
			// after setAutoQuery(true). reload runs for every listed category either way.
			if (initTableIndex().queryType == 1 && (category == 11148 || category == 12522 || category == 12510 || category == 12024)) {
				if (autoQuery) {
					setupTable();
				}
			}
			reload();
		}
	}

	@Override
	public QueryArgs resolveQueryArgs(QueryArgs queryArgs) {
		int i = category;
		if (i == 11148 || i == 12024 || i == 12510 || i == 12522 || i == 12924 || i == 12938 || i == 18006) {
			queryArgs.queryType = 1;
			// Sets startDateValue to -6 and endDateValue to 0 for these categories.
			queryArgs.startDateValue = -6;
			queryArgs.endDateValue = 0;
		}
		return queryArgs;
	}

	@Override
	public TradePacket extendRequest(TradePacket requestPacket) {
		// The branches are exclusive and category takes precedence over the type argument. For
		// category 12926 with type 8192, only field 6133 is set.
		if (category == 12926 || category == 12940) {
			requestPacket.setField("6133", "0");
		} else if (category == 18006) {
			requestPacket.setField("1214", "0");
		} else if (queryType == 8192) {
			requestPacket.setField("1026", "2");
		} else if (queryType == 11148 || queryType == 12510 || queryType == 12024 || queryType == 12522) {
			// Field 1026 is cleared only when the filter argument was true.
			if (filterEnabled) {
				requestPacket.setField("1026", "");
			}
		}
		return requestPacket;
	}

	public void setAutoQuery(boolean autoQuery) {
		this.autoQuery = autoQuery;
	}
}
