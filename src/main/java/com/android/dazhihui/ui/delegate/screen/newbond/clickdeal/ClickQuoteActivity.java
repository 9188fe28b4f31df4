/*
 * Shows one quote or inquiry record passed in the launch intent, lets the user choose a
 * shareholder account and edit the amount (and the price outside type 3), and sends a trade
 * request after a confirm dialog. onCreate reads the extras, builds the views, fills them from
 * paramMap, wires the button, then looks up the security by its code. quoteType (3 or 4 from the
 * launcher) selects the labels, the amount step, whether the price is editable and which request
 * code is sent. Both replies arrive in handleResponse, which tells them apart by comparing the
 * request with the stored queryRequest and pendingRequest.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import app.util.DensityUtil2;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import main.core.app.ui.trade.screen.newbond.EntrustUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class ClickQuoteActivity extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

	/**
	 * Opens the screen with new_bond_type 3, where the price is hidden and the order goes out as
	 * request 22174.
	 */
	public static void launchForQuery(Context context,Hashtable data,String tradeName) {
		Intent intent = new Intent(context,ClickQuoteActivity.class);
		intent.putExtra("name_Mark",tradeName);
		intent.putExtra("data",data);
		intent.putExtra("new_bond_type",3);
		context.startActivity(intent);
	}

	public static void launchForReport(Context context,Hashtable data,String tradeName) {
		Intent intent = new Intent(context,ClickQuoteActivity.class);
		intent.putExtra("name_Mark",tradeName);
		intent.putExtra("data",data);
		intent.putExtra("new_bond_type",4);
		context.startActivity(intent);
	}

	private DzhHeader header;

	private TextView stockCodeView;

	private TextView stockNameView;

	private AccountSelectView accountSpinner;

	private TextView businessView;

	private TextView amountView;

	private TextView priceView;

	private TextView numberView;

	private AmountAdjustView amountAdjustView;

	private Button operateButton;

	// 价格相关，报价回复时隐藏
	private Group priceGroup;

	private AmountAdjustView priceAdjustView;

	private TextView amountNameView;

	private TextView priceNameView;


	/**
	 * Kept so handleResponse can recognise the lookup reply by reference; pendingRequest does the
	 * same for the submitted order.
	 */
	private TradeRequest queryRequest = null;
	//提交订单请求
	private TradeRequest pendingRequest;

	// 报价编号或询价编号
	private String entrustNo;

	private String stockCode;

	private String titleName;          // 页面名称 报价/询价

	private HashMap<String,String> paramMap;          // 报价/询价参数列表

	private String shareholderCode;    // 股东代码

	/**
	 * Set only by the account view's item listener; the confirm dialog and the order packet both
	 * read it.
	 */
	private String accountName;        // 资金账户名称

	private int entrustDirection;     // 委托方向 0买 1卖

	private String entrustPrice;         // 委托价格

	private String entrustAmount;        // 委托数量

	/**
	 * Read from new_bond_type; most checks test for 3, while the button text alone tests for 4.
	 */
	private int quoteType;


	@Override
	public boolean OnChildClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
			case 0:
				finish();
				break;
		}
		return false;
	}

	private void initViews() {
		header = (DzhHeader) findViewById(R.id.addTitle);
		header.setup(this, this);

		stockCodeView = (TextView) findViewById(R.id.tv_stock_code);
		stockNameView = (TextView) findViewById(R.id.tv_stock_name);
		accountSpinner = (AccountSelectView) findViewById(R.id.account_spinner1);
		businessView = (TextView) findViewById(R.id.tv_business);
		amountView = (TextView) findViewById(R.id.tv_amount);
		priceView = (TextView) findViewById(R.id.tv_price);
		numberView = (TextView) findViewById(R.id.tv_number);
		amountAdjustView = findViewById(R.id.adjust_amount_view);
		operateButton = findViewById(R.id.operate_btn);
		priceGroup = findViewById(R.id.group_price);
		priceAdjustView = findViewById(R.id.adjust_price_view);
		amountNameView = findViewById(R.id.tv_amount_name);
		priceNameView = findViewById(R.id.tv_price_name);

		// 委托数量自定义输入框初始化
		if (quoteType == 3) {
			// Type 3 passes a step range of 1000 for the amount; other types pass 10 and a start
			// number of 1000.
			amountAdjustView.setStepRange(1000);
		} else {
			amountAdjustView.setStepRange(10);
			amountAdjustView.setStartNum(1000);
		}
		amountAdjustView.setExactMode(false);
		amountAdjustView.setControlBackground(Color.parseColor("#EEEEEE"));
		amountAdjustView.getEdAmount().setHint("请输入委托数量");
		amountAdjustView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
		amountAdjustView.setEtFrame(R.drawable.shape_empty);

		// 委托价格自定义输入框初始化
		priceAdjustView.setDecimalNum(4);
		priceAdjustView.setExactMode(false);
		priceAdjustView.setControlBackground(Color.parseColor("#EEEEEE"));
		priceAdjustView.getEdAmount().setHint("请输入委托价格");
		priceAdjustView.getEdAmount().setHintTextColor(Color.parseColor("#BFBFBF"));
		priceAdjustView.setEtFrame(R.drawable.shape_empty);
	}

	/**
	 * A failed reply blanks the name, and an empty result or an empty key 1036 in the first row
	 * leaves the screen unchanged. Otherwise the account whose column 0 equals key 1021 is
	 * selected and key 1037 is shown as the name.
	 */
	private void handleQueryResult(TradePacket tradePacket) {
		if (!tradePacket.isOk()) {
			stockNameView.setText("");
			return;
		}

		int count = tradePacket.getRowCount();
		if (count == 0) {
			return;
		}

		int i;
		if (tradePacket.getString(0, "1036").equals("")) {
			return;
		}

		shareholderCode = tradePacket.getString(0, "1021");
		int len = TradeHelper.shareholderAccounts.length;
		//加计算一下，看查出一堆股东中是否存在对应的可委托的股东代码的资金账号，先找出存在普通交易的
		boolean mInner = false;
		// Among rows matching the code, the first one whose column 2 is "1" wins and ends the
		// scan; other matches are only passed through. Example: rows [A,x,0],[A,y,1] end on index
		// 1, while rows [A,x,0],[A,y,0] pass through 0 and 1 and the second loop then settles on
		// index 0.
		for (i = 0; i < len; i++) {
			if (TradeHelper.shareholderAccounts[i][0].equals(shareholderCode)) {
				String s = TradeHelper.shareholderAccounts[i][2];
				if (null != s && s.equals("1")) {
					accountSpinner.setData(accountSpinner.getDataList(), i, true);
					mInner = true;
					break;
				} else {
					accountSpinner.setData(accountSpinner.getDataList(), i, true);
				}
			}
		}
		if (!mInner) {
			for (i = 0; i < len; i++) {
				if (TradeHelper.shareholderAccounts[i][0].equals(shareholderCode)) {
					accountSpinner.setData(accountSpinner.getDataList(), i, true);
					break;
				}
			}
		}
		stockNameView.setText(tradePacket.getString(0, "1037"));
	}

	/**
	 * paramMap may hold either of two key sets, so each value falls back to a second key:
	 * direction 1026 or the text in 1027, amount 6036 or 1040, price 3123 or 1041, number 2447 or
	 * 1042. The number shows "--" when both are empty.
	 */
	private void bindData() {
		stockCode = Functions.getSafeString(paramMap.get("1036"));
		stockCodeView.setText(stockCode);
		String entrustDirectionStr = paramMap.get("1026");
		if (TextUtils.isEmpty(entrustDirectionStr)) {
			String direction = paramMap.get("1027");
			// Any text other than 买入, including a missing key, counts as a sell (1).
			if (TextUtils.equals(direction,"买入")) {
				entrustDirection = 0;
			} else {
				entrustDirection = 1;
			}
		} else {
			// parseInt throws NumberFormatException if key 1026 is not numeric; either source then
			// passes through normalizeDirection before isBuy compares it with 0.
			entrustDirection = Integer.parseInt(entrustDirectionStr);
		}
		entrustDirection = EntrustUtils.normalizeDirection(entrustDirection);

		entrustAmount = Functions.getSafeString(paramMap.get("6036"));
		if (TextUtils.isEmpty(entrustAmount)) {
			entrustAmount = Functions.getSafeString(paramMap.get("1040"));
		}
		amountView.setText(entrustAmount);
		entrustPrice = Functions.getSafeString(paramMap.get("3123"));
		if (TextUtils.isEmpty(entrustPrice)) {
			entrustPrice = Functions.getSafeString(paramMap.get("1041"));
		}
		priceView.setText(entrustPrice);
		entrustNo = TextUtils.isEmpty(paramMap.get("2447")) ? Functions.getSafeString(paramMap.get("1042")) : paramMap.get("2447");
		if (TextUtils.isEmpty(entrustNo)) {
			entrustNo = "--";
		}
		numberView.setText(entrustNo);

		// The editable amount starts from the record's amount; in type 3 the price inputs are
		// hidden and the record's price is used as is.
		amountAdjustView.setText(entrustAmount);
		if (quoteType == 3) {
			priceGroup.setVisibility(View.GONE);
			amountNameView.setText("申报数量");
			priceNameView.setText("申报价格");
		} else {
			priceGroup.setVisibility(View.VISIBLE);
			priceAdjustView.setText(entrustPrice);
			amountNameView.setText("询价数量");
			priceNameView.setText("询价价格");
		}

		if (isBuy()) {
			businessView.setText("买入");
			businessView.setTextColor(ContextCompat.getColor(mContext, R.color.color_e83030));
			operateButton.setBackgroundResource(R.drawable.wt_button_buy);
			operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
			// 买入报价 or 卖出申报 appears only when quoteType is 4; any other type shows 接受成交.
			operateButton.setText(quoteType == 4 ? "买入报价" : "接受成交");
		} else {
			businessView.setText("卖出");
			businessView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff266be4));
			operateButton.setBackgroundResource(R.drawable.wt_button_sell);
			operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
			operateButton.setText(quoteType == 4 ? "卖出申报" : "接受成交");
		}

		// Entries keep the row order of TradeHelper.shareholderAccounts, so the listener's
		// position indexes the same row.
		ArrayList<String> accountList = new ArrayList<>();
		if (TradeHelper.shareholderAccounts != null) {
			for (int i = 0; i < TradeHelper.shareholderAccounts.length; i++) {
				accountList.add(TradeHelper.getMarketName(TradeHelper.shareholderAccounts[i][0]) + " " + TradeHelper.shareholderAccounts[i][1]);
			}
		}
		accountSpinner.setPopupWidth(DensityUtil2.dp2px(180));
		accountSpinner.setVisibility(View.VISIBLE);
		accountSpinner.setOnItemChangeListener(new AccountSelectView.OnItemChangeListener() {
			@Override
			public void onItemChange(String itemText, int position) {
				if (itemText == null) {
					return;
				}
				shareholderCode = TradeHelper.shareholderAccounts[position][0];//当前选中的股东代码
				accountName = TradeHelper.shareholderAccounts[position][1];
			}
		});

		// Starts on the first account; handleQueryResult may later move the selection to the
		// account matching the security.
		accountSpinner.setData(accountList, 0, true);
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshSkin();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
		headerTitleInfo.style = 40;
		headerTitleInfo.title = titleName;
		headerTitleInfo.listener = this;
	}

	private boolean isBuy() {
		return entrustDirection == 0;
	}

	private void showConfirmDialog() {
		DialogModel model = DialogModel.create();

		String label = quoteType == 3 ? "报价消息编号:" : "询价消息编号:";

		model.add("股东帐号:",String.format("%s %s", TradeHelper.getMarketName(shareholderCode), accountName));
		model.add(label,entrustNo);
		model.add("证券代码:",stockCodeView.getText().toString());
		model.add("证券名称:",stockNameView.getText().toString());
		model.add("委托方向:",EntrustUtils.getDirectionName(entrustDirection));
		// With the price group hidden (type 3), the record's price is shown; otherwise the edited
		// price is shown.
		model.add("申报价格:",priceGroup.getVisibility() == View.GONE ? entrustPrice : priceAdjustView.getText());
		model.add("申报数量:",amountAdjustView.getText());

		BaseDialog dialog = new BaseDialog();
		dialog.setTableList(model.getTableList());

		if (quoteType == 3) {
			dialog.setTitleText("报价回复确认");
			SpannableStringBuilder spannable;
			if (isBuy()) {
				spannable = new SpannableStringBuilder("您将买入债券，是否交易？");
				// The span covers characters 2 to 4, the two-character verb, so only that word is
				// tinted.
				spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#002E00")),2,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			} else {
				spannable = new SpannableStringBuilder("您将卖出债券，是否交易？");
				spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#1B0000")),2,4,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			}
			dialog.setContent(spannable);
		} else {
			dialog.setTitleText("申报回复确认");
		}


		dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
			@Override
			public void onListener() {
				submitOrder();
			}
		});
		dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.ActionListener() {
			@Override
			public void onListener() {

			}
		});
		dialog.showDialog(this);
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		header = dzhHeader;
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		super.handleResponse(request,response);

		// Every reply first passes RequestPacket.checkResponse; a rejected packet stops here for
		// both request kinds.
		RequestPacket requestPacket = ((PacketResponse) response).getPacket();

		if (!RequestPacket.checkResponse(requestPacket, mContext)) {
			return;
		}
		TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
		if (request == pendingRequest) {
			if (tradePacket.isOk()) {
				// On success, key 1042 of the first row is shown, and closing the prompt finishes
				// the screen; on failure, the message is shown and the screen stays open.
				promptDialog("  委托请求提交成功，委托号为："+tradePacket.getString(0, "1042"), new BaseDialog.ActionListener() {
					@Override
					public void onListener() {
						finish();
					}
				});
			} else {
				promptTrade(tradePacket.getMessage());
			}
		} else if (request == queryRequest) {
			handleQueryResult(tradePacket);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_click_quote);

		// Extras must be read before initViews, which uses quoteType. bindData must run before
		// queryStockInfo because bindData sets stockCode.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titleName = bundle.getString("name_Mark");
			paramMap = (HashMap<String, String>) bundle.getSerializable("data");
			quoteType = bundle.getInt("new_bond_type");
		}

		initViews();
		bindData();
		bindListeners();

		queryStockInfo();
	}

	private void bindListeners() {
		operateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirmDialog();
			}
		});
	}

	private void queryStockInfo() {
		// No lookup is sent when the record has no code, so the name stays blank.
		if (stockCode == null || stockCode.equals("")) {
			return;
		}
		TradePacket packet = TradeHelper.createPacket("11102").put("1003", "0").put("1036", stockCode);

		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.build());
		// The request is stored and the listener registered before sending, so the reply can be
		// matched by reference.
		registRequestListener(queryRequest = new TradeRequest(requestPackets));
		sendRequest(queryRequest, true);
	}

	private void submitOrder() {
		if (!TradeHelper.checkLoginState())
			return;
		// The order refers back to the record through key 1800; without it nothing is sent.
		String msgId = paramMap.get("1800");
		if (TextUtils.isEmpty(msgId)) {
			ToastUtils.showShort("缺少关键参数");
			return;
		}


		TradePacket packet;
		// Type 3 sends request 22174 without a price; other types send 22178 with the edited price
		// under 1041.
		if (quoteType == 3) {     // 报价
			packet = EntrustUtils.createEntrustPacket("22174");
		} else {
			packet = EntrustUtils.createEntrustPacket("22178");
			packet.put("1041", priceAdjustView.getText());
		}

		// The amount sent is the edited value, not the record's original amount.
		packet.put("1021", shareholderCode)
				 .put("1019", accountName)
				 .put("1040", amountAdjustView.getText())
				 .put("1800", msgId)
				 .put("2315", "0");

		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.build());
		registRequestListener(pendingRequest = new TradeRequest(requestPackets));
		sendRequest(pendingRequest, true);
	}
}
