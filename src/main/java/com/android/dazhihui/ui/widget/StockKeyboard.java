/*
 * Shows a key panel in a popup at the bottom of the root view and applies each key to the bound
 * EditText, working on its normalised selection. The key code chooses the action in onKey. The
 * bound field can be swapped with setEditText or attach, and while none is bound, keys and text
 * input do nothing. show can also scroll an optional scroll view to bring the field into view.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.dazhihui.R;

/**
 * The in-app key panel shown at the bottom of the screen over an EditText: digits, with -2 switching to
 * letters and back, -1 shift, -5 delete, -3/-4 done (calls the close listener, else hides).
 */
public class StockKeyboard implements KeyboardView.OnKeyboardActionListener {

    /**
     * When set, the done keys call it instead of hiding the popup, so closing is up to the
     * listener.
     */
    public interface KeyboardCloseListener {
        void onClose();
    }

    protected final Context context;
    protected final View root;
    protected final View scrollView;
    protected EditText editText;
    protected final KeyboardView keyboardView;
    private final PopupWindow popup;
    private final Keyboard digits;
    private final Keyboard letters;
    /**
     * Case of the letter keys; -1 flips it and rewrites their labels and codes.
     */
    private boolean shifted;
    private KeyboardCloseListener closeListener;

    public StockKeyboard(Activity activity, Context context, EditText editText, View scrollView) {
        this(activity.getWindow().getDecorView(), context, editText, scrollView);
    }

    public StockKeyboard(View root, Context context, EditText editText) {
        this(root, context, editText, null);
    }

    public StockKeyboard(View root, Context context, EditText editText, View scrollView) {
        this.context = context;
        this.root = root;
        this.editText = editText;
        this.scrollView = scrollView;
        digits = new Keyboard(context, R.xml.kds_keyboard_number_for_switch_abc_or_symbol);
        letters = new Keyboard(context, R.xml.qwerty_wizard);
        keyboardView = new KeyboardView(context, null);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(digits);
        keyboardView.setOnKeyboardActionListener(this);
        popup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        // Without a window token the root is not attached, so showing is skipped; the scroll step
        // below still runs.
        if (!popup.isShowing() && root.getWindowToken() != null) {
            popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        }
        if (scrollView != null && editText != null) {
            int[] at = new int[2];
            int[] scrollAt = new int[2];
            editText.getLocationInWindow(at);
            scrollView.getLocationInWindow(scrollAt);
            // Scrolls by the gap between the two tops: a field at y=900 in a scroll view at y=200
            // scrolls it 700 px, lifting the field to the view's top.
            scrollView.scrollBy(0, at[1] - scrollAt[1]);
        }
    }

    public void hide() {
        if (popup.isShowing()) popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void attach(EditText editText) { setEditText(editText); }

    /** Places the cursor of the EditText at the touched x position. */
    public void setTouchX(float x) {
        if (editText == null) return;
        // Uses the field's vertical middle, so only x picks the character offset.
        editText.setSelection(editText.getOffsetForPosition(x, editText.getHeight() / 2f));
    }

    public void setCloseListener(KeyboardCloseListener listener) {
        closeListener = listener;
    }

    /** Masks the bound EditText's text, or shows it plainly. */
    public void setPasswordMode(boolean password) {
        if (editText != null) editText.setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : null);
    }

    protected void onDone() {
        if (closeListener != null) closeListener.onClose();
        else hide();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (editText == null) return;
        Editable text = editText.getText();
        // The selection ends are ordered and raised to 0, so 5..2 gives start 2 and end 5, and a
        // missing selection (-1) gives 0.
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        if (primaryCode == -2) {
            keyboardView.setKeyboard(keyboardView.getKeyboard() == digits ? letters : digits);
        } else if (primaryCode == -1) {
            shifted = !shifted;
            for (Keyboard.Key key : letters.getKeys()) {
                if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                    key.label = shifted ? key.label.toString().toUpperCase() : key.label.toString().toLowerCase();
                    // The code follows the new label so the typed case matches what is shown; keys
                    // not labelled with a single letter are left alone.
                    key.codes[0] = key.label.charAt(0);
                }
            }
            keyboardView.invalidateAllKeys();
        } else if (primaryCode == -5) {
            // A selection is deleted whole; otherwise the one character before the cursor goes,
            // and nothing goes at position 0.
            if (start != end) text.delete(start, end);
            else if (start > 0) text.delete(start - 1, start);
        } else if (primaryCode == -3 || primaryCode == -4) {
            onDone();
        } else if (primaryCode > 0) {
            // The typed character replaces any selection; code 0 and negative codes not handled
            // above do nothing.
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        // Inserts at the selection start without removing a selection; a missing selection inserts
        // at 0.
        if (editText != null) editText.getText().insert(Math.max(editText.getSelectionStart(), 0), text);
    }

    @Override public void onPress(int primaryCode) { }
    @Override public void onRelease(int primaryCode) { }
    @Override public void swipeLeft() { }
    @Override public void swipeRight() { }
    @Override public void swipeDown() { }
    @Override public void swipeUp() { }
}
