/*
 * Drives the certificate-cancel screen for one account. initData loads the account and checks
 * whether its certificate is on this device. submit validates the view's inputs and builds a
 * TradeLoginDataVo; with PIN login enabled, it verifies the PIN on the request executor before
 * reporting success on the callback executor. The view then passes that vo back to cancel, which
 * removes the certificate and records the outcome in cancelled. The methods that read account
 * assume initData found one.
 */
package com.torvetor.trade.xiaolei.presenter;

import android.os.Build;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.torvetor.trade.login.bean.AccountType;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;

import java.util.List;

import app.callback.thread.pool.ThreadPoolHolder;
import app.config.AppConstants;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import app.stats.TradeAccountManager;
import app.trade.login.view.TradeLoginView;
import app.util.FeatureConfig;

/**
 * 注销证书（安心签）：the account (KEY_XLAUTHACCOUNT) logs in with its trade password
 * (view.getAccountNo) and PIN (view.getPassword); the view confirms, then cancel removes the
 * certificate of this device.
 */
public class XlAuthCertCancelPresenter extends BasePresenter<TradeLoginView> {
    public XlAuthAccount account;
    /** The account's certificate is on this device. */
    public boolean registered;
    public boolean cancelled;

    public void initData(Bundle bundle) {
        if (bundle != null) {
            // With a null bundle the account keeps its earlier value, which is null on a fresh
            // presenter.
            account = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
        }
        // registered is false when no account was passed, without asking XlSslManager.
        registered = account != null && XlSslManager.getInstance().checkCertExist(account.getMode(), account.getAccount(), account.getAccountType());
    }

    public XlAuthAccount getAccountInfo() {
        return account;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Without PIN login the password alone logs in. */
    public boolean isSingleMode() {
        return !LoginStateManager.getInstance().isPinLoginEnabled();
    }

    public boolean isDefaultPin() {
        return XlSslManager.getInstance().isDefaultPin(account.getMode(), account.getAccount(), account.getAccountType());
    }

    /** The display name of the account's type, or "" when its mode has no such type. */
    public String getAccountTypeName() {
        List<AccountType> types = TradeAccountManager.INSTANCE.getAccountTypes(account.getMode());
        if (types != null) {
            for (AccountType type : types) {
                // The type's id is compared with equals, so a null account type never matches and
                // the result is "".
                if (type.getTypeId().equals(account.getAccountType())) {
                    return type.getTypeHz();
                }
            }
        }
        return "";
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    /** Checks the inputs and logs in: the PIN is verified, then the view asks to confirm. */
    public void submit() {
        String password = view.getAccountNo();
        if (password.length() == 0) {
            view.showMsg(getString(R.string.xlauth_input_password_tip));
            return;
        }
        // A default PIN only counts when PIN login is on; in single mode defaultPin is false.
        boolean defaultPin = !isSingleMode() && isDefaultPin();
        // The PIN field may be empty only in single mode or when the default PIN applies.
        if (!isSingleMode() && !defaultPin && view.getPassword().length() == 0) {
            view.showMsg(getString(R.string.xlauth_entrust_confirm_error_tip1));
            return;
        }
        TradeLoginDataVo vo = new TradeLoginDataVo();
        // The saved mobile login at indexes 0 and 1 goes into the phone and mobile password
        // fields.
        vo.setMobilePhone(AppConstants.savedAccount[0]);
        vo.setMobilePassword(AppConstants.savedAccount[1]);
        vo.setAccount(account.getAccount());
        vo.setAccountPassword(password);
        vo.setDepart(account.getDepartId());
        vo.setDepartCNName(account.getDepartName());
        vo.setAccountType(account.getAccountType());
        vo.setAccountTypeCNName(getAccountTypeName());
        vo.setTradeMode(account.getMode());
        vo.setEntrustName(FeatureConfig.getQsName());
        if (defaultPin) {
            // The default PIN is derived from the account name when another SM trade is active,
            // otherwise from the account number.
            vo.setPin(LoginStateManager.buildDefaultPin(FeatureConfig.isOtherSmTradeActive() ? account.getAccountName() : account.getAccount()));
        } else if (!isSingleMode()) {
            vo.setPin(view.getPassword());
        }
        // In single mode no PIN is set and no network call is made, so success is reported at
        // once.
        if (isSingleMode()) {
            view.onLoginSuccess(vo);
            return;
        }
        showProgress();
        ThreadPoolHolder.getInstance().getRequestExecutor().execute(() -> {
            // Runs off the main thread; the verification uses the key that XlSslManager derives
            // from the vo.
            XlAuthAPIGeneralResponse response = XlSslManager.getInstance().verifyPin(view.getActivity(), vo.getPin(), XlSslManager.getInstance().getAuthKey(vo));
            ThreadPoolHolder.getInstance().getCallbackExecutor().execute(() -> {
                // If the view was detached in the meantime, the result is dropped.
                if (view == null) {
                    return;
                }
                dismissProgress();
                // error_code 0 means success; any other code shows the service's message.
                if (response.getError_code() == 0) {
                    view.onLoginSuccess(vo);
                } else {
                    view.showMessage(response.getError_message());
                }
            });
        });
    }

    /** Cancels the certificate of the logged-in account; the view shows the result. */
    public void cancel(TradeLoginDataVo vo) {
        showProgress();
        ThreadPoolHolder.getInstance().getRequestExecutor().execute(() -> {
            // Cancellation sends the PIN with parameters built from the vo by buildParams, where
            // verifyPin used getAuthKey.
            XlAuthAPIGeneralResponse response = XlSslManager.getInstance().cancelCert(view.getActivity(), vo.getPin(), XlSslManager.getInstance().buildParams(vo));
            ThreadPoolHolder.getInstance().getCallbackExecutor().execute(() -> {
                if (view == null) {
                    return;
                }
                dismissProgress();
                // cancelled holds the latest outcome, so a failed retry sets it back to false.
                cancelled = response.getError_code() == 0;
                view.onResult(cancelled, response.getError_message());
            });
        });
    }

    private String getString(int resId) {
        // Uses the view's activity, so it can only be called while a view is attached.
        return view.getActivity().getResources().getString(resId);
    }

    /** The device the certificate is on. */
    public static class DeviceInfo {
        /** Brand and model, e.g. "Xiaomi MI 8". */
        public String getDeviceBandModel() {
            return Build.BRAND + " " + Build.MODEL;
        }
    }
}
