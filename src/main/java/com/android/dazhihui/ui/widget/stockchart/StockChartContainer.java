package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.StockTabModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MinuteNewsFragment;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.StockTabView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.util.BondConst;

import app.ThemeManager;
import app.ui.base.BaseFragment;
import app.util.ChartPageLauncher;
import app.util.StockPredicates;

import java.util.List;

/**
 * One stock's page of the detail screen: the header group (quote fields, events, links), the
 * detail line, the tab bar (minute, K-line and the stock's pages such as F10) and one chart area
 * that shows the minute chart, the K-line chart, the five-day chart, the bond panels or the page
 * of a tab, as the switch type says. Child views reach the fragment and the stock
 * through it.
 */
public class StockChartContainer extends LinearLayout {
    public enum SwitchType { MIN_CHART, KLINE_CHART, BOND_DEAL, BOND_QUOTE, TAB1, TAB2, TAB3, TAB4, MORE }

    public final StockChartHeaderGroup headerGroup;
    public MinChartContainer minChartContainer;
    public KChartContainer kChartContainer;
    private final StockChartDetailsView detailView;
    private final FrameLayout chartArea;
    private final StockTabView tabView;
    private FrameLayout pageArea;
    private BaseFragment currentPage;
    private FiveDayChartContainer fiveDayChartLayout;
    private BondContainer bondContainer;
    private StockChartFragment holder;
    private StockVo dataModel;
    private SwitchType switchType = SwitchType.MIN_CHART;
    private final Bundle bundle = new Bundle();
    private LookFace lookFace;

