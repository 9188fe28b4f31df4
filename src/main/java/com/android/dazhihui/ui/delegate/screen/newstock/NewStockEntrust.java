package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.StockKeyboard;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import com.android.dazhihui.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 新股申购委托界面
 * 
 */
public class NewStockEntrust extends TradeTableBaseFragment {
	private TextView tvApplyHint;
	private EditText etCode;
	private TextView tvName;
	private EditText etPrice;
	private EditText etCount;
	private TextView tvAvaCount;
	private Button btnSubmit;
	private TextView tvAnalyse;
	private TextView tvAgreement;
	private TextView tvTip;
	private SelfPopwindow tipPopwindow;

	private String stockCode;
	private String accountType = "3";
	private String shareholderAccount;
	private String maxAmount;

	TradeRequest infoRequest;
	private StockKeyboard keyboard;
	/**
	 * 是否禁止TextWatcher
	 */
	private boolean suppressTextWatcher = false;
	/**
	 * 是否申购
	 */
	private boolean newShareSubscription = false;

	@Override
	public void setupLayout() {
		newShareSubscription = getResources().getBoolean(R.bool.NEWSHARESUBSCRIPTION);
		LinearLayout tradeStockBuyLayout = (LinearLayout) layoutInflater.inflate(R.layout.trade_new_stock_entrust, null);
		addContentViewFull(tradeStockBuyLayout);

		initViews(tradeStockBuyLayout);
		initTableIndex();
		applyVariantB();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (rootView != null) {
			clearInput();
			queryStockInfo();
		}
	}

	private void initViews(View view) {
		if (view == null) {
			return;
		}
		tvApplyHint = (TextView) view.findViewById(R.id.tv_sged);
		etCode = (EditText) view.findViewById(R.id.et_code);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		etPrice = (EditText) view.findViewById(R.id.et_price);
		etCount = (EditText) view.findViewById(R.id.et_count);
		tvAvaCount = (TextView) view.findViewById(R.id.tv_ava_count);
		btnSubmit = (Button) view.findViewById(R.id.btn);
		tvAnalyse = (TextView) view.findViewById(R.id.tv_analyse);
		tvTip = (TextView) view.findViewById(R.id.tv_tip);
		tvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
		if (newShareSubscription) {
			tvAgreement.setVisibility(View.VISIBLE);
		}
	}

