/*
 * Returns a plain BaseDialog, constructed fresh on each invocation.
 */
package com.torvetor.trade.login

import app.ui.dialog.BaseDialog

internal object LoginCertExpireDialogFactory : Function0<BaseDialog> {

    override fun invoke(): BaseDialog = BaseDialog()

}
