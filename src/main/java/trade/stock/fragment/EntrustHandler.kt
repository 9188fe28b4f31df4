/*
 * Delivers timed UI actions to an entrust fragment: three messages hide tip views, one refreshes
 * the price once, and one refreshes it repeatedly. The handler holds the fragment only through a
 * WeakReference, so queued messages do not keep it alive. The no-argument Handler constructor
 * binds to the Looper of the thread that creates it.
 */
package trade.stock.fragment

import android.os.Handler
import android.os.Message
import android.view.View
import com.torvetor.trade.entrust.base.EntrustBaseFragment
import java.lang.ref.WeakReference

class EntrustHandler(entrustFragment: EntrustBaseFragment<*>) :
    Handler() {
    private val entrustFragment: WeakReference<EntrustBaseFragment<*>>

    init {
        this.entrustFragment = WeakReference<EntrustBaseFragment<*>>(entrustFragment)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // If the fragment is gone, returning here also skips the re-post below, which ends the
        // periodic refresh loop.
        val fragment = entrustFragment.get() ?: return
        if (msg.what == MSG_HIDE_TOP_PANEL) {
            fragment.percentTips?.setVisibility(View.GONE)
        } else if (msg.what == MSG_HIDE_BOTTOM_PANEL) {
            fragment.amountTips?.setVisibility(View.GONE)
        } else if (msg.what == MSG_HIDE_TEXT) {
            fragment.rateText?.setVisibility(View.GONE)
        } else if (msg.what == MSG_REFRESH_PERIODIC) {
            fragment.requestPrice()
            // Re-posting itself after each request keeps the refresh running every 5000 ms until
            // the message is removed or the fragment is collected.
            sendEmptyMessageDelayed(MSG_REFRESH_PERIODIC, 5000)
        } else if (msg.what == MSG_REFRESH_ONCE) {
            fragment.onPriceRefresh()
        }
    }

    companion object {
        var MSG_HIDE_TOP_PANEL: Int = 0
        var MSG_HIDE_BOTTOM_PANEL: Int = 1
        var MSG_HIDE_TEXT: Int = 2
        @JvmField var MSG_REFRESH_PERIODIC: Int = 2940
        @JvmField var MSG_REFRESH_ONCE: Int = 11110
    }
}
