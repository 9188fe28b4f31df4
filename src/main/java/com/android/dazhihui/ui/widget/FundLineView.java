package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * The net-value line of a fund page; the screen that shows it hears the minute prices and
 * volumes it loads.
 */
public class FundLineView extends View {

    public interface OnLineDataListener {
        void setMinuteData(ArrayList<String> priceList, ArrayList<Integer> volList);
    }

    public FundLineView(Context context) {
        super(context);
    }
}
