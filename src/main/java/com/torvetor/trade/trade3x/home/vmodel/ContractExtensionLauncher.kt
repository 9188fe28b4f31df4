package com.torvetor.trade.trade3x.home.vmodel

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class ContractExtensionLauncher(
    private val activity: WeakReference<BaseActivity<BasePresenter<*>>>,
    private val model: TradeHomeFragmentVModel,
) {
    /**
     * Runs the whole query, including its suspended wait for the reply, on the Dispatchers.IO context.
     */
    suspend fun execute() = withContext(Dispatchers.IO) {
        ContractExtensionQuery(activity, model).execute()
    }
}
