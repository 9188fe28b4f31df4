/*
 * Shows a board-market screen of eight ranked stock tabs plus an index strip, refreshed on a
 * timer. refreshData builds one PacketRequest that bundles a 2990 packet per ranking (and one for
 * the index codes), then sends it now and again each period. handleResponse accepts only frames of
 * the latest request and hands them to parseResponse. parseResponse turns each frame into
 * MarketStockVo rows: index rows go into tabDataMap, and ranking rows go to the handler under
 * their tab index. gotoMoreList opens the full list screen for a tab, with matching market and
 * sort settings.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.android.dazhihui.AppState;
import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.DataManager;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 创业板市场
 */
public class MarketChuangYeBanFragment extends MarketBaseFragment {
	/**
	 * Tab indices: each is a position in tabNames, the type given to createListAdapter and
	 * gotoMoreList, and the what of the handler message that carries that tab's rows.
	 */
	private static int riseTab = 0;// 涨幅榜
	private static int fallTab = 1;// 跌幅榜
	private static int fiveMinuteTab = 2; // 5分钟涨跌幅
	private static int listingTab = 3;// 上市初期
	private static int fundFlowTab = 4;// 资金流
	private static int turnoverTab = 5;// 换手率
	private static int volumeRatioTab = 6;// 量比
	private static int amountTab = 7;// 成交额
	private ArrayList<ArrayList<MarketStockVo>> stockLists = new ArrayList<ArrayList<MarketStockVo>>();
	/**
	 * Index codes sent in the view-107 packet; kept parallel to indexNames so position i names
	 * code i when missing indices are filled in.
	 */
	private Vector<String> indexCodes;
	/**
	 * Latest request built by refreshData; handleResponse compares by identity, so frames
	 * answering a replaced request are dropped.
	 */
	private PacketRequest request;

	public MarketChuangYeBanFragment() {
		itemCount = 20;
		// Order must match the tab index fields above, since requestIdFor looks up ids through
		// tabNames[tab].
		tabNames = new String[] { "涨幅榜", "跌幅榜", "5分钟涨跌幅", "上市初期", "资金流", "换手率",
				"量比", "成交额"};
		loadIndexCodes();
	}

	/**
	 * Maps each tab to the mode argument of MarketHSListAdapter; rise and fall share mode 0, and
	 * any unmapped type passes its own value as the mode.
	 */
	@Override
	protected MarketListAdapter createListAdapter(int type) {
		if (type == riseTab || type == fallTab) {
			return new MarketHSListAdapter(null,
					0, getActivity(), mNode, 0);
		} else if (type == fiveMinuteTab) {
			return new MarketHSListAdapter(null,
					1, getActivity(), mNode, 0);
		} else if (type == turnoverTab) {
			return new MarketHSListAdapter(null,
					3, getActivity(), mNode, 0);
		}else if(type == listingTab){
			return new MarketHSListAdapter(null, 11,
					getActivity(), mNode,0);
		} else if(type == volumeRatioTab){
			return new MarketHSListAdapter(null,
					8, getActivity(), mNode, 0);
		} else if (type == fundFlowTab) {
			return new MarketHSListAdapter(null, 2,
					getActivity(), mNode, 0);
		} else if (type == amountTab) {
			return new MarketHSListAdapter(null, 6,
					getActivity(), mNode, 0);
		} else {
			return new MarketHSListAdapter(null, type, getActivity(), mNode, 0);
		}
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// A refresh interval of 0 falls back to 5, and the result in seconds is turned into
		// milliseconds, e.g. 3 gives 3000.
		int period = AppManager.getInstance().getRefreshInterval();
		if (period == 0) {
			period = 5;
		}
		setAutoRequestPeriod(period * 1000);
		// Steps run in this order: the new request replaces the field before the listener and
		// auto-request are set, so later responses match it, and sendRequest gives one immediate
		// load without waiting a period.
		request = buildRequest();
		registRequestListener(request);
		setAutoRequest(request);
		startAutoRequestPeriod();
		sendRequest(request);
		onRequestSent();
	}

