package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small tag of a list row ("融", "科", ...): the text on a rounded ground of the border colour. */
public class BgTextView extends TextView {

    private final GradientDrawable frame = new GradientDrawable();

    public BgTextView(Context context) {
        this(context, null);
    }

    public BgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        frame.setCornerRadius(2 * dp);
        frame.setStroke((int) Math.max(1, dp), getCurrentTextColor());
        setBackground(frame);
        setGravity(Gravity.CENTER);
        setPadding((int) (2 * dp), 0, (int) (2 * dp), 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    public void setDisplayText(String text) {
        setText(text);
    }

    public void setDisplayTextColor(int color) {
        setTextColor(color);
    }

    public void setBorderColor(int color) {
        frame.setStroke((int) Math.max(1, getResources().getDisplayMetrics().density), color);
        frame.setColor(color); // the tag's ground: the callers pair it with their text colour (white on orange, #333333 on white)
    }
}
