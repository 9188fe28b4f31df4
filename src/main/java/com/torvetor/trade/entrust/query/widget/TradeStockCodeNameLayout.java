/*
 * Builds the order-entry row that shows the security code and name in one label and, when
 * market-price trading is on, a limit/market toggle button next to it. Edits to the hidden code
 * field pass through a text watcher: clearing it restores the hint and resets the chosen quote
 * type, and a non-empty value changes the label color to match the skin. Callers push values in
 * through setStockCode, setStockName and setStockCodeAndName, and refreshStockDisplay rebuilds the
 * combined label. Tapping the toggle builds a wheel-picker dialog, passes it to the
 * OnEntrustMethodListener to show, and reports the confirmed choice back through that listener.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.widget.TextViewCompat;

import com.android.dazhihui.R;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.widget.dialog.ViewConvertListener;

import app.ui.binding.TradeStockCodeNameBinding;
import app.trade.TradeHelper;
import app.util.StockPredicates;
import app.callback.skin.resource.util.SkinResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.dialog.BaseDialog;
import app.dialog.BaseDialog2;
import app.dialog.DialogViewHolder;

import torvetor.baseui.wheelpick.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 交易界面 股票代码 股票名称控件
 */
public class TradeStockCodeNameLayout extends ConstraintLayout implements View.OnClickListener {

    public Context context;

    public TradeStockCodeNameBinding binding;

    /**
     * Receives the built quote-type dialog and the confirmed selection; the dialog is only handed
     * on to be shown when this is set.
     */
    public OnEntrustMethodListener callback;

    /**
     * Stored by the dialog's convertView so that onConfirm can later read the selected index and
     * the item list from the same picker.
     */
    public WheelPicker wheelPicker;

    /**
     * Kept in a field so the dialog's own onCancel callback can dismiss it.
     */
    public BaseDialog entrustMethodDialog;

    /**
     * Set only through setStockCodeAndName and cleared when the code input empties; used with
     * stockCode to look up the market-order methods offered in the picker.
     */
    public String stockName;

    public String stockCode;

    /**
     * Index of the selected picker item, where 0 is always the limit-order entry inserted at the
     * head of the list and 1 and up are market methods.
     */
    public int position = 0;

    /**
     * Checked when the code input is cleared, so the toggle is shown again and reset to limit only
     * when market-price trading is supported.
     */
    public boolean supportMarketPriceTrade;

    public TradeStockCodeNameLayout(Context context) {
        super(context);
        initView(context);
    }

    public TradeStockCodeNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeStockCodeNameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 清空证券代码
     */
    public void clearStockCode() {
        // Emptying the field fires the text watcher, which restores the hint, the right margin and
        // the default quote type.
        binding.stockCode.setText("");
    }

    /**
     * 更新股票名称显示宽度
     */
    public void refreshStockDisplay() {
        // Builds "code" or "code  name" with two spaces, adding the name only when the name view
        // has text.
        StringBuilder builder = new StringBuilder();
        builder.append(binding.stockCode.getText().toString());
        if (!TextUtils.isEmpty(binding.stockName.getText().toString())) {
            builder.append("  " + binding.stockName.getText().toString());
        }
        if (binding.entrustMethod.getVisibility() == VISIBLE) {
            Paint paint = new Paint();
            paint.setTextSize(binding.stockCodeName.getTextSize());
            paint.setTypeface(binding.stockCodeName.getTypeface());
            // Twice the toggle's width is set aside for it; e.g. label 300 px and toggle 40 px
            // leave 220 px, so a 250 px text pushes the right margin out.
            int availableWidth = binding.stockCodeName.getMeasuredWidth() - binding.entrustMethod.getMeasuredWidth() * 2;
            float stockNameWidth = paint.measureText(builder.toString());
            if (stockNameWidth > availableWidth) {
                MarginLayoutParams params = (MarginLayoutParams) binding.stockCodeName.getLayoutParams();
                // Sets the right margin to the left margin plus one toggle width so the text stops
                // before the button; it is undone only by the empty-input reset or by
                // setEntrustMethodVisibility(GONE).
                params.rightMargin = params.leftMargin + binding.entrustMethod.getMeasuredWidth();
                binding.stockCodeName.setLayoutParams(params);
            }
        }
        binding.stockCodeName.setText(builder.toString());
    }