	//构建请求
	private PacketRequest buildRequest() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
		int tab;
		int sortField;
		int sortType;
		List<RequestPacket> requestList = new ArrayList<RequestPacket>();

		// 涨幅
		tab = riseTab;
		sortField = 1;// 按涨幅排序
		sortType = 0;//倒序
		// Rise and fall use the same request id, so the requested counts differ (10 here, 11 for
		// fall); parseResponse reads the count back to tell the two lists apart.
		RequestPacket riseFragmentPacket = newRankPacket(requestIdFor(tabNames[tab]), sortType, sortField, 10);
		riseFragmentPacket.setLogTag("创业板-涨幅榜" + " TIME=" + time);// 日志
		requestList.add(riseFragmentPacket);

		// 跌幅
		tab = fallTab;
		sortField = 1;
		sortType = 1;//正序
		RequestPacket fallFragmentPacket = newRankPacket(requestIdFor(tabNames[tab]), sortType, sortField, 11); 
		fallFragmentPacket.setLogTag("创业板-跌幅榜" + " TIME=" + time);// 日志
		requestList.add(fallFragmentPacket);

		// 5分钟
		tab = fiveMinuteTab;
		sortType = 0; //倒序
		sortField = 25; //5分钟涨幅
		RequestPacket fiveMinuteFragmentPacket = newRankPacket(requestIdFor(tabNames[tab]), sortType, sortField, 10);
		fiveMinuteFragmentPacket.setLogTag("创业板-5分钟涨跌幅" + " TIME=" + time);// 日志
		requestList.add(fiveMinuteFragmentPacket);

		//资金流入  17
		tab = fundFlowTab;
		sortType = 0; // 倒叙
		sortField = 17; // 资金流入
		RequestPacket fundFlowFragmentPacket = newRankPacket(requestIdFor(tabNames[tab]), sortType, sortField, 10);
		fundFlowFragmentPacket.setLogTag("创业板-资金流入" + " TIME=" + time);// 日志
		requestList.add(fundFlowFragmentPacket);

		//换手率榜  21
		tab = turnoverTab;
		sortType = 0; // 倒叙
		sortField = 21; // 换手率
		RequestPacket turnoverFragmentPacket = newRankPacket(requestIdFor(tabNames[tab]), sortType, sortField, 10);
		turnoverFragmentPacket.setLogTag("创业板-换手率榜" + " TIME=" + time);// 日志
		requestList.add(turnoverFragmentPacket);

		//量比  536870920
		tab = volumeRatioTab;
		sortType = 0; // 倒叙
		sortField = 20; // 量比
		RequestPacket volumeRatioFragmentPacket = newRankPacket(requestIdFor(tabNames[tab]), sortType, sortField, 10);
		volumeRatioFragmentPacket.setLogTag("创业板-量比" + " TIME=" + time);// 日志
		requestList.add(volumeRatioFragmentPacket);

		//成交额
		tab = amountTab;
		sortType = 0; // 倒叙
		sortField = 3; // 成交额
		RequestPacket amountFragmentPacket = newRankPacket(requestIdFor(tabNames[tab]), sortType, sortField, 10);
		amountFragmentPacket.setLogTag("创业板-成交额" + " TIME=" + time);// 日志
		requestList.add(amountFragmentPacket);

		// 无涨跌限制  82
		tab = listingTab;
		sortType = 0; // 倒叙
		sortField = 1; // 涨幅
		// View 82 rather than the rank view 25; this tab shares the rise tab's request id, so
		// parseResponse routes it by view first.
		RequestPacket listingPacket = newStockPacket(82,requestIdFor(tabNames[tab]), sortType, sortField, 10);
		listingPacket.setLogTag("创业板-无涨跌限制" + " TIME=" + time);// 日志
		requestList.add(listingPacket);

		// 2990 指数
		if (indexCodes != null && indexCodes.size() > 0) {
			RequestPacket indexRequest = buildIndexRequest();
			indexRequest.setLogTag("创业板-指数-列表" + " TIME=" + time); 
			requestList.add(indexRequest);
		}

