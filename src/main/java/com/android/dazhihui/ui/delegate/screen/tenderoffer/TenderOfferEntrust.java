/*
 * A trading screen where a logged-in user places a tender-offer entrust order. Typing a
 * six-character code sends a stock query. Its reply sets the market code, picks a shareholder
 * account, and fills in the name and, for Shanghai, the price. For entrust type 4097 it then asks
 * for the available quantity. The quantity buttons fill the number field from that count. The
 * confirm button checks the inputs and shows a summary dialog, and the entrust packet is sent only
 * from that dialog's confirm callback. All three requests are stored in fields, and handleResponse
 * routes each reply by comparing the request object against them.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

public class TenderOfferEntrust extends DelegateBaseFragment implements  View.OnClickListener {

	private  View rootView;

	/**
	 * 委托类型
	 */
	private int entrustType = 4097;
	/**
	 * 当前委托账户
	 */
	private String[][] accountRows = TradeManager.accountList;
	/**
	 * 当前选中的股东代码
	 */
	private String accountCode = "";
	/**
	 * 当前证券所属的市场代码
	 */
	private String stockCode = "";


	private DropDownEditTextView accountSpinner;
	private EditText codeEdit;
	private EditText userCodeEdit;
	private EditText numberEdit;
	private EditText   purchaseCodeEdit;
	private TextView nameView;
	private TextView availableCountView;
	private TextView   numberView;
	private TextView   priceLabel;
	private Button minusButton;
	private Button plusButton;
	private Button allButton;
	private Button halfButton;
	private Button thirdButton;
	private Button confirmButton;
	private LinearLayout   purchaseCodeLayout;
	private View   purchaseCodeDivider;
	/**
	 * Each send replaces its field, so a late reply to an earlier request of the same kind matches
	 * no branch in handleResponse and is ignored.
	 */
	private TradeRequest entrustRequest = null;
	private TradeRequest availableCountRequest = null;
	private TradeRequest stockQueryRequest = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_tender_offer_entrust, container, false);
		initViews();
		initListeners();
		return rootView;
	}

	private void  initListeners(){
		// Only a length of exactly 6 triggers a query. Any other length, including the empty text
		// set by clearCode, resets the form through clearViews.
		codeEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 6) {
					String code = s.toString();
					requestStockInfo(code);
				}else{
					clearViews();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		minusButton.setOnClickListener( this );
		plusButton.setOnClickListener( this );
		allButton.setOnClickListener( this );
		halfButton.setOnClickListener( this );
		thirdButton.setOnClickListener( this );
		confirmButton.setOnClickListener( this );
	}
	/**
	 * 提交委托请求
	 */
	private void  submitEntrust(){
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket tradePacket = TradeManager.newRequest("12336");
		tradePacket.putField("1021", stockCode);
		tradePacket.putField("1019", accountCode);
		tradePacket.putField("1036", codeEdit.getText().toString());
		tradePacket.putField("1040", numberEdit.getText().toString());
		tradePacket.putField("1821", userCodeEdit.getText().toString());
		if(entrustType==4097){
			tradePacket.putField("1026", "0");
		}else {
			tradePacket.putField("1026", "1");
		}
		if (purchaseCodeLayout.getVisibility() == View.VISIBLE) {
			tradePacket.putField("1036", purchaseCodeEdit.getText().toString());
		}
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tradePacket.getBytes());
		entrustRequest = new TradeRequest(requestPackets);
		entrustRequest.setTradePacket(tradePacket);
		registRequestListener(entrustRequest);
		sendRequest(entrustRequest, true);
		// Emptying the code field fires the text watcher, which also clears the account, market
		// code, price and quantity fields.
		clearCode();
	}
	/**
	 * 获取可委托数量
	 * @param accountCode 交易账户代码
	 * @param stockCode 证券代码
	 */
	private void  requestAvailableCount(String accountCode, String stockCode){
		if (!TradeManager.isLoggedIn()||TextUtils.isEmpty(stockCode)||TextUtils.isEmpty(accountCode)) {
			return;
		}
		TradePacket tradePacket = TradeManager.newRequest("11146");
		tradePacket.putField("1019", accountCode);
		tradePacket.putField("1036", stockCode);
		tradePacket.putField("1206", "0");
		tradePacket.putField("1277", "1");
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tradePacket.getBytes());
		availableCountRequest = new TradeRequest(requestPackets);
		availableCountRequest.setTradePacket(tradePacket);
		registRequestListener(availableCountRequest);
		sendRequest(availableCountRequest, true);
	}
	/**
	 * 请求股票信息（验证股票代码）
	 */
	private void  requestStockInfo(String code){
		if (!TradeManager.isLoggedIn() ||TextUtils.isEmpty(code)) {
			return;
		}
		TradePacket tradePacket = TradeManager.newRequest("12338");
		tradePacket.putField("1036", code);
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(tradePacket.getBytes());
		stockQueryRequest = new TradeRequest(requestPackets);
		stockQueryRequest.setTradePacket(tradePacket);
		registRequestListener(stockQueryRequest);
		sendRequest(stockQueryRequest, true);
	}

	/**
	 * 清空需要填写的填写框
	 */
	private void  clearCode() {
		codeEdit.setText("");
	}

	/**
	 * 清空界面
	 */
	private void  clearViews() {
		userCodeEdit.setText("");
		numberEdit.setText("");
		availableCountView.setText("--");
		accountCode="";
		stockCode="";
		nameView.setText("");
		purchaseCodeEdit.setText("");
	}
	/**
	 * 初始化
	 */
	private void  initViews(){

		Bundle args = getArguments();
		if (args != null) {
			entrustType = args.getInt("type", 4097);
		}

		accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
		codeEdit = (EditText) rootView.findViewById(R.id.et_code);
		userCodeEdit = (EditText) rootView.findViewById(R.id.et_user_code);
		numberEdit=(EditText) rootView.findViewById(R.id.et_number);
		numberEdit.setFocusable(true);
		numberEdit.setFocusableInTouchMode(true);
		purchaseCodeEdit=(EditText) rootView.findViewById(R.id.et_purchase_code);
		nameView=(TextView) rootView.findViewById(R.id.tv_name);
		availableCountView=(TextView) rootView.findViewById(R.id.tv_ava_count);
		numberView=(TextView) rootView.findViewById(R.id.tv_number);
		priceLabel=(TextView) rootView.findViewById(R.id.tv_user_code);
		minusButton=(Button) rootView.findViewById(R.id.btn_minus);
		plusButton=(Button) rootView.findViewById(R.id.btn_plus);
		allButton=(Button) rootView.findViewById(R.id.btn_all);
		halfButton=(Button) rootView.findViewById(R.id.btn_half);
		thirdButton=(Button) rootView.findViewById(R.id.btn_third);
		confirmButton=(Button) rootView.findViewById(R.id.btn_confirm);
		purchaseCodeLayout=(LinearLayout) rootView.findViewById(R.id.ll_purchase_code);
		purchaseCodeDivider=(View) rootView.findViewById(R.id.v_purchase_code);
		if (entrustType == 4098) {
			rootView.findViewById( R.id.ll_bottom ).setVisibility( View.GONE );
			numberView.setText("");
		}

		clearViews();
		// Market type 3 starts with the Shenzhen layout ("2") and keeps accounts for markets 2 and
		// 4; type 2 starts with Shanghai ("3") and keeps 3 and 5.
		if (AppConfig.getMarketType().intValue() == 3) {
			refreshViews("2");
			accountRows = TradeManager.filterAccounts(new String[]{"2", "4"});
		} else if (AppConfig.getMarketType().intValue() == 2) {
			refreshViews("3");
			accountRows = TradeManager.filterAccounts(new String[]{"3", "5"});
		}
		accountSpinner.setEditable(false);
		accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String text, int position) {
				// The position indexes accountRows directly. This works because the item list
				// below is built from the same rows in the same order.
				String marketCode = accountRows[position][0];
				accountCode = accountRows[position][1];
				refreshViews( marketCode );
			}
		});
		ArrayList<String> items = new ArrayList<String>();
		if (accountRows != null) {
			for (int i = 0; i < accountRows.length; i++) {
				items.add(TradeManager.getMarketName(accountRows[i][0]) + " " + accountRows[i][1]);
			}
		}
		accountSpinner.setDataList(items, 0, true);
	}

	/**
	 * 刷新界面控件
	 */
	private void  refreshViews( String marketCode ) {

		if (MarketCodes.isShanghaiMarket( marketCode )) {
			purchaseCodeDivider.setVisibility(View.VISIBLE);
			purchaseCodeLayout.setVisibility(View.VISIBLE);
			priceLabel.setText("要约申购价格");
			userCodeEdit.setHint("");
			userCodeEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (MarketCodes.isShenzhenMarket( marketCode )) {
			purchaseCodeDivider.setVisibility(View.GONE);
			purchaseCodeLayout.setVisibility(View.GONE);
			priceLabel.setText("");
			userCodeEdit.setHint("请输入收购人代码");
			userCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		RequestPacket requestPacket = ((TradeResponse) response).getPacket();
		// Replies that fail the packet check stop here, after parsing, before any branch runs.
		boolean valid = RequestPacket.checkPacket(requestPacket, getActivity());
		TradePacket result = TradePacket.parse(requestPacket.getData());
		if (!valid) {
			return;
		}
		if (request == stockQueryRequest) {
			if (!result.isSuccess()) {
				showMessage(result.getErrorMessage());
				return;
			}
			if (result.getRowCount() > 0) {
				stockCode = Functions.toSafeString(result.getString(0, "1021"));
				// A code whose market the current market type cannot serve is rejected, and the
				// code field is emptied, which resets the form.
				if (AppConfig.getMarketType().intValue() == 3 && MarketCodes.isShanghaiMarket(stockCode)) {
					showMessage("暂不支持上海交易所的证券");
					clearCode();
					return;
				} else if (AppConfig.getMarketType().intValue() == 2 && MarketCodes.isShenzhenMarket(stockCode)) {
					showMessage("暂不支持深圳交易所的证券");
					clearCode();
					return;
				} else {
					if(accountRows!=null) {
						// Scans from the last row to the first. It stops at the first row flagged
						// "1"; if no matching row is flagged, the overwrites leave the
						// lowest-index match. Example: rows 0 and 2 match and neither is flagged,
						// so row 2 is taken, then row 0, and row 0 stays. If row 2 is flagged, the
						// loop stops there.
						for (int i = accountRows.length - 1; i >= 0; i--) {
							if (accountRows[i][0].equals(stockCode)) {
								String csdcflagnum = accountRows[i][2];
								if (csdcflagnum != null&&csdcflagnum.equals("1")) {
									accountCode = accountRows[i][1];
									break;
								} else {
									accountCode = accountRows[i][1];
								}

							}
						}
					}
				}
				// Selects the first spinner item whose text contains both the account code and the
				// market name. This is the same "name code" format the items were built with.
				ArrayList<String> dataList = accountSpinner.getDataList();
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).contains(accountCode) && dataList.get(i).contains( TradeManager.getMarketName(stockCode) )) {
						accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
						break;
					}
				}
				nameView.setText(Functions.toSafeString(result.getString(0, "1037")));

				String purchasePrice=Functions.toSafeString(result.getString(0, "1823"));		//要约申购价格

				// On Shanghai, userCodeEdit is the price field, so the offer price from field 1823
				// is shown there.
				if (MarketCodes.isShanghaiMarket( stockCode )){
					userCodeEdit.setText(purchasePrice);
				}
				if (entrustType == 4097) {
					requestAvailableCount(accountCode, codeEdit.getText().toString());
				}
			}
		} else if (request == availableCountRequest) {
			if (!result.isSuccess()) {
				showMessage(result.getErrorMessage());
				return;
			}
			if (result.getRowCount() > 0) {
				String availableAmount = Functions.toSafeString(result.getString(0, "1060"));
				if(TextUtils.isEmpty( availableAmount )){
					availableAmount = "";
				}
				// Drops the fractional part as text, so "1500.00" becomes "1500". The quantity
				// buttons can then parse the displayed count as a long.
				if (availableAmount.contains(".")) {
					availableAmount = availableAmount.substring(0, availableAmount.indexOf("."));
				}
				availableCountView.setText(availableAmount);
			}
		} else if (request == entrustRequest) {
			if (!result.isSuccess()) {
				showTradeDialog(result.getErrorMessage());
				return;
			}
			// The contract number is taken from field 1042 of the first row.
			showTradeDialog("委托请求提交成功。合同号为：" + result.getString(0, "1042"));
		}
	}

	@Override
	public void netException(Request request, Exception e) {
		super.netException(request, e);
		showMessage("");
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		showMessage("");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_minus) {
			String numberStr = numberEdit.getText().toString();
			if( TextUtils.isEmpty(numberStr) ){
				return;
			}
			// Steps down by 100 with a floor of 0, so "50" becomes 0. An empty field does nothing.
			long number = Long.parseLong(numberStr) - 100;
			if (number < 0) {
				number = 0;
			}
			numberEdit.setText(String.valueOf(number));
			numberEdit.requestFocus();
			numberEdit.setSelection(String.valueOf(number).length());
		} else if (v.getId() == R.id.btn_plus) {
			String numberStr = numberEdit.getText().toString();
			if( TextUtils.isEmpty(numberStr) ){
				// An empty field counts as 0, so the first press gives 100.
				numberStr = "0";
			}
			long number = Long.parseLong(numberStr) + 100;
			numberEdit.setText(String.valueOf(number));
			numberEdit.requestFocus();
			numberEdit.setSelection(String.valueOf(number).length());
		} else if (v.getId() == R.id.btn_all) {
			String availableAmount = availableCountView.getText().toString();
			numberEdit.requestFocus();
			// With no count yet (empty or "--") the field is set to "0"; otherwise the count is
			// copied as shown.
			if (availableAmount.isEmpty()||"--".equals(availableAmount)) {
				numberEdit.setText("0");
				numberEdit.setSelection(1);
			} else {
				numberEdit.setText(availableAmount);
				numberEdit.setSelection(availableAmount.length());
			}
		} else if (v.getId() == R.id.btn_half) {
			String availableAmount = availableCountView.getText().toString();
			numberEdit.requestFocus();
			if (availableAmount.isEmpty()||"--".equals(availableAmount)) {
				numberEdit.setText("0");
				numberEdit.setSelection(1);
			} else {
				// Halves the count and rounds down to a multiple of 100. Example: 1550 / 2 = 775,
				// then 775 / 100 = 7, times 100 = 700.
				long number =  Long.parseLong(availableAmount) / 2 / 100 * 100;
				numberEdit.setText(String.valueOf(number));
				numberEdit.setSelection(String.valueOf(number).length());
			}
		} else if (v.getId() == R.id.btn_third) {
			String availableAmount = availableCountView.getText().toString();
			numberEdit.requestFocus();
			if (availableAmount.isEmpty()||"--".equals(availableAmount)) {
				numberEdit.setText("0");
				numberEdit.setSelection(1);
			} else {
				// The same rounding for a third: 1550 / 3 = 516, which becomes 500.
				long number =  Long.parseLong(availableAmount) / 3 / 100 * 100;
				numberEdit.setText(String.valueOf(number));
				numberEdit.setSelection(String.valueOf(number).length());
			}
		}  else if (v.getId() == R.id.btn_confirm) {
			// Checks run in order: code, quantity, price or acquirer code, then the purchase code
			// only when its row is visible. The first empty field stops the submit.
			String code = codeEdit.getText().toString();
			if (TextUtils.isEmpty( code )) {
				showMessage("");
				return;
			}
			String number = numberEdit.getText().toString();
			if (TextUtils.isEmpty( number )) {
				showMessage("");
				return;
			}
			String userCode = userCodeEdit.getText().toString();
			if (TextUtils.isEmpty( userCode )) {
				if (purchaseCodeLayout.getVisibility() == View.VISIBLE) {
					showMessage("");
				} else {
					showMessage("");
				}
				return;
			}
			String purchaseCode = purchaseCodeEdit.getText().toString();
			if (purchaseCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty( purchaseCode )) {
				showMessage("");
				return;
			}
			StringBuilder builder = new StringBuilder();
			builder.append("");
			builder.append(accountSpinner.getCurrentItem());
			builder.append("\n");
			builder.append("");
			builder.append( code );
			builder.append("\n");
			// The quantity line uses numberView's current label, which the 4098 type clears.
			builder.append( numberView.getText() );
			builder.append( ":" ).append( number ).append( "\n" );
			// The summary follows the same visibility test as submitEntrust, so the dialog shows
			// the values that will be sent.
			if (purchaseCodeLayout.getVisibility() == View.VISIBLE) {
				builder.append( "" ).append( purchaseCode ).append( "\n" );
				builder.append( "要约申购价格：" ).append( userCode ).append( "\n" );
			} else {
				builder.append( "收购人代码：" ).append( userCode ).append( "\n" );
			}
			showConfirmDialog("" + ( entrustType == 4097?"": "" ), builder.toString(), getString(R.string.confirm), getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					submitEntrust();
				}
			}, null, null);
		}
	}
}
