/*
 * Shows a horizontally looping banner of images, one item per page, each opening its jump target
 * when tapped. setItems swaps in the list and refreshes. getItemCount reports a huge count, and
 * onBindViewHolder folds every position back onto the real list with a modulo. Images are loaded
 * through GlideHolder into a view inflated from the banner layout.
 */
package com.torvetor.home.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.torvetor.home.home.bean.HomeConfigDetailBean

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler

import lib.image.GlideHolder

class BannerAdapter(val context: Context) : RecyclerView.Adapter<BannerAdapter.ViewHolder>() {
    private val inflate: LayoutInflater by lazy { LayoutInflater.from(context) }
    private var items: List<HomeConfigDetailBean> = ArrayList()

    fun setItems(list: List<HomeConfigDetailBean>) {
        // Keeps the caller's list reference rather than a copy, so the caller should not mutate
        // the list afterwards.
        this.items = list
        notifyDataSetChanged()
    }

    // Near-endless count so the banner keeps looping over the items
    override fun getItemCount() = if (items.isNotEmpty()) Int.MAX_VALUE else 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val size = items.size
        // Size is never zero here because an empty list yields a count of 0 and nothing binds;
        // with 3 items, position 7 maps to index 1.
        val data = items[position % size]
        // Requests the image at its original pixel size instead of the ImageView's measured size.
        val options = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        GlideHolder.with(context)?.load(data.adUrl.imageUrl)?.apply(options)?.into(holder.image)
        holder.itemView.setOnClickListener {
            // If no activity is currently tracked, the tap is ignored.
            JumpHandler.jump(ActivityLifecycleTracker.getCurrentActivity() ?: return@setOnClickListener, data.jumpFunc)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflate.inflate(R.layout.torvetor_view_home3x_banner_detail, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
    }
}
