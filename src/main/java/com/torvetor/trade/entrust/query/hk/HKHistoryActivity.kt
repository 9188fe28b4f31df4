/*
 * Picks the fragment for a history tab by comparing its title with the MarginCommonQueryMenu_LSCJ
 * and MarginCommonQueryMenu_LSWT strings. Each match gets its own calendar table fragment and
 * "RequestID", and the launching Intent's "sh_sz_type" value is passed along. An unmatched title
 * returns null.
 */
package com.torvetor.trade.entrust.query.hk

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.CalendarRequestTradeTableFragment
import app.entrust.query.fragment.CalendarSecondRequestTradeTableFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.HistoryActivity

class HKHistoryActivity : HistoryActivity() {

    override fun createFragment(title: String): Fragment? {
        var fragment: Fragment? = null
        val args = Bundle()
        when (title) {
            resources.getString(R.string.MarginCommonQueryMenu_LSCJ) -> {
                fragment = CalendarSecondRequestTradeTableFragment()
                args.putInt("RequestID", 12664)
                // When the Intent carries extras, sh_sz_type is copied, with 0 as the default for
                // a missing key. With no extras at all, the argument is left out.
                if (intent.extras != null) {
                    args.putInt("sh_sz_type", intent.extras!!.getInt("sh_sz_type", 0))
                }
            }
            resources.getString(R.string.MarginCommonQueryMenu_LSWT) -> {
                fragment = CalendarRequestTradeTableFragment()
                args.putInt("RequestID", 12662)
                if (intent.extras != null) {
                    args.putInt("sh_sz_type", intent.extras!!.getInt("sh_sz_type", 0))
                }
            }
        }
        fragment?.arguments = args
        return fragment
    }
}
