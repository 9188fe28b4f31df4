/*
 * Builds a card with a related-plate header on top and a row of two equal-width minute charts
 * below, with the bond chart on the left and the stock chart on the right. After construction,
 * callers set the holder fragment. loadCurrentStocks then pulls both stocks from it once and hands
 * each one to its chart container. Tapping the header opens the first related stock from the
 * stock's 3404 list, and tapping the chart row opens the linkage screen for the bond and stock
 * pair. Look-face, refresh and move-view calls go to both chart containers, skipping any whose
 * chart drawer is null.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;

import app.stock.chart.api.LinkedStockSource;
import app.chart.api.StockDataListener;
import app.util.StockNavigator;
import chart.drawer.scroll.StockChartContainer2;

/**
 * 简化的股票图表容器组
 * 顶部板块视图，下方转债/股票两个分时图
 */
public class SimpleStockContainerGroup<F extends Fragment & StockDataListener> extends LinearLayout {
    // ===================== 成员变量 =====================
    
    public StockRelatedPlateView2 headerPlateView;  // 板块信息视图
    public LinearLayout bottomRow;                  // 底部容器（双列布局）
    public StockChartContainer2<F> bondContainer;   // 转债分时图容器（左侧）
    public StockChartContainer2<F> stockContainer;  // 股票分时图容器（右侧）

    public StockVo bondVo;     // 转债数据
    public StockVo stockVo;    // 股票数据
    public F holder;           // Fragment引用

    // ===================== 构造函数 =====================
    
    public SimpleStockContainerGroup(Context context) {
        super(context);
        initViews();
    }

    public SimpleStockContainerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimpleStockContainerGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    // ===================== 事件处理 =====================

    private void onHeaderClick(View view) {
        // 点击板块区域 -> 打开股票详情
        if (stockVo != null) {
            // Only the first list item is used; a missing or empty list makes the tap do nothing.
            Stock3404Vo stock3404Vo = stockVo.getStock3404Vo();
            if (stock3404Vo != null && stock3404Vo.list != null && !stock3404Vo.list.isEmpty()) {
                Stock3404Vo.Item item = stock3404Vo.list.get(0);
                // Builds a fresh StockVo from that item's name and code to hand to the navigator.
                StockVo linkStock = new StockVo(item.name, item.code, 0, false);
                StockNavigator.openStock(getContext(), linkStock, null);
            }
        }
    }

    private void onBottomClick(View view) {
        // 点击分时图区域 -> 打开关联详情
        if (bondVo != null && stockVo != null) {
            // Needs both stocks, so taps made before loadCurrentStocks has filled them are
            // ignored.
            StockBondLinkageScreen.startScreen(getContext(), bondVo.getCode(), stockVo.getCode());
        }
    }

    // ===================== 公共方法 =====================

    public void applyLookFace(LookFace lookFace) {
        headerPlateView.changeLookFace(lookFace);
        bondContainer.setLookFace(lookFace);
        stockContainer.setLookFace(lookFace);
        
        // 更新背景色
        if (lookFace == LookFace.WHITE) {
            // Any face other than WHITE gets the black backgrounds.
            headerPlateView.setBackgroundResource(R.drawable.bg_white_stock_bond_group_top);
            bottomRow.setBackgroundResource(R.drawable.bg_white_stock_bond_group_bottom);
        } else {
            headerPlateView.setBackgroundResource(R.drawable.bg_black_stock_bond_group_top);
            bottomRow.setBackgroundResource(R.drawable.bg_black_stock_bond_group_bottom);
        }
    }

    public StockChartContainer2<F> getBondContainer() {
        return bondContainer;
    }

    public StockRelatedPlateView2 getHeaderRelatedPlateView() {
        return headerPlateView;
    }

    public StockChartContainer2<F> getStockContainer() {
        return stockContainer;
    }

    public void setHolder(F holder) {
        this.holder = holder;
        // Must run before loadCurrentStocks, which returns immediately while the holder is null.
        bondContainer.setHolder(holder);
        stockContainer.setHolder(this.holder);
    }

