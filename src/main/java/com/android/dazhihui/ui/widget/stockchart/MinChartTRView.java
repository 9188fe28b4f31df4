/*
 * Shows two rows of text: a fixed label for each row, and next to it the rise-limit or fall-limit
 * value from the holder's data model, or "--" when there is no model. The rows are spaced evenly
 * over the view height, and the values start to the right of the widest label. The colours come
 * from the current theme, except that "--" is drawn in white.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/**
 * 显示涨停、跌停价的view
 */

public class MinChartTRView extends View {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Rect textBounds = new Rect();
	public MinChartContainer holder;
	public int textSize;
	public int padding;
	public int topTextColor;
	public int riseColor;
	public int fallColor;

	public MinChartTRView(Context context) {
		super(context);
		init();
	}

	public MinChartTRView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinChartTRView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Called from every constructor, so the text size, padding and colours are ready before the
	 * first draw.
	 */
	public final void init(){
		textSize = getResources().getDimensionPixelSize(R.dimen.tlineMin);
		padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
		applyTheme(ThemeManager.getInstance().getLookFace());
	}

	public void applyTheme(LookFace lookFace) {
		if (lookFace == LookFace.BLACK) {
			topTextColor = getResources().getColor(R.color.gray);
			riseColor = getResources().getColor(R.color.minute_default_zd_color);
			fallColor = getResources().getColor(R.color.minute_default_zt_color);
		} else {
			topTextColor = getResources().getColor(R.color.minute_white_top_text);
			riseColor = getResources().getColor(R.color.minute_white_zd_color);
			fallColor = getResources().getColor(R.color.minute_white_zt_color);
		}
		postInvalidate();
	}

	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (holder != null) {
			// The height left after two text rows is split into three equal gaps: above, between
			// and below. Example: height 60 and textSize 12 give a gap of 12.
			int textPadding = (getHeight() - textSize * 2) / 3;
			paint.setTextSize(textSize);
			paint.setColor(topTextColor);
			paint.setTextAlign(Paint.Align.LEFT);
			String zhangTing = "涨停:";
			String dieTing = "跌停:";
			// Ascent is negative, so subtracting it places each baseline such that the top of the
			// text sits at the gap.
			int baseY = (int) paint.getFontMetrics().ascent;
			canvas.drawText(zhangTing, padding, textPadding - baseY, paint);
			canvas.drawText(dieTing, padding, textPadding * 2 + textSize - baseY, paint);
			paint.getTextBounds(zhangTing, 0, zhangTing.length(), textBounds);
			// The values start after the label's measured width, with padding on both sides.
			int dataX = padding + textBounds.width() + padding;

			String upperValue = "--";
			String lowerValue = "--";
			StockVo stockVo = holder.getDataModel();
			if (stockVo != null) {
				upperValue = stockVo.getRiseLimit();
				lowerValue = stockVo.getDownLimit();
			}
			// A placeholder value is drawn in white, and a real value is drawn in the rise colour.
			if (upperValue.equals("--")) {
				paint.setColor(getResources().getColor(R.color.white));
			} else {
				paint.setColor(riseColor);
			}
			canvas.drawText(upperValue, dataX, textPadding - baseY, paint);
			// The same rule applies to the lower row: white for "--", and the fall colour
			// otherwise.
			if (lowerValue.equals("--")) {
				paint.setColor(getResources().getColor(R.color.white));
			} else {
				paint.setColor(fallColor);
			}
			canvas.drawText(lowerValue, dataX, textPadding * 2 + textSize - baseY, paint);

		}
		canvas.restore();
	}
}
