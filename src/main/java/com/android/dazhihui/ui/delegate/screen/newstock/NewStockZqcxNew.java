/*
 * Shows a paged list of new-stock records fetched from the trading server for a date range the
 * user picks. The screen is set up in a fixed order: views and the pull-to-load listener, then
 * click listeners, then column labels and the adapter, then a first request; onResume also calls
 * refresh, which resets paging and requests again. requestData sends the two date strings with the
 * paging fields startIndex and pageSize. handleResponse appends the reply rows to queryList, which
 * the adapter then shares. Pulling from the list end moves the paging window forward until the
 * reported total or a short page shows there are no more rows.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockZqcx;
import com.android.dazhihui.ui.model.NewStockQueryModel;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment keeps all query state in its own fields, so the date listeners, the pull listener
 * and the response handler work together by reading and writing the same date strings and paging
 * counters.
 */
public class NewStockZqcxNew extends DelegateBaseFragment {
    private TextView tipView;
    private ImageView noRecordView;
    private View rootView;
    private View bottomView;
    /**
     * Used only while the server gives no total (totalCount == -1): it is true when the last reply
     * filled a whole page, which is taken to mean more rows may follow.
     */
    private boolean hasMore;
	private TextView startDateView;
	private TextView endDateView;
	private Button queryButton;
	private TextView zqDateView;
	private TextView stockNameView;
	private TextView dealPriceView;
    /**
     * The picked start and end dates as separate numbers with a 1-based month; the date dialogs
     * open on these values.
     */
    private int startYear;
	private int startMonth;
	private int startDay;
	private int endYear;
	private int endMonth;
	private int endDay;
	private DzhRefreshListView refreshListView;
	private ListView listView;
	private ResultAdapter adapter;
	/**
	 * Parallel arrays from ColumnConfig: headerLabels[k] is the caption for the reply field
	 * fieldNames[k], and indexes 0 to 4 must both exist for the header and row parsing.
	 */
	String[] headerLabels;
	String[] fieldNames;
    private DzhHeader headerView;

    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    /**
     * Only its two offsets are used, as arguments to TradeManager.getDate for the default range
     * shown when the screen opens.
     */
    private NewStockZqcx.DateRange queryParams = null;
    /**
     * Date strings in yyyyMMdd form, sent as-is in every request and compared as strings by the
     * query button.
     */
    private String startDateStr = "";
    private String endDateStr = "";
    /**
     * Holds every row loaded so far across pages; after the first non-empty reply the adapter
     * holds this same list object, so clearing it also empties the adapter.
     */
    private List<NewStockQueryModel> queryList = new ArrayList<NewStockQueryModel>();
    /**
     * Rows asked for per request: 20 for the first page and 10 for each later pull.
     */
    public int pageSize = 20;
    private int startIndex = 0;       
    /**
     * Copied from each successful reply; -1 means no total is known, and paging then relies on
     * hasMore instead.
     */
    protected int totalCount = -1;
    /**
     * Index just past the last row requested so far; the next page starts here.
     */
    int rowLimit = 20;
    
	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
			Bundle bundle) {
		rootView = inflate.inflate(R.layout.trade_stock_xgzq,null);
		initViews();
        bindListeners();
		initStockInfo();
        // The views, labels and adapter must exist before this first request, because
        // handleResponse uses noRecordView, fieldNames and adapter.
        requestData();
	    return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
        // Reloads from the first page each time the fragment becomes visible again.
        refresh();
	}
	
	private void initViews() {
		headerView = (DzhHeader)rootView.findViewById(R.id.header);
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
		refreshListView = (DzhRefreshListView)rootView.findViewById(R.id.listView);
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		// Only pulling at the bottom is enabled, so this listener acts as "load more" and never as
		// a reload from the top.
		refreshListView.setMode(Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			// Pulling from the end loads the next page while more rows are expected.
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With no known total, the decision rests on hasMore; otherwise rowLimit is
				// compared with totalCount. For example, a total of 25 after the first 20 rows
				// gives 20 < 25, so one more page of 10 is asked for.
				if (totalCount == -1) {
					if (hasMore) {
						// Moves the window forward: from the start of 0, 20, 20 (startIndex,
						// pageSize, rowLimit), the first pull gives 20, 10, 30 and the next gives
						// 30, 10, 40.
						pageSize = 10;
						startIndex = rowLimit;
						rowLimit = rowLimit + pageSize;
		        		requestData();
					}
					else {
						// No request is sent here, so handleResponse will not end the pull; a
						// short delayed call ends the loading indicator instead.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								refreshListView.onRefreshComplete();
							}
						}, 100L);
					}
				}
				else {
					if (rowLimit < totalCount) {
						pageSize = 10;
						startIndex = rowLimit;
						rowLimit = rowLimit + pageSize;
		        		requestData();
					}
					else {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								refreshListView.onRefreshComplete();
							}
						}, 100L);
					}
				}
			}
			
		});
		listView = refreshListView.getRefreshableView();
	    tipView = (TextView) rootView.findViewById(R.id.phTip);
		// The default range runs from TradeManager.getDate(-6) to TradeManager.getDate(0).
		queryParams = new NewStockZqcx.DateRange();
        queryParams.startOffset = -6;
        queryParams.endOffset = 0;
        startDateLayout = (LinearLayout)rootView.findViewById(R.id.ll_start_date);
        endDateLayout = (LinearLayout)rootView.findViewById(R.id.ll_end_date);
        queryButton = (Button)rootView.findViewById(R.id.btn_query);
        startDateView = (TextView)rootView.findViewById(R.id.tv_start_date);
        endDateView = (TextView)rootView.findViewById(R.id.tv_end_date);
        noRecordView = (ImageView) rootView.findViewById(R.id.norecord);
        startDateStr = TradeManager.getDate(queryParams.startOffset);
        // The substring calls need getDate to return at least eight digits in year, month, day
        // order, or they throw.
        startYear = Integer.parseInt(startDateStr.substring(0, 4));
        startMonth = Integer.parseInt(startDateStr.substring(4, 6));
        startDay = Integer.parseInt(startDateStr.substring(6, 8));
        startDateView.setText(startYear + "-" + startMonth + "-" + startDay);
        endDateStr = TradeManager.getDate(queryParams.endOffset);
        endYear = Integer.parseInt(endDateStr.substring(0, 4));
        endMonth = Integer.parseInt(endDateStr.substring(4, 6));
        endDay = Integer.parseInt(endDateStr.substring(6, 8));
        endDateView.setText(endYear + "-" + endMonth + "-" + endDay);
        zqDateView = (TextView) rootView.findViewById(R.id.zqDate);
        stockNameView = (TextView) rootView.findViewById(R.id.stockNameAndCode);
        dealPriceView = (TextView) rootView.findViewById(R.id.dealPriceAndNum);
        noRecordView = (ImageView) rootView.findViewById(R.id.norecord);
        bottomView = rootView.findViewById(R.id.bottomLinear);
	}
	
	private void bindListeners() {
		queryButton.setOnClickListener(clickListener);
		startDateLayout.setOnClickListener(clickListener);
		endDateLayout.setOnClickListener(clickListener);
	}
	
	private void initStockInfo() {
		String[][] columns = TradeManager.marketType == 1 ?
				ColumnConfig.getColumns("") :
					ColumnConfig.getColumns("");
		headerLabels = columns[0];
		fieldNames = columns[1];
		zqDateView.setText(headerLabels[0]);
        stockNameView.setText(headerLabels[1] + "/" + headerLabels[2]);
        dealPriceView.setText(headerLabels[3] + "/" + headerLabels[4]);
		// The adapter starts with its own empty list until the first reply replaces it with
		// queryList.
		adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        String text = "温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n6个月内将不允许参与新股申购。";
        SpannableStringBuilder b = new SpannableStringBuilder(text);
        // Finds the last sentence of the tip so that only that part is colored red.
        int start = text.indexOf("6个月内将不允许参与新股申购。");
        b.setSpan(new ForegroundColorSpan(Color.RED), start, start + "6个月内将不允许参与新股申购。".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipView.setText(b);
        bottomView.setVisibility(View.GONE);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_query:
                    // Plain string comparison orders dates correctly only because both strings are
                    // eight-digit yyyyMMdd values.
                    if(startDateStr.compareTo(endDateStr) > 0){
                        showToast("　　起始日期不能比结束日期晚。");
                    }else{
                        // A new query starts over: earlier rows are dropped and paging goes back
                        // to the first 20 rows.
                        queryList.clear();
                        startIndex = 0;
                        pageSize = 20;
                        rowLimit = 20;
                        requestData();
                    }
                    break;
                case R.id.ll_start_date:
                    new DatePickerDialog(getActivity(),
                            DatePickerDialog.THEME_HOLO_LIGHT, startDateListener,
                            startYear, startMonth - 1, startDay).show();
                    break;
                case R.id.ll_end_date:
                    new DatePickerDialog(getActivity(),
                            DatePickerDialog.THEME_HOLO_LIGHT, endDateListener,
                            endYear, endMonth - 1, endDay).show();
                    break;
                default:
                    break;
            }
        }
    };
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            startYear = year;
            startMonth = month + 1;
            startDay = day;
            startDateView.setText(startYear + "-" + startMonth + "-" + startDay);
            // year * 10000 + month * 100 + day packs the date into one yyyyMMdd number; for
            // example month 3, day 7 add 307, giving a string that still compares correctly with
            // getDate results.
            startDateStr = "" + (startYear * 10000 + startMonth * 100 + startDay);
        }
    };

    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            endYear = year;
            endMonth = month + 1;
            endDay = day;
            endDateView.setText(endYear + "-" + endMonth + "-" + endDay);
            endDateStr = "" + (endYear * 10000 + endMonth * 100 + endDay);
        }
    };
	
	@Override
    public void refresh() {
        super.refresh();
        // rootView is null before onCreateView, and the adapter and views used below exist only
        // after it.
        if (rootView != null) {
            queryList.clear();
            // The adapter is told at once because it may share queryList, which was just emptied.
            adapter.notifyDataSetChanged();
            startIndex = 0;
            pageSize = 20;
            rowLimit = 20;
            requestData();
        }
    }
    
    /**
     * Only the most recent request is kept; replies to older requests are ignored in
     * handleResponse.
     */
    private TradeRequest pendingRequest = null;

    // Sends the query for the selected date range and the current page.
    private void requestData() {
        // Without a login no request is built, and any pull in progress is not ended here.
        if (!TradeManager.isLogin()) {
            return;
        }
        // The function code depends on TradeManager.marketType, and initStockInfo reads the same
        // flag.
        String func = TradeManager.marketType == 1 ? "12522"
				: "12024";
        TradePacket tradePacket = TradeManager.createPacket(func + "");
        // Besides the two dates, the packet carries the paging window (startIndex and pageSize)
        // and a fixed "2".
        tradePacket.put("1022", startDateStr)
                .put("1023", endDateStr)
                .put("1206", startIndex)
                .put("1277",pageSize)
                .put("1026", "2");
        RequestPacket packet = new RequestPacket(tradePacket.toBytes());
        RequestPacket[] packets = {packet};
        pendingRequest = new TradeRequest(packets);
        // Registering the request lets its reply or timeout reach handleResponse or handleTimeout
        // below.
        registRequestListener(pendingRequest);
        sendRequest(pendingRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        // Ends the pull indicator first, so it stops even for a null response or a reply to an
        // older request.
        refreshListView.onRefreshComplete();
        if (response == null)
            return;
        // Replies are matched by identity, so a reply that arrives after a newer request was sent
        // is dropped.
        if (request == pendingRequest) {
            RequestPacket p = ((TradeResponse) response).getPacket();
            if (RequestPacket.isValid(p, getActivity())) {
            	TradePacket reply = TradePacket.parse(p.getData());
                if (!reply.isSuccess()) {
                    noRecordView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    showError(reply.getErrorMessage());
                    return;
                }
                // totalCount is replaced on every successful reply, so paging in the pull listener
                // follows whatever the latest reply reported.
                totalCount = reply.getInt("1289");
                int rowCount = reply.getRowCount();
                // A full page suggests more rows: with pageSize 10, a reply of 10 rows sets
                // hasMore to true, and a reply of 7 sets it to false.
                if (totalCount == -1) {
                	if (rowCount == pageSize) {
                		hasMore = true;
                	}
                	else {
                		hasMore = false;
                	}
                }
                if (rowCount == 0) {
                    noRecordView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    noRecordView.setVisibility(View.GONE);
                    // Rows are appended rather than replacing the list, because each later page
                    // extends the rows already shown.
                    for (int i = 0; i < rowCount; i++) {
                    	NewStockQueryModel model = new NewStockQueryModel();
                    	model.setZqDate(reply.getString(i, fieldNames[0]));
                    	model.setStockName(reply.getString(i, fieldNames[1]));
                    	model.setStockCode(reply.getString(i, fieldNames[2]));
                    	model.setZqNum(reply.getString(i, fieldNames[3]));
                    	model.setZqPrice(reply.getString(i, fieldNames[4]));
                    	queryList.add(model);
                    }
                    // Passes the shared list; setItems itself notifies the list view.
                    adapter.setItems(queryList);
                }
            }
        }
    }
    
    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete();
    }
    
    class ResultAdapter extends BaseAdapter {
        /**
         * Replaced by setItems with the caller's list, which is kept as-is with no copy.
         */
        private List<NewStockQueryModel> items = new ArrayList<NewStockQueryModel>();
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<NewStockQueryModel> i) {
           items = i;
           this.notifyDataSetChanged();
        }

        @Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(getActivity());
			ViewHolder holder;
			// A recycled row view keeps its ViewHolder in the tag, so the findViewById lookups run
			// only once per inflated row.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.stock_xgph_item,
						null);
				holder = new ViewHolder();
				holder.dateView = (TextView) convertView
						.findViewById(R.id.finishDate);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.codeView = (TextView) convertView
						.findViewById(R.id.tv_code);
				holder.numView = (TextView) convertView
						.findViewById(R.id.beginPh);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The bounds check leaves a row as it was if the list got shorter before this view was
			// drawn.
			if (items != null && items.size() > position) {
				NewStockQueryModel model = items.get(position);
				holder.dateView.setText(model.getZqDate());
				holder.nameView.setText(model.getStockName());
				holder.codeView.setText(model.getStockCode());
				holder.numView.setText(model.getZqNum());
                holder.priceView.setText(model.getZqPrice());
			}
			return convertView;
		}
        
    }
        
    /**
     * Caches the five text views of one list row, filled in the same order as the reply fields are
     * read.
     */
    private class ViewHolder {
		TextView dateView;
		TextView nameView;
		TextView codeView;
		TextView numView;
		TextView priceView;
	}

}
