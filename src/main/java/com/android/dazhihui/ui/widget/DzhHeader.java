/*
 * Builds a one-row title bar. From left it holds a back image (tag 0), a centre frame with the
 * title, a radio group of tabs or a switch, a small spinner, the more image (tag 2), the right
 * image and right text (both tag 3), and an extra image (tag 5). setup binds one screen listener
 * and calls refresh. refresh makes a new TitleParams, passes it to every fill-in callback the
 * listener implements, and apply then shows or hides each view by its style bits and drawables. A
 * click goes first, through dispatch, to every listener the screen registered; only if none takes
 * it does the header open its menu or finish the activity. A tab check passes through Tab.toggle,
 * where bgChangeListener and beforeListener can refuse it or silence it, and then notifyChecked
 * recolours the tabs and tells checkedListener.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

import app.ThemeManager;
import kotlin.jvm.functions.Function1;

/**
 * The title bar of the screens: back button (tag 0), title or tabs, and the right buttons (tag 2 the
 * "more" image, tag 3 the right image or text, tag 5 the extra image). The screen fills a
 * {@link HeaderTitleInfo} through its callbacks; the style bits say what is shown.
 */
public class DzhHeader extends LinearLayout implements View.OnClickListener {

    /**
     * Read from HeaderTitleInfo.bits(). 0x8 shows the back button, and either bit of 0xC0 shows
     * the tabs when tab names are set. apply does not read STYLE_TITLE: the title shows whenever
     * there are no tabs and no switch.
     */
    public static final int STYLE_BACK = 0x8;
    public static final int STYLE_TITLE = 0x20;
    public static final int STYLE_TABS = 0xC0;

    /** What the screen wants in its header. Several names are kept for the same setting. */
    public static class HeaderTitleInfo {
        /**
         * bits() ORs every int field together, so a style bit set in any of them counts: style 0x8
         * with titleId 0x40 gives 0x48, which shows both the back button and the tabs.
         */
        public int style, flags, type, id, titleId, titleCode, mode, titleSize, height;
        public String title, text, rightText;
        public Object listener, callback, buttonListener, clickListener, onClickListener, onTitleClickListener;
        public Function1<View, Boolean> menuClickListener;
        public Drawable rightImage, rightIcon, rightDrawable, refreshImage, icon, searchDrawable;
        public Drawable moreImage, skinDrawable, iconDrawable, backgroundDrawable;
        public ListAdapter menuAdapter;
        public AdapterView.OnItemClickListener rightClickListener;
        public boolean showMenu = true;

        int bits() {
            return style | flags | type | id | titleId | titleCode | mode | titleSize | height;
        }

        String titleText() {
            return title != null ? title : text;
        }

        Drawable right() {
            // Takes the first non-null drawable in this order, so rightImage wins over all the
            // others; null hides the right image.
            Drawable[] all = {rightImage, rightIcon, rightDrawable, refreshImage, icon, searchDrawable};
            for (Drawable d : all) {
                if (d != null) return d;
            }
            return null;
        }

        Drawable more() {
            return moreImage != null ? moreImage : skinDrawable != null ? skinDrawable : iconDrawable;
        }
    }

    public static class HeaderConfig extends HeaderTitleInfo {
    }

    public static class TitleParams extends HeaderConfig {
    }

    /**
     * refresh fills these callbacks in and setup tells them the header; every method does nothing
     * by default, so a screen implements only what it needs.
     */
    public interface HeaderCallback {
        default void createTitleObj(Context context, HeaderTitleInfo info) {
        }

        default void createTitleObj(Context context, HeaderConfig config) {
        }

        default void createTitleObj(Context context, TitleParams params) {
        }

        default void getTitle(DzhHeader header) {
        }
    }

    public interface TitleCreator extends HeaderCallback {
    }

    public interface TitleListener extends HeaderCallback {
    }

    public interface HeaderButtonListener {
        boolean OnChildClick(View view);
    }

    public interface ChildClickListener extends HeaderButtonListener {
    }

    public interface OnHeaderButtonClickListener extends HeaderButtonListener {
    }

    /**
     * Counts as a button listener in dispatch and, when set through setOnCheckedChangeListener,
     * also as the tab listener.
     */
    public interface OnHeaderClickListener extends HeaderButtonListener, HeaderCheckedListener {
    }

