/*
 * Builds an AlertDialog with a title, a message and two buttons whose listeners the caller
 * supplies. The dialog is only created, not shown, so the caller must call show().
 */
package app.common.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Builds the plain two-button notice dialogs (title, message, confirm and cancel). */
public class DialogHelper {

    public static AlertDialog createDialog(Context context, String title, String message, String positiveText,
            String negativeText, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
            DialogInterface.OnDismissListener dismiss) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .create();
        // Set after create() because the builder chain stops there; the dialog closes after either
        // button press, so this listener runs then too.
        dialog.setOnDismissListener(dismiss);
        return dialog;
    }
}
