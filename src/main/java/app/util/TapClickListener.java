/*
 * Turns a touch sequence into one tap action guarded by a condition the caller supplies. onTouch
 * records where the finger went down. It drops the tap once the finger moves past the touch slop
 * or the gesture outlasts the jump-tap timeout, and on up it fires only if the condition still
 * holds. The same object also works as a plain click listener, where onClick checks the condition
 * and fires.
 */
package app.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.dazhihui.DzhApplication;

public class TapClickListener implements View.OnTouchListener, View.OnClickListener {
    public final TouchCondition canClick;
    public final ClickAction clickAction;

    public TapClickListener(TouchCondition condition, ClickAction action) {
        this.canClick = condition;
        // The timeout is in milliseconds and is compared with event time minus down time.
        // touchSlop is scaled for screen density and is in pixels, like getX and getY. Building
        // the listener needs the DzhApplication instance.
        this.tapTimeout = ViewConfiguration.getJumpTapTimeout();
        this.touchSlop = ViewConfiguration.get(DzhApplication.getApplicationInstance()).getScaledTouchSlop();
        this.clickAction = action;
    }

    public boolean isPressed;
    public boolean isClickCandidate;
    public final int tapTimeout;
    public final int touchSlop;
    public float downX;
    public float downY;

    // Fires the click action on a quick tap that stays within the touch slop
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // DOWN returns false so the view's own touch handling still receives the gesture.
                // canClick is checked here and again on UP.
                this.isPressed = this.canClick.check();
                this.isClickCandidate = this.isPressed;
                this.downX = curX;
                this.downY = curY;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if ((this.isPressed) && (this.isClickCandidate)) {
                    if ((Math.abs(curX - this.downX) > this.touchSlop) || (Math.abs(curY - this.downY) > this.touchSlop) || (event.getEventTime() - event.getDownTime() > this.tapTimeout)) {
                        this.isClickCandidate = false;
                    }
                }
                // While the gesture is still a tap, MOVE events are consumed. Once the tap is
                // dropped, they return false and go on to the view.
                return (this.isPressed) && (this.isClickCandidate);
            }
            // CANCEL ends the gesture without firing the action.
            case MotionEvent.ACTION_CANCEL: {
                this.isPressed = false;
                this.isClickCandidate = false;
                return false;
            }
            case MotionEvent.ACTION_UP: {
                // Returning true after firing keeps the view's own handling from turning this UP
                // into a click, so onClick does not also fire when this object is the click
                // listener too.
                if ((this.isPressed) && (this.isClickCandidate) && (this.canClick.check())) {
                    this.clickAction.onTriggered();
                    this.isPressed = false;
                    this.isClickCandidate = false;
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (this.canClick.check()) {
            this.clickAction.onTriggered();
        }
    }

    public interface TouchCondition {
        boolean check();
    }

    public interface ClickAction {
        void onTriggered();
    }
}
