/*
 * Picks the fragment for a same-day query tab by its title. The TradeQueryMenu_DRCJ title gets an
 * ArgumentQueryFragment with "RequestID" 22158, and the TradeQueryMenu_DRWT title gets an
 * ArgumentTradeTableFragment with 22156.
 */
package com.torvetor.trade.entrust.query.blocktrade

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.ArgumentQueryFragment
import app.entrust.query.fragment.ArgumentTradeTableFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.SameDayActivity

class BlockTradeSameDayActivity : SameDayActivity() {

    override fun createFragment(title: String): Fragment? {
        var fragment: Fragment? = null
        val args = Bundle()
        // Titles are compared with resource strings read on each call, and a title that matches
        // neither yields null.
        when (title) {
            resources.getString(R.string.TradeQueryMenu_DRCJ) -> {
                fragment = ArgumentQueryFragment()
                args.putInt("RequestID", 22158)
            }
            resources.getString(R.string.TradeQueryMenu_DRWT) -> {
                fragment = ArgumentTradeTableFragment()
                args.putInt("RequestID", 22156)
            }
        }
        fragment?.arguments = args
        return fragment
    }
}