    /**
     * 初始化 UI
     */
    public void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot true, so the binding's root views become children of this
        // layout.
        binding = TradeStockCodeNameBinding.inflate(LayoutInflater.from(context), this, true);
        binding.stockCode.setOnClickListener(this);
        //证券代码 输入框文字变化监听
        binding.stockCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input means no security is selected, so the name, the label text, the
                // margin and the cached code, name and position all return to their defaults.
                if (TextUtils.isEmpty(s)) {
                    binding.stockName.setText("");
                    //还原 stockCodeName 右边距
                    MarginLayoutParams params = (MarginLayoutParams) binding.stockCodeName.getLayoutParams();
                    params.rightMargin = params.leftMargin;
                    binding.stockCodeName.setLayoutParams(params);
                    binding.stockCodeName.setText("证券代码/简拼");
                    binding.stockCodeName.setTextColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_hint_text_color));
                    if (supportMarketPriceTrade) {
                        binding.entrustMethod.setVisibility(VISIBLE);
                        binding.entrustMethod.setText("限");
                        binding.entrustMethod.setEnabled(true);
                    }
                    // Resets to the limit-order slot so the next dialog opens on "限价委托".
                    position = 0;
                    stockCode = null;
                    stockName = null;
                }else {
                    //输入非空时，按当前皮肤设置文字颜色
                    binding.stockCodeName.setTextColor(SkinResourceUtils.getAttrColor(QMUISkinManager.getInstance(context).getCurrentTheme(), R.attr.skin_3x_trade_interface_default_text_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Type 1 is uniform auto-sizing; the label shrinks from 14 sp down to 6 sp in 1 sp steps
        // to fit long code-and-name text.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.stockCodeName, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.stockCodeName, 6, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        binding.stockCodeName.setOnClickListener(this);
        binding.entrustMethod.setOnClickListener(this);
    }

    /**
     * 调整控件尺寸与字号
     */
    public void adjustLayoutSize() {
        ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
        // Large mode: 48 dp row, 44 dp square toggle, and an auto-size ceiling of 18 sp instead of
        // 14 sp.
        layoutParams.height = SizeUtils.dp2px(48);
        binding.getRoot().setLayoutParams(layoutParams);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.stockCodeName, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.stockCodeName, 6, 18, 1, TypedValue.COMPLEX_UNIT_SP);
        ViewGroup.LayoutParams layoutParams1 = binding.entrustMethod.getLayoutParams();
        layoutParams1.width = SizeUtils.dp2px(44);
        layoutParams1.height = SizeUtils.dp2px(44);
        binding.entrustMethod.setLayoutParams(layoutParams1);

        binding.entrustMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public void disableEntrustMethod(int marketId, String stockCode) {
        // Only disables the toggle when the market matches isType3; other markets leave its
        // enabled state as it is.
        if (StockPredicates.isType3(marketId)) {
            binding.entrustMethod.setEnabled(false);
        }
    }

    /**
     * 设置 股票代码，股票名称
     */
    public void setStockCodeAndName(String stockCode, String stockName) {
        // Only caches the values for the picker lookup; the visible label is not changed here.
        this.stockCode = stockCode;
        this.stockName = stockName;
    }

    /**
     * 开通或禁用 市价委托
     */
    public void updateMarketPriceButton(boolean enable, int position) {
        // The position argument is not stored; only visibility and the flag change, the same as
        // setSupportMarketPriceTrade.
        supportMarketPriceTrade = enable;
        if (enable) {
            binding.entrustMethod.setVisibility(VISIBLE);
        } else {
            binding.entrustMethod.setVisibility(GONE);
        }
    }

    public AppCompatTextView getEntrustMethod() {
        return binding.entrustMethod;
    }

    public int getPosition() {
        // Shifts past the leading limit entry: a stored 0 (limit) gives -1, and stored 2 gives 1,
        // the index in the market-methods array.
        return position -1;
    }

    public AppCompatEditText getStockCode() {
        return binding.stockCode;
    }

    public String getStockCodeValue() {
        // Trimmed text, unlike the raw text returned by getStockCode().
        return binding.stockCode.getText().toString().trim();
    }

    public AppCompatTextView getStockName() {
        return binding.stockName;
    }

    public String getStockNameValue() {
        return binding.stockName.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on the input or on the label are forwarded as a click on this whole layout, so its
        // own click listener handles them.
        if (id == R.id.stock_code || id == R.id.stock_code_name) {
            performClick();
        } else if (id == R.id.entrust_method) {
            //未输入证券代码时，不让展开下拉菜单
            if (TextUtils.isEmpty(binding.stockCode.getText().toString())) {
                // Without a code there is nothing to look up market methods for, so no dialog is
                // built.
                return;
            }
            //选择报价方式
            entrustMethodDialog = BaseDialog.newInstance()
                    .setLayoutId(R.layout.torvetor_entrustment_method_selector)
                    .setTitle("选择报价类型")
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(DialogViewHolder holder, BaseDialog2 dialog) {
                            wheelPicker = (WheelPicker) holder.getView(R.id.wheel_picker);
                            wheelPicker.setCurtain(true);
                            wheelPicker.setAtmospheric(true);
                            // The market-method list comes from the cached stockName and stockCode
                            // fields, not from the visible text.
                            ArrayList<String> dataList = new ArrayList<>(Arrays.asList(TradeHelper.getMarketEntrustMethods(stockName, stockCode)));
                            dataList.add(0, "限价委托");//设置第一个选择为限价委托
                            wheelPicker.setData(dataList);
                            // Restores the last confirmed choice, or 0 (limit) after a reset.
                            wheelPicker.setSelectedItemPosition(position);
                        }
                    })
                    .setDialogListener(new BaseDialog.DatePickerDialogListener() {
                        @Override
                        public void onCancel() {
                            if (entrustMethodDialog != null) {
                                entrustMethodDialog.dismiss();
                            }
                        }

                        @Override
                        public void onConfirm(BaseDialog dhs) {
                            // Any index other than 0 is a market method, so the button shows "市";
                            // 0 shows "限".
                            position = wheelPicker.getCurrentItemPosition();
                            if (position == 0) {
                                binding.entrustMethod.setText("限");
                            } else {
                                binding.entrustMethod.setText("市");
                            }
                            // Passes the picked label and its raw picker index, where 0 is limit.
                            callback.onEntrustMethodSelected(wheelPicker.getData().get(position).toString(), position);
                            dhs.dismiss();
                        }
                    });
            // The dialog is only built here; showing it is left to the listener.
            if(callback != null){
                callback.onShowEntrustMethodDialog(entrustMethodDialog);
            }
        }
    }

    /**
     * 控制报价方式显示
     */
    public void setEntrustMethodVisibility(int visibility) {
        binding.entrustMethod.setVisibility(visibility);
        // With the toggle gone, the right margin goes back to equal the left margin so the label
        // can use the full width.
        if (visibility == GONE) {
            MarginLayoutParams params = (MarginLayoutParams) binding.stockCodeName.getLayoutParams();
            params.rightMargin = params.leftMargin;
            binding.stockCodeName.setLayoutParams(params);
        }
    }

    /**
     * 设置报价类型
     */
    public void setPosition(int position) {
        // Expects the raw picker index (0 = limit), not the shifted value returned by
        // getPosition().
        this.position = position;
    }

    /**
     * 设置证券代码值
     */
    public void setStockCode(String stockCode) {
        // setText runs the text watcher first, so empty input keeps the reset hint and the display
        // is rebuilt only for a non-empty code.
        binding.stockCode.setText(stockCode);
        if (!TextUtils.isEmpty(stockCode)) {
            refreshStockDisplay();
        }
    }

    public void setStockName(String stockName) {
        binding.stockName.setText(stockName);
        // Rebuilds the combined label from the current code text and the new name.
        refreshStockDisplay();
    }

    /**
     * 切换买入背景色,卖出背景色
     */
    public void setStyle(int style) {
        // 0 applies the buy backgrounds and text color and 1 applies the sell ones; any other
        // value leaves the current look unchanged.
        if (style == 0) {//买入小窗口
            this.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_edit_background);
            binding.entrustMethod.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_limit_background);
            binding.entrustMethod.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_interface_limit_text_color));
        } else if (style == 1) {//卖出小窗口
            this.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_edit_background);
            binding.entrustMethod.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_limit_background);
            binding.entrustMethod.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_sell_interface_limit_text_color));
        }
    }

    public void setSupportMarketPriceTrade(boolean enable) {
        // Also read by the empty-input reset to decide whether to show the toggle again.
        this.supportMarketPriceTrade = enable;
        if (enable) {
            binding.entrustMethod.setVisibility(VISIBLE);
        } else {
            binding.entrustMethod.setVisibility(GONE);
        }
    }

    /**
     * 设置 TradeStockCodeNameLayout 的回调
     */
    public void setTradeStockCodeNameCallBack(OnEntrustMethodListener callback) {
        // Must be set before the toggle is tapped for the dialog to be shown.
        this.callback = callback;
    }

    /**
     * 报价类型回调
     */
    public interface OnEntrustMethodListener {
        /**
         * 选中某类型报价方式
         */
        public void onEntrustMethodSelected(String entrustType, int position);

        /**
         * 显示 报价方式选择对话窗
         */
        public void onShowEntrustMethodDialog(BaseDialog dialog);
    }
}
