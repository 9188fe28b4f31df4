/*
 * Builds a vertical stack of extension header rows above a stock chart and keeps the chart layout
 * in step with how many rows are showing. setHolder creates each row hidden and must run before
 * the other instance methods, because most of them use those fields without null checks. The
 * static helpers find the group through container.headerGroup, let one row update its data or
 * visibility, then request a layout and call scheduleRefresh. scheduleRefresh posts a message to a
 * main-looper handler, which counts the visible rows and re-lays out the minute and K-line charts
 * when that count crosses between one and two.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3408Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;

import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.jump.ActivityLifecycleTracker;

import java.util.Vector;

/**
 * 扩展界面统一管理
 *   1 指数基金
 *   2 可转债
 *   3 AH股
 *   4 港股相关Q/Z通股
 *   5 跟踪指数
 *   6 正股重大事件
 * */
public class StockChartHeaderGroup extends LinearLayout {

    /**
     * Row views created by setHolder; every one is null until setHolder has run.
     */
    public AHRatioView ratioView;
    public HKQZLinkStockView hkqzLinkStockView;
    public ConvertibleBondView convertibleBondView;
    public IndexRelatedFundView indexRelatedFundView;
    public BondHeaderView bondHeaderView;
    public TrackIndexView trackIndexView;
    public MajorEventLayout majorEventLayout;
    public AppCompatTextView linkText;
    public StockChartContainer holder;
    /**
     * Message code for the recount; the handler acts only when msg.what equals it.
     */
    public final int refreshMessage = 3000;
    /**
     * Visible-row count seen by the last recount; starts at 0, so the first recount compares
     * against zero.
     */
    public int lastChildCount = 0;
    /**
     * Bound to the main looper, so visibility is read on the UI thread even when scheduleRefresh
     * is called from another thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (refreshMessage == msg.what) {
                // Drops any messages still queued, so several scheduleRefresh calls in a row lead
                // to one recount rather than many.
                removeCallbacksAndMessages(null);
                int childCount = getChildVisiableCount();
                if (childCount != lastChildCount) {
                    // 可见扩展视图数量在 1 与 2 之间跨越时，重新调整分时和K线图
                    if (ratioView != null && ratioView.getHolder() != null && ((childCount <= 1 && lastChildCount >= 2) || (childCount >= 2 && lastChildCount <= 1))) {
                        // For example, going from 1 visible row to 3 triggers the chart refresh
                        // below, while going from 2 to 3 only stores the new count. When ratioView
                        // or its holder is null, the else branch stores the count without touching
                        // the charts.
                        lastChildCount = childCount;
                        StockChartContainer container = ratioView.getHolder();
                        if (container != null && container.minChartContainer != null) {
                            // The minute chart only gets drawing turned off here, while the K-line
                            // chart is asked to redo its layout.
                            container.minChartContainer.setDrawEnabled(false);
                        }
                        if (container != null && container.kChartContainer != null) {
                            container.kChartContainer.refreshLayout();
                        }
                    } else {
                        lastChildCount = childCount;
                    }
                }
            }
            // Clears the queue again after handling, and this also removes messages with any other
            // code.
            removeCallbacksAndMessages(null);
        }
    };

    /**
     * Vertical orientation stacks the rows in the order setHolder adds them.
     */
    public StockChartHeaderGroup(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The static helpers share one guard: a null container, a missing header group or a missing
     * row makes them return without doing anything.
     */
    public static void resetMajorEvent(StockChartContainer container) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.majorEventLayout == null) {
            return;
        }
        // Only dismisses the dialog; unlike the other helpers, it neither requests a layout nor
        // schedules a recount.
        group.majorEventLayout.dismissDialog();
    }

    public static void resetBondHeader(StockChartContainer container) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.bondHeaderView == null) {
            return;
        }
        group.bondHeaderView.updateVisibility();
        // container.headerGroup is the same object as group here; requestLayout applies the
        // visibility change, and scheduleRefresh then rechecks the row count.
        container.headerGroup.requestLayout();
        container.headerGroup.scheduleRefresh();
    }

    public static void resetConvertibleBond(StockChartContainer container) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.convertibleBondView == null) {
            return;
        }
        group.convertibleBondView.updateVisibility();
        container.headerGroup.requestLayout();
        container.headerGroup.scheduleRefresh();
    }

    /**
     * An empty tips or code hides the link row. This method never calls scheduleRefresh, so a
     * change to the link row is counted only at the next recount that something else starts.
     */
    public static void showStockLink(StockChartContainer container, final String tips, final String mCode) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.linkText == null) {
            return;
        }
        if (TextUtils.isEmpty(tips) || TextUtils.isEmpty(mCode)) {
            group.linkText.setVisibility(GONE);
            container.headerGroup.requestLayout();
            return;
        }
        group.linkText.setVisibility(VISIBLE);
        group.linkText.setText(tips);
        // Each call replaces the listener, which captures this call's code. A click clears the
        // app-wide selected-stock list, fills it with one StockVo built from that code, and opens
        // StockChartScreen from the currently tracked activity.
        group.linkText.setOnClickListener(view -> {
            Vector<StockVo> mSelectedStocks = AppConfig.getInstance().getSelectedStocks();
            mSelectedStocks.clear();
            StockVo stockVo = new StockVo("", mCode, 1, false);
            mSelectedStocks.add(stockVo);
            Intent intent = new Intent();
            intent.setClass(ActivityLifecycleTracker.getCurrentActivity(), StockChartScreen.class);
            ActivityLifecycleTracker.getCurrentActivity().startActivity(intent);
        });
        container.headerGroup.requestLayout();
    }

    public static void resetHkqzLink(StockChartContainer container) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.hkqzLinkStockView == null) {
            return;
        }
        // This row is updated with refresh rather than updateVisibility.
        group.hkqzLinkStockView.refresh();
        container.headerGroup.requestLayout();
        container.headerGroup.scheduleRefresh();
    }

    public static void resetIndexRelatedFund(StockChartContainer container) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.indexRelatedFundView == null) {
            return;
        }
        group.indexRelatedFundView.updateVisibility();
        container.headerGroup.requestLayout();
        container.headerGroup.scheduleRefresh();
    }

    public static void refreshMajorEvent(StockChartContainer container) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.majorEventLayout == null) {
            return;
        }
        group.majorEventLayout.refreshView();
        container.headerGroup.requestLayout();
        container.headerGroup.scheduleRefresh();
    }

    // 设置AH股溢价数据
    public static void setRatioData(StockChartContainer container, Stock3402Vo stockVo) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.ratioView == null) {
            return;
        }
        // Non-null data goes to the row through setStock; a null value only makes the row
        // re-evaluate its visibility.
        if (stockVo != null) {
            group.ratioView.setStock(stockVo);
        } else {
            group.ratioView.updateVisibility();
        }
        container.headerGroup.requestLayout();
        container.headerGroup.scheduleRefresh();
    }

    // 设置跟踪指数数据
    public static void setTrackData(StockChartContainer container, Stock3408Vo indexSimpleVos) {
        final StockChartHeaderGroup group = container != null ? container.headerGroup : null;
        if (group == null || group.trackIndexView == null) {
            return;
        }
        // The data is bound into the row's display-data object, then updateSizes recalculates the
        // row for it.
        group.trackIndexView.getDisplayData().bind(indexSimpleVos);
        group.trackIndexView.updateSizes();
        container.headerGroup.requestLayout();
        container.headerGroup.scheduleRefresh();
    }

    /**
     * Needs setHolder to have run first. It does not request a layout or schedule a recount.
     */
    public void resetTrackIndex() {
        trackIndexView.getDisplayData().reset();
        trackIndexView.updateVisibility();
    }

    public void applyLookFace(LookFace face) {
        if (ratioView != null) {
            // 更新扩展视图的颜色主题
            ratioView.applyFace(face);
            hkqzLinkStockView.applyLookFace(face);
            convertibleBondView.applyTheme(face);
            indexRelatedFundView.applyTheme(face);
            bondHeaderView.applyTheme(face);
            trackIndexView.applyLookFace(face);
            majorEventLayout.changeLookFace(face);

            // Every row gets the same border drawable, picked from whether the face is WHITE.
            @DrawableRes int backGroudId = face == LookFace.WHITE ? R.drawable.min_border_white : R.drawable.min_border_black;
            majorEventLayout.setBackgroundResource(backGroudId);
            ratioView.setBackgroundResource(backGroudId);
            hkqzLinkStockView.setBackgroundResource(backGroudId);
            convertibleBondView.setBackgroundResource(backGroudId);
            indexRelatedFundView.setBackgroundResource(backGroudId);
            bondHeaderView.setBackgroundResource(backGroudId);
            trackIndexView.setBackgroundResource(backGroudId);

        }
        // The group background and link text color are set whether or not the rows exist; any face
        // other than WHITE gets the fixed color value.
        if (face == LookFace.WHITE) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(0xff222931);
        }
        linkText.setTextColor(face == LookFace.WHITE ? Color.BLACK : Color.WHITE);
    }

    /**
     * Re-evaluates each row's visibility from current data; it acts only after setHolder has
     * created ratioView. It requests a layout but does not call scheduleRefresh.
     */
    public void refreshData() {
        if (ratioView != null) {
            ratioView.updateVisibility();
            convertibleBondView.updateVisibility();
            indexRelatedFundView.updateVisibility();
            bondHeaderView.updateVisibility();
            hkqzLinkStockView.updateVisibility();
            trackIndexView.refresh();
            majorEventLayout.clearGuessItem();
            // 显示关联链接股票
            if (holder != null && holder.getStockVo() != null && holder.getStockVo().getStock3435Vo() != null) {
                showStockLink(holder, holder.getStockVo().getStock3435Vo().getTips(), holder.getStockVo().getStock3435Vo().getCode());
            } else {
                showStockLink(holder, "", "");
            }
            requestLayout();
        }
    }

    /**
     * Needs setHolder to have run first. It requests no layout and schedules no recount, so
     * lastChildCount keeps its old value until the next recount.
     */
    public void hideAll() {
        ratioView.setVisibility(View.GONE);
        bondHeaderView.setVisibility(View.GONE);
        convertibleBondView.setVisibility(View.GONE);
        indexRelatedFundView.setVisibility(View.GONE);
        hkqzLinkStockView.setVisibility(View.GONE);
        trackIndexView.setVisibility(View.GONE);
        majorEventLayout.setVisibility(View.GONE);
        linkText.setVisibility(View.GONE);
    }

    /**
     * Counts the ratio, bond, convertible bond, index fund, track index, major event and link rows
     * when each is VISIBLE; the HK link row is not counted. The result ranges from 0 to 7.
     */
    public int getChildVisiableCount() {
        int chilidCount = 0;
        if (ratioView != null && ratioView.getVisibility() == View.VISIBLE) {
            chilidCount++;
        }
        if (bondHeaderView != null && bondHeaderView.getVisibility() == View.VISIBLE) {
            chilidCount++;
        }
        if (convertibleBondView != null && convertibleBondView.getVisibility() == View.VISIBLE) {
            chilidCount++;
        }
        if (indexRelatedFundView != null && indexRelatedFundView.getVisibility() == View.VISIBLE) {
            chilidCount++;
        }
        if (trackIndexView != null && trackIndexView.getVisibility() == View.VISIBLE) {
            chilidCount++;
        }
        if (majorEventLayout != null && majorEventLayout.getVisibility() == View.VISIBLE) {
            chilidCount++;
        }
        if (linkText != null && linkText.getVisibility() == View.VISIBLE) {
            chilidCount++;
        }

        return chilidCount;
    }

    /**
     * Returns the count stored by the last recount, not a fresh count.
     */
    public int getLastChildCount() {
        return lastChildCount;
    }

    // 仅在大屏设备上检查可见扩展视图数量的变化
    public void scheduleRefresh() {
        // Both limits are in pixels. For example, a 1080x1920 screen posts nothing because its
        // height is not above 2000, while 1080x2340 posts the recount.
        int mScreenWidth = ThemeManager.getInstance().getScreenWidth();
        int mScreenHeight = ThemeManager.getInstance().getScreenHeight();
        if (handler != null && mScreenWidth >= 1080 && mScreenHeight > 2000) {
            handler.sendEmptyMessage(refreshMessage);
        }
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;

        final Context context = getContext();
        // The first six rows use the dip30 height; the major event and link rows use dip35.
        int height = getResources().getDimensionPixelSize(R.dimen.dip30);
        ratioView = new AHRatioView(context, holder);
        ratioView.setVisibility(GONE);
        LinearLayout.LayoutParams params0 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // The 1-pixel top margin leaves a gap between stacked rows.
        params0.topMargin = 1;
        addView(ratioView, params0);

        convertibleBondView = new ConvertibleBondView(context, holder);
        convertibleBondView.setVisibility(GONE);
        LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params1.topMargin = 1;
        addView(convertibleBondView, params1);

        indexRelatedFundView = new IndexRelatedFundView(context, holder);
        indexRelatedFundView.setVisibility(GONE);
        LinearLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params2.topMargin = 1;
        addView(indexRelatedFundView, params2);

        hkqzLinkStockView = new HKQZLinkStockView(context, holder);
        hkqzLinkStockView.setVisibility(GONE);
        LinearLayout.LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params3.topMargin = 1;
        addView(hkqzLinkStockView, params3);

        bondHeaderView = new BondHeaderView(context, holder);
        bondHeaderView.setVisibility(GONE);
        LinearLayout.LayoutParams params4 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params4.topMargin = 1;
        addView(bondHeaderView, params4);

        trackIndexView = new TrackIndexView(context);
        trackIndexView.setVisibility(GONE);
        // Unlike the five rows above, which take the holder in their constructor, this row gets it
        // through setHolder after it is built.
        trackIndexView.setHolder(holder);
        LinearLayout.LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params5.topMargin = 1;
        addView(trackIndexView, params5);

        height = getResources().getDimensionPixelSize(R.dimen.dip35);
        majorEventLayout = new MajorEventLayout(context);
        majorEventLayout.setHolder(holder);
        majorEventLayout.setVisibility(GONE);
        LinearLayout.LayoutParams params6 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params6.topMargin = 1;
        addView(majorEventLayout, params6);

        linkText = new AppCompatTextView(context);
        // setPadding takes pixels, so this left inset is 12 px, not 12 dp.
        linkText.setPadding(12, 0, 0, 0);
        linkText.setMaxLines(1);
        // Type 1 is uniform auto-sizing. Together with the single-line limit, the next line lets
        // the text shrink from 20 sp down to 12 sp, in 1 sp steps, so it fits on one line.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(linkText, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(linkText, 12, 20, 1, TypedValue.COMPLEX_UNIT_SP);
        linkText.setVisibility(GONE);
        linkText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params7 = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params7.topMargin = 1;
        addView(linkText, params7);
    }
}
