/*
 * Describes a parsed response holding a list of account-type records, each with three nullable
 * strings that the parser fills according to their numeric serial keys.
 */
package com.torvetor.trade.login.bean

import com.torvetor.trade.login.bean.Bean12010.AccountType
import d.c.a.s.response.reflect.Multiline
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Multiline
class Bean12010: ParsedResult() {
    /** 账户类型列表  */
    @SerialKey
    var accountTypeList: List<AccountType>? = null

    /**
     * This nested AccountType is the one that the import at the top resolves to, not the login
     * bean with the same name.
     */
    class AccountType {
        @SerialKey(Key = "1021")
        var str1021: String? = null
        @SerialKey(Key = "6004")
        var str6004: String? = null
        @SerialKey(Key = "1004")
        var str1004: String? = null
    }
}
