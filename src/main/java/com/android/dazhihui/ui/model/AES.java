package com.android.dazhihui.ui.model;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES of the trade key exchange: raw blocks (ECB, no padding) under a 16-byte derived key. */
public final class AES {
    private AES() {
    }

    /** The decrypted blocks, or null when the key or the data length does not fit. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
