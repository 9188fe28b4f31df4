/*
 * Tracks vertical scrolling, fling and pull-to-refresh for a MinChartDetailSwitchView, acting as
 * its touch listener. scrollY is 0 at the top, goes negative as content scrolls up to maxScrollY,
 * and goes positive in the pull-down region up to refreshMaxHeight. onTouch decides on each move
 * whether the gesture is a vertical drag, which it claims, or horizontal, which it hands back to
 * the parent. On release it calls onRefresh or starts a fling. computeScroll then advances the
 * fling with constant deceleration and clamps by refreshState; it does work only while finished is
 * false, and startFling just invalidates the view. Each change of scrollY goes through
 * resetPosition, which turns it into the first and last visible row indices.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.android.dazhihui.R;

/**
 * 表格触摸处理类
 */
public class TouchUtil implements View.OnTouchListener {
	
	/**
	 * Deceleration in pixels per second squared, used for both fling duration and distance.
	 */
	public final float scrollDeceleration;
	// 触发滑动的最小速度
	public final int minFlingVelocity;
	// 惯性滑动的最大速度
	public int maxFlingVelocity;
	public final int touchSlop;

	/**
	 * currY is the position a running fling has reached, and scrollY is the offset actually
	 * applied. maxScrollY is the lowest allowed offset, since flings are clamped to the range
	 * maxScrollY to 0.
	 */
	public float currY;
	public float scrollY;
	public float maxScrollY;
	/** 第一个可见的下标 */
	public int firstPosition;
	/** 最后一个可见的下标 */
	public int lastPosition;
	/** 获取速度变量 */
	public VelocityTracker velocityTracker;
	/** 刷新状态 */
	public RefreshState refreshState;
	/** 滑动方向 */
	public Direction direction = Direction.DIR_NONE;

	public int downX;
	public int downY;

	/**
	 * finished is false only while a fling is running. dragging becomes true once a move is
	 * accepted as a vertical drag.
	 */
	public boolean finished = true;
	public boolean dragging = false;
	
	/**
	 * Row height in pixels; resetPosition does nothing while this is 0 or less.
	 */
	public float rowHeight;
	/** 拖动阀值 */
	public float dragThreshold = 30;
	
	public float flingVelocity;
	public long startTime;
	public int startY;
	/** 惯性滑动结束时最终的偏移量 */
	public int finalY;
	/** 惯性滑动持续时长 */
	public long duration;
	
	/**个股详情界面View*/
	public MinChartDetailSwitchView view;
	public int dip1Px;
	
	public  int textSize13;
	public int textSize14;

	/** 符号控制变量，控制上滑或下滑 */
	public float coeffY = 1;

	public enum RefreshState {
		/** 起始位置 */
		RESET,
		/** 继续下拉 */
		PULL,
		/** 松开刷新 */
		RELEASE,
		/** 加载中 */
		REFRESHING
	}

	public TouchUtil(MinChartDetailSwitchView view) {
		this.view = view;
		Resources r = view.getResources();
		final float density = r.getDisplayMetrics().density;
		// 基准值
		final float refFlingPPI = 160.0f;
		final float refFlingGravity = 386.0878f;
		final float fGravity = ViewConfiguration.getScrollFriction();
		// For example, density 2 and a friction of 0.015 give 2 * 160 * 386.0878 * 0.015 ≈ 1853
		// px/s².
		this.scrollDeceleration = density * refFlingPPI * refFlingGravity * fGravity;

		// 50 dp/s and 4000 dp/s converted to pixels and rounded; at density 2 they are 100 and
		// 8000 px/s.
		this.minFlingVelocity = (int) (50.0f * r.getDisplayMetrics().density + 0.5f);
		this.maxFlingVelocity = (int) (4000.0f * r.getDisplayMetrics().density + 0.5f);
		
		this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		
		textSize14 = r.getDimensionPixelSize(R.dimen.font14);
		textSize13 = r.getDimensionPixelSize(R.dimen.font13);
		dip1Px = r.getDimensionPixelOffset(R.dimen.dip1);

	}

	/**
	 * Ends the fling. With no refresh state it also snaps currY to the fling's finalY; scrollY
	 * itself is not touched here.
	 */
	public void reset() {
		String debugInfo = "refreshState="+refreshState+",mCurrY="+currY+",mDirection="+direction;
		finished = true;
		if(refreshState == null){
			currY = finalY;
			direction = Direction.DIR_NONE;
		}
	}

