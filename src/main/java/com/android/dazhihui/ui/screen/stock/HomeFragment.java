/*
 * Builds the home screen: a grid of function icons, an ad carousel, a vertical bulletin marquee, a
 * news area that holds either native news lists or a web page, and optional financial product
 * cards. Loading starts from bundled or cached column data and then sends HTTP requests. Every
 * reply comes back through handleResponse, which tells requests apart by comparing the reply's
 * request object with the stored request fields. Function lists are merged from server data and
 * user-edited lists kept in PrefsHelper, then reloaded into functionItems and pushed to the grid.
 * Config files are checked in two steps, a version lookup and then a download, and theme changes
 * re-color the views and reload the web views with a themeStyleVs flag.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.HomeDataManager;
import app.config.AppDatabase2;
import com.android.dazhihui.data.local.UserInfo;
import app.config.AppConstants;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.net.HttpClient;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.net.packet.DataCallback;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.MobileLogin;
import app.net.RequestSender;
import app.net.FragmentTarget;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.model.stock.BulletinEntity;
import com.android.dazhihui.ui.model.stock.FinancialProducts;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhRefreshLayout;
import com.android.dazhihui.ui.widget.HomeNewsItemView;
import com.android.dazhihui.ui.widget.JsBridge;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.VerticalMarqueeView;
import com.android.dazhihui.ui.widget.dragexpandgrid.listener.DragReorderListener;
import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGroup;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import com.android.dazhihui.util.ActivityResultDispatcher;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.FileCache;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.KcbCache;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import com.android.dazhihui.util.ScreenUtils;

import com.android.dazhihui.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends AdvertBaseFragment implements DzhHeader.HeaderClickListener,
		DzhHeader.OnHeaderActionListener, DzhRefreshLayout.OnLoadListener, NumberUtils.RefreshListener {
	/**
	 * Bulletin list from the latest parseBulletins call. It is static, so it outlives this
	 * fragment instance, and each parse replaces it.
	 */
	public static List<BulletinEntity> bulletins;
	/**
	 * Subset of bulletins dated today, rebuilt by filterTodayBulletins. The marquee's click
	 * handler indexes into it by position, so its order must match the titles handed to the
	 * marquee.
	 */
	public static List<BulletinEntity> todayBulletins;

	private View rootView;
	private DzhRefreshLayout refreshLayout;
	private CustomGroup functionGrid;
	private VerticalMarqueeView bulletinMarquee;
	private LinearLayout bulletinLayout, newsContainer;
	private ImageView bulletinIcon;
	private TextView moreBulletinText;
	/**
	 * Set true when loadHomeData starts and set false only at the end of a parseHomeColumns call
	 * that throws nothing. While it stays true, refreshData may restart the whole load.
	 */
	private boolean needsReload = false;
	private MyWebVeiw newsWebView, bottomWebView, caidaWebView;
	private NewsListAdapter[] newsAdapters;
	/**
	 * Each request is kept in a field because handleResponse matches replies by reference. Sending
	 * a new request of the same kind replaces the field, so a late reply to the older request no
	 * longer matches any branch.
	 */
	private HttpRequest noticeRequest, functionListRequest, advertisingRequest, tipVersionRequest, riskVersionRequest,
			riskTipVersionRequest, jjkhVersionRequest, jjkhTypedVersionRequest, tipTypedVersionRequest,
			publicObjectRequest;
	private HttpRequest financialRequest = null;
	/**
	 * The list the grid shows. loadFunctionItems reassigns it rather than only clearing it, so it
	 * must be handed to functionGrid.setList again after every reload.
	 */
	private ArrayList<FunctionItemInfo> functionItems = new ArrayList<FunctionItemInfo>(); // 首页所有功能
	private LayoutInflater inflater;

	/**
	 * Maps the server serial version ("vs") to the column data JSON. It is persisted to
	 * /defaultFunctionDate.txt and replayed at startup. A server reply clears it before inserting,
	 * so afterwards it holds one entry.
	 */
	private Map<String, String> functionCache = new LinkedHashMap<String, String>();
	/**
	 * yyyy-MM-dd string for the day loadHomeData last ran. It is used as the map key when
	 * advertising and financial replies are cached to files.
	 */
	private String todayDate = null;
	/**
	 * The two news columns built by parseHomeNews. refreshData treats a null or empty column as a
	 * sign that loading must be redone.
	 */
	private ArrayList<JpNewsVo> newsVos = new ArrayList<JpNewsVo>();
	private DzhHeader header; // 头部导航栏
	/**
	 * Set in onActivityCreated. Until then refreshData leaves the grid alone.
	 */
	private boolean dataLoaded = false;

	private LinearLayout adContainer;
	private RelativeLayout adLayout;
	private ViewFlow adFlow;
	private AdAdapter adAdapter;
	/**
	 * Replaced only when setAdItems finds at least one entry with an image, so an empty update
	 * keeps the previous ads in memory while the carousel is hidden.
	 */
	private List<AdItem> adItems = new ArrayList<HomeFragment.AdItem>();
	private CircleFlowIndicator adIndicator = null;

	private View divider1, divider2;

	private SystemSetingScreen.SettingListener settingListener = null; // 切换皮肤的回调接口
	/**
	 * X position of the last ACTION_DOWN on the ad flow. The move handler uses it to work out the
	 * swipe direction.
	 */
	private int touchStartX = 0;

	/**
	 * True only for version id 8661. It forces the white theme, adds the financial product block,
	 * and turns off web view theming.
	 */
	private boolean isSpecialVersion;

	/**
	 * Link URL and sgamer of function 22007 under version 8627. Clicking that function passes both
	 * in a bundle.
	 */
	private String wisdomBaseUrl = "";
	private String wisdomBaseUrl2 = "";

	private String adUrl;
	/**
	 * Taken from newsMap "type". Type 1 fills native news lists through the advertising request,
	 * and type 2 loads adUrl into newsWebView.
	 */
	private int newsType;
	/**
	 * Starts empty. initCaidaWebView is called, and caida theming runs, only when this is
	 * non-empty.
	 */
	private String caidaUrl = "";
	/**
	 * Server function list captured from cached startup data when the user has edited the grid. A
	 * later server reply is compared with it to find functions the server has dropped.
	 */
	private List<FunctionItemInfo> editedFunctions = new ArrayList<>();

	/**
	 * Inflates the layout and wires views and listeners. The ad carousel is built and inserted at
	 * index 0 of adContainer, hidden until ads arrive. Any deep-link extras on the activity intent
	 * are then handled. No data is loaded here; loading starts in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_fragment, container, false);
		this.inflater = inflater;
		isSpecialVersion = AppConfig.getVersionId() == 8661;

		adContainer = (LinearLayout) rootView.findViewById(R.id.myLinearLayout);
		bulletinMarquee = (VerticalMarqueeView) rootView.findViewById(R.id.verticalMarquee);
		bulletinLayout = (LinearLayout) rootView.findViewById(R.id.lay_bulletin);
		bulletinIcon = (ImageView) rootView.findViewById(R.id.ivBulletin);
		moreBulletinText = (TextView) rootView.findViewById(R.id.tv_bulletin_more);
		// The "more" link opens the list screen with screenType 1 for bulletins.
		moreBulletinText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MoreNewsListScreen.class);
				Bundle bundle = new Bundle();
				bundle.putInt("screenType", 1);
				bundle.putString("name", "公告");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Inflated without a parent so it can be added to adContainer in code below.
		adLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.hj_ui_ads, null);
		adAdapter = new AdAdapter(getActivity());
		adFlow = (ViewFlow) adLayout.findViewById(R.id.vf_ad);
		// On the first ad page, a rightward drag lets the parent intercept, so an outer pager can
		// scroll. Any other drag keeps the touches inside the carousel. For example, down at x=100
		// and move to x=140 on page 0 gives detX=40, so the parent may take over. Returning false
		// leaves the event to ViewFlow.
		adFlow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventX = (int) event.getX();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchStartX = eventX;
						break;
					case MotionEvent.ACTION_MOVE:
						int detX = eventX - touchStartX;
						if (adFlow.getSelectedItemPosition() == 0 && detX > 0) {
							rootView.getParent().requestDisallowInterceptTouchEvent(false);
						} else {
							rootView.getParent().requestDisallowInterceptTouchEvent(true);
						}
						break;
				}
				return false;
			}
		});
		adFlow.setAdapter(adAdapter);
		adIndicator = (CircleFlowIndicator) adLayout.findViewById(R.id.vf_indic_ad);
		adFlow.setFlowIndicator(adIndicator);
		adFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks can arrive while the list is empty, before any ads have loaded.
				if (adItems.size() <= 0) {
					return;
				}
				String url = adItems.get(position).url;
				if (!TextUtils.isEmpty(url)) {
					if (!url.endsWith("json")) {
						if (url.indexOf("//") == -1) {
							url = "http://" + url;
						}
						Navigator.openUrlWithType(getActivity(), url, "", 1);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("url", adItems.get(position).url);
						bundle.putString("title", " ");
						bundle.putString("source", adItems.get(position).source);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(getActivity(), NewsDetailInfo.class);
						startActivity(intent);
					}
				}
			}
		});
		// Stays hidden until setAdItems finds at least one ad with an image.
		adLayout.setVisibility(View.GONE);
		adContainer.addView(adLayout, 0);

		header = (DzhHeader) rootView.findViewById(R.id.home_header);
		header.setup(getActivity(), this);
		refreshLayout = (DzhRefreshLayout) rootView.findViewById(R.id.refresh_view);
		functionGrid = (CustomGroup) rootView.findViewById(R.id.function_gridview_Layout);
		newsContainer = (LinearLayout) rootView.findViewById(R.id.home_news);
		bottomWebView = (MyWebVeiw) rootView.findViewById(R.id.cdWebView);
		caidaWebView = (MyWebVeiw) rootView.findViewById(R.id.wb_caida);
		divider1 = rootView.findViewById(R.id.divider);
		divider2 = rootView.findViewById(R.id.divider2);

		// The deep link is handled first and the extras are then removed, so recreating the view
		// does not repeat the same navigation.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			handleLink(bundle.getString("bundle_key_screen_id"), bundle.getString("type"), bundle.getString("url"));
			getActivity().getIntent().removeExtra("bundle_key_screen_id");
			getActivity().getIntent().removeExtra("type");
			getActivity().getIntent().removeExtra("url");
		}
		// Registers this fragment as the NumberUtils refresh listener. Its refresh() callback
		// reruns onShowFragment.
		NumberUtils.setLinkListener(this);
		return rootView;
	}

	/**
	 * Enables pull-up loading and attaches the drag listener, then starts the main load.
	 * dataLoaded is set before loadHomeData, so later refreshData calls rebuild the grid.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dataLoaded = true;
		if (refreshLayout != null) {
			refreshLayout.setOnLoadListener(this);
			refreshLayout.setEnablePullUp(true);
		}
		functionGrid.setDragReorderListener(dragListener);

		loadHomeData();
	}

	/**
	 * Main loading sequence. Function columns first come from a bundled asset for a fixed set of
	 * version ids, or otherwise from the file cache; each parse also calls applyFunctionList and
	 * may send news requests. Cached ad news is then shown, and server requests go out unless the
	 * version is local-only. Per-version config JSON is then seeded from assets into PrefsHelper
	 * if absent, and checked against the server version.
	 */
	private void loadHomeData() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		todayDate = formatter.format(curDate);
		// Stays true unless parseHomeColumns completes, so refreshData can retry after a failed
		// parse.
		needsReload = true;
		// 加载首页功能
		if (AppConfig.getVersionId() == 8671
				|| AppConfig.getVersionId() == 8602
				|| AppConfig.getVersionId() == 8636
				|| AppConfig.getVersionId() == 8605
				|| AppConfig.getVersionId() == 8618
				|| AppConfig.getVersionId() == 8663
				|| AppConfig.getVersionId() == 7010
				|| AppConfig.getVersionId() == 8611) {
			// Bundled columns are parsed with isPreload true. applyFunctionList then runs the full
			// reconcile against the saved user lists, just as it does for a live server reply.
			String jsonString = NumberUtils.readAssetText("home_function_default.txt");
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				parseHomeColumns(jsonObject, true);
			} catch (Exception e) {
				Functions.logException(e);
			}
		} else {
			// FileCache.read returns null on a first launch, and nothing is parsed then. Cached
			// entries are parsed with false, so applyFunctionList only registers the server
			// functions and snapshots editedFunctions without rewriting saved user lists.
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) FileCache.read(getActivity(), "/defaultFunctionDate.txt");
			if (map != null) {
				functionCache.clear();
				functionCache.putAll(map);
				for (String version : functionCache.keySet()) {
					try {
						JSONObject jsonObject = new JSONObject(functionCache.get(version));
						parseHomeColumns(jsonObject, false);
					} catch (Exception e) {
						Functions.logException(e);
					}
				}
			}
		}
		// Shows any ad news HomeDataManager already holds before network replies arrive.
		loadNewsAds();

		// Excludes the same seven ids as the bundled-asset check above, but not 8671. That version
		// starts from bundled columns and still asks the server for notices, functions and news.
		if (AppConfig.getVersionId() != 8602
				&& AppConfig.getVersionId() != 8636
				&& AppConfig.getVersionId() != 8605
				&& AppConfig.getVersionId() != 8618
				&& AppConfig.getVersionId() != 8663
				&& AppConfig.getVersionId() != 7010
				&& AppConfig.getVersionId() != 8611) {
			requestNotice();
			requestFunctions();
			registerNewsCallback();
		}

		// Version 8635 seeds JJKH_JSON from a bundled asset on first run, then checks whether the
		// server has a newer copy.
		if (AppConfig.getVersionId() == 8635) {
			PrefsHelper storage = PrefsHelper.getInstance(getActivity());
			if (TextUtils.isEmpty(storage.getString("JJKH_JSON"))) {
				try {
					String json = Functions.readStream(getActivity().getAssets().open("8635_JJKH.txt"));
					storage.putString("JJKH_JSON", json);
				} catch (IOException e) {
					Functions.logException(e);
				}
			}
			requestJjkhVersion();
		}
		// When TIP_JSON is absent, it is seeded from an asset: the test asset when JSON dispatch
		// is enabled on the test server, otherwise the normal one. The text is stored, then
		// dispatch addresses and KCB info are applied. When TIP_JSON already exists, only the KCB
		// info is reapplied from it.
		if (AppConfig.getVersionId() == 8647
				|| AppConfig.getVersionId() == 8646
				|| AppConfig.getVersionId() == 8660
				|| AppConfig.getVersionId() == 8631
				|| AppConfig.getVersionId() == 8675
				|| AppConfig.getVersionId() == 8654
				|| AppConfig.getVersionId() == 8634
				|| AppConfig.getVersionId() == 8663
				|| AppConfig.getVersionId() == 8661
				|| AppConfig.getVersionId() == 8659
				|| AppConfig.getVersionId() == 8626
				|| AppConfig.isJsonDispatchEnabled()
				|| AppConfig.loadsTipJson()
				|| AppConfig.showsTipJson()
				|| AppConfig.usesTipJson()) {
			PrefsHelper storage = PrefsHelper.getInstance(getActivity());
			String tips = storage.getString("TIP_JSON");
			if (TextUtils.isEmpty(tips)) {
				try {
					String json;
					if (AppConfig.isJsonDispatchEnabled() && AppConfig.isTestServer())
						json = Functions.readStream(getActivity().getAssets().open("TIP_JSON_TEST.txt"));
					else
						json = Functions.readStream(getActivity().getAssets().open("TIP_JSON.txt"));
					storage.putString("TIP_JSON", json);
					saveDispatchAddresses(json);
					saveKcbInfo(json);
				} catch (IOException e) {
					Functions.logException(e);
				}
			} else {
				saveKcbInfo(tips);
			}
			requestTipVersion();
		}
		// The asset name is built from the version id. For example, id 8600 reads
		// "8600_HGTKT.txt", while 8621 reads "8621huarong.txt". The stored text is later compared
		// with the server version by requestRiskVersion.
		if (AppConfig.needsRiskTip()) {
			PrefsHelper storage = PrefsHelper.getInstance(getActivity());
			String riskTip = storage.getString("RISK_TIP");
			if (TextUtils.isEmpty(riskTip)) {
				try {
					if (AppConfig.getVersionId() == 8621) {
						riskTip = Functions.readStream(getActivity().getAssets().open(AppConfig.getVersionId() + "huarong.txt"));
					} else {
						riskTip = Functions.readStream(getActivity().getAssets().open(AppConfig.getVersionId() + "_HGTKT.txt"));
					}
				} catch (Exception e) {
					Functions.logException(e);
				}
				storage.putString("RISK_TIP", riskTip);
			}
			requestRiskVersion();
		}
		// Version 8646 seeds CD_PUBLIC_OBJECT from an asset. The server reply to
		// requestPublicObject then sets up the bottom web view and the notice URL.
		if (AppConfig.getVersionId() == 8646) {
			PrefsHelper storage = PrefsHelper.getInstance(getActivity());
			if (TextUtils.isEmpty(storage.getString("CD_PUBLIC_OBJECT"))) {
				try {
					String json = Functions.readStream(getActivity().getAssets().open("8646_WebService.txt"));
					storage.putString("CD_PUBLIC_OBJECT", json);
				} catch (IOException e) {
					Functions.logException(e);
				}
			}
			requestPublicObject();
		}

		if (8657 == AppConfig.getVersionId()) {
			showPermissionTip();
		}
	}

	/**
	 * Shows the caida web view and exposes a JsBridge to its page under the name "app". The page
	 * reports its content height as a dp string. That callback is moved to the UI thread with
	 * runOnUiThread, then the height is parsed as a float and converted to pixels; for example,
	 * "200" becomes dipToPx(200). Touches on the view stop the parent from intercepting, so the
	 * page can scroll itself.
	 */
	private void initCaidaWebView() {
		caidaWebView.setVisibility(View.VISIBLE);
		final JsBridge jsBridge = new JsBridge(getActivity(), caidaWebView, new JsBridge.HeightListener() {
			@Override
			public void onHeight(final String height) {
				Log.e("HomeFragment", "getDZHwebViewhigh: " + height);
				final Activity activity = getActivity();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(Float.parseFloat(height)));
						caidaWebView.setLayoutParams(layoutParams);
					}
				});
			}
		});
		caidaWebView.setWebViewLoadListener(new MyWebVeiw.WebViewLoadListener() {
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				Log.e("HomeFragment", "onPageStarted: ");
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				Log.e("HomeFragment", "onPageFinished: ");
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e("HomeFragment", "onProgressChanged: " + newProgress);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("HomeFragment", "shouldOverrideUrlLoading: ");
				// Logs the call, then keeps the base MyWebVeiw behaviour for URL loading.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		// Returning false lets the web view still handle the touch after the parent is told not to
		// intercept.
		caidaWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rootView.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		caidaWebView.addJavascriptInterface(jsBridge, "app");
		caidaWebView.setBackgroundColor(Color.TRANSPARENT);
		caidaWebView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	/**
	 * Shows the notice at most once. It appears only when READ_PHONE_STATE is not granted and
	 * IS_FIRST_OPEN_FOR_PERMISSION is still true (the default), and the flag is cleared right
	 * after showing. The dialog cannot be cancelled; its confirm button starts the runtime
	 * permission request.
	 */
	private void showPermissionTip() {
		boolean isGranted = ActivityResultDispatcher.hasPermissions(DzhApplication.getInstance().getApplicationContext(),
				new String[] { "android.permission.READ_PHONE_STATE" });
		boolean isPermissionTip = PrefsHelper.getInstance(getActivity()).getBoolean("IS_FIRST_OPEN_FOR_PERMISSION", true);
		//如果未获取权限 且未弹窗说明过
		if (!isGranted && isPermissionTip) {
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.setTitle("提示");
			dialog.setContent("根据中国证监会的相关规定，进入交易需获取您的手机设备信息并留痕；否则，会影响您交易功能的正常使用。");
			dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					ActivityResultDispatcher dispatcher = new ActivityResultDispatcher(getActivity(),
							new String[] { "android.permission.READ_PHONE_STATE" }, null);
					dispatcher.request();
				}
			});
			dialog.setCancelable(false);
			dialog.show(getActivity());
			PrefsHelper.getInstance(getActivity()).putBoolean("IS_FIRST_OPEN_FOR_PERMISSION", false);
		}
	}

	/**
	 * The query carries the app version name, SDK level, trade UUID and the first known phone
	 * number, or an empty string when none is known.
	 */
	private void requestPublicObject() {
		publicObjectRequest = new HttpRequest();
		String tel = "";
		if (AppConstants.phoneNumbers != null && AppConstants.phoneNumbers.length != 0) {
			tel = AppConstants.phoneNumbers[0];
		}
		String url = "http://push.example/WebSocketPushService/GetAppParList?systemName=android&CDZQAppVersion=" + AppState.getInstance()
				.getVersionName() + "&systemVersion=" + Build.VERSION.SDK_INT + "&UUIDString=" + TradeManager.getUuid() + "&TelNum=" + tel;
		publicObjectRequest.setUrl(url);
		registRequestListener(publicObjectRequest);
		sendRequest(publicObjectRequest);
	}

	/**
	 * Runs a POST on a background thread to learn which product rights the customer holds. Each
	 * fansMyProducts entry with productSourceId -1 to -4 sets the matching Functions flag, true
	 * only when rightsStatus is 1; other ids are ignored. The handler is created on the calling
	 * thread, so the grid rebuild runs back on it. An empty reply sends no message and changes
	 * nothing.
	 */
	private void loadMyProducts() {
		final Handler loadMyProductHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					loadFunctionItems();
					functionGrid.setList(functionItems);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpClient.post(
						"http://203.0.113.10:10080/g/mt-shop-server/v/getMyProduct",
						new StringBuffer().append("customerId=").append(Functions.formatParam(UserInfo.customerId)).append("&accessToken=").append(Functions.formatParam(TradeUserManager.accessToken)).toString());
				if (result != null && result.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// optJSONObject yields null when "data" is absent, so the next call
						// throws. The catch below then resets all four flags to false.
						JSONArray array = jsonObject.optJSONObject("data").getJSONArray("fansMyProducts");
						for (int i = 0; i < array.length(); i++) {

							int rightsStatus = array.getJSONObject(i).getInt("rightsStatus");
							switch (array.getJSONObject(i).getInt("productSourceId")) {
								case -4:
									if (rightsStatus == 1) {
										Functions.setSource4Right(true);
									} else {
										Functions.setSource4Right(false);
									}
									break;
								case -3:
									if (rightsStatus == 1) {
										Functions.setSource3Right(true);
									} else {
										Functions.setSource3Right(false);
									}
									break;
								case -2:
									if (rightsStatus == 1) {
										Functions.setSource2Right(true);
									} else {
										Functions.setSource2Right(false);
									}
									break;
								case -1:
									if (rightsStatus == 1) {
										Functions.setSource1Right(true);
									} else {
										Functions.setSource1Right(false);
									}
									break;
								default:
									break;
							}
						}
					} catch (Exception e) {
						Functions.setSource1Right(false);
						Functions.setSource2Right(false);
						Functions.setSource3Right(false);
						Functions.setSource4Right(false);

						Functions.logException(e);
					}
					// Sent after both the success and the failure path, so the grid reflects the
					// updated flags either way.
					loadMyProductHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Tag 2 marks the tip config. handleResponse uses the tag to pick the local preference key,
	 * and getVersionInfo uses it to pick the server entry; its "_test.json" choice follows the
	 * same test-server condition as this URL.
	 */
	private void requestTipVersion() {
		tipVersionRequest = new HttpRequest();
		String url = "http://config.example:8411/api/getLastVersionByName/" + AppConfig.getVersionId() + ".json";
		if (AppConfig.isTestServer() && AppConfig.isJsonDispatchEnabled()) {
			url = "http://config.example:8411/api/getLastVersionByName/" + AppConfig.getVersionId() + "_test.json";
		}
		tipVersionRequest.setUrl(url);
		tipVersionRequest.setTag(2);
		registRequestListener(tipVersionRequest);
		sendRequest(tipVersionRequest);
	}

	/**
	 * Tag 1 marks the JJKH config, compared against JJKH_JSON.
	 */
	private void requestJjkhVersion() {
		jjkhVersionRequest = new HttpRequest();
		String url = "http://config.example:8411/api/getLastVersionByName/" + AppConfig.getVersionId() + "_JJKH.json";
		jjkhVersionRequest.setUrl(url);
		jjkhVersionRequest.setTag(1);
		registRequestListener(jjkhVersionRequest);
		sendRequest(jjkhVersionRequest);
	}

	/**
	 * Tag 0 marks the risk tip. Version 8621 uses a different endpoint, and getVersionInfo reads
	 * the "8621huarong.json" entry to match.
	 */
	private void requestRiskVersion() {
		riskVersionRequest = new HttpRequest();
		String url = "http://config.example:8411/api/getLastVersionByName/" + AppConfig.getVersionId() + "_HGTKT.json";
		if (AppConfig.getVersionId() == 8621) {
			url = "http://config.example:8411/api/getLastVersion/8621";
		}
		riskVersionRequest.setUrl(url);
		riskVersionRequest.setTag(0);
		registRequestListener(riskVersionRequest);
		sendRequest(riskVersionRequest);
	}

	/**
	 * Second step of the config check: downloads the file at url. The type picks which field holds
	 * the request, so handleResponse matches the reply in its download branch. The tag tells that
	 * branch which preference key to overwrite.
	 */
	private void requestVersion(int type, String url) {
		HttpRequest request = null;
		switch (type) {
			case 0:
				riskTipVersionRequest = new HttpRequest();
				request = riskTipVersionRequest;
				break;
			case 1:
				jjkhTypedVersionRequest = new HttpRequest();
				request = jjkhTypedVersionRequest;
				break;
			case 2:
				tipTypedVersionRequest = new HttpRequest();
				request = tipTypedVersionRequest;
				break;
		}
		request.setUrl(url);
		request.setTag(type);
		registRequestListener(request);
		sendRequest(request);
	}

	// 获取功能列表
	private void requestFunctions() {
		// The reply is parsed in handleResponse, cached in functionCache, and fed to
		// parseHomeColumns with isPreload true.
		sendFunctionRequest(AppConfig.getFunctionListUrl());
	}

	// 获取首页公告
	private void requestNotice() {
		// Nothing is sent when no notice URL is configured.
		if (AppConfig.getNoticeUrl() != null && AppConfig.getNoticeUrl().length() > 0)
			sendNoticeRequest(AppConfig.getNoticeUrl());
	}

	/**
	 * Does nothing unless JSON dispatch is enabled. It reads the first array element's
	 * data.IPaddress entries. flag_id "ip" stores info split on '&' as addresses, and "ipName"
	 * stores it as names; for example, info "a&b" is stored as ["a","b"]. Dispatchers are reloaded
	 * only when the address array is non-empty.
	 */
	private void saveDispatchAddresses(String json) {
		if (!AppConfig.isJsonDispatchEnabled()) {
			return;
		}
		try {
			JSONArray jsonArr = new JSONArray(json);
			JSONObject jsonObject = jsonArr.getJSONObject(0);
			JSONArray addresses = jsonObject.getJSONObject("data").getJSONArray("IPaddress");
			AppDatabase2 settings = AppDatabase2.getInstance();
			for (int i = 0; i < addresses.length(); i++) {
				JSONObject addr = addresses.getJSONObject(i);
				String flag = addr.getString("flag_id");
				String info = addr.getString("info");
				if (flag.equals("ip")) {
					settings.putStrings("dispach_address_from_json", info.split("&"));
				} else if (flag.equals("ipName")) {
					settings.putStrings("dispach_name_from_json", info.split("&"));
				}
			}
			settings.noop();
			if (addresses.length() > 0) {
				AppConfig.reloadDispatchers();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the info field of the first data.kcbshougu entry in KcbCache. If any level is
	 * missing, an exception is logged and the cache keeps its old value.
	 */
	private void saveKcbInfo(String json) {
		try {
			JSONArray jsonArr = new JSONArray(json);
			JSONObject jsonObject = jsonArr.getJSONObject(0);
			JSONArray array = jsonObject.getJSONObject("data").getJSONArray("kcbshougu");
			JSONObject obj = array.getJSONObject(0);
			String info = obj.getString("info");
			KcbCache.getInstance().setInfo(info);
		} catch (Exception e) {
			Functions.logException(e);
		}
	}

	/**
	 * 获取功能数据
	 */
	private void loadFunctionItems() {
		// Rebuilds functionItems from preferences. With USER_EDIT_DATA set, USER_LATEST_DATA is
		// used as saved. Otherwise USER_SELF_DATE is merged with AppState's server functions and
		// saved back. Version-specific filters are applied last.
		functionItems.clear();
		if (PrefsHelper.getInstance(getActivity()).readBoolean("USER_EDIT_DATA", false)) {
			functionItems = (ArrayList<FunctionItemInfo>) PrefsHelper.getInstance(getActivity())
					.getList("USER_LATEST_DATA", FunctionItemInfo.class);
			if (functionItems != null && functionItems.size() > 0) {
				for (int i = 0; i < functionItems.size(); i++) {
					if (AppConfig.getVersionId() == 8627 && "22007".equals(functionItems.get(i).getFunid())) {
						wisdomBaseUrl = functionItems.get(i).getLinkurl();
						wisdomBaseUrl2 = functionItems.get(i).getSgamer();
					}
				}
			}
		} else {
			functionItems = (ArrayList<FunctionItemInfo>) PrefsHelper.getInstance(getActivity())
					.getList("USER_SELF_DATE", FunctionItemInfo.class);
			// A saved list of two or more entries goes through the match-and-replace merge. With
			// fewer entries, the server functions are appended without that pass.
			if (functionItems != null && functionItems.size() > 1) {
				if (AppState.getInstance().getServerFunctions().size() > 0) {
					Set<String> serverFunctions = AppState.getInstance().getServerFunctions().keySet();
					for (String next : serverFunctions) {
						boolean find = false;
						// Server copies replace saved entries with the same funid, and server
						// functions not yet saved are appended at the end. Each server copy is
						// marked not removable in AppState's own map.
						FunctionItemInfo info = AppState.getInstance().getServerFunctions().get(next);
						//设置从服务器取得的功能不可删除
						info.setRemovable(false);
						for (int i = 0; i < functionItems.size(); i++) {
							String tem = functionItems.get(i).getFunid();
							if (tem.equals(info.getFunid())) {
								find = true;
								functionItems.set(i, info);
								break;
							}
						}
						if (!find) {
							functionItems.add(info);
						}
					}

					// Removability is decided by a funid+funname key in the same form
					// applyFunctionList registers. For example, funid "100" and name "News" give
					// "100News". A saved item whose name differs from the server's therefore
					// becomes removable.
					for (int i = 0; i < functionItems.size(); i++) {
						String compareString = functionItems.get(i).getFunid() + functionItems.get(i).getFunname();
						if (AppState.getInstance().getServerFunctions().containsKey(compareString)) {
							functionItems.get(i).setRemovable(false);
						} else {
							//设置其他功能可以删除
							functionItems.get(i).setRemovable(true);
						}
						if (AppConfig.getVersionId() == 8627 && "22007".equals(functionItems.get(i).getFunid())) {
							wisdomBaseUrl = functionItems.get(i).getLinkurl();
							wisdomBaseUrl2 = functionItems.get(i).getSgamer();
						}
					}
					PrefsHelper.getInstance(getActivity()).putList("USER_SELF_DATE", functionItems);
				}
			} else {
				if (AppState.getInstance().getServerFunctions().size() > 0) {
					Set<String> serverFunctions = AppState.getInstance().getServerFunctions().keySet();
					for (String next : serverFunctions) {
						FunctionItemInfo info = AppState.getInstance().getServerFunctions().get(next);
						info.setRemovable(false);
						functionItems.add(info);
					}
					PrefsHelper.getInstance(getActivity()).putList("USER_SELF_DATE", functionItems);
				}
			}
		}

		// Version 8626 drops the first entry with funid 20014.
		if (AppConfig.getVersionId() == 8626) {
			for (int i = 0; i < functionItems.size(); i++) {
				if (functionItems.get(i).getFunid().equals("20014")) {
					functionItems.remove(i);
					break;
				}
			}
		}

		//过滤功能列表
		if (AppConfig.getVersionId() == 8646) {
			ArrayList<FunctionItemInfo> filterItems = new ArrayList<>();
			for (FunctionItemInfo item : functionItems) {
				if (Functions.isVisibleFunction(item.getFunid())) {
					filterItems.add(item);
				}
			}
			functionItems = filterItems;
		}
	}

	/**
	 * Registers each server function in AppState under trimmed funid+funname. With deleteRemovable
	 * false and an edited grid, it only snapshots the list into editedFunctions. With true and a
	 * non-empty list, it reconciles the saved lists. It always reloads functionItems and refreshes
	 * the grid at the end, whichever branch ran.
	 */
	private void applyFunctionList(List<FunctionItemInfo> serverItems, boolean deleteRemovable) {
		AppState.getInstance().clearServerFunctions();
		for (FunctionItemInfo item : serverItems) {
			AppState.getInstance().putServerFunction(item.getFunid().trim() + item.getFunname().trim(), item);
		}
		if (PrefsHelper.getInstance(getActivity()).readBoolean("USER_EDIT_DATA", false) && !deleteRemovable) {
			editedFunctions.clear();
			editedFunctions.addAll(serverItems);
		}

		if (deleteRemovable && serverItems.size() > 0) {
			List<FunctionItemInfo> list = new ArrayList<>();
			list.addAll(serverItems);
			if (PrefsHelper.getInstance(getActivity()).readBoolean("USER_EDIT_DATA", false)) {
				// Removing functions the user deleted keeps findNewFunctions from adding them
				// back.
				List<FunctionItemInfo> elementList = PrefsHelper.getInstance(getActivity()).getList("USER_SELF_DEL_DATE", FunctionItemInfo.class);
				if (elementList.size() > 0) {
					list.removeAll(elementList);
				}
				List<FunctionItemInfo> latestList = PrefsHelper.getInstance(getActivity()).getList("USER_LATEST_DATA", FunctionItemInfo.class);
				// Server functions missing from USER_LATEST_DATA (matched by funid) are appended
				// at the end, after the user's own order.
				List<FunctionItemInfo> newFuncs = findNewFunctions(list, latestList);//服务器新增功能列表
				List<FunctionItemInfo> list3 = new ArrayList<>();
				list3.addAll(latestList);
				if (newFuncs.size() > 0) {
					list3.addAll(newFuncs);
				}
				if (editedFunctions != null && editedFunctions.size() > 0) {
					// A function counts as dropped when it is in the editedFunctions snapshot but
					// absent from this server list, matched by funid. Dropped functions are
					// removed from the user's list.
					List<FunctionItemInfo> deletedFuncs = findRemovedFunctions(serverItems, editedFunctions);//被删除的功能
					if (deletedFuncs.size() > 0) {
						list3.removeAll(deletedFuncs);
					}
				}
				PrefsHelper.getInstance(getActivity()).putList("USER_LATEST_DATA", list3);
			} else {
				// A user who has not edited the grid gets the server list followed by functions
				// they added themselves.
				List<FunctionItemInfo> elementList = PrefsHelper.getInstance(getActivity()).getList("USER_SELF_ADD_DATE", FunctionItemInfo.class);
				if (elementList.size() > 0) {
					list.addAll(elementList);
				}
				// Removes later duplicates by funid and keeps the first occurrence. j walks
				// downward, so a removal never shifts indices still to be checked. For example,
				// [A1, B, A2] gives [A1, B].
				for (int i = 0; i < list.size() - 1; i++) {
					for (int j = list.size() - 1; j > i; j--) {
						if (list.get(j).getFunid().equals(list.get(i).getFunid())) {
							list.remove(j);
						}
					}
				}
				PrefsHelper.getInstance(getActivity()).putList("USER_SELF_DATE", list);
			}
		}
		loadFunctionItems();
		functionGrid.setList(functionItems);
	}

	/**
	 * The argument is the Fragment hidden flag, so true means just hidden. Hiding stops the
	 * marquee. Showing starts flipping only when there is more than one notice. The page report
	 * uses 1 when hidden and 0 when shown.
	 */
	@Override
	public void onHiddenChanged(boolean visible) {
		super.onHiddenChanged(visible);
		int count = bulletinMarquee.getNotices().size();
		if (count > 0) {
			if (visible) {
				bulletinMarquee.stopFlipping();
			} else {
				if (count > 1) {
					bulletinMarquee.startFlipping();
				} else {
					bulletinMarquee.stopFlipping();
				}
			}
		}

		if (visible) {
			DzhApplication.getInstance().reportPage("首页", 1);
		} else {
			DzhApplication.getInstance().reportPage("首页", 0);
		}
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
	}

	@Override
	public void onDestroyView() {
		if (refreshLayout != null) {
			refreshLayout.setOnLoadListener(null);
		}
		super.onDestroyView();
	}

	/**
	 * Restarts the ad auto-flip and reports page entry (0) unless hidden. For version 8646 with a
	 * trade login, the product rights are refreshed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startAdFlip();
		if (!isHidden()) {
			// 进统计
			DzhApplication.getInstance().reportPage("首页", 0);
		}
		if (AppConfig.getVersionId() == 8646 && TradeManager.isLoggedIn()) {
			loadMyProducts();
		}
	}

	/**
	 * Mirrors onResume: the ad flip stops and page exit (1) is reported unless the fragment is
	 * hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopAdFlip();
		if (!isHidden()) {
			// 出统计
			DzhApplication.getInstance().reportPage("首页", 1);
		}
	}

	@Override
	public void onHideFragment() {
		super.onHideFragment();
		stopAdFlip();
	}

	/**
	 * Showing again restarts the ads, may redo the full load, and rebuilds the grid.
	 */
	@Override
	public void onShowFragment() {
		super.onShowFragment();
		startAdFlip();
		refreshData();
		if (AppConfig.getVersionId() == 8646 && TradeManager.isLoggedIn()) {
			loadMyProducts();
		}
	}

	/**
	 * Redoes loadHomeData only if column parsing has not completed and some news column is null or
	 * empty; the loop breaks after the first reload. With no news columns yet, the loop never runs
	 * and nothing is reloaded.
	 */
	public void refreshData() {
		if (needsReload && newsVos != null) {
			for (int i = 0; i < newsVos.size(); i++) {
				if (newsVos.get(i) == null) {
					loadHomeData();
					break;
				} else if (newsVos.get(i).getDataList().size() <= 0) {
					loadHomeData();
					break;
				}
			}
		}
		if (dataLoaded) {
			loadFunctionItems();
			functionGrid.setList(functionItems);
		}
	}

	/**
	 * Feeds HomeDataManager's ad news to the carousel. For the local-only version set with nothing
	 * loaded yet, it loads local data and calls itself again to show it.
	 */
	private void loadNewsAds() {
		JpNewsVo homeManager = HomeDataManager.getInstance().getAdNews();

		if (homeManager != null) {
			adAdapter.setAdItems(homeManager.getDataList());
		} else if (homeManager == null && (AppConfig.getVersionId() == 8602
				|| AppConfig.getVersionId() == 8636
				|| AppConfig.getVersionId() == 8605
				|| AppConfig.getVersionId() == 8618
				|| AppConfig.getVersionId() == 8663
				|| AppConfig.getVersionId() == 7010
				|| AppConfig.getVersionId() == 8611)) {
			HomeDataManager.getInstance().loadLocal(getActivity());
			loadNewsAds();
		}
	}

	private void sendFunctionRequest(String url) {
		functionListRequest = new HttpRequest();
		functionListRequest.setUrl(url);
		registRequestListener(functionListRequest);
		sendRequest(functionListRequest);
	}

	private void sendNoticeRequest(String url) {
		noticeRequest = new HttpRequest();
		noticeRequest.setUrl(url);
		registRequestListener(noticeRequest);
		sendRequest(noticeRequest);
	}

	@Override
	public void refresh() {
		onShowFragment();
	}

	/**
	 * Each reply first ends the refresh animation with state 1, and the reply is matched by
	 * request reference. Text bodies are decoded as UTF-8. Function, notice and advertising bodies
	 * drop everything before the first '['; for example, "xx[{...}]" becomes "[{...}]". A body
	 * without '[' makes substring throw, and the exception is logged.
	 */
	@Override
	public void handleResponse(Request request, Response response) {
		if (refreshLayout != null) {
			refreshLayout.finishLoad(1);
		}

		if (request == functionListRequest) { // 主页

			BinaryResponse buff = (BinaryResponse) response;
			if (buff == null)
				return;
			try {
				byte[] data = buff.getData();
				String s = new String(data, "UTF-8");
				Functions.logDebug("功能列表返回：" + s);
				s = s.substring(s.indexOf("["));
				JSONArray jsonArr = new JSONArray(s);
				JSONObject jsonObject = jsonArr.getJSONObject(0);
				JSONObject object = jsonObject.getJSONObject("data");
				// header.vs becomes the only key in functionCache, which is then written to
				// /defaultFunctionDate.txt for the next startup.
				String serialVersion = jsonObject.getJSONObject("header").getString("vs");
				parseHomeColumns(object, true);
				functionCache.clear();
				functionCache.put(serialVersion, object.toString());
				FileCache.write(getActivity(), "/defaultFunctionDate.txt", (LinkedHashMap<String, String>) functionCache);
			} catch (Exception e) {
				Functions.logException(e);
			}

		} else if (request == noticeRequest) { // 公告
			BinaryResponse buff = (BinaryResponse) response;
			if (buff == null)
				return;
			try {
				byte[] data = buff.getData();
				String s = new String(data, "UTF-8");
				s = s.substring(s.indexOf("["));
				JSONArray jsonArr = new JSONArray(s);
				JSONObject jsonObject = jsonArr.getJSONObject(0);
				parseBulletins(jsonObject);
			} catch (Exception e) {
				Functions.logException(e);
			}
		} else if (request == advertisingRequest) { // 广告和财经资讯
			BinaryResponse buff = (BinaryResponse) response;
			if (buff == null)
				return;
			try {
				byte[] data = buff.getData();
				String s = new String(data, "UTF-8");
				s = s.substring(s.indexOf("["));
				JSONArray jsonArr = new JSONArray(s);
				JSONObject jsonObject = jsonArr.getJSONObject(0);
				JSONObject homeToDay = jsonObject.getJSONObject("data");
				// header.vs must be present or the reply is dropped, though its value is not kept.
				jsonObject.getJSONObject("header").getString("vs");
				parseHomeNews(homeToDay);

				// The trimmed JSON is cached under today's date in /homeAdvertisingAddress.txt.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put(todayDate, s);
				FileCache.write(getActivity(), "/homeAdvertisingAddress.txt", map);
			} catch (Exception e) {
				Functions.logException(e);
			}
		} else if (request == tipVersionRequest || request == jjkhVersionRequest || request == riskVersionRequest) {
			BinaryResponse buff = (BinaryResponse) response;
			if (buff == null)
				return;
			byte[] data = buff.getData();
			try {
				int type = (Integer) request.getTag();
				String s = new String(data, "UTF-8");
				PrefsHelper storage = PrefsHelper.getInstance(getActivity());
				String localTip = "";
				if (type == 0) {
					localTip = storage.getString("RISK_TIP");
				} else if (type == 1) {
					localTip = storage.getString("JJKH_JSON");
				} else if (type == 2) {
					localTip = storage.getString("TIP_JSON");
				}
				JSONArray jsonArray = new JSONArray(localTip);
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				String localSerialVersion = jsonObject.getJSONObject("header").getString("vs");
				JSONObject serverObject = getVersionInfo(s, type);

				String vs = serverObject.getString("vs");
				String downloadUrl = serverObject.getString("downloadUrl");
				if (!vs.equals(localSerialVersion)) {
					requestVersion(type, downloadUrl);
				}
			} catch (Exception e) {
				Functions.logException(e);
			}
		} else if (request == riskTipVersionRequest || request == jjkhTypedVersionRequest || request == tipTypedVersionRequest) {
			BinaryResponse buff = (BinaryResponse) response;
			if (buff == null)
				return;
			byte[] data = buff.getData();
			try {
				String s = new String(data, "UTF-8");
				int type = (Integer) request.getTag();
				if (type == 0) {
					PrefsHelper.getInstance(getActivity()).putString("RISK_TIP", s);
				} else if (type == 1) {
					PrefsHelper.getInstance(getActivity()).putString("JJKH_JSON", s);
				} else if (type == 2) {
					saveDispatchAddresses(s);
					PrefsHelper.getInstance(getActivity()).putString("TIP_JSON", s);
					saveKcbInfo(s);
				}
			} catch (Exception e) {
				Functions.logException(e);
			}
		} else if (financialRequest == request) {
			BinaryResponse buff = (BinaryResponse) response;
			if (buff == null)
				return;
			byte[] data = buff.getData();
			try {
				String jsonData = new String(data, "UTF-8");
				parseFinancialProducts(jsonData);
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put(todayDate, jsonData);
				FileCache.write(getActivity(), "/homeFinancialProducts.txt", map);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else if (request == publicObjectRequest) {
			BinaryResponse buff = (BinaryResponse) response;
			if (buff == null)
				return;

			byte[] data = buff.getData();
			try {
				String jsonData = new String(data, "UTF-8");
				PrefsHelper storage = PrefsHelper.getInstance(getActivity());
				JSONObject jsonObject = new JSONObject(jsonData);
				storage.putString("CD_PUBLIC_OBJECT", jsonObject.toString());

				String url = jsonObject.getString("CDZQHomeViewBottomWebUrl");
				bottomWebView.setVisibility(View.VISIBLE);
				bottomWebView.setBackgroundColor(Color.TRANSPARENT);
				bottomWebView.setLayerType(View.LAYER_TYPE_NONE, null);
				bottomWebView.loadUrl(url);
				if (lookFace == ScreenEvent.BLACK) {
					bottomWebView.setBackgroundColor(0xff262d38);
				} else {
					bottomWebView.setBackgroundColor(
							getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
				}

				if (!TextUtils.isEmpty(caidaUrl)) {
					initCaidaWebView();
					applyThemeToWebViews(AppState.getInstance().getLookFace());
				}

				String noticeUrl = jsonObject.getString("HomePageNoticeURL");
				if (!TextUtils.isEmpty(noticeUrl)) {
					sendNoticeRequest(noticeUrl);
				}
			} catch (Exception e) {
				Functions.logException(e);
			}
		}
	}

	/**
	 * Picks the entry under "data" whose key matches the file name the version request asked for.
	 * Type 0 reads "8621huarong.json" or "<id>_HGTKT.json", type 1 reads "<id>_JJKH.json", and
	 * type 2 reads "<id>.json" or "<id>_test.json". Any other type returns null.
	 */
	private JSONObject getVersionInfo(String data, int type) throws JSONException {
		JSONObject dataObject = new JSONObject(data).getJSONObject("data");
		JSONObject jsonObject = null;
		if (type == 0) {
			if (AppConfig.getVersionId() == 8621) {
				jsonObject = dataObject.getJSONObject("8621huarong.json");
			} else {
				jsonObject = dataObject.getJSONObject(AppConfig.getVersionId() + "_HGTKT.json");
			}
		} else {
			if (type == 1) {
				jsonObject = dataObject.getJSONObject(AppConfig.getVersionId() + "_JJKH.json");
			} else if (type == 2) {
				if (AppConfig.isTestServer() && AppConfig.isJsonDispatchEnabled()) {
					jsonObject = dataObject.getJSONObject(AppConfig.getVersionId() + "_test.json");
				} else {
					jsonObject = dataObject.getJSONObject(AppConfig.getVersionId() + ".json");
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Ends the refresh with state 2. A toast appears only while the fragment is visible and
	 * AppState allows network error messages.
	 */
	@Override
	public void netException(Request request, Exception ex) {
		if (refreshLayout != null) {
			refreshLayout.finishLoad(2);
		}
		if (isVisible()) {
			if (AppState.getInstance().isShowNetError()) {
				showToast(R.string.request_data_exception);
			}
		}
	}

	@Override
	public void handleTimeout(Request request) {
		if (refreshLayout != null) {
			refreshLayout.finishLoad(2);
		}
		if (isVisible()) {
			if (AppState.getInstance().isShowNetError()) {
				showToast(R.string.request_data_timeout);
			}
		}
	}

	/*******************
	 * 公告信息处理
	 *******************/
	private void parseBulletins(JSONObject jsonObject) {
		// Gson maps data[] to BulletinEntity items. An empty or null result returns early and
		// leaves the marquee unchanged. filterTodayBulletins always assigns a new list, so
		// todayBulletins is non-null below.
		try {
			bulletins = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<BulletinEntity>>() {
			}.getType());
			if (bulletins == null || bulletins.size() == 0) {
				return;
			}
			filterTodayBulletins();
			List<String> entities = new ArrayList<>();
			if (todayBulletins == null || todayBulletins.size() == 0) {
				// With no bulletin dated today, the first bulletin is shown instead. It is also
				// added to todayBulletins, so marquee position 0 maps to it on click.
				todayBulletins.add(bulletins.get(0));
				entities.add(bulletins.get(0).getTitle());
			} else {
				for (BulletinEntity item : todayBulletins) {
					entities.add(item.getTitle());
				}
			}
			bulletinLayout.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
			bulletinMarquee.setNotices(entities);
			bulletinMarquee.refresh();
			bulletinMarquee.setOnItemClick(new VerticalMarqueeView.ItemClickListener() {
				@Override
				public void onItemClick(int position, TextView tv) {
					if (!TextUtils.isEmpty(todayBulletins.get(position).getUrl())) {
						Intent it = new Intent(getActivity(), BrowserActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("nexturl", todayBulletins.get(position).getUrl());
						it.putExtras(bundle);
						startActivity(it);
					}
				}
			});
		} catch (Exception e) {
			Functions.logException(e);
		}
	}

	/**
	 * Keeps bulletins whose otime equals today's yyyy-MM-dd string exactly. An otime that also
	 * carries a time of day never matches.
	 */
	private void filterTodayBulletins() {
		todayBulletins = new ArrayList<>();
		if (bulletins == null || bulletins.size() <= 0) {
			return;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		String date = formatter.format(curDate);
		for (BulletinEntity item : bulletins) {
			String d = item.getOtime();
			if (date.equals(d)) {
				todayBulletins.add(item);
			}
		}
	}

	/**
	 * Turns each columnMap entry into a FunctionItemInfo; every string field is required, or the
	 * whole parse throws. Only funids passing isSupportedFunction go to applyFunctionList. newsMap
	 * then decides the news area: type 1 requests native news, and type 2 with a URL not ending
	 * ".jason" loads a web page. needsReload is cleared only if nothing threw.
	 */
	private void parseHomeColumns(JSONObject jsonObject, boolean isPreload) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("columnMap");

		List<FunctionItemInfo> list = new ArrayList<FunctionItemInfo>();
		FunctionItemInfo itemInfo;

		String cdBaseUrl = "";

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object1 = jsonArray.getJSONObject(i);
			String code = object1.getString("funid");
			String name = object1.getString("funname");
			itemInfo = new FunctionItemInfo();
			itemInfo.setCompversion(object1.getString("compversion"));
			itemInfo.setSgamer(object1.getString("sgamer"));
			itemInfo.setFunname(name);
			itemInfo.setLinkurl(object1.getString("linkurl"));
			itemInfo.setImgurl(object1.getString("imgurl"));
			itemInfo.setLinktype(object1.getString("linktype"));
			itemInfo.setFunid(code);
			if (Functions.isSupportedFunction(code)) {
				list.add(itemInfo);
			}
			// For version 8661, the link of function 22005 becomes the financial products URL. It
			// stays empty if that function is absent.
			if (isSpecialVersion) {
				if ("22005".equals(itemInfo.getFunid())) {
					cdBaseUrl = itemInfo.getLinkurl();
				}
			}
			if (AppConfig.getVersionId() == 8627 && "22007".equals(itemInfo.getFunid())) {
				wisdomBaseUrl = itemInfo.getLinkurl();
				wisdomBaseUrl2 = itemInfo.getSgamer();
			}
		}
		applyFunctionList(list, isPreload);
		JSONObject newsMap = jsonObject.getJSONObject("newsMap");
		newsType = newsMap.getInt("type");
		newsMap.getString("name");
		adUrl = newsMap.getString("url");

		if (newsType == 1) {
			sendAdvertisingRequest(adUrl);
		} else if (newsType == 2 && !adUrl.endsWith(".jason")) {
			// The container is cleared before the web page (and, for 8661, the financial block) is
			// added, so repeated parses do not stack views.
			newsContainer.removeAllViews();
			if (isSpecialVersion) {
				addFinancialContainer();
				// Cached products are drawn first so the cards appear before the live reply, which
				// redraws them.
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, String> infoList = (LinkedHashMap<String, String>) FileCache
						.read(getActivity(), "/homeFinancialProducts.txt");
				if (infoList != null) {
					Set<String> id = infoList.keySet();
					for (String key : id) {
						try {
							String s = infoList.get(key);
							parseFinancialProducts(s);
						} catch (Exception e) {
							Functions.logException(e);
						}
					}
				}
				sendFinancialRequest(cdBaseUrl);
			}

			// The web view is created once and reused. removeAllViews above detaches it, so it can
			// be added again.
			if (newsWebView == null) {
				newsWebView = new MyWebVeiw(getActivity());
				newsWebView.setWebViewLoadListener(new MyWebVeiw.WebViewLoadListener() {
					@Override
					public void onPageFinished(WebView webView, String url) {
						if (refreshLayout != null) {
							refreshLayout.finishLoad(1);
						}
					}

					@Override
					public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
						if (refreshLayout != null) {
							refreshLayout.finishLoad(2);
						}
					}

					// A load error replaces the page with an empty document.
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
					}

					// Every link in the news page opens in BrowserActivity. Returning true keeps
					// the embedded view on the news page.
					@Override
					public boolean shouldOverrideUrlLoading(WebView webView, String url) {
						String targetUrl = (url == null) ? "" : url;
						Intent intent = new Intent(getActivity(), BrowserActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("nexturl", targetUrl);
						intent.putExtras(bundle);
						startActivity(intent);
						return true;
					}
				});
			}

			newsContainer.addView(newsWebView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			newsWebView.setBackgroundColor(Color.TRANSPARENT);
			newsWebView.setLayerType(View.LAYER_TYPE_NONE, null);
			if (isSpecialVersion) {
				// Removing and then appending keeps exactly one flag. For example,
				// "p?themeStyleVs=1" becomes "p" and then "p?themeStyleVs=1" again.
				adUrl = adUrl.replace("?themeStyleVs=1", "");
				adUrl += "?themeStyleVs=1";
			} else {
				applyNewsUrlTheme();
			}
			newsWebView.loadUrl(adUrl);
		}

		needsReload = false;
	}

	/**
	 * Draws at most two products; the loop stops at i == 2. isLastProduct is measured against the
	 * full result count. The container is cleared first, so the cached render and the live render
	 * do not stack. Parse or field errors are printed and leave whatever was drawn.
	 */
	private void parseFinancialProducts(String result) {
		try {
			FinancialProducts myProducts = new Gson().fromJson(result, FinancialProducts.class);
			if (financialContainer != null) {
				financialContainer.removeAllViews();
			}
			if (myProducts.getResults() != null) {
				for (int i = 0; i < myProducts.getResults().size(); i++) {
					if (i == 2) {
						break;
					}
					addProductView(myProducts.getResults().get(i), i + 1, i + 1 == myProducts.getResults().size());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created by addFinancialContainer. addProductView does nothing while it is null.
	 */
	private LinearLayout financialContainer = null;

	private void addFinancialContainer() {
		View financialView = inflater.inflate(R.layout.home_financial_product_guoyuan, null);
		financialContainer = (LinearLayout) financialView.findViewById(R.id.llContent);
		newsContainer.addView(financialView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	//处理理财商城功能
	private void addProductView(final FinancialProducts.ProductItem dataItem, int index, boolean isLastProduct) {
		// Chooses one of three layouts. If sub type "0" and fund type is not "0", it shows tags
		// and the current price. If sub type "0" and fund type "0", it shows annual_profit to 2
		// decimals plus "%". Otherwise it shows the day horizon and incomeunit×100; for example,
		// "0.045" becomes "4.50%". Fixed products show a risk level, and the others show the
		// subscription start time.
		if (financialContainer == null) {
			return;
		}
		FinancialProducts.ProductItem item = dataItem;
		boolean isFixed = item.getProduct_sub_type().equals("0");
		boolean isNet = item.getFund_type().equals("0");
		String dealLine = "";
		String sylName = "";
		String syl = "";
		View productView = inflater.inflate(R.layout.home_financial_product_item_guoyuan, null);
		((TextView) productView.findViewById(R.id.tvTitle)).setText(item.getProduct_name());

		if (isFixed && !isNet) {
			dealLine = item.getTags();
			sylName = "单位净值";
			syl = item.getCurrent_price();
			((TextView) productView.findViewById(R.id.tvRate)).setText(syl);
		} else if (isFixed && isNet) {
			dealLine = item.getTags();
			sylName = "七日年化收益率";
			syl = DisplayUtil.formatDecimal(NumberUtils.parseDouble(item.getAnnual_profit()), 2) + "%";
			((TextView) productView.findViewById(R.id.tvRate)).setText(syl);
		} else {
			dealLine = "限期" + item.getInvestment_horizon() + "天";
			sylName = "预期年化收益率";
			syl = DisplayUtil.formatDecimal(NumberUtils
					.parseDouble(item.getIncomeunit()) * 100d, 2) + "%";
			((TextView) productView.findViewById(R.id.tvRate)).setText(syl);
		}
		((TextView) productView.findViewById(R.id.tvDealLine)).setText(dealLine);
		if (dealLine.length() == 0) {
			((TextView) productView.findViewById(R.id.tvDealLine)).setVisibility(View.INVISIBLE);
		}
		((TextView) productView.findViewById(R.id.tv_syl_name)).setText(sylName);
		// The per-purchase limit is truncated to a whole number; for example, "1000.9" shows as
		// 1000 plus the currency unit.
		long mun = (long) NumberUtils.parseDouble(item.getPer_buy_limit());
		((TextView) productView.findViewById(R.id.tvMinAmount)).setText(DisplayUtil.formatAmount(mun) + "元");
		if (isFixed) {
			((View) productView.findViewById(R.id.ll_qgsj)).setVisibility(View.GONE);
			((TextView) productView.findViewById(R.id.tv_risk_level)).setVisibility(View.VISIBLE);
			((TextView) productView.findViewById(R.id.tv_risk_level)).setText(riskLevelName(item.getRisk_level()));
		} else {
			((View) productView.findViewById(R.id.ll_qgsj)).setVisibility(View.VISIBLE);
			((TextView) productView.findViewById(R.id.tv_risk_level)).setVisibility(View.GONE);
			((TextView) productView.findViewById(R.id.tvTime)).setText("抢购时间：" + NumberUtils.formatTime(item.getSubscribe_start_time()));
		}


		(productView.findViewById(R.id.btnBuy)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TradeManager.isLoggedIn()) {
					Bundle bundle = new Bundle();
					bundle.putString("url", dataItem.getH5_detail_url());
					Intent intent = RequestSender.send(new FragmentTarget(getActivity(), null, bundle, 0, 5001));
					startActivity(intent);
				} else {
					//设置登录成功后的跳转
					TradeManager.pendingDetailUrl = dataItem.getH5_detail_url();
					Bundle bundle = new Bundle();
					bundle.putString("gotoFlag", "bussiness_mall_for_guoyuan");
					ChangeNotifier.getInstance().post(bundle);
					TradeManager.login((Context) AppManager.getInstance().getCurrentActivity());
				}
			}
		});
		// Zero width with weight 1 makes the product cards split the row equally.
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		pm.weight = 1;
		pm.setMargins(getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0);
		financialContainer.addView(productView, pm);
		// Adds a divider after odd-numbered cards that are not last. With one product there is
		// none, and with two or more there is one between the first and second cards.
		if (index % 2 == 1 && !isLastProduct) {
			View line = new View(getActivity());
			line.setBackgroundColor(getResources().getColor(R.color.divider_black));
			LinearLayout.LayoutParams spp = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
			spp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.dip10), 0, getResources().getDimensionPixelOffset(R.dimen.dip10));
			financialContainer.addView(line, spp);
		}
	}

	/**
	 * Maps "0" through "4" to labels from low risk to high risk. Null or any other value yields an
	 * empty string.
	 */
	private String riskLevelName(String riskLevel) {
		if (riskLevel == null) {
			return "";
		} else if (riskLevel.equals("0")) {
			return "低风险";
		} else if (riskLevel.equals("1")) {
			return "中低风险";
		} else if (riskLevel.equals("2")) {
			return "中风险";
		} else if (riskLevel.equals("3")) {
			return "中高风险";
		} else if (riskLevel.equals("4")) {
			return "高风险";
		} else {
			return "";
		}
	}

	/**
	 * Builds two columns in fixed order, "jh" then "rdxw", each with its moreurl. The container is
	 * rebuilt only after both parse, and each column gets one HomeNewsItemView in the same order.
	 * changeLookFace relies on container child i matching adapter i.
	 */
	private void parseHomeNews(JSONObject jsonObject) throws JSONException {
		newsVos.clear();
		JpNewsVo news = new JpNewsVo();
		JSONObject jh = jsonObject.getJSONObject("jh");
		news.setCurrentUrl(jh.getString("moreurl"));
		news.decodeHome(jh);
		newsVos.add(news);

		news = new JpNewsVo();
		JSONObject rdxw = jsonObject.getJSONObject("rdxw");
		news.setCurrentUrl(rdxw.getString("moreurl"));
		news.decodeHome(rdxw);
		newsVos.add(news);

		newsAdapters = new NewsListAdapter[newsVos.size()];
		newsContainer.removeAllViews();

		for (int i = 0; i < newsAdapters.length; i++) {

			newsAdapters[i] = new NewsListAdapter();
			newsAdapters[i].setNewsData(newsVos.get(i).getDataList(), newsVos.get(i).getColumnName());
			HomeNewsItemView homeNewsView = new HomeNewsItemView(getActivity());
			homeNewsView.setName(newsVos.get(i).getColumnName());
			homeNewsView.setListAdapter(newsAdapters[i]);
			homeNewsView.setMoreUrl(newsVos.get(i).getCurrentUrl());
			homeNewsView.refreshLookFace();
			newsContainer.addView(homeNewsView);
		}
	}

	private void sendFinancialRequest(String url) {
		financialRequest = new HttpRequest();
		financialRequest.setUrl(url);
		registRequestListener(financialRequest);
		sendRequest(financialRequest);
	}

	private void sendAdvertisingRequest(String url) {
		advertisingRequest = new HttpRequest();
		advertisingRequest.setUrl(url);
		registRequestListener(advertisingRequest);
		sendRequest(advertisingRequest);
	}

	// 处理传入的功能跳转
	@Override
	public void handleLink(String functionId, String linkType, String linkUrl) {
		// Type "0" means a plain URL. Functions 22012 and 22018 open in BrowserActivity without a
		// title or refresh, and other ids go through Navigator.openUrl. Any other type opens a
		// native function by its code and falls back to openScreen when openFunction returns
		// false.
		if (TextUtils.isEmpty(functionId) || TextUtils.isEmpty(linkType)) {
			return;
		}
		if ("0".equals(linkType)) {
			if ("22012".equals(functionId) || "22018".equals(functionId)) {
				if (getActivity() == null || TextUtils.isEmpty(linkUrl)) {
					return;
				}
				Bundle bundle = new Bundle();
				// 普通URL
				bundle.putString("nexturl", linkUrl);
				bundle.putBoolean("ISSHOWTITLE", false);
				bundle.putBoolean("isNeedVisibleRefresh", false);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(getActivity(), BrowserActivity.class);
				startActivity(intent);
			} else {

				Navigator.openUrl(getActivity(), linkUrl, "");
			}
		} else {
			FunctionItemInfo funInfo = new FunctionItemInfo();
			funInfo.setFunid(functionId);
			funInfo.setLinkurl(linkUrl);
			if (!Navigator.openFunction(getActivity(), NumberUtils.getFunctionCode(functionId), funInfo)) {
				Navigator.openScreen(getActivity(), null, NumberUtils.getFunctionCode(functionId));
			}
		}
	}

	/**
	 * The view tag selects the action. 0 switches to tab 0. 2 toggles the theme, or opens online
	 * service on 8646. 3 opens search and counts statistic 1178. Only tags 0 and 3 report the
	 * click as consumed.
	 */
	@Override
	public boolean onHeaderClick(View view) {
		int index = (Integer) view.getTag();
		switch (index) {
			case 0:
				((MainScreen) getActivity()).switchTab(0);
				return true;
			case 2: // 切换皮肤
				if (AppConfig.getVersionId() == 8646) {
					Navigator.openUrl(getActivity(), getResources().getString(R.string.OnlineServiceUrl),
							getResources().getString(R.string.DrawerSettingMenu_OnlineService));
				} else {
					toggleTheme();
				}
				break;
			case 3: // 搜索
				startActivity(new Intent(getActivity(), SearchStockScreen.class));
				Functions.statisticsCount("", 1178);
				return true;
			default:
				break;
		}
		return false;
	}

	/**
	 * Flips between BLACK and WHITE and persists the choice as dzh_look_face (0 black, 1 white).
	 * AppState and the local lookFace are updated before the views are re-colored and the host
	 * listener is told.
	 */
	private void toggleTheme() {
		AppDatabase2 settings = AppDatabase2.getInstance();
		if (lookFace == ScreenEvent.BLACK) {
			AppState.getInstance().setLookFace(ScreenEvent.WHITE);
			settings.putInt("dzh_look_face", 1);
			settings.noop();
			lookFace = ScreenEvent.WHITE;
		} else {
			AppState.getInstance().setLookFace(ScreenEvent.BLACK);
			settings.putInt("dzh_look_face", 0);
			settings.noop();
			lookFace = ScreenEvent.BLACK;
		}
		notifyLookFaceChanged();
		changeLookFace(lookFace);
		if (settingListener != null) {
			settingListener.onLookFaceChanged();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The listener is kept only when the host activity implements it, and otherwise stays
		// null.
		if (context instanceof SystemSetingScreen.SettingListener)
			settingListener = (SystemSetingScreen.SettingListener) context;
	}

	@Override
	public void initHeaderConfig(Context context, DzhHeader.HeaderConfig headerConfig) {
		if (getResources().getBoolean(R.bool.header_ChangeLook) && !isSpecialVersion) {
			headerConfig.flags = 10340;
			if (AppConfig.getVersionId() == 8646) {
				headerConfig.skinDrawable = context.getResources().getDrawable(R.drawable.header_zxkf);
			} else {
				headerConfig.skinDrawable = context.getResources().getDrawable(R.drawable.header_skin_bg_black);
			}
		} else {
			headerConfig.flags = 8292;
		}
		headerConfig.title = AppConfig.getHeaderTitle();
		headerConfig.searchDrawable = context.getResources().getDrawable(R.drawable.icon_search);
		headerConfig.clickListener = this;
	}

	@Override
	public void setHeader(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void onLoad(int index) {
		if (!NetworkManager.getInstance().isConnected()) {
			if (refreshLayout != null) {
				refreshLayout.finishLoad(2);
			}
			return;
		}
		if (AppConfig.getVersionId() == 8602
				|| AppConfig.getVersionId() == 8636
				|| AppConfig.getVersionId() == 8605
				|| AppConfig.getVersionId() == 8618
				|| AppConfig.getVersionId() == 8663
				|| AppConfig.getVersionId() == 7010
				|| AppConfig.getVersionId() == 8611) {
			if (refreshLayout != null) {
				refreshLayout.finishLoad(0);
			}
		} else {
			loadNewsAds();
			registerNewsCallback();
			requestFunctions();
			requestNotice();
			if (AppConfig.getVersionId() == 8646) {
				requestPublicObject();
			}
		}
	}

	/**
	 * Black removes the flag. White ensures exactly one trailing "?themeStyleVs=1".
	 */
	private void applyNewsUrlTheme() {
		if (lookFace == ScreenEvent.BLACK) {
			adUrl = adUrl.replace("?themeStyleVs=1", "");
		} else {
			adUrl = adUrl.replace("?themeStyleVs=1", "");
			adUrl += "?themeStyleVs=1";
		}
	}

	/**
	 * Appends LX and ZBZ to a URL that already has a query. A logged-in user gets LX "3" and the
	 * trade account. Otherwise LX is "1" with the first phone number, or empty. An empty URL
	 * returns "" without any parameters.
	 */
	public static String appendUserParams(String url) {
		String userType = "1";
		String ZBZ = "";
		if (TradeManager.isLoggedIn()) {
			userType = "3";
			ZBZ = TradeManager.getAccount();
		} else if (AppConstants.phoneNumbers != null
				&& AppConstants.phoneNumbers.length > 0
				&& !TextUtils.isEmpty(AppConstants.phoneNumbers[0])) {
			ZBZ = AppConstants.phoneNumbers[0];
		}
		if (!TextUtils.isEmpty(url)) {
			url = url + "&LX=" + encodeParam(userType) + "&ZBZ=" + encodeParam(ZBZ);
		} else {
			url = "";
		}
		return url;
	}

	/**
	 * Base64-encodes the platform-default bytes, then URL-encodes the result as GBK. For example,
	 * "1" becomes "MQ==" and then "MQ%3D%3D". Null yields "".
	 */
	public static String encodeParam(String param) {
		String temp = "";
		if (param != null) {
			temp = org.apache.commons.codec.binary.Base64.encodeBase64String(param.getBytes());
			try {
				temp = URLEncoder.encode(temp, "GBK");
			} catch (UnsupportedEncodingException e) {
				Functions.logException(e);
			}
		}
		return temp;
	}

	@Override
	public void changeLookFace(ScreenEvent theme) {
		super.changeLookFace(theme);
		if (!isAdded()) {
			return;
		}
		if (theme == null) {
			return;
		}

		if (isSpecialVersion) {
			theme = ScreenEvent.WHITE;
			header.applyWhiteLook();
			functionGrid.applyWhiteLook();
		} else {
			header.refreshLookFace();
			functionGrid.refreshLookFace();
		}
		refreshLayout.changeLookFace(theme);

		if (newsAdapters != null && newsAdapters.length > 0) {
			for (int i = 0; i < newsAdapters.length; i++) {
				if (isSpecialVersion) {
					HomeNewsItemView homeNewsView = (HomeNewsItemView) newsContainer.getChildAt(i);
					homeNewsView.applyWhiteLook();
				} else {
					HomeNewsItemView homeNewsView = (HomeNewsItemView) newsContainer.getChildAt(i);
					homeNewsView.refreshLookFace();
				}
			}
		}

		applyThemeToWebViews(theme);
		bulletinMarquee.refresh();
		switch (theme) {
			case BLACK:
				divider1.setBackgroundColor(0xff18222d);
				divider2.setBackgroundColor(0xff18222d);
				rootView.setBackgroundColor(getResources().getColor(R.color.indexColor));
				refreshLayout.setBackgroundColor(getResources().getColor(R.color.indexColor));
				bottomWebView.setBackgroundColor(0xff262d38);
				moreBulletinText.setTextColor(0xff939495);
				bulletinLayout.setBackgroundColor(0xff262d38);
				bulletinIcon.setImageResource(R.drawable.bulletin_black);
				break;
			case WHITE:
				divider1.setBackgroundColor(0xffe9e9e9);
				divider2.setBackgroundColor(0xffe9e9e9);
				rootView.setBackgroundColor(
						getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
				bottomWebView.setBackgroundColor(
						getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
				refreshLayout.setBackgroundColor(
						getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
				moreBulletinText
						.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
				bulletinLayout
						.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
				bulletinIcon.setImageResource(R.drawable.bulletin);
				break;
			default:
				break;
		}
	}

	/**
	 * Skipped for version 8661. The caida URL swaps themeStyleVs=1 and =0 in place, so it changes
	 * only if one is already present. The page is loaded and then reloaded after 200 ms on the
	 * main looper. The news web view is re-themed only in type 2 mode.
	 */
	private void applyThemeToWebViews(ScreenEvent theme) {
		if (isSpecialVersion) {
			return;
		}
		if (caidaWebView != null && !TextUtils.isEmpty(caidaUrl)) {
			if (theme == ScreenEvent.BLACK) {
				// 切换黑色主题
				caidaUrl = caidaUrl.replace("?themeStyleVs=1", "?themeStyleVs=0");
			} else {
				caidaUrl = caidaUrl.replace("?themeStyleVs=0", "?themeStyleVs=1");
			}
			caidaWebView.loadUrl(caidaUrl);

			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					caidaWebView.reload();
				}
			}, 200);
		}

		if (newsType == 2 && newsWebView != null && !TextUtils.isEmpty(adUrl)) {
			if (theme == ScreenEvent.BLACK) {
				// 切换黑色主题
				adUrl = adUrl.replace("?themeStyleVs=1", "");
			} else {
				adUrl = adUrl.replace("?themeStyleVs=1", "");
				adUrl += "?themeStyleVs=1";
			}
			newsWebView.loadUrl(adUrl);
		}
	}

	/**
	 * Adapter for one news column. It shows at most the first three items and renames two category
	 * labels before they are passed on to the detail screen.
	 */
	class NewsListAdapter extends BaseAdapter {

		private List<NewsVo> newsList;
		private String category;
		private boolean isLoaded = false;

		public NewsListAdapter() {
			getActivity();
		}

		@Override
		public int getCount() {
			if (newsList == null) {
				return 0;
			} else if (newsList.size() <= 3) {
				return newsList.size();
			} else {
				return 3;
			}

		}

		@Override
		public Object getItem(int position) {

			if (newsList != null && newsList.size() > position)
				return newsList.get(position);
			else
				return null;
		}

		/**
		 * The list is kept by reference and the view refreshes immediately.
		 */
		public void setNewsData(List<NewsVo> serverNewsList, String category) {
			// 赋值
			newsList = serverNewsList;
			if (category != null && category.equalsIgnoreCase("当日股票推荐")) {
				this.category = "个股聚焦";
			} else if (category != null && category.equalsIgnoreCase("交易所报告")) {
				this.category = "行业研究";
			} else {
				this.category = category;
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (newsList == null || position >= newsList.size()) {
				return null;
			}
			NewsViewHolder hold;
			if (convertView == null) {
				hold = new NewsViewHolder();

				convertView = LayoutInflater.from(getActivity())
						.inflate(R.layout.ui_home_viewpoint_item, null);
				// 标题
				hold.summary = (TextView) convertView.findViewById(R.id.summary);
				// 图
				hold.image = (ImageView) convertView.findViewById(R.id.newsLeftImg);
				// 发布时间
				hold.time = (TextView) convertView.findViewById(R.id.noticetime);
				// 分割条
				hold.divider = (View) convertView.findViewById(R.id.custom_divider);
				convertView.setTag(hold);
			} else {
				hold = (NewsViewHolder) convertView.getTag();
			}
			if (lookFace == ScreenEvent.WHITE) {
				hold.divider
						.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));
				hold.summary.setTextColor(0xff343434);
				convertView.setBackgroundResource(R.drawable.bg_white);
			} else {
				hold.divider.setBackgroundColor(0xff13232c);
				hold.summary.setTextColor(0xffb4bfcc);
				convertView.setBackgroundResource(R.drawable.function_icon_selector);
			}
			// The divider is hidden only when position is the last index of the whole list, not
			// the last row shown.
			if (position == newsList.size() - 1) {
				hold.divider.setVisibility(View.INVISIBLE);
			} else {
				hold.divider.setVisibility(View.VISIBLE);
			}
			// Clears any image left from a recycled row before the optional new one is loaded.
			hold.image.setImageBitmap(null);
			hold.image.setVisibility(View.GONE);
			String imageUrl = newsList.get(position).getImgUrl();
			if (imageUrl != null && imageUrl.length() > 0) {
				hold.image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(getActivity()).display(imageUrl, hold.image);
			}
			hold.summary.setText(newsList.get(position).getTitle());
			String time = newsList.get(position).getTime();
			// Times parse as "yyyy-MM-dd HH:mm:ss". Today's items show HH:mm, for example "09:05",
			// and others show MM-dd. Unparseable text is shown as is, and any other failure, such
			// as a null time, shows nothing.
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(time);
				DateFormat format = new SimpleDateFormat("MM-dd");
				if (DateUtils.isToday(date.getTime())) {
					format = new SimpleDateFormat("HH:mm");
				}
				hold.time.setText(format.format(date));
			} catch (ParseException e) {
				hold.time.setText(time);
			} catch (Exception e) {
				hold.time.setText("");

			}
			// Items without a URL ignore clicks. Others open the detail screen with the column's
			// category.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (newsList.get(position).getUrl() == null
							|| newsList.get(position).getUrl().equals(""))
						return;
					NewsDetailInfo.open(getActivity(),
							newsList.get(position).getUrl(), "",
							newsList.get(position).getTitle(), category,
							newsList.get(position).getOrigins(), "", "");
				}
			});
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class NewsViewHolder {
			ImageView image;
			private TextView summary, time;
			private View divider;
		}

	}

	/**
	 * Adapter for the ad carousel. It reads the outer adItems list, so setAdItems must replace
	 * that list before calling notifyDataSetChanged.
	 */
	private class AdAdapter extends BaseAdapter {
		private ImageLoader imageLoader = ImageLoader.getInstance(getContext().getApplicationContext());
		private LayoutInflater inflater = null;
		private Context context;

		public AdAdapter(Context c) {
			context = c;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Keeps only entries with an image URL. Any result shows the carousel and replaces
		 * adItems; an empty result hides it. It always notifies the adapter, re-lays the indicator
		 * and restarts the auto-flip.
		 */
		public void setAdItems(List<NewsVo> newsVos) {
			List<AdItem> temp = new ArrayList<AdItem>();
			for (NewsVo vo : newsVos) {
				if (!TextUtils.isEmpty(vo.getImgUrl())) {
					AdItem item = new AdItem(vo.getImgUrl(), vo.getTitle(), vo.getUrl(), vo.getOrigins());
					temp.add(item);
				}
			}
			if (temp.size() > 0) {
				adLayout.setVisibility(View.VISIBLE);
				HomeFragment.this.adItems = temp;
			} else {
				adLayout.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
			adIndicator.requestLayout();
			HomeFragment.this.startAdFlip();
		}

		@Override
		public int getCount() {
			return adItems == null ? 0 : adItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return adItems.get(pos);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			AdViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new AdViewHolder();
				view = inflater.inflate(R.layout.dzh_home_adv_item, null);
				holder.setImageView((ImageView) view.findViewById(R.id.iv_adv));
				view.setTag(holder);
			} else {
				holder = (AdViewHolder) convertView.getTag();
				view = convertView;
			}
			if (adItems == null || adItems.size() <= 0) {
				return view;
			}
			// The URL tag lets the async callback check that a recycled view still shows the same
			// ad.
			holder.getImageView().setTag(adItems.get(pos).imageUrl);
			// Source "-1" means imageUrl names a drawable resource. getIdentifier returns 0 when
			// no such name exists, and then nothing is drawn.
			if ("-1".equals(adItems.get(pos).source)) {
				int imgId = getResources().getIdentifier(adItems.get(pos).imageUrl, "drawable", getActivity().getPackageName());
				if (imgId != 0) {
					Bitmap bm = BitmapFactory.decodeResource(getResources(), imgId);
					if (bm != null) {
						int h = bm.getHeight();
						int w = bm.getWidth();
						// Scales the flow height to the screen width while keeping the aspect
						// ratio. For example, a 750×300 image on a 1080-wide screen gives
						// 1080*300/750 = 432. Multiplying first avoids the integer division
						// rounding to zero.
						int height = AppState.getInstance().getScreenWidth() * h / w;
						adFlow.setLayoutParams(new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, height));
						holder.getImageView().setImageBitmap(bm);
					}
				}
			} else {
				final AdViewHolder viewHolder = holder;
				imageLoader.load(adItems.get(pos).imageUrl, new ImageLoader.LoadCallback() {
					@Override
					public void onLoaded(String url, byte[] data) {
						Bitmap bitmap = decodeImage(data);
						if (bitmap != null) {
							int h = bitmap.getHeight();
							int w = bitmap.getWidth();
							int height = AppState.getInstance().getScreenWidth() * h / w;
							adFlow.setLayoutParams(new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, height));
							// The flow height updates regardless, but the bitmap is set only when
							// the view is still tagged with this URL.
							if (url.equals(viewHolder.getImageView().getTag())) {
								viewHolder.getImageView().setImageBitmap(bitmap);
							}
						}
					}
				});
			}
			return view;
		}

		private Bitmap decodeImage(byte[] data) {
			if (data != null) {
				return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
			}
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		class AdViewHolder {
			private ImageView imageView;

			public ImageView getImageView() {
				return imageView;
			}

			public void setImageView(ImageView imageView) {
				this.imageView = imageView;
			}
		}
	}

	/**
	 * Carousel entry copied from a NewsVo: image, title, link, and source, which also selects
	 * resource or network loading.
	 */
	private class AdItem {
		public String imageUrl;
		public String title;
		public String url;
		public String source;

		public AdItem(String im, String ti, String u, String s) {
			imageUrl = im;
			title = ti;
			url = u;
			source = s;

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HomeDataManager.getInstance().release();
	}

	/**
	 * HomeDataManager calls back when its data is ready, and the carousel is refreshed from it.
	 */
	private void registerNewsCallback() {
		HomeDataManager.getInstance().request(new DataCallback(this) {
			@Override
			public void onDataReady() {
				HomeFragment.this.loadNewsAds();
			}
		});
	}

	/**
	 * Runs only after the adapter is attached. Version 8662 flips every 5000 ms, and others every
	 * 4000 ms.
	 */
	private void startAdFlip() {
		if (adFlow != null && adFlow.getAdapter() != null) {
			if (AppConfig.getVersionId() == 8662) {
				adFlow.startAutoFlow(5000);
			} else {
				adFlow.startAutoFlow(4000);
			}
		}
	}

	public void stopAdFlip() {
		if (adFlow != null) {
			adFlow.stopAutoFlow();
		}
	}

	/********************** 网络拖放数据功能 ***************************/
	private DragReorderListener dragListener = new DragReorderListener() {

		// Moves the item from start to end by adjacent swaps, then saves the order to
		// USER_SELF_DATE. For example, [A,B,C,D] with start 0 and end 2 swaps (0,1) then (1,2),
		// giving [B,C,A,D].
		@Override
		public void onReorder(int start, int end) {
			FunctionItemInfo info = functionItems.get(start);
			if (start < end) {
				int count = end - start;
				for (int i = 0; i < count; i++) {
					int swapPos = start + i;
					Collections.swap(functionItems, swapPos, swapPos + 1);
				}
			} else if (start > end) {
				int count = start - end;
				for (int i = 0; i < count; i++) {
					int swapPos = start - i;
					Collections.swap(functionItems, swapPos, swapPos - 1);
				}
			}
			functionItems.set(end, info);
			// 更新自选到本地
			PrefsHelper.getInstance(getActivity()).putList("USER_SELF_DATE", functionItems);
		}

		// A position equal to the list size, or an item with an empty funid, opens window
		// 1342177280. Link type "BS" items are resolved as web links, with per-version cases
		// checked first. All other items open native functions, falling back to openScreen.
		@Override
		public void onItemClick(int positon) {
			if (positon == functionItems.size() || TextUtils.isEmpty(functionItems.get(positon).getFunid())) {
				((MainScreen) getActivity()).openWindow(1342177280, null, 0);
			} else {
				FunctionItemInfo info = functionItems.get(positon);
				if (info.getLinktype().equals("BS")) { // 需要获取动态链接地址，具体功能处理根据编译版本判断
					if (info.getFunid().equals("30001") && AppConfig.getVersionId() == 8704) {
						RequestSender.send(new FragmentTarget(getActivity(), null, 5000));
						return;
					}

					if (info.getFunid().equals("22007") && AppConfig.getVersionId() == 8627) {
						Bundle bundle = new Bundle();
						bundle.putString("wisdomBaseUrl", wisdomBaseUrl);
						bundle.putString("wisdomBaseUrl2", wisdomBaseUrl2);
						RequestSender.send(new FragmentTarget(getActivity(), null, bundle, -1, 5013));
						return;
					}

					// Version 8662 tries to launch a separate installed app. If no launch intent
					// exists, startActivity throws and the function's link URL opens in a browser
					// instead.
					if (info.getFunid().equals("30001") && AppConfig.getVersionId() == 8662) {
						try {
							// 启动开户应用
							Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.thinkive.mobile.account_gk");
							startActivity(launchIntent);
						} catch (Exception e) {
							// 无法启动开户应用时打开网页开户
							Uri uri = Uri.parse(info.getLinkurl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
						return;
					}
					// Opens the link directly only when at least two phone numbers are known and
					// the first has 11 or more characters. Otherwise MobileLogin is opened with
					// the URL.
					if (info.getFunid().equals("22006") && AppConfig.getVersionId() == 8627) {
						if (AppConstants.phoneNumbers != null
								&& AppConstants.phoneNumbers.length >= 2
								&& AppConstants.phoneNumbers[0].length() >= 11) {
							Navigator.openUrl(getActivity(), info.getLinkurl(), info.getFunname());
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("url", info.getLinkurl());
							intent.putExtras(bundle);
							intent.setClass(getActivity(), MobileLogin.class);
							startActivity(intent);
						}
						return;
					}
					// 动态生成跳转地址或链接
					String url = info.getLinkurl();
					if (url.indexOf("//") == -1) { // 未识别到http://
						url = "http://" + url;
					}
					// Function 31001 gets the LX and ZBZ user parameters appended.
					if (31001 == Functions.parseInt(info.getFunid())) {
						url = appendUserParams(url);
					}
					// For this white-list function on version 8628, a logged-in user has
					// DZHSPECIAL=274 replaced with TradeConfig.SPECIAL_PARAM. A logged-out user
					// has the function saved as pending and is sent to log in.
					if (info.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004))
							&& AppConfig.getVersionId() == 8628) {
						if (TradeManager.isLoggedIn()) {
							url = url.replace("DZHSPECIAL=274", TradeConfig.SPECIAL_PARAM);
						} else {
							TradeManager.pendingFunction = info;
							Bundle bundle = new Bundle();
							bundle.putString("gotoFlag", "service_center_for_datong");
							ChangeNotifier.getInstance().post(bundle);
							TradeManager.login(getActivity());
							return;
						}
					} else if (info.getFunid().equals("22012") || info.getFunid().equals("22018")) {
						if (getActivity() == null || TextUtils.isEmpty(url)) {
							return;
						}
						Bundle bundle = new Bundle();
						// 普通URL
						bundle.putString("nexturl", url);
						bundle.putBoolean("ISSHOWTITLE", false);
						bundle.putString("names", info.getFunname());
						bundle.putBoolean("isNeedVisibleRefresh", false);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(getActivity(), BrowserActivity.class);
						startActivity(intent);
						return;
					}
					Navigator.openUrl(getActivity(), url, info.getFunname());
				} else { // 需要本地跳转链接转跳
					if (!Navigator.openFunction(getActivity(), NumberUtils.getFunctionCode(functionItems.get(positon).getFunid()), info)) {
						Navigator.openScreen(getActivity(), null, NumberUtils.getFunctionCode(functionItems.get(positon).getFunid()));
					}
				}
			}
		}

		// Removes the item and saves the remaining order to USER_SELF_DATE.
		@Override
		public void onItemDelete(int positon) {

			// 删除自选位置信息
			functionItems.remove(positon);
			// 更新自选到本地
			PrefsHelper.getInstance(getActivity()).putList("USER_SELF_DATE", functionItems);
		}
	};

	/**
	 * Returns the server entries whose funid is absent from existList, in server order. For
	 * example, server [1,2,3] and existing [2] give [1,3]. A null existList marks every server
	 * entry as new.
	 */
	public static List<FunctionItemInfo> findNewFunctions(List<FunctionItemInfo> serverList,
			List<FunctionItemInfo> existList) {
		List<FunctionItemInfo> newFuncs = new ArrayList<>();
		for (int i = 0; i < serverList.size(); i++) {
			if (!containsFunction(existList, serverList.get(i))) {
				newFuncs.add(serverList.get(i));
			}
		}
		return newFuncs;
	}

	/**
	 * Returns the entries of existList whose funid no longer appears in serverList. For example,
	 * existing [1,4] and server [1,2] give [4].
	 */
	public static List<FunctionItemInfo> findRemovedFunctions(List<FunctionItemInfo> serverList,
			List<FunctionItemInfo> existList) {
		List<FunctionItemInfo> deletedFuncs = new ArrayList<>();

		for (int i = 0; i < existList.size(); i++) {
			if (!containsFunction(serverList, existList.get(i))) {
				deletedFuncs.add(existList.get(i));
			}
		}
		return deletedFuncs;
	}

	/**
	 * Matches by funid only. A null or empty list, or a null target, yields false.
	 */
	private static boolean containsFunction(List<FunctionItemInfo> list, FunctionItemInfo targetInfo) {
		if (list == null || targetInfo == null) {
			return false;
		}
		if (list.isEmpty()) {
			return false;
		}
		for (FunctionItemInfo info : list) {
			if (targetInfo.getFunid().equals(info.getFunid())) {
				return true;
			}
		}
		return false;
	}
}
