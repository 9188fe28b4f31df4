/*
 * Paints the table area beneath a minute chart and turns taps on it into navigation. onDraw picks
 * one draw method by stockType: constituent lists, related-security lists, fund lists with a
 * contribution table, a contribution panel, or a list with caller-supplied columns. Each method
 * draws bands from the top down and returns the final y, which onDraw writes into the LinearLayout
 * height so the view grows to fit. onTouchEvent rebuilds a band number from the tap's y with the
 * same heights and opens a market list or a stock screen. Data arrives through the setters, colors
 * come from applyLookFace, and one shared Paint is reconfigured step by step.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.IndexComponentConfig;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;

import app.ThemeManager;
import app.PaintHelper;
import app.StockConfigManager;
import app.util.StockNavigator;
import app.util.StockPredicates;
import app.util.NumberUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Drawing and touch handling agree only through shared geometry. The draw methods lay out bands of
 * sectionHeight and headerHeight from the top, and onTouchEvent rebuilds band numbers from the
 * tap's y using those same fields. Changing a band's height or order in one draw method therefore
 * needs the matching change in the touch branch for the same stockType.
 */
public class MinChartListView extends View {

    /**
     * The value 0 is also the default of the stockType field. A view whose type is never set
     * therefore takes the drawPlateConstituents path in onDraw and the plate branch in
     * onTouchEvent.
     */
    public static int MODE_MIN_BASE = 0;

    /**
     * These values are compared with stockType in onDraw and onTouchEvent. The list with
     * caller-supplied columns uses the literal 100 rather than a named constant here. The fields
     * are static but not final, so assigning to one anywhere changes dispatch for every instance.
     */
    public static int MODE_STOCK = 1;
    public static int MODE_INDEX = 3;
    public static int MODE_SECTOR = 7;
    public static int MODE_CDR = 8;
    public static int MODE_SECTOR_FUND = 9;
    public static int MODE_GDR = 10;
    public static int MODE_US_INDEX = 11;
    public static int MODE_SANBAN = 12;

    /**
     * Only read when stockType is MODE_STOCK. SUB_TYPE_DEFAULT draws drawContribPanel and sends
     * taps to handleContributeTap. Any other value draws drawSectorFundList. Inside that method,
     * SUB_TYPE_CONTRIB suppresses the third, contribution section.
     */
    public static int SUB_TYPE_DEFAULT = 1;
    public static int SUB_TYPE_CONTRIB = 2;

    /**
     * Selects drawIndexConstituents in onDraw. In onTouchEvent it joins the plate branch, where a
     * tap on the headline opens the index's full constituent list.
     */
    public static int MODE_INDEX_CONSTITUENT = 50;
    /** The list shown for each kind of 2955 list reply: plates, extended plates, an index's plates, special indexes, rankings. */
    public static int TYPE_PLATE = MODE_SECTOR;
    /**
     * Each alias copies the value of a MODE_ field once, at class initialisation, so the aliases
     * share values. TYPE_PLATE and TYPE_PLATE_EXTENDED both hold 7, and TYPE_PLATE_INDEX and
     * TYPE_RANKING both hold 3. A later assignment to a MODE_ field is not reflected in these
     * copies.
     */
    public static int TYPE_PLATE_EXTENDED = MODE_SECTOR;
    public static int TYPE_PLATE_INDEX = MODE_INDEX;
    public static int TYPE_PLATE_SPECIAL = MODE_INDEX_CONSTITUENT;
    public static int TYPE_RANKING = MODE_INDEX;

    /**
     * Starts at 0, which equals neither SUB_TYPE_DEFAULT nor SUB_TYPE_CONTRIB. Until setSubType is
     * called, MODE_STOCK therefore draws drawSectorFundList with its contribution section
     * included.
     */
    public int subType = 0;

    /**
     * Header texts for the two-half contribution table. Index 0 heads the name column in both
     * halves, index 1 the middle column of the left half, index 2 the middle column of the right
     * half, and index 3 the right-aligned column of both halves. The array belongs to the
     * instance, so one view's titles can be changed without affecting others.
     */
    public String[] columnTitles = new String[]{"名称", "涨幅", "跌幅", "点数"};


    public static final String[] COLUMN_TITLES = {
            "名称", "贡献点数", "最新", "涨幅"
    };

    public MinChartListView(Context context) {
        this(context, null);
    }

    public MinChartListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every size from dimension resources. getDimensionPixelOffset truncates to whole
     * pixels, while getDimensionPixelSize rounds and gives at least one pixel for a non-zero size.
     * The field initialisers that call getResources (heights, drawables, string arrays) run after
     * super() and before this body, so the resources are already available to them.
     */
    public MinChartListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paddingSmall = getResources().getDimensionPixelOffset(R.dimen.dip5);
        paddingLarge = getResources().getDimensionPixelOffset(R.dimen.dip15);
        dividerHeight = getResources().getDimensionPixelOffset(R.dimen.dip5);
        smallTextSize = getResources().getDimensionPixelSize(R.dimen.dip14);
        titleTextSize = getResources().getDimensionPixelSize(R.dimen.font17);
        headerTextSize = getResources().getDimensionPixelSize(R.dimen.dip12);

        smallTextSize = getResources().getDimensionPixelSize(R.dimen.dip14);
        titleTextSize = getResources().getDimensionPixelSize(R.dimen.font17);
        contribTextSize = getResources().getDimensionPixelSize(R.dimen.dip14);
        sectionTextSize = getResources().getDimensionPixelSize(R.dimen.dip15);
        rowTextSize = getResources().getDimensionPixelSize(R.dimen.dip15);
        nameTextSize = getResources().getDimensionPixelSize(R.dimen.dip12);

        // columnOffset sets the spread of the two centred columns in drawSectorFundList. Those
        // columns sit at width / 2 minus and plus 1.5 times this value.
        columnOffset = getResources().getDimensionPixelSize(R.dimen.dip35);

