/*
 * Certificate-application screen. Depending on `presenter.isSetPinMode()`, the user either sets a
 * new PIN twice or enters an existing one, and may switch to a default PIN through a radio group.
 * `init` inflates the layout, loads the presenter from the intent extras, finds the views, binds
 * listeners and lays out the parts. PIN entry uses the `KeyboardModel` secure keyboard or a
 * `KeyboardHelper`, chosen by `FeatureConfig`. Submitting calls the presenter, which answers
 * through the `XlAccountView` methods to show prompts, clear fields or open the PIN-reset and
 * certificate-manager screens.
 */
package com.torvetor.trade.xiaolei.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthApplyCertPresenter;

import app.mvp.presenter.BasePresenter2;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardHelper;
import app.util.FeatureConfig;
import com.szkingdom.keyboard.KeyboardModel;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import app.trade.login.view.XlAccountView;
import app.core.base.ui.delegate.data.EntrustManager;

/**
 * 申请安心签证书
 */
public class XlAuthApplyCertActivity extends DelegateBaseActivity<XlAuthApplyCertPresenter>
        implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener,
        XlAccountView {
    public DzhHeader header;
    public ScrollView scrollView;

    /**
     * Holds the radio group for default or custom PIN; `onResume` makes it visible only when the
     * PIN-way option is enabled.
     */
    public LinearLayout pinWayLayout;
    /**
     * Two-field part (new PIN and confirmation) used in set-PIN mode; `inputPinPartLayout` is the
     * single-field part used otherwise.
     */
    public LinearLayout setPinPart;
    public RadioGroup pinWayGroup;
    public LinearLayout defaultPinLayout;
    public EditText defaultPinEdit;
    public LinearLayout setPinInputLayout;
    public EditText setPinEdit;
    public LinearLayout setPinAgainLayout;
    public EditText setPinAgainEdit;
    public LinearLayout inputPinPartLayout;
    public EditText inputPinEdit;
    public TextView tipView;
    public TextView bottomTipView;
    public Button submitButton;

    /**
     * Assigned only in `setupPinKeyboard`, i.e. when the secure keyboard is not supported, and
     * null otherwise, hence the null check in `onPinWayChanged`.
     */
    public KeyboardHelper keyboard;
    public BaseDialog inputHelper = null;

    /**
     * Assigned only in `setupSecureKeyboard`; one instance is shared by all three PIN fields, each
     * rebinding it when it gains focus.
     */
    public KeyboardModel secureKeyboard;
    public RelativeLayout rootLayout;
    public FrameLayout keyboardParent;

    /**
     * Order matters: the layout must exist before `initViews` looks views up, and the presenter
     * must read the extras before `setupViews` asks it for `isSetPinMode`.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.torvetor_activity_xlauth_cert_apply);
        presenter.initFromBundle(getIntent().getExtras());
        initViews();
        bindListeners();
        setupViews();
    }

    /**
     * Looks up every view by id; must run after `setContentView` and before any method that
     * touches these fields.
     */
    public final void initViews() {
        header = findViewById(R.id.dzhHeader);
        scrollView = findViewById(R.id.svMain);
        pinWayLayout = findViewById(R.id.llPinWay);
        setPinPart = findViewById(R.id.llSetPinPart);
        pinWayGroup = findViewById(R.id.rgPinWay);
        defaultPinLayout = findViewById(R.id.llDefaultPin);
        defaultPinEdit = findViewById(R.id.etDefaultPin);
        setPinInputLayout = findViewById(R.id.llSetPinPartInputPin);
        setPinEdit = findViewById(R.id.etSetPinPartInputPin);
        setPinAgainLayout = findViewById(R.id.llSetPinPartInputPinAgain);
        setPinAgainEdit = findViewById(R.id.etSetPinPartInputPinAgain);
        inputPinPartLayout = findViewById(R.id.llInputPinPart);
        inputPinEdit = findViewById(R.id.etInputPinPartInputPin);
        tipView = findViewById(R.id.tvTip);
        bottomTipView = findViewById(R.id.tvTipBottom);
        submitButton = findViewById(R.id.btn);
    }

    public final void setupViews() {
        header.setup(this, this);
        if (XlSslManager.getInstance().isNewXlAuthMode()) {
            bottomTipView.setText(getString(R.string.xlauth_apply_tip1));
        } else {
            bottomTipView.setText(getString(R.string.xlauth_apply_tip));
        }

        // Set-PIN mode shows the two-field part without the tip; otherwise the single field and
        // the tip are shown.
        if (presenter.isSetPinMode()) {
            setPinPart.setVisibility(View.VISIBLE);
            inputPinPartLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        } else {
            setPinPart.setVisibility(View.GONE);
            inputPinPartLayout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);

            // With flag 8638 outside test mode the tip is plain text; otherwise its tail becomes a
            // link that opens the PIN-reset screen.
            if (FeatureConfig.getFlag() == 8638 && !FeatureConfig.isTestMode()) {
                tipView.setText(getString(R.string.xlauth_apply_tip2_yh));
            } else {
                SpannableString spannableString = new SpannableString(getString(R.string.xlauth_apply_tip2));
                String temp = getResources().getString(R.string.xlauth_pin_reset);
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openPinResetFromActivity(XlAuthApplyCertActivity.this, presenter.getLoginData());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.torvetor_theme_color_558bf1));
                        ds.setUnderlineText(false);
                    }
                };

                // The link covers the last `temp.length()` characters, so the tip string must end
                // with the reset label. E.g. a 30-character tip and a 4-character label make
                // characters 26 to 30 clickable.
                spannableString.setSpan(span, spannableString.length() - temp.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tipView.setText(spannableString);
                // Without `LinkMovementMethod` the `TextView` would not pass clicks to the
                // `ClickableSpan`.
                tipView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Only one keyboard is created here: the secure keyboard when supported, otherwise the
        // `KeyboardHelper`.
        if (FeatureConfig.isPwdSafeKeyboardSupported()) {
            setupSecureKeyboard();
        } else {
            //设置软键盘
            setupPinKeyboard();
        }
    }

    /**
     * One `KeyboardHelper` is tied to the field the mode shows. It starts hidden and the field's
     * focus is cleared, so nothing opens on entry. The touch handlers return true, consuming the
     * event so the `EditText`'s own touch handling does not run, and request focus themselves.
     */
    public final void setupPinKeyboard() {
        if (presenter.isSetPinMode()) {//供密码设置方式使用
            keyboard = new KeyboardHelper(this, this, setPinEdit, scrollView);
            if (FeatureConfig.getFlag() == 8606 || FeatureConfig.getFlag() == 8677) {
                keyboard.setCompactMode(true);
            }
            keyboard.hide();
            setPinEdit.setOnTouchListener((v, event) -> onSetPinTouch(v, event));
            setPinEdit.setOnFocusChangeListener((v, hasFocus) -> onSetPinFocusChange(v, hasFocus));
            setPinAgainEdit.setOnTouchListener((v, event) -> onSetPinAgainTouch(v, event));
            setPinAgainEdit.setOnFocusChangeListener((v, hasFocus) -> onSetPinAgainFocusChange(v, hasFocus));
            setPinEdit.clearFocus();
        } else {
            keyboard = new KeyboardHelper(this, this, inputPinEdit, scrollView);
            if (FeatureConfig.getFlag() == 8606 || FeatureConfig.getFlag() == 8677) {
                keyboard.setCompactMode(true);
            }
            keyboard.hide();
            inputPinEdit.setOnTouchListener((v, event) -> onInputPinTouch(v, event));
            inputPinEdit.setOnFocusChangeListener((v, hasFocus) -> onInputPinFocusChange(v, hasFocus));
            inputPinEdit.clearFocus();
        }
    }

    /**
     * Radio changes go to `onPinWayChanged`, and the button calls `presenter.submit`, the same
     * call the keyboard done actions make.
     */
    public final void bindListeners() {
        pinWayGroup.setOnCheckedChangeListener((group, checkedId) -> onPinWayChanged(group, checkedId));
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * `requestFocus` also triggers `onSetPinFocusChange`, which installs this field's done action.
     */
    private boolean onSetPinTouch(View v, MotionEvent event) {
        keyboard.show();
        keyboard.attach(setPinEdit);
        setPinEdit.requestFocus();
        keyboard.setTouchX(event.getX());
        return true;
    }

    /**
     * Done on the first PIN field moves to the confirmation field, and done there submits, so the
     * pair can be finished without the button.
     */
    private void onSetPinFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            keyboard.attach(setPinEdit);
            keyboard.show();
            keyboard.setDoneAction(() -> focusSetPinAgain());
        } else {
            keyboard.hide();
        }
    }

    private void focusSetPinAgain() {
        keyboard.hide();
        keyboard.attach(setPinAgainEdit);
        setPinAgainEdit.requestFocus();
    }

    private boolean onSetPinAgainTouch(View v, MotionEvent event) {
        keyboard.show();
        keyboard.attach(setPinAgainEdit);
        setPinAgainEdit.requestFocus();
        keyboard.setTouchX(event.getX());
        return true;
    }

    private void onSetPinAgainFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            keyboard.attach(setPinAgainEdit);
            keyboard.show();
            keyboard.setDoneAction(() -> onSetPinAgainDone());
        } else {
            keyboard.hide();
        }
    }

    private void onSetPinAgainDone() {
        keyboard.hide();
        presenter.submit();
    }

    private boolean onInputPinTouch(View v, MotionEvent event) {
        keyboard.show();
        keyboard.attach(inputPinEdit);
        inputPinEdit.requestFocus();
        keyboard.setTouchX(event.getX());
        return true;
    }

    private void onInputPinFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            keyboard.attach(inputPinEdit);
            keyboard.show();
            keyboard.setDoneAction(() -> onInputPinDone());
        } else {
            keyboard.hide();
        }
    }

    private void onInputPinDone() {
        keyboard.hide();
        keyboard.attach(inputPinEdit);
        presenter.submit();
    }

    /**
     * Reads the group's checked id rather than `checkedId`. Choosing the default PIN hides the
     * entry parts and whichever keyboard exists. Choosing custom restores the parts, but no
     * keyboard opens until a field is touched.
     */
    private void onPinWayChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == R.id.rbDefaultPin) {
            updatePinViews(true);
            if (FeatureConfig.isPwdSafeKeyboardSupported()) {
                if (secureKeyboard != null) {
                    secureKeyboard.dismiss();
                }
            } else {

                if (keyboard != null) {
                    keyboard.hide();
                }
            }

        } else if (group.getCheckedRadioButtonId() == R.id.rbCustomPin) {
            updatePinViews(false);
        }
    }

    /**
     * True hides both entry parts and keeps the tip; the default-PIN box is shown with fixed text
     * unless the new style is supported. False hides the box and restores the same part layout
     * `setupViews` uses for the mode.
     */
    public final void updatePinViews(boolean isDefaultWay) {
        if (isDefaultWay) {
            setPinPart.setVisibility(View.GONE);
            inputPinPartLayout.setVisibility(View.GONE);
            if (FeatureConfig.isSmNewStyleSupported()) {
                defaultPinLayout.setVisibility(View.GONE);
            } else {
                defaultPinLayout.setVisibility(View.VISIBLE);
                defaultPinEdit.setText("<DEFAULT_PIN>");
            }

            tipView.setVisibility(View.VISIBLE);
        } else {
            defaultPinLayout.setVisibility(View.GONE);
            if (presenter.isSetPinMode()) {
                setPinPart.setVisibility(View.VISIBLE);
                inputPinPartLayout.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
            } else {
                inputPinPartLayout.setVisibility(View.VISIBLE);
                setPinPart.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSubmitClick(View v) {
        presenter.submit();
    }

    /**
     * The current mode's fields are cleared right after the prompt is raised.
     */
    @Override
    public void showToast(String message) {
        promptTrade(message);
        clearInputsByMode();
    }

    /**
     * Clears the current mode's fields, then offers two choices. The reset button clears all three
     * fields and opens the PIN-reset screen; the input-again button only clears all three.
     */
    @Override
    public void showDialog(String message) {
        clearInputsByMode();
        promptTrade(getResources().getString(R.string.tishixinxi), message,
                getResources().getString(R.string.xlauth_pin_reset),
                getResources().getString(R.string.xlauth_input_again), () -> resetPinAndOpenReset(), () -> clearPinInputs(), null);
    }

    /**
     * Clears only the fields of the current mode, unlike `clearPinInputs`, which clears all three.
     */
    public void clearInputsByMode() {
        if (presenter.isSetPinMode()) {
            setPinEdit.setText("");
            setPinAgainEdit.setText("");
        } else {
            inputPinEdit.setText("");
        }
    }

    private void resetPinAndOpenReset() {
        setPinEdit.setText("");
        setPinAgainEdit.setText("");
        inputPinEdit.setText("");
        startPinResetActivity(presenter.getLoginData());
    }

    private void clearPinInputs() {
        setPinEdit.setText("");
        setPinAgainEdit.setText("");
        inputPinEdit.setText("");
    }

    /**
     * The argument is not displayed: a fixed over-limit prompt is shown, and confirming opens the
     * certificate manager with the argument used as the account name.
     */
    @Override
    public void setPin(String message) {
        promptTrade(getResources().getString(R.string.tishixinxi), getResources().getString(R.string.torvetor_xlauth_cert_over_limit_tip),
                getResources().getString(R.string.confirm), null, () -> openCertManagerWithName(message), null, null);
    }

    private void openCertManagerWithName(String name) {
        startCertManagerActivity(name);
    }

    /**
     * Builds the account from the presenter's login data, overrides its name, and passes it under
     * `KEY_XLAUTHACCOUNT` with `isCertCountOverLimit` set to true.
     */
    public final void startCertManagerActivity(String name) {
        XlAuthAccount account = presenter.getLoginData().toXlAuthAccount();
        account.setAccountName(name);
        Intent intent = new Intent(XlAuthApplyCertActivity.this, XlAuthCertManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_XLAUTHACCOUNT", account);
        bundle.putBoolean("isCertCountOverLimit", true);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Only result code 2 is handled: the current fields are cleared and, when the PIN-way option
     * is enabled, the radio group is checked again according to `isRemembered`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            clearInputsByMode();
            if (LoginStateManager.getInstance().isPinWayEnabled()) {
                if (isRemembered()) {
                    pinWayGroup.check(R.id.rbDefaultPin);
                } else {
                    pinWayGroup.check(R.id.rbCustomPin);
                }
            }
        }
    }

    /**
     * Runs on every resume, so the PIN-way choice returns to the presenter's `isDefaultPinMode`
     * each time. `check()` fires `onPinWayChanged` when the selection changes, which updates the
     * visible parts. When the option is disabled, the layout keeps its inflated visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginStateManager.getInstance().isPinWayEnabled()) {
            pinWayLayout.setVisibility(View.VISIBLE);
            if (presenter.isDefaultPinMode()) {
                pinWayGroup.check(R.id.rbDefaultPin);
            } else {
                pinWayGroup.check(R.id.rbCustomPin);
            }
        }
    }

    public static void openPinResetFromActivity(XlAuthApplyCertActivity activity, TradeLoginDataVo tradeLoginDataVo) {
        activity.startPinResetActivity(tradeLoginDataVo);
    }

    /**
     * Copies trade mode, department, account, type and the name from verification into a new
     * `XlAuthAccount`, with `FeatureConfig.getFlag()` as first argument, and sends only that under
     * `KEY_XLAUTHACCOUNT`; no default-PIN flag goes into the bundle.
     */
    public final void startPinResetActivity(TradeLoginDataVo tradeLoginDataVo) {
        final XlAuthAccount xlAuthAccount = new XlAuthAccount(FeatureConfig.getFlag(), tradeLoginDataVo.getTradeMode(),
                tradeLoginDataVo.getDepart(), tradeLoginDataVo.getDepartCNName(), tradeLoginDataVo.getAccount(),
                tradeLoginDataVo.getAccountType(), tradeLoginDataVo.getAccountNameFromXlauth());

        Intent intent = new Intent(this, XlAuthPinResetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_XLAUTHACCOUNT", xlAuthAccount);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * These getters map the `XlAccountView` contract onto the fields: `getPin` is the new PIN,
     * `getAccount` the single existing-PIN field and `getAccountName` the confirmation field.
     */
    @Override
    public String getPin() {
        return setPinEdit.getText().toString();
    }

    @Override
    public String getAccount() {
        return inputPinEdit.getText().toString();
    }

    @Override
    public String getAccountName() {
        return setPinAgainEdit.getText().toString();
    }

    /**
     * True when the default-PIN radio button is checked.
     */
    @Override
    public boolean isRemembered() {
        return pinWayGroup.getCheckedRadioButtonId() == R.id.rbDefaultPin;
    }

    /**
     * Tag 0 closes the screen; other tags are ignored, and false is returned in every case.
     */
    @Override
    public boolean OnChildClick(View v) {
        int type = (int) v.getTag();
        switch (type) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.title = getResources().getString(R.string.xlauth_apply_title);
        info.flags = 0x28;
        info.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {

    }

    /**
     * Creates a new presenter on each call.
     */
    @Override
    public XlAuthApplyCertPresenter getPresenter() {
        return new XlAuthApplyCertPresenter();
    }

    /**
     * Attaches the `KeyboardModel` to the root and its keyboard container, and masks only the two
     * set-PIN fields with the password transformation. Each of the three fields gets the same two
     * listeners. The touch handler consumes the event and only requests focus. The focus handler,
     * on gaining focus, rebinds the shared keyboard to that field with the number layout, in
     * secure mode and randomized when supported.
     */
    public final void setupSecureKeyboard() {
        rootLayout = findViewById(R.id.rl_root);
        keyboardParent = findViewById(R.id.fl_keyboard_parent);
        secureKeyboard = new KeyboardModel();
        //设置头部图标,标题
        secureKeyboard.setHeader(getResources().getDrawable(R.drawable.icon_tm), getResources().getString(R.string.app_name));

        //初始化键盘，关联页面view
        secureKeyboard.attach(this, rootLayout, keyboardParent);

        setPinEdit.setTransformationMethod(EntrustManager.getPasswordTransformation());
        setPinAgainEdit.setTransformationMethod(EntrustManager.getPasswordTransformation());

        //输入框绑定键盘
        setPinEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getSetPinEdit(XlAuthApplyCertActivity.this).requestFocus();
                return true;
            }
        });
        setPinEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isRandomKeyboardSupported()) {
                        secureKeyboard.setRandom(true);
                    }
                    secureKeyboard.setSecureMode(true);

                    // The click listener given to `bind` clears focus and dismisses the keyboard;
                    // losing focus does nothing else here.
                    secureKeyboard.bind(getSetPinEdit(XlAuthApplyCertActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSetPinEdit(XlAuthApplyCertActivity.this).clearFocus();
                            if (secureKeyboard != null) {
                                secureKeyboard.dismiss();
                            }
                        }
                    });
                }
            }
        });

        setPinAgainEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getSetPinAgainEdit(XlAuthApplyCertActivity.this).requestFocus();
                return true;
            }
        });
        setPinAgainEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isRandomKeyboardSupported()) {
                        secureKeyboard.setRandom(true);
                    }
                    secureKeyboard.setSecureMode(true);

                    secureKeyboard.bind(getSetPinAgainEdit(XlAuthApplyCertActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSetPinAgainEdit(XlAuthApplyCertActivity.this).clearFocus();
                            if (secureKeyboard != null) {
                                secureKeyboard.dismiss();
                            }
                        }
                    });
                }
            }
        });

        //输入框绑定键盘
        inputPinEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getInputPinEdit(XlAuthApplyCertActivity.this).requestFocus();
                return true;
            }
        });
        inputPinEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isRandomKeyboardSupported()) {
                        secureKeyboard.setRandom(true);
                    }
                    secureKeyboard.setSecureMode(true);

                    secureKeyboard.bind(getInputPinEdit(XlAuthApplyCertActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getInputPinEdit(XlAuthApplyCertActivity.this).clearFocus();
                            if (secureKeyboard != null) {
                                secureKeyboard.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The field getters below serve the anonymous listeners in `setupSecureKeyboard`;
     * `presenterOf` returns the presenter typed as `BasePresenter2`.
     */
    public static BasePresenter2 presenterOf(XlAuthApplyCertActivity activity) {
        return activity.presenter;
    }

    public static EditText getSetPinEdit(XlAuthApplyCertActivity activity) {
        return activity.setPinEdit;
    }

    public static EditText getSetPinAgainEdit(XlAuthApplyCertActivity activity) {
        return activity.setPinAgainEdit;
    }

    public static EditText getInputPinEdit(XlAuthApplyCertActivity activity) {
        return activity.inputPinEdit;
    }
}
