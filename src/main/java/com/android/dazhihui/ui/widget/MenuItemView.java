package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a fund page (overview, value trend, holdings, notices, comparison); a tap on another
 * tab selects it and tells the listener the old and the new index. Type 14 is a money fund, whose
 * trend tab shows its yield.
 */
public class MenuItemView extends LinearLayout {

    public interface OnMenuChangeListener {
        void onMenuChanged(int oldIndex, int newIndex);
    }

    private static final String[] TABS = {"概况", "净值走势", "持仓", "公告", "对比"};

    private OnMenuChangeListener listener;
    private int selected;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(8);
    }

    public void setType(int type) {
        removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(type == 14 && i == 1 ? "收益走势" : TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(v -> select(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mark();
    }

    public void setOnChangeListener(OnMenuChangeListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        if (index == selected) {
            return;
        }
        int old = selected;
        selected = index;
        mark();
        if (listener != null) {
            listener.onMenuChanged(old, index);
        }
    }

    private void mark() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? 0xff3a7af0 : 0xff888888);
        }
    }
}
