/*
 * Fetches a list of home-screen popup entries from the server and shows them one at a time on
 * MainScreen, with a shared index tracking progress. fetchDialogConfig resets the index and sends
 * an uncached request. DialogFetchCallback then parses each entry's buttons, drops the type-3
 * button and may show a forced upgrade at once. It stores the list and starts showing only if
 * setDialogShowing was called earlier. Each dialog's close, cancel or dismiss action calls
 * showCurrent again, so the user's dismissals step through the list; entries with an unknown
 * source are skipped straight away. Confirm and remind-off actions post a read report instead of
 * advancing.
 */
package app.home.popup

import android.text.TextUtils
import app.DispatchManager
import app.ThemeManager
import app.config.AppConstants
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.Result2
import app.legacy.HttpHeaders
import app.trade.TradeHelper
import app.util.AppConfig
import app.util.DeviceConfig
import app.util.PrefsHelper
import app.jump.ActivityLifecycleTracker
import app.dialog.BaseDialog2
import app.dialog.notice.NoticeDialog
import app.dialog.notice.PromoDialog
import app.dialog.notice.UpdateDialog
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeDialogBean
import com.torvetor.home.home.bean.HomeDialogBtnBean
import com.torvetor.home.home.bean.HomeDialogDataBean
import com.torvetor.message.message3x.bean.EmptyBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import lib.callback.ActionCallback

object HomeDialogManager{

    /**
     * Position of the next entry in currentDialog.data; handleDialog increments it before showing,
     * and only fetchDialogConfig sets it back to 0.
     */
    private var index = 0
    /**
     * Set true by setDialogShowing and false by resetDialogs; while false, a finished fetch stores
     * the data but shows nothing.
     */
    private var dialogShowing = false
    private var currentDialog: HomeDialogBean? = null
    /**
     * While true, showCurrentDialog returns at once and resumeDialogs skips the new-stock popup;
     * the fetch callback sets it before a forced upgrade.
     */
    private var paused = false

