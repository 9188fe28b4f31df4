/*
 * Search result row for an exchange-listed fund, shown under view type 11.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class  OnExchangeFunds(
    var fundCode: String = "",
    var fundName: String = "",
    var fundType: String = "",
    var fundMarketCode: String = "",
    var isMineStock: Boolean = false,
    var stockExtendedStatus: Long = 0
) : MultiItemEntity {
    var ucode: String = ""
        get() {
            // While the stored value is empty, the code is built from market plus fund code:
            // market "SH" and code "510300" give "SH510300". Assigning a non-empty ucode replaces
            // this.
            if (field.isEmpty()) {
               return  fundMarketCode+fundCode
            }
            return field
        }
    override fun getItemType(): Int = 11
}
