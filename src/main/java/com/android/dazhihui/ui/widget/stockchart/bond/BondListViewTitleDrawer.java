/*
 * Draws the title row of a bond list: an optional indicator drawable at the left, then either one
 * bold label or a row of selectable labels, and at the right an arrow followed, when the title
 * data is valid, by name and value pairs laid out from right to left. The constructor fixes the
 * mode: a non-empty single label leaves labelRect null, while a label array gets one hit rectangle
 * per entry. drawTitle rebuilds those rectangles on every pass, and handleClick reads them to
 * change selectedIndex and redraw the owning BondListView, falling back to the registered click
 * listener. setTitleData has to be called before the first draw, because drawTitle reads the title
 * data on every pass.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView.BondListViewColor;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView.BondListViewSize;

import app.util.CanvasUtils;

public class BondListViewTitleDrawer extends BaseBondDrawer {
	/**
	 * Supplies the right-hand details; updateRightDetailData receives the skin's normal text, sell
	 * and buy colors just before the entries are drawn.
	 */
	public interface BondTitleData {
		DetailDisplayData getRightDetailData();

		void updateRightDetailData(int normalTextColor, int sellColor, int buyColor);
	}

	private final Drawable leftDrawable;
	private final String leftLabel;
	private final String[] leftLabels;
	/**
	 * One hit rectangle per entry of leftLabels, in view coordinates; null in single-label mode,
	 * and that null is what drawTitle and handleClick test to choose the mode.
	 */
	private final Rect[] labelRect;
	private final BondListViewSize size;
	private final BondListViewColor skin;

	private BondTitleData titleData;
	/**
	 * Index into leftLabels of the highlighted label, starting at 0.
	 */
	private int selectedIndex;
	private View.OnClickListener clickListener;

	public BondListViewTitleDrawer(Drawable left, String leftLabel, BondListViewSize size, BondListViewColor skin) {
		this(left, leftLabel, null, size, skin);
	}

	public BondListViewTitleDrawer(Drawable left, String[] leftLabels, BondListViewSize size, BondListViewColor skin) {
		this(left, null, leftLabels, size, skin);
	}

	private BondListViewTitleDrawer(Drawable left, String leftLabel, String[] leftLabels, BondListViewSize size,
                                    BondListViewColor skin) {
		leftDrawable = left;
		this.leftLabel = leftLabel;
		this.leftLabels = leftLabels;
		this.size = size;
		this.skin = skin;

		// Single-label mode needs no hit rectangles; with no label and no array the field is also
		// null, so drawTitle takes the single-label path.
		if(!TextUtils.isEmpty(leftLabel)) {
			this.labelRect = null;
		} else if(leftLabels != null) {
			this.labelRect = new Rect[leftLabels.length];
			for(int i = 0; i < labelRect.length; i++) {
				labelRect[i] = new Rect();
			}
		} else {
			this.labelRect = null;
		}
	}

	private void drawLeftLabel(Canvas canvas, Paint paint, int offset) {
		paint.setColor(skin.labelText);
		paint.setTextSize(size.selectedTitleTextSize);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0f);
		paint.setTextAlign(Align.LEFT);
		paint.setFakeBoldText(true);
		String text = leftLabel;
		Rect bounds = CanvasUtils.measureText(paint, text);
		// Text starts to the right of the indicator slot (left margin, width and right margin),
		// whether or not a drawable is set.
		int x = area.left + size.indicatorLeft + size.indicatorWidth + size.indicatorRight;
		// Centres the glyph box vertically: with titleHeight 40, bounds height 20 and bounds.top
		// -16, y = offset + 10 + 16 = offset + 26.
		float y = offset + (size.titleHeight - bounds.height()) / 2f - bounds.top;
		canvas.drawText(text, x, y, paint);
		paint.setFakeBoldText(false);
	}
	private void drawLeftLabels(Canvas canvas, Paint paint, int offset) {
		if(leftLabels == null) {
			return;
		}
		int x = area.left + size.indicatorLeft + size.indicatorWidth + size.indicatorRight;
		for(int i = 0; i < leftLabels.length; i++) {
			if(i == selectedIndex) {
				paint.setColor(skin.labelText);
				paint.setTextSize(size.selectedTitleTextSize);
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(skin.normalText);
				paint.setTextSize(size.normalTitleTextSize);
				paint.setFakeBoldText(false);
			}
			paint.setStyle(Style.FILL_AND_STROKE);
			paint.setStrokeWidth(0f);
			paint.setTextAlign(Align.LEFT);
			String text = leftLabels[i];
			Rect bounds = CanvasUtils.measureText(paint, text);
			// Each hit rectangle is widened by half the gap on both sides, so neighbours meet at
			// the gap's midpoint, and it spans the whole drawer area vertically.
			labelRect[i].set(x - size.leftLabelTextGap / 2, area.top,
					x + bounds.width() + size.leftLabelTextGap / 2, area.bottom);
			canvas.drawText(text, x,
                    offset + (size.titleHeight - bounds.height()) / 2f - bounds.top, paint);
			// Example with x 30, widths 40 and 50 and gap 20: the first label is drawn at 30 with
			// rect 20..80, the second at 90 with rect 80..150.
			x += bounds.width() + size.leftLabelTextGap;
		}
		paint.setFakeBoldText(false);
	}

	public void drawTitle(Canvas canvas, Paint paint, int offset) {
		if(leftDrawable != null) {
			int x = area.left + size.indicatorLeft;
			int y = (size.titleHeight - size.indicatorHeight) / 2 + offset;
			leftDrawable.setBounds(x, y, x + size.indicatorWidth, y + size.indicatorHeight);
			leftDrawable.draw(canvas);
		}

		// Rectangles are emptied and then rebuilt from the current text widths, since the selected
		// label's larger bold text shifts every label after it.
		if(labelRect != null) {
			for(Rect r : labelRect) {
				r.setEmpty();
			}
			drawLeftLabels(canvas, paint, offset);
		} else {
			drawLeftLabel(canvas, paint, offset);
		}
		// With no right-side data, nothing is drawn right of the labels, not even the arrow.
		DetailDisplayData data = titleData.getRightDetailData();
		if(data == null) {
			return;
		}
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(size.titleRightTextSize);

		// The arrow is two strokes meeting at rx on the row's midline and opening arrowWidth to
		// the left, arrowHeight tall; it is drawn even when the data is invalid.
		int rx = (int)(area.right - size.arrowRight);
		paint.setStrokeWidth(size.arrowStroke);
		paint.setColor(skin.titleText);
		canvas.drawLine(rx, offset + size.titleHeight / 2f, rx - size.arrowWidth,
                offset + size.titleHeight / 2f - size.arrowHeight / 2f, paint);
		canvas.drawLine(rx, offset + size.titleHeight / 2f, rx - size.arrowWidth,
                offset + size.titleHeight / 2f + size.arrowHeight / 2f, paint);
		if(data.isInvalid()) {
			return;
		}
		titleData.updateRightDetailData(skin.menuNormalTextColor, skin.sellColor, skin.buyColor);
		paint.setStrokeWidth(0f);
		// Pairs run leftward from just left of the arrow: the detail is right-aligned at rx, its
		// name is right-aligned against it, then titleRightTextGap separates the next pair. The
		// loop length comes from names, so details and detailColors need at least as many entries.
		rx -= size.arrowWidth + size.arrowLeft;
		for(int i = data.names.length - 1; i >= 0; i--) {
			String text = data.details[i];
			paint.setColor(data.detailColors[i]);
			Rect bounds = CanvasUtils.measureText(paint, text);
			canvas.drawText(text, rx, offset + (size.titleHeight - bounds.height()) / 2f - bounds.top, paint);
			rx -= bounds.width();

			paint.setColor(data.nameColor);
			text = data.names[i];
			bounds = CanvasUtils.measureText(paint, text);
			canvas.drawText(text, rx, offset + (size.titleHeight - bounds.height()) / 2f - bounds.top, paint);
			rx -= bounds.width() + size.titleRightTextGap;
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * A tap on an unselected label selects it and redraws the view, consuming the click; a tap on
	 * the selected label or outside all labels goes to the click listener, else to the base
	 * handler.
	 */
	@Override
	public boolean handleClick(View view, int x, int y) {
		if(labelRect != null && view instanceof BondListView<?>) {
			for(int i = 0; i < labelRect.length; i++) {
				if(i != selectedIndex && labelRect[i].contains(x, y)) {
					selectedIndex = i;
					((BondListView<?>)view).updateAndInvalidate();
					String message = "click index = " + i;
					return true;
				}
			}
		}
		if(clickListener != null) {
			clickListener.onClick(view);
			return true;
		}
		return super.handleClick(view, x, y);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// The drawer's own top edge is used as the title offset.
		drawTitle(canvas, paint, area.top);
	}

	/**
	 * Not range-checked: an index outside leftLabels highlights no label and makes every label
	 * count as unselected in handleClick.
	 */
	public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setTitleData(BondTitleData data) {
        this.titleData = data;
    }

}
