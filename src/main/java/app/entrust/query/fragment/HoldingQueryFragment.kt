/*
 * A card list for request 12028 with 60-row pages and CurrencyAdapter rows that refreshes on
 * becoming visible. Its packet gets fields 1019 and 1036 put empty, plus 1026 as "0" only when
 * DeviceUtils.isHoldingFilterEnabled() returns true.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.util.DeviceUtils
import trade.entrust.card.CurrencyAdapter

class HoldingQueryFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {
    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        dataHolder.putString("1019", "")
        dataHolder.putString("1036", "")
        // When this check is false, 1026 is not written here at all.
        if (DeviceUtils.isHoldingFilterEnabled()) {
            dataHolder.putString("1026", "0")
        }
        return dataHolder
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int = pageSize
    private var pageSize = 60
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }
    override fun createAdapter(): CurrencyAdapter? {
        // Returns null while detached, so no adapter exists then.
        val activity = activity ?: return null;
        return CurrencyAdapter(activity, headerNamesAndFields)
    }

    override fun getDefaultRequestID(): Int = 12028
}
