package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新、上拉加载的容器（头部和底部用应用里设置的默认样式）
 */
public class BaseRefreshView extends SmartRefreshLayout {

    /** 一次刷新的结果 */
    public enum RefreshState {
        STATE_SUCCESS,
        STATE_FAIL
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(BaseRefreshView refreshView);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(BaseRefreshView refreshView, int offsetX, int offsetY);
    }

    public BaseRefreshView(Context context) {
        super(context);
    }

    public BaseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        setOnRefreshListener(layout -> listener.onHeaderRefresh(this));
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        setOnLoadMoreListener(layout -> listener.onFooterLoad(this, 0, 0));
    }

    public void setLoadAndRefreshEnabled(boolean loadEnabled, boolean refreshEnabled) {
        setEnableLoadMore(loadEnabled);
        setEnableRefresh(refreshEnabled);
    }

    /**
     * 结束下拉刷新
     *
     * @param noMoreData 是否已没有更多数据可加载
     */
    public void onRefreshComplete(boolean noMoreData, RefreshState state) {
        finishRefresh(state == RefreshState.STATE_SUCCESS);
        setNoMoreData(noMoreData);
    }

    public void onLoadComplete() {
        finishLoadMore();
    }
}
