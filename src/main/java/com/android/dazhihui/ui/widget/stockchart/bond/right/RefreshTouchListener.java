package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags a refreshable list: a pull above its top shows the loading row, and letting go with that
 * row fully out asks for earlier rows; otherwise the row slides away. A drag inside the list
 * flings it, a tap picks the item under it.
 */
class RefreshTouchListener implements View.OnTouchListener {
    private final BaseRefreshableDrawer<?, ?> drawer;
    private final int touchSlop;
    private VelocityTracker tracker;
    private float downY;
    private float lastY;
    private boolean dragging;

    RefreshTouchListener(BaseRefreshableDrawer<?, ?> drawer, Context context) {
        this.drawer = drawer;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawer.scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                return drawer.contains((int) event.getX(), (int) event.getY());
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                float dy = lastY - event.getY();
                // pulling down past the top only where pull-down is offered
                boolean blocked = dy < 0 && drawer.scrollY + dy < 0 && !drawer.isEnablePullDown();
                if (dragging && !blocked && drawer.scrollBy(dy)) {
                    if (drawer.scrollY < 0) {
                        drawer.onPull();
                    }
                    v.invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    drawer.handleClick(v, (int) event.getX(), (int) event.getY());
                } else if (drawer.scrollY < 0) {
                    if (drawer.scrollY <= -drawer.getLoadingHeight()) {
                        drawer.onRefreshing();
                    } else {
                        drawer.onRelease();
                    }
                } else {
                    tracker.computeCurrentVelocity(1000);
                    drawer.fling((int) -tracker.getYVelocity());
                }
                v.invalidate();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                tracker.recycle();
                tracker = null;
                return true;
            default:
                return true;
        }
    }
}
