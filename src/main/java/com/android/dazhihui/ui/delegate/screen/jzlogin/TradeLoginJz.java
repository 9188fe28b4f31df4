/*
 * Drives a trade-account login screen that sits on top of an earlier mobile login. init wires the
 * views, the custom keyboard and the online-time picker, then either connects the dispatch server
 * first or asks DelegateLoginManager to log in straight away, passing this activity as listener.
 * The onSuccess callback sends a session query; its reply caches several fields in
 * DelegateDispatch and may lock the account field to a masked account returned by the server. Each
 * submit goes through startLogin, which checks the phone-state permission before doLogin builds a
 * TradeLoginDataVo for loginWithData. onDismiss then sends follow-up requests, may open the trade
 * tab, clears the jump state and finishes, while onError only clears the password.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.ThemeManager;
import app.config.AppConstants;
import core.client.main.network.DispatchConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.core.base.ui.delegate.model.crypto.AccountSession;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.net.TradeConstants;
import app.delegate.dispatch.DelegateDispatch;
import app.ui.base.TabIds;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardHelper;
import app.util.FeatureConfig;
import app.util.PermissionHelper;
import app.util.PrefsHelper;
import app.jump.ActivityLifecycleTracker;

import ext.view.dialog.MarginEntrustPresenterBase;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance receives view clicks, login-manager results, dispatch callbacks and permission
 * results, so every callback below runs on this activity and shares its fields.
 */
public class TradeLoginJz extends DelegateBaseActivity implements View.OnClickListener, DelegateLoginManager.LoginListener, DelegateDispatch.DispatchCallback, DelegateLoginManager.LoginResultCallback, PermissionHelper.PermissionCallback {

    // region Constants / Fields

    public RelativeLayout parentLayout;
    public ImageView closeImage;
    public TextView titleText;
    public ImageView accountDeleteImage;
    public ImageView pwdDeleteImage;
    public EditText accountEdit;
    public EditText pwdEdit;
    public ImageView hideImage;
    public TextView forgetPwdText;
    public LinearLayout linearChange;
    public View onlineTimeTextLayout;
    public TextView onlineTimeText;
    public Button loginButton;

    // Login parameters
    public String depart;
    public String departCode;
    public String departHz;
    /**
     * Real account taken from the session reply; when non-empty it replaces the masked text in
     * accountEdit both in doLogin and in the forgot-password request.
     */
    public String cachedAccount;
    /**
     * Passed to the trade tab in onDismiss; the value jz_special_no_deal stops that jump.
     * clearLoginState resets it along with gotoTradeFlag and dynaMenu.
     */
    public String gotoFlag;
    public String gotoTradeFlag;
    public String redirectParam;

    public String dataParam;
    public String dynaMenu;
    public String account;

    /**
     * Also selects the title and hint, which session field becomes the account, the
     * forgot-password type and the account type that doLogin sends.
     */
    public int entrustMode = 0; // 0=客户号, 1=资金号
    public boolean addNewAccount = false;
    /**
     * Only 0 lets onDismiss open the trade tab; it is read from the intent and may be replaced by
     * the pending dispatch bundle.
     */
    public int shSzType = 0;
    public boolean isGotoFuncMobile;
    public boolean isGotoFuncLogin;

    /**
     * Kept so handleResponse can tell the session-query reply apart from other responses delivered
     * to this activity.
     */
    public TradeRequest request = null;
    /**
     * True while the password is masked; the img_hide click flips it and swaps the transformation
     * method and icon.
     */
    public boolean pwdHidden = true;

    /**
     * Upper bound of the picker in minutes, read once when the instance is built;
     * showDefaultOnlineTime reads FeatureConfig again instead of using this field.
     */
    public final int maxMinutes = FeatureConfig.getMaxOnlineTime();
    /**
     * Lower bound of the picker; showOnlineTimePicker uses the same value 5 as a literal offset.
     */
    public final int minMinutes = 5;
    public int maxDays = 365;
    public int defaultDays = 1;
    /**
     * Chosen keep-online time in minutes; 0 means unset, and refreshOnlineTimeText replaces it
     * with the configured maximum.
     */
    public int onlineMinutes = 0;
    public int defaultMinutes = 175;
    public int defaultStep = 2;

    public PrefsHelper prefs;
    /**
     * Built once in initTimeDialog; its view initializer fills unitText through
     * onlineConfirmButton, which showOnlineTimePicker needs.
     */
    public MarginEntrustPresenterBase timeDialog = null;
    /**
     * One custom keyboard serves both edit fields; the touch and focus listeners switch its target
     * between them.
     */
    public KeyboardHelper keyboardHelper;
    public TextView unitText, maxText, minText, timeText;
    public Button onlineConfirmButton;
    public SeekBar onlineSetSeekBar;

