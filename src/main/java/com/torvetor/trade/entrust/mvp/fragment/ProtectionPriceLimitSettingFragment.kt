/*
 * Lets the user turn two protection-price stages on or off and choose a default buy and sell limit
 * for each from a wheel picker. Every change is written straight to AuctionConfig, and
 * onCreateView reads those stored values back to set the switch icons and the four text fields.
 * Tapping a field opens the picker only while its stage switch is on. The confirmed choice goes
 * through applyValue, keyed by a type number from 1 to 4 that picks both the field and the setter.
 * The picker view is kept in a field between the dialog's bind and confirm callbacks.
 */
package com.torvetor.trade.entrust.mvp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.AuctionConfig
import app.ui.binding.PriceLimitSettingBinding
import app.mvp.presenter.BasePresenter2
import app.trade.delegate.main.BaseTradeFragment
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import com.android.dazhihui.R
import com.torvetor.widget.dialog.ViewConvertListener
import torvetor.baseui.wheelpick.WheelPicker

class ProtectionPriceLimitSettingFragment : BaseTradeFragment<BasePresenter2<*>>() {
    lateinit var bind: PriceLimitSettingBinding

    /**
     * Mirrors the stored first switch and decides whether the buy and sell fields of that stage
     * react to taps.
     */
    private var initialStageEnabled = false

    private var noInitialStageEnabled = false

    private var pickerDialog: BaseDialog? = null

    private var wheelPicker: WheelPicker? = null

    /**
     * Each list ends with the same two fixed choices. The limitUp and limitDown lists put a limit
     * price ahead of the five levels.
     */
    private val sellOptions =
        arrayOf("卖一", "卖二", "卖三", "卖四", "卖五", "十个最小单位", "空")
    private val buyOptions =
        arrayOf("买一", "买二", "买三", "买四", "买五", "十个最小单位", "空")
    private val limitUpOptions =
        arrayOf("涨停价", "卖一", "卖二", "卖三", "卖四", "卖五", "十个最小单位", "空")
    private val limitDownOptions =
        arrayOf("跌停价", "买一", "买二", "买三", "买四", "买五", "十个最小单位", "空")


    private fun onInitialStageClick(view: View) {
        initialStageEnabled = !initialStageEnabled
        // Stored as the string "true" or "false", not as a boolean.
        AuctionConfig.setInitialStageEnabled(initialStageEnabled.toString())
        updateSwitchIcon(initialStageEnabled, bind.initialStage)
    }

    private fun onNoInitialStageClick(view: View) {
        noInitialStageEnabled = !noInitialStageEnabled
        AuctionConfig.setNoInitialStageEnabled(noInitialStageEnabled.toString())
        updateSwitchIcon(noInitialStageEnabled, bind.noInitialStage)
    }

    private fun onBuyProtectionClick(view: View) {
        // The buy field of this stage is offered the sell-side levels and maps to type 1 in
        // applyValue.
        if (initialStageEnabled) {
            showPriceSelector(
                "(上市初期)默认买入保护限价",
                sellOptions,
                1,
                bind.edtBuy.text.toString()
            )
        }
    }

    private fun onSellProtectionClick(view: View) {
        if (initialStageEnabled) {
            showPriceSelector(
                "(上市初期)默认卖出保护限价",
                buyOptions,
                2,
                bind.edtSell.text.toString()
            )
        }
    }

    private fun onNoInitialBuyClick(view: View) {
        // Only reacts while the second switch is on. This field maps to type 3 and offers the list
        // led by the limit-up price.
        if (noInitialStageEnabled) {
            showPriceSelector(
                "(非上市初期)默认买入保护限价",
                limitUpOptions,
                3,
                bind.tvNoBuy.text.toString()
            )
        }
    }

    private fun onNoInitialSellClick(view: View) {
        if (noInitialStageEnabled) {
            showPriceSelector(
                "(非上市初期)默认卖出保护限价",
                limitDownOptions,
                4,
                bind.tvNoSell.text.toString()
            )
        }
    }