	public void computeScroll() {
		if (finished) {
			return;
		}
		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
		
		String debugInfo = "timePassed="+timePassed+",mDuration="+duration+",mDirection="+direction+",mCurrY="+currY+",mScrollY="+scrollY+",mMaxOffsetY:"+maxScrollY;
		// A fling moving up at or past the bottom limit stops at maxScrollY, and one moving down
		// at or above 0 stops at 0, before any time-based step.
		if (scrollY <= maxScrollY && direction == Direction.DIR_UP) { // 上滑
			scrollY = maxScrollY;
			resetPosition();
			reset();
			return;
		}else if(scrollY >= 0 && direction == Direction.DIR_DOWN){//下拉
			scrollY = 0;
			resetPosition();
			reset();
			return;
		}
		if (timePassed < duration) {
			float sc = timePassed / 1000.0f;
			// Distance under constant deceleration, v·t − a·t²/2. With v = a = 1853, duration is
			// 1000 ms, and at t = 0.5 s the distance is 926.5 − 231.6 ≈ 695 px; coeffY supplies
			// the sign.
			float distance = (flingVelocity * sc) - (scrollDeceleration * sc * sc / 2.0f);
			currY = startY + Math.round(distance * coeffY);
			String distanceInfo = "distance="+distance+",mCoeffY="+coeffY+",mCurrY="+currY+",state="+refreshState;
			// The clamp depends on state: RESET stays at 0 or above; RELEASE stays between
			// refreshOffsetY and refreshMaxHeight; REFRESHING is pinned to refreshOffsetY;
			// anything else stays between maxScrollY and 0.
			if(refreshState == RefreshState.RESET){
				currY = Math.max(currY, 0.0f);
			}else if(refreshState == RefreshState.RELEASE){
				currY = Math.min(currY, refreshMaxHeight);
				currY = Math.max(currY, refreshOffsetY);
			}else if(refreshState == RefreshState.REFRESHING){
				currY = refreshOffsetY;
			}else{
				currY = Math.min(currY, 0.0f);
				currY = Math.max(currY, maxScrollY);
			}
			String currYInfo = "mCurrY="+currY;
		} else {
			// Once the duration has passed, the refresh states snap to their resting offset. With
			// no state, currY keeps its last computed value.
			if(refreshState == RefreshState.RESET){
				currY = 0.0f;
			}else if(refreshState == RefreshState.RELEASE){
				currY = refreshOffsetY;
			}else if(refreshState == RefreshState.REFRESHING){
				currY = refreshOffsetY;
			}
		}
		
		if(currY != scrollY) {
			scrollY = currY;
			resetPosition();
		} else if(refreshState != null && refreshState != RefreshState.REFRESHING){
			resetPosition();
		}
		
		// RESET reaching 0 clears the state and ends the fling. RELEASE reaching refreshOffsetY
		// becomes REFRESHING, which keeps the offset pinned there while finished stays false.
		if(refreshState == RefreshState.RESET && scrollY == 0){
			refreshState = null;
			reset();
		}else if(refreshState == RefreshState.RELEASE && scrollY == refreshOffsetY){
			refreshState = RefreshState.REFRESHING;
		}
	}

	public void flingFromScroll(int velocityY) {
		startFling((int) scrollY, velocityY);
	}

	public void startFling(int startY, int velocityY) {
		finished = false;

		// hypot(0, v) is |v|, so the duration 1000·|v|/a ms is the time to slow to zero. For v =
		// −3706 and a = 1853: 2000 ms, distance 3706, coeffY −1, finalY = startY − 3706. A
		// velocity of 0 gives direction DOWN and zero duration.
		flingVelocity = (float) Math.hypot(0, velocityY);
		duration = (int) (1000.0f * flingVelocity / scrollDeceleration);
		if (velocityY < 0) {
			direction = Direction.DIR_UP;
		} else {
			direction = Direction.DIR_DOWN;
		}

		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startY = startY;
		coeffY = flingVelocity == 0 ? 1.0f : velocityY / flingVelocity;

		int totalDistance = (int) (flingVelocity * flingVelocity / (2 * scrollDeceleration));
		finalY = startY + Math.round(totalDistance * coeffY);
		view.invalidate();
		String flingInfo = "fling:startY="+startY+",velocityY="+velocityY+",mCoeffY:"+coeffY+",mFinalY:"+finalY;
	}

