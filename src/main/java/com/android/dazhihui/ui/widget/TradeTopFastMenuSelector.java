/*
 * Rebuilds its radio buttons from an array of titles. Each button gets an equal share of the width
 * through a weight of 1 and is coloured by a checked/unchecked state list. The RadioGroup keeps
 * one button checked at a time. Only a button becoming checked reaches the listener with its
 * index, so the unchecking of the previous tab is silent.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The row of tabs at the top of a trade page: one radio button per menu title; checking one tells
 * the listener its index.
 */
public class TradeTopFastMenuSelector extends RadioGroup {

    public interface OnMenuSelectedListener {
        void onMenuChecked(CompoundButton button, int index, boolean isChecked);
    }

    private OnMenuSelectedListener listener;

    public TradeTopFastMenuSelector(Context context) {
        this(context, null);
    }

    public TradeTopFastMenuSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMenuList(String[] titles) {
        removeAllViews();
        // A null array leaves the group empty, because the old buttons were removed first.
        if (titles == null) {
            return;
        }
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                new int[]{Color.parseColor("#ff3c86ee"), Color.parseColor("#ff666666")});
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            RadioButton button = new RadioButton(getContext());
            // A generated id lets the RadioGroup uncheck the previous button when another is
            // checked.
            button.setId(generateViewId());
            // A null button drawable hides the radio circle, so only the text shows.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad, 0, pad);
            button.setText(titles[i]);
            button.setTextColor(colors);
            button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked && listener != null) {
                    listener.onMenuChecked(buttonView, index, true);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Takes this class's own listener type, as an overload beside RadioGroup's
     * setOnCheckedChangeListener.
     */
    public void setOnCheckedChangeListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }

    /** Checks the tab at index; the listener hears it. */
    public void selectMenu(int index) {
        // An out-of-range index does nothing. Checking a tab that is already checked fires no
        // change, so the listener is not called again.
        if (index >= 0 && index < getChildCount()) {
            ((RadioButton) getChildAt(index)).setChecked(true);
        }
    }
}
