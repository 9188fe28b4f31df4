/*
 * Screen for submitting a supplementary pledge against an agreement: the user brings in an
 * agreement number from another screen and enters or taps a six-character security code, and the
 * form fills itself from two chained lookups before a confirmed submission. Typing the sixth
 * character sends the first lookup. Its response sets the security name and the security's account
 * row, then sends the second lookup, whose response fills the pledgeable quantity. Submission
 * validates the form, asks for confirmation, sends the entrust and, on success, clears the form
 * and reloads the table. handleResponse tells the three requests apart by identity against the
 * stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.R;

public class XwrEntrustBczy extends TradeTableBaseFragment {
	
	/**
	 * These statics carry values from another screen into onResume(). The agreement and stock fields are
	 * cleared once applied. The branch code is read at submit and never cleared here.
	 */
	public static String presetStockCode;
	public static String presetAgreementNo;
	public static String presetBranchCode;
	public static String presetMarketCode;
	
	private CustomTextView agreementNoView;
	private Button chooseButton;
	private EditText accountInput;
	private EditText codeInput;
	private TextView stockNameView;
	private Spinner modeSpinner;
	private TextView pledgeLabel;
	private TextView supplementLabel;
	private EditText pledgeableInput;
	private EditText supplementInput;
	private Button submitButton;
	
	private String stockCode;
	
	/**
	 * Row indexes into TradeManager.accountList: stockMarketIndex comes from the first lookup's
	 * response, accountMarketIndex from the preset in onResume; both start at row 0, matching the
	 * account setupTable shows, and submission is refused when they differ.
	 */
	private int stockMarketIndex = 0;
	private int accountMarketIndex = 0;
	
	/**
	 * Each field holds the latest request of its kind; a new send replaces it, so a response to an
	 * earlier request matches no branch in handleResponse.
	 */
	private TradeRequest queryRequest;
	private TradeRequest pledgeableRequest;
	private TradeRequest submitRequest;
	
	@Override
	public void loadArguments() {
		Bundle bundle = getArguments();
    	if(bundle != null) {
    		// Category falls back to 0 when the bundle lacks it.
    		category = bundle.getInt("category", 0);
    	}
	}
	
	@Override
	public void setupLayout() {
		View contentView = layoutInflater.inflate(R.layout.trade_xwr_bczy, null);
		addContentViewFull(contentView);
		agreementNoView = (CustomTextView) contentView.findViewById(R.id.et_xybh);
		chooseButton = (Button) contentView.findViewById(R.id.btn_choose);
		accountInput = (EditText) contentView.findViewById(R.id.et_coount);
		codeInput = (EditText) contentView.findViewById(R.id.et_code);
		stockNameView = (TextView) contentView.findViewById(R.id.tv_name);
		modeSpinner = (Spinner) contentView.findViewById(R.id.sp_bczyfs);
		pledgeLabel = (TextView) contentView.findViewById(R.id.tv_kzysl);
		supplementLabel = (TextView) contentView.findViewById(R.id.tv_bczysl);
		pledgeableInput = (EditText) contentView.findViewById(R.id.et_kzysl);
		supplementInput = (EditText) contentView.findViewById(R.id.et_bczysl);
		submitButton = (Button) contentView.findViewById(R.id.btn_oprate);
		setupTable();
	}
	
	private void setupTable() {
		//初始化各项
		codeInput.setText("");
		applyNameVariant();
		// Shows row 0's market name plus account number, in step with accountMarketIndex starting
		// at 0.
		accountInput.setText(TradeManager.getMarketName(TradeManager.accountList[0][0]) + TradeManager.accountList[0][1]);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, new String[] { "证券补充" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(adapter);
	}
	
	/**
	 * Clearing the code here fires the code watcher, which in turn blanks the name and both
	 * quantity fields.
	 */
	private void initTableIndex(){
		
		agreementNoView.setText("");
		codeInput.setText("");
	}
	
	/**
	 * Blanks the name and both quantity fields; the code watcher calls it whenever the code is not
	 * exactly six characters.
	 */
	private void applyNameVariant() {
		stockNameView.setText("");
		pledgeableInput.setText("");
		supplementInput.setText("");
	}
	
	public void setupStockOptions() {
		ActionClickListener listener = new ActionClickListener();
		submitButton.setOnClickListener(listener);
		chooseButton.setOnClickListener(listener);
		// Capping input at six characters makes length six the only state that triggers the lookup
		// below.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) }); //代码长度
		codeInput.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a complete code is stored and looked up, and the keyboard is hidden because
				// entry is done; any shorter text leaves stockCode at its last full value but
				// blanks the derived fields.
				if(s.length() == 6){
					stockCode = s.toString();
					applyExtraColumn();
					
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
				    
				}else {
					applyNameVariant();
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		agreementNoView.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// A non-empty agreement number re-requests the pledgeable quantity for the current
				// stockCode; clearing it to empty sends nothing.
				if(s.length() != 0){
					
					findViews();
				}
				
				
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Changing mode relabels the two quantity fields and blanks both, so a value
				// fetched under one mode is not kept under the other.
				if(position == 0){
					pledgeLabel.setText("可质押数量    ");
					supplementLabel.setText("补充质押数量");
					pledgeableInput.setText("");
					supplementInput.setText("");
				}
				else if(position == 1)
				{
					pledgeLabel.setText("可用资金        ");
					supplementLabel.setText("补充质押金额");
					pledgeableInput.setText("");
					supplementInput.setText("");
				}

			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
			
		});
	}
	
	/**
	 * Checks run in order and stop at the first failure: an agreement number is required, the code
	 * must have six characters, an amount must be entered, the security's row index must equal the
	 * account's, and when a pledgeable quantity is known the amount may not exceed it. For example
	 * 500 against 300 compares 500.0 > 300.0 and is refused; with the pledgeable field empty the
	 * limit is skipped.
	 */
	private boolean applyProductVariant() {
		
		if(agreementNoView.getText().toString().length() == 0){
			promptMessage("　　请先选择协议编号。");
			return false;
		}
		
		if(codeInput.getText().toString().length() != 6){
			promptMessage("　　质押证券代码必须为完整的6位。");
			return false;
		}
		
		if (codeInput.getText().toString().length() == 6 && supplementInput.getText().toString().length() != 0) {
			if(stockMarketIndex != accountMarketIndex){
				showConfirmDialog("提示信息", "不支持跨市补充，请选择同一市场的证券进行补充！",
						"确定", null,
						new ConfirmDialog.ConfirmListener() {
					public void onListener() {
						// Clearing the code after the dialog fires the watcher, which blanks the
						// name and quantities so a new security must be entered.
						codeInput.setText("");
					}
				}, null, null);
				return false;
			}
			else if(pledgeableInput.getText().toString().length() != 0 && Double.valueOf(supplementInput.getText().toString())>
					Double.valueOf(pledgeableInput.getText().toString())){
				promptMessage("　　质押数量不能大于可质押数量。");
				return false;
			}
			return true;
		} else {
			promptMessage("　　质押证券代码、可质押数量必须填写。");
			return false;
		}
	}
	
	/**
	 * First lookup, for stockCode's details; the guard keeps short or missing codes from being
	 * sent, and the listener is registered before sending so the response reaches handleResponse.
	 */
	private void applyExtraColumn() {
		if(stockCode == null || stockCode.length() != 6) {
			return;
		}
		TradePacket tradePacket = TradeManager.createPacket("12732");
		tradePacket.put("1021", "");
		tradePacket.put("1036", stockCode); //代码
		tradePacket.put("2427", "");
		tradePacket.put("2428", "");
		tradePacket.put("1552", "0");
		tradePacket.put("2315", 0);
		RequestPacket[] requestPacketArr = { new RequestPacket(tradePacket.getData()) };
		queryRequest = new TradeRequest(requestPacketArr);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, false);
		
	}
	
	/**
	 * Second lookup, for stockCode's pledgeable quantity; it runs after a successful first lookup
	 * in mode 0 and whenever the agreement number changes.
	 */
	public void findViews() {
		if(stockCode == null || stockCode.length() != 6) {
			return;
		}
		TradePacket tradePacket = TradeManager.createPacket("12750");
		tradePacket.put("1026", 2);
		tradePacket.put("1021", "");
		tradePacket.put("1036", stockCode); //代码
		tradePacket.put("1878", "");
		tradePacket.put("1730", "");
		tradePacket.put("1887", "");
		tradePacket.put("2427", "");
		tradePacket.put("1800", "");
		tradePacket.put("1552", 0);
		tradePacket.put("2315", "0");
		RequestPacket[] requestPacketArr = { new RequestPacket(tradePacket.getData()) };
		pledgeableRequest = new TradeRequest(requestPacketArr);
		registRequestListener(pledgeableRequest);
		sendRequest(pledgeableRequest, false);
		
	}
	
	/**
	 * The entrust takes its account from the row at accountMarketIndex, plus stockCode and the
	 * typed amount; the branch field is sent empty when no preset branch code is set.
	 */
	private void submitSupplement() {
		TradePacket tradePacket = TradeManager.createPacket("12746");
		tradePacket.put("1021", TradeManager.accountList[accountMarketIndex][0]);
		tradePacket.put("1019", TradeManager.accountList[accountMarketIndex][1]);
		tradePacket.put("1036", stockCode); //代码
		tradePacket.put("1730", "");
		tradePacket.put("2431", supplementInput.getText().toString());//质押数量
		tradePacket.put("2432", "");
		tradePacket.put("2436", "");
		tradePacket.put("1026", "1");
		tradePacket.put("1800", presetBranchCode == null ? "" : presetBranchCode);
		tradePacket.put("1552", "0");
		tradePacket.put("2315", "0");
		RequestPacket[] requestPacketArr = { new RequestPacket(tradePacket.getData()) };
		submitRequest = new TradeRequest(requestPacketArr);
		registRequestListener(submitRequest);
		sendRequest(submitRequest, true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(presetAgreementNo != null) {
			agreementNoView.setText(presetAgreementNo);
			presetAgreementNo = null;
		}
		
		if(presetStockCode != null) {
			// Scans accountList from the last row down for rows whose first column equals the
			// preset: each match is taken, and a match whose third column is "1" ends the scan.
			// With rows 1 and 3 matching and only row 1 flagged, the index becomes 3, then 1, and
			// the scan stops; with neither flagged the lowest matching row wins; with no match the
			// index is left unchanged.
			for (int i = TradeManager.accountList.length - 1; i >= 0; --i) {
				if(TradeManager.accountList[i][0].equals(presetStockCode)){
					String st = TradeManager.accountList[i][2];
					if(st != null && st.equals("1")) {
						accountMarketIndex = i;
						break;
					} else {
						accountMarketIndex = i;
					}	
				}
			}
			accountInput.setText(TradeManager.getMarketName(TradeManager.accountList[accountMarketIndex][0]) + TradeManager.accountList[accountMarketIndex][1]);
			// Cleared once applied so that a later resume does not reapply it over the user's
			// account.
			presetStockCode = null;
		}
		
	}
	
	@Override
	public void refreshData() {
		requestData(true);
	}
	
	@Override
	public void onDestroy() {
		// The static outlives this instance, so it is cleared here to keep it from being applied
		// to a later instance.
		presetAgreementNo = null;
		super.onDestroy();
	}
	
	class ActionClickListener implements View.OnClickListener {
		public void onClick(View v) {
			int id = v.getId();
			// Opens XwrFragmentActivity with a fixed id, type and title; onResume later applies
			// any agreement number left in presetAgreementNo.
			if(id == R.id.btn_choose) {
				Bundle bundle = new Bundle();
				bundle.putInt("id_Mark", 12738);
				bundle.putInt("mark_type", 1);
				bundle.putBoolean("gotoFlag", true);
				bundle.putString("name_Mark",
						getResources().getString(R.string.XWRMenu_RZHYCX));
				launchActivity(XwrFragmentActivity.class, bundle);
				
			}else if(id == R.id.btn_oprate) {
				if(applyProductVariant()) {
					StringBuilder builder = new StringBuilder();
						
					builder.append("协议编号：\n\t" + agreementNoView.getText().toString() + "\n");
					builder.append("质押担保证券代码：" + codeInput.getText().toString() + "\n");
					builder.append("质押担保证券名称：" + stockNameView.getText().toString() + "\n");
					// Any position other than 0 is shown as cash supplement.
					builder.append("补充质押方式：" + (modeSpinner.getSelectedItemPosition() == 0 ? "证券补充" :"现金补充") + "\n");
					builder.append("补充质押数量：" + supplementInput.getText().toString() + "\n");
					builder.append("\t\t是否确认补充？");
					
					showConfirmDialog("委托确认", builder.toString(),"确认", "取消",
							new ConfirmDialog.ConfirmListener() {
						public void onListener() {
							// The submit reads stockCode and the amount field, so it must run
							// before initTableIndex, whose clearing of the code goes on to blank
							// the amount.
							submitSupplement();
							initTableIndex();
						}
					}, null, null);
				}
			}
		}
	}
	
	@Override
	public void onRowClick(TableLayoutGroup.RowData row, int position, String[] titles, String[] contents) {
		// Copying the row's code into the input lets the watcher start the lookup chain when the
		// code has six characters.
		String code = getRowData(position).get("1036");
		if(!TextUtils.isEmpty(code)) {
			codeInput.setText(code);
		}
	}
	
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		RequestPacket responsePacket = ((TradeResponse) response).getPacket();
		// Nothing below runs unless checkResponse accepts the packet.
		if (RequestPacket.checkResponse(responsePacket, getActivity())) {
			if(request == queryRequest){
				TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
				// A non-OK packet or an empty result means the code is not accepted: the message
				// is shown and the code cleared, which blanks the derived fields.
				if (tradePacket.isOk() && tradePacket.getRowCount() != 0){
					String stockName = tradePacket.getString(0, "1037");
					if(stockName == null) {
						stockName = "";
					}
					stockNameView.setText(stockName);
					String accountNo = tradePacket.getString(0, "1021");
					// The same selection rule as in onResume(), applied to the account code returned for
					// the stock.
					for (int i = TradeManager.accountList.length - 1; i >= 0; --i) {
						if (TradeManager.accountList[i][0].equals(accountNo)) {
							String st = TradeManager.accountList[i][2];
							if (st != null && st.equals("1")) {
								stockMarketIndex = i;
								break;
							} else {
								stockMarketIndex = i;
							}
						}
					}
					// The pledgeable lookup is chained after the first only in mode 0.
					if(modeSpinner.getSelectedItemPosition()==0){
						findViews();
					}
					return;

				}else{
					showMessage("您输入的证券不在标的证券范围内，请重新输入!");
					codeInput.setText("");
					return;
				}
			}else if(request == pledgeableRequest){
				TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
				if(!tradePacket.isOk()){
					return;
				}else{
					// Field 1040 of row 0 fills the pledgeable quantity; a missing value leaves
					// the field as it was.
					String pledgeable = tradePacket.getString(0, "1040");
					if(pledgeable != null){
						pledgeableInput.setText(pledgeable);
					}
				}
			}else if(request == submitRequest){
				TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
				if (!tradePacket.isOk()) {
					showMessage(tradePacket.getMessage());
					return;
				} else {
					showMessage("\t补充质押委托成功");
					// On success the form is reset and the table reloaded; on failure the server
					// message is shown and the input kept for correction.
					agreementNoView.setText("");
					codeInput.setText("");
					tableLayout.clearData();
					requestData(true);
				}
			}
		}
	}
	
}
