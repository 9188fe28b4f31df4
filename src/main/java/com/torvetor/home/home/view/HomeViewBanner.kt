/*
 * Shows a home-page banner carousel. bindData keeps only the config items whose start and end
 * times allow them now, sizes the pager from the first item's image aspect ratio, passes the kept
 * items to BannerAdapter and schedules autoScrollTask. autoScrollTask moves the pager one page
 * forward with the scrollTo fake-drag animation, then reposts itself on handler every
 * autoPlayInterval. The same handler is cleared on detach and when the view is hidden, and
 * refilled when it becomes visible, which pauses and resumes the rotation. updateVisibility hides
 * the whole banner in elder font mode.
 */
package com.torvetor.home.home.view

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.font.TypeFaceManager
import app.home.pager.ScalePageTransformer
import app.ThemeManager
import app.ui.binding.HomeBannerBinding
import com.torvetor.home.home.adapter.BannerAdapter
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import app.util2.DateTimeUtils

class HomeViewBanner(context: Context) : HomeViewBase(context) {
    private lateinit var binding: HomeBannerBinding
    private var adapter: BannerAdapter? = null
    private var pageTransformer: ScalePageTransformer? = null
    private var bannerHeight = 0


    // 动画时长（毫秒）
    private val animDuration = 1000L

    // 自动轮播间隔（毫秒）
    private val autoPlayInterval = 4000L


