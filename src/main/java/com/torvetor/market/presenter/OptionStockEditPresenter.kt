/*
 * Backs the self-selected stock edit screen. The view holds the working list, and this class
 * writes it back to the stock manager. onStart gives the view a list from the manager.
 * removeStocks deletes entries from the view's list. saveStocks compares the view's order with the
 * manager's, then writes it either into the current group or into the local vector. When logged
 * in, it may also upload the codes, either directly or after a confirm dialog. Every completed
 * path that reaches handleSaveResult then refreshes and closes the screen, or just closes it.
 */
package com.torvetor.market.presenter

import androidx.lifecycle.LifecycleOwner as LifecycleHost
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.blankj.utilcode.util.ToastUtils
import app.config.AppConstants
import app.delegate.dispatch.AppConfig
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.market.selfstock.SelfStockView
import app.ui.dialog.BaseDialog
import app.util.FeatureConfig
import java.util.ArrayList
import java.util.Vector

class OptionStockEditPresenter : BasePresenter<SelfStockView?>() {
    private lateinit var mStockManager: SelfSelectedStockManager
    /**
     * Every other method uses mStockManager, so onCreate must run before any of them.
     */
    override fun onCreate(owner: LifecycleHost) {
        mStockManager = AppConfig.getInstance().selfStockManager
    }

    override fun onStart(owner: LifecycleHost) {
        // The view edits the list returned by getSelfStockVectorByShallowCopy. The manager's own
        // vector is compared with it and overwritten only in saveStocks.
        val selfStocks: Vector<SelfStock> = mStockManager.getSelfStockVectorByShallowCopy()
        view!!.setSelfStocks(selfStocks)
    }