        // These values replace the field defaults; for example, contribSpacing starts as 15 and is
        // overwritten here with the dip12 size.
        contribSpacing = getResources().getDimensionPixelSize(R.dimen.dip12);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);
        arrowSize = getResources().getDimensionPixelOffset(R.dimen.dip18);
        iconWidth = getResources().getDimensionPixelOffset(R.dimen.dip4);

        // Runs last, so the gradients built in applyLookFace see the sectionHeight set by its
        // field initialiser. Because this.lookFace is still null at this point, shouldRedraw is
        // false and postInvalidate is used.
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Walks container, then its minute chart container, then that container's bottom child view,
     * and returns the list view found there. It returns null at the first missing link, so callers
     * must handle null.
     */
    public static MinChartListView findListView(StockChartContainer container) {
        if (container == null) {
            return null;
        }
        MinChartContainer s = container.getMinChartContainer();
        if (s == null) {
            return null;
        }
        MinuteChartChildView mBottomView = s.getmBottomView();
        if (mBottomView == null) {
            return null;
        }
        return mBottomView.getmMinChartListView();
    }

    /**
     * Reports false when no list view can be reached, as well as when the list view is in any mode
     * other than MODE_STOCK.
     */
    public static boolean isStockMode(StockChartContainer container) {
        MinChartListView view = findListView(container);
        if (view == null) {
            return false;
        }
        return view.stockType == MODE_STOCK;
    }

    /**
     * Rows for the second section of drawSectorFundList and the fallback list in some tap
     * branches. In each RowData, values and colors are indexed by column, and tags[0] is cast to
     * String and used as the stock code when a row is tapped.
     */
    public List<TableLayoutGroup.RowData> plateList;
    /**
     * Main data rows for every list mode. The column indexes read from values and colors differ by
     * draw method, from 1–4 up to 7, so each row must be at least that long for the mode in use.
     */
    public List<TableLayoutGroup.RowData> stockList;
    /**
     * Set by onSizeChanged. viewHeight is also overwritten in onDraw with the height just drawn,
     * so the comparison there triggers a relayout only when the content height changes.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Source of the current stock through getHolder().getStockVo(). drawCdrGdrList and several tap
     * branches call through it directly, so it must be set before those modes are drawn or tapped.
     */
    public MinChartContainer holder;
    public int stockType;
    /**
     * Height of each data row and of the headline band in the plate and index constituent layouts.
     * onTouchEvent divides the tap's y by this value to number rows.
     */
    public int headerHeight = getResources().getDimensionPixelOffset(R.dimen.dip45);
    /**
     * Height of the title and column-header bands in most layouts. The gradients in applyLookFace
     * also span vertically from 0 to this height.
     */
    public int sectionHeight = getResources().getDimensionPixelOffset(R.dimen.dip40);
    public int contribSpacing = 15;
    /**
     * Stays 0 until a contribution table has been drawn. handleContributeTap and the contribution
     * tap branch divide by contribRowHeight + contribSpacing, so before the first draw the row
     * pitch they use is contribSpacing alone.
     */
    public int contribRowHeight = 0;
    public int headerTextSize;
    public int paddingSmall;
    public int paddingLarge;
    public int dividerHeight;
    /**
     * Placeholder only; applyLookFace, which runs in the constructor, replaces it with the theme's
     * line color.
     */
    public int lineColor = 0xFF888888;
    public int dividerColor;
    public int titleTextSize;
    public int titleColor;
    public int smallTextSize;
    public int labelColor;
    public int rowTextSize;
    public int nameColor;
    public int codeColor;
    public int moreColor;
    /**
     * Assigned only in the light branch of applyLookFace, and read only when lookFace is WHITE.
     * Under WHITE it overrides the row color of the last value column.
     */
    public int whiteTextColor;
    /**
     * Replaced in applyLookFace by a theme-specific drawable with alpha 128. Its minimum width and
     * height decide where the arrow and the text before it are placed.
     */
    public Drawable arrowDrawable = getResources().getDrawable(R.drawable.minute_index_arrow);
    public int bgColor;
    public int headerTextColor;
    public int columnOffset;
    /**
     * Shared by every draw method. Alignment, size, typeface, stroke width, style and shader set
     * by one step stay in effect for later steps until something changes them.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint.FontMetricsInt fontMetrics;
    /**
     * Scratch bounds rewritten by each measurement. Some baselines are computed from bounds
     * measured earlier; for example, a column-header row is centred on the bounds of its first
     * label only.
     */
    public Rect textBounds = new Rect();
    /**
     * Vertical shaders filled behind the header band of the contribution panel. They are rebuilt
     * on each theme change.
     */
    public LinearGradient upGradient;
    public LinearGradient downGradient;
    /**
     * Right half (mins) and left half (maxs) of the contribution table. Their order is both the
     * drawing order and the index a tap is mapped to.
     */
    public Vector<ContributeItem> mins;
    public Vector<ContributeItem> maxs;
    public int lineWidth;
    public int arrowSize;
    public int iconWidth;
    public int highlightColor;
    public int headerBgColor;
    /**
     * Small icon drawn at the left of each section title. Its bounds are reset before every draw,
     * because one instance is reused for every section.
     */
    public Drawable headerBackground = getResources().getDrawable(R.drawable.bg_kchart_news_title);
    public int nameTextSize;
    public Rect hintBounds = new Rect();
    public int hintColor;
    public RectF tmpRectF = new RectF();
    /**
     * Header label arrays. plateNames (five entries) serves the plate and index constituent
     * headers, indexNames (four entries) the fund sections, usIndexNames and sanbanNames (five
     * entries) the index lists, and cdrNames and gdrNames (four entries) the related-security
     * header. The resources must hold at least that many entries.
     */
    public String[] plateNames = getResources().getStringArray(R.array.minute_plate_item);
    public String[] indexNames = getResources().getStringArray(R.array.minute_index_item);
    public String[] usIndexNames = getResources().getStringArray(R.array.minute_us_index_item);
    public String[] sanbanNames = getResources().getStringArray(R.array.minute_sanban_index_item);
    public String[] cdrNames = getResources().getStringArray(R.array.minute_cdr_item);
    public String[] gdrNames = getResources().getStringArray(R.array.minute_gdr_item);
    public int contribTextSize;
    public int sectionTextSize;
    /**
     * Set in setStockData: true only when the holder's stock passes isDowJonesIndex. It switches
     * drawIndexList and drawStockList from a headline band to a "more" footer, and changes how
     * type-100 taps are mapped to rows.
     */
    public boolean hasExtraRows;
    public LookFace lookFace;
    /**
     * Theme snapshot taken by drawStockList before it paints rows. applyLookFace compares the
     * current theme with it to decide whether type-100 row colors must be reset.
     */
    public LookFace cachedLookFace;
    /**
     * Column titles for stockType 100. Their count sets the number of columns, and their order
     * sets which values and colors index each column reads.
     */
    public List<String> customLabels;
    public int customLabelCount;
    /**
     * Scratch fields written by drawStockList while it loops, holding the row and the label last
     * drawn.
     */
    public TableLayoutGroup.RowData currentRow;
    public String lastCustomLabel;

    /**
     * Draws a headerHeight headline (icon, title, arrow, "more" text) and a headerHeight band of
     * five column labels. It then draws one headerHeight row per stockList entry, with separator
     * lines, and returns the y below the last row. With no rows the result is 2 × headerHeight.
     */
    public int drawIndexConstituents(Canvas canvas) {
        int width = viewWidth;
        paint.setStrokeWidth(1);
        // The icon's top is derived from its minimum width and its bottom adds its minimum height.
        // It sits paddingSmall from the left edge.
        headerBackground.setBounds(paddingSmall + 0, (headerHeight - headerBackground.getMinimumWidth()) / 2,
                paddingSmall + headerBackground.getMinimumWidth(),
                (headerHeight - headerBackground.getMinimumWidth()) / 2 + headerBackground.getMinimumHeight());
        headerBackground.draw(canvas);
        paint.setTextSize(headerTextSize);
        paint.setColor(headerTextColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds("指数成分股", 0, 5, textBounds);
        fontMetrics = paint.getFontMetricsInt();
        // The baseline is half the band height, less half the text height, less the ascent
        // (negative, so the baseline moves down), less 3 px. With headerHeight 135, text height 36
        // and ascent -40: 67 - 18 + 40 - 3 = 86.
        canvas.drawText("指数成分股", paddingSmall * 2 + 0 + headerBackground.getMinimumWidth(), headerHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        int arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingSmall;
        arrowDrawable.setBounds(arrowLeft, (headerHeight - arrowDrawable.getMinimumHeight()) / 2, width - paddingSmall,
                (headerHeight - arrowDrawable.getMinimumHeight()) / 2 + arrowDrawable.getMinimumHeight());
        arrowDrawable.draw(canvas);

        paint.setTextAlign(Paint.Align.LEFT);
        // "更多" reuses the bounds and metrics measured for the title, so both texts share one
        // baseline. Its x is left of the arrow by twice paddingSmall plus the icon width.
        canvas.drawText("更多", arrowLeft - paddingSmall * 2 - headerBackground.getMinimumWidth(), headerHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        int y = headerHeight;
        // The name column spans one and a half sixths of the inner width; the rest is split into
        // four equal slots whose centres take the value columns. With width 1080 and paddingSmall
        // 15: cellWidth 175, startX 15 + 87 × 3 = 276, margin (1080 - 15 - 276) / 4 = 197, centres
        // at 374, 571, 768 and 965.
        int cellWidth = (width - paddingSmall * 2) / 6;
        paint.setTextSize(sectionTextSize);
        paint.setColor(lineColor);
        canvas.drawLine(0, y, width, y, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        paint.setColor(headerTextColor);
        paint.getTextBounds(plateNames[0], 0, plateNames[0].length(), textBounds);
        canvas.drawText(plateNames[0], paddingSmall + cellWidth / 2, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int startX = paddingSmall + cellWidth / 2 * 3;
        int margin = (width - paddingSmall - startX) / 4;
        int p = startX + margin / 2;
        canvas.drawText(plateNames[1], p, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        p = p + margin;
        canvas.drawText(plateNames[2], p, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        p = p + margin;
        canvas.drawText(plateNames[3], p, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        canvas.drawText(plateNames[4], p + margin, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);

        y += headerHeight;
        paint.setColor(lineColor);
        canvas.drawLine(0, y, width, y, paint);

        // With no rows, only the two header bands are drawn, so the height reported to onDraw is 2
        // × headerHeight.
        if (stockList == null || stockList.size() == 0) {
            return y;
        }

        if (stockList != null && stockList.size() > 0) {
            for (int i = 0; i < stockList.size(); i++) {
                paint.setTextAlign(Paint.Align.LEFT);
                fontMetrics = paint.getFontMetricsInt();
                width = viewWidth;
                int L = paddingSmall;
                cellWidth = (width - paddingSmall * 2) / 6;
                paint.setTextSize(rowTextSize);
                paint.setColor(nameColor);
                String str = stockList.get(i).values[0];
                paint.getTextBounds(str, 0, str.length(), textBounds);
                boolean within = false;
                // Drops one character at a time until the name fits 1.5 cells (261 px in the 1080
                // example). Then one more character is removed and "..." is appended, so the
                // ellipsis has room. A name that already fits is drawn unchanged.
                while (textBounds.width() > cellWidth / 2 * 3) {
                    str = str.substring(0, str.length() - 1);
                    paint.getTextBounds(str, 0, str.length(), textBounds);
                    within = true;
                }
                if (within) {
                    str = str.substring(0, str.length() - 1);
                    str = str + "...";
                }
                // The space left after the name and code sizes is split into three equal gaps:
                // above the name, between the lines, and below the code. With headerHeight 135,
                // rowTextSize 45 and nameTextSize 36, the gap is 18, the name baseline is y + 63
                // and the code baseline y + 117.
                canvas.drawText(str, L, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);

                paint.setTextSize(nameTextSize);
                paint.setColor(codeColor);
                String code = stockList.get(i).code;
                canvas.drawText(code, L, (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize, paint);
                paint.getTextBounds(stockList.get(i).code, 0, stockList.get(i).code.length(), textBounds);
                int length = textBounds.width();

                // Draws a filled box and a single white character after every code, whatever the
                // row data. The box starts 5 px past the code width and is sized 1.3 times the
                // glyph's bounds, measured at the dip10 size.
                paint.setColor(Color.argb(255, 237, 141, 53));
                paint.setTextSize(getResources().getDimension(R.dimen.dip10));
                paint.getTextBounds("京", 0, 1, textBounds);
                Rect re = new Rect(L + length + 5, (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + (int) getResources().getDimension(R.dimen.dip10) / 3,
                        L + length + (int) (textBounds.width() * 1.3), (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + (int) getResources().getDimension(R.dimen.dip10) / 3 + (int) (textBounds.height() * 1.3));
                canvas.drawRect(re, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText("京", L + length + 5, (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + (int) (getResources().getDimension(R.dimen.dip10) * 1.3), paint);

                paint.setTextAlign(Paint.Align.CENTER);
                startX = paddingSmall + cellWidth / 2 * 3;
                margin = (viewWidth - paddingSmall - startX) / 4;
                p = startX + margin / 2;

                paint.setTextSize(rowTextSize);
                paint.setColor(stockList.get(i).colors[1]);
                // Single-line values are centred vertically: the baseline is (headerHeight -
                // rowTextSize) / 2 + rowTextSize below the row top. That is y + 90 for 135 and 45.
                canvas.drawText(stockList.get(i).values[1], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;
                paint.setColor(stockList.get(i).colors[2]);
                canvas.drawText(stockList.get(i).values[2], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;
                paint.setColor(stockList.get(i).colors[3]);
                canvas.drawText(stockList.get(i).values[3], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;
                paint.setColor(stockList.get(i).colors[4]);
                // Under the WHITE theme the last column ignores its row color and uses
                // whiteTextColor.
                if (lookFace == LookFace.WHITE) {
                    paint.setColor(whiteTextColor);
                }
                canvas.drawText(stockList.get(i).values[4], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

                y += headerHeight;
                paint.setColor(lineColor);
                canvas.drawLine(0, y, width, y, paint);
            }
        }
        return y;
    }

    /**
     * Draws a sectionHeight title band with a small filled bar and a title chosen by mode, then a
     * sectionHeight band of four column labels. It then draws rows from the current stock's 3214
     * list, not from stockList. Any mode other than CDR or GDR throws; onDraw calls it only for
     * those two.
     */
    public int drawCdrGdrList(Canvas canvas) {
        int width = viewWidth;
        paint.setStrokeWidth(1);
        // The bar is three lineWidths wide and headerTextSize tall, centred vertically in the
        // title band.
        Rect rect = new Rect(paddingSmall + 0, (sectionHeight - headerTextSize) / 2,
                paddingSmall + 0 + lineWidth * 3, (sectionHeight + headerTextSize) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(headerBgColor);
        canvas.drawRect(rect, paint);

        paint.setTextSize(headerTextSize);
        paint.setColor(labelColor);
        paint.setTextAlign(Paint.Align.LEFT);

        String title = null;
        String[] titles = null;
        if (stockType == MODE_GDR) {
            title = "GDR关联证券";
            titles = gdrNames;
        } else if (stockType == MODE_CDR) {
            title = "CDR关联证券";
            titles = cdrNames;
        } else {
            throw new RuntimeException("unexpected condition");
        }
        paint.getTextBounds(title, 0, title.length(), textBounds);
        fontMetrics = paint.getFontMetricsInt();
        canvas.drawText(title, paddingSmall * 2 + 0 + lineWidth * 5, sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        int y = sectionHeight;
        int cellWidth = (width - paddingSmall * 2) / 6;
        paint.setTextSize(sectionTextSize);
        paint.setColor(lineColor);
        canvas.drawLine(0, y, width, y, paint);
        paint.setColor(bgColor);
        // The label band is filled with bgColor from x 1 to width - 1 before its texts are drawn.
        canvas.drawRect(1, y, getWidth() - 1, y + sectionHeight, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();

        paint.setColor(labelColor);
        paint.getTextBounds(titles[0], 0, titles[0].length(), textBounds);
        canvas.drawText(titles[0], paddingSmall, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        // The name column takes one sixth of the inner width; the other three columns share what
        // remains. With width 1080 and paddingSmall 15: cellWidth 175, startX 190, margin (1080 -
        // 15 - 190) / 3 = 291, centres at 335, 626 and 917.
        int startX = paddingSmall + cellWidth;
        int margin = (width - paddingSmall - startX) / 3;
        int p = startX + margin / 2;
        canvas.drawText(titles[1], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        p = p + margin;
        canvas.drawText(titles[2], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        p = p + margin;

        paint.getTextBounds(titles[3], 0, titles[3].length(), textBounds);
        // When the last label is wider than its slot, its centre moves left by half the excess, so
        // its right edge lands on the slot's right boundary. A 340 px label in a 291 px slot moves
        // 24 px left.
        int pX = margin < textBounds.width() ? p + margin / 2 - textBounds.width() / 2 : p;

        canvas.drawText(titles[3], pX, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);

        y += sectionHeight;
        // Returns after the two header bands (2 × sectionHeight) when there is no stock or its
        // 3214 list is empty.
        StockVo stock = holder.getHolder().getStockVo();
        if (stock == null) {
            return y;
        }
        ArrayList<Stock3214Vo> stocks = stock.getStock3214List();
        if (stocks == null || stocks.size() == 0) {
            return y;
        }

        if (stocks != null && stocks.size() > 0) {
            for (int i = 0; i < stocks.size(); i++) {
                paint.setTextAlign(Paint.Align.LEFT);
                fontMetrics = paint.getFontMetricsInt();
                width = viewWidth;
                int L = paddingSmall;
                cellWidth = (width - paddingSmall * 2) / 6;
                paint.setTextSize(rowTextSize);
                paint.setColor(nameColor);
                String str = stocks.get(i).name;

                // An empty name leaves the upper line blank, but the code below it is still drawn.
                if (!TextUtils.isEmpty(str)) {
                    paint.getTextBounds(str, 0, str.length(), textBounds);
                    boolean within = false;
                    while (textBounds.width() > cellWidth / 2 * 3) {
                        str = str.substring(0, str.length() - 1);
                        paint.getTextBounds(str, 0, str.length(), textBounds);
                        within = true;
                    }
                    if (within) {
                        str = str.substring(0, str.length() - 1);
                        str = str + "...";
                    }
                    canvas.drawText(str, L, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);
                }

                paint.setTextSize(nameTextSize);
                paint.setColor(codeColor);
                // The code passes through Functions.getDisplayCode before drawing, unlike the
                // RowData-based lists, which draw code as stored.
                String code = Functions.getDisplayCode(stocks.get(i).code);
                canvas.drawText(code, L, (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                startX = paddingSmall + cellWidth;
                margin = (width - paddingSmall - startX) / 3;
                p = startX + margin / 2;

                paint.setTextSize(rowTextSize);
                // Price and change percentage share the entry's own color; the third column uses
                // nameColor. The change value has "%" appended here.
                paint.setColor(stocks.get(i).getColor());
                canvas.drawText(stocks.get(i).getZx(), p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;

                paint.setColor(stocks.get(i).getColor());
                canvas.drawText(stocks.get(i).getZdf() + "%", p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;
                paint.setColor(nameColor);
                canvas.drawText(stocks.get(i).getLdxs() + "" + "", p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

                y += headerHeight;
                paint.setColor(lineColor);
                canvas.drawLine(0, y, width, y, paint);
            }
        }

        return y;
    }

    /**
     * Draws the list whose columns come from customLabels. An optional headline band comes first,
     * then a sectionHeight band of labels, then headerHeight rows, and optionally the "more"
     * footer. It returns early after the headline (0 or sectionHeight) when there are no labels,
     * and after the label band when there are no rows.
     */
    public final int drawStockList(Canvas canvas, boolean showHeader, boolean showFooter) {
        int width = viewWidth;
        paint.setStrokeWidth(1);
        int y = 0;

        if (showHeader) {
            headerBackground.setBounds(0, (sectionHeight - arrowSize) / 2,
                    iconWidth, (sectionHeight - arrowSize) / 2 + arrowSize);
            headerBackground.draw(canvas);
            paint.setTextSize(titleTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(titleColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds("指数成分股", 0, 5, textBounds);
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText("指数成分股", paddingSmall + 0 + iconWidth, sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);
            paint.setTextSize(smallTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            int arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingLarge;
            arrowDrawable.setBounds(arrowLeft, (sectionHeight - arrowDrawable.getMinimumHeight()) / 2, width - paddingLarge,
                    (sectionHeight - arrowDrawable.getMinimumHeight()) / 2 + arrowDrawable.getMinimumHeight());
            arrowDrawable.draw(canvas);
            paint.setColor(moreColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.getTextBounds("更多", 0, 2, textBounds);
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText("更多", arrowLeft - paddingSmall, sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

            y = y + sectionHeight;

            paint.setTextSize(sectionTextSize);
            paint.setColor(lineColor);
        }

        // Once any labels are set, at least two are expected, because the middle-column margin
        // divides by customLabelCount - 1.
        customLabelCount = customLabels != null ? customLabels.size() : 0;
        if (customLabelCount == 0) {
            return y;
        }

        paint.setColor(bgColor);
        canvas.drawRect(1, y, getWidth() - 1, y + sectionHeight, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        // Columns: the first label is left-aligned, the middle ones are centred in equal slots,
        // and the last is right-aligned at the right padding. With width 1080, paddingLarge 45 and
        // four labels: cellWidth 990 / 5 = 198, startX 45 + 99 × 3 = 342, margin (1080 - 45 - 342)
        // / 3 = 231, middle centres at 457 and 688, last right edge at 1035.
        int cellWidth = (width - paddingLarge * 2) / (customLabelCount + 1);

        paint.setColor(labelColor);
        // Every label in the band is placed vertically using the bounds of this first label.
        lastCustomLabel = customLabels.get(0);
        paint.getTextBounds(lastCustomLabel, 0, lastCustomLabel.length(), textBounds);
        canvas.drawText(lastCustomLabel, paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int startX = paddingLarge + cellWidth / 2 * 3;
        int margin = (width - paddingLarge - startX) / (customLabelCount - 1);
        int p = startX + margin / 2;

        for (int i = 1; i < customLabelCount; i++) {
            lastCustomLabel = customLabels.get(i);
            if (i == customLabelCount - 1) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(lastCustomLabel, viewWidth - paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
            } else {
                canvas.drawText(lastCustomLabel, p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
                p = p + margin;
            }
        }

        y += sectionHeight;

        //数据列表区域
        if (stockList == null || stockList.size() == 0) {
            return y;
        }

        // Snapshot of the theme used to paint these rows. applyLookFace compares against it before
        // recoloring them.
        cachedLookFace = ThemeManager.getInstance().getLookFace();
        for (int i = 0; i < stockList.size(); i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            fontMetrics = paint.getFontMetricsInt();

            width = viewWidth;
            int x = paddingLarge;
            cellWidth = (width - paddingLarge * 2) / (customLabelCount + 1);
            currentRow = stockList.get(i);
            paint.setTextSize(rowTextSize);
            paint.setColor(nameColor);
            String str = currentRow.values[0];
            if (!TextUtils.isEmpty(str)) {
                // The name column's budget is one cellWidth, but ellipsizeText allows up to 1.4
                // times it.
                str = ellipsizeText(str, cellWidth);
                canvas.drawText(str, x, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);
            }

            paint.setTextSize(nameTextSize);
            paint.setColor(codeColor);
            Typeface typefacePre = paint.getTypeface();
            String code = currentRow.code;
            // codeTop is the top of the code's text box: the baseline plus the (negative) ascent.
            // The badge is centred against that box, and the code baseline is rebuilt from codeTop
            // at the draw below.
            float codeTop = (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize + paint.getFontMetrics().ascent;
            int codeHeight = (int) (paint.descent() - paint.ascent());
            // 融资融券标志
            if (currentRow.isMarginTrading) {
                // The badge is a square of side max(glyph width, -ascent) + 2. With glyph width 30
                // and ascent -34 it is 36 px, drawn from x + 2 to x + 38. The code then starts at
                // x + 36 + 4 + 18 - 15 = x + 43.
                int badgeTextWidth = (int) paint.measureText("融");
                int badgeSize = Math.max(badgeTextWidth, (int) -paint.ascent()) + 2;
                Rect codeRect = new Rect();
                paint.getTextBounds(code, 0, code.length(), codeRect);
                float badgeTop = codeTop + (codeHeight / 2 - badgeSize / 2);
                float badgeBaseLine = badgeTop + (badgeSize / 2 - (paint.descent() + paint.ascent()) / 2.0f);
                paint.setColor(getResources().getColor(R.color.theme_list_label_bg));
                int badgeLeft = x + 2;
                int badgeRight = x + badgeSize;
                canvas.drawRect(badgeLeft, badgeTop, badgeRight + 2, badgeTop + badgeSize, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText("融", badgeLeft + badgeSize / 2 - badgeTextWidth / 2, badgeBaseLine, paint);
                x = badgeRight + 4 + badgeSize / 2 - badgeTextWidth / 2;
            }

            paint.setColor(codeColor);
            canvas.drawText(code, x, codeTop - paint.getFontMetrics().ascent, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            startX = paddingLarge + cellWidth / 2 * 3;
            margin = (viewWidth - paddingLarge - startX) / (customLabelCount - 1);
            p = startX + margin / 2;

            paint.setTextSize(rowTextSize);
            // The value columns use the helper's font. The typeface saved before them is restored
            // at the end of the row, so the next row's name and code keep the earlier face.
            PaintHelper.getInstance().applyFont(paint);
            for (int j = 1; j < customLabelCount; j++) {
                // Column j reads values[j] and colors[j] for the label at the same index, so each
                // row needs at least customLabelCount entries. A null value is drawn as "--".
                paint.setColor(currentRow.colors[j]);

                String text = currentRow.values[j];
                if (text == null) {
                    text = "--";
                }
                if (j == customLabelCount - 1) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text, viewWidth - paddingLarge, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                } else {
                    canvas.drawText(text, p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                    p = p + margin;
                }
            }

            y += headerHeight;
            paint.setColor(lineColor);
            paint.setTypeface(typefacePre);
        }

        if (showFooter) {
            y = drawMoreHint(canvas, y);
        }
        return y;
    }

    /**
     * Returns text unchanged when its width is within 1.4 × precompressSize. Otherwise it
     * repeatedly drops the last character, trims whitespace and appends "...", measuring each
     * candidate until it fits. With a 198 px budget the threshold is 277.2 px.
     */
    public final String ellipsizeText(String text, int precompressSize) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        String compressString = text;
        while (textBounds.width() > precompressSize * 1.4f) {
            compressString = compressString.substring(0, compressString.length() - 1);
            compressString = compressString.trim();
            text = compressString + "...";
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }
        return text;
    }

    /**
     * Draws up to three stacked sections, each a headline band, a four-label header and rows:
     * stockList rows, then plateList rows, then, unless subType is SUB_TYPE_CONTRIB, the two-half
     * contribution table. Sections are separated by thick divider strokes. It returns the y below
     * the last element drawn.
     */
    public int drawSectorFundList(Canvas canvas) {
        int bmpHeight = arrowDrawable.getMinimumHeight();
        arrowDrawable.getMinimumWidth();
        int y = 0;
        int width = viewWidth;
        paint.setStrokeWidth(1);
        headerBackground.setBounds(0, (sectionHeight - arrowSize) / 2,
                0 + iconWidth, (sectionHeight - arrowSize) / 2 + arrowSize);
        headerBackground.draw(canvas);
        paint.setTextSize(titleTextSize);
        paint.setColor(titleColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds("板块资金", 0, 4, textBounds);
        String title = "板块资金";
        fontMetrics = paint.getFontMetricsInt();
        canvas.drawText(title, paddingSmall + 0 + iconWidth, sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);
        paint.setTextSize(smallTextSize);
        paint.setTypeface(Typeface.DEFAULT);

        int arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingLarge;
        arrowDrawable.setBounds(arrowLeft, (sectionHeight - bmpHeight) / 2, width - paddingLarge,
                (sectionHeight - bmpHeight) / 2 + bmpHeight);
        arrowDrawable.draw(canvas);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(moreColor);
        paint.getTextBounds("更多", 0, 2, textBounds);
        fontMetrics = paint.getFontMetricsInt();
        canvas.drawText("更多", arrowLeft - paddingSmall, sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        y = y + sectionHeight;
        // Name budget is a quarter of the inner width, measured against the full cellWidth rather
        // than 1.5 cells. Width 1080 with paddingSmall 15 gives 262 px.
        int cellWidth = (width - paddingSmall * 2) / 4;
        paint.setTextSize(sectionTextSize);
        paint.setColor(lineColor);
        paint.setColor(bgColor);
        paint.setColor(labelColor);
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        String[] indexItem = indexNames;
        paint.getTextBounds(indexItem[0], 0, indexItem[0].length(), textBounds);
        canvas.drawText(indexItem[0], 0 + paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(indexItem[3], width - paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        // The two centred columns sit 1.5 × columnOffset either side of the view centre. With
        // width 1080 and columnOffset 105, they are at 383 and 697. The fourth column is
        // right-aligned at the right padding.
        canvas.drawText(indexItem[2], width / 2 + columnOffset * 3 / 2, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        canvas.drawText(indexItem[1], width / 2 - columnOffset * 3 / 2, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);

        y += sectionHeight;
        Typeface typefacePre;
        if (stockList != null) {
            for (int i = 0; i < stockList.size(); i++) {
                paint.setTextAlign(Paint.Align.LEFT);
                fontMetrics = paint.getFontMetricsInt();
                paint.setTextSize(rowTextSize);
                paint.setColor(nameColor);
                String str = stockList.get(i).values[0];
                // Empty names are drawn as "--" and empty values as empty text, so stockList rows
                // may carry null entries here.
                if (TextUtils.isEmpty(str)) {
                    str = "--";
                }
                paint.getTextBounds(str, 0, str.length(), textBounds);
                boolean within = false;
                while (textBounds.width() > cellWidth) {
                    str = str.substring(0, str.length() - 1);
                    paint.getTextBounds(str, 0, str.length(), textBounds);
                    within = true;
                }
                if (within) {
                    str = str.substring(0, str.length() - 1);
                    str = str + "...";
                }
                canvas.drawText(str, paddingLarge + 0, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);

                paint.setTextSize(nameTextSize);
                paint.setColor(codeColor);
                typefacePre = paint.getTypeface();

                if (!TextUtils.isEmpty(stockList.get(i).code)) {
                    canvas.drawText(stockList.get(i).code, paddingLarge + 0, (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize, paint);
                }
                PaintHelper.getInstance().applyFont(paint);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(rowTextSize);
                paint.setColor(stockList.get(i).colors[1]);

                String text = stockList.get(i).values[1];
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                canvas.drawText(text, width / 2 - columnOffset * 3 / 2, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

                paint.setColor(stockList.get(i).colors[2]);
                text = stockList.get(i).values[2];
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                canvas.drawText(text, width / 2 + columnOffset * 3 / 2, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(stockList.get(i).colors[3]);
                text = stockList.get(i).values[3];
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                canvas.drawText(text, width - paddingLarge, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

                y += headerHeight;
                paint.setColor(lineColor);
                paint.setTypeface(typefacePre);
            }
        }

        // The divider is a line stroked dividerHeight thick and centred on y, so half of it lies
        // above y. y then advances by the full dividerHeight, and the stroke goes back to 1 for
        // what follows.
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dividerHeight);
        canvas.drawLine(0, y, width, y, paint);
        y += dividerHeight;

        paint.setStrokeWidth(1);
        headerBackground.setBounds(0, (sectionHeight - arrowSize) / 2 + y,
                0 + iconWidth, (sectionHeight - arrowSize) / 2 + y + arrowSize);

        headerBackground.draw(canvas);
        paint.setTextSize(titleTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(titleColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds("个股资金", 0, 4, textBounds);
        title = "个股资金";
        fontMetrics = paint.getFontMetricsInt();
        canvas.drawText(title, paddingSmall + 0 + iconWidth, sectionHeight / 2 - textBounds.height() / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextSize(smallTextSize);
        paint.setTypeface(Typeface.DEFAULT);
        arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingLarge;
        arrowDrawable.setBounds(arrowLeft, (sectionHeight - bmpHeight) / 2 + y, width - paddingLarge,
                (sectionHeight - bmpHeight) / 2 + y + bmpHeight);
        arrowDrawable.draw(canvas);

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(moreColor);
        paint.getTextBounds("更多", 0, 2, textBounds);
        fontMetrics = paint.getFontMetricsInt();
        canvas.drawText("更多", arrowLeft - paddingSmall, sectionHeight / 2 - textBounds.height() / 2 + y - fontMetrics.ascent - 3, paint);
        y += sectionHeight;
        paint.setTextSize(sectionTextSize);
        paint.setColor(lineColor);
        paint.setColor(bgColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(labelColor);
        fontMetrics = paint.getFontMetricsInt();
        indexItem = indexNames;
        paint.getTextBounds(indexItem[0], 0, indexItem[0].length(), textBounds);
        canvas.drawText(indexItem[0], 0 + paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(indexItem[3], width - paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(indexItem[2], width / 2 + columnOffset * 3 / 2, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        canvas.drawText(indexItem[1], width / 2 - columnOffset * 3 / 2, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);

        y += sectionHeight;
        if (plateList != null) {
            for (int i = 0; i < plateList.size(); i++) {
                paint.setTextAlign(Paint.Align.LEFT);
                fontMetrics = paint.getFontMetricsInt();
                paint.setTextSize(rowTextSize);
                paint.setColor(nameColor);
                // Unlike the stockList loop, plateList names and values are drawn without empty
                // checks, so these rows need non-null values in columns 0 to 3.
                String str = plateList.get(i).values[0];
                paint.getTextBounds(str, 0, str.length(), textBounds);
                boolean within = false;
                while (textBounds.width() > cellWidth) {
                    str = str.substring(0, str.length() - 1);
                    paint.getTextBounds(str, 0, str.length(), textBounds);
                    within = true;
                }
                if (within) {
                    str = str.substring(0, str.length() - 1);
                    str = str + "...";
                }
                canvas.drawText(str, paddingLarge + 0, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);
                paint.setTextSize(nameTextSize);
                typefacePre = paint.getTypeface();
                String text = plateList.get(i).code;
                float codeTop = (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize + paint.getFontMetrics().ascent;
                int codeX = paddingLarge + 0;
                int codeHeight = (int) (paint.descent() - paint.ascent());
                // 融资融券标志
                if (plateList.get(i).isMarginTrading) {
                    int badgeTextWidth = (int) paint.measureText("融");
                    int badgeSize = Math.max(badgeTextWidth, (int) -paint.ascent()) + 2;
                    Rect codeRect = new Rect();
                    paint.getTextBounds(text, 0, text.length(), codeRect);
                    float badgeTop = codeTop + (codeHeight / 2 - badgeSize / 2);
                    float badgeBaseLine = badgeTop + (badgeSize / 2 - (paint.descent() + paint.ascent()) / 2.0f);
                    paint.setColor(getResources().getColor(R.color.theme_list_label_bg));
                    int badgeLeft = codeX + 2;
                    int badgeRight = codeX + badgeSize;
                    canvas.drawRect(badgeLeft, badgeTop, badgeRight + 2, badgeTop + badgeSize, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawText("融", badgeLeft + badgeSize / 2 - badgeTextWidth / 2, badgeBaseLine, paint);
                    codeX = badgeRight + 4 + badgeSize / 2 - badgeTextWidth / 2;
                }
                paint.setColor(codeColor);
                canvas.drawText(text, codeX, codeTop - paint.getFontMetrics().ascent, paint);
                PaintHelper.getInstance().applyFont(paint);

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(rowTextSize);
                paint.setColor(plateList.get(i).colors[1]);
                canvas.drawText(plateList.get(i).values[1], width / 2 - columnOffset * 3 / 2, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                paint.setColor(plateList.get(i).colors[2]);
                canvas.drawText(plateList.get(i).values[2], width / 2 + columnOffset * 3 / 2, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(plateList.get(i).colors[3]);
                canvas.drawText(plateList.get(i).values[3], width - paddingLarge, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

                y += headerHeight;
                paint.setColor(lineColor);
                paint.setTypeface(typefacePre);
            }
        }

        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dividerHeight);
        canvas.drawLine(0, y, width, y, paint);
        y += dividerHeight;

        paint.setStrokeWidth(1);
        // The contribution section is skipped only for SUB_TYPE_CONTRIB; then y stays just below
        // the plate divider.
        if (subType != SUB_TYPE_CONTRIB) {
            headerBackground.setBounds(0, (sectionHeight - arrowSize) / 2 + y,
                    0 + iconWidth, (sectionHeight - arrowSize) / 2 + y + arrowSize);
            headerBackground.draw(canvas);
            paint.setTextSize(titleTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(titleColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds("指数贡献", 0, 4, textBounds);
            title = "指数贡献";
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText(title, paddingSmall + 0 + iconWidth, sectionHeight / 2 - textBounds.height() / 2 + y - fontMetrics.ascent - 3, paint);
            paint.setTextSize(smallTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingLarge;
            arrowDrawable.setBounds(arrowLeft, (sectionHeight - bmpHeight) / 2 + y, width - paddingLarge,
                    (sectionHeight - bmpHeight) / 2 + y + bmpHeight);
            arrowDrawable.draw(canvas);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(moreColor);
            paint.getTextBounds("更多", 0, 2, textBounds);
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText("更多", arrowLeft - paddingSmall, sectionHeight / 2 - textBounds.height() / 2 + y - fontMetrics.ascent - 3, paint);

            y += sectionHeight;
            int tableTop = y;
            paint.setTextSize(sectionTextSize);
            paint.setColor(lineColor);
            // The table is two half-width boxes. The left runs from 2 × paddingSmall to width / 2
            // - paddingSmall, the right from width / 2 + paddingSmall to width - 2 × paddingSmall.
            canvas.drawLine(paddingSmall * 2, tableTop, viewWidth / 2
                    - paddingSmall, tableTop, paint);
            canvas.drawLine(viewWidth / 2 + paddingSmall, tableTop,
                    width - paddingSmall * 2, tableTop, paint);
            int nameWidth;
            int riseWidth;
            int pointWidth;
            // 缩小字号直到一行三列能放进半屏宽度
            do {
                // contribTextSize persists across draws, so each pass starts from the last size
                // that fitted and can only shrink. The measure happens before the decrement, and
                // the +2 after the loop restores the size that fitted. If 42 gives 480 px and 40
                // gives 457 px against a 465 px budget, the loop leaves 38 and the result is 40.
                nameWidth = NumberUtil2.measureTextWidth("浦发银行 *", contribTextSize);
                riseWidth = NumberUtil2.measureTextWidth("+00.00%", contribTextSize);
                pointWidth = NumberUtil2.measureTextWidth("+0.00", contribTextSize);
                contribTextSize -= 2;
            } while (nameWidth + riseWidth + pointWidth > (viewWidth / 2 - paddingLarge - paddingSmall * 2));
            contribTextSize += 2;

            // Half of the leftover width goes between the name column and the middle column. The
            // right column is right-aligned, so the other half falls before it.
            int margin = (viewWidth / 2 - nameWidth - riseWidth - pointWidth - paddingLarge - paddingSmall * 2) / 2;
            contribRowHeight = contribSpacing + contribTextSize;
            paint.setTextSize(contribTextSize);
            paint.setColor(labelColor);

            int titleY = contribSpacing + tableTop;
            NumberUtil2.drawText(columnTitles[0], paddingLarge, titleY,
                    Paint.Align.LEFT, canvas, paint);
            NumberUtil2.drawText(columnTitles[1], paddingLarge + nameWidth
                    + margin, titleY, Paint.Align.LEFT, canvas, paint);
            NumberUtil2.drawText(columnTitles[3],
                    viewWidth / 2 - paddingSmall * 2, titleY,
                    Paint.Align.RIGHT, canvas, paint);
            NumberUtil2.drawText(columnTitles[0], paddingSmall * 2 + viewWidth
                    / 2, titleY, Paint.Align.LEFT, canvas, paint);
            NumberUtil2.drawText(columnTitles[2], viewWidth / 2 + paddingSmall * 2
                    + nameWidth + margin, titleY, Paint.Align.LEFT, canvas, paint);
            NumberUtil2.drawText(columnTitles[3],
                    viewWidth - paddingLarge, titleY, Paint.Align.RIGHT,
                    canvas, paint);

            // maxY starts below the header row, where a line is drawn. Each item adds
            // contribSpacing before drawing and contribRowHeight after, so the pitch is 2 ×
            // spacing + textSize. With spacing 36 and text 40, the header line is at 112, the
            // first item at 148 and the second at 260.
            int maxY = contribSpacing + contribRowHeight;
            paint.setColor(lineColor);
            canvas.drawLine(paddingSmall * 2, maxY + tableTop, viewWidth / 2
                    - paddingSmall, maxY + tableTop, paint);
            canvas.drawLine(viewWidth / 2 + paddingSmall, maxY + tableTop,
                    width - paddingSmall * 2, maxY + tableTop, paint);

            if (maxs != null) {
                for (int i = 0; i < maxs.size(); i++) {
                    ContributeItem item = maxs.get(i);
                    String s = item.getName();
                    // Names longer than five characters are cut to five and marked with "*",
                    // matching the width sampled for nameWidth.
                    if (s != null && s.length() > 5) {
                        s = s.substring(0, 5) + "*";
                    }
                    maxY += contribSpacing;
                    paint.setColor(nameColor);
                    NumberUtil2.drawText(s, paddingLarge, maxY + tableTop, Paint.Align.LEFT,
                            canvas, paint);
                    // Rise and point texts are colored by the item's bit through
                    // Functions.getSignColor, and drawn in the helper font. The previous typeface
                    // is restored after each item.
                    paint.setColor(Functions.getSignColor(item.bit));
                    typefacePre = paint.getTypeface();
                    PaintHelper.getInstance().applyFont(paint);
                    NumberUtil2.drawText(item.getRise(), paddingLarge + nameWidth
                            + margin, maxY + tableTop, Paint.Align.LEFT,
                            canvas, paint);
                    NumberUtil2.drawText(item.getPoint(), viewWidth / 2
                                    - paddingSmall * 2, maxY + tableTop,
                            Paint.Align.RIGHT, canvas, paint);
                    maxY += contribRowHeight;
                    paint.setColor(lineColor);
                    paint.setTypeface(typefacePre);
                }
            }
            int minY = contribRowHeight + contribSpacing;

            if (mins != null) {
                for (int i = 0; i < mins.size(); i++) {
                    ContributeItem item = mins.get(i);
                    String s = item.getName();
                    if (s != null && s.length() > 5) {
                        s = s.substring(0, 5) + "*";
                    }
                    minY += contribSpacing;
                    paint.setColor(nameColor);

                    NumberUtil2.drawText(s, viewWidth / 2
                                    + paddingSmall * 2, minY + tableTop, Paint.Align.LEFT,
                            canvas, paint);
                    paint.setColor(Functions.getSignColor(item.bit));
                    typefacePre = paint.getTypeface();
                    PaintHelper.getInstance().applyFont(paint);
                    NumberUtil2.drawText(item.getRise(), viewWidth / 2 + paddingSmall
                                    * 2 + nameWidth + margin, minY + tableTop,
                            Paint.Align.LEFT, canvas, paint);
                    NumberUtil2.drawText(item.getPoint(), viewWidth
                            - paddingLarge, minY + tableTop, Paint.Align.RIGHT,
                            canvas, paint);
                    minY += contribRowHeight;
                    paint.setColor(lineColor);
                    paint.setTypeface(typefacePre);
                }
            }

            // The box height is the taller of the two halves. Vertical borders and bottom lines
            // run to it, and the method returns 2 × paddingSmall below it.
            int tableHeight = maxY < minY ? minY : maxY;

            paint.setColor(lineColor);
            int bottom = tableTop + tableHeight;
            canvas.drawLine(paddingSmall * 2, tableTop, paddingSmall * 2, bottom,
                    paint);
            canvas.drawLine(viewWidth / 2 - paddingSmall, tableTop, viewWidth / 2
                    - paddingSmall, bottom, paint);
            canvas.drawLine(viewWidth / 2 + paddingSmall, tableTop, viewWidth / 2
                    + paddingSmall, bottom, paint);
            canvas.drawLine(viewWidth - paddingSmall * 2, tableTop, viewWidth - paddingSmall
                    * 2, bottom, paint);
            canvas.drawLine(paddingSmall * 2, bottom, viewWidth / 2
                    - paddingSmall, bottom, paint);
            canvas.drawLine(viewWidth / 2 + paddingSmall, bottom,
                    width - paddingSmall * 2, bottom, paint);
            y = bottom + paddingSmall * 2;
        }
        return y;
    }

    /**
     * Draws the contribution table alone, starting at paddingSmall. A gradient band sits behind
     * its header row and two thin bars run along its top edge. Its geometry matches
     * handleContributeTap: the first item starts at paddingSmall + contribRowHeight +
     * contribSpacing.
     */
    public final int drawContribPanel(Canvas canvas) {
        int top = paddingSmall;
        int width = viewWidth;
        int nameWidth;
        int riseWidth;
        int pointWidth;
        // 缩小字号直到一行三列能放进半屏宽度
        do {
            nameWidth = NumberUtil2.measureTextWidth("浦发银行 *", contribTextSize);
            riseWidth = NumberUtil2.measureTextWidth("+00.00%", contribTextSize);
            pointWidth = NumberUtil2.measureTextWidth("+0.00", contribTextSize);
            contribTextSize -= 2;
        } while (nameWidth + riseWidth + pointWidth > (viewWidth / 2 - paddingLarge - paddingSmall * 2));
        contribTextSize += 2;

        int margin = (viewWidth / 2 - nameWidth - riseWidth - pointWidth - paddingLarge - paddingSmall * 2) / 2;
        contribRowHeight = contribTextSize + contribSpacing;
        // The gradient bands cover exactly the header row: one contribSpacing above the title plus
        // one contribRowHeight.
        int totalHeight = contribRowHeight + contribSpacing;

        paint.setStrokeWidth(0);
        // Each half's header band is filled with its theme gradient. The shaders are vertical from
        // 0 to sectionHeight in canvas coordinates, so the band starting at paddingSmall samples
        // them from that offset.
        if (upGradient != null) {
            paint.setShader(upGradient);
            canvas.drawRect(paddingSmall * 2, top, viewWidth / 2
                    - paddingSmall, top + totalHeight, paint);
        }

        if (downGradient != null) {
            paint.setShader(downGradient);
            canvas.drawRect(viewWidth / 2 + paddingSmall, top, width
                    - paddingSmall * 2, totalHeight + top, paint);
        }
        // The shader is cleared first, because a set shader would otherwise override the solid
        // colors of every later fill and text.
        paint.setShader(null);
        // The two fixed-color bars, 2 × lineWidth tall, run across the top of the left and right
        // halves and do not change with the theme.
        paint.setColor(0xFFEF3939);
        canvas.drawRect(paddingSmall * 2, top, viewWidth / 2
                - paddingSmall, lineWidth * 2 + top, paint);
        paint.setColor(0xFF1EAC4E);
        canvas.drawRect(viewWidth / 2 + paddingSmall, top, width
                - paddingSmall * 2, lineWidth * 2 + top, paint);
        paint.setColor(lineColor);
        paint.setStrokeWidth(1);
        canvas.drawLine(paddingSmall * 2, top, viewWidth / 2
                - paddingSmall, top, paint);
        canvas.drawLine(viewWidth / 2 + paddingSmall, top,
                width - paddingSmall * 2, top, paint);
        paint.setTextSize(sectionTextSize);
        paint.setTextSize(contribTextSize);
        paint.setColor(labelColor);

        int titleY = contribSpacing + top;
        NumberUtil2.drawText(columnTitles[0], paddingLarge, titleY, Paint.Align.LEFT,
                canvas, paint);
        NumberUtil2.drawText(columnTitles[1], paddingLarge + nameWidth + margin, titleY, Paint.Align.LEFT,
                canvas, paint);
        NumberUtil2.drawText(columnTitles[3], viewWidth / 2 - paddingSmall * 2, titleY,
                Paint.Align.RIGHT, canvas, paint);
        NumberUtil2.drawText(columnTitles[0], viewWidth / 2 + paddingSmall * 2, titleY,
                Paint.Align.LEFT, canvas, paint);
        NumberUtil2.drawText(columnTitles[2], viewWidth / 2 + paddingSmall * 2
                + nameWidth + margin, titleY,
                Paint.Align.LEFT, canvas, paint);
        NumberUtil2.drawText(columnTitles[3], viewWidth - paddingLarge, titleY, Paint.Align.RIGHT,
                canvas, paint);

        int maxY = contribSpacing + contribRowHeight;
        paint.setColor(lineColor);
        canvas.drawLine(paddingSmall * 2, maxY + top, viewWidth / 2
                - paddingSmall, maxY + top, paint);
        canvas.drawLine(viewWidth / 2 + paddingSmall, maxY + top,
                width - paddingSmall * 2, maxY + top, paint);

        if (maxs != null) {
            for (int i = 0; i < maxs.size(); i++) {
                ContributeItem item = maxs.get(i);
                String s = item.getName();
                if (s != null && s.length() > 5) {
                    s = s.substring(0, 5) + "*";
                }
                maxY += contribSpacing;
                paint.setColor(nameColor);
                NumberUtil2.drawText(s, paddingLarge, maxY + top,
                        Paint.Align.LEFT, canvas, paint);
                paint.setColor(Functions.getSignColor(item.bit));
                Typeface typefacePre = paint.getTypeface();
                PaintHelper.getInstance().applyFont(paint);
                NumberUtil2.drawText(item.getRise(), paddingLarge + nameWidth + margin, maxY
                        + top, Paint.Align.LEFT, canvas, paint);
                NumberUtil2.drawText(item.getPoint(), viewWidth / 2 - paddingSmall * 2, maxY
                        + top, Paint.Align.RIGHT, canvas, paint);
                maxY += contribRowHeight;
                paint.setColor(lineColor);
                paint.setTypeface(typefacePre);
            }
        }
        int minY = contribRowHeight + contribSpacing;

        if (mins != null) {
            for (int i = 0; i < mins.size(); i++) {
                ContributeItem item = mins.get(i);
                String s = item.getName();
                if (s != null && s.length() > 5) {
                    s = s.substring(0, 5) + "*";
                }
                minY += contribSpacing;
                paint.setColor(nameColor);
                NumberUtil2.drawText(s, viewWidth / 2 + paddingSmall * 2, minY
                        + top, Paint.Align.LEFT, canvas, paint);
                paint.setColor(Functions.getSignColor(item.bit));
                Typeface typefacePre = paint.getTypeface();
                PaintHelper.getInstance().applyFont(paint);
                NumberUtil2.drawText(item.getRise(), viewWidth / 2 + paddingSmall * 2
                        + nameWidth + margin, minY + top, Paint.Align.LEFT, canvas, paint);
                NumberUtil2.drawText(item.getPoint(), viewWidth - paddingLarge, minY
                        + top, Paint.Align.RIGHT, canvas, paint);
                minY += contribRowHeight;
                paint.setColor(lineColor);
                paint.setTypeface(typefacePre);
            }
        }

        int tableHeight = maxY < minY ? minY : maxY;

        paint.setColor(lineColor);
        paint.setStrokeWidth(1);
        int bottom = top + tableHeight;
        canvas.drawLine(paddingSmall * 2, top, paddingSmall * 2, bottom,
                paint);
        canvas.drawLine(viewWidth / 2 - paddingSmall, top, viewWidth / 2 - paddingSmall,
                bottom, paint);
        canvas.drawLine(viewWidth / 2 + paddingSmall, top, viewWidth / 2 + paddingSmall,
                bottom, paint);
        canvas.drawLine(viewWidth - paddingSmall * 2, top, viewWidth - paddingSmall * 2,
                bottom, paint);
        canvas.drawLine(paddingSmall * 2, bottom, viewWidth / 2
                - paddingSmall, bottom, paint);
        canvas.drawLine(viewWidth / 2 + paddingSmall, bottom,
                width - paddingSmall * 2, bottom, paint);
        return bottom + paddingSmall * 2;
    }

    /**
     * The hint is centred horizontally and vertically in a headerHeight band starting at y. The
     * baseline is y + (band - text height) / 2 - bounds.top. With band 135, height 42 and top -35,
     * that gives y + 81.5, and the method returns y + headerHeight.
     */
    public final int drawMoreHint(Canvas canvas, int y) {
        paint.setColor(hintColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds("点击查看更多", 0, "点击查看更多".length(), hintBounds);
        canvas.drawText("点击查看更多", getWidth() / 2f, y + (headerHeight - hintBounds.height()) / 2f - hintBounds.top, paint);
        return y + headerHeight;
    }

    /**
     * Draws an optional headline band, then the message centred horizontally, with its text top at
     * 1.5 × sectionHeight from the view's top whether or not the frame is drawn. The returned
     * height is y + 3 × sectionHeight: four section heights with the frame, three without.
     */
    public final int drawCenteredMessage(Canvas canvas, String message, boolean needFrame) {
        int y = 0;
        int width = viewWidth;
        paint.setStrokeWidth(1);
        if (needFrame) {
            headerBackground.setBounds(0, (sectionHeight - arrowSize) / 2,
                    0 + iconWidth, (sectionHeight - arrowSize) / 2 + arrowSize);
            headerBackground.draw(canvas);
            paint.setTextSize(titleTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(titleColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds("指数成分股", 0, 5, textBounds);
            String title = "指数成分股";
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText(title, paddingSmall + 0 + iconWidth, sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);
            paint.setTextSize(smallTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            int arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingLarge;
            arrowDrawable.setBounds(arrowLeft, (sectionHeight - arrowDrawable.getMinimumHeight()) / 2, width - paddingLarge,
                    (sectionHeight - arrowDrawable.getMinimumHeight()) / 2 + arrowDrawable.getMinimumHeight());
            arrowDrawable.draw(canvas);

            paint.setColor(moreColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.getTextBounds("更多", 0, 2, textBounds);
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText("更多", arrowLeft - paddingSmall, sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

            y += sectionHeight;
            paint.setTextSize(sectionTextSize);
            paint.setColor(lineColor);
        }
        paint.setTextSize(titleTextSize);
        paint.setColor(moreColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(message, getWidth() / 2f, sectionHeight * 1.5f - paint.ascent(), paint);
        return y + sectionHeight * 3;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Same layout and geometry as drawIndexConstituents, but with no box after the code. The value
     * columns read indexes 1, 2, 5 and 6, so each row needs at least seven values and colors. It
     * is used for MODE_MIN_BASE, MODE_SECTOR and MODE_SECTOR_FUND.
     */
    public int drawPlateConstituents(Canvas canvas) {
        int width = viewWidth;
        paint.setStrokeWidth(1);
        headerBackground.setBounds(paddingSmall + 0, (headerHeight - headerBackground.getMinimumWidth()) / 2,
                paddingSmall + headerBackground.getMinimumWidth(),
                (headerHeight - headerBackground.getMinimumWidth()) / 2 + headerBackground.getMinimumHeight());
        headerBackground.draw(canvas);
        paint.setTextSize(headerTextSize);
        paint.setColor(headerTextColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds("板块成分股", 0, 5, textBounds);
        fontMetrics = paint.getFontMetricsInt();
        canvas.drawText("板块成分股", paddingSmall * 2 + 0 + headerBackground.getMinimumWidth(), headerHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        int arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingSmall;
        arrowDrawable.setBounds(arrowLeft, (headerHeight - arrowDrawable.getMinimumHeight()) / 2, width - paddingSmall,
                (headerHeight - arrowDrawable.getMinimumHeight()) / 2 + arrowDrawable.getMinimumHeight());
        arrowDrawable.draw(canvas);

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("更多", arrowLeft - paddingSmall * 2 - headerBackground.getMinimumWidth(), headerHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        int y = headerHeight;
        int cellWidth = (width - paddingSmall * 2) / 6;
        paint.setTextSize(sectionTextSize);
        paint.setColor(lineColor);
        canvas.drawLine(0, y, width, y, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        paint.setColor(headerTextColor);
        paint.getTextBounds(plateNames[0], 0, plateNames[0].length(), textBounds);
        canvas.drawText(plateNames[0], paddingSmall + cellWidth / 2, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int startX = paddingSmall + cellWidth / 2 * 3;
        int margin = (width - paddingSmall - startX) / 4;
        int p = startX + margin / 2;
        canvas.drawText(plateNames[1], p, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        p = p + margin;
        canvas.drawText(plateNames[2], p, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        p = p + margin;
        canvas.drawText(plateNames[3], p, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);
        canvas.drawText(plateNames[4], p + margin, (headerHeight - textBounds.height()) / 2 + y - fontMetrics.ascent, paint);

        y += headerHeight;
        paint.setColor(lineColor);
        canvas.drawLine(0, y, width, y, paint);


        if (stockList == null || stockList.size() == 0) {
            return y;
        }

        if (stockList != null && stockList.size() > 0) {
            for (int i = 0; i < stockList.size(); i++) {
                paint.setTextAlign(Paint.Align.LEFT);
                fontMetrics = paint.getFontMetricsInt();
                width = viewWidth;
                int L = paddingSmall;
                cellWidth = (width - paddingSmall * 2) / 6;
                paint.setTextSize(rowTextSize);
                paint.setColor(nameColor);
                String str = stockList.get(i).values[0];
                paint.getTextBounds(str, 0, str.length(), textBounds);
                boolean within = false;
                while (textBounds.width() > cellWidth / 2 * 3) {
                    str = str.substring(0, str.length() - 1);
                    paint.getTextBounds(str, 0, str.length(), textBounds);
                    within = true;
                }
                if (within) {
                    str = str.substring(0, str.length() - 1);
                    str = str + "...";
                }
                canvas.drawText(str, L, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);

                paint.setTextSize(nameTextSize);
                paint.setColor(codeColor);
                String code = stockList.get(i).code;
                canvas.drawText(code, L, (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                startX = paddingSmall + cellWidth / 2 * 3;
                margin = (width - paddingSmall - startX) / 4;
                p = startX + margin / 2;

                paint.setTextSize(rowTextSize);
                paint.setColor(stockList.get(i).colors[1]);
                canvas.drawText(stockList.get(i).values[1], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;
                paint.setColor(stockList.get(i).colors[2]);

                canvas.drawText(stockList.get(i).values[2], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;
                paint.setColor(stockList.get(i).colors[5]);
                canvas.drawText(stockList.get(i).values[5], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
                p = p + margin;
                paint.setColor(stockList.get(i).colors[6]);
                if (lookFace == LookFace.WHITE) {
                    paint.setColor(whiteTextColor);
                }
                canvas.drawText(stockList.get(i).values[6], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

                y += headerHeight;
                paint.setColor(lineColor);
                canvas.drawLine(0, y, width, y, paint);
            }
        }
        return y;
    }

    /**
     * Draws a sectionHeight headline, a sectionHeight label band over a bgColor fill, then
     * headerHeight rows. The value columns read indexes 1, 2 and 5 in the row colors, and index 7
     * in highlightColor, so rows need at least eight values.
     */
    public int drawUsIndexList(Canvas canvas) {
        int width = viewWidth;
        paint.setStrokeWidth(1);
        headerBackground.setBounds(paddingSmall + 0, (sectionHeight - headerBackground.getMinimumWidth()) / 2,
                paddingSmall + headerBackground.getMinimumWidth(),
                (sectionHeight - headerBackground.getMinimumWidth()) / 2 + headerBackground.getMinimumHeight());
        headerBackground.draw(canvas);
        paint.setTextSize(headerTextSize);
        paint.setColor(headerTextColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds("指数成分股", 0, 5, textBounds);
        fontMetrics = paint.getFontMetricsInt();
        canvas.drawText("指数成分股", paddingSmall * 2 + 0 + headerBackground.getMinimumWidth(), sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        // Here the arrow is inset by 2 × paddingSmall, and the "more" text sits 3 × paddingSmall
        // plus the icon width left of it.
        int arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingSmall * 2;
        arrowDrawable.setBounds(arrowLeft, (sectionHeight - arrowDrawable.getMinimumHeight()) / 2, width - paddingSmall * 2,
                (sectionHeight - arrowDrawable.getMinimumHeight()) / 2 + arrowDrawable.getMinimumHeight());
        arrowDrawable.draw(canvas);

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("更多", arrowLeft - paddingSmall * 3 - headerBackground.getMinimumWidth(), sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

        int y = sectionHeight;
        int cellWidth = (width - paddingSmall * 2) / 6;
        paint.setTextSize(sectionTextSize);
        paint.setColor(lineColor);
        canvas.drawLine(0, y, width, y, paint);
        paint.setColor(bgColor);
        canvas.drawRect(1, y, getWidth() - 1, y + sectionHeight, paint);
        String[] indexItem = sanbanNames;
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        paint.setColor(headerTextColor);
        paint.getTextBounds(indexItem[0], 0, indexItem[0].length(), textBounds);
        canvas.drawText(indexItem[0], paddingSmall + cellWidth / 2, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int startX = paddingSmall + cellWidth / 2 * 3;
        int margin = (width - paddingSmall - startX) / 4;
        int p = startX + margin / 2;
        canvas.drawText(indexItem[1], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        p = p + margin;
        canvas.drawText(indexItem[2], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        p = p + margin;
        canvas.drawText(indexItem[3], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        canvas.drawText(indexItem[4], p + margin, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);

        y += sectionHeight;
        if (stockList == null || stockList.size() == 0) {
            return y;
        }

        for (int i = 0; i < stockList.size(); i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            fontMetrics = paint.getFontMetricsInt();
            paint.setTextSize(rowTextSize);
            paint.setColor(nameColor);
            width = viewWidth;
            int L = paddingSmall;
            cellWidth = (width - paddingSmall * 2) / 6;
            String str = stockList.get(i).values[0];
            if (!TextUtils.isEmpty(str)) {
                paint.getTextBounds(str, 0, str.length(), textBounds);
                boolean within = false;
                while (textBounds.width() > cellWidth / 2 * 3) {
                    str = str.substring(0, str.length() - 1);
                    paint.getTextBounds(str, 0, str.length(), textBounds);
                    within = true;
                }
                if (within) {
                    str = str.substring(0, str.length() - 1);
                    str = str + "...";
                }
                canvas.drawText(str, L, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);
            }

            paint.setTextSize(nameTextSize);
            paint.setColor(codeColor);
            String code = stockList.get(i).code;
            canvas.drawText(code, L, (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            startX = paddingSmall + cellWidth / 2 * 3;
            margin = (width - paddingSmall - startX) / 4;
            p = startX + margin / 2;

            paint.setTextSize(rowTextSize);
            paint.setColor(stockList.get(i).colors[1]);
            canvas.drawText(stockList.get(i).values[1], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            p = p + margin;
            paint.setColor(stockList.get(i).colors[2]);

            canvas.drawText(stockList.get(i).values[2], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            p = p + margin;
            paint.setColor(stockList.get(i).colors[5]);
            canvas.drawText(stockList.get(i).values[5], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            p = p + margin;
            paint.setColor(highlightColor);
            canvas.drawText(stockList.get(i).values[7], p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            y += headerHeight;

            paint.setColor(lineColor);
            canvas.drawLine(0, y, width, y, paint);
        }
        return y;
    }

    /**
     * Draws from the given y. When addChange is true, a headline band comes first; then the label
     * band and the rows follow, plus the footer when showMore is true. onDraw passes
     * (!hasExtraRows, hasExtraRows) for MODE_INDEX, giving either a headline or a footer, and
     * (true, false) for MODE_SANBAN.
     */
    public int drawIndexList(Canvas canvas, int y, boolean addChange, boolean showMore) {
        int width = viewWidth;
        int cellWidth = (width - paddingSmall * 2) / 6;
        paint.setStrokeWidth(1);
        // addChange为false时只显示List
        if (addChange) {
            headerBackground.setBounds(0, y + (sectionHeight - arrowSize) / 2,
                    0 + iconWidth, y + (sectionHeight - arrowSize) / 2 + arrowSize);
            headerBackground.draw(canvas);
            paint.setTextSize(titleTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(titleColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.getTextBounds("指数成分股", 0, 5, textBounds);
            String title = "指数成分股";
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText(title, paddingSmall + 0 + iconWidth, y + sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);
            paint.setTextSize(smallTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            int arrowLeft = width - arrowDrawable.getMinimumWidth() - paddingLarge;
            arrowDrawable.setBounds(arrowLeft, y + (sectionHeight - arrowDrawable.getMinimumHeight()) / 2, width - paddingLarge,
                    y + (sectionHeight - arrowDrawable.getMinimumHeight()) / 2 + arrowDrawable.getMinimumHeight());
            arrowDrawable.draw(canvas);

            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(moreColor);
            paint.getTextBounds("更多", 0, 2, textBounds);
            fontMetrics = paint.getFontMetricsInt();
            canvas.drawText("更多", arrowLeft - paddingSmall, y + sectionHeight / 2 - textBounds.height() / 2 + 0 - fontMetrics.ascent - 3, paint);

            y = y + sectionHeight;

            paint.setTextSize(sectionTextSize);
            paint.setColor(lineColor);
            paint.setColor(bgColor);
        }

        // MODE_US_INDEX takes its labels from sanbanNames; every other caller (MODE_INDEX,
        // MODE_SANBAN) takes them from usIndexNames.
        String[] indexItem = stockType == MODE_US_INDEX ? sanbanNames : usIndexNames;
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        paint.setColor(labelColor);
        paint.getTextBounds(indexItem[0], 0, indexItem[0].length(), textBounds);
        canvas.drawText(indexItem[0], paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        int startX = paddingLarge + cellWidth / 2 * 3;
        int margin = (width - paddingLarge - startX) / 4;
        int p = startX + margin / 2;
        canvas.drawText(indexItem[1], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        p = p + margin;
        canvas.drawText(indexItem[2], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        p = p + margin;
        canvas.drawText(indexItem[3], p, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(indexItem[4], width - paddingLarge, (sectionHeight - textBounds.height()) / 2 + y - fontMetrics.ascent - 3, paint);

        y += sectionHeight;
        //数据列表区域
        if (stockList == null || stockList.size() == 0) {
            return y;
        }

        for (int i = 0; i < stockList.size(); i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            fontMetrics = paint.getFontMetricsInt();
            paint.setTextSize(rowTextSize);
            paint.setColor(nameColor);
            width = viewWidth;
            int x = paddingLarge;
            cellWidth = (width - paddingLarge * 2) / 6;
            TableLayoutGroup.RowData currentRow = stockList.get(i);

            // 列数不足的行不绘制
            if (stockType == MODE_US_INDEX) {
                if (currentRow.values.length <= 8) {
                    continue;
                }
            } else {
                if (currentRow.values.length <= 7) {
                    continue;
                }
            }
            String str = currentRow.values[0];
            if (!TextUtils.isEmpty(str)) {
                paint.getTextBounds(str, 0, str.length(), textBounds);
                boolean within = false;
                while (textBounds.width() > cellWidth / 2 * 3) {
                    str = str.substring(0, str.length() - 1);
                    paint.getTextBounds(str, 0, str.length(), textBounds);
                    within = true;
                }
                if (within) {
                    str = str.substring(0, str.length() - 1);
                    str = str + "...";
                }
                canvas.drawText(str, x, (headerHeight - rowTextSize - nameTextSize) / 3 + y + rowTextSize, paint);
            }

            paint.setTextSize(nameTextSize);
            paint.setColor(codeColor);
            Typeface typefacePre = paint.getTypeface();
            String code = currentRow.code;
            float codeTop = (headerHeight - rowTextSize - nameTextSize) * 2 / 3 + y + rowTextSize + nameTextSize + paint.getFontMetrics().ascent;
            int codeHeight = (int) (paint.descent() - paint.ascent());
            // 融资融券标志
            if (currentRow.isMarginTrading) {
                int badgeTextWidth = (int) paint.measureText("融");
                int badgeSize = Math.max(badgeTextWidth, (int) -paint.ascent()) + 2;
                Rect codeRect = new Rect();
                paint.getTextBounds(code, 0, code.length(), codeRect);
                float badgeTop = codeTop + (codeHeight / 2 - badgeSize / 2);
                float badgeBaseLine = badgeTop + (badgeSize / 2 - (paint.descent() + paint.ascent()) / 2.0f);
                paint.setColor(getResources().getColor(R.color.theme_list_label_bg));
                int badgeLeft = x + 2;
                int badgeRight = x + badgeSize;
                canvas.drawRect(badgeLeft, badgeTop, badgeRight + 2, badgeSize + badgeTop, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText("融", badgeLeft + badgeSize / 2 - badgeTextWidth / 2,
                        badgeBaseLine, paint);
                x = badgeRight + 4 + badgeSize / 2 - badgeTextWidth / 2;
            }

            paint.setColor(codeColor);
            if (!TextUtils.isEmpty(currentRow.code)) {
                canvas.drawText(currentRow.code, x, codeTop - paint.getFontMetrics().ascent, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            startX = paddingSmall + cellWidth / 2 * 3;
            margin = (width - paddingSmall - startX) / 4;
            p = startX + margin / 2;

            paint.setTextSize(rowTextSize);
            PaintHelper.getInstance().applyFont(paint);
            paint.setColor(currentRow.colors[1]);
            String text = currentRow.values[1];
            canvas.drawText(text, p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            p = p + margin;

            paint.setColor(currentRow.colors[2]);
            text = currentRow.values[2];
            canvas.drawText(text, p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            p = p + margin;

            paint.setColor(currentRow.colors[5]);
            text = currentRow.values[5];
            canvas.drawText(text, p, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);

            // The last column is right-aligned in highlightColor. It reads index 7 for
            // MODE_US_INDEX and index 6 otherwise.
            paint.setColor(highlightColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            if (stockType == MODE_US_INDEX) {
                canvas.drawText(currentRow.values[7], width - paddingLarge, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            } else {
                canvas.drawText(currentRow.values[6], width - paddingLarge, (headerHeight - rowTextSize) / 2 + y + rowTextSize, paint);
            }
            paint.setTypeface(typefacePre);
            y += headerHeight;

            paint.setColor(lineColor);
        }
        if (showMore) {
            y = drawMoreHint(canvas, y);
        }
        return y;
    }

    /**
     * 如果触摸了贡献点
     */
    public final boolean handleContributeTap(int touchX, int touchY) {
        // Items start where drawContribPanel's header row ends, so a tap above that returns false.
        // The index is the tap's offset divided by the pitch contribRowHeight + contribSpacing.
        // With paddingSmall 15, rowHeight 76 and spacing 36, items start at 127, and y 300 gives
        // 173 / 112 = 1, the second item. The left half reads maxs and the right half mins.
        int initialY = paddingSmall + contribRowHeight + contribSpacing;
        if (touchY < initialY) {
            return false;
        }

        float addedPosition = touchY - initialY;
        boolean left = touchX < viewWidth / 2;
        int index = (int) addedPosition / (contribRowHeight + contribSpacing);

        if (left) {
            if (maxs != null && index < maxs.size()) {
                MinChartContainer s = holder;
                if (s != null) {
                    s.setDisableResetPosition(true);
                }
                // The opened stock is built from the item's name and code, with type 1 and the
                // margin flag false. The code is also passed in the bundle under "code".
                StockVo stockVo = new StockVo(maxs.get(index).getName(), maxs.get(index).getCode(), 1, false);
                Bundle bundle = new Bundle();
                bundle.putString("code", maxs.get(index).getCode());
                StockNavigator.openStock(getCurrentActivityContext(), stockVo, bundle);
                return true;
            }
        } else {
            if (mins != null && index < mins.size()) {
                MinChartContainer s = holder;
                if (s != null) {
                    s.setDisableResetPosition(true);
                }
                StockVo stockVo = new StockVo(mins.get(index).getName(), mins.get(index).getCode(), 1, false);
                Bundle bundle = new Bundle();
                bundle.putString("code", mins.get(index).getCode());
                StockNavigator.openStock(getCurrentActivityContext(), stockVo, bundle);
                return true;
            }
        }
        return false;
    }

    public void applyLookFace(LookFace lookFace) {
        // shouldRedraw is true only when an earlier theme exists and differs. In that case the
        // view is invalidated directly, which must happen on the UI thread; otherwise
        // postInvalidate is used, as in the constructor call.
        boolean shouldRedraw = this.lookFace != null && lookFace != this.lookFace;
        this.lookFace = lookFace;
        // Only BLACK selects the dark palette; any other theme falls to the light branch.
        if (lookFace == LookFace.BLACK) {
            lineColor = 0xFF3A3A3B;
            headerTextColor = getResources().getColor(R.color.gray);
            labelColor = 0xFFB4BDCE;
            titleColor = 0xFFE4E9FE;
            moreColor = 0xFFC9CBDC;
            nameColor = getResources().getColor(R.color.theme_black_stock_name);
            codeColor = getResources().getColor(R.color.theme_black_stock_code);

            arrowDrawable = getResources().getDrawable(R.drawable.minute_index_arrow);
            arrowDrawable.setAlpha(128);

            highlightColor = 0xffffffff;
            bgColor = 0;
            headerBgColor = 0xFF468DEF;

            dividerColor = getResources().getColor(R.color.black_style_div_space);
            // Both gradients run vertically from 0 to sectionHeight and use MIRROR tiling, so
            // areas beyond that height reflect the gradient rather than clamping.
            upGradient = new LinearGradient(0, 0, 0, sectionHeight,
                    0xFF2D1B23, 0xFF171922, Shader.TileMode.MIRROR);
            downGradient = new LinearGradient(0, 0, 0, sectionHeight,
                    0xFF152927, 0xFF171922, Shader.TileMode.MIRROR);
            hintColor = getResources().getColor(R.color.white_style_blue);
        } else {
            headerTextColor = 0xff222222;
            lineColor = 0xffd6d6d6;
            labelColor = 0xff666666;
            titleColor = 0xff222222;
            moreColor = 0xff888888;
            nameColor = getResources().getColor(R.color.theme_white_stock_name);
            codeColor = getResources().getColor(R.color.theme_white_stock_code);

            arrowDrawable = getResources().getDrawable(R.drawable.minute_index_arrow_white);
            arrowDrawable.setAlpha(128);

            whiteTextColor = 0xff666666;
            highlightColor = 0xff000000;
            bgColor = 0;
            headerBgColor = 0xFF245FB6;
            dividerColor = 0xFFF7F9FD;
            upGradient = new LinearGradient(0, 0, 0, sectionHeight,
                    0xffffedff, 0xffffffff, Shader.TileMode.MIRROR);
            downGradient = new LinearGradient(0, 0, 0, sectionHeight,
                    0xFFE6FBED, 0xffffffff, Shader.TileMode.MIRROR);
            hintColor = getResources().getColor(R.color.black_style_blue);
        }

        // 换肤后按自定义列重置行颜色
        if (stockType == 100 && cachedLookFace != ThemeManager.getInstance().getLookFace()) {
            if (customLabels != null && stockList != null) {
                String[] titles = customLabels.toArray(new String[customLabels.size()]);
                for (TableLayoutGroup.RowData row : stockList) {
                    Stock3402Vo.resetColor(titles, row.colors);
                }
            }
        }

        if (shouldRedraw) {
            invalidate();
        } else {
            postInvalidate();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int newHeight = viewHeight;
        if (stockType == MODE_CDR || stockType == MODE_GDR) {
            newHeight = drawCdrGdrList(canvas);
        } else if (stockType == MODE_MIN_BASE || stockType == MODE_SECTOR || stockType == MODE_SECTOR_FUND) {
            newHeight = drawPlateConstituents(canvas);
        } else if (stockType == MODE_INDEX_CONSTITUENT) {
            newHeight = drawIndexConstituents(canvas);
        } else if (stockType == MODE_STOCK) {
            if (plateList == null && stockList == null) {
                return;
            }
            if (subType == SUB_TYPE_DEFAULT) {
                newHeight = drawContribPanel(canvas);
            } else {
                newHeight = drawSectorFundList(canvas);
            }
        } else if (stockType == MODE_INDEX) {
            // For MODE_INDEX, hasExtraRows false draws a headline and no footer; true draws a
            // footer and no headline.
            newHeight = drawIndexList(canvas, 0, !hasExtraRows, hasExtraRows);
        } else if (stockType == 100) {
            StockVo stockVo = null;
            if (this.holder != null && this.holder.getHolder() != null) {
                stockVo = this.holder.getHolder().getStockVo();
            }
            // For a Shanghai or Shenzhen code that is not a main index, an empty list shows a
            // framed placeholder message. Every other stock calls drawStockList even with no rows,
            // which then draws only its headers.
            if (stockVo != null && !StockPredicates.isMainIndexCode(stockVo.getCode())
                    && StockPredicates.isShanghaiOrShenzhenCode(stockVo.getType(), stockVo.getCode())) {
                if (stockList != null && stockList.size() != 0) {
                    newHeight = drawStockList(canvas, !hasExtraRows, hasExtraRows);
                } else {
                    newHeight = drawCenteredMessage(canvas, "暂无成分股", true);
                }
            } else {
                newHeight = drawStockList(canvas, !hasExtraRows, hasExtraRows);
            }
        } else if (stockType == MODE_US_INDEX) {
            newHeight = drawUsIndexList(canvas);
        } else if (stockType == MODE_SANBAN) {
            newHeight = drawIndexList(canvas, 0, true, false);
        }

        // The drawn height becomes the LinearLayout height, so the parent must use
        // LinearLayout.LayoutParams. viewHeight is updated first, so the next onDraw at that
        // height does not request another layout.
        if (newHeight != viewHeight) {
            viewHeight = newHeight;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.height = viewHeight;
            requestLayout();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Prefers the Activity reached through the holder chain. Otherwise it falls back to the root
     * view's context, which may not be an Activity; that is why some branches add
     * FLAG_ACTIVITY_NEW_TASK before starting.
     */
    private Context getCurrentActivityContext() {
        if (holder != null && holder.getHolder() != null
                && holder.getHolder().getHolder() != null
                && holder.getHolder().getHolder().getActivity() != null) {
            return holder.getHolder().getHolder().getActivity();
        } else {
            return getRootView().getContext();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every non-UP event returns true, so the view keeps receiving the gesture and acts only
        // on UP. line is the 1-based headerHeight band: with headerHeight 135, y 300 gives 300 /
        // 135 + 1 = 3, the first data row. Several branches recompute line with their own band
        // heights.
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action != MotionEvent.ACTION_UP) {
            return true;
        }
        int line = y / headerHeight + 1;
        // For these modes, band 1 is the headline, band 2 the column labels (ignored), and bands 3
        // onward are rows. With no rows, nothing responds.
        if (stockType == MODE_MIN_BASE
                || stockType == MODE_SECTOR
                || stockType == MODE_INDEX_CONSTITUENT
                || stockType == MODE_SECTOR_FUND) {
            if (stockList == null || stockList.size() == 0) {
                return false;
            }
            if (line == 2) {
                return false;
            }
            if (line == 1) {
                if (stockType == MODE_SECTOR) {
                    Bundle bundle = new Bundle();
                    StockVo stockVo = holder.getHolder().getStockVo();
                    // The market id is chosen from the current stock's code and defaults to 56 for
                    // codes not listed.
                    int marketID = 56;
                    if (stockVo.getCode().equals("SH000016")) {
                        marketID = 56;
                    } else if (stockVo.getCode().equals("SZ399300")
                            || stockVo.getCode()
                            .equals("SH000300")) {
                        marketID = 26;
                    }
                    MarketVo marketVo = new MarketVo(stockVo.getName(),
                            false, false, marketID);
                    bundle.putParcelable("market_vo", marketVo);
                    Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
                    intent.putExtras(bundle);
                    getCurrentActivityContext().startActivity(intent);

                } else if (stockType == MODE_INDEX_CONSTITUENT) {
                    Bundle bundle = new Bundle();
                    StockVo stockVo = holder.getHolder().getStockVo();
                    MarketVo marketVo = new MarketVo(stockVo.getName(), stockVo.getCode(), false, false, 0, true, 2);
                    bundle.putParcelable("market_vo", marketVo);
                    bundle.putInt("sequenceID", 2);
                    Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
                    intent.putExtras(bundle);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added only when the fallback context
                    // is used.
                    if (!(getCurrentActivityContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getCurrentActivityContext().startActivity(intent);
                } else if (stockType == MODE_SECTOR_FUND) {
                    Bundle bundle = new Bundle();
                    StockVo stockVo = holder.getHolder().getStockVo();
                    // The list type is picked from the index code. Codes not matched keep 1, and
                    // the final check leaves the value unchanged.
                    int scType = 1;
                    if (stockVo.getCode().equals("SH000009")) {
                        scType = 66;
                    } else if (stockVo.getCode().equals("SH000010")) {
                        scType = 67;
                    } else if (stockVo.getCode().equals("SZ399004")) {
                        scType = 68;
                    } else if (stockVo.getCode().equals("SZ399106")) {
                        scType = 69;
                    } else if (stockVo.getCode().equals("SH000905")) {
                        scType = 70;
                    } else if (stockVo.getCode().equals("SH000003")) {
                        scType = 12;
                    } else if (stockVo.getCode().equals("SZ399005")) {
                        scType = 22;
                    } else {
                        stockVo.getCode().equals("SZ399003");
                    }
                    MarketVo marketVo = new MarketVo(stockVo.getName(),
                            false, false, scType);
                    bundle.putParcelable("market_vo", marketVo);
                    Intent intent = new Intent(getCurrentActivityContext(), MarketListScreenActivity.class);
                    intent.putExtras(bundle);
                    getCurrentActivityContext().startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    StockVo stockVo = holder.getHolder().getStockVo();
                    // The target market is looked up by a fixed name. If it is absent, the tap
                    // returns false without opening anything; otherwise the open is recorded under
                    // a fixed action id.
                    MarketVo marketVo = MarketManager.get().getMarketVoByName("成分股资金");
                    if (marketVo == null) {
                        return false;
                    }
                    bundle.putString("bkStockCode", stockVo.getCode());
                    bundle.putString("bkStockName", stockVo.getName());
                    bundle.putParcelable("market_vo", marketVo);
                    Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
                    intent.putExtras(bundle);
                    if (!(getCurrentActivityContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getCurrentActivityContext().startActivity(intent);
                    Functions.recordUserAction(stockVo.getCode(), 20470);
                }
            } else if (line >= 3) {
                // All rows become StockVo entries built from values[0], tags[0] as the code, the
                // row type and the margin flag. The tapped row's index is line - 3, and that index
                // is passed along with the whole list.
                Vector<StockVo> stockVos = new Vector<StockVo>();
                for (TableLayoutGroup.RowData o : stockList) {
                    StockVo stockVo = new StockVo(o.values[0],
                            (String) o.tags[0], o.type, o.isMarginTrading);
                    stockVos.add(stockVo);
                }
                // For MODE_MIN_BASE, the band just past the last row (line - 3 equal to the row
                // count) opens the fund list instead of a stock.
                if (stockType == MODE_MIN_BASE && line - 3 == stockVos.size()) {
                    Bundle bundle = new Bundle();
                    StockVo stockVo = holder.getHolder().getStockVo();
                    MarketVo marketVo = MarketManager.get().getMarketVoByName("成分股资金");
                    if (marketVo == null) {
                        return false;
                    }
                    bundle.putString("bkStockCode", stockVo.getCode());
                    bundle.putString("bkStockName", stockVo.getName());
                    bundle.putParcelable("market_vo", marketVo);
                    Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
                    intent.putExtras(bundle);
                    getCurrentActivityContext().startActivity(intent);
                    Functions.recordUserAction(stockVo.getCode(), 20470);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                    StockNavigator.openStockList(getRootView().getContext(), stockVos, line - 3, bundle);
                }
            }
        } else if (stockType == MODE_STOCK) {
            // Default subtype taps go to handleContributeTap. The fixed band map below needs
            // exactly six rows in each list; otherwise taps are ignored.
            if (subType == SUB_TYPE_DEFAULT) {
                return handleContributeTap(x, y);
            }
            if (stockList == null || stockList.size() != 6
                    || plateList == null || plateList.size() != 6) {
                return false;
            }

            // Bands in headerHeight units: 1 opens the first section's screen, 2 is ignored, 3–8
            // are stock rows, 9 opens the second screen, 10 is ignored, 11–16 are plate rows, 17
            // opens the contribution detail, and anything lower maps to contribution items.
            if (line == 2 || line == 10) {
                return false;
            } else if (line == 1) {
                StockNavigator.openScreen(holder
                        .getHolder().getHolder().getActivity(), null, 38);
            } else if (line == 9) {
                StockNavigator.openScreen(holder
                        .getHolder().getHolder().getActivity(), null, 34);
            } else if (line >= 11 && line <= 16) {
                // 板块数据
                int viewIndex = line - 10;
                Vector<StockVo> stockVos = new Vector<StockVo>();
                for (TableLayoutGroup.RowData o : plateList) {
                    StockVo stockVo = new StockVo(o.values[0], (String) o.tags[0], o.type, o.isMarginTrading);
                    stockVos.add(stockVo);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVos.get(viewIndex - 1));
                StockNavigator.openStockList(getRootView().getContext(), stockVos, viewIndex - 1, bundle);
            } else if (line >= 3 && line <= 8) {
                // 股票数据
                if (stockList != null && stockList.size() > 0) {
                    Vector<StockVo> stockVos = new Vector<StockVo>();
                    for (TableLayoutGroup.RowData o : stockList) {
                        StockVo stockVo = new StockVo(o.values[0], (String) o.tags[0], o.type, o.isMarginTrading);
                        stockVos.add(stockVo);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                    StockNavigator.openStockList(getRootView().getContext(), stockVos, line - 3, bundle);
                } else if (plateList != null && plateList.size() > 0) {
                    Vector<StockVo> stockVos = new Vector<StockVo>();
                    for (TableLayoutGroup.RowData o : plateList) {
                        StockVo stockVo = new StockVo(o.values[0], (String) o.tags[0], o.type, o.isMarginTrading);
                        stockVos.add(stockVo);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                    StockNavigator.openStockList(getRootView().getContext(), stockVos, line - 3, bundle);
                }
            } else if (line == 17) {
                MinChartContainer s = holder;
                if (s != null && s.getHolder() != null) {
                    holder.getHolder().openContributeDetail();
                }
            } else if (line > 17) {
                // The offset is measured from the top of band 18. The index is offset / pitch,
                // minus one unless the offset sits exactly on a boundary, so the first pitch
                // counts as the header row. With pitch 112: offset 250 gives 2 then 1, offset 112
                // stays 1, and offset 50 gives -1, which is ignored.
                float addedPosition = y - headerHeight * 17;
                boolean left = x < viewWidth / 2;
                int position = (int) addedPosition;
                int index = position / (contribRowHeight + contribSpacing);
                if (position % (contribRowHeight + contribSpacing) != 0) {
                    index--;
                }
                if (index >= 0) {
                    if (left) {
                        if (maxs != null && index < maxs.size()) {
                            StockVo stockVo = new StockVo(maxs.get(index).getName(), maxs.get(index).getCode(), 1, false);
                            Bundle bundle = new Bundle();
                            bundle.putString("code", maxs.get(index).getCode());
                            StockNavigator.openStock(getRootView().getContext(), stockVo, bundle);
                        }
                    } else {
                        if (mins != null && index < mins.size()) {
                            StockVo stockVo = new StockVo(mins.get(index).getName(), mins.get(index).getCode(), 1, false);
                            Bundle bundle = new Bundle();
                            bundle.putString("code", mins.get(index).getCode());
                            StockNavigator.openStock(getRootView().getContext(), stockVo, bundle);
                        }
                    }
                }
            }
        } else if (stockType == MODE_INDEX) {
            if (stockList == null || stockList.size() == 0) {
                return false;
            }
            if (line == 2) {
                return false;
            }
            if (line == 1) {
                Bundle bundle = new Bundle();
                StockVo stockVo = holder.getHolder().getStockVo();
                // The market id follows the index code and defaults to 208. The activity is
                // started from the root view's context.
                int marketID = 208;
                if (stockVo.getCode().equals("IXDJIA"))
                    marketID = 2300;
                else if (stockVo.getCode().equals("IXSPX"))
                    marketID = 208;
                else if (stockVo.getCode().equals("IXNDX"))
                    marketID = 210;
                else if (stockVo.getCode().equals("HKHSI"))
                    marketID = 2000;
                else if (stockVo.getCode().equals("HKHSCEI"))
                    marketID = 2001;
                MarketVo marketVo = new MarketVo(stockVo.getName(),
                        false, false, marketID);
                bundle.putParcelable("market_vo", marketVo);
                Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
                intent.putExtras(bundle);
                getRootView().getContext().startActivity(intent);
            } else if (line >= 3) {
                Vector<StockVo> stockVos = new Vector<StockVo>();
                for (TableLayoutGroup.RowData o : stockList) {
                    StockVo stockVo = new StockVo(o.values[0],
                            (String) o.tags[0], o.type, o.isMarginTrading);
                    stockVos.add(stockVo);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                StockNavigator.openStockList(getRootView().getContext(), stockVos, line - 3,
                        bundle);
            }
        } else if (stockType == MODE_CDR) {
            StockVo stockVo = holder.getHolder().getStockVo();
            if (stockVo == null) {
                return false;
            }
            ArrayList<Stock3214Vo> stocks = stockVo.getStock3214List();
            if (stocks == null || stocks.size() <= 0) {
                return false;
            }
            if (y <= 2 * sectionHeight) {
                line = y / sectionHeight + 1;
            } else {
                line = (y - 2 * sectionHeight) / headerHeight + 1 + 2;
            }
            if (line >= 3) {
                Vector<StockVo> stockVos = new Vector<StockVo>();
                for (Stock3214Vo o : stocks) {
                    StockVo sv = new StockVo(o.name, o.code, 1, false);
                    stockVos.add(sv);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                StockNavigator.openStockList(getCurrentActivityContext(), stockVos, line - 3,
                        bundle);
            }
        } else if (stockType == MODE_US_INDEX) {
            if (stockList == null || stockList.size() == 0) {
                return false;
            }
            if (y <= 2 * sectionHeight) {
                line = y / sectionHeight + 1;
            } else {
                line = (y - 2 * sectionHeight) / headerHeight + 1 + 2;
            }
            if (line == 2) {
                return false;
            }
            if (line == 1) {
                Bundle bundle = new Bundle();
                StockVo stockVo = holder.getHolder().getStockVo();
                // The market id defaults to 139, with one listed code switching it to 138.
                int marketID = 139;
                if ("SO899001".equals(stockVo.getCode()))
                    marketID = 139;
                else if ("SO899002".equals(stockVo.getCode()))
                    marketID = 138;
                MarketVo marketVo = new MarketVo(stockVo.getName(),
                        false, false, marketID);
                bundle.putParcelable("market_vo", marketVo);
                Intent intent = Functions.getMarketListIntent(getCurrentActivityContext());
                intent.putExtras(bundle);
                getCurrentActivityContext().startActivity(intent);
            } else if (line >= 3) {
                Vector<StockVo> stockVos = new Vector<StockVo>();
                for (TableLayoutGroup.RowData o : stockList) {
                    StockVo stockVo = new StockVo(o.values[0],
                            (String) o.tags[0], o.type, o.isMarginTrading);
                    stockVos.add(stockVo);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                StockNavigator.openStockList(getRootView().getContext(), stockVos, line - 3,
                        bundle);
            }
        } else if (stockType == 100) {
            if (stockList == null || stockList.size() == 0) {
                return false;
            }
            if (hasExtraRows) {
                if (y > sectionHeight + (headerHeight * stockList.size())) {
                    line = 1;
                } else if (y < sectionHeight) {
                    line = 2;
                } else {
                    line = (y - sectionHeight) / headerHeight + 1 + 2;
                }
            } else {
                if (y <= 2 * sectionHeight) {
                    line = y / sectionHeight + 1;
                } else {
                    line = (y - 2 * sectionHeight) / headerHeight + 1 + 2;
                }
            }
            if (line == 2) {
                return false;
            }
            if (line == 1) {
                Bundle bundle = new Bundle();
                StockVo stockVo = this.holder.getHolder().getStockVo();
                if (stockVo != null) {
                    boolean headerMainLand = StockPredicates.isShanghaiOrShenzhenCode(
                            stockVo.getType(), stockVo.getCode());
                    IndexComponentConfig.ConfigItem headerIndexItem;
                    int sequenceId;
                    int requestId;
                    // A non-main-index Shanghai or Shenzhen code with a configured plate item
                    // takes that item's request and sort ids. Any other stock takes its index
                    // item's request id, or 0 when there is none, with sequence 0.
                    if (!StockPredicates.isMainIndexCode(stockVo.getCode())
                            && (headerIndexItem = StockConfigManager.getInstance().getPlateIndexItem(stockVo)) != null
                            && StockPredicates.isShanghaiOrShenzhenCode(stockVo.getType(), stockVo.getCode())) {
                        requestId = headerIndexItem.requestId;
                        sequenceId = headerIndexItem.sortId;
                    } else {
                        requestId = StockConfigManager.getInstance().getIndexItem(stockVo) != null
                                ? StockConfigManager.getInstance().getIndexItem(stockVo).requestId : 0;
                        sequenceId = 0;
                    }
                    MarketVo marketVo = new MarketVo(stockVo.getName(), stockVo.getCode(),
                            false, false, requestId, headerMainLand, sequenceId);
                    bundle.putParcelable("market_vo", marketVo);
                    Intent intent = new Intent(getCurrentActivityContext(),
                            MarketNewListActivity.class);
                    intent.putExtras(bundle);
                    getCurrentActivityContext().startActivity(intent);

                }

            } else if (line >= 3) {
                Vector<StockVo> stockVos = new Vector<StockVo>();
                for (TableLayoutGroup.RowData o : stockList) {
                    // Null rows are skipped, which shifts later indexes down. The bounds check
                    // below keeps a tap past the built list from opening anything.
                    if (o != null) {
                        StockVo stockVo = new StockVo(o.values[0], (String) o.tags[0], o.type, o.isMarginTrading);
                        stockVos.add(stockVo);
                    }
                }
                Bundle bundle = new Bundle();
                if (line - 3 < stockVos.size()) {
                    bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                    StockNavigator.openStockList(getCurrentActivityContext(), stockVos, line - 3, bundle);
                }
            }
        } else if (stockType == MODE_SANBAN) {
            if (y <= 2 * sectionHeight) {
                line = y / sectionHeight + 1;
            } else {
                line = (y - 2 * sectionHeight) / headerHeight + 1 + 2;
            }
            if (line == 2) {
                return false;
            }
            if (line == 1) {
                Bundle bundle = new Bundle();
                StockVo stockVo = holder.getHolder().getStockVo();
                int marketID = 83;
                MarketVo marketVo = new MarketVo(stockVo.getName(),
                        false, false, marketID);
                bundle.putParcelable("market_vo", marketVo);
                Intent intent = new Intent(getCurrentActivityContext(), MarketNewListActivity.class);
                intent.putExtras(bundle);
                getCurrentActivityContext().startActivity(intent);
            } else if (line >= 3) {
                if (stockList != null && stockList.size() > 0) {
                    Vector<StockVo> stockVos = new Vector<StockVo>();
                    for (TableLayoutGroup.RowData o : stockList) {
                        StockVo stockVo = new StockVo(o.values[0], (String) o.tags[0], o.type, o.isMarginTrading);
                        stockVos.add(stockVo);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                    StockNavigator.openStockList(getCurrentActivityContext(), stockVos, line - 3, bundle);
                } else if (plateList != null && plateList.size() > 0) {
                    Vector<StockVo> stockVos = new Vector<StockVo>();
                    for (TableLayoutGroup.RowData o : plateList) {
                        StockVo stockVo = new StockVo(o.values[0], (String) o.tags[0], o.type, o.isMarginTrading);
                        stockVos.add(stockVo);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", stockVos.get(line - 3));
                    StockNavigator.openStockList(getCurrentActivityContext(), stockVos, line - 3, bundle);
                }
            }
        }
        // Every UP path that reaches here returns false, including those that opened a screen;
        // only handleContributeTap's result is passed back to the caller.
        return false;
    }

    /**
     * The vector is kept by reference and read on the next draw or tap. No redraw is requested
     * here, so the caller must invalidate.
     */
    public void setMinContrs(Vector<ContributeItem> mins) {
        this.mins = mins;
    }

    public void setMaxContrs(Vector<ContributeItem> maxs) {
        this.maxs = maxs;
    }

    /**
     * Stores the list without redrawing. In MODE_STOCK, draw and touch stay disabled only while
     * both this and stockList are null.
     */
    public void setPlateData(List<TableLayoutGroup.RowData> plateList) {
        this.plateList = plateList;
    }

    /**
     * hasExtraRows is computed from the holder's stock at this moment, so setHolder must come
     * first. Without a holder, the flag becomes false.
     */
    public void setStockData(List<TableLayoutGroup.RowData> stockList) {
        this.stockList = stockList;
        MinChartContainer s = holder;
        StockVo stockVo = s == null ? null : s.getStockVo();
        hasExtraRows = stockVo != null && StockPredicates.isDowJonesIndex(stockVo.getType(), stockVo.getCode());
    }

    /**
     * Changes which draw method and touch branch run, but does not request a redraw.
     */
    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
    }

    /**
     * Unlike the other setters, this one posts a redraw, so a subtype switch shows without any
     * further call.
     */
    public void setSubType(int subType) {
        this.subType = subType;
        postInvalidate();
    }

    /**
     * Column count and order for the type-100 list. The list is kept by reference and counted
     * again on each draw.
     */
    public void setCustomLabels(List<String> customLabels) {
        this.customLabels = customLabels;
    }

}
