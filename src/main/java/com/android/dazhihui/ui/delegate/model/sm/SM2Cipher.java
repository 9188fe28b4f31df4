/*
 * Encrypts a byte array for the holder of an SM2 public key: the key bytes are parsed, checked to
 * be an elliptic-curve key, and passed with a fresh random source to the SM2 engine.
 */
package com.android.dazhihui.ui.delegate.model.sm;

import com.android.dazhihui.ui.delegate.model.sm.exception.InvalidKeyDataException;
import com.android.dazhihui.ui.delegate.model.sm.tlv.IllegalPbocTlvFormatException;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.util.PublicKeyFactory;

import java.io.IOException;
import java.security.SecureRandom;

/** SM2 public-key encryption (GM/T 0003, C1C3C2 order) of the session keys sent to the trade server. */
public class SM2Cipher {

    /** Encrypts data with the public key given in its encoded (SubjectPublicKeyInfo) form. */
    public byte[] encrypt(byte[] publicKey, byte[] data) throws InvalidKeyDataException, IllegalPbocTlvFormatException {
        if (publicKey == null || publicKey.length == 0) {
            throw new InvalidKeyDataException("no public key");
        }
        AsymmetricKeyParameter key;
        try {
            key = PublicKeyFactory.createKey(publicKey);
        } catch (IOException | RuntimeException e) {
            // Parse errors of any kind, including runtime ones from malformed encodings, surface
            // as the format exception.
            throw new IllegalPbocTlvFormatException("unreadable public key", e);
        }
        if (!(key instanceof ECPublicKeyParameters)) {
            // A well-formed key of another algorithm, such as RSA, is refused here.
            throw new InvalidKeyDataException("not an SM2 public key");
        }
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // true selects encryption; the random source makes each ciphertext different even for the
        // same data.
        engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
        try {
            return engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException e) {
            // An engine refusal is reported as a key problem, keeping only its message.
            throw new InvalidKeyDataException(e.getMessage());
        }
    }
}
