/*
 * Shows the search results in a list where each row can be added at once or ticked for a batch
 * add. Ticked beans are kept in a map keyed by stock code, and the same map is given to the
 * adapter. The fragment answers the host's "BATCH_ADD_OPTION" result by adding every selected
 * bean, and its "BATCH_ADD_OPTION_CHECK_ALL" result by filling or clearing the map. After a change
 * it reports the selection size back through "BATCH_ADD_OPTION_CHECKED". A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, rechecks each row's isMineStock and drops
 * rows that are now owned from the selection.
 */
package com.torvetor.home.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvetor.home.search.adapter.BatchAddStockAdapter
import com.torvetor.home.search.utils.AddOptionStockBean
import com.torvetor.home.search.utils.OptionStockManageHelper3x
import app.delegate.dispatch.AppConfig
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class BatchAddOptionFragment : BaseFragment<BasePresenter2<*>>() {

    companion object Factory {
        fun newInstance(args: Bundle?): BatchAddOptionFragment {
            val fragment = BatchAddOptionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_batch_add_option
    }

    private val recyclerView: RecyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerview) }
    /**
     * The adapter receives the same map instance that this fragment mutates, so it sees every
     * selection change.
     */
    private val adapter by lazy { BatchAddStockAdapter(selectData) }
    /**
     * Keyed by code, so selecting a bean with an already selected code replaces the entry and the
     * count does not grow.
     */
    private val selectData by lazy { mutableMapOf<String, AddOptionStockBean>() }
    private val helper by lazy { OptionStockManageHelper3x(requireContext(), parentFragmentManager) }
    private var searchData: List<AddOptionStockBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchData = it.getParcelableArrayList<AddOptionStockBean>("SEARCH_DATA_ARRAY")
        }
        parentFragmentManager.setFragmentResultListener(
            "BATCH_ADD_OPTION",
            this
        ) { requestKey, result ->
            onAddOptionResult(
                requestKey,
                result
            )
        }
        parentFragmentManager.setFragmentResultListener(
            "BATCH_ADD_OPTION_CHECK_ALL",
            this
        ) { requestKey, result ->
            onCheckAllResult(
                requestKey,
                result
            )
        }
        // Registration here pairs with unregistration in onDestroy, so updates keep arriving while
        // the view is gone or the screen is in the background.
        requireActivity().registerReceiver(
            receiver, IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")
        )
    }

    private fun onAddOptionResult(requestKey: String, result: Bundle) {
        // An empty selection still calls addStocks, with an empty list.
        helper.addStocks(selectData.values.toList())
    }

    private fun onCheckAllResult(requestKey: String, result: Bundle) {
        val isChecked = result.getBoolean("isChecked", false)
        // Rows already marked isMineStock are skipped. For example, 5 rows with 2 owned leave 3
        // selected and report a count of 3.
        if (isChecked) {
            searchData?.forEach {
                if (!it.isMineStock) {
                    selectData[it.code] = it
                }
            }
        } else {
            selectData.clear()
        }
        sendCheckedCount()
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(receiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setNewData(searchData)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                adapter,
                view,
                position
            )
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data[position] as AddOptionStockBean
        // The add icon adds only that row's bean, whatever the selection holds.
        if (view.id == R.id.iv_add) {
            helper.addStock(data)
        } else if (view.id == R.id.cb_choose) {
            val checkBox = (view as CheckBox)
            val bundle = Bundle()
            // At this point the checkbox already shows its state after the tap, so checked means
            // the row was just selected.
            if (checkBox.isChecked) {
                selectData[data.code] = data
                // The whole flag is sent as true only when every row is selected. For example,
                // ticking the 4th of 4 rows sends true with a count of 4, while ticking the 3rd of
                // 4 sends only the count.
                if (selectData.size == adapter.data.size) {
                    bundle.putBoolean("PARAM_SELECT_WHOLE", true)
                }
            } else {
                selectData.remove(data.code)
                bundle.putBoolean("PARAM_SELECT_WHOLE", false)
            }
            bundle.putInt("PARAM_COUNT", selectData.size)
            parentFragmentManager.setFragmentResult("BATCH_ADD_OPTION_CHECKED", bundle)
        }
    }

    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            //查询所有的数据状态
            searchData?.forEach {
                // The broadcast's contents are ignored. Every row is rechecked against the
                // self-stock manager, so a row added by its add icon leaves the selection and the
                // count drops.
                it.isMineStock = AppConfig.getInstance().getSelfStockManager().exitSelfStock(it.code)
                if (it.isMineStock && selectData.containsKey(it.code)) {
                    selectData.remove(it.code)
                }
            }
            sendCheckedCount()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the count is sent, so the host's check-all box keeps its current state.
     */
    private fun sendCheckedCount() {
        parentFragmentManager.setFragmentResult(
            "BATCH_ADD_OPTION_CHECKED",
            Bundle().apply {
                putInt("PARAM_COUNT", selectData.size)
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
