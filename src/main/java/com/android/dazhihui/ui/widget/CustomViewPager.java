/*
 * A ViewPager whose paging can be switched off, and which leaves horizontal drags to a
 * HorizontalScrollView child whose content is wider than itself. When scrollable is false, both
 * touch hooks return false and canScroll reports true, so the pager neither intercepts nor pages.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean scrollable = true;

    public CustomViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public boolean canScrollHorizontalChild(View paramView) {
        boolean canScroll = false;
        if (((paramView instanceof HorizontalScrollView)) && (((HorizontalScrollView) paramView).getChildAt(0).getWidth() > paramView.getWidth()))
            canScroll = true;
        return canScroll;
    }

    @Override
    public boolean canScroll(View paramView, boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3) {
        boolean base = super.canScroll(paramView, paramBoolean, paramInt1, paramInt2, paramInt3);
        // ViewPager reads true as a child that can take the drag and does not start paging; the
        // checkV flag gates the HorizontalScrollView test, and !scrollable forces true.
        return (base || paramBoolean && canScrollHorizontalChild(paramView)) | (!scrollable);
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        boolean result = false;
        if (scrollable) {
            try {
                boolean bool = super.onInterceptTouchEvent(paramMotionEvent);
                result = bool;
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            }
        }
        return result;
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        boolean result = false;
        if (scrollable) {
            try {
                // These exceptions from the base class are swallowed, and the event is still
                // reported as consumed.
                super.onTouchEvent(paramMotionEvent);
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            }
            result = true;
        }
        return result;
    }

    public void setScrollable(boolean paramBoolean) {
        scrollable = paramBoolean;
    }
}
