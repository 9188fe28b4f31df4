/*
 * Shows a full-screen dialog that lists trade detail rows (name, code and a winning-share count),
 * with a close button and a jump action. Callers pass the rows through setDetails before the
 * dialog is shown. onViewCreated looks up the views, attaches an adapter that reads details live,
 * and then wires the clicks. The jump action opens a JumpFunc on the current activity, picks its
 * code from TradeHelper.tradeType, and then dismisses the dialog. A FeatureConfig flag swaps the
 * tip text for a jump image.
 */
package com.torvetor.widget.dialog.extra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.CustomTextView
import com.torvetor.pojo.JumpFunc
import com.torvetor.trade.trade3x.home.bean.Trade12024DetailBean

import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.ui.binding.StockItemBinding
import app.util.FeatureConfig
import app.trade.TradeHelper

class StockSuccess3xStyleDialog : BaseDialog2() {

    private var closeImage: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var jumpText: TextView? = null
    private var tipText: TextView? = null
    private var jumpImage: ImageView? = null
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private var details: List<Trade12024DetailBean> = emptyList()

    /**
     * Returns this so calls can be chained. Call it before the view is created: a later call
     * replaces the list the adapter reads, but nothing notifies the adapter.
     */
    fun setDetails(list: List<Trade12024DetailBean>): StockSuccess3xStyleDialog {
        this.details = list
        return this
    }

    /**
     * Returns the layout id and, as a side effect, sets the dim amount to 0.4 each time it is
     * called.
     */
    public override fun getLayoutId() = R.layout.torvetor_dialog_3x_success_stock.also {
        setDimAmount(0.4f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the dialog window fill the screen in both directions.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters because setupRecycler and bindClickListeners use fields assigned here;
        // before initView they are null and their ?. calls do nothing.
        initView(view)
        setupRecycler()
        bindClickListeners()
    }

    public override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {}

    fun initView(view: View) {
        closeImage = view.findViewById(R.id.imgClose)
        jumpText = view.findViewById(R.id.tvJump)
        recyclerView = view.findViewById(R.id.recycler)
        tipText = view.findViewById(R.id.tvTip)
        jumpImage = view.findViewById(R.id.imgJump)

        // 取值为8642时隐藏提示文字，改为显示跳转图片
        if (FeatureConfig.flag == 8642) {
            tipText?.visibility = View.GONE
            jumpImage?.visibility = View.VISIBLE
            recyclerView?.layoutParams
            // Under the same flag, the close image's padding is also reset to zero on every side.
            closeImage?.setPadding(0, 0, 0, 0)
        }
    }

    fun setupRecycler() {
        val adapter = TradeDetailAdapter()
        recyclerView?.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    fun bindClickListeners() {
        closeImage?.setOnClickListener { dismissDialog() }
        jumpImage?.setOnClickListener { navigateTo12024() }
        jumpText?.setOnClickListener { navigateTo12024() }
    }

    /**
     * Both the jump image and the jump text lead here. If there is no current activity, nothing
     * opens but the dialog is still dismissed. A tradeType of 1 selects "90014"; any other value
     * selects "80020".
     */
    private fun navigateTo12024() {
        ActivityLifecycleTracker.getCurrentActivity()?.let { activity ->
            JumpHandler.openJumpFunc(
                activity,
                JumpFunc(
                    "CS",
                    "",
                    if (TradeHelper.tradeType == 1) "90014" else "80020",
                    null
                )
            )
        }
        dismissDialog()
    }

    fun clearViewCache() { viewCache.clear() }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties viewCache each time the dialog's view is torn down.
        clearViewCache()
    }

    inner class TradeDetailAdapter : RecyclerView.Adapter<DetailViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
            val binding = StockItemBinding.inflate(inflater, parent, false)
            return DetailViewHolder(binding)
        }

        /**
         * Reads details on every call, so the count follows whatever list setDetails last
         * assigned.
         */
        override fun getItemCount(): Int = details.size

        override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
            val item = details[position]
            // The share count comes from str1219, falling back to str1047 only when str1219 is
            // empty, not when it is null. For example, str1219 "" with str1047 "100" shows
            // 中签数量100, while a null str1219 shows 中签数量--.
            var winningShares: CharSequence? = item.str1219 ?: null
            if (winningShares != null && winningShares.isEmpty()) {
                winningShares = item.str1047
            }
            // Name and code each fall back to "--" when null or empty.
            holder.itemView.findViewById<CustomTextView>(R.id.tvName)
                .setText(item.str1037.takeIf { !it.isNullOrEmpty() } ?: "--")
            holder.itemView.findViewById<CustomTextView>(R.id.tvCode)
                .setText(item.str1036.takeIf { !it.isNullOrEmpty() } ?: "--")
            holder.itemView.findViewById<CustomTextView>(R.id.tvNum)
                .setText("中签数量${winningShares?.takeIf { it.isNotEmpty() } ?: "--"}")
        }
    }

    inner class DetailViewHolder(val binding: StockItemBinding) : RecyclerView.ViewHolder(binding.root)
}
