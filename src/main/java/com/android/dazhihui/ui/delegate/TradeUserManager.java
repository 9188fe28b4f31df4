package com.android.dazhihui.ui.delegate;

import com.android.dazhihui.ui.delegate.core.AccountInfo;
import com.android.dazhihui.ui.delegate.core.TradeAccount;
import com.android.dazhihui.ui.delegate.domain.TradeAccountInfo;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.jump.ActivityLifecycleTracker;
import app.net.TradeConstants;
import app.trade.TradeHelper;
import app.ui.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * The trade user's accounts and login steps. Session state stays in TradeHelper/TradeManager;
 * this keeps the accounts typed on the login page and reports the session state to the callbacks.
 */
public class TradeUserManager {
    /** getConnectionState() value of a live trade session. */
    private static final int STATE_LOGGED_IN = 5;
    private static final TradeUserManager INSTANCE = new TradeUserManager();

    public static String accessToken = "";
    public static String loginFlag = "";

    public interface LoginListener {
        void onReloginSuccess();

        void onReloginCancelled();

        void onReloginRetry();

        void onReloginDismissed();
    }

    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    public interface UserListener {
        void onUserReady();

        void onUserError();
    }

    public interface BeforeLoginCallback {
        void onContinue();

        void onCancel();
    }

    public interface SessionCallback {
        void onSessionValid();

        void onSessionInvalid();
    }

    public interface AccountSwitchListener {
        void onSwitchSuccess();

        void onSwitchFailed();
    }

    private final ArrayList<AccountInfo> savedAccounts = new ArrayList<>();
    private final ArrayList<TradeAccount> accounts = new ArrayList<>();
    private final ArrayList<TradeAccountInfo> accountList = new ArrayList<>();

    public static TradeUserManager getInstance() {
        return INSTANCE;
    }

    public int getConnectionState() {
        return TradeManager.isLoggedIn() ? STATE_LOGGED_IN : 0;
    }

    public ArrayList<AccountInfo> getSavedAccounts() {
        return savedAccounts.isEmpty() ? null : savedAccounts;
    }

    public ArrayList<TradeAccount> getAccounts() {
        return accounts;
    }

    /** The accounts logged in: those of the login page and DelegateLoginManager's other logins (its history). */
    public ArrayList<TradeAccountInfo> getAccountList() {
        ArrayList<TradeAccountInfo> list = new ArrayList<>(accountList);
        ArrayList<TradeLoginDataVo> history = DelegateLoginManager.getInstance().getLoginHistory();
        for (int i = 0; history != null && i < history.size(); i++) {
            list.add(new TradeAccountInfo(history.get(i).getAccount(), history.get(i).getTradeMode(),
                    history.get(i).getAccount(), history.get(i).getAccountPassword()));
        }
        return list;
    }

    public void setCurrentAccount(String accountId) {
        TradeManager.currentId = accountId;
    }

    public void setSelectedAccount(String account) {
        TradeHelper.account = account;
    }

    /** The listed account whose number is the current id (TradeManager.currentId), else the first one; a session
     *  opened without this list (the fast login) gives its customer's account. */
    public TradeAccountInfo getCurrentAccount() {
        for (TradeAccountInfo info : accountList) {
            if (info.getAccount().equals(TradeManager.currentId)) {
                return info;
            }
        }
        if (accountList.isEmpty() && TradeManager.isLoggedIn()) {
            return new TradeAccountInfo(TradeConstants.customerId, TradeHelper.tradeMode, TradeConstants.customerId, "");
        }
        return accountList.isEmpty() ? null : accountList.get(0);
    }

    public TradeAccountInfo getCurrentUser() {
        return getCurrentAccount();
    }

