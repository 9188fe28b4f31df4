/*
 * Chooses the step from a unit code: "手" gives 100, and any other code, including "张" or null,
 * gives 1000.
 */
package entrust.shortcut.strategy

import android.text.TextUtils
import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy

class TypePositionStrategy(mode: Int, private val code: String?) : DefaultPositionStrategy(mode) {

    override fun defaultStep(): Int {
        return if (TextUtils.equals("手", code)) 100 else if (TextUtils.equals("张", code)) 1000 else 1000
    }
}
