/*
 * Adds title, buy and sell colors to the form view color set, reading them from resources once
 * when the object is built. The WHITE look face picks the _white colors and every other look face
 * picks the _black ones. The dialogs also read labelColor and detailColor from it, which are
 * inherited rather than declared here.
 */
package app.bond.dialog

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.FormViewColor
import com.android.dazhihui.ui.widget.stockchart.bond.IFormViewColor

internal class BondColorStyle(
    context: Context,
    lookFace: LookFace,
) : FormViewColor(context, lookFace), IFormViewColor {
    /**
     * These stay 0 only until init runs, and they are public vars, so callers can overwrite them
     * later.
     */
    var titleColor: Int = 0
    var buyColor: Int = 0
    var sellColor: Int = 0

    init {
        val resources = context.resources
        if (lookFace == LookFace.WHITE) {
            titleColor = ResourcesCompat.getColor(resources, R.color.bond_detail_title_white, null)
            buyColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_white, null)
            sellColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_white, null)
        } else {
            titleColor = ResourcesCompat.getColor(resources, R.color.bond_detail_title_black, null)
            buyColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_black, null)
            sellColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_black, null)
        }
    }
}
