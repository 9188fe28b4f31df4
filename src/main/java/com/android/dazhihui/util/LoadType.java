/*
 * Defines the three kinds of data load a caller can request.
 */
package com.android.dazhihui.util;

/**
 * 数据加载方式：首次加载、刷新最新数据、加载更早的历史数据
 */
public enum LoadType {
    INIT_DATA,
    REFRESH_LATEST,
    FETCH_HISTORY
}
