package com.torvetor.trade.renew.presenter

import app.mvp.view.BaseView2

/** The renew page as its presenter drives it. */
interface RenewFragmentView : BaseView2 {
    fun setTopTitle(title: String)
}
