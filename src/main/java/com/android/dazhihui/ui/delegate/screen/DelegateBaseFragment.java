package com.android.dazhihui.ui.delegate.screen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;

/**
 * Base of the trade (delegate) pages: a BaseFragment that tells results in a trade notice of its
 * host screen and opens the trade screens.
 */
public abstract class DelegateBaseFragment extends BaseFragment {
    private final List<Hashtable<String, String>> tableRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    /** Reads the page's arguments; called from onCreate. */
    public void loadArguments() {
    }

    /** Dismisses the page's dialogs and stops its timers; called when the page is destroyed. */
    public void releaseDialogs() {
    }

    @Override
    public void onDestroy() {
        releaseDialogs();
        super.onDestroy();
    }

    /** Shows a trade message in a notice with one confirm button. */
    public void showMessage(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).promptTrade(message);
        }
    }

    public void showWarning(String message) {
        showMessage(message);
    }

    public void showTradeDialog(String message) {
        showMessage(message);
    }

    public void promptTip(String message) {
        showMessage(message);
    }

    public void showResultMessage(String message) {
        showResultMessage(message, false);
    }

    public void showResultDialog(String message) {
        showResultMessage(message, false);
    }

    public void showResultDialog(String message, boolean closeAfter) {
        showResultMessage(message, closeAfter);
    }

    public void showMessageDialog(String message) {
        showMessage(message);
    }

    /** A question dialog: an empty confirm text shows "确定", a null cancel text leaves that button off. */
    public void showMessageDialog(String title, String message, String confirmText, String cancelText,
                                  ConfirmDialog.ConfirmListener confirm, ConfirmDialog.ConfirmListener cancel,
                                  ConfirmDialog.ConfirmListener dismiss) {
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setPositiveButton(TextUtils.isEmpty(confirmText) ? "确定" : confirmText, confirm);
        if (cancelText != null) {
            dialog.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, cancel);
        }
        if (dismiss != null) {
            dialog.setCancelListener(dismiss);
        }
        dialog.show(getActivity());
    }

    public void showTipDialog(String title, String message, String confirmText, String cancelText,
                              ConfirmDialog.ConfirmListener confirm, ConfirmDialog.ConfirmListener cancel,
                              ConfirmDialog.ConfirmListener dismiss) {
        showMessageDialog(title, message, confirmText, cancelText, confirm, cancel, dismiss);
    }

    /** A result notice; closeAfter: the host screen closes once the notice is confirmed. */
    public void showResultMessage(String message, final boolean closeAfter) {
        final android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        app.ui.dialog.BaseDialog dialog = new app.ui.dialog.BaseDialog();
        dialog.setTitle("提示信息");
        dialog.setContent(message);
        dialog.setConfirmButton("确定", () -> {
            if (closeAfter) {
                activity.finish();
            }
        });
        dialog.showFrom(activity);
    }

    public void showAlert(String message) {
        showMessage(message);
    }

    public void showToast(String message) {
        if (getActivity() != null && message != null) {
            android.widget.Toast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** The host screen, for dialogs and adapters. */
    public android.app.Activity getActivityContext() {
        return getActivity();
    }

    public android.content.res.Resources getRes() {
        return getResources();
    }

    /** The page's arguments; an empty bundle when there are none. */
    public Bundle getBundleArgs() {
        Bundle args = getArguments();
        return args != null ? args : new Bundle();
    }

    public void startScreen(Class<?> screen) {
        startActivity(screen, null);
    }

    public void startScreen(Class<?> screen, Bundle bundle) {
        startActivity(screen, bundle);
    }

    public void openScreen(Class<?> screen, Bundle bundle) {
        startScreen(screen, bundle);
    }

    public void launch(Class<?> screen) {
        startScreen(screen, null);
    }

    public void launchWithBundle(Class<?> screen, Bundle bundle) {
        startScreen(screen, bundle);
    }

    public void launchActivity(Class<?> screen, Bundle bundle) {
        startScreen(screen, bundle);
    }

    /** Sends a trade request whose reply comes back to this page's handleResponse. */
    public void sendTradeRequest(com.android.dazhihui.network.packet.Request request, boolean showProgress) {
        registRequestListener(request);
        sendRequest(request, showProgress);
    }

    public void viewCreated(com.android.dazhihui.network.packet.Request request, boolean showProgress) {
        sendRequest(request, showProgress);
    }

    public void showPromptDialog(String message) {
        showMessage(message);
    }

    public void showErrorDialog(String message) {
        showMessage(message);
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
        refreshData();
    }

    public void refreshData() {
    }

    /** Keeps the rows of a page loaded from offset (0 starts over), so a picked row's fields can be read. */
    public void storeTableData(TradePacket packet, int offset) {
        if (offset == 0) {
            tableRows.clear();
        }
        Hashtable<String, String>[] rows = packet.getRows();
        for (int i = 0; i < rows.length; i++) {
            if (offset + i < tableRows.size()) {
                tableRows.set(offset + i, rows[i]);
            } else {
                tableRows.add(rows[i]);
            }
        }
    }

    public void setPageInfo(TradePacket packet, int offset) {
        storeTableData(packet, offset);
    }

    public Hashtable<String, String> getRowData(int index) {
        return getTableRow(index);
    }

    public Hashtable<String, String> getTableRowData(int index) {
        return getTableRow(index);
    }

    public void saveTableData(TradePacket packet, int offset) {
        storeTableData(packet, offset);
    }

    /** All fields of a stored row (empty when there is no such row). */
    public Hashtable<String, String> getTableRow(int index) {
        return index >= 0 && index < tableRows.size() ? tableRows.get(index) : new Hashtable<String, String>();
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
