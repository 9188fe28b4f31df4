/*
 * A RecyclerView that reports every touch event reaching dispatchTouchEvent to an optional
 * listener before normal dispatch. The listener cannot consume or change the event's outcome. It
 * is set with setOnDispatchTouchEvent, and null stops the reporting.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class DispatchRecyclerView extends RecyclerView {

    public OnDispatchTouchListener touchListener;

    public DispatchRecyclerView(Context context) {
        super(context);
    }

    public DispatchRecyclerView(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchRecyclerView(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
