package com.android.dazhihui.ui.delegate.screen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.AppState;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import app.config.AppConstants;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.core.AccountInfo;
import app.net.RequestSender;
import app.net.FragmentTarget;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.model.AES;
import app.util.CryptoUtil;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.task.LoadTask;
import com.android.dazhihui.ui.delegate.model.task.ResultCallback;
import com.android.dazhihui.ui.delegate.model.task.TaskHelper;
import com.android.dazhihui.ui.delegate.screen.newTrade.RegionLoader;
import com.android.dazhihui.ui.delegate.screen.newTrade.RegionTableSM;
import com.android.dazhihui.ui.delegate.screen.newTrade.region.RegionList;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;
import com.torvetor.trade.login.MobileLoginActivity;
import com.android.dazhihui.ui.screen.stock.function.FunctionManager;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.ConfirmDialog.ConfirmListener;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.StockKeyboard;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.CodeGenerator;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import com.android.dazhihui.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TradeLoginActivity extends DelegateBaseActivity implements ChangeNotifier.ChangeListener,
        TradeUserManager.LoginCallback, TradeUserManager.UserListener, DzhHeader.OnHeaderActionListener,
        DzhHeader.HeaderProvider {
    /** The login page's look: elder, 3x or the 3.0 one (LoginViewStyleProvider picks it). */
    public enum ViewStyle { ELDER, NORMAL3X, NORMAL30 }

    public static int loginTypeFlag;
    public static boolean hasPresetAccount, accountMatched;
    public static String lastAccount;
    private View mainMenuLayout;
    PopupWindow errorPopup;
    protected EditText departEdit;
    protected ArrayList<String> tradeAccounts;
    protected ArrayList<String> marginAccounts;
    protected ArrayList<String> optionsAccounts;
    protected RelativeLayout modeTypeLayout;
    protected RadioGroup modeTypeGroup;
    protected RadioButton tradeModeButton;
    protected RadioButton marginModeButton;
    protected RadioButton optionsModeButton;
    protected int accountMode;
    protected String selectedDepartCode; // 选择的营业部代码
    protected String selectedDepartName;
    protected DropDownEditTextView accountTypeView;
    protected DropDownEditTextView2 accountView;
    private EditText passwordEdit;
    protected DropDownEditTextView verifyModeView;
    private EditText verifyCodeEdit;
    protected String savedAccount;
    protected boolean hasSavedAccountSelection;
    protected String departCode, departName;
    private boolean protectAccount = false;// 帐号是否隐藏 默认为不隐藏
    protected int entrustMode = -1;
    protected boolean clearAccount = false;// 是否清除用户名和密码
    protected int onlineTime = 0;
    private StockKeyboard keyboardHelper;
    private DzhHeader header;
    private ScrollView loginScrollView;
    private Toast toast;
    private View departLayout;
    private ImageView protectAccountCircle;
    private View onlineTimeButton;
    private View onlineTimeTextLayout;
    private TextView onlineTimeText;
    private ImageView onlineTimeCircle;
    private RelativeLayout verifyModeLayout;
    private TextView verifyCodeText;
    private RelativeLayout verifyCodeLayout;
    private Button loginButton;
    private TextView changePasswordText;
    private String pendingGotoFlag;
    private String dynaMenu;
    public boolean isFromLogin = false; // 是否界面跳转
    public boolean isFromLoginInfo = false; // 是否界面跳转
    private String[] departIds;
    private String[] departNames;
    private String[] mode0Ids, mode0Names;// 普通营业部列表
    private String[] mode1Ids, mode1Names;// 两融营业部列表
    private String[] mode2Ids, mode2Names;// 期权营业部列表
    private String verifyCode;// 图形验证码
    private PopupWindow onlineTimePopup;
    private TextView todayText, daysText;
    private ImageView todayImage, daysImage;
    private SeekBar onlineSeekBar;
    private TextView unitText, minText, maxText;
    private TextView onlineTimeValue;
    private Button onlineConfirmButton;
    private LinearLayout todayLayout, daysLayout;
    private LinearLayout protectAccountButton;
    private RegionLoader regionLoader;
    private RegionList regionInfo;
    private byte[] randomKey;
    private boolean showPermissionPrompt = true;// 是否弹出授权提示
    // 帐号模糊查找
    private Handler messageHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                doLogin();
            }
            if (msg.what == 1) {
                String currentString = (String) msg.obj;
                ArrayList<AccountInfo> mAccounts = TradeUserManager.getInstance().getSavedAccounts();
                // 判断不为空且匹配上了
                if (mAccounts == null) {
                    if (TradeConfig.isVerifyEnabled()) {
                        verifyModeLayout.setVisibility(View.VISIBLE);
                        verifyCodeLayout.setVisibility(View.VISIBLE);
                        verifyModeView.setVisibility(View.VISIBLE);
                        verifyCodeEdit.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                for (int i = 0; i < mAccounts.size(); i++) {
                    if (mAccounts.get(i).getAccount().equals(currentString) && mAccounts.get(i).getMode() == accountMode) {
                        passwordEdit.setText(mAccounts.get(i).getPassword());
                        verifyModeLayout.setVisibility(View.GONE);
                        verifyCodeLayout.setVisibility(View.GONE);
                        verifyModeView.setVisibility(View.GONE);
                        verifyCodeEdit.setVisibility(View.GONE);
                        return;
                    }
                }

                if (TradeConfig.isVerifyEnabled()) {
                    verifyModeLayout.setVisibility(View.VISIBLE);
                    verifyCodeLayout.setVisibility(View.VISIBLE);
                    verifyModeView.setVisibility(View.VISIBLE);
                    verifyCodeEdit.setVisibility(View.VISIBLE);
                }

            }
            super.handleMessage(msg);
        }

    };
    private String userToken = "";
    private TradeRequest loginRequest = null;
    private TradeRequest sessionRequest = null;
    private TradeRequest departListRequest = null;
    private final int maxMinutes = AppConfig.getMaxOnlineMinutes();// 分钟最大值
    private final int minMinutes = 5; // 分钟最小值
    // 设置在线时长可调节的天数最大值为一年
    private int maxOnlineDays = 365, minOnlineDays = 1, savedMinuteProgress = 175, savedDayProgress = 2;
    private boolean isMinuteMode;// 默认天数模式

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        this.setContentView(R.layout.tradeloginactivity_layout);
        NetworkManager.getInstance().setAutoReconnect(false);
        initViews();
        setListeners();
        initInputListeners();
        readLoginArguments();

        if (AppConstants.savedAccount != null && AppConstants.savedAccount.length >= 2 && AppConstants.savedAccount[0].length() == 11
                && !AppConstants.savedAccount[1].equals("")) {
            initProtectAccount();
            initModeSelection();
            if (AppState.getInstance().getHostInfo() == null) {
                AppState.getInstance().initHost(AppConfig.getServerAddress(), null, null);
                ChangeNotifier.getInstance().setChangeListener(new ChangeNotifier.ChangeListener() {

                    @Override
                    public void onSuccess() {
                        // 登录
                        if (AppConfig.isDirectLoginEnabled()) {
                            TradeUserManager.getInstance().connect(TradeLoginActivity.this, false);
                        } else if (AppConfig.isNewTradeMode()) {
                            getLoadingDialog().show();
                            TradeUserManager.getInstance().connectNew(TradeLoginActivity.this, false);
                        } else {
                            sendLoginRequest();
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                if (AppConfig.isDirectLoginEnabled()) {
                    TradeUserManager.getInstance().connect(TradeLoginActivity.this, false);
                } else if (AppConfig.isNewTradeMode()) {
                    getLoadingDialog().show();
                    TradeUserManager.getInstance().connectNew(TradeLoginActivity.this, false);
                } else {
                    sendLoginRequest();
                }
            }
        } else {
            gotoMobileLogin();
        }
    }

    private void initProtectAccount() {
        protectAccount = PrefsHelper.getInstance(this).getBoolean("IS_PROTECT_ACCOUNT", false);
        accountView.setHiddenPartContentFlag(protectAccount);
        if (protectAccount) {
            protectAccountCircle.setImageResource(R.drawable.trade_online_selected);
        } else {
            protectAccountCircle.setImageResource(R.drawable.trade_online_not_selected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        mainMenuLayout = (RelativeLayout) findViewById(R.id.mainmenu_layout);
        loginScrollView = (ScrollView) findViewById(R.id.sv_login);
        header = (DzhHeader) findViewById(R.id.header);
        modeTypeLayout = (RelativeLayout) findViewById(R.id.rl_mode_type);
        modeTypeGroup = (RadioGroup) findViewById(R.id.rg_mode_type);
        tradeModeButton = (RadioButton) findViewById(R.id.rb_mode_type_trade);
        marginModeButton = (RadioButton) findViewById(R.id.rb_mode_type_margin);
        optionsModeButton = (RadioButton) findViewById(R.id.rb_mode_type_stockoptions);
        departEdit = (EditText) findViewById(R.id.et_depart);
        accountTypeView = (DropDownEditTextView) findViewById(R.id.et_account_type);
        accountView = (DropDownEditTextView2) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_passwords);
        verifyModeLayout = (RelativeLayout) findViewById(R.id.rl_yzfs);
        verifyModeView = (DropDownEditTextView) findViewById(R.id.et_yzfs);
        verifyCodeLayout = (RelativeLayout) findViewById(R.id.rl_yzm);
        verifyCodeEdit = (EditText) findViewById(R.id.et_yzm);
        verifyCodeText = (TextView) findViewById(R.id.tv_yzm);
        onlineTimeButton = findViewById(R.id.online_time_bt);
        onlineTimeTextLayout = findViewById(R.id.online_time_text_layout);
        onlineTimeText = (TextView) findViewById(R.id.online_time_text);
        onlineTimeCircle = (ImageView) findViewById(R.id.online_time_circle);
        protectAccountCircle = (ImageView) findViewById(R.id.protect_account_circle);
        loginButton = (Button) findViewById(R.id.btn_login);

        departLayout = findViewById(R.id.rl_depart);
        if (AppConfig.getProductId() == 8624 || AppConfig.getProductId() == 7010 || AppConfig.getProductId() == 8627) {
            departLayout.setVisibility(View.GONE);
        }

        if (AppConfig.getProductId() == 8617) { // 定制密码修改
            changePasswordText = (TextView) findViewById(R.id.tv_txpass_change);
            changePasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            changePasswordText.getPaint().setAntiAlias(true);
            changePasswordText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("nexturl", AppConfig.passwordChangeUrl);
                    bundle.putString("names", changePasswordText.getText().toString());
                    intent.putExtras(bundle);
                    intent.setClass(TradeLoginActivity.this, BrowserActivity.class);
                    TradeLoginActivity.this.startActivity(intent);
                }
            });
        }
        if (AppConfig.getProductId() == 8628) {
            findViewById(R.id.btnFindAccount).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = RequestSender.send(new FragmentTarget(TradeLoginActivity.this, null,
                            5011));
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
            findViewById(R.id.btnFindPsw).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = RequestSender.send(new FragmentTarget(TradeLoginActivity.this, null,
                            5004));
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });

            findViewById(R.id.ll_error).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showErrorPopup();
                }
            });
        }

        if (AppConfig.getProductId() == 8682) {// 隐藏营业部和账号类型，改用资金账号与交易密码的标题
            departLayout.setVisibility(View.GONE);
            findViewById(R.id.rl_account_type).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_account)).setText("资金账号");
            ((TextView) findViewById(R.id.tv_passwords)).setText("交易密码");
        }

        // 显示可点击的协议提示
        if (AppConfig.getProductId() == 8663) {
            findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
            String[] token = TradeManager.getProtocolInfo(this);
            String riskName = "";
            if (token != null && token.length > 1) {
                String[] pureText = token[0].split("_");
                if (pureText != null && pureText.length > 1) {
                    riskName = "《" + pureText[0] + "》";
                }
            }
            SpannableString mRiskName = new SpannableString(getString(R.string.login_hint, riskName));
            int mNameBegin = mRiskName.toString().indexOf(riskName);
            mRiskName.setSpan(new LoginHintSpan(this), mNameBegin, mNameBegin + riskName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView mAccountToken = (TextView) findViewById(R.id.tv_hint);
            if (mAccountToken == null)
                return;
            mAccountToken.setText(mRiskName);
            mAccountToken.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (AppConfig.getProductId() == 8634) {// 找回账号和密码通过功能配置的链接打开
            findViewById(R.id.rl_help).setVisibility(View.VISIBLE);
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int id = 0;
                    if (v.getId() == R.id.btnFindAccount) {
                        id = 22003;
                    } else if (v.getId() == R.id.btnFindPsw) {
                        id = 22004;
                    }
                    FunctionManager.getInstance().requestFunction(String.valueOf(id), TradeLoginActivity.this)
                            .setCallback(new ResultCallback<FunctionItemInfo>() {
                                @Override
                                public void onResult(FunctionItemInfo result) {
                                    if (result != null) {
                                        int requestCode = 0;
                                        if (v.getId() == R.id.btnFindAccount) {
                                            requestCode = 5011;
                                        } else if (v.getId() == R.id.btnFindPsw) {
                                            requestCode = 5004;
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", result.getLinkurl());
                                        RequestSender.send(new FragmentTarget(TradeLoginActivity.this, null,
                                                bundle, 0, requestCode));
                                    }
                                }

                                @Override
                                public void netException(Request request, Exception exc) {
                                    TradeLoginActivity.this.showShortToast("网络异常，请稍候再试！");
                                }

                                @Override
                                public void handleTimeout(Request request) {
                                    TradeLoginActivity.this.showShortToast("网络超时，请稍候再试！");
                                }

                                @Override
                                public void handleResponse(Request request, Response response) {
                                }
                            });

                }
            };
            findViewById(R.id.btnFindAccount).setOnClickListener(onClickListener);
            findViewById(R.id.btnFindPsw).setOnClickListener(onClickListener);
        }
        protectAccountButton = (LinearLayout) findViewById(R.id.protect_account_bt);
        protectAccountButton.setVisibility(View.VISIBLE);
        if (TradeConfig.isVerifyEnabled()) {
            verifyModeLayout.setVisibility(View.VISIBLE);
            verifyCodeLayout.setVisibility(View.VISIBLE);
            verifyModeView.setVisibility(View.VISIBLE);
            verifyCodeEdit.setVisibility(View.VISIBLE);
            verifyCodeText.setVisibility(View.VISIBLE);
            verifyModeView.setDestET(verifyCodeEdit);
        } else {
            verifyModeLayout.setVisibility(View.GONE);
            verifyCodeLayout.setVisibility(View.GONE);
            verifyModeView.setVisibility(View.GONE);
            verifyCodeEdit.setVisibility(View.GONE);
            verifyCodeText.setVisibility(View.GONE);
        }

    }

    // 配置变化时重建键盘监听
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (keyboardHelper != null) {
            if (keyboardHelper.isShowing()) {
                initInputListeners();
                keyboardHelper.show();
            } else {
                initInputListeners();
            }
        }
    }

    class LoginHintSpan extends ClickableSpan {
        private Context context;

        public LoginHintSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            showAgreementDialog(null, null, false);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.approriateness_blue));
            ds.setUnderlineText(false);
        }
    }

    private void showAgreementDialog(final String key, final String value, boolean flag) {
        String[] token = TradeManager.getProtocolInfo(this);
        String accountName = "";
        String accountText = "";
        if (token != null && token.length > 1) {
            String[] pureText = token[0].split("_");
            if (pureText != null && pureText.length > 1) {
                accountName = pureText[0];
                TradeManager.protocolCode = pureText[1];
            }
            accountText = token[1];
        }
        if (flag) {
            showDialog(accountName, accountText, "我已阅读并知晓", "取消",
                    new ConfirmListener() {
                        @Override
                        public void onListener() {
                            // 点击我已知晓，存储状态
                            String confirm = "1" + "|" + value;
                            PrefsHelper.getInstance(TradeLoginActivity.this).putString(key, confirm);
                        }
                    }, null, null);
        } else {
            showDialog(accountName, accountText, "确定", null, null, null, null);
        }
    }

    // 点击通信异常所弹出的弹框
    private void showErrorPopup() {
        if (errorPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.login_error_pipwin_layout,
                    null);
            TextView changeServer = (TextView) layout.findViewById(R.id.tv_change_server);
            TextView none = (TextView) layout.findViewById(R.id.tv_none);
            changeServer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TradeLoginActivity.this, SelectHostScreen.class);
                    startActivity(intent);
                    errorPopup.dismiss();
                }
            });

            none.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorPopup.dismiss();
                }
            });
            errorPopup = new PopupWindow();
            errorPopup.setWidth(LayoutParams.MATCH_PARENT);
            errorPopup.setHeight(LayoutParams.MATCH_PARENT);
            errorPopup.setFocusable(true);
            errorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            errorPopup.setContentView(layout);
        }
        errorPopup.showAtLocation(mainMenuLayout, Gravity.BOTTOM, 0, 0);
    }

    private void readLoginArguments() {
        if (ChangeNotifier.getInstance().getLoginBundle() != null) {
            Bundle bundle = ChangeNotifier.getInstance().getLoginBundle();
            if (bundle != null) {
                departCode = bundle.getString("depart");
                if (departCode == null) {
                    departCode = "";
                }

                departName = bundle.getString("depart_hz");
                if (departName == null) {
                    departName = "";
                }

                savedAccount = bundle.getString("account");
                lastAccount = savedAccount;
                pendingGotoFlag = bundle.getString("gotoFlag");

                isFromLogin = bundle.getBoolean("isfromlogin", false);
                isFromLoginInfo = bundle.getBoolean("isfromlogininfo", false);
                entrustMode = bundle.getInt("entrust_mode", -1);
                dynaMenu = bundle.getString("DynaMenu");
                clearAccount = bundle.getBoolean("clearaccount", false);
            }
            ChangeNotifier.getInstance().setLoginBundle((Bundle) null);
        } else {
            departCode = null;
            departName = null;
            clearAccount = false;
        }
    }

    protected void initModeSelection() {
        header.create(this, this);
        AppConstants.getInstance().close();
        if (AppConfig.isMarginEnabled() || AppConfig.isStockOptionsEnabled()) {
            if (!AppConfig.isMarginEnabled()) {
                marginModeButton.setVisibility(View.GONE);
            } else if (!AppConfig.isStockOptionsEnabled()) {
                optionsModeButton.setVisibility(View.GONE);
            }
        } else {
            modeTypeLayout.setVisibility(View.GONE);
        }

        buildAccountLists();
        // clear prev selection
        modeTypeGroup.clearCheck();
        // select saved mode
        if (entrustMode != -1 && savedAccount == null) {
            switch (entrustMode) {
                case 0:
                    tradeModeButton.setChecked(true);
                    break;
                case 1:
                    if (AppConfig.isMarginEnabled()) {
                        marginModeButton.setChecked(true);
                    }
                    break;
                case 2:
                    if (AppConfig.isStockOptionsEnabled()) {
                        optionsModeButton.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
            entrustMode = -1;
        } else if (AppConstants.accountRows != null && AppConstants.accountRows.length > 0) {
            if (savedAccount == null) {
                String mode = AppConstants.accountRows[0][0];
                if (mode.equals("1") && AppConfig.isMarginEnabled()) {
                    marginModeButton.setChecked(true);
                } else if (mode.equals("2") && AppConfig.isStockOptionsEnabled()) {
                    optionsModeButton.setChecked(true);
                } else {
                    tradeModeButton.setChecked(true);
                }
            } else {
                for (int i = 0; i < AppConstants.accountRows.length; i++) {
                    if (AppConstants.accountRows[i][2].equals(savedAccount)
                            && AppConstants.accountRows[i][0].equals((entrustMode + ""))) {
                        String mode = AppConstants.accountRows[i][0];
                        hasSavedAccountSelection = true;
                        if (mode.equals("1") && AppConfig.isMarginEnabled()) {
                            marginModeButton.setChecked(true);
                        } else if (mode.equals("2") && AppConfig.isStockOptionsEnabled()) {
                            optionsModeButton.setChecked(true);
                        } else {
                            tradeModeButton.setChecked(true);
                        }
                    }
                }
            }
        } else {
            tradeModeButton.setChecked(true);
        }

        if (TradeConfig.isVerifyEnabled()) {// 验证方式列表
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < TradeConfig.getVerifyModeNames().length; i++) {
                list.add(TradeConfig.getVerifyModeNames()[i]);
            }
            verifyModeView.setItems(list, 0, true);
            verifyModeView.setEditable(false);
        }

        if (ChangeNotifier.getInstance().getDepartMode() != null
                && ChangeNotifier.getInstance().getDepartMode().equals("1")) {
            if (ChangeNotifier.getInstance().getDepartId() == null) {
                ChangeNotifier.getInstance().setDepartId("");
            }
            departEdit.setText("证券交易中心");
            departEdit.setClickable(false);
            departEdit.setOnClickListener(null);
        } else if (ChangeNotifier.getInstance().getDepartMode() != null) {
            if (departCode != null && departName != null && !departCode.equals("") && !departName.equals("")) {
                departEdit.setText(departName);
                selectedDepartCode = departCode;
                selectedDepartName = departName;
            } else if (clearAccount) {
                selectedDepartCode = null;
                selectedDepartName = null;
                departEdit.setText("");
            }
            departEdit.setHint("点击选择营业部");
            departEdit.setClickable(true);
        }

        if (clearAccount) {
            accountView.clearContent();
            clearInputs();
        }

        onlineTime = AppConstants.savedOnlineMinutes;
        updateOnlineTimeView();

    }

    private void initInputListeners() {

        disableSoftInput(verifyCodeEdit); // 验证码
        keyboardHelper = new StockKeyboard(this, this, verifyCodeEdit, loginScrollView);
        keyboardHelper.hide();

        verifyCodeEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.show();
                keyboardHelper.setEditText((EditText) verifyCodeEdit);
                verifyCodeEdit.requestFocus();
                keyboardHelper.setTouchX(event.getX());
                return true;
            }
        });
        verifyCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardHelper.setEditText((EditText) verifyCodeEdit);
                    keyboardHelper.show();
                    keyboardHelper.setCloseListener(new StockKeyboard.KeyboardCloseListener() {
                        @Override
                        public void onClose() {
                            keyboardHelper.hide();
                            // 输入完成后登录
                            messageHandler.sendEmptyMessage(0);
                        }
                    });
                } else {
                    keyboardHelper.hide();

                }
            }
        });
        disableSoftInput(passwordEdit);
        // 密码
        passwordEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.show();
                keyboardHelper.setEditText((EditText) passwordEdit);
                passwordEdit.requestFocus();
                keyboardHelper.setTouchX(event.getX());
                return true;
            }
        });
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardHelper.setEditText((EditText) passwordEdit);
                    keyboardHelper.show();
                    keyboardHelper.setCloseListener(new StockKeyboard.KeyboardCloseListener() {
                        @Override
                        public void onClose() {
                            if (AppConfig.getProductId() == 8678) {
                                // 帐号已保存过密码时直接登录，否则转到验证码输入
                                ArrayList<AccountInfo> mAccounts = TradeUserManager.getInstance().getSavedAccounts();
                                if (mAccounts != null) {
                                    for (int i = 0; i < mAccounts.size(); i++) {
                                        if (mAccounts.get(i).getAccount()
                                                .equals(accountView.getMEditText().getText().toString())
                                                && mAccounts.get(i).getMode() == accountMode) {
                                            keyboardHelper.hide();
                                            messageHandler.sendEmptyMessage(0);
                                            return;
                                        }

                                    }
                                }
                            }
                            keyboardHelper.setEditText((EditText) verifyCodeEdit);
                            //这里弹出键盘的时候，文本框需要获得焦点。
                            verifyCodeEdit.requestFocus();
                        }
                    });
                } else {
                    keyboardHelper.hide();

                }
            }
        });
        disableSoftInput(accountView.getMEditText());
        // 帐号
        accountView.setMyOnTouchListener(new DropDownEditTextView2.TouchListener() {
            @Override
            public void onTouched(View v, MotionEvent event) {
                keyboardHelper.show();
                keyboardHelper.setEditText((EditText) accountView.getMEditText());
                accountView.getMEditText().requestFocus();
                keyboardHelper.setTouchX(event.getX());
            }
        });

        accountView.setMyOnFocusChangeListener(new DropDownEditTextView2.FocusListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardHelper.setEditText((EditText) accountView.getMEditText());
                    keyboardHelper.show();
                    keyboardHelper.setCloseListener(new StockKeyboard.KeyboardCloseListener() {
                        @Override
                        public void onClose() {
                            keyboardHelper.setEditText((EditText) passwordEdit);
                            passwordEdit.requestFocus();
                        }
                    });
                } else {
                    keyboardHelper.hide();
                }

            }
        });

    }

    private void disableSoftInput(final EditText editText) {
        // 禁止系统软键盘弹出，改用自定义键盘
        final int sdkVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        if (sdkVersion >= 14 && sdkVersion < 16) {
            methodName = "setSoftInputShownOnFocus";
        } else if (sdkVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        }
        if (methodName == null) {
            // 低版本直接屏蔽输入
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
    }

    private void setListeners() {
        departEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                int mode = 0;
                if (tradeModeButton.isChecked()) {
                    mode = 0;
                } else if (marginModeButton.isChecked()) {
                    mode = 1;
                } else if (optionsModeButton.isChecked()) {
                    mode = 2;
                }
                bundle.putInt("entrust_mode", mode);
                if (AppConfig.isNewTradeMode()) {
                    bundle.putParcelable("Regions", regionInfo);
                    intent.setClass(TradeLoginActivity.this, RegionTableSM.class);
                } else {
                    intent.setClass(TradeLoginActivity.this, RegionTable.class);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 切换在线时长开关
        onlineTimeCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlineTime == 0) {
                    onlineTime = AppConfig.getMaxOnlineMinutes();
                    saveOnlineTime();
                    onlineTimePopup = null;
                    onlineTimeCircle.setImageResource(R.drawable.trade_online_selected);
                    if (onlineTime >= 1440) {
                        onlineTimeText.setText(((onlineTime / 24) / 60) + "天");
                    } else {
                        onlineTimeText.setText(onlineTime + "分钟");
                    }
                    onlineTimeTextLayout.setVisibility(View.VISIBLE);
                } else {
                    onlineTime = 0;
                    saveOnlineTime();
                    onlineTimeCircle.setImageResource(R.drawable.trade_online_not_selected);
                    onlineTimeTextLayout.setVisibility(View.GONE);
                }

            }
        });

        onlineTimeTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnlineTimePopup(onlineTime);
            }
        });
        // 切换是否隐藏帐户号
        protectAccountCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protectAccount == false) {
                    protectAccount = true;
                    accountView.setHiddenPartContentFlag(protectAccount);
                    accountView.refreshContent();
                    if (!TextUtils.isEmpty(accountView.getmHiddenContent())) {
                        accountView.getMEditText().setText(accountView.getmHiddenContent());
                    }
                    protectAccountCircle.setImageResource(R.drawable.trade_online_selected);
                } else {
                    protectAccount = false;
                    accountView.setHiddenPartContentFlag(protectAccount);
                    accountView.refreshContent();
                    if (!TextUtils.isEmpty(accountView.getmRealContent())) {
                        accountView.getMEditText().setText(accountView.getmRealContent());
                    }
                    protectAccountCircle.setImageResource(R.drawable.trade_online_not_selected);
                }
                PrefsHelper.getInstance(TradeLoginActivity.this).putBoolean("IS_PROTECT_ACCOUNT", protectAccount);
            }
        });

        modeTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                clearInputs();
                keyboardHelper.hide();
                int targetIndex = 0;
                if (arg1 == tradeModeButton.getId()) {
                    if (tradeAccounts != null) {
                        accountView.setDataList(tradeAccounts, 0, true);
                        accountMode = 0;
                    }
                } else if (arg1 == marginModeButton.getId()) {
                    if (marginAccounts != null) {
                        accountView.setDataList(marginAccounts, 0, true);
                        accountMode = 1;
                    }
                } else if (arg1 == optionsModeButton.getId()) {
                    if (optionsAccounts != null) {
                        accountView.setDataList(optionsAccounts, 0, true);
                        accountMode = 2;
                    }
                }
                // 选中传入的账号
                if (hasSavedAccountSelection && savedAccount != null) {
                    if (accountMode == 0 && tradeAccounts != null && tradeAccounts.contains(savedAccount)) {
                        targetIndex = tradeAccounts.indexOf(savedAccount);
                    } else if (accountMode == 1 && marginAccounts != null && marginAccounts.contains(savedAccount)) {
                        targetIndex = marginAccounts.indexOf(savedAccount);
                    } else if (accountMode == 2 && optionsAccounts != null && optionsAccounts.contains(savedAccount)) {
                        targetIndex = optionsAccounts.indexOf(savedAccount);
                    }
                    savedAccount = null;
                    hasSavedAccountSelection = false;
                }
                loadDepartData();
                if (accountView.getDataList() != null && accountView.getDataList().size() > 0) {
                    accountView.setCanDelItem(true);
                    accountView.setDataList(accountView.getDataList(), targetIndex, true);
                } else {
                    accountView.setCanDelItem(false);
                }

            }
        });

        accountTypeView.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String current, int index) {
                boolean findible = selectAccount(current);
                if (!findible) {
                    accountView.clearContent();
                    clearInputs();
                }
            }
        });
        // 帐号模糊匹配
        accountView.setAddTextChangedListener(new DropDownEditTextView2.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messageHandler.removeMessages(1);
                String accountContent = s.toString();
                Message message = messageHandler.obtainMessage(1, accountContent);
                messageHandler.sendMessageDelayed(message, 800);
                clearInputs();

            }
        });
        accountView.setOnItemChangeListener(new DropDownEditTextView2.ItemChangeListener() {
            @Override
            public void onItemSelected(String account, int index) {
                boolean findible = false;
                for (int i = 0; i < AppConstants.accountRows.length; i++) {
                    if (AppConstants.accountRows[i][2].equals(account)
                            && AppConstants.accountRows[i][0].equals((accountMode + ""))) {
                        // 找到了，设置相应的位置进行设置
                        index = i;
                        findible = true;
                    }

                }
                if (!findible) {
                    return;
                }
                // 设置营业部
                if (departEdit.isClickable()) {
                    selectedDepartCode = AppConstants.accountRows[index][1];
                    selectedDepartName = AppConstants.accountRows[index][4];
                    departEdit.setText(AppConstants.accountRows[index][4]);
                }

                // 设置营业部类型
                if (departIds != null) {
                    for (int i = 0; i < departIds.length; i++) {
                        if (AppConstants.accountRows[index][3].equals(departIds[i])) {
                            int finalIndex = i;
                            accountTypeView.setItems(accountTypeView.getDataList(), finalIndex, false);
                            updateAccountInputFilter(accountTypeView.getDataList().get(finalIndex));
                        }
                    }
                }
                if (TradeUserManager.getInstance().getSavedAccounts() == null) {
                    return;
                }
            }
        });


        accountView.setMyOnItemClickedListener(new DropDownEditTextView2.ItemClickListener() {

            @Override
            public void onItemClicked() {
                keyboardHelper.hide();
            }
        });
        accountView.setOnListItemImageClickListener(new DropDownEditTextView2.ImageClickListener() {

            @Override
            public void onImageClicked(final String data) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle(getString(R.string.warn));
                dialog.setContent("确定要删除该账号？");
                dialog.setPositiveButton(getString(R.string.confirm), new ConfirmListener() {
                    @Override
                    public void onListener() {
                        removeAccount(data);
                    }
                });
                dialog.setNegativeButton(getString(R.string.cancel), null);
                dialog.show(TradeLoginActivity.this);

            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    doLogin();
                    return true;
                }
                return false;
            }
        });

        verifyModeView.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String currentSelectContent, int position) {
                if (currentSelectContent == null) {
                    return;
                }
                if (TradeConfig.getVerifyModeIds()[position].equals(getString(R.string.YZM_ID))) {
                    verifyCodeText.setVisibility(View.VISIBLE);
                    CodeGenerator generator = new CodeGenerator();
                    verifyCode = generator.generate();
                    verifyCodeText.setText(verifyCode + "");
                } else {
                    verifyCodeText.setVisibility(View.GONE);
                }
                if (TradeConfig.getVerifyModeIds()[position].equals(getString(R.string.RZKL_ID))) {
                    verifyCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    verifyCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                if (changePasswordText != null) {
                    if (TradeConfig.getVerifyModeIds()[position].equals(getString(R.string.RZKL_ID))) {
                        changePasswordText.setVisibility(View.VISIBLE);
                    } else {
                        changePasswordText.setVisibility(View.GONE);
                    }
                }
            }
        });

        verifyCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    doLogin();
                    return true;
                }
                return false;
            }
        });
        verifyCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVerifyCode();
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        // 授权结果返回后继续登录，拒绝电话状态权限时同样继续
        if (AppConfig.getProductId() == 8663) {
            setPermissionCallback(new BaseActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                    submitLogin();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    Iterator<String> iterator = deniedPermission.iterator();
                    while (iterator.hasNext()) {
                        String permission = iterator.next();
                        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                            submitLogin();
                            break;
                        }
                    }
                }
            });
        }
    }

    private void doLogin() {
        if (AppConfig.getProductId() == 8606 && !NumberUtils.isDeviceAuthorized(this)) {
            return;
        }

        if (departEdit.getText().toString().equals("")) {
            TradeLoginActivity.this.showPromptToast(4);// 请先选择营业部
            return;
        }

        if (TextUtils.isEmpty(accountView.getmRealContent()) || passwordEdit.getText().toString().length() == 0) {
            showPromptToast(0);// 账号密码都必须填写
            return;
        }

        if (8704 == AppConfig.getProductId()) {
            if (passwordEdit.getText().toString().length() > 8 || passwordEdit.getText().toString().length() < 6) {
                showShortToast("交易密码必须是6-8位");
                return;
            }
        }
        if (8627 == AppConfig.getProductId()) { // 资金帐号不足8位时提示
            if (accountView.getmRealContent().length() < 8) {
                ConfirmDialog tipDialog = new ConfirmDialog();
                tipDialog.setContent("请输入完整正确的资金账号登录交易");
                tipDialog.setPositiveButton("知道了", null);
                tipDialog.show(TradeLoginActivity.this);
                return;
            }
        }

        if (verifyModeView.getVisibility() == View.VISIBLE && verifyModeView.getCurrentItem().equals("验证码")) {
            if (!verifyCode.equals(verifyCodeEdit.getText().toString())) {
                CodeGenerator generator = new CodeGenerator();
                verifyCode = generator.generate();
                verifyCodeText.setText(verifyCode + "");

                showTipMessage("验证码输入错误。");// 验证码输入错误
                return;
            }
        } else if (verifyModeView.getVisibility() == View.VISIBLE && verifyCodeEdit.getText().toString().equals("")) {
            showPromptToast(5);// 请输入
            return;
        }
        if (AppConfig.getProductId() == 8663) {
            String stockAccount = accountMode + departIds[accountTypeView.getSelectedItemPosition()]
                    + accountView.getmRealContent() + "ZHBFWXY_HAS_READ";
            String accountToken = PrefsHelper.getInstance(this).getString(stockAccount);
            String accountState = "0";
            String confirmAccount = "";
            if (!TextUtils.isEmpty(accountToken)) {
                String[] token = accountToken.split("\\|");
                if (token.length > 1) {
                    confirmAccount = token[1];
                    accountState = token[0];
                }
            }
            String timestamp = TradeManager.getProtocolStamp(this);
            if (TextUtils.isEmpty(accountToken) || accountState.equals("0") == true || !confirmAccount.equals(timestamp)) {
                showAgreementDialog(stockAccount, timestamp, true);
                return;
            }
        }

        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (AppConfig.isPresetOrderEnabled()) {
            // 如果登录的帐号和预埋单的的帐号不一样的话，需要提醒用户是否进行继续
            if (hasPresetAccount && !TextUtils.isEmpty(lastAccount)) {
                if (!lastAccount.equals(accountView.getmRealContent())) {
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setTitle("信息提示");
                    dialog.setContent("当前登录账号与预埋单账号不符，是否登陆?");
                    dialog.setPositiveButton("登陆", new ConfirmListener() {
                        @Override
                        public void onListener() {
                            accountMatched = false;
                            TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                            submitLogin();// 提交登录
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.cancel), new ConfirmListener() {
                        @Override
                        public void onListener() {

                        }
                    });
                    dialog.show(TradeLoginActivity.this);
                } else {
                    accountMatched = true;
                    TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                    submitLogin();
                }
            } else {
                TradeLogin.presetAccountMatched = false;
                TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                submitLogin();
            }

        } else {
            if (AppConfig.getProductId() == 8663 && !NumberUtils.isDeviceAuthorized(this)) {
                // 判断是否已授权获取设备信息
                if (!NumberUtils.hasPhonePermission(this)) {
                    if (showPermissionPrompt) {
                        showPermissionDialog(imm, passwordEdit);
                    } else {
                        TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                        submitLogin();
                        showPermissionPrompt = true;
                    }
                }
            } else {
                TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                submitLogin();
            }
        }
    }

    private void showPermissionDialog(final InputMethodManager imm, final EditText passwordEdit) {
        showDialog("提示",
                "根据证券监管部门要求，示例证券版需获取设备信息，需要您去设置页面开启电话及识别码权限，是否允许",
                "允许", "禁止",
                new ConfirmListener() {
                    @Override
                    public void onListener() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        showPermissionPrompt = false;
                    }
                },
                new ConfirmListener() {
                    @Override
                    public void onListener() {
                        TradeLoginActivity.this.showPromptToast(6);// 正在登录，请稍候......
                        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                        submitLogin();
                        showPermissionPrompt = true;
                    }
                }, null);
    }

    // 按账号类型匹配已保存的帐号
    private boolean selectAccount(String current) {
        ArrayList<String> list = new ArrayList<String>();
        int index = -1;
        int indexy = -1;

        String departCode = "";
        for (int i = 0; i < departNames.length; i++) {
            if (current.equals(departNames[i])) {
                departCode = departIds[i];
            }
        }
        updateAccountInputFilter(current);
        if (AppConstants.accountRows != null && AppConstants.accountRows.length > 0) {
            for (int i = 0; i < AppConstants.accountRows.length; i++) {
                if (AppConstants.accountRows[i][0].equals((accountMode + ""))) {
                    list.add(AppConstants.accountRows[i][2]);
                    if (index == -1 && departCode.equals(AppConstants.accountRows[i][3])) {
                        index = list.size() - 1;
                        indexy = i;
                    }
                }
            }
        }
        if (list.size() == 0 || index == -1) {
            return false;
        }
        accountView.setDataList(list, index, false);
        clearInputs();
        if (departEdit.isClickable()) {
            selectedDepartCode = AppConstants.accountRows[indexy][1];
            selectedDepartName = AppConstants.accountRows[indexy][4];
            departEdit.setText(AppConstants.accountRows[indexy][4]);
        }
        // 选中帐号后，判断当前是否自动填入密码
        ArrayList<AccountInfo> mAccounts = TradeUserManager.getInstance().getSavedAccounts();
        if (mAccounts != null) {
            for (int i = 0; i < mAccounts.size(); i++) {
                if (mAccounts.get(i).getAccount().equals(accountView.getmRealContent())
                        && mAccounts.get(i).getMode() == accountMode) {
                    passwordEdit.setText(mAccounts.get(i).getPassword());
                }
            }
        }
        return true;
    }

    protected void buildAccountLists() {
        tradeAccounts = new ArrayList<String>();
        marginAccounts = new ArrayList<String>();
        optionsAccounts = new ArrayList<String>();

        if (AppConstants.accountRows != null && AppConstants.accountRows.length > 0) {
            for (int i = 0; i < AppConstants.accountRows.length; i++) {
                String mode = AppConstants.accountRows[i][0];
                if (mode.equals("0")) {
                    tradeAccounts.add(AppConstants.accountRows[i][2]);
                } else if (mode.equals("1")) {
                    marginAccounts.add(AppConstants.accountRows[i][2]);
                } else if (mode.equals("2")) {
                    optionsAccounts.add(AppConstants.accountRows[i][2]);
                }
            }
        }
    }

    protected void removeAccount(String acc) {
        String[][] newAccounts = new String[AppConstants.accountRows.length - 1][3];
        int newIndex = 0;
        for (int i = 0; i < AppConstants.accountRows.length; i++) {
            if (!acc.equals(AppConstants.accountRows[i][2]) || !(accountMode + "").equals(AppConstants.accountRows[i][0])) {
                newAccounts[newIndex] = AppConstants.accountRows[i];
                newIndex++;
            }
        }
        if (newAccounts != null) {
            AppConstants cache = AppConstants.getInstance();
            AppConstants.accountRows = newAccounts;
            cache.save(39);
        }
        initModeSelection();
    }

    private void refreshDepartList() {
        if (departIds == null || departNames == null) {
            return;
        }
        ArrayList<String> list = null;
        if (accountMode == 0) {
            list = tradeAccounts;
        } else if (accountMode == 1) {
            list = marginAccounts;
        } else if (accountMode == 2) {
            list = optionsAccounts;
        }

        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < departNames.length; i++) {
            names.add(departNames[i]);
        }

        int tradeDepartIndex = 0;
        if (list != null && list.size() > 0) {
            if (AppConstants.accountRows != null && AppConstants.accountRows.length > 0) {
                for (int i = 0; i < departIds.length; i++) {
                    if (AppConstants.accountRows[0][0].equals((accountMode + ""))
                            && AppConstants.accountRows[0][3].equals(departIds[i])) {
                        tradeDepartIndex = i;
                        break;
                    }
                }
            }
        }
        if (AppConfig.getProductId() == 7010) {// 账号类型只显示客户号
            String[] showTypes = {"客户号"};
            ArrayList<String> typeArrayList = new ArrayList(Arrays.asList(showTypes));
            accountTypeView.setItems(typeArrayList, tradeDepartIndex, false);
            accountTypeView.setCanDropDown(false);
        } else {
            accountTypeView.setItems(names, tradeDepartIndex, false);
        }
        accountTypeView.setEditable(false);
        updateAccountInputFilter(departNames[tradeDepartIndex]);
    }

    private void updateAccountInputFilter(String str) {
        if (departNames == null || departNames.length == 0) {
            return;
        } else if (departIds == null || departIds.length == 0) {
            return;
        }
        if (8704 == AppConfig.getProductId()) {
            String departId = "";
            for (int i = 0; i < departNames.length; i++) {
                if (str.equals(departNames[i])) {
                    departId = departIds[i];
                }
            }
            if (departId.equals("0")) {// 限制帐号最多12位
                accountView.getMEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            } else {
                accountView.getMEditText().setFilters(new InputFilter[]{});
            }
        }
    }

    protected void clearInputs() {
        passwordEdit.setText("");
        verifyCodeEdit.setText("");
    }

    public void showPromptToast(int id) {
        if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        switch (id) {
            case 0:
                toast.setText("\u3000\u3000账号密码都必须填写。");
                break;
            case 1:
                toast.setText("   网络连接超时请重试......");
                break;
            case 2:
                toast.setText("\u3000\u3000验证码输入错误。");
                break;
            case 3:
                toast.setText("\u3000\u3000未读取到服务器IP。");
                break;
            case 4:
                toast.setText("\u3000\u3000请先选择营业部。");
                break;
            case 5:
                toast.setText("\u3000\u3000请输入" + TradeConfig.getVerifyModeNames()[verifyModeView.getSelectedItemPosition()]
                        + "。");
                break;
            case 6:
                toast.setText("\u3000\u3000正在登录，请稍候……");
                break;
            default:
                return;
        }
        toast.show();
    }

    private void sendLoginRequest() {
        NetworkManager.getInstance().resetTradeConnection();
        RequestPacket.reset();
        randomKey = RequestPacket.randomBytes(16);
        String account = AppConstants.savedAccount[0];
        userToken = AppConstants.savedAccount[1];

        PacketBuffer packet = new PacketBuffer();
        packet.writeBytes(RequestPacket.toFixedBytes(TradeManager.encodeBrokerName(AppConfig.getBrokerName()), 20));
        packet.writeInt(0);
        packet.writeBytes(RequestPacket.toFixedBytes(account, 20));
        packet.writeBytes(randomKey);

        int timestamp = RequestPacket.getTimestamp();
        int checkSum = 0x7F7F7F7F;
        try {
            byte[] data = TradeConfig.intToBytes(timestamp);
            for (int i = 0; i < data.length; i++) {
                if (data[i] == 0x00) {
                    data[i] = 0x01;
                }
            }
            checkSum = TradeConfig.bytesToInt(data);
        } catch (Exception ex) {
            // 转换失败时使用默认校验值
        }
        packet.writeInt(checkSum);

        RequestPacket request[] = new RequestPacket[1];
        request[0] = new RequestPacket(13, packet.toByteArray());
        loginRequest = new TradeRequest(request);
        loginRequest.setResponseListener(this);
        NetworkManager.getInstance().send(loginRequest);

        getLoadingDialog().show();
        Functions.log("tradelogin", "send_D()");
    }

    // 请求营业部选择方式
    public void requestSession() {
        TradePacket request = new TradePacket("13008").put("1205", "13")
                .put("2002", AppConstants.savedAccount[0]).put("2007", AppConstants.savedAccount[1])
                .put("32003", "-1").put("1750", TradeManager.getTerminalInfo());
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(request.toBytes());
        sessionRequest = new TradeRequest(packets);
        registRequestListener(sessionRequest);
        sendRequest(sessionRequest, true);
    }

    private void loadDepartData() {
        if (AppConstants.departTable == null || AppConstants.departTable.length == 0
                || TextUtils.isEmpty(AppConstants.departTable[0][0])) {
            departIds = TradeConfig.defaultDepartIds;
            departNames = TradeConfig.defaultDepartNames;
            refreshDepartList();
        } else {
            if (accountMode == 0) {
                departIds = AppConstants.departTable[0][0].split(",");
                departNames = AppConstants.departTable[0][1].split(",");
            } else if (accountMode == 1) {
                departIds = AppConstants.departTable[1][0].split(",");
                departNames = AppConstants.departTable[1][1].split(",");
            } else if (accountMode == 2) {
                departIds = AppConstants.departTable[2][0].split(",");
                departNames = AppConstants.departTable[2][1].split(",");
            }
            refreshDepartList();
        }
    }

    private void syncDepartCache() {
        AppConstants cache = AppConstants.getInstance();
        boolean needRefresh = false;
        int index = -1;
        if (AppConstants.departTable != null && AppConstants.departTable.length != 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String currentDate = formatter.format(new Date());

            index = 0;
            if (!AppConstants.departTable[0][2].equals(currentDate)) {
                needRefresh = true;
            }
        } else {
            index = -1;
            needRefresh = true;
        }

        if (index == -1) {
            AppConstants.departTable = new String[3][3];
            AppConstants.departTable[0][0] = "";
            AppConstants.departTable[0][1] = "";
            AppConstants.departTable[0][2] = "0";

            AppConstants.departTable[1][0] = "";
            AppConstants.departTable[1][1] = "";
            AppConstants.departTable[1][2] = "0";

            AppConstants.departTable[2][0] = "";
            AppConstants.departTable[2][1] = "";
            AppConstants.departTable[2][2] = "0";
            cache.save(57);
            cache.close();
        }
        if (needRefresh) {
            requestDepartList();
        }
    }

    public void requestDepartList() {
        TradePacket request = new TradePacket("12010").put("1205", "13").put("1208", "0")
                .put("1750", TradeManager.getTerminalInfo());
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(request.toBytes());
        departListRequest = new TradeRequest(packets);
        registRequestListener(departListRequest);
        sendRequest(departListRequest, true);
    }

    protected void submitLogin() {
        if (departIds == null) {
            return;
        }
        String account = accountView.getmRealContent();

        AccountInfo accountInfo = new AccountInfo();

        accountInfo.setMobile(AppConstants.savedAccount[0]);
        accountInfo.setToken(AppConstants.savedAccount[1]);
        accountInfo.setAccount(account);
        accountInfo.setPassword(passwordEdit.getText().toString());
        accountInfo.setDepartCode((selectedDepartCode == null) ? "" : selectedDepartCode);
        accountInfo.setDepartName(departEdit.getText().toString());
        accountInfo.setAccountTypeId(departIds[accountTypeView.getSelectedItemPosition()]);
        accountInfo.setAccountTypeName(accountTypeView.getCurrentItem());
        accountInfo.setMode(accountMode);
        accountInfo.setVersion(AppConfig.getClientVersion());
        if (verifyModeView.getVisibility() == View.GONE) {
            accountInfo.setVerifyType("");
            accountInfo.setVerifyCode("");
        } else {
            accountInfo.setVerifyType(TradeConfig.getVerifyModeIds()[verifyModeView.getSelectedItemPosition()]);
            accountInfo.setVerifyCode(verifyCodeEdit.getText().toString());
        }
        TradeUserManager.getInstance().login(this, accountInfo);
        getLoadingDialog().show();

    }

    private void gotoMobileLogin() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (isFromLogin) { // 标记为界面跳转
            bundle.putBoolean("isfromlogin", true);
        } else if (isFromLoginInfo) {
            bundle.putBoolean("isfromlogininfo", true);
        }
        intent.putExtras(bundle);
        intent.setClass(TradeLoginActivity.this, MobileLoginActivity.class);
        TradeLoginActivity.this.startActivity(intent);
        finish();
    }

    @Override
    public void handleResponse(Request request, Response response) {
        getLoadingDialog().dismiss();
        TradeResponse tradeResponse = (TradeResponse) response;
        RequestPacket requestPacket = tradeResponse.getPacket();
        if (!RequestPacket.checkResult(requestPacket, this)) {
            return;
        }

        if (request == loginRequest) {
            PacketBuffer packet = new PacketBuffer(requestPacket.getData());
            boolean isSuccess = packet.readBoolean();
            byte[] accountMD5 = packet.readBytes(16);
            byte[] securityData = packet.readBytes(16);
            int serviceIP = packet.readInt();
            if (isSuccess == true) {
                byte[] token = userToken.getBytes();
                byte[] result = new byte[accountMD5.length + token.length + randomKey.length];
                System.arraycopy(accountMD5, 0, result, 0, accountMD5.length);
                System.arraycopy(token, 0, result, accountMD5.length, token.length);
                System.arraycopy(randomKey, 0, result, accountMD5.length + token.length, randomKey.length);
                byte entrance[] = CryptoUtil.hash(result);
                byte userData[] = AES.decrypt(securityData, entrance);
                byte userAccount[] = accountMD5;
                if (RequestPacket.bytesEquals(userAccount, userData)) {
                    RequestPacket.setSessionKey(entrance, serviceIP);
                    // 登陆后，查询营业部
                    int data_product_id = AppConfig.getProductId();
                    if (data_product_id == 7010 || data_product_id == 8624 ||
                            data_product_id == 8627 || data_product_id == 8671) {
                        if (ChangeNotifier.getInstance().getDepartId() == null) {
                            ChangeNotifier.getInstance().setDepartId("");
                        }
                        selectedDepartCode = ChangeNotifier.getInstance().getDepartId();
                        departEdit.setText("证券交易中心");
                        departEdit.setClickable(false);
                        departEdit.setOnClickListener(null);
                        syncDepartCache();
                    } else {
                        if (ChangeNotifier.getInstance().getDepartMode() == null) {
                            requestSession();
                        } else {
                            syncDepartCache();
                        }
                    }
                } else {
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setTitle(getString(R.string.warn));
                    dialog.setContent("\u3000\u3000通信密码错误。");
                    dialog.setPositiveButton(getString(R.string.confirm), new ConfirmListener() {
                        @Override
                        public void onListener() {
                            gotoMobileLogin();
                        }
                    });
                    dialog.setCancelListener(new ConfirmListener() {
                        @Override
                        public void onListener() {
                            gotoMobileLogin();
                        }
                    });
                    dialog.show(this);
                }
            } else {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle(getString(R.string.warn));
                dialog.setContent("验证失败");
                dialog.setPositiveButton(getString(R.string.confirm), new ConfirmListener() {
                    @Override
                    public void onListener() {
                        gotoMobileLogin();
                    }
                });
                dialog.setCancelListener(new ConfirmListener() {
                    @Override
                    public void onListener() {
                        gotoMobileLogin();
                    }
                });
                dialog.show(this);
            }
        }

        if (request == sessionRequest) {
            String responseContent = PacketBuffer.decodeString(requestPacket.getData());
            TradePacket resPack = TradePacket.parse(requestPacket.getData());
            if (false == resPack.isSuccess()) {
                Toast toast = Toast.makeText(this, "\u3000\u3000验证失败。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            ChangeNotifier.getInstance().setDepartMode(null);
            ChangeNotifier.getInstance().setDepartId(null);
            String key = "\u000132003=";
            int pos = responseContent.indexOf(key);
            if (pos != -1) {
                pos += 7;
                int pos2 = responseContent.indexOf("\u0001", pos);
                if (pos2 != -1 && pos2 > pos) {
                    String content = responseContent.substring(pos, pos2).trim();
                    ChangeNotifier.getInstance().setDepartMode(content);
                }
            }
            key = "\u000132002=";
            pos = responseContent.indexOf(key);
            if (pos != -1) {
                pos += 7;
                int pos2 = responseContent.indexOf("\u0001", pos);
                if (pos2 != -1 && pos2 > pos) {
                    String content = responseContent.substring(pos, pos2).trim();
                    ChangeNotifier.getInstance().setDepartId(content);
                }
            }

            if (ChangeNotifier.getInstance().getDepartMode() != null
                    && ChangeNotifier.getInstance().getDepartMode().equals("1")) {
                if (ChangeNotifier.getInstance().getDepartId() == null) {
                    ChangeNotifier.getInstance().setDepartId("");
                }
                selectedDepartCode = ChangeNotifier.getInstance().getDepartId();
                departEdit.setText("证券交易中心");
                departEdit.setClickable(false);
                departEdit.setOnClickListener(null);
            } else {
                if (ChangeNotifier.getInstance().getDepartMode() == null) {
                    ChangeNotifier.getInstance().setDepartMode("");
                }
                if (departEdit.getText().toString().equals("")) {
                    departEdit.setText(null);
                    departEdit.setHint("点击选择营业部");
                    departEdit.setClickable(true);
                }

            }
            syncDepartCache();
        }

        if (request == departListRequest) {
            String responseContent = PacketBuffer.decodeString(requestPacket.getData());
            TradePacket resPack = TradePacket.parse(requestPacket.getData());
            if (false == resPack.isSuccess()) {
                Toast toast = Toast.makeText(this, resPack.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                departIds = TradeConfig.defaultDepartIds;
                departNames = TradeConfig.defaultDepartNames;
                refreshDepartList();
                return;
            }

            int count = resPack.getRowCount();
            List<String> mode0IdsTemp = new ArrayList<String>();
            List<String> mode0NamesTemp = new ArrayList<String>();
            List<String> mode1IdsTemp = new ArrayList<String>();
            List<String> mode1NamesTemp = new ArrayList<String>();
            List<String> mode2IdsTemp = new ArrayList<String>();
            List<String> mode2NamesTemp = new ArrayList<String>();

            String id, name, code, segCodes;
            for (int i = 0; i < count; i++) {
                if (resPack.getValue(i, "1021") == null) {
                    id = "";
                } else {
                    id = resPack.getValue(i, "1021");
                }
                if (resPack.getValue(i, "1004") == null) {
                    name = "";
                } else {
                    name = resPack.getValue(i, "1004");
                }
                if (TextUtils.isEmpty(name)) {
                    name = TradeManager.getDepartName(id);
                }
                segCodes = resPack.getValue(i, "6004");

                // 不足4位时用"1"补齐
                if (segCodes != null && !segCodes.equals("")) {
                    if (segCodes.length() == 1) {
                        segCodes += "111";
                    } else if (segCodes.length() == 2) {
                        segCodes += "11";
                    } else if (segCodes.length() == 3) {
                        segCodes += "1";
                    }
                } else {
                    segCodes = "1111";
                }

                // 前三位依次表示是否支持普通、两融、期权
                code = segCodes.substring(0, 1);
                if (code.equals("1")) {
                    mode0IdsTemp.add(id);
                    mode0NamesTemp.add(name);
                }

                code = segCodes.substring(1, 2);
                if (code.equals("1")) {
                    mode1IdsTemp.add(id);
                    mode1NamesTemp.add(name);
                }

                code = segCodes.substring(2, 3);
                if (code.equals("1")) {
                    mode2IdsTemp.add(id);
                    mode2NamesTemp.add(name);
                }
            }

            if (mode0IdsTemp.size() == 0) {
                mode0Ids = TradeConfig.defaultDepartIds;
                mode0Names = TradeConfig.defaultDepartNames;
            } else {
                mode0Ids = mode0IdsTemp.toArray(new String[mode0IdsTemp.size()]);
                mode0Names = mode0NamesTemp.toArray(new String[mode0NamesTemp.size()]);
            }
            if (mode1IdsTemp.size() == 0) {
                mode1Ids = TradeConfig.defaultDepartIds;
                mode1Names = TradeConfig.defaultDepartNames;
            } else {
                mode1Ids = mode1IdsTemp.toArray(new String[mode1IdsTemp.size()]);
                mode1Names = mode1NamesTemp.toArray(new String[mode1NamesTemp.size()]);
            }
            if (mode2IdsTemp.size() == 0) {
                mode2Ids = TradeConfig.defaultDepartIds;
                mode2Names = TradeConfig.defaultDepartNames;
            } else {
                mode2Ids = mode2IdsTemp.toArray(new String[mode2IdsTemp.size()]);
                mode2Names = mode2NamesTemp.toArray(new String[mode2NamesTemp.size()]);
            }

            if (accountMode == 0) {
                departIds = mode0Ids;
                departNames = mode0Names;
            } else if (accountMode == 1) {
                departIds = mode1Ids;
                departNames = mode1Names;
            } else if (accountMode == 2) {
                departIds = mode2Ids;
                departNames = mode2Names;
            }
            refreshDepartList();

            saveDepartCache();
        }
    }

    private void saveDepartCache() {
        AppConstants cache = AppConstants.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String currentDate = formatter.format(new Date());

        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < mode0Ids.length; i++) {
            if (i == mode0Ids.length - 1) {
                ids.append(mode0Ids[i]);
            } else {
                ids.append(mode0Ids[i] + ",");
            }
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < mode0Names.length; i++) {
            if (i == mode0Names.length - 1) {
                names.append(mode0Names[i]);
            } else {
                names.append(mode0Names[i] + ",");
            }
        }
        AppConstants.departTable[0][0] = ids.toString();
        AppConstants.departTable[0][1] = names.toString();
        AppConstants.departTable[0][2] = currentDate;

        ids = new StringBuilder();
        for (int i = 0; i < mode1Ids.length; i++) {
            if (i == mode1Ids.length - 1) {
                ids.append(mode1Ids[i]);
            } else {
                ids.append(mode1Ids[i] + ",");
            }
        }
        names = new StringBuilder();
        for (int i = 0; i < mode1Names.length; i++) {
            if (i == mode1Names.length - 1) {
                names.append(mode1Names[i]);
            } else {
                names.append(mode1Names[i] + ",");
            }
        }
        AppConstants.departTable[1][0] = ids.toString();
        AppConstants.departTable[1][1] = names.toString();
        AppConstants.departTable[1][2] = currentDate;

        ids = new StringBuilder();
        for (int i = 0; i < mode2Ids.length; i++) {
            if (i == mode2Ids.length - 1) {
                ids.append(mode2Ids[i]);
            } else {
                ids.append(mode2Ids[i] + ",");
            }
        }
        names = new StringBuilder();
        for (int i = 0; i < mode2Names.length; i++) {
            if (i == mode2Names.length - 1) {
                names.append(mode2Names[i]);
            } else {
                names.append(mode2Names[i] + ",");
            }
        }
        AppConstants.departTable[2][0] = ids.toString();
        AppConstants.departTable[2][1] = names.toString();
        AppConstants.departTable[2][2] = currentDate;

        cache.save(57);
        cache.close();
    }

    @Override
    public void handleTimeout(Request request) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (this == AppManager.getInstance().getTopActivity()) {
            showPromptToast(1);
        }
    }

    @Override
    public void netException(Request request, Exception ex) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (this == AppManager.getInstance().getTopActivity()) {
            showPromptToast(1);
        }
    }

    /** The session ended (DelegateLoginManager): the password and code typed here are cleared. */
    public void onLogout() {
        passwordEdit.setText("");
        verifyCodeEdit.setText("");
    }

    @Override
    public void onLoginSuccess() {
        getLoadingDialog().dismiss();
        if (TradeManager.tradeType == 0) {
            DzhApplication.getInstance().recordEvent("普通交易登陆成功");
        } else if (TradeManager.tradeType == 1) {
            DzhApplication.getInstance().recordEvent("两融交易登陆成功");
        }
        if (isFromLogin) {
            showShortToast("登录成功");
            isFromLogin = false;
            clearPendingGoto();
            clearInputs();
            if (ChangeNotifier.getInstance().getLoginResultListener() != null) {
                ChangeNotifier.getInstance().getLoginResultListener().onLoginResult(TradeUserManager.loginFlag);
            }
            finish();
            return;

        } else if (isFromLoginInfo) {
            showShortToast("登录成功");
            isFromLoginInfo = false;
            clearPendingGoto();
            clearInputs();
            if (ChangeNotifier.getInstance().getLoginResultListener() != null) {
                ChangeNotifier.getInstance().getLoginResultListener().onLoginResult("isfromlogininfo");
            }
            finish();
            return;
        }

        Intent tradeIntent = new Intent();
        Bundle tradeIntentBundle = new Bundle();
        tradeIntentBundle.putInt("TAB_ID", 1073741824);
        tradeIntentBundle.putString("gotoFlag", pendingGotoFlag);
        tradeIntentBundle.putString("DynaMenu", dynaMenu);

        tradeIntent.putExtras(tradeIntentBundle);
        startActivity(RequestSender.send(new FragmentTarget(this, tradeIntent, 2)));
        clearPendingGoto();
        clearInputs();
    }

    private void clearPendingGoto() {
        pendingGotoFlag = null;
        dynaMenu = "";
    }

    @Override
    public void onLoginFailed() {
        getLoadingDialog().dismiss();
        passwordEdit.setText("");
        refreshVerifyCode();
    }

    @Override
    public void onSuccess() {
        syncDepartCache();
    }

    @Override
    public void onUserReady() {
        if (AppConfig.isNewTradeMode()) {
            getLoadingDialog().dismiss();
            if (regionLoader == null) {
                regionLoader = new RegionLoader();
            }
            final LoadTask task = regionLoader.loadRegions(this);
            task.setCallback(new ResultCallback<RegionList>() {
                @Override
                public void onResult(RegionList result) {
                    if (result == null) {
                        TradeLoginActivity.this.showShortToast("读取营业部列表失败！");
                        TaskHelper.release(task);
                        return;
                    }
                    regionInfo = result;
                    if (result.size() <= 1) { // 只有一个营业部时使用证券交易中心
                        if (ChangeNotifier.getInstance().getDepartId() == null) {
                            ChangeNotifier.getInstance().setDepartId("");
                        }
                        selectedDepartCode = ChangeNotifier.getInstance().getDepartId();
                        departEdit.setText("证券交易中心");
                        departEdit.setClickable(false);
                        departEdit.setOnClickListener(null);
                    } else {
                        if (ChangeNotifier.getInstance().getDepartMode() == null) {
                            ChangeNotifier.getInstance().setDepartMode("");
                        }
                        if (departEdit.getText().toString().equals("")) {
                            departEdit.setText(null);
                            departEdit.setHint("点击选择营业部");
                            departEdit.setClickable(true);
                        }
                    }
                    syncDepartCache();

                    TaskHelper.release(task);
                }

                @Override
                public void netException(Request request, Exception ex) {
                    if (TradeLoginActivity.this == AppManager.getInstance().getTopActivity()) {
                        TradeLoginActivity.this.showPromptToast(1);
                    }
                    TaskHelper.release(task);
                }

                @Override
                public void handleTimeout(Request request) {
                    if (TradeLoginActivity.this == AppManager.getInstance().getTopActivity()) {
                        TradeLoginActivity.this.showPromptToast(1);
                    }
                    TaskHelper.release(task);
                }

                @Override
                public void handleResponse(Request request, Response response) {

                }
            });
        } else {
            int productId = AppConfig.getProductId();
            if (productId == 8624 || productId == 8671) {
                if (ChangeNotifier.getInstance().getDepartId() == null) {
                    ChangeNotifier.getInstance().setDepartId("");
                }
                selectedDepartCode = ChangeNotifier.getInstance().getDepartId();
                departEdit.setText("证券交易中心");
                departEdit.setClickable(false);
                departEdit.setOnClickListener(null);
                syncDepartCache();
            } else {
                if (ChangeNotifier.getInstance().getDepartMode() == null) {
                    requestSession();
                } else {
                    syncDepartCache();
                }
            }
        }
    }

    @Override
    public void onUserError() {
        getLoadingDialog().dismiss();
        showPromptToast(1);
    }

    private void showOnlineTimePopup(int time) {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.online_time_set_layout, null);
        if (time < 1440) { // 分钟
            isMinuteMode = true;
        } else {
            isMinuteMode = false;
        }
        if (onlineTimePopup == null) {
            onlineTimePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            todayLayout = (LinearLayout) view.findViewById(R.id.ll_today);
            todayText = (TextView) view.findViewById(R.id.tv_today);
            todayImage = (ImageView) view.findViewById(R.id.img_today);
            daysLayout = (LinearLayout) view.findViewById(R.id.ll_days);
            daysText = (TextView) view.findViewById(R.id.tv_days);
            daysImage = (ImageView) view.findViewById(R.id.img_days);
            unitText = (TextView) view.findViewById(R.id.tv_dw);
            minText = (TextView) view.findViewById(R.id.mintext);
            maxText = (TextView) view.findViewById(R.id.maxtext);
            onlineSeekBar = (SeekBar) view.findViewById(R.id.online_set_Seekbar);
            onlineTimeValue = (TextView) view.findViewById(R.id.timetext);
            onlineConfirmButton = (Button) view.findViewById(R.id.online_confirm_bt);
            onlineConfirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TradeLoginActivity.this.isMinuteMode) {
                        TradeLoginActivity.this.onlineTime = Integer
                                .parseInt(onlineTimeValue.getText().toString());
                    } else {
                        TradeLoginActivity.this.onlineTime = Integer
                                .parseInt(onlineTimeValue.getText().toString()) * 24 * 60;
                    }
                    TradeLoginActivity.this.updateOnlineTimeView();
                    TradeLoginActivity.this.onlineTimePopup.dismiss();
                }
            });
            onlineTimePopup.setFocusable(true);
            onlineTimePopup.setTouchable(true);
            onlineTimePopup.setOutsideTouchable(true);
            onlineTimePopup.setBackgroundDrawable(new ColorDrawable(0xb2000000));
            onlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int value = isMinuteMode ? progress + minMinutes : progress + minOnlineDays;
                    onlineTimeValue.setText(String.valueOf(value));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            todayLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isMinuteMode) {
                        isMinuteMode = true;
                        savedDayProgress = onlineSeekBar.getProgress();
                        unitText.setText("分钟");
                        minText.setText("5");
                        maxText.setText(maxMinutes + "");
                        todayText.setTextColor(Color.BLACK);
                        todayImage
                                .setImageResource(R.drawable.keeplogining_selected);
                        daysText.setTextColor(getResources().getColor(
                                R.color.keeplogining_textcolor_unselected));
                        daysImage
                                .setImageResource(R.drawable.keeplogining_unselected);
                        onlineSeekBar.setMax(maxMinutes - minMinutes);
                        onlineSeekBar.setProgress(savedMinuteProgress);
                    }
                }
            });
            daysLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMinuteMode) {
                        isMinuteMode = false;
                        savedMinuteProgress = onlineSeekBar.getProgress();
                        unitText.setText("天");
                        minText.setText(minOnlineDays + "");
                        maxText.setText(maxOnlineDays + "");
                        daysText.setTextColor(Color.BLACK);
                        daysImage
                                .setImageResource(R.drawable.keeplogining_selected);
                        todayText.setTextColor(getResources().getColor(
                                R.color.keeplogining_textcolor_unselected));
                        todayImage
                                .setImageResource(R.drawable.keeplogining_unselected);
                        onlineSeekBar.setMax(maxOnlineDays - minOnlineDays);
                        onlineSeekBar.setProgress(savedDayProgress);
                    }
                }
            });
            if (isMinuteMode) {
                unitText.setText("分钟");
                minText.setText(minMinutes + "");
                maxText.setText(maxMinutes + "");
                todayText.setTextColor(Color.BLACK);
                todayImage
                        .setImageResource(R.drawable.keeplogining_selected);
                daysText.setTextColor(getResources().getColor(
                        R.color.keeplogining_textcolor_unselected));
                daysImage
                        .setImageResource(R.drawable.keeplogining_unselected);
                onlineSeekBar.setMax(maxMinutes - minMinutes);
                onlineSeekBar.setProgress(time - minMinutes);
            } else {
                unitText.setText("天");
                minText.setText(minOnlineDays + "");
                maxText.setText(maxOnlineDays + "");
                daysText.setTextColor(Color.BLACK);
                daysImage
                        .setImageResource(R.drawable.keeplogining_selected);
                todayText.setTextColor(getResources().getColor(
                        R.color.keeplogining_textcolor_unselected));
                todayImage
                        .setImageResource(R.drawable.keeplogining_unselected);
                onlineSeekBar.setMax(maxOnlineDays - minOnlineDays);
                onlineSeekBar.setProgress((int) (time / 24 / 60) - minOnlineDays);
            }
        }
        onlineTimePopup.showAsDropDown(header);
    }

    protected void updateOnlineTimeView() {
        if (onlineTime != AppConstants.savedOnlineMinutes) {
            saveOnlineTime();
        }
        if (onlineTime != 0) {
            onlineTimeCircle.setImageResource(R.drawable.trade_online_selected);
            if (onlineTime >= 1440) {
                onlineTimeText.setText(((onlineTime / 24) / 60) + "天");
            } else {
                onlineTimeText.setText(onlineTime + "分钟");
            }
            onlineTimeTextLayout.setVisibility(View.VISIBLE);
        } else {
            onlineTimeCircle.setImageResource(R.drawable.trade_online_not_selected);
            onlineTimeTextLayout.setVisibility(View.GONE);
        }
    }

    private void saveOnlineTime() {
        AppConstants cache = AppConstants.getInstance();
        AppConstants.savedOnlineMinutes = onlineTime;
        cache.save(47);
        cache.close();
    }

    @Override
    public void applyScreenEvent(ScreenEvent e) {
        super.applyScreenEvent(e);
        if (e != null) {
            header.refresh();
        }
    }

    @Override
    public boolean onHeaderAction(View v) {
        if (((Integer) v.getTag()) == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void initHeader(Context context, DzhHeader.HeaderConfig config) {
        config.style = 40;
        config.title = "交易登录";
        config.listener = this;
    }

    @Override
    public void setHeader(DzhHeader v) {
        this.header = v;
    }

    public void refreshVerifyCode() {
        verifyCodeEdit.setText("");
        CodeGenerator generator = new CodeGenerator();
        verifyCode = generator.generate();
        verifyCodeText.setText(verifyCode + "");
    }

    @Override
    public void onFailure() {

    }

    public void onLoginCanceled() {

    }
}
