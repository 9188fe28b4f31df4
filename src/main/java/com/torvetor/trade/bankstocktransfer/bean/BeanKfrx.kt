package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult

/**
 * 客服热线: the reply of the hot-line address (FeatureConfig.getKfrxUrl), the service phone numbers,
 * the first one shown and saved as SP_SAVE_KF_HOT_LINE.
 */
@Keep
data class BeanKfrx(
    var phone: MutableList<String> = mutableListOf()
) : BaseResult()
