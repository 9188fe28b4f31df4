/*
 * Builds a one-line row holding the "机构交易" title and a "更多" link. A tap on the link is passed to
 * the listener set with setOnMoreClickListener. Both texts take the look's colour when the row is
 * made and again on each applyLookFace.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/**
 * The institutions' trades row of a minute list tab: a title and a "更多" link that the owner
 * hears.
 */
public class MinOrganizationTradeView extends LinearLayout {

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    private final TextView titleText;
    private final TextView moreText;
    private MinListTabView holder;
    private OnMoreClickListener moreClickListener;

    public MinOrganizationTradeView(Context context) {
        this(context, null);
    }

    public MinOrganizationTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setText("机构交易");
        // With width 0 and weight 1, the title takes all the spare width, so the link sits at the
        // right edge.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreText = new TextView(context);
        moreText.setText("更多");
        moreText.setOnClickListener(v -> {
            // Taps that come before a listener is set do nothing.
            if (moreClickListener != null) {
                moreClickListener.onMoreClick();
            }
        });
        addView(moreText);
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    public void setHolder(MinListTabView holder) {
        this.holder = holder;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        moreClickListener = listener;
    }

    public void applyLookFace(LookFace lookFace) {
        // The black look gets its dark-theme text colour and every other look gets gray; the title
        // and the link always share one colour.
        int color = getResources().getColor(lookFace == LookFace.BLACK ? R.color.theme_black_stockchart_bottom_text_color : R.color.gray55);
        titleText.setTextColor(color);
        moreText.setTextColor(color);
    }
}
