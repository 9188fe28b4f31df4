/*
 * Shows three short rank lists, one per entry in titles, for the board tab currently selected from
 * tabNames. Two copies of the tab strip are kept in sync: one scrolls as a list header, and the
 * other is pinned and shown only once the header copy reaches the top. requestData builds one
 * packet per title for currentType, registers the request for periodic resending, and keeps it in
 * request. handleResponse ignores replies to any other request. It decodes up to five rows and
 * posts them to the handler, keyed by the rank type that RankQuery.resolveType derives.
 */
package app.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.widget.USHKNewIndicatorLayout;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.util.PriceFormat;
import app.market.adapter.MarketListAdapter;
import app.click.MarketWidgetFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/** From the new third board */
public class MarketRankFragment2 extends BaseMarketFragment {

	/**
	 * The most recent request. Responses, errors and timeouts are acted on only when they belong
	 * to this object.
	 */
	public NioRequest request;
	public USHKNewIndicatorLayout indicator;
	public USHKNewIndicatorLayout headerIndicator;
	/**
	 * The last selected index and first visible position, reported by either strip. They let the
	 * pinned strip be repositioned to match while the list scrolls.
	 */
	public int firstIndex;
	public int secondIndex;
	/**
	 * Holds the header strip's top edge. A value of zero or less means the header strip has
	 * reached or passed the top of the list.
	 */
	public int scrollOffset;

	public Vector<String> tabHistory = new Vector<>();
	public ArrayList<ArrayList<MarketStockVo>> stockLists = new ArrayList<ArrayList<MarketStockVo>>();
	/**
	 * Widget views filled by createHeaderLayout; they are paused and refreshed as a group.
	 */
	public List<View> headerViews = new ArrayList<>();

	public String[] tabNames = new String[]{"挂牌公司", "创新层", "基础层", "做市交易", "集合竞价交易", "两网及退市", "优先股"};
	/**
	 * Every RankQuery is built from this tab name, so changing it changes what the next request
	 * asks for.
	 */
	public String currentType = tabNames[0];

	/**
	 * The three titles decide the packet count in buildRequest and the positions that
	 * openMarketList can receive.
	 */
	public MarketRankFragment2() {
		pageType = 14;
		titles = new String[]{"涨幅榜", "跌幅榜", "成交榜"};
		subTitles = null;
	}

