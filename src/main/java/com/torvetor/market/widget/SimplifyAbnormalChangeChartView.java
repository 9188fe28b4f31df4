/*
 * Draws an intraday price curve from PlateMinData over a five-line grid, marks each minute that
 * has a drawable abnormal-change entry from the AbnormalLayout with a dot and a text label, and
 * prints price and percent labels at the edges. onSizeChanged stores the width, height and grid
 * step that every draw method reads, and setData stores the data and schedules a redraw. onDraw
 * shows a loading text until data with a nonzero maxPrice exists, then draws grid, curve, labels
 * and price text in that order so later layers sit on top. drawAbnormalItems rebuilds items,
 * hitRects and itemKeys in the same order, which lets onTouchEvent turn a tapped label into a key
 * sent back to the AbnormalLayout.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.model.PlateMinData;

import app.ThemeManager;
import app.util.NumberUtil2;
import app.util.FeatureConfig;
import app.util.PriceFormat;

import java.util.ArrayList;
import java.util.List;
import com.torvetor.market.wight.AbnormalLayout;

public class SimplifyAbnormalChangeChartView extends View {
    /**
     * Stroked price line; fillPath is the closed area under it. resetPaths clears both before each
     * curve draw.
     */
    public Path linePath;
    public Path fillPath;
    public Context context;
    /**
     * Radius of the dot drawn at each marked point, also half the side of the square used in the
     * point collision tests.
     */
    public int pointRadius;
    public int smallSpacing;
    public int labelPaddingV;
    public int labelPaddingH;
    /**
     * Smallest vertical distance allowed between a point and the near edge of its label. It is
     * also the lower bound for the slot step in placeLabel.
     */
    public int minConnectorLength;
    public AbnormalLayout abnormalLayout;
    public PlateMinData data;
    /**
     * Shared by the grid, labels and price text. Each draw method sets color and style before use.
     * Its text size is set once in the constructor, so addItem measures labels at that size.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint loadingPaint;
    public Paint gradientPaint;
    /**
     * Holds the same RectF objects as each item's bounds, in the same order as items and itemKeys,
     * so an index from findHitIndex selects the matching key.
     */
    public List<RectF> hitRects;
    public List<RectF> cachedRects;
    public List<String> itemKeys;
    public int gridLines;
    public Paint.FontMetrics fontMetrics;
    public final Rect textBounds;
    public List<ChartItem> items;
    /**
     * Pool of ChartItem objects from the previous draw, taken by addItem so labels are not
     * allocated on every frame.
     */
    public List<ChartItem> recycledItems;
    /**
     * Scratch rectangle overwritten by intersectsPoint and intersectsConnector on every call.
     */
    public final RectF tempRect;

    /**
     * Vertical distance between grid lines, set to a quarter of height minus one in onSizeChanged.
     */
    public int gridStep;
    public int lineColor;
    public int loadingTextColor;
    public int fillColorNormalRed;
    public int fillColorSelectedRed;
    public int fillColorNormalGreen;
    public int fillColorSelectedGreen;
    public int mainTextColor;
    public int textColorSelected;

    public int textColorNormalRed;
    public int textColorNormalGreen;
    public int gridColor;
    public float strokeWidth;
    public int viewHeight;
    public int viewWidth;
    public int textSize;
    /**
     * Index of the label under the last ACTION_DOWN, or -1. ACTION_UP compares against it.
     */
    public int pressedIndex;
    public int outerRingColor;
    public int fillColorRed;
    /**
     * When 0 and the price has decimals, drawPriceLabels cuts the fractional part from the price
     * text.
     */
    public int priceDecimalMode = 0;

    public SimplifyAbnormalChangeChartView(Context context) {
        this(context, null, 0);
    }

    public SimplifyAbnormalChangeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reloads the color fields and uses postInvalidate so the next onDraw picks them up, even when
     * called off the UI thread.
     */
    public void onThemeChanged(LookFace lookFace) {
        loadColors();
        postInvalidate();
    }

    /**
     * Fills every color field from resources. The BLACK theme gets one set and any other LookFace
     * gets the second set. The constructor and onThemeChanged call it. addItem reads these fields
     * when it colors a label.
     */
    public final void loadColors() {
        Resources resources = getResources();
        gridColor = resources.getColor(R.color.color_3x_01B3E2_12);
        if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
            mainTextColor = resources.getColor(R.color.white);
            lineColor = resources.getColor(R.color.minute_white_xj_color3x);
            textColorNormalRed = resources.getColor(R.color.plate_abnormal_change_red_normal_black);
            textColorNormalGreen = resources.getColor(R.color.plate_abnormal_change_green_normal_black);
            fillColorNormalRed = resources.getColor(R.color.plate_abnormal_change_red_selected_black);
            fillColorSelectedRed = resources.getColor(R.color.plate_abnormal_change_green_selected_black);
            textColorSelected = resources.getColor(R.color.plate_abnormal_change_red_black_select_text);
            fillColorNormalGreen = resources.getColor(R.color.plate_abnormal_change_red_selected_black);
            fillColorSelectedGreen = resources.getColor(R.color.plate_abnormal_change_green_normal_black);
            fillColorRed = resources.getColor(R.color.plate_abnormal_change_red_normal_fill_black);
            outerRingColor = resources.getColor(R.color.plate_abnormal_change_red_black_out_radius);
            loadingTextColor = resources.getColor(R.color.sub_title_text_color_black);
            return;
        }
        mainTextColor = resources.getColor(R.color.black);
        lineColor = resources.getColor(R.color.minute_white_xj_color3x);
        textColorNormalRed = resources.getColor(R.color.plate_abnormal_change_red_normal_white);
        textColorNormalGreen = resources.getColor(R.color.plate_abnormal_change_green_normal_white);
        fillColorNormalRed = resources.getColor(R.color.plate_abnormal_change_red_selected_white);
        fillColorSelectedRed = resources.getColor(R.color.plate_abnormal_change_green_selected_white);
        textColorSelected = resources.getColor(R.color.white);
        fillColorNormalGreen = resources.getColor(R.color.plate_abnormal_change_red_selected_white);
        fillColorSelectedGreen = resources.getColor(R.color.plate_abnormal_change_green_normal_white);
        fillColorRed = resources.getColor(R.color.plate_abnormal_change_red_normal_fill_white);
        outerRingColor = resources.getColor(R.color.white);
        loadingTextColor = resources.getColor(R.color.plate_calendar_arrow_white);
    }

    /**
     * Returns the first hit rect that strictly contains the point, tested as the distance from the
     * center being under half the width and height. For a rect spanning x 10..50, x=49 gives 19<20
     * and hits, while x=50 gives 20 and misses. Returns -1 before the first draw fills the list.
     */
    public final int findHitIndex(int x, int y) {
        if (hitRects == null || hitRects.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < hitRects.size(); i++) {
            if (Math.abs(((float) x) - hitRects.get(i).centerX()) < hitRects.get(i).width() / 2.0f && Math.abs(((float) y) - hitRects.get(i).centerY()) < hitRects.get(i).height() / 2.0f) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Five lines at y = 0, step, 2 step, 3 step and 4 step, inset one pixel from each side. At
     * height 401 the step is 100 and the last line lands on y 400, the bottom pixel row.
     */
    public void drawGrid(Canvas canvas) {
        paint.setColor(gridColor);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(1.0f, (float) (gridStep * 0), (float) (viewWidth - 1), (float) (gridStep * 0), paint);
        canvas.drawLine(1.0f, (float) (gridStep * 1), (float) (viewWidth - 1), (float) (gridStep * 1), paint);
        canvas.drawLine(1.0f, (float) (gridStep * 2), (float) (viewWidth - 1), (float) (gridStep * 2), paint);
        canvas.drawLine(1.0f, (float) (gridStep * 3), (float) (viewWidth - 1), (float) (gridStep * 3), paint);
        canvas.drawLine(1.0f, (float) (gridStep * 4), (float) (viewWidth - 1), (float) (gridStep * 4), paint);
    }

    /**
     * Nothing is drawn without minute data, a nonzero maxPrice and a holder, because times are
     * resolved through abnormalLayout.
     */
    public void drawAbnormalItems(Canvas canvas) {
        int[][] minData = null;
        if (data != null) {
            minData = data.minData;
        }
        int maxPrice = 0;
        if (data != null) {
            maxPrice = data.maxPrice;
        }
        if (minData != null && maxPrice != 0 && abnormalLayout != null) {
            int dataLength = data.dataLength;
            int totalPoint = data.totalPoint;
            int minPrice = data.minPrice;
            // Moves last frame's items into the pool before clearing the list, so addItem can
            // reuse them.
            recycledItems.addAll(items);
            items.clear();
            // These rects are the items' own bounds, so emptying them keeps stale label areas out
            // of later collision checks.
            for (RectF rect : hitRects) {
                rect.setEmpty();
            }
            hitRects.clear();
            itemKeys.clear();
            AbnormalChangeVo.dataItem lastItem = null;
            for (int i2 = 0; i2 < dataLength; i2++) {
                // Maps a point index onto x from 1 to width minus 2 over totalPoint slots, so a
                // partial day fills only the left part. With width 303, totalPoint 240 and index
                // 120, x is 300*120/240+1 = 151.
                float x = (viewWidth - 2 - 1) * 1.0f * i2 / totalPoint + 1.0f;
                float y = valueToY(minData[i2][1] - minPrice, maxPrice - minPrice);
                // Changes are looked up by the minute time in column 0 of the data row.
                List<?> changes = abnormalLayout.getChangesByTime(String.valueOf(minData[i2][0]));
                if (changes != null && changes.size() != 0) {
                    String log = "paintAbnormalChange2: 第" + i2 + "个数据有数据，长度是" + changes.size();
                    AbnormalChangeVo.dataItem changeItem;
                    if (FeatureConfig.isEnabled()) {
                        // Only the first change for a minute is used. A null entry, or one whose
                        // drawOnChartView is false, is skipped and does not become lastItem.
                        changeItem = (AbnormalChangeVo.dataItem) changes.get(0);
                        if (changeItem == null || !changeItem.drawOnChartView()) {
                            continue;
                        }
                        // Key format time+"+"+code matches the tag addItem compares with the
                        // selected time, and the value passed to setSelectedChangeTime.
                        itemKeys.add(changeItem.time + "+" + changeItem.code);
                        addItem(x, y, changeItem);
                    } else {
                        changeItem = (AbnormalChangeVo.dataItem) changes.get(0);
                        if (changeItem == null || !changeItem.drawOnChartView()) {
                            continue;
                        }
                        itemKeys.add(changeItem.time + "+" + changeItem.code);
                        addItem(x, y, changeItem);
                    }
                    lastItem = changeItem;
                }
            }
            // First pass, in list order, with forward checks. Later items still have empty bounds
            // here, so only their dots, not their labels, block a placement.
            int size = items.size();
            for (int i3 = 0; i3 < size; i3++) {
                ChartItem chartItem = items.get(i3);
                chartItem.index = i3;
                layoutLabel(chartItem, true);
                // Adds the item's own bounds object, so any later re-layout also moves the hit
                // area.
                hitRects.add(chartItem.bounds);
            }

            // Second pass, from last to first. For an item whose strict placement failed, it
            // clears the placed flag of each earlier item and lays the item out again with
            // backward connector checks, once per earlier item. An unplaced first item gets no
            // retry.
            for (int i2 = size - 1; i2 >= 0; i2--) {
                ChartItem chartItem = items.get(i2);
                if (!chartItem.placed) {
                    for (int i3 = 0; i3 < i2; i3++) {
                        items.get(i3).placed = false;
                        layoutLabel(chartItem, false);
                    }
                }
            }
            for (int i2 = 0; i2 < size; i2++) {
                ChartItem chartItem = items.get(i2);
                paint.setColor(chartItem.fillColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(chartItem.x, chartItem.y, (float) pointRadius, paint);
                // connectorLength is signed. A positive value draws the line up to a label above
                // the point, and a negative value draws it down to a label below.
                canvas.drawLine(chartItem.x, chartItem.y, chartItem.x, chartItem.y - ((float) chartItem.connectorLength), paint);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(chartItem.bounds, paint);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setStyle(Paint.Style.FILL);
                fontMetrics = paint.getFontMetrics();
                paint.setColor(Color.WHITE);
                // Ascent is negative, so subtracting it puts the first text line's top just under
                // the vertical padding. The extra 3 pixels lift it slightly.
                canvas.drawText(chartItem.text, chartItem.bounds.centerX(), chartItem.bounds.top + labelPaddingV - fontMetrics.ascent - 3.0f, paint);
                if (chartItem.hasSubLine) {
                    canvas.drawText(chartItem.text, chartItem.bounds.centerX(), chartItem.bounds.top + chartItem.textHeight + labelPaddingV * 2 - fontMetrics.ascent - 3.0f, paint);
                }
            }
            // When nothing is selected yet, the last drawn item becomes the selection, with false
            // as the second argument, unlike the tap path, which passes true.
            if (abnormalLayout != null && TextUtils.isEmpty(abnormalLayout.getSelectedChangeTime()) && lastItem != null) {
                abnormalLayout.setSelectedChangeTime(lastItem.time + "+" + lastItem.code, false);
            }
        }
    }

    /**
     * Needs data and a nonzero closePrice, since closePrice is the divisor of the percent text.
     */
    public final void drawPriceLabels(Canvas canvas) {
        int[][] minData = null;
        if (data != null) {
            minData = data.minData;
        }
        int closePrice = 0;
        if (data != null) {
            closePrice = data.closePrice;
        }

        if (minData != null && closePrice != 0) {
            int decLen = data.decLen;
            int maxPrice = data.maxPrice;
            int minPrice = data.minPrice;
            // top, middle and bottom price labels
            for (int row = 0; row < 3; row++) {
                // Integer steps from max to min. With max 1050 and min 950, the rows get 1050,
                // 1000 and 950.
                int price = maxPrice - (maxPrice - minPrice) * row / 2;
                // Spreads the three text tops from 2 pixels down to the height minus one text size
                // and 5 pixels, so the bottom row stays inside the view.
                int top = (int) ((viewHeight - paint.getTextSize() - 5.0f) * row / 2.0f + 2.0f);
                String priceText = PriceFormat.formatPrice(price, decLen);
                // Percent distance from the close with one decimal. Price 1050 against close 1000
                // gives "5.0%". Only the bottom row gets a minus sign, and the top row gets no
                // sign.
                String percentText = String.format("%.1f",
                        Float.valueOf(Math.abs(price - closePrice) * 100.0f / Math.abs(closePrice))) + "%";
                if (row == 2) {
                    percentText = "-" + percentText;
                }
                if (priceDecimalMode == 0 && decLen > 0) {
                    // Drops the last decLen+1 characters. With decLen 2, "10.50" becomes "10".
                    priceText = priceText.substring(0, priceText.length() - decLen - 1);
                }
                // Top and bottom rows use fixed ARGB constants. The middle row follows the theme's
                // mainTextColor.
                paint.setColor(row < 1 ? -1099463 : row == 1 ? mainTextColor : -11753177);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setStyle(Paint.Style.FILL);
                fontMetrics = paint.getFontMetrics();
                canvas.drawText(priceText, 2.0f, (float) top - fontMetrics.ascent, paint);
                // The middle row shows only the price. Its percent text is built but not drawn.
                if (row != 1) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    fontMetrics = paint.getFontMetrics();
                    canvas.drawText(percentText, (float) (viewWidth - 2), (float) top - fontMetrics.ascent, paint);
                }
            }
        }
    }

    /**
     * Builds both paths in one pass over the points, fills the area, then strokes the line on top.
     */
    public void drawPriceCurve(Canvas canvas) {
        int[][] minData = null;
        if (data != null) {
            minData = data.minData;
        }
        int maxPrice = 0;
        if (data != null) {
            maxPrice = data.maxPrice;
        }

        if (minData != null && maxPrice != 0) {
            resetPaths();
            int dataLength = data.dataLength;
            int totalPoint = data.totalPoint;
            int minPrice = data.minPrice;  //瞬时点中价格最小的
            int range = maxPrice - minPrice;
            float startY = valueToY(minData[0][1] - minPrice, range);
            // Both gradient stops come from the same color resource, so the fill is a uniform
            // color from bottom to top.
            gradientPaint.setShader(new LinearGradient(1.0f, (float) (viewHeight - 1), 1.0f, 1.0f, context.getResources().getColor(R.color.minute_control_pmd_bg3x), context.getResources().getColor(R.color.minute_control_pmd_bg3x), Shader.TileMode.MIRROR));
            // The fill outline starts at the bottom-left corner, rises to the first point, follows
            // the curve, drops to the bottom at the last x, and close() joins it back.
            fillPath.moveTo(1.0f, (float) (viewHeight - 1));
            fillPath.lineTo(1.0f, startY);
            for (int i4 = 0; i4 < dataLength; i4++) {
                float x = (viewWidth - 2 - 1) * 1.0f * i4 / totalPoint + 1.0f;
                float y = valueToY(minData[i4][1] - minPrice, range);
                if (i4 == 0) {
                    linePath.moveTo(x, y);
                } else {
                    // Points after the first are drawn 2 pixels lower. addItem adds the same
                    // offset so the dots sit on this line.
                    linePath.lineTo(x, y + 2.0f);
                    fillPath.lineTo(x, y + 2.0f);
                }
                if (i4 == dataLength - 1) {
                    fillPath.lineTo(x, (float) (viewHeight - 1));
                }
            }
            fillPath.close();
            canvas.drawPath(fillPath, gradientPaint);
            // linePaint is a static field of NumberUtil2. These settings stay on that shared
            // object after this call.
            NumberUtil2.linePaint.setAntiAlias(true);
            NumberUtil2.linePaint.setStyle(Paint.Style.STROKE);
            NumberUtil2.linePaint.setColor(lineColor);
            NumberUtil2.linePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(linePath, NumberUtil2.linePaint);
        }
    }

    /**
     * Maps a value in 0..range to y, from height minus 2 at 0 upward. Negative values are treated
     * as 0, and results at or above the top return 0. With height 202 and range 100, value 50
     * gives 202-100-2 = 100, and value 100 gives 0.
     */
    public final float valueToY(int value, int range) {
        int clamped = value < 0 ? 0 : value;
        float v = clamped * (viewHeight - 2) * 1.0f / range;
        if (viewHeight - 2 - v > 0.0f) {
            return viewHeight - v - 2.0f;
        }
        return 0.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        int ex = (int) event.getX();
        int ey = (int) event.getY();
        int index;
        // The down event must return true to receive the matching up event.
        switch (act) {
            // A down outside every label goes to super and is not claimed.
            case MotionEvent.ACTION_DOWN:
                pressedIndex = findHitIndex(ex, ey);
                if (pressedIndex != -1) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                index = findHitIndex(ex, ey);
                // A release off the label pressed on, or off every label, is left to the default
                // handling.
                if (index == -1 || index != pressedIndex) {
                    return super.onTouchEvent(event);
                } else {
                    if (itemKeys != null) {
                        // The index lines up with the key because itemKeys, items and hitRects are
                        // filled in the same order.
                        abnormalLayout.setSelectedChangeTime(itemKeys.get(index), true);
                    }
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Takes an item from the end of the pool, or creates one, and fills in its position, colors,
     * text and measured sizes. Its label is placed later by layoutLabel.
     */
    public final void addItem(float x, float y, AbnormalChangeVo.dataItem sData) {
        ChartItem cItem;
        if (recycledItems.size() > 0) {
            cItem = recycledItems.remove(recycledItems.size() - 1);
        } else {
            cItem = new ChartItem();
        }
        cItem.x = x;
        // Same 2-pixel offset as the curve points after the first.
        cItem.y = y + 2.0f;
        String tag = sData.time + "+" + sData.code;
        // The item counts as selected when its time+"+"+code tag equals the layout's selected
        // time. Selected and unselected items each get one of two color sets, picked by
        // isFund5AmountRed.
        if (tag.equals(abnormalLayout.getSelectedChangeTime())) {
            if (sData.isFund5AmountRed()) {
                cItem.fillColor = fillColorNormalRed;
                cItem.textColor = textColorSelected;
                cItem.borderColor = fillColorNormalRed;
            } else {
                cItem.fillColor = fillColorSelectedRed;
                cItem.textColor = textColorSelected;
                cItem.borderColor = fillColorSelectedRed;
            }
        } else if (sData.isFund5AmountRed()) {
            cItem.fillColor = textColorNormalRed;
            cItem.textColor = fillColorNormalGreen;
            cItem.borderColor = fillColorRed;
        } else {
            cItem.fillColor = textColorNormalGreen;
            cItem.textColor = fillColorSelectedGreen;
            cItem.borderColor = fillColorRed;
        }
        String stText = sData.name;
        String msgText = sData.fund5AmountSigned;
        // The signed amount is appended after a space unless it is empty or "--".
        if (!(TextUtils.isEmpty(msgText) || msgText.equals("--"))) {
            stText = stText + " " + msgText;
        }
        paint.getTextBounds(stText, 0, stText.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // Label size is the measured text plus padding on both sides. Text of 60x12 with paddings
        // 6 and 3 gives a 72x18 label.
        int labelWidth = (labelPaddingH * 2) + textWidth;
        int labelHeight = (labelPaddingV * 2) + textHeight;
        cItem.text = stText;
        cItem.textWidth = textWidth;
        cItem.textHeight = textHeight;
        cItem.labelWidth = labelWidth;
        cItem.labelHeight = labelHeight;
        // Empty bounds keep this label out of collision checks until it is placed.
        cItem.bounds.setEmpty();
        items.add(cItem);
    }

    /**
     * Tries a placement with point and connector checks first. If that fails, it retries without
     * those checks. placed records only whether the strict try succeeded, and the second pass in
     * drawAbnormalItems reads it.
     */
    public final void layoutLabel(ChartItem cItem, boolean isRature) {
        boolean placed = placeLabel(cItem, isRature, true);
        if (!placed) {
            placeLabel(cItem, isRature, false);
        }
        cItem.placed = placed;
    }

    /**
     * Aligns the label's left edge with the point, shifted in to the left padding or pulled back
     * from the right padding. It then walks grid-snapped vertical slots until tryPlaceAt accepts
     * one. It returns false once candidates have passed both the top and bottom limits.
     */
    public final boolean placeLabel(ChartItem cItem, boolean forward, boolean checkPoints) {
        int connectorLength;
        float centerX = cItem.x;
        float left = centerX;
        float right = left + cItem.labelWidth;
        float height = cItem.labelHeight;
        RectF rect = cItem.bounds;
        if (centerX < (float) getPaddingLeft()) {
            left = (float) getPaddingLeft();
            right = left + cItem.labelWidth;
        } else if (right > ((float) (getWidth() - getPaddingRight()))) {
            right = (float) (getWidth() - getPaddingRight());
            left = right - cItem.labelWidth;
        }
        // Math.max yields a float that is cast down. A minimum of 10 with a label height of 50
        // gives a step of 30.
        int iStep = (int) Math.max(minConnectorLength, 0.6f * height);
        boolean topBlocked = false;
        boolean bottomBlocked = false;
        int k = 1;
        // candidate positions alternate above and below the point, moving further away each round
        while (true) {
            float centerY = cItem.y;
            // Snaps the point's y down to a multiple of the step, then offsets by step*k/2 with
            // the sign alternating. With step 30 and y 100, k=1,2,3,4 give tops 75, 120, 45 and
            // 150: odd k above, even k below.
            float topValue = ((int) centerY) / iStep * iStep + ((k % 2 == 0) ? 1 : -1) * iStep * k / 2;
            float bottomValue = topValue + height;
            if (topValue > centerY) {
                // A label below the point gives a negative length. A label above gives the
                // positive gap from its bottom to the point.
                connectorLength = (int) (centerY - topValue);
            } else {
                connectorLength = (int) (centerY - bottomValue);
            }
            // Skips slots too close to the point or straddling it. With height 50, k=1 spans
            // 75..125 around y 100 and is rejected. k=2 spans 120..170 with length -20 and is
            // tried.
            if (Math.abs(connectorLength) >= minConnectorLength && !(((bottomValue - centerY) * 1.0f) * (topValue - centerY) < 0.0f)) {
                if (topBlocked && bottomBlocked) {
                    return false;
                }
                if (topValue < ((float) getPaddingTop())) {
                    topBlocked = true;
                } else if (bottomValue > ((float) (getHeight() - getPaddingBottom()))) {
                    bottomBlocked = true;
                } else {
                    cItem.connectorLength = connectorLength;
                    rect.set(left, topValue, right, bottomValue);
                    if (tryPlaceAt(cItem, forward, checkPoints)) {
                        return true;
                    }
                }
            }
            k++;
        }
    }

    /**
     * Rejects bounds outside the vertical padding, then needs every item to pass checkCollision.
     * The direction flag picks the loop order and tells checkCollision whose connector to test.
     */
    public final boolean tryPlaceAt(ChartItem cItem, boolean forward, boolean checkPoints) {
        RectF rect = cItem.bounds;
        int index = cItem.index;
        if (rect.top < ((float) getPaddingTop())) {
            return false;
        }
        if (rect.bottom > ((float) (getHeight() - getPaddingBottom()))) {
            return false;
        }
        int size = items.size();
        int i;
        if (forward) {
            for (i = 0; i < size; i++) {
                if (!checkCollision(cItem, true, checkPoints, rect, index, i)) {
                    return false;
                }
            }
        } else {
            for (i = size - 1; i >= 0; i--) {
                if (!checkCollision(cItem, false, checkPoints, rect, index, i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true when there is no conflict with the item at other. Order matters: the other
     * item's dot is checked even before its label is placed, while its label and connector count
     * only once its bounds are non-empty. A cheap horizontal test comes before the full overlap
     * test.
     */
    public final boolean checkCollision(ChartItem currentItem, boolean isRature, boolean checkPoints, RectF currentRect, int currentIndex, int other) {
        ChartItem placedItem = items.get(other);
        if (other == currentIndex) {
            return true;
        }
        if (checkPoints && intersectsPoint(currentRect, placedItem)) {
            return false;
        }
        if (placedItem.bounds.isEmpty()) {
            return true;
        }
        if (checkPoints && intersectsConnector(currentItem, isRature, currentRect, placedItem)) {
            return false;
        }
        if (currentRect.left > placedItem.bounds.right) {
            return true;
        }
        if (currentRect.right < placedItem.bounds.left) {
            return true;
        }
        return !rectsOverlap(currentRect, placedItem.bounds);
    }

    /**
     * Compares center distances with half-sums of sizes. Touching edges count as overlap: rects
     * 0..10 and 10..20 give dx 10, which is not above 10. Zero-width rects work, so it also tests
     * vertical segments.
     */
    public final boolean rectsOverlap(RectF a, RectF b) {
        float dx = Math.abs(a.centerX() - b.centerX());
        float dy = Math.abs(a.centerY() - b.centerY());
        float h = 0.5f * (a.height() + b.height());
        float w = 0.5f * (a.width() + b.width());
        if (dy > h || dx > w) {
            return false;
        }
        return true;
    }

    public final boolean intersectsPoint(RectF a, ChartItem item) {
        // A square of side twice pointRadius around the item's dot.
        tempRect.set(item.x - ((float) pointRadius), item.y - ((float) pointRadius), item.x + ((float) pointRadius), item.y + ((float) pointRadius));
        if (rectsOverlap(a, tempRect)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the rect covers the placed item's dot, leaving that case to
     * intersectsPoint. Forward mode tests the current item's vertical connector, as a zero-width
     * rect from its point to its label top, against the placed label. Backward mode tests the
     * placed item's connector against the current rect.
     */
    public final boolean intersectsConnector(ChartItem currentItem, boolean isRature, RectF currentRect, ChartItem placedItem) {
        tempRect.set(placedItem.x - ((float) pointRadius), placedItem.y - ((float) pointRadius), ((float) pointRadius) + placedItem.x, ((float) pointRadius) + placedItem.y);
        if (rectsOverlap(currentRect, tempRect)) {
            return false;
        }
        if (isRature) {
            if (currentItem.bounds.top > currentItem.y) {
                tempRect.set(currentItem.x, currentItem.y, currentItem.x, currentItem.bounds.top);
            } else {
                tempRect.set(currentItem.x, currentItem.bounds.top, currentItem.x, currentItem.y);
            }
            if (rectsOverlap(placedItem.bounds, tempRect)) {
                return true;
            }
        } else {

            if (placedItem.bounds.top > placedItem.y) {
                tempRect.set(placedItem.x, placedItem.y, placedItem.x, placedItem.bounds.top);
            } else {
                tempRect.set(placedItem.x, placedItem.bounds.top, placedItem.x, placedItem.y);
            }
            if (rectsOverlap(currentRect, tempRect)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    /**
     * Creates each path on first use and otherwise resets it, so points from the previous frame
     * never carry over.
     */
    public void resetPaths() {
        if (this.linePath == null) {
            this.linePath = new Path();
        } else {
            this.linePath.reset();
        }

        if (this.fillPath == null) {
            this.fillPath = new Path();
        } else {
            this.fillPath.reset();
        }
    }

    /**
     * Keeps the given object and schedules a redraw. Each draw reads it afresh.
     */
    public void setData(PlateMinData minData) {
        this.data = minData;
        postInvalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Height 401 gives a step of 100, putting the last grid line on the bottom pixel row.
        gridStep = (viewHeight - 1) / 4;
    }

    /**
     * drawAbnormalItems draws no items until a holder is set.
     */
    public void setHolder(AbnormalLayout abnormalLayout) {
        this.abnormalLayout = abnormalLayout;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[][] minData = data != null ? data.minData : null;
        int max = data != null ? data.maxPrice : 0;
        // loadingPaint is reset on each call, so earlier settings never leak into the loading
        // text.
        if (minData == null || max == 0) {
            this.loadingPaint.reset();
            this.loadingPaint.setAntiAlias(true);
            this.loadingPaint.setColor(this.loadingTextColor);
            this.loadingPaint.setTextAlign(Paint.Align.CENTER);
            this.loadingPaint.setTextSize((float) Functions.dip2px(this.context, 12.0f));
            canvas.drawText("数据初始化中...", (float) (this.viewWidth / 2), (float) (this.viewHeight / 2), this.loadingPaint);
            return;
        }

        // Order sets the layering: grid, then the filled curve, then dots and labels, then price
        // text on top.
        drawGrid(canvas);
        drawPriceCurve(canvas);
        drawAbnormalItems(canvas);
        drawPriceLabels(canvas);
    }


    /**
     * Creates the lists and the shared paint that the draw and layout methods use without null
     * checks, reads pixel sizes from dimension resources, and loads colors. Any exception from the
     * software layer request is ignored. strokeWidth starts from a dimension. It becomes 3.0 at
     * 1080 or more pixels of screen width, 2.3 at 720 or more, and 1.7 otherwise, with thinner
     * values for non-WHITE themes. A width of 0 keeps the dimension.
     */
    public SimplifyAbnormalChangeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.hitRects = new ArrayList<>();
        this.cachedRects = new ArrayList<>();
        this.itemKeys = new ArrayList<>();
        this.gridLines = 5;
        this.textBounds = new Rect();
        this.items = new ArrayList<>();
        this.recycledItems = new ArrayList<>();
        this.tempRect = new RectF();
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        } catch (Exception e) {
        }
        this.fillPath = new Path();
        this.context = context;
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.font9);
        this.paint.setTextSize((float) this.textSize);
        this.pointRadius = getResources().getDimensionPixelOffset(R.dimen.dip2);
        this.smallSpacing = getResources().getDimensionPixelOffset(R.dimen.dip4);
        this.minConnectorLength = getResources().getDimensionPixelOffset(R.dimen.dip10);
        this.labelPaddingH = getResources().getDimensionPixelOffset(R.dimen.dip6);
        this.labelPaddingV = getResources().getDimensionPixelOffset(R.dimen.dip3);
        loadColors();
        this.strokeWidth = getResources().getDimension(R.dimen.dipOneHalf);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        if (widthPixels >= 1080) {
            this.strokeWidth = 3.0f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeWidth = 2.6f;
            }
        } else if (widthPixels >= 720) {
            this.strokeWidth = 2.3f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeWidth = 2.0f;
            }
        } else if (widthPixels != 0) {
            this.strokeWidth = 1.7f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeWidth = 1.55f;
            }
        }
    }

    /**
     * Label state for one marked point: the point position, measured text and label sizes, the
     * bounds from placement, the signed connector length, the index in items, and whether the
     * strict placement succeeded.
     */
    public class ChartItem {
        public String text;
        public float labelHeight;
        public int borderColor;
        public int fillColor;
        public float x;
        public float y;
        public boolean hasSubLine;
        public float labelWidth;
        /**
         * The same object is added to hitRects, so it serves as both the drawn label box and the
         * tap area.
         */
        public RectF bounds = new RectF();
        public int index;
        public int connectorLength;
        public int textColor;
        public int textHeight;
        public int textWidth;
        public boolean placed;

        public ChartItem() {
        }
    }
}
