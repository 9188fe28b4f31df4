/*
 * Picks the fragment for a same-day tab by comparing its title with the MarginCommonQueryMenu_DRCJ
 * and MarginCommonQueryMenu_DRWT strings. The matches get ArgumentQueryFragment with 12660 or
 * ArgumentTradeTableFragment with 12658 as "RequestID", and the launching Intent's "sh_sz_type" is
 * passed along. Other titles return null.
 */
package com.torvetor.trade.entrust.query.hk

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.ArgumentQueryFragment
import app.entrust.query.fragment.ArgumentTradeTableFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.SameDayActivity

class HKSameDayActivity : SameDayActivity() {

    override fun createFragment(title: String): Fragment? {
        var fragment: Fragment? = null
        val args = Bundle()
        when (title) {
            resources.getString(R.string.MarginCommonQueryMenu_DRCJ) -> {
                fragment = ArgumentQueryFragment()
                args.putInt("RequestID", 12660)
                // sh_sz_type falls back to 0 if the extras lack it, and it is not put at all when
                // the Intent has no extras.
                if (intent.extras != null) {
                    args.putInt("sh_sz_type", intent.extras!!.getInt("sh_sz_type", 0))
                }
            }
            resources.getString(R.string.MarginCommonQueryMenu_DRWT) -> {
                fragment = ArgumentTradeTableFragment()
                args.putInt("RequestID", 12658)
                if (intent.extras != null) {
                    args.putInt("sh_sz_type", intent.extras!!.getInt("sh_sz_type", 0))
                }
            }
        }
        fragment?.arguments = args
        return fragment
    }
}
