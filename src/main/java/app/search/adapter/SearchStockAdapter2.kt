/*
 * Shows search results in a RecyclerView, one row layout per bean, where each row displays exactly
 * one of three sections: an empty-result placeholder, a function entry or a stock row. The list is
 * replaced by setData or extended by addData, and both redraw every row. Only the first row
 * carries a heading, and its text depends on the type of the first bean. Taps are passed to three
 * optional listeners: both add views report the row position, the row reports its bean, and
 * tvPhone reports its bean.
 */
package app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.bean.SearchStockBean
import common.util.DensityUtil
import app.util2.OnItemClickListener

class SearchStockAdapter2(private val context: Context) :
    RecyclerView.Adapter<SearchStockAdapter2.SearchStockViewHolder>() {

    /**
     * Holds its own list: setData and addData copy the incoming elements into it, so later changes
     * to the caller's list are not seen until one of them is called again.
     */
    private val data: MutableList<SearchStockBean> = mutableListOf()

    /**
     * Separate from the viewType parameter of onCreateViewHolder, which hides this property inside
     * that method.
     */
    var viewType: Int = SearchStockActivity.Companion.getTypeStock()

    /**
     * The type of the first bean stands for the whole list; an empty list reports TYPE_RECENT.
     */
    val listType: SearchStockActivity.SEARCH_VIEW_TYPE
        get() = if (data.size > 0) {
            data.get(0).type
        } else {
            SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT;
        }

    /**
     * A listener left null means the matching tap does nothing.
     */
    var positionListener: OnItemClickListener<Int>? = null
    var itemClickListener: OnItemClickListener<SearchStockBean>? = null
    var functionClickListener: OnItemClickListener<SearchStockBean>? = null

    /**
     * getItemViewType is not overridden, so every row uses this one layout and any holder can be
     * recycled for any position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchStockViewHolder {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.torvetor_search_stock_recycler_elder_item,
            parent,
            false
        )
        return SearchStockViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Appends without clearing; notifyDataSetChanged rebinds every row, not just the new ones.
     */
    fun addData(data: List<SearchStockBean>) {
        this.data.addAll(data)
        notifyDataSetChanged();
    }

    override fun onBindViewHolder(holder: SearchStockViewHolder, position: Int) {
        val item = data.get(position)
        //标题
        if (position == 0) {
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text =
                if (data[0].type == SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT) "最新浏览" else "查询结果"
        } else {
            holder.titleView.visibility = View.GONE
        }

        // All sections start hidden because a recycled holder keeps its old visibility; a bean
        // that matches no branch below shows none of them.
        holder.layoutEmpty.visibility = View.GONE
        holder.layoutStock.visibility = View.GONE
        holder.layoutFunction.visibility = View.GONE


        // The placeholder wins only when the list is a single TYPE_SEARCH bean with empty ucode
        // and name, e.g. a search that returns one blank bean; it also overwrites the heading set
        // above with "查询结果   这里空空如也".
        if (data.size == 1 && data[0].ucode.isEmpty() && data[0].name.isEmpty() && item.type == SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SEARCH) {
            //空白结果
            holder.layoutEmpty.visibility = View.VISIBLE
            holder.titleView.text = "查询结果   这里空空如也"
        } else if (item.function.isNotEmpty()) {
            holder.layoutFunction.visibility = View.VISIBLE
            holder.tvFunctionName.text = item.function
        } else if (item.ucode.isNotEmpty() && item.name.isNotEmpty()) {
            holder.layoutStock.visibility = View.VISIBLE
            holder.tvName.text = item.name
            holder.tvCode.text = item.code
            //设置类型
            if (item.tag.isNotEmpty()) {
                holder.tvType.visibility = View.VISIBLE
                holder.tvType.text = item.tag
                val layoutParams = holder.tvCode.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftMargin = DensityUtil.dpToPx(8f)
                holder.tvCode.layoutParams = layoutParams
            } else {
                holder.tvType.visibility = View.GONE
                val layoutParams = holder.tvCode.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftMargin = 0
                holder.tvCode.layoutParams = layoutParams
            }

            //判断是否是自选股
            if (item.isMineStock) {
                holder.imageAdd.visibility = View.GONE
                holder.tvAdd.visibility = View.VISIBLE
            } else {
                holder.imageAdd.visibility = View.VISIBLE
                holder.tvAdd.visibility = View.GONE
            }

        }

        // Handlers are set again on every bind and capture this position and bean; every change to
        // the list goes through notifyDataSetChanged, which rebinds the rows so those values are
        // refreshed.
        holder.tvAdd.setOnClickListener { v -> onTvAddClick(position, v) }
        holder.imageAdd.setOnClickListener { v -> onImageAddClick(position, v) }
        holder.itemView.setOnClickListener { v -> onStockItemClick(item, v) }
        holder.tvPhone.setOnClickListener { v -> onPhoneClick(item, v) }
    }


    /**
     * Reports the same position as onImageAddClick, so the listener is not told which of the two
     * views was tapped.
     */
    private fun onTvAddClick(position: Int, view: View) {
        if (positionListener != null) {
            positionListener!!.onItemClick(position)
        }
    }

    private fun onImageAddClick(position: Int, view: View) {
        if (positionListener != null) {
            positionListener!!.onItemClick(position)
        }
    }

    private fun onStockItemClick(data: SearchStockBean, view: View) {
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(data)
        }
    }

    /**
     * Sends the bound bean to functionClickListener, which is a different listener from the one
     * that handles row taps.
     */
    private fun onPhoneClick(data: SearchStockBean, view: View) {
        if (functionClickListener != null) {
            functionClickListener!!.onItemClick(data)
        }
    }

    /**
     * Clears and refills the list, so passing an empty list shows no rows and listType becomes
     * TYPE_RECENT.
     */
    fun setData(data: List<SearchStockBean>) {

        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }


    inner class SearchStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val layoutEmpty: ViewGroup = itemView.findViewById(R.id.layoutEmpty)
        val layoutStock: ViewGroup = itemView.findViewById(R.id.layoutStock)
        val layoutFunction: ViewGroup = itemView.findViewById(R.id.layoutFunction)
        val tvPhone: TextView = itemView.findViewById(R.id.tvPhone)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvCode: TextView = itemView.findViewById(R.id.tvCode)
        val imageAdd: ImageView = itemView.findViewById(R.id.imageAdd)
        val tvAdd: TextView = itemView.findViewById(R.id.tvAdd)
        val tvFunctionName: TextView = itemView.findViewById(R.id.tvFunctionName)

    }
}
