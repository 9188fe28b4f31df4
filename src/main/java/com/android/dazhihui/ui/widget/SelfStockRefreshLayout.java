/*
 * Restricts the pull gestures of this refresh container: after inflation it installs a boundary
 * decider that lets content implementing ScrollPeakListener allow refresh only while it reports
 * being at the top, and load-more only while at the bottom.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;

/**
 * 自选股页的刷新容器：内容实现ScrollPeakListener时，只在内容滚到顶（底）时才能下拉刷新（上拉加载）
 */
public class SelfStockRefreshLayout extends BaseRefreshView {

    /** 内容是否滚到了顶部、底部 */
    public interface ScrollPeakListener {
        boolean isAtTop();

        boolean isAtBottom();
    }

    public SelfStockRefreshLayout(Context context) {
        super(context);
    }

    public SelfStockRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setScrollBoundaryDecider(new com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(android.view.View content) {
                // Both checks return true for content without the interface, so such content never
                // blocks the gesture.
                return !(content instanceof ScrollPeakListener) || ((ScrollPeakListener) content).isAtTop();
            }

            @Override
            public boolean canLoadMore(android.view.View content) {
                return !(content instanceof ScrollPeakListener) || ((ScrollPeakListener) content).isAtBottom();
            }
        });
    }
}
