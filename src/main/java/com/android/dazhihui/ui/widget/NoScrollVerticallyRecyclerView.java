package com.android.dazhihui.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** A list that does not scroll vertically itself: it is as tall as its rows, and the page around it scrolls. */
public class NoScrollVerticallyRecyclerView extends RecyclerView {

    public NoScrollVerticallyRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
