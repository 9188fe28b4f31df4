/*
 * Shows a five-level quote panel: the latest price and change, sell and buy rows in two
 * RecyclerViews, and a FifthGearLineView comparing the two sides' total volume. bindStock refills
 * six lists in place from a StockVo and notifies the adapters built over those lists, while
 * clearData resets everything to "--". A value chosen in the rows comes back through
 * setFifthGearValue and is passed to the PriceCallback set by setFifthGearClickListener.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import app.ui.binding.TradeFifthGearBinding;
import app.trade.TradeHelper;
import app.util.PriceFormatter;
import app.util.StockPredicates;
import app.callback.skin.resource.util.SkinResourceUtils;
import app.ThemeManager;
import trade.entrust.card.FifthGearAdapter;
import trade.entrust.card.FifthGearListener;

import java.util.ArrayList;

/**
 * 五档行情
 */

public class TradeFifthGearLayout extends ConstraintLayout implements FifthGearListener {

    public TradeFifthGearBinding binding;
    public Context context;

    public FifthGearAdapter sellAdapter;
    public FifthGearAdapter buyAdapter;

    //股票vo
    public StockVo stock;

    /**
     * Row labels handed to the sell adapter with the three sell lists below. bindStock fills those
     * lists in the order of the deals array.
     */
    public String[] sellLabel = new String[]{"卖五", "卖四", "卖三", "卖二", "卖一"};
    public ArrayList<String> sellPrices = new ArrayList<>();
    public ArrayList<Integer> sellPriceColors = new ArrayList<>();
    public ArrayList<String> sellVolumes = new ArrayList<>();

    public String[] buyLabel = new String[]{"买一", "买二", "买三", "买四", "买五"};
    public ArrayList<String> buyPrices = new ArrayList<>();
    public ArrayList<Integer> buyPriceColors = new ArrayList<>();
    public ArrayList<String> buyVolumes = new ArrayList<>();

    public TradeStockPriceLayout.PriceCallback clickListener;

    /**
     * When true, bindStock formats non-zero volumes with PriceFormatter.formatStringPrice instead
     * of the plain integer. It only affects volumes filled after it is set.
     */
    public boolean technology = false;

    public TradeFifthGearLayout(Context context) {
        super(context);
        init(context);
    }

