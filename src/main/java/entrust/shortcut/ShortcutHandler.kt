/*
 * Runs the quick buy/sell fragment's timed work on a Handler: submitting an entrust, polling price
 * info, hiding the two bubbles and switching to the first tab. The fragment is held weakly, and
 * every message is ignored once the fragment has been collected.
 */
package entrust.shortcut

import android.os.Handler
import android.os.Message
import android.view.View
import com.torvetor.trade.entrust.shortcut.QuickBuySellFragment
import java.lang.ref.WeakReference

class ShortcutHandler(quickBuySellFragment: QuickBuySellFragment) : Handler() {

    // Message codes handled by this handler
    companion object {
        var hideUpperWhat = 0
        var hideLowerWhat = 1
        var showTabWhat = 2
        var refreshWhat = 2940
        var updateWhat = 11110
    }

    private val fragmentRef: WeakReference<QuickBuySellFragment> = WeakReference(quickBuySellFragment)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Returning here also stops the refresh loop, because nothing is rescheduled.
        val fragment = fragmentRef.get() ?: return
        val what = msg.what
        if (what == updateWhat) {
            fragment.submitEntrust()
        }
        else if (what == refreshWhat) {
            fragment.requestPriceInfo()
            // Schedules itself again, so one refresh message keeps price polling running every
            // 5000 ms until the fragment is gone or the message is removed.
            this.sendEmptyMessageDelayed(refreshWhat, 5000L)
        }
        else if (what == hideUpperWhat) {
            fragment.binding?.priceBubble?.visibility = View.GONE
        }
        else if (what == hideLowerWhat) {
            fragment.binding?.numberBubble?.visibility = View.GONE
        }
        else if (what == showTabWhat) {
            fragment.setTabIndex(0)
        }
    }
}
