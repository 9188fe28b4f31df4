/*
 * Holds a stock's name, code, type name and a mutable flag, and writes them to a Parcel in a fixed
 * order that AddOptionStockBeanCreator reads back.
 */
package com.torvetor.home.search.utils

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AddOptionStockBean(val name:String,val code:String,val typeName:String="",var isMineStock:Boolean = false):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddOptionStockBean> = AddOptionStockBeanCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(code)
        out.writeString(typeName)
        // The Boolean goes out as an Int, 1 or 0, and is read back with readInt() != 0.
        out.writeInt(if (isMineStock) 1 else 0)
    }
}
