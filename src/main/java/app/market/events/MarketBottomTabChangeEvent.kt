package app.market.events

/**
 * 切换底部tab时事件
 */
data class MarketBottomTabChangeEvent (
    val change: Boolean
)
