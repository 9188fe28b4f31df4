package com.android.dazhihui.ui.delegate.model.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

/**
 * 交易Tab类 扩展ViewPage预加载机制 避免ViewPage invisible时加载消息
 */

public abstract class TradeTabViewBaseFragment extends DelegateBaseFragment {
    private boolean viewCreated;
    private boolean visibleToUser;

    /**
     * 标记布局已加载完成。
     */
    public final void onViewReady() {
        viewCreated = true;
        // Loads only once the layout is ready and the fragment is visible, in whichever order
        // these happen.
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        // The parent handler runs first. Each later visible call loads again while the view
        // exists.
        super.setUserVisibleHint(isFragmentVisible);
        if (getUserVisibleHint()) {
            visibleToUser = true;
            tryLoad();
        } else {
            visibleToUser = false;
            onHidden();
        }
    }

    private void tryLoad() {
        if (viewCreated && visibleToUser) {
            loadData();
        }
    }

    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewCreated(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    /** The tab's layout; a tab built here calls onViewReady once its views stand. */
    public View viewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void onHidden() {
        // 可选：fragment 被隐藏时做的事
    }
}