    // 加载当前股票数据
    public void loadCurrentStocks() {
        if (holder == null) {
            return;
        }

        // Loads only while both stocks are unset, so repeat calls keep the first pair; nothing
        // here clears them again.
        if (bondVo == null && stockVo == null) {
            // 加载转债数据
            bondVo = holder.getCurrentStock();
            bondContainer.setStockData(bondVo);

            // 加载股票数据
            stockVo = ((LinkedStockSource) holder).getStock();
            stockContainer.setStockData(stockVo);
        }
    }

    // 刷新所有容器
    public void refreshContainers() {
        // A container whose chart drawer is null is skipped instead of refreshed.
        if (bondContainer.getChartDrawer() != null) {
            bondContainer.getChartDrawer().refresh();
        }
        if (stockContainer.getChartDrawer() != null) {
            stockContainer.getChartDrawer().refresh();
        }
    }

    // ===================== 初始化视图 =====================

    public final void initViews() {
        setOrientation(VERTICAL);

        // The literal unit 1 passed to applyDimension below is COMPLEX_UNIT_DIP, so values are
        // converted from dp to pixels; at density 2.0, 8dp becomes 16 px and 3.5dp becomes 7 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // padding: 8dp -> 实际像素
        int padding = (int) TypedValue.applyDimension(1, 8.0f, metrics);
        // divider: 1dp 顶部叠加
        int dividerStroke = (int) TypedValue.applyDimension(1, 1.0f, metrics);

        // [1] 顶部板块视图
        headerPlateView = new StockRelatedPlateView2(getContext());
        headerPlateView.setPadding(padding, 0, padding, 0);
        LayoutParams headerParams = new LayoutParams(-1, -2);
        addView(headerPlateView, headerParams);
        headerPlateView.setOnClickListener(v -> onHeaderClick(v));

        // [2] 底部双列图表行
        bottomRow = new LinearLayout(getContext());
        bottomRow.setOrientation(HORIZONTAL);
        LayoutParams bottomParams = new LayoutParams(-1, -2);
        // A negative top margin pulls the row up by one stroke, for example 2 px at density 2.0,
        // so its background overlaps the header's bottom edge.
        bottomParams.topMargin = -dividerStroke;
        bottomRow.setPadding(padding, 0, padding, padding);
        addView(bottomRow, bottomParams);
        bottomRow.setOnClickListener(v -> onBottomClick(v));

        // [2.1] 转债图表（左侧）
        int chartMargin = (int) TypedValue.applyDimension(1, 3.5f, metrics);
        bondContainer = new StockChartContainer2<>(getContext());
        bondContainer.setMode(0);  // 转债模式

        // A width of 0 with weight 1 on both charts splits the row's width equally between them.
        LayoutParams bondParams = new LayoutParams(0, -2, 1.0f);
        bondParams.rightMargin = chartMargin;
        bottomRow.addView(bondContainer.getMinChartContainer(), bondParams);

        // [2.2] 股票图表（右侧）
        stockContainer = new StockChartContainer2<>(getContext());
        stockContainer.setMode(1);  // 股票模式
        // Only the stock container is linked to the header plate view.
        stockContainer.setPlateView(headerPlateView);

        LayoutParams stockParams = new LayoutParams(0, -2, 1.0f);
        stockParams.leftMargin = chartMargin;
        bottomRow.addView(stockContainer.getMinChartContainer(), stockParams);
    }

    // ===================== 公共方法 =====================

    public void setMoveViewVisible(boolean visible) {
        // Passes the flag to each chart drawer that exists; a container without one is left
        // unchanged.
        if (bondContainer.getChartDrawer() != null) {
            bondContainer.getChartDrawer().setShowing(visible);
        }
        if (stockContainer.getChartDrawer() != null) {
            stockContainer.getChartDrawer().setShowing(visible);
        }
    }
}
