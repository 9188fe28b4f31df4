/*
 * Base for screen fragments: it sends network requests through a RequestAdapter and, while the
 * fragment is attached, hands each response, exception or timeout to RequestAdapter's static
 * deliver methods together with this fragment, after dismissing a BaseActivity's loading
 * indicator. The lifecycle drives polling. onResume first syncs the global screen event and then
 * starts the auto-request period if the fragment is visible, onStop stops it and onDestroy tears
 * the adapter down. Hosts call beforeHidden and onShow to pause and resume a page. Screen events
 * pass through a chain of style hooks, and activity and permission results go to an optional
 * dispatcher.
 */
package com.android.dazhihui.ui.screen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.dazhihui.AppState;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.ActivityResultDispatcher;
import com.android.dazhihui.R;

import java.util.List;

public abstract class BaseFragment extends Fragment implements ResponseListener, IRequestAdapterListener {
    /**
     * Bundle supplied by the host through setArgs(Bundle); only stored and returned here.
     */
    protected Bundle args;
    /**
     * Links to an enclosing page and a nested page; this class only stores them.
     */
    protected BaseFragment hostFragment;
    protected BaseFragment childFragment;
    protected int pageIndex;
    /**
     * Last ScreenEvent applied to this page, compared by identity (not equals) in syncCurrentPage
     * and setArgs(ScreenEvent).
     */
    protected ScreenEvent currentPage;
    // Callbacks are only forwarded while the fragment is added to a live activity.
    protected RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Request request, Response response) {
            if (BaseFragment.this.getActivity() == null || BaseFragment.this.getActivity().isFinishing() || !BaseFragment.this.isAdded()) {
                return;
            }
            // Only a BaseActivity host has its loading indicator dismissed; any other live
            // activity still gets the response delivered.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).dismissLoading();
            }
            RequestAdapter.deliver(BaseFragment.this, request, response);
        }

        @Override
        public void netExceptionEx(Request request, Exception exception) {
            if (BaseFragment.this.getActivity() == null || BaseFragment.this.getActivity().isFinishing() || !BaseFragment.this.isAdded()) {
                return;
            }
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).dismissLoading();
            }
            RequestAdapter.deliverException(BaseFragment.this, request, exception);
        }

        @Override
        public void handleTimeoutEx(Request request) {
            if (BaseFragment.this.getActivity() == null || BaseFragment.this.getActivity().isFinishing() || !BaseFragment.this.isAdded()) {
                return;
            }
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).dismissLoading();
            }
            RequestAdapter.deliverTimeout(BaseFragment.this, request);
        }
    };
    protected ActivityResultDispatcher resultDispatcher;

    public void onLoadData() {

    }

    public void onPageSelected(int position) {

    }

    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * The flag received is passed unchanged to every non-null child fragment, so nested pages
     * learn of the host's hide or show. The children's onHiddenChanged is called directly, not
     * through their fragment manager.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        List<Fragment> childs = getChildFragmentManager().getFragments();
        if (childs != null) {
            for (Fragment child : childs) {
                if (child != null) {
                    child.onHiddenChanged(isVisibleToUser);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The page state is synced before requests restart; the auto period starts only when isVisible()
        // holds.
        syncCurrentPage();
        if (isVisible()) {
            requestAdapter.startAutoRequestPeriod();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Polling stops whenever the fragment stops, so a backgrounded screen sends no periodic
        // requests; onResume restarts it.
        requestAdapter.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Final teardown of the adapter; requests should not be sent after this.
        requestAdapter.destory();
        super.onDestroy();
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }

    public Bundle getArgs() {
        return args;
    }

    public void stopRequests() {
        requestAdapter.stop();
    }

    public void resumeRequests() {
        // Unlike onResume(), this starts the period without checking isVisible().
        syncCurrentPage();
        requestAdapter.startAutoRequestPeriod();
    }

    /**
     * Same effect as stopRequests; the requests stay registered, unlike clearRequests.
     */
    public void suspendRequests() {
        stopRequests();
    }

    public void clearRequests() {
        requestAdapter.clearRequest();
    }

    /**
     * Starts the period without syncing the screen event and without any visibility check.
     */
    public void startRequests() {
        requestAdapter.startAutoRequestPeriod();
    }

    /**
     * Skipped when detached, because getString and makeText need an attached activity; getString
     * throws on a detached fragment.
     */
    public void showToast(int resId) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showToastText(String s) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    public BaseFragment getHostFragment() {
        return hostFragment;
    }

    public void setHostFragment(BaseFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    public BaseFragment getChildFragment() {
        return childFragment;
    }

    public void setChildFragment(BaseFragment childFragment) {
        this.childFragment = childFragment;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void registRequestListener(Request request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void sendRequest(Request request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void handleResponse(Request request, Response response) {

    }

    @Override
    public void handleTimeout(Request request) {

    }

    @Override
    public void netException(Request request, Exception exception) {

    }

    public void sendRequestWithProgress(Request request, boolean showProgress) {
        sendRequest(request);
        // The request is always sent. The dialog appears only when getActivity() is the top activity, and
        // the cast requires that activity to be a BaseActivity.
        if (showProgress && getActivity() == AppManager.getInstance().getTopActivity()) {
            ((BaseActivity) getActivity()).getProgressDialog().show();
        }
    }

    /**
     * Alias of sendRequestWithProgress.
     */
    public void sendRequest(Request request, boolean showProgress) {
        sendRequestWithProgress(request, showProgress);
    }

    /**
     * True only when the fragment is shown (added, not hidden, view attached) and its user-visible
     * hint is also set.
     */
    public boolean isVisibleToUser() {
        return isVisible() && getUserVisibleHint();
    }

    /** The host shows this page again (a tab or sub page switched to it): its requests resume. */
    public void onShow() {
        // A page shown before it is resumed does nothing here; its onResume starts the requests
        // instead.
        if (isResumed()) {
            resumeRequests();
        }
    }

    /**
     * Empty hook; stopping requests is done in beforeHidden, not here.
     */
    public void onHide() {
    }

    /** The host is about to hide this page: its requests stop. */
    public void beforeHidden() {
        stopRequests();
    }

    /** Back pressed while this page is in front of its host. */
    public void onBackPressed() {
    }

    /**
     * Empty hook for pages that can reload on demand.
     */
    public void refresh() {
    }

    /** The view a page scrolls; null for a page without one. */
    public View getScrollView() {
        return null;
    }

    // The look changed: each hook passes on to the next, so whichever a page overrides runs.
    public void onScreenEvent(ScreenEvent event) {
        onThemeChanged(event);
    }

    public void onThemeChanged(ScreenEvent event) {
        applyTheme(event);
    }

    public void applyTheme(ScreenEvent event) {
        changeStyle(event);
    }

    /**
     * End of the style chain and empty here; override it to restyle views for the given event.
     */
    public void changeStyle(ScreenEvent style) {
    }

    public void setResultDispatcher(ActivityResultDispatcher resultDispatcher) {
        this.resultDispatcher = resultDispatcher;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a BaseActivity result of getActivity() is notified; the instanceof test also rejects null.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onConfigurationUpdated();
        }
    }

    @Override
    public void removeRequest(Request request) {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void setAutoRequest(Request request) {
        // Hands the request to the adapter for repeated sending; setAutoRequestPeriod sets the
        // interval used once startAutoRequestPeriod runs.
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    /**
     * One-button dialog labelled with R.string.confirm and a null listener, so pressing it only
     * closes the dialog.
     */
    public void showConfirmDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(msg);
        dialog.setPositiveButton(getResources().getString(R.string.confirm), null);
        dialog.show(getActivity());
    }

    public void showDialog(String title, String message, String positiveButton, String negativeButton, ConfirmDialog.ConfirmListener positiveListener, ConfirmDialog.ConfirmListener negativeListener, ConfirmDialog.ConfirmListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Title, positive and negative buttons are each set only when non-empty, so null or ""
        // leaves that part out. The message is always set. For example, showDialog(null, "m",
        // "OK", null, l, null, null) gives a titleless dialog with one OK button wired to l.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        if (!TextUtils.isEmpty(positiveButton)) {
            dialog.setPositiveButton(positiveButton, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeButton)) {
            dialog.setNegativeButton(negativeButton, negativeListener);
        }
        // A cancel listener is attached only when one is given.
        if (cancelListener != null) {
            dialog.setCancelListener(cancelListener);
        }
        dialog.show(getActivity());
    }

    /**
     * Alias of showDialog with the same arguments.
     */
    public void showConfirmDialog(String title, String message, String positiveButton, String negativeButton, ConfirmDialog.ConfirmListener positiveListener, ConfirmDialog.ConfirmListener negativeListener, ConfirmDialog.ConfirmListener cancelListener) {
        showDialog(title, message, positiveButton, negativeButton, positiveListener, negativeListener, cancelListener);
    }

    public void setArgs(ScreenEvent currentPage) {
        // Null and the already-stored instance are ignored. Otherwise the event is only stored,
        // and no style hook runs from here.
        if (currentPage == null || currentPage == this.currentPage) {
            return;
        }
        this.currentPage = currentPage;
    }

    // Picks up the globally current screen state if it changed while the fragment was away.
    public void syncCurrentPage() {
        ScreenEvent page = AppState.getInstance().getCurrentScreenEvent();
        // The page is taken only when it is a different instance and isAdded() holds.
        if (page != null && page != currentPage && isAdded()) {
            // The new event is stored first and then the hook chain runs, so the hooks see it as
            // the current page. For example, a page holding event A that resumes after the global
            // event became B stores B and runs changeStyle(B) once. A later onResume while B is
            // still current does nothing.
            setArgs(page);
            currentPage = page;
            onScreenEvent(page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the dispatcher after the framework's own handling, and only if a
        // dispatcher was set.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultDispatcher != null) {
            resultDispatcher.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results follow the same path: handled by the framework first, then by the
        // dispatcher if one is set.
        if (resultDispatcher != null) {
            resultDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Empty hook for pages that react to size changes.
     */
    public void onSizeChanged(int w, int h) {

    }

    /**
     * Default is no loading view; pages may override.
     */
    public View getLoadingView() {
        return null;
    }

    public void changeTheme(ScreenEvent style) {
        // Enters the style chain at applyTheme, so overrides of onScreenEvent or onThemeChanged do
        // not run for this call.
        applyTheme(style);
    }

    public void showShortToast(int resId) {
        // Alias of showToast.
        showToast(resId);
    }

    public void applySkin(ScreenEvent mode) {
        // Like changeTheme, this skips onScreenEvent and onThemeChanged and runs only applyTheme
        // and changeStyle.
        applyTheme(mode);
    }
}
