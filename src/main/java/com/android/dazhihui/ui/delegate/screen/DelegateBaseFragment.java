package com.android.dazhihui.ui.delegate.screen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * Base of the trade (delegate) pages: a BaseFragment that tells results in a trade notice of its
 * host screen and opens the trade screens.
 */
public abstract class DelegateBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    /** Reads the page's arguments; called from onCreate. */
    public void loadArguments() {
    }

    /** Shows a trade message in a notice with one confirm button. */
    public void showMessage(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).promptTrade(message);
        }
    }

    public void promptMessage(String message) {
        showMessage(message);
    }

    public void showTip(String message) {
        showMessage(message);
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    /** The notice of a failed request: 1 it timed out, otherwise (9) the network failed. */
    public void promptError(int type) {
        showMessage(type == 1 ? "网络请求超时，请稍候再试。" : "网络请求异常，请稍候再试。");
    }

    /** The host screen's loading dialog, which closes when a request is answered. */
    public Dialog getLoadingDialog() {
        return ((BaseActivity<?>) getActivity()).getLoadingDialog();
    }

    public Dialog getProgressDialog() {
        return getLoadingDialog();
    }

    /** The page asks its data again; the trade menus override it. */
    public void onRefresh() {
    }

    public void startActivity(Class<?> screen) {
        startActivity(screen, null);
    }

    /** A null bundle adds no extras. */
    public void startActivity(Class<?> screen, Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
