package com.android.dazhihui.ui.widget.stockchart.bond;

/**
 * The bond detail panel beside the chart: it shows either the quote list or the deal list, and its
 * lists load older rows when pulled down.
 */
public interface IBondDetailSwitchView {
    enum BondDetailSwitchViewMode { QUOTE, DEAL }

    interface BondDetailSwitchViewModeChangeListener {
        void onDetailModeChange(BondDetailSwitchViewMode oldMode, BondDetailSwitchViewMode newMode);
    }

    interface BondDetailSwitchViewPullDownListener {
        void onBondDetailSwitchViewPullDown(IRefreshable view);
    }

    interface IRefreshable {
        BondDetailSwitchViewPullDownListener getOnPullDownListener();

        void onRefreshComplete();
    }

    /** A window of rows out of a longer list: positions are counted in the whole list. */
    interface IRefreshData<Source> {
        int getItemCount();

        int getFirstPositionInTotal();

        int getEndPositionInTotal();
    }
}
