package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;

/** The repay-mode drop-down of the margin screens: a DropDownEditTextView2 chosen by position. */
public class DropDownEditTextView3 extends DropDownEditTextView2 {
    public interface OnItemChangeListener {
        void onItemChange(String text, int position);
    }

    public DropDownEditTextView3(Context context) {
        super(context);
    }

    public DropDownEditTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemChangeListener(final OnItemChangeListener listener) {
        setOnItemChangeListener(listener == null ? null : new ItemChangeListener() {
            @Override
            public void onItemSelected(String item, int position) {
                listener.onItemChange(item, position);
            }
        });
    }

    /** Selects the item at the position and tells the listener. */
    public void setCurrentPositon(int position) {
        setDataList(new ArrayList<>(getDataList()), position, true);
    }

    /** The large-font (elder) look. */
    public void setLargeMode() {
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }
}
