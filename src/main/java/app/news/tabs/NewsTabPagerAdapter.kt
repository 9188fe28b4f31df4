/*
 * Supplies one fragment per news tab title to a ViewPager, with the same replace-and-rebuild flow
 * as ElderNewsPagerAdapter: setNewsTitles swaps the list, clears the cache and notifies, and
 * POSITION_NONE forces every page to be recreated. getItem sends browser and HTG tabs to a themed
 * ChartBrowserFragment or a blank placeholder, gives the self-stock type an OptionNewsFragment,
 * and hands every other type to the page factory. There is no elder URL step, and no destroyItem
 * override, so fragmentCache entries leave only when setNewsTitles clears them.
 */
package app.news.tabs

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.news.DialogBuilder as NewsPageFactory
import app.ui.base.ChartBrowserFragment
import app.util.StockNavigator
import androidx.fragment.app.FragmentStatePagerAdapter
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.torvetor.news.NewsHomeFragment
import com.torvetor.news.NewsHomeFragment3x
import com.torvetor.news.OptionNewsFragment

class NewsTabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Positions index straight into this list, so getCount and every position passed in depend on
     * its size.
     */
    private var newsTitles: List<NewsTitleVo.NewsTitleItem> = ArrayList()
    /**
     * Fragments keyed by position; entries stay after a page is destroyed until setNewsTitles
     * clears the map.
     */
    private val fragmentCache = HashMap<Int, Fragment>()

    override fun getCount(): Int = newsTitles.size

    override fun getPageTitle(position: Int): CharSequence = newsTitles[position].navigationname

    /**
     * POSITION_NONE makes the pager rebuild each page after notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The result of super is cast to Fragment and cached, which also covers fragments restored
        // from saved state without a call to getItem.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentCache[position] = fragment
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        val item = newsTitles[position]
        val newsType = item.navigationtype

        val itemFragment: Fragment
        if (newsType == NewsHomeFragment3x.NewsType.TYPE_BROWSER_NEWS.type || newsType == NewsHomeFragment3x.NewsType.TYPE_HTG.type) {
            // The parsed result is read as a content-state code at index 0 and the URL to load at
            // index 1.
            val urlInfo = StockNavigator.parseLinkUrl(item.linkurl, "")
            var nurl = urlInfo[1]

            if (item.navigationtype == NewsHomeFragment.NewsType.TYPE_HTG.type) {
                nurl = SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(nurl)
            } else if (item.navigationtype == NewsHomeFragment.NewsType.TYPE_BROWSER_NEWS.type) {
                if (TextUtils.equals(item.navigationname, "新股")) {
                    // The separator depends on an existing query: "a/b" becomes "a/b?kjsg=1",
                    // while "a?x=2" becomes "a?x=2&kjsg=1".
                    nurl = if (nurl.contains("?")) nurl + "&kjsg=1" else "$nurl?kjsg=1"
                }
            }

            // link types "0" and "1" get an empty placeholder page instead of a browser page
            val contentState = urlInfo[0]
            if (contentState == "0" || contentState == "1") {
                itemFragment = Fragment()
            } else {
                val bl = Bundle()
                bl.putString("nexturl", nurl)
                bl.putString("names", item.navigationname)
                bl.putInt("api_type", 0)
                bl.putBoolean("ISSHOWTITLE", false)
                bl.putInt("BROWSER_COUNT_ID", item.countid)
                val chartbow = ChartBrowserFragment.newInstance(bl)
                // Browser pages here get light and dark theme background colors, which the elder
                // adapter does not set.
                chartbow.setThemeBackground(R.color.theme_3x_white_market_bg, R.color.theme_3x_dark_market_bg)
                itemFragment = chartbow
            }
        } else if (newsType == NewsHomeFragment3x.NewsType.TYPE_SELF_STOCK.type) {
            // The self-stock tab ignores linkurl and always gets an OptionNewsFragment built with
            // createWithSelfNews(true).
            itemFragment = OptionNewsFragment.createWithSelfNews(true)
        } else {
            // The factory receives the raw linkurl through createPage, which takes one fewer flag
            // than the elder adapter's createPageFragment.
            itemFragment = NewsPageFactory.pageFactory.createPage(
                item.navigationtype, item.linkurl, item.navigationname, true, true)
        }
        // Cached here so getFragmentAt can return the page even before instantiateItem stores it.
        fragmentCache[position] = itemFragment
        return itemFragment
    }

    fun getFragmentAt(position: Int): Fragment? {
        // Returns the fragment the pager instantiated at that position, or null if there is none.
        return fragmentCache[position]
    }

    /**
     * This is the only place entries leave fragmentCache, so getFragmentAt returns null here until
     * the pager instantiates the new pages.
     */
    fun setNewsTitles(newsTitleList: List<NewsTitleVo.NewsTitleItem>) {
        newsTitles = newsTitleList
        fragmentCache.clear()
        notifyDataSetChanged()
    }
}
