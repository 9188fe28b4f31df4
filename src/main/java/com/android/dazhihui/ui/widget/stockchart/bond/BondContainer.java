/*
 * Builds a bond chart area as a 200 dp row with the price view and a 120 dp quote/deal column,
 * with the list below. The price view takes the width the column leaves. The container owns the
 * current stock, mode, deal type and theme. Each change is stored first and then pushed to all
 * three views, so a view that reads it back from the container during the call sees the new value.
 * The views are handed this container in the constructor, before any change can reach them.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;

import app.ThemeManager;

/**
 * The chart area of a bond quoted by negotiation: the price chart with the quote/deal column beside
 * it and the lists (quotes, bids, deals) below. It keeps the shown mode and deal type, and passes
 * a new stock, new data and theme changes on to its three views.
 */
public class BondContainer extends LinearLayout implements IBondContainer<BondContainer> {
    public final BondPriceView<BondContainer> priceView;
    public final BondDetailSwitchView<BondContainer> detailSwitchView;
    public final BondListView<BondContainer> bondListView;
    private StockVo stockVo;
    /**
     * These defaults are also what resetView restores: deals, of all types.
     */
    private BondConst.BondMode mode = BondConst.BondMode.DEAL;
    private BondConst.BondDeal dealType = BondConst.BondDeal.ALL;
    /**
     * Taken from the app theme at construction; afterwards only changeLookFace changes it.
     */
    private LookFace lookFace = ThemeManager.getInstance().getLookFace();

    public BondContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout chartRow = new LinearLayout(context);
        priceView = new BondPriceView<>(context);
        priceView.setContainer(this);
        // With zero width and weight 1, the price view takes whatever the fixed 120 dp column
        // leaves.
        chartRow.addView(priceView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        detailSwitchView = new BondDetailSwitchView<>(context);
        detailSwitchView.setContainer(this);
        chartRow.addView(detailSwitchView, new LayoutParams((int) (getResources().getDisplayMetrics().density * 120), LayoutParams.MATCH_PARENT));
        addView(chartRow, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 200)));
        bondListView = new BondListView<>(context);
        bondListView.setContainer(this);
        addView(bondListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public BondContainer getContainer() {
        return this;
    }

    /** The container is its own container. */
    @Override
    public void setContainer(BondContainer container) {
    }

    @Override
    public BondPriceView<BondContainer> getPriceView() {
        return priceView;
    }

    public BondDetailSwitchView<BondContainer> getDetailSwitchView() {
        return detailSwitchView;
    }

    @Override
    /** What the column beside the chart shows (quotes or deals); the user switches it there. */
    public IBondDetailSwitchView.BondDetailSwitchViewMode getDetailSwitchMode() {
        return detailSwitchView.getMode();
    }

    @Override
    public BondVo getBondData() {
        // Null until onChangeStock sets a stock.
        return stockVo != null ? stockVo.getBondVo() : null;
    }

    @Override
    public BondConst.BondMode getMode() {
        return mode;
    }

    @Override
    public BondConst.BondDeal getDealType() {
        return dealType;
    }

    @Override
    public Activity getViewAttachedActivity() {
        Context context = getContext();
        // Unwraps context wrappers until an Activity is found, and returns null when the chain
        // holds none.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public LookFace getDisplayLookFace() {
        return lookFace;
    }

    @Override
    public void changeLookFace(LookFace face) {
        lookFace = face;
        priceView.changeLookFace(face);
        detailSwitchView.changeLookFace(face);
        bondListView.changeLookFace(face);
    }

    @Override
    public void onChangeStock(StockVo stock) {
        // Stored before the fan-out, so views that ask for getBondData during their onChangeStock
        // get the new stock's bond data.
        stockVo = stock;
        priceView.onChangeStock(stock);
        detailSwitchView.onChangeStock(stock);
        bondListView.onChangeStock(stock);
    }

    @Override
    public void onChangeMode(BondConst.BondMode newMode) {
        // Stored before the views are told, for the same reason as the stock.
        mode = newMode;
        priceView.onChangeMode(newMode);
        detailSwitchView.onChangeMode(newMode);
        bondListView.onChangeMode(newMode);
    }

    @Override
    public void onChangeType(BondConst.BondDeal newType) {
        dealType = newType;
        priceView.onChangeType(newType);
        detailSwitchView.onChangeType(newType);
        bondListView.onChangeType(newType);
    }

    @Override
    public void onChangeType(BondConst.BondMode newMode, BondConst.BondDeal newType) {
        // Mode first, then type. Each is fanned out separately, so every view gets two calls.
        onChangeMode(newMode);
        onChangeType(newType);
    }

    @Override
    public void onDataChanged() {
        // Refreshes all three views; the single-view methods below serve data that changed for one
        // part only.
        onMinuteDealDataChange();
        onSwitchDetailDataChange();
        onBottomListDataChange();
    }

    /** Back to the default: deals, all of them. */
    public void resetView() {
        // Goes through the fan-out methods, so the views are told as well as the fields being
        // reset.
        onChangeMode(BondConst.BondMode.DEAL);
        onChangeType(BondConst.BondDeal.ALL);
    }

    /** New minute deals: the price chart. */
    public void onMinuteDealDataChange() {
        priceView.onDataChanged();
    }

    /** New quotes or deals for the column beside the chart. */
    public void onSwitchDetailDataChange() {
        detailSwitchView.onDataChanged();
    }

    public void onBottomListDataChange() {
        bondListView.onDataChanged();
    }
}
