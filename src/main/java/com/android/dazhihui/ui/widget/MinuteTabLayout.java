/*
 * Shows a horizontally scrolling row of text tabs whose titles, selection styling and selection
 * callbacks come from a TabBuilder. setAdapter copies the titles and then runs the build steps in
 * order: create, reuse or hide tab views, set their texts, spread margins, and re-select. A click
 * on a tab goes through the shared click listener to applySelection, which marks every tab, asks
 * the builder to style each one, scrolls the chosen tab to the centre and reports it. The builder,
 * the copied titles and the selected index are shared by all these steps, so setAdapter must run
 * before any selection call, because each of those calls the builder.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MinuteTabLayout extends HorizontalScrollView {
    /**
     * Supplies the titles and scroll position and receives the selection callbacks; updateTabState
     * runs for every tab on binding, on each selection and in refreshTabStates.
     */
    public interface TabBuilder {
        List<String> getTabTitles();

        float getScrollPosition();

        void onTabBound(int position, String title);

        void updateTabState(TabTextView tabView, boolean selected, int position);

        void styleTab(TextView tabView, boolean selected);

        void onTabSelected(int position, String title, TabTextView tabView, boolean fromUser);
    }

    /**
     * One listener serves every tab because each TabTextView carries its own index; a click is
     * reported with fromUser true.
     */
    public final OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View v) {
            MinuteTabLayout.this.selectTab(((TabTextView) v).getIndex());
        }
    };
    public TabBuilder builder;
    public LookFace face;
    /**
     * Holds the titles copied from the builder; its size, not the strip's child count, is the
     * number of live tabs, because surplus tab views are kept but hidden.
     */
    public final ArrayList<String> internalTabNames = new ArrayList();
    /**
     * When true, tabs get weight 0 and keep their natural width; otherwise each gets weight 1 and
     * they share the strip.
     */
    public boolean leftAlignAverage = false;
    /**
     * Holds the latest scroll request, so a newer request can cancel it and onAttachedToWindow can
     * post it again if it has not yet run.
     */
    public Runnable pendingScroll;
    /**
     * Stored as given, even when out of range; applySelection and getSelectedItemText check the
     * bounds themselves.
     */
    public int selectedIndex;
    public LinearLayout tabContainer;
    public int tabPadding = getResources().getDimensionPixelSize(R.dimen.dip10);
    /**
     * Child i is always the TabTextView for title i, which getTabAt relies on when it casts the
     * child.
     */
    public final IcsLinearLayout tabStrip;

    public final void selectTab(int nextIndex) {
        applySelection(nextIndex, true);
    }

    // Spreads the width left over by the leading tabs as right margins between all tabs.
    public final void updateTabMargins() {
        // Expects updateTabs to have run, since getTabAt is called for every title index.
        int count = this.internalTabNames.size();
        int extraMargin = 0;
        float scroll = this.builder.getScrollPosition();
        // Example: scroll 3.5, tab 3 is 100 px wide, tabs 0 to 2 are 80 px each, strip is 500 px.
        // Then extraMargin = 50 + 240 = 290, and (500 - 290) / 3 = 70 px per gap. When scroll is
        // below 1 or at or past the tab count, margins stay 0.
        if (scroll < ((float) count) && ((int) scroll) > 0) {
            // The fractional part of scroll takes that share of the width of the tab at its
            // integer part.
            extraMargin = (int) ((scroll - ((float) ((int) scroll))) * ((float) getTabAt((int) scroll).getMeasuredWidth()));
            int widthWrapSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
            int heightFillSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            // Leading tabs are measured at most the view width wide and exactly its height, to get
            // their natural widths.
            for (int i = 0; i < ((int) scroll); i++) {
                TextView tabTxt = getTabAt(i);
                tabTxt.measure(widthWrapSpec, heightFillSpec);
                extraMargin += tabTxt.getMeasuredWidth();
            }
            // The width left over is divided by the integer part of scroll, giving the margin
            // applied to every tab except the last.
            extraMargin = (getMeasuredWidth() - extraMargin) / ((int) scroll);
        }
        for (int i2 = 0; i2 < count; i2++) {
            TextView tabTxt2 = getTabAt(i2);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabTxt2.getLayoutParams();
            // The last tab keeps a zero right margin, so no gap trails the row.
            if (i2 == count - 1) {
                lp.rightMargin = 0;
            } else {
                lp.rightMargin = extraMargin;
            }
            tabTxt2.setLayoutParams(lp);
        }
    }

    public MinuteTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The view stays INVISIBLE until setAdapter supplies at least one title.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(false);
        this.face = ThemeManager.getInstance().getLookFace();
        setVisibility(View.INVISIBLE);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content's width, so the row can grow wider than the view and
        // scroll.
        addView(this.tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        // The strip has weight 1 inside the container, so it takes all the width the container
        // gets when fillViewport stretches it.
        this.tabStrip = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        this.tabContainer.addView(this.tabStrip, lp);
        // The strip has no tabs yet, so this only stores the face.
        setFace(ThemeManager.getInstance().getLookFace());
    }

    public MinuteTabLayout(Context context) {
        this(context, null);
    }

    public void setAlignLeft(boolean leftAlignAverage) {
        this.leftAlignAverage = leftAlignAverage;
    }

    /**
     * Restyles every child, hidden ones too, but does not call the builder again.
     */
    public void setFace(LookFace face) {
        this.face = face;
        int count = this.tabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            applyFaceStyle(getTabAt(i), face);
        }
    }

    /**
     * Reuses existing tab views before creating new ones. With 5 views and 3 titles, views 0 to 2
     * get their weights reset and views 3 and 4 become GONE; with 3 views and 5 titles, views with
     * index 3 and 4 are added.
     */
    public final void updateTabs() {
        int newTabCount = this.internalTabNames.size();
        int existingTabCount = this.tabStrip.getChildCount();
        int reuseCount = Math.min(newTabCount, existingTabCount);
        for (int i = 0; i < reuseCount; i++) {
            View child = this.tabStrip.getChildAt(i);
            if (child != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Weights are recomputed on reuse because leftAlignAverage may have changed since
                // the views were created.
                float expectedWeight = (float) (this.leftAlignAverage ? 0 : 1);
                if (expectedWeight != lp.weight) {
                    lp.weight = expectedWeight;
                    child.setLayoutParams(lp);
                }
            }
        }
        if (existingTabCount < newTabCount) {
            for (int i2 = existingTabCount; i2 < newTabCount; i2++) {
                TabTextView tabTxt = new TabTextView(getContext());
                tabTxt.setGravity(Gravity.CENTER);
                tabTxt.setOnClickListener(this.tabClickListener);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The index must match the view's position in the strip for the click listener to
                // report the right tab.
                tabTxt.index = i2;
                if (!this.leftAlignAverage) {
                    lp2.weight = 1.0f;
                }
                lp2.gravity = Gravity.CENTER_VERTICAL;
                tabTxt.setPadding(this.tabPadding, 0, this.tabPadding, 0);
                this.tabStrip.addView(tabTxt, lp2);
            }
        } else if (existingTabCount > newTabCount) {
            // Hidden views stay in the strip, so loops over childCount also visit them.
            for (int i3 = newTabCount; i3 < existingTabCount; i3++) {
                this.tabStrip.getChildAt(i3).setVisibility(View.GONE);
            }
        }
        // Views hidden by an earlier, shorter title list are shown again here.
        for (int i4 = 0; i4 < newTabCount; i4++) {
            this.tabStrip.getChildAt(i4).setVisibility(View.VISIBLE);
        }
    }

    public TabTextView getTabAt(int index) {
        return (TabTextView) this.tabStrip.getChildAt(index);
    }

    /**
     * Every child, hidden or not, gets its selected flag, a builder update and the face style.
     * Scrolling and onTabSelected happen only when the index is valid for both the views and the
     * titles, so passing -1 clears all selections without a callback.
     */
    public final void applySelection(int nextIndex, boolean fromUser) {
        this.selectedIndex = nextIndex;
        int childCount = this.tabStrip.getChildCount();
        for (int i = 0; i < childCount; i++) {
            boolean isSelected = i == nextIndex;
            TabTextView tabView = getTabAt(i);
            tabView.setSelected(isSelected);
            this.builder.updateTabState(tabView, isSelected, i);
            applyFaceStyle(tabView, this.face);
        }
        // The titles are checked as well as the child count because hidden views can outnumber the
        // titles.
        if (this.selectedIndex >= 0 && this.selectedIndex < childCount && this.selectedIndex < this.internalTabNames.size()) {
            scrollToTab(this.selectedIndex);
            this.builder.onTabSelected(this.selectedIndex, (String) this.internalTabNames.get(this.selectedIndex), getTabAt(this.selectedIndex), fromUser);
        }
    }

    public void restoreSelection() {
        // Only an index at or above the tab count is clamped to the last tab. The selection is then
        // applied with fromUser false.
        if (this.selectedIndex >= this.internalTabNames.size()) {
            this.selectedIndex = this.internalTabNames.size() - 1;
        }
        setCurrentItem(this.selectedIndex);
        // Asks for a new layout so the changed weights and margins are applied.
        requestLayout();
    }

    public void setCurrentItem(int index) {
        applySelection(index, false);
    }

    public void setAdapter(TabBuilder builder, int position) {
        this.builder = builder;
        this.selectedIndex = position;
        List<String> titles = builder.getTabTitles();
        // The titles are copied before updateTabs, which sizes the strip from this list.
        this.internalTabNames.clear();
        this.internalTabNames.addAll(titles);
        // The order matters: views must exist before texts are bound and margins set, and the
        // selection runs last so its callbacks see finished tabs.
        if (titles.size() > 0) {
            setVisibility(View.VISIBLE);
            updateTabs();
            bindTabTexts();
            updateTabMargins();
            restoreSelection();
            return;
        }
        // With no titles the view is hidden, while the old tab views, the builder and the stored
        // index stay as they are.
        setVisibility(View.GONE);
    }

    public final void applyFaceStyle(TabTextView tabTxt, LookFace face) {
        Resources res = getResources();
        // Any face other than BLACK gets the white theme resources.
        tabTxt.setBackgroundResource(face == LookFace.BLACK ? R.drawable.min_tab_bg_theme_black : R.drawable.min_tab_bg_theme_white);
        tabTxt.setTextColor(res.getColor(face == LookFace.BLACK ? R.color.theme_black_highlight_text : R.color.min_tab_txt_theme_white));
    }

    /**
     * Re-runs only the builder's per-tab update; it does not restyle, scroll or call
     * onTabSelected.
     */
    public void refreshTabStates() {
        int childCount = this.tabStrip.getChildCount();
        for (int i = 0; i < childCount; i++) {
            this.builder.updateTabState(getTabAt(i), i == this.selectedIndex, i);
        }
    }

    public final void bindTabTexts() {
        int tabCount = this.internalTabNames.size();
        for (int i = 0; i < tabCount; i++) {
            TabTextView tabView = getTabAt(i);
            String tabText = (String) this.internalTabNames.get(i);
            tabView.setText(tabText);
            // Uses the index that setAdapter stored just before.
            this.builder.updateTabState(tabView, i == this.selectedIndex, i);
            applyFaceStyle(tabView, this.face);
        }
    }

    public String getSelectedItemText() {
        // Returns null for a negative index or one past the titles.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.internalTabNames.size()) {
            return null;
        }
        return (String) this.internalTabNames.get(this.selectedIndex);
    }

    public int getSelectedTabIndex() {
        return this.selectedIndex;
    }

    // Centres the given tab in the visible area.
    public final void scrollToTab(final int tabIndex) {
        // The view is captured now, but its position and width are read only when the runnable
        // runs, after layout.
        final View tabView = this.tabStrip.getChildAt(tabIndex);
        // Cancels an earlier request, so only the latest selection is scrolled to.
        if (this.pendingScroll != null) {
            removeCallbacks(this.pendingScroll);
        }
        Runnable pendingScroll = new Runnable() {
            public void run() {
                // Example: a tab at left 600 and 100 px wide in a 400 px view scrolls to 600 -
                // (400 - 100) / 2 = 450.
                MinuteTabLayout.this.smoothScrollTo(tabView.getLeft() - ((MinuteTabLayout.this.getWidth() - tabView.getWidth()) / 2), 0);
                // Cleared once run, so a later attach does not repeat the scroll.
                MinuteTabLayout.this.pendingScroll = null;
            }
        };
        this.pendingScroll = pendingScroll;
        post(pendingScroll);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A request still waiting when the view is attached is posted again.
        if (this.pendingScroll != null) {
            post(this.pendingScroll);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width the content is stretched to fill it, so weighted tabs span the whole
        // view.
        setFillViewport(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TabBuilder getBuilder() {
        return this.builder;
    }
}
