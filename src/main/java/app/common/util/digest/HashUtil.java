/*
 * Hashes text to an MD5 hex string: the UTF-8 bytes go through MessageDigest, and each of the 16
 * result bytes becomes two lowercase hex digits.
 */
package app.common.util.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests for request signs. */
public final class HashUtil {
    private HashUtil() {
    }

    /** The MD5 of the UTF-8 text as 32 lowercase hex characters. */
    public static String digestHex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                // High nibble first; masking with 0xF removes sign extension, so the byte -1
                // yields "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
