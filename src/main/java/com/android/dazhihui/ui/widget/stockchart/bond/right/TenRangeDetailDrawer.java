/*
 * Draws a vertically scrollable list of price levels, each row showing a label on the left, a
 * centred price and a right-aligned volume, with a horizontal line between the first and second
 * half of the rows. onDrawAreaChange sizes the rows from the area height and loads the level data
 * from bondVo. drawContent refills that data, draws the centre line, shrinks the text sizes until
 * every row fits, then paints the rows and the selected outline. getIndex and onItemClick map a
 * touch back to a row, taking scrollY into account and the extra gap below the centre line when
 * the volume column is on.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import app.util.CanvasUtils;

public class TenRangeDetailDrawer extends BaseScrollDrawer {
    private final static String EMPTY = "--";
    /**
     * Caps how many rows are fitted into the visible height. itemHeight divides the area by the
     * smaller of this and the row count, so longer data sets scroll.
     */
    private static final int DISPLAY_COUNT = 20;
    private final BondSwitchDetailColor skin;
    private final BondVo bondVo;
    private RangeDisplayData displayData;

    private final BondDetailSwitchViewSize size;
    private final ItemClickListener listener;

    private int itemHeight;
    private int textSize;
    private int labelTextSize;
    private int displayCount;
    private int priceWidth;
    /**
     * Read from KChartParamManager only in onDrawAreaChange, so a changed setting takes effect at
     * the next area change. When true, the centre line becomes a buy/sell ratio bar, the lower
     * half moves down by twice that line's stroke width, and volume bars are drawn.
     */
    private boolean tradeVolumeColumnOn;
    /**
     * Longest volume bar in pixels. It is recomputed on each draw from the space between the right
     * padding and the price column.
     */
    private float maxVolumeWidth;

    public TenRangeDetailDrawer(Context context, BondVo bondVo, BondDetailSwitchViewSize size,
                                BondSwitchDetailColor skin, ItemClickListener listener) {
        super(context);
        this.skin = skin;
        this.size = size;
        this.bondVo = bondVo;
        this.listener = listener;
        displayData = getDisplayData();
    }

    @Override
    public float initFixedHeight() {
        return 0;
    }

    @Override
    public float calcDesireHeight() {
        return desireHeight;
    }

    /**
     * Uses TEN_RANGE only when bondVo is non-null and StockChartFragment.hasLimitRight accepts its
     * stockVo; a null bondVo or a rejected stockVo gets FIVE_RANGE.
     */
    private RangeDisplayData getDisplayData() {
        if (bondVo != null && StockChartFragment.hasLimitRight(bondVo.stockVo)) {
            return new RangeDisplayData(RangeDisplayData.TEN_RANGE);
        }
        return new RangeDisplayData(RangeDisplayData.FIVE_RANGE);
    }

    @Override
    public int getIndex(int x, int y) {
        // scrollY is added so rows scrolled above the top keep their index, e.g. y=130,
        // scrollY=40, area.top=10, itemHeight=20 gives (130+40-10)/20 = 8.
        // Rows below the buy/sell centre line are drawn shifted down by the line offset.
        float contentY = y + scrollY - area.top;
        final int volumeOffset = size.volumeColumnLineStrokeWidth * 2;
        // The threshold is the top of the first lower row. With 10 labels, itemHeight 20 and an
        // offset of 8 it is 108, so a tap at content y 104, inside the line band, is not shifted
        // and maps to row 5.
        if (tradeVolumeColumnOn && contentY >= (displayData.labels.length / 2) * itemHeight + volumeOffset) {
            contentY -= volumeOffset;
        }
        return (int) (contentY / itemHeight);
    }

    @Override
    public boolean onItemClick(View view, int index) {
        if (listener != null) {
            // The selection is stored only when a listener exists; without one nothing is
            // highlighted and false is returned.
            displayData.selectIndex = index;
            final int offset = (tradeVolumeColumnOn && index >= displayData.labels.length / 2)
                    ? size.volumeColumnLineStrokeWidth * 2 : 0;
            // The reported top is in view coordinates: the row's content offset minus scrollY,
            // plus the line gap for lower rows, matching where drawContent paints the row.
            listener.onClickRangeItem(displayData.prices[index], (int) (area.top + (index * itemHeight) - scrollY + offset), this);
            return true;
        }
        return false;
    }

    @Override
    public void onDrawAreaChange() {
        // Sizes and widths are reset here because measureText only ever shrinks them; without this
        // reset, text sized for a smaller area would stay small.
        textSize = size.rangeTextSize;
        labelTextSize = textSize;
        priceWidth = 0;
        maxVolumeWidth = 0;

        final int fixedHeight;
        final int count = getDisplayCount();
        if (tradeVolumeColumnOn = KChartParamManager.getInstance().isShowBuySellColumn()) {
            fixedHeight = size.volumeColumnLineStrokeWidth * 2;
            // Integer division drops the remainder. For example, height 400, stroke 4 and 20 rows
            // give (400 - 8) / 20 = 19, leaving 12 pixels unused.
            itemHeight = (area.height() - fixedHeight) / count;

        } else {
            fixedHeight = 0;
            itemHeight = area.height() / count;
        }
        // Never less than the area height, so short content does not scroll; in the example above,
        // 19 * 20 + 8 = 388 becomes 400.
        desireHeight = Math.max(itemHeight * displayData.labels.length + fixedHeight, area.height());


        // displayCount starts at 0, so the first call with a non-zero count takes this branch. It
        // centres the scroll on the middle line and rebuilds the data through getDisplayData.
        if (count != displayCount) {
            displayCount = count;
            scrollY = (desireHeight - area.height()) / 2;
            displayData = getDisplayData();
        }
        // Colours are reset to the normal text colour before bondVo fills the levels again.
        displayData.clear(skin.normalTextColor);
        if (bondVo != null) {
            bondVo.fillRangeData(displayData);
        }
    }


    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        if (area.isEmpty()) {
            return;
        }
        // Refilled on every draw so the rows follow bondVo without waiting for an area change.
        if (bondVo != null) {
            bondVo.fillRangeData(displayData);
        }
        paint.setStyle(Paint.Style.STROKE);
        final int volumeOffset;
        if (tradeVolumeColumnOn) {
            displayData.calcVolume();
            volumeOffset = size.volumeColumnLineStrokeWidth * 2;
            paint.setStrokeWidth(size.volumeColumnLineStrokeWidth);

            // The bar sits on the content midpoint, desireHeight / 2, moved up by scrollY and by
            // half the stroke width.
            final float y = area.top + desireHeight / 2 - scrollY - size.volumeColumnLineStrokeWidth / 2f;

            // With a zero maximum volume the line is drawn whole in the empty colour instead of
            // being split.
            if (displayData.maxVolume == 0) {
                paint.setColor(skin.emptyCenterLineColor);
                canvas.drawLine(area.left, y, area.right, y, paint);

            } else {
                final float total = displayData.totalBuyVolume + displayData.totalSellVolume;
                // The buy segment takes the buy share of the width; for example, buy 300 and sell
                // 100 on a 400-pixel area give 300 pixels of buy colour and 100 of sell colour.
                final float buyLineWidth = displayData.totalBuyVolume * area.width() / total;

                paint.setColor(skin.buyCenterLineColor);
                canvas.drawLine(area.left, y, area.left + buyLineWidth, y, paint);

                paint.setColor(skin.sellCenterLineColor);
                canvas.drawLine(area.left + buyLineWidth, y, area.right, y, paint);
            }
        } else {
            volumeOffset = 0;
            paint.setStrokeWidth(size.rangeDividerLineStroke);
            paint.setColor(skin.dividerColor);
            canvas.drawLine(area.left, area.top + desireHeight / 2 - scrollY, area.right, area.top + desireHeight / 2 - scrollY, paint);
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(skin.normalTextColor);
        final int count = displayData.labels.length;
        // Every row is measured before any row is drawn, so all rows share the smallest size that
        // any of them needs, and priceWidth ends as the widest price.
        for (int i = 0; i < count; ++i) {
            measureText(paint, displayData.labels[i], displayData.prices[i], displayData.volumes[i]);
        }
        if (tradeVolumeColumnOn) {
            // A bar may use half the width minus the padding, half the widest price and half the
            // gap; for example, width 400, padding 10, price 60 and gap 8 give 200 - 10 - 30 - 4 =
            // 156.
            maxVolumeWidth = area.width() / 2f - size.rangeTextHorizontalPadding
                    - priceWidth / 2f - size.rangeTextSpace / 2f;
        }
        // If shrinking drove the size to zero, only the centre line is drawn.
        if (textSize <= 0) {
            return;
        }

        // Rows before middleIndex use the sell bar colour and the rest use the buy colour; only
        // the rest are shifted by volumeOffset.
        final int middleIndex = count / 2;
        for (int i = 0; i < count; ++i) {
            final float top = area.top + i * itemHeight - scrollY + (i < middleIndex ? 0 : volumeOffset);
            drawText(canvas, paint, displayData.labels[i], displayData.prices[i], displayData.volumes[i], displayData.priceColors[i], top, displayData.volumeValues[i], i < middleIndex);
        }
        // selectIndex is -1 after clearLongClick, so then no outline is drawn.
        if (displayData.selectIndex >= 0) {
            drawSelectedRect(canvas, paint, area.top + displayData.selectIndex * itemHeight - scrollY + (displayData.selectIndex < middleIndex ? 0 : volumeOffset));
        }
    }


    private int getDisplayCount() {
        return Math.min(displayData.labels.length, DISPLAY_COUNT);
    }

    private void drawSelectedRect(Canvas canvas, Paint paint, float top) {
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(skin.rangeItemStrokeColor);
        canvas.drawRect(area.left, top, area.right, top + itemHeight, paint);
    }

    private void drawText(Canvas canvas, Paint paint, String label, String price, String volume,
                          int priceColor, float top, int volumeValue, boolean isSellArea) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(skin.normalTextColor);
        paint.setTextSize(labelTextSize);
        Rect rect = CanvasUtils.measureText(paint, label);
        // The label is left-aligned at the padding. top + (itemHeight - height) / 2 centres the
        // measured box in the row, and subtracting rect.top turns that box top into a baseline.
        canvas.drawText(label, size.rangeTextHorizontalPadding,
                top + (itemHeight - rect.height()) / 2f - rect.top, paint);

        if (TextUtils.isEmpty(volume)) {
            volume = EMPTY;
        }
        paint.setTextSize(textSize);
        rect = CanvasUtils.measureText(paint, volume);
        final int right = area.right - size.rangeTextHorizontalPadding;
        if (tradeVolumeColumnOn && displayData.maxVolume > 0 && volumeValue > 0) {
            // Bars scale linearly against the largest volume, with a 1-pixel minimum; for example,
            // 50 out of a maximum of 200 over 156 pixels gives 39.
            final float width = Math.max(volumeValue * maxVolumeWidth / displayData.maxVolume, 1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isSellArea ? skin.sellVolumeColumnColor : skin.buyVolumeColumnColor);
            // Bar height is the text height plus half the spare row height; for example, text 10
            // in a row of 20 gives 15, centred in the row.
            final float h0 = rect.height() + (Math.max(itemHeight - rect.height(), 0)) / 2f;
            canvas.drawRect(right - width, top + (itemHeight - h0) / 2f,
                    right, top + (itemHeight + h0) / 2f, paint);
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(skin.normalTextColor);
        // The volume is drawn right-aligned over its bar, so the text stays on top.
        canvas.drawText(volume, right, top + (itemHeight - rect.height()) / 2f - rect.top, paint);

        if (TextUtils.isEmpty(price)) {
            price = EMPTY;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(priceColor);
        rect = CanvasUtils.measureText(paint, price);
        // The price is centred on the area's horizontal middle in its own per-row colour.
        canvas.drawText(price, area.centerX(), top + (itemHeight - rect.height()) / 2f - rect.top, paint);
    }

    private void measureText(Paint paint, String label, String price, String volume) {
        if (TextUtils.isEmpty(volume)) {
            volume = EMPTY;
        }
        if (TextUtils.isEmpty(price)) {
            price = EMPTY;
        }
        //label
        paint.setTextSize(labelTextSize);
        // The label size drops by one until its height fits the row, and stops at zero.
        while (CanvasUtils.measureText(paint, label).height() > itemHeight) {
            if (--labelTextSize <= 0) {
                break;
            }
            paint.setTextSize(labelTextSize);
        }
        int len = CanvasUtils.measureText(paint, label).width();

        //volume & price
        paint.setTextSize(textSize);
        // The left half must hold the padding, the label, the gap and half of the centred price;
        // textSize drops until they fit in half the width.
        while (size.rangeTextHorizontalPadding + len + CanvasUtils.measureText(paint, price).width() / 2f
                + size.rangeTextSpace > area.width() / 2f) {
            if (--textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
        }
        // The right half must likewise hold the padding, the volume, the gap and half of the
        // price.
        while (size.rangeTextHorizontalPadding + CanvasUtils.measureText(paint, volume).width()
                + CanvasUtils.measureText(paint, price).width() / 2f + size.rangeTextSpace > area.width() / 2f) {
            if (--textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
        }

        //中间的price
        while (CanvasUtils.measureText(paint, price).height() > itemHeight) {
            if (--textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
        }
        while (CanvasUtils.measureText(paint, volume).height() > itemHeight) {
            if (--textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
        }
        priceWidth = Math.max(CanvasUtils.measureText(paint, price).width(), priceWidth);
    }

    public void clearLongClick() {
        // Set to -1 so that drawContent skips the selected outline.
        displayData.selectIndex = -1;
    }

    @Override
    public boolean handleClick(View rootView, int x, int y) {
        return false;
    }

    public interface ItemClickListener {
        /**
         * Receives the tapped row's price string and that row's top in view coordinates.
         */
        void onClickRangeItem(String price, int top, TenRangeDetailDrawer drawer);
    }
}
