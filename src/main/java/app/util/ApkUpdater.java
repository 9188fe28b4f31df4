/*
 * Checks for and installs an APK update through a single shared updater: checkUpdate reads the
 * update URL from DispatchManager, keeps one FileDownloader task and, depending on whether the APK
 * is already on disk, the network type and the prompt setting, shows an UpdateDialog, pauses the
 * task or starts downloadAndInstall. showUpdateDialog builds a fresh dialog each time, and its
 * install listener either resumes the task or calls downloadAndInstall. The download listener
 * updates whichever dialog is current, tracks the total size across callbacks, and on completion
 * either prompts again or installs. getInstance must come before any other call, and release drops
 * both the task and the instance.
 */
package app.util;

import android.text.TextUtils;

import app.DispatchManager;
import app.ui.dialog.UpdateDialog;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.util.FileProviderUtil;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class ApkUpdater {
    /**
     * Filled lazily by getInstance and cleared by release, so the first getInstance after a
     * release builds a new updater with no task.
     */
    public static ApkUpdater instance;
    /**
     * Created once in checkUpdate and reused after that; its URL, not a newer one from
     * DispatchManager, decides the local file name.
     */
    public BaseDownloadTask downloadTask;
    /**
     * Set true only on the silent-update path; completed reads it to choose between prompting
     * again and installing at once.
     */
    public boolean background;
    /**
     * Each showUpdateDialog call replaces this, and download progress and errors go to whichever
     * dialog is stored here.
     */
    public UpdateDialog dialog;
    /**
     * Total recorded by pending when it exceeds 5 MiB; progress uses it when the reported total is
     * -1, and it is reset to 0 on completion or error.
     */
    public int totalSize;
    public int lastTotalBytes;
    /**
     * Set by progress when a known total is under 5 MiB (5 × 1024 × 1024 = 5,242,880 bytes);
     * completed then deletes the downloaded files instead of installing.
     */
    public boolean tooSmall;
    /**
     * Listener from the latest checkUpdate call; each new dialog gets it as its cancel callback.
     */
    public UpdateDialog.InstallListener callback;

    public static ApkUpdater getInstance() {
        if (instance == null) {
            instance = new ApkUpdater();
        }
        return instance;
    }

    /**
     * Pauses any download before dropping the task, so the next instance starts without a task.
     */
    public void release() {
        if (downloadTask != null) {
            downloadTask.pause();
            downloadTask = null;
        }
        instance = null;
    }

    /**
     * Deletes only the regular files directly in the download directory; subdirectories stay.
     * completed uses this to discard a download judged too small.
     */
    public final void clearDownloadDir() {
        String downloadDir = AppLogger.getDownloadDir();
        File dir = new File(downloadDir);
        if (dir.exists() && dir.isDirectory()) {

            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public void checkUpdate(boolean wifiOnly, boolean silentUpdate, UpdateDialog.InstallListener callback) {

        // FileDownloader has to be set up with the application context before getImpl() can create
        // tasks.
        FileDownloader.setup(DzhApplication.getApplicationInstance());

        String updateUrl = DispatchManager.getInstance().getUpdateUrl();
        // With no update URL nothing happens, and the callback is not stored either.
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }

        if (downloadTask == null) {
            downloadTask = FileDownloader.getImpl().create(updateUrl);
        }

        this.callback = callback;

        // This is the same path downloadAndInstall saves to, so an existing file means an earlier
        // download reached that path.
        File apkFile = new File(buildLocalPath(downloadTask.getUrl()));



        if (!apkFile.exists()) {

            // Wi-Fi-only check with no file yet: the dialog is only offered, and nothing downloads
            // until the user confirms.
            if (wifiOnly) {
                showUpdateDialog(true, false, false);
                background = false;
            } else {

                // Silent path: a running task that is in use is paused, and the dialog, marked as
                // downloaded, is shown. The early return keeps background set to true.
                if (silentUpdate) {
                    this.background = true;
                    if (downloadTask.isRunning()) {
                        if(downloadTask.isUsing()){
                            downloadTask.pause();
                        }

                    }
                    showUpdateDialog(false, false, true);
                    return;
                }

                this.background = false;
                // When getNetworkType() returns 1 and prompting is off, the download starts at
                // once with wifiOnly true, so completed stores the flag instead of installing.
                if (NetworkManager.getInstance().getNetworkType() == 1) {

                    if (DispatchManager.getInstance().isUpdatePromptEnabled()) {

                        showUpdateDialog(false, false, false);
                    } else {

                        downloadAndInstall(true);
                    }
                } else {

                    // On other network types an update with prompting disabled is ignored.
                    if (DispatchManager.getInstance().isUpdatePromptEnabled() == false) {
                        return;
                    }

                    showUpdateDialog(false, false, false);
                }
            }
        } else if (wifiOnly || silentUpdate || DispatchManager.getInstance().isUpdatePromptEnabled()) {

            showUpdateDialog(wifiOnly, true, silentUpdate);
        }
    }

    /**
     * Takes the text after the last '/' as the file name, so "a/b/app.apk" becomes downloadDir +
     * separator + "app.apk". With no '/', lastIndexOf returns -1, +1 gives 0, and the whole URL is
     * used as the name.
     */
    public String buildLocalPath(String apkUrl) {
        String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
        return AppLogger.getDownloadDir() + File.separator + apkName;
    }

    public UpdateDialog showUpdateDialog(final boolean wifiOnly, boolean needCheckUi,
                                         boolean silentUpdate) {

        final String updateVersion = DispatchManager.getInstance().getUpdateVersion();

        final String updateContent = DispatchManager.getInstance().getUpdateContent();

        // A new dialog is built on every call and replaces the stored one.
        dialog = new UpdateDialog();

        dialog.setVersion(updateVersion, wifiOnly);

        dialog.setApkPath(buildLocalPath(downloadTask.getUrl()));

        dialog.setContent(updateContent);


        // The dialog fetches the size only when the network type is not 1 and it is not in check
        // mode.
        if (NetworkManager.getInstance().getNetworkType() != 1 && needCheckUi != true) {
            dialog.enableSizeFetch();
        }

        // Silent mode shows the dialog as already downloaded, and dismissing it pauses a running
        // task that is in use.
        if(silentUpdate){
            dialog.markDownloaded();
            dialog.setDismissListener(new UpdateDialog.DismissListener() {
                @Override
                public void onDismiss2() {
                    if( downloadTask.isRunning()){
                        if(downloadTask.isUsing()){
                            downloadTask.pause();
                        }

                    }
                }
            });
        }


        if (callback != null) {
            dialog.setCancelCallback(callback);

        }


        dialog.show();
        // Only dialogs not in check mode get an install listener, and it is set after show().
        if (!needCheckUi) {


            dialog.setInstallListener(new UpdateDialog.InstallListener() {
                @Override
                public void onInstall() {
                    try {
                        // A task still in use is resumed with reuse() and start(), which keeps its
                        // listener and path. Otherwise downloadAndInstall(false) runs, so
                        // completion installs directly. Any exception is swallowed.
                        if (downloadTask.isUsing()) {
                            downloadTask.reuse();
                            downloadTask.start();
                        } else {
                            downloadAndInstall(false);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        return dialog;
    }

    /**
     * Configures the shared task with the local path and a listener and starts it. wifiOnly and
     * the background field decide what happens on completion.
     */
    public final void downloadAndInstall(final boolean wifiOnly) {
        try {
            // Progress callbacks come at most every 500 ms.
            downloadTask.setCallbackProgressMinInterval(500);

            downloadTask.setPath(buildLocalPath(downloadTask.getUrl())).setListener(new FileDownloadListener() {
                @Override
                public void warn(BaseDownloadTask task) {
                }

                @Override
                public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // -1 means the total is unknown. totalSize is used first, then lastTotalBytes
                    // if it is non-zero; otherwise -1 goes to the dialog.
                    if (totalBytes == -1) {
                        if (totalSize == 0) {
                            if (lastTotalBytes != 0) {
                                totalBytes = lastTotalBytes;
                            }
                        } else {
                            totalBytes = totalSize;
                        }

                    } else {
                        // Only a known total sets tooSmall. For example, 3,000,000 bytes is below
                        // 5,242,880, so the finished file will be discarded.
                        if (totalBytes < 1024 * 1024 * 5) {
                            tooSmall = true;
                        } else {
                            tooSmall = false;

                        }
                    }
                    String s = "soFarBytes=" + soFarBytes + "           totalBytes="
                            + totalBytes + "----------" + task.getSpeed();
                    if (dialog != null) {
                        dialog.updateProgress(soFarBytes, totalBytes, task.getSpeed());
                    }
                }

                @Override
                public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    String s = "soFarBytes=" + soFarBytes + "             totalBytes="
                            + totalBytes;
                }

                @Override
                public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    String s = "soFarBytes=" + soFarBytes + "           totalBytes="
                            + totalBytes;
                    // Totals of 5 MiB or less are not recorded here.
                    if (totalBytes > 5 * 1024 * 1024) {
                        totalSize = totalBytes;
                    }
                }

                @Override
                public void completed(BaseDownloadTask task) {

                    String background = "     状态:" + ApkUpdater.this.background;
                    totalSize = 0;
                    // A download under 5 MiB is deleted, the flag is reset, and nothing is stored
                    // or installed.
                    if (tooSmall) {
                        clearDownloadDir();
                        tooSmall = false;
                        return;
                    }
                    // UPDATE_WIFI becomes true only for a non-silent Wi-Fi-only download.
                    PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
                            .putBoolean("UPDATE_WIFI", wifiOnly && !ApkUpdater.this.background);


                    final String path = task.getPath();
                    //先判断是不是下载完成即是不是wifi自动下载完成
                    if (wifiOnly && !ApkUpdater.this.background) {
                        // The dialog opened here is in check mode, with no install listener. With
                        // prompting off, the file just waits on disk for the next checkUpdate to
                        // find it.
                        if (DispatchManager.getInstance().isUpdatePromptEnabled()) {

                            showUpdateDialog(false, true, false);
                        }

                    } else {

                        //如果是手动通过dialog更新的就直接进去了
                        dialog.dismiss();
                        FileProviderUtil.installApk(new File(path), DzhApplication.getApplicationInstance());

                    }


                }

                @Override
                public void error(BaseDownloadTask task, Throwable e) {
                    // On failure the size is forgotten and the current dialog is closed, so the
                    // next attempt starts without a remembered total.
                    AppLogger.logError(e + "\n apk download error", e);
                    totalSize = 0;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).start();
        } catch (Exception e) {
            // Errors while configuring or starting the task are only logged, and the dialog is
            // left open.
            AppLogger.logError(e.toString() + "\n apk install error", e);
        }
    }

}
