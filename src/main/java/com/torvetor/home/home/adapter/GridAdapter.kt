/*
 * Turns a flat list of function entries into pages of function icons. buildRows cuts the list into
 * pages and gives each page its own GridItemAdapter. getView binds each page to a recycled view
 * that holds a RecyclerView laid out as a five-column grid. setCompact has to be called before
 * buildRows, because the page size is read only while building.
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

class GridAdapter(val context: Context) : BaseAdapter() {
    private var adapters = mutableListOf<GridItemAdapter>()
    private val groups = mutableListOf<MutableList<HomeConfigDetailBean>>()
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Read only in buildRows; changing it afterwards has no effect until the rows are rebuilt.
     */
    private var compact = false

    fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    // Splits the items into pages of 5 (compact) or 10, one page adapter each
    fun buildRows(dataList: List<HomeConfigDetailBean>) {
        // Clearing first lets buildRows be called again with new data without pages piling up.
        adapters.clear()
        groups.clear()
        if (compact) {
            // With 12 items, pages start at 0, 5 and 10, giving pages of 5, 5 and 2 items; an
            // empty list produces no pages and a count of 0.
            for (i in 0 until dataList.size step 5) {
                val rowCells = mutableListOf<HomeConfigDetailBean>()
                val adapter = GridItemAdapter(context)
                // The first cell always exists because the loop index is below the list size; each
                // later cell is added only while its index stays in range.
                rowCells.add(dataList[i])
                if (i + 1 < dataList.size) {
                    rowCells.add(dataList[i + 1])
                }
                if (i + 2 < dataList.size) {
                    rowCells.add(dataList[i + 2])
                }
                if (i + 3 < dataList.size) {
                    rowCells.add(dataList[i + 3])
                }
                if (i + 4 < dataList.size) {
                    rowCells.add(dataList[i + 4])
                }
                adapter.setData(rowCells)
                adapters.add(adapter)
            }
        } else {
            // With 12 items, pages start at 0 and 10, giving pages of 10 and 2; at five columns a
            // 10-item page shows as two rows.
            for (i in 0 until dataList.size step 10) {
                val rowCells = mutableListOf<HomeConfigDetailBean>()
                val adapter = GridItemAdapter(context)
                rowCells.add(dataList[i])
                if (i + 1 < dataList.size) {
                    rowCells.add(dataList[i + 1])
                }
                if (i + 2 < dataList.size) {
                    rowCells.add(dataList[i + 2])
                }
                if (i + 3 < dataList.size) {
                    rowCells.add(dataList[i + 3])
                }
                if (i + 4 < dataList.size) {
                    rowCells.add(dataList[i + 4])
                }
                if (i + 5 < dataList.size) {
                    rowCells.add(dataList[i + 5])
                }
                if (i + 6 < dataList.size) {
                    rowCells.add(dataList[i + 6])
                }
                if (i + 7 < dataList.size) {
                    rowCells.add(dataList[i + 7])
                }
                if (i + 8 < dataList.size) {
                    rowCells.add(dataList[i + 8])
                }
                if (i + 9 < dataList.size) {
                    rowCells.add(dataList[i + 9])
                }
                adapter.setData(rowCells)
                adapters.add(adapter)
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return adapters.size
    }

    override fun getItem(position: Int): Any {
        // Returns the page's GridItemAdapter, not a data bean.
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
            // A new view is inflated only when there is no convertView to reuse; the holder is
            // kept in the view's tag.
            view = inflater.inflate(R.layout.functions_viewflow_item, null)
            holder.recyclerView = view.findViewById(R.id.recycler) as RecyclerView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // The layout manager and the adapter are set on every call because a recycled view may
        // still be showing another page.
        holder.recyclerView?.layoutManager = FullyGridLayoutManager(context, 5)
        holder.recyclerView?.adapter = adapters[position]
        return view!!
    }

    private inner class ViewHolder {
        var recyclerView: RecyclerView? = null
    }
}
