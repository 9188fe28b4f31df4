/*
 * Triggers the risk warning at most once per TradeHelper.riskWarnShown flag, and only when
 * warnings are supported. It then branches on TradeRiskState.riskWarnState. State 0 calls
 * sendRiskWarn with the fragment callback. State 2 switches to the main thread and starts the
 * appropriateness flow with a no-op RiskWarnCallback. Any other state does nothing.
 */
package com.torvetor.trade.trade3x.home.vmodel

import app.trade.TradeHelper
import app.core.base.ui.delegate.risk.TradeRiskState
import app.appropriateness.AppropriatenessManager
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

suspend fun TradeHomeFragmentVModel.queryRiskWarn(
    activity: WeakReference<BaseActivity<BasePresenter<*>>>,
    callback: TradeHomeFragment3x.WarnRisk13144Callback
) {
    if (TradeHelper.isSupportRiskWarn() && !TradeHelper.riskWarnShown) {
        when (TradeRiskState.riskWarnState) {
            0 -> sendRiskWarn(callback)
            2 -> {
                // 显示风险警示函
                withContext(Dispatchers.Main) {
                    // The flag is set before the flow starts, so a repeated call skips it.
                    TradeHelper.riskWarnShown = true
                    AppropriatenessManager.getSecondaryInstance()
                        .startWithDefaults(
                            activity.get(),
                            RiskWarnCallback(),
                            null,
                            null,
                            null,
                            "23",
                            "40",
                            "0"
                        )
                }
            }
        }
    }
}
