/*
 * A login screen that verifies a phone number with an SMS code. The user enters an 11-digit number
 * and taps the send button, which starts a countdown and sends a code request; the user then
 * submits the number and the received password as a second request. Both requests are routed back
 * through handleResponse by comparing the request object with the stored fields, and the login
 * reply calls onLoginSuccess, which sets sync flags and either confirms a pending DelegateDispatch
 * listener or hands a bundle on to the next screen. The agreements are shown as clickable titles,
 * and each opened title is recorded in protocolReadMap. When force-read applies, the checkbox and
 * the confirm dialog stay blocked until every listed title has been opened. A customer-service
 * hotline is fetched over HTTP in the background, shown as a tappable span and dialled on demand.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.base.core.AppSettings;
import core.client.main.network.DispatchConfig;
import com.android.dazhihui.network.packet.HttpRequest;
import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.config.AppConstants;
import app.config.AppDatabase2;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import app.delegate.dispatch.DelegateDispatch;
import app.base.core.module.trade.packet.FeatureFlags;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.base.core.module.trade.packet.login.LoginInfo;
import app.net.RequestSender;
import app.net.FragmentTarget;
import app.notification.PushManager;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardHelper;
import com.android.dazhihui.util.AppConfig;
import app.util.DeviceUtils;
import app.callback.log.core.Logger;
import app.util.PrefsHelper;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.config.TradeConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 手机登陆界面
 */
public class MobileLoginSM extends BaseActivity implements DzhHeader.ChildClickListener, DzhHeader.TitleListener {

    public DzhHeader header; //页头
    public EditText phoneEdit; //手机号输入框
    public EditText passwordEdit; //通信密码输入框
    public Button loginButton;  //登录按钮
    public TextView sendPasswordView; //发送通信密码按钮

    public LinearLayout phoneNumberLayout;
    public TextView callView; //客服电话
    public ImageView callImage; //客服图标
    public KeyboardHelper keyboardHelper;

    public LinearLayout protocolLayout; //协议
    public TextView protocolText; //协议文本
    public ImageView protocolCheckImage; //是否选中按钮
    /**
     * Every send-code and login action waits on this flag; change it only through
     * setProtocolChecked so the checkbox image stays in step with it.
     */
    public boolean protocolChecked = false; //是否选中协议

    public String forceReadValue; //是否要强制阅读协议的配置值

    public boolean protocolForceRead = false; //是否要强制阅读协议
    /**
     * Maps each agreement title to whether the user has opened it. buildProtocolText fills it with
     * false entries, and a click on a title sets that entry to true. An empty map counts as all
     * read, because the loops that scan it start from true.
     */
    public HashMap<String, Boolean> protocolReadMap = new HashMap<String, Boolean>();
    /**
     * Recomputed only in force-read mode, when the confirm dialog opens or a title is clicked. The
     * positive button's colour and the unread check both read it.
     */
    public boolean allProtocolsRead = true; //所有协议是否都已阅读
    /**
     * Kept as a field so the agreement spans built in buildProtocolText can recolour this dialog's
     * positive button while it is open.
     */
    public BaseDialog confirmDialog; //确认弹框

    //倒计时时间(单位:毫秒)
    public int countdownMillis = 30 * 1000;
    //倒计时间隔(单位:毫秒)
    public int countdownInterval = 1000;
    //原始的发送验证码按钮文本
    public String originalSendText;
    //提示文字
    public String noCodeHint = "如超过三分钟仍未收到验证码，请拨打客服热线";
    //客服热线
    public String hotlinePhone = "";
    /**
     * Created in initData. It drives the countdown ticks on the main thread, so startCountdown and
     * resetSendButton must not run before initData.
     */
    public Handler handler;
    /**
     * Read from the "login_close" extra. When set, leaving the screen by back press or the header
     * button cancels and clears the DelegateDispatch confirm listener.
     */
    public boolean closeOnLogin;

    public NetRequest loginRequest = null; //验证码请求
    /**
     * startLogin and validateAndLogin create a fresh object for these fields before each send, so
     * handleResponse matches a reply only to the latest request of that kind.
     */
    public NetRequest verifyRequest = null; //登录验证请求

    public boolean caidaOneClickLogin = true; //是否一键登录

    /**
     * Holds the hotline HTTP request, not a code request. Its tag is a Boolean that handleResponse
     * reads to decide whether to dial after the number arrives.
     */
    public HttpRequest verifyCodeRequest;

    /**
     * Intentionally empty, so no extra cleanup runs when the screen finishes.
     */
    @Override
    public void onFinish() {
    }

    /**
     * The default back handling runs first. Then, if the screen was opened with login_close, the
     * pending confirm listener gets onCancel and is cleared so it cannot fire later.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (closeOnLogin && DelegateDispatch.getInstance().getConfirmListener() != null) {
            DelegateDispatch.getInstance().getConfirmListener().onCancel();
            DelegateDispatch.getInstance().setConfirmListener(null);
        }
    }

    /**
     * Finishes directly on the back key and returns false. This path does not itself notify the
     * confirm listener the way onBackPressed and OnChildClick do.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Binds all view fields. init calls it right after setContentView, and every later init step
     * reads these fields.
     */
    public final void findViews() {
        header = (DzhHeader) findViewById(R.id.addTitle);
        callView = (TextView) findViewById(R.id.tv_call);
        callImage = (ImageView) findViewById(R.id.img_call);
        passwordEdit = (EditText) findViewById(R.id.ml_password);
        phoneEdit = (EditText) findViewById(R.id.ml_phone);
        loginButton = (Button) findViewById(R.id.ml_btn);
        sendPasswordView = (TextView) findViewById(R.id.ml_sendpassword);
        phoneNumberLayout = (LinearLayout) findViewById(R.id.phoneNumberL);
        protocolText = (TextView) findViewById(R.id.protocol_tv);
        protocolLayout = (LinearLayout) findViewById(R.id.ll_protocol);
        protocolCheckImage = (ImageView) findViewById(R.id.img_protocol_check);
    }

