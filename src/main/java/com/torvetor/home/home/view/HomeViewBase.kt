/*
 * Base for home-page section views, built on RelativeLayout. The constructor runs initView,
 * initData and onCreate in that order. Subclasses must implement bindData and setTag. Shared state
 * holds the config bean, a FragmentManager, an extra Bundle and a last-view flag.
 */
package com.torvetor.home.home.view

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.torvetor.home.home.bean.HomeConfigCommonBean

abstract class HomeViewBase(val mContext: Context) : RelativeLayout(mContext) {
    var configCommonBean: HomeConfigCommonBean? = null
    var fm: FragmentManager? = null
    var extra: Bundle? = null
    private var lastView = false;


    /**
     * These hooks run before any subclass property initializers. Subclass fields that have
     * initializers are assigned after the hooks return, replacing values the hooks set.
     */
    init {
        initView()
        initData()
        onCreate()
    }

    /**
     * Writes the same flag as setLastView, but unlike setLastView it can be overridden.
     */
    open fun setLastViewFlag(k: Boolean) {
        this.lastView = k
    }

    fun isLastView(): Boolean {
        return lastView
    }

    fun setLastView(k: Boolean) {
        this.lastView = k
    }

    //初始化View
    open fun initView() {}

    //首次创建时呼叫，只会执行一次
    open fun onCreate() {}

    open fun onAttach() {}

    //初始化数据
    open fun initData() {}

    //绑定数据
    abstract fun bindData(bean: HomeConfigCommonBean);

    //刷新可见度
    open fun updateVisibility() {}

    //响应事件
    open fun handleEvent(what: Any?, vararg type: Any) {}

    //设置额外参数
    open fun setExtraData(vararg bundle: Bundle) {
        // Only the first Bundle is kept. A call with no arguments leaves extra unchanged.
        if (bundle.isNotEmpty()) {
            this.extra = bundle[0]
        }
    }

    //设置可以利用的FM
    open fun setFM(fragmentManager: FragmentManager) {
        this.fm = fragmentManager;
    }

    abstract fun setTag(tagMap: HashMap<Int, String>)

}
