/*
 * Keeps one lazily created UpdateManager that drives an APK update through the FileDownloader
 * library and UpdateDialog. checkUpdate must run first: it creates or reuses downloadTask for the
 * URL and then, based on whether the APK already sits in the test APK directory and on the force
 * and auto flags, either shows a dialog or starts downloading. The dialog's install action and
 * startDownload share downloadTask, dialog and the inBackground, smallFile, fileSize and
 * fallbackSize fields. On completion the download listener uses them to show an install dialog,
 * install right away, or discard a file under 5,242,880 bytes.
 */
package app.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.util.FileProviderUtil;

import app.ui.dialog.UpdateDialog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Manages APK download and installation updates.
 *
 * Handles checking for updates, showing the update dialog,
 * downloading the APK, and installing it.
 */
public class UpdateManager {
    /**
     * Cleared by release(), so the next getInstance() builds a fresh manager.
     */
    public static UpdateManager instance = null;

    public UpdateDialog dialog;
    public boolean inBackground;
    public BaseDownloadTask downloadTask;
    public boolean smallFile;
    public int fileSize;
    public int fallbackSize;
    public UpdateDialog.InstallListener listener;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Only pauses the current task and drops both references; files on disk are left in place.
     */
    public void release() {
        if (downloadTask != null) {
            downloadTask.pause();
            downloadTask = null;
        }
        instance = null;
    }

