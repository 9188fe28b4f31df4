/*
 * Registers a ChannelMsgManagerApi implementation under an ARouter path, and its init does
 * nothing.
 */
package app.api

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.torvetor.ixmeTra.api.ChannelMsgManagerApi

@Route(path = "/channel_push/ChannelMsgManagerApi")
class ChannelMsgManagerImpl : ChannelMsgManagerApi {
    override fun init(context: Context) {
    }
}
