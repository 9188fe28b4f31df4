/*
 * Pairs a Config with a Header, both defaulting to new instances.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult

@Keep
data class HomeBottomConfig(
    var config:Config=Config(),
    var header:Header=Header()
):BaseResult()
