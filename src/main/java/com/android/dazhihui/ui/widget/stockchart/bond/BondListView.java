/*
 * A custom view that draws a bond trade list through a BondListViewDrawer and resizes itself to
 * the height that drawer reports. The container C supplies the bond data, the deal type, the look
 * face and the activity. Every IBondView change callback (mode, stock, type, data) ends in
 * updateAndInvalidate. That method makes a new drawer only when the deal type changes, then passes
 * it the data and redraws. Each draw first sets the drawer's bounds from the padding and the last
 * known height; if the drawer then needs another height, the layout params are rewritten to start
 * a relayout. The touch-down point is saved so a later click can be passed to the drawer with
 * coordinates.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;

import app.ThemeManager;
import app.util.ResourceCompat;

/**
 * C must be both a ViewGroup and an IBondContainer of itself; the code below also casts it to
 * IBondView to read the look face and the activity, so the container is expected to implement that
 * interface too.
 */
public class BondListView<C extends ViewGroup & IBondContainer<C>> extends View implements IBondView<C>, View.OnClickListener {
    /**
     * Colour palette read from the application's resources; its fields are mutable so a theme
     * switch can repaint the same instance in place through changeLookFace.
     */
    public static class BondListViewColor {
        public int buyColor;
        public int dividerColor;
        public int labelText;
        public int menuNormalTextColor;
        public int normalText;
        public int sellColor;
        public int text;
        public int titleText;
        public int typeBackgroundColor;
        public int typeTextColor;

        public BondListViewColor(LookFace skin) {
            changeLookFace(skin);
        }

        /**
         * Only LookFace.WHITE selects the white resources; any other value, null included, falls
         * through to the black set. menuNormalTextColor and normalText read the same resource in
         * both branches.
         */
        public void changeLookFace(LookFace skin) {
            Resources res = DzhApplication.getInstance().getResources();
            if (skin == LookFace.WHITE) {
                this.menuNormalTextColor = ResourceCompat.getColor(res, R.color.bond_switch_detail_menu_text_normal_white);
                this.typeBackgroundColor = ResourceCompat.getColor(res, R.color.bond_deal_type_background_white);
                this.typeTextColor = ResourceCompat.getColor(res, R.color.bond_deal_type_text_white);
                this.normalText = ResourceCompat.getColor(res, R.color.bond_switch_detail_menu_text_normal_white);
                this.titleText = ResourceCompat.getColor(res, R.color.bond_switch_detail_title_text_white);
                this.text = ResourceCompat.getColor(res, R.color.bond_switch_detail_loading_text_white);
                this.buyColor = ResourceCompat.getColor(res, R.color.bond_detail_buy_white);
                this.sellColor = ResourceCompat.getColor(res, R.color.bond_detail_sell_white);
                this.labelText = ResourceCompat.getColor(res, R.color.bond_bottom_list_label_text_white);
                this.dividerColor = ResourceCompat.getColor(res, R.color.bond_container_divider_white);
                return;
            }
            this.menuNormalTextColor = ResourceCompat.getColor(res, R.color.bond_switch_detail_menu_text_normal_black);
            this.typeBackgroundColor = ResourceCompat.getColor(res, R.color.bond_deal_type_background_black);
            this.typeTextColor = ResourceCompat.getColor(res, R.color.bond_deal_type_text_black);
            this.normalText = ResourceCompat.getColor(res, R.color.bond_switch_detail_menu_text_normal_black);
            this.titleText = ResourceCompat.getColor(res, R.color.bond_switch_detail_title_text_black);
            this.text = ResourceCompat.getColor(res, R.color.bond_switch_detail_loading_text_black);
            this.buyColor = ResourceCompat.getColor(res, R.color.bond_detail_buy_black);
            this.sellColor = ResourceCompat.getColor(res, R.color.bond_detail_sell_black);
            this.labelText = ResourceCompat.getColor(res, R.color.bond_bottom_list_label_text_black);
            this.dividerColor = ResourceCompat.getColor(res, R.color.bond_container_divider_black);
        }
    }

