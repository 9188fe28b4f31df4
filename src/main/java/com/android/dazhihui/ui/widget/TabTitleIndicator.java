/*
 * Builds a horizontally scrolling row of titles from a ViewPager's adapter and keeps the highlight
 * in step with the pager. setViewPager registers the strip as a page listener and builds the
 * titles. populate recreates one TextView per page, and highlight colours, sizes and centres the
 * selected one. Page events update the selection first and are then forwarded to the listener set
 * with setOnPageChangeListener. Until a pager with an adapter is set, the strip stays empty.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/**
 * A scrolling strip of page titles over a ViewPager: the titles come from the adapter's page
 * titles, a tap opens that page, the selected title is highlighted (and larger if asked), and
 * page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class TabTitleIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The minimum title width is the screen width divided by this, for example 1080 px / 4 = 270
     * px.
     */
    private int displayNumber = 4;
    private boolean changeSelectedTextSize;
    private int padH;
    private int padV;
    private int selected;

    public TabTitleIndicator(Context context) {
        this(context, null);
    }

    public TabTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** How many titles fill the strip's width. */
    public void setTabDisplayNumber(int number) {
        // Kept at least 1 so populate never divides by zero.
        displayNumber = Math.max(1, number);
        populate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            // Detaches from the previous pager so only the new one drives the strip.
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        selected = pager.getCurrentItem();
        populate();
    }

    /** Fades the titles out at the strip's edges. */
    public void setDrawForegroudBitmap(boolean draw) {
        setHorizontalFadingEdgeEnabled(draw);
    }

    public void setTransparent(boolean transparent) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? Color.BLACK : Color.WHITE);
    }

    public void setChangeSelectedTextSize(boolean change) {
        changeSelectedTextSize = change;
        highlight();
    }

    /** Padding of each title in dp. */
    public void setTabPadding(int horizontal, int vertical) {
        float d = getResources().getDisplayMetrics().density;
        padH = (int) (horizontal * d);
        // Converts dp to px with truncation: 5 dp at density 2.75 is 13.75, which is kept as 13.
        padV = (int) (vertical * d);
        populate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    public void setCurrentItem(int index) {
        // Moves the pager only when the index differs; the pager then reports the change through
        // onPageSelected.
        if (pager != null && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index);
        }
        // Set even without a pager, so a later populate highlights this index.
        selected = index;
        highlight();
    }

    /** Builds the titles again from the adapter (after its pages changed). */
    /** The adapter's pages changed: the titles are built again. */
    public void notifyTabsChanged() {
        populate();
    }

    /** The look changed: the titles take its colours. */
    public void refreshTheme() {
        highlight();
    }

    private void populate() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Uses the screen width, not the strip's width, as the width to share among the titles.
        int width = getResources().getDisplayMetrics().widthPixels / displayNumber;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padH, padV, padH, padV);
            tab.setMinWidth(width);
            tab.setOnClickListener(v -> setCurrentItem(index));
            // Wrap-content with a minimum width: long titles grow past their share and the strip
            // scrolls.
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        highlight();
    }

    private void highlight() {
        boolean night = ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean on = i == selected;
            tab.setTextColor(on ? Color.parseColor("#3B7CEC") : night ? Color.LTGRAY : Color.DKGRAY);
            // The selected title is 17 sp only when asked; all others are 15 sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, on && changeSelectedTextSize ? 17 : 15);
            if (on) {
                // Centres the selected title: in a 1080 px strip, a 270 px title at left 1350
                // scrolls to 1350 - 405 = 945; titles near the start clamp to 0.
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight changes before forwarding, so the listener sees the strip already updated.
        selected = position;
        highlight();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
