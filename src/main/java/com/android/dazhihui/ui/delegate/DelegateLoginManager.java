package com.android.dazhihui.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify;
import com.android.dazhihui.ui.delegate.screen.trade.AuthenticationPass;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.Security;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.model.AES;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.trade.entrust.margin.TransferCollateralVerifyFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.login.util.FingerLoginUtils;
import com.torvetor.trade.xiaolei.BackgroundLoginManager;
import com.torvetor.trade.xiaolei.XlSmConst.ConnectFailState;
import com.torvetor.trade.xiaolei.XlSmConst.XlAuthFailState;

import app.ThemeManager;
import app.config.AppConstants;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.network.packet.TradeRequest;
import app.delegate.dispatch.DelegateDispatch;
import app.trade.function.v3.PersonMessageCollectUtil;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.CryptoUtil;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.main.core.ui.trade.base.SessionManager;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.core.base.ui.delegate.model.crypto.AccountSession;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.net.StateUpdater;
import app.net.TradeConstants;
import app.net.EventBus;
import app.trade.delegate.main.MenuState;
import app.trade.cancel.SwitchConfig;
import app.main.core.ui.trade.screen.collateral.MarginConfigHolder;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import app.core.base.ui.delegate.data.EntrustManager;
import app.main.core.ui.trade.screen.key.TradeKeyHolder;
import app.trade.margin.entrust.MarginTradeConstants;
import app.main.core.ui.trade.screen.state.LoginFlagHolder;
import app.ui.dialog.BaseDialog;
import app.util.AppLogger;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.PrefsHelper;
import app.main.core.util.TradeTipUtil;
import app.event.LoginStatusChangeEvent;
import app.jump.ActivityLifecycleTracker;
import app.jump.DebugLog;
import app.shared.log.trace.TraceLogger;
import app.shared.task.sync.manage.LoginTaskRunner;
import com.torvetor.trade.geer.GeerCallback;
import com.torvetor.trade.geer.GeerManager;
import app.stats.SessionState;
import app.stats.TradeAccountManager;
import app.sm.support.AuthLoginManager;
import app.sm.support.LoginStateManager;
import app.sm.support.SmConnector;
import app.sm.support.XlSslManager;
import app.trade.xiaolei.cache.XlAuthDbHelper;
import app.util2.ActivityNavigator;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class DelegateLoginManager extends Observable implements ResponseListener, GeerCallback {
    public static boolean loggedIn;
    public static String sessionToken;
    public static String sessionTokenCopy;
    public static DelegateLoginManager instance;
    public long requestStartTime;
    public long responseTime;
    public SmConnector xlSmConnection;
    public AuthLoginManager xlAuthManager;
    public LoginResultCallback loginResultCallback;
    public LoginReadyListener readyListener;
    public long loginStartTime;
    public long loginEndTime;
    public BaseDialog dialog;
    public LoginListener loginListener;
    public LoginCancelCallback cancelCallback;
    public byte[] extraKey;
    public TradeLoginDataVo currentLogin;
    public ArrayList<TradeLoginDataVo> loginHistory;
    public String lastAccount = "";
    public boolean autoLogin = false;
    public int loginState = 0;
    public int loginTimeout = 10;
    public boolean certLogin = false;
    public TradeRequest authRequest = null;
    public long lastCallTime = 0L;
    public TradeRequest dProtocolRequest = null;
    public NioRequest aeRequest = null;
    public NioRequest a0Request = null;
    public TradeRequest loginRequest = null;
    /** The secure channel's handshake step (SmConnector: 4 = DE sent, 5 = key exchange, 0 = idle). */
    public int connectState = 0;

    public enum LoginErrorType {
        ERROR(0, "默认错误"),
        PASSWORDS_ERROR(1, "密码错误"),
        D_ERROR(2, "D协议验证报错"),
        GD_ACCOUNT_XF_ERROR(3, "登录成功但下发的股东帐号错误，当成登录错误"),
        NET_EXCEPTION_ERROR(4, "网络异常错误（socket通道异常）"),
        NET_TIMEOUT_ERROR(5, "请求超时错误"),
        XL_SM_CONNECT_ERROR(6, "小雷国密改造，安全连接失败"),
        NERVER_APPLY_XLAUTH_CERT(7, "小雷国密改造，从未申请过证书"),
        UNAPPLY_XLAUTH_CERT(8, "小雷国密改造，在该设备上未申请过证书"),
        CERT_INVALID(9, "小雷国密改造,证书失效"),
        CERT_DISABLED(10, "小雷国密改造,证书停用"),
        CERT_EXPIRE(11, "小雷国密改造,证书过期"),
        XLAUTH_ERROR(12, "小雷国密改造,登录失败"),
        XLAUTH_UNINPUT_PIN(13, "小雷国密改造，未输入PIN码"),
        GEER_UNAPPLY_CERT(14, "格尔国密改造，未申请过证书"),
        GEER_CERT_EXPIRE(15, "格尔国密改造，证书过期"),
        GEER_UNINPUT_PIN(16, "格尔国密改造，未输入PIN码"),
        GEER_PIN_ERROR(17, "格尔国密改造，PIN码输入错误"),
        GEER_VERIGY_ERROR(18, "格尔国密改造，账号密码验证错误"),
        GEER_ERROR(19, "格尔国密改造，业务报错默认类型"),
        GEER_CERT_LOCKED(20, "格尔国密改造，证书锁定（pin码连续输错5次会造成证书锁定）"),
        CERT_COUNT_OVER_LIMIT(21, "小雷国密改造，证书数量超过上限"),
        XLAUTH_PIN_ERROR(22, "小雷国密改造，PIN码错误"),
        XLAUTH_PIN_LOCK(23, "小雷国密改造，PIN码锁定"),
        ACTIVE_SWITCH_NORMAL(24, "小雷国密改造，主动切换非国密登录"),
        XLAUTH_SIGN_VERIGY_ERROR(25, "验证用户签名失败");

        private int status;
        private String desc;

        private LoginErrorType(int status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public LoginErrorType getLoginErrorTypeByStatus(int status) {
            for (LoginErrorType loginEnum : values()) {
                if (status == loginEnum.status) {
                    return loginEnum;
                }
            }
            return ERROR;
        }

        public int getStatus() {
            return status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public interface LoginCancelCallback {
        void onCancel();
    }

    public interface LoginListener {
        void onFinish();

        void onError(LoginErrorType loginErrorType, String str);

        void onDismiss();
    }

    public interface LoginReadyListener {
        void onLoginSucceeded();
    }

    public interface LoginResultCallback {
        void onSuccess();

        void onFailure();
    }

    /** Hears whether the secure session a login needs could be set up (sm), or why not. */
    public interface SearchCallback {
        void onSearched(boolean sm, LoginErrorType type, String error);
    }

    public static DelegateLoginManager getInstance() {
        if (instance == null) {
            instance = new DelegateLoginManager();
        }
        return instance;
    }

    private void navigateToLogin() {
        ActivityNavigator.navigateTo(ActivityLifecycleTracker.getCurrentActivity(), TradeLoginActivity.class);
        this.dialog.dismiss();
    }

    public void applyBaseParams(TradePacket reply) {
        applyLoginInfo(reply);
        if (!TextUtils.isEmpty(TradeLoginInfoScreen.loginNotice)) {
            TradeLoginInfoScreen.showLoginNotice(TradeLoginInfoScreen.loginNotice);
            TradeLoginInfoScreen.loginNotice = null;
        }
        TradeConstants.loginAccount = TradeConstants.LoginAccount = TradeConstants.clientNo = reply.getStringAt(0, "1016");
        TradeConstants.customerName = TradeConstants.userName = TradeConstants.clientName = TradeConstants.investorName = reply.getStringAt(0, "1018");
        AppropriatenessMenu.riskMatchFlag = Functions.nonNullString(reply.getStringAt(0, "1322"));
        TradeHelper.custLevel = Functions.nonNullString(reply.getStringAt(0, "1336"));
        MenuState.entrustOption = Functions.toInt(reply.getStringAt(0, "6801"));
        MenuState.menuConfigText = Functions.nonNullString(reply.getStringAt(0, "1326"));
        ApproriatenessTest.testResult = reply.getStringAt(0, "2002");
        String temp = reply.getStringAt(0, "1796");
        if (!TextUtils.isEmpty(temp)) {
            TradeLoginInfoScreen.confirmFlag = temp.equals("1");
        }
        TradeTipUtil.show(Functions.nonNullString(reply.getStringAt(0, "6249")), false);
    }

    /**
     * The ordinary account's shareholder rows with the login that reaches them, kept for the credit
     * session's collateral transfer (MarginTradeConstants.records: price the market type, quantity the
     * shareholder account, date the main flag; name, status and orderNo the account, branch and password).
     */
    private void keepOrdinaryRecords() {
        ArrayList<MarginTradeConstants.MarginRecord> records = new ArrayList<>();
        for (String[] group : TradeHelper.accountGroups) {
            MarginTradeConstants.MarginRecord record = new MarginTradeConstants.MarginRecord();
            record.price = group[0];
            record.quantity = group[1];
            record.date = group[2];
            record.name = this.currentLogin.getAccount();
            record.status = Functions.nonNullString(this.currentLogin.getDepart());
            record.orderNo = this.currentLogin.getAccountPassword();
            records.add(record);
        }
        MarginTradeConstants.records = records;
    }

    public final void finishLogin() {
        Functions.setTradeFlag(true);
        loggedIn = true;
        TradeHelper.sessionValid = true;
        if (TradeHelper.tradeType == 0) {
            keepOrdinaryRecords();
        }
        if (TradeAccountManager.INSTANCE.isRememberAccount()) {
            updateAccountList();
        }
        loginXlAuth();
        if ((FeatureConfig.getFlag() == 8662 || FeatureConfig.getFlag() == 8642
                || FeatureConfig.getFlag() == 8653 && TradeHelper.tradeType == 0)
                && ActivityLifecycleTracker.getCurrentActivity() != null) {
            RequestSender.send(new FragmentTarget(ActivityLifecycleTracker.getCurrentActivity(), null, 5014));
        }
        if ((8660 == FeatureConfig.getFlag() || 8617 == FeatureConfig.getFlag())
                && ActivityLifecycleTracker.getCurrentActivity() != null) {
            RequestSender.send(new FragmentTarget(ActivityLifecycleTracker.getCurrentActivity(), null, new Bundle(), 0, 5014));
        }
        ArrayList<TradeLoginDataVo> history = this.loginHistory;
        if (history != null && history.contains(this.currentLogin)) {
            MenuState.newLogin = false;
            TradeHelper.tradeTypeAdjust = true;
            EntrustManager.getInstance().setFlag(true);
            TradeLoginInfoScreen.promptList = new String[0][];
            TradeLoginInfoScreen.loginInfoTitle = null;
        }
        EventBus.post(new LoginStatusChangeEvent(true));
        LoginListener listener = this.loginListener;
        if (listener != null) {
            listener.onDismiss();
            this.loginListener = null;
        }
        LoginCancelCallback callback = this.cancelCallback;
        if (callback != null) {
            callback.onCancel();
            this.cancelCallback = null;
        }
        if (DelegateDispatch.getInstance().getAddressListener() != null) {
            DelegateDispatch.getInstance().getAddressListener().onAddressUpdated("");
            DelegateDispatch.getInstance().setAddressListener(null);
        }
        if (TradeHelper.isSessionActive()) {
            this.loginState = 6;
            addToLoginHistory();
            if (ActivityLifecycleTracker.getCurrentActivity() != null) {
                SessionManager.getInstance(ActivityLifecycleTracker.getCurrentActivity()).logout();
            }
            setChanged();
            notifyObservers(getLoginHistory());
            if (FeatureConfig.isSelfGroupingEnabled()) {
                GroupManager.getInstance().refresh();
            }
            if (FeatureConfig.isSercrityPoricySupported()) {
                SecurityPolicyManager.getInstance().start();
            }
        }
    }

    public final void resetSecureSession() {
        LoginTaskRunner.getInstance().start();
    }

    public final void initXlAuthManager() {
        if (this.xlAuthManager == null) {
            (this.xlAuthManager = new AuthLoginManager()).setListener(new AuthLoginManager.AuthCallback() {
                @Override
                public void onFail(XlAuthFailState errorType, String msg) {
                    loginState = 0;
                    if (loginListener != null) {
                        if (errorType == XlAuthFailState.CERT_DISABLED) {
                            reportLoginError(LoginErrorType.CERT_DISABLED, msg);
                        } else if (errorType == XlAuthFailState.CERT_EXPIRE) {
                            reportLoginError(LoginErrorType.CERT_EXPIRE, msg);
                        } else if (errorType == XlAuthFailState.CERT_INVALID) {
                            reportLoginError(LoginErrorType.CERT_INVALID, msg);
                        } else if (errorType == XlAuthFailState.UNAPPLY_CERT) {
                            reportLoginError(LoginErrorType.UNAPPLY_XLAUTH_CERT, msg);
                        } else if (errorType == XlAuthFailState.NERVER_APPLY_CERT) {
                            reportLoginError(LoginErrorType.NERVER_APPLY_XLAUTH_CERT, msg);
                        } else if (errorType == XlAuthFailState.PIN_ERROR) {
                            reportLoginError(LoginErrorType.XLAUTH_PIN_ERROR, msg);
                        } else if (errorType == XlAuthFailState.SIGN_VERFIRY_FAIL) {
                            reportLoginError(LoginErrorType.XLAUTH_SIGN_VERIGY_ERROR, msg);
                        } else if (errorType == XlAuthFailState.UNINPUT_PIN) {
                            reportLoginError(LoginErrorType.XLAUTH_UNINPUT_PIN, msg);
                        } else if (errorType == XlAuthFailState.PIN_LOCK) {
                            reportLoginError(LoginErrorType.XLAUTH_PIN_LOCK, msg);
                        } else if (errorType == XlAuthFailState.ACTIVE_SWITCH_NORMAL) {
                            reportLoginError(LoginErrorType.ACTIVE_SWITCH_NORMAL, msg);
                        } else if (errorType == XlAuthFailState.VERFIRY_FAIL) {
                            reportLoginError(LoginErrorType.PASSWORDS_ERROR, msg);
                        } else {
                            reportLoginError(LoginErrorType.XLAUTH_ERROR, msg);
                        }
                        loginListener = null;
                    }
                }
            });
        }
    }

    public final void initXlSmManager() {
        if (this.xlSmConnection == null) {
            (this.xlSmConnection = new SmConnector(DzhApplication.getApplicationInstance())).setListener(new SmConnector.ConnectCallback() {
                @Override
                public void onConnectFail(ConnectFailState error, String msg) {
                    invokeCallbackFail();
                    if (loginListener != null && currentLogin != null) {
                        if (loginState == 2) {
                            return;
                        }
                        reportLoginError(LoginErrorType.XL_SM_CONNECT_ERROR, msg);
                        loginListener = null;
                    }
                }

                @Override
                public void onConnected(boolean success) {
                    completeCallback();
                    if (success) {
                        if (certLogin) {
                            LoginListener listener = loginListener;
                            if (listener != null) {
                                listener.onDismiss();
                                loginListener = null;
                            }
                            return;
                        }
                        DebugLog.log("国密登录成功");
                        dispatchTradeLogin();
                        return;
                    }
                    if (TradeHelper.isSessionActive()) {
                        DebugLog.log("国密重连成功");
                        LoginListener listener = loginListener;
                        if (listener != null) {
                            listener.onFinish();
                            loginListener = null;
                        }
                        LoginCancelCallback callback = cancelCallback;
                        if (callback != null) {
                            callback.onCancel();
                            cancelCallback = null;
                        }
                        loginState = 6;
                        if (readyListener != null) {
                            readyListener.onLoginSucceeded();
                        }
                    }
                }
            });
        }
    }

    public final void showTradeAlert(String alert) {
        final BaseDialog builder = new BaseDialog();
        builder.setTitle("提示信息");
        builder.setContent(alert);
        builder.setConfirmButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                sendAuthRequest();
                Activity activity = ActivityLifecycleTracker.getCurrentActivity();
                if (activity != null && activity instanceof TradeLoginActivity && !activity.isFinishing()) {
                    ((TradeLoginActivity) activity).onLogout();
                }
            }
        });
        builder.setCancelButton("取消", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                builder.dismiss();
                Activity activity = ActivityLifecycleTracker.getCurrentActivity();
                if (activity != null && activity instanceof TradeLoginActivity && !activity.isFinishing()) {
                    ((TradeLoginActivity) activity).onLogout();
                }
            }
        });
        if (ActivityLifecycleTracker.getCurrentActivity() != null) {
            builder.showFrom(ActivityLifecycleTracker.getCurrentActivity());
        }
    }

    public boolean isReadyListener(LoginReadyListener listener) {
        return this.readyListener == listener;
    }

    public boolean isXlSmReady() {
        if (this.xlSmConnection == null) {
            initXlSmManager();
        }
        return this.xlSmConnection.isConnected();
    }

    public final void reportLoginError(LoginErrorType ltype, String msg) {
        LoginListener listener = this.loginListener;
        if (listener != null) {
            listener.onError(ltype, msg);
        }
        this.loginTimeout = 10;
    }

    public void requestLogin() {
        if (System.currentTimeMillis() - this.lastCallTime < 2000L) {
            return;
        }
        this.lastCallTime = System.currentTimeMillis();
        new Exception();
        if (FeatureConfig.isSmTradeFlagSet()) {
            if (TradeHelper.isSessionActive()) {
                startLoginFlow(null, false);
            }
        } else {
            sendHandshake(false);
        }
    }

    public final void showWarning(String warn) {
        if (ActivityLifecycleTracker.getCurrentActivity() != null) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(ActivityLifecycleTracker.getCurrentActivity().getString(R.string.warn));
            dialog.setContent(warn);
            dialog.setConfirmButton(ActivityLifecycleTracker.getCurrentActivity().getString(R.string.confirm), null);
            dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
        }
    }

    public void registerNetworkListener() {
        ThemeManager.getInstance().resetThemeCache();
        DelegateDispatch.getInstance().connectDispatch(new DelegateDispatch.DispatchCallback() {
            @Override
            public void onSuccess2() {
                if (loginState > 0 && loginState < 6) {
                    return;
                }
                if (FeatureConfig.isSmTradeFlagSet()) {
                    AccountSession.clearSession();
                }
                startLogin();
            }

            @Override
            public void onFailure2() {
                showReloginDialog();
            }
        });
    }

    public void removeLoginRecord(TradeLoginDataVo removeRecord) {
        if (this.loginHistory == null) {
            this.loginHistory = new ArrayList<>();
        }
        ArrayList<TradeLoginDataVo> history = this.loginHistory;
        if (history != null) {
            Iterator<TradeLoginDataVo> iterator = history.iterator();
            while (iterator.hasNext()) {
                TradeLoginDataVo loginRecord = iterator.next();
                if (loginRecord.getAccount().equals(removeRecord.getAccount())) {
                    this.loginHistory.remove(loginRecord);
                    return;
                }
            }
        }
    }

    public void resetLoginState() {
        this.loginState = 0;
    }

    public void disconnectNetwork() {
        NetworkManager.getInstance().disconnect();
    }

    public void handleRequestError(NioRequest request) {
        if (ActivityLifecycleTracker.getCurrentActivity() != null
                && !(ActivityLifecycleTracker.getCurrentActivity() instanceof TradeLoginActivity) && request != null
                && (request == this.aeRequest || request == this.a0Request) && request.getParam() != null
                && ((boolean[]) request.getParam()).length > 0 && ((boolean[]) request.getParam())[0]) {
            resetSession();
            removeLoginRecord(this.currentLogin);
            if (this.dialog == null) {
                this.dialog = new BaseDialog();
                this.dialog.setTitle("提示信息");
                this.dialog.setContent("网络异常，请重新登陆");
                this.dialog.setConfirmButton("确认", () -> navigateToLogin());
            }
            this.dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
        }
    }

    public void clearTradeCache() {
        AppConstants.getInstance().cachedA = null;
        AppConstants.getInstance().dispatch(49);
        AppConstants.getInstance().cachedB = null;
        AppConstants.getInstance().dispatch(50);
        AppConstants.getInstance().cachedC = null;
        AppConstants.getInstance().dispatch(51);
    }

    public void disconnectXlSm() {
        SmConnector connector = this.xlSmConnection;
        if (connector != null) {
            connector.reset();
        }
    }

    public final void parseTradeDict(TradePacket reply, int recordStartIndex) {
        AppConstants store = AppConstants.getInstance();
        store.setDictType(TradeHelper.tradeTypeName);
        String str1329 = reply.getStringAt(0, "1329");
        String[] dict = {TradeHelper.tradeTypeName, str1329, "", "", ""};
        int count = reply.getRowCount();
        for (int row = recordStartIndex + 1; row < count; row++) {
            // Each row reads "type,count,name=value,name=value,..."
            String str1326 = reply.getStringAt(row, "1326");
            int commaIndex = str1326.indexOf(",");
            String strType = str1326.substring(0, commaIndex);
            String rest = str1326.substring(commaIndex + 1);
            int countComma = rest.indexOf(",");
            int recordNum = NumberUtil.toInt(rest.substring(0, countComma));
            String data = rest.substring(countComma + 1);
            String[] contentValues = new String[recordNum];
            String[] contentNames = new String[recordNum];
            for (int k = 0; k < recordNum; k++) {
                int equalIndex = data.indexOf("=");
                data.indexOf(":");
                int nextComma = data.indexOf(",");
                contentValues[k] = "";
                contentNames[k] = "";
                String dataLeft = data.substring(0, equalIndex);
                contentValues[k] = stripWhitespace(data.substring(equalIndex + 1, nextComma));
                contentNames[k] = dataLeft;
                data = data.substring(nextComma + 1);
            }
            dict[2] = strType;
            StringBuilder itemValue = new StringBuilder();
            StringBuilder itemName = new StringBuilder();
            for (int k = 0; k < recordNum; k++) {
                itemValue.append(contentValues[k]);
                itemName.append(contentNames[k]);
                if (k < recordNum - 1) {
                    itemValue.append(",");
                    itemName.append(",");
                }
            }
            dict[3] = itemName.toString();
            dict[4] = itemValue.toString();
            store.saveDict("trade_dict", dict);
        }
    }

    public final void loginXlAuth() {
        if (!FeatureConfig.isOtherSmTradeActive() && !FeatureConfig.isGeerSmTradeActive()) {
            return;
        }
        boolean isRememberPin = PrefsHelper.getPrefs(DzhApplication.getApplicationInstance()).getBoolean("IS_REMEMBER_PIN", true);
        XlAuthDbHelper.getInstance().updateShaPin(this.currentLogin.toXlAuthAccount(), this.currentLogin.getPin());
        if (LoginStateManager.getInstance().isAuthenticated() && isRememberPin) {
            XlAuthDbHelper.getInstance().updateAccountPin(this.currentLogin.toXlAuthAccount());
        }
    }

    public final void saveLoginAccount() {
        if (FeatureConfig.hasLinkedAccountLogin() && FeatureConfig.isOtherSmTradeActive()
                && !TextUtils.isEmpty(TradeConstants.linkedAccount) && !TextUtils.isEmpty(TradeConstants.linkedAccountType)) {
            TradeLoginDataVo login = this.currentLogin;
            if (login != null && login.getTradeMode() == 0) {
                TradeLoginDataVo linkedDataVo = null;
                try {
                    linkedDataVo = (TradeLoginDataVo) this.currentLogin.clone();
                } catch (CloneNotSupportedException e) {
                }
                linkedDataVo.setTradeMode(1);
                linkedDataVo.setAccount(TradeConstants.linkedAccount);
                linkedDataVo.setAccountType(TradeConstants.linkedAccountType);
                XlSslManager.getInstance().updateAccountName(linkedDataVo, linkedDataVo.getAccountNameFromXlauth());
            }
        }
    }

    public final void updateAccountList() {
        AppConstants store = AppConstants.getInstance();
        AppConstants.entrustName = this.currentLogin.getEntrustName();
        store.dispatch(34);
        String[][] rows = AppConstants.accountRows;
        if (rows != null && rows.length >= 1) {
            boolean notFound;
            int i = 0;
            while (true) {
                if (i >= AppConstants.accountRows.length) {
                    notFound = true;
                    break;
                }
                String accountNum = this.currentLogin.getAccount();
                String accountMode = "" + this.currentLogin.getTradeMode();
                String modes = AppConstants.accountRows[i][0];
                if (!accountNum.equals(AppConstants.accountRows[i][2]) || !accountMode.equals(modes)) {
                    i++;
                    continue;
                }
                String[][] accountRows = AppConstants.accountRows;
                if (accountRows[i].length < 7) {
                    String[] accountRow = {accountRows[i][0], accountRows[i][1], accountRows[i][2], accountRows[i][3],
                            accountRows[i][4], accountRows[i][5], TradeConstants.customerName};
                    AppConstants.accountRows[i] = accountRow;
                }
                AppConstants.accountRows[i][1] = this.currentLogin.getDepart();
                AppConstants.accountRows[i][3] = this.currentLogin.getAccountType();
                AppConstants.accountRows[i][4] = this.currentLogin.getDepartCNName();
                AppConstants.accountRows[i][5] = this.currentLogin.getAccountTypeCNName();
                store.dispatch(39);
                store.close();
                saveAccountOrder(AppConstants.accountRows[i][0], AppConstants.accountRows[i][2], accountMode);
                notFound = false;
                break;
            }
            if (notFound) {
                List<String[]> accountList = new ArrayList<>();
                for (int k = 0; k < AppConstants.accountRows.length; k++) {
                    accountList.add(AppConstants.accountRows[k]);
                }
                AppConstants.accountRows = (String[][]) Array.newInstance(String.class, accountList.size() + 1, 7);
                for (int k = 0; k < accountList.size() + 1; k++) {
                    if (k == 0) {
                        AppConstants.accountRows[k][0] = "" + this.currentLogin.getTradeMode();
                        AppConstants.accountRows[k][1] = this.currentLogin.getDepart();
                        AppConstants.accountRows[k][2] = this.currentLogin.getAccount();
                        AppConstants.accountRows[k][3] = this.currentLogin.getAccountType();
                        AppConstants.accountRows[k][4] = this.currentLogin.getDepartCNName();
                        AppConstants.accountRows[k][5] = this.currentLogin.getAccountTypeCNName();
                        AppConstants.accountRows[k][6] = TradeConstants.customerName;
                    } else {
                        AppConstants.accountRows[k] = accountList.get(k - 1);
                    }
                }
                store.dispatch(39);
                store.close();
            }
            return;
        }
        AppConstants.accountRows = (String[][]) Array.newInstance(String.class, 1, 7);
        AppConstants.accountRows[0][0] = "" + this.currentLogin.getTradeMode();
        AppConstants.accountRows[0][1] = this.currentLogin.getDepart();
        AppConstants.accountRows[0][2] = this.currentLogin.getAccount();
        AppConstants.accountRows[0][3] = this.currentLogin.getAccountType();
        AppConstants.accountRows[0][4] = this.currentLogin.getDepartCNName();
        AppConstants.accountRows[0][5] = this.currentLogin.getAccountTypeCNName();
        AppConstants.accountRows[0][6] = TradeConstants.customerName;
        store.dispatch(39);
        store.close();
    }

    public final void sendTradeLogin() {
        TradeHelper.tradeType = 0;
        TradeHelper.tradeTypeName = "trade";
        TradeHelper.mode = TradeHelper.system = TradeHelper.currentTradeType = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 0;
        String account = this.currentLogin.getAccount();
        String pass = this.currentLogin.getAccountPassword();
        String code = this.currentLogin.getVerifyEXPassword();
        String vtype = this.currentLogin.getVerifyMode();
        Cursor cursor = AppConstants.getInstance().queryDict(TradeHelper.tradeTypeName);
        int col = cursor.getColumnIndex("dict_key");
        String dictType = col != -1 && cursor.getCount() > 0 ? cursor.getString(col) : "";
        cursor.close();
        TradePacket packet = TradeHelper.newPacket("11100").put("1016", account).put("1019", account)
                .put("1005", this.currentLogin.getDepart() == null ? "" : this.currentLogin.getDepart()).put("1030", pass)
                .put("1325", "0,").put("1329", dictType).put("1330", "1").put("1021", this.currentLogin.getAccountType());
        if (TradeHelper.hasMenuIds(R.array.TradeMenuMainIds)) {
            packet.put("6105", "1");
        }
        if (FeatureConfig.getFlag() == 8650) {
            packet.put("6257", DelegateDispatch.getInstance().getSecondaryCode());
        }
        if (FeatureConfig.isMarketNewStyleSupported()) {
            packet.put("2437", "1");
        } else {
            packet.put("2437", "0");
        }
        StateUpdater.addFourteenUnitsWithIdsC(packet);
        StateUpdater.addFourUnitsWithIdsA(packet);
        StateUpdater.addEightUnitsWithIdsB(packet);
        StateUpdater.addNineUnitsWithIdsB(packet);
        StateUpdater.addTwentyFourUnitsWithIds(packet);
        StateUpdater.addThreeUnitsWithIdsB(packet);
        StateUpdater.addTwentyUnitsWithIds(packet);
        StateUpdater.addFourteenUnitsWithIdsB(packet);
        StateUpdater.addThirteenUnitsWithIdsC(packet);
        StateUpdater.addSixUnitsWithIdsB(packet);
        StateUpdater.addSevenUnitsWithIds(packet);
        StateUpdater.addTwoUnitsWithIdsC(packet);
        StateUpdater.addSixUnitsWithIds(packet);
        StateUpdater.addSeventeenUnitsWithIds(packet);
        StateUpdater.addEightUnitsWithIds(packet);
        StateUpdater.addOneUnitWithIdD(packet);
        StateUpdater.addElevenUnitsWithIds(packet);
        StateUpdater.addTwoUnitsWithIdsA(packet);
        if (FeatureConfig.getFlag() == 8621) {
            StateUpdater.addNineUnitsWithIds(packet);
        }
        StateUpdater.addOneUnitWithId(packet);
        StateUpdater.addFourUnitsWithIdsB(packet);
        StateUpdater.addThreeUnitsWithIds(packet);
        if (DeviceUtils.isSupported()) {
            StateUpdater.addOneUnitWithIdC(packet);
        }
        StateUpdater.addOneUnitWithIdB(packet);
        if (FeatureConfig.isNationalDebtPositionSupported()) {
            StateUpdater.addOneUnitTag(packet);
        }
        boolean loggedBefore = false;
        if (this.loginHistory != null && this.loginHistory.size() > 0) {
            Iterator<TradeLoginDataVo> iterator = this.loginHistory.iterator();
            while (iterator.hasNext()) {
                TradeLoginDataVo loginRecord = iterator.next();
                if (loginRecord.getAccount().equals(this.currentLogin.getAccount()) && loginRecord.getTradeMode() == 0) {
                    loggedBefore = true;
                    break;
                }
            }
        }
        if (loggedBefore) {
            packet.put("2316", "1");
        } else {
            packet.put("1324", vtype.equals("6") ? "" : code);
            packet.put("1332", vtype);
        }
        if (TradeHelper.isSpecialTrade()) {
            packet.put("6814", "1");
        }
        if (FeatureConfig.isOtherSmTradeActive()) {
            packet.put("6312", Functions.nonNullString(this.currentLogin.getTicketFromXlauth()));
            packet.setSignature(this.xlSmConnection.coSign(packet));
        }
        RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
        this.requestStartTime = System.currentTimeMillis();
        (this.loginRequest = new TradeRequest(requests)).setListener(this);
        NetworkManager.getInstance().sendRequest(this.loginRequest);
    }

    public final void sendMarginLogin() {
        TradeHelper.tradeType = 1;
        TradeHelper.tradeTypeName = "margin";
        TradeHelper.mode = TradeHelper.system = TradeHelper.currentTradeType = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = TradeHelper.entrustMode = TradeHelper.entrustType = 1;
        String account = this.currentLogin.getAccount();
        String pass = this.currentLogin.getAccountPassword();
        String code = this.currentLogin.getVerifyEXPassword();
        String vtype = this.currentLogin.getVerifyMode();
        Cursor cursor = AppConstants.getInstance().queryDict(TradeHelper.tradeTypeName);
        int col = cursor.getColumnIndex("dict_key");
        String dictType = col != -1 && cursor.getCount() > 0 ? cursor.getString(col) : "";
        cursor.close();
        TradePacket packet = TradeHelper.newPacket("11100").put("1016", account).put("1019", account)
                .put("1005", this.currentLogin.getDepart() == null ? "" : this.currentLogin.getDepart()).put("1030", pass)
                .put("1325", "0,").put("1329", dictType).put("1330", "1").put("1021", this.currentLogin.getAccountType())
                .put("1552", "1");
        if (TradeHelper.hasMenuIds(R.array.MarginMenuMainIds)) {
            packet.put("6105", "1");
        }
        if (FeatureConfig.getFlag() == 8650) {
            packet.put("6257", DelegateDispatch.getInstance().getSecondaryCode());
        }
        if (FeatureConfig.isMarketNewStyleSupported()) {
            packet.put("2437", "1");
        } else {
            packet.put("2437", "0");
        }
        StateUpdater.addFortyNineUnitsWithIds(packet);
        StateUpdater.addTenUnitsWithIds(packet);
        StateUpdater.addElevenUnitsWithIds(packet);
        if (FeatureConfig.getFlag() == 8657 || FeatureConfig.getFlag() == 8626) {
            StateUpdater.addTwoUnitsWithIdsB(packet);
        }
        if (FeatureConfig.getFlag() == 8646 || FeatureConfig.getFlag() == 8642) {
            StateUpdater.addFourteenUnitsWithIdsD(packet);
        }
        boolean loggedBefore = false;
        if (this.loginHistory != null && this.loginHistory.size() > 0) {
            Iterator<TradeLoginDataVo> iterator = this.loginHistory.iterator();
            while (iterator.hasNext()) {
                TradeLoginDataVo loginRecord = iterator.next();
                if (loginRecord.getAccount().equals(this.currentLogin.getAccount()) && loginRecord.getTradeMode() == 1) {
                    loggedBefore = true;
                    break;
                }
            }
        }
        if (loggedBefore) {
            packet.put("2316", "1");
        } else {
            packet.put("1324", vtype.equals("6") ? "" : code);
            packet.put("1332", vtype);
        }
        if (FeatureConfig.isOtherSmTradeActive()) {
            packet.put("6312", Functions.nonNullString(this.currentLogin.getTicketFromXlauth()));
            packet.setSignature(this.xlSmConnection.coSign(packet));
        }
        RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
        this.requestStartTime = System.currentTimeMillis();
        (this.loginRequest = new TradeRequest(requests)).setListener(this);
        NetworkManager.getInstance().sendRequest(this.loginRequest);
    }

    public final void sendAuthRequest() {
        TradePacket packet = TradeHelper.newPacket("12120").put("1016", this.currentLogin.getAccount())
                .put("1005", this.currentLogin.getDepart()).put("1030", this.currentLogin.getAccountPassword())
                .put("1207", "0");
        if (this.currentLogin.getTradeMode() == 1) {
            packet.put("1552", "1");
        }
        RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
        (this.authRequest = new TradeRequest(requests)).setListener(this);
        NetworkManager.getInstance().sendRequest(this.authRequest);
    }

    public void sendSmLogin(boolean isMain) {
        if (this.loginState == 5) {
            return;
        }
        this.loginState = 5;
        NetworkManager.getInstance().cancelPending();
        RequestPacket.reset();
        String certId = AccountSession.getCertId();
        if (!TextUtils.isEmpty(certId) && AccountSession.getCertInfo() != null) {
            if (FeatureConfig.isOtherSmTradeActive()) {
                startLoginFlow(null, isMain);
                return;
            }
            String certText = org.apache.commons.codec.binary.Base64.encodeBase64String(AccountSession.getCertInfo().getEncoded());
            TradePacket packet = new TradePacket("10000").put("1205", "13")
                    .put("1202", ThemeManager.getInstance().getUserIdValue()).put("1750", "2")
                    .put("9030", "1234567812345678").put("9031", certText).put("9032", certId);
            RequestPacket[] requests = {new RequestPacket(160, packet.toBytes())};
            boolean[] params = {isMain};
            (this.a0Request = new TradeRequest(requests)).setListener(this);
            this.requestStartTime = System.currentTimeMillis();
            NetworkManager.getInstance().sendRequest(this.a0Request);
            this.a0Request.setParam(params);
        }
    }

    public void sendCertRequest(boolean isMain) {
        if (this.loginState == 4) {
            return;
        }
        this.loginState = 4;
        TradePacket packet = new TradePacket("10000").put("1205", "13")
                .put("1202", ThemeManager.getInstance().getUserIdValue()).put("1750", "2")
                .put("9030", FeatureConfig.getQsFlag());
        RequestPacket[] requests = {new RequestPacket(174, packet.toBytes())};
        boolean[] params = {isMain};
        (this.aeRequest = new TradeRequest(requests)).setListener(this);
        this.aeRequest.setParam(params);
        NetworkManager.getInstance().sendRequest(this.aeRequest);
    }

    public void startLoginFlow(LoginResultCallback callback, boolean isMain) {
        if (TradeHelper.isSessionActive() && !isMain) {
            DebugLog.log("断线重连");
        }
        this.loginResultCallback = callback;
        if (TextUtils.isEmpty(AccountSession.getKey())) {
            if (FeatureConfig.isOtherSmTradeActive()) {
                startXlSmLogin(false, isMain);
            } else {
                sendCertRequest(isMain);
            }
            return;
        }
        if (FeatureConfig.isOtherSmTradeActive()) {
            startXlSmLogin(true, isMain);
        } else {
            sendSmLogin(isMain);
        }
    }

    public final void sendOptionsLogin() {
        TradeHelper.tradeType = 2;
        TradeHelper.tradeTypeName = "stockoptions";
        String account = this.currentLogin.getAccount();
        String pass = this.currentLogin.getAccountPassword();
        String code = this.currentLogin.getVerifyEXPassword();
        String vtype = this.currentLogin.getVerifyMode();
        Cursor cursor = AppConstants.getInstance().queryDict(TradeHelper.tradeTypeName);
        int col = cursor.getColumnIndex("dict_key");
        String dictType = col != -1 && cursor.getCount() > 0 ? cursor.getString(col) : "";
        cursor.close();
        TradePacket packet = TradeHelper.newPacket("11100").put("1016", account).put("1019", account)
                .put("1005", this.currentLogin.getDepart() == null ? "" : this.currentLogin.getDepart()).put("1030", pass)
                .put("1325", "11,12569,12573,12575,12577,12579,12581,12587,12589,12591,12593,11125")
                .put("1329", dictType).put("1330", "1").put("1021", this.currentLogin.getAccountType()).put("2315", "1");
        boolean loggedBefore = false;
        if (this.loginHistory != null && this.loginHistory.size() > 0) {
            Iterator<TradeLoginDataVo> iterator = this.loginHistory.iterator();
            while (iterator.hasNext()) {
                TradeLoginDataVo loginRecord = iterator.next();
                if (loginRecord.getAccount().equals(this.currentLogin.getAccount()) && loginRecord.getTradeMode() == 2) {
                    loggedBefore = true;
                    break;
                }
            }
        }
        if (loggedBefore) {
            packet.put("2316", "1");
        } else {
            packet.put("1324", vtype.equals("6") ? "" : code);
            packet.put("1332", vtype);
        }
        if (FeatureConfig.isOtherSmTradeActive()) {
            packet.put("6312", Functions.nonNullString(this.currentLogin.getTicketFromXlauth()));
            packet.setSignature(this.xlSmConnection.coSign(packet));
        }
        RequestPacket[] requests = {new RequestPacket(packet.toBytes())};
        this.requestStartTime = System.currentTimeMillis();
        (this.loginRequest = new TradeRequest(requests)).setListener(this);
        NetworkManager.getInstance().sendRequest(this.loginRequest);
    }

    public void startLogin() {
        if (this.currentLogin == null) {
            return;
        }
        this.loginStartTime = System.currentTimeMillis();
        if (FeatureConfig.isGeerSmTradeActive()) {
            GeerManager.Companion.getInstance().login(this.currentLogin, this);
        } else if (FeatureConfig.isOtherSmTradeActive()) {
            startGmLogin();
        } else if (FeatureConfig.isSmTradeFlagSet() && AccountSession.getSecret() == null) {
            startLoginFlow(null, true);
        } else if (!FeatureConfig.isSmTradeFlagSet() && TradeHelper.canNormalLogin()) {
            sendHandshake(true);
        } else {
            dispatchTradeLogin();
        }
    }

    public void beginLogin(LoginListener listener, TradeLoginDataVo data) {
        this.loginState = 0;
        BackgroundLoginManager.INSTANCE.resetStatus();
        this.currentLogin = data;
        this.loginListener = listener;
        this.certLogin = false;
        startLogin();
    }

    /** The background login's entry: as beginLogin, but leaves BackgroundLoginManager's state alone. */
    public void startLogin(LoginListener listener, TradeLoginDataVo data) {
        this.loginState = 0;
        this.currentLogin = data;
        this.loginListener = listener;
        this.certLogin = false;
        startLogin();
    }

    public void beginCertLogin(LoginListener listener, TradeLoginDataVo data) {
        this.loginState = 0;
        BackgroundLoginManager.INSTANCE.resetStatus();
        this.currentLogin = data;
        this.loginListener = listener;
        this.certLogin = true;
        startGmLogin();
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (ActivityLifecycleTracker.getCurrentActivity() == null) {
            return;
        }
        if (request == this.dProtocolRequest) {
            this.responseTime = System.currentTimeMillis();
            TraceLogger.trace("D协议返回");
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, ActivityLifecycleTracker.getCurrentActivity())) {
                PacketBuffer buffer = new PacketBuffer(packet.getBody());
                boolean isSuccess = buffer.readBoolean();
                byte[] iv = buffer.readBytes(16);
                byte[] data = buffer.readBytes(16);
                int version = buffer.readInt();
                if (isSuccess) {
                    // Session key is derived from the server bytes, the stored password and the random bytes sent
                    byte[] passwordBytes = AppConstants.sessionKeys[1].getBytes();
                    byte[] genKey = new byte[iv.length + passwordBytes.length + this.extraKey.length];
                    System.arraycopy(iv, 0, genKey, 0, iv.length);
                    System.arraycopy(passwordBytes, 0, genKey, iv.length, passwordBytes.length);
                    byte[] extra = this.extraKey;
                    System.arraycopy(extra, 0, genKey, iv.length + passwordBytes.length, extra.length);
                    byte[] key = CryptoUtil.deriveKey(genKey);
                    if (!RequestPacket.bytesEquals(iv, AES.decrypt(data, key))) {
                        if (TradeHelper.isDebugMode()) {
                            ErrorInfoUploadUtils.Companion.getInstance().upload("4", "D协议错误", null);
                        }
                        invokeCallbackFail();
                        if (this.loginListener != null) {
                            reportLoginError(LoginErrorType.D_ERROR, null);
                            this.loginListener = null;
                            BaseDialog errorDialog = new BaseDialog();
                            errorDialog.setTitle("提示信息");
                            errorDialog.setContent("　　通信密码错误。");
                            errorDialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    if (ActivityLifecycleTracker.getCurrentActivity() != null) {
                                        TradeHelper.jumpToPage(0, -1);
                                    }
                                }
                            });
                            errorDialog.setCancelListener(new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    if (ActivityLifecycleTracker.getCurrentActivity() != null) {
                                        TradeHelper.jumpToPage(0, -1);
                                    }
                                }
                            });
                            errorDialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                        } else {
                            showReloginDialog();
                        }
                        this.loginState = 0;
                        removeLoginRecord(this.currentLogin);
                    } else {
                        TraceLogger.trace("D协议返回，且成功");
                        RequestPacket.saveKey(key, version);
                        boolean isMain = (Boolean) this.dProtocolRequest.getParam();
                        completeCallback();
                        if (isMain) {
                            Functions.logDebug("D协议耗时：" + (this.responseTime - this.requestStartTime));
                            SessionState.INSTANCE.setExpireTime(this.responseTime - this.requestStartTime);
                            this.loginState = 1;
                            dispatchTradeLogin();
                        } else if (TradeHelper.isSessionActive()) {
                            LoginListener listener = this.loginListener;
                            if (listener != null) {
                                listener.onFinish();
                                this.loginListener = null;
                            }
                            LoginCancelCallback callback = this.cancelCallback;
                            if (callback != null) {
                                callback.onCancel();
                                this.cancelCallback = null;
                            }
                            this.loginState = 6;
                            TradeHelper.sessionValid = true;
                            SessionManager.getInstance(ActivityLifecycleTracker.getCurrentActivity()).logout();
                            LoginReadyListener ready = this.readyListener;
                            if (ready != null) {
                                ready.onLoginSucceeded();
                            }
                        } else {
                            this.loginState = 0;
                        }
                    }
                } else {
                    invokeCallbackFail();
                    if (this.loginListener != null) {
                        reportLoginError(LoginErrorType.D_ERROR, null);
                        this.loginListener = null;
                        BaseDialog errorDialog = new BaseDialog();
                        errorDialog.setTitle("提示信息");
                        errorDialog.setContent("验证失败");
                        errorDialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                if (ActivityLifecycleTracker.getCurrentActivity() != null) {
                                    TradeHelper.jumpToPage(0, -1);
                                }
                            }
                        });
                        errorDialog.setCancelListener(new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                if (ActivityLifecycleTracker.getCurrentActivity() != null) {
                                    TradeHelper.jumpToPage(0, -1);
                                }
                            }
                        });
                        errorDialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                    } else {
                        showReloginDialog();
                        AppLogger.logPlaceholder("D协议握手失败");
                    }
                    this.loginState = 0;
                    removeLoginRecord(this.currentLogin);
                }
            }
        } else if (request == this.loginRequest) {
            this.responseTime = System.currentTimeMillis();
            this.loginEndTime = System.currentTimeMillis();
            SessionState sessionState = SessionState.INSTANCE;
            sessionState.setLoginTime(this.responseTime - this.requestStartTime);
            sessionState.setServerTime(this.loginEndTime - this.loginStartTime);
            Functions.logDebug("登录成功，耗时：" + (this.responseTime - this.requestStartTime));
            Functions.logDebug("登录成功，整个登录过程耗时：" + (this.loginEndTime - this.loginStartTime));
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, ActivityLifecycleTracker.getCurrentActivity())) {
                String source = PacketBuffer.decodeText(packet.getBody());
                TradePacket reply = TradePacket.parse(packet.getBody());
                if (!reply.isSuccess()) {
                    if (TradeHelper.isDebugMode()) {
                        ErrorInfoUploadUtils.Companion.getInstance().upload("1", "11100登录报错：" + reply.getErrorMsg(), null);
                    }
                    int tuxFlag = reply.getInt("1459");
                    if (FeatureConfig.getFlag() == 8647 && tuxFlag == 1) {
                        showTradeAlert(reply.getErrorMsg());
                    } else if (!Functions.nonNullString(source).contains("6274=1")) {
                        BaseDialog builder = new BaseDialog();
                        if (FeatureConfig.getFlag() == 8662) {
                            builder.setHeightAdjust(true);
                        }
                        builder.setContent(reply.getErrorMsg());
                        builder.setConfirmButton("确认", null);
                        builder.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                    }
                    if (this.loginListener != null) {
                        if (Functions.nonNullString(source).contains("6274=1")) {
                            reportLoginError(LoginErrorType.PASSWORDS_ERROR, reply.getErrorMsg());
                        } else {
                            reportLoginError(LoginErrorType.ERROR, reply.getErrorMsg());
                        }
                        this.loginListener = null;
                    } else {
                        showReloginDialog();
                    }
                    this.loginState = 0;
                    removeLoginRecord(this.currentLogin);
                    TradeHelper.setLoginPacket(null);
                    return;
                }
                TradeHelper.tradeTypeAdjust = false;
                LoginFlagHolder.getInstance().setFlag(false);
                if (FeatureConfig.getFlag() == 8702) {
                    int replyMode = reply.getIntAt(0, "1552");
                    int tradeType = TradeHelper.tradeType;
                    if (replyMode != tradeType) {
                        if (replyMode == 0) {
                            sendTradeLogin();
                        } else if (replyMode == 1) {
                            sendMarginLogin();
                        }
                        return;
                    }
                    this.currentLogin.setTradeMode(tradeType);
                }
                if (FeatureConfig.isNewTradeFlagSupported() && MenuState.pendingActivation) {
                    MenuState.pendingActivation = false;
                    MenuState.pendingOrder = null;
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                            .show(MenuState.activationSuccess ? "预埋单激活成功" : "激活失败");
                    MenuState.activationSuccess = false;
                }
                this.loginState = 6;
                this.loginTimeout = 30;
                TradeConstants.sessionId = reply.getStringAt(0, "21010");
                TradeHelper.setLoginPacket(TradeHelper.newPacket(null).put("21010", TradeConstants.sessionId)
                        .put("1207", reply.getStringAt(0, "1207")).put("1005", reply.getStringAt(0, "1005"))
                        .put("1016", reply.getStringAt(0, "1016")).put("1030", this.currentLogin.getAccountPassword())
                        .put("9006", "").put("2315", "")
                        .put("6312", FeatureConfig.isOtherSmTradeActive()
                                ? Functions.nonNullString(this.currentLogin.getTicketFromXlauth()) : ""));
                PersonMessageCollectUtil.Companion.addCollectNum("type_login_account");
                MenuState.newLogin = true;
                EntrustManager.getInstance().setFlag(false);
                if (FeatureConfig.getFlag() == 8617) {
                    String str1675 = reply.getStringAt(0, "1675");
                    String str1676 = reply.getStringAt(0, "1676");
                    if ("1".equals(str1675)) {
                        AuthenticationPass.authMode = AuthenticationPass.modeRequired;
                    }
                    if ("1".equals(str1676) && AuthenticationPass.authMode == AuthenticationPass.modeDefault) {
                        AuthenticationPass.authMode = AuthenticationPass.modeSecondary;
                    }
                }
                TradeHelper.saveUserInfo(reply.getStringAt(0, "1215"), reply.getStringAt(0, "1216"));
                if (!getSavedLoginTime().equals(reply.getStringAt(0, "1215"))) {
                    saveLoginTime(reply.getStringAt(0, "1215"));
                    clearTradeCache();
                }
                String accountString = reply.getStringAt(0, "6145");
                applyLoginAccount(reply);
                saveLoginAccount();
                MenuState.accountFlag3 = 0;
                MenuState.accountFlag4 = 0;
                MenuState.accountFlag9 = 0;
                if (accountString != null) {
                    String[] strs = accountString.split(";");
                    if (strs.length > 3) {
                        MenuState.accountFlag3 = Integer.valueOf(strs[3]);
                    }
                    if (strs.length > 4) {
                        MenuState.accountFlag4 = Integer.valueOf(strs[4]);
                    }
                    if (strs.length > 5) {
                        MenuState.accountFlag5 = Functions.toInt(strs[5]);
                    }
                    if (strs.length > 6) {
                        MenuState.accountFlag6 = Functions.toInt(strs[6]);
                    }
                    if (strs.length > 7) {
                        MenuState.accountFlag7 = Functions.toInt(strs[7]);
                    }
                    if (strs.length > 8) {
                        MenuState.accountFlag8 = Functions.toInt(strs[8]);
                    }
                    if (strs.length > 9) {
                        MenuState.accountFlag9 = Functions.toInt(strs[9]);
                    }
                    if (strs.length > 10) {
                        MenuState.accountFlag10 = Functions.toInt(strs[10]);
                    }
                }
                applyLoginInfo(reply);
                if (FeatureConfig.isLoginMsgSeparateSupported()) {
                    TradeHelper.loginMsgSeparate = true;
                }
                String notice = reply.getStringAt(0, "9008");
                TradeLoginInfoScreen.loginNotice = notice;
                boolean isLoginInfo;
                if (!TextUtils.isEmpty(notice)) {
                    TradeLoginInfoScreen.showLoginNotice(notice);
                    isLoginInfo = true;
                } else {
                    isLoginInfo = false;
                }
                if (FeatureConfig.isEarmarkedTextShown()) {
                    Security.certInfo = reply.getStringOrDefault(0, "9028", "");
                    Security.certExtra = reply.getStringOrDefault(0, "9029", "");
                    Security.holderName = reply.getStringOrDefault(0, "9005", "");
                    Security.contactInfo = reply.getStringOrDefault(0, "1204", "");
                    if (!TextUtils.isEmpty(Security.mobile = reply.getStringOrDefault(0, "1203", ""))
                            && Security.mobile.length() == 11) {
                        // Mask the middle digits of the 11-digit number
                        String mobile = Security.mobile;
                        Security.mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
                    }
                    Security.holderId = reply.getStringOrDefault(0, "9001", "");
                    Security.extraInfo = reply.getStringOrDefault(0, "9007", "");
                    Security.userInfo = reply.getStringOrDefault(0, "1208", "");
                    if (FeatureConfig.getFlag() == 8638) {
                        Security.summary = Security.holderName + " " + Security.holderId;
                    } else {
                        Security.summary = reply.getStringAt(0, "9027");
                    }
                }
                EarmarkedEitor.earmarkedConfig = reply.getStringAt(0, "6251");
                if (!FeatureConfig.isLoginMsgSeparateSupported()) {
                    TradeTipUtil.show(Functions.nonNullString(reply.getStringAt(0, "6249")), isLoginInfo);
                }
                String confirm = reply.getStringAt(0, "1796");
                if (!TextUtils.isEmpty(confirm)) {
                    TradeLoginInfoScreen.confirmFlag = confirm.equals("1");
                }
                FundMenu.fundFlag = reply.getStringAt(0, "1799");
                TradeHelper.userType = Functions.nonNullString(reply.getStringAt(0, "1208"));
                sessionToken = reply.getStringAt(0, "6227");
                sessionTokenCopy = reply.getStringAt(0, "6227");
                if (8704 == FeatureConfig.getFlag()) {
                    this.currentLogin.setAccount(reply.getStringAt(0, "1016"));
                    this.currentLogin.setAccountType("0");
                    this.currentLogin.setAccountTypeCNName(TradeHelper.getTypeName("0"));
                } else if (8624 == FeatureConfig.getFlag() && TradeHelper.tradeType == 0) {
                    this.currentLogin.setAccount(reply.getStringAt(0, "1016"));
                    String accountType = reply.getStringAt(0, "1021");
                    if (TextUtils.isEmpty(accountType)) {
                        this.currentLogin.setAccountType("1");
                    } else {
                        this.currentLogin.setAccountType(accountType);
                    }
                    this.currentLogin.setAccountTypeCNName(TradeHelper.getTypeName(this.currentLogin.getAccountType()));
                }
                TradeConstants.account = TradeConstants.fundAccount = TradeConstants.accountNumber = AppConstants.fundAccount = this.currentLogin.getAccount();
                TradeConstants.password = TradeConstants.defaultPassword = this.currentLogin.getAccountPassword();
                TradeConstants.loginAccount = TradeConstants.LoginAccount = TradeConstants.clientNo = reply.getStringAt(0, "1016");
                TradeConstants.customerName = TradeConstants.userName = TradeConstants.clientName = TradeConstants.investorName = reply.getStringAt(0, "1018");
                TradeConstants.customerId = reply.getStringAt(0, "1017");
                TradeConstants.userCode = reply.getStringAt(0, "1183");
                TradeConstants.branchInfo = reply.getStringAt(0, "2210");
                MenuState.loginOption = Functions.toInt(reply.getStringAt(0, "6197"));
                MenuState.entrustOption = Functions.toInt(reply.getStringAt(0, "6801"));
                if (FeatureConfig.isPwdSafeKeyboardSupported()) {
                    AppConstants.tradeAccount = TradeConstants.loginAccount;
                    AppConstants.getInstance().dispatch(58);
                    ThemeManager.getInstance().loadDefaultTheme();
                } else if (ThemeManager.getInstance().isThemeEnabled()) {
                    AppConstants.tradeAccount = TradeConstants.loginAccount;
                    AppConstants.getInstance().dispatch(58);
                    if (FeatureConfig.isPushThemeSupported()) {
                        ThemeManager.getInstance().updateTheme();
                    }
                    ThemeManager.getInstance().refreshTheme();
                } else if (FeatureConfig.getFlag() == 8646) {
                    AppConstants.tradeAccount = TradeConstants.loginAccount;
                    AppConstants.getInstance().dispatch(58);
                }
                this.currentLogin.setmDepart_H5(Functions.nonNullString(reply.getStringAt(0, "1005")));
                if (FeatureConfig.getFlag() == 8646 || FeatureConfig.getFlag() == 8642) {
                    this.currentLogin.setDepart(Functions.nonNullString(reply.getStringAt(0, "1005")));
                }
                AppropriatenessMenu.riskMatchFlag = Functions.nonNullString(reply.getStringAt(0, "1322"));
                TradeHelper.custLevel = Functions.nonNullString(reply.getStringAt(0, "1336"));
                TradeConfig.configText = reply.getStringAt(0, "1570");
                if ((TradeConfig.signMode = reply.getStringAt(0, "1403")) == null) {
                    TradeConfig.signMode = "1";
                }
                ApproriatenessTest.testResult = reply.getStringAt(0, "2002");
                int openFlag = reply.getIntAt(0, "1563");
                if (openFlag != -1 && openFlag != 0) {
                    if (openFlag == 1) {
                        TradeConfig.enabled = true;
                    }
                } else {
                    TradeConfig.enabled = false;
                }
                int displayFlag = reply.getIntAt(0, "1562");
                if (displayFlag == 0) {
                    TradeConfig.displayMode = 0;
                } else if (displayFlag == 1) {
                    TradeConfig.displayMode = 1;
                } else {
                    TradeConfig.displayMode = 1;
                }
                if ((SwitchConfig.mode = reply.getStringAt(0, "1402")) == null) {
                    SwitchConfig.mode = "0";
                }
                MarginTradeConstants.selectedMode = reply.getStringAt(0, "1755");
                MarginTradeConstants.currentMode = reply.getStringAt(0, "1756");
                MarginConfigHolder.selectedMode = reply.getStringAt(0, "1755");
                MarginConfigHolder.currentMode = reply.getStringAt(0, "1756");
                MarginTradeConstants.tradeFlag = reply.getStringAt(0, "1831");
                String tradeFlag = reply.getStringAt(0, "1831");
                MarginConfigHolder.tradeFlag = tradeFlag;
                MarginConfigHolder.tradeFlagOn = tradeFlag != null && tradeFlag.equals("1");
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    TransferCollateralVerifyFragment.needVerify = !MarginTradeConstants.isTradeEnabled();
                } else {
                    MarColVerify.needVerify = !MarginTradeConstants.isTradeEnabled();
                }
                RiskEvaluationNew.riskStatus = reply.getIntAt(0, "1350");
                if (TradeHelper.isSpecialTrade()) {
                    sessionState.setToken(reply.getStringOrDefault(0, "6803", null));
                    sessionState.setAccountName(reply.getStringOrDefault(0, "6804", null));
                    sessionState.setSessionKey(reply.getStringOrDefault(0, "6805", null));
                }
                String str1331 = reply.getStringAt(0, "1331");
                if (str1331 != null && str1331.length() != 0) {
                    // The number of holder-account rows follows the second "\u000121000=" marker in the raw text
                    int markerIndex = source.indexOf("\u000121000=");
                    int rowCount;
                    if (markerIndex != -1) {
                        int start = source.indexOf("\u000121000=", markerIndex + 7) + 7;
                        int end = source.indexOf("\u0001", start);
                        if (end != -1 && end > start) {
                            rowCount = NumberUtil2.toInt(source.substring(start, end).trim());
                        } else {
                            rowCount = 0;
                        }
                    } else {
                        rowCount = 0;
                    }
                    int availableRows = Math.max(0, reply.getRowCount() - 1);
                    if (rowCount < 0) {
                        rowCount = 0;
                    } else if (rowCount > availableRows) {
                        rowCount = availableRows;
                    }
                    if (str1331.charAt(1) != '1') {
                        String[][] groups = (String[][]) Array.newInstance(String.class, rowCount, 3);
                        for (int i = 0; i < rowCount; i++) {
                            groups[i][0] = reply.getStringAt(i + 1, "1021");
                            groups[i][1] = reply.getStringAt(i + 1, "1019");
                            groups[i][2] = reply.getStringAt(i + 1, "1394");
                        }
                        TradeHelper.accountGroups = groups;
                        for (String[] group : groups) {
                            if (group[1] == null) {
                                BaseDialog warnDialog = new BaseDialog();
                                warnDialog.setTitle("警告");
                                warnDialog.setContent("股东账号下发异常，请联系客服！");
                                warnDialog.setConfirmButton("确认", null);
                                warnDialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                                if (this.loginListener != null) {
                                    reportLoginError(LoginErrorType.GD_ACCOUNT_XF_ERROR, null);
                                    this.loginListener = null;
                                }
                                return;
                            }
                        }
                        finishLogin();
                    } else {
                        parseTradeDict(reply, rowCount);
                        String[][] groups = (String[][]) Array.newInstance(String.class, rowCount, 3);
                        for (int i = 0; i < rowCount; i++) {
                            groups[i][0] = reply.getStringAt(i + 1, "1021");
                            groups[i][1] = reply.getStringAt(i + 1, "1019");
                            groups[i][2] = reply.getStringAt(i + 1, "1394");
                        }
                        TradeHelper.accountGroups = groups;
                        finishLogin();
                    }
                    resetSecureSession();
                }
            }
        } else if (request == this.authRequest) {
            RequestPacket packet = ((PacketResponse) response).getPacket();
            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (!currentActivity.isFinishing() && currentActivity instanceof TradeLoginActivity) {
                ((TradeLoginActivity) currentActivity).onLogout();
            }
            if (RequestPacket.isValid(packet, ActivityLifecycleTracker.getCurrentActivity())) {
                TradePacket reply = TradePacket.parse(packet.getBody());
                if (!reply.isSuccess()) {
                    showWarning(reply.getErrorMsg());
                    return;
                }
                showWarning(reply.getStringAt(0, "1208"));
            }
        } else if (request == this.aeRequest) {
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, ActivityLifecycleTracker.getCurrentActivity())) {
                this.loginState = 0;
                TradePacket reply = TradePacket.parse(packet.getBody());
                String certText = reply.getStringAt(0, "9030").trim();
                if (packet.getType() == 222) {
                    reply.getStringAt(0, "9031").trim();
                }
                try {
                    if (AccountSession.verifyCert(Functions.readStreamToString(ActivityLifecycleTracker.getCurrentActivity().getAssets().open("smcert.txt")), certText)
                            && AccountSession.isValidCert(certText)) {
                        AccountSession.saveCertId(certText);
                        sendSmLogin(((boolean[]) request.getParam())[0]);
                    } else {
                        showCertFailure();
                    }
                } catch (Exception e) {
                    showCertFailure();
                }
            } else {
                this.loginState = 0;
            }
        } else if (request == this.a0Request) {
            this.responseTime = System.currentTimeMillis();
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, ActivityLifecycleTracker.getCurrentActivity())) {
                this.loginState = 0;
                PacketBuffer.decodeText(packet.getBody());
                TradePacket reply = TradePacket.parse(packet.getBody());
                RequestPacket.saveUserType(reply.getIntAt(0, "1208"));
                String mainKey = reply.getStringAt(0, "9030");
                String subKey = reply.getStringAt(0, "9031");
                reply.getStringAt(0, "9032");
                TradeKeyHolder.getInstance().setKeyA(mainKey);
                TradeKeyHolder.getInstance().setKeyB(subKey);
                String plainPart = reply.getStringAt(0, "9033");
                String encodedPart = reply.getStringAt(0, "9034");
                AccountSession.setSecret(AccountSession.encrypt(AccountSession.getKey(),
                        Base64.decode(encodedPart.getBytes(), 0), plainPart.getBytes()));
                TradeHelper.sessionValid = true;
                completeCallback();
                if (((boolean[]) this.a0Request.getParam())[0]) {
                    Functions.logDebug("A0耗时：" + (this.responseTime - this.requestStartTime));
                    SessionState.INSTANCE.setHeartbeatTime(this.responseTime - this.requestStartTime);
                    this.loginState = 1;
                    dispatchTradeLogin();
                } else if (TradeHelper.isSessionActive()) {
                    LoginListener listener = this.loginListener;
                    if (listener != null) {
                        listener.onFinish();
                        this.loginListener = null;
                    }
                    LoginCancelCallback callback = this.cancelCallback;
                    if (callback != null) {
                        callback.onCancel();
                        this.cancelCallback = null;
                    }
                    this.loginState = 6;
                    LoginReadyListener ready = this.readyListener;
                    if (ready != null) {
                        ready.onLoginSucceeded();
                    }
                }
            } else {
                if (TradeHelper.isDebugMode()) {
                    ErrorInfoUploadUtils.Companion.getInstance().upload("3", "A0报错", null);
                }
                this.loginState = 0;
                invokeCallbackFail();
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        AbstractRequest dRequest = this.dProtocolRequest;
        if (request == dRequest && !(Boolean) dRequest.getParam()) {
            this.loginState = 0;
            return;
        }
        if (TradeHelper.isDebugMode()) {
            if (request == this.loginRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("1", "11100登录超时", null);
            } else if (request == this.dProtocolRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("4", "D协议超时", null);
            } else if (request == this.aeRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("2", "AE协议超时", null);
            } else if (request == this.a0Request) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("3", "A0协议超时", null);
            }
        }
        TradeRequest handshake = this.dProtocolRequest;
        if (request == handshake || request == this.loginRequest) {
            if (request == handshake) {
                getInstance().disconnectNetwork();
            }
            if (this.loginListener != null) {
                reportLoginError(LoginErrorType.NET_TIMEOUT_ERROR, null);
                this.loginListener = null;
            } else {
                showReloginDialog();
            }
            removeLoginRecord(this.currentLogin);
        }
        if (request == this.aeRequest || request == this.a0Request) {
            invokeCallbackFail();
            LoginListener listener = this.loginListener;
            if (listener != null) {
                listener.onError(LoginErrorType.NET_EXCEPTION_ERROR, null);
                this.loginListener = null;
            } else {
                handleRequestError((NioRequest) request);
            }
        }
        this.loginState = 0;
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("  网络连接超时请重试......");
    }

    public void beginTradeLogin(LoginListener listener, TradeLoginDataVo data) {
        this.loginState = 0;
        BackgroundLoginManager.INSTANCE.resetStatus();
        this.currentLogin = data;
        this.loginListener = listener;
        this.certLogin = false;
        dispatchTradeLogin();
    }

    public final void dispatchTradeLogin() {
        TradeLoginDataVo login = this.currentLogin;
        if (login != null) {
            if (login.getTradeMode() == 0) {
                sendTradeLogin();
            } else if (this.currentLogin.getTradeMode() == 1) {
                sendMarginLogin();
            } else if (this.currentLogin.getTradeMode() == 2) {
                sendOptionsLogin();
            }
        }
    }

    public final void sendHandshake(boolean isDigestAuth) {
        if (this.loginState == 3) {
            return;
        }
        String[] sessionKeys = AppConstants.sessionKeys;
        if (sessionKeys != null && sessionKeys.length >= 2 && sessionKeys[0].length() == 11
                && AppConstants.sessionKeys[1].length() > 0) {
            this.loginState = 3;
            TradeHelper.sessionValid = false;
            SessionManager.clearConnection();
            RequestPacket.reset();
            NetworkManager.getInstance().cancelPending();
            this.extraKey = RequestPacket.randomBytes(16);
            // D protocol body: padded key, 0, padded account, random bytes, checksum
            PacketBuffer buffer = new PacketBuffer();
            buffer.write(RequestPacket.padText(TradeHelper.buildKey(FeatureConfig.getQsFlag()), 20));
            buffer.writeInt(0);
            buffer.write(RequestPacket.padText(AppConstants.sessionKeys[0], 20));
            buffer.write(this.extraKey);
            int randomInt = RequestPacket.nextRandom();
            int checksum = 2139062143;
            try {
                byte[] id = TradeConstants.generateBytes(randomInt);
                for (int i = 0; i < id.length; i++) {
                    if (id[i] == 0) {
                        id[i] = 1;
                    }
                }
                checksum = TradeConstants.checksum(id);
            } catch (Exception e) {
            }
            buffer.writeInt(checksum);
            RequestPacket[] requests = {new RequestPacket(13, buffer.toBytes())};
            (this.dProtocolRequest = new TradeRequest(requests)).setListener(this);
            this.dProtocolRequest.setParam(isDigestAuth);
            this.requestStartTime = System.currentTimeMillis();
            NetworkManager.getInstance().sendRequest(this.dProtocolRequest);
            TraceLogger.trace("发送D协议：");
        }
    }

    public final void addToLoginHistory() {
        if (this.loginHistory == null) {
            this.loginHistory = new ArrayList<>();
        }
        if (!this.loginHistory.contains(this.currentLogin)) {
            this.loginHistory.add(0, this.currentLogin);
        }
    }

    public void setLoginStateValue(int state) {
        this.loginState = state;
    }

    public void resetSession() {
        TradeHelper.resetTradeState();
        clearLoginData();
        this.autoLogin = false;
    }

    public void setCancelCallback(LoginCancelCallback callback) {
        this.cancelCallback = callback;
    }

    public void clearLoginData() {
        this.loginHistory = null;
        this.currentLogin = null;
        this.lastAccount = "";
    }

    public final void saveLoginTime(String time) {
        SharedPreferences.Editor editor = ActivityLifecycleTracker.getCurrentActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString("time", time);
        editor.commit();
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        if (TradeHelper.isDebugMode()) {
            if (request == this.loginRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("1", "11100登录异常", null);
            } else if (request == this.dProtocolRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("4", "D协议异常", null);
            } else if (request == this.aeRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("2", "AE协议异常", null);
            } else if (request == this.a0Request) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("3", "A0协议异常", null);
            }
        }
        AbstractRequest dRequest = this.dProtocolRequest;
        if (request == dRequest && !(Boolean) dRequest.getParam()) {
            String msg = "request_D Exception:" + e.getMessage();
            this.loginState = 0;
            invokeCallbackFail();
            return;
        }
        TradeRequest handshake = this.dProtocolRequest;
        if (request == handshake || request == this.loginRequest) {
            if (request == handshake) {
                getInstance().disconnectNetwork();
            }
            if (this.loginListener != null) {
                reportLoginError(LoginErrorType.NET_EXCEPTION_ERROR, null);
                this.loginListener = null;
            } else {
                showReloginDialog();
            }
            removeLoginRecord(this.currentLogin);
        }
        if (request == this.aeRequest || request == this.a0Request) {
            invokeCallbackFail();
            LoginListener listener = this.loginListener;
            if (listener != null) {
                listener.onError(LoginErrorType.NET_EXCEPTION_ERROR, null);
                this.loginListener = null;
            } else {
                handleRequestError((NioRequest) request);
            }
        }
        this.loginState = 0;
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("  网络连接异常请重试......");
    }

    public final void showCertFailure() {
        if (TradeHelper.isDebugMode()) {
            ErrorInfoUploadUtils.Companion.getInstance().upload("2", "AE证书校验失败", null);
        }
        ToastUtils.showShort("证书验证失败！");
        invokeCallbackFail();
    }

    public void setAutoLogin(boolean auto) {
        this.autoLogin = auto;
    }

    public void loginWithCallback(LoginResultCallback callback) {
        if (FeatureConfig.isSmTradeFlagSet()) {
            startLoginFlow(callback, false);
        } else {
            this.loginResultCallback = callback;
            sendHandshake(false);
        }
    }

    /** Sets up the secure session, then reports through the callback. */
    public void verifyLogin(LoginResultCallback callback, boolean isMain) {
        startLoginFlow(callback, isMain);
    }

    public void requestLogin(LoginResultCallback callback, boolean isMain) {
        startLoginFlow(callback, isMain);
    }

    public void preLogin(LoginResultCallback callback, boolean isMain) {
        startLoginFlow(callback, isMain);
    }

    /** Sets up the secure session first, then tells the callback whether it stands. */
    public void loginAsync(final SearchCallback callback, boolean isMain) {
        startLoginFlow(new LoginResultCallback() {
            @Override
            public void onSuccess() {
                callback.onSearched(true, null, null);
            }

            @Override
            public void onFailure() {
                callback.onSearched(false, LoginErrorType.ERROR, null);
            }
        }, isMain);
    }

    /** The callback hears the next login's result. */
    public void registerResultCallback(LoginResultCallback callback) {
        this.loginResultCallback = callback;
    }

    public void login(LoginListener listener, TradeLoginDataVo data) {
        beginLogin(listener, data);
    }

    public void loginWithVo(LoginListener listener, TradeLoginDataVo data) {
        beginLogin(listener, data);
    }

    public void loginWithAccount(LoginListener listener, TradeLoginDataVo data) {
        beginLogin(listener, data);
    }

    /** Logs in with what a background login already set up. */
    public void loginBackground(LoginListener listener, TradeLoginDataVo data) {
        startLogin(listener, data);
    }

    /** The secure session of the SM certificate login stands. */
    public boolean isCertLoggedIn() {
        return AccountSession.getSecret() != null;
    }

    public void clear() {
        clearLoginData();
    }

    /** Sets the account the next login starts from (null: none). */
    public void saveAccount(TradeLoginDataVo data) {
        this.currentLogin = data;
    }

    public void resetAccount(TradeLoginDataVo data) {
        this.currentLogin = data;
    }

    /** The account that logged in last. */
    public TradeLoginDataVo getLastLoginedHolder() {
        return this.currentLogin;
    }

    public int getConnectState() {
        return this.connectState;
    }

    public void setConnectState(int state) {
        this.connectState = state;
    }

    /** The Geer certificate login passed: the trade login goes on. */
    @Override
    public void onSuccess() {
        dispatchTradeLogin();
    }

    @Override
    public void onFail() {
        reportLoginError(LoginErrorType.GEER_ERROR, LoginErrorType.GEER_ERROR.getDesc());
    }

    @Override
    public void onComplete() {
    }

    public void setReadyListener(LoginReadyListener listener) {
        this.readyListener = listener;
    }

    public final void invokeCallbackFail() {
        LoginResultCallback callback = this.loginResultCallback;
        if (callback != null) {
            callback.onFailure();
            this.loginResultCallback = null;
        }
    }

    public final void showReloginDialog() {
        if (ActivityLifecycleTracker.getCurrentActivity() != null
                && ActivityLifecycleTracker.getCurrentActivity() instanceof DelegateBaseActivity
                && ((DelegateBaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getTouchOrClickListener() != null) {
            resetSession();
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示信息");
            dialog.setContent("网络异常，请重新登陆");
            dialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    TradeHelper.openLogin(ActivityLifecycleTracker.getCurrentActivity());
                }
            });
            dialog.setCancelListener(new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    TradeHelper.exitToHome(ActivityLifecycleTracker.getCurrentActivity());
                }
            });
            dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
        }
    }

    public final void completeCallback() {
        LoginResultCallback callback = this.loginResultCallback;
        if (callback != null) {
            callback.onSuccess();
            this.loginResultCallback = null;
        }
    }

    public void saveAccountOrder(String tradeTypeName, String accountId, String accountType) {
        AppConstants store = AppConstants.getInstance();
        String[][] tempRows = (String[][]) Array.newInstance(String.class, AppConstants.accountRows.length, 6);
        int next = 1;
        // The matching row goes first, the others keep their order after it
        for (int i = 0; i < tempRows.length; i++) {
            String accType = AppConstants.accountRows[i][0];
            if (accountId.equals(AppConstants.accountRows[i][2]) && accType.equals(accountType)) {
                tempRows[0] = AppConstants.accountRows[i];
            }
        }
        for (int i = 0; i < tempRows.length; i++) {
            String accType = AppConstants.accountRows[i][0];
            if (!accountId.equals(AppConstants.accountRows[i][2]) || !accType.equals(accountType)) {
                tempRows[next] = AppConstants.accountRows[i];
                next++;
            }
        }
        AppConstants.accountRows = tempRows;
        store.dispatch(39);
        store.close();
    }

    public final void applyLoginInfo(TradePacket response) {
        if (FeatureConfig.getFlag() == 8647 && TradeHelper.tradeType == 1) {
            String[][] td = response.getFieldTable("1292", "1799");
            if (td != null) {
                int num = 0;
                for (int i = 0; i < td.length; i++) {
                    if (!td[i][1].equals("2")) {
                        num++;
                    }
                }
                TradeLoginInfoScreen.promptList = new String[num][];
                int index = 0;
                for (int i = 0; i < td.length; i++) {
                    if (!td[i][1].equals("2")) {
                        TradeLoginInfoScreen.promptList[index] = td[i];
                        index++;
                    }
                }
            } else {
                TradeLoginInfoScreen.promptList = td;
            }
            FingerLoginUtils.Companion.updateLoginTipItems(TradeLoginInfoScreen.promptList);
        } else {
            TradeLoginInfoScreen.promptList = response.getFieldTable("1292", "1799");
            FingerLoginUtils.Companion.updateLoginTipItems(TradeLoginInfoScreen.promptList);
        }
        TradeLoginInfoScreen.loginInfoTitle = response.getStringAt(0, "1273");
    }

    public final void startXlSmLogin(boolean checkCert, boolean isMain) {
        if (this.xlSmConnection == null) {
            initXlSmManager();
        }
        NetworkManager.getInstance().cancelPending();
        RequestPacket.reset();
        this.xlSmConnection.reset();
        this.xlSmConnection.connect(checkCert, isMain);
    }

    public final String stripWhitespace(String tmp) {
        return tmp.trim().replaceAll("\\r\\n", "").replace("\t", "").replace(" ", "");
    }

    public final void startGmLogin() {
        if (this.loginState != 2 && this.currentLogin != null) {
            this.loginState = 2;
            this.loginTimeout = 20;
            if (this.xlAuthManager == null) {
                initXlAuthManager();
            }
            DebugLog.log("开始国密登录");
            this.xlAuthManager.startAuth(this.currentLogin);
        }
    }

    public int getLoginStateValue() {
        return this.loginState;
    }

    public TradeLoginDataVo getCurrentLogin() {
        return this.currentLogin;
    }

    public final String getSavedLoginTime() {
        return ActivityLifecycleTracker.getCurrentActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getString("time", "");
    }

    public ArrayList<TradeLoginDataVo> getLoginHistory() {
        return this.loginHistory;
    }

    public final void applyLoginAccount(TradePacket reply) {
        String accountMsg = reply.getStringAt(0, "6011");
        if (TextUtils.isEmpty(accountMsg)) {
            return;
        }
        if (accountMsg.contains(",2,")) {
            String[] msgSplit = accountMsg.substring(accountMsg.indexOf(",") + 1, accountMsg.indexOf(",2,")).split(",");
            if (msgSplit.length == 2) {
                String accountName = msgSplit[0];
                String accountType = msgSplit[1];
                TradeConstants.linkedAccount = accountName;
                TradeConstants.linkedAccountType = accountType;
            } else {
                TradeConstants.linkedAccount = "";
                TradeConstants.linkedAccountType = "";
            }
        } else if (accountMsg.contains(",1,")) {
            String[] msgSplit = accountMsg.substring(accountMsg.indexOf(",") + 1, accountMsg.indexOf(",1,")).split(",");
            if (msgSplit.length == 2) {
                String accountName = msgSplit[0];
                String accountType = msgSplit[1];
                TradeConstants.linkedAccount = accountName;
                TradeConstants.linkedAccountType = accountType;
            } else {
                TradeConstants.linkedAccount = "";
                TradeConstants.linkedAccountType = "";
            }
        } else {
            TradeConstants.linkedAccountType = "";
            TradeConstants.linkedAccount = "";
        }
    }
}
