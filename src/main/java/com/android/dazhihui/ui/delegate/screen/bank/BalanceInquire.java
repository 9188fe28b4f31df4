/*
 * Runs a screen that queries the balance of a bank account linked to the logged-in trading
 * account. On start it builds the views, sends one trade request for the list of linked banks, and
 * fills a dropdown from the reply, keeping per-row bank codes and currency flags in arrays indexed
 * by dropdown position. Choosing a bank switches which password fields are enabled. Submitting
 * checks the enabled fields, shows a confirm dialog, and only on confirmation sends the balance
 * request. Both replies arrive in handleResponse, which tells them apart by comparing the request
 * object.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.util.FeatureConfig;
import com.szkingdom.keyboard.KeyboardModel;
import base.widget.text.SafeKeyboardTransformation;

import java.util.ArrayList;

/**
 * Acts as its own header callback and header button listener, so title setup and the back button
 * are handled here; most fields are public state shared between the request, response and listener
 * code below.
 */
public class BalanceInquire extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public Button btSubmit;
    public ArrayList<String> accountList;
    public EditText editAccount;
    public EditText editBankPassword;
    public EditText editFundPassword;
    public LinearLayout accountSection;
    public DropDownEditTextView inputBank;
    public DzhHeader header;

    public TextView tv_ye;
    /**
     * Holds whichever reply was parsed last, bank list or balance; generalFundsData keeps only a
     * successful bank-list reply, so later balance replies never overwrite the rows used by
     * queryBalance and updateInputModes.
     */
    public TradePacket responseData;
    public TradePacket generalFundsData;
    public ArrayList<String> bankShowNames;
    /**
     * handleResponse matches replies to these two requests by reference, so each send must store
     * its new request here before sending.
     */
    public TradeRequest requestGeneralFunds;
    public TradeRequest requestQueryYue;
    /**
     * accountShowName and currencyFlag are parallel arrays of length accountSize, indexed by the
     * dropdown's selected position; currencyFlag stays null until a bank list with at least one
     * row has arrived.
     */
    public int accountSize;
    public String[] accountShowName;
    public View account_divider;
    public int[] currencyFlag = null;
    /**
     * Compared with FeatureConfig.getFlag() in several places; when they match, the account row is
     * shown, an extra account field is sent, and dropdown labels include the last two account
     * digits.
     */
    private int flag8647 = 8647;
    public String yesOrNo1303 = null;
    public String yesOrNo1339 = null;
    public String insideSecurity = null;

    /**
     * Currency labels indexed by currencyFlag values; the response handler forces every flag into
     * 0..2 so these lookups stay in range.
     */
    public String[] types = {"\u4eba\u6c11\u5e01", "\u7f8e\u5143", "\u6e2f\u5e01"};

    public KeyboardModel keyboard;
    public RelativeLayout rootLayout;
    public FrameLayout keyboardLayout;

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
        String title = context.getResources().getString(R.string.balanceinquiry);
        titleInfo.style = 40;
        titleInfo.title = title;
        titleInfo.listener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only the button tagged 0 is handled, and it closes the screen; the method returns false
        // in every case.
        switch ((Integer) view.getTag()) {
            case 0:
                this.finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    //开启Activity后，调用逻辑
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // FLAG_SECURE stops the window content from appearing in screenshots or screen recordings
        // when the trade settings forbid them.
        if (!TradeHelper.isScreenshotAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Views must be bound before listeners and the account section use them, and the custom
        // keyboard is attached last because it rewires the two password fields found by initViews.
        setContentView(R.layout.banlance_inquire_activity);
        initViews();
        initListeners();
        initAccountSection();
        requestBankList();
        if (FeatureConfig.isPwdSafeKeyboardSupported()) {
            initKeyboard();
        }
    }

    public final void initKeyboard() {
        rootLayout = findViewById(R.id.rl_root);
        keyboardLayout = findViewById(R.id.fl_keyboard_parent);
        keyboard = new KeyboardModel();
        keyboard.setTitle(getResources().getDrawable(R.drawable.icon_tm), getResources().getString(R.string.app_name));
        keyboard.attach(getActivity(), rootLayout, keyboardLayout);
        // The two password fields share one keyboard instance; each field re-applies random keys
        // and password mode on focus, so whichever field gained focus last sets its layout.
        editBankPassword.setTransformationMethod(SafeKeyboardTransformation.getInstance());
        editFundPassword.setTransformationMethod(SafeKeyboardTransformation.getInstance());
        // Returning true consumes the touch, so the EditText's own touch handling does not run;
        // the tap only moves focus, and the focus listener below opens the custom keyboard.
        editBankPassword.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editBankPassword.requestFocus();
                return true;
            }
        });
        editBankPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isRandomKeyboardSupported()) {
                        keyboard.setRandomKeys(true);
                    }
                    keyboard.setPasswordMode(true);
                    // The click callback passed to show hides the keyboard and drops focus, so a
                    // later tap on the same field fires a fresh focus change and reopens it.
                    keyboard.show(editBankPassword, R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editBankPassword.clearFocus();
                            if (keyboard != null) {
                                keyboard.hide();
                            }
                        }
                    });
                }
            }
        });
        editFundPassword.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editFundPassword.requestFocus();
                return true;
            }
        });
        editFundPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureConfig.isRandomKeyboardSupported()) {
                        keyboard.setRandomKeys(true);
                    }
                    keyboard.setPasswordMode(true);
                    keyboard.show(editFundPassword, R.xml.kds_keyboard_number_for_switch_abc_or_symbol, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editFundPassword.clearFocus();
                            if (keyboard != null) {
                                keyboard.hide();
                            }
                        }
                    });
                }
            }
        });
    }

    public final void initViews() {
        header = (DzhHeader) findViewById(R.id.addTitle);

        //账户
        editAccount = (EditText) findViewById(R.id.page_one_accoutname);

        //账户布局,账户布局和分隔线的显示与隐藏
        accountSection = (LinearLayout) findViewById(R.id.page_one_ll_accout);
        tv_ye = (TextView) findViewById(R.id.tv_balance);//余额提示

        //选择银行的下拉框
        inputBank = (DropDownEditTextView) findViewById(R.id.page_one_bankname);
        // The bank dropdown is selection-only; its items come solely from the bank-list reply.
        inputBank.setEditable(false);
        inputBank.setupDropDown();

        //银行密码
        editBankPassword = (EditText) findViewById(R.id.page_one_password_cx);

        //资金密码
        editFundPassword = (EditText) findViewById(R.id.page_one_password_cx2);

        //账户下面的分隔线
        account_divider = findViewById(R.id.divide_line1);

        //提交Button
        btSubmit = (Button) findViewById(R.id.btn_submit);
    }

    public final void initListeners() {
        //绑定下拉框改变监听
        DropDownEditTextView.OnItemChangeListener listener = new BankChangeListener();
        inputBank.setOnItemChangeListener(listener);
        //绑定提交Button点击监听
        btSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();//显示对话框
            }
        });
    }

    public final void initAccountSection() {
        //改变标题栏
        header.setup(this, this);
        // When the flags match, the account row and its divider are visible and the field is
        // disabled, so the account shown there is only set by code from the bank list or the bank
        // listener.
        if (FeatureConfig.getFlag() == flag8647) {
            if (accountList == null) {
                accountList = new ArrayList<String>();
            }
            accountSection.setVisibility(View.VISIBLE);
            // Placeholder text; it is replaced by the first account once the bank list reply is
            // processed.
            editAccount.setText("资金账号");
            editAccount.setEnabled(false);
            account_divider.setVisibility(View.VISIBLE);
        } else {
            accountSection.setVisibility(View.GONE);
            account_divider.setVisibility(View.GONE);
        }
    }

    //请求当前账户可取银行,发送交易网络请求
    public void requestBankList() {
        // Without a login no request is sent and the dropdown stays empty, which later makes
        // queryBalance report the feature as closed.
        if (!TradeHelper.isLoggedIn()) {
            return;
        }
        TradePacket trade = TradeHelper.createPacket("11130");
        RequestPacket requestPacket = new RequestPacket(trade.getBytes());
        requestGeneralFunds = new TradeRequest(new RequestPacket[]{requestPacket});
        registRequestListener(requestGeneralFunds);
        this.sendRequest(requestGeneralFunds, true);
    }

    //请求用户资金数据
    public void queryBalance() {
        // Both values are set only after a bank list with at least one row arrives, so this blocks
        // queries before that reply or when the list is empty.
        if (generalFundsData == null || currencyFlag == null) {
            showMessage("此功能已经关闭.");
            return;
        }
        if (!TradeHelper.isLoggedIn()) {
            return;
        }
        // The selected position indexes both parallel arrays; the bank code stored from column
        // "1186" of that row is sent back under the same key "1186".
        String bankCode = this.accountShowName[this.inputBank.getSelectedItemPosition()];
        int currencyValue = this.currencyFlag[this.inputBank.getSelectedItemPosition()];
        TradePacket trade = TradeHelper.createPacket("11126").put("1186", bankCode).put("1189", editBankPassword.getText().toString());
        String pwd = editFundPassword.getText().toString();
        trade.put("1031", pwd).putInt("1028", currencyValue);

        // The content of the disabled account field, the account of the selected bank, is sent
        // only in the flag-matched layout.
        if (FeatureConfig.getFlag() == this.flag8647) {
            trade.put("1017", editAccount.getText().toString());
        }

        RequestPacket requestPacket = new RequestPacket(trade.getBytes());
        requestQueryYue = new TradeRequest(new RequestPacket[]{requestPacket});
        registRequestListener(requestQueryYue);
        sendRequest(requestQueryYue, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passwords are wiped each time the screen returns to the foreground, so none survive
        // leaving the app.
        clearInputs();
    }

    public final void clearInputs() {
        editBankPassword.setText("");
        editFundPassword.setText("");

    }

    @Override
    public void handleResponse(NetRequest2 aRequest, NetResponse aResponse) {
        super.handleResponse(aRequest, aResponse);
        PacketResponse response = (PacketResponse) aResponse;
        RequestPacket packet = response.getPacket();
        // A reply with no packet only gets a message when the bank list failed; a missing balance
        // reply is ignored silently.
        if (packet == null) {
            if (aRequest == requestGeneralFunds) {
                showMessage("获取可转账银行列表失败，请返回重试。");
            }
            return;
        }
        // When checkResponse rejects the packet, processing stops and neither reply branch runs.
        if (!RequestPacket.checkResponse(packet, this)) {
            return;
        }
        if (aRequest == requestGeneralFunds) {
            this.responseData = TradePacket.parse(packet.getData());
            if (this.responseData.isOk()) {
                generalFundsData = responseData;
                // The row count decides the sizes of all per-bank arrays rebuilt below.
                accountSize = generalFundsData.getRowCount();
                //如果银行不为0
                if (accountSize > 0) {
                    bankShowNames = new ArrayList<String>();
                    currencyFlag = new int[accountSize];
                    accountShowName = new String[accountSize];
                    // Empties the existing account list so a repeated bank-list reply does not
                    // append duplicates.
                    if (accountList != null) {
                        accountList.removeAll(accountList);
                    }
                    for (int i = 0; i < accountSize; i++) {
                        String accountname = responseData.getString(i, "1017");//账号
                        String showname = Functions.toNonNull(responseData.getString(i, "1187")).trim();
                        Functions.toNonNull(responseData.getString(i, "1415"));
                        accountShowName[i] = responseData.getString(i, "1186");
                        currencyFlag[i] = responseData.getInt(i, "1028");
                        // Any flag outside the label range falls back to 0; for example a flag of
                        // 5 becomes 0 and picks the first label.
                        if (currencyFlag[i] >= 0 && currencyFlag[i] < types.length) {

                        } else {
                            currencyFlag[i] = 0;
                        }
                        // Example: account "123456" with bank name "X" and flag 1 gives "X (56"
                        // followed by the second label and ")"; the account field is reset to the
                        // first account on each pass, so it ends showing row 0.
                        if (FeatureConfig.getFlag() == flag8647) {//账号较长,只截取其中的后两位
                            int size = accountname.length();
                            String account = accountname.substring(size - 2, size);//账号的后两位

                            bankShowNames.add(showname + " (" + account + types[currencyFlag[i]]
                                    + ")");
                            accountList.add(accountname);
                            editAccount.setText(accountList.get(0));
                        } else {
                            bankShowNames.add(showname + " (" + types[currencyFlag[i]] + ")");
                        }
                    }
                    this.inputBank.setItems(bankShowNames, 0, true);
                } else {
                    // With zero rows the dropdown is cleared and currencyFlag stays as it was,
                    // null on the first load.
                    this.inputBank.setText("");
                }
            } else {
                showMessage(this.responseData.getMessage());
            }
        } else if (aRequest == requestQueryYue) {
            this.responseData = TradePacket.parse(packet.getData());
            if (this.responseData.isOk()) {
                // The balance line appears only when the reply has a non-empty value; it stays
                // hidden until the next bank change, which hides it again.
                String balance = this.responseData.getString(0, "1194");
                if (balance != null && !balance.equals("")) {
                    tv_ye.setVisibility(View.VISIBLE);
                    tv_ye.setText("当前余额为： " + balance + "元");
                }
                //如果查询成功,则重置银行密码为空
                editBankPassword.setText("");
            } else {
                showMessage(this.responseData.getMessage());
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 aRequest) {
        super.handleTimeout(aRequest);
        // Shown for any timed-out request, whether it was the bank list or the balance query.
        Toast.makeText(this, "请求超时......", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.applyLookFace();
    }

    /**
     * 当选择银行发送改变时，改变输入框的输入模式
     */
    public final void updateInputModes(int selection) {
        // Without a loaded bank list there are no rows to read, so the field modes are left
        // unchanged.
        if (generalFundsData == null || generalFundsData.getRowCount() == 0) {
            return;
        }
        // Empty or missing values get defaults: "1", "2" and "1" respectively; within this method
        // only insideSecurity chooses the branch below.
        this.yesOrNo1303 = generalFundsData.getString(selection, "1303");
        this.yesOrNo1339 = generalFundsData.getString(selection, "1339");
        this.insideSecurity = generalFundsData.getString(selection, "1340");
        if (yesOrNo1303 == null || yesOrNo1303.equals("")) {
            yesOrNo1303 = "1";
        }
        if (yesOrNo1339 == null || yesOrNo1339.equals("")) {
            yesOrNo1339 = "2";
        }
        if (insideSecurity == null || insideSecurity.equals("")) {
            insideSecurity = "1";
        }
        // Mode "0" disables both fields, "1" enables only the bank password, "2" only the fund
        // password, "3" both; any other value leaves both fields as they were.
        if (insideSecurity.equals("0")) {
            //两个都不用填写
            editBankPassword.setTransformationMethod(new HideReturnsTransformationMethod());
            editBankPassword.setText("");
            editBankPassword.setHint("无需填写");
            editBankPassword.setEnabled(false);
            editFundPassword.setTransformationMethod(new HideReturnsTransformationMethod());
            editFundPassword.setText("");
            editFundPassword.setHint("无需填写");
            editFundPassword.setEnabled(false);
        } else if (insideSecurity.equals("1")) {
            //银行密码可以填写
            if (FeatureConfig.isPwdSafeKeyboardSupported()) {
                editBankPassword.setTransformationMethod(new SafeKeyboardTransformation());
            } else {
                editBankPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            editBankPassword.setText("");
            editBankPassword.setHint("请输入银行密码");
            editBankPassword.setEnabled(true);

            //资金密码不能填
            editFundPassword.setTransformationMethod(new HideReturnsTransformationMethod());
            editFundPassword.setText("");
            editFundPassword.setHint("无需填写");
            editFundPassword.setEnabled(false);
        } else if (insideSecurity.equals("2")) {
            //银行密码不能填
            editBankPassword.setTransformationMethod(new HideReturnsTransformationMethod());
            editBankPassword.setText("");
            editBankPassword.setHint("无需填写");
            editBankPassword.setEnabled(false);

            //资金密码可以填
            if (FeatureConfig.isPwdSafeKeyboardSupported()) {
                editFundPassword.setTransformationMethod(new SafeKeyboardTransformation());
            } else {
                editFundPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            editFundPassword.setText("");
            editFundPassword.setHint("请输入资金密码");
            editFundPassword.setEnabled(true);
        } else if (insideSecurity.equals("3")) {
            if (FeatureConfig.isPwdSafeKeyboardSupported()) {
                editBankPassword.setTransformationMethod(new SafeKeyboardTransformation());
            } else {
                editBankPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            editBankPassword.setText("");
            editBankPassword.setHint("请输入银行密码");
            editBankPassword.setEnabled(true);

            if (FeatureConfig.isPwdSafeKeyboardSupported()) {
                editFundPassword.setTransformationMethod(new SafeKeyboardTransformation());
            } else {
                editFundPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            editFundPassword.setText("");
            editFundPassword.setHint("请输入资金密码");
            editFundPassword.setEnabled(true);
        }
    }

    //显示对话框
    public void showConfirmDialog() {
        // The dialog is built fresh on every submit click and only shown if the validation below
        // passes.
        final Dialog dialog = new Dialog(this); //建立对话框
        View transfer = LayoutInflater.from(this).inflate(R.layout.transfer_dialog, null);//声明 对话框布局
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示对话框的标题栏
        dialog.getWindow().setContentView(transfer);//指定对话框的布局是transfer
        dialog.setTitle("提示信息");//设置对话框的标题

        //找到对话框中的控件
        TextView transfer_banker_name = (TextView) transfer.findViewById(R.id.transfer_banker_name);
        TextView transfer_banker_number = (TextView) transfer.findViewById(R.id.transfer_banker_number);
        TextView transfer_banker_tips = (TextView) transfer.findViewById(R.id.transfer_banker_tips);

        //获得选择的银行的名称
        String bankname = inputBank.getCurrentItem().toString();
        //获得用户输入的银行密码
        String bankpassword = editBankPassword.getText().toString();
        //获得用户输入的资金密码
        String fundpassword = editFundPassword.getText().toString();

        final String curr;
        // Before any bank list arrives there is no flag array, so the currency line shows a dash
        // instead of indexing.
        if (currencyFlag != null) {
            curr = "币种类型：" + types[currencyFlag[inputBank.getSelectedItemPosition()]];
        } else {
            curr = "币种类型：--";
        }
        transfer_banker_tips.setText("是否确认查询？");

        //如果银行密码输入框可用且银行密码为空,或者资金密码输入框可用且资金密码为空,则弹出提示框,不显示确认对话框
        if ((editBankPassword.isEnabled() && bankpassword.equals("")) || (editFundPassword.isEnabled() && fundpassword.equals(""))) {
            showTipDialog(10);
            return;
        } else {
            transfer_banker_number.setText(curr);
            transfer_banker_name.setText("银行名称：" + bankname);
        }
        Button negativeButton = (Button) transfer.findViewById(R.id.transfer_negativeButton);
        Button positiveButton = (Button) transfer.findViewById(R.id.transfer_positiveButton);
        negativeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The balance request is sent only on confirm; cancelling simply closes the dialog with
        // nothing sent.
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                queryBalance();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //银行改变监听器
    public class BankChangeListener implements DropDownEditTextView.OnItemChangeListener {
        @Override
        public void onItemChange(String arg0, int arg1) {
            //记录选中的银行位置
            inputBank.setCurrentPositon(arg1);
            //改变输入模式(通过arg1来变更)
            updateInputModes(arg1);
            //把余额隐藏
            tv_ye.setVisibility(View.GONE);
            // accountList holds one account per row only in the flag-matched layout, so this
            // lookup is guarded by the same flag.
            if (FeatureConfig.getFlag() == flag8647) {
                editAccount.setText(accountList.get(arg1));
            }
        }
    }
}