    /**
     * A session counts as present when the dispatch token is non-empty. Both buttons refuse to
     * send anything without one.
     */
    public final boolean hasSession() {
        return !TextUtils.isEmpty(DispatchConfig.getInstance().getToken());
    }

    /**
     * Runs after initListeners, so restoring a saved phone number below fires the TextWatcher and
     * enables the login button.
     */
    public final void initData() {
        header.setCallbacks(this, this);
        // Caps input at 11 characters, the only length the phone checks accept.
        phoneEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)});

        AppConstants.getInstance().close();
        // Extras are optional; when there are none, closeOnLogin keeps its default of false.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            final int type = data.getInt("type", 0);
            final String gotoFlag = data.getString("gotoFlag");
            boolean xcLoginProcedure = data.getBoolean("xcLoginProcedure");
            final int shSzType = data.getInt("sh_sz_type", 0);
            final String tag = data.getString("tag");
            String ypType = data.getInt("yptype") + "";
            boolean isfromlogin = data.getBoolean("isfromlogin", false);
            boolean isFromLoginInfo = data.getBoolean("isfromlogininfo", false);
            closeOnLogin = data.getBoolean("login_close", false);
        }
        // Saves the button's layout text so resetSendButton can restore it after the countdown.
        originalSendText = sendPasswordView.getText().toString();
        handler = new Handler();
        // Each tick shows the remaining whole seconds, disables the button and reposts itself.
        // With 3000 ms left and a 1000 ms interval it shows 3, 2 and 1, then resetSendButton runs
        // on the fourth tick.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (countdownMillis > 0) {
                    sendPasswordView.setTextColor(0xFFA9A9A9);
                    sendPasswordView.setText("请稍候" + countdownMillis / 1000 + "秒");
                    sendPasswordView.setEnabled(false);
                    // The next tick is posted before the decrement, so the text shown always
                    // matches the value before that step.
                    handler.postDelayed(this, countdownInterval);
                    countdownMillis -= countdownInterval;
                } else {
                    resetSendButton();
                }
            }
        };

        // The saved account holds the phone at index 0 and the password at index 1. It is reused
        // only when the stored phone has exactly 11 characters.
        if (AppConstants.savedAccount != null && AppConstants.savedAccount.length > 0) {
            if (AppConstants.savedAccount[0].length() == 11) {
                phoneEdit.setText(AppConstants.savedAccount[0]); //初始化手机号
                phoneEdit.setFocusable(true);//设置输入框可聚集
                // Index 1 is read without a length check; the response handlers always create this
                // array with two entries.
                if (AppConstants.savedAccount[1].length() > 0) {
                    passwordEdit.setText(AppConstants.savedAccount[1]);
                }
            }
        }
        // The hotline row starts hidden and appears only for the product checked below or once
        // showHotlineTip has a number.
        phoneNumberLayout.setVisibility(View.GONE);
        //初始化客服电话
        if (AppConfig.getProductId() == 8664) {
            callView.setText(noCodeHint + "400-000-0000");
            phoneNumberLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the system keyboard with KeyboardHelper for the password field. disableSoftKeyboard
     * must run before attach so the system keyboard stays suppressed.
     */
    public final void initKeyboard() {
        //让软键盘窗口不弹出,但光标可以移动
        disableSoftKeyboard(passwordEdit);
        keyboardHelper = new KeyboardHelper(this, this, passwordEdit, null);
        keyboardHelper.attach(); //绑定password输入框
        // A touch re-binds the helper to the password field and places the cursor at the touch
        // x-coordinate.
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.hide();
                keyboardHelper.bind(passwordEdit);
                passwordEdit.requestFocus();
                keyboardHelper.moveCursor(event.getX()); //移动光标
                // Returning false lets the EditText still handle the touch as usual.
                return false;
            }
        });
    }

    /**
     * 显示协议内容
     */
    public final void showProtocolLayout() {
        // Called only when agreements are enabled. The text comes from buildProtocolText, which
        // also registers each title in protocolReadMap.
        protocolLayout.setVisibility(View.VISIBLE);
        protocolText.setVisibility(View.VISIBLE);
        protocolText.setText(buildProtocolText(R.string.verify_hint));
        // Without LinkMovementMethod, the ClickableSpans on the titles would not receive taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Assigned in initData and posted by startCountdown.
     */
    public Runnable countdownRunnable;

    /**
     * 检查手机号的合法性
     *
     * @return true为合法的手机号,false为不合法的手机号
     */
    public boolean checkPhoneInput() {
        // Checks only the length; the input filter already caps the field at 11 characters.
        String phone = phoneEdit.getText().toString();
        if (phone.length() == 0) {
            Toast toast = Toast.makeText(this, "　　手机号码必须填写。", Toast.LENGTH_LONG);
            toast.show();
            return false;
        } else if (phone.length() != 11) {
            Toast toast = Toast.makeText(this, "　　手机号码须为 11 位。", Toast.LENGTH_LONG);
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * 请求验证码
     */
    public final void requestVerifyCode() {
        // Builds the code request and stores it in loginRequest, so handleResponse treats its
        // reply in the loginRequest branch.
        String mobile = phoneEdit.getText().toString();
        TradePacket tp = new TradePacket("13028");
        tp.putValue("2002", mobile); //手机号码
        tp.putValue("1205", "13");
        tp.putValue("1750", TradeHelper.getParam1750());
        // For this product the packet also carries the device MAC address and IMEI.
        if (AppConfig.getProductId() == 8638) {
            tp.putValue("6130", TradeHelper.getLocalMacAddress());
            tp.putValue("6131", TradeHelper.getIMEI());
        }
        // Wraps the serialized packet as a type-172 item in a single-item request.
        RequestPacket requestItem = new RequestPacket(172, tp.toBytes());
        loginRequest = new NetRequest(new RequestPacket[]{requestItem});
        registRequestListener(loginRequest);
        sendRequest(loginRequest);
        // The loading dialog stays up until handleResponse, handleTimeout or netException
        // dismisses it.
        getLoadingDialog().show();
    }

    /**
     * Sets up input watching, button actions, the hotline icon and the agreement checkbox. It must
     * run after findViews and before initData.
     */
    public final void initListeners() {
        //手机号输入框
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Any text enables the login button; an empty field greys it out and disables it.
            // Length is checked later, in validateAndLogin.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //输入框为空,按钮变为不可用状态
                if (s.length() == 0) {
                    loginButton.setBackgroundResource(R.drawable.btn_gray_1);
                    loginButton.setTextColor(Color.BLACK);
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setBackgroundResource(R.drawable.btn_blue_blue);
                    loginButton.setTextColor(Color.WHITE);
                    loginButton.setEnabled(true);
                }
            }
        });

        //登录按钮
        loginButton.setOnClickListener(new View.OnClickListener() {
            // Hides the system keyboard first, then stops with a toast if there is no session
            // token.
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager immHide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                immHide.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

                if (!hasSession()) {
                    Toast.makeText(getApplicationContext(), "网络不给力请重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                //验证用户名以及登录密码---->开始登录
                validateAndLogin();
            }
        });

        //发送通信密码按钮
        sendPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasSession()) {
                    Toast.makeText(getApplicationContext(), "网络不给力请重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                // An invalid number shows a toast and nothing else. With the agreement already
                // checked, the code is sent at once; otherwise the user must accept the agreements
                // in the dialog first.
                if (checkPhoneInput()) {
                    if (protocolChecked) {
                        //开始倒计时-->发送短信
                        startLogin();
                    } else {
                        //弹框---->是否发送验证码
                        showSendVerifyDialog();
                    }
                }
            }
        });

        //点击拨打客服电话按钮
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                dialHotline();
            }
        });

        //显示阅读协议layout
        if (AppConfig.isProtocolEnabled()) {
            // Each entry to the screen starts with the agreement unchecked.
            setProtocolChecked(false);
            AppDatabase2 editor = AppDatabase2.getInstance();
            forceReadValue = editor.getString("YSXY_FORCE_READ");
            // Force-read applies when the stored value is empty or equals "1"; any other value
            // turns it off.
            protocolForceRead = TextUtils.isEmpty(forceReadValue) || TextUtils.equals(forceReadValue, "1");
            editor.noop();
            showProtocolLayout();
        }

        //设置是否选中协议
        protocolCheckImage.setOnClickListener((view) -> {
            //无需强制阅读协议时，直接切换选中状态
            if (AppDatabase2.getInstance().isFlagSet()) {
                // Once AppDatabase2's flag is set (onLoginSuccess sets it), the checkbox toggles
                // freely with no reading requirement.
                setProtocolChecked(!protocolChecked);
                return;
            }

            // Unchecking is always allowed; checking is free when force-read is off.
            if (protocolChecked || !protocolForceRead) { //已选中或无需强制阅读协议,直接切换选中状态
                setProtocolChecked(!protocolChecked);
                return;
            }

            // Checking under force-read needs every title in protocolReadMap opened; an empty map
            // passes.
            boolean allRead = true;
            for (boolean isRead : protocolReadMap.values()) {
                if (!isRead) {
                    allRead = false;
                    break;
                }
            }
            // If any title is unread, a prompt is shown and the box stays unchecked.
            if (!allRead) {
                BaseDialog builder = new BaseDialog();
                builder.setTitle("提示");
                builder.setMessageText(getResources().getString(R.string.trade_login_remind_dialog_unread_tip_xc));
                builder.setPositiveButton("确认", null);
                builder.show(this);
            } else {
                setProtocolChecked(true);
            }
        });

    }

    /**
     * 开始登录
     */
    public final void startLogin() {
        // ensureLoggedIn(0) returns true when it has started a delegate login; its callback then
        // starts the countdown and sends the request. Otherwise both happen here.
        if (!ensureLoggedIn(0)) {
            //开始读秒，为防止重复点击
            startCountdown();
            //申请验证码
            requestVerifyCode();
        }
    }

    /**
     * Sends the phone and the password typed by the user as one login packet and stores the
     * request in verifyRequest.
     */
    public final void requestLogin() {
        //用户名
        String mobile = phoneEdit.getText().toString();
        //登录密码
        String password = passwordEdit.getText().toString();

        TradePacket tp = new TradePacket("13016");
        tp.putValue("2002", mobile);
        tp.putValue("2007", password);
        tp.putValue("1750", TradeHelper.getParam1750());
        RequestPacket requestItem = new RequestPacket(172, tp.toBytes());
        verifyRequest = new NetRequest(new RequestPacket[]{requestItem});
        // The password travels as the request tag so the success branch of handleResponse can save
        // exactly what was sent, even if the field has changed since.
        verifyRequest.setTag(password);
        registRequestListener(verifyRequest);
        sendRequest(verifyRequest);
        getLoadingDialog().show();
    }

    /**
     * Shows the hint followed by the fetched number. Only the number is coloured blue and made
     * tappable, and a tap goes through dialHotline.
     */
    public final void showHotlineTip() {
        phoneNumberLayout.setVisibility(View.VISIBLE);
        String hotTip = noCodeHint + hotlinePhone;
        if (AppConfig.getProductId() == 8624) {
            hotTip = hotTip + "，按5号键自助查询";
        }
        SpannableStringBuilder stylePhone = new SpannableStringBuilder(hotTip);
        // The span range is found by searching for the number in the built text. handleResponse
        // calls this only after setting hotlinePhone.
        int phoneStart = hotTip.indexOf(hotlinePhone);
        stylePhone.setSpan(new ForegroundColorSpan(Color.BLUE), phoneStart, phoneStart + hotlinePhone.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        stylePhone.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //拨打电话
                dialHotline();
            }
        }, phoneStart, phoneStart + hotlinePhone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The movement method is needed for the ClickableSpan to receive taps.
        callView.setText(stylePhone);
        callView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示确认发送验证码弹框
     */
    public final void showSendVerifyDialog() {
        // Opened when the user taps send before checking the agreement. The message lists the same
        // clickable titles, so reading them can be done inside the dialog.
        confirmDialog = new BaseDialog();
        confirmDialog.setTitle(getResources().getString(R.string.send_verify_code_dialog_title));
        confirmDialog.setMessage(buildProtocolText(R.string.send_verify_code_dialog_content));
        // Force-read mode applies only when the flag is unset, the box is unchecked and force-read
        // is on. The positive button is then grey until all titles have been opened.
        if (!AppDatabase2.getInstance().isFlagSet() && !protocolChecked && protocolForceRead) { //需要强制阅读协议的情况
            allProtocolsRead = true;
            for (boolean isRead : protocolReadMap.values()) {
                if (!isRead) {
                    allProtocolsRead = false;
                    break;
                }
            }
            confirmDialog.setPositiveColor(allProtocolsRead ? 0xFF3D77F0 : 0xFF999999);
            confirmDialog.setForceRead(true);
        }
        // The dialog can be closed only with its buttons, so the user must either cancel or agree.
        confirmDialog.setCancelable(false);
        confirmDialog.setNegativeButton("取消", () -> confirmDialog.dismiss());
        confirmDialog.setPositiveButton("同意", () -> {
            // Agreeing is refused with a toast while force-read applies and some title is still
            // unread. The dialog stays open and the spans keep updating allProtocolsRead.
            boolean showUnreadTip = !AppDatabase2.getInstance().isFlagSet() && !protocolChecked && protocolForceRead && !allProtocolsRead; //提示
            if (showUnreadTip) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.trade_login_remind_dialog_unread_tip_xc), Toast.LENGTH_LONG).show();
                return;
            }
            // Agreeing checks the box and sends the code in one step, the same as tapping send
            // with the box already checked.
            confirmDialog.dismiss();
            setProtocolChecked(true);
            startLogin();
        });
        confirmDialog.show(this);
    }

    @Override
    public boolean OnChildClick(View clickView) {
        // A view tagged 0 closes the screen, cancelling the pending confirm listener when
        // closeOnLogin is set. Other tags do nothing and return false.
        if (((Integer) clickView.getTag()).intValue() == 0) {
            if (closeOnLogin && DelegateDispatch.getInstance().getConfirmListener() != null) {
                DelegateDispatch.getInstance().getConfirmListener().onCancel();
                DelegateDispatch.getInstance().setConfirmListener(null);
            }
            finish();
        }
        return false;
    }

    /**
     * With no number cached, it fetches one with the dial flag set, and handleResponse then dials.
     * Otherwise it dials at once.
     */
    public final void dialHotline() {
        if (TextUtils.isEmpty(hotlinePhone)) {
            requestHotlineNumber(AppConfig.getServicePhone(), true);
        } else {
            // On these device types a confirmation dialog comes first; elsewhere the dialer opens
            // directly.
            if (DeviceUtils.isCompactDevice()
                    || DeviceUtils.isPadDevice()
                    || DeviceUtils.isWideDevice()) {
                BaseDialog builder = new BaseDialog();
                builder.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                builder.setMessageText(new StringBuilder().append("欢迎拨打").append(AppConfig.getServiceName()).append("客服热线 ")
                        .append("电话:").append(hotlinePhone).toString());
                builder.setPositiveButton("拨打电话", new BaseDialog.PromptListener() {
                    @Override
                    public void onListener() {
                        // Compact devices only open the dialer; pad and wide devices place the
                        // call with ACTION_CALL, which Android allows only with the CALL_PHONE
                        // permission.
                        Intent intentService = DeviceUtils.isCompactDevice()
                                ? new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlinePhone))
                                : new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotlinePhone));
                        startActivity(intentService);
                    }
                });
                builder.setNegativeButton("取消", (BaseDialog.PromptListener) null);
                builder.show(MobileLoginSM.this);

            } else {
                Intent intentService = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlinePhone));
                startActivity(intentService);
            }
        }
    }

    //开始倒计时
    public void startCountdown() {
        // Posts the first tick at once. The runnable then reschedules itself until countdownMillis
        // reaches zero.
        handler.postDelayed(countdownRunnable, 0);
    }

    //重置发送验证码按钮
    public void resetSendButton() {
        // Removing callbacks stops any pending tick, so the button cannot be disabled again after
        // the reset. The duration is reloaded from the resource, so every countdown starts from
        // its full length.
        handler.removeCallbacks(countdownRunnable);
        //重置倒计时时间(单位:毫秒)
        countdownMillis = getResources().getInteger(R.integer.MOBILE_VERIFY_CODE_TIME);
        //重置发送验证码按钮文本
        sendPasswordView.setTextColor(0xFF404A7D);
        sendPasswordView.setText(originalSendText);
        sendPasswordView.setEnabled(true);
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        header.refreshSkin();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleParams titleParams) {
        // The header is 40 units high. Its title is the app name for one product and the
        // configured title for all others.
        titleParams.height = 40;
        if (AppConfig.getProductId() == 8606) {
            titleParams.title = getResources().getString(R.string.app_name);
        } else {
            titleParams.title = AppConfig.getAppTitle();
        }
        titleParams.listener = this;
    }

    @Override
    public void getTitle(DzhHeader headercontain) {
        // Stores the header instance passed in by DzhHeader.
        header = headercontain;
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Every response first closes the loading dialog, whichever request it belongs to.
        getLoadingDialog().dismiss();
        // Requests are told apart by object identity, so only the latest request stored in each
        // field is handled.
        if (request == verifyCodeRequest) { //客服电话
            ByteResponse resp = (ByteResponse) response;
            if (resp == null) {
                return;
            }
            try {
                String result = new String(resp.getData(), "UTF-8");
                // The tag is read before parsing: true when the user asked to dial, false for the
                // background fetch started in init.
                boolean needToDial = (Boolean) request.getTag();
                // Expects a JSON array whose first object has a "phone" array, and takes its first
                // entry. Any other shape throws JSONException.
                String hotline = new JSONArray(result).getJSONObject(0).getJSONArray("phone").getString(0);
                hotlinePhone = hotline;
                // The number is also stored in shared preferences under a fixed key.
                PrefsHelper.getInstance(mContext).putString("SP_SAVE_KF_HOT_LINE", hotline);
                showHotlineTip();//显示电话

                // The background fetch stops here, after showing the number.
                if (!needToDial) {
                    return;
                }
                if (DeviceUtils.isCompactDevice() || DeviceUtils.isPadDevice() || DeviceUtils.isWideDevice()) {
                    BaseDialog builder = new BaseDialog();
                    builder.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                    builder.setMessageText("欢迎拨打" + AppConfig.getServiceName() + "客服热线 电话:" + hotline);
                    builder.setPositiveButton("拨打电话", new BaseDialog.PromptListener() {
                        @Override
                        public void onListener() {
                            Intent intentService = DeviceUtils.isCompactDevice()
                                    ? new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlinePhone))
                                    : new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotlinePhone));
                            startActivity(intentService);
                        }
                    });
                    builder.setNegativeButton("取消", (BaseDialog.PromptListener) null);
                    builder.show(MobileLoginSM.this);

                } else {
                    Intent intentService = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline));
                    startActivity(intentService);
                }

            } catch (UnsupportedEncodingException e) {
            } catch (JSONException e) {
                // A parse failure shows an error toast only when the user asked to dial; the
                // background fetch fails silently.
                if (Boolean.TRUE.equals(request.getTag())) {
                    showErrorToast(0);
                }
            }
        } else if (request == loginRequest) { //验证码
            // RequestPacket.checkResult receives this activity and returns false when the reply
            // cannot be used, so nothing further happens here.
            RequestPacket requestItem = ((PacketResponse) response).getRequestPacket();
            if (!RequestPacket.checkResult(requestItem, this)) {
                return;
            }
            TradePacket tp = TradePacket.parse(requestItem.getData());
            // A successful code request saves the phone and clears the saved password until login
            // succeeds.
            if (tp.isSuccess()) {
                AppConstants c = AppConstants.getInstance();
                String phone = phoneEdit.getText().toString();
                // The array is recreated when it is missing or too short, so later code can always
                // use both indexes.
                if (AppConstants.savedAccount == null || AppConstants.savedAccount.length < 2) {
                    AppConstants.savedAccount = new String[2];
                }
                AppConstants.savedAccount[0] = phone;
                AppConstants.savedAccount[1] = "";
                c.setLoginPage(43);
                Toast.makeText(this, "短信已发送,请查收密钥。", Toast.LENGTH_LONG).show();
                return;
            }
            // Failure clears FeatureFlags' last packet and shows the server's error message.
            FeatureFlags.setLastPacket(null);
            Toast.makeText(this, tp.getErrorMessage(), Toast.LENGTH_LONG).show();
        } else if (request == verifyRequest) { //验证
            RequestPacket requestItem = ((PacketResponse) response).getRequestPacket();
            if (!RequestPacket.checkResult(requestItem, this)) {
                return;
            }
            TradePacket tp = TradePacket.parse(requestItem.getData());
            if (tp.isSuccess()) { //登陆成功
                // This is the password captured when requestLogin sent the request.
                String password = (String) request.getTag();
                String phone = phoneEdit.getText().toString();
                AppConstants c = AppConstants.getInstance();
                if (AppConstants.savedAccount == null || AppConstants.savedAccount.length < 2) {
                    AppConstants.savedAccount = new String[2];
                }
                AppConstants.savedAccount[0] = phone;
                // The phone and password are saved for the next visit, where initData prefills
                // both fields.
                AppConstants.savedAccount[1] = password;
                c.setLoginPage(43);
                // onLoginSuccess runs before finish so it can still read this activity's intent
                // extras.
                onLoginSuccess(MobileLoginSM.this);
                finish();
                return;
            }
            FeatureFlags.setLastPacket(null);
            showShortToast("验证失败！");
        }
    }

    /**
     * Static so other login screens can share it. It may return early in two places, and only one
     * of them resets TradeHelper.pendingFlag.
     */
    public static void onLoginSuccess(Activity activity) {
        // Each sync pair is switched on only when trading is enabled and its own option is on.
        if (AppConfig.isTradeEnabled() && AppConfig.isAutoSyncEnabled()) {
            AppSettings.getInstance().setSyncFlagA(true);
            AppSettings.getInstance().setSyncModeA(1);
        }
        if (AppConfig.isTradeEnabled() && AppConfig.isQuoteSyncEnabled()) {
            AppSettings.getInstance().setSyncFlagB(true);
            AppSettings.getInstance().setSyncModeB(1);
        }
        // Setting this flag turns off the agreement force-read checks on this screen from then on.
        AppDatabase2.getInstance().setFlag(true);
        // Exactly one of these runs: new-stock sync, clearing the push callback, or the union sync
        // of selected stocks.
        if (AppConfig.isNewStockSync()) {
            AppSettings.getInstance().syncNewStock();
        } else if (AppConfig.isPushEnabled()) {
            PushManager.getInstance().setCallback(null);
        } else {
            //登录后,直接同步。
            TradeManager.getInstance().getTradeCore().autoSyncSelectedStks_3003_Union();
        }
        if (AppConfig.getProductId() == 8653) {
            RequestSender.buildIntent(new FragmentTarget(activity, null, 5018));
            RequestSender.buildIntent(new FragmentTarget(activity, null, 5033));
        }
        // When a caller is waiting on a confirm listener, it is confirmed and cleared, and no
        // bundle or navigation is built.
        if (DelegateDispatch.getInstance().getConfirmListener() != null) {
            DelegateDispatch.getInstance().getConfirmListener().onConfirm();
            DelegateDispatch.getInstance().setConfirmListener(null);
            TradeHelper.pendingFlag = false;
            return;
        }
        String gotoFlag = null;
        int type = 0;
        boolean xcLoginProcedure = false;
        int shSzType = 0;
        String tag = null;
        String ypType = null;
        boolean isfromlogin = false;
        boolean isFromLoginInfo = false;
        // Reads the same extras that initData reads, this time from the activity passed in.
        Intent mIntent = activity.getIntent();
        Bundle data = mIntent.getExtras();
        if (data != null) {
            type = data.getInt("type", 0);
            gotoFlag = data.getString("gotoFlag");
            xcLoginProcedure = data.getBoolean("xcLoginProcedure");
            shSzType = data.getInt("sh_sz_type", 0);
            tag = data.getString("tag");
            // getInt returns 0 for a missing key, so ypType is "0" when extras exist without
            // "yptype", and null when there are no extras.
            ypType = data.getInt("yptype") + "";
            isfromlogin = data.getBoolean("isfromlogin", false);
            isFromLoginInfo = data.getBoolean("isfromlogininfo", false);
        }
        // A type of 3 skips building the bundle and navigating; only pendingFlag is reset.
        if (type != 3) {
            Bundle bunde;
            // A pending bundle from DelegateDispatch is reused, so values it already holds survive
            // and the entries below override them.
            if (DelegateDispatch.getInstance().getPendingBundle() != null) {
                bunde = DelegateDispatch.getInstance().getPendingBundle();
            } else {
                bunde = new Bundle();
            }
            bunde.putBoolean("accobool", false);
            if (gotoFlag != null) {
                bunde.putString("gotoFlag", gotoFlag);
            }
            bunde.putBoolean("xcLoginProcedure", xcLoginProcedure);
            bunde.putInt("sh_sz_type", shSzType);
            if (AppConfig.getProductId() == 8662) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (tag != null) {
                    bunde.putString("tag", tag);
                    bundle.putString("tag", tag);
                } else {
                    // The forwarded intent always carries a "tag" extra, empty when none was
                    // supplied.
                    bundle.putString("tag", "");
                }
                intent.putExtras(bundle);
                // When ypType is "3", it navigates and returns before setLoginBundle and the
                // pendingFlag reset.
                if ("3".equals(ypType)) {
                    RequestSender.buildIntent(new FragmentTarget(activity, intent, 5018));
                    return;
                }
                RequestSender.buildIntent(new FragmentTarget(activity, intent, 5018));
            }
            // Clears TradeLogin's relogin flag before storing the login bundle.
            TradeLogin.relogin = false;
            bunde.putBoolean("isfromlogin", isfromlogin);
            bunde.putBoolean("isfromlogininfo", isFromLoginInfo);
            DelegateDispatch.getInstance().setLoginBundle(bunde);
            // The "login_deal_close" flag hands the type to FeatureFlags.handleCloseType instead
            // of opening the main screen.
            if ("login_deal_close".equals(bunde.getString("gotoFlag"))) {
                FeatureFlags.handleCloseType(type);
            } else {
                FeatureFlags.openMain(activity, 0);
            }
        }
        TradeHelper.pendingFlag = false;
    }


    @Override
    public void handleTimeout(NetRequest2 request) {
        // Acts only when the loading dialog is up. The silent hotline fetch never shows it, so its
        // timeouts show nothing.
        if (getLoadingDialog().isShowing()) {
            showErrorToast(1);
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void init(Bundle saveInstanceState) {
        // When screenshots are not allowed, FLAG_SECURE blocks screenshots and screen recording of
        // this window.
        if (!TradeConfig.isScreenshotAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Defaults to true when the extra is missing.
        caidaOneClickLogin = getIntent().getBooleanExtra("caida_one_click_login", true);

        // For this product, one-click login sends the user to another screen and forwards all of
        // this intent's extras.
        if (AppConfig.getProductId() == 8646 && caidaOneClickLogin) {
            FragmentTarget params = new FragmentTarget(this, 5006);
            Intent intent = RequestSender.buildIntent(params);
            if (intent != null) {
                try {
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    finish();
                    return;
                } catch (Exception e) {
                    // If starting that screen throws, the error is logged and the normal login
                    // layout is shown instead.
                    Logger.error("RedirectService intent error", e);
                }
            }
        }
        setContentView(R.layout.mobilelogin_layout);
        // Overrides the field's 30-second default with the resource value, so the first countdown
        // matches the ones after a reset.
        countdownMillis = getResources().getInteger(R.integer.MOBILE_VERIFY_CODE_TIME);
        findViews();
        initKeyboard(); //初始化键盘
        initListeners(); //初始化各个控件监听
        // The order matters: views first, then the keyboard and listeners, then data, so restoring
        // saved text fires the watcher.
        initData();

        //获取客服电话号码
        if (AppConfig.getProductId() != 8706
                && AppConfig.getProductId() != 8638) {
            // These two products skip the background hotline fetch; the others fetch without
            // dialling.
            requestHotlineNumber(AppConfig.getServicePhone(), false);
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        // As with timeouts, network errors are reported only while the loading dialog is showing.
        if (getLoadingDialog().isShowing()) {
            showErrorToast(2);
            getLoadingDialog().dismiss();
        }
    }

    /**
     * 验证并登陆
     */
    public void validateAndLogin() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Both fields must be filled and the phone must have 11 characters before the agreement
        // check.
        if (phone.length() == 0 || password.length() == 0) {
            Toast toast = Toast.makeText(this, "　　手机号码、通信密码都必须填写。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (phone.length() != 11) {
            Toast toast = Toast.makeText(this, "　　手机号码须为 11 位。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // An unchecked agreement blocks login even when everything else is valid.
        if (!protocolChecked) { //未勾选协议
            showShortToast("请先阅读并勾选以下协议内容");
            return;
        }

        Toast toast = Toast.makeText(this, "　　正在验证，请稍候……", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // ensureLoggedIn(1) returns true when it has started a delegate login; its callback then
        // calls requestLogin.
        if (!ensureLoggedIn(1)) {
            requestLogin();
        }
    }

    /**
     * 未登录时先登录,登录成功后再执行对应操作
     *
     * @return true表示需要等待登录完成
     */
    public final boolean ensureLoggedIn(final int action) {
        // A delegate login is started when one is required and not done, or when there is no
        // current LoginInfo at all. The && is evaluated before the ||.
        if (AppConfig.needsDelegateLogin() && !DelegateLoginManager.getInstance().isLogin() || LoginInfo.getCurrent() == null) {
            getLoadingDialog().show();
            // The action passed in picks what the callback resumes: 0 sends the code with a
            // countdown, 1 sends the login. Failure only closes the loading dialog.
            DelegateLoginManager.getInstance().login(new DelegateLoginManager.LoginCallback() {

                @Override
                public void onSuccess() {
                    if (action == 0) {
                        //验证码
                        startCountdown();
                        requestVerifyCode();
                    } else if (action == 1) { //登录
                        requestLogin();
                    }
                    // The loading dialog is dismissed right after the resumed request is issued.
                    getLoadingDialog().dismiss();
                }

                @Override
                public void onFailure() {
                    getLoadingDialog().dismiss();
                }
            }, false);
            return true;
        }
        // Reached only when the check above found a current LoginInfo, so this returns false and
        // the caller proceeds.
        return LoginInfo.getCurrent() == null;
    }

    /**
     * 请求热线电话
     */
    public final void requestHotlineNumber(String phone, boolean isNeedToDial) {
        // The URL comes from the configured service-phone address, and each call replaces the
        // previous request in this field.
        verifyCodeRequest = new HttpRequest();
        verifyCodeRequest.setUrl(phone);
        // The Boolean tag tells handleResponse whether to dial after parsing.
        verifyCodeRequest.setTag(isNeedToDial);
        registRequestListener(verifyCodeRequest);
        sendRequest(verifyCodeRequest);
    }

    /**
     * Keeps the flag and the checkbox image in step.
     */
    public final void setProtocolChecked(boolean protocolChecked) {
        if (protocolChecked) {
            this.protocolChecked = true;
            protocolCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_check));
        } else {
            this.protocolChecked = false;
            protocolCheckImage.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_uncheck));
        }
    }

    /**
     * Type 0 means no data, 1 a timeout and 2 a network error. Any other value shows nothing.
     */
    public void showErrorToast(int type) {
        switch (type) {
            case 0:
                Toast toast = Toast.makeText(this, "未从服务器上取到数据请重试！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case 1:
                Toast toast2 = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                break;
            case 2:
                Toast toast3 = Toast.makeText(this, "  网络连接异常请重试......", Toast.LENGTH_SHORT);
                toast3.setGravity(Gravity.CENTER, 0, 0);
                toast3.show();
                break;
        }
    }


    public final SpannableStringBuilder buildProtocolText(int resId) {
        // Returned empty when there are no agreements, so the agreement text is blank.
        final SpannableStringBuilder stylePhone = new SpannableStringBuilder("");
        List agreements = FeatureFlags.getAgreements(this);
        // Each entry is a String[] with the title at index 0.
        if (agreements == null || agreements.size() <= 0)
            return stylePhone;
        String text = "";
        List<Integer[]> intList = new ArrayList<Integer[]>();
        // Joins the titles in 《》 marks: "、" between them and "和" before the last. For titles A, B
        // and C this gives "《A》、《B》和《C》", with ranges [0,3), [4,7) and [8,11).
        for (int i = 0; i < agreements.size(); i++) {
            final String[] agreement = (String[]) agreements.get(i);
            int agreementTitleStart = text.length(); //指定协议起始位置
            text = text + "《" + agreement[0] + "》"; //拼接协议标题(包括左右书名号)
            // Existing entries are kept, so a title already opened stays marked as read when the
            // text is rebuilt.
            if (!protocolReadMap.containsKey(agreement[0])) { //未阅读
                protocolReadMap.put(agreement[0], false);
            }
            // These offsets are relative to the joined title string. They are shifted once it is
            // placed into the resource text.
            intList.add(new Integer[]{agreementTitleStart, text.length()}); //存入协议起始位置
            if (i == agreements.size() - 2) {
                text = text + "和";
            } else if (i < agreements.size() - 1) {
                text = text + "、";
            }
        }
        // The joined titles replace the resource string's format argument.
        String protocol = getString(resId, text);
        stylePhone.clear();
        stylePhone.append(protocol);
        // The first 《 mark is one position before the first title's name, so this gives the offset
        // of the joined string inside the message.
        int phoneStart = (protocol.indexOf(((String[]) agreements.get(0))[0])) - 1;

        for (int i = 0; i < intList.size(); i++) {
            final String[] agreement = (String[]) agreements.get(i);
            // Each title range gets a blue, non-underlined clickable span.
            stylePhone.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.approriateness_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    FeatureFlags.openAgreement(agreement, MobileLoginSM.this);
                    // Opening an agreement is what counts as reading it.
                    protocolReadMap.put(agreement[0], true); //用户点击了标题文字代表已阅读,更新阅读列表
                    // The read state is rescanned only in force-read mode, the same condition the
                    // checkbox and dialog use.
                    boolean allowForceRead = !AppDatabase2.getInstance().isFlagSet()
                            && !protocolChecked && protocolForceRead; //强制阅读
                    if (allowForceRead) { //没有选中,并且需要强制阅读
                        allProtocolsRead = true;
                        for (boolean isRead : protocolReadMap.values()) {
                            if (!isRead) {
                                allProtocolsRead = false;
                                break;
                            }
                        }
                        // If the confirm dialog is open, its agree button turns blue once the last
                        // unread title has been opened.
                        if (confirmDialog != null && confirmDialog.getPositiveView() != null) //更新同意按钮颜色
                            confirmDialog.getPositiveView().setTextColor(allProtocolsRead ? 0xFF3D77F0 : 0xFF999999);
                    }
                }
            }, intList.get(i)[0] + phoneStart, intList.get(i)[1] + phoneStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stylePhone;
    }

    /**
     * 让软键盘不弹出,但光标可以移动
     *
     * @param editText EditText
     */
    public final void disableSoftKeyboard(EditText editText) {
        // The method name depends on the API level. Below level 14 there is none, and input is
        // disabled through the input type instead.
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // The window also keeps the soft keyboard hidden whenever the method can be called.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                // Called through reflection so the call does not depend on the API level set at
                // build time.
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                // Passing false keeps the keyboard from showing on focus while the cursor can
                // still move; any reflection error is ignored.
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }
}
