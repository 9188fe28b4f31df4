/*
 * Binds a new mobile number or cancels the bound one: an intent "type" extra of 1 selects cancel
 * and anything else, including no extras, selects modify. The get-code button checks the number,
 * starts a button countdown and sends the SMS request. The submit button checks the input and
 * opens a confirm dialog. Confirming either sends a verify request, after checkSession makes sure
 * a session key exists, or sends a key-exchange packet carrying a random 16-byte key.
 * handleResponse tells the replies apart by comparing the request against the three stored request
 * fields, then updates AppConstants.savedAccount and shows a success dialog that finishes the
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.model.AES;
import com.torvetor.base.CardUIBaseActivity;
import com.hjq.shape.view.ShapeTextView;

import app.settings.SettingDialogHelper;
import app.callback.skin.resource.util.SkinResourceUtils;
import app.ThemeManager;
import app.config.AppConstants;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.util.CryptoUtil;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.core.base.ui.delegate.model.crypto.AccountSession;
import app.ui.dialog.BaseDialog;
import app.delegate.dispatch.AppConfig;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.FeatureConfig;

public class MobileModifyScreen extends CardUIBaseActivity {

    public EditText mobileInput;
    public EditText codeInput;
    public ShapeTextView getCodeButton;
    public Button submitButton;
    // 修改类型：MODIFY 修改手机号  CANCEL 注销用户
    public final int TYPE_MODIFY = 0;
    public final int TYPE_CANCEL = 1;
    /**
     * Countdown length in milliseconds: 60000 when FeatureConfig.getFlag() is 8618 or 8639,
     * otherwise 30000.
     */
    public final int countdownTotal = (FeatureConfig.getFlag() != 8618 && FeatureConfig.getFlag() != 8639) ? 30000 : 60000;
    /**
     * Counts down in countdownStep units while the button is locked; resetCountdown puts it back
     * to countdownTotal so the next countdown starts full.
     */
    public int countdownRemaining = countdownTotal;
    public int countdownStep = 1000;
    /**
     * Stays TYPE_MODIFY unless readIntentType finds extras; initViewState, the dialogs and every
     * request builder branch on it, so it must be read before initViewState runs.
     */
    public int modifyType = TYPE_MODIFY;

    /**
     * handleResponse matches replies by reference against these three fields, and each start
     * method replaces its field, so only the reply to the latest request of each kind is handled.
     */
    public TradeRequest verifyRequest = null;
    public TradeRequest smsRequest;
    public TradeRequest submitRequest = null;
    public Handler countdownHandler;
    public Runnable countdownRunnable;
    /**
     * Set by startKeyExchange and read back in handleResponse to rebuild the session key, so the
     * reply must belong to the exchange that generated it.
     */
    public byte[] randomKey;


    /**
     * When the SM trade flag is set, confirming goes to verification, either directly or after a
     * login; otherwise it goes to the key exchange.
     */
    public final void showConfirmDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent(modifyType == TYPE_MODIFY ? "确认修改手机号吗？" : "确认注销手机号吗？");
        dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // In modify mode a saved login is dropped before anything is sent.
                if (modifyType == TYPE_MODIFY && TradeHelper.hasSavedLogin()) {
                    TradeHelper.clearLoginCache();
                }
                if (FeatureConfig.isSmTradeFlagSet()) {
                    // checkSession returns true when no session key existed, and in that case its
                    // login callback calls startVerify itself, so calling it here as well would
                    // send the request twice.
                    if (!checkSession(1)) {
                        startVerify();
                    }
                } else {
                    startKeyExchange();
                }
            }
        });
        dialog.setCancelButton(getResources().getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.showFrom(this);
    }

    /**
     * Used only on the modify path; the confirm action resets the login state, adjusts push
     * settings and then runs exactly one of three refresh branches, each of which finishes the
     * screen.
     */
    public final void showModifySuccessDialog() {
        AppConstants.getInstance().clearCache();
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent(modifyType == TYPE_MODIFY ? "修改手机号成功" : "注销手机号成功");

        dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // With flag 8653, two FragmentTarget requests (ids 5018 and 5033) are sent before
                // the login data is cleared.
                if (FeatureConfig.getFlag() == 8653) {
                    RequestSender.send(new FragmentTarget(MobileModifyScreen.this, null, 5018));
                    RequestSender.send(new FragmentTarget(MobileModifyScreen.this, null, 5033));
                }
                TradeHelper.clearLoginCache();// 注销清理登录缓存
                DelegateLoginManager.getInstance().clearLoginData();// 清理委托公共数据
                DelegateLoginManager.getInstance().clearTradeCache();//清理交易表缓存
                // Marks the user as logged out, then saveConfig(48) stores the change.
                AppConstants.loginStatus = 0;
                AppConstants.getInstance().saveConfig(48);
                // If new push is supported, only the layout is refreshed; otherwise each pair of
                // settings is applied only when service push and its own feature flag are both on.
                if (FeatureConfig.isNewPushSupported()) {
                    ThemeManager.getInstance().refreshLayout();
                } else {
                    if (FeatureConfig.isServicePushSupported()) {
                        if (FeatureConfig.isSelfTransactionPushSupported()) {
                            ThemeManager.getInstance().setStockSortOpen(true);
                            ThemeManager.getInstance().setStockSortMode(1);
                        }
                    }
                    if (FeatureConfig.isServicePushSupported()) {
                        if (FeatureConfig.isNewStockFirstOpenPushSupported()) {
                            ThemeManager.getInstance().setSelfStockPush(true);
                            ThemeManager.getInstance().setSelfStockMode(1);
                        }
                    }
                }
                // Local self-stock mode clears cached data, grouping mode refreshes the groups,
                // and any other mode syncs the selected stocks; the screen closes in every case.
                if (FeatureConfig.isLocalSelfStockMode()) {
                    ThemeManager.getInstance().clearCacheData();
                    finish();
                } else if (FeatureConfig.isSelfGroupingEnabled()) {
                    GroupManager.getInstance().refresh(null, 0);
                    finish();
                } else {
                    AppConfig.getInstance().getTradeConfig().autoSyncSelectedStks_3003_Union(); // 同步数据
                    finish();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(this);
    }

    /**
     * Shown on the cancel path; closing it only finishes the screen, because handleResponse has
     * already called logoutUser.
     */
    public final void showCancelSuccessDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setContent("手机账户注销成功");
        dialog.setCancelable(false);
        dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                finish();
            }
        });
        dialog.showFrom(this);
    }

    /**
     * A zero delay runs the first tick on the handler's next pass, so the button shows the full
     * seconds at once.
     */
    public void startCountdown() {
        countdownHandler.postDelayed(countdownRunnable, 0);
    }

    /**
     * Removing pending callbacks stops a countdown that is still running, so the button can be
     * unlocked before the time runs out.
     */
    public void resetCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownRemaining = countdownTotal;
        getCodeButton.setTextColor(SkinResourceUtils.getColor(app.ThemeManager.getAppContext(), R.attr.skin_tv_market_common_color));
        getCodeButton.setText("获取验证码");
        getCodeButton.setEnabled(true);
    }

    /**
     * Inflated without a parent; the base activity places the returned view.
     */
    @Override
    public View createHeaderView() {
        return getLayoutInflater().inflate(R.layout.mobile_modify_layout, null);
    }

    @Override
    public boolean supportSkinChange() {
        return true;
    }

    /**
     * Reads the type before setting the title so the title matches the mode.
     */
    @Override
    public void setupContent() {
        readIntentType();
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topBar.setTitle(modifyType == TYPE_MODIFY ? "修改手机账户" : "注销手机账户");
    }

    /**
     * Views are bound before listeners and the countdown handler are attached to them, so this
     * order must be kept.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        bindViews();
        bindListeners();
        initViewState();
    }

    public final void bindViews() {
        mobileInput = findViewById(R.id.et_mobile);
        codeInput = findViewById(R.id.et_yzm);
        getCodeButton = findViewById(R.id.btn_get_yzm);
        submitButton = findViewById(R.id.btn);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so an extras bundle without "type" leaves the
     * screen in modify mode.
     */
    public final void readIntentType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            modifyType = bundle.getInt("type");
        }
    }

    public final void initViewState() {
        submitButton.setText(modifyType == TYPE_MODIFY ? "确认修改" : "确认注销");

        if (modifyType == TYPE_CANCEL) {
            // In cancel mode the saved number is shown masked and cannot be edited; e.g.
            // "13812345678" becomes "138****5678". The cancel requests take savedAccount[0]
            // directly, so the masked text is never sent.
            if (AppConstants.savedAccount != null && AppConstants.savedAccount.length > 0 && !TextUtils.isEmpty(AppConstants.savedAccount[0])) {
                String org = AppConstants.savedAccount[0];
                String mobile = org.substring(0, 3) + "****" + org.substring(org.length() - 4, org.length());
                mobileInput.setText(mobile);
                mobileInput.setEnabled(false);
            }
        }
        // The no-argument Handler posts to the Looper of the thread that runs initViewState.
        countdownHandler = new Handler();
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Trace with 30000: the first run shows "30s" and leaves 29000, ... one run shows
                // "1s" and leaves 0, and the next run calls resetCountdown, giving 30 visible
                // ticks.
                if (countdownRemaining > 0) {
                    getCodeButton.setTextColor(-5658199);
                    getCodeButton.setText((countdownRemaining / 1000) + "s");
                    getCodeButton.setEnabled(false);
                    // The next tick is posted before the decrement, so the label always shows the
                    // value from before the subtraction.
                    countdownHandler.postDelayed(this, countdownStep);
                    countdownRemaining -= countdownStep;
                } else {
                    resetCountdown();
                }
            }
        };
    }

    /**
     * type 0 resumes the SMS flow and type 1 resumes verification once the login callback
     * succeeds. The return value is whether the key is still null after the login has been
     * started, and callers go on directly only on false.
     */
    public final boolean checkSession(final int type) {
        if (AccountSession.getSessionKey() == null) {
            getLoadingDialog().show();
            DelegateLoginManager.getInstance().requestLogin(new DelegateLoginManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    if (type == 0) {
                        startCountdown();
                        startSmsRequest();
                    } else if (type == 1) {
                        startVerify();
                    }
                    getLoadingDialog().dismiss();
                }

                @Override
                public void onFailure() {
                    getLoadingDialog().dismiss();
                }
            }, false);
        }
        return AccountSession.getSessionKey() == null;
    }

    /**
     * Dismisses the loading dialog for every reply, then handles it by which stored request it
     * matches; invalid packets produce no further action here.
     */
    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        getLoadingDialog().dismiss();
        if (request == smsRequest) {
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, this)) {
                TradePacket tradePacket = TradePacket.parse(packet.getData());
                if (!tradePacket.isSuccess()) {
                    // A failed SMS send clears the SMS record and shows the server's own message.
                    TradeHelper.clearSmsRecord(null);
                    Toast.makeText(this, tradePacket.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    showShortToast("短信已发送,请查收密钥。");
                }

            }
        } else if (request == submitRequest) {
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, this)) {
                // The key-exchange reply is read in this order: a success boolean, a 16-byte salt,
                // a 16-byte MAC and an int key lifetime. The TradePacket parse of the same bytes
                // is used only for the failure message.
                PacketBuffer buffer = new PacketBuffer(packet.getData());
                TradePacket tradePacket = TradePacket.parse(packet.getData());
                boolean success = buffer.readBoolean();
                byte[] salt = buffer.readBytes(16);
                byte[] mac = buffer.readBytes(16);
                int keyValidTime = buffer.readInt();
                if (success) {
                    byte[] code = codeInput.getText().toString().getBytes();
                    // Key material is salt, then the typed code bytes, then randomKey; with a
                    // 6-digit code that is 16 + 6 + 16 = 38 bytes.
                    byte[] keybytes = new byte[salt.length + code.length + this.randomKey.length];
                    System.arraycopy(salt, 0, keybytes, 0, salt.length);
                    System.arraycopy(code, 0, keybytes, salt.length, code.length);
                    System.arraycopy(this.randomKey, 0, keybytes, salt.length + code.length, this.randomKey.length);
                    // The MAC decrypted with the derived key must equal the salt, which holds only
                    // when the server used the same code and random key; a mismatch is reported as
                    // a wrong code.
                    byte[] sessionKey = CryptoUtil.deriveKey(keybytes);
                    byte[] serverMac = AES.decrypt(mac, sessionKey);
                    boolean myMac = RequestPacket.bytesEquals(salt, serverMac);
                    if (!myMac) {
                        showShortToast("　　验证码错误。");
                    } else {
                        // The derived key and its lifetime are stored before the mode-specific
                        // result is handled.
                        RequestPacket.saveKey(sessionKey, keyValidTime);
                        if (modifyType == TYPE_MODIFY) {
                            AppConstants.getInstance().persistConfig();
                            String mobileNum = mobileInput.getText().toString();
                            String password = codeInput.getText().toString();
                            AppConstants instance = AppConstants.getInstance();
                            // Grows the array to two slots so that both the number and the code
                            // can be written.
                            if (AppConstants.savedAccount == null || AppConstants.savedAccount.length < 2) {
                                AppConstants.savedAccount = new String[2];
                            }
                            AppConstants.savedAccount[0] = mobileNum;
                            AppConstants.savedAccount[1] = password;
                            instance.saveConfig(43);
                            showModifySuccessDialog();
                        } else {
                            showCancelSuccessDialog();
                            // In cancel mode the success dialog is shown and the user is then
                            // logged out.
                            SettingDialogHelper.INSTANCE.logoutUser();
                        }
                    }
                } else {
                    // The server's message is preferred; the mode's default text is used when it
                    // is empty.
                    String defaultMsg = modifyType == TYPE_MODIFY ? "　　修改失败。" : "　　注销失败。";
                    showShortToast(tradePacket != null && !TextUtils.isEmpty(tradePacket.getMessage()) ? tradePacket.getMessage() : defaultMsg);
                }
            }
        } else if (request == verifyRequest) {
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, this)) {
                TradePacket tradePacket = TradePacket.parse(packet.getData());
                if (!tradePacket.isSuccess()) {
                    TradeHelper.clearSmsRecord(null);
                    showShortToast("验证失败！");
                } else {
                    if (modifyType == TYPE_MODIFY) {
                        AppConstants.getInstance().persistConfig();
                        // Takes the code attached when the verify request was sent, so edits to
                        // the field after sending do not change what is saved.
                        String mbcode = (String) request.getExtra();
                        String mobileNum = mobileInput.getText().toString();
                        AppConstants instance = AppConstants.getInstance();
                        if (AppConstants.savedAccount == null || AppConstants.savedAccount.length < 2) {
                            AppConstants.savedAccount = new String[2];
                        }
                        AppConstants.savedAccount[0] = mobileNum;
                        AppConstants.savedAccount[1] = mbcode;
                        instance.saveConfig(43);
                        showModifySuccessDialog();
                    } else {
                        showCancelSuccessDialog();
                        SettingDialogHelper.INSTANCE.logoutUser();
                    }
                }
            }
        }
    }

    /**
     * Only closes the loading dialog; the user can tap again to retry.
     */
    @Override
    public void handleTimeout(NetRequest request) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void netException(NetRequest request, Exception ex) {
        // The superclass handles the exception first, then any visible loading dialog is closed.
        super.netException(request, ex);
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * The text watcher has empty callbacks and does nothing.
     */
    public final void bindListeners() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only rejects numbers shorter than 11 characters; the submit button requires
                // exactly 11.
                if (mobileInput.getText().toString().length() < 11) {
                    showShortToast("　　请输入11位手机号！");
                    return;
                }
                // The comparison runs only when the saved record looks complete. In cancel mode
                // the field holds the masked number, which never equals the saved one, so this
                // check always passes.
                if (AppConstants.savedAccount != null && AppConstants.savedAccount.length >= 2
                        && AppConstants.savedAccount[0].length() == 11 && AppConstants.savedAccount[1].length() > 0) {
                    if (AppConstants.savedAccount[0].equals(mobileInput.getText().toString())) {
                        showShortToast("　　请输入新手机号！");
                        return;
                    }
                }
                // Under the SM trade flag a session is needed first; when checkSession has to log
                // in, its callback starts the countdown and the request itself.
                if (FeatureConfig.isSmTradeFlagSet()) {
                    if (!checkSession(0)) {
                        startCountdown();
                        startSmsRequest();
                    }
                } else {
                    startCountdown();
                    startSmsRequest();
                }

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mobileInput.getText().toString();
                String smsCode = codeInput.getText().toString();
                // Both fields are required before any length or duplicate checks.
                if (phone.length() == 0 || smsCode.length() == 0) {
                    showShortToast("　　手机号码、通信密码都必须填写。");
                    return;
                }
                if (phone.length() == 11) {
                    // The new-number check applies only in modify mode, because cancel mode works
                    // on the saved number.
                    if (modifyType == TYPE_MODIFY) {
                        if (AppConstants.savedAccount != null && AppConstants.savedAccount.length >= 2
                                && AppConstants.savedAccount[0].length() == 11 && AppConstants.savedAccount[1].length() > 0) {
                            if (AppConstants.savedAccount[0].equals(mobileInput.getText().toString())) {
                                showShortToast("　　请输入新手机号！");
                                return;
                            }
                        }
                    }
                    showConfirmDialog();
                } else {
                    showShortToast("　　请输入11位手机号！");
                }
            }
        });
    }

    /**
     * Sends function 13028 with the number, the fixed value "13" and the device id, using packet
     * type 0xAC under the SM trade flag and 15 otherwise. Cancel mode uses the saved number rather
     * than the field.
     */
    public final void startSmsRequest() {
        int type = FeatureConfig.isSmTradeFlagSet() ? 0xAC : 15;
        String phoneKey = "13";
        String mobile = modifyType == TYPE_MODIFY ? mobileInput.getText().toString() : AppConstants.savedAccount[0];
        TradePacket tradePacket = new TradePacket("13028")
                .addField("2002", mobile)
                .addField("1205", phoneKey)
                .addField("1750", TradeHelper.getDeviceId());

        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(type, tradePacket.build())};
        smsRequest = new TradeRequest(packets);
        registRequestListener(smsRequest);
        sendRequest(smsRequest);
        getLoadingDialog().show();
    }

    /**
     * Always uses packet type 0xAC, because it is reached only from the SM-flag branches of
     * showConfirmDialog and checkSession.
     */
    public final void startVerify() {
        String mobile = modifyType == TYPE_MODIFY ? mobileInput.getText().toString() : AppConstants.savedAccount[0];
        String verifyCode = codeInput.getText().toString();
        TradePacket tradePacket = new TradePacket("13016")
                .addField("2002", mobile)
                .addField("2007", verifyCode)
                .addField("1750", TradeHelper.getDeviceId());
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(0xAC, tradePacket.build())};

        verifyRequest = new TradeRequest(packets);
        // Stores the code on the request so the verify reply can save the exact code that was
        // sent.
        verifyRequest.setExtra(verifyCode);
        registRequestListener(verifyRequest);
        sendRequest(verifyRequest);
        getLoadingDialog().show();
    }

    /**
     * Packet layout: 20-byte QS flag, int 0, 20-byte mobile number, the 16-byte randomKey, then a
     * 4-byte nonce with no zero bytes. randomKey is kept on the field for the reply.
     */
    public final void startKeyExchange() {
        TradeHelper.clearLoginCache();
        this.randomKey = RequestPacket.randomBytes(16);
        PacketBuffer buffer = new PacketBuffer();
        buffer.write(RequestPacket.toFixedBytes(FeatureConfig.getQsFlag(), 20));
        buffer.writeInt(0);
        buffer.write(RequestPacket.toFixedBytes(modifyType == TYPE_MODIFY ? mobileInput.getText().toString() : AppConstants.savedAccount[0], 20));
        buffer.write(this.randomKey);
        // For example, 0x00120034 becomes bytes 34 00 12 00, then 34 01 12 01, and is rebuilt as
        // 0x01120134.
        int num = RequestPacket.nextRandom();
        int randoInt;
        try {
            // random为int字节数组
            byte[] bs = intToBytes(num);
            // 循环检测是否存在随机数的某个字节为0x00
            for (int i = 0; i < bs.length; i++) { // 为0的字节替换为0x01
                if (bs[i] == 0x00) {
                    bs[i] = 0x01;
                }
            }
            randoInt = bytesToInt(bs); // key的赋值的randoInt为int类型，转成字节数组key的长度固定为4
        } catch (Exception exception) {
            // The fallback value 0x7f7f7f7f also has no zero byte.
            randoInt = 0x7f7f7f7f;
        }
        buffer.writeInt(randoInt);
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(13, buffer.toBytes())};
        submitRequest = new TradeRequest(packets);
        registRequestListener(submitRequest);
        sendRequest(submitRequest);
        getLoadingDialog().show();
    }


    /**
     * int转换byte数组
     */
    public byte[] intToBytes(int n) {
        // Little-endian: b[0] holds the lowest byte, so 0x01020304 gives {04, 03, 02, 01}. For
        // negative n the arithmetic shift sign-extends, but the byte cast keeps only the low 8
        // bits, so the result is still correct.
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n & 0xff00) >> 8);
        b[2] = (byte) ((n & 0xff0000) >> 16);
        b[3] = (byte) ((n & 0xff000000) >> 24);
        return b;
    }

    /*** 把byte数组转换为int */
    public static int bytesToInt(byte[] bb) {
        // Reverses intToBytes: each & 0xff removes the sign extension of a byte before it is
        // shifted into place, so {04, 03, 02, 01} gives 0x01020304 again.
        return (int) ((((bb[3] & 0xff) << 24) | ((bb[2] & 0xff) << 16) | ((bb[1] & 0xff) << 8) | ((bb[0] & 0xff) << 0)));
    }
}
