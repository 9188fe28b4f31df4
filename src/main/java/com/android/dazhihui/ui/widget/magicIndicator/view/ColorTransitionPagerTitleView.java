/*
 * Pager title whose text color blends while the pager scrolls. onEnter moves from the normal color
 * toward the selected color by enterPercent. onLeave moves from the selected color back toward the
 * normal color by leavePercent. Selection and deselection keep SimplePagerTitleView's handling.
 */
package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.content.Context;

import base.core.app.ui.widget.indicator.helper.ColorEvaluator;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
