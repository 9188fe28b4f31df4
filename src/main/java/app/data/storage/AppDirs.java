package app.data.storage;

import android.content.Context;

import java.io.File;

/** The app's storage folders: the external files folder where mounted, else the internal one. */
public final class AppDirs {
  private AppDirs() {
  }

  public static File getBaseDirectory(Context context) {
    File dir = context.getExternalFilesDir(null);
    if (dir == null || (!dir.exists() && !dir.mkdirs())) dir = context.getFilesDir();
    return dir;
  }

  public static File getDirectory(Context context, String name) {
    File dir = new File(getBaseDirectory(context), name);
    if (!dir.exists()) dir.mkdirs();
    return dir;
  }
}
