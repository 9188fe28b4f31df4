/*
 * Chooses the step from a unit code: "张" gives 1000, and any other code, including "手" or null,
 * gives 100.
 */
package entrust.shortcut.strategy

import android.text.TextUtils
import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy

class CodePositionStrategy(mode: Int, private val code: String?) : DefaultPositionStrategy(mode) {

    override fun defaultStep(): Int {
        return if (!TextUtils.equals("手", code) && TextUtils.equals("张", code)) 1000 else 100
    }
}
