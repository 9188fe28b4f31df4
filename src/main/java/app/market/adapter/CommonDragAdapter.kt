/*
 * Backs a list of drag-setting rows with a mutable list of CommonDragModel, and each row shows the
 * model's value in tv_value. addItem and removeItem change that list, then call
 * notifyDataSetChanged so the attached list redraws.
 */
package app.market.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.android.dazhihui.R
import com.torvetor.market.model.CommonDragModel
import java.util.ArrayList

class CommonDragAdapter : BaseAdapter() {
    var items: ArrayList<CommonDragModel>? = ArrayList()

    override fun getCount(): Int = items!!.size

    /**
     * Returns null for a null or empty list; otherwise it indexes directly, so position must lie
     * in 0 until count.
     */
    override fun getItem(position: Int): CommonDragModel? {
       return if (items != null && items!!.isNotEmpty()) {
            items!![position]
        } else {
            null
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Without a recycled view a row is inflated: the drag-list row with its drag handle, showing the value.
        val view = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.market_setting_bottom_tab_item, parent, false)
        view.findViewById<TextView>(R.id.tv_value).text = getItem(position)?.value
        return view
    }

    /**
     * position must be between 0 and the current size inclusive, or ArrayList.add throws.
     */
    fun addItem(item: CommonDragModel, position : Int) {
        items!!.add(position, item)
        notifyDataSetChanged()
    }

    fun removeItem(item: CommonDragModel) {
        items!!.remove(item)
        notifyDataSetChanged()
    }
}
