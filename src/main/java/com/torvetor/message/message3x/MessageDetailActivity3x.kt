/*
 * Hosts the message detail screen: it adds a back button that finishes the activity and passes the
 * four detail strings from the launching intent's extras to the header fragment.
 */
package com.torvetor.message.message3x

import android.os.Bundle

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

import app.ui.base.BaseFragment
import app.mvp.presenter.BasePresenter2

class MessageDetailActivity3x : CardUIBaseActivity<BasePresenter<*>>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return MessageDetailFragment3x()
    }

    override fun setupContent() {
        topBar.addBackButton().setOnClickListener { finish() }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Without extras the fragment keeps its empty defaults, and a missing key also reads as an
        // empty string.
        getIntent()?.extras?.run {
            val msgDetailType = getString(MESSAGE_DETAIL_TYPE_KEY, "")
            val msgDetailID = getString(MESSAGE_DETAIL_ID_KEY, "")
            val msgDetailRangeID = getString(MESSAGE_DETAIL_RANGE_KEY, "")
            val msgDetailTypeID = getString(MESSAGE_DETAIL_TYPE_ID_KEY, "")
            // The cast holds because createHeaderFragment returns a MessageDetailFragment3x.
            val fragment = headerFragment as MessageDetailFragment3x
            fragment.setDetailParams(msgDetailType, msgDetailID, msgDetailRangeID, msgDetailTypeID)
        }

    }

    companion object {
        /**
         * Keys under which callers put the detail strings in the launching intent.
         */
        const val MESSAGE_DETAIL_TYPE_KEY = "msgDetailTypeKey"
        const val MESSAGE_DETAIL_ID_KEY = "msgDetailIDKey"
        const val MESSAGE_DETAIL_RANGE_KEY = "msgDetailRangeIDKey"
        const val MESSAGE_DETAIL_TYPE_ID_KEY = "msgDetailTypeIDKey"
    }
}
