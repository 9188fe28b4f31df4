/*
 * Shows the page at the "nexturl" argument in a MyWebView that is made afresh with each view and
 * destroyed with it. The page loads when the data loads, which onResume triggers, and loads only
 * once per view unless setNeedRefresh asks for another load. A theme change loads it again in the
 * new look, but only once it has loaded. Both load paths pass ThemeManager's current look face
 * with the address.
 */
package com.android.dazhihui.ui.screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.widget.MyWebView;

import app.ThemeManager;

/** A page that shows a web address in a MyWebView, in the current look; it loads when its data loads. */
public class BrowserFragment extends BaseFragment {
    private static final String KEY_URL = "nexturl";
    private static final String KEY_TITLE = "names";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SHOW_TITLE = "showTitle";

    private MyWebView webView;
    private boolean loaded;
    private boolean needRefresh;

    /**
     * The title, extra, type and show-title arguments are stored here, but this class reads back
     * only the address.
     */
    public static BrowserFragment newInstance(String url, String title, String extra, int type, boolean showTitle) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_EXTRA, extra);
        args.putInt(KEY_TYPE, type);
        args.putBoolean(KEY_SHOW_TITLE, showTitle);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new MyWebView(inflater.getContext());
        // A new view starts unloaded, so a fragment whose view is rebuilt loads the page again
        // even if its earlier web view had already loaded it.
        loaded = false;
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes onLoadData and onThemeChanged do nothing until a new view
            // exists.
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadData();
    }

    private String getUrl() {
        return getArguments() == null ? null : getArguments().getString(KEY_URL);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // Skips when there is no view yet, when the address is null or empty, or when the page is
        // already loaded and no refresh was asked for.
        if (webView == null || TextUtils.isEmpty(getUrl()) || (loaded && !needRefresh)) {
            return;
        }
        // Both flags are set before the load, so one refresh request gives exactly one reload.
        loaded = true;
        needRefresh = false;
        webView.loadUrlWithLookFace(getUrl(), ThemeManager.getInstance().getLookFace());
    }

    /** The page reloads the next time its data loads. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void onThemeChanged(ScreenEvent event) {
        super.onThemeChanged(event);
        // A page that has not loaded yet is skipped, because its first load already takes the
        // current look.
        if (webView != null && loaded) {
            webView.loadUrlWithLookFace(getUrl(), ThemeManager.getInstance().getLookFace());
        }
    }
}
