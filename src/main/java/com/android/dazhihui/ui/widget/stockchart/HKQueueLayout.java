/*
 * Linear layout that inflates R.layout.trade_edit_selecter into itself during construction, after
 * calling a theme hook whose two branches do nothing.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

public class HKQueueLayout extends LinearLayout {
    public Context context;

    public HKQueueLayout(Context context) {
        this(context, null);
    }

    public final void initView(Context context) {
        getResources();

        applyLookFace(ThemeManager.getInstance().getLookFace());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout.
        inflater.inflate(R.layout.trade_edit_selecter, this);
    }

    /** 两种主题下均无需调整 */
    public final void applyLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
        } else {
        }
    }

    public HKQueueLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so initView, and with it the inflation, runs once per
     * instance.
     */
    public HKQueueLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }
}
