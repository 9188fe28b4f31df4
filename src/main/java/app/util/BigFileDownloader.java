/*
 * Downloads a URL into a cache file named by a hash of the URL and reports the outcome in a
 * DownloadResult, with one of completed, aborted or failed set. A file already present under that
 * name is returned as completed with no network access. While the body streams in 4096-byte
 * chunks, the ProgressCallback set through setProgressListener gets running counts. cancel(),
 * which may be called from another thread, stops the loop at the next chunk.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.net.TrustedSocketFactories;
import app.ui.dialog.cache.CacheFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class BigFileDownloader {
    public long downloadedBytes;
    public ProgressCallback progressListener;
    /**
     * Volatile so that a cancel() from another thread is seen by the read loop in download().
     */
    public volatile boolean cancelled = false;
    /**
     * Taken from the Content-Length header, or from getContentLength(), which gives -1 when the
     * length is unknown; passed unchanged to the listener.
     */
    public long totalBytes;

    public void cancel() {
        this.cancelled = true;
    }

    public DownloadResult download(Context context, String url) {
        File cacheDir = CacheFiles.getCacheDir(context, "BigFileCache");
        DownloadResult result = new DownloadResult();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String filename = CacheFiles.Hashes.hash(url);
        File cacheFile = new File(cacheDir, filename);
        // Presence of the file is the only cache check, so any file already under this name is
        // returned as is.
        if (cacheFile.exists()) {
            result.completed = true;
            result.file = cacheFile;
            return result;
        }
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            // This host gets a dedicated TLS setup; other hosts use the platform's certificate checks.
            if (urlObj.getProtocol().equalsIgnoreCase("https") && "media.example".equals(urlObj.getHost())) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(TrustedSocketFactories.getSslContext().getSocketFactory());
            }
            conn.setRequestMethod("GET");
            conn.setUseCaches(true);
            conn.setReadTimeout(20000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Charset", "utf-8");
            if (200 == conn.getResponseCode()) {
                is = conn.getInputStream();
                String contentLengthStr = conn.getHeaderField("Content-Length");
                this.totalBytes = !TextUtils.isEmpty(contentLengthStr) ? Long.parseLong(contentLengthStr) : conn.getContentLength();
                if (this.progressListener != null) {
                    this.progressListener.onProgress(0L, this.totalBytes);
                }
                out = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[4096];
                while (true) {
                    int len = is.read(buffer);
                    // The flag is tested after each read, so the chunk read just after cancel() is
                    // neither counted nor written.
                    if (-1 == len || this.cancelled) {
                        break;
                    }
                    // For example, if reads return 4096, 4096 and 1808 bytes, the listener sees
                    // 4096, 8192 and 10000 against the same total.
                    this.downloadedBytes += len;
                    if (this.progressListener != null) {
                        this.progressListener.onProgress(this.downloadedBytes, this.totalBytes);
                    }
                    out.write(buffer, 0, len);
                }
                if (this.cancelled) {
                    // Deleting the partial file keeps a later call from returning it as a cached
                    // result.
                    cacheFile.delete();
                }
                out.flush();
                out.close();
            }
            // A response other than 200 is reported as a failed download.
            if (this.cancelled) {
                result.aborted = true;
            } else if (200 != conn.getResponseCode()) {
                result.failed = true;
            } else {
                result.completed = true;
                result.file = cacheFile;
            }
        } catch (Exception e) {
            // Any exception, including a malformed URL or a read error, removes the partial file
            // and is kept in result.error.
            cacheFile.delete();
            result.failed = true;
            result.error = e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public void setProgressListener(ProgressCallback listener) {
        this.progressListener = listener;
    }

    public static class DownloadResult {
        public File file;
        public Exception error;
        public boolean failed = false;
        public boolean aborted = false;
        public boolean completed = false;
    }

    public interface ProgressCallback {
        void onProgress(long downloaded, long total);
    }
}
