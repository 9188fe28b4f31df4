package com.torvetor.model

import androidx.annotation.Keep
import d.i.c.t.SerializedName

@Keep
data class BlackListBean(@SerializedName("funcList") val funcList: List<String>,
                         @SerializedName("sectionList") val sectionList: List<String>)
