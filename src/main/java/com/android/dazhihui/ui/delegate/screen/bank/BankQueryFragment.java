/*
 * Adjusts the shared normal-query fragment for bank queries by category: resolveQueryArgs sets the
 * query type and date values, and prepareRequest adds field 1028.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;

public class BankQueryFragment extends TradeNormalQueryFragment {
    @Override
    public QueryArgs resolveQueryArgs(QueryArgs args) {
        // 12092 and 12098 get queryType 2. 12096 gets queryType 1 with start and end date values
        // -6 and 0. Other categories keep args unchanged.
        switch (this.category) {
            case 12092:
            case 12098:
                args.queryType = 2;
                break;
            case 12096:
                args.queryType = 1;
                args.startDateValue = -6;
                args.endDateValue = 0;
                break;
        }
        return args;
    }

    @Override
    public TradePacket prepareRequest(TradePacket request) {
        // 12096 sends 9 in field 1028 and 12098 sends an empty string. Other categories leave the
        // request untouched.
        switch (this.category) {
            case 12096:
                request.put("1028", 9);
                break;
            case 12098:
                request.put("1028", "");
                break;
        }
        return request;
    }
}
