/*
 * Checks the trade account entered on the login view and tells the view whether the certificate
 * flow may go on. `verifyAccount` validates the form, shows progress and sends the data through
 * `GeerManager` or through `XlSslManager` on the request pool. `handleVerifyResponse`, reached
 * from the callback executor or the fail callback, dismisses progress. It then maps the parsed
 * reply to a dialog, an error message or `onLoginResult` with true or false.
 */
package com.torvetor.trade.xiaolei.presenter;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;

import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.callback.thread.pool.ThreadPoolHolder;
import com.torvetor.trade.geer.GeerCallback;
import com.torvetor.trade.geer.GeerManager;
import app.stats.TradeAccountManager;
import app.sm.support.XlSslManager;
import app.trade.login.view.TradeLoginDataView;

public class XlAuthTradeAccountVerifyPresenter extends BasePresenter<TradeLoginDataView> {
    /**
     * 校验交易账号
     */
    public void verifyAccount() {
        TradeLoginDataVo loginData = view.getLoginData();

        // `validateInput` already shows its own message, so a false result just stops here.
        if (!validateInput(loginData)) {
            return;
        }

        showProgress();
        // On this path only the fail callback reports back, as error code 1 with a fixed message;
        // success and completion do nothing in this presenter.
        if (DeviceUtils.isTradeGeerLogin()) {
            GeerManager.Companion.getInstance().checkLogin(loginData, new GeerCallback() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onFail() {
                    handleVerifyResponse(new XlAuthAPIGeneralResponse(1, DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_getDynamicpwd_fail)), loginData);
                }

                @Override
                public void onSuccess() {
                }
            });
        } else {
            ThreadPoolHolder.getInstance().getRequestExecutor().execute(() -> verifyInBackground(loginData));
        }
    }


    /**
     * Checks run in order and the first failure shows its tip: token, then account id, then the
     * department name. The department check applies only when accounts exist and `isAccountOne` is
     * false; otherwise an empty department is accepted.
     */
    public final boolean validateInput(TradeLoginDataVo tradeLoginDataVo) {
        if (view.getToken().length() == 0) {
            view.showMsg(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip5));
            return false;
        }
        if (view.getAccountId().length() == 0) {
            view.showMsg(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip4));
            return false;
        }
        TradeAccountManager accountManager = TradeAccountManager.INSTANCE;
        if (accountManager.hasAccount() && !accountManager.isAccountOne()) {
            if (tradeLoginDataVo.getDepartCNName().length() == 0) {
                view.showMsg(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip6));
                return false;
            }
            return true;
        }
        return true;
    }

    private void verifyInBackground(TradeLoginDataVo accountInfo) {
        XlAuthAPIGeneralResponse response = XlSslManager.getInstance().requestVerify(accountInfo);
        ThreadPoolHolder.getInstance().getCallbackExecutor().execute(() -> handleVerifyResponse(response, accountInfo));
    }

    private void handleVerifyResponse(XlAuthAPIGeneralResponse response, TradeLoginDataVo accountInfo) {
        // Dropped if the view detached while the call ran.
        if (view == null) {
            return;
        }

        dismissProgress();

        if (response.getError_code() != 0) {
            view.showError(response.getError_message());
            return;
        }

        // `verifyData` is the reply payload parsed into its own response. The account name is
        // copied into `accountInfo` before any branch, so `onLoginResult` receives it.
        XlAuthAPIGeneralResponse verifyData = XlSslManager.getInstance().parseVerifyData(response.getData());
        accountInfo.setAccountNameFromXlauth(response.getData());

        // Only the first matching branch acts. With flag 8638, a repeated application gets a
        // dialog and no login result. Code 2003 without an owned certificate passes. In new mode
        // the result is true unless the application is repeated; otherwise false. E.g. new mode,
        // code 0, not repeated gives `onLoginResult(true)`.
        if (FeatureConfig.getFlag() == 8638 && XlSslManager.getInstance().isRepeatedApply(verifyData)) {
            view.displayDialog(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_apply_unsupport_repeat));
        } else if (verifyData.getError_code() == 2003 && !XlSslManager.getInstance().isCertOwned(verifyData)) {
            view.onLoginResult(true, accountInfo);
        } else if (XlSslManager.getInstance().isNewXlAuthMode()) {
            if (!XlSslManager.getInstance().isRepeatedApply(verifyData)) {
                view.onLoginResult(true, accountInfo);
            } else {
                view.onLoginResult(false, accountInfo);
            }
        } else {
            view.onLoginResult(false, accountInfo);
        }

    }
}
