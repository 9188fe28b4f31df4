package com.torvetor.market.tip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.ui.binding.SettingTipFragmentBinding

/**
 * A chart setting's explanation: the "name" argument as its heading and the "data" text under it.
 */
class SettingTipFragment : BaseFragment<BasePresenter2<BaseView2>>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingTipFragmentBinding.inflate(inflater, container, false)
        binding.tvTitle.text = arguments?.getString("name")
        binding.tvTips.text = arguments?.getString("data")
        return binding.root
    }
}
