/*
 * Draws per-minute trading volume as vertical bars over a grid, with a header showing the scale
 * maximum, the latest volume and a second value. Callers push all state through setters: volumes,
 * prices, previous close, bar count, slot count, maximum and the header value. Each draw then
 * reads these fields directly. onSizeChanged derives the geometry that every drawing method
 * depends on, so these methods assume the view has been sized. Each bar's colour compares its
 * minute's price with the previous minute's price, or with the close for the first bar. Touches
 * are reported to a TouchCallback: a long press then moving selects a bar index, a quick drag
 * hands the gesture back to the parent, and a plain tap calls onTap.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.R;

public class MinuteDealsView extends View{
	private int[] priceData;
	private int[] tradeData=null;
	private int leftMargin;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int dataCount;
	private int maxValue;
	/**
	 * The number of horizontal slots across the chart; bar i sits at i/dataLength of the chart
	 * width. setLen and setDataLenth both set it.
	 */
	private int dataLength=241;
	private int gridLineColor;
	private int viewHeight;//视图高度
	private int viewWidth;//视图宽度
	/** Scale and labels on the right side instead of the left. */
	public static final int TYPE_RIGHT = 1;
	private int chartType;
	private int chartWidth;
	private int halfGridY;
	private int closePrice;
	private int gridStart=1;
	private boolean longPressed;
	private boolean fullyDrawn;
	private boolean landscape;//是否是横屏
	private boolean drawLive=true;
	private DpIndexFrameWidget.TouchCallback touchListener;
	private int tradeTextColor=0xfff9c201;
	private int leftOffset;
	private int currentPrice=-1;
	private Bitmap cacheBitmap;
	private int lastIndex;
	private int lastX;
	private int barSpacing=3+DisplayUtil.scale*2;
	private float downX;
	private int touchSlop;
	private float downY;
	private boolean dragging;
	private int fontWidth;
	/**
	 * Posted on ACTION_DOWN; if it has not been removed within the long-press timeout, later moves
	 * report selected indices.
	 */
	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			invalidate();
			longPressed = true;
		}};


	public void setRepaintTag(boolean _tag){
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The font size is read again on every draw, so a resource change takes effect without
		// rebuilding the view.
		this.fontWidth = getContext().getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		// The full path redraws the grid, scale, bars and header. The other path stretches
		// cacheBitmap over the view and redraws bars only from lastIndex onward.
		if (drawLive || cacheBitmap == null) {
			drawGrid(canvas);
            // getMaxValue only ever raises maxValue. The scale is therefore the larger of the
            // setMax value and every entry in tradeData, including entries beyond dataCount.
            getMaxValue();
			drawBars(canvas, 0);//绘制分笔柱体
			drawTradeText(canvas);
		} else {
			BitmapDrawable bd = new BitmapDrawable(cacheBitmap);
			bd.setBounds(0, 0, viewWidth, viewHeight);
			bd.draw(canvas);
			drawBars(canvas, lastIndex);
		}
	}

    /**
     * 设置chartType值
     * @param type
     */
	public void setType(int type) {
		this.chartType = type;
	}

    /**
     * 绘制文本
     */
	public void drawTradeText(Canvas canvas) {
		// No header text is drawn without volume data, or in landscape.
		if (tradeData == null || tradeData.length == 0) {
			return;
		}
		if (landscape) {
			return;
		}
        ChartUtils.paint.setTextSize(fontWidth);
        ChartUtils.paint.setStyle(Paint.Style.FILL);
        ChartUtils.paint.setAntiAlias(true);//抗锯齿
        ChartUtils.paint.setColor(tradeTextColor);
		if (chartType == TYPE_RIGHT) {
			ChartUtils.drawText(maxValue + "", viewWidth - 2, 2, 0xfff9c201, Paint.Align.RIGHT, canvas);//绘制右边刻度值
		} else {
			ChartUtils.drawText(maxValue + "", 2 + leftOffset, 2, 0xfff9c201, Paint.Align.LEFT, canvas);//绘制坐标刻度值
		}

		int maxTextWidth = ChartUtils.getTextWidth(maxValue + "", ChartUtils.paint);
		// Header items are laid out left to right after the max label plus 15 px. For example, a
		// 40 px label puts "量:" at x = 63.
		int left = maxTextWidth + 15;
		int volumeTextWidth = maxTextWidth;
		// dataCount must be between 1 and tradeData.length so that dataCount - 1 indexes the
		// latest drawn minute.
		if (dataCount <= tradeData.length && dataCount > 0) {
			if (chartType == TYPE_RIGHT) {
                ChartUtils.paint.setTextSize(fontWidth);
                ChartUtils.getTextWidth("量:", ChartUtils.paint);
                ChartUtils.getTextWidth(tradeData[dataCount - 1] + "",
                        ChartUtils.paint);
				} else {
				ChartUtils.drawText("量:", left + 8, 2, 0xfff9c201, Paint.Align.LEFT,
						canvas);
				volumeTextWidth = ChartUtils.getTextWidth("量:", ChartUtils.paint);
			}

			// The clamp writes into the array given to setTradeData, because that array is stored
			// by reference.
			if (tradeData[dataCount - 1] < 0) {
				tradeData[dataCount - 1] = 0;
			}

			if (chartType != TYPE_RIGHT) {
				ChartUtils.drawText(tradeData[dataCount - 1] + "", left + volumeTextWidth + 16,
						2, 0xfff9c201, Paint.Align.LEFT, canvas);
			}
			int leftnext = left + volumeTextWidth + 31;
			int xsTextWidth = ChartUtils.getTextWidth(tradeData[dataCount - 1] + "", ChartUtils.paint);
			// currentPrice stays at -1 until setXsValue is given a non-negative number, so the
			// second header pair is hidden by default.
			if (currentPrice < 0) {
				return;
			}
			int preTextWidth = leftnext + xsTextWidth;
			ChartUtils.drawText("现手:", preTextWidth + 2, 2, 0xfff9c201,
					Paint.Align.LEFT, canvas);
			int preTextWidth2 = ChartUtils.getTextWidth("现手:", ChartUtils.paint);
			ChartUtils.drawText(""+currentPrice, preTextWidth + 10 + preTextWidth2 + 2, 2, 0xfff9c201,
					Paint.Align.LEFT, canvas);
		}
	}

    /**
     * 绘制网格
     */
	public void drawGrid(Canvas canvas) {
		//背景绘制
		ChartUtils.paint.setColor(gridLineColor);
		ChartUtils.drawRect(gridStart + leftOffset, 0, chartWidth, viewHeight - 1, canvas);

		//绘制虚线
		ChartUtils.dashPaint.setColor(gridLineColor);
		// The dashed lines are spaced 9 px apart across the plot width, starting at the same x as
		// the background rectangle.
		for (int x = gridStart + leftOffset; x < chartWidth+leftOffset; x += 9) {
			ChartUtils.drawDashedLine(x, halfGridY * 2, x, halfGridY * 2, canvas);
		}
	}

	/**
	 * Bars are drawn from index start up to dataCount - 1. priceData needs at least dataCount
	 * entries, and closePrice is used for index 0. The last bar's index and x are recorded in
	 * lastIndex and lastX.
	 */
	public void drawBars(Canvas canvas, int start) {
		if (tradeData == null) {
			return;
		}
		for (int i = start; i < dataCount; ++i) {
			// Multiplying before dividing keeps sub-pixel spacing. For example, chartWidth 482,
			// dataLength 241 and i = 120 give 1 + 480*120/241 = 1 + 239 = 240.
			int x = gridStart + leftOffset + (chartWidth - 2) * i / dataLength;
			int y = priceToY(tradeData[i]);
			int color;
			if (i == 0) {
				//根据当前数据和收盘价之间的大小，判断返回是阴线或者阳线
				color = volumeColor(priceData[0] - closePrice);
			} else {
				color = volumeColor(priceData[i] - priceData[i - 1]);
			}
			ChartUtils.drawLine(x, y, x, viewHeight - 2, color, canvas);
			if(i==dataCount-1){
				lastIndex=dataCount-1;
				lastX=x;
			}
		}
		if(start==0){
			fullyDrawn=true;
		}
	}

    /**
     * 设置数据长度
     * @param _len
     */
	public void setLen(int _len) {
		dataLength = _len;
	}

    /**
     * 参数为手数
     * @param data
     */
	public void setTradeData(int[] data) {
		tradeData = data;
	}

    /**
     * 设置当前分笔柱体的数量
     * @param _length
     */
	public void setLength(int _length) {
		dataCount = _length;
	}

	public void getMaxValue() {
		if (tradeData == null || tradeData.length < 0) {
			return;
		}
		for (int i = 0; i < tradeData.length; i++) {
			if (tradeData[i] > maxValue) {
				maxValue = tradeData[i];
			}
		}
	}

	public MinuteDealsView(Context context) {
		super(context);
		leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dip35);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.fontWidth = context.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		gridLineColor=getResources().getColor(R.color.minute_bg_line_color);
	}

	public MinuteDealsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dip35);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.fontWidth = context.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		gridLineColor=getResources().getColor(R.color.minute_bg_line_color);
	}

	public MinuteDealsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dip35);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.fontWidth = context.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		gridLineColor=getResources().getColor(R.color.minute_bg_line_color);
	}

	/**
	 * Maps a volume to the bar top. For example, maxValue 1000, viewHeight 101 and volume 500 give
	 * h = 50 and y = 52. A zero maximum returns the bar's baseline, so nothing visible is drawn.
	 */
	private int priceToY(int price) {
		int h = (int) (price * 1.0f / maxValue * (viewHeight - 1));
		if (maxValue == 0) {
			return viewHeight - 2;
		} else {
			return viewHeight + 1 - h;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// With no callback set, touches fall back to default View handling and no index selection
		// happens.
		if(touchListener == null) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			dragging = false;
			postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			// This keeps scrolling parents from taking the gesture until it is clear whether it is
			// a long press or a drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			float eventX=event.getX();
			int dx = (int)(-downX + eventX);
			int dy = (int)(-downY + y);
			// Maps the finger x to a slot and clamps it to the drawn bars. For example, chartWidth
			// 480, dataLength 241 and x = 240 give 240*241/480 = 120.
			int index=(int)eventX*dataLength / chartWidth;
            if(index<0){
                index = 0;
            }
            if(index>=dataCount-1){
                index = dataCount - 1;
            }
			if(longPressed) {
				touchListener.onIndexSelected(index);
			}
			else if((Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)
					&&event.getEventTime() - event.getDownTime() < 350) {
				removeCallbacks(longPressRunnable);
				getParent().requestDisallowInterceptTouchEvent(false);
				clickHandler.sendEmptyMessageDelayed(1, 0);
				dragging = true;
			} else {
				dragging = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPressRunnable);
			// A tap is reported only when the gesture was neither a long press nor a drag.
			if (!longPressed && !dragging && touchListener != null) {
				touchListener.onTap();
			}
			longPressed = false;
			// The selection stays visible for 1500 ms after release, and is then cleared through
			// message 1.
			clickHandler.sendEmptyMessageDelayed(1, 1500);
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		}
		return false;
	}

	/**
	 * Message 1 sends index -1, which the callback receives as "no bar selected".
	 */
	private Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1 && touchListener != null) {
				touchListener.onIndexSelected(-1);
			}
		}
	};

	@Override
	protected void onSizeChanged(int w,int h,int oldW,int oldH){
		super.onSizeChanged(w, h, oldW, oldH);
		this.viewWidth = w;
		this.viewHeight = h;
		halfGridY = h / 4;
		if (landscape) {
			leftOffset = leftMargin;
		} else {
			leftOffset = 0;
		}
		chartWidth = viewWidth - 1 - leftOffset * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * 设置点击监听
     * @param touchListener
     */
	public void setOnTouchListener(DpIndexFrameWidget.TouchCallback touchListener) {
		this.touchListener = touchListener;
	}

    /**
     * 设置是否是横屏
     * @param landscape
     */
	public void setOrientation(boolean landscape) {
		this.landscape = landscape;
	}


    /**
     * 最大值
     **/
    public void setMax(int iMax) {
        maxValue = iMax;
    }

    /**
     * 数据长度
     **/
    public void setDataLenth(int iLenth) {
        dataLength = iLenth;
    }




    /**
     * 设置现手数字
     * @param xsValue
     */
    public void setXsValue(int xsValue) {
        this.currentPrice = xsValue;
    }

    /**
     * 最新价
     **/
    public void setData(int[] data) {
        priceData = data;
    }

    /**
     * 昨收价格
     **/
    public void setClosePrice(int i) {
        closePrice = i;
    }

    /**
     * 成交量颜色判断
     */
    public int volumeColor(int preClose) {
        // The argument is a price difference. Zero or a rise gets the first colour and a fall gets
        // the second.
        return preClose >= 0 ? 0xffef3939 : 0xff4ca92a;
    }

}
