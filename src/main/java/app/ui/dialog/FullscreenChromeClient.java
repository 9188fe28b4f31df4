/*
 * Swaps a page's full-screen custom view in and out of a video container. WebView calls
 * onShowCustomView, which keeps the view and its callback, hides the normal content and adds the
 * view to videoLayout. onHideCustomView reverses those steps, tells WebView the view is gone and
 * clears the stored state, so shows and hides must alternate. An optional listener hears every
 * change, and loadingView serves as the video progress view until page progress reaches 100.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** A WebChromeClient that shows a page's full-screen video in videoLayout in place of nonVideoLayout. */
public class FullscreenChromeClient extends WebChromeClient {
  public interface FullscreenListener {
    void onFullscreenChanged(boolean fullscreen);
  }

  private final View nonVideoLayout;
  private final ViewGroup videoLayout;
  private final View loadingView;
  private View customView;
  private CustomViewCallback customViewCallback;
  private FullscreenListener fullscreenListener;

  public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
    this.nonVideoLayout = nonVideoLayout;
    this.videoLayout = videoLayout;
    this.loadingView = loadingView;
  }

  public void setFullscreenListener(FullscreenListener listener) {
    this.fullscreenListener = listener;
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    // Only one custom view is shown at a time. A second request is dismissed at once through its
    // own callback, and the current view stays in place.
    if (customView != null) {
      callback.onCustomViewHidden();
      return;
    }
    customView = view;
    customViewCallback = callback;
    if (nonVideoLayout != null) nonVideoLayout.setVisibility(View.INVISIBLE);
    if (videoLayout != null) {
      videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      videoLayout.setVisibility(View.VISIBLE);
    }
    if (fullscreenListener != null) fullscreenListener.onFullscreenChanged(true);
  }

  @Override
  public void onHideCustomView() {
    // Does nothing when no view is shown, so a repeated hide cannot call the callback twice.
    if (customView == null) return;
    if (videoLayout != null) {
      videoLayout.setVisibility(View.INVISIBLE);
      videoLayout.removeView(customView);
    }
    if (nonVideoLayout != null) nonVideoLayout.setVisibility(View.VISIBLE);
    // The callback is told only after the view is removed. Both fields are then cleared, so the
    // next onShowCustomView is accepted.
    if (customViewCallback != null) customViewCallback.onCustomViewHidden();
    customView = null;
    customViewCallback = null;
    if (fullscreenListener != null) fullscreenListener.onFullscreenChanged(false);
  }

  @Override
  public View getVideoLoadingProgressView() {
    // Without a loading view, WebChromeClient's default progress view is used.
    if (loadingView == null) return super.getVideoLoadingProgressView();
    loadingView.setVisibility(View.VISIBLE);
    return loadingView;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // The view is hidden once progress reaches 100, meaning the page has finished loading; lower
    // values leave it as it is.
    if (loadingView != null && newProgress >= 100) loadingView.setVisibility(View.GONE);
    super.onProgressChanged(view, newProgress);
  }
}
