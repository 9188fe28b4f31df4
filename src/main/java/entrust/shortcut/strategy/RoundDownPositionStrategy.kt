/*
 * Converts a quantity string into a count of divisor units, rounding toward zero, and keeps the
 * result from dropping below step. When the quotient is below step but the original value is not,
 * it returns step itself; when both are below step, modes 0, 2 and 4 give "0" and other modes keep
 * the value. calculateAll applies this only in modes 0, 2 and 4, with divisor 1.
 */
package entrust.shortcut.strategy

import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy
import java.math.BigDecimal
import java.math.RoundingMode

class RoundDownPositionStrategy(mode: Int) : DefaultPositionStrategy(mode) {

    // Divides by the unit rounding down; below the minimum step the value falls back to the step or "0"
    override fun roundToStep(value: String, divisor: Int): String {
        var onlyInteger = value
        try {
            // BigDecimal division with RoundingMode.DOWN keeps value's scale, so the result is
            // whole only for whole inputs.
            onlyInteger = BigDecimal(value).divide(BigDecimal(divisor),
                RoundingMode.DOWN).toString()
            onlyInteger =
                if (BigDecimal(onlyInteger).compareTo(BigDecimal(step)) < 0) {
                    // For example, with step 100: "1000" divided by 100 gives 10, below step, but
                    // 1000 is not, so "100" is returned.
                    if (BigDecimal(value).compareTo(BigDecimal(step)) < 0) {
                        if (mode == 0 || mode == 2 || mode == 4) "0" else value
                    } else {
                        step.toString()
                    }
                } else {
                    onlyInteger
                }
        } catch (ignored: Throwable) {
            // Reached when value does not parse or divisor is 0; the floor test then runs on value
            // alone.
            onlyInteger =
                if (BigDecimal("0").compareTo(BigDecimal(step)) < 0) {
                    if (BigDecimal(value)
                            .compareTo(
                                BigDecimal(step)
                            ) < 0
                    ) {
                        if (mode == 0 || mode == 2 || mode == 4) "0" else value
                    } else {
                        step.toString()
                    }
                } else {
                    "0"
                }
        }
        return onlyInteger
    }

    override fun calculateAll(value: String): String {
        // With divisor 1 only the floor matters: with step 100, "80" becomes "0" and "120" stays
        // "120".
        if (mode == 0 || mode == 2 || mode == 4) {
            return roundToStep(value, 1)
        }
        return value
    }
}
