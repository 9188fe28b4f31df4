package app.util;

import java.util.UUID;

/** The random nonce of a signed request. */
public final class NonceUtil {
    public static String generateNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
