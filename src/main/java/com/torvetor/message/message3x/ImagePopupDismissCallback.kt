/*
 * When the image popup is confirmed, an unread notice is reported as read (status 1) through the
 * owning fragment's view model.
 */
package com.torvetor.message.message3x

import com.torvetor.message.message3x.bean.MessageNoticeDetailBean
import common.util.ConfirmCallback

class ImagePopupDismissCallback(val bean: MessageNoticeDetailBean,
                                val fragment: MessageListFragment3x) : ConfirmCallback {

    override fun onConfirm() {
        super.onConfirm()
        // 处理按钮点击
        // 如果未读设置为已读
        if (!bean.ifRead) {
            fragment.viewModel.uploadReadStatus(bean, 1)
        }

    }

}
