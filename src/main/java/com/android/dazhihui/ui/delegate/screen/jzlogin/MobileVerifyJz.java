/*
 * Activity that asks for an SMS verification code for a phone number, gets the backend to send
 * that code and then submits what the user types for checking. init wires the views, reads the
 * intent extras and calls setupResend. setupResend builds the resend countdown and, if the rate
 * check allows it, sends the first SMS. Both sending and submitting first call ensureSessionReady,
 * which starts a login when no session key exists and replays the action in the login callback.
 * handleResponse tells the two requests apart by reference. On a successful check it caches the
 * account and code, refreshes self-stock data, optionally opens a trade page, and finishes with
 * result 1.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;
import com.jyn.vcview.VerificationCodeView;

import app.ThemeManager;
import app.config.AppConstants;
import app.config.AppDatabase2;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.VerifyCodeDialog;
import app.delegate.dispatch.AppConfig;
import app.delegate.dispatch.DelegateDispatch;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback;
import app.trade.delegate.main.MenuState;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.core.base.ui.delegate.model.crypto.AccountSession;
import app.util.FeatureConfig;
import app.util.PrefsHelper;
import app.util.StockNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手机号短信验证
 *
 */

public class MobileVerifyJz extends BaseActivity implements VerificationCodeView.OnCodeFinishListener, View.OnClickListener {

    /**
     * Remaining countdown time in ms, lowered by tickInterval on each tick and reset to 60000 by
     * stopCountdown. Starting from 60000, the label shows 60 down to 1 across 60 runs, and the
     * 61st run sees 0 and stops.
     */
    public int countdownMillis = 60000;
    public int tickInterval = 1000;
    public TextView tvGetQuestion;
    public ImageView imgBack;
    public TextView tvResend;
    /**
     * Forwarded as "entrust_mode" in the dispatch bundle and passed to TradeHelper to choose the
     * page that is opened.
     */
    public int type = 0;//登录成功后的委托模式，3：登录成功后不跳转
    public String phone;
    public String code;
    public VerificationCodeView verifyCodeView;
    public TextView tvSmsTip;
    public TextView tvWrongTip;
    public ImageView imgClose;
    public Handler handler;
    public Runnable countdownTask;
    /**
     * Set by showCodeError and cleared on the next edit, so the error styling is reset only once
     * rather than on every keystroke.
     */
    public boolean wrongCodeShown = false;
    public String gotoFlag;
    public boolean xcLoginProcedure;

    public int shShSzType;

