package app.sm.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.DzhApplication;
import com.torvetor.trade.xiaolei.SMStageState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.FeatureConfig;
import app.util.PrefsHelper;

/**
 * 国密交易状态：the SM (national cipher) trade session and its settings. The user's switches (SM
 * mode, the SSL PIN way, self-stock sync) are kept in the trade settings; the session (channel on,
 * logged in) lives in memory and clear() ends it. Each switch reports through SmSupportCallbacks:
 * release when it took effect, initialize when it could not (SM unsupported), so callers put the
 * previous state back. PINs are kept per account by XlSslManager.
 * This build's PIN way is mode two: the PIN is typed and remembered on request; the default PIN
 * of mode one is not offered.
 */
public class LoginStateManager {
    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private boolean active;
    private boolean loggedIn;
    private boolean syncing;
    private boolean savedActive;
    /** One-time prompts of a change of the PIN way; none is pending in this build until set. */
    private boolean defaultPinTip;
    private boolean noDefaultPinTip;
    private boolean transferOriginal;
    private boolean transferSm;

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(DzhApplication.getApplicationInstance());
    }

    // ---------------------------------------------------------------- switches

    public boolean isSmSupported() {
        return FeatureConfig.isSmTradeSupported();
    }

    public boolean isSmEnabled() {
        return isSmSupported() && prefs().getTradeBoolean("SM_ENABLED", false);
    }

    public void setSmEnabled(boolean enabled) {
        prefs().putTradeBoolean("SM_ENABLED", enabled);
    }

    public boolean isSmSwitchOn() {
        return isSmEnabled();
    }

    public void setSmSwitchOn(boolean on) {
        setSmEnabled(on);
    }

    public boolean isSmMode() {
        return isSmEnabled();
    }

    public boolean isSmTradeOpen() {
        return isSmEnabled();
    }

    public boolean isAccountSupported() {
        return isSmEnabled();
    }

    /** SM on while the user has switched the trade back to the normal way. */
    public boolean isSwitchNormal() {
        return isSmSupported() && !isSmEnabled();
    }

    /** Stage 2 (a switch in the drawer) where SM is offered, else stage 1 (off). */
    public SMStageState getSmStage() {
        return isSmSupported() ? SMStageState.SM_STAGE_STATE_2 : SMStageState.SM_STAGE_STATE_1;
    }

    public boolean isSslAvailable() {
        return isSmSupported();
    }

    /** Stage 4 forces the SSL way on. */
    public boolean isSslLocked() {
        return getSmStage() == SMStageState.SM_STAGE_STATE_4;
    }

    public boolean isSslEnabled() {
        return isSslLocked() || prefs().getTradeBoolean("SSL_ENABLED", false);
    }

    public void setSslEnabled(boolean enabled) {
        prefs().putTradeBoolean("SSL_ENABLED", enabled);
    }

    public void switchSsl(boolean enabled, SmSupportCallbacks callbacks) {
        apply(!enabled || isSslAvailable(), callbacks);
    }

    public void switchSm(boolean enabled, SmSupportCallbacks callbacks) {
        if (enabled && isSmSupported()) {
            startSm();
        }
        apply(!enabled || isSmSupported(), callbacks);
    }

    public void switchSmMode(boolean enabled, SmSupportCallbacks callbacks) {
        switchSm(enabled, callbacks);
    }

    private static void apply(boolean ok, SmSupportCallbacks callbacks) {
        if (ok) {
            callbacks.release();
        } else {
            callbacks.initialize();
        }
    }

    // ---------------------------------------------------------------- session

    /** The SM channel to the trade server. */
    public void startSm() {
        active = true;
    }

    public void stopSm() {
        active = false;
        loggedIn = false;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSmActive() {
        return active;
    }

    public boolean isSmReady() {
        return active;
    }

    public void saveState() {
        savedActive = active;
    }

    public void restoreState() {
        active = savedActive;
    }

    /** Opens the channel when SM is asked for, and logs the session in over it. */
    public void startSmLogin(boolean enabled, SmSupportCallbacks callbacks) {
        if (enabled && isSmSupported()) {
            startSm();
            loggedIn = true;
        }
        apply(!enabled || loggedIn, callbacks);
    }

    public void requestSm(boolean force, SmSupportCallbacks callbacks) {
        startSmLogin(true, callbacks);
    }

    /** release when the channel is up, initialize when it is not. */
    public void checkSm(boolean force, SmSupportCallbacks callbacks) {
        apply(active, callbacks);
    }

    /** A session lost while SM is on is logged in again when needReLogin. */
    public void checkLogin(boolean needReLogin, SmSupportCallbacks callbacks) {
        if (!loggedIn && needReLogin && isSmEnabled()) {
            startSmLogin(true, callbacks);
        } else {
            apply(loggedIn, callbacks);
        }
    }

    public void logout(boolean closeChannel, SmSupportCallbacks callbacks) {
        loggedIn = false;
        if (closeChannel) {
            active = false;
        }
        XlSslManager.getInstance().logout();
        callbacks.release();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public boolean isAuthenticated() {
        return loggedIn;
    }

    /** Ends the session (the user's data is cleared). */
    public void clear() {
        stopSm();
        syncing = false;
    }

    // ---------------------------------------------------------------- self-stock sync over SM

    public boolean isSyncEnabled() {
        return prefs().getTradeBoolean("SM_SYNC_ENABLED", false);
    }

    public void setSyncEnabled(boolean enabled) {
        prefs().putTradeBoolean("SM_SYNC_ENABLED", enabled);
    }

    public void requestSync(boolean enabled, SmSupportCallbacks callbacks) {
        syncing = enabled && active;
        apply(!enabled || syncing, callbacks);
    }

    public void stopSync() {
        syncing = false;
    }

    public void clearSync() {
        syncing = false;
    }

    // ---------------------------------------------------------------- PIN ways

    public boolean isModeOne() {
        return false;
    }

    public boolean isModeTwo() {
        return isSmSupported();
    }

    public boolean isDefaultPinEnabled() {
        return isModeOne();
    }

    public boolean isPinWayEnabled() {
        return isModeOne();
    }

    public boolean isRememberPinEnabled() {
        return isModeTwo();
    }

    public boolean isRememberPinAllowed() {
        return isModeTwo();
    }

    public boolean isPinRemembered() {
        return isRememberPinEnabled() && prefs().getBoolean("IS_REMEMBER_PIN", true);
    }

    public boolean isValidateModeEnabled() {
        return isSmSupported();
    }

    /** The logged-in account has a PIN stored. */
    public boolean hasPinSet() {
        return !TextUtils.isEmpty(XlSslManager.getInstance().getCurrentPin());
    }

    public boolean isPinLoginMode() {
        return isSmEnabled() && isSslEnabled();
    }

    public boolean isPinLoginEnabled() {
        return isPinLoginMode();
    }

    public boolean isPinVerifyMode() {
        return isPinLoginMode();
    }

    public boolean isCertLoginMode() {
        return isSmEnabled() && !isSslEnabled();
    }

    /** The second SM implementation binds the login to the device. */
    public boolean isDeviceLoginMode() {
        return isSmEnabled() && FeatureConfig.isGeerSmTradeActive();
    }

    public boolean isDefaultPinSupported() {
        return defaultPinTip;
    }

    public boolean isDefaultPinDisabled() {
        return noDefaultPinTip;
    }

    public void clearDefaultPinFlag() {
        defaultPinTip = false;
        noDefaultPinTip = false;
    }

    public boolean isTransferOriginal() {
        return transferOriginal;
    }

    public void clearTransferOriginal() {
        transferOriginal = false;
    }

    public boolean isTransferSm() {
        return transferSm;
    }

    public void clearTransferSm() {
        transferSm = false;
    }

    public boolean isDefaultPinTransfer() {
        return transferSm && isModeOne();
    }

    /** The account has a certificate of its own on this phone. */
    public boolean hasSmAccount(int mode, String account, String accountType) {
        return XlSslManager.getInstance().checkCertExist(mode, account, accountType);
    }

    /** Saves a picture of view (e.g. a certificate's details) among the phone's pictures. */
    public boolean saveView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = DzhApplication.getApplicationInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "xlauth_" + System.currentTimeMillis() + ".png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- accounts and PINs

    /** Hex SHA-256 of s; "" for an empty s. */
    public static String shaDigest(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The PIN as sent: the digest of the typed one, else the stored digest. */
    public static String encryptPin(String pin, String shaPin) {
        return TextUtils.isEmpty(pin) ? shaPin : shaDigest(pin);
    }

    public static boolean isSmCertAccount(int mode, String account, String accountType) {
        return XlSslManager.getInstance().checkCertExist(mode, account, accountType);
    }

    /** Accounts without a certificate are exempt from the SM prompts. */
    public static boolean isWhite(int mode, String account, String accountType) {
        return !isSmCertAccount(mode, account, accountType);
    }

    public static boolean isDefaultPinAccount(int mode, String account, String accountType) {
        return XlSslManager.getInstance().isDefaultPin(mode, account, accountType);
    }

    public static boolean usesDefaultPin(int mode, String account, String accountType) {
        return isDefaultPinAccount(mode, account, accountType);
    }

    /** The PIN is taken from storage, not asked for: a default PIN or a remembered one. */
    public static boolean isPinRequired(int mode, String account, String accountType) {
        return isDefaultPinAccount(mode, account, accountType)
                || !TextUtils.isEmpty(XlSslManager.getInstance().getSavedPin(mode, account, accountType));
    }

    public static boolean isAccountLoggedIn(int mode, String account, String accountType) {
        return getInstance().loggedIn && XlSslManager.getInstance().isCurrent(mode, account, accountType);
    }

    /** The PIN stored for the account the certificate service names accountName. */
    public static String extractPin(String accountName) {
        return XlSslManager.getInstance().getPinByName(accountName);
    }

    public static String getSmPin(String accountName) {
        return extractPin(accountName);
    }

    public static String getStoredPin(String account) {
        return XlSslManager.getInstance().getPinByAccount(account);
    }

    /** The default PIN of an account: its last six characters. */
    public static String buildDefaultPin(String account) {
        return account == null ? "" : account.substring(Math.max(0, account.length() - 6));
    }

    /** "12345678" becomes "123***78". */
    public static String maskAccount(String account) {
        if (account == null || account.length() <= 5) {
            return account;
        }
        StringBuilder masked = new StringBuilder(account.substring(0, 3));
        for (int i = 3; i < account.length() - 2; i++) {
            masked.append('*');
        }
        return masked.append(account.substring(account.length() - 2)).toString();
    }
}
