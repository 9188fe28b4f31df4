/*
 * A ViewPager that can have swiping switched off and that dispatches page-change events itself.
 * Construction registers internalPageListener as the superclass's only listener; the overridden
 * setOnPageChangeListener and addOnPageChangeListener keep listeners in this class's fields
 * instead of the superclass. Each event goes first to the single primary listener, then to the
 * added listeners in insertion order. When scrolling is disabled, both touch methods return false,
 * so the pager neither intercepts nor consumes touches.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

// 重写Viewpage,以控制页面间滑动的效果
public class MyViewPager extends ViewPager {
    public OnPageChangeListener pageChangeListener;
    public boolean scrollEnabled = true;;  //是否可左右滑动

    /**
     * Null entries are skipped because addOnPageChangeListener accepts null.
     */
    public OnPageChangeListener internalPageListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int value) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(value);
            }
            if (extraPageListeners != null) {
                int count = extraPageListeners.size();
                for (int i = 0; i < count; i++) {
                    OnPageChangeListener listener = extraPageListeners.get(i);
                    if (listener != null) {
                        listener.onPageSelected(value);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (extraPageListeners != null) {
                int count = extraPageListeners.size();
                for (int i = 0; i < count; i++) {
                    OnPageChangeListener listener = extraPageListeners.get(i);
                    if (listener != null) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int value) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(value);
            }
            if (extraPageListeners != null) {
                int count = extraPageListeners.size();
                for (int i = 0; i < count; i++) {
                    OnPageChangeListener listener = extraPageListeners.get(i);
                    if (listener != null) {
                        listener.onPageScrollStateChanged(value);
                    }
                }
            }
        }
    };

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    /**
     * Created lazily on the first add, so it stays null until then and every reader checks for
     * that.
     */
    public List<OnPageChangeListener> extraPageListeners;

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (extraPageListeners == null) {
            extraPageListeners = new ArrayList<OnPageChangeListener>();
        }
        extraPageListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (extraPageListeners != null) {
            // Removes only the first matching entry and does nothing if nothing was ever added.
            extraPageListeners.remove(listener);
        }
    }

    public float downX;
    public float downY = 0;
    public int touchSlop = 0; // 滑动的距离
    public boolean interceptLocked = false;   //标志属性，同步事件序列之后的onInterceptTouchEvent调用

    /**
     * Must run during construction: without it the superclass has no listener and none of the
     * stored listeners would receive events.
     */
    public final void initTouchSlop() {
        super.setOnPageChangeListener(internalPageListener);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        // Each gesture starts from the down point and with the lock cleared.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            interceptLocked = false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int)Math.abs(downX - x);
            int dy = (int)Math.abs(downY - y);
            // Declines interception for a mainly horizontal move while the lock is set: with slop
            // 16, dx 40 and dy 15 gives 40 > 16 and 20 > 15, so the move goes to the child.
            if (dx > touchSlop && dx * 0.5f > dy && interceptLocked) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setIsCanScroll(boolean scroll) {
        scrollEnabled = scroll;
    }

    /**
     * Only replaces the primary listener; listeners added through addOnPageChangeListener still
     * receive events.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }


}
