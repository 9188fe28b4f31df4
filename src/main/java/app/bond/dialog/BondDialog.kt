/*
 * Entry points that open the bond trade and quote detail dialogs, plus helpers that pick the
 * dialog background and close icon for a look face.
 */
package app.bond.dialog

import android.app.Activity
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem
import com.android.dazhihui.ui.screen.LookFace

/**
 * Java callers see this function as showTradeDetail.
 */
@JvmName("showTradeDetail")
fun showBondTradeDetail(host: Activity?, item: BondDealItem, lookFace: LookFace, stock: StockVo) {
    // Nothing is shown when there is no activity or it is finishing, so no dialog window is
    // attached to an activity that is going away.
    if (host == null || host.isFinishing) {
        return
    }
    val dialog = BondTradeDetailDialog(host, item, lookFace, stock)
    dialog.show()
}

@JvmName("showQuoteDetail")
fun showBondQuoteDetail(
    host: Activity?,
    quote: BondQuoteItem,
    lookFace: LookFace,
    labelMode: Int,
    valueMode: Int,
) {
    if (host == null || host.isFinishing) {
        return
    }
    // labelMode and valueMode reach the dialog as its decimals and priceMode parameters.
    val dialog = BondQuoteDetailDialog(host, quote, lookFace, labelMode, valueMode)
    dialog.show()
}

/**
 * Any look face other than WHITE gets the black variant, here and in dialogCloseRes.
 */
internal fun dialogBgRes(lookFace: LookFace): Int {
    return if (lookFace == LookFace.WHITE) {
        R.drawable.dialog_style
    } else {
        R.drawable.dialog_style_black
    }
}

internal fun dialogCloseRes(lookFace: LookFace): Int {
    return if (lookFace == LookFace.WHITE) {
        R.drawable.ic_close_dialog
    } else {
        R.drawable.ic_close_dialog_black
    }
}
