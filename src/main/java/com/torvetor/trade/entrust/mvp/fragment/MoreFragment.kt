/*
 * Shows a vertical list of query menu entries supplied by MorePresenter and opens the screen for
 * the entry the user picks. onCreate reads ENTRUST_MODE from the arguments first. The lazy menu
 * list and adapter are first built in onCreateView, so they see that mode. The adapter reports a
 * pick back through onValueSelected, which asks the presenter for an intent that depends on the
 * same mode.
 */
package com.torvetor.trade.entrust.mvp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.MoreFragmentBinding
import app.trade.delegate.main.BaseTradeFragment
import trade.entrust.setting.SearchListener
import trade.entrust.position.adapter.MenuAdapter
import app.ui.font.TypeFaceManager
import com.torvetor.trade.entrust.mvp.presenter.MorePresenter

class MoreFragment : BaseTradeFragment<MorePresenter>(), SearchListener {
    /**
     * Defaults to 0 when the argument is absent. onValueSelected treats 0 one way and every other
     * value another.
     */
    private var entrustMode = 0

    lateinit var binding: MoreFragmentBinding

    /**
     * 查询菜单
     */
    private val menus by lazy {
        // Without arguments only the mode is passed. With arguments, a missing "menu" key falls
        // back to -1 and a missing "type" key to 0.
        if (arguments == null) presenter.getQueryMenu(entrustMode) else
            presenter.getQueryMenu(
                entrustMode,
                requireArguments().getInt("menu", -1),
                requireArguments().getInt("type", 0)
            )
    }

    private val moreAdapter by lazy {
        // This is null when the fragment has no activity at first access. Because lazy keeps that
        // null, onCreateView then leaves the list without an adapter.
        activity?.let { MenuAdapter(it, menus, this, isDeviceSupported()) }
    }

    override fun getPresenter() = MorePresenter()

    fun isDeviceSupported() = TypeFaceManager.isElder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entrustMode = arguments?.getInt("ENTRUST_MODE", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MoreFragmentBinding.inflate(inflater, container, false)
        binding.recycle.layoutManager = LinearLayoutManager(requireActivity())
        moreAdapter?.let {
            binding.recycle.adapter = it
        }

        return binding.root
    }

    /**
     * Mode 0 asks for the trade query intent and any other mode for the margin one. A null intent
     * starts nothing.
     */
    override fun onValueSelected(name: String) {
        if (entrustMode == 0) {
            val intent = presenter.getTradeQueryIntent(name)
            intent?.let { startActivity(it) }
        } else {
            val intent = presenter.getMarginQueryIntent(name)
            intent?.let { startActivity(intent) }
        }
    }

    companion object
}
