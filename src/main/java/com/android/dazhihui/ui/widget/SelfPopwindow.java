/*
 * Builds a popup whose own view is a rounded white frame. The frame holds a title row with a close
 * mark and a padded slot for the caller's view. The overridden setContentView puts a view into
 * that slot, so the frame stays the popup's root. setContent, setContentLayout, and the setTitle
 * and show variants are aliases. The window is focusable and outside-touchable, 85 percent of the
 * screen width and as tall as its content.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 带标题和关闭按钮的浮窗，内容View由调用方给出
 */
public class SelfPopwindow extends PopupWindow {
    private final LinearLayout frame;
    private final TextView titleView;
    private final FrameLayout contentLayout;

    public SelfPopwindow(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        frame.setBackground(bg);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * density);
        header.setPadding(pad, pad, pad, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.GRAY);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // Tapping the close mark dismisses the popup.
        close.setOnClickListener(v -> dismiss());
        header.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new FrameLayout(context);
        contentLayout.setPadding(pad, pad, pad, pad);
        frame.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Calls the superclass directly, because the override below would try to place frame
        // inside its own slot.
        super.setContentView(frame);
        // The width is 85 percent of the screen; for example, 918 px on a 1080 px screen.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent window background lets the frame's rounded corners show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置浮窗的内容（放在标题下方）
     */
    @Override
    public void setContentView(View view) {
        // Until the constructor has built the slot, contentLayout is null, so a view passed here
        // becomes the popup's root instead.
        if (contentLayout == null) {
            super.setContentView(view);
            return;
        }
        // Only one content view is kept, and each call replaces the last one. Null just empties
        // the slot.
        contentLayout.removeAllViews();
        if (view != null) {
            // A view can have only one parent, so it is detached from any ViewGroup that holds it
            // before it is added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view);
        }
    }

    public void setContentLayout(View view) {
        setContentView(view);
    }

    public void setContent(View view) {
        setContentView(view);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // An empty or null title is hidden with INVISIBLE, which keeps the text's space, so the
        // header keeps its height.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 在parent所在窗口居中显示
     */
    public void show(View parent) {
        // Centres the popup in the window that parent belongs to; parent only supplies that
        // window.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showAtCenter(View parent) {
        show(parent);
    }

    public void showAt(View parent) {
        show(parent);
    }
}
