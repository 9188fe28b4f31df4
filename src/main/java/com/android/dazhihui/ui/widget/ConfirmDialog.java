/*
 * Stores the parts of a question box through setters, many of them aliases of one another, and
 * builds a new AlertDialog from them on each show(). The body stacks, in this order, the
 * label/value rows, the text, the custom view, the HTML footer and the check box. The buttons get
 * their click handlers only after the dialog is shown, so the check-box rule and keepShowing run
 * before any listener. dismiss() and isShowing() act on the dialog from the last show().
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * The common question box: a title, a text (or label/value rows, or a custom view), an optional
 * check box, and a confirm and a cancel button, each running its listener. Built with the setters,
 * then shown on an activity; the buttons close it unless keepShowing is set.
 */
public class ConfirmDialog {
    /**
     * A single callback type serves every button, the back key and the dismiss event.
     */
    public interface ConfirmListener {
        void onListener();
    }

    public interface OnButtonListener extends ConfirmListener {
    }

    private CharSequence title;
    private CharSequence content;
    private List<String[]> rows;
    private View customView;
    private String footer;
    private String confirmText;
    private ConfirmListener confirmListener;
    private String cancelText;
    private ConfirmListener cancelListener;
    private ConfirmListener backListener;
    private ConfirmListener dismissListener;
    private boolean cancelable = true;
    private boolean keepShowing;
    private String checkText;
    private String uncheckedTip;
    /**
     * Holds only the check box's starting state; ticking the box later is not written back here.
     */
    private boolean checked;
    private boolean checkRequired;
    /**
     * These are Integer so that null can mean "keep the default colour".
     */
    private Integer contentColor;
    private Integer buttonColor;
    /**
     * The dialog from the latest show(), or null before the first one.
     */
    private AlertDialog dialog;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * content is one field for both plain and spanned text, so the last of these setters called
     * wins.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /** Label/value rows shown above the text, one "label：value" line each. */
    public void setContent(List<String[]> rows) {
        this.rows = rows;
    }

    public void setItems(List<String[]> rows) {
        setContent(rows);
    }

    public void setContentList(List<String[]> rows) {
        setContent(rows);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setSpannableContent(SpannableStringBuilder content) {
        this.content = content;
    }

    public void setSpannedContent(SpannableStringBuilder content) {
        setSpannableContent(content);
    }

    public void setSpannedMessage(SpannableStringBuilder content) {
        setSpannableContent(content);
    }

    public void setContentColor(int color) {
        contentColor = color;
    }

    /** The text colour of the dialog's buttons. */
    public void setButtonColor(int color) {
        buttonColor = color;
    }

    public void setMessageColor(int color) {
        setContentColor(color);
    }

    public void setCustomView(View view) {
        this.customView = view;
    }

    /** A line of simple HTML (font colours) under the text. */
    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * Without this, show() adds no confirm button. A null listener still gives a button that only
     * closes the box.
     */
    public void setConfirm(String text, ConfirmListener listener) {
        confirmText = text;
        confirmListener = listener;
    }

    public void setPositiveButton(String text, ConfirmListener listener) {
        setConfirm(text, listener);
    }

    public void setConfirmButton(String text, ConfirmListener listener) {
        setConfirm(text, listener);
    }

    public void setCancel(String text, ConfirmListener listener) {
        cancelText = text;
        cancelListener = listener;
    }

    public void setNegativeButton(String text, ConfirmListener listener) {
        setCancel(text, listener);
    }

    public void setCancelButton(String text, ConfirmListener listener) {
        setCancel(text, listener);
    }

    /** Runs when the box is closed with the back key. */
    public void setCancelListener(ConfirmListener listener) {
        backListener = listener;
    }

    /** Runs whenever the box goes away, by a button or by back. */
    public void setDismissListener(ConfirmListener listener) {
        dismissListener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** With keepShowing the confirm button leaves the box open; the caller dismisses it. */
    public void setKeepShowing(boolean keepShowing) {
        this.keepShowing = keepShowing;
    }

    /**
     * Adds a check box: text, the tip shown when confirming without the tick, whether it starts
     * ticked, and whether the tick is needed to confirm.
     */
    public void setCheckOption(String text, String uncheckedTip, boolean checked, boolean required) {
        this.checkText = text;
        this.uncheckedTip = uncheckedTip;
        this.checked = checked;
        this.checkRequired = required;
    }

    public void show(Activity activity) {
        // Nothing is built for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad / 2, pad, 0);
        if (rows != null) {
            for (String[] row : rows) {
                TextView line = new TextView(activity);
                // A row of length 1 shows row[0] alone; longer rows show row[0]：row[1] and drop
                // any further entries.
                line.setText(row.length > 1 ? row[0] + "：" + row[1] : row[0]);
                body.addView(line);
            }
        }
        if (!TextUtils.isEmpty(content)) {
            TextView text = new TextView(activity);
            text.setText(content);
            if (contentColor != null) {
                text.setTextColor(contentColor);
            }
            body.addView(text);
        }
        if (customView != null) {
            body.addView(customView);
        }
        if (!TextUtils.isEmpty(footer)) {
            TextView line = new TextView(activity);
            line.setText(Html.fromHtml(footer));
            body.addView(line);
        }
        CheckBox check = null;
        // The check box exists only after setCheckOption has given it a text.
        if (checkText != null) {
            check = new CheckBox(activity);
            check.setText(checkText);
            check.setChecked(checked);
            body.addView(check);
        }
        // With cancelable false the back key cannot close the box either, so backListener never
        // runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(body).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (confirmText != null) {
            // A null listener here, replaced after show(), keeps AlertDialog from closing the box
            // by itself, so the tick check and keepShowing decide.
            builder.setPositiveButton(confirmText, null);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        // The back key runs backListener, and every dismissal, by a button or by back, runs
        // dismissListener.
        builder.setOnCancelListener(d -> run(backListener));
        builder.setOnDismissListener(d -> run(dismissListener));
        dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only once the dialog has been shown, so the handlers are
        // set from here on.
        final CheckBox box = check;
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (confirm != null) {
            if (buttonColor != null) {
                confirm.setTextColor(buttonColor);
            }
            confirm.setOnClickListener(v -> {
                // When the tick is required and missing, the box stays open; the tip toast appears
                // only if the tip is non-empty.
                if (box != null && checkRequired && !box.isChecked()) {
                    if (!TextUtils.isEmpty(uncheckedTip)) {
                        Toast.makeText(activity, uncheckedTip, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // With keepShowing the box stays up, and the confirm listener must close it, as
                // ChoiceDialog's does.
                if (!keepShowing) {
                    dismiss();
                }
                run(confirmListener);
            });
        }
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (cancel != null) {
            if (buttonColor != null) {
                cancel.setTextColor(buttonColor);
            }
            cancel.setOnClickListener(v -> {
                // Cancel always closes the box before running its listener, whatever keepShowing
                // says.
                dismiss();
                run(cancelListener);
            });
        }
    }

    public void showDialog(Activity activity) {
        show(activity);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing before the first show() or once the box has gone.
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private static void run(ConfirmListener listener) {
        if (listener != null) {
            listener.onListener();
        }
    }
}