    /**
     * Pixel sizes converted once from dp and sp with the display metrics. The int fields truncate,
     * so 45dp at density 2.75 gives 123.75 and is stored as 123 px; the float fields keep the
     * fraction. The two title text sizes are not final and can be changed after construction.
     */
    public static class BondListViewSize {
        public final float arrowHeight;
        public final float arrowLeft;
        public final float arrowRight;
        public final float arrowStroke;
        public final float arrowWidth;
        public final int detailTextSize;
        public final int detailTextSpace;
        public final int dividerHeight;
        public final int headerHeight;
        public final int headerTextSize;
        public final int indicatorHeight;
        public final int indicatorLeft;
        public final int indicatorRight;
        public final int indicatorWidth;
        public final int itemHeight;
        public final int leftLabelTextGap;
        public int normalTitleTextSize;
        public int selectedTitleTextSize;
        public final int titleHeight;
        public final float titleRightTextGap;
        public final float titleRightTextSize;
        public final int titleTextSize;
        public final int towLineItemHeight;
        public final int twoLineTextVerticalGap;
        public final int twoLineVerticalGap;
        public final int typeRectCorner;
        public final int typeRectHeight;
        public final int typeRectLeft;
        public final int typeRectRight;
        public final int typeRectWidth;
        public final int typeTextSize;

