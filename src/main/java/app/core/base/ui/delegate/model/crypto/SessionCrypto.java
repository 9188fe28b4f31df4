package app.core.base.ui.delegate.model.crypto;

import org.bouncycastle.crypto.digests.SM3Digest;

/** SM3 digest of the given parts in order: the session key source and the data to sign. */
public final class SessionCrypto {
    private SessionCrypto() {
    }

    public static byte[] combine(byte[]... parts) {
        SM3Digest digest = new SM3Digest();
        for (byte[] part : parts) {
            digest.update(part, 0, part.length);
        }
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
