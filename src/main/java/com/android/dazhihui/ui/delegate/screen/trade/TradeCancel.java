/*
 * Lists a trading account's orders and lets the user cancel one. The list is shown in a
 * TableLayoutGroup or in a ListView with CancelListAdapter, chosen by
 * AppConfig.getTradeListStyle(), and each method checks that style again. onCreateView builds the
 * widget for that style and sends the first query. After that, refresh, onShow and the paging
 * gestures call queryOrders, which sends an 11132 packet with a start index and a row count.
 * handleResponse turns the reply rows into display values and colors, and keeps the raw fields so
 * that a row click can open showCancelDialog. Confirming that dialog calls submitCancel, which
 * sends an 11114 packet; a successful reply clears the data and queries again.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class TradeCancel extends DelegateBaseFragment{

	/**
	 * Set only when the server gives the total as -1. It is true when the last page came back full
	 * (20 rows in list mode, pageSize rows in table mode), which lets the list scroll listener
	 * keep asking for more.
	 */
	private boolean canLoadMore;
	/**
	 * Rows per table request: 20 for a refresh or a restart, 10 for each load-more.
	 */
	private int pageSize;
	/**
	 * Row index where the next table request starts and where its rows go in the table; list mode
	 * uses the number of loaded rows instead.
	 */
	private int startIndex;
	/**
	 * 1 while a cancel request is in flight and -1 otherwise; the timeout and exception callbacks
	 * check it to decide whether to warn.
	 */
	private int requestState = -1;
	
	private View rootView;
	private LayoutInflater inflater;
	private DzhHeader titleHeader;
	private TradeRequest queryRequest;
	private TradeRequest cancelRequest;
	
	/**
	 * 表格控件
	 */
	private String[] headers = { "", "", "", "", "", ""};
	private TableLayoutGroup tableLayoutGroup;
	private String[] headerTitles;
	private String[] headerFields;
	private String[] itemLabels = { 
			"stock_name",
			"entrust_time", 
			"entrust_price",
			"entrust_status",
			"entrust_amount",
			"business_amount" };
	/**
	 * Field codes read for each shown column. Table mode replaces them with the configured
	 * columns, while list mode keeps these six, one for each text view in a list row.
	 */
	private String[] columnCodes = { 
			"1037", 
			"1039",
			"1041",
			"1043",
			"1040",
			"1047" };
	
	private String[] placeholderRow = { 
			"", "", "", "", "", 
			"", "", "", "", 
			"", "", "" };
	/**
	 * 列表控件
	 */
	private ListView listView;
	private ImageView emptyImage;

	/**
	 * Fields kept for each list row for the dialog and the cancel packet. A position in this array
	 * is the index into each rowRawData entry, e.g. index 7 holds the 1026 value and index 8 holds
	 * the 1036 value.
	 */
	private String[] listColumnCodes = { "1037", "1039", "1041", "", "1040", "1047", "1042", "1026",
			"1036", "1019", "1003", "1800" };
	private CancelListAdapter listAdapter;
	// listview listitem后展示给用户的数据
	private Vector<String[]> rowData;
	// listview listitem后展示给用户的数据颜色
	private Vector<Integer> rowColors;
	// listview listitem对应的请求数据
	private Vector<String[]> rowRawData;
	private LinearLayout listContainer;
	/**
	 * Row the cancel dialog was opened for, or -1 until a dialog opens; submitCancel does nothing
	 * while it is -1.
	 */
	private int selectedPosition = -1;
	/**
	 * Total from field 1289 of the last query reply, or -1 before any reply.
	 */
	private int totalCount = -1;
	/**
	 * Row id from the last table click, checked against the size of the table's data model before
	 * a dialog or a cancel uses it.
	 */
	private int selectedRow;
	private TableLayoutGroup.RowData selectedItem;

	
	private void initViews() {
		titleHeader = (DzhHeader) rootView.findViewById(R.id.addTitle);
		listView = (ListView) rootView.findViewById(R.id.lv);
		emptyImage = (ImageView) rootView.findViewById(R.id.img_nothing);
		tableLayoutGroup = (TableLayoutGroup) rootView.findViewById(R.id.ll_old_table);
		listContainer = (LinearLayout) rootView.findViewById(R.id.ll_table);
	}
	
	/**
	 * Builds only the widget for the current style and hides the other one; it must run after
	 * initViews because it uses the views found there.
	 */
	private void setupTableOrList() {
		if (AppConfig.getTradeListStyle() == 0) {
			tableLayoutGroup.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			
			// Row 0 of the configuration holds the titles and row 1 the matching codes;
			// handleResponse reads columnCodes at each header position.
			String[][] cols = ColumnConfig.getColumns("");
			headers = cols[0];
			columnCodes = cols[1];
			headerTitles = headers;
			headerFields = columnCodes;
			// Falls back to one blank column when the configuration gives no titles or codes.
			if (headerTitles == null || headerFields == null) {
				headerTitles = new String[] { "" };
				headerFields = new String[] { "" };
			}
			tableLayoutGroup.setHeaderColumn(headerTitles);
			
			tableLayoutGroup.setPullDownLoading(false);
			tableLayoutGroup.setColumnClickable(null);
			tableLayoutGroup.setContinuousLoading(true);
			tableLayoutGroup.setHeaderBackgroundColor(getResources().getColor(R.color.white));
			tableLayoutGroup.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			tableLayoutGroup.setDrawHeaderSeparateLine(false);
			tableLayoutGroup.setHeaderTextColor(getResources().getColor(R.color.gray));
			tableLayoutGroup.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
			tableLayoutGroup.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
			tableLayoutGroup.setLeftPadding(25);
			tableLayoutGroup.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			tableLayoutGroup.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
			tableLayoutGroup.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
			tableLayoutGroup.setFirstColumnColorDifferent(true);
			
			tableLayoutGroup.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
				
				@Override
				public void onLoadMore(int lastVisibleRow) {
					// Stops loading once the last visible row reaches the server total. Otherwise
					// it asks for 10 more rows from that row, e.g. 20 rows shown with a total of
					// 35 requests rows 20 to 29.
					if (lastVisibleRow >= totalCount) {
						tableLayoutGroup.finishLoading();
					} else {
						pageSize = 10;
						startIndex = lastVisibleRow;
						queryOrders(false);
					}
				}
	
				@Override
				public void onRefresh() {
					// Restarts paging at row 0 with a 20-row page; unlike refresh(), it does not
					// clear the table first.
					pageSize = 20;
					startIndex = 0;
					queryOrders(false);
				}
			});
			
			tableLayoutGroup.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener() {
			
				@Override
				public void onRowClick(TableLayoutGroup.RowData rowData, int rowID) {
					// Both the row id and the row are kept: the dialog and the cancel check
					// selectedRow, and the passed id becomes selectedPosition.
					selectedRow = rowID;
					selectedItem = rowData;
					showCancelDialog(rowID);
				}

				@Override
				public void onHeaderClick(int rowID) {
				}
			
				@Override
				public void onRowLongClick(TableLayoutGroup.RowData r) {
				}
			});
		} else {
			tableLayoutGroup.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// The empty image stays hidden until a reply shows that there are no orders.
			emptyImage.setVisibility(View.GONE);
			rowColors = new Vector<Integer>();
			rowData = new Vector<String[]>();
			rowRawData = new Vector<String[]>();
			// inflater must be set before the adapter is built, because the adapter's constructor
			// inflates the footer with it.
			inflater = LayoutInflater.from(getActivity());
			listAdapter = new CancelListAdapter();
			// The footer is added before setAdapter, which older ListView versions require;
			// handleResponse removes it when there is nothing more to load.
			listView.addFooterView(listAdapter.getFooterView());
			listView.setAdapter(listAdapter);
		}
	}
	
	private void setupScrollListener() {
		if (AppConfig.getTradeListStyle() == 1) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Loads more only when scrolling stops. If the total is unknown, the last page
					// must have been full. If the total is known, the last visible position must
					// be the last item and fewer rows than the total must be loaded, e.g. 20 rows
					// plus the footer gives a count of 21, the last position is 20, and 21 < 45
					// sends a query that starts at row 20.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// 加载更多
						if (totalCount == -1) {
							if (canLoadMore) {
								queryOrders(false);
							}
						} else if (view.getLastVisiblePosition() == view.getCount() - 1
								&& view.getLastVisiblePosition() + 1 < listAdapter.getTotal()) {
							queryOrders(false);
						}
					}
				}
			
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		// Skips the refresh until onCreateView has built the widgets for the current style, so a
		// show before the view exists sends nothing.
		if ((AppConfig.getTradeListStyle() == 1 && rowRawData != null && rowData != null && rowColors != null)
				|| (AppConfig.getTradeListStyle() == 0 && tableLayoutGroup != null)) {
			refresh();
		}
	}

	@Override
	public void refresh() {
		// Clears what is shown and reloads from the first page; it passes true to queryOrders, as
		// the first query in onCreateView does.
		if (AppConfig.getTradeListStyle() == 0) {
			// 清除界面数据
			startIndex = 0;
			pageSize = 20;
			tableLayoutGroup.clearData();
		} else {// 清除界面数据
			rowColors.removeAllElements();
			rowData.removeAllElements();
			rowRawData.removeAllElements();
			// The footer may have been removed after the last page or after an empty reply, so it
			// is put back for the new load.
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(listAdapter.getFooterView());
			}
		}
		queryOrders(true);
	}
	/**
	 * listview中使用button事件代理
	 */
	class CancelClickListener implements View.OnClickListener {
		/**
		 * Row shown by the view that owns this listener; getView sets it on every bind, so the
		 * button of a recycled view opens the dialog for the row it shows now.
		 */
		int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_cancel) {
				showCancelDialog(position);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout, finds the views, builds the widget and listeners for the current
		// style, then sends the first query; each step uses fields that the step before it sets.
		rootView = inflater.inflate(R.layout.trade_cancel, container, false);
		initViews();
		setupTableOrList();
		setupScrollListener();
		queryOrders(true);
		return rootView;
	}

	private void showCancelDialog(int position) {
		// Returns without a dialog when the list data has not been built, or when the clicked
		// table row is outside the data model.
		if (AppConfig.getTradeListStyle() == 1 && rowRawData == null) {
			return;
		}
		if (AppConfig.getTradeListStyle() == 0 && (selectedRow < 0 || selectedRow >= tableLayoutGroup.getDataModel().size())) {
			return;
		}
		// Kept for submitCancel, which runs later from the dialog's confirm button.
		selectedPosition = position;
		String msg = "";
		if (AppConfig.getTradeListStyle() == 0) {
			// Table mode reads the row's fields by code through getTableRowData and writes eight
			// of them, one per line; a missing value is left blank.
			Hashtable<String, String> info = getTableRowData(position);
			msg += "";
			msg += info.get("1036") == null ? "" : info.get("1036");
			msg += "\n";
			msg += "";
			msg += info.get("1037") == null ? "" : info.get("1037");
			msg += "\n";
			msg += "";
			msg += info.get("1019") == null ? "" : info.get("1019");
			msg += "\n";
			msg += "";
			msg += info.get("1039") == null ? "" : info.get("1039");
			msg += "\n";
			msg += "";
			msg += info.get("1027") == null ? "" : info.get("1027");
			msg += "\n";
			msg += "";
			msg += info.get("1041") == null ? "" : info.get("1041");
			msg += "\n";
			msg += "";
			msg += info.get("1040") == null ? "" : info.get("1040");
			msg += "\n";
			msg += "";
			msg += info.get("1042") == null ? "" : info.get("1042");
			msg += "\n";
		} else {
			// List mode shows raw fields 0, 1 and 6, which hold the 1037, 1039 and 1042 values
			// according to listColumnCodes.
			msg += "" + rowRawData.get(position)[0] + "\n";
			msg += "" + rowRawData.get(position)[1] + "\n";
			msg += "" + rowRawData.get(position)[6] + "\n";
		}
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(getString(R.string.ifwantcancel));
		dialog.setContent(msg);
		dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				submitCancel();
			}
		});
		// The cancel button has no listener, so that button sends nothing.
		dialog.setCancelButton(getString(R.string.cancel), null);
		dialog.show(getActivity());
	}

	private void queryOrders(boolean isRefresh) {
		// Nothing is sent while the trade session is not logged in.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		int indexStart = 0;
		int countOnce = 0;
		// Table mode pages with the startIndex and pageSize set by the caller. List mode always
		// asks for 20 rows after those already loaded, e.g. 40 loaded rows request rows 40 to 59.
		if (AppConfig.getTradeListStyle() == 0) {
			indexStart = startIndex;
			countOnce = pageSize;
		} else {
			indexStart = rowData.size();
			countOnce = 20;
		}
		TradePacket tPacket = TradeManager.createPacket("11132");
		tPacket.putInt("1206", indexStart);
		tPacket.putInt("1277", countOnce);
		tPacket.putString("1036", "");
		tPacket.putString("1026", "");
		RequestPacket[] packets = new RequestPacket[1];
		packets[0] = new RequestPacket(tPacket.toBytes());
		queryRequest = new TradeRequest(packets);
		// queryRequest is kept so handleResponse can tell query replies from cancel replies by
		// identity; a newer query replaces it, so a reply to an older query no longer matches.
		registRequestListener(queryRequest);
		sendRequest(queryRequest, isRefresh);
	}

	private void submitCancel() {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		// Needs a row chosen through the dialog and, in table mode, a selectedRow that is still
		// inside the data model, because the table may have been cleared in the meantime.
		if ((AppConfig.getTradeListStyle() == 1 && rowRawData == null) || (selectedPosition == -1)
				|| (AppConfig.getTradeListStyle() == 0 && (selectedRow < 0 || selectedRow >= tableLayoutGroup.getDataModel().size()))) {
			return;
		}
		String entrust_no = "";
		String stock_code = "";
		String entrust_bs = "";
		String withdraw_amount = "";
		String stock_name = "";
		String entrust_amount = "";
		String entrust_price = "";
		if (AppConfig.getTradeListStyle() == 0) {
			// Both branches fill the same seven values, and a missing table field becomes an empty
			// string.
			Hashtable<String, String> info = getTableRowData(selectedPosition);
			entrust_no = info.get("1036") == null ? "" : info.get("1036");
			stock_code = info.get("1037") == null ? "" : info.get("1037");
			entrust_bs = info.get("1026") == null ? "" : info.get("1026");
			withdraw_amount = info.get("1042") == null ? "" : info.get("1042");
			stock_name = info.get("1019") == null ? "" : info.get("1019");
			entrust_amount = info.get("1003") == null ? "" : info.get("1003");
			entrust_price = info.get("1800") == null ? "" : info.get("1800");
		} else {
			// Indices follow listColumnCodes, e.g. index 8 is the 1036 value and index 7 is the
			// 1026 value.
			entrust_no = rowRawData.get(selectedPosition)[8];
			stock_code = rowRawData.get(selectedPosition)[0];
			entrust_bs = rowRawData.get(selectedPosition)[7];
			withdraw_amount = rowRawData.get(selectedPosition)[6];
			stock_name = rowRawData.get(selectedPosition)[9];
			entrust_amount = rowRawData.get(selectedPosition)[10];
			entrust_price = rowRawData.get(selectedPosition)[11];
		}
		
		// Set before sending, so that a timeout or a network error can report that the result of
		// the cancel is unknown.
		requestState = 1;
		TradePacket tPacket = TradeManager.createPacket("11114");
		tPacket.putString("1212", "1");
		tPacket.putString("1036", entrust_no);
		tPacket.putString("1037", stock_code);
		tPacket.putString("1026", entrust_bs);
		tPacket.putString("1042", withdraw_amount);
		tPacket.putString("1019", stock_name);
		tPacket.putString("1003", entrust_amount);
		tPacket.putString("1800", entrust_price);
		RequestPacket[] packets = new RequestPacket[1];
		packets[0] = new RequestPacket(tPacket.toBytes());
		cancelRequest = new TradeRequest(packets);
		registRequestListener(cancelRequest);
		sendRequest(cancelRequest, true);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// Replies are matched to queryRequest or cancelRequest by identity; any other reply only
		// reaches the superclass.
		if (response == null) {
			return;
		}
		if (request == queryRequest) {
			RequestPacket packet = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(packet, getActivity())) {
				TradePacket tPacket = TradePacket.parse(packet.getData());
				// A failed query shows the server message and leaves the current rows as they are.
				if (!tPacket.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), tPacket.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else {
					int count = tPacket.getRowCount();
					totalCount = tPacket.getInt("1289");
					// Paging flags change only when the server gives no total (-1); a page that
					// came back full may have more rows behind it.
					if (totalCount == -1) {
						if (AppConfig.getTradeListStyle() == 1) {
							if (count == 20) {
								canLoadMore = true;
							} else {
								canLoadMore = false;
							}
						} else {
							if (count == pageSize) {
								canLoadMore = true;
							} else {
								canLoadMore = false;
							}
						}
					}
					if (AppConfig.getTradeListStyle() == 0) {
						int rowCount = tPacket.getRowCount();
						// An empty reply with an empty table shows the no-record background; an
						// empty reply for a later page leaves the shown rows as they are.
						if (rowCount == 0 && tableLayoutGroup.getDataModel().size() == 0) {
							tableLayoutGroup.setBackgroundResource(R.drawable.norecord);
							return;
						}
						tableLayoutGroup.setBackgroundColor(getResources().getColor(R.color.white));
						if (rowCount > 0) {
							List<TableLayoutGroup.RowData> data = new ArrayList<TableLayoutGroup.RowData>();
							for (int i = 0; i < rowCount; i++) {
								TableLayoutGroup.RowData rd = new TableLayoutGroup.RowData();
								String[] rowData = new String[headers.length];
								int[] rowColors = new int[headers.length];
								
								for (int k = 0; k < headers.length; k++) {
									// A cell becomes "--" when reading or trimming its value
									// throws; it is then formatted by its field code.
									try {
										rowData[k] = tPacket.getString(i, columnCodes[k]).trim();
										if (rowData[k] == null) {
											rowData[k] = "--";
										}
									} catch (Exception e) {
										rowData[k] = "--";
									}
									// 买入红卖出蓝
									String entrust_bs = tPacket.getString(i, "1026");
									// Every cell in a row gets the same color, taken from the
									// row's 1026 value: red for "0", and the theme blue otherwise,
									// including when the field is absent.
									int color = (entrust_bs != null && entrust_bs.equals("0")) ? 
											Color.RED
											: getResources().getColor(R.color.bule_color);
									rowData[k] = TradeManager.formatValue(columnCodes[k], rowData[k]);
									rowColors[k] = color;
								}
								rd.values = rowData;
								rd.colors = rowColors;
								data.add(rd);
							}
							// The packet is saved with the same startIndex that the display rows
							// go to, so a later click can look up all of that row's fields.
							saveTableData(tPacket, startIndex);
							tableLayoutGroup.updateRows(data, startIndex);
						}
					} else {
						// The adapter's total feeds the known-total check in the scroll listener.
						listAdapter.setTotal(totalCount);
						if (count == 0 && rowData.size() == 0) {
							// No rows at all shows the empty image and drops the footer.
							emptyImage.setVisibility(View.VISIBLE);
							listView.removeFooterView(listAdapter.getFooterView());
							return;
						} else {
							emptyImage.setVisibility(View.INVISIBLE);
						}
						// 全部加载完后移除底部加载视图
						if (rowData.size() + count >= totalCount)
							listView.removeFooterView(listAdapter.getFooterView());
						// The footer check just above drops the footer once the loaded rows plus
						// the new ones reach the total, e.g. 40 + 5 >= 45; with a total of -1 the
						// check always holds.
						if (count > 0) {
							for (int i = 0; i < count; i++) {
								// tempData holds the shown columns and rowRawData0 the twelve kept
								// fields; a missing value becomes an empty string, so the later
								// equals calls and index reads get a string.
								String[] tempData = new String[columnCodes.length];
								// listview点击请求的数据放入新集合
								String[] rowRawData0 = new String[listColumnCodes.length];
								for (int k = 0; k < columnCodes.length; k++) {
									tempData[k] = tPacket.getString(i, columnCodes[k]) == null ? "" : tPacket.getString(i,
											columnCodes[k]);
								}
								int color = 0;
								for (int j = 0; j < listColumnCodes.length; j++) {
									rowRawData0[j] = tPacket.getString(i, listColumnCodes[j]) == null ? ""
											: tPacket.getString((i), listColumnCodes[j]);
									// 买入红卖出蓝
									if (listColumnCodes[j].equals("1026")) {
										// 1026 is always in listColumnCodes and a missing value
										// becomes "", so every row gets RED or BLUE and never
										// keeps the starting 0.
										color = (rowRawData0[j].equals("0")) ? Color.RED : Color.BLUE;
									}
								}
								// The three vectors are appended together, so one index points to
								// the same order in each of them.
								rowRawData.add(rowRawData0);
								rowData.add(tempData);
								rowColors.add(new Integer(color));
							}
						}
						listAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		if (request == cancelRequest) {
			RequestPacket packet = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(packet, getActivity())) {
				// Reset as soon as a valid reply arrives, so later timeouts no longer warn.
				requestState = -1;
				TradePacket tPacket = TradePacket.parse(packet.getData());
				if (tPacket.isSuccess()) {
					ConfirmDialog dialog = new ConfirmDialog();
					// Shows the text in field 1208 of row 0. The dialog cannot be dismissed
					// without confirming, and confirming clears the data and reloads from the
					// first page, as refresh does.
					dialog.setContent(tPacket.getString(0, "1208"));
					dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
						@Override
						public void onListener() {
							if (AppConfig.getTradeListStyle() == 0) {
								startIndex = 0;
								pageSize = 20;
								tableLayoutGroup.clearData();
							} else {
								rowRawData.removeAllElements();
								rowData.removeAllElements();
								rowColors.removeAllElements();
								if (listView.getFooterViewsCount() == 0) {
									listView.addFooterView(listAdapter.getFooterView());
								}
							}
							queryOrders(true);
						}
					});
					dialog.setCancelable(false);
					dialog.show(getActivity());
				} else {
					Toast toast = Toast.makeText(getActivity(), tPacket.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

	@Override
	public void netException(Request request, Exception e) {
		// Every failure closes the progress dialog; only a pending cancel gets the warning to
		// check the order query, because its result is unknown, while a failed query stays silent.
		getProgressDialog().dismiss();
		if (requestState == 1) {
			showMessageOnUiThread("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		requestState = -1;
	}

	@Override
	public void handleTimeout(Request request) {
		// Handled the same way as netException.
		getProgressDialog().dismiss();
		if (requestState == 1) {
			showMessageOnUiThread("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		requestState = -1;
	}

	private void showMessageOnUiThread(final String main) {
		// Posts to the UI thread, so showMessage runs there whichever thread delivered the failure
		// callback.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showMessage(main);
			}
		});
	}

	/**
	 * Caches a row's views, so getView looks them up only once for each inflated row.
	 */
	private class CancelItemViewHolder {
		TextView nameView;
		TextView timeView;
		TextView priceView;
		TextView statusView;
		TextView amountView;
		TextView businessView;
		ImageView buyOrSellImage;
		Button cancelButton;
	}

	class CancelListAdapter extends BaseAdapter {

		private View footerView;
		/**
		 * Server total from the last query reply, which can be -1; it is 0 until the first reply
		 * arrives.
		 */
		private int total = 0;

		public CancelListAdapter() {

			// Uses the fragment's inflater, so setupTableOrList must assign it before building the
			// adapter.
			footerView = inflater.inflate(R.layout.trade_list_footer, null);
		}

		public View getFooterView() {
			return footerView;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getTotal() {
			return total;
		}

		@Override
		public int getCount() {
			// Counts only loaded orders; ListView adds the footer on its own, outside this count.
			return rowData.size();
		}

		@Override
		public Object getItem(int i) {
			return rowData.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup v) {
			CancelItemViewHolder holder;
			CancelClickListener listener;
			// A new view gets a holder and its own CancelClickListener, stored as a tag under the
			// button's id; a recycled view reuses both.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.trade_cancel_item, null);
				holder = new CancelItemViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_1);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_2);
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_3);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_4);
				holder.amountView = (TextView) convertView.findViewById(R.id.tv_5);
				holder.businessView = (TextView) convertView.findViewById(R.id.tv_6);
				holder.buyOrSellImage = (ImageView) convertView.findViewById(R.id.img_buyorsell);
				holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
				listener = new CancelClickListener();
				holder.cancelButton.setOnClickListener(listener);
				convertView.setTag(holder);
				convertView.setTag(holder.cancelButton.getId(), listener);
			} else {
				holder = (CancelItemViewHolder) convertView.getTag();
				listener = (CancelClickListener) convertView.getTag(holder.cancelButton.getId());
			}
			// The six shown columns come from rowData, and the buy or sell icon comes from raw
			// field 7 (the 1026 value), where "0" picks the buy image.
			holder.nameView.setText((rowData.get(i))[0]);
			holder.timeView.setText((rowData.get(i))[1]);
			holder.priceView.setText((rowData.get(i))[2]);
			holder.statusView.setText((rowData.get(i))[3]);
			holder.amountView.setText((rowData.get(i))[4]);
			holder.businessView.setText((rowData.get(i))[5]);
			if (rowRawData.get(i)[7].toString().equals("0")) {
				holder.buyOrSellImage.setBackgroundResource(R.drawable.wt_buy_small);
			} else {
				holder.buyOrSellImage.setBackgroundResource(R.drawable.wt_sell_small);
			}
			// Binding the position again on every call keeps a recycled button pointing at its
			// current row.
			listener.setPosition(i);
			holder.nameView.setTextColor(rowColors.get(i));
			holder.timeView.setTextColor(rowColors.get(i));
			holder.priceView.setTextColor(rowColors.get(i));
			holder.statusView.setTextColor(rowColors.get(i));
			holder.amountView.setTextColor(rowColors.get(i));
			holder.businessView.setTextColor(rowColors.get(i));
			return convertView;
		}

	}
}
