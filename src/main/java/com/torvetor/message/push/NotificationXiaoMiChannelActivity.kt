/*
 * Handles a notification tap: init sets the layout, then handleJumpIntent passes the "data" extra
 * to JumpHandler and closes this activity.
 */
package com.torvetor.message.push

import android.os.Bundle
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.torvetor.pojo.JumpFunc
import app.jump.JumpHandler

//推送通知栏消息点击后只跳转，不新建页面。且已有页面会自动关闭，不会打开新页面
class NotificationXiaoMiChannelActivity : BaseActivity<BasePresenter<*>>(){


    override fun init(bundle: Bundle?) {
        setContentView(R.layout.publicmsgdialog_layout)
        handleJumpIntent()
    }

    fun handleJumpIntent() {
        intent?.extras?.getSerializable("data")?.let { serialize ->
            val jumpFunc = serialize as JumpFunc
            JumpHandler.jump(this, jumpFunc)
        }
        // Runs even when there are no extras or no "data" entry, so the activity always closes.
        finish()
    }
}
