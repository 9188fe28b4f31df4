/*
 * Fetches a trade list and a holding list for the selected transfer type, combines them to show an
 * available balance, and submits stock-to-bank transfers through BankStockTransferApi. Requests
 * run in a chain: loadHoldings stores holdingList and then calls loadStockList, whose callback
 * stores stockList and calls updateAvailableBalance. A finished transfer calls loadHoldings again,
 * which restarts the chain. Account, item and type values are read from the TransferMenuNew
 * activity held by a WeakReference. Each callback works only through runOnUiThread on that
 * activity, so when the activity has been collected the callback body is skipped, including
 * hideLoading.
 */
package com.torvetor.trade.bankstocktransfer.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import app.trade.bankstocktransfer.BankStockTransferApi
import app.trade.bankstocktransfer.view.BankTransferView
import app.trade.TradeHelper
import app.trade.function.v3.PersonMessageCollectUtil
import app.util.FeatureConfig
import app.util.PrefsHelper
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew
import com.torvetor.trade.bankstocktransfer.bean.Bean11104List
import com.torvetor.trade.bankstocktransfer.bean.Bean11122
import com.torvetor.trade.bankstocktransfer.bean.Bean12092List
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx
import java.lang.ref.WeakReference
import java.math.BigDecimal

class StockToBankPresenter : BasePresenter<BankTransferView>() {

    /**
     * Set only by a successful holdings response; a failed request keeps whatever list an earlier
     * success stored.
     */
    private var holdingList: Bean12092List? = null

    /**
     * Set only by a successful stock-list response; a failure still runs updateAvailableBalance
     * against the earlier list or null.
     */
    private var stockList: Bean11104List? = null

    /**
     * type is passed to the request and kept by the callback, so the follow-up loadStockList uses
     * the same type.
     */
    fun loadHoldings(type: Int, reference: WeakReference<Activity>?) {
        showLoading()
        addRequest(BankStockTransferApi.queryTradeList(type, LoadHoldingsCallback(reference, this, type), view))
    }

    fun loadStockList(type: Int, reference: WeakReference<Activity>?) {
        showLoading()
        addRequest(BankStockTransferApi.queryHoldingList(type, LoadStockListCallback(reference, this), view))
    }

    fun loadHotline(reference: WeakReference<Activity>?) {
        showLoading()
        addRequest(BankStockTransferApi.queryKfrxInfo(LoadHotlineCallback(reference, this)))
    }

    fun transferToBank(
        type: Int,
        bankPwd: String,
        AccountPwd: String,
        avaMoney: String,
        account: String,
        reference: WeakReference<Activity>?
    ) {
        // Reads as closed when the activity is gone, its dataHolder is null, or dataHolder has
        // zero rows.
        if (isFunctionClosed(reference)) {
            showError("此功能已经关闭.")
            return
        }
        // Returns without showing loading or any message.
        if (!TradeHelper.isTransferEnabled()) return
        showLoading()
        // type is used as the index into both the account array and the type array of the
        // activity.
        val selectedAccount = getAccountAt(type, reference)
        val moneyType = getTypeAt(type, reference)
        addRequest(
            BankStockTransferApi.transferToBank(
                selectedAccount, bankPwd,
                AccountPwd, avaMoney, moneyType, account, TransferCallback(reference, this), view
            )
        )
    }

    fun getTypeAt(position: Int, reference: WeakReference<Activity>?): String {
        // Calling toString on a null result gives the text "null", so a missing activity or array
        // yields "null" rather than null; a non-TransferMenuNew activity makes the cast throw.
        return (reference?.get() as TransferMenuNew?)?.typeArray?.get(position).toString()
    }

    fun getAccountAt(position: Int, reference: WeakReference<Activity>?): String {
        return (reference?.get() as TransferMenuNew?)?.accountArray?.get(position).toString()
    }

    fun getItemAt(position: Int, reference: WeakReference<Activity>?): String {
        return (reference?.get() as TransferMenuNew?)?.itemList?.get(position).toString()
    }

    /**
     * Reads field "1339" of the given dataHolder row, with the same "null" text result when
     * anything in the chain is missing.
     */
    fun getFieldValue(reference: WeakReference<Activity>?, position: Int): String {
        return (reference?.get() as TransferMenuNew?)?.dataHolder?.getField(
            position,
            "1339"
        ).toString()
    }

    fun isTransferDataNull(reference: WeakReference<Activity>?): Boolean {
        return (reference?.get() as TransferMenuNew?)?.transferData == null
    }

    fun refreshMenu(reference: WeakReference<Activity>?) {
        (reference?.get() as TransferMenuNew?)?.refresh()
    }

    fun updateAvailableBalance(position: Int, reference: WeakReference<Activity>?) {
        // position only decides by its sign whether any lookup runs; the keys come from
        // view.getRequestCode().
        var showEmpty = true
        if (position >= 0) {
            if (FeatureConfig.flag != 8635 || TradeHelper.tradeMode != 1) {
                // Only a parseable, non-zero balance counts as found; otherwise the second list is tried.
                holdingList?.beanList?.forEach { bean ->
                    if (TextUtils.equals(bean.str1186, getAccountAt(view.getRequestCode(), reference))
                        && TextUtils.equals(bean.str1017, getItemAt(view.getRequestCode(), reference))
                        && TextUtils.equals(bean.str1028, getTypeAt(view.getRequestCode(), reference))
                    ) {
                        // Each matching holding shows its str1079, even a zero value; with "0.00"
                        // the compare below gives 0, showEmpty stays true, so the stock list is
                        // still searched and "--" can follow.
                        view.showToast(bean.str1079.toString())
                        if (!TextUtils.isEmpty(bean.str1079) && !TextUtils.equals(bean.str1079, "--")) {
                            try {
                                // compareTo ignores scale, so "0" and "0.00" both count as zero; a
                                // non-numeric string throws and is ignored, leaving showEmpty
                                // unchanged.
                                if (BigDecimal.ZERO.compareTo(BigDecimal(bean.str1079)) != 0) {
                                    showEmpty = false
                                }
                            } catch (ex: Exception) {
                            }
                        }
                    }
                }
            }
            // Stock-list entries match on item and type only, and any match counts as found
            // whatever its value.
            if (showEmpty) {
                stockList?.beanList?.forEach { bean ->
                    if (TextUtils.equals(bean.str1017, getItemAt(view.getRequestCode(), reference))
                        && TextUtils.equals(bean.str1028, getTypeAt(view.getRequestCode(), reference))
                    ) {
                        view.showToast(bean.str1079.toString())
                        showEmpty = false
                    }
                }
            }
        }
        // Also reached for a negative position, which skips both lookups.
        if (showEmpty) {
            view.showToast("--")
        }
    }

