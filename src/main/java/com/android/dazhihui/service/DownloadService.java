/*
 * Starts one background package download per start command and stops itself for that start once
 * the download completes, pauses or fails. The start methods pack the url and the silent flag into
 * the intent that onStartCommand reads, and FileDownloader runs the transfer and reports back
 * through the listener.
 */
package com.android.dazhihui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.dazhihui.util.FileProviderUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import app.util.AppLogger;

/**
 * Downloads a new version's package in the background into the download directory, under the
 * url's file name (where the update dialog looks for a ready package). A silent download (on wifi,
 * unasked) only leaves the package there; otherwise the installer opens when it is complete.
 */
public class DownloadService extends Service {
    private static final String KEY_URL = "url";
    private static final String KEY_SILENT = "silent";

    /**
     * Defaults to a silent download.
     */
    public static void start(Context context, String url) {
        start(context, url, true);
    }

    public static void start(Context context, String url, boolean silent) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SILENT, silent);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or an empty url has nothing to download, so this start id is stopped at
        // once.
        String url = intent == null ? null : intent.getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The default of true matches the one-argument start.
        final boolean silent = intent.getBooleanExtra(KEY_SILENT, true);
        // The file name is the text after the last '/', e.g. a url ending in /app-2.apk gives
        // app-2.apk; a url with no '/' gives the whole url, since lastIndexOf returns -1 and the
        // substring starts at 0.
        final File apk = new File(AppLogger.getDownloadDir(), url.substring(url.lastIndexOf('/') + 1));
        FileDownloader.setup(getApplicationContext());
        FileDownloader.getImpl().create(url).setPath(apk.getPath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (!silent) {
                    FileProviderUtil.install(apk, DownloadService.this);
                }
                // stopSelf(startId) stops the service only if this is the latest start, so a newer
                // download that is still running keeps it alive.
                stopSelf(startId);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                stopSelf(startId);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                AppLogger.logError("apk download error", e);
                stopSelf(startId);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
        // Not sticky: if the process is killed, the system does not restart the service to resume
        // the download.
        return START_NOT_STICKY;
    }
}
