/*
 * Callback a row uses to report which search result was tapped.
 */
package app.trade.entrust.adapter

import app.market.quotation.model.FuzzyMatchItem

interface StockClickListener {
    fun onStockClick(item: FuzzyMatchItem, isFromEntrust: Boolean)
}
