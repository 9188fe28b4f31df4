/*
 * A round play/pause button that draws a fixed outer ring, then either a play bitmap stretched
 * over the whole view, or a pause bitmap with a clockwise progress arc. setStatus chooses the
 * state, and setProgress stores progress and asks for a redraw. onDraw recomputes all geometry
 * from the view's width and height on every pass. When a draw finds progress equal to
 * totalProgress, it sets finished, so later draws show the play bitmap until setStatus(1) clears
 * it.
 */
package com.pelnotra.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

public class ButtonCircleProgressBar extends View {
	
	private float radius;// 半径
	private float strokeWidth, ringStrokeWidth;// 画笔宽度
	private Paint fillPaint;// 填充的paint
	private int circleColor;// 圆的颜色
	private Paint ringPaint;// 圆环的paint
	private int ringColor;// 圆环的颜色
	private int centerY, centerX;// 圆心的位置
	private Path path = new Path();
	private boolean finished = false;// 进度是否已完成
	private int progress;// 当前进度
	private int totalProgress;// 总进度
	private Bitmap playBitmap;// 播放的图标
	private Bitmap pauseBitmap;// 暂停的图标
	private Paint bigCirclePaint;// 外部环的paint
	private int bigCircleColor;// 外部环的颜色
	/**
	 * onDraw checks this before finished, so while it is true the progress arc is never drawn.
	 */
	private boolean is2Play = true;// 是否显示播放图标

	public ButtonCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.ButtonCircleProgressBar, 0, 0);
		// getDimension defaults are raw pixels, so an unset radius is 300 px, not 300 dp.
		radius = mTypedArray.getDimension(
				R.styleable.ButtonCircleProgressBar_btradius, 300);
		strokeWidth = mTypedArray.getDimension(
				R.styleable.ButtonCircleProgressBar_btstrokewidth, 20);
		circleColor = mTypedArray.getColor(
				R.styleable.ButtonCircleProgressBar_btcirclecolor, 0xFF0000FF);
		ringColor = mTypedArray.getColor(R.styleable.ButtonCircleProgressBar_btringcolor,
				0xFFFF0000);
		totalProgress = mTypedArray.getInt(
				R.styleable.ButtonCircleProgressBar_bttotalprogress, 100);
		bigCircleColor = mTypedArray.getColor(
				R.styleable.ButtonCircleProgressBar_btbigcirclecolor, 0xFFFFFFFF);
		rectColor = mTypedArray.getColor(
				R.styleable.ButtonCircleProgressBar_btrectcolor, 0xFFFFFFFF);

		// Recycle only after every attribute, rectColor included, has been read.
		mTypedArray.recycle();
		// 圆环宽度为画笔宽度的三分之二
		ringStrokeWidth = (strokeWidth / 3.0f) * 2;
		// With the default strokeWidth of 20, ringStrokeWidth above is about 13.33.
		playBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fm_bottom_play);
		pauseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fm_bottom_pause);
		
		// Must run last, because each paint copies the colors and widths read above.
		initPaints();
	}
	private void initPaints() {
		// 填充内部圆的paint
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(circleColor);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		fillPaint.setStyle(Paint.Style.FILL);
		// 设置圆环的paint
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(ringColor);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringStrokeWidth);
		// 设置外部圆环的paint
		bigCirclePaint = new Paint();
		bigCirclePaint.setColor(bigCircleColor);
		bigCirclePaint.setAntiAlias(true);
		bigCirclePaint.setStyle(Paint.Style.STROKE);
		// The ring is drawn at radius + strokeWidth/2; with defaults (300, 20) its centre line
		// sits at 310 and the 10 px stroke spans 305 to 315.
		bigCirclePaint.setStrokeWidth(strokeWidth / 2.0f);
		//设置矩形的paint
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setColor(rectColor);
		rectPaint.setStrokeWidth(strokeWidth / 2.0f);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// 获得圆心的位置 (0，0)为控件的左上角
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		// 画外部的圆形，固定
		canvas.drawCircle(centerX, centerY, radius + (strokeWidth / 2), bigCirclePaint);
		// The outer circle is drawn first, so the bitmap paints over it; the return skips the
		// pause and progress branch.
		if(is2Play) {
			path.reset();
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(playBitmap, null, rect, fillPaint);
			return;
		}
		if (!finished) {
			// 画暂停图标
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(pauseBitmap, null, rect, fillPaint);
			// Zero or negative progress draws no arc.
			if (progress > 0) {
				RectF ringRect = new RectF();
				// Insetting by half the stroke keeps the arc's stroke inside the view bounds.
				ringRect.left = ringStrokeWidth / 2;// 左上角x
				ringRect.top = ringStrokeWidth / 2;// 左上角y
				ringRect.right = getWidth() - ringStrokeWidth / 2;// 右下角x
				ringRect.bottom = getHeight() - ringStrokeWidth / 2;// 右下角y
				// Example: progress 25 of 100 gives 0.25, a 90 degree sweep from -90 (twelve
				// o'clock) to three o'clock.
				float percent = (float) progress / (float) totalProgress;
				canvas.drawArc(ringRect, -90, percent * 360, false, ringPaint); // 根据进度画圆弧
				// Only exact equality sets finished; the play bitmap then appears on the next
				// draw.
				if (progress == totalProgress) {
					finished = true;
				}
			}

		} else {
			//绘制播放的图标
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(playBitmap, null, rect, fillPaint);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate lets callers update from any thread.
		postInvalidate();
	}

	/**
	 * No redraw is requested; the new total applies on the next draw.
	 */
	public void setmTotalProgress(int mTotalProgress) {
		this.totalProgress = mTotalProgress;
	}
	// 0：显示播放图标；1：显示进度；2：进度完成
	public void setStatus(int status) {
		switch (status) {
		case 0:
			is2Play = true;
			postInvalidate();
			break;
		// Status 1 does not invalidate, so the pause view shows on the next redraw, such as one
		// from setProgress.
		case 1:
			finished = false;
			is2Play = false;
			break;
		case 2:
			finished = true;
			is2Play = false;
			postInvalidate();
			break;

		// Any other status value is ignored.
		default:
			break;
		}
		
	}
	private Paint rectPaint;
	private int rectColor;

	/**
	 * rectPaint already exists from initPaints, so its color is updated in place; no redraw is
	 * requested.
	 */
	public void setRectColor(int rectColor) {
		this.rectColor = rectColor;
		rectPaint.setColor(this.rectColor);
	}
	
}
