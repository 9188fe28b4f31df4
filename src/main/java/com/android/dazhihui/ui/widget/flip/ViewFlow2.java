package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可左右滑动翻页的视图，也可由代码翻到上一页、下一页
 */
public class ViewFlow2 extends NoRepetViewFlow {

    public ViewFlow2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param next true翻到下一页，false翻到上一页
     */
    public void flip(boolean next) {
        flipToNext(next);
    }

    /**
     * 回到第position页，停在该页的位置
     */
    public void smoothScrollTo(int position) {
        setSelection(position);
    }
}
