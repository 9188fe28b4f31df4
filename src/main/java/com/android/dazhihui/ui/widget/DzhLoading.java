/*
 * A loading bar that draws emptyBitmap stretched over the whole view, then overlays the left
 * progress-percent slice of arrowBitmap, so it fills from left to right. setProgress clamps to
 * 0–100 and redraws. progressTask steps 20 every refreshDelay ms and reposts itself. stopAnimation
 * removes the pending task and resets to 0, and detaching from the window calls it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

public class DzhLoading extends View {
	private Bitmap arrowBitmap;
	private Bitmap emptyBitmap;
	private Paint paint;
	private int progress = 0;
	private int refreshDelay = 100;

	public DzhLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public DzhLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	private void initBitmaps() {
		arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dzh_logo_arrow);
		emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dzh_logo_emp);
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}

	Rect destRect = new Rect();
	Rect srcRect = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		destRect.right = getWidth();
		destRect.bottom = getHeight();
		srcRect.right = emptyBitmap.getWidth();
		srcRect.bottom = emptyBitmap.getHeight();
		canvas.drawBitmap(emptyBitmap, srcRect, destRect, paint);
		// left and top stay 0, so only right changes. For example, with a width of 300 and
		// progress 40, destRect.right is 120.
		destRect.right = getWidth() * progress / 100;
		srcRect.right = emptyBitmap.getWidth() * progress / 100;
		canvas.drawBitmap(arrowBitmap, srcRect, destRect, paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setProgress(int value) {
		if (value < 0) {
			value = 0;
		}

		progress = value > 100 ? 100 : value;
		invalidate();
	}

	Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// Wrapping at 100 gives the sequence 20, 40, 60, 80, 100, then 20 again.
			if (progress == 100) {
				progress = 0;
			}
			progress += 20;
			setProgress(progress);
			DzhLoading.this.postDelayed(this, refreshDelay);
		}
	};

	public void stopAnimation() {
		this.removeCallbacks(progressTask);
		setProgress(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}
}
