/*
 * Builds the order-quantity row: an editable number field between a minus button and a plus
 * button. The view adjusts no values itself; button taps and every text change are passed to an
 * optional OnNumberChangeListener, which decides the new quantity. setStyle swaps the buy or sell
 * backgrounds and adjustLayoutSize enlarges the row for large mode.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

import app.ui.binding.TradeNumberBinding;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 交易界面 股票数量控件
 */
public class TradeStockNumberLayout extends ConstraintLayout implements View.OnClickListener {

    public Context context;

    public TradeNumberBinding binding;

    /**
     * Optional; every call site checks it for null, so with no listener, taps and edits have no
     * effect beyond the text field.
     */
    public OnNumberChangeListener callback;

    public TradeStockNumberLayout(Context context) {
        super(context);
        initView(context);
    }

    public TradeStockNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeStockNumberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 清空委托数量
     */
    public void clearNumber() {
        // Setting empty text fires the text watcher, so the listener sees the clear as a change;
        // focus is then removed from the field.
        binding.number.setText("");
        binding.number.clearFocus();
    }

    /**
     * 初始化 UI
     */
    public void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the reduce, add and number views become children of
        // this layout.
        binding = TradeNumberBinding.inflate(LayoutInflater.from(context), this, true);
        binding.reduce.setOnClickListener(this);
        binding.add.setOnClickListener(this);
        //数量编辑 文字改变监听
        binding.number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwards the raw change arguments unchanged, including changes made in code
                // through setText or clearNumber.
                if (callback != null) {
                    callback.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 调整控件尺寸与字号
     */
    public void adjustLayoutSize() {
        // Large mode: 48 dp row, 44 dp square buttons, 18 sp quantity text.
        ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
        layoutParams.height = SizeUtils.dp2px(48);
        binding.getRoot().setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = binding.reduce.getLayoutParams();
        layoutParams1.width = SizeUtils.dp2px(44);
        layoutParams1.height = SizeUtils.dp2px(44);
        binding.reduce.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = binding.add.getLayoutParams();
        layoutParams2.width = SizeUtils.dp2px(44);
        layoutParams2.height = SizeUtils.dp2px(44);
        binding.add.setLayoutParams(layoutParams2);

        binding.number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public AppCompatEditText getNumber() {
        return binding.number;
    }

    public String getNumberValue() {
        // Raw text, not trimmed; callers parsing it must handle empty input.
        return binding.number.getText().toString();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from views other than reduce and add are ignored.
        if (id == R.id.reduce) {//减
            if (callback != null) {
                callback.onReduceClick();
            }
        } else if (id == R.id.add) {//加
            if (callback != null) {
                callback.onAddClick();
            }
        }
    }

    /**
     * 设置 委托数量控件 style 值
     * style = 0 : 买入小窗口
     * style = 1 : 卖出小窗口
     */
    public void setStyle(int style) {
        // Values other than 0 and 1 leave the backgrounds unchanged.
        if (style == 0) {//买入小窗口
            this.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_edit_background);
            binding.reduce.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_reduce_icon);
            binding.add.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_add_icon);
        } else if (style == 1) {//卖出小窗口
            this.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_edit_background);
            binding.reduce.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_reduce_icon);
            binding.add.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_add_icon);
        }
    }

    /**
     * 设置 TradeStockNumberLayout 的回调
     */
    public void setTradeStockNumberCallBack(OnNumberChangeListener callback) {
        this.callback = callback;
    }

    /**
     * 委托数量工具点击按钮回调
     */
    public interface OnNumberChangeListener {
        /**
         * view 点击减按钮
         */
        public void onReduceClick();

        /**
         * view 点击加按钮
         */
        public void onAddClick();

        /**
         * view 数量编辑框内容改变
         */
        public void onTextChanged2(CharSequence s, int start, int before, int count);

    }
}
