package com.android.dazhihui.ui.screen;

import app.util.PermissionHelper;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.widget.ConfirmDialog;

import com.torvetor.support.skinmanage.QMUISkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.ThemeManager;
import app.bond.dialog.DialogButton;
import app.core.base.net.packet.ResponseListener;
import app.event.TypeFaceEvent;
import app.mvp.presenter.BasePresenter2;
import app.mvp.view.BaseView2;
import app.ui.dialog.BaseDialog;

/**
 * Base of the app's screens. onCreate takes the presenter from getPresenter() (attached to the
 * screen, its view) and calls init; requests registered here answer through handleResponse,
 * handleTimeout and netException while the screen lives, and the auto request repeats only while
 * it is resumed. A screen that supports skin change gets changeLookFace when the look changed
 * while it was away.
 */
public abstract class BaseActivity<P extends BasePresenter2> extends AppCompatActivity implements ResponseListener, PermissionHelper.PermissionCallback, BaseView2 {
    protected P presenter;
    protected LookFace mLookFace;
    protected Context mContext = this;
    /** The runtime-permission request the screen has running (set by the screen asking). */
    public PermissionHelper permissionUtil;

    /** The screens asking for a permission add what follows an answer; here nothing is to be done. */
    @Override
    public void onGranted(boolean allGranted, int requestCode) {
        if (allGranted && permissionCallback != null) {
            permissionCallback.onGranted();
        }
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        if (permissionCallback != null) {
            permissionCallback.onDenied(deniedPermissions);
        }
    }

