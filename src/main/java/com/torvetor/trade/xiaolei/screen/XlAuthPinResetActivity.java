/*
 * Resets the certificate PIN of one trading account: it shows the account's mode, branch, type and
 * number, collects a password plus either a custom PIN entered twice or a default PIN, and hands
 * the request to the presenter. loadData picks one of two input paths (a KeyboardModel custom
 * keyboard or a KeyboardHelper), and in both the focus and done handlers walk the user from
 * password to PIN to PIN again and end in confirmPinReset. The presenter reads the entries back
 * through the view getters and answers through showPin. showPin opens a dialog that cannot be
 * cancelled; its confirm button, or a successful screenshot save, removes the matching saved
 * logins and finishes with result code 2. The useDefaultPin flag is shared by the radio group, the
 * done handlers, the getters and the dialog.
 */
package com.torvetor.trade.xiaolei.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthPinResetPresenter;
import com.szkingdom.keyboard.OnHandleKeyCodeEventListener;

import com.szkingdom.keyboard.KeyboardModel;
import app.mvp.presenter.BasePresenter2;
import app.stats.TradeAccountManager;
import app.jump.ActivityLifecycleTracker;
import app.core.base.ui.delegate.data.EntrustManager;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import app.trade.login.view.XlCertView;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.widget.KeyboardHelper;
import app.util.FeatureConfig;
import app.util.PermissionHelper;
import app.trade.TradeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the XlCertView for the presenter; all code here uses this.presenter, while getPresenter
 * builds a fresh instance on every call.
 */
public class XlAuthPinResetActivity extends DelegateBaseActivity<XlAuthPinResetPresenter> implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, XlCertView {
    public Button confirmButton;
    /**
     * Only created by initCustomKeyboard, so it stays null when loadData takes the KeyboardHelper
     * path.
     */
    public KeyboardModel keyboard;
    public RelativeLayout rootLayout;

    public FrameLayout keyboardParent;

    public DzhHeader header;
    public ScrollView scrollView;       // 主滚动视图
    public LinearLayout part1Layout;    // 第一部分布局

