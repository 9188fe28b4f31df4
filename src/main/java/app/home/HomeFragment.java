/*
 * Drives the home screen: it builds a scrolling page with a header, an ad carousel, a notice
 * marquee, a grid of function shortcuts, a news area and optional financial product cards, and
 * keeps them in step with the light or dark look. loadLocalData first fills the page from cache
 * files, preferences and assets, then sends network requests whose replies all arrive in
 * handleResponse, which tells them apart by comparing the request with the field that sent it. The
 * function grid is merged from the server list kept in ThemeManager and the user's saved list by
 * saveFunctionList and syncFunctionList. Popup messages are fetched over HTTP, queued in
 * newsJsonList and shown one at a time through MainHandler. MainHandler also places the notice bar
 * once both the notices and the ad height are known.
 */
package app.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.delegate.view.HomeNewsView;
import com.android.dazhihui.ui.model.stock.FinancialProducts;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MoreFunctionScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.dazhihui.ui.widget.CustomScrollView2;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.DzhRefreshLayout;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.VerticalMarqueeView;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.util.Functions;
import com.torvetor.message.push.PushManagerNew;
import com.torvetor.news.NewsMoreListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.EventCenter;
import app.ThemeManager;
import app.config.AppConstants;
import app.config.user.CacheFiles;
import app.net.TrustedSocketFactories;
import app.net.packet.NetRequest;
import app.net.packet.ByteResponse;
import app.net.http.InvokeHandler;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.notification.PushManager;
import app.delegate.dispatch.AppConfig;
import app.ui.dispatch.SessionManager;
import app.ui.base.BaseFragment;
import app.net.FragmentTarget;
import app.ui.trade.jump.RequestDispatcher;
import app.net.RequestSender;
import app.net.TradeConstants;
import app.trade.TradeHelper;
import app.vote.reminder.VoteReminder;
import app.ui.dialog.ElderSwitchDialog;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import com.android.dazhihui.util.FileCache;
import app.util.HttpHelper;
import app.util.NumberUtil;
import app.util.PermissionHelper;
import app.util.PrefsHelper;
import app.util.PriceFormat;
import app.util.PriceFormatter;
import app.util.StockNavigator;
import app.callback.thread.pool.ThreadPoolHolder;
import com.android.dazhihui.ui.manager.AppManager;

import com.blankj.utilcode.util.ColorUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for clicks, pull-to-refresh loads, function-grid taps, push
 * request callbacks and NumberUtil state changes. The refresh listener is attached in
 * onActivityCreated and detached in onDetach, and the NumberUtil registration lasts from
 * onCreateView to onDestroyView.
 */
