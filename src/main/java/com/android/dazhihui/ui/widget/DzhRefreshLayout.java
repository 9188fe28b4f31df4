/*
 * A pull-to-refresh container with load-more switched off. A pull calls the registered
 * OnLoadListener with index 0, and finishLoad or onLoadComplete then ends the refresh. Both
 * changeLookFace overloads pick the colour pair for the black look or the light one.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;

/**
 * 首页的下拉刷新容器：下拉时通知OnLoadListener.onLoad(0)，数据回来后由finishLoad收起
 * （0 无需刷新，1 成功，2 失败）。
 */
public class DzhRefreshLayout extends BaseRefreshView {

    /**
     * The index is always 0 in this class.
     */
    public interface OnLoadListener {
        void onLoad(int index);
    }

    private OnLoadListener onLoadListener;

    public DzhRefreshLayout(Context context) {
        this(context, null);
    }

    public DzhRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadMore(false);
        // With no listener set, the refresh is finished at once, because nothing else would end
        // it.
        setOnRefreshListener(layout -> {
            if (onLoadListener != null) {
                onLoadListener.onLoad(0);
            } else {
                finishRefresh();
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** 是否允许下拉刷新 */
    public void setEnablePullUp(boolean enable) {
        setEnableRefresh(enable);
    }

    public void setEnablePullFromTop(boolean enable) {
        setEnablePullUp(enable);
    }

    /**
     * Only state 2 (failure) passes false; states 0 and 1 both pass true.
     */
    public void finishLoad(int state) {
        finishRefresh(state != 2);
    }

    public void onLoadComplete(int state) {
        finishLoad(state);
    }

    public void changeLookFace(LookFace face) {
        applyLook(face == LookFace.BLACK);
    }

    public void changeLookFace(ScreenEvent look) {
        applyLook(look == ScreenEvent.BLACK);
    }

    private void applyLook(boolean black) {
        // Uses the first colour of each pair for the black look and the second otherwise.
        setPrimaryColors(black ? 0xFF18222D : 0xFFFFFFFF, black ? 0xFFCCCCCC : 0xFF666666);
    }
}
