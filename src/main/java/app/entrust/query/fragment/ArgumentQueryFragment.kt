/*
 * Shows paged trade query results as cards, taking the request ID and extra packet fields from
 * fragment arguments and TradeHelper.tradeMode. transformDataHolder branches on requestID for
 * 11140, 12142, 12660 and 22158, rows render through a TransactionCardAdapter, and the list
 * refetches whenever the fragment is shown again.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import trade.entrust.card.TransactionCardAdapter

class ArgumentQueryFragment :
    TradeTableBaseFragment<BasePresenter2<BaseView2>, TransactionCardAdapter>() {

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

    override fun createAdapter(): TransactionCardAdapter? {
        val activity = activity ?: return null;
        return TransactionCardAdapter(activity, headerNamesAndFields)
    }

    /**
     * Reads the RequestID argument. If that key or the arguments are missing, tradeMode 0 gives
     * 11140 and any other mode gives 12142; for example, no arguments with tradeMode 1 yields
     * 12142.
     */
    override fun getDefaultRequestID(): Int {
        return if (arguments != null) {
            requireArguments().getInt(
                "RequestID",
                if (TradeHelper.tradeMode == 0) 11140 else 12142
            )
        } else if (TradeHelper.tradeMode == 0) 11140 else 12142
    }
    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        if (requestID == 11140 || requestID == 12142) {
            dataHolder.putString("1036", "")
            // 1026 comes from the 1026 argument and falls back to "2" when either the key or the
            // whole bundle is missing.
            if (arguments != null) {
                val bundle = requireArguments()
                dataHolder.putString(
                    "1026",
                    bundle.getString("1026", "2")
                )
            } else {
                dataHolder.putString("1026", "2")
            }
            dataHolder.putInt("1217", 1)
        } else if (requestID == 12660) {
            dataHolder.putString("1026", "")
            dataHolder.putString("2315", "3")
            // 6738 is set only when arguments exist, and a missing sh_sz_type key reads as 0.
            if (arguments != null) {
                dataHolder.putInt(
                    "6738",
                    requireArguments().getInt("sh_sz_type")
                )
            }
        } else if (requestID == 22158) {
            // 1022 and 1023 both get the same TradeHelper.getFieldValue(0) result.
            dataHolder.putString(
                "1022",
                TradeHelper.getFieldValue(0)
            )
            dataHolder.putString(
                "1023",
                TradeHelper.getFieldValue(0)
            )
        }
        return dataHolder
    }

    override fun getPageSize(): Int = pageSize
    private var pageSize = 60
    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }
}
