/*
 * Downloads each DownloadTask on one background thread, so tasks run one at a time in the order
 * startDownload was called. download streams the response body into a ".part" file beside the
 * target and then renames it into place. The callback runs on that worker thread, and only when
 * the whole file arrived and the rename succeeded.
 */
package app.download.core;

import android.content.Context;

import com.android.dazhihui.network.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches DownloadTasks one after another on a background thread and reports each finished file. */
public class DownloadManager {
  public interface Callback {
    void onDownloadFinished();
  }

  private final Context context;
  private final Callback callback;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  public DownloadManager(Context context, Callback callback) {
    // Only the application context is kept; it supplies getFilesDir when a task names no
    // directory.
    this.context = context.getApplicationContext();
    this.callback = callback;
  }

  public void startDownload(final DownloadTask task) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (download(task) && callback != null) callback.onDownloadFinished();
      }
    });
  }

  private boolean download(DownloadTask task) {
    File dir = task.directory != null ? task.directory : context.getFilesDir();
    if (!dir.exists() && !dir.mkdirs()) return false;
    File target = new File(dir, task.fileName);
    // Bytes are written to name.part first, so the target name only appears once the file is
    // complete; a failed transfer deletes the part and leaves the target untouched.
    File part = new File(dir, task.fileName + ".part");
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(NetworkManager.localUrl(task.url)).openConnection();
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(30000);
      // Any status other than 200 returns false before a file is created.
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
      try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
      }
      return part.renameTo(target);
    } catch (Exception e) {
      part.delete();
      return false;
    } finally {
      if (conn != null) conn.disconnect();
    }
  }
}
