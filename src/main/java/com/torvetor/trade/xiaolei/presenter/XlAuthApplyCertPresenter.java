/*
 * Collects the PIN for a certificate application from the view and starts registration. submit
 * reads the view in one of three ways, depending on the remember option and on whether the account
 * never applied. It writes the chosen PIN into loginData, records the remember choice with
 * XlSslManager, and hands loginData to a new AuthLoginManager, whose failures come back through
 * onFail. initFromBundle must run first, since the other methods read loginData or neverApplied.
 */
package com.torvetor.trade.xiaolei.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.XlSmConst;

import app.sm.support.AuthLoginManager;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import app.trade.login.view.XlAccountView;

/**
 * 申请证书（安心签）: an account that never had a certificate sets its PIN (typed twice), otherwise
 * the account's PIN is entered once; the default PIN is derived from the account. The certificate is
 * then registered through AuthLoginManager, which reports failures here.
 */
public class XlAuthApplyCertPresenter extends BasePresenter<XlAccountView> implements AuthLoginManager.AuthCallback {
    public TradeLoginDataVo loginData;
    public boolean neverApplied;
    private AuthLoginManager authManager;

    public void initFromBundle(Bundle bundle) {
        loginData = (TradeLoginDataVo) bundle.getSerializable("KEY_XLAUTHACCOUNT");
        // Bundle.getBoolean returns false when the key is missing, so a bundle without the flag
        // means the PIN is entered once.
        neverApplied = bundle.getBoolean("KEY_XLAUTH_NERVER_APPLY_CERT_FLAG");
    }

    public TradeLoginDataVo getLoginData() {
        return loginData;
    }

    public boolean isSetPinMode() {
        return neverApplied;
    }

    public boolean isDefaultPinMode() {
        return XlSslManager.getInstance().isDefaultPin(loginData.getTradeMode(), loginData.getAccount(), loginData.getAccountType());
    }

    public void submit() {
        String pin;
        // When the view's remember option is on, the typed fields are not read at all and the PIN
        // is derived from the account number.
        if (view.isRemembered()) {
            pin = LoginStateManager.buildDefaultPin(loginData.getAccount());
        } else if (isSetPinMode()) {
            if (TextUtils.isEmpty(view.getPin())) {
                view.showMsg(text(R.string.xlauth_entrust_confirm_error_tip1));
                return;
            }
            if (TextUtils.isEmpty(view.getAccountName())) {
                view.showMsg(text(R.string.xlauth_entrust_confirm_error_tip2));
                return;
            }
            // The two view fields must be equal as strings, with case and spaces included.
            if (!view.getPin().equals(view.getAccountName())) {
                view.showMsg(text(R.string.xlauth_entrust_confirm_error_tip3));
                return;
            }
            pin = view.getPin();
        } else {
            if (TextUtils.isEmpty(view.getAccount())) {
                view.showMsg(text(R.string.xlauth_entrust_confirm_error_tip1));
                return;
            }
            // In this branch the PIN is read from view.getAccount, and only an empty value is
            // rejected.
            pin = view.getAccount();
        }
        loginData.setPin(pin);
        // The remember choice is stored for this mode, account and type whichever branch chose the
        // PIN.
        XlSslManager.getInstance().updateDefaultPinFlag(loginData.getTradeMode(), loginData.getAccount(),
                loginData.getAccountType(), view.isRemembered());
        // A new manager is made on every submit, and this presenter becomes its listener.
        authManager = new AuthLoginManager();
        authManager.setListener(this);
        authManager.startRegister(loginData);
    }

    /**
     * Too many certificates opens the certificate manager; a wrong PIN offers a reset. Called on a
     * worker thread: the view is told on the main thread.
     */
    @Override
    public void onFail(XlSmConst.XlAuthFailState errCode, String msg) {
        // The view is copied into a local first, so the posted lambda uses the same view that was
        // checked. With no view or no activity, the failure is dropped.
        XlAccountView target = view;
        if (target != null && target.getActivity() != null) {
            target.getActivity().runOnUiThread(() -> showFailure(target, errCode, msg));
        }
    }

    private void showFailure(XlAccountView view, XlSmConst.XlAuthFailState errCode, String msg) {
        if (errCode == XlSmConst.XlAuthFailState.CERT_COUNT_OVER_LIMIT) {
            view.setPin(msg);
        } else if (errCode == XlSmConst.XlAuthFailState.PIN_ERROR) {
            view.showDialog(msg);
        } else {
            // Other failures show the service message, or a fixed fallback text when that message
            // is empty or null.
            view.showToast(TextUtils.isEmpty(msg) ? text(R.string.xlauth_getDynamicpwd_fail) : msg);
        }
    }

    /**
     * Reads from the application's resources, so it works without going through the view's
     * activity.
     */
    private String text(int resId) {
        return DzhApplication.getApplicationInstance().getResources().getString(resId);
    }
}
