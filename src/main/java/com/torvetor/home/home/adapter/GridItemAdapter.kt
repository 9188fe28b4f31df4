/*
 * Binds one function entry per cell: an icon loaded by GlideHolder with a default placeholder, and
 * its name as the label. The label uses 20sp text when large is set and 12sp otherwise. A tap
 * either opens MoreActivity3x or hands the entry's jump data to JumpHandler. GridAdapter and
 * ScrollGridAdapter2 create one instance of this class per row or page.
 */
package com.torvetor.home.home.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.more3x.MoreActivity3x

import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler

import app.util2.ActivityNavigator
import lib.image.GlideHolder

class GridItemAdapter(val context: Context, private var large: Boolean = false) : RecyclerView.Adapter<GridItemAdapter.ViewHolder>() {
    private var items: List<HomeConfigDetailBean> = ArrayList()
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set on every bind, so a recycled cell never keeps another size.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (large) 20F else 12F)

        val data = items[position]
        holder.title.text = data.funname
        GlideHolder.with(context)?.load(data.imgurl)?.placeholder(R.drawable.torvetor_3x_default)?.into(holder.image)
        holder.itemView.setOnClickListener {
            // funid "666666" opens the "more" page instead of a regular jump
            if (TextUtils.equals(data.jumpFunc.funid,"666666")) {
                // Sends the entry's moreJsonUrl to the opened page under the key "url".
                ActivityNavigator.startActivity(context, MoreActivity3x::class.java, mapOf("url" to data.moreJsonUrl))
            } else
                JumpHandler.jump(ActivityLifecycleTracker.getCurrentActivity() ?: return@setOnClickListener, data.jumpFunc)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the RecyclerView.
        val view = inflater.inflate(R.layout.torvetor_view_3x_grid_item, null)
        return ViewHolder(view)
    }

    fun setData(dataList: List<HomeConfigDetailBean>) {
        // Keeps the given list reference and redraws every cell.
        this.items = dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv)
        val image: ImageView = itemView.findViewById(R.id.image)
    }
}
