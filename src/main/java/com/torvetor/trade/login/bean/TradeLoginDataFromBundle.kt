/*
 * Holds trade login values passed in from outside as plain mutable fields; each keeps its default
 * of null, -1, 0 or false until a caller assigns it.
 */
package com.torvetor.trade.login.bean

/**
 * 功能: 外界传递进来的用户交易登录信息
 */
class TradeLoginDataFromBundle {
  var gotoFlagFromBundle: String? = null
  var accountFromBundle: String? = null
  /**
   * Unlike fromTabFromBundle, which starts at 0, this and backFlagFromBundle start at -1.
   */
  var modeFromBundle = -1
  var backFlagFromBundle = -1
  var fromFlagFromBundle: String? = null
  var accountTypeFromBundle: String? = null
  var gotoTradeFlagFromBundle: String? = null
  var addNewAccount = false
  var departIdFromBundle: String? = null
  var departCnFromBundle: String? = null
  var dynamicMenuSelfFromBundle
      : String? = null
  var fromTabFromBundle
      = 0
  var isGetDataFromLoginInfo = false
  var isGetDataFromLogin = false
}
