/*
 * Holds one push message read from JSON through Gson's short keys, and makes it Parcelable so it
 * can travel in an Intent or Bundle. The constructor defaults give an empty message with type
 * codes of -1. pushTime has no short key and defaults to the moment the object is built. The
 * parcel writer and CREATOR must handle the same fields in the same order.
 */
package com.android.dazhihui.push

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushData(
    @SerializedName("ID")
    var id: String = "",

    @SerializedName("CO")
    var type1: Int = -1,

    @SerializedName("CT")
    var type2: Int = -1,

    @SerializedName("LT")
    var linkType: String = "",

    @SerializedName("LU")
    var linkUrl: String = "",

    @SerializedName("SC")
    var stkCode: String = "",

    @SerializedName("SN")
    var stkName: String = "",

    @SerializedName("PU")
    var picUrl: String = "",

    @SerializedName("TT")
    var title: String = "",

    @SerializedName("CD")
    var content: String = "",

    var pushTime: Long = System.currentTimeMillis()
) : Parcelable {

    /**
     * Returns 0 because the parcel carries only strings, ints and a long, with no file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes eleven values in a fixed order that createFromParcel reads back one for one, so a new
     * field needs a matching write and read in the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(type1)
        out.writeInt(type2)
        out.writeString(linkType)
        out.writeString(linkUrl)
        out.writeString(stkCode)
        out.writeString(stkName)
        out.writeString(picUrl)
        out.writeString(title)
        out.writeString(content)
        out.writeLong(pushTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushData> = object : Parcelable.Creator<PushData> {
            // The !! reads rely on every string having been written from a non-null property, so a
            // parcel built any other way with a null string throws here.
            override fun createFromParcel(parcel: Parcel): PushData {
                return PushData(
                    id = parcel.readString()!!,
                    type1 = parcel.readInt(),
                    type2 = parcel.readInt(),
                    linkType = parcel.readString()!!,
                    linkUrl = parcel.readString()!!,
                    stkCode = parcel.readString()!!,
                    stkName = parcel.readString()!!,
                    picUrl = parcel.readString()!!,
                    title = parcel.readString()!!,
                    content = parcel.readString()!!,
                    pushTime = parcel.readLong()
                )
            }

            // Returned slots are null until the caller fills them.
            override fun newArray(size: Int): Array<PushData?> = arrayOfNulls(size)
        }
    }
}
