/*
 * Stacks a header price view above a fixed-height minute chart view in a vertical layout, and
 * serves as the chart container that the minute view calls back into. Every constructor builds
 * both children at once, and the minute view receives this container as its holder. Stock data
 * comes through an externally set holder that may be null. Most interface queries and commands go
 * straight to static MinChartContainerUtil helpers, with this container passed in. Look-face
 * changes are recorded here and passed on to both children.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartDetailSwitchView;
import com.android.dazhihui.ui.screen.view.IMinChartIndexSwitchView;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;

import app.stock.chart.detail2.ChartSettingsHolder;
import app.chart.api.MinChartContainerUtil;
import app.chart.api.StockDataListener;

/**
 * 简化的分时图容器：顶部价格视图加分时走势视图
 */
public class SimpleMinContainer<F extends Fragment & StockDataListener> extends LinearLayout
        implements IMinChartContainer<F> {
    /**
     * Null until setHolder is called; getDataModel returns null in that case.
     */
    public IStockChartContainer<F> holder;
    public StockBondMinPriceView<F> priceView;
    /**
     * Starts as the black look face and is the value getDisplayLookFace reports.
     */
    public LookFace lookFace = LookFace.BLACK;
    public SimpleHeaderPriceView titleView;

    public SimpleMinContainer(Context context) {
        super(context);
        initViews();
    }

    public SimpleMinContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleMinContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        // The header's changeLookFace has an empty body, so only the minute view reacts to this.
        titleView.changeLookFace(lookFace);
        priceView.updateLookFace(lookFace);
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        titleView = new SimpleHeaderPriceView(getContext());
        // The header draws no text without a colour style, so the style is set as soon as the
        // header is created.
        titleView.setColorStyle(ChartSettingsHolder.getColorStyle());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the header's own onMeasure fixes its height
        // anyway.
        addView(titleView, new LayoutParams(-1, -2));
        priceView = new StockBondMinPriceView<>(getContext());
        // The minute view gets a fixed height taken from the dip150 resource.
        addView(priceView, new LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.dip150)));
        // Gives the minute view this container as its holder, so it can reach the data model and
        // look face through it.
        priceView.setHolder(this);
    }

    @Override
    public StockVo getDataModel() {
        // Delegates to the holder, so this container keeps no stock of its own.
        return holder != null ? holder.getDataModel() : null;
    }

    @Override
    public MinDisplayModel getDisplayModel() {
        return MinChartContainerUtil.getMinDisplayModel(this);
    }

    @Override
    public LookFace getDisplayLookFace() {
        return lookFace;
    }

    @Override
    public IStockChartContainer<F> getHolder() {
        return holder;
    }

    @Override
    public <V extends View & IMinChartDetailSwitchView> V getDetailSwitchView() {
        // Unchecked cast: the V inferred at the call site must match what the helper returns, or a
        // ClassCastException surfaces there.
        return (V) MinChartContainerUtil.getOverlayView(this);
    }

    @Override
    public <V extends View & IMinChartIndexSwitchView> V getIndexSwitchView() {
        return (V) MinChartContainerUtil.getBottomView(this);
    }

    @Override
    public float getTreadPriceViewHeight() {
        // This getter and the ones below return the helper's value for this container directly, so
        // their behaviour is defined by MinChartContainerUtil rather than by the interface method
        // names.
        return MinChartContainerUtil.getScaleFactor(this);
    }

    @Override
    public int getTreadPriceViewWidth() {
        return MinChartContainerUtil.getOffset(this);
    }

    public SimpleHeaderPriceView getTitleView() {
        return titleView;
    }

    @Override
    public View getTreadPriceView() {
        return priceView;
    }

    @Override
    public boolean isDetailVisible() {
        return MinChartContainerUtil.isLoading(this);
    }

    @Override
    public void onAttach() {
        // Attaching refreshes the chart through the helper, and detaching resets it through the
        // helper.
        MinChartContainerUtil.refreshMinChart(this);
    }

    @Override
    public void setDetailVisible(boolean visible) {
        MinChartContainerUtil.setShowAverage(this, visible);
    }

    @Override
    public void onDetach() {
        MinChartContainerUtil.resetMinChart(this);
    }

    public void setHolder(IStockChartContainer<F> holder) {
        this.holder = holder;
    }

    @Override
    public int getMinChartTreadPriceMaxValue() {
        return MinChartContainerUtil.getSelectedIndex(this);
    }

    @Override
    public int getMinChartTreadPriceMinValue() {
        return MinChartContainerUtil.getVisibleCount(this);
    }

    @Override
    public int[] getMinChartTreadCurrentPrice() {
        return MinChartContainerUtil.getHighlightIndexes(this);
    }

    @Override
    public int getRightDistance() {
        return MinChartContainerUtil.getStartIndex(this);
    }

    @Override
    public int getScreenIndex() {
        return MinChartContainerUtil.getNoSelectionIndex(this);
    }

    @Override
    public void setScreenIndex(int index) {
        // The index passed in is stored through the helper as the visible count.
        MinChartContainerUtil.setVisibleCount(this, index);
    }

    @Override
    public void setMoveViewVisibility(int visibility) {
        MinChartContainerUtil.setSelectedIndex(this, visibility);
    }
}
