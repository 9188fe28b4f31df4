/*
 * Shows ten quote rows built in code, each with a level label, a price and a volume. updateData
 * first clears every row to "--", then reads the stock's 2940 deals array and places each level
 * into its row through fill, which skips levels that are absent or priced 0. Each row's tag is its
 * price TextView, and setClickListener puts one listener on all ten rows so a caller can read the
 * tapped row's price. setBuySellType highlights sell 1 or buy 1, and clear re-applies the stored
 * type so the mark survives every data update.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.StockVo;

import app.util.PriceFormat;
import app.util.PriceFormatter;

/**
 * The five best sell and buy levels beside an order form: sell 5..1 above buy 1..5, each row with
 * price and volume. A row's tag is its price view, so a click listener can copy the price.
 */
public class BuySellFiveWidget extends LinearLayout {
    private static final int LEVELS = 5;
    private static final String EMPTY = "--";
    /**
     * The three arrays share one index: row i's price, volume and container sit at the same
     * position, 0-4 for sell 5 to sell 1 and 5-9 for buy 1 to buy 5.
     */
    private final TextView[] priceViews = new TextView[LEVELS * 2];
    private final TextView[] volumeViews = new TextView[LEVELS * 2];
    private final LinearLayout[] rows = new LinearLayout[LEVELS * 2];
    private final int textSizeSp;
    private int buySellType;

    public BuySellFiveWidget(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /** compact: the smaller text of the large-mode order form. */
    public BuySellFiveWidget(Context context, boolean compact) {
        this(context, null, compact);
    }

    private BuySellFiveWidget(Context context, AttributeSet attrs, boolean compact) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Must be assigned before the loop below, because cell reads it for every label, price and
        // volume view.
        textSizeSp = compact ? 12 : 14;
        for (int i = 0; i < LEVELS * 2; i++) {
            // Rows 0-4 are sell 5 to sell 1, rows 5-9 buy 1 to buy 5.
            String label = i < LEVELS ? "卖" + (LEVELS - i) : "买" + (i - LEVELS + 1);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(cell(context, label, Gravity.START), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            priceViews[i] = cell(context, EMPTY, Gravity.CENTER);
            row.addView(priceViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.5f));
            volumeViews[i] = cell(context, EMPTY, Gravity.END);
            row.addView(volumeViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.5f));
            // The tag lets a shared click listener find the price view of whichever row was
            // tapped.
            row.setTag(priceViews[i]);
            rows[i] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView cell(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setPadding(0, 4, 0, 4);
        return view;
    }

    public void setClickListener(View.OnClickListener listener) {
        for (LinearLayout row : rows) {
            row.setOnClickListener(listener);
        }
    }

    public void setEnable(boolean enable) {
        for (LinearLayout row : rows) {
            row.setEnabled(enable);
        }
    }

    /** 0 buy, 1 sell: the level the order would meet first (sell 1 or buy 1) is marked. */
    public void setBuySellType(int type) {
        buySellType = type;
        for (int i = 0; i < rows.length; i++) {
            // Type 0 marks row 4 (sell 1, the price a buy meets); every other value marks row 5
            // (buy 1).
            boolean marked = (type == 0 && i == LEVELS - 1) || (type != 0 && i == LEVELS);
            rows[i].setBackgroundColor(marked ? 0x1A888888 : Color.TRANSPARENT);
        }
    }

    public void clear() {
        for (int i = 0; i < priceViews.length; i++) {
            priceViews[i].setText(EMPTY);
            priceViews[i].setTextColor(Color.GRAY);
            volumeViews[i].setText(EMPTY);
        }
        // Re-applying the stored type keeps the highlight after the rows are reset.
        setBuySellType(buySellType);
    }

    /**
     * Fills the levels from the stock's 2940 deals, {price, volume} pairs laid flat with the sell levels first
     * (highest to lowest), coloured against close.
     */
    public void updateData(StockVo stockVo) {
        clear();
        // A null stock or a null deals array leaves every row at "--".
        int[] deals = stockVo != null ? stockVo.get2940DealsData() : null;
        if (deals == null) {
            return;
        }
        // half is the number of pairs per side: 20 ints are 10 pairs, half 5, so pairs 0-4 are
        // sells from highest to lowest and pairs 5-9 are buys.
        int half = deals.length / 4;
        for (int i = 0; i < LEVELS; i++) {
            // Level i+1 on each side: the sell row counts up from row 4 with pair half-1-i, the
            // buy row counts down from row 5 with pair half+i. With only 12 ints (half 3), i=3
            // gives index -1 and 6, both rejected by fill.
            fill(LEVELS - 1 - i, half - 1 - i, deals, stockVo);
            fill(LEVELS + i, half + i, deals, stockVo);
        }
    }

    private void fill(int row, int index, int[] deals, StockVo stockVo) {
        // Rejects a negative index, a pair running past the array and a zero price, so missing
        // levels stay "--".
        if (index < 0 || index * 2 + 1 >= deals.length || deals[index * 2] == 0) {
            return;
        }
        priceViews[row].setText(PriceFormatter.formatPriceString(deals[index * 2], stockVo.getmDecimalLen()));
        // With no close price (0) the price stays gray; otherwise PriceFormat.colorOf picks the
        // colour from the price minus the close.
        priceViews[row].setTextColor(stockVo.getCp() == 0 ? Color.GRAY : PriceFormat.colorOf(deals[index * 2] - stockVo.getCp()));
        volumeViews[row].setText(String.valueOf(deals[index * 2 + 1]));
    }

    public String getSellPriceOne() {
        // Returns "--" when sell 1 was not filled.
        return priceViews[LEVELS - 1].getText().toString();
    }

    public String getBuyPriceOne() {
        return priceViews[LEVELS].getText().toString();
    }
}