    public String data;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_verify_jz);
        findView();
        setListeners();
        readIntentExtras();
        setupResend();
    }

    /**
     * 输入完成后回调
     */
    @Override
    public void onComplete(View view, String s) {
        this.code = s;
        // ensureSessionReady returns true while no session key exists; submission is then left to
        // its login callback, so it is not sent from here as well.
        boolean b = ensureSessionReady(1);
        if (!b) {
            submitVerifyCode();
        }
    }

    @Override
    public void onTextChange(View view, String s) {
        if (wrongCodeShown) {
            // Puts every digit cell back to its normal background, undoing the error background
            // that showCodeError set.
            for (int i = 0; i < verifyCodeView.getChildCount(); i++) {
                verifyCodeView.getChildAt(i).setBackgroundResource(R.drawable.et_login_code);
            }
            tvWrongTip.setVisibility(View.GONE);
            wrongCodeShown = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_close) {
            // The close button reports result code 1, the same code the successful verification
            // path sets, while the back button finishes without setting a result.
            setResult(1);
            finish();
        } else if (id == R.id.tv_resend) {
            // A resend goes through the same rate check as the first send, so it may show a dialog
            // instead of sending.
            if (canSendSms()) {
                sendSmsCode();
            }
        } else if (id == R.id.tv_getQuestion) {
            StockNavigator.openWebPage(this, " https://help.example/sysstatic/sms-info", null);
        }
    }

    /**
     * 重新发送验证码倒计时
     */
    public void startCountdown() {
        // Zero delay runs the first tick on the next handler pass, so the label switches at once
        // to the full seconds count.
        handler.postDelayed(countdownTask, 0L);
    }

    public void sendSmsCode() {
        // When a login has to run first, the countdown and request are started from the login
        // callback instead of here.
        boolean b = ensureSessionReady(0);
        if (!b) {
            startCountdown();
            requestSmsCode();
        }
    }


    public final void showCodeError() {
        for (int i = 0; i < verifyCodeView.getChildCount(); i++) {
            verifyCodeView.getChildAt(i).setBackgroundResource(R.drawable.shape_error_jz);
        }
        tvWrongTip.setVisibility(View.VISIBLE);
        wrongCodeShown = true;
    }

    public final void showTooFrequentDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent("您的操作太频繁，如需帮助，请拨打客服电话： 400-000-0000 .");
        dialog.setCancelable(false);
        dialog.setConfirmButton("确认", null);
        dialog.showFrom(this);
    }

    /**
     * Used both when the countdown reaches 0 and when the first send is refused, leaving resend
     * enabled at the full 60 s.
     */
    public void stopCountdown() {
        handler.removeCallbacks(countdownTask);
        countdownMillis = 60000;
        tvResend.setTextColor(0xFF487FE6);
        tvResend.setText("重新发送");
        tvResend.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks before nulling the handler stops the runnable from running on a
        // destroyed activity; the null handler is why the login callback checks handler before
        // starting the countdown.
        handler.removeCallbacks(countdownTask);
        handler = null;
        countdownTask = null;
    }

    public final void findView() {
        verifyCodeView = findViewById(R.id.verify_code);
        imgBack = findViewById(R.id.img_back);
        imgClose = findViewById(R.id.img_close);
        tvSmsTip = findViewById(R.id.tv_sms_tip);
        tvWrongTip = findViewById(R.id.tv_wrong_tip);
        tvResend = findViewById(R.id.tv_resend);
        tvGetQuestion = findViewById(R.id.tv_getQuestion);

    }

    public final void setListeners() {
        imgBack.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvResend.setOnClickListener(this);
        tvGetQuestion.setOnClickListener(this);
    }


    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default: type 0, phone and the other strings null,
        // xcLoginProcedure false, shShSzType 0.
        if (null != extras) {
            phone = extras.getString("phone");//账号
            type = extras.getInt("type", 0);
            gotoFlag = extras.getString("gotoFlag");
            xcLoginProcedure = extras.getBoolean("xcLoginProcedure");
            shShSzType = extras.getInt("sh_sz_type", 0);
            data = extras.getString("data");
        }
    }

    /**
     * Must run after findView and readIntentExtras because it uses tvSmsTip, tvResend and phone.
     */
    public final void setupResend() {
        if (!TextUtils.isEmpty(phone)) {
            tvSmsTip.setText("短信验证码已发送至   " + phone);
        }
        handler = new Handler();
        // Each run shows the seconds left, disables resend, schedules itself tickInterval later
        // and then subtracts tickInterval; once the time reaches 0 it calls stopCountdown instead
        // of rescheduling.
        countdownTask = new Runnable() {
            public void run() {
                if (countdownMillis > 0) {
                    tvResend.setText((countdownMillis / 1000) + "秒后重新发送");
                    tvResend.setTextColor(0xFF999999);
                    tvResend.setEnabled(false);
                    handler.postDelayed(this, tickInterval);
                    countdownMillis -= tickInterval;
                } else {
                    stopCountdown();
                }
            }
        };

        verifyCodeView.setOnCodeFinishListener(this);

        // Focuses the first cell so typing starts at the first digit.
        verifyCodeView.getChildAt(0).requestFocus();

        // The first send is rate-checked too; if refused, stopCountdown leaves the resend label
        // active so the user can try later.
        if (canSendSms()) {
            sendSmsCode();
        } else {
            stopCountdown();
        }

    }


    /**
     * 调用后台接口发送短信
     */
    public final void requestSmsCode() {
        // The send is recorded before the request is built, so it counts toward the rate limit
        // even if the request later fails.
        recordSmsSend();
        TradePacket tp = new TradePacket("13028").addField("2002", phone).addField("1205", "13")
                .addField("1750", TradeHelper.getTerminalInfo());
        RequestPacket rp1 = new RequestPacket(172, tp.toBytes());
        // Kept in a field so handleResponse can recognise this request by reference.
        sendSmsRequest = new TradeRequest(new RequestPacket[]{rp1});
        registRequestListener(sendSmsRequest);
        sendRequest(sendSmsRequest);
    }


    @Override
    public void handleResponse(NetRequest2 nr, NetResponse response) {
        super.handleResponse(nr, response);
        // 处理业务请求
        if (nr == sendSmsRequest) {
            PacketResponse pr = (PacketResponse) response;
            RequestPacket rp = pr.getRequestPacket();
            if (RequestPacket.checkResponse(rp, this)) {
                TradePacket tp = TradePacket.parse(rp.getData());
                if (!tp.isSuccess()) {
                    TradeHelper.handleError(null);
                } else {
                    Toast.makeText(this, "短信已发送,请查收密钥。", Toast.LENGTH_LONG).show();
                }
            }

        } else if (nr == verifyRequest) {    // 手机验证码
            // Closes the loading dialog that submitVerifyCode showed.
            getLoadingDialog().dismiss();//关闭
            RequestPacket rp = ((PacketResponse) response).getRequestPacket();
            if (RequestPacket.checkResponse(rp, this)) {
                TradePacket tp = TradePacket.parse(rp.getData());
                if (!tp.isSuccess()) {
                    TradeHelper.handleError(null);
                    // Marks the cells as wrong; onTextChange clears the marking on the next edit.
                    showCodeError();
                } else {

                    showShortToast(Functions.toDisplayText(tp.getField("1208").trim()));
                    // The param is the code that submitVerifyCode attached, and it is stored as
                    // loginInfo[1].
                    String pwd = (String) nr.getParam();
                    String lastAccount = phone;
                    final AppConstants appConstants = AppConstants.getInstance();
                    String[] loginInfo = AppConstants.loginInfo;
                    // Makes sure a two-slot array exists; when one is already cached for a
                    // different account, the trade cache is cleared before the slots are
                    // overwritten.
                    if (loginInfo == null || loginInfo.length < 2) {
                        loginInfo = new String[2];
                        AppConstants.loginInfo = loginInfo;
                    } else {
                        if (!lastAccount.equals(loginInfo[0])) {
                            TradeHelper.clearCache();
                        }
                    }

                    loginInfo[0] = lastAccount;
                    loginInfo[1] = pwd;
                    appConstants.setLastAction(43);

                    //设置登录标记
                    TradeHelper.afterLogin(this);
                    AppDatabase2.getInstance().setFlag(true);
                    if (FeatureConfig.isXiangcaiSelfStockMode()) {
                        ThemeManager.getInstance().refreshTheme();
                    } else if (FeatureConfig.isSelfGroupingEnabled()) {
                        GroupManager.getInstance().setCallback(new GroupOperationCallback() {
                            @Override
                            public void onResult(Object result) {
                                GroupManager.getInstance().refreshGroups();
                            }
                        });
                    } else {
                        // 同步自选股
                        AppConfig.getInstance().getSessionConfig().autoSyncSelectedStks_3003_Union();
                    }

                    // With type 3 the navigation and login-data cleanup below are skipped, but the
                    // relogin flag, saved account, result and finish still happen.
                    if (type != 3) {
                        Bundle bundle;

                        // Reusing a pending bundle keeps its existing extras; the keys below are
                        // added on top of them.
                        if (DelegateDispatch.getInstance().getPendingBundle() != null) {
                            bundle = DelegateDispatch.getInstance().getPendingBundle();
                        } else {
                            bundle = new Bundle();
                        }

                        bundle.putBoolean("accobool", false);
                        if (gotoFlag != null) {
                            bundle.putString("gotoFlag", gotoFlag);
                        }
                        bundle.putBoolean("xcLoginProcedure", xcLoginProcedure);
                        bundle.putInt("sh_sz_type", shShSzType);

                        bundle.putString("data", data);
                        bundle.putInt("entrust_mode", type);
                        MenuState.isRequested = false;
                        DelegateDispatch.getInstance().setPendingBundle(bundle);
                        // openPage is used when data is non-empty or the bundle's gotoFlag is
                        // "jz_special_no_deal"; otherwise openDelegatePage. The gotoFlag may come
                        // from the pending bundle when this screen had none.
                        if (!TextUtils.isEmpty(data) || "jz_special_no_deal".equals(bundle.getString("gotoFlag"))) {
                            TradeHelper.openPage(type);
                        } else {
                            TradeHelper.openDelegatePage(this,type);
                        }
                        TradeHelper.refreshAccount();
                        DelegateLoginManager.getInstance().clearLoginData();
                        DelegateLoginManager.getInstance().clearTradeCache();
                        AppConstants.pendingAccount = null;
                        AppConstants.getInstance().setLastAction(39);
                    }

                    TradeHelper.needRelogin = false;
                    PrefsHelper.getInstance(this).saveLastAccount(phone);
                    setResult(1);
                    finish();
                }
            }
        }

    }

    @Override
    public void handleTimeout(NetRequest2 nr) {
        super.handleTimeout(nr);
        // 超时时关闭加载框
        if (nr == verifyRequest) {
            // Only verification shows a loading dialog, so a timed-out SMS send needs no cleanup
            // here.
            getLoadingDialog().dismiss();
        }
    }

    public TradeRequest sendSmsRequest = null;
    public TradeRequest verifyRequest = null;


    /**
     * 记录本次短信发送
     */
    public final void recordSmsSend() {
        // Saves "phone,count,yyyyMMddHHmmss" per phone. The count rises only when the last record
        // is under 2000 ms old (as measured by Functions.getTimeDiffMillis) and has the same
        // phone; otherwise it restarts at 1. Example: "p,2,t" one second ago becomes "p,3,now".
        String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String[] values = null;
        int count = 1;
        String record = PrefsHelper.getInstance(this).getLoginRecord(phone);
        if (!TextUtils.isEmpty(record)) {
            values = record.split(",");
            long diffs = Functions.getTimeDiffMillis(currentTime, values[2]);
            if (diffs < 2000 && phone.equals(values[0])) {
                count = Functions.parseCount(values[1]);
                count += 1;
            }
        }
        String str = phone + "," + count + "," + currentTime;
        PrefsHelper.getInstance(this).saveLoginRecord(phone, str);
    }

    /**
     * 根据当前时间、上次发送记录，判断是否可以发送短信
     */
    public final boolean canSendSms() {

        //获取当前时间
        String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        // Works out the count the next send would have without saving it; only recordSmsSend
        // writes the record.
        String[] values = null;
        int count = 1;

        String record = PrefsHelper.getInstance(this).getLoginRecord(phone);
        if (!TextUtils.isEmpty(record)) {
            values = record.split(",");
            long diffs = Functions.getTimeDiffMillis(currentTime, values[2]);
            // Within 2000 ms of the last record the count is the stored one plus 1; a stored 4
            // becomes 5, which shows the too-frequent dialog and refuses.
            if (diffs < 2000) {// 间隔较短时，发送次数递增
                count = Functions.parseCount(values[1]);
                count += 1;
                if (count == 5) {//发送过于频繁，给予提示
                    showTooFrequentDialog();
                    return false;
                }
            }

        }
        // A count of 3 or 4 shows the image verification dialog and refuses the send; for example
        // a stored 2 sent within the window gives 3. A count of 1 or 2 allows it.
        if (count >= 3 && count < 5) {// 发送次数较多时弹出验证框
            VerifyCodeDialog vcDialog = new VerifyCodeDialog();
            vcDialog.setCancelable(false);
            vcDialog.setPhone(phone);
            vcDialog.show(this);
            return false;
        }
        return true;
    }


    /**
     * 提交后台校验
     */
    public final void submitVerifyCode() {
        // The code is also attached as the request param so the success branch of handleResponse
        // can cache it.
        TradePacket tp = new TradePacket("13016").addField("2002", phone).addField("2007", code)
                .addField("1750", TradeHelper.getTerminalInfo())
                .addField("3904", TradeHelper.getDeviceInfo());
        RequestPacket rp = new RequestPacket(172, tp.toBytes());
        verifyRequest = new TradeRequest(new RequestPacket[]{rp});
        verifyRequest.setParam(code);
        registRequestListener(verifyRequest);
        // The loading dialog is shown after sending; handleResponse or handleTimeout dismisses it.
        sendRequest(verifyRequest);
        //弹出登录loading
        getLoadingDialog().show();
    }

    /**
     * i picks the action to replay after login: 0 starts the countdown and sends the SMS, 1
     * submits the code. A true result tells the caller not to act now.
     */
    public final boolean ensureSessionReady(int i) {
        final byte[] appBaseInfo = AccountSession.getSessionKey();
        if (appBaseInfo == null) {//判断 sessionKey 是否为null
            // The dialog is dismissed in both callbacks, including before the deferred action is
            // started on success.
            getLoadingDialog().show();
            DelegateLoginManager.getInstance().requestLogin(new DelegateLoginManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    getLoadingDialog().dismiss();
                    if (i == 0) {//发送短信验证码
                        // The handler is null once the activity is destroyed, so the countdown is
                        // skipped in that case while the SMS request is still made.
                        if (handler != null) {
                            startCountdown();
                        }
                        requestSmsCode();
                    } else if (i == 1) {//提交手机验证码
                        submitVerifyCode();
                    }
                }
                @Override
                public void onFailure() {
                    getLoadingDialog().dismiss();
                }
            }, false);
        }

        // The key is read again after the login request, so the result reflects the key at return
        // time rather than the first read.
        byte[] sessionKey = AccountSession.getSessionKey();
        if (sessionKey == null) {
            return true;
        } else {
            return false;
        }
    }
}
