/*
 * Shows either a spinner or an error text centred over a page, and stays hidden until asked.
 * showLoading and showError swap which child is visible and set what a tap does. hide makes the
 * whole tip gone. show and dismiss are aliases for showLoading and hide.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面加载提示：加载中显示进度圈，失败时显示错误文字，点击重试
 */
public class PageLoadTip extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView tipView;

    public PageLoadTip(Context context) {
        this(context, null);
    }

    public PageLoadTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.GRAY);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        tipView.setVisibility(GONE);
        // Clears any retry action left from an earlier error. The view stays clickable, so taps
        // made during loading are consumed here rather than reaching the views beneath.
        setOnClickListener(null);
        setClickable(true);
        setVisibility(VISIBLE);
    }

    public void show() {
        showLoading();
    }

    /**
     * 显示错误提示，点击后回调retry
     */
    public void showError(String text, View.OnClickListener retry) {
        progressBar.setVisibility(GONE);
        tipView.setText(text);
        tipView.setVisibility(VISIBLE);
        // The whole tip becomes the retry target, not just the text. Passing null removes the
        // retry action set by an earlier call.
        setOnClickListener(retry);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        hide();
    }
}
