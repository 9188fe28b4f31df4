/*
 * Draws one vertical volume bar per visible item, using the same MoveManager scroll position,
 * spacing and visible range as the price drawer. Each bar rises from near the bottom of the area
 * to a height scaled between the data's volume max and min. Its colour is up or down, set by
 * comparing the item's price with the price before it.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView.BondPriceViewSize;
import com.android.dazhihui.ui.widget.stockchart.bond.VolumeColor;

import app.util.CanvasUtils;

public class MovableVolumeDrawer extends VolumeDrawer {

	private MoveManager moveManager;
	private final BondPriceViewSize size;

	public MovableVolumeDrawer(Context context, VolumeColor volumeColor) {
		super(context, volumeColor);
		size = new BondPriceViewSize(context);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (bondVo == null || moveManager == null)
			return;

		BaseLeftData bondDealData = bondVo.getDealData();
		if (bondDealData == null || bondDealData.getItemCount() == 0
				|| bondDealData.getTotalCount() == 0)
			return;

		long maxVolume = bondDealData.getMax(2);
		long minVolume = bondDealData.getMin(2);

		if (maxVolume < minVolume) {
			return;
		}

		int itemCount = bondDealData.getItemCount();
		int leftOffset = bondDealData.getLeftOffset();
		int start = moveManager.getStart();
		int end = start + Math.min(moveManager.getDisplayPoint(), itemCount) + 1;

		float scrollX = moveManager.getScrollX();
		float itemDistance = moveManager.getItemDistance();

		float x, yHigh, yLow;
		long preClose = 0;
		long close = 0;
		int shade = 0;
		float strokeWidth;
		// The bar base sits three pixels above the area bottom, and the top of the range is three
		// pixels down. x starts at an origin of 3 rather than at the area's left edge.
		float interval = area.height() - 3;

		paint.setStrokeWidth(size.lineStroke);
		// The stock's previous-close price is the comparison for item 0, which has no earlier
		// item. Later items compare with the preceding item's first-layer price, and an equal
		// price counts as up.
		preClose = this.bondVo.stockVo.getCp();

		for (int i = start - 1; i <= end; i++) {
			int j = i - leftOffset;
			x = CanvasUtils.computeOffset(j, 3, scrollX, itemDistance);
			if (i < leftOffset || j >= itemCount) {
				continue;
			}
			yLow = interval;
			yHigh = CanvasUtils
					.interpolate(bondDealData.getVolume(i), maxVolume, minVolume, 3, yLow);
			if (i == 0) {
				close = bondDealData.getPrice(0, 0);
				shade = close - preClose >= 0 ? skin.getUpColor() : skin.getLowColor();
			} else {
				close = bondDealData.getPrice(i, 0);
				preClose = bondDealData.getPrice(i - 1, 0);
				shade = close - preClose >= 0 ? skin.getUpColor() : skin.getLowColor();
			}

			// Each bar is drawn with width 3, and the earlier stroke width is restored after every
			// bar.
			strokeWidth = paint.getStrokeWidth();
			paint.setColor(shade);
			paint.setStrokeWidth(3);
			canvas.drawLine(x, yHigh, x, yLow, paint);
			paint.setStrokeWidth(strokeWidth);
		}
	}

	public void setMoveData(MoveManager moveData) {
		moveManager = moveData;
	}
}