    fun isAccountArrayNull(reference: WeakReference<Activity>?): Boolean {
        return (reference?.get() as TransferMenuNew?)?.accountArray == null
    }

    fun isFlagArrayNull(reference: WeakReference<Activity>?): Boolean {
        return (reference?.get() as TransferMenuNew?)?.typeArray == null
    }

    fun isFunctionClosed(reference: WeakReference<Activity>?): Boolean {
        // reference?.get() is read twice, so the two checks can see different activity states.
        return (reference?.get() as TransferMenuNew?)?.dataHolder == null
                || (reference?.get() as TransferMenuNew?)?.dataHolder?.rowCount == 0
    }

    /**
     * Stores holdingList and starts loadStockList with the same type, so the balance is only
     * computed after both requests.
     */
    private class LoadHoldingsCallback(
        private val reference: WeakReference<Activity>?,
        private val presenter: StockToBankPresenter,
        private val type: Int
    ) : ResponseCallback<Bean12092List, Result2> {
        override fun onFailure(errData: Result2) {
            super.onFailure(errData)
            // On failure the stock list is not loaded, so the balance shows "--" directly.
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    if (FeatureConfig.flag == 8650) {
                        loadHotline(reference)
                    }
                    showError(errData.message)
                    view.showToast("--")
                }
            }
        }

        override fun onSuccess(data: Bean12092List) {
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    if (FeatureConfig.flag == 8650) {
                        loadHotline(reference)
                    }
                    // Stored before loadStockList so the later updateAvailableBalance reads this
                    // list.
                    holdingList = data
                    loadStockList(type, reference)
                }
            }
        }
    }

    private class LoadStockListCallback(
        private val reference: WeakReference<Activity>?,
        private val presenter: StockToBankPresenter
    ) : ResponseCallback<Bean11104List, Result2> {
        override fun onFailure(errData: Result2) {
            super.onFailure(errData)
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    // Runs the balance lookup even on failure, using the previous stockList.
                    updateAvailableBalance(view.getRequestCode(), reference)
                }
            }
        }

        override fun onSuccess(data: Bean11104List) {
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    stockList = data
                    updateAvailableBalance(view.getRequestCode(), reference)
                }
            }
        }
    }

    private class LoadHotlineCallback(
        private val reference: WeakReference<Activity>?,
        private val presenter: StockToBankPresenter
    ) : ResponseCallback<BeanKfrx, Result2> {
        override fun onFailure(errData: Result2) {
            super.onFailure(errData)
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    showError(errData.message)
                }
            }
        }

        override fun onSuccess(data: BeanKfrx) {
            super.onSuccess(data)
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    // An empty phone list only hides loading; otherwise the first number is saved
                    // under "SP_SAVE_KF_HOT_LINE" and shown.
                    if (data.phone.size > 0) {
                        PrefsHelper.getInstance(reference?.get() as Context)
                            .putString("SP_SAVE_KF_HOT_LINE", data.phone[0])
                        view.showSuccess(data.phone[0])
                    }
                }
            }
        }
    }

    private class TransferCallback(
        private val reference: WeakReference<Activity>?,
        private val presenter: StockToBankPresenter
    ) : ResponseCallback<Bean11122, Result2> {
        override fun onFailure(errData: Result2) {
            super.onFailure(errData)
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    showError(errData.message)
                    // Under either flag value the dialog is dismissed and holdings reloaded, so
                    // the balance is refreshed after a failed transfer.
                    if (FeatureConfig.flag == 8678 ||
                        FeatureConfig.flag == 8661
                    ) {
                        view.dismissDialog()
                    }
                    if (FeatureConfig.flag == 8678 ||
                        FeatureConfig.flag == 8661
                    ) {
                        loadHoldings(view.getRequestCode(), reference)
                    }
                }
            }
        }

        override fun onSuccess(data: Bean11122) {
            reference?.get()?.runOnUiThread {
                with(presenter) {
                    hideLoading()
                    if (FeatureConfig.flag == 8704) {
                        // Under flag 8704 the response text str1208 is followed by a resource
                        // message; otherwise str1208 is shown alone, both through showError.
                        val message = String.format(
                            "%s%s",
                            data.str1208,
                            (reference?.get() as TransferMenuNew).resources.getString(R.string.stocktbank_trans_success_msg)
                        )
                        view.showError(message)
                    } else {
                        view.showError(data.str1208.toString())
                    }
                    PersonMessageCollectUtil.addCollectNum("type_transfer_accounts")
                    view.dismissDialog()
                    refreshMenu(reference)
                    // Reloading holdings restarts the chain that ends in updateAvailableBalance,
                    // so the displayed balance reflects the transfer.
                    loadHoldings(view.getRequestCode(), reference)
                }
            }
        }
    }
}
