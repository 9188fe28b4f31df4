/*
 * Builds a horizontally scrolling row of text tabs for switching minute-chart indicators, plus a
 * trailing label that starts hidden. Callers hand a title list to setmArrayList, which rebuilds
 * the tab views only when the list differs; rebuildTabs then adds one TabTextView per title
 * through addTab and re-selects the stored index. Selection flows through setCurrentItem, which
 * marks one child selected, adjusts text sizes and posts a scroll that centres that tab.
 * SwitchModel values are mapped to and from tab titles so a chart mode can select its tab, and
 * colours follow the ThemeManager look face, reapplied by refreshLookFace.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartIndexSwitchView.SwitchModel;

import app.ThemeManager;
import app.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

public class MinChartTabIndicator extends HorizontalScrollView {

    /**
     * Callback run by the tab click listener on every tab click, after the tab has been selected,
     * whether or not it was already the selected one.
     */
    public interface TabReselectedListener {
        void onTabReselected(int position);
    }

    public TabReselectedListener reselectListener;
    public int lineWidth;
    public boolean viewPagerScrollSmooth = true;

    public boolean divideTabWithDisplayNum = false;// 需要根据显示的数量，将Tab的宽度平均分
    public boolean showInLand = false;// 是否支持横屏显示

    public static final CharSequence EMPTY_TITLE = "";

    /**
     * Pending centring scroll posted by scrollToTab; the runnable clears it once it runs, so a
     * non-null value means that scroll has not run yet.
     */
    public Runnable scrollRunnable;
    /**
     * Holds only TabTextView children created by addTab; applyColors, setCurrentItem and
     * setCurrentItemByModel cast every child to that type.
     */
    public final IcsLinearLayout tabContainer;
    public int tabPadding;
    public int tabMargin;
    public int tabHeight;
    public int indicatorWidth;
    public TextView endTextView;

    /**
     * 点击在已经显示Tab上的事件
     */
    public final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {// 包含重新点击当前已经选中项事件和点击非选中项事件
            // The cast holds because this listener is attached only to the TabTextView instances
            // made in addTab.
            TabTextView tabView = (TabTextView) v;
            int position = tabView.getIndex();
            selectTab(position);// 选中点击的一项

            if (reselectListener != null) {// 当设置了再点击已经选中项的事件回调
                reselectListener.onTabReselected(position);
            }
        }
    };
    public LinearLayout container;

    /**
     * Source of the tab titles; the tab views are rebuilt from it, and its size decides the sizing
     * branch in addTab.
     */
    public ArrayList<String> tabNames = new ArrayList<String>();
    public ArrayList<String> vipNames = new ArrayList<String>();// VIP
    public LookFace lookFace;
    /**
     * May hold an index with no matching child, in which case no tab is shown as selected.
     */
    public int selectedIndex;
    public float tabTextSize;//刷新tab时更改文字大小
    public boolean changeSelectedTextSize = false;//被选中时文字加大
    /**
     * Tab count above which the row counts as overflowing; zero or a negative value turns that
     * branch in addTab off.
     */
    public int tabDisplayNumber = 5;// 默认值为5
    public boolean onlyShowWhite = false;// 仅仅显示白色样式

    public ArrayList<String> getmArrayList() {
        return this.tabNames;
    }

    public int getmSelectedTabIndex() {
        return this.selectedIndex;
    }

    /**
     * Creates one TabTextView, styles it for the theme and orientation, and appends it to
     * tabContainer; the index stored on the view is what the click listener selects and reports.
     * The sizing branch compares tabDisplayNumber with the full tabNames size, not the tabs added
     * so far, so every tab of one rebuild takes the same branch. Changes to showInLand,
     * tabDisplayNumber or divideTabWithDisplayNum reach existing tabs only on the next rebuild.
     */
    public final void addTab(int index, CharSequence text) {
        // The constructor leaves the indicator invisible; the first added tab makes it visible.
        setVisibility(View.VISIBLE);
        TabTextView tabView = new TabTextView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        tabView.setMaxLines(1);
        if (showInLand) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        // Look faces other than WHITE and BLACK keep the default text colour, unless onlyShowWhite
        // is set.
        if (lookFace == LookFace.WHITE || onlyShowWhite) {
            tabView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_w));
        } else if (lookFace == LookFace.BLACK) {
            tabView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_b));
        }
        int padding = this.tabPadding;
        tabView.setGravity(Gravity.CENTER);
        int count = tabNames.size();// tab的数量
        if (showInLand) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Landscape tabs get horizontal padding of five times tabPadding, plus tabPadding at
            // the bottom.
            int spacing = padding * 5;
            tabView.setPadding(spacing, 0, spacing, padding);
            tabContainer.addView(tabView, layoutParams);
        } else if (tabDisplayNumber > 0 && count > tabDisplayNumber) {
            if (divideTabWithDisplayNum) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // 边距为tab宽的1/2
                tabView.setWidth(2 * ThemeManager.getInstance().getScreenWidth() / (2 * tabDisplayNumber + 1));// 当要塞满，则设置宽度
                tabContainer.addView(tabView, layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                int spacing = padding * 5;
                tabView.setPadding(spacing, 0, spacing, 0);
                tabContainer.addView(tabView, layoutParams);
            }
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            int spacing = padding * 5;
            tabView.setPadding(spacing, 0, spacing, 0);
            // Tabs that all fit within tabDisplayNumber drop to 11sp, overriding the 12sp set
            // above for portrait.
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tabContainer.addView(tabView, layoutParams);
        }
    }

    /**
     * 根据点击滑动tab
     */
    public final void scrollToTab(final int tabIndex) {// 自动滑动到偏移（当前焦点）
        // The view is looked up now, but its position is read only when the posted runnable runs,
        // after any pending layout.
        final View tabView = tabContainer.getChildAt(tabIndex);
        Runnable runnable = this.scrollRunnable;
        if (runnable != null) {// 如果存在未执行的滑动任务
            // Only the latest request is kept, so rapid selections don't queue competing scrolls.
            removeCallbacks(runnable);
        }
        this.scrollRunnable = (Runnable) (new Runnable() {
            public void run() {
                // Example: a tab at left 500 px and 100 px wide in a 400 px viewport gives 500 -
                // (400 - 100) / 2 = 350, which puts the tab's centre in the middle of the view.
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;// 使该tab居中
                smoothScrollTo(scrollPos, 0);// 移动
                scrollRunnable = null;// 重置为空
            }
        });
        this.post(this.scrollRunnable);

    }

    public MinChartTabIndicator(Context context) {
        this(context, null);
    }

    public MinChartTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the dimensions below are read; it fills only indicatorWidth, converting the
        // attribute from dp to pixels, with 0 when the attribute is absent.
        readAttributes(context, attrs);
        this.lineWidth = getResources().getDimensionPixelSize(R.dimen.dip1);
        this.tabPadding = getResources().getDimensionPixelSize(R.dimen.dip2);
        this.tabMargin = getResources().getDimensionPixelSize(R.dimen.dip5);
        this.tabHeight = getResources().getDimensionPixelSize(R.dimen.dip28);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setHorizontalFadingEdgeEnabled(false);
        this.lookFace = ThemeManager.getInstance().getLookFace();
        this.setVisibility(View.INVISIBLE);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight));

        // Zero width with weight 1 lets tabContainer take all the width that endTextView leaves,
        // once onMeasure has the outer row fill the viewport.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        tabLayoutParams.weight = 1;
        tabContainer = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        container.addView(tabContainer, tabLayoutParams);

        // 默认隐藏了最后一个
        endTextView = new TextView(context);
        LinearLayout.LayoutParams endTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endTextParams.gravity = Gravity.CENTER_VERTICAL;
        endTextParams.rightMargin = this.tabMargin;
        endTextView.setPadding(tabMargin, lineWidth, tabMargin, lineWidth);
        endTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        container.addView(endTextView, endTextParams);
        endTextView.setVisibility(View.GONE);

        // onlyShowWhite is still false here, so only the look face decides; a later
        // setIsOnlyShowWhite needs applyColors or a rebuild to restyle.
        if (lookFace == LookFace.WHITE || onlyShowWhite) {
            setBackgroundColor(Color.WHITE);
            endTextView.setBackgroundResource(R.drawable.min_shuangtu_bg_white_select);
            endTextView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_w));
        } else if (lookFace == LookFace.BLACK) {
            setBackgroundColor(Color.TRANSPARENT);
            endTextView.setBackgroundResource(R.drawable.min_shuangtu_bg_black_select);
            endTextView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_b));
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabPagerIndicator);
        this.indicatorWidth = ScreenMetrics.dpToPxScaled(array.getInteger(R.styleable.TabPagerIndicator_indicator_width, 0));
        array.recycle();
    }

    /**
     * Maps a model to its tab title; models not listed yield an empty string, which containsModel
     * and setCurrentItemByModel treat as having no title.
     */
    public String nameOfModel(SwitchModel model) {
        String tabName = "";
        switch (model) {
            case DEAL_CHALIANG:
                tabName = "单数差";
                break;
            case DDX:
                tabName = "DDX";
                break;
            case BS_VOLUM:
                tabName = "买卖总量";
                break;
            case DEAL_VOL:
                tabName = "成交量";
                break;
            case ZJLX:
                tabName = "资金搏击";
                break;
            case WPDN:
                tabName = "尾盘动能";
                break;
            case FSDD:
                tabName = "分时顶底";
                break;
            case ZLLC:
                tabName = "主力离场";
                break;
            case ZLZJ:
                tabName = "主力资金";
                break;
            case DKDB:
                tabName = "多空对比";
                break;
            case MACD:
                tabName = "MACD";
                break;
            case KDJ:
                tabName = "KDJ";
                break;
            case RSI:
                tabName = "RSI";
                break;
            case CCL:
                tabName = "持仓量";
                break;
            case LB:
                tabName = "量比";
                break;
            case AIDKBY:
                tabName = "AI多空博弈";
                break;
            default:
                break;
        }
        return tabName;
    }

    /**
     * Reverse of nameOfModel, accepting two titles each for the volume and DDX modes; any unknown
     * title falls back to DEAL_CHALIANG. The name must not be null, since a switch on a null
     * String throws NullPointerException.
     */
    public static SwitchModel modelFromName(String name) {
        SwitchModel ret = SwitchModel.DEAL_CHALIANG;
        switch (name) {
            case "主力离场":
                ret = SwitchModel.ZLLC;
                break;
            case "主力资金":
                ret = SwitchModel.ZLZJ;
                break;
            case "成交量":
            case "成交额":
                ret = SwitchModel.DEAL_VOL;
                break;
            case "买卖总量":
                ret = SwitchModel.BS_VOLUM;
                break;
            case "资金搏击":
                ret = SwitchModel.ZJLX;
                break;
            case "分时顶底":
                ret = SwitchModel.FSDD;
                break;
            case "尾盘动能":
                ret = SwitchModel.WPDN;
                break;
            case "多空对比":
                ret = SwitchModel.DKDB;
                break;
            case "分时DDX":
            case "DDX":
                ret = SwitchModel.DDX;
                break;
            case "单数差":
                ret = SwitchModel.DEAL_CHALIANG;
                break;
            case "MACD":
                ret = SwitchModel.MACD;
                break;
            case "RSI":
                ret = SwitchModel.RSI;
                break;
            case "KDJ":
                ret = SwitchModel.KDJ;
                break;
            case "持仓量":
                ret = SwitchModel.CCL;
                break;
            case "量比":
                ret = SwitchModel.LB;
                break;
            case "AI多空博弈":
                ret = SwitchModel.AIDKBY;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * True only when the model has a title and that exact title is in tabNames; the alias 成交额 does
     * not count as DEAL_VOL here.
     */
    public boolean containsModel(SwitchModel model) {
        String name = nameOfModel(model);
        if (TextUtils.isEmpty(name))
            return false;
        for (String string : tabNames)
            if (string.equals(name))
                return true;
        return false;
    }

    /**
     * Discards every tab view and re-creates them from tabNames, then reapplies the selection so
     * the selected style, text size and centring scroll reach the new views.
     */
    public void rebuildTabs() {
        tabContainer.removeAllViews();
        int count = tabNames.size();
        CharSequence title = null;
        for (int index = 0; index < count; ++index) {//添加所有按钮
            title = this.tabNames.get(index);
            if (title == null) {
                title = EMPTY_TITLE;// tab名称
            }
            this.addTab(index, title);
        }

        // An index at or above count is pulled back to the last tab; with no tabs an index of 0
        // is kept.
        if (this.selectedIndex >= count && this.selectedIndex > 0) {// 设置默认值序号
            // Example: selectedIndex 6 with four titles becomes 3.
            this.selectedIndex = count - 1;
        }

        setCurrentItem(this.selectedIndex);
        requestLayout();
    }

    /**
     * Same as setCurrentItem; this is the path the click listener takes.
     */
    public void selectTab(final int tabIndex) {
        setCurrentItem(tabIndex);
    }

    /**
     * Recolours the background, every tab and the end label for the current look face and
     * onlyShowWhite; any other look face leaves all colours unchanged.
     */
    public void applyColors() {
        if (lookFace == LookFace.WHITE || onlyShowWhite) {
            setBackgroundColor(Color.WHITE);
            if (null != tabContainer) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    TabTextView itemView = (TabTextView) tabContainer.getChildAt(i);
                    itemView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_w));
                }
            }
            endTextView.setBackgroundResource(R.drawable.min_shuangtu_bg_white_select);
            endTextView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_w));
            invalidate();
        } else if (lookFace == LookFace.BLACK) {
            setBackgroundColor(Color.TRANSPARENT);
            if (null != tabContainer) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    TabTextView itemView = (TabTextView) tabContainer.getChildAt(i);
                    itemView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_b));
                }
            }
            endTextView.setBackgroundResource(R.drawable.min_shuangtu_bg_black_select);
            endTextView.setTextColor(getResources().getColorStateList(R.color.minchart_tab_indicator_text_color_b));
            invalidate();
        }
    }

    public TextView getEndTextView() {
        return this.endTextView;
    }

    /**
     * Call after a theme switch; only lookFace is re-read and tab sizes are not rebuilt.
     */
    public void refreshLookFace() {
        lookFace = ThemeManager.getInstance().getLookFace();
        applyColors();
    }

    /**
     * Rebuilds only when the new list differs in size or in any element; a null entry in the
     * current list always counts as different, and a null argument empties the tabs. Because an
     * equal list returns early, this cannot be used to apply changed layout flags; call
     * rebuildTabs for that.
     */
    public void setmArrayList(List<String> newTitles) {
        boolean equal = true;
        if (newTitles != null && newTitles.size() == this.tabNames.size()) {
            for (int i = 0; i < this.tabNames.size(); i++) {// 判断给的数据与当前数据是否相等
                if (this.tabNames.get(i) == null || !this.tabNames.get(i).equals(newTitles.get(i))) {
                    equal = false;
                    break;
                }
            }
        } else {
            equal = false;
        }
        if (equal) {
            return;
        }
        tabNames.clear();
        if (null != newTitles) {
            this.tabNames.addAll(newTitles);
        }
        rebuildTabs();
    }

    public void setVipNames(List<String> newTitles) {
        // A null or empty list is ignored and the previous names are kept.
        if (newTitles != null && newTitles.size() > 0) {
            vipNames.clear();
            this.vipNames.addAll(newTitles);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Runnable runnable = this.scrollRunnable;
        // A scroll that was posted but has not run yet is posted again when the view attaches, so
        // the centring still happens.
        if (runnable != null) {
            post(runnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width the content is stretched to fill it, so tabContainer's weight can
        // spread out; otherwise the row wraps its tabs and scrolls.
        setFillViewport(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setChangeSelectedTextSize(boolean changeSelectedTextSize) {
        this.changeSelectedTextSize = changeSelectedTextSize;
    }

    /**
     * Stores the index even when no child matches it, so a later rebuild reapplies it. For each
     * child a positive tabTextSize is applied first, so the enlarged size of the selected tab wins
     * when changeSelectedTextSize is on; with that flag, unselected tabs are reset to 12sp (11sp
     * in landscape), overriding tabTextSize.
     */
    public void setCurrentItem(int currentItem) {
        selectedIndex = currentItem;
        int tabCount = tabContainer.getChildCount();

        for (int i = 0; i < tabCount; i++) {
            TabTextView child = (TabTextView) tabContainer.getChildAt(i);
            final boolean isSelected = (i == currentItem);
            child.setSelected(isSelected);
            if (tabTextSize > 0) {
                child.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            }

            if (isSelected) {
                // Only the selected tab triggers a centring scroll, so an index with no child
                // scrolls nowhere.
                scrollToTab(currentItem);
                if (changeSelectedTextSize) {
                    if (showInLand) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    } else {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    child.getPaint().setFakeBoldText(true);
                }
            } else {
                if (changeSelectedTextSize) {
                    if (showInLand) {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    } else {
                        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    child.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * Selects the tab whose text equals the model's title, falling back to the 单数差 title for an
     * untitled model and to index 0 when no tab matches.
     */
    public void setCurrentItemByModel(SwitchModel model) {
        String tabName = nameOfModel(model);
        if (TextUtils.isEmpty(tabName)) {
            tabName = "单数差";// 默认选择单数差，即SwitchModel.DEAL_CHALIANG
        }

        int count = tabContainer.getChildCount();
        int defaultIndex = 0;

        for (int index = 0; index < count; index++) {
            TabTextView child = (TabTextView) tabContainer.getChildAt(index);
            if (child.getText().toString().equals(tabName)) {//选中
                defaultIndex = index;
                break;
            }
        }

        // 成交量对应的tab也可能显示为成交额
        if ("成交量".equals(tabName)) {
            for (int index = 0; index < count; ++index) {
                String tabName2 = ((TabTextView) tabContainer.getChildAt(index)).getText().toString();
                if ("成交额".equals(tabName2)) {
                    defaultIndex = index;
                    break;
                }
            }
        }
        setCurrentItem(defaultIndex);
    }

    public void setDivideTabWithDiaplayNum(boolean divideTabWithDisplayNum) {
        this.divideTabWithDisplayNum = divideTabWithDisplayNum;
    }

    public void setIsOnlyShowWhite(boolean isonly) {
        onlyShowWhite = isonly;
    }

    public void setOnTabReselectedListener(TabReselectedListener listener) {
        reselectListener = listener;
    }

    public void setShowInLand(boolean showInLand) {
        this.showInLand = showInLand;
    }

    /**
     * Takes effect for tabs created by the next rebuild.
     */
    public void setTabDisplayNumber(int number) {
        tabDisplayNumber = number;
    }

    /**
     * Reapplies to the existing tabs at once through setCurrentItem; a size of zero or less leaves
     * sizes as they are.
     */
    public void setTextSize(float size) {
        tabTextSize = size;
        setCurrentItem(selectedIndex);
    }

    public void setViewPagerScrollSmooth(boolean viewPagerScrollSmooth) {
        this.viewPagerScrollSmooth = viewPagerScrollSmooth;
    }
}
