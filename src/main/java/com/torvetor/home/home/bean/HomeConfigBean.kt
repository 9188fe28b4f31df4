package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import d.i.c.t.c_2

/**
 * Response wrapper; building it without arguments gives an empty ConfigData, not null.
 */
@Keep
data class HomeConfigBean(
    @c_2("data") val data: ConfigData = ConfigData()
) : BaseResult()
