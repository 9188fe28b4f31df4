/*
 * Combines an EditText and a drop-down arrow in one row, and keeps two forms of its text:
 * mRealContent, the value, and mHiddenContent, its masked form shown while hiddenPartContent is
 * set. Text set by code goes through showContent, which raises settingText so the TextWatcher
 * leaves both fields alone. Typed text reaches the watcher, which takes it as the new real
 * content. setData fills the parallel displayList and dataList. A row chosen from a
 * ListPopupWindow, or in elder mode from a single-choice AlertDialog, goes to onItemChosen, which
 * selects by position in dataList and tells the listeners.
 */
package com.android.dazhihui.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可输入、可从下拉列表选择的输入框（交易账号、验证方式等）。
 * 可隐藏账号中间几位显示；列表项可带删除按钮；老年版用对话框选择。
 */
public class DropDownEditTextView2 extends LinearLayout {

    public interface TouchListener {
        void onTouched(View v, MotionEvent event);
    }

    public interface FocusListener {
        void onFocusChanged(View v, boolean hasFocus);
    }

    public interface OnFocusChangeListener extends View.OnFocusChangeListener {
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface ItemChangeListener {
        void onItemSelected(String item, int position);
    }

    public interface ItemClickListener {
        void onItemClicked();
    }

    public interface ImageClickListener {
        void onImageClicked(String data);
    }

    public final EditText mEditText;
    private final ImageView arrowView;
    private final ArrayList<String> displayList = new ArrayList<>();
    private final ArrayList<String> dataList = new ArrayList<>();
    private int selectedPosition = -1;
    private boolean canDropDown = true;
    private boolean canDelItem;
    private boolean fillText = true;
    private boolean hiddenPartContent;
    private boolean showElderType;
    private String dialogTitle;
    private boolean showDialogTitle = true;
    private boolean dialogCancelable = true;
    private boolean showDialogCancel;
    private String mRealContent = "";
    private String mHiddenContent = "";
    private boolean settingText;
    private ListPopupWindow popup;
    private TextChangeListener textChangeListener;
    private ItemChangeListener itemChangeListener;
    private ItemClickListener itemClickListener;
    private ImageClickListener imageClickListener;

    public DropDownEditTextView2(Context context) {
        this(context, null);
    }

