/*
 * Picks the fragment for a history-query tab by its title and gives it a "RequestID" argument. The
 * TradeQueryMenu_LSCJ title gets a CalendarSecondRequestTradeTableFragment with 22158, and the
 * TradeQueryMenu_LSWT title gets a CalendarRequestTradeTableFragment with 22156.
 */
package com.torvetor.trade.entrust.query.blocktrade

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.CalendarRequestTradeTableFragment
import app.entrust.query.fragment.CalendarSecondRequestTradeTableFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.HistoryActivity

class BlockTradeHistoryActivity : HistoryActivity() {

    override fun createFragment(title: String): Fragment? {
        var fragment: Fragment? = null
        val args = Bundle()
        when (title) {
            resources.getString(R.string.TradeQueryMenu_LSCJ) -> {
                fragment = CalendarSecondRequestTradeTableFragment()
                args.putInt("RequestID", 22158)
            }
            resources.getString(R.string.TradeQueryMenu_LSWT) -> {
                fragment = CalendarRequestTradeTableFragment()
                args.putInt("RequestID", 22156)
            }
        }
        // Any other title leaves fragment null, so null is returned and the filled Bundle is
        // dropped.
        fragment?.arguments = args
        return fragment
    }
}
