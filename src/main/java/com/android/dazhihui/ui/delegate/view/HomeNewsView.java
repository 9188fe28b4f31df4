/*
 * Loads a JSON news list from newsUrl through NewsRepository and shows up to five titles as
 * single-line rows that open NewsDetailActivity when tapped. setNewsUrl stores the url and
 * requests at once, while refreshData does nothing as long as the url is empty. The reply is
 * posted to this view's message queue before showNews rebuilds the rows, and is dropped when a
 * host fragment was set and is no longer added. changeLookFace recolours the rows already shown,
 * and textColor also serves rows built later.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.news.NewsDetailActivity;
import com.torvetor.news.bean.JsonNewsData;
import com.torvetor.news.bean.JsonNewsList;

import java.util.List;

import app.ThemeManager;
import app.news.request.NewsRepository;
import d.c.a.s.callback.ResponseCallback;
import d.c.a.s.response.Result2;

/**
 * The news block of the home page: the first news of a json news url, one title a row; a row opens
 * the news.
 */
public class HomeNewsView extends LinearLayout {
    private static final int MAX_ROWS = 5;
    private String newsUrl;
    private Fragment homeFragment;
    /**
     * Read once at construction; after that only changeLookFace updates it.
     */
    private LookFace lookFace = ThemeManager.getInstance().getLookFace();

    public HomeNewsView(Context context) {
        this(context, null);
    }

    public HomeNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHomeFragment(Fragment fragment) {
        homeFragment = fragment;
    }

    public void setNewsUrl(String url) {
        newsUrl = url;
        refreshData();
    }

    public void refreshData() {
        if (TextUtils.isEmpty(newsUrl)) {
            return;
        }
        // Only onSuccess is handled here, so a failed request leaves the current rows in place.
        NewsRepository.INSTANCE.requestJsonNews(newsUrl, false, new ResponseCallback<JsonNewsList, Result2>() {
            @Override
            public void onSuccess(JsonNewsList data) {
                // post moves the view changes onto the thread that owns this view.
                post(() -> showNews(data.getData()));
            }
        });
    }

    public void changeLookFace(LookFace look) {
        lookFace = look;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(textColor());
            }
        }
    }

    private int textColor() {
        // The BLACK look gets light gray text; every other look gets dark gray.
        return lookFace == LookFace.BLACK ? Color.LTGRAY : Color.DKGRAY;
    }

    private void showNews(List<JsonNewsData> news) {
        // With no fragment set the reply is always shown.
        if (homeFragment != null && !homeFragment.isAdded()) {
            return;
        }
        // Old rows are removed first, so each refresh replaces the list rather than appending to
        // it.
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // Both bounds apply: 3 items give 3 rows, 8 items give 5.
        for (int i = 0; i < news.size() && i < MAX_ROWS; i++) {
            JsonNewsData item = news.get(i);
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad, pad, pad);
            row.setSingleLine(true);
            row.setEllipsize(TextUtils.TruncateAt.END);
            row.setText(item.getTitle());
            row.setTextColor(textColor());
            // Each listener captures its own item, so a tap opens that row's news with its url,
            // id, title, source and summary.
            row.setOnClickListener(v -> NewsDetailActivity.start(getContext(), item.getUrl(), item.getId(),
                    item.getTitle(), "资讯", item.getSource(), item.getSummary(), ""));
            addView(row);
        }
    }
}
