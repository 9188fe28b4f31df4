/*
 * Drives a RecyclerView of function entries made up of a header, section titles and icon items,
 * where the header folds or unfolds a block of extra entries and an edit mode moves entries into
 * or out of that block. `items` is the list the adapter renders, while `extraItems` is held apart
 * and spliced into `items` at index 1, right after the header, while the block is expanded.
 * updateHeader, toggleEditItem and setExtraItems first strip the block out of `items`, then change
 * it or put it back, so the block is rebuilt from `extraItems` each time. Drags go through
 * moveItem, which swaps in both lists so a later re-splice keeps the dragged order.
 */
package com.torvetor.home.more3x

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.AutofitTextView as AutoFitTextView
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.more3x.MoreFragment3x.EditStatus
import com.torvetor.home.more3x.MoreFragment3x.ItemType
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.common.recycler.drag.ItemMoveCallback
import com.blankj.utilcode.util.GsonUtils
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import lib.image.GlideHolder
import java.util.Collections

class MoreFragment3xAdapter(val context: Context) : RecyclerView.Adapter<MoreFragment3xAdapter.ItemViewHolder>(), ItemMoveCallback {

    val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Assigning a new list replaces the rendered data wholesale and redraws everything; the extra
     * block is not inserted here but when the header is next bound through updateHeader.
     */
    var items: MutableList<HomeConfigDetailBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Extra entries, including JSON copies created in toggleEditItem; their order here is the
     * order they show in under the header.
     */
    val extraItems: MutableList<HomeConfigDetailBean> = ArrayList()

    /**
     * Whether `extraItems` are currently spliced into `items`; flipped by a header tap.
     */
    private var expanded: Boolean = false // 是否展开
    /**
     * Turning edit mode on also expands the block so the entries being edited are visible; turning
     * it off leaves the block expanded.
     */
    var editMode: Boolean = false // 是否编辑模式
        set(value) {
            field = value
            if (field) expanded = true
            notifyDataSetChanged()
        }

