/*
 * Pairs two Int values, funcName and funcImg, and makes them Parcelable. writeToParcel writes
 * funcName and then funcImg, and the Parcel constructor reads them back in that same order, so
 * both must change together.
 */
package com.torvetor.market.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FuncItemModel(val funcName: Int, val funcImg: Int): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(funcName)
        parcel.writeInt(funcImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FuncItemModel> {
        override fun createFromParcel(parcel: Parcel): FuncItemModel {
            return FuncItemModel(parcel)
        }

        override fun newArray(size: Int): Array<FuncItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
