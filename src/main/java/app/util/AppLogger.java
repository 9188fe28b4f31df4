package app.util;

import android.os.Environment;
import android.text.format.DateFormat;

import com.android.dazhihui.DzhApplication;

import app.data.storage.AppDirs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error, crash and message logging to files on external storage, plus download directory helpers.
 */
public class AppLogger {
    public static File loginLogFile;
    public static File crashLogFile;
    public static File errorLogFile;
    public static File msgLogFile;
    public static boolean storageReady;

    // ── Directory resolution ────────────────────────────────────────────

    /**
     * Returns the download directory, preferring external storage.
     * Falls back to the app's cache directory if external storage is unavailable.
     */
    public static String getDownloadDir() {
        String dirPath;
        if (Environment.getExternalStorageState().equals("mounted")) {
            dirPath = DzhApplication.getApplicationInstance().getExternalFilesDir("Download").getAbsolutePath();
        } else {
            dirPath = DzhApplication.getApplicationInstance().getCacheDir().getAbsolutePath();
            if (PermissionHelper.hasStoragePermission()) {
                dirPath = AppDirs.getDirectory(DzhApplication.getApplicationInstance(), "download").getAbsolutePath() + "/" + DeviceConfig.getDirectoryName();
            }
        }
        File downloadDir = new File(dirPath);
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        String apkDirPath = downloadDir.getAbsolutePath() + "/apk";
        File apkDir = new File(apkDirPath);
        if (!apkDir.exists()) {
            apkDir.mkdir();
        }
        return apkDirPath;
    }

    /**
     * Returns the test APK directory in the app's cache directory.
     * Used by UpdateManager.
     */
    public static String getTestApkDir() {
        String dirPath = DzhApplication.getApplicationInstance().getCacheDir().getAbsolutePath() + "/";
        File baseDir = new File(dirPath + DeviceConfig.getDirectoryName());
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        String apkDirPath = baseDir.getAbsolutePath() + "/testapk";
        File apkDir = new File(apkDirPath);
        if (!apkDir.exists()) {
            apkDir.mkdir();
        }
        return apkDirPath;
    }

    /**
     * Returns the error log directory on external storage.
     */
    public static String getErrorLogDir() {
        String dirPath = DzhApplication.getApplicationInstance().getExternalFilesDir("ErrorLog").getAbsolutePath();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dirPath;
    }

    // ── Log initialization ──────────────────────────────────────────────

    /**
     * Initializes log file objects. Idempotent — safe to call multiple times.
     */
    public static void initLogFiles() {
        if (crashLogFile == null || errorLogFile == null) {
            storageReady = Environment.getExternalStorageState().equals("mounted");
            if (storageReady) {
                String logDir = getErrorLogDir();
                errorLogFile = new File(logDir, "log_error.txt");
                if (DeviceConfig.getFlag() == 8646 && DeviceConfig.isTestMode()) {
                    loginLogFile = new File(logDir, "login_msg.txt");
                }
                crashLogFile = new File(logDir, "log_crash.txt");
                msgLogFile = new File(logDir, "log_msg.txt");
            }
        }
    }

    // ── Convenience logging methods ─────────────────────────────────────

    /**
     * Logs a crash/exception to the crash log file (type 3).
     */
    public static void logCrash(String message, Throwable error) {
        String logMessage = "\n";
        if (message != null) {
            logMessage = "\n" + message + "\n";
        }
        writeLog(error != null ? logMessage + "\n\n" + stackTraceToString(error) : logMessage, 3);
    }

    /**
     * Logs an error to the error log file (type 1).
     */
    public static void logError(String message, Throwable error) {
        String logMessage = "\n";
        if (message != null) {
            logMessage = "\n" + message + "\n";
        }
        writeLog(error != null ? logMessage + "\n\n" + stackTraceToString(error) : logMessage, 1);
    }

    public static void error(String message, Throwable error) {
        logError(message, error);
    }

    /**
     * Logs a login message (test mode only, type 2).
     */
    public static void logLogin(String message) {
        String logMessage = "\r\n";
        if (message != null) {
            logMessage = "\r\n" + message + "\r\n";
        }
        if (DeviceConfig.isTestMode()) {
            writeLog(logMessage, 2);
        }
    }

    /**
     * Does nothing.
     */
    public static void logPlaceholder(String message) {
    }

    // ── Internal helpers ────────────────────────────────────────────────

    public static String stackTraceToString(Throwable error) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        Throwable cause = error.getCause();
        while (cause != null) {
            cause = cause.getCause();
        }
        pw.close();
        return sw.toString();
    }

    /**
     * Writes a log message to the appropriate log file.
     *
     * @param message the message to write
     * @param logType log type: 1=error, 2=login, 3=crash, 4=msg
     */
    public static void writeLog(String message, int logType) {
        if (DeviceConfig.isTestMode() || 3 == logType) {
            initLogFiles();
            if (storageReady) {
                BufferedWriter bw = null;
                PrintWriter printWriter = null;
                try {
                    switch (logType) {
                        case 1:
                            bw = new BufferedWriter(new FileWriter(errorLogFile, true));
                            break;
                        case 2:
                            if (loginLogFile == null) {
                                return;
                            }
                            bw = new BufferedWriter(new FileWriter(loginLogFile, true));
                            break;
                        case 3:
                            bw = new BufferedWriter(new FileWriter(crashLogFile, true));
                            break;
                        case 4:
                            bw = new BufferedWriter(new FileWriter(msgLogFile, true));
                            break;
                    }
                    printWriter = new PrintWriter(bw);
                    String separator = "************************************************\n";
                    String timestamp = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + "\n";
                    printWriter.print(separator);
                    printWriter.print(timestamp);
                    printWriter.print(message + "\n");
                } catch (IOException e) {
                    // The log file could not be opened; the message is dropped.
                } finally {
                    AssetUtils.close(bw);
                    AssetUtils.close(printWriter);
                }
            }
        }
    }
}
