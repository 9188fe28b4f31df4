/*
 * Picks the fragment for a history tab by its title and gives it a "RequestID" argument. The
 * MarginCommonQueryMenu_LSCJ title gets a CalendarSecondRequestTradeTableFragment with 22092, and
 * the MarginCommonQueryMenu_LSWT title gets a CalendarRequestTradeTableFragment with 22090.
 */
package com.torvetor.trade.entrust.query.newthirdboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.CalendarRequestTradeTableFragment
import app.entrust.query.fragment.CalendarSecondRequestTradeTableFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.HistoryActivity

class NewThirdBoardHistoryActivity : HistoryActivity() {

    override fun createFragment(title: String): Fragment? {
        var fragment: Fragment? = null
        val args = Bundle()
        when (title) {
            resources.getString(R.string.MarginCommonQueryMenu_LSCJ) -> {
                fragment = CalendarSecondRequestTradeTableFragment()
                args.putInt("RequestID", 22092)
            }
            resources.getString(R.string.MarginCommonQueryMenu_LSWT) -> {
                fragment = CalendarRequestTradeTableFragment()
                args.putInt("RequestID", 22090)
            }
        }
        // Any other title leaves fragment null, so null is returned and the filled Bundle is
        // dropped.
        fragment?.arguments = args
        return fragment
    }
}
