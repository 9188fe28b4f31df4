package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.android.dazhihui.ui.widget.StockKeyboard;

/**
 * The stock code keyboard of the margin entrust page; the price field borrows it while it has focus.
 */
public class CodeWatcher extends StockKeyboard {

    public CodeWatcher(View rootView, Context context, EditText editText) {
        super(rootView, context, editText);
    }

    /** Closes the keyboard; the next field that takes focus shows it again. */
    public void reset() {
        hide();
    }

    /** Shows the keyboard over the given field. */
    public void show(EditText editText) {
        setEditText(editText);
        show();
    }

    public void bindEditText(EditText editText) {
        setEditText(editText);
    }

    /** After a layout change: an open keyboard is closed so it is laid out anew on next show. */
    public void refresh() {
        if (isShowing()) {
            hide();
        }
    }
}
