/*
 * Builds one row of equal-width buttons: the three list tabs, then the self-stock button. The
 * selected tab index lives in tabType. switchTab and applyLookFace both end in refreshView, which
 * paints the selected tab in selectedColor and every other button in textColor. The self-stock
 * button passes taps to the holder fragment; the button's label is then set through
 * updateSelfStockButton.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

/**
 * Bottom bar of an index's detail screen: tabs for the index's lists and the add/remove
 * self-stock button. The chosen tab is kept so the page can be restored after a refresh.
 */
public class IndexStockChartBottomWidget extends LinearLayout {
    private static final String[] TABS = {"成分股", "涨幅榜", "跌幅榜"};
    private final TextView[] tabViews = new TextView[TABS.length];
    private final TextView selfStockButton;
    private StockChartFragment holder;
    /**
     * Index into TABS, starting at 0 so the first tab shows as selected; switchTab stores any int,
     * and a value outside 0..2 highlights no tab.
     */
    private int tabType;
    private int textColor = Color.GRAY;
    private int selectedColor = 0xFF1E90FF;

    public IndexStockChartBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < TABS.length; i++) {
            // Copied into a final local so each lambda keeps its own tab index.
            final int tab = i;
            tabViews[i] = button(context, TABS[i]);
            tabViews[i].setOnClickListener(v -> switchTab(tab));
        }
        selfStockButton = button(context, "+自选");
        selfStockButton.setOnClickListener(v -> {
            // Taps made before setHolder is called are ignored.
            if (holder != null) {
                holder.toggleSelfStock();
            }
        });
        refreshView();
    }

    private TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        // -2 is WRAP_CONTENT; width 0 with weight 1 shares the row equally among the buttons, in
        // the order they are created.
        addView(view, new LayoutParams(0, -2, 1));
        return view;
    }

    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
    }

    public int getmTabType() {
        return tabType;
    }

    public void switchTab(int tab) {
        tabType = tab;
        refreshView();
    }

    /** Shows "-自选" when the index is among the user's self stocks, "+自选" otherwise. */
    public void updateSelfStockButton(String code, int mode) {
        // The label depends only on whether the code is in the self-stock list.
        boolean self = SelfSelectedStockManager.getInstance().isSelfStock(code);
        selfStockButton.setText(self ? "-自选" : "+自选");
    }

    public void applyLookFace(LookFace lookFace) {
        // WHITE gives dark text on a white background; any other look gives light text on a dark
        // one. selectedColor stays the same in both.
        textColor = lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFB4B4B4;
        setBackgroundColor(lookFace == LookFace.WHITE ? Color.WHITE : 0xFF1B1E23);
        refreshView();
    }

    public void refreshView() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == tabType ? selectedColor : textColor);
        }
        selfStockButton.setTextColor(textColor);
    }
}
