/*
 * A RelativeLayout that hosts a web page under a sticky title bar and reloads it to match the
 * app's light or dark look. The caller sets the URL with setWebUrl, optionally the home fragment,
 * then calls checkLookFace. That call reloads the page as it is, or first recolours the header and
 * rewrites the URL's theme parameter when the LookFace has changed. For one app type it also
 * registers a JsBridge as "app", which lets the page set the web view's height. It also stops the
 * home fragment's parent from intercepting touches on the web view.
 */
package com.torvetor.market.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MyWebView;

import app.base.core.AppSettings;
import app.home.HomeFragment;
import app.ui.dialog.JsBridge;
import com.android.dazhihui.util.AppConfig;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 作用：用于建立webview
 */
public class CommonWebView extends RelativeLayout {
    public Context context;
    public View contentView;
    public MyWebView webView;
    public RelativeLayout childLayoutTitle;
    public TextView titleText, textViewMore;
    public HomeFragment homeFragment;
    public String webUrl;
    /**
     * LookFace from the last checkLookFace; it starts null, so the first check goes through the
     * theme path unless settings also return null.
     */
    public LookFace lookFace;

    public CommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflated without a parent and added at the end of initView, so the XML root's layout
        // params are not applied.
        contentView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.torvetor_common_webview, null);
        childLayoutTitle = contentView.findViewById(R.id.layout_normal_top);
        childLayoutTitle.setTag("sticky");
        titleText = childLayoutTitle.findViewById(R.id.tv_title);
        textViewMore = childLayoutTitle.findViewById(R.id.tv_more);
        textViewMore.setVisibility(this.GONE);

        webView = contentView.findViewById(R.id.homeNews_webview);
        // The context must be an Activity; the cast here and in initJsBridge fails otherwise.
        webView.setActivity((Activity) this.context);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        WebSettings settings1 = webView.getSettings();
        settings1.setUseWideViewPort(true);
        settings1.setLoadWithOverviewMode(true);
        settings1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (AppConfig.getAppType() == 8646) {
            initJsBridge();
        }
        addView(contentView);
    }

    public void loadPage() {
        webView.loadUrl(webUrl);
    }

    public void reloadDelayed() {
        // Reload runs 100 ms later on the web view's message queue, not immediately.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        }, 100);
    }


    public void setTitle(String title) {
        // Makes the header visible, in case it was hidden earlier.
        childLayoutTitle.setVisibility(RelativeLayout.VISIBLE);
        titleText.setText(title);
    }

    public void refreshTheme() {
        applyTheme();
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void checkLookFace() {
        if (lookFace != AppSettings.getInstance().getLookFace()) {
            lookFace = AppSettings.getInstance().getLookFace();
            refreshTheme();
        } else {
            loadPage();
        }
    }

    /**
     * webUrl must be set before this runs, because both branches read it.
     */
    public final void applyTheme() {
        if (lookFace == LookFace.BLACK) {
            childLayoutTitle.setBackgroundColor(getResources().getColor(R.color.theme_3x_black_market_bg));
            titleText.setTextColor(getResources().getColor(R.color.white));
            if (AppConfig.getAppType() == 8650) {
                // Example: switching to dark with "...?a=1&themeStyleVs=1" gives
                // "...?a=1&themeStyleVs=0". Removing the old value first keeps repeated switches
                // from piling up parameters.
                webUrl = webUrl.replace("&themeStyleVs=1", "");
                webUrl = webUrl + "&themeStyleVs=0";
            } else {
                webUrl = MyWebView.applyThemeStyle(webUrl, lookFace, true);
            }
        } else {
            childLayoutTitle.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            titleText.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            if (AppConfig.getAppType() == 8650) {
                webUrl = webUrl.replace("&themeStyleVs=0", "");
                webUrl = webUrl + "&themeStyleVs=1";
            } else {
                webUrl = MyWebView.applyThemeStyle(webUrl, lookFace, true);
            }
        }
        // Every theme change ends with a load of the rewritten URL.
        loadPage();
    }

    public final void initJsBridge() {
        JsBridge instence = new JsBridge((Activity) context, webView, new JsBridge.HeightCallback() {
            @Override
            public void onHeightChanged(final String value) {
                ((Activity) context).runOnUiThread(new Runnable() {// 按网页回传的高度调整WebView
                    @Override
                    public void run() {
                        webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(Float.parseFloat(value))));
                    }
                });
            }
        });
        webView.addWebViewListener(new MyWebView.WebViewListener() {

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return super.shouldOverrideUrl(view, url);
            }
        });

        // 触摸WebView时，禁止首页内容视图的父布局拦截触摸事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (homeFragment != null && homeFragment.rootView != null) {
                    // Returning false below lets the web view still handle the event itself.
                    homeFragment.rootView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Web需要调用的接口
        webView.addJavascriptInterface(instence, "app");
    }
}
