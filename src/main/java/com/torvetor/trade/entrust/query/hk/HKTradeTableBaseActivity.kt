/*
 * Builds the table fragment for this screen from the inherited requestID. Only 12676 yields a
 * CalendarArgumentTradeTableFragment, and every other value returns null.
 */
package com.torvetor.trade.entrust.query.hk

import androidx.fragment.app.Fragment
import app.entrust.query.fragment.CalendarArgumentTradeTableFragment
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity

class HKTradeTableBaseActivity : TradeTableBaseActivity() {

    override fun createFragment(): Fragment? {
        var fragment: Fragment? = null
        when (requestID) {
            12676 -> {
                fragment = CalendarArgumentTradeTableFragment()
                // The launching Intent's extras become the fragment's arguments unchanged.
                fragment.arguments = intent.extras
            }
            else -> {}
        }
        return fragment
    }
}
