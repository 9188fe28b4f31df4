/*
 * Builds the table fragment for this screen from the inherited requestID. Only 22094 yields a
 * CalendarArgumentTradeTableFragment, and every other value returns null.
 */
package com.torvetor.trade.entrust.query.newthirdboard

import androidx.fragment.app.Fragment
import app.entrust.query.fragment.CalendarArgumentTradeTableFragment
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity

class NewThirdBoardTradeTableBaseActivity : TradeTableBaseActivity() {

    override fun createFragment(): Fragment? {
        var fragment: Fragment? = null
        when (requestID) {
            22094 -> {
                fragment = CalendarArgumentTradeTableFragment()
                // The launching Intent's extras are handed to the fragment unchanged as its
                // arguments.
                fragment.arguments = intent.extras
            }
            else -> {}
        }
        return fragment
    }
}
