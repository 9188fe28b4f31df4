/*
 * Shows an app-update prompt that either installs an APK already on disk or downloads it first.
 * refreshViews works out the state from dialogData: it builds apkPath from the download address,
 * sets apkReady, and sets the button labels. Confirm then installs the package, or starts a
 * download. For a forced update the download runs inside the dialog through FileDownloader with
 * live progress. Otherwise the download is handed to DownloadService, after a data-usage warning
 * unless the network type is 1; ApkSizeThread fills in the size shown in that warning. Dismissing
 * pauses any in-dialog download, and a forced update also clears user data and finishes the top
 * activity.
 */
package app.dialog.notice

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import app.jump.ActivityLifecycleTracker
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.service.DownloadService
import com.android.dazhihui.ui.widget.MaxHeightScrollView
import com.android.dazhihui.util.FileProviderUtil
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.home.home.bean.HomeDialogDataBean
import com.torvetor.message.message3x.bean.MessageHomeReadBean
import lib.callback.ActionCallback as DismissListener
import app.AdvertPrefs
import app.DispatchManager
import app.ThemeManager
import app.config.AppConstants
import app.legacy.HttpHeaders
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2
import app.ui.dialog.BaseDialog
import app.trade.TradeHelper
import app.util.ApkUpdater
import app.util.AppConfig
import app.util.AppLogger
import app.util.PrefsHelper
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Dialog fragment configured through chained setters before show; all view fields stay null until
 * onViewCreated binds them, so every UI access goes through safe calls.
 */
class UpdateDialog : BaseDialog2() {
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var loadingLayout: ViewGroup? = null
    private var loadingPercentView: TextView? = null
    private var loadingSizeView: TextView? = null
    private var loadingSpeedView: TextView? = null
    private var confirmButton: TextView? = null
    private var errorLayout: ViewGroup? = null
    private var errorView: TextView? = null
    private var finishButton: TextView? = null
    private var closeImage: ImageView? = null
    private var pkgLayout: ViewGroup? = null
    private var pkgView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var contentScrollView: MaxHeightScrollView? = null

    /**
     * When true the finish button reads as a plain cancel and dismisses without posting a read
     * status.
     */
    private var showCancel = false
    private var dialogData: HomeDialogDataBean = HomeDialogDataBean()
    /**
     * Stays empty until refreshViews sees a non-empty download address, and File("") never exists,
     * so an empty address never counts as a ready forced package.
     */
    private var apkPath = ""
    /**
     * Chooses between installing and downloading on confirm; refreshViews only ever sets it to
     * true, and completed() sets it after a full-size download.
     */
    private var apkReady = false
    /**
     * Set from each progress callback that reports a known total, then read and reset in
     * completed().
     */
    private var smallApk = false
    /**
     * Written by ApkSizeThread on its own thread and read when the non-wifi warning text is built;
     * until that thread finishes, or if it fails, the warning shows whatever value was there
     * before.
     */
    private var trafficHint = ""
    /**
     * Remembered total from pending() when above 5 MB, used as a fallback when a progress callback
     * reports -1 as the total.
     */
    private var lastTotalSize = 0
    /**
     * Reused across startDownload calls; error() and clear() drop it so the next start creates a
     * fresh task.
     */
    private var downloadTask: com.liulishuo.filedownloader.BaseDownloadTask? = null
    private var dismissListener: DismissListener? = null

    /**
     * These setters return this so calls can chain, e.g. setShowCancel(true).setDialogData(data),
     * before show.
     */
    fun setShowCancel(showCancel: Boolean): UpdateDialog {
        this.showCancel = showCancel
        return this
    }

    fun setDialogData(dialogData: HomeDialogDataBean): UpdateDialog {
        this.dialogData = dialogData
        return this
    }

    fun setDismissListener(dismissListener: DismissListener?): UpdateDialog {
        this.dismissListener = dismissListener
        return this
    }

    fun initView(rootView: View) {
        titleView = rootView.findViewById(R.id.tvTitle)
        contentView = rootView.findViewById(R.id.tvContent)
        loadingLayout = rootView.findViewById(R.id.layoutLoading)
        loadingPercentView = rootView.findViewById(R.id.tvLoadingPercent)
        loadingSizeView = rootView.findViewById(R.id.tvLoadingSize)
        loadingSpeedView = rootView.findViewById(R.id.tvLoadingSpeed)
        confirmButton = rootView.findViewById(R.id.tvConfirm)
        errorLayout = rootView.findViewById(R.id.layoutError)
        errorView = rootView.findViewById(R.id.tvError)
        finishButton = rootView.findViewById(R.id.tvFinish)
        closeImage = rootView.findViewById(R.id.imageClose)
        pkgView = rootView.findViewById(R.id.tvPkg)
        pkgLayout = rootView.findViewById(R.id.layoutPkg)
        progressBar = rootView.findViewById(R.id.progressBar)
        contentScrollView = rootView.findViewById(R.id.layoutContent)
        contentScrollView?.setMaxRatio(0.4f)
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_dialog_3x_update_version
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both sizes are passed -1, the platform's MATCH_PARENT value.
        setWidth(-1)
        setHeight(-1)
    }

