/*
 * Offers four buttons in a bottom popup that fill an EditText with a fraction of a maximum
 * quantity. The constructor builds the button bar once. Callers set the maximum and whether the
 * form is selling before the user taps. show and hide toggle the popup, which attaches to the root
 * view's window.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The quantity picker under an entrust form: 全仓, 半仓, 1/3仓 and 1/4仓 of the largest quantity
 * the user may trade, written into the quantity field. Buying is rounded down to whole lots of
 * 100; selling may leave odd shares.
 */
public class PopupHelper {
    private static final String[] LABELS = {"全仓", "半仓", "1/3仓", "1/4仓"};

    private final View root;
    private final EditText target;
    private final PopupWindow window;
    private int maxValue;
    private boolean sellMode;

    public PopupHelper(View root, Activity activity, EditText target, View contentBase) {
        // When contentBase is given, it is the view whose window the popup attaches to.
        this.root = contentBase != null ? contentBase : root;
        this.target = target;
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(0xfff5f5f5);
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            // Button i divides by i + 1, giving the whole, half, third and quarter amounts.
            final int part = i + 1;
            TextView button = new TextView(activity);
            button.setText(LABELS[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(v -> fill(part));
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        window = new PopupWindow(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setSellMode(boolean sellMode) {
        this.sellMode = sellMode;
    }

    private void fill(int part) {
        // Integer division rounds down, and when buying the result is rounded down again to a
        // multiple of 100. Example: maxValue 1050 with part 3 gives 350 when selling and 300 when
        // buying. A buying quarter of 350 gives 0.
        int value = maxValue / part;
        if (!sellMode) {
            value = value / 100 * 100;
        }
        // A maximum of zero or less clears the field rather than writing 0. The caret is then
        // moved to the end of the text.
        target.setText(maxValue > 0 ? String.valueOf(value) : "");
        target.setSelection(target.getText().length());
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void show() {
        // Does nothing when the popup is already open or when root is not attached to a window,
        // since showAtLocation needs a window token.
        if (!window.isShowing() && root.getWindowToken() != null) {
            window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        }
    }

    public void hide() {
        window.dismiss();
    }
}
