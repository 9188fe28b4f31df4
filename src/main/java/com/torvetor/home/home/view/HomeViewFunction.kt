/*
 * Shows a home-screen section of up to five icon-and-label entries built from a config bean.
 * initView inflates the binding, and onCreate attaches one click listener to each slot; the
 * binding is lateinit, so either step touching it before initView throws. Each listener reads
 * configCommonBean when it is clicked and hands that item's jumpFunc to JumpHandler with the
 * current activity. bindData sets the optional header, shows or hides the fourth and fifth slots,
 * fills the labels, loads the icons through Glide, and then resizes the slots with
 * applyLayoutSizes. setExtraData can override the root background colour from the extra bundle.
 */
package com.torvetor.home.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.HomeFunctionBinding
import app.ui.binding.ItemLayoutBinding
import app.util.ScreenMetrics
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.utils.ViewManagerFactory
import lib.image.GlideHolder

/**
 * 首页金刚区块选项
 */
class HomeViewFunction(context: Context) : HomeViewBase(context) {
    /**
     * Assigned only in initView.
     */
    lateinit var binding: HomeFunctionBinding
    private var viewMap = mutableMapOf<Int,View>()
    // 一行最多容纳字符
    val maxSize = 12f
    // 不足五项时字符容纳
    val maxSizeCompact = 14f
    
    /**
     * Icon edge in dp when five or more items are shown.
     */
    val iconSize = 34f
    
    /**
     * Icon edge in dp when fewer than five items are shown.
     */
    val iconSizeCompact = 40f
    
    /**
     * In the five-item layout this dp value is both the label's bottom margin and the icon's top
     * margin.
     */
    val topMarginSpacing = 3f
    
    /**
     * Margin in dp for the layout with fewer than five items; because it is a var, changing it
     * before bindData changes those margins.
     */
    var fallbackMargin = 0f

