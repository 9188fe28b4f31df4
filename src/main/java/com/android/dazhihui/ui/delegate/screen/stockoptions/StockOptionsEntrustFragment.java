/*
 * Drives a stock-options order-entry screen. Entering an 8-character contract code, whether typed,
 * returned from the search activity or taken from a table row, sends a quote request.
 * handleResponse then fills the five-level bid/ask ladder, may prefill the price, and queries the
 * maximum orderable quantity. The submit button checks the inputs, shows a ConfirmDialog, and
 * sends a market or limit order depending on entrustTypeIndex; replies are matched by comparing
 * the request with the stored TradeRequest fields. postType and entrustType, read from the
 * arguments, choose the account type, the colour theme and whether the base table is shown, while
 * a PollThread ticks every 500 ms until onDestroyView sets stopped.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

public class StockOptionsEntrustFragment extends TradeTableBaseFragment {
	public static String sharedText;

	private PollThread pollThread;
	/**
	 * Read from the "postype" argument, default 0. Together with entrustType it picks accountType,
	 * shows or hides the search icon and table, and picks the price source used for autofill.
	 */
	private int postType;
	/**
	 * Read from the "type" argument, default 0. Value 0 selects the red theme; any other value
	 * selects the blue one.
	 */
	private int entrustType;
	/**
	 * Set only by updateAccountType. It stays null when entrustType is outside 0..2, and then
	 * setupTable and both submit methods send nothing.
	 */
	private String accountType;
	/**
	 * Holds the code once the code field reaches 8 characters. clearQuoteFields sets it to null,
	 * and requestQuote then sends nothing until a full code is entered again.
	 */
	private String stockCode = "";
	private String entrustPrice;
	private String entrustQuantity;
	/**
	 * Autofill of the price in handleResponse only runs while this is false; the code watcher sets
	 * it back to false whenever the code is not complete.
	 */
	private boolean quoteLoaded = false;
	/**
	 * Position chosen in the order-type dropdown and the index into all three parallel arrays
	 * below, so it must stay within 0..4. Values 0 and 1 count as limit orders and 2..4 as market
	 * orders (see isMarketOrder).
	 */
	private int entrustTypeIndex = 0;
	/**
	 * Used only by the IME Done estimate of quantity, and only when it is greater than 0.
	 */
	private double availableMoney = 0;
	/**
	 * Number of price decimals taken from the quote's close price. It picks the step used by the
	 * price buttons: 2 gives 0.01, 3 gives 0.001, 4 gives 0.0001, and any other value falls back
	 * to 0.01.
	 */
	private int priceDecimals = 2;
	private boolean hasQuote = false;
	// 当前请求ID
	private int ReqID = -1;
	// 轮询线程的停止标识
	private volatile boolean stopped = false;
	/**
	 * Counts price autofills since the last reset. Autofill happens only while it is 0, so one
	 * quote fills the price once. It is reset by clearQuoteFields, by a row click and by switching
	 * back to a limit type.
	 */
	private int autoFillCount = 0;

	/**
	 * One label per dropdown item, also copied into the confirm message. This array and the two
	 * code arrays below are parallel and are indexed by entrustTypeIndex, so they must keep the
	 * same length.
	 */
	private String[] entrustTypeLabels = { "", "限价即时全部成交否则撤单", "", "市价即时成交剩余撤单",
			"市价即时全部成交否则撤单" };
	/**
	 * Order-type code sent with a submission: as field "1213" for market orders and as field
	 * "2314" for limit orders.
	 */
	private String[] orderTypeCodes = { "0", "1", "3", "1", "2" };
	/**
	 * Type code sent as field "1213" in the maximum-quantity query.
	 */
	private String[] maxQueryTypeCodes = { "4", "5", "3", "1", "2" };

	/**
	 * Each request is rebuilt on every send and kept here so handleResponse can tell replies apart
	 * by reference. A reply to an older, replaced request matches none of these fields.
	 */
	private TradeRequest maxQuantityRequest;
	private TradeRequest marketSubmitRequest;
	private TradeRequest limitSubmitRequest;
	private TradeRequest requestQuoteRequest;

	/** 页面显示变量 */
	private DropDownEditTextView tv_wtsf;
	private ImageView img_stock_search;
	
	private EditText stock_code_et;
	private EditText stock_name_et;
	private EditText stock_price_et;
	private EditText stock_operate_et;
	private TextView can_num_value_text;
	private TextView can_money_value_text;
	private TextView buy01_price_text,buy02_price_text,buy03_price_text,buy04_price_text,buy05_price_text;
	private TextView sell01_price_text,sell02_price_text,sell03_price_text,sell04_price_text,sell05_price_text;
	private TextView buy01_num_text,buy02_num_text,buy03_num_text,buy04_num_text,buy05_num_text;
	private TextView sell01_num_text,sell02_num_text,sell03_num_text,sell04_num_text,sell05_num_text;
	
	private LinearLayout five_buyorsell;//五档layout
	private LinearLayout buy_1, buy_2, buy_3, buy_4, buy_5;
	private LinearLayout sall_1, sall_2, sall_3, sall_4, sall_5;

	private LinearLayout tradebuy_layout01;
	private TextView can_num_text;

	private Button operate_btnidentify;

	private ImageView num_add_btn;
	private ImageView num_plus_btn;
	private ImageView price_add_btn;
	private ImageView price_plus_btn;

	/**
	 * The call order matters. The arguments are read first because updateAccountType and
	 * applyVariantB depend on postType and entrustType, and findViews must bind the controls
	 * before listeners and styles are applied to them.
	 */
	@Override
	public void setupLayout() {
		readArguments(getArguments());
		
		RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
				R.layout.stockoptions_entrustfragment, null);

		// Offsets the base table by 20 raw pixels, not density-scaled units.
		RelativeLayout table = (RelativeLayout) rootView
				.findViewById(R.id.trade_base_table);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) table
				.getLayoutParams();
		lp.leftMargin = 20;
		lp.topMargin = 20;
		addContentViewFull(view);
		
		findViews(view);
		applyNameVariant();
		applyVariantB();
		updateAccountType();

		// For postType 0 with entrustType 0 or 1 no table data is requested; setupStockOptions
		// hides the table in the same case.
		if (postType == 0
				&& (entrustType == 0 || entrustType == 1)) {

		} else {
			requestData(false);
		}
	}
	
	/**
	 * Binds every control from the inflated layout and wires the ten ladder rows. A tap on a row
	 * copies that level's price into the price field.
	 */
	private void findViews(RelativeLayout view){
		//获取UI控件
		img_stock_search=(ImageView) view.findViewById(R.id.img_stock_search);//搜索
		can_num_text=(TextView) view.findViewById(R.id.can_num_text);
		stock_name_et=(EditText) view.findViewById(R.id.stock_name_et);//名称
		operate_btnidentify=(Button) view.findViewById(R.id.operate_btn);
		stock_code_et=(EditText) view.findViewById(R.id.stock_code_et);//合约代码
		stock_price_et=(EditText) view.findViewById(R.id.stock_price_et);//价格
		stock_operate_et=(EditText) view.findViewById(R.id.stock_operate_et);//委托数量
		can_num_value_text=(TextView) view.findViewById(R.id.can_num_value_text);//可委托数量
		buy01_price_text=(TextView) view.findViewById(R.id.buy01_price_text);//买一价格
		sell01_price_text=(TextView) view.findViewById(R.id.sell01_price_text);
		buy02_price_text=(TextView) view.findViewById(R.id.buy02_price_text);
		sell02_price_text=(TextView) view.findViewById(R.id.sell02_price_text);
		buy03_price_text=(TextView) view.findViewById(R.id.buy03_price_text);
		sell03_price_text=(TextView) view.findViewById(R.id.sell03_price_text);
		buy04_price_text=(TextView) view.findViewById(R.id.buy04_price_text);
		sell04_price_text=(TextView) view.findViewById(R.id.sell04_price_text);
		buy05_price_text=(TextView) view.findViewById(R.id.buy05_price_text);
		sell05_price_text=(TextView) view.findViewById(R.id.sell05_price_text);
		buy01_num_text=(TextView) view.findViewById(R.id.buy01_num_text);//买一数量
		buy02_num_text=(TextView) view.findViewById(R.id.buy02_num_text);
		buy03_num_text=(TextView) view.findViewById(R.id.buy03_num_text);
		buy04_num_text=(TextView) view.findViewById(R.id.buy04_num_text);
		buy05_num_text=(TextView) view.findViewById(R.id.buy05_num_text);
		sell01_num_text=(TextView) view.findViewById(R.id.sell01_num_text);
		sell02_num_text=(TextView) view.findViewById(R.id.sell02_num_text);
		sell03_num_text=(TextView) view.findViewById(R.id.sell03_num_text);
		sell04_num_text=(TextView) view.findViewById(R.id.sell04_num_text);
		sell05_num_text=(TextView) view.findViewById(R.id.sell05_num_text);
		can_money_value_text=(TextView) view.findViewById(R.id.can_money_value_text);//可买金额
		num_plus_btn=(ImageView) view.findViewById(R.id.num_plus_btn);//委托数量的减号按钮
		num_add_btn=(ImageView) view.findViewById(R.id.num_add_btn);//委托数量的加号按钮
		price_plus_btn=(ImageView) view.findViewById(R.id.price_plus_btn);//委托价格的减号按钮
		price_add_btn=(ImageView) view.findViewById(R.id.price_add_btn);//委托价格的加号按钮
		tradebuy_layout01 = (LinearLayout) view
				.findViewById(R.id.tradebuy_layout01);//交易UI的Linearlayout layout所在控件
		five_buyorsell=(LinearLayout) view.findViewById(R.id.five_buyorsell);
		tv_wtsf = (DropDownEditTextView) rootView
           		.findViewById(R.id.sp_wtsf);
		buy_1=(LinearLayout) view.findViewById(R.id.buy_1);
		buy_2=(LinearLayout) view.findViewById(R.id.buy_2);
		buy_3=(LinearLayout) view.findViewById(R.id.buy_3);
		buy_4=(LinearLayout) view.findViewById(R.id.buy_4);
		buy_5=(LinearLayout) view.findViewById(R.id.buy_5);
		sall_1=(LinearLayout) view.findViewById(R.id.sall_1);
		sall_2=(LinearLayout) view.findViewById(R.id.sall_2);
		sall_3=(LinearLayout) view.findViewById(R.id.sall_3);
		sall_4=(LinearLayout) view.findViewById(R.id.sall_4);
		sall_5=(LinearLayout) view.findViewById(R.id.sall_5);

		// Each ladder tap is ignored for market orders, because the price field is then disabled
		// and must stay empty.
		buy_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(buy01_price_text.getText().toString());
				}
			}
		});
		buy_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(buy02_price_text.getText().toString());
				}
			}
		});
		buy_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(buy03_price_text.getText().toString());
				}
			}
		});
		buy_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(buy04_price_text.getText().toString());
				}
			}
		});
		buy_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(buy05_price_text.getText().toString());
				}
			}
		});
		sall_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(sell01_price_text.getText().toString());
				}
			}
		});
		sall_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(sell02_price_text.getText().toString());
				}
			}
		});
		sall_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(sell03_price_text.getText().toString());
				}
			}
		});
		sall_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(sell04_price_text.getText().toString());
				}
			}
		});
		sall_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isMarketOrder()){
					stock_price_et.setText(sell05_price_text.getText().toString());
				}
			}
		});
		
	}

	/**
	 * 启动轮询线程并设置各控件的监听
	 */
	private void applyNameVariant() {
		// stopped is cleared before the thread starts so its loop runs. A freshly built PollThread
		// has codeEntered false, so the check below always passes and the thread is started.
		stopped = false;
		pollThread = new PollThread();
		if(!pollThread.codeEntered){
			pollThread.start();
		}

		// Opens StockOptionsQuiryNew with request code 0. onActivityResult handles code 0 by
		// reading the "code" extra back into the code field.
		img_stock_search
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent stockOptionsQuiryNew = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("id_Mark", 12568);
						bundle.putInt("mark_type", 4099);
						bundle.putString("name_Mark", "");
						stockOptionsQuiryNew.putExtras(bundle);
						stockOptionsQuiryNew.setClass(
								getActivity(),
								StockOptionsQuiryNew.class);
						startActivityForResult(stockOptionsQuiryNew, 0);
					}
				});
		// Both order kinds need a code and a quantity, and limit orders also need a price. The
		// code must be exactly 8 characters. Only when every check passes does applyProductVariant
		// show the confirm dialog.
		operate_btnidentify
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 如果为限价委托，需要判断代码、价格、数量不能为空，如果为市价委托，限价不需要判断
						if (!isMarketOrder()) {
							if (stock_code_et.getText().length() == 0
									|| stock_price_et.getText().length() == 0
									|| stock_operate_et
											.getText().length() == 0) {
								showWarning("");
								return;
							}
							if (stock_code_et.getText().length() != 8) {
								showWarning("  合约代码必须为完整的8位。");
								return;
							}
						}
						// 市价
						else {
							if (stock_code_et.getText().length() == 0
									|| stock_operate_et
											.getText().length() == 0) {
								showWarning("");
								return;
							}
							if (stock_code_et.getText().length() != 8) {
								showWarning("  合约代码必须为完整的8位。");
								return;
							}
						}
						applyProductVariant();
					}
				});

		// Lowers the quantity by 1 but never below 0: "1" becomes "0" and "0" stays. An empty
		// field is left untouched.
		num_plus_btn
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stock_operate_et.getText().toString() == null
						|| stock_operate_et.getText().toString()
								.equals("")) {
				} else {
					int params = ChartUtils
							.parseInt(stock_operate_et
									.getText().toString());
					if(params>=1){
						stock_operate_et
						.setText("" + (params - 1));
					}
				}

			}
		});
		// Raises the quantity by 1; an empty field becomes "1".
		num_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!stock_operate_et.getText().toString()
						.equals("")) {
					int params = ChartUtils
							.parseInt(stock_operate_et
									.getText().toString());
					stock_operate_et.setText(""
							+ (params + 1));
				} else {
					stock_operate_et.setText("" + 1);
				}
			}
		});
		// Lowers the price by one tick chosen by priceDecimals, only while the current value is
		// above 0. For example, "2.35" with 2 decimals becomes formatDouble(2.34, "0.00") =
		// "2.34".
		price_plus_btn
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!stock_price_et.getText().toString()
						.equals("")) {

					double params = ChartUtils
							.parseDouble(stock_price_et
									.getText().toString());
					if (params > 0) {
						switch (priceDecimals) {
						case 2:
							stock_price_et
							.setText(ChartUtils
									.formatDouble(
											params - 0.01,
											"0.00"));
							break;
						case 3:
							stock_price_et
							.setText(ChartUtils
									.formatDouble(
											params - 0.001,
											"0.000"));
							break;
						case 4:
							stock_price_et
							.setText(ChartUtils
									.formatDouble(
											params - 0.0001,
											"0.0000"));
							break;
						default:
							stock_price_et
							.setText(ChartUtils
									.formatDouble(
											params - 0.01,
											"0.00"));
							break;
						}
					}
				}
			}
		});
		// An empty field starts at "0.01" whatever priceDecimals is. Otherwise the price rises by
		// one tick: "0.125" with 3 decimals becomes "0.126".
		price_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stock_price_et.getText().toString() == null
						|| stock_price_et.getText()
								.toString().equals("")) {
					stock_price_et.setText("0.01");
				} else {
					double params = ChartUtils
							.parseDouble(stock_price_et
									.getText().toString());
					switch (priceDecimals) {
					case 2:
						stock_price_et.setText(ChartUtils
								.formatDouble(params + 0.01,
										"0.00"));
						break;
					case 3:
						stock_price_et.setText(ChartUtils
								.formatDouble(
										params + 0.001,
										"0.000"));
						break;
					case 4:
						stock_price_et.setText(ChartUtils
								.formatDouble(
										params + 0.0001,
										"0.0000"));
						break;
					default:
						stock_price_et.setText(ChartUtils
								.formatDouble(params + 0.01,
										"0.00"));
						break;
					}
				}
			}
		});

		// On IME Done, with a name loaded, availableMoney > 0 and price > 0, it estimates quantity
		// in whole lots of 100. For example, 10000 / 3.00 / 100 = 33.33, truncated to 33, gives
		// 3300. Returning false lets the default Done handling run as well.
		stock_price_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v,
												  int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (stock_name_et.getText().toString() == null
									|| stock_name_et
											.getText()
											.toString()
											.equals("")){

							} else {
								if (availableMoney > 0
										&& ChartUtils
												.parseDouble(stock_price_et
														.getText()
														.toString()) > 0) {
									double riqibushu = availableMoney
											/ ChartUtils
													.parseDouble(stock_price_et
															.getText()
															.toString())
											/ 100;
									can_num_value_text.setText("" 
											+ ((long) riqibushu) * 100);
								}
							}
						}

						return false;
					}
				});
		// The 8-character cap means the watcher's length-8 case can only be a complete code.
		stock_code_et
		.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		// Reaching 8 characters stores the code, requests a quote and hides the keyboard. Any
		// other length clears the ladder and fields, and also sets stockCode to null.
		stock_code_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if (s.length() == 8) {
					stockCode = s.toString();
					requestQuote(true);
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(stock_code_et.getWindowToken(), 0);
				} else{
					quoteLoaded = false;
					clearQuoteFields();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Feeds the PollThread counters from the UI thread. An empty price restarts waitTicks and
		// clears codeEntered. A complete code restarts waitTicks and sets codeEntered. Both checks
		// run on each change, so when both hold, codeEntered ends up true.
		stock_price_et.addTextChangedListener(new TextWatcher() {
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
            	 if(stock_price_et.getText().toString().length() ==0){
         			pollThread.waitTicks = 0;
 	    			pollThread.codeEntered = false;
         		}
            	 if (stock_code_et.getText().toString().length() == 8) {
            		 pollThread.waitTicks = 0;
     	    		 pollThread.codeEntered = true;
            	 }
             }    
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	 
             }    
             @Override
             public void afterTextChanged(Editable s) {
             }
		});
		//修改委托方式选项时的操作
		tv_wtsf.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            
            @Override
            public void onItemChange(String text, int itemPos) {
                if (text == null)
                    return;
                entrustTypeIndex = itemPos;
    			// 如果为市价委托，需要将价格输入框置为不可输入状态,并且清空当前价格框内的价格信息
    			if (isMarketOrder()) {
    				price_plus_btn.setEnabled(false);
    				price_add_btn.setEnabled(false);
    				stock_price_et.setEnabled(false);
    				stock_price_et.setText("");
    				can_num_value_text.setText("--");
    				if(stock_code_et.getText().length()==8){
    					setupTable();
    				}
    			}
    			// 如果为限价委托，需要将价格输入框设置正常，并可以输入
    			else {
    				price_plus_btn.setEnabled(true);
    				price_add_btn.setEnabled(true);
    				stock_price_et.setEnabled(true);
    				can_num_value_text.setText("--");
    				if(stock_code_et.getText().length()==8){
    					autoFillCount=0;
    					requestQuote(true);
    				}else {
    					stock_price_et.setText("");
    				}
    			}
            }
        });
	}
	
	/**
	 * 根据持仓类型和委托类型设置界面样式
	 */
	private void applyVariantB(){
		// The trade column takes 4/7 of the screen width using integer division. For example, a
		// width of 1080 gives 1080 / 7 = 154, times 4 = 616.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(findViews()/7*4, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tradebuy_layout01.setLayoutParams(params);
		
		// 初始化委托方式数据
		ArrayList<String> temp = new ArrayList<String>();
		// Copies the labels into a list for the dropdown, with item 0 selected.
		for (int idx = 0; idx < entrustTypeLabels.length; idx++){
			temp.add(entrustTypeLabels[idx]);
		}
		tv_wtsf.setData(temp, 0, true);
		// The search icon is shown only for postType 0.
		if (postType == 0) {
			img_stock_search.setVisibility(View.VISIBLE);
			operate_btnidentify.setText("");
			can_num_text.setText("");
		} else {
			can_num_text.setText("");
			operate_btnidentify.setText("");
			img_stock_search.setVisibility(View.GONE);
		}
           
		// entrustType 0 applies the red drawables; every other value applies the blue ones.
		// getResources needs an attached fragment, so the text colour is set only when isAdded().
		if (entrustType == 0) {
			tv_wtsf.setBackgroundResource(R.drawable.wt_frame_red);
			stock_code_et.setBackgroundResource(R.drawable.wt_et_frame_red);
			stock_name_et.setBackgroundResource(R.drawable.wt_et_frame_red);
			stock_price_et.setBackgroundResource(R.drawable.wt_et_frame_red);
			stock_operate_et.setBackgroundResource(R.drawable.wt_et_frame_red);
			five_buyorsell.setBackgroundResource(R.drawable.wt_frame_red);
			img_stock_search.setBackgroundResource(R.drawable.stockoptions_search_red);
			num_add_btn.setBackgroundResource(R.drawable.stockoptions_price_up_red);
			num_plus_btn.setBackgroundResource(R.drawable.stockoptions_price_down_red);
			price_add_btn.setBackgroundResource(R.drawable.stockoptions_price_up_red);
			price_plus_btn.setBackgroundResource(R.drawable.stockoptions_price_down_red);
			sall_1.setBackgroundResource(R.drawable.xc_buy);
			sall_2.setBackgroundResource(R.drawable.xc_buy);
			sall_3.setBackgroundResource(R.drawable.xc_buy);
			sall_4.setBackgroundResource(R.drawable.xc_buy);
			sall_5.setBackgroundResource(R.drawable.xc_buy);
			buy_1.setBackgroundResource(R.drawable.xc_buy);
			buy_2.setBackgroundResource(R.drawable.xc_buy);
			buy_3.setBackgroundResource(R.drawable.xc_buy);
			buy_4.setBackgroundResource(R.drawable.xc_buy);
			buy_5.setBackgroundResource(R.drawable.xc_buy);
			operate_btnidentify
					.setBackgroundResource(R.drawable.wt_button_buy);
			if (isAdded()){
				operate_btnidentify.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));	
			}
		} else {
			tv_wtsf.setBackgroundResource(R.drawable.wt_frame_blue);
			stock_code_et.setBackgroundResource(R.drawable.wt_et_frame_blue);
			stock_name_et.setBackgroundResource(R.drawable.wt_et_frame_blue);
			stock_price_et.setBackgroundResource(R.drawable.wt_et_frame_blue);
			stock_operate_et.setBackgroundResource(R.drawable.wt_et_frame_blue);
			five_buyorsell.setBackgroundResource(R.drawable.wt_frame_blue);
			img_stock_search.setBackgroundResource(R.drawable.stockoptions_search_blue);
			num_add_btn.setBackgroundResource(R.drawable.stockoptions_price_up_blue);
			num_plus_btn.setBackgroundResource(R.drawable.stockoptions_price_down_blue);
			price_add_btn.setBackgroundResource(R.drawable.stockoptions_price_up_blue);
			price_plus_btn.setBackgroundResource(R.drawable.stockoptions_price_down_blue);
			operate_btnidentify
					.setBackgroundResource(R.drawable.wt_button_sell);
			if (isAdded()){
				operate_btnidentify.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
			}
			sall_1.setBackgroundResource(R.drawable.xc_sell);
			sall_2.setBackgroundResource(R.drawable.xc_sell);
			sall_3.setBackgroundResource(R.drawable.xc_sell);
			sall_4.setBackgroundResource(R.drawable.xc_sell);
			sall_5.setBackgroundResource(R.drawable.xc_sell);
			buy_1.setBackgroundResource(R.drawable.xc_sell);
			buy_2.setBackgroundResource(R.drawable.xc_sell);
			buy_3.setBackgroundResource(R.drawable.xc_sell);
			buy_4.setBackgroundResource(R.drawable.xc_sell);
			buy_5.setBackgroundResource(R.drawable.xc_sell);
		}
	}

	/**
	 * Handles the search result for request code 0. The fields are cleared first and then the code
	 * is set; an 8-character code then triggers a quote through the code watcher.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				Bundle b = data.getExtras();
				if (b != null) {
					String code = b.getString("code");
					if (code != null) {
						clearQuoteFields();
						stock_code_et.setText(code);
						stock_code_et.setSelection(code.length());
					}
				}
			}
			break;
		}
	}

	/**
	 * Returns the ladder and the quantity limit to "--" and empties name, price and quantity.
	 * Emptying the price also fires the price watcher. Setting stockCode to null and autoFillCount
	 * to 0 makes the next complete code start a fresh quote and autofill.
	 */
	private void clearQuoteFields(){
		stock_name_et.setText("");
		stock_price_et.setText("");
		stock_operate_et.setText("");
		can_num_value_text.setText("--");
		buy01_price_text.setText("--");
		sell01_price_text.setText("--");
		buy02_price_text.setText("--");
		sell02_price_text.setText("--");
		buy03_price_text.setText("--");
		sell03_price_text.setText("--");
		buy04_price_text.setText("--");
		sell04_price_text.setText("--");
		buy05_price_text.setText("--");
		sell05_price_text.setText("--");
		buy01_num_text.setText("--");
		buy02_num_text.setText("--");
		buy03_num_text.setText("--");
		buy04_num_text.setText("--");
		buy05_num_text.setText("--");
		sell01_num_text.setText("--");
		sell02_num_text.setText("--");
		sell03_num_text.setText("--");
		sell04_num_text.setText("--");
		sell05_num_text.setText("--");
		stockCode = null;
		autoFillCount=0;
	}
	
	/**
	 * Emptying the code field fires the code watcher, which in turn runs clearQuoteFields. Here
	 * the quantity limit becomes "" rather than "--", and the dropdown and entrustTypeIndex both
	 * return to item 0, a limit type.
	 */
	private void resetForm() {
		// 清空界面上涉及的所有控件的值
		stock_code_et.setText("");
		stock_name_et.setText("");
		stock_price_et.setText("");
		stock_operate_et.setText("");
		// 委托方式回到限价，价格框恢复可输入
		tv_wtsf.setCurrentItem(0);
		can_num_value_text.setText("");
		
		buy01_price_text.setText("--");
		sell01_price_text.setText("--");
		buy02_price_text.setText("--");
		sell02_price_text.setText("--");
		buy03_price_text.setText("--");
		sell03_price_text.setText("--");
		buy04_price_text.setText("--");
		sell04_price_text.setText("--");
		buy05_price_text.setText("--");
		sell05_price_text.setText("--");
		buy01_num_text.setText("--");
		buy02_num_text.setText("--");
		buy03_num_text.setText("--");
		buy04_num_text.setText("--");
		buy05_num_text.setText("--");
		sell01_num_text.setText("--");
		sell02_num_text.setText("--");
		sell03_num_text.setText("--");
		sell04_num_text.setText("--");
		sell05_num_text.setText("--");
		
		entrustPrice = null;
		entrustTypeIndex = 0;
	}

	/** 屏幕宽度 */
	public int findViews() {
		Activity activity = getActivity();
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);

		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();

		return width;
		}
	
	/**
	 * Copies the current code, price and quantity into fields before the dialog opens; the submit
	 * methods read these copies because resetForm clears the controls right after sending. Limit
	 * orders show the price and the over-limit warning. Confirm calls submitMarketOrder, which
	 * then picks the market or limit path.
	 */
	private void applyProductVariant() {
		stockCode =stock_code_et.getText().toString();
		entrustPrice =stock_price_et.getText().toString();
		entrustQuantity =stock_operate_et.getText().toString();
		String msg = "";
		msg += "" + stockCode + "\n";
		msg += "" + stock_name_et.getText().toString() + "\n";
		if (!isMarketOrder()) {
			msg += "" +stock_price_et.getText().toString() + "\n";
		}
		msg += "" + entrustQuantity + "\n";
		msg += "" + entrustTypeLabels[entrustTypeIndex] + "\n";
		if (!isMarketOrder()) {
			msg += applyExtraColumn();
		}

		msg += "";
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle("");
		dialog.setMessage(msg);
		
		dialog.setPositiveButton(getString(R.string.confirm),
				new ConfirmDialog.ConfirmListener() {
					@Override
					public void onListener() {
						submitMarketOrder();
					}
				});
		dialog.setNegativeButton(getString(R.string.cancel),
				new ConfirmDialog.ConfirmListener() {
					@Override
					public void onListener() {
					}
				});
		dialog.show(getActivity());
	}

	/**
	 * Compares the entered quantity with the displayed maximum and appends a warning when it is
	 * larger. For example, quantity 50 against a limit of "30" adds both warning parts. An empty
	 * limit counts as 0, so any positive quantity warns. The result always begins with two tabs.
	 */
	private String applyExtraColumn() {
		StringBuffer sb = new StringBuffer("\t\t");
		String fromPrice =stock_price_et.getText().toString();
		String fromNum =stock_operate_et.getText().toString();
		String form_num = can_num_value_text.getText().toString();
		

		double price = 0;
		double amount = 0;
		double limit = 0;
			
		if (!fromPrice.equals("")) {
			price = ChartUtils.parseDouble(fromPrice);
		}
		if (!fromNum.equals("")) {
			amount = ChartUtils.parseDouble(fromNum);
		}
		if (!form_num.equals("")) {
			limit = ChartUtils.parseDouble(form_num);
		}
		boolean attachImg = false;
		if (amount > limit) {
			attachImg = true;
			sb.append("委托数量超出上限，");
		} 
		
		if (attachImg) {
			sb.append("交易可能不成功。\n");
		}

		return sb.toString();
	}

	/**
	 * A null bundle leaves postType and entrustType at 0.
	 */
	private void readArguments(Bundle bundle) {
		if (bundle != null) {
			postType = bundle.getInt("postype", 0);
			entrustType = bundle.getInt("type", 0);
		}
	}

	/** 是否为市价委托 */
	private boolean isMarketOrder() {
		return entrustTypeIndex != 0 && 1 != entrustTypeIndex;
	}

	/** 查询可委托数量 */
	public void setupTable() {
		if (stock_code_et.getText().toString().length() == 8 && accountType != null) {
			ReqID = 11110;
			TradePacket packet = TradeManager.createPacket("12570").put("1026", accountType)
					.put("1021", TradeManager.accountInfo[0][0]).put("1019", TradeManager.accountInfo[0][1])
					.put("2285", stockCode).put("1041", isMarketOrder() ? "" : stock_price_et.getText().toString())
					.put("1213", maxQueryTypeCodes[entrustTypeIndex]).put("2287", "");
			RequestPacket[] packets = { new RequestPacket(packet.getData()) };
			maxQuantityRequest = new TradeRequest(packets);
			registRequestListener(maxQuantityRequest);
			sendRequest(maxQuantityRequest, false);
		}
	}

	/**
	 * Sends through the path matching the current type and then resets the form at once, without
	 * waiting for the reply. The request has already been built from the copied fields, so the
	 * reset does not change it.
	 */
	public void submitMarketOrder() {
		ReqID = 11116;
		if (isMarketOrder()) {
			submitMarketEntrust();
		} else {
			submitLimitEntrust();
		}
		resetForm();
	}

	/**
	 * Sends only when every copied value and the account info are present and the type is still a
	 * market type. No price is sent; the type code goes in "1213".
	 */
	private void submitMarketEntrust() {
		if (stockCode != null && entrustQuantity != null && accountType != null
				&& TradeManager.accountInfo != null && TradeManager.accountInfo.length > 0 && isMarketOrder()) {
			TradePacket packet = TradeManager.createPacket("12584").put("1026", accountType)
					.put("1021", TradeManager.accountInfo[0][0]).put("1019", TradeManager.accountInfo[0][1])
					.put("2285", stockCode).put("1040", entrustQuantity)
					.put("1213", orderTypeCodes[entrustTypeIndex]);
			RequestPacket[] packets = { new RequestPacket(packet.getData()) };
			marketSubmitRequest = new TradeRequest(packets);
			registRequestListener(marketSubmitRequest);
			sendRequest(marketSubmitRequest, false);
		}
	}

	/**
	 * Same guard pattern as the market path, but it also needs entrustPrice, sends it as "1041",
	 * and puts the type code in "2314".
	 */
	private void submitLimitEntrust() {
		if (stockCode != null && entrustQuantity != null && accountType != null && entrustPrice != null
				&& TradeManager.accountInfo != null && !isMarketOrder()) {
			TradePacket packet = TradeManager.createPacket("12560").put("1026", accountType)
					.put("1021", TradeManager.accountInfo[0][0]).put("1019", TradeManager.accountInfo[0][1])
					.put("2285", stockCode).put("1041", entrustPrice)
					.put("1040", entrustQuantity).put("2314", orderTypeCodes[entrustTypeIndex]);
			RequestPacket[] packets = { new RequestPacket(packet.getData()) };
			limitSubmitRequest = new TradeRequest(packets);
			registRequestListener(limitSubmitRequest);
			sendRequest(limitSubmitRequest, false);
		}
	}

	/** 查询合约行情 */
	public void requestQuote(boolean flag) {
		if (stockCode != null && TradeManager.accountInfo != null && TradeManager.accountInfo.length > 0) {
			ReqID = 11102;
			TradePacket packet = TradeManager.createPacket("12566").put("2285", stockCode)
					.put("1021", TradeManager.accountInfo[0][0]);
			RequestPacket[] packets = { new RequestPacket(packet.getData()) };
			requestQuoteRequest = new TradeRequest(packets);
			registRequestListener(requestQuoteRequest);
			sendRequest(requestQuoteRequest, true);
		}
	}

	/**
	 * postType 0 maps entrustType 0/1/2 to "1"/"3"/"5", and any other postType maps it to
	 * "2"/"4"/"6". For example, postType 1 with entrustType 1 gives "4". Other entrustType values
	 * leave accountType unchanged.
	 */
	private void updateAccountType() {
		if (postType == 0) {
			if (entrustType == 0) {
				accountType = "1";
			} else if (entrustType == 1) {
				accountType = "3";
			} else if (entrustType == 2) {
				accountType = "5";
			}
		} else if (entrustType == 0) {
			accountType = "2";
		} else if (entrustType == 1) {
			accountType = "4";
		} else if (entrustType == 2) {
			accountType = "6";
		}
	}

	/**
	 * Out-of-range rows are ignored. Setting the row's code fires the code watcher, which requests
	 * a quote for a full code, and resetting autoFillCount lets that quote prefill the price.
	 */
	@Override
	public void onRowClick(TableLayoutGroup.RowData rd, int selectType, String[] keys,
						   String[] values) {
		if (selectType < 0 || selectType >= tableLayout.getDataModel().size()) {
			return;
		}
		
		String barCode = rd.code;
		
		if (!TextUtils.isEmpty(barCode)) {
			stock_code_et.setText(barCode);
			stock_code_et.setSelection(barCode.length());
			autoFillCount =0;
		}			
	}

	/**
	 * Uses the same postType/entrustType test as setupLayout: the table is hidden in that case and
	 * otherwise shown and loaded.
	 */
	@Override
	public void setupStockOptions() {
		if (postType == 0
				&& (entrustType == 0 || entrustType == 1)) {
			tableLayout.setVisibility(View.GONE);
		} else {
			tableLayout.setVisibility(View.VISIBLE);
			requestData(false);
		}
	}

	/**
	 * Adds extra fields to the base table's query packet. postType 0 with entrustType 2 gets
	 * "2287" and "1026" = "2", plus both account fields when account info exists. Every other case
	 * gets "2285" and "2286" instead.
	 */
	@Override
	public TradePacket preprocessResponse(TradePacket packet) {
		String searchType = "";
		if (postType == 1) {
			if (entrustType == 0) {
				searchType = "";
			} else if (entrustType == 1) {
				searchType = "";
			} else if (entrustType == 2) {
				searchType = "";
			}
		}

		if (postType == 0 && entrustType == 2) {
			if (TradeManager.accountInfo != null
					&& TradeManager.accountInfo.length > 0) {
				packet.put("1021",
						TradeManager.accountInfo[0][0]);
				packet.put("1019",
						TradeManager.accountInfo[0][1]);
				packet.put("2287", "");
				packet.put("1026", "2");
			} else {
				packet.put("2287", "");
				packet.put("1026", "2");
			}
		} else {
			packet.put("2285", "");
			packet.put("2286", searchType);
		}

		return packet;
	}

	/**
	 * Sets the inherited isStockOptions flag.
	 */
	@Override
	public void initFooterViews() {
		isStockOptions = true;
	}

	/**
	 * The base handling runs first. A missing packet shows an error only for order submissions,
	 * since such an order may still have been placed.
	 */
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		TradePacket p;
		RequestPacket requestPacket = ((TradeResponse) response)
				.getPacket();
		if (requestPacket == null) {
			if (request == limitSubmitRequest || request == marketSubmitRequest) {
				showError("  网络连接异常，请查询今日委托，检查本次委托是否成功提交。");
			}
			return;
		} else if (request == requestQuoteRequest) {
			p = TradePacket.parse(requestPacket.getBody());
			if (p.isSuccess()) {
				if (p.getCount() == 0) {
				} else {
					hasQuote = true;
					String closePrice = p.getString(0, "1181");
					String rawLimitUp = p.getString(0, "1178");

					 priceDecimals = StockOptionsTable.parseDecimals(closePrice);
					 closePrice = TradeManager.getPrice(closePrice);
					 rawLimitUp = TradeManager.getPrice(
					 rawLimitUp );
					stock_name_et.setText(p.getString(0, "1037"));
					/**
					 *根据行情刷新五档数据
					 */
					String temp1 =p.getString(0, "1156");
					buy01_price_text.setText(temp1);//买一价格
					buy01_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					temp1 =p.getString(0, "1167");//卖一
					sell01_price_text.setText(temp1);
					sell01_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					
					temp1 =p.getString(0, "1157");//买二
					buy02_price_text.setText(temp1);
					buy02_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					temp1 =p.getString(0, "1168");//卖二
					sell02_price_text.setText(temp1);
					sell02_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					
					temp1 =p.getString(0, "1158");//买三
					buy03_price_text.setText(temp1);
					buy03_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					temp1 =p.getString(0, "1169");//卖三
					sell03_price_text.setText(temp1);
					sell03_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					
					temp1 =p.getString(0, "1160");//买四
					buy04_price_text.setText(temp1);
					buy04_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					temp1 =p.getString(0, "1170");//卖四
					sell04_price_text.setText(temp1);
					sell04_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					
					temp1 =p.getString(0, "1161");//买五
					buy05_price_text.setText(temp1);
					buy05_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					temp1 =p.getString(0, "1171");//卖五
					sell05_price_text.setText(temp1);
					sell05_price_text.setTextColor(DisplayUtil.getPriceColor(temp1, rawLimitUp ));
					
					buy01_num_text.setText(p.getString(0, "1151"));//买一量
					buy02_num_text.setText(p.getString(0, "1152"));
					buy03_num_text.setText(p.getString(0, "1153"));
					buy04_num_text.setText(p.getString(0, "1154"));
					buy05_num_text.setText(p.getString(0, "1155"));
					sell01_num_text.setText(p.getString(0, "1162"));//卖一量
					sell02_num_text.setText(p.getString(0, "1163"));
					sell03_num_text.setText(p.getString(0, "1164"));
					sell04_num_text.setText(p.getString(0, "1165"));
					sell05_num_text.setText(p.getString(0, "1166"));
					
					// The price source depends on postType: 1 uses the best bid, 0 the best ask,
					// and any other value "0.00". An empty or zero source falls back to the close
					// price, then to the "1178" value, and finally to "0.00". For example,
					// postType 0 with ask "0" and close "0.152" fills "0.152". The fill is
					// followed by a quantity query at that price, and the counter increment blocks
					// further autofill.
					if(!quoteLoaded&&!isMarketOrder()&&autoFillCount==0){//初次请求行情或者市价变为限价时需要重新填充价格
					String buy1Price=p.getString(0, "1156");
					String sell1Price=p.getString(0, "1167");
					if(postType == 1){
						sell1Price=buy1Price;
					}else if(postType == 0){
						
					}else{
						sell1Price="0.00";
					}
					if (sell1Price==null || sell1Price.equals("") || Double.parseDouble(sell1Price)==0) {
						if (closePrice==null || closePrice.equals("") || Double.parseDouble(closePrice)==0) {
							if (rawLimitUp ==null || rawLimitUp .equals("") || Double.parseDouble(rawLimitUp )==0) {
								sell1Price= "0.00";
							}else {
								sell1Price=rawLimitUp ;
							}
						} else {
							sell1Price= closePrice;
						}
					}
					stock_price_et.setText(sell1Price);
						setupTable();
						autoFillCount++;
					}
				}
			} else {
				hasQuote = false;
			}
		} else if (request == maxQuantityRequest) {
			p = TradePacket.parse(requestPacket.getBody());
			if (p.isSuccess()) {
				if (p.getCount() == 0) {
					can_num_value_text.setText("0");
				} else {
					String amount = p.getString(0, "1462");
					can_num_value_text.setText(amount);
				}
			}
		} else if (request == marketSubmitRequest
				|| request == limitSubmitRequest) {
			p = TradePacket.parse(requestPacket.getBody());
			resetForm();
			if (p.isSuccess()) {
				showError("  委托请求提交成功，委托号为："
						+ p.getString(0, "1042"));
				resetTable();
				requestData(false);
			} else {
				showError(p.getErrorMessage());
			}
		} 
	}

	/**
	 * Stops the PollThread loop, which exits after finishing its current 500 ms sleep.
	 */
	@Override
	public void onDestroyView() {
		stopped = true;
		super.onDestroyView();
	}

	/**
	 * Counts 500 ms ticks. It sets quoteRequested when codeEntered holds and waitTicks is exactly
	 * 4 (about 2 s), and sets timedOut when elapsedTicks is exactly 10 (about 5 s). The tests use
	 * equality, so each flag is set only on the pass where its counter equals that value.
	 */
	class PollThread extends Thread {
		public int waitTicks = 0;
		public boolean codeEntered = false;
		public boolean quoteRequested = false;
		
		public int elapsedTicks = 0;
		public boolean timedOut = false;
		
		@Override
		public void run() {
			// stopped is volatile, so the write from onDestroyView on the UI thread is seen here.
			while (!stopped) {	
				// 输入代码后等待2秒，标记需要查询
				if (codeEntered && waitTicks == 4) {
					quoteRequested = true;
				}
				// 计时5秒后标记超时
				if (elapsedTicks == 10){
					timedOut = true;
				} 
				// An interrupt is only logged; the loop goes on and still counts the tick.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Functions.logError("EntrustNew", e.toString());
				}
	
				// The counters rise after each sleep, so the checks above see the previous pass's
				// value. After waitTicks is reset to 0, the value 4 is reached after four sleeps,
				// about 2 s.
				waitTicks++;
				elapsedTicks++;
			}
		}
	}

}
