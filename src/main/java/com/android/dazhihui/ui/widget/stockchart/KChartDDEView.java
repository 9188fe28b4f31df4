package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;

import com.android.dazhihui.ui.widget.kchart.KParam;

/**
 * The sub chart of the fund-flow indicators (DDX, DDY, DDZ, main funds ...), whose values come
 * from the quote server's markers for the K-line period shown.
 */
public class KChartDDEView extends KChartParamView {
    private KChartMiddleLayout.KLinePeriod period = KChartMiddleLayout.KLinePeriod.PERIOD_DAY;

    public KChartDDEView(Context context) {
        super(context);
    }

    public void setParam(KParam param) {
        setKParam(param);
    }

    /** A new period means other markers: the chart is drawn again for it. */
    public void setPeriod(KChartMiddleLayout.KLinePeriod kLinePeriod) {
        if (period != kLinePeriod) {
            period = kLinePeriod;
            reset();
        }
    }
}
