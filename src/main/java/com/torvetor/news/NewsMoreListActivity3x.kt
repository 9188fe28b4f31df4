/*
 * Shows one news list inside the card-style base activity, taking name, type, URL and screen type
 * from the intent. The base class obtains the content from createHeaderFragment, and setupContent
 * wires the top bar to close the page, open search and refresh that fragment. The extras are read
 * before super.init, so these fields already hold the intent values when the base init runs.
 */
package com.torvetor.news

import android.os.Bundle
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.news.presenter.NewsListPresenter
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import com.core.app.ui.screen.home.BlankFragment
import app.news.DialogBuilder.PageFactory as NewsFragmentFactory
import app.jump.JumpHandler
import com.blankj.utilcode.util.SizeUtils

class NewsMoreListActivity3x : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    private var newsName: String? = ""

    private var newsUrl: String? = ""

    private var newsType = 1

    private var screenType: Int? = 0

    /**
     * screenType 0, which is also the value when the extra is absent, builds the news fragment
     * through the factory with the flag false; any other value gives a BlankFragment.
     */
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>>? {
        return when (screenType) {
            0 -> NewsFragmentFactory.create(
                newsType,
                newsUrl,
                newsName,
                false
            )

            else -> BlankFragment()
        }
    }

    override fun setupContent() {
        topBar.setTitleText(newsName)
        topBar.backButton().setOnClickListener {
            finish()
        }
        topBar.addRightSkinIcon(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1)
            .setOnClickListener {
                JumpHandler.navigator.openSearch(null)
            }
        topBar.addRightSkinIconWithSize(
            R.attr.skin_iv_topbar_refresh,
            false,
            R.id.topbar_right_button_id2,
            SizeUtils.dp2px(30f),
            SizeUtils.dp2px(30f)
        ).setOnClickListener {
            // Refreshes whatever fragment the base class holds as headerFragment, which is the
            // BlankFragment for a nonzero screenType.
            headerFragment.refresh()
        }
    }

    private fun readIntentExtras() {
        intent?.apply {
            newsName = getStringExtra("name")
            newsType = getIntExtra("type", NewsListPresenter.NewsType.TYPE_JSON_NEWS.type)
            screenType = getIntExtra("screenType", 0)
            newsUrl = getStringExtra("url")
        }
    }


    /**
     * Reading first matters because the base init may use newsName and screenType before
     * returning.
     */
    override fun init(savedInstanceState: Bundle?) {
        readIntentExtras()
        super.init(savedInstanceState)
    }

    override fun supportSkinChange(): Boolean = true
}
