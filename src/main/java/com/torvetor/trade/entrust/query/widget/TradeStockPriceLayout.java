/*
 * A price-entry row for trade orders: an edit text between reduce and add buttons, with tick
 * labels beside the buttons. init inflates the binding and installs a text watcher. Unless
 * protect-limit mode is on, the watcher mirrors the field into currentPrice, and it passes every
 * change to the callback. Button clicks reach the callback only while the field is enabled; this
 * class does no stepping itself. setEditMode switches between disabled, protect-limit and normal
 * entry, and it replays the stored style when it returns to normal.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

import app.ui.binding.TradePriceBinding;
import app.util.DensityUtil2;

public class TradeStockPriceLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Kept for the colour lookups in setEditMode and setStyle.
     */
    public Context context;
    /**
     * Last value given to setStyle; setEditMode reapplies it when leaving no-operate mode.
     */
    public int style;
    /**
     * Tick sizes for setPriceTick; each one only sets the label text on both buttons, e.g. DW005
     * shows "0.005".
     */
    public enum AppointDW {
        DW01, DW001, DW005, DW0001
    }
    /**
     * While true, the text watcher leaves currentPrice untouched, so text typed or cleared in
     * protect-limit mode does not replace the stored price.
     */
    public boolean protectLimit = false;
    public TradePriceBinding binding;
    /**
     * Last non-empty text of the field other than "--", or null; setCurrentPrice can also set it
     * directly.
     */
    public String currentPrice;
    public PriceCallback callback;

    /**
     * onPriceTextChanged fires after currentPrice has been updated, so the receiver can read
     * getCurrentPrice; onAddClick2 and onReduceClick2 fire only while the field is enabled.
     */
    public interface PriceCallback {
        void onAddClick2();

        void onReduceClick2();

        void onPriceFilled(String price);

        void onPriceTextChanged(CharSequence s, int start, int before, int count);
    }

    public TradeStockPriceLayout(Context context) {
        super(context);
        init(context);
    }

    public TradeStockPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeStockPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * currentPrice is nulled explicitly because setText("") leaves it alone if protectLimit is
     * still true; setEditMode(false, false) then re-enables the field, restores the order-price
     * hint and style, and the tick label goes back to 0.01.
     */
    public void reset() {
        currentPrice = null;
        binding.price.setText("");
        binding.price.clearFocus();
        setEditMode(false, false);
        setPriceTick(AppointDW.DW01);
    }
    /**
     * Every constructor calls this; the binding is inflated with attachToParent true, so its views
     * end up inside this layout.
     */
    public void init(Context ctx) {
        this.context = ctx;
        binding = TradePriceBinding.inflate(LayoutInflater.from(context), this, true);
        binding.reduce.setOnClickListener(this);
        binding.add.setOnClickListener(this);

        binding.price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and the "--" placeholder both mean no price: "10.52" stores "10.52",
                // while "--" or "" stores null.
                if (!protectLimit) {
                    String curPrice = binding.price.getText().toString();
                    if (!TextUtils.isEmpty(curPrice) && !"--".equals(curPrice)) {
                        currentPrice = curPrice;
                    } else {
                        currentPrice = null;
                    }
                }

                // Forwarded even in protect-limit mode.
                if (callback != null) {
                    callback.onPriceTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets a fixed 48dp row height, 44dp square buttons and 18sp text. It reads getLayoutParams()
     * of each view without a null check, so call it only after those views have layout params.
     */
    public void resizeViews() {
        ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
        layoutParams.height = DensityUtil2.dp2px(48.0F);
        binding.getRoot().setLayoutParams(layoutParams);
        layoutParams = binding.reduce.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(44.0F);
        layoutParams.height = DensityUtil2.dp2px(44.0F);
        binding.reduce.setLayoutParams(layoutParams);
        layoutParams = binding.add.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(44.0F);
        layoutParams.height = DensityUtil2.dp2px(44.0F);
        binding.add.setLayoutParams(layoutParams);
        binding.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
    }

    /**
     * Only changes the label text; no step value is stored here.
     */
    public void setPriceTick(AppointDW v) {
        switch (v) {
            case DW01:
                binding.reduceTips.setText("0.01");
                binding.addTips.setText("0.01");
                break;
            case DW001:
                binding.reduceTips.setText("0.001");
                binding.addTips.setText("0.001");
                break;
            case DW005:
                binding.reduceTips.setText("0.005");
                binding.addTips.setText("0.005");
                break;
            case DW0001:
                binding.reduceTips.setText("0.0001");
                binding.addTips.setText("0.0001");
                break;
        }
    }

    /**
     * scale is read as a count of decimal places: 4 gives 0.0001, 3 gives 0.001, and any other
     * value, such as 2 or 5, gives 0.01.
     */
    public void setPriceTickByScale(int scale) {
        if (scale == 4) {
            binding.reduceTips.setText("0.0001");
            binding.addTips.setText("0.0001");
        } else if (scale == 3){
            binding.reduceTips.setText("0.001");
            binding.addTips.setText("0.001");
        } else {
            binding.reduceTips.setText("0.01");
            binding.addTips.setText("0.01");
        }
    }

    public void setEditMode(boolean noOperate, boolean protectLimit) {
        // Assigned before any setText so that the text watcher, fired by setText(""), sees the new
        // mode. In no-operate mode without protect-limit, clearing nulls currentPrice.
        this.protectLimit = protectLimit;
        // A disabled field also makes onClick and setPrice ignore input, so the buttons do nothing
        // in this mode.
        if (noOperate) {
            binding.price.setEnabled(false);
            binding.price.setHint("市价");
            binding.price.setText("");
            setBackgroundResource(R.drawable.torvetor_3x_entrust_no_operate_interface_edit_background);
            binding.reduce.setBackgroundResource(R.drawable.torvetor_3x_entrust_no_operate_interface_reduce_icon);
            binding.reduceTips.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_no_operation_text_color));
            binding.add.setBackgroundResource(R.drawable.torvetor_3x_entrust_no_operate_interface_add_icon);
            binding.addTips.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_no_operation_text_color));
        } else {
            binding.price.setEnabled(true);
            // Protect-limit clears the text but, through protectLimit, keeps currentPrice; normal
            // mode keeps whatever text is there.
            if (protectLimit) {
                binding.price.setHint("保护限价");
                binding.price.setText("");
            } else {
                binding.price.setHint("委托价格");
            }
            // Restores the buy or sell look that the no-operate branch overwrote.
            setStyle(style);
        }
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public AppCompatEditText getPrice() {
        return binding.price;
    }

    /**
     * Live trimmed text, which may be "" or "--"; getCurrentPrice gives null for those.
     */
    public String getPriceValue() {
        return binding.price.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reduce) {
            if (binding.price.isEnabled() && callback != null) {
                callback.onReduceClick2();
            }
        } else if (id == R.id.add) {
            if (binding.price.isEnabled() && callback != null) {
                callback.onAddClick2();
            }
        }
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Ignored for null, "--" or a disabled field. The cursor moves to the end, and setText runs
     * the watcher, so currentPrice follows unless protect-limit mode is on.
     */
    public void setPrice(String price) {
        if (binding.price.isEnabled() && price != null && !"--".equals(price)) {
            binding.price.setText(price);
            binding.price.setSelection(price.length());
        }
    }

    /**
     * Shows any label text on both buttons; null or empty input keeps the previous label.
     */
    public void setPricePicByDw(String dw) {
        if (!TextUtils.isEmpty(dw)) {
            binding.reduceTips.setText(dw);
            binding.addTips.setText(dw);
        }
    }

    /**
     * 0 applies the buy resources and 1 the sell resources; any other value is stored but leaves
     * the visuals unchanged.
     */
    public void setStyle(int style) {
        this.style = style;
        switch (style) {
            case 0:
                setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_edit_background);
                binding.reduce.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_reduce_icon);
                binding.reduceTips.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_interface_reduce_tips_text_color));
                binding.add.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_add_icon);
                binding.addTips.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_interface_add_tips_text_color));
                break;
            case 1:
                setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_edit_background);
                binding.reduce.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_reduce_icon);
                binding.reduceTips.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_sell_interface_reduce_tips_text_color));
                binding.add.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_add_icon);
                binding.addTips.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_sell_interface_add_tips_text_color));
                break;
        }
    }

    /**
     * Replaces any earlier callback; passing null stops all forwarding.
     */
    public void setTradeStockPriceLayoutCallBack(PriceCallback callback) {
        this.callback = callback;
    }
}
