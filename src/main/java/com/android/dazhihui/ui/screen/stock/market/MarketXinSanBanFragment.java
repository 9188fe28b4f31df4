/*
 * Shows a market page with three header parts: a grid of function shortcuts, a paged grid of index
 * quotes, and a strip of listing-category tabs above the rank lists. requestMarketData bundles one
 * sort packet per rank title for the selected tab, plus one index-quote packet, into a single
 * auto-repeating PacketRequest. handleResponse routes each frame by type: fillSortData posts rank
 * rows to the base handler, and handleIndexData stores quotes in rankData under key
 * rankTitles.length, which the index grids read. Two tab strips, one inside the list header and
 * one pinned, mirror each other's selection and scroll. Switching tab clears the rank data and
 * requests again.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.TopMenuItem;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.settings.SettingsManager;
import com.android.dazhihui.ui.widget.CirclePageIndicator;
import com.android.dazhihui.ui.widget.CustomGridView;
import com.android.dazhihui.ui.widget.MarketIndexAutoScaleView;
import com.android.dazhihui.ui.widget.USHKIndicatorLayout;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.DataManager;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MarketXinSanBanFragment extends MarketBaseFragment {
	/**
	 * 下边label数组.
	 */
	private String[] indexNames;
	/**
	 * 排名相关按钮.
	 */
	protected USHKIndicatorLayout indicatorLayout;
	/**
	 * Pinned copy of the tab strip, found in rootView; onScroll shows it only once the in-list
	 * strip reaches the top of the list.
	 */
	protected USHKIndicatorLayout hiddenIndicator;
	/**
	 * Header separators whose background colour applyTheme sets from the skin.
	 */
	private View dividerView1, dividerView2, dividerView3;

	/**
	 * Label of the selected category tab; buildRequest and openRankList pass it to SortRequest to
	 * choose what the sort packets ask for.
	 */
	private String currentType;
	/**
	 * The auto-repeating request now in use; the network callbacks compare by identity to tell it
	 * apart from other requests.
	 */
	private PacketRequest requestGroup;
	/**
	 * Index codes in display order; the first indexCodes.size() entries of indexTitles line up
	 * with them, and handleIndexData pads replies back into this order.
	 */
	private Vector<String> indexCodes;
	/**
	 * While empty it marks the first requestMarketData call, which fills it with one empty list
	 * per rank title.
	 */
	private ArrayList<ArrayList<MarketStockVo>> marketStocks = new ArrayList<ArrayList<MarketStockVo>>();
	/**
	 * 指数相关变量.
	 */
	private ViewPager indexPager;
	/**
	 * Dot indicator for indexPager; initViews hides it when there is only one page.
	 */
	private CirclePageIndicator pageIndicator;
	private PagerAdapter pagerAdapter;
	/**
	 * One 3-column grid per pager page, built once in initViews; IndexPagerAdapter adds and
	 * removes these same instances rather than creating new views.
	 */
	private List<CustomGridView> indexGrids = new ArrayList<CustomGridView>();
	/**
	 * 用以标记滑动. 用这两个变量来展示滑动状态.
	 */
	private int selectedIndex, selectedOffset;
	/**
	 * 中间分类选择栏的顶部位置.
	 */
	private int scrollTop;
	private DisplayImageOptions imageOptions;
	/**
	 * 重要功能数组.
	 */
	private CustomGridView headFuncGrid;
	/**
	 * Adapter for headFuncGrid; applyTheme forwards the skin to it.
	 */
	private FuncGridAdapter funcAdapter;
	/**
	 * Shortcut entries from DataManager; their count sets the column count of headFuncGrid, so all
	 * entries sit on one row.
	 */
	private List<TopMenuItem> menuItems;

	/**
	 * SHOW_MODE_MORE makes the index grids size themselves from indexTitles and reserve the last
	 * slot for a "more" cell.
	 */
	public MarketXinSanBanFragment() {
		showMode = SHOW_MODE_MORE;
		rankTitles = new String[] { "涨幅榜", "跌幅榜", "成交榜" };
		/** 市场指数 **/
		marketIndexes = null;
		/** 大盘指数 **/
		indexCodes = new Vector<String>();
		// Without configured items, two default index codes are used, with titles for them and a
		// trailing "更多"; with items, every title starts as the "--" placeholder.
		List<IndexItem> indexItem = DataManager.getInstance().getXsbIndexItems();
		if (indexItem == null){
			indexTitles = new String[] { "三板做市", "三板成指", "更多"};
			indexCodes.add("SO899002");
			indexCodes.add("SO899001");
		}else{
			// One extra slot holds the "更多" cell, so indexTitles.length is always
			// indexCodes.size() + 1 here.
			indexTitles = new String[indexItem.size() + 1];
			for (int i = 0; i < indexItem.size(); i++) {
				IndexItem index = indexItem.get(i);
				indexTitles[i] = "--";
				indexCodes.add(index.getIndexCode());
			}
			indexTitles[indexItem.size()] = "更多";
		}
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.my_collection)
				.showImageForEmptyUri(R.drawable.my_collection).cacheInMemory(true).cacheOnDisc(true).build();
		menuItems = DataManager.getInstance().getXsbMenuItems();

		// Chooses the shorter or the longer category tab list; the first label becomes the
		// starting type.
		if (AppConfig.useShortXsbTabs()) {
			indexNames = new String[] {"挂牌公司", "创新层",
					"基础层", "做市交易", "集合竞价交易", "两网及退市", "优先股" };
		} else {
			indexNames = new String[] {"挂牌公司", "精选层", "创新层",
					"基础层", "连续竞价交易", "做市交易", "集合竞价交易", "两网及退市", "优先股" };
		}
		// Starts on the first tab, so the first request asks for that category.
		currentType = indexNames[0];
	}

	/**
	 * Builds the header, the paged index grids and both tab strips, and wires them so that
	 * selecting or scrolling one strip updates the other.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.market_xinsanban_head_layout, null);
		// Header views are added before indicatorLayout, so the tab strip sits below the index
		// pager inside the list.
		listView.addHeaderView(headerView);
		dividerView1 = headerView.findViewById(R.id.div_view1);
		dividerView2 = headerView.findViewById(R.id.div_view2);
		dividerView3 = headerView.findViewById(R.id.div_view3);
		headFuncGrid = (CustomGridView) headerView.findViewById(R.id.headFuncGrid);
		indexPager = (ViewPager) headerView.findViewById(R.id.vp_index);
		pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.cpi_index);
		headFuncGrid.setNotDrawDivider(true);
		// Uses as many columns as there are menu items, so all shortcuts stay on one row.
		headFuncGrid.setNumColumns(menuItems.size());
		funcAdapter = new FuncGridAdapter();
		headFuncGrid.setAdapter(funcAdapter);
		// Ceiling division into pages of three cells: 3 titles give (3+2)/3 = 1 page, 4 titles
		// give 6/3 = 2 pages.
		int page = (indexTitles.length + 2) / 3;
		for (int i = 0; i < page; i++) {
			indexGrids.add(createIndexGrid(i));
		}
		pagerAdapter = new IndexPagerAdapter();
		indexPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(indexPager);
		// The dots are only useful when there is more than one page, so a single page shows the
		// pager alone.
		if (page == 0) {
			indexPager.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
		} else if (page == 1) {
			indexPager.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.GONE);
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
			indexPager.setVisibility(View.VISIBLE);
		}
		/** 中间分类选择 **/
		indicatorLayout = new USHKIndicatorLayout(getActivity());
		indicatorLayout.setShowTitle(false);
		listView.addHeaderView(indicatorLayout);
		hiddenIndicator = (USHKIndicatorLayout) rootView
				.findViewById(R.id.hide_indicator);
		hiddenIndicator.setShowTitle(false);

		// Emulates a sticky header: once the in-list strip's top reaches 0 or goes above it, the
		// pinned strip is shown and scrolled to the last recorded tab position.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (indicatorLayout != null) {
					// indicatorLayout.getTop() is relative to the list, so it turns non-positive
					// once the strip has scrolled to or past the top edge.
					scrollTop = indicatorLayout.getTop();
				}
				if (scrollTop <= 0) {
					hiddenIndicator.setVisibility(View.VISIBLE);
					// Re-syncs horizontal scroll each time it becomes visible, because the two
					// strips scroll on their own.
					hiddenIndicator.scrollToTab(selectedOffset, selectedIndex);
				} else {
					hiddenIndicator.setVisibility(View.GONE);
				}
			}
		});
		indicatorLayout.setChilds(indexNames);
		// Tapping a tab in the in-list strip reloads data and mirrors the selection onto the
		// pinned strip; indexOfName falls back to 0 for an unknown label.
		indicatorLayout.setIndexInter(new USHKIndicatorLayout.IndexInter() {
			@Override
			public void onTypeSelected(String text) {
				setIndexType(text);
				hiddenIndicator.setSelected(indexOfName(text));
			}

			@Override
			public void onTabScrolled(int position, int left) {
				selectedIndex = position;
				selectedOffset = left;
				hiddenIndicator.scrollToTab(left, position);
			}
		});

		hiddenIndicator.setChilds(indexNames);
		// The pinned strip does the mirror image: it marks the same tab on the in-list strip, then
		// reloads.
		hiddenIndicator.setIndexInter(new USHKIndicatorLayout.IndexInter() {
			@Override
			public void onTypeSelected(String text) {
				indicatorLayout.setSelected(indexOfName(text));
				setIndexType(text);
			}

			@Override
			public void onTabScrolled(int position, int left) {
				selectedIndex = position;
				selectedOffset = left;
				indicatorLayout.scrollToTab(left, position);
			}
		});

	}

	/**
	 * Builds the grid for pager page index; cell position p on page g maps to absolute slot g*3+p
	 * in the index list.
	 */
	private CustomGridView createIndexGrid(int index) {
		CustomGridView indexGrid = new CustomGridView(getActivity());
		indexGrid.setNumColumns(3);
		indexGrid.setPadding(getResources().getDimensionPixelOffset(R.dimen.dip5), 0, 0, 0);
		indexGrid.setNotDrawDivider(true);
		final IndexGridAdapter indexAdapter = new IndexGridAdapter(index);
		indexGrid.setAdapter(indexAdapter);
		indexGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "more" cell opens the full index list screen; any other cell opens the stock
				// at its absolute slot, for example page 1, cell 0, which is slot 3.
				if (indexAdapter.isMoreCell(position)) {
					Intent intent = new Intent(getActivity(),
							MarketListScreenActivity.class);
					intent.putExtra("market_vo", new MarketVo("新三板指数",
							false, false, 2315));
					startActivity(intent);
				} else {
					// The index list lives in rankData under the key one past the last rank, which
					// setMarketList fills.
					ArrayList<MarketStockVo> items = rankData.get(rankTitles.length);
					MarketStockVo item = items.get(indexAdapter.gridIndex * 3
							+ position);
					StockVo stock = new StockVo(item.getStockName(),
							item.getStockCode(), item.getType(),
							item.isLoanable());
					Bundle b = new Bundle();
					b.putParcelable("stock_vo", stock);
					Navigator.openStock(getActivity(), stock, b);
				}
			}
		});
		return indexGrid;
	}

	/**
	 * Linear search by label; returns 0, the first tab, when the label is not found.
	 */
	private int indexOfName(String name) {
		for (int i = 0; i < indexNames.length; i++) {
			if (indexNames[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Passes the skin on to the function grid, the index grids, both tab strips, the footer and
	 * the separators; it returns early when there is no skin or when the activity is gone or
	 * finishing.
	 */
	@Override
	public void applyTheme(ScreenEvent skin) {
		super.applyTheme(skin);
		if (skin == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (funcAdapter != null) {
			funcAdapter.applyTheme(skin);
		}
		// Only BLACK and WHITE change the selectors; any other skin leaves them as they are.
		for (CustomGridView grid : indexGrids) {
			switch (skin) {
			case BLACK:
				grid.setSelector(R.drawable.theme_black_gridview_selected_bg);
				break;
			case WHITE:
				grid.setSelector(R.drawable.theme_white_gridview_selected_bg);
				break;
			default:
				break;
			}
		}
		if (hiddenIndicator != null) {
			hiddenIndicator.applyTheme(skin);
		}
		if (indicatorLayout != null) {
			indicatorLayout.applyTheme(skin);
		}
		switch (skin) {
		case BLACK:
			if (footerView != null) {
				footerView.setBackgroundResource(R.drawable.market_hs_footer_bg_black);
			}
			if (dividerView1 != null) {
				dividerView1.setBackgroundResource(R.color.back_color);
			}
			if (dividerView2 != null) {
				dividerView2.setBackgroundResource(R.color.back_color);
			}
			if (dividerView3 != null) {
				dividerView3.setBackgroundResource(R.color.back_color);
			}
			break;
		case WHITE:
			if (footerView != null) {
				footerView.setBackgroundResource(R.drawable.market_hs_footer_bg_white);
			}
			if (dividerView1 != null) {
				dividerView1.setBackgroundResource(R.color.color_dddd);
			}
			if (dividerView2 != null) {
				dividerView2.setBackgroundResource(R.color.color_dddd);
			}
			if (dividerView3 != null) {
				dividerView3.setBackgroundResource(R.color.color_dddd);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Switches category: it updates both strips, drops every rankData entry except the index list,
	 * empties every list adapter, then sends a fresh request.
	 */
	public void setIndexType(String type) {
		currentType = type;
		hiddenIndicator.setType(type);
		indicatorLayout.setType(type);
		if (rankData != null) {
			// The index quotes do not depend on the tab, so they are saved before clear() and put
			// back, which avoids a blank index grid during the reload.
			ArrayList<MarketStockVo> indexList = rankData.get(rankTitles.length);
			rankData.clear();
			if (indexList != null) {
				rankData.put(rankTitles.length, indexList);
			}
		}
		if (listAdapters != null && listAdapters.length > 0) {
			for (MarketListAdapter adapter : listAdapters) {
				adapter.setData(null, adapter);
			}
		}
		requestMarketData();
	}

	/**
	 * Sends the combined rank and index request and makes it repeat every refresh period.
	 */
	@Override
	public void requestMarketData() {
		super.requestMarketData();
		// The first call puts placeholder rows built from indexTitles and indexCodes into the
		// index grids, so they show "--" quotes before any reply arrives.
		if (marketStocks.size() == 0) {
			for (int i = 0; i < rankTitles.length; i++) {
				ArrayList<MarketStockVo> marketStock = new ArrayList<MarketStockVo>();
				marketStocks.add(marketStock);
			}
			if (indexCodes != null && indexCodes.size() > 0) {
				// This local list hides the field of the same name; it becomes the index
				// placeholder list and gets an extra blank row in setMarketList.
				ArrayList<MarketStockVo> marketStocks = new ArrayList<MarketStockVo>();
				for (int i = 0; i < indexCodes.size(); i++) {
					MarketStockVo vo = new MarketStockVo();
					vo.stockName = indexTitles[i];
					vo.stockCode = indexCodes.get(i);
					marketStocks.add(vo);
				}
				setMarketList(marketStocks);
			}
		}
		int requestTime = SettingsManager.getInstance().getRefreshSeconds();
		// A refresh setting of 0 falls back to 5 seconds, which is 5000 ms.
		if (requestTime == 0) {
			requestTime = 5;
		}
		setAutoRequestPeriod(requestTime * 1000);
		requestGroup = buildRequest();
		requestGroup.setRequestName("新三板----自动包  NioRequest");
		// true marks a request that has not yet had a reply; netException shows its toast only
		// while this flag is still set.
		requestGroup.setExtraData(Boolean.valueOf(true));
		registRequestListener(requestGroup);
		setAutoRequest(requestGroup);
		sendRequest(requestGroup);
		afterRequestSent();
		startLoading();
	}

	@Override
	public void refresh() {
		super.refresh();
		requestMarketData();
	}

	/**
	 * Packs rankTitles.length sort packets, one per rank, for currentType, followed by the index
	 * packet in the last slot; the reply frames are later matched by type, not by position.
	 */
	private PacketRequest buildRequest() {
		int size = rankTitles.length;
		RequestPacket[] rps = new RequestPacket[size + 1];
		for (int i = 0; i < size; i++) {
			SortRequest request = new SortRequest(currentType, rankTitles[i]);
			rps[i] = createSortPacket(request);
		}
		rps[size] = buildIndexRequest();
		return new PacketRequest(rps);
	}

	/**
	 * The request writes 107 and 0 ahead of the codes; handleIndexData accepts a reply only when
	 * its header carries those same two values.
	 */
	private RequestPacket buildIndexRequest() {
		RequestPacket requestPacket = new RequestPacket(2955);
		requestPacket.writeInt(107);
		requestPacket.writeInt(0);
		requestPacket.writeStringArray(this.indexCodes);
		requestPacket.setDescription("市场-新三板-指数-" + this.indexCodes);
		return requestPacket;
	}

	/**
	 * The write order sets the packet layout: int requestId, short requestType, byte sortId, byte
	 * sortType, int 0, int count.
	 */
	private RequestPacket createSortPacket(SortRequest request) {
		RequestPacket packet = new RequestPacket(2990);
		// 市场ID
		packet.writeInt(request.requestId);
		// 请求类型
		packet.writeShort(request.requestType);
		packet.writeByte(request.sortId);
		// 排序类型
		packet.writeByte(request.sortType);
		// 此处是standardID
		packet.writeInt(0);
		// 数量
		packet.writeInt(request.count);
		String desc = String.format(Locale.CHINESE,
				"市场-新三板-%s-%s,requestId:%d,requestType:%d,sortId:%d,sortType:%d,count:%d", request.typeName,
				request.rankName, request.requestId, request.requestType, request.sortId, request.sortType,
				request.count);
		packet.setDescription(desc);
		return packet;
	}

	/**
	 * Clears the first-send flag, ignores null or empty frames, and dispatches by frame type; the
	 * loading indicator is stopped only when a frame carrying data was processed.
	 */
	@Override
	public void handleResponse(Request request, Response response) {
		// After the first response, later failures of this repeating request no longer raise a
		// toast.
		if (request == requestGroup) {
			request.setExtraData(Boolean.valueOf(false));
		}
		ResponsePacket rpp = (ResponsePacket) response;
		if (rpp == null) {
			return;
		}
		ResponsePacket.ResponseFrame frame = rpp.getFrame();
		if (frame == null || frame.data == null) {
			return;
		}
		if (frame.data.length == 0) {
			return;
		}

		try {
			if (frame.type == 2955) {
				handleIndexData(frame);
			}
			if (frame.type == 2990) {
				fillSortData(frame);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stopLoading();
		}

	}

	/**
	 * Reads the 2990 reply header (short requestType, int sortId, a skipped short, short count)
	 * and decodes at most 10 rows even when count is larger.
	 */
	private void fillSortData(ResponsePacket.ResponseFrame frame) {
		ArrayList<MarketStockVo> marketStock = new ArrayList<MarketStockVo>();
		PacketReader reader = new PacketReader(frame.data);
		int requestType = reader.readShort();
		int sortId = reader.readInt();
		reader.readShort();// standardID
		int count = reader.readShort();
		// A single Stock2990Vo is reused as a decode buffer; fillStockVo copies its fields into a
		// new MarketStockVo on each pass.
		Stock2990Vo vo2990 = new Stock2990Vo();
		for (int i = 0; i < count && i < 10; i++) {
			MarketStockVo vo = new MarketStockVo();
			vo2990.decode(reader, requestType, sortId);
			fillStockVo(vo2990, vo);
			marketStock.add(vo);
		}
		reader.finish();
		// The message code comes from sortId and count, and the base handler uses it to choose
		// which rank list receives the rows.
		int what = SortRequest.getMessageWhat(sortId, count);
		sendListMessage(what, marketStock);
	}

	/**
	 * Maps a decoded row to display fields: five-minute change, net fund flow and turnover are
	 * formatted as signed or percent strings, with colours.
	 */
	private void fillStockVo(Stock2990Vo vo2990, MarketStockVo vo) {
		vo.setStockCode(vo2990.code);
		vo.checkIsSelfStock();
		vo.setStockName(vo2990.name);
		vo.setDecl(vo2990.decLen);
		vo.setZs(vo2990.zshou);
		vo.setZxData(vo2990.zx);
		vo.setCje(vo2990.cje);
		vo.setType(vo2990.type);
		vo.ggss = vo2990.ggsm;
		vo.setLb(vo2990.lb);
		vo.isKStock = vo2990.isKStock;
		vo.gdr = vo2990.gdr;
		vo.isCDR = vo2990.isCDR;
		// 5分钟
		String zsu = DisplayUtil.formatChangeRate(vo2990.zsu, DisplayUtil.formatPrice(vo2990.zx,
				vo2990.decLen));
		// "--" is left as is; a value containing "-" gets only "%"; any other value gets "+" and
		// "%", for example "1.25" becomes "+1.25%".
		if (zsu.trim().equals("--")) {
			vo.setFiveZf(zsu);
		} else if (zsu.contains("-")) {
			vo.setFiveZf(zsu + "%");
		} else {
			vo.setFiveZf("+" + zsu + "%");
		}
		vo.setLoanable(vo2990.isLoanable);
		// Adding 10000 to both sides makes the comparison depend only on the sign of zsu: zsu =
		// -30 gives 9970 against 10000, the falling colour.
		vo.setFiveColor(DisplayUtil.compareColor(vo2990.zsu + 10000, 10000));
		// 金额
		String je = Functions.formatAmount((long) (vo2990.drzjlr - vo2990.drzjlc));
		if (!je.contains("-")) {
			je = "+" + je;
		}
		vo.setJe(je);
		vo.setJeColor(DisplayUtil.signColor(vo2990.drzjlr - vo2990.drzjlc));
		// 换手率
		String hsl = DisplayUtil.formatPercent(vo2990.hs);
		if (hsl.trim().equals("--")) {
			vo.setHsl(hsl);
		} else {
			vo.setHsl(hsl + "%");
		}
		// The turnover colour is fixed per theme rather than tied to the value.
		if (AppState.getInstance().getCurrentTheme() == ScreenEvent.WHITE) {
			vo.setHslColor(0xff666666);
		} else {
			vo.setHslColor(0xffa9b4c0);
		}
	}

	/**
	 * Reads the 2955 reply header (short id, short key, a skipped short, short count) and keeps
	 * the rows only when id is 107 and key is 0, the values buildIndexRequest writes.
	 */
	private void handleIndexData(ResponsePacket.ResponseFrame frame) {
		PacketReader reader = new PacketReader(frame.data);
		try {
			int id = reader.readShort();
			int key = reader.readShort();
			reader.readShort();
			int count = reader.readShort();

			ArrayList<MarketStockVo> vos = new ArrayList<MarketStockVo>();
			if (id == 107 && key == 0) {
				for (int i = 0; i < count; i++) {
					MarketStockVo vo = readStockVo(reader);
					vos.add(vo);
				}
				int requestLen = indexCodes.size();
				int resultLen = vos.size();
				// When fewer rows come back than codes were asked for, a blank row is inserted
				// wherever the code at a position does not match. With codes [A,B,C] and reply
				// [A,C], position 1 has C in place of B, so B is inserted, giving [A,B,C].
				if (resultLen < requestLen) {
					for (int i = 0; i < requestLen; i++) {
						String code = indexCodes.get(i);
						if ((vos.size() <= i)
								|| (!code.equals(vos.get(i).stockCode))) {
							MarketStockVo v = new MarketStockVo();
							v.stockCode = code;
							vos.add(i, v);
						}
					}
				}
				setMarketList(vos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the reader is finished even when parsing throws.
		reader.finish();
	}

	/**
	 * Appends a blank row for the "more" cell, so the list length matches indexTitles. It then
	 * stores the list under key rankTitles.length and refreshes every index grid. The list passed
	 * in is modified.
	 */
	private void setMarketList(ArrayList<MarketStockVo> vos) {
		MarketStockVo vo = new MarketStockVo();
		vos.add(vo);
		rankData.put(rankTitles.length, vos);
		for (CustomGridView grid : indexGrids) {
			IndexGridAdapter ada = (IndexGridAdapter) grid.getAdapter();
			ada.notifyDataSetChanged();
		}
	}

	/**
	 * The field order must match the reply layout: code, name, decimal byte, type byte, then int
	 * fields. The second, fourth and fifth ints are read and discarded to keep the reader aligned.
	 */
	private MarketStockVo readStockVo(PacketReader reader) {
		MarketStockVo vo = new MarketStockVo();
		String stockCode = reader.readString();
		String stockName = reader.readString();
		vo.setStockCode(stockCode);
		vo.setStockName(stockName);
		vo.setDecl(reader.readByte());
		vo.setType(reader.readByte());
		vo.setZs(reader.readInt());
		reader.readInt();
		vo.setZxData(reader.readInt());// 最新的值
		reader.readInt();
		reader.readInt();
		vo.setCje(reader.readInt());// 成交金额
		vo.setLoanable(false);
		return vo;
	}

	/**
	 * Shows the error toast only while the request is still flagged as never answered, then clears
	 * the flag so later repeats stay silent; the == test works because Boolean.valueOf returns
	 * cached instances.
	 */
	@Override
	public void netException(Request request, Exception e) {
		if (request == requestGroup) {
			if (request.getExtraData() == Boolean.valueOf(true)) {
				showShortToast(R.string.request_data_exception);
			}
			request.setExtraData(Boolean.valueOf(false));
		}
	}

	/**
	 * Clears the first-send flag after a timeout, as netException does, so later failures of this
	 * request raise no toast.
	 */
	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		if (request == requestGroup) {
			if (request.getExtraData() == Boolean.valueOf(true)) {
			}
			request.setExtraData(Boolean.valueOf(false));

		}
	}

	/**
	 * Hands the rows to the base handler, which updates the matching list on its thread.
	 */
	private void sendListMessage(int what, ArrayList<MarketStockVo> vos) {
		Message msg = handler.obtainMessage(what, vos);
		handler.sendMessage(msg);
	}

	/**
	 * 功能数组的adapter.
	 */
	class FuncGridAdapter extends BaseAdapter {

		/**
		 * One cell per menu item; a click opens that item's call URL.
		 */
		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			FuncHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.three_market_func_item, null);
				holder = new FuncHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.show_iv);
				holder.label = (TextView) convertView.findViewById(R.id.show_tv);
				convertView.setTag(holder);
			} else {
				holder = (FuncHolder) convertView.getTag();
			}
			final TopMenuItem item = menuItems.get(position);
			// Known flag ids pick a bundled icon; the label always comes from the menu item.
			if (item.getFlag_id().equals("xsbsg")) {
				holder.icon.setImageResource(R.drawable.three_sbfx);
			} else if (item.getFlag_id().equals("xsbyy")) {
				holder.icon.setImageResource(R.drawable.three_sbyy);
			} else if (item.getFlag_id().equals("xsbzf")) {
				holder.icon.setImageResource(R.drawable.three_zfgp);
			} else if (item.getFlag_id().equals("xsbgp")) {
				holder.icon.setImageResource(R.drawable.three_xjgp);
			}
			holder.label.setText(item.getMenuname());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Navigator.openUrl(item.getCallurl(), getActivity(), "", null);
				}
			});
			return convertView;
		}

		class FuncHolder {
			ImageView icon;
			TextView label;
		}

		/**
		 * Rebinds the cells, then sets the grid's pressed selector to match the skin.
		 */
		public void applyTheme(ScreenEvent skin) {
			notifyDataSetChanged();
			switch (skin) {
			case BLACK:
				if (headFuncGrid != null) {
					headFuncGrid
							.setSelector(R.drawable.theme_black_gridview_selected_bg);
				}
				break;
			case WHITE:
				if (headFuncGrid != null) {
					headFuncGrid
							.setSelector(R.drawable.theme_white_gridview_selected_bg);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 指数view pager[每页面的大盘指数通过GridView 显示] Adapter.
	 */
	class IndexPagerAdapter extends PagerAdapter {
		@SuppressWarnings("unused")
		private int currentPage = 0;

		/**
		 * Page count uses the same ceiling division as initViews, so it matches the number of
		 * prebuilt grids.
		 */
		@Override
		public int getCount() {
			return (int) ((indexTitles.length + 2) / 3);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged, which
		 * re-adds the cached grids.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(indexGrids.get(position));
		}

		/**
		 * Adds the cached grid for this page, refreshes its cells and applies the current theme,
		 * so a page that comes back into view is up to date.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			CustomGridView grid = indexGrids.get(position);
			container.addView(grid);
			BaseAdapter ada = (BaseAdapter) grid.getAdapter();
			ada.notifyDataSetChanged();
			grid.applyTheme(AppState.getInstance().getCurrentTheme());
			return grid;
		}

		@Override
		public void notifyDataSetChanged() {
			for (int i = 0; i < indexGrids.size(); i++) {
				CustomGridView grid = indexGrids.get(i);
				BaseAdapter ada = (BaseAdapter) grid.getAdapter();
				ada.notifyDataSetChanged();
			}
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Shows up to three index cells for page gridIndex, taken from the index list in rankData or
	 * from indexTitles when that list is empty.
	 */
	class IndexGridAdapter extends BaseAdapter {
		private int gridIndex;

		public IndexGridAdapter(int index) {
			gridIndex = index;
		}

		@Override
		public int getCount() {
			ArrayList<MarketStockVo> items = rankData
					.get(rankTitles.length);
			// In SHOW_MODE_MORE the count follows indexTitles: with 4 titles, page 0 shows 3 cells
			// and page 1 shows 1.
			if (showMode == MarketBaseFragment.SHOW_MODE_MORE) {
				return Math.min((indexTitles.length - gridIndex * 3), 3);
			}
			if (items != null && items.size() > 0) {
				return Math.min((items.size() - gridIndex * 3), 3);
			}
			return Math.min((indexTitles.length - gridIndex * 3), 3);
		}

		@Override
		public Object getItem(int arg0) {
			ArrayList<MarketStockVo> items = rankData
					.get(rankTitles.length);
			if (items != null && items.size() > 0) {
				return items.get(arg0);
			}
			return indexTitles[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * True only for the last title's slot on the last page: with 3 titles there is one page,
		 * and cell 2 gives 0*3+2 == 2, the "更多" slot.
		 */
		private boolean isMoreCell(int pos) {
			int page = (indexTitles.length + 2) / 3;
			return showMode == MarketBaseFragment.SHOW_MODE_MORE
					&& gridIndex == page - 1
					&& gridIndex * 3 + pos == indexTitles.length - 1;
		}

		class IndexCellHolder {
			private View leftIndicator;

			private MarketIndexAutoScaleView indexView;

			private TextView moreText;
			private ImageView moreImage;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IndexCellHolder holder = null;
			// The layout is chosen when the view is inflated: the "more" layout for the last slot
			// and the quote layout for every other slot.
			if (convertView == null) {
				holder = new IndexCellHolder();
				if (isMoreCell(position)) {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.market_index_grid_item_three,
							null);
					holder.moreText = (TextView) convertView
							.findViewById(R.id.hkt_text);
					holder.moreImage = (ImageView) convertView
							.findViewById(R.id.hkt_right_image);
				} else {
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.market_new_index_grid_item,
							null);
					holder.leftIndicator = convertView
							.findViewById(R.id.left_indicator);
					holder.indexView = (MarketIndexAutoScaleView) convertView
							.findViewById(R.id.index_view);
				}
				convertView.setTag(holder);
			} else {
				holder = (IndexCellHolder) convertView.getTag();
			}
			// The "more" cell's text colour and arrow icon follow the theme.
			if (isMoreCell(position)) {
				if (currentTheme == ScreenEvent.WHITE) {
					holder.moreText.setTextColor(0xff3e6ac5);
					holder.moreImage
							.setImageResource(R.drawable.arrow_right_hk_w);
				} else {
					holder.moreText.setTextColor(0xffeef3f7);
					holder.moreImage.setImageResource(R.drawable.hk_queue_more);
				}
				holder.moreText.setText("更多");
			} else {
				Resources res = getActivity().getResources();
				holder.indexView.setNameColor(res.getColor(currentTheme == ScreenEvent.WHITE
						? R.color.theme_white_market_list_item_stock_name
						: R.color.theme_black_market_stock_name));
				// Resets the name to "--" and the price to grey first, so a cell without data does
				// not keep values from a recycled view.
				holder.indexView.setName("--");
				holder.indexView.setPriceColor(0xff888888);

				ArrayList<MarketStockVo> items = rankData
						.get(rankTitles.length);
				if (items != null && items.size() > 0) {
					// Converts the on-page position to the absolute slot in the index list.
					MarketStockVo stock = items.get(position
							+ gridIndex * 3);
					holder.leftIndicator.setBackgroundResource(stock
							.getResForMarketIndexIndicator());
					holder.indexView.setData(stock.getStockName(),
							stock.getZx(), stock.getZd(), stock.getZf());
					holder.indexView.setPriceColor(stock.getColor());
				}
			}

			return convertView;
		}
	}

	/**
	 * Opens the full list for one rank of the selected tab. It passes the market id, sortId and
	 * sortType from a SortRequest built the same way as the sort packets, and flags the MarketVo
	 * when requestId is 124 or 125.
	 */
	@Override
	public void openRankList(int position) {
		Bundle b = new Bundle();
		String type = rankTitles[position];
		SortRequest request = new SortRequest(currentType, type);
		int requestId = request.requestId;
		b.putParcelable("market_vo", new MarketVo(Functions.getMarketName(requestId),
				requestId == 124
						|| requestId == 125, false, requestId));
		b.putInt("sequenceID", request.sortId);
		b.putByte("SortType", request.sortType);
		Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}
}
