/*
 * Lays out a horizontal row of equal-width text tabs built from a list of titled items, and tracks
 * one selected index. setTabData rebuilds all the tabs and resets the selection to the first; a
 * tap goes through select, which repaints and then reports the position and item to the listener.
 * paint colours the selected tab blue and the rest grey, with the grey chosen by the current
 * LookFace.
 */
package com.android.dazhihui.common.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

import app.ThemeManager;
import app.adapter.item.TitledItem;

/**
 * A row of tabs, one per item (its title); the chosen tab is highlighted and reported with its
 * item to the listener.
 */
public class CommonIndicatorLayout<T extends TitledItem> extends LinearLayout {
    public interface IndicatorTabListener<T> {
        void onTabSelected(int position, T data);
    }

    private final List<T> items = new ArrayList<>();
    private IndicatorTabListener<T> listener;
    private int selected;
    private LookFace lookFace = ThemeManager.getInstance().getLookFace();

    public CommonIndicatorLayout(Context context) {
        this(context, null);
    }

    public CommonIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one tab per item; the first is chosen. */
    public void setTabData(List<T> data) {
        items.clear();
        items.addAll(data);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(items.get(i).getTitle());
            tab.setOnClickListener(v -> select(position));
            // Zero width with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reset because the old index may not exist in the new list; the listener is not told of
        // this first choice.
        selected = 0;
        paint();
    }

    public void setIndicatorTabListener(IndicatorTabListener<T> listener) {
        this.listener = listener;
    }

    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        paint();
    }

    private void select(int position) {
        selected = position;
        paint();
        if (listener != null) {
            listener.onTabSelected(position, items.get(position));
        }
    }

    private void paint() {
        // Light grey on the BLACK look, dark grey otherwise; changeLookFace repaints with the new
        // look.
        int normal = lookFace == LookFace.BLACK ? Color.LTGRAY : Color.DKGRAY;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#3B7CEC") : normal);
        }
    }
}
