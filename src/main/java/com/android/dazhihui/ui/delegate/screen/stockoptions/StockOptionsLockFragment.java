/*
 * Builds a screen that locks or unlocks stock-option underlying shares, with the mode chosen by
 * the "type" argument. setupLayout reads the arguments, binds the views, wires the listeners, sets
 * the labels and direction, and then requests the table data. A full six-digit code sends a lookup
 * (nameRequest). Its reply fills the name and chains setupTable's quantity query
 * (availableCountRequest), whose reply fills the available count. Confirm validates the form,
 * shows a dialog and, on approval, sends entrustRequest. handleResponse tells the three replies
 * apart by request identity, and seatCode and secuAccount, picked in preprocessResponse, are added
 * to later requests.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

/**
 * 个股期权——锁定解锁界面
 */
public class StockOptionsLockFragment extends TradeTableBaseFragment {
	
	/**
	 * 0 means lock and 1 means unlock; any other value makes initTableIndex finish the activity.
	 * It stays 0 when there are no arguments.
	 */
	private int operationType;
	
	private EditText codeEdit;
	private EditText nameEdit;
	private TextView countLabel;
	private TextView availableLabel;
	private EditText availableCountEdit;
	private EditText countEdit;
	private ImageView addImage;
	private ImageView subtractImage;
	private Button confirmButton;
	
	/**
	 * Each field holds the latest request of its kind. handleResponse compares by reference, so a
	 * reply to a request that has since been replaced matches no branch.
	 */
	private TradeRequest nameRequest;
	private TradeRequest availableCountRequest;
	private TradeRequest entrustRequest;
	
	private String stockCode;
	/**
	 * "1" for lock and "2" for unlock; it is sent in the order packet and stamped by
	 * preprocessResponse.
	 */
	private String entrustDirection;
	
	/**
	 * These stay null until preprocessResponse picks an entry, and requests add them only when
	 * both are non-null.
	 */
	private String seatCode;
	private String secuAccount;

	@Override
	public void setupLayout() {
		// Arguments must be read before initTableIndex, which branches on operationType.
		// initTableIndex also needs bindViews done first, because it sets the label texts.
		this.readArguments(getArguments());
		LinearLayout layout = (LinearLayout)this.layoutInflater.inflate(R.layout.stockoptions_lock, null);
		this.addContentViewFull(layout);
		this.bindViews(layout);
		this.applyNameVariant();
		this.initTableIndex();
		this.requestData(false);
	}
	
	private void readArguments(Bundle arguments) {
		if(arguments != null) {
			this.operationType = arguments.getInt("type", 0);
		}
	}
	
	private void initTableIndex() {
		if(this.operationType==0)
		{
			// 锁定
			this.entrustDirection = "1";
			availableLabel.setText("可锁定数");
			countLabel.setText("锁定数量");
		} else if(this.operationType == 1) {
			// 解锁
			this.entrustDirection = "2";
			availableLabel.setText("可解锁数");
			countLabel.setText("解锁数量");
		} else {
			// An unknown type finishes the activity, but the rest of setupLayout, including
			// requestData, still runs in this call.
			this.getActivity().finish();
		}
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

		
	}
	
