package com.torvetor.widget.dialog;

import app.dialog.BaseDialog2;
import app.dialog.DialogViewHolder;

/**
 * Binds the views of a dialog built by app.dialog.BaseDialog, once its layout is inflated.
 */
public abstract class ViewConvertListener {
    public abstract void convertView(DialogViewHolder holder, BaseDialog2 dialog);
}
