/*
 * Shows one of four list screens, picked by the "menu_type" argument: a header, then a label row
 * and a row adapter for each tab, all merged into one pull-to-refresh list. menuType decides the
 * tab names, the adapter class, the binary request that requestData builds and the branch
 * dataHandler takes. requestData sends a one-shot request and starts a periodic one.
 * handleResponse accepts only those two by identity, decodes the frame by its type into a
 * tab-indexed list and posts it to dataHandler, which hands it to that tab's adapter. newInstance
 * must set "menu_type" before onCreateView runs, and initView must fill adapters before any
 * response arrives.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock3213Vo;
import com.android.dazhihui.ui.model.stock.Stock3215Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketHLTBaseAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketHLTHangqingAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketHLTListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketHLTbiduiAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Vector;

public class MarketHLTFragment extends MarketBaseFragment {
	/**
	 * Periodic request. It is rebuilt on every requestData call, and handleResponse compares it by
	 * reference, so answers to an earlier instance are dropped.
	 */
	private PacketRequest autoRequest;
	/**
	 * One-shot request, sent at once on each requestData call. It is filtered by reference like
	 * autoRequest.
	 */
	private PacketRequest singleRequest;
	private ListView listView;
	/**
	 * Read from the arguments in onCreateView. Values outside 0 to 3 keep the constructor's
	 * single-tab defaults.
	 */
	private int menuType;// 0:hlt、1:hltbidui、2:hangqing 3、基础层
	/**
	 * Set by updateSortArrow: 1 while the up arrow shows, 0 otherwise. It is written as the last
	 * byte of the 3213 request.
	 */
	public int sortMode = 0;
	/**
	 * Column written as a byte into the 3213 request. Changing it resets sortMode, so the first
	 * click on a new column always sorts with 1.
	 */
	public int selectedTab = 1;// 1:折算率、4:基础层、6:一价
	private DzhRefreshListView refreshListView;
	
	TextView titleNameText,zhesuanTitle ,jichuTitle,yijiaTitle ;
	LinearLayout canyuLayout , titleLayout,closeLayout;
	TextView shuomingText,canyuText;
	protected LabelClickListener tabClickListener;
	/**
	 * One adapter per tab. Its index matches the tab index and the Handler message what.
	 */
	protected MarketListAdapter[] adapters;
	protected MergeAdapter mergeAdapter = null;
	/**
	 * Each is written into a 2990 request and matched against the type of a 2990 response: the
	 * first posts to tab 0, the second to tab 1.
	 */
	protected int[] marketCodes = {71, 100};
	/**
	 * Matched against the type of a 3215 response: the first goes to tab 0, the second to tab 1.
	 * buildBaseRequest writes the same two values in the same order.
	 */
	protected int[] baseCodes = {4, 3};
	public MarketHLTFragment() {
		super();
		// Defaults equal the menuType 0 setup, so a menuType outside 0 to 3 still has one tab.
		tabNames = new String[] { "沪伦通CDR" };
		moreVisible = new boolean[] { true, true };
	}

	/**
	 * The caller's own bundle gets the "menu_type" entry and becomes the arguments, so the caller
	 * should not reuse it for another instance.
	 */
	public static MarketHLTFragment newInstance(Bundle bundle, int type) {
		MarketHLTFragment fragment = new MarketHLTFragment();
		bundle.putInt("menu_type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.market_hlt_layout, null);
		menuType = getArguments().getInt("menu_type");
		
		// Only case 3 sets jumpBarVisible and jumpBarTexts. createLabelView uses them only when
		// both are present with equal lengths.
		switch (menuType) {
		case 0:
			tabNames = new String[] { "沪伦通CDR" };
			moreVisible = new boolean[] { true, true };
			break;
		case 1:
			tabNames = new String[] { "CDR比对", "GDR比对"};
			moreVisible = new boolean[] { true, true };
			break;
		case 2:
			tabNames = new String[] { "CDR关联证券", "GDR关联证券" };
			moreVisible = new boolean[] { true, true };
			break;
		case 3:
			tabNames = new String[] { "沪市股", "伦敦股" };
			moreVisible = new boolean[] { false,false };
			jumpBarVisible = new boolean[] { true,true };

			jumpBarTexts = new String[] { "立即开户", "立即开户" };
			break;
		}
		// All three structures are sized by the tab count, so initView's loop fills every index.
		labelViews = new RelativeLayout[tabNames.length];
		mergeAdapter = new MergeAdapter();
		adapters = new MarketListAdapter[tabNames.length];
		initView(inflater);
		return rootView;
	}

	/**
	 * Order matters: the header is added first, then one label view and one adapter per tab, then
	 * the adapter is set and the first request goes out.
	 */
	private void initView(LayoutInflater inflater) {
		// 设置下拉刷新样式
		refreshListView = (DzhRefreshListView) rootView
				.findViewById(R.id.dzh_listview);
		// Lets the user scroll the list while a pull-to-refresh is still running.
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull rebuilds and resends both requests. The indicator closes when any
						// response arrives, through stopRefreshDelayed.
						requestData();
					}
				});
		listView = (ListView) refreshListView.getRefreshableView();
		View headerView = inflater.inflate(R.layout.market_hlt_layout_header, null);
		
		canyuLayout  = (LinearLayout) headerView.findViewById(R.id.market_top_canyu);
		titleLayout  = (LinearLayout) headerView.findViewById(R.id.market_top_title);
		closeLayout  = (LinearLayout) headerView.findViewById(R.id.market_close);
		shuomingText  = (TextView) headerView.findViewById(R.id.market_top_shuoming);
		canyuText  = (TextView) headerView.findViewById(R.id.market_top_canyu_text);
		titleNameText  = (TextView) headerView.findViewById(R.id.title_name);
		zhesuanTitle  = (TextView) headerView.findViewById(R.id.title_zhesuan);
		jichuTitle  = (TextView) headerView.findViewById(R.id.title_jichu);
		yijiaTitle  = (TextView) headerView.findViewById(R.id.title_yijia);
		bindClickListeners();
		// Header parts depend on the screen. Types 0 and 3 hide the sort titles and the note. Type
		// 1 hides the promo bar, shows the note and relabels the first sort title. Type 2 only
		// hides the note.
		if(menuType == 0 || menuType == 3){
			titleLayout.setVisibility(View.GONE);
			shuomingText.setVisibility(View.GONE);
		}else if(menuType == 1){
			canyuLayout.setVisibility(View.GONE);
			shuomingText.setVisibility(View.VISIBLE);
			zhesuanTitle.setText("DR报价");
		}else{
			shuomingText.setVisibility(View.GONE);
		}
		// The header goes in before setAdapter, which older platform versions require for ListView
		// headers.
		listView.addHeaderView(headerView);
		// The merged list runs label 0, rows of tab 0, label 1, rows of tab 1.
		for (int i = 0; i <= tabNames.length - 1; i++) {
			labelViews[i] = createLabelView(i, inflater);
			mergeAdapter.addView(labelViews[i]);
			MarketListAdapter adapter = createAdapter(i);
			adapters[i] = adapter;
			mergeAdapter.addAdapter(adapter);
		}

		listView.setAdapter(mergeAdapter);
		// The list-level listener does nothing here.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// 请求数据
		requestData();
	}

	/**
	 * 延时结束列表刷新
	 */
	public void stopRefreshDelayed() {
		// Closes the refresh indicator 100 ms later through a Handler on the calling thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshListView.refreshComplete(true);
			}
		}, 100);
	}
	public void bindClickListeners() {
		// 关闭活动参与
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canyuLayout.setVisibility(View.GONE);
			}
		});
		// 折算率
		zhesuanTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three title listeners share one toggle. Starting from selectedTab 1 and
				// sortMode 0, clicks on the first title give types 1, 0, 1. Switching to another
				// title resets sortMode to 0, so its first click gives 1.
				if (selectedTab != 1)
					sortMode = 0;
				selectedTab = 1;
				updateSortArrow(zhesuanTitle, (sortMode != 1) ? 1 : 0);
			}
		});
		// 基础层
		jichuTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedTab != 4)
					sortMode = 0;
				selectedTab = 4;
				updateSortArrow(jichuTitle, (sortMode != 1) ? 1 : 0);
			}
		});
		// 一价
		yijiaTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedTab != 6)
					sortMode = 0;
				selectedTab = 6;
				updateSortArrow(yijiaTitle, (sortMode != 1) ? 1 : 0);
			}
		});
		// 活动参与
		canyuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openUrl("https://mnews.example/wap/style/hlt/qs-info.html", getActivity(), null, null);
			}
		});
		
	}

	/**
	 * 设置排序箭头并重新请求数据
	 * 
	 * @param v
	 *            被点击的标题
	 * @param type
	 *            1 显示 head_zfpx_arrow，其他显示 head_dfpx_arrow
	 */
	public void updateSortArrow(TextView v, int type) {
		// Stored before requestData runs, so the rebuilt request carries the new order.
		sortMode = type;
		Drawable drawableDown = getResources().getDrawable(
				R.drawable.head_dfpx_arrow);
		Drawable drawableUp = getResources().getDrawable(
				R.drawable.head_zfpx_arrow);
		// setCompoundDrawables draws with the drawable's own bounds, so bounds are set to its
		// minimum size first. Type 1 shows head_zfpx_arrow; any other value shows head_dfpx_arrow.
		if (type == 1) {
			drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(),
					drawableUp.getMinimumHeight());
			v.setCompoundDrawables(null, null, drawableUp, null);
		} else {
			drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
					drawableDown.getMinimumHeight());
			v.setCompoundDrawables(null, null, drawableDown, null);
		}
		// Only the clicked title keeps an arrow. Both requests are then rebuilt, but only the 3213
		// request (menuType 1) reads selectedTab and sortMode.
		clearOtherArrows(v.getId());
		requestData();
	}

	/**
	 * 切换时，箭头清空
	 */
	public void clearOtherArrows(int id) {
		// An id that is not one of the three titles leaves every arrow as it is.
		if (id == R.id.title_jichu ) {
			zhesuanTitle.setCompoundDrawables(null, null, null, null);
			yijiaTitle.setCompoundDrawables(null, null, null, null);
		} else if (id == R.id.title_zhesuan) {
			jichuTitle.setCompoundDrawables(null, null, null, null);
			yijiaTitle.setCompoundDrawables(null, null, null, null);
		} else if (id == R.id.title_yijia) {
			zhesuanTitle.setCompoundDrawables(null, null, null, null);
			jichuTitle.setCompoundDrawables(null, null, null, null);
		} 
	}
	@Override
	protected RelativeLayout createLabelView(int i, LayoutInflater inflater) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.market_hlt_label_layout, null);
		TextView indexName = (TextView) layout.findViewById(R.id.indexName);
		ImageView moreTitle = (ImageView) layout.findViewById(R.id.moreTv);
		TextView account = (TextView) layout.findViewById(R.id.jump_bar);
		// Each label gets its own listener bound to its index. The field ends up holding the last
		// one.
		tabClickListener = new LabelClickListener(i);
		indexName.setOnClickListener(tabClickListener);
		moreTitle.setOnClickListener(tabClickListener);
		account.setOnClickListener(tabClickListener);
		// Missing or short arrays leave the layout's default visibility. INVISIBLE keeps the
		// arrow's space, while a hidden jump bar uses GONE.
		if (moreVisible != null && moreVisible.length > i) {
			moreTitle.setVisibility(moreVisible[i] ? View.VISIBLE : View.INVISIBLE);
		}
		if (jumpBarVisible != null && jumpBarVisible.length > i && jumpBarTexts != null && jumpBarTexts.length == jumpBarVisible.length) {
			account.setText(jumpBarTexts[i]);
			account.setVisibility(jumpBarVisible[i] ? View.VISIBLE : View.GONE);
		}
		indexName.setText(tabNames[i]);
		return layout;
	}

	@Override
	/**
	 * 更多点击跳转.
	 * 
	 * @param stockIndex
	 */
	public void onMoreClick(int stockIndex) {
		// 沪伦通CDR
		if (stockIndex == 0) {
			if(menuType == 0){
			MarketVo vo = MarketManager.get().getMarketVo("沪伦通");
			vo.setCurrentChild(0);
			Bundle b = new Bundle();
			b.putParcelable("market_vo", vo);
			b.putInt("sequenceID", 1);
			Intent I = new Intent(getActivity(), MarketListScreenActivity.class);
			MarketManager.get().setStatisticsUserAction("", "沪伦通CDR更多");
			I.putExtras(b);
			startActivity(I);
			}else{
				
			}
		} 
	}

	@Override
	protected MarketListAdapter createAdapter(int type) {
		// The type argument is not used. Every tab gets the same adapter class, chosen by
		// menuType, and unknown values fall back to the list adapter.
		switch (menuType) {
		case 0:
			return new MarketHLTListAdapter(null, getActivity(), adapterCallback);
		case 1:
			return new MarketHLTbiduiAdapter(null, getActivity(), adapterCallback);
		case 2:
			return new MarketHLTHangqingAdapter(null, getActivity(), adapterCallback);
		case 3:
			return new MarketHLTBaseAdapter(null, getActivity(), adapterCallback);
		default:
			return new MarketHLTListAdapter(null, getActivity(), adapterCallback);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds both requests and restarts the periodic one.
		requestData();
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		// The scroll reset happens only when the fragment becomes visible, but requests are resent
		// on every visibility change.
		if (rootView != null && isVisible) {
			rootView.scrollTo(0, 0);
		}
		requestData();
	}
	
	@Override
	public void requestData() {
		super.requestData();
		// 单次包
		singleRequest = buildRequest();
		singleRequest.setExtraData(Boolean.TRUE);
		singleRequest.setTag("CDR----单次包 NioRequest");
		registRequestListener(singleRequest);
		sendRequest(singleRequest);
		// 自动刷新
		int autoInterval = AppManager.getInstance().getRefreshInterval();
		// An interval of 0 means 5 seconds. For example, 0 gives a 5000 ms period and 3 gives 3000
		// ms.
		autoInterval = autoInterval == 0 ? 5 : autoInterval;
		setAutoRequestPeriod(autoInterval * 1000);
		// Built apart from singleRequest, so the two are different objects for the identity
		// checks.
		autoRequest = buildRequest();
		autoRequest.setTag("CDR-----自动包  NioRequest");
		autoRequest.setExtraData(Boolean.TRUE);
		registRequestListener(autoRequest);
		setAutoRequest(autoRequest);
		startAutoRequestPeriod();
		onRequestDataSent();
	}
	public PacketRequest buildRequest() {
		PacketRequest packetRequest = null;
		// Returns null for a menuType outside 0 to 3.
		switch (menuType) {
		case 0:
			packetRequest = buildMarketRequest();
			break;
		case 1:
			packetRequest = buildBiduiRequest();
			break;
		case 2:
			packetRequest = buildHangqingRequest();
			break;
		case 3:
			packetRequest = buildBaseRequest();
			break;

		}
		
		return packetRequest;
	}
	
	// CDR列表的包
		public PacketRequest buildMarketRequest() {

			// Fields in order: market code, an int 0, byte 1, byte 0, short 0, short 20. Only the
			// first packet is wrapped and sent.
			RequestPacket[] requestPacket = new RequestPacket[2];
			requestPacket[0] = new RequestPacket(2990);
			requestPacket[0].writeShort(marketCodes[0]);
			requestPacket[0].writeInt(0);
			requestPacket[0].writeByte(0x01);
			requestPacket[0].writeByte(0x00);
			requestPacket[0].writeShort(0);
			requestPacket[0].writeShort(20);
			requestPacket[0].setTag("CDR系列");
			
			return new PacketRequest(requestPacket[0]);
		}
		// CDR比对的包
		public PacketRequest buildBiduiRequest() {

			// Writes 71 directly, the value handleResponse requires before posting a 3213 result.
			// selectedTab and sortMode follow as single bytes. Only the first packet is sent.
			RequestPacket[] requestPacket = new RequestPacket[2];
			requestPacket[0] = new RequestPacket(3213);
			requestPacket[0].writeShort(71);
			requestPacket[0].writeShort(0);
			requestPacket[0].writeShort(20);
			requestPacket[0].writeByte(selectedTab);
			requestPacket[0].writeByte(sortMode);
			requestPacket[0].setTag("CDR比对系列");
			
			requestPacket[1] = new RequestPacket(2990);
			requestPacket[1].setTag("沪伦通");
			
			return new PacketRequest(requestPacket[0]);
		}
		// GDR行情的包
		public PacketRequest buildHangqingRequest() {
			
			// Two 2990 packets, one per market code. Each differs from buildMarketRequest only in
			// its third field, byte 0 instead of 1. The type in each answer picks tab 0 or tab 1.
			RequestPacket[] requestPacket = new RequestPacket[2];
			requestPacket[0] = new RequestPacket(2990);
			requestPacket[0].writeShort(marketCodes[0]);
			requestPacket[0].writeInt(0);
			requestPacket[0].writeByte(0x00);
			requestPacket[0].writeByte(0x00);
			requestPacket[0].writeShort(0);
			requestPacket[0].writeShort(20);
			requestPacket[0].setTag("CDR系列");
			requestPacket[1] = new RequestPacket(2990);
			requestPacket[1].writeShort(marketCodes[1]);
			requestPacket[1].writeInt(0);
			requestPacket[1].writeByte(0x00);
			requestPacket[1].writeByte(0x00);
			requestPacket[1].writeShort(0);
			requestPacket[1].writeShort(20);
			requestPacket[1].setTag("GDR系列");
			return new PacketRequest(requestPacket);
		}
		// 基础层的包
		public PacketRequest buildBaseRequest() {
			
			// Two 3215 packets with codes 4 and 3, the same values and order as baseCodes, so 4
			// fills tab 0 and 3 fills tab 1.
			RequestPacket[] requestPacket = new RequestPacket[2];
			requestPacket[0] = new RequestPacket(3215);
			requestPacket[0].writeShort(4);
			requestPacket[0].writeShort(0);
			requestPacket[0].writeShort(20);
			requestPacket[0].writeByte(0x00);
			requestPacket[0].writeByte(0x01);
			requestPacket[0].setTag("CDR基础券--沪市");
			
			requestPacket[1] = new RequestPacket(3215);
			requestPacket[1].writeShort(3);
			requestPacket[1].writeShort(0);
			requestPacket[1].writeShort(20);
			requestPacket[1].writeByte(0x00);
			requestPacket[1].writeByte(0x01);
			requestPacket[1].setTag("CDR基础券--伦敦");
			return new PacketRequest(requestPacket);
		}
	@Override
	public void handleResponse(Request request, Response response) {
		// 停止刷新
		stopRefreshDelayed();
		
		try {
			if (request == autoRequest || request == singleRequest) {
				// Clearing the flag means a later failure of the same reused auto request shows no
				// toast.
				request.setExtraData(Boolean.FALSE);
				ResponsePacket responsePacket = (ResponsePacket) response;
				if (responsePacket == null)
					return;
				ResponsePacket.ResponseFrame frame = responsePacket.getFrame();
				Log.e("MarketHLT", "返回--");
				if (frame != null) {
					Log.e("MarketHLT", "返回--"+frame.type);
					if(frame.type == 2990){
						PacketReader pr = new PacketReader(frame.data);
						// 2990 header: a short type, an int decl used for decoding, one skipped
						// short, then a short row count.
						int type = pr.readShort();
						int decl = pr.readInt();
						pr.readShort();
						int stockCount = pr.readShort();
						ArrayList<MarketStockVo> stocks = new ArrayList<MarketStockVo>();
						// Types other than the two market codes are dropped, with the reader
						// closed first.
						if(type != marketCodes[0] && type != marketCodes[1]){
							pr.close();
							return;
						}
						// A single decoder object is refilled for each row, and its fields are
						// read into a new MarketStockVo before the next decode.
						Stock2955Vo stock2955Vo = new Stock2955Vo();
						for (int i = 0; i < stockCount; i++) {
							MarketStockVo vo = new MarketStockVo();
							stock2955Vo.decode(pr, type, decl);
							vo.setStockCode(stock2955Vo.code);
							vo.setStockName(stock2955Vo.name);
							vo.setDecl(stock2955Vo.decLen);
							vo.setZs(stock2955Vo.zshou);
							vo.setZxData(stock2955Vo.zx);
							vo.setCje(stock2955Vo.cje);
							vo.setType(stock2955Vo.type);
							vo.ggss = stock2955Vo.ggsm;
							String zFStringBeforeDeal = DisplayUtil.formatChangePercent(stock2955Vo.zsu, 
									DisplayUtil.formatPrice(stock2955Vo.zx,stock2955Vo.decLen));
							// Change text: "--" stays as is, negative text only gets "%", and
							// anything else gets a sign too. For example, "1.25" becomes "+1.25%"
							// and "-0.50" becomes "-0.50%".
							if (zFStringBeforeDeal.trim().equals("--")) {
								vo.setFiveZf(zFStringBeforeDeal);
							} else {
								if (zFStringBeforeDeal.contains("-")) {
									vo.setFiveZf(zFStringBeforeDeal + "%");
								} else {
									vo.setFiveZf("+" + zFStringBeforeDeal + "%");
								}
							}
							vo.setLoanable(stock2955Vo.isLoanable);
							// Compares zsu + 10000 with 10000, so the color follows the sign of
							// zsu. For example, zsu -30 compares 9970 with 10000.
							vo.setFiveColor(DisplayUtil.getCompareColor(stock2955Vo.zsu + 10000,10000));
							// Net amount is drzjlr minus drzjlc, cast to long. For example, 500 -
							// 200 = 300 is formatted and gets a leading "+" because the text has
							// no "-".
							String dr = Functions.formatAmount((long) (stock2955Vo.drzjlr - stock2955Vo.drzjlc));
							if (!dr.contains("-")) {
								dr = "+" + dr;
							}
							vo.setJe(dr);
							vo.setJeColor(DisplayUtil.getSignColor((stock2955Vo.drzjlr - stock2955Vo.drzjlc)));
							String hsl = DisplayUtil.formatPercent(stock2955Vo.hs);
							if (hsl.trim().equals("--")) {
								vo.setHsl(hsl);
							} else {
								vo.setHsl(hsl + "%");
							}
							// Turnover uses one fixed color whatever its value.
							vo.setHslColor(0xfff2ea52);
							stocks.add(vo);
						}
						pr.close();
						// Posts to the tab whose code matches the response type.
						if(type  == marketCodes[0])
							postStockList(0, stocks);
						if(type  == marketCodes[1])
							postStockList(1, stocks);
					}else if(frame.type == 3213){
						PacketReader pr = new PacketReader(frame.data);
						// 3213 header: code, two skipped shorts, then a row count. Rows are
						// decoded for any code, but only code 71 is posted, to tab 0.
						int codeType = pr.readShort();
						pr.readShort();
						pr.readShort();
						int stockCount = pr.readShort();
						ArrayList<Stock3213Vo> stocks = new ArrayList<Stock3213Vo>();
						for (int i = 0; i < stockCount; i++) {
							Stock3213Vo stock3213Vo = new Stock3213Vo();
							stock3213Vo.decode(pr);
							stocks.add(stock3213Vo);
						}
						pr.close();
						if(codeType  == 71)
							postBiduiList(0, stocks);
					}else if(frame.type == 3215){
						PacketReader pr = new PacketReader(frame.data);
						int type = pr.readShort();
						pr.readShort();
						pr.readShort();
						int stockCount = pr.readShort();
						// Unknown codes are dropped before decoding, like the 2990 branch.
						if(type != baseCodes[0] && type != baseCodes[1]){
							pr.close();
							return;
						}
						ArrayList<Stock3215Vo> stocks = new ArrayList<Stock3215Vo>();
						for (int i = 0; i < stockCount; i++) {
							Stock3215Vo stock3215Vo = new Stock3215Vo();
							stock3215Vo.decode(pr);
							stocks.add(stock3215Vo);
						}
						pr.close();
						if(type  == baseCodes[0])
							postBaseList(0, stocks);
						if(type  == baseCodes[1])
							postBaseList(1, stocks);
					}
			
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void netException(Request r, Exception e) {
		super.netException(r, e);
		if (r == autoRequest || r == singleRequest) {
			// The reference comparison works because requestData stores the Boolean.TRUE instance
			// itself.
			if (r.getExtraData() == Boolean.TRUE) {
				showShortToast(R.string.request_data_exception);
			}
			r.setExtraData(Boolean.FALSE);
		}
	}

	@Override
	public void handleTimeout(Request r) {
		super.handleTimeout(r);
		if (r == autoRequest || r == singleRequest) {
			r.getExtraData();
			r.setExtraData(Boolean.FALSE);
		}
	}

	/**
	 * Created when the fragment is constructed, so messages run on that thread's looper. what is
	 * the tab index. Cases 0 and 2 also store the list in stockLists for onStockClick; cases 1 and
	 * 3 only feed their adapter's own setter.
	 */
	protected Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int tag = msg.what;
			switch (menuType) {
			case 0://hlt接口返回的
				ArrayList<MarketStockVo> list = (ArrayList<MarketStockVo>) msg.obj;
				stockLists.put(tag, list);
				// A tag equal to the tab count or past the adapter array is stored but not shown.
				if (tag != tabNames.length && adapters != null && tag < adapters.length) {
					adapters[tag].setData(list, adapters[tag]);
				}
				break;
			case 1://biduilist3213接口返回的
				ArrayList<Stock3213Vo> list1 = (ArrayList<Stock3213Vo>) msg.obj;
				if (tag != tabNames.length && adapters != null && tag < adapters.length) {
					((MarketHLTbiduiAdapter)adapters[tag]).setData3213(list1,adapters[tag]);
				}
				break;
			case 2://hangqing接口返回的
				ArrayList<MarketStockVo> list2 = (ArrayList<MarketStockVo>) msg.obj;
				stockLists.put(tag, list2);
				if (tag != tabNames.length && adapters != null && tag < adapters.length) {
					adapters[tag].setData(list2, adapters[tag]);
				}
				break;
			case 3://基础券的接口返回,和其他不一样
				ArrayList<Stock3215Vo> list3 = (ArrayList<Stock3215Vo>) msg.obj;
				if (tag != tabNames.length && adapters != null && tag < adapters.length) {
					((MarketHLTBaseAdapter)adapters[tag]).setData3215(list3,adapters[tag]);
				}
				break;
			
			default:
				break;
			}
		}
	};

	/**
	 * Each post helper queues its list under the tab index. They differ only in the element type
	 * the Handler casts back.
	 */
	private void postStockList(int tag, ArrayList<MarketStockVo> en) {
		Message msg = dataHandler.obtainMessage(tag, en);
		dataHandler.sendMessage(msg);
	}
	private void postBiduiList(int tag, ArrayList<Stock3213Vo> en) {
		Message msg = dataHandler.obtainMessage(tag, en);
		dataHandler.sendMessage(msg);
	}
	private void postBaseList(int tag, ArrayList<Stock3215Vo> en) {
		Message msg = dataHandler.obtainMessage(tag, en);
		dataHandler.sendMessage(msg);
	}

	@Override
	public void onTopLinkClick(int type) {
		// Opens a fixed promotional page for any type.
		super.onTopLinkClick(type);
		Navigator.openUrl("http://tg.example/qudaotb.php?type=393&DZHSPECIAL=61", getActivity(), null, null);
	}
	@Override
	public void applyTheme(ScreenEvent screenEvent) {
		super.applyTheme(screenEvent);
		// Re-themes each adapter, hides the label dividers and recolors label names. The header
		// and list colors change only for BLACK and WHITE, and only once rootView exists.
		if (screenEvent != null && getActivity() != null) {
			if (adapters != null) {
				for (int n = 0; n < adapters.length; n++) {
					adapters[n].changeLookFace(screenEvent);
				}
			}
			if(labelViews != null){
				for (RelativeLayout view : labelViews) {
					view.findViewById(R.id.divider).setVisibility(View.GONE);
					((TextView)view.findViewById(R.id.indexName))
					.setTextColor(getActivity()
							.getResources()
							.getColor(
									(screenEvent ==ScreenEvent.WHITE) ? R.color.theme_black_self_stock_label_name
											: R.color.theme_black_market_list_label_name));
				}
			}
			switch (screenEvent) {
			case BLACK:
				if (rootView != null) {
					canyuLayout.setBackgroundColor(0xff11141a);
					shuomingText.setBackgroundColor(0xff11141a);
					canyuText.setTextColor(0xff666666);
					shuomingText.setTextColor(0xff666666);
					titleNameText.setTextColor(0xff666666);
					zhesuanTitle.setTextColor(0xff666666);
					jichuTitle.setTextColor(0xff666666);
					yijiaTitle.setTextColor(0xff666666);
					if (refreshListView != null) {
						refreshListView.setBackgroundColor(getActivity().getResources().getColor(
								R.color.theme_black_market_bg_color));
					}
				if (listView != null) {
					listView.setDivider(getActivity().getResources().getDrawable(R.drawable.theme_black_list_divider_line));
					listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg_color));
				}
				}
				break;
			case WHITE:
				if (rootView != null) {
					canyuLayout.setBackgroundColor(0xfff0f0f5);
					shuomingText.setBackgroundColor(0xfff0f0f5);
					canyuText.setTextColor(0xff7c8794);
					shuomingText.setTextColor(0xff7c8794);
					titleNameText.setTextColor(0xff7c8794);
					zhesuanTitle.setTextColor(0xff7c8794);
					jichuTitle.setTextColor(0xff7c8794);
					yijiaTitle.setTextColor(0xff7c8794);
					
					if (refreshListView != null) {
						refreshListView.setBackgroundColor(getActivity().getResources().getColor(
								R.color.theme_white_market_bg));
					}
				if (listView != null) {
					listView.setDivider(getActivity().getResources().getDrawable(R.drawable.theme_white_list_divider_line));
					listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
				}
				}
				break;
			}
		}
	}

	@Override
	public void onStockClick(int tabId, int listType, int stockIndex) {//列表获取到个股信息重写的
		// Uses the list dataHandler stored for that tab. It passes every row as a StockVo so the
		// stock screen can move through them. For example, with 20 rows and stockIndex 5, the
		// sixth stock opens with all 20 available.
		if(listType >= 0 && listType < stockLists.size()){
			ArrayList<MarketStockVo> stocks = stockLists.get(listType);
			// Nothing happens when the tab has no stored list or the index is at or past its size.
			if (stocks == null || stockIndex >= stocks.size())
				return;
				Vector<StockVo> list = new Vector<StockVo>();
				for (int i = 0; i < stocks.size(); i++) {
					list.add(new StockVo(stocks.get(i).getStockName(), stocks
							.get(i).getStockCode(),stocks
							.get(i).getType(), stocks
							.get(i).isLoanable(), stocks
							.get(i).getZx(), stocks.get(i)
							.getZf(), stocks.get(i).getZd()));
				}
				Bundle b = new Bundle();
				b.putParcelable("stock_vo", list.get(stockIndex));// 参数设置
				Navigator.openStock(getActivity(), list, stockIndex, b);
		}
	}
}