    // endregion

    // region Accessors

    public static ImageView getAccountDeleteImage(TradeLoginJz jz) {
        return jz.accountDeleteImage;
    }

    public static EditText getPwdEdit(TradeLoginJz jz) {
        return jz.pwdEdit;
    }

    public static Button getLoginButton(TradeLoginJz jz) {
        return jz.loginButton;
    }

    public static ImageView getPwdDeleteImage(TradeLoginJz jz) {
        return jz.pwdDeleteImage;
    }

    public static EditText getAccountEdit(TradeLoginJz jz) {
        return jz.accountEdit;
    }

    public static KeyboardHelper getKeyboardHelper(TradeLoginJz jz) {
        return jz.keyboardHelper;
    }

    public static TextView getTimeText(TradeLoginJz jz) {
        return jz.timeText;
    }

    // endregion

    // region Lifecycle

    @Override
    public void init(Bundle savedInstanceState) {
        // The order matters: views are found before listeners are bound, the pending arguments are
        // loaded before setupLoginHints reads entrustMode, and the time dialog exists before any
        // click can open it.
        super.init(savedInstanceState);
        setContentView(R.layout.trade_login_jz);

        findViews();
        bindListeners();
        loadLoginArguments();
        setupFocusListeners();
        setupLoginHints();
        initTimeDialog();

        // Connect dispatch server
        if (DispatchConfig.getInstance().getLoginInfo() == null) {
            ThemeManager.getInstance().refresh();
            final DelegateDispatch.DispatchCallback callback = new DelegateDispatch.DispatchCallback() {
                @Override
                public void onSuccess2() {
                    getLoadingDialog().show();
                    // The activity is passed as LoginListener, so the result comes back to its own
                    // callbacks.
                    DelegateLoginManager.getInstance().login(TradeLoginJz.this, false);
                }

                @Override
                public void onFailure2() {
                }
            };
            DelegateDispatch.getInstance().connectDispatch(callback);
        } else {
            getLoadingDialog().show();
            DelegateLoginManager.getInstance().login(this, false);
        }

        // startLogin writes the tip-shown flag through prefs.
        prefs = PrefsHelper.getInstance(this);
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // On becoming visible with the feature flag set and no current AccountSession, the mobile
        // login is repeated without showing the loading dialog.
        if (visible) {
            if (FeatureConfig.isSmTradeFlagSet()
                    && AccountSession.getCurrent() == null) {
                DelegateLoginManager.getInstance().login(this, false);
            }
        }
    }

    // endregion

    // region Initialization

