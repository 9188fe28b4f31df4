/*
 * Search result row for an off-exchange fund in a multi-item list.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class OffExchangeFunds(
    var fundCode: String = "",
    var fundName: String = "",
    var fundType: Int = 0
) :
    MultiItemEntity {
    /**
     * The adapter picks this row's layout by view type 10.
     */
    override fun getItemType(): Int = 10
}
