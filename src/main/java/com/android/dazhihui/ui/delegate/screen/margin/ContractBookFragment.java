/*
 * Drives a margin contract booking form. Typing or picking a six-digit contract code starts a
 * chain of trade requests: 11102 fills the name, shareholder and quote, 22104 fills the paired
 * term and rate lists, and 12124 fills the ledger quantity. handleResponse tells replies apart by
 * comparing the request object with the stored request fields. Validation and a confirm dialog
 * come before the 22042 submission. A separate binary price poll (2939/2940) keeps itself going
 * through handler message 1, and applyNameVariant clears it together with all per-contract state.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradeMessage;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.widget.ListPopup;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import app.util.PriceFormatter;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 融资融券——合约预约
 */
public class ContractBookFragment extends TradeTableBaseFragment implements View.OnClickListener {
	/**
	 * 页面布局view
	 */
	private View contentView;

	/**
	 * 控件信息
	 */
	private TextView priceView;
	/**
	 * Shows the selected rate as a percentage. The popup selection and the rate response both
	 * write it, and the confirm dialog reads it back.
	 */
	private TextView rateView;
	private TextView modeView;
	private TextView bookValueView;
	private TextView nameView;

	/**
	 * Only this field starts the lookup chain. Its watcher fires on every change, including the
	 * setText calls made in code.
	 */
	private EditText contractEdit;
	private EditText daysEdit;
	private EditText numEdit;
	private ImageView downImage;
	private Button confirmButton;

	/**
	 * Holds a placeholder item until onClick swaps in periodList. Positions in it therefore index
	 * periodList and rateList alike.
	 */
	private ListPopup dropdownPopup;

	/**
	 * 合约期限列表，与合约利率一一对应
	 */
	private ArrayList<String> periodList = new ArrayList<String>();
	/**
	 * 合约利率列表，与合约期限一一对应
	 */
	private ArrayList<String> rateList = new ArrayList<String>();

	/**
	 * 账号和股东代码
	 */
	private String fundAccount;
	/**
	 * Set only by the 11102 response, by matching shareholderCode against
	 * TradeManager.shareholderTable; validation rejects submission while it is empty.
	 */
	private String shareholderType;
	private String shareholderCode;

	/**
	 * 合约期限选中项
	 */
	private int selectedIndex2;

	/**
	 * 台账数量
	 */
	private TradeRequest bookValueRequest = null;
	/**
	 * 合约名称
	 */
	private TradeRequest nameRequest = null;

	/**
	 * The order matters: views must be bound before listeners are attached, and the popup's
	 * listener needs them too.
	 */
	@Override
	public void setupLayout() {
		contentView = layoutInflater.inflate(R.layout.contract_book_fragment, null);
		addContentViewFull(contentView);
		setupTable();
		initTableIndex();
		applyVariantB();
	}

	private void setupTable() {
		priceView = (TextView) contentView.findViewById(R.id.tv_price);
		rateView = (TextView) contentView.findViewById(R.id.contract_rate_value);
		modeView = (TextView) contentView.findViewById(R.id.tv_mode_value);
		bookValueView = (TextView) contentView.findViewById(R.id.tv_book_value);
		nameView = (TextView) contentView.findViewById(R.id.tv_name);
		contractEdit = (EditText) contentView.findViewById(R.id.et_contract);
		daysEdit = (EditText) contentView.findViewById(R.id.et_days);
		numEdit = (EditText) contentView.findViewById(R.id.et_num);
		downImage = (ImageView) contentView.findViewById(R.id.img_down);
		confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
	}

