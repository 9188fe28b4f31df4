package com.torvetor.trade.protectionpricelimit.presenter

import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2

/**
 * Presenter of the protection-limit settings: the screen keeps its choices in AuctionConfig
 * itself, so this only holds the attached view.
 */
class ProtectionPriceLimitSettingPresenter : BasePresenter2<BaseView2>()
