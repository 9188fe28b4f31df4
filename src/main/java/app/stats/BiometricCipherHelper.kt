/*
 * Creates, looks up and deletes AES-256 GCM keys in the Android Keystore that can only be used
 * within 180 seconds of user authentication, and turns them into ciphers for strings. A caller
 * first gets an initialized cipher from initEncryptCipher or initDecryptCipher, which both go
 * through getOrCreateKey, and then passes that cipher to encrypt or decrypt. encrypt returns the
 * ciphertext together with the IV that GCM chose, and decryption needs that same IV back as Base64
 * in encryptParam.encryptIv. Failures while setting up a key or cipher come back as null results
 * instead of exceptions.
 */
package app.stats

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.UserNotAuthenticatedException
import app.solvaria.SolvaRia
import com.torvetor.trade.login.util.TradeBiometricManager
import org.apache.commons.codec.binary.Base64
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyStore
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object BiometricCipherHelper {
    private val CIPHER_TRANSFORMATION: String = "AES/GCM/NoPadding"
    private val KEYSTORE_PROVIDER: String = "AndroidKeyStore"
    private val KEY_SIZE: Int = 256

    /**
     * Returns null below Marshmallow and on any generation error; otherwise the key is stored in
     * the Keystore under keyName, so later getOrCreateKey calls find it.
     */
    fun createKey(keyName: String): SecretKey? {
        try {
            if (TradeBiometricManager.isMarshmallowOrAbove()) {
                val generator = KeyGenerator.getInstance("AES", KEYSTORE_PROVIDER)
                // The key's block mode and padding must match CIPHER_TRANSFORMATION, or
                // Cipher.init rejects the key; after the user authenticates, the key stays usable
                // for 180 seconds, and then init throws UserNotAuthenticatedException.
                val spec = KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(KEY_SIZE)
                    .setUserAuthenticationRequired(true)
                    .setUserAuthenticationValidityDurationSeconds(180)
                    .build()
                generator.init(spec)
                return generator.generateKey()
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Expects a cipher from initDecryptCipher; a wrong key, a wrong IV or altered ciphertext fails
     * the GCM tag check and throws a BadPaddingException instead of returning text.
     */
    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    fun decrypt(ciphertext: ByteArray, cipher: Cipher): String {
        val plaintextBytes = cipher.doFinal(ciphertext)
        return String(plaintextBytes, StandardCharsets.UTF_8)
    }

    /**
     * Deleting an absent alias does nothing, and Keystore errors are swallowed, so the caller
     * cannot tell whether the entry was removed.
     */
    fun deleteKey(keyName: String) {
        try {
            val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
            keyStore.load(null)
            if (keyStore.containsAlias(keyName)) {
                keyStore.deleteEntry(keyName)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The cipher must come from initEncryptCipher; GCM picks a fresh IV when that cipher is
     * initialized, and the returned pair carries it for decryption.
     */
    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    fun encrypt(plaintext: String, cipher: Cipher): CiphertextWrapper {
        val ciphertext = cipher.doFinal(plaintext.toByteArray(StandardCharsets.UTF_8))
        return CiphertextWrapper(ciphertext, cipher.iv)
    }

    /**
     * Uses a 128-bit GCM tag. Any other InvalidKeyException than missing user authentication deletes
     * the key, so data encrypted under it can no longer be decrypted. Other errors just return null.
     */
    fun initDecryptCipher(keyName: String, encryptParam: SolvaRia, authCallback: TradeBiometricManager.AuthCallback?): Cipher? {
        try {
            var key = getOrCreateKey(keyName)
            if (key == null) return null
            return Cipher.getInstance(CIPHER_TRANSFORMATION).apply {
                // encryptIv must hold the Base64 text of the IV that encrypt returned for this
                // key.
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, Base64.decodeBase64(encryptParam.encryptIv.toByteArray(StandardCharsets.UTF_8))))
            }
        } catch (e: UserNotAuthenticatedException) {
            // Unlike the InvalidKeyException branch, this one keeps the key, so a retry after the
            // user authenticates can still decrypt.
            return null
        } catch (e: InvalidKeyException) {
            deleteKey(keyName)
            authCallback?.onException()
            return null
        } catch (e2: Exception) {
            return null
        }
    }

    /**
     * If the first attempt throws for a reason other than missing user authentication, this
     * retries once with a newly generated key under the same alias.
     */
    fun initEncryptCipher(keyName: String): Cipher? {
        try {
            val key = getOrCreateKey(keyName)
            if (key == null) return null
            return Cipher.getInstance(CIPHER_TRANSFORMATION).apply {
                init(Cipher.ENCRYPT_MODE, key)
            }
        } catch (e: UserNotAuthenticatedException) {
            return null
        } catch (e: Exception) {
            try {
                val key = createKey(keyName)
                if (key == null) return null
                return Cipher.getInstance(CIPHER_TRANSFORMATION).apply {
                    init(Cipher.ENCRYPT_MODE, key)
                }
            } catch (e2: Exception) {
                return null
            }
        }
    }

    /**
     * Reuses the entry under keyName when it is a SecretKey. A missing or non-secret entry, or any
     * Keystore error, falls back to createKey, so the result is null only when generation also
     * fails.
     */
    fun getOrCreateKey(keyName: String): SecretKey? {
        var secretKey: SecretKey? = null
        try {
            val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
            keyStore.load(null)
            secretKey = keyStore.getKey(keyName, null) as? SecretKey
            if (secretKey == null) {
                secretKey = createKey(keyName)
            }
        } catch (e: Exception) {
            secretKey = createKey(keyName)
        }
        return secretKey
    }
}
