/*
 * Rebuilds an AddOptionStockBean from a Parcel by reading three strings and one Int in the exact
 * order writeToParcel wrote them.
 */
package com.torvetor.home.search.utils

import android.os.Parcel
import android.os.Parcelable

class AddOptionStockBeanCreator : Parcelable.Creator<AddOptionStockBean> {
    override fun createFromParcel(source: Parcel): AddOptionStockBean {
        // Each string is forced non-null with !!, so a null read throws here.
        return AddOptionStockBean(source.readString()!!,source.readString()!!,source.readString()!!,source.readInt() != 0)
    }

    override fun newArray(size: Int): Array<AddOptionStockBean?> {
        return arrayOfNulls(size)
    }
}
