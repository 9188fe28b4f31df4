/*
 * Shows search results in a RecyclerView with one row per SearchStockBean. Function rows show a
 * "功能" label and the function text. Stock rows show the code, name and tag, plus an add or
 * already-added control. Callers fill the list with setData or addData, set the search mode, and
 * register two listeners. One listener gets the row position when the add icon is tapped, and the
 * other gets the bean when the row is tapped.
 */
package app.search.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.SearchStockActivity.SEARCH_VIEW_TYPE
import com.torvetor.home.search.bean.SearchStockBean
import app.ThemeManager
import app.util.DrawableUtils
import app.util2.OnItemClickListener

/**
 * 搜索自选股适配器
 */
class SearchStockAdapter(private val context: Context) : RecyclerView.Adapter<SearchStockAdapter.SearchStockViewHolder>() {
    private val items: MutableList<SearchStockBean> = ArrayList()
    private var positionListener: OnItemClickListener<Int>? = null
    private var stockListener: OnItemClickListener<SearchStockBean>? = null
    /**
     * Compared with SearchStockActivity's self type to hide the add controls. Changing it does not
     * redraw, so it takes effect from the next bind.
     */
    private var searchMode: Int = SearchStockActivity.Companion.getTypeStock()


    /**
     * Appends to the current items and redraws every row.
     */
    fun addData(list: List<SearchStockBean>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setPositionListener(listener: OnItemClickListener<Int>) {
        positionListener = listener
    }

    fun setStockListener(listener: OnItemClickListener<SearchStockBean>) {
        stockListener = listener
    }

    fun setSearchMode(searchMode: Int) {
        this.searchMode = searchMode
    }

    /**
     * Replaces the whole list. An empty list makes getSearchViewType report TYPE_RECENT.
     */
    fun setData(list: List<SearchStockBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The first item's type stands for the whole list. A first item whose type is null throws.
     */
    fun getSearchViewType(): SEARCH_VIEW_TYPE {
        return if (items.size > 0) {
            items[0].type!!
        } else {
            SEARCH_VIEW_TYPE.TYPE_RECENT
        }
    }

    override fun onBindViewHolder(holder: SearchStockViewHolder, position: Int) {
        val data = items[position]
        // Holders are reused, so each branch sets the visibility of every view it relies on, so
        // that a function row hides what a stock row showed.
        if (data.type == SEARCH_VIEW_TYPE.TYPE_FUNCTION) {
            holder.typeText.text = "功能"
            holder.codeText.text = data.function
            holder.typeText.visibility = View.VISIBLE
            holder.nameText.visibility = View.GONE
            holder.searchImage.visibility = View.GONE
            holder.addImage.visibility = View.GONE
            holder.addText.visibility = View.GONE
        } else {
            holder.codeText.text = data.code
            holder.nameText.text = data.name
            holder.nameText.visibility = View.VISIBLE
            // On stock rows tag and ucode must be non-null. An empty tag sets the label to
            // INVISIBLE, which keeps its space, rather than GONE.
            val tagLength = data.tag!!.length
            if (tagLength > 0) {
                holder.typeText.visibility = View.VISIBLE
                holder.typeText.text = data.tag
            } else {
                holder.typeText.visibility = View.INVISIBLE
            }
            // The search icon shows only when the tag is exactly "搜".
            if (TextUtils.equals(data.tag, "搜")) {
                holder.searchImage.visibility = View.VISIBLE
            } else {
                holder.searchImage.visibility = View.GONE
            }
            // Add controls are hidden for a stock with an empty ucode and in self mode. Otherwise,
            // when isMineStock is true the row shows the delete drawable and the already-added
            // text, and when false it shows only the add drawable.
            if (data.ucode!!.length == 0 || searchMode == SearchStockActivity.Companion.getTypeSelf()) {
                holder.addImage.visibility = View.GONE
                holder.addText.visibility = View.GONE
            } else {
                if (data.isMineStock) {
                    holder.addImage.visibility = View.VISIBLE
                    holder.addText.visibility = View.VISIBLE
                    // In the WHITE look the drawable is tinted with the white-theme label colour;
                    // other looks use it untinted.
                    if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
                        holder.addImage.setImageDrawable(
                            DrawableUtils.getTintedDrawable(
                                context,
                                R.drawable.search_delete_stock,
                                context.resources.getColor(R.color.theme_white_self_stock_label_name)
                            )
                        )
                    } else {
                        holder.addImage.setImageDrawable(
                            DrawableUtils.getDrawable(
                                context,
                                R.drawable.search_delete_stock
                            )
                        )
                    }
                    holder.addText.text = context.getString(R.string.alreadyadd)
                } else {
                    holder.addImage.visibility = View.VISIBLE
                    holder.addText.visibility = View.GONE
                    if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
                        holder.addImage.setImageDrawable(
                            DrawableUtils.getTintedDrawable(
                                context,
                                R.drawable.search_add_stock,
                                context.resources.getColor(R.color.theme_white_self_stock_label_name)
                            )
                        )
                    } else {
                        holder.addImage.setImageDrawable(
                            DrawableUtils.getDrawable(
                                context,
                                R.drawable.search_add_stock
                            )
                        )
                    }
                }
            }
        }
        // Both lambdas capture the position and bean at bind time. They are set again on every
        // bind, which keeps them in step with the current data.
        holder.addImage.setOnClickListener { v: View? ->
            if (positionListener != null) {
                positionListener!!.onItemClick(position)
            }
        }
        holder.itemView.setOnClickListener { v: View? ->
            if (stockListener != null) {
                stockListener!!.onItemClick(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchStockViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.torvetor_search_stock_recycler_item, parent, false)
        return SearchStockViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the six row views once per holder, so binding does not search the view tree each
     * time.
     */
    inner class SearchStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeText: TextView
        val codeText: TextView
        val nameText: TextView
        val addText: TextView
        val addImage: ImageView
        val searchImage: ImageView

        init {
            typeText = itemView.findViewById(R.id.tvType)
            codeText = itemView.findViewById(R.id.tvCode)
            nameText = itemView.findViewById(R.id.tvName)
            addText = itemView.findViewById(R.id.tvAdd)
            addImage = itemView.findViewById(R.id.imageAdd)
            searchImage = itemView.findViewById(R.id.imageSou)
        }
    }
}
