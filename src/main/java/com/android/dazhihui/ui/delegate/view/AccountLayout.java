/*
 * Builds a horizontal strip of three TextViews in code: the account label, the add-account link
 * and the collapse toggle. refresh rebuilds the label from the static TradeConstants account and
 * customer name plus the mode set through setMode, so it must be called again whenever those
 * fields change. The add link forwards to the DelegateMainFragment only if one was set. The toggle
 * flips the closed flag, swaps its own label and reports the new state to the OnToggleListener
 * when one is present.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.TradeConstants;
import app.trade.delegate.main.DelegateMainFragment;

/**
 * The account strip above a trade menu: the logged-in account (mode 1: the credit account), an
 * 添加账户 link that logs another account in through the main fragment, and a 收起/展开 toggle
 * that tells the OnToggleListener whether the strip was closed.
 */
public class AccountLayout extends LinearLayout {
    private final TextView accountText;
    private final TextView toggleText;
    private int mode;
    /**
     * Starts false, so the toggle first reads 收起 and its first tap reports true (closed).
     */
    private boolean closed;
    private DelegateMainFragment delegateMainFragment;
    private OnToggleListener onToggleListener;

    public interface OnToggleListener {
        void onToggle(boolean isClose);
    }

    public AccountLayout(Context context) {
        this(context, null);
    }

    public AccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        accountText = newText("");
        // Width 0 with weight 1 gives the account label all the room left after the two links,
        // which keep their natural width.
        addView(accountText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView addText = newText("添加账户");
        addText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegateMainFragment != null) {
                    delegateMainFragment.addNewAccount();
                }
            }
        });
        addView(addText);
        toggleText = newText("收起");
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and label change even with no listener set, so a listener attached
                // later only learns of later taps and must not assume the strip is open.
                closed = !closed;
                toggleText.setText(closed ? "展开" : "收起");
                if (onToggleListener != null) {
                    onToggleListener.onToggle(closed);
                }
            }
        });
        addView(toggleText);
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        // 8dp is converted to pixels for the screen density, e.g. 16px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }

    /**
     * Refreshes at once so the label prefix follows the new mode without waiting for the next
     * refresh call.
     */
    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    /** Shows the current account again, as after a login or an account switch. */
    public void refresh() {
        String name = TradeConstants.customerName == null ? "" : TradeConstants.customerName;
        // Mode 1 gives "信用账户 <account> <name>"; any other value, including the default 0, gives
        // the 资金账户 prefix.
        accountText.setText((mode == 1 ? "信用账户 " : "资金账户 ") + TradeConstants.account + " " + name);
    }

    public void setDelegateMainFragment(DelegateMainFragment fragment) {
        this.delegateMainFragment = fragment;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.onToggleListener = listener;
    }
}
