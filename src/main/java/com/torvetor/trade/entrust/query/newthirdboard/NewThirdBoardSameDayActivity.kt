/*
 * Picks the fragment for a same-day tab by its title. The MarginCommonQueryMenu_DRCJ title gets an
 * ArgumentQueryFragment with "RequestID" 12622, and the MarginCommonQueryMenu_DRWT title gets an
 * ArgumentTradeTableFragment with 12598.
 */
package com.torvetor.trade.entrust.query.newthirdboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.ArgumentQueryFragment
import app.entrust.query.fragment.ArgumentTradeTableFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.SameDayActivity

class NewThirdBoardSameDayActivity : SameDayActivity() {

    override fun createFragment(title: String): Fragment? {
        var fragment: Fragment? = null
        val args = Bundle()
        // Titles are compared with resource strings read on each call, and a title that matches
        // neither yields null.
        when (title) {
            resources.getString(R.string.MarginCommonQueryMenu_DRCJ) -> {
                fragment = ArgumentQueryFragment()
                args.putInt("RequestID", 12622)
            }
            resources.getString(R.string.MarginCommonQueryMenu_DRWT) -> {
                fragment = ArgumentTradeTableFragment()
                args.putInt("RequestID", 12598)
            }
        }
        fragment?.arguments = args
        return fragment
    }
}
