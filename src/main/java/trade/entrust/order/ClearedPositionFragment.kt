/*
 * Shows the cleared-warehouse layout as the view of a trade fragment and adds no behaviour of its
 * own.
 */
package trade.entrust.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.trade.delegate.main.BaseTradeFragment
import app.ui.binding.ClearedWarehouseBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2

/**
 * 当日委托->已清仓
 * */
class ClearedPositionFragment : BaseTradeFragment<BasePresenter2<BaseView2>>() {
    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ClearedWarehouseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ClearedWarehouseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
