package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.model.stock.KChartSkin;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamGroup;
import com.obsarex.stockchart.widget.kline.KlineTitleView;

import app.ThemeManager;
import app.kchart.param.FaceAppearanceMapper;
import app.kchart.param.KParamModel;
import app.kchart.param.KParamPopup;
import app.util.TapClickListener;

/**
 * The K-line chart of a stock page: title line with the MA legend, the candle chart, the period
 * bar, the sub-indicator panels, the cross-line overlay and the phase statistics. It keeps the
 * visible window of bars (first bar = the stock's K-line offset, bar width, bar count), zooms and
 * scrolls it, and computes the moving averages the legend and cross line read.
 */
public class KChartContainer extends FrameLayout {
    public enum DisplayModel { NORMAL, CURSOR }

    /** Told when the user asks to open the stock's phase (interval) statistics page. */
    public interface OnKChartStockPhaseSwitchListener {
        void switchToKLine(boolean longTime);
    }

    private static final int[] PARAM_ITEM_HEIGHTS_DP = {70, 50, 40};

    private final KChartSkin kChartSkin = new KChartSkin();
    private final KChartTextLayout textLayout;
    private final KChartAverageView averageView;
    private final KChartLineView klineView;
    private final KChartMiddleLayout middleLayout;
    private final KParamGroup paramGroup;
    private final KChartMoveLineView moveLineView;
    private final KChartPhaseStatsView phaseStatsView;
    private final StockCostView stockCostView;
    private final StockCostView costLandView;
    private final TapClickListener moveViewCursorUtil;
    private StockChartContainer holder;
    private OnKChartStockPhaseSwitchListener phaseSwitchListener;
    private KChartMiddleLayout.KLinePeriod kLinePeriod = KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
    private DisplayModel displayModel = DisplayModel.NORMAL;
    private int kLineWidth;
    private int screenIndex = -1;
    private int pointY = -1;
    private long[][] avgPrice;
    private int[] mas;

