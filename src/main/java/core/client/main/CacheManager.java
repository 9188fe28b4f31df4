/*
 * Deletes everything inside the application's cache directory while keeping the directory itself,
 * through one shared instance.
 */
package core.client.main;

import com.android.dazhihui.DzhApplication;

import java.io.File;

/**
 * 缓存管理：clear() empties the application's cache directory (pictures, downloaded pages).
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        delete(DzhApplication.getApplicationInstance().getCacheDir(), false);
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file or on an I/O error, and then only the file itself is deleted.
     * Failed deletes are ignored, and self set to false spares the root.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
