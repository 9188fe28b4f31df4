// Stand-in for the Kingdom secure keyboard SDK's KeyboardModel (proprietary, not served by any registry), written from the app's callers.
package com.szkingdom.keyboard;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The secure keyboard: a key panel put into a parent frame, typing into one EditText at a time. Key -2 cycles
 * digits, letters and symbols, -5 deletes, -4 is "done". Digits may be laid out at random.
 */
public class KeyboardModel {
    private static final String LETTERS = "qwertyuiopasdfghjklzxcvbnm";
    private static final String SYMBOLS = "!@#$%^&*()-_=+[]{};:'\",.<>/?\\|~`";

    private Activity activity;
    private FrameLayout parent;
    private LinearLayout panel;
    private TextView title;
    private KeyboardView view;
    private Drawable icon;
    private String titleText;
    private boolean showTitle = true;
    private boolean random;
    private boolean secure;
    private EditText target;
    private int layout;
    private int mode;
    private View.OnClickListener doneListener;
    private OnHandleKeyCodeEventListener keyListener;

    public void attach(Activity activity, ViewGroup root, FrameLayout parent) {
        this.activity = activity;
        this.parent = parent;
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        title.setCompoundDrawablePadding(8);
        view = new KeyboardView(activity, null);
        view.setPreviewEnabled(false);
        view.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            public void onPress(int primaryCode) { }
            public void onRelease(int primaryCode) { }
            public void onKey(int primaryCode, int[] keyCodes) { handleKey(primaryCode); }
            public void onText(CharSequence text) { if (target != null) target.getText().insert(target.getSelectionStart(), text); }
            public void swipeLeft() { }
            public void swipeRight() { }
            public void swipeDown() { }
            public void swipeUp() { }
        });
        panel.addView(title);
        panel.addView(view);
        parent.addView(panel);
        parent.setVisibility(View.GONE);
        setHeader(icon, titleText);
    }

    public void bindContainer(Activity activity, ViewGroup root, FrameLayout parent) { attach(activity, root, parent); }

    public void setHeader(Drawable icon, String text) {
        this.icon = icon;
        this.titleText = text;
        if (title == null) return;
        if (icon != null) icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        title.setCompoundDrawables(icon, null, null, null);
        title.setText(text);
        title.setVisibility(showTitle && (icon != null || text != null) ? View.VISIBLE : View.GONE);
    }

    public void setTitle(Drawable icon, String text) { setHeader(icon, text); }

    public void setIconAndTitle(Drawable icon, String text) { setHeader(icon, text); }

    public void setBrand(Drawable icon, String text) { setHeader(icon, text); }

    public void setShowTitle(boolean show) {
        showTitle = show;
        setHeader(icon, titleText);
    }

    public void setRandomKeys(boolean random) { this.random = random; }

    public void setRandomKeyboard(boolean random) { setRandomKeys(random); }

    public void setRandom(boolean random) { setRandomKeys(random); }

    public void setShuffled(boolean random) { setRandomKeys(random); }

    public void setRandomEnabled(boolean random) { setRandomKeys(random); }

    public void setSecure(boolean secure) { this.secure = secure; }

    public void setPasswordMode(boolean secure) { setSecure(secure); }

    public void setSecureMode(boolean secure) { setSecure(secure); }

    public void setAutoShow(boolean show) {
        if (parent != null) parent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setKeyboardVisible(boolean visible) { setAutoShow(visible); }

    public void setShowing(boolean visible) { setAutoShow(visible); }

    public void setOnKeyListener(OnHandleKeyCodeEventListener listener) { keyListener = listener; }

    public void setKeyListener(OnHandleKeyCodeEventListener listener) { setOnKeyListener(listener); }

    /** Runs the action on the "done" key. */
    public void bindListener(final Runnable onDone) {
        doneListener = new View.OnClickListener() {
            public void onClick(View v) { onDone.run(); }
        };
    }

    /** Binds the keyboard to the EditText with the given key layout (digit mode) and shows it. */
    public void show(EditText editText, int layoutRes, View.OnClickListener onDone) {
        target = editText;
        layout = layoutRes;
        doneListener = onDone;
        if (secure) editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mode = 0;
        loadKeys();
        if (parent != null) parent.setVisibility(View.VISIBLE);
    }

    public void attach(EditText editText, int layoutRes, View.OnClickListener onDone) { show(editText, layoutRes, onDone); }

    public void bind(EditText editText, int layoutRes, View.OnClickListener onDone) { show(editText, layoutRes, onDone); }

    public void bindEditText(EditText editText, int layoutRes, View.OnClickListener onDone) { show(editText, layoutRes, onDone); }

    public void hide() {
        if (parent != null) parent.setVisibility(View.GONE);
    }

    public void dismiss() { hide(); }

    private void loadKeys() {
        if (view == null || layout == 0) return;
        Keyboard keyboard;
        if (mode == 1) {
            keyboard = new Keyboard(activity, layout, LETTERS, 10, 0);
        } else if (mode == 2) {
            keyboard = new Keyboard(activity, layout, SYMBOLS, 10, 0);
        } else {
            keyboard = new Keyboard(activity, layout);
            if (random) shuffleDigits(keyboard);
        }
        view.setKeyboard(keyboard);
    }

    private static void shuffleDigits(Keyboard keyboard) {
        List<Keyboard.Key> keys = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes.length > 0 && key.codes[0] >= '0' && key.codes[0] <= '9') {
                keys.add(key);
                codes.add(key.codes[0]);
            }
        }
        Collections.shuffle(codes);
        for (int i = 0; i < keys.size(); i++) {
            keys.get(i).codes = new int[]{codes.get(i)};
            keys.get(i).label = String.valueOf((char) (int) codes.get(i));
        }
    }

    private void handleKey(int code) {
        if (target == null) return;
        Editable text = target.getText();
        if (keyListener != null && keyListener.onHandleKeyCodeEvent(code, text, target.getSelectionStart())) return;
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        if (code == -2) {
            mode = (mode + 1) % 3;
            loadKeys();
        } else if (code == -5 || code == Keyboard.KEYCODE_DELETE) {
            if (start != end) text.delete(Math.min(start, end), Math.max(start, end));
            else if (start > 0) text.delete(start - 1, start);
        } else if (code == -4 || code == -3) {
            if (doneListener != null) doneListener.onClick(target);
            else hide();
        } else if (code > 0) {
            text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) code));
        }
    }
}