	@Override
	public void initIndicators() {
		// The widget header is added before the tab strip header so that the list shows it above
		// the strip.
		addHeaderLayout();
		indicator = (USHKNewIndicatorLayout) rootView.findViewById(R.id.hide_indicator);
		// 先自己构建在头部的导航
		boolean header2301 = MarketWidgetFactory.Companion.isWidgetEnabled(22, "1", "2301");
		// With the widget disabled, the list loses its adapter, the pinned strip is hidden and
		// headerIndicator stays null.
		if (!header2301) {
			listView.setAdapter(null);
			indicator.setVisibility(View.GONE);
		} else {
			headerIndicator = new USHKNewIndicatorLayout(getActivity());
			headerIndicator.setShowTitle(false);
			headerIndicator.setPadding(
					getResources().getDimensionPixelSize(R.dimen.dip15),
					getResources().getDimensionPixelSize(R.dimen.dip10),
					0, 0);
			listView.addHeaderView(headerIndicator);
			indicator.setVisibility(View.VISIBLE);
			indicator.setShowTitle(false);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				// When the header strip scrolls off the top, the pinned strip appears at the same
				// scroll position and selection, so the swap is not visible.
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (headerIndicator != null) {
						scrollOffset = headerIndicator.getTop();
					}
					if (scrollOffset <= 0) {
						//指示条被推到顶部
						indicator.setVisibility(View.VISIBLE);
						indicator.scrollToOffset(secondIndex, firstIndex);
					} else {
						indicator.setVisibility(View.GONE);
					}
				}
			});

			headerIndicator.setChilds(tabNames);
			// The two strips mirror each other: scrolling one scrolls the other, and a tap on
			// either selects the same tab on both and issues a new request.
			headerIndicator.setIndexInter(new USHKNewIndicatorLayout.IndexListener() {
				public void onPositionChanged(int index, int firstVisiblePos) {
					firstIndex = index;
					secondIndex = firstVisiblePos;

					indicator.scrollToOffset(firstVisiblePos, index);
				}

				public void onItemClick(String name) {
					setCurrentType(name);
					indicator.setSelected(indexOfTab(name));
				}
			});

			indicator.setChilds(tabNames);
			indicator.setIndexInter(new USHKNewIndicatorLayout.IndexListener() {
				public void onPositionChanged(int index, int firstVisiblePos) {
					firstIndex = index;
					secondIndex = firstVisiblePos;
					headerIndicator.scrollToOffset(firstVisiblePos, index);
				}

				public void onItemClick(String name) {
					headerIndicator.setSelected(indexOfTab(name));
					setCurrentType(name);
				}
			});
		}

	}

	/**
	 * An unknown name falls back to the first tab. For example, "基础层" gives 2 and a name not in
	 * the list gives 0.
	 */
	public final int indexOfTab(String name) {
		for (int i = 0; i < tabNames.length; i++) {
			if (tabNames[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Both strips must exist here, because they are dereferenced without a null check.
	 */
	public void setCurrentType(String type) {
		this.currentType = type;
		indicator.setType(type);
		headerIndicator.setType(type);
		requestData();
	}

	public final void addHeaderLayout() {
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout headerLayout = MarketWidgetFactory.Companion.createHeaderLayout(getActivity(),headerViews,22,"1",container);
		listView.addHeaderView(headerLayout);
	}

	@Override
	public void changeDzhFont() {
		super.changeDzhFont();
		if (headerIndicator != null) {
			headerIndicator.refresh();
		}
		if (indicator != null) {
			indicator.refresh();
		}
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		// A missing face, or an activity that is gone or finishing, leaves the strips untouched.
		if (face == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (indicator != null) {
			indicator.setLookFace(face);
		}
		if (headerIndicator != null) {
			headerIndicator.setLookFace(face);
		}
	}

	@Override
	public MarketListAdapter createListAdapter(int i) {
		// Rank positions 0 and 1 share column mode 0, position 2 uses mode 6, and any other
		// position passes its own number through.
		switch (i) {
			case 0: // 涨跌幅
			case 1: {
				return new MarketListAdapter<>(null, pageType, 0, getActivity(), adapterListener);
			}
			case 2: {
				return new MarketListAdapter<>(null, pageType, 6, getActivity(), adapterListener);
			}
		}
		return new MarketListAdapter<>(null, pageType, i, getActivity(), adapterListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFragmentChanged(boolean bShow) {
		super.onFragmentChanged(bShow);
		if (!bShow) {
			refresh();
		} else {
			MarketWidgetFactory.Companion.pauseWidgets(headerViews);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		requestData();
		MarketWidgetFactory.Companion.refreshWidgets(headerViews);
	}

	@Override
	public void openMarketList(int index) {
		Bundle bundle = new Bundle();
		String title = titles[index];
		RankQuery query = new RankQuery(currentType, title);

		int boardType = query.boardType;
		MarketVo rankVo = new MarketVo(Functions.getMarketName(boardType),
				boardType == 124 || boardType == 125, false, boardType);
		bundle.putParcelable("market_vo", rankVo);

		bundle.putInt("sequenceID", query.rankType);
		bundle.putByte("SortType", (byte) query.descending);

		Intent i = new Intent(getActivity(), MarketNewListActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Formats the change value for display: "--" is kept as is, a value that already has a minus
	 * sign gets "%", and anything else gets "+" and "%". For example, "1.23" becomes "+1.23%" and
	 * "-0.50" becomes "-0.50%". The net amount, drzjlr minus drzjlc, gets a "+" whenever its
	 * formatted text has no minus sign.
	 */
	public final void fillStockVo(Stock3402Vo stockVo, MarketStockVo marketStockVo) {
		marketStockVo.update(stockVo);
		String fiveZf = PriceFormat.formatRate(stockVo.zsu, PriceFormat.calcPercent(stockVo.zx, stockVo.decLen));
		if (fiveZf.trim().equals("--")) {
			marketStockVo.setFiveZf(fiveZf);
		} else if (fiveZf.contains("-")) {
			marketStockVo.setFiveZf(fiveZf + "%");
		} else {
			marketStockVo.setFiveZf("+" + fiveZf + "%");
		}
		marketStockVo.setFiveColor(PriceFormat.getRateColor(stockVo.zsu + 10000, 10000));
		String drje = Functions.formatAmount(stockVo.drzjlr - stockVo.drzjlc);
		marketStockVo.setJe(!drje.contains("-") ? "+" + drje : drje);
		marketStockVo.setJeColor(PriceFormat.getAmountColor(stockVo.drzjlr - stockVo.drzjlc));
		String hs = PriceFormat.formatTurnover(stockVo.hs);
		if (hs.trim().equals("--")) {
			marketStockVo.setHsl(hs);
		} else {
			marketStockVo.setHsl(hs + "%");
		}
		// The turnover colour depends only on the theme, not on the value.
		if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
			marketStockVo.setHslColor(0xFF666666);
		} else {
			marketStockVo.setHslColor(0xFFA9B4C0);
		}
	}

	public final NioRequest buildRequest() {
		// Packet j queries titles[j], so packet order follows title order.
		RequestPacket[] packets = new RequestPacket[titles.length];
		for (int j = 0; j < packets.length; j++) {
			packets[j] = buildRankWrap(new RankQuery(currentType, titles[j]));
		}
		return new NioRequest(packets);
	}

	public final RequestPacket buildRankWrap(RankQuery query) {
		RequestPacket rankWrap = Stock3402Wrap.getMarketListWrapBuilder()
				.setListType(query.boardType).setProperty(Functions.buildProperty(query.flag))
				.setSequence(query.rankType).setTurn(query.descending)
				.setStart(0).setCount(query.limit)
				.setWhat(String.format(
						Locale.CHINESE, "市场-新三板-%s-%s,requestId:%d,requestType:%d,sortId:%d,sortType:%d,count:%d",
						query.boardName, query.rankName, query.boardType, query.flag, query.rankType, query.descending, query.limit))
				.buildWrap();
		return rankWrap;
	}

	@Override
	public void show() {
		super.show();
		if (getActivity() == null) {
			return;
		}
		requestData();
	}

	/**
	 * At most five rows are read whatever count says: a count of 20 yields 5 rows and a count of 3
	 * yields 3. One decode target is reused, and each row gets a new MarketStockVo. The reader is
	 * closed before the list is posted.
	 */
	public final void parseStockList(PacketReader reader, int set, long type, int count) {
		ArrayList<MarketStockVo> marketStockVos = new ArrayList<>();
		Stock3402Vo stockVo = new Stock3402Vo();
		for (int j = 0; j < count && j < 5; j++) {
			MarketStockVo marketStockVo = new MarketStockVo();
			stockVo.decode(reader, set, type);
			fillStockVo(stockVo, marketStockVo);
			marketStockVos.add(marketStockVo);
		}
		reader.close();

		int ranktype = RankQuery.resolveType(type, count);
		sendListMessage(ranktype, marketStockVos);
	}

	public final void requestData() {
		// A configured interval of 0 falls back to 5. The value is in seconds, so 3 becomes a 3000
		// ms period.
		int interval = AppConfig.getInstance().getRefreshInterval();
		if (interval == 0) {
			interval = 5;
		}
		setAutoRequestPeriod(interval * 1000);
		// Replacing the field here makes any reply to the previous request be ignored by
		// handleResponse.
		request = buildRequest();// 生成新的请求
		request.setDescription("新三板----自动包  " + "NioRequest");
		request.setPending(true);
		registRequestListener(request);
		setAutoRequest(request);
		sendRequest(request);
		startAutoRequestPeriod();
		onRequestStarted();
	}

	public final void sendListMessage(int what, ArrayList<MarketStockVo> v) {
		// The message's what is the rank type, so the handler can tell which of the lists the rows
		// belong to.
		Message msg = handler.obtainMessage(what, v);
		handler.sendMessage(msg);
	}

	@Override
	public void netException(NetRequest2 request, Exception e) {
		if (request == this.request) {
			request.setPending(false);
		}
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		// Only the current request has its pending flag cleared. A reply to an older request is
		// ignored.
		if (request == this.request) {
			request.setPending(false);
		} else {
			return;
		}
		// A null packet, null data or empty body returns before onRequestFinished is called.
		ResponsePacket packet = (ResponsePacket) response;
		if (packet == null) {
			return;
		} else {
			ResponsePacket.ResponseData data = packet.getData();
			if (data == null) {
				return;
			}
			byte[] bytes = data.body;
			if (bytes != null && bytes.length != 0) {
				try {
					PacketReader reader = new PacketReader(bytes);
					// The body starts with an unsigned short set, a long type, an unsigned short
					// that is skipped, and an unsigned short count. The read order must match that
					// layout. A parse failure is swallowed, and onRequestFinished still runs.
					int set = reader.readUnsignedShort();
					long type = reader.readLong();
					reader.readUnsignedShort();
					int count = reader.readUnsignedShort();// count
					parseStockList(reader, set, type, count);
				} catch (Exception ignore) {
				} finally {
					onRequestFinished();
				}
			} else {
				return;
			}
		}
	}

	@Override
	public void handleTimeout(NetRequest2 request) {
		super.handleTimeout(request);
		if (request == this.request) {
			request.setPending(false);
		}
	}

	@Override
	public View getScroolView() {
		return listView;
	}
}
