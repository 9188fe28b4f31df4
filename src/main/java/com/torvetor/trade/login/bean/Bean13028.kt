/*
 * Parsed response with a single nullable string read from serial key 1208, kept through shrinking
 * by @Keep.
 */
package com.torvetor.trade.login.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
class Bean13028: ParsedResult() {
    @SerialKey(Key = "1208")
    var str1208: String? = null
}
