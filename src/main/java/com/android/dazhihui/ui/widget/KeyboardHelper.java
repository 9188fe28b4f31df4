package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * The trade screens' key panel over an EditText (a StockKeyboard); the "done" key runs the action set by
 * setDoneAction and its synonyms.
 */
public class KeyboardHelper extends StockKeyboard {

    public interface ShowCallback {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    private Runnable doneAction;

    public KeyboardHelper(Activity activity, Context context, EditText editText, View scrollView) {
        super(activity, context, editText, scrollView);
    }

    public KeyboardHelper(View root, Context context, EditText editText, View scrollView) {
        super(root, context, editText, scrollView);
    }

    public void setDoneAction(Runnable action) { doneAction = action; }

    public void setOnFocusAction(Runnable action) { setDoneAction(action); }

    public void setShowCallback(final ShowCallback callback) { setDoneAction(callback::onShow); }

    public void setOnHideListener(final OnHideListener listener) { setDoneAction(listener::onHide); }

    @Override
    protected void onDone() {
        if (doneAction != null) doneAction.run();
        else super.onDone();
    }

    /** Binds the keyboard to the EditText given at construction. */
    public void attach() { attach(editText); }

    public void bind(EditText editText) { setEditText(editText); }

    public void setTarget(EditText editText) { setEditText(editText); }

    public void moveCursor(float x) { setTouchX(x); }

    public void handleTouchX(float x) { setTouchX(x); }

    public void selectAt(float x) { setTouchX(x); }

    public void prepare() { show(); }

    public void showKeyboard() { show(); }

    public void hideKeyboard() { hide(); }

    public void refresh() { hide(); }

    /** Wide (compact) mode: rows a third lower, so the panel leaves more of the form visible. Set once. */
    public void setWideMode(boolean wide) {
        if (!wide) return;
        for (android.inputmethodservice.Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            key.y = key.y * 2 / 3;
            key.height = key.height * 2 / 3;
        }
        keyboardView.invalidateAllKeys();
    }

    public void setCompactMode(boolean compact) { setWideMode(compact); }
}
