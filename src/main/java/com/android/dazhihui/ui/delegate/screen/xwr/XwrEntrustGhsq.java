/*
 * Runs a repurchase-application form on top of a trade table. Clicking a table row fills the
 * agreement number, serial number and repurchase date. Picking an apply date then sets the
 * category and sends query 12750, whose reply fills the repurchase amount. Submitting checks the
 * inputs, asks for confirmation and sends request 12744, and a successful reply clears the form
 * and reloads the table. Replies are told apart by comparing the request against the stored query
 * and submit request objects.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Hashtable;

/**
 * 购回申请
 *
 */
public class XwrEntrustGhsq extends TradeTableBaseFragment {
	
	 private EditText redeemAmountEdit; // 购回金额
	 /**
	  * Its text decides the category code sent on submit: "1" for 提前购回 and "2" for anything else.
	  */
	 private EditText applyTypeEdit; // 申请类别
	 private CustomTextView agreementNoView; // 协议编号
	 private EditText redeemDateEdit; // 购回日期
	 private EditText applyDateEdit; // 申请购回日期
	 private Button submitButton;
	 private int year; // 购回申请年份
	 /**
	  * Zero-based like DatePicker months, so 0 is January; one is added back when the date is
	  * shown.
	  */
	 private int month; // 购回申请月份
	 private int day; // 购回申请日
	 /**
	  * Taken from column 1800 of the clicked row and sent as field 1800 in both the query and the
	  * submit packet; an empty string is sent while it is null.
	  */
	 private String serialNo;
	 /**
	  * Both requests are kept so handleResponse can match each reply by reference; a newer request
	  * replaces the older one.
	  */
	 private TradeRequest queryRequest;
	 private TradeRequest submitRequest;
	 
	 @Override
	 public void loadArguments() {
	        Bundle args = getArguments();
	        if (args != null) {
	        	// Falls back to 0 when the key is absent.
	        	category = args.getInt("category", 0);
	        }
	 }

	@Override
	public void setupLayout() {
		LayoutInflater inflater = layoutInflater;
		View view = inflater.inflate(R.layout.trade_xwr_ghsq, null);
		addContentViewFull(view);
		agreementNoView = (CustomTextView)view.findViewById(R.id.et_xybh);
		redeemDateEdit = (EditText)view.findViewById(R.id.et_ghrq);
		applyDateEdit = (EditText)view.findViewById(R.id.et_sqghrq);
		redeemAmountEdit = (EditText)view.findViewById(R.id.et_ghje);
		applyTypeEdit = (EditText)view.findViewById(R.id.sp_sqlb);
		submitButton = (Button)view.findViewById(R.id.btn_oprate);
		
		// Must run after the views are looked up, because both helpers use the fields assigned
		// above.
		setupTable();
		initTableIndex();
	}
	
	private void setupTable(){
		applyTypeEdit.setText("提前购回");
		
	}
	
