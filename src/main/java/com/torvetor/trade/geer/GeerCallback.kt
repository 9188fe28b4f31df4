package com.torvetor.trade.geer

/**
 * Geer相关封装
 */
interface GeerCallback {
    fun onSuccess() {}

    fun onFail() {}

    /** Called when the operation has ended, after onSuccess or onFail. */
    fun onComplete() {}
}
