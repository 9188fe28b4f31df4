/*
 * Reuses the cancel-order screen with default request 22156. Three fixed fields are added to every
 * outgoing packet after the parent's own fields. A view cache is kept and emptied once the view is
 * destroyed.
 */
package app.trade.query

import android.view.View
import app.entrust.query.fragment.CancelOrderFragment
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket

open class TradeQueryFragment : CancelOrderFragment() {
    override fun getDefaultRequestID(): Int {
        return 22156
    }

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        // Both "1022" and "1023" get TradeHelper.format(0), and "1214" gets "1".
        dataHolder.put("1022", TradeHelper.format(0))
        dataHolder.put("1023", TradeHelper.format(0))
        dataHolder.put("1214", "1")
        return dataHolder
    }


    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
