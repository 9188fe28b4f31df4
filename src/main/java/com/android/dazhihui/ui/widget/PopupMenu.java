/*
 * An in-page overlay whose children form the menu. show makes it visible and slides each child up
 * by its own height. A tap released outside every child closes it when clickOutClose is set.
 * dismiss and dismissMenu both hide the overlay and notify the close listener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;

/**
 * 页面内的底部弹出菜单：菜单内容是子View，点菜单以外的区域关闭
 */
public class PopupMenu extends FrameLayout {
    private SearchView.OnCloseListener closeListener;
    private boolean clickOutClose = true;

    public PopupMenu(Context context) {
        super(context);
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a tap outside the menu closes it (on by default). */
    public void setClickOutClose(boolean close) {
        clickOutClose = close;
    }

    public void setOnCloseListener(SearchView.OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * 菜单内容从底部滑入
     */
    public void show() {
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child moves from one full height below its place to its place in 200 ms, while
            // the overlay itself appears at once.
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            animation.setDuration(200);
            getChildAt(i).startAnimation(animation);
        }
    }

    public void dismiss() {
        dismissMenu();
    }

    public void dismissMenu() {
        // The close listener is called on every dismiss, even when the overlay was already hidden.
        setVisibility(GONE);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(rect);
                // A release inside any child's bounds is consumed without closing the menu.
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    return true;
                }
            }
            if (clickOutClose) {
                dismissMenu();
            }
        }
        // Every touch is consumed, so the views behind the overlay receive none, even when outside
        // taps don't close it.
        return true;
    }
}
