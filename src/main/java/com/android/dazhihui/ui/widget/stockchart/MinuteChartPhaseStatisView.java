/*
 * Draws a two-handle range selector over an intraday minute chart and reports the chosen span of
 * minute indices and times to a listener. onDraw reads the data model and chart width from the
 * container, then drawPhaseStats places the handles, the vertical lines, the shaded band, the
 * close button and the two time labels. A touch-down picks a handle with the hit tests, and
 * updateDrag turns the finger's x into a new index. leftIndex, rightIndex, the handle rects and
 * the clamp flags set while drawing are shared by drawing and touch handling. Nulling the handles
 * makes the next draw rebuild the default range.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.util.PriceFormatter;
import app.util.StockPredicates;

/**
 * Transparent overlay that paints nothing until a container is set, its model has minute data and
 * onDraw runs.
 */
public class MinuteChartPhaseStatisView extends View implements View.OnClickListener {
	/** 当前股票数据 */
	public StockVo stockVo;
	/** 当前屏的左边索引,含义也就是分阶统计端点1的索引 */
	public int leftIndex;
	/** 当前屏的右边索引,含义也就是分阶统计端点2的索引 */
	
	public int rightIndex;
	/** 触摸带左边分阶统计锚点 */
	
	public Rect leftHandle;
	/** 触摸带右边分阶统计锚点 */
	public Rect rightHandle;
	/** 当前处于拖动中的锚点 */
	public Rect draggedHandle;
	/** 当前处于关闭按钮矩形区域 */
	public Rect closeRect;
	/** 锚点宽度 */
	public int handleSize;
	/** 分阶统计文本label矩形区域 */
	public RectF leftLabel, rightLabel;
	/**
	 * Single paint reused for every shape and text, so each drawing step sets its own style, color
	 * and width first.
	 */
	public Paint paint;
	/** 标准线的颜色设定 */
	public int lineColor;
	/** 带状颜色设置 */
	public int bandColor;
	/** 分阶统计时间文本颜色 */
	public int textColor;
	/** 分阶统计时间文本框颜色 */
	public int boxColor;
	/** 分阶统计控制文本大小 */
	public int textSize;
	/** 分阶统计文本框内边距 */
	public int textPadding;
	/**
	 * Supplies the data model, the chart width and the width of the view to the chart's left;
	 * without it onDraw draws nothing.
	 */
	public MinChartContainer container;
	/** 分阶统计锚点触摸范围 */
	public int touchTolerance;
	/** 分阶统计图表宽度 */
	public int chartWidth;
	
	/**
	 * Move bitmap marks both handles and close bitmap fills closeRect; applyLookFace decodes and
	 * scales both.
	 */
	public Bitmap moveBitmap, closeBitmap;
	public OnPhaseChangeListener phaseChangeListener;
	// 触摸了分阶统计区域
	public boolean touchActive;
	/**
	 * Last touch position, kept so onClick, which gets no coordinates, can test it against
	 * closeRect.
	 */
	public int touchX;
	public int touchY;
	/**
	 * Subtracted from the band height and from the label bottom to leave room under the labels.
	 */
	public int bottomOffset = 0;// 底部空出部分高度
	public OnAreaClickListener areaClickListener;
	public int leftOffset;
	/**
	 * Set by drawHandleBitmaps when a handle bitmap is pushed inside the chart edge; the hit tests
	 * then widen the touch zone inward.
	 */
	public boolean leftClamped;
	public boolean rightClamped;

	public MinuteChartPhaseStatisView(Context context) {
		super(context);
		// All three constructors run the same setup, so paint and sizes exist before the first
		// draw.
		initView();
	}

	public MinuteChartPhaseStatisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MinuteChartPhaseStatisView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}

	/**
	 * X where plotting starts: the container's preceding view width plus leftOffset, or 0 with no
	 * container.
	 */
	private int getLeftStart() {
		if (container == null)
			return 0;
		return container.getBeforeViewWidth() + leftOffset;

	}

	/**
	 * BLACK uses white lines; every other face uses blue. The band is the line color with alpha
	 * 0x19, about 10% opacity.
	 */
	public void applyLookFace(LookFace lookFace) {
		if (lookFace == LookFace.BLACK) {
			lineColor = 0xffffffff;
			bandColor = 0x19ffffff;
			moveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.phasestats_move_black);
		} else {
			lineColor = 0xff70b7e8;
			bandColor = 0x1970b7e8;
			moveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.phasestats_move_white);
		}
		closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.phasestats_close);
		// Close icon scaled to 0.66 and move icon to 0.5; drawPhaseStats sizes closeRect from the
		// scaled close bitmap.
		closeBitmap = Functions.scaleBitmap(closeBitmap, 0.66f);
		moveBitmap = Functions.scaleBitmap(moveBitmap, 0.5f);
		postInvalidate();
	}

	public void initView() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffffffff);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(2f);
		Resources res = getResources();
		// leftOffset and touchTolerance both take dip5.
		leftOffset = touchTolerance = res.getDimensionPixelSize(R.dimen.dip5);
		handleSize = res.getDimensionPixelSize(R.dimen.dip20);
		textSize = res.getDimensionPixelSize(R.dimen.font10);// 10dp字体
		textPadding = res.getDimensionPixelSize(R.dimen.dip2);
		setOnClickListener(this);
		setBackgroundColor(0);
		// Starts with the WHITE look; box and text colors are set afterwards and applyLookFace
		// does not change them.
		applyLookFace(LookFace.WHITE);
		boxColor = 0xfff3f7fc;
		textColor = 0xff222222;
	}

	/**
	 * When true, the extra KeChuang point count is added to the total, so each step on the x axis
	 * gets narrower.
	 */
	public boolean hasExtendedPoints() {
		return (stockVo != null
				&& (StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus()) || StockPredicates
						.isBit19Stock(stockVo)))
				&& KChartParamManager.getInstance().isShowKeChuangPoint();
	}

	/**
	 * The next drawPhaseStats sees null handles and rebuilds the default range.
	 */
	public void resetHandles() {
		leftHandle = null;
		rightHandle = null;
		postInvalidate();
	}

	public final void drawPhaseStats(int startX, int offset, int headerH, int paddingRight, int paddingBottom, Canvas gc) {
		boolean hasExtended = hasExtendedPoints();
		// Last usable index is the smaller of length-1 and points-1. Example: length 242 with 241
		// points gives total 240; 300 points with length 100 gives total 99.
		int length = stockVo.getMinLength(); // 索引数比分时总长度小1
		int historyPointCount = stockVo.getMinTotalPoint() + (hasExtended ? stockVo.getKeChuangPoint() : 0);
		int total = historyPointCount > length ? (length - 1) : (historyPointCount - 1);
		int canvasH = getHeight() - paddingBottom - bottomOffset; // 分时带画布本体高度
		// Width of one minute slot; e.g. chartWidth 482 over 241 points gives 2.0 px.
		float stepX = chartWidth * 1.0f / historyPointCount;

		int defaultIndexShow = 0;
		if (leftHandle == null || rightHandle == null) {
			if (leftHandle == null) {
				// 默认定位到60个点,不然数据太多看不清楚
				defaultIndexShow = total - 60;
				if (defaultIndexShow < 0) {
					defaultIndexShow = 0;
				}
				leftIndex = defaultIndexShow;
				leftHandle = new Rect();
				// New handles are centered vertically between the header and the view bottom.
				leftHandle.top = (getHeight() + headerH) / 2 - handleSize / 2;
			}

			if (rightHandle == null) {
				// 默认定位到最后一个点
				rightIndex = total;
				rightHandle = new Rect();
				rightHandle.top = (getHeight() + headerH) / 2 - handleSize / 2;
			}
		}

		if (closeRect == null) {
			closeRect = new Rect();
		}

		// 调整锚点的位置
		if (leftHandle.top < headerH)
			leftHandle.top = headerH;
		else if (leftHandle.top > getHeight() - handleSize)
			leftHandle.top = getHeight() - handleSize;
		if (rightHandle.top < headerH)
			rightHandle.top = headerH;
		else if (rightHandle.top > getHeight() - paddingBottom - handleSize)
			rightHandle.top = getHeight() - paddingBottom - handleSize;
		leftHandle.bottom = leftHandle.top + handleSize;
		// Centers the handle on the middle of its slot: with stepX 2 and leftIndex 180 the center
		// is startX+offset+361.
		leftHandle.left = (int) (startX + offset - handleSize / 2 + leftIndex * stepX + stepX / 2);
		leftHandle.right = leftHandle.left + handleSize;

		rightHandle.bottom = rightHandle.top + handleSize;
		rightHandle.left = (int) (startX + offset - handleSize / 2 + rightIndex * stepX + stepX / 2);
		rightHandle.right = rightHandle.left + handleSize;

		// Close button starts at the right handle's center line; if it would pass the chart's
		// right edge it is shifted left to end there, and it is always top-aligned at y 0.
		closeRect.left = rightHandle.right - handleSize / 2;
		closeRect.right = closeRect.left + closeBitmap.getWidth();
		if (rightHandle.right - handleSize / 2 + closeBitmap.getWidth() > getPaddingLeft() + getLeftStart()
				+ chartWidth) {
			closeRect.right = getPaddingLeft() + getLeftStart() + chartWidth;
			closeRect.left = closeRect.right - closeBitmap.getWidth();
		}
		closeRect.top = 0;
		closeRect.bottom = closeBitmap.getHeight();

		// Reported on every draw with force true, unlike updateDrag, which reports only when an
		// index changed.
		if (phaseChangeListener != null && stockVo != null) {
			int leftTime = stockVo.getMinTime(leftIndex);
			int rightTime = stockVo.getMinTime(rightIndex);
			phaseChangeListener.onPhaseRangeChanged(stockVo.getCode(), leftTime, rightTime, rightIndex - leftIndex, true);
		}

		paint.setStyle(Style.FILL);
		paint.setColor(lineColor);
		paint.setStrokeWidth(2f);
		int lineX = leftHandle.left + handleSize / 2;
		gc.drawLine(lineX, headerH, lineX, canvasH, paint);
		int rightX = rightHandle.left + handleSize / 2;
		gc.drawLine(rightX, headerH, rightX, canvasH, paint);

		paint.setColor(bandColor);
		// Band fills between the two center lines, from the header down to the canvas height less
		// bottomOffset.
		gc.drawRect(lineX, headerH, rightX, canvasH, paint);
		paint.setColor(lineColor);
		drawHandleBitmaps(lineX, rightX, canvasH, gc);

		paint.setColor(0xffffffff);
		paint.setStyle(Style.STROKE);
		gc.drawRect(closeRect, paint);
		gc.drawBitmap(closeBitmap, null, closeRect, paint);

		paint.setTextSize(textSize);
		// Label width is the width of "00:00" plus padding on both sides.
		int timeWidth = (int) paint.measureText("00:00") + textPadding * 2;
		// offset (paddingLeft, or 1 when it is 0) acts as the leftmost label x.
		layoutLabels(lineX, rightX, timeWidth, offset,// leftStartToX
				getWidth() - paddingRight, getHeight() - paddingBottom - 1);

		paint.setStyle(Style.FILL);
		paint.setColor(boxColor);
		gc.drawRoundRect(leftLabel, 4, 4, paint);
		gc.drawRoundRect(rightLabel, 4, 4, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(lineColor);
		gc.drawRoundRect(leftLabel, 4, 4, paint);
		gc.drawRoundRect(rightLabel, 4, 4, paint);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setStyle(Style.FILL_AND_STROKE);

		String time;
		time = PriceFormatter.formatMinuteTime(stockVo.getMinTime(leftIndex));
		// Subtracting ascent, which is negative, puts the top of the glyphs textPadding below the
		// box top.
		gc.drawText(time, leftLabel.left + textPadding, leftLabel.top + textPadding - paint.ascent(), paint);
		time = PriceFormatter.formatMinuteTime(stockVo.getMinTime(rightIndex));
		gc.drawText(time, rightLabel.left + textPadding, rightLabel.top + textPadding - paint.ascent(), paint);
	}

	/**
	 * 绘制分阶统计拖动条两端按钮
	 * 
	 * @param leftX
	 *            拖动条左端X位置
	 * @param rightX
	 *            拖动条右端X位置
	 * @param canvasH
	 *            画布高度
	 * @param gc
	 *            画布
	 */
	public final void drawHandleBitmaps(int leftX, int rightX, int canvasH, Canvas gc) {
		// Both bitmaps sit at 30% of canvas height and are kept inside the chart span; the clamp
		// flags record only the inward pushes the hit tests need.
		int w = moveBitmap.getWidth();
		int h = moveBitmap.getHeight();
		int left = leftX - w / 2;
		int top = (int) (canvasH * 0.3f - h / 2);
		leftClamped = false;
		if (left < getPaddingLeft() + getLeftStart()) {
			left = getPaddingLeft() + getLeftStart();
			leftClamped = true;
		}
		if (left + w > getPaddingLeft() + getLeftStart() + chartWidth) {
			left = (getPaddingLeft() + getLeftStart() + chartWidth) - w;
		}

		int right = rightX - w / 2;
		rightClamped = false;
		if (rightX + w / 2 > getPaddingLeft() + getLeftStart() + chartWidth) {
			right = (getPaddingLeft() + getLeftStart() + chartWidth) - w;
			rightClamped = true;
		}
		if (right < getPaddingLeft() + getLeftStart()) {
			right = getPaddingLeft() + getLeftStart();
		}
		gc.drawBitmap(moveBitmap, left, top, paint);
		gc.drawBitmap(moveBitmap, right, top, paint);
	}

	/**
	 * 触摸点是否落在左边锚点范围
	 */
	public final boolean isOnLeftHandle(int x) {
		// 存在拖动点并且触摸点落在拖动点触控范围
		if (leftHandle != null) {
			// A clamped left handle accepts any x from 0 to its right edge plus twice
			// touchTolerance; otherwise the zone is its rect widened by touchTolerance on the
			// left.
			boolean b1 = x > (leftClamped ? 0 : leftHandle.left - touchTolerance);
			boolean b2 = x < (leftClamped ? leftHandle.right + touchTolerance * 2 : leftHandle.right);
			return (b1 && b2);
		}
		return false;
	}

	/**
	 * 触摸点是否落在右边锚点范围
	 */
	public final boolean isOnRightHandle(int x) {
		if (rightHandle != null) {
			// Mirror of the left test: when clamped, the zone extends twice touchTolerance
			// leftward, otherwise touchTolerance rightward.
			boolean b1 = x > (rightClamped ? rightHandle.left - touchTolerance * 2 : rightHandle.left);
			boolean b2 = x < (rightClamped ? rightHandle.right : rightHandle.right + touchTolerance);
			return (b1 && b2);
		}
		return false;
	}

	/**
	 * 锚点不同位置拖动逻辑
	 * 
	 * @param curX
	 *            当前X位置
	 * @param curY
	 *            当前Y位置
	 */
	@SuppressLint("LongLogTag")
	public final void updateDrag(int curX, int curY) {
		boolean hasExtended = hasExtendedPoints();
		int length = stockVo.getMinLength();
		int totalPoint = stockVo.getMinTotalPoint() + (hasExtended ? stockVo.getKeChuangPoint() : 0);
		int total = totalPoint > length ? (length - 1) : (totalPoint - 1);
		float stepX = chartWidth * 1.0f / totalPoint;
		// Maps finger x to a slot index; this uses paddingLeft, while handle drawing uses offset,
		// which is 1 when paddingLeft is 0.
		int index = (int) ((curX - getPaddingLeft() - getLeftStart()) / stepX);
		boolean isChanged = false;
		if (draggedHandle == leftHandle) {// 拖动左端锚点
			int old = leftIndex;
			// The left index stays at least 10 points before the right one, then is floored at 0.
			// Example: rightIndex 240 and index 235 gives leftIndex 230.
			if (index < (rightIndex - 10)) {
				leftIndex = index;
			} else {
				leftIndex = rightIndex - 10;//前移,注意点数
			}
			if (leftIndex < 0) {
				// 超过范围,已经到左边极限,再往左边移动失去作用
				leftIndex = 0;
			}

			if (old != leftIndex) {
				isChanged = true;
			}
		} else if (draggedHandle == rightHandle) {// 拖动右端锚点
			int old = rightIndex;
			// The right index stays at least 10 points after the left one, then is capped at
			// total, so the cap can undo the gap near the end.
			if (index > (leftIndex + 10)) {
				rightIndex = index;
			} else {
				// 结束锚点与起始锚点至少相隔10个点
				rightIndex = leftIndex + 10;
			}

			if (rightIndex > total) {
				// 已经到右边极限,往右边移动失去作用
				rightIndex = total;
			}

			if (old != rightIndex) {
				isChanged = true;
			}
		}
		String msg = "当前触摸点:index=" + index + "," + "mLeftIndex=" + leftIndex + "," + "mRightIndex=" + rightIndex;
		if (isChanged && phaseChangeListener != null) {
			int leftTime = stockVo.getMinTime(leftIndex);
			int rightTime = stockVo.getMinTime(rightIndex);
			phaseChangeListener.onPhaseRangeChanged(stockVo.getCode(), leftTime, rightTime, rightIndex - leftIndex,
					false);
		}
		// The handle follows the finger vertically; drawPhaseStats clamps this top on the next
		// draw.
		draggedHandle.top = curY - handleSize / 2;
		invalidate();
	}

	public final void layoutLabels(int leftX, int rightX, int labelWidth, int leftStartToX, int rightStopToX, int canvasH) {
		if (leftLabel == null) {
			leftLabel = new RectF();
		}
		if (rightLabel == null) {
			rightLabel = new RectF();
		}

		// Both labels share one row whose bottom is canvasH less bottomOffset.
		leftLabel.bottom = canvasH - bottomOffset;
		leftLabel.top = leftLabel.bottom - textSize - textPadding * 2;
		rightLabel.top = leftLabel.top;
		rightLabel.bottom = leftLabel.bottom;
		leftLabel.left = leftX - labelWidth / 2;
		leftLabel.right = leftLabel.left + labelWidth;
		rightLabel.left = rightX - labelWidth / 2;
		rightLabel.right = rightLabel.left + labelWidth;
		// Left label would pass the left limit: pin it there and push the right label so it
		// neither overlaps it nor crosses the right limit.
		if (leftLabel.left < leftStartToX) {
			leftLabel.left = leftStartToX;
			leftLabel.right = leftStartToX + labelWidth;
			if (rightLabel.left < leftLabel.right) {
				rightLabel.left = leftLabel.right;
			} else if (rightLabel.left + labelWidth > rightStopToX) {
				rightLabel.left = rightStopToX - labelWidth;
			}
			rightLabel.right = rightLabel.left + labelWidth;
		} else if (leftLabel.left > rightStopToX - labelWidth * 2) {
			rightLabel.left = rightStopToX - labelWidth;
			rightLabel.right = rightLabel.left + labelWidth;
			leftLabel.right = rightLabel.left;
			leftLabel.left = leftLabel.right - labelWidth;
		} else if (rightX - leftX < labelWidth) {
			leftLabel.right = (leftX + rightX) / 2;
			leftLabel.left = leftLabel.right - labelWidth;
			rightLabel.left = leftLabel.right;
			rightLabel.right = rightLabel.left + labelWidth;
		} else if (rightLabel.right > rightStopToX) {
			rightLabel.left = rightStopToX - labelWidth;
			rightLabel.right = rightStopToX;
		}
	}

	/**
	 * 设置分阶统计可见性
	 * 
	 * @param visible
	 *            是否可见
	 */
	public void setPhaseStatsVisible(boolean visible) {
		// Clears any pending animation before switching visibility; hiding also resets the
		// handles, so the next show starts from the default range.
		this.setAnimation(null);
		this.setVisibility(visible ? VISIBLE : GONE);
		if (!visible)
			resetHandles();
	}

	// 分阶统计关闭
	@Override
	public void onClick(View v) {
		if (phaseChangeListener != null && closeRect != null) {
			// touchX and touchY come from the preceding onTouchEvent, whose super call triggers
			// this click.
			if (closeRect.contains(touchX, touchY)) {
				phaseChangeListener.onCloseClick(true);
			}
		}
	}

	/** 分阶统计端点改变监听接口 */
	public interface OnPhaseChangeListener {
		/**
		 * force is true when sent from a draw and false when sent from a drag.
		 */
		void onPhaseRangeChanged(String stockCode, int startTime, int stopTime, int pointCount, boolean force);

		void onCloseClick(boolean phaseStatsPriceTrend);
	}

	public void setHolder(MinChartContainer viewHolder) {
		container = viewHolder;
	}

	@Override
	public void onDraw(Canvas gc) {
		super.onDraw(gc);
		if (container == null) {
			return;
		}

		// The model is fetched again on every draw; updateDrag uses the stored copy.
		this.stockVo = container.getDataModel();
		if (stockVo == null) {
			return;
		}
		int[][] dataPoints = stockVo.getMinData();
		// Needs at least two minute rows to draw a range.
		if (dataPoints == null || dataPoints.length <= 1) {
			return;
		}

		int startX = getLeftStart();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int offset = (paddingLeft == 0 ? 1 : paddingLeft);
		// Chart width is refreshed before drawPhaseStats, which uses it for stepX and edge clamps.
		this.chartWidth = container.getTreadPriceViewWidth();
		drawPhaseStats(startX, offset, paddingTop, paddingRight, paddingBottom, gc);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Handle positions depend on view size, so they are rebuilt at the next draw.
		resetHandles();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.touchActive = true;
			if (isOnLeftHandle(touchX)) {
				draggedHandle = leftHandle;
			} else if (this.isOnRightHandle(touchX)) {
				draggedHandle = rightHandle;
			} else {
				draggedHandle = null;
			}
			if (draggedHandle != null) {
				// Stops the parent from taking the gesture while a handle is dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			draggedHandle = null;
			// Only a real ACTION_UP reports an area click, not a cancel.
			if (this.touchActive && areaClickListener != null
					&& (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
				areaClickListener.onAreaClick(event.getX(), event.getY());
			break;
		default:
			return super.onTouchEvent(event);
		}
		// Runs for DOWN and MOVE while a handle is held; UP and CANCEL have already cleared it.
		if (draggedHandle != null) {
			updateDrag(touchX, touchY);
		}
		return super.onTouchEvent(event);
	}

	public void setOnChangeListener(OnPhaseChangeListener listener) {
		this.phaseChangeListener = listener;
	}

	public void setOnAreaClickListener(OnAreaClickListener listener) {
		this.areaClickListener = listener;
	}

	public interface OnAreaClickListener {
		void onAreaClick(float x, float y);
	}

}
