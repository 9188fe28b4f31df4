package com.torvetor.trade.entrust.margin.presenter

import com.android.dazhihui.mvp.presenter.BasePresenter

/**
 * 转入担保品 验证 presenter
 *
 * @ClassName: TransferCollateralVerifyPresenter
 */
class TransferCollateralVerifyPresenter : BasePresenter<Nothing>() {

}
