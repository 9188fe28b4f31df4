/*
 * Collects a trade password, plus a PIN unless a default PIN is stored for the account, and hands
 * them to the presenter's submit. refreshView caches the presenter's account in the account field,
 * and all display fills and the default PIN lookup depend on that field. pinDefault, read from
 * XlSslManager, decides whether the PIN row is shown, what enter in the password field does, and
 * what isPinSet reports. The presenter reads input through the LoginStatusView getters: getQsId
 * returns the password field and getAccountType returns the PIN field.
 */
package com.torvetor.trade.xiaolei.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthCertDelayPresenter;

import app.trade.TradeHelper;
import com.android.dazhihui.ui.widget.KeyboardHelper;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import com.szkingdom.keyboard.KeyboardModel;
import app.sm.common.TransformationHelper;
import app.stats.TradeAccountManager;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import app.trade.login.view.LoginStatusView;

public class XlAuthCertDelayActivity extends DelegateBaseActivity<XlAuthCertDelayPresenter> implements
        DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, LoginStatusView {
    public DzhHeader dzhHeader;
    public ScrollView svMain;
    public LinearLayout llPart1;
    public LinearLayout llMode;
    public TextView tvMode;
    public LinearLayout llDepart;
    public TextView tvDepart;
    public TextView tvAccountType;
    public TextView tvAccount;
    public EditText etPws;
    public LinearLayout llInputPin;
    public EditText etInputPin;
    public Button btn;
    /**
     * This is null until refreshView runs, so every fill method and loadDefaultPin must be called
     * after it is set.
     */
    public XlAuthAccount account;
    /**
     * This stays false unless PIN login is enabled and a default PIN is stored for this account.
     */
    public boolean pinDefault = false;

    @Override
    public void init(Bundle savedInstanceState) {
        // FLAG_SECURE blocks capture of this window whenever TradeHelper does not allow screen
        // capture.
        if (!TradeHelper.isScreenCaptureAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.torvetor_activity_xlauth_cert_delay);
        presenter.initData(getIntent()
                .getExtras());
        initView();
        initListener();
        refreshView();
    }

    public final void initView() {
        dzhHeader = findViewById(R.id.dzhHeader);
        svMain = findViewById(R.id.svMain);
        llPart1 = findViewById(R.id.llPart1);
        llMode = findViewById(R.id.llMode);
        tvMode = findViewById(R.id.tvMode);
        llDepart = findViewById(R.id.llDepart);
        tvDepart = findViewById(R.id.tvDepart);
        tvAccountType = findViewById(R.id.tvAccountType);
        tvAccount = findViewById(R.id.tvAccount);
        etPws = findViewById(R.id.etPws);
        llInputPin = findViewById(R.id.llInputPin);
        etInputPin = findViewById(R.id.etInputPin);
        btn = findViewById(R.id.btn);
    }

    public final void initListener() {
        btn.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        dzhHeader.refreshStyle();
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.title = "国密证书续期";
        info.titleSize = 40;
        info.buttonListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // The tag must be an Integer, or the cast fails. Tag 0 finishes the screen.
        int tag = (int) view.getTag();
        if (tag == 0) {
            finish();

        }
        return false;
    }

    @Override
    public XlAuthCertDelayPresenter getPresenter() {
        return new XlAuthCertDelayPresenter();
    }

    public final void refreshView() {
        dzhHeader.setCallbacks(this, this);
        // The account is cached first because updateModeVisibility, fillDepart, fillAccountType,
        // fillAccount and loadDefaultPin all dereference it.
        account = presenter.getAccountInfo();
        updateModeVisibility();
        fillDepart();
        fillAccountType();
        fillAccount();
        if (FeatureConfig.isPwdSafeKeyboardSupported()) {
            initSafeKeyboard();
        } else {
            initKeyboard();
        }
        // loadDefaultPin must run before the visibility call. For example, a stored default of
        // true hides the PIN row, while PIN login disabled leaves pinDefault false and the row
        // visible.
        loadDefaultPin();
        setInputPinVisible(!pinDefault);
    }

    public final void updateModeVisibility() {
        if (FeatureConfig.isMarginSupported() || FeatureConfig.isStockOptionSupported()) {
            llMode.setVisibility(View.VISIBLE);
            String[] mode = getResources().getStringArray(R.array.torvetor_trade_mode_list_name);
            // The account mode must index inside the mode-name array, or this line throws.
            tvMode.setText(mode[account.getMode()]);
        } else {
            llMode.setVisibility(View.GONE);
        }

    }

    public final void fillDepart() {
        TradeAccountManager manager = TradeAccountManager.INSTANCE;
        // A single account hides the department row. Otherwise the row is shown only when the
        // manager holds an account. If neither holds, the row keeps its layout visibility.
        if (manager.isAccountOne()) {
            llDepart.setVisibility(View.GONE);
        } else if (manager.getAccount() != null) {
            llDepart.setVisibility(View.VISIBLE);
            tvDepart.setText(account.getDepartName());
        }
    }

    public final void fillAccountType() {
        tvAccountType.setText(presenter.getAccountTypeName(account.getMode(), account.getAccountType()));
    }

    public void fillAccount() {
        tvAccount.setText(account.getAccount());
    }

    @Override
    public String getAccountType() {
        // The PIN field's text is returned under this interface name.
        return etInputPin.getText()
                .toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are emptied on every resume, so returning to the screen never leaves a
        // previous entry in place.
        resetInputs();
    }

    @Override
    public String getQsId() {
        return etPws.getText()
                .toString();//通用交易密码
    }

    @Override
    public boolean isPinSet() {
        return pinDefault;
    }

    public final void resetInputs() {
        etPws.setText("");
        etInputPin.setText("");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void onConfirmClick(View view) {
        presenter.submit();
    }

    public KeyboardHelper keyboardHelper;

    public final void initKeyboard() {
        keyboardHelper = new KeyboardHelper(this, this, etPws, svMain);
        if (FeatureConfig.getFlag() == 8606 || FeatureConfig.getFlag() == 8677) {
            keyboardHelper.setWideMode(true);
        }
        // Here the 10-character cap is applied in both keyboard paths, because initSafeKeyboard
        // repeats it.
        if (FeatureConfig.getFlag() == 8606) {
            etPws.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        // The helper starts hidden and appears only when a field is touched or focused.
        keyboardHelper.hide();
        etPws.setOnTouchListener((v, event) -> onPswTouch(v, event));
        etPws.setOnFocusChangeListener((v, hasFocus) -> onPswFocusChange(v, hasFocus));
        etInputPin.setOnTouchListener((v, event) -> onInputPinTouch(v, event));
        etInputPin.setOnFocusChangeListener((v, hasFocus) -> onInputPinFocusChange(v, hasFocus));
    }

    public RelativeLayout rootLayout;
    public FrameLayout keyboardParent;
    public KeyboardModel keyboard;

    public final void initSafeKeyboard() {
        if (FeatureConfig.getFlag() == 8606) {
            etPws.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        rootLayout = findViewById(R.id.rl_root);
        keyboardParent = findViewById(R.id.fl_keyboard_parent);
        keyboard = new KeyboardModel();
        keyboard.setHeader(getResources().getDrawable(R.drawable.icon_tm), getResources().getString(R.string.com_name));
        keyboard.attach(this, rootLayout, keyboardParent);
        etPws.setTransformationMethod(TransformationHelper.createPasswordTransformation());
        etInputPin.setTransformationMethod(TransformationHelper.createPasswordTransformation());

        // Consuming the touch and requesting focus leaves the focus listener as the only place
        // that opens the secure keyboard.
        etPws.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getPswEdit(XlAuthCertDelayActivity.this).requestFocus();
                return true;
            }
        });
        etPws.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Keys are shuffled only when DeviceUtils.isEnabled() is true. Secure mode is
                    // always on.
                    if (DeviceUtils.isEnabled()) {
                        keyboard.setShuffled(true);
                    }
                    keyboard.setSecure(true);
                    keyboard.show(getPswEdit(XlAuthCertDelayActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing focus lets the next tap raise a new focus change and reopen
                            // the keyboard after it is hidden.
                            getPswEdit(XlAuthCertDelayActivity.this).clearFocus();
                            if (keyboard != null) {
                                keyboard.hide();
                            }

                        }
                    });
                }
            }
        });

        etInputPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getInputPinEdit(XlAuthCertDelayActivity.this).requestFocus();
                return true;
            }
        });
        etInputPin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (DeviceUtils.isEnabled()) {
                        keyboard.setShuffled(true);
                    }
                    keyboard.setSecure(true);
                    keyboard.show(getInputPinEdit(XlAuthCertDelayActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInputPinEdit(XlAuthCertDelayActivity.this).clearFocus();
                            if (keyboard != null) {
                                keyboard.hide();
                            }
                        }
                    });
                }
            }
        });
    }

    private boolean onPswTouch(View v, MotionEvent event) {
        // The helper is prepared and bound to the password field before focus is requested, then
        // the cursor follows the touch x position.
        keyboardHelper.prepare();
        keyboardHelper.bind(etPws);
        etPws.requestFocus();
        keyboardHelper.moveCursor(event.getX());
        return true;
    }

    private void onPswFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            keyboardHelper.bind(etPws);
            keyboardHelper.prepare();
            // Each focus gain replaces the helper's enter action with the one for the focused
            // field.
            keyboardHelper.setOnFocusAction(() -> onPswEnter());
        } else {
            keyboardHelper.hide();
        }
    }

    private boolean onInputPinTouch(View v, MotionEvent event) {
        keyboardHelper.prepare();
        keyboardHelper.bind(etInputPin);
        etInputPin.requestFocus();
        keyboardHelper.moveCursor(event.getX());
        return true;
    }

    private void onPswEnter() {
        keyboardHelper.hide();
        // With a default PIN the password alone submits. Otherwise focus moves to the PIN field,
        // whose row is visible in that case.
        if (pinDefault) {
            presenter.submit();
        } else {
            keyboardHelper.bind(etInputPin);
            etInputPin.requestFocus();
        }
    }

    private void onInputPinFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            keyboardHelper.bind(etInputPin);
            keyboardHelper.prepare();
            keyboardHelper.setOnFocusAction(() -> onInputPinEnter());
        } else {
            keyboardHelper.hide();
        }
    }

    /**
     * Enter in the PIN field only hides and rebinds the helper. Submission here happens through
     * the confirm button.
     */
    private void onInputPinEnter() {
        keyboardHelper.hide();
        keyboardHelper.bind(etInputPin);
    }

    public final void setInputPinVisible(boolean visible) {
        if (visible) {
            llInputPin.setVisibility(View.VISIBLE);
        } else {
            llInputPin.setVisibility(View.GONE);
        }
    }

    public final void loadDefaultPin() {
        // When PIN login is disabled, pinDefault is left unchanged, which is false on first load.
        if (LoginStateManager.getInstance().isPinLoginEnabled()) {
            boolean value = XlSslManager.getInstance()
                    .isDefaultPin(account.getMode(), account.getAccount(), account.getAccountType());
            pinDefault = value;
        }
    }

    /**
     * These static accessors give the anonymous listeners in initSafeKeyboard the current field
     * instances.
     */
    public static EditText getPswEdit(XlAuthCertDelayActivity activity) {
        return activity.etPws;
    }

    public static EditText getInputPinEdit(XlAuthCertDelayActivity activity) {
        return activity.etInputPin;
    }
}
