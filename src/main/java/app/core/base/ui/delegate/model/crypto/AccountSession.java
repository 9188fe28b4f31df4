package app.core.base.ui.delegate.model.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** The SM trade session: the session key, the login secret and the server/client certificates. */
public final class AccountSession {
    private static byte[] sessionKey;
    private static byte[] secret;
    private static String key;
    private static String serverCert;
    private static String certId;
    private static CertInfo certInfo;

    private AccountSession() {
    }

    /** The established session key, null before the SM handshake. */
    public static byte[] getCurrent() {
        return sessionKey;
    }

    public static byte[] getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(byte[] value) {
        sessionKey = value;
    }

    public static byte[] getSecret() {
        return secret;
    }

    public static void setSecret(byte[] value) {
        secret = value;
    }

    /** The client's random key for this session (32 hex digits), made on first use. */
    public static String getKey() {
        if (key == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            key = sb.toString();
        }
        return key;
    }

    /**
     * The login secret: data followed by extra, AES-encrypted with the session's hex key (16 bytes).
     */
    public static byte[] encrypt(String hexKey, byte[] data, byte[] extra) {
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < keyBytes.length && 2 * i + 1 < hexKey.length(); i++) {
            keyBytes[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] input = new byte[data.length + extra.length];
        System.arraycopy(data, 0, input, 0, data.length);
        System.arraycopy(extra, 0, input, data.length, extra.length);
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(input);
        } catch (java.security.GeneralSecurityException e) {
            return null;
        }
    }

    public static void clearSession() {
        sessionKey = null;
        secret = null;
        key = null;
    }

    public static void storeServerCert(String certText) {
        serverCert = certText;
    }

    /** The stored server certificate's bytes (its public key is read by parsePublicKey). */
    public static byte[] getPrivateKeyData() {
        return serverCert == null ? null : decode(serverCert);
    }

    /** The public key (encoded) of the certificate whose bytes are given. */
    public static byte[] parsePublicKey(byte[] certData) {
        try {
            return parse(certData).getPublicKey().getEncoded();
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether certText is signed by the CA certificate caText. */
    public static boolean verifyCert(String caText, String certText) {
        try {
            parse(decode(certText)).verify(parse(decode(caText)).getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the certificate is within its validity period. */
    public static boolean isValidCert(String certText) {
        try {
            parse(decode(certText)).checkValidity();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkCertChain(String certText) {
        return isValidCert(certText);
    }

    /** Keeps the verified client certificate and its serial number as the cert id. */
    public static void saveCertId(String certText) {
        try {
            byte[] der = decode(certText);
            certId = parse(der).getSerialNumber().toString(16);
            certInfo = new CertInfo(der);
        } catch (Exception e) {
            certInfo = null;
            certId = null;
        }
    }

    public static String getCertId() {
        return certId;
    }

    public static CertInfo getCertInfo() {
        return certInfo;
    }

    /** The verified client certificate as the login sends it: its DER bytes. */
    public static final class CertInfo {
        private final byte[] encoded;

        CertInfo(byte[] encoded) {
            this.encoded = encoded;
        }

        public byte[] getEncoded() {
            return encoded.clone();
        }
    }

    private static byte[] decode(String certText) {
        return Base64.decode(certText.replaceAll("-----[^-]*-----", "").replaceAll("\\s", ""), Base64.DEFAULT);
    }

    private static X509Certificate parse(byte[] data) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
    }
}
