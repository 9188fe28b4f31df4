/*
 * Shows a trading account's capital summaries and stock holdings, and opens buy, sell or quote
 * screens for a chosen holding. onCreateView builds one of two views: a configurable
 * TableLayoutGroup in view mode 0, or a ListView fed by HoldingsAdapter in any other mode. It then
 * sends the 11104 account request. While firstLoad is set, a valid reply to that request also
 * sends the 11146 holdings request, and handleResponse tells the replies apart by comparing the
 * request object with accountRequest or holdingsRequest. Account records fill three CapitalSummary
 * objects paged through a ViewFlow, while holding records go into the table or into the parallel
 * holdingRows and holdingColors vectors. refreshData clears the shown rows and restarts the same
 * chain; onResume calls it, and show calls it after the transfer screen was opened.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.CapitalSummary;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class CapitalHoldActivity extends DelegateBaseFragment {

	private LinearLayout tableContainer;
	private ViewFlow summaryFlow;
	private CircleFlowIndicator flowIndicator;
	private ListView holdingsListView;

	private CapitalSummaryAdapter summaryAdapter;
	private HoldingsAdapter holdingsAdapter;

	private RelativeLayout rootLayout;
	private ImageView marketFlagImage; // 市场标志
	private TextView marketText; // 市场名称
	/**
	 * Placeholder headers; in view mode 0, onCreateView replaces both arrays with ColumnConfig's
	 * headers and keys, which reorderColumns may then rearrange.
	 */
	private String[] headerColumns = { "", "", "", "", "", "", "", "" };

	/**
	 * Keys read from each holdings record in list mode, kept in this order. HoldingsAdapter shows
	 * indexes 0 to 7, rows are sorted by index 1 (key 1065) and coloured by index 2 (key 1064),
	 * and the buy and sell actions read indexes 8 and 9 (keys 1036 and 1019). Reordering this
	 * array moves all of these.
	 */
	private String[] columnKeys = { "1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181", "1036", "1019",
			"1021" };
	/**
	 * Any message just redraws rootLayout; HoldingClickListener posts one 100 ms after the last
	 * list row collapses.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rootLayout.invalidate();
		}
	};

	private PopupWindow quickMenuPopup; // 快捷委托窗口
	private boolean isBuyAction; // 操作方向(false卖出,true买入)
	private String quoteCode;

	/**
	 * Integer from field 1289 of the holdings reply; list mode hands it to
	 * HoldingsAdapter.setSelectedPosition.
	 */
	private int totalAsset;
	/**
	 * Amount the table was scrolled to make room for the quick menu under the last row; the
	 * popup's dismiss listener scrolls back by its negative and resets it to 0.
	 */
	public int scrollOffset;

	private int expandedIndex = -1; // 处于扩展状态的条目. 小于 0 表明都没有展开
	/**
	 * Record count of the last successful account reply.
	 */
	private int rowCount;
	/**
	 * Record count of the last successful holdings reply.
	 */
	private int positionCount;
	private String selectedCode;
	private String selectedAccount;

	/**
	 * Index of the column with key 1065 in table mode, or -1 when the configured columns lack it;
	 * handleResponse sets it before sorting and holdingsComparator reads it.
	 */
	private int sortColumnIndex;

	/**
	 * Entry i colours row i of holdingRows; colours are appended only after the rows are sorted,
	 * and refreshData clears both vectors together.
	 */
	private Vector<Integer> holdingColors; // 持仓股票行颜色
	private Vector<String[]> holdingRows; // 持股总览

	/**
	 * Filled from account records with market ids 0, 1 and 2 and shown on summary pages 0, 1 and
	 * 2. They stay null until a reply with records arrives, and the pages show "--" meanwhile.
	 */
	private CapitalSummary shanghaiSummary, shenzhenSummary, hongKongSummary;

	/**
	 * While true, a valid account reply also sends the holdings request. The first such reply
	 * clears it and refreshData sets it again, so each refresh sends one holdings request.
	 */
	private boolean firstLoad = true;
	/**
	 * Set when the transfer button opens TransferMenuNew; show consumes it to reload once.
	 */
	private boolean pendingRefresh = false;
	private int pendingScrollIndex = 0;

	private View rootView;
	private TableLayoutGroup oldStyleTable;

	/**
	 * Latest requests sent. handleResponse matches replies by identity against these, so a reply
	 * to a request that has since been replaced is not handled here.
	 */
	private TradeRequest accountRequest = null;
	private TradeRequest holdingsRequest = null;

	// 持仓信息比较器
	public static final Comparator<String[]> amountComparator = new Comparator<String[]>() {

		/**
		 * 按第 [1] 列数值降序比较持仓条目
		 */
		public int compareAmount(String[] rhs, String[] lhs) {
			// The first argument is named rhs. A missing or short first row returns -1 and sorts
			// ahead; otherwise a missing or short second row returns 1 and sorts ahead.
			if (rhs == null || rhs.length < 2)
				return -1;
			if (lhs == null || lhs.length < 2)
				return 1;

			// Second minus first gives a descending order: with first "200" and second "500" the
			// result is 300, so the first row goes after. The cast truncates, so values under 1
			// apart, such as 10.7 and 10.2, compare equal and keep their order under the stable
			// Collections.sort. Text that is not a number throws NumberFormatException.
			double sub = Double.valueOf(lhs[1]) - Double.valueOf(rhs[1]);
			return (int) sub;
		}

		@Override
		public int compare(String[] object1, String[] object2) {
			return compareAmount(object1, object2);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// && binds tighter than ||, so this refreshes when list mode has its vectors or table mode
		// has its table, meaning onCreateView has run for the current mode. isVisible is set first
		// because refreshData returns early without it.
		if (AppConfig.getViewMode() == 1 && holdingRows != null && holdingColors != null
				|| AppConfig.getViewMode() == 0 && oldStyleTable != null) {
			isVisible = true;
			refreshData(true);
		}
	}

	@Override
	public void show() {
		super.show();
		// Reloads only after the transfer button set pendingRefresh, then clears the flag so later
		// shows do not reload again.
		if (pendingRefresh) {
			isVisible = true;
			refreshData(true);
			pendingRefresh = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.xc_layout_chicang, container, false);

		summaryFlow = (ViewFlow) rootView.findViewById(R.id.xc_viewpage);
		flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.xc_indic_viewpage);
		holdingsListView = (ListView) rootView.findViewById(R.id.xc_listView);
		marketFlagImage = (ImageView) rootView.findViewById(R.id.moneyPicture);
		marketText = (TextView) rootView.findViewById(R.id.moneyText);
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl);
		marketFlagImage.setBackgroundResource(R.drawable.c_china);
		marketText.setText("");

		tableContainer = (LinearLayout) rootView.findViewById(R.id.ll_table);
		oldStyleTable = (TableLayoutGroup) rootView.findViewById(R.id.ll_old_table);

		// View mode 0 shows the configurable table and hides the list container; any other mode
		// uses the list with the fixed columnKeys.
		if (AppConfig.getViewMode() == 0) {
			tableContainer.setVisibility(View.GONE);
			oldStyleTable.setVisibility(View.VISIBLE);

			// Row 0 holds the headers and row 1 the matching keys. If either is null the table
			// falls back to one empty column, so the row-building loop still has a key to read.
			String[][] headerColumnsKeys = ColumnConfig.getColumns("");

			headerColumns = headerColumnsKeys[0];
			columnKeys = headerColumnsKeys[1];
			if (headerColumns == null || columnKeys == null) {
				headerColumns = new String[] { "" };
				columnKeys = new String[] { "" };
			} else {
				// Moves key 1037 to the first column and drops the 1036 column; see
				// reorderColumns.
				this.reorderColumns();
			}

			oldStyleTable.setHeaderColumn(headerColumns);
			oldStyleTable.setPullDownLoading(false);
			oldStyleTable.setLoadingDown(false);
			oldStyleTable.setColumnClickable(null);
			oldStyleTable.setContinuousLoading(true);

			oldStyleTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
			oldStyleTable.setDrawHeaderSeparateLine(false);
			oldStyleTable.setHeaderTextColor(getResources().getColor(R.color.gray));
			oldStyleTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
			oldStyleTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
			oldStyleTable.setLeftPadding(25);
			oldStyleTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			oldStyleTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			oldStyleTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
			oldStyleTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
			oldStyleTable.setFirstColumnColorDifferent(true);

			// 设置事件监听
			oldStyleTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener() {

				@Override
				public void onRowLongClick(TableLayoutGroup.RowData rowData) {
				}

				@Override
				public void onRowClick(TableLayoutGroup.RowData rowData, int position) {
					// Ignores positions outside the loaded rows before reading the row's code,
					// account, name and market for the popup.
					if (position < 0 || position >= oldStyleTable.getDataModel().size()) {
						return;
					}

					String[] columns = rowData.values;
					String code = rowData.code;
					String account = rowData.account;
					String name = rowData.name;
					String market = rowData.market;
					showQuickMenu(code, name, account, position, market);
				}

				@Override
				public void onColumnClick(int columnIndex) {
				}

			});
		} else {
			tableContainer.setVisibility(View.VISIBLE);
			oldStyleTable.setVisibility(View.GONE);

			// The vectors exist only in list mode; onResume uses their presence to tell that this
			// mode's view was built.
			holdingColors = new Vector<Integer>();
			holdingRows = new Vector<String[]>();

			holdingsAdapter = new HoldingsAdapter(getActivity());
			holdingsListView.setAdapter(holdingsAdapter);
		}

		summaryAdapter = new CapitalSummaryAdapter(getActivity());
		summaryFlow.setAdapter(summaryAdapter);
		summaryFlow.setFlowIndicator(flowIndicator);
		// Each of the three summary pages sets its own flag image; positions follow
		// CapitalSummaryAdapter's order.
		summaryFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onViewSwitched(View view, int viewPosition) {
				if (viewPosition == 0) {
					marketFlagImage.setBackgroundResource(R.drawable.c_china);
					marketText.setText("");
				}
				else if (viewPosition == 1) {
					marketFlagImage.setBackgroundResource(R.drawable.us);
					marketText.setText("");
				}
				else if (viewPosition == 2) {
					marketFlagImage.setBackgroundResource(R.drawable.c_hk);
					marketText.setText("");
				}
			}
		});

		initScreen();
		// Starts the account request; because firstLoad starts true, its reply also sends the
		// holdings request.
		requestAccountInfo(true);
		return rootView;
	}

	/**
	 * Finds keys 1036 and 1037. If both exist, it removes both columns from the header and key
	 * lists and puts 1037 back as the first column with an empty header, leaving one column fewer.
	 * For example, keys [1036, 1037, 1065] become [1037, 1065]. If either key is missing, the
	 * arrays stay as they are.
	 */
	private void reorderColumns() {
		if (headerColumns == null || columnKeys == null) {
			return;
		}

		int buyColumnIndex = -1;
		int sellColumnIndex = -1;
		for (int i = 0; i < columnKeys.length; i++) {
			if (columnKeys[i].equals("1036")) {
				sellColumnIndex = i;
			}
			if (columnKeys[i].equals("1037")) {
				buyColumnIndex = i;
			}
		}

		if (buyColumnIndex == -1 || sellColumnIndex == -1) {
			return;
		}

		List<String> headerList = new ArrayList<String>();
		for (String header : headerColumns) {
			headerList.add(header);
		}
		List<String> keyList = new ArrayList<String>();
		for (String key : columnKeys) {
			keyList.add(key);
		}

		// The larger index is removed first so the smaller index still points at the same entry,
		// since List.remove(int) shifts later entries left.
		if (buyColumnIndex > sellColumnIndex) {
			headerList.remove(buyColumnIndex);
			keyList.remove(buyColumnIndex);
			headerList.remove(sellColumnIndex);
			keyList.remove(sellColumnIndex);
		}
		else {
			headerList.remove(sellColumnIndex);
			keyList.remove(sellColumnIndex);
			headerList.remove(buyColumnIndex);
			keyList.remove(buyColumnIndex);
		}

		headerList.add(0, "");
		keyList.add(0, "1037");

		headerColumns = headerList.toArray(new String[headerList.size()]);
		columnKeys = keyList.toArray(new String[keyList.size()]);
	}

	/**
	 * Shows the buy, sell and quote popup for a tapped table row. The popup is built once and
	 * reused, sized to the table width and one row height plus 30 pixels. Its click listener is
	 * rebound on every call so it captures the current row's code, name, account and market.
	 */
	public void showQuickMenu(final String code, final String name, final String account, final int position, final String market) {
		LinearLayout tradeQuickLayout = null;
		if (quickMenuPopup == null) {
			quickMenuPopup = new PopupWindow(getActivity());

			tradeQuickLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trade_quick_entrust_layout, null);
			quickMenuPopup.setContentView(tradeQuickLayout);
			// PopupWindow needs a background drawable for outside touches to dismiss it.
			quickMenuPopup.setBackgroundDrawable(new BitmapDrawable());
			quickMenuPopup.setWidth(oldStyleTable.getWidth());
			quickMenuPopup.setHeight(oldStyleTable.getContentHeight() + 30);
			quickMenuPopup.setOutsideTouchable(true);
			quickMenuPopup.setFocusable(true);

			quickMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Undoes the scroll that showQuickMenu made for the last row, then redraws the
					// table.
					if (scrollOffset != 0) {
						oldStyleTable.scrollContentBy(0, -scrollOffset);
						scrollOffset = 0;
					}
					oldStyleTable.invalidate();
				}
			});
		}
		else {
			tradeQuickLayout = (LinearLayout) quickMenuPopup.getContentView();
		}

		LinearLayout tv_buy = (LinearLayout) tradeQuickLayout.findViewById(R.id.tv_festbuy);
		LinearLayout tv_sell = (LinearLayout) tradeQuickLayout.findViewById(R.id.tv_festsell);
		LinearLayout tv_hq = (LinearLayout) tradeQuickLayout.findViewById(R.id.tv_hq);

		View.OnClickListener quickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int businessId = v.getId();

				// The popup is dismissed before any navigation, so its dismiss listener restores
				// the table scroll first.
				if (quickMenuPopup != null) {
					quickMenuPopup.dismiss();
				}

				Bundle bundle = new Bundle();

				Resources res = getResources();
				if (businessId == R.id.tv_festbuy) {
					isBuyAction = true;
					openBuyEntrust(bundle, res, market, code, account);
				}
				else if (businessId == R.id.tv_festsell) {
					isBuyAction = false;
					openSellEntrust(bundle, res, market, code, account);
				}
				else if (businessId == R.id.tv_hq) {
					Bundle bundleMarket = new Bundle();
					// Combines code and market into the symbol the quote screen opens; this path
					// then finishes the host activity.
					String symbol = Functions.getCodeWithMarket(code, market);
					StockVo stockVo = new StockVo(name, symbol, 1, false);
					bundleMarket.putParcelable("stock_vo", stockVo);
					Navigator.openStock(getActivity(), stockVo, bundleMarket);
					getActivity().finish();
				}
			}
		};

		tv_buy.setOnClickListener(quickListener);
		tv_sell.setOnClickListener(quickListener);
		tv_hq.setOnClickListener(quickListener);

		// tmp is the space in pixels below the tapped row: table height, minus the header, minus
		// the rows up to and including this one, minus getScrllY. For example, height 600, header
		// 60, row height 80, position 5 and scroll 0 give 600 - 60 - 480 = 60.
		int tmp = oldStyleTable.getHeight() - oldStyleTable.getHeaderHeight() - ((oldStyleTable.getContentHeight() * (position + 1) + oldStyleTable.getScrllY()));
		// With less than one row of space, the content scrolls by tmp minus one row height (60 -
		// 80 = -20 in the example) and tmp becomes one row. Only for the last row is that amount
		// kept in scrollOffset, for the dismiss listener to undo.
		if (tmp < oldStyleTable.getContentHeight()) {
			if (position == oldStyleTable.getDataModel().size() - 1) {
				scrollOffset = tmp - oldStyleTable.getContentHeight();
			}
			oldStyleTable.scrollContentBy(0, tmp - oldStyleTable.getContentHeight());
			oldStyleTable.invalidate();
			tmp = oldStyleTable.getContentHeight();
		}
		// Lifts the popup from the table's bottom edge by tmp + 30 pixels, which is 110 in the
		// example.
		quickMenuPopup.showAsDropDown(oldStyleTable, 0, -tmp - 30);
	}

	/**
	 * Routes a buy by the type that Functions.getMarketType returns for the market. The casts need
	 * the host activity to be a TradeCommonStock, or they throw ClassCastException.
	 */
	private void openBuyEntrust(Bundle bundle, Resources res, String market, String code, String account) {
		int mType = Functions.getMarketType(market);

		switch (mType) {
		// default shares the body of cases 2 to 5, so any unlisted type goes to the host's entrust
		// with mode 0 and only the code set.
		default:
		case 2:
		case 3:
		case 4:
		case 5:
			((TradeCommonStock) getActivity()).entrustCode = code;
			((TradeCommonStock) getActivity()).doEntrust(0);
			break;
		// Types 9 and 10 use the host entrust when direct trade is supported. Otherwise they need
		// three-board support and open ThreeTradeFragmentActivity: with id_Mark 22032 and
		// mark_type 9 when isThreeBoardEntrust, or with 11146 and mark_type 2 when not. screenId
		// is 0 here and 1 in openSellEntrust.
		case 9:
		case 10: // 新三板
			if (AppConfig.supportsDirectTrade()) {
				((TradeCommonStock) getActivity()).entrustCode = code;
				((TradeCommonStock) getActivity()).doEntrust(0);
				return;
			}
			if (!AppConfig.supportsThreeBoard()) {
				showMessage("现有交易功能暂不支持新三板交易");
				return;
			}

			if (AppConfig.isThreeBoardEntrust()) {
				bundle.putInt("screenId", 0);
				bundle.putInt("id_Mark", 22032);
				bundle.putInt("mark_type", 9);
				bundle.putString("name_Mark", res.getString(R.string.ThreeTradeMenu_XJMR));
				bundle.putString("scode", code);
				bundle.putString("saccount", account);
				openActivity(ThreeTradeFragmentActivity.class, bundle);
			}
			else {
				bundle.putInt("screenId", 0);
				bundle.putInt("id_Mark", 11146);
				bundle.putInt("mark_type", 2);
				bundle.putString("name_Mark", res.getString(R.string.ThreeTradeMenu_XJMR));
				bundle.putString("scode", code);
				bundle.putString("saccount", account);
				openActivity(ThreeTradeFragmentActivity.class, bundle);
			}
			break;
		// Types 17 and 21 open GgtEntrust with type 0 here, or show a message and stop when the
		// matching trade is not supported.
		case 17: // 沪港通
			if (!AppConfig.supportsGgtTrade()) {
				showMessage("现有交易功能暂不支持沪港通交易");
				return;
			}
			bundle.putString("codes", code);
			bundle.putString("saccount", account);
			bundle.putInt("type", 0);
			bundle.putInt("", 0);
			openActivity(GgtEntrust.class, bundle);
			break;
		case 21: // 深港通
			if (!AppConfig.supportsHkTrade()) {
				showMessage("现有交易功能暂不支持深港通交易");
				return;
			}
			bundle.putString("codes", code);
			bundle.putString("saccount", account);
			bundle.putInt("type", 0);
			bundle.putInt("", 1);
			openActivity(GgtEntrust.class, bundle);
			break;
		}
	}

	/**
	 * Mirrors openBuyEntrust in direction 1: doEntrust(1), screenId 1 and type 1, and the host
	 * paths also pass the account.
	 */
	private void openSellEntrust(Bundle bundle, Resources res, String market, String code, String account) {
		int mType = Functions.getMarketType(market);
		switch (mType) {
		default:
		case 2:
		case 3:
		case 4:
		case 5:
			((TradeCommonStock) getActivity()).entrustCode = code;
			((TradeCommonStock) getActivity()).entrustAccount = account;
			((TradeCommonStock) getActivity()).doEntrust(1);
			break;
		case 9:
		case 10: // 新三板
			if (AppConfig.supportsDirectTrade()) {
				((TradeCommonStock) getActivity()).entrustCode = code;
				((TradeCommonStock) getActivity()).entrustAccount = account;
				((TradeCommonStock) getActivity()).doEntrust(1);
				return;
			}

			if (!AppConfig.supportsThreeBoard()) {
				showMessage("现有交易功能暂不支持新三板交易");
				return;
			}

			if (AppConfig.isThreeBoardEntrust()) {
				bundle.putInt("screenId", 1);
				bundle.putInt("id_Mark", 22032);
				bundle.putInt("mark_type", 9);
				bundle.putString("name_Mark", res.getString(R.string.ThreeTradeMenu_XJMC));
				bundle.putString("scode", code);
				bundle.putString("saccount", account);
				openActivity(ThreeTradeFragmentActivity.class, bundle);
			}
			else {
				bundle.putInt("screenId", 1);
				bundle.putInt("id_Mark", 11146);
				bundle.putInt("mark_type", 2);
				bundle.putString("scode", code);
				bundle.putString("saccount", account);
				bundle.putString("name_Mark", res.getString(R.string.ThreeTradeMenu_XJMC));
				openActivity(ThreeTradeFragmentActivity.class, bundle);
			}
			break;
		case 17: // 沪港通
			if (!AppConfig.supportsGgtTrade()) {
				showMessage("现有交易功能暂不支持沪港通交易");
				return;
			}
			bundle.putString("codes", code);
			bundle.putString("saccount", account);
			bundle.putInt("type", 1);
			bundle.putInt("", 0);
			openActivity(GgtEntrust.class, bundle);
			break;
		case 21: // 深港通
			if (!AppConfig.supportsHkTrade()) {
				showMessage("现有交易功能暂不支持深港通交易");
				return;
			}
			bundle.putString("codes", code);
			bundle.putString("saccount", account);
			bundle.putInt("type", 1);
			bundle.putInt("", 1);
			openActivity(GgtEntrust.class, bundle);
			break;
		}
	}

	/**
	 * Does nothing when not logged in. Sends a one-packet 11104 request with the dialog flag
	 * always true, and passes showDialog only to requestData. The reply comes back through
	 * handleResponse.
	 */
	public void requestAccountInfo(boolean showDialog) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket request = TradeManager.createPacket("11104").putField("1028", "").putField("1234", "1");

		RequestPacket[] reqarray = { new RequestPacket(request.toBytes()) };
		accountRequest = new TradeRequest(reqarray);
		registRequestListener(accountRequest);
		sendRequest(accountRequest, true);
		requestData(showDialog);
	}

	/**
	 * Sends the 11146 request with empty filter fields. handleResponse calls it on the first
	 * account reply; refreshData never calls it directly.
	 */
	public void requestHoldings(boolean showDialog) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket request = TradeManager.createPacket("11146").putField("1019", "").putField("1036", "")
				.putField("1206", "").putField("1277", "");

		RequestPacket[] reqarray = { new RequestPacket(request.toBytes()) };
		holdingsRequest = new TradeRequest(reqarray);
		registRequestListener(holdingsRequest);
		sendRequest(holdingsRequest, showDialog);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);

		// Replies are matched by object identity, so each branch handles only the latest request
		// of its kind.
		if (request == accountRequest) {
			RequestPacket firstPocket = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(firstPocket, getActivity())) {

				// The holdings request is sent here before the success check, so it goes out even
				// when the account reply carries an error.
				if (firstLoad) {
					requestHoldings(true);
				}
				firstLoad = false;

				TradePacket responsePacket = TradePacket.parse(firstPocket.getData());

				if (!responsePacket.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), responsePacket.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				// With zero records the summaries are not replaced, and the pages keep their
				// earlier values or "--".
				rowCount = responsePacket.getRecordCount();
				if (rowCount > 0) {
					shanghaiSummary = new CapitalSummary();
					shenzhenSummary = new CapitalSummary();
					hongKongSummary = new CapitalSummary();

					boolean notifiy_sh = false, notifiy_sz = false, notifiy_hk = false;

					// Scans records from last to first. Every matching record overwrites its
					// market's summary until one has field 1415 equal to "1", and that record's
					// values then stay. For example, with market 0 records at 0, 2 and 4 and "1"
					// only at 2, records 4 then 2 are written and 0 is skipped. With no such
					// record, record 0's values end up kept.
					for (int i = rowCount - 1; i >= 0; i--) {
						String marketId = responsePacket.getValue(i, "1028");
						String capital = responsePacket.getValue(i, "1087");
						String value = responsePacket.getValue(i, "1065");
						String profit = responsePacket.getValue(i, "1064");
						String available = responsePacket.getValue(i, "1078");
						String take = responsePacket.getValue(i, "1079");
						if (marketId.equals("0") && !notifiy_sh) {
							shanghaiSummary.setCapital(capital);
							shanghaiSummary.setValue(value);
							shanghaiSummary.setProfit(profit);
							shanghaiSummary.setAvailable(available);
							shanghaiSummary.setTake(take);
							String status = responsePacket.getValue(i, "1415");
							if (status != null && status.equals("1")) {
								notifiy_sh = true;
							}
						}
						else if (marketId.equals("1") && !notifiy_sz) {
							shenzhenSummary.setCapital(capital);
							shenzhenSummary.setValue(value);
							shenzhenSummary.setProfit(profit);
							shenzhenSummary.setAvailable(available);
							shenzhenSummary.setTake(take);
							String status = responsePacket.getValue(i, "1415");
							if (status != null && status.equals("1")) {
								notifiy_sz = true;
							}
						}
						else if (marketId.equals("2") && !notifiy_hk) {
							hongKongSummary.setCapital(capital);
							hongKongSummary.setValue(value);
							hongKongSummary.setProfit(profit);
							hongKongSummary.setAvailable(available);
							hongKongSummary.setTake(take);
							String status = responsePacket.getValue(i, "1415");
							if (status != null && status.equals("1")) {
								notifiy_hk = true;
							}
						}
					}
				}

				// Redraws the three pages even when no record came back.
				summaryAdapter.notifyDataSetChanged();
			}
		}
		if (request == holdingsRequest) {
			RequestPacket secondPocket = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(secondPocket, getActivity())) {

				TradePacket responsePacket = TradePacket.parse(secondPocket.getData());

				if (!responsePacket.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), responsePacket.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				positionCount = responsePacket.getRecordCount();

				totalAsset = responsePacket.getInt("1289");

				if (AppConfig.getViewMode() == 0) {
					int rows = responsePacket.getRecordCount();
					// An empty reply with no table rows shows the no-record background. An empty
					// reply with rows already loaded leaves those rows in place.
					if (rows == 0 && oldStyleTable.getDataModel().size() == 0) {
						oldStyleTable.setBackgroundResource(R.drawable.norecord);
						return;
					}
					oldStyleTable.setBackgroundColor(Color.WHITE);
					if (rows > 0) {
						// Reset to -1 so sorting runs only when a column with key 1065 is found.
						sortColumnIndex = -1;
						List<TableLayoutGroup.RowData> rowData = new ArrayList<TableLayoutGroup.RowData>();
						for (int i = 0; i < rows; i++) {
							TableLayoutGroup.RowData data = new TableLayoutGroup.RowData();
							String[] columns = new String[headerColumns.length];
							int[] cellColor = new int[headerColumns.length];
							for (int j = 0; j < headerColumns.length; j++) {
								// Any failure reading or trimming a value, including a missing
								// value, gives "--".
								try {
									columns[j] = responsePacket.getValue(i, columnKeys[j]).trim();
									if (columns[j] == null) {
										columns[j] = "--";
									}
								} catch (Exception e) {
									columns[j] = "--";
								}
								if (columnKeys[j].equals("1065"))
									sortColumnIndex = j;
								int color = Color.BLACK;
								// 根据 1064 字段的正负判断颜色
								String colString = null;
								// The colour depends only on field 1064, so every cell of a record
								// gets the same colour: red above zero, the theme's blue or black
								// below zero, and black at zero or when the field is missing.
								colString = responsePacket.getValue(i, "1064");
								if (colString != null && Double.parseDouble(colString) > 0)
									color = Color.RED;
								else if (colString != null && Double.parseDouble(colString) < 0) {
									color = isDarkTheme() ? getResources().getColor(R.color.bule_color) : Color.BLACK;
								}

								// Formatting runs after the colour is chosen, and the formatted
								// text is what holdingsComparator later parses.
								String formatFieldValue = TradeManager.formatField(columnKeys[j], columns[j]);
								columns[j] = formatFieldValue;
								cellColor[j] = color;
							}

							// These identity fields come straight from the record, not from the
							// shown columns, so the popup gets them even if the configured columns
							// omit them; a null becomes an empty string.
							String valStockCode = responsePacket.getValue(i, "1036");
							String valMarketCode = responsePacket.getValue(i, "1021");
							String valStockName = responsePacket.getValue(i, "1037");
							String valAccountCode = responsePacket.getValue(i, "1019");

							data.values = columns;
							data.colors = cellColor;
							data.code = valStockCode == null ? "" : valStockCode;
							data.name = valStockName == null ? "" : valStockName;
							data.market = valMarketCode == null ? "" : valMarketCode;
							data.account = valAccountCode == null ? "" : valAccountCode;
							rowData.add(data);
						}
						if (sortColumnIndex != -1) {
							// Sorts rows from largest to smallest by the 1065 column before
							// handing them to the table.
							Collections.sort(rowData, holdingsComparator);
						}
						oldStyleTable.setData(rowData, 0);
					}
				}
				else {
					holdingsAdapter.setSelectedPosition(totalAsset);

					// In list mode an empty reply shows the no-record background and returns
					// before touching the vectors.
					if (positionCount == 0) {
						holdingsListView.setBackgroundResource(R.drawable.norecord);
						return;
					}

					holdingsListView.setBackgroundColor(Color.WHITE);

					if (positionCount > 0) {
						// Records are appended, not replaced; refreshData is what empties
						// holdingRows beforehand.
						for (int i = 0; i < positionCount; i++) {

							String[] columns = new String[columnKeys.length];

							for (int j = 0; j < columnKeys.length; j++) {
								if (columnKeys[j].equals("1320")) // 百分比字段
								{
									// Key 1320 gets a percent sign added; a missing value in any
									// column becomes an empty string.
									columns[j] = responsePacket.getValue(i, columnKeys[j]) == null ? "" : responsePacket.getValue(i, columnKeys[j]) + "%";
								}
								else {
									columns[j] = responsePacket.getValue(i, columnKeys[j]) == null ? "" : responsePacket.getValue(i, columnKeys[j]);
								}
							}

							holdingRows.add(columns);
						}

						// 按第 [1] 列降序排列
						Collections.sort(holdingRows, amountComparator);

						// 解析行的颜色
						for (int i = 0; i < holdingRows.size(); i++) {
							// Colours are worked out after sorting, so index i of holdingColors
							// matches sorted row i. Column 2 (key 1064) decides: an empty value or
							// "--" counts as 0 and gives black, above zero gives red, and below
							// zero gives the theme's blue or black.
							String amount = holdingRows.get(i)[2];

							if (amount == null || amount.isEmpty() || amount.equals("--")) {
								amount = "0";
							}

							double earn = Double.parseDouble(amount);
							int color = isDarkTheme() ? getResources().getColor(R.color.bule_color) : Color.BLACK;
							if (earn == 0) {
								color = Color.BLACK;
							}
							else if (earn > 0) {
								color = Color.RED;
							}

							holdingColors.add(new Integer(color));
						}
					}
					holdingsAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Supplies exactly three pages to the ViewFlow, one per summary; each item and its id are just
	 * the position.
	 */
	class CapitalSummaryAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CapitalSummaryAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SummaryViewHolder holder;
			// A new view is inflated and its child views are cached in a holder; a recycled view
			// reuses the holder from its tag.
			if (convertView == null) {
				holder = new SummaryViewHolder();
				convertView = inflater.inflate(R.layout.xc_layout_capital, null);

				// 分别将数据对应的空间取出，缓存起来，以便重复使用
				holder.capitalText = (TextView) convertView.findViewById(R.id.capital_text);
				holder.transferButton = (Button) convertView.findViewById(R.id.transfer_button);
				holder.valueText = (TextView) convertView.findViewById(R.id.value_text);
				holder.profitText = (TextView) convertView.findViewById(R.id.profit_text);
				holder.availableText = (TextView) convertView.findViewById(R.id.avaliable_text);
				holder.takeText = (TextView) convertView.findViewById(R.id.take_text);

				convertView.setTag(holder);
			}
			else {
				holder = (SummaryViewHolder) convertView.getTag();
			}

			// Positions 0, 1 and 2 map to the summaries built from market ids 0, 1 and 2; a null
			// summary shows "--" in every field.
			CapitalSummary summary = null;
			if (position == 0) {
				summary = shanghaiSummary;
			}
			else if (position == 1) {
				summary = shenzhenSummary;
			}
			else if (position == 2) {
				summary = hongKongSummary;
			}
			holder.transferButton.setText("");

			if (summary != null) {
				holder.capitalText.setText(Functions.formatValue(summary.getCapital()));
				holder.valueText.setText(Functions.formatValue(summary.getValue()));
				holder.profitText.setText(Functions.formatValue(summary.getProfit()));
				holder.availableText.setText(Functions.formatValue(summary.getAvailable()));
				holder.takeText.setText(Functions.formatValue(summary.getTake()));
			}
			else {
				holder.capitalText.setText("--");
				holder.valueText.setText("--");
				holder.profitText.setText("--");
				holder.availableText.setText("--");
				holder.takeText.setText("--");
			}

			// Sets pendingRefresh before opening TransferMenuNew, so show reloads the data when
			// this screen comes back; it also records an event.
			holder.transferButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pendingRefresh = true;
					openActivity(TransferMenuNew.class);
					Functions.recordEvent("", 1353);
				}
			});

			return convertView;
		}

		class SummaryViewHolder {
			TextView capitalText;
			Button transferButton;
			TextView valueText;
			TextView profitText;
			TextView availableText;
			TextView takeText;
		}
	}

	// 持仓信息比较器
	public Comparator<TableLayoutGroup.RowData> holdingsComparator = new Comparator() {

		/**
		 * 按 sortColumnIndex 列数值降序比较表格行
		 */
		public int compareByColumn(TableLayoutGroup.RowData rhs, TableLayoutGroup.RowData lhs) {
			// The first argument is named rhs; a row without values sorts ahead of the other row.
			if (rhs.values == null || rhs.values.length < sortColumnIndex)
				return -1;
			if (lhs.values == null || lhs.values.length < sortColumnIndex)
				return 1;

			// Second minus first orders rows by the sortColumnIndex column from largest to
			// smallest. The values are the formatted strings, so they must parse as doubles, and
			// differences under 1 truncate to 0.
			double sub = Double.valueOf(lhs.values[sortColumnIndex]) - Double.valueOf(rhs.values[sortColumnIndex]);
			return (int) sub;
		}

		@Override
		public int compare(Object object1, Object object2) {
			return compareByColumn((TableLayoutGroup.RowData) object1, (TableLayoutGroup.RowData) object2);
		}
	};

	/**
	 * Binds holdingRows and holdingColors to list rows, each with a hidden quick menu shown only
	 * at expandedIndex. getCount reads holdingRows directly, so notifyDataSetChanged must follow
	 * any change to the vectors.
	 */
	class HoldingsAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int selectedPosition;

		public HoldingsAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getCount() {
			return holdingRows.size();
		}

		@Override
		public Object getItem(int position) {
			return holdingRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldingViewHolder holder;
			HoldingClickListener listener;
			// One HoldingClickListener is made per inflated view and stored under the
			// festMenuLayout id as a tag key, so a recycled view keeps its listener.
			if (convertView == null) {
				holder = new HoldingViewHolder();
				convertView = inflater.inflate(R.layout.xc_layout_listview_item, null);

				// 分别将数据对应的空间取出，缓存起来，以便重复使用
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.xc_list_content);
				holder.nameText = (TextView) convertView.findViewById(R.id.xcData0name);
				holder.valueText = (TextView) convertView.findViewById(R.id.xcData0value);

				holder.data1Text1 = (TextView) convertView.findViewById(R.id.xcData1value1);
				holder.data1Text2 = (TextView) convertView.findViewById(R.id.xcData1value2);
				holder.data2Text1 = (TextView) convertView.findViewById(R.id.xcData2value1);
				holder.data2Text2 = (TextView) convertView.findViewById(R.id.xcData2value2);
				holder.data3Text1 = (TextView) convertView.findViewById(R.id.xcData3value1);
				holder.data3Text2 = (TextView) convertView.findViewById(R.id.xcData3value2);

				holder.festMenuLayout = (LinearLayout) convertView.findViewById(R.id.ll_festmenu);
				holder.buyLayout = (LinearLayout) convertView.findViewById(R.id.tv_festbuy);
				holder.sellLayout = (LinearLayout) convertView.findViewById(R.id.tv_festsell);
				holder.quoteLayout = (LinearLayout) convertView.findViewById(R.id.tv_hq);

				listener = new HoldingClickListener();
				holder.contentLayout.setOnClickListener(listener);
				holder.buyLayout.setOnClickListener(listener);
				holder.sellLayout.setOnClickListener(listener);
				holder.quoteLayout.setOnClickListener(listener);

				convertView.setTag(holder);
				convertView.setTag(holder.festMenuLayout.getId(), listener);
			}
			else {
				holder = (HoldingViewHolder) convertView.getTag();
				listener = (HoldingClickListener) convertView.getTag(holder.festMenuLayout.getId());
			}

			// 监听到事件后获得被点击的条目
			listener.setPosition(position);

			// The listener's position was just updated because a recycled view may have shown
			// another row. Columns 0 to 7 fill the eight text views, all in the row's colour.
			holder.nameText.setText(holdingRows.get(position)[0]);
			holder.valueText.setText(holdingRows.get(position)[1]);

			holder.data1Text1.setText(holdingRows.get(position)[2]);
			holder.data1Text2.setText(holdingRows.get(position)[3]);
			holder.data2Text1.setText(holdingRows.get(position)[4]);
			holder.data2Text2.setText(holdingRows.get(position)[5]);
			holder.data3Text1.setText(holdingRows.get(position)[6]);
			holder.data3Text2.setText(holdingRows.get(position)[7]);

			holder.nameText.setTextColor(holdingColors.get(position));
			holder.valueText.setTextColor(holdingColors.get(position));

			holder.data1Text1.setTextColor(holdingColors.get(position));
			holder.data1Text2.setTextColor(holdingColors.get(position));
			holder.data2Text1.setTextColor(holdingColors.get(position));
			holder.data2Text2.setTextColor(holdingColors.get(position));
			holder.data3Text1.setTextColor(holdingColors.get(position));
			holder.data3Text2.setTextColor(holdingColors.get(position));

			// Only the row at expandedIndex shows its quick menu; -1 hides them all.
			if (expandedIndex != -1 && position == expandedIndex) {
				holder.festMenuLayout.setVisibility(View.VISIBLE);
			}
			else {
				holder.festMenuLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

		class HoldingViewHolder {
			LinearLayout contentLayout;
			TextView nameText;
			TextView valueText;
			TextView data1Text1;
			TextView data1Text2;
			TextView data2Text1;
			TextView data2Text2;
			TextView data3Text1;
			TextView data3Text2;

			LinearLayout festMenuLayout;
			LinearLayout buyLayout;
			LinearLayout sellLayout;
			LinearLayout quoteLayout;
		}
	}

	/**
	 * Does nothing unless isVisible. Collapses any expanded row and sets firstLoad so the next
	 * account reply also requests holdings. It clears and redraws the current mode's rows, then
	 * sends the account request.
	 */
	public void refreshData(boolean showDialog) {
		if (!isVisible) {
			return;
		}

		expandedIndex = -1;
		firstLoad = true;
		if (AppConfig.getViewMode() == 0) {
			oldStyleTable.reload();
		}
		else {
			holdingColors.removeAllElements();
			holdingRows.removeAllElements();
			holdingsAdapter.notifyDataSetChanged();
		}
		requestAccountInfo(showDialog);
	}

	/**
	 * Shared by a list row's content area and its buy, sell and quote buttons; position is the row
	 * most recently bound by getView.
	 */
	class HoldingClickListener implements View.OnClickListener {

		int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int businessId = v.getId();

			// Tapping the content toggles the quick menu: a different row expands in place of the
			// current one, and the same row collapses.
			if (businessId == R.id.xc_list_content) {
				if (expandedIndex != position) {
					expandedIndex = position;
				}
				else {
					expandedIndex = -1;
				}
			}
			else if (businessId == R.id.tv_festbuy) {
				// Columns 8 and 9 hold keys 1036 and 1019 of columnKeys. Buy sets both on the
				// host, which must be a TradeCommonStock, and calls doEntrust(0); sell below does
				// the same with doEntrust(1).
				selectedCode = holdingRows.get(position)[8];
				selectedAccount = holdingRows.get(position)[9];
				((TradeCommonStock) getActivity()).entrustCode = selectedCode;
				((TradeCommonStock) getActivity()).entrustAccount = selectedAccount;
				((TradeCommonStock) getActivity()).doEntrust(0);
			}
			else if (businessId == R.id.tv_festsell) {
				selectedCode = holdingRows.get(position)[8];
				selectedAccount = holdingRows.get(position)[9];

				((TradeCommonStock) getActivity()).entrustCode = selectedCode;
				((TradeCommonStock) getActivity()).entrustAccount = selectedAccount;
				((TradeCommonStock) getActivity()).doEntrust(1);
			}
			else if (businessId == R.id.tv_hq) {
				// Opens the quote screen with the name from column 0 and the code from column 8,
				// then finishes the host activity.
				Bundle bundle = new Bundle();
				String code = holdingRows.get(position)[8];

				if (code.startsWith("0") || code.startsWith("1") || code.startsWith("2") || code.startsWith("3") || code.startsWith("4")) {
					code = "" + code;
				}
				else {
					code = "" + code;
				}
				quoteCode = holdingRows.get(position)[0];
				StockVo stockVo = new StockVo(quoteCode, code, 1, false);
				bundle.putParcelable("stock_vo", stockVo);
				Navigator.openStock(getActivity(), stockVo, bundle);
				getActivity().finish();
			}
			// Rebinds every row so the quick menu change shows.
			holdingsAdapter.notifyDataSetChanged();
			// When the expanded row is the last row, it is selected so the list scrolls to reveal
			// its menu.
			if (expandedIndex != -1 && expandedIndex == holdingRows.size() - 1) {
				holdingsListView.setSelection(expandedIndex);
			}
			// Collapsing the last row triggers a redraw of rootLayout 100 ms later through
			// refreshHandler.
			if (expandedIndex == -1 && position == holdingRows.size() - 1) {
				refreshHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
	}
}
