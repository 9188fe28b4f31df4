/*
 * Drives a two-tab header that stays in sync with a ViewPager. Tapping a tab layout moves the
 * pager, and the pager's page-selected callback calls setCurrentItem, which bolds that tab's name
 * and shows only its indicator. Scroll and selection callbacks are passed on to an optional
 * external listener. setViewPager must be given a pager that already has an adapter before any tab
 * click or setCurrentItem call, since both use the bound pager.
 */
package com.torvetor.market.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import app.ui.binding.SettingTopBinding

internal class MarketSettingTopMenu(context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), ViewPager.OnPageChangeListener, View.OnClickListener {

  private var viewPager: ViewPager? = null
  private var pageChangeListener: ViewPager.OnPageChangeListener? = null
  /**
   * Last selected page index; setCurrentItem stores it, and clampCurrentItem caps it at 1 because
   * there are only two tabs.
   */
  private var currentItem: Int = 0
  private var tabReselectedListener: OnTabReselectedListener? = null

  lateinit var binding: SettingTopBinding

  init {
    binding = SettingTopBinding.inflate(LayoutInflater.from(context), this, true)
    binding.firstLayout.setOnClickListener(this)
    binding.secondLayout.setOnClickListener(this)
  }

  /**
   * Runs when a pager is bound: a stored index of 3 becomes 1, then the pager and the tab styles
   * are set to it.
   */
  internal fun clampCurrentItem() {
    if (currentItem > 1) {
      currentItem = 1
    }
    setCurrentItem(currentItem)
  }

  override fun onPageSelected(position: Int) {
    setCurrentItem(position)
    if (pageChangeListener != null) {
      pageChangeListener!!.onPageSelected(position)
    }
  }

  override fun onPageScrollStateChanged(i: Int) {
    if (pageChangeListener != null) {
      pageChangeListener!!.onPageScrollStateChanged(i)
    }
  }

  override fun onClick(view: View) {
    // Any view other than the two tab layouts maps to page 0.
    val position = if (view == binding.firstLayout) {
      0
    } else if (view == binding.secondLayout) {
      1
    } else 0
    // The reselect callback fires on every tab click, before the pager moves, whether or not that
    // tab was already selected.
    if (tabReselectedListener != null) {
      tabReselectedListener!!.onTabReselected(position)
    }
    viewPager!!.currentItem = position
  }


  public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, this.left, this.top, this.right, this.bottom)
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    if (pageChangeListener != null) {
      pageChangeListener!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }
  }

  /**
   * Throws IllegalStateException when no pager is bound; every index other than 0 styles the
   * second tab as selected.
   */
  fun setCurrentItem(newItem: Int) {
    checkNotNull(viewPager) { "ViewPager has not been bound." }
    currentItem = newItem
    viewPager!!.currentItem = newItem
    if (newItem == 0) {
      binding.firstName.typeface = Typeface.DEFAULT_BOLD
      binding.secondName.typeface = Typeface.DEFAULT
      binding.firstIndicator.visibility = View.VISIBLE
      binding.secondIndicator.visibility = View.GONE
    } else {
      binding.firstName.typeface = Typeface.DEFAULT
      binding.secondName.typeface = Typeface.DEFAULT_BOLD
      binding.firstIndicator.visibility = View.GONE
      binding.secondIndicator.visibility = View.VISIBLE
    }
  }

  fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
    pageChangeListener = listener
  }

  fun setOnTabReselectedListener(listener: OnTabReselectedListener) {
    tabReselectedListener = listener
  }

  fun setViewPager(viewPager: ViewPager?) {
    // Rebinding the same pager returns early, so the stored index is not re-applied.
    if (this.viewPager === viewPager) {
      return
    }
    if (this.viewPager != null) {
      this.viewPager!!.setOnPageChangeListener(null)
    }
    // A null argument fails on the !! here, and a pager without an adapter is rejected before any
    // field changes.
    if (viewPager!!.adapter == null) {
      throw IllegalStateException("ViewPager does not have adapter instance.")
    }

    this.viewPager = viewPager
    viewPager.setOnPageChangeListener(this)
    clampCurrentItem()
  }

  internal interface OnTabReselectedListener {
    fun onTabReselected(position: Int)
  }

}
