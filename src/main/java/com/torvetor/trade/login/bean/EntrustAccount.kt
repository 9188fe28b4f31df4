package com.torvetor.trade.login.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 交易账号
 */
@Keep
data class EntrustAccount(
     /**
      * 账户模式
      */
     var mode: Int = 0,
     /**
      * 所属营业部编码
      */
     var departId: String = "",
     /**
      * 所属营业部名称
      */
     var departCn: String = "",
     /**
      * 账号类别Id
      */
     var accountTypeId: String = "",
     /**
      * 账号类别名称
      */
     var accountTypeCn: String = "",
     /**
      * 交易账号
      */
     var account: String = "",
     /**
      * 交易账号名称
      */
     var accountName: String = "",
     /**
      * 是否已经开通指纹
      */
     var isOpenFinger: Boolean = false
) : Serializable
