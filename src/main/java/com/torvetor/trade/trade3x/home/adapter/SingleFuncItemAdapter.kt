/*
 * Binds single-column function rows. Each row shows an icon that depends on the theme, a title
 * from funname and a subtitle from character, both sized by the font mode. Tapping a row jumps to
 * the entry's jumpFunc through the tracked current activity, and setData replaces the list and
 * redraws all rows.
 */
package com.torvetor.trade.trade3x.home.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.ThemeManager
import app.ui.font.TypeFaceManager
import com.torvetor.home.home.bean.HomeConfigDetailBean
import app.ui.binding.View3xSingleFuncItemBinding as SingleFuncItemBinding
import lib.image.GlideHolder

/**
 * 功能区适配器
 *
 */
class SingleFuncItemAdapter(val context: Context) :
    RecyclerView.Adapter<SingleFuncItemAdapter.SingleFuncItemViewHolder>() {

    var items: List<HomeConfigDetailBean> = ArrayList()

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    class SingleFuncItemViewHolder(val binding: SingleFuncItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SingleFuncItemViewHolder, position: Int) {
        val bean = items[position]
        // White theme uses imgurl and other themes use imgurlDark; if GlideHolder.with returns
        // null, no image is requested.
        if (ThemeManager.isWhiteTheme()) {
            GlideHolder.with(context)?.load(bean.imgurl)?.into(holder.binding.imageIcon)
        } else {
            GlideHolder.with(context)?.load(bean.imgurlDark)?.into(holder.binding.imageIcon)
        }
        holder.binding.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16f else 20f
        )
        holder.binding.tvContent.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 14f else 16f
        )
        holder.binding.tvTitle.text = bean.funname
        holder.binding.tvContent.text = bean.character
        //跳转
        holder.binding.root.setOnClickListener {
            // If no activity is tracked when the row is tapped, the click is ignored.
            ActivityLifecycleTracker.getCurrentActivity()?.let { activity ->
                JumpHandler.JumpUtils.jump(activity, bean.jumpFunc)
            }
        }
        // Only the last row hides its divider, e.g. with 3 items position 2 hides it; an empty
        // list binds no rows at all.
        if (position == items.size - 1) {
            holder.binding.viewLine.visibility = View.GONE
        } else {
            holder.binding.viewLine.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleFuncItemViewHolder {
        val binding = SingleFuncItemBinding.inflate(inflater, parent, false)
        return SingleFuncItemViewHolder(binding)
    }

    /**
     * Keeps the given list by reference, so changes made to it later appear only after another
     * notify.
     */
    fun setData(dataList: List<HomeConfigDetailBean>) {
        this.items = dataList
        notifyDataSetChanged()
    }
}
