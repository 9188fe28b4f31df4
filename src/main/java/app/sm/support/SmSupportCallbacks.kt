package app.sm.support

/** Outcome of an SM step: initialize when it failed (callers put the previous state back), release when it succeeded. */
interface SmSupportCallbacks {
    fun initialize()
    fun release()
}
