/*
 * Draws a title menu across the top. Below it, quote mode shows the price levels through a
 * TenRangeDetailDrawer built on demand, and deal mode draws the latest deals directly, newest
 * first. Data comes from the bond of the container given by setContainer; without it, only the
 * menu is drawn. A menu tap ends in onSelected, which changes the mode and tells the
 * StockChartFragment found through the enclosing StockChartContainer. Theme and stock changes drop
 * the range drawer, so the next draw builds one with the current skin and data.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.BaseSuccessiveLeftData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondDetailSwitchViewSize;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondSwitchDetailColor;
import com.android.dazhihui.ui.widget.stockchart.bond.right.TenRangeDetailDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.TitleMenuDrawer;
import com.android.dazhihui.util.BondConst;

import app.ThemeManager;
import app.util.CanvasUtils;
import app.util.PriceFormatter;

/**
 * The column beside the bond chart: a menu picks quotes (the price levels) or deals (the latest
 * deals, newest first). A new pick is told to the stock screen that holds the chart, which loads
 * the data of the new mode.
 */
public class BondDetailSwitchView<C extends ViewGroup & IBondContainer<C>> extends View
        implements IBondView<C>, IBondDetailSwitchView, TitleMenuDrawer.MenuSelection {
    /**
     * onSelected maps index i to BondDetailSwitchViewMode.values()[i], and getSelectIndex returns
     * the ordinal, so these titles must stay in the enum's order.
     */
    private static final String[] TITLES = {"报价", "成交"};

    private final BondDetailSwitchViewSize size;
    private final BondSwitchDetailColor skin;
    private final TitleMenuDrawer titleDrawer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built in onDraw when quote mode first needs it; set back to null on a stock or theme change.
     */
    private TenRangeDetailDrawer rangeDrawer;
    private BondDetailSwitchViewMode mode = BondDetailSwitchViewMode.QUOTE;
    private C container;
    /**
     * Null until changeLookFace; until then getDisplayLookFace falls back to the container's face
     * or the app theme.
     */
    private LookFace lookFace;

    public BondDetailSwitchView(Context context) {
        super(context);
        size = new BondDetailSwitchViewSize(context);
        skin = new BondSwitchDetailColor(ThemeManager.getInstance().getLookFace());
        titleDrawer = new TitleMenuDrawer(TITLES, this, size, skin);
    }

    public BondDetailSwitchViewMode getMode() {
        return mode;
    }

    @Override
    public int getSelectIndex() {
        return mode.ordinal();
    }

    @Override
    public void onSelected(int index) {
        BondDetailSwitchViewMode newMode = BondDetailSwitchViewMode.values()[index];
        // A tap on the item already shown changes nothing and asks for no load.
        if (newMode == mode) {
            return;
        }
        BondDetailSwitchViewMode oldMode = mode;
        mode = newMode;
        invalidate();
        // When the view is not inside a StockChartContainer, the mode still changes but no data is
        // asked for.
        StockChartFragment holder = findHolder();
        if (holder != null) {
            holder.onDetailModeChange(oldMode, newMode);
        }
    }

    /** The stock screen of the chart container this view sits in. */
    private StockChartFragment findHolder() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof StockChartContainer)) {
            parent = parent.getParent();
        }
        return parent != null ? ((StockChartContainer) parent).getHolder() : null;
    }

    /** The older rows asked for by the holder have come (or failed): the list is drawn again. */
    public void onRefreshComplete() {
        // postInvalidate lets the holder call this from a thread other than the UI thread.
        postInvalidate();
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
        skin.changeLookFace(faceKey);
        // Dropped so the next draw builds the drawer with the new skin.
        rangeDrawer = null;
        postInvalidate();
    }

    @Override
    public void onChangeStock(StockVo stock) {
        rangeDrawer = null;
        postInvalidate();
    }

    @Override
    public void onChangeMode(BondConst.BondMode newMode) {
        postInvalidate();
    }

    @Override
    public void onChangeType(BondConst.BondDeal dealType) {
        postInvalidate();
    }

    @Override
    public void onChangeType(BondConst.BondMode newMode, BondConst.BondDeal dealType) {
        onChangeMode(newMode);
        onChangeType(dealType);
    }

    /** The price levels are filled again when their drawer gets its area. */
    @Override
    public void onDataChanged() {
        if (rangeDrawer != null) {
            // An empty area makes the next onDraw's set call see a different area, which triggers
            // onDrawAreaChange, where the drawer refills its levels.
            rangeDrawer.setEmpty();
        }
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down event makes the later move and up events of the gesture arrive
            // here.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a release reaches the menu, so moving a finger does not switch modes.
            titleDrawer.handleClick(this, (int) event.getX(), (int) event.getY());
        }
        if (rangeDrawer != null && mode == BondDetailSwitchViewMode.QUOTE) {
            rangeDrawer.getOnTouchListener(getContext()).onTouch(this, event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The menu is placed and drawn on every pass, with or without data.
        titleDrawer.set(0, 0, getWidth(), size.menuHeight);
        titleDrawer.onDraw(canvas, paint);
        BondVo bondVo = container != null ? container.getBondData() : null;
        if (bondVo == null) {
            return;
        }
        if (mode == BondDetailSwitchViewMode.QUOTE) {
            if (rangeDrawer == null) {
                // Created with the bond data of this moment; onChangeStock clears it for the next
                // stock.
                rangeDrawer = new TenRangeDetailDrawer(getContext(), bondVo, size, skin, null);
            }
            rangeDrawer.set(0, size.menuHeight, getWidth(), getHeight());
            rangeDrawer.onDraw(canvas, paint);
        } else {
            drawDeals(canvas, bondVo);
        }
    }

    /** Time, price and volume of the latest deals, as many as fit. */
    private void drawDeals(Canvas canvas, BondVo bondVo) {
        BaseLeftData data = bondVo.getDealData();
        if (data == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // Reset to the base size on each draw, so the shrinking below does not carry over between
        // passes.
        paint.setTextSize(size.rangeTextSize);
        // Row height is the height of a digit plus padding above and below.
        int itemHeight = CanvasUtils.measureText(paint, "0").height() + size.itemVerticalPadding * 2;
        int decimal = bondVo.stockVo.getmDecimalLen();
        int kind = data.getPriceType()[0];
        // Index of the newest deal; rows count down from it toward getLeftOffset.
        int end = data.getLeftOffset() + data.getItemCount() - 1;
        // one size for the rows shown, the largest at which time, price and volume fit side by side
        float room = getWidth() - size.textSpace * 3 - size.viewRightPadding;
        // Visits the same rows as the drawing loop and lowers the size by 1 until each row's time,
        // price and volume together fit in room. For example, width 300, textSpace 10 and right
        // padding 8 leave 262 px. The size never drops below 1.
        for (int i = end, row = 1; i >= data.getLeftOffset() && size.menuHeight + row * itemHeight <= getHeight(); i--, row++) {
            while (paint.getTextSize() > 1 && paint.measureText(dealTime(data, i) + BondVo.formatPrice(data.getPrice(i, kind), decimal)
                    + BondVo.formatVolume(data.getVolume(i))) > room) {
                paint.setTextSize(paint.getTextSize() - 1);
            }
        }
        float y = size.menuHeight;
        for (int i = end; i >= data.getLeftOffset() && y + itemHeight <= getHeight(); i--) {
            float baseline = y + itemHeight - size.itemVerticalPadding;
            String time = dealTime(data, i);
            paint.setColor(skin.timeText);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(time, size.textSpace, baseline, paint);
            // A deal counts as a rise when it is the first item or its price is at least that of
            // the deal before it, so an equal price also counts as a rise.
            boolean rise = i == 0 || data.getPrice(i, kind) >= data.getPrice(i - 1, kind);
            paint.setColor(rise ? skin.buyColor : skin.sellColor);
            // The price starts one gap after the time text; the volume below is right-aligned
            // against the right padding.
            canvas.drawText(BondVo.formatPrice(data.getPrice(i, kind), decimal), size.textSpace * 2 + paint.measureText(time), baseline, paint);
            paint.setColor(skin.titleText);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BondVo.formatVolume(data.getVolume(i)), getWidth() - size.viewRightPadding, baseline, paint);
            y += itemHeight;
        }
    }

    /** The minute points (成交's line) keep their time as HHmm, the deals and quotes in epoch seconds. */
    private static String dealTime(BaseLeftData data, int i) {
        return data instanceof BaseSuccessiveLeftData ? PriceFormatter.formatTime(data.getTime(i)) : BondVo.formatTime(data.getTime(i));
    }
}