    public LinearLayout modeLayout;    // 模式布局
    public TextView modeText;
    public TextView accountText;
    public EditText pwdEdit;
    public LinearLayout pinWayLayout;
    public RadioGroup pinWayGroup;
    public LinearLayout inputPinLayout;       // 输入PIN布局
    public EditText inputPinEdit;            // 输入PIN编辑框
    public LinearLayout inputPinAgainLayout;  // 再次输入PIN布局
    public EditText inputPinAgainEdit;       // 再次输入PIN编辑框
    public LinearLayout defaultPinLayout;       // 默认PIN布局
    public EditText defaultPinEdit;            // 默认PIN编辑框
    public LinearLayout departLayout;    // 营业部布局
    public TextView departText;       // 营业部文本
    /**
     * Taken from the presenter in loadData; every refresh method dereferences it, so it must be
     * set before they run.
     */
    public XlAuthAccount account;
    /**
     * Set by refreshPinWay and onPinWayChanged; read when the password is done, by isShowing and
     * by showPin to pick the dialog layout.
     */
    public boolean useDefaultPin = false;
    public TextView accountTypeText;
    /**
     * Only created by initPwdInput; null when the custom keyboard path is used, so its handlers
     * are never wired in that case.
     */
    public KeyboardHelper keyboardHelper;
    /**
     * Created by showPin and read by onScreenshotClick and saveScreenshot, so those two only work
     * after showPin has run.
     */
    public BaseDialog echoDialog = null;

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.header.refreshTheme();
    }

    public boolean isUseDefaultPin() {
        return this.useDefaultPin;
    }

    @Override
    public String getCertAccount() {
        // Returns the text of the password field (etPws), not the account number shown in
        // accountText.
        return this.pwdEdit.getText().toString();
    }

    /** The presenter's question: is the default PIN used (the PIN fields are then not read). */
    @Override
    public boolean isShowing() {
        return isUseDefaultPin();
    }

    @Override
    public String getCertNo() {
        // Raw text of the first PIN field; it is empty after onResume until the user types again.
        return this.inputPinEdit.getText().toString();
    }

    @Override
    public String getPinHint() {
        // Raw text of the second, repeat PIN field.
        return this.inputPinAgainEdit.getText().toString();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public XlAuthPinResetPresenter getPresenter() {
        // Builds a new presenter on each call, so calling it again does not give back the instance
        // held in this.presenter.
        return new XlAuthPinResetPresenter();
    }

    @Override
    public void init(Bundle bundle) {
        // FLAG_SECURE is added before setContentView so the window is secured from the first
        // frame; it stops screenshots and screen recording of this screen.
        if (!TradeHelper.allowScreenshot()) {
            // 禁止截屏
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        this.setContentView(R.layout.torvetor_activity_xlauth_pin_reset);
        // The presenter must be filled from the intent extras before loadData, because loadData
        // reads the account from it.
        this.presenter.initFromBundle(this.getIntent().getExtras());
        // Views must be bound first: bindListeners and loadData dereference them straight away.
        this.bindViews();
        this.bindListeners();
        this.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the password and both PIN fields each time the screen comes back, so typed
        // secrets never survive leaving it; the default PIN field is not touched.
        this.clearInputs();
    }

    public final void bindViews() {
        this.header = (DzhHeader) this.findViewById(R.id.dzhHeader);
        this.scrollView = (ScrollView) this.findViewById(R.id.svMain);
        this.part1Layout = (LinearLayout) this.findViewById(R.id.llPart1);
        this.modeLayout = (LinearLayout) this.findViewById(R.id.llMode);
        this.modeText = (TextView) this.findViewById(R.id.tvMode);
        this.departLayout = (LinearLayout) this.findViewById(R.id.llDepart);
        this.departText = (TextView) this.findViewById(R.id.tvDepart);
        this.accountTypeText = (TextView) this.findViewById(R.id.tvAccountType);
        this.accountText = (TextView) this.findViewById(R.id.tvAccount);
        this.pwdEdit = (EditText) this.findViewById(R.id.etPws);
        this.pinWayLayout = (LinearLayout) this.findViewById(R.id.llPinWay);
        this.pinWayGroup = (RadioGroup) this.findViewById(R.id.rgPinWay);
        this.inputPinLayout = (LinearLayout) this.findViewById(R.id.llInputPin);
        this.inputPinEdit = (EditText) this.findViewById(R.id.etInputPin);
        this.inputPinAgainLayout = (LinearLayout) this.findViewById(R.id.llInputPinAgain);
        this.inputPinAgainEdit = (EditText) this.findViewById(R.id.etInputPinAgain);
        this.defaultPinLayout = (LinearLayout) this.findViewById(R.id.llInputDefaultPin);
        this.defaultPinEdit = (EditText) this.findViewById(R.id.etInputDefaultPin);
        this.confirmButton = (Button) this.findViewById(R.id.btn);
    }

    public final void bindListeners() {
        // Changing the radio button switches between default and custom PIN and shows or hides the
        // matching input rows.
        this.pinWayGroup.setOnCheckedChangeListener((group, checkedId) -> {
            this.onPinWayChanged(group, checkedId);
        });
        this.confirmButton.setOnClickListener((view) -> {
            // The button only triggers the presenter's confirm; the presenter pulls the values
            // through the view getters.
            this.onDefaultPinConfirm(view);
        });
    }

    public final void loadData() {
        // Passing this twice makes the activity both the title provider (createTitleObj) and the
        // button listener (OnChildClick).
        this.header.setCallbacks(this, this);
        this.account = this.presenter.getAccount();
        // The four refresh calls only fill labels from account; they run after it is assigned on
        // the line above.
        this.refreshMode();
        this.refreshDepart();
        this.refreshAccountType();
        this.refreshAccount();

        // Exactly one of the two input paths is set up, so only one of keyboard and keyboardHelper
        // is non-null afterwards.
        if (FeatureConfig.isPwdSafeKeyboardSupported()) {
            this.initCustomKeyboard();
        } else {
            this.initPwdInput();
        }

        // Runs last; checking a radio button here fires onPinWayChanged, which sets the visibility
        // of the PIN rows.
        this.refreshPinWay();
    }

    public final void initPwdInput() {
        this.keyboardHelper = new KeyboardHelper(this, this, this.pwdEdit, this.scrollView);
        // With flag 8606 or 8677 the helper keyboard uses compact mode; flag 8606 alone also caps
        // the password at 10 characters.
        if (FeatureConfig.getFlag() == 8606 || FeatureConfig.getFlag() == 8677) {
            this.keyboardHelper.setCompactMode(true);
        }

        if (FeatureConfig.getFlag() == 8606) {
            this.pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        // The helper keyboard starts hidden and is shown only when a field is touched or gains
        // focus.
        this.keyboardHelper.hide();
        // Each field gets a touch handler that opens the helper keyboard and a focus handler that
        // binds it and sets the done action for the next step.
        this.pwdEdit.setOnTouchListener((view, event) -> {
            return this.onPwdTouch(view, event);
        });
        this.pwdEdit.setOnFocusChangeListener((view, hasFocus) -> {
            this.onPwdFocusChange(view, hasFocus);
        });
        this.inputPinEdit.setOnTouchListener((view, event) -> {
            return this.onInputPinTouch(view, event);
        });
        this.inputPinEdit.setOnFocusChangeListener((view, hasFocus) -> {
            this.onInputPinFocusChange(view, hasFocus);
        });
        this.inputPinAgainEdit.setOnTouchListener((view, event) -> {
            return this.onInputPinAgainTouch(view, event);
        });
        this.inputPinAgainEdit.setOnFocusChangeListener((view, hasFocus) -> {
            this.onInputPinAgainFocusChange(view, hasFocus);
        });
    }

    public final void initCustomKeyboard() {
        // Same 10-character password cap as the other input path, applied only when the flag is
        // 8606.
        if (FeatureConfig.getFlag() == 8606) {
            this.pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        this.rootLayout =  this.findViewById(R.id.rl_root);
        this.keyboardParent = this.findViewById(R.id.fl_keyboard_parent);

        this.keyboard = new KeyboardModel();
        this.keyboard.setHeader(this.getResources().getDrawable(R.drawable.icon_tm), this.getResources().getString(R.string.app_name));
        // Attaches the keyboard to the root layout and the frame that will host it; the later
        // bindEditText calls need this first.
        this.keyboard.attach(this, this.rootLayout, this.keyboardParent);

        // All three secret fields get the same masking transformation, so their text is never
        // shown in clear.
        this.pwdEdit.setTransformationMethod(EntrustManager.getPasswordMethod());
        this.inputPinEdit.setTransformationMethod(EntrustManager.getPasswordMethod());
        this.inputPinAgainEdit.setTransformationMethod(EntrustManager.getPasswordMethod());

        // Consuming the touch and only requesting focus means the focus listener below is what
        // opens the custom keyboard.
        this.pwdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                XlAuthPinResetActivity.getPwdEdit(XlAuthPinResetActivity.this).requestFocus();
                return true;
            }
        });
        this.pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Random key layout is enabled only when the feature check allows it; it is
                    // set again on every focus gain.
                    if (FeatureConfig.isRandomKeyboardSupported()){
                        keyboard.setRandomEnabled(true);
                    }
                    keyboard.setKeyboardVisible(true);
                    // Binds the number layout to the password field; the extra click handler
                    // clears focus and hides the keyboard, with a null check on the keyboard.
                    keyboard.bindEditText(XlAuthPinResetActivity.getPwdEdit(XlAuthPinResetActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XlAuthPinResetActivity.getPwdEdit(XlAuthPinResetActivity.this).clearFocus();
                            if (keyboard != null) {
                                keyboard.hide();
                            }
                        }
                    });
                }
                // Installed on both focus gain and focus loss, so whichever field's handler ran
                // last owns the key listener.
                keyboard.setKeyListener(new OnHandleKeyCodeEventListener() {
                    @Override
                    public boolean onHandleKeyCodeEvent(int i, Editable editable, int v) {
                        switch (i) {
                            // On code -4 in the password field: if the PIN row is visible (custom
                            // PIN), focus moves to it and the key is consumed; if it is hidden
                            // (default PIN), the reset is confirmed at once and false is returned.
                            case -4:
                                if (XlAuthPinResetActivity.getInputPinLayout(XlAuthPinResetActivity.this).getVisibility() == View.VISIBLE) {
                                    XlAuthPinResetActivity.getInputPinEdit(XlAuthPinResetActivity.this).requestFocus();
                                    return true;
                                }
                                ((XlAuthPinResetPresenter) XlAuthPinResetActivity.presenterOf(XlAuthPinResetActivity.this)).confirmPinReset();
                                return false;
                            default:
                                return false;
                        }
                    }
                });
            }
        });
        this.inputPinEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                XlAuthPinResetActivity.getInputPinEdit(XlAuthPinResetActivity.this).requestFocus();
                return true;
            }
        });
        this.inputPinEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isRandomKeyboardSupported()){
                        keyboard.setRandomEnabled(true);
                    }
                    keyboard.setKeyboardVisible(true);
                    keyboard.bindEditText(XlAuthPinResetActivity.getInputPinEdit(XlAuthPinResetActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XlAuthPinResetActivity.getInputPinEdit(XlAuthPinResetActivity.this).clearFocus();
                            if (keyboard != null) {
                                keyboard.hide();
                            }
                        }
                    });
                }
                keyboard.setKeyListener(new OnHandleKeyCodeEventListener() {
                    @Override
                    public boolean onHandleKeyCodeEvent(int i, Editable editable, int v) {
                        // On code -4 in the first PIN field, focus moves to the repeat field when
                        // that row is visible; otherwise nothing happens and false is returned.
                        switch (i) {
                            case -4:
                                if (XlAuthPinResetActivity.getInputPinAgainLayout(XlAuthPinResetActivity.this).getVisibility() == View.VISIBLE) {
                                    XlAuthPinResetActivity.getInputPinAgainEdit(XlAuthPinResetActivity.this).requestFocus();
                                    return true;
                                }
                        }
                        return false;
                    }
                });
            }
        });
        this.inputPinAgainEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                XlAuthPinResetActivity.getInputPinAgainEdit(XlAuthPinResetActivity.this).requestFocus();
                return true;
            }
        });
        this.inputPinAgainEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isRandomKeyboardSupported()){
                        keyboard.setRandomEnabled(true);
                    }
                    keyboard.setKeyboardVisible(true);
                    keyboard.bindEditText(XlAuthPinResetActivity.getInputPinAgainEdit(XlAuthPinResetActivity.this), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XlAuthPinResetActivity.getInputPinAgainEdit(XlAuthPinResetActivity.this).clearFocus();
                            if (keyboard != null) {
                                keyboard.hide();
                            }
                        }
                    });
                }
                keyboard.setKeyListener(new OnHandleKeyCodeEventListener() {
                    @Override
                    public boolean onHandleKeyCodeEvent(int i, Editable editable, int v) {
                        switch (i) {
                            // On code -4 in the repeat field the reset is confirmed, then control
                            // continues into default and returns false.
                            case -4:
                                ((XlAuthPinResetPresenter) XlAuthPinResetActivity.presenterFor(XlAuthPinResetActivity.this)).confirmPinReset();
                            default:
                                return false;
                        }
                    }
                });
            }
        });
    }

    public final void refreshPinWay() {
        // The choice between default and custom PIN is only offered when logged in; otherwise the
        // row is hidden, useDefaultPin keeps its false start value and the PIN rows keep their
        // layout visibility.
        if (LoginStateManager.getInstance().isLoggedIn()) {
            this.pinWayLayout.setVisibility(View.VISIBLE);
            // The stored default-PIN state is looked up by mode, account number and account type;
            // a presenter demand for the default PIN below overrides it to true.
            this.useDefaultPin = XlSslManager.getInstance().isDefaultPin(this.account.getMode(), this.account.getAccount(), this.account.getAccountType());
            if (this.presenter.isAssignDefaultPin()) {
                this.useDefaultPin = true;
            }

            // Checking a button fires onPinWayChanged, which keeps useDefaultPin and the visible
            // rows in step with the selection.
            if (this.useDefaultPin) {
                this.pinWayGroup.check(R.id.rbDefaultPin);
            } else {
                this.pinWayGroup.check(R.id.rbCustomPin);
            }
        } else {
            this.pinWayLayout.setVisibility(View.GONE);
        }
    }

    public final void refreshMode() {
        if (FeatureConfig.isMarginSupported() || FeatureConfig.isStockOptionSupported()) {
            this.modeLayout.setVisibility(View.VISIBLE);
            // The mode is used directly as an index into the mode name array, so it must lie
            // within the array; for example mode 1 shows the second name.
            this.modeText.setText(this.getResources().getStringArray(R.array.torvetor_trade_mode_list_name)[this.account.getMode()]);
        } else {
            this.modeLayout.setVisibility(View.GONE);
        }
    }

    public final void refreshDepart() {
        // With a single account the branch row is hidden; if neither branch applies, its
        // visibility is left as the layout sets it.
        if (TradeAccountManager.INSTANCE.isAccountOne()) {
            this.departLayout.setVisibility(View.GONE);
        } else if (TradeAccountManager.INSTANCE.getAccount() != null) {
            this.departLayout.setVisibility(View.VISIBLE);
            this.departText.setText(this.account.getDepartName());
        }
    }

    public final void refreshAccountType() {
        // The type label comes from a presenter lookup on mode and type rather than from the
        // account's raw type value.
        this.accountTypeText.setText(this.presenter.findTypeName(this.account.getMode(), this.account.getAccountType()));
    }

    public void refreshAccount() {
        this.accountText.setText(this.account.getAccount());
    }

    /**
     * Called from onResume; resets only the password and the two custom PIN fields.
     */
    public final void clearInputs() {
        this.pwdEdit.setText("");
        this.inputPinEdit.setText("");
        this.inputPinAgainEdit.setText("");
    }

    public final void showPinInputs(boolean show) {
        // true shows both custom PIN rows and hides the default PIN row; false hides the custom
        // rows and shows the default row only when the new-style feature is off.
        if (show) {
            this.inputPinLayout.setVisibility(View.VISIBLE);
            this.inputPinAgainLayout.setVisibility(View.VISIBLE);
            this.defaultPinLayout.setVisibility(View.GONE);
        } else {
            this.inputPinLayout.setVisibility(View.GONE);
            this.inputPinAgainLayout.setVisibility(View.GONE);
            if (FeatureConfig.isSmNewStyleSupported()) {
                this.defaultPinLayout.setVisibility(View.GONE);
            } else {
                this.defaultPinLayout.setVisibility(View.VISIBLE);
                // The default row shows a fixed text; none of the getters here read this field.
                this.defaultPinEdit.setText("DEFAULT_PIN_PLACEHOLDER");
            }
        }
    }

    private void onPinWayChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the flag and the rows unchanged.
        if (checkedId == R.id.rbDefaultPin) {
            this.useDefaultPin = true;
            this.showPinInputs(false);
        } else if (checkedId == R.id.rbCustomPin) {
            this.useDefaultPin = false;
            this.showPinInputs(true);
        }
    }

    private void onDefaultPinConfirm(View view) {
        this.presenter.confirmPinReset();
    }

    private boolean onPwdTouch(View view, MotionEvent event) {
        // The touch is consumed by returning true, so the EditText's own cursor handling is
        // skipped; moveCursor puts the cursor at the touch's x position instead.
        this.keyboardHelper.show();
        this.keyboardHelper.bind(this.pwdEdit);
        this.pwdEdit.requestFocus();
        this.keyboardHelper.moveCursor(event.getX());
        return true;
    }

    private void onPwdFocusChange(View view, boolean hasFocus) {
        // On focus gain the helper is bound to this field and its done action moves on; on focus
        // loss the helper is hidden, so moving between fields hides it and then shows it again.
        if (hasFocus) {
            this.keyboardHelper.bind(this.pwdEdit);
            this.keyboardHelper.show();
            this.keyboardHelper.setDoneAction(() -> {
                this.onInputPinDone();
            });
        } else {
            this.keyboardHelper.hide();
        }

    }

    /**
     * Runs when the password is done: in default mode the reset is confirmed straight away, since
     * no PIN is typed; in custom mode the helper moves to the first PIN field.
     */
    private void onInputPinDone() {
        this.keyboardHelper.hide();
        if (this.useDefaultPin) {
            this.presenter.confirmPinReset();
        } else {
            this.keyboardHelper.bind(this.inputPinEdit);
            this.inputPinEdit.requestFocus();
        }

    }

    private boolean onInputPinTouch(View view, MotionEvent event) {
        this.keyboardHelper.show();
        this.keyboardHelper.bind(this.inputPinEdit);
        this.inputPinEdit.requestFocus();
        this.keyboardHelper.moveCursor(event.getX());
        return true;
    }

    private void onInputPinFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.keyboardHelper.bind(this.inputPinEdit);
            this.keyboardHelper.show();
            this.keyboardHelper.setDoneAction(() -> {
                this.onInputPinFocusNext();
            });
        } else {
            this.keyboardHelper.hide();
        }

    }

    /**
     * The helper is bound to the first field here, but focusing the repeat field runs its focus
     * handler, which rebinds the helper to the repeat field.
     */
    private void onInputPinFocusNext() {
        this.keyboardHelper.hide();
        this.keyboardHelper.bind(this.inputPinEdit);
        this.inputPinAgainEdit.requestFocus();
    }

    private boolean onInputPinAgainTouch(View view, MotionEvent event) {
        this.keyboardHelper.show();
        this.keyboardHelper.bind(this.inputPinAgainEdit);
        this.inputPinAgainEdit.requestFocus();
        this.keyboardHelper.moveCursor(event.getX());
        return true;
    }

    private void onInputPinAgainFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.keyboardHelper.bind(this.inputPinAgainEdit);
            this.keyboardHelper.show();
            this.keyboardHelper.setDoneAction(() -> {
                this.onInputPinAgainDone();
            });
        } else {
            this.keyboardHelper.hide();
        }

    }

    /**
     * Last step of custom entry: hides the helper and asks the presenter to confirm the reset.
     */
    private void onInputPinAgainDone() {
        this.keyboardHelper.hide();
        this.keyboardHelper.bind(this.inputPinAgainEdit);
        this.presenter.confirmPinReset();
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
        titleInfo.title = this.getResources().getString(R.string.xlauth_pin_reset);
        // The title flags value is passed through unchanged; setting the listener routes header
        // button taps to OnChildClick.
        titleInfo.flags = 40;
        titleInfo.listener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // The tapped view must carry an Integer tag: a null tag throws on unboxing. Only tag 0
        // closes the screen, and false is returned in all cases.
        int tag = (Integer) view.getTag();
        if (tag == 0) {
            this.finish();
        }

        return false;
    }

    @Override
    public void showPin(String pin) {
        // The chosen PIN mode is saved first, before the dialog opens and before the user can
        // leave.
        this.presenter.saveDefaultPinFlag(this.useDefaultPin);
        this.echoDialog = new BaseDialog();
        this.echoDialog.setTitle(this.getResources().getString(R.string.xlauth_pin_echo_tip));
        // Default mode shows only the title and a confirm button; custom mode also shows the PIN
        // text and offers saving a screenshot of it.
        if (this.useDefaultPin) {
            this.echoDialog.setFirstButton(this.getResources().getString(R.string.confirm), () -> {
                this.onEchoConfirmed();
            });
        } else {
            this.echoDialog.setContent(pin);
            this.echoDialog.setFirstButton(this.getResources().getString(R.string.screenshot_save), () -> {
                this.onScreenshotClick();
            });
            this.echoDialog.setSecondButton(this.getResources().getString(R.string.confirm), () -> {
                this.onEchoClose();
            });
        }

        // The dialog cannot be cancelled, so the screen only ends through its buttons, each of
        // which can lead to removeAccountAndFinish.
        this.echoDialog.setCancelable(false);
        this.echoDialog.showFrom(this);
    }

    private void onEchoConfirmed() {
        this.removeAccountAndFinish();
    }

    private void onEchoClose() {
        this.removeAccountAndFinish();
    }

    private void onScreenshotClick() {
        // The dialog's view is still needed: saveScreenshot captures echoDialog's view.
        this.echoDialog.setSkipDismiss(true);
        // From API 29 (Q) on, no storage permission is checked; below it, WRITE_EXTERNAL_STORAGE
        // must already be held, or an explanation dialog leads to a permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionHelper.hasPermissions(DzhApplication.getApplicationInstance().getApplicationContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            this.saveScreenshot();
        } else {
            BaseDialog permissionDialog = new BaseDialog();
            permissionDialog.setTitle(this.getResources().getString(R.string.torvetor_common_baseui_dialog_title));
            permissionDialog.setContent(this.getResources().getString(R.string.torvetor_xlauth_screenshort_permission_tip));
            permissionDialog.setFirstButton(this.getResources().getString(R.string.torvetor_common_baseui_btn_confirm), () -> {
                this.requestWritePermission();
            });
            permissionDialog.setCancelable(false);
            permissionDialog.showFrom(this);
        }

    }

    public void saveScreenshot() {
        // Only a successful save ends the flow; on failure a toast is shown and the echo dialog
        // stays, so the user can retry or confirm.
        if (LoginStateManager.getInstance().saveView(this.echoDialog.getView())) {
            this.showShortToast(this.getResources().getString(R.string.screenshot_save_successed_tip));
            this.removeAccountAndFinish();
        } else {
            this.showShortToast(this.getResources().getString(R.string.screenshot_save_failed_tip));
        }

    }

    private void requestWritePermission() {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        // The request is hosted by the activity the tracker reports as current; onGranted goes
        // straight to saveScreenshot and onDenied only shows the failure toast.
        this.permissionUtil = new PermissionHelper(ActivityLifecycleTracker.getCurrentActivity(), permissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(boolean allGranted, int code) {
                XlAuthPinResetActivity.this.saveScreenshot();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                XlAuthPinResetActivity.this.showShortToast(XlAuthPinResetActivity.this.getResources().getString(R.string.screenshot_save_failed_tip));
            }
        });
        this.permissionUtil.request();
    }

    public final void removeAccountAndFinish() {
        boolean removedCurrent = false;
        // Saved logins are removed for the account whose PIN was reset; a null history skips this
        // and still finishes with result code 2.
        ArrayList loginList = DelegateLoginManager.getInstance().getLoginHistory();
        if (loginList == null) {
            this.setResult(2);
            this.finish();
        } else {
            Iterator iterator = loginList.iterator();

            // The iterator's remove is used so entries can be dropped while walking the list;
            // every match is removed, not just the first. For example, with history [A/type1,
            // B/type1, A/type2] and account A with type1, only the first entry goes.
            while (iterator.hasNext()) {
                TradeLoginDataVo loginData = (TradeLoginDataVo) iterator.next();
                // Both the xlauth account name and the account type must match; the history
                // entry's name is dereferenced, so it must not be null.
                if (loginData.getAccountNameFromXlauth().equals(this.account.getAccountName()) && loginData.getAccountType().equals(this.account.getAccountType())) {
                    iterator.remove();
                    // The identity check finds whether the active login itself was dropped; only
                    // then is account state reset and the delegate screens closed.
                    if (loginData == DelegateLoginManager.getInstance().getCurrentLogin()) {
                        removedCurrent = true;
                    }
                }
            }

            if (removedCurrent) {
                TradeHelper.resetAccountState();
                ActivityLifecycleTracker.instance.clearDelegateActivities();
            }

            this.setResult(2);
            this.finish();
        }
    }

    /**
     * The static accessors below give the anonymous listeners in initCustomKeyboard access to
     * fields and the presenter; both presenter accessors return the same field typed as
     * BasePresenter2, so callers cast it back.
     */
    public static EditText getPwdEdit(XlAuthPinResetActivity xlAuthPinResetActivity) {
        return xlAuthPinResetActivity.pwdEdit;
    }

    public static LinearLayout getInputPinLayout(XlAuthPinResetActivity xlAuthPinResetActivity) {
        return xlAuthPinResetActivity.inputPinLayout;
    }

    public static EditText getInputPinEdit(XlAuthPinResetActivity xlAuthPinResetActivity) {
        return xlAuthPinResetActivity.inputPinEdit;
    }

    public static BasePresenter2 presenterOf(XlAuthPinResetActivity xlAuthPinResetActivity) {
        return xlAuthPinResetActivity.presenter;
    }

    public static LinearLayout getInputPinAgainLayout(XlAuthPinResetActivity xlAuthPinResetActivity) {
        return xlAuthPinResetActivity.inputPinAgainLayout;
    }

    public static EditText getInputPinAgainEdit(XlAuthPinResetActivity xlAuthPinResetActivity) {
        return xlAuthPinResetActivity.inputPinAgainEdit;
    }

    public static BasePresenter2 presenterFor(XlAuthPinResetActivity xlAuthPinResetActivity) {
        return xlAuthPinResetActivity.presenter;
    }
}
