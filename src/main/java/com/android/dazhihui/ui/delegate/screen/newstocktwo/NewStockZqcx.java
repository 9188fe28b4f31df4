/*
 * Lists the user's new-share allotment records for a chosen date range and loads them a page at a
 * time. initViews builds the header, a list that refreshes when pulled up from the end, and the
 * two date pickers. initData reads the column titles and field keys, and requestData sends one
 * trade packet with the range, offset and page size. handleResponse turns each returned row into a
 * NewStockQueryModel, appends it to resultList and hands that list to the adapter. prevOffset,
 * pageSize and loadedCount must move together: a pull advances them, and a failure or timeout
 * rolls loadedCount back.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.NewStockQueryModel;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 申购中签查询
 * 
 */
public class NewStockZqcx extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
	
	/**
	 * Holds the offsets given to TradeManager.getDateString to build the default start and end
	 * dates.
	 */
	public static class DateRange {
		public int startOffset = 0;
		public int endOffset = 0;
	}

	private Button queryButton; // 查询
	private DzhRefreshListView refreshListView;
	private ListView listView;
	private StockQueryAdapter adapter;
	private TextView stockNameAndCodeView, dealPriceAndNumView;
	private TextView startDateText, endDateText;
	private LinearLayout startDateLayout, endDateLayout;
	private DateRange dateRange = null;
	private int startYear, startMonth, startDay;
	private int endYear, endMonth, endDay;
	private String startDateStr = "";
	private String endDateStr = "";
	private List<NewStockQueryModel> resultList = new ArrayList<NewStockQueryModel>();	
	/**
	 * Rows asked for in the next request: 20 for a fresh query, 10 for each later pull.
	 */
	public int pageSize = 20;
	/**
	 * Row offset sent with the request; it is also the value loadedCount falls back to when a page
	 * is not received.
	 */
	private int prevOffset = 0;
	/**
	 * Only used while totalCount is -1. It is true when the last page came back exactly full, so
	 * there may be more rows.
	 */
	private boolean hasMore;
	/**
	 * -1 until a reply arrives. handleResponse then overwrites it with the value read from each
	 * successful reply, and the pull handler uses it to decide whether to fetch more.
	 */
	protected int totalCount = -1;
	/**
	 * Rows requested so far, including a page still in flight. For example, 20 after the first
	 * query and 30 after one pull.
	 */
	int loadedCount = 20;
	
	private DzhHeader header;
	/**
	 * Set from the "filter" intent extra. When true, requestData adds one more field to the
	 * packet.
	 */
	private boolean filterEnabled = false;
	
	String[] headerTitles;
	String[] fieldKeys;
	private TextView phTipView;
	private TextView zqDateView;
	private ImageView noRecordView;

	/**
	 * Order matters: the views must exist before initData fills them and creates the adapter, and
	 * both must exist before the first request's reply is shown.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stock_xgzq);
		initViews();
		bindClickListeners();
		initData();
		requestData();
	}
	
	private void initViews() {
		header = (DzhHeader) findViewById(R.id.header);
		header.setup(this, this);
		
		refreshListView = (DzhRefreshListView) findViewById(R.id.listView);
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Pull-up paging. With the first page of 20 loaded, a pull sets prevOffset to 20 and
		// loadedCount to 30, then asks for 10 rows starting at offset 20.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// When no total has been reported, the hasMore guess decides. Otherwise
				// loadedCount is compared with the reported total.
				if (totalCount == -1) {
					if (hasMore) {
						pageSize = 10;
						prevOffset = loadedCount;
						loadedCount += pageSize;
						requestData();
					} else {
						// No request is sent here, so no reply will end the refresh. The indicator
						// is closed after a short delay instead.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshListView.completeRefresh(true);
							}
						}, 100);
					}
				} else {
					if (loadedCount < totalCount) {
						pageSize = 10;
						prevOffset = loadedCount;
						loadedCount += pageSize;
						requestData();
					} else {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshListView.completeRefresh(true);
							}
						}, 100);
					}
				}
			}
		});
		listView = refreshListView.getRefreshableView();
		
		phTipView = (TextView) findViewById(R.id.phTip);
		
		dateRange = new DateRange();
		// 默认起始日期
		dateRange.startOffset = -6;
		dateRange.endOffset = 0;
		startDateLayout = (LinearLayout) findViewById(R.id.ll_start_date);
		endDateLayout = (LinearLayout) findViewById(R.id.ll_end_date);
		queryButton = (Button) findViewById(R.id.btn_query);
		startDateText = (TextView) findViewById(R.id.tv_start_date);
		endDateText = (TextView) findViewById(R.id.tv_end_date);
		noRecordView = (ImageView)findViewById(R.id.norecord);
		// The code treats the returned string as eight digits: year in 0-4, month in 4-6 and day
		// in 6-8. It keeps the raw string for the request and shows unpadded numbers.
		startDateStr = TradeManager.getDateString(dateRange.startOffset);
		startYear = Integer.parseInt(startDateStr.substring(0, 4));
		startMonth = Integer.parseInt(startDateStr.substring(4, 6));
		startDay = Integer.parseInt(startDateStr.substring(6, 8));
		startDateText.setText(startYear + "-" + startMonth + "-" + startDay);
		endDateStr = TradeManager.getDateString(dateRange.endOffset);
		endYear = Integer.parseInt(endDateStr.substring(0, 4));
		endMonth = Integer.parseInt(endDateStr.substring(4, 6));
		endDay = Integer.parseInt(endDateStr.substring(6, 8));
		endDateText.setText(endYear + "-" + endMonth + "-" + endDay);
		
		zqDateView = (TextView) findViewById(R.id.zqDate);
		stockNameAndCodeView = (TextView) findViewById(R.id.stockNameAndCode);
		dealPriceAndNumView = (TextView) findViewById(R.id.dealPriceAndNum);
		noRecordView = (ImageView)findViewById(R.id.norecord);
	}
	
	private void bindClickListeners() {
		queryButton.setOnClickListener(clickListener);
		startDateLayout.setOnClickListener(clickListener);
		endDateLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * headerTitles[0..4] and fieldKeys[0..4] are indexed directly, so the column config must
	 * supply at least five entries in each array.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			filterEnabled = bundle.getBoolean("filter", false);
		}
		String[][] arrays = null;
		if (TradeManager.accountType == 1) {
			arrays = ColumnConfig.getColumns("");
		} else {
			arrays = ColumnConfig.getColumns("");
		}
		// Row 0 of the config gives the column titles and row 1 the response field keys, in the
		// same order: date, name, code, then the two numeric columns.
		headerTitles = arrays[0];
		fieldKeys = arrays[1];
		
		zqDateView.setText(headerTitles[0]);
		stockNameAndCodeView.setText(headerTitles[1] + "/" + headerTitles[2]);
		dealPriceAndNumView.setText(headerTitles[3] + "/" + headerTitles[4]);
		
		adapter = new StockQueryAdapter();
		listView.setAdapter(adapter);
		
		String tipStr = "温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n6个月内将不允许参与新股申购。";
		SpannableStringBuilder ssb = new SpannableStringBuilder(tipStr);
		// Finds the last sentence of the tip so that only that part is drawn in red.
		int startIndex = tipStr.indexOf("6个月内将不允许参与新股申购。");
		ssb.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + "6个月内将不允许参与新股申购。".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		phTipView.setText(ssb);
	}
	
	/**
	 * Does nothing when the user is not logged in, so a pull or query then gets no reply.
	 */
	private void requestData() {
		if (!TradeManager.isLogin()) {
			return;
		}
		// The function id depends on the account type. Offset and page size go with the date range
		// so the server returns a single slice.
		String id = TradeManager.accountType == 1 ? "12522" : "12024";
		TradePacket request = TradeManager.createPacket(id);
		request.put("1022", startDateStr).put("1023", endDateStr)
		.put("1206", prevOffset)
		.put("1277", pageSize);
		if (filterEnabled) {
			request.put("1026", "");
		}
		RequestPacket requestPacket = new RequestPacket(request.build());
		// The request is kept in currentRequest so that handleResponse ignores replies to any
		// other request.
		currentRequest = new TradeRequest(new RequestPacket[] { requestPacket });
		registRequestListener(currentRequest);
		sendRequest(currentRequest, true);
	}
	
	private class ViewHolder {
		TextView dateText, nameText, codeText, priceText, numText;
	}

	/**
	 * Shows the rows. After the first setData it holds the same list object as resultList, so
	 * clearing resultList also empties the adapter.
	 */
	class StockQueryAdapter extends BaseAdapter {

		private List<NewStockQueryModel> items = new ArrayList<NewStockQueryModel>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 设置列表数据并刷新
		 * 
		 * @param data
		 */
		public void setData(List<NewStockQueryModel> data) {
			items = data;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(NewStockZqcx.this);
			ViewHolder holder;
			// Inflates a row and caches its TextViews only once per recycled view. Reused views
			// take their holder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.stock_xgph_item, null);
				holder = new ViewHolder();
				
				holder.dateText = (TextView) convertView.findViewById(R.id.finishDate);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
				holder.priceText = (TextView) convertView.findViewById(R.id.beginPh);
				holder.numText = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards against a position the current list no longer covers, and returns the row
			// unchanged.
			if (items == null || items.size() <= position) {
				return convertView;
			}
			final NewStockQueryModel item = items.get(position);
			holder.dateText.setText(item.getZqDate());
			holder.nameText.setText(item.getStockName());
			holder.codeText.setText(item.getStockCode());
			holder.priceText.setText(item.getZqNum());
			holder.numText.setText(item.getZqPrice());
			return convertView;
		}
	}

	/**
	 * 按钮、图标监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_query) {
				// Both strings are eight-digit yyyyMMdd, so comparing the text gives date order.
				if (startDateStr.compareTo(endDateStr) > 0) { // 起始日期不能大于结束日期
					showMessage("　　起始日期不能比结束日期晚。");
					return;
				}
				// A new query drops earlier pages and resets paging to a first page of 20 rows
				// from offset 0.
				resultList.clear();
				adapter.notifyDataSetChanged();
				prevOffset = 0;
				pageSize = 20;
				loadedCount = 20;
				requestData();
			} else if (id == R.id.ll_start_date) {
				// DatePickerDialog counts months from 0, so the stored 1-based month is lowered by
				// one here and raised by one in the listeners.
				DatePickerDialog datePicker = new DatePickerDialog(NewStockZqcx.this, DatePickerDialog.THEME_HOLO_LIGHT, startDateListener, startYear,
						startMonth - 1, startDay);
				datePicker.show();
			} else if (id == R.id.ll_end_date) {
				DatePickerDialog datePicker = new DatePickerDialog(NewStockZqcx.this, DatePickerDialog.THEME_HOLO_LIGHT, endDateListener, endYear,
						endMonth - 1, endDay);
				datePicker.show();
			}
		}
	};

	private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			startYear = year;
			startMonth = monthOfYear + 1;
			startDay = dayOfMonth;
			startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

			// Rebuilds the request date as yyyyMMdd digits. For example, month 3 and day 5 add
			// 305, which the zero padding of the sum makes "0305" after the year.
			startDateStr = (startYear * 10000 + startMonth * 100 + startDay) + "";
		}

	};

	private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			endYear = year;
			endMonth = monthOfYear + 1;
			endDay = dayOfMonth;
			endDateText.setText(endYear + "-" + endMonth + "-" + endDay);

			endDateStr = (endYear * 10000 + endMonth * 100 + endDay) + "";
		}

	};
	
	/**
	 * The last request sent. Only its reply is processed.
	 */
	private TradeRequest currentRequest = null;

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// The refresh indicator is closed before any checks, so a null or unrelated reply still
		// ends the pull.
		refreshListView.completeRefresh(true);
		
		if (response == null) {
			return;
		} else if (request == currentRequest) {
			RequestPacket requestPacket = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(requestPacket, this)) {
				TradePacket resPacket = TradePacket.parse(requestPacket.getData());
				if (resPacket.isSuccess()) {
					// Every successful reply updates the total. hasMore is only recomputed when no
					// total is given: a full page such as 10 of 10 sets it, and 7 of 10 clears it.
					totalCount = resPacket.getInt("1289");
					int arrLength = resPacket.getRowCount();
					if (totalCount == -1) {
						if (arrLength == pageSize) {
							hasMore = true;
						} else {
							hasMore = false;
						}
					}
					if (arrLength == 0) {
						noRecordView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						noRecordView.setVisibility(View.GONE);
						// Maps each row to a model by position in fieldKeys and appends it, so
						// later pages add to the rows already shown.
						for (int i = 0; i < arrLength; i++) {
							NewStockQueryModel zssb = new NewStockQueryModel();
							zssb.setZqDate(resPacket.getString(i, fieldKeys[0]));
							zssb.setStockName(resPacket.getString(i, fieldKeys[1]));
							zssb.setStockCode(resPacket.getString(i, fieldKeys[2]));
							zssb.setZqNum(resPacket.getString(i, fieldKeys[3]));
							zssb.setZqPrice(resPacket.getString(i, fieldKeys[4]));
							resultList.add(zssb);
						}
						adapter.setData(resultList);
					}
				} else {
					// Rolling back lets the next pull ask for the same offset again. For example,
					// after a failed second page, loadedCount goes from 30 back to 20.
					loadedCount = prevOffset;
					noRecordView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					Toast toast = Toast.makeText(this, resPacket.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				// An invalid packet also rolls back, without changing the views.
				loadedCount = prevOffset;
			}
		}
	}

	/**
	 * Like a failed reply, this ends the refresh and lets the next pull request the same page
	 * again.
	 */
	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		refreshListView.completeRefresh(true);
		// 这一页没有取到，下次上拉重新取
		loadedCount = prevOffset;
	}

	@Override
	public boolean onHeaderItemClick(View view) {
		int id = (Integer) view.getTag();
		// Tag 3 (the refresh icon) restarts the query the same way the query button does, but
		// without the date-order check. Tag 0 closes the screen. The method always returns true.
		if (id == 3) {
			resultList.clear();
			adapter.notifyDataSetChanged();
			prevOffset = 0;
			pageSize = 20;
			loadedCount = 20;
			requestData();
		} else if (id == 0) {
			finish();
		}
		return true;
	}

	@Override
	public void configHeader(Context ctx, DzhHeader.HeaderConfig config) {
		config.flags = 8232;
		config.listener = this;
		// One channel id takes its title from a string resource. All others use the fixed title.
		if (AppConfig.getChannelId() == 8617) {
			config.title = getResources().getString(R.string.TradeQueryMenu_ZQ);
		} else {
			config.title = "历史中签查询";
		}
		config.rightIcon = getResources().getDrawable(R.drawable.icon_refresh);
	}

	@Override
	public void setHeader(DzhHeader header) {
		this.header = header;
	}
	
	@Override
	protected void applyScreenEvent(ScreenEvent screenEvent) {
		super.applyScreenEvent(screenEvent);
		// Lets the header refresh itself after a screen change.
		header.applyScreenChange();
	}

}
