/*
 * Builds business views from a list of home config beans, adds them to a container in list order,
 * and later finds them again by function id to push a new bean, an event or a reset. Each public
 * method that touches views checks whether it runs on the main looper; if not, it posts the same
 * work to a main-looper Handler, so that work runs later, in posting order. createView maps a
 * funcid to a HomeViewBase subclass, and createAndAddViews gives each view the FragmentManager,
 * its bean and the extra bundles before adding it. Lookups scan only the container's direct
 * children, so a view can be found only after addViews has added it.
 */
package com.torvetor.utils

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.android.dazhihui.R
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.PageType
import com.torvetor.home.home.view.HomeViewBanner
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.home.home.view.HomeViewFunction
import com.torvetor.home.home.view.HomeViewGrid
import com.torvetor.home.home.view.HomeViewNews
import com.torvetor.home.home.view.HomeViewNotice
import com.torvetor.home.home.view.HomeViewSearch
import com.torvetor.home.home.view.HomeViewWebView
import com.torvetor.mine.mine3x.home.view.MineViewImageList
import com.torvetor.trade.trade3x.home.view.TradeViewCapitalCardStyle1
import com.torvetor.trade.trade3x.home.view.TradeViewCapitalCardStyle2
import com.torvetor.trade.trade3x.home.view.TradeViewCapitalCardStyle3
import com.torvetor.trade.trade3x.home.view.TradeViewFastFunc
import com.torvetor.trade.trade3x.home.view.TradeViewFuncDouble
import com.torvetor.trade.trade3x.home.view.TradeViewFuncSingle
import com.torvetor.trade.trade3x.home.view.TradeViewGrid
import com.torvetor.trade.trade3x.home.view.TradeViewGrid2
import com.torvetor.trade.trade3x.home.view.TradeViewNotice

import app.jump.JumpHandler

/**
 * 负责业务View的创建、查找和数据更新。
 * 涉及View操作的方法若不在main thread调用，则post到main thread执行。
 */
object ViewManagerFactory {

    /**
     * Exposes the object itself as a static field, so Java callers can write
     * ViewManagerFactory.instance.
     */
    @JvmField
    val instance = this

    /**
     * 保存是否展示业务View下面的divide line
     */
    const val showDivideLineKey = "KEY_SHOW_DIVIDE_LINE"

    const val rootViewBgKey = "KEY_ROOT_VIEW_BG"

    /**
     * Returns the divide-line key constant through a method, for callers that prefer a getter over
     * the constant.
     */
    fun getShowDivideLineKey(): String{
        return showDivideLineKey
    }

    /**
     * Returns the root-view background key constant.
     */
    fun getRootViewBgKey(): String{
        return rootViewBgKey
    }

    /**
     * Returns the first item in the page whose funcid equals funcId, or null if none matches.
     */
    fun findBeanInPage(funcId: String, list: PageType): HomeConfigCommonBean? {
        return list.items.find { it.funcid == funcId }
    }

    /**
     * Returns the first bean with a matching funcid; a null or empty list gives null.
     */
    fun findBeanById(funcId: String, configList: List<HomeConfigCommonBean>?): HomeConfigCommonBean? {
        configList?.forEach {

            if(it.funcid == funcId){
                return it
            }
        }
        return null
    }

