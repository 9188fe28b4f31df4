/*
 * Holds one combined search response: a fund section plus lists of stocks, news items and
 * functions, each defaulting to empty.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep

@Keep
data class SearchAllBean3x(
    var funds: SearchFundBean3x = SearchFundBean3x(),
    var stocks: MutableList<SearchStockBean3x> = mutableListOf(),
    var information: MutableList<SearchNewsBean3x> = mutableListOf(),
    var functions: MutableList<SearchFunctionBean3x> = mutableListOf()
)
