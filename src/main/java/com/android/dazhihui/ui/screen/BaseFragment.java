package com.android.dazhihui.ui.screen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.h;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.dazhihui.AppState;
import com.android.dazhihui.app.AppManager;
import com.android.dazhihui.network.request.Request;
import com.android.dazhihui.network.request.Response;
import com.android.dazhihui.network.request.ResponseListener;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.ActivityResultDispatcher;
import com.common.res.R;

import java.util.List;

/**
 * Base class that receives network callbacks through requestAdapter; subclasses override
 * handleResponse, handleTimeout and netException, which do nothing by default.
 */
public abstract class BaseFragment extends h implements ResponseListener, IRequestAdapterListener {
    protected Bundle args;
    protected BaseFragment hostFragment;
    protected BaseFragment childFragment;
    protected int pageIndex;
    protected ScreenEvent currentPage;
    // Callbacks are only forwarded while the fragment is added to a live activity.
    protected RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Request request, Response response) {
            // When this guard fails, the response is dropped and nothing retries it.
            if (BaseFragment.this.m() == null || BaseFragment.this.m().isFinishing() || !BaseFragment.this.s()) {
                return;
            }
            BaseFragment.this.handleResponse(request, response);
        }

        @Override
        public void netExceptionEx(Request request, Exception exception) {
            if (BaseFragment.this.m() == null || BaseFragment.this.m().isFinishing() || !BaseFragment.this.s()) {
                return;
            }
            BaseFragment.this.netException(request, exception);
        }

        @Override
        public void handleTimeoutEx(Request request) {
            if (BaseFragment.this.m() == null || BaseFragment.this.m().isFinishing() || !BaseFragment.this.s()) {
                return;
            }
            BaseFragment.this.handleTimeout(request);
        }
    };
    protected ActivityResultDispatcher resultDispatcher;

    public void onLoadData() {

    }

    public void onPageSelected(int position) {

    }

    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void b(boolean isVisibleToUser) {
        super.b(isVisibleToUser);
        // The same flag goes to every non-null entry; a null list or null entries are skipped.
        List<h> childs = p().d();
        if (childs != null) {
            for (h child : childs) {
                if (child != null) {
                    child.b(isVisibleToUser);
                }
            }
        }
    }

    @Override
    public void z() {
        // The page state is synced before requests restart; the auto period starts only when v()
        // holds.
        syncCurrentPage();
        if (v()) {
            requestAdapter.startAutoRequestPeriod();
        }
        super.z();
    }

    @Override
    public void e() {
        // Requests stop before the superclass call, so no periodic request fires during the rest
        // of that callback.
        requestAdapter.stop();
        super.e();
    }

    @Override
    public void B() {
        requestAdapter.destory();
        super.B();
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
        // Unlike z(), this starts the period without checking v().
        syncCurrentPage();
        requestAdapter.startAutoRequestPeriod();
    }

    public void suspendRequests() {
        // This only stops requests; unlike clearRequests, it does not call clearRequest.
        stopRequests();
    }

    public void clearRequests() {
        requestAdapter.clearRequest();
    }

    public void startRequests() {
        requestAdapter.startAutoRequestPeriod();
    }

    public void showToast(int resId) {
        if (m() == null) {
            return;
        }
        Toast.makeText(m(), a(resId), Toast.LENGTH_SHORT).show();
    }

    public void showToastText(String s) {
        if (m() == null) {
            return;
        }
        Toast.makeText(m(), s, Toast.LENGTH_SHORT).show();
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
        // The request is always sent. The dialog appears only when m() is the top activity, and
        // the cast requires that activity to be a BaseActivity.
        if (showProgress && m() == AppManager.getInstance().getTopActivity()) {
            ((BaseActivity) m()).getProgressDialog().show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a BaseActivity result of m() is notified; the instanceof test also rejects null.
        if (m() != null && m() instanceof BaseActivity) {
            ((BaseActivity) m()).onConfigurationUpdated();
        }
    }

    @Override
    public void removeRequest(Request request) {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void setAutoRequest(Request request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    public void showConfirmDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(msg);
        dialog.setPositiveButton(n().getString(R.string.confirm), null);
        dialog.show(m());
    }

    public void showDialog(String title, String message, String positiveButton, String negativeButton, ConfirmDialog.ConfirmListener positiveListener, ConfirmDialog.ConfirmListener negativeListener, ConfirmDialog.ConfirmListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog();
        // A null or empty title or button label leaves that part off the dialog. The message is
        // always set, and the cancel listener only when it is non-null.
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
        if (cancelListener != null) {
            dialog.setCancelListener(cancelListener);
        }
        dialog.show(m());
    }

    public void setArgs(ScreenEvent currentPage) {
        // This compares by reference, so only a different, non-null instance replaces the stored
        // page.
        if (currentPage == null || currentPage == this.currentPage) {
            return;
        }
        this.currentPage = currentPage;
    }

    // Picks up the globally current screen state if it changed while the fragment was away.
    public void syncCurrentPage() {
        ScreenEvent page = AppState.getInstance().getCurrentScreenEvent();
        // The page is taken only when it is a different instance and s() holds.
        if (page != null && page != currentPage && s()) {
            setArgs(page);
            // The field is assigned again after setArgs, so it updates even if a subclass override
            // of setArgs does not store the page.
            currentPage = page;
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // The superclass runs first. Without a dispatcher, results stop there.
        super.a(requestCode, resultCode, data);
        if (resultDispatcher != null) {
            resultDispatcher.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        if (resultDispatcher != null) {
            resultDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSizeChanged(int w, int h) {

    }

    public View getLoadingView() {
        // Returns null by default; subclasses that have a loading view return it here.
        return null;
    }

}