    /**
     * Works in place on the view's list. Every item whose getStockCode() is in codes is removed;
     * codes with no match are ignored. With grouping enabled, the list is saved at once with both
     * flags false, so the screen stays open. Otherwise, saving waits for a later saveStocks call.
     */
    fun removeStocks(codes: Vector<String>) {
        val items = view!!.getSelfStocks()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (codes.contains(item.getStockCode())) {
                iterator.remove()
            }
        }
        view!!.notifyUpdate()
        if (FeatureConfig.isSelfGroupingEnabled()) {
            saveStocks(false, false)
        }
        ToastUtils.showShort("删除成功")
        view!!.setSelfStocks(view!!.getSelfStocks())
    }

    fun saveStocks(isQueryData: Boolean, isQuit: Boolean) {
        // 本地自选股顺序与界面一致时无需保存
        val selfStockVector = mStockManager.getSelfStockVector()
        // A change means a different size or any position with a different code. Manager [A,B,C]
        // and view [A,C,B] differ at index 1. Manager [A,B,C] and view [A,B] differ in size, so
        // the loop is skipped.
        var changed = true
        if (selfStockVector.size == view!!.getSelfStocks().size) {
            changed = false
            val size = view!!.getSelfStocks().size
            for (i in 0 until size) {
                if (view!!.getSelfStocks()[i].getCode() != selfStockVector[i].getCode()) {
                    changed = true
                    break
                }
            }
        }
        // When nothing changed, nothing is written or uploaded; control goes straight to the save
        // result.
        if (!changed) {
            handleSaveResult(isQueryData, isQuit)
            return
        }
        if (FeatureConfig.isSelfGroupingEnabled()) {
            // With groups present, the current group's codes are replaced by the view's order, and
            // updateGroup receives the old codes as well. With no current group, nothing is
            // written, but the save result is still handled.
            if (GroupManager.getInstance().groups != null && !GroupManager.getInstance().groups.isEmpty()) {
                val group = GroupManager.getInstance().currentGroup
                if (group != null) {
                    val oldCodes = ArrayList<String>()
                    oldCodes.addAll(group.codes)
                    val newCodes = ArrayList<String>()
                    for (selfStock in view!!.getSelfStocks()) {
                        newCodes.add(selfStock.getCode())
                    }
                    group.setCodes(newCodes)
                    GroupManager.getInstance().updateGroup(null, oldCodes, group)
                }
                handleSaveResult(isQueryData, isQuit)
            } else {
                // Without any group, the list goes to the local vector through
                // SelfSelectedStockManager.getInstance() instead of mStockManager.
                SelfSelectedStockManager.getInstance().setLocalSelfStockVector(view!!.getSelfStocks())
                handleSaveResult(isQueryData, isQuit)
            }
            return
        }
        mStockManager.setLocalSelfStockVector(view!!.getSelfStocks())
        //无需上传
        val uploadContent = AppConstants.loginInfo
        if (uploadContent == null || uploadContent.size < 2 || uploadContent[0].length < 11 || uploadContent[1] == "") {
            handleSaveResult(isQueryData, isQuit)
            return
        }
        // When the sync-support resource is false and custom mode is off, the upload happens
        // without asking. Otherwise, the user is asked first.
        if (!getContext().resources.getBoolean(R.bool.isSupportSyncSelectedStks) && !FeatureConfig.isCustomSelfStockMode()) {
            // This return skips handleSaveResult, so the screen neither refreshes nor closes here.
            if (AppConstants.loginState == 0) {
                return
            }
            val vector = Vector<String?>()
            val stocks = mStockManager.getSelfStockVectorByShallowCopy()
            for (i in stocks.indices) {
                vector.add(stocks[i].getCode())
            }
            SelfSelectedStockManager.mSelfActionFlag = 1 //上传标记位
            ToastUtils.showShort("正在进行自选股上传")
            mStockManager.syncSelectedStks_3003_Upload(2, vector)
            // On this path only isQueryData is acted on; isQuit is not read.
            if (isQueryData) {
                queryDataServer()
            }
        } else {
            // When logged out, no dialog is shown, and only isQueryData is acted on.
            if (AppConstants.loginState == 0) {
                if (isQueryData) {
                    queryDataServer()
                }
                return
            }
            // The dialog cannot be cancelled, so the user must press a button, and both buttons
            // end in handleSaveResult.
            val baseDialog = BaseDialog() //初始化对话框实例
            baseDialog.setTitle(getContext().resources.getString(R.string.warn)) //设置标题
            baseDialog.setContent(getContext().resources.getString(R.string.edit_stock_upload_tip)) //设置显示的内容
            baseDialog.setConfirm(getContext().resources.getString(R.string.confirm)) { uploadThenFinish(isQueryData, isQuit) }
            baseDialog.setCancel(getContext().resources.getString(R.string.cancel)) { finishOnCancel(isQueryData, isQuit) }
            baseDialog.setCancelable(false)
            baseDialog.show(getActivity())
        }
    }

    /**
     * The codes are read back from the manager after saveStocks has written the view's list into
     * it, so they follow the edited order. The 2 is passed as it stands.
     */
    private fun uploadThenFinish(isQueryData: Boolean, isQuit: Boolean) {
        val vector = Vector<String?>()
        val stocks = mStockManager.getSelfStockVectorByShallowCopy()
        for (i in stocks.indices) {
            vector.add(stocks[i].getCode())
        }
        SelfSelectedStockManager.mSelfActionFlag = 1 //上传标记位
        ToastUtils.showShort("正在进行自选股上传")
        mStockManager.syncSelectedStks_3003_Upload(2, vector)
        handleSaveResult(isQueryData, isQuit)
    }

    private fun finishOnCancel(isQueryData: Boolean, isQuit: Boolean) {
        handleSaveResult(isQueryData, isQuit)
    }

    /**
     * isQueryData wins. queryDataServer also finishes, so (true, any) closes the screen, (false,
     * true) just finishes, and (false, false) stays open.
     */
    private fun handleSaveResult(isQueryData: Boolean, isQuit: Boolean) {
        if (isQueryData) {
            queryDataServer()
            return
        }
        if (isQuit) {
            view!!.finish()
        }
    }

    /** The lists showing self-selected stocks reload them with their quotes; the edit screen closes. */
    private fun queryDataServer() {
        // The broadcast is sent before the screen finishes.
        mStockManager.sendSelfStockAddOrDelBroadCast()
        view!!.finish()
    }
}
