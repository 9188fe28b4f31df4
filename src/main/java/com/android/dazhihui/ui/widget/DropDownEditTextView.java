package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A field with a list to choose from (account, currency, price type ...): a tap opens the list
 * under the field, the chosen item is shown and reported to the {@link OnItemChangeListener}. When
 * editable, the text can also be typed.
 */
public class DropDownEditTextView extends EditText {

    /** Told the text and position of the item chosen. */
    public interface OnItemChangeListener {
        void onItemChange(String item, int position);
    }

    private final ArrayList<String> items = new ArrayList<>();
    private final ArrayList<String> allItems = new ArrayList<>();
    private int position = -1;
    private boolean canDropDown = true;
    private OnItemChangeListener listener;
    private EditText destEditText;
    private ListPopupWindow popup;

    public DropDownEditTextView(Context context) {
        this(context, null);
    }

    public DropDownEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DropDownEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    /** Builds the list under the field. */
    public void setupDropDown() {
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popup.dismiss();
                select(pos, true);
                if (destEditText != null) {
                    destEditText.requestFocus();
                }
            }
        });
    }

    public void setupView() {
        setupDropDown();
    }

    /** The text field itself. */
    public EditText getEditText() {
        return this;
    }

    private void showDropDown() {
        if (!canDropDown || items.isEmpty()) {
            return;
        }
        if (popup == null) {
            setupDropDown();
        }
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.show();
    }

    private void select(int pos, boolean notify) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        position = pos;
        setText(items.get(pos));
        if (notify && listener != null) {
            listener.onItemChange(items.get(pos), pos);
        }
    }

    /** The items, the one shown, and whether the listener is told about it. */
    public void setDataList(List<String> list, int selected, boolean notify) {
        ArrayList<String> copy = list != null ? new ArrayList<>(list) : new ArrayList<String>();
        items.clear();
        items.addAll(copy);
        allItems.clear();
        allItems.addAll(copy);
        position = -1;
        if (items.isEmpty()) {
            setText("");
        }
        select(selected, notify);
    }

    public void setData(List<String> list, int selected, boolean notify) {
        setDataList(list, selected, notify);
    }

    public void setItems(List<String> list, int selected, boolean notify) {
        setDataList(list, selected, notify);
    }

    public ArrayList<String> getDataList() {
        return items;
    }

    public int getSelectedItemPosition() {
        return position;
    }

    /** The position in the list as it was set, before items were taken out. */
    public int getRealPosition() {
        return position < 0 ? -1 : allItems.indexOf(items.get(position));
    }

    public String getCurrentItem() {
        return position >= 0 && position < items.size() ? items.get(position) : getText().toString();
    }

    public void setCurrentItem(int selected) {
        select(selected, true);
    }

    public void setCurrentPositon(int selected) {
        select(selected, false);
    }

    public void replaceItemText(String oldText, String newText) {
        Collections.replaceAll(allItems, oldText, newText);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(oldText)) {
                items.set(i, newText);
                if (i == position) {
                    setText(newText);
                }
            }
        }
    }

    public void replaceText(String oldText, String newText) {
        replaceItemText(oldText, newText);
    }

    public void clearData() {
        setDataList(null, -1, false);
    }

    public void replaceItem(String oldText, String newText) {
        replaceItemText(oldText, newText);
    }

    /** Takes the given items out of the list; the shown item stays shown when it remains. */
    public void removeItems(String... remove) {
        String current = position >= 0 ? items.get(position) : null;
        for (String r : remove) {
            items.remove(r);
        }
        position = current != null ? items.indexOf(current) : -1;
        if (position < 0) {
            select(0, true);
        }
    }

    /** Whether the text can be typed; when not, a tap only opens the list. */
    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
    }

    public void setCanDropDown(boolean canDropDown) {
        this.canDropDown = canDropDown;
    }

    /** The field that gets the focus after an item is chosen. */
    public void setDestET(EditText editText) {
        destEditText = editText;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }
}
