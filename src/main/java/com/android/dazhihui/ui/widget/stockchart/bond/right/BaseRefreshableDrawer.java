/*
 * Draws a vertical list of rows under an optional fixed header, with a loading strip above the
 * first row that appears at negative scroll offsets. Each draw reads the row, loading and fixed
 * heights, adjusts the offset to changes in the loaded data window, then draws only the visible
 * rows inside a clip. Pull, release and refresh calls post this object as a Runnable on the view;
 * when it runs, or a refresh completes, the offset is animated back from negative to zero.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;

public abstract class BaseRefreshableDrawer<V extends View & IBondDetailSwitchView.IRefreshable, Source>
		extends BaseScrollDrawer implements IBondDetailSwitchView.IRefreshable, Runnable {
	
	public final V view;
	public final IBondDetailSwitchView.IRefreshData<Source> displayData;
	
	public BaseRefreshableDrawer(V view, IBondDetailSwitchView.IRefreshData<Source> displayData) {
		super(view.getContext());
		this.view = view;
		this.displayData = displayData;
	}
	
	public abstract float getItemHeight();
	public abstract float getLoadingHeight();
	public abstract void drawLoading(Canvas canvas, Paint paint);
	public abstract void drawItem(Canvas canvas, Paint paint, int row, float offsetToScreenTop, float itemHeight);
	
	@Override
	public boolean scrollTo(float position) {
		// Negative offsets down to minus the loading height expose the loading strip; the upper
		// bound is the rows' overflow below the fixed part.
		float minScrollY = -getLoadingHeight();
		float maxScrollY = getScrollRange();
		float newScrollY;
		if (position < minScrollY) {
			newScrollY = minScrollY;
		} else {
			newScrollY = Math.min(position, maxScrollY);
		}
		// the change test uses the clamped position, not the requested one
		if (Math.abs(newScrollY - scrollY) > 0) {
			scrollY = newScrollY;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean scrollBy(float yOffset) {
		// The same clamp as scrollTo, but relative: from -10, with a loading height of 40 and a
		// delta of -50, the result is pinned at -40.
		float minScrollY = -getLoadingHeight();
		float maxScrollY = getScrollRange();
		float scrollY = this.scrollY + yOffset;
		if (scrollY < minScrollY) {
			scrollY = minScrollY;
		} else if (scrollY > maxScrollY) {
			scrollY = maxScrollY;
		}
		if (Math.abs(scrollY - this.scrollY) > 0) {
			this.scrollY = scrollY;
			return true;
		}
		return false;
	}
	
	@Override
	public final float getScrollRange() {
		// Zero when all rows fit, so no positive scrolling is then possible.
		return Math.max(desireHeight - (area.height() - fixedHeight), 0);
	}
	
	@Override
	public void fling(int yDistance) {
		drawLoading = false;
		super.fling(yDistance);
	}
	
	private boolean drawLoading;
	private boolean isLoading;
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (area.isEmpty()) {
			return;
		}
		// Sizes are re-read every frame before updateScrollY, which multiplies row counts by
		// itemHeight.
		itemHeight = getItemHeight();
		loadingHeight = getLoadingHeight();
		fixedHeight = initFixedHeight();
		updateScrollY();
		
		// Example: an offset of 95 with rows 30 high gives first row 3; with 270 pixels under the
		// fixed part the last row is 3 + 9 + 1 = 13, capped at the last item.
		firstVisibleItem = scrollY >= 0 ? (int) (scrollY / itemHeight) : 0;
		lastVisibleItem = Math.min(
				displayData.getItemCount() - 1,
				(int) (firstVisibleItem + (area.height() - fixedHeight) / itemHeight + 1));
		
		if (exitDrawing(canvas, paint)) {
			return;
		}
		
		if (fixedHeight > 0) {
			drawFixedPart(canvas, paint);
		}
		
		canvas.save();
		// Rows and the loading strip are clipped below the fixed part, so partly scrolled rows
		// never paint over it.
		canvas.clipRect(
				area.left, area.top + fixedHeight,
				area.right, area.bottom);
		// The strip is drawn only when earlier data exists before the loaded window.
		if (scrollY < 0 && displayData.getFirstPositionInTotal() > 0) {
			drawLoading(canvas, paint);
		}
		for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
			float offsetToScreenTop = i * itemHeight - scrollY;
			if (offsetToScreenTop + itemHeight < 0) {
				continue;
			} else if (offsetToScreenTop > area.bottom) {
				break;
			}
			drawItem(canvas, paint, i, offsetToScreenTop + area.top + fixedHeight, itemHeight);
		}
		canvas.restore();
	}
	
	/**
	 * Window bounds seen at the previous draw; both zero means no data has been handled yet.
	 */
	private int lastFirstPosition;
	private int lastEndPosition;
	private int currentFirstPosition;
	private int currentEndPosition;
	
	/**
	 * Keeps the same rows on screen when the loaded window grows or moves.
	 */
	private void updateScrollY() {
		currentFirstPosition = displayData.getFirstPositionInTotal();
		currentEndPosition = displayData.getEndPositionInTotal();
		if (lastEndPosition == currentEndPosition && lastFirstPosition == currentFirstPosition) {
			// nothing changed
			return;
		}
		if (lastFirstPosition == 0 && lastEndPosition == 0 || (currentFirstPosition > lastEndPosition + 1) && currentEndPosition > currentFirstPosition) {
			// first data, or a range not joined to the previous one: scroll to the bottom
			desireHeight = calcDesireHeight();
			scrollY = getScrollRange();
		} else {
			// Example: rows 30 high and the first position moving from 20 to 10 add ten rows in
			// front, so the offset grows by (20 - 10) * 30 = 300 and the view stays put.
			boolean maintainTopPosition = currentFirstPosition != lastFirstPosition;
			boolean maintainBottomPosition = false;
			if (currentEndPosition != lastEndPosition) {
				// Rows added at the end shift the view only when it was at the bottom, or, with a
				// non-positive offset, when all rows already fit.
				if (scrollY <= 0 ? desireHeight - (area.height() - fixedHeight) <= 0 : Math.abs(scrollY - getScrollRange()) < 1 ) {
					maintainBottomPosition = true;
				}
			}
			if (maintainTopPosition) {
				scrollY += (lastFirstPosition - currentFirstPosition) * itemHeight;
			}
			if (maintainBottomPosition) {
				scrollY += (currentEndPosition - lastEndPosition) * itemHeight;
			}
			// The height is recomputed after the shift, and the offset is then clamped to the new
			// range.
			desireHeight = calcDesireHeight();
			float maxScrollY = getScrollRange();
			if (scrollY > maxScrollY) {
				scrollY = maxScrollY;
			}
		}
		lastFirstPosition = currentFirstPosition;
		lastEndPosition = currentEndPosition;
	}
	
	public int firstVisibleItem;
	public int lastVisibleItem;
	
	private float itemHeight;
	public float loadingHeight;
	
	@Override
	public float calcDesireHeight() {
		return displayData.getItemCount() * itemHeight;
	}
	
	@Override
	public IBondDetailSwitchView.BondDetailSwitchViewPullDownListener getOnPullDownListener() {
		return view.getOnPullDownListener();
	}
	
	public boolean isEnablePullDown() {
		return displayData.getFirstPositionInTotal() > 0
				|| firstVisibleItem == 0;
	}
	
	@Override
	public void onRefreshComplete() {
		onReset();
	}
	
	/**
	 * Only the first call of a loading cycle notifies the listener; with earlier data the reset
	 * waits 3 seconds for completion, otherwise it runs on the next message.
	 */
	public void onRefreshing() {
		drawLoading = true;
		if (!isLoading) {
			isLoading = true;
			IBondDetailSwitchView.BondDetailSwitchViewPullDownListener pullDownListener = view.getOnPullDownListener();
			if (pullDownListener != null) {
				pullDownListener.onBondDetailSwitchViewPullDown(view);
			}
			postReset(displayData.getFirstPositionInTotal() > 0);
		}
	}
	
	public void onPull() {
		postReset(true);
	}
	
	public void onRelease() {
		postReset(false);
	}
	
	/**
	 * When the strip is showing, resyncs the window and starts a 500 ms scroll from the current
	 * negative offset to zero.
	 */
	public void onReset() {
		isLoading = false;
		if (scrollY < 0) {
			updateScrollY();
			view.removeCallbacks(this);
			int lastScrollY = (int) this.scrollY;
			scroller.forceFinished(true);
			if (lastScrollY < 0) {
				this.lastScrollY = lastScrollY;
				scroller.startScroll(0, lastScrollY, 0, -lastScrollY, 500);
				view.invalidate();
			}
		}
		view.postInvalidate();
	}
	
	@Override
	public void run() {
		// A late post does nothing once loading has ended and the strip is hidden.
		if (isLoading || scrollY < 0) {
			view.removeCallbacks(this);
			onReset();
		}
	}
	
	private void postReset(boolean delay) {
		// Removing pending posts first keeps at most one reset queued.
		view.removeCallbacks(this);
		if (delay) {
			view.postDelayed(this, 3000);
		} else {
			view.post(this);
		}
	}
	
	@Override
	public View.OnTouchListener getOnTouchListener(Context context) {
		if (refreshTouchListener == null) {
			refreshTouchListener = new RefreshTouchListener(this, context);
		}
		return refreshTouchListener;
	}
	
	private RefreshTouchListener refreshTouchListener;
}
