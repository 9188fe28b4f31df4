package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MinChartTabIndicator;

import app.util.StockNavigator;
import app.util.TapClickListener;

/**
 * The minute (intraday) chart of a stock page: the pre-open auction view and the price chart side
 * by side, the volume chart and the index switch below, the cross-line overlay on top and the
 * detail switch (five levels / deals) beside it. It owns the cursor: the point the user touched.
 */
public class MinChartContainer extends LinearLayout {
    public enum MinDisplayModel { NORMAL, CURSOR }

    private final BeforeTradeView priceBeforeTradeView;
    private final BeforeTradeView bottomBeforeTradeView;
    private final MinChartTabIndicator minChartTabIndicator;
    private final MinChartTabIndicator minChartTabIndicatorLand;
    private final MinChartTreadPrice treadPriceView;
    private final MinChartTradeVolumnView tradeVolumnView;
    private final MinChartIndexSwitchView indexSwitchView;
    private final MinChartDetailSwitchView detailSwitchView;
    private final MinChartMoveLineView moveLineView;
    private final MinuteChartChildView mBottomView;
    private final TapClickListener moveViewCursorUtil;
    private StockChartContainer holder;
    private MinDisplayModel displayModel = MinDisplayModel.NORMAL;
    private int screenIndex = -1;
    private int beforeTradeScreenIndex = -1;
    private int mPositionY = -1;
    private boolean disableResetPosition;
    private boolean drawEnabled = true;
    private final LinearLayout threadPriceLayout;
    private TextView noticeView;
    private boolean firstShortThread;
    /** Set when the screen is given another stock, so the next minute data is drawn afresh. */
    public boolean forceRefresh;

