/*
 * Draws one list as a header row of column labels followed by one row per item, using a formatter
 * to turn each item into column texts and colours. Header and column layouts come from the item
 * drawer data given at construction, and the row height is the single-line or two-line item height
 * from the shared size object. The list data is set from outside through setListData; getHeight
 * and getIndex both derive from its item count, so the parent can lay out the list and map a tap
 * to a row. When the first detail column is marked as skipped, its text is drawn inside a rounded
 * type tag instead of as a plain column.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.ListPaintData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView.BondListViewColor;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListView.BondListViewSize;

import app.PaintHelper;
import app.util.CanvasUtils;

public class BondListViewItemDrawer<Source> extends BaseBondListDrawer {

    private static final String TAG = "BondListViewItemDrawer==>";

    /**
     * Column layouts whose text and colour arrays are filled in place; detailData is overwritten
     * by the formatter for every row.
     */
    private final ListPaintData headerData;
    private final ListPaintData detailData;
    private final String[] detailLabels;

    private final BondListViewColor skin;
    private final BondListViewSize size;
    /**
     * Selects towLineItemHeight as the row height and enables the two-line text drawing path.
     */
    private final boolean twoLines;

    private final BondListDataFormatter<Source> dataFormatter;
    /**
     * Null until setListData is called, and set back to null by clear; every size and drawing
     * method treats null as an empty list.
     */
    private BondListViewDrawer.BondListViewData<Source> listData;

    public BondListViewItemDrawer(BondBottomItemDrawerData itemDrawerData, BondListViewColor skin,
                                  BondListViewSize size, BondListDataFormatter<Source> formatter) {
        this(itemDrawerData, skin, size, formatter, false);
    }

    public BondListViewItemDrawer(BondBottomItemDrawerData itemDrawerData, BondListViewColor skin,
                                  BondListViewSize size, BondListDataFormatter<Source> formatter, boolean twoLines) {
        this.headerData = itemDrawerData.getHeaderData();
        this.detailData = itemDrawerData.getDetailData();
        this.detailLabels = itemDrawerData.getDetailLabels();
        this.skin = skin;
        this.size = size;
        this.dataFormatter = formatter;
        this.twoLines = twoLines;
    }

    public void setListData(BondListViewDrawer.BondListViewData<Source> listData) {
        this.listData = listData;
    }

    public BondListViewDrawer.BondListViewData<Source> getListData() {
        return listData;
    }

    @Override
    public void clear() {
        // Clears the shared data object too, which also empties the title that uses the same
        // object.
        if (listData != null) {
            listData.clear();
        }
        listData = null;
    }

    @Override
    public int getHeight() {
        // Example: headerHeight 40, itemHeight 50 and 3 items give 40 + 50 * 3 = 190.
        return (listData == null || listData.getItemCount() == 0)
                ? 0 : (size.headerHeight + (twoLines ? size.towLineItemHeight : size.itemHeight) * listData.getItemCount());
    }

    @Override
    public int getIndex(int x, int y) {
        // Taps on the header, above the list, or with no rows map to no item.
        if (y < (area.top + size.headerHeight) || listData == null
                || listData.getItemCount() == 0 || size.itemHeight == 0) {
            return -1;
        }
        // Example: area.top 100, headerHeight 40, row height 50 and y 235 give 95 / 50 = row 1.
        int ret = y - (area.top + size.headerHeight);
        ret = ret / (twoLines ? size.towLineItemHeight : size.itemHeight);
        if (ret >= listData.getItemCount()) {
            return -1;
        }
        return ret;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // An empty area means the parent gave this list no space (its height was 0), so nothing is
        // drawn.
        if (area.isEmpty() || listData == null || listData.getItemCount() == 0) {
            return;
        }
        int width = area.width();
        headerData.calcWidth(width);
        paint.setColor(skin.titleText);
        // draw header
        paint.setTextSize(size.headerTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(skin.menuNormalTextColor);
        headerData.initTextColor(skin.titleText);
        headerData.drawText(canvas, paint, area.left, area.top,
                size.itemHeight, size.detailTextSpace);
        detailData.calcWidth(area.width());
        paint.setTextSize(size.detailTextSize);
        Typeface oldTypeface = paint.getTypeface();
        // Holds the full row height; it is used both as the row step and as the height in which
        // row content is centred.
        float typeRectCenter = twoLines ? size.towLineItemHeight : size.itemHeight;
        int typeOffset = 0;
        if (twoLines) {
            paint.setTextSize(size.detailTextSize);
            Rect bounds = CanvasUtils.measureText(paint, "-123456789.0%");
            // the space left by two text lines and their gap, split into three equal paddings
            typeOffset = (size.towLineItemHeight - bounds.height() * 2 - size.twoLineTextVerticalGap) / 3;
        }
        // draw items
        for (int i = 0; i < listData.getItemCount(); ++i) {
            // Writes row i into the shared detailData arrays, so each row must be drawn before the
            // next one is formatted.
            dataFormatter.format(listData.getItemData(i), detailLabels, detailData.texts, detailData.colors);
            // Rows start just below the header and step by the row height.
            float top = area.top + size.headerHeight + typeRectCenter * i;
            if (detailData.skips != null && detailData.skips[0]) {
                RectF rect;
                if (twoLines) {
                    // A type text containing a line break gets a tag twice the normal height so
                    // both lines fit.
                    if (!TextUtils.isEmpty(detailData.texts[0]) && detailData.texts[0].contains("\n")) {
                        rect = CanvasUtils.drawRoundRect(canvas, paint,
                                skin.typeBackgroundColor, size.typeRectWidth, size.typeRectHeight * 2,
                                size.typeRectCorner, area.left + size.typeRectLeft, top + typeOffset);
                    } else {
                        rect = CanvasUtils.drawRoundRect(canvas, paint,
                                skin.typeBackgroundColor, size.typeRectWidth, size.typeRectHeight,
                                size.typeRectCorner, area.left + size.typeRectLeft, top + typeOffset);
                    }
                } else {
                    // In single-line mode the tag is centred vertically within the row height
                    // instead of being offset from the top.
                    rect = CanvasUtils.drawCenteredRoundRect(canvas, paint,
                            skin.typeBackgroundColor, size.typeRectWidth, size.typeRectHeight,
                            size.typeRectCorner, area.left + size.typeRectLeft, top, typeRectCenter);
                }
                CanvasUtils.drawFittedText(canvas, paint, rect,
                        detailData.texts[0], skin.typeTextColor, size.typeTextSize);
                // The tag text is drawn with typeTextSize, so the detail size is restored before
                // the remaining columns.
                paint.setTextSize(size.detailTextSize);
            }
            PaintHelper.getInstance().applyTypeface(paint);
            if (twoLines) {
                detailData.drawText(canvas, paint, area.left, top, typeRectCenter,
                        size.detailTextSpace, size.twoLineVerticalGap, size.twoLineTextVerticalGap);
            } else {
                detailData.drawText(canvas, paint, area.left, top, typeRectCenter, size.detailTextSpace);
            }
            // Restores the typeface saved before the loop, so each row starts from it and the
            // caller gets it back.
            paint.setTypeface(oldTypeface);
        }
    }

    @Override
    public void updateDate(BondVo data) {
        // Besides the base update, the formatter receives the latest BondVo so it can format rows
        // against it.
        super.updateDate(data);
        dataFormatter.setBondVo(data);
    }
}
