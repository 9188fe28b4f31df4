/*
 * Base fragment for trade-entry screens that holds a list of account labels and a tabbed child
 * area. The account picker and replaceInAccounts both change selectedIndex and report the chosen
 * label through the ItemSelectListener given to setItemSelectListener; without a listener, no
 * selection is reported. Tabs are keyed by title. switchTab looks a child fragment up by title,
 * builds it through createTabFragment when it is absent, and records it in currentFragment. The
 * picker then uses currentFragment to pass the chosen account to an EntrustBaseFragment.
 * Subclasses supply onQueryChanged, which short text edits trigger.
 */
package com.torvetor.trade.entrust.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.market.quotation.model.FuzzyMatchItem
import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import app.util.DeviceUtils
import com.android.dazhihui.R
import com.torvetor.trade.entrust.dialog.TradeStockSearchDialog
import com.torvetor.trade.entrust.margin.TransferCollateralOperatePositionFragment
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain
import com.torvetor.widget.dialog.ViewConvertListener
import torvetor.baseui.wheelpick.WheelPicker

abstract class TradeOperateFragment<T : BasePresenter2<out BaseView2>> : BaseTradeFragment<T>(), TextWatcher,
    TradeStockSearchDialog.TradeStockSearchResultCallBack {
    var position: Int = 0
        private set
    /**
     * Labels shown in the picker, where each position lines up with selectedIndex and, on confirm,
     * with the same index in TradeHelper.accountItems.
     */
    var accountList: ArrayList<String>? = null
    var selectedIndex = 0
    private var listener: TradeEntrustMain.ItemSelectListener? = null
    private var pickerDialog: BaseDialog? = null
    private var wheelPicker: WheelPicker? = null

    /**
     * Each title is used both as the fragment tag and as the key for createTabFragment, so this
     * list must be set before switchTab, and duplicate titles map to one fragment.
     */
    var titles: List<String>? = null
    var currentFragment: Fragment? = null
    /**
     * Cleared in onDestroyView, so cached views never outlive the fragment's view.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Unknown titles return null, which makes switchTab do nothing. One Bundle is attached as
     * arguments to whichever fragment is returned: TYPE is 1 for "两融持仓" and 0 for "普通持仓", and a
     * RequestID is added only in a test environment.
     */
    open fun createTabFragment(title: String): Fragment? {
        val args = Bundle()
        return when (title) {
            "持仓" -> OperatePositionFragment()
            "两融持仓" -> TransferCollateralOperatePositionFragment().apply {
                if (DeviceUtils.isTestEnv()) args.putInt("RequestID", 12130)
                args.putInt("TYPE", 1)
            }
            "普通持仓" -> TransferCollateralOperatePositionFragment().apply {
                if (DeviceUtils.isTestEnv()) args.putInt("RequestID", 12130)
                args.putInt("TYPE", 0)
            }
            else -> null
        }.also { it?.arguments = args }
    }

    /**
     * Edits accountList in place, for example "SH 123" with text "SH" and newText "SZ" becomes "SZ
     * 123". If the edited label is the selected one, selectAccount re-sends it. Both arguments use
     * !!, so a null argument throws as soon as the list has an entry.
     */
    open fun replaceInAccounts(text: String?, newText: String?) {
        accountList?.let {
            for (i in 0 until it.size) {
                if (it[i].contains(text!!)) {
                    it[i] = it[i].replace(text, newText!!)
                    if (selectedIndex == i) {
                        listener?.run {
                            selectAccount(selectedIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * selectedIndex is updated even without a listener. The label is sent only when a listener
     * exists and the list is non-empty, and accountList itself must not be null.
     */
    open fun selectAccount(index: Int) {
        selectedIndex = index
        if (listener != null && accountList!!.size > 0) {
            listener!!.onItemSelected(accountList!![index])
        }
    }

    open fun setItemSelectListener(listener: TradeEntrustMain.ItemSelectListener?) {
        this.listener = listener
    }


    /**
     * wheelPicker is captured in convertView, so onConfirm depends on the dialog view having been
     * built first.
     */
    open fun showAccountPicker() {
        pickerDialog = BaseDialog.create()
            .setTitle("切换股东账号")
            .setLayoutRes(R.layout.torvetor_entrustment_method_selector)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
                    wheelPicker = holder.getView(R.id.wheel_picker) as WheelPicker
                    wheelPicker!!.setCurtain(true)
                    // activity!! requires the fragment to be attached while the dialog view is
                    // built.
                    wheelPicker!!.setCurtainColor(ContextCompat.getColor(activity!!, R.color.color_F7F7FC))
                    wheelPicker!!.setAtmospheric(true)
                    wheelPicker!!.setData(accountList)
                    wheelPicker!!.selectedItemPosition = selectedIndex
                }
            })
            .setDialogListener(object : BaseDialog.DatePickerDialogListener {
                override fun onCancel() {
                    pickerDialog!!.dismiss()
                }

                override fun onConfirm(dialog: BaseDialog) {
                    // Without a listener, confirming only closes the dialog and leaves
                    // selectedIndex unchanged.
                    if (listener != null) {
                        selectedIndex = wheelPicker!!.currentItemPosition
                        if (currentFragment is EntrustBaseFragment<*>) {
                            // The first two values of the matching accountItems entry go to
                            // setAccount, and entries with fewer than two values are skipped.
                            TradeHelper.accountItems[selectedIndex]?.run {
                                if (size >= 2)
                                    (currentFragment as EntrustBaseFragment<*>).setAccount(this[0], this[1]);
                            }
                        }
                        listener?.onItemSelected(accountList!![selectedIndex])
                    }
                    dialog.dismiss()
                }
            })
        pickerDialog!!.show(childFragmentManager)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // For example, typing "60051" triggers a query and "600519" does not.
        if (s.isNullOrEmpty() || s.length < 6) {
            onQueryChanged()
        }
    }

    abstract fun onQueryChanged()

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onStockPicked(stockCode: String?, stockName: String?) {
    }

    /**
     * Created on first access and reused afterwards, so each fragment instance has one dialog.
     */
    val tradeStockSearchDialog: TradeStockSearchDialog by lazy {
        TradeStockSearchDialog()
    }

    override fun onStockChosen(tradeStockSearchBean: FuzzyMatchItem?) {

    }

    /**
     * Hides the current tab, then either adds the target to R.id.frame_layout_bottom or shows it
     * if it is already added. Nothing happens when the target is already current or cannot be
     * created.
     */
    fun switchTab(position: Int) {
        val fm = childFragmentManager
        val tag = titles!![position]
        // Looking up by tag first keeps one instance per title, including fragments the manager
        // restored.
        var fragment: Fragment? = fm.findFragmentByTag(tag)
        if (null == fragment) {
            fragment = createTabFragment(tag)
        }
        if (null != fragment && currentFragment != fragment) {
            val ft: FragmentTransaction = fm.beginTransaction()
            if (null != currentFragment) {
                ft.hide(currentFragment!!)
            }
            if (!fragment.isAdded) {
                ft.add(R.id.frame_layout_bottom, fragment, tag)
            } else {
                ft.show(fragment)
            }
            // Lets the switch run after state is saved, but the change can be lost on restore.
            ft.commitAllowingStateLoss()
            currentFragment = fragment
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
