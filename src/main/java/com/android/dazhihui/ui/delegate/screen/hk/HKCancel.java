/*
 * Shows a paged list of orders and lets the user cancel one. requestOrders sends packet 15012 with
 * the number of rows already loaded as the offset and a page size of 20. handleResponse appends
 * each returned row to allRows with a red or blue text color, then rebuilds filteredRows and
 * filteredRowColors through HKTradeHelper using sortType. OrderAdapter draws only the filtered
 * rows, and scrolling to the end of the list asks for the next page until the server total is
 * reached. A row's cancel button sends packet 15008 with that row's contract number, optionally
 * after a confirm dialog, and a successful reply clears every list and reloads from offset zero.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.R;

import java.util.Vector;

public class HKCancel extends DelegateBaseActivity implements DzhHeader.HeaderClickListener,
		DzhHeader.OnHeaderActionListener {

	private DzhHeader header;
	private ListView listView;
	private ImageView emptyView;
	/** 正在请求的业务 */
	private int requestState = -1;
	private OrderAdapter adapter;
	private DropDownTextView sortDropDown = null;
	/**
	 * Only the most recent query and cancel requests are kept, and handleResponse matches replies
	 * against these by identity. A reply to an earlier request that has since been replaced is
	 * ignored.
	 */
	private TradeRequest queryRequest;
	private TradeRequest cancelRequest;

	/**
	 * Rows shown by the adapter, derived from allRows by HKTradeHelper.filterRows. List positions,
	 * selectedIndex and CancelClickListener positions all index into this vector.
	 */
	private Vector<String[]> filteredRows;
	/**
	 * Every row received so far across pages. Its size is also the offset sent with the next page
	 * request.
	 */
	private Vector<String[]> allRows;
	/**
	 * Text color for each filtered row. It must keep the same length and order as filteredRows,
	 * because getView reads both with the same position.
	 */
	private Vector<Integer> filteredRowColors;
	/**
	 * Color for each row of allRows: red when field 1026 is "0" and blue otherwise.
	 */
	private Vector<Integer> allRowColors;
	private String[] columnNames = { "名称", "委托时间", "价格", "状态", "委托", "成交",
			"买卖标志", "合同号", "代码" };
	/**
	 * The order of these codes fixes the row indexes used elsewhere: 0 name, 1 time, 2 price, 3
	 * status, 4 entrusted, 5 dealt, 6 buy/sell flag, 7 contract number sent on cancel, and 8 code,
	 * which columnCodes.length - 1 selects.
	 */
	private String[] columnCodes = { "1037", "1039", "1041", "1043", "1040",
			"1047", "1026", "1042", "1036" };
	private String[] displayNames = {"名称", "委托时间", "价格", "状态", "委托", "成交",
			  "买卖标志", "合同号", "代码"};
	/**
	 * Stored rows are built from these codes, but columnCodes.length - 1 indexes them, so both
	 * arrays need the same length and order.
	 */
	private String[] displayCodes = { "1037", "1039", "1041", "1043", "1040",
			"1047", "1026", "1042", "1036" };
	private LayoutInflater inflater;
	/**
	 * Position in filteredRows of the row being cancelled. It is -1 until a cancel button is
	 * pressed, and sendCancelRequest does nothing while it is -1.
	 */
	private int selectedIndex = -1;
	private SharedPreferences preferences = null;
	/**
	 * Dropdown item index passed to HKTradeHelper. It starts at 0 to match the index given to
	 * initDropDown.
	 */
	private int sortType = 0;
	private DropDownTextView.OnItemChangeListener sortListener = new DropDownTextView.OnItemChangeListener() {
		@Override
		public void onItemChanged(String v, int index) {
			// Recomputes rows and colors from allRows for the chosen index without any network
			// request. It then drops the footer and either jumps to the top or shows the empty
			// image.
			sortType = index;
			filteredRows = HKTradeHelper.filterRows(allRows,
					columnCodes.length - 1, sortType);
			// 改变一一对应的行颜色集合
			filteredRowColors = HKTradeHelper.filterColors(allRows,
					allRowColors, columnCodes.length - 1, sortType);
			adapter.notifyDataSetInvalidated();
			listView.removeFooterView(adapter.getFooterView());
			if (filteredRows.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setSelection(0);
			}
		}
	};

	@Override
	public void init(Bundle savedInstanceState) {
		// findViews must run before setupList, which uses header, listView and emptyView.
		// setupList must create the vectors before requestOrders reads allRows.size() for the
		// offset.
		super.init(savedInstanceState);
		setContentView(R.layout.trade_hk_cancel);
		findViews();
		setupList();
		requestOrders(true);
	}

	private void findViews() {
		header = (DzhHeader) findViewById(R.id.addTitle);
		listView = (ListView) findViewById(R.id.lv);
		emptyView = (ImageView) findViewById(R.id.img_nothing);
		sortDropDown = (DropDownTextView) findViewById(R.id.order_top);
		// 显示排序按钮
		sortDropDown.setVisibility(View.VISIBLE);
		HKTradeHelper.initDropDown(sortDropDown, 0);
		sortDropDown.setOnItemChangeListener(sortListener);
	}

	private void setupList() {
		header.setup(this, this);
		emptyView.setVisibility(View.GONE);
		filteredRowColors = new Vector<Integer>();
		allRowColors = new Vector<Integer>();
		filteredRows = new Vector<String[]>();
		allRows = new Vector<String[]>();
		inflater = LayoutInflater.from(this);
		adapter = new OrderAdapter();
		// The footer is added before setAdapter. The adapter inflates it once, and it is reused as
		// the loading indicator for later pages.
		listView.addFooterView(adapter.getFooterView());
		listView.setAdapter(adapter);
		// 注册ListView的滑动事件
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 如果停止滚动了
					// ListView.getCount includes the footer, so count - 1 is the footer's position
					// while it is attached. Example: with 20 of 45 rows loaded, reaching the end
					// requests offset 20; once all 45 are loaded, the same scroll removes the
					// footer and shows the toast.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& allRows.size() < adapter.getTotalCount()) {
						// 设置状态
						adapter.getFooterView().setVisibility(View.VISIBLE);
						// 再请求下一页数据
						requestOrders(false);
					} else if (view.getLastVisiblePosition() == view.getCount() - 1
							&& allRows.size() == adapter.getTotalCount()) {
						listView.removeFooterView(adapter.getFooterView());
						// 显示没有更多了
						Toast toast = Toast.makeText(HKCancel.this,
								"没有更多了！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 0, 0);
						toast.show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible,
					int total) {
			}
		});
		// Read on every cancel click to get the confirm setting.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * Stores row as selectedIndex before the dialog opens, so the confirm button cancels that row.
	 * The dialog lists fields 7, 8, 0, 2, 4 and 5 of the filtered row.
	 */
	private void showCancelConfirm(int row) {
		if (filteredRows == null) {
			return;
		}
		selectedIndex = row;
		String content = "委托编号:" + filteredRows.get(row)[7] + "\n";
		content += "证券代码:" + filteredRows.get(row)[8] + "\n";
		content += "证券名称:" + filteredRows.get(row)[0] + "\n";
		content += "委托价格:" + filteredRows.get(row)[2] + "\n";
		content += "委托数量:" + filteredRows.get(row)[4] + "\n";
		content += "已成数量:" + filteredRows.get(row)[5] + "\n";
		ConfirmDialog dialog = new ConfirmDialog();

		dialog.setTitle(getString(R.string.ifwantcancel));
		dialog.setContent(content);
		dialog.setPositiveButton(getString(R.string.confirm),
				new ConfirmDialog.ConfirmListener() {
					@Override
					public void onListener() {
						sendCancelRequest();
					}
				});
		dialog.setNegativeButton(getString(R.string.cancel),
				new ConfirmDialog.ConfirmListener() {
					@Override
					public void onListener() {
					}
				});
		dialog.show(HKCancel.this);
	}

	/**
	 * progress is passed to sendRequest: the first load and a refresh pass true, and paging from
	 * the scroll listener passes false. Field 1206 carries the count already in allRows and 1277
	 * asks for 20 rows, so pages start at 0, 20, 40 and so on.
	 */
	private void requestOrders(boolean progress) {
		// 组装通信包
		TradePacket tradePacket = TradeManager.createPacket("15012")
				.putInt("1206", allRows.size()).putInt("1277", 20);
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tradePacket.toBytes());
		// 组装发送包
		queryRequest = new TradeRequest(requestPackets);
		// 设置监听器
		registRequestListener(queryRequest);
		// 发送请求
		sendRequest(queryRequest, progress);
	}

	/**
	 * One instance exists per inflated row view. It is stored as a view tag and retargeted in
	 * getView each time the view is rebound, so its position names the row currently displayed.
	 */
	class CancelClickListener implements View.OnClickListener {
		int position;

		public void setPosition(int index) {
			position = index;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_cancel) {
				// The confirm dialog is shown unless the setting is explicitly false; a missing
				// setting counts as true.
				if (preferences.getBoolean("HK_SETTING_TRADE_CONFIRM", true)) {
					showCancelConfirm(position);
				} else {
					selectedIndex = position;
					sendCancelRequest();
				}
			}
		}
	}

	/**
	 * Marks a cancel as in flight with requestState 1, so a timeout or network error during it
	 * tells the user to check the order query. The contract number from column 7 is sent as field
	 * 1042.
	 */
	private void sendCancelRequest() {
		if (filteredRows == null || selectedIndex == -1) {
			return;
		}
		requestState = 1;
		TradePacket tradePacket = TradeManager.createPacket("15008").putString("1042",
				filteredRows.get(selectedIndex)[7]);
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tradePacket.toBytes());
		// 组装发送包
		cancelRequest = new TradeRequest(requestPackets);
		// 设置监听器
		registRequestListener(cancelRequest);
		// 发送请求
		sendRequest(cancelRequest, true);
	}

	/**
	 * Caches a row's child views so that a recycled view skips findViewById.
	 */
	private class ViewHolder {
		TextView nameView;
		TextView timeView;
		TextView priceView;
		TextView statusView;
		TextView entrustView;
		TextView dealView;
		TextView currencyView;
		ImageView buySellIcon;
		Button cancelButton;
	}

	/**
	 * Reads filteredRows and filteredRowColors directly, so callers must replace or edit those
	 * vectors and then call notifyDataSetInvalidated.
	 */
	class OrderAdapter extends BaseAdapter {
		/**
		 * Server-reported total from field 1289. It is compared with allRows.size() to decide
		 * whether more pages exist.
		 */
		private int totalCount = 0;
		private View footerView;

		public OrderAdapter() {
			footerView = inflater.inflate(R.layout.trade_list_footer, null);
		}

		public View getFooterView() {
			return footerView;
		}

		public void setTotalCount(int total) {
			totalCount = total;
		}

		public int getTotalCount() {
			return totalCount;
		}

		@Override
		public int getCount() {
			return filteredRows.size();
		}

		@Override
		public Object getItem(int pos) {
			return filteredRows.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;
			CancelClickListener cancelClickListener;
			// A new view gets a holder and a listener, stored under the default tag and under the
			// cancel button's id as key. A recycled view takes both back from its tags.
			if (view == null) {
				view = inflater.inflate(R.layout.trade_hk_cancel_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.tv_1);
				holder.timeView = (TextView) view.findViewById(R.id.tv_2);
				holder.priceView = (TextView) view.findViewById(R.id.tv_3);
				holder.statusView = (TextView) view.findViewById(R.id.tv_4);
				holder.entrustView = (TextView) view.findViewById(R.id.tv_5);
				holder.dealView = (TextView) view.findViewById(R.id.tv_6);
				holder.buySellIcon = (ImageView) view
						.findViewById(R.id.img_buyorsell);
				holder.cancelButton = (Button) view
						.findViewById(R.id.btn_cancel);
				holder.currencyView = (TextView) view.findViewById(R.id.tvCurrency);
				holder.currencyView.setVisibility(View.VISIBLE);
				cancelClickListener = new CancelClickListener();
				holder.cancelButton.setOnClickListener(cancelClickListener);

				view.setTag(holder);
				view.setTag(holder.cancelButton.getId(), cancelClickListener);
			} else {
				holder = (ViewHolder) view.getTag();
				cancelClickListener = (CancelClickListener) view.getTag(holder.cancelButton
						.getId());
			}

			holder.nameView.setText(filteredRows.get(pos)[0]);
			holder.timeView.setText(filteredRows.get(pos)[1]);
			holder.priceView.setText(filteredRows.get(pos)[2]);
			holder.statusView.setText(filteredRows.get(pos)[3]);
			holder.entrustView.setText(filteredRows.get(pos)[4]);
			holder.dealView.setText(filteredRows.get(pos)[5]);
			// The currency label and its background color both come from column 8.
			holder.currencyView.setText(HKTradeHelper.getCurrencyName(filteredRows.get(pos)[columnCodes.length - 1]));
			holder.currencyView.setBackgroundColor(HKTradeHelper.getCurrencyColor(filteredRows.get(pos)[columnCodes.length - 1]));
			// Flag "0" shows the buy icon and any other value shows the sell icon; handleResponse
			// uses the same test on field 1026 to pick red.
			if (filteredRows.get(pos)[6].toString().equals("0")) {
				holder.buySellIcon.setBackgroundResource(R.drawable.wt_buy_small);
			} else {
				holder.buySellIcon.setBackgroundResource(R.drawable.wt_sell_small);
			}
			cancelClickListener.setPosition(pos);
			holder.nameView.setTextColor(filteredRowColors.get(pos));
			holder.timeView.setTextColor(filteredRowColors.get(pos));
			holder.priceView.setTextColor(filteredRowColors.get(pos));
			holder.statusView.setTextColor(filteredRowColors.get(pos));
			holder.entrustView.setTextColor(filteredRowColors.get(pos));
			holder.dealView.setTextColor(filteredRowColors.get(pos));
			return view;
		}
	}

	@Override
	public void handleResponse(Request requet, Response response) {
		super.handleResponse(requet, response);
		if (response == null) {
			return;
		}
		// Each branch compares the request with a stored field by identity, so a response can
		// match at most one branch.
		if (requet == queryRequest) {
			TradeResponse baseResponse = (TradeResponse) response;
			// 返回response包。
			RequestPacket responsePacket = baseResponse.getPacket();

			// 交易返回包解析类对象
			if (!RequestPacket.isValid(responsePacket, this)) {
				return;
			}
			TradePacket rsp = TradePacket.parse(responsePacket.getData());
			// A failed query shows the server message and leaves the loaded rows unchanged.
			if (!rsp.isSuccess()) {
				Toast toast = Toast.makeText(this, rsp.getMessage(),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} else // 成功
			{
				int tempSize = rsp.getRowCount();
				int totalSize = rsp.getInt("1289");

				adapter.setTotalCount(totalSize);

				// The list is empty only when this page and the list are both empty. Otherwise the
				// footer is removed once this page reaches the total, for example 20 loaded plus 5
				// new with a total of 25.
				if (tempSize == 0 && filteredRows.size() == 0) {
					this.emptyView.setVisibility(View.VISIBLE);
					listView.removeFooterView(adapter.getFooterView());
					return;
				} else {
					this.emptyView.setVisibility(View.INVISIBLE);
					if (allRows.size() + tempSize >= totalSize) {
						listView.removeFooterView(adapter.getFooterView());
					}
				}
				if (tempSize > 0) {
					String[] newRow = null;
					int newColor = 0;
					for (int i = 0; i < tempSize; i++) {
						newRow = new String[columnCodes.length];
						String[] displayRow=new String[displayCodes.length];
						for (int j = 0; j < columnCodes.length; j++) {
							newRow[j] = rsp.getString(i, columnCodes[j]) == null ? ""
									: rsp.getString(i, columnCodes[j]);
							if ("1043".equals(columnCodes[j])) {
								// 特殊字段转换
								newRow[j] = HKTradeHelper.convertStatus(newRow[j]);
							}
						}
						newColor = 0;
						for (int j = 0; j < displayCodes.length; j++) {
							displayRow[j] = rsp.getString(i, displayCodes[j]) == null ? "" : rsp.getString(i,
							displayCodes[j]);
							if (displayCodes[j].equals("1026")) {
								// Row color is chosen from the buy/sell flag: "0" gives red,
								// anything else blue.
								newColor = displayRow[j].equals("0") ? Color.RED
										: Color.BLUE;
							}
							// 特殊字段转换
							if ("1043".equals(displayCodes[j])) {
								displayRow[j] = HKTradeHelper.convertStatus(displayRow[j]);
							}
						}
						// Rows and colors are appended in step, so allRows and allRowColors keep
						// matching indexes.
						allRows.add(displayRow);
						allRowColors.add(new Integer(newColor));
					}
				}
				// Filtering reruns over all loaded rows on every page, not only over the new ones.
				filteredRows = HKTradeHelper.filterRows(allRows, columnCodes.length - 1, sortType);
				// 添加一一对应的颜色集合
				filteredRowColors = HKTradeHelper.filterColors(allRows, allRowColors,
						columnCodes.length - 1, sortType);
				adapter.notifyDataSetInvalidated();
				// 对空数据的判断
				if(filteredRows.size()==0)
				{
					emptyView.setVisibility(View.VISIBLE);
					listView.removeFooterView(adapter.getFooterView());
				}
			}
		}
		if (requet == cancelRequest) {
			TradeResponse baseResponse = (TradeResponse) response;
			// 返回response包。
			RequestPacket responsePacket = baseResponse.getPacket();
			// 交易返回包解析类对象
			if (!RequestPacket.isValid(responsePacket, this)) {
				return;
			}
			// requestState is cleared only after the packet passes isValid; an invalid reply
			// leaves it at 1.
			requestState = -1;
			TradePacket rsp = TradePacket.parse(responsePacket.getData());
			if (rsp.isSuccess()) {
				String msg = "";
				// The reply's field 1043 is passed through convertStatus, and an empty conversion
				// falls back to the raw value.
				msg = rsp.getString(0, "1043") == null ? "" : rsp.getString(0, "1043");

				String currency = HKTradeHelper.convertStatus(msg);
				String displayMesage = "";
				if (!"".equals(currency)) {
					displayMesage = currency;
				} else {
					displayMesage = msg;
				}
				final ConfirmDialog buyDialog = new ConfirmDialog();
				buyDialog.setContent(displayMesage);
				buyDialog.setPositiveButton(getString(R.string.confirm),
						new ConfirmDialog.ConfirmListener() {
							@Override
							public void onListener() {

								allRows.removeAllElements();
								filteredRows.removeAllElements();
								filteredRowColors.removeAllElements();
								allRowColors.removeAllElements();
								adapter.notifyDataSetInvalidated();
								requestOrders(true);
							}
						});

				// The dialog is not cancelable, so the confirm button is the way out. It clears
				// all four vectors and reloads from offset 0, fetching the list again after the
				// cancel.
				buyDialog.setCancelable(false);
				buyDialog.show(this);
			} else {
				Toast toast = Toast.makeText(this, rsp.getMessage(),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void netException(Request request, Exception arg1) {
		getProgressDialog().dismiss();
		// The progress dialog is dismissed for any request, but the warning appears only while a
		// cancel is in flight, since that order's outcome was not reported.
		if (requestState == 1) {
			showMessage("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		requestState = -1;
	}

	@Override
	public void handleTimeout(Request arg0) {
		// Handled the same way as netException.
		getProgressDialog().dismiss();
		if (requestState == 1) {
			showMessage("请求超时，请查看委托查询，确认是否成功提交 。");
		}
		requestState = -1;
	}

	/**
	 * 在主线程中提示信息
	 */
	public void showMessage(final String str) {
		// Posts promptTrade through runOnUiThread so that callers on any thread can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(str);
			}
		});
	}

	@Override
	public boolean onHeaderClick(View v) {
		// Header buttons carry their index in the tag: 0 closes the screen, and 3 clears all rows
		// and reloads from offset 0 with a progress dialog.
		int index = (Integer) v.getTag();
		switch (index) {
		case 0: {
			finish();
		}
			break;
		case 3: {
			// 刷新
			filteredRowColors.removeAllElements();
			filteredRows.removeAllElements();
			allRowColors.removeAllElements();
			allRows.removeAllElements();
			adapter.notifyDataSetInvalidated();
			adapter.getFooterView().setVisibility(View.VISIBLE);
			requestOrders(true);
		}
			break;
		}
		return true;
	}

	@Override
	public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
		config.flags = 8232;
		config.callback = this;
		config.title = HKTradeHelper.headerTitle;
		config.rightIcon = getResources()
				.getDrawable(R.drawable.icon_refresh);

	}

	@Override
	public void setHeader(DzhHeader header) {
		// Replaces the header found in findViews with the one passed in; applyScreenEvent
		// refreshes whichever header is current.
		this.header = header;
	}

	@Override
	protected void applyScreenEvent(ScreenEvent res) {
		super.applyScreenEvent(res);
		header.refresh();
	}

}
