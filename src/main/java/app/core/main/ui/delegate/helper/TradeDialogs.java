/*
 * Stateless helpers that show trade prompts over a given activity: a loading dialog handed back to
 * the caller, a two-button confirmation and a one-button warning built on app.ui.dialog.BaseDialog
 * and shown through showFrom, and a short toast.
 */
package app.core.main.ui.delegate.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.dazhihui.R;

import app.ui.dialog.BaseDialog;

/** The dialogs and toasts that trade flows without a screen of their own show over an activity. */
public final class TradeDialogs {
    private TradeDialogs() {
    }

    /** A shown, not cancelable loading dialog; the caller dismisses it. */
    public static Dialog showLoading(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        dialog.setCancelable(false);
        // A finishing activity cannot host a new window, so the dialog is then returned without
        // being shown, and the caller still owns it.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Texts and listeners go to the dialog as given; the activity only hosts it through showFrom.
     */
    public static void showConfirm(String title, String content, String confirmText, String cancelText,
                                   BaseDialog.ActionListener confirm, BaseDialog.ActionListener cancel,
                                   DialogInterface.OnDismissListener dismiss, Activity activity) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirm(confirmText, confirm);
        dialog.setCancel(cancelText, cancel);
        dialog.setOnDismissListener2(dismiss);
        dialog.showFrom(activity);
    }

    public static void showError(String message, Activity activity) {
        BaseDialog dialog = new BaseDialog();
        // Only the message comes from the caller; the title and the single button's label are
        // string resources, and the button gets no listener.
        dialog.setTitle(activity.getString(R.string.warn));
        dialog.setContent(message);
        dialog.setConfirm(activity.getString(R.string.confirm), null);
        dialog.showFrom(activity);
    }

    public static void showToast(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