    public TradeFifthGearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeFifthGearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * After clearing the lists it notifies the current adapters, then replaces them with new ones
     * over the same lists and hides the volume bar.
     */
    public void clearData() {
        binding.increase.setText("--");
        binding.increase.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_increase_text_color));

        binding.latestPrice.setText("--");
        binding.latestPrice.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_latest_price_text_color));

        sellPrices.clear();
        sellPriceColors.clear();
        sellVolumes.clear();
        buyPrices.clear();
        buyPriceColors.clear();
        buyVolumes.clear();

        if (sellAdapter != null) {
            sellAdapter.notifyDataSetChanged();
        }
        if (buyAdapter != null) {
            buyAdapter.notifyDataSetChanged();
        }
        rebuildAdapters();

        binding.proportion.hide();
    }


    /**
     * Reads value as an integer scaled by 10^decimalLen. The sign is dropped, zeros are padded on
     * the left until a digit precedes the point, and the point is inserted. So 1234 with 2 gives
     * "12.34", 5 with 2 gives "0.05", and zero gives "--".
     */
    public String formatPrice(int value, int decimalLen) {
        if (value == 0) {
            return "--";
        }
        String val = String.valueOf(Math.abs(value));
        while (val.length() <= decimalLen) {
            val = 0 + val;
        }
        if (decimalLen != 0) {
            val = val.substring(0, val.length() - decimalLen) + "." + val.substring(val.length() - decimalLen);
        }
        // For the stock kinds matched here, the string goes through Functions.formatDecimal with 3
        // when TradeHelper.isDecimalEnabled() is true. Otherwise it stays as built above.
        if(stock!=null){
            if ((StockPredicates.isType3(stock.getType()) && !TextUtils.equals(stock.getMarket(), String.valueOf(3))) || StockPredicates.isType15Stock(stock)) {
                boolean isShowDecimal = TradeHelper.isDecimalEnabled();
                val = isShowDecimal ? Functions.formatDecimal(val, 3) : val;
            }
        }
        return val;
    }

    /**
     * Compares price c with reference v, which bindStock passes as stock.getCp(). A higher price
     * gets the rise colour, a lower one the fall colour, and an equal one the plain price colour.
     */
    public final int priceColor(int c, int v) {
        int result;
        if (c > v) {
            result = context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color);
        } else if (c < v) {
            result = context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color);
        } else if (c == v) {
            result = context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fifth_gear_price_text_color);
        } else {
            result = context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fifth_gear_price_default_text_color);
        }
        return result;
    }


    /**
     * Each adapter is built with these list objects and this layout as its FifthGearListener.
     * bindStock and clearData only clear and refill the lists, never assign new ones.
     */
    public void init(Context context) {
        this.context = context;
        binding = TradeFifthGearBinding.inflate(LayoutInflater.from(context), this, true);

        sellAdapter = new FifthGearAdapter(this.context, sellLabel, sellPrices, sellPriceColors, sellVolumes, this, false);
        binding.sell.setLayoutManager(new LinearLayoutManager(this.context));
        binding.sell.setAdapter(sellAdapter);

        buyAdapter = new FifthGearAdapter(this.context, buyLabel, buyPrices, buyPriceColors, buyVolumes, this, false);
        binding.buy.setLayoutManager(new LinearLayoutManager(this.context));
        binding.buy.setAdapter(buyAdapter);
    }

    /**
     * The new adapters wrap the same lists, so anything written into those lists is shown by them.
     */
    public void rebuildAdapters() {
        sellAdapter = new FifthGearAdapter(this.context, sellLabel, sellPrices, sellPriceColors, sellVolumes, this, false);
        binding.sell.setAdapter(sellAdapter);

        buyAdapter = new FifthGearAdapter(this.context, buyLabel, buyPrices, buyPriceColors, buyVolumes, this, false);
        binding.buy.setAdapter(buyAdapter);
    }

    /**
     * stock must be non-null, because its fields are read without a check.
     */
    public void bindStock(StockVo stock) {
        sellPrices.clear();
        sellPriceColors.clear();
        sellVolumes.clear();
        buyPrices.clear();
        buyPriceColors.clear();
        buyVolumes.clear();
        this.stock = stock;
        String increase = stock.getZf();
        if (TextUtils.isEmpty(increase) || increase.equals("-")) {
            increase = "--";
        }
        binding.increase.setText(increase);
        binding.latestPrice.setText(formatPrice(stock.getZxj(), stock.getmDecimalLen()));
        int color = priceColor(stock.getZxj(), stock.getCp());
        // A "--" value keeps its current text colour instead of taking the comparison colour.
        if (!"--".equals(increase)) {
            binding.increase.setTextColor(color);
        }
        if (!"--".equals(binding.latestPrice.getText().toString())) {
            binding.latestPrice.setTextColor(color);
        }

        // The first half of deals fills the sell lists and the second half the buy lists. Within
        // each half, an even index is a price and an odd index the volume after it. With 20
        // values, indices 0, 2 … 8 are sell prices, 1, 3 … 9 are sell volumes, and 10 to 19 form
        // the buy side.
        int[] deals = stock.get2940DealsData();
        int buyTotal = 0, sellTotal = 0;

        int length = deals.length;
        int i = 0;
        for (; i < length / 2; i++) {
            if (i % 2 == 0) {
                //卖价
                sellPrices.add(formatPrice(deals[i], stock.getmDecimalLen()));
                sellPriceColors.add(priceColor(deals[i], stock.getCp()));
            } else {
                //卖量
                sellTotal += deals[i];
                // A zero volume is shown as "--". It is still added to the total, where it changes
                // nothing.
                if (deals[i] == 0) {
                    sellVolumes.add("--");
                } else {
                    if(technology){
                        sellVolumes.add(PriceFormatter.formatStringPrice(deals[i]+""));
                    }else {
                        sellVolumes.add(deals[i] + "");
                    }
                }
            }
        }
        for (; i < length; i++) {
            if (i % 2 == 0) {
                //买价
                buyPrices.add(formatPrice(deals[i], stock.getmDecimalLen()));
                buyPriceColors.add(priceColor(deals[i], stock.getCp()));
            } else {
                //买量
                buyTotal += deals[i];
                if (deals[i] == 0) {
                    buyVolumes.add("--");
                } else {
                    if(technology){
                        buyVolumes.add(PriceFormatter.formatStringPrice(deals[i]+""));
                    }else {
                        buyVolumes.add(deals[i] + "");
                    }
                }
            }
        }

        if (sellAdapter != null) {
            sellAdapter.notifyDataSetChanged();
        }
        if (buyAdapter != null) {
            buyAdapter.notifyDataSetChanged();
        }

        // The buy share goes to the bar's left rise part and the sell share to the right fall
        // part, so buy 600 and sell 400 give 0.6 and 0.4. A total of zero passes two zeros, which
        // hides the bar. Any exception here is swallowed.
        try {
            int total = buyTotal + sellTotal;
            if (total > 0) {
                binding.proportion.setData(true, buyTotal / (float) total, sellTotal / (float) total);
            } else {
                binding.proportion.setData(true, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    public void setFifthGearClickListener(TradeStockPriceLayout.PriceCallback listener) {
        this.clickListener = listener;
    }

    /**
     * Called through FifthGearListener. The value is dropped when no PriceCallback has been set.
     */
    @Override
    public void setFifthGearValue(String value) {
        if (clickListener != null) {
            clickListener.onPriceFilled(value);
        }
    }

    /**
     * Style 0 takes the buy background and 1 the sell background from the current skin. Any other
     * value leaves the background unchanged.
     */
    public void setStyle(int style) {
        switch (style) {
            case 0:
                setBackgroundDrawable(SkinResourceUtils.getThemeDrawable(context, ThemeManager.getCurrentSkin(), R.attr.skin_3x_trade_buy_interface_fifth_gear_background));
                break;
            case 1:
                setBackgroundDrawable(SkinResourceUtils.getThemeDrawable(context, ThemeManager.getCurrentSkin(), R.attr.skin_3x_trade_sell_interface_fifth_gear_background));
                break;
        }
    }

    public void setTechnology(boolean technology){
        this.technology = technology;
    }
}
