package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;

import java.util.List;

import app.ThemeManager;

/**
 * Title bar of the main pages (type 11 the home tab, 6 the search page): the page title and a
 * red dot marking unread messages, coloured for the day or night skin.
 */
public class DzhMainHeader extends LinearLayout {
    private final TextView titleView;
    private final View messageDot;
    private final TabTitleIndicator tabIndicator;

    public DzhMainHeader(Context context) {
        this(context, null);
    }

    public DzhMainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        messageDot = new View(context);
        messageDot.setBackgroundColor(Color.RED);
        messageDot.setVisibility(GONE);
        int dot = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(messageDot, new LayoutParams(dot, dot));
        tabIndicator = new TabTitleIndicator(context);
        tabIndicator.setVisibility(GONE);
        addView(tabIndicator, 0, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        updateSkin();
    }

    public void init(Context context, int type, Object listener) {
        setup(context, type, null);
    }

    /**
     * Shows the first of names as the title (none keeps the current one); type 3 (the news tab)
     * shows the page titles strip instead.
     */
    public void setup(Context context, int type, List<String> names) {
        tabIndicator.setVisibility(type == 3 ? VISIBLE : GONE);
        titleView.setVisibility(type == 3 ? GONE : VISIBLE);
        if (names != null && !names.isEmpty()) {
            titleView.setText(names.get(0));
        }
        updateSkin();
    }

    /** Shows the current look again (title colour and the titles strip). */
    public void refresh() {
        updateSkin();
        tabIndicator.refreshTheme();
    }

    public void updateSkin() {
        boolean night = ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
        titleView.setTextColor(night ? Color.WHITE : Color.BLACK);
    }

    /** The page titles strip (shown for type 3). */
    public TabTitleIndicator getTabIndicator() {
        return tabIndicator;
    }

    public void setNewMessage(boolean hasNew) {
        messageDot.setVisibility(hasNew ? VISIBLE : GONE);
    }
}
