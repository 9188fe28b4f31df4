/*
 * Shows the list of dispatch hosts, measures each host's response time, switches the app to a
 * chosen host, and reports the current market and trade addresses and the network type.
 * loadHostList must run first, because it builds the adapter, the progress dialog and the
 * ThemeManager reference that the later steps use. testAllHosts starts one tester per host and
 * counts finished hosts through the response callbacks in pendingCount, so that only one test
 * round runs at a time. switchToHost sends a single request over HTTP or a socket, and its result
 * is written into SecretScreen's static fields. The handler reads those fields on the main thread
 * to move the check mark and refresh the address labels.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.network.DispatchHttp;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomCircleProgress;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.ToastMaker;

import app.ThemeManager;
import core.client.main.network.DispatchConfig;
import shared.client.app.net.DispatchListener;
import shared.client.app.net.NetworkSettings;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import app.config.AppDatabase2;
import app.ui.dialog.BaseDialog;
import app.trade.TradeHelper;
import app.net.AddressParser;
import app.util.FeatureConfig;
import app.util.PermissionHelper;
import app.sm.support.LoginStateManager;
import app.sm.support.SmSupportCallbacks;

import java.util.List;

public class SelectHostScreen extends BaseActivity implements DzhHeader.HeaderCallback, ResponseListener {
    /**
     * Dispatch addresses from ThemeManager. Each list index is also the row position, and it
     * indexes hostNames, hostTags, startTimes, speedResults and the tester arrays.
     */
    public List<DispatchAddr> hostAddrs;
    /**
     * Row labels in host order. getView falls back to numbered labels when the length differs from
     * hostAddrs.
     */
    public String[] hostNames;
    /**
     * Per-host tags passed into the switch request. A missing entry becomes an empty tag in
     * switchToHost.
     */
    public String[] hostTags;
    public HostAdapter hostAdapter;
    public Button loginButton;
    public FrameLayout smSwitcherLayout;
    public ThemeManager themeManager;
    /**
     * Number of hosts that have finished in the current test round. Zero means no round is
     * running, which is the condition testAllHosts checks before it starts a new round.
     */
    public int pendingCount;
    public Button testButton;
    /**
     * Time at which each host's test started, indexed like hostAddrs. The elapsed time is turned
     * into the "Nms" text in speedResults.
     */
    public long[] startTimes;
    /**
     * Last speed text for each host, or noResponseText after a timeout or error. A null entry is
     * shown as noResponseText by getView.
     */
    public String[] speedResults;
    public Dialog progressDialog;
    public final String noResponseText = "站点未响应";
    /**
     * Tester callbacks may run off the main thread, so they post here by message code: 1 updates
     * one row's speed, 2 moves the check mark, and 3 refreshes the market and trade labels.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1) {
                // obj carries "index,speed text"
                String[] parts = ((String) msg.obj).split(",");
                SelectHostScreen.this.hostAdapter.setSpeedText(Integer.valueOf(parts[0]), parts[1]);
            } else if (what == 2) {
                // The selected index is recomputed before the list is redrawn, so that getView
                // places the check mark on the host that just answered the switch request.
                SelectHostScreen.this.updateSelectedIndex();
                SelectHostScreen.this.hostAdapter.notifyDataSetChanged();
            } else if (what == 3) {
                SelectHostScreen.this.updateHostDisplay();
            }
        }
    };
    public DzhHeader header;
    /**
     * Row that shows the check mark. -1 means no host has matched SecretScreen's stored values,
     * and updateSelectedIndex leaves the value unchanged when nothing matches.
     */
    public int selectedIndex = -1;
    public TextView marketIpText;
    public TextView networkTypeText;
    public CheckBox smCheckBox;
    public CheckBox szyCheckBox;
    public TextView tradeIpText;
    /**
     * Single socket tester used for switching hosts. It is built on first use and reused
     * afterwards, while socketTesters holds one tester per host for speed tests.
     */
    public NetworkSettings socketTester;
    public NetworkSettings[] socketTesters;
    /**
     * Current HTTP switch tester. It is cancelled and replaced each time, so only the newest
     * switch attempt can report back.
     */
    public DispatchHttp httpTester;
    public DispatchHttp[] httpTesters;
    public FrameLayout stockChangeLayout;
    /**
     * Cleared by refreshNetworkStatus when no network is available, which makes every row show
     * noResponseText.
     */
    public boolean networkConnected = true;
    public NoScrollListView hostListView;
    public BroadcastReceiver networkReceiver = null;

    public final void loadHostList() {
        this.hostAddrs = ThemeManager.getInstance().getDispatchAddrs();
        // The login button is shown only when exactly one host is configured, and its click
        // switches to host 0.
        if (this.hostAddrs.size() == 1) {
            this.loginButton.setVisibility(View.VISIBLE);
        } else {
            this.loginButton.setVisibility(View.GONE);
        }
        // The SM host names and tags are used only while SM is active and the SM list is
        // non-empty. Otherwise the regular lists are used.
        this.hostNames = (!LoginStateManager.getInstance().isSmActive() || FeatureConfig.getSmHostNames().length <= 0) ? FeatureConfig.getHostNames() : FeatureConfig.getSmHostNames();
        this.hostTags = (!LoginStateManager.getInstance().isSmActive() || FeatureConfig.getSmHostTags().length <= 0) ? FeatureConfig.getHostTags() : FeatureConfig.getSmHostTags();
        this.progressDialog = CustomCircleProgress.create(this, CustomCircleProgress.ProgressStyle.COMMON);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // The selected index is computed before the adapter is created, so the first draw already
        // has the check mark in the right row.
        updateSelectedIndex();
        this.hostAdapter = new HostAdapter(this);
        this.hostListView.setAdapter(this.hostAdapter);
        this.themeManager = ThemeManager.getInstance();
    }

    /**
     * Scans hosts in order and stops at the first match. It matches either the message returned by
     * the last switch against the raw host string, or the host:port string built by
     * buildAddressString against the trimmed host.
     */
    public final void updateSelectedIndex() {
        for (int i = 0; i < this.hostAddrs.size(); i++) {
            if (!TextUtils.isEmpty(SecretScreen.extraInfo) && SecretScreen.extraInfo.equals(this.hostAddrs.get(i).host)) {
                this.selectedIndex = i;
                return;
            } else if (SecretScreen.tradeStatusText != null && SecretScreen.tradeStatusText.equals(this.hostAddrs.get(i).host.trim())) {
                this.selectedIndex = i;
                return;
            }
        }
    }

    public final void updateHostDisplay() {
        String marketHost = DispatchConfig.getInstance().getMarketAddress();
        String tradeHost = DispatchConfig.getInstance().getTradeAddress();
        // A non-zero "szy_switch" value replaces the masked market address with a fixed notice.
        // The trade label is always refreshed either way.
        if (AppDatabase2.getInstance().getIntOrDefault("szy_switch", 0) == 0) {
            this.marketIpText.setTextColor(ContextCompat.getColor(this, R.color.gray));
            this.marketIpText.setText(DispatchConfig.getInstance().getMarketName() + " " + maskIp(marketHost));
        } else {
            this.marketIpText.setTextColor(-65536);
            this.marketIpText.setText("当前已切换至示例&上证云行情站点");
        }
        this.tradeIpText.setText(DispatchConfig.getInstance().getTradeName() + " " + maskIp(tradeHost));
    }

    /**
     * Hides the first two octets of an address. Example: "w.x.y.z:p" splits on ':' into "w.x.y.z"
     * and "p", and the first part splits on '.' into four pieces, giving "***.**.y.z". A value
     * with fewer than four dot parts, such as a short host name, gives "--".
     */
    public final String maskIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "--";
        }
        String[] parts = ip.split(":");
        // more than three colon-separated parts means an IPv6 address
        if (parts.length > 3) {
            // Example: "a:b:c:d" has four parts, giving "***.**.**.**.**.**.c.d". Only the last
            // two groups are kept.
            return "***.**.**.**.**.**." + parts[parts.length - 2] + "." + parts[parts.length - 1];
        }
        String[] ips = parts[0].split("\\.");
        if (ips.length < 4) {
            return "--";
        }
        return "***.**." + ips[2] + "." + ips[3];
    }

    /**
     * Sends the switch request to one host. resetDispatch runs before the request is built, and
     * the result is handled asynchronously by the listener in pingByHttp or pingBySocket.
     */
    public final void switchToHost(int which) {
        DispatchAddr ipDispatch = this.hostAddrs.get(which);
        String tag = "";
        if (this.hostTags != null && this.hostTags.length > which) {
            tag = this.hostTags[which];
        }
        this.themeManager.resetDispatch();
        NioRequest change_host = this.themeManager.createSwitchRequest(ipDispatch, tag);
        change_host.setTag("change_host");
        if (FeatureConfig.isHttpDispatch()) {
            pingByHttp(ipDispatch, change_host);
        } else {
            pingBySocket(ipDispatch, change_host);
        }
        // Both address labels show "--" until the tester's listener posts message 3, which writes
        // the new addresses.
        clearSpeedLabels();
    }

    public final void clearSpeedLabels() {
        this.tradeIpText.setText("--");
        this.marketIpText.setText("--");
    }

    public final void pingByHttp(DispatchAddr ipDispatch, NioRequest change_host) {
        if (this.httpTester != null) {
            this.httpTester.cancel();
        }
        this.httpTester = new DispatchHttp();
        this.httpTester.setDispatchListener(new DispatchListener() {
            @Override
            public boolean onResult(String host, int port, String msg) {
                if (SelectHostScreen.this.isFinishing()) {
                    return false;
                }
                // Stores the answering host and message in SecretScreen's static fields, which
                // updateSelectedIndex compares against each host.
                SecretScreen.tradeStatusText = SelectHostScreen.this.buildAddressString(host, port);
                SecretScreen.extraInfo = msg;
                // Message 2 moves the check mark right away, and message 3 refreshes the address
                // labels 300 ms later.
                SelectHostScreen.this.sendMessage2(2);
                SelectHostScreen.this.sendMessageWithDelay(3, 300L);
                return true;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        this.httpTester.setRequest(change_host);
        this.httpTester.setDispatchAddr(ipDispatch);
        this.httpTester.start();
    }

    public final void pingBySocket(DispatchAddr ipDispatch, NioRequest change_host) {
        Message requestMsg = Message.obtain();
        requestMsg.what = 0;
        // The request carries a Message with what 0 and its own message type, which the socket
        // tester receives through setRequest.
        change_host.setMessage(requestMsg, change_host.getMessageType());
        if (this.socketTester == null) {
            this.socketTester = new NetworkSettings(this) {
                @Override
                public void onException(Exception ex) {
                    super.onException(ex);
                }
            };
            // This listener is attached only when the tester is first created, and it does the
            // same work as the HTTP listener in pingByHttp.
            this.socketTester.setSpeedListener(new NetworkSettings.SpeedListener() {
                @Override
                public boolean onResult(String host, int port, String msg) {
                    if (SelectHostScreen.this.isFinishing()) {
                        return false;
                    }
                    SecretScreen.tradeStatusText = SelectHostScreen.this.buildAddressString(host, port);
                    SecretScreen.extraInfo = msg;
                    SelectHostScreen.this.sendMessage2(2);
                    SelectHostScreen.this.sendMessageWithDelay(3, 300L);
                    return true;
                }
            });
        }
        this.socketTester.setDispatchHost(ipDispatch.host);
        this.socketTester.setRequest(change_host);
        // A non-numeric port leaves the tester's previous address in place, so start() is
        // skipped.
        try {
            String[] domainList = AddressParser.parse(ipDispatch);
            this.socketTester.setAddress(domainList[0].trim(), Integer.parseInt(domainList[1].trim()));
        } catch (NumberFormatException ex) {
            return;
        }
        this.socketTester.start();
    }

    /**
     * Network type 1 is ConnectivityManager.TYPE_WIFI. A connecting Wi-Fi network counts as
     * connected here.
     */
    public final boolean isWifiConnected() {
        ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo wifiInfo = connectivityMgr.getNetworkInfo(1);
        if (wifiInfo == null) {
            return false;
        }
        NetworkInfo.State wifi = wifiInfo.getState();
        if (wifi != null && (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {
            return true;
        }
        return false;
    }

    /**
     * Example: host "h" with port 8080 gives "h:8080", while an IPv6 host "a:b" gives "a:b/8080".
     */
    public final String buildAddressString(String host, int port) {
        // IPv6 hosts already contain ':' so the port is separated by '/'
        return host + (host.contains(":") ? "/" : ":") + port;
    }

    /**
     * Does the same checks as a row click, but always for host 0. If host 0 is already selected,
     * nothing happens.
     */
    private void onLoginButtonClick(View v) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastMaker.showToast(this, "请检查您的网络");
        } else if (this.selectedIndex == 0) {
        } else {
            if (TradeHelper.isTradeLoggedIn()) {
                confirmSwitch(0);
            } else {
                switchToHost(0);
            }
        }
    }

    public final void sendMessage2(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        this.handler.sendMessage(msg);
    }

    public final void sendMessageWithDelay(int what, long delay) {
        Message msg = Message.obtain();
        msg.what = what;
        this.handler.sendMessageDelayed(msg, delay);
    }

    /**
     * When online, the check mark is recomputed and a new speed round starts. That round is
     * ignored if one is still running. When offline, only the flag changes, and the list redraw
     * then shows noResponseText in every row.
     */
    public final void refreshNetworkStatus() {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            updateSelectedIndex();
            this.networkConnected = true;
            testAllHosts();
            updateNetworkType();
            return;
        }
        this.networkConnected = false;
        this.hostAdapter.notifyDataSetChanged();
        this.networkTypeText.setText("无网络");
    }

    /**
     * Finds the row whose tester sent the failed request and posts noResponseText for it. Over
     * HTTP it matches the tester's address string, and over sockets it splits "ip:port" and
     * compares both parts. Only the first matching row is updated.
     */
    public final void markHostNoResponse(NetRequest request) {
        if (FeatureConfig.isHttpDispatch()) {
            for (int i = 0; i < this.httpTesters.length; i++) {
                if (TextUtils.equals(this.httpTesters[i].getAddress(), request.getAddress().toString())) {
                    this.speedResults[i] = this.noResponseText;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = i + "," + this.speedResults[i];
                    this.handler.sendMessage(msg);
                    return;
                }
            }
            return;
        }
        String[] toParse = request.getAddress().toString().split(":");
        for (int i2 = 0; i2 < this.socketTesters.length; i2++) {
            NetworkSettings tester = this.socketTesters[i2];
            if (tester.ip.equals(toParse[0]) && tester.port == Integer.valueOf(toParse[1]).intValue()) {
                this.speedResults[i2] = this.noResponseText;
                Message msg2 = Message.obtain();
                msg2.what = 1;
                msg2.obj = i2 + "," + this.speedResults[i2];
                this.handler.sendMessage(msg2);
                return;
            }
        }
    }

    /**
     * Counts finished hosts for the current round. The counter is reset when the count reaches
     * the host count, and the progress dialog is dismissed then if it is still showing.
     */
    public final void onHostResponseDone() {
        this.pendingCount++;
        if (this.pendingCount == this.hostAddrs.size()) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.pendingCount = 0;
        }
    }

    /**
     * createTitleObj sets the header flags and title. Only the button tagged 0 closes the screen,
     * and every header click is reported as handled.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderConfig headerObj) {
        headerObj.flags = 4392;
        headerObj.title = "站点选择";
        headerObj.buttonListener = new DzhHeader.HeaderButtonListener() {
            @Override
            public boolean OnChildClick(View v) {
                int itemType = ((Integer) v.getTag()).intValue();
                switch (itemType) {
                    case 0:
                        SelectHostScreen.this.finish();
                        return true;
                    default:
                        return true;
                }
            }
        };
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views are looked up first, because loadHostList and updateHostDisplay below write into
        // them.
        setContentView(R.layout.select_host_activity);
        this.testButton = (Button) findViewById(R.id.btn_test);
        this.hostListView = (NoScrollListView) findViewById(R.id.listView);
        this.loginButton = (Button) findViewById(R.id.btnLogin);
        this.header = (DzhHeader) findViewById(R.id.customHeader);
        this.header.setup(this, this);
        this.networkTypeText = (TextView) findViewById(R.id.tvCurNetType);
        this.marketIpText = (TextView) findViewById(R.id.tvMarketIp);
        this.tradeIpText = (TextView) findViewById(R.id.tvTradeIp);
        this.testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectHostScreen.this.refreshNetworkStatus();
            }
        });
        this.stockChangeLayout = (FrameLayout) findViewById(R.id.fl_stock_change);
        // The SZY switch row is shown only when the resource flag is set. The checkbox starts from
        // the stored "szy_switch" value.
        if (getResources().getBoolean(R.bool.isSupportSzy)) {
            this.stockChangeLayout.setVisibility(View.VISIBLE);
            this.szyCheckBox = (CheckBox) findViewById(R.id.cb_stock_szy);
            int internal_SwitchStatus = AppDatabase2.getInstance().getIntOrDefault("szy_switch", 0);
            this.szyCheckBox.setChecked(internal_SwitchStatus != 0);
            this.szyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        AppDatabase2.getInstance().putInt("szy_switch", 1);
                    } else {
                        AppDatabase2.getInstance().putInt("szy_switch", 0);
                    }
                    SelectHostScreen.this.updateHostDisplay();
                }
            });
        }
        // This order matters: loadHostList creates hostAdapter, progressDialog and themeManager,
        // which refreshNetworkStatus and testAllHosts use immediately.
        loadHostList();
        refreshNetworkStatus();
        updateHostDisplay();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Types 0 and 1 are mobile and Wi-Fi. The no-network label is set only when both
                // infos exist and both are disconnected. Any other state re-reads the network
                // type.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                NetworkInfo gprs = manager.getNetworkInfo(0);
                NetworkInfo wifi = manager.getNetworkInfo(1);
                if (gprs != null && !gprs.isConnected() && wifi != null && !wifi.isConnected()) {
                    SelectHostScreen.this.networkTypeText.setText("无网络");
                } else {
                    SelectHostScreen.this.updateNetworkType();
                }
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lives only as long as
        // this screen.
        registerReceiver(this.networkReceiver, filter);
        this.hostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A click on the already selected row does nothing. While a trade login is active,
                // switching asks for confirmation first, because switching logs the user out of
                // trade.
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastMaker.showToast(SelectHostScreen.this, "请检查您的网络");
                } else if (SelectHostScreen.this.selectedIndex == position) {
                } else {
                    if (TradeHelper.isTradeLoggedIn()) {
                        SelectHostScreen.this.confirmSwitch(position);
                    } else {
                        SelectHostScreen.this.switchToHost(position);
                    }
                }
            }
        });
        this.loginButton.setOnClickListener(v -> onLoginButtonClick(v));
        // The SM switch row appears only when SM is supported. The checkbox starts from the stored
        // SM state.
        if (LoginStateManager.getInstance().isSmSupported()) {
            this.smSwitcherLayout = (FrameLayout) findViewById(R.id.fl_sm_switcher);
            this.smSwitcherLayout.setVisibility(View.VISIBLE);
            this.smCheckBox = (CheckBox) findViewById(R.id.cb_sm);
            this.smCheckBox.setChecked(LoginStateManager.getInstance().isSmEnabled());
            this.smCheckBox.setOnCheckedChangeListener((button, isChecked) -> toggleSmMode(button, isChecked));
        }
    }

    private void toggleSmMode(CompoundButton button, boolean isChecked) {
        // Only a change made by the user's touch is handled. The setChecked call in the callback
        // below changes the box without a press, so it does not start another switch.
        if (!button.isPressed()) {
            return;
        }
        // The new mode comes from the stored state, not from the checkbox, so the stored state and
        // the switch stay in step even if the box and the store differ.
        boolean smMode = !LoginStateManager.getInstance().isSmEnabled();
        LoginStateManager.getInstance().setSmEnabled(smMode);
        if (!smMode) {
            // The state is saved only when leaving SM mode, and it is restored in the callback
            // when that switch is undone.
            LoginStateManager.getInstance().saveState();
        }
        SmSupportCallbacks callbacks = new SmSupportCallbacks() {
            // switching failed: put the previous mode back
            @Override
            public void initialize() {
                if (!smMode) {
                    LoginStateManager.getInstance().restoreState();
                }
                LoginStateManager.getInstance().setSmEnabled(!smMode);
                SelectHostScreen.this.smCheckBox.setChecked(LoginStateManager.getInstance().isSmEnabled());
            }

            @Override
            public void release() {
                // After a switch, the host list, names and tags are reloaded for the new mode and
                // a new speed round starts.
                SelectHostScreen.this.loadHostList();
                SelectHostScreen.this.testAllHosts();
            }
        };
        LoginStateManager.getInstance().switchSmMode(smMode, callbacks);
    }

    /**
     * Cancelling does nothing. Confirming logs out of trade and clears the delegate login data
     * before the switch request is sent.
     */
    public final void confirmSwitch(final int index) {
        BaseDialog dlg = new BaseDialog();
        dlg.setTitle(getString(R.string.warn));
        dlg.setContent("您已登录交易，切换站点会退出交易，确认切换站点？");
        dlg.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                TradeHelper.logoutTrade();
                DelegateLoginManager.getInstance().clearLoginData();
                SelectHostScreen.this.switchToHost(index);
            }
        });
        dlg.setCancelButton(getString(R.string.cancel), null);
        dlg.showFrom(this);
    }

    /**
     * Wi-Fi is reported directly. Otherwise the carrier is read from the IMSI after a phone-state
     * permission request, and both the granted and the denied path show the result of that lookup.
     */
    public void updateNetworkType() {
        if (isWifiConnected()) {
            this.networkTypeText.setText("Wifi网络");
            return;
        }
        this.permissionUtil = new PermissionHelper(this, new String[]{"android.permission.READ_PHONE_STATE"}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(boolean allGranted, int flag) {
                String carrier = SelectHostScreen.this.getCarrierName(SelectHostScreen.this);
                if (carrier == null) {
                    carrier = "未知网络";
                }
                SelectHostScreen.this.networkTypeText.setText(carrier);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A denial still runs the same label update, so the label shows either the carrier
                // or the unknown-network text.
                onGranted(true, SelectHostScreen.this.permissionUtil.granted);
            }
        });
        this.permissionUtil.request();
    }

    // maps the IMSI operator prefix to the carrier's network label
    public final String getCarrierName(Context context) {
        // Returns null for an unrecognised prefix or when reading the IMSI throws. For example, a
        // null IMSI makes startsWith throw, which the catch turns into null.
        String carrierName = null;
        try {
            String IMSI = TradeHelper.getImsi();
            if (!IMSI.startsWith("46000") && !IMSI.startsWith("46002") && !IMSI.startsWith("46004") && !IMSI.startsWith("46007") && !IMSI.startsWith("46020")) {
                if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                    carrierName = "联通网络";
                } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
                    carrierName = "电信网络";
                }
            } else {
                carrierName = "移动网络";
            }
            return carrierName;
        } catch (Exception e) {
            return carrierName;
        }
    }

    /**
     * Runs one speed round over all hosts. The round starts only when pendingCount is 0, so a
     * second click during a round is ignored until every host has finished or failed.
     */
    public void testAllHosts() {
        if (this.pendingCount == 0) {
            this.progressDialog.show();
            List<DispatchAddr> dispatchAddrs = this.themeManager.getDispatchAddrs();
            this.startTimes = new long[dispatchAddrs.size()];
            this.speedResults = new String[dispatchAddrs.size()];
            if (FeatureConfig.isHttpDispatch()) {
                // Testers are kept between rounds and rebuilt only when the host count changes,
                // for example after an SM switch reloads the list.
                if (this.httpTesters == null || this.httpTesters.length != dispatchAddrs.size()) {
                    this.httpTesters = new DispatchHttp[dispatchAddrs.size()];
                    for (int num = 0; num < dispatchAddrs.size(); num++) {
                        this.httpTesters[num] = new DispatchHttp();
                        this.httpTesters[num].setDispatchListener(new DispatchListener() {
                            @Override
                            public boolean onResult(String host, int port, String msg) {
                                if (SelectHostScreen.this.isFinishing()) {
                                    return false;
                                }
                                for (int i = 0; i < SelectHostScreen.this.httpTesters.length; i++) {
                                    // The answering tester is found by comparing the callback's
                                    // message with each tester's host. The first match gets the
                                    // elapsed time, for example "85ms".
                                    if (!TextUtils.isEmpty(msg) && TextUtils.equals(msg, SelectHostScreen.this.httpTesters[i].getHost())) {
                                        SelectHostScreen.this.speedResults[i] = (System.currentTimeMillis() - SelectHostScreen.this.startTimes[i]) + "ms";
                                        Message result = Message.obtain();
                                        result.what = 1;
                                        result.obj = i + "," + SelectHostScreen.this.speedResults[i];
                                        SelectHostScreen.this.handler.sendMessage(result);
                                        return true;
                                    }
                                }
                                return true;
                            }

                            @Override
                            public void onError(Exception ex) {
                            }
                        });
                    }
                }
                for (int i = 0; i < dispatchAddrs.size(); i++) {
                    NioRequest httpRequest = this.themeManager.createTestRequest(dispatchAddrs.get(i));
                    httpRequest.setResponseListener(this);
                    // Every request reports to this screen's handleResponse, handleTimeout and
                    // netException, which drive pendingCount. The tag is the trimmed host.
                    httpRequest.setTag(dispatchAddrs.get(i).host.trim());
                    this.httpTesters[i].setRequest(httpRequest);
                    this.httpTesters[i].setDispatchAddr(dispatchAddrs.get(i));
                }
                for (int i2 = 0; i2 < dispatchAddrs.size(); i2++) {
                    this.httpTesters[i2].start();
                    // The start time is taken right after start(), so the measured time covers the
                    // request from then until the listener fires.
                    this.startTimes[i2] = System.currentTimeMillis();
                }
                return;
            }
            if (this.socketTesters == null || this.socketTesters.length != dispatchAddrs.size()) {
                this.socketTesters = new NetworkSettings[dispatchAddrs.size()];
                for (int num2 = 0; num2 < dispatchAddrs.size(); num2++) {
                    this.socketTesters[num2] = new NetworkSettings(this) {
                        @Override
                        public void onException(Exception ex) {
                            super.onException(ex);
                        }
                    };
                    // Each socket tester reports through onSocketSpeedResult, which finds its row
                    // by the dispatch host set below.
                    this.socketTesters[num2].setSpeedListener((host, port, ip) -> onSocketSpeedResult(host, port, ip));
                }
            }
            for (int i3 = 0; i3 < dispatchAddrs.size(); i3++) {
                NioRequest request = this.themeManager.createTestRequest(dispatchAddrs.get(i3));
                request.setResponseListener(this);
                request.setTag(dispatchAddrs.get(i3).host.trim());
                this.socketTesters[i3].setDispatchHost(dispatchAddrs.get(i3).host);
                this.socketTesters[i3].setRequest(request);
            }
            for (int i4 = 0; i4 < dispatchAddrs.size(); i4++) {
                String[] domainList = AddressParser.parse(dispatchAddrs.get(i4));
                // Each address must parse into host and numeric port. A host with a bad or missing
                // port is counted as done and skipped, and later hosts still start.
                try {
                    this.socketTesters[i4].setAddress(domainList[0].trim(), Integer.parseInt(domainList[1].trim()));
                } catch (NumberFormatException ex) {
                    // Counting the skipped host keeps the round's total equal to the host count,
                    // so the progress dialog can still close.
                    onHostResponseDone();
                    continue;
                }
                this.socketTesters[i4].start();
                this.startTimes[i4] = System.currentTimeMillis();
            }
        }
    }

    /**
     * Matches the reported ip against each tester's dispatchHost, which holds the raw host string
     * from setDispatchHost. It posts the elapsed time for the first match. Returns false only
     * while the screen is finishing.
     */
    private boolean onSocketSpeedResult(String host, int port, String ip) {
        if (isFinishing()) {
            return false;
        }
        for (int i = 0; i < this.socketTesters.length; i++) {
            NetworkSettings tester = this.socketTesters[i];
            if (!TextUtils.isEmpty(ip) && ip.equals(tester.dispatchHost)) {
                this.speedResults[i] = (System.currentTimeMillis() - this.startTimes[i]) + "ms";
                Message result = Message.obtain();
                result.what = 1;
                result.obj = i + "," + this.speedResults[i];
                this.handler.sendMessage(result);
                return true;
            }
        }
        return true;
    }

    @Override
    public void handleTimeout(NetRequest request) {
        super.handleTimeout(request);
        // Each terminal callback counts the host as done once. Timeouts and errors also mark the
        // row as not responding, while a successful response leaves the speed text to the tester's
        // listener.
        if (isFinishing()) {
            return;
        }
        markHostNoResponse(request);
        onHostResponseDone();
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse(request, response);
        if (isFinishing()) {
            return;
        }
        onHostResponseDone();
    }

    @Override
    public void netException(NetRequest request, Exception ex) {
        super.netException(request, ex);
        if (isFinishing()) {
            return;
        }
        markHostNoResponse(request);
        onHostResponseDone();
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.header.refreshLookFace();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity window.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
    }

    /**
     * Row views cached in each row's tag, so getView and setSpeedText can reach them without
     * searching the layout again.
     */
    public class ViewHolder {
        public ImageView stateView;
        public TextView hostNameView;
        public TextView speedView;

        public ViewHolder() {
        }
    }

    public class HostAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public HostAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        // updates only the visible row, without rebinding the whole list
        public void setSpeedText(int position, String text) {
            // Example: if the first visible row is 2 and position is 5, the child index is 3. Rows
            // outside the visible range are skipped, and their text comes from speedResults the
            // next time getView runs.
            int i = SelectHostScreen.this.hostListView.getFirstVisiblePosition();
            int last = SelectHostScreen.this.hostListView.getLastVisiblePosition();
            if (position < i || position > last) {
                return;
            }
            View view = SelectHostScreen.this.hostListView.getChildAt(position - i);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.speedView.setText(text);
        }

        @Override
        public int getCount() {
            return SelectHostScreen.this.hostAddrs.size();
        }

        @Override
        public Object getItem(int position) {
            // Clicks use only the row position, so neither getItem nor getItemId returns real
            // data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.select_host_item, (ViewGroup) null);
                holder.hostNameView = (TextView) convertView.findViewById(R.id.tv_host);
                holder.speedView = (TextView) convertView.findViewById(R.id.tv_speed);
                holder.stateView = (ImageView) convertView.findViewById(R.id.img_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Example: with three hosts but two names, row 0 shows "主站1". Names are trimmed before
            // display.
            if (SelectHostScreen.this.hostNames == null || SelectHostScreen.this.hostNames.length != SelectHostScreen.this.hostAddrs.size()) {
                holder.hostNameView.setText("主站" + (position + 1));
            } else {
                holder.hostNameView.setText(SelectHostScreen.this.hostNames[position].trim());
            }
            // The speed text falls back to noResponseText when offline, before any round has sized
            // speedResults, or when the host has no result yet.
            if (SelectHostScreen.this.networkConnected) {
                if (SelectHostScreen.this.speedResults == null || SelectHostScreen.this.speedResults.length <= 0) {
                    holder.speedView.setText(SelectHostScreen.this.noResponseText);
                } else if (TextUtils.isEmpty(SelectHostScreen.this.speedResults[position])) {
                    holder.speedView.setText(SelectHostScreen.this.noResponseText);
                } else {
                    holder.speedView.setText(SelectHostScreen.this.speedResults[position]);
                }
            } else {
                holder.speedView.setText(SelectHostScreen.this.noResponseText);
            }
            if (position == SelectHostScreen.this.selectedIndex) {
                holder.stateView.setVisibility(View.VISIBLE);
            } else {
                holder.stateView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
