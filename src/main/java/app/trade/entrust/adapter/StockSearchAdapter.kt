/*
 * Shows stock search results as RecyclerView rows with code, name and an optional type tag, and
 * reports row taps to a StockClickListener. The tag text comes from
 * SearchStockBeanFactory.resolveTypeName. Each click passes the tapped FifthGearItem's item and
 * the adapter's fixed isFromEntrust flag, so the receiver can tell which screen the list belongs
 * to. Replacing the list goes through setData, which redraws every row.
 */
package app.trade.entrust.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.market.quotation.model.FuzzyMatchItem
import app.search.stock.SearchStockBeanFactory
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R

class StockSearchAdapter(
    private val context: Context,
    datas: List<FuzzyMatchItem>,
    private val listener: StockClickListener? = null,
    val isFromEntrust: Boolean = false
) : RecyclerView.Adapter<StockSearchAdapter.SearchHolder>() {
    /**
     * Readable from outside but only replaced through setData, so every replacement is followed by
     * a notify call.
     */
    var datas: List<FuzzyMatchItem> = datas
        private set

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            SearchHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.torvetor_adapter_trade_stock_search_item, parent, false)
        return SearchHolder(view)
    }

    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        // The tag label is only resolved when the item has a market code
        val m = if (datas[position].marketCode != null) {
            SearchStockBeanFactory.resolveTypeName(
                context,
                datas[position].type,
                datas[position].marketCode,
                datas[position].flags
            )
        } else {
            null
        }

        // Both branches set visibility because holders are recycled: a row with no label would
        // otherwise keep the tag shown by an earlier row. GONE also frees the tag's space in the
        // layout.
        if (m.isNullOrEmpty()) {
            holder.tagView.visibility = View.GONE
        } else {
            holder.tagView.text = m
            holder.tagView.visibility = View.VISIBLE
        }

        holder.codeView.text = datas[position].code
        holder.nameView.text = datas[position].name
        // If no listener was given, the row is still clickable but the tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onStockClick(datas[position], isFromEntrust)
        }
    }

    class SearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: AppCompatTextView
        val codeView: AppCompatTextView
        val nameView: AppCompatTextView

        /**
         * Text sizes are chosen once, when the holder is created, and binding never changes them.
         */
        init {
            tagView = itemView.findViewById(R.id.tag)
            codeView = itemView.findViewById(R.id.code)
            nameView = itemView.findViewById(R.id.name)
            if (TypeFaceManager.isElder()) {
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }
    }

    fun setData(data: List<FuzzyMatchItem>) {
        datas = data
        // Every visible row is rebound because the adapter does not compare the old list with the
        // new one.
        notifyDataSetChanged()
    }
}
