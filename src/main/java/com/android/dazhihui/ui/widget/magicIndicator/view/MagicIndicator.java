/*
 * Hosts a single MagicNavigator as the only child of this frame and passes page selection on to
 * it. Changing the navigator detaches the old one and clears the frame. The new one is added at
 * full size and attached only when it is a View.
 */
package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.common.main.ui.widget.indicator.navigator.MagicNavigator;

public class MagicIndicator extends FrameLayout {

    public MagicNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing until a navigator has been set.
     */
    public void selectPage(int index) {
        if (navigator != null) {
            navigator.onPageSelected(index);
        }
    }

    public MagicNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(MagicNavigator magicNavigator) {
        if (navigator == magicNavigator) {
            return;
        }
        if (null != navigator) {
            navigator.onDetached();
        }
        this.navigator = magicNavigator;
        // Old children are removed even when the new navigator is null or not a View, which leaves
        // the frame empty.
        this.removeAllViews();
        if (navigator instanceof View) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView((View) navigator, layoutParams);
            navigator.onAttached();
        }
    }
}
