/*
 * Draws one or more price lines for the scrolled, zoomable window of a bond's left-side data, and
 * turns touch x positions into snapped chart coordinates and detail text. A MoveManager supplies
 * the scroll offset, item spacing, first visible index and visible count. The data object supplies
 * prices and the max and min range, which calc recomputes for the visible window whenever the data
 * or the manager is set. onDraw builds the lines and then pushes the first and last visible times
 * to the time view, so the time labels follow each redraw.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView.BondPriceViewSize;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView.DisplayItem;
import com.android.dazhihui.ui.widget.stockchart.bond.PriceColor;
import com.android.dazhihui.util.BondConst.BondDeal;
import com.android.dazhihui.util.BondConst.BondMode;

import app.util.CanvasUtils;

/**
 * 可移动的价格图
 */
public class MovablePriceDrawer extends BasePriceDrawer {
	/**
	 * Scratch buffer holding one y coordinate per price layer for the current item; it is
	 * reallocated only when the layer count changes.
	 */
	private float[] y;
	/**
	 * One reusable path per price layer; the paths are reset rather than reallocated between draws
	 * while the layer count stays the same.
	 */
	private Path[] paths;
	public MoveManager moveManager;

	/**
	 * Two label slots, left and right, handed to the time view; they are created on the first
	 * update and reused afterwards.
	 */
	private DisplayItem[] timeDisplayItems;
	private final BondPriceViewSize size;

	public MovablePriceDrawer(Context context, BondMode bondMode, BondDeal bondDeal,
			BondTimeView bondTimeView, PriceColor skin) {
		super(context, bondMode, bondDeal, bondTimeView, skin);
		size = new BondPriceViewSize(context);
	}

	/**
	 * Needs both data and manager. The manager relayouts for the new item count first, so getStart
	 * and getDisplayPoint reflect the new data before the visible max and min are computed from
	 * them. The second argument is capped at the item count, so 20 items with 30 display points
	 * give a window of 20.
	 */
	private void calc() {
		if (leftData == null || moveManager == null)
			return;

		moveManager.onDataChange(leftData);
		leftData.calcMaxAndMin(moveManager.getStart(),
				Math.min(leftData.getItemCount(), moveManager.getDisplayPoint()));
	}

	/**
	 * Places the left time label at the first visible item and the right label at the last one.
	 * Indices are shifted by the data's left offset before x is computed, matching the positions
	 * onDraw uses.
	 */
	private void updateTimeView(MoveManager moveManager, BaseLeftData bondDealData) {
		if (bondTimeView == null)
			return;

		int leftOffset = bondDealData.getLeftOffset();
		int start = moveManager.getStart();
		int itemCount = bondDealData.getItemCount();
		int end = start + Math.min(moveManager.getDisplayPoint(), itemCount);

		float scrollX = moveManager.getScrollX();
		float itemDistance = moveManager.getItemDistance();

		if (timeDisplayItems == null) {
			timeDisplayItems = new DisplayItem[2];
			timeDisplayItems[0] = new DisplayItem();
			timeDisplayItems[1] = new DisplayItem();
		}
		DisplayItem left = timeDisplayItems[0];
		left.align = Align.LEFT;
		left.x = CanvasUtils.computeOffset(start - leftOffset, area.left + size.radius, scrollX, itemDistance);
		// The first item may be scrolled partly past the left edge; in that case the label moves
		// to the next item and shows that item's time.
		if (left.x < area.left) {
			left.x = CanvasUtils.computeOffset(++start - leftOffset, area.left + size.radius, scrollX, itemDistance);
		}
		left.text = BondVo.formatTime(bondDealData.getTime(start));

		DisplayItem right = timeDisplayItems[1];
		// A negative end makes slot 1 refer to the same object as the left label, so both slots
		// show the same time.
		if (end < 0) {
			timeDisplayItems[1] = left;
		} else if (end == start || bondDealData.getTotalCount() < 5) {
			right.align = left.align;
			right.text = left.text;
			right.x = left.x;
		} else {
			right.align = Align.RIGHT;
			right.x = CanvasUtils.computeOffset(end - leftOffset, area.left + size.radius,
					scrollX, itemDistance);
			// end is one past the last item when the window reaches the end of the data. For
			// example, with start 0, 20 items and left offset 0, end is 20, which equals
			// itemCount, so it steps back to item 19.
			if (right.x > area.right || (end - leftOffset) == itemCount) {
				end--;
				right.x = CanvasUtils.computeOffset(end - leftOffset, area.left + size.radius,
						scrollX, itemDistance);
			}
			// A second step back covers a last item that still lies past the right edge; x is then
			// recomputed for the final index.
			if (right.x > area.right) {
				--end;
			}
			right.text = BondVo.formatTime(bondDealData.getTime(end));
			right.x = CanvasUtils.computeOffset(end - leftOffset, area.left + size.radius,
					scrollX, itemDistance);
		}

		bondTimeView.setDisplay(timeDisplayItems);
	}

