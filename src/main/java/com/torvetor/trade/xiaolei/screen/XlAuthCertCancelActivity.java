/*
 * Cancels the certificate binding of a trade account in two steps. The screen shows the account's
 * mode, type and number, collects two secrets through either a plain helper keyboard or a secure
 * keyboard, and leaves submission to the presenter. init fixes the order: the presenter loads the
 * intent extras before any view is looked up, because every fill step reads
 * presenter.getAccountInfo(). The presenter then drives the flow through the view interface. It
 * reads getAccountNo and getPassword, asks for confirmation through onLoginSuccess before
 * presenter.cancel runs, reports the outcome in onResult, and through showMessage offers a jump to
 * the PIN reset screen.
 */
package com.torvetor.trade.xiaolei.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.presenter.XlAuthCertCancelPresenter;

import app.trade.TradeHelper;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardHelper;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import com.szkingdom.keyboard.KeyboardModel;
import app.sm.common.TransformationHelper;
import app.jump.ActivityLifecycleTracker;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import app.trade.login.view.TradeLoginView;

/**
 * The presenter field comes from the base class, and getPresenter returns a fresh
 * XlAuthCertCancelPresenter on every call.
 */
public class XlAuthCertCancelActivity extends DelegateBaseActivity<XlAuthCertCancelPresenter> implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, TradeLoginView {

    public CheckBox cbDefaultPin;
    public Button btn;
    public DzhHeader dzhHeader;
    public ScrollView svMain;
    public LinearLayout llMode;
    public TextView tvMode;
    public LinearLayout llDepart;
    public TextView tvDepart;
    public TextView tvAccountType;
    public TextView tvAccount;
    public TextView tvInputPin;
    public LinearLayout llInputPin;
    public EditText etInputPin;
    public LinearLayout llInputPsw;
    public EditText etInputPsw;

    @Override
    public void init(Bundle savedInstanceState) {
        // FLAG_SECURE is added before setContentView when capture is not allowed, so the window
        // cannot be captured while the secrets are on screen.
        if (!TradeHelper.isScreenCaptureAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.torvetor_xlauth_cert_cancel);
        // This must run before refreshView, because updateModeVisibility, fillAccountType,
        // fillAccount and updatePinVisibility all read state that initData fills.
        presenter.initData(getIntent().getExtras());
        initView();
        initListener();
        refreshView();
    }

    public final void initView() {
        dzhHeader = findViewById(R.id.header);
        svMain = findViewById(R.id.svMain);
        llMode = findViewById(R.id.llMode);
        tvMode = findViewById(R.id.tvMode);
        llDepart = findViewById(R.id.llDepart);
        tvDepart = findViewById(R.id.tvDepart);
        tvAccountType = findViewById(R.id.tvAccountType);
        tvAccount = findViewById(R.id.tvAccount);
        tvInputPin = findViewById(R.id.tvInputPin);
        llInputPin = findViewById(R.id.llInputPin);
        etInputPin = findViewById(R.id.etInputPin);
        llInputPsw = findViewById(R.id.llInputPsw);
        etInputPsw = findViewById(R.id.etInputPsw);
        cbDefaultPin = findViewById(R.id.cbDefaultPin);
        btn = findViewById(R.id.btn);

    }

    public final void initListener() {
        // The checkbox listener is attached only when PIN login is enabled, so otherwise toggling
        // it saves nothing and leaves the PIN field alone.
        if (LoginStateManager.getInstance().isPinLoginEnabled()) {
            cbDefaultPin.setOnCheckedChangeListener(this::onDefaultPinChecked);
        }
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
        info.title = getResources().getString(R.string.xlauth_cert_cancel_title);
        info.titleSize = 40;
        info.buttonListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // The clicked view's tag must be an Integer, or the cast fails. Tag 0 closes the screen,
        // and any other value does nothing here.
        int tag = (int) view.getTag();
        if (tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public XlAuthCertCancelPresenter getPresenter() {
        return new XlAuthCertCancelPresenter();
    }

    @Override
    public void showMessage(String msg) {
        String title = getResources().getString(R.string.tishixinxi);
        String content;
        // When the other SM trade mode is active, an extra tip is appended on a new line after the
        // presenter's message.
        if (FeatureConfig.isOtherSmTradeActive()) {
            content = msg + "\n" + getResources().getString(R.string.xlauth_pin_error_extra_tip);
        } else {
            content = msg;
        }
        String confirmText = getResources().getString(R.string.xlauth_pin_reset);
        String cancelText = getResources().getString(R.string.cancel);
        // Confirming opens the PIN reset screen with the current account. The cancel action is
        // null, so cancelling only dismisses the dialog.
        promptTrade(title, content, confirmText, cancelText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                XlAuthCertCancelActivity.startPinReset(XlAuthCertCancelActivity.this);
            }
        }, null, null);
    }

