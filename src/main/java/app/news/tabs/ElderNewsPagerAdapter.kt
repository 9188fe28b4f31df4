/*
 * Supplies one fragment per news tab title to a ViewPager. setNewsTitles swaps the title list,
 * empties the cache and notifies; since getItemPosition always answers POSITION_NONE, the pager
 * then drops and rebuilds every page. getItem picks the page from the item's navigationtype:
 * browser and HTG tabs get a ChartBrowserFragment on an adjusted URL, or a blank Fragment for link
 * states "0" and "1", and all other types come from the page factory. fragmentCache follows live
 * pages by position for getFragmentAt.
 */
package app.news.tabs

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.news.DialogBuilder
import app.ui.base.ChartBrowserFragment
import app.ui.font.TypeFaceManager
import app.util.StockNavigator
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.torvetor.news.NewsHomeFragment

class ElderNewsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Positions index straight into this list, so getCount and every position passed in depend on
     * its size.
     */
    private var newsTitles: List<NewsTitleVo.NewsTitleItem> = ArrayList()
    /**
     * Live fragments keyed by page position, filled by getItem and instantiateItem and pruned in
     * destroyItem.
     */
    private val fragmentCache = HashMap<Int, Fragment>()

    override fun getCount(): Int = newsTitles.size

    override fun getPageTitle(position: Int): CharSequence = newsTitles[position].navigationname

    /**
     * Always POSITION_NONE, so notifyDataSetChanged makes the pager destroy and recreate each page
     * rather than keep old fragments at their positions.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super can hand back a fragment restored from saved state without calling getItem, so the
        // cache is refreshed here as well.
        val fragment = super.instantiateItem(container, position)
        if (fragment is Fragment) {
            fragmentCache[position] = fragment
        }
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The entry is removed only if it still holds this very object, so a different fragment
        // cached at the same position stays.
        if (fragmentCache[position] === `object`) {
            fragmentCache.remove(position)
        }
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        val item = newsTitles[position]
        val newsType = item.navigationtype

        val itemFragment: Fragment
        if (newsType == NewsHomeFragment.NewsType.TYPE_BROWSER_NEWS.type ||
            newsType == NewsHomeFragment.NewsType.TYPE_HTG.type
        ) {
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

            // in elder mode the "more" page is asked for its elder layout
            if (TypeFaceManager.isElder() && TextUtils.equals(item.navigationname, "更多")) {
                // version=elder becomes the first query parameter: "p?x=1" gives
                // "p?version=elder&x=1", and "p" gives "p?version=elder".
                nurl = if (nurl.contains("?")) nurl.replaceFirst("?", "?version=elder&") else "$nurl?version=elder"
            }

            // link types "0" and "1" get an empty placeholder page instead of a browser page
            val contentState = urlInfo[0]
            if (contentState == "0" || contentState == "1") {
                itemFragment = Fragment()
            } else {
                // The arguments carry the adjusted URL rather than the raw linkurl, along with the
                // tab name and the item's countid.
                val bl = Bundle()
                bl.putString("nexturl", nurl)
                bl.putString("names", item.navigationname)
                bl.putInt("api_type", 0)
                bl.putBoolean("ISSHOWTITLE", false)
                bl.putInt("BROWSER_COUNT_ID", item.countid)
                itemFragment = ChartBrowserFragment.newInstance(bl)
            }
        } else {
            // The factory receives the raw linkurl, so none of the URL adjustments above apply to
            // these types.
            itemFragment = DialogBuilder.pageFactory.createPageFragment(
                item.navigationtype, item.linkurl, item.navigationname, true, true, true)
        }
        // Cached here too, so getFragmentAt can return the page even before instantiateItem stores
        // it.
        fragmentCache[position] = itemFragment
        return itemFragment
    }

    /**
     * Returns the fragment the pager instantiated at that position, or null if there is none.
     */
    fun getFragmentAt(position: Int): Any? {
        return fragmentCache[position]
    }

    /**
     * The cache is cleared before notifying, so getFragmentAt returns null until the pager
     * instantiates pages for the new titles.
     */
    fun setNewsTitles(newsTitleList: List<NewsTitleVo.NewsTitleItem>) {
        newsTitles = newsTitleList
        fragmentCache.clear()
        notifyDataSetChanged()
    }
}
