/*
 * Wraps WebView so that a page's navigation and load events reach one replaceable
 * WebViewLoadListener. The constructor turns on JavaScript and DOM storage. It then installs a
 * WebViewClient and a WebChromeClient that forward each callback to the listener field, which is
 * read again on every event. So setWebViewLoadListener works the same whether it is called before
 * or after a load starts. With no listener, links load inside the view and SSL errors cancel the
 * request.
 */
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
    public abstract static class WebViewLoadListener {
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView webView, String url) {
        }

        public void onProgressChanged(WebView view, int newProgress) {
        }

        public void onReceivedTitle(WebView webView, String title) {
        }

        /**
         * Unlike the other defaults, this one cancels the request, so a subclass that leaves it
         * alone gets the same result as having no listener at all.
         */
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        /** True when the listener handled the link itself. */
        public boolean shouldOverrideUrl(WebView view, String link) {
            // The client calls this method. By default it defers to shouldOverrideUrlLoading, so a
            // subclass may override either name. Returning true stops the WebView from loading the
            // link.
            return shouldOverrideUrlLoading(view, link);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            return false;
        }
    }

    /**
     * Adds nothing to WebViewLoadListener; an instance of either type can be passed to
     * setWebViewLoadListener.
     */
    public abstract static class LoadListener extends WebViewLoadListener {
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
                // False lets the WebView load the link in place, which is the result both with no
                // listener and with the listener's default. Only the request-based overload is
                // overridden, so the URL string comes from the request.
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (listener != null) {
                    listener.onReceivedSslError(view, handler, error);
                } else {
                    // Without a listener the handler is cancelled, matching the listener's own
                    // default, so the page with the certificate error is not shown.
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

    /**
     * Null puts the view back on its defaults: links load in place and SSL errors are cancelled.
     */
    public void setWebViewLoadListener(WebViewLoadListener listener) {
        this.listener = listener;
    }
}
