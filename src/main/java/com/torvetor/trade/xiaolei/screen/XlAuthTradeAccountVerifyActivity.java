/*
 * Collects a trade account, account type, trading mode, department and password for an
 * authorization flow, then hands verification to the presenter. init binds the views and
 * listeners, then fills the mode, type, account and department controls, using an XlAuthAccount
 * from the intent extras as preselected values before clearing it. The presenter reads the form
 * back through getLoginData and the other TradeLoginDataView getters, and answers through
 * showError or onLoginResult; onLoginResult opens XlAuthApplyCertActivity. The department comes
 * either from a lookup table matched on mode and account text, or from a RegionTableSM screen
 * whose result arrives through DelegateDispatch's pending bundle.
 */
package com.torvetor.trade.xiaolei.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.login.bean.AccountTypeListData;
import com.torvetor.trade.login.bean.EntrustAccountListData;
import com.torvetor.trade.login.bean.TradeLoginDataVo;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.trade.xiaolei.presenter.XlAuthTradeAccountVerifyPresenter;

import app.config.AppConstants;
import app.trade.TradeHelper;
import app.delegate.dispatch.DelegateDispatch;
import com.android.dazhihui.ui.widget.KeyboardHelper;
import app.util.FeatureConfig;
import com.szkingdom.keyboard.KeyboardModel;
import app.core.base.ui.delegate.data.EntrustManager;
import app.stats.TradeAccountManager;
import app.trade.login.view.TradeLoginDataView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @see XlAuthTradeAccountVerifyPresenter
 */