    public KChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        kChartSkin.readLookFaceColor(ThemeManager.getInstance().getLookFace(), context);
        kLineWidth = dp(6);
        KChartContentLayout column = new KChartContentLayout(context);
        column.setHolder(this);
        column.setOrientation(LinearLayout.VERTICAL);
        textLayout = new KChartTextLayout(context);
        textLayout.initLayout(this);
        column.addView(textLayout);
        averageView = new KChartAverageView(context);
        averageView.setHolder(this);
        column.addView(averageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(18)));
        FrameLayout lineFrame = new FrameLayout(context);
        klineView = new KChartLineView(context);
        klineView.setHolder(this);
        // takes the touch, so that the content layout around sees the drag that moves the window
        klineView.setClickable(true);
        lineFrame.addView(klineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stockCostView = new StockCostView(context);
        stockCostView.setVisibility(GONE);
        lineFrame.addView(stockCostView);
        costLandView = new StockCostView(context);
        costLandView.setVisibility(GONE);
        lineFrame.addView(costLandView);
        // the candles take the height the legend and the indicator panes leave
        column.addView(lineFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        middleLayout = new KChartMiddleLayout(context);
        middleLayout.getLandscapeNameView().setAppearance(FaceAppearanceMapper.toAppearance(ThemeManager.getInstance().getLookFace()));
        onOrientationChanged(getResources().getConfiguration().orientation);
        paramGroup = new KParamGroup(context);
        paramGroup.setHolder(this);
        // the band lies over the top of the first pane, which keeps that room free of its own title in landscape
        FrameLayout paneFrame = new FrameLayout(context);
        paneFrame.addView(paramGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        paneFrame.addView(middleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(27)));
        column.addView(paneFrame);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        phaseStatsView = new KChartPhaseStatsView(context);
        phaseStatsView.setHolder(this);
        phaseStatsView.setVisibility(GONE);
        addView(phaseStatsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moveLineView = new KChartMoveLineView(context);
        moveLineView.setHolder(this);
        moveLineView.setVisibility(GONE);
        addView(moveLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap while the cross line is shown takes it away.
        moveViewCursorUtil = new TapClickListener(() -> displayModel == DisplayModel.CURSOR, () -> {
            displayModel = DisplayModel.NORMAL;
            screenIndex = -1;
            moveLineView.setVisibility(GONE);
        });
    }

    /** The band between candles and panes holds the first pane's name in landscape only (ParamItemView.getTitleView). */
    public void onOrientationChanged(int orientation) {
        middleLayout.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? VISIBLE : GONE);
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

    public void setOnKChartStockPhaseSwitchListener(OnKChartStockPhaseSwitchListener listener) {
        phaseSwitchListener = listener;
    }

    public KChartSkin getkChartSkin() {
        return kChartSkin;
    }

    public int getMoveLineColor() {
        return kChartSkin.getMoveLineColor();
    }

    public int[] getAvgsColors() {
        return kChartSkin.getAvgsColors();
    }

    /** Screen orientation (Configuration.ORIENTATION_*), which picks the portrait or landscape panels. */
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public KChartMiddleLayout.KLinePeriod getKLinePeriod() {
        return kLinePeriod;
    }

    public int getKLinePeriodValue() {
        return kLinePeriod.getValue();
    }

    public DisplayModel getDisplayModel() {
        return displayModel;
    }

    public KChartLineView getKlineView() {
        return klineView;
    }

    public KChartMiddleLayout getMiddleLayout() {
        return middleLayout;
    }

    public KChartPhaseStatsView getPhaseStatsView() {
        return phaseStatsView;
    }

    public boolean isPhaseStatsMode() {
        return phaseStatsView.getVisibility() == VISIBLE;
    }

    public StockCostView getStockCostView() {
        return stockCostView;
    }

    public StockCostView getCostLandView() {
        return costLandView;
    }

    public boolean isCrossLineVisible() {
        return moveLineView.getVisibility() == VISIBLE;
    }

    /** In phase statistics a tap picks the interval, so the date label opens no minute chart then. */
    public boolean isMinuteChartDisabled() {
        return isPhaseStatsMode();
    }

    public TapClickListener getMoveViewCursorUtil() {
        return moveViewCursorUtil;
    }

    public int getKLineViewHeight() {
        return klineView.getHeight();
    }

    public int getMiddleLayoutHeight() {
        return middleLayout.getHeight();
    }

    public int getParamsViewHeight() {
        return paramGroup.getHeight();
    }

    /** This layout has no DDE panel, so it takes no height. */
    public int getDDEViewHeight() {
        return 0;
    }

    public int getKParamItemHeight() {
        return dp(PARAM_ITEM_HEIGHTS_DP[0]);
    }

    public int getLandscapeKParamItemHeight() {
        return dp(PARAM_ITEM_HEIGHTS_DP[1]);
    }

    public int getLandscapeBottomParamItemHeight() {
        return dp(PARAM_ITEM_HEIGHTS_DP[2]);
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public int getmPointY() {
        return pointY;
    }

    // ---- the visible window of bars ----

    private int dataLength() {
        StockVo stock = getDataModel();
        return stock != null && stock.getKData() != null ? stock.getKData().length : 0;
    }

    public int getKLineWidth() {
        return kLineWidth;
    }

    /** Number of bars shown: as many as fit in the chart width, at most all there are. */
    public int getKLineSize() {
        return kLineSize(klineView.getWidth());
    }

    private int kLineSize(int viewWidth) {
        int width = viewWidth - klineView.getPaddingLeft() - klineView.getPaddingRight();
        return Math.min(dataLength(), Math.max(width, 0) / Math.max(kLineWidth, 1));
    }

    /** The candles' width changed (a turn of the phone): the bar that stood at the right edge stays there, within 0 .. bars - shown. */
    void onKLineViewWidthChanged(int oldWidth) {
        StockVo stock = getDataModel();
        if (stock != null) {
            int right = stock.getKLineOffset() + kLineSize(oldWidth);
            stock.setKLineOffset(Math.max(0, Math.min(dataLength() - getKLineSize(), right - getKLineSize())));
        }
    }

    /** Moves the window by bars: positive shows older bars. */
    public void scrollKLine(int bars) {
        StockVo stock = getDataModel();
        if (stock == null) {
            return;
        }
        int maxOffset = Math.max(dataLength() - getKLineSize(), 0);
        stock.setKLineOffset(Math.max(0, Math.min(maxOffset, stock.getKLineOffset() - bars)));
        refreshLayout();
    }

    /** Whether a drag by dx pixels (positive: to the right, older bars) can still move the window. */
    public boolean canScroll(float dx) {
        StockVo stock = getDataModel();
        if (stock == null || dx == 0) {
            return false;
        }
        return dx > 0 ? stock.getKLineOffset() > 0 : stock.getKLineOffset() < dataLength() - getKLineSize();
    }

    public boolean isInChartArea(float x, float y) {
        return y >= klineView.getTop() && y <= klineView.getBottom() && x >= klineView.getLeft() && x <= klineView.getRight();
    }

    /** Fingers moved together: narrower bars, more of them. */
    public void pinchIn() {
        zoomTo(kLineWidth - dp(1));
    }

    /** Fingers moved apart: wider bars, fewer of them. */
    public void pinchOut() {
        zoomTo(kLineWidth + dp(1));
    }

    private void zoomTo(int width) {
        int newWidth = Math.max(dp(2), Math.min(dp(20), width));
        if (newWidth == kLineWidth) {
            return;
        }
        // The newest bar stays at the right edge: the offset follows the new bar count.
        kLineWidth = newWidth;
        StockVo stock = getDataModel();
        if (stock != null) {
            stock.setKLineOffset(Math.max(dataLength() - getKLineSize(), 0));
        }
        refreshLayout();
    }

    // ---- moving averages ----

    public int[] getMAs() {
        if (mas == null) {
            mas = KChartParamManager.getInstance().getMaParams();
        }
        return mas;
    }

    /** Moving averages of the close, one row per bar and one column per MA period (0 until enough bars). */
    public long[][] getAvgPrice() {
        StockVo stock = getDataModel();
        int[][] kData = stock != null ? stock.getKData() : null;
        if (kData == null) {
            return null;
        }
        if (avgPrice == null || avgPrice.length != kData.length) {
            int[] periods = getMAs();
            avgPrice = new long[kData.length][periods.length];
            for (int p = 0; p < periods.length; p++) {
                long sum = 0;
                for (int i = 0; i < kData.length; i++) {
                    sum += kData[i][4];
                    if (i >= periods[p]) {
                        sum -= kData[i - periods[p]][4];
                    }
                    avgPrice[i][p] = i + 1 >= periods[p] ? sum / periods[p] : 0;
                }
            }
        }
        return avgPrice;
    }

    /** Highest price in the window, over highs and the moving averages. */
    public long getKLineViewMaxValue() {
        return windowExtreme(true);
    }

    public long getKLineViewMinValue() {
        return windowExtreme(false);
    }

    private long windowExtreme(boolean max) {
        StockVo stock = getDataModel();
        long[][] avgs = getAvgPrice();
        if (avgs == null || avgs.length == 0) {
            return 0;
        }
        int[][] kData = stock.getKData();
        int start = Math.max(0, Math.min(stock.getKLineOffset(), kData.length - 1));
        int end = Math.min(kData.length, start + Math.max(getKLineSize(), 1));
        long value = max ? Long.MIN_VALUE : Long.MAX_VALUE;
        for (int i = start; i < end; i++) {
            value = max ? Math.max(value, kData[i][2]) : Math.min(value, kData[i][3]);
            for (long avg : avgs[i]) {
                if (avg > 0) {
                    value = max ? Math.max(value, avg) : Math.min(value, avg);
                }
            }
        }
        return value;
    }

    // ---- indicators ----

    /** Puts param into sub panel position and redraws; the model remembers the choice. */
    public void applyParam(KParam param, int position) {
        KParamModel.getInstance().enableParam(param, position);
        notifyParamsChanged();
    }

    /** Re-reads the indicator parameters (MA periods ...) and redraws. */
    public void notifyParamsChanged() {
        mas = null;
        avgPrice = null;
        paramGroup.refreshItems();
        refreshLayout();
    }

    /** New ex-rights mode (0 forward, 1 backward, 2 none): the bars change, so everything is recomputed. */
    public void applyExRights(int exRights) {
        StockVo.setExRights(exRights);
        avgPrice = null;
        refreshLayout();
    }

    public void onExRightClick(View v) {
        applyExRights((StockVo.getExRights() + 1) % 3);
    }

    /** Opens the list of indicators that can go into panel position, anchored to its title. */
    public void showParamSelectPopup(int position, KlineTitleView titleView, int nameWidth, boolean mainParam) {
        if (holder != null && holder.getHolder() != null) {
            new KParamPopup(holder.getHolder(), position, mainParam).show();
        }
    }

    /** Shows buy/sell point info of the bar under the cross line in the title line; null clears it. */
    public void updateBsInfo(String title, String detail) {
        textLayout.setText(title == null ? "" : title + " " + detail);
    }

    /** 换肤: the skin's colours read again, the legend, panes, cross line and phase band take them. */
    public void applyLookFace(LookFace face) {
        kChartSkin.readLookFaceColor(face, getContext());
        textLayout.applySkin();
        paramGroup.setLookFace(face);
        middleLayout.getLandscapeNameView().setAppearance(FaceAppearanceMapper.toAppearance(face));
        moveLineView.applyTheme(face);
        phaseStatsView.applySkin(face);
        refreshLayout();
    }

    /** Redraws every part from the current data. */
    public void refreshLayout() {
        klineView.postInvalidate();
        averageView.postInvalidate();
        moveLineView.postInvalidate();
        paramGroup.relayout();
        if (isPhaseStatsMode()) {
            phaseStatsView.postInvalidate();
        }
    }

    // ---- state the detail screen sets and reads ----

    private boolean loading;

    /** First bar shown (the model's offset, which the candles and panes draw from); bars - getKLineSize() shows the latest bar at the right edge. */
    public void setKLineOffset(int offset) {
        StockVo stock = getDataModel();
        if (stock != null) {
            stock.setKLineOffset(Math.max(0, offset));
        }
        refreshLayout();
    }

    /** True while a request for older bars is out. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Asks the page for the chart data again (the chart settings changed how bars are computed); type 1 is the K line. */
    public void refreshData(int type) {
        StockChartContainer holder = getHolder();
        if (holder != null && holder.getHolder() != null) {
            holder.getHolder().requestChartData();
        }
    }

    public boolean canRequestMore() {
        return !loading;
    }

    public void stopRequest() {
        loading = false;
    }

    /** The bars must be asked for again: none are held. */
    public boolean needsReload() {
        StockVo stockVo = getDataModel();
        return stockVo == null || stockVo.getKData() == null || stockVo.getKData().length == 0;
    }

    /** Whether the bars are shown with ex-rights applied (0 forward, 1 backward; 2 is none). */
    public boolean getNeedExRight() {
        return StockVo.getExRights() != 2;
    }

    /** The ex-rights switch is offered for stocks, not for indexes. */
    public boolean getExRightBtnVisibility() {
        StockVo stockVo = getDataModel();
        return stockVo != null && stockVo.getCode() != null && !app.util.StockPredicates.isIndexCode(stockVo.getCode());
    }

    public int getHeightExceptKlineView() {
        return getHeight() - klineView.getHeight();
    }

    public int getHistoryMinChartViewHeight() {
        return klineView.getHeight();
    }

    public KParamGroup getParamGroup() {
        return paramGroup;
    }

    /** Shows or takes away the cross line with its bar details. */
    public void setDetailVisible(boolean visible) {
        displayModel = visible ? DisplayModel.CURSOR : DisplayModel.NORMAL;
        if (!visible) {
            screenIndex = -1;
        }
        moveLineView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setKLinePeriod(KChartMiddleLayout.KLinePeriod period, boolean redraw) {
        kLinePeriod = period;
        avgPrice = null;
        if (redraw) {
            refreshLayout();
        }
    }

    /** Selects the period of the given value (see KLinePeriod.getValue). */
    public void setPosition(int position, boolean redraw) {
        for (KChartMiddleLayout.KLinePeriod period : KChartMiddleLayout.KLinePeriod.values()) {
            if (period.getValue() == position) {
                setKLinePeriod(period, redraw);
                return;
            }
        }
    }

    public void showPhaseStats(boolean show) {
        phaseStatsView.setVisibility(show ? VISIBLE : GONE);
        refreshLayout();
    }

    /** The bars were dropped: recomputed averages and the cross line go too. */
    public void clearChart() {
        avgPrice = null;
        mas = null;
        setDetailVisible(false);
        refreshLayout();
    }

    /** The scroll view the chart sits in, if any. */
    public CustomScrollView getmScrollView() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof CustomScrollView) {
                return (CustomScrollView) p;
            }
        }
        return null;
    }
}
