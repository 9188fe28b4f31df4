/*
 * Implements the network module's trade API by delegating to trade-side singletons, registered
 * with ARouter under the annotated path. init must run first, because getTimeoutMillis reads
 * resources through the stored appContext. Feature flags come from FeatureConfig. Login state and
 * requests come from DelegateLoginManager and LoginStateManager, dispatch addresses and requests
 * come from DelegateDispatch, and error reports go to ErrorInfoUploadUtils. refreshLoginAsync
 * moves the login check onto a shared thread pool so that the caller does not wait for it.
 */
package app.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.stock.ScrectScreen2;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.network.api.TorvetorNetworkTradeApi;

import app.delegate.dispatch.DelegateDispatch;
import app.trade.TradeHelper;
import app.sm.support.LoginStateManager;
import app.sm.support.SmSupportCallbacks;
import app.callback.thread.pool.ThreadPoolHolder;
import app.util.FeatureConfig;

@Route(path = "/app/TorvetorNetworkTradeApi")
public class NetworkTradeApiImpl implements TorvetorNetworkTradeApi {

    /**
     * Assigned by init. getTimeoutMillis dereferences it, so that method throws if init has not
     * been called.
     */
    public Context appContext;

    @Override
    public void init(Context context) {
        this.appContext = context;
    }

    @Override
    public boolean isConfigured() {
        return FeatureConfig.isGeerSmTradeActive();
    }

    @Override
    public boolean isTransferEnabled() {
        return FeatureConfig.isTransferEnabled();
    }

    @Override
    public boolean isWithdrawEnabled() {
        return FeatureConfig.isWithdrawEnabled();
    }

    @Override
    public boolean isTradeTestMode() {
        // When the SmTrade flag is set, testMode alone decides the result. Otherwise login must
        // also be required: testMode true with isLoginRequired false gives false.
        if (FeatureConfig.isSmTradeFlagSet()) {
            return TradeHelper.testMode;
        }
        return TradeHelper.isLoginRequired() && TradeHelper.testMode;
    }

    @Override
    public boolean isMainScreen() {
        return FeatureConfig.isSmTradeFlagSet();
    }

    @Override
    public void reportConnectError(String msg) {
        // Uploads are gated the same way as the base API's domain report, using category "10".
        // reportGbkError below uploads category "17" without any gate.
        if (TradeHelper.isTrademainFunctionsEditable()) {
            ErrorInfoUploadUtils.Companion.getInstance().upload("10", "网关连接失败:" + msg, null);
        }
    }

    @Override
    public void reportGbkError(String msg) {
        ErrorInfoUploadUtils.Companion.getInstance().upload("17", "网络请求GBK编码失败:" + msg, null);
    }

    @Override
    public boolean isLoginRequired() {
        return TradeHelper.isLoginRequired();
    }

    @Override
    public NioRequest createRequest(boolean allowLoginWhenLocked) {
        return DelegateDispatch.getInstance().createNioRequest(allowLoginWhenLocked);
    }

    @Override
    public void initLoginManager() {
        DelegateLoginManager.getInstance().resetLoginState();
    }

    @Override
    public boolean isLoginFailed() {
        // Reads the current login state value. Only 6 counts as failed here, and isXlLoggedOut
        // treats only 2 as logged out.
        int state = DelegateLoginManager.getInstance().getLoginStateValue();
        return state == 6;
    }

    @Override
    public boolean isXlLoggedOut() {
        int state = DelegateLoginManager.getInstance().getLoginStateValue();
        return state == 2;
    }

    @Override
    public void logout() {
        DelegateLoginManager.getInstance().registerNetworkListener();
    }

    @Override
    public void clearLogin() {
        DelegateLoginManager.getInstance().requestLogin();
    }

    @Override
    public void setAccount(String account) {
        TradeHelper.setAccount(account);
    }

    @Override
    public String getCurrentAccount() {
        return FeatureConfig.getQsFlag();
    }

    @Override
    public boolean isLoggedIn() {
        return LoginStateManager.getInstance().isLoggedIn();
    }

    @Override
    public long getTimeoutMillis() {
        // The resource holds seconds, and multiplying by 1000 gives milliseconds, so 30 becomes
        // 30000. The product is computed as an int and then widened to long on return.
        int timeout = appContext.getResources().getInteger(R.integer.SocketDelegate_TimeoutTime);
        return timeout * 1000;
    }

    @Override
    public boolean isScreenLocked() {
        return ScrectScreen2.isLocked();
    }

    @Override
    public DispatchAddr getDispatchAddr() {
        return DelegateDispatch.getInstance().pickDispatchAddr();
    }

    private void requestLoginStatus(boolean needReLogin) {
        // Both callbacks are empty, so the result of checkLogin is never reported back to any
        // caller.
        LoginStateManager.getInstance().checkLogin(needReLogin, new SmSupportCallbacks() {
            @Override
            public void initialize() {
            }

            @Override
            public void release() {
            }
        });
    }

    @Override
    public boolean isSpecialFlag() {
        return FeatureConfig.isOtherSmTradeActive();
    }

    @Override
    public void refreshLoginAsync(boolean isSubprocess) {
        // isSubprocess is passed on as needReLogin. Because the lambda runs on the pool's
        // executor, this method returns before the check finishes.
        ThreadPoolHolder.getInstance().getExecutor().execute(() -> requestLoginStatus(isSubprocess));
    }
}
