/*
 * Shows a panel of Shanghai, Shenzhen and Beijing stock rankings with eight switchable tabs.
 * initViews inflates the layout and finds the views, then initEvents wires up the tab indicator,
 * the list and the check button. Picking a tab calls requestRank, which builds a 3402 list request
 * from the parallel per-tab arrays and hands it to requestAdapter to send now and repeat on a
 * timer. Replies come back through requestAdapter into handleResponse, which decodes up to ten
 * rows and passes them to updateList. onResume starts requests and subscribes to market dispatch;
 * onPause unsubscribes and stops the adapter.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.util.PriceFormat;
import app.util.StockNavigator;
import app.market.adapter.MarketRankAdapter;
import core.support.skin.handler.SkinChangeListener;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 沪深京涨跌榜
 */
public class HSJComplexRankLayout extends LinearLayout implements ResponseListener, IRequestAdapterListener, View.OnClickListener, SkinChangeListener {
	/**
	 * Kept for inflating the layout, building intents and starting activities.
	 */
	public Context context;

	/**
	 * TitleBar
	 */
	public RelativeLayout topLayout;
	public TextView titleText;
	public TextView moreText;
	public ComplexRankIndicatorLayout indicator;   // 切换指标


	public NoScrollListView listView;
	public MarketRankAdapter rankAdapter;// listView的适配器
	/**
	 * This is the same list instance handed to rankAdapter, so updateList changes it in place
	 * rather than replacing it.
	 */
	public List<MarketStockVo> rankList = new ArrayList<MarketStockVo>();// listView的数据列表

	/**
	 * Both shorter constructors chain down to the three-argument one, so every construction path
	 * runs initViews and then initEvents.
	 */
	public HSJComplexRankLayout(Context context) {
		this(context, null);
	}

	public HSJComplexRankLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Field initializers run right after super(), so theme is already set before initViews and
	 * initEvents run.
	 */
	public LookFace theme = ThemeManager.getInstance().getTheme();

