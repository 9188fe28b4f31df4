/*
 * Splits an account-type list into separate lists of ids and display names, changing one variant
 * spelling of a name on the way.
 */
package com.torvetor.trade.login.bean

import android.text.TextUtils

class AccountTypeListData(accountTypeList: ArrayList<AccountType>?){

    /**
     * Stored exactly as given, so it stays null when the input is null.
     */
    var accountTypeList: ArrayList<AccountType>?
    lateinit var accountTypeIds: ArrayList<String>
    /**
     * Both lists are assigned only for a non-null input; reading either after a null input throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountTypeCns: ArrayList<String>

    init {
        this.accountTypeList = accountTypeList
        if (accountTypeList != null) {
            accountTypeIds = ArrayList()
            accountTypeCns = ArrayList()
            for (i in accountTypeList.indices) {
                val typeId = accountTypeList.get(i).typeId
                // Null ids are skipped here and null names below, so the two lists can differ in
                // length, and index i in one need not match index i in the other.
                if (typeId != null) {
                    accountTypeIds.add(typeId)
                }
                if (TextUtils.equals(
                        accountTypeList.get(i).typeHz,
                        "资金帐号"
                    )
                ) {
                    // The 帐 spelling is replaced by 账, so both spellings display alike.
                    accountTypeCns.add("资金账号")
                } else {
                    val typeHz = accountTypeList.get(i).typeHz
                    if (typeHz != null) {
                        accountTypeCns.add(typeHz)
                    }
                }
            }
        }
    }
}
