/*
 * Settings screen for message subscriptions. It hosts MessageSettingFragment3x as its header
 * fragment, sets the top bar title, and closes when the left view is tapped. It also passes parsed
 * packets to that fragment.
 */
package com.torvetor.message.message3x

import android.util.TypedValue
import app.net.packet.PacketReader
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

/**
 * 3x消息订阅页面
 */
class MessageSettingActivity3x : CardUIBaseActivity<BasePresenter<*>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return MessageSettingFragment3x()
    }

    override fun setupContent() {
        topBar.setTitle(resources.getString(R.string.torvetor_3x_msg_set_title))
        // The title grows to 24sp when isPad is true.
        if (isPad) {
            topBar.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f.toFloat())
        }
        topBar.leftView.setOnClickListener {
            finish()
        }
    }

    /**
     * True whenever TypeFaceManager.isElder() reports true.
     */
    val isPad: Boolean
        get() = TypeFaceManager.isElder()

    /**
     * Casts headerFragment to MessageSettingFragment3x; any other header fragment type would throw
     * ClassCastException.
     */
    fun onDataParsed(parseData: PacketReader) {
        (headerFragment as MessageSettingFragment3x).handleSubscriptionResponse(parseData)
    }
}
