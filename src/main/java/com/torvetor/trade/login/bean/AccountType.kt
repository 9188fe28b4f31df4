/*
 * Holds a nullable account type id and its display name.
 */
package com.torvetor.trade.login.bean

class AccountType(
    var typeId: String?,
    var typeHz: String?
) {
}
