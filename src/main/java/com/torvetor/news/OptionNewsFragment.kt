/*
 * Hosts a four-tab news screen whose tabs each hold a child list fragment, plus a toggle between
 * two sort modes. onCreate reads the flag from the arguments and restores the last saved sort.
 * onViewCreated then wires the toggle and the tab indicator and shows the first tab. switchTab
 * hides the previous child and adds or shows the child tagged with the tab's constant, so each
 * child is built once and reused. Toggling the sort saves it and pushes it to every child as a
 * fragment result; refresh reaches only the visible child.
 */
package com.torvetor.news

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.lib.utils.storage.KeyValueStore
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.torvetor.market.widget.NewTabIndicatorLayout

class OptionNewsFragment : BaseFragment<BasePresenter2<*>>(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_option_news
    }

    private val tabNames = arrayOf("全部", "新闻", "公告", "研报")
    private val tabIndicator by lazy { mRootView.findViewById<NewTabIndicatorLayout>(R.id.tab_indicator) }
    private val switchImage by lazy { mRootView.findViewById<AppCompatImageView>(R.id.iv_switch) }
    private val switchText by lazy { mRootView.findViewById<TextView>(R.id.tv_switch) }
    private val fragManager by lazy { childFragmentManager }
    /**
     * Read from the arguments in onCreate and passed to every child when it is created; it stays
     * false when the fragment was not built through createWithSelfNews.
     */
    private var selfNewsAll = false

    /**
     * Overwritten in onCreate by the stored value. onClick only flips between researchTab and
     * infoMineTab, so any other stored value is saved and sent again unchanged.
     */
    private var sortType: Int = NewsConstant. researchTab
    /**
     * The visible child, null until the first switchTab call in onViewCreated.
     */
    protected var currentFragment: BaseFragment<*>? = null

    override fun onClick(v: View?) {
        if (sortType == NewsConstant. researchTab) {
            sortType = NewsConstant. infoMineTab
            switchText.text = "时间"
        } else if (sortType == NewsConstant. infoMineTab) {
            sortType = NewsConstant. researchTab
            switchText.text = "个股"
        }
        //将用户最后一次选择的排序方式保存，下次打开继续用
        KeyValueStore.put(SP_KEY_OPTION_NEWS_SORT_TYPE, sortType)
        // Every child, hidden ones included, gets the new sort under a request key equal to its
        // tag, which switchTab sets to its tab constant as text.
        for (fragment in fragManager.fragments) {
            fragManager.setFragmentResult(fragment.tag!!, Bundle().apply { putInt(SP_KEY_OPTION_NEWS_SORT_TYPE,sortType) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selfNewsAll = arguments?.getBoolean(ARGUMENT_KEY_SELF_NEWS_ALL) ?: false
        //获取用户最后一次选择的排序方式
        sortType = KeyValueStore.getInt(SP_KEY_OPTION_NEWS_SORT_TYPE, NewsConstant.researchTab)
    }

    override fun onMainBtmTabChange(oldIndex: Int, newIndex: Int, tab: BaseFragment<out BasePresenter2<*>>?) {
        super.onMainBtmTabChange(oldIndex, newIndex, tab)
        // Only the visible child reloads when the main bottom tab changes.
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same label mapping as onClick, so the label matches the restored sort.
        switchText.text = if (sortType == NewsConstant. researchTab) "个股" else "时间"
        switchText.setOnClickListener(this)
        switchImage.setOnClickListener(this)
        tabIndicator.setChangeSelectedTextSize(true)
        tabIndicator.setTextSize(if (TypeFaceManager.isElder()) 17f else 15f)
        tabIndicator.setTextColorAttr(R.attr.skin_tab_menu_color)
        tabIndicator.setTabTitles(listOf(*tabNames), 0)
        // Indicator index 1, 2 and 3 map to the news, notice and report constants; index 0 or any
        // other index maps to stockNewsTab, so index 2 gives companyNoticeTab.
        tabIndicator.setOnTabReselectedListener { index ->
            val newTab = when(index){
                1->NewsConstant. companyNewsTab
                2->NewsConstant. companyNoticeTab
                3->NewsConstant. researchReportTab
                else->NewsConstant. stockNewsTab
            }
            switchTab(newTab)
        }
        //默认显示"全部"tab
        switchTab(NewsConstant. stockNewsTab)
    }

    override fun refresh() {
        currentFragment?.refresh()
    }

    /**
     * The tag lookup reuses a child already held by the child FragmentManager, including one
     * restored after recreation, instead of adding a duplicate; newInstance runs only when the tag
     * is missing, taking the current sortType and selfNewsAll.
     */
    private fun findOrCreateFragment(manager: FragmentManager, index: Int): BaseFragment<*> {
        return manager.findFragmentByTag(index.toString()) as BaseFragment<*>?
            ?: OptionNewsListFragment.newInstance(index, sortType, selfNewsAll)
    }

    private fun switchTab(index: Int) {
        val lastFragment = currentFragment
        currentFragment = findOrCreateFragment(fragManager, index)
        fragManager.beginTransaction().apply {
            lastFragment?.let {
                // beforeHidden runs on the old child before it is hidden in the same transaction.
                it.beforeHidden()
                hide(it)
            }
            if (!currentFragment!!.isAdded) {
                add(R.id.fragmentContent, currentFragment!!, "$index")
            } else {
                show(currentFragment!!)
            }
            // Called while the transaction is being built, so it runs before commit applies the
            // add or show.
            currentFragment?.show()
        }.commit()
    }
    
    companion object {
        /**
         * The flag goes into the arguments bundle, which onCreate reads back, also when the
         * fragment is recreated.
         */
        fun createWithSelfNews(selfNewsAll: Boolean) :OptionNewsFragment {
            return OptionNewsFragment().apply {
                arguments = Bundle().apply { putBoolean(ARGUMENT_KEY_SELF_NEWS_ALL, selfNewsAll) }
            }
        }
        
        private const val ARGUMENT_KEY_SELF_NEWS_ALL = "self_news_all"
        // 排序方式的存储键名，也用作传给子页面的结果键
        private const val SP_KEY_OPTION_NEWS_SORT_TYPE = "OPTION_NEWS_SORT_TYPE"
    }
}