    /**
     * Deletes plain files in the test APK directory; subdirectories and their contents stay.
     */
    public void clearDownloadedFiles() {
        File dir = new File(AppLogger.getTestApkDir());
        if (dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Checks for updates with the given parameters.
     *
     * @param forceUpdate whether to force the update
     * @param autoCheck   whether this is an auto/background check
     * @param url         the download URL
     * @param listener    listener for install confirmation
     */
    public void checkUpdate(boolean forceUpdate, boolean autoCheck, String url, UpdateDialog.InstallListener listener) {
        // setup() is called on every check, before any use of FileDownloader.getImpl() below.
        FileDownloader.setup(DzhApplication.getApplicationInstance());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A task is reused only for the same URL; a different URL pauses a running task and
        // replaces it, so at most one task is held.
        if (downloadTask == null || !TextUtils.equals(url, downloadTask.getUrl())) {
            if (downloadTask != null && downloadTask.isRunning()) {
                downloadTask.pause();
            }
            downloadTask = FileDownloader.getImpl().create(url);
        }
        this.listener = listener;
        File localFile = new File(getLocalPath(downloadTask.getUrl()));
        if (!TextUtils.isEmpty(url)) {
            // With the APK already on disk, a dialog with the install button is shown only for
            // forced or automatic checks; otherwise nothing happens.
            if (localFile.exists()) {
                if (forceUpdate || autoCheck) {
                    showDialog(forceUpdate, true, autoCheck);
                }
            } else if (forceUpdate) {
                showDialog(true, false, false);
                inBackground = false;
            } else if (autoCheck) {
                inBackground = true;
                if (downloadTask.isRunning() && downloadTask.isUsing()) {
                    downloadTask.pause();
                }
                showDialog(false, false, true);
            } else {
                inBackground = false;
                // Network type 1 starts the download at once with isWifi true; any other type asks
                // first through the dialog.
                if (1 == NetworkManager.getInstance().getNetworkType()) {
                    startDownload(true);
                } else {
                    showDialog(false, false, false);
                }
            }
        }
    }

    /**
     * Takes the text after the last slash as the file name, so a URL ending in a/b/app.apk maps to
     * the test APK directory plus /app.apk; with no slash the whole URL is used.
     */
    public String getLocalPath(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        return AppLogger.getTestApkDir() + File.separator + fileName;
    }

    /**
     * Shows the update dialog.
     *
     * @param forceUpdate          whether to show as forced update
     * @param showInstallButton    whether to show the install button
     * @param isBackground         whether the download is in background
     * @return the dialog instance
     */
    public UpdateDialog showDialog(boolean forceUpdate, boolean showInstallButton, boolean isBackground) {
        dialog = new UpdateDialog();
        dialog.setVersion("1.0", forceUpdate);
        dialog.setApkPath(getLocalPath(downloadTask.getUrl()));
        dialog.setContent("test");
        // Size fetching is turned on only when the network type is not 1 and the APK is not yet
        // ready to install.
        if (1 != NetworkManager.getInstance().getNetworkType() && !showInstallButton) {
            dialog.enableSizeFetch();
        }
        if (isBackground) {
            dialog.markDownloaded();
            dialog.setDismissListener(new UpdateDialog.DismissListener() {
                @Override
                public void onDismiss2() {
                    if (UpdateManager.this.downloadTask.isRunning() && UpdateManager.this.downloadTask.isUsing()) {
                        UpdateManager.this.downloadTask.pause();
                    }
                }
            });
        }
        if (this.listener != null) {
            dialog.setCancelCallback(this.listener);
        }
        dialog.show();
        if (!showInstallButton) {
            dialog.setInstallListener(new UpdateDialog.InstallListener() {
                @Override
                public void onInstall() {
                    // A task the library still marks as in use is reset with reuse() before
                    // start(); otherwise startDownload(false) sets the path and listener first.
                    try {
                        if (UpdateManager.this.downloadTask.isUsing()) {
                            UpdateManager.this.downloadTask.reuse();
                            UpdateManager.this.downloadTask.start();
                        } else {
                            UpdateManager.this.startDownload(false);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        return dialog;
    }

    public final void startDownload(boolean isWifi) {
        try {
            // Progress callbacks come at most every 500 milliseconds.
            downloadTask.setCallbackProgressMinInterval(500);
            downloadTask.setPath(getLocalPath(this.downloadTask.getUrl()))
                .setListener(new FileDownloadListener() {
                    @Override
                    public void completed(BaseDownloadTask task) {
                        String sztoast = "     状态:" + UpdateManager.this.smallFile;
                        UpdateManager.this.fileSize = 0;
                        // A download flagged small by progress() is deleted, along with every
                        // other file in the directory, instead of being installed.
                        if (UpdateManager.this.smallFile) {
                            UpdateManager.this.clearDownloadedFiles();
                            UpdateManager.this.smallFile = false;
                            return;
                        }
                        // The stored flag and the branch below both use isWifi && !inBackground:
                        // true shows an install dialog, false dismisses the current dialog and
                        // installs the file directly.
                        PrefsHelper.getPrefs(DzhApplication.getApplicationInstance()).putBoolean("UPDATE_WIFI", isWifi && !UpdateManager.this.inBackground);
                        String apkPath = task.getPath();
                        if (isWifi && !UpdateManager.this.inBackground) {
                            UpdateManager.this.showDialog(false, true, false);
                        } else {
                            UpdateManager.this.dialog.dismiss();
                            FileProviderUtil.installApk(new File(apkPath), DzhApplication.getApplicationInstance());
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        // AppLogger.writeLog drops this type-1 entry unless
                        // DeviceConfig.isTestMode() is true.
                        AppLogger.logError(e.toString() + "\n apk download error", e);
                        Toast.makeText(DzhApplication.getApplicationInstance(), "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        String t = "soFarBytes=" + soFarBytes + "             totalBytes=" + totalBytes;
                    }

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        String t = "soFarBytes=" + soFarBytes + "           totalBytes=" + totalBytes;
                        // Only totals above 5,242,880 bytes are kept in fileSize, for use when
                        // progress() later gets an unknown size.
                        if (totalBytes > 5242880) {
                            UpdateManager.this.fileSize = totalBytes;
                        }
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A total of -1 is replaced by fileSize, then by fallbackSize, whichever
                        // is nonzero first; a known total sets smallFile, so 3,000,000 bytes sets
                        // it true and 6,000,000 sets it false.
                        if (-1 == totalBytes) {
                            if (UpdateManager.this.fileSize != 0) {
                                totalBytes = UpdateManager.this.fileSize;
                            } else if (UpdateManager.this.fallbackSize != 0) {
                                totalBytes = UpdateManager.this.fallbackSize;
                            }
                        } else if (totalBytes < 5242880) {
                            UpdateManager.this.smallFile = true;
                        } else {
                            UpdateManager.this.smallFile = false;
                        }
                        String t = "soFarBytes=" + soFarBytes + "           totalBytes=" + totalBytes + "----------" + task.getSpeed();
                        if (UpdateManager.this.dialog != null) {
                            UpdateManager.this.dialog.updateProgress(soFarBytes, totalBytes, task.getSpeed());
                        }
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                    }
                })
                .start();
        } catch (Exception e) {
            AppLogger.logError(e.toString() + "\n apk install error", e);
        }
    }
}
