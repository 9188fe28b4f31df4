package com.handmark.pulltorefresh.library.newRefresh;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header: SmartRefreshLayout's classic header (arrow, state text, last
 * update time) with the arrow the app sets.
 */
public class DzhsjHeader extends ClassicsHeader {
    public DzhsjHeader(Context context) {
        super(context);
    }
}