	private void initTableIndex() {
		confirmButton.setOnClickListener(this);
		downImage.setOnClickListener(this);
		daysEdit.setOnClickListener(this);
		// A length of exactly six starts a new lookup; any other length wipes the contract state.
		// For example, deleting one digit of "123456" leaves five characters and clears the name,
		// lists and price poll.
		contractEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 输入到6位自动查询
				if (s.toString().length() == 6) {
					//查询合约名称
					contractCode = s.toString();
					requestContractName();
				} else {
					applyNameVariant();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void findViews() {
		contractEdit.setText("");
	}

	/**
	 * 清空合约相关的显示和数据
	 */
	private void applyNameVariant() {
		// Clearing both lists keeps the next 22104 response from appending to the old contract's
		// terms. Removing message 1 stops the old price poll. Resetting priceSubscribed makes the
		// next price request fetch the 2939 base again.
		nameView.setText("");
		priceView.setText("--");
		rateView.setText("--");
		bookValueView.setText("--");
		daysEdit.setText("");
		numEdit.setText("");
		periodList.clear();
		rateList.clear();
		handler.removeMessages(1);
		priceSubscribed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending poll message is removed before the handler is dropped, so a queued message 1
		// cannot call requestPrice after destruction.
		handler.removeMessages(1);
		handler = null;
	}

	/**
	 * Message 1 is the delayed price poll. It re-requests the price with autoRetry false, and each
	 * 2940 reply schedules the next one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				requestPrice(false);
			}
		}
	};

	/**
	 * The popup's position indexes rateList directly, so the term shown and the rate used at
	 * submission come from the same row. The raw rate is passed through Functions.divide by "100"
	 * and shown to two decimals with a percent sign.
	 */
	private void applyVariantB() {
		dropdownPopup = new ListPopup(getActivity());
		dropdownPopup.addItem("合约期限");
		dropdownPopup.setOnItemSelectedListener(new ListPopup.ItemSelectListener() {
			@Override
			public void onItemSelected(String item, int position) {
				selectedIndex2 = position;
				daysEdit.setText(String.format(getContext().getResources().getString(R.string.contract_days), item));
				String rate = Functions.divide(rateList.get(position), "100").setScale(2).toString();
				rateView.setText(rate + "%");
			}
		});
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Both the arrow and the days field open the term picker, but only after a 22104 response
		// has filled periodList. Before that, tapping does nothing.
		if (vid == R.id.img_down || vid == R.id.et_days) {
			if (periodList.size() > 0) {
				dropdownPopup.setItems(periodList);
				dropdownPopup.show(contentView);
			}
		} else if (vid == R.id.btn_confirm) {
			// The confirm dialog appears only when every check passes. Submission itself waits for
			// the dialog's confirm button.
			if (applyProductVariant()) {
				applyExtraColumn();
			}
		}
	}

	/**
	 * 提交前校验
	 */
	private boolean applyProductVariant() {
		// Checks run in order and stop at the first failure, so the user sees one message at a
		// time. The shareholder check can only pass after a successful 11102 response.
		if (TextUtils.isEmpty(contractCode) || contractCode.length() != 6) {
			showMessage("请输入合约编号");
			return false;
		}
		if (rateList.size() == 0 || periodList.size() == 0) {
			showMessage("未获取到合约期限和费率");
			return false;
		} else if (TextUtils.isEmpty(shareholderType) || TextUtils.isEmpty(shareholderCode)) {
			showMessage("未获取到股东账号和股东类别");
			return false;
		} else if (TextUtils.isEmpty(numEdit.getText().toString())) {
			showMessage("请输入预约数量");
			return false;
		}
		return true;
	}

	/**
	 * The summary is built from the on-screen text, but submitOrder sends rateList and periodList
	 * entries chosen by selectedIndex2, not this text.
	 */
	private void applyExtraColumn() {
		String message = "";
		message = message + "借入合约:" + contractEdit.getText().toString() + "\n";
		message = message + "合约期限:" + daysEdit.getText().toString() + "\n";
		message = message + "合约利率:" + rateView.getText().toString() + "\n";
		message = message + "预约数量:" + numEdit.getText().toString() + "\n";
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle("申请确认");
		dialog.setContent(message);
		dialog.setConfirm("确定", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				submitOrder();
			}
		});
		dialog.setCancel("取消", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
			}
		});
		dialog.show(getActivity());
	}

	@Override
	public void onRowClick(TableLayoutGroup.RowData rowData, int position, String[] table, String[] options) {
		// Reads the contract number (1036), name (1037) and term (2373) from the tapped row.
		// Clearing comes first. setText then fires the watcher, which for a six-character code
		// starts the 11102 lookup. The term is written afterwards, so the later 22104 response can
		// match it against the returned periods.
		Hashtable<String, String> values = getRowValues(position);
		String contractNo = Functions.safeString(values.get("1036"));
		String contractName = Functions.safeString(values.get("1037"));
		String contractDays = Functions.safeString(values.get("2373"));
		if (!TextUtils.isEmpty(contractNo)) {
			applyNameVariant();
			contractEdit.setText(contractNo);
			nameView.setText(contractName);
			daysEdit.setText(String.format(getContext().getResources().getString(R.string.contract_days), contractDays));
			// Puts the cursor after the code so further typing continues at the end.
			contractEdit.setSelection(contractNo.length());
		}
	}

	private TradeRequest borrowRequest;

	private TradeRequest rateRequest;

	@Override
	public void setupStockOptions() {
		// Loads the table through the inherited requestData with true.
		requestData(true);
	}

	/**
	 * 借入合约
	 */
	private void submitOrder() {
		// When not logged in, it returns without any message.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket packet = TradeManager.createPacket("22042");
		packet.put("1003", fundAccount);
		packet.put("1021", shareholderCode);// 股东账号
		packet.put("1019", shareholderType);// 股东类别
		packet.put("1036", contractCode);// 合约编号
		packet.put("1040", numEdit.getText().toString());// 数量
		// selectedIndex2 picks the same row from both parallel lists. The popup sets it, and so
		// does the 22104 response, by term match or by falling back to 0.
		packet.put("2577", rateList.get(selectedIndex2));// 合约利率
		packet.put("2578", periodList.get(selectedIndex2));// 合约期限
		packet.put("2579", "1");
		packet.put("1515", "");
		packet.put("1396", "1");
		TradeMessage[] request = new TradeMessage[] { new TradeMessage(packet.toBytes()) };
		borrowRequest = new TradeRequest(request);
		// Storing the request in borrowRequest lets handleResponse recognise this reply by
		// reference.
		registRequestListener(borrowRequest);
		sendRequestWithProgress(borrowRequest, true);
	}

	/**
	 * 查询合约期限和利率:22104
	 */
	private void requestRates() {
		// Sent only from the 11102 success branch, so contractCode and the shareholder fields are
		// already set by then.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket packet = TradeManager.createPacket("22104");
		packet.put("1036", contractCode);// 合约编号
		TradeMessage[] request = new TradeMessage[] { new TradeMessage(packet.toBytes()) };
		rateRequest = new TradeRequest(request);
		registRequestListener(rateRequest);
		sendRequestWithProgress(rateRequest, true);
	}

	/**
	 * 台账数量查询:12124
	 */
	private void requestBookValue() {
		// Unlike the other requests, this one has no login check. Field 1041 takes whatever
		// priceView shows at that moment, normally the 1181 value the 11102 reply wrote there.
		TradePacket packet = TradeManager.createPacket("12124");
		packet.put("1552", "1");
		packet.put("1021", shareholderCode);// 股东账号
		packet.put("1019", shareholderType);// 股东类别
		packet.put("1036", contractCode);// 合约编号
		packet.put("1041", priceView.getText().toString());
		packet.put("1026", "84");
		packet.put("6207", "2");
		TradeMessage[] request = new TradeMessage[] { new TradeMessage(packet.toBytes()) };
		bookValueRequest = new TradeRequest(request);
		registRequestListener(bookValueRequest);
		sendRequestWithProgress(bookValueRequest, false);
	}

	/**
	 * 查询合约名称
	 */
	private void requestContractName() {
		// Reads the contractCode field that the watcher has just set. A null code or a logged-out
		// session ends the chain here.
		String num = contractCode;
		if (num == null) {
			return;
		}
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket packet = TradeManager.createPacket("11102");
		packet.put("1003", "0");
		packet.put("1036", num);
		TradeMessage[] request = new TradeMessage[] { new TradeMessage(packet.toBytes()) };
		nameRequest = new TradeRequest(request);
		registRequestListener(nameRequest);
		sendRequestWithProgress(nameRequest, true);
	}

	/**
	 * 是否已收到2939的价格基数数据
	 */
	private boolean priceSubscribed = false;

	/**
	 * The first request after a reset bundles 2939 (base) with 2940 (price). Once a 2939 reply has
	 * set priceSubscribed, only 2940 is sent.
	 */
	public void requestPrice(boolean autoRetry) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		String num = contractCode;
		if (num == null) {
			return;
		}
		// The market key comes from both the contract code and the shareholder code, so a change
		// in either changes the quote requested.
		String stockCode = Functions.buildSearchKey(num, shareholderCode);
		RequestPacket[] packets;
		if (!priceSubscribed) {
			packets = new RequestPacket[2];
			packets[0] = new RequestPacket(2939);
			packets[0].setCode(stockCode);
			packets[1] = new RequestPacket(2940);
			packets[1].setCode(stockCode);
		} else {
			packets = new RequestPacket[1];
			packets[0] = new RequestPacket(2940);
			packets[0].setCode(stockCode);
		}
		PacketRequest request = new PacketRequest(packets);
		registRequestListener(request);
		sendRequestWithProgress(request, autoRetry);
	}

	/**
	 * 基础价格
	 */
	private int basePrice;

	/**
	 * Binary frames 2939 and 2940 are handled here and return early. Every other response is
	 * treated as a trade reply.
	 */
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		if (response instanceof ResponsePacket) {
			ResponsePacket binaryResponse = (ResponsePacket) response;
			ResponsePacket.ResponseFrame frame = binaryResponse.getFrame();
			if (frame != null) {
				if (frame.id == 2939) {
					byte[] body = frame.data;
					if (body != null && body.length > 0) {
						// Layout used: two skipped items and one discarded int, then the base
						// price. Setting priceSubscribed makes later polls leave out 2939.
						PacketReader reader = new PacketReader(body);
						reader.skip();
						reader.skip();
						reader.readInt();
						basePrice = reader.readInt();
						priceSubscribed = true;
					}
					return;
				} else if (frame.id == 2940) {
					byte[] body = frame.data;
					if (body != null && body.length > 0) {
						PacketReader reader = new PacketReader(body);
						// The first int is discarded. The price is formatted against the stored
						// basePrice, which stays 0 until a 2939 reply has arrived.
						reader.readInt();
						int price = reader.readPrice();
						// The next poll is scheduled five seconds later only after a non-empty
						// 2940 reply, so an empty reply ends the polling chain.
						priceView.setText(PriceFormatter.format(price, basePrice));
						// 间隔5秒请求一次
						handler.sendEmptyMessageDelayed(1, 5 * 1000);
					}
					return;
				}
			}
		}
		TradeResponse tradeResponse = (TradeResponse) response;
		TradeMessage requestPacket = tradeResponse.getRequestPacket();
		// A trade reply with no request packet is reported as a connection failure.
		if (requestPacket == null) {
			showMessage("　　连接失败，请重试!");
			return;
		}
		if (!TradeMessage.isValid(requestPacket, getActivity())) {
			return;
		}
		TradePacket pack = TradePacket.parse(requestPacket.getBody());
		// Matching by reference means a late reply to an older, overwritten request matches no
		// branch and is ignored.
		if (request == borrowRequest) {
			if (!pack.isSuccess()) {
				showMessage(pack.getErrorMessage());
				return;
			}
			// Field 1042 is shown as the order number. Clearing the code fires the watcher, which
			// resets the whole form.
			String strNum = pack.getString(0, "1042");
			contractEdit.setText("");
			showMessage("委托编号：" + strNum);
			reload();
		} else if (request == rateRequest) {
			if (!pack.isSuccess()) {
				showMessage(pack.getErrorMessage());
				return;
			}
			// Each row adds one period and its rate at the same index, which keeps the two lists
			// aligned.
			int size = pack.getRowCount();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					String strRate = pack.getString(i, "2577");
					String strPeriod = pack.getString(i, "2578");
					periodList.add(strPeriod);
					rateList.add(strRate);
				}
				// If a term is already shown, for example after a row click, the text before the
				// first "天" is compared with each period. The last match wins. With no match, the
				// first period and its rate are selected and written back. An empty term leaves
				// selectedIndex2 as it was.
				String days = daysEdit.getText().toString();
				if (!TextUtils.isEmpty(days)) {
					String[] strRows = days.split("天");
					boolean contained = false;
					for (int i = 0; i < rateList.size(); i++) {
						if (strRows[0].equals(periodList.get(i))) {
							String rate = Functions.divide(rateList.get(i), "100").setScale(2).toString();
							rateView.setText(rate + "%");
							selectedIndex2 = i;
							contained = true;
						}
					}
					if (!contained) {
						selectedIndex2 = 0;
						daysEdit.setText(String.format(getContext().getResources().getString(R.string.contract_days), periodList.get(0)));
						String rate = Functions.divide(rateList.get(0), "100").setScale(2).toString();
						rateView.setText(rate + "%");
					}
				}
			}
			// The ledger query runs even when no rows came back.
			requestBookValue();
		} else if (request == bookValueRequest) {
			if (!pack.isSuccess()) {
				showMessage(pack.getErrorMessage());
				return;
			}
			int size = pack.getRowCount();
			if (size > 0) {
				// Only the first row's 1462 value is shown. With zero rows the view keeps "--".
				String num = pack.getString(0, "1462");
				bookValueView.setText(num);
			}
		} else if (request == nameRequest) {
			// Failures and an empty 1036 end the chain silently, so no rate or ledger request
			// follows.
			if (!pack.isSuccess()) {
				return;
			}
			String strCode = pack.getString(0, "1036");
			if (strCode.equals("")) {
				return;
			}
			String strName = pack.getString(0, "1037");
			nameView.setText(strName);
			// 基本信息
			fundAccount = pack.getString(0, "1021");
			// fundAccount and shareholderCode are both taken from field 1021.
			shareholderCode = pack.getString(0, "1021");
			// The scan runs from the last entry to the first. A matching entry whose third column
			// is "1" wins at once. Otherwise the lowest-indexed match is kept, because it is
			// written last. Example: matches at 1 and 3, neither flagged, gives entry 1's type.
			for (int i = TradeManager.shareholderTable.length - 1; i >= 0; i--) {
				String[] shareholder = TradeManager.shareholderTable[i];
				if (shareholder[0].equals(shareholderCode)) {
					if (shareholder[2] != null && shareholder[2].equals("1")) {
						shareholderType = shareholder[1];
						break;
					}
					shareholderType = shareholder[1];
				}
			}
			// 报价
			String strYesterdayOpen = pack.getString(0, "1178");
			String strYesterdayClose = pack.getString(0, "1181");
			String strZhangdie = pack.getString(0, "1172");
			String strZhanfu = pack.getString(0, "1173");
			// The price colour follows the sign of 1181 minus 1178: profit colour for positive,
			// loss colour for negative, neutral colour for zero.
			String strSell = Functions.subtract(strYesterdayClose, strYesterdayOpen).toString();
			if (Functions.toFloat(strSell) > 0) {
				priceView.setTextColor(getResources().getColor(R.color.futures_profit_color));
			} else if (Functions.toFloat(strSell) < 0) {
				priceView.setTextColor(getResources().getColor(R.color.futures_loss_color));
			} else {
				priceView.setTextColor(getResources().getColor(R.color.futures_zero_color));
			}
			// The 1181 value stays as the price until a 2940 reply replaces it. The chain then
			// continues with the rate query.
			priceView.setText(strYesterdayClose);
			requestRates();
		}
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
	}

	/**
	 * 合约编号
	 */
	private String contractCode;

}