    /** What a screen does after the answer to its permission request. */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }

    private PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    private final List<QMUISkinManager.OnSkinChangeListener> skinListeners = new ArrayList<>();
    private Dialog loadingDialog;
    protected RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Request request, Response response) {
            if (isFinishing()) {
                return;
            }
            dismissLoading();
            RequestAdapter.deliver(BaseActivity.this, request, response);
        }

        @Override
        public void handleTimeoutEx(Request request) {
            if (isFinishing()) {
                return;
            }
            dismissLoading();
            RequestAdapter.deliverTimeout(BaseActivity.this, request);
        }

        @Override
        public void netExceptionEx(Request request, Exception exception) {
            if (isFinishing()) {
                return;
            }
            dismissLoading();
            RequestAdapter.deliverException(BaseActivity.this, request, exception);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLookFace = ThemeManager.getInstance().getLookFace();
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        if (presenter instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) presenter);
        }
        init(savedInstanceState);
        changeStatusBar(mLookFace);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        if (supportSkinChange() && lookFace != mLookFace) {
            mLookFace = lookFace;
            changeLookFace(lookFace);
            applyScreenEvent(lookFace == LookFace.WHITE ? ScreenEvent.WHITE : ScreenEvent.BLACK);
            changeStatusBar(lookFace);
        }
        requestAdapter.startAutoRequestPeriod();
    }

    @Override
    protected void onPause() {
        requestAdapter.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        QMUISkinManager manager = ThemeManager.getSkinManager();
        for (QMUISkinManager.OnSkinChangeListener listener : skinListeners) {
            if (manager != null) {
                manager.removeSkinChangeListener(listener);
            }
        }
        skinListeners.clear();
        requestAdapter.destory();
        dismissLoading();
        if (presenter != null) {
            presenter.detach();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The screen itself, as the view side of its presenter sees it. */
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** The inflater for the screen's views, which take the current skin. */
    public LayoutInflater getSkinInflaterLayout() {
        return getLayoutInflater();
    }

    /** Hears skin changes while the screen lives. */
    public void registerSkinChangeListener(QMUISkinManager.OnSkinChangeListener listener) {
        QMUISkinManager manager = ThemeManager.getSkinManager();
        if (manager != null && listener != null) {
            manager.addSkinChangeListener(listener);
            skinListeners.add(listener);
        }
    }

    /** The screen's presenter, taken once in onCreate; null for screens without one. */
    public P getPresenter() {
        return null;
    }

    /** Builds the screen: called from onCreate after the presenter is attached. */
    public void init(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    public void changeLookFace(LookFace lookFace) {
    }

    /** The older screens' look hook: the screen repaints for the dark or the white look. */
    protected void applyScreenEvent(ScreenEvent event) {
        applyTheme(event);
    }

    /** Takes the current look at once, as onResume does (a skin change while the screen shows). */
    public void setLookFace() {
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        if (lookFace != mLookFace) {
            mLookFace = lookFace;
            changeLookFace(lookFace);
            applyScreenEvent(lookFace == LookFace.WHITE ? ScreenEvent.WHITE : ScreenEvent.BLACK);
            changeStatusBar(lookFace);
        }
    }

    public boolean supportSkinChange() {
        return false;
    }

    public boolean supportElder() {
        return false;
    }

    public void changeStatusBar(LookFace lookFace) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeFaceChange(TypeFaceEvent event) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationUpdated();
    }

    /** Hook for screens that lay out again when the configuration changes. */
    public void onConfigurationUpdated() {
    }

    public Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(com.android.dazhihui.R.string.loading));
            dialog.setCanceledOnTouchOutside(false);
            loadingDialog = dialog;
        }
        return loadingDialog;
    }

    public Dialog getProgressDialog() {
        return getLoadingDialog();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows a push message: its label as title, its hint as text; "view" runs its listener. */
    public void showPushDialog(DialogButton button) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(button.label);
        dialog.setContent(button.hint);
        dialog.setConfirm(getString(com.android.dazhihui.R.string.view_detail), () -> {
            if (button.positiveListener != null) {
                button.positiveListener.onClick(null);
            }
        });
        dialog.setCancel(getString(com.android.dazhihui.R.string.cancel), null);
        dialog.show(this);
    }

    /** A trade notice with one confirm button. */
    public void promptTrade(String content) {
        promptTrade(getString(com.android.dazhihui.R.string.tishixinxi), content,
                getString(com.android.dazhihui.R.string.confirm), null, null, null, null);
    }

    /** A trade notice whose confirm button runs confirm. */
    public void promptTrade(String content, BaseDialog.ActionListener confirm) {
        promptTrade(getString(com.android.dazhihui.R.string.tishixinxi), content,
                getString(com.android.dazhihui.R.string.confirm), null, confirm, null, null);
    }

    /** A trade question: a null button text leaves that button off; dismiss runs when it is cancelled. */
    public void promptTrade(String title, String content, String confirmText, String cancelText,
                            BaseDialog.ActionListener confirm, BaseDialog.ActionListener cancel,
                            BaseDialog.ActionListener dismiss) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        if (confirmText != null) {
            dialog.setConfirm(confirmText, confirm);
        }
        if (cancelText != null) {
            dialog.setCancel(cancelText, cancel);
        }
        dialog.setCancelDialogListener(dismiss);
        dialog.showFrom(this);
    }

    public void openScreen(Class<?> screen) {
        openScreenWithBundle(screen, null);
    }

    public void openScreenWithBundle(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> screen) {
        openScreenWithBundle(screen, null);
    }

    public void startScreen(Class<?> screen) {
        openScreenWithBundle(screen, null);
    }

    public void startScreen(Class<?> screen, Bundle bundle) {
        openScreenWithBundle(screen, bundle);
    }

    public void startScreenWithBundle(Class<?> screen, Bundle bundle) {
        openScreenWithBundle(screen, bundle);
    }

    public void startActivity(Class<?> screen, Bundle bundle) {
        openScreenWithBundle(screen, bundle);
    }

    public void registRequestListener(Request request) {
        requestAdapter.registRequestListener(request);
    }

    public void sendRequest(Request request) {
        requestAdapter.sendRequest(request);
    }

    /** Sends the request; with showProgress the loading dialog stays up until it is answered. */
    public void sendRequest(Request request, boolean showProgress) {
        sendRequest(request);
        if (showProgress && !isFinishing()) {
            getLoadingDialog().show();
        }
    }

    public void removeRequest(Request request) {
        requestAdapter.removeRequest(request);
    }

    public void setAutoRequest(Request request) {
        requestAdapter.setAutoRequest(request);
    }

    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    public void applyTheme(ScreenEvent event) {
        onSkinChanged(event);
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void onSkinChanged(ScreenEvent mode) {
    }
}
