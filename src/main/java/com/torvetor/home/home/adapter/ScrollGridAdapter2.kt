/*
 * Splits function entries into rows and gives each row its own GridItemAdapter. Each row is shown
 * through a BaseAdapter view that holds a RecyclerView laid out as a single grid. The row width is
 * 3 when threeColumns is set and the current columns value otherwise. setColumns has to run before
 * buildRows, since the rows are cut at build time while getView reads the same value again for the
 * span count.
 */
package com.torvetor.home.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.FullyGridLayoutManager
import com.torvetor.home.home.bean.HomeConfigDetailBean

class ScrollGridAdapter2(val context: Context, private val threeColumns: Boolean) : BaseAdapter() {
    private var adapters = mutableListOf<GridItemAdapter>()
    private val groups = mutableListOf<MutableList<HomeConfigDetailBean>>()
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Defaults to 4 and is ignored when threeColumns is true.
     */
    private var columns = 4

    fun setColumns(columns: Int) {
        this.columns = columns
    }

    // Splits the items into rows of the current column count, one row adapter each
    fun buildRows(dataList: List<HomeConfigDetailBean>) {
        // Clears old rows so that rebuilding replaces them instead of appending.
        adapters.clear()
        groups.clear()
        // With columns at 4 and 10 items, rows start at 0, 4 and 8, giving rows of 4, 4 and 2
        // items.
        val step = if (threeColumns) 3 else columns
        for (i in 0 until dataList.size step step) {
            val rowCells = mutableListOf<HomeConfigDetailBean>()
            // Passes threeColumns as the large flag, so three-column rows get 20sp labels.
            val adapter = GridItemAdapter(context, threeColumns)
            rowCells.add(dataList[i])
            if (i + 1 < dataList.size) {
                rowCells.add(dataList[i + 1])
            }
            if (i + 2 < dataList.size) {
                rowCells.add(dataList[i + 2])
            }
            // These step checks keep a three-column row from taking cells from the next row: with
            // step 3, only indexes i to i+2 are added.
            if (step >= 4 && i + 3 < dataList.size) {
                rowCells.add(dataList[i + 3])
            }
            if (step >= 5 && i + 4 < dataList.size) {
                rowCells.add(dataList[i + 4])
            }
            adapter.setData(rowCells)
            adapters.add(adapter)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return adapters.size
    }

    /**
     * Returns the row's GridItemAdapter rather than a data item.
     */
    override fun getItem(position: Int): Any {
        return adapters[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        var view = convertView
        if (view == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.functions_viewflow_item, null)
            holder.recyclerView = view.findViewById(R.id.recycler) as RecyclerView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // The span count follows the same rule as the step in buildRows, so each row fills exactly
        // one grid line.
        holder.recyclerView?.layoutManager = FullyGridLayoutManager(context, if (threeColumns) 3 else columns)
        holder.recyclerView?.adapter = adapters[position]
        return view!!
    }

    private inner class ViewHolder {
        var recyclerView: RecyclerView? = null
    }
}
