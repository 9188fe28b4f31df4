/*
 * Hosts one `RenewFragment` per item of a header switch, and swaps between those fragments by
 * hiding and showing them. The switch items come from one of two string arrays, chosen by
 * `TradeHelper.accountType`. `onCreate` reads the "type" extra, which selects the starting item.
 * It then sets up either the switch or a plain title, shows the matching fragment and asks the
 * presenter for new-stock and new-bond data. Each of those requests is skipped when its quotas are
 * already known and it was last made on the same day. Fragments are tagged by item type, so
 * `showFragment` can find them again in the fragment manager instead of creating duplicates.
 */
package com.torvetor.trade.renew

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import app.ui.binding.RenewBinding
import app.util.PrefsHelper
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.torvetor.trade.renew.presenter.RenewPresenter
import com.trade.ui.renew.dialog.OnRefreshListener
import com.trade.ui.renew.dialog.RenewDialog
import java.text.SimpleDateFormat
import java.util.Date
import com.android.dazhihui.ui.delegate.screen.renew.RenewFragment

class RenewActivity : DelegateBaseActivity<RenewPresenter>(), OnRefreshListener, DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    /**
     * This is the fragment shown last. It is null before the first `showFragment` call, including
     * after the activity is recreated.
     */
    private var currentFragment: Fragment? = null
    private var requestType = 0
    private val activityRenewBindingLazy = lazy { RenewBinding.inflate(layoutInflater) }
    internal val activityRenewBinding by activityRenewBindingLazy
    private val torveTorSwitchButtonLazy = lazy { activityRenewBinding.header.torveTorSwitchButton }
    internal val torveTorSwitchButton by torveTorSwitchButtonLazy
    /**
     * The items are built by the presenter on first access. An `accountType` of 0 uses
     * `renew_menu`, and any other value uses `renew_margin_menu`.
     */
    private val torveTorSwitchButtonItemsLazy = lazy {
        return@lazy if (TradeHelper.accountType == 0) {
            presenter.buildSwitchItems(resources.getStringArray(R.array.renew_menu))
        } else {
            presenter.buildSwitchItems(resources.getStringArray(R.array.renew_margin_menu))
        }
    }

    internal val torveTorSwitchButtonItems by torveTorSwitchButtonItemsLazy

    override fun onRefresh() {
        torveTorSwitchButton.refresh()
    }

    /**
     * Tag 0 closes the screen, tag 3 opens a `RenewDialog`, and a null view does nothing.
     */
    override fun OnChildClick(v: View?): Boolean {
        if (v != null) {
            when (v.tag as Int) {
                0 -> finish()
                3 -> {
                    RenewDialog(this@RenewActivity).show()
                }
            }
        }
        return false
    }

    /**
     * Each call to this method constructs a new `RenewPresenter`.
     */
    override fun getPresenter() = RenewPresenter()

    override fun changeLookFace(newFace: LookFace?) {
        super.changeLookFace(newFace)
        activityRenewBinding.header.changeLookFace(newFace)
    }

    override fun createTitleObj(mContext: Context?, mTitleObj: DzhHeader.HeaderTitleInfo) {
        // The header style depends only on whether there is more than one switch item.
        mTitleObj.style = if (torveTorSwitchButtonItems.size > 1) 0x20E8 else 0x2028
        mTitleObj.rightDrawable = resources.getDrawable(R.drawable.zhanghu)
        mTitleObj.listener = this
    }

    override fun getTitle(mDzhHeader: DzhHeader?) {}

    // Requests the new bond data unless it was already fetched today
    private fun requestNewBondData() {
        // Today's date is formatted as a string and compared as text with the stored
        // "newbond_request_date".
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date = format.format(Date())
        val newBondRequestDate = PrefsHelper.getInstance(mContext)
                .getString("newbond_request_date")
        // A quota of -1 forces the request. For example, a quota of 3 with a stored date equal to
        // today skips it, while the same quota with a different stored date sends it.
        if (TradeHelper.newBondQuota == -1 || date != newBondRequestDate) {
            presenter?.requestNewBond()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(activityRenewBinding.root)
        // The "type" extra defaults to 0. It is used as an index both for the switch highlight and
        // for showFragment, so it must be a valid index into torveTorSwitchButtonItems. With a single
        // item, only 0 is valid.
        intent.extras?.let { requestType = it.getInt("type", 0) }
        // The header is created before the switch is configured or a title is set.
        activityRenewBinding.header.create(this, this)
        torveTorSwitchButtonItems?.let {
            if (it.size > 1) {
                // With several items, the click listener and data are installed and `requestType`
                // is highlighted. With one item, a fixed title is shown instead.
                torveTorSwitchButton.setOnTorveTorSwitchButtonClickListener(onSwitchItemSelected(this))
                torveTorSwitchButton.setData(torveTorSwitchButtonItems)
                torveTorSwitchButton.setTorveTorSwitchButtonItemBackground(requestType)
            } else {
                activityRenewBinding.header.setTitle(resources.getString(R.string.renew_sh_sz_new_stock))
            }
        }
        // The fragment is shown for `requestType` even when the switch is hidden.
        showFragment(requestType)
        requestNewStockData()
        requestNewBondData()
    }

    // Requests the new stock data unless it was already fetched today
    private fun requestNewStockData() {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date = format.format(Date())
        val stockRequestDate = PrefsHelper.getInstance(mContext)
                .getString("newstock_request_date")
        // The request is sent if either exchange quota is still -1 or the last request date is not
        // today.
        if (TradeHelper.shNewStockQuota == -1 || TradeHelper.szNewStockQuota == -1 || date != stockRequestDate) {
            presenter?.requestNewStock()
        }
    }

    /**
     * The returned lambda reaches the activity only through the captured `activity` reference.
     */
    private fun onSwitchItemSelected(activity: RenewActivity): (position: Int) -> Unit {
        return {
            // The position indexes torveTorSwitchButtonItems. BJNewStock hides the right image and
            // the other two types show the account icon. Any other type leaves the image
            // unchanged.
            val type = activity.torveTorSwitchButtonItems[it].type
            when (type) {
                "BJNewStock" -> activity.activityRenewBinding.header.setRightImage(null)
                "NewDebt" -> activity.activityRenewBinding.header.setRightImage(activity.resources.getDrawable(R.drawable.zhanghu))
                "SHSZNewStock" -> activity.activityRenewBinding.header.setRightImage(activity.resources.getDrawable(R.drawable.zhanghu))
            }
            // The fragment switches for every position, whatever the item type is.
            activity.showFragment(it)
        }
    }


    // Hides the current fragment and shows (or adds) the one for the selected item
    private fun showFragment(index: Int) {
        var mFragmentManager: FragmentManager? = supportFragmentManager
        if (mFragmentManager == null) {
            return
        }
        // A fragment with this item's type as its tag is reused if the manager still holds one,
        // for example after recreation. Otherwise a new one is built.
        var mFragment = mFragmentManager.findFragmentByTag(torveTorSwitchButtonItems[index].type)
        if (mFragment == null) {
            mFragment = createFragment(index)
        }
        // Re-selecting the fragment that is already current commits no transaction.
        if (mFragment == null || mFragment == currentFragment) {
            return
        }
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        if (currentFragment != null) {
            mFragmentTransaction.hide(currentFragment as Fragment)
        } else {
            // With no current fragment, every other fragment in `frame_layout` is hidden, so
            // fragments restored by the manager cannot overlap the one being shown.
            for (restored in mFragmentManager.fragments) {
                if (restored != mFragment && restored.id == R.id.frame_layout) {
                    mFragmentTransaction.hide(restored)
                }
            }
        }
        if (!mFragment.isAdded) {
            // The fragment is tagged with the item type here, which is what the lookup above
            // relies on.
            mFragmentTransaction.add(R.id.frame_layout, mFragment, torveTorSwitchButtonItems[index].type)
        } else {
            mFragmentTransaction.show(mFragment)
        }
        mFragmentTransaction.commit()
        // `currentFragment` is updated right after `commit`, which only schedules the transaction,
        // so later calls compare against the new fragment.
        currentFragment = mFragment
    }

    private fun createFragment(index: Int): Fragment {
        val mBundle = Bundle()
        val mFragment = RenewFragment()
        // The fragment receives its item type under the "Type" argument key.
        mBundle.putString("Type", torveTorSwitchButtonItems[index].type)
        mFragment.arguments = mBundle
        return mFragment
    }
}