    public StockChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerGroup = new StockChartHeaderGroup(context);
        headerGroup.setHolder(this);
        addView(headerGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        detailView = new StockChartDetailsView(context);
        detailView.setHolder(this);
        addView(detailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabView = new StockTabView(context);
        tabView.setup((view, item) -> switchTo(view.tabModel.getSwitchTypeList().get(StockTabView.indexOfItem(view.tabItems, item))));
        addView(tabView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        chartArea = new FrameLayout(context);
        addView(chartArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        switchTo(SwitchType.MIN_CHART);
        showPortraitBars(getResources().getConfiguration().orientation);
        applyLookFace();
    }

    /** The parts take the look in force when it is not the one they took last (换肤, the fragment's changeLookFace refreshes). */
    private void applyLookFace() {
        LookFace face = getCurrentLookFace();
        if (face == lookFace) {
            return;
        }
        lookFace = face;
        headerGroup.applyLookFace(face);
        detailView.setLookFace(face);
        tabView.applyFace(face);
        tabView.invalidate();
        if (minChartContainer != null) {
            minChartContainer.applyLookFace(face);
        }
        if (kChartContainer != null) {
            kChartContainer.applyLookFace(face);
        }
        if (fiveDayChartLayout != null) {
            fiveDayChartLayout.applyLookFace(face);
        }
        if (bondContainer != null) {
            bondContainer.changeLookFace(face);
        }
    }

    /** In landscape the land title shows the quote and the land bar the periods: the detail line and tab bar go. */
    private void showPortraitBars(int orientation) {
        int shown = orientation == Configuration.ORIENTATION_LANDSCAPE ? GONE : VISIBLE;
        detailView.setVisibility(shown);
        tabView.setVisibility(shown);
    }

    public StockChartFragment getHolder() {
        return holder;
    }

    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
        // A tap on the detail line opens the fragment's quote panel (StockChartFragment.onClick).
        detailView.setOnClickListener(holder);
    }

    public StockVo getDataModel() {
        return dataModel;
    }

    public void setDataModel(StockVo stockVo) {
        dataModel = stockVo;
        if (stockVo != null) {
            bundle.putString("code", stockVo.getCode());
            stockVo.buildStockTabModel(holder);
            tabView.bindStock(stockVo, switchType, holder);
            if (shownFor(switchType) != switchType) {
                switchTo(switchType);
            }
        }
        refreshContainer();
    }

    public StockVo getStockVo() {
        return dataModel;
    }

    public StockVo getCurrentStockVo() {
        return dataModel;
    }

    /** Arguments the page was opened with (code, name ...), read by pages started from here. */
    public Bundle getmBundle() {
        return bundle;
    }

    public StockChartFragment.StockType getStockType() {
        String code = dataModel != null ? dataModel.getCode() : null;
        if (code == null || code.isEmpty()) {
            return StockChartFragment.StockType.NONE;
        }
        if (StockPredicates.isIndexCode(code)) {
            return StockChartFragment.StockType.INDEX;
        }
        return code.startsWith("HK") ? StockChartFragment.StockType.STOCK_HK : StockChartFragment.StockType.STOCK;
    }

    public LookFace getCurrentLookFace() {
        return ThemeManager.getInstance().getLookFace();
    }

    public SwitchType getSwitchType() {
        return switchType;
    }

    /**
     * The chart shown for a type: a stock whose tabs have no 分时 (a bond: 成交 报价 K线) shows its first tab, the one the
     * tab bar highlights, where the screen asks for the minute chart (at its start, on a stock change).
     */
    private SwitchType shownFor(SwitchType type) {
        List<SwitchType> types = dataModel != null && dataModel.getStockTabModel() != null ? dataModel.getStockTabModel().getSwitchTypeList() : null;
        return type == SwitchType.MIN_CHART && types != null && !types.isEmpty() && !types.contains(type) ? types.get(0) : type;
    }

    /** Shows the chart of the given type in the chart area, creating it on first use. */
    public void switchTo(SwitchType type) {
        type = shownFor(type);
        boolean changed = type != switchType;
        switchType = type;
        View chart;
        if (type == SwitchType.KLINE_CHART) {
            if (kChartContainer == null) {
                kChartContainer = new KChartContainer(getContext(), null);
                kChartContainer.setHolder(this);
            }
            chart = kChartContainer;
        } else if (type.ordinal() >= SwitchType.TAB1.ordinal() && type != SwitchType.MORE && holder != null) {
            chart = showPage(type);
        } else if (type == SwitchType.BOND_DEAL || type == SwitchType.BOND_QUOTE) {
            if (bondContainer == null) {
                bondContainer = new BondContainer(getContext());
            }
            if (dataModel != null) {
                bondContainer.onChangeStock(dataModel);
            }
            // 成交 draws the deals, 报价 the quotes (the fragment maps a bond's last mode back to these tabs)
            bondContainer.onChangeMode(type == SwitchType.BOND_QUOTE ? BondConst.BondMode.QUOTE : BondConst.BondMode.DEAL);
            chart = bondContainer;
        } else {
            if (minChartContainer == null) {
                minChartContainer = new MinChartContainer(getContext(), null);
                minChartContainer.setHolder(this);
                // the tables below the minute chart scroll with it (MinChartContainer.getmScoolView); in landscape it fills the area
                ScrollView scroll = new ScrollView(getContext());
                scroll.setFillViewport(true);
                scroll.addView(minChartContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            chart = (View) minChartContainer.getParent();
        }
        for (int i = 0; i < chartArea.getChildCount(); i++) {
            chartArea.getChildAt(i).setVisibility(GONE);
        }
        if (chart.getParent() == null) {
            chartArea.addView(chart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, chart instanceof ScrollView || chart instanceof KChartContainer ? -1 : -2));
        }
        chart.setVisibility(VISIBLE);
        if (tabView.style != null) {
            tabView.setSwitchType(type);
        }
        // the fragment's handler clears the old requests and asks the bond quote (its header row) on every switch,
        // the first one at the screen's start included; a new chart also takes its data anew
        if (holder != null) {
            holder.onChartSwitched();
            // a bond tab tapped again asks its lists again: the switch has just cleared the pending ones
            if (changed || type == SwitchType.BOND_DEAL || type == SwitchType.BOND_QUOTE) holder.refresh();
        }
    }

    /** The page of a tab (the F10 page for the F10 tab, the news list for 资讯), placed by the screen's fragment manager. */
    private View showPage(SwitchType type) {
        if (pageArea == null) {
            pageArea = new FrameLayout(getContext());
            pageArea.setId(View.generateViewId());
        }
        StockTabModel model = dataModel != null ? dataModel.getStockTabModel() : null;
        currentPage = model != null && model.isF10(model.getPageIndex(type)) ? ChartPageLauncher.buildDetailPage(this) : null;
        Fragment page = currentPage;
        if (page == null && model != null && model.isCommonNews(model.getPageIndex(type))) {
            MinuteNewsFragment news = new MinuteNewsFragment();
            news.setArgs(bundle);
            page = news;
        }
        if (pageArea.getParent() == null) {
            chartArea.addView(pageArea, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (page != null) {
            holder.getChildFragmentManager().beginTransaction().replace(pageArea.getId(), page).commitAllowingStateLoss();
        } else {
            Fragment old = holder.getChildFragmentManager().findFragmentById(pageArea.getId());
            if (old != null) {
                holder.getChildFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
            }
        }
        return pageArea;
    }

    /** A tap on a day's date label of the K-line chart: back to the minute chart. */
    public void openMinuteChart() {
        switchTo(SwitchType.MIN_CHART);
    }

    public KChartContainer getKChartContainer() {
        return kChartContainer;
    }

    public MinChartContainer getMinChartContainer() {
        return minChartContainer;
    }

    public BondContainer getBondContainer() {
        return bondContainer;
    }

    /** The five-day chart, shown over the minute chart area while five-day mode is on. */
    public FiveDayChartContainer getFiveDayChartLayout() {
        if (fiveDayChartLayout == null) {
            fiveDayChartLayout = new FiveDayChartContainer(getContext());
            fiveDayChartLayout.setHolder(this);
        }
        return fiveDayChartLayout;
    }

    public StockChartDetailsView getmDetailView() {
        return detailView;
    }

    /** The price chart of the minute view, redrawn when a quote is pushed. */
    public View getmPriceView() {
        return minChartContainer != null ? minChartContainer.getTreadPriceView() : null;
    }

    /** Redraws header, detail line and the visible chart from the data model. */
    public void refreshContainer() {
        applyLookFace();
        headerGroup.refreshData();
        detailView.postInvalidate();
        if (switchType == SwitchType.KLINE_CHART && kChartContainer != null) {
            kChartContainer.refreshLayout();
        } else if (minChartContainer != null) {
            minChartContainer.refreshMinChart();
        }
    }

    public void release() {
        holder = null;
        dataModel = null;
        chartArea.removeAllViews();
        minChartContainer = null;
        kChartContainer = null;
        bondContainer = null;
    }

    // ---- what the detail screen drives ----

    private boolean goNews;
    private boolean currentContainer;

    /** The page of the tab shown; null while a chart is shown. */
    public BaseFragment getCurrentFragment() {
        return switchType.ordinal() >= SwitchType.TAB1.ordinal() ? currentPage : null;
    }

    public int getTopHeaderHeight() {
        return headerGroup.getHeight();
    }

    public boolean isFiveDayMode() {
        return fiveDayChartLayout != null && fiveDayChartLayout.getParent() != null
                && fiveDayChartLayout.getVisibility() == VISIBLE;
    }

    /** The five-day chart over the minute chart area; any switchTo leaves it. */
    public void setFiveDayMode(boolean on) {
        FiveDayChartContainer five = getFiveDayChartLayout();
        if (five.getParent() == null) {
            chartArea.addView(five, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        five.setVisibility(on ? VISIBLE : GONE);
    }

    /** Opened with go_news: the K-line page is to show its news marks. */
    public void setGoNews(boolean goNews) {
        this.goNews = goNews;
    }

    /** The history minute chart (the fragment's contentFrame) covers the chart area while it is shown; without it the chart stays. */
    public void setHistoryMode(boolean show) {
        chartArea.setVisibility(show && holder != null && holder.contentFrame != null ? INVISIBLE : VISIBLE);
    }

    /** Only the page in front of the pager is refreshed by pushes. */
    public void setIsCurrentContainer(boolean current) {
        currentContainer = current;
    }

    /** The header group's tip: its link row (the 3435 tips), shown again by the next refresh that has them. */
    public void setTipVisibility(int visibility) {
        headerGroup.linkText.setVisibility(visibility);
    }

    /** Shows the minute chart's list (stocks, indexes, sectors ... see MinChartListView.MODE_*) in the given mode. */
    public void setMinListMode(int mode) {
        MinChartListView listView = MinChartListView.findListView(this);
        if (listView != null) {
            listView.stockType = mode;
            listView.postInvalidate();
        }
    }

    /** New plate rows are in the data model: the minute chart's list draws them. */
    public void updatePlateData(int count, List<String> columns) {
        MinChartListView listView = MinChartListView.findListView(this);
        if (listView != null) {
            listView.postInvalidate();
        }
    }

    public void updateStockType(StockChartFragment.StockType type, boolean loadRemote, boolean forceRefresh) {
        if (minChartContainer != null) {
            minChartContainer.forceRefresh = forceRefresh;
        }
        refreshContainer();
    }

    public void onOrientationChanged(int orientation) {
        showPortraitBars(orientation);
        if (minChartContainer != null) {
            minChartContainer.onOrientationChanged(orientation);
        }
        if (kChartContainer != null) {
            kChartContainer.onOrientationChanged(orientation);
        }
        requestLayout();
        refreshContainer();
    }

    public void onResume() {
        refreshContainer();
    }

    /** Leaving the screen takes the cross line off the K-line chart. */
    public void onPause() {
        if (kChartContainer != null) {
            kChartContainer.setDetailVisible(false);
        }
    }

    /** A tap on the contribution title of the minute list: the list shows the contribution table. */
    public void openContributeDetail() {
        MinChartListView listView = MinChartListView.findListView(this);
        if (listView != null) {
            listView.setSubType(MinChartListView.SUB_TYPE_DEFAULT);
            listView.postInvalidate();
        }
    }
}
