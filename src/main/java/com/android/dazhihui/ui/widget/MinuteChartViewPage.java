/*
 * Wraps ViewPager so that paging can be switched off, and so that an IllegalArgumentException or
 * ArrayIndexOutOfBoundsException thrown inside its touch handling is swallowed instead of
 * crashing.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MinuteChartViewPage extends ViewPager {
	public boolean scrollDisabled = false;

	public MinuteChartViewPage(Context context) {
		super(context);
	}

	public MinuteChartViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled the pager never intercepts, leaving gestures to its children.
		if (scrollDisabled) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled hands the event back to parent views; otherwise the event
        // is reported as consumed even if the pager threw.
        if (scrollDisabled) {
            return false;
        } else {
            try {
                super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return true;
    }

    /**
	 * 不可左右滑动
	 * 
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		// Passing true turns swiping off.
		this.scrollDisabled = enable;
	}
}
