package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;

/** The capital card in the large (elder) type face. */
public class CapitalViewLarge extends CapitalView {

    public CapitalViewLarge(Context context) {
        super(context);
    }

    public CapitalViewLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isLarge() {
        return true;
    }
}
