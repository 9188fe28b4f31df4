/*
 * Queries allotment-number records for new share subscriptions over a chosen date range and shows
 * them in a list that loads further pages when pulled up from the end. init builds the views,
 * wires the clicks, reads column titles and field keys, and then sends the first query.
 * requestData packs the two dates, the offset prevStart and pageSize into a trade packet.
 * handleResponse turns the returned rows into NewStockQueryModel objects, appends them to results,
 * and the adapter shows them. The paging state (prevStart, nextStart, pageSize, totalCount,
 * hasMore) is shared by the refresh listener, the query button, the header refresh button and the
 * response handlers; failures and timeouts roll nextStart back to prevStart so the same page is
 * asked for again.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
 * 新股配号查询
 */
public class NewStockPhcx extends DelegateBaseActivity 
	implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {

	private DzhHeader header;
	private DzhRefreshListView refreshListView;
	private ListView listView;
	private TextView tipView;
	private DateRange dateRange = null;
	private String startDate = "";
	private String endDate = "";
	private int startYear, endYear;
	private int startMonth, endMonth;
	private int startDay, endDay;
	private LinearLayout startLayout;
	private LinearLayout endLayout;
	private TextView startView;
	private TextView endView;
	private Button queryButton;
	private ImageView iv_norecord;
	
	private StockListAdapter stockAdapter;
	private List<NewStockQueryModel> results = new ArrayList<NewStockQueryModel>();

	private TextView dealDateView;
	private TextView stockNameCodeView;
	private TextView startAndNumView;
	//每页大小
	public int pageSize = 20;
	//上一次查询起始 位置
	private int prevStart = 0;
	//结果总记录数
	protected int totalCount = -1;

	String[] ptitles;
	String[] pfields;
	
	private boolean filterOnly = false;
	private boolean hasMore;

	int nextStart = 20;

	
	
    @Override
    public void init(Bundle icicle) {
        // The order matters: initViews creates the views and default dates, and bindListeners
        // needs those views. initData fills pfields and stockAdapter, which handleResponse uses on
        // the first reply.
        setContentView(R.layout.trade_stock_xgph);
        initViews();
        bindListeners();
        initData();
        requestData();
    }

	private void initViews() {
		header = (DzhHeader) findViewById(R.id.header);
		header.init(this, this);
		refreshListView = (DzhRefreshListView) findViewById(R.id.listView);
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// totalCount stays -1 when the server reports no total, and then hasMore decides.
				// Otherwise paging goes on while nextStart < totalCount. Example: after the first
				// 20 rows, a pull sets prevStart=20, pageSize=10 and nextStart=30, so the request
				// asks for 10 rows from offset 20.
				if (totalCount == -1) {
					if (hasMore) {
						pageSize = 10;
						prevStart = nextStart;
						nextStart += pageSize;

						requestData();
					} else {
						// With no page left, nothing is requested; the pull indicator is closed
						// 100 ms later on a Handler.
						android.os.Handler handler = new android.os.Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshListView.completeRefresh(true);
							}
						}, 100);
					}
				} else {
					if (nextStart < totalCount) {
						pageSize = 10;
						prevStart = nextStart;
						nextStart += pageSize;

						requestData();
					} else {
						android.os.Handler handler = new android.os.Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshListView.completeRefresh(true);
							}
						}, 100);
					}
				}
			}
		});
		listView = (ListView) refreshListView.getRefreshableView();
		tipView = (TextView) findViewById(R.id.phTip);
		
		//日期范围为一周
		dateRange = new DateRange();
		
		// Day offsets passed to TradeManager.getDateString, with -6 to 0 making the default
		// seven-day window that ends on the current day.
		dateRange.startDaysAgo = -6;
		dateRange.endDaysAgo = 0;

		startLayout = (LinearLayout) findViewById(R.id.ll_start_date);
		endLayout = (LinearLayout) findViewById(R.id.ll_end_date);
		queryButton = (Button) findViewById(R.id.btn_query);
		startView = (TextView) findViewById(R.id.tv_start_date);
		endView = (TextView) findViewById(R.id.tv_end_date);
		iv_norecord = (ImageView) findViewById(R.id.norecord);
		
		startDate = TradeManager.getDateString(dateRange.startDaysAgo);
		// The substrings read the date as eight digits in yyyyMMdd form, and parseInt drops
		// leading zeros, so a month of "05" is shown as 5 with no padding.
		startYear = Integer.parseInt(startDate.substring(0, 4));
		startMonth = Integer.parseInt(startDate.substring(4, 6));
		startDay = Integer.parseInt(startDate.substring(6, 8));
		startView.setText(startYear + "-" + startMonth + "-" + startDay);
		
		endDate = TradeManager.getDateString(dateRange.endDaysAgo);
		endYear = Integer.parseInt(endDate.substring(0, 4));
		endMonth = Integer.parseInt(endDate.substring(4, 6));
		endDay = Integer.parseInt(endDate.substring(6, 8));
		endView.setText(endYear + "-" + endMonth + "-" + endDay);
		
		//表格的列头
		dealDateView = (TextView) findViewById(R.id.dealDate);
		stockNameCodeView = (TextView) findViewById(R.id.stockNameAndCode);
		startAndNumView = (TextView) findViewById(R.id.startAndNum);
		
		iv_norecord = (ImageView) findViewById(R.id.norecord);
		
	}

    private void bindListeners() {
        queryButton.setOnClickListener(this.clickListener);
        startLayout.setOnClickListener(this.clickListener);
        endLayout.setOnClickListener(this.clickListener);
    }

    /**
     * 逐个监听控件的逻辑，根据id来操作
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_query) {
                // Comparing strings works here only because both dates are eight-digit yyyyMMdd
                // strings, so string order matches date order. After the check the list is emptied
                // and paging restarts at offset 0 with a first page of 20.
                if (startDate.compareTo(endDate) > 0) {
                    showMessage("　　起始日期不能比结束日期晚。");
                    return;
                }
                results.clear();
                stockAdapter.notifyDataSetChanged();
                prevStart = 0;
                pageSize = 20;
                nextStart = 20;
                requestData();
            } else if (id == R.id.ll_start_date) {
                // DatePickerDialog months are zero-based, so the stored 1-based month is lowered
                // by one here and raised again in the listener.
                new DatePickerDialog(NewStockPhcx.this, 3, 
                		startDateSetListener, startYear, startMonth - 1, startDay).show();
            } else if (id == R.id.ll_end_date) {
                new DatePickerDialog(NewStockPhcx.this, 3, endDateSetListener, endYear, endMonth - 1, endDay).show();
            }
        }
    };

    /**
     * 开始时间对话框
     */
    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear + 1;
            startDay = dayOfMonth;
            startView.setText(startYear + "-" + startMonth + "-" + startDay);
            // Rebuilds the yyyyMMdd form: with a four-digit year, month 3 and day 9 add 300 + 9,
            // which gives the last four digits 0309. The query and the order check in onClick both
            // need that form.
            startDate = "" + (startYear * 10000 + startMonth * 100 + startDay);
        }
    };

    /**
     * 结束时间对话框
     */
    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endYear = year;
            endMonth = monthOfYear + 1;
            endDay = dayOfMonth;
            endView.setText(endYear + "-" + endMonth + "-" + endDay);
            // Same encoding as the start date, so endDate stays comparable with startDate.
            endDate = "" + (endYear * 10000 + endMonth * 100 + endDay);
        }
    };


	
	/**
	 * Holds day offsets from the current day; only initViews reads them to set the default dates.
	 */
	public static class DateRange {
		public int startDaysAgo = 0;
		public int endDaysAgo = 0;
	}

	/**做ItemHolder类*/
    private class ItemHolder {
        TextView dateView;
        TextView nameView;
        TextView codeView;
        TextView beginPhView;
        TextView numView;
    }

	 /**
     * 适配器
     */
    class StockListAdapter extends BaseAdapter {
        /**
         * After the first setItems this is the activity's results list itself, so results.clear()
         * and later appends show up once notifyDataSetChanged runs.
         */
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

        public void setItems(List<NewStockQueryModel> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            LayoutInflater inflater = LayoutInflater.from(NewStockPhcx.this);
            if (convertView == null) {
                // Inflated with no parent, so the row is not attached here; the ListView attaches
                // the returned view.
                convertView = inflater.inflate(R.layout.stock_xgph_item, null);
                holder = new ItemHolder();
                holder.dateView = (TextView) convertView.findViewById(R.id.finishDate);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
                holder.beginPhView = (TextView) convertView.findViewById(R.id.beginPh);
                holder.numView = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // The position is checked against the list size; when it fails, the row keeps the text
            // it showed before.
            if (items != null) {
                if (items.size() > position) {
                    NewStockQueryModel item = items.get(position);
                    holder.dateView.setText(item.getFinishDate());
                    holder.nameView.setText(item.getStockName());
                    holder.codeView.setText(item.getStockCode());
                    holder.beginPhView.setText(item.getBeginPh());
                    holder.numView.setText(item.getPhNum());
                }
            }
            return convertView;
        }
    }

	   /**——————————底下是关于请求响应数据等功能——————————*/
    private TradeRequest queryRequest = null;
	
    /**
     * Reads the optional "filter" extra, which makes requestData add one more key. It then loads
     * the column config and writes the table headers.
     */
    private void initData() {
    	//读取是否只查询过滤后的记录
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filterOnly = bundle.getBoolean("filter", false);
        }
        //加载表格数据
        String[][] t;
        // Both branches pass the same argument. t[0] holds titles and t[1] field keys, and indexes
        // 0 to 4 map to date, name, code, start number and count.
        if (TradeManager.accountType == 1) {
            t = ColumnConfig.getColumns("");
        } else {
            t = ColumnConfig.getColumns("");
        }
        ptitles = t[0];
        pfields = t[1];
        
        dealDateView.setText(ptitles[0]);
        stockNameCodeView.setText(ptitles[1] + "/" + ptitles[2]);
        startAndNumView.setText(ptitles[3] + "/" + ptitles[4]);
    	
        
        stockAdapter = new StockListAdapter();
        listView.setAdapter(stockAdapter);
        String textString = "温馨提示：\n" +
        					"对于中签新股,如果12个月累计出现3次中签后未足缴款,\n"+
        					"6个月内将不允许参与新股申购。";
        // The red span covers only the last sentence; its start is found with indexOf and its end
        // is that sentence's length.
        int start = textString.indexOf("6个月内将不允许参与新股申购。");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textString);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
		spannableStringBuilder.setSpan(foregroundColorSpan, start, start + "6个月内将不允许参与新股申购。".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipView.setText(spannableStringBuilder);
    }

    /**
     * Returns with no request when not logged in. The function number depends on accountType being
     * 1.
     */
    private void requestData() {
    	if (!com.android.dazhihui.ui.delegate.model.TradeManager.isLoggedIn()) {
            return;
        }
    	//根据交易类型选择功能号
        TradePacket packet = com.android.dazhihui.ui.delegate.model.TradeManager.createPacket("" + 
        		(TradeManager.accountType == 1 ? "12510" : "11148"));
        
        // The packet carries startDate under 1022, endDate under 1023, the row offset prevStart
        // under 1206 and the page size under 1277, so a pull for the second page sends offset 20
        // and size 10.
        packet.put("1022", startDate).put("1023", endDate).putInt("1206", prevStart).putInt("1277", pageSize);
        if (filterOnly) {
            packet.put("1026", "");
        }
        RequestPacket[] requestPackets = {new RequestPacket(packet.build())};
        // Kept in a field so handleResponse can match its reply by identity.
        queryRequest = new TradeRequest(requestPackets);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

	@Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        // The pull indicator is closed before any check, so it stops even on a null or foreign
        // reply.
        refreshListView.completeRefresh(true);
        if (response == null) {
            return;
        }
        if (request == queryRequest) {
            RequestPacket rp = ((TradeResponse) response).getPacket();
            if (RequestPacket.isValid(rp, this)) {
                TradePacket packet = TradePacket.parse(rp.getData());
                if (packet.isSuccess()) {
                    int n = packet.getRowCount();
                    // When the server sends no total (-1), a full page means more may follow.
                    // Example: with pageSize 10, 10 rows set hasMore true and 7 rows set it false.
                    totalCount = packet.getInt("1289");
                    if (totalCount == -1) {
                        if (n == pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                    // An empty page shows the no-record image but keeps rows from earlier pages in
                    // results.
                    if (n == 0) {
                    	//无数据时显示提醒图片
                    	iv_norecord.setVisibility(View.VISIBLE);
                        stockAdapter.notifyDataSetChanged();
                    } else {
                    	iv_norecord.setVisibility(View.GONE);
                        // Each row's values are read with the field keys from initData in column
                        // order, and appended so pages build up in request order.
                        for (int i = 0; i < n; i++) {
                        	//这里是做出实体类来后放到列表
                        	NewStockQueryModel model = new NewStockQueryModel();
                        	model.setFinishDate(packet.getString(i, pfields[0]));
                        	model.setStockName(packet.getString(i, pfields[1]));
                        	model.setStockCode(packet.getString(i, pfields[2]));
                        	model.setBeginPh(packet.getString(i, pfields[3]));
                        	model.setPhNum(packet.getString(i, pfields[4]));
                        	results.add(model);
                        }
                        stockAdapter.setItems(results);
                    }
                } else {
                	//加载不到数据的时候图片出来，并用Toast提示
                	nextStart = prevStart;
                	iv_norecord.setVisibility(View.VISIBLE);
                    stockAdapter.notifyDataSetChanged();
                    Toast toast = Toast.makeText(this, packet.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                // An invalid reply also rolls nextStart back, but it shows no image or toast here.
                nextStart = prevStart;
            }
        }
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        // The indicator is closed so the user can pull again, and that pull asks for the same
        // offset.
        refreshListView.completeRefresh(true);
        //这一页没有取到，下次上拉重新取
        nextStart = prevStart;
    }

    @Override
    public boolean onHeaderButtonClick(View v) {
        // Tag 0 closes the screen. Tag 3 resets paging to the first 20 rows like the query button,
        // but it does not check the date order.
        int id = (Integer) v.getTag();
        if (id == 0) {
            finish();
        } else if (id == 3) {
            results.clear();
            stockAdapter.notifyDataSetChanged();
            prevStart = 0;
            pageSize = 20;
            nextStart = 20;
            requestData();
        }
        return true;
    }

    @Override
    public void initHeaderConfig(Context context, DzhHeader.HeaderConfig config) {
        // The title is set only for client type 8617 and is otherwise left empty; the right button
        // uses the refresh icon.
        config.style = 8232;
        config.listener = this;
        if (AppConfig.getClientType() == 8617) {
            config.title = getResources().getString(R.string.TradeQueryMenu_PH);
        } else {
            config.title = "";
        }
        config.rightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
    }

    @Override
    public void bindHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    protected void applyScreenEvent(ScreenEvent event) {
        super.applyScreenEvent(event);
        // Redraws the header after the base class has handled the screen event.
        this.header.refresh();
    }
    
    
}
