/*
 * Opens the list of one message type. init turns the extra into a MsgType, lets the base class add
 * the fragment from createHeaderFragment, then hands that fragment the type. setupContent titles
 * the top bar with it.
 */
package com.torvetor.message.message3x

import android.os.Bundle

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

import app.ui.base.BaseFragment
import app.mvp.presenter.BasePresenter2

/**
 * 消息中心的一类消息: the list of one message type, named by the extra "msgTypeKey" (its title, e.g.
 * "系统公告"); an unknown or missing name shows the system notices.
 */
class MessageListActivity3x : CardUIBaseActivity<BasePresenter<*>>() {

    /**
     * Titles double as the key passed between screens, so each must stay distinct for the lookup
     * in init.
     */
    enum class MsgType(val title: String) {
        TYPE_SYSTEM("系统公告"),
        TYPE_ACTIVITY("活动运营"),
        TYPE_NEWSTOCK("申购提醒"),
        TYPE_WARN("股票预警"),
        TYPE_TOUGU("投顾消息")
    }

    private var msgType = MsgType.TYPE_SYSTEM

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return MessageListFragment3x()
    }

    override fun init(savedInstanceState: Bundle?) {
        val name = intent?.getStringExtra(MSG_TYPE_KEY)
        msgType = MsgType.values().firstOrNull { it.title == name } ?: MsgType.TYPE_SYSTEM
        // msgType is set before this call; executePendingTransactions then runs pending fragment
        // transactions, so the header fragment exists when it is given its type.
        super.init(savedInstanceState)
        supportFragmentManager.executePendingTransactions()
        (headerFragment as MessageListFragment3x).setMsgType(msgType)
    }

    override fun setupContent() {
        topBar.setTitle(msgType.title)
        topBar.addBackButton().setOnClickListener { finish() }
    }

    companion object {
        const val MSG_TYPE_KEY = "msgTypeKey"
    }
}
