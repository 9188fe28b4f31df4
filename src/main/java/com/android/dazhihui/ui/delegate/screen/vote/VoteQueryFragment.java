/*
 * Table query screen that reloads when the category becomes one of two values, and for one of them
 * queries with type 1 and start and end date values of -6 and 0 instead of type 2.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;

public class VoteQueryFragment extends TradeNormalQueryFragment {

	@Override
	public void refreshOnCategory() {
		super.refreshOnCategory();
		
		if(tableLayout == null) {
			return;
		}
		
		if(category == 12886
				|| category == 22024) {
			reload();
		}
	}
	
	@Override
	public QueryArgs resolveQueryArgs(QueryArgs args) {
		if(category != 22024) {
			//Normal
			args.queryType = 2;
		} else {
			args.queryType = 1;
			args.startDateValue = -6;
			args.endDateValue = 0;
		}
		return args;
	}
}
