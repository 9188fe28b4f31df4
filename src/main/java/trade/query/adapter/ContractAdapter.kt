/*
 * Shows an array of strings as tappable rows in a RecyclerView and reports the tapped row's text
 * to an OnValueSelectedListener. A null array shows no rows, and the separator style depends on
 * each row's index.
 */
package trade.query.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.trade.margin.entrust2.OnValueSelectedListener
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.torvetor.market.widget.MarketDivideLineView

class ContractAdapter(
    private var context: Context,
    private var menuArray: Array<String>?,
    private var listener: OnValueSelectedListener?
) :
    RecyclerView.Adapter<ContractAdapter.ContractViewHolder>() {

    /**
     * A null array gives zero items, so onBindViewHolder is not called to reach its !! reads.
     */
    override fun getItemCount(): Int = menuArray?.size ?: 0

    override fun onBindViewHolder(holder: ContractViewHolder, position: Int) {
        holder.menu.text = menuArray!![position]
        // Odd positions other than the last show the divider view instead of the plain line. For
        // example, with 5 items positions 1 and 3 show the divider, and positions 0, 2 and 4 show
        // the line.
        if (position % 2 != 0 && position != menuArray!!.size - 1) {
            holder.line.visibility = View.GONE
            holder.divideLine.visibility = View.VISIBLE
        } else {
            holder.line.visibility = View.VISIBLE
            holder.divideLine.visibility = View.GONE
        }
        // The click handler reports the text view's current text, so the value sent is the label
        // bound last to that holder.
        holder.menu.setOnClickListener(::onMenuClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContractViewHolder {
        return ContractViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.torvetor_adapter_contract, parent, false)
        )
    }

    inner class ContractViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val menu: AppCompatTextView = view.findViewById(R.id.menu)
        val line: View = view.findViewById(R.id.line)
        val divideLine: MarketDivideLineView = view.findViewById(R.id.market_divide_line_View)

        /**
         * Runs once per created holder, so in elder mode every recycled row keeps its 20sp label.
         */
        init {
            if (TypeFaceManager.isElder()) {
                menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
        }
    }

    /**
     * A null listener makes a tap do nothing.
     */
    private fun onMenuClick(view: View) {
        listener?.onValueSelected((view as AppCompatTextView).text.toString())
    }
}
