package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep

/**
 * File description: 交易账号
 */
@Keep
data class TradeAccountBean(
    var mAccountName: String = "",
    //账号
    var mAccount: String = "",
    var mLoginType: String = "",
    //账户模式
    var mAccountMode: String = "",
    var mMode: String = "",
    var mModeCNN: String = "",
    //账户类型中文名称
    var mAccountTypeCNName: String = "",
    //账户类型
    var mAccountType: String = ""
)
