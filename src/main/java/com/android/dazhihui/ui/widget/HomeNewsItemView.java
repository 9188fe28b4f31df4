/*
 * Builds a vertical section: a title row with a bold name and a "更多" link, then a list area with
 * one view per adapter item. The observer reruns fillList whenever the adapter reports a change,
 * so the list follows the adapter's data. Tapping "更多" opens BrowserActivity with moreUrl under
 * the key "nexturl". Colors come from applyLook, either from the theme's current look or fixed to
 * white.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/** 首页的一个资讯栏目：标题行（栏目名 + “更多”）和由适配器给出的资讯条目 */
public class HomeNewsItemView extends LinearLayout {
    private final TextView nameView;
    private final TextView moreView;
    private final LinearLayout listLayout;
    private ListAdapter adapter;
    private String moreUrl;
    /**
     * Kept in a field so the same instance can be unregistered from the old adapter when another
     * adapter is set.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillList();
        }
    };

    public HomeNewsItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(pad, pad, pad, pad);
        nameView = new TextView(context);
        nameView.setTextSize(16);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        titleRow.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = new TextView(context);
        moreView.setTextSize(13);
        moreView.setText("更多");
        moreView.setOnClickListener(v -> {
            // With no URL a tap does nothing; setMoreUrl also hides the link in that case.
            if (!TextUtils.isEmpty(moreUrl)) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("nexturl", moreUrl);
                getContext().startActivity(intent);
            }
        });
        titleRow.addView(moreView);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setMoreUrl(String url) {
        moreUrl = url;
        // A null or empty URL makes the link GONE, so it takes no space in the title row.
        moreView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
    }

    public void setListAdapter(ListAdapter listAdapter) {
        // Unregistering first stops the previous adapter's later changes from rebuilding this
        // list.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Fills the list at once, because the observer fires only on later changes; a null adapter
        // just empties the list.
        fillList();
    }

    private void fillList() {
        // Each rebuild drops all item views and asks the adapter again with no convertView, so no
        // item view is reused.
        listLayout.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            listLayout.addView(adapter.getView(i, null, listLayout));
        }
    }

    /** 按当前皮肤着色 */
    public void refreshLookFace() {
        applyLook(ThemeManager.getInstance().getLookFace());
    }

    /** 不随皮肤，固定白色样式 */
    public void applyWhiteLook() {
        applyLook(LookFace.WHITE);
    }

    private void applyLook(LookFace face) {
        // Only BLACK gets the dark colors; every other look, WHITE included, gets the light ones.
        boolean black = face == LookFace.BLACK;
        setBackgroundColor(black ? 0xFF18222D : 0xFFFFFFFF);
        nameView.setTextColor(black ? 0xFFE5E5E5 : 0xFF333333);
        moreView.setTextColor(black ? 0xFF8E9299 : 0xFF999999);
    }
}
