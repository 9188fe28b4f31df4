package com.trade.ui.renew.dialog

/** Told when a renew dialog closes, so the host redraws what shows the quotas. */
interface OnRefreshListener {
    fun onRefresh()
}