    public DropDownEditTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setBackground(null);
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        arrowView.setOnClickListener(v -> showDropDown());
        addView(arrowView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made by showContent stop here, so the real content is not replaced by
                // the masked string and textChangeListener is not told.
                if (settingText) {
                    return;
                }
                // 用户输入的即为真实内容
                if (!hiddenPartContent || !s.toString().equals(mHiddenContent)) {
                    mRealContent = s.toString();
                    mHiddenContent = hide(mRealContent);
                }
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public EditText getMEditText() {
        return mEditText;
    }

    public String getText() {
        // The text on screen, which is the masked form while masking is on.
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        // Goes through the watcher like typed text, so the given string becomes the real content
        // unless it equals the current mask; selectedPosition is left as it is.
        mEditText.setText(text);
    }

    public CharSequence getHint() {
        return mEditText.getHint();
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /**
     * 当前内容（隐藏显示时为真实账号）
     */
    public String getCurrentItem() {
        return hiddenPartContent ? mRealContent : getText();
    }

    public String getmRealContent() {
        return mRealContent;
    }

    public String getmHiddenContent() {
        return mHiddenContent;
    }

    /**
     * 隐藏中间几位，如12345678显示为123**678
     */
    private static String hide(String content) {
        // Text of six characters or fewer is shown as it is. Longer text keeps its first three and
        // last three characters, so "1234567" becomes "123*567"; null gives an empty string.
        if (content == null || content.length() <= 6) {
            return content == null ? "" : content;
        }
        StringBuilder sb = new StringBuilder(content.substring(0, 3));
        for (int i = 3; i < content.length() - 3; i++) {
            sb.append('*');
        }
        return sb.append(content.substring(content.length() - 3)).toString();
    }

    public void setHiddenPartContentFlag(boolean hidden) {
        // Only stores the flag; refreshContent must be called to redisplay the current value in
        // the new form.
        hiddenPartContent = hidden;
    }

    /**
     * 按是否隐藏重新显示当前内容
     */
    public void refreshContent() {
        mHiddenContent = hide(mRealContent);
        showContent(mRealContent);
    }

    private void showContent(String real) {
        mRealContent = real == null ? "" : real;
        mHiddenContent = hide(mRealContent);
        // settingText is raised only around setText, so the watcher skips just this one change;
        // the cursor then goes to the end.
        settingText = true;
        mEditText.setText(hiddenPartContent ? mHiddenContent : mRealContent);
        mEditText.setSelection(mEditText.getText().length());
        settingText = false;
    }

    public void clearContent() {
        // Clears the selection as well as the text; the lists stay.
        selectedPosition = -1;
        showContent("");
    }

    /**
     * 清空内容和列表
     */
    public void reset() {
        displayList.clear();
        dataList.clear();
        clearContent();
    }

    public void setDataList(List<String> list, int selected, boolean notify) {
        setData(list, list, selected, notify, true);
    }

    public void setData(List<String> list, int selected, boolean notify) {
        setData(list, list, selected, notify, true);
    }

    /**
     * @param display  列表中显示的文字
     * @param data     对应的数据
     * @param notify   是否回调选中监听
     * @param fillText 选中后是否把该项填入输入框
     */
    public void setData(List<?> display, List<?> data, int selected, boolean notify, boolean fillText) {
        ArrayList<String> displayCopy = new ArrayList<>();
        ArrayList<String> dataCopy = new ArrayList<>();
        if (display != null) {
            for (Object o : display) {
                // Each element is turned into text with String.valueOf, so a null element becomes
                // the string "null"; display and data rows pair up by index.
                displayCopy.add(String.valueOf(o));
            }
        }
        if (data != null) {
            for (Object o : data) {
                dataCopy.add(String.valueOf(o));
            }
        }
        displayList.clear();
        displayList.addAll(displayCopy);
        dataList.clear();
        dataList.addAll(dataCopy);
        // Kept until the next setData. When false, choosing a row changes the selection and tells
        // the listeners but leaves the text box alone, and the rows are listed unmasked.
        this.fillText = fillText;
        // Reset first, so an out-of-range selected leaves nothing selected and the text as it was.
        selectedPosition = -1;
        select(selected, notify);
    }

    private void select(int position, boolean notify) {
        // Positions are checked against dataList, not displayList; an out-of-range one is ignored
        // without telling anyone.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        selectedPosition = position;
        if (fillText) {
            showContent(dataList.get(position));
        }
        if (notify && itemChangeListener != null) {
            // The listener gets the data value, not the display text.
            itemChangeListener.onItemSelected(dataList.get(position), position);
        }
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public boolean getCanDropDown() {
        return canDropDown;
    }

    public void setCanDropDown(boolean canDropDown) {
        this.canDropDown = canDropDown;
        // The arrow is hidden along with the flag, and showDropDown refuses to open while the flag
        // is off.
        arrowView.setVisibility(canDropDown ? VISIBLE : GONE);
    }

    public void setCanDelItem(boolean canDelItem) {
        this.canDelItem = canDelItem;
    }

    public void setEditable(boolean editable) {
        mEditText.setFocusable(editable);
        mEditText.setFocusableInTouchMode(editable);
        mEditText.setCursorVisible(editable);
    }

    /**
     * 老年版：用对话框选择
     */
    public void setShowElderType(boolean elder) {
        showElderType = elder;
    }

    public void setDialogTitle(String title, boolean showTitle, boolean cancelable, boolean showCancel) {
        dialogTitle = title;
        showDialogTitle = showTitle;
        dialogCancelable = cancelable;
        showDialogCancel = showCancel;
    }

    public void setMyOnTouchListener(TouchListener listener) {
        mEditText.setOnTouchListener((v, event) -> {
            // Only the finger-up event is reported; returning false lets the EditText handle the
            // touch as usual.
            if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                listener.onTouched(v, event);
            }
            return false;
        });
    }

    public void setMyOnFocusChangeListener(FocusListener listener) {
        mEditText.setOnFocusChangeListener((v, hasFocus) -> listener.onFocusChanged(v, hasFocus));
    }

    public void setMyOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(listener);
    }

    public void setAddTextChangedListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnItemChangeListener(ItemChangeListener listener) {
        itemChangeListener = listener;
    }

    public void setMyOnItemClickedListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnListItemImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    private void onItemChosen(int position) {
        // The popup is closed first; the dialog path has already dismissed itself before calling
        // here.
        if (popup != null) {
            popup.dismiss();
        }
        // The item-change listener hears before the item-click listener.
        select(position, true);
        if (itemClickListener != null) {
            itemClickListener.onItemClicked();
        }
    }

    private void showDropDown() {
        // Nothing opens while drop-down is off or the display list is empty.
        if (!canDropDown || displayList.isEmpty()) {
            return;
        }
        if (showElderType) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setCancelable(dialogCancelable)
                    .setSingleChoiceItems(displayList.toArray(new String[0]), selectedPosition, (dialog, which) -> {
                        dialog.dismiss();
                        onItemChosen(which);
                    });
            if (showDialogTitle && dialogTitle != null) {
                builder.setTitle(dialogTitle);
            }
            if (showDialogCancel) {
                // With a null click listener, the button just closes the dialog.
                builder.setNegativeButton(android.R.string.cancel, null);
            }
            builder.show();
            return;
        }
        // A new popup is made each time, anchored to the whole row and modal, so a touch outside
        // closes it.
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ItemAdapter());
        popup.setOnItemClickListener((parent, view, position, id) -> onItemChosen(position));
        popup.show();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call without reusing convertView; the padding is 12dp
            // converted by the screen density.
            float density = getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * density);
            row.setPadding(pad, pad, pad, pad);
            TextView text = new TextView(getContext());
            String item = displayList.get(position);
            // The list uses the mask only when masking is on and choosing fills the text box.
            text.setText(hiddenPartContent && fillText ? hide(item) : item);
            text.setTextColor(Color.BLACK);
            row.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // The delete button shows only on non-empty rows, and only while item deletion is on.
            if (canDelItem && !TextUtils.isEmpty(item)) {
                ImageView delete = new ImageView(getContext());
                delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                delete.setOnClickListener(v -> {
                    if (popup != null) {
                        popup.dismiss();
                    }
                    if (imageClickListener != null) {
                        // Closes the popup and hands the row's data value to the listener; this
                        // code removes nothing from the lists itself.
                        imageClickListener.onImageClicked(dataList.get(position));
                    }
                });
                row.addView(delete, new LayoutParams((int) (24 * density), (int) (24 * density)));
            }
            return row;
        }
    }
}
