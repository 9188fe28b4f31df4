/*
 * Shows label–value pairs in a RecyclerView, taking labels from an array and values from a list
 * matched by position. The update methods only replace the backing data and do not notify the
 * adapter, so the caller has to trigger a refresh for a change to show.
 */
package trade.query.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.torvetor.market.widget.MarketDivideLineView

class TableAdapter(
    private var context: Context,
    private var menuArray: Array<String>?,
    private var valueArray: List<String>?
) :
    RecyclerView.Adapter<TableAdapter.PropertyQueryViewHolder>() {

    /**
     * The row count comes from menuArray alone; values are read at the same positions.
     */
    override fun getItemCount(): Int = menuArray?.size ?: 0

    override fun onBindViewHolder(holder: PropertyQueryViewHolder, position: Int) {
        menuArray?.let { menuList ->
            if ((position + 1) % 5 == 0 && position != 0 && position != menuList.size - 1) {
                holder.divideLine.visibility = View.VISIBLE
            } else {
                holder.divideLine.visibility = View.GONE
            }
            if (menuList.isNotEmpty()) {
                holder.menu.text = menuList[position]
            }
        }
        valueArray?.let { value ->
            if (value.size > 0) {
                holder.value.text = value[position]
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyQueryViewHolder {
        return PropertyQueryViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.torvetor_adapter_property_query, parent, false)
        )
    }

    /**
     * Replaces the labels only; the row count changes once the adapter is refreshed.
     */
    fun updateMenuArray(menuArray: Array<String>?) {
        this.menuArray = menuArray
    }

    /**
     * Replaces the values only; the labels and the row count stay as they were.
     */
    fun updateValueArray(valueArray: List<String>?) {
        this.valueArray = valueArray
    }

    inner class PropertyQueryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val menu: AppCompatTextView = view.findViewById(R.id.menu)
        val value: AppCompatTextView = view.findViewById(R.id.value)
        val divideLine: MarketDivideLineView = view.findViewById(R.id.market_divide_line_View)

        /**
         * Runs once per created holder: in elder mode the label and value text are both 20sp.
         */
        init {
            if (TypeFaceManager.isElder()) {
                menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
        }
    }
}