    /**
     * Views must be bound before refreshViews fills them, and listeners come last so they see the
     * final apkReady state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        refreshViews()
        bindClickListeners()
    }

    override fun convertView(holder: DialogViewHolder?, dialog: BaseDialog2?) {}

    /**
     * clear() runs first so an in-dialog download is paused before anything else happens. A forced
     * update never calls the dismiss listener; instead it clears user data and finishes the top
     * activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        clear()
        if (dialogData.force) {
            DzhApplication.getInstance().clearUserData()
        } else {
            val listener: DismissListener? = dismissListener
            if (listener != null) {
                listener.onDismiss()
            }
        }
        if (dialogData.force) {
            val topActivity = ActivityLifecycleTracker.getTopActivity()
            topActivity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Also runs from show() before any view exists. The safe calls then skip the UI work, but
     * apkPath and apkReady are still computed and the size fetch may start.
     */
    private fun refreshViews() {
        var file: File
        if (dialogData.androidDownloadAddr.length > 0) {
            apkPath = buildApkPath(dialogData.androidDownloadAddr)
        }
        file = File(apkPath)
        titleView?.text = dialogData.newVersion
        contentView?.text =
            Html.fromHtml(dialogData.content.replace("\n", "<br />"))
        loadingLayout?.visibility = View.GONE
        if (dialogData.force) {
            closeImage?.visibility = View.GONE
        }
        // Both counts come from the same store. Equal positive values mark a finished background
        // download: 20000000 and 20000000 is ready, while 20000000 and 15000000 or 0 and 0 is not.
        val advertRuleTotal =
            AdvertPrefs.getInstance().getLong("download_service_name", "apkUpdateTotal")
        val advertRuleSize =
            AdvertPrefs.getInstance().getLong("download_service_name", "apkUpdatePrpgress")
        // a forced update needs the file on disk; otherwise the background download must be complete
        if ((dialogData.force && file.exists()) || (!dialogData.force && advertRuleTotal > 0 && advertRuleTotal == advertRuleSize)) {
            apkReady = true
            pkgView?.visibility = View.VISIBLE
            if (dialogData.force) {
                finishButton?.text = "退出"
                setOutCancel(false)
            } else {
                if (showCancel) {
                    finishButton?.text = "取消"
                } else {
                    finishButton?.text = "不再提示"
                }
                setOutCancel(true)
            }
            // UPDATE_WIFI is written by completed() as whether the network type was 1 when the
            // download finished, so the text tells the user how the package was obtained.
            pkgView?.text =
                if (PrefsHelper.getInstance(context).getBoolean(
                        "UPDATE_WIFI",
                        false
                    )
                ) "已在WIFI下为您准备好新版的安装包" else "安装包已下载好，可直接升级覆盖"
            confirmButton?.text = "安装"
        } else {
            confirmButton?.text = "下载"
            if (dialogData.force) {
                finishButton?.text = "退出"
                setOutCancel(false)
            } else {
                if (showCancel) {
                    finishButton?.text = "取消"
                } else {
                    finishButton?.text = "不再提示"
                }
                setOutCancel(true)
            }
            // The size is fetched only when online; its result only feeds the non-wifi warning
            // text.
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                startApkSizeFetch()
            }
        }
    }

    /**
     * Must run after initView, since each binding is skipped when its view is still null.
     */
    fun bindClickListeners() {
        closeImage?.setOnClickListener {
            // For a forced update the close icon clears user data without dismissing; refreshViews
            // hides the icon in that case anyway.
            if (dialogData.force) {
                DzhApplication.getInstance().clearUserData()
            } else {
                dismissDialog()
            }
        }
        // The error text opens the download address in an external viewer as a fallback after a
        // failed in-dialog download. Any exception, such as an unparsable address or no handler,
        // is swallowed.
        errorView?.setOnClickListener {
            try {
                val uri: Uri = Uri.parse(dialogData.androidDownloadAddr)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (ignored: Exception) {
            }
        }
        // Without showCancel the button acts as "do not show again", so read status 0 is posted
        // before dismissing.
        finishButton?.setOnClickListener {
            if (showCancel) {
                dismissDialog()
            } else {
                uploadReadStatus(dialogData, 0)
                dismissDialog()
            }
        }
        confirmButton?.setOnClickListener {
            // Installing hands the file to FileProviderUtil and then clears user data right away.
            if (apkReady) {
                FileProviderUtil.install(File(apkPath), DzhApplication.getInstance())
                DzhApplication.getInstance().clearUserData()
            } else {
                // The button is disabled with a downloading label at once, so repeated taps cannot
                // start a second download.
                confirmButton?.text =
                    resources.getString(R.string.torvetor_3x_update_dialog_loading_downloading)
                confirmButton?.background =
                    context?.let {
                        androidx.core.content.ContextCompat.getDrawable(
                            it,
                            R.drawable.torvetor_3x_dialog_base_confirm_unable_bg
                        )
                    }
                confirmButton?.setEnabled(false)
                if (dialogData.force) {
                    loadingLayout?.visibility = View.VISIBLE
                    startDownload()
                } else {
                    // on wifi the package is downloaded in the background without asking
                    if (NetworkManager.getInstance().isNetworkAvailable() && NetworkManager.getInstance().getNetworkType() == 1) {
                        DownloadService.start(getContext(), dialogData.androidDownloadAddr)
                        dismissDialog()
                        ToastUtils.showShort(
                            resources.getString(R.string.torvetor_3x_update_dialog_bg_loading_tip1)
                        )
                    } else {
                        // When no top activity is tracked, no warning dialog is shown.
                        val topActivity = ActivityLifecycleTracker.getTopActivity()
                        if (topActivity != null) {
                            val baseDialog = BaseDialog()
                            baseDialog.setTitle(
                                resources.getString(R.string.warn)
                            )
                            baseDialog.setContent("当前为非wifi环境，升级将消耗 $trafficHint 流量！是否下载?")
                            baseDialog.setConfirm(
                                resources.getString(R.string.torvetor_3x_update_dialog_loading_download_net)
                            ) {
                                DownloadService.start(
                                    getContext(),
                                    dialogData.androidDownloadAddr,
                                    false
                                )
                                dismissDialog()
                                ToastUtils.showShort(
                                    resources.getString(R.string.torvetor_3x_update_dialog_bg_loading_tip1)
                                )
                            }
                            // Cancelling the warning restores the download label, the enabled
                            // state and the normal background, so the user can try again.
                            baseDialog.setCancel(getString(R.string.cancel)) {
                                confirmButton?.text =
                                    resources.getString(R.string.torvetor_3x_update_dialog_loading_download)
                                confirmButton?.isEnabled = true
                                confirmButton?.background =
                                    context?.let {
                                        androidx.core.content.ContextCompat.getDrawable(
                                            it,
                                            R.drawable.torvetor_3x_dialog_base_confirm_bg
                                        )
                                    }
                            }
                            baseDialog.showFrom(topActivity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Setup runs on every call. The task is created once and reused, so a retry after error() gets
     * a new task because error() nulls it. Any exception thrown while configuring is only logged.
     */
    fun startDownload() {
        try {
            progressBar?.max = 100
            progressBar?.progress = 0
            com.liulishuo.filedownloader.FileDownloader.setup(DzhApplication.getInstance())
            if (downloadTask == null) {
                downloadTask = com.liulishuo.filedownloader.FileDownloader.getImpl().create(dialogData.androidDownloadAddr)
            }
            // Progress callbacks are throttled to at most one every 500 ms.
            downloadTask!!.setCallbackProgressMinInterval(500)
            downloadTask!!.setPath(apkPath).setListener(object :
                com.liulishuo.filedownloader.FileDownloadListener() {
                override fun pending(task: com.liulishuo.filedownloader.BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    // 5242880 is 5 × 1024 × 1024 bytes; smaller totals are not remembered, so they
                    // cannot serve later as a fallback.
                    if (totalBytes > 5242880) {
                        lastTotalSize = totalBytes
                    }
                }

                // Example: soFar 2621440 and total 10485760 show "2MB/10MB" and 25%. A total of -1
                // is replaced by lastTotalSize when one was remembered.
                override fun progress(task: com.liulishuo.filedownloader.BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    var totalBytes = totalBytes
                    if (totalBytes == -1) {
                        if (lastTotalSize != 0) {
                            totalBytes = lastTotalSize
                        }
                    } else {
                        // a package under 5 MB is treated as invalid and deleted once finished
                        smallApk = totalBytes < 5242880
                    }
                    loadingSpeedView?.text = String.format("%sKB/s", task.getSpeed().toString())
                    loadingSizeView?.text =
                        String.format(
                            "%s/%s",
                            formatSize(soFarBytes),
                            formatSize(totalBytes)
                        )
                    loadingPercentView?.text = "${calcPercent(soFarBytes, totalBytes)}%"
                    progressBar?.progress = calcPercent(soFarBytes, totalBytes)
                }

                // Re-enables the button and clears the remembered total. A package under 5 MB
                // triggers deletion of the download directory's files instead of being marked
                // ready.
                override fun completed(task: com.liulishuo.filedownloader.BaseDownloadTask) {
                    confirmButton?.setEnabled(true)
                    confirmButton?.background =
                        context?.let {
                            androidx.core.content.ContextCompat.getDrawable(
                                it,
                                R.drawable.torvetor_3x_dialog_base_confirm_bg
                            )
                        }
                    lastTotalSize = 0
                    if (smallApk) {
                        deleteApkFiles()
                        smallApk = false
                    } else {
                        PrefsHelper.getInstance(DzhApplication.getInstance())
                            .putBoolean("UPDATE_WIFI", NetworkManager.getInstance().getNetworkType() == 1)
                        // Marking ready and then calling refreshViews switches the labels to
                        // install mode; a forced update also finds the file on disk there.
                        apkReady = true
                        refreshViews()
                    }
                }

                // Dropping the task lets the next confirm tap create a new one. The error layout
                // appears with the download label and enabled button restored.
                override fun error(task: com.liulishuo.filedownloader.BaseDownloadTask?, error: Throwable?) {
                    downloadTask = null
                    loadingLayout?.visibility = View.GONE
                    errorLayout?.visibility = View.VISIBLE
                    confirmButton?.text = "下载"
                    confirmButton?.isEnabled = true
                    confirmButton?.background =
                        context?.let {
                            androidx.core.content.ContextCompat.getDrawable(
                                it,
                                R.drawable.torvetor_3x_dialog_base_confirm_bg
                            )
                        }
                }

                override fun paused(task: com.liulishuo.filedownloader.BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                override fun warn(task: com.liulishuo.filedownloader.BaseDownloadTask?) {}
            }).start()
        } catch (e: Exception) {
            AppLogger.logError("${e}\n apk install error", e)
        }
    }

    /**
     * Deletes every regular file directly inside the download directory, not only this package;
     * subdirectories are left alone.
     */
    private fun deleteApkFiles() {
        val file = File(AppLogger.getDownloadDir())
        if (file.exists() && file.isDirectory) {
            for (file2 in file.listFiles()) {
                if (file2.isFile) {
                    file2.delete()
                }
            }
        }
    }

    /**
     * Pausing stops transfers and callbacks for the task, and dropping the reference means a later
     * startDownload creates a new task.
     */
    fun clear() {
        val downloadTask2 = downloadTask
        if (downloadTask2 != null) {
            downloadTask2.pause()
            downloadTask = null
        }
    }

    /**
     * The size is read from DispatchManager's update URL, not from dialogData's download address.
     * A malformed URL skips the fetch and leaves trafficHint unchanged.
     */
    fun startApkSizeFetch() {
        var url: URL? = null
        try {
            url = URL(DispatchManager.getInstance().updateUrl)
        } catch (e: MalformedURLException) {
        }
        if (url != null) {
            ApkSizeThread(url, this).start()
        }
    }

    override fun show(manager: FragmentManager): BaseDialog2 {
        refreshViews()
        return super.show(manager)
    }

    /**
     * A zero total returns 0 instead of dividing by zero; soFar 1 and total 3 give 33, because
     * toInt truncates.
     */
    fun calcPercent(soFar: Int, total: Int): Int {
        if (total == 0) {
            return 0
        }
        return (soFar.toFloat() / total.toFloat() * 100.0f).toInt()
    }

    /**
     * Integer division truncates: 1048575 bytes gives "1023KB" and 1572864 bytes gives "1MB".
     */
    fun formatSize(bytes: Int): String {
        return if (bytes < 1048576) "${bytes / 1024}KB" else "${bytes / 1024 / 1024}MB"
    }

    /**
     * Takes the text after the last slash, so "a/b/app.apk" yields "app.apk" inside the download
     * directory. An address with no slash is used whole, since lastIndexOf returns -1.
     */
    fun buildApkPath(url: String): String {
        val fileName: String = url.substring(url.lastIndexOf("/") + 1)
        return AppLogger.getDownloadDir() + File.separator + fileName
    }

    /**
     * Reads only the response's content length, stores it in ApkUpdater and turns it into
     * megabytes rounded half-up to one decimal. For example, 16252928 bytes gives "15.5M" in the
     * dialog's trafficHint. An IOException leaves the hint unchanged.
     */
    internal class ApkSizeThread(private val url: URL, private val dialog: UpdateDialog) :
        Thread() {
        override fun run() {
            try {
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                val contentLength: Int = connection.contentLength
                ApkUpdater.getInstance().lastTotalBytes = contentLength
                val mb = (BigDecimal(contentLength)).divide(
                    BigDecimal(1048576),
                    1,
                    BigDecimal.ROUND_HALF_UP
                )
                connection.disconnect()
                dialog.trafficHint = "${mb}M"
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Bridges the request's data listener to the callback's onSuccess through an unchecked cast; a
     * null callback makes it a no-op.
     */
    internal class SuccessCallbackAdapter<R : BaseResult?>(private val callback: ResponseCallback<*, *>?) :
        DataListener<R> {
        override fun onData(data: R) {
            notifySuccess(data)
        }

        private fun notifySuccess(data: BaseResult?) {
            if (callback != null) {
                (callback as ResponseCallback<BaseResult?, Result2?>).onSuccess(data)
            }
        }
    }

    /**
     * Its onSuccess hook receives the Result2 and forwards it to the wrapped callback's onError,
     * so it serves as the failure path.
     */
    internal class ErrorCallbackAdapter(private val callback: ResponseCallback<*, *>?) :
        SuccessListener {
        override fun onSuccess(data: Result2?) {
            if (callback != null) {
                (callback as ResponseCallback<BaseResult?, Result2?>).onError(data)
            }
        }
    }

    /**
     * Only delegates to the interface defaults, so the read-status response has no effect on the
     * dialog.
     */
    private class EmptyHomeReadCallback : ResponseCallback<MessageHomeReadBean?, Result2?> {
        override fun onSuccess(bean: MessageHomeReadBean?) {
            super.onSuccess(bean)
        }

        override fun onError(result: Result2?) {
            super.onError(result)
        }
    }

    /**
     * Posts the dialog's source fields plus user and device details as a JSON body, with no
     * caching. A null fundAccount is sent as an empty string, and terminal is always 0. Success
     * and failure are both routed to EmptyHomeReadCallback, so nothing waits on the result.
     */
    fun uploadReadStatus(bean: HomeDialogDataBean, readOperateType: Int) {
        val jsonParams = com.google.gson.JsonObject()
        jsonParams.addProperty("source", bean.source)
        jsonParams.addProperty("sourceId", bean.source_id)
        jsonParams.addProperty("readOperateType", readOperateType)
        jsonParams.addProperty("popType", bean.popType)
        jsonParams.addProperty("pushRange", bean.push_range)
        jsonParams.addProperty("telephone", TradeHelper.getTelephone())
        jsonParams.addProperty("deviceCode", ThemeManager.getInstance().deviceCode)
        jsonParams.addProperty("fundAccount", AppConstants.fundAccount ?: "")
        jsonParams.addProperty("terminal", 0)
        jsonParams.addProperty("version", ThemeManager.getInstance().version)
        val url: String = AppConfig.HOME_DIALOG_CONFIG_UPLOAD_URL
        val jsonString: String = jsonParams.toString()
        val callback: EmptyHomeReadCallback = EmptyHomeReadCallback()
        val noCache = true
        val httpRequestBuilder = HttpRequest.Builder<MessageHomeReadBean>().setUrl(url)
        val httpHeaders: HttpHeaders = HttpHeaders()
        httpHeaders.put("Content-Type", "application/json")
        val requestBuilder = httpRequestBuilder.setParams(httpHeaders).setMethod(HttpMethod.POST)
            .setBody(jsonString.toByteArray())
            .setDataClass(MessageHomeReadBean::class.java)
            .setListeners(SuccessCallbackAdapter<MessageHomeReadBean?>(callback), ErrorCallbackAdapter(callback))
        if (noCache) {
            requestBuilder.setNoCache()
        }
        requestBuilder.start()
    }

    /**
     * Called from onDestroyView so cached views do not outlive the destroyed view hierarchy.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
}
/**
 * Maps the onDismiss call used in onDismiss() onto the listener's onAction.
 */
private fun DismissListener.onDismiss() = onAction()
