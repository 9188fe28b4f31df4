/*
 * Shows a contract message found by the query. With a trade login it clears the loading state and
 * shows a MarginDebtDialog parsed from the message. Otherwise it hands the model, message and
 * activity reference to showMarginContractDialogBridge.
 */
package com.torvetor.trade.trade3x.home.vmodel

import app.ui.dialog.MarginDebtDialog
import app.util.DeviceUtils
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import java.lang.ref.WeakReference

class ContractExtensionDialogAction(
    private val activity: WeakReference<BaseActivity<BasePresenter<*>>>,
    private val model: TradeHomeFragmentVModel,
    private val msg: String,
) {
    fun execute() {
        if (DeviceUtils.isTradeLogin()) {
            TradeHomeFragment3x.publishStateLoading(false)
            // The activity is held weakly, so if it has been collected the action ends silently
            // after the loading state is cleared.
            val act = activity.get() ?: return
            MarginDebtDialog.Builder().setActivity(act).parse(msg)
                .build().show()
        } else {
            TradeHomeFragmentVModel.showMarginContractDialogBridge(model, msg, activity)
        }
    }
}
