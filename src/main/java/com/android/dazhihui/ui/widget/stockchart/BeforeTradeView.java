/*
 * Draws one of three chart strips for the 9:15 to 9:25 auction window, chosen by viewType: 1 draws
 * a price line over a grid with a title, a time-range caption and a tappable icon, 2 draws volume
 * bars over a dashed midline, and any other value draws only the frame and a dashed midline. The
 * MinChartContainer given to init supplies the data. Its StockVo and Stock3320Vo give rows of
 * long[] in which index 1 is a signed price, 2 and 3 are volumes and 4 is the slot along the time
 * axis. drawContent paints the background grid and onDraw adds the data on top. When the
 * container's display model is not NORMAL, touches move a cursor through the container and hide it
 * 1.5 s after release; otherwise touches fall through to click handling. init must run before
 * touch handling, cursor updates or buildLineData, because those read container without a null
 * check.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import org.greenrobot.eventbus.EventBus;
import app.util.PriceFormatter;
import app.util.FeatureConfig;
import app.market.events.StatusEvent;

import java.util.ArrayList;
import java.util.List;

public class BeforeTradeView extends StockChartBaseView implements View.OnClickListener {
    /**
     * Set only by init; the two drawing methods skip data drawing while it is null.
     */
    private MinChartContainer container;
    /**
     * Fill for the whole canvas, separate from the inherited backgroundColor that drawContent uses
     * for frame and grid lines.
     */
    private int backgroundColor2;
    private int downColor;
    /**
     * Radius of the dots on the price line; initView sets it to 0.85 dp in pixels.
     */
    private float dotRadius;
    private int lineColor;
    /**
     * One path reused by every drawMinLine call and reset at its start, so no path is allocated
     * per frame.
     */
    private Path linePath;
    private float lineStrokeWidth;
    /**
     * One dp in pixels, used as the margin around the title and as the inset of the icon inside
     * its slot.
     */
    private int lineOffset;
    /**
     * Created on first use under a non-white theme and tinted with the textColor in effect at that
     * moment; later calls reuse the same filter.
     */
    private Paint iconPaint;
    private int textColor;
    private int textSize;
    private int upColor;
    /**
     * 1 selects the price line, 2 the volume bars, and anything else the bare frame; 3 is the
     * default until init or setViewType changes it.
     */
    public int viewType = 3;
    /**
     * Written by drawVolume before it maps any bar, and read by volumeToHeight and volumeToY.
     */
    private long maxVolume;
    /**
     * Refreshed from the container by the cursor and buildLineData methods; the drawing methods
     * use a local copy instead.
     */
    private StockVo stockVo;
    /**
     * Last touch position of any action, written in onTouchEvent and read by updateCursorIndex.
     */
    private int downX;
    private int downY;
    /**
     * Slot currently reported to the container; -1 means none, so the first move always reports.
     */
    private int selectedIndex = -1;
    /**
     * Kept as floats for onClick, which receives no coordinates of its own and hit-tests against
     * the last touch.
     */
    private float touchX;
    private float touchY;
    private Bitmap jhjjBitmap;
    /**
     * Filled in by drawLabels, so it stays null until the first type-1 draw and onClick checks for
     * that.
     */
    private Rect hitRect;
    private Rect iconSrcRect;
    private Rect iconDstRect;

    public BeforeTradeView(Context context) {
        super(context);
    }

    public BeforeTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeforeTradeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both values are needed before drawing data or handling touches; the click listener is
     * attached here as well.
     */
    public void init(int viewType, MinChartContainer container) {
        this.viewType = viewType;
        this.container = container;
        bindClickListener();
    }

    private void bindClickListener() {
        // Attaching a listener also makes the view clickable, which the default touch handling
        // needs before it will report a click.
        setOnClickListener(this);
    }

    /**
     * The theme goes first so the colours exist, then the sizes are read in pixels for the current
     * display.
     */
    @Override
    public void initView() {
        super.initView();
        applyTheme(ThemeManager.getInstance().getLookFace());
        Resources r = getResources();
        this.textSize = r.getDimensionPixelSize(R.dimen.dip11);
        this.lineStrokeWidth = r.getDimension(R.dimen.dipOneHalf);
        this.lineOffset = r.getDimensionPixelOffset(R.dimen.dip1);
        this.dotRadius = (float)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.85F, r.getDisplayMetrics());
        this.linePath = new Path();
    }

    /**
     * WHITE selects the first palette and every other face the second; textColor comes from
     * resources and the other colours are fixed values.
     */
    private void applyTheme(LookFace theme) {
        if (theme == LookFace.WHITE) {
            this.textColor = this.getResources().getColor(R.color.minute_white_volum_text_color);
            this.backgroundColor2 = -591621;
            this.lineColor = -13408564;
            this.upColor = -562581;
            this.downColor = -9979772;
        } else {
            this.textColor = this.getResources().getColor(R.color.minute_default_volum_text_color);
            this.backgroundColor2 = -16250352;
            this.lineColor = -1;
            this.upColor = -514268;
            this.downColor = -11884759;
        }

        // The base class receives the current size, which can still be zero if this runs before
        // layout.
        this.updateBackgroundColor(this.getWidth(), this.getHeight());
    }

    /**
     * Every type draws a left and a bottom border one pixel inside the padding, and saves and
     * restores the stroke width so onDraw starts from the same paint state. Type 1 adds horizontal
     * lines at a quarter, half and three quarters of the height. With a 200 px height and no
     * padding those fall at 50, 100 and 150, and only the middle one is solid.
     */
    @Override
    public void drawContent(Canvas canvas) {
        canvas.drawColor(this.backgroundColor2);
        int pw;
        int ph;
        int tPadding;
        int lPadding;
        int rPadding;
        int bPadding;
        int fixed;
        int x;
        float currentWidth;
        if (this.viewType == 1) {
            lPadding = this.getPaddingLeft();
            pw = this.getWidth();
            ph = this.getHeight();
            tPadding = this.getPaddingTop();
            rPadding = this.getPaddingRight();
            bPadding = this.getPaddingBottom();
            this.paint.setColor(this.backgroundColor);
            this.paint.setStyle(Paint.Style.STROKE);
            currentWidth = this.paint.getStrokeWidth();
            this.paint.setStrokeWidth((float)this.getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));
            canvas.drawLine((float)(lPadding + 1), (float)(tPadding + 1), (float)(lPadding + 1), (float)(ph - bPadding - 1), this.paint);
            canvas.drawLine((float)(lPadding + 1), (float)(ph - bPadding - 1), (float)(pw - rPadding - 1), (float)(ph - bPadding - 1), this.paint);
            // the top border is only drawn outside portrait mode
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                canvas.drawLine((float)(lPadding + 1), (float)(tPadding + 1), (float)(pw - rPadding - 1), (float)(tPadding + 1), this.paint);
            }
            int cellWidth = (pw - lPadding - rPadding) / 4;
            int cellHeight = (ph - tPadding - bPadding) / 4;
            this.paint.setStyle(Paint.Style.FILL);

            for (int row = 0; row < 3; row++) {
                if (row == 1) {
                    // solid middle line
                    fixed = cellHeight * 2 + tPadding;
                    canvas.drawLine((float)lPadding, (float)fixed, (float)(pw - rPadding), (float)fixed, this.paint);
                } else {
                    // dashed quarter lines
                    fixed = tPadding + (row + 1) * cellHeight;
                    // Each dash runs 2 px and starts every 6 px, so with a left padding of 10
                    // dashes cover 16–18, 22–24 and so on up to the right padding.
                    for (x = lPadding + 6; x < pw - rPadding; x += 6) {
                        canvas.drawLine((float)x, (float)fixed, (float)(x + 2), (float)fixed, this.paint);
                    }
                }
            }

            this.paint.setStrokeWidth(currentWidth);
        } else if (this.viewType == 2) {
            pw = this.getWidth();
            ph = this.getHeight();
            tPadding = this.getPaddingTop();
            lPadding = this.getPaddingLeft();
            rPadding = this.getPaddingRight();
            bPadding = this.getPaddingBottom();
            this.paint.setColor(this.backgroundColor);
            this.paint.setStyle(Paint.Style.STROKE);
            currentWidth = this.paint.getStrokeWidth();
            this.paint.setStrokeWidth((float)this.getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
            canvas.drawLine((float)(lPadding + 1), (float)(tPadding + 1), (float)(lPadding + 1), (float)(ph - bPadding - 1), this.paint);
            canvas.drawLine((float)(lPadding + 1), (float)(ph - bPadding - 1), (float)(pw - rPadding - 1), (float)(ph - bPadding - 1), this.paint);
            // Type 2 has only a midline, drawn with 1 px dashes on the same 6 px step.
            fixed = tPadding + (ph - tPadding - bPadding) / 2;

            for (x = lPadding + 6; x < pw - rPadding; x += 6) {
                canvas.drawLine((float)x, (float)fixed, (float)(x + 1), (float)fixed, this.paint);
            }

            this.paint.setStrokeWidth(currentWidth);
        } else {
            pw = this.getWidth();
            ph = this.getHeight();
            tPadding = this.getPaddingTop();
            lPadding = this.getPaddingLeft();
            rPadding = this.getPaddingRight();
            bPadding = this.getPaddingBottom();
            // A zero left padding is bumped to 1 so the border stays on screen; drawMinLine and
            // drawVolume apply the same rule to their x mapping.
            if (lPadding == 0) {
                lPadding = 1;
            }

            this.paint.setColor(this.backgroundColor);
            this.paint.setStyle(Paint.Style.STROKE);
            currentWidth = this.paint.getStrokeWidth();
            this.paint.setStrokeWidth((float)this.getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
            canvas.drawLine((float)(lPadding + 1), (float)(tPadding + 1), (float)(lPadding + 1), (float)(ph - bPadding - 1), this.paint);
            canvas.drawLine((float)(lPadding + 1), (float)(ph - bPadding - 1), (float)(pw - rPadding - 1), (float)(ph - bPadding - 1), this.paint);
            fixed = tPadding + (ph - tPadding - bPadding) / 2;

            for (x = lPadding + 6; x < pw - rPadding; x += 6) {
                canvas.drawLine((float)x, (float)fixed, (float)(x + 2), (float)fixed, this.paint);
            }

            this.paint.setStrokeWidth(currentWidth);
        }

    }

    public void applyFace(LookFace face) {
        this.applyTheme(face);
        Functions.refreshView(this);
    }

    /**
     * The background from the base class comes first, then the data layer for types 1 and 2; any
     * other type shows no data.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.viewType == 1) {
            this.drawMinLine(canvas);
        } else if (this.viewType == 2) {
            this.drawVolume(canvas);
        }

    }

    /**
     * Redraws only on a real change; postInvalidate also works off the UI thread. The listener is
     * attached again in every case.
     */
    public void setViewType(int viewType) {
        if (viewType != this.viewType) {
            this.viewType = viewType;
            this.postInvalidate();
        }

        this.bindClickListener();
    }

    /**
     * Maps downX to a slot as downX * total / width, so width 300, total 11 and downX 150 give 5,
     * then asks findIndexExistPoint for the index to use. The result is clamped to [0, total - 1],
     * which yields -1 when total is 0.
     */
    public void updateCursorIndex() {
        this.stockVo = this.container.getDataModel();
        if (this.stockVo != null) {
            Stock3320Vo model = this.stockVo.getStock3320Vo();
            int total = model.getTotal();
            int x = this.downX * total / this.getWidth();
            int index = model.findIndexExistPoint(x);
            if (index < 0) {
                index = 0;
            }

            if (index >= total) {
                index = total - 1;
            }

            this.container.setCursorPosition(index, this.downY);
        }

    }

    /**
     * Uses the same mapping and clamping as updateCursorIndex, but informs the container only when
     * the slot changes. Moving within one slot sends nothing, even if y changed.
     */
    private void updateSelectedIndex(int x, int y) {
        this.stockVo = this.container.getDataModel();
        if (this.stockVo != null) {
            Stock3320Vo model = this.stockVo.getStock3320Vo();
            int total = model.getTotal();
            x = x * total / this.getWidth();
            int index = model.findIndexExistPoint(x);
            if (index < 0) {
                index = 0;
            }

            if (index >= total) {
                index = total - 1;
            }

            if (index != this.selectedIndex) {
                this.selectedIndex = index;
                this.container.setCursorPosition(index, y);
            }
        }

    }

    /**
     * Posted 1.5 s after a finger lifts and cancelled by the next down or move, so a new touch
     * keeps the cursor visible.
     */
    private final Runnable hideCursorTask = new Runnable() {
        @Override
        public void run() {
            // selectedIndex is reset before it is passed on, so the container receives -1 for
            // both the index and y.
            BeforeTradeView.this.container.setMoveViewVisibility(View.GONE);
            BeforeTradeView.this.selectedIndex = -1;
            BeforeTradeView.this.postInvalidate();
            BeforeTradeView.this.container.setCursorPosition(BeforeTradeView.this.selectedIndex, -1);
        }
    };

    /**
     * Labels are drawn even when there is no data. The line needs a non-zero total, a non-empty
     * list and non-zero max and min prices. Slot n sits at (n + 1) * chartWidth / total + left,
     * where chartWidth is the width less twice lPadding. With width 202, lPadding 1 and total 10
     * each slot is 20 px and slot 0 is at x 21. That is also startX, the previous close, which is
     * why the close dot is skipped when the first row's slot is 0.
     */
    private void drawMinLine(Canvas canvas) {
        this.drawLabels(canvas);
        if (this.container != null) {
            StockVo stockVo = this.container.getDataModel();
            if (stockVo != null) {
                Stock3320Vo model = stockVo.getStock3320Vo();
                int total = model.getTotal();
                List<long[]> list = model.getTotalData();
                if (total != 0 && list != null && list.size() != 0) {
                    int maxPrice = stockVo.getMinChartMaxShowPrice();
                    int minPrice = stockVo.getMinChartMinShowPrice();
                    if (maxPrice != 0 && minPrice != 0) {
                        Path path = this.linePath;
                        path.reset();
                        int lPadding = this.getPaddingLeft();
                        if (lPadding == 0) {
                            lPadding = 1;
                        }

                        int size = list.size();
                        int right = this.getWidth() - lPadding;
                        int range = maxPrice - minPrice;
                        this.paint.setColor(this.lineColor);
                        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        this.paint.setStrokeWidth(this.lineStrokeWidth);
                        float left = (float)lPadding;
                        float chartWidth = (float)(right - lPadding) * 1.0F;
                        float totalCount = (float)total;
                        // the line starts at the previous close, one slot right of the left edge
                        float startX = chartWidth / totalCount + left;
                        float preCloseY = this.priceToY(stockVo.getCp() - minPrice, range);
                        float lastY = -1.0F;
                        float lastX = -1.0F;

                        for (int k = 0; k < size; ++k) {
                            long[] item = (long[])list.get(k);
                            // Rows with a zero price are skipped entirely and the sign of the
                            // price is ignored for position, so only abs(item[1]) sets the height.
                            if (item[1] != 0L) {
                                long minute = item[4];
                                float pointX = (float)(minute + 1L) * chartWidth / totalCount + left;
                                float pointY = this.priceToY((int)(Math.abs(item[1]) - (long)minPrice), range);
                                if (k == 0) {
                                    if (minute != 0L) {
                                        canvas.drawCircle(startX, preCloseY, this.dotRadius, this.paint);
                                    }

                                    if (preCloseY != pointY) {
                                        canvas.drawCircle(pointX, pointY, this.dotRadius, this.paint);
                                    }
                                } else if (pointY != lastY) {
                                    canvas.drawCircle(pointX, pointY, this.dotRadius, this.paint);
                                    canvas.drawCircle(lastX, lastY, this.dotRadius, this.paint);
                                }

                                if (k == 0) {
                                    path.moveTo(startX, preCloseY);
                                    if (pointY != preCloseY) {
                                        path.lineTo(pointX, pointY);
                                    }
                                } else {
                                    path.lineTo(pointX, pointY);
                                }

                                // The last point always gets a dot; after the auction the final
                                // price is carried flat to the right edge.
                                if (k == size - 1) {
                                    if (model.isAfterAggregateAuction() && pointX != -1.0F) {
                                        // after the auction the last price is extended to the right edge
                                        float endX = (float)(right - this.getPaddingRight());
                                        canvas.drawCircle(endX, pointY, this.dotRadius, this.paint);
                                        path.lineTo(endX, pointY);
                                    } else {
                                        canvas.drawCircle(pointX, pointY, this.dotRadius, this.paint);
                                    }
                                }

                                lastX = pointX;
                                lastY = pointY;
                            }
                        }

                        // Dots were filled with FILL_AND_STROKE; switching to STROKE keeps the
                        // path from being filled as a closed shape.
                        this.paint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(path, this.paint);
                    }
                }
            }
        }
    }

    /**
     * Takes the price as an offset above the minimum and maps 0 to height - 2 and range to 0. With
     * height 102, range 100 and offset 50 it returns 102 - 50 - 2 = 50. Negative offsets count as
     * 0 and the result is never above the top edge.
     */
    private float priceToY(int price, int range) {
        int total = this.getHeight();
        price = price < 0 ? 0 : price;
        float y = (float)total - (float)price * 1.0F * (float)(total - 2) / (float)range - 2.0F;
        return y > 0.0F ? y : 0.0F;
    }

    /**
     * Draws the title at the top left, the time-range caption at the bottom left, and the icon
     * just right of the title. It also records the icon's touch area for onClick.
     */
    private void drawLabels(Canvas canvas) {
        String title = "集合竞价";
        int offset = this.lineOffset;
        int titleSize = this.textSize;
        this.paint.setTextSize((float)titleSize);
        this.paint.setColor(this.textColor);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setStrokeWidth(0.0F);
        this.paint.setTextAlign(Paint.Align.LEFT);

        // shrink the title until it and the icon fit into the view
        while ((float)titleSize + this.paint.measureText(title) + (float)offset >= (float)(this.getWidth() - 3)) {
            --titleSize;
            this.paint.setTextSize((float)titleSize);
        }

        float startX = 1.0F;
        float baselineY = (float)offset;
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Subtracting the negative ascent puts the top of the text at offset rather than its
        // baseline.
        canvas.drawText(title, startX, baselineY - fontMetrics.ascent, this.paint);
        // xloc is the right end of the title plus the margin, where the icon's slot begins.
        int xloc = (int)(this.paint.measureText(title) + (float)offset);
        int yloc = (int)((float)(offset - 1) + this.paint.descent() / 2.0F);
        String timeRange = "9:15~9:25";
        // iconSize shrinks until the caption fits, and that same value then sets the icon's size
        // and touch area.
        int iconSize = this.textSize;
        this.paint.setTextSize((float)iconSize);

        while (this.paint.measureText(timeRange) >= (float)(this.getWidth() - 3)) {
            --iconSize;
            this.paint.setTextSize((float)iconSize);
        }

        startX = 1.0F;
        int ph = this.getHeight();
        // Raising the baseline by the descent keeps the descenders inside the bottom edge.
        baselineY = (float)ph - this.paint.getFontMetrics().descent;
        canvas.drawText(timeRange, startX, baselineY, this.paint);
        if (this.jhjjBitmap == null) {
            this.jhjjBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_min_jhjj);
        }

        Paint bitmapPaint;
        // Under WHITE the bitmap is drawn with the shared paint and its own colours; otherwise it
        // is recoloured with textColor through SRC_IN.
        if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
            bitmapPaint = this.paint;
        } else {
            if (this.iconPaint == null) {
                this.iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.iconPaint.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            }

            bitmapPaint = this.iconPaint;
        }

        if (this.iconSrcRect == null) {
            this.iconSrcRect = new Rect();
        }

        if (this.iconDstRect == null) {
            this.iconDstRect = new Rect();
        }

        if (this.hitRect == null) {
            this.hitRect = new Rect();
        }

        this.iconSrcRect.set(0, 0, this.jhjjBitmap.getWidth(), this.jhjjBitmap.getHeight());
        // The icon fills its iconSize-wide slot minus offset on each side.
        this.iconDstRect.set(xloc + offset, yloc + offset, xloc + iconSize - offset, yloc + iconSize - offset);
        // touch area around the icon, larger than the icon itself
        this.hitRect.set(xloc - iconSize * 2, 0, xloc + iconSize, iconSize * 3 + 2);
        canvas.drawBitmap(this.jhjjBitmap, this.iconSrcRect, this.iconDstRect, bitmapPaint);
    }

    /**
     * Each row draws two 3 px vertical lines at the same slot x as the price line. The item[2]
     * line rises from the bottom and the item[3] line hangs from the top, both scaled to
     * maxVolume. A positive item[1] selects upColor; zero and negative prices select downColor.
     * Unlike drawMinLine, rows with a zero price are still drawn.
     */
    private void drawVolume(Canvas canvas) {
        if (this.container != null) {
            StockVo stockVo = this.container.getDataModel();
            if (stockVo != null) {
                Stock3320Vo model = stockVo.getStock3320Vo();
                int total = model.getTotal();
                List<long[]> list = model.getTotalData();
                if (total != 0 && list != null && list.size() != 0) {
                    this.maxVolume = model.getMaxVolume();
                    // Nothing is drawn when the maximum is zero, so the scaling methods never
                    // divide by it from here.
                    if (this.maxVolume == 0L) {
                        return;
                    }

                    int size = list.size();
                    int lPadding = this.getPaddingLeft();
                    if (lPadding == 0) {
                        lPadding = 1;
                    }

                    int right = this.getWidth() - lPadding;
                    int bottomY = this.getHeight();
                    float tmpLineWidth = this.paint.getStrokeWidth();
                    this.paint.setStrokeWidth(3.0F);

                    for (int k = 0; k < size; ++k) {
                        long[] item = (long[])list.get(k);
                        float x = (float)(item[4] + 1L) * 1.0F * (float)(right - lPadding) / (float)total + (float)lPadding;
                        int y = this.volumeToY(item[2]);
                        int color;
                        if (item[1] > 0L) {
                            color = this.upColor;
                        } else {
                            color = this.downColor;
                        }

                        this.paint.setColor(color);
                        canvas.drawLine(x, (float)y, x, (float)(bottomY - 1), this.paint);
                        y = this.volumeToHeight(item[3]);
                        this.paint.setColor(color);
                        canvas.drawLine(x, 1.0F, x, (float)(y + 1), this.paint);
                    }

                    this.paint.setStrokeWidth(tmpLineWidth);
                }
            }
        }
    }

    /**
     * Length of a bar hanging from the top, as volume / maxVolume of height - 2. Height 102, max
     * 1000 and volume 250 give 25.
     */
    private int volumeToHeight(long volume) {
        int total = this.getHeight();
        if (this.maxVolume == 0L) {
            return total - 2;
        } else {
            int height = (int)((float)volume * 1.0F / (float)this.maxVolume * (float)(total - 2));
            return height;
        }
    }

    /**
     * Top y of a bar rising from the bottom: height - 2 minus the scaled length, so the same
     * numbers give 75. A zero maximum gives a zero-length bar.
     */
    private int volumeToY(long volume) {
        int height = this.getHeight();
        if (this.maxVolume == 0L) {
            return height - 2;
        } else {
            int barHeight = (int)(volume * 1.0F / this.maxVolume * (float)(height - 2));
            return height - 2 - barHeight;
        }
    }

    /**
     * Returns four [value, colour] rows in this order: time, price, previous close and volume. The
     * two colours are chosen by the WHITE theme check. With no rows it returns time 91500 and
     * zeros.
     */
    public long[][] buildLineData(int minute) {
        this.stockVo = this.container.getDataModel();
        if (this.stockVo == null) {
            return null;
        } else {
            List<long[]> list = this.stockVo.getStock3320Vo().getTotalData();
            int size = list.size();
            if (list.size() <= 0) {
                List<long[]> emptyRows = new ArrayList<>();
                LookFace face = ThemeManager.getInstance().getLookFace();
                LookFace white = LookFace.WHITE;
                long[] timeRow = new long[]{91500L, -256L};
                if (face == white) {
                    timeRow[1] = -14540254L;
                }

                emptyRows.add(timeRow);
                long[] priceRow = new long[]{0L, -256L};
                if (ThemeManager.getInstance().getLookFace() == white) {
                    priceRow[1] = -14540254L;
                }

                emptyRows.add(priceRow);
                long[] preCloseRow = new long[]{0L, -256L};
                if (ThemeManager.getInstance().getLookFace() == white) {
                    preCloseRow[1] = -14540254L;
                }

                emptyRows.add(preCloseRow);
                long[] volumeRow = new long[]{0L, -256L};
                if (ThemeManager.getInstance().getLookFace() == white) {
                    volumeRow[1] = -14540254L;
                }

                emptyRows.add(volumeRow);
                return (long[][]) emptyRows.toArray(new long[0][2]);
            } else {
                int preClosePrice = this.stockVo.getCp();
                List<long[]> rows = new ArrayList<>();
                // minutes after 9:15 as an HHMMSS-like value, e.g. 91500
                long[] timeRow = new long[]{(long)(90000 + (15 + minute / 60) * 100 + minute % 60), -256L};
                if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
                    timeRow[1] = -14540254L;
                }

                rows.add(timeRow);
                long[] volumeRow = new long[2];
                int newPrice;

                // latest point at or before the given minute, or the first point
                int k = size - 1;
                while (true) {
                    if (k < 0) {
                        newPrice = preClosePrice;
                        break;
                    }

                    if (k == 0 || ((long[])list.get(k))[4] <= (long)minute) {
                        newPrice = (int)Math.abs(((long[])list.get(k))[1]);
                        volumeRow[0] = ((long[])list.get(k))[2];
                        break;
                    }

                    --k;
                }

                // Price and previous close share the colour from comparing the price against the
                // previous close.
                long[] priceRow = new long[]{(long)newPrice, (long)PriceFormatter.getPriceColor(newPrice, preClosePrice)};
                rows.add(priceRow);
                rows.add(new long[]{(long)preClosePrice, (long)PriceFormatter.getPriceColor(newPrice, preClosePrice)});
                volumeRow[1] = -256L;
                if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
                    volumeRow[1] = -14540254L;
                }

                rows.add(volumeRow);
                return (long[][]) rows.toArray(new long[0][2]);
            }
        }
    }

    /**
     * Coordinates are stored for every action so onClick and updateCursorIndex see the latest
     * touch. Outside NORMAL mode the masked action codes are handled as down (0), up (1), move (2)
     * and cancel (3), and the event is always consumed, so no click fires in that mode. Down and
     * move stop the parent from intercepting, cancel a pending hide and reset the trade price
     * view's cursor before the cursor helper sees the event. On up or cancel, if the helper does
     * not claim the event, the hide is scheduled and the touched flag cleared.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.touchX = event.getX();
        this.touchY = event.getY();
        int x = (int)event.getX();
        int y = (int)event.getY();
        this.downX = x;
        this.downY = y;
        if (this.container != null && this.container.getDisplayModel() != MinChartContainer.MinDisplayModel.NORMAL) {
            switch (event.getAction() & 255) {
                case 0:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    this.removeCallbacks(this.hideCursorTask);
                    this.container.getTreadPriceView().resetCursor();
                    this.container.getHolder().getHolder().setChartTouched(true);
                    this.container.getMoveViewCursorUtil().onTouch(this, event);
                    return true;
                case 1:
                case 3:
                    if (!this.container.getMoveViewCursorUtil().onTouch(this, event)) {
                        this.postDelayed(this.hideCursorTask, 1500L);
                        this.container.getHolder().getHolder().setChartTouched(false);
                    }
                    break;
                case 2:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    this.removeCallbacks(this.hideCursorTask);
                    this.container.getTreadPriceView().resetCursor();
                    if (!this.container.getMoveViewCursorUtil().onTouch(this, event)) {
                        // The cursor follows the finger only when the cursor helper did not take
                        // the move for itself.
                        this.updateSelectedIndex(x, y);
                    }
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * In type 1 a tap inside the icon's area either posts a StatusEvent or opens
     * SettingKlineIndicator. It reaches the activity through container, holder and fragment,
     * stopping silently if any link is null. Any other tap in portrait switches the holder to the
     * K-line chart.
     */
    @Override
    public void onClick(View v) {
        if (this.viewType == 1 && this.hitRect != null && this.hitRect.contains((int)this.touchX, (int)this.touchY)) {
            if (FeatureConfig.isMarketNewStyleSupported()) {
                EventBus.getDefault().post(new StatusEvent(true));
            } else {
                StockChartContainer container = null;
                if (this.container != null) {
                    container = this.container.getHolder();
                }

                Fragment fragment = null;
                if (container != null) {
                    fragment = container.getHolder();
                }

                Activity activity = null;
                if (fragment != null) {
                    activity = fragment.getActivity();
                }

                if (activity != null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, SettingKlineIndicator.class);
                    activity.startActivity(intent);
                }
            }
        } else if (this.container != null && this.container.getHolder() != null && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.container.getHolder().switchTo(StockChartContainer.SwitchType.KLINE_CHART);
        }

    }
}
