package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Base of the minute chart panels (price, volume, indicators): the stock comes from the minute
 * chart container the view sits in (or is set by the owner), the grid that drawGrid paints is
 * kept as a background bitmap of the view's size, and the cursor's minute is in touchIndex.
 */
public abstract class MinStockChartBaseView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public MinChartContainer container;
    public StockVo stockVo;
    /** Grid line colours the panels set from the theme. */
    public int gridColor;
    public int backgroundLineColor;
    public int lineColor;
    /** Minute under the cross line; -1 when there is none. */
    public int touchIndex = -1;
    public int currentIndex = -1;
    private Bitmap background;
    private StockVo backgroundStock;
    private boolean resourcesLoaded;

    public MinStockChartBaseView(Context context) {
        this(context, null);
    }

    public MinStockChartBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinStockChartBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void initPaint() {
        paint.setStyle(Paint.Style.FILL);
    }

    /** Sizes and colours, read once the view is attached (the panels' own fields are set by then). */
    public void loadResources() {
        reloadResources();
    }

    public void reloadResources() {
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth));
    }

    /** Paints the panel's grid; drawn once per size, theme and stock into the background. */
    public void drawGrid(Canvas canvas) {
        drawContent(canvas);
    }

    public void drawContent(Canvas canvas) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof MinChartContainer)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            container = (MinChartContainer) parent;
        }
        if (!resourcesLoaded) {
            resourcesLoaded = true;
            loadResources();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayoutSize(w, h);
    }

    /** Draws the grid anew into a background of w x h. */
    public void updateLayoutSize(int w, int h) {
        if (background != null) {
            background.recycle();
            background = null;
        }
        backgroundStock = stockVo;
        if (w > 0 && h > 0) {
            background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawGrid(new Canvas(background));
        }
    }

    public void updateChartSize(int w, int h) {
        updateLayoutSize(w, h);
    }

    public void resetBuffers(int w, int h) {
        updateLayoutSize(w, h);
    }

    public void updateBackgroundColor(int w, int h) {
        updateLayoutSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (container != null) {
            stockVo = container.getDataModel();
            touchIndex = container.getDisplayModel() == MinChartContainer.MinDisplayModel.CURSOR ? container.getScreenIndex() : -1;
            currentIndex = touchIndex;
        }
        if (background == null || backgroundStock != stockVo) {
            updateLayoutSize(getWidth(), getHeight());
        }
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
    }

    /** Nothing to draw while the view has no size. */
    public boolean shouldSkipDraw() {
        return getWidth() <= 0 || getHeight() <= 0;
    }

    /** The stock has the STAR market's after-close fixed price session. */
    public boolean isKeChuang() {
        return stockVo != null && stockVo.getKeChuangPoint() > 0;
    }

    public boolean isKeChuangSupported() {
        return isKeChuang();
    }

    public boolean isKeChuangMode() {
        return isKeChuang();
    }

    /** The after-close session has deals (3301) to draw. */
    public boolean hasStock3301Data() {
        return isKeChuang() && stockVo.getStock3301Vo().getCount() > 0;
    }

    public boolean isKeChuangShown() {
        return hasStock3301Data();
    }

    /** No minute has come in yet. */
    public boolean hasNoData() {
        return stockVo == null || stockVo.getMinData() == null || stockVo.getMinLength() <= 0;
    }

    public boolean isDataInvalid() {
        return hasNoData();
    }
}
