package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for agreements and notices: JavaScript and DOM storage on, links opened in place
 * unless the load listener takes them, and the page's load events passed to that listener.
 */
public class MyWebVeiw extends WebView {

    /** Page load events; each does nothing unless overridden. */
    public interface WebViewLoadListener {
        default void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        default void onPageFinished(WebView webView, String url) {
        }

        default void onProgressChanged(WebView view, int newProgress) {
        }

        default void onReceivedTitle(WebView webView, String title) {
        }

        default void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /** True when the listener handled the link itself. */
        default boolean shouldOverrideUrl(WebView view, String link) {
            return false;
        }
    }

    public interface LoadListener extends WebViewLoadListener {
    }

    private WebViewLoadListener listener;

    public MyWebVeiw(Context context) {
        this(context, null);
    }

    public MyWebVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return listener != null && listener.shouldOverrideUrl(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (listener != null) {
                    listener.onReceivedSslError(view, handler, error);
                } else {
                    handler.cancel();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setWebViewLoadListener(WebViewLoadListener listener) {
        this.listener = listener;
    }
}
