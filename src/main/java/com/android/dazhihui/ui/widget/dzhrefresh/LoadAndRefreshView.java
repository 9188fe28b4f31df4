package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表页用的刷新容器：下拉刷新、上拉加载更多
 */
public class LoadAndRefreshView extends BaseRefreshView {

    public LoadAndRefreshView(Context context) {
        super(context);
    }

    public LoadAndRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
