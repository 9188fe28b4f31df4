/*
 * Chooses the step from market mode, the mode and the market code.
 */
package entrust.shortcut.strategy

import android.text.TextUtils
import app.trade.TradeHelper
import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy

class MarketPositionStrategy(mode: Int, private val code: String?,
                             private val market: String?) : DefaultPositionStrategy(mode) {

    override fun defaultStep(): Int {
        // In market mode "手" gives 1, and any other code gives 10.
        if (TradeHelper.isMarketMode()) {
            return if (TextUtils.equals("手", code)) 1 else if (TextUtils.equals("张", code)) 10 else 10
        }

        if (mode != 1) {
            return 100
        }
        // For example, in mode 1 market "3" gives 1000 and any other market gives 10.
        return if ("3" == market) 1000 else 10
    }
}
