/*
 * Draws a crosshair for the point the holder reports as selected: a horizontal line at that
 * point's price, a vertical line at its position, a boxed time label under the price area and a
 * boxed price label on the half of the view away from the time label. All series, price bounds and
 * the selected index come from the HistoryGroup given to setHolder, which must be set before the
 * view draws. Theme colours are loaded once in init and can be reloaded through applyTheme. Each
 * label first sets the shared rect, then drawLabel paints the box and text from it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.NumberUtil2;
import app.util.PriceFormat;

/**
 * 历史分时的十字光标视图
 */
public class HistoryMoveView extends View {
    /**
     * Created on the first onDraw and shared with drawLabel, which changes its style, colour and
     * alignment.
     */
    public Paint paint;
    public HistoryGroup holder;
    public int lineColor, rectFillColor, rectStrokeColor, textColor;
    public float strokeWidth;
	public int fontSize;
	/**
	 * Bounds of the label being drawn; onDraw sets it before each drawLabel call and drawLabel
	 * reads only this field.
	 */
	public RectF rect;
	
	public HistoryMoveView(Context context) {
		super(context);
		init();
	}

	public HistoryMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HistoryMoveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Called from every constructor, so the label font size and theme colours are set before the
	 * first draw.
	 */
	public final void init() {
		Resources res = getResources();
		fontSize = res.getDimensionPixelSize(R.dimen.font11);
		
		applyTheme(ThemeManager.getInstance().getLookFace());
	}
	
