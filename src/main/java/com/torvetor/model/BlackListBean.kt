/*
 * Holds two string lists that Gson fills from the JSON keys funcList and sectionList.
 */
package com.torvetor.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BlackListBean(@SerializedName("funcList") val funcList: List<String>,
                         @SerializedName("sectionList") val sectionList: List<String>)
