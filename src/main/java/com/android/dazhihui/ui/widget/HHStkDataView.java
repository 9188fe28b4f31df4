/*
 * Shows one stock record's time, buy, sell, initial volume and current volume in five text views
 * inflated from a layout. Build the view, then call setData for each record; the fields are passed
 * to the text views as they are, with no formatting.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.HHStkVo;

public class HHStkDataView extends RelativeLayout {

    public TextView timeText;
    public TextView buyText;
    public TextView sellText;
    public TextView initVolText;
    public TextView curVolText;

    public HHStkDataView(Context context) {
        this(context, null);
    }

    public HHStkDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HHStkDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this attaches the layout to this view, so the returned root is this view
        // and the lookups search its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hh_stock_view, this);
        timeText = (TextView) rootView.findViewById(R.id.time);
        buyText = (TextView) rootView.findViewById(R.id.buy);
        sellText = (TextView) rootView.findViewById(R.id.sell);
        initVolText = (TextView) rootView.findViewById(R.id.initVol);
        curVolText = (TextView) rootView.findViewById(R.id.curVol);
    }

    /**
     * stkVo must not be null; there is no check before its fields are read.
     */
    public void setData(HHStkVo stkVo) {
        timeText.setText(stkVo.time);
        buyText.setText(stkVo.buy);
        sellText.setText(stkVo.sell);
        initVolText.setText(stkVo.initVol);
        curVolText.setText(stkVo.curVol);
    }
}