    public MinChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout chartFrame = new FrameLayout(context);
        LinearLayout charts = new LinearLayout(context);
        charts.setOrientation(VERTICAL);
        LinearLayout priceRow = new LinearLayout(context);
        threadPriceLayout = priceRow;
        priceBeforeTradeView = new BeforeTradeView(context);
        priceBeforeTradeView.init(1, this);
        priceRow.addView(priceBeforeTradeView, new LayoutParams(dp(60), LayoutParams.MATCH_PARENT));
        treadPriceView = new MinChartTreadPrice(context);
        priceRow.addView(treadPriceView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        charts.addView(priceRow);
        tradeVolumnView = new MinChartTradeVolumnView(context);
        charts.addView(tradeVolumnView);
        // The index tabs above the index chart: one for portrait, one shown in landscape.
        minChartTabIndicator = new MinChartTabIndicator(context);
        charts.addView(minChartTabIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        minChartTabIndicatorLand = new MinChartTabIndicator(context);
        minChartTabIndicatorLand.setShowInLand(true);
        minChartTabIndicatorLand.setVisibility(GONE);
        charts.addView(minChartTabIndicatorLand, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout indexRow = new LinearLayout(context);
        bottomBeforeTradeView = new BeforeTradeView(context);
        bottomBeforeTradeView.init(3, this);
        indexRow.addView(bottomBeforeTradeView, new LayoutParams(dp(60), LayoutParams.MATCH_PARENT));
        indexSwitchView = new MinChartIndexSwitchView(context);
        indexRow.addView(indexSwitchView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        charts.addView(indexRow);
        // the levels / deals column at the right edge, beside the charts
        LinearLayout body = new LinearLayout(context);
        body.addView(charts, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        detailSwitchView = new MinChartDetailSwitchView(context, null);
        detailSwitchView.container = this;
        // its right-aligned volumes clear of the screen edge and the scroll bar over it
        detailSwitchView.setPadding(0, 0, dp(6), 0);
        body.addView(detailSwitchView, new LayoutParams(dp(120), LayoutParams.MATCH_PARENT));
        chartFrame.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        moveLineView = new MinChartMoveLineView(context);
        moveLineView.setHolder(this);
        moveLineView.setVisibility(GONE);
        chartFrame.addView(moveLineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(chartFrame);
        mBottomView = new MinuteChartChildView(context);
        addView(mBottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onOrientationChanged(getResources().getConfiguration().orientation);
        // A tap while the cursor is shown takes the cursor away.
        moveViewCursorUtil = new TapClickListener(() -> displayModel == MinDisplayModel.CURSOR,
                () -> setMoveViewVisibility(GONE));
    }

    /**
     * Portrait: the charts at their heights with the tables below, scrolling with them (getmScoolView).
     * Landscape: the charts share the height they are given (price 3, volume and index 1 each), no tables.
     */
    public void onOrientationChanged(int orientation) {
        boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int[] heights = {180, 60, 80};
        View[] rows = {threadPriceLayout, tradeVolumnView, (View) indexSwitchView.getParent()};
        for (int i = 0; i < rows.length; i++) {
            rows[i].setLayoutParams(land ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, i == 0 ? 3 : 1) : new LayoutParams(LayoutParams.MATCH_PARENT, dp(heights[i])));
        }
        // the volume bars under the price line, right of the pre-open strip
        ((LayoutParams) tradeVolumnView.getLayoutParams()).leftMargin = dp(60);
        ((View) moveLineView.getParent()).setLayoutParams(land ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1) : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBottomView.setVisibility(land ? GONE : VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public StockChartContainer getHolder() {
        return holder;
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }

    public StockVo getDataModel() {
        return holder != null ? holder.getDataModel() : null;
    }

    public StockVo getStockVo() {
        return getDataModel();
    }

    public MinDisplayModel getDisplayModel() {
        return displayModel;
    }

    public BeforeTradeView getPriceBeforeTradeView() {
        return priceBeforeTradeView;
    }

    /** The pre-open view beside the index chart. */
    public BeforeTradeView getBottomBeforeTradeView() {
        return bottomBeforeTradeView;
    }

    public MinChartTabIndicator getMinChartTabIndicator() {
        return minChartTabIndicator;
    }

    public MinChartTabIndicator getMinChartTabIndicatorLand() {
        return minChartTabIndicatorLand;
    }

    public MinChartTreadPrice getTreadPriceView() {
        return treadPriceView;
    }

    public MinChartTradeVolumnView getTradeVolumnView() {
        return tradeVolumnView;
    }

    public MinChartIndexSwitchView getIndexSwitchView() {
        return indexSwitchView;
    }

    public MinChartDetailSwitchView getDetailSwitchView() {
        return detailSwitchView;
    }

    public MinuteChartChildView getmBottomView() {
        return mBottomView;
    }

    /** The screen's scroll view the chart sits in, for tables below it that scroll with it. */
    public ScrollView getmScoolView() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        return (ScrollView) parent;
    }

    public TapClickListener getMoveViewCursorUtil() {
        return moveViewCursorUtil;
    }

    public int getTreadPriceViewHight() {
        return treadPriceView.getHeight();
    }

    public int getTreadPriceViewWidth() {
        return treadPriceView.getWidth();
    }

    /** Width of the pre-open auction view; 0 while it is hidden. */
    public int getBeforeViewWidth() {
        return priceBeforeTradeView.getVisibility() == VISIBLE ? priceBeforeTradeView.getWidth() : 0;
    }

    public int[] getMinChartTreadCurrentPrice() {
        return treadPriceView.getCurrentPrices();
    }

    public int getMinChartTreadPriceMaxValue() {
        return treadPriceView.getMaxPrice();
    }

    public int getMinChartTreadPriceMinValue() {
        return treadPriceView.getMinPrice();
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public int getBeforeTradeScreenIndex() {
        return beforeTradeScreenIndex;
    }

    public int getmPositionY() {
        return mPositionY;
    }

    /** Puts the cursor on point index of the auction view at height y (-1: the price line). */
    public void setCursorPosition(int index, int y) {
        beforeTradeScreenIndex = index;
        screenIndex = -1;
        mPositionY = y;
        displayModel = MinDisplayModel.CURSOR;
        moveLineView.setVisibility(VISIBLE);
        moveLineView.postInvalidate();
    }

    public void setMoveViewVisibility(int visibility) {
        moveLineView.setVisibility(visibility);
        if (visibility != VISIBLE) {
            displayModel = MinDisplayModel.NORMAL;
            screenIndex = -1;
            beforeTradeScreenIndex = -1;
            mPositionY = -1;
        }
    }

    /** While set, new data keeps the cursor where it is instead of taking it away. */
    public void setDisableResetPosition(boolean disable) {
        disableResetPosition = disable;
    }

    /** Stops drawing until the next layout, after which the charts draw with their new sizes. */
    public void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
        if (!enabled) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!drawEnabled) {
            drawEnabled = true;
            refreshMinChart();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawEnabled) {
            super.dispatchDraw(canvas);
        }
    }

    /** The price chart got a new height: the pre-open view beside it and the cross line follow. */
    public void onMinChartHeightChanged() {
        priceBeforeTradeView.requestLayout();
        moveLineView.postInvalidate();
    }

    /** The price chart redraws: the cross line over it is drawn again too. */
    public void onMinChartInvalidate() {
        if (moveLineView.getVisibility() == VISIBLE) {
            moveLineView.postInvalidate();
        }
    }

    /** 换肤: each part takes the look's colours (they took the look in force when made). */
    public void applyLookFace(LookFace face) {
        priceBeforeTradeView.applyFace(face);
        bottomBeforeTradeView.applyFace(face);
        treadPriceView.applyLookFace(face);
        tradeVolumnView.applyLookFace(face);
        indexSwitchView.applyTheme(face);
        moveLineView.applyTheme(face);
        minChartTabIndicator.refreshLookFace();
        minChartTabIndicatorLand.refreshLookFace();
        mBottomView.applyLookFace(face);
        refreshMinChart();
    }

    /** Redraws every part of the minute chart after new data came in. */
    public void refreshMinChart() {
        if (!disableResetPosition && displayModel == MinDisplayModel.CURSOR) {
            setMoveViewVisibility(GONE);
        }
        View[] views = {priceBeforeTradeView, treadPriceView, tradeVolumnView, indexSwitchView, detailSwitchView, moveLineView};
        for (View view : views) {
            view.postInvalidate();
        }
    }

    // ---- what the detail screen drives ----

    /** A notice of the stock (announcement) shown over the minute chart: version, time, title and page. */
    public static class NoticeInfo {
        public String version;
        public String time;
        public String title;
        public String urlPath;
    }

    /** Shows the notice as a line above the charts, opening its page on a tap; null or !show hides it. */
    public void showNotice(NoticeInfo notice, boolean show) {
        if (notice == null || !show) {
            if (noticeView != null) {
                noticeView.setVisibility(GONE);
            }
            return;
        }
        if (noticeView == null) {
            noticeView = new TextView(getContext());
            noticeView.setPadding(dp(10), dp(4), dp(10), dp(4));
            addView(noticeView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        noticeView.setText(notice.time + " " + notice.title);
        noticeView.setOnClickListener(v -> StockNavigator.openUrl(notice.urlPath, getContext(), null, null));
        noticeView.setVisibility(VISIBLE);
    }

    /** The row of the pre-open view and the price chart. */
    public LinearLayout getThreadPriceLayout() {
        return threadPriceLayout;
    }

    /** Details shown beside the chart, or folded away with the cursor. */
    public void setDetailExpanded(boolean expanded) {
        detailSwitchView.setVisibility(expanded ? VISIBLE : GONE);
        if (!expanded) {
            setMoveViewVisibility(GONE);
        }
    }

    /** The next short-thread (quick move) list replaces the shown one instead of adding to it. */
    public void setFirstShortThread(boolean first) {
        firstShortThread = first;
    }

    /** Data of another stock or day: the cursor goes and everything is drawn afresh. */
    public void resetChart() {
        setMoveViewVisibility(GONE);
        refreshMinChart();
    }
}
