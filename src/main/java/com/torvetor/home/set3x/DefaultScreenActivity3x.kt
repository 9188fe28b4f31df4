/*
 * Hosts the default startup screen settings page: the header fragment shows the tab and time
 * choices, and the top bar's save button tells that fragment to store them.
 */
package com.torvetor.home.set3x

import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

/**
 * 默认启动屏设置页面
 */
class DefaultScreenActivity3x : CardUIBaseActivity<BasePresenter<*>?>() {

    /**
     * The save button casts headerFragment back to DefaultScreenFragment3x, so returning any other
     * fragment type here would make that cast throw.
     */
    override fun createHeaderFragment(): BaseFragment<*> {
        return DefaultScreenFragment3x()
    }

    /**
     * Only the top bar is set up here; the title, back and save actions come from this method.
     */
    override fun setupContent() {
        // 标题设置
        topBar.setTitleText(getString(R.string.torvetor_3x_set_default_screen_title))

        // 左侧返回按钮
        topBar.getLeftButton().setOnClickListener { finish() }

        // 右侧保存按钮
        topBar.addRightImageButton(
            R.drawable.torvetor_3x_more_save,
            R.id.topbar_right_button_id2
        ).setOnClickListener {
            (headerFragment as DefaultScreenFragment3x).saveSettings()
        }
    }
}
