/*
 * Registers a trading account by phone in one tap. A button press sends a 13048 request whose
 * reply gives a session id and a list of operator SMS numbers; the app then texts the device id,
 * the session id and a fresh random code to the chosen number. A successful send broadcast
 * schedules a 13050 register request; its reply carries an encoded mobile number and a user name,
 * which are turned into a verify code with the same random code and saved as login info before
 * trading opens. The server replies, the SMS status receivers and the timeout handlers share the
 * session id, random code, retry counters and request state held in fields. Repeated failures fall
 * back to MobileLogin with the same sh_sz_type extra.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.delegate.dispatch.AppConfig;
import lib.shared.core.trade.data.packet.FeatureFlags;
import lib.shared.core.trade.data.packet.RequestItem;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import lib.shared.core.trade.session.UserSession;
import lib.shared.core.util.DeviceInfo;
import lib.shared.core.util.FileUtils;
import app.util.PermissionHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class OneKeyMobileLogin extends BaseActivity implements DzhHeader.ChildClickListener, DzhHeader.TitleListener {

    public DzhHeader header;

    public Button oneKeyButton = null;

    /**
     * Read from the sh_sz_type extra and passed on unchanged to MobileLogin and to the login
     * bundle.
     */
    public int shSzType;

    /**
     * Each receiver is registered for one action in initViews, and both are unregistered in
     * onDestroy.
     */
    public SmsStatusReceiver sendReceiver;

    public SmsStatusReceiver deliveryReceiver;
    /**
     * The PendingIntents in sendSms and the IntentFilters in initViews must use these same
     * strings, or SMS results never reach SmsStatusReceiver.
     */
    public static String sendAction = "com.haitongzq.send";
    public static String deliveryAction = "com.haitongzq.delivery";

    public CustomCircleProgress progressDialog;

    /**
     * Taken from field 1208 of the 13048 reply, then sent both in the SMS and in the 13050
     * register request, which ties the two together.
     */
    public String sessionId = "";

    /**
     * Replaced on every buildSmsContent call; the register reply is decoded with whatever value it
     * holds at that moment.
     */
    public String randomCode = "";

    /**
     * handleResponse tells the two replies apart by comparing the request against these
     * references.
     */
    public NetRequest smsRequest;

    public NetRequest registerRequest;

    /**
     * Rows of [operator name, SMS number] built from field 2007; null until the first 13048 reply
     * arrives.
     */
    public String[][] operators = ((String[][]) null);

    public Handler handler = new Handler();

    public int stateNone = -1;

    public int stateRequesting = 1;

    /**
     * Holds stateRequesting from requestRegister until a register reply arrives; while it is set,
     * timeouts and network errors go to the retry ladder instead of a toast.
     */
    public int currentState = -1;

    /**
     * Counts SMS attempts; finishIfRetriesExceeded falls back once it reaches 2.
     */
    public int clickCount = 0;

    public int selectedIndex = 0;

    /**
     * 0 before any SMS is sent, 1 once the send broadcast reports success, 2 once one retry of the
     * register request has been scheduled.
     */
    public int retryCount = 0;

    /**
     * Posted 3000 ms after a successful send and after a first register failure; every posting
     * first removes any pending copy, so at most one is queued.
     */
    public Runnable retryRunnable = new Runnable() {
        public void run() {
            OneKeyMobileLogin.this.requestRegister();
        }
    };

    /** SMS body: dzh-&lt;device id&gt;-0-&lt;session id&gt;-&lt;new random code&gt;. */
    public final String buildSmsContent() {
        // Assigning randomCode here is a side effect, so call this once per SMS; a second call
        // would change the key that computeVerifyCode later uses on the register reply.
        return "dzh" + "-" + DeviceInfo.getDeviceId() + "-" + "0" + "-" + this.sessionId + "-" + (this.randomCode = FileUtils.randomNumber(6));
    }

    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Guards a look change that arrives before initViews has found the header.
        if (this.header != null) {
            this.header.refreshLookFace();
        }
    }

    public boolean OnChildClick(View view) {
        // Only the child tagged 0 acts, and it closes the screen; the method returns false in
        // every case.
        int i = ((Integer) view.getTag()).intValue();
        if (i == 0) {
            finish();
        }
        return false;
    }

    public final void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, shSzType keeps its default of 0.
        if (bundle != null) {
            this.shSzType = bundle.getInt("sh_sz_type", 0);
        }
        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.header.create(this, this);
        this.oneKeyButton = (Button) findViewById(R.id.btn_one_key);
        this.oneKeyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The loading dialog stays up across the whole flow, and each failure path
                // dismisses it.
                OneKeyMobileLogin.this.getLoadingDialog().show();
                OneKeyMobileLogin.this.requestPhoneAuth();
            }
        });
        this.sendReceiver = new SmsStatusReceiver();
        IntentFilter filter = new IntentFilter(sendAction);
        registerReceiver(this.sendReceiver, filter);
        this.deliveryReceiver = new SmsStatusReceiver();
        IntentFilter deliveryIntentFilter = new IntentFilter(deliveryAction);
        registerReceiver(this.deliveryReceiver, deliveryIntentFilter);
    }

    public final void requestRegister() {
        // Marks the register request as in flight so that handleTimeout and netException retry it
        // instead of showing a toast.
        this.currentState = this.stateRequesting;
        TradePacket tradePacket = new TradePacket("13050");
        tradePacket.set("1208", this.sessionId);
        tradePacket.set("1750", FeatureFlags.getClientFlag());
        RequestItem[] reqList = {new RequestItem(15, tradePacket.getBytes())};
        this.registerRequest = new NetRequest(reqList);
        // After 7 s the request goes to handleTimeout, which retries or falls back depending on
        // retryCount.
        this.registerRequest.setTimeout(7000L);
        registRequestListener(this.registerRequest);
        sendRequest(this.registerRequest);
    }

    public final void requestPhoneAuth() {
        // No timeout or state change is set here, so failures of this request take the toast
        // branch in handleTimeout and netException.
        TradePacket tradePacket = new TradePacket("13048");
        tradePacket.set("1750", FeatureFlags.getClientFlag());
        RequestItem[] reqList = {new RequestItem(15, tradePacket.getBytes())};
        this.smsRequest = new NetRequest(reqList);
        registRequestListener(this.smsRequest);
        sendRequest(this.smsRequest);
    }

    public void handleTimeout(NetRequest2 response) {
        // Ladder: at retryCount 1 the register request is reposted after 3 s and the count moves
        // to 2; at 2 the login packet is cleared and MobileLogin opens; at 0 nothing happens.
        if (this.currentState == this.stateRequesting) {
            int i = this.retryCount;
            if (i == 1) {
                this.handler.removeCallbacks(this.retryRunnable);
                this.handler.postDelayed(this.retryRunnable, 3000);
                this.retryCount = 2;
                return;
            } else if (i == 2) {
                getLoadingDialog().dismiss();
                FeatureFlags.setLoginPacket((TradePacket) null);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("sh_sz_type", this.shSzType);
                startActivity(MobileLogin.class, bundle1);
                finish();
                return;
            } else {
                return;
            }
        }
        // Reached for requests other than the register request, such as the 13048 one.
        showToast("网络请求超时！");
        getLoadingDialog().dismiss();
    }

    public void netException(NetRequest2 response, Exception exception) {
        // Same ladder as in handleTimeout.
        if (this.currentState == this.stateRequesting) {
            int i = this.retryCount;
            if (i == 1) {
                this.handler.removeCallbacks(this.retryRunnable);
                this.handler.postDelayed(this.retryRunnable, 3000);
                this.retryCount = 2;
                return;
            } else if (i == 2) {
                getLoadingDialog().dismiss();
                FeatureFlags.setLoginPacket((TradePacket) null);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("sh_sz_type", this.shSzType);
                startActivity(MobileLogin.class, bundle1);
                finish();
                return;
            } else {
                return;
            }
        }
        showToast("网络请求异常！");
        getLoadingDialog().dismiss();
    }

    public void handleResponse(NetRequest2 request, NetResponse response) {
        RequestItem item = ((NetResponse) response).getItem();
        // Replies without an item are ignored, and the loading dialog stays shown.
        if (item != null) {
            final TradePacket packet = TradePacket.parse(item.getData());
            int i = 0;
            if (request == this.smsRequest) {
                int i2 = 1;
                if (!packet.isSuccess()) {
                    getLoadingDialog().dismiss();
                    FeatureFlags.setLoginPacket((TradePacket) null);
                    Toast.makeText(this, packet.getErrorMessage(), 1).show();
                    return;
                }
                // A missing session id becomes an empty string, which is then sent in the SMS.
                this.sessionId = Functions.nullToEmpty(packet.get("1208"));
                ArrayList<String> ops = Functions.split(Functions.nullToEmpty(packet.get("2007")), ",");
                // Each operator takes two comma-separated entries, so "A,1065,B,1066" gives 4
                // entries and 2 rows.
                int ii = ops.size() / 2;
                // i2 stays 1 only when the list has exactly one entry; an empty list gives 0 rows
                // and three entries give 1.
                if (ii != 0 || ops.size() != 1) {
                    i2 = ii;
                }
                this.operators = (String[][]) Array.newInstance(String.class, i2, 2);
                // A single entry serves as both name and number, so the SMS is sent at once with
                // no dialog.
                if (i2 == 1 && ops.size() == 1) {
                    this.operators[0][0] = ops.get(0);
                    this.operators[0][1] = ops.get(0);
                    sendSms(this.operators[0][1], buildSmsContent());
                    addClickCount();
                    return;
                }
                String[] opdatas = new String[(ops.size() / 2)];
                // Rows are filled pairwise, so an odd trailing entry is ignored; the example gives
                // [[A,1065],[B,1066]] and choices "A用户", "B用户".
                while (i < this.operators.length) {
                    this.operators[i][0] = ops.get(i * 2);
                    this.operators[i][1] = ops.get((i * 2) + 1);
                    opdatas[i] = ops.get(i * 2) + "用户";
                    i++;
                }
                // The dialog is dismissed while the user chooses, and the confirm button shows it
                // again.
                getLoadingDialog().dismiss();
                this.selectedIndex = 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请确认你的运营商");
                builder.setSingleChoiceItems(opdatas, this.selectedIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        OneKeyMobileLogin.this.selectedIndex = which;
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With 0 rows the dialog has no choices, so confirming does nothing and
                        // the loading dialog stays hidden.
                        if (OneKeyMobileLogin.this.operators.length == 0) {
                            return;
                        }
                        OneKeyMobileLogin.this.getLoadingDialog().show();
                        OneKeyMobileLogin.this.sendSms(OneKeyMobileLogin.this.operators[OneKeyMobileLogin.this.selectedIndex][1], OneKeyMobileLogin.this.buildSmsContent());
                        OneKeyMobileLogin.this.addClickCount();
                    }
                });
                builder.create().show();
                return;
            }
            if (request == this.registerRequest) {
                // Cleared before checking success, so later timeouts of other requests show a
                // toast instead of retrying.
                this.currentState = this.stateNone;
                if (!packet.isSuccess()) {
                    // Same ladder as in handleTimeout, applied to a failed register reply.
                    int i3 = this.retryCount;
                    if (i3 == 1) {
                        this.handler.removeCallbacks(this.retryRunnable);
                        this.handler.postDelayed(this.retryRunnable, 3000);
                        this.retryCount = 2;
                        return;
                    } else if (i3 == 2) {
                        getLoadingDialog().dismiss();
                        FeatureFlags.setLoginPacket((TradePacket) null);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("sh_sz_type", this.shSzType);
                        startActivity(MobileLogin.class, bundle1);
                        finish();
                        return;
                    } else {
                        return;
                    }
                } else {
                    // In this reply, field 2007 holds the hex-encoded mobile number, which is
                    // decoded with the randomCode sent in the last SMS.
                    String mobileNo = Functions.nullToEmpty(packet.get("2007"));
                    String userName = packet.get("2002");
                    String verifyCode = computeVerifyCode(mobileNo.trim(), this.randomCode);
                    AppConfig appConfig = AppConfig.getInstance();
                    // Stores the user name and the computed code in the static loginInfo, then
                    // persists it through appConfig.save(19).
                    AppConfig.loginInfo = new String[]{userName, verifyCode};
                    appConfig.save(19);
                    promptTrade("注册成功", "恭喜您，注册成功！快登录" + getResources().getString(R.string.app_name) + "，进行交易吧！", "立即登录", (String) null, new BaseDialog.PromptListener() {
                        public void onListener() {
                            // relogin is cleared before trading opens with the saved login bundle.
                            TradeLogin.relogin = false;
                            Bundle bundle = new Bundle();
                            bundle.putInt("sh_sz_type", OneKeyMobileLogin.this.shSzType);
                            UserSession.getInstance().setLoginBundle(bundle);
                            FeatureFlags.openTrade(OneKeyMobileLogin.this, 0);
                            TradeManager.getInstance().getSelfStockManager().autoSyncSelectedStks_3003_Union();
                            MobileLogin.registering = false;
                            OneKeyMobileLogin.this.finish();
                        }
                    }, (BaseDialog.PromptListener) null, (BaseDialog.PromptListener) null);
                    return;
                }
            }
        }
    }

    public final void addClickCount() {
        this.clickCount++;
    }

    public final boolean finishIfRetriesExceeded() {
        // Example: the first failed attempt leaves clickCount at 1 and returns false, so the user
        // can tap again; the second brings it to 2 and falls back.
        if (this.clickCount < 2) {
            return false;
        }
        getLoadingDialog().dismiss();
        FeatureFlags.setLoginPacket((TradePacket) null);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("sh_sz_type", this.shSzType);
        startActivity(MobileLogin.class, bundle1);
        finish();
        return true;
    }

    public final void sendSms(final String phone, final String sms) {
        // The helper is stored in the inherited permissionUtil, which the denial callback reads to
        // show its tip.
        this.permissionUtil = new PermissionHelper(this, new String[]{"android.permission.SEND_SMS"}, new PermissionHelper.PermissionCallback() {
            public void onDenied(List<String> list) {
                OneKeyMobileLogin.this.getLoadingDialog().dismiss();
                // The denial tip is shown only if the screen was not just closed by the fallback.
                if (!OneKeyMobileLogin.this.finishIfRetriesExceeded()) {
                    OneKeyMobileLogin.this.permissionUtil.showDeniedTip(list, true);
                }
            }

            public void onGranted(boolean all, int pocketIndex) {
                SmsManager smsManager = SmsManager.getDefault();
                Intent sendIntent = new Intent(OneKeyMobileLogin.sendAction);
                PendingIntent sendPi;
                // 67108864 is PendingIntent.FLAG_IMMUTABLE, and apps targeting API 31 must give a
                // mutability flag.
                if (Build.VERSION.SDK_INT >= 31) {
                    // Request code 0 with the same action yields the same PendingIntent on every
                    // send.
                    sendPi = PendingIntent.getBroadcast(OneKeyMobileLogin.this, 0, sendIntent, 67108864);
                } else {
                    sendPi = PendingIntent.getBroadcast(OneKeyMobileLogin.this, 0, sendIntent, 0);
                }
                Intent deliveryIntent = new Intent(OneKeyMobileLogin.deliveryAction);
                PendingIntent deliveryPi;
                if (Build.VERSION.SDK_INT >= 31) {
                    deliveryPi = PendingIntent.getBroadcast(OneKeyMobileLogin.this, 0, deliveryIntent, 67108864);
                } else {
                    deliveryPi = PendingIntent.getBroadcast(OneKeyMobileLogin.this, 0, deliveryIntent, 0);
                }
                try {
                    // A null service center uses the default; the send and delivery results arrive
                    // later as broadcasts.
                    smsManager.sendTextMessage(phone, (String) null, sms, sendPi, deliveryPi);
                } catch (Exception e) {
                    // A send that throws is treated like a failed send broadcast.
                    OneKeyMobileLogin.this.getLoadingDialog().dismiss();
                    OneKeyMobileLogin.this.finishIfRetriesExceeded();
                }
            }
        });
        this.permissionUtil.request();
    }

    public final long parseLongOrZero(String value, int radix) {
        try {
            // A radix of 0 means plain decimal parsing.
            if (radix == 0) {
                return Long.parseLong(value);
            }
            return Long.parseLong(value, radix);
        } catch (Exception e) {
            // Any bad input gives 0, so a non-hex pair or a non-digit key character counts as 0.
            return 0;
        }
    }

    /** Reads the encoded text as hex byte pairs and XORs each with the matching digit of the repeated key. */
    public final String computeVerifyCode(String encoded, String key) {
        // Either input empty gives "", and so does any exception below.
        if (TextUtils.isEmpty(encoded) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            // An odd length makes the last substring run past the end; the exception is caught and
            // "" is returned.
            int i = encoded.length() / 2;
            String[] byteValues = new String[i];
            for (int m = 0; m < encoded.length(); m += 2) {
                StringBuilder builder = new StringBuilder();
                int k = m / 2;
                // Each pair is stored as its decimal text, for example "0A" becomes "10".
                builder.append(parseLongOrZero(encoded.substring(m, m + 2), 16));
                builder.append("");
                byteValues[k] = builder.toString();
            }
            String str;
            // The key repeats until it covers i digits, then gets cut: key "12" with i = 5 gives
            // "121212" and then "12121".
            for (str = key; str.length() < i; str = str + key) {
            }
            key = str.substring(0, i);
            String result = "";
            for (int pos = 0; pos < i; pos++) {
                StringBuilder builder = new StringBuilder();
                builder.append(result);
                // The decimal results are joined without separators: encoded "0A0B" with key "12"
                // gives 1^10 = 11 and 2^11 = 9, so the result is "119".
                builder.append(parseLongOrZero(key.substring(pos, pos + 1), 0) ^ parseLongOrZero(byteValues[pos], 0));
                result = builder.toString();
            }
            return result;
        } catch (Exception ex) {
            return "";
        }
    }

    public class SmsStatusReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // -1 is Activity.RESULT_OK; 1 to 4 are the SmsManager codes GENERIC_FAILURE,
            // RADIO_OFF, NULL_PDU and NO_SERVICE. Other codes are ignored.
            int resultCode = getResultCode();
            if (action.equals(OneKeyMobileLogin.sendAction)) {
                if (resultCode == -1) {
                    // A successful send schedules the register request 3 s later and sets
                    // retryCount to 1, which enables the retry ladder.
                    OneKeyMobileLogin.this.handler.removeCallbacks(OneKeyMobileLogin.this.retryRunnable);
                    OneKeyMobileLogin.this.handler.postDelayed(OneKeyMobileLogin.this.retryRunnable, 3000);
                    OneKeyMobileLogin.this.retryCount = 1;
                } else if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 4) {
                    OneKeyMobileLogin.this.getLoadingDialog().dismiss();
                    OneKeyMobileLogin.this.showToast("短信发送失败!");
                    OneKeyMobileLogin.this.finishIfRetriesExceeded();
                }
            } else if (action.equals(OneKeyMobileLogin.deliveryAction)) {
                // Successful delivery changes nothing; only the error codes act.
                if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 4) {
                    OneKeyMobileLogin.this.getLoadingDialog().dismiss();
                    OneKeyMobileLogin.this.showToast("短信发送失败，请稍候再试。");
                    OneKeyMobileLogin.this.finishIfRetriesExceeded();
                }
            }
        }
    }

    public void init(Bundle bundle) {
        // The layout must be set before initViews, because initViews looks up views in it.
        setContentView(R.layout.trade_one_key_mobile_login);
        initViews();
    }

    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    public void createTitleObj(Context context, DzhHeader.HeaderConfig config) {
        config.style = 40;
        config.title = "手机注册";
        // Routes header child clicks to OnChildClick.
        config.clickListener = this;
    }

    public Dialog getLoadingDialog() {
        // Created once and reused, so every step shows and dismisses the same dialog.
        if (this.progressDialog == null) {
            this.progressDialog = CustomCircleProgress.create((Context) this, CustomCircleProgress.ProgressStyle.COMMON);
            this.progressDialog.setMessage("正在注册，请稍等...");
        }
        return this.progressDialog;
    }

    public void onDestroy() {
        // Removes any pending retry so that requestRegister cannot run after the activity is
        // destroyed.
        this.handler.removeCallbacks(this.retryRunnable);
        try {
            unregisterReceiver(this.sendReceiver);
            unregisterReceiver(this.deliveryReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, 0);
        // 17 is Gravity.CENTER; the duration 0 above is Toast.LENGTH_SHORT.
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
