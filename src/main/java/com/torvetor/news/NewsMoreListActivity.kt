/*
 * Hosts a single news list page whose title, list type, URL and flags come from the intent, with
 * both a CommonTopBar and a DzhHeader wired to close the page, refresh the list and open search.
 * init reads the extras, binds the views, shows the container of the current font mode and only
 * then adds the fragment, so each step relies on fields set by the one before. Every refresh
 * request goes through newsFragment, so nothing is refreshed while a plain fragment fills the
 * normal container. While the page title equals the self-news name, resume calls
 * onRangeChanged(2001, 1) on the application and pause calls onRangeChanged(2001, 2).
 */
package com.torvetor.news

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.torvetor.news.presenter.NewsListPresenter
import com.torvetor.widget.CommonTopBar
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import androidx.fragment.app.Fragment as BlankFragment
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.util.FeatureConfig
import app.event.TypeFaceEvent
import app.ui.font.TypeFaceManager
import app.jump.JumpHandler
import app.news.DialogBuilder
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * Shows one news list in either a normal or an elder layout, picked by TypeFaceManager; the list
 * fragment goes into the container of the mode that is current at init, and moves to the other
 * container when the mode changes.
 */
class NewsMoreListActivity : DelegateBaseActivity<BasePresenter2<BaseView2>>() {

    private lateinit var topBar: CommonTopBar

    private lateinit var layoutNormal: ViewGroup

    private lateinit var layoutElder: ViewGroup

    private lateinit var header: DzhHeader

    /**
     * Passed as the last argument to DialogBuilder.newInstance; false when the intent has no
     * "self_news_all" extra.
     */
    private var selfNewsAll: Boolean = false

    /**
     * Set only when setupFragment creates a DialogBuilder. It stays null when a plain fragment is
     * used, and onTypeFaceChange clears it before rebuilding, so refreshFragment does nothing in
     * those states.
     */
    private var newsFragment: DialogBuilder? = null

    /**
     * getStringExtra can replace the empty default with null; the value feeds both titles and the
     * self-news name match in onResume and onPause.
     */
    private var newsName: String? = ""

    private var newsUrl: String? = ""

    private var newsType = 1

    /**
     * In normal mode 0 builds the news list and any other value adds an empty fragment; the header
     * also picks its title code from 0 or 1.
     */
    private var screenType: Int? = 0



    private fun refreshFragment() {
        // The safe call makes refresh a no-op when no DialogBuilder is attached.
        newsFragment?.refresh()
    }


    private fun readIntentExtras() {
        intent?.apply {
            newsName = getStringExtra("name")
            // Without a "type" extra the list falls back to the JSON news type of
            // NewsListPresenter.
            newsType = getIntExtra("type", NewsListPresenter.NewsType.TYPE_JSON_NEWS.type)
            screenType = getIntExtra("screenType", 0)
            newsUrl = getStringExtra("url")
            selfNewsAll = getBooleanExtra("self_news_all", false)
        }
    }

