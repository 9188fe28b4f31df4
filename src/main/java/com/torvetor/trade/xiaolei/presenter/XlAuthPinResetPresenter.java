/*
 * Resets the PIN of one stored account. `initFromBundle` loads the account and a default-PIN flag;
 * it must run before `confirmPinReset` or `saveDefaultPinFlag`, since both read `account`.
 * `confirmPinReset` validates what the view holds, builds a `TradeLoginDataVo` and passes it to
 * `submitPinReset`. That method sends it through `GeerManager` or through `XlSslManager` on the
 * request pool. `onPinResetResult` handles the reply: on success it updates the stored PIN fields
 * through `XlAuthDbHelper` and shows a confirmation, otherwise it shows the server's error.
 */
package com.torvetor.trade.xiaolei.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.torvetor.trade.login.bean.AccountType;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.xlauthmodle.XlAuthAPIGeneralResponse;

import app.config.AppConstants;
import app.util.FeatureConfig;
import app.callback.thread.pool.ThreadPoolHolder;
import com.torvetor.trade.geer.GeerCallback;
import com.torvetor.trade.geer.GeerManager;
import app.stats.TradeAccountManager;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import app.trade.xiaolei.cache.XlAuthDbHelper;
import app.trade.login.view.XlCertView;

/**
 * PIN重置（安心签）
 */
public class XlAuthPinResetPresenter extends BasePresenter<XlCertView> {
    /**
     * Read from the bundle; `getBoolean` yields false when the key is absent.
     */
    public boolean assignDefaultPin = false;
    /**
     * Set only by `initFromBundle`; `confirmPinReset` and `saveDefaultPinFlag` read it directly.
     */
    public XlAuthAccount account;

    public void initFromBundle(Bundle bundle) {
        account = (XlAuthAccount) bundle.get("KEY_XLAUTHACCOUNT");
        assignDefaultPin = bundle.getBoolean("KEY_ASSIGN_DEFAULTPIN");
    }

    public XlAuthAccount getAccount() {
        return account;
    }

    public boolean isAssignDefaultPin() {
        return assignDefaultPin;
    }

    /**
     * Scans the account types registered for the mode and returns `getTypeHz` of the first whose
     * id equals `typeId`. An unknown id or an empty list gives an empty string, which is then sent
     * as the account-type name with the reset.
     */
    public String findTypeName(int mode, String typeId) {
        for (AccountType type : TradeAccountManager.INSTANCE.getAccountTypes(mode)) {
            if (type.getTypeId().equals(typeId)) {
                return type.getTypeHz();
            }
        }

        return "";
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its message. The
     * account-password field must be non-empty. Only when `isShowing()` is false, the new PIN and
     * its confirmation must both be non-empty and equal; e.g. 1234 against 1243 shows tip3 and
     * sends nothing. When `isShowing()` is true the typed PIN is ignored and a default PIN is
     * built instead.
     */
    public void confirmPinReset() {
        if (view.getCertAccount().length() == 0) {
            view.showMsg(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip4));
            return;
        }

        if (!view.isShowing() && view.getCertNo().length() == 0) {
            view.showMsg(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip1));
            return;
        }