    public interface OnTitleClickListener {
        boolean onTitleClick(View view);
    }

    /**
     * dispatch calls all six methods on every click; a true from any one of them marks the click
     * as taken.
     */
    public interface HeaderClickListener {
        default boolean onHeaderClick(View view) {
            return false;
        }

        default boolean onHeaderButtonClick(View view) {
            return false;
        }

        default boolean onHeaderLeftClick(View view) {
            return false;
        }

        default boolean onHeaderItemClick(View view) {
            return false;
        }

        default boolean onHeaderAction(View view) {
            return false;
        }

        default boolean onBackClick(View view) {
            return false;
        }
    }

    /** A page that fills the header's config and is told which header it sits under. */
    public interface OnHeaderActionListener extends HeaderClickListener {
        /**
         * refresh calls this and the other twelve HeaderConfig methods in declaration order on the
         * same object; setup then calls the five DzhHeader methods in order.
         */
        default void configureHeader(Context context, HeaderConfig config) {
        }

        default void onConfigHeader(Context context, HeaderConfig config) {
        }

        default void configHeader(Context context, HeaderConfig config) {
        }

        default void initHeaderConfig(Context context, HeaderConfig config) {
        }

        default void initHeader(Context context, HeaderConfig config) {
        }

        default void createHeader(Context context, HeaderConfig config) {
        }

        default void createHeaderConfig(Context context, HeaderConfig config) {
        }

        default void setupHeader(Context context, HeaderConfig config) {
        }

        default void onHeaderConfig(Context context, HeaderConfig config) {
        }

        default void fillHeaderInfo(Context context, HeaderConfig config) {
        }

        default void onHeaderAction(Context context, HeaderConfig config) {
        }

        default void onHeaderItemClick(Context context, HeaderConfig config) {
        }

        default void onAttach(Context context, HeaderConfig config) {
        }

        default void setHeader(DzhHeader header) {
        }

        default void onHeaderReady(DzhHeader header) {
        }

        default void bindHeader(DzhHeader header) {
        }

        default void onHeaderAttached(DzhHeader header) {
        }

        default void onHeaderClick(DzhHeader header) {
        }
    }

    public interface HeaderProvider extends OnHeaderActionListener {
    }

    /**
     * notifyChecked calls all five methods with the same arguments; index is the tab's id, which
     * is its position.
     */
    public interface HeaderCheckedListener {
        default void onTabChanged(CompoundButton button, int index, boolean checked) {
        }

        default void onTabCheckedChanged(CompoundButton button, int index, boolean checked) {
        }

        default void onHeaderCheckedChanged(CompoundButton button, int index, boolean checked) {
        }

        default void onCheckedChanged(CompoundButton button, int index, boolean checked) {
        }

        default void onTabChecked(CompoundButton button, int index, boolean checked) {
        }
    }

    /** Asked before a tab is checked: 0 goes on, 1 keeps the new tab without telling, 2 refuses. */
    public interface RbBeforeCheckedChangeListener extends HeaderCheckedListener {
        int onBeforeTabChecked(CompoundButton button, int index, boolean checked);
    }

    public interface RbBgChangeListener {
        /**
         * Asked first in Tab.toggle; false stops the tab from being checked before the
         * before-listener is even asked.
         */
        boolean canChange(MyRadioButton newRb);
    }

    private final ImageView backView;
    private final TextView titleView;
    private final RadioGroup tabGroup;
    private final ProgressBar progress;
    private final ImageView moreView;
    private final ImageView rightView;
    private final TextView rightTextView;
    private final ImageView extraView;

    /**
     * The Context given to setup. The callbacks receive it, and the back button finishes it when
     * it is an Activity.
     */
    private Context screen;
    /**
     * Holds only the listener from the last setup call, because setup clears it first each time.
     */
    private final List<Object> listeners = new ArrayList<>();
    private Object buttonListener;
    private Object checkedListener;
    private RbBgChangeListener bgChangeListener;
    private RbBeforeCheckedChangeListener beforeListener;
    private HeaderTitleInfo info;
    private List<String> tabs;
    /**
     * Set only while Tab.toggle runs after a before-listener answer of 1, so the check changes
     * that toggle causes skip checkedListener.
     */
    private boolean silent;
    private LookFace lookFace;

