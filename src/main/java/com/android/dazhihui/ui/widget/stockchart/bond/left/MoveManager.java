/*
 * Keeps the horizontal scroll and zoom state of a chart that shows a sliding window of items: item
 * spacing, content width, scroll offset, first visible index and how many items fit. Zoom is a
 * progress value from 0 to 100, mapped linearly between a spacing that fits every item in the
 * width and a spacing of a quarter of the width. Callers report the width with onSizeChange and
 * the data with onDataChange, then pass gestures through onScroll, onScaleBegin, onScale and
 * setProgress. Data, scroll and zoom changes end in onScrollChange, which clamps the scroll and
 * tells the data when the visible range changes.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

public class MoveManager {
	/**
	 * 最小显示的数据个数
	 */
	public static final int MIN_POINT_SIZE = 5;

	public static final int MIN_PROGRESS = 0;
	public static final int MAX_PROGRESS = 100;

	private static final String TAG = "MoveManager";

	private final ProgressListener listener;

	/**
	 * 当前滚动x值。
	 */
	private float mScrollX;
	/**
	 * 当前一次显示的个数
	 */
	private int displayPoint;
	/**
	 * 缩放进度，取值 MIN_PROGRESS 到 MAX_PROGRESS
	 */
	private float progress = 0;
	private float maxScrollX;
	/**
	 * 开始点index
	 */
	private int start;

	/**
	 * 显示区域的宽度
	 */
	private float width;
	/**
	 * 对象的item之间的距离 (绘制时使用这个距离)
	 */
	private float itemDistance;
	/**
	 * 按压状态
	 */
	private boolean pressed;
	/**
	 * 所需的宽度
	 */
	private float desireWidth;
	/**
	 * 移动的数据对象
	 */
	private IMovableData moveData;

	/**
	 * Spacing at full zoom: a quarter of the width, so five items span the view.
	 */
	private float maxItemDistance;

	/**
	 * Spacing at zoom 0, which fits all items, at least five, from edge to edge.
	 */
	private float minItemDistance;
	/**
	 * 数据个数
	 */
	private int dataSize;

	/**
	 * Spacing captured by onScaleBegin; onScale multiplies it by the scale passed in.
	 */
	private float startScaleItemDistance;

	private float maxDesireWidth;

	/**
	 * Added to start by getStart; it is set to the data's left offset when the scroll would place
	 * the first visible index before that offset.
	 */
	private int offset;

	public MoveManager(ProgressListener listener) {
		this.listener = listener;
		init();
	}

	private void init() {
		progress = 0;
		start = 0;
		mScrollX = 0;
		itemDistance = 0;
		desireWidth = 0;
		displayPoint = 0;
		pressed = false;
		offset = 0;
	}

	/**
	 * Clamps x into the range 0 to desireWidth minus width, then finds the first visible index by
	 * rounding scroll divided by spacing up. For example, spacing 60 and scroll 130 give start 3.
	 * The data is notified only when start or end moved, so callers must compute oldEnd before
	 * changing the layout.
	 */
	private void onScrollChange(float x, int oldEnd) {
		int oldStart = start;
		if (x <= 0) {
			mScrollX = 0;
		} else if (x + width > desireWidth) {
			mScrollX = desireWidth - width;
		} else {
			mScrollX = x;
		}
		if (itemDistance > 0) {
			start = (int) Math.ceil(mScrollX / itemDistance);
		}

		int leftOffset = moveData.getLeftOffset();
		if (start + offset < leftOffset) {
			start = 0;
			offset = leftOffset;
		}
		int end = Math.min(start + displayPoint, dataSize);
		if (start != oldStart || oldEnd != end) {
			if (itemDistance == 0) {
				start = 0;
			}
			// The count passed is the display count cut down to the items left after start, and it
			// is never negative.
			moveData.onDisplayRangeChange(start, Math.min(displayPoint, Math.max(dataSize - start, 0)));
		}
	}

	public float getDesireWidth() {
		return desireWidth;
	}

	public int getDisplayPoint() {
		return displayPoint;
	}

	public float getItemDistance() {
		return itemDistance;
	}

	public int getProgress() {
		return (int) progress;
	}

	public float getScrollX() {
		return mScrollX;
	}

	public int getStart() {
		return start + offset;
	}

	/**
	 * Must follow onSizeChange, because all spacings derive from the width. With width 400 and 21
	 * items, max spacing is 100, min spacing is 20 and maxDesireWidth is 2000. The old end is
	 * taken before the layout changes, so onScrollChange can detect a change.
	 */
	public void onDataChange(IMovableData moveData) {
		this.moveData = moveData;
		String msg = getClass().getSimpleName()
				+ " onDataChange: previous dataSize=" + dataSize + ",start="
				+ start + ",displayPoint=" + displayPoint;
		this.dataSize = moveData.getItemCount();
		maxItemDistance = width / 4;
		int pointCount = Math.max(dataSize, MIN_POINT_SIZE);
		maxDesireWidth = maxItemDistance * (pointCount - 1);
		minItemDistance = width / (pointCount - 1);
		int end = Math.min(start + displayPoint, dataSize);
		boolean isMin = progress == MIN_PROGRESS;
		// At zoom 0 and not pressed, or before any spacing exists, all items are fitted. Otherwise
		// the current spacing is kept and only the visible count and content width are recomputed.
		if ((isMin && !pressed) || itemDistance == 0) {
			displayPoint = Math.max(MIN_POINT_SIZE, dataSize);
			itemDistance = width / (Math.max(MIN_POINT_SIZE, dataSize) - 1);
			desireWidth = width;
			mScrollX = 0;
		} else {
			displayPoint = (int) (width / itemDistance) + 1;
			desireWidth = itemDistance * (pointCount - 1);
		}

		onScrollChange(mScrollX, end);
		msg = getClass().getSimpleName() + " onDataChange: after dataSize=" + dataSize + ",start="
				+ start + ",displayPoint=" + displayPoint;
	}

	/**
	 * Inverts the mapping in setProgress. With min 20 and max 100, a starting spacing of 60 scaled
	 * by 1.5 gives spacing 90 and progress 87.5. Spacings outside the bounds pin progress to 0 or
	 * 100, and an unchanged progress does nothing. onScaleBegin must run first.
	 */
	public void onScale(float scale) {
		String msg = "onScale: scale=" + scale;

		float temp = startScaleItemDistance * scale;
		float progress = 0;
		if (temp > maxItemDistance) {
			progress = MAX_PROGRESS;
		} else if (temp < minItemDistance) {
			progress = MIN_PROGRESS;
		} else {
			progress = MIN_PROGRESS + ((temp - minItemDistance) * MAX_PROGRESS)
					/ (maxItemDistance - minItemDistance);
		}

		float flag = Math.abs(progress - this.progress);
		if (flag > 0) {
			setProgress(progress);
		}
	}

	public void onScaleBegin() {
		startScaleItemDistance = this.itemDistance;
	}

	/**
	 * Subtracts the gesture distance from the scroll and clamps the result to the content. It
	 * returns false when the clamped target equals the current scroll, telling the caller that
	 * nothing moved.
	 */
	public boolean onScroll(float distanceX) {
		float destScrollX = mScrollX - distanceX;
		if (destScrollX < 0) {
			destScrollX = 0;
		} else if (destScrollX + width > desireWidth) {
			destScrollX = desireWidth - width;
		}

		if (destScrollX - mScrollX == 0)
			return false;

		String msg = "onScroll: destScrollX=" + destScrollX;

		if (mScrollX != destScrollX) {
			onScrollChange(destScrollX, Math.min(start + displayPoint, dataSize));
		}

		return true;
	}

	/**
	 * Resets the scroll. Once a spacing and an earlier width exist, the spacing is scaled by the
	 * width ratio so the same number of items stays visible; for example, spacing 20 at width 400
	 * becomes 30 at width 600. Otherwise only the width is stored, and onDataChange sets the
	 * layout.
	 */
	public void onSizeChange(float width) {
		float oldWidth = this.width;
		this.width = width;
		this.mScrollX = 0;
		this.start = 0;

		if (itemDistance > 0 && oldWidth > 0) {
			this.itemDistance = (itemDistance * width) / oldWidth;

			int pointCount = Math.max(dataSize, MIN_POINT_SIZE);
			desireWidth = itemDistance * (pointCount - 1);
			displayPoint = (int) (width / itemDistance) + 1;
			maxScrollX = Math.max(0, ((Math.max(dataSize, MIN_POINT_SIZE) - MIN_POINT_SIZE) * width)
					/ MIN_POINT_SIZE);
		}
	}

	/**
	 * init clears the spacing, so onSizeChange here only stores the width again, and the next
	 * onDataChange fits all items.
	 */
	public void reset() {
		init();
		onSizeChange(this.width);
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setProgress(float progress) {
		int oldEnd = Math.min(start + displayPoint, dataSize);

		// Entering or leaving zoom 0 uses the fit-all layout, which also keeps the division by the
		// old progress below from dividing by zero.
		if (progress == 0 || this.progress == 0) {
			itemDistance = width / (Math.max(dataSize, MIN_POINT_SIZE) - 1);
			mScrollX = 0;
			desireWidth = width;
			displayPoint = Math.max(MIN_POINT_SIZE, dataSize);
		} else {
			float oldDesireWidth = desireWidth;

			// With min 20, max 100 and progress 50, the spacing is 60, 7 items fit in a width of
			// 400, and the content is 1200 wide for 21 items. With five or fewer items both bounds
			// equal a quarter of the width, so the spacing cannot change.
			itemDistance = minItemDistance
					+ ((maxItemDistance - minItemDistance) * (progress - MIN_PROGRESS)) / MAX_PROGRESS;
			displayPoint = (int) (width / itemDistance + 1);
			desireWidth = itemDistance * (Math.max(MIN_POINT_SIZE, dataSize) - 1);

			// keep the right edge position proportional to the zoom change
			mScrollX = desireWidth - width - (progress - MIN_PROGRESS) * (oldDesireWidth - mScrollX - width)
					/ (this.progress - MIN_PROGRESS);
		}

		int oldProgress = (int) this.progress;
		this.progress = progress;
		// The listener is told only when the whole-number progress changes.
		if (oldProgress != (int) this.progress) {
			this.listener.onProgressChange((int) this.progress);
		}

		// Clamps the scroll computed above and reports any change in the visible range.
		onScrollChange(mScrollX, oldEnd);
	}

	public interface ProgressListener {
		public void onProgressChange(int progress);
	}

	public interface IMovableData {

		public void onDisplayRangeChange(int start, int displayPoint);

		public int getItemCount();

		public int getTotalCount();

		public int getLeftOffset();

	}

}
