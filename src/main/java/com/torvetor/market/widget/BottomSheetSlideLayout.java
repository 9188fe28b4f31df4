/*
 * Implements a bottom sheet: its single child is laid out so only its top handleHeight pixels show
 * above this view's bottom edge, and the view scrolls its own content upward to reveal the rest. A
 * touch goes through canStartDrag on DOWN, then onDragMove on MOVE, which calls scrollBy while
 * keeping scrollOffset in 0..maxScroll, then onDragRelease on UP, which snaps to a neighbouring
 * Status or back to the current one. Each snap method starts the shared Scroller from the current
 * scrollY and sets status, scrollOffset and dragDistance together, and computeScroll then plays
 * the animation frame by frame. onMeasure must run before any touch or snap, since it sets
 * contentHeight, handleHeight and maxScroll.
 */
package com.torvetor.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.android.dazhihui.R;

/**
 * 自定义飘窗，上下自由滑动
 */
@SuppressLint("LongLogTag")
public class BottomSheetSlideLayout extends LinearLayout {
    /**
     * The share of maxScroll that a release must have been dragged, net, to move to another state;
     * with maxScroll 400 that is 40 px.
     */
    public float snapThreshold = 0.1f; // 惯性阈值
    /**
     * Visible height of the child in DEF; a value of 0 from the attributes makes onMeasure replace
     * it with the full child height.
     */
    public float handleHeight; // 初始高度
    public float contentHeight; // 内容高度

    public boolean draggingUp; // 是否向上滑动
    public boolean fixEnabled; // 是否开启中间锚点

    /**
     * contentHeight minus handleHeight, the largest scrollY a drag may reach; onMeasure sets it.
     */
    public int maxScroll; // 最大滑动
    public int lastTouchY; // 最后按下手指的Y坐标
    public int currentTouchY;
    /**
     * Tracks the intended scrollY during drags and stays in 0..maxScroll; each snap method resets
     * it to its own target.
     */
    public float scrollOffset;
    public Status status = Status.CLOSE;

    // 默认是0.5
    public float fixRatio = 0.5f;

    public View contentView;
    public Scroller scroller;

    /**
     * Signed sum of every dy in the current gesture, positive upward; each snap resets it, and
     * onDragRelease compares its size to the threshold.
     */
    public float dragDistance;

    /**
     * DEF rests at scrollY 0 with only the handle showing, FIX at fixRatio of maxScroll, MAX at
     * maxScroll, and CLOSE scrolls the child out of view.
     */
    public enum Status {
        CLOSE,

        DEF,

        FIX,

        MAX
    }

    public void close() {
        if (scroller != null && status != Status.CLOSE) {
            // Scrolling by -contentHeight ends at or below scrollY -handleHeight from any rest
            // position while fixRatio is at most 1 (from MAX, 400 - 600 = -200 with a 200 handle),
            // so the child leaves the view. The null check covers the one-argument constructor,
            // which never creates the scroller.
            scroller.startScroll(0, getScrollY(), 0, (int) -contentHeight);
            postInvalidate();
            scrollOffset = 0;
            status = Status.CLOSE;
            dragDistance = 0;

            // Hiding waits so the closing scroll has time to play; hiding at once would cut the
            // animation off.
            postDelayed(() -> {
                hide();
            }, 300);
        }
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // After close scrollY is negative, so showDefault slides the sheet back up to scrollY 0.
        showDefault();
    }

    public BottomSheetSlideLayout(Context context) {
        // Attributes are not read here, so handleHeight starts at 0 and the scroller is only
        // created later by computeScroll.
        super(context);
    }

