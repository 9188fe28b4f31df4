/*
 * Renders a horizontal bottom tab bar whose background is a custom path with a raised bump above
 * the selected tab. The tab list comes from a JSON string in preferences, or from a bundled asset
 * when that string is empty; it is parsed with Gson and filtered by HomeTabManager.isValidTabId.
 * refresh rebuilds every child view and keeps five parallel lists, all indexed by tab position.
 * Selection is tracked by tab id: setCurrentIndex maps the id to a position and calls animateTab.
 * animateTab slides the bump through the animated currentCount property, which onDraw reads, and
 * swaps the icons of the old and new tabs. initView must set tabHeight before refresh, because
 * addTab sizes each inflated tab with it.
 */
package com.torvetor.home.home.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeBottomBean
import com.torvetor.home.home.bean.HomeBottomConfig
import com.torvetor.support.skinmanage.QMUISkinManager

import app.ui.dialog.LookFaceCallback
import app.util.AppConfig
import app.util.PrefsHelper
import app.ui.font.TypeFaceManager
import app.news.HomeTabManager
import core.support.skin.handler.SkinChangeListener
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils

import lib.image.GlideHolder

import com.google.gson.Gson

/**
 * 底部导航栏，选中的Tab上方绘制弧形凸起并带切换动画
 */
class HomeBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LookFaceCallback, SkinChangeListener,
    View.OnClickListener {

    /**
     * Tab root views in display order; mTabTexts, mTabImages, mTabImageSelects and mTabID use the
     * same positions, are filled together by refresh and addTab, and are emptied together by
     * clearTabs.
     */
    private val mTabs: MutableList<View> by lazy {
        ArrayList()
    }
    private val mTabTexts: MutableList<TextView> by lazy {
        ArrayList()
    }
    private val mTabImages: MutableList<ImageView> by lazy {
        ArrayList()
    }
    private val mTabImageSelects: MutableList<ImageView> by lazy {
        ArrayList()
    }
    private val mTabID: MutableList<Int> by lazy {
        ArrayList()
    }
    /**
     * Set by refresh and indexed in step with the view lists, so applySkin and onClick rely on
     * refresh having run first.
     */
    private lateinit var mTabData: List<HomeBottomBean>
    /**
     * Height in pixels of the bump, set in refresh from the tab count; the selected tab and the
     * whole view are this much taller than tabHeight.
     */
    private var curveHeight = 0
    private var tabHeight = 0
    private var outAnimator: ObjectAnimator? = null
    private var inAnimator: ObjectAnimator? = null
    private var animatorSet: AnimatorSet? = null

    var onTabClickListener: OnTabClickListener? = null

    /**
     * One-based horizontal position of the bump, in tab widths; onDraw puts the bump's left edge
     * at (currentCount - 1) * tabSize. ObjectAnimator drives it through the generated
     * setCurrentCount under the name "CurrentCount". Fractional values during the animation slide
     * the bump between tabs, and each set redraws.
     */
    var currentCount = 1f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Tab id, not position, of the selected tab; -1 and Int.MAX_VALUE are treated as no selection
     * wherever the selected text is toggled.
     */
    private var currentTabId = -1

    private var tabCount = 5

    private val mPaint: Paint by lazy { Paint() }
    private val mPath: Path by lazy { Path() }

    /**
     * 阴影色
     */
    private var shadowColor = 0

    /**
     * 背景色
     */
    private var backgroundColor = 0

    init {
        orientation = HORIZONTAL
        setBackgroundColor(ColorUtils.getColor(R.color.transparent))
        initView()
    }


    override fun applySkin(
        skinManager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrMap: androidx.collection.SimpleArrayMap<String, Int>?
    ) {
        // Colours are read again from the theme on each skin change and used by onDraw on the next
        // draw.
        backgroundColor = SkinResourceUtils.getColor(theme, R.attr.skin_home_bottom_3x_bg)
        shadowColor = SkinResourceUtils.getColor(theme, R.attr.skin_home_bottom_shadow_3x_bg)
        // Reloads both icons of every tab, using the black-theme unselected icon when that theme
        // is active. A value starting with "http" is loaded as a URL; any other value is treated
        // as a drawable resource name.
        mTabData.forEachIndexed { index, bean ->
            val drawable = if (ThemeManager.isBlack()) bean.unSelecetedBlackIcon else bean.unSelecetedIcon
            val select = bean.selecetedIcon
            GlideHolder.getRequestManager(context)?.load(
                if (drawable.startsWith("http"))
                    drawable
                else ResourceUtils.getDrawableIdByName(drawable)
            )?.into(mTabImages[index])
            GlideHolder.getRequestManager(context)?.load(
                if (select.startsWith("http"))
                    select
                else ResourceUtils.getDrawableIdByName(select)
            )?.into(mTabImageSelects[index])
        }
        invalidate()
    }


    /**
     * 设置指示Tab
     */
    override fun setCurrentIndex(id: Int) {
        // The argument is a tab id; negative ids are ignored, while an id absent from mTabID is
        // still stored as currentTabId.
        if (id < 0) return
        if (currentTabId != -1 && currentTabId != Int.MAX_VALUE && getCurrentIndex() != -1) {
            mTabTexts[getCurrentIndex()].isSelected = false
        }
        if (id != Int.MAX_VALUE && mTabID.indexOf(id) != -1) {
            mTabTexts[mTabID.indexOf(id)].isSelected = true
        }
        // When the id is not in the list, toIndex is -1 and animateTab returns at once, so only
        // the text selection changes.
        animateTab(getCurrentIndex(), mTabID.indexOf(id))
        currentTabId = id
    }

    override fun getCurrentIndex(): Int {
        return mTabID.indexOf(currentTabId)
    }

    /**
     * 刷新
     */
    fun refresh() {
        clearTabs()
        removeAllViews()
        // 重新加载数据
        mTabData = loadTabs()
        tabCount = mTabData.size
        // Fewer tabs give a taller bump: 5 tabs give 30 - 10 = 20dp, 4 tabs give 22dp, and an
        // empty list gives 30dp.
        curveHeight = SizeUtils.dp2px(30f - tabCount * 2)

        mTabData.forEach {
            mTabID.add(it.tabId)
            addTab(it)
        }
        // updateTabLayout runs after the children exist, so it can give the still-selected tab the
        // extra curveHeight.
        updateTabLayout()

        // 刷新选中状态
        if (currentTabId != -1 && currentTabId != Int.MAX_VALUE && getCurrentIndex() != -1) {
            // currentTabId survives the rebuild, so the same tab stays selected when its id is
            // still in the new list.
            mTabTexts[getCurrentIndex()].isSelected = true
        }

        // A fromIndex of -1 plays the selection animation without a previous tab. For example,
        // with the selected tab at position 2, currentCount runs from 0 to 3, so the bump slides
        // in from beyond the left edge, and no tab is shrunk afterwards.
        animateTab(-1, getCurrentIndex())
    }

    fun clearTabs() {
        mTabID.clear()
        mTabs.clear()
        mTabTexts.clear()
        mTabImages.clear()
        mTabImageSelects.clear()
        // Listeners are removed before cancel, because cancel would otherwise run onAnimationEnd
        // and resize views at indices from the old list. The saved animators are dropped so a
        // later animateTab does not reverse animations on detached views.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        outAnimator = null
        inAnimator = null
    }

    /**
     * The body is empty, so the listener passed here is not stored; tab clicks are reported only
     * through onTabClickListener.
     */
    override fun setOnBottomClickListener(listener: OnClickListener) {
    }

    /**
     * 添加Tab按钮
     */
    fun addTab(bean: HomeBottomBean) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.torvetor_main_bottom_tab_item,
            this,
            false
        )
        val layoutParams = view.layoutParams
        // Every tab starts at the unselected height; the selected one is enlarged later by
        // updateTabLayout or animateTab.
        layoutParams.height = tabHeight
        view.layoutParams = layoutParams
        // The tab id is kept in the view's tag so onClick can map a click back to a position
        // through mTabID.
        view.tag = bean.tabId
        view.setOnClickListener(this)
        val tabText = view.findViewById<TextView>(R.id.tab_text)!!
        val tabImage = view.findViewById<ImageView>(R.id.tab_image)!!
        val tabSelectImage = view.findViewById<ImageView>(R.id.tab_select_image)!!
        tabText.text = bean.tabName
        mTabs.add(view)
        mTabTexts.add(tabText)
        mTabImages.add(tabImage)
        mTabImageSelects.add(tabSelectImage)

        val drawable = if (ThemeManager.isBlack()) bean.unSelecetedBlackIcon else bean.unSelecetedIcon
        val select = bean.selecetedIcon
        GlideHolder.getRequestManager(context)?.load(
            if (drawable.startsWith("http"))
                drawable
            else
                ResourceUtils.getDrawableIdByName(drawable)
        )?.into(tabImage)
        GlideHolder.getRequestManager(context)?.load(
            if (select.startsWith("http"))
                select
            else
                ResourceUtils.getDrawableIdByName(select)
        )?.into(tabSelectImage)

        addView(view)
    }

    /**
     * 初始化（设置画笔，加载Tab）
     */
    fun initView() {
        setWillNotDraw(false)
        // Paint setup happens once here, while refresh can run many times.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { // 28以下阴影需要软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.isAntiAlias = true

        tabHeight = context.resources.getDimensionPixelSize(
            if (TypeFaceManager.isElder()) R.dimen.bottom_tab_height_elder
            else R.dimen.bottom_tab_height
        )
        refresh()
    }

    fun updateTabLayout() {
        tabHeight = context.resources.getDimensionPixelSize(
            if (TypeFaceManager.isElder()) R.dimen.bottom_tab_height_elder
            else R.dimen.bottom_tab_height
        )
        mTabs.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams
            // Icon, selected-icon and text sizes all switch between the normal and the elder
            // values: 24/20dp against 32/26dp, and 12sp against 16sp.
            layoutParams.height = if (index == getCurrentIndex()) tabHeight + curveHeight else tabHeight
            view.layoutParams = layoutParams
        }
        mTabImages.forEach {
            val layoutParams = it.layoutParams
            layoutParams.width =
                SizeUtils.dp2px(if (TypeFaceManager.isElder()) 32f else 24f)
            layoutParams.height =
                SizeUtils.dp2px(if (TypeFaceManager.isElder()) 32f else 24f)
            it.layoutParams = layoutParams
        }
        mTabImageSelects.forEach {
            val layoutParams = it.layoutParams
            layoutParams.width =
                SizeUtils.dp2px(if (TypeFaceManager.isElder()) 26f else 20f)
            layoutParams.height =
                SizeUtils.dp2px(if (TypeFaceManager.isElder()) 26f else 20f)
            it.layoutParams = layoutParams
        }
        mTabTexts.forEach {
            it.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (TypeFaceManager.isElder()) 16f else 12f
            )
        }
    }

    /**
     * 切换选中Tab时的动画
     *
     * @param fromIndex 上一个Tab下标
     * @param toIndex   当前Tab下标
     */
    fun animateTab(fromIndex: Int, toIndex: Int) {
        // Nothing is played when the tab does not change or the target is not in the list.
        if (fromIndex == toIndex || toIndex < 0) return
        if (animatorSet?.isRunning == true) {
            // Ending rather than cancelling lets the running set's onAnimationEnd store its
            // animators in outAnimator and inAnimator, so the reverse calls below can undo them.
            animatorSet?.end()
        }
        animatorSet = AnimatorSet()

        val animate = ObjectAnimator.ofFloat(
            this, "CurrentCount",
            fromIndex + 1F,
            toIndex + 1F
        ).apply {
            duration = 400
        }

        // The selected icon turns from -90 to 0 degrees over 800ms, bouncing only when another tab
        // was selected before.
        val animation1 = ObjectAnimator.ofFloat(
            mTabImageSelects[toIndex], ROTATION,
            -90f,
            0f
        ).apply {
            if (fromIndex != -1) {
                interpolator = BounceInterpolator()
            }
            duration = 800
        }

        // The target tab's unselected icon fades out and shrinks to 60% over 200ms.
        val zoomIn = PropertyValuesHolder.ofFloat(ALPHA, 1.0f, 0f)
        val zoomIn1 = PropertyValuesHolder.ofFloat(SCALE_X, 1.0f, 0.6f)
        val zoomIn2 = PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f, 0.6f)
        val zoomInAnimate = ObjectAnimator.ofPropertyValuesHolder(
            mTabImages[toIndex],
            zoomIn,
            zoomIn1,
            zoomIn2
        ).apply {
            duration = 200
        }

        // The selected icon fades in, grows to 1.7 times its size and rises by curveHeight minus
        // 12dp over 300ms. For example, with 5 tabs the bump is 20dp, so the icon rises 8dp.
        val zoomIn3 = PropertyValuesHolder.ofFloat(ALPHA, 0.0f, 1f)
        val zoomIn4 = PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.7f)
        val zoomIn5 = PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.7f)
        val zoomIn6 = PropertyValuesHolder.ofFloat(
            TRANSLATION_Y,
            0f,
            -(curveHeight - SizeUtils.dp2px(12f)).toFloat()
        )
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            mTabImageSelects[toIndex],
            zoomIn3,
            zoomIn4,
            zoomIn5,
            zoomIn6
        ).apply {
            duration = 300
        }

        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                //将选中Tab移动到最顶部
                val layoutParams = mTabs[toIndex].layoutParams
                // The target tab grows before its selected icon moves up by curveHeight minus the
                // SizeUtils.dp2px(12f) value, so the icon stays within the tab's bounds.
                layoutParams.height = tabHeight + curveHeight
                mTabs[toIndex].layoutParams = layoutParams
            }

            override fun onAnimationEnd(animation: Animator) {
                // The previous tab keeps its tall height until the whole set ends, and only then
                // drops back to tabHeight.
                if (fromIndex >= 0) {
                    //将未选中Tab移动到最底部
                    val layoutParams = mTabs[fromIndex].layoutParams
                    layoutParams.height = tabHeight
                    mTabs[fromIndex].layoutParams = layoutParams
                }

                // These two animators are kept so the next tab switch can reverse them, restoring
                // this tab's unselected icon and hiding its selected icon.
                outAnimator = zoomInAnimate
                inAnimator = anim

            }
        })

        // The reverse calls act on the previous tab's animators, so its icons return to their
        // unselected state while the new tab animates.
        outAnimator?.reverse()
        inAnimator?.reverse()
        animatorSet?.playTogether(animate, animation1, zoomInAnimate, anim)
        animatorSet?.start()
    }

    override fun onClick(v: View) {
        // v.tag holds the tab id set in addTab; clicking the selected tab returns early. The view
        // does not change the selection itself; it only reports the position and bean.
        val index = mTabID.indexOf(v.tag)
        if (v.tag == currentTabId) {
            // 重复点击当前Tab不处理
            return
        } else {
            onTabClickListener?.onTabClick(index, mTabData[index])
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // refresh sets tabCount from the loaded list size, which can be zero.
        if (tabCount == 0) return
        // Integer division, so up to tabCount - 1 pixels on the right are not spanned by tab
        // slots. For example, a width of 1080 with 5 tabs gives tabSize 216.
        val tabSize = width / tabCount
        val tempCurrentCount = currentCount

        mPath.apply {
            reset()
            // The outline starts at the flat top edge (y = curveHeight), runs to the left edge of
            // the bump's slot, rises to y = 0 through three quadratic curves and returns to the
            // flat edge. It then encloses the area down to the bottom, which the fill closes.
            moveTo(0f, curveHeight.toFloat())
            lineTo((tempCurrentCount - 1f) * tabSize, curveHeight.toFloat())

            // Worked with tabSize 216, currentCount 2 and curveHeight 60px: this curve ends at x =
            // 27 + 216 … precisely, its control point is at x 243, and it ends at x 216 + 54 + 12
            // = 282, y 30.
            quadTo(
                tabSize / 2 / 2 / 2 + (tempCurrentCount - 1f) * tabSize,
                curveHeight.toFloat(),
                tabSize / 2 / 2 + (tempCurrentCount - 1f) * tabSize + curveHeight / 5,
                (curveHeight / 2).toFloat()
            )
            // The peak control point sits at the slot's centre, x 324 in the same example, and the
            // curve ends at x 216 - 54 + 216 - 12 = 366, y 30. The curveHeight / 5 term narrows
            // the peak.
            quadTo(
                tabSize / 2 + (tempCurrentCount - 1f) * tabSize,
                0f,
                tabSize - tabSize / 2 / 2 + (tempCurrentCount - 1f) * tabSize - curveHeight / 5,
                (curveHeight / 2).toFloat()
            )
            // Mirrors the first curve and returns to the flat edge at the slot's right edge, x 432
            // in the example.
            quadTo(
                tabSize - tabSize / 2 / 2 / 2 + (tempCurrentCount - 1f) * tabSize,
                curveHeight.toFloat(),
                tabSize + (tempCurrentCount - 1f) * tabSize,
                curveHeight.toFloat()
            )
            lineTo(
                width.toFloat(),
                curveHeight.toFloat()
            )
            lineTo(width.toFloat(), height.toFloat())
            lineTo(0f, height.toFloat())
        }
        // The same paint fills and strokes the path with a shadow radius of SizeUtils.dp2px(6f), so the shadow
        // follows the bump outline.
        mPaint.color = backgroundColor
        //阴影
        mPaint.setShadowLayer(SizeUtils.dp2px(6f).toFloat(), 0f, 0f, shadowColor)
        //绘制带弧形的背景
        canvas.drawPath(mPath, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored; the bar is always exactly one tab plus one bump
        // tall, leaving room for the raised selected tab.
        val ms =
            MeasureSpec.makeMeasureSpec(tabHeight + curveHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, ms)
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int, data : HomeBottomBean)
    }

    companion object {
        fun getTabList(): List<HomeBottomBean> = loadTabs()

        /**
         * Preference JSON takes priority over the bundled asset. If both are empty, the result is
         * an empty list, which refresh turns into zero tabs and onDraw skips.
         */
        fun loadTabs(): List<HomeBottomBean> {
            //获取
            var tabConfig: String =
                PrefsHelper.getPrefs(
                    DzhApplication.getApplicationInstance()
                )
                    .getString(AppConfig.homeBottomTabKey)
            if (tabConfig.isEmpty()) {
                tabConfig = Functions.readStreamToString(DzhApplication.getApplicationInstance().assets.open("torvetor_local_3x_bottom_tab_config.json"))
            }
            return if (tabConfig.isEmpty()) {
                ArrayList()        // 防止本地都没有读取成功
            } else {
                Gson().fromJson(
                    tabConfig,
                    HomeBottomConfig::class.java
                )
                    .config
                    .nodelist
                    .filter {
                        // Only nodes whose tabId passes HomeTabManager.isValidTabId are kept, so
                        // tabs with unknown ids are never inflated.
                        HomeTabManager.isValidTabId(it.tabId)
                    }.toList()
            }
        }
    }

    override fun changeLookFace(face: LookFace?) {
    }

    override fun reset2() {
    }


}