public class XlAuthTradeAccountVerifyActivity extends DelegateBaseActivity<XlAuthTradeAccountVerifyPresenter>
        implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, TradeLoginDataView {

    public DzhHeader header;
    public ScrollView scrollView;
    public LinearLayout modeLayout;
    public DropDownEditTextView modeSpinner;
    public LinearLayout departLayout;
    public EditText departEdit;
    public DropDownEditTextView accountTypeView;
    public DropDownEditTextView2 accountView;
    public EditText passwordEdit;
    public Button submitButton;
    public KeyboardHelper keyboard;
    public KeyboardModel symbolKeyboard; // 可切换字母或符号的键盘
    public RelativeLayout rootLayout;
    public FrameLayout keyboardParent;
    /**
     * Zero-based position in the mode spinner, updated by onModeChanged; it chooses which account
     * types and entrust accounts load, is sent as the entrust_mode extra, and is matched as text
     * against column 0 of the department table.
     */
    public int mode = 0;

    public AccountTypeListData accountTypeList = null;// 账号类型,对应下拉框
    public EntrustAccountListData entrustAccountList = null;// 委托账号,账号对应下拉框
    public String depart;// 当前部门号
    public String departName;// 当前部门号对应的部门名称

    /**
     * Prefill data from the KEY_XLAUTHACCOUNT extra; it is read only during init, because
     * initViews ends by setting it to null, so later mode changes rebuild the lists with default
     * selections.
     */
    public XlAuthAccount authAccount;

    /**
     * Order matters: readAuthAccount must run before initViews because the init methods read
     * authAccount to preselect values, and bindViews must run before bindListeners and initViews,
     * which dereference the bound view fields.
     */
    @Override
    public void init(Bundle bundle) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays when capture is
        // not allowed.
        if (!TradeHelper.isScreenCaptureAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);// 防截屏
        }

        setContentView(R.layout.torvetor_activity_xlauth_tradeaccount_verify);
        readAuthAccount();

        bindViews();
        bindListeners();
        initViews();
    }

    @Override
    public XlAuthTradeAccountVerifyPresenter getPresenter() {
        return new XlAuthTradeAccountVerifyPresenter();
    }

    /**
     * Department setup runs before clearAuthAccount so it can still copy the prefilled department;
     * the keyboard branch chosen here decides which of the two sets of touch and focus listeners
     * the account and password fields get.
     */
    public final void initViews() {
        header.setup(this, this);

        initModeList();
        initAccountTypes();
        initAccountList();

        initDepart();

        // 键盘设置
        if (FeatureConfig.useSymbolKeyboard()) {
            initSymbolKeyboard();
        } else {
            initKeyboard();
        }
        clearAuthAccount();
    }

    /**
     * The department row is hidden for single-account setups; otherwise it is shown only when a
     * current account exists, and a prefilled authAccount seeds the field text and the depart and
     * departName values that getLoginData sends.
     */
    public final void initDepart() {
        if (TradeAccountManager.INSTANCE.isAccountOne()) {
            departLayout.setVisibility(View.GONE);
        } else {
            if (TradeAccountManager.INSTANCE.getAccount() != null) {
                departEdit.setHint(getResources().getString(R.string.xlauth_verify_depart_hint));
                departEdit.setClickable(true);
                departLayout.setVisibility(View.VISIBLE);

                if (authAccount != null) {
                    departEdit.setText(authAccount.getDepartName());
                    depart = authAccount.getDepartId();
                    departName = authAccount.getDepartName();
                }
            }
        }
    }
    /**
     * Mode and account changes drive list reloads and the department lookup, tapping the
     * department field opens the selector, and the submit button asks the presenter to verify.
     */
    public final void bindListeners() {
        modeSpinner.setOnItemChangeListener((v, position) -> onModeChanged(v, position));
        accountView.setOnItemChangeListener((v, position) -> onAccountChanged(v, position));
        departEdit.setOnClickListener(v -> openDepartSelector(v));
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }


    /**
     * Scans every row of the department table; a row matches when column 0 equals the current mode
     * as text and column 2 equals name. A match selects the account type whose id equals column 3,
     * and sets depart from column 1 and departName from column 4. No loop breaks, so when rows 3
     * and 7 both match, row 7's values are the ones kept. With no match, depart and departName
     * keep their previous values.
     */
    public final void applyDepartByName(String name) {
        // 遍历部门信息对照表,匹配当前模式和账号后取出相应值
        if (AppConstants.departTable != null && AppConstants.departTable.length > 0) {
            for (int i = 0; i < AppConstants.departTable.length; i++) {
                String tempMode = AppConstants.departTable[i][0];
                String tempHeaderZH = AppConstants.departTable[i][2];

                if (tempMode.equals(mode + "") && tempHeaderZH.equals(name)
                        && accountTypeView.getDataList() != null) {
                    String cnName = AppConstants.departTable[i][3];
                    // Account type ids and the spinner's display list share the same index, so
                    // position j selects the displayed name of that id; the last matching id wins.
                    for (int j = 0; j < accountTypeList.getAccountTypeIds().size(); j++) {
                        if (accountTypeList.getAccountTypeIds().get(j).equals(cnName)) {
                            accountTypeView.setData(accountTypeView.getDataList(), j, false);
                        }
                    }

                    depart = AppConstants.departTable[i][1];
                    departName = AppConstants.departTable[i][4];
                    // The text is written only when the row is visible, and an empty departName
                    // shows the depart_focus prompt instead.
                    if (departLayout.getVisibility() == View.VISIBLE) {
                        departEdit.setText(TextUtils.isEmpty(departName)
                                ? getResources().getString(R.string.depart_focus) : departName);
                    }
                }
            }
        }
    }


    /**
     * A new mode reloads both the type and account lists for that mode and drops any typed
     * password; the spinner position is used directly as the mode number, so the order of the mode
     * arrays defines the mode values.
     */
    private void onModeChanged(String text, int position) {
        mode = position;
        initAccountTypes();
        initAccountList();
        clearPassword();
    }

    /**
     * Looks up the department and account type from the chosen account's text, and clears the
     * password only when position differs from the view's reported selection.
     */
    private void onAccountChanged(String text, int position) {
        applyDepartByName(accountView.getDataList().get(position));
        if (position != accountView.getSelectedItemPosition()) {
            clearPassword();
        }
    }

    /**
     * The mode row is hidden when neither margin nor all-mode support is on; with margin support
     * only, the torvetor_trade_mode_putong_margin_name array is used. Either list starts at the
     * prefilled mode, or position 0 without a prefill.
     */
    public final void initModeList() {
        if (!FeatureConfig.supportsMarginMode() && !FeatureConfig.supportsAllModes()) {
            modeLayout.setVisibility(View.GONE);
        } else {
            if (!FeatureConfig.supportsAllModes()) {
                String[] stringArray = getResources().getStringArray(R.array.torvetor_trade_mode_putong_margin_name);
                modeSpinner.setData(new ArrayList<String>(Arrays.asList(stringArray)),authAccount != null? authAccount.getMode() : 0 , true);
            } else {
                String[] stringArray = getResources().getStringArray(R.array.torvetor_trade_mode_list_name);
                modeSpinner.setData(new ArrayList<String>(Arrays.asList(stringArray)),authAccount != null? authAccount.getMode() : 0 , true);
            }
        }
        // Selection only; the user cannot type a mode.
        modeSpinner.setEditable(false);
    }

    /**
     * With a prefilled account, the last index whose type id equals its account type is
     * preselected; with no match or no prefill, position 0 is used. For example, ids [A, B, C]
     * with prefilled type C select position 2.
     */
    public final void initAccountTypes() {
        accountTypeList = TradeAccountManager.INSTANCE.getAccountTypeListData(mode);
        int index = 0;
        int defaultPosition = index;
        int defaultIndex = index;
        if (this.authAccount != null){
            for (int i = 0; i < accountTypeList.getAccountTypeIds().size(); i++) {
                if(authAccount.getAccountType().equals(accountTypeList.getAccountTypeIds().get(i))){
                    defaultIndex = i;
                }
            }
            defaultPosition = defaultIndex;
        }
        accountTypeView.setData(accountTypeList.getAccountTypeCns(), defaultPosition, false);
        accountTypeView.setEditable(false);
    }

    /**
     * Loads the entrust accounts for the current mode and selects position 0; with a prefilled
     * account its number replaces the field text, and the drop-down is enabled only when the list
     * has entries.
     */
    public void initAccountList() {
        accountView.getEditText().setHint(getResources().getString(R.string.xlauth_verify_account_hint));
        entrustAccountList = TradeAccountManager.INSTANCE.getEntrustAccountListData(mode);
        accountView.setData(entrustAccountList.getAccountList(), 0,  this.authAccount == null);
        if (this.authAccount != null){
            accountView.setText(authAccount.getAccount());
            if (entrustAccountList.getAccountList() != null && entrustAccountList.getAccountList().size() >0 ){
                accountView.setCanDropDown(true);
            }
        }
    }

    /**
     * Sets up the KeyboardHelper branch, where touching either field routes keystrokes to it and
     * focus changes switch the target field. Broker code 8606 caps the account at 9 characters and
     * the password at 10.
     */
    public final void initKeyboard() {
        keyboard = new KeyboardHelper(this, this, accountView.getEditText(), scrollView);
        keyboard.hideKeyboard();
        if (FeatureConfig.getBrokerCode() == 8606){
            accountView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        accountView.getEditText().setOnTouchListener((v, event) -> onAccountTouch(v, event));
        accountView.getEditText().setOnFocusChangeListener((v, hasFocus) -> onAccountFocusChange(v, hasFocus));

        passwordEdit.setOnTouchListener((v, event) -> onPasswordTouch(v, event));
        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChange(v, hasFocus));

        keyboard.hideKeyboard();
        keyboard.attach();
    }
    /**
     * Alternative branch using a KeyboardModel attached under rl_root into fl_keyboard_parent,
     * with the entrust password transformation on the password field. The touch handlers only
     * request focus and return true, consuming the touch, so the keyboard is shown entirely from
     * the focus listeners.
     */
    public final void initSymbolKeyboard() {

        if (FeatureConfig.getBrokerCode() == 8606){
            accountView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        keyboardParent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);

        symbolKeyboard = new KeyboardModel();
        symbolKeyboard.setTitle(getResources().getDrawable(R.drawable.icon_tm), getResources().getString(R.string.app_name));
        symbolKeyboard.attach(this, rootLayout, keyboardParent);

        passwordEdit.setTransformationMethod(EntrustManager.getPasswordTransformation());

        accountView.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                accountView.getEditText().requestFocus();
                return true;
            }
        });
        accountView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the password-mode feature is on, account input uses normal mode and
                    // password input uses password mode.
                    if (FeatureConfig.isPasswordModeEnabled()) {
                        symbolKeyboard.setPasswordMode(false);
                    }
                    symbolKeyboard.setShowing(true);
                    // The click listener passed to show clears the field's focus and hides the
                    // keyboard; the field is read once into a local before the null check.
                    symbolKeyboard.show(accountView.getEditText(), R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountView.getEditText().clearFocus();
                            KeyboardModel currentKeyboard = symbolKeyboard;
                            if (currentKeyboard != null) {
                                currentKeyboard.hide();
                            }
                        }
                    });
                }
            }
        });

        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordEdit.requestFocus();
                return true;
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isPasswordModeEnabled()) {
                        symbolKeyboard.setPasswordMode(true);
                    }
                    symbolKeyboard.setShowing(true);
                    symbolKeyboard.show(passwordEdit, R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            passwordEdit.clearFocus();
                            KeyboardModel currentKeyboard = symbolKeyboard;
                            if (currentKeyboard != null) {
                                currentKeyboard.hide();
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Shows the helper keyboard, points it at the account field and passes the touch x position to
     * it; returning true consumes the event.
     */
    private boolean onAccountTouch(View v, MotionEvent event) {
        keyboard.showKeyboard();
        keyboard.setEditText(accountView.getEditText());
        accountView.getEditText().requestFocus();
        keyboard.handleTouchX(event.getX());
        return true;
    }
    /**
     * On gaining focus the helper targets the account field and, for broker codes 8606, 8654, 8677
     * and 8628, leaves password mode. The show callback set here then hides the keyboard and moves
     * focus to the password field, chaining entry from account to password. Losing focus hides the
     * keyboard.
     */
    private void onAccountFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (FeatureConfig.getBrokerCode()  == 8606 || FeatureConfig.getBrokerCode()  == 8654 || FeatureConfig.getBrokerCode()  == 8677 || FeatureConfig.getBrokerCode()  == 8628 ) {
                keyboard.setPasswordMode(false);
            }
            keyboard.setEditText(accountView.getEditText());

            keyboard.showKeyboard();

            keyboard.setShowCallback(new KeyboardHelper.ShowCallback() {
                @Override
                public void onShow() {
                    keyboard.hideKeyboard();
                    keyboard.setEditText(accountView.getEditText());
                    passwordEdit.requestFocus();
                }
            });
        } else {
            keyboard.hideKeyboard();
        }
    }
    private boolean onPasswordTouch(View v, MotionEvent event) {
        keyboard.showKeyboard();
        keyboard.setEditText(passwordEdit);
        passwordEdit.requestFocus();
        keyboard.handleTouchX(event.getX());
        return true;
    }
    /**
     * Mirrors the account handler, with password mode turned on for the same broker codes; here
     * the show callback hides the keyboard and starts verification through the presenter, the same
     * action as the submit button.
     */
    private void onPasswordFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (FeatureConfig.getBrokerCode()  == 8606 || FeatureConfig.getBrokerCode()  == 8654 || FeatureConfig.getBrokerCode()  == 8677 || FeatureConfig.getBrokerCode()  == 8628) {
                keyboard.setPasswordMode(true);
            }
            keyboard.setEditText(passwordEdit);

            keyboard.showKeyboard();

            keyboard.setShowCallback(new KeyboardHelper.ShowCallback() {
                @Override
                public void onShow() {
                    keyboard.hideKeyboard();
                    presenter.verifyAccount();
                }
            });
        } else {
            keyboard.hideKeyboard();
        }
    }
    /**
     * Opens RegionTableSM with the current mode and DelegateDispatch's region under request code
     * 1; the choice returns in onActivityResult with result code 2.
     */
    private void openDepartSelector(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("entrust_mode", mode);
        bundle.putParcelable("Regions", DelegateDispatch.getInstance().getRegion());
        intent.setClass(XlAuthTradeAccountVerifyActivity.this, RegionTableSM.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }
    private void onSubmitClick(View v){
        presenter.verifyAccount();
    }

    /**
     * Casts the KEY_XLAUTHACCOUNT extra; when that key is absent, authAccount stays null and the
     * form starts from defaults.
     */
    public final void readAuthAccount() {
        this.authAccount = (XlAuthAccount) getIntent().getExtras().get("KEY_XLAUTHACCOUNT");
    }

    public final void bindViews() {
        header = (DzhHeader) findViewById(R.id.dzhHeader);
        scrollView = (ScrollView) findViewById(R.id.svMain);
        modeLayout = (LinearLayout) findViewById(R.id.llMode);
        modeSpinner = (DropDownEditTextView) findViewById(R.id.spMode);
        departLayout = (LinearLayout) findViewById(R.id.llDepart);
        departEdit = (EditText) findViewById(R.id.etDepart);
        accountTypeView = (DropDownEditTextView) findViewById(R.id.spAccountType);
        accountView = (DropDownEditTextView2) findViewById(R.id.spAccount);
        passwordEdit = (EditText) findViewById(R.id.etPws);
        submitButton = (Button) findViewById(R.id.btn);
    }

    /**
     * Dispatches on resultCode only, not requestCode. Result 2 reads depart and depart_hz from the
     * pending bundle, defaulting to empty strings, shows the name, then sets the bundle to null so
     * it is not applied again. Result 3 passes the same result and intent up and finishes, closing
     * this screen once the cert screen started with request 3 returns it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 2) {// 所属区域
            if (DelegateDispatch.getInstance().getPendingBundle() != null) {
                Bundle bundle = DelegateDispatch.getInstance().getPendingBundle();
                if (bundle != null) {
                    depart = bundle.getString("depart", "");
                    departName = bundle.getString("depart_hz", "");
                    departEdit.setText(departName);
                    DelegateDispatch.getInstance().setPendingBundle(null);
                }
            }
        } else if (3 == resultCode) {
            this.setResult(3, intent);
            finish();
        }
    }

    /**
     * Clears the password every time the screen comes back to the foreground, so a typed password
     * does not survive leaving it.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearPassword();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        headerTitleInfo.title = getResources().getString(R.string.xlauth_apply_title);
        headerTitleInfo.style = 40;
        headerTitleInfo.callback = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    /**
     * A header child tagged 0 closes the screen; false is returned for every tag.
     */
    @Override
    public boolean OnChildClick(View view) {
        Integer tag = (Integer) view.getTag();
        if (tag == 0) {
            this.finish();
        } 
        return false;
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        header.refreshLookFace();
    }

    @Override
    public String getAccountId() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getToken() {
        return accountView.getCurrentItem();
    }

    /**
     * Assembles the request the presenter sends: the saved mobile credentials from
     * AppConstants.savedAccount, the account and password as typed, depart values with null
     * replaced by empty strings, and the account type id at the spinner's selected position in the
     * id list, which is in the same order as the displayed names.
     */
    @Override
    public TradeLoginDataVo getLoginData() {
        TradeLoginDataVo vo = new TradeLoginDataVo();
        vo.setMobilePhone(AppConstants.savedAccount[0]);
        vo.setMobilePassword(AppConstants.savedAccount[1]);
        vo.setAccount(accountView.getCurrentItem());
        vo.setAccountPassword(passwordEdit.getText().toString());
        vo.setDepart(depart == null? "" : depart);
        vo.setDepartCNName(departName == null ? "" : departName);
        vo.setAccountType(accountTypeList.getAccountTypeIds().get(accountTypeView.getSelectedItemPosition()));
        vo.setAccountTypeCNName(accountTypeView.getCurrentItem());
        vo.setTradeMode(mode);
        vo.setEntrustName(FeatureConfig.getEntrustName());
        return vo;
    }

    /**
     * Shows the message and wipes the password so the user re-enters it after a failed attempt.
     */
    @Override
    public void showError(String errorMsg) {
        promptTrade(errorMsg);
        clearPassword();
    }

    /**
     * Opens the cert screen on both success and failure, passing the data object and the success
     * flag; request code 3 pairs with the result-3 branch in onActivityResult.
     */
    @Override
    public void onLoginResult(boolean isSuccess, TradeLoginDataVo dataVo) {
        Intent intent = new Intent(XlAuthTradeAccountVerifyActivity.this, XlAuthApplyCertActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_XLAUTHACCOUNT", dataVo);
        bundle.putBoolean("KEY_XLAUTH_NERVER_APPLY_CERT_FLAG", isSuccess);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    /**
     * Called on resume, on mode change, on an account change to a new position, and after an
     * error.
     */
    public void clearPassword() {
        passwordEdit.setText("");
    }

    /**
     * Ends the prefill phase, so later list reloads use default selections.
     */
    public final void clearAuthAccount() {
        this.authAccount = null;
    }

}