public class HomeFragment extends BaseFragment implements
        View.OnClickListener, DzhRefreshLayout.OnLoadListener, FunctionsView.OnItemClickListener, PushManager.RequestListener,
        NumberUtil.StateListener {
    /**
     * Inflated in onCreateView. Its parent is told to stop intercepting touches while the carousel
     * is swiped, and its background colour follows the look.
     */
    public View rootView;
    public LayoutInflater inflater;
    public DzhMainHeader header;
    public View statusBarView;

    /**
     * 1 means the native news view shows newsUrl, 2 means newsUrl is loaded into newsWebView. It
     * is set from the newsMap of the function-list JSON, or forced to 1 by parseTipsJson.
     */
    public int newsType;
    /**
     * May carry the white-look query suffix; it is always stripped before being re-added, so the
     * suffix appears at most once.
     */
    public String newsUrl;//资讯链接
    /**
     * Page loaded into newsWebView in web-news home mode when the function list has no newsMap. It
     * falls back to the ZDP_URL string resource the first time it is needed.
     */
    public String bannerUrl;
    /**
     * Created lazily by parseFunctionColumns and reused afterwards, so its listener is registered
     * only once.
     */
    public MyWebView newsWebView;
    /**
     * Replaced as a whole, not refilled, by syncFunctionList and by the 8646 filter, so code must
     * reread the field after a sync rather than keep the old list.
     */
    public ArrayList<FunctionItemInfo> functionItems = new ArrayList<FunctionItemInfo>();//功能列表的内容
    /**
     * 功能列表默认选项的缓存，key 为版本号
     */
    public final Map<String, String> defaultFunctionCache = new LinkedHashMap<>();
    /**
     * 当天的日期
     */
    public String dateString = null;
    /**
     * Checked by refreshIfNeeded: a null entry, or one with an empty data list, makes it reload
     * local data.
     */
    public final ArrayList<JpNewsVo> jpNewsList = new ArrayList<JpNewsVo>();

    /**
     * Activity 是否已创建
     */
    public boolean created = false;
    /**
     * True only for app code 8661. It forces the white look everywhere, makes applyAdLook do
     * nothing and turns on the financial product cards.
     */
    public boolean isWhiteMode;
    /**
     * 状态栏的背景，白色模式
     */
    public Drawable whiteHeadBg;
    /**
     * 状态栏的背景，黑色模式
     */
    public Drawable blackHeadBg;
    /**
     * 是否需要重新加载数据
     */
    public boolean needReload = false;

    public TextView searchEdit;

    /**
     * Backing list of the carousel. AdAdapter.setNews replaces it only when the new list has at
     * least one image, so an empty update keeps the old items.
     */
    public List<AdvItem> adItems = new ArrayList<AdvItem>();
    /**
     * Created in onCreateView on the UI thread, so results posted from network callbacks are
     * handled on that thread.
     */
    public MainHandler mainHandler;

    public CircleFlowIndicator adIndicator = null;

    public RelativeLayout adLayout;//轮播图部分整个布局

    public AdAdapter adAdapter;

    public LinearLayout adContainer;
    public ViewFlow adFlow;

    /**
     * X position of the last ACTION_DOWN on the carousel, used during ACTION_MOVE to tell which
     * way the finger is going.
     */
    public int touchStartX = 0;
    /**
     * -1 until a carousel image has been decoded. After that it holds the carousel height in
     * pixels, and the notice bar is placed against it.
     */
    public int adHeight = -1;
    /**
     * Link URL and sgamer value of function 22007 under app code 8627. They are captured while the
     * function list is parsed and passed on when that function is tapped.
     */
    public String wisdomUrl = "";
    public String wisdomUrl2 = "";

    /**
     * Set in onCreateView and cleared by the first onResume that loads local data.
     * fetchMessageList reports it as onStarted, and under app code 8650 local data loads only
     * while it is set.
     */
    public boolean started;

    /**
     * Queue of popup message objects. handleNotifyList appends to it, showLatestPopup shows the
     * last entry, and each popup button or close icon removes its own entry. It stays null until
     * the first non-empty result arrives.
     */
    public List<JSONObject> newsJsonList;
    /**
     * onLoadComplete is called on it with 1 when a response is handled or a page finishes, 2 on
     * failure or no network, and 0 where a refresh has nothing to fetch.
     */
    public DzhRefreshLayout refreshLayout;
    public CustomScrollView2 scrollView;
    public LinearLayout fixModuleLayout;
    /**
     * 横线
     */
    public View dividerLine;
    /**
     * 是否已滚动离开顶部
     */
    public boolean scrolledDown;
    /**
     * 公告那个滚动控件
     */
    public VerticalMarqueeView noticeMarquee;
    /**
     * 公告显示部分
     */
    public LinearLayout bulletinLayout;
    /**
     * 放公告的那一杠
     */
    public LinearLayout bulletinBar;
    /**
     * 公告的那个图标
     */
    public ImageView bulletinIcon;
    public ImageView gradientIcon;
    public LinearLayout moreLayout;
    /**
     * Shown and loaded only when the app parameter reply, requested under app code 8646, gives a
     * bottom page URL.
     */
    public MyWebView bottomWebView;
    /**
     * 今天的公告
     */
    public List<DispatchBean.Notice> todayNotices;
    /**
     * 服务器返回的公告列表
     */
    public List<DispatchBean.Notice> noticeList;
    /**
     * 公告是否准备好了
     */
    public boolean noticeReady;

    public FunctionsView functionsView;
    public HomeNewsView newsView;

    /**
     * Each request field holds the most recently sent request of its kind. handleResponse matches
     * replies by identity, so once a newer request of the same kind is sent, a reply to the older
     * one is no longer recognised.
     */
    public NetRequest versionRequest;
    public NetRequest tipRequest;
    public NetRequest jjkhRequest;
    public NetRequest dataRequest;
    public NetRequest functionRequest;
    public NetRequest appParRequest;
    public NetRequest noticeRequest;
    /**
     * Kept in a field so the denial callback can show its tip on the same helper that made the
     * request.
     */
    public PermissionHelper permissionUtil;
    public NetRequest financialRequest = null;

    public LinearLayout financialLayout = null;

    public final SystemSetingScreen.SettingTarget spareTarget = null;

    /**
     * Cache file holding the server function-list JSON keyed by its version string. handleResponse
     * writes it and loadLocalData reads it.
     */
    private static final String URL_VERSION_DEFAULT_FUNCTION_CACHE = "/defaultFunctionDate.txt";
    /**
     * Cache file holding the financial products reply keyed by the day it was fetched.
     */
    private static final String URL_NEWS_FINANCIAL = "/homeFinancialProducts.txt";

    /**
     * 对参数做 Base64 后再按 GBK 做 URL 编码
     */
    public static String encodeParam(String value) {
        // Base64 is taken over the bytes in the platform default charset. If GBK is unsupported,
        // the exception is swallowed and the plain Base64 text is returned; a null value gives an
        // empty string.
        String encoded;
        if (value != null) {
            encoded = Base64.encodeBase64String(value.getBytes());
            try {
                encoded = URLEncoder.encode(encoded, "GBK");
            } catch (UnsupportedEncodingException e) {
            }
        } else {
            encoded = "";
        }
        return encoded;
    }

    /**
     * Appends the account type and the account, each passed through encodeParam, as LX and ZBZ. A
     * trade login gives type 3 with the trade account; otherwise type 1 with the first stored
     * phone number or an empty string. The url must already have a query, since '&' is used, and
     * an empty url yields an empty string. Example: type "1" becomes MQ== and then MQ%3D%3D.
     */
    public static String appendUserParams(String url) {
        String accountType = "1";
        String account;
        if (TradeHelper.isTradeLoggedIn()) {
            account = TradeHelper.getTradeAccount();
            accountType = "3";
        } else {
            String[] phones = AppConstants.phoneNumbers;
            account = phones != null && phones.length > 0 && !TextUtils.isEmpty(phones[0]) ? AppConstants.phoneNumbers[0] : "";
        }
        return !TextUtils.isEmpty(url) ? url + "&LX=" + encodeParam(accountType) + "&ZBZ=" + encodeParam(account) : "";
    }

    @Override
    public void onDetach() {
        if (refreshLayout != null)
            refreshLayout.setOnLoadListener(null);
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        if (refreshLayout != null) {
            refreshLayout.setOnLoadListener(this);
            refreshLayout.setEnablePullFromTop(true);
        }
        header.init(getActivity(), 11, null);
        showElderDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NumberUtil.unregister();
    }

    /**
     * Returns false only when a phone login exists and CacheFiles holds unread messages for the
     * first phone number. updateHeaderState inverts the result, so the header's new-message mark
     * shows in exactly that case.
     */
    public final boolean shouldShowHeader() {
        boolean shouldShow = true;
        if (!TradeHelper.isPhoneLoggedIn())//没有登录，就显示出来
            return true;
        else {
            if (CacheFiles.getInstance().getUnreadMessages(AppConstants.phoneNumbers[0]).size() > 0)
                shouldShow = false;
        }
        return shouldShow;
    }

    @Override
    public View onCreateView(LayoutInflater inflaterArg, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflaterArg.inflate(R.layout.first_view_fragment, container, false);
        d.g.q.HomeBackground.apply(rootView);
        inflater = inflaterArg;
        header = (DzhMainHeader) rootView.findViewById(R.id.dzhMainHeader);
        statusBarView = (View) rootView.findViewById(R.id.statusBar);
        // App code 8661 is treated as white mode throughout the fragment.
        isWhiteMode = FeatureConfig.getAppCode() == 8661;

        whiteHeadBg = getResources().getDrawable(R.color.theme_white_head_bg_color);
        blackHeadBg = getResources().getDrawable(R.color.theme_black_head_bg_color);

        scrollView = (CustomScrollView2) rootView.findViewById(R.id.home_scrollview);
        // At the top, the header and status bar are transparent so the content behind them shows.
        // Once scrolled, they take the look's header colour. The identity checks avoid setting the
        // same drawable again on every scroll event.
        scrollView.setOnScrollChangeListener(new CustomScrollView2.ScrollListener() {
            @Override
            public void onScrolled(CustomScrollView2 scrollView, int x, int y, int oldx, int oldy) {
                //滑动到顶部，恢复到原位
                if (scrollView.getScrollY() == 0) {
                    scrolledDown = false;
                    header.setBackground(getResources().getDrawable(R.color.transparent));
                    statusBarView.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                } else {
                    // Remembered so changeStatusBar can restore the coloured status bar after a
                    // look change.
                    scrolledDown = true;
                    if (mLookFace == LookFace.WHITE) {
                        statusBarView.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
                        if (header.getBackground() != whiteHeadBg)
                            header.setBackground(whiteHeadBg);
                    } else if (mLookFace == LookFace.BLACK) {
                        statusBarView.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
                        if (header.getBackground() != blackHeadBg)
                            header.setBackground(blackHeadBg);
                    }
                }
            }
        });

        fixModuleLayout = (LinearLayout) rootView.findViewById(R.id.linear_fixModule);
        dividerLine = rootView.findViewById(R.id.lineKHZT);
        searchEdit = (TextView) rootView.findViewById(R.id.edit);
        searchEdit.setHintTextColor(getResources().getColor(R.color.white));

        adContainer = (LinearLayout) rootView.findViewById(R.id.myLinearLayout);

        //公告的控件
        noticeMarquee = (VerticalMarqueeView) rootView.findViewById(R.id.verticalMarquee);
        bulletinLayout = (LinearLayout) rootView.findViewById(R.id.LLbulletin);
        bulletinBar = (LinearLayout) rootView.findViewById(R.id.lay_bulletin);
        bulletinIcon = (ImageView) rootView.findViewById(R.id.ivBulletin);
        gradientIcon = (ImageView) rootView.findViewById(R.id.gradientIV);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.layMore);
        // Opens the news list screen in notice mode, with screenType 1 and the title 公告.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsMoreListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("screenType", 1);
                bundle.putString("name", "公告");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The carousel is a separate layout. It stays hidden until setNews gets images, and it is
        // inserted as the first child of adContainer.
        adLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.hj_ui_ads2, null);

        adAdapter = new AdAdapter(
                getActivity());
        adFlow = (ViewFlow) adLayout
                .findViewById(R.id.vf_ad);
        // Returns false so the ViewFlow still handles the gesture itself; only the parent's
        // interception is adjusted.
        adFlow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                int x = (int) motionEvent.getX();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = x;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The parent may intercept only on the first page while the finger moves
                        // right. Example: on page 0, down at x=100 and a move to x=160 gives
                        // distanceX 60, so the parent may take the gesture; a move to x=40 gives
                        // -60, and the carousel keeps it.
                        int distanceX = x - touchStartX;
                        // 不在第一页或向左滑时，不让父控件拦截横向滑动
                        rootView.getParent().requestDisallowInterceptTouchEvent(adFlow.getSelectedItemPosition() != 0 || distanceX <= 0);
                        break;
                }

                return false;
            }

        });
        // 传递数据给适配器
        adFlow.setAdapter(adAdapter);
        adIndicator = (CircleFlowIndicator) adLayout
                .findViewById(R.id.vf_indic_ad);
        adFlow.setFlowIndicator(adIndicator);
        adFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Fast repeated taps are dropped. The recorded event id is the position plus 2800,
                // so the second slide, at position 1, records 2801.
                if (DeviceUtils.isFastClick()) return;

                if (adItems.size() > 0 && position >= 0) {
                    String url = adItems.get(position).url;
                    if (!TextUtils.isEmpty(url)) {
                        StockNavigator.openLink(getActivity(), null, url, null);
                        DzhApplication.getInstance().recordEvent(position + 2800);
                    }
                }
            }
        });

        // Hidden until setNews finds at least one item with an image.
        adLayout.setVisibility(View.GONE);
        adContainer.addView(this.adLayout, 0);

        refreshLayout = (DzhRefreshLayout) rootView.findViewById(R.id.refresh_view);
        functionsView = (FunctionsView) rootView.findViewById(R.id.functionsView);
        functionsView.setItemClickListener(this);

        // Under app code 8706 or web-news home mode, the function grid is set static.
        if (FeatureConfig.getAppCode() == 8706 || FeatureConfig.isWebNewsHome()) {
            functionsView.setStatic(true);
        }

        newsView = (HomeNewsView) rootView.findViewById(R.id.home_news);
        newsView.setHomeFragment(this);
        bottomWebView = (MyWebView) rootView.findViewById(R.id.cdWebView);
        // Both are reset so the notice bar is placed only after notices and an ad height arrive
        // for this view.
        noticeReady = false;
        adHeight = -1;

        mainHandler = new MainHandler(this);

        // Marks a fresh view, so onResume loads local data and the popup request reports onStarted
        // true.
        started = true;

        // The launch intent may name a screen to open. The three extras are removed after use, so
        // a later re-creation of the view does not open that screen again.
        Bundle extra = getActivity().getIntent().getExtras();
        if (extra != null) {
            String screenId = extra.getString("bundle_key_screen_id");
            String type = extra.getString("type");
            String screenContent = extra.getString("url");
            openScreenById(screenId, type, screenContent);
            getActivity().getIntent().removeExtra("bundle_key_screen_id");
            getActivity().getIntent().removeExtra("type");
            getActivity().getIntent().removeExtra("url");
        }
        NumberUtil.register(this);
        return rootView;
    }

    @Override
    public void changeStatusBar(LookFace look) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
            if (scrolledDown) {
                if (look == LookFace.WHITE) {
                    statusBarView.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
                } else {
                    statusBarView.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
                }
            }
        }
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);

        if (getActivity() != null && look != null) {
            if (isWhiteMode) {
                look = LookFace.WHITE;
            }

            functionsView.setLookFace(look);
            refreshLayout.changeLookFace(look);
            newsView.changeLookFace(look);
            applyAdLook(look);

            noticeMarquee.refreshView();
            switch (look) {
                case BLACK:
                    mLookFace = LookFace.BLACK;
                    //滑到顶部，恢复到原位
                    if (scrollView.getScrollY() == 0) {
                        header.setBackground(getResources().getDrawable(R.color.transparent));
                    } else {
                        if (header.getBackground() != blackHeadBg) {
                            header.setBackground(blackHeadBg);
                        }
                    }
                    refreshLayout.setBackgroundColor(0xFF18222D);
                    bulletinIcon.setImageResource(R.drawable.bulletinimg);
                    fixModuleLayout.setBackgroundColor(0xFF262D38);
                    dividerLine.setBackgroundColor(0xFF13232C);
                    bottomWebView.setBackgroundColor(0xFF262D38);
                    rootView.setBackgroundColor(getResources().getColor(R.color.color_1a1f24));
                    //滚动公告栏设置
                    bulletinBar.setBackgroundResource(R.drawable.shape_rectangle_corner_translucent_black2);
                    gradientIcon.setImageResource(R.drawable.bulletinshadowblack);
                    break;
                case WHITE:
                    mLookFace = LookFace.WHITE;
                    //滑到顶部，恢复到原位
                    if (scrollView.getScrollY() == 0) {
                        header.setBackground(getResources().getDrawable(R.color.transparent));
                    } else {
                        if (header.getBackground() != whiteHeadBg) {
                            header.setBackground(whiteHeadBg);
                        }
                    }
                    bottomWebView.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
                    rootView.setBackgroundColor(getResources().getColor(R.color.layout_click_color));
                    refreshLayout.setBackgroundColor(getResources().getColor(R.color.browser_item_selected));//白色模式下的背景色
                    bulletinIcon.setImageResource(R.drawable.bulletinimg);
                    fixModuleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    dividerLine.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));
                    bulletinBar.setBackgroundResource(R.drawable.shape_rectangle_corner_translucent2);
                    gradientIcon.setImageResource(R.drawable.bulletinshadow);
                    break;
                default:
                    break;
            }
        }

        // The padding step runs even when the activity is gone. With the carousel visible, the top
        // padding is half the notice bar height plus 10dp; for example, a 60-pixel bar at density
        // 2 gives 30 + 20 = 50. The bottom padding is 20 except under app code 8635. Without the
        // carousel a fixed 70 pixels is used.
        if (adLayout == null) return;
        if (adLayout.getVisibility() == View.VISIBLE) {
            functionsView.setPadding(0, (bulletinBar.getHeight() / 2) + Functions.dip2px(getActivity(), 10.0F), 0, FeatureConfig.getAppCode() == 8635 ? 0 : 20);
        } else {
            functionsView.setPadding(0, 70, 0, 0);
        }
    }

    /**
     * Reloads the news page for a new look. For newsType 2, the themeStyleVs query is removed for
     * black and re-added once for white. In web-news home mode, the banner URL is rebuilt through
     * MyWebView.applyThemeStyle. White mode returns at once, since its look is fixed.
     */
    public final void applyAdLook(LookFace look) {
        if (isWhiteMode) return;

        if (newsType == 2 && newsWebView != null
                && !TextUtils.isEmpty(newsUrl)) {
            // H5 实现的白+黑模式
            if (look == LookFace.BLACK) {
                newsUrl = newsUrl.replace("?themeStyleVs=1", "");
            } else {
                newsUrl = newsUrl.replace("?themeStyleVs=1", "");
                newsUrl += "?themeStyleVs=1";// 白色模式新增的url参数
            }

            newsWebView.loadUrl(newsUrl);
        }

        if (FeatureConfig.isWebNewsHome() && newsWebView != null) {
            if (bannerUrl != null) {
                String url = MyWebView.applyThemeStyle(bannerUrl, look, true);
                newsWebView.loadUrl(url);
            }
        }
    }

    /**
     * Holds the fragment only weakly, so a message still queued after the fragment is gone does
     * nothing. Message 1 positions the notice bar, 2 queues popup messages, and 3 queues them and
     * shows the newest.
     */
    public static class MainHandler extends Handler {
        public final WeakReference<HomeFragment> ownerRef;

        public MainHandler(HomeFragment target) {
            ownerRef = new WeakReference<HomeFragment>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HomeFragment home = ownerRef.get();
            if (home == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    //公告的位置根据轮播图高度调整
                    if (home.noticeReady && home.adHeight != -1) {
                        // Cleared at once, so the repeated message 1 posts from each ad image load
                        // place the bar only once per batch of notices.
                        home.noticeReady = false;
                        home.bulletinLayout.setVisibility(View.VISIBLE);
                        // The bar's height is known only after layout, so the work waits for the
                        // next global layout and then unregisters itself. The bar's top margin is
                        // adHeight minus half its height, so it straddles the carousel's bottom
                        // edge: adHeight 400 and a 60-pixel bar give a margin of 370. The
                        // indicator is raised by half the bar plus 5dp so it stays above it.
                        home.bulletinLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                home.bulletinLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int margin = home.adHeight - (home.bulletinBar.getHeight() / 2);
                                NumberUtil.setMargins(home.bulletinLayout, 35, margin, 35, 0);
                                NumberUtil.setMargins(home.adIndicator, 0, 0, 0, (home.bulletinBar.getHeight() / 2) + Functions.dip2px(home.getActivity(), 5.0F));
                                home.functionsView.setPadding(0, (home.bulletinBar.getHeight() / 2) + Functions.dip2px(home.getActivity(), 10.0F), 0, FeatureConfig.getAppCode() == 8635 ? 0 : 20);
                            }
                        });
                    }
                    break;
                }
                case 2: {
                    // Message 2 comes from the current list request and only queues. Message 3
                    // comes from the history request that follows it, and after queuing it shows
                    // the newest popup.
                    home.handleNotifyList((String) msg.obj, false);
                    break;
                }
                case 3: {
                    home.handleNotifyList((String) msg.obj, true);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        stopAdFlow();
        DzhApplication.getInstance().setPageState(1000, 2);
    }

    /**
     * 打开一个窗口
     *
     * @param screen_id
     * @param type
     * @param url
     */
    @Override
    public void openScreenById(String screen_id, String type, String url) {
        if (TextUtils.isEmpty(screen_id) || TextUtils.isEmpty(type)) {
            return;
        }
        if ("0".equals(type)) {
            // 链接方式
            if ("22012".equals(screen_id) || "22018".equals(screen_id)
                    || "40034".equals(screen_id)) {
                if (getActivity() != null && !TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", url);
                    bundle.putBoolean("ISSHOWTITLE", false);
                    bundle.putBoolean("isNeedVisibleRefresh", false);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), BrowserActivity.class);
                    startActivity(intent);
                }
            } else {
                StockNavigator.openBrowser(getActivity(), url, "");
            }
        } else {
            FunctionItemInfo _functionItem = new FunctionItemInfo();
            _functionItem.setFunid(screen_id);
            _functionItem.setLinkurl(url);

            if (!StockNavigator.openFunction(getActivity(),
                    NumberUtil.toInt(screen_id), _functionItem.getLinkurl())) {
                StockNavigator.openScreen(getActivity(), null, NumberUtil.toInt(screen_id));
            }
        }
    }

    /**
     * 弹出推送消息盒子
     */
    public final void showPopupDialog(final JSONObject popup) {
        // Builds a non-cancelable dialog from one popup JSON object. The time field is in seconds,
        // so it is multiplied by 1000 before being formatted as yyyy-MM-dd HH:mm. Each button
        // removes this popup from newsJsonList and closes the dialog before acting on its link,
        // and the close icon removes it and shows the next queued popup.
        String title = popup.optString("title", "");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Functions.toLong(popup.optString("time", "")) * 1000L));
        String content = popup.optString("context", "");
        final String showDismiss = popup.optString("popupShowDismiss", "N");
        JSONObject leftBtn = popup.optJSONObject("popupLeftBtn");
        JSONObject rightBtn = popup.optJSONObject("popupRightBtn");

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_dialog_layout, null);
        dialog.setContentView(layout);

        // Without a title, the title row, close icon and view0 are hidden. The close icon can
        // still reappear below when popupShowDismiss is Y, because that setting is applied later.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) layout.findViewById(R.id.title_tv)).setText(title);
        } else {
            layout.findViewById(R.id.title_tv).setVisibility(View.GONE);
            layout.findViewById(R.id.close_iv).setVisibility(View.GONE);
            layout.findViewById(R.id.view0).setVisibility(View.GONE);
        }
        ((TextView) layout.findViewById(R.id.content_tv)).setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView) layout.findViewById(R.id.content_tv)).setText(content);

        // The button row appears when either button is defined.
        if (leftBtn != null || rightBtn != null)
            ((LinearLayout) layout.findViewById(R.id.btn_ll)).setVisibility(View.VISIBLE);

        if (leftBtn != null) {
            String text = leftBtn.optString("text");
            // type defaults to 2, the outlined style in styleButton. A missing color gives an
            // empty string, which parseColor turns into black.
            int type = leftBtn.optInt("type", 2);
            final int linkType = leftBtn.optInt("linkType");
            final String linkValue = leftBtn.optString("linkValue");
            final String phoneNumber = leftBtn.optString("phoneNumber");
            String str = leftBtn.optString("color");
            final String extra = leftBtn.optString("extra");
            int color = parseColor(str);

            final Button leftTv = (Button) layout.findViewById(R.id.left_btn);
            leftTv.setVisibility(View.VISIBLE);
            leftTv.setText(text);
            styleButton(leftTv, type, color);
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsJsonList.remove(popup);
                    dialog.cancel();
                    handleActionType(linkType, linkValue, extra, phoneNumber, title, time, content);
                }
            });

            // With no right button, the view1 separator between the buttons is hidden.
            if (rightBtn == null) {
                layout.findViewById(R.id.view1).setVisibility(View.GONE);
            }
        } else {
            layout.findViewById(R.id.left_btn).setVisibility(View.GONE);
        }

        if (rightBtn != null) {
            String text = rightBtn.optString("text");
            int type = rightBtn.optInt("type", 2);
            final int linkType = rightBtn.optInt("linkType");
            final String linkValue = rightBtn.optString("linkValue");
            final String phoneNumber = rightBtn.optString("phoneNumber");
            String str = rightBtn.optString("color");
            final String extra = rightBtn.optString("extra");
            int color = parseColor(str);

            Button rightTv = (Button) layout.findViewById(R.id.right_btn);
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(text);
            styleButton(rightTv, type, color);
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsJsonList.remove(popup);
                    dialog.cancel();
                    handleActionType(linkType, linkValue, extra, phoneNumber, title, time, content);
                }
            });
        } else {
            layout.findViewById(R.id.right_btn).setVisibility(View.GONE);
        }

        View dismiss = layout.findViewById(R.id.close_iv);
        if (showDismiss.equals("Y")) {
            dismiss.setVisibility(View.VISIBLE);
        } else {
            dismiss.setVisibility(View.GONE);
        }
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsJsonList.remove(popup);
                dialog.cancel();
                showLatestPopup();
            }
        });

        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Not cancelable by back or by an outside touch, so the popup closes only through its
        // buttons or the close icon.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Parses the characters of str from index from up to index to as hexadecimal. A non-hex
     * substring throws NumberFormatException, and parseColor does not catch it.
     */
    public final int parseHexPart(String str, int from, int to) {
        return Integer.valueOf(str.substring(from, to), 16);
    }

    /**
     * 解析 #RRGGBB 或 #AARRGGBB，其它情况返回黑色
     */
    public final int parseColor(String str) {
        // The first character, normally '#', is dropped. Six remaining digits give an opaque
        // colour, and eight give alpha first. Example: #FF8800 becomes rgb(255, 136, 0), and
        // #80FF8800 becomes argb(128, 255, 136, 0). An empty string or any other length gives
        // black.
        String subStr = str.length() > 0 ? str.substring(1) : "";
        int color;

        if (subStr.length() == 6) {
            color = Color.rgb(parseHexPart(subStr, 0, 2), parseHexPart(subStr, 2, 4), parseHexPart(subStr, 4, 6));
        } else if (subStr.length() == 8) {
            color = Color.argb(parseHexPart(subStr, 0, 2), parseHexPart(subStr, 2, 4), parseHexPart(subStr, 4, 6), parseHexPart(subStr, 6, 8));
        } else {
            color = Color.BLACK;
        }

        return color;
    }

    /**
     * Type 1 fills the rounded rectangle with the colour and uses white text. Type 2 draws a
     * 1-pixel outline in the colour over a transparent fill, with text in that colour. Any other
     * type gets an unfilled rounded background and keeps its text colour.
     */
    public final void styleButton(Button button, int type, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10.0F);
        if (type == 1) {
            drawable.setColor(color);
            button.setTextColor(Color.WHITE);
        } else if (type == 2) {
            drawable.setColor(getResources().getColor(R.color.transparent));
            drawable.setStroke(1, color);
            button.setTextColor(color);
        }
        button.setBackground(drawable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        int size = noticeMarquee.getNotices().size();
        if (size > 0) {
            if (hidden) {
                noticeMarquee.stopFlipping();
            } else {
                if (size > 1)
                    noticeMarquee.startFlipping();
                else
                    noticeMarquee.stopFlipping();
            }
        }

        if (hidden) {
            DzhApplication.getInstance().setScreenState("首页", 1);
        } else {
            DzhApplication.getInstance().setScreenState("首页", 0);
            if (TradeHelper.isTradeLoggedIn() && FeatureConfig.isVoteReminderEnabled()) {
                if (TradeHelper.loginType == 1) {
                    if (TradeHelper.isVoteRemindAllowed())
                        VoteReminder.getReminder().bind(getActivity()).showReminderIfNeeded();
                } else {
                    VoteReminder.getReminder().bind(getActivity()).showReminderIfNeeded();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAdFlow();
        if (!isHidden()) {
            DzhApplication.getInstance().setScreenState("首页", 1);
            if (isResumed())
                DzhApplication.getInstance().setPageState(1000, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden()) {
            if (FeatureConfig.isPopupMessageEnabled()) {
                if (FeatureConfig.isAccountPushEnabled() && TradeHelper.isPhoneLoggedIn()) {
                    updateHeaderState();
                    sendAccountPacket();
                }
                fetchMessageList();
            }

            DzhApplication.getInstance().setScreenState("首页", 0);
            DzhApplication.getInstance().setPageState(1000, 1);
            if (TradeHelper.isTradeLoggedIn() && FeatureConfig.isVoteReminderEnabled()) {
                if (TradeHelper.loginType == 1) {
                    if (TradeHelper.isVoteRemindAllowed())
                        VoteReminder.getReminder().bind(getActivity()).showReminderIfNeeded();
                } else {
                    VoteReminder.getReminder().bind(getActivity()).showReminderIfNeeded();
                }
            }

        }

        // Local data loads only while needReload is false, and under app code 8650 only on the
        // first resume after view creation. loadLocalData sets needReload, and a complete
        // parseFunctionColumns clears it. started is cleared after fetchMessageList above has read
        // it, so the first resume reports onStarted true.
        if (!needReload && (FeatureConfig.getAppCode() != 8650 || started)) {
            started = false;
            loadLocalData();
        }

        updateAdSpeed();
        if (FeatureConfig.usePushManagerNew()) {
            PushManagerNew.INSTANCE.addListener(this);
        } else {
            PushManager.getInstance().addListener(this);
        }

        // Under app code 8646 with a trade login, purchased-product rights are refreshed on every
        // resume and on every show.
        if (FeatureConfig.getAppCode() == 8646 && TradeHelper.isTradeLoggedIn()) {
            requestMyProducts();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (FeatureConfig.usePushManagerNew()) {
            PushManagerNew.INSTANCE.removeListener(this);
        } else {
            PushManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.gyf.immersionbar.ImmersionBar.setStatusBarView(this, statusBarView);
    }

    @Override
    public void show() {
        super.show();
        updateAdSpeed();
        refreshIfNeeded();

        //请求最新的消息列表.
        newsView.refreshData();
        if (FeatureConfig.isPopupMessageEnabled()) {
            if (FeatureConfig.isAccountPushEnabled()) {
                updateHeaderState();
                sendAccountPacket();
            }
            fetchMessageList();
        }
        DzhApplication.getInstance().setPageState(1000, 1);
        if (FeatureConfig.getAppCode() == 8646 && TradeHelper.isTradeLoggedIn()) {
            requestMyProducts();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 222 is acted on; it re-syncs the function grid and may reload data
        // through refreshIfNeeded.
        switch (resultCode) {
            case 222:
                refreshIfNeeded();
        }
    }

    public void stopAdFlow() {
        if (adFlow != null)
            adFlow.stopAutoFlow();
    }

    /**
     * Starts auto flipping only once the adapter is attached: every 5000 ms under app code 8662
     * and every 4000 ms otherwise. setNews, onResume and show call it, and stopAdFlow undoes it.
     */
    public final void updateAdSpeed() {
        if (adFlow != null && adFlow.getAdapter() != null) {
            if (FeatureConfig.getAppCode() == 8662) {
                adFlow.startAutoFlow(5000);
            } else {
                adFlow.startAutoFlow(4000);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 同步功能的列表
     */
    public final void syncFunctionList() {

        // Rebuilds functionItems from the user's saved list and the server map in ThemeManager. A
        // server item replaces the saved item with the same funid, and missing server items are
        // appended. Each item is then marked removable unless its funid plus funname is a key of
        // the server map, and the result is saved back. Example: saved [A, X] with server {A, B}
        // gives [A, X, B], with only X removable.
        functionItems.clear();
        // The field is replaced by the stored list, so the clear above only empties the previous
        // list object.
        functionItems = (ArrayList<FunctionItemInfo>) PrefsHelper.get(getActivity()).getList("USER_SELF_DATE", FunctionItemInfo.class);

        // A saved list of one item or none is merged the same way; the branches differ only in the
        // interim setRemovable(false), which the final removability loop sets again anyway.
        if (functionItems != null && functionItems.size() > 1) {
            String key;

            if (ThemeManager.getInstance().getHomeFunctions().size() > 0) {
                //两个列表都有数据
                for (Iterator<String> iterator = ThemeManager.getInstance().getHomeFunctions().keySet()
                        .iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    FunctionItemInfo p = (FunctionItemInfo) ThemeManager.getInstance().getHomeFunctions().get(key);
                    p.setRemovable(false);

                    boolean contains = false;
                    for (int index = 0; index < functionItems.size(); index++) {
                        if (functionItems.get(index).getFunid().equals(p.getFunid())) {
                            functionItems.set(index, p);
                            contains = true;
                            break;
                        }
                    }

                    if (!contains) {
                        functionItems.add(p);
                    }
                }
                for (int j = 0; j < functionItems.size(); j++) {
                    key = functionItems.get(j).getFunid() + functionItems.get(j).getFunname();
                    functionItems
                            .get(j)
                            .setRemovable(
                                    !ThemeManager.getInstance().getHomeFunctions()
                                            .containsKey(key));
                }

                PrefsHelper.get(getActivity()).putList("USER_SELF_DATE", functionItems);
            }
        } else {
            if (ThemeManager.getInstance().getHomeFunctions().size() > 0) {
                String key;

                for (Iterator<String> iterator = ThemeManager.getInstance().getHomeFunctions().keySet()
                        .iterator(); iterator.hasNext(); ) {
                    key = iterator.next();
                    FunctionItemInfo p = (FunctionItemInfo) ThemeManager.getInstance().getHomeFunctions().get(key);
                    boolean contains = false;
                    for (int index = 0; index < functionItems.size(); index++) {
                        if (functionItems.get(index).getFunid().equals(p.getFunid())) {
                            functionItems.set(index, p);
                            contains = true;
                            break;
                        }
                    }

                    if (!contains) {
                        functionItems.add(p);
                    }
                }
                for (int j = 0; j < functionItems.size(); j++) {
                    key = functionItems.get(j).getFunid() + functionItems.get(j).getFunname();
                    functionItems
                            .get(j)
                            .setRemovable(
                                    !ThemeManager.getInstance().getHomeFunctions()
                                            .containsKey(key));
                }

                PrefsHelper.get(getActivity()).putList("USER_SELF_DATE", functionItems);
            }
        }

        // App code 8626 drops the first item with funid 20014. App code 8646 keeps only the items
        // Functions.isFunctionAllowed accepts, and requestMyProducts updates what that allows.
        // These filters run after saving, so the stored list keeps the dropped items.
        if (FeatureConfig.getAppCode() == 8626) {
            for (int i = 0; i < functionItems.size(); i++) {
                if (functionItems.get(i).getFunid().equals("20014")) {
                    functionItems.remove(i);
                    break;
                }
            }
        } else if (FeatureConfig.getAppCode() == 8646) {
            ArrayList<FunctionItemInfo> infos = new ArrayList<>();
            for (FunctionItemInfo info : functionItems) {
                if (Functions.isFunctionAllowed(info.getFunid()))
                    infos.add(info);
            }
            functionItems = infos;
        }
    }

    /**
     * While needReload is set, local data is reloaded when any cached news entry is null or has no
     * data. Once the activity exists, the function grid is always re-synced.
     */
    public void refreshIfNeeded() {
        if (needReload) {
            if (jpNewsList != null) {
                for (int i = 0; i < jpNewsList.size(); i++) {
                    if (jpNewsList.get(i) == null) {
                        loadLocalData();
                        break;
                    } else if (jpNewsList.get(i).getDataList()
                            .size() <= 0) {// 当有返回数据为空时重新调用数据
                        loadLocalData();
                        break;
                    }
                }
            }
        }

        if (created) {
            syncFunctionList();
            functionsView.setData(functionItems);
        }

    }

    /**
     * 处理弹窗消息列表
     */
    public final void handleNotifyList(String jsonArray, boolean showNow) {
        // When code is "0", each object of the result array is appended to newsJsonList; malformed
        // JSON is ignored. With showNow set, the newest queued popup is shown even if nothing was
        // added.
        if (!TextUtils.isEmpty(jsonArray)) {
            try {
                JSONObject json = new JSONObject(jsonArray);
                if (json.optString("code", "").equals("0")) {
                    JSONArray dataArray = json.optJSONArray("result");
                    if (dataArray != null) {
                        int size = dataArray.length();//结果是个数组
                        if (size > 0) {
                            if (newsJsonList == null)
                                newsJsonList = new ArrayList<JSONObject>();
                            for (int i = 0; i < size; i++) {
                                newsJsonList.add(dataArray.getJSONObject(i));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (showNow) {
            showLatestPopup();
        }
    }

    @Override
    public void refresh() {
        show();
    }

    /**
     * 在弹窗上面的点击事件
     */
    public final void handleActionType(final int actionType, String groupSubType, String subTypeValueJson,
                                       String number, String name, String time, String des) {
        // Acts on a popup button. Link type 1 opens the value as a URL in BrowserActivity; types 2
        // and 3 launch target 5028 with the value as GroupSubType; any other type shows the next
        // queued popup. For type 2, loginrequire comes from the extra JSON and defaults to 0 when
        // it cannot be read.
        Bundle bundle = new Bundle();
        switch (actionType) {
            case 1:
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                bundle.putString("nexturl", groupSubType);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;

            case 2:
                bundle.putInt("GroupSubType", Functions.toInt(groupSubType));
                try {
                    JSONObject object = new JSONObject(subTypeValueJson);
                    bundle.putInt("loginrequire", object.getInt("loginrequire"));
                } catch (Exception e) {
                    bundle.putInt("loginrequire", 0);
                }
                bundle.putString("number", number);
                bundle.putString("name", name);
                bundle.putString("time", time);
                bundle.putString("des", des);

                RequestSender.launch(new FragmentTarget(AppManager.getInstance().getCurrentActivity(), null, bundle, 0, 5028));
                break;

            // Type 3 adds the message text to the extra JSON as content and passes the JSON as
            // RedirectParam. If that JSON is invalid or lacks loginrequire, the launch still
            // happens with whatever was put before the failure.
            case 3:
                bundle.putInt("GroupSubType", Functions.toInt(groupSubType));
                try {
                    JSONObject object = new JSONObject(subTypeValueJson);
                    object.put("content", des);
                    bundle.putString("RedirectParam", object.toString());
                    bundle.putInt("loginrequire", object.getInt("loginrequire"));
                } catch (Exception e) {
                }
                RequestSender.launch(new FragmentTarget(AppManager.getInstance().getCurrentActivity(), null, bundle, 0, 5028));
                break;
            default:
                showLatestPopup();
                break;
        }
    }

    /**
     * Shows the last element, so the most recently appended popup goes first. It stays in the
     * queue until one of its buttons or its close icon removes it.
     */
    public final void showLatestPopup() {
        if (newsJsonList != null && newsJsonList.size() > 0) {
            JSONObject popup = newsJsonList.get(newsJsonList.size() - 1);
            showPopupDialog(popup);
        }
    }

    /**
     * 首页轮播图的 Item
     */
    public class AdvItem {
        public String imgUrl;
        public String title;
        public String url;
        /**
         * The value "-1" marks imgUrl as a drawable resource name instead of a web address.
         */
        public String origin;

        public AdvItem(String imgUrl, String title, String url, String origin) {
            this.imgUrl = imgUrl;
            this.title = title;
            this.url = url;
            this.origin = origin;
        }

    }

    /**
     * 保存功能列表
     *
     * @param list 功能列表
     */
    public final void saveFunctionList(final List<FunctionItemInfo> list, boolean isLocalCache) {
        // Replaces the server map in ThemeManager, keyed by trimmed funid plus trimmed funname.
        // syncFunctionList later uses this map to decide which items are removable.
        ThemeManager.getInstance().clearHomeFunctions();
        for (FunctionItemInfo info : list) {
            ThemeManager.getInstance().putHomeFunction(
                    info.getFunid().trim() + info.getFunname().trim(), info);
        }
        // Only a server reply, where isLocalCache is true, that has items changes the saved list.
        // Unsupported items are dropped first. If the user list holds no removable item, it is
        // simply replaced by the server list. Otherwise, fixed items the server no longer sends
        // are removed and new server items are merged in, keeping the user's additions.
        if (isLocalCache && list.size() > 0) {
            List<FunctionItemInfo> cacheFuncList = (List<FunctionItemInfo>) PrefsHelper.get(getActivity()).getList("USER_SELF_DATE", FunctionItemInfo.class);
            // Stepping i back after a removal keeps the next item from being skipped.
            for (int i = 0; i < cacheFuncList.size(); i++) {
                if (!Functions.isFunctionSupported(cacheFuncList.get(i).getFunid())) {
                    cacheFuncList.remove(i);
                    i--;
                }
            }

            //是否有手动添加的
            boolean hasHandDelete = false;
            for (FunctionItemInfo item : cacheFuncList) {
                if (item.isRemovable()) {
                    hasHandDelete = true;
                    break;
                }
            }

            if (!hasHandDelete) {
                PrefsHelper.get(getActivity()).putList("USER_SELF_DATE", list);

            } else {
                //本地手动添加过功能时，移除服务器已不再提供的不可删除项
                for (int i = cacheFuncList.size() - 1; i >= 0; i--) {
                    FunctionItemInfo item = cacheFuncList.get(i);
                    if (!item.isRemovable()) {//不可删除
                        boolean needRemove = true;
                        for (FunctionItemInfo fromServer : list) {
                            if (fromServer.getFunid().equals(item.getFunid())) {
                                needRemove = false;
                                break;
                            }
                        }
                        if (needRemove) {
                            cacheFuncList.remove(i);
                        }
                    }
                }

                //新增服务器提供的不可删除项目
                for (FunctionItemInfo fromServer : list) {
                    // A server item missing from the saved list is appended as a fixed,
                    // non-removable entry.
                    boolean needAdd = true;
                    for (FunctionItemInfo fromCache : cacheFuncList) {
                        if (fromServer.getFunid().equals(fromCache.getFunid())) {
                            needAdd = false;
                            break;
                        }
                    }
                    if (needAdd) {
                        fromServer.setRemovable(false);
                        cacheFuncList.add(fromServer);
                    }
                }

                //去掉重复的功能项
                ArrayList<Integer> needDeleteList = new ArrayList<>();
                // Keeps the first occurrence of each funid. Each later duplicate's index is
                // recorded, highest first, so removing in that order does not shift the indices
                // still to be removed. Example: funids [A, B, A, C, B] record 4 and then 2,
                // leaving [A, B, C].
                for (int i = cacheFuncList.size() - 1; i > 0; i--) {
                    FunctionItemInfo item = cacheFuncList.get(i);
                    for (int j = i - 1; j >= 0; j--) {
                        FunctionItemInfo item0 = cacheFuncList.get(j);
                        if (item.getFunid().equals(item0.getFunid())) {
                            needDeleteList.add(i);
                            break;
                        }
                    }
                }

                for (int i = 0; i < needDeleteList.size(); i++) {
                    // intValue() makes this call remove(int) by index rather than remove(Object).
                    cacheFuncList.remove(needDeleteList.get(i).intValue());
                }
                PrefsHelper.get(getActivity()).putList("USER_SELF_DATE", cacheFuncList);
            }
        }

        //同步功能列表到界面
        syncFunctionList();

        functionsView.setData(functionItems);

        // The look is applied to the grid 500 ms later on this thread's looper, after setData has
        // built the items. App code 8661 always gets white.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (FeatureConfig.getAppCode() == 8661) {
                    functionsView.setLookFace(LookFace.WHITE);
                } else {
                    functionsView.setLookFace(ThemeManager.getInstance().getLookFace());
                }
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 解析功能列表
     */
    public final void parseFunctionColumns(JSONObject object, boolean isLocalCache) throws JSONException {
        // Every column must have all the keys read here, since getString throws and aborts the
        // whole parse. Items are kept only when supported and with a non-empty id, name and image
        // URL. A few ids have their links captured even when filtered out: 22005 in white mode for
        // the financial request, 22007 under app code 8627, and 20019 as the customer service URL.
        JSONArray columnArray = object.getJSONArray("columnMap");
        List<FunctionItemInfo> functionItemInfoList = new ArrayList<>();
        String gdzhUrl = "";

        for (int i = 0; i < columnArray.length(); i++) {
            JSONObject item = columnArray.getJSONObject(i);
            String funid = item.getString("funid");
            String funname = item.getString("funname");
            FunctionItemInfo info = new FunctionItemInfo();
            info.setCompversion(item.getString("compversion"));
            info.setSgamer(item.getString("sgamer"));
            info.setFunname(funname);
            info.setLinkurl(item.getString("linkurl"));
            info.setImgurl(item.getString("imgurl"));
            info.setLinktype(item.getString("linktype"));
            info.setFunid(funid);
            if (Functions.isFunctionSupported(funid)
                    && !TextUtils.isEmpty(funid)
                    && !TextUtils.isEmpty(funname)
                    && !TextUtils.isEmpty(item.getString("imgurl"))) {
                functionItemInfoList.add(info);
            }

            if (isWhiteMode && "22005".equals(info.getFunid())) {
                gdzhUrl = info.getLinkurl();
            }
            if (FeatureConfig.getAppCode() == 8627 && "22007".equals(info.getFunid())) {
                wisdomUrl = info.getLinkurl();
                wisdomUrl2 = info.getSgamer();
            }

            if ("20019".equals(info.getFunid())) {
                TradeHelper.customerServiceUrl = info.getLinkurl();
            }
        }

        //存储到本地
        saveFunctionList(functionItemInfoList, isLocalCache);

        // Web-news home mode without a newsMap shows bannerUrl in a web view and returns early, so
        // needReload stays set. In every other case a missing newsMap throws.
        if (object.optJSONObject("newsMap") == null && FeatureConfig.isWebNewsHome()) {
            if (newsWebView == null) {
                newsWebView = new MyWebView(getActivity());
                newsWebView.addWebViewListener(new MyWebView.WebViewListener() {
                    @Override
                    public void onPageFinished2(WebView webView, String s) {
                        if (refreshLayout != null) { // 关闭刷新框
                            refreshLayout.onLoadComplete(1);
                        }
                    }
                });
                newsWebView.setVisibility(View.VISIBLE);
                newsWebView.setBackgroundColor(getResources().getColor(R.color.white));
                newsView.setBackgroundColor(getResources().getColor(R.color.white));
                // The fallback URL is read from resources only while bannerUrl is unset; later
                // calls keep the existing value.
                if (bannerUrl == null) {
                    bannerUrl = getResources().getString(R.string.ZDP_URL);
                }
                newsView.addView(newsWebView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            String targetUrl;
            targetUrl = MyWebView.applyThemeStyle(bannerUrl, ThemeManager.getInstance().getLookFace(), true);
            newsWebView.loadUrl(targetUrl);
            return;
        }

        //资讯的样式
        JSONObject newsMap = object.getJSONObject("newsMap");
        newsType = newsMap.getInt("type");
        String mapName = newsMap.getString("name");
        newsUrl = newsMap.getString("url");
        // Type 1 hands the URL to the native news view. Type 2, unless the URL ends in .json,
        // clears the news view and loads the URL in newsWebView. Any other combination only clears
        // needReload.
        if (newsType == 1) {
            newsView.setNewsUrl(newsUrl);
        } else if (newsType == 2 && !newsUrl.endsWith(".json")) {
            newsView.removeAllViews();
            // White mode first adds the financial product header, fills it from the cached reply
            // and then requests fresh products.
            if (isWhiteMode) {
                //白模式加载推荐理财内容
                addFinancialHeader();
                LinkedHashMap<String, String> cache = (LinkedHashMap<String, String>) FileCache.read(getActivity(), URL_NEWS_FINANCIAL);

                if (cache != null) {
                    for (String key : cache.keySet()) {
                        try {
                            parseFinancialJson(cache.get(key));
                        } catch (Exception e) {
                        }
                    }
                }
                // gdzhUrl stays empty unless funid 22005 appeared in this list.
                requestFinancialProducts(gdzhUrl);
            }
            if (newsWebView == null) {
                newsWebView = new MyWebView(getActivity());
                newsWebView.addWebViewListener(new MyWebView.WebViewListener() {
                    @Override
                    public void onPageFinished2(WebView webView, String s) {
                        if (refreshLayout != null) { // 关闭刷新框
                            refreshLayout.onLoadComplete(1);
                        }
                    }

                    // In white mode the view is first attached here, because the white branch
                    // below loads it without adding it to newsView.
                    @Override
                    public void onProgressChanged2(WebView webView, int i) {
                        // 加载完成后重新添加，以按内容高度显示
                        if (i == 100) {
                            newsView.removeView(newsWebView);
                            newsView.addView(newsWebView, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrl(WebView view, String url) {
                        String str = url;
                        if (str == null) {
                            str = "";
                        }
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", str);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }

                    @Override
                    public void onReceivedError2(WebView view,
                                                 WebResourceRequest request, WebResourceError error) {
                        // A failed load replaces the page with empty HTML, so no error page shows
                        // in the news area.
                        super.onReceivedError2(view, request, error);
                        view.loadDataWithBaseURL(null, "", "text/html",
                                "utf-8", null);
                    }
                });
            }
            newsWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            if (isWhiteMode) {
                newsWebView.setVisibility(View.VISIBLE);
                newsWebView.setBackgroundColor(getResources().getColor(R.color.white));
                newsView.setBackgroundColor(getResources().getColor(R.color.white));
                // Stripping before appending keeps exactly one themeStyleVs suffix however often
                // this runs.
                newsUrl = newsUrl.replace("?themeStyleVs=1", "");

                newsUrl += "?themeStyleVs=1";
                newsWebView.loadUrlWithLookFace(newsUrl, LookFace.WHITE);
            } else {
                newsView.addView(newsWebView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                newsWebView.setBackgroundColor(Color.TRANSPARENT);

                updateNewsUrlTheme();

                newsWebView.loadUrl(newsUrl);
            }
        }

        // Reached only when the function list and the newsMap parsed fully; loadLocalData sets the
        // flag again on its next run.
        needReload = false;
    }

    /**
     * 按当前皮肤调整资讯链接的参数
     */
    public final void updateNewsUrlTheme() {
        // Example: news/home becomes news/home?themeStyleVs=1 for any look but black, and goes
        // back to news/home for black. Repeated calls never stack the suffix.
        if (mLookFace == LookFace.BLACK) {
            newsUrl = newsUrl.replace("?themeStyleVs=1", "");
        } else {
            newsUrl = newsUrl.replace("?themeStyleVs=1", "");
            newsUrl += "?themeStyleVs=1";// 白色模式新增的url参数
        }
    }

    /**
     * 解析公告列表
     */
    public final void parseNoticeList(JSONObject jsonObject) {
        // Reads the data array into noticeList with Gson. The marquee shows today's notices, or
        // only the first notice of the whole list when none is from today. That fallback is added
        // to todayNotices, so click positions still index into it. Any failure is swallowed, and
        // the bar is then not positioned.
        try {
            JSONArray array = jsonObject.getJSONArray("data");

            noticeList = new Gson().fromJson(array.toString(), new TypeToken<List<DispatchBean.Notice>>() {
            }.getType());

            if (noticeList != null && noticeList.size() != 0) {

                filterTodayNotices();

                List<String> titles = new ArrayList<>();
                if (todayNotices != null && todayNotices.size() != 0) {
                    for (DispatchBean.Notice n : todayNotices) {
                        titles.add(n.getTitle());
                    }

                } else {
                    todayNotices.add(noticeList.get(0));
                    titles.add(noticeList.get(0).getTitle());
                }

                noticeMarquee.setNotices(titles);
                noticeMarquee.refreshView();
                noticeMarquee.setOnItemClick(new VerticalMarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        if (!TextUtils.isEmpty(todayNotices.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), BrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("nexturl", todayNotices.get(position).getUrl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });

                // Together with a known adHeight, message 1 then places the bar over the carousel.
                noticeReady = true;

                mainHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 本地加载数据
     */
    public final void loadLocalData() {
        // Fills the page from local sources first and then starts the network refreshes. App codes
        // 8602, 8605, 8618, 8706 and 8680 and web-news home mode use the bundled default function
        // list and skip the notice, function-list and ad-handler requests. All other codes parse
        // the cached server list. Tip, risk and app parameter texts come from assets only when
        // preferences hold nothing, and are then checked against the server.
        LinkedHashMap<String, String> cache;

        // Today's date, later used as the key of the financial products cache.
        dateString = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis()));
        needReload = true;// 默认进入界面读取缓存中的数据

        int appCode = FeatureConfig.getAppCode();
        if (appCode == 8602 || appCode == 8605 || appCode == 8618 || appCode == 8706 || appCode == 8680 || FeatureConfig.isWebNewsHome()) {
            String functionListJson = NumberUtil.readAsset("home_function_default.txt");
            try {
                parseFunctionColumns(new JSONObject(functionListJson), false);
            } catch (Exception e) {

            }
        } else {
            //读取本地的功能列表
            cache = (LinkedHashMap<String, String>) FileCache.read(getActivity(), URL_VERSION_DEFAULT_FUNCTION_CACHE);
            if (cache != null) {
                defaultFunctionCache.clear();
                defaultFunctionCache.putAll(cache);

                // Only one version is ever stored, since handleResponse clears the map before
                // putting the latest one.
                for (String key : defaultFunctionCache.keySet()) {
                    try {
                        parseFunctionColumns(new JSONObject(defaultFunctionCache.get(key)), false);
                    } catch (Exception e) {

                    }
                }
            }
        }
        EventCenter.getInstance().loadCache(getActivity().getApplicationContext());
        loadAdData();

        if (FeatureConfig.getAppCode() != 8602 && FeatureConfig.getAppCode() != 8605 && FeatureConfig.getAppCode() != 8618 && FeatureConfig.getAppCode() != 8706 && FeatureConfig.getAppCode() != 8680 && !FeatureConfig.isWebNewsHome()) {
            requestNotices();
            requestDefaultFunctionList();
            // Adds an EventCenter handler that reloads the carousel when it is invoked.
            registerInvokeHandler();
        }
        // App codes 8635 and 8621 keep a JJKH_JSON text, first taken from the asset named after
        // the app code with an _JJKH.txt suffix, and check its version with the server.
        if (FeatureConfig.getAppCode() == 8635 || FeatureConfig.getAppCode() == 8621) {
            PrefsHelper prefsHelper = PrefsHelper.get(getActivity());
            if (TextUtils.isEmpty(prefsHelper.getString("JJKH_JSON"))) {
                try {
                    prefsHelper.putString("JJKH_JSON", Functions.readStream(getActivity().getAssets().open(FeatureConfig.getAppCode() + "_JJKH.txt")));
                } catch (IOException e) {
                }
            }
            requestJjkhJson();
        }

        // For the listed codes and tip configurations, the tip JSON is read from preferences, or
        // on first run from TIP_JSON.txt in assets. It is parsed for the news URL and the
        // kcbshougu notice, the tip state is refreshed, and then the version is checked.
        if (FeatureConfig.getAppCode() == 8647 || FeatureConfig.getAppCode() == 8646 || FeatureConfig.getAppCode() == 8660 || FeatureConfig.getAppCode() == 8631 || FeatureConfig.getAppCode() == 8675 || isWhiteMode || FeatureConfig.getAppCode() == 8706 || FeatureConfig.getAppCode() == 8663 || FeatureConfig.getAppCode() == 8626 || FeatureConfig.getAppCode() == 8680 || FeatureConfig.hasTipConfigForBroker() || FeatureConfig.hasTipConfig() || FeatureConfig.hasTipConfigForFeature()) {
            String tipJson;
            PrefsHelper prefsHelper = PrefsHelper.get(getActivity());
            tipJson = prefsHelper.getString("TIP_JSON");
            if (TextUtils.isEmpty(tipJson)) {
                try {
                    String assetJson = Functions.readStream(getActivity().getAssets().open("TIP_JSON.txt"));
                    prefsHelper.putString("TIP_JSON", assetJson);
                    parseTipsJson(assetJson);
                    parseNoticeJson(assetJson);
                    TradeHelper.refreshTipState(getActivity());
                } catch (IOException e) {
                }
            } else {
                parseTipsJson(tipJson);
                parseNoticeJson(tipJson);
                TradeHelper.refreshTipState(getActivity());
            }
            requestTipsJson();
        }

        // The risk tip text comes from an asset named after the app code, and app code 8621 uses
        // its own file name. The stored copy is then version-checked through requestLatestVersion.
        if (FeatureConfig.isRiskTipEnabled()) {
            PrefsHelper prefsHelper = PrefsHelper.get(getActivity());
            String riskHtml = prefsHelper.getString("RISK_TIP");
            if (TextUtils.isEmpty(riskHtml)) {
                try {
                    if (FeatureConfig.getAppCode() == 8621) {
                        riskHtml = Functions.readStream(getActivity().getAssets().open(FeatureConfig.getAppCode() + "huarong.txt"));
                    } else {
                        riskHtml = Functions.readStream(getActivity().getAssets().open(FeatureConfig.getAppCode() + "_HGTKT.txt"));
                    }
                } catch (Exception e) {

                }
                prefsHelper.putString("RISK_TIP", riskHtml);
            }
            requestLatestVersion();
        }
        // Requests queued in RequestDispatcher are sent now, and again after each handled
        // response.
        RequestDispatcher.getInstance().dispatchPending();

        if (FeatureConfig.getAppCode() == 8646) {
            PrefsHelper prefsHelper = PrefsHelper.get(getActivity());
            if (TextUtils.isEmpty(prefsHelper.getString("CD_PUBLIC_OBJECT"))) {
                try {
                    prefsHelper.putString("CD_PUBLIC_OBJECT", Functions.readStream(getActivity().getAssets().open("8646_WebService.txt")));
                } catch (IOException e) {
                }
            }
            requestAppParList();
        }
    }

    /**
     * Takes the info of the first kcbshougu entry, from data in the first array element, and
     * stores it with PriceFormatter. Anything missing is ignored.
     */
    public final void parseNoticeJson(String nSString) {
        try {
            JSONArray array = new JSONArray(nSString);
            JSONObject pro = array.getJSONObject(0);
            JSONObject data2 = pro.getJSONObject("data");
            JSONArray kcbshougu = data2.optJSONArray("kcbshougu");
            if (kcbshougu != null && kcbshougu.length() > 0) {
                JSONObject jsonObject = kcbshougu.getJSONObject(0);
                String kcbShouGu = jsonObject.optString("info", "");
                //存储在对象中
                PriceFormatter.getInstance().setKcbInfo(kcbShouGu);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only app codes 8706 and 8680 use this. The first SYZX entry's info becomes the native news
     * URL, and newsType is forced to 1.
     */
    public final void parseTipsJson(String json) {
        if (FeatureConfig.getAppCode() == 8706 || FeatureConfig.getAppCode() == 8680) {
            try {
                JSONArray array = new JSONArray(json);
                JSONObject pro = array.getJSONObject(0);
                JSONObject data2 = pro.getJSONObject("data");
                JSONArray syzx = data2.getJSONArray("SYZX");
                JSONObject jsonObject = syzx.getJSONObject(0);
                String info = jsonObject.getString("info");
                newsUrl = info;
                newsType = 1;
                newsView.setNewsUrl(info);

            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onItemClick2(final FunctionItemInfo info) {
        if (info.isMore()) {
            startActivityForResult(new Intent(getActivity(), MoreFunctionScreen.class), 1);
        } else if (info.getLinktype().equals("BS")) {
            if (info.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031)) && FeatureConfig.getAppCode() == 8627) {
                AppConfig.getInstance().openSpecialPage(1, info.getLinkurl());
            } else if (info.getFunid().equals("30001") && FeatureConfig.getAppCode() == 8704) {
                RequestSender.launch(new FragmentTarget(getActivity(), null, 5000));
            } else if (info.getFunid().equals("22007") && FeatureConfig.getAppCode() == 8627) {
                Bundle bundle = new Bundle();
                bundle.putString("wisdomBaseUrl", wisdomUrl);
                bundle.putString("wisdomBaseUrl2", wisdomUrl2);
                RequestSender.launch(new FragmentTarget(getActivity(), null, bundle, -1, 5013));
            } else if (info.getFunid().equals("30001") && FeatureConfig.getAppCode() == 8662) {
                // Under app code 8662, the account-opening function launches a separately
                // installed app. If no launch intent is found, the call throws, and the function
                // link is opened with ACTION_VIEW instead. The event is recorded either way.
                try {
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.thinkive.mobile.account_gk");
                    startActivity(intent);
                } catch (Exception e) {
                    String url = info.getLinkurl();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } finally {
                    DzhApplication.getInstance().recordEvent(2018);
                }
            } else if (info.getFunid().equals("30001") && DeviceUtils.needOpenAccountPermission()) {
                // Where account opening needs runtime permissions, camera, microphone and fine
                // location must all be granted before the test or production opening URL is shown.
                // A denial shows the helper's denied tip.
                String[] passPermissions = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                Context mContext = DzhApplication.getInstance().getApplicationContext();
                if (!PermissionHelper.hasPermissions(mContext, passPermissions)) {
                    permissionUtil = new PermissionHelper(this,
                            passPermissions, new PermissionHelper.Callback() {
                        @Override
                        public void onDenied(List<String> list) {
                            permissionUtil.showDeniedTip(list, true);
                        }

                        @Override
                        public void onGranted(boolean initialRequest, int requestCode) {
                            if (FeatureConfig.isTestEnvironment()) {
                                StockNavigator.openBrowser(getActivity(), getResources().getString(R.string.OpenAccountUrlTest), info.getFunname());
                            } else {
                                StockNavigator.openBrowser(getActivity(), getResources().getString(R.string.OpenAccountUrl), info.getFunname());
                            }
                        }
                    });
                    permissionUtil.request();
                } else {
                    if (FeatureConfig.isTestEnvironment()) {
                        StockNavigator.openBrowser(getActivity(), getResources().getString(R.string.OpenAccountUrlTest), info.getFunname());
                    } else {
                        StockNavigator.openBrowser(getActivity(), getResources().getString(R.string.OpenAccountUrl), info.getFunname());
                    }
                }
            } else if (info.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_22001)) && FeatureConfig.getAppCode() == 8657) {
                Bundle bundle = new Bundle();
                bundle.putString("linkurl", info.getLinkurl());
                RequestSender.launch(new FragmentTarget(getActivity(), null, bundle, 0, 5000));
            } else {
                String url = info.getLinkurl();
                if (url.indexOf("//") == -1) {
                    url = "http://" + url;
                }
                // Function 31001 gets the account parameters from appendUserParams.
                if (31001 == Functions.toInt(info.getFunid())) {
                    url = appendUserParams(url);
                }
                if (info.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004)) && FeatureConfig.getAppCode() == 8628) {
                    // Without a trade login, the function is kept in TradeHelper.pendingFunction
                    // and the login screen opens with a goto bundle instead. With a login, the
                    // DZHSPECIAL=274 placeholder is replaced by TradeConstants.specialParam.
                    if (!TradeHelper.isTradeLoggedIn()) {
                        TradeHelper.pendingFunction = info;
                        Bundle bundle = new Bundle();
                        bundle.putString("gotoFlag", "service_center_for_datong");
                        AppConfig.getInstance().setGotoBundle(bundle);
                        TradeHelper.gotoLogin(getActivity());
                        return;
                    } else {
                        url = url
                                .replace("DZHSPECIAL=274", TradeConstants.specialParam);
                    }
                } else if (info.getFunid().equals("40008") && FeatureConfig.getAppCode() == 8642) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);

                    RequestSender.launch(new FragmentTarget(getActivity(), null, bundle, 0, 5003));
                    return;
                } else if (info.getFunid().equals("40021") && FeatureConfig.getAppCode() == 8642) {//我的产品
                    Bundle bundle = new Bundle();
                    // value is appended with & or ? depending on whether the URL already has a
                    // query.
                    if (url.contains("?")) {
                        url += "&value=" + TradeHelper.getUserValue();
                    } else {
                        url += "?value=" + TradeHelper.getUserValue();
                    }
                    bundle.putString("url", url);
                    RequestSender.launch(new FragmentTarget(getActivity(), null, bundle, 0, 5001));
                    return;
                } else if (info.getFunid().equals("220066") && FeatureConfig.getAppCode() == 8642) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    RequestSender.launch(new FragmentTarget(getActivity(), null, bundle, 0, 5000));
                    return;
                } else if (info.getFunid().equals("40025") && FeatureConfig.getAppCode() == 8642) {
                    Bundle bundle = new Bundle();
                    if (TradeHelper.isTradeLoggedIn()) {
                        bundle.putString("url", url);
                        RequestSender.launch(new FragmentTarget(getActivity(), null, bundle, 0, 5016));
                    } else {
                        bundle.putString("gotoFlag", "customer_check");
                        TradeHelper.h5DetailUrl = url;
                        AppConfig.getInstance().setGotoBundle(bundle);
                        TradeHelper.gotoLogin(getActivity());
                    }
                    return;
                } else if (info.getFunid().equals("22017") && FeatureConfig.getAppCode() == 8653) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    RequestSender.launch(new FragmentTarget(getActivity(), null, bundle, 0, 5030));
                    return;
                } else if ((info.getFunid().equals("40030") || info.getFunid().equals("40034")) && FeatureConfig.getAppCode() == 8642) {
                    // 已经登录交易
                    if (TradeHelper.isTradeLoggedIn()) {
                        // 将khh和mobilecode替换为实际值
                        url = url
                                .replace("mobilecode", AppConstants.phoneNumbers[0])
                                .replace("khh", TradeConstants.clientNo);
                    }
                    // 登录交易手机
                    else if (TradeHelper.isPhoneLoggedIn()) {
                        url = url
                                .replace("mobilecode", AppConstants.phoneNumbers[0])
                                .replace("khh", "-1");
                    }
                    // 未登录交易
                    else
                        url = url.replace("mobilecode", "-1").replace(
                                "khh", "-1");

                    // The URL opens in BrowserActivity without a title bar or visible refresh.
                    // Before that, the literal tokens mobilecode and khh were replaced: by the
                    // phone and client number after a trade login, by the phone and -1 with only a
                    // phone login, and by -1 for both otherwise.
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", url);
                    bundle.putBoolean("ISSHOWTITLE", false);
                    bundle.putBoolean("isNeedVisibleRefresh", false);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), BrowserActivity.class);
                    startActivity(intent);
                    return;
                }
                // Cases that did not return above fall through to the default browser, with the
                // function name as title.
                StockNavigator.openBrowser(getActivity(), url, info.getFunname());
            }
        } else {// 交易类型的
            if (!StockNavigator.openFunction(getActivity(),
                    Integer.parseInt(info.getFunid()), info.getLinkurl())) {
                StockNavigator.openScreen(getActivity(), null,
                        Integer.parseInt(info.getFunid()));
            }
        }

    }

    public final void requestFunctionList(String url) {
        // Each request helper replaces its field with a fresh NetRequest, registers this fragment
        // as listener and sends it. The reply is routed in handleResponse.
        functionRequest = new NetRequest();
        functionRequest.setUrl(url);
        registRequestListener(functionRequest);
        sendRequest(functionRequest);
    }

    public final void requestAppParList() {
        appParRequest = new NetRequest();
        // An absent or empty phone list sends an empty TelNum.
        String url = "http://push-service.example/WebSocketPushService/GetAppParList?" +
                "systemName=android" +
                "&CDZQAppVersion=" + ThemeManager.getInstance().getVersion() +
                "&systemVersion=" + Build.VERSION.SDK_INT +
                "&UUIDString=" + TradeHelper.getUuid() +
                "&TelNum=" + (AppConstants.phoneNumbers == null || AppConstants.phoneNumbers.length == 0 ? "" : AppConstants.phoneNumbers[0]);
        appParRequest.setUrl(url);
        registRequestListener(appParRequest);
        sendRequest(appParRequest);
    }

    public final void requestTipData(int type, String url) {
        // The type travels with the request, so the reply is stored under the matching preference:
        // 0 is RISK_TIP, 1 is JJKH_JSON and 2 is TIP_JSON.
        dataRequest = new NetRequest();
        dataRequest.setUrl(url);
        dataRequest.setType(type);
        registRequestListener(dataRequest);
        sendRequest(dataRequest);
    }

    public final void requestLatestVersion() {
        versionRequest = new NetRequest();
        // The version query is named after the app code with the _HGTKT.json suffix, except for
        // app code 8621, which asks by code alone. Type 0 marks it as the risk tip check.
        String url = "https://version-service.example:8413/api/getLastVersionByName/" + FeatureConfig.getAppCode() + "_HGTKT.json";
        if (FeatureConfig.getAppCode() == 8621) {
            url = "https://version-service.example:8413/api/getLastVersion/8621";
        }
        versionRequest.setUrl(url);
        versionRequest.setType(0);
        registRequestListener(versionRequest);
        sendRequest(versionRequest);
    }

    public final void sendAccountPacket() {
        // Builds a 3001 packet whose body starts with byte 2 and carries one 521 sub-packet. The
        // sub-packet holds the phone, device id, channel, version, the ints 0 and 100, byte 1, and
        // then the codes of the push types that are both supported and switched on. The reply
        // comes back to handleResponse as a 3001 response.
        ThemeManager p = ThemeManager.getInstance();
        RequestPacket packet = new RequestPacket(3001);
        packet.writeByte(2);
        RequestPacket mainPacket = new RequestPacket(521);
        mainPacket.writeString((AppConstants.phoneNumbers == null
                || AppConstants.phoneNumbers.length <= 0) ? "" : AppConstants.phoneNumbers[0]);
        mainPacket.writeString(p.getDeviceId());
        mainPacket.writeByte(p.getChannelId());
        mainPacket.writeString(p.getVersion());
        mainPacket.writeInt(0);
        mainPacket.writeInt(100);
        mainPacket.writeByte(1);
        // The sparse array is keyed by its own size, so it fills keys 0, 1, 2 in order, like a
        // list. Example: with only types 0 and 11 on, the keys are 0 and 1 and orders is [0, 11].
        SparseIntArray orderCodes = new SparseIntArray();
        if (FeatureConfig.supportsPushType0() && p.isPushType0On()) {
            orderCodes.append(orderCodes.size(), 0);
        }
        if (FeatureConfig.supportsPushType1() && p.isPushType1On()) {
            orderCodes.append(orderCodes.size(), 1);
        }
        if (FeatureConfig.supportsPushType10() && p.isPushType10On()) {
            orderCodes.append(orderCodes.size(), 10);
        }
        if (FeatureConfig.supportsPushType11() && p.isPushType11On()) {
            orderCodes.append(orderCodes.size(), 11);
        }
        if (FeatureConfig.supportsPushType12() && p.isPushType12On()) {
            orderCodes.append(orderCodes.size(), 12);
        }
        if (FeatureConfig.supportsPushType13() && p.isPushType13On()) {
            orderCodes.append(orderCodes.size(), 13);
        }
        if (FeatureConfig.supportsPushType14() && p.isPushType14On()) {
            orderCodes.append(orderCodes.size(), 14);
        }
        int size = orderCodes.size();
        int[] orders = new int[size];
        for (int i = 0; i < size; i++) {
            orders[i] = orderCodes.get(i);
        }
        mainPacket.writeIntArray(orders);
        packet.addSubPacket(mainPacket, 1, SessionManager.getInstance().getLoginToken());
        NioRequest nr = new NioRequest(packet, NioRequest.NioRequestType.BEFRORE_LOGIN);
        nr.setResponseHandler(HomeFragment.this);
        NetworkManager.getInstance().sendRequest(nr);
    }

    public final void requestTipsJson() {
        tipRequest = new NetRequest();
        // Type 2 marks the general tip JSON check.
        String url = FeatureConfig.getTipJsonUrl();
        tipRequest.setUrl(url);
        tipRequest.setType(2);
        registRequestListener(tipRequest);
        sendRequest(tipRequest);
    }

    public final void requestJjkhJson() {
        jjkhRequest = new NetRequest();
        // Type 1 marks the JJKH version check.
        String url = "https://version-service.example:8413/api/getLastVersionByName/" + FeatureConfig.getAppCode() + "_JJKH.json";
        jjkhRequest.setUrl(url);
        jjkhRequest.setType(1);
        registRequestListener(jjkhRequest);
        sendRequest(jjkhRequest);
    }

    public final void registerInvokeHandler() {
        // Adds a handler whose invocation reloads the carousel from EventCenter. It is called from
        // loadLocalData and on each full pull refresh.
        EventCenter.getInstance().addInvokeHandler(new InvokeHandler(this) {
            @Override
            public void invokeNextHandle(Object object) {
                loadAdData();
            }
        });
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        if (refreshLayout != null) {
            refreshLayout.onLoadComplete(1);
        }
        if (response instanceof ResponsePacket) {
            ResponsePacket.ResponseData ops = ((ResponsePacket) response).getResponseData();
            if (ops != null) {
                byte[] data = ops.data;
                if (data != null && ops.type == 3001) {
                    PacketReader pr = new PacketReader(data);
                    int membersEnd;
                    try {
                        // A reply too short for the first byte closes the reader and stops.
                        membersEnd = pr.readByte();
                    } catch (Exception e) {
                        pr.close();
                        return;
                    }
                    // After the leading 2 come the sub-packet type, two skipped shorts and the
                    // server status. A 521 count above zero is followed by the JSON strings of the
                    // notices.
                    if (membersEnd == 2) {
                        int subType = pr.readShort();
                        pr.readShort();
                        pr.readShort();
                        SessionManager.getInstance().setServerStatus(pr.readInt());
                        if (subType == 521) {
                            int count = pr.readShort();
                            if (count > 0) {
                                handlePushNotice(pr.readStringArray());
                            } else {
                                StringBuilder sb = new StringBuilder();
                                sb.append("521").append(" error code:   ").append(pr.readInt()).append("     message:    ").append(pr.readString());
                            }
                        }
                    }
                }
            }
        }

        if (request == functionRequest) {
            ByteResponse response2 = (ByteResponse) response;
            if (response2 == null) {
                return;
            }
            try {
                byte[] result = response2.getData();

                String str = new String(result, StandardCharsets.UTF_8);
                // Anything before the first '[' is dropped. A body with no '[' makes substring
                // throw, and the reply is ignored.
                str = str.substring(str.indexOf("["));
                JSONArray array = new JSONArray(str);
                JSONObject object = array.getJSONObject(0);
                JSONObject data = object.getJSONObject("data");
                JSONObject header = object.getJSONObject("header");
                // The header's vs version becomes the only key of defaultFunctionCache, which is
                // written to the cache file loadLocalData reads. Passing true lets
                // saveFunctionList merge the reply into the user's saved list.
                String vs = header.getString("vs");
                parseFunctionColumns(data, true);
                defaultFunctionCache.clear();
                defaultFunctionCache.put(vs, data.toString());
                FileCache.write(getActivity(), URL_VERSION_DEFAULT_FUNCTION_CACHE, (LinkedHashMap) defaultFunctionCache);
            } catch (Exception e) {

            }
        } else if (request == noticeRequest) {
            ByteResponse response2 = (ByteResponse) response;
            if (response2 == null) {
                return;
            }
            try {
                byte[] result = response2.getData();
                String str = new String(result, StandardCharsets.UTF_8);
                String noticeText = "公告：" + str;
                str = str.substring(str.indexOf("["));

                JSONArray array = new JSONArray(str);
                parseNoticeList(array.getJSONObject(0));
            } catch (Exception e) {

            }
        } else if (request == tipRequest || request == jjkhRequest || request == versionRequest) {
            ByteResponse response2 = (ByteResponse) response;
            if (response2 == null) {
                return;
            }
            byte[] result = response2.getData();
            try {
                // The request's type picks the stored copy to compare against: 0 is RISK_TIP, 1 is
                // JJKH_JSON and 2 is TIP_JSON. The local version is the vs of the first element's
                // header.
                int type = (Integer) request.getType();
                String json = new String(result, StandardCharsets.UTF_8);
                PrefsHelper prefsHelper = PrefsHelper.get(getActivity());
                String localJSON = "";
                if (type == 0) {
                    localJSON = prefsHelper.getString("RISK_TIP");
                } else if (type == 1) {
                    localJSON = prefsHelper.getString("JJKH_JSON");
                } else if (type == 2) {
                    localJSON = prefsHelper.getString("TIP_JSON");
                }
                JSONArray localArray = new JSONArray(localJSON);
                JSONObject localObject = localArray.getJSONObject(0);
                JSONObject localHeader = localObject.getJSONObject("header");
                String localVS = localHeader.getString("vs");

                // The server's vs and downloadUrl come from the app-specific entry chosen by
                // pickVersionJson. A test build may use a configured download URL instead.
                JSONObject jsonObject = pickVersionJson(json, type);
                String netVS = jsonObject.getString("vs");
                String downloadUrl = jsonObject.getString("downloadUrl");
                if (FeatureConfig.isTestEnvironment() && !TextUtils.isEmpty(getResources().getString(R.string.test_private_proto_json_url))) {
                    downloadUrl = getResources().getString(R.string.test_private_proto_json_url);
                }
                // 版本不一致时重新下载
                if (!netVS.equals(localVS)) {
                    // Only a different version starts a download. Its reply comes back through the
                    // dataRequest branch with the same type.
                    requestTipData(type, downloadUrl);
                }

            } catch (Exception e) {
            }
        } else if (request == dataRequest) {
            ByteResponse response2 = (ByteResponse) response;
            if (response2 == null) {
                return;
            }
            byte[] result = response2.getData();
            try {
                String dataJson = new String(result, StandardCharsets.UTF_8);
                int type = (Integer) request.getType();
                // Risk and JJKH texts are stored as they arrive. A non-empty tip JSON is parsed
                // for the news URL and notices, stored, and then the tip state is refreshed. App
                // code 8663 also resets the HAS_READ flag to false.
                if (type == 0) {
                    PrefsHelper.get(getActivity()).putString("RISK_TIP", dataJson);
                } else if (type == 1) {
                    PrefsHelper.get(getActivity()).putString("JJKH_JSON", dataJson);
                } else if (type == 2 && !TextUtils.isEmpty(dataJson)) {
                    parseTipsJson(dataJson);
                    PrefsHelper.get(getActivity()).putString("TIP_JSON", dataJson);
                    parseNoticeJson(dataJson);
                    TradeHelper.refreshTipState(getActivity());
                    if (FeatureConfig.getAppCode() == 8663) {
                        PrefsHelper.get(getActivity()).putBoolean("HAS_READ", false);
                    }
                }
            } catch (Exception e) {
            }
        } else if (financialRequest == request) {
            // The products reply is shown and cached under the date set in loadLocalData,
            // replacing the entry of any earlier day.
            ByteResponse response2 = (ByteResponse) response;
            if (response2 == null) return;
            byte[] result = response2.getData();
            String financial = new String(result, StandardCharsets.UTF_8);
            parseFinancialJson(financial);
            LinkedHashMap<String, String> cache = new LinkedHashMap<>();
            cache.put(dateString, financial);
            FileCache.write(getActivity(), URL_NEWS_FINANCIAL, cache);

        } else if (request == appParRequest) {
            ByteResponse response2 = (ByteResponse) response;
            if (response2 == null) {
                return;
            }
            byte[] result = response2.getData();
            try {
                String str = new String(result, StandardCharsets.UTF_8);
                PrefsHelper prefsHelper = PrefsHelper.get(getActivity());
                // The whole parameter object is stored as CD_PUBLIC_OBJECT. Its bottom page URL is
                // shown in bottomWebView with the current look's background, and a non-empty
                // notice URL starts a notice request. A missing key throws, and the steps after it
                // are skipped.
                JSONObject localObject = new JSONObject(str);
                prefsHelper.putString("CD_PUBLIC_OBJECT", localObject.toString());

                String bottomWebviewUrl = localObject.getString("CDZQHomeViewBottomWebUrl");
                bottomWebView.setVisibility(View.VISIBLE);
                bottomWebView.setBackgroundColor(Color.TRANSPARENT);
                bottomWebView.setLayerType(View.LAYER_TYPE_NONE, null);
                bottomWebView.loadUrl(bottomWebviewUrl);
                if (mLookFace == LookFace.BLACK)
                    bottomWebView.setBackgroundColor(0xFF262D38);
                else
                    bottomWebView.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));

                //获取公告的地址
                String bulletinUrl = localObject.getString("HomePageNoticeURL");
                if (!TextUtils.isEmpty(bulletinUrl)) {
                    requestNoticeUrl(bulletinUrl);
                }
            } catch (Exception e) {
            }
        }

        RequestDispatcher.getInstance().dispatchPending();
    }

    /**
     * Picks the entry of data named for the app code. Type 0 uses the code with an _HGTKT.json
     * suffix, and 8621 has its own key. Type 1 uses the _JJKH.json suffix for 8635 and .json
     * otherwise, and type 2 uses .json. Any other type returns null, and the caller's getString
     * then fails inside its catch.
     */
    public final JSONObject pickVersionJson(String json, int type) throws JSONException, IOException {
        JSONObject object = new JSONObject(json);
        JSONObject data = object.getJSONObject("data");
        JSONObject jsonObject = null;
        if (type == 0) {
            if (FeatureConfig.getAppCode() == 8621) {
                jsonObject = data.getJSONObject("8621huarong.json");
            } else {
                jsonObject = data.getJSONObject(FeatureConfig.getAppCode() + "_HGTKT.json");
            }

        } else if (type == 1) {
            if (FeatureConfig.getAppCode() == 8635) {
                jsonObject = data.getJSONObject(FeatureConfig.getAppCode() + "_JJKH.json");
            } else {
                jsonObject = data.getJSONObject(FeatureConfig.getAppCode() + ".json");
            }
        } else if (type == 2) {
            jsonObject = data.getJSONObject(FeatureConfig.getAppCode() + ".json");
        }
        return jsonObject;
    }

    /**
     * 筛选出当天的公告
     */
    public final void filterTodayNotices() {
        // Keeps notices whose otime starts with today's yyyy-MM-dd. A value of ten or more
        // characters is cut to its first ten, so a date followed by a time still matches. Notices
        // without otime are skipped. todayNotices is always a new list, even when noticeList is
        // empty.
        todayNotices = new ArrayList<>();
        if (noticeList != null && noticeList.size() > 0) {
            String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (DispatchBean.Notice notice : noticeList) {
                if (!TextUtils.isEmpty(notice.getOtime())) {
                    String otime = null;
                    if (TextUtils.isEmpty(notice.getOtime())) {
                        otime = notice.getOtime();
                    } else if (notice.getOtime().length() >= 10) {
                        otime = notice.getOtime().substring(0, 10);
                    } else {
                        otime = notice.getOtime();
                    }
                    if (currentTime.equals(otime)) {
                        todayNotices.add(notice);
                    }
                }
            }
        }
    }

    public final void requestNotices() {
        // Nothing is sent when no notice URL is configured.
        if (!TextUtils.isEmpty(FeatureConfig.getNoticeUrl())) {
            requestNoticeUrl(FeatureConfig.getNoticeUrl());
        }
    }

    public final void requestNoticeUrl(String url) {
        noticeRequest = new NetRequest();
        noticeRequest.setUrl(url);
        registRequestListener(noticeRequest);
        sendRequest(noticeRequest);
    }

    @Override
    public void netException(NetRequest request, Exception e) {
        if (refreshLayout != null) {
            refreshLayout.onLoadComplete(2);
        }
        if (isVisible() && ThemeManager.getInstance().isNetworkToastEnabled())
            showShortToast(R.string.request_data_exception);
    }

    @Override
    public void handleTimeout(NetRequest request) {
        if (refreshLayout != null) {
            refreshLayout.onLoadComplete(2);
        }
        if (isVisible() && ThemeManager.getInstance().isNetworkToastEnabled())
            showShortToast(R.string.request_data_timeout);
        if (request == noticeRequest) {
            requestNotices();
        }
    }

    @Override
    public void onLoad(int reason) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            if (refreshLayout != null) {
                refreshLayout.onLoadComplete(2);
            }
        } else {
            if (FeatureConfig.isWebNewsHome() && newsWebView != null && bannerUrl != null) {
                newsWebView.reload();
            } else if (FeatureConfig.getAppCode() == 8706 || FeatureConfig.getAppCode() == 8680) {
                if (newsUrl != null) {
                    newsView.setNewsUrl(newsUrl);
                }
                if (refreshLayout != null) {
                    refreshLayout.onLoadComplete(0);
                }
            } else if (FeatureConfig.getAppCode() == 8602 || FeatureConfig.getAppCode() == 8605 || FeatureConfig.getAppCode() == 8618) {
                if (refreshLayout != null) {
                    refreshLayout.onLoadComplete(0);
                }
            } else {
                loadAdData();
                registerInvokeHandler();
                requestDefaultFunctionList();
                requestNotices();
                if (FeatureConfig.getAppCode() == 8646) {
                    requestAppParList();
                }
            }
        }
    }

    public final void addFinancialHeader() {
        // Adds the product header to newsView and keeps its inner container in financialLayout,
        // which parseFinancialJson clears and fills.
        View financialView = inflater.inflate(R.layout.home_financial_product_guoyuan, null);
        financialLayout = (LinearLayout) financialView.findViewById(R.id.llContent);
        newsView.addView(financialView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 最多显示两个理财产品
     */
    public final void parseFinancialJson(String str) {
        // Rebuilds the cards from the JSON, stopping at index 2, so at most two appear. lastItem
        // tells addFinancialItem not to add a divider after the final card. Malformed JSON leaves
        // the cards as they were, and a reply without results clears them.
        try {
            FinancialProducts info = new Gson().fromJson(str, FinancialProducts.class);
            if (financialLayout != null) {
                financialLayout.removeAllViews();
            }
            if (info.getResults() == null) return;
            for (int index = 0; index < info.getResults().size(); index++) {
                if (index == 2) break;
                FinancialProducts.ProductItem product = (FinancialProducts.ProductItem) info.getResults().get(index);
                addFinancialItem(product, index + 1, index + 1 == info.getResults().size());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps risk levels "0" to "4" onto labels from low to high risk. Null or any other value gives
     * an empty label.
     */
    public final String toRiskLabel(String risk) {
        if (risk == null) return "";
        if (risk.equals("0")) {
            return "低风险";
        } else if (risk.equals("1")) {
            return "中低风险";
        } else if (risk.equals("2")) {
            return "中风险";
        } else if (risk.equals("3")) {
            return "中高风险";
        } else if (risk.equals("4")) {
            return "高风险";
        }
        return "";
    }

    /**
     * Fills one card. Product sub-type "0" marks a fund. Fund type "0" shows the annual profit as
     * a percentage under the seven-day annualised label, and any other fund type shows the current
     * price as the unit net value. Non-funds show the horizon in days and the income unit times
     * 100 under the expected annualised label, so 0.045 is formatted from 4.5.
     */
    public final void addFinancialItem(final FinancialProducts.ProductItem product, int position, boolean lastItem) {
        if (financialLayout == null) return;
        boolean isFund = product.getProduct_sub_type().equals("0");
        boolean isGBJ = product.getFund_type().equals("0");
        View itemView = inflater.inflate(R.layout.home_financial_product_item_guoyuan, null);
        ((TextView) itemView.findViewById(R.id.tvTitle)).setText(product.getProduct_name());
        String borderStr = "";
        String incomeTitle = "";
        if (isFund && !isGBJ) {
            borderStr = product.getTags();
            ((TextView) itemView.findViewById(R.id.tvRate)).setText(product.getCurrent_price());
            incomeTitle = "单位净值";
        } else if (isFund) {
            borderStr = product.getTags();
            ((TextView) itemView.findViewById(R.id.tvRate)).setText(PriceFormat.formatDecimal(
                    NumberUtil.toDouble(product.getAnnual_profit()), 2) + "%");
            incomeTitle = "七日年化收益率";
        } else {
            borderStr = "限期" + product.getInvestment_horizon() + "天";
            ((TextView) itemView.findViewById(R.id.tvRate)).setText(PriceFormat.formatDecimal(
                    NumberUtil.toDouble(product.getIncomeunit()) * 100d, 2) + "%");
            incomeTitle = "预期年化收益率";
        }
        ((TextView) itemView.findViewById(R.id.tvDealLine)).setText(borderStr);
        // INVISIBLE rather than GONE keeps the empty tag line's space in the card.
        if (borderStr.length() == 0) {
            itemView.findViewById(R.id.tvDealLine).setVisibility(View.INVISIBLE);
        }
        ((TextView) itemView.findViewById(R.id.tv_syl_name)).setText(incomeTitle);

        // The minimum purchase is truncated to a whole number before formatAmount, so 1000.9 is
        // formatted as 1000.
        long minMumber = (long) NumberUtil.toDouble(product.getPer_buy_limit());
        ((TextView) itemView.findViewById(R.id.tvMinAmount)).setText(PriceFormat.formatAmount(minMumber) + "元");
        // Funds show a risk label and hide the subscription time row; other products do the
        // opposite.
        if (isFund) {
            itemView.findViewById(R.id.ll_qgsj).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_risk_level).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_risk_level)).setText(toRiskLabel(product.getRisk_level()));
        } else {
            itemView.findViewById(R.id.ll_qgsj).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_risk_level).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tvTime)).setText("抢购时间：" +
                    NumberUtil.formatTime(product.getSubscribe_start_time()));
        }

        ((View) itemView.findViewById(R.id.btnBuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a trade login, the detail page opens directly. Otherwise its URL and a goto
                // flag are stored and the login screen opens from the current activity.
                if (TradeHelper.isTradeLoggedIn()) {//已经登陆交易
                    Bundle bundle = new Bundle();
                    bundle.putString("url", product.getH5_detail_url());
                    Intent intent = RequestSender.launch(new FragmentTarget(getActivity(), null, bundle,
                            0, 5001));
                    startActivity(intent);
                } else {
                    TradeHelper.h5DetailUrl = product.getH5_detail_url();
                    Bundle bundle = new Bundle();
                    bundle.putString("gotoFlag", "bussiness_mall_for_guoyuan");
                    AppConfig.getInstance().setGotoBundle(bundle);
                    TradeHelper.gotoLogin(AppManager.getInstance().getCurrentActivity());
                }
            }
        });
        // Cards share the row equally, each with weight 1 and 10dp side margins.
        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramLine.weight = 1;
        paramLine.setMargins(getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0);
        financialLayout.addView(itemView, paramLine);
        // A 2-pixel divider follows an odd-numbered card that is not last. With two products the
        // row is card, divider, card; with one product there is no divider.
        if (position % 2 == 1 && !lastItem) {
            View addView = new View(getActivity());
            addView.setBackgroundColor(getResources().getColor(R.color.divider_black));
            LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsLine.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10));
            financialLayout.addView(addView, paramsLine);
        }

    }

    public final void requestFinancialProducts(String url) {
        financialRequest = new NetRequest();
        financialRequest.setUrl(url);
        registRequestListener(financialRequest);
        sendRequest(financialRequest);
    }

    public final void requestDefaultFunctionList() {
        requestFunctionList(FeatureConfig.getDefaultFunctionUrl());
    }

    /**
     * 查询已购买的产品，更新对应功能的权限
     */
    public final void requestMyProducts() {
        // Posts the customer id and token on a background thread. For each product, the source id
        // -1 to -4 selects which right flag is set, and the flag is true only for rightsStatus 1.
        // Any parse failure, including a missing data object, clears all four flags. The grid is
        // then re-synced on the main executor, where the flags feed the 8646 filter in
        // syncFunctionList. A null or empty reply changes nothing.
        ThreadPoolHolder.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String jsonStr = TrustedSocketFactories.post("http://203.0.113.10:10080/g/mt-shop-server/v/getMyProduct",
                        new StringBuffer().append("customerId=").append(Functions.nonNull(AppConstants.userAcct))
                                .append("&accessToken=").append(Functions.nonNull(ThemeManager.getInstance().getToken())).toString());
                if (jsonStr != null && jsonStr.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        JSONObject dataObject = object.optJSONObject("data");
                        JSONArray array = dataObject.getJSONArray("fansMyProducts");
                        for (int i = 0; i < array.length(); i++) {
                            int rightsStatus = array.getJSONObject(i).getInt("rightsStatus");
                            switch (array.getJSONObject(i).getInt("productSourceId")) {
                                case -4:
                                    Functions.setSourceRights4(rightsStatus == 1 ? true : false);
                                    break;
                                case -3:
                                    Functions.setSourceRights3(rightsStatus == 1 ? true : false);
                                    break;
                                case -2:
                                    Functions.setSourceRights2(rightsStatus == 1 ? true : false);
                                    break;
                                case -1:
                                    Functions.setSourceRights1(rightsStatus == 1 ? true : false);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        Functions.setSourceRights1(false);
                        Functions.setSourceRights2(false);
                        Functions.setSourceRights3(false);
                        Functions.setSourceRights4(false);
                    }
                    ThreadPoolHolder.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            syncFunctionList();
                            functionsView.setData(functionItems);
                        }
                    });
                }
            }
        });
    }

    public final void showElderDialog() {
        // Shows the elder-mode switch dialog once. The flag is saved before the dialog is shown,
        // so it never appears again, even if dismissed at once.
        if (FeatureConfig.isElderModeSupported()) {
            if (!PrefsHelper.get(getContext()).getBoolean("SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG")) {
                PrefsHelper.get(getContext()).putBoolean("SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG", true);
                new ElderSwitchDialog().show(getActivity());
            }
        }
    }

    /**
     * 保存推送过来的新消息
     */
    public final void handlePushNotice(String[] memberStrArr) {
        // Turns each pushed JSON string into a stored message. Messages whose exp is not JSON, or
        // whose broadcast target does not match, are skipped, and ids already stored are not added
        // twice. Everything is saved once at the end and the header mark is refreshed; a string
        // that is not a JSON object aborts the rest without saving.
        try {
            CacheFiles center = CacheFiles.getInstance();
            for (String memberStr : memberStrArr) {
                String noticeText = "521 str: " + memberStr;

                JSONObject pObjcet = new JSONObject(memberStr);
                PushManager.MessageItem msg = new PushManager.MessageItem();
                // Only the low 24 bits of md are kept as the id, so 0x12345678 becomes 0x345678.
                // The push time arrives in seconds and is stored in milliseconds.
                msg.id = (int) (pObjcet.optLong("md") & 0xffffffL);
                msg.type = pObjcet.optInt("mt");
                msg.subType = pObjcet.optInt("mst");
                msg.res = pObjcet.optString("res");
                msg.contentType = pObjcet.optString("ct");
                msg.pushTime = pObjcet.optLong("pt") * 1000L;
                msg.description = pObjcet.optString("des");
                msg.extra = pObjcet.optString("exp");
                msg.title = pObjcet.optString("title", "");

                JSONObject exp;
                try {
                    exp = new JSONObject(msg.extra);
                } catch (JSONException e) {
                    continue;
                }
                String bctString = exp.optString("bct");
                String bcvString = exp.optString("bcv");
                if (!TradeHelper.matchesBroadcast(bctString, bcvString)) {
                    continue;
                }

                List<PushManager.MessageItem> possibleExistedMsgList = center.getMessages();
                // bFound stays true when no stored message has this id, and only that case adds
                // the message.
                boolean bFound = true;
                for (int j = 0; j < possibleExistedMsgList.size(); j++) {
                    if (possibleExistedMsgList.get(j).id == msg.id) {
                        bFound = false;
                        break;
                    }
                }
                if (bFound) {
                    // A new message is unread, and it is tied to the first phone number when a
                    // phone login exists.
                    msg.unread = 1;
                    if (TradeHelper.isPhoneLoggedIn()) {
                        msg.phone = AppConstants.phoneNumbers[0];
                    } else {
                        msg.phone = "";
                    }
                    center.addMessage(msg);
                }
            }
            center.save();

            updateHeaderState();
        } catch (JSONException e) {
        }
    }

    @Override
    public void onStateChanged(byte state) {
        header.setNewMessage(true);
    }

    @Override
    public void onStateReset(byte state) {
    }

    public final void updateHeaderState() {
        if (header != null) {
            header.setNewMessage(!shouldShowHeader());
        }
    }

    /**
     * 拉取历史弹窗消息
     */
    public final void fetchHistoryMessages() {
        // Sends the common parameters plus account, phone, device, platform 21 and version.
        // NumberUtil sorts them and signs them into the sign header. The reply goes to mainHandler
        // as message 3, which queues it and shows the newest popup.
        Map<String, String> params = NumberUtil.buildCommonParams();
        String userAcct = AppConstants.userAcct;
        params.put("userAcct", userAcct == null ? "" : userAcct);
        if (TradeHelper.hasPhoneNumber()) {
            params.put("phone", AppConstants.phoneNumbers[0]);
        } else {
            params.put("phone", "");
        }
        params.put("deviceId", Functions.nonNull(ThemeManager.getInstance().getDeviceId()));
        params.put("platform", "21");
        params.put("version", ThemeManager.getInstance().getVersion());
        List<Map.Entry<String, String>> list = NumberUtil.sortParams(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("sign", NumberUtil.sign(list));
        HttpHelper.post("http://popup-service.example:8880/v1/msg/historylist", list, headers, new HttpHelper.Callback() {
            @Override
            public void onResult(String result) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = result;
                mainHandler.sendMessage(message);
            }
        });
    }

    /**
     * 拉取弹窗消息列表，完成后再拉取历史消息
     */
    public final void fetchMessageList() {
        // Signed the same way as fetchHistoryMessages, with user type, platform android, onStarted
        // and account-opened flags. The reply is queued as message 2 without showing, and only
        // then is the history requested, so the one popup shown comes after both lists are queued.
        Map<String, String> params = NumberUtil.buildCommonParams();
        String userAcct = AppConstants.userAcct;
        params.put("userAcct", userAcct == null ? "" : userAcct);
        params.put("userType", "1");
        if (TradeHelper.hasPhoneNumber()) {
            params.put("phone", AppConstants.phoneNumbers[0]);
        } else {
            params.put("phone", "");
        }
        params.put("deviceId", Functions.nonNull(ThemeManager.getInstance().getDeviceId()));
        params.put("platform", "android");
        if (started) {
            params.put("onStarted", "true");
        } else {
            params.put("onStarted", "false");
        }
        if (TradeHelper.isAccountOpened()) {
            params.put("isOpenAcct", "true");
        } else {
            params.put("isOpenAcct", "false");
        }
        List<Map.Entry<String, String>> list = NumberUtil.sortParams(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("sign", NumberUtil.sign(list));
        HttpHelper.post("http://popup-service.example:8880/v1/msg/list", list, headers, new HttpHelper.Callback() {
            @Override
            public void onResult(String result) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = result;
                mainHandler.sendMessage(message);
                fetchHistoryMessages();
            }
        });
    }

    /**
     * Feeds the carousel from EventCenter's ad news. For app codes 8602, 8605, 8618 and 8706 and
     * for web-news home, the cache is loaded once more when nothing is there yet. Otherwise a
     * missing entry leaves the carousel unchanged.
     */
    public final void loadAdData() {
        JpNewsVo vo = EventCenter.getInstance().getAdNews();
        if (vo != null) {
            adAdapter.setNews(vo.getDataList());
        } else if (vo == null && (FeatureConfig.getAppCode() == 8602 || FeatureConfig.getAppCode() == 8605 || FeatureConfig.getAppCode() == 8618 || FeatureConfig.getAppCode() == 8706 || FeatureConfig.isWebNewsHome())) {
            EventCenter.getInstance().loadCache(getActivity().getApplicationContext());
            vo = EventCenter.getInstance().getAdNews();
            if (vo != null) {
                adAdapter.setNews(vo.getDataList());
            }
        }
    }

    /**
     * 首页轮播图的适配器
     */
    public class AdAdapter extends BaseAdapter {
        public final ImageLoader imageLoader = ImageLoader.getInstance(HomeFragment.this.getContext().getApplicationContext());
        public LayoutInflater itemInflater = null;
        public final Context context;

        public AdAdapter(Context context) {
            this.context = context;
            itemInflater = LayoutInflater.from(context);
        }

        /**
         * Returns null for null data; BitmapFactory also returns null for bytes it cannot decode.
         */
        public final Bitmap decodeBitmap(byte[] data) {
            if (data != null) {
                return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
            }
            return null;
        }

        /**
         * Keeps only entries with an image URL. With any left, the carousel shows and adItems is
         * replaced. With none, it hides, the old items stay, and the notice bar gets a fixed
         * 130-pixel top margin. The grid padding then follows the same rule as in changeLookFace,
         * and if notices are already parsed the bar is positioned again.
         */
        public void setNews(List<NewsVo> list) {
            List<AdvItem> items = new ArrayList<>();
            for (NewsVo vo : list) {
                if (!TextUtils.isEmpty(vo.getImgUrl())) {
                    items.add(new AdvItem(vo.getImgUrl(), vo.getTitle(), vo.getUrl(), vo.getOrigins()));
                }
            }
            if (items.size() > 0) {
                adLayout.setVisibility(View.VISIBLE);
                adItems = items;
                NumberUtil.setMargins(functionsView, 0, 0, 0, 0);
            } else {
                adLayout.setVisibility(View.GONE);
                NumberUtil.setMargins(bulletinLayout, 35, 130, 35, 0);
            }
            if (adLayout.getVisibility() == View.VISIBLE) {
                functionsView.setPadding(0, bulletinBar.getHeight() / 2 + Functions.dip2px(getActivity(), 10.0F), 0,
                        FeatureConfig.getAppCode() == 8635 ? 0 : 20);
            } else {
                functionsView.setPadding(0, 70, 0, 0);
            }
            notifyDataSetChanged();
            adIndicator.requestLayout();
            updateAdSpeed();
            if (noticeList != null && noticeList.size() != 0) {
                noticeReady = true;
                mainHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public int getCount() {
            // Zero when there is no list, so the ViewFlow has nothing to draw.
            if (adItems == null) {
                return 0;
            }
            return adItems.size();
        }

        @Override
        public Object getItem(int position) {
            return adItems.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row through its ViewHolder and tags the image view with the item's URL,
            // so a late load can tell whether the view still shows that item. Every decoded image
            // resets adHeight and the carousel height to the screen width scaled by the image's
            // aspect ratio, then posts message 1.
            ViewHolder holder;
            View itemView;
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = itemInflater.inflate(R.layout.dzh_home_adv_item, null);
                holder.setImageView((ImageView) itemView.findViewById(R.id.iv_adv));
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
            if (adItems != null && adItems.size() > 0) {
                holder.getImageView().setTag(adItems.get(position).imgUrl);
                // origin 为 -1 时图片来自本地资源
                if ("-1".equals(adItems.get(position).origin)) {
                    // The drawable is looked up by name in this package. An unknown name gives
                    // identifier 0 and leaves the view empty.
                    int identifier = getResources()
                            .getIdentifier(adItems.get(position).imgUrl, "drawable",
                                    getActivity().getPackageName());
                    if (identifier != 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), identifier);
                        if (bitmap != null) {
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            String sizeText = "imgHeight = " + height + ",imgWidth = " + width;
                            // Multiplying before dividing keeps integer precision: a screen width
                            // of 1080 and a 750 by 300 image give 1080 * 300 / 750 = 432 pixels.
                            int flowHeight = ThemeManager.getInstance().getScreenWidth() * height / width;
                            adHeight = flowHeight;
                            mainHandler.sendEmptyMessage(1);
                            adFlow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flowHeight));
                            holder.getImageView().setImageBitmap(bitmap);
                        }
                    }
                } else {
                    final ViewHolder finalHolder = holder;
                    imageLoader.load(adItems.get(position).imgUrl, new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoaded(String url, byte[] data) {
                            Bitmap bitmap = decodeBitmap(data);
                            if (bitmap != null) {
                                int height = bitmap.getHeight();
                                int width = bitmap.getWidth();
                                String sizeText = "imgHeight = " + height + ",imgWidth = " + width;
                                int flowHeight = ThemeManager.getInstance().getScreenWidth() * height / width;
                                adHeight = flowHeight;
                                mainHandler.sendEmptyMessage(1);
                                adFlow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, flowHeight));
                                // 复用的 View 可能已换成别的图片
                                if (url.equals(finalHolder.getImageView().getTag())) {
                                    finalHolder.getImageView().setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                }
            }
            return itemView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public ImageView imageView;

            public ImageView getImageView() {
                return imageView;
            }

            public void setImageView(ImageView imageView) {
                this.imageView = imageView;
            }
        }
    }
}
