/*
 * Builds one row with a left arrow, four equal-width cells and a right arrow; each cell shows a
 * label line over a value line. setCurrency picks the label set and setFundData supplies the
 * values. Both rewrite every cell through update, so they can be called in either order. Arrow
 * taps reach the listener as -1 or 0; a tap with no listener set does nothing.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The figures row of a fund page: net value, daily change, accumulated value and date (for money
 * funds: income per 10,000 units, change, 7-day annual yield and date), between arrows that switch
 * to the previous (-1) or next (0) fund.
 */
public class FundTitle extends LinearLayout {

    public interface OnTitleActionListener {
        void onTitleSwitch(int action);
    }

    private static final String[] LABELS = {"净值", "日增长率", "累计净值", "日期"};
    private static final String[] CURRENCY_LABELS = {"万份收益", "较前日", "七日年化", "日期"};

    /**
     * Four cells, matched by index to both label arrays; update reads labels[i] for each cell, so
     * each label array needs at least four entries.
     */
    private final TextView[] cells = new TextView[4];
    private boolean currency;
    private String[] values;
    private OnTitleActionListener callback;

    public FundTitle(Context context) {
        this(context, null);
    }

    public FundTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(arrow("◀", -1));
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row equally among the four cells, after the arrows
            // take their wrapped width.
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(arrow("▶", 0));
        // Runs before any data arrives, so each cell starts as its label over "--".
        update();
    }

    private TextView arrow(String text, int action) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        // 8 dp in pixels, e.g. 16 px at density 2, which gives the arrows a larger tap area.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        arrow.setPadding(pad, pad, pad, pad);
        arrow.setOnClickListener(v -> {
            if (callback != null) {
                callback.onTitleSwitch(action);
            }
        });
        return arrow;
    }

    public void setCurrency(boolean currency) {
        this.currency = currency;
        update();
    }

    public void setFundData(String[] values) {
        this.values = values;
        update();
    }

    public void setCallback(OnTitleActionListener callback) {
        this.callback = callback;
    }

    private void update() {
        String[] labels = currency ? CURRENCY_LABELS : LABELS;
        for (int i = 0; i < cells.length; i++) {
            // Falls back to "--" when values is null, when it is too short (a two-element array
            // leaves cells 2 and 3 as "--"), or when it holds null at this index.
            String value = values != null && i < values.length && values[i] != null ? values[i] : "--";
            cells[i].setText(labels[i] + "\n" + value);
        }
    }
}
