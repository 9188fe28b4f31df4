package app.jump

import app.util.FeatureConfig

/**
 * Holds a debug switch set from FeatureConfig's test-mode check.
 */
object DebugLog {
    var debugEnabled = FeatureConfig.isTestMode()

    @JvmStatic
    fun log(msg: String) {
        if (!debugEnabled) {

        }
    }
}
