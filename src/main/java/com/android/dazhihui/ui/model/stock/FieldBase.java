package com.android.dazhihui.ui.model.stock;

/** Base of the request field groups (HeaderField). */
public abstract class FieldBase {
}