    @Override
    public void showLoading() {
        // Both secret fields are cleared. onResume calls this too, so coming back to the screen
        // always wipes anything typed earlier.
        etInputPin.setText("");
        etInputPsw.setText("");
    }

    @Override
    public void onLoginSuccess(TradeLoginDataVo vo) {
        String title = getResources().getString(R.string.tishixinxi);
        // The device brand and model from the presenter are inserted into the confirmation text.
        // Confirming passes the same vo on to doCancel, which calls presenter.cancel.
        String content = String.format(getResources().getString(R.string.xlauth_cert_cancel_confirm_tip), presenter.getDeviceInfo().getDeviceBandModel());
        String confirmText = getResources().getString(R.string.xlauth_cert_cancel);
        String cancelText = getResources().getString(R.string.cancel);
        promptTrade(title, content, confirmText, cancelText, () -> doCancel(vo), null, null);
    }

    @Override
    public void onResult(boolean result, String msg) {
        if (result) {
            BaseDialog d = new BaseDialog();
            d.setTitle(getResources().getString(R.string.tishixinxi));
            d.setContent(String.format(getResources().getString(R.string.xlauth_cert_cancel_success_tip), presenter.getDeviceInfo().getDeviceBandModel()));
            d.setConfirm(getResources().getString(R.string.confirm), this::finishAfterSuccess);
            // The success dialog cannot be dismissed by back or an outside tap, so
            // finishAfterSuccess always runs through the confirm button.
            d.setCancelable(false);
            d.showFrom(this);
        } else {
            promptTrade(msg);
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void finishAfterSuccess() {
        // The login state and all delegate activities are cleared only when the presenter reports
        // both cancelled and registered. Otherwise the caller receives result code 1 and this
        // screen finishes.
        if (presenter.isCancelled() && presenter.isRegistered()) {
            TradeHelper.clearLoginState();
            ActivityLifecycleTracker.INSTANCE.clearDelegateActivities();
        } else {
            setResult(1);
            finish();

        }
    }

    private void doCancel(TradeLoginDataVo vo) {
        presenter.cancel(vo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clear must come before the default PIN is re-applied. applyDefaultPin(true) writes
        // the masked value back into the PIN field, and a later clear would wipe it.
        showLoading();
        if (LoginStateManager.getInstance().isPinLoginEnabled()) {
            // This is skipped when updatePinVisibility has hidden the PIN row in single mode, or
            // when applyDefaultPin hid it under the new style.
            if (llInputPin.getVisibility() == View.VISIBLE) {
                boolean defaultPin = presenter.isDefaultPin();
                // setChecked from code does not count as a press, so onDefaultPinChecked does not
                // save anything again here.
                cbDefaultPin.setChecked(defaultPin);
                applyDefaultPin(defaultPin);
            }
        }
    }

    public final void refreshView() {
        dzhHeader.setCallbacks(this, this);
        updateModeVisibility();
        fillAccountType();
        fillAccount();
        // Only one keyboard path is set up. In the safe path keyboardHelper stays null, and in the
        // plain path keyboard, rootLayout and keyboardParent stay null.
        if (FeatureConfig.isPwdSafeKeyboardSupported()) {
            initSafeKeyboard();
        } else {
            initKeyboard();
        }
        updatePinVisibility();
    }

    public final void updateModeVisibility() {
        if (FeatureConfig.isMarginSupported() || FeatureConfig.isStockOptionSupported()) {
            llMode.setVisibility(View.VISIBLE);
            String[] mode = getResources().getStringArray(R.array.torvetor_trade_mode_list_name_jc);
            // The account mode is used directly as an index into the mode names, so it must lie
            // inside that array's bounds.
            tvMode.setText(mode[presenter.getAccountInfo().getMode()]);
        } else {
            llMode.setVisibility(View.GONE);
        }
    }

    public final void fillAccountType() {
        tvAccountType.setText(presenter.getAccountTypeName());
    }

    public void fillAccount() {
        tvAccount.setText(presenter.getAccountInfo().getAccount());
    }

    public final void updatePinVisibility() {
        // If the SM flag is set and the account is not registered, the password row is shown.
        // Otherwise, in single mode, the password row is shown and the PIN row hidden. In every
        // other case both rows keep the visibility they already have.
        if (FeatureConfig.isSmTradeFlagSet() && !presenter.isRegistered()) {
            llInputPsw.setVisibility(View.VISIBLE);
        } else {
            if (presenter.isSingleMode()) {
                llInputPsw.setVisibility(View.VISIBLE);
                llInputPin.setVisibility(View.GONE);
            }
        }
    }

    private void onDefaultPinChecked(CompoundButton view, boolean checked) {
        // isPressed is true only for a real tap, so programmatic setChecked calls in onResume do
        // not persist anything. A tap saves the choice keyed by mode, account number and account
        // type.
        if (view.isPressed()) {
            XlSslManager.getInstance().saveDefaultPin(presenter.getAccountInfo().getMode(), presenter.getAccountInfo().getAccount(), presenter.getAccountInfo().getAccountType(), checked);
            applyDefaultPin(checked);
        }
    }

    public final void applyDefaultPin(boolean checked) {
        // When checked, the PIN field is locked and filled with a masked account name or number,
        // and its label is greyed. Under the new style the whole PIN row is hidden. When
        // unchecked, the field is re-enabled and emptied and the label returns to dark grey.
        if (checked) {
            etInputPin.setEnabled(false);
            if (FeatureConfig.isOtherSmTradeActive()) {
                etInputPin.setText(LoginStateManager.maskAccount(presenter.getAccountInfo().getAccountName()));
            } else {
                etInputPin.setText(LoginStateManager.maskAccount(presenter.getAccountInfo().getAccount()));
            }
            tvInputPin.setTextColor(getResources().getColor(R.color.torvetor_tradelogin_default_pin_gray));
            if (FeatureConfig.isSmNewStyleSupported()) {
                llInputPin.setVisibility(View.GONE);
            }
        } else {
            etInputPin.setEnabled(true);
            etInputPin.setText("");
            tvInputPin.setTextColor(Color.parseColor("#333333"));
        }
    }

    public final void openPinReset() {
        Bundle bundle = new Bundle();
        // The account object travels as a Serializable extra under the KEY_XLAUTHACCOUNT key.
        bundle.putSerializable("KEY_XLAUTHACCOUNT", presenter.getAccountInfo());
        startActivity(XlAuthPinResetActivity.class, bundle);
    }

    public KeyboardHelper keyboardHelper;

    public final void initKeyboard() {
        // The helper starts on the password field in single mode or under the new style, and on
        // the PIN field otherwise. For example, single mode false with the new style off gives
        // etInputPin. The touch handlers rebind the helper later anyway.
        EditText editText = presenter.isSingleMode() || FeatureConfig.isSmNewStyleSupported() ? etInputPsw : etInputPin;
        keyboardHelper = new KeyboardHelper(this, this, editText, svMain);
        if (FeatureConfig.getFlag() == 8606 || FeatureConfig.getFlag() == 8677) {
            keyboardHelper.setWideMode(true);
        }
        // The helper keyboard starts hidden and appears only after one of the fields is touched or
        // gains focus.
        keyboardHelper.hide();
        etInputPsw.setOnTouchListener((v, event) -> onPswTouch(v, event));
        etInputPsw.setOnFocusChangeListener((v, hasFocus) -> onPswFocusChange(v, hasFocus));
        etInputPin.setOnTouchListener((v, event) -> onInputPinTouch(v, event));
        etInputPin.setOnFocusChangeListener((v, hasFocus) -> onInputPinFocusChange(v, hasFocus));
    }

    public RelativeLayout rootLayout;
    public FrameLayout keyboardParent;
    public KeyboardModel keyboard;

    public final void initSafeKeyboard() {
        if (FeatureConfig.getFlag() == 8606) {
            // The 10-character cap is applied only in this secure path. initKeyboard sets no
            // length limit in this screen.
            etInputPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        rootLayout = findViewById(R.id.rl_root);
        keyboardParent = findViewById(R.id.fl_keyboard_parent);
        keyboard = new KeyboardModel();
        keyboard.setHeader(getResources().getDrawable(R.drawable.icon_tm), getResources().getString(R.string.com_name));
        // The secure keyboard is inflated into rl_root and fl_keyboard_parent, so the layout must
        // contain both ids.
        keyboard.attach(this, rootLayout, keyboardParent);
        etInputPsw.setTransformationMethod(TransformationHelper.createPasswordTransformation());
        etInputPin.setTransformationMethod(TransformationHelper.createPasswordTransformation());

        // The touch is consumed, so the field's own touch handling is skipped and only focus is
        // requested. The focus listener below then shows the secure keyboard.
        etInputPsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getPswEdit(XlAuthCertCancelActivity.this).requestFocus();
                return true;
            }
        });
        etInputPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The key layout is shuffled only when DeviceUtils.isEnabled() returns true.
                    // Secure mode is set every time.
                    if (DeviceUtils.isEnabled()) {
                        keyboard.setShuffled(true);
                    }
                    keyboard.setSecure(true);
                    keyboard.show(getPswEdit(XlAuthCertCancelActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Focus is cleared before hiding so that the next tap on the field
                            // produces a fresh focus change, which is the only thing that reopens
                            // the keyboard.
                            getPswEdit(XlAuthCertCancelActivity.this).clearFocus();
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
                getInputPinEdit(XlAuthCertCancelActivity.this).requestFocus();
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
                    keyboard.show(getInputPinEdit(XlAuthCertCancelActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInputPinEdit(XlAuthCertCancelActivity.this).clearFocus();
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
        // The helper is prepared and bound before focus is requested, so the focus listener finds
        // it already on this field. The cursor is then moved to the touch x position.
        keyboardHelper.prepare();
        keyboardHelper.bind(etInputPsw);
        etInputPsw.requestFocus();
        keyboardHelper.moveCursor(event.getX());
        return true;
    }

    private void onPswFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            keyboardHelper.bind(etInputPsw);
            keyboardHelper.prepare();
            // The enter action is replaced each time a field gains focus, so it always matches the
            // field that is focused now.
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
        // With a default PIN the PIN field is already filled automatically, so the password alone
        // triggers submit. Otherwise input moves on to the PIN field.
        if (presenter.isDefaultPin()) {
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
     * Enter in the PIN field hides the helper and submits directly, skipping the confirm button.
     */
    private void onInputPinEnter() {
        keyboardHelper.hide();
        keyboardHelper.bind(etInputPin);
        presenter.submit();
    }

    private void onConfirmClick(View view) {
        presenter.submit();
    }

    @Override
    public String getAccountNo() {
        // The presenter reads the password field's text through getAccountNo and the PIN field's
        // text through getPassword.
        return etInputPsw.getText().toString();
    }

    @Override
    public String getPassword() {
        return etInputPin.getText().toString();
    }

    /**
     * Static accessors let the anonymous listeners in initSafeKeyboard reach the fields.
     * startPinReset does the same for the dialog action in showMessage.
     */
    public static EditText getPswEdit(XlAuthCertCancelActivity activity) {
        return activity.etInputPsw;
    }

    public static EditText getInputPinEdit(XlAuthCertCancelActivity activity) {
        return activity.etInputPin;
    }

    public static void startPinReset(XlAuthCertCancelActivity activity) {
        activity.openPinReset();
    }
}
