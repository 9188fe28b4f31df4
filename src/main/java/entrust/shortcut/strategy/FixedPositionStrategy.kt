/*
 * Returns a fixed default step of 1000 in every mode.
 */
package entrust.shortcut.strategy

import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy

class FixedPositionStrategy(mode: Int) : DefaultPositionStrategy(mode) {

    override fun defaultStep(): Int {
        return 1000
    }
}
