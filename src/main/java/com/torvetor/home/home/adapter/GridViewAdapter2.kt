/*
 * Shows function entries as a flat RecyclerView grid, one cell per entry, through the
 * GridItemBinding view binding. Each bind sets the label's text and auto-sizing, loads the icon
 * with a placeholder and attaches a tap handler. The tap either opens MoreActivity3x with the
 * entry's moreJsonUrl or passes the entry's jump data to JumpHandler.
 */
package com.torvetor.home.home.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.more3x.MoreActivity3x

import app.ui.binding.GridItemBinding

import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler

import app.util2.ActivityNavigator
import lib.image.GlideHolder

/**
 * large picks the label's maximum text size, 20sp or 12sp.
 */
class GridViewAdapter2(val context: Context, private val large: Boolean) : RecyclerView.Adapter<GridViewAdapter2.ViewHolder>() {
    private var items: List<HomeConfigDetailBean> = ArrayList()
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Stored by setColumns; the bind code shown here does not read it.
     */
    private var columns = 4


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        with(holder.binding) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (large) 20F else 12F)
            // Uniform auto-sizing lets a long name shrink in 1sp steps from the maximum down to
            // 6sp so that it fits its cell.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 6, if (large) 20 else 12, 1, TypedValue.COMPLEX_UNIT_SP)
            tv.text = data.funname
            GlideHolder.with(context)?.load(data.imgurl)?.placeholder(R.drawable.torvetor_3x_default)?.into(image)
        }
        holder.itemView.setOnClickListener {
            // funid "666666" opens the "more" page instead of a regular jump
            if (TextUtils.equals(data.jumpFunc.funid,"666666")) {
                ActivityNavigator.startActivity(context, MoreActivity3x::class.java, mapOf("url" to data.moreJsonUrl))
            } else
                JumpHandler.jump(ActivityLifecycleTracker.getCurrentActivity() ?: return@setOnClickListener, data.jumpFunc)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToParent false applies the RecyclerView's layout params
        // without adding the view yet.
        val view = GridItemBinding.inflate(inflater, parent, false)
        return ViewHolder(view)
    }

    fun setColumns(columns: Int) {
        this.columns = columns
    }

    fun setData(dataList: List<HomeConfigDetailBean>) {
        // Keeps the given list reference and refreshes the whole grid.
        this.items = dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: GridItemBinding) : RecyclerView.ViewHolder(view.root) {
        val binding = view
    }
}
