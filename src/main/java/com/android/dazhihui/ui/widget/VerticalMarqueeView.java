/*
 * Shows one notice line at a time and flips to the next every 3 seconds. Each new line slides up
 * from below while the old one slides out the top, both over 500 ms. setNotices copies the list,
 * and refreshView rebuilds one single-line TextView per notice. A tap reports the notice's
 * position and its view to the listener. The text size is kept in a field so that rebuilt rows use
 * the last size set.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告栏：一条条公告从下往上轮播
 */
public class VerticalMarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }

    private final List<String> notices = new ArrayList<>();
    private int textSize = 14;
    private OnItemClickListener listener;

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Y goes from 1 to 0 relative to the view's own height: the entering line starts one
        // line-height below and ends in place.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // Y goes from 0 to -1: the leaving line moves up by its full height.
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setNotices(List<String> list) {
        notices.clear();
        if (list != null) {
            notices.addAll(list);
        }
        refreshView();
    }

    /**
     * Returns the internal list itself; changes made to it show only after refreshView.
     */
    public List<String> getNotices() {
        return notices;
    }

    public void setTextSize(int sp) {
        textSize = sp;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /**
     * 按公告重建每一行
     */
    public void refreshView() {
        // A full rebuild; an empty list leaves no children, so nothing is shown.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(notices.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTextColor(Color.DKGRAY);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position, tv);
                }
            });
            // MATCH_PARENT makes each line as tall as the flipper, and the slide distances above
            // are measured against that height.
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void refresh() {
        refreshView();
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }
}
