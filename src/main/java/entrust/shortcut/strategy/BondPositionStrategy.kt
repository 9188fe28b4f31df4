package entrust.shortcut.strategy

import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy

/** Bonds are entrusted in steps of 10 (one lot of bonds). */
class BondPositionStrategy(mode: Int) : DefaultPositionStrategy(mode) {

    override fun defaultStep(): Int {
        return 10
    }
}
