package app.core.base.trade.function.screen.risk

import android.app.Activity

/**
 * The check after a phone login: the next step runs only while its screen is still there, and gets
 * the self-stock group type to select (0, the default group).
 */
object RiskChecker {

    @JvmStatic
    fun checkRisk(activity: Activity?, next: (Int) -> Unit) {
        if (activity == null || activity.isFinishing) {
            return
        }
        next(0)
    }
}
