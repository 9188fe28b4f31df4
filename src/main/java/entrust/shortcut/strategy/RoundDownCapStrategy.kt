/*
 * Rounds quantities down by a divisor, keeping them from falling below step. calculateAll rounds
 * with divisor 1 only in modes 0, 2 and 4, and returns any other mode's value unchanged.
 */
package entrust.shortcut.strategy

import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy
import java.math.BigDecimal
import java.math.RoundingMode

class RoundDownCapStrategy(mode: Int) : DefaultPositionStrategy(mode) {

    // Divides by the unit rounding down; below the minimum step the value falls back to the step or "0"
    override fun roundToStep(value: String, divisor: Int): String {
        var onlyInteger = value
        try {
            // Rounding keeps value's scale, so "7" divided by 2 gives "3", while "7.5" divided by
            // 1 stays "7.5".
            onlyInteger = BigDecimal(value).divide(BigDecimal(divisor), RoundingMode.DOWN).toString()
            // For example, with step 100: "30" divided by 1 gives "0" in modes 0, 2 and 4 and "30"
            // otherwise.
            onlyInteger = if (BigDecimal(onlyInteger).compareTo(BigDecimal(step)) < 0)
                if (BigDecimal(value).compareTo(BigDecimal(step)) < 0)
                    if (mode == 0 || mode == 2 || mode == 4) "0" else value
                else step.toString()
            else onlyInteger
        } catch (ignored: Throwable) { onlyInteger =
            if (BigDecimal("0").compareTo(BigDecimal(step)) < 0)
                if (BigDecimal(value).compareTo(BigDecimal(step)) < 0)
                    if (mode == 0 || mode == 2 || mode == 4) "0" else value
                else step.toString()
            else "0"
        }
        return onlyInteger
    }

    override fun calculateAll(value: String): String {
        if (mode == 0 || mode == 2 || mode == 4) {
            return roundToStep(value, 1)
        }
        return value
    }
}
