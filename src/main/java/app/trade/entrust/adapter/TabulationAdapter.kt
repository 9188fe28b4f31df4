/*
 * Shows two parallel string lists as title/value rows, pairing titles[i] with values[i]. The row
 * count comes from titles alone, so values must hold at least as many entries or binding throws
 * IndexOutOfBoundsException. The isLargeText flag goes to every holder, which enlarges both texts
 * to 20sp when it is created.
 */
package app.trade.entrust.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R

class TabulationAdapter(
    private val context: Context,
    private val titles: List<String>,
    private val values: List<String>,
    private val isLargeText: Boolean
) : RecyclerView.Adapter<TabulationAdapter.TabulationHolder>() {

    /**
     * Example: with 4 titles and 3 values, row 3 fails at values[3].
     */
    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabulationAdapter.TabulationHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_dialog_trade_tabulation_item, parent, false)

        return TabulationHolder(view, isLargeText)
    }

    override fun onBindViewHolder(holder: TabulationAdapter.TabulationHolder, position: Int) {
        holder.titleView.text = titles[position]
        holder.valueView.text = values[position]
    }

    /**
     * The size is set once per holder in init, so every row in this adapter shares one text size.
     */
    class TabulationHolder(itemView: View, isLargeText: Boolean) : RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.title)
        val valueView: AppCompatTextView = itemView.findViewById(R.id.value)

        init {
            if (isLargeText) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
        }
    }
}
