/*
 * A centred one-line text view that the pager indicator calls on selection and swipe changes. All
 * four callbacks are empty here, so any reaction to selecting, deselecting, leaving or entering a
 * tab comes only from overriding them.
 */
package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A tab title of a pager indicator; subclasses colour it between mNormalColor and mSelectedColor. */
public class SimplePagerTitleView extends TextView {
    public int mSelectedColor;
    public int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Keeps every title on one text row so the tabs share a height.
        setSingleLine();
    }

    public void onSelected(int index, int totalCount) {
    }

    public void onDeselected(int index, int totalCount) {
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
