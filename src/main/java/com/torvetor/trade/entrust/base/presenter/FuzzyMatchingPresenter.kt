/*
 * Adds fuzzy code search: queryFuzzyMatch passes the input to a lazily created FuzzyMatchHandler,
 * and matches go to the view's onSearchResult while a view is attached.
 */
package com.torvetor.trade.entrust.base.presenter

import com.android.dazhihui.mvp.presenter.BasePresenter
import app.market.quotation.request.FuzzyMatchCallBack
import app.market.quotation.request.FuzzyMatchHandler
import app.market.quotation.view.ListDataView
import app.market.quotation.model.FuzzyMatchItem

/**
 * 模糊搜索
 *
 */
abstract class FuzzyMatchingPresenter<T : ListDataView> : BasePresenter<T>() {

  /**
   * A single handler is created on first use and reused for every query.
   */
  private val fuzzyMatchingModel: FuzzyMatchHandler by lazy { FuzzyMatchHandler() }

  fun queryFuzzyMatch(code: String?) {
    fuzzyMatchingModel.requestFuzzyMatch(
        code,
        object : FuzzyMatchCallBack {
          override fun onMatched(data: List<FuzzyMatchItem>) {
            view?.onSearchResult(
                data
            )
          }
        })
  }
}
