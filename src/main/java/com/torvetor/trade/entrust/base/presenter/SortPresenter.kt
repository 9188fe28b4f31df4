package com.torvetor.trade.entrust.base.presenter

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.trade.entrust.query.utils.TorvetorSortUtils
import app.mvp.view.BaseView

/**
 * 排序
 *
 */
abstract class SortPresenter<T : BaseView> : BasePresenter<T>() {

  /**
   * 排序
   */
  var sortType: TorvetorSortUtils.SortType = TorvetorSortUtils.SortType.DESC

}