    /** Login from the login page: the form is kept (one entry per account and mode), listed and sent to the trade server. */
    public void login(final LoginCallback callback, final AccountInfo info) {
        final TradeAccount account = new TradeAccount();
        account.setAccountId(info.getAccount());
        account.setEntrustMode(info.getMode());
        accounts.add(0, account);
        final TradeAccountInfo listed = new TradeAccountInfo(info.getAccount(), info.getMode(), info.getAccount(), info.getPassword());
        accountList.add(0, listed);
        final String previousId = TradeManager.currentId;
        setCurrentAccount(info.getAccount());
        TradeLoginDataVo vo = new TradeLoginDataVo();
        vo.setAccount(info.getAccount());
        vo.setAccountPassword(info.getPassword());
        vo.setAccountType(info.getAccountTypeId());
        vo.setAccountTypeCNName(info.getAccountTypeName());
        vo.setDepart(info.getDepartCode());
        vo.setDepartCNName(info.getDepartName());
        vo.setTradeMode(info.getMode());
        vo.setVerifyMode(info.getVerifyType());
        vo.setVerifyEXPassword(info.getVerifyCode());
        DelegateLoginManager.getInstance().beginLogin(new DelegateLoginManager.LoginListener() {
            @Override
            public void onFinish() {
                for (int i = savedAccounts.size() - 1; i >= 0; i--) {
                    AccountInfo saved = savedAccounts.get(i);
                    if (saved.getAccount().equals(info.getAccount()) && saved.getMode() == info.getMode()) {
                        savedAccounts.remove(i);
                    }
                }
                savedAccounts.add(0, info);
                for (int i = accountList.size() - 1; i >= 0; i--) {
                    TradeAccountInfo other = accountList.get(i);
                    if (other != listed && other.getAccount().equals(info.getAccount()) && other.getAccountType() == info.getMode()) {
                        accountList.remove(i);
                    }
                }
                callback.onLoginSuccess();
            }

            @Override
            public void onError(DelegateLoginManager.LoginErrorType type, String message) {
                // the manager shows no dialog of its own for a wrong password (6274=1): the server's reason is shown here
                if (type == DelegateLoginManager.LoginErrorType.PASSWORDS_ERROR) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setContent(message);
                    dialog.setConfirmButton("确认", null);
                    dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                }
                accounts.remove(account);
                accountList.remove(listed);
                setCurrentAccount(previousId);
                callback.onLoginFailed();
            }

            @Override
            public void onDismiss() {
                onFinish();
            }
        }, vo);
    }

    /** Relogin with a stored account (or a clone of one with another entrust mode). */
    public void login(LoginListener listener, TradeAccount account) {
        setCurrentAccount(account.getAccountId());
        if (TradeManager.isLoggedIn()) {
            listener.onReloginSuccess();
        } else {
            listener.onReloginCancelled();
        }
    }

    public void beforeLogin(BeforeLoginCallback callback, boolean showProgress) {
        if (TradeHelper.isLoginReady()) {
            callback.onContinue();
        } else {
            callback.onCancel();
        }
    }

    /** A live session goes on at once; without one the login that follows (switchAccount's) sets the trade
     *  connection up again itself, as each login does (the handshake of loginWithCallback needs the phone's
     *  session keys, which a trade login does not leave). */
    public void checkSession(final SessionCallback callback, boolean showProgress) {
        callback.onSessionValid();
    }

    /** Logs in again with the account's kept login (same account and mode), making it the current one. */
    public void switchAccount(final AccountSwitchListener listener, final TradeAccountInfo account) {
        ArrayList<TradeLoginDataVo> history = DelegateLoginManager.getInstance().getLoginHistory();
        for (int i = 0; account != null && history != null && i < history.size(); i++) {
            TradeLoginDataVo vo = history.get(i);
            if (vo.getAccount().equals(account.getAccount()) && vo.getTradeMode() == account.getAccountType()) {
                DelegateLoginManager.getInstance().login(new DelegateLoginManager.LoginListener() {
                    @Override
                    public void onFinish() {
                        setCurrentAccount(account.getAccount());
                        listener.onSwitchSuccess();
                    }

                    @Override
                    public void onError(DelegateLoginManager.LoginErrorType type, String message) {
                        listener.onSwitchFailed();
                    }

                    @Override
                    public void onDismiss() {
                        onFinish();
                    }
                }, vo);
                return;
            }
        }
        listener.onSwitchFailed();
    }

    /** Re-establishes the session with the current account after the network came back. */
    public void reconnect(AccountSwitchListener listener) {
        switchAccount(listener, getCurrentAccount());
    }

    /** Sets up the trade connection (handshake and session key) for the login page. */
    public void connect(final UserListener listener, boolean silent) {
        DelegateLoginManager.getInstance().loginWithCallback(new DelegateLoginManager.LoginResultCallback() {
            @Override
            public void onSuccess() {
                listener.onUserReady();
            }

            @Override
            public void onFailure() {
                listener.onUserError();
            }
        });
    }

    public void connectNew(UserListener listener, boolean silent) {
        connect(listener, silent);
    }

    public void logout() {
        TradeManager.logout();
        setCurrentAccount("");
    }

    /** Drops the session and every listed account. */
    public void clear() {
        TradeHelper.clearSession();
        accounts.clear();
        accountList.clear();
        setCurrentAccount("");
    }
}
