/*
 * Groups fund search results into off-exchange and on-exchange lists, with the result type set to
 * FUND by default.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep

@Keep
data class SearchFundBean3x(
    var type: SearchResultType = SearchResultType.FUND,
    var offExchangeFundsList: List<OffExchangeFunds> = ArrayList(),
    var onExchangeFundsList: List<OnExchangeFunds> = ArrayList()
)
