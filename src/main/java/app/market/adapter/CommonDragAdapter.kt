package app.market.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torvetor.market.model.CommonDragModel
import java.util.ArrayList

class CommonDragAdapter : BaseAdapter() {
    var items: ArrayList<CommonDragModel>? = ArrayList()

    /**
     * items must be non-null here and in addItem and removeItem.
     */
    override fun getCount(): Int = items!!.size

    /**
     * Returns null for a null or empty list, but a position past the end still throws.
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
        return convertView!!
    }

    /**
     * position must lie in 0..size; later items shift down by one.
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
