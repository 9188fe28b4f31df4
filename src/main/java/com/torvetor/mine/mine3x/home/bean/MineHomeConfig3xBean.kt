package com.torvetor.mine.mine3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import d.i.c.t.c_2

/**
 * Both parts default to empty beans, so a no-argument instance never holds null.
 */
@Keep
data class MineHomeConfig3xBean(
    @c_2("data")
    val data: MineHomeConfigDataBean = MineHomeConfigDataBean(),
    @c_2("header")
    val header: MineHomeConfigHeaderBean = MineHomeConfigHeaderBean()
) : BaseResult()
