/*
 * Draws a bordered box with a dashed line at half height, then the plate's minute prices as a line
 * scaled between data's minPrice and maxPrice. Then it draws a dot for each abnormal change from
 * the holder's data manager whose time matches a minute point. A dot's colour is the holder's rise
 * or fall colour, and the change whose time+"+"+code key equals the holder's selected key is drawn
 * at double radius. When a tap is released, the change whose dot lies horizontally nearest, within
 * six radii, becomes the selected one through holder.setSelectedTime. setData and setHolder feed
 * the drawing, and the other setters only change colours or radius and repost a draw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.model.PlateMinData;

import app.click.FontScale;

import java.util.List;

/**
 * 板块异动分时图: the plate's minute price line around the previous close, with a dot at each
 * abnormal change; the selected change's dot is drawn larger, and a tap selects the nearest one.
 */
public class PlateAbnormalChangeChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DashPathEffect dash = new DashPathEffect(new float[]{4, 4}, 0);
    private PlateAbnormalChangeView holder;
    private PlateMinData data;
    private int lineColor = -3618616;
    private int priceColor = 0xFF3A7FE8;
    /**
     * The unscaled dot radius comes from the dip3 dimension, and radius is the copy that
     * refreshTextSize scales.
     */
    private final float baseRadius;
    private float radius;

    public PlateAbnormalChangeChartView(Context context) {
        this(context, null);
    }

    public PlateAbnormalChangeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseRadius = radius = getResources().getDimensionPixelSize(R.dimen.dip3);
    }

    public void setHolder(PlateAbnormalChangeView holder) {
        this.holder = holder;
    }

    public void setData(PlateMinData data) {
        this.data = data;
        postInvalidate();
    }

    public void setLookFace(LookFace look) {
        lineColor = look == LookFace.BLACK ? -12300964 : -3618616;
        priceColor = look == LookFace.BLACK ? -1 : 0xFF3A7FE8;
        postInvalidate();
    }

    /** The dots follow the font scale of the text around the chart. */
    public void refreshTextSize() {
        radius = FontScale.getInstance().scaleBase(baseRadius);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is fixed at 15 times dip10, resolved against the parent's height
        // spec.
        int height = getResources().getDimensionPixelSize(R.dimen.dip10) * 15;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private boolean hasPoints() {
        PlateMinData d = data;
        // maxPrice > minPrice keeps getY from dividing by zero, and totalPoint > 0 does the same
        // for getX.
        return d != null && d.minData != null && d.dataLength > 0 && d.totalPoint > 0 && d.maxPrice > d.minPrice;
    }

    private float getX(int index) {
        // x is the point's slot out of totalPoint, so a day still in progress fills only the left
        // part. For example, width 300, totalPoint 240 and index 120 give x = 150.
        return (float) getWidth() * index / data.totalPoint;
    }

    private float getY(int price) {
        // maxPrice maps to y = radius and minPrice to height − radius, so the dots at the extremes
        // are not clipped. With height 100, radius 3, max 110, min 90 and price 100: 3 + 94 × 10 /
        // 20 = 50.
        float h = getHeight() - 2 * radius;
        return radius + h * (data.maxPrice - price) / (data.maxPrice - data.minPrice);
    }

    /** The point whose time (hhmm) is the change's "hh:mm", or -1. */
    private int indexOf(AbnormalChangeVo.dataItem item) {
        int time;
        try {
            // "09:35" becomes 935 and is compared with minData[i][0]; a null or unparsable time
            // throws a RuntimeException here, which is caught so the change is skipped.
            time = Integer.parseInt(item.time.replace(":", ""));
        } catch (RuntimeException e) {
            return -1;
        }
        // The loop is bounded by both dataLength and the array length, so neither one running past
        // the other can index out of range.
        int length = Math.min(data.dataLength, data.minData.length);
        for (int i = 0; i < length; i++) {
            if (data.minData[i][0] == time) {
                return i;
            }
        }
        return -1;
    }

    private List<AbnormalChangeVo.dataItem> getChanges() {
        return holder != null ? holder.dataManager.getAbnormalData() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
        // The right and bottom edges sit at width − 1 and height − 1 so that the one-pixel border
        // stays inside the view.
        canvas.drawRect(0, 0, width - 1, height - 1, paint);
        paint.setPathEffect(dash);
        canvas.drawLine(0, height / 2f, width, height / 2f, paint);
        paint.setPathEffect(null);
        if (!hasPoints()) {
            return;
        }
        int length = Math.min(data.dataLength, data.minData.length);
        path.reset();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                path.moveTo(getX(i), getY(data.minData[i][1]));
            } else {
                path.lineTo(getX(i), getY(data.minData[i][1]));
            }
        }
        paint.setColor(priceColor);
        paint.setStrokeWidth(2);
        canvas.drawPath(path, paint);

        List<AbnormalChangeVo.dataItem> changes = getChanges();
        if (changes == null) {
            return;
        }
        String selected = holder.getSelectedChangeTime();
        paint.setStyle(Paint.Style.FILL);
        for (AbnormalChangeVo.dataItem item : changes) {
            int index = indexOf(item);
            if (index < 0) {
                continue;
            }
            paint.setColor(item.isRedLabel() ? holder.riseColor : holder.fallColor);
            // The key is built the same way as the one onTouchEvent passes to setSelectedTime, so
            // a tapped dot becomes the large one on the next draw.
            boolean isSelected = (item.time + "+" + item.code).equals(selected);
            canvas.drawCircle(getX(index), getY(data.minData[index][1]), isSelected ? radius * 2 : radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<AbnormalChangeVo.dataItem> changes = getChanges();
        // Returning true for every event of the gesture, including ACTION_DOWN, is what lets the
        // view receive the ACTION_UP it selects on.
        if (!hasPoints() || changes == null || changes.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AbnormalChangeVo.dataItem nearest = null;
            // Only dots within six radii horizontally count, e.g. 18px for a radius of 3. A later
            // dot replaces the current one only when it is strictly closer, so on a tie the
            // earlier change wins.
            float distance = radius * 6;
            for (AbnormalChangeVo.dataItem item : changes) {
                int index = indexOf(item);
                if (index >= 0 && Math.abs(getX(index) - event.getX()) < distance) {
                    distance = Math.abs(getX(index) - event.getX());
                    nearest = item;
                }
            }
            if (nearest != null) {
                holder.setSelectedTime(nearest.time + "+" + nearest.code, true);
            }
        }
        return true;
    }
}
