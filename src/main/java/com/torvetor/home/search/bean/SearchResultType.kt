/*
 * Lists the search result categories, each with a numeric type and a display title, and makes them
 * Parcelable by writing only the constant name.
 */
package com.torvetor.home.search.bean

import android.os.Parcel
import android.os.Parcelable

enum class SearchResultType (var type: Int, var title:String) : Parcelable {
    ALL (0, "全部"),
    STOCK( 1, "股票"),
    FUND( 2, "基金理财"),
    NEWS (3, "资讯"),
    FUNCTION( 4, "功能应用");
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchResultType> {
            // Reads back the name written by writeToParcel; valueOf throws if the name matches no
            // constant.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString())
            override fun newArray(size: Int): Array<SearchResultType?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Type and title are not written, so changes to these vars are not carried across a parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

}
