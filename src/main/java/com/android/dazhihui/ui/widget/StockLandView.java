/*
 * A landscape bottom control bar for a stock chart screen: it inflates a row of chart tabs, a
 * minutes tab, an add/remove self-stock button, previous/next stock buttons and a right-hand
 * panel, then turns their clicks into integer codes for a ChildListener. The host supplies state
 * through setHolder, which sets the StockChartFragment whose StockVo drives labels and visibility,
 * and setStockInfo, which sets the list position that drives the previous/next buttons. Colours
 * follow the app-wide LookFace, where BLACK gets dark resources and any other face gets the white
 * ones. Text sizes come from FontScale. The views are found in initViews, and every other method
 * depends on them, so initViews must run first.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import app.base.core.AppSettings;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import app.click.FontScale;

/**
 * Both listens to its own children and forwards each click as a code, so the host only sees codes
 * and never the child view ids.
 */
public class StockLandView extends LinearLayout implements View.OnClickListener {
    /**
     * Receives the click codes; while it is null, onClick ignores every click.
     */
    public ChildListener childListener;
    /**
     * Tab containers, parallel to hsbutton: the same index refers to the same chart tab, and
     * onClick treats a click on either as the same tab.
     */
    public final View[] hsView;
    /**
     * Five tab labels; index 0-4 matches the chart codes 0-4 sent by onClick and the type passed
     * to setSelected.
     */
    public final TextView[] hsbutton;
    public TextView mAddStockType;
    /**
     * Source of the current StockVo; it may be null, in which case the code treats the stock as
     * absent.
     */
    public StockChartFragment mHolder;
    public TextView mMinutes;
    public RelativeLayout mMintuesLayout;
    public TextView mNextStock;
    public TextView mPreStock;
    public View mRightLayout;
    public ImageView mUpDownImage;
    /**
     * Index of the current stock in the host's list, compared against 0 and stockCount - 1 to
     * decide which neighbour buttons are enabled.
     */
    public int position;
    public int stockCount;

    /**
     * Receives clicks on the bottom controls. The code is 0-4 for the chart tabs, 5 for the minutes tab,
     * 6 for the right layout, 7 for add/remove self stock, 8/9 for the bond tabs and 10/11 for previous/next stock.
     */
    public interface ChildListener {
        void onChildClick(StockLandView stockLandView, int i);
    }

    public StockLandView(Context context) {
        this(context, null, 0);
    }

