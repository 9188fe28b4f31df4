/*
 * Restores a compressed reply body: the gzip magic 0x1f 0x8b in the first two bytes selects gzip,
 * and anything else is read as zlib.
 */
package app.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/** Unpacks the compressed bodies of server replies (zlib, or gzip when the gzip magic leads). */
public final class Decompressor {

    private Decompressor() {
    }

    public static byte[] decompress(byte[] data) {
        // Null or empty input is returned as is, without opening a stream.
        if (data == null || data.length == 0) {
            return data;
        }
        try (InputStream in = data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b
                    ? new GZIPInputStream(new ByteArrayInputStream(data))
                    : new InflaterInputStream(new ByteArrayInputStream(data))) {
            // The starting capacity guesses four times the input size, and the buffer grows past
            // it when needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Corrupt or truncated data surfaces as an unchecked exception that wraps the
            // IOException.
            throw new IllegalStateException(e);
        }
    }
}
