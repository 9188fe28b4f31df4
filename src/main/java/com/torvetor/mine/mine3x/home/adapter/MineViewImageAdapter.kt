/*
 * Binds each HomeConfigDetailBean to a list item's imagePic view: a tap opens the bean's jumpFunc
 * through JumpHandler, and the theme decides which image URL is loaded.
 */
package com.torvetor.mine.mine3x.home.adapter

import android.content.Context
import android.widget.ImageView
import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.home.home.bean.HomeConfigDetailBean
import app.ThemeManager
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.main.core.ui.dialog.h2.ImageLoader

/**
 * 我的模块
 */
class MineViewImageAdapter(val context: Context, dataSet: MutableList<HomeConfigDetailBean>):BaseQuickAdapter<HomeConfigDetailBean, BaseViewHolder>(R.layout.torvetor_view_mine3x_image_list_item, dataSet) {

    override fun convert(helper: BaseViewHolder, item: HomeConfigDetailBean?) {
        val mImageView = helper.getView<ImageView>(R.id.imagePic)
        // The activity is read from ActivityLifecycleTracker at tap time, not bind time; the tap
        // does nothing when no activity is returned, the item is null or its jumpFunc is null.
        mImageView.setOnClickListener {
            val activity = ActivityLifecycleTracker.getCurrentActivity()
            if (activity != null && item != null) {
                val func = item.jumpFunc
                if (func != null) {
                    JumpHandler.openJumpFunc(activity, func)
                }
            }
        }
        // White theme loads imgurl, any other theme imgurlDark; a null item passes a null URL to
        // the loader.
        if (ThemeManager.isWhiteTheme()) {
            ImageLoader.getInstance().load(item?.imgurl, mImageView, 0)
        } else {
            ImageLoader.getInstance().load(item?.imgurlDark, mImageView, 0)
        }
    }
}
