package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;

import app.mvp.presenter.BasePresenter2;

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

    public void showMessage(String message) {
        promptTrade(message);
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

    /** An item of the header's option menu was picked; screens with such a menu override it. */
    public void onOptionMenuSelect(int position) {
    }
}
