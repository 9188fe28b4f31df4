/*
 * Activity that lists phone-account actions and runs each one through a dialog, a network request
 * or a local wipe of account data. A row click in AccountListAdapter picks a dialog by matching
 * the row label. Confirming a modify opens another screen. Confirming a cancel either clears local
 * data at once or, with sync clear support, runs a chain: optional delegate login, a 12002 query
 * when a delegate login is active, then a 13128 request whose reply, error or timeout all end in
 * clearAccountData and a success dialog. The logoff row sends an X300021 MobileRequest instead.
 * Only a header code of "0" on that reply clears data. Callbacks tell replies apart by identity
 * against the request fields, so each field must hold the request last sent.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import app.config.AppConstants;
import app.net.packet.ByteResponse;
import core.common.app.network.model.MobileRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import core.common.app.network.model.ParsedResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.core.base.ui.delegate.model.crypto.AccountSession;
import app.ui.dialog.BaseDialog;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.DeviceUtils;
import app.util.FeatureConfig;

/**
 * Acts as both the header callback and the header button listener, so title setup and header
 * clicks both come back to this activity.
 */
public class MobileAccountManagerScreen extends BaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public AccountListAdapter adapter;
    public DzhHeader header;
    public LayoutInflater inflater;
    /**
     * Holds the logoff request so handleResponse can recognise its reply; it is null until
     * sendLogoffRequest runs.
     */
    public MobileRequest stockListRequest;
    public final String modifyAccountText = "修改手机账户";
    public final String cancelAccountText = "注销手机账户";
    public final String modifyMobileText = "修改手机号";
    public final String cancelMobileText = "注销手机号";
    public final String exitMobileText = "退出手机号";
    /**
     * Row labels in display order. getView and the row click handler match these exact strings, so
     * renaming a label needs the matching comparisons changed too.
     */
    public String[] items = {"修改手机账户", "注销手机账户"};
    /**
     * The last 12002 query and 13128 request sent. The response, error and timeout callbacks
     * compare against these by identity to choose the next step of the cancel chain.
     */
    public TradeRequest queryRequest = null;
    public TradeRequest modifyRequest = null;
    /**
     * Set by queryMobileNumber and passed to handleMobileAction once the query ends. It is empty
     * when getMobileNumber finds no valid number.
     */
    public String mobileNumber = "";

    /**
     * Must run before the adapter draws rows, because getView inflates every row with this
     * inflater.
     */
    public final void initInflater() {
        this.inflater = LayoutInflater.from(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_account_manager_layout);
        // When FeatureConfig.getFlag() returns 8627, a three-item label set replaces the default
        // two items. This must happen before the adapter is attached, since getCount reads the
        // array.
        if (FeatureConfig.getFlag() == 8627) {
            this.items = new String[]{"修改手机号", "注销手机号", "退出手机号"};
        }
        initInflater();
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        this.adapter = new AccountListAdapter();
        ((ListView) findViewById(R.id.listview)).setAdapter(this.adapter);
    }

    @Override
    public boolean OnChildClick(View child) {
        // A header child tagged 0 closes the screen. Every other tag is ignored, and both paths
        // return false.
        switch (((Integer) child.getTag()).intValue()) {
            case 0:
                finish();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        this.header.refreshLookFace();
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps whichever header instance the header passes back, replacing the one found in init.
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.title = "手机账户管理";
        info.flags = 40;
        // Header button clicks reach OnChildClick through this listener.
        info.listener = this;
    }

    @Override
    public void handleResponse(NetRequest2 baseRequest, NetResponse response) {
        TradePacket inxPacket;
        // Reply to the 13128 request. Local data is cleared and the success dialog is shown
        // whether or not the packet is valid or reports success.
        if (baseRequest == this.modifyRequest) {
            PacketResponse resp = (PacketResponse) response;
            RequestPacket requestPacket2 = resp.getPacket();
            if (RequestPacket.isValid(requestPacket2, this) && (inxPacket = TradePacket.parse(requestPacket2.getData())).isSuccess()) {
                String message = "handleResponse: " + Functions.toSafeString(inxPacket.getString("1208"));
            }
            clearAccountData();
            showCancelSuccessDialog();
        } else if (baseRequest == this.queryRequest) {
            // The chain moves on before the packet is inspected, using the number stored by
            // queryMobileNumber, so the query's content never changes which number is sent.
            handleMobileAction(this.mobileNumber);
            PacketResponse resp2 = (PacketResponse) response;
            RequestPacket requestPacket3 = resp2.getPacket();
            if (RequestPacket.isValid(requestPacket3, getContext()) && (inxPacket = TradePacket.parse(requestPacket3.getData())).isSuccess() && inxPacket.getRowCount() > 0) {
                String message2 = "handleResponse: " + Functions.toSafeString(inxPacket.getRowString(0, "1208"));
            }
        }
        // The logoff reply is handled only in self-stock sync mode. A null byte response is
        // dropped without any message.
        if (FeatureConfig.isSelfStockSyncMode() && baseRequest == this.stockListRequest) {
            ByteResponse byteResponse = (ByteResponse) response;
            if (byteResponse == null) {
                return;
            }
            // The bytes are decoded with the platform default charset. Any header code other than
            // "0" shows the server message and leaves local data untouched.
            ParsedResponse res = new ParsedResponse(new String(byteResponse.getData()));
            String logCode = Functions.toSafeString(res.getHeader().getCode());
            if (!TextUtils.equals(logCode, "0")) {
                String logMsg = Functions.toSafeString(res.getHeader().getMessage());
                showMsg(logMsg);
                return;
            }
            // On success the tip appears first and then data is cleared. The tip's confirm button
            // finishes the screen.
            showLogoffSuccessTip();
            clearAccountData();
        }
    }

    @Override
    public void netException(NetRequest2 baseRequest, Exception e) {
        // Errors drive the cancel chain like replies do: a failed 13128 still clears data and
        // reports success, and a failed 12002 query still moves on to the 13128 request. A failed
        // logoff request only shows the toast.
        getLoadingDialog().dismiss();
        showShortToast("网络异常!");
        if (baseRequest == this.modifyRequest) {
            clearAccountData();
            showCancelSuccessDialog();
        } else if (baseRequest == this.queryRequest) {
            handleMobileAction(this.mobileNumber);
        }
    }

    @Override
    public void handleTimeout(NetRequest2 baseRequest) {
        // Same handling as netException, with a timeout message instead.
        getLoadingDialog().dismiss();
        showShortToast("请求超时!");
        if (baseRequest == this.modifyRequest) {
            clearAccountData();
            showCancelSuccessDialog();
        } else if (baseRequest == this.queryRequest) {
            handleMobileAction(this.mobileNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView reads the mobile number on every bind, so redrawing here shows a number changed
        // while the modify screen was open.
        this.adapter.notifyDataSetChanged();
    }

    public final void openModifyScreen() {
        // DeviceUtils decides whether modifying goes through the verification screen or straight
        // to the modify screen.
        if (DeviceUtils.useVerificationForModify()) {
            startActivity(MobileVerificationScreen.class);
        } else {
            startActivity(MobileModifyScreen.class);
        }
    }

    public final void showCancelSuccessDialog() {
        // Not cancelable, so the user must press confirm, which closes this screen.
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setContent("手机账户注销成功");
        baseDialog.setCancelable(false);
        baseDialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                MobileAccountManagerScreen.this.finish();
            }
        });
        baseDialog.showDialog(this);
    }

    public final void showModifyAccountDialog() {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("温馨提示");
        // The warning mentions leaving the delegate only while a delegate login is active.
        if (TradeHelper.isDelegateLoggedIn()) {
            baseDialog.setContent("修改手机账户会退出委托且会清掉与之绑定的委托账号，确认还要修改？");
        } else {
            baseDialog.setContent("修改手机账户会清掉与之绑定的委托账号，确认还要修改？");
        }
        baseDialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                MobileAccountManagerScreen.this.openModifyScreen();
            }
        });
        baseDialog.setCancelButton(getResources().getString(R.string.cancel), null);
        baseDialog.setCancelable(false);
        baseDialog.showDialog(this);
    }

    public final void showCancelAccountDialog() {
        BaseDialog baseDialog = new BaseDialog();
        if (TradeHelper.isDelegateLoggedIn()) {
            baseDialog.setContent("手机账户注销会退出委托，清掉与之绑定的委托账号且会导致原有的自选股数据删除，确认还要注销？");
        } else {
            baseDialog.setContent("手机账户注销会清掉与之绑定的委托账号且会导致原有的自选股数据删除，确认还要注销？");
        }
        baseDialog.setCancelable(false);
        baseDialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // With sync clear support and an active delegate login, the 12002 query runs
                // first. Without a delegate login, the 13128 request goes out with the current
                // number, which may be empty. Without sync support, only local data is cleared.
                if (FeatureConfig.isSyncClearAccountOnExitSupported()) {
                    if (TradeHelper.isDelegateLoggedIn()) {
                        MobileAccountManagerScreen.this.handleMobileQuery();
                    } else {
                        MobileAccountManagerScreen mobileAccountManagerScreen = MobileAccountManagerScreen.this;
                        mobileAccountManagerScreen.handleMobileAction(mobileAccountManagerScreen.getMobileNumber());
                    }
                } else {
                    MobileAccountManagerScreen.this.clearAccountData();
                    MobileAccountManagerScreen.this.showCancelSuccessDialog();
                }
                // With sync support the success dialog appears only once the modify request ends
                // and local data has been cleared.
            }
        });
        baseDialog.setCancelButton(getResources().getString(R.string.cancel), null);
        baseDialog.showDialog(this);
    }

    private void onLogoffRequested() {
        // Confirming the logoff dialog only sends the request. Data is cleared later in
        // handleResponse, and only on a "0" reply.
        sendLogoffRequest();
    }

    public final void showLogoffDialog() {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("提示");
        baseDialog.setContent(getResources().getString(R.string.set_mobile_logoff_content));
        baseDialog.setCancelable(false);
        baseDialog.setConfirmButton(getResources().getString(R.string.set_mobile_logoff_confirm_btn), new BaseDialog.ActionListener() {
            @Override
            public final void onListener() {
                MobileAccountManagerScreen.this.onLogoffRequested();
            }
        });
        baseDialog.setCancelButton(getResources().getString(R.string.cancel), null);
        baseDialog.showDialog(this);
    }

    public final void showLogoffSuccessTip() {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle("提示");
        baseDialog.setContent(getResources().getString(R.string.set_mobile_logoff_confirm_tip));
        baseDialog.setCancelable(false);
        baseDialog.setConfirmButton(getResources().getString(R.string.lottery_add_bank_confirm), new BaseDialog.ActionListener() {
            @Override
            public final void onListener() {
                MobileAccountManagerScreen.this.finish();
            }
        });
        baseDialog.showDialog(this);
    }

    /**
     * Wipes local state in this order: self-selected stocks (also synced in sync mode), stock
     * groups and the capital self-stock list. Next it logs out the delegate if one is active. Then
     * it clears app user data, resets loginState to 0 and saves state. Last it clears the delegate
     * login data and the trade cache.
     */
    public final void clearAccountData() {
        clearStockData();
        GroupManager.getInstance().clear();
        SelfSelectedStockManager.getInstance().clearCapitalSelfStockVector();
        if (TradeHelper.isDelegateLoggedIn()) {
            TradeHelper.logoutDelegate();
        }
        AppConstants constants = AppConstants.getInstance();
        constants.clearUserData();
        AppConstants.loginState = 0;
        constants.saveState(48);
        DelegateLoginManager.getInstance().clearLoginData();
        DelegateLoginManager.getInstance().clearTradeCache();
    }

    public final void sendLogoffRequest() {
        // A fresh request is built on each logoff and stored so handleResponse can match its
        // reply. The listener is set before the request is sent.
        this.stockListRequest = new MobileRequest("X300021");
        this.stockListRequest.putParam("stock_list", "0");
        this.stockListRequest.putParam("busi_flag", "0");
        this.stockListRequest.putParam("version", "1.0");
        // The mobile parameter is the first account entry only when TradeHelper reports a bound
        // mobile, otherwise an empty string.
        this.stockListRequest.putParam("mobile", TradeHelper.isMobileBound() ? AppConstants.accountInfo[0] : "");
        MobileRequest mobileRequest = this.stockListRequest;
        mobileRequest.setBody(mobileRequest.buildBody(FeatureConfig.isTestMode()));
        this.stockListRequest.setListener(this);
        NetworkManager.getInstance().sendRequest(this.stockListRequest);
    }

    public final void clearStockData() {
        SelfSelectedStockManager self = SelfSelectedStockManager.getInstance();
        self.clearLocalSelfStockVector();
        // In self-stock sync mode, the emptied local list is also pushed through
        // syncSelectedStks3003.
        if (FeatureConfig.isSelfStockSyncMode()) {
            self.syncSelectedStks3003(1, true);
        }
    }

    public final void sendMobileRequest(String mobile) {
        // Field 2002 carries the given mobile, which may be empty, and 9041 is fixed to "0". The
        // packet type is 172 when the SM trade flag is set, else 15.
        TradePacket request = TradeHelper.createPacket("13128");
        request.setField("2002", mobile);
        request.setField("9041", "0");
        RequestPacket requestPacket = new RequestPacket(FeatureConfig.isSmTradeFlagSet() ? 172 : 15, request.build());
        this.modifyRequest = new TradeRequest(new RequestPacket[]{requestPacket});
        registRequestListener(this.modifyRequest);
        sendRequest(this.modifyRequest);
    }

    // Starts a delegate login when none is active; returns true if the request waits for that login.
    public final boolean ensureLoggedIn(final String mobile) {
        // A login is needed when the other SM trade mode is active but not ready, or when that
        // mode is inactive and there is no current AccountSession.
        if ((FeatureConfig.isOtherSmTradeActive() && !DelegateLoginManager.getInstance().isXlSmReady()) || (!FeatureConfig.isOtherSmTradeActive() && AccountSession.getCurrent() == null)) {
            DelegateLoginManager.getInstance().requestLogin(new DelegateLoginManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    String str = MobileAccountManagerScreen.this.TAG;
                    // After a successful login the interrupted step resumes. An empty mobile
                    // resumes with the 12002 query, even when it came from handleMobileAction, and
                    // any other value sends the 13128 request. On failure nothing is sent.
                    if (mobile.isEmpty()) {
                        MobileAccountManagerScreen.this.queryMobileNumber();
                    } else {
                        MobileAccountManagerScreen.this.sendMobileRequest(mobile);
                    }
                }

                @Override
                public void onFailure() {
                    String str = MobileAccountManagerScreen.this.TAG;
                }
            }, false);
            return true;
        }
        return false;
    }

    public final void handleMobileAction(String mobile) {
        // Only with the SM trade flag set can the request wait for a login. If ensureLoggedIn
        // starts one, the login callback sends the request and this method returns without
        // sending.
        if (FeatureConfig.isSmTradeFlagSet()) {
            if (!ensureLoggedIn(mobile)) {
                sendMobileRequest(mobile);
                return;
            }
            return;
        }
        sendMobileRequest(mobile);
    }

    public final void handleMobileQuery() {
        // Same gating as handleMobileAction, passing an empty mobile so that a login callback
        // resumes with the query.
        if (FeatureConfig.isSmTradeFlagSet()) {
            if (!ensureLoggedIn("")) {
                queryMobileNumber();
                return;
            }
            return;
        }
        queryMobileNumber();
    }

    public final String getMobileNumber() {
        String[] accountInfo = AppConstants.accountInfo;
        // Returns the first account entry only if the array has at least two entries, the first is
        // exactly 11 characters and the second is non-empty. For example, {"12345678901", ""}
        // yields "" because the second entry is empty.
        return (accountInfo == null || accountInfo.length < 2 || accountInfo[0].length() != 11 || AppConstants.accountInfo[1].length() <= 0) ? "" : AppConstants.accountInfo[0];
    }

    public final void queryMobileNumber() {
        // The number is captured before the query is sent and read back in the callbacks once it
        // ends.
        this.mobileNumber = getMobileNumber();
        TradePacket request = TradeHelper.createPacket("12002");
        RequestPacket reqPageData = new RequestPacket(request.build());
        this.queryRequest = new TradeRequest(new RequestPacket[]{reqPageData});
        // Registered with setListener, whereas sendMobileRequest uses registRequestListener.
        this.queryRequest.setListener(this);
        sendRequest(this.queryRequest);
    }

    /**
     * Rows come straight from the items array, so the count and labels follow whichever set init
     * chose.
     */
    public class AccountListAdapter extends BaseAdapter {
        public AccountListAdapter() {
        }

        @Override
        public int getCount() {
            return MobileAccountManagerScreen.this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return MobileAccountManagerScreen.this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountItemHolder holder;
            View convertView2;
            final String item = MobileAccountManagerScreen.this.items[position];
            // Standard view-holder reuse: a new row is inflated and tagged with its holder, and a
            // recycled row reuses the holder from its tag.
            if (convertView == null) {
                convertView2 = MobileAccountManagerScreen.this.inflater.inflate(R.layout.mobile_account_manager_item, (ViewGroup) null);
                holder = new AccountItemHolder();
                holder.titleView = (TextView) convertView2.findViewById(R.id.tv);
                holder.mobileView = (TextView) convertView2.findViewById(R.id.tv_mobile);
                holder.copyIcon = (ImageView) convertView2.findViewById(R.id.img_copy);
                convertView2.setTag(holder);
            } else {
                AccountItemHolder holder2 = (AccountItemHolder) convertView.getTag();
                convertView2 = convertView;
                holder = holder2;
            }
            holder.titleView.setText(item);
            // Hidden (GONE) on every bind because rows are recycled. It becomes VISIBLE only on
            // modify rows, and only when one of the three device copy options is on.
            holder.copyIcon.setVisibility(8);
            if (("修改手机号".equals(holder.titleView.getText().toString().trim()) || "修改手机账户".equals(holder.titleView.getText().toString().trim())) && (DeviceUtils.hasCopyMobileFeature() || DeviceUtils.hasCopyMobileOption() || DeviceUtils.hasCopyMobileEntry())) {
                holder.copyIcon.setVisibility(0);
            }
            // Read afresh on every bind and captured for the copy click below.
            final String mobile = MobileAccountManagerScreen.this.getMobileNumber();
            // getMobileNumber returns either an 11-digit number or an empty string
            if (mobile.isEmpty()) {
                holder.mobileView.setText("");
            } else {
                // Keeps the first three and last four digits. For example, "12345678901" is shown
                // as "123****8901".
                holder.mobileView.setText(String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7, 11)));
            }
            holder.copyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unmasked number is copied. An empty number is still placed on the
                    // clipboard, and only the toast text differs.
                    ClipboardManager cmb = (ClipboardManager) MobileAccountManagerScreen.this.getSystemService("clipboard");
                    ClipData clipData = ClipData.newPlainText("label", mobile);
                    cmb.setPrimaryClip(clipData);
                    if (TextUtils.isEmpty(mobile)) {
                        ToastUtils.showShort("手机号复制失败");
                    } else {
                        ToastUtils.showShort("手机号复制成功");
                    }
                }
            });
            convertView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both label sets route here: either modify label opens the modify warning.
                    if (item.equals("修改手机账户") || item.equals("修改手机号")) {
                        MobileAccountManagerScreen.this.showModifyAccountDialog();
                    } else if (item.equals("注销手机账户") || item.equals("退出手机号")) {
                        // With the 8627 label set, this branch is reached by "退出手机号", which clears
                        // local data and closes the screen with no dialog or server request.
                        if (FeatureConfig.getFlag() == 8627) {
                            MobileAccountManagerScreen.this.clearAccountData();
                            MobileAccountManagerScreen.this.finish();
                        } else {
                            MobileAccountManagerScreen.this.showCancelAccountDialog();
                        }
                    } else if (item.equals("注销手机号")) {
                        // Only the 8627 label set has this row, and it leads to the server logoff
                        // flow.
                        MobileAccountManagerScreen.this.showLogoffDialog();
                    }
                }
            });
            return convertView2;
        }
    }

    /**
     * Caches a row's three views so recycled rows skip findViewById.
     */
    public class AccountItemHolder {
        public TextView titleView;
        public TextView mobileView;
        public ImageView copyIcon;
    }
}
