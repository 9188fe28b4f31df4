/*
 * Runs a cooperative sign-in for a trade login. startAuth first matches a locally stored account
 * by account, trade mode and account type. On a match it logs in directly; otherwise it asks
 * XlSslManager to query the backend, and handleAuthResponse turns the reply into a login, a
 * re-register or an AuthCallback.onFail state. tradeData is shared by every step and is
 * overwritten by startAuth, startLogin and startRegister, so background steps read whichever value
 * was set last. Blocking AuthApi and XlSslManager calls run on the work executor, while response
 * handling and several failure callbacks are posted to the IO executor.
 */
package app.sm.support;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.XlSmConst;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;
import com.xiaoleitech.authhubservice.AuthApi.IAuthLoginNotify;

import com.xiaoleitech.authhubservice.AuthApi;
import app.trade.TradeHelper;
import app.jump.ActivityLifecycleTracker;
import app.trade.xiaolei.cache.XlAuthDbHelper;
import app.callback.thread.pool.ThreadPoolHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class AuthLoginManager implements IAuthLoginNotify {

    /**
     * Every outcome, including the signal to switch to the normal channel, is reported through
     * this one method as a state enum.
     */
    public interface AuthCallback {
        /**
         * 协同配置（登录信息验证）错误
         *
         * @param errCode 错误码
         * @param msg   错误信息
         */
        void onFail(XlSmConst.XlAuthFailState errCode, String msg);
    }

    public Object owner;
    /**
     * Set to wall-clock millis when authLogin or register starts; registerWithoutCallback leaves
     * it unchanged.
     */
    public long lastAuthTime = 0;
    public long lastRetryTime = 0;
    /**
     * Read by authLogin, register and handleAuthResponse, which write the pin and account name
     * into it, so it must be set before any of them runs.
     */
    public TradeLoginDataVo tradeData;
    /**
     * May be null; notifySwitchNormal, notifyUnapplyCert, startLogin and the failure branch of
     * handleAuthResponse then skip the callback.
     */
    public AuthCallback listener;

    public AuthLoginManager() {
        // Calling getInstance here creates the XlSslManager singleton before any auth step uses
        // it.
        XlSslManager.getInstance();
    }

    /**
     * Reached from handleAuthResponse when the query returns error code 2010. It uploads a report
     * under category "13" and then tells the listener to switch to normal.
     */
    public void reconnectOnDegrade() {
        ErrorInfoUploadUtils.Companion.getInstance().upload("13", "国密调度降级，触发重连调度", null);
        ThreadPoolHolder.getInstance().getIoExecutor().execute(this::notifySwitchNormal);
    }

    private void notifySwitchNormal() {
        if (this.listener != null) {
            this.listener.onFail(XlSmConst.XlAuthFailState.ACTIVE_SWITCH_NORMAL, "");
        }
    }

    private void notifyUnapplyCert() {
        if (this.listener != null) {
            this.listener.onFail(XlSmConst.XlAuthFailState.UNAPPLY_CERT, null);
        }
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public void setListener(AuthCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs on the work executor after startLogin has checked the pin. It resets XlSslManager's
     * auth state first, so the new AuthLogin call does not start from a previous attempt's state.
     */
    private void authLogin(XlAuthAccount xlAuthAccount, boolean needPin) {
        lastAuthTime = System.currentTimeMillis();
        XlSslManager.getInstance().resetAuthState();
        // Combines the plain pin with the stored account's sha pin; both the plain and the
        // encrypted value are passed to AuthLogin.
        String enPin = LoginStateManager.encryptPin(tradeData.getPin(), xlAuthAccount.getShaPin());

        // A synchronous call that returns a JSON string; this object is passed as the notifier, so
        // later results arrive through IAuthLoginNotify.
        String s = AuthApi.AuthLogin(DzhApplication.getApplicationInstance(),
                tradeData.getAccountNameFromXlauth(),
                tradeData.getPin(),
                enPin,
                needPin,
                this
        );
        XlAuthAPIGeneralResponse apiGeneralResponse = com.alibaba.fastjson.JSON.parseObject(s, XlAuthAPIGeneralResponse.class);
        // Error code 2003 in the immediate reply posts UNAPPLY_CERT to the IO executor; any other
        // code only gets logged.
        if (apiGeneralResponse.getError_code() == 2003) {
            ThreadPoolHolder.getInstance().getIoExecutor().execute(this::notifyUnapplyCert);
        }

        Functions.authLog("协同登录(AuthLogin):" + s);
    }

    private void register(TradeLoginDataVo tradeLoginDataVo) {
        lastAuthTime = System.currentTimeMillis();
        // A fresh random UUID is used as the call id on every register attempt.
        String callId = UUID.randomUUID().toString();
        String registParam = XlSslManager.getInstance().buildRegisterParams(tradeLoginDataVo);
        String resp = AuthApi.AuthRegister(
                ActivityLifecycleTracker.getCurrentActivity(),
                callId,
                registParam,
                tradeData.getPin(),
                this
        );
        Functions.authLog("协同注册（AuthRegister）:");
        Functions.authLog("协同注册（AuthRegister）:" + resp);
    }

    /**
     * Same request as register, but it passes an empty notifier so results never reach this
     * manager. Used only on the switch-to-normal path, where the listener has already been told.
     */
    private void registerWithoutCallback(TradeLoginDataVo tradeLoginDataVo) {
        String callId = UUID.randomUUID().toString();
        String registParam = XlSslManager.getInstance().buildRegisterParams(tradeLoginDataVo);
        String resp = AuthApi.AuthRegister(
                ActivityLifecycleTracker.getCurrentActivity(),
                callId,
                registParam,
                tradeData.getPin(),
                new IAuthLoginNotify() {

                }
        );
        Functions.authLog("协同注册（AuthRegister）:" + resp);
    }

    /**
     * Only error code 2003 combined with a refused retry yields NERVER_APPLY_CERT; every other
     * case yields UNAPPLY_CERT. The listener is not null-checked here, because the only caller
     * path starts behind such a check.
     */
    private void notifyCertResult(XlAuthAPIGeneralResponse response,String accountName) {
        if (response.getError_code() == 2003) {
            boolean canRetry = XlSslManager.getInstance().isRetryAllowed(response);
            if (!canRetry) {
                listener.onFail(XlSmConst.XlAuthFailState.NERVER_APPLY_CERT, accountName);
            } else {
                listener.onFail(XlSmConst.XlAuthFailState.UNAPPLY_CERT, accountName);
            }
        } else {
            listener.onFail(XlSmConst.XlAuthFailState.UNAPPLY_CERT, accountName);
        }
    }

    private void retryRegisterResult(XlAuthAPIGeneralResponse response, String accountName) {
        // The outer response's data string holds a nested response, and that inner response
        // decides the certificate state.
        XlAuthAPIGeneralResponse notifyResp = XlSslManager.getInstance().parseResponse(response.getData());
        ThreadPoolHolder.getInstance().getIoExecutor().execute(() -> {
            notifyCertResult(notifyResp,accountName);
        });
    }

    private void handleAuthResponse(XlAuthAPIGeneralResponse response,
                                    TradeLoginDataVo loginDataVo, ArrayList<XlAuthAccount> accounts) {

        // Any nonzero code is uploaded under category "9" when uploading is enabled. The account
        // key is null when the account string is empty.
        if (response.getError_code() != 0 && TradeHelper.isUploadEnabled()) {
            String errorMsg = "协同22108失败，错误码：" + response.getError_code() + ",错误提示：" + response.getError_message();
            String accountKey = loginDataVo != null && !loginDataVo.getAccount().isEmpty()
                    ? loginDataVo.getAccount() : null;
            ErrorInfoUploadUtils.Companion.getInstance().upload("9", errorMsg, accountKey);
        }
        // With code 0 but no listener, control drops to the else branch. There 2010 cannot match,
        // so nothing at all happens.
        if (response.getError_code() == 0 && this.listener != null) {
            // On success the data field is the account name, and the pin may be extracted from it.
            String accountName = response.getData();
            if (LoginStateManager.isPinRequired(loginDataVo.getTradeMode(), loginDataVo.getAccount(), loginDataVo.getAccountType())) {
                String pin = LoginStateManager.extractPin(accountName);
                tradeData.setPin(pin);
            }
            if (accounts != null && accounts.size() > 0) {
                Iterator<XlAuthAccount> ita = accounts.iterator();
                while (ita.hasNext()) {
                    XlAuthAccount xlAuthAccount = ita.next();
                    // A returned name matching a local account means that account is already
                    // registered. Its name is saved and the login starts, and the return skips the
                    // branches below.
                    if (xlAuthAccount.getAccountName().equals(accountName)) {
                        tradeData.setAccountNameFromXlauth(accountName);
                        XlSslManager.getInstance().saveAccountName(tradeData, accountName);
                        startLogin(loginDataVo, xlAuthAccount);
                        return;
                    }
                }
            }
            // In switch-normal mode the listener is told first, and then registration is repeated
            // in the background without feedback.
            if (LoginStateManager.getInstance().isSwitchNormal()) {
                listener.onFail(XlSmConst.XlAuthFailState.ACTIVE_SWITCH_NORMAL,"");
                ThreadPoolHolder.getInstance().getWorkExecutor().execute(() -> {
                    registerWithoutCallback(loginDataVo);
                });
                return;
            }
            // A certificate that was never applied fails at once; otherwise the nested result is
            // checked on a work thread.
            if (XlSslManager.getInstance().isCertNeverApplied()) {
                listener.onFail(XlSmConst.XlAuthFailState.NERVER_APPLY_CERT, accountName);
            } else {
                ThreadPoolHolder.getInstance().getWorkExecutor().execute(() -> {
                    retryRegisterResult(response, accountName);
                });
            }
        } else {
            // 2010 triggers reconnectOnDegrade even when the listener is null. Other error codes
            // report VERFIRY_FAIL with the server's message.
            if (response.getError_code() == 2010) {
                reconnectOnDegrade();
                return;
            }
            if (this.listener != null) {
                listener.onFail(XlSmConst.XlAuthFailState.VERFIRY_FAIL, response.getError_message());
            }
        }
    }

    private void queryAndHandle(TradeLoginDataVo loginDataVo,
                                ArrayList<XlAuthAccount> accounts) {
        // Blocking backend query, run on the work thread; its result is handed to the IO executor.
        XlAuthAPIGeneralResponse response = XlSslManager.getInstance().queryAuth(loginDataVo);
        ThreadPoolHolder.getInstance().getIoExecutor().execute(() -> {
            handleAuthResponse(response, loginDataVo, accounts);
        });
    }

    public void startLogin(TradeLoginDataVo tradeLoginDataVo, XlAuthAccount xlAuthAccount) {
        this.tradeData = tradeLoginDataVo;
        // When a pin is required, the value extracted from the account name replaces whatever pin
        // tradeData already held.
        boolean needPin = LoginStateManager.isPinRequired(tradeLoginDataVo.getTradeMode(), tradeLoginDataVo.getAccount(), tradeLoginDataVo.getAccountType());
        if (needPin) {
            String pin = LoginStateManager.extractPin(xlAuthAccount.getAccountName());
            tradeData.setPin(pin);
        }
        // For example, when no pin is required and tradeData has no pin, UNINPUT_PIN is reported
        // and no AuthLogin call is made.
        if (TextUtils.isEmpty(tradeData.getPin())) {
            if (this.listener != null) {
                listener.onFail(XlSmConst.XlAuthFailState.UNINPUT_PIN, null);
            }
            return;
        }
        Functions.authLog("协同登录(AuthLogin):");
        ThreadPoolHolder.getInstance().getWorkExecutor().execute(() -> {
            authLogin(xlAuthAccount, needPin);
        });
    }

    public void startRegister(TradeLoginDataVo tradeLoginDataVo) {
        this.tradeData = tradeLoginDataVo;
        ThreadPoolHolder.getInstance().getWorkExecutor().execute(() -> {
            register(tradeLoginDataVo);
        });
    }

    public void startAuth(TradeLoginDataVo tradeLoginDataVo) {
        // A null login request is ignored without any callback.
        if (tradeLoginDataVo == null) {
            return;
        }
        this.tradeData = tradeLoginDataVo;
        /**
         * 第一步：先从本地数据库查账号是否已注册
         */
        XlAuthAccount loginAccount = null;
        boolean accountFound = false;
        ArrayList<XlAuthAccount> accounts = XlAuthDbHelper.getInstance().listAccounts();
        if (accounts != null && accounts.size() > 0) {
            Iterator<XlAuthAccount> ita = accounts.iterator();
            while (ita.hasNext()) {
                XlAuthAccount xlAuthAccount = ita.next();
                // All three fields must match, the mode compared by value. The first match wins
                // because of the break.
                if (xlAuthAccount.getAccount().equals(tradeLoginDataVo.getAccount()) &&
                        xlAuthAccount.getMode() == tradeLoginDataVo.getTradeMode() &&
                        xlAuthAccount.getAccountType().equals(tradeLoginDataVo.getAccountType())) {
                    loginAccount = xlAuthAccount;
                    String accountName = loginAccount.getAccountName();
                    // The stored account name is copied into tradeData before the login starts,
                    // because authLogin sends it to AuthApi.
                    this.tradeData.setAccountNameFromXlauth(accountName);
                    accountFound = true;
                    break;
                }
            }
        }
        // An empty or null local list also leads to the backend query.
        if (accountFound) {
            startLogin(tradeLoginDataVo, loginAccount);
            return;
        }
        // 本地db中没有无须判断，走后端调度
        ThreadPoolHolder.getInstance().getWorkExecutor().execute(()->{
            // The local list, which may be null, is passed along so handleAuthResponse can match
            // the name the backend returns.
            queryAndHandle(tradeLoginDataVo, accounts);
        });
    }
}