	/**
	 * 获取运动轨迹，不再使用时需调用recycle()释放。
	 */
	public final VelocityTracker obtainVelocityTracker() {
		// Created lazily and reused across gestures until recycleVelocityTracker releases it.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isPulling() {
		return refreshState == RefreshState.PULL && scrollY > 0;
	}
	/**
	 * 释放运动轨迹,清理和回收内存
	 */
	public final void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public final void requestParentDisallowIntercept(boolean disallowIntercept) {
		view.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	public void resetPosition() {
		String debugInfo = "resetPosition mRowHeight="+rowHeight+",mScrollY:"+scrollY;
		if(rowHeight <= 0){
			return;
		}
		if(scrollY > 0){
			firstPosition = 0;
		}else{
			// For example, height 1000, rowHeight 100 and scrollY −250 give first 2 and
			// visibleHeight 1250, so last is 12. With scrollY −200, 1200 divides exactly, so last
			// is 11, not 12.
			firstPosition = (int) (Math.abs(scrollY) / rowHeight);
		}
		float visibleHeight = (int) (view.getHeight() - scrollY);
		float nextPosition = visibleHeight / rowHeight;
		lastPosition = (int) (visibleHeight % rowHeight == 0 ? nextPosition - 1 : nextPosition);
		view.postInvalidate();
		
		String positionInfo = "resetPosition after: mFirstPosition="+firstPosition+",mLastPosition:"+lastPosition;
	}
	
	public enum Direction {
		DIR_UP,
		DIR_DOWN,
		DIR_NONE;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		String touchInfo = "x:"+x+",y:"+y;
		velocityTracker = obtainVelocityTracker();
		velocityTracker.addMovement(event);
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			view.lastTouchX = x;
			downX = (int) x;
			downY = (int) y;
			view.lastTouchY = y;
			// A touch during a running fling counts as an ongoing drag: it stops the fling via
			// reset and reports PULL through onStateChanged.
			dragging = !finished;
			requestParentDisallowIntercept(true);
			if (!finished) {
				reset();
				onStateChanged(RefreshState.PULL);
			}
			// MOVE scrolls only while view.touchMode is −1; any other value clears dragging.
			view.touchMode = -1;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (view.touchMode == -1) {
				// lastTouch is updated only while dragging. Before a drag starts, the delta is
				// therefore the total movement from the down point, which is what the slop tests
				// need.
				int deltaX = (int) (-view.lastTouchX+ x);
				int deltaY = (int) (-view.lastTouchY + y);
				String deltaInfo = "deltaX:"+deltaX+",deltaY:"+deltaY;
				if (!dragging) {
					// At the top and moving down, a vertical move beyond slop starts a pull only
					// if canPull allows it, and a horizontal one goes to the parent. At the bottom
					// and moving up, the parent gets the gesture unless canChildScrollUp is true.
					// Elsewhere, the dominant axis beyond slop decides.
					if (Math.abs(scrollY) < 1 && deltaY > 0) {
						if (Math.abs(deltaY) > touchSlop && Math.abs(deltaY) > Math.abs(deltaX) && canPull()) {
							refreshState = RefreshState.PULL;
							dragging = true;
						}else if(Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY)){
							requestParentDisallowIntercept(false);
						}
					} else if(scrollY <= maxScrollY && deltaY < 0){
						if(!canChildScrollUp()){
							requestParentDisallowIntercept(false);
						}else{
							dragging = true;
						}
					}else{
						if(Math.abs(deltaX) > touchSlop && Math.abs(deltaX) >= Math.abs(deltaY)){
							requestParentDisallowIntercept(false);
						}else if(Math.abs(deltaY) > touchSlop && Math.abs(deltaY) > Math.abs(deltaX)){
							dragging = true;
						}
					}
				}
				
				if (dragging) {
					view.cancelLongPress();
					view.setPressed(false);
					
					view.lastTouchX = x;
					view.lastTouchY = y;

					// A downward move that would end at 0 or above enters the pull region only
					// when a refresh state is set, capped at refreshMaxHeight. With no state it
					// pins to 0; for example, scrollY −20 and deltaY 30 give 0.
					if (scrollY + deltaY >= 0 && deltaY >= 0) { // 表格向下滑动时
						if (refreshState != null) {
							scrollY = scrollY + deltaY;
							if(scrollY > 0){
								onScrollStart();
							}
							direction = Direction.DIR_DOWN;
							if(scrollY >= refreshMaxHeight){
								scrollY = refreshMaxHeight;
								direction = Direction.DIR_NONE;
							}
						} else {
							scrollY = 0;
							direction = Direction.DIR_NONE;
						}
					} else if (scrollY + deltaY <= maxScrollY && deltaY < 0 && !canChildScrollUp()) {
						scrollY = maxScrollY;
						direction = Direction.DIR_NONE;
					} else {
						if (deltaY > 0) {
							direction = Direction.DIR_DOWN;
						} else if (deltaY < 0) {
							direction = Direction.DIR_UP;
						}
						scrollY = scrollY + deltaY;
					}
					resetPosition();
				}
				String scrollInfo = "mDirection:"+direction+",scrollY:"+scrollY+",refreshMaxHeight:"+refreshMaxHeight;
			} else {
				dragging = false;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			requestParentDisallowIntercept(false);
			if (dragging) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is measured in pixels per second, capped at maxFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityY = (int) velocityTracker.getYVelocity();
				
				if (isPulling()) {
					onRefresh();
				} else if (Math.abs(velocityY) > minFlingVelocity) {
					flingFromScroll(velocityY);
					refreshState = null;
				} else if (scrollY < maxScrollY) {
					flingFromScroll(maxFlingVelocity / 10);
					refreshState = null;
				}
				dragging = false;
				recycleVelocityTracker();
			}
			dragging = false;
			break;
		}
		}
		// Returns false for every event, so the view's own handling still runs.
		return false;
	}

	/**
	 * Set by the owner: a pull is capped at refreshMaxHeight, and RELEASE and REFRESHING come to
	 * rest at refreshOffsetY.
	 */
	public float refreshMaxHeight;
	public float refreshOffsetY;
	
	public void onStateChanged(RefreshState state){
		
	}
	/**
	 * Returning false here means the PULL branch in onTouch is never taken unless this is
	 * overridden.
	 */
	public boolean canPull(){
		return false;
	}
	
	public void onRefresh(){
		
	}
	
	public void onScrollStart(){
		
	}
	
	public boolean canChildScrollUp(){
		throw null;
	}

}
