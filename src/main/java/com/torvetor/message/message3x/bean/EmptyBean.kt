/*
 * Response model carrying only a string data field, empty by default.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult

@Keep
data class EmptyBean(val data: String = ""): BaseResult()