    /** Locate all views from XML layout. */
    public final void findViews() {
        // These extras are read before any lookup; a pending dispatch bundle read later in
        // loadLoginArguments replaces entrustMode outright (default 0) but keeps shSzType when its
        // key is missing.
        if (getIntent().getExtras() != null) {
            entrustMode = getIntent().getExtras().getInt("type", entrustMode);
            shSzType = getIntent().getExtras().getInt("sh_sz_type", 0);
        }

        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        closeImage = (ImageView) findViewById(R.id.img_close);
        titleText = (TextView) findViewById(R.id.tv_title);
        accountDeleteImage = (ImageView) findViewById(R.id.img_account_delete);
        pwdDeleteImage = (ImageView) findViewById(R.id.img_pwd_delete);
        accountEdit = (EditText) findViewById(R.id.edit_account);
        pwdEdit = (EditText) findViewById(R.id.edit_pwd);
        hideImage = (ImageView) findViewById(R.id.img_hide);
        forgetPwdText = (TextView) findViewById(R.id.tv_forgetPwd);
        linearChange = (LinearLayout) findViewById(R.id.linear_change);
        onlineTimeTextLayout = findViewById(R.id.online_time_text_layout);
        onlineTimeText = (TextView) findViewById(R.id.online_time_text);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    /** Attach click and text-change listeners. */
    public final void bindListeners() {
        closeImage.setOnClickListener(this);
        accountDeleteImage.setOnClickListener(this);
        pwdDeleteImage.setOnClickListener(this);
        hideImage.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        linearChange.setOnClickListener(this);
        onlineTimeTextLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The login button is enabled only when both fields have text: each watcher enables it
        // when its own field and the other field are non-empty, and disables it as soon as its own
        // field is emptied. The delete icon follows only its own field.
        accountEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    getAccountDeleteImage(TradeLoginJz.this).setVisibility(View.VISIBLE);
                    String password = getPwdEdit(TradeLoginJz.this).getText().toString();

                    if (!TextUtils.isEmpty(password)) {
                        getLoginButton(TradeLoginJz.this).setEnabled(true);
                    }
                } else {
                    getAccountDeleteImage(TradeLoginJz.this).setVisibility(View.GONE);
                    getLoginButton(TradeLoginJz.this).setEnabled(false);
                }
            }
        });

        // Same rule as the account watcher with the two fields swapped.
        pwdEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    getPwdDeleteImage(TradeLoginJz.this).setVisibility(View.VISIBLE);
                    String content = getAccountEdit(TradeLoginJz.this).getText().toString();

                    if (!TextUtils.isEmpty(content)) {
                        getLoginButton(TradeLoginJz.this).setEnabled(true);
                    }
                } else {
                    getPwdDeleteImage(TradeLoginJz.this).setVisibility(View.GONE);
                    getLoginButton(TradeLoginJz.this).setEnabled(false);
                }
            }
        });
    }

    /** Load dispatch bundle into local login state and keep it consumed. */
    public final void loadLoginArguments() {
        // The bundle is read once and then cleared, so a later page instance does not see it
        // again. With no bundle only depart, departHz and addNewAccount are reset, and the other
        // fields keep their defaults.
        if (DelegateDispatch.getInstance().getPendingBundle() != null) {
            Bundle arguments = DelegateDispatch.getInstance().getPendingBundle();

            if (arguments != null) {
                depart = arguments.getString("depart");
                // A missing depart becomes "" and departCode copies it; without a bundle
                // departCode stays null, which doLogin maps to "".
                if (depart == null) {
                    depart = "";
                }
                departCode = depart;

                departHz = arguments.getString("depart_hz");
                if (departHz == null) {
                    departHz = "";
                }

                account = arguments.getString("account");
                gotoFlag = arguments.getString("gotoFlag");
                gotoTradeFlag = arguments.getString("gotoTradeFlag");
                entrustMode = arguments.getInt("entrust_mode", 0);
                shSzType = arguments.getInt("sh_sz_type", shSzType);
                dataParam = arguments.getString("data");
                dynaMenu = arguments.getString("DynaMenu");
                addNewAccount = arguments.getBoolean("add_new_acount", false);

                isGotoFuncMobile = arguments.getBoolean("is_goto_func_mobile", false);
                isGotoFuncLogin = arguments.getBoolean("is_goto_func_login", false);
                redirectParam = arguments.getString("RedirectParam");
            }

            DelegateDispatch.getInstance().setPendingBundle(null);
        } else {
            depart = null;
            departHz = null;
            addNewAccount = false;
        }
    }

    /** Replace the system soft keyboard with the custom keyboard on both input fields. */
    public final void setupFocusListeners() {
        // Both fields stop the system keyboard and use KeyboardHelper instead; the helper starts
        // out targeting the account field.
        disableSoftInput(accountEdit);
        keyboardHelper = new KeyboardHelper(this, this, accountEdit, null);
        keyboardHelper.refresh();

        // A touch hides the keyboard, retargets it to this field, focuses the field and places the
        // cursor from the touch x position.
        accountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getKeyboardHelper(TradeLoginJz.this).hide();
                getKeyboardHelper(TradeLoginJz.this).setTarget(getAccountEdit(TradeLoginJz.this));
                getAccountEdit(TradeLoginJz.this).requestFocus();
                getKeyboardHelper(TradeLoginJz.this).selectAt(event.getX());
                // Returning false lets the EditText also handle the touch; the password listener
                // returns true and consumes it.
                return false;
            }
        });

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardHelper(TradeLoginJz.this).setTarget(getAccountEdit(TradeLoginJz.this));
                    getKeyboardHelper(TradeLoginJz.this).hide();
                    // While the account field has focus, hiding the keyboard moves the target and
                    // focus on to the password field.
                    getKeyboardHelper(TradeLoginJz.this).setOnHideListener(new KeyboardHelper.OnHideListener() {
                        @Override
                        public void onHide() {
                            getKeyboardHelper(TradeLoginJz.this).setTarget(getPwdEdit(TradeLoginJz.this));
                            getPwdEdit(TradeLoginJz.this).requestFocus();
                        }
                    });
                } else {
                    getKeyboardHelper(TradeLoginJz.this).refresh();
                }
            }
        });

        disableSoftInput(pwdEdit);
        pwdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getKeyboardHelper(TradeLoginJz.this).hide();
                getKeyboardHelper(TradeLoginJz.this).setTarget(getPwdEdit(TradeLoginJz.this));
                getPwdEdit(TradeLoginJz.this).requestFocus();
                getKeyboardHelper(TradeLoginJz.this).selectAt(event.getX());
                return true;
            }
        });

        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getKeyboardHelper(TradeLoginJz.this).setTarget(getPwdEdit(TradeLoginJz.this));
                    getKeyboardHelper(TradeLoginJz.this).hide();
                    // While the password field has focus, hiding the keyboard submits through
                    // startLogin when an account is present, otherwise focus goes back to the
                    // account field.
                    getKeyboardHelper(TradeLoginJz.this).setOnHideListener(new KeyboardHelper.OnHideListener() {
                        @Override
                        public void onHide() {
                            String account = getAccountEdit(TradeLoginJz.this).getText().toString();

                            if (!TextUtils.isEmpty(account)) {
                                startLogin();
                            } else {
                                getAccountEdit(TradeLoginJz.this).requestFocus();
                            }
                        }
                    });
                } else {
                    getKeyboardHelper(TradeLoginJz.this).refresh();
                }
            }
        });
    }

    /** Update title hint text by entrust mode and show cached online time. */
    public final void setupLoginHints() {
        // Only modes 0 and 1 change the title and hint; any other value keeps the layout's text.
        if (entrustMode == 0) {
            titleText.setText("登录客户号");
            accountEdit.setHint("请输入客户号");
        } else if (entrustMode == 1) {
            titleText.setText("登录信用账户");
            accountEdit.setHint("请输入资金账号");
        }

        // Seeds the value from the saved setting; refreshOnlineTimeText rewrites it to the
        // configured maximum when it is 0.
        onlineMinutes = AppConstants.savedOnlineMinutes;
        refreshOnlineTimeText();
    }

    public final void initTimeDialog() {
        // The view initializer binds the picker widgets into fields, and showOnlineTimePicker
        // depends on those fields being set.
        timeDialog = new MarginEntrustPresenterBase.Builder(getContext(), R.layout.online_time_set_layout)
                .setViewInitializer(this::initOnlineTimeView)
                .build();
    }

    // endregion

    // region Login Flow

    /** Reset per-page jump context fields after login flow is completed. */
    public final void clearLoginState() {
        gotoFlag = null;
        gotoTradeFlag = null;
        // dynaMenu resets to an empty string rather than null, so the next trade-tab jump sends
        // "".
        dynaMenu = "";
    }

    /** Query the session info of the logged-in mobile account. */
    public final void sendSessionQuery() {
        // Builds a one-packet trade request from the saved mobile account, the mobile token and
        // terminal info, keeps it in request and registers this activity for its reply before
        // sending.
        TradePacket tradePacket = new TradePacket("13118")
                .put("2002", AppConstants.savedAccount[0])
                .put("1205", "13")
                .put("3904", TradeHelper.getMobileToken())
                .put("1750", TradeHelper.getTerminalInfo());
        RequestPacket[] packets = {new RequestPacket(172, tradePacket.toBytes())};
        request = new TradeRequest(packets);
        registRequestListener(request);
        sendRequest(request);
    }

    /** Handle session response and dynamic menu redirection request flags. */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);
        // The parameter shadows the field; only the reply to the stored session query is handled,
        // and other replies go no further than the superclass.
        if (request == this.request) {
            PacketResponse queryResp = (PacketResponse) response;
            RequestPacket errReqPacket = queryResp.getPacket();

            if (RequestPacket.isValid(errReqPacket, this)) {
                TradePacket tradePacket = TradePacket.parse(errReqPacket.getData());

                // On failure the session key is cleared and the server message is shown, and the
                // page stays open for another try.
                if (tradePacket.isSuccess() == false) {
                    TradeHelper.setSessionKey(null);
                    Toast.makeText(this, tradePacket.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    String textMessage = Functions.nullToEmpty(tradePacket.getField("1208"));
                    String appType = Functions.nullToEmpty(tradePacket.getField("6274")).trim();

                    // App type 3 shows a non-cancelable notice whose confirm resets the session,
                    // opens MobileLoginJz and finishes; the return skips all caching and account
                    // setup below.
                    if (appType.equals("3")) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("温馨提示");
                        dialog.setContent(textMessage);
                        dialog.setCancelable(false);
                        dialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                TradeHelper.resetSession();
                                startActivity(MobileLoginJz.class);
                                finish();
                            }
                        });

                        dialog.showFrom(this);
                        return;
                    }

                    // Values come from record 0 with null turned into "", then are cached in
                    // DelegateDispatch; doLogin reads the token back through getSecondaryCode and
                    // onDismiss checks the stored SSL address.
                    String sslAddr = Functions.nullToEmpty(tradePacket.getFieldAt(0, "9030"));
                    String rights = Functions.nullToEmpty(tradePacket.getFieldAt(0, "1016"));
                    String mulAssets = Functions.nullToEmpty(tradePacket.getFieldAt(0, "9032"));
                    String assetType = Functions.nullToEmpty(tradePacket.getFieldAt(0, "9033"));
                    String menuStr = Functions.nullToEmpty(tradePacket.getFieldAt(0, "9034"));
                    String token = Functions.nullToEmpty(tradePacket.getFieldAt(0, "6257"));

                    DelegateDispatch.getInstance().setSslAddress(sslAddr);
                    DelegateDispatch.getInstance().setExtraCode(rights);
                    DelegateDispatch.getInstance().setExtraInfo(mulAssets);
                    DelegateDispatch.getInstance().setUrl(assetType);
                    DelegateDispatch.getInstance().setSecondaryCode(token);
                    DelegateDispatch.getInstance().setJobCode(menuStr);

                    // Any value other than "-1", the empty string included, sends a type 1 request
                    // carrying assetType.
                    if (!sslAddr.equals("-1")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("data", assetType);
                        RequestSender.send(new FragmentTarget(this, null, bundle, 0, 5027));
                    }

                    // Mode 0 takes rights as the account and mode 1 takes mulAssets; the real
                    // value goes to cachedAccount while the field shows a masked, disabled copy.
                    // When the matching value is empty, fillAccountFromArguments fills in a saved
                    // account instead.
                    if (entrustMode == 0 && !TextUtils.isEmpty(rights)) {
                        this.cachedAccount = rights;
                        linearChange.setVisibility(View.VISIBLE);
                        accountEdit.setText(maskAccount(rights));
                        accountEdit.setEnabled(false);
                        accountEdit.clearFocus();
                        pwdEdit.requestFocus();
                        // Setting the text made the account watcher show the delete icon, so it is
                        // hidden again for the locked field.
                        accountDeleteImage.setVisibility(View.GONE);
                    } else if (entrustMode == 1 && !TextUtils.isEmpty(mulAssets)) {
                        this.cachedAccount = mulAssets;
                        linearChange.setVisibility(View.VISIBLE);
                        accountEdit.setText(maskAccount(mulAssets));
                        accountEdit.setEnabled(false);
                        accountEdit.clearFocus();
                        pwdEdit.requestFocus();
                        pwdEdit.requestFocus();
                        accountDeleteImage.setVisibility(View.GONE);
                    } else {
                        fillAccountFromArguments();
                    }

                    // The redirect request is sent after the account setup, whichever branch ran.
                    if (isGotoFuncMobile) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("direct_jump", true);
                        bundle.putString("RedirectParam", redirectParam);
                        RequestSender.send(new FragmentTarget(this, null, bundle, 0, 5028));
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        // The loading dialog is closed in every case, but the alert appears only when this
        // activity is the current foreground one.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }

        if (this == ActivityLifecycleTracker.getCurrentActivity()) {
            showTradeAlert(1);
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        // Handled the same way as a timeout.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }

        if (this == ActivityLifecycleTracker.getCurrentActivity()) {
            showTradeAlert(1);
        }
    }

    /** Click aggregator for close, clear fields, visibility toggle, and login submit. */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.img_close) {
            finish();
        } else if (viewId == R.id.img_account_delete) {
            accountEdit.setText("");
        } else if (viewId == R.id.img_pwd_delete) {
            pwdEdit.setText("");
        } else if (viewId == R.id.img_hide) {
            // Flips between plain and masked text, then moves the cursor to the end of any
            // existing text and updates the eye icon.
            if (pwdHidden) {
                pwdHidden = false;
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                }
                hideImage.setImageResource(R.drawable.login_account_eye);
            } else {
                pwdHidden = true;
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (!TextUtils.isEmpty(pwdEdit.getText().toString())) {
                    pwdEdit.setSelection(pwdEdit.getText().toString().length());
                }
                hideImage.setImageResource(R.drawable.login_account_hide);
            }
        } else if (viewId == R.id.tv_forgetPwd) {
            Bundle bundle = new Bundle();
            // Type 5 for mode 0 and 8 for mode 1; any other mode sends no type. The account is
            // cachedAccount when set, because the field then holds only masked text.
            if (entrustMode == 0) {
                bundle.putInt("type", 5);
            } else if (entrustMode == 1) {
                bundle.putInt("type", 8);
            }

            bundle.putString(
                    "data",
                    TextUtils.isEmpty(cachedAccount)
                            ? accountEdit.getText().toString()
                            : cachedAccount
            );

            RequestSender.send(new FragmentTarget(this, null, bundle, 0, 5027));
        } else if (viewId == R.id.linear_change) {
            // Opens the mobile login page without finishing this one.
            startActivity(MobileLoginJz.class);
        } else if (viewId == R.id.online_time_text_layout) {
            // The picker opens at the current onlineMinutes.
            showOnlineTimePicker(onlineMinutes);
        } else if (viewId == R.id.btn_login) {
            startLogin();
        }
    }

    @Override
    public void onDenied(List permissions) {
        super.onDenied(permissions);

        // Explains the need for the phone-state permission, with the app name filled in twice, and
        // offers a shortcut to the app's system settings page.
        BaseDialog dialog = new BaseDialog();
        dialog.setContent(String.format("为了更好的%s使用体验，请在设置-应用--%s中允许读取手机信息权限", new Object[]{
                getResources().getString(R.string.app_name),
                getResources().getString(R.string.app_name)
        }));

        dialog.setConfirmAction("去设置", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                openAppSettings();
            }
        });
        dialog.setCancelAction("取消", null);
        dialog.showFrom(this);
    }

    @Override
    public void onGranted(boolean showDenied, int resultCode) {
        super.onGranted(showDenied, resultCode);

        // Retries the submit, which now passes the permission check and reaches doLogin.
        startLogin();
    }

    // endregion

    // region Dispatch Callbacks

    @Override
    public void onSuccess() {
        // Closes the loading dialog shown before login and moves on to the session query.
        getLoadingDialog().dismiss();
        sendSessionQuery();
    }

    @Override
    public void onFailure() {
        // A failed login closes the dialog and shows the trade alert; the session query is not
        // sent.
        getLoadingDialog().dismiss();
        showTradeAlert(1);
    }

    /**
     * These callbacks do nothing here; results are handled in onSuccess, onFailure, onDismiss and
     * onError.
     */
    @Override
    public void onSuccess2() {
    }

    @Override
    public void onLoginCanceled() {
    }

    @Override
    public void onFailure2() {
    }

    // endregion

    // region Account Helpers

    /** Mask account characters in the middle area for safer display. */
    public String maskAccount(String originalStr) {
        // Always stars exactly four middle characters: for "1234567890" i runs from 3 to 6, giving
        // "123****890"; for a length of 7 it runs from 1 to 4, giving "1****67". Null, empty or
        // strings of four characters or fewer come back unchanged.
        if (!TextUtils.isEmpty(originalStr) && originalStr.length() > 4) {
            char[] chars = originalStr.toCharArray();

            for (int i = (chars.length - 4) / 2; i < (chars.length + 4) / 2; i++) {
                chars[i] = '*';
            }

            return String.valueOf(chars);
        } else {
            return originalStr;
        }
    }

    // endregion

    // region Utilities

    public final void disableSoftInput(EditText editor) {
        String methodName = null;

        // API 16 and up and API 14–15 use differently named EditText methods that stop the system
        // keyboard on focus; older releases fall back to TYPE_NULL input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editor.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            // The window is also told to keep the soft keyboard hidden; any exception from the
            // reflective call is swallowed, which leaves that field's focus behaviour as it was.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            );

            try {
                Method setShowSoftInputOnFocus = cls.getMethod(methodName, new Class[]{Boolean.TYPE});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editor, new Object[]{false});
            } catch (Exception e) {
            }
        }
    }

    public final void showOnlineTimePicker(int onlineTime) {
        // Listeners are attached again on each opening, and the seek bar is offset by 5 so
        // progress 0 means 5 minutes. If maxMinutes were 240, the max is 235; an onlineTime of 175
        // gives progress 170, and timeText shows progress + 5.
        onlineConfirmButton.setOnClickListener(v -> onConfirmOnlineTime(v));

        onlineSetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                getTimeText(TradeLoginJz.this).setText(String.valueOf(i + 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        unitText.setText("分钟");
        minText.setText("5");
        maxText.setText("" + maxMinutes);
        onlineSetSeekBar.setMax(maxMinutes - 5);
        onlineSetSeekBar.setProgress(onlineTime - 5);
        timeDialog.getBuilder().setCancelable(true).show();
    }

    private void onConfirmOnlineTime(View v) {
        // Parses the number shown in timeText rather than reading the seek bar, then saves and
        // redraws it through refreshOnlineTimeText.
        onlineMinutes = Integer.parseInt(timeText.getText().toString());
        refreshOnlineTimeText();
        timeDialog.dismiss();
    }

    /**
     * Binds the picker widgets that showOnlineTimePicker and onConfirmOnlineTime use.
     */
    private void initOnlineTimeView(View view) {
        ((TextView) view.findViewById(R.id.tvTitle))
                .setText(getResources().getString(R.string.torvetor_login_keep_online_title));
        unitText = (TextView) view.findViewById(R.id.tv_dw);
        minText = (TextView) view.findViewById(R.id.mintext);
        maxText = (TextView) view.findViewById(R.id.maxtext);
        onlineSetSeekBar = (SeekBar) view.findViewById(R.id.online_set_Seekbar);
        timeText = (TextView) view.findViewById(R.id.timetext);
        onlineConfirmButton = (Button) view.findViewById(R.id.online_confirm_bt);
    }

    public void refreshOnlineTimeText() {
        // Persists only when the value differs from the saved one, so opening the page with the
        // saved value writes nothing.
        if (onlineMinutes != AppConstants.savedOnlineMinutes) {
            saveOnlineTimeSetting();
        }

        if (onlineMinutes != 0) {
            // From 1440 minutes on, whole days are shown by integer division: 2000 minutes gives
            // 2000/60 = 33, then 33/24 = 1 day. Below that it shows minutes, and 0 goes to
            // showDefaultOnlineTime.
            if (onlineMinutes >= 1440) {
                onlineTimeText.setText(String.valueOf(onlineMinutes / 60 / 24) + "天");
            } else {
                onlineTimeText.setText(String.valueOf(onlineMinutes) + "分钟");
            }

            onlineTimeTextLayout.setVisibility(View.VISIBLE);
        } else {
            showDefaultOnlineTime();
        }
    }

    public final void saveOnlineTimeSetting() {
        // Updates the static saved value, then calls writeFlag(47) and close on the AppConstants
        // instance.
        AppConstants loader = AppConstants.getInstance();
        AppConstants.savedOnlineMinutes = onlineMinutes;

        loader.writeFlag(47);
        loader.close();
    }

    public final void showDefaultOnlineTime() {
        // Uses the configured maximum, saves it even when unchanged, and formats it the same way
        // refreshOnlineTimeText does.
        onlineMinutes = FeatureConfig.getMaxOnlineTime();
        saveOnlineTimeSetting();

        if (onlineMinutes >= 1440) {
            onlineTimeText.setText(String.valueOf(onlineMinutes / 60 / 24) + "天");
        } else {
            onlineTimeText.setText(String.valueOf(onlineMinutes) + "分钟");
        }

        onlineTimeTextLayout.setVisibility(View.VISIBLE);
    }

    // endregion

    // region Login Submission

    /**
     * Start local phone-permission check and then login form submit.
     */
    public void startLogin() {
        // Every submit path, whether the login button, hiding the keyboard on the password field
        // or onGranted, passes this check. Without READ_PHONE_STATE a non-cancelable explanation
        // is shown whose confirm asks for the permission, and the tip-shown preference is written
        // when the dialog is shown, not when it is confirmed.
        boolean permissionGranted = PermissionHelper.hasPermissions(
                DzhApplication.getApplicationInstance().getApplicationContext(),
                new String[]{"android.permission.READ_PHONE_STATE"}
        );

        if (!permissionGranted) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示");
            dialog.setContent("根据《证券公司交易终端信息管理技术规范》的要求，我们需要收集你的设备信息用来交易留痕以满足监管要求，因此需要你授权同意”读取手机信息“权限。拒绝授权将无法正常使用交易业务，但不影响你正常使用其他基础功能。");
            dialog.setConfirmAction("确认", () -> requestPhonePermission());
            dialog.setCancelable(false);
            dialog.showFrom(this);
            prefs.putBoolean("PHONE_STATE_TIP_DIALOG_SHOWED", true);
        } else {
            doLogin();
        }
    }

    /**
     * Resolve account and assemble login package.
     */
    public void doLogin() {
        // The TradeHelper cache is cleared first; the mobile phone and password come from the
        // saved mobile login.
        TradeHelper.clearCache();
        String account = TextUtils.isEmpty(cachedAccount) ? accountEdit.getText().toString() : cachedAccount;

        TradeLoginDataVo requestVo = new TradeLoginDataVo();
        requestVo.setMobilePhone(AppConstants.savedAccount[0]);
        requestVo.setMobilePassword(AppConstants.savedAccount[1]);
        requestVo.setAccount(account);
        requestVo.setAccountPassword(pwdEdit.getText().toString());
        requestVo.setDepart(departCode == null ? "" : departCode);
        requestVo.setDepartCNName("证券交易中心");

        // Mode 0 sends account type "1" and every other mode sends "0", so this numbering is the
        // reverse of entrustMode.
        if (entrustMode == 0) {
            requestVo.setAccountType("1");
            requestVo.setAccountTypeCNName("客户号");
        } else {
            requestVo.setAccountType("0");
            requestVo.setAccountTypeCNName("资金号");
        }

        requestVo.setTradeMode(entrustMode);
        requestVo.setEntrustName(FeatureConfig.getQsName());
        requestVo.setVerifyMode("");
        requestVo.setVerifyEXPassword("");
        // The token is the one cached from the session reply, or "" if no reply has set it.
        requestVo.setToken(
                DelegateDispatch.getInstance().getSecondaryCode() != null
                        ? DelegateDispatch.getInstance().getSecondaryCode()
                        : ""
        );

        // The loading dialog is shown only while this activity is not finishing, not already
        // showing it and is the foreground activity.
        if (!isFinishing() && !getLoadingDialog().isShowing()
                && (this == ActivityLifecycleTracker.getCurrentActivity())) {
            getLoadingDialog().show();
        }

        DelegateLoginManager.getInstance().loginWithData(this, requestVo);
    }

    @Override
    public void onDismiss() {
        getLoadingDialog().dismiss();
        DzhApplication.getApplicationInstance().onStatusChanged(6001);

        // Unless the session reply stored "-1" as the SSL address, a follow-up request carries
        // account JSON: type 3 with cust_id, fund_id and the fund list for account type 0, type 6
        // with credit_id for type 1. Any other account type sends an empty bundle, and JSON errors
        // are swallowed, so the data may be partial.
        if (!"-1".equals(DelegateDispatch.getInstance().getSslAddress())) {
            Bundle bundle = new Bundle();

            if (TradeHelper.accountType == 0) {
                bundle.putInt("type", 3);
                JSONObject object = new JSONObject();

                try {
                    object.put("cust_id", TradeConstants.custId);
                    object.put("fund_id", TradeConstants.fundId);
                    JSONArray fundList = new JSONArray(TradeHelper.fundList);
                    object.put("funds", fundList);
                } catch (Exception e) {
                }

                bundle.putString("data", object.toString());
            } else if (TradeHelper.accountType == 1) {
                bundle.putInt("type", 6);
                JSONObject object = new JSONObject();
                JSONObject data = new JSONObject();

                try {
                    data.put("credit_id", TradeConstants.fundId);
                    object.put("data", data);
                } catch (Exception e) {
                }

                bundle.putString("data", object.toString());
            }

            RequestSender.send(new FragmentTarget(this, null, bundle, 0, 5027));
        }

        // The trade tab opens only when shSzType is 0 and gotoFlag is not the special marker, and
        // it receives the jump flags captured from the bundle.
        if (shSzType == 0 && !"jz_special_no_deal".equals(gotoFlag)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("TAB_ID", TabIds.tradeTab);
            bundle.putString("gotoFlag", gotoFlag);
            bundle.putString("gotoTradeFlag", gotoTradeFlag);
            bundle.putString("DynaMenu", dynaMenu);
            intent.putExtras(bundle);
            startActivity(RequestSender.send(new FragmentTarget(this, intent, 2)));
        }

        // This redirect request has the same shape as the one sent after the session query, but it
        // is driven by the login-side flag.
        if (isGotoFuncLogin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("direct_jump", true);
            bundle.putString("RedirectParam", redirectParam);
            RequestSender.send(new FragmentTarget(this, null, bundle, 0, 5028));
        }

        // The jump state and password are wiped before finishing, so none of it carries over to a
        // later visit.
        clearLoginState();

        pwdEdit.setText("");
        finish();
    }

    @Override
    public void onError(DelegateLoginManager.LoginErrorType errorType, String reason) {
        // Emptying the password also disables the login button through the password watcher.
        getLoadingDialog().dismiss();
        pwdEdit.setText("");
    }

    // endregion

    // region Permission Helpers

    private void requestPhonePermission() {
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // The helper goes into permissionUtil with this activity as its callback, so the result
        // arrives at onGranted or onDenied.
        permissionUtil = new PermissionHelper(this, permissions, this);
        permissionUtil.requestPermissions();
    }

    private void openAppSettings() {
        // Opens this app's details page in system settings as a new task; API 8 and below use the
        // settings component with a package extra instead.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails"
            );
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        startActivity(intent);
    }

    // endregion

    // region Auto Fill Helpers

    /** Prefill account from cached arrays for selected entrust mode. */
    public void fillAccountFromArguments() {
        // Fills the account field with column 2 of the first saved row whose column 0 equals
        // entrustMode as text, for example "1" in mode 1, and moves focus to the password. With no
        // match or no rows the field is left as it is.
        String[][] accountList = AppConstants.tradeAccounts;

        if (accountList != null && accountList.length > 0) {
            for (int i = 0; i < AppConstants.tradeAccounts.length; i++) {
                if (AppConstants.tradeAccounts[i][0].equals("" + entrustMode)) {
                    accountEdit.setText(AppConstants.tradeAccounts[i][2]);
                    accountEdit.clearFocus();
                    pwdEdit.requestFocus();
                    return;
                }
            }
        }
    }

    // endregion
}
