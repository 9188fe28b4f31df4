/*
 * Turns every child present after inflation into a tab. A click calls select with that child's
 * position, which stores it, recolors all children through refresh and then notifies the listener.
 * refresh marks the selected child with setSelected and red text. Other TextViews get light gray
 * under the BLACK look and dark gray otherwise.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;

/**
 * A row of label tabs (its child TextViews): a tap selects one and reports its position; the
 * first is selected at start.
 */
public class LabelMenu extends LinearLayout {
    public interface OnChangeListener {
        void onChange(int position);
    }

    private OnChangeListener listener;
    private LookFace lookFace = LookFace.WHITE;
    private int selected = 0;

    public LabelMenu(Context context) {
        this(context, null);
    }

    public LabelMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children inflated from XML get click listeners; views added later have none.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        // Applies the starting state, position 0 selected, once the children exist.
        refresh();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setLookFace(LookFace face) {
        // A null look keeps the current look but still repaints.
        if (face != null) {
            lookFace = face;
        }
        refresh();
    }

    private void select(int position) {
        selected = position;
        refresh();
        // The listener hears every tap, including a tap on the tab that is already selected.
        if (listener != null) {
            listener.onChange(position);
        }
    }

    private void refresh() {
        int normal = lookFace == LookFace.BLACK ? Color.LTGRAY : Color.DKGRAY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? Color.RED : normal);
            }
        }
    }
}
