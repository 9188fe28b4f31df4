/*
 * Holds a push message link's string fields, each defaulting to empty so the bean can be built
 * without arguments.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming the class.
 */
@Keep
data class PushMsgLinkBean(
    var type1: String = "",
    var type2: String = "",
    var id: String = "",
    var code: String = "",
    var name: String = "",
    var linkType: String = "",
    var pushRange: String = "",
    var popType: String = "",
    var ifGlobal: String = "",
    var jumpType: String = "",
    var funcId: String = "",
    var jumpUrl: String = "",
)
