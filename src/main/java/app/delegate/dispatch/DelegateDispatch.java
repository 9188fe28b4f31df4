package app.delegate.dispatch;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.DispatchAddr;

import java.util.List;

import app.ThemeManager;
import app.jump.ActivityLifecycleTracker;
import app.trade.TradeHelper;

/**
 * The trade (delegate) side of dispatch: which trade host to use, and what a trade login carries
 * from the page that asked for it to the page after it (pending bundle, listeners waiting for the
 * login, values the login reply handed out).
 */
public class DelegateDispatch {

    private static final DelegateDispatch INSTANCE = new DelegateDispatch();

    /** Told when dispatch is done: the trade host is known (onSuccess2) or not (onFailure2). */
    public interface DispatchCallback {
        void onSuccess2();

        void onFailure2();
    }

    /** A web page waiting for the trade login: told the session address (or a marker) once in. */
    public interface AddressListener {
        void onAddress(String address);

        default void onDataReceived(String data) {
            onAddress(data);
        }

        default void onAddressUpdated(String address) {
            onAddress(address);
        }
    }

    /** A page waiting for the phone login: confirmed once in, or cancelled. */
    public interface DelegateConfirmListener {
        void onConfirm();

        default void onCancel() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bundle pendingBundle;
    private AddressListener addressListener;
    private DelegateConfirmListener confirmListener;
    private Parcelable region;
    private String sslAddress, secondaryCode, extraCode, extraInfo, url, jobCode, encryptKey;
    private Object account;
    private boolean loggedIn;

    public static DelegateDispatch getInstance() {
        return INSTANCE;
    }

    private DelegateDispatch() {
    }

    /**
     * Finds the trade host. The trade connection's address comes from the app's settings (see
     * NetworkManager, default on this machine), so dispatch is done at once.
     */
    public void connectDispatch(final DispatchCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess2();
                }
            }
        });
    }

    /** The first checked dispatch host of the settings, or null. */
    public DispatchAddr pickDispatchAddr() {
        List<DispatchAddr> list = ThemeManager.getInstance().getDispatchAddrs();
        for (DispatchAddr addr : list) {
            if (addr.checked) {
                return addr;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** An empty request for the trade connection; the caller adds its packets. */
    public NioRequest createNioRequest(boolean allowLoginWhenLocked) {
        return new NioRequest();
    }

    /** Opens the trade page in the given entrust mode; url is shown once logged in. */
    public void openDelegate(int entrustMode, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("entrust_mode", entrustMode);
        bundle.putString("url", url);
        setPendingBundle(bundle);
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity != null) {
            TradeHelper.openLoginPage(activity);
        }
    }

    /** What the page after the trade login is to do (gotoFlag, entrust_mode, ...); null: nothing. */
    public Bundle getPendingBundle() {
        return pendingBundle;
    }

    public void setPendingBundle(Bundle bundle) {
        pendingBundle = bundle;
    }

    public void setLoginBundle(Bundle bundle) {
        setPendingBundle(bundle);
    }

    public void setExtras(Bundle bundle) {
        setPendingBundle(bundle);
    }

    public AddressListener getAddressListener() {
        return addressListener;
    }

    public void setAddressListener(AddressListener listener) {
        addressListener = listener;
    }

    public DelegateConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(DelegateConfirmListener listener) {
        confirmListener = listener;
    }

    /** The account regions the login page offers. */
    public Parcelable getRegion() {
        return region;
    }

    public void setRegion(Parcelable region) {
        this.region = region;
    }

    /** SSL address of the login reply (field 9030); "-1": none. */
    public String getSslAddress() {
        return sslAddress;
    }

    public void setSslAddress(String sslAddress) {
        this.sslAddress = sslAddress;
    }

    /** Token of the login reply (field 6257), sent again with later logins. */
    public String getSecondaryCode() {
        return secondaryCode;
    }

    public void setSecondaryCode(String secondaryCode) {
        this.secondaryCode = secondaryCode;
    }

    public void setExtraCode(String extraCode) {
        this.extraCode = extraCode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setAccount(Object account) {
        this.account = account;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device id the web pages sign with. */
    public String getCnid() {
        return ThemeManager.getInstance().getDeviceId();
    }
}
