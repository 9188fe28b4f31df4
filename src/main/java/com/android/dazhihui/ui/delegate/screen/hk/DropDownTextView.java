/*
 * A single-line text view with a down arrow that acts as a picker. setItems loads the choices and
 * shows one without telling the listener. A tap builds a modal ListPopupWindow anchored under the
 * view once, then refills its adapter from the current items each time. Picking an item dismisses
 * the popup, shows the item and tells the listener.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with a list to choose from (the HK screens' filter): a tap opens the list under it, the
 * chosen item is shown and reported to the {@link OnItemChangeListener}.
 */
public class DropDownTextView extends TextView {

    /** Told the text and position of the item chosen. */
    public interface OnItemChangeListener {
        void onItemChanged(String item, int position);
    }

    /**
     * The view's own copy of the choices; setItems replaces its content and does not keep the
     * caller's list.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private OnItemChangeListener listener;
    private ListPopupWindow popup;

    public DropDownTextView(Context context) {
        this(context, null);
    }

    public DropDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        Drawable arrow = context.getResources().getDrawable(android.R.drawable.arrow_down_float);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    private void showDropDown() {
        // With no items there is nothing to show, so a tap does nothing.
        if (items.isEmpty()) {
            return;
        }
        // The popup and its click handler are made on the first tap and reused after that.
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    popup.dismiss();
                    select(pos);
                    if (listener != null) {
                        // Read at click time; pos indexes the adapter that was just built from
                        // this same list.
                        listener.onItemChanged(items.get(pos), pos);
                    }
                }
            });
        }
        // A new adapter is built on every opening so that items changed by setItems since the last
        // one are shown.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.show();
    }

    private void select(int pos) {
        // Out-of-range positions, for example -1, leave the text unchanged, which after setItems
        // is empty.
        if (pos >= 0 && pos < items.size()) {
            setText(items.get(pos));
        }
    }

    /** The items and the one shown; the listener is not told. */
    public void setItems(List<String> list, int selected) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Cleared first so that an invalid selected index leaves no stale text from the earlier
        // items.
        setText("");
        select(selected);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }
}
