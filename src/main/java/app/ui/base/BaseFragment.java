package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

import com.torvetor.support.skinmanage.QMUISkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.ThemeManager;
import app.core.base.net.packet.ResponseListener;
import app.event.TypeFaceEvent;
import app.mvp.presenter.BasePresenter2;
import app.mvp.view.BaseView2;
import app.ui.dialog.BaseDialog;

/**
 * Base of the app's fragments. The presenter from getPresenter() is taken once in onCreate
 * (attached when the fragment is its view); getLayoutId() names the layout onCreateView inflates
 * into mRootView. Requests answer through handleResponse, handleTimeout and netException while the
 * fragment is added; the auto request repeats only while it is resumed and shown. The host calls
 * show() and beforeHidden() when it switches pages; onFragmentChanged hears hidden changes.
 */
public abstract class BaseFragment<P extends BasePresenter2> extends Fragment implements ResponseListener, BaseView2 {
    protected P presenter;
    protected View mRootView;
    public LookFace mLookFace;
    private boolean fragmentIsShow = true;
    protected Bundle bundle;
    private final List<QMUISkinManager.OnSkinChangeListener> skinListeners = new ArrayList<>();
    protected RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Request request, Response response) {
            if (isAdded()) {
                dismissLoading();
                RequestAdapter.deliver(BaseFragment.this, request, response);
            }
        }

        @Override
        public void handleTimeoutEx(Request request) {
            if (isAdded()) {
                dismissLoading();
                RequestAdapter.deliverTimeout(BaseFragment.this, request);
            }
        }

        @Override
        public void netExceptionEx(Request request, Exception exception) {
            if (isAdded()) {
                dismissLoading();
                RequestAdapter.deliverException(BaseFragment.this, request, exception);
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLookFace = ThemeManager.getInstance().getLookFace();
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        if (presenter instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) presenter);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        if (lookFace != mLookFace) {
            mLookFace = lookFace;
            changeLookFace(lookFace);
        }
        if (fragmentIsShow && !isHidden()) {
            requestAdapter.startAutoRequestPeriod();
        }
    }

    @Override
    public void onPause() {
        requestAdapter.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        QMUISkinManager manager = ThemeManager.getSkinManager();
        for (QMUISkinManager.OnSkinChangeListener listener : skinListeners) {
            if (manager != null) {
                manager.removeSkinChangeListener(listener);
            }
        }
        skinListeners.clear();
        requestAdapter.destory();
        if (presenter != null) {
            presenter.detach();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onFragmentChanged(hidden);
    }

    /** Hears onHiddenChanged: false when the fragment comes back into view. */
    public void onFragmentChanged(boolean hidden) {
    }

    /** The host tells the page it is shown again (false) or hidden, as onHiddenChanged does. */
    public void fragmentChanged(boolean hidden) {
        onFragmentChanged(hidden);
    }

    /** The trade session ended: a trade page goes back to its logged-out state. */
    public void hasLoginOut() {
    }

    public P getPresenter() {
        return null;
    }

    public int getLayoutId() {
        return 0;
    }

    /** The host shows this page again: its auto request resumes. */
    public void show() {
        fragmentIsShow = true;
        if (isResumed()) {
            requestAdapter.startAutoRequestPeriod();
        }
    }

    /** The host is about to hide this page: its auto request stops. */
    public void beforeHidden() {
        fragmentIsShow = false;
        requestAdapter.stop();
    }

    public boolean isFragmentIsShow() {
        return fragmentIsShow;
    }

    public void refresh() {
    }

    /** The main screen's bottom tab changed; a host page passes it on to its shown child. */
    public void onMainBtmTabChange(int mainIndex, int subIndex, BaseFragment<? extends BasePresenter2<?>> subFragment) {
    }

    /** A list page asks for its next page. */
    public void loadMoreData() {
    }

    /** The view a list page scrolls (its list); null for a page without one. */
    public View getScroolView() {
        return null;
    }

    /** The screen's fragment manager, where the page shows its dialogs. */
    public FragmentManager getSupportFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }

    public void changeLookFace(LookFace lookFace) {
    }

    /** Takes the look in force and shows the page in it, as when the look changes (a host spreads a change so). */
    public void setLookFace() {
        mLookFace = ThemeManager.getInstance().getLookFace();
        changeLookFace(mLookFace);
    }

    public void changeStatusBar(LookFace lookFace) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeFaceChange(TypeFaceEvent event) {
        changeDzhFont();
    }

    /** The font (normal or large) changed: the page sizes its text again. */
    public void changeDzhFont() {
    }

    /** The host opens this page on one of its sub pages. */
    public void setSubFragmentIndex(int index) {
    }

    public void setSubFragmentIndex(int index, int subIndex) {
        setSubFragmentIndex(index);
    }

    /** Extras the host hands the page before it is added. */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle != null ? bundle : getArguments();
    }

    /** The inflater for the page's views, which take the current skin. */
    public LayoutInflater getSkinInflaterLayout() {
        return getLayoutInflater();
    }

    /** Hears skin changes while the page lives. */
    public void registerSkinChangeListener(QMUISkinManager.OnSkinChangeListener listener) {
        QMUISkinManager manager = ThemeManager.getSkinManager();
        if (manager != null && listener != null) {
            manager.addSkinChangeListener(listener);
            skinListeners.add(listener);
        }
    }

    /** Closes the page's screen. */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showShortToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** A trade notice with one confirm button. */
    public void promptTrade(String content) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).promptTrade(content);
        }
    }

    public void promptTrade(String title, String content, String confirmText, String cancelText,
                            BaseDialog.ActionListener confirm, BaseDialog.ActionListener cancel,
                            BaseDialog.ActionListener dismiss) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).promptTrade(title, content, confirmText, cancelText, confirm, cancel, dismiss);
        }
    }

    public void registRequestListener(Request request) {
        requestAdapter.registRequestListener(request);
    }

    public void sendRequest(Request request) {
        requestAdapter.sendRequest(request);
    }

    /** Sends the request; with showProgress the host's loading dialog stays up until it is answered. */
    public void sendRequest(Request request, boolean showProgress) {
        sendRequest(request);
        if (showProgress && getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).getLoadingDialog().show();
        }
    }

    private void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).dismissLoading();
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

    public void startAutoRequestPeriod() {
        requestAdapter.startAutoRequestPeriod();
    }
}
