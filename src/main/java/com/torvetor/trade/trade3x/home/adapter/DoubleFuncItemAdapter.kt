/*
 * Binds HomeConfigDetailBean entries into function rows. Each row loads an icon that depends on
 * the theme and sizes its title by the font mode, shrinking the title to fit. Tapping a row opens
 * the entry's jumpFunc through the currently tracked activity. setData swaps the list and redraws
 * every row, and the divider of each row is shown or hidden by its position and the item count.
 */
package com.torvetor.trade.trade3x.home.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.ThemeManager
import app.ui.font.TypeFaceManager
import com.torvetor.home.home.bean.HomeConfigDetailBean
import app.ui.binding.DoubleFuncItemBinding
import lib.image.GlideHolder

/**
 * 功能区适配器
 *
 */
class DoubleFuncItemAdapter(val context: Context) :
    RecyclerView.Adapter<DoubleFuncItemAdapter.DoubleFuncItemViewHolder>() {

    /**
     * Kept by reference. setData replaces it and triggers a full redraw, while assigning it
     * directly skips the notify.
     */
    var items: List<HomeConfigDetailBean> = ArrayList()

    protected val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    class DoubleFuncItemViewHolder(val binding: DoubleFuncItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DoubleFuncItemViewHolder, position: Int) {
        val bean = items[position]

        // White theme loads imgurl and any other theme loads imgurlDark; nothing loads if
        // GlideHolder.with returns null.
        if (ThemeManager.isWhiteTheme()){
            GlideHolder.with(context)?.load(bean.imgurl)?.into(holder.binding.imageIcon)
        }else{
            GlideHolder.with(context)?.load(bean.imgurlDark)?.into(holder.binding.imageIcon)
        }
        holder.binding.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16f else 20f
        )

        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            holder.binding.tvTitle,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )

        // The title shrinks in 1 sp steps from 16 sp (20 sp in the large-font mode) down to 6 sp
        // to fit the view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            holder.binding.tvTitle, 6, if (TypeFaceManager.isNormal()) 16 else 20, 1, TypedValue.COMPLEX_UNIT_SP
        )

        holder.binding.tvTitle.text = bean.funname
        //跳转
        holder.binding.root.setOnClickListener {
            // Uses the tracked current activity rather than the adapter's context, so if none is
            // tracked the tap does nothing.
            ActivityLifecycleTracker.getCurrentActivity()?.let { activity ->
                JumpHandler.JumpUtils.jump(activity, bean.jumpFunc)
            }
        }
        // With an even count the last two rows hide their divider, e.g. 4 items hides positions 2
        // and 3; with an odd count such as 5, every divider stays visible.
        if (items.size % 2 == 0 && (position == items.size - 1 || position == items.size - 2)) {
            holder.binding.viewLine.visibility = View.GONE
        } else if (items.size % 2 == 0 && position == items.size - 1) {
            holder.binding.viewLine.visibility = View.GONE
        } else {
            holder.binding.viewLine.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoubleFuncItemViewHolder {
        val binding = DoubleFuncItemBinding.inflate(inflater, parent, false)
        return DoubleFuncItemViewHolder(binding)
    }

    fun setData(dataList: List<HomeConfigDetailBean>) {
        this.items = dataList
        notifyDataSetChanged()
    }
}
