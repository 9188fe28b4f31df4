package app.mode

/**
 * The push-jump mode JumpHandler reads: in mode 1 a tapped notification opens its target through
 * NotificationXiaoMiChannelActivity. Nothing in the app switches it, so it stays 0 (direct jumps).
 */
object ModeManager {
    private const val MODE = 0

    fun getMode(): Int = MODE
}
