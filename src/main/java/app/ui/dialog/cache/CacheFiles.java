package app.ui.dialog.cache;

import android.content.Context;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;

/** Folders of the app's download cache and the file names of what is kept there. */
public final class CacheFiles {
    /** The cache folder of that name: on external storage when there is one, else the app's own. */
    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), name);
    }

    public static final class Hashes {
        /** A file name for a key (a URL): its MD5 in hex. */
        public static String hash(String key) {
            return DigestUtils.md5Hex(key);
        }
    }
}