    public DzhHeader(Context context) {
        this(context, null);
    }

    public DzhHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A minimum height taken from the layout attributes is kept; otherwise the header gets
        // 48dp.
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }
        backView = image(0);
        backView.setImageResource(R.drawable.back_arrow);
        FrameLayout center = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        center.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tabGroup = new RadioGroup(context);
        tabGroup.setOrientation(HORIZONTAL);
        center.addView(tabGroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(center, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress, new LayoutParams(dp(24), dp(24)));
        moreView = image(2);
        rightView = image(3);
        rightTextView = new TextView(context);
        rightTextView.setTag(3);
        rightTextView.setPadding(dp(10), 0, dp(10), 0);
        rightTextView.setOnClickListener(this);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        extraView = image(5);
        // Starts with an empty info, so apply hides the back button, the tabs and all right
        // buttons until the screen fills them.
        info = new TitleParams();
        apply();
        changeLookFace(ThemeManager.getInstance().getLookFace());
    }

    private ImageView image(int tag) {
        ImageView v = new ImageView(getContext());
        v.setTag(tag);
        v.setPadding(dp(10), 0, dp(10), 0);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        v.setOnClickListener(this);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return v;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: at density 2.75, 24dp is 66.0 and gives 66, while 10dp is
        // 27.5 + 0.5 and gives 28.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNightMode() {
        return ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
    }

    /** Binds the screen (and its listeners) and builds the header from what they fill in. */
    public void setup(Context context, Object listener) {
        screen = context;
        listeners.clear();
        listeners.add(listener);
        // refresh runs before the screen hears about the header, so what it reads back through
        // getTitleObj is already filled.
        refresh();
        for (Object l : listeners) {
            if (l instanceof HeaderCallback) {
                ((HeaderCallback) l).getTitle(this);
            }
            if (l instanceof OnHeaderActionListener) {
                OnHeaderActionListener a = (OnHeaderActionListener) l;
                a.setHeader(this);
                a.onHeaderReady(this);
                a.bindHeader(this);
                a.onHeaderAttached(this);
                a.onHeaderClick(this);
            }
        }
    }

    public void init(Context context, Object listener) {
        setup(context, listener);
    }

    public void create(Context context, Object listener) {
        setup(context, listener);
    }

    public void setCallbacks(Context context, Object listener) {
        setup(context, listener);
    }

    public void setCallback(Context context, Object listener) {
        setup(context, listener);
    }

    public void setListeners(Context context, Object listener) {
        setup(context, listener);
    }

    public void setupTitle(Context context, Object listener) {
        // Drops any tab names, so apply shows no tabs whatever the style bits say.
        tabs = null;
        setup(context, listener);
    }

    public void setupWithTabs(Context context, Object listener, List<String> names) {
        tabs = names;
        setup(context, listener);
    }

    public void createWithTabs(Context context, Object listener, List<String> names) {
        setupWithTabs(context, listener, names);
    }

    public void initWithTabs(Context context, Object listener, List<String> names) {
        setupWithTabs(context, listener, names);
    }

    public void setupTabTitle(Context context, Object listener, List<String> names) {
        setupWithTabs(context, listener, names);
    }

    /** Asks the screen again for its header and shows it. */
    public void refresh() {
        // A new TitleParams is made each time, so values put in through setTitle, setRightImage,
        // setMoreImage or setRightText are lost unless the callbacks set them again.
        TitleParams p = new TitleParams();
        for (Object l : listeners) {
            if (l instanceof HeaderCallback) {
                HeaderCallback c = (HeaderCallback) l;
                // The casts pick each createTitleObj overload in turn on the same object; later
                // calls see what earlier ones wrote and can overwrite it.
                c.createTitleObj(screen, (HeaderTitleInfo) p);
                c.createTitleObj(screen, (HeaderConfig) p);
                c.createTitleObj(screen, p);
            }
            if (l instanceof OnHeaderActionListener) {
                OnHeaderActionListener a = (OnHeaderActionListener) l;
                a.configureHeader(screen, p);
                a.onConfigHeader(screen, p);
                a.configHeader(screen, p);
                a.initHeaderConfig(screen, p);
                a.initHeader(screen, p);
                a.createHeader(screen, p);
                a.createHeaderConfig(screen, p);
                a.setupHeader(screen, p);
                a.onHeaderConfig(screen, p);
                a.fillHeaderInfo(screen, p);
                a.onHeaderAction(screen, p);
                a.onHeaderItemClick(screen, p);
                a.onAttach(screen, p);
            }
        }
        info = p;
        apply();
    }

    private void apply() {
        int bits = info.bits();
        backView.setVisibility((bits & STYLE_BACK) != 0 ? VISIBLE : GONE);
        boolean showTabs = (bits & STYLE_TABS) != 0 && tabs != null && !tabs.isEmpty();
        titleView.setText(info.titleText());
        // Once the switch exists, the title stays hidden on every apply.
        titleView.setVisibility(showTabs || torveTorSwitchButton != null ? GONE : VISIBLE);
        tabGroup.setVisibility(showTabs ? VISIBLE : GONE);
        // Tabs are rebuilt only when their count or names differ, so a refresh with the same names
        // keeps the checked tab.
        if (showTabs && tabsChanged()) {
            buildTabs();
        }
        // Each apply hides the spinner; the more and right images then follow their drawables
        // again.
        progress.setVisibility(GONE);
        setImage(moreView, info.more());
        setImage(rightView, info.right());
        setImage(extraView, info.backgroundDrawable);
        setRightText(info.rightText);
    }

    private boolean tabsChanged() {
        if (tabGroup.getChildCount() != tabs.size()) {
            return true;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (!TextUtils.equals(((TextView) tabGroup.getChildAt(i)).getText(), tabs.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void buildTabs() {
        tabGroup.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = new Tab(getContext());
            // The tab's id is its index, which selectItem checks by and getCurrentPostion returns.
            tab.setId(i);
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(12), dp(4), dp(12), dp(4));
            // The listener fires for the tab being unchecked as well as for the one being checked,
            // so checkedListener hears both.
            tab.setOnCheckedChangeListener((button, checked) -> notifyChecked(button, button.getId(), checked));
            tabGroup.addView(tab);
        }
        tabColors();
    }

    /** A tab that asks the screen's listeners before it becomes checked. */
    private class Tab extends MyRadioButton {
        Tab(Context context) {
            super(context);
        }

        @Override
        public void toggle() {
            // Touching the tab that is already checked does nothing, so its listeners are not told
            // again.
            if (isChecked()) {
                return;
            }
            if (bgChangeListener != null && !bgChangeListener.canChange(this)) {
                return;
            }
            // An answer of 0, or no before-listener at all, checks the tab normally. 1 checks it
            // without telling checkedListener, and 2 keeps the current tab; for example, a screen
            // that returns 2 for index 3 keeps tab 3 unchecked.
            int r = beforeListener == null ? 0 : beforeListener.onBeforeTabChecked(this, getId(), true);
            if (r == 2) {
                return;
            }
            silent = r == 1;
            super.toggle();
            // Cleared right after the toggle, so later checks are reported again.
            silent = false;
        }
    }

    private void notifyChecked(CompoundButton button, int index, boolean checked) {
        // Recolours on every change, silent ones included.
        tabColors();
        // Only a listener set through setOnCheckedChangeListener is told, and only if it
        // implements HeaderCheckedListener; all five methods then get the same call.
        if (silent || !(checkedListener instanceof HeaderCheckedListener)) {
            return;
        }
        HeaderCheckedListener l = (HeaderCheckedListener) checkedListener;
        l.onTabChanged(button, index, checked);
        l.onTabCheckedChanged(button, index, checked);
        l.onHeaderCheckedChanged(button, index, checked);
        l.onCheckedChanged(button, index, checked);
        l.onTabChecked(button, index, checked);
    }

    public void setOnCheckedChangeListener(Object listener) {
        checkedListener = listener;
    }

    public void setRbBgChangeListener(RbBgChangeListener listener) {
        bgChangeListener = listener;
    }

    public void setBeforeCheckedChangeListener(RbBeforeCheckedChangeListener listener) {
        beforeListener = listener;
    }

    /** Checks the tab at index (the tab's listeners are told); offset is not used by this header. */
    public void selectItem(int index, int offset) {
        if (index >= 0 && index < tabGroup.getChildCount()) {
            // RadioGroup.check sets the checked state directly and does not go through Tab.toggle,
            // so bgChangeListener and beforeListener are not asked; checkedListener still hears
            // the change.
            tabGroup.check(index);
        }
    }

    public void selectTab(int index, int offset) {
        selectItem(index, offset);
    }

    public void checkTab(int index, int offset) {
        selectItem(index, offset);
    }

    public void select(int index, int offset) {
        selectItem(index, offset);
    }

    public int getCurrentPostion() {
        // With no tab checked the group reports -1, which is returned as 0.
        return Math.max(tabGroup.getCheckedRadioButtonId(), 0);
    }

    public RadioGroup getMRadioGroup() {
        return tabGroup;
    }

    public HeaderTitleInfo getTitleObj() {
        return info;
    }

    public void setOnHeaderButtonClickListener(Object listener) {
        buttonListener = listener;
    }

    private TorveTorSwitchButton torveTorSwitchButton;

    /** The switch shown in place of the title; built on first use. */
    public TorveTorSwitchButton getTorveTorSwitchButton() {
        if (torveTorSwitchButton == null) {
            // Created on first use in the centre frame, over the title, which stays hidden from
            // then on.
            torveTorSwitchButton = new TorveTorSwitchButton(getContext());
            ((FrameLayout) titleView.getParent()).addView(torveTorSwitchButton,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            titleView.setVisibility(GONE);
        }
        return torveTorSwitchButton;
    }

    public void setTitle(CharSequence title) {
        // Changes only the current info and view; the next refresh replaces them with what the
        // callbacks set.
        info.title = title == null ? null : title.toString();
        titleView.setText(title);
    }

    public void setRightImage(Drawable d) {
        info.rightImage = d;
        setImage(rightView, d);
    }

    public void setMoreImage(Drawable d) {
        info.moreImage = d;
        setImage(moreView, d);
    }

    public void setRightText(String text) {
        info.rightText = text;
        rightTextView.setText(text);
        // Empty or null text hides the right text button.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightTextTag(String text) {
        setRightText(text);
    }

    private static void setImage(ImageView v, Drawable d) {
        v.setImageDrawable(d);
        v.setVisibility(d == null ? GONE : VISIBLE);
    }

    /** Shows the spinner in place of the refresh button until stopRefresh. */
    public void setMoreRefresh(boolean refreshing) {
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        // The spinner stands in for the right image when info has one, otherwise for the more
        // image; on stop, that image shows again only if it has a drawable.
        ImageView refresh = info.right() != null ? rightView : moreView;
        refresh.setVisibility(refreshing || refresh.getDrawable() == null ? GONE : VISIBLE);
    }

    public void showProgress() {
        setMoreRefresh(true);
    }

    public void hideProgress() {
        setMoreRefresh(false);
    }

    public void startRefresh() {
        setMoreRefresh(true);
    }

    public void stopRefresh() {
        setMoreRefresh(false);
    }

    public void startRefreshAnimation() {
        setMoreRefresh(true);
    }

    public void stopRefreshAnimation() {
        setMoreRefresh(false);
    }

    @Override
    public void onClick(View v) {
        // the right icon of a header with a menu (a fund chart's 下单) opens the menu; the screen's listeners get the rest
        if (v == rightView && info.menuAdapter != null && info.showMenu) {
            showMenu(v);
            return;
        }
        // Every registered listener is asked; the header acts on its own only if none of them
        // returns true.
        if (dispatch(v)) {
            return;
        }
        // Tag 3 here can only be the right text, since the right image with a menu was handled
        // above, and it opens the menu. Tag 0 finishes the screen when it is an Activity.
        if (Integer.valueOf(3).equals(v.getTag()) && info.menuAdapter != null && info.showMenu) {
            showMenu(v);
        } else if (Integer.valueOf(0).equals(v.getTag()) && screen instanceof Activity) {
            ((Activity) screen).finish();
        }
    }

    /** Gives the click to every listener the screen set; true when one of them took it. */
    private boolean dispatch(View v) {
        List<Object> all = new ArrayList<>();
        // Gathers the header's own button listener, the setup listener and the listener fields of
        // info. An object set in several places is called once, since seen compares with equals.
        all.add(buttonListener);
        all.addAll(listeners);
        all.add(info.listener);
        all.add(info.callback);
        all.add(info.buttonListener);
        all.add(info.clickListener);
        all.add(info.onClickListener);
        all.add(info.onTitleClickListener);
        boolean any = false;
        boolean done = false;
        List<Object> seen = new ArrayList<>();
        for (Object l : all) {
            if (l == null || seen.contains(l)) {
                continue;
            }
            seen.add(l);
            if (l instanceof HeaderButtonListener) {
                any = true;
                // done is ORed, so every later listener is still called after one has returned
                // true.
                done |= ((HeaderButtonListener) l).OnChildClick(v);
            }
            if (l instanceof HeaderClickListener) {
                HeaderClickListener c = (HeaderClickListener) l;
                any = true;
                // The non-short-circuit | calls all six methods on the listener even when an
                // earlier one returns true.
                done |= c.onHeaderClick(v) | c.onHeaderButtonClick(v) | c.onHeaderLeftClick(v)
                        | c.onHeaderItemClick(v) | c.onHeaderAction(v) | c.onBackClick(v);
            }
            if (l instanceof OnTitleClickListener) {
                any = true;
                done |= ((OnTitleClickListener) l).onTitleClick(v);
            }
        }
        if (info.menuClickListener != null) {
            any = true;
            // A null result counts as not handled.
            done |= Boolean.TRUE.equals(info.menuClickListener.invoke(v));
        }
        return done;
    }

    private void showMenu(View anchor) {
        GridView grid = new GridView(getContext());
        // The grid has four columns. The popup takes the full width and its content's height, is
        // focusable, and hangs under the whole header rather than under the tapped view.
        grid.setNumColumns(4);
        grid.setAdapter(info.menuAdapter);
        grid.setBackgroundColor(lookFace == LookFace.BLACK ? 0xFF23262D : 0xFFFFFFFF);
        final PopupWindow pop = new PopupWindow(grid, -1, -2, true);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            pop.dismiss();
            // The popup closes before the right-click listener hears about the cell.
            if (info.rightClickListener != null) {
                info.rightClickListener.onItemClick(parent, view, position, id);
            }
        });
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(this);
    }

    /** Colours the header for the dark or the white look. */
    public void changeLookFace(LookFace face) {
        // A null face is treated as BLACK.
        lookFace = face == null ? LookFace.BLACK : face;
        boolean black = lookFace == LookFace.BLACK;
        setBackgroundColor(black ? 0xFF23262D : 0xFFFFFFFF);
        int text = black ? 0xFFFFFFFF : 0xFF333333;
        titleView.setTextColor(text);
        rightTextView.setTextColor(text);
        tabColors();
    }

    private void tabColors() {
        // Any face that is not WHITE gets the dark tab colours here, while changeLookFace picks
        // its own colours by BLACK; checked tabs are blue and unchecked ones grey.
        boolean black = lookFace != LookFace.WHITE;
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            MyRadioButton tab = (MyRadioButton) tabGroup.getChildAt(i);
            tab.setTextColor(tab.isChecked() ? (black ? 0xFF5C8FF0 : 0xFF3167E0) : black ? 0xFFB4B4B4 : 0xFF2C2C2C);
        }
    }

    public void changeLookFace() {
        changeLookFace(ThemeManager.getInstance().getLookFace());
    }

    public void applyLookFace(LookFace face) {
        changeLookFace(face);
    }

    public void applyLookFace() {
        changeLookFace();
    }

    public void refreshLookFace() {
        changeLookFace();
    }

    public void refreshSkin() {
        changeLookFace();
    }

    public void refreshStyle() {
        changeLookFace();
    }

    public void refreshTheme() {
        changeLookFace();
    }

    public void refreshLook() {
        changeLookFace();
    }

    public void updateLookFace() {
        changeLookFace();
    }

    public void updateTheme() {
        changeLookFace();
    }

    public void applyScreenChange() {
        changeLookFace();
    }

    public void applyWhiteLook() {
        changeLookFace(LookFace.WHITE);
    }
}
