/*
 * Screen for configuring default protection limit prices for buy and sell orders, split into
 * listing-initial and non-initial stages. Two checkboxes enable each stage and save their state as
 * string flags in AuctionConfig. Each of the four price fields opens only while its stage is
 * checked. Tapping a field builds a fresh bottom popup listing price options; the chosen value
 * comes back through onPriceSelected, tagged with a from code from 1 to 4. That code decides which
 * field and which AuctionConfig setter receive the value, and the popup is then dismissed.
 */
package com.torvetor.trade.protectionpricelimit

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AuctionConfig
import app.ui.binding.ProtectionPriceLimitBinding
import app.mvp.view.BaseView2
import app.core.base.ui.delegate.trade.widget.decoration.ListDividerDecoration
import app.util.StockNavigator
import app.trade.module.adapter.PriceOptionAdapter
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.torvetor.trade.protectionpricelimit.presenter.ProtectionPriceLimitSettingPresenter

class ProtectionPriceLimitSettingActivity :
    DelegateBaseActivity<ProtectionPriceLimitSettingPresenter>(), BaseView2,
    DzhHeader.HeaderCallback,
    DzhHeader.HeaderButtonListener,
    PriceOptionAdapter.OnPriceSelectedListener {
    /**
     * Holds only the most recently created popup, so onPriceSelected dismisses the one currently
     * open.
     */
    private var popWindow: PopupWindow? = null
    /**
     * Option sets by from code: sellLabels for listing buy (1), buyLabels for listing sell (2),
     * upLimitLabels for non-initial buy (3) and downLimitLabels for non-initial sell (4).
     */
    private val sellLabels = arrayOf("卖一", "卖二", "卖三", "卖四", "卖五", "十个最小单位", "空")
    private val buyLabels = arrayOf("买一", "买二", "买三", "买四", "买五", "十个最小单位", "空")
    private val upLimitLabels =
        arrayOf("涨停价", "卖一", "卖二", "卖三", "卖四", "卖五", "十个最小单位", "空")
    private val downLimitLabels =
        arrayOf("跌停价", "买一", "买二", "买三", "买四", "买五", "十个最小单位", "空")

    /**
     * Lazy, so the layout is inflated on first access, which happens in onCreate's setContentView.
     */
    private val binding: ProtectionPriceLimitBinding by lazy {
        ProtectionPriceLimitBinding.inflate(layoutInflater)
    }

    private fun onBuyLimitClick(v: View) {
        // When the non-initial checkbox is off, the tap is ignored; the field's current text goes
        // to the selector so the adapter can mark it.
        val stockStatus = binding.noInitialStage.isChecked
        if (stockStatus) {
            showPriceSelector(
                "（非上市初期）默认买入保护限价",
                upLimitLabels, 3, binding.tvNoBuy.text.toString()
            )
        }
    }

    private fun onSellLimitClick(v: View) {
        val stockStatus = binding.noInitialStage.isChecked
        if (stockStatus) {
            showPriceSelector(
                "（非上市初期）默认卖出保护限价",
                downLimitLabels, 4, binding.tvNoSell.text.toString()
            )
        }
    }

    private fun restoreWindowAlpha() {
        val params = window.attributes
        params.alpha = 1.0f
        window.attributes = params
    }

    private fun onAutoBuyChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        // Saved as the text of the Boolean, "true" or "false", driven by the initialStage
        // checkbox.
        AuctionConfig.setAutoBuyFlag(isChecked.toString())
    }

    private fun onAutoSellChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        // Driven by the noInitialStage checkbox.
        AuctionConfig.setAutoSellFlag(isChecked.toString())
    }

    private fun onListingBuyClick(v: View) {
        // Opens only while the listing-initial checkbox is checked.
        val listingStatus = binding.initialStage.isChecked
        if (listingStatus) {
            showPriceSelector(
                "（上市初期）默认买入保护限价",
                sellLabels, 1, binding.edtBuy.text.toString()
            )
        }
    }

    private fun onListingSellClick(v: View) {
        val listingStatus = binding.initialStage.isChecked
        if (listingStatus) {
            showPriceSelector(
                "（上市初期）默认卖出保护限价",
                buyLabels, 2, binding.edtSell.text.toString()
            )
        }
    }

    /**
     * The from code is handed to the adapter and returned unchanged in onPriceSelected, which is
     * how the result finds its target field.
     */
    private fun showPriceSelector(
        message: String,
        optionItems: Array<String>,
        from: Int,
        tag: String?
    ) {
        val contentView = layoutInflater.inflate(R.layout.layout_protection_price_limit, null)
        val tvTitle = contentView.findViewById<TextView>(R.id.title)
        tvTitle.text = message
        val rv = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = LinearLayoutManager(this)
        rv.setHasFixedSize(true)
        // Dividers are half a dip tall and fully transparent, which adds spacing without a visible
        // line.
        rv.addItemDecoration(
            ListDividerDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                resources.getDimensionPixelOffset(R.dimen.dipHalf),
                Color.parseColor("#00000000")
            )
        )
        val adapter = PriceOptionAdapter(optionItems, from)
        adapter.setCurrentValue(tag)
        adapter.setOnPriceSelectedListener(this)
        rv.adapter = adapter

        // 创建弹窗
        popWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        // Dims the activity to half alpha while the popup is open; the dismiss listener sets it
        // back to 1.0.
        val params = window.attributes
        params.alpha = 0.5f
        window.attributes = params
        popWindow?.setOnDismissListener { restoreWindowAlpha() }
        popWindow?.showAtLocation(binding.root, Gravity.BOTTOM, 0, 0)
    }

    override fun OnChildClick(view: View?): Boolean {
        if (view != null) {
            // Only header tags 0, which closes the screen, and 3, which shows the help tip, are
            // handled; every other tag does nothing. The method always returns false.
            when (view.tag as Int) {
                0 -> finish()
                3 -> StockNavigator.showTip(
                    this, resources
                        .getString(R.string.PROTECT_LIMIT_TIP), "保护限价设置说明"
                )
            }
        }
        return false
    }

    override fun getPresenter(): ProtectionPriceLimitSettingPresenter {
        return ProtectionPriceLimitSettingPresenter()
    }

    override fun onPriceSelected(value: String, from: Int) {
        // An unknown from code updates nothing, but the popup is still dismissed.
        when (from) {
            1 -> {
                binding.edtBuy.setText(value)
                AuctionConfig.setListingBuyLimit(value)
            }

            2 -> {
                binding.edtSell.setText(value)
                AuctionConfig.setListingSellLimit(value)
            }

            3 -> {
                binding.tvNoBuy.text = value
                AuctionConfig.setNoBuyLimit(value)
            }

            4 -> {
                binding.tvNoSell.text = value
                AuctionConfig.setNoSellLimit(value)
            }
        }
        popWindow?.dismiss()
    }

    public override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        binding.header.changeLookFace(face)
    }

    override fun createTitleObj(context: Context?, titleInfo: DzhHeader.HeaderTitleInfo?) {
        // Each field is assigned only when titleInfo is non-null.
        titleInfo?.titleId = 8232
        titleInfo?.callback = this
        titleInfo?.icon = resources
            .getDrawable(R.drawable.torvetor_3x_entrust_protection_price_limit_interface_help)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.header.setup(this, this)
        binding.header.setTitle("保护限价设置")
        initView()
    }

    private fun initView() {
        // The checkboxes are restored before their listeners are attached, so restoring them does
        // not write the flags back.
        if (AuctionConfig.isAutoBuyEnabled()) {
            binding.initialStage.isChecked = true
        }
        if (AuctionConfig.isAutoSellEnabled()) {
            binding.noInitialStage.isChecked = true
        }
        binding.initialStage
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                this.onAutoBuyChecked(
                    buttonView,
                    isChecked
                )
            }
        binding.noInitialStage
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                this.onAutoSellChecked(
                    buttonView,
                    isChecked
                )
            }
        // All four fields start from the values saved in AuctionConfig.
        binding.edtBuy.setText(AuctionConfig.getListingBuyLimit())
        binding.edtSell.setText(AuctionConfig.getListingSellLimit())
        binding.tvNoBuy.text = AuctionConfig.getNoBuyLimit()
        binding.tvNoSell.text = AuctionConfig.getNoSellLimit()
        binding.edtBuy.setOnClickListener { v: View -> this.onListingBuyClick(v) }
        binding.edtSell.setOnClickListener { v: View -> this.onListingSellClick(v) }
        binding.tvNoBuy.setOnClickListener { v: View -> this.onBuyLimitClick(v) }
        binding.tvNoSell.setOnClickListener { v: View -> this.onSellLimitClick(v) }
    }

    override fun getTitle(header: DzhHeader?) {
    }


}