		PacketRequest request = new PacketRequest();
		request.setPackets(requestList);
		request.setLogTag("创业板----自动包  NioRequest TIME=" + time);
		return request;

	}

	/**
	 * 生成指数请求包。
	 */
	private RequestPacket buildIndexRequest() {
		// View 107 with request id 0, followed by the code list; parseResponse decodes view 107 as
		// index rows.
		RequestPacket packet = new RequestPacket(2990);
		packet.writeShort(107);
		packet.writeInt(0);
		packet.writeStrings(indexCodes);
		return packet;
	}

	/**
	 * Field order is view, request id, sort field byte, sort direction byte (the setcode
	 * argument), a zero short and the row count; newRankPacket passes its sortType as setcode.
	 */
	private RequestPacket newStockPacket(int view, int requestId, int setcode, int sortField,int count) {
		RequestPacket packet = new RequestPacket(2990);
		packet.writeShort(view);//表名
		packet.writeInt(requestId);//请求号
		packet.writeByte(sortField);//排序字段
		packet.writeByte(setcode);//排序方式
		packet.writeShort(0);
		packet.writeShort(count);//请求个数
		return packet;
	}
	private RequestPacket newRankPacket(int requestId, int setcode, int sortField,
			int count) {
		return newStockPacket(25, requestId, setcode, sortField, count);
	}
	/**
	 * 取得指数的个数和代码。
	 */
	private void loadIndexCodes() {
		// Runs from the constructor. When DataManager has items, indexNames holds the index codes
		// themselves; otherwise three fixed names and codes are used, in the same order.
		indexCodes = new Vector<String>();

		List<IndexItem> items = DataManager.getInstance().getIndexItems();
		if (items != null) {
			indexNames = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				indexNames[i] = items.get(i).getIndexCode();
				indexCodes.add(items.get(i).getIndexCode()); 
			}
		} else {
			indexNames = new String[] { "上证指数", "深证指数", "创业板指" };
			indexCodes.add("SH000001");
			indexCodes.add("SZ399001");
			indexCodes.add("SZ399006");
		}
	}
	//根据Tab名称取请求号
	private int requestIdFor(String Tab){
		// Ties a tab label to the request id sent and later matched in parseResponse; labels
		// without a case, such as the one at index 0 when unmatched, get the default id.
		int requestId = 0;
		switch (Tab){
		case "涨幅榜":
		case "跌幅榜":
		case "上市初期":
			requestId = 536904184;  break;
		case "5分钟涨跌幅":
			requestId = 536903840;  break;
		case "资金流":
			requestId = 536908944;  break;
		case "换手率":
			requestId = 536904185;  break;
		case "量比":
			requestId = 536870920;  break;
		case "成交额":
			requestId = 536903809; break;
		default : requestId = 536870912;  break;
		}
		return requestId;
	}

	@Override
	public void gotoMoreList(int type) {
		MarketManager mm = MarketManager.get();
		MarketVo vo = mm.getMarketVo("沪深市场");
		int index = 0;

		// Selects the child named 创业板 under 沪深市场; if none matches, child 0 stays selected, and
		// with duplicates the last match wins.
		ArrayList<MarketVo> childs = mm.getChildList(vo.getName());
		for (int i = 0; i < childs.size(); i++) {
			if ("创业板".equals(childs.get(i).getName())) {
				index = i;
			}
		}
		vo.setCurrentChild(index);

		Bundle pb = new Bundle();
		Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
		if (type == riseTab) {
			pb.putByte("SortType", (byte) 0);
		} else if (type == fallTab) {
			pb.putByte("SortType", (byte) 1);
		} else if (type == fiveMinuteTab) {
			// The five-minute list opens the fourth child of 决策 (index 3), with its 创业板 child
			// selected by the same search.
			vo = mm.getChildList("决策").get(3);
			int k = 0;
			childs = mm.getChildList(vo.getName());
			for (int i = 0; i < childs.size(); i++) {
				if ("创业板".equals(childs.get(i).getName())) {
					k = i;
				}
			}
			vo.setCurrentChild(k);
		}else if (type == fundFlowTab) {
			// The sequenceID values 17, 21, 20 and 3 equal the sort fields that buildRequest uses
			// for these tabs.
			vo = new MarketVo("创业板个股资金", true, false, 25);
			pb.putInt("sequenceID", 17);
		} else if (type == turnoverTab) { 
			pb.putInt("sequenceID", 21);
		} else if (type == volumeRatioTab) { 
			pb.putInt("sequenceID", 20);
		} else if (type == amountTab) {
			pb.putInt("sequenceID", 3);
		} else if(type == listingTab){
			vo = new MarketVo("上市初期", false, false, 82);
		} else if (type == -100) {
			if (AppConfig.showAltMarketChild()){
				vo.setCurrentChild(2);
			} else {
				vo.setCurrentChild(1);
			}
		} else {
			intent = null;
		}

		if (intent != null) {
			pb.putParcelable("market_vo", vo);
			intent.putExtras(pb);
			startActivity(intent);
		}

	}
	/**
	 * 处理请求返回数据
	 */
	@Override
	public void handleResponse(Request arg0, Response arg1) {
		try {
			if (arg0 == request) {
				// Processing is cleared before the null checks, so the request is reset even when
				// the frame is empty.
				arg0.setProcessing(Boolean.FALSE);
				ResponsePacket rp = (ResponsePacket) arg1;
				if (rp == null)
					return;
				ResponsePacket.ResponseFrame rf = rp.getFrame();
				if (rf == null)
					return;

				if (rf.type == 2990) {
					parseResponse(rf);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void parseResponse(ResponsePacket.ResponseFrame rf) {

		PacketReader pr = new PacketReader(rf.data);
		// Header is view, request id, request number and row count, read in this order before any
		// rows.
		int itemType = pr.readShort();
		int requestId = pr.readInt();
		int reqNumber = pr.readShort();
		int count = pr.readShort();
		ArrayList<MarketStockVo> stockList = new ArrayList<MarketStockVo>();
		//view =107 大盘指数
		if (itemType == 107) {
			// 指数直接解析
			for (int i = 0; i < count; i++) {
				MarketStockVo item = new MarketStockVo();
				String code = pr.readString();
				String name = pr.readString();
				item.setStockCode(code);
				item.setStockName(name);
				item.setDecl(pr.readByte());
				item.setType(pr.readByte());
				item.setZs(pr.readInt());
				// The values read into cc are taken only to keep the reader aligned with the row
				// layout before the next stored field.
				int cc = pr.readInt();
				item.setZxData(pr.readInt());
				cc = pr.readInt();
				cc = pr.readInt();
				item.setCje(pr.readInt());
				item.setLoanable(false);
				stockList.add(item);
			}

			// 补上2990没有返回的指数
			if (stockList.size() < indexCodes.size()) { 
				for (int i = 0; i < indexCodes.size(); i++) {
					if (stockList.size() > i && indexCodes.get(i).equals(stockList.get(i).stockCode)) {
						continue;
					}
					MarketStockVo item = new MarketStockVo();
					String code = indexCodes.get(i);
					String name = indexNames[i];
					item.setStockCode(code);
					item.setStockName(name);
					stockList.add(i, item);
				}
			}
			// Keyed by tabNames.length (8), one past the last tab index, so index rows never
			// overwrite a tab's list.
			tabDataMap.put(tabNames.length, stockList); 
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		} else if (itemType == 25||itemType==82) {
			Stock2990Vo stock2990 = new Stock2990Vo();
			// At most 10 rows are kept, so the fall list asked with count 11 still shows 10.
			final int LIST = 10;//显示前面的10个
			for (int i = 0; i < count&&i<LIST; i++) {
				MarketStockVo item = new MarketStockVo();
				stock2990.decode(pr, itemType, requestId);
				item.setStockCode(stock2990.code);
				item.checkIsSelfStock();
				item.setStockName(stock2990.name);
				item.setDecl(stock2990.decLen);
				item.setZs(stock2990.zshou);
				item.setZxData(stock2990.zx);
				item.setCje(stock2990.cje); //成交额
				item.setType(stock2990.type);
				item.ggss = stock2990.ggsm;
				item.setLb(stock2990.lb);
				item.isKStock = stock2990.isKStock;
				item.isChuangYe = stock2990.isChuangYe; 
				item.isChuangYeZhuCe = stock2990.isChuangYeZhuCe;
				item.isChuangYe = stock2990.isChuangYe; 
				item.isChuangYeZhuCe = stock2990.isChuangYeZhuCe;
				item.gdr = stock2990.gdr;
				item.isCDR = stock2990.isCDR;
				String str = DisplayUtil.formatChangeRate(stock2990.zsu,
						DisplayUtil.formatPrice(stock2990.zx, stock2990.decLen));
				// "--" is kept as is; a value with a minus sign gets only "%", others get "+" as
				// well, e.g. "1.23" becomes "+1.23%" and "-0.50" becomes "-0.50%".
				if(str.trim().equals("--")){
					item.setFiveZf(str);
				}else{
					if (str.contains("-")){
						item.setFiveZf(str+"%");
					}else{
						item.setFiveZf("+"+str+"%");
					}
				}
				item.setLoanable(stock2990.isLoanable);
				item.setFiveColor(DisplayUtil.getUpDownColor(
						stock2990.zsu + 10000, 10000));

				// Net fund flow is inflow minus outflow, e.g. 500 in and 800 out gives -300, shown
				// unsigned-prefixed; non-negative results get a leading "+".
				str = Functions.formatAmount((long) (stock2990.drzjlr
						- stock2990.drzjlc));
				if (str.contains("-"))
					item.setJe(str);
				else {
					item.setJe("+" + str);
				}
				item.setJeColor(DisplayUtil.getSignColor(stock2990.drzjlr
						- stock2990.drzjlc));

				str = DisplayUtil.formatTurnover(stock2990.hs);

				if(str.trim().equals("--")){
					item.setHsl(str);
				}else {
					item.setHsl(str+"%");
				}

				// Turnover text color depends only on the current screen theme, not on the value.
				if (AppState.getInstance().getScreenEvent() == ScreenEvent.WHITE) {
					item.setHslColor(0xff666666);
				} else {
					item.setHslColor(0xffa9b4c0);
				}
				stockList.add(item);
			}
			pr.finish();

			// View 82 is tested first because the listing tab shares the rise tab's request id.
			if (itemType== 82) {//无涨跌限制
				sendListMessage(listingTab, stockList);
			} else if (requestId == requestIdFor(tabNames[riseTab])) {// 涨幅榜、跌幅榜按请求个数区分
				// Count 10 means rise and 11 means fall; any other count drops the rows.
				switch (count) {
				case 10:
					sendListMessage(riseTab, stockList);
					break;
				case 11:
					sendListMessage(fallTab, stockList);
					break;
				default:
					break;
				}
			} else if (requestId == requestIdFor(tabNames[fiveMinuteTab])) {
				//五分钟涨幅榜
				sendListMessage(fiveMinuteTab, stockList);
			} else if (requestId == requestIdFor(tabNames[fundFlowTab])) {
				//资金流入
				sendListMessage(fundFlowTab, stockList);
			} else if (requestId == requestIdFor(tabNames[turnoverTab])) {
				//换手率榜
				sendListMessage(turnoverTab, stockList);
			} else if (requestId == requestIdFor(tabNames[volumeRatioTab])) {
				//量比
				sendListMessage(volumeRatioTab, stockList);
			} else if (requestId == requestIdFor(tabNames[amountTab])) {
				//成交额
				sendListMessage(amountTab, stockList);
			} else {
				// Frames whose id matches no tab are only logged.
				Functions.log("ChuangYeBan", "requestType=" + requestId);
			}
		} else {
			pr.finish();
		}

		// Reached for every 2990 frame, including views that are not parsed.
		onResponseHandled();
	}

	private void sendListMessage(int type, ArrayList<MarketStockVo> data) {
		// The tab index becomes the message what and the row list its obj; the rows reach the list
		// through the handler.
		Message msg = handler.obtainMessage(type, data);
		handler.sendMessage(msg);
	}

	@Override
	public void onScreenEventChanged(ScreenEvent arg0) {
		super.onScreenEventChanged(arg0);
	}

}
