/*
 * Builds the panel under the order form: a tradable-quantity label, a position or amount-to-repay
 * label, optional payment-days and temporary-position labels, and a four-column grid of position
 * shortcuts. The style field chooses the label prefixes and which grid item is highlighted, and
 * setIndividualPositions and setNeedReturn check it to decide whether they may write. resetState
 * reapplies the current style and restores the default visibility of each label.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.core.widget.TextViewCompat;

import app.ui.binding.StockPositionBinding;
import com.blankj.utilcode.util.SizeUtils;
import app.ui.font.TypeFaceManager;
import app.click.GridSpacingDecoration;
import trade.entrust.card.PositionMenuAdapter;
import trade.entrust.card.MenuItemSelectListener;

/**
 * 交易界面 仓位选择 操作数量 视图控件
 */
public class TradeStockPositionLayout extends ConstraintLayout {

    public Context context;

    public StockPositionBinding binding;

    /**
     * Created in initView, so the null checks below only fail when used before initialization.
     */
    public PositionMenuAdapter adapter;

    //当前样式，style 为 4、5 时仓位显示为需还
    public int style = 0;

    public TradeStockPositionLayout(Context context) {
        super(context);
        initView(context);
    }

    public TradeStockPositionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeStockPositionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 重置对应 style 的默认状态
     */
    public void resetState(){
        // Calls setStyle so the quantity text, highlighted item and position label return to the
        // defaults for the current style.
        binding.operateNumber.setVisibility(VISIBLE);
        setStyle(this.style);
        binding.individualPositions.setVisibility(VISIBLE);
        binding.actualPaymentDays.setText("");
        // INVISIBLE keeps its space in the layout, while temporaryPositions is set to GONE and
        // gives its space up.
        binding.actualPaymentDays.setVisibility(INVISIBLE);
        binding.temporaryPositions.setText("");
        binding.temporaryPositions.setVisibility(GONE);
    }

