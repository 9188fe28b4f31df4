/*
 * Keeps a row of TextView tabs inside a horizontal scroll, rebuilt from the bound ViewPager's
 * adapter by notifyDataSetChanged, and tracks the chosen tab in selectedIndex. Selection reaches
 * select by three routes: a tap through setCurrentItem, the pager's onPageSelected, and
 * changeLookFace. select recolors and resizes every tab, scrolls the chosen one toward the middle
 * and asks for a redraw, after which onDraw paints the underline under it. Pager events are passed
 * on to the single listener set with setOnPageChangeListener. With no pager or no adapter, no tabs
 * are built until notifyDataSetChanged runs again.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.screen.LookFace;

import app.PaintHelper;
import app.ThemeManager;

/**
 * 行情首页的页签条: one tab per page of the bound ViewPager (its page titles), tabDisplayNumber tabs across the
 * width, an underline under the selected tab, a "new" flag or a red dot on a tab the menu marks. A tap selects the
 * page, a tap on the selected tab tells the reselect listener.
 */
public class MarketTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * The scroll view's only child; tabs sit in it in page order, so a child index equals a page
     * position, which tabAt and select rely on.
     */
    private final LinearLayout tabLayout;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabReselectedListener reselectedListener;
    /**
     * Tabs that fit across the screen width; when there are more pages than this, the row is wider
     * than the screen and scrolls.
     */
    private int tabDisplayNumber = 5;
    private int tabBgRes;
    private boolean indicatorWidthFitText;
    private boolean changeSelectedTextSize;
    /**
     * False by default, so taps on the selected tab do not reach the reselect listener until
     * setMclickUserAction(true).
     */
    private boolean userAction;
    private int selectedIndex;
    /**
     * Unselected tab size; a selected tab gets 18sp when changeSelectedTextSize is set.
     */
    private final float textSizeSp = 16;

    public MarketTabPageIndicator(Context context) {
        this(context, null);
    }

    public MarketTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup does not call onDraw by default; clearing the flag lets onDraw paint the
        // underline.
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        // Wrap-content width lets the row grow past the screen so that it can scroll.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF3E8BEB);
    }

    public void setTabDisplayNumber(int number) {
        // Kept at least 1 because it divides the screen width; the tabs are rebuilt at once with
        // the new width.
        tabDisplayNumber = Math.max(1, number);
        notifyDataSetChanged();
    }

    public void setTabIndicatorBgRes(int resId) {
        // Read only while tabs are built, so it applies from the next notifyDataSetChanged on.
        tabBgRes = resId;
    }

    public void setIndicatorWidthFitText(boolean fitText) {
        indicatorWidthFitText = fitText;
    }

    public void setChangeSelectedTextSize(boolean change) {
        changeSelectedTextSize = change;
    }

    /** Whether a tap counts as the user's own choice (the reselect listener hears taps only then). */
    public void setMclickUserAction(boolean userAction) {
        this.userAction = userAction;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Unregisters from the previous pager so it no longer drives this row, then builds tabs
        // for the new one.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setCurrentItem(int position) {
        if (viewPager != null) {
            // The pager jumps without animation; select also runs here directly, not only through
            // onPageSelected.
            viewPager.setCurrentItem(position, false);
        }
        select(position);
    }

    /** Builds the tabs again from the pager's titles. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        // Every tab gets the same width from the screen width, not the view's: 1080 px over 5 tabs
        // gives 216 px each.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / tabDisplayNumber;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            if (tabBgRes != 0) {
                tab.setBackgroundResource(tabBgRes);
            }
            tab.setOnClickListener(v -> {
                // selectedIndex still holds the previous selection here, so the listener fires
                // only when the tapped tab was already the selected one.
                if (index == selectedIndex && userAction && reselectedListener != null) {
                    reselectedListener.onTabReselected(index);
                }
                setCurrentItem(index);
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Applies selection colors and sizes to the freshly built tabs and scrolls to the pager's
        // current page.
        select(viewPager.getCurrentItem());
        changeFont();
    }

    /** A "new" flag (2) on a tab, as the menu's menuflag marks it. */
    public void setTabFlag(int position, int flag) {
        TextView tab = tabAt(position);
        // The suffix check keeps repeated calls from adding the flag twice; any flag other than 2
        // changes nothing.
        if (tab != null && flag == 2 && !tab.getText().toString().endsWith("·新")) {
            tab.setText(tab.getText() + "·新");
        }
    }

    public void setTabMark(int position, int flag) {
        setTabFlag(position, flag);
    }

    /** A red dot on a tab with news (menuflag 3). */
    public void showTabTip(int position) {
        TextView tab = tabAt(position);
        // As with the flag, the suffix check keeps the dot from being added twice.
        if (tab != null && !tab.getText().toString().endsWith("•")) {
            tab.setText(tab.getText() + "•");
        }
    }

    public void showTabBadge(int position) {
        showTabTip(position);
    }

    public void changeLookFace() {
        boolean white = ThemeManager.getInstance().getLookFace() == LookFace.WHITE;
        setBackgroundColor(white ? Color.WHITE : 0xFF1A1C22);
        // Unselected text color depends on the theme, so the tabs are recolored along with the
        // background.
        select(selectedIndex);
    }

    public void applyLookFace() {
        changeLookFace();
    }

    public void changeFont() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            PaintHelper.getInstance().applyNumberFont(tabLayout.getChildAt(i));
        }
    }

    public void applyFont() {
        changeFont();
    }

    private TextView tabAt(int position) {
        // Positions out of range, such as -1, give null so callers can skip drawing or scrolling.
        View v = position >= 0 && position < tabLayout.getChildCount() ? tabLayout.getChildAt(position) : null;
        return v instanceof TextView ? (TextView) v : null;
    }

    private void select(int position) {
        selectedIndex = position;
        boolean white = ThemeManager.getInstance().getLookFace() == LookFace.WHITE;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Every child is a TextView added by notifyDataSetChanged.
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xFF3E8BEB : (white ? 0xFF333333 : 0xFFCCCCCC));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected && changeSelectedTextSize ? textSizeSp + 2 : textSizeSp);
        }
        TextView tab = tabAt(position);
        if (tab != null) {
            // Centers the tab in the view; the scroll view keeps the target within its range. A
            // tab at left 864, width 216, in a 1080 px view scrolls to 864 - 432 = 432.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextView tab = tabAt(selectedIndex);
        if (tab == null) {
            return;
        }
        // The underline spans either the measured text or the whole tab, centered in it: a 216 px
        // tab with 80 px of text gives left = tab left + 68.
        float width = indicatorWidthFitText ? tab.getPaint().measureText(tab.getText().toString()) : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        // A bar 2 dp high on the bottom edge, drawn in the scrolled content's coordinates, so
        // tab.getLeft places it directly.
        float height = getResources().getDisplayMetrics().density * 2;
        canvas.drawRect(left, getHeight() - height, left + width, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are updated before forwarding, so the outside listener already sees the new
        // selection.
        select(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
