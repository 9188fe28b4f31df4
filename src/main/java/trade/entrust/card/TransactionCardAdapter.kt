/*
 * Binds order cards. bindCard runs first for expansion and the base layout; then the name and code
 * views are filled from keys 1037 and 1036, and the value under 1026 picks a colour and a
 * one-character tag. Listed codes map either to the buy colour with a buy tag or to the sell
 * colour with a sell tag. Any other or missing value falls back to the skin's default text colour
 * with the tag hidden.
 */
package trade.entrust.card

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R

class TransactionCardAdapter(context: Context, headerNamesAndFields: Array<Array<String>>) : BaseCardAdapter<TransactionCardAdapter.TransactionViewHolder>(context, headerNamesAndFields) {

    override val defaultFilterFields: Array<String>? get() = arrayOf("1037", "1036")

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        // Base binding runs first here, unlike in CapitalFlowAdapter, so the name text and colour
        // set below come after anything bindCard does.
        super.bindCard(holder, position)
        holder.nameView.text = itemList[position].getDataMap()["1037"]
        holder.codeView.text = itemList[position].getDataMap()["1036"]
        // Colour and tag the card by the order's direction code
        when (itemList[position].getDataMap()["1026"]) {
            "0", "37", "38", "39", "40", "52", "53", "54", "55", "56", "57", "64", "66", "68", "81", "83", "85", "87", "89", "91", "93", "95", "97", "109" -> { // 买入
                // Buy and sell colours come from plain resources, while the default case reads the
                // current skin.
                holder.nameView.setTextColor(context.resources.getColor(R.color.torvetor_3x_entrust_buy_color))
                holder.stateView.visibility = AppCompatTextView.VISIBLE
                holder.stateView.background = context.resources.getDrawable(R.drawable.torvetor_3x_entrust_query_card_buy_tag)
                holder.stateView.text = "买"
            }
            "1", "58", "59", "60", "61", "62", "63", "65", "67", "69", "82", "84", "86", "88", "90", "92", "94", "96", "98", "110" -> { // 卖出
                holder.nameView.setTextColor(context.resources.getColor(R.color.torvetor_3x_entrust_sell_color))
                holder.stateView.visibility = AppCompatTextView.VISIBLE
                holder.stateView.background = context.resources.getDrawable(R.drawable.torvetor_3x_entrust_query_card_sell_tag)
                holder.stateView.text = "卖"
            }
            "5" -> { // 认购
                holder.nameView.setTextColor(context.resources.getColor(R.color.torvetor_3x_entrust_buy_color))
                holder.stateView.visibility = AppCompatTextView.VISIBLE
                holder.stateView.background = context.resources.getDrawable(R.drawable.torvetor_3x_entrust_query_card_buy_tag)
                holder.stateView.text = "认"
            }
            "10" -> { // 申购
                holder.nameView.setTextColor(context.resources.getColor(R.color.torvetor_3x_entrust_buy_color))
                holder.stateView.visibility = AppCompatTextView.VISIBLE
                holder.stateView.background = context.resources.getDrawable(R.drawable.torvetor_3x_entrust_query_card_buy_tag)
                holder.stateView.text = "申"
            }
            "11" -> { // 赎回
                holder.nameView.setTextColor(context.resources.getColor(R.color.torvetor_3x_entrust_sell_color))
                holder.stateView.visibility = AppCompatTextView.VISIBLE
                holder.stateView.background = context.resources.getDrawable(R.drawable.torvetor_3x_entrust_query_card_sell_tag)
                holder.stateView.text = "赎"
            }
            else -> {
                // Every branch sets both the name colour and the tag visibility, so a recycled
                // holder never keeps an earlier row's colour or tag.
                holder.nameView.setTextColor(SkinResourceUtils.skinColor(ThemeManager.currentSkin(), R.attr.skin_3x_trade_interface_default_text_color))
                holder.stateView.visibility = AppCompatTextView.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_transaction_card, parent, false)
        return TransactionViewHolder(itemView)
    }

    /**
     * Adds the tag view to the shared card holder, with larger name and code text when
     * TypeFaceManager.isElder() is true.
     */
    class TransactionViewHolder(itemView: View) : BaseCardViewHolder(itemView) {
        val nameView: AppCompatTextView = itemView.findViewById(R.id.stock_name)
        val codeView: AppCompatTextView = itemView.findViewById(R.id.stock_code)
        val stateView: AppCompatTextView = itemView.findViewById(R.id.stock_state)

        init {
            if (TypeFaceManager.isElder()) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            }
        }
    }
}
