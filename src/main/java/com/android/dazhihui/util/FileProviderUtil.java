/*
 * Opens the system package installer on an apk file, taking the URI of the file from the
 * FileProvider when the device runs Android N or later and a plain file URI on older releases. The
 * authority is built from the application's package name on first use and kept in a static field,
 * so getAuthority needs the application instance to exist. install only forwards to installApk.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** Shares files through the app's FileProvider (authority "<package>.fileprovider"; the manifest declares it). */
public final class FileProviderUtil {
    /**
     * Starts null and is filled on the first getAuthority call. Two threads may both build it at
     * once, but both get the same string.
     */
    private static String sAuthority;

    private FileProviderUtil() {
    }

    public static String getAuthority() {
        if (sAuthority == null) {
            sAuthority = com.android.dazhihui.DzhApplication.getApplicationInstance().getPackageName() + ".fileprovider";
        }
        return sAuthority;
    }

    /** Opens the system installer on a downloaded apk. */
    public static void installApk(File apk, Context context) {
        // A missing file or context is ignored without error, so the caller gets no signal that
        // nothing opened.
        if (apk == null || !apk.exists() || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, getAuthority(), apk);
            // The read grant lets the installer open the content URI; without it the installer
            // would be refused access to the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void install(File apk, Context context) {
        installApk(apk, context);
    }
}
