/*
 * Shows a clickable view only while a credit-account query has returned an account, and on click
 * walks the user into a transfer to that account. refreshCreditAccount posts a query whose reply,
 * timeout or network failure sets account and accountFound and then re-applies the stored
 * visibility through setVisibility. A click opens a confirm dialog; its transfer button calls
 * switchToAccount, which opens the trade tab directly, starts a login from history behind a
 * blocking dialog, or falls back to TradeHelper.gotoTrade. Login results come back through the
 * LoginListener methods, which close that dialog. Without setWeakReferenceActivity no dialog or
 * navigation happens.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.torvetor.trade.entrust.dialog.TradeBaseDialog;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.market.quotation.model.TradeDialogMenu;
import app.config.AppConstants;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.base.TabIds;
import app.ui.binding.CreditTransferBinding;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CreditTransferView extends ConstraintLayout implements ResponseListener, DelegateLoginManager.LoginListener {
    public CreditTransferBinding binding;
    /**
     * The last credit-account query sent; the network callbacks compare against it by identity, so
     * replies to any other request are ignored.
     */
    public TradeRequest request;
    /**
     * Held weakly so the view does not keep a finished activity alive; every dialog, toast and
     * navigation step needs it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Created lazily by getChangingAccountDialog and reused for every account switch.
     */
    public Dialog accountDialog;

    /**
     * Value read from the first row of the last successful query reply, or null when there was
     * none or the query failed; it is passed to the trade screen and matched in switchToAccount.
     */
    public String account = null;
    /**
     * True only while account is non-empty; it gates showing the view in setVisibility.
     */
    public boolean accountFound = false;

    /**
     * Filled by the overridden setId and reported through onStatusChanged each time the confirm
     * dialog is requested.
     */
    public int functionId;
    /**
     * Last visibility a caller asked for; it starts as GONE, so the view stays hidden until a
     * caller asks for VISIBLE and an account is found.
     */
    public int defaultVisibility = View.GONE;

    public CreditTransferView(Context context) {
        super(context);
        initView();
    }

    public CreditTransferView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreditTransferView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setWeakReferenceActivity(Activity activity){
        this.activityRef = new WeakReference<>(activity);
    }

    public void showTransferConfirm(){
        // The status is reported before the activity check, so it is sent even when no dialog can
        // be shown.
        DzhApplication.getInstance().onStatusChanged(functionId);

        if (this.activityRef==null || this.activityRef.get()==null) return;

        new TradeBaseDialog.Builder()
                .title("温馨提示")
                .subtitle("1、您已开通信用账户，您可根据需要将普通账户持仓划转至信用账户，通过信用账户融资买入，增加更多持仓。\n" +
                        "2、普通账户持仓划转至信用账户，T日划转，T+1日生效，划转后不影响被划转证券股息红利税的计算。\n" +
                        "3、划转至信用账户的证券，其成本价格将以划转当日收盘价计算。\n" +
                        "4、划转成功后，如需融资买入更多证券，请使用信用账户进行交易。")
                .addMenu(new TradeDialogMenu.Builder()
                        .setName("取消")
                        .setOnClickListener(v -> {
                            // Cancel only reports a status code and starts no transfer.
                            DzhApplication.getInstance().onStatusChanged(6033);
                        })
                        .build())
                .addMenu(new TradeDialogMenu.Builder()
                        .setName("划转")
                        .setColor(DzhApplication.getInstance().getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setOnClickListener(view -> {
                            onTransferClick(view);
                        })
                        .build())
                .activity(this.activityRef)
                .build()
                .show();
    }

    private void onTransferClick(View v){
        DzhApplication.getInstance().onStatusChanged(6034);

        // When switchToAccount returns false (no matching account row or history login), the trade
        // screen is opened through TradeHelper instead, with the account attached only when the
        // query found one.
        if (!switchToAccount(1)){
            Bundle bundle = new Bundle();
            bundle.putString("gotoTradeFlag", DzhApplication.getInstance().getResources().getString(R.string.trade_function_id_90401));
            if (!TextUtils.isEmpty(this.account))
                bundle.putString("account", this.account);
            TradeHelper.gotoTrade(1, bundle);
        }
    }


    public void initView(){
        // Inflating with attachToRoot true adds the layout's views as children of this view.
        this.binding = CreditTransferBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // A click anywhere on the view opens the confirmation dialog.
        setOnClickListener(this::onRootClick);
    }

    public void refreshCreditAccount(){
        // Nothing is queried when trading is unavailable; each call posts its own query 100 ms
        // later on the main looper, and only the request sent last is matched in the callbacks.
        if (DeviceUtils.isTradeAvailable()){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::requestCreditAccount, 100);
        }
    }

    private void requestCreditAccount(){
        // Builds a trade packet with fixed field values and wraps it as the single packet of the
        // request.
        TradePacket packet = TradeHelper.createPacket("12992").putString("1026", "3").putInt("1552", 0).putString("2315","0");
        RequestPacket[] pkt = new RequestPacket[] { new RequestPacket(packet.getData()) };
        // Storing the request here is what lets handleResponse, handleTimeout and netException
        // recognise its reply.
        this.request = new TradeRequest(pkt);
        this.request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }


    public final void loginAndSwitch(TradeLoginDataVo loginData){
        // login with new account from history
        if (FeatureConfig.isDirectLoginSupported()){
            // Three paths: direct login, a pre-login followed by login, or a plain login; results
            // reach this view through onError, onDismiss or onFinish.
            DelegateLoginManager.getInstance().loginWithAccount(this, loginData);
        }
        else if (FeatureConfig.isPreLoginRequired()){
            DelegateLoginManager.getInstance().preLogin(new DelegateLoginManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    DelegateLoginManager.getInstance().loginWithAccount(CreditTransferView.this, loginData);
                }

                @Override
                public void onFailure() {
                    // On pre-login failure the blocking switch dialog is closed and onError gets a
                    // null message, so no toast appears.
                    if (activityRef.get()==null)
                        return;

                    getChangingAccountDialog().cancel();
                    CreditTransferView.this.onError(DelegateLoginManager.LoginErrorType.ERROR, null);
                }
            }, false);
        }
        else {
            DelegateLoginManager.getInstance().loginWithAccount(this, loginData);
        }
    }


    /**
     * Returns true when already logged in to the queried account for this market code (the trade
     * tab is then opened), or when a history login matched and a switch was started. Returns false
     * when tradeAccounts is null or empty, or nothing matches.
     */
    public boolean switchToAccount(int nMarketCode){
        boolean bFound = false;

        // check if login with this account currently
        TradeLoginDataVo loginData = DelegateLoginManager.getInstance().getCurrentLogin();
        // Rows are read as market code at index 0 and account at index 2. Example: a row with code
        // "1" and account "A", this.account "A", nMarketCode 1: if the current login is account
        // "A" in trade mode 1, the trade tab opens and true is returned; otherwise the loop breaks
        // with strAccount "A" and history is searched.
        if (AppConstants.tradeAccounts!=null && AppConstants.tradeAccounts.length>0){
            String strAccount = null;
            for (int i=0;i<AppConstants.tradeAccounts.length;i++){
                if (AppConstants.tradeAccounts[i][0].equals("" + nMarketCode)){
                    strAccount = AppConstants.tradeAccounts[i][2];

                    if (TextUtils.equals(this.account, strAccount)){
                        // The trade mode is turned into text so it compares with the market code
                        // string.
                        if (loginData!=null && loginData.getAccount().equals(strAccount) && ("" + loginData.getTradeMode()).equals("" + nMarketCode)) {
                            String strLog = "不需要重新登录，切回原页面:    " + strAccount;
                            // No login is needed, so the trade tab opens as after a switch.
                            onDismiss();
                            bFound = true;
                            return bFound;
                        }

                        String strLog = "要切换的账号:    " + strAccount;

                        break;
                    }
                }
                // only an account matching the queried one is looked up in the history
                strAccount = null;
            }

            // When no row matched, strAccount is null here, so no history entry matches and false
            // is returned.
            ArrayList<TradeLoginDataVo> loginHistory = DelegateLoginManager.getInstance().getLoginHistory();
            if (loginHistory!=null && loginHistory.size()>0){
                for (TradeLoginDataVo loginDataVo : loginHistory){
                    if (loginDataVo.getAccount().equals(strAccount) && ("" + loginDataVo.getTradeMode()).equals("" + nMarketCode)){
                        bFound = true;

                        // The switching flag is set only when configured; prepareAccountSwitch
                        // runs for every match before the login starts.
                        if (FeatureConfig.isSwitchMarkRequired()){
                            TradeHelper.switchingAccount = true;
                        }
                        TradeHelper.prepareAccountSwitch();


                        // The blocking dialog is shown before the login starts because the login
                        // callbacks are the ones that cancel it.
                        getChangingAccountDialog().show();

                        loginAndSwitch(loginDataVo);

                        // Returns at the first matching history entry, so at most one login starts
                        // per call.
                        return bFound;
                    }
                }
            }
        }

        return bFound;
    }

    private void onRootClick(View view) {
        showTransferConfirm();
    }

    private Dialog getChangingAccountDialog(){
        if (accountDialog==null){
            // Built from the held activity, so setWeakReferenceActivity must have been called and
            // the activity must still be alive on first use; it is not cancelable, so only the
            // login callbacks close it.
            accountDialog = new Dialog(this.activityRef.get(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            accountDialog.setContentView(R.layout.trade_relogin_dialog);
            accountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            accountDialog.setCancelable(false);
        }
        return accountDialog;
    }

    @Override
    public void onError(DelegateLoginManager.LoginErrorType errorType, String msg) {
        // The switch dialog closes on every error; the toast appears only for a non-empty message
        // while the activity lives.
        getChangingAccountDialog().cancel();

        if (!TextUtils.isEmpty(msg) && this.activityRef.get()!=null)
            Toast.makeText(this.activityRef.get(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onDismiss() {
        // Cancelled first so the dialog closes even when the activity is gone and no navigation
        // follows.
        getChangingAccountDialog().cancel();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The bundle selects the trade tab and carries the same function flag that onTransferClick
        // uses.
        bundle.putInt("TAB_ID", TabIds.tradeTab);
        bundle.putString("gotoTradeFlag", DzhApplication.getInstance().getResources().getString(R.string.trade_function_id_90401));
        intent.putExtras(bundle);

        Activity activity = activityRef.get();
        if (activity==null)
            return;

        FragmentTarget targetId = new FragmentTarget(activity, intent, 2);
        // RequestSender turns the fragment target into the intent that the activity starts.
        Intent moveIntent = RequestSender.buildIntent(targetId);
        activity.startActivity(moveIntent);
    }

    // protocol response
    @Override
    public void handleResponse(NetRequest netRequest, NetResponse netResponse) {
        // Only the reply to the request stored by requestCreditAccount is handled; validation gets
        // the activity when one is held, otherwise null.
        if (netRequest==request){
            RequestPacket requestPacket = ((PacketResponse) netResponse).getPacket();
            if (!RequestPacket.isValid(requestPacket, this.activityRef == null ? null : this.activityRef.get())) {
                return;
            }

            TradePacket packet = TradePacket.parse(requestPacket.getData());
            // An unsuccessful reply leaves account, accountFound and visibility as they were,
            // unlike the timeout and exception paths.
            if (!packet.isSuccess()) return;
            int nCount = packet.getRowCount();
            if (nCount>0)    {
                // The assignment keeps the row-0 value even when empty, which the else branch then
                // resets. Example: one row with a non-empty value gives accountFound true; zero
                // rows or an empty value give null and false.
                if (!TextUtils.isEmpty(account = packet.getString(0, "1208"))){
                    accountFound = true;
                }
                else {
                    account = null;
                    accountFound = false;
                }
            }
            else    {
                account = null;
                accountFound = false;
            }

            // Re-applies the caller's last visibility so the view shows or hides according to the
            // new result.
            setVisibility(this.defaultVisibility);
        }
    }

    @Override
    public void handleTimeout(NetRequest netRequest) {
        // A timeout on the current request clears the account and hides the view whatever
        // visibility was asked for.
        if (netRequest==request){
            account = null;
            accountFound = false;
            setVisibility(this.defaultVisibility);
        }
    }

    @Override
    public void netException(NetRequest netRequest, Exception e) {
        // A network exception on the current request is treated like a timeout.
        if (netRequest==request){
            account = null;
            accountFound = false;
            setVisibility(this.defaultVisibility);
        }
    }

    @Override
    public void setId(int newId) {
        // The value goes to functionId and is not handed to the superclass, so the view's own id
        // stays unchanged.
        this.functionId = newId;
    }

    @Override
    public void setVisibility(int visibility) {
        // Example: setVisibility(VISIBLE) before the query ends stores VISIBLE but hides the view;
        // a later reply with an account calls this again and shows it. INVISIBLE is treated as
        // GONE.
        defaultVisibility = visibility;
        if (defaultVisibility==View.VISIBLE && accountFound)
            super.setVisibility(View.VISIBLE);
        else
            super.setVisibility(View.GONE);
    }
}