    public BottomSheetSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BottomSheetSlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);

    }

    public void setDefHandleHeight(float handleHeight) {
        this.handleHeight = handleHeight;
    }

    public void setMaxScrollHeight(float handleHeight) {
        // onMeasure overwrites contentHeight from the child's measured height on the next pass, so
        // the new layout height is what lasts.
        this.contentHeight = handleHeight;
        if (contentView != null) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) handleHeight;
                contentView.setLayoutParams(layoutParams);
            }
            postInvalidate();
        }
    }

    public void setEnableFix(boolean enableFix) {
        this.fixEnabled = enableFix;
    }

    public void setFixRatio(float fixRatio) {
        this.fixRatio = fixRatio;
    }


    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideBottomLayout);
        handleHeight = a.getDimension(R.styleable.SlideBottomLayout_sl_def_handle_height, 0f);
        fixEnabled = a.getBoolean(R.styleable.SlideBottomLayout_sl_enable_fix, false);
        a.recycle();

        initScroller(context);
    }

    public final void initScroller(Context context) {
        if (scroller == null) {
            scroller = new Scroller(context);
        }
        setBackgroundColor(Color.TRANSPARENT);
    }


    public void showFixed() {
        float v = contentHeight - handleHeight;
        // For example contentHeight 600, handleHeight 200 and fixRatio 0.5 give endScroll 200; the
        // delta is taken from the current scrollY so the animation starts where the finger left
        // the sheet.
        int endScroll = (int) (v * fixRatio);
        if (scroller != null) {
            scroller.startScroll(0, getScrollY(), 0, endScroll - getScrollY());
        }
        invalidate();
        scrollOffset = endScroll;
        status = Status.FIX;
        dragDistance = 0;
    }

    public void showDefault() {
        if (scroller != null) {
            scroller.startScroll(0, getScrollY(), 0, 0 - getScrollY());
        }
        postInvalidate();
        scrollOffset = 0;
        status = Status.DEF;
        dragDistance = 0;
    }

    public void showMax() {
        if (scroller != null) {
            int distance = (int) (contentHeight - handleHeight - getScrollY());
            scroller.startScroll(0, getScrollY(), 0, distance);
        }
        invalidate();
        scrollOffset = contentHeight - handleHeight;
        status = Status.MAX;
        dragDistance = 0;
    }

    /**
     * Returns to the rest position of the current status, undoing a short drag; CLOSE falls
     * through to showDefault.
     */
    public final void settle() {
        if (status == Status.MAX) {
            showMax();
        } else if (status == Status.FIX) {
            showFixed();
        } else {
            showDefault();
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child is required, because onMeasure and onLayout treat child 0 as the
        // sheet.
        if (getChildCount() == 0 || getChildAt(0) == null || getChildCount() > 1) {
            throw new RuntimeException("有且只能有一个子view!");
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            // The child's top sits handleHeight above this view's bottom, so at scrollY 0 only the
            // handle shows; with height 1000 and handle 200 the child starts at 800 and a positive
            // scrollY reveals the rest.
            int top = (int) (getMeasuredHeight() - handleHeight);
            int bottom = top + contentView.getMeasuredHeight();
            contentView.layout(0, top, contentView.getMeasuredWidth(), bottom);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentView = getChildAt(0);
        if (contentView != null) {
            contentHeight = contentView.getMeasuredHeight();
            // With no handle height set the whole child shows in DEF and maxScroll becomes 0,
            // which makes onDragMove return at once.
            if (handleHeight == 0) {
                handleHeight = contentHeight;
            }
            maxScroll = (int) (contentHeight - handleHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN claims the gesture so its MOVE and UP reach this
                // view; a touch outside the visible sheet goes to the superclass instead.
                if (canStartDrag(rawY)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (onDragMove(rawY)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onDragRelease()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public boolean canStartDrag(float rawY) {
        lastTouchY = (int) rawY;
        // Each check rejects touches above the part of the sheet shown in that state: with height
        // 1000, handle 200 and content 600, DEF and CLOSE need y of at least 800, FIX at least
        // 600, and every state at least 400.
        if ((status == Status.DEF || status == Status.CLOSE)
                && lastTouchY < getMeasuredHeight() - handleHeight) {
            return false;
        }

        // 已经锚点
        if (status == Status.FIX
                && lastTouchY < getMeasuredHeight() - (handleHeight + (contentHeight - handleHeight) / 2)) {
            return false;
        }
        if (lastTouchY < getMeasuredHeight() - contentHeight) {
            return false;
        }
        return true;
    }

    public boolean onDragMove(float rawY) {
        if (handleHeight == contentHeight) {
            return true;
        }
        currentTouchY = (int) rawY;
        // Positive dy means the finger moved up; lastTouchY holds the previous sample, so each
        // move applies only the change since then.
        int dy = lastTouchY - currentTouchY;
        dragDistance += dy;
        String message = "dy 移动距离:" + dragDistance;
        if (dy > 0) {//向上滑动
            draggingUp = true;
            scrollOffset += dy;
            // A step that would reach or pass the limit is clamped and not scrolled: offset 390,
            // maxScroll 400 and dy 20 give 400 and no scrollBy.
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < maxScroll) {
                scrollBy(0, dy);
                lastTouchY = currentTouchY;
            }
            return true;
        } else {//向下滑动
            draggingUp = false;
            scrollOffset += dy;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            if (scrollOffset > 0) {
                scrollBy(0, dy);
            }

            lastTouchY = currentTouchY;
            return true;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Created here when missing because the one-argument constructor skips readAttributes.
        if (scroller == null) {
            scroller = new Scroller(getContext());
        }
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the scroller's next position and asks for another frame until
            // the animation ends.
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }


    public boolean onDragRelease() {
        // A net drag at or above the threshold moves to a neighbouring state; anything less snaps
        // back, so 30 px against a 40 px threshold restores the current state.
        if (Math.abs(dragDistance) >= (maxScroll * snapThreshold)) {
            settleAfterDrag();
        } else {
            settle();
        }
        return true;
    }


    public final void settleAfterDrag() {
        // Upward drags step DEF to FIX, or to MAX when the anchor is off, and FIX to MAX, while
        // MAX stays; CLOSE matches no branch, so no snap starts and status is unchanged. Downward
        // drags step MAX to FIX or DEF and every other state to DEF.
        if (draggingUp) {
            if (status == Status.DEF) {
                if (fixEnabled) {
                    showFixed();
                } else {
                    showMax();
                }
            } else if (status == Status.FIX) {
                showMax();
            } else if (status == Status.MAX) {
                showMax();
            }
        } else {
            if (status == Status.MAX) {
                if (fixEnabled) {
                    showFixed();
                } else {
                    showDefault();
                }
            } else if (status == Status.FIX) {
                showDefault();
            } else {
                showDefault();
            }
        }
    }

}