        public BondListViewSize(Context context) {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            this.titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, metric);
            this.headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0f, metric);
            this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, metric);
            this.towLineItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, metric);
            this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metric);
            this.typeRectWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, metric);
            this.typeRectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, metric);
            this.typeRectLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metric);
            this.typeRectRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, metric);
            this.typeRectCorner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metric);
            this.titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, metric);
            this.typeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, metric);
            this.headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, metric);
            this.detailTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, metric);
            this.detailTextSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metric);
            this.twoLineVerticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, metric);
            this.twoLineTextVerticalGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, metric);
            this.indicatorLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metric);
            this.indicatorRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metric);
            this.indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, metric);
            this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, metric);
            this.selectedTitleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0f, metric);
            this.normalTitleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, metric);
            this.leftLabelTextGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, metric);
            this.arrowRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, metric);
            this.arrowLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metric);
            this.arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0f, metric);
            this.arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, metric);
            this.arrowStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, metric);
            this.titleRightTextGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metric);
            this.titleRightTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, metric);
        }
    }

    private C bondContainer;
    /**
     * Touch-down point in view coordinates, written by onTouchEvent and read by onClick.
     */
    private int downX;
    private int downY;
    private Drawable drawable;
    /**
     * Last positive height seen in onSizeChanged. It starts at 1, which equals the height onDraw
     * uses when there is no drawer, so no layout change is requested before a drawer exists.
     */
    private int mHeight;
    private Paint paint;
    private BondListViewSize size;
    private BondListViewColor skin;
    /**
     * Null until updateAndInvalidate sees bond data; replaced whenever the container's deal type
     * differs from the drawer's.
     */
    private BondListViewDrawer<C> viewDrawer;

    public BondListView(Context context) {
        super(context);
        this.mHeight = 1;
        init();
    }

    public BondListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mHeight = 1;
        init();
    }

    public BondListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mHeight = 1;
        init();
    }

    /**
     * The view listens to its own clicks so that onClick can forward the saved touch point to the
     * drawer.
     */
    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void changeLookFace(LookFace skin) {
        // Updates the existing palette in place; if none exists yet, getSkin later builds it from
        // the current display look face, so nothing is lost.
        if (this.skin != null) {
            this.skin.changeLookFace(skin);
        }
        // postInvalidate rather than invalidate, so this may also be called from a thread other
        // than the UI thread.
        postInvalidate();
    }

    public void clear() {
        // No-op before a drawer exists; it does not invalidate, so the screen changes only on the
        // next draw.
        if (this.viewDrawer != null) {
            this.viewDrawer.clear();
        }
    }

    @Override
    public C getContainer() {
        return this.bondContainer;
    }

    @Override
    public LookFace getDisplayLookFace() {
        C container = getContainer();
        // With a container the look face is delegated to it; without one the global theme's look
        // face is used.
        return container != null ? ((IBondView) container).getDisplayLookFace() : ThemeManager.getInstance().getLookFace();
    }

    public Drawable getDrawable() {
        // Loaded on first use and cached for the life of the view.
        if (this.drawable == null) {
            this.drawable = ResourceCompat.getDrawable(getResources(), R.drawable.bg_kchart_news_title);
        }
        return this.drawable;
    }

    public BondListViewSize getSize() {
        // Built lazily because it needs the context's display metrics; built once and then reused.
        if (this.size == null) {
            this.size = new BondListViewSize(getContext());
        }
        return this.size;
    }

    public BondListViewColor getSkin() {
        // Built on first use from the display look face at that moment; later theme changes reach
        // it only through changeLookFace.
        if (this.skin == null) {
            this.skin = new BondListViewColor(getDisplayLookFace());
        }
        return this.skin;
    }

    @Override
    public Activity getViewAttachedActivity() {
        C container = getContainer();
        // Returns null while no container is set.
        return container != null ? ((IBondView) container).getViewAttachedActivity() : null;
    }

    @Override // com.android.dazhihui.ui.widget.stockchart.bond.IBondView
    public void onChangeMode(BondConst.BondMode oldMode) {
        updateAndInvalidate();
    }

    @Override // com.android.dazhihui.ui.widget.stockchart.bond.IBondView
    public void onChangeStock(StockVo stockVo) {
        updateAndInvalidate();
    }

    @Override // com.android.dazhihui.ui.widget.stockchart.bond.IBondView
    public void onChangeType(BondConst.BondMode oldMode, BondConst.BondDeal oldType) {
        // Runs the mode change and then the type change; each of them calls updateAndInvalidate,
        // so the update and invalidate happen twice.
        onChangeMode(oldMode);
        onChangeType(oldType);
    }

    @Override // com.android.dazhihui.ui.widget.stockchart.bond.IBondView
    public void onChangeType(BondConst.BondDeal oldType) {
        updateAndInvalidate();
    }

    @Override
    public void onClick(View v) {
        // Uses the point from the most recent ACTION_DOWN, which the click handling in
        // onTouchEvent records before the click fires.
        if (this.viewDrawer != null) {
            this.viewDrawer.handleClick(v, this.downX, this.downY);
        }
    }

    @Override // com.android.dazhihui.ui.widget.stockchart.bond.IBondView
    public void onDataChanged() {
        updateAndInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int height;
        if (this.paint == null) {
            // The paint is created once and reused for later draws.
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (this.viewDrawer != null) {
            // The bottom bound is taken from mHeight, the last laid-out height, not from
            // getHeight; right and bottom subtract the padding, so the drawer works inside the
            // padded area.
            this.viewDrawer.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), this.mHeight - getPaddingBottom());
            this.viewDrawer.onDraw(canvas, this.paint);
            // Height the drawer reports after drawing, which may differ from the space it was just
            // given.
            height = this.viewDrawer.getHeight();
        } else {
            height = 1;
        }
        // Resize the view to the height the drawer actually needs
        if (height != this.mHeight) {
            // Example: mHeight is 120 and the drawer reports 300, so params.height becomes 300 and
            // setLayoutParams requests a layout. onSizeChanged then stores 300, and the next draw
            // finds no difference, which stops the cycle. The layout params must already exist, so
            // the view must have a parent.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero heights are ignored so mHeight keeps its last positive value, for example while the
        // view is laid out with no height.
        if (h > 0) {
            this.mHeight = h;
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // The point is kept for onClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
        }
        // The super call still has to run so the view's own click detection works and onClick
        // fires.
        return super.onTouchEvent(event);
    }

    public void setBondContainer(C bondContainer2) {
        // Same effect as setContainer; it does not refresh the view by itself.
        this.bondContainer = bondContainer2;
    }

    @Override
    public void setContainer(C container) {
        this.bondContainer = container;
    }

    public void updateAndInvalidate() {
        // Without a container nothing happens, not even an invalidate.
        C container = getContainer();
        if (container != null) {
            IBondContainer icontainer = (IBondContainer) container;
            // A new drawer is made only when the container has bond data and there is either no
            // drawer or one whose deal type differs (compared with ==). With data present, a
            // switch between two deal types replaces the drawer, and a repeat of the same type
            // keeps it.
            if (!(icontainer.getBondData() == null || this.bondContainer == null || (this.viewDrawer != null && this.viewDrawer.getDealType() == ((IBondContainer) this.bondContainer).getDealType()))) {
                this.viewDrawer = new BondListViewDrawer<>(this, ((IBondContainer) this.bondContainer).getDealType());
            }
            if (this.viewDrawer != null) {
                // An existing drawer is updated even when the data is null; the drawer's
                // updateDate receives that null.
                this.viewDrawer.updateDate(icontainer.getBondData());
            }
            invalidate();
        }
    }
}
