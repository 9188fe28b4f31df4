/*
 * Hosts the market settings screen: a ViewPager with two tabs, "分时设置" and "K线设置", linked to a tab
 * menu. onCreateView inflates the binding and then calls setupPager, which attaches the page
 * listener and adapter before linking the menu to the pager. The adapter builds each tab's page
 * fragment from childFragmentManager, and the page listener records the selected tab in
 * currentPage.
 */
package app.market.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.ui.binding.MarketSettingBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.LinkedHashMap

class MarketSettingFragment2 : BaseFragment<BasePresenter2<BaseView2>>() {

    private lateinit var binding: MarketSettingBinding

    private var currentPage = 0

    private val mCacheViewCache: MutableMap<Int, View> = LinkedHashMap()

    private val tabTitles = arrayOf("分时设置","K线设置")

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Binding is created here and is then required by setupPager.
        binding = MarketSettingBinding.inflate(skinInflaterLayout)
        setupPager()
        return binding.root
    }

    fun setupPager() {
        binding.pager.setOnPageChangeListener(pageChangeListener)
        // Behavior 1 is FragmentStatePagerAdapter's resume-only-current-fragment mode, so only the
        // visible page is resumed.
        binding.pager.adapter = SettingPagerAdapter(childFragmentManager, 1)
        binding.menu.setViewPager(binding.pager)
    }


    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Only page selection is tracked; scroll callbacks are deliberately empty.
            currentPage = position
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    fun clearCachedViews() {
        mCacheViewCache.clear()
    }

    inner class SettingPagerAdapter(fm: FragmentManager, behavior: Int) :
            FragmentStatePagerAdapter(fm, behavior) {

        /**
         * The page count comes from tabTitles, so adding a title needs a matching branch in
         * getItem.
         */
        override fun getCount(): Int = tabTitles.size

        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]

        //按显示顺序返回相对的Fragment
        override fun getItem(position: Int): Fragment {
            // A new fragment is built per call; any position other than 0 falls through to the
            // K-line page.
            return when(position){
                0 -> ChartSettingsFragment()
                else -> KlineSettingFragment()
            }
        }

    }
}
