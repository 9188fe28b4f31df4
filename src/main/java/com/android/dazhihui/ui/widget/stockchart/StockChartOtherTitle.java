/*
 * Builds a quote strip for a chart screen: current price with a change line, high and low prices,
 * and an add/remove-favourite button on the right. All data comes from the StockVo returned by the
 * StockChartContainer passed to setHolder. That container must be set before any refresh method or
 * click runs, since each one dereferences it. refreshAll redraws high/low and the current price.
 * refreshFavoriteState also updates the favourite icon and label from the self-stock manager and
 * the AppState theme, then calls refreshAll. A click on the favourite button toggles membership
 * and then runs refreshFavoriteState. The current-price colours reuse StockChartHeader's static
 * up/down colours, so they follow whichever theme a header last applied.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.R;
import app.util.PriceFormatter;

/**
 * Acts as its own click listener, but only clicks on addStockContainer are handled.
 */
public class StockChartOtherTitle extends RelativeLayout implements View.OnClickListener {
    /**
     * Grey used for the change line at start-up and for the favourite label after each
     * refreshFavoriteState.
     */
    private int changeTextColor = 0xff808080;

    private TextView highPriceView;
    private TextView lowPriceView;
    private TextView currentPriceView;
    private TextView changeView;

    private LinearLayout addStockContainer;
    private ImageView addStockIcon;
    private TextView addStockLabel;

    /**
     * Set by setHolder; every refresh and click reads its current StockVo through getDataModel.
     */
    private StockChartContainer chartContainer;
    /**
     * Re-read from AppState on each refreshFavoriteState, so the icon follows the theme current at
     * that moment.
     */
    private ScreenEvent themeStyle;

