package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MinuteChartTableLayoutGroupWidget;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;

import java.util.List;
import java.util.Locale;

/**
 * The part below the minute chart: the Hong Kong connect flow chart (3321 K-line, 3325 daily
 * capital), the related plates of the stock, the plate/index list and the minute table.
 */
public class MinuteChartChildView extends LinearLayout {
    private final GGTMinView ggtMinView;
    private final LinearLayout mMinuteDetailInfoLayout;
    private final MinChartListView mMinChartListView;
    private final MinuteChartTableLayoutGroupWidget mMinuteChartTableLayoutGroupWidget;
    private HKQueueView hkQueueView;
    private MinuteTradeCtrl mMintueTradeCtrl;

    public MinuteChartChildView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ggtMinView = new GGTMinView(context);
        addView(ggtMinView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMinuteDetailInfoLayout = new LinearLayout(context);
        mMinuteDetailInfoLayout.setOrientation(VERTICAL);
        addView(mMinuteDetailInfoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMinChartListView = new MinChartListView(context);
        addView(mMinChartListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMinuteChartTableLayoutGroupWidget = new MinuteChartTableLayoutGroupWidget(context);
        addView(mMinuteChartTableLayoutGroupWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof MinChartContainer) {
            MinChartContainer container = (MinChartContainer) parent;
            ggtMinView.setHolder(container);
            mMinChartListView.holder = container;
            mMinuteChartTableLayoutGroupWidget.chartHolder = container;
        }
    }

    /** 换肤: the tables take the look's colours. */
    public void applyLookFace(LookFace face) {
        ggtMinView.applyTheme(face);
        mMinChartListView.applyLookFace(face);
        mMinuteChartTableLayoutGroupWidget.setLookFace(face);
        if (hkQueueView != null) {
            hkQueueView.onLookFaceChanged(face);
        }
    }

    public LinearLayout getmMinuteDetailInfoLayout() {
        return mMinuteDetailInfoLayout;
    }

    public MinChartListView getmMinChartListView() {
        return mMinChartListView;
    }

    public MinuteChartTableLayoutGroupWidget getmMinuteChartTableLayoutGroupWidget() {
        return mMinuteChartTableLayoutGroupWidget;
    }

    /** New 3321 K-line of the connect flow came in. */
    public void refresh3321Data() {
        ggtMinView.refresh();
    }

    /** New 3325 daily capital came in. */
    public void refresh3325Data() {
        ggtMinView.updateDaysCapital();
    }

    /** One line per related plate: name and change against the previous close. */
    public void setPlateList(List<Stock3404Vo.Item> list) {
        mMinuteDetailInfoLayout.removeAllViews();
        for (Stock3404Vo.Item item : list) {
            TextView text = new TextView(getContext());
            String rate = item.close == 0 ? "--" : String.format(Locale.US, "%+.2f%%", (item.price - item.close) * 100f / item.close);
            text.setText(item.name + "  " + rate);
            mMinuteDetailInfoLayout.addView(text);
        }
    }

    /** The Hong Kong order queue, added above the list on first use. */
    public HKQueueView getHKQueueView() {
        if (hkQueueView == null) {
            hkQueueView = new HKQueueView(getContext());
            addView(hkQueueView, indexOfChild(mMinChartListView), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return hkQueueView;
    }

    /** The after-hours trade levels, added above the list on first use. */
    public MinuteTradeCtrl getmMintueTradeCtrl() {
        if (mMintueTradeCtrl == null) {
            mMintueTradeCtrl = new MinuteTradeCtrl(getContext());
            if (getParent() instanceof MinChartContainer) {
                mMintueTradeCtrl.setHolder((MinChartContainer) getParent());
            }
            addView(mMintueTradeCtrl, indexOfChild(mMinChartListView), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return mMintueTradeCtrl;
    }

    /** New minute data: the list and the table draw it. */
    public void refreshView() {
        mMinChartListView.postInvalidate();
        mMinuteChartTableLayoutGroupWidget.refreshData();
    }

    public void refreshData() {
        refreshView();
    }
}
