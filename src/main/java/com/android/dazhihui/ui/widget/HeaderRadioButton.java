/*
 * A radio button that, when highlighted, draws a 1 dp colored strip along its right edge on top of
 * its normal drawing. The strip color is set at construction and chosen again from the current
 * ThemeManager look face whenever setBackgroundResource is called. When DeviceConfig reports the
 * new market style together with one particular flag value, a single override color is used
 * whatever the theme.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.DeviceConfig;
import app.util.DensityUtil2;

public class HeaderRadioButton extends RadioButton {
	public Rect indicatorRect;
	public Paint paint = new Paint();
	public boolean highlighted;
	public HeaderRadioButton(Context context) {
		super(context);
		initPaint();
	}

	public HeaderRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public HeaderRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public final void initPaint() {
		paint.setColor(Color.parseColor("#688DF5"));
		if (DeviceConfig.isMarketNewStyleSupported()&&DeviceConfig.getFlag()==8642){
			paint.setColor(Color.parseColor("#8FFFFFFF"));
		}
		indicatorRect = new Rect();
	}

	/**
	 * Does not invalidate; the strip appears or disappears on the next redraw.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (highlighted) {
			// If dp2px(1) returns 3, a 200 px wide button gets a strip from x 197 to 200 over its
			// full height.
			indicatorRect.set(getWidth() - DensityUtil2.dp2px(1), 0, getWidth(), getHeight());
			canvas.drawRect(indicatorRect, paint);
		}
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Picking the color here means callers that swap backgrounds on a theme change also get a
		// matching strip color.
		if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
			paint.setColor(Color.parseColor("#688DF5"));
			if (DeviceConfig.isMarketNewStyleSupported()&&DeviceConfig.getFlag()==8642){
				paint.setColor(Color.parseColor("#8FFFFFFF"));
			}
		} else {
			paint.setColor(Color.parseColor("#4B5663"));
			if (DeviceConfig.isMarketNewStyleSupported()&&DeviceConfig.getFlag()==8642){
				paint.setColor(Color.parseColor("#8FFFFFFF"));
			}
		}
		super.setBackgroundResource(resid);
	}

}
