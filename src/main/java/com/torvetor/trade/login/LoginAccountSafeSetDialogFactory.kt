/*
 * Produces a new AccountSafeSettingDialog from newInstance on each call, with the same behavior as
 * FastLoginAccountSafeSetDialogFactory.
 */
package com.torvetor.trade.login

import trade.login.dialog.AccountSafeSettingDialog

internal object LoginAccountSafeSetDialogFactory : Function0<AccountSafeSettingDialog> {

    override fun invoke(): AccountSafeSettingDialog = AccountSafeSettingDialog.newInstance()

}