	private void initTableIndex() {
		disableSoftInput(etCode);
		keyboard = new StockKeyboard(getActivity(), getActivity(), etCode, null);
		keyboard.hide();
		etCode.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard.show();
				keyboard.attach(etCode);
				etCode.requestFocus();
				keyboard.setTouchX(event.getX());
				return true;
			}
		});

		etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					keyboard.attach(etCode);
					keyboard.show();
					keyboard.setCloseListener(new StockKeyboard.KeyboardCloseListener() {

						@Override
						public void onClose() {
							keyboard.hide();
						}
					});

				} else {
					keyboard.hide();
				}
			}
		});
	}

	/**
	 * 屏蔽系统键盘
	 * 
	 * @param editText
	 */
	private void disableSoftInput(EditText editText) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			// 让EditText焦点显示，但是屏蔽掉键盘弹出
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			try {
				Method method = EditText.class.getMethod("setSoftInputShownOnFocus",
						new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
				Functions.logException(e);
			}
		}
	}

	public boolean findViews() {
		return keyboard != null && keyboard.isShowing();
	}

	public void setupTable() {
		if (findViews()) {
			keyboard.hide();
		}
	}

	/**
	 * 显示温馨提示弹窗
	 */
	private void applyNameVariant() {
		tipPopwindow = new SelfPopwindow(getActivity());
		tipPopwindow.setContentView(LayoutInflater.from(getActivity()).inflate(
				R.layout.newstock_tip_popwin, null));
		tipPopwindow.setTitle("温馨提示");
		tipPopwindow.show(rootView);
	}

	@Override
	public void initHeaderViews() {
		isVariantA = true;
	}

	@Override
	public void onTableReady(TableLayoutGroup tableLayoutGroup) {
		tableLayoutGroup.setContentRowHeight(tableLayoutGroup.getContentHeight() / 5 * 4);
	}

	/**
	 * 一些额外的初始化工作
	 */
	private void applyVariantB() {
		// 新股分析
		tvAnalyse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				String stockUrl = PrefsHelper.getInstance(getActivity()).getString(
						"NEW_STOCK_URL");
				bundle.putString("nexturl", TextUtils.isEmpty(stockUrl) ? getResources().getString(
						R.string.TRADE_NEW_STOCK_ANALYSE_URL) : stockUrl);
				bundle.putString("names", getResources().getString(R.string.new_stock_analyse));
				intent.putExtras(bundle);
				intent.setClass(getActivity(), NewStockBrowerActivity.class);
				startActivity(intent);
			}
		});
		// 温馨提示
		tvTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tipPopwindow == null) {
					applyNameVariant();
				} else {
					tipPopwindow.show(rootView);
				}
			}
		});
		// 申购协议书
		tvAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestAgreement("2", 8);
			}
		});
		// 代码输入框
		etCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 6) {
					stockCode = s.toString();
					if (suppressTextWatcher) {
						suppressTextWatcher = false;
					} else {
						queryMaxAmount();
					}
				} else {
					applyExtraColumn();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 提交委托
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applyProductVariant();
			}
		});
	}

	/**
	 * 申购
	 */
	private void applyProductVariant() {
		if (stockCode != null && !etPrice.getText().toString().equals("")
				&& !etCount.getText().toString().equals("")) {
			for (int i = TradeManager.stockOptions.length - 1; i >= 0; i--) {
				if (TradeManager.stockOptions[i][0].equals(accountType)) {
					// 从股东账号列表中获取对应的优先股东账号
					if ("1".equals(TradeManager.stockOptions[i][2])) {
						shareholderAccount = TradeManager.stockOptions[i][1];
						break;
					} else {
						shareholderAccount = TradeManager.stockOptions[i][1];
					}
				}
			}
			if (shareholderAccount == null) {
				showToast("  未匹配到对应的股东账号");
				return;
			}
			String warn = "";
			if (maxAmount != null && !maxAmount.equals("") && !maxAmount.equals("-")) {
				int compresult = Functions.subtract(etCount.getText().toString(), maxAmount).intValue();
				if (compresult > 0) {
					warn = "申购数量大于可申购上限，申购可能不成功。\n";
				}
			}
			String message = "股东账号: " + shareholderAccount + "\n申购代码: " + stockCode + "\n股票名称: "
					+ tvName.getText().toString() + "\n委托数量: " + etCount.getText().toString()
					+ "\n委托价格: " + etPrice.getText().toString() + "\n" + warn + "是否交易？";
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.setTitle("申购");
			dialog.setMessage(message);
			dialog.setPositiveButton("申购", new ConfirmDialog.ConfirmListener() {

				@Override
				public void onListener() {
					submitApply();
					etCode.setText("");
				}
			});
			dialog.setNegativeButton(getString(R.string.cancel), null);
			dialog.show(getActivity());
		} else {
			showToast("  申购代码、申购价格、申购数量都必须填写。");
		}
	}

	/**
	 * 清空已填写的申购信息
	 */
	private void applyExtraColumn() {
		tvName.setText("");
		etPrice.setText("");
		etCount.setText("");
		tvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, "-"));
		accountType = "3";
		shareholderAccount = null;
		stockCode = null;
		maxAmount = null;
		suppressTextWatcher = false;
	}

	/**
	 * 重置输入及列表信息
	 */
	private void clearInput() {
		etCode.setText("");
		tvApplyHint.setText("");
		tableLayout.clear();
		tableLayout.refresh();
	}

	@Override
	public TradePacket preprocessResponse(TradePacket response) {
		return response.put("1036", "").put("1022", "").put("1023", "")
				.put("1206", "").put("1277", "").put("2315", "4")
				.put("1972", "");
	}

	/**
	 * 查询审核状态
	 */
	private void querySignInfo() {
		TradePacket packet = TradeManager.createPacket("12796");
		packet.put("1026", 2);
		RequestPacket data = new RequestPacket(packet.toBytes());
		preSignRequest = new TradeRequest(new RequestPacket[] { data });
		registRequestListener(preSignRequest);
		sendRequest(preSignRequest, true);
	}

	/**
	 * 查询申购信息
	 */
	private void queryStockInfo() {
		TradePacket packet = TradeManager.createPacket(TradeManager.modeFlag == 1 ? "12558"
				: "12556");
		RequestPacket data = new RequestPacket(packet.toBytes());
		infoRequest = new TradeRequest(new RequestPacket[] { data });
		registRequestListener(infoRequest);
		sendRequest(infoRequest, true);
	}

	TradeRequest amountRequest;

	/**
	 * 查询是否可申购
	 */
	private void queryMaxAmount() {
		if (TradeManager.isLogin() && stockCode != null && stockCode.length() >= 6) {
			TradePacket packet = TradeManager.createPacket(TradeManager.modeFlag == 1 ? "12938"
					: "12924");
			packet.put("1036", stockCode);
			packet.put("1022", "");
			packet.put("1023", "");
			packet.put("1206", "0");
			packet.put("1277", "1");
			packet.put("2315", "4");
			packet.put("1972", "");
			RequestPacket data = new RequestPacket(packet.toBytes());
			amountRequest = new TradeRequest(new RequestPacket[] { data });
			registRequestListener(amountRequest);
			sendRequest(amountRequest, true);
		}
	}

	TradeRequest submitRequest;
	private TradeRequest tipRequest = null;

	/**
	 * 提交申购
	 */
	private void submitApply() {
		if (TradeManager.isLogin() && stockCode != null && stockCode.length() >= 6
				&& shareholderAccount != null) {
			TradePacket packet = TradeManager.createPacket(TradeManager.modeFlag == 1 ? "12512"
					: "12508");
			packet.put("1021", accountType).put("1019", shareholderAccount);
			packet.put("1036", stockCode).put("1041", etPrice.getText().toString());
			packet.put("1040", etCount.getText().toString());
			RequestPacket data = new RequestPacket(packet.toBytes());
			submitRequest = new TradeRequest(new RequestPacket[] { data });
			registRequestListener(submitRequest);
			sendRequest(submitRequest, true);
		}
	}

	/**
	 * 请求申购协议书、签名
	 */
	private void requestAgreement(final String Flag, int index) {
		TradePacket packet = TradeManager.createPacket("12376");
		packet.put("1026", index);
		RequestPacket data = new RequestPacket(packet.toBytes());
		tipRequest = new TradeRequest(new RequestPacket[] { data });
		registRequestListener(tipRequest);
		tipRequest.setParam(Flag);
		sendRequest(tipRequest, true);

	}

	/**
	 * 显示签名对话框
	 * 
	 * @param content
	 */
	private void showSignDialog(String content) {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(getString(R.string.warn));
		dialog.setMessage(content);
		dialog.setPositiveButton("马上签署", new ConfirmDialog.ConfirmListener() {

			@Override
			public void onListener() {
				requestAgreement("0", 0);
			}
		});
		dialog.setNegativeButton("稍后签署", new ConfirmDialog.ConfirmListener() {

			@Override
			public void onListener() {
				getActivity().finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show(getActivity());
	}

	private ArrayList<CashBaoElectronSign.SignItem> signItems;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 1) {
			getActivity().finish();
		} else if (resultCode == 2) {
			if (newShareSubscription) {
				requestAgreement("1", 8);
			}
		}
	}

	/**
	 * 申购确认
	 */
	public void showConfirmDialog(String content) {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(getString(R.string.warn));
		dialog.setMessage(content);
		dialog.setPositiveButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {

			@Override
			public void onListener() {
				applyProductVariant();
			}
		});
		dialog.show(getActivity());
	}

	private TradeRequest signRequest, preSignRequest = null, messageRequest = null;
	Hashtable<String, String> signParams;
	Hashtable<String, String> signParamsZero;

	/**
	 * 显示签名确认
	 * 
	 * @param flag
	 * @param content
	 */
	private void showSignConfirm(final String flag, String content) {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(getString(R.string.warn));
		dialog.setMessage(content);
		dialog.setPositiveButton("马上签署", new ConfirmDialog.ConfirmListener() {

			@Override
			public void onListener() {
				if (flag.equals("8")) {
					startElectronSign(signParams);
				} else if (flag.equals("0")) {
					startElectronSign(signParamsZero);
				}
			}
		});
		dialog.setNegativeButton("稍后签署", new ConfirmDialog.ConfirmListener() {

			@Override
			public void onListener() {
				getActivity().finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show(getActivity());
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);

		RequestPacket data = ((TradeResponse) response).getPacket();
		if (!RequestPacket.check(data, getActivity())) {
			return;
		}

		if (request == infoRequest) {
			requestData(true);
			TradePacket packet = TradePacket.parse(data.getData());
			if (!packet.isSuccess()) {
				Toast toast = Toast.makeText(getActivity(), packet.getErrorMessage(),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			int rein = packet.getRowCount();
			String one = "", three = "", hold = "";
			if (rein > 0) {
				for (int i = 0; i < rein; i++) {
					String ACCOUNT = packet.getValue(i, "1021") == null ? ""
							: packet.getValue(i, "1021").trim();
					String AVAILABLE = packet.getValue(i, "1060") == null ? "" : packet
							.getValue(i, "1060").trim();

					if (ACCOUNT.equals("3")) {
						three = Functions.nonNull(packet.getValue(i, "6288")).trim();
						one = AVAILABLE;
					} else if (ACCOUNT.equals("2")) {
						hold = AVAILABLE;
					}
				}
			}
			if (AppConfig.isTechnology()) {
				tvApplyHint.setText(getResources().getString(
						R.string.new_stock_apply_max_hint_with_technology,
						TextUtils.isEmpty(one) ? "0" : one, TextUtils.isEmpty(hold) ? "0" : hold,
						TextUtils.isEmpty(three) ? "0" : three));
			} else {
				tvApplyHint.setText(getResources().getString(R.string.new_stock_apply_max_hint,
						TextUtils.isEmpty(one) ? "0" : one, TextUtils.isEmpty(hold) ? "0" : hold));
			}
		} else if (request == amountRequest) {
			TradePacket packet = TradePacket.parse(data.getData());
			if (!packet.isSuccess()) {
				Toast toast = Toast.makeText(getActivity(), packet.getErrorMessage(),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			int rein = packet.getRowCount();
			if (rein == 0) {
				tvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, "-"));
			}
			if (rein > 0) {
				String upperLimit = packet.getValue(0, "2323");
				String singleLimit = packet.getValue(0, "6138");
				accountType = packet.getValue(0, "1021");
				String stockName = packet.getValue(0, "1037");
				tvName.setText(stockName == null ? "" : stockName);
				String buyPrice = packet.getValue(0, "1116");
				etPrice.setText(buyPrice == null ? "" : buyPrice);
				String buyUnit = Functions.nonNull(packet.getValue(0, "6281"));
				maxAmount = getMinValue(upperLimit, singleLimit);
				if (maxAmount == null) {
					maxAmount = "-";
					etCount.setText("0");
				} else {
					if (maxAmount.contains(".")) {
						maxAmount = maxAmount.split("\\.")[0];
					}
					// 按申购单位向下取整
					if (NumberUtils.parseDouble(buyUnit) > 0) {
						int max = (int) NumberUtils.parseDouble(maxAmount);
						int buy = (int) NumberUtils.parseDouble(buyUnit);
						maxAmount = String.valueOf(max / buy * buy);
					}
					etCount.setText(maxAmount);
				}
				tvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, maxAmount));
			}

		} else if (request == submitRequest) {
			TradePacket packet = TradePacket.parse(data.getData());
			if (!packet.isSuccess()) {
				TradeManager.showError(packet.getValue("6274"), getActivity(), packet);
				return;
			}
			if (packet.getRowCount() > 0) {
				showMessage("申购成功，委托编号：" + packet.getValue(0, "1042"));
			}
		} else if (request == preSignRequest) {
			TradePacket pack = TradePacket.parse(data.getData());
			if (!pack.isSuccess()) {
				showAlert(pack.getErrorMessage());
				return;
			}
			int nochecked = pack.getInt(0, "1863");
			String newcontent = pack.getValue(0, "1208");

			if (nochecked == 0) {
				showSignDialog(newcontent);
			} else if (nochecked == 1) {
				queryStockInfo();
			}

		} else if (request == tipRequest) {
			TradePacket pack = TradePacket.parse(data.getData());
			if (!pack.isSuccess()) {
				showAlert(pack.getErrorMessage());
				return;
			}
			String flag = (String) request.getTag();
			int rows = pack.getRowCount();

			if (flag.equals("1") || flag.equals("2")) {
				if (rows > 0) {
					Hashtable[] table = pack.getRows();
					if (table != null && table.length == 1) {
						signParams = table[0];
					}
				}
				int isSign = pack.getInt(0, "1863");
				String agreementOccur = pack.getValue(0, "1864");
				String businessinfo = pack.getValue(0, "1865");
				if (flag.equals("1")) {
					if (isSign == 0) {
						startElectronSign(signParams);
					}
				} else if (signParams != null) {
					signAgreement(signParams);
				}
			} else if (flag.equals("0")) {
				if (rows > 0) {
					Hashtable[] table = pack.getRows();
					if (table != null && table.length == 1) {
						signParamsZero = table[0];
					}
				}
				int isSign = pack.getInt(0, "1863");
				String agreementOccur = pack.getValue(0, "1864");
				String businessinfo = pack.getValue(0, "1865");
				if (isSign == 0) {
					// 如果未签订电子签名，就先签订电子签名
					showSignConfirm(
							flag,
							TextUtils.isEmpty(businessinfo) ? "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！"
									: businessinfo);
				} else if (isSign == 1) {
					// 已签名，请求签署申购协议
					requestAgreement("1", 8);
				}
			}
		} else if (request == messageRequest) {
			TradePacket pack = TradePacket.parse(data.getData());
			if (!pack.isSuccess()) {
				showAlert(pack.getErrorMessage());
				return;
			}
			showConfirmDialog(pack.getValue(0, "1208"));

		} else if (request == signRequest) {
			TradePacket pack = TradePacket.parse(data.getData());
			if (!pack.isSuccess()) {
				showAlert(pack.getErrorMessage());
				return;
			}
			showAlert(pack.getValue(0, "1208"));
		}
	}

	@Override
	public void onResponseParsed(TradePacket response, Request request) {
		String stockCode = ChangeNotifier.getInstance().getStockCode();
		if (stockCode != null) {
			etCode.setText(stockCode);
			ChangeNotifier.getInstance().setStockCode(null);
		}
		String stockName = ChangeNotifier.getInstance().getStockName();
		if (stockName != null) {
			tvName.setText(stockName);
			ChangeNotifier.getInstance().setStockName(null);
		}
		String price = ChangeNotifier.getInstance().getPrice();
		if (price != null) {
			etPrice.setText(price);
			ChangeNotifier.getInstance().setPrice(null);
		}
	}

	public String getMinValue(String a, String b) {
		if (a == null || a.equals("") || b == null || b.equals("")) {
			return null;
		}
		double ta = 0, tb = 0;
		try {
			ta = Double.parseDouble(a);
			tb = Double.parseDouble(b);
		} catch (Exception ex) {
			return null;
		}
		return ta > tb ? b : a;
	}

	@Override
	public void onRowClick(TableLayoutGroup.RowData row, int index, String[] columns, String[] values) {
		String code = row.text;
		suppressTextWatcher = true;
		shareholderAccount = null;
		etCode.setText(code == null ? "" : code);
		Hashtable<String, String> rowValues = getRowValues(index);
		String upperLimit = rowValues.get("2323");
		String singleLimit = rowValues.get("6138");
		accountType = rowValues.get("1021");
		String stockName = rowValues.get("1037");
		tvName.setText(stockName == null ? "" : stockName);
		String buyPrice = rowValues.get("1116");
		etPrice.setText(buyPrice == null ? "" : buyPrice);
		maxAmount = getMinValue(upperLimit, singleLimit);
		if (maxAmount == null) {
			maxAmount = "-";
			etCount.setText("0");
		} else {
			if (maxAmount.contains(".")) {
				maxAmount = maxAmount.split("\\.")[0];
			}
			etCount.setText(maxAmount);
		}
		tvAvaCount.setText(getResources().getString(R.string.new_stock_apply_max_amount, maxAmount));
	}

	@Override
	public void setupStockOptions() {
		if (newShareSubscription) {
			querySignInfo();
		} else {
			queryStockInfo();
		}
	}

	/**
	 * 获取申购信息成功后，链接电子签名页面
	 * 
	 * @param array
	 * */
	private void startElectronSign(Hashtable<String, String> array) {
		String isSign = Functions.nonNull(array.get("1863"));
		if (isSign.equals("1")) {
			showAlert("\t\t已签署");
			return;
		}
		String canSign = Functions.nonNull(array.get("1871"));
		if (canSign.equals("0")) {
			showAlert("不允许签约");
			return;
		}
		String accounttype = Functions.nonNull(array.get("1021"));
		String name = Functions.nonNull(array.get("1862"));
		String code = Functions.nonNull(array.get("1043"));
		String signType = Functions.nonNull(array.get("1819"));
		String fundcode = Functions.nonNull(array.get("1090"));
		String fundcompany = Functions.nonNull(array.get("1115"));
		String protocol = Functions.nonNull(array.get("1864"));
		String prompttext = Functions.nonNull(array.get("1865"));
		String agreementname = Functions.nonNull(array.get("1866"));
		String document = Functions.nonNull(array.get("1867"));
		String callAgr = Functions.nonNull(array.get("1800"));
		String limits = Functions.nonNull(array.get("6007"));
		String captial = Functions.nonNull(array.get("6008"));

		Bundle bundle = new Bundle();
		bundle.putInt("id_Mark", 12376);
		bundle.putString("id_fundcode", fundcode);
		bundle.putString("id_fundcompany", fundcompany);
		bundle.putString("id_document", document);
		bundle.putString("id_callARG", callAgr);
		bundle.putString("id_protocol", protocol);
		bundle.putString("id_prompttext", prompttext);
		bundle.putString("id_signtype", signType);// 签约类型
		bundle.putString("id_accounttype", accounttype);
		bundle.putString("id_limits", limits);
		bundle.putString("id_captial", captial);

		Intent intent = new Intent(getActivity(), CashBaoElectronSign.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 申购协议书
	 * 
	 * @param array
	 */
	private void signAgreement(Hashtable<String, String> array) {
		String protocol = Functions.nonNull(array.get("1864"));
		String document = Functions.nonNull(array.get("1867"));
		String callArg = Functions.nonNull(array.get("1800"));
		if (document != null) {
			signItems = parseSignItems(document);
		}
		if (signItems == null || signItems.isEmpty()) {
			return;
		}
		CashBaoElectronSign.SignItem item = signItems.get(0);
		if (item.status.equals("0")) {
			// 状态为0时发起签署请求
			requestSignAgreement(item, protocol, callArg);
		} else if (item.status.equals("1")) {
			// 已签署，无需处理
		}
	}

	private void requestSignAgreement(CashBaoElectronSign.SignItem item, String protocol, String callArg) {
		String funcNo = String.valueOf(12378);
		String protocol2 = Functions.nonNull(protocol);
		String code2 = Functions.nonNull(item.code);
		callArg = Functions.nonNull(callArg);

		TradePacket packet = TradeManager.createPacket(funcNo);
		packet.put("1864", protocol2);
		packet.put("1868", code2);
		packet.put("1800", callArg);
		RequestPacket data = new RequestPacket(packet.toBytes());
		signRequest = new TradeRequest(new RequestPacket[] { data });
		registRequestListener(signRequest);
		sendRequest(signRequest, true);
	}

	/**
	 * 按\u0002分隔，每4个字段组成一条签署项
	 */
	private ArrayList<CashBaoElectronSign.SignItem> parseSignItems(String content) {
		ArrayList<CashBaoElectronSign.SignItem> items = new ArrayList<CashBaoElectronSign.SignItem>();
		String[] fields = content.split("\\" + (char) 2, -1);
		int length = fields.length / 4;
		for (int i = 0; i < length; i++) {
			CashBaoElectronSign.SignItem item = new CashBaoElectronSign.SignItem();
			item.title = fields[i * 4 + 0];
			item.code = fields[i * 4 + 1];
			item.status = fields[i * 4 + 2];
			item.content = fields[i * 4 + 3];
			items.add(item);
		}
		return items;
	}
}
