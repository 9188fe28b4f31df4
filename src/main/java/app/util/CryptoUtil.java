package app.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Key derivation of the trade key exchange and RSA with a PEM public key (texts in Base64). */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    /** The 16-byte (MD5) key made from the exchanged bytes. */
    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] deriveKey(byte[] data) {
        return hash(data);
    }

    private static PublicKey publicKey(String pem) throws Exception {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
    }

    /** RSA/PKCS1 block by block (the key's size less 11 bytes in, the key's size out when encrypting). */
    private static byte[] rsa(int mode, byte[] data, String pem) throws Exception {
        PublicKey key = publicKey(pem);
        int size = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    public static String encryptByPublicKey(String text, String pem) throws Exception {
        return Base64.encodeToString(rsa(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), pem), Base64.NO_WRAP);
    }

    public static String rsaEncrypt(String text, String pem) throws Exception {
        return encryptByPublicKey(text, pem);
    }

    /** Decrypts the Base64 text (as bytes) that was encrypted with the private key. */
    public static byte[] decryptByPublicKey(byte[] base64, String pem) throws Exception {
        return rsa(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.DEFAULT), pem);
    }
}
