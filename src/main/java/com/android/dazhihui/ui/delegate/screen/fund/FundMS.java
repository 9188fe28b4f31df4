/*
 * Screen for placing an in-market fund merge or split order; type 71 means merge and any other
 * type means split. Typing a six-digit code starts a name lookup (11102). Its reply fills the
 * name, records the account code it returns, may switch the spinner to a matching shareholder
 * account, and then starts a balance query (11110) whose reply fills the available-share field.
 * The trade button checks the input, shows a confirmation dialog, and on confirm sends an 11116
 * order and clears the form. handleResponse tells the replies apart by the identity of the
 * request, and pendingRequestId picks the timeout and back-key messages.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.R;

public class FundMS extends DelegateBaseActivity implements DzhHeader.HeaderClickListener,
		DzhHeader.OnHeaderActionListener{

	private Spinner spinner;
	/**
	 * request holds the order, request2 the name lookup and request3 the balance query; each send
	 * replaces the reference, so a late reply to an older request of the same kind no longer
	 * matches.
	 */
	private TradeRequest request, request2, request3;
	private EditText tv2, tv3, tv4, tv5;
	private DzhHeader mHeader;

	/**
	 * Set to the packet id just before a send and reset to -1 on any response or timeout; -1 means
	 * nothing is pending.
	 */
	private int pendingRequestId = -1;

	private String fundCode;
	/**
	 * Account code taken from the name lookup reply; null until then and reset whenever the code
	 * is incomplete or the form is cleared, and packets send "0" while it is null.
	 */
	private String shareholderCode;
	private String accountCode;
	private String accountName = "";
	private String nameMark;

	private boolean queried = false;

	/**
	 * Index into TradeManager.accounts, kept in step with the spinner by its listener and by the
	 * lookup reply.
	 */
	private int selectedIndex;
	/**
	 * 71 selects merge wording; every other value gets split wording.
	 */
	private int type;

	@Override
	public void init(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			nameMark = extras.getString("name_Mark");
			type = extras.getInt("mark");
		}
		setContentView(R.layout.trade_fundms);
		mHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mHeader.create(this, this);


		// Labels join the market name of column 0 with column 1 of each account row;
		// accounts.length is read directly here, so accounts must be non-null, although later
		// checks allow null.
		String[] s = new String[TradeManager.accounts.length];
		for (int i = 0; i < s.length; i++) {
			s[i] = TradeManager.getMarketName(TradeManager.accounts[i][0]) +
					" " + TradeManager.accounts[i][1];
		}

		spinner = (Spinner) findViewById(R.id.if_spinner1);
		spinner.setPrompt("请选择股东帐号");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FundMS.this,
				android.R.layout.simple_spinner_item, s);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setVisibility(View.VISIBLE);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				selectedIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		tv2 = (EditText) findViewById(R.id.if_tx2);
		tv3 = (EditText) findViewById(R.id.if_tx3);
		tv4 = (EditText) findViewById(R.id.if_tx4);
		tv5 = (EditText) findViewById(R.id.if_tx5);
		// Read once at setup; after that the text watcher updates it.
		fundCode = tv2.getText().toString();

		tv2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
				// Only a code of exactly six characters starts a lookup; any other length,
				// including deleting one digit, blanks the name, balance and amount fields and
				// forgets the looked-up account code.
				if (s.length() == 6) {
					fundCode = s.toString();
					queryFundName();
				} else {
					shareholderCode = null;
					tv4.setText("");
					tv5.setText("");
					tv3.setText("");

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		Button trade = (Button) findViewById(R.id.if_btn);
		trade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = tv2.getText().toString();
				String amounts = tv5.getText().toString();

				// Checks run in order (both fields filled, code six characters, at least one
				// account) and the first failure shows its prompt and sends nothing.
				if(code.length()==0 || amounts.length()==0){
					promptTrade("　　基金代码和" + (type == 71 ? "合并":"拆分")
							+ "份额都必须填写。");
					return;
				}
				if (code.length() != 6) {
					promptTrade("　　基金代码必须为完整的6位。");
					return;
				}
				if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
					promptTrade("　　没有匹配的股东账号，无法交易。");
					return;
				}
				String defaultTitle = type == 71 ? "场内合并" : "场内拆分";
				String title = !TextUtils.isEmpty(nameMark) ? nameMark :defaultTitle;
				// The dialog echoes the name and balance as currently shown, which are empty if
				// the lookup has not answered yet.
				String ms = "\t基金名称：" + tv3.getText().toString() +
						"\n\t基金代码：" + code +
						"\n\t可用份额：" + tv4.getText().toString() +
						(type == 71 ? "\n\t合并份额：" : "\n\t拆分份额：") + tv5.getText().toString()+
						"\n\t\t是否确定交易？";
				ConfirmDialog dialog = new ConfirmDialog();
				dialog.setTitle(title);
				dialog.setContent(ms);
				dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
					@Override
					public void onListener() {
						// Only confirm sends; the cancel button has a null listener and just
						// dismisses.
						submitTrade();
					}
				});
				dialog.setCancelButton("取消", null);
				dialog.show(FundMS.this);
			}
		});
	}
	
	public void submitTrade() {
		if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
			return;
		}
		// Set before sending, so a back press or timeout while the order is out shows the reminder
		// to check the order query.
		pendingRequestId = 11116;
		TradePacket tp = null;
		String code = tv2.getText().toString();
		String amounts = tv5.getText().toString();
		// The account comes from the spinner selection at the moment of sending.
		accountCode = TradeManager.accounts[selectedIndex][0];
		accountName = TradeManager.accounts[selectedIndex][1];
		switch (type) {
			default:
				tp = TradeManager.createPacket("11116")
						.put("1026", type)
						.put("1021", accountCode)
						.put("1019", accountName)
						.put("1003",
								shareholderCode == null ? "0"
										: shareholderCode)
						.put("1036", code)
						.put("1041", "")
						.put("1029", "1")
						.put("1040", amounts);
				break;
			case 71:
				tp = TradeManager.createPacket("11116")
						.put("1026", type)
						.put("1021", accountCode)
						.put("1019", accountName)
						.put("1003",
								shareholderCode == null ? "0"
										: shareholderCode)
						.put("1036", code)
						.put("1041", "")
						.put("1029", "1")
						.put("1040", amounts);
				break;
		}
		RequestPacket rp = new RequestPacket(tp.encode());
		RequestPacket[] rps = { rp };
		request = new TradeRequest(rps);
		registRequestListener(request);
		sendRequest(request, true);
		// The form is cleared right after sending, before any reply; emptying tv2 also fires the
		// watcher's short-code branch, which blanks the other fields again.
		clearInputs();
	}
	
	public void queryFundName() {
		{
			pendingRequestId = 11102;
			String code = tv2.getText().toString();
			// Always sends "0" in 1003, unlike queryBalance, which sends the account code from the
			// lookup.
			TradePacket tp = TradeManager.createPacket("11102")
					.put("1003", "0")
					.put("1036", code);
			RequestPacket rp = new RequestPacket(tp.encode());
			RequestPacket[] rps = { rp };
			request2 = new TradeRequest(rps);
			registRequestListener(request2);
			sendRequest(request2, true);
		}
	}
	
	public void queryBalance() {
		if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
			return;
		}
		pendingRequestId = 11102;
		TradePacket tp;
		String code = tv2.getText().toString();
		accountCode = TradeManager.accounts[selectedIndex][0];
		accountName = TradeManager.accounts[selectedIndex][1];

		// Called only from the lookup reply after shareholderCode and selectedIndex are updated,
		// so the balance is asked for the account that reply chose.
		tp = TradeManager.createPacket("11110")
				.put("1021", accountCode)
				.put("1019", accountName)
				.put("1003",
						shareholderCode == null ? "0"
								: shareholderCode).put("1036", code)
				.put("1041", "1").put("1078", "0")
				.put("1247", "0").put("1026", type)
				.put("1750", 2).put("1552", 0);
		RequestPacket rp = new RequestPacket(tp.encode());
		RequestPacket[] rps = { rp };
		request3 = new TradeRequest(rps);
		registRequestListener(request3);
		sendRequest(request3, true);
	}

	private void clearInputs() {
		shareholderCode = null;
		tv2.setText("");
		tv4.setText("");
		tv5.setText("");
		tv3.setText("");
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// Cleared on every response before the packet is checked, so any reply ends the pending
		// state.
		pendingRequestId = -1;
		TradeResponse tarResponse = ((TradeResponse) response);
		RequestPacket p = tarResponse.getPacket();
		if (p == null) {
			return;
		}
		if (request == request2) {
			TradePacket irp = TradePacket.decode(p.getData());
			if (!irp.isOk()) {
				promptTrade(irp.getMessage());
				return;
			}
			int num = irp.getRowCount();
			if (num == 0) {
				return;
			}
			String code = irp.getString(0, "1021");
			// When the returned account differs from the selected one, the loop scans from the
			// last row to the first and takes each match; a match whose column 2 is "1" stops the
			// scan, otherwise the lowest-index match wins. Example: with matches at rows 1 and 3,
			// a "1" on row 3 gives 3, and no "1" on either gives 1.
			if (TradeManager.accounts.length > 0
					&& !code.equals(TradeManager.accounts[selectedIndex][0])) {
				for (int i = TradeManager.accounts.length - 1; i >= 0; i--) {
					if (TradeManager.accounts[i][0].equals(code)) {
						String d = TradeManager.accounts[i][2];
						if (d != null && d.equals("1")) {
							selectedIndex = i;
							break;
						} else {
							selectedIndex = i;
						}
					}
				}
				spinner.setSelection(selectedIndex); // 切换为证券代码对应的股东帐号
			}
			tv3.setText(irp.getString(0, "1037"));
			shareholderCode = irp.getString(0, "1021");
			queried = true;
			// Chains the balance query off the lookup reply.
			queryBalance();
		} else if (request == request3) {
			TradePacket irp = TradePacket.decode(p.getData());
			int num = irp.getRowCount();
			if (num == 0) {
				// A reply with no rows shows 0 instead of leaving the field blank.
				tv4.setText("0");
			} else {
				tv4.setText(irp.getString(0, "1061"));
			}
		} else if (request == this.request) { // 委托
			TradePacket irp = TradePacket.decode(p.getData());
			if (irp.isOk()) {
				// The success prompt adds field 1042 from the first row.
				String weight = "委托请求提交成功。合同号为：" + irp.getString(0, "1042");
				promptTrade(weight);
			} else {
				promptTrade(irp.getMessage());
			}
		}
	}

	@Override
	public void handleTimeout(Request request) {
		// Lookups that time out get a network message; an order gets a reminder to check the order
		// query, since it may still have gone through.
		if (pendingRequestId == 11102 || pendingRequestId == 11110) {
			showMessage("网络中断，请设置网络连接");
		} else if (pendingRequestId == 11116) {
			showMessage("请求超时，请查看委托查询，确认是否成功提交  ");
		}
		pendingRequestId = -1;

	}

	public void showMessage(final String weight) {
		// Posts the prompt to the UI thread, so callers on other threads can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				promptTrade(weight);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key opens stock search and still falls through to the back-key check below.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Intent myIntent = new Intent();
			myIntent.setClass(this, SearchStockScreen.class);
			startActivity(myIntent);
		}

		// While an order is pending, back shows a reminder and returns false without passing the
		// key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && pendingRequestId == 11116) {
			promptTrade("委托请求已发送，请查看委托查询，确认是否成功提交 ");
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
		String title;
		Resources res = getResources();
		// Picks the title resource and relabels the amount field to match the type.
		if(type == 71) {
			// 场内合并
			title = res.getString(R.string.HZ_CNHB);
			((TextView) findViewById(R.id.if_name5)).setText("合并份额");
		} else {
			// 场内拆分
			title = res.getString(R.string.HZ_CNCF);
			((TextView) findViewById(R.id.if_name5)).setText("拆分份额");
		}
		// A nameMark from the intent overrides the type's title here and in the confirm dialog.
		String headerTitle  = !TextUtils.isEmpty(nameMark) ? nameMark : title;
		config.flags = 40;
		config.title = headerTitle;
		config.callback = this;
	}

	public void onMenuItemSelected(int position) {

	}

	@Override
	public void setHeader(DzhHeader header) {
		mHeader = header;
	}

	@Override
	public boolean onBackClick(View v) {
		// Casts the view's tag to Integer; only tag 0 finishes the screen, and false is returned
		// in every case.
		int mark = (Integer) v.getTag();
		if(mark == 0){
			finish();
		}
		return false;
	}

	@Override
	protected void applyScreenEvent(ScreenEvent paramScreenEvent) {
		super.applyScreenEvent(paramScreenEvent);
		// Refreshes the header after the base class applies the event.
		mHeader.refresh();
	}
}
