/*
 * Carries one flag, which shouldShow returns unchanged.
 */
package app.market.events

/**
 * 行情页请求弹出行情设置框的事件
 */
data class MarketCommonDialogEvent(
    val show: Boolean
) {
    fun shouldShow(): Boolean = show
}
