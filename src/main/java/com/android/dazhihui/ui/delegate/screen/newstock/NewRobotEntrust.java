/*
 * Drives a scheduled subscription order screen for new share issues, where the user picks an
 * issue, a quantity and a time of day, and the order is sent to the trade server. Loading clears
 * the inputs and requests the per-market subscription limits, and that response then triggers the
 * request that fills the table. Picking a table row or typing a 6-character code fills the name,
 * price, date and limit fields; a typed code first fetches the issue details. Every response goes
 * through handleResponse, which matches it against the request objects stored in fields, so each
 * request must be stored before it is sent.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.AppState;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TableLayoutGroup.RowData;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

/**
 * Inherits request sending, listener registration, paging and message helpers from
 * TradeTabViewBaseFragment; the response data arrives in handleResponse.
 */
public class NewRobotEntrust extends TradeTabViewBaseFragment {

	/** 标识证券代码由表格选中填入，不触发证券信息请求 */
	private boolean skipWatch = false;
	/** 每页显示记录数 */
	private int pageSize = 20;
	/** 当前页号 */
	private int currentPage = 0;
	/** 页数 */
	private int pageCount = 0;
	/** 总记录数 */
	private int rowCount = 0;
	/** 返回记录数 */
	private int totalCount = 0;
	/** 申购时间弹窗 */
	private TimePickerDialog timePicker = null;

	/** 请求对象 */
	TradeRequest stockListRequest,stockInfoRequest,orderRequest;
	/**
	 * Holds the table-list request; it is only sent after the market limits have arrived.
	 */
	private TradeRequest accountRequest;
	/** 申购市场类别 */
	private String marketType = "3";
	/**
	 * Per-market limits, taken from the stock list response rows whose "1003" value is "3" or "2".
	 * Until that response arrives they stay empty, and minValue then returns null, so the limit
	 * shows as "-".
	 */
	private String maxApplyMarket3 = "", maxApplyMarket2 = "";
	/** 表格头数组 */
	private String[] headerColumns;
	/** 表格数据Key数组 */
	private String[] columnKeys;
	/** 申购上限 */
	private String maxAmount;
	/** 证券代码 */
	private String stockCode;
	/** 股东账户 */
	private String shareholderAccount;

	/**
	 * The view fields below are only assigned in initViews, so they are null before onCreateView
	 * has inflated the layout.
	 */
	private TextView tvMaxHint;
	private EditText etStockCode;
	private TextView tvStockName;
	private TextView tvPrice;
	private ImageView imgGoto;
	private TextView tvDate;
	private TextView tvTime;
	private ImageView imgSelect;
	private EditText etCount;
	private Button btFullCount;
	private TextView tvAvaCount;
	private Button btnSubmit;
	private TextView tvTip;
	private TextView tvManual;
	private TableLayoutGroup tableLayout;

