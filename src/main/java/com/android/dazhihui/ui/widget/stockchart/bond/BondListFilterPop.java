package com.android.dazhihui.ui.widget.stockchart.bond;

import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;

import java.util.Map;

/**
 * The bond list's screening pop-up; the lists listen to its choices.
 */
public class BondListFilterPop {

    public interface OnChooseListener {
        /** The chosen item of each filter type, by filter type. */
        void onCommit(Map<Integer, BondFilterItem> filterItemMap);

        void onReset();
    }
}
