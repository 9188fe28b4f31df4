/*
 * Reuses CancelOrderFragment for request 12180 and, after the parent's own packet changes, also
 * puts field 1214 as "1".
 */
package app.entrust.query.fragment

import com.android.dazhihui.ui.delegate.model.TradePacket

class BlankQueryFragment : CancelOrderFragment() {

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        dataHolder.putString("1214", "1")
        return dataHolder
    }

    override fun getDefaultRequestID(): Int {
        return 12180
    }
}
