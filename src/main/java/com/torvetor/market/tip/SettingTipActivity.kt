/*
 * Shows a settings tip screen whose header fragment gets the launching intent's extras as
 * arguments, while setupContent makes the top bar's back button finish the activity and titles the
 * bar from the "title" extra.
 */
package com.torvetor.market.tip

import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import com.torvetor.market.tip.SettingTipFragment as MarginEntrustPresenterBase
import com.torvetor.base.CardUIBaseActivity

class SettingTipActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    public override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        var fragment: BaseFragment<out BasePresenter2<*>> = MarginEntrustPresenterBase()
        var extras = intent.extras
        // Without extras the fragment keeps no arguments.
        if(extras!=null){
            fragment.arguments = extras
        }
        return fragment
    }

    override fun setupContent() {
        topBar.getBackView().setOnClickListener { finish() }
        var extras = intent.extras
        if(extras!=null){
            var title = extras.getString("title")
            topBar.setTitleText(title)
        }
    }

}
