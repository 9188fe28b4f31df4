/*
 * Receives the filtered fuzzy-match result list, which may be empty.
 */
package app.market.quotation.request

import app.market.quotation.model.FuzzyMatchItem

interface FuzzyMatchCallBack {

    fun onMatched(list: List<FuzzyMatchItem>)
}