	/**
	 * initViews must come first, because initEvents attaches listeners to checkButton, indicator
	 * and listView, which initViews looks up.
	 */
	public HSJComplexRankLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);

		this.context = context;
		initViews();
		initEvents();
	}

	// 切换导航栏
	public String[] tabNames = new String[]{"涨幅榜", "跌幅榜", "5分涨幅", "资金流", "换手率", "量比", "成交额", "触及涨停"};
	/**
	 * Column header text for each tab. Index i in tabNames, zfNames, codes, turns, sequences and
	 * listTypes all describe the same tab, so the six arrays must keep the same length and order.
	 */
	public String[] zfNames = new String[]{"涨幅", "涨幅", "涨速", "净额", "换手", "量比", "金额", "涨幅"};

	/**
	 * For each tab, requestRank turns this value into the request property through
	 * Functions.convertCode and then Functions.toProperty.
	 */
	public int [] codes = new int[]{
			536904184, 536904184, 536903840, 536908944, 536904185, 536904188, 536903809, 536903680
	};

	/**
	 * Tabs 0 and 1 share the same code, sequence and list type, so this turn value is the only
	 * thing that tells the falling-list request from the rising-list one.
	 */
	public int [] turns = new int[]{0, 1, 0, 0, 0, 0, 0, 0};
	/**
	 * Sort sequence per tab. The entries for tabs 4 to 7 equal the sequenceID extras that
	 * openRankList sends for the same tabs.
	 */
	public int [] sequences = new int[]{1, 1, 25, 17, 21, 20, 3, 1};
	/**
	 * handleResponse decodes only list types 0x2000 (8192) and 0x39 (57), and those are the only
	 * two values used here.
	 */
	public int [] listTypes = new int[]{8192, 8192, 8192, 8192, 8192, 8192, 8192, 57};
	
    /**
     * Reads the current theme from ThemeManager and ignores the skinIndex argument.
     */
    @Override
    public void onSkinChanged(QMUISkinManager skinManager, int skinIndex, Resources.Theme theme, SimpleArrayMap<String, Integer> info) {
        applyTheme(ThemeManager.getInstance().getTheme());
    }
	/**
	 * 设置皮肤
	 */
	public void applyTheme(LookFace t) {
		// Any theme other than WHITE gets the dark palette. rankAdapter is created in initEvents,
		// so this must not run before construction has finished.
		theme = t;
		indicator.setTheme(theme);
		rankAdapter.setTheme(theme);
		if (theme == LookFace.WHITE) {
			topLayout.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
			titleText.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
			emptyImage.setImageResource(R.drawable.icon_home_empty_hint);
			emptyText.setTextColor(getResources().getColor(R.color.gray88));
			checkButton.setTextColor(context.getResources().getColor(R.color.torvetor_3x_white_btn_text_color));
		} else {
			topLayout.setBackgroundColor(getResources().getColor(R.color.theme_3x_dark_market_bg));
			titleText.setTextColor(getResources().getColor(R.color.white));
			emptyImage.setImageResource(R.drawable.icon_home_empty_hint_black);
			emptyText.setTextColor(getResources().getColor(R.color.black_style_text_gray2));

			checkButton.setTextColor(context.getResources().getColor(R.color.torvetor_3x_dark_btn_text_color));
		}
	}

	/**
	 * Bottom button. onClick opens the full list for the selected tab.
	 */
	public Button checkButton;//点击查看按钮
    public Button getBtn_check() {
		return checkButton;
	}

	/**
	 * Maps a tab index to a MarketVo plus extras for MarketNewListActivity. Tabs 0 and 1 differ
	 * only in SortType, 0 versus 1. Tabs 4, 5, 6 and 7 pass sequenceID 0x15, 0x14, 0x03 and 0x01,
	 * which are 21, 20, 3 and 1. Tabs 2 and 3 take entries 3 and 1 of the child list.
	 */
	public void openRankList(int index) {
		Bundle bundle = new Bundle();
		List<MarketVo> vos = null;
		Intent intent = null;
		// Fetched for every index, but only tabs 2 and 3 use it.
		vos = MarketManager.get().getChildList("决策");

		if (index == 0) { // 涨幅榜
			MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
			// Changes the object returned by MarketManager before it is put into the bundle.
			marketVo.setCurrentChild(0);
			bundle.putParcelable("market_vo", marketVo);
			bundle.putByte("SortType", (byte) 0x00);
			intent = new Intent(context, MarketNewListActivity.class);
			Functions.recordEvent("", 23922);

		} else if (index == 1) { // 跌幅榜

			MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
			marketVo.setCurrentChild(0);
			bundle.putParcelable("market_vo", marketVo);
			bundle.putByte("SortType", (byte) 0x01);
			intent = new Intent(context, MarketNewListActivity.class);
			Functions.recordEvent("", 23924);
		} else if (index == 2) { // 5分涨幅
			bundle.putParcelable("market_vo", vos.get(3));
			intent = new Intent(context, MarketNewListActivity.class);
			Functions.recordEvent("", 23925);
		} else if (index == 3) { // 资金流入
			bundle.putParcelable("market_vo", vos.get(1));
			intent = new Intent(context, MarketNewListActivity.class);
			Functions.recordEvent("", 23926);
		} else if (index == 4) { // 换手率
			MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
			marketVo.setCurrentChild(0);
			bundle.putParcelable("market_vo", marketVo);
			bundle.putInt("sequenceID", 0x0015); // 列表默认排序ID
			intent = new Intent(context, MarketNewListActivity.class);
			Functions.recordEvent("", 23927);
		} else if (index == 5) { // 量比
			MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
			marketVo.setCurrentChild(0);
			bundle.putParcelable("market_vo", marketVo);
			bundle.putInt("sequenceID", 0x0014); // 列表默认排序ID
			intent = new Intent(context, MarketNewListActivity.class);
			Functions.recordEvent("", 23928);
		} else if (index == 6) { // 成交额
			MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
			marketVo.setCurrentChild(0);
			bundle.putParcelable("market_vo", marketVo);
			bundle.putInt("sequenceID", 0x0003); // 列表默认排序ID
			intent = new Intent(context, MarketNewListActivity.class);
			Functions.recordEvent("", 23929);
		} else if (index == 7) { // 触及涨停
			MarketVo marketVo = MarketManager.get().getMarketVo("触及涨停");
			marketVo.setCurrentChild(0);
			bundle.putParcelable("market_vo", marketVo);
			bundle.putInt("sequenceID", 0x0001); // 列表默认排序ID
			intent = new Intent(context, MarketNewListActivity.class);
		}

		// For an index outside 0 to 7 no branch runs, so intent stays null and nothing starts.
		if (intent != null) {
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}


	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		if(response == null){
			return ;
		}
		ResponsePacket responsePacket = (ResponsePacket) response;
		final ResponsePacket.ResponseData responseData = responsePacket.getData();
		if(responseData != null){
			try{
				if(responseData!=null && responseData.data != null && responseData.data.length>0 ){
					switch(responseData.type){
						case 3402:
							// The tag is the tab index that requestRank stored. For example, a
							// reply to a tab 2 request that arrives after the user moved to tab 4
							// is dropped.
							int tag = (Integer) request.getTag();
							if (indicator.getSelectedPosition() != tag) {
								return;
							}
							// The header is read in this order: list type int, property long,
							// sequence int and count int, and then count records follow. The order
							// must match the packet exactly.
							PacketReader dis = new PacketReader(responseData.data);
							int listtype = dis.readInt();
							long _property = dis.readLong();
							int sequenceid = dis.readInt();
							int count = dis.readInt();

							ArrayList<MarketStockVo> optionObj = new ArrayList<>();

							switch (listtype) {
								case 0x39:
								case 0x2000:
									Stock3402Vo stk = new Stock3402Vo();
									// Stops at ten rows, which matches setCount(0x0A) in
									// requestRank. One Stock3402Vo decoder object is reused for
									// every record.
									for (int i = 0; i < count && i < 10; i++) {
										MarketStockVo item = new MarketStockVo();
										stk.decode(dis, listtype, _property);
										item.update(stk);

										String flow;

										// "--" is kept as it is. Text that already has a minus
										// only gets "%". Anything else gets a "+" prefix as well,
										// so "1.23" becomes "+1.23%" and "-0.50" becomes "-0.50%".
										String zfs =  PriceFormat.formatChangeRate(stk.zsu, PriceFormat.formatPrice(stk.zx, stk.decLen));
										item.updateDealState(stk);
										if(zfs.trim().equals("--")){
											item.setFiveZf(zfs);
										} else if(zfs.contains("-")){
											item.setFiveZf(zfs +"%");
										} else {
											item.setFiveZf("+" + zfs +"%");
										}
										item.setLoanable(stk.isLoanable);
										//涨跌幅 顏色
										item.setFiveColor(PriceFormat.getChangeColor(stk.zsu + 10000, 10000));

										// 净额
										flow = Functions.formatAmount(stk.drzjlr - stk.drzjlc);
										if(!flow.contains("-")){
											flow = "+"+flow;
										}
										item.setJe(flow);
										//净额 颜色
										item.setJeColor(PriceFormat.getFlowColor(stk.drzjlr - stk.drzjlc));

										//换手率
										flow = PriceFormat.formatTurnoverRate(stk.hs);
										// "--" is shown bare, and any other turnover text gets
										// "%".
										if(flow.trim().equals("--")){
											item.setHsl(flow);
										} else {
											item.setHsl(flow +"%");
										}
										//换手率颜色
										if (ThemeManager.getInstance().getTheme() == LookFace.WHITE) { // 白天模式
											item.setHslColor(0xff666666);
										} else { // 黑色主题
											item.setHslColor(0xffa9b4c0);
										}

										// Records which tab produced the row.
										item.labelType = tag;

										optionObj.add(item);
									}

									updateList(optionObj);

									break;
								// For an unknown list type the stream is closed and rankList is
								// left as it was.
								default:
									dis.close();
									return;
							}
							dis.close();

							break;

						default: break;
					}
				}

			}catch(Exception e){
			}

		}

	}

	/**
	 * Timeouts and network exceptions are ignored, and the list keeps its last rows.
	 */
	@Override
	public void handleTimeout(NetRequest2 request) {

	}

	@Override
	public void netException(NetRequest2 request, Exception e) {

	}

	/**
	 * Calls refreshData when market dispatch finishes. It is added in onResume and removed in
	 * onPause.
	 */
	public NetworkManager.MarketDispatchListener marketListener;
	public View emptyView; // listView的空布局
	public ImageView emptyImage; // 空布局的图片
	public TextView emptyText; // 空布局的文字

	public final void initEvents() {
		marketListener = new NetworkManager.MarketDispatchListener() {
			@Override
			public void finishMarketDispatch() {
				refreshData();
			}
		};

		checkButton.setOnClickListener(this);

		// On a tab change it records the event, updates the header and then requests data for the
		// indicator's selected position.
		if (tabNames != null) {
			indicator.setChilds(tabNames);
			indicator.setIndexInter(new ComplexRankIndicatorLayout.OnIndexSelectedListener() {
				@Override
				public void onIndexSelected(int index) {

					//发送统计
					sendStatistics(tabNames[index]);
					indicator.setZfTvString(zfNames[index]);
					requestRank(indicator.getSelectedPosition());
				}
			});
		}

		// The adapter gets rankList itself, so notifyDataSetChanged in updateList is enough to
		// redraw.
		rankAdapter = new MarketRankAdapter(context, rankList);
		listView.setAdapter(rankAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openStockDetail(position);
			}
		});
	}

	/**
	 * 跳转详情页
	 */
	public void openStockDetail(int position) {
		// Positions outside rankList are ignored.
		if (position < 0 || position >= rankList.size()) {
			return;
		}
		StockVo mStock = null;

		Vector<StockVo> stocks = new Vector<StockVo>();
		// Copies rows into new StockVo objects and stops at the first null entry. mStock is the
		// copy at the tapped position.
		for (int i = 0; i < rankList.size(); i++) {
			if (rankList.get(i) == null) {
				break;
			}
			stocks.add(new StockVo(rankList.get(i)));
			if (position == i) {
				mStock = new StockVo(rankList.get(i));
			}
		}
		Bundle bundle = new Bundle();// 保存跳转传递的信息
		bundle.putParcelable("stock_vo", mStock);

		StockNavigator.open(context,  stocks,  position,  bundle);

	}

	public final void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);

		// 填充布局
		View view = LayoutInflater.from(context).inflate(R.layout.layout_hsj_complex_rank, this);

		View topV = view.findViewById(R.id.ll_top);
		topV.setTag("sticky");

		// 加入Top布局
		topLayout = (RelativeLayout) view.findViewById(R.id.layout_normal_top);
		titleText = (TextView) topLayout.findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.torvetor_hsj_rank));

		moreText = (TextView) topLayout.findViewById(R.id.tv_more);

		moreText.setVisibility(GONE);

		indicator = (ComplexRankIndicatorLayout) view.findViewById(R.id.stock_indicator);
		indicator.setType(0);

		// listView的实例化
		listView = (NoScrollListView) view.findViewById(R.id.ranklistv);


		// listView为空时展示的视图
		emptyView = view.findViewById(R.id.rl_empty);
		// The empty layout is shown while the adapter has no rows.
		listView.setEmptyView(emptyView);
		emptyImage = (ImageView) view.findViewById(R.id.img_nothing);
		emptyText = (TextView) view.findViewById(R.id.tv_nothing);

		checkButton = (Button) view.findViewById(R.id.btn_check);

	}

	/**
	 * Requests the tab that is currently selected.
	 */
	public void refreshData() {
		requestRank(indicator.getSelectedPosition());
	}

	/**
	 * Unlike a tap on a tab, this records no event. index must be below zfNames.length, because
	 * the array is read before requestRank checks the range.
	 */
	public void selectIndex(int index) {
		indicator.setSelected(index);
		indicator.setZfTvString(zfNames[index]);
		requestRank(indicator.getSelectedPosition());
	}

	/**
	 * 0 and -1 mean no target. Unknown IDs give -1 from findTabIndex and leave the selection
	 * unchanged.
	 */
	public void selectByCode(int symbol) {
		if (symbol == 0 || symbol == -1) {
			return;
		}

		int idx = findTabIndex(symbol);

		if (idx >= 0)
			selectIndex(idx);
	}

	/**
	 * Maps the same event IDs that sendStatistics records to a tab name and then searches
	 * tabNames, so the result follows tab order. For example, 23919 gives "量比", which is index 5.
	 * An unknown symbol leaves name empty, which matches no tab, so the result is -1.
	 */
	public final int findTabIndex(int symbol) {
		int idx = -1;
		String name = "";

		if (symbol == 23912) {
			name = "涨幅榜";
		} else if (symbol == 23913) {
			name = "跌幅榜";
		} else if (symbol == 23914) {
			name = "5分涨幅";
		} else if (symbol == 23915) {
			name = "资金流";
		} else if (symbol == 23916) {
			name = "换手率";
		} else if (symbol == 23919) {
			name = "量比";
		} else if (symbol == 23920) {
			name = "成交额";
		} else if (symbol == 23921) {
			name = "触及涨停";
		}

		for (int i = 0; i < tabNames.length; i++) {
			if (tabNames[i].equals(name)) {
				idx = i;
				break;
			}
		}

		return idx;
	}

	@Override
	public void onClick(View view) {
		// Only the check button is handled here.
		if (view == checkButton) { // 底部更多按钮
			openRankList(indicator.getSelectedPosition());
		}
	}

	
	/**
	 * 请求数据
	 */
	public final void requestRank(int which) {

		// Indexes outside the per-tab arrays are ignored.
		if (which < 0 || which >= codes.length) {
			return;
		}

		// 请求数据刷新时间
		int refreshSecs = AppConfig.getInstance().getRefreshPeriod();

		int dur = 5;
		// A configured period of 0 falls back to 5 seconds. A period of 3 gives 3000 ms.
		if (refreshSecs == 0) {
			dur = 5;
		} else {
			dur = refreshSecs;
		}

		setAutoRequestPeriod(dur * 1000);

		int id = Functions.convertCode(codes[which]);

		long locate = Functions.toProperty(id);
		long _property = locate;

		// Asks for rows starting at 0, at most 10 of them, with list type, sequence and turn taken
		// from this tab's array entries.
		RequestPacket requestPacket = Stock3402Wrap.getMarketListWrapBuilder().setListType(listTypes[which])
				.setProperty(_property).setSequence(sequences[which])
				.setTurn(turns[which]).setStart(0x00).setCount(0x0A)
				.setWhat("3402 综合页股票排行列表").buildWrap();


		// Each call replaces the request field with a new request object.
		request = new NioRequest(requestPacket);

		// handleResponse compares this tag with the selected tab and discards stale replies.
		request.setTag(which);

		request.setDescription("3402 综合页股票排行列表");

		// Register first, make it the repeating request, start the timer, and then send once right
		// away.
		registRequestListener(request);
		setAutoRequest(request);
		requestAdapter.startAutoRequestPeriod();
		sendRequest(request);
	}

	public NioRequest request;// 数据请求
	/**
	 * Every network call goes through this adapter, and its callbacks are forwarded to this view's
	 * handlers.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {
		@Override
		public void handleResponseEx(NetRequest2 request, NetResponse response) {
			HSJComplexRankLayout.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(NetRequest2 request) {
			HSJComplexRankLayout.this.handleTimeout(request);
		}

		@Override
		public void netExceptionEx(NetRequest2 request, Exception e) {
			HSJComplexRankLayout.this.netException(request, e);
		}
	};

	/**
	 * Requests the selected tab immediately and then listens for market dispatch, which onPause
	 * undoes.
	 */
	public void onResume() {
		requestRank(indicator.getSelectedPosition());
		NetworkManager.getInstance().addMarketDispatchListener(marketListener);
	}

	/**
	 * Records one event ID per tab name. These are the IDs that findTabIndex accepts.
	 */
	public final void sendStatistics(String name) {
		if ("涨幅榜".equals(name)) {
			Functions.recordEvent("", 23912);
		} else if ("跌幅榜".equals(name)) {
			Functions.recordEvent("", 23913);
		} else if ("5分涨幅".equals(name)) {
			Functions.recordEvent("", 23914);
		} else if ("资金流".equals(name)) {
			Functions.recordEvent("", 23915);
		} else if ("换手率".equals(name)) {
			Functions.recordEvent("", 23916);
		} else if ("量比".equals(name)) {
			Functions.recordEvent("", 23919);
		} else if ("成交额".equals(name)) {
			Functions.recordEvent("", 23920);
		} else if ("触及涨停".equals(name)) {
			Functions.recordEvent("", 23921);
		}
	}

	/**
	 * These listener methods all forward to requestAdapter.
	 */
	@Override
	public void registRequestListener(NetRequest2 request) {
		requestAdapter.registRequestListener(request);
	}

	@Override
	public void removeRequest(NetRequest2 request) {
		requestAdapter.removeRequest(request);
	}

	/**
	 * Unsubscribes from market dispatch and stops the adapter, which ends the periodic requests
	 * started in requestRank.
	 */
	public void onPause() {
		NetworkManager.getInstance().removeMarketDispatchListener(marketListener);
		requestAdapter.stop();
	}

	@Override
	public void sendRequest(NetRequest2 request) {
		requestAdapter.sendRequest(request);
	}

	@Override
	public void setAutoRequest(NetRequest2 request) {
		requestAdapter.setAutoRequest(request);
	}

	@Override
	public void setAutoRequestPeriod(long time) {
		requestAdapter.setAutoRequestPeriod(time);
	}

	/**
	 * set Title
	 */
	public void setTitle(String s) {
		// A null or empty title keeps the current text.
		if (!TextUtils.isEmpty(s)) {
			titleText.setText(s);
		}
	}

	// listView获取到3402数据后更新列表的方法,并刷新
	public void updateList(ArrayList<MarketStockVo> list) {

		// Clears and refills the shared list in place, so rankAdapter sees the new rows.
		rankList.clear();
		rankList.addAll(list);

		rankAdapter.notifyDataSetChanged();

	}
}
