/*
 * Builds the elder self-stock list's column header in code: a name title, a left arrow, a
 * scrolling row of sixteen column titles and a right arrow. Each title's tag is its 1-based
 * column, which onClick maps onto SortMode ordinals, descending at the column and ascending
 * sixteen further on. The current mode is read from the SortListener; a tap works out the next
 * mode, redraws the arrow marks on all titles and reports the mode back to the listener.
 */
package com.torvetor.eldermarket.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.torvetor.eldermarket.option.ElderOptionViewAdapter.SortMode;

/**
 * The elder self list's column header: a fixed name column and the scrolling column titles in
 * SortMode's order. A tap on a title sorts by it descending, then ascending, then unsorted.
 */
public class ElderOptionStockSortMenuLayout extends LinearLayout implements View.OnClickListener {
    public interface SortListener {
        void onSortModeChanged(SortMode sortMode);

        SortMode getSortMode();
    }

    /**
     * The order must match SortMode: title i maps to ordinal i + 1 descending and to i + 1 +
     * TITLES.length ascending.
     */
    private static final String[] TITLES = {"最新", "涨幅", "涨跌", "成交量", "成交额", "最高", "最低", "振幅", "涨速",
            "换手", "量比", "委比", "市盈", "市净", "总市值", "流通市值"};
    private final MyHorizontalScrollView headerScrollView;
    private final TextView[] titleViews = new TextView[TITLES.length];
    private final TextView leftArrow, rightArrow;
    private SortListener sortListener;

    public ElderOptionStockSortMenuLayout(Context context) {
        this(context, null);
    }

    public ElderOptionStockSortMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView name = new TextView(context);
        name.setText("名称");
        addView(name);
        leftArrow = new TextView(context);
        leftArrow.setText("<");
        addView(leftArrow);
        headerScrollView = new MyHorizontalScrollView(context, null);
        LinearLayout titles = new LinearLayout(context);
        for (int i = 0; i < TITLES.length; i++) {
            titleViews[i] = new TextView(context);
            titleViews[i].setText(TITLES[i]);
            // The 1-based tag is the column that onClick turns into SortMode ordinals.
            titleViews[i].setTag(i + 1);
            titleViews[i].setOnClickListener(this);
            titles.addView(titleViews[i]);
        }
        headerScrollView.addView(titles);
        // Width 0 with weight 1 lets the scroll view take whatever space the name and both arrows
        // leave.
        addView(headerScrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightArrow = new TextView(context);
        rightArrow.setText(">");
        addView(rightArrow);
        // Starts in state 1, scrolled fully left, so only the right arrow shows.
        updateArrowState(1);
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    public MyHorizontalScrollView getListHeaderScrollView() {
        return headerScrollView;
    }

    /** 1: scrolled fully left, 2: fully right, 0: in between. */
    public void updateArrowState(int state) {
        leftArrow.setVisibility(state == 1 ? INVISIBLE : VISIBLE);
        rightArrow.setVisibility(state == 2 ? INVISIBLE : VISIBLE);
    }

    public void resetSort() {
        showSort(SortMode.SORT_MODE_NONE);
        if (sortListener != null) {
            sortListener.onSortModeChanged(SortMode.SORT_MODE_NONE);
        }
    }

    @Override
    public void onClick(View v) {
        int column = (Integer) v.getTag();
        // Without a listener the current mode counts as none, so every tap then yields descending.
        SortMode current = sortListener == null ? SortMode.SORT_MODE_NONE : sortListener.getSortMode();
        SortMode desc = SortMode.values()[column], asc = SortMode.values()[column + TITLES.length];
        // Example: tapping 涨幅 (tag 2) gives desc at ordinal 2 and asc at ordinal 18; from 2 it
        // moves to 18, from 18 to none, and from any other mode to 2.
        SortMode next = current == desc ? asc : current == asc ? SortMode.SORT_MODE_NONE : desc;
        showSort(next);
        if (sortListener != null) {
            sortListener.onSortModeChanged(next);
        }
    }

    private void showSort(SortMode mode) {
        int ordinal = mode.ordinal();
        for (int i = 0; i < TITLES.length; i++) {
            // Only an ordinal from 1 to twice TITLES.length marks one title; any other mode clears
            // every mark.
            String mark = ordinal == i + 1 ? "↓" : ordinal == i + 1 + TITLES.length ? "↑" : "";
            titleViews[i].setText(TITLES[i] + mark);
        }
    }
}
