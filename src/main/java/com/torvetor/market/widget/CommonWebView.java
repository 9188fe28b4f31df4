/*
 * Shows a web page beneath an optional title bar and keeps the page's theme in step with
 * ThemeManager's current LookFace. A caller sets webUrl, and each skin change calls checkTheme.
 * When the LookFace differs from the cached theme, applyTheme recolors the bar, rewrites the theme
 * parameter in webUrl and reloads with cache and history cleared; otherwise the same URL is simply
 * loaded again. After each page finishes, a one-shot layout listener lets the web view's height
 * grow but never shrink. When FeatureConfig.getFlag() is 8646, the page can also set the height
 * itself through a JsBridge exposed to scripts as "app".
 */
package com.torvetor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MyWebView;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;
import app.home.HomeFragment;
import app.ui.dialog.JsBridge;
import app.util.FeatureConfig;
import app.util.DensityUtil2;
import core.support.skin.handler.SkinChangeListener;

/**
 * 公共webview显示
 */
public class CommonWebView extends RelativeLayout implements SkinChangeListener {
    public Context context;
    public View inflatedView;
    /**
     * 显示内容的容器
     */
    public MyWebView webView;
    public HomeFragment homeFragment;

    public TextView titleView;
    public TextView moreView;
    public RelativeLayout topLayout;
    /**
     * Tallest web view height applied so far, in pixels; a later layout only resizes the view when
     * it is strictly taller.
     */
    public int lastHeight = 0;

    /**
     * 内容webURL
     */
    public String webUrl;

    /**
     * LookFace last applied. It starts null, so the first checkTheme call applies a theme whenever
     * getLookFace returns a non-null value.
     */
    public LookFace theme;

    public CommonWebView(Context context) {
        super(context);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every skin change goes to checkTheme; the manager, index, theme and attribute arguments are
     * ignored.
     */
    @Override
    public void onSkinChanged(QMUISkinManager manager, int oldSkinIndex, Resources.Theme theme, SimpleArrayMap<String, Integer> newSkinAttrs) {
        checkTheme();
    }


    /**
     * webUrl must already be set, because both branches end in loadUrl(webUrl) and applyTheme may
     * edit it first.
     */
    public void checkTheme() {
        if (theme != ThemeManager.getInstance().getLookFace()) {
            theme = ThemeManager.getInstance().getLookFace();
            refreshTheme();
        } else {
            loadWebUrl();
        }
    }

    public final void applyTheme() {
        if (theme == LookFace.BLACK) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.theme_3x_dark_market_bg));
            titleView.setTextColor(getResources().getColor(R.color.white));
            // With flag 8650 the parameter is swapped as text: "...?a=1&themeStyleVs=1" becomes
            // "...?a=1&themeStyleVs=0". The old value is removed before the new one is appended,
            // so switching themes back and forth keeps a single parameter; a null webUrl throws
            // NullPointerException here.
            if (FeatureConfig.getFlag() == 8650) {
                webUrl = webUrl.replace("&themeStyleVs=1", "");
                webUrl = webUrl + "&themeStyleVs=0";
            } else {
                webUrl = MyWebView.applyThemeStyle(webUrl, theme, true);
            }
        } else {
            topLayout.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            titleView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            if (FeatureConfig.getFlag() == 8650) {
                webUrl = webUrl.replace("&themeStyleVs=0", "");
                webUrl = webUrl + "&themeStyleVs=1";
            } else {
                webUrl = MyWebView.applyThemeStyle(webUrl, theme, true);
            }
        }
        // Runs after the URL rewrite so the reload uses the themed URL.
        reload2();
    }

    /**
     * 8646的高度适配,需要增加内部js
     */
    public final void setupJsBridge() {
        // Requires context to be an Activity, both for the bridge and for runOnUiThread; the
        // height callback is posted to the UI thread before the layout is changed.
        JsBridge bridge = new JsBridge((Activity) context, webView, new JsBridge.HeightCallback() {
            @Override
            public void onHeightChanged(final String height) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A height of "120" becomes dip2px(120f) pixels; text that is not a number
                        // throws NumberFormatException. The LinearLayout params expect a LinearLayout
                        // parent.
                        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(Float.parseFloat(height))));
                    }
                });
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a fragment set through setHomeFragment, touches pass through unchanged.
                if (homeFragment == null || homeFragment.rootView == null) {
                    return false;
                }
                // Asks the parent of the home fragment's root view not to intercept this gesture,
                // so the page keeps receiving moves; returning false still lets the WebView handle
                // the event itself.
                homeFragment.rootView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        webView.addJavascriptInterface(bridge, "app");
    }

    public final void init(Context context) {
        this.context = context;
        // Inflated without a parent and added at the end of init, so the layout's root becomes
        // this view's child.
        inflatedView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.torvetor_common_webview, null);
        topLayout = (RelativeLayout) inflatedView.findViewById(R.id.layout_normal_top);
        topLayout.setTag("sticky");
        titleView = (TextView) topLayout.findViewById(R.id.tv_title);

        moreView = (TextView) topLayout.findViewById(R.id.tv_more);
        moreView.setVisibility(GONE);

        webView = (MyWebView) inflatedView.findViewById(R.id.homeNews_webview);
        webView.setActivity((Activity) this.context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSetting = webView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The bridge is installed before any page loads, so its "app" object is visible to the
        // page's scripts.
        if (FeatureConfig.getFlag() == 8646) {
            setupJsBridge();
        }
        webView.addWebViewListener(new MyWebView.WebViewListener() {
            @Override
            public void onPageFinished2(WebView view, String url) {
                super.onPageFinished2(view, url);
                webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it fire once per finished page rather
                        // than on every later layout.
                        webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = webView.getHeight();
                        // Example: measured heights of 600, then 400, then 800 set 600, keep 600,
                        // then set 800; a shorter page keeps the earlier height.
                        if (height <= lastHeight) {
                            return;
                        }
                        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                        lastHeight = height;
                    }
                });
            }
        });
        addView(inflatedView);
    }

    /**
     * 加载webURL
     */
    public void loadWebUrl() {
        webView.loadUrl(webUrl);
    }

    /**
     * Clears history and cache, loads webUrl, then posts a reload 300 ms later on the view's
     * queue, so the page is fetched twice.
     */
    public void reload2() {
        webView.clearHistory();
        webView.clearCache(true);
        loadWebUrl();
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        }, 300L);
    }

    public void refreshTheme() {
        applyTheme();
    }

    public void setHomeFragment(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
    public void setTitle(String title){
        // A null or empty title leaves the bar's visibility and text as they were.
        if (!TextUtils.isEmpty(title)){
            topLayout.setVisibility(VISIBLE);
            topLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dip10), 0, 0);
            titleView.setText(title);
        }
    }
    /**
     * 动态设置
     */
    public void setWebUrl(String url){
        this.webUrl = url;
    }
}
