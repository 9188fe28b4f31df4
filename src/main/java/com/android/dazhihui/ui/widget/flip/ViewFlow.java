package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A NoRepetViewFlow whose automatic flipping is started and stopped by the screen showing it. */
public class ViewFlow extends NoRepetViewFlow {
    private int selected;
    private ViewSwitchListener listener;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnViewSwitchListener((ViewSwitchListener) null);
    }

    @Override
    public void setOnViewSwitchListener(final ViewSwitchListener listener) {
        this.listener = listener;
        super.setOnViewSwitchListener(new ViewSwitchListener() {
            @Override
            public void onViewSwitched(View view, int position) {
                selected = position;
                if (ViewFlow.this.listener != null) {
                    ViewFlow.this.listener.onViewSwitched(view, position);
                }
            }
        });
    }

    public void setOnViewSwitchListener(final OnViewSwitchListener listener) {
        setOnViewSwitchListener(listener == null ? null : new ViewSwitchListener() {
            @Override
            public void onViewSwitched(View view, int position) {
                listener.onViewSwitch(view, position);
            }
        });
    }

    @Override
    public int getSelectedItemPosition() {
        return selected;
    }

    public void startAutoFlow(int millisInterval) {
        setAutoFlipInterval(millisInterval);
    }

    public void stopAutoFlow() {
        autoFlipEnabled = false;
        stopAutoFlip();
    }

    public interface OnViewSwitchListener {
        void onViewSwitch(View view, int position);
    }
}
