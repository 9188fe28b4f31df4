/*
 * Fills a screen of text fields with the configuration addresses AppConfig holds, one address per
 * field, and sets no listeners on them. The values are read once in init, so a change made while
 * the screen is open shows only when the screen is opened again.
 */
package com.android.dazhihui.ui.screen.stock

import android.os.Bundle
import app.mvp.presenter.BasePresenter2
import app.ui.binding.AddressConfigBinding
import app.util.AppConfig
import com.android.dazhihui.ui.screen.BaseActivity

/**
 * Lists the 3x configuration addresses this build reads (home, market, trade, news, mine pages and
 * the message center), opened from SecretScreen's "3x" button.
 */
class Secret3xAddrListScreen : BaseActivity<BasePresenter2<*>>() {

    /**
     * Assigned first thing in init, before any field is filled; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AddressConfigBinding

    override fun init(savedInstanceState: Bundle?) {
        binding = AddressConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The first ten fields come from AppConfig getters and the last seven from AppConfig
        // fields, used as they are.
        binding.agreementAddress.text = AppConfig.getProtocolUrl()
        binding.btmTabConfigAddress.text = AppConfig.getBottomTabUrl()
        binding.commonJsonAddress.text = AppConfig.getDispatchKvUrl()
        binding.companyConfigAddress.text = AppConfig.getCompanyInfo()
        binding.homeConfigAddress.text = AppConfig.getHomeConfigUrl()
        binding.marketConfigAddress.text = AppConfig.getHqConfigUrl()
        binding.marketMoreConfigAddress.text = AppConfig.getMoreUrl()
        binding.mineConfigAddress.text = AppConfig.getMineConfigUrl()
        binding.tradeConfigAddress.text = AppConfig.getTradeConfigUrl()
        binding.newsConfigAddress.text = AppConfig.getNewsConfigUrl()
        binding.newsNoticeDialogConfigAddress.text = AppConfig.POP_LIST_URL
        binding.newsUploadAddress.text = AppConfig.POP_SYNC_SINGLE_MSG_URL
        binding.newsNoticeViewConfigAddress.text = AppConfig.PUBLIC_MSG_URL
        binding.newsNoticeListAddress.text = AppConfig.MSG_CENTER_LIST_URL
        binding.newsUnreadNumAddress.text = AppConfig.MSG_CENTER_STATISTICS_URL
        binding.newsAllReadAddress.text = AppConfig.MSG_CENTER_SYNC_ALL_URL
        binding.newsDetailAddress.text = AppConfig.NOTICE_DETAIL_URL
    }
}
