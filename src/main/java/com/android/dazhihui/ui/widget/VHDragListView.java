package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list whose rows scroll sideways together; its adapter takes the shared horizontal offset. */
public class VHDragListView extends ListView {
    public interface ScrollListener {
        void setScrollX(int scrollX);
    }

    public VHDragListView(Context context) {
        super(context);
    }

    public VHDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
