/*
 * Runs a trade table query whose request number comes from the fragment arguments or from
 * TradeHelper.tradeType, and fills request fields for that number before each query.
 * getDefaultRequestID supplies the number, transformDataHolder branches on the inherited
 * requestID, and createAdapter shows the rows in a TransactionCardAdapter; the view cache is
 * emptied when the view goes away.
 */
package app.entrust.query.fragment

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import trade.entrust.card.TransactionCardAdapter

class ArgumentTradeTableFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>,
        TransactionCardAdapter>() {
    private var pageSize = 60
    // 参数中的 RequestID 优先于默认请求号
    override fun getDefaultRequestID(): Int {
        // Example: arguments with RequestID 12658 give 12658; arguments without that key, or no
        // arguments at all, give 12138 when tradeType is non-zero and 11134 when it is 0.
        return if (null != arguments) {
            requireArguments().getInt("RequestID",
                    if (TradeHelper.tradeType != 0) 12138 else 11134)
        } else {
            if (TradeHelper.tradeType != 0) 12138 else 11134
        }
    }

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        // The base transform runs first, so the fields below are written after it.
        super.transformDataHolder(dataHolder)
        if (requestID == 11134 || requestID == 12138) {
            dataHolder.setString("1036", "")
            if (null != arguments) {
                // Bundle.getString returns "2" when the key is absent, which matches the
                // no-arguments branch.
                dataHolder.setString("1026", requireArguments().getString("1026", "2"))
            } else {
                dataHolder.setString("1026", "2")
            }
        } else if (requestID == 12658) {
            dataHolder.setString("1026", "")
            dataHolder.setInt("1214", 0)
            dataHolder.setString("2315", "3")
            if (null != arguments) {
                // A missing sh_sz_type gives 0; with no arguments, 6738 stays unset.
                dataHolder.setInt("6738", requireArguments().getInt("sh_sz_type"))
            }
        } else if (requestID == 22156) {
            dataHolder.setString("1022", TradeHelper.getDateString(0))
            dataHolder.setString("1023", TradeHelper.getDateString(0))
        }
        return dataHolder
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {

        } else {
            refresh()
        }
    }

    override fun createAdapter(): TransactionCardAdapter? {
        // Null while the fragment is not attached to an activity.
        return activity?.let { TransactionCardAdapter(it, headerNamesAndFields) }
    }

    private val viewCache = mutableMapOf<Int, View>()


    /**
     * 清空 View缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
