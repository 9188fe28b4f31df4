/*
 * Drives the certificate-renewal screen for one account. initData reads the account from the
 * bundle. submit checks the view's fields, builds a TradeLoginDataVo from the account and the
 * saved mobile login, chooses the typed or the derived PIN, and calls renewCert on the request
 * executor. The reply goes to onRenewResult on the callback executor, which clears the progress
 * and shows the outcome. submit needs initData to have found an account.
 */
package com.torvetor.trade.xiaolei.presenter;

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
import app.trade.login.view.LoginStatusView;
import app.util.FeatureConfig;

/**
 * 证书续期（安心签）：the account (KEY_XLAUTHACCOUNT) renews its certificate with its trade
 * password (view.getQsId) and PIN (view.getAccountType), or the derived default PIN when
 * view.isPinSet.
 */
public class XlAuthCertDelayPresenter extends BasePresenter<LoginStatusView> {
    public XlAuthAccount account;

    public void initData(Bundle bundle) {
        if (bundle != null) {
            account = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
        }
    }

    public XlAuthAccount getAccountInfo() {
        return account;
    }

    /** The display name of the account type typeId in the mode, or "" when none matches. */
    public String getAccountTypeName(int mode, String typeId) {
        // A mode with no type list, or with no type whose id equals typeId, gives "".
        List<AccountType> types = TradeAccountManager.INSTANCE.getAccountTypes(mode);
        if (types != null) {
            for (AccountType type : types) {
                if (type.getTypeId().equals(typeId)) {
                    return type.getTypeHz();
                }
            }
        }
        return "";
    }

    /** Checks the password and PIN, then renews on the request thread; the result is shown in a dialog. */
    public void submit() {
        String password = view.getQsId();
        String pin = view.getAccountType();
        // The password is always required; the PIN is required only when the view's isPinSet is
        // false.
        if (password.length() == 0) {
            view.showMsg(getString(R.string.xlauth_input_password_tip));
            return;
        }
        if (!view.isPinSet() && pin.length() == 0) {
            view.showMsg(getString(R.string.xlauth_entrust_confirm_error_tip1));
            return;
        }
        TradeLoginDataVo vo = new TradeLoginDataVo();
        vo.setMobilePhone(AppConstants.savedAccount[0]);
        vo.setMobilePassword(AppConstants.savedAccount[1]);
        vo.setAccount(account.getAccount());
        vo.setAccountPassword(password);
        vo.setDepart(account.getDepartId());
        vo.setDepartCNName(account.getDepartName());
        vo.setAccountType(account.getAccountType());
        vo.setAccountTypeCNName(getAccountTypeName(account.getMode(), account.getAccountType()));
        vo.setTradeMode(account.getMode());
        vo.setEntrustName(FeatureConfig.getQsName());
        // With isPinSet, the typed PIN is ignored. The default PIN is derived from the account
        // name when another SM trade is active, otherwise from the account number.
        if (view.isPinSet()) {
            vo.setPin(LoginStateManager.buildDefaultPin(FeatureConfig.isOtherSmTradeActive() ? account.getAccountName() : account.getAccount()));
        } else {
            vo.setPin(pin);
        }
        showProgress();
        ThreadPoolHolder.getInstance().getRequestExecutor().execute(() -> {
            // The PIN and the parameters built from vo are sent to the certificate service off the
            // main thread.
            XlAuthAPIGeneralResponse response = XlSslManager.getInstance().renewCert(view.getActivity(), vo.getPin(), XlSslManager.getInstance().buildParams(vo));
            ThreadPoolHolder.getInstance().getCallbackExecutor().execute(() -> onRenewResult(response));
        });
    }

    private void onRenewResult(XlAuthAPIGeneralResponse response) {
        // The view can be detached while the request is in flight; the result is then dropped.
        if (view == null) {
            return;
        }
        dismissProgress();
        // error_code 0 shows the fixed success text; any other code shows the service's message as
        // it is.
        view.displayDialog(response.getError_code() == 0 ? getString(R.string.xlauth_cert_delay_success) : response.getError_message());
    }

    private String getString(int resId) {
        // Uses the view's activity, so it works only while a view is attached.
        return view.getActivity().getResources().getString(resId);
    }
}
