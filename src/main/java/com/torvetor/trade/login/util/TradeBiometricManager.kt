/*
 * Wraps the platform BiometricPrompt (Android 9 and up) around three actions: storing an encrypted
 * password and pin, decrypting them back, and a bare finger check. Every prompt is started by
 * authenticate, and its CancellationSignal goes into one shared field; a successful prompt or one
 * that ends in an error clears that field. Keystore keys and stored records are both addressed by
 * the mode, account and account-type triple. Records are written and deleted on an IO coroutine,
 * while findUser lookups run on the caller's thread.
 */
package com.torvetor.trade.login.util

import android.app.Activity
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import app.solvaria.SolvaRia
import app.solvaria.UserRepository
import app.stats.BiometricCipherHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.codec.binary.Base64
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * Fingerprint login for trade accounts. Opening it asks for the finger, then encrypts the
 * account's password and pin under a keystore key that needs the user's authentication and keeps
 * the result (SolvaRia) per trade mode, account and account type; verifying asks for the finger
 * again and gives the decrypted password and pin back.
 */
object TradeBiometricManager {

    /**
     * Only onSuccess must be implemented; the other methods do nothing unless overridden.
     */
    interface AuthCallback {
        fun onSuccess(pwd: String, pin: String)
        fun onAuthFailed() {}
        fun onError(errorCode: Int, errString: CharSequence) {}
        /** The key is gone or unusable: fingerprint login has to be opened again. */
        fun onException() {}
    }

    /**
     * Holds the signal of the most recent prompt only; starting a new prompt overwrites it.
     */
    private var cancelSignal: CancellationSignal? = null

    @JvmStatic
    fun isMarshmallowOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** The prompt needs Android 9; the device must have a sensor and an enrolled finger. */
    @JvmStatic
    fun isFingerprintSupported(context: Context): Boolean {
        // The version check matches the one in authenticate, so true here means a prompt can be
        // shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        // When the service is missing, the cast gives null and the method returns false.
        val manager = context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager ?: return false
        return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }

    /** True when this account has a usable stored fingerprint login. */
    @JvmStatic
    fun isOpenCheckPassed(mode: Int, account: String, accountType: String): Boolean {
        val record = UserRepository.findUser(mode, account, accountType) ?: return false
        // An invalid record, or one flagged modifyPwdNeedReopen, counts as not open.
        return !record.isInvalid && !record.modifyPwdNeedReopen
    }

    /**
     * This is only a second name that forwards to encryptAndSavePin.
     */
    @JvmStatic
    fun openFingerprintAuthentication(
        activity: Activity, mode: Int, account: String, accountType: String,
        password: String, pin: String, callback: AuthCallback
    ) = encryptAndSavePin(activity, mode, account, accountType, password, pin, callback)

    @JvmStatic
    fun encryptAndSavePin(
        activity: Activity, mode: Int, account: String, accountType: String,
        password: String, pin: String, callback: AuthCallback
    ) {
        // The cipher is created and used only inside the prompt's success callback, after the
        // finger has matched.
        authenticate(activity, callback) {
            val keyName = keyName(mode, account, accountType)
            val cipher = BiometricCipherHelper.initEncryptCipher(keyName)
            // Without a cipher nothing is stored, and the caller gets onException.
            if (cipher == null) {
                callback.onException()
                return@authenticate
            }
            try {
                // Password and pin are packed into one JSON text, so a single ciphertext and IV
                // hold both.
                val plain = JSONObject().put("pwd", password).put("pin", pin).toString()
                val wrapper = BiometricCipherHelper.encrypt(plain, cipher)
                // IV and ciphertext are stored as Base64 text. The last argument records whether a
                // pin was given; an empty pin gives false.
                val record = SolvaRia(
                    mode, account, accountType,
                    String(Base64.encodeBase64(wrapper.initializationVector), StandardCharsets.UTF_8),
                    String(Base64.encodeBase64(wrapper.ciphertext), StandardCharsets.UTF_8),
                    pin.isNotEmpty()
                )
                // The insert is launched but not awaited. onSuccess runs before the write
                // finishes, so an immediate findUser may not see the record yet.
                CoroutineScope(Dispatchers.IO).launch { UserRepository.dao.insertUsers(record) }
                callback.onSuccess(password, pin)
            } catch (e: Exception) {
                callback.onException()
            }
        }
    }

    @JvmStatic
    fun verifyFingerprint(activity: Activity, mode: Int, account: String, accountType: String, callback: AuthCallback) {
        // The record is looked up before any prompt. A missing or invalid record reports
        // onError(-1) without showing the prompt.
        val record = UserRepository.findUser(mode, account, accountType)
        if (record == null || record.isInvalid) {
            callback.onError(-1, "该账号未开通指纹登录")
            return
        }
        authenticate(activity, callback) {
            // When no cipher comes back, this method ends without calling the callback itself; the
            // helper receives the callback.
            val cipher = BiometricCipherHelper.initDecryptCipher(keyName(mode, account, accountType), record, callback)
                ?: return@authenticate
            try {
                val json = JSONObject(BiometricCipherHelper.decrypt(
                    Base64.decodeBase64(record.encryptContent.toByteArray(StandardCharsets.UTF_8)), cipher))
                // optString gives an empty string for a key that is missing from the stored JSON.
                callback.onSuccess(json.optString("pwd"), json.optString("pin"))
            } catch (e: Exception) {
                // A failure to decode, decrypt or parse reports onException, which the callback
                // treats as the key being unusable.
                callback.onException()
            }
        }
    }

    /** Only checks the finger; success reports empty password and pin. */
    @JvmStatic
    fun authenticateFingerprintOnly(activity: Activity, callback: AuthCallback) {
        authenticate(activity, callback) { callback.onSuccess("", "") }
    }

    @JvmStatic
    fun deleteEncryptParam(mode: Int, account: String, accountType: String) {
        // The key is deleted before the record lookup, so it is removed even when no record
        // exists.
        BiometricCipherHelper.deleteKey(keyName(mode, account, accountType))
        val record = UserRepository.findUser(mode, account, accountType) ?: return
        CoroutineScope(Dispatchers.IO).launch { UserRepository.dao.deleteUsers(record) }
    }

    /** Cancels a prompt that is still showing. */
    @JvmStatic
    fun closeAllAuthentication() {
        cancelSignal?.cancel()
        cancelSignal = null
    }

    /**
     * Example: mode 1, account type "0" and account "123" give "trade_finger_1_0_123".
     */
    private fun keyName(mode: Int, account: String, accountType: String) = "trade_finger_${mode}_${accountType}_$account"

    private fun authenticate(activity: Activity, callback: AuthCallback, onPassed: () -> Unit) {
        // Below Android 9, no prompt is shown and onError(-1) is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onError(-1, "当前系统不支持指纹验证")
            return
        }
        val signal = CancellationSignal()
        cancelSignal = signal
        val executor = activity.mainExecutor
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle("指纹验证")
            .setNegativeButton("取消", executor) { _, _ -> signal.cancel() }
            .build()
        prompt.authenticate(signal, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                // The signal is cleared so that a later closeAllAuthentication does not cancel a
                // prompt that has already ended.
                cancelSignal = null
                onPassed()
            }

            // A finger that is not recognised does not end the prompt, so the signal stays stored.
            override fun onAuthenticationFailed() {
                callback.onAuthFailed()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                cancelSignal = null
                // A null message is passed on as an empty string.
                callback.onError(errorCode, errString ?: "")
            }
        })
    }
}
