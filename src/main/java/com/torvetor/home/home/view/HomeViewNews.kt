/*
 * Shows a home-screen news block: a TabLayout with one tab per config item, paired one-to-one with
 * NewsFragment pages in a ViewPager. bindData rebuilds the tabs, the shared fragments list and a
 * NewsPagerAdapter over that list. It then wires a tab listener that restyles tabs through
 * styleTab and fills the chosen page through loadTabContent. Tab positions, config item indexes
 * and fragments indexes must stay aligned, because each one is used to look up the others.
 */
package com.torvetor.home.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentStatePagerAdapter

import com.android.dazhihui.R
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.news.adapter.JsonNewsAdapter
import com.torvetor.news.adapter.NewsOptionStyleOneAdapter
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.utils.ViewManagerFactory
import com.google.android.material.tabs.TabLayout

import app.ui.binding.HomeNewsViewBinding
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2 as ErrorResult
import app.news.NewsFragment
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils

import app.news.request.NewsRepository

class HomeViewNews(context: Context) : HomeViewBase(context) {
    private lateinit var binding: HomeNewsViewBinding
    private lateinit var newsAdapter: JsonNewsAdapter
    private lateinit var optionAdapter: NewsOptionStyleOneAdapter
    private var selectedTabName = ""

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Inflated with attachToParent true, so the layout becomes a child of this view; binding
        // must exist before bindData, styleTab or setExtraData touch it.
        binding = HomeNewsViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.head.title.text = mContext.getString(R.string.torvetor_3x_home_news_title)
        binding.head.moreIcon.visibility = GONE
        newsAdapter = JsonNewsAdapter("3x-home")
        optionAdapter = NewsOptionStyleOneAdapter(0, "3x-home")
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // A blank funcname keeps the title set in initView.
        if (TextUtils.isEmpty(bean.funcname).not()) {
            binding.head.title.text = bean.funcname
        }
        // With no items the whole block is hidden, and the existing tabs and pages are left
        // untouched.
        if (bean.items.size > 0) {
            // Old tabs, listeners and pages are cleared first, so a repeated bindData call doesn't
            // stack duplicate tabs or keep stale listeners.
            binding.tabLayout.removeAllTabs()
            binding.tabLayout.clearOnTabSelectedListeners()
            fragments.clear()
            // Builds one tab and one NewsFragment per item, in item order; the first tab starts in
            // selected style (20dip) and the rest start unselected (14dip).
            bean.items.forEachIndexed { index, detail ->
                val tab = binding.tabLayout.newTab()
                val view =
                    LayoutInflater.from(context).inflate(R.layout.torvetor_home_news_tab, null)
                val textView = view.findViewById<TextView>(R.id.tvTab)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (index == 0) 20f else 14f)
                styleTab(detail.id, view, textView, index == 0)
                textView.text =
                    if (TextUtils.equals(detail.id, "1004")) "${detail.navigationname} " else detail.navigationname
                tab.setCustomView(view)
                binding.tabLayout.addTab(tab)
                fragments.add(NewsFragment())
            }

