package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obsarex.stockchart.widget.kline.KlineTitleView;

/**
 * The band between the K-line and its indicator: in landscape it shows the indicator's name.
 * {@link KLinePeriod} lists the bar periods with the values the K-line requests carry.
 */
public class KChartMiddleLayout extends LinearLayout {

    /** The period of a K-line bar; intraday periods come before the day. */
    public enum KLinePeriod {
        PERIOD_MIN_1(1), PERIOD_MIN_5(2), PERIOD_MIN_15(3), PERIOD_MIN_30(4), PERIOD_MIN_60(5), PERIOD_HOUR_2(6),
        PERIOD_DAY(7), PERIOD_WEEK(8), PERIOD_MONTH(9), PERIOD_QUARTER(10), PERIOD_YEAR_HALF(11), PERIOD_YEAR(12);

        private final int value;

        KLinePeriod(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final KlineTitleView landscapeNameView;

    public KChartMiddleLayout(Context context) {
        this(context, null);
    }

    public KChartMiddleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        landscapeNameView = new KlineTitleView(context);
        addView(landscapeNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public KlineTitleView getLandscapeNameView() {
        return landscapeNameView;
    }
}
