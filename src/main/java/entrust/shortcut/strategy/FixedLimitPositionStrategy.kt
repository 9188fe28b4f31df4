/*
 * Rounds quantities down by a divisor with a floor at step, and returns a fixed default step of
 * 200. calculateAll only changes values in modes 0, 2 and 4, where it rounds with divisor 1.
 */
package entrust.shortcut.strategy

import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy
import java.math.BigDecimal
import java.math.RoundingMode

class FixedLimitPositionStrategy(mode: Int) : DefaultPositionStrategy(mode) {

    // Divides by the unit rounding down; below the minimum step the value falls back to the step or "0"
    override fun roundToStep(value: String, divisor: Int): String {
        var onlyInteger = value
        try {
            // The quotient keeps value's decimal places, so "350.5" divided by 1 stays "350.5".
            onlyInteger = BigDecimal(value).divide(BigDecimal(divisor), RoundingMode.DOWN).toString()
            // For example, with step 200: "500" divided by 10 is 50, which is below 200, but 500
            // is not, so "200"; "150" divided by 1 gives "0" in modes 0, 2 and 4 and "150"
            // otherwise.
            onlyInteger = if (BigDecimal(onlyInteger).compareTo(BigDecimal(step)) < 0)
                if (BigDecimal(value).compareTo(BigDecimal(step)) < 0)
                    if (mode == 0 || mode == 2 || mode == 4) "0" else value
                else step.toString()
            else onlyInteger
        } catch (ignored: Throwable) {
            onlyInteger = if (BigDecimal("0").compareTo(BigDecimal(step)) < 0)
                if (BigDecimal(value).compareTo(BigDecimal(step)) < 0)
                    if (mode == 0 || mode == 2 || mode == 4) "0" else value
                else step.toString()
            else "0"
        }
        return onlyInteger
    }

    override fun calculateAll(value: String): String {
        if (mode == 0 || mode == 2 || mode == 4) {
            // Dividing by 1 leaves the value as is unless it is below step.
            return roundToStep(value, 1)
        }
        return value
    }

    override fun defaultStep(): Int {
        return 200
    }
}
