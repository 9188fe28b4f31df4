/*
 * Holds a jump target's link type, link URL, function id and function name, all defaulting to
 * empty strings; it is Serializable, and Gson reads the two link keys in lowercase or camel case.
 */
package com.torvetor.pojo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class JumpFunc(
        @SerializedName(value = "linktype", alternate = ["linkType"])
        var linktype: String = "",
        @SerializedName(value = "linkurl", alternate = ["linkUrl"])
        var linkurl: String = "",
        @SerializedName(value = "funid")
        var funid: String = "",
        @SerializedName(value = "funname")
        var funname: String? = ""
) : Serializable
