/*
 * Shows the self-selected news list in the card-style base activity, reading a title and the
 * self_news_all flag from the intent extras before the base init runs. The content is an
 * OptionNewsFragment built with that flag, and the top bar offers back, search and a spinning
 * refresh button. Resume starts NewsStockManger and, when the title matches the self-news name,
 * calls onRangeChanged(2001, 1); pause calls onRangeChanged(2001, 2) for the same match, and stop
 * stops NewsStockManger.
 */
package com.torvetor.news

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.NewsStockManger
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.jump.JumpHandler
import app.util.FeatureConfig
import com.blankj.utilcode.util.SizeUtils

/**
 * 自选新闻页面
 */
class OptionNewsActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {


    /**
     * 传递进来的新闻的名称
     */
    private var newsName: String? = ""

    /****
     * 传递进来的标记
     */
    private var selfNewsAll = false

    /**
     * Uses the selfNewsAll value at call time, so it relies on readIntentExtras having run first.
     */
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>>? {
        return OptionNewsFragment.createWithSelfNews(selfNewsAll)
    }

    override fun setupContent() {
        topBar.setTitleText(newsName)
        topBar.backButton().setOnClickListener { finish() }
        topBar.addRightSkinIcon(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1)
            .setOnClickListener { JumpHandler.navigator.openSearch(null) }
        topBar.addRightSkinIconWithSize(
            R.attr.skin_iv_topbar_refresh,
            false,
            R.id.topbar_right_button_id2,
            SizeUtils.dp2px(30f),
            SizeUtils.dp2px(30f)
        )
            .setOnClickListener { view ->
                with(
                    ObjectAnimator.ofFloat(
                        view,
                        "rotation",
                        0.0f,
                        360.0f
                    )
                ) {
                    setDuration(1000)//时间1s
                    start()
                }
                // The refresh starts at once; it does not wait for the one-second spin of the
                // button to end.
                headerFragment.refresh()
            }
    }

    fun readIntentExtras() {
        //读取传递进来的参数
        intent.extras?.apply {
            newsName = getString("name")
            selfNewsAll = getBoolean("self_news_all")
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        readIntentExtras()
        super.init(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        val selfNewsName =
            if (FeatureConfig.isSelfGroupingEnabled()) "${GroupManager.getInstance().getGroupName()}新闻" else getResources().getString(
                R.string.stock_self_news
            )
        // An empty or null title never matches, so no range change is sent for it.
        if (!newsName.isNullOrEmpty() && android.text.TextUtils.equals(newsName, selfNewsName)) {
            DzhApplication.getApplicationInstance()
                .onRangeChanged(2001, 2)
        }
    }

    override fun onResume() {
        super.onResume()
        val selfNewsName =
            if (FeatureConfig.isSelfGroupingEnabled()) "${GroupManager.getInstance().getGroupName()}新闻" else getResources().getString(
                R.string.stock_self_news
            )
        if (!newsName.isNullOrEmpty() && TextUtils.equals(newsName, selfNewsName)) {
            DzhApplication.getApplicationInstance()
                .onRangeChanged(2001, 1)
        }
        // Started on every resume, including when returning from another screen, and paired with
        // the stop in onStop.
        NewsStockManger.getInstance().start()
    }

    override fun onStop() {
        super.onStop()
        // Stops NewsStockManger whenever the page is no longer visible, even when the title is not
        // the self-news name.
        NewsStockManger.getInstance().stop()
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean = true
}
