/*
 * Draws the deal history of the container's bond: prices as a polyline in the top three quarters
 * and volumes as one vertical bar per item in the bottom quarter, split by a divider. Stock, mode
 * and deal-type changes, size changes and drags all go through onDataChanged, which has the BondVo
 * recompute its deal data against the MoveManager's window and then asks for a redraw. onDraw
 * reads that window back (start, shown count, scroll offset, item spacing) to place each item, and
 * takes its colours from the white or black resources of the current look.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;

import app.ThemeManager;
import app.util.CanvasUtils;
import app.util.ResourceCompat;

/**
 * The price chart of a bond quoted by negotiation: the deal prices of the container's mode and
 * deal type as a line over the upper three quarters, their volumes as bars below. A drag scrolls
 * the items through the MoveManager once they are zoomed past the width.
 */
public class BondPriceView<C extends ViewGroup & IBondContainer<C>> extends View implements IBondView<C> {

    /**
     * Pixel sizes of 2 dp and 1 dp: radius is the horizontal inset at each end and the vertical
     * margin of the price line.
     */
    public static class BondPriceViewSize {
        public final float radius;
        public final float lineStroke;

        public BondPriceViewSize(Context context) {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, metric);
            this.lineStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metric);
        }
    }

    private final BondPriceViewSize size;
    /**
     * Any progress reported by the MoveManager triggers a redraw; the value itself is not used.
     */
    private final MoveManager moveManager = new MoveManager(progress -> postInvalidate());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private C container;
    private LookFace lookFace;
    private float lastX;

    public BondPriceView(Context context) {
        super(context);
        size = new BondPriceViewSize(context);
    }

    @Override
    public C getContainer() {
        return container;
    }

    @Override
    public void setContainer(C container) {
        this.container = container;
    }

    @Override
    public LookFace getDisplayLookFace() {
        // A look set through changeLookFace wins over the container's; with neither, the
        // ThemeManager's look is used.
        if (lookFace != null) {
            return lookFace;
        }
        return container != null ? container.getDisplayLookFace() : ThemeManager.getInstance().getLookFace();
    }

    @Override
    public Activity getViewAttachedActivity() {
        return container != null ? container.getViewAttachedActivity() : null;
    }

    @Override
    public void changeLookFace(LookFace faceKey) {
        lookFace = faceKey;
        postInvalidate();
    }

    /** A new stock starts unzoomed at its first deal. */
    @Override
    public void onChangeStock(StockVo stock) {
        // Reset before recomputing, so the new data is built from the unzoomed start.
        moveManager.reset();
        onDataChanged();
    }

    @Override
    public void onChangeMode(BondConst.BondMode mode) {
        onDataChanged();
    }

    @Override
    public void onChangeType(BondConst.BondDeal dealType) {
        onDataChanged();
    }

    @Override
    public void onChangeType(BondConst.BondMode mode, BondConst.BondDeal dealType) {
        // onDataChanged runs once for each of the two calls.
        onChangeMode(mode);
        onChangeType(dealType);
    }

    @Override
    public void onDataChanged() {
        BondVo bondVo = container != null ? container.getBondData() : null;
        // While the view has no width the deal data is left as it is; onSizeChanged calls back
        // here once the MoveManager has been given a width.
        if (bondVo != null && getWidth() > 0) {
            bondVo.updateDealData(container.getMode(), container.getDealType(), moveManager);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width given excludes a radius at each side: 400 px with a 4 px radius leaves 392 px
        // for the items.
        moveManager.onSizeChange(w - size.radius * 2);
        onDataChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what delivers the following moves to this view.
                lastX = event.getX();
                moveManager.setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The x distance since the last event scrolls the window, and the data is rebuilt
                // only when the MoveManager reports a change; lastX moves on every event so deltas
                // are never counted twice.
                if (moveManager.onScroll(event.getX() - lastX)) {
                    onDataChanged();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveManager.setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BondVo bondVo = container != null ? container.getBondData() : null;
        BaseLeftData data = bondVo != null ? bondVo.getDealData() : null;
        boolean white = getDisplayLookFace() == LookFace.WHITE;
        // Colours are looked up on every draw, so a look change needs only a redraw.
        Resources res = DzhApplication.getInstance().getResources();
        int divider = ResourceCompat.getColor(res, white ? R.color.bond_container_divider_white : R.color.bond_container_divider_black);
        int up = ResourceCompat.getColor(res, white ? R.color.bond_detail_buy_white : R.color.bond_detail_buy_black);
        int down = ResourceCompat.getColor(res, white ? R.color.bond_detail_sell_white : R.color.bond_detail_sell_black);
        int line = ResourceCompat.getColor(res, white ? R.color.bond_detail_text_white : R.color.bond_detail_text_black);

        // For a height of 200 this is 150: prices use 0 to 150 and volumes 150 to 200.
        float priceBottom = getHeight() * 3 / 4f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size.lineStroke);
        paint.setColor(divider);
        canvas.drawLine(0, priceBottom, getWidth(), priceBottom, paint);
        // The divider is drawn even when there is nothing else to show.
        if (data == null || data.getItemCount() == 0) {
            return;
        }

        int itemCount = data.getItemCount();
        int leftOffset = data.getLeftOffset();
        int start = moveManager.getStart();
        // Start 10, 50 shown and 30 items give an end of 41. The loop runs from one before start
        // through end inclusive, and indices that fall outside the data are skipped.
        int end = start + Math.min(moveManager.getDisplayPoint(), itemCount) + 1;
        float scrollX = moveManager.getScrollX();
        float itemDistance = moveManager.getItemDistance();
        // Only the first price kind is used for every item.
        int kind = data.getPriceType()[0];
        long maxPrice = data.getMax(1);
        long minPrice = data.getMin(1);
        long maxVolume = data.getMax(2);
        long minVolume = data.getMin(2);

        path.reset();
        boolean first = true;
        for (int i = start - 1; i <= end; i++) {
            // i indexes the values and j, counted from leftOffset, the x position: with leftOffset
            // 5, i = 7 draws at slot 2, and any i below 5 is skipped.
            int j = i - leftOffset;
            if (i < leftOffset || j >= itemCount) {
                continue;
            }
            float x = CanvasUtils.computeOffset(j, size.radius, scrollX, itemDistance);
            // A maximum below the minimum means there is no range, so no line point is added.
            if (maxPrice >= minPrice) {
                // Prices are scaled into the band between radius and priceBottom - radius, so the
                // line never touches the divider.
                float y = CanvasUtils.interpolate(data.getPrice(i, kind), maxPrice, minPrice, size.radius, priceBottom - size.radius);
                if (first) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                first = false;
            }
            if (maxVolume >= minVolume) {
                // A bar is red when its price is at or above the item before it.
                boolean rise = i == 0 || data.getPrice(i, kind) >= data.getPrice(i - 1, kind);
                // Index 0 has no item before it and always counts as a rise.
                paint.setColor(rise ? up : down);
                // Bars start 3 px below the divider and run down to the bottom edge.
                float top = CanvasUtils.interpolate(data.getVolume(i), maxVolume, minVolume, priceBottom + 3, getHeight());
                // Bars use the 1 dp stroke and are drawn at once, so the path stroked after the
                // loop lies on top of them.
                canvas.drawLine(x, top, x, getHeight(), paint);
            }
        }
        // The bars left the paint in their colour, so the line colour is set again here.
        paint.setColor(line);
        canvas.drawPath(path, paint);
    }
}
