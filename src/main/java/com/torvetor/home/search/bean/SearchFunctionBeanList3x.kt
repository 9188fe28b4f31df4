/*
 * Wraps a list of function entries and a maxRows limit as one row, and shares view type 4 with
 * SearchFunctionBean3x.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class SearchFunctionBeanList3x(
    var functions: MutableList<SearchFunctionBean3x>,
    var maxRows: Int = Int.MAX_VALUE
) : MultiItemEntity {
    override fun getItemType(): Int = 4
}