        if (!view.isShowing() && view.getPinHint().length() == 0) {
            view.showMsg(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip2));
            return;
        }

        if (!view.isShowing() && !view.getCertNo().equals(view.getPinHint())) {
            view.showMsg(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_entrust_confirm_error_tip3));
            return;
        }

        // Phone and mobile password come from the first two slots of `AppConstants.savedAccount`;
        // the typed cert-account text is sent as the account password.
        TradeLoginDataVo tradeLoginDataVo = new TradeLoginDataVo();
        tradeLoginDataVo.setMobilePhone(AppConstants.savedAccount[0]);
        tradeLoginDataVo.setMobilePassword(AppConstants.savedAccount[1]);
        tradeLoginDataVo.setAccount(account.getAccount());
        tradeLoginDataVo.setAccountPassword(view.getCertAccount());
        tradeLoginDataVo.setDepart(account.getDepartId());
        tradeLoginDataVo.setDepartCNName(account.getDepartName());
        tradeLoginDataVo.setAccountType(account.getAccountType());
        tradeLoginDataVo.setAccountTypeCNName(findTypeName(account.getMode(), account.getAccountType()));
        tradeLoginDataVo.setTradeMode(account.getMode());
        tradeLoginDataVo.setEntrustName(FeatureConfig.getQsName());

        // Default-PIN path: `buildDefaultPin` is seeded with the account name when
        // `isOtherSmTradeActive`, otherwise with the account number.
        if (view.isShowing()) {
            if (FeatureConfig.isOtherSmTradeActive()) {
                tradeLoginDataVo.setPin(LoginStateManager.buildDefaultPin(account.getAccountName()));
            } else {
                tradeLoginDataVo.setPin(LoginStateManager.buildDefaultPin(account.getAccount()));
            }
        } else {
            tradeLoginDataVo.setPin(view.getCertNo());
        }

        submitPinReset(tradeLoginDataVo);
    }

    /**
     * Persists the default-PIN flag through `XlSslManager`, keyed by the same mode, account and
     * account type that identify the account in the database.
     */
    public void saveDefaultPinFlag(boolean isDefaultFlag) {
        XlSslManager.getInstance().updateDefaultPinFlag(account.getMode(), account.getAccount(), account.getAccountType(), isDefaultFlag);
    }

    /**
     * PIN重置
     */
    public void submitPinReset(final TradeLoginDataVo accountInfo) {
        // The progress shown here is dismissed only in `onPinResetResult`. On the `GeerManager`
        // path only `onFail` calls back, with error code 1 and a fixed failure text so the error
        // dialog appears; `onComplete` and `onSuccess` do nothing in this presenter.
        showProgress();
        if (FeatureConfig.isGeerSmTradeActive()) {
            GeerManager.Companion.getInstance().renewLogin(accountInfo, new GeerCallback() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onFail() {
                    onPinResetResult(new XlAuthAPIGeneralResponse(1, DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_getDynamicpwd_fail)), accountInfo);
                }

                @Override
                public void onSuccess() {
                }
            });
        } else {
            // The network call runs on the request pool and its result is handed to the callback
            // executor, so the view is updated from there.
            ThreadPoolHolder.getInstance().getRequestExecutor().execute(() -> resetPinInBackground(accountInfo));
        }
    }

    private void resetPinInBackground(final TradeLoginDataVo accountInfo) {
        XlAuthAPIGeneralResponse response = XlSslManager.getInstance().sendPinReset(view.getActivity(), accountInfo.getPin(), XlSslManager.getInstance().buildParams(accountInfo));
        ThreadPoolHolder.getInstance().getCallbackExecutor().execute(() -> onPinResetResult(response, accountInfo));
    }

    private void onPinResetResult(XlAuthAPIGeneralResponse response, TradeLoginDataVo accountInfo) {
        // The view may have detached while the request ran; the result is then dropped.
        if (view == null) {
            return;
        }

        dismissProgress();

        // Error code 0 means success; any other code shows the server's message in a dialog.
        if (response.getError_code() == 0) {
            XlAuthAccount dbAccount = XlAuthDbHelper.getInstance().findAccount(accountInfo.getTradeMode(), accountInfo.getAccount(), accountInfo.getAccountType());

            // Only an account already stored for this mode, number and type is updated; otherwise
            // the database is left untouched.
            if (dbAccount != null) {
                XlAuthDbHelper.getInstance().updateShaPin(dbAccount, accountInfo.getPin());
                // 已保存PIN时替换为新PIN，否则清空
                if (LoginStateManager.getInstance().isPinRemembered() && !TextUtils.isEmpty(dbAccount.getPin())) {
                    dbAccount.setPin(accountInfo.getPin());
                } else if (LoginStateManager.getInstance().isPinWayEnabled() && !view.isShowing() && !TextUtils.isEmpty(dbAccount.getPin())) {
                    // A custom PIN (view not in default mode) also replaces a saved PIN when the
                    // PIN-way option is on. In every remaining case the saved PIN is cleared, and
                    // the record is written back below.
                    dbAccount.setPin(accountInfo.getPin());
                } else {
                    dbAccount.setPin("");
                }
                XlAuthDbHelper.getInstance().updateAccountPin(dbAccount);
            }

            // The success text embeds the new PIN. In default mode a fixed message replaces it, so
            // the default PIN is not echoed.
            String msg = String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_pin_echo), accountInfo.getPin());
            if (view.isShowing()) {
                msg = DzhApplication.getApplicationInstance().getResources().getString(R.string.xlauth_reset_default_pin_successed);
            }
            view.showPin(msg);
        } else {
            view.displayDialog(response.getError_message());
        }
    }
}
