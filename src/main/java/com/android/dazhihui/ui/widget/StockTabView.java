/*
 * Draws a row of up to four text tabs followed by a settings icon, and routes taps on them.
 * setup() creates the items and the style, and must run before the other methods because tabItems
 * and style are empty until then. bindStock() copies labels from the stock's StockTabModel and
 * selects a tab through setSwitchType(). onDraw() runs drawTabs(), which measures the visible
 * tabs, shrinks the text until the tabs and icon fit, lays out each tab's bounds and the icon's
 * rectangle, then draws them. onTouchEvent() records where the finger went down, and onClick()
 * hit-tests that point against the rectangles drawTabs() stored.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.StockTabModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import app.net.EventBus;
import app.chart.textsize.ScaledSizeProvider;
import app.chart.textsize.TextSizeFactoryKt;
import app.market.events.StatusEvent;
import app.ThemeManager;
import app.util.CanvasUtils;
import app.util.NumberUtil2;

public class StockTabView extends View implements View.OnClickListener {
    public OnTabClickListener listener;
    public StockTabModel tabModel;
    public StockChartContainer.SwitchType switchType;
    /**
     * Slot i corresponds to index i of the model's switch-type list; findSwitchType and
     * findTabItem rely on this positional match.
     */
    public final TabItem[] tabItems = new TabItem[4];
    public TabStyle style;
    /**
     * Recorded on ACTION_DOWN because onClick receives no coordinates and needs them for
     * hit-testing.
     */
    public int touchX;
    public int touchY;
    /**
     * Replaced on every successful draw; until the first one it is empty, so no click can match
     * it.
     */
    public Rect settingButtonRect = new Rect();

    public StockTabView(Context context) {
        super(context);
    }

    public StockTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Compares by identity (==), not equals(), and returns -1 when the item is absent.
     */
    public static <T> int indexOfItem(T[] array, T item) {
        for (int i = 0; i < array.length; i++) {
            if (item == array[i])
                return i;
        }
        return -1;
    }

    /**
     * Renders at the drawable's intrinsic size; Bitmap.createBitmap throws when that size is zero
     * or negative, which drawTabs catches and treats as a missing icon.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * postInvalidate() lets callers on threads other than the UI thread request a redraw.
     */
    public void requestRedraw() {
        postInvalidate();
    }

    /**
     * Re-applying the current type also reloads text sizes from resources, undoing any shrinking
     * drawTabs has done.
     */
    public void refresh() {
        if (switchType != null) {
            setSwitchType(switchType);
        }
    }

    /**
     * An unknown type falls back to the first tab through findTabItem. The selected tab draws
     * without a gradient; the others only drop their cached gradient and keep their useGradient
     * flag.
     */
    public void setSwitchType(StockChartContainer.SwitchType type) {
        this.switchType = type;
        TabItem tabItem = findTabItem(type);
        // Restores full text sizes, since drawTabs lowers them in place and they stay lowered
        // otherwise.
        style.loadSizes(getResources());
        for (TabItem item : tabItems) {
            if (item == tabItem) {
                TabItem.setSelected(item, true);
                TabItem.setUseGradient(item, false);
            } else {
                TabItem.setSelected(item, false);
                TabItem.resetGradient(item);
            }
        }
        invalidate();
    }

    /**
     * Gives up without drawing when the view has no size, no tab is visible or the icon bitmap
     * cannot be made.
     */
    public final void drawTabs(Canvas canvas, Paint paint) {
        int width = this.getWidth();
        int height = this.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int visibleCount = 0;
        for (TabItem tabItem : tabItems) {
            if (TabItem.isVisible(tabItem)) {
                // splitText must run before measuring, because measure() reads leftText and
                // rightText.
                tabItem.splitText();
                ++visibleCount;
            }
        }
        if (visibleCount == 0) {
            return;
        }
        // The extra slot is the settings icon, so the spare width is shared among the tabs plus
        // the icon.
        visibleCount += 1;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0f);
        TabStyle style = this.style;
        float offset = 0;
        float d = height;
        // Caps the selected size at the view height and lowers the normal size by the same amount;
        // with height 40 and selected 48, normal drops by 8 and selected becomes 40.
        if (style.selectedTextSize > d) {
            style.normalTextSize -= style.selectedTextSize - d;
            style.selectedTextSize = d;
        }
        int textWidth = measureTabsWidth(paint);
        Bitmap shopBitmap = null;
        try {
            Drawable shopIcon;
            // Theme mode 2 selects the white icon; every other mode selects the black one.
            if (ThemeManager.getThemeMode() == 2) {
                shopIcon = getResources().getDrawable(R.drawable.stock_chart_more_setkline_white);
            } else {
                shopIcon = getResources().getDrawable(R.drawable.stock_chart_more_setkline_black);
            }
            if (shopIcon != null)
                shopBitmap = drawableToBitmap(shopIcon);
        } catch (Exception e) {
        }
        // Without the icon nothing is drawn, tabs included, and settingButtonRect keeps its
        // previous value.
        if (shopBitmap == null) {
            return;
        }
        int buttonWidth = shopBitmap.getWidth();
        // shrink the text until the tabs and the icon fit into the view
        while (textWidth + buttonWidth > width) {
            // Both sizes fall by one pixel per pass and stay lowered on the shared style until
            // loadSizes runs again.
            this.style.selectedTextSize -= 1;
            this.style.normalTextSize -= 1;
            textWidth = this.measureTabsWidth(paint);
            buttonWidth = shopBitmap.getWidth();
        }
        // Leftover width is split into a left and right margin for each slot. With width 400, text
        // 200, icon 40 and four visible tabs (five slots): (400 − 240) / 2 / 5 = 16 per side.
        float padding = (width - (textWidth + buttonWidth)) / 2f / visibleCount;
        float left = offset;
        for (TabItem tabItem : tabItems) {
            if (TabItem.isVisible(tabItem)) {
                TabItem.getBounds(tabItem).top = 0;
                TabItem.getBounds(tabItem).bottom = height;
                TabItem.getBounds(tabItem).left = (int) left;
                // Each tab spans its text width plus both margins, and the next tab starts at its
                // right edge; the int casts truncate, so a few pixels can be lost across the row.
                TabItem.getBounds(tabItem).right = (int) (left + (padding * 2) + TabItem.getTextWidth(tabItem));
                left = TabItem.getBounds(tabItem).right;
            }
        }
        for (TabItem tabItem : tabItems) {
            if (TabItem.isVisible(tabItem)) {
                tabItem.drawItem(canvas, paint, style, padding);
            }
        }
        // Simplifies to left + padding, which puts the icon in the slot just after the last tab,
        // one margin in from its left edge.
        float startX = (shopBitmap.getWidth() + padding * 2 - shopBitmap.getWidth()) / 2 + left;
        float startY = (height - shopBitmap.getHeight()) / 2;
        canvas.drawBitmap(shopBitmap, startX, startY, null);
        // The icon's full slot, margins included, is the settings tap target.
        settingButtonRect = new Rect((int) left, 0, (int) (left + shopBitmap.getWidth() + padding * 2), height);
    }

    /**
     * Maps an item to a switch type by array position; returns null when the item is not in the
     * array or the model lists fewer types. Needs tabModel to be bound.
     */
    public StockChartContainer.SwitchType findSwitchType(TabItem tabItem) {
        final int index = indexOfItem(tabItems, tabItem);
        if (index >= 0 && tabModel.getSwitchTypeList().size() > index) {
            return tabModel.getSwitchTypeList().get(index);
        }
        return null;
    }

    /**
     * Falls back to the first tab when no model is bound or the type is not in its list.
     */
    public final TabItem findTabItem(StockChartContainer.SwitchType type) {
        if (tabModel != null) {
            int index = tabModel.getSwitchTypeList().indexOf(type);
            if (index >= 0) {
                return tabItems[index];
            }
        }
        return tabItems[0];
    }

    public TabItem[] getTabItems() {
        return this.tabItems;
    }

    /**
     * Every tab is measured at the selected size in bold, so the layout does not shift when the
     * selection changes.
     */
    public final int measureTabsWidth(Paint paint) {
        int textWidth = 0;
        for (final TabItem tabItem : tabItems) {
            if (TabItem.isVisible(tabItem)) {
                tabItem.measure(paint, style);
                textWidth += TabItem.getTextWidth(tabItem);
            }
        }
        return textWidth;
    }

    /**
     * Registers the view as its own click listener; the four labels are placeholders until
     * bindStock replaces them.
     */
    public void setup(OnTabClickListener listener) {
        this.listener = listener;
        setOnClickListener(this);
        this.tabItems[0] = new TabItem(this, "分时");
        this.tabItems[1] = new TabItem(this, "K线");
        this.tabItems[2] = new TabItem(this, "资讯");
        this.tabItems[3] = new TabItem(this, "F10");
        this.style = new TabStyle(getResources());
    }

    public void applyFace(LookFace face) {
        style.applyFace(face, getResources());
    }

    public void bindStock(final StockVo stockVo, final StockChartContainer.SwitchType type, StockChartFragment mFrm) {
        // Nothing is bound while the view is not VISIBLE, so the previous labels and selection
        // stay.
        if (stockVo == null || stockVo.getStockTabModel() == null || getVisibility() != VISIBLE) {
            return;
        }
        this.switchType = type;
        for (TabItem tabItem : tabItems) {
            // Unread-count dots are cleared on every bind.
            TabItem.setIndicatorType(tabItem, TabItem.INDICATOR_TYPE_NONE);
        }
        stockVo.buildStockTabModel(mFrm);
        tabModel = stockVo.getStockTabModel();
        final int count = tabModel.getTabCount();
        for (int i = 0; i < count; ++i) {
            final String itemText = tabModel.getTabText(i);
            final TabItem tabItem = tabItems[i];
            TabItem.setUseGradient(tabItem, false);
            TabItem.setVisible(tabItem, true);
            // Only a label exactly equal to this string is split into a bold and a regular part.
            TabItem.setSplittable(tabItem, "简况(F10)".equals(itemText));
            TabItem.setText(tabItem, itemText);
        }
        // Slots beyond the model's tab count are hidden so drawTabs skips them.
        for (int i = count; i < tabItems.length; ++i) {
            TabItem.setVisible(tabItems[i], false);
        }
        setSwitchType(type);
    }

    @Override
    public void onClick(View v) {
        // The settings icon is tested first, so it wins over any tab rectangle.
        if (settingButtonRect.contains(touchX, touchY)) {
            EventBus.post(new StatusEvent(true));
            return;
        }
        // Only the first tab containing the point is reported; a hit with no listener is ignored
        // and does not redraw.
        for (TabItem tabItem : tabItems) {
            if (TabItem.getBounds(tabItem).contains(touchX, touchY)) {
                if (this.listener != null) {
                    this.listener.onTabClick(this, tabItem);
                    this.invalidate();
                }
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is shared, so its state is saved first and restored after drawing.
        Paint paint = NumberUtil2.sharedPaint;
        CanvasUtils.PaintState paintState = CanvasUtils.getPaintState(paint);
        drawTabs(canvas, paint);
        paintState.apply(paint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept; the later click uses it regardless of where the finger
        // was lifted.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    public static class TabStyle {
        public float normalTextSize;
        public float selectedTextSize;
        public int gradientStartColor;
        public int gradientEndColor;
        public int selectedColor;
        public int normalColor;
        public int indicatorBackgroundRes;
        public int indicatorColor;
        public float dotSize;
        public int dotColor;
        public Drawable background;

        {
            // Defaults for colors and resources; loadSizes replaces dotSize with 8dp in pixels
            // when the constructor runs.
            gradientStartColor = 0xFF51A6FC;
            gradientEndColor = 0xFF286DF7;
            selectedColor = 0xFFFFFFFF;
            normalColor = 0xFFB4BDCE;
            indicatorBackgroundRes = R.drawable.minute_tab_bg;
            indicatorColor = 0xFF3A3A3B;
            dotSize = 12;
            dotColor = 0xFFEB1A28;
        }

        public TabStyle(Resources resources) {
            loadSizes(resources);
        }

        public void loadSizes(Resources resources) {
            // The provider's sizes are in sp and are converted to pixels with the display metrics,
            // so they follow the user's font scale.
            final ScaledSizeProvider sizeProvider = TextSizeFactoryKt.createScaledSizesAlt();
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            normalTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, sizeProvider.getNormalSize(), metrics);
            selectedTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, sizeProvider.getScaledSize(), metrics);
            dotSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        }


        public void applyFace(LookFace face, Resources resources) {
            // A transparent indicator color makes the side lines in drawFrame invisible.
            indicatorColor = 0x00000000;
            if (face == LookFace.WHITE) {
                selectedColor = 0xFF222222;
                normalColor = 0xFF555555;
                indicatorBackgroundRes = R.drawable.fund_main_header_tab_indicator_top_bg_white_9;
            } else {
                selectedColor = 0xFFE4E9FE;
                normalColor = 0xFFAAB9D1;
                indicatorBackgroundRes = R.drawable.fund_main_header_tab_indicator_top_bg_black_9;
            }
            // Until applyFace runs, background is null and drawItem draws no frame for the
            // selected tab.
            background = resources.getDrawable(indicatorBackgroundRes);
        }
    }

    public static class TabItem {

        private static final int INDICATOR_TYPE_NONE = 0;
        /**
         * Only this type makes drawItem paint the red dot.
         */
        private static final int INDICATOR_TYPE_UNREAD_COUNT = 1;

        public final StockTabView owner;
        public final Rect bounds = new Rect();
        public String text;
        public boolean visible;
        public boolean selected;
        public int textWidth;
        public boolean splittable;
        public boolean useGradient;
        public LinearGradient gradient;
        public int gradientStartX;
        public int gradientEndX;
        public int indicatorType;
        public String rightText;
        public String leftText;

        public TabItem(StockTabView owner, String text) {
            this.text = text;
            this.owner = owner;
            this.visible = true;
        }

        public static Rect getBounds(TabItem tabItem) {
            return tabItem.bounds;
        }

        public static boolean isVisible(TabItem tabItem) {
            return tabItem.visible;
        }

        public static boolean setVisible(TabItem tabItem, boolean visible) {
            tabItem.visible = visible;
            return visible;
        }

        public static int getTextWidth(TabItem tabItem) {
            return tabItem.textWidth;
        }

        public static boolean setSelected(TabItem tabItem, boolean selected) {
            tabItem.selected = selected;
            return selected;
        }

        public static boolean setUseGradient(TabItem tabItem, boolean useGradient) {
            tabItem.useGradient = useGradient;
            return useGradient;
        }

        public static void resetGradient(TabItem tabItem) {
            tabItem.clearGradient();
        }

        public static int setIndicatorType(TabItem tabItem, int indicatorType) {
            tabItem.indicatorType = indicatorType;
            return indicatorType;
        }

        public static boolean setSplittable(TabItem tabItem, boolean splittable) {
            tabItem.splittable = splittable;
            return splittable;

        }

        public static String setText(TabItem tabItem, String text) {
            tabItem.text = text;
            return text;
        }

        public void drawItem(Canvas canvas, Paint paint, TabStyle style, float padding) {
            if (selected && style.background != null) {
                // The frame is drawn first so the text is painted over it, and the dot comes last,
                // above both.
                drawFrame(canvas, paint, padding, style.background, style.indicatorColor);
            }
            drawText(canvas, paint, style, padding);
            if (indicatorType == INDICATOR_TYPE_UNREAD_COUNT) {
                drawIndicator(canvas, paint, style.dotSize, style.dotColor);
            }
        }

        public void drawIndicator(Canvas canvas, Paint paint, float dotSize, int color) {
            paint.setAntiAlias(true);
            paint.setColor(color);
            // Places the dot 5 px right of the text, clamped to stay 2 px inside the tab. With
            // bounds 0..100, textWidth 40 and dot 8: min(50 + 20 + 5, 100 − 8 − 2) = 75, so the
            // circle's center is at 79.
            float x = Math.min(bounds.centerX() + textWidth / 2f + 5, bounds.right - dotSize - 2);
            float r = dotSize / 2f;
            // The center sits near one third of the tab height, raised by the radius and lowered
            // by 3 px.
            canvas.drawCircle(x + r, bounds.top + bounds.height() / 3f - r + 3, r, paint);
        }

        /**
         * The parameter named left is the tab margin; the background is inset by it on both sides
         * so it fits the text area.
         */
        public void drawFrame(Canvas canvas, Paint paint, float left, Drawable background, int color) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            background.setBounds((int) (bounds.left + left), bounds.top, (int) (bounds.right - left), bounds.bottom);
            background.draw(canvas);
            paint.setColor(color);
            canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, paint);
            canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom, paint);
        }

        public void drawText(Canvas canvas, Paint paint, TabStyle style, float padding) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0f);
            paint.setTextAlign(Paint.Align.LEFT);
            if (selected) {
                paint.setTextSize(style.selectedTextSize);
                paint.setColor(style.selectedColor);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setTextSize(style.normalTextSize);
                paint.setColor(style.normalColor);
                paint.setTypeface(Typeface.DEFAULT);
            }
            final String text = this.text;
            // Whole text is centered unless the tab is selected, splittable and actually has a
            // parenthesized part.
            if (!selected || !splittable || rightText == null) {
                int x = bounds.left + (bounds.width() - textWidth) / 2;
                if (useGradient) {
                    final int endX = x + textWidth;
                    // recreate the gradient only when the text position changed
                    boolean needCreateGradient = gradient == null;
                    if (!needCreateGradient) {
                        if (x != gradientStartX || endX != gradientEndX) {
                            needCreateGradient = true;
                        }
                    }
                    if (needCreateGradient) {
                        gradient = new LinearGradient(x, bounds.centerY(), endX, bounds.centerY(),
                                style.gradientStartColor, style.gradientEndColor, Shader.TileMode.CLAMP);
                    }
                    paint.setShader(gradient);
                }
                // This local Rect shadows the field, so the tab's own rectangle is reached through
                // this.bounds below.
                Rect bounds = CanvasUtils.measureText(paint, text);
                // Stored even without a gradient, so a later gradient is rebuilt only if the text
                // has moved.
                gradientStartX = x;
                gradientEndX = x + textWidth;
                // Baseline centers the glyph box: with height 40 and text bounds top −14, height
                // 16, y = 12 + 14 = 26.
                canvas.drawText(text, x, (this.bounds.height() - bounds.height()) / 2f - bounds.top, paint);
                paint.setShader(null);
            } else {
                // The split form starts one margin in from the left, with a bold left part and the
                // regular part right after it, and uses no gradient.
                final String rightText = this.rightText;
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                Rect leftBounds = CanvasUtils.measureText(paint, leftText);
                float x = bounds.left + padding;
                canvas.drawText(leftText, x, (bounds.height() - leftBounds.height()) / 2f - leftBounds.top, paint);
                x += leftBounds.width();
                paint.setTypeface(Typeface.DEFAULT);
                Rect rightBounds = CanvasUtils.measureText(paint, rightText);
                canvas.drawText(rightText, x, (bounds.height() - rightBounds.height()) / 2f - rightBounds.top, paint);
            }
        }

        public String getText() {
            return this.text;
        }

        public void measure(Paint paint, TabStyle style) {
            // Width is the bold left part plus the regular right part; leftText must already be
            // set by splitText.
            this.textWidth = 0;
            paint.setTextSize(style.selectedTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            this.textWidth += CanvasUtils.measureText(paint, leftText).width();
            if (!TextUtils.isEmpty(rightText)) {
                paint.setTypeface(Typeface.DEFAULT);
                this.textWidth += CanvasUtils.measureText(paint, rightText).width();
            }
        }

        public final void clearGradient() {
            this.gradient = null;
        }

        // splittable labels are drawn as a bold part and a regular "(...)" part
        public void splitText() {
            final String text = this.text;
            // Splits at the first "("; non-splittable text or text without one stays whole in
            // leftText.
            final int index = text.indexOf("(");
            if (splittable && index >= 0) {
                leftText = text.substring(0, index);
                rightText = text.substring(index);
            } else {
                leftText = text;
                rightText = null;
            }
        }
    }

    /**
     * Called from onClick with the tapped item; findSwitchType maps it to a switch type.
     */
    public interface OnTabClickListener {
        void onTabClick(StockTabView view, TabItem tabItem);
    }
}
