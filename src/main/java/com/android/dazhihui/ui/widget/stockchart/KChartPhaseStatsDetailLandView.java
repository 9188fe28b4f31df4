package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

/**
 * The phase statistics of the landscape stock page: the same figures as the portrait detail view,
 * for the range picked on the fragment's K-line chart.
 */
public class KChartPhaseStatsDetailLandView extends KChartPhaseStatsDetailView {
    private StockChartFragment fragment;

    public KChartPhaseStatsDetailLandView(Context context) {
        super(context);
    }

    public KChartPhaseStatsDetailLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fragment's chart container may come later than this view, so it is read at each update. */
    public void setHolder(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    public void updateRange(int startIndex, int endIndex) {
        if (fragment != null && fragment.chartContainer != null) {
            setHolder(fragment.chartContainer);
            updatePhaseStats(startIndex, endIndex);
        }
    }

    public void applyLookFace(LookFace face) {
        changeLookFace(face);
    }
}
