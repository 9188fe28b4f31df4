/*
 * A WebView subclass that rewrites and routes every URL it loads or is asked to follow, takes part
 * in nested scrolling with its own drag and fling handling, and hosts page script bridges and a
 * small download list. Loads go through loadUrl or loadUrlWithLookFace, which apply flag-dependent
 * pre-handling, a trade-action check and a theme query parameter before calling the platform load
 * with an extra header. Link clicks go through the WebViewClient built in initWebView, and most of
 * them are sent to other screens or apps. Touch events feed onTouchEvent and
 * onInterceptTouchEvent, which scroll through overScrollInternal and share leftover deltas with a
 * nested scrolling parent; flings continue in computeScroll. Download, delete and refresh requests
 * are posted to MessageHandler, which reads and writes files in the directory returned by getFmDir
 * and reports results back to the page by running script.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.jzlogin.MobileLoginJz;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.FileProviderUtil;
import com.android.dazhihui.util.Functions;

import app.AppCache;
import app.ThemeManager;
import app.data.storage.AppDirs;
import app.delegate.dispatch.AppConfig;
import app.delegate.dispatch.DelegateDispatch;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.trade.TradeHelper;
import app.core.base.ui.web.AppJsBridge;
import app.ui.dialog.FullscreenChromeClient;
import app.ui.dialog.ImageJsBridge;
import app.ui.dialog.ScreenOrientationListener;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.PrefsHelper;
import app.util.StockNavigator;
import app.util.StringUtils;
import app.download.core.DownloadManager;
import app.download.core.DownloadTask;
import app.jump.ActivityLifecycleTracker;
import app.jump.UrlRouter;
import app.util2.ActivityNavigator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a vertical nested scrolling child and as a ScrollPeakListener, which reads isAtTop and
 * isAtBottom. Touch scrolling, fling state and velocity tracking live in the fields below and are
 * shared between the touch handlers and computeScroll.
 */
