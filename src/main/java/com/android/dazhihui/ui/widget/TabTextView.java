/*
 * A TextView holding a public index field that getIndex returns; nothing in the class sets it, so
 * it stays 0 until assigned.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标签栏中的一个标签，记住自己在标签栏中的位置
 */
public class TabTextView extends TextView {
    public int index;

    public TabTextView(Context context) {
        super(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }
}
