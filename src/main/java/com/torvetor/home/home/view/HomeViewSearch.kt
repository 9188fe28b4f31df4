/*
 * Renders a search row that opens stock search when tapped, plus up to two image shortcuts taken
 * from configuration. bindData keeps only the items the navigator can open, stores them in
 * configCommonBean and loads the first two images into the left and right slots. The click
 * handlers and the dark-flag dot update in the companion read that stored bean, so index 0 always
 * maps to the left slot and index 1 to the right. Until bindData has run, configCommonBean is null
 * and those shortcut actions do nothing.
 */
package com.torvetor.home.home.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import com.bumptech.glide.request.target.Target
import app.ui.binding.HomeSearchBinding
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.utils.ViewManagerFactory
import lib.image.GlideHolder

class HomeViewSearch(context: Context) : HomeViewBase(context) {
    override fun onCreate() {
        super.onCreate()
        binding.imageCam.setOnClickListener { onEmptyClick(it) }
        // The whole search layout opens stock search whether or not any data has been bound.
        binding.layoutSearch.setOnClickListener { onCloseClick(it) }
        binding.imageLeft.setOnClickListener { onFirstItemClick(this, it) }
        binding.imageRight.setOnClickListener { onSecondItemClick(this, it) }
    }

    private lateinit var binding: HomeSearchBinding

    override fun initView() {
        // Passing true attaches the inflated layout directly as a child of this view.
        binding = HomeSearchBinding.inflate(LayoutInflater.from(context), this, true)
        // The header stays hidden until bindData receives a non-empty funcname.
        binding.headBinding.root.visibility = View.GONE
    }

    override fun bindData(bean: HomeConfigCommonBean) {

        if (bean.funcname.isNullOrEmpty()) {
            binding.headBinding.root.visibility = View.GONE
        } else {
            binding.headBinding.root.visibility = View.VISIBLE
            binding.headBinding.tvTitle.text = bean.funcname
            binding.headBinding.tvSubtitle.visibility = View.GONE
        }

        // Items the navigator refuses are dropped before slots are assigned, e.g. [A, B, C] with B
        // unopenable becomes [A, C], so the right image and second click both use C. The stored
        // bean keeps only these items, not the other fields of the incoming bean.
        val list = bean.items.filter { item -> JumpHandler.navigator.canOpenFunc(null, item.jumpFunc.funid) } as MutableList<HomeConfigDetailBean>
        configCommonBean = HomeConfigCommonBean(items = list)

        // Slots are only switched to visible here and are not hidden on a later bind.
        if (list.isNotEmpty()) {
            binding.imageLeft.visibility = View.VISIBLE
            // SIZE_ORIGINAL makes Glide decode at the source image dimensions instead of the view
            // size.
            GlideHolder.with(context)
                ?.load(list[0].imgurl)?.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                ?.into(binding.imageLeft)
        }

        if (list.size > 1) {
            binding.imageRight.visibility = View.VISIBLE
            GlideHolder.with(context)
                ?.load(list[1].imgurl)?.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                ?.into(binding.imageRight)
        }
    }

    /**
     * Only the first argument is inspected, and the event is ignored unless it is a Boolean. The
     * update is posted to the current activity's UI thread, so with no current activity nothing
     * changes.
     */
    override fun handleEvent(id: Any?, vararg type: Any) {
        if (type.isNotEmpty() && type[0] is Boolean) {
            val isDark = type[0] as Boolean
            configCommonBean?.let {
                ActivityLifecycleTracker.currentActivity?.runOnUiThread {
                    updateItemVisibility(it, this, isDark)
                }
            }
        }
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        extra?.let {
            // Zero doubles as "not set" because it is also the getInt default, so a color value of
            // 0 is never applied.
            if (it.getInt(ViewManagerFactory.rootViewBgKey, 0) != 0) {
                binding.root.setBackgroundColor(it.getInt(ViewManagerFactory.rootViewBgKey, 0))
            }
        }
    }

    override fun setTag(tagMap: HashMap<Int, String>) {
        // View.setTag(int, Object) needs each key to be an app resource id, otherwise Android
        // throws IllegalArgumentException.
        tagMap.forEach { (k, v) -> setTag(k, v) }
    }

    companion object {
        private fun onCloseClick(view: View) {
            JumpHandler.openSearchStock(null)
        }

        private fun onEmptyClick(view: View) {
            // This button intentionally does nothing.
        }

        /**
         * Does nothing when no data is bound, the filtered list is empty or no activity is
         * current.
         */
        private fun onFirstItemClick(owner: HomeViewSearch, view: View) {
            owner.configCommonBean?.let {
                if (it.items.isNotEmpty()) {
                    ActivityLifecycleTracker.currentActivity?.let { activity ->
                        JumpHandler.navigator.openJumpFunc(activity, it.items[0].jumpFunc)
                    }
                }
            }
        }

        // Only an entry with function id 70603 shows its dot.
        private fun updateItemVisibility(bean: HomeConfigCommonBean, owner: HomeViewSearch, isDark: Boolean) {
            // Each slot is checked on its own, and a slot whose funid does not match keeps its
            // current dot visibility.
            if (bean.items.size > 0) {
                if (bean.items[0].jumpFunc.funid == 70603.toString()) {
                    owner.binding.imageLeftDot.visibility = if (isDark) View.VISIBLE else View.GONE
                }
                if (bean.items.size > 1 && bean.items[1].jumpFunc.funid == 70603.toString()) {
                    owner.binding.imageRightDot.visibility = if (isDark) View.VISIBLE else View.GONE
                }
            }
        }

        /**
         * Mirrors onFirstItemClick for index 1, so it needs at least two filtered items.
         */
        private fun onSecondItemClick(owner: HomeViewSearch, view: View) {
            owner.configCommonBean?.let {
                if (it.items.size > 1) {
                    ActivityLifecycleTracker.currentActivity?.let { activity ->
                        JumpHandler.navigator.openJumpFunc(activity, it.items[1].jumpFunc)
                    }
                }
            }
        }
    }
}
