package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The quantity keyboard of the entrust pages: digits, delete, hide and the keys 全部, 1/2, 1/3 and
 * 1/4 that fill in that share of the maximum quantity, rounded down to the trading unit (100 shares
 * normally, 1 in the special and auction modes, 10 in the special-business mode and for bonds
 * counted in 张). In sell or position mode 全部 fills the exact maximum, odd lots included.
 * It lies over the bottom of the root view; the content view gets room below so the edit stays
 * visible.
 */
public class KeyboardQuantityUtil {
    private static final String[][] KEYS = {
            {"1", "2", "3", "全部"}, {"4", "5", "6", "1/2"}, {"7", "8", "9", "1/3"}, {"隐藏", "0", "删除", "1/4"}};

    private final Activity activity;
    private final EditText editText;
    private final View contentView;
    private final int basePaddingBottom;
    private final LinearLayout keyboardView;
    private final QuantityStep quantityStep = new QuantityStep();
    private int maxQuantity;
    private int unit = 100;
    private boolean sellMode;
    private boolean positionMode;

    public KeyboardQuantityUtil(View rootView, Activity activity, EditText editText, View contentView) {
        this.activity = activity;
        this.editText = editText;
        this.contentView = contentView;
        basePaddingBottom = contentView == null ? 0 : contentView.getPaddingBottom();
        editText.setShowSoftInputOnFocus(false);
        keyboardView = new LinearLayout(activity);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.setBackgroundColor(0xFFE8E8E8);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(activity);
            for (final String key : row) {
                Button button = new Button(activity);
                button.setText(key);
                button.setOnClickListener(v -> onKey(key));
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keyboardView.addView(line);
        }
        keyboardView.setVisibility(View.GONE);
        ViewGroup host = rootView instanceof FrameLayout ? (ViewGroup) rootView
                : (ViewGroup) activity.findViewById(android.R.id.content);
        host.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void onKey(String key) {
        Editable text = editText.getText();
        switch (key) {
            case "隐藏":
                hide();
                return;
            case "删除":
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
                return;
            case "全部":
                fill(1);
                return;
            case "1/2":
                fill(2);
                return;
            case "1/3":
                fill(3);
                return;
            case "1/4":
                fill(4);
                return;
            default:
                text.append(key);
        }
    }

    private void fill(int divisor) {
        editText.setText(String.valueOf(share(maxQuantity, divisor)));
        editText.setSelection(editText.getText().length());
    }

    /** The divisor's share of max, in whole units; in sell or position mode the whole of max stays exact. */
    private int share(int max, int divisor) {
        if (divisor == 1 && (sellMode || positionMode)) {
            return max;
        }
        return max / divisor / unit * unit;
    }

    public void show() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.bringToFront();
        refreshLayout();
    }

    public void hide() {
        keyboardView.setVisibility(View.GONE);
        refreshLayout();
    }

    public boolean isShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /** Leaves room under the content for the keyboard while it shows. */
    public void refreshLayout() {
        if (contentView == null) {
            return;
        }
        keyboardView.post(() -> contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), isShowing() ? keyboardView.getHeight() : basePaddingBottom));
    }

    public void clear() {
        editText.setText("");
        maxQuantity = 0;
    }

    public void setMaxQuantity(int max) {
        maxQuantity = Math.max(0, max);
    }

    public void setMaxNumber(int max) {
        setMaxQuantity(max);
    }

    public void setMaxNum(int max) {
        setMaxQuantity(max);
    }

    public void setAvailableCount(int max) {
        setMaxQuantity(max);
    }

    public void setSellMode(boolean sell) {
        sellMode = sell;
    }

    public void setPositionMode(boolean position) {
        positionMode = position;
    }

    public void setNormalMode() {
        unit = 100;
    }

    public void setDefaultMode() {
        setNormalMode();
    }

    public void useDefaultMode() {
        setNormalMode();
    }

    public void setSpecialMode() {
        unit = 1;
    }

    public void useSpecialMode() {
        setSpecialMode();
    }

    public void setAuctionMode() {
        unit = 1;
    }

    public void setSpecialBizMode() {
        unit = 10;
    }

    /** Face-value stocks: 张 trade in tens, 手 one by one, anything else in hundreds. */
    public void setUnitMode(String unitType) {
        unit = "张".equals(unitType) ? 10 : "手".equals(unitType) ? 1 : 100;
    }

    /** 0 the normal mode, 1 the special mode. */
    public void switchMode(int mode) {
        if (mode == 1) {
            setSpecialMode();
        } else {
            setNormalMode();
        }
    }

    public QuantityStep getQuantityStep() {
        return quantityStep;
    }

    public QuantityStep getQuantityHelper() {
        return quantityStep;
    }

    /** Steps through the shares 1/4, 1/3, 1/2 and all of a maximum: up to the next larger, down to the next smaller. */
    public class QuantityStep {
        private final int[] divisors = {4, 3, 2, 1};
        private int index = -1;

        public int stepUp(int max) {
            index = Math.min(index + 1, divisors.length - 1);
            return share(max, divisors[index]);
        }

        public int stepDown(int max) {
            index = index < 0 ? 0 : Math.max(index - 1, 0);
            return share(max, divisors[index]);
        }
    }
}