    public StockLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The arrays must be allocated before initViews fills them. initViews must also run before
     * applyLookFace and refreshTextSize, because both dereference the views it looks up, including
     * mChengbenText.
     */
    public StockLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hsbutton = new TextView[5];
        this.hsView = new View[5];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        initViews();
        applyLookFace(AppSettings.getInstance().getLookFace());
        refreshTextSize();
    }

    /**
     * Tabs, the add button and the minutes label share a 15 base size, while the mChengben text
     * uses 12. Each size goes through FontScale, so calling this again after the scale setting
     * changes resizes them in place.
     */
    public void refreshTextSize() {
        FontScale tm = FontScale.getInstance();
        for (TextView btn : this.hsbutton) {
            btn.setTextSize(tm.scaleBase(15.0f));
        }
        this.mAddStockType.setTextSize(tm.scaleBase(15.0f));
        this.mMinutes.setTextSize(tm.scaleBase(15.0f));
        this.mChengbenText.setTextSize(tm.scaleBase(12.0f));
    }

    /**
     * Only LookFace.BLACK picks the dark resources; every other value falls into the white branch.
     * The last two calls read the look face from AppSettings, not from lf, so their colours follow
     * the global setting.
     */
    public void applyLookFace(LookFace lf) {
        int upDownResId;
        if (lf == LookFace.BLACK) {
            for (TextView btn : this.hsbutton) {
                btn.setBackgroundResource(R.drawable.selector_landscape_tab_bg_black);
                btn.setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv_black));
            }
            this.mMinutes.setBackgroundResource(R.drawable.selector_landscape_tab_bg_black);
            this.mMinutes.setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv_black));
            upDownResId = R.drawable.min_up_black;
            this.mRightLayout.setBackgroundResource(R.drawable.stockchart_land_vip_bg);
            this.mChengbenText.setTextColor(-5588527);
        } else {
            for (TextView btn2 : this.hsbutton) {
                btn2.setBackgroundResource(R.drawable.selector_landscape_tab_bg_white);
                btn2.setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv_white));
            }
            this.mMinutes.setBackgroundResource(R.drawable.selector_landscape_tab_bg_white);
            this.mMinutes.setTextColor(getResources().getColorStateList(R.color.minute_bottom_tv_white));
            upDownResId = R.drawable.min_up_white;
            this.mRightLayout.setBackgroundResource(R.drawable.stockchart_land_vip_bg_white);
            this.mChengbenText.setTextColor(-13421773);
        }
        this.mUpDownImage.setImageResource(upDownResId);
        updateAddStockButton();
        updateNavButtons();
    }

    /**
     * Writes the add button's screen x and y into locations, which must hold at least two ints,
     * and returns its width so a caller can work out the button's horizontal extent.
     */
    public int getAddStockLocation(int[] locations) {
        this.mAddStockType.getLocationOnScreen(locations);
        return this.mAddStockType.getWidth();
    }

    /**
     * Same as getAddStockLocation, but for the minutes tab container.
     */
    public int getFenshiLocation(int[] locations) {
        this.mMintuesLayout.getLocationOnScreen(locations);
        return this.mMintuesLayout.getWidth();
    }

    /**
     * Looks up every child once and wires this view as their click listener, so all clicks funnel
     * into onClick.
     */
    public void initViews() {
        // Inflated without attaching so it can be added below with explicit MATCH_PARENT width and
        // WRAP_CONTENT height. Calling this twice would add a second copy of the
        // controls.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.minute_bottom_ctrl, this, false);
        this.mRightLayout = contentView.findViewById(R.id.right_layout);
        this.mChengbenCloseImage = (ImageView) contentView.findViewById(R.id.chengben_close_image);
        this.mChengbenText = (TextView) contentView.findViewById(R.id.chengben_open_text);
        this.mPreStock = (TextView) contentView.findViewById(R.id.tv_pre_stock);
        this.mNextStock = (TextView) contentView.findViewById(R.id.tv_next_stock);
        this.mPreStock.setOnClickListener(this);
        this.mNextStock.setOnClickListener(this);
        this.mRightLayout.setOnClickListener(this);
        this.hsbutton[0] = (TextView) contentView.findViewById(R.id.ctrl_bottom_minute);
        this.hsView[0] = contentView.findViewById(R.id.ctrl_bottom_minute_layout);
        this.hsbutton[1] = (TextView) contentView.findViewById(R.id.ctrl_bottom_5day);
        this.hsView[1] = contentView.findViewById(R.id.ctrl_bottom_5day_layout);
        this.hsbutton[2] = (TextView) contentView.findViewById(R.id.ctrl_bottom_dayskLine);
        this.hsView[2] = contentView.findViewById(R.id.ctrl_bottom_dayskLine_layout);
        this.hsbutton[3] = (TextView) contentView.findViewById(R.id.ctrl_bottom_weeksLine);
        this.hsView[3] = contentView.findViewById(R.id.ctrl_bottom_weeksLine_layout);
        this.hsbutton[4] = (TextView) contentView.findViewById(R.id.ctrl_bottom_monthsLine);
        this.hsView[4] = contentView.findViewById(R.id.ctrl_bottom_monthsLine_layout);
        this.mAddStockType = (TextView) contentView.findViewById(R.id.ctrl_bottom_add_selfstock);
        this.mAddStockType.setOnClickListener(this);
        this.mMinutes = (TextView) contentView.findViewById(R.id.ctrl_bottom_fenzhong);
        this.mMintuesLayout = (RelativeLayout) contentView.findViewById(R.id.ctrl_bottom_fenzhong_layout);
        this.mUpDownImage = (ImageView) contentView.findViewById(R.id.ctrl_bottom_fenzhong_updown);
        // Registers both the label and its container for each tab, so a tap anywhere on the tab
        // reaches onClick.
        int i = 0;
        while (true) {
            TextView[] textViewArr = this.hsbutton;
            if (i < textViewArr.length) {
                textViewArr[i].setOnClickListener(this);
                this.hsView[i].setOnClickListener(this);
                i++;
            } else {
                this.mMintuesLayout.setOnClickListener(this);
                // The content is added only after all lookups and listeners are set, so the views
                // are complete when they become part of the layout.
                addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                return;
            }
        }
    }

    /**
     * Defaults to false, so both previous/next buttons stay disabled until setStockInfo reports
     * that the stock comes from a list.
     */
    public boolean inStockList;

    /**
     * Stores the list context and refreshes only the navigation buttons. Example: count 5 and pos
     * 4 disables next and enables previous, while pos 2 enables both.
     */
    public void setStockInfo(int count, int pos, boolean _inStockList) {
        this.stockCount = count;
        this.position = pos;
        this.inStockList = _inStockList;
        updateNavButtons();
    }

    /**
     * Chooses the delete-style or add-style background by whether SelfSelectedStockManager reports
     * that the current stock code is a self stock. A null holder or StockVo counts as not held, so
     * the add style is used.
     */
    public final void updateAddStockButton() {
        if (AppSettings.getInstance().getLookFace() == LookFace.BLACK) {
            StockChartFragment stockChartFragment = this.mHolder;
            if (stockChartFragment != null && stockChartFragment.getStockVo() != null && SelfSelectedStockManager.getInstance().exitSelfStock(this.mHolder.getStockVo().getCode())) {
                this.mAddStockType.setBackgroundResource(R.drawable.stock_chart_land_delete_stock_black_bg);
                this.mAddStockType.setTextColor(-5588527);
                return;
            }
            this.mAddStockType.setBackgroundResource(R.drawable.stock_chart_land_add_stock_black_bg);
            this.mAddStockType.setTextColor(-12876290);
            return;
        }
        StockChartFragment stockChartFragment2 = this.mHolder;
        if (stockChartFragment2 != null && stockChartFragment2.getStockVo() != null && SelfSelectedStockManager.getInstance().exitSelfStock(this.mHolder.getStockVo().getCode())) {
            this.mAddStockType.setBackgroundResource(R.drawable.stock_chart_land_delete_stock_white_bg);
            this.mAddStockType.setTextColor(-11184811);
            return;
        }
        this.mAddStockType.setBackgroundResource(R.drawable.stock_chart_land_add_stock_white_bg);
        this.mAddStockType.setTextColor(-14127625);
    }

    // Enables the previous/next buttons according to the position in the stock list
    public final void updateNavButtons() {
        // The look face is read once, and every branch below picks a black or white drawable and
        // colour from it.
        LookFace lookFace = AppSettings.getInstance().getLookFace();
        // Outside a stock list, both buttons are disabled and get the delete-style background used
        // here as the inactive look.
        if (!this.inStockList) {
            this.mPreStock.setEnabled(false);
            this.mNextStock.setEnabled(false);
            TextView textView = this.mPreStock;
            int i = R.drawable.stock_chart_land_delete_stock_black_bg;
            textView.setBackgroundResource(lookFace == LookFace.BLACK ? R.drawable.stock_chart_land_delete_stock_black_bg : R.drawable.stock_chart_land_delete_stock_white_bg);
            this.mPreStock.setTextColor(lookFace == LookFace.BLACK ? -13813937 : -1710619);
            TextView textView2 = this.mNextStock;
            if (lookFace != LookFace.BLACK) {
                i = R.drawable.stock_chart_land_delete_stock_white_bg;
            }
            textView2.setBackgroundResource(i);
            this.mNextStock.setTextColor(lookFace != LookFace.BLACK ? -1710619 : -13813937);
        } else if (this.position == 0) {
            this.mPreStock.setEnabled(false);
            this.mPreStock.setBackgroundResource(lookFace == LookFace.BLACK ? R.drawable.stock_chart_land_delete_stock_black_bg : R.drawable.stock_chart_land_delete_stock_white_bg);
            this.mPreStock.setTextColor(lookFace != LookFace.BLACK ? -1710619 : -13813937);
            this.mNextStock.setEnabled(true);
            this.mNextStock.setBackgroundResource(lookFace == LookFace.BLACK ? R.drawable.stock_chart_land_add_stock_black_bg : R.drawable.stock_chart_land_add_stock_white_bg);
            this.mNextStock.setTextColor(lookFace != LookFace.BLACK ? -14127625 : -12876290);
        } else if (this.position == this.stockCount - 1) {
            this.mNextStock.setEnabled(false);
            this.mNextStock.setBackgroundResource(lookFace == LookFace.BLACK ? R.drawable.stock_chart_land_delete_stock_black_bg : R.drawable.stock_chart_land_delete_stock_white_bg);
            this.mNextStock.setTextColor(lookFace != LookFace.BLACK ? -1710619 : -13813937);
            this.mPreStock.setEnabled(true);
            this.mPreStock.setBackgroundResource(lookFace == LookFace.BLACK ? R.drawable.stock_chart_land_add_stock_black_bg : R.drawable.stock_chart_land_add_stock_white_bg);
            this.mPreStock.setTextColor(lookFace != LookFace.BLACK ? -14127625 : -12876290);
        } else {
            this.mPreStock.setEnabled(true);
            this.mPreStock.setBackgroundResource(lookFace == LookFace.BLACK ? R.drawable.stock_chart_land_add_stock_black_bg : R.drawable.stock_chart_land_add_stock_white_bg);
            this.mPreStock.setTextColor(lookFace == LookFace.BLACK ? -12876290 : -14127625);
            this.mNextStock.setEnabled(true);
            this.mNextStock.setBackgroundResource(lookFace == LookFace.BLACK ? R.drawable.stock_chart_land_add_stock_black_bg : R.drawable.stock_chart_land_add_stock_white_bg);
            this.mNextStock.setTextColor(lookFace != LookFace.BLACK ? -14127625 : -12876290);
        }
    }

    public ImageView mChengbenCloseImage;
    public TextView mChengbenText;

    /**
     * true shows the close image and hides the text; false does the reverse. INVISIBLE is used
     * rather than GONE, so the right layout keeps its size when the state switches.
     */
    public void setChengbenShown(boolean isOpenChengben) {
        if (isOpenChengben) {
            this.mChengbenCloseImage.setVisibility(View.VISIBLE);
            this.mChengbenText.setVisibility(View.INVISIBLE);
            return;
        }
        this.mChengbenCloseImage.setVisibility(View.INVISIBLE);
        this.mChengbenText.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the add button label and the set of visible tabs for the holder's current stock;
     * with no holder, stockVo is null. It should be called after setHolder or whenever the stock
     * changes.
     */
    public void updateButtonsForStock() {
        StockVo stockVo = this.mHolder != null ? this.mHolder.getStockVo() : null;
        // With self grouping enabled, membership is checked against GroupManager: in grouping mode
        // the check is contains, otherwise isInAnyGroup. With grouping disabled, the check uses
        // SelfSelectedStockManager.
        if (FeatureConfig.isSelfGroupingEnabled()) {
            if (GroupManager.getInstance().isSelfGroupingMode()) {
                if (stockVo != null && GroupManager.getInstance().contains(stockVo.getCode())) {
                    this.mAddStockType.setText(R.string.stockchart_selfstock_del_tab);
                } else {
                    this.mAddStockType.setText(R.string.stockchart_selfstock_tab);
                }
            } else if (stockVo != null && GroupManager.getInstance().isInAnyGroup(stockVo.getCode())) {
                this.mAddStockType.setText(R.string.stockchart_selfstock_del_tab);
            } else {
                this.mAddStockType.setText(R.string.stockchart_selfstock_tab);
            }
        } else if (stockVo != null && SelfSelectedStockManager.getInstance().exitSelfStock(stockVo.getCode())) {
            this.mAddStockType.setText(R.string.stockchart_selfstock_del_tab);
        } else {
            this.mAddStockType.setText(R.string.stockchart_selfstock_tab);
        }
        // The background colour is still decided by SelfSelectedStockManager alone, even when the
        // label came from GroupManager.
        updateAddStockButton();
        // For a self index, the 5-day tab becomes GONE and collapses, while the week and month
        // tabs, the minutes tab and the add button become INVISIBLE and keep their space. Tab 0
        // and the day tab stay shown.
        if (stockVo != null && stockVo.isSelfIndex()) {
            this.hsView[1].setVisibility(View.GONE);
            this.hsView[2].setVisibility(View.VISIBLE);
            this.hsView[3].setVisibility(View.INVISIBLE);
            this.hsView[4].setVisibility(View.INVISIBLE);
            this.mMintuesLayout.setVisibility(View.INVISIBLE);
            this.mAddStockType.setVisibility(View.INVISIBLE);
            this.hsbutton[0].setText(R.string.ctrl_fenshi);
            this.hsbutton[1].setText(R.string.ctrl_fenshi5day);
        } else if (StockPredicates.isBond(stockVo)) {
            this.hsView[1].setVisibility(View.VISIBLE);
            this.hsView[2].setVisibility(View.INVISIBLE);
            this.hsView[3].setVisibility(View.INVISIBLE);
            this.hsView[4].setVisibility(View.INVISIBLE);
            this.mMintuesLayout.setVisibility(View.INVISIBLE);
            this.mAddStockType.setVisibility(View.VISIBLE);
            this.hsbutton[0].setText(R.string.ctrl_bond_deal);
            this.hsbutton[1].setText(R.string.ctrl_bond_quote);
        } else {
            this.hsbutton[0].setText(R.string.ctrl_fenshi);
            this.hsbutton[1].setText(R.string.ctrl_fenshi5day);
            this.hsView[1].setVisibility(View.VISIBLE);
            this.hsView[2].setVisibility(View.VISIBLE);
            this.hsView[3].setVisibility(View.VISIBLE);
            this.hsView[4].setVisibility(View.VISIBLE);
            this.mMintuesLayout.setVisibility(View.VISIBLE);
            this.mAddStockType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.childListener == null) {
            return;
        }
        int id = v.getId();
        StockVo stockVo = this.mHolder != null ? this.mHolder.getStockVo() : null;
        // The first two tabs send different codes depending on the stock: a bond sends 8 or 9,
        // anything else sends 0 or 1.
        if (id == R.id.ctrl_bottom_minute || id == R.id.ctrl_bottom_minute_layout) {
            if (StockPredicates.isBond(stockVo)) {
                this.childListener.onChildClick(this, 8);
            } else {
                this.childListener.onChildClick(this, 0);
            }
        } else if (id == R.id.ctrl_bottom_5day || id == R.id.ctrl_bottom_5day_layout) {
            if (StockPredicates.isBond(stockVo)) {
                this.childListener.onChildClick(this, 9);
            } else {
                this.childListener.onChildClick(this, 1);
            }
        } else if (id == R.id.ctrl_bottom_dayskLine || id == R.id.ctrl_bottom_dayskLine_layout) {
            this.childListener.onChildClick(this, 2);
        } else if (id == R.id.ctrl_bottom_weeksLine || id == R.id.ctrl_bottom_weeksLine_layout) {
            this.childListener.onChildClick(this, 3);
        } else if (id == R.id.ctrl_bottom_monthsLine || id == R.id.ctrl_bottom_monthsLine_layout) {
            this.childListener.onChildClick(this, 4);
        } else if (id == R.id.ctrl_bottom_fenzhong_layout) {
            this.childListener.onChildClick(this, 5);
        } else if (id == R.id.ctrl_bottom_add_selfstock) {
            this.childListener.onChildClick(this, 7);
        } else if (id == R.id.right_layout) {
            this.childListener.onChildClick(this, 6);
        } else if (id == R.id.tv_pre_stock) {
            this.childListener.onChildClick(this, 10);
        } else if (id == R.id.tv_next_stock) {
            this.childListener.onChildClick(this, 11);
        }
    }

    public void setChildListener(ChildListener children) {
        this.childListener = children;
    }

    public void setHolder(StockChartFragment mHolder) {
        this.mHolder = mHolder;
    }

    /**
     * Selects the tab for a code from onClick. The codes 8 and 9 map back onto tabs 0 and 1, so
     * setSelected(8) highlights hsbutton[0].
     */
    public void setSelected(int type) {
        int i = 0;
        while (true) {
            TextView[] textViewArr = this.hsbutton;
            if (i < textViewArr.length) {
                // Exactly one tab is selected for codes 0-4, 8 and 9. Any other code, for example
                // 5, leaves every tab unselected.
                textViewArr[i].setSelected((i == type || (i == 0 && type == 8) || (i == 1 && type == 9)) ? true : false);
                i++;
            } else {
                // Code 5 highlights both the minutes container and its label; any other code
                // clears both.
                if (type == 5) {
                    this.mMintuesLayout.setSelected(true);
                    this.mMinutes.setSelected(true);
                } else {
                    this.mMintuesLayout.setSelected(false);
                    this.mMinutes.setSelected(false);
                }
                // Only a chart tab code below 5 resets the minutes label to its default string.
                // After 5, 8 or 9 the label keeps whatever setViewText last set.
                if (type < 5) {
                    setViewText(getResources().getString(R.string.ctrl_minutes_bottom));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Replaces the minutes tab label; setSelected overwrites it with the default text whenever a
     * tab code below 5 is selected.
     */
    public void setViewText(String text) {
        this.mMinutes.setText(text);
    }
}