    fun addViews(
        context: Context,
        fragmentManager: FragmentManager,
        viewContainer: ViewGroup,
        funcList: List<HomeConfigCommonBean>,
        vararg extra: Bundle) {
        // Builds synchronously on the main thread; from any other thread the build is deferred, so
        // views are not yet in the container when this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createAndAddViews(context, fragmentManager, viewContainer, funcList, *extra)
        } else {
            Handler(Looper.getMainLooper()).post {
                createAndAddViews(context, fragmentManager, viewContainer, funcList, *extra)
            }
        }
    }

    /**
     * @param args 传递给View的额外数据，非必传
     */
    private fun createAndAddViews(
        ctx: Context,
        fm: FragmentManager,
        container: ViewGroup,
        configList: List<HomeConfigCommonBean>,
        vararg args: Bundle) {

        // The index counts every config, including those for which createView returns null and
        // which are skipped.
        configList.forEachIndexed { index, config ->
            val view = createView(ctx, config.funcid) ?: return@forEachIndexed
            view.setFM(fm)
            bindBean(view, config)
            view.setExtraData(*args)
            // 设置是否最后一个View
            if (index == configList.size - 1) {
                view.setLastViewFlag(true)
            } else if (index == configList.size - 2 && configList[configList.size - 1].funcid == "1500"){
                view.setLastViewFlag(true)
            }

            // Stores a map of the funcid and the position as a string, such as "2" for the third
            // config.
            view.setTag(hashMapOf(
                R.id.tag_fir to config.funcid,
                R.id.tag_sec to index.toString()
            ))
            // Views are appended after any existing children, at full width and wrapped height.
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Shared by creation and by later updates, so a rebound view goes through the same two steps
     * as a new one.
     */
    fun bindBean(view: HomeViewBase, bean: HomeConfigCommonBean) {
        // 先设置bean，再绑定数据
        view.configCommonBean = bean
        view.bindData(bean)
    }

    fun applyBeanToViewOnMainThread(viewContainer: ViewGroup, funcId: String, bean: HomeConfigCommonBean?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyBeanToViewDeferred(viewContainer, funcId, bean)
        } else {
            Handler(Looper.getMainLooper()).post {
                applyBeanToViewDeferred(viewContainer, funcId, bean)
            }
        }
    }

    /**
     * 只在bean不为null的时候才绑定数据
     */
    private fun applyBeanToViewDeferred(container: ViewGroup, funcId: String, bean: HomeConfigCommonBean?) {
        val view = findViewByFuncId(container, funcId)
        if(bean == null){
            // A null bean does not clear the view; it only asks the view to update its visibility.
            // If no view has that funcId, nothing happens.
            view?.updateVisibility()
        }else{
            view?.let { bindBean(it, bean) }
        }
    }

    fun clearDataView(viewContainer: ViewGroup, funcId: String) {
        fun updateView(){
            var view = findViewByFuncId(viewContainer, funcId)
            // Returns from the local function only, so a missing view is silently ignored.
            view = view ?: return
            view.onAttach()
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateView()
        } else {
            Handler(Looper.getMainLooper()).post {
                updateView()
            }
        }
    }

    fun dispatchDataOnMainThread(viewContainer: ViewGroup, funcId: String, data: Any?, vararg type: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchDataDeferred(viewContainer, funcId, data, *type)
        } else {
            Handler(Looper.getMainLooper()).post {
                dispatchDataDeferred(viewContainer, funcId, data, *type)
            }
        }
    }

    private fun dispatchDataDeferred(container: ViewGroup, funcId: String, type: Any?, vararg extras: Any?) {
        val view = findViewByFuncId(container, funcId)
        // The data argument becomes handleEvent's first parameter, and the caller's vararg values
        // follow it.
        view?.handleEvent(type, *(extras as Array<out Any>))
    }

    fun findViewByFuncId(viewContainer: ViewGroup, funcId: String): HomeViewBase? {
        for (index in 0 until viewContainer.childCount) {
            val child = viewContainer.getChildAt(index)
            if (child != null && child is HomeViewBase) {
                // Only HomeViewBase children are checked, and the first one whose tag under
                // R.id.tag_fir equals funcId wins.
                if (child.getTag(R.id.tag_fir) == funcId) {
                    return child
                }
            }
        }
        return null
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun createView(ctx: Context, funcId: String?): HomeViewBase? {
        // Null ids and ids for which JumpHandler.isBlacklisted returns true produce no view, so
        // createAndAddViews skips them.
        if(funcId == null || JumpHandler.isBlacklisted(null, funcId)){
            return null
        }

        // "3100", "3201" and "3300" all map to the same web view class. Unlisted ids fall through
        // to null here.
        var view: HomeViewBase? = when (funcId) {
            "1400" -> HomeViewSearch(ctx)
            "1200" -> HomeViewFunction(ctx)
            "1500" -> HomeViewBanner(ctx)
            "1000" -> HomeViewNotice(ctx)
            "1100" -> HomeViewGrid(ctx)
            "3100" -> HomeViewWebView(ctx)
            "3201" -> HomeViewWebView(ctx)
            "1300" -> HomeViewNews(ctx)
            "5000" -> TradeViewCapitalCardStyle1(ctx)
            "5001" -> TradeViewCapitalCardStyle2(ctx)
            "5002" -> TradeViewCapitalCardStyle3(ctx)
            "1001" -> TradeViewNotice(ctx)
            "1202" -> TradeViewGrid(ctx)
            "1203" -> TradeViewGrid2(ctx)
            "1201" -> TradeViewFastFunc(ctx)
            "1602" -> TradeViewFuncSingle(ctx)
            "1601" -> TradeViewFuncDouble(ctx)
            "1600" -> MineViewImageList(ctx)
            "3300" -> HomeViewWebView(ctx)
            else -> null
        }

        if(view == null){
            try {
                // Unlisted ids starting with "3" or "4", such as "4100", fall back to a web view,
                // while others, such as "2000", stay null. If the constructor throws, the
                // exception is dropped and view stays null.
                if(funcId.startsWith("3") || funcId.startsWith("4")){
                    view = HomeViewWebView(ctx)
                }
            }catch (e: Exception){

            }
        }

        return view
    }

    /**
     * 是否包含跳转到指定id的功能
     */
    fun containsJumpTarget(funcIdList: List<HomeConfigCommonBean>?, id: String): Boolean {
        // Scans every bean's items and returns true on the first jump target equal to id. A null
        // list gives false, and TextUtils.equals also counts two nulls as equal.
        funcIdList?.forEach { bean ->
            bean.items.forEach { detailBean ->
                if(TextUtils.equals(detailBean.jumpFunc.funid, id)){
                    return true
                }
            }

        }

        return false
    }
}