	 private void initTableIndex() {
	     ClickListener clickListener = new ClickListener();
	     submitButton.setOnClickListener(clickListener);
	     applyDateEdit.setOnClickListener(clickListener);
	     applyDateEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the form sets this field to empty, so returning here keeps a reset from
				// parsing or sending a query.
				if(s.toString().length()==0) return;
				// 申请日期晚于购回日期为延期购回，否则为提前购回
				double cs = Double.parseDouble(s.toString())- Double.parseDouble(redeemDateEdit.getText().toString());
				if(cs>0) 
					applyTypeEdit.setText("延期购回");
				else
					applyTypeEdit.setText("提前购回");
				// The amount is re-queried on every apply-date change, after the category is
				// updated.
				findViews();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

	     });
	 }
	 
	 /**
	  * Resets the form to its start state, with the category back to 提前购回.
	  */
	 private void applyNameVariant() {
		 agreementNoView.setText("");
		 redeemDateEdit.setText("");
		 applyDateEdit.setText("");
		 redeemAmountEdit.setText("");
		 applyTypeEdit.setText("提前购回");
	 }
	 
	 /**
	  * Returns false and shows a message when no agreement has been chosen or the apply date is
	  * empty, so nothing is sent.
	  */
	 private boolean applyVariantB() {
		 if (agreementNoView.getText().toString().length() == 0) {
			 showMessage("　　请先选择协议。");
			 return false;
		 }
		 if (applyDateEdit.getText().toString().length() == 0) {
			 showMessage("　　请选择购回日期");
			 return false;
		 }
		 return true;
	 }
	 
	 /**
	  * 日期选择监听器
	  */
	 private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
	      @Override
	      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	    	 XwrEntrustGhsq.this.year = year;
	    	 // The picker's zero-based month is stored as is.
	    	 month = monthOfYear;
	    	 day = dayOfMonth;
	    	 applyProductVariant();  
	      }
	 };
	 
	 private void applyProductVariant() {
		 // Adds one to the month and pads each part to two digits, so month index 2 with day 5
		 // gives ...0305; setting this text fires the watcher above.
		 applyDateEdit.setText(TradeManager.twoDigits(year) + TradeManager.twoDigits(month +1) + TradeManager.twoDigits(day));  
	 }
	 
	 public void findViews() {
		 // No query is sent until a row has supplied a repurchase date.
		 if (redeemDateEdit.getText().toString().length() == 0) {
			 return;
		 }
		 TradePacket tradePacket = TradeManager.createPacket("12750")
				 .put("1026", 4)
				 .put("1021", "")
				 .put("1036", "")
				 .put("1878", "")
			 	 .put("1730", "")
			 	 .put("1887", applyDateEdit.getText().toString())
			 	 .put("2427", "")
			 	 .put("1800", serialNo != null ? serialNo : "")
			 	 .put("1552", 0)
			 	 .put("2315", "0");
		 RequestPacket packet = new RequestPacket(tradePacket.toBytes());
		 queryRequest = new TradeRequest(packet);
		 registRequestListener(queryRequest);
		 sendRequest(queryRequest, false);
		 
	 }
	 
	 private void applyExtraColumn() {
		 if (agreementNoView.getText().toString().length() == 0) {
			 return;
		 }
		 // Nothing is sent while no agreement is shown; the amount is sent as the text the query
		 // reply put in the field.
		 TradePacket tradePacket = TradeManager.createPacket("12744")
				 .put("1800", serialNo != null ? serialNo : "")
			 	 .put("1887", applyDateEdit.getText().toString())
			 	 .put("2429", applyTypeEdit.getText().toString().equals("提前购回") ? "1" : "2")
			 	 .put("2430", "")
			 	 .put("1014", redeemAmountEdit.getText().toString())
			 	 .put("1552", 0)
			 	 .put("2315", "0");
		 RequestPacket packet = new RequestPacket(tradePacket.toBytes());
		 submitRequest = new TradeRequest(packet);
		 registRequestListener(submitRequest);
		 sendRequest(submitRequest, true);
	 }
	 
	 @Override
	    public void onRowClick(TableLayoutGroup.RowData click, final int row, String[] selectedCoumnIds,
	            String[] selectedCoumnsValues) {
	        // Clears the form first, then refills it from the row's columns 1771, 1800 and 2434.
	        Hashtable<String, String> data = getRowData(row);
	        applyNameVariant();
	        agreementNoView.setText(Functions.nonNull(data.get("1771")));
	        serialNo = Functions.nonNull(data.get("1800"));
	        redeemDateEdit.setText(Functions.nonNull(data.get("2434")));
	        // Splits the yyyyMMdd repurchase date so the picker opens on it, with the month made
	        // zero-based.
	        year = Integer.valueOf(redeemDateEdit.getText().toString().substring(0, 4));
	        month = Integer.valueOf(redeemDateEdit.getText().toString().substring(4, 6)) - 1;
	        day = Integer.valueOf(redeemDateEdit.getText().toString().substring(6, 8));
	 }
	 
	 class ClickListener implements View.OnClickListener {
		@Override
	    public void onClick(View v) {
	        int id = v.getId();
	        if (id == R.id.et_sqghrq) {
	        	// The picker opens only after a row has been chosen, since its start date comes
	        	// from that row.
	        	if (redeemDateEdit.getText().toString().length() == 0) return;    	
	            // The value 3 is passed as the dialog theme.
	            DatePickerDialog dialog = new DatePickerDialog(getActivity(), 3, 
	            		dateSetListener, year, month, day);
	            dialog.setTitle("请选择申请购回日期");
	            dialog.show();
	            return;
	        }
	        if (id == R.id.btn_oprate) {
	        	if (!applyVariantB()) return;
	        	String value = "协议编号：" + agreementNoView.getText().toString() + "\n";
	        	value += "购回日期：" + redeemDateEdit.getText().toString() + "\n";
	        	value += "申请购回日期：" + applyDateEdit.getText().toString() + "\n";
	        	value += "购回金额：" + redeemAmountEdit.getText().toString() + "\n";
	        	value += "申请类别：" + applyTypeEdit.getText() + "\n";
	        	value += "\t\t是否确认购回？";
	        	showMessageDialog("委托确认", value,
						"确认", "取消", 
						new ConfirmDialog.ConfirmListener() {
							@Override
							public void onListener() {
								// The request is built from the field contents before the form is
								// cleared, so these two calls must keep this order.
								applyExtraColumn();
								applyNameVariant();
							}
						}, null, null);
	        }   
	    }
	 }

	@Override
	public void setupStockOptions() {
		requestData(true);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// Reply packets that fail the isValid check are not processed further.
		super.handleResponse(request, response);
		RequestPacket responsePacket = ((TradeResponse) response).getPacket();
		if (RequestPacket.isValid(responsePacket, getActivity())) {
			if (request == queryRequest) {
				TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
				if (!tradePacket.isSuccess()) {
					showMessage(tradePacket.getMessage());
					return;
				}
				// Only the first result row is read; a missing 2397 value leaves the amount empty.
				redeemAmountEdit.setText(tradePacket.getString(0, "2397") == null ? "" : tradePacket.getString(0, "2397"));
			} else if (request == submitRequest) {
				TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
				if (!tradePacket.isSuccess()) {
					showMessage(tradePacket.getMessage());
					return;
				}
				showMessage("购回申请提交成功");
				// The form is cleared and the table reloaded only after the server accepts the
				// submit.
				applyNameVariant();
				reload();
			}
		}
	}
	
	
}