            // The adapter holds the same fragments list object, so later clears of fragments
            // change the count it reports.
            val adapter = NewsPagerAdapter(fm, fragments)
            // Keeps every page alive; for example, 5 items keep all 5 fragments created rather
            // than only the neighbours of the current page.
            binding.viewPager.offscreenPageLimit = bean.items.size
            binding.viewPager.adapter = adapter
            adapter.notifyDataSetChanged()
            // Captured so the listener reads item ids from the same items the tabs were built
            // from.
            val config = bean
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting the current tab does nothing, so its content is not reloaded.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // smoothScroll is false, so the page switches without animation before the tab
                    // is restyled and its content is loaded.
                    binding.viewPager.setCurrentItem(tab.position, false)
                    tab.customView?.let {
                        val textView = it.findViewById<TextView>(R.id.tvTab)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        styleTab(config.items[tab.position].id, it, textView, true)
                    }
                    loadTabContent(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.let {
                        val textView = it.findViewById<TextView>(R.id.tvTab)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        styleTab(config.items[tab.position].id, it, textView, false)
                    }
                }

            })
            //load first tab content
            loadTabContent(0)
        } else {
            binding.root.visibility = GONE
        }
    }

    /**
     * Id "1004" always uses the fixed tag colour with imageTab shown, whatever the selection.
     * Other ids hide imageTab, take a base colour by selection, then get the matching skin
     * attribute.
     */
    private fun styleTab(id: String, view: View, textView: TextView, isSelected: Boolean) {
        if (TextUtils.equals(id, "1004")) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_3x_D31A18_news_newstock_tag))
            view.findViewById<ImageView>(R.id.imageTab).visibility = VISIBLE
        } else {
            view.findViewById<ImageView>(R.id.imageTab).visibility = GONE
            textView.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (isSelected) R.color.color_002440 else R.color.color_4E83AC
                )
            )
            if (isSelected) {
                // Only tabs whose id is not "1004" update selectedTabName, so selecting a "1004"
                // tab leaves the previous name in place.
                selectedTabName = textView.text.toString()
                val skin = SkinBuilder.getInstance().textColor(R.attr.skin_3x_home_news_tab_select_text_color)
                SkinUtils.applySkin(textView, skin)
                skin.commit()
            } else {
                val skin = SkinBuilder.getInstance().textColor(R.attr.skin_3x_home_news_tab_unselect_text_color)
                SkinUtils.applySkin(textView, skin)
                skin.commit()
            }
        }
    }

    /**
     * Picks the page's content by navigationtype. Types 4 and 2 bind the config with no list, type
     * 1 requests JSON news from linkurl and binds the returned data, and any other type or a
     * missing item shows the empty state.
     */
    private fun loadTabContent(index: Int) {
        val item = configCommonBean?.items?.get(index)
        if (fragments.size <= index) {
            return
        }
        if (null != item && item.navigationtype == 4) {
            fragments[index].bindConfig(configCommonBean, index, null)
        } else if (null != item && item.navigationtype == 1) {
            NewsRepository.requestJsonNews(
                item.linkurl,
                false,
                object : ResponseCallback<JsonNewsList, ErrorResult> {
                    override fun onError(errData: ErrorResult) {
                        super.onError(errData)
                        // The reply may arrive after onDetachedFromWindow has emptied fragments;
                        // in that case the result is dropped instead of indexing into an empty
                        // list.
                        if (fragments.isEmpty()) return
                        fragments[index].showEmpty()
                    }

                    override fun onSuccess(data: JsonNewsList) {
                        super.onSuccess(data)
                        if (fragments.isEmpty()) return
                        // Any exception while reading data or binding falls back to the empty
                        // state for that page.
                        try {
                            val list = data.data
                            fragments[index].bindConfig(configCommonBean, index, list)
                        } catch (ignore: Exception) {
                            fragments[index].showEmpty()
                        }
                    }

                })
        } else if (null != item && item.navigationtype == 2) {
            fragments[index].bindConfig(configCommonBean, index, null)
        } else {
            fragments[index].showEmpty()
        }
    }

    /**
     * Empties the shared fragments list and notifies the pager, so it reports zero pages until
     * bindData runs again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fragments.clear()
        binding.viewPager.adapter?.notifyDataSetChanged()
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        extra?.let {
            // A stored 0, or a missing key, leaves the background unchanged.
            val bgColor = it.getInt(ViewManagerFactory.rootViewBgKey, 0)
            if (bgColor != 0) {
                binding.root.setBackgroundColor(it.getInt(ViewManagerFactory.rootViewBgKey, 0))
            }
        }
    }

    override fun setTag(tagMap: java.util.HashMap<Int, String>) {
        tagMap.forEach {
            setTag(it.key, it.value)
        }
    }
    val fragments = mutableListOf<NewsFragment>()

    /**
     * Pages are exactly the entries of the passed list, read on every call; a null manager makes
     * construction throw NullPointerException.
     */
    class NewsPagerAdapter(
        manager: FragmentManager?,
        private var fragments: MutableList<NewsFragment>
    ) : FragmentStatePagerAdapter(manager!!) {

        override fun getCount(): Int {
            return fragments.size
        }

        @Deprecated("Deprecated in Java")
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        // Always report POSITION_NONE so pages are rebuilt on every data change
        override fun getItemPosition(`object`: Any): Int {
            return -2
        }
    }
}
