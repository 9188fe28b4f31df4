/*
 * Shows groups of market index quotes (A-share indices, index futures, regional and forex markets)
 * in a grouped list, and polls for fresh quotes on a timer while visible. The constructor picks
 * the groups either from a menu entry with function id 2301 or from a two-group default, then
 * fills marketCodesMap and marketTypeMap with each group's codes and type number. Each
 * refreshHandler tick builds one NioRequest holding a packet per group, sends it through
 * ResultHandler and schedules the next tick. handleResponse parses each 3402 reply into
 * MarketStockVo rows and posts them to dataHandler under the group type. Visibility changes start
 * or stop this loop and the header widgets.
 */
package app.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.delegate.dispatch.AppConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.DeviceConfig;
import app.util.StockNavigator;
import app.market.adapter.MarketListAdapter;
import app.click.MarketWidgetFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MarketIndexFragment extends BaseMarketFragment {

	/**
	 * Group type numbers. Values 0 to 6 also index marketNames, so typeAIndex selects "A股指数" and
	 * typeOther selects "其它市场". typeOption has no entry in marketNames.
	 */
	public static int typeAIndex = 0;
	public static int typeFutures = 1;
	public static int typeAsia = 2;
	public static int typeUs = 3;
	public static int typeEurope = 4;
	public static int typeForex = 5;
	public static int typeOther = 6;
	public static int typeOption = 7; // 期权
	public static String[] marketNames = { "A股指数", "股指期货", "亚太指数", "美国市场", "欧洲市场", "外汇", "其它市场" };

	/**
	 * The request in flight. Responses, timeouts and errors for any other request object are
	 * ignored, so only the latest poll updates the list.
	 */
	public NioRequest request;
	public MergeAdapter mergeAdapter = null;
	public boolean useDefaultList = true;

	public List<String> codeList = new ArrayList<String>();

	/**
	 * Poll period in milliseconds. 0 means not yet computed, and refreshHandler fills it once from
	 * AppConfig.
	 */
	public int refreshInterval = 0;
	/**
	 * Shared scratch vector that buildStockWrap clears and refills with one group's codes before
	 * building its packet.
	 */
	public Vector<String> codeVector = new Vector<>();

	public String[] aShareCodes = { "SH000001", "SZ399001", "SZ399006", "SH000300", "SH000016", "SZ399005" }; // A股指数
	public String[] futuresCodes = { "SFIF0001", "SFIC0001", "SFIH0001", "SMCNY0" }; // 股指期货
	public String[] asiaCodes = { "HKHSI", "IXN225", "IXXIN9" }; // 亚太指数
	public String[] usCodes = { "IXSPX", "IXDJIA", "IXNDX" }; // 美国市场
	public String[] europeCodes = { "IXFTSE", "IXGDAXI", "IXFCHI", "IXSX5E", "IXAEX", "IXS30" }; // 欧洲市场
	public String[] forexCodes = { "IBUSDCNYC", "IBHKDCNYC", "FXEURUSD", "FXGBPUSD", "FXUSDJPY", "FXUSDHKD" }; // 外汇
	public String[] otherCodes = { "IXUDI", "FXXAUUSD" }; // 其它市场
	public String[] globalFuturesCodes = { "SMCNY0", "CBYMW0", "CMMESW0", "CMMNQW0", "CMSPM0", "CMNIYW0" }; // 全球期指

	/**
	 * Maps a group name to the codes it requests and to the type number that handleResponse
	 * attaches to its rows.
	 */
	public Map<String, List<String>> marketCodesMap = new HashMap<String, List<String>>();
	public Map<String, Integer> marketTypeMap = new HashMap<String, Integer>();

	public ResultHandler resultHandler = new ResultHandler();

	public List<MarketMenuVo.SubItem> subItems;
	public List<View> headerViews;

	public MarketIndexFragment() {
		super();
		headerViews = new ArrayList<View>();
		fieldId = 12;
		cachedData = null;

		// The menu lookup runs in the constructor, so groupNames and both maps are ready before
		// any view or request exists.
		subItems = MarketWidgetFactory.Companion.findSubItems(5, "1");
		if (hasIndexMenu(subItems)) {
			this.useDefaultList = false;
			this.loadMarketIndices();
		} else {
			useDefaultIndices();
		}
	}

	@Override
	public void onShowChanged(boolean isShowUserVisible) {
		refresh();
	}

	/**
	 * Returns true if any sub-item has function id 2301. A null or empty list gives false.
	 */
	public final boolean hasIndexMenu(List<MarketMenuVo.SubItem> subItems) {
		if (subItems == null || subItems.size() == 0) {
			return false;
		}

		boolean hasIndex = false;
		for (int i = 0; i < subItems.size(); i++) {
			MarketMenuVo.SubItem subItem = subItems.get(i);
			if ("2301".equals(subItem.funcid)) {
				hasIndex = true;
			}
		}

		return hasIndex;
	}

	public NioRequest buildRequest() {
		codeVector.clear();

		// Builds one packet per group, in groupNames order. A group with no codes in
		// marketCodesMap still gets a packet with an empty vector.
		RequestPacket[] requestPacket = new RequestPacket[groupNames.length];
		for (int i = 0; i < this.groupNames.length; i++) {
			requestPacket[i] = buildStockWrap(this.groupNames[i]);
		}
		return new NioRequest(requestPacket);
	}

	public final RequestPacket buildStockWrap(String name) {
		codeVector.clear();
		List<String> l = marketCodesMap.get(name);
		if (l != null) {
			codeVector.addAll(l);
		}
		// Uses list type 107 with property 0. The what text carries the group name, for example
		// "市场-股指-A股指数".
		return Stock3402Wrap.getStockListWrapBuilder().setListType(107).setProperty(0L).setVector(codeVector).setWhat("市场-股指-" + name).buildWrap();
	}

	/**
	 * Fallback used when the menu has no 2301 entry, or that entry lists no markets: two expanded
	 * groups, A-share indices and index futures, using the built-in code arrays.
	 */
	public final void useDefaultIndices() {
		this.useDefaultList = true;
		this.groupNames = new String[] { "A股指数", "股指期货" };
		this.groupExpanded = new boolean[] { true, true };
		this.fillCodeMaps();
	}

	/**
	 * 从菜单读取股指列表
	 */
	public final void loadMarketIndices() {

		// Only the first 2301 entry is used; the loop breaks after handling it.
		for (int i = 0; i < subItems.size(); i++) {
			MarketMenuVo.SubItem subItem = subItems.get(i);
			if (!"2301".equals(subItem.funcid)) {
				continue;
			}
			if (subItem.market == null || subItem.market.size() == 0) {
				useDefaultIndices();
				return;
			}

			this.groupNames = new String[subItem.market.size()];
			this.groupExpanded = new boolean[subItem.market.size()];
			for (int j = 0; j < subItem.market.size(); j++) {
				// Menu ids 1 to 7 map to marketNames[id - 1] and id 8 maps to "期权". Only id 7
				// starts collapsed. An id outside 1 to 8 leaves groupNames[j] null.
				switch (subItem.market.get(j).id) {
				case 1:
					this.groupNames[j] = marketNames[0];
					groupExpanded[j] = true;
					break;
				case 2:
					this.groupNames[j] = marketNames[1];
					groupExpanded[j] = true;
					break;
				case 3:
					this.groupNames[j] = marketNames[2];
					groupExpanded[j] = true;
					break;
				case 4:
					this.groupNames[j] = marketNames[3];
					groupExpanded[j] = true;
					break;
				case 5:
					this.groupNames[j] = marketNames[4];
					groupExpanded[j] = true;
					break;
				case 6:
					this.groupNames[j] = marketNames[5];
					groupExpanded[j] = true;
					break;
				case 7:
					this.groupNames[j] = marketNames[6];
					groupExpanded[j] = false;
					break;
				case 8:
					this.groupNames[j] = "期权";
					groupExpanded[j] = true;
					break;
				}
				// Codes come from the menu rather than the built-in arrays, and the stored type is
				// the group's position j in the menu list. For example, a menu listing ids 3 then
				// 1 gives 亚太指数 type 0 and A股指数 type 1.
				this.marketCodesMap.put(this.groupNames[j], subItem.market.get(j).codes);
				this.marketTypeMap.put(this.groupNames[j], j);
			}
			break;
		}
	}

	public final void addHeaderView() {
		LinearLayout headerLayout = new LinearLayout(getActivity());
		headerLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout widgetLayout = MarketWidgetFactory.Companion.buildWidgets(getActivity(), headerViews, 5, "1", headerLayout);
		// The widgets get a 10dp bottom gap only when at least one widget was built.
		if (headerViews.size() > 0) {
			widgetLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip10));
		}

		listView.addHeaderView(widgetLayout);

		if (!MarketWidgetFactory.Companion.hasFuncId(5, "1", "2301")) { // 没有股指主菜单，不显示listview
			listView.setAdapter(null);
		}
	}

	/**
	 * Assigns built-in codes and the matching type constant by group name. Unknown names get an
	 * empty list and type -1, and null names are skipped.
	 */
	public final void fillCodeMaps() {
		for (int i = 0; i < this.groupNames.length; i++) {
			String name = this.groupNames[i];
			if (name == null) {
				continue;
			}

			List<String> codes;
			Integer type = -1;
			switch (name) {
			case "股指期货":
				type = typeFutures;
				codes = Arrays.asList(futuresCodes);
				break;
			case "亚太指数":
				type = typeAsia;
				codes = Arrays.asList(asiaCodes);
				break;
			case "美国市场":
				type = typeUs;
				codes = Arrays.asList(usCodes);
				break;
			case "欧洲市场":
				type = typeEurope;
				codes = Arrays.asList(europeCodes);
				break;
			case "外汇":
				type = typeForex;
				codes = Arrays.asList(forexCodes);
				break;
			case "其它市场":
				type = typeOther;
				codes = Arrays.asList(otherCodes);
				break;
			case "全球期指":
				// 全球期指 is tagged with typeOption, so openMarket sends it down the option branch.
				type = typeOption;
				codes = Arrays.asList(globalFuturesCodes);
				break;
			case "A股指数":
				type = typeAIndex;
				codes = Arrays.asList(aShareCodes);
				break;
			default:
				codes = new ArrayList<String>();
				break;
			}

			this.marketCodesMap.put(name, codes);
			this.marketTypeMap.put(name, type);
		}
	}

	/**
	 * Forwards network callbacks to the fragment's own handlers. send ignores null, and registers
	 * itself as the listener before handing the request to NetworkManager.
	 */
	public class ResultHandler implements ResponseListener {

		public void send(NioRequest request) {
			if (request == null)
				return;

			request.setResponseListener(this);
			NetworkManager.getInstance().sendRequest(request);
		}

		@Override
		public void handleResponse(NetRequest2 netRequest, NetResponse netResponse) {
			MarketIndexFragment.this.handleResponse(netRequest, netResponse);
		}

		@Override
		public void handleTimeout(NetRequest2 netRequest) {
			MarketIndexFragment.this.handleTimeout(netRequest);
		}

		@Override
		public void netException(NetRequest2 netRequest, Exception exception) {
			MarketIndexFragment.this.netException(netRequest, exception);
		}
	}

	public final void sendResult(int type, ArrayList<MarketStockVo> list) {
		// Posts the rows to dataHandler with the group type as what and the list as obj.
		Message msg = dataHandler.obtainMessage(type, list);
		dataHandler.sendMessage(msg);
	}

	public void startRefresh() {
		if (refreshHandler != null) {
			// Message 2000 runs one poll at once on the main looper; after that the handler keeps
			// rescheduling itself.
			refreshHandler.sendEmptyMessage(2000);
		}
		MarketWidgetFactory.Companion.startWidgets(headerViews);
	}

	public void stopRefresh() {
		if (refreshHandler != null) {
			// Dropping every queued message ends the polling loop until startRefresh runs again.
			refreshHandler.removeCallbacksAndMessages(null);
		}
		MarketWidgetFactory.Companion.stopWidgets(headerViews);
	}

	@Override
	public void changeDzhFont() {
		super.changeDzhFont();
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		try {
			// Replies to a replaced request are dropped, because refreshHandler makes a new
			// request on each tick.
			if (request != this.request) {
				return;
			}
			this.request.setPending(false);

			ResponsePacket r = (ResponsePacket) response;
			if (r == null) {
				return;
			}
			ResponsePacket.ResponseData rd = r.getResponseData();
			// Only 3402 payloads are parsed.
			if (rd == null || rd.type != 3402) {
				return;
			}

			PacketReader br = new PacketReader(rd.data);
			// header fields that are not used here
			br.readUnsignedShort();
			br.readLong();
			br.readUnsignedShort();

			// The record count follows the header. Each record is code, name, two bytes and six
			// ints, of which the second, fourth and fifth ints are read but discarded. The read
			// order must match the packet layout exactly, or every later field shifts.
			int count = br.readUnsignedShort();

			ArrayList<MarketStockVo> list = new ArrayList<>();
			int type = -1;
			for (int i = 0; i < count; i++) {
				MarketStockVo stock = new MarketStockVo();

				String code = br.readString();
				String name = br.readString();

				String temp = "code=" + code + " name=" + name;

				// The group type is resolved from the first record whose code contains some
				// group's first code. For example, "SH000001" matches A股指数 in the default setup
				// and gives type 0. If no record matches, the rows are not posted, though
				// onDataLoaded still runs.
				if (type == -1) {
					if (!TextUtils.isEmpty(code)) {
						for (int ii = 0; ii < this.groupNames.length; ii++) {
							List<String> groupCodes = this.marketCodesMap.get(this.groupNames[ii]);
							if (groupCodes != null && !groupCodes.isEmpty() && code.contains(groupCodes.get(0))) {
								type = this.marketTypeMap.get(this.groupNames[ii]);
								break;
							}
						}
					}
				}

				stock.setStockCode(code);
				stock.checkIsSelfStock();
				stock.setStockName(name);
				stock.setDecl(br.readByte());
				stock.setType(br.readByte());
				stock.setZs(br.readInt());
				br.readInt();
				stock.setZxData(br.readInt());
				br.readInt();
				br.readInt();
				stock.setCje(br.readInt());
				stock.setLoanable(false);
				list.add(stock);
			}

			br.close();

			if (type != -1) {
				sendResult(type, list);
			}

			onDataLoaded();

		} catch (Exception e) {
		}
	}

	@Override
	public void handleTimeout(NetRequest2 request) {
		super.handleTimeout(request);
		// Cancels the request and clears pending only for the current request. The next scheduled
		// tick still builds a new request.
		if (request != this.request) {
			return;
		}
		this.request.cancel();
		this.request.setPending(false);
	}

	@Override
	public void netException(NetRequest2 request, Exception e) {
		super.netException(request, e);
		if (request != this.request) {
			return;
		}
		this.request.cancel();
		this.request.setPending(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFragmentChanged(boolean isSupportHidden) {
		super.onFragmentChanged(isSupportHidden);
		// Polling runs only while the fragment is neither hidden nor out of view. Any other state
		// stops polling and the header widgets.
		if (!isSupportHidden && isFragmentIsShow()) {
			refresh();
		} else {
			stopRefresh();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		startRefresh();
	}

	public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each tick first drops queued ticks, so at most one future poll is pending, then
			// sends a fresh request and schedules the next tick.
			removeCallbacksAndMessages(null);
			request = buildRequest();
			request.setPending(true);
			request.setDescription("市场-股指----单次包 NioRequest");
			resultHandler.send(request);
			// The interval is read from AppConfig only while refreshInterval is 0. A config value
			// of 0 becomes 5, giving a default period of 5 × 1000 = 5000 ms. Later config changes
			// are not picked up.
			if (refreshInterval == 0) {
				int refreshTime = AppConfig.getInstance().getRefreshInterval();
				if (refreshTime == 0) {
					refreshTime = 5;
				}
				refreshInterval = refreshTime * 1000; // 默认更新时间
			}
			sendEmptyMessageDelayed(2000, refreshInterval);
		}
	};

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void openMarket(int marketType) {

		// Opens the market list screen for a group type, passing the chosen MarketVo under
		// "market_vo". Types with no branch, such as typeOther, start nothing. The Asia, US and
		// Europe groups all open the global index market.
		Bundle bundle = new Bundle();
		Intent intent = null;

		if (marketType == typeAIndex) { // A股指数
			MarketVo vo0 = MarketManager.get().getMarketVo("沪深市场");
			if (vo0 == null) {
				return;
			}
			bundle.putParcelable("market_vo", vo0);

			// With the Beijing market enabled the child tab is 沪深京指数; otherwise it is 沪深指数.
			if (DeviceConfig.isBeijingMarketEnabled()) {
				vo0.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "沪深京指数");
			} else {
				vo0.setCurrentChild(MarketManager.get().getChildList("沪深市场"), "沪深指数");
			}

			intent = Functions.createMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "沪深指数");
		} else if (marketType == typeFutures) { // 股指期货

			// Uses the second child of 商品期货 when there are at least two children; otherwise builds
			// a local MarketVo named 股指期货.
			ArrayList<MarketVo> list = MarketManager.get().getChildList("商品期货");
			MarketVo vo = null;
			if (list.size() > 1) {
				vo = list.get(1);
			} else {
				vo = new MarketVo("股指期货", true, false, -100);
			}
			if (vo == null) {
				return;
			}
			bundle.putParcelable("market_vo", vo);

			intent = Functions.createMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "股指期货");
		} else if (marketType == typeAsia || marketType == typeUs || marketType == typeEurope) { // 亚太指数/美国市场/欧洲市场

			MarketVo vo = MarketManager.get().getMarketVo("全球指数");
			if (vo == null) {
				return;
			}
			bundle.putParcelable("market_vo", vo);

			intent = Functions.createMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "全球指数");
		} else if (marketType == typeForex) { // 外汇

			MarketVo vo = MarketManager.get().getMarketVo("全球外汇");
			if (vo == null) {
				return;
			}
			bundle.putParcelable("market_vo", vo);

			intent = Functions.createMarketListIntent(getActivity());
			MarketManager.get().setStatisticsUserAction("", "全球外汇");
		} else if (marketType == typeOption) { // 期权
			// Unlike the other branches, this one records no statistics action.
			MarketVo vo = new MarketVo("期权", true, false, -100);
			intent = Functions.createMarketListIntent(getActivity());
			bundle.putParcelable("market_vo", vo);
		}
		if (intent != null) {
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public MarketListAdapter createAdapter(int type) {
		// Every group uses the same adapter setup, with fieldId 12 from the constructor and 7 as
		// the next argument; type is not used.
		return new MarketListAdapter<>(null, fieldId, 7, getActivity(), itemListener);
	}

	@Override
	public void onChildItemClick(int type, int column, int position) {
		// column is the group index into groupData and position is the row inside that group. The
		// whole group is converted to StockVo and passed along with position.
		if (column < 0 || column >= groupData.size())
			return;
		ArrayList<MarketStockVo> stocks = groupData.get(column);
		if (stocks == null || position >= stocks.size()) {
			return;
		}

		Vector<StockVo> stockList = new Vector<>();
		for (int i = 0; i < stocks.size(); i++) {
			MarketStockVo stock = stocks.get(i);
			stockList.add(new StockVo(stock));
		}

		Bundle bundle = new Bundle();
		bundle.putParcelable("stock_vo", stockList.get(position));
		StockNavigator.startStockActivity(this.getActivity(), stockList, position, bundle);
	}

	@Override
	public void initViews() {
		// Header widgets are added after the base views exist, because addHeaderView uses
		// listView.
		super.initViews();
		addHeaderView();
	}
}
