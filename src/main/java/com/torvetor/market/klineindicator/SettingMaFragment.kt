/*
 * Shows the MA periods from KChartParamManager in a list whose rows take touch gestures through
 * ItemTouchHelper, lets the user add lines up to ten, and toggles the K-line average. callback2UI
 * is handed to the list adapter and is also run by refreshList; it re-reads the stored periods and
 * hides the add button once ten exist. addMa and resetMa change the stored periods, then call
 * refreshList so the list and the button follow.
 */
package com.torvetor.market.klineindicator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SettingMaFragmentBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.market.dragging.params.ChartParamAdapter
import app.market.dragging.params.SwipeTouchCallback
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.FullyNoScrollLinearLayoutManager

class SettingMaFragment() : BaseFragment<BasePresenter2<BaseView2>>(),
    View.OnClickListener {

    private lateinit var binding: SettingMaFragmentBinding

    var dirty = false

    private lateinit var ma: IntArray

    private val kChartParamManager by lazy { KChartParamManager.getInstance() }

    private val maxCount = 10

    var adapter: ChartParamAdapter? = null

    /**
     * This uses binding, so it must not run before onCreateView has inflated it.
     */
    private val callback2UI: (() -> Unit) = {
        ma = kChartParamManager.maParams
        if (ma.size >= maxCount) {
            binding.addMa.visibility = View.GONE
        } else {
            binding.addMa.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingMaFragmentBinding.inflate(getSkinInflaterLayout())
        initViews()
        return binding.root
    }

    private fun initViews() {
        binding.cbKlineAverage.setOnClickListener(this)
        if (KChartParamManager.getInstance().isKlineAverageEnabled()) {
            binding.cbKlineAverage.setChecked(true)
        } else {
            binding.cbKlineAverage.setChecked(false)
        }
        // The adapter must exist before refreshList, which dereferences it with !!.
        adapter = ChartParamAdapter(callback2UI)
        val callback = SwipeTouchCallback(adapter!!)
        val itemTouchHelper = ItemTouchHelper(callback)
        binding.maRecyclerview.adapter = adapter
        binding.maRecyclerview.layoutManager =
            FullyNoScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        itemTouchHelper.attachToRecyclerView(binding.maRecyclerview)
        binding.addMa.setOnClickListener(this)
        refreshList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard through the adapter; this is skipped once the fragment has no
        // context.
        context?.let { adapter?.hideKeyboard(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_ma -> addMa()
            R.id.cb_kline_average -> {
                // The stored flag becomes the opposite of the box's state at click time, and the
                // box is set to match.
                if (binding.cbKlineAverage.isChecked) {
                    binding.cbKlineAverage.setChecked(false)
                    KChartParamManager.getInstance().setKlineAverageEnabled(false)
                } else {
                    binding.cbKlineAverage.setChecked(true)
                    KChartParamManager.getInstance().setKlineAverageEnabled(true)
                }
            }
        }
    }

    fun addMa() {
        // This is set before the size check, so a click at the limit still marks the fragment
        // dirty.
        dirty = true
        ma = kChartParamManager.maParams
        if (ma.size == maxCount) return
        val newParams = IntArray(ma.size + 1)
        for (i in 0 until newParams.size) {
            // Default periods for newly added lines
            newParams[i] = if (i < ma.size) ma[i] else when (i) {
                4 -> 60
                5 -> 120
                6 -> 250
                else -> 1
            }
        }
        ma = newParams
        kChartParamManager.setMaParams(ma)
        refreshList()
    }

    private fun refreshList() {
        ma = kChartParamManager.maParams
        adapter!!.notifyDataSetChanged()
        callback2UI.invoke()
    }

    fun resetMa() {
        kChartParamManager.resetMaParams()
        refreshList()
    }

}
