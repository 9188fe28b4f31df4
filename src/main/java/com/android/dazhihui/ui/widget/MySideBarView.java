/*
 * Builds a vertical side menu of radio-button items inside a scroll view, with a close button, and
 * keeps their colours in step with the current theme. setItems stores the titles and rebuilds the
 * group through populateItems, which creates one button per title with createMenuItem and then
 * calls applyTheme. Every item reports to onCheckedChanged, which unchecks the other items,
 * scrolls the checked one into view, notifies the item listener with its index and recolours all
 * items. updateLookFace re-themes only when the theme has changed since it was last read.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;

import java.util.List;

public class MySideBarView extends LinearLayout implements View.OnClickListener, RadioButton.OnCheckedChangeListener {
    public OnCloseListener closeListener;
    public ImageView closeButton;
    public OnItemCheckedListener checkedListener;
    public RadioGroup radioGroup;
    public ScrollView scrollView;
    public View sideBarLayout;
    public LookFace lookFace;
    public Context context;
    public List<String> menuItems = null;
    public int displayMode = 1;

    public interface OnCloseListener {
        void onCloseClicked();
    }

    public interface OnItemCheckedListener {
        void onItemChecked(CompoundButton view, int position, boolean isChecked);
    }

    public MySideBarView(Context context) {
        this(context, null);
    }

    public MySideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MySideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public void updateLookFace() {
        if (lookFace != ThemeManager.getInstance().getLookFace()) {
            lookFace = ThemeManager.getInstance().getLookFace();
            applyTheme();
        }
    }

    /**
     * Returns silently for an out-of-range position. When moveScroll is not -1 and the target is
     * already checked, clearCheck runs first so that setChecked(true) is a real change and fires
     * onCheckedChanged again, with its scroll and listener call; otherwise re-checking a checked
     * item does nothing.
     */
    public void checkItem(int position, int moveScroll) {
        if (radioGroup.getChildAt(position) == null) {
            return;
        }
        int childId = radioGroup.getChildAt(position).getId();
        if (moveScroll != -1) {
            if (childId == radioGroup.getCheckedRadioButtonId()) {
                radioGroup.clearCheck();
            }
        }
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
    }

    /**
     * Compares by reference and returns -1 when the view is not a direct child of the group.
     */
    public final int indexOfItem(View v) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i) == v) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The id is the given position, so onCheckedChanged's id comparison tells items apart only
     * while every child comes from here with distinct positions; the transparent button drawable
     * hides the radio mark so only the text and background show.
     */
    public final RadioButton createMenuItem(String title, int group) {
        MyRadioButton mb = new MyRadioButton(getContext());
        mb.setId(group);
        mb.setGravity(Gravity.CENTER);
        mb.setText(title);
        mb.setPadding(5, 0, 5, 0);
        mb.setButtonDrawable(android.R.color.transparent);
        mb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.dip50);
        mb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        mb.setOnCheckedChangeListener(this);
        return mb;
    }

    /**
     * The theme is read here but not applied; colours are first set when populateItems adds items,
     * and later updateLookFace calls recolour only after a theme change.
     */
    public final void initViews(){
        lookFace = ThemeManager.getInstance().getLookFace();
        setOrientation(LinearLayout.VERTICAL);
        // Inflated without attaching so that addView below can give it a fixed width and full
        // height.
        sideBarLayout = LayoutInflater.from(getContext()).inflate(R.layout.my_side_bar_layout, this, false);
        radioGroup = sideBarLayout.findViewById(R.id.radioGroup);
        scrollView = sideBarLayout.findViewById(R.id.scrollview);
        closeButton = sideBarLayout.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        int closeBtnWidth = getResources().getDimensionPixelSize(R.dimen.dip70);
        addView(sideBarLayout, closeBtnWidth, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each child is cast to MyRadioButton, so the group must only hold items from createMenuItem;
     * the checked item gets a different text colour from the rest.
     */
    public final void applyTheme() {
        if (lookFace == LookFace.BLACK) {
            sideBarLayout.setBackgroundColor(0xFF222931);
            radioGroup.setBackgroundResource(R.drawable.my_side_bar_view_bg_black);
            for (int i = 0, count = radioGroup.getChildCount(); i < count; i++) {
                radioGroup.getChildAt(i).setBackgroundResource(R.drawable.my_side_bar_menu_item_black);
                if (((CompoundButton) radioGroup.getChildAt(i)).isChecked()) {
                    ((MyRadioButton) radioGroup.getChildAt(i)).setTextColor(0xFF1FB3FE);
                } else {
                    ((MyRadioButton) radioGroup.getChildAt(i)).setTextColor(0xFFB4B4B4);
                }
            }
            closeButton.setImageResource(R.drawable.hs_close_black);
        } else {
            sideBarLayout.setBackgroundColor(0xFFF0F0F0);
            radioGroup.setBackgroundResource(R.drawable.my_side_bar_view_bg_white);
            for (int i = 0, count = radioGroup.getChildCount(); i < count; i++) {
                radioGroup.getChildAt(i).setBackgroundResource(R.drawable.my_side_bar_menu_item_white);
                if (((CompoundButton) radioGroup.getChildAt(i)).isChecked()) {
                    ((MyRadioButton) radioGroup.getChildAt(i)).setTextColor(0xFF3167E0);
                } else {
                    ((MyRadioButton) radioGroup.getChildAt(i)).setTextColor(0xFF2C2C2C);
                }
            }
            closeButton.setImageResource(R.drawable.hs_close_white);
        }
    }

    //设置要显示的数据
    public void setItems(Context context, int displayMode, List<String> menuItems) {
        this.displayMode = displayMode;
        this.context = context;
        this.menuItems = menuItems;
        // Clearing first keeps repeated calls from appending duplicate items; with a mode other
        // than 1 or an empty list the group stays empty.
        radioGroup.removeAllViews();
        populateItems(this.displayMode);
    }

    //填充视图
    public void populateItems(int displayMode) {
        if (displayMode == 1 && null != menuItems && menuItems.size() > 0) {
            for (int i = 0, count = menuItems.size(); i < count; i++) {
                RadioButton mb = createMenuItem(menuItems.get(i), i);
                radioGroup.addView(mb);
            }
            applyTheme();
            radioGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the others re-enters this method with isChecked false for each of them, so
        // the listener gets those uncheck calls before the call for the newly checked item.
        if(isChecked){
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                if(buttonView.getId() != radioGroup.getChildAt(i).getId()){
                    ((CompoundButton)radioGroup.getChildAt(i)).setChecked(false);
                }
            }
            // Places the item about a third of the screen below the visible top, e.g. top 900 px
            // on an 1800 px screen scrolls to 300; a negative value for items near the top is
            // clamped by ScrollView.
            int x = (int) buttonView.getTop() - ThemeManager.getInstance().getScreenHeight() / 3;
            scrollView.smoothScrollTo(0, x);
        }
        // Runs for both check and uncheck events, so listeners must look at isChecked.
        if(null != checkedListener){
            int index = indexOfItem(buttonView);
            checkedListener.onItemChecked(buttonView, index, isChecked);
        }
        // Recolours after every change so the checked colour follows the selection.
        applyTheme();
    }

    @Override
    public void onClick(View v) {
        // The statistics call and close callback only happen when a close listener is registered.
        if (v.getId() == R.id.close_btn && closeListener != null) {
            Functions.statisticsUserAction("", 20354);
            closeListener.onCloseClicked();
        }
    }

    public void setOnCheckedChangeListener(OnItemCheckedListener listener) {
        checkedListener = listener;
    }

    public void setOnCheckedCloseBtnListener(OnCloseListener listener){
        closeListener = listener;
    }
}
