/*
 * Gives callers one method to end a refresh. On success it stamps the header's last-updated label
 * with the current clock time, and in every case it then closes the loading header and footer.
 */
package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 下拉刷新 / 上拉加载的列表; 刷新结束时收起头尾, 成功时记下更新时间 */
public class DzhRefreshListView extends PullToRefreshListView {

    public DzhRefreshListView(Context context) {
        super(context);
    }

    public DzhRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void completeRefresh(boolean success) {
        if (success) {
            // The pattern gives 24-hour time such as 14:05:09; a failed refresh keeps the previous
            // label.
            getLoadingLayoutProxy().setLastUpdatedLabel(DateFormat.format("HH:mm:ss", System.currentTimeMillis()));
        }
        onRefreshComplete();
    }

    /**
     * Both aliases only forward to completeRefresh, so changes belong there.
     */
    public void refreshComplete(boolean success) {
        completeRefresh(success);
    }

    public void finishRefresh(boolean success) {
        completeRefresh(success);
    }
}