    /**
     * 初始化 UI
     */
    public void initView(Context context) {
        this.context = context;
        binding = StockPositionBinding.inflate(LayoutInflater.from(context), this, true);
        // Four columns with 8 dp gaps, matching the GridLayoutManager span count below.
        binding.positionSelect.addItemDecoration(new GridSpacingDecoration(4, SizeUtils.dp2px(8), false));
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 4);
        binding.positionSelect.setLayoutManager(layoutManager);
        // The adapter starts with index 0 highlighted, and its font setting follows
        // TypeFaceManager.isElder().
        adapter = new PositionMenuAdapter(this.context, 0, TypeFaceManager.isElder());
        binding.positionSelect.setAdapter(adapter);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.operateNumber, 1);
        // Uniform auto-size from 12 sp down to 6 sp; adjustLayoutSize later raises the range to 10
        // to 16 sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.operateNumber, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.actualPaymentDays, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.actualPaymentDays, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * 调整控件尺寸与字号
     */
    public void adjustLayoutSize() {
        ViewGroup.LayoutParams layoutParams = binding.operateNumber.getLayoutParams();
        // Large mode: each label row is 24 dp, text goes up to 16 sp, and the grid is 51 dp tall.
        layoutParams.height = SizeUtils.dp2px(24);
        binding.operateNumber.setLayoutParams(layoutParams);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.operateNumber, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.operateNumber, 10, 16, 1, TypedValue.COMPLEX_UNIT_SP);

        ViewGroup.LayoutParams layoutParams1 = binding.individualPositions.getLayoutParams();
        layoutParams1.height = SizeUtils.dp2px(24);
        binding.individualPositions.setLayoutParams(layoutParams1);
        binding.individualPositions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        ViewGroup.LayoutParams layoutParams2 = binding.actualPaymentDays.getLayoutParams();
        layoutParams2.height = SizeUtils.dp2px(24);
        binding.actualPaymentDays.setLayoutParams(layoutParams2);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.actualPaymentDays, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.actualPaymentDays, 10, 16, 1, TypedValue.COMPLEX_UNIT_SP);

        ViewGroup.LayoutParams layoutParams3 = binding.temporaryPositions.getLayoutParams();
        layoutParams3.height = SizeUtils.dp2px(24);
        binding.temporaryPositions.setLayoutParams(layoutParams3);
        binding.temporaryPositions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        ViewGroup.LayoutParams layoutParams4 = binding.positionSelect.getLayoutParams();
        layoutParams4.height = SizeUtils.dp2px(51);
        binding.positionSelect.setLayoutParams(layoutParams4);
    }

    public AppCompatTextView getOperateNumber() {
        return binding.operateNumber;
    }

    public AppCompatTextView getTemporaryPositions() {
        return binding.temporaryPositions;
    }

    public void setActualPaymentDays(String value) {
        binding.actualPaymentDays.setText(String.format("实际占款天数 %s 天", value));
        // Swaps the rows: the position label is hidden but keeps its space, and the payment-days
        // label is shown, e.g. "3" becomes "实际占款天数 3 天".
        binding.individualPositions.setVisibility(INVISIBLE);
        binding.actualPaymentDays.setVisibility(VISIBLE);
    }

    public void setIndividualPositions(String value) {
        // Styles 4 and 5 use this row for the amount to repay, so position values are dropped.
        if (style == 4 || style == 5) {//style 4、5 不显示仓位值
            return;
        }
        // Empty or "--" shows a placeholder; otherwise a percent sign is added, e.g. "12.5"
        // becomes "仓位：12.5%".
        if (TextUtils.isEmpty(value) || "--".equals(value)) {
            binding.individualPositions.setText("仓位：--");
        } else {
            binding.individualPositions.setText(String.format("仓位：%s", value + "%"));
        }
    }

    /**
     * style 为 4、5 时显示需还金额
     */
    public void setNeedReturn(String value) {
        // The counterpart of setIndividualPositions: it writes only for styles 4 and 5 and adds no
        // percent sign, e.g. "800" becomes "需还：800".
        if (style == 4 || style == 5) {//style 4、5 显示需还值
            if (TextUtils.isEmpty(value) || "--".equals(value)) {
                binding.individualPositions.setText("需还：--");
            } else {
                binding.individualPositions.setText(String.format("需还：%s", value));
            }
        }
    }

    /**
     * 设置 操作数量 控件value
     */
    public void setOperateNumber(String value) {
        binding.operateNumber.setText(value);
    }

    /**
     * 设置 选择仓位 监听回调
     */
    public void setPositionSelectionListener(MenuItemSelectListener listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void setStockPositionSelectedAdapterStyle(int selectedIndex) {
        if (adapter != null) {
            // Refreshes the whole grid so the previously highlighted item is redrawn too.
            adapter.setSelectedIndex(selectedIndex);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置 仓位 按钮样式及操作数量提示
     */
    public void setStyle(int style) {
        this.style = style;
        // Even styles (0, 2, 4) highlight grid item 0 and odd styles (1, 3, 5) highlight item 1;
        // values outside 0–5 change neither the quantity text nor the grid.
        if (style == 0) {//可买
            binding.operateNumber.setText("可买--");
            setStockPositionSelectedAdapterStyle(0);
        } else if (style == 1) {//可卖
            binding.operateNumber.setText("可卖--");
            setStockPositionSelectedAdapterStyle(1);
        } else if (style == 2) {//可融
            binding.operateNumber.setText("可融--");
            setStockPositionSelectedAdapterStyle(0);
        } else if (style == 3) {
            binding.operateNumber.setText("可卖--");
            setStockPositionSelectedAdapterStyle(1);
        } else if(style == 4){
            binding.operateNumber.setText("可买--");
            setStockPositionSelectedAdapterStyle(0);
        } else if(style == 5){
            binding.operateNumber.setText("可卖--");
            setStockPositionSelectedAdapterStyle(1);
        }
        //仓位更改为需还显示
        if(style == 5){
            String pos = binding.individualPositions.getText().toString();
            binding.individualPositions.setText(pos.replace("仓位","需还"));
        }else if(style == 4){
            binding.individualPositions.setText("需还：--");
        } else{
            // Every other style, including unknown ones, resets the row to the position
            // placeholder.
            binding.individualPositions.setText("仓位：--");
        }
    }
}
