package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.function.Consumer;

import app.ui.font.TypeFaceManager;

/**
 * The stock page's chart pager under a pull-down refresh: pulling the charts down past the header
 * asks the fragment to reload the stock. Pulling can be switched off (landscape).
 */
public class StockRefreshViewPager extends PullToRefreshBase<StockChartPager> {
    private boolean canScroll = true;

    public StockRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected StockChartPager createRefreshableView(Context context, AttributeSet attrs) {
        return new StockChartPager(context, null);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return canScroll && !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    public void setCanScrool(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /** Takes back a header that is pulled or refreshing. */
    public void resetScroll() {
        if (isRefreshing()) {
            onRefreshComplete();
        }
        scrollTo(0, 0);
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    public void finishRefresh() {
        onRefreshComplete();
    }

    public void stopRefreshing() {
        onRefreshComplete();
    }

    /** The header's labels follow the font size setting. */
    public void updateTypeFace() {
        float size = TypeFaceManager.isNormal() ? 13 : 16;
        eachText(getHeaderLayout(), text -> text.setTextSize(size));
    }

    /** The header's labels in the theme's text colour. */
    public void applyLookFace(LookFace face) {
        int color = face == LookFace.WHITE ? 0xff333333 : 0xffaab9d1;
        eachText(getHeaderLayout(), text -> text.setTextColor(color));
    }

    private static void eachText(View view, Consumer<TextView> action) {
        if (view instanceof TextView) {
            action.accept((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                eachText(group.getChildAt(i), action);
            }
        }
    }
}
