/*
 * A ScrollView that hands each touch event reaching dispatchTouchEvent to an optional listener
 * first, then dispatches it as usual. The listener only observes and cannot affect whether the
 * event is handled. Setting it to null stops the reporting.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DispatchScrollView extends ScrollView {

    public OnDispatchTouchListener touchListener;

    public DispatchScrollView(Context context) {
        super(context);
    }

    public DispatchScrollView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchScrollView(Context context,
                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispatchTouchEvent(OnDispatchTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent e);
    }

}