	private SelfPopwindow tipPopup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run before bindListeners, because the listeners are attached to the
		// widget fields that initViews looks up.
		restoreState(getArguments());
		View view = inflater.inflate(R.layout.trade_new_robot_entrust, null);
		initViews(view);
		bindListeners(view);
		super.onViewReady();
		return view;
	}

    @Override
    public void loadData() {
		// Emptying the code field also triggers the text watcher; with length 0 it calls
		// clearForm, so the whole form is reset before the new data is requested.
		clearInputs();
		//请求基本数据
    	requestStockList();
    }
    
    /**
     * 显示Tip提示框
     */
    private void showTipPopup(View view){
		// The popup is built once here and kept in tipPopup; later clicks on the tip reuse it
		// instead of inflating it again.
		TextView dlg = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.newstock_tip_popwin, null);
		int paddingX = Functions.dip2px(getActivity(), 10.0F);
		dlg.setPadding(paddingX, 0, paddingX, 0);
		dlg.setText(getResources().getString(R.string.new_robot_apply_hint));
		tipPopup = new SelfPopwindow(getActivity());
		tipPopup.setContentView(dlg);
		tipPopup.setTitle("");
		tipPopup.showAsDropDown(view);
    }
    
    private void initViews(View view){
    	tvMaxHint=(TextView) view.findViewById(R.id.tv_sged);
    	etStockCode=(EditText) view.findViewById(R.id.et_stockcode);
    	tvStockName=(TextView) view.findViewById(R.id.tv_stockname);
    	tvPrice=(TextView) view.findViewById(R.id.tv_price);
    	imgGoto=(ImageView) view.findViewById(R.id.img_goto);
    	tvDate=(TextView) view.findViewById(R.id.tv_date);
    	tvTime=(TextView) view.findViewById(R.id.tv_time);
    	imgSelect=(ImageView) view.findViewById(R.id.img_select);
    	etCount=(EditText) view.findViewById(R.id.et_count);
    	btFullCount=(Button) view.findViewById(R.id.bt_fullcount);
    	tvAvaCount=(TextView) view.findViewById(R.id.tv_ava_count);
    	btnSubmit=(Button) view.findViewById(R.id.btn);
    	tvTip=(TextView) view.findViewById(R.id.tv_tip);
    	tvManual=(TextView) view.findViewById(R.id.tv_manual);
    	tableLayout=(TableLayoutGroup) view.findViewById(R.id.ll_table);
		
    	// ColumnConfig returns two parallel arrays, header titles at [0] and data keys at [1]. The
    	// table loop in handleResponse reads both with the same index, so they must be the same
    	// length.
    	String[][] headerMap = ColumnConfig.getColumns("");
		headerColumns = headerMap[0];
        columnKeys = headerMap[1];
		tableLayout.setHeaderColumn(headerColumns);
		tableLayout.setPullDownLoading(false);
		tableLayout.setColumnClickable(null);
		tableLayout.setContinuousLoading(true);
		tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
		tableLayout.setDrawHeaderSeparateLine(false);
		tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
		tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
		tableLayout.setHeaderHeight((int) (getResources().getDimension(R.dimen.dip30)));
		tableLayout.setLeftPadding(25);
		tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(
				R.drawable.highlight_pressed_trade));
		tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
		tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
		//表格点击事件
		tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener(){

			@Override
			public void onRowClick(RowData row, int columnIndex) {
				//用以标识选中非手动选择，不产生新的请求
				skipWatch = true;
				//重置股东账户
				shareholderAccount = null;
				//获取行数据
				Hashtable<String, String> selectedRowData = getRowData(columnIndex);
				//申购时间默认
				tvTime.setText("10:30");
				//设置证券代码
				String stockCode = selectedRowData.get("1036");
				// This setText runs before the name, price and date are filled. If the code is not
				// 6 characters long, the watcher's clearForm runs here and leaves the fields set
				// below untouched. The field stockCode is only updated by the watcher; the local
				// variable above shadows it.
				etStockCode.setText(stockCode==null ? "" : stockCode);
				//获取上限
				String amount = selectedRowData.get("2323");
				//获取市场类别
				marketType = selectedRowData.get("1021");
				//获取证券名称
				String sname = selectedRowData.get("1037");
				tvStockName.setText(sname==null ? "" : sname);
				//设置发行价格
				String fprice = selectedRowData.get("1116");
				tvPrice.setText(fprice==null ? "" : fprice);
				//获取申购日期
				String dateStr = selectedRowData.get("1285");
				tvDate.setText(dateStr==null ? "" : dateStr);
				//获取当前市场限额
				String marketLimit = "";
				// The market type from the row picks which per-market limit applies. For example,
				// a row amount of "5000.00" and a market "3" limit of "10000" give maxAmount
				// "5000.00", which is then cut at the dot to "5000".
				if(marketType.equals("3"))
					marketLimit = maxApplyMarket3;
				else if(marketType.equals("2"))
					marketLimit = maxApplyMarket2;
				//获取可申购上限
				maxAmount = minValue(amount, marketLimit);
				//格式化申购上限显示格式
				if(maxAmount == null)
					maxAmount = "-";
				else if(maxAmount.contains("."))
					maxAmount = maxAmount.split("\\.")[0];
				// The limit text is only shown here. onSubmitClicked later compares the quantity
				// against maxAmount.
				tvAvaCount.setText(getResources().getString(R.string.new_robot_apply_max_amount, maxAmount));
			}

			@Override
			public void onHeaderClick(int columnIndex) {

			}

			@Override
			public void onRowLongClick(RowData row) {
				
			}
			
		});
		//翻页
		tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener(){
			@Override
			public void onLoadMore(int page) {
				//请求更多
				tableLayout.loadNextPage();
			}

			@Override
			public void onRefresh() {
				
			}
			
		});
    }

	private boolean bindListeners(final View root) {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitClicked();
			}
		});
		imgGoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the in-app browser on the analysis URL from AppConfig, with a page title
				// from resources.
				Bundle bParams = new Bundle();
				Intent intent = new Intent();
				bParams.putString("nexturl", AppConfig.getAnalyseUrl());
				bParams.putString("names", getResources().getString(R.string.new_stock_analyse));
				intent.putExtras(bParams);
				intent.setClass(getActivity(), BrowserActivity.class);
				startActivity(intent);
			}
		});
		imgSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created lazily on the first click and then reused, so its initial
				// time is the clock time of that first click.
				if (timePicker == null) {
					createTimePicker();
				}
				timePicker.show();
			}
		});
		tvTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored below the fragment's root view, whether it is new or
				// reused.
				if(tipPopup == null)
					showTipPopup(root);
				else
					tipPopup.showAsDropDown(root);
			}
		});
		tvManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bnd = new Bundle();
				bnd.putString("name_Mark", getString(R.string.TradeHeaderMenu_NewStock));
				// Opens the new-stock screen with a title and a mark_type value of 4660.
				bnd.putInt("mark_type", 4660);
				((BaseActivity) getActivity()).openScreenWithBundle(NewStockFragmentActivity.class, bnd);
			}
		});
		btFullCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etCount.setText("");
			}
		});

		etStockCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an exactly 6-character code counts as complete. Any other length, including
				// deleting one character, clears the form and nulls stockCode, so a partial code
				// can never be submitted.
				if (s.length() == 6) {
					stockCode = s.toString();
					//验证是否跳过请求
					if(skipWatch)
						//重置标志位
						skipWatch = false;
					else
						//请求证券信息
						requestStockInfo();
				} else {
					//检测到证券代码输入有误时清空表单
					clearForm();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
		return true;
	}

	private void createTimePicker() {
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int newHour, int newMin) {
				// The picked hour and minute are joined as HH:MM with TradeManager.twoDigits. That
				// matches the "10:30" default a row click sets, and the form submitOrder turns
				// into the 6107 value.
				String time = TradeManager.twoDigits(newHour) + ":" + TradeManager.twoDigits(newMin);
				// The dialog is dismissed only when the time passes isInTradingTime; otherwise it
				// stays open.
				if (isInTradingTime(time)) {
					tvTime.setText(time);
					timePicker.dismiss();
				} else {
					showToast("");
				}
			}
		};
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// The last argument true makes the dialog use the 24-hour clock.
		timePicker = new TimePickerDialog(getActivity(), timeListener, hour, minute, true);
		timePicker.setTitle("请选择在 9:31--14:59 之间下单，以免下单不成功");
	}

	private boolean isInTradingTime(String time) {
		// 检测是否在交易时间之内
		DateFormat formatter = new SimpleDateFormat("");
		// Now create the time and start time object
		Calendar cPresent = Calendar.getInstance();
		Calendar cStart = Calendar.getInstance();
		Calendar cEnd = Calendar.getInstance();
		try {
			cPresent.setTime(formatter.parse(time));
			cStart.setTime(formatter.parse("09:30"));
			cEnd.setTime(formatter.parse("15:00"));
		} catch (ParseException e1) {
			System.err.println("");
		}
		// After start, before end
		int result1 = cPresent.compareTo(cStart);
		int result2 = cPresent.compareTo(cEnd);
		// Both comparisons are strict, so the boundary times 09:30 and 15:00 themselves return
		// false.
		return result1 > 0 && result2 < 0 ? true : false;
	}

	private void restoreState(Bundle outState) {

	}
    
    private void clearForm(){
    	// Resets every field derived from a chosen issue. marketType goes back to "3", and
    	// skipWatch is cleared so the next 6-character code sends a request.
    	tvStockName.setText("");
    	tvPrice.setText("");
    	etCount.setText("");
    	tvDate.setText("");
    	tvAvaCount.setText(getResources().getString(R.string.new_robot_apply_max_amount, "-"));
    	marketType = "3";
    	shareholderAccount = null;
    	stockCode = null;
    	maxAmount = null;
    	skipWatch = false;
    }
    
    private void clearInputs(){
    	// Clearing the code here also runs clearForm through the text watcher.
    	etStockCode.setText("");
    	tvMaxHint.setText("");
    }
    
    /**
     * 点击确定按钮
     */
    private void onSubmitClicked(){
		//验证数据有效性
    	if(stockCode==null || tvPrice.getText().toString().equals("") || etCount.getText().toString().equals("")){
			showToast("");
    		return;
    	}
    	//获取股东账户
		String message = "";
    	int i=0;
    	// The loop scans the shareholder table from the last row to the first, looking at rows
    	// whose column 0 equals marketType. A row with "1" in column 2 wins at once. Without one,
    	// each match overwrites the account, so the account from the first matching row in table
    	// order is kept. With rows A(market 3,"0") and B(market 3,"0"), the result is A. If no row
    	// matches, the earlier value stays; clearForm and a row click set it to null.
    	for (i=TradeManager.shareholderTable.length-1; i>=0; i--) {
			if (TradeManager.shareholderTable[i][0].equals(marketType)) {
				if("1".equals(TradeManager.shareholderTable[i][2])){
					shareholderAccount =TradeManager.shareholderTable[i][1];
					break;
				}else{
					shareholderAccount =TradeManager.shareholderTable[i][1];
				}
			}
		}
    	if(shareholderAccount==null){
    		showToast("  未匹配到对应的股东账号");
    		return;
    	}
    	// Only the exact text "0" is rejected here; an empty quantity was already caught by the
    	// first check.
    	if(etCount.getText().toString().equals("0")){
    		showToast("  非法的委托数量");
    		return;
    	}
    	//校验此次申购数量是否超出可申购上限
		String warning = message;
		// No comparison is made when the limit is unknown ("-" or empty). Going over the limit
		// only adds a warning to the confirmation text; the order can still be sent.
		if (maxAmount != null && !maxAmount.equals("") && !maxAmount.equals("-")) {
			//输入框为空，默认赋值为0
			String applyAmount = etCount.getText().toString().equals("") ? "0" : etCount.getText().toString();
			// For example, a quantity of 6000 against a limit of 5000 gives a difference of 1000,
			// which is above 0, so the warning is added.
			if(Functions.subtract(applyAmount, maxAmount).intValue() > 0){
				warning = "申购数量大于可申购上限，埋单可能不成功。\n";
			}
		}
		//显示确认弹框
    	message = ""+shareholderAccount+""+stockCode
				+""+tvStockName.getText().toString()+""+etCount.getText().toString()
				+""+tvDate.getText().toString()+""+tvTime.getText().toString()
				+""+tvPrice.getText().toString()+"\n"+warning+"";

    	ConfirmDialog dlg = new ConfirmDialog();
    	dlg.setTitle("");
		dlg.setMessage(message);
		dlg.setPositiveButton("", new ConfirmDialog.ConfirmListener(){
			@Override
			public void onListener() {
		        // submitOrder reads the form fields before the code field is cleared. Clearing it
		        // then runs clearForm through the watcher, so this order of the two calls matters.
		        submitOrder();
		        etStockCode.setText("");
			}
		});
		dlg.setNegativeButton(getString(R.string.cancel), null);
		dlg.show(getActivity());
    	
    }
    
	/**
	 * 请求各市场申购额度
	 */
	private void requestStockList() {
		
		TradePacket tp;
		// 按交易模式请求不同的功能号
		if(TradeManager.tradeMode == 1){
			tp = TradeManager.newPacket("12558");
		} else {
			tp = TradeManager.newPacket("12556");
		}
		// The request is stored in a field before it is sent, because handleResponse identifies
		// the reply by comparing request objects.
		RequestPacket[] requestPackets = { new RequestPacket(tp.toBytes()) };
		stockListRequest = new TradeRequest(requestPackets);
		registRequestListener(stockListRequest);
		sendRequest(stockListRequest, true);
	}
	
	/**
	 * 请求证券信息
	 */
	private void requestStockInfo(){
		// Nothing is sent if the user is not logged in or the code is shorter than 6 characters;
		// the watcher already ensures the code has exactly 6.
		if(!TradeManager.isLoggedIn() || stockCode == null || stockCode.length() < 6)
			return;
		TradePacket tp = TradeManager.newPacket("18012");
		tp.put("1036", stockCode);
		tp.put("1206", "0");
		tp.put("1277", "1");
		tp.put("2315", "0");
		tp.put("1972", "");

		RequestPacket[] requestPackets = { new RequestPacket(tp.toBytes()) };
		stockInfoRequest = new TradeRequest(requestPackets);
		registRequestListener(stockInfoRequest);
		sendRequest(stockInfoRequest, true);
	}
	
	/**
	 * 请求新股列表，用以表格显示
	 */
	private void requestAccountList() {
		//检测是否需要登陆
		if(!TradeManager.isLoggedIn())
			return;
		// Uses the same function code as requestStockInfo but with the code fields empty, so the
		// reply gives rows for the table instead of a single issue.
		TradePacket tp = TradeManager.newPacket("18012");
		tp.put("1036", "");
		tp.put("1206", "");
		tp.put("1277", "");
		tp.put("2315", "0");
		tp.put("1972", "");

		RequestPacket[] requestPackets = { new RequestPacket(tp.toBytes()) };
		accountRequest = new TradeRequest(requestPackets);
		registRequestListener(accountRequest);
		sendRequest(accountRequest, true);
	}
	
	/**
	 * 取最小值，任一参数为空或无法解析时返回null
	 */
	private String minValue(String newStockAmount, String lowestAmount) {
		// A null or empty argument, or one that cannot be parsed as a number, gives null.
		// Otherwise the smaller value is returned as its original string; on a tie the first
		// argument is returned. For example, ("3000", "3000.0") returns "3000".
		if (newStockAmount != null && !newStockAmount.equals("")
				&& lowestAmount != null && !lowestAmount.equals("")) {
			double s = 0;
			double d = 0;
			try {
				s = Double.parseDouble(newStockAmount);
				d = Double.parseDouble(lowestAmount);
			} catch (Exception e) {
				return null;
			}
			if (s > d) {
				return lowestAmount;
			} else {
				return newStockAmount;
			}
		}
		return null;
	}
    /**
     * 提交委托数据
     */
    private void submitOrder(){
    	//检测是否需要登陆
		if(!TradeManager.isLoggedIn() || stockCode == null || stockCode.length() < 6 ||
		   shareholderAccount == null)
			return;
		//数量为空时默认为0
    	String amount = etCount.getText().toString().equals("")?"0":etCount.getText().toString();
    	
		TradePacket tp = TradeManager.newPacket("18004");
		//市场类别
		tp.put("1021", marketType);
		//股东帐号
		tp.put("1019", shareholderAccount);
		//用户ID
		tp.put("9030",AppState.getInstance().getUserId());
		//证券代码
		tp.put("1036", stockCode);
		//委托价格
		tp.put("1041", tvPrice.getText().toString());
		//委托数量
		tp.put("1040", amount);
		//委托日期
		tp.put("6106", tvDate.getText().toString());
		//委托时间
		tp.put("6107", tvTime.getText().toString().replace(":", "")+"00");
		
		RequestPacket[] requestPackets = { new RequestPacket(tp.toBytes()) };
		orderRequest = new TradeRequest(requestPackets);
		registRequestListener(orderRequest);
		sendRequest(orderRequest, true);
    }
	
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		TradePacket tp;
		// Responses are matched by object identity against the latest request in each field. A
		// reply to a request that a newer one of the same kind has replaced matches no branch and
		// is ignored.
		RequestPacket requestPacket = ((TradeResponse) response).getPacket();
		if(RequestPacket.isValid(requestPacket,getActivity())){
			if (request == stockListRequest) {
				tp=TradePacket.parse(requestPacket.getData());
				if (!tp.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), tp.getErrorMessage(), Toast.LENGTH_SHORT);
			        toast.setGravity(Gravity.CENTER, 0, 0); 
			        toast.show();
					return;
				}
				int rowCount = tp.getRowCount();
				if (rowCount > 0) {
					String tem = "";
					String market = "";
					// Rows for other markets are skipped; if several rows share a market, the last
					// one wins.
					for (int j = 0; j < rowCount; j++) {
						market = tp.getValue(j, "1003") == null ? "" : tp.getValue(j, "1003").trim();
						tem = tp.getValue(j, "6138") == null ? "" : tp.getValue(j, "6138").trim();
						if (market.equals("3")) {
							maxApplyMarket3 = tem;
						} else if (market.equals("2")) {
							maxApplyMarket2 = tem;
						}
					}
				}
				// 更新申购股数提示信息
				tvMaxHint.setText(getResources().getString(R.string.new_stock_apply_max_hint, maxApplyMarket3, maxApplyMarket2));
				
				//请求新股列表
				requestAccountList();
			} else if(request == stockInfoRequest){
				tp=TradePacket.parse(requestPacket.getData());
				if (!tp.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), tp.getErrorMessage(), Toast.LENGTH_SHORT);
			        toast.setGravity(Gravity.CENTER, 0, 0); 
			        toast.show();
					return;
				}
				int rowCount = tp.getRowCount();
				if(rowCount > 0){
					
					String marketLimit = "";//当前市场限额
					// The market type of the first result row decides which stored limit applies,
					// in the same way as for a row click.
					marketType = tp.getValue(0, "1021");
					if(marketType.equals("3"))
						marketLimit = maxApplyMarket3;
					else if(marketType.equals("2"))
						marketLimit = maxApplyMarket2;
					String amount = tp.getValue(0, "2323");// 可申购额度
					//更新申购日期
					tvDate.setText(Functions.formatDate(tp.getValue(0, "1285")));
					//更新证券名称
					String stockName = tp.getValue(0, "1037");
					tvStockName.setText(stockName==null ? "" : stockName);
					//获取发行价格
					String fprice = tp.getValue(0, "1116");
					tvPrice.setText(fprice==null ? "" : fprice);
					//计算可申购数量上限
					maxAmount = minValue(amount, marketLimit);
					//设置可申购数量
					if(maxAmount == null)
						maxAmount = "-";
					else if(maxAmount.contains("."))
						maxAmount = maxAmount.split("\\.")[0];
					// When the user types a code, this is where the available-limit text is set;
					// the table rows never reach this branch.
					tvAvaCount.setText(getResources().getString(R.string.new_robot_apply_max_amount, maxAmount));
				}
			} else if(request == orderRequest){
				tp=TradePacket.parse(requestPacket.getData());
				if (!tp.isSuccess()) {
					showError(tp.getErrorMessage());
					return;
				}
				if (tp.getRowCount() > 0) {
					// The value read here from the first row is not used; success only shows a
					// message.
					String stkCode = tp.getValue(0, "1042");
					showMessage("");
				}
			} else if(request == accountRequest){
				tp = TradePacket.parse(requestPacket.getData());
				if (!tp.isSuccess()){
					showError(tp.getErrorMessage());
					return;
				}
				totalCount = tp.getRowCount();
				// The empty-record background is shown only when the reply has no rows and the
				// table has no data yet; an empty later page keeps the current rows.
				if (totalCount == 0 && tableLayout.getDataModel().size() <= 0) {
					tableLayout.setBackgroundResource(R.drawable.norecord);
					return;
				} else {
					tableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
				}

				List<RowData> newData = new ArrayList<RowData>();
				if (totalCount > 0) {
					// 总共记录数
					rowCount = tp.getInt("1289");
					String[] values;
					int[] colors;
					RowData rowData;
					String tem = "";
					for (int j = 0; j < totalCount; j++) {
						rowData = new RowData();
						values = new String[headerColumns.length];
						colors = new int[headerColumns.length];
						for (int k = 0; k < headerColumns.length; k++) {
							try {
								// A missing key makes getValue(...).trim() throw, and the cell
								// becomes "-". Every cell, including "-", is then passed to
								// TradeManager.formatValue.
								tem = tp.getValue(j, columnKeys[k]).trim();
								values[k] = tem;
							} catch (Exception e) {
								values[k] = "-";
							}
							values[k] = TradeManager.formatValue(columnKeys[k], values[k]);
							colors[k] = getResources().getColor(R.color.list_header_text_color);
						}
						rowData.data = values;
						rowData.colors = colors;
						newData.add(rowData);
					}
	
					// The paging info is updated before the rows are set, and the rows go in at
					// currentPage.
					setPageInfo(tp, currentPage);
					tableLayout.setRows(newData, currentPage);
				}
			}
		}
    }
    
}
