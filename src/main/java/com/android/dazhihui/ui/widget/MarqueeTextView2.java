/*
 * Draws its own String at a moving x offset to scroll text that is wider than the view. setText
 * measures the text and cancels any pending scroll step. The next onDraw resets the offset to 10
 * and starts the handler only when the text is wider than the view. The handler then moves the
 * text 3 px to the left every 30 ms. The detached flag is shared by the handler, onDraw and the
 * attach callbacks, and it decides whether the next step is posted.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.dazhihui.util.ChartUtils;

public class MarqueeTextView2 extends TextView {

	private String text;
	/**
	 * Set by setText and onAttachedToWindow so that the next onDraw reruns the fit check and
	 * resets the offset.
	 */
	private boolean needsLayout = true;
	private float offsetX;
	private float textWidth;
	private Context context;
	/**
	 * Also works as the stop flag: onDraw sets it when the text fits, so the handler stops posting
	 * further steps.
	 */
	private boolean detached;

    /**
     * 横向跑马灯
     */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Once the text has moved more than its own width to the left, it jumps to x =
				// textWidth and slides in again. For example, with textWidth 300 the offset goes
				// 10, 7, 4 and so on down to -302, and then restarts at 300.
				if (Math.abs(offsetX) > textWidth) {
					//当移动大于终点
					offsetX = textWidth;//从起点开始
					invalidate();//重绘
					if (!detached) {
                        //如果view未销毁，则进行发送延迟信息
						scrollHandler.sendEmptyMessageDelayed(0, 30);
					}
				} else {
					offsetX -= 3.0f;
					invalidate();
					if (!detached) {
						scrollHandler.sendEmptyMessageDelayed(0, 30);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public MarqueeTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * This overloads TextView.setText(CharSequence) rather than replacing it, so only String
	 * arguments reach this method.
	 */
	public void setText(String text) {
		this.needsLayout = true;
		this.text = text;
		textWidth = this.getPaint().measureText(this.text);
		if(scrollHandler.hasMessages(0)){
			scrollHandler.removeMessages(0);
		}
		invalidate();
	}

    @Override
	protected void onAttachedToWindow() {
		detached = false;
		needsLayout = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
        //当view销毁时，移出handle中回调
		detached = true;
		if(scrollHandler.hasMessages(0)){
			scrollHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(text)) {
			canvas.drawText(this.text, offsetX, 
					ChartUtils.getTextHeight("动", (int)getTextSize()), this.getPaint());
			// Runs once per text change or attach; any step still queued at that point would be
			// cancelled by setText or onDetachedFromWindow.
			if (needsLayout) {
				needsLayout = false;
				int thisWidth = this.getWidth();
                /**
                 * TextView可以滚动初始位置偏移左端10px
                 */
				this.offsetX = 10;
				if ((float) thisWidth < textWidth) {
					detached = false;
                    //如果TextView的宽度小于滚动的实际宽度，则使用handler中方法，进行横向滚动
					scrollHandler.sendEmptyMessage(0);
					invalidate();
				} else {
					detached = true;
					invalidate();
				}
			}
		}
	}
}
