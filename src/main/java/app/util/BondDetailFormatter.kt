/*
 * Each method passes its arguments unchanged to the package-level function of the same name in
 * app.util and returns its result, giving Java callers one object to call.
 */
package app.util

import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem

/** The bond detail dialogs' entry to the row formatters of BondFormatKt. */
object BondDetailFormatter {
    fun fillDealValues(item: BondDealItem, labels: Array<CharSequence>, values: Array<String>, sizes: IntArray?, priceShift: Int, amountShift: Int) =
        app.util.fillDealValues(item, labels, values, sizes, priceShift, amountShift)

    fun fillQuoteDetails(item: BondQuoteItem, labels: Array<String>, details: Array<String>, sizes: IntArray?, shift1: Int, shift2: Int) =
        app.util.fillQuoteDetails(item, labels, details, sizes, shift1, shift2)
}
