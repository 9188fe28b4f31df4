/*
 * Reads the step from code as a number, falling back to 100.
 */
package entrust.shortcut.strategy

import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy
import java.math.BigDecimal

class NumericPositionStrategy(mode: Int, private val code: String?) : DefaultPositionStrategy(mode) {

    override fun defaultStep(): Int {
        if (code.isNullOrEmpty()) {
            return 100
        }
        return try {
            // Any fraction is truncated, so "12.7" gives 12; a code that does not parse gives 100.
            BigDecimal(code).toInt()
        } catch (ignored: Exception) { 100 }
    }
}
