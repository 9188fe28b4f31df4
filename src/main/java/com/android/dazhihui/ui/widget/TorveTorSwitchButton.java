/*
 * Builds a horizontal row of text items from a list of entries. setData copies the list, makes one
 * TextView per entry and wires its tap. refresh then colours each child by the shared selected
 * index. A tap first moves the highlight and then passes the position to the listener, so the
 * listener sees the new selection already drawn.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The header's segmented switch: one text item per entry, the selected one highlighted; a tap selects
 * the item and reports its position.
 */
public class TorveTorSwitchButton extends LinearLayout {

    /** One entry: the text shown and the type the screen keys its page by. */
    public static class Item {
        public final String title;
        public final String type;

        public Item(String title, String type) {
            this.title = title;
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private final List<Item> items = new ArrayList<>();
    /**
     * A Kotlin function type, so Kotlin lambdas can be passed in; its Unit result is ignored.
     */
    private Function1<Integer, Unit> listener;
    /**
     * Index of the highlighted child. It starts at 0, so the first item shows as selected unless
     * changed. It is not bounds-checked: an index past the last child highlights nothing.
     */
    private int selected;

    public TorveTorSwitchButton(Context context) {
        this(context, null);
    }

    public TorveTorSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnTorveTorSwitchButtonClickListener(Function1<Integer, Unit> listener) {
        this.listener = listener;
    }

    public void setData(List<Item> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        removeAllViews();
        // 12dp in pixels, for example 24px at density 2. Vertical padding is a third of it by
        // integer division (8px).
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView view = new TextView(getContext());
            view.setText(items.get(i).title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad / 3, pad, pad / 3);
            view.setOnClickListener(v -> {
                setTorveTorSwitchButtonItemBackground(position);
                if (listener != null) {
                    listener.invoke(position);
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // setData does not reset selected, so the previous index carries over to the new items.
        refresh();
    }

    /** Highlights the item at index. */
    public void setTorveTorSwitchButtonItemBackground(int index) {
        selected = index;
        refresh();
    }

    /** Draws the items again (after a skin change or a new selection). */
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            boolean on = i == selected;
            view.setTextColor(on ? Color.WHITE : Color.parseColor("#ff3c86ee"));
            view.setBackgroundColor(on ? Color.parseColor("#ff3c86ee") : Color.TRANSPARENT);
        }
    }
}