    override fun onCreate() {
        super.onCreate()
        // The listener reads configCommonBean at click time, so it follows whatever bean is
        // current then. An item of another type throws ClassCastException on the cast, and with no
        // current activity the click does nothing.
        binding.layoutFir.root.setOnClickListener {
            if (configCommonBean != null) {
                if (configCommonBean!!.items.isNotEmpty()) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if(activity != null)
                        JumpHandler.openJumpFunc(
                            activity,
                            (configCommonBean!!.items[0] as HomeConfigDetailBean).jumpFunc
                        )
                }
            }
        }
        // The size check keeps a click on a slot with no item from indexing past the list; slots
        // three to five follow the same pattern.
        binding.layoutSec.root.setOnClickListener {
            if (configCommonBean != null) {
                if (configCommonBean!!.items.size > 1) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if(activity != null)
                        JumpHandler.openJumpFunc(
                            activity,
                            (configCommonBean!!.items[1] as HomeConfigDetailBean).jumpFunc
                        )
                }
            }
        }
        binding.layoutThr.root.setOnClickListener {
            if (configCommonBean != null) {
                if (configCommonBean!!.items.size > 2) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if(activity != null)
                        JumpHandler.openJumpFunc(
                            activity,
                            (configCommonBean!!.items[2] as HomeConfigDetailBean).jumpFunc
                        )
                }
            }
        }
        binding.layoutFourth.root.setOnClickListener {
            if (configCommonBean != null) {
                if (configCommonBean!!.items.size > 3) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if(activity != null)
                        JumpHandler.openJumpFunc(
                            activity,
                            (configCommonBean!!.items[3] as HomeConfigDetailBean).jumpFunc
                        )
                }
            }
        }
        binding.layoutFifth.root.setOnClickListener {
            if (configCommonBean != null) {
                if (configCommonBean!!.items.size > 4) {
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    if(activity != null)
                        JumpHandler.openJumpFunc(
                            activity,
                            (configCommonBean!!.items[4] as HomeConfigDetailBean).jumpFunc
                        )
                }
            }
        }
    }

    override fun initView() {
        // Passing true attaches the inflated root to this view.
        binding = HomeFunctionBinding.inflate(LayoutInflater.from(context), this, true)
        // The header stays hidden until bindData receives a non-empty funcname.
        binding.headLayout.root.visibility = View.GONE
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.headLayout.root.visibility = View.GONE
        } else {
            binding.headLayout.root.visibility = View.VISIBLE
            binding.headLayout.text.text = bean.funcname
            // Whenever the header is shown, its icon is hidden.
            binding.headLayout.imageFunc.visibility = View.GONE
        }
        // Only exact counts of 3 or 4 hide trailing slots; 4 or more items show the slots they fill,
        // and counts of 0 to 2 leave every slot's visibility unchanged.
        if (bean.items.size == 3) {
            binding.layoutFourth.root.visibility = View.GONE
            binding.layoutFifth.root.visibility = View.GONE
        } else if (bean.items.size == 4) {
            binding.layoutFourth.root.visibility = View.VISIBLE
            binding.layoutFifth.root.visibility = View.GONE
        } else if (bean.items.size >= 5) {
            binding.layoutFourth.root.visibility = View.VISIBLE
            binding.layoutFifth.root.visibility = View.VISIBLE
        }
        // A slot is filled only when its item exists, so a slot without an item keeps its earlier
        // label and image. For example, three items fill slots one to three, and slots four and
        // five are hidden above.
        if (bean.items.isNotEmpty()) {
            binding.layoutFir.text.text = (bean.items[0] as HomeConfigDetailBean).funname
            // SIZE_ORIGINAL makes Glide load the image at its own pixel size instead of the view's
            // size; a null request manager skips loading through the safe calls.
            val options = RequestOptions().override(
                Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL
            )
            GlideHolder.HttpClientProvider.getRequestManager(context)
                ?.load((bean.items[0] as HomeConfigDetailBean).imgurl)?.apply(
                    options
                )?.into(binding.layoutFir.imageFunc)
        }
        if (bean.items.size > 1) {
            binding.layoutSec.text.text = (bean.items[1] as HomeConfigDetailBean).funname
            val options = RequestOptions().override(
                Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL
            )
            GlideHolder.HttpClientProvider.getRequestManager(context)
                ?.load((bean.items[1] as HomeConfigDetailBean).imgurl)
                ?.apply(
                    options
                )?.into(binding.layoutSec.imageFunc)
        }
        if (bean.items.size > 2) {
            binding.layoutThr.text.text = (bean.items[2] as HomeConfigDetailBean).funname
            val options = RequestOptions().override(
                Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL
            )
            GlideHolder.HttpClientProvider.getRequestManager(context)
                ?.load((bean.items[2] as HomeConfigDetailBean).imgurl)
                ?.apply(
                    options
                )?.into(binding.layoutThr.imageFunc)
        }
        if (bean.items.size > 3) {
            binding.layoutFourth.text.text = (bean.items[3] as HomeConfigDetailBean).funname
            val options = RequestOptions().override(
                Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL
            )
            GlideHolder.HttpClientProvider.getRequestManager(context)
                ?.load((bean.items[3] as HomeConfigDetailBean).imgurl)?.apply(
                    options
                )?.into(binding.layoutFourth.imageFunc)
        }
        if (bean.items.size > 4) {
            binding.layoutFifth.text.text = (bean.items[4] as HomeConfigDetailBean).funname
            val options = RequestOptions().override(
                Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL
            )
            GlideHolder.HttpClientProvider.getRequestManager(context)
                ?.load((bean.items[4] as HomeConfigDetailBean).imgurl)?.apply(
                    options
                )?.into(binding.layoutFifth.imageFunc)
        }

        // With five items, all five slots get 12 characters, 34 dp icons and 3 dp margins. With
        // four items, only the first four get 14 characters, 40 dp icons and fallbackMargin
        // margins, and the fifth slot keeps its earlier sizes while it is hidden.
        if (bean.items.size >= 5) {
            applyLayoutSizes(
                maxSize,
                iconSize,
                topMarginSpacing,
                binding.layoutFir,
                binding.layoutSec,
                binding.layoutThr,
                binding.layoutFourth,
                binding.layoutFifth,
            )
        } else {
            applyLayoutSizes(
                maxSizeCompact,
                iconSizeCompact,
                fallbackMargin,
                binding.layoutFir,
                binding.layoutSec,
                binding.layoutThr,
                binding.layoutFourth
            )
        }
    }

    /**
     * Both layout params are cast to ConstraintLayout.LayoutParams, so every item's label and icon
     * must sit in a ConstraintLayout or the cast throws. dp values become pixels through
     * ScreenMetrics, and maxSize is truncated, so 12f passes 12.
     */
    fun applyLayoutSizes(
        maxSize: Float,
        iconSize: Float,
        topMarginSpacing: Float,
        vararg bindings: ItemLayoutBinding
    ) {
        bindings.forEach { b ->
            b.text.setMaxSize(maxSize.toInt())
            // 文字底部边距
            (b.text.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                ScreenMetrics.dpToPx(topMarginSpacing)

            val image = b.imageFunc
            val edge = image.layoutParams as ConstraintLayout.LayoutParams
            val size = ScreenMetrics.dpToPx(iconSize)
            // Width and height share one converted value, which keeps the icon square.
            edge.width = size
            edge.height = size
            edge.topMargin = ScreenMetrics.dpToPx(topMarginSpacing)
            // Reassigning the params applies the changed icon size and margin.
            image.layoutParams = edge
        }
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        val extra = this.extra
        if(extra != null) {
            // Zero counts as no colour, so a colour value of 0 can never be applied through this
            // key. The key is read a second time for the actual value.
            if (extra.getInt(ViewManagerFactory.instance.rootViewBgKey,0) != 0) {
                binding.root.setBackgroundColor(
                    extra.getInt(
                        ViewManagerFactory.instance.rootViewBgKey,
                        0
                    )
                )
            }
        }
    }

    /**
     * Each entry goes to View.setTag(int, Object), which rejects keys that are not application
     * resource ids with IllegalArgumentException.
     */
    override fun setTag(tagMap: HashMap<Int, String>) {
        for (entry in tagMap) {
            setTag(entry.key, entry.value)
        }
    }

}