public class MyWebView extends WebView
    implements SelfStockRefreshLayout.ScrollPeakListener, NestedScrollingChild2 {
  /**
   * Created and registered as the page interface "DzhAppJs" in initWebView. setTitleView forwards
   * to it.
   */
  public AppJsBridge webJsBridge;
  public CloseWebViewListener closeWebViewListener;
  /**
   * Created lazily by ensureDownloadManagerInstance the first time a download message is handled.
   * It stays null until then.
   */
  public DownloadManager downloadManager;
  public ReceiveJsDataListener receiveJsDataListener;
  /**
   * Must be set before setVideoLayout, because that method reads this field once, when it builds
   * the fullscreen chrome client.
   */
  public RelativeLayout nonVideoLayout;
  public RelativeLayout videoLayout;
  /**
   * Locked while the page video is fullscreen and unlocked afterwards by the fullscreen listener.
   * It must be set before a video enters fullscreen, since the listener calls it without a null
   * check.
   */
  public ScreenOrientationListener orientationDetector;
  /**
   * Y of the active pointer at the last processed move, adjusted by how far the nested parent
   * moved this view in the window. It is the base for the next move delta.
   */
  public int lastTouchY;
  public NestedScrollingChildHelper nestedScrollHelper;
  public VelocityTracker velocityTracker;
  public int touchSlop;
  /**
   * Total window offset caused by the nested parent scrolling during the current gesture. It is
   * reset on ACTION_DOWN and added to the velocity copy of each event, so parent movement does not
   * skew the fling speed.
   */
  public int nestedYOffset;
  public OverScroller scroller;
  public int minFlingVelocity;
  public int maxFlingVelocity;
  /**
   * Scroller Y already applied. computeScroll takes the difference from the current scroller Y as
   * that frame's delta.
   */
  public int lastScrollY;
  public ValueCallback<Uri> uploadMessage;
  /**
   * Pending file-chooser result callback. Only one is kept: a new chooser request first completes
   * the old one with null.
   */
  public ValueCallback<Uri[]> uploadMessageArray;
  /**
   * Content URI of the empty file the camera is told to write into, kept so the picture can be
   * found once capture returns.
   */
  public Uri captureUri;
  /**
   * Preferred host for pages opened from links and for the prefixed-URL handler. When null, the
   * view context is cast to Activity instead.
   */
  public Activity activity;
  /**
   * Set true in initWebView and false on the first link the client intercepts. Under flag 8646 it
   * decides whether loadUrl pre-handles the URL or checks it for the new-window marker instead.
   */
  public boolean preHandleEnabled;
  /**
   * Compared with two string resources in onPermissionRequest to decide whether camera and
   * microphone requests are granted.
   */
  public String originalLoadUrl;
  /**
   * Scratch arrays for nested scroll calls, indexed [x, y]. They are reused on every event to
   * avoid allocation, so a caller must zero [1] before each use.
   */
  public final int[] scrollOffset;
  public final int[] scrollConsumed;
  public boolean isDragging;
  /**
   * Id of the pointer whose Y drives scrolling. -1 means no gesture is in progress.
   */
  public int activePointerId;
  /**
   * Upper bound on measured height applied in onMeasure. Zero or less, the default -1, means no
   * limit.
   */
  public int maxHeight;
  /**
   * When false, applyThemeStyle only rewrites an existing themeStyleVs parameter and never adds
   * one.
   */
  public boolean addThemeStyleVs;
  public boolean imageListenerEnabled;
  public List<WebViewListener> listeners;
  /**
   * Schemes that shouldOverrideUrlLoading hands to the system as a VIEW intent instead of loading.
   * The match is case-sensitive.
   */
  public List<String> appSchemes;
  public boolean alwaysCanScrollHorizontally;
  public boolean destroyed;
  /**
   * The no-argument Handler binds to the looper of the thread that builds the view. That is where
   * the messages, and the script they run, are handled.
   */
  public Handler messageHandler;
  public Context context;

  public MyWebView(Context paramContext) {
    this(paramContext, null);
  }

  /**
   * All fields are assigned before initView, because initWebView fills appSchemes and the web
   * clients read listeners and context.
   */
  public MyWebView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.scrollOffset = new int[2];
    this.scrollConsumed = new int[2];
    this.isDragging = false;
    this.activePointerId = -1;
    this.maxHeight = -1;
    this.addThemeStyleVs = true;
    this.imageListenerEnabled = false;
    this.listeners = new ArrayList<>();
    this.appSchemes = new ArrayList<>();
    this.alwaysCanScrollHorizontally = false;
    this.destroyed = false;
    this.messageHandler = new MessageHandler();
    this.context = paramContext;
    initView();
  }

  /**
   * Same field setup as the two-argument constructor, with a default style attribute passed to
   * WebView.
   */
  public MyWebView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    this.scrollOffset = new int[2];
    this.scrollConsumed = new int[2];
    this.isDragging = false;
    this.activePointerId = -1;
    this.maxHeight = -1;
    this.addThemeStyleVs = true;
    this.imageListenerEnabled = false;
    this.listeners = new ArrayList<>();
    this.appSchemes = new ArrayList<>();
    this.alwaysCanScrollHorizontally = false;
    this.destroyed = false;
    this.messageHandler = new MessageHandler();
    this.context = paramContext;
    initView();
  }

  /**
   * Collects regular files depth-first, descending into every non-file entry. If listFiles returns
   * null, because the path is not a directory or cannot be read, that level adds nothing, so a
   * missing directory yields an empty list rather than an exception.
   */
  public static List<File> listFilesRecursively(File paramFile) {
    List<File> localArrayList = new ArrayList<>();
    File[] arrayOfFile = paramFile.listFiles();
    if (arrayOfFile != null) {
      for (File child : arrayOfFile) {
        if (child.isFile()) localArrayList.add(child);
        else localArrayList.addAll(listFilesRecursively(child));
      }
    }
    return localArrayList;
  }

  public static File getFmDir(Context paramContext) {
    return AppDirs.getDirectory(paramContext, "fm");
  }

  public static String applyThemeStyle(String paramString, LookFace paramLookFace, boolean paramBoolean) {
    if (TextUtils.isEmpty(paramString)) return "";
    // Script URLs and one fixed host are passed through untouched.
    if ((paramString.contains("javascript:")) || (paramString.contains("www.securities-partner.example")))
      return paramString;
    if (paramString.contains("themeStyleVs=")) {
      if (paramLookFace == LookFace.WHITE) paramString = replaceUrlParam(paramString, "themeStyleVs=", "1");
      else paramString = replaceUrlParam(paramString, "themeStyleVs=", "0");
    } else if ((paramLookFace == LookFace.WHITE) && (paramBoolean)) {
      // The parameter goes right after the first '?', so existing parameters keep their order
      // behind it.
      if (paramString.contains("?")) paramString = paramString.replaceFirst("\\?", "?themeStyleVs=1&");
      else paramString = paramString + "?themeStyleVs=1";
    } else if ((paramLookFace == LookFace.BLACK) && (paramBoolean)) {
      if (paramString.contains("?")) paramString = paramString.replaceFirst("\\?", "?themeStyleVs=0&");
      else paramString = paramString + "?themeStyleVs=0";
    }
    return paramString;
  }

  /**
   * Replaces the value after the first occurrence of the key, keeping the rest of the query.
   * Example: ("a?k=5&b=2", "k=", "9") finds the key at 2, preceded by '?', and finds the next '&'
   * at 5, giving "a?k=9&b=2". If the key is absent or at index 0, the string comes back unchanged.
   * Only that first occurrence is examined.
   */
  public static String replaceUrlParam(String paramString1, String paramString2, String paramString3)
  {
    int j = paramString1.indexOf(paramString2);
    if (j > 0)
    {
      String str = String.valueOf(paramString1.charAt(j - 1));
      // only a whole parameter, preceded by '&' or '?', is replaced
      if (!str.equals("&") && !str.equals("?"))
        return paramString1;
      int i = paramString1.indexOf("&", j);
      StringBuffer localStringBuffer = new StringBuffer();
      localStringBuffer.append(paramString1.substring(0, j + paramString2.length()));
      localStringBuffer.append(paramString3);
      // Without a following '&' the old value runs to the end of the string, so it is dropped
      // entirely.
      if (i > 0)
        localStringBuffer.append(paramString1.substring(i));
      paramString1 = localStringBuffer.toString();
    }
    return paramString1;
  }

  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
    return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
  }

  /**
   * Posts a download request to MessageHandler under code 6. The string must be a JSON object with
   * "id" and "url", and a JSON parse failure is ignored there.
   */
  public void sendDownloadMessage(String paramString) {
    Message localMessage = new Message();
    localMessage.what = 6;
    localMessage.getData().putString("data", paramString);
    this.messageHandler.sendMessage(localMessage);
  }

  /**
   * Closes a gesture: clears drag state, releases the velocity tracker and ends the touch-type
   * nested scroll. Callers reset activePointerId themselves.
   */
  public final void endTouch() {
    this.isDragging = false;
    recycleVelocityTracker();
    stopNestedScroll();
  }

  public final boolean isNativeScheme(String paramString) {
    if ((paramString != null) && (paramString.contains("://")))
    {
      String[] parts = paramString.split("://");
      if ((parts != null) && (parts.length > 0) && (this.appSchemes.contains(parts[0])))
        return true;
    }
    return false;
  }

  /**
   * Starts a vertical fling from the current position with unbounded Y limits and an over-fling
   * allowance of half the view height. settleScroll then begins a non-touch nested scroll and
   * records the start Y, so computeScroll can turn scroller positions into deltas.
   */
  public final void flingScroll(int paramInt) {
    int j = getHeight();
    this.scroller.fling(getScrollX(), getScrollY(), 0, paramInt, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, j / 2);
    settleScroll(true);
  }

  /**
   * Walks up the parent chain and returns the nearest MyViewPager, or null at the root.
   */
  public final MyViewPager findViewPager(ViewParent paramViewParent) {
    if (paramViewParent != null) {
      if ((paramViewParent instanceof MyViewPager)) return (MyViewPager)paramViewParent;
      return findViewPager(paramViewParent.getParent());
    }
    return null;
  }

  public boolean isDestroyed() {
    return this.destroyed;
  }

  public boolean hasNestedScrollingParent(int paramInt) {
    return this.nestedScrollHelper.hasNestedScrollingParent(paramInt);
  }

  /**
   * The nested scrolling helper must exist before setNestedScrollingEnabled, which delegates to
   * it. The scroller and the touch constants are ready before any touch arrives. The background is
   * made transparent.
   */
  public final void initView() {
    setOverScrollMode(View.OVER_SCROLL_NEVER);
    initScroller();
    this.nestedScrollHelper = new NestedScrollingChildHelper(this);
    setNestedScrollingEnabled(true);
    setBackgroundColor(0);
    initWebView();
  }

  /**
   * The finish callback posts code 0, so the downloaded list is re-sent to the page on the handler
   * thread.
   */
  public final void ensureDownloadManagerInstance() {
    if (this.downloadManager == null) this.downloadManager = new DownloadManager(this.context, new DownloadManager.Callback() {
      @Override
      public void onDownloadFinished() {
        messageHandler.sendMessage(messageHandler.obtainMessage(0));
      }
    });
  }

  /**
   * Used at ACTION_DOWN in the intercept path: it reuses an existing tracker but clears its old
   * samples, so a new gesture starts with no velocity history.
   */
  public final void obtainVelocityTracker() {
    if (this.velocityTracker == null) this.velocityTracker = VelocityTracker.obtain();
    else this.velocityTracker.clear();
  }

  /**
   * Touch slop and the fling velocity bounds are scaled for the device density and read once here.
   */
  public final void initScroller() {
    this.scroller = new OverScroller(getContext());
    ViewConfiguration localViewConfiguration = ViewConfiguration.get(getContext());
    this.touchSlop = localViewConfiguration.getScaledTouchSlop();
    this.minFlingVelocity = localViewConfiguration.getScaledMinimumFlingVelocity();
    this.maxFlingVelocity = localViewConfiguration.getScaledMaximumFlingVelocity();
  }

  /**
   * Fills the native-scheme list. Because matching is case-sensitive, one scheme is listed in two
   * letter cases.
   */
  public final void addAppSchemes() {
    this.appSchemes.add("weixin");
    this.appSchemes.add("wechat");
    this.appSchemes.add("sinaweibo");
    this.appSchemes.add("weibo");
    this.appSchemes.add("mqq");
    this.appSchemes.add("taobao");
    this.appSchemes.add("itaobao");
    this.appSchemes.add("taobaohd");
    this.appSchemes.add("alipay");
    this.appSchemes.add("tmall");
    this.appSchemes.add("openapp.jdmobile");
    this.appSchemes.add("openApp.jdMobile");
    this.appSchemes.add("openjd");
    this.appSchemes.add("suning");
    this.appSchemes.add("vipshop");
    this.appSchemes.add("imeituan");
    this.appSchemes.add("dianping");
    this.appSchemes.add("eleme");
    this.appSchemes.add("bainuo");
    this.appSchemes.add("meituanwaimai");
    this.appSchemes.add("diditaxi");
    this.appSchemes.add("ctrip");
    this.appSchemes.add("qunaraphone");
    this.appSchemes.add("windvane");
    this.appSchemes.add("taobaotravel");
  }

  /**
   * Unlike obtainVelocityTracker, this keeps the samples already recorded, so velocity builds up
   * across the moves of one gesture.
   */
  public final void ensureVelocityTracker()
  {
    if (this.velocityTracker == null)
      this.velocityTracker = VelocityTracker.obtain();
  }

  public final boolean handleNewWindow(String paramString) {
    boolean bool = true;
    if ((!TextUtils.isEmpty(paramString)) && (paramString.contains("&CDZQNEWWEBWINDOW=1"))) {
      paramString = paramString.replace("&CDZQNEWWEBWINDOW=1", "");
      Intent localIntent = new Intent(this.context, BrowserActivity.class);
      Bundle localBundle = new Bundle();
      localBundle.putString("nexturl", paramString);
      localIntent.putExtras(localBundle);
      this.context.startActivity(localIntent);
      bool = false;
    }
    return bool;
  }

  /**
   * Same load pipeline as loadUrl, but with the caller's look face instead of the theme manager's
   * and without switching JavaScript by scheme. Every load sends an "httpdzh" header carrying the
   * version name.
   */
  public void loadUrlWithLookFace(String paramString, LookFace paramLookFace) {
    if (TextUtils.isEmpty(paramString)) return;
    // Under flag 8646 the URL is either pre-handled by script or checked for the new-window
    // marker, never both, depending on whether a link has been intercepted yet.
    if (FeatureConfig.getFlag() == 8646) {
      if (this.preHandleEnabled) {
        paramString = preHandleUrl(paramString);
      } else {
        if (!handleNewWindow(paramString)) return;
      }
      if (paramString.contains("cdvshow")) setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    if (FeatureConfig.getFlag() == 8650 && handleTradeActionUrl(paramString)) return;
    if (paramString.contains("web.vendor.example/index.php")) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    paramString = applyThemeStyle(paramString, paramLookFace, this.addThemeStyleVs);
    Map<String, String> localMap = new HashMap<>();
    localMap.put("httpdzh", "dzh-android-" + ThemeManager.getInstance().getVersionName());
    try
    {
      // A NullPointerException thrown by the platform load is swallowed, so a failed load leaves
      // the view as it was.
      super.loadUrl(paramString, localMap);
    }
    catch (NullPointerException e) {
    }
  }

  /**
   * The pointer index is taken from the action's index bits, the same as getActionIndex. If the
   * lifted pointer was the active one, tracking moves to index 0 or 1, whichever remains, and
   * velocity samples are cleared so the switch does not read as a jump.
   */
  public final void handlePointerUp(MotionEvent paramMotionEvent) {
    int i = (paramMotionEvent.getAction() & 0xFF00) >> 8;
    if (paramMotionEvent.getPointerId(i) == this.activePointerId) {
      if (i == 0) i = 1;
      else i = 0;
      this.lastTouchY = (int) paramMotionEvent.getY(i);
      this.activePointerId = paramMotionEvent.getPointerId(i);
      if (this.velocityTracker != null) this.velocityTracker.clear();
    }
  }

  /**
   * Mirrors View.overScrollBy: clamps the new scroll position to the range plus an allowance and
   * applies it through onOverScrolled. Modes 0 and 1 are OVER_SCROLL_ALWAYS and
   * OVER_SCROLL_IF_CONTENT_SCROLLS. Under any other mode, including the NEVER set in initView, the
   * allowance is 0. Returns true when either axis was clamped.
   */
  public final boolean overScrollInternal(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    boolean isBouncedX, isBouncedY;
    int mode = getOverScrollMode();
    boolean canScrollHorizontally = computeHorizontalScrollRange() > computeHorizontalScrollExtent();
    boolean canScrollVertical = computeVerticalScrollRange() > computeVerticalScrollExtent();
    boolean canOverScrollX = mode == 0 || (mode == 1 && canScrollHorizontally);
    boolean canOverScrollY = mode == 0 || (mode == 1 && canScrollVertical);
    int overScrollX = scrollX + deltaX;
    if (!canOverScrollX) {
      maxOverScrollX = 0;
    }
    int overScrollY = scrollY + deltaY;
    if (!canOverScrollY) {
      maxOverScrollY = 0;
    }
    int leftOverScrollRange = -maxOverScrollX;
    int rightOverScrollRange = maxOverScrollX + scrollRangeX;
    int topOverScrollRange = -maxOverScrollY;
    int bottomOverScrollRange = maxOverScrollY + scrollRangeY;

    // Example: scrollY 100, deltaY 50, range 120, allowance 0 gives 150, which is clamped to 120
    // with a bounce on Y.
    if (overScrollX > rightOverScrollRange) {
      overScrollX = rightOverScrollRange;
      isBouncedX = true;
    } else if (overScrollX < leftOverScrollRange) {
      overScrollX = leftOverScrollRange;
      isBouncedX = true;
    } else {
      isBouncedX = false;
    }

    if (overScrollY > bottomOverScrollRange) {
      overScrollY = bottomOverScrollRange;
      isBouncedY = true;
    } else if (overScrollY < topOverScrollRange) {
      overScrollY = topOverScrollRange;
      isBouncedY = true;
    } else {
      isBouncedY = false;
    }

    // A spring back only starts when no non-touch nested parent is present to take the remaining
    // fling.
    if (isBouncedY && !hasNestedScrollingParent(1)) {
      this.scroller.springBack(overScrollX, overScrollY, 0, 0, 0, getScrollRange());
    }

    onOverScrolled(overScrollX, overScrollY, isBouncedX, isBouncedY);
    return isBouncedX || isBouncedY;
  }

  public void sendDataMessage(String paramString) {
    Message localMessage = new Message();
    localMessage.what = 4;
    localMessage.getData().putString("data", paramString);
    this.messageHandler.sendMessage(localMessage);
  }

  public final void recycleVelocityTracker() {
    if (this.velocityTracker != null) {
      this.velocityTracker.recycle();
      this.velocityTracker = null;
    }
  }

  /**
   * True starts a vertical nested scroll of the non-touch type for a fling, false ends it. Either
   * way the current Y becomes the base for the next computeScroll delta and another frame is
   * requested.
   */
  public final void settleScroll(boolean paramBoolean) {
    if(paramBoolean == true)
      startNestedScroll(2, 1);
    else
      stopNestedScroll(1);
    this.lastScrollY = getScrollY();
    ViewCompat.postInvalidateOnAnimation(this);
  }

  /**
   * Takes effect at the next onPageFinished, which then attaches click handlers to the page
   * images.
   */
  public void enableImageListener() {
    this.imageListenerEnabled = true;
  }

  @Override
  public boolean isAtTop() {
    // True only when nothing is scrolled and the view's top is not above its parent.
    return (getScrollY() == 0) && (getTop() >= 0);
  }

  public void sendActionMessage(String paramString) {
    Message localMessage = new Message();
    localMessage.what = 5;
    localMessage.getData().putString("data", paramString);
    this.messageHandler.sendMessage(localMessage);
  }

  public void stopNestedScroll(int paramInt) {
    this.nestedScrollHelper.stopNestedScroll(paramInt);
  }

  @Override
  public boolean startNestedScroll(int axes, int type) {
    return this.nestedScrollHelper.startNestedScroll(axes, type);
  }

  /**
   * Reports the base names of the files in the download directory to the page's getDownloadedList
   * function as a JSON array. Example: files "12.mp3" and "cache1.tmp" give ["12"]. Names starting
   * with "cache" are skipped.
   */
  public final void showDownloadedList() {
    List<File> localList = listFilesRecursively(getFmDir(this.context));
    JSONArray localJSONArray = new JSONArray();
    if ((localList != null) && (localList.size() > 0)) {
      for (int i = 0; i < localList.size(); i++) {
        String str = localList.get(i).getName();
        if(str.startsWith("cache"))
          continue;
        localJSONArray.put(str.substring(0, str.lastIndexOf(".")));
      }
    }
    loadUrl("javascript:getDownloadedList(" + localJSONArray.toString() + ")");
    String str = "updateFMDownLoadState()(" + localJSONArray.toString() + ")";
  }

  @Override
  public boolean canScrollHorizontally(int paramInt)
  {
    // Reporting horizontal scrollability when forced keeps ancestors from taking horizontal
    // swipes.
    return (super.canScrollHorizontally(paramInt)) || (this.alwaysCanScrollHorizontally);
  }

  @Override
  public void clearHistory()
  {
    try
    {
      super.clearHistory();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Drives a fling one frame at a time. Example: last Y 200, scroller Y 230, so delta 30. The
   * parent pre-consumes 10, leaving 20. The view scrolls 15, leaving 5. The parent is offered the
   * 5 and takes it, leaving 0. Any delta left at the end means nobody can move, so the fling is
   * stopped.
   */
  @Override
  public void computeScroll() {
    if (this.scroller.isFinished()) {
      return;
    }
    this.scroller.computeScrollOffset();
    int k = this.scroller.getCurrY();
    int i = k - this.lastScrollY;
    this.lastScrollY = k;
    // Zeroed first because the helper only adds to this slot when a parent consumes something.
    this.scrollConsumed[1] = 0;
    dispatchNestedPreScroll(0, i, this.scrollConsumed, null, 1);
    i -= this.scrollConsumed[1];
    if (i != 0) {
      int j = getScrollY();
      // Scrolls this view by the remainder. The amount actually moved is measured from getScrollY,
      // since clamping can move it less than asked.
      overScrollInternal(0, i, getScrollX(), j, 0, getScrollRange(), 0, 0,false);
      i -= getScrollY() - j;
      this.scrollConsumed[1] = 0;
      dispatchNestedScrollDeltaInternal(0, 0, 0, i, this.scrollOffset, 1, this.scrollConsumed);
      i -= this.scrollConsumed[1];
    }
    if (i != 0) {
      stopFling();
    }
    if (!this.scroller.isFinished()) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  /**
   * Asks a script function from a stored JSON config to rewrite the URL. The config is read from
   * preferences, and on first use from the asset "8646_WebService.txt", then cached in
   * preferences. The function name is the text between "function" and the first "(": for "function
   * f(u){…}" it is "f". A missing key leaves both the script and the name empty. The result is the
   * "url" extra from request 5026.
   */
  public final String preHandleUrl(String paramString)
  {
    String functionName = "";
    PrefsHelper localPrefs = PrefsHelper.getInstance(this.context);
    String publicObject = localPrefs.getString("CD_PUBLIC_OBJECT");
    if (TextUtils.isEmpty(publicObject)) {
      try
      {
        publicObject = Functions.readStreamToString(this.context.getAssets().open("8646_WebService.txt"));
        localPrefs.putString("CD_PUBLIC_OBJECT", publicObject);
      }
      catch (IOException e) {
      }
    }
    String preHandleJs;
    try
    {
      preHandleJs = new JSONObject(publicObject).getString("CDZQPreHandleURL");
      functionName = preHandleJs.substring(preHandleJs.indexOf("function") + 8, preHandleJs.indexOf("(")).trim();
    }
    catch (JSONException e)
    {
      preHandleJs = "";
    }
    Bundle localBundle = new Bundle();
    localBundle.putString("js", preHandleJs);
    localBundle.putString("functionName", functionName);
    localBundle.putString("functionParam", paramString);
    return RequestSender.sendRequest(new FragmentTarget(null, null, localBundle, 0, 5026)).getStringExtra("url");
  }

  /**
   * The flag is set after the platform destroy, so isDestroyed reports true only once teardown has
   * run.
   */
  @Override
  public void destroy()
  {
    super.destroy();
    this.destroyed = true;
  }

  @Override
  public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return this.nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override
  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return this.nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
    return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
  }

  /**
   * Aborts the scroller and ends the non-touch nested scroll, so the parent also sees the fling
   * end.
   */
  public final void stopFling() {
    this.scroller.abortAnimation();
    stopNestedScroll(1);
  }

  public RelativeLayout getNonVideoLayout() {
    return this.nonVideoLayout;
  }

  public CloseWebViewListener getOnCloseWebViewListener() {
    return this.closeWebViewListener;
  }

  public ScreenOrientationListener getOrientationDetector() {
    return this.orientationDetector;
  }

  public String getOriginalLoadUrl() {
    return this.originalLoadUrl;
  }

  public ReceiveJsDataListener getReceiveJsDataListener() {
    return this.receiveJsDataListener;
  }

  /**
   * The full vertical content range serves as the scroll range for clamping and spring back.
   */
  public int getScrollRange() {
    return computeVerticalScrollRange();
  }

  public RelativeLayout getVideoLayout() {
    return this.videoLayout;
  }

  public Activity getmActivity() {
    return this.activity;
  }

  @Override
  public boolean hasNestedScrollingParent() {
    return hasNestedScrollingParent(0);
  }

  @Override
  public boolean isNestedScrollingEnabled() {
    return this.nestedScrollHelper.isNestedScrollingEnabled();
  }

  /**
   * The entry point for every load, including the script calls this class makes. JavaScript is
   * switched off for file: URLs and on for every other scheme before the pipeline runs: optional
   * pre-handling or new-window check, trade-action interception, layer type for two URL patterns,
   * then the theme parameter and the version header.
   */
  @Override
  public void loadUrl(String paramString) {
    if (TextUtils.isEmpty(paramString)) return;
    try {
      // A URL that cannot be parsed leaves the JavaScript setting unchanged, because the exception
      // is caught.
      if ("file".equals(Uri.parse(paramString).getScheme())) getSettings().setJavaScriptEnabled(false);
      else getSettings().setJavaScriptEnabled(true);
    } catch (Exception e) {   }
    if (FeatureConfig.getFlag() == 8646) {
      if (this.preHandleEnabled) {
        paramString = preHandleUrl(paramString);
      } else {
        if (!handleNewWindow(paramString)) return;
      }
      if (paramString.contains("cdvshow")) setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    // Under flag 8650 a trade-action URL is handled natively and never loaded.
    if (FeatureConfig.getFlag() == 8650 && handleTradeActionUrl(paramString)) return;
    if (paramString.contains("web.vendor.example/index.php")) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    paramString = applyThemeStyle(paramString, ThemeManager.getInstance().getLookFace(), this.addThemeStyleVs);
    Map<String, String> localMap = new HashMap<>();
    localMap.put("httpdzh", "dzh-android-" + ThemeManager.getInstance().getVersionName());
    try
    {
      super.loadUrl(paramString, localMap);
    }
    catch (NullPointerException e) {
    }
  }

  /**
   * Action codes are the MotionEvent constants: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL, 6 POINTER_UP.
   * Returning true takes the gesture from children. During an active drag, a move is taken at once
   * without further checks.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getAction();

    if ((i == 2) && (this.isDragging)) {
      return true;
    }
    switch (i & 0xFF) {
      // On down, a running fling counts as a drag, so the touch that stops it also captures the
      // gesture.
      case 0:
        this.lastTouchY = (int)paramMotionEvent.getY();
        this.activePointerId = paramMotionEvent.getPointerId(0);
        obtainVelocityTracker();
        this.velocityTracker.addMovement(paramMotionEvent);

        this.scroller.computeScrollOffset();
        this.isDragging = !this.scroller.isFinished();

        startNestedScroll(2);

        break;
      case 2:
        int pointerId = this.activePointerId;
        // No active pointer means the down was not seen here, so the move is ignored.
        if (pointerId == -1) {
          break;
        }

        int j = paramMotionEvent.findPointerIndex(pointerId);
        if (j == -1) {
          String str = "Invalid pointerId=" + pointerId + " in onInterceptTouchEvent";
          break;
        }
        int y = (int)paramMotionEvent.getY(j);
        if ((Math.abs(y - this.lastTouchY) > this.touchSlop) && ((getNestedScrollAxes() & 0x2) == 0)) {
          this.isDragging = true;
          this.lastTouchY = y;
          ensureVelocityTracker();
          this.velocityTracker.addMovement(paramMotionEvent);
          this.nestedYOffset = 0;
          ViewParent localViewParent = getParent();
          if (localViewParent != null) {
            localViewParent.requestDisallowInterceptTouchEvent(true);
          }
        }

        break;

      case 6:
        handlePointerUp(paramMotionEvent);
        break;

      // Up or cancel ends the gesture and springs back if the view is outside its range.
      case 1:
      case 3:
        this.isDragging = false;
        this.activePointerId = -1;
        recycleVelocityTracker();
        if (this.scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
          ViewCompat.postInvalidateOnAnimation(this);
        }
        stopNestedScroll();

        break;

      }

    return this.isDragging;
  }

  /**
   * Caps only the measured height, and only when a positive maximum is set and exceeded. The width
   * stays as measured.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if ((this.maxHeight > 0) && (getMeasuredHeight() > this.maxHeight))
      setMeasuredDimension(getMeasuredWidth(), this.maxHeight);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    try {
      super.onScrollChanged(l, t, oldl, oldt);
    } catch (Exception e) {
    }
  }

  /**
   * Handles vertical dragging and flinging itself, sharing each step with the nested parent. The
   * event is still passed on to WebView at the end, so taps, links and zoom keep working.
   */
  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent paramMotionEvent) {
    ensureVelocityTracker();
    // copy used for velocity tracking, shifted by the nested scroll offset
    MotionEvent trackedEvent = MotionEvent.obtain(paramMotionEvent);
    int i = paramMotionEvent.getActionMasked();
    // Each new gesture starts with no accumulated parent offset.
    if (i == 0) this.nestedYOffset = 0;
    trackedEvent.offsetLocation(0.0F, this.nestedYOffset);
    switch (i) {

      case MotionEvent.ACTION_DOWN:
        // Touching during a fling makes the gesture a drag at once and stops the fling, so the
        // content stops under the finger.
        this.isDragging = !this.scroller.isFinished();
        if (this.isDragging) {
          ViewParent localViewParent = getParent();
          if (localViewParent != null) localViewParent.requestDisallowInterceptTouchEvent(true);
        }
        if (!this.scroller.isFinished()) {
          stopFling();
        }
        this.lastTouchY = (int)paramMotionEvent.getY();
        this.activePointerId = paramMotionEvent.getPointerId(0);

        startNestedScroll(2, 0);
        break;

      case MotionEvent.ACTION_MOVE:
        int index = paramMotionEvent.findPointerIndex(this.activePointerId);
        if (index == -1) {
          String str2 = "Invalid pointerId=" + this.activePointerId + " in onTouchEvent";
          break;
        }
        int y = (int) paramMotionEvent.getY(index);
        // Positive when the finger moves up, meaning the content scrolls down. Example: lastTouchY
        // 500 and Y 470 give 30. A parent taking 10 in pre-scroll leaves 20.
        int j = this.lastTouchY - y;
        if (dispatchNestedPreScroll(0, j, this.scrollConsumed, this.scrollOffset, 0)) {
          j -= this.scrollConsumed[1];
          this.nestedYOffset += this.scrollOffset[1];
        }
        // The first move past touch slop starts the drag and subtracts the slop, so content does
        // not jump by the slop distance. Example: 20 with slop 8 leaves 12.
        if ((!this.isDragging) && (Math.abs(j) > this.touchSlop)) {
          ViewParent localViewParent = getParent();
          if (localViewParent != null) localViewParent.requestDisallowInterceptTouchEvent(true);
          this.isDragging = true;
          if (j > 0) j -= this.touchSlop;
          else j += this.touchSlop;
        }
        if (this.isDragging) {
          // The parent's window offset is subtracted, so the next delta is measured in the view's
          // new position.
          this.lastTouchY = (y - this.scrollOffset[1]);
          int k = getScrollY();
          // When the drag is clamped at an edge and no touch-type parent exists, the velocity is
          // cleared so release does not fling into the edge.
          if (overScrollInternal(0, j, 0, k, 0, getScrollRange(), 0, 0, true) && !hasNestedScrollingParent(0)) {
            this.velocityTracker.clear();
          }
          int scrolledDeltaY = getScrollY() - k;
          this.scrollConsumed[1] = 0;
          // Reports what this view moved and offers the rest to the parent, which may scroll the
          // surrounding layout.
          dispatchNestedScrollDeltaInternal(0, scrolledDeltaY, 0, j - scrolledDeltaY, this.scrollOffset, 0, this.scrollConsumed);
          this.lastTouchY -= this.scrollOffset[1];
          this.nestedYOffset += this.scrollOffset[1];
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        handlePointerUp(paramMotionEvent);
        // Re-reads the Y of whichever pointer handlePointerUp made active, so the next move is
        // measured from it.
        this.lastTouchY = (int)paramMotionEvent.getY(paramMotionEvent.findPointerIndex(this.activePointerId));
        break;

      case MotionEvent.ACTION_CANCEL:
        // A cancelled drag springs back into range. A cancelled tap does nothing more.
        if (this.isDragging && this.scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
          ViewCompat.postInvalidateOnAnimation(this);
        }

        this.activePointerId = -1;
        endTouch();
        break;

      // A newly pressed pointer takes over scrolling from its current Y.
      case MotionEvent.ACTION_POINTER_DOWN:
        int actionIndex = paramMotionEvent.getActionIndex();
        this.lastTouchY = (int)paramMotionEvent.getY(actionIndex);
        this.activePointerId = paramMotionEvent.getPointerId(actionIndex);

        break;

      case MotionEvent.ACTION_UP:
        VelocityTracker localVelocityTracker = this.velocityTracker;
        // Velocity is in pixels per second, capped at the maximum fling speed.
        localVelocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
        int velocityY = (int)localVelocityTracker.getYVelocity(this.activePointerId);
        if (Math.abs(velocityY) > this.minFlingVelocity) {
          // The sign is flipped because an upward swipe (negative velocity) scrolls the content
          // down.
          int flingVelocity = -velocityY;
          float f = flingVelocity;
          // The parent gets first refusal. If it does not take the pre-fling, it is told the fling
          // was consumed here and this view flings itself.
          if (!dispatchNestedPreFling(0.0F, f)) {
            dispatchNestedFling(0.0F, f, true);
            flingScroll(flingVelocity);
          }
        }
        else if (this.scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
          ViewCompat.postInvalidateOnAnimation(this);
        }

        this.activePointerId = -1;
        endTouch();
        break;
    }

    // The offset copy is added after the switch, so the up event's own sample is not part of the
    // velocity read at ACTION_UP.
    if (this.velocityTracker != null) this.velocityTracker.addMovement(trackedEvent);

    trackedEvent.recycle();
    return super.onTouchEvent(paramMotionEvent);
  }

  /**
   * While a drag is in progress, the WebView's own over-scroll requests are dropped because
   * onTouchEvent already scrolls. At other times they go through overScrollInternal. True is
   * returned either way.
   */
  @Override
  public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    if (!this.isDragging)
      overScrollInternal(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
              maxOverScrollY, isTouchEvent);
    return true;
  }

  /**
   * Reachable from page script through the "TouchEventIntercept" interface. Passing 0 locks
   * interception on the nearest MyViewPager ancestor, so horizontal page swipes stay with the
   * page. Other values do nothing.
   */
  @JavascriptInterface
  public void preventParentTouchEvent(int paramInt) {
    if (paramInt == 0) {
      MyViewPager localMyViewPager = findViewPager(getParent());
      if (localMyViewPager != null) localMyViewPager.interceptLocked = true;
    }
  }

  @Override
  public void requestDisallowInterceptTouchEvent(boolean paramBoolean) {
    // When a child takes over the gesture, stale velocity samples are dropped.
    if (paramBoolean) recycleVelocityTracker();
    super.requestDisallowInterceptTouchEvent(paramBoolean);
  }

  public void addWebViewListener(WebViewListener paramWebViewListener) {
    // Duplicates, by equals, are ignored, so a listener receives each callback once.
    if (!this.listeners.contains(paramWebViewListener)) this.listeners.add(paramWebViewListener);
  }

  public void setActivity(Activity paramActivity) {
    this.activity = paramActivity;
  }

  public void setAddThemeStyleVs(boolean paramBoolean) {
    this.addThemeStyleVs = paramBoolean;
  }

  public void setAlwaysCanHorizontallyScroll(boolean paramBoolean) {
    this.alwaysCanScrollHorizontally = paramBoolean;
  }

  public void setMaxHeight(int paramInt) {
    this.maxHeight = paramInt;
  }

  @Override
  public void setNestedScrollingEnabled(boolean enabled) {
    this.nestedScrollHelper.setNestedScrollingEnabled(enabled);
  }

  public void setNonVideoLayout(RelativeLayout paramRelativeLayout) {
    this.nonVideoLayout = paramRelativeLayout;
  }

  public void setOnCloseWebViewListener(CloseWebViewListener paramCloseWebViewListener) {
    this.closeWebViewListener = paramCloseWebViewListener;
  }

  public void setOrientationDetector(ScreenOrientationListener paramScreenOrientationListener) {
    this.orientationDetector = paramScreenOrientationListener;
  }

  public void setOriginalLoadUrl(String paramString) {
    this.originalLoadUrl = paramString;
  }

  @Override
  public void setOverScrollMode(int paramInt) {
    try {
      super.setOverScrollMode(paramInt);
    } catch (Exception localException){ }
  }

  public void setReceiveJsDataListener(ReceiveJsDataListener paramReceiveJsDataListener) {
    this.receiveJsDataListener = paramReceiveJsDataListener;
  }

  public void setTitleView(View paramView) {
    this.webJsBridge.setTitleView(paramView);
  }

  /**
   * Replaces the chrome client installed by initWebView with a fullscreen-capable one built around
   * nonVideoLayout and the given layout, so both must be set and this call made after
   * setNonVideoLayout.
   */
  public void setVideoLayout(RelativeLayout paramRelativeLayout) {
    this.videoLayout = paramRelativeLayout;
    FullscreenChromeClient localFullscreenChromeClient = new FullscreenChromeClient(this.nonVideoLayout, paramRelativeLayout, null, this) {
      @Override
      public void onGeolocationPermissionsShowPrompt(String paramAnonymousString, GeolocationPermissions.Callback paramAnonymousCallback) {
        super.onGeolocationPermissionsShowPrompt(paramAnonymousString, paramAnonymousCallback);
        // Geolocation prompts are answered at once with a denial that is not remembered.
        paramAnonymousCallback.invoke(paramAnonymousString, false, false);
      }

      @Override
      public boolean onJsAlert(WebView paramAnonymousWebView, String paramAnonymousString1, String paramAnonymousString2, JsResult paramAnonymousJsResult)
      {
        // Alerts become a long toast. The result is cancelled, so the page's alert returns
        // immediately and no dialog is shown.
        if ((MyWebView.this.getContext() != null) && (!TextUtils.isEmpty(paramAnonymousString2)))
          Toast.makeText(MyWebView.this.getContext(), paramAnonymousString2, Toast.LENGTH_LONG).show();
        paramAnonymousJsResult.cancel();
        return true;
      }

      @Override
      public void onPermissionRequest(PermissionRequest paramAnonymousPermissionRequest) {
        String str = MyWebView.this.getOriginalLoadUrl();
        // Resources are granted, and media autoplay allowed, only when the original load URL
        // equals one of the two account-opening string resources. Otherwise the request is left
        // unanswered.
        if ((Build.VERSION.SDK_INT >= 21) && (!TextUtils.isEmpty(str))
            && ((str.equals(MyWebView.this.getResources().getString(R.string.OpenAccountUrlTest)))
            || (str.equals(MyWebView.this.getResources().getString(R.string.OpenAccountUrl))))) {
          MyWebView.this.getSettings().setMediaPlaybackRequiresUserGesture(false);
          paramAnonymousPermissionRequest.grant(paramAnonymousPermissionRequest.getResources());
          paramAnonymousPermissionRequest.getOrigin();
        }
      }

      @Override
      public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
        if (!MyWebView.this.listeners.isEmpty())
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            MyWebView.this.listeners.get(i).onProgressChanged2(paramAnonymousWebView, paramAnonymousInt);
      }

      // This client passes every title on, unlike the one set in initWebView, which drops titles
      // equal to the page URL.
      @Override
      public void onReceivedTitle(WebView paramAnonymousWebView, String paramAnonymousString) {
        super.onReceivedTitle(paramAnonymousWebView, paramAnonymousString);
        if (!MyWebView.this.listeners.isEmpty()) {
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            MyWebView.this.listeners.get(i).onReceivedTitle2(paramAnonymousWebView, paramAnonymousString);
        }
      }

      @Override
      @TargetApi(21)
      public boolean onShowFileChooser(WebView paramAnonymousWebView,
                                       ValueCallback<Uri[]> paramAnonymousValueCallback,
                                       WebChromeClient.FileChooserParams paramAnonymousFileChooserParams) {
        // Any earlier callback is completed with null first, so the page is not left waiting for a
        // chooser that never answers.
        if (MyWebView.this.uploadMessageArray != null) {
          MyWebView.this.uploadMessageArray.onReceiveValue(null);
          MyWebView.this.uploadMessageArray = null;
        }
        MyWebView.this.uploadMessageArray = paramAnonymousValueCallback;

        String[] acceptTypes = paramAnonymousFileChooserParams.getAcceptTypes();

        for (int i = 0; i < acceptTypes.length; i++) {

          String accept = acceptTypes[i];
          if ("video/*".equals(accept)) {
            try {
              Intent localIntent1 = new Intent("android.media.action.VIDEO_CAPTURE");
              ((Activity)MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(localIntent1, "File Browser"), 2457);
              return true;
            }
            catch (Exception localException2) {
              MyWebView.this.uploadMessageArray = null;
              return false;
            }
          }
          if ("image/*".equals(accept)) {
            try {
              Intent localIntent2 = new Intent("android.media.action.IMAGE_CAPTURE");
              // Flag value 3 grants read and write URI permission, so the camera app can write
              // into the FileProvider URI.
              localIntent2.setFlags(3);
              MyWebView.this.captureUri = createCaptureFileUri(".jpg");
              localIntent2.putExtra("output", MyWebView.this.captureUri);
              localIntent2.setClipData(ClipData.newUri(MyWebView.this.getContext().getContentResolver(), "com.android.dazhihui", MyWebView.this.captureUri));
              Intent[] arrayOfIntent = new Intent[1];
              arrayOfIntent[0] = localIntent2;
              Intent localIntent3 = new Intent("android.intent.action.CHOOSER");
              localIntent3.putExtra("android.intent.extra.INITIAL_INTENTS", arrayOfIntent);
              localIntent3.putExtra("android.intent.extra.INTENT", paramAnonymousFileChooserParams.createIntent());
              // When the page asks for direct capture, only the camera is offered. Otherwise the
              // page's picker intent is shown with the camera as an extra choice.
              if (paramAnonymousFileChooserParams.isCaptureEnabled()) {
                ((Activity)MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(localIntent2, "File Browser"), 2457);
              } else {
                ((Activity)MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(localIntent3, "File Browser"), 2457);
              }
              return true;
            }
            catch (Exception e) {
              // Failures, including a context that is not an Activity, drop the stored callback
              // and return false, so the WebView treats the chooser as not shown.
              MyWebView.this.uploadMessageArray = null;
              return false;
            }
          }
        }
        Intent localIntent1 = new Intent("android.intent.action.GET_CONTENT");
        localIntent1.addCategory("android.intent.category.OPENABLE");
        localIntent1.setType("*/*");
        try {
          ((Activity)MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(localIntent1, "File Browser"), 2457);
          return true;
        }
        catch (Exception localException1) {
          MyWebView.this.uploadMessageArray = null;
          return false;
        }
      }
    };
    // Applies to whichever activity the tracker reports as current. Entering fullscreen adds
    // FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON, low-profile system UI and sensor landscape. Leaving
    // removes both flags and restores visible UI and sensor portrait.
    localFullscreenChromeClient.setFullscreenListener(new FullscreenChromeClient.FullscreenListener() {
      @Override
      public void onFullscreenChanged(boolean paramAnonymousBoolean) {
        if (paramAnonymousBoolean)
        {
          WindowManager.LayoutParams localLayoutParams = ActivityLifecycleTracker.getCurrentActivity().getWindow().getAttributes();
          localLayoutParams.flags = localLayoutParams.flags | 0x400 | 0x80;
          ActivityLifecycleTracker.getCurrentActivity().getWindow().setAttributes(localLayoutParams);
          ActivityLifecycleTracker.getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(1);
          ActivityLifecycleTracker.getCurrentActivity().setRequestedOrientation(6);
        }
        else
        {
          WindowManager.LayoutParams localLayoutParams = ActivityLifecycleTracker.getCurrentActivity().getWindow().getAttributes();
          localLayoutParams.flags = localLayoutParams.flags & ~0x400 & ~0x80;
          ActivityLifecycleTracker.getCurrentActivity().getWindow().setAttributes(localLayoutParams);
          ActivityLifecycleTracker.getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(0);
          ActivityLifecycleTracker.getCurrentActivity().setRequestedOrientation(7);
        }
        // Focus is cleared and the orientation detector locked for as long as fullscreen lasts, so
        // rotating the device does not fight the forced orientation.
        MyWebView.this.clearFocus();
        MyWebView.this.orientationDetector.setLocked(paramAnonymousBoolean);
      }
    });

    setWebChromeClient(localFullscreenChromeClient);
  }

  @Override
  public boolean startNestedScroll(int paramInt) {
    return startNestedScroll(paramInt, 0);
  }

  @Override
  public void stopNestedScroll() {
    stopNestedScroll(0);
  }

  public final void handleTalkingDataUrl(String paramString) {
    DzhApplication.getInstance().handleTalkingDataUrl(this.activity, paramString, this);
  }

  /**
   * Installs the URL-routing client, the default chrome client, the download listener, the page
   * settings and the script interfaces. Loads made before the first intercepted link are
   * pre-handled, because the flag starts true.
   */
  public final void initWebView() {
    addAppSchemes();
    this.preHandleEnabled = true;
    if (FeatureConfig.getFlag() == 8646) {
      String str = getSettings().getUserAgentString();
      getSettings().setUserAgentString(str + " cdzq");
    }

    setWebViewClient(new WebViewClient()
    {
      @Override
      public void onPageFinished(WebView paramAnonymousWebView, String paramAnonymousString)
      {
        if (!MyWebView.this.listeners.isEmpty())
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            MyWebView.this.listeners.get(i).onPageFinished2(paramAnonymousWebView, paramAnonymousString);
        // After listeners run, user info is passed to the page's setUser function on every
        // finished page.
        MyWebView.this.loadUrl("javascript:setUser(" + AppJsBridge.getUserInfo() + ")");
        if (imageListenerEnabled)
        {
          // The injected script makes each img call openImage on the "imagelistner" interface with
          // its src when clicked.
          String function = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";
          MyWebView.this.loadUrl(function);
        }
      }

      @Override
      public void onPageStarted(WebView paramAnonymousWebView, String paramAnonymousString, Bitmap paramAnonymousBitmap) {
        if (!MyWebView.this.listeners.isEmpty())
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            MyWebView.this.listeners.get(i).onPageStarted2(paramAnonymousWebView, paramAnonymousString, paramAnonymousBitmap);
      }

      @Override
      public void onReceivedError(WebView paramAnonymousWebView, WebResourceRequest paramAnonymousWebResourceRequest, WebResourceError paramAnonymousWebResourceError) {
        super.onReceivedError(paramAnonymousWebView, paramAnonymousWebResourceRequest, paramAnonymousWebResourceError);
        if (!MyWebView.this.listeners.isEmpty())
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            MyWebView.this.listeners.get(i).onReceivedError2(paramAnonymousWebView, paramAnonymousWebResourceRequest, paramAnonymousWebResourceError);
      }

      @Override
      public void onReceivedSslError(WebView paramAnonymousWebView, SslErrorHandler paramAnonymousSslErrorHandler, SslError paramAnonymousSslError) {
        // Any certificate error cancels the load, so pages with an invalid certificate never show.
        paramAnonymousSslErrorHandler.cancel();
      }

      // Returns true on every path, so the WebView never follows a link itself. Links are routed
      // in a fixed order: native app schemes, trade actions, the prefixed-URL handler, the router,
      // listeners, the logged-in special scheme, the jump mode from the parsed parameters, account
      // pages, code 272, telephone, one in-place URL, and otherwise a new web page.
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String paramAnonymousString) {
        // From here on, loadUrl under flag 8646 checks for the new-window marker instead of
        // pre-handling.
        preHandleEnabled = false;
        if (FeatureConfig.getFlag() == 8646) paramAnonymousString = preHandleUrl(paramAnonymousString);
        try {
          // If starting the app fails, for example because none is installed, the link is still
          // consumed and nothing loads.
          if (isNativeScheme(paramAnonymousString)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(paramAnonymousString));
            getContext().startActivity(intent);
            return true;
          }
        } catch (Exception e) {
          return true;
        }
        if (handleTradeActionUrl(paramAnonymousString)) {
          return true;
        }

        if (paramAnonymousString.startsWith("talkingdata")) {
          handleTalkingDataUrl(paramAnonymousString);
          return true;
        }

        if (paramAnonymousString.contains("torvetor_config_url")) {
          UrlRouter.Companion.dispatch(paramAnonymousString, getContext(), webView);
          return true;
        }

        // Element 0 is the jump mode and element 1 is the target URL used by every later check.
        String[] parsedParams = StockNavigator.parseJumpParams(paramAnonymousString, "");
        String prefix = parsedParams[1];
        Boolean.parseBoolean(parsedParams[2]);

        // A listener returning true from shouldOverrideUrl stops all further routing.
        if (!MyWebView.this.listeners.isEmpty()) {
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            if (MyWebView.this.listeners.get(i).shouldOverrideUrl(webView, prefix))
              return true;
        }

        if (AppCache.getInstance().isLogin() && prefix.startsWith("appurldxjl://")) {
          String nexturl = prefix.substring("appurldxjl://".length()).replace("/0t2t/", ":");

          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putString("nexturl", nexturl);
          intent.setClass(getContext(), BrowserActivity.class);
          intent.putExtras(bundle);
          // Flag 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when starting an activity from a
          // non-Activity context.
          if (!(getContext() instanceof Activity)) intent.addFlags(268435456);
          getContext().startActivity(intent);
          return true;
        }

        // true: open the page without handing this web view over
        boolean bool3;
        // Mode "2" opens the target in a page that receives this view. Mode "1" hands it to the
        // system. Mode "3" opens a native page. Any other mode opens a web page without this view.
        if (parsedParams[0].equals("2")) {
          bool3 = false;
        } else if (parsedParams[0].equals("1")) {
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          intent.setData(Uri.parse(prefix));
          getContext().startActivity(intent);
          return true;
        } else if (parsedParams[0].equals("3")) {
          StockNavigator.openPage(prefix, getContext());
          return true;
        } else {
          bool3 = true;
        }

        // Account pages open in BrowserActivity with account flags, and an empty account info
        // object is created first if none exists.
        if ((prefix != null) && (prefix.startsWith("http://www.account-partner.example")) && (prefix.contains("pages_android"))) {
          Bundle localBundle = new Bundle();
          localBundle.putBoolean("HTML5_ACCOUNT", true);
          localBundle.putString("HTML5_ACCOUNT_URL", prefix);
          if (AppConfig.getInstance().getAccountInfo() == null) {
            NumberUtil.AccountInfo localAccountInfo = new NumberUtil.AccountInfo();
            AppConfig.getInstance().setAccountInfo(localAccountInfo);
          }
          localBundle.putString("HTML5_ACCOUNT_URL", prefix);
          Intent localIntent2 = new Intent(getContext(), BrowserActivity.class);
          localIntent2.putExtras(localBundle);
          getContext().startActivity(localIntent2);
          return true;
        }

        if (((prefix.contains("DZHSPECIAL=272")) || (prefix.contains("CDZQSPECIAL=272"))) && (FeatureConfig.getFlag() == 8646)) {
          RequestSender.sendRequest(new FragmentTarget(5009, null, (Activity)getContext(), prefix));
          return true;
        }

        String str1 = getContext().getString(R.string.browser_tel);
        String str2 = getContext().getString(R.string.browserphonenumber);
        // Telephone links only dial when the whole URL equals the configured number. Other
        // telephone links are consumed and do nothing.
        if (prefix.startsWith(str1)) {
          if (prefix.equals(str2)) {
            Uri localUri = Uri.parse(prefix);
            Intent localIntent3 = new Intent("android.intent.action.DIAL", localUri);
            getContext().startActivity(localIntent3);
          }
        }
        else if (prefix.equals("http://forum.vendor.example/vote/index/id/28")) {
          MyWebView.this.loadUrl(prefix);
        } else {
          String originalUrl = webView.getOriginalUrl();
          // The base of the page's original URL, or of the current URL if there is no original, is
          // passed with the new page.
          String str3 = StringUtils.getBaseUrl(originalUrl == null ? webView.getUrl() : originalUrl);
          Activity localActivity = activity == null ? (Activity) getContext() : activity;
          if (bool3) {
            StockNavigator.openWebPage(localActivity, null, prefix, str3);
          } else {
            StockNavigator.openWebPage(localActivity, MyWebView.this, prefix, str3);
          }
        }
        return true;
      }
    });
    // The default chrome client. setVideoLayout replaces it with a fullscreen-capable one.
    this.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onGeolocationPermissionsShowPrompt(String paramAnonymousString, GeolocationPermissions.Callback paramAnonymousCallback) {
        super.onGeolocationPermissionsShowPrompt(paramAnonymousString, paramAnonymousCallback);
        paramAnonymousCallback.invoke(paramAnonymousString, false, false);
      }

      @Override
      public boolean onJsAlert(WebView paramAnonymousWebView, String paramAnonymousString1, String paramAnonymousString2, JsResult paramAnonymousJsResult)
      {
        if ((getContext() != null) && (!TextUtils.isEmpty(paramAnonymousString2)))
          Toast.makeText(getContext(), paramAnonymousString2, Toast.LENGTH_LONG).show();
        paramAnonymousJsResult.cancel();
        return true;
      }

      @Override
      public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
        if (!MyWebView.this.listeners.isEmpty())
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            MyWebView.this.listeners.get(i).onProgressChanged2(paramAnonymousWebView, paramAnonymousInt);
      }

      @Override
      public void onReceivedTitle(WebView paramAnonymousWebView, String paramAnonymousString) {
        super.onReceivedTitle(paramAnonymousWebView, paramAnonymousString);
        // a title that is only the page address is not passed on
        if (!TextUtils.equals(paramAnonymousString.replaceFirst("http://", "").replaceFirst("https://", ""),
                MyWebView.this.getUrl().replaceFirst("http://", "").replaceFirst("https://", ""))
                && !MyWebView.this.listeners.isEmpty()) {
          for (int i = 0; i < MyWebView.this.listeners.size(); i++)
            MyWebView.this.listeners.get(i).onReceivedTitle2(paramAnonymousWebView, paramAnonymousString);
        }
      }

      @Override
      @TargetApi(21)
      public boolean onShowFileChooser(WebView paramAnonymousWebView, ValueCallback<Uri[]> paramAnonymousValueCallback, FileChooserParams paramAnonymousFileChooserParams) {
        if (uploadMessageArray != null) {
          uploadMessageArray.onReceiveValue(null);
          uploadMessageArray = null;
        }
        uploadMessageArray = paramAnonymousValueCallback;
        String[] acceptTypes = paramAnonymousFileChooserParams.getAcceptTypes();

        for (int i = 0; i < acceptTypes.length; i++) {
          String accept = acceptTypes[i];
          if ("video/*".equals(accept)) {
            try {
              Intent localIntent1 = new Intent("android.media.action.VIDEO_CAPTURE");
              ((Activity)getContext()).startActivityForResult(Intent.createChooser(localIntent1, "File Browser"), 2457);
              return true;
            }
            catch (Exception localException2) {
              uploadMessageArray = null;
              return false;
            }
          }
          if ("image/*".equals(accept)) {
            try {
              Intent localIntent2 = new Intent("android.media.action.IMAGE_CAPTURE");
              localIntent2.setFlags(3);
              captureUri = createCaptureFileUri(".jpg");

              localIntent2.putExtra("output", captureUri);
              localIntent2.setClipData(ClipData.newUri(getContext().getContentResolver(), "com.android.dazhihui", captureUri));

              Intent[] arrayOfIntent = new Intent[1];
              arrayOfIntent[0] = localIntent2;

              Intent localIntent3 = new Intent("android.intent.action.CHOOSER");
              localIntent3.putExtra("android.intent.extra.INITIAL_INTENTS", arrayOfIntent);
              localIntent3.putExtra("android.intent.extra.INTENT", paramAnonymousFileChooserParams.createIntent());

              ((Activity)getContext()).startActivityForResult(Intent.createChooser(localIntent3, "File Browser"), 2457);
              return true;
            }
            catch (Exception localException1) {
              uploadMessageArray = null;
              return false;
            }
          }
        }

        Intent localIntent1 = new Intent("android.intent.action.GET_CONTENT");
        localIntent1.addCategory("android.intent.category.OPENABLE");
        localIntent1.setType("*/*");
        try {
          ((Activity)getContext()).startActivityForResult(Intent.createChooser(localIntent1, "File Browser"), 2457);
          return true;
        }
        catch (Exception localException3) {
          uploadMessageArray = null;
          return false;
        }
      }
    });

    setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String paramAnonymousString1, String paramAnonymousString2, String paramAnonymousString3, String paramAnonymousString4, long paramAnonymousLong) {
        Uri localUri = Uri.parse(paramAnonymousString1);
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        getContext().startActivity(localIntent);
        if ((getContext() instanceof Activity))
          ((Activity)getContext()).finish();
      }
    });
    // Under these two flags the user agent gains a version token, after any token added earlier
    // for flag 8646.
    if ((FeatureConfig.getFlag() == 8678) || (FeatureConfig.getFlag() == 8650)) {
      String userAgent = getSettings().getUserAgentString() + " DAZHIHUI/" + ThemeManager.getInstance().getVersionName();
      getSettings().setUserAgentString(userAgent);
    }
    getSettings().getUserAgentString();
    getSettings().setJavaScriptEnabled(true);
    getSettings().setBuiltInZoomControls(true);
    getSettings().setDisplayZoomControls(false);
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);
    setScrollBarStyle(33554432);
    getSettings().setSavePassword(false);
    getSettings().setGeolocationEnabled(true);
    getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // Cache mode 2 is LOAD_NO_CACHE, so every load goes to the network.
    getSettings().setCacheMode(2);
    getSettings().setDomStorageEnabled(true);
    // On API 21 and later, HTTP resources are never loaded into HTTPS pages.
    if (Build.VERSION.SDK_INT >= 21)
      getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    getSettings().setAllowFileAccess(false);
    // Only methods annotated @JavascriptInterface are callable from script on API 17 and later; in
    // this class that is preventParentTouchEvent.
    addJavascriptInterface(this, "TouchEventIntercept");
    this.webJsBridge = new AppJsBridge();
    this.webJsBridge.setWebView(this);
    addJavascriptInterface(this.webJsBridge, "DzhAppJs");
    addJavascriptInterface(new ImageJsBridge(this.context), "imagelistner");
    // Removes interfaces that older platform versions add on their own.
    removeJavascriptInterface("searchBoxJavaBridge_");
    removeJavascriptInterface("accessibility");
    removeJavascriptInterface("accessibilityTraversal");
  }

  /**
   * Creates an empty, uniquely named file for a camera result and returns a content URI for it
   * through FileProvider on API 21 and later, or a file URI before that. If the directory cannot
   * be created or the file cannot be made, null is returned.
   */
  public final Uri createCaptureFileUri(String paramString) {
    try {
      File dir = new File(AppDirs.getBaseDirectory(this.context), "captured_media");
      String str = "createTempFileContentUri=" + dir.getAbsolutePath();
      if (!dir.exists() && !dir.mkdir()) {
        dir = new File("/sdcard", "captured_media");
        if (!dir.exists() && !dir.mkdir()) {
          return null;
        }
      }
      // The name starts with the current time in milliseconds; createTempFile adds a unique part
      // and the given suffix.
      File tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), paramString, dir);
      return Build.VERSION.SDK_INT >= 21 ? FileProvider.getUriForFile(this.context, FileProviderUtil.getAuthority(), tempFile) : Uri.fromFile(tempFile);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Returns false unless the URL contains "key=jzaction". loginType, default 0, and param, default
   * "abc", are read from it. Types 1 to 3 need the matching login. When logged in, request 5027 is
   * sent with type 9 and the param. Otherwise, type 1 opens login and types 2 and 3 store the
   * param and a pending bundle and set the account type. Any other type sends the request at once.
   */
  public final boolean handleTradeActionUrl(String paramString) {
    if (paramString.contains("key=jzaction")) {
      int i = Functions.parseInt(StockNavigator.getUrlParam("loginType", paramString, "0"));
      String str = StockNavigator.getUrlParam("param", paramString, "abc");
      Bundle localBundle = new Bundle();
      if (i == 1) {
        if (TradeHelper.isLoggedIn()) {
          localBundle.putInt("type", 9);
          localBundle.putString("data", str);
          RequestSender.sendRequest(new FragmentTarget(this.context, null, localBundle, 0, 5027));
        } else {
          localBundle.putString("data", str);
          ActivityNavigator.open(ActivityLifecycleTracker.getCurrentActivity(), MobileLoginJz.class, localBundle);
        }
      } else if (i == 2) {
        if ((TradeHelper.isTradeLoggedIn()) && (TradeHelper.accountType == 0)) {
          localBundle.putInt("type", 9);
          localBundle.putString("data", str);
          RequestSender.sendRequest(new FragmentTarget(this.context, null, localBundle, 0, 5027));
        } else {
          DelegateDispatch.getInstance().setEncryptKey(str);
          localBundle.putString("gotoFlag", "jz_special_putong");
          DelegateDispatch.getInstance().setPendingBundle(localBundle);
          TradeHelper.setAccountType(0);
        }
      } else if (i == 3) {
        if ((TradeHelper.isTradeLoggedIn()) && (TradeHelper.accountType == 1)) {
          localBundle.putInt("type", 9);
          localBundle.putString("data", str);
          RequestSender.sendRequest(new FragmentTarget(this.context, null, localBundle, 0, 5027));
        } else {
          DelegateDispatch.getInstance().setEncryptKey(str);
          localBundle.putString("gotoFlag", "jz_special_margin");
          DelegateDispatch.getInstance().setPendingBundle(localBundle);
          TradeHelper.setAccountType(1);
        }
      } else {
        localBundle.putInt("type", 9);
        localBundle.putString("data", str);
        RequestSender.sendRequest(new FragmentTarget(this.context, null, localBundle, 0, 5027));
      }
      // After routing, the current activity is finished unless it is MainScreen.
      if (!(ActivityLifecycleTracker.getCurrentActivity() instanceof MainScreen))
        ActivityLifecycleTracker.getCurrentActivity().finish();
      return true;
    }
    return false;
  }

  /**
   * Posts code 3. The handler deletes the first file in the download directory whose name without
   * extension equals this id, then refreshes the page's list.
   */
  public void sendDeleteMessage(String paramString) {
    Message localMessage = new Message();
    localMessage.what = 3;
    localMessage.getData().putString("id", paramString);
    this.messageHandler.sendMessage(localMessage);
  }

  /**
   * Typed form used by the touch path (type 0) and the fling path (type 1).
   */
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
    return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
  }

  public void dispatchNestedScrollDeltaInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
    // The variant with a consumed array lets callers see how much of the unconsumed delta the
    // parent took.
    nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
  }

  @Override
  public boolean isAtBottom() {
    // Never reports the bottom, so a ScrollPeakListener caller cannot treat this view as scrolled
    // to its end.
    return false;
  }

  @Override
  public int getNestedScrollAxes() {
    // Always reports the vertical axis as the only nested axis.
    return 2;
  }

  public interface ReceiveJsDataListener
  {
    void onJsDataReceived(String paramString);
  }

  /**
   * Runs on the thread the view was built on. Code 0 refreshes the download list, 2 reports id and
   * status to the page's playDone, 3 deletes a file, and 6 starts a download. Other codes are
   * ignored.
   */
  public final class MessageHandler extends Handler
  {
    public MessageHandler()
    {
    }

    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        default:
          return;
        case 0:
          showDownloadedList();
          return;
        case 2:
          int i = msg.getData().getInt("id");
          int j = msg.getData().getInt("status");
          try
          {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("id", i);
            localJSONObject.put("status", j);
            MyWebView.this.loadUrl("javascript:playDone(" + localJSONObject.toString() + ")");
          }
          catch (JSONException localJSONException) {
          }
          return;
        case 3:
            String fileId = msg.getData().getString("id");
            // Searching and deleting happen off the handler thread. onPostExecute refreshes the
            // list whether or not a file was deleted.
            new AsyncTask<String, Void, Boolean>() {
              @Override
              public Boolean doInBackground(String... paramAnonymousVarArgs) {
                try {
                  String str1 = paramAnonymousVarArgs[0];
                  List<File> localList = listFilesRecursively(getFmDir(MyWebView.this.context));
                  if ((localList != null) && (localList.size() > 0)) {
                    for (File file : localList) {
                      String str2 = file.getName();
                      // The base name is compared with the id, which matches the "id + extension"
                      // names chosen for downloads in case 6.
                      str2 = str2.substring(0, str2.lastIndexOf("."));
                      if (str2.equals(str1)) {
                         file.delete();
                         String str3 = "\u5220\u9664\u6587\u4ef6" + str2 + "\u6210\u529f";
                         return Boolean.TRUE;
                      }
                    }
                  }
                } catch (Exception e) {  }
                return Boolean.FALSE;
              }

              @Override
              public void onPostExecute(Boolean result) {
                showDownloadedList();
              }
            }.execute(new String[] { fileId });
          return;
        case 6:
          String data = msg.getData().getString("data");
          try
          {
            JSONObject localJSONObject = new JSONObject(data);
            int id = localJSONObject.optInt("id");
            String uri = localJSONObject.optString("url");
            String segment = Uri.parse(uri).getLastPathSegment();
            int dot = segment == null ? -1 : segment.lastIndexOf('.');
            // The saved name is the id plus the extension of the URL's last path segment. Example:
            // id 12 with ".../song.mp3" gives "12.mp3". A segment without a dot gives "12.".
            String str = id + (dot >= 0 ? segment.substring(dot) : ".");
            File downloadDir = getFmDir(MyWebView.this.context);
            DownloadTask task = new DownloadTask();
            task.url = uri;
            task.fileName = str;
            task.directory = downloadDir;
            if (downloadManager == null) ensureDownloadManagerInstance();
            downloadManager.startDownload(task);
          }
          catch (JSONException localJSONException) {
          }
          return;
      }
    }
  }

  public interface CloseWebViewListener
  {
    void onCloseWebView();
  }

  /**
   * A base class with no-op callbacks. Subclasses override only the callbacks they need, and the
   * web clients call every registered listener in order.
   */
  public static class WebViewListener
  {
    public void onPageFinished2(WebView paramWebView, String paramString)
    {
    }

    public void onPageStarted2(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
    }

    public void onProgressChanged2(WebView paramWebView, int paramInt)
    {
    }

    public void onReceivedError2(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceError paramWebResourceError)
    {
    }

    public void onReceivedTitle2(WebView paramWebView, String paramString)
    {
    }

    /**
     * Returning true claims the link and stops the remaining routing in shouldOverrideUrlLoading.
     */
    public boolean shouldOverrideUrl(WebView paramWebView, String paramString) {
      return false;
    }
  }
}
