/*
 * A grid that never scrolls vertically on its own, so the container around it handles vertical
 * scrolling.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 嵌在可滚动容器里的网格：自身不滚动，高度包住全部条目
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
