/*
 * Reads a whole asset by copying its stream into memory in 4096-byte chunks; readAsset and
 * readText forward to readAssetString.
 */
package app.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Reads the bundled assets (json configs) as UTF-8 text. */
public final class AssetUtils {
    private AssetUtils() {
    }

    public static String readAssetString(AssetManager assets, String name) throws IOException {
        InputStream in = assets.open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps intact a multi-byte character that was split across
            // two reads.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read throws; that IOException still reaches the
            // caller.
            close(in);
        }
    }

    public static String readAsset(AssetManager assets, String name) throws IOException {
        return readAssetString(assets, name);
    }

    public static String readText(AssetManager assets, String name) throws IOException {
        return readAssetString(assets, name);
    }

    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }
}