	/**
	 * Snaps a touch x to the nearest item, because adding half a spacing before the integer
	 * division rounds to nearest. For example, spacing 10, scroll 25 and x 8 give (8+25+5)/10 =
	 * 3.8, which is index 3. The index is clamped to the data and mapped back to that item's x.
	 * With no manager, zero spacing or no items, it returns minus the area width instead.
	 */
	@Override
	public int getX(float x) {
		if (moveManager == null || moveManager.getItemDistance() == 0 || leftData == null
				|| leftData.getItemCount() == 0) {
			return -area.width();
		}

		float itemDistance = moveManager.getItemDistance();
		float scrollX = moveManager.getScrollX();
		int index = (int) ((x + scrollX + itemDistance / 2) / itemDistance);
		if (index < 0) {
			index = 0;
		}
		if (index >= leftData.getItemCount()) {
			index = leftData.getItemCount() - 1;
		}

		return (int) CanvasUtils.computeOffset(index, area.left + size.radius, scrollX,
				itemDistance);
	}

	/**
	 * Uses the same nearest-item rounding and clamping as getX, then maps that item's first-layer
	 * price between max and min price. The result falls in the area inset by the circle radius at
	 * top and bottom, the same bounds onDraw uses.
	 */
	@Override
	public int getY(float x, float y) {
		if (moveManager == null || moveManager.getItemDistance() == 0 || leftData == null
				|| leftData.getItemCount() == 0) {
			return -area.height();
		}

		float itemDistance = moveManager.getItemDistance();
		int index = (int) ((x + moveManager.getScrollX() + itemDistance / 2) / itemDistance);
		if (index < 0) {
			index = 0;
		}
		if (index >= leftData.getItemCount()) {
			index = leftData.getItemCount() - 1;
		}

		long maxPrice = leftData.getMax(1);
		long minPrice = leftData.getMin(1);
		return (int) CanvasUtils.interpolate(leftData.getPrice(index + leftData.getLeftOffset(), 0), maxPrice,
				minPrice, area.top + size.radius, area.bottom - size.radius);
	}

	/**
	 * Draws nothing until the area has size, there are items and a manager is set; a max below the
	 * min is treated as having no range and also skips drawing.
	 */
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (area.isEmpty() || leftData == null || leftData.getItemCount() == 0
				|| moveManager == null)
			return;

		long maxPrice = leftData.getMax(1);
		long minPrice = leftData.getMin(1);

		if (maxPrice < minPrice) {
			return;
		}

		paint.setStyle(Style.FILL);
		int[] layers = leftData.getPriceType();
		if (paths == null || paths.length != layers.length) {
			paths = new Path[layers.length];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = new Path();
			}
		} else {
			for (Path path : paths) {
				path.reset();
			}
		}

		if (y == null || y.length != layers.length) {
			y = new float[paths.length];
		}

		int itemCount = leftData.getItemCount();
		int leftOffset = leftData.getLeftOffset();
		int start = moveManager.getStart();
		// The loop below runs from one item before start to one past this end, so the line
		// segments reach the area edges while scrolled. Items that fall outside the data are
		// skipped.
		int end = start + Math.min(moveManager.getDisplayPoint(), itemCount) + 1;

		float scrollX = moveManager.getScrollX();
		float itemDistance = moveManager.getItemDistance();

		boolean isFirst = true;
		// Point circles are drawn only when items are more than three radii apart, so neighbouring
		// circles never overlap.
		boolean drawCircle = itemDistance > size.radius * 3;

		for (int i = start - 1; i <= end; i++) {
			int j = i - leftOffset;
			float x = CanvasUtils.computeOffset(j, area.left + size.radius, scrollX, itemDistance);
			if (i < leftOffset || j >= itemCount) {
				continue;
			}

			for (int k = 0; k < layers.length; k++) {
				y[k] = CanvasUtils.interpolate(leftData.getPrice(i, layers[k]), maxPrice,
						minPrice, area.top + size.radius, area.bottom - size.radius);
				if (isFirst) {
					paths[k].moveTo(x, y[k]);
				} else {
					paths[k].lineTo(x, y[k]);
				}

				if (drawCircle) {
					paint.setColor(skin.getPriceColor(layers[k]));
					canvas.drawCircle(x, y[k], size.radius, paint);
				}
			}

			isFirst = false;
		}

		// The paths are stroked after all circles are filled, so the lines lie on top, each layer
		// in its own skin colour.
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(size.lineStroke);
		for (int i = 0; i < layers.length; i++) {
			paint.setColor(skin.getPriceColor(layers[i]));
			canvas.drawPath(paths[i], paint);
		}

		drawText(canvas, paint, leftData);

		// Runs after drawing, so the time labels match the range just drawn.
		updateTimeView(moveManager, leftData);
	}

	@Override
	public void setBondDealData(BaseLeftData bondDealData) {
		super.setBondDealData(bondDealData);

		calc();
	}

	/**
	 * Can be called before or after the data is set; calc does its work only once both are
	 * present.
	 */
	public void setMoveData(MoveManager moveData) {
		this.moveManager = moveData;
		calc();
	}

	@Override
	public String updateMoveDetail(float x, DetailDisplayData data, int requestId) {
		if (moveManager != null && leftData != null) {
			float itemDistance = moveManager.getItemDistance();
			int index = (int) ((x + moveManager.getScrollX() + itemDistance / 2) / itemDistance);
			if (index < 0) {
				index = 0;
			}
			if (index >= leftData.getItemCount()) {
				index = leftData.getItemCount() - 1;
			}

			return leftData.updateMoveDetail(index + leftData.getLeftOffset(), data, requestId);
		} else {
			return null;
		}
	}
}