	private void bindViews(LinearLayout layout) {
		codeEdit = (EditText)layout.findViewById(R.id.et_code);
		nameEdit = (EditText)layout.findViewById(R.id.et_name);
		availableLabel = (TextView)layout.findViewById(R.id.tv_ava_num);
		availableCountEdit = (EditText)layout.findViewById(R.id.et_ava_count);
		countLabel = (TextView)layout.findViewById(R.id.tv_num);
		countEdit = (EditText)layout.findViewById(R.id.et_count);
		// addImage is bound to count_subtract_img and subtractImage to count_add_img, which
		// matches the listeners below: addImage lowers the count and subtractImage raises it.
		addImage = (ImageView)layout.findViewById(R.id.count_subtract_img);
		subtractImage = (ImageView)layout.findViewById(R.id.count_add_img);
		confirmButton = (Button)layout.findViewById(R.id.btn_confirm);
	}
	
	
	private void applyNameVariant() {
		this.codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		this.codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an exact six-character entry sets stockCode and starts the lookup. Any
				// other length clears stockCode and the dependent fields. For example, deleting
				// one digit of a six-digit code leaves five characters, nulls stockCode and blanks
				// the name, available and count fields.
				if(s.length() == 6) {
					stockCode = s.toString();
					findViews();
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(),0);
					
				} else {
					stockCode = null;
					applyProductVariant();
				}
			}
		});
		this.addImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both steppers do nothing until the lookup has filled nameEdit, and this one also
				// needs a non-empty count.
				if(!nameEdit.getText().toString().equals("")) {
					if(!countEdit.getText().toString().equals("")) {
						int edit = ChartUtils.toInt(countEdit.getText().toString());
						// It steps down by 100 only while at least 100 remains, so 250 becomes
						// 150, then 50, and then stays at 50; the count never goes below zero
						// here.
						if(edit >= 100) {
							countEdit.setText((edit - 100) + "");
						}
					}
				}
			}
		});
		this.subtractImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!nameEdit.getText().toString().equals("")) {
					if(!countEdit.getText().toString().equals("")) {
						int edit = ChartUtils.toInt(countEdit.getText().toString());
						// It steps up by 100, and an empty count starts at 100.
						countEdit.setText((edit + 100) + "");
					} else {
						countEdit.setText("100");
					}
				}
			}
		});
		this.confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSubmit();
			}
		});

	}
	
	
    /**
     * 查询合约名称及可用数
     */
    public void findViews() {
    	// Sends packet "11102" carrying stockCode. It is skipped when there is no full code or no
    	// account info, and the reply is handled under nameRequest.
    	if(this.stockCode == null || TradeManager.accountInfo == null) return;
		TradePacket packet = TradeManager.newPacket("11102").put("1003", "0").put("1036", this.stockCode).put("2315", "");
		RequestPacket[] packets = new RequestPacket[]{ new RequestPacket(packet.getBytes()) };
		this.nameRequest = new TradeRequest(packets);
		this.registRequestListener(this.nameRequest);
		this.sendRequest(nameRequest, true);
    }
    
    /**
     * Builds packet "12582" from the direction, the two values in accountInfo[0], the code and the
     * count text exactly as typed. The form was already checked in confirmSubmit.
     */
    private void submitOrder() {
    	if(TradeManager.accountInfo == null) return;
    	//12582  锁定解锁股票期权
		TradePacket packet = TradeManager.newPacket("12582")
				.put("1026", this.entrustDirection)
				.put("1021", TradeManager.accountInfo[0][0])
				.put("1019", TradeManager.accountInfo[0][1])
				.put("2287", stockCode)
				.put("1040", countEdit.getText().toString());
		if(this.seatCode != null && this.secuAccount != null) {
			packet.put("1755", this.seatCode)
			.put("2321", this.secuAccount);
		}
		RequestPacket[] packets = new RequestPacket[]{ new RequestPacket(packet.getBytes()) };
		this.entrustRequest = new TradeRequest(packets);
		this.registRequestListener(this.entrustRequest);
		this.sendRequest(this.entrustRequest, true);
    }
	
    /**
     * Reads the code straight from codeEdit and needs exactly six characters. Field "1026" is "8"
     * in lock mode and "9" otherwise.
     */
    public void setupTable() {
    	final String code = codeEdit.getText().toString();
    	if(code.length() != 6 || TradeManager.accountInfo == null) return;
  		//12570 期权可锁定、可解锁数量查询
		TradePacket packet = TradeManager.newPacket("12570")
				.put("1026", this.operationType==0?"8":"9")
				.put("1021", TradeManager.accountInfo[0][0])
				.put("1019", TradeManager.accountInfo[0][1])
				.put("2285", "")
				.put("1041", "")
				.put("1213", "")
				.put("2287", code);
		if(this.seatCode != null && this.secuAccount != null) {
			packet.put("1755", this.seatCode)
			.put("2321", this.secuAccount);
		}
		RequestPacket[] packets = new RequestPacket[]{ new RequestPacket(packet.getBytes()) };
		this.availableCountRequest = new TradeRequest(packets);
		this.registRequestListener(this.availableCountRequest);
		this.sendRequest(availableCountRequest, true);
    }
    
    /**
     * Clears the dependent fields but keeps the code text, so the user can go on typing.
     */
    private void applyProductVariant() {
    	nameEdit.setText("");
    	availableCountEdit.setText("");
    	countEdit.setText("");
    }
    
    /**
     * Also clears the code. That fires the text watcher, which nulls stockCode, so a new order
     * needs a fresh lookup.
     */
    private void applyExtraColumn() {
    	codeEdit.setText("");
    	nameEdit.setText("");
    	availableCountEdit.setText("");
    	countEdit.setText("");
    }
    /**
     * 确认锁定解锁股票期权
     */   
    private void confirmSubmit() {
    	// The checks run in order: first a missing full code, then a blank name (lookup failed or
    	// still pending), then an empty code or count.
    	if(this.stockCode == null) {
    		this.showMessage("  股票代码必须为完整的6位。");
    		return;
    	}else if(this.stockCode != null && nameEdit.getText().toString().equals("")) {
    		this.showMessage("  请输入正确的股票代码。");
    		return;
    	}else if(codeEdit.getText().toString().equals("") || countEdit.getText().toString().equals("")) {
    		this.showMessage("  股票代码、数量必须填写。");
    		return;
    	}
    	String message = "";
    	message += "证券标的:" + stockCode + "\n";
    	message += "证券名称:"+nameEdit.getText().toString()+"\n";
    	message += "委托数量:"+countEdit.getText().toString()+"\n";
    	if(!availableCountEdit.getText().toString().equals("")) {
    		// An over-limit count only adds a warning to the message, and the order can still be
    		// confirmed. For example, a count of 500 against 300 available appends the warning.
    		if(Functions.parseNumber(countEdit.getText().toString()) > Functions.parseNumber(availableCountEdit.getText().toString())) {
        		message += "\t\t委托数量大于最大委托，交易可能不成功。";
        	}
    	}
		message += "\t\t是否交易?";
		ConfirmDialog d = new ConfirmDialog();
		d.setTitle("交易确认");
		d.setMessage(message);
		d.setPositiveButton(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				// The progress message is shown before submitOrder sends the request.
				showMessage("  委托请求提交中，请稍等……");
				submitOrder();
			}					
		});
		d.setNegativeButton(this.getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
			}					
		});
		d.show(this.getActivity());
    }
  
    @Override
    public TradePacket preprocessResponse(TradePacket response) {
    	// Stamps the outgoing table packet with the two account values, a blank code and the
    	// current direction.
    	response
    		.put("1021", TradeManager.accountInfo[0][0])
    		.put("1019", TradeManager.accountInfo[0][1])
    		.put("2287", "")
    		.put("1026", this.entrustDirection);
    	// The seat choice runs only when StockOptionsTable.mode is "1" and entries is non-null.
    	if(StockOptionsTable.mode.equals("1") && StockOptionsTable.entries != null) {
			int best = -1;
			int preferred = -1;
			String market = TradeManager.accountInfo[0][0];
			// 优先取状态为"1"的匹配项，其次取第一个匹配项，都没有时取第一项
			for(int index=0, length=StockOptionsTable.entries.size(); index < length; index++) {
				StockOptionsTable.Entry entry = StockOptionsTable.entries.get(index);
				if(market.equals(entry.stockCode)) {
					if(entry.status != null && entry.status.equals("1")) {
						best = index;
						break;
					} else {
						if(preferred == -1) preferred = index;
					}
				}
			}
			if(best == -1) {
				best = preferred != -1 ? preferred : 0;
			}
			// The picked values are kept in fields so that setupTable and submitOrder send the
			// same seat and account.
			this.seatCode = StockOptionsTable.entries.get(best).seatCode;
			this.secuAccount = StockOptionsTable.entries.get(best).secuAccount;
			
    		response
    			.put("1755", this.seatCode)
    			.put("2321", this.secuAccount);
    	}
		return response;
    }
 
	@Override
	public void initFooterViews() {
		isStockOptions = true;
	}

	@Override
	public void onRowClick(TableLayoutGroup.RowData row, int index, String[] titles,	String[] fields) {
		// Clicks outside the data model's range are ignored. Setting the code fires the text
		// watcher, which starts the lookup when the code has six characters.
		if(index < 0 || index >= tableLayout.getDataModel().size()) return;
		if(!TextUtils.isEmpty(row.code)) {
			codeEdit.setText(row.code);
			codeEdit.setSelection(row.code.length());
		}
	}

	@Override
	public void setupStockOptions() {
		this.requestData(false);
	}
	
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		RequestPacket requestPacket = ((TradeResponse)response).getRequestPacket();
		
		// Replies that fail RequestPacket.isValid are dropped before any branch runs.
		if(!RequestPacket.isValid(requestPacket, getActivity())) return;
		
		if(request == nameRequest) {
			TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
			if(!tradePacket.isSuccess()) return;

			// An empty successful lookup leaves the name blank, so confirmSubmit refuses the
			// order.
			if(tradePacket.getCount() == 0) return;
			nameEdit.setText(tradePacket.getValue(0, "1037"));
			// The quantity query runs only after a name has been found.
			this.setupTable();
		}else if(request == availableCountRequest) {
			TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
			if(!tradePacket.isSuccess()) {
				this.showToast(tradePacket.getErrorMessage());
				return;
			}
			// Zero rows show "0" rather than a blank, which lets confirmSubmit's over-limit check
			// apply.
			if(tradePacket.getCount() == 0)
				availableCountEdit.setText("0");
			else
				availableCountEdit.setText(tradePacket.getValue(0, "1462"));
		} else if(request == entrustRequest) {
			TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
			// The form is cleared whether the order succeeded or failed; reload runs only on
			// success.
			this.applyExtraColumn();
			if(tradePacket.isSuccess()) {
				this.showToast("  委托请求提交成功，委托号为："+tradePacket.getValue(0, "1042"));
				this.reload();
			} else {
				this.showToast(tradePacket.getErrorMessage());
			}
		}
	}

	/**
	 * Every request category maps to 12586, whatever the input.
	 */
	@Override
	public int mapCategory(int requestCategory) {
		return 12586;
	}
}