    /**
     * type is passed unchanged to applyValue on confirm. value is the text currently shown and is
     * used only to preselect a row.
     */
    fun showPriceSelector(title: String, data: Array<String>, type: Int, value: String) {
        pickerDialog = BaseDialog.newInstance()
            .setLayoutId(R.layout.torvetor_entrustment_method_selector)
            .setTitle(title)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
                    wheelPicker =
                        holder.getView(R.id.wheel_picker) as WheelPicker?
                    wheelPicker!!.setCurtain(true)
                    wheelPicker!!.setAtmospheric(true)
                    wheelPicker!!.setData(data.toList())
                    // Text that is not among the options gives -1 and selects the first row. For
                    // example, 卖三 in sellOptions gives index 2 and that row is preselected.
                    val index = data.indexOf(value)
                    wheelPicker!!.setSelectedItemPosition(if (index == -1) 0 else index)

                }
            })
            .setDialogListener(object : BaseDialog.DatePickerDialogListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // Reads the row from the picker stored by convertView. If it was never bound,
                    // nothing is applied, but the dialog still closes.
                    wheelPicker?.let {
                        val value = data[it.currentItemPosition]
                        applyValue(type, value)
                    }

                    dialog.dismissDialog()
                }

                override fun onCancel() {
                    // Closes through the stored field because onCancel receives no dialog
                    // argument.
                    pickerDialog?.dismissDialog()
                }
            })
        pickerDialog?.show(childFragmentManager)

    }

    fun applyValue(type: Int, value: String) {
        // Each case updates the visible text and persists the same string. Any other type changes
        // nothing.
        when (type) {
            1 -> {
                bind.edtBuy.setText(value)
                AuctionConfig.setBuyProtectionPrice(value)
            }

            2 -> {
                bind.edtSell.setText(value)
                AuctionConfig.setSellProtectionPrice(value)
            }

            3 -> {
                bind.tvNoBuy.setText(value)
                AuctionConfig.setNoInitialBuyPrice(value)
            }

            4 -> {
                bind.tvNoSell.setText(value)
                AuctionConfig.setNoInitialSellPrice(value)
            }

        }
    }

    /**
     * The drawable is set first and the skin attribute is applied after it, so the active skin can
     * supply its own open or closed icon. The builder is recycled once it has been applied.
     */
    fun updateSwitchIcon(isTrue: Boolean, targetImageView: ImageView) {
        if (isTrue) {
            targetImageView.setImageResource(R.drawable.torvetor_3x_open)
            val builder = SkinBuilder.obtain().setSrcAttr(R.attr.skin_3x_set_show_icon)
            SkinUtils.applySkin(targetImageView, builder)
            builder.recycle()
        } else {
            targetImageView.setImageResource(R.drawable.torvetor_3x_close)
            val builder = SkinBuilder.obtain().setSrcAttr(R.attr.skin_3x_set_close_icon)
            SkinUtils.applySkin(targetImageView, builder)
            builder.recycle()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = PriceLimitSettingBinding.inflate(inflater, container, false)
        // The flags are only raised here, never cleared, so a stage that is off in AuctionConfig
        // keeps its false default.
        if (AuctionConfig.isInitialStageEnabled()) {
            initialStageEnabled = true
        }
        updateSwitchIcon(initialStageEnabled, bind.initialStage)

        if (AuctionConfig.isNoInitialStageEnabled()) {
            noInitialStageEnabled = true
        }
        updateSwitchIcon(noInitialStageEnabled, bind.noInitialStage)
        // Listeners are attached after the stored state has been shown, so the first tap toggles
        // from what is displayed.
        bind.initialStage.setOnClickListener { onInitialStageClick(it) }
        bind.noInitialStage.setOnClickListener { onNoInitialStageClick(it) }
        bind.edtBuy.setText(AuctionConfig.getBuyProtectionPrice())
        bind.edtSell.setText(AuctionConfig.getSellProtectionPrice())
        bind.tvNoBuy.setText(AuctionConfig.getNoInitialBuyPrice())
        bind.tvNoSell.setText(AuctionConfig.getNoInitialSellPrice())
        bind.edtBuy.setOnClickListener { onBuyProtectionClick(it) }
        bind.edtSell.setOnClickListener { onSellProtectionClick(it) }
        bind.tvNoBuy.setOnClickListener { onNoInitialBuyClick(it) }
        bind.tvNoSell.setOnClickListener { onNoInitialSellClick(it) }
        return bind.root
    }
}
