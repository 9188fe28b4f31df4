/*
 * Response type that extends BaseResult with one string property.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult

@Keep
data class HomeDialogResultBean(
    val d: String = ""
) : BaseResult()
