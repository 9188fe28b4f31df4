/*
 * Lists menu labels in a RecyclerView and passes a tapped label's text to the SearchListener. Rows
 * at positions 1 and 2 show the MarketDivideLineView in place of the plain line, and every other
 * row shows the plain line. When showMore is set, each holder sets its label to 20sp once, when it
 * is created. A null items array gives an empty list.
 */
package trade.entrust.position.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.torvetor.market.widget.MarketDivideLineView
import trade.entrust.setting.SearchListener

class MenuAdapter(
    private val context: Context,
    private val items: Array<String>?,
    private val listener: SearchListener?,
    private val showMore: Boolean
) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // items is non-null here, because a null array reports zero items and so no row is ever
        // bound.
        holder.menuText.text = items!![position]
        if (position == 1 || position == 2) {
            holder.divideLine.visibility = View.VISIBLE
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
            holder.divideLine.visibility = View.GONE
        }
        holder.menuText.setOnClickListener { onClick(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(
            LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_trade_more_menu, parent, false),
            showMore
        )
    }

    private fun onClick(view: View) {
        // The label's current text is sent, not the array entry, so the clicked view must be the
        // AppCompatTextView the listener was set on.
        listener?.onValueSelected((view as AppCompatTextView).text.toString())
    }

    inner class MenuViewHolder(itemView: View, showMore: Boolean) : RecyclerView.ViewHolder(itemView) {
        val menuText: AppCompatTextView = itemView.findViewById(R.id.menu)
        val line: View = itemView.findViewById(R.id.line)
        val divideLine: MarketDivideLineView = itemView.findViewById(R.id.market_divide_line_View)

        init {
            if (showMore) {
                menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
        }
    }
}
