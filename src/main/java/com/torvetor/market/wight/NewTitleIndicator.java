/*
 * Shows a horizontally scrolling row of text tabs, one per title, with one tab marked selected and
 * scrolled toward the center. setTitles stores the titles, populateTabs rebuilds one TabTextView
 * per title inside tabContainer, and setCurrentItem marks the selection, optionally resizes text
 * and posts a centering scroll. Tab clicks go through tabClickListener, which moves the selection
 * only when a reselect listener is set. Colors follow lookFace, read from AppSettings in init and
 * refreshLookFace, or the onlyShowWhite flag. Tabs lose their click listeners on detach and get
 * them back on attach, along with any pending scroll.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IcsLinearLayout;
import com.android.dazhihui.ui.widget.TabTextView;

import app.base.core.AppSettings;
import app.ui.font.TypeFaceManager;
import app.click.FontScale;

import java.util.List;

public class NewTitleIndicator extends HorizontalScrollView {


    /**
     * Index of the selected tab, set by clicks and setCurrentItem; populateTabs clamps it to
     * tabCount - 1, which is -1 for an empty list.
     */
    public int selectedIndex;

    /**
     * Sizes in sp, used only when changeSelectedTextSize is true; in elder mode init adds 4 to
     * each, giving 20 and 18.
     */
    public int selectedTextSize = 16;
    public int unselectedTextSize = 14;

    /**
     * When null, onDraw draws no indicator; applyTheme clears it on every theme change.
     */
    public Bitmap indicatorBitmap;
    public IcsLinearLayout tabContainer;
    public TabTextView highlightTab;
    /**
     * Pending centering scroll; the runnable sets this back to null after it runs, so a non-null
     * value means a scroll has not happened yet.
     */
    public Runnable scrollRunnable;
    public LookFace lookFace;
    /**
     * Fraction of a tab distance by which onDraw shifts the indicator: negative moves it toward
     * the previous tab, positive toward the next.
     */
    public float scrollOffset;
    public List<String> titles;
    public OnTabReselectedListener tabReselectedListener;
    /**
     * The listener is told first, then the selection moves; with no listener set, a click changes
     * nothing.
     */
    public final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int switchIndex = ((TabTextView) view).getIndex();
            if (tabReselectedListener != null) {
                tabReselectedListener.onTabReselected(switchIndex);
                selectedIndex = switchIndex;
                setCurrentItem(selectedIndex);
            }
        }
    };
    /**
     * init sets -1, meaning keep the default size; a positive value only affects tabs that addTab
     * creates afterwards.
     */
    public float tabTextSize;
    public boolean changeSelectedTextSize = false;
    /**
     * Threshold used by addTab: fewer titles than this gives equal-width weighted tabs, otherwise
     * wrap-content tabs that scroll; zero or less always gives equal widths.
     */
    public int maxVisibleTabs = 4;
    /**
     * init runs in the constructor while this is still false, so setting it later only affects
     * applyTheme, addTab and onDraw.
     */
    public boolean onlyShowWhite = false;
    public View selectedTab = null;

    public NewTitleIndicator(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end in init, so the container and theme exist before any setter is called.
     */
    public NewTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * WHITE or onlyShowWhite gives white colors, BLACK gives black ones, and any other lookFace
     * leaves colors unchanged; both branches drop indicatorBitmap and redraw.
     */
    public void applyTheme() {
        if (lookFace == LookFace.WHITE || onlyShowWhite) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            if (tabContainer != null) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    TabTextView tab = (TabTextView) tabContainer
                    .getChildAt(i);
                    tab.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_color));
                }
            }
            indicatorBitmap = null;
            invalidate();

        } else if (lookFace == LookFace.BLACK) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
            if (tabContainer != null) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    TabTextView tab = (TabTextView) tabContainer
                    .getChildAt(i);
                    tab.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_black_color));
                }
            }
            indicatorBitmap = null;
            invalidate();
        }
    }

    /**
     * Removes each tab's click listener and clears the callbacks of its compound drawables, so
     * detached tabs no longer reach this view.
     */
    public final void releaseTabs() {
        if (tabContainer == null) {
            return;
        }
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TabTextView tab = (TabTextView) tabContainer.getChildAt(i);
            if (tab != null) {
                tab.setOnClickListener(null);
                Drawable[] drawableArray = tab.getCompoundDrawables();
                if (drawableArray != null && drawableArray.length > 0) {
                    for (Drawable drawable : drawableArray) {
                        if (drawable != null) {
                            drawable.setCallback(null);
                        }
                    }
                }
            }
        }
    }

    public int getmSelectedTabIndex() {
        return selectedIndex;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabContainer != null) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                TabTextView tab = (TabTextView) tabContainer.getChildAt(i);
                if (tab != null) {
                    tab.setOnClickListener(tabClickListener);
                }
            }
        }
        // Reposts a scroll that onDetachedFromWindow cancelled, so a setCurrentItem made while
        // detached still centers its tab.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tabs lose their click listener and drawable callbacks here. They respond again once
        // onAttachedToWindow restores them.
        releaseTabs();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Draws indicatorBitmap at the selected tab's left edge, shifted by scrollOffset toward a
     * neighbouring tab.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> list = titles;
        if (list == null) {
            return;
        }
        int tabCount = list.size();
        if (tabCount == 0) {
            return;
        }
        // A stale selection past the end is moved to the last tab, and this frame is skipped.
        if (selectedIndex >= tabCount) {
            setCurrentItem(tabCount - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (highlightTab == null) {
            highlightTab = new TabTextView(getContext());
            highlightTab.setSelected(true);
            highlightTab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (lookFace == LookFace.WHITE || onlyShowWhite) {
            highlightTab.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
        } else {
            highlightTab.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
        }
        // Either way selectedTab ends as the child at selectedIndex.
        if (indicatorBitmap == null || selectedTab != tabContainer.getChildAt(selectedIndex)) {
            selectedTab = tabContainer.getChildAt(selectedIndex);
        }
        int currentLeft = selectedTab.getLeft();
        int tabWidth = 0;
        // A negative offset needs a previous tab and a positive one a next tab. Example: selected
        // left 200, previous left 80, offset -0.5 gives tabWidth 120, so x = paddingLeft + 200 -
        // 60 = paddingLeft + 140.
        if (scrollOffset < 0) {
            View prevTab = tabContainer.getChildAt(selectedIndex - 1);
            tabWidth = currentLeft - prevTab.getLeft();
        } else if (scrollOffset > 0) {
            View nextTab = tabContainer.getChildAt(selectedIndex + 1);
            tabWidth = nextTab.getLeft() - currentLeft;
        }
        if (indicatorBitmap != null) {
            canvas.drawBitmap(indicatorBitmap, paddingLeft + currentLeft + scrollOffset * tabWidth, paddingTop, null);
        }
    }

    @Override
    public void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
    }

    /**
     * An exact width turns on fillViewport, so the container stretches to the full width and
     * weighted tabs share it; any other mode lets the row wrap its content and scroll.
     */
    @Override
    public void onMeasure(int i, int j) {
        boolean flag = false;
        if (MeasureSpec.getMode(i) == MeasureSpec.EXACTLY) {
            flag = true;
        }
        setFillViewport(flag);
        super.onMeasure(i, j);
    }

    public void setChangeSelectedTextSize(boolean b) {
        changeSelectedTextSize = b;
    }

    /**
     * Throws until titles are set. The position is not range-checked here: a position with no
     * matching child selects no tab and starts no scroll.
     */
    public void setCurrentItem(int position) {
        if (titles == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            selectedIndex = position;
            int tabCount = tabContainer.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                TabTextView child = (TabTextView) tabContainer.getChildAt(i);
                boolean isSelected = i == position;
                child.setSelected(i == position);
                if (isSelected) {
                    scrollToTab(position);
                    // Text sizes change only when enabled, in sp scaled by FontScale.
                    if (changeSelectedTextSize) {
                        // Example: elder mode with sizes enabled gives 20sp for the selected tab,
                        // passed through FontScale.scaleBase before use.
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(selectedTextSize));
                    }

                } else {
                    if (changeSelectedTextSize) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(unselectedTextSize));
                    }

                }
            }

            return;
        }
    }

    public void setIsOnlyShowWhite(boolean flag) {
        onlyShowWhite = flag;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener onTabReselectedListener) {
        tabReselectedListener = onTabReselectedListener;
    }

    public void setTabDisplayNumber(int number) {
        maxVisibleTabs = number;
    }

    public void setTextSize(float textSize) {
        tabTextSize = textSize;
    }

    /**
     * Rebuilds every tab from titles; a null list gives no tabs and a null title becomes an empty
     * label.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        int tabCount = titles != null ? titles.size() : 0;
        for (int i = 0; i < tabCount; i++) {
            String tabTitle = titles.get(i);
            if (tabTitle == null) {
                tabTitle = "";
            }
            addTab(i, tabTitle);
        }

        // Keeps the selection within the new tab count, e.g. index 5 with 3 titles becomes 2.
        if (selectedIndex >= tabCount) {
            selectedIndex = tabCount - 1;
        }
        requestLayout();
    }

    /**
     * Titles must be stored first: addTab reads titles.size() to choose the tab layout, and
     * setCurrentItem throws while titles is null.
     */
    public void setTitles(List<String> titleList, int defaultIndex) {
        titles = titleList;
        populateTabs();
        setCurrentItem(defaultIndex);
    }

    /**
     * Sets up scrolling, the tab container, the theme background and the elder-mode text sizes.
     */
    public final void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(false);
        lookFace = AppSettings.getInstance().getLookFace();
        tabContainer = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        tabContainer.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dip10), 0, context.getResources().getDimensionPixelOffset(R.dimen.dip10));
        // The view stays invisible until addTab adds the first tab.
        setVisibility(INVISIBLE);
        addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (lookFace == LookFace.WHITE || onlyShowWhite) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
        } else if (lookFace == LookFace.BLACK) {
            setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
        }
        tabTextSize = -1;
        if (TypeFaceManager.isElder()) {
            selectedTextSize += 4;
            unselectedTextSize += 4;
        }
    }

    /**
     * Posting delays the measurement until layout has given the tab its position; any earlier
     * pending scroll is cancelled so only the latest one runs.
     */
    public final void scrollToTab(int position) {
        final View tab = tabContainer.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                int width = NewTitleIndicator.this.getWidth();
                int left = tab.getLeft();
                int tabWidth = tab.getWidth();
                // Centers the tab: view width 400 and a tab at left 300 with width 100 gives 300 -
                // (400 - 100) / 2 = 150.
                int childLeft = left - (width - tabWidth) / 2;
                NewTitleIndicator.this.smoothScrollTo(childLeft, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * Creates one tab storing its index, which the click listener reads back; the text size and
     * colors come from the current settings.
     */
    public final void addTab(int index, CharSequence text) {
        setVisibility(View.VISIBLE);
        TabTextView tab = new TabTextView(getContext());
        tab.index = index;
        tab.setFocusable(true);
        tab.setSingleLine(true);
        tab.setOnClickListener(tabClickListener);
        if (tabTextSize > 0) {
            tab.setTextSize(tabTextSize);
        }
        tab.setText(text);
        if (lookFace == LookFace.WHITE || onlyShowWhite) {
            tab.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_color));
        } else if (lookFace == LookFace.BLACK) {
            tab.setTextColor(getResources().getColorStateList(R.color.market_new_tab_text_black_color));
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.dip3);
        tab.setGravity(Gravity.CENTER);
        int titleSize = titles != null ? titles.size() : 0;

        // Example: with maxVisibleTabs 4, three titles give three tabs of weight 1 splitting the
        // width, while six titles give wrap-content tabs padded by five times dip3 on each side.
        if (maxVisibleTabs <= 0 || titleSize < maxVisibleTabs) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.weight = 1;
            tabContainer.addView(tab, layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tab.setPadding(padding * 5, 0, padding * 5, 0);
            tabContainer.addView(tab, layoutParams);
        }
    }

    /**
     * Recolors only when the global look has changed since it was last read, avoiding needless
     * redraws.
     */
    public void refreshLookFace() {
        if (lookFace != AppSettings.getInstance().getLookFace()) {
            lookFace = AppSettings.getInstance().getLookFace();
            applyTheme();
        }
    }

    /**
     * Called with the clicked tab's index on every click, including a click on the tab that is
     * already selected.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
}
