/*
 * Shows a text bubble made of the binding's tips and tipsDown views. setTips picks the text, the
 * bubble colour and whether the whole view is visible, and resizeTip switches the text part to a
 * larger fixed size.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

import app.util.DensityUtil2;
import app.ui.binding.TradeBuySellTipsBinding;

public class TradeBuySellTips extends ConstraintLayout {

    public TradeBuySellTipsBinding binding;
    public Context context;

    public TradeBuySellTips(Context context) {
        super(context);
        init(context);
    }

    public TradeBuySellTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TradeBuySellTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        this.context = context;
        // Inflates the layout and attaches it to this view as its child.
        binding = TradeBuySellTipsBinding.inflate(LayoutInflater.from(context), this, true);
    }


    /**
     * Fixes the tips view at 30 dp high with 18 sp text. tipsDown is left unchanged.
     */
    public void resizeTip() {
        ViewGroup.LayoutParams layoutParams = binding.tips.getLayoutParams();
        layoutParams.height = DensityUtil2.dpToPx(30);
        binding.tips.setLayoutParams(layoutParams);

        binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }


    /**
     * Returns the text currently set. Hiding through setTips does not clear it, so after a hide
     * this still returns the last shown value.
     */
    public String getTipsValue() {
        return binding.tips.getText().toString();
    }

    /**
     * Null, empty or "--" hides the view without changing its text or backgrounds.
     */
    public void setTips(String tips) {
        if (TextUtils.isEmpty(tips) || TextUtils.equals("--", tips)) {
            setVisibility(View.GONE);
        } else {
            binding.tips.setText(tips);
            // "-" is checked before "+", so text containing both signs gets the green pair. Text
            // with neither sign gets the neutral pair.
            if (tips.contains("-")) {
                binding.tips.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_buy_sell_interface_bubble_up_green));
                binding.tipsDown.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_buy_sell_interface_bubble_down_green));
            } else if (tips.contains("+")) {
                binding.tips.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_buy_sell_interface_bubble_up_red));
                binding.tipsDown.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_buy_sell_interface_bubble_down_red));
            } else {
                binding.tips.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_buy_sell_interface_bubble_up));
                binding.tipsDown.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_buy_sell_interface_bubble_down));
            }

            // Reshows a view hidden by an earlier empty value. A view set to INVISIBLE elsewhere
            // is left invisible.
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
        }

    }
}
