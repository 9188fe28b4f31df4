/*
 * Progress bar that draws a white caption over the bar at the horizontal point reached by the
 * current progress, centred vertically. The caption comes from setText and is measured again at
 * 16dp on each draw.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TxtProgreeBar extends ProgressBar {

	String text = "";
	Paint paint;
	Context context;

	public TxtProgreeBar(Context context) {
		super(context);
		initPaint();
		this.context=context;
	}

	public TxtProgreeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		this.context=context;
	}

	public TxtProgreeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		this.context=context;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		// Progress is read as thousandths of the width whatever the bar's max is: 500 on a 400 px
		// bar gives x = 200.
		double progress = this.getProgress() * 1d / 1000;
		paint.setTextSize(dpToPx(context,16));
		// 确定文字大小
		paint.getTextBounds(this.text, 0, this.text.length(), rect);
		// 确定x轴坐标
		int x = (int) (this.getWidth() * progress);
		// When the text fits left of that point it is shifted to end there: 60 px of text at x 200
		// starts at 140, while at x 40 it starts at 40.
		if (rect.width() <= x) {
			x = x - rect.width();
		}
		// 确定y轴坐标
		int y = getHeight() / 2 - rect.centerY();
		// Text bounds are relative to the baseline, so subtracting their centre puts the text's
		// middle on the bar's middle.
		canvas.drawText(this.text, x, y, paint);
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
	}
	//根据手机的分辨率从 dp 的单位 转成为 px(像素)
	private int dpToPx(Context context,float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 16dp at density 1.3 is 20.8,
		// giving 21.
		return (int) (dp * scale + 0.5f);
	}
}
