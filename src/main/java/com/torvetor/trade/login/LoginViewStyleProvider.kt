/*
 * Chooses the login screen's view style: elder mode takes priority over the new market style flag,
 * and NORMAL30 is the fallback.
 */
package com.torvetor.trade.login

import app.util.FeatureConfig
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity
import app.ui.font.TypeFaceManager

internal object LoginViewStyleProvider : Function0<TradeLoginActivity.ViewStyle> {

    /**
     * Branch order matters: when elder mode is on and the new style is also supported, the result
     * is still ELDER.
     */
    override fun invoke(): TradeLoginActivity.ViewStyle = when {
        TypeFaceManager.isElder() -> TradeLoginActivity.ViewStyle.ELDER
        FeatureConfig.isMarketNewStyleSupported() -> TradeLoginActivity.ViewStyle.NORMAL3X
        else -> TradeLoginActivity.ViewStyle.NORMAL30
    }

}
