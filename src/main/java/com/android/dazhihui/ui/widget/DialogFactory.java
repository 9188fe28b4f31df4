package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Makes the app's waiting dialogs: COMMON is a spinning progress circle without a title.
 */
public class DialogFactory {
    public enum DialogStyle {
        COMMON
    }

    public static Dialog createDialog(Context context, DialogStyle style) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }
}