    /**
     * Does nothing, and stops rescheduling, while configCommonBean is null. Otherwise it advances
     * one page and posts itself again, so each run queues the next.
     */
    private var autoScrollTask: Runnable = object : Runnable {
        override fun run() {
            if (configCommonBean != null) {
                // Calls the ViewPager2 extension scrollTo defined below, not View.scrollTo, so the
                // move is a timed drag animation.
                val nextItem = binding.pager.currentItem + 1
                binding.pager.scrollTo(nextItem, this@HomeViewBanner.animDuration)

                // hasCallbacks exists only from API 29. Older versions remove the task without
                // checking, so at most one copy stays queued either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (this@HomeViewBanner.handler.hasCallbacks(this)) {
                        this@HomeViewBanner.handler.removeCallbacks(this)
                    }
                } else {
                    this@HomeViewBanner.handler.removeCallbacks(this)
                }
                this@HomeViewBanner.handler.postDelayed(
                    this,
                    this@HomeViewBanner.autoPlayInterval
                )
            }
        }
    }


    /**
     * Runs from the HomeViewBase init block while the superclass constructor is still running.
     */
    override fun initView() {
        binding = HomeBannerBinding.inflate(LayoutInflater.from(context), this, true)
        adapter = BannerAdapter(mContext)

        // ViewPager2 keeps up to three pages on each side of the current one created and laid out.
        binding.pager.offscreenPageLimit = 3
        pageTransformer = ScalePageTransformer()
        binding.pager.setPageTransformer(pageTransformer)

        binding.pager.adapter = adapter

        binding.header.root.isVisible = false


        updateVisibility()
    }

    override fun updateVisibility() {
        super.updateVisibility()
        if (TypeFaceManager.isElder()) {
            binding.root.isVisible = false

        } else {
            binding.root.isVisible = true
        }
    }


    override fun bindData(bean: HomeConfigCommonBean) {
        // Child 0 of ViewPager2 is its internal RecyclerView. If that view or the page at
        // currentItem cannot be found, no reset happens.
        pageTransformer?.let { transformer ->
            // 以偏移量 0 调用 transformPage，重置当前页面的变换状态
            (binding.pager.getChildAt(0) as? RecyclerView)?.layoutManager
                ?.findViewByPosition(binding.pager.currentItem)
                ?.let { page -> transformer.transformPage(page, 0f) }
        }

        if (TextUtils.isEmpty(bean.funcname)) {
            binding.header.root.isVisible = false
        } else {
            binding.header.root.isVisible = true
            binding.header.title.text = bean.funcname
            binding.header.moreIcon.isVisible = false
        }

        // With no items, the header is still updated, but the size, adapter and timer stay
        // unchanged.
        if (bean.items.isNotEmpty()) {
            var showData =
                mutableListOf<HomeConfigDetailBean>()
            // If the formatted time is empty, showData stays empty and the adapter receives an
            // empty list.
            val now = DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss")
            if (now.isNotEmpty()) {
                // Both times set means the item shows only between them. Only one time set defers
                // to isStarted or isEnded. Neither set means the item always shows.
                bean.items.forEach { data ->
                    if (data.startTime.isNotEmpty() && data.endTime.isNotEmpty()) {
                        if (DateTimeUtils.isBetween(
                                now,
                                data.startTime,
                                data.endTime,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        ) {
                            showData.add(data)
                        }
                    } else if (data.startTime.isNotEmpty()) {
                        if (DateTimeUtils.isStarted(now, data.startTime, "yyyy-MM-dd HH:mm:ss")) {
                            showData.add(data)
                        }
                    } else if (data.endTime.isNotEmpty()) {
                        if (DateTimeUtils.isEnded(now, data.endTime, "yyyy-MM-dd HH:mm:ss")) {
                            showData.add(data)
                        }
                    } else {
                        showData.add(data)
                    }
                }
            }

            // The size comes from the first configured item even when the time filter dropped it.
            val hegiht = bean.items[0].adUrl.height
            val width = bean.items[0].adUrl.width

            // Keeps the image's aspect ratio across the full screen width, for example 1080 * 300
            // / 750 = 432 px tall.
            bannerHeight = (ThemeManager.getInstance().getScreenWidth() * hegiht) / width
            val layoutParams = binding.pager.layoutParams
            layoutParams.height = bannerHeight
            binding.pager.layoutParams = layoutParams
            adapter?.setItems(showData)
            // 始终启动自动轮播定时器
            handler.postDelayed(autoScrollTask, autoPlayInterval)
        }
    }


    /**
     * Animates a page change as a fake drag, so page transformers and scroll callbacks run as they
     * would for a finger swipe.
     */
    fun ViewPager2.scrollTo(
        position: Int,
        duration: Long,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        offsetPx: Int = width
    ) {
        // One page forward with a width of 1080 gives 1080 * 1 = 1080 px. Negative distances move
        // backwards.
        val pxToDrag: Int = offsetPx * (position - currentItem)
        val animator = ValueAnimator.ofInt(0, pxToDrag)
        var previousValue = 0
        animator.addUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            val currentPxToDrag = (currentValue - previousValue).toFloat()
            // Each frame drags only the change since the last frame, and negates it, because a
            // negative fake drag moves toward later pages.
            fakeDragBy(-currentPxToDrag)
            previousValue = currentValue
        }
        animator.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    beginFakeDrag()
                }

                // endFakeDrag lets the pager settle on the nearest page. A cancelled animation
                // leaves the fake drag open.
                override fun onAnimationEnd(animator: Animator) {
                    endFakeDrag()
                }

                override fun onAnimationCancel(animator: Animator) { /* Ignored */
                }

                override fun onAnimationRepeat(animator: Animator) { /* Ignored */
                }
            })
        animator.interpolator = interpolator
        animator.duration = duration
        animator.start()
    }

    // Handler 用于处理定时任务
    private val handler: Handler = BannerHandler(Looper.getMainLooper())

    /**
     * Adds no message handling. It only runs the posted runnables on the main looper.
     */
    private class BannerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null) // 清除所有消息和回调
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming visible again waits a full interval before the next page change.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            // 当视图不可见时，停止自动轮播
            handler.removeCallbacksAndMessages(null)
        } else {
            // 当视图可见时，重新启动自动轮播
            handler.removeCallbacksAndMessages(null) // 先清除可能存在的旧任务
            handler.postDelayed(autoScrollTask, autoPlayInterval)
        }
    }


    /**
     * Each entry goes through View.setTag(int, Object), which throws IllegalArgumentException for
     * keys that are not resource IDs.
     */
    override fun setTag(tagMap: HashMap<Int, String>) {
        for (index in tagMap) {
            setTag(index.key, index.value)
        }
    }
}