    /**
     * Adds exactly one fragment to the container that matches the font mode read now, so it must
     * run after updateLayoutVisibility and after any earlier fragment in that container was
     * removed.
     */
    private fun setupFragment() {
        val ft = supportFragmentManager.beginTransaction()
        val isElder = TypeFaceManager.isElder()
        if (isElder) {
            // Elder mode ignores screenType and always builds the news list into the elder
            // container.
            newsFragment = DialogBuilder.newInstance(newsType, newsUrl, newsName, false, selfNewsAll).also {
                ft.add(R.id.myFragmentElder, it!!)
            }
        } else {
            if (screenType == 0) {
                newsFragment = DialogBuilder.newInstance(newsType, newsUrl, newsName, false, selfNewsAll).also {
                    ft.add(R.id.myFragment, it!!)
                }
            } else {
                // For a nonzero screenType in normal mode the container gets an empty fragment and
                // newsFragment stays null.
                ft.add(R.id.myFragment, BlankFragment())
            }
        }
        // commitAllowingStateLoss does not throw when state was already saved, but the transaction
        // may be lost if the activity is later restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * Keeps exactly one of the two containers visible, chosen by the same isElder check that
     * setupFragment uses.
     */
    private fun updateLayoutVisibility() {
        val isElder = TypeFaceManager.isElder()
        if (isElder) {
            layoutNormal.setVisibility(View.GONE)
            layoutElder.setVisibility(View.VISIBLE)
        } else {
            layoutNormal.setVisibility(View.VISIBLE)
            layoutElder.setVisibility(View.GONE)
        }
    }

    private fun initViews() {
        topBar = findViewById(R.id.topBar)
        layoutNormal = findViewById(R.id.layoutNormal)
        layoutElder = findViewById(R.id.layoutElder)
        header = findViewById(R.id.header)

        // A marquee only scrolls while the TextView is focused or selected, so focus is requested;
        // a repeat limit of -1 keeps it scrolling without end.
        val title = topBar.setTitleText(newsName)
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE)
        title.setMarqueeRepeatLimit(-1)
        title.setFocusable(true)
        title.setFocusableInTouchMode(true)
        title.requestFocus()

        topBar.backButton().setOnClickListener {
            finish()
        }
        // The search and refresh icons duplicate the header's tag 3 and tag 2 actions.
        topBar.addRightIcon(R.drawable.torvetor_ic_market_search, R.id.topbar_right_button_id1)
            .setOnClickListener {
                JumpHandler.navigator.openSearch(null)
            }
        topBar.addRightIconWithSize(
            R.drawable.ic_torvetor_market_refresh,
            false,
            R.id.topbar_right_button_id2,
            SizeUtils.dp2px(30f),
            SizeUtils.dp2px(30f)
        ).setOnClickListener {
            refreshFragment()
        }

        header.setup(this, object : DzhHeader.HeaderCallback {
            override fun getTitle(header: DzhHeader?) {

            }

            override fun createTitleObj(context: Context?, info: DzhHeader.HeaderTitleInfo?) {
                info?.apply {
                    // screenType 0 and 1 select different title codes; any other value leaves
                    // titleCode as the info object had it.
                    if (screenType == 0) {
                        titleCode = 8744
                    } else if (screenType == 1) {
                        titleCode = 8232
                    }
                    this.title = newsName

                    rightDrawable = getResources().getDrawable(R.drawable.icon_refresh)
                    // The clicked view's tag picks the action: 0 closes the page, 2 refreshes the
                    // list and 3 opens search; other tags do nothing.
                    onTitleClickListener = DzhHeader.OnTitleClickListener {

                        if (it?.getTag() == 0) {
                            finish()
                        } else if (it?.getTag() == 2) {
                            refreshFragment()
                        } else if (it?.getTag() == 3) {
                            JumpHandler.navigator.openSearch(null)
                        }
                        // The listener returns true for every tag, including those it does not
                        // handle.
                        true
                    }

                }

            }

        })
    }

    // 根据当前主题改变页面的颜色
    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        header.changeLookFace(face)
    }

    // 设置状态栏
    override fun changeStatusBar(face: LookFace) {
        // A mode that is neither normal nor elder leaves the status bar unchanged.
        if (TypeFaceManager.isNormal()) {
            super.changeStatusBar(face)
        } else if (TypeFaceManager.isElder()) {
            ImmersionBar.with(this).transparentStatusBar().init()
        }
    }


    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        // 设置内容布局
        setContentView(R.layout.torvetor_activity_news_more_activity)
        // Extras are read before initViews because the top bar title is set from newsName.
        readIntentExtras()
        initViews()
        updateLayoutVisibility()
        setupFragment()
        // Runs after initViews because the override uses the lateinit header.
        changeLookFace(mLookFace)
    }

    override fun onPause() {
        super.onPause()
        // With self grouping enabled the name is the group name plus the suffix 新闻, e.g. group
        // name A gives A新闻; otherwise the stock_self_news string is used.
        val selfNewsName =
            if (FeatureConfig.isSelfGroupingEnabled()) "${GroupManager.getInstance().getGroupName()}新闻" else getResources().getString(
                R.string.stock_self_news
            )
        if (!newsName.isNullOrEmpty() && TextUtils.equals(newsName, selfNewsName)) {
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
        // Mirrors onPause with 1 instead of 2; an empty or null name never matches.
        if (!newsName.isNullOrEmpty() && TextUtils.equals(newsName, selfNewsName)) {
            DzhApplication.getApplicationInstance()
                .onRangeChanged(2001, 1)
        }

    }

    /**
     * Switches the layout visibility. When the mode moved between normal and elder, the fragment in
     * the now hidden container is removed and setupFragment builds the one of the new mode.
     */
    override fun onTypeFaceChange(typeFaceEvent: TypeFaceEvent?) {
        super.onTypeFaceChange(typeFaceEvent)
        updateLayoutVisibility()
        // Example: switching from normal to elder makes isElder true, so the fragment in
        // myFragment is found and removed, and setupFragment then adds a new one to
        // myFragmentElder.
        val hidden = supportFragmentManager.findFragmentById(if (TypeFaceManager.isElder()) R.id.myFragment else R.id.myFragmentElder)
        if (hidden != null) {
            supportFragmentManager.beginTransaction().remove(hidden).commitAllowingStateLoss()
            newsFragment = null
            // When no fragment sits in the hidden container, as after an event that did not change
            // the mode, the existing fragment is kept.
            setupFragment()
        }
    }

    override fun supportSkinChange(): Boolean = true
}
