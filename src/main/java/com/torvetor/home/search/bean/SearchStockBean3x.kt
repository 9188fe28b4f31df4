/*
 * Holds one stock search result, filled by Gson from the short keys dm and mc, and shown as item
 * type 1 in a multi-type list adapter.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

@Keep
data class SearchStockBean3x(
    var dataType: Int = 0,
    @SerializedName("dm") var code: String = "",
    var listedStatus: Int = 0,
    var marketCode: String = "",
    @SerializedName("mc") var name: String = "",
    var typeName: String = "",
    var isMineStock: Boolean = false,
    var stockExtendedStatus: Long = 0
) : MultiItemEntity {
    /**
     * Gson can leave null here despite the non-null type, so the getter returns an empty string
     * instead.
     */
    var id: String = ""
        get() = if (field.isNullOrEmpty()) "" else field

    // Falls back to market code + stock code when no ucode was set
    var ucode: String = ""
        get() = if (field.isNullOrEmpty()) marketCode + code else field

    override fun getItemType(): Int {
        return 1
    }
}
