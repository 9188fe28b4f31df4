/*
 * Divider row in the multi-item search list, shown under view type 13.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep data class SearchDivideLine(
    var none: Boolean = false
) : MultiItemEntity {
    override fun getItemType(): Int = 13
}
