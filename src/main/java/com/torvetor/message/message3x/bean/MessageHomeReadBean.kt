package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult

/**
 * The message center's answer to a read report; only its code matters.
 */
@Keep
data class MessageHomeReadBean(val data: String = "") : BaseResult()
