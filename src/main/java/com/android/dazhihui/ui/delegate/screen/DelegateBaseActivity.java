package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;

import app.core.base.service.request.trade.TradeCall;
import app.mvp.presenter.BasePresenter2;
import app.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of the trade (delegate) screens: a BaseActivity whose trade notices, requests and look
 * handling they share.
 */
public abstract class DelegateBaseActivity<P extends BasePresenter2> extends BaseActivity<P> {

    /** Opens a trade screen; a null bundle adds no extras. */
    public void startActivity(Class<?> screen, Bundle bundle) {
        openScreenWithBundle(screen, bundle);
    }

    /** A trade notice with one confirm button. */
    public void showTipMessage(String message) {
        promptTrade(message);
    }

    public void showTipMessage(String message, boolean cancelable) {
        showMessage(message, cancelable);
    }

    public void showMessage(String message) {
        promptTrade(message);
    }

    public void showPrompt(String message) {
        promptTrade(message);
    }

    public void showError(String message) {
        promptTrade(message);
    }

    public void showWarning(String message) {
        promptTrade(message);
    }

    /** The connection's state changed; a screen that cares overrides it. */
    public void onStatusChanged(int status) {
    }

    /** A result notice; closeAfter: the screen closes once it is confirmed. */
    public void showResultDialog(String message, boolean closeAfter) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示信息");
        dialog.setContent(message);
        dialog.setConfirmButton("确定", () -> {
            if (closeAfter) {
                finish();
            }
        });
        dialog.showFrom(this);
    }

    /** A trade notice with one confirm button; cancelable: back or a touch outside closes it too. */
    public void showMessage(String message, boolean cancelable) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent(message);
        dialog.setConfirm(getString(R.string.confirm), null);
        dialog.setCancelable(cancelable);
        dialog.showFrom(this);
    }

    public void showTipDialog(String message, boolean cancelable) {
        showMessage(message, cancelable);
    }

    /** A numbered tip; 10: a password box left empty. */
    public void showTipDialog(int type) {
        showMessage(type == 10 ? "请输入密码" : String.valueOf(type));
    }

    public void showPromptDialog(String message, boolean cancelable) {
        showMessage(message, cancelable);
    }

    /** A question dialog: an empty title or button text leaves that part off. */
    public void showDialog(String title, String message, String positiveButton, String negativeButton,
                           ConfirmDialog.ConfirmListener positiveListener, ConfirmDialog.ConfirmListener negativeListener,
                           ConfirmDialog.ConfirmListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog();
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
        dialog.show(this);
    }

    /** The screen's own click handler, when it handles its touches and clicks itself; null otherwise. */
    public View.OnClickListener getTouchOrClickListener() {
        return this instanceof View.OnClickListener ? (View.OnClickListener) this : null;
    }

    public void sendTradeRequest(TradeRequest request, boolean showProgress) {
        sendRequest(request, showProgress);
    }

    /** Starts a trade call owned by the screen. */
    public void collect(TradeCall<?> call) {
        call.start();
    }

    /** Whether the screen still shows, so that a late answer may tell something. */
    public boolean isStateEnable() {
        return !isFinishing() && !isDestroyed();
    }

    /** A trade notice whose confirm button runs the action. */
    public void showMessageWithAction(String message, BaseDialog.ActionListener action) {
        promptTrade(message, action);
    }

    /** The table rows of the replies loaded so far, as field maps. */
    private final List<Hashtable<String, String>> tableRows = new ArrayList<>();

    /** Keeps a reply's rows from row offset on; offset 0 replaces what was there. */
    public void saveTableData(TradePacket packet, int offset) {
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

    /** The fields of a stored row (an empty map when there is no such row). */
    public Hashtable<String, String> getRowData(int index) {
        return index >= 0 && index < tableRows.size() ? tableRows.get(index) : new Hashtable<String, String>();
    }

    /** An item of the header's option menu was picked; screens with such a menu override it. */
    public void onOptionMenuSelect(int position) {
    }
}
