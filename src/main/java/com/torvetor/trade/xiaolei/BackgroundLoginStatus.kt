package com.torvetor.trade.xiaolei

/**
 * 后台登录的状态. BackgroundLoginManager.isLoggingIn compares by this order, so LOGIN_ING stays
 * between the other two.
 */
enum class BackgroundLoginStatus {
    LOGIN_NONE,
    LOGIN_ING,
    LOGIN_COMPLETED
}
