package app.sm.support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.dazhihui.DzhApplication;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

import app.util.FeatureConfig;
import app.util.PrefsHelper;

/**
 * 证书认证（协同签名）：the accounts' certificate names, PINs and PIN choices, kept in the settings
 * per trade mode, account and account type, and the calls to the certificate service. This build
 * carries no certificate service: no certificate is ever applied or owned, its calls answer with
 * error 1, and nothing is signed.
 */
public class XlSslManager {
    private static final XlSslManager INSTANCE = new XlSslManager();
    private static final String NO_SERVICE = "本版本未接入证书认证服务";

    /** The account authenticated last, "mode_account_type". */
    private String currentKey;

    public static XlSslManager getInstance() {
        return INSTANCE;
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(DzhApplication.getApplicationInstance());
    }

    private static String key(int mode, String account, String accountType) {
        return mode + "_" + account + "_" + accountType;
    }

    private static String key(TradeLoginDataVo vo) {
        return key(vo.getTradeMode(), vo.getAccount(), vo.getAccountType());
    }

    public void initialize() {
        start();
    }

    /** Forgets the authenticated account. */
    public void start() {
        currentKey = null;
    }

    public void logout() {
        currentKey = null;
    }

    public void resetAuthState() {
        currentKey = null;
    }

    boolean isCurrent(int mode, String account, String accountType) {
        return key(mode, account, accountType).equals(currentKey);
    }

    // ---------------------------------------------------------------- accounts and PINs

    /** After authentication: the service's name of the account, and its PIN when remembered. */
    public void saveAccountName(TradeLoginDataVo vo, String accountName) {
        currentKey = key(vo);
        prefs().putString("XL_NAME_" + currentKey, accountName);
        prefs().putString("XL_NAME_" + vo.getAccount(), accountName);
        if (prefs().getBoolean("XL_REMEMBER_" + currentKey, true)) {
            prefs().putString("XL_PIN_" + accountName, vo.getPin());
        }
    }

    public void updateAccountName(TradeLoginDataVo vo, String accountName) {
        saveAccountName(vo, accountName);
    }

    /** The choice to remember the account's PIN; not remembering drops the stored one. */
    public void setPinRemembered(int mode, String account, String accountType, boolean remember) {
        String k = key(mode, account, accountType);
        prefs().putBoolean("XL_REMEMBER_" + k, remember);
        if (!remember) {
            prefs().putString("XL_PIN_" + prefs().getString("XL_NAME_" + k), "");
        }
    }

    public String getSavedPin(int mode, String account, String accountType) {
        return getPinByName(prefs().getString("XL_NAME_" + key(mode, account, accountType)));
    }

    String getPinByName(String accountName) {
        return prefs().getString("XL_PIN_" + accountName);
    }

    String getPinByAccount(String account) {
        return getPinByName(prefs().getString("XL_NAME_" + account));
    }

    String getCurrentPin() {
        return currentKey == null ? "" : getPinByName(prefs().getString("XL_NAME_" + currentKey));
    }

    public boolean isDefaultPin(int mode, String account, String accountType) {
        return prefs().getBoolean("XL_DEFAULT_PIN_" + key(mode, account, accountType), false);
    }

    public boolean isDefaultPinChecked(int mode, String account, String accountType) {
        return isDefaultPin(mode, account, accountType);
    }

    public void saveDefaultPin(int mode, String account, String accountType, boolean defaultPin) {
        prefs().putBoolean("XL_DEFAULT_PIN_" + key(mode, account, accountType), defaultPin);
    }

    public void updateDefaultPinFlag(int mode, String account, String accountType, boolean defaultPin) {
        saveDefaultPin(mode, account, accountType, defaultPin);
    }

    /** The key the service knows an account's certificate by. */
    public String getAuthKey(TradeLoginDataVo vo) {
        return key(vo);
    }

    public String encrypt(String raw) {
        return LoginStateManager.shaDigest(raw);
    }

    /** The account fields a registration or PIN reset sends, as JSON. */
    public String buildRegisterParams(TradeLoginDataVo vo) {
        try {
            return new JSONObject().put("qsName", vo.getEntrustName()).put("tradeMode", vo.getTradeMode())
                    .put("account", vo.getAccount()).put("accountType", vo.getAccountType())
                    .put("depart", vo.getDepart()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public String buildParams(TradeLoginDataVo vo) {
        return buildRegisterParams(vo);
    }

    // ---------------------------------------------------------------- certificates

    public boolean hasAppliedCert() {
        return false;
    }

    public boolean isCertNeverApplied() {
        return !hasAppliedCert();
    }

    public boolean isCertNeverApply() {
        return isCertNeverApplied();
    }

    public boolean checkCertExist(int mode, String account, String accountType) {
        return false;
    }

    public boolean isCertOwned(XlAuthAPIGeneralResponse response) {
        return false;
    }

    public boolean isRepeatedApply(XlAuthAPIGeneralResponse response) {
        return false;
    }

    /** A missing certificate may be applied for again only where one was applied before. */
    public boolean isRetryAllowed(XlAuthAPIGeneralResponse response) {
        return hasAppliedCert();
    }

    public boolean isNewXlAuthMode() {
        return FeatureConfig.isSmNewStyleSupported();
    }

    /** A reply nested in a reply's data; an unreadable one is error -1 with the text as message. */
    public XlAuthAPIGeneralResponse parseResponse(String data) {
        try {
            XlAuthAPIGeneralResponse r = JSON.parseObject(data, XlAuthAPIGeneralResponse.class);
            if (r != null) {
                return r;
            }
        } catch (RuntimeException ignored) {
        }
        return new XlAuthAPIGeneralResponse(-1, data);
    }

    public XlAuthAPIGeneralResponse parseVerifyData(String data) {
        return parseResponse(data);
    }

    public XlAuthAPIGeneralResponse queryAuth(TradeLoginDataVo vo) {
        return new XlAuthAPIGeneralResponse(1, NO_SERVICE);
    }

    public XlAuthAPIGeneralResponse requestVerify(TradeLoginDataVo vo) {
        return new XlAuthAPIGeneralResponse(1, NO_SERVICE);
    }

    public XlAuthAPIGeneralResponse authenticate(TradeLoginDataVo vo) {
        return new XlAuthAPIGeneralResponse(1, NO_SERVICE);
    }

    public XlAuthAPIGeneralResponse verifyPin(Context context, String pin, String authKey) {
        return new XlAuthAPIGeneralResponse(1, NO_SERVICE);
    }

    public XlAuthAPIGeneralResponse sendPinReset(Context context, String pin, String params) {
        return new XlAuthAPIGeneralResponse(1, NO_SERVICE);
    }

    /** Renews the account's certificate on this device (params: buildParams). */
    public XlAuthAPIGeneralResponse renewCert(Context context, String pin, String params) {
        return new XlAuthAPIGeneralResponse(1, NO_SERVICE);
    }

    /** Cancels the account's certificate on this device (params: buildParams). */
    public XlAuthAPIGeneralResponse cancelCert(Context context, String pin, String params) {
        return new XlAuthAPIGeneralResponse(1, NO_SERVICE);
    }

    /** The certificate's signature of data: none without a certificate. */
    public String signData(String data) {
        return null;
    }

    /** 32 random bytes for the key exchange. */
    public byte[] getRealRandomBytes() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
