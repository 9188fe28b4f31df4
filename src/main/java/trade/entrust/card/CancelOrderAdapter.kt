/*
 * Binds cancel-order rows into cards. Each row's name and code go into fixed header views, and its
 * "1026" value picks buy, sell or neutral styling. onCreateViewHolder inflates the cancel-order
 * layout. onBindViewHolder lets CardBaseAdapter bind first and then fills the header views. A
 * click anywhere on the card goes to the listener registered through setCancelTheOrderListener,
 * and does nothing while none is registered.
 */
package trade.entrust.card

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import app.entrust.query.fragment.OnCancelActionListener
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.CancelTheOrderType
import com.torvetor.trade.entrust.query.adapter.CardBaseAdapter

/**
 * 撤单列表适配器
 */
class CancelOrderAdapter(context: Context, headerNamesAndFields: Array<Array<String>>) : CardBaseAdapter<CancelOrderAdapter.CancelOrderViewHolder>(context, headerNamesAndFields) {
    /**
     * Stays null until setCancelTheOrderListener is called; because it is a var, onCancelClick
     * needs !! even after its null check.
     */
    private var listener: OnCancelActionListener? = null
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelOrderViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_cancel_the_order, parent, false)
        return CancelOrderViewHolder(view)
    }

    /**
     * 注册撤单操作事件的监听
     *
     */
    fun setCancelTheOrderListener(listener: OnCancelActionListener) {
        this.listener = listener
    }

    override val defaultFilterFields: Array<String>? get() {
        // 股票名称(1037)、代码(1036)、买卖标志(1026)
        return arrayOf("1037", "1036", "1026")
    }

    public override fun onBindViewHolder(holder: CancelOrderViewHolder, position: Int) {
        // Runs before the header views are set, so the values written below replace anything the
        // base bind puts in those views.
        super.onBindViewHolder(holder, position)
        holder.stockNameView.setText(itemList.get(position).fields["1037"])
        holder.stockCodeView.setText(itemList.get(position).fields["1036"])

        val state: String? = itemList.get(position).fields["1026"]
        // "0" and "109" give the buy color and a visible "买" tag, and "1" and "110" give the sell
        // color and a "卖" tag. A null, missing or other value uses the skin default color and
        // hides the tag. Every branch sets both color and visibility, so a recycled holder keeps
        // nothing from its previous row.
        when (state) {
            "0", "109" -> {
                holder.stockNameView.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_buy_color))
                holder.stockStateView.setVisibility(View.VISIBLE)
                holder.stockStateView.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_query_card_buy_tag))
                holder.stockStateView.setText("买")
            }

            "1", "110" -> {
                holder.stockNameView.setTextColor(context.getResources().getColor(R.color.torvetor_3x_entrust_sell_color))
                holder.stockStateView.setVisibility(View.VISIBLE)
                holder.stockStateView.setBackground(context.getResources().getDrawable(R.drawable.torvetor_3x_entrust_query_card_sell_tag))
                holder.stockStateView.setText("卖")
            }

            else -> {
                holder.stockNameView.setTextColor(SkinResourceUtils.getColor(ThemeManager.getSkin(), R.attr.skin_3x_trade_interface_default_text_color))
                holder.stockStateView.setVisibility(View.GONE)
            }
        }

        // The lambda captures the position passed to this bind, so a tap on any part of the card
        // reports that row.
        holder.itemView.setOnClickListener { view: View? -> onCancelClick(position, view) }
    }

    /**
     * Every click is reported as CancelTheOrderType.KILL_SELL, together with the position and that
     * row's values from getRowValues.
     */
    private fun onCancelClick(position: Int, view: View?) {
        if (listener != null) {
            listener!!.onCancelAction(CancelTheOrderType.KILL_SELL, position, getRowValues(position))
        }
    }

    /**
     * Besides stock_name, stock_code and stock_state, the inflated layout must also hold the left
     * and right containers that BaseCardViewHolder2 looks up.
     */
    class CancelOrderViewHolder(itemView: View) : BaseCardViewHolder2(itemView) {
        val stockNameView: AppCompatTextView
        val stockCodeView: AppCompatTextView
        val stockStateView: AppCompatTextView

        init {
            stockNameView = itemView.findViewById(R.id.stock_name)
            stockCodeView = itemView.findViewById(R.id.stock_code)
            stockStateView = itemView.findViewById(R.id.stock_state)

            // Elder mode uses 20sp for the name and 18sp for the code.
            if (TypeFaceManager.isElder()) {
                stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                stockCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }
    }
}