    fun isDialogShowing(): Boolean {
        return dialogShowing
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun setCurrentDialog(currentDialog: HomeDialogBean?) {
        this.currentDialog = currentDialog
    }

    fun showCurrent() {
        showCurrentDialog()
    }
    fun showUpgradeFor(bean: HomeDialogDataBean){
        showUpgradeDialog(bean)
    }

    /**
     * Shows at most one entry per call and returns silently otherwise, which ends the chain until
     * something calls it again; lastOne is true when index is the final position, e.g. with 3
     * entries and index 2.
     */
    private fun showCurrentDialog() {
        // 如果当前页面不是首页，不进行弹窗
        val nowActivity = ActivityLifecycleTracker.getCurrentActivity()
        if (nowActivity !is MainScreen) {
            return
        }
        // 页面暂停状态不进行弹窗
        if (paused) {
            return
        }
        if (currentDialog == null) return
        val dialogBean = currentDialog
        if (dialogBean!!.data.size > 0) {
            // Once index has passed the last entry nothing more is shown until fetchDialogConfig
            // resets it.
            if (index <= dialogBean.data.size - 1) {
                val currentDataBean = dialogBean.data[index]
                handleDialog(
                    currentDataBean,
                    index == dialogBean.data.size - 1
                )
                return
            }
        }
    }

    /**
     * Clears the showing flag, so the refetched list is stored but not shown until
     * setDialogShowing is called again.
     */
    fun resetDialogs() {
        dialogShowing = false
        // 重新请求配置接口
        fetchDialogConfig()
        clearDialogCache()
    }

    fun clearDialogCache() {
        DispatchManager.getInstance().requestNewStock()
    }

    fun fetchDialogConfig() {
        // Resetting here restarts the sequence from the first entry on every fetch, including
        // entries already shown.
        index = 0
        // Template arguments in order: device code, telephone, fund account (empty string when
        // null), version name.
        val dialogConfigUrl = String.format(
            AppConfig.HOME_DIALOG_CONFIG_URL, ThemeManager.getInstance().deviceCode,
            TradeHelper.getTelephone(), AppConstants
                .fundAccount ?: "", ThemeManager.getInstance().versionName
        )
        val callback =
            DialogFetchCallback()
        val builder = HttpRequest.Builder<HomeDialogBean>()
            .setUrl(dialogConfigUrl)
            .setDataClass(HomeDialogBean::class.java)
            .setListeners({ data: HomeDialogBean ->
                callback.onSuccess(
                    data
                )
            }) { result: Result2 ->
                callback.onError(
                    result
                )
            }
        builder.setNoCache()
        builder.start()
    }

    fun resumeDialogs() {
        if(!paused) {
            DispatchManager.getInstance().showNewStockPopup()
        }
    }

    /**
     * If the fetch has not finished, currentDialog is still null and nothing shows here;
     * DialogFetchCallback then starts the chain when the data arrives because dialogShowing is now
     * true.
     */
    fun setDialogShowing() {
        dialogShowing = true
        showCurrentDialog()
    }


    fun handleDialog(dataBean: HomeDialogDataBean, lastOne: Boolean) {
        // Advancing first means every showCurrent triggered from this entry's callbacks moves on
        // to the following entry rather than repeating this one.
        index++
        if (TextUtils.equals(dataBean.source, "assistantUpgradeTips")) {
            // 运维进行弹窗
            if (Functions.compareVersion(ThemeManager.getInstance().versionName, dataBean.newVersion)) {
                showUpgradeDialog(dataBean)
            } else {
                showCurrent()
            }
            return
        }
        // 其他情况走公告的流程
        if (TextUtils.equals(dataBean.source, "noticePublicContent")) {
            // 公告弹窗
            val sourceId = dataBean.source_id
            var url = ""
            val randomUrl = String.format(
                AppConfig.NOTICE_MESSAGE_DETAIL_URL, dataBean.source, sourceId, DeviceConfig.getFlag()
            )
            // The entry's own url takes priority; only a null or empty url falls back to the
            // detail URL built from source, source_id and the DeviceConfig flag.
            if (!TextUtils.isEmpty(dataBean.url)) {
                url = dataBean.url
            } else {
                url = randomUrl
            }
            val nd: BaseDialog2 = NoticeDialog()
                .setTitle(dataBean.title)
                .setSource(dataBean.resource)
                .setUrl(url)
                .setUseConfirmText(lastOne)
                .setShowClose(dataBean.showCloseBtn)
                .setBtnBeans(dataBean.buttonBean)
                .setOnCloseCallback(object : ActionCallback {
                    // Only closing advances to the next entry; confirm and remind-off below just
                    // report, with readOperateType 1 and 0 respectively.
                    override fun onAction() {
                        super.onAction()
                        showCurrent()
                    }
                })
                .setOnConfirmCallback(object : ActionCallback {
                    override fun onAction() {
                        super.onAction()
                        reportDialogRead(
                            dataBean,
                            1
                        )
                    }
                })
                .setOnRemindOffCallback(object : ActionCallback {
                    override fun onAction() {
                        super.onAction()
                        reportDialogRead(
                            dataBean,
                            0
                        )
                    }
                })
            // handleDialog expects the current activity to be MainScreen, which showCurrentDialog
            // checks; otherwise this cast throws ClassCastException.
            val currentActivity =
                ActivityLifecycleTracker.getCurrentActivity() as MainScreen
            nd.show(currentActivity.supportFragmentManager)
        } else if (TextUtils.equals(dataBean.source, "noticeActivity")) {
            // 运维配置的活动的弹窗
            if (dataBean.popModel == 0) {
                val nd: BaseDialog2 = NoticeDialog()
                    .setTitle(dataBean.title)
                    .setActivityStyle(true)
                    .setSource(dataBean.resource)
                    .setContent(dataBean.content)
                    .setShowClose(dataBean.showCloseBtn)
                    .setBtnBeans(dataBean.buttonBean)
                    .setTitleColor(dataBean.titleColor)
                    .setContentColor(dataBean.contentColor)
                    .setOnConfirmCallback(object : ActionCallback {
                        override fun onAction() {
                            super.onAction()
                            reportDialogRead(dataBean, 1)
                        }
                    })
                    .setOnCloseCallback(object : ActionCallback {
                        override fun onAction() {
                            super.onAction()
                            showCurrent()
                        }
                    })
                val currentActivity =
                    ActivityLifecycleTracker.getCurrentActivity() as MainScreen
                nd.show(currentActivity.supportFragmentManager)
            } else {
                val ad: BaseDialog2 = PromoDialog()
                    .setPicUrl(dataBean.pic_url)
                    .setContentText(dataBean.content)
                    .setContentMode(dataBean.popModel)
                    .setCloseVisible(dataBean.showCloseBtn)
                    .setButtons(dataBean.buttonBean)
                    .setContentColor(dataBean.contentColor)
                    .setConfirmCallback(object : ActionCallback {
                        override fun onAction() {
                            super.onAction()
                            reportDialogRead(dataBean, 1)
                        }
                    })
                    .setCancelCallback(object : ActionCallback {
                        override fun onAction() {
                            super.onAction()
                            showCurrent()
                        }
                    })
                val currentActivity =
                    ActivityLifecycleTracker.getCurrentActivity() as MainScreen
                ad.show(currentActivity.supportFragmentManager)
            }
        } else {
            // Unknown sources are skipped by moving straight to the next entry.
            showCurrent()
        }
    }


    /**
     * Dismissal continues the sequence, but when paused was set by the forced-upgrade path,
     * showCurrent returns without showing anything. After showing, the offered version and the
     * whole entry (as Gson JSON) are saved to preferences under the AppConfig upload keys.
     */
    private fun showUpgradeDialog(bean: HomeDialogDataBean) {
        val ud: UpdateDialog = UpdateDialog()
        ud.setDialogData(bean).setDismissListener(object : ActionCallback {
            override fun onAction() {
                showCurrent()
            }
        })
        val currentActivity =
            ActivityLifecycleTracker.getCurrentActivity() as MainScreen
        ud.show(currentActivity.supportFragmentManager)
        // 保存运维弹窗的 versionName
        PrefsHelper.getInstance(DzhApplication.getAppInstance())
            .putString(AppConfig.UPLOAD_NEW_VERSION_KEY, bean.newVersion)
        // 保存 dialog 数据接口返回的，Gson直接toJson
        PrefsHelper.getInstance(DzhApplication.getAppInstance()).putString(
            AppConfig.UPLOAD_DIALOG_BEAN_KEY,
            Gson().toJson(
                bean
            )
        )
    }

    /**
     * The body carries the entry's source, source_id, popType and push_range, the readOperateType
     * (1 confirm, 0 remind-off), and the user and device identifiers; terminal is always 0.
     */
    fun reportDialogRead(bean: HomeDialogDataBean, readOperateType: Int) {
        val jsonParam = JsonObject()
        jsonParam.addProperty("source", bean.source)
        jsonParam.addProperty("sourceId", bean.source_id)
        jsonParam.addProperty("readOperateType", readOperateType)
        jsonParam.addProperty("popType", bean.popType)
        jsonParam.addProperty("pushRange", bean.push_range)
        jsonParam.addProperty("telephone", TradeHelper.getTelephone())
        jsonParam.addProperty("deviceCode", ThemeManager.getInstance().deviceCode)
        jsonParam.addProperty("fundAccount", AppConstants.fundAccount ?: "")
        jsonParam.addProperty("terminal", 0)
        jsonParam.addProperty("version", ThemeManager.getInstance().versionName)
        val url = AppConfig.HOME_DIALOG_CONFIG_UPLOAD_URL
        val content = jsonParam.toString()
        val callback =
            DialogUploadResponseCallback()
        // The Content-Type header goes through setParams, while the JSON body travels as UTF-8
        // bytes through setTag.
        val headers = HttpHeaders()
        headers.put("Content-Type", "application/json")
        val builder1 = HttpRequest.Builder<EmptyBean>()
            .setUrl(url)
            .setParams(headers)
            .setMethod(HttpMethod.POST)
            .setTag(content.toByteArray())
            .setDataClass(EmptyBean::class.java)
            .setListeners({ data: EmptyBean ->
                callback.onSuccess(data)
            }) { result: Result2 ->
                callback.onError(
                    result
                )
            }
        builder1.setNoCache()
        builder1.start()
    }

    private class DialogFetchCallback :
        ResponseCallback<HomeDialogBean, Result2> {
        /**
         * A failed fetch changes no state here, so currentDialog keeps any previously stored list
         * while index has already been reset to 0.
         */
        override fun onError(errData: Result2) {
            super.onError(errData)
        }

        override fun onSuccess(data: HomeDialogBean) {
            super.onSuccess(data)
            for (dataBean in data.data) {
                // Parsed only when buttonJsonStr is non-empty; otherwise the entry keeps whatever
                // buttonBean it already had.
                if (!TextUtils.isEmpty(dataBean.buttonJsonStr)) {
                    dataBean.buttonBean = Gson().fromJson(
                        dataBean.buttonJsonStr, object : TypeToken<List<HomeDialogBtnBean>?>() {}.type
                    )
                }
                // Records the position of the last type-3 button, so only that one is removed;
                // e.g. types [1,3,3] give updateIndex 2 and leave [1,3].
                var updateIndex = -1
                for (i in dataBean.buttonBean.indices) {
                    // 设置关闭按钮显示
                    val btnBean = dataBean.buttonBean[i]
                    if (btnBean.type == 3) {
                        // isOpen == 0 ，close按钮可见
                        if (TextUtils.equals(btnBean.isOpen, "0")) {
                            dataBean.showCloseBtn = true
                        }
                        updateIndex = i
                    }
                }
                // 弹窗配置数据中把 3 的更新按钮处理掉
                if (updateIndex != -1) {
                    dataBean.buttonBean.removeAt(updateIndex)
                }
                // A forced upgrade bypasses the index sequence. It is shown during parsing when
                // compareVersion is true, force is set and MainScreen is current, and paused then
                // blocks the normal chain.
                if (TextUtils.equals(dataBean.source, "assistantUpgradeTips")) {
                    // 强制更新
                    if ((Functions.compareVersion(
                            ThemeManager.getInstance().versionName,
                            dataBean.newVersion
                        ) && dataBean.force && ActivityLifecycleTracker.getCurrentActivity() is MainScreen)
                    ) {
                        setPaused(true)
                        showUpgradeFor(dataBean)
                    }
                }
            }
            // Stored only after every entry has been processed, so showCurrent sees the button
            // lists after removal.
            setCurrentDialog(data)
            if (isDialogShowing()) {
                showCurrent()
            }
        }
    }

    /**
     * Uses the default ResponseCallback behaviour; the upload response is not used by this
     * manager.
     */
    private class DialogUploadResponseCallback :
        ResponseCallback<EmptyBean, Result2>

}
