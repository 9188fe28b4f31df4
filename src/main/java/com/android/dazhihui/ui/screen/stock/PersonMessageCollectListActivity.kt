/*
 * Builds a scrolling list of text rows, one for each item from
 * PersonMessageCollectUtil.getCollectItems, as the header view of a card screen whose title bar
 * names the list and closes the screen on back.
 */
package com.android.dazhihui.ui.screen.stock

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.function.v3.PersonMessageCollectUtil
import com.torvetor.base.CardUIBaseActivity

/**
 * 个人信息收集清单: each kind of personal information the app collects, where and why, and how
 * many times it has been collected on this device.
 */
class PersonMessageCollectListActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    override fun createHeaderView(): View {
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        // 16dp turned into pixels with the screen density: at density 2.75 this is 44 px, so each
        // row gets 22 px above and below.
        val pad = (16 * resources.displayMetrics.density).toInt()
        list.setPadding(pad, pad / 2, pad, pad / 2)
        for (item in PersonMessageCollectUtil.getCollectItems()) {
            val row = TextView(this)
            row.setPadding(0, pad / 2, 0, pad / 2)
            // Each row has four lines: the item, then its scene, its purpose and how many times it
            // was collected.
            row.text = "${item.collectMessage}\n使用场景：${item.userScene}\n使用目的：${item.userGoal}\n收集次数：${item.collectNum}"
            list.addView(row)
        }
        val scroll = ScrollView(this)
        scroll.addView(list)
        return scroll
    }

    override fun setupContent() {
        topBar.setTitleText("个人信息收集清单")
        topBar.getBackView().setOnClickListener { finish() }
    }
}
