/*
 * Passes a content height reported by page JavaScript to a callback. The value is trimmed and
 * forwarded only while the callback, height, activity and webView are all set and the activity is
 * not finishing; otherwise the call is dropped.
 */
package app.ui.dialog;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.android.dazhihui.ui.widget.MyWebView;

/** 网页内容高度桥：页面通过 app.getDZHwebViewhigh(高度dp) 回传内容高度，由回调调整WebView */
public class JsBridge {

    /** Callers implement either method; the height is the dp value as the page wrote it. */
    public interface HeightCallback {
        /**
         * By default onHeightChanged forwards to onHeight, so an implementer may override either
         * one. Overriding onHeightChanged without calling onHeight means onHeight is never
         * reached.
         */
        default void onHeightChanged(String height) {
            onHeight(height);
        }

        default void onHeight(String height) {
        }
    }

    private final Activity activity;
    private final MyWebView webView;
    private final HeightCallback callback;

    public JsBridge(Activity activity, MyWebView webView, HeightCallback callback) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
    }

    @JavascriptInterface
    public void getDZHwebViewhigh(String height) {
        if (callback != null && height != null && activity != null && !activity.isFinishing() && webView != null) {
            callback.onHeightChanged(height.trim());
        }
    }
}
