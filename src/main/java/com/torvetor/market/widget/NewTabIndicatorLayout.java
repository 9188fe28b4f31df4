/*
 * Horizontally scrolling strip of text tabs, built from a list of titles, that marks one tab as
 * selected, scrolls it to the centre and can enlarge its text. setTabTitles stores the titles,
 * populateTabs rebuilds one TabTextView per title inside tabContainer, and setCurrentItem then
 * marks the selection, posts a centring scroll through scrollToTab and resizes text when
 * changeSelectedTextSize is set. Taps reach selectTab through tabClickListener, and a linked
 * ViewPager reaches it through TabPageChangeListener. Attach and detach restore or drop the tab
 * click listeners and the pending scroll, and onDraw paints indicatorBitmap at the selected tab,
 * shifted toward a neighbour by scrollOffset.
 */
package com.torvetor.market.widget;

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

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.IcsLinearLayout;
import com.android.dazhihui.ui.widget.TabTextView;

import app.util.DensityUtil2;
import app.click.FontScale;
import com.support.skin.core.SkinUtils;
import lib.core.skin.builder.SkinBuilder;
import app.ui.font.TypeFaceManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewTabIndicatorLayout extends HorizontalScrollView {

    /**
     * Sizes in sp that setCurrentItem uses while textSize is -1; init adds 6 to both in elder
     * mode, and refreshTextSizes resets them to 23 and 18, adding 6 when the font mode is not
     * normal.
     */
    public int selectedTextSize = 23;
    public int normalTextSize = 18;
    /**
     * Skin attribute used as the text colour in addTab, so setTextColorAttr only affects tabs
     * built after the call.
     */
    public int textColorAttr = R.attr.skin_option_edit_tab_color;

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Centring scroll that has been posted but has not run; it sets this back to null when it
     * runs, so a non-null value means a scroll is still due, which attach reposts and detach
     * removes.
     */
    public Runnable pendingScroll;
    public IcsLinearLayout tabContainer;
    public ViewPager viewPager;
    public TabPageChangeListener pageChangeListener;

    /**
     * One listener shared by every tab; it reads the index stored on the tapped view, so the view
     * must be a TabTextView.
     */
    public final OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            TabTextView tabView = (TabTextView) view;
            int index = tabView.getIndex();
            selectTab(index);
        }
    };

    public List<String> titles;

    public int selectedIndex;

    /**
     * Fraction of the way toward a neighbouring tab for the indicator: negative moves toward the
     * previous tab, positive toward the next, and onDraw multiplies it by the gap between the two
     * tabs' left edges.
     */
    public float scrollOffset;
    public Bitmap indicatorBitmap;
    public TabTextView highlightView;
    public View currentTabView = null;

    public OnTabReselectedListener tabReselectedListener;

    public NewTabIndicatorLayout(Context context) {
        this(context, null);
    }

    public NewTabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The strip is hidden by init and becomes visible with the first tab added; textSize is
     * applied only when positive, and the skin colour from textColorAttr is applied after the
     * fixed colour state list.
     */
    public final void addTab(final int index, CharSequence text) {
        setVisibility(View.VISIBLE);
        final TabTextView tabView = new TabTextView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setSingleLine(true);
        tabView.setOnClickListener(tabClickListener);
        if (textSize > 0) {
            tabView.setTextSize(textSize);
        }
        tabView.setText(text);
        tabView.setTextColor(getResources().getColorStateList(R.color.torvetor_color_market_dark_tab));
        tabView.setGravity(Gravity.BOTTOM);

        // 8dp converted to pixels as left and right padding only, so the text keeps to the bottom
        // set by the gravity.
        int paddingSize = DensityUtil2.dpToPx(8f);
        tabView.setPadding(paddingSize, 0, paddingSize, 0);
        SkinBuilder builder = SkinBuilder.obtain();
        builder.textColor(textColorAttr);
        SkinUtils.applySkin(tabView, builder);
        builder.recycle();

        // Tabs are appended, so a tab's container position equals its index only when tabs are
        // added in order, as populateTabs does.
        tabContainer.addView(tabView);
    }

    /**
     * The position is computed inside a posted runnable so the tab's left edge and widths come
     * from a finished layout; any earlier pending scroll is removed so only the latest target
     * runs. Example: tab left 300, width 100, strip width 400 gives 300 - (400 - 100) / 2 = 150,
     * so the visible range 150..550 has the tab's middle, 350, at its centre.
     */
    public final void scrollToTab(final int position) {
        final View tabView = tabContainer.getChildAt(position);
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    public final void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(false);

        tabContainer = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        setVisibility(View.INVISIBLE);
        // WRAP_CONTENT width lets the container grow wider than the strip so it can scroll.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // -1 marks that no explicit size was set, which setCurrentItem checks to fall back to
        // selectedTextSize and normalTextSize.
        textSize = -1.0f;
        if (TypeFaceManager.isElder()) {
            selectedTextSize += 6;
            normalTextSize += 6;
        }
    }

    /**
     * Rebuilds every tab from titles; null titles give an empty strip and null entries become
     * empty strings. The selection is not applied here, so callers follow with setCurrentItem.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        int tabCount = 0;
        if (titles != null) {
            tabCount = titles.size();
        }
        for (int i = 0; i < tabCount; i++) {
            String title = titles.get(i);
            if (title == null) {
                title = "";
            }
            addTab(i, title);
        }

        // Example: with 5 tabs and selectedIndex 7, the index becomes 4.
        if (selectedIndex > tabCount) {
            selectedIndex = tabCount - 1;
        }
        requestLayout();
    }

    public float textSize;

    /**
     * Base sizes are recomputed and the current selection re-applied, which resizes tabs only
     * while changeSelectedTextSize is true.
     */
    public void refreshTextSizes() {
        selectedTextSize = 23;
        if (!TypeFaceManager.isNormal()) {
            selectedTextSize += 6;
        }
        normalTextSize = 18;
        if (!TypeFaceManager.isNormal()) {
            normalTextSize += 6;
        }

        setCurrentItem(selectedIndex);
    }

    /**
     * The reselect listener is told the index on every call, whether the tab changed or not, and
     * both taps and the pager come through here.
     */
    public void selectTab(int index) {
        selectedIndex = index;
        setCurrentItem(index);
        if (tabReselectedListener != null) {
            tabReselectedListener.onTabReselected(selectedIndex);
        }
    }

    public int getSelectedTabIndex() {
        return selectedIndex;
    }

    /**
     * 设置标签标题并选中指定位置
     */
    public void setTabTitles(List<String> list, int selectedIndex) {
        // populateTabs must run first, since setCurrentItem walks the container's children.
        titles = list;
        populateTabs();
        setCurrentItem(selectedIndex);
    }

    /**
     * Drops each tab's click listener and the callbacks of its compound drawables; every child is
     * cast to TabTextView.
     */
    public final void clearTabListeners() {
        if (tabContainer != null) {
            int count = tabContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                TabTextView tab = (TabTextView) tabContainer.getChildAt(i);
                if (tab != null) {
                    tab.setOnClickListener(null);
                    Drawable[] drawables = tab.getCompoundDrawables();
                    if (drawables != null && drawables.length > 0) {
                        for (Drawable d : drawables) {
                            if (d != null) {
                                d.setCallback(null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow clears the tab click listeners, so they are set again here.
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            tabContainer.getChildAt(i).setOnClickListener(tabClickListener);
        }
        // Reposts the scroll that detach removed from the message queue.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearTabListeners();
        // The runnable is removed from the queue but the field is kept, so onAttachedToWindow can
        // post it again.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    public boolean changeSelectedTextSize = false;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles == null) {
            return;
        }
        int tabCount = titles.size();
        if (tabCount == 0) {
            return;
        }
        // An index past the last tab is clamped by selecting the last tab, and this frame draws no
        // indicator.
        if (selectedIndex >= tabCount) {
            setCurrentItem(tabCount - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Created once as a selected, full-size TabTextView; onDraw only creates it and does not
        // draw it.
        if (highlightView == null) {
            highlightView = new TabTextView(getContext());
            highlightView.setSelected(true);
            ViewGroup.LayoutParams paramsProxy = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            highlightView.setLayoutParams(paramsProxy);
        }
        if (indicatorBitmap == null || currentTabView != tabContainer.getChildAt(selectedIndex)) {
            currentTabView = tabContainer.getChildAt(selectedIndex);
        }
        int startLeft = currentTabView.getLeft();
        int distance = 0;
        // Example: selectedIndex 2 with left 160, scrollOffset 0.5 and tab 3 at left 240 give
        // distance 80, so the bitmap is drawn at paddingLeft + 160 + 40; the neighbouring tab must
        // exist.
        if (scrollOffset < 0) {
            distance = startLeft - tabContainer.getChildAt(selectedIndex - 1).getLeft();
        } else if (scrollOffset > 0) {
            distance = tabContainer.getChildAt(selectedIndex + 1).getLeft() - startLeft;
        }
        if (indicatorBitmap != null) {
            // Drawn only once a bitmap is set, with its top at the top padding.
            canvas.drawBitmap(indicatorBitmap, paddingLeft + startLeft + scrollOffset * distance, paddingTop, null);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int wSpec, int hSpec) {
        final int widthMode = MeasureSpec.getMode(wSpec);
        // An exact width from the parent turns on fill-viewport so the container is stretched to
        // the strip's width when the tabs are narrower.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);
        super.onMeasure(wSpec, hSpec);
    }

    public void setChangeSelectedTextSize(boolean isChange) {
        changeSelectedTextSize = isChange;
    }

    // 设置选中的tab，并按需要调整各tab的字号
    public void setCurrentItem(int item) {
        // Does nothing until titles are set; an item outside the tab range leaves every tab
        // unselected and posts no scroll.
        if (titles == null) {
            return;
        }
        selectedIndex = item;
        final int tabCount = tabContainer.getChildCount();

        for (int i = 0; i < tabCount; i++) {
            TabTextView child = (TabTextView) tabContainer.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);

                // Example: textSize 14 gives the selected tab 14 * 1.3 = 18.2 before scaleBase and
                // the others 14; with textSize -1 they get selectedTextSize and normalTextSize.
                if (changeSelectedTextSize) {
                    if (textSize != -1) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(textSize * 1.3f));
                    } else {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(selectedTextSize));
                    }
                }
            } else if (changeSelectedTextSize) {
                if (textSize != -1) {
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(textSize));
                } else {
                    child.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontScale.getInstance().scaleBase(normalTextSize));
                }
            }
        }
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setTextColorAttr(int attr) {
        textColorAttr = attr;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * Holds the layout through a weak reference so a ViewPager keeping this listener does not keep
     * the layout alive; onPageScrolled does nothing, so paging leaves scrollOffset unchanged.
     */
    public static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        public int scrollState;
        public final WeakReference<NewTabIndicatorLayout> layoutRef;

        public TabPageChangeListener(NewTabIndicatorLayout pagerLayout) {
            layoutRef = new WeakReference<NewTabIndicatorLayout>(pagerLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NewTabIndicatorLayout layout = layoutRef.get();
            // selectTab is skipped when the tab already matches the page, so the reselect listener
            // hears nothing for that page.
            if (layout != null && layout.getSelectedTabIndex() != position) {
                layout.selectTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

    }

    /**
     * 设置关联的viewPager后，可以通过滑动viewPager来切换Tab
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Unregisters from the previous pager before switching; the same listener instance is
        // reused for every pager, and passing null just detaches.
        if (this.viewPager != null) {
            if (pageChangeListener != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }
        }
        if (viewPager != null) {
            this.viewPager = viewPager;
            if (pageChangeListener == null) {
                pageChangeListener = new TabPageChangeListener(this);
            }
            viewPager.addOnPageChangeListener(pageChangeListener);
        } else {
            this.viewPager = null;
        }
    }
}