    /**
     * Both positions must lie inside the expanded extra block, since position p maps to
     * extraItems[p - 1]; dragging from 2 to 3 swaps extraItems[1] and [2] as well as items[2] and
     * [3].
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        // extraItems are shown right after the header at position 0
        Collections.swap(extraItems, fromPosition - 1, toPosition - 1)
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // An itemType of -1 is treated as type 0, so it shares the icon-item layout.
        return if (items[position].itemType == -1) 0 else items[position].itemType
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val bean = items[position]
        when (getItemViewType(position)) {
            0, 1 -> {
                holder.itemTextView?.text = bean.funname
                holder.itemTextView?.refitText()
                holder.itemTextView?.invalidate()
                holder.imageView?.let {
                    GlideHolder.with(context)?.load(bean.imgurl)
                            ?.error(R.drawable.torvetor_3x_default)
                            ?.into(it)
                }
                // Hidden first because recycled holders may still show the icon from an earlier
                // bind; edit mode then shows it again only for EDIT_ADD and EDIT_PLUS entries.
                holder.editImageView?.visibility = View.GONE

                if (editMode) {
                    holder.editImageView?.visibility = View.VISIBLE
                    when (bean.editStatus) {
                        EditStatus.EDIT_ADD.status -> {
                            holder.editImageView?.setImageResource(R.drawable.torvetor_3x_plus)
                            // The skin spec is applied to the icon and then recycled right away,
                            // so it is not kept past this bind.
                            val dynamicAddSkin = SkinBuilder.create().srcAttr(R.attr.skin_3x_more_add_icon)
                            holder.editImageView?.let {
                                SkinUtils.applySkin(it, dynamicAddSkin)
                            }
                            dynamicAddSkin.recycle()
                        }
                        EditStatus.EDIT_PLUS.status -> {
                            holder.editImageView?.setImageResource(R.drawable.torvetor_3x_minus)
                            val dynamicPlusSkin = SkinBuilder.create().srcAttr(R.attr.skin_3x_more_plus_icon)
                            holder.editImageView?.let {
                                SkinUtils.applySkin(it, dynamicPlusSkin)
                            }
                            dynamicPlusSkin.recycle()
                        }
                        else -> {
                            holder.editImageView?.visibility = View.GONE
                        }
                    }
                }

                holder.editImageView?.setOnClickListener {
                    toggleEditItem(bean)
                }

                // Outside edit mode a tap opens the entry's jumpFunc, and does nothing if there is
                // no current activity.
                holder.itemView.setOnClickListener {
                    if (editMode) {
                        toggleEditItem(bean)
                    } else {
                        ActivityLifecycleTracker.getCurrentActivity()?.let {
                            JumpHandler.openJumpFunc(it, bean.jumpFunc)
                        }
                    }
                }
            }
            2 -> {
                holder.titleView?.text = ItemType.HOME_FUNC.title
                updateHeader(holder)
                holder.itemView.setOnClickListener {
                    // The new state is applied to items before notifyDataSetChanged, so the
                    // layout reads the count it binds.
                    expanded = !expanded
                    updateHeader(holder)
                    notifyDataSetChanged()
                }
            }
            else -> {
                // Section title rows take their text from the bean's `character` and never show
                // the "more" view.
                holder.titleView?.text = bean.character
                holder.moreView?.visibility = View.GONE
            }
        }
    }

    /**
     * A single holder class serves all three layouts, so its view lookups are nullable and each
     * bind path touches only the views its layout has.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder: ItemViewHolder
        when (viewType) {
            0, 1 -> {
                val view = inflater.inflate(R.layout.torvetor_view_more3x_item, parent, false)
                holder = ItemViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.torvetor_market_module_normal_header, parent, false)
                holder = ItemViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.torvetor_view_more3x_item_title, parent, false)
                holder = ItemViewHolder(view)
            }
        }
        return holder
    }

    /**
     * Only EDIT_ADD and EDIT_PLUS entries react; any other status leaves the lists unchanged. The
     * block is removed from `items` first, the change is made to `extraItems`, and the block is
     * reinserted at index 1.
     */
    fun toggleEditItem(item: HomeConfigDetailBean) {
        when (item.editStatus) {
            EditStatus.EDIT_ADD.status -> {
                if (items.containsAll(extraItems)) {
                    items.removeAll(extraItems)
                }
                // The source entry is marked CANNOT_EDIT so it shows no edit icon while its copy
                // sits in the block.
                item.editStatus = EditStatus.CANNOT_EDIT.status
                // copy the item through a JSON round trip
                val plusItem = GsonUtils.fromJson(GsonUtils.toJson(item), HomeConfigDetailBean::class.java)
                // The copy becomes an ITEM_ADD entry with a minus icon, so tapping it later takes
                // the EDIT_PLUS branch below.
                plusItem.itemType = ItemType.ITEM_ADD.type
                plusItem.editStatus = EditStatus.EDIT_PLUS.status
                extraItems.add(plusItem)
                items.addAll(1, extraItems)
                notifyDataSetChanged()
            }
            EditStatus.EDIT_PLUS.status -> {
                if (items.containsAll(extraItems)) {
                    items.removeAll(extraItems)
                }
                extraItems.remove(item)
                // Every entry whose jumpFunc.funid matches the removed copy goes back to EDIT_ADD,
                // which restores the source entry's plus icon.
                for (itemIt in items) {
                    if (itemIt.jumpFunc.funid == item.jumpFunc.funid) {
                        itemIt.editStatus = EditStatus.EDIT_ADD.status
                    }
                }
                items.addAll(1, extraItems)
                notifyDataSetChanged()
            }
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerLayout: View? = itemView.findViewById(R.id.layoutHead)
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val moreView: TextView? = itemView.findViewById(R.id.tv_more)

        private val recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler)

        val imageView: ImageView? = itemView.findViewById(R.id.image)
        val editImageView: ImageView? = itemView.findViewById(R.id.imageEdit)
        val itemTextView: AutoFitTextView? = itemView.findViewById(R.id.tvItem)
    }

    /**
     * Keeps `items` in step with `expanded`: with items [header, A, B] and extras [X, Y],
     * expanding gives [header, X, Y, A, B] and folding gives [header, A, B]. The count shown in
     * the label is always extraItems.size.
     */
    fun updateHeader(holder: ItemViewHolder) {
        if (!expanded) {
            if (items.containsAll(extraItems)) {
                items.removeAll(extraItems)
            }
            holder.moreView?.text = String.format(context.getString(R.string.torvetor_3x_more_edit_title_fold), extraItems.size)
            holder.moreView?.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.torvetor_3x_market_more), null)
        } else {
            if (!items.containsAll(extraItems)) {
                items.addAll(1, extraItems)
            }
            holder.moreView?.text = String.format(context.getString(R.string.torvetor_3x_more_edit_title_show), extraItems.size)
            holder.moreView?.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.torvetor_3x_more_show), null)
        }
    }

    /**
     * The old block is pulled out of `items` before the list is replaced, so stale entries cannot
     * stay behind. Nothing is notified and the new block is not inserted until updateHeader runs.
     */
    fun setExtraItems(list: MutableList<HomeConfigDetailBean>) {
        if (items.containsAll(extraItems)) {
            items.removeAll(extraItems)
        }
        extraItems.clear()
        extraItems.addAll(list)
    }
}
