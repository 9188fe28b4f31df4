/*
 * Draws a compact intraday price chart: a grid, a price polyline (gradient-filled only under the
 * white theme), price and percent axis labels, and event markers whose labelled boxes are placed
 * so they avoid each other and other markers' dots. Data comes from setData, and event items come
 * from the AbnormalLayout set through setHolder. onDraw runs grid, line, markers and then labels,
 * so axis labels paint over markers. Each draw rebuilds the markers, searches a vertical slot for
 * each one left to right, and then retries the ones left unplaced right to left. Tapping a marker
 * box reports its time+code key back to the holder.
 */
package com.torvetor.market.wight;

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

import app.base.core.AppSettings;
import app.util.NumberUtil2;
import app.util.PriceFormat;

import java.util.ArrayList;
import java.util.List;

public class SimplifyAbnormalChangeChartView extends View{
    public int viewWidth;
    public int viewHeight;
    public Path linePath;
    /**
     * Supplies the events for each minute and the currently selected key; drawMarkers draws
     * nothing while this is null.
     */
    public AbnormalLayout holder;
    /** 价格的缩放比 **/
    public int priceScale = 0;
    public Context context;
    /** 填充渐变的路径 **/
    public Path fillPath = new Path();
    /** 网格画笔 **/
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 加载提示的画笔 **/
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 填充渐变的画笔 **/
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**网格颜色**/
    public int gridLineColor;
    /**
     * label颜色
     */
    public int labelColor;
    /**
     * 曲线颜色
     */
    public int lineColor;
    /**渐变的颜色*/
    public int gradientEndColor = 0x4CA4CAFF;
    /**
     * Both ends default to the same value, so the fill is a flat tint unless one of them is
     * changed.
     */
    public int gradientStartColor = 0x4CA4CAFF;
    /**
     * Y轴标签字体
     */
    public Paint.FontMetrics fontMetrics;
    // 画笔线宽
    public float strokeWidth;
    /**
     * 网格间距
     */
    public int gridStep;
    /**分时数据*/
    public PlateMinData plateData;
    /**标签字体大小*/
    public int textSize;
    /** 按下时命中的标记索引 */
    public int pressedIndex;
    /**
     * Holds the bounds objects of the placed markers themselves, in placement order, so
     * hitTestMarker indexes match markerKeys.
     */
    public List<RectF> markerRects = new ArrayList<RectF>();
    /**
     * Keys in the form time+code, added in the same order as markers are added, so index i here
     * names the marker whose box is markerRects[i].
     */
    public List<String> markerKeys = new ArrayList<String>();

    public SimplifyAbnormalChangeChartView(Context context) {
        this(context, null, 0);
    }

    public SimplifyAbnormalChangeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplifyAbnormalChangeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        placedMarkers = new ArrayList<>();
        recycledMarkers = new ArrayList<>();
        tempRect = new RectF();
        try {
            // Software layering turns off hardware acceleration for this view; an exception here
            // is printed and construction continues.
            setLayerType(View.LAYER_TYPE_SOFTWARE, gridPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
        // 标签字体大小
        textSize = context.getResources().getDimensionPixelSize(R.dimen.font9);
        gridPaint.setTextSize(textSize);
        // Marker geometry comes from dimension resources: the dot radius, the minimum stem length
        // and search step, and the inner label padding.
        markerRadius = getResources().getDimensionPixelOffset(R.dimen.dip3);
        minSpacing = getResources().getDimensionPixelOffset(R.dimen.dip10);
        horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dip3);
        verticalPadding = getResources().getDimensionPixelOffset(R.dimen.dip2);
        // Colors must be loaded before the first draw, because every draw step reads these fields.
        loadColors();
        strokeWidth = getResources().getDimension(R.dimen.dipOneHalf);
        // 根据机器分辨率的不同，设置不同的线宽
        int scaleWidth = getResources().getDisplayMetrics().widthPixels;
        // 屏幕宽度不小于1080像素
        if (scaleWidth >= 1080) {
            strokeWidth = 3.0f;
            if (AppSettings.getInstance().getLookFace() != LookFace.WHITE) {
                strokeWidth = 2.6f;
            }
            // 屏幕宽度不小于720像素
        } else if (scaleWidth >= 720) {
            strokeWidth = 2.3f;
            if (AppSettings.getInstance().getLookFace() != LookFace.WHITE) {
                strokeWidth = 2.0f;
            }
            // 其他屏幕宽度
        } else if (scaleWidth != 0) {
            strokeWidth = 1.7f;
            if (AppSettings.getInstance().getLookFace() != LookFace.WHITE) {
                strokeWidth = 1.55f;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Integer quarter of the height, for example h=201 gives 50, so the dotted lines fall at
        // 50 and 150, the solid middle line at 100, and the bottom line at h-1.
        this.gridStep = (h - 1) / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Remember the marker hit on press; returning true claims the gesture so that
                // ACTION_UP is delivered here.
                pressedIndex = hitTestMarker(x, y);
                if (pressedIndex != -1) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int index = hitTestMarker(x, y);
                // A tap counts only when the release lands on the same marker as the press; the
                // holder then receives that marker's key with true.
                if (index != -1 && index == pressedIndex) {
                    if (markerKeys != null) {
                        holder.setChangeTime(markerKeys.get(index),true);
                    }
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Strict containment by center distance, so points on an edge miss: a box spanning x 10 to 50
     * hits at x=49 but not at x=50. The first match in placement order wins, and -1 means no hit.
     */
    public final int hitTestMarker(int x, int y) {
        if (markerRects != null && markerRects.size() >0){
            for (int i = 0; i < markerRects.size(); i++) {
                if (Math.abs(x - markerRects.get(i).centerX()) < markerRects.get(i).width() / 2.0f
                        && Math.abs(y - markerRects.get(i).centerY()) < markerRects.get(i).height() / 2.0f) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Paths are reused across draws, so they are cleared here rather than reallocated on each
     * frame.
     */
    public void resetPaths() {
        if (linePath == null) {
            linePath = new Path();
        } else {
            linePath.reset();
        }
        if (fillPath == null) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }
    }

    /**
     * Reloads colors from the current app setting and schedules a redraw.
     */
    public void applyTheme(LookFace newLookFace) {
        loadColors();
        postInvalidate();
    }

    public void setData(PlateMinData plateMinData) {
        this.plateData = plateMinData;
        postInvalidate();
    }

    /**
     * Draws solid middle and bottom lines, dotted lines at the upper and lower quarters (1 px
     * dashes every 6 px), and three vertical dotted lines (every 9 px).
     */
    public void drawGrid(Canvas canvas) {
        gridPaint.setColor(gridLineColor);
        gridPaint.setStrokeWidth(2);
        gridPaint.setStyle(Paint.Style.STROKE);
        // 画中线
        canvas.drawLine(1, gridStep * 2, viewWidth - 1, gridStep * 2, gridPaint);
        // 画底线
        canvas.drawLine(1, getHeight() - 1, viewWidth - 1, getHeight() - 1, gridPaint);
        // 绘制上方四分之一处的虚线
        for (int i = 1; i < viewWidth - 3; i += 6) {
            canvas.drawLine(i, gridStep, i, gridStep + 1, gridPaint);
        }
        // 绘制下方四分之一处的虚线
        for (int i = 1; i < viewWidth - 3; i += 6) {
            canvas.drawLine(i, gridStep * 3, i, gridStep * 3 + 1, gridPaint);
        }
        // 绘制竖虚线
        for (int i = 1; i <= 3; i++) {
            // Quarter columns using integer division, for example viewWidth=402 gives 400/4=100,
            // so x is 101, 201 and 301.
            int verticalX = 0 + (viewWidth - 2) / 4 * i + 1;
            for (int j = 0 + 1; j < viewHeight - 1; j += 9) {
                canvas.drawLine(verticalX, j, verticalX, j + 1, gridPaint);
            }
        }
    }

    public void drawPriceLine(Canvas canvas) {
        PlateMinData data = null;// 获取数据
        int[][] minData = null;
        int maxPrice = 0;
        if (plateData != null) {
            data = plateData;
            minData = data.minData;
        }
        if (plateData != null) {
            maxPrice = plateData.maxPrice;
        }

        // With no minute data, or a zero maximum, only a centered placeholder text is drawn and
        // the paths are left untouched.
        if (minData == null || maxPrice == 0) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setColor(subTitleColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(Functions.dipToPx(this.context, 10.0f));
            canvas.drawText("\u6570\u636e\u521d\u59cb\u5316\u4e2d...", viewWidth / 2, viewHeight/ 2, textPaint);
            return;
        }
        resetPaths();
        int dataLength = data.dataLength;
        int minPrice = data.minPrice;
        int totalPoint = data.totalPoint;
        // The first sample's offset gives the fill's starting edge at the left border.
        int closePriceY = minData[0][1] - minPrice;
        int closeY = maxPrice - minPrice;
        float closePriceHeight = priceToY(closePriceY, closeY);
        fillPaint.setShader(new LinearGradient(1, viewHeight - 1, 1, 1, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
        fillPath.moveTo(1, viewHeight - 1);
        fillPath.lineTo(1, closePriceHeight);
        for (int i = 0; i < dataLength; i++) {
            // Sample i is spread over totalPoint slots rather than dataLength, so a partial day
            // stops short of the right edge: viewWidth=403, totalPoint=240 and i=120 give
            // 400*120/240+1=201.
            float x = (viewWidth - 2-1) * 1.0f * i / totalPoint + 1;
            float y = priceToY(minData[i][1] - minPrice, maxPrice - minPrice);
            if (i == 0) {
                linePath.moveTo(x, y);
            } else {
                // Every point after the first is drawn 2 px lower than priceToY gives, while the
                // moveTo point is not shifted.
                linePath.lineTo(x, y + 0 + 2);
                fillPath.lineTo(x, y + 0 + 2);
            }
            if (i == dataLength - 1) {
                // The last sample drops the fill outline to the bottom so that close() seals it
                // back along the baseline.
                fillPath.lineTo(x, viewHeight - 1);
            }
        }
        // The gradient fill appears only under the white theme; the line itself is drawn in all
        // themes.
        if (AppSettings.getInstance().getLookFace() == LookFace.WHITE) {
            fillPath.close();
            canvas.drawPath(fillPath, fillPaint);
        }
        // A shared static paint is reconfigured on every draw, because its state may be changed by
        // other users between frames.
        NumberUtil2.linePaint.setAntiAlias(true);
        NumberUtil2.linePaint.setStyle(Paint.Style.STROKE);
        NumberUtil2.linePaint.setColor(lineColor);
        NumberUtil2.linePaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(linePath, NumberUtil2.linePaint);
    }


    /**
     * Maps an offset above the minimum into pixels, where 0 gives viewHeight-2 and diffPrice gives
     * 0. Negative offsets clamp to the bottom, and results at or above the top clamp to 0. For
     * example, viewHeight=202, diffPrice=100 and subPrice=25 give 150.
     */
    public final float priceToY(int subPrice, int diffPrice) {
        if (subPrice < 0) {
            subPrice = 0;
        }
        float result = subPrice * (viewHeight - 2) * 1.0f / diffPrice;
        float resultT = viewHeight - 2 - result;
        if (resultT > 0) {
            return viewHeight - result - 2;
        } else {
            return 0;
        }
    }

    /**
     * Three rows, i=0 to 2, label the maximum, middle and minimum prices on the left, with the
     * percent distance from closePrice on the right for the top and bottom rows only. Nothing is
     * drawn when closePrice is 0, which also keeps the percent division away from zero.
     */
    public final void drawAxisLabels(Canvas canvas) {
        PlateMinData data = null;// 获取数据
        int[][] minData = null;
        int closePrice = 0;
        if (plateData != null) {
            data = plateData;
            minData = data.minData;
        }
        if (plateData != null) {
            closePrice = plateData.closePrice;
        }
        if (minData == null || closePrice == 0) {
            return;
        }
        int decLen = data.decLen;
        int minPrice = data.minPrice;
        int maxPrice = data.maxPrice;

        for (int i = 0; i < 3; i++) {
            // Integer interpolation, for example max 1100 and min 900 give 1100, 1000 and 900;
            // with closePrice 1000, the top row shows 10.0%.
            int y0 = maxPrice - (maxPrice - minPrice) * i / 2;
            // Row tops are spread over the height minus one text line, starting 2 px down, so the
            // bottom row stays inside the view.
            int y = (int) ((viewHeight - gridPaint.getTextSize() - 5) * i / 2.0f + 2);
            // 左侧价格label
            String string0 = PriceFormat.format(y0, decLen);
            // 右侧涨跌幅label
            float price = Math.abs(y0 - closePrice) * 100.0f / Math.abs(closePrice);
            String string1 = String.format("%.1f", price) + "%";
            if (i == 2) {
                // The percent is an absolute value, so the minimum row gets its minus sign added
                // here whatever its actual side of closePrice.
                string1 = "-" + string1;
            }
            //缩放模式，去掉后面小数点部分
            if (priceScale == 0 && decLen > 0) {
                //去掉小数点部分
               string0 = string0.substring(0,  string0.length()- decLen - 1);
            }
            // 设置字体颜色
            gridPaint.setColor(i < 1 ? -1099463 : i == 1 ? labelColor : -11753177);
            gridPaint.setTextAlign(Paint.Align.LEFT);
            gridPaint.setStyle(Paint.Style.FILL);
            fontMetrics = gridPaint.getFontMetrics();// 字体位置
            // Subtracting the ascent (a negative value) moves the baseline down so the text's top
            // sits at y.
            canvas.drawText(string0, 2, y - fontMetrics.ascent, gridPaint);
            if (i != 1) {
                gridPaint.setTextAlign(Paint.Align.RIGHT);
                fontMetrics = gridPaint.getFontMetrics();// 字体位置
                canvas.drawText(string1, viewWidth - 2, y - fontMetrics.ascent, gridPaint);
            }
        }
    }


    public final void loadColors() {
        Resources resources = getResources();
        // Only BLACK gets the dark palette; every other theme value falls through to the white
        // palette.
        if (AppSettings.getInstance().getLookFace() == LookFace.BLACK) {
            gridLineColor = resources.getColor(R.color.minute_bg_line_color);
            labelColor = resources.getColor(R.color.white);
            lineColor = resources.getColor(R.color.minute_default_xj_color);
            redNormalColor = resources.getColor(R.color.plate_abnormal_change_red_normal_black);
            greenNormalColor = resources.getColor(R.color.plate_abnormal_change_green_normal_black);
            redSelectedColor = resources.getColor(R.color.plate_abnormal_change_red_selected_black);
            greenSelectedColor = resources.getColor(R.color.plate_abnormal_change_green_selected_black);
            subTitleColor = resources.getColor(R.color.sub_title_text_color_black);
        } else {
            gridLineColor = resources.getColor(R.color.minute_bg_line_color_white);
            labelColor = resources.getColor(R.color.black);
            lineColor = resources.getColor(R.color.minute_white_xj_color);
            redNormalColor = resources.getColor(R.color.plate_abnormal_change_red_normal_white);
            greenNormalColor = resources.getColor(R.color.plate_abnormal_change_green_normal_white);
            redSelectedColor = resources.getColor(R.color.plate_abnormal_change_red_selected_white);
            greenSelectedColor = resources.getColor(R.color.plate_abnormal_change_green_selected_white);
            subTitleColor = resources.getColor(R.color.plate_calendar_arrow_white);
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    /**
     * Order matters: markers cover the price line, and the axis labels are drawn last so they stay
     * on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawPriceLine(canvas);
        drawMarkers(canvas);
        drawAxisLabels(canvas);
    }

    /**
     * placedMarkers holds this draw's markers in data order; recycledMarkers is a pool that
     * addMarker takes from before allocating a new one.
     */
    public List<Marker> placedMarkers;
    public List<Marker> recycledMarkers;
    /**
     * Scratch rectangle shared by rectHitsMarker and conflictWithMarker, valid only until the next
     * call to either.
     */
    public final RectF tempRect;
    public final Rect textBounds = new Rect();
    /**
     * The radius of the chart data point markers, used for overlap detection
     */
    public int markerRadius;
    /**
     * The minimum stem length and vertical search step of a marker label
     */
    public int minSpacing;
    /**
     * The horizontal padding inside a marker label
     */
    public int horizontalPadding;
    /**
     * The vertical padding inside a marker label
     */
    public int verticalPadding;
    /** indicator Colors **/
    public int redNormalColor;
    public int greenNormalColor;
    public int redSelectedColor;
    public int greenSelectedColor;
    /** 加载提示文字颜色 **/
    public int subTitleColor;
/**
 * Represents a chart data point marker
 */
public class Marker {

    /**
     * Marker center x position
     */
    public float x;

    /**
     * Marker dot y position
     */
    public float y;

    /**
     * The length of the bottom end vertical line
     */
    public int stemLength;

    /**
     * Whether this marker's position on the chart has been determined
     */
    public boolean placed;

    /**
     * Marker bounding rectangle
     */
    public RectF bounds = new RectF();

    /**
     * Array of text label strings
     */
    public String[] labels = new String[2];

    /**
     * Height of a single line of text in the text label
     */
    public int textHeight;

    /**
     * The width of the text label including padding
     */
    public float width;

    /**
     * The height of the text label including padding
     */
    public float height;

    /**
     * A flag indicating whether the text label has a second line of text
     */
    public boolean hasSecondLine;

    /**
     * The position in the index of visible markers of the corresponding entry
     */
    public int index;

    /**
     * Fill for the dot, the stem and the label box, chosen by addMarker from the selection state
     * and the red/green flag.
     */
    public int color;
}

/**
 * Returns whether the specified rectangle a overlaps the rectangle b.
 *
 * @param a the first rectangle
 * @param b the second rectangle
 * @return {@code True} if a and b overlap, false if they do not
 */
public final boolean overlaps(RectF a, RectF b) {
    // detect horizontal overlap
    float verticalDiff = Math.abs(a.centerX() - b.centerX());

    // detect vertical overlap
    float horizontalDiff = Math.abs(a.centerY() - b.centerY());

    // Overlap holds when the center distances on both axes do not exceed half the summed sizes, so
    // touching edges count as overlap: widths 10 with centers 0 and 10 overlap. Here verticalDiff
    // holds the x distance and horizontalDiff the y distance.
    return !(horizontalDiff > (a.height() + b.height()) / 2.0f) && !(verticalDiff > (a.width() + b.width()) / 2.0f);
}
//绘制所有涨跌幅
public void drawMarkers(Canvas canvas) {
    PlateMinData data = null;
    int[][] minData = null;
    int maxPrice = 0;
    if (plateData != null) {
        data = plateData;
        minData = data.minData;
    }
    if (plateData != null) {
        maxPrice = plateData.maxPrice;
    }
    if (minData == null || maxPrice == 0) {
        return;
    }
    if (holder == null) {
        return;
    }
    int dataLength = data.dataLength;
    int totalPoint = data.totalPoint;
    int minPrice = data.minPrice;
    AbnormalChangeVo.dataItem lastBufitem = null;
    // Last draw's markers go back to the pool; their bounds are the same objects as in
    // markerRects, which are emptied and dropped next.
    recycledMarkers.addAll(placedMarkers);
    placedMarkers.clear();
    for(RectF rectF:markerRects){
        rectF.setEmpty();
    }
    markerRects.clear();
    markerKeys.clear();
    for (int i = 0; i < dataLength; i++) {
        float x = (viewWidth - 2-1) * 1.0f * i / totalPoint + 1;
        float y = priceToY(minData[i][1] - minPrice, maxPrice - minPrice);
        // The minute timestamp, as a string, is the lookup key; only the first returned item for a
        // point is considered.
        List<AbnormalChangeVo.dataItem> dataItems = holder.queryAbnormalChanges(String.valueOf(minData[i][0]));
        if(dataItems==null ||dataItems.size()==0){
            continue;
        }
        AbnormalChangeVo.dataItem bufitem = dataItems.get(0);
        if(bufitem == null){
            continue;
        }
        // lastBufitem ends as the rightmost drawable event and becomes the default selection
        // below.
        if (bufitem != null && bufitem.drawOnChartView()) {
            lastBufitem = bufitem;
            markerKeys.add(bufitem.time + "+" + bufitem.code);
            // 收集marker
            addMarker(x, y, bufitem);
        }
    }

    // 从左向右放置
    int markerCount = placedMarkers.size();
    for (int i = 0; i < markerCount; i++) {
        Marker marker = placedMarkers.get(i);
        // index is set before placement so that collidesWithMarker skips the marker itself.
        marker.index = i;
        placeMarker(marker, true);
        markerRects.add(marker.bounds);
    }
    // 从右向左
    for (int i = markerCount - 1; i >= 0; i--) {
        Marker marker = placedMarkers.get(i);
        if (!marker.placed) {
            for (int j = 0; j < i; j++) {
                placedMarkers.get(j).placed = false;
                placeMarker(marker, false);
            }
        }
    }

    for (int i = 0; i < markerCount; i++) {
        Marker marker = placedMarkers.get(i);

        gridPaint.setColor(marker.color);
        gridPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(marker.x, marker.y, markerRadius, gridPaint);
        // stemLength was computed so that y minus it lands on the label's near edge, whether the
        // label lies below (negative length) or above.
        canvas.drawLine(marker.x, marker.y, marker.x, marker.y - marker.stemLength, gridPaint);
        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(marker.bounds, gridPaint);
        gridPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint.setStyle(Paint.Style.FILL);
        // 进行测量
        fontMetrics = gridPaint.getFontMetrics();// 字体位置
        gridPaint.setColor(Color.WHITE);
        // First line baseline: the top padding below the box top, shifted by the ascent and raised
        // 3 px.
        canvas.drawText(marker.labels[0], marker.bounds.centerX(), marker.bounds.top + verticalPadding
                - fontMetrics.ascent - 3, gridPaint);

        // second line
        if (marker.hasSecondLine) {
            // The second line sits one measured text height plus one more padding below the first.
            canvas.drawText(marker.labels[1], marker.bounds.centerX(), marker.bounds.top + marker.textHeight
                    + verticalPadding * 2 - fontMetrics.ascent - 3, gridPaint);
        }
    }

    // With no selection yet, the rightmost drawn event is selected, with false passed as the
    // second argument.
    if (holder != null && TextUtils.isEmpty(holder.getSelectedChangeTime())) {
        if(lastBufitem != null){
            holder.setChangeTime(lastBufitem.time + "+" + lastBufitem.code,false);
        }
    }

}

/**
 * Add a marker for calculations
 *
 * @param x     the real x position
 * @param y     the real y position
 * @param entry the corresponding entry
 */
public final void addMarker(float x, float y, AbnormalChangeVo.dataItem entry) {
    Marker marker;
    if (recycledMarkers.size() > 0) {
        // Markers are taken from the end of the pool, so no list elements are shifted.
        marker = recycledMarkers.remove(recycledMarkers.size() - 1);
    } else {
        marker = new Marker();
    }
    marker.x = x;
    // The dot is lowered 2 px to match the shift applied to all but the first point of the price
    // line.
    marker.y = y + 2;
    String timeAndCode = entry.time + "+" + entry.code;
    // The selected marker gets the selected shade; the red or green choice follows the item's own
    // flag.
    if(timeAndCode.equals(holder.getSelectedChangeTime())){
        if (entry.isFund5AmountRed()) {
            marker.color = redSelectedColor;
        } else {
            marker.color = greenSelectedColor;
        }
    }else{
        if (entry.isFund5AmountRed()) {
            marker.color = redNormalColor;
        } else {
            marker.color = greenNormalColor;
        }
    }
    String line1 = entry.name;
    String line2 = entry.fund5AmountSigned;
    // 测量文字
    gridPaint.getTextBounds(line1, 0, line1.length(), textBounds);
    int markerWidth = textBounds.width();
    int markerHeight = textBounds.height();
    int textHeight = markerHeight;

    gridPaint.getTextBounds(line2, 0, line2.length(), textBounds);
    // Box size from the measured text: line1 40x12 and line2 30x10 with paddings 3 and 2 give
    // width 40+6=46 and height 12+10+2+4=28.
    markerWidth = Math.max(markerWidth, textBounds.width()) + horizontalPadding * 2;
    markerHeight += textBounds.height() > 0 ? textBounds.height() + verticalPadding : 0;
    markerHeight += verticalPadding * 2;

    marker.labels[0] = line1;
    marker.labels[1] = line2;
    marker.textHeight = textHeight;
    marker.width = markerWidth;
    marker.height = markerHeight;
    // An empty second line measures zero width, so only one text row is drawn.
    marker.hasSecondLine = textBounds.width() > 0;
    // Empty bounds mark the marker as not yet placed, which collidesWithMarker relies on to skip
    // its box.
    marker.bounds.setEmpty();

    placedMarkers.add(marker);
}

public final void placeMarker(Marker marker, boolean ascending) {
    // The first search avoids dots and stems; if it fails, a second search ignores them. placed
    // records only the first search's outcome.
    boolean placed = searchPosition(marker, ascending, true);
    if (!placed) {
        searchPosition(marker, ascending, false);
    }
    marker.placed = placed;
}

public final boolean searchPosition(Marker marker, boolean upward, boolean avoidOverlap) {
    float x = marker.x;
    // 边界算法
    float left = x;
    float right = x + marker.width;
    float h = marker.height;
    float top;
    float bot;

    RectF bounds = marker.bounds;

    // The box starts at the dot and extends right, and is shifted to stay inside the padding:
    // width 400, box width 60 and x=370 give right 400 and left 340.
    if (left < getPaddingLeft()) {
        left = getPaddingLeft();
        right = left + marker.width;
    } else if (right > getWidth() - getPaddingRight()) {
        right = getWidth() - getPaddingRight();
        left = right - marker.width;
    }

    int markerTop = (int) marker.y;
    // The step is at least minSpacing and grows with tall labels, 0.6 of the box height.
    int spacing = (int) Math.max(minSpacing, h * 0.6f);

    boolean toTopOut = false, toBottomOut = false;
    // spiral search
    for (int loop = 1; true; loop++) {
        // Offsets alternate above and below with growing size: spacing 20 gives -10, 20, -30, 40,
        // -50 and so on.
        int dis = (loop % 2 == 0 ? 1 : -1) * spacing * loop / 2;
        // Tops are snapped to multiples of spacing from the dot's row: y=105 with step 20 starts
        // from 100, giving tops 90, 120, 70, 140 and so on.
        top = dis + markerTop / spacing * spacing;
        bot = top + h;
        int stemV = (int) (top > marker.y ? (marker.y - top) : (marker.y - bot));

        // Rejects stems shorter than minSpacing and boxes whose top and bottom lie on opposite
        // sides of the dot, which gives a negative product.
        if (Math.abs(stemV) < minSpacing
                || (bot - marker.y) * 1.0f * (top - marker.y) < 0) {
            continue;
        }
        // The search gives up only after both directions have gone out of bounds; until then,
        // out-of-range candidates are skipped.
        if (toTopOut && toBottomOut) {
            return false;
        } else if (top < getPaddingTop()) {
            toTopOut = true;
            continue;
        } else if (bot > getHeight() - getPaddingBottom()) {
            toBottomOut = true;
            continue;
        }
        // The tentative stem and bounds are written before checkPlacement reads them; on failure
        // the last candidate stays in bounds.
        marker.stemLength = stemV;
        bounds.set(left, top, right, bot);
        if (checkPlacement(marker, upward, avoidOverlap)) {
            return true;
        }
    }
}

public final boolean checkPlacement(Marker marker, boolean upward, boolean avoidOverlap) {
    RectF bounds = marker.bounds;
    int collidingIndex = marker.index;
    // 边界
    if (bounds.top < getPaddingTop()) {
        return false;
    }
    if (bounds.bottom > getHeight() - getPaddingBottom()) {
        return false;
    }
    // Every marker counts, including those not yet placed in this pass: their dots still block
    // when avoiding overlap, but their empty boxes are ignored.
    int markerCount = placedMarkers.size();
    if (upward) {
        for (int i = 0; i < markerCount; i++) {
            if (!collidesWithMarker(marker, true, avoidOverlap, bounds, collidingIndex, i)) {
                return false;
            }
        }
    } else {
        for (int i = markerCount - 1; i >= 0; i--) {
            if (!collidesWithMarker(marker, false, avoidOverlap, bounds, collidingIndex, i)) {
                return false;
            }
        }
    }
    return true;
}


/**
 * Returns true when the candidate box is compatible with the marker at placedIndex, and false when
 * they clash; the marker itself is always compatible.
 */
public final boolean collidesWithMarker(Marker marker, boolean upward, boolean avoidOverlap, RectF bounds,
                                   int collidingIndex, int placedIndex) {
    Marker placed = placedMarkers.get(placedIndex);
    if (placedIndex == collidingIndex) {
        return true;
    }
    if (avoidOverlap) {
        // check overlapping with markers
        if (rectHitsMarker(bounds, placed)) {
            return false;
        }
    }
    // 尚未放置
    if (placed.bounds.isEmpty()) {
        return true;
    }

    if (avoidOverlap) {
        // check overlapping between markers
        if (conflictWithMarker(marker, upward, bounds, placed)) {
            return false;
        }
    }
    // 判断两个label位置是否重叠
    if (bounds.left > placed.bounds.right) {
        return true;
    }

    if (bounds.right < placed.bounds.left) {
        return true;
    }

    if (!overlaps(bounds, placed.bounds)) {
        return true;
    }
    return false;
}

/**
 * Check if the bounds overlap another marker's dot
 *
 * @param bounds the bounds for marker 1
 * @param other  marker 2 whose dot is checked
 * @return true if they overlap
 */
public final boolean rectHitsMarker(RectF bounds, Marker other) {
    // The dot is treated as a square with side 2*markerRadius around its center.
    tempRect.set(other.x - markerRadius, other.y - markerRadius, other.x + markerRadius, other.y + markerRadius);
    if (overlaps(bounds, tempRect)) {
        return true;
    }
    return false;
}

/**
 * Check if a marker label overlaps the other marker's stem
 *
 * @param marker  marker 1 being placed
 * @param upward  whether the current marker is upward placing
 * @param bounds  the bounds for marker 1
 * @param marker2 marker 2 already placed
 * @return true if a label overlaps a stem
 */
public final boolean conflictWithMarker(Marker marker, boolean upward, RectF bounds, Marker marker2) {
    // Covering marker2's dot returns false here because that case is caught by rectHitsMarker.
    tempRect.set(marker2.x - markerRadius, marker2.y - markerRadius, marker2.x + markerRadius, marker2.y + markerRadius);
    if (overlaps(bounds, tempRect)) {
        return false;
    }

    // In ascending mode, the vertical span from this marker's dot to its box top must miss
    // marker2's box; in descending mode, marker2's span must miss this box. Zero-width spans work
    // with overlaps because it compares centers.
    if (upward) {
        if (marker.bounds.top > marker.y) {
            tempRect.set(marker.x, marker.y, marker.x, marker.bounds.top);
        } else {
            tempRect.set(marker.x, marker.bounds.top, marker.x, marker.y);
        }
        if (overlaps(marker2.bounds, tempRect)) {
            return true;
        }
    } else {
        if (marker2.bounds.top > marker2.y) {
            tempRect.set(marker2.x, marker2.y, marker2.x, marker2.bounds.top);
        } else {
            tempRect.set(marker2.x, marker2.bounds.top, marker2.x, marker2.y);
        }
        if (overlaps(bounds, tempRect)) {
            return true;
        }
    }

    return false;
}

    /**
     * Must be set before markers can be drawn or reported by taps.
     */
    public void setHolder(AbnormalLayout holder) {
        this.holder = holder;
    }
}
