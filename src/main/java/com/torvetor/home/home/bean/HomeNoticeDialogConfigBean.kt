/*
 * Reads the JSON object under the key data into NotciceDataBean, in addition to BaseResult's
 * fields.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class HomeNoticeDialogConfigBean(
        @SerializedName("data")
       val data: NotciceDataBean = NotciceDataBean()
) : BaseResult()