    /**
     * There is no Context-only constructor, so the view is created with an AttributeSet, normally
     * by layout inflation.
     */
    public StockChartOtherTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StockChartOtherTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Children are chained right to left. The favourite button is aligned right, the high/low
     * column sits left of it, and the price column sits left of that column.
     */
    private void initViews(Context context) {
        Resources res = getResources();

        addStockContainer = new LinearLayout(context);
        // RelativeLayout rules refer to siblings by id. Each container that a LEFT_OF rule points
        // to therefore gets an id, here taken from its hashCode.
        addStockContainer.setId(addStockContainer.hashCode());
        addStockContainer.setOrientation(LinearLayout.VERTICAL);
        addStockContainer.setGravity(Gravity.CENTER);
        addStockContainer.setOnClickListener(this);
        LayoutParams addStockParams = new LayoutParams(res.getDimensionPixelSize(R.dimen.dip35),
                LayoutParams.WRAP_CONTENT);
        addStockParams.addRule(ALIGN_PARENT_RIGHT);
        addStockParams.rightMargin = res.getDimensionPixelSize(R.dimen.dip10);
        addView(addStockContainer, addStockParams);

        addStockIcon = new ImageView(context);
        addStockIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addStockIcon.setImageResource(R.drawable.icon_addstock);
        // A fixed dip20 square, scaled to fit by CENTER_INSIDE.
        LinearLayout.LayoutParams addIconParams = new LinearLayout.LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.dip20), getResources().getDimensionPixelSize(
                R.dimen.dip20));
        addIconParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip5);
        addStockContainer.addView(addStockIcon, addIconParams);

        addStockLabel = new TextView(context);
        addStockLabel.setGravity(Gravity.CENTER);
        addStockLabel.setTextColor(getResources().getColor(R.color.gray));
        addStockLabel.setTextSize(10);
        addStockLabel.setText(R.string.addstock);
        LinearLayout.LayoutParams addLabelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addLabelParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip1);
        addLabelParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip5);
        addStockContainer.addView(addStockLabel, addLabelParams);

        LinearLayout changeContainer = new LinearLayout(context);
        changeContainer.setId(changeContainer.hashCode());
        changeContainer.setGravity(Gravity.CENTER);
        changeContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams changeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        changeParams.rightMargin = res.getDimensionPixelSize(R.dimen.dip20);
        // Depends on the id assigned to addStockContainer above.
        changeParams.addRule(LEFT_OF, addStockContainer.getId());
        addView(changeContainer, changeParams);

        LinearLayout highPriceContainer = new LinearLayout(context);
        highPriceContainer.setGravity(Gravity.CENTER);
        highPriceContainer.setOrientation(LinearLayout.HORIZONTAL);
        changeContainer.addView(highPriceContainer, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Label text placed before the high price value.
        TextView highLabel = new TextView(context);
        highLabel.setTextColor(getResources().getColor(R.color.gray));
        highLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        highLabel.setTextSize(14);
        highLabel.setText("最高");
        LinearLayout.LayoutParams highLabelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dip20));
        highLabelParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip20);
        highPriceContainer.addView(highLabel, highLabelParams);

        highPriceView = new TextView(context);
        highPriceView.setTextSize(14);
        highPriceView.setTextColor(getResources().getColor(R.color.gray));
        highPriceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        highPriceView.setText("--");
        // Fixed dip55 width, so the high and low rows line up and do not shift as digits change.
        LinearLayout.LayoutParams highPriceParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dip55), getResources()
                .getDimensionPixelSize(R.dimen.dip20));
        highPriceContainer.addView(highPriceView, highPriceParams);

        LinearLayout lowPriceContainer = new LinearLayout(context);
        lowPriceContainer.setGravity(Gravity.CENTER);
        lowPriceContainer.setOrientation(LinearLayout.HORIZONTAL);
        changeContainer.addView(lowPriceContainer, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Label text placed before the low price value.
        TextView lowLabel = new TextView(context);
        lowLabel.setTextColor(getResources().getColor(R.color.gray));
        lowLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lowLabel.setTextSize(14);
        lowLabel.setText("最低");
        LinearLayout.LayoutParams lowLabelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dip20));
        lowLabelParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip20);
        lowPriceContainer.addView(lowLabel, lowLabelParams);

        lowPriceView = new TextView(context);
        lowPriceView.setTextSize(14);
        lowPriceView.setTextColor(getResources().getColor(R.color.gray));
        lowPriceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lowPriceView.setText("--");
        LinearLayout.LayoutParams lowPriceParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dip55), getResources()
                .getDimensionPixelSize(R.dimen.dip20));
        lowPriceContainer.addView(lowPriceView, lowPriceParams);

        LinearLayout priceContainer = new LinearLayout(context);
        priceContainer.setOrientation(LinearLayout.VERTICAL);
        priceContainer.setGravity(Gravity.CENTER);
        LayoutParams priceParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        priceParams.rightMargin = res.getDimensionPixelSize(R.dimen.dip20);
        // With MATCH_PARENT width and LEFT_OF, the price column fills the space from the left edge
        // up to the high/low column.
        priceParams.addRule(LEFT_OF, changeContainer.getId());
        addView(priceContainer, priceParams);

        currentPriceView = new TextView(context);
        currentPriceView.setTextSize(18);
        currentPriceView.getPaint().setFakeBoldText(true);
        currentPriceView.setTextColor(getResources().getColor(R.color.gray));
        currentPriceView.setGravity(Gravity.CENTER);
        currentPriceView.setText("--");
        LinearLayout.LayoutParams currentPriceParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceContainer.addView(currentPriceView, currentPriceParam);

        changeView = new TextView(context);
        changeView.setTextSize(14);
        changeView.setTextColor(changeTextColor);
        changeView.setGravity(Gravity.CENTER);
        // Placeholder in the same shape refreshCurrentPrice writes: change value, four spaces,
        // then zf.
        changeView.setText("--    --");
        LinearLayout.LayoutParams changeViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceContainer.addView(changeView, changeViewParams);
    }

    public void setHolder(StockChartContainer chartContainer) {
        this.chartContainer = chartContainer;
    }

    /**
     * Formats mUp and mDp with mDecimalLen decimals and colours each by getPriceColor against
     * getCp. Without a StockVo both show "--" in grey.
     */
    public void refreshHighLow() {
        String highPrice = "--";
        String lowPrice = "--";
        StockVo stockVo = this.chartContainer.getDataModel();
        int hColor = getResources().getColor(R.color.gray);
        int lColor = getResources().getColor(R.color.gray);
        if (stockVo != null) {
            highPrice = PriceFormatter.formatPrice(stockVo.getmUp(), stockVo.getmDecimalLen());
            hColor = PriceFormatter.getPriceColor(stockVo.getmUp(), stockVo.getCp());
            lowPrice = PriceFormatter.formatPrice(stockVo.getmDp(), stockVo.getmDecimalLen());
            lColor = PriceFormatter.getPriceColor(stockVo.getmDp(), stockVo.getCp());
        }
        highPriceView.setText(highPrice);
        // If the formatter itself returned "--", grey overrides the computed colour so a
        // placeholder is never coloured up or down.
        if (highPrice.equals("--"))
            highPriceView.setTextColor(getResources().getColor(R.color.gray));
        else
            highPriceView.setTextColor(hColor);
        lowPriceView.setText(lowPrice);
        if (lowPrice.equals("--"))
            lowPriceView.setTextColor(getResources().getColor(R.color.gray));
        else
            lowPriceView.setTextColor(lColor);
    }

    /**
     * Reads the current value, zf and zfValue, turns a lone "-" or empty change value into "--",
     * then colours by sign. Example: "-0.52" gives downColor, "0.00" equals zero and stays grey,
     * and "-" becomes "--" and stays grey.
     */
    public void refreshCurrentPrice() {
        String cPrice = "--";
        String zf = "--";
        String zf2 = "--";
        StockVo stockVo = this.chartContainer.getDataModel();
        if (stockVo != null) {
            cPrice = stockVo.getCurrentValue();
            zf = stockVo.getZf();
            zf2 = stockVo.getZfValue();
            // A lone "-" is treated as missing, so it is shown as "--" and takes the grey branch
            // below.
            if (zf2 != null && zf2.equals("-")) {
                zf2 = "--";
            }
        }
        if (TextUtils.isEmpty(cPrice)) {
            cPrice = "--";
        }
        if (TextUtils.isEmpty(zf2)) {
            zf2 = "--";
        }
        if (TextUtils.isEmpty(zf)) {
            zf = "--";
        }
        currentPriceView.setText(cPrice);
        changeView.setText(zf2 + "    " + zf);
        // The "--" check comes first, so Float.valueOf is reached only for a real value. A zero
        // change keeps the grey colour.
        if (!zf2.equals("--") && Float.valueOf(zf2) != 0) {
            if (Float.valueOf(zf2) > 0) {
                currentPriceView.setTextColor(StockChartHeader.upColor);
                changeView.setTextColor(StockChartHeader.upColor);
            } else {
                currentPriceView.setTextColor(StockChartHeader.downColor);
                changeView.setTextColor(StockChartHeader.downColor);
            }
        } else {
            currentPriceView.setTextColor(getResources().getColor(R.color.gray));
            changeView.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * exitSelfStock is asked whether the code is in the favourite list. That answer, together with
     * the theme, picks the icon (icon_del or icon_addstock for BLACK, the white variants
     * otherwise) and the label text. With no StockVo the icon and label are left as they are.
     */
    public void refreshFavoriteState() {
        StockVo stockVo = this.chartContainer.getDataModel();
        themeStyle = AppState.getInstance().getScreenTheme();
        if (stockVo != null) {
            if (AppManager.getInstance().getSelfStockManager().exitSelfStock(stockVo.getCode())) {
                if (themeStyle == ScreenEvent.BLACK)
                    addStockIcon.setImageResource(R.drawable.icon_del);
                else
                    addStockIcon.setImageResource(R.drawable.icon_white_del);
                addStockLabel.setText(R.string.delstock);
            } else {
                if (themeStyle == ScreenEvent.BLACK)
                    addStockIcon.setImageResource(R.drawable.icon_addstock);
                else
                    addStockIcon.setImageResource(R.drawable.icon_white_add);
                addStockLabel.setText(R.string.addstock);
            }
            addStockLabel.setTextColor(changeTextColor);
        }
        // Runs even when there is no StockVo, which resets the price fields to "--".
        refreshAll();
    }

    /**
     * Order does not matter, since the two refreshes write to separate views.
     */
    public void refreshAll() {
        refreshHighLow();
        refreshCurrentPrice();
    }

    /**
     * A favourite in the list is removed and any other stock is added with its code and name.
     * refreshFavoriteState then redraws the icon, label and prices. With no StockVo nothing is
     * toggled, but the redraw still happens.
     */
    @Override
    public void onClick(View v) {
        if (v == addStockContainer) {
            StockVo stockVo = this.chartContainer.getDataModel();
            if (stockVo != null) {
                if (AppManager.getInstance().getSelfStockManager().exitSelfStock(stockVo.getCode()))
                    AppManager.getInstance().getSelfStockManager().removeSelfStock(stockVo.getCode());
                else
                    AppManager.getInstance().getSelfStockManager().addSelfStock(stockVo.getCode(), stockVo.getName());
            }
            refreshFavoriteState();
        }
    }
}