	/**
	 * Only LookFace.BLACK gets the dark palette; any other value gets the light one.
	 * postInvalidate schedules the redraw and may be called off the UI thread.
	 */
	public void applyTheme(LookFace theme) {
		Resources res = getResources();
		if(theme==LookFace.BLACK) {
			lineColor = res.getColor(R.color.black_style_history_move_line);
			textColor = res.getColor(R.color.black_style_blue);
			// Fill and border share one colour here, so the label box shows no separate outline.
			rectFillColor = rectStrokeColor = res.getColor(R.color.black_style_history_move_rect_bg);
			strokeWidth = 1.8f;
		} else {
			lineColor = res.getColor(R.color.white_style_history_move_line);
			textColor = res.getColor(R.color.white_style_history_move_line);
			rectFillColor = 0xFFFFFFFF;
			rectStrokeColor = res.getColor(R.color.white_style_history_move_line);
			strokeWidth = 2.1f;
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		final int[] zxj_items = holder.getDataZxj();
        final int[] ave_items = holder.getDataAvarage();
        final int maxPrice = holder.getPriceMax();	//最大值
        final long[] vol_items = holder.getTradeData();
        final int[] time_items = holder.getDataTimes();
        // Nothing is drawn until every series is present and the price maximum is non-zero.
        if( ave_items == null ||  zxj_items == null || maxPrice == 0
                ||vol_items == null || time_items == null) {
        	return  ;
        }
        
        int index = holder.getScreenIndex();
        final int totalPoint = holder.get2942TotalPoint();
        // The selected index must lie in [0, totalPoint) or the crosshair is hidden.
        if( index < 0 || index >= totalPoint )	return;
        
        canvas.save();
        final int maxVal = holder.getPriceMax();
        final int minVal = holder.getPriceMin();
        final int xVal = zxj_items[index];
        final int leftStart = getLeftStart();
        final int rightEnd = leftStart + getWidth();
        final float x = timeToX(index);
        // y is found from the price's offset above the minimum against the full range, e.g. min
        // 900, max 1100, price 1000 gives 100 of 200, the middle of the price area.
        final float y = priceToY(xVal - minVal, maxVal - minVal);

        if( paint == null ) {
        	paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        final int btmLayoutHeight = getHeight();
        canvas.drawLine(leftStart, y, rightEnd, y, paint);//画横线
        canvas.drawLine(x, getPaddingTop(), x, btmLayoutHeight-getPaddingBottom()-0, paint);//画竖线
        
        /////画时间
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.STROKE);
        String text = PriceFormatter.formatTime(time_items[index]);
		int timeLen = NumberUtil2.getTextWidth(text, fontSize);
		int rightPadding = getPaddingRight();
		float tempX;
		// Keeps the time box, which is the text plus 5px on each side, inside the view; e.g. x 10
		// with a 40px text gives 10-20-5 < 0, so the box centre moves to 25 and the box spans 0 to
		// 50.
		if( x - timeLen/2 - 5 < 0){
			tempX = timeLen/2+5;
		}
		else if( x+timeLen/2 + 5 > (getWidth() - rightPadding)){
			tempX = getWidth() - rightPadding -timeLen/2 -5;
		} else {
			tempX = x;
		}
		//create rect and draw rect
		if(rect==null) {
			rect = new RectF();
		}
		int tempHeight = holder.getPriceViewHight();
		// The time box sits just below the price area: its top is the top padding plus the
		// holder's price view height, and it is one font size tall.
		rect.set(tempX-timeLen/2-5, getPaddingTop()+tempHeight, tempX+timeLen/2+5, getPaddingTop()+tempHeight+fontSize);
		drawLabel(canvas, text);

		/////画价格
		final int decLen = holder.getDecLen();
		final String value = PriceFormat.formatPrice(xVal, decLen);
		text = value;
		// For stockType 0 the decimal point and decLen digits are cut off, e.g. "12.34" with
		// decLen 2 becomes "12".
		if(holder.getStockType() == 0){
			text = value.substring( 0, value.length() - decLen-1) ;
		}
		// Widened by a quarter so the text has room inside the box.
		int textLen = NumberUtil2.getTextWidth(text, fontSize)*5/4;
		float tempX1;
		// The price box goes on the right edge when the time label is in the left half, and on the
		// left edge otherwise.
		if(tempX < (getWidth()/2) ){
			tempX1 = getWidth() - getPaddingRight() - textLen - strokeWidth/2;
		} else {
			tempX1 = getPaddingLeft()+strokeWidth/2;
		}

		// Centres the box on the horizontal line, but near the top it is pushed down to stay below
		// the top padding.
		float tempY = y-fontSize/2f;
		if(tempY < getPaddingTop()) {
			tempY = getPaddingTop() + strokeWidth;
		}
		rect.set(tempX1, tempY, tempX1+textLen, tempY+fontSize);
		drawLabel(canvas, text);
		canvas.restore();
	}
	
	private int getLeftStart() {
		return 0;
	}
	
	/**
	 * Paints the box fill, then its border, then the text centred in rect; the baseline is
	 * rect.top minus the ascent, so the glyph tops meet the box top.
	 */
	public final void drawLabel(Canvas canvas, String text) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(rectFillColor);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(rectStrokeColor);
		canvas.drawRect(rect, paint);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float baseLine = 0-fontMetrics.ascent;
		canvas.drawText(text, rect.centerX(),rect.top+baseLine, paint);
	}
	
	/**
	 * Maps a price offset into the holder's price view height with a 2px margin, e.g. height 202,
	 * offset 50 of 100 gives 202-100-2 = 100. Negative offsets count as 0, and !(y>0) also turns
	 * NaN, as from 0/0 when the range is zero, into 0.
	 */
	public final float priceToY(int price, int maxPrice) {
		int height = holder.getPriceViewHight();
		price = (price<0) ? 0:price;
		float y = 1.0f*price*(height-2)/maxPrice;
		y = height-y-2;
		if(!(y>0) )	y = 0;
		return y;
	}
	
    /**
     * Spreads indexes over the width minus 2px and shifts by 1, e.g. width 242, 240 points, index
     * 120 gives 240*120/240+1 = 121.
     */
    public float timeToX(int time) {
        float totalPoint = holder.get2942TotalPoint();
        float x = 1.0f*(getWidth()-2)*time/totalPoint;
        x += 1;
        return x;
    }

	public void setHolder(HistoryGroup holder) {
		this.holder = holder;
	}
}
