/*
 * The pad is built entirely in code: a shortcut row, an amount line, and four rows of keys whose
 * tags equal their labels. onClick dispatches on that tag to one of confirm, hide, mode switch,
 * shortcut, erase or type. The mode flags numberMode, amountMode and supportByAmount decide what
 * refresh puts in the shortcut row and whether the amount line shows. Flags set while the pad is
 * hidden take effect at the next refresh or show. Typing goes either into the StringBuilder amount
 * or at the cursor of currentEdit.
 */
package com.torvetor.trade.entrust.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The number pad of the entrust pages, shown at the bottom in place of the system keyboard. It
 * types into the edit set by {@link #setCurrentEdit}: a price (with a decimal point) or, in
 * numberMode, a quantity, whose shortcut keys (全仓, 1/2, 1/3, 1/4) go to the listener. In
 * amountMode the digits build a money amount shown in the pad and reported to the listener. The
 * confirm key reports to the listener and closes the pad unless useCustomConfirm is set.
 */
public class KeyBoardLayout extends LinearLayout implements View.OnClickListener {

    /**
     * What the pad tells the page. The pages name the calls differently; the pad calls every name,
     * each page overrides the ones it uses.
     */
    public interface KeyBoardLayoutListener {
        default void onInputValue(String value) {
        }

        default void onKeyInput(String key) {
        }

        default void onValueSelected(String value) {
        }

        default void onInput(String input) {
        }

        default void onDelete() {
        }

        /**
         * The pad passes the whole amount as s with start 0, before 0 and count equal to its
         * length. For "12.5" the call is (“12.5”, 0, 0, 4).
         */
        default void onAmountInputChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Called before the pad closes on confirm.
         */
        default void onKeyBoardConfirm() {
        }

        /**
         * hide calls this method and every other hide-named method below, in order, through
         * clearAmountFocus.
         */
        default void onKeyBoardHide() {
        }

        default void onKeyBoardHidden() {
        }

        default void onKeyboardHidden() {
        }

        default void onKeyboardClosed() {
        }

        default void onKeyboardDismiss() {
        }

        default void onPanelHidden() {
        }

        default void onDialogDismissed() {
        }

        default void onDismiss() {
        }

        default void clearEditFocus() {
        }

        default void clearAmountFocus() {
        }

        default void onPageReset() {
        }
    }

    /**
     * This and the interfaces below add nothing, so any of them can be passed as the listener.
     * Only OnKeyClickListener is checked for by the pad.
     */
    public interface KeyboardListener extends KeyBoardLayoutListener {
    }

    public interface KeyboardCallbacks extends KeyBoardLayoutListener {
    }

    public interface KeyboardCallback extends KeyBoardLayoutListener {
    }

    public interface OnKeyListener extends KeyBoardLayoutListener {
    }

    public interface OnValueSelectedListener extends KeyBoardLayoutListener {
    }

    public interface OnKeyBoardListener extends KeyBoardLayoutListener {
    }

    public interface OnKeyFocusChangeListener extends KeyBoardLayoutListener {
    }

    public interface Listener extends KeyBoardLayoutListener {
    }

    public interface OnKeyClickListener extends KeyBoardLayoutListener {
        /**
         * Called only for the four quantity shortcuts, before the shortcut callbacks of the base
         * interface.
         */
        default void onKeyClick(String key) {
        }
    }

    /** The views the pages restyle: the confirm key (under three names) and the shortcut row. */
    public static class Binding {
        /**
         * The three fields point to the same view, so restyling any one of them restyles the
         * confirm key.
         */
        public final TextView confirmButton, subscribeButton, confirm;
        public final LinearLayout shortcutBar;

        Binding(TextView confirm, LinearLayout shortcutBar) {
            this.confirmButton = confirm;
            this.subscribeButton = confirm;
            this.confirm = confirm;
            this.shortcutBar = shortcutBar;
        }
    }

    /**
     * Tags equal these labels, and onClick compares against them.
     */
    private static final String DELETE = "删除", CLEAR = "清空", HIDE = "收起", BY_AMOUNT = "按金额", BY_NUMBER = "按数量";
    /**
     * A 4 by 4 grid. The null cell becomes the confirm key, labelled 确定 and found by reference.
     */
    private static final String[][] KEYS = {{"1", "2", "3", DELETE}, {"4", "5", "6", CLEAR}, {"7", "8", "9", HIDE},
            {".", "0", "00", null}};
    private static final String[] QUANTITY_SHORTCUTS = {"全仓", "1/2", "1/3", "1/4"};

    /** Quantity input: whole numbers, with the position shortcuts. */
    public boolean numberMode;
    /** The digits build a money amount instead of typing into the edit. */
    public boolean amountMode;
    /** The pad offers switching to entry by amount. */
    public boolean supportByAmount;
    /** The confirm key leaves closing the pad to the page. */
    public boolean useCustomConfirm;

    private final Binding binding;
    private final TextView amountView;
    /**
     * Filled only in amountMode, and cleared by setByAmount.
     */
    private final StringBuilder amount = new StringBuilder();
    private final float density;
    private KeyBoardLayoutListener listener;
    /**
     * Outside amountMode a null edit makes typing and erasing do nothing.
     */
    private EditText currentEdit;
    private String available;

    public KeyBoardLayout(Context context) {
        this(context, null);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F3F5);
        LinearLayout shortcutBar = new LinearLayout(context);
        addView(shortcutBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
        amountView = new TextView(context);
        amountView.setGravity(Gravity.CENTER_VERTICAL);
        amountView.setPadding((int) (12 * density), 0, 0, 0);
        addView(amountView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (36 * density)));
        TextView confirm = null;
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                TextView view = key(key != null ? key : "确定");
                // A weight of 1 gives each of the four keys in a row an equal width.
                line.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                if (key == null) {
                    confirm = view;
                }
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
        binding = new Binding(confirm, shortcutBar);
        // The pad starts hidden, and refresh hides the shortcut row, which is empty in price mode.
        setVisibility(GONE);
        refresh();
    }

    private TextView key(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Dispatch reads the tag. The confirm key keeps its 确定 tag after setStyle changes its
        // text.
        view.setTag(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(0xFF222222);
        view.setBackgroundColor(Color.WHITE);
        // These weighted params apply in the shortcut row, where refresh adds keys without params
        // of their own.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        view.setOnClickListener(this);
        return view;
    }

    public Binding getBinding() {
        return binding;
    }

    public KeyBoardLayoutListener getKeyBoardLayoutListener() {
        return listener;
    }

    public void setKeyBoardLayoutListener(KeyBoardLayoutListener listener) {
        this.listener = listener;
    }

    public EditText getCurrentEdit() {
        return currentEdit;
    }

    public void setCurrentEdit(EditText edit) {
        currentEdit = edit;
    }

    /** 0 buy (red confirm key), 1 sell (blue). */
    public void setStyle(int style) {
        // Any style other than 1 gives the buy look, so setStyle(2) shows 买入 in red.
        binding.confirm.setText(style == 1 ? "卖出" : "买入");
        binding.confirm.setBackgroundColor(style == 1 ? 0xFF3D7EFF : 0xFFE8382F);
        binding.confirm.setTextColor(Color.WHITE);
    }

    public boolean isPriceMode() {
        // Price mode is only the opposite of numberMode, with no flag of its own.
        return !numberMode;
    }

    public void setPriceMode(boolean priceMode) {
        numberMode = !priceMode;
    }

    /** The money available, shown while entering an amount. */
    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
        // The refresh puts the new value on the amount line at once.
        refresh();
    }

    /** The amount typed so far in amountMode ("" before any digit). */
    public String getAmount() {
        return amount.toString();
    }

    /** Entry by amount: the digits build the amount (starting empty). */
    public void setByAmount(boolean byAmount) {
        amountMode = byAmount;
        // The pad is not redrawn here. onClick calls refresh after this, and other callers rely on
        // a later refresh or show.
        amount.setLength(0);
    }

    public boolean getKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }

    public void setKeyboardVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isKeyBoardShow() {
        return getKeyboardVisible();
    }

    public void setKeyBoardShow(boolean show) {
        setKeyboardVisible(show);
    }

    /** Lays the shortcut row and the amount line out for the current mode. */
    public void refresh() {
        LinearLayout bar = binding.shortcutBar;
        bar.removeAllViews();
        // The shortcut row shows in numberMode or amountMode, and the toggle adds a fifth key when
        // supportByAmount is set.
        if (numberMode || amountMode) {
            for (String s : QUANTITY_SHORTCUTS) {
                bar.addView(key(s));
            }
        }
        if (supportByAmount) {
            // The label names the mode the key switches to.
            bar.addView(key(amountMode ? BY_NUMBER : BY_AMOUNT));
        }
        // With no keys, for example in price mode without supportByAmount, the row is hidden.
        bar.setVisibility(bar.getChildCount() > 0 ? VISIBLE : GONE);
        amountView.setVisibility(amountMode ? VISIBLE : GONE);
        // With an empty amount and available "1000.00", the line reads "请输入金额   可用 1000.00"; with
        // no available, the suffix is dropped.
        amountView.setText((amount.length() > 0 ? amount : "请输入金额") + (TextUtils.isEmpty(available) ? "" : "   可用 " + available));
    }

    public void show() {
        // The refresh comes first, so mode changes made while hidden are laid out before the pad
        // appears.
        refresh();
        setVisibility(VISIBLE);
    }

    public void showKeyboard() {
        show();
    }

    public void hide() {
        setVisibility(GONE);
        KeyBoardLayoutListener l = listener;
        if (l != null) {
            l.onKeyBoardHide();
            l.onKeyBoardHidden();
            l.onKeyboardHidden();
            l.onKeyboardClosed();
            l.onKeyboardDismiss();
            l.onPanelHidden();
            l.onDialogDismissed();
            l.onDismiss();
            l.clearEditFocus();
            l.clearAmountFocus();
        }
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        // The confirm key is matched by reference, since setStyle changes its text.
        if (v == binding.confirm) {
            if (listener != null) {
                listener.onKeyBoardConfirm();
            }
            if (!useCustomConfirm) {
                hide();
            }
        } else if (HIDE.equals(key)) {
            hide();
        } else if (BY_AMOUNT.equals(key) || BY_NUMBER.equals(key)) {
            // 按金额 turns amountMode on and 按数量 turns it off; the amount empties either way.
            setByAmount(BY_AMOUNT.equals(key));
            refresh();
        } else if (java.util.Arrays.asList(QUANTITY_SHORTCUTS).contains(key)) {
            shortcut(key);
        } else if (DELETE.equals(key) || CLEAR.equals(key)) {
            erase(CLEAR.equals(key));
        } else {
            type(key);
        }
    }

    private void shortcut(String key) {
        KeyBoardLayoutListener l = listener;
        // An OnKeyClickListener gets onKeyClick first. Any listener then receives the key through
        // all four input callbacks.
        if (l instanceof OnKeyClickListener) {
            ((OnKeyClickListener) l).onKeyClick(key);
        }
        if (l != null) {
            l.onInputValue(key);
            l.onKeyInput(key);
            l.onValueSelected(key);
            l.onInput(key);
        }
    }

    private void type(String key) {
        if (amountMode) {
            // A second "." is ignored, so the keys 1, ., 5, . build "1.5". "00" appends two
            // characters.
            if (!".".equals(key) || amount.indexOf(".") < 0) {
                amount.append(key);
                amountChanged();
            }
            return;
        }
        // "." is refused in numberMode or when the edit already holds one.
        if (currentEdit == null || (".".equals(key) && (numberMode || currentEdit.getText().toString().contains(".")))) {
            return;
        }
        Editable text = currentEdit.getText();
        // getSelectionStart gives -1 when the edit has no selection, so the key goes in at 0,
        // clamped to the text length.
        int at = Math.max(0, currentEdit.getSelectionStart());
        text.insert(Math.min(at, text.length()), key);
    }

    private void erase(boolean all) {
        if (amountMode) {
            // Delete drops the last character and leaves an empty amount empty; clear empties it.
            amount.setLength(all ? 0 : Math.max(0, amount.length() - 1));
            amountChanged();
        } else if (currentEdit != null) {
            Editable text = currentEdit.getText();
            // Delete removes the character before the cursor, and nothing when the cursor is at 0.
            int at = Math.min(Math.max(0, currentEdit.getSelectionStart()), text.length());
            if (all) {
                text.clear();
            } else if (at > 0) {
                text.delete(at - 1, at);
            }
        }
        // onDelete is called for both delete and clear, even when nothing was removed or no edit
        // is set.
        if (listener != null) {
            listener.onDelete();
        }
    }

    private void amountChanged() {
        // The amount line is redrawn before the listener hears of the change.
        refresh();
        if (listener != null) {
            listener.onAmountInputChanged(amount.toString(), 0, 0, amount.length());
        }
    }
}
