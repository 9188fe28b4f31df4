package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

public class FinancialEntrustFragment extends TradeTableBaseFragment implements AppropriatenessHelper.SuitabilityCallback {
	private TradeRequest balanceRequest;
	private Button btn_clear;
	private Button btn_confirm;
	private TradeRequest confirmRequest;
	private EditText et_ava_money;
	private EditText et_code;
	private EditText et_entrust_money;
	private EditText et_increasing_money;
	private TradeRequest entrustRequest;
	private TradeRequest holdingRequest;
	private LinearLayout ll_book;
	private TradeRequest quoteRequest;
	private TradeRequest stockRequest;
	private TradeRequest submitRequest;
	private TextView et_name;
	private TextView tv_down_limited;
	private TextView tv_up_limited;
	private TextView txt_money;
	private String marketCode;
	private String seatNumber;
	private String extraInfo;
	private String productCode;
	private String shareholderCode;
	private ArrayList<OtcEntrust.Link> linkList;
	private boolean signedFlag;
	private CheckBox checkbox;
	private int entrustType = 2;
	private int retryCount = 1;

	@Override
	public void setupLayout() {
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.fianacial_product_entrust_layout, null);
		btn_confirm = ((Button) layout.findViewById(R.id.btn_confirm));
		et_ava_money = ((EditText) layout.findViewById(R.id.et_ava_money));
		tv_down_limited = ((TextView) layout.findViewById(R.id.tv_down_limited));
		tv_up_limited = ((TextView) layout.findViewById(R.id.tv_up_limited));
		txt_money = ((TextView) layout.findViewById(R.id.txt_money));
		checkbox = ((CheckBox) layout.findViewById(R.id.checkbox));
		btn_clear = ((Button) layout.findViewById(R.id.btn_clear));
		et_name = ((TextView) layout.findViewById(R.id.et_name));
		et_code = ((EditText) layout.findViewById(R.id.et_code));
		et_increasing_money = ((EditText) layout.findViewById(R.id.et_increasing_money));
		et_entrust_money = ((EditText) layout.findViewById(R.id.et_entrust_money));
		ll_book = ((LinearLayout) layout.findViewById(R.id.ll_book));
		intentData();
		makeData();
		makeDataB();
		addTopView(layout);
	}

	private void intentData() {
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null)
			entrustType = extras.getInt("type", 2);
	}

	@Override
	public TradePacket preprocessResponse(TradePacket packet) {
		if (entrustType == 2)
			packet.set("1395", "1");
		else if (entrustType == 1)
			packet.set("1395", "2");
		packet.set("2315", "2");
		return packet;
	}

	@Override
	public void onResume() {
		super.onResume();

		if(AppConfig.isAppropriatenessCheckEnabled()){
			if(AppropriatenessHelper
					.getInstance().isCurrentCallback(this)){
				if(AppropriatenessHelper
						.getInstance().hasPendingCheck())
					AppropriatenessHelper
							.getInstance().resumeCheck();
			}
		}

	}

	private void makeData() {
		et_code.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (AppConfig.getBrokerId() == 8626) {
			ll_book.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.VISIBLE);
		}
		if (entrustType == 2) {
			txt_money.setText("认购金额");
		} else if (entrustType == 1) {
			txt_money.setText("申购金额");
		}
	}

	private void makeDataB() {
		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 6) {
					productCode = s.toString();
					findViews();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_code.getWindowToken(), 0);
				} else {
					productCode = null;
					applyExtraColumn();
				}

				AppropriatenessHelper.getInstance().reset();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllFields();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmEntrust();
			}
		});
	}

	private void applyExtraColumn() {
		et_name.setText("");
		et_increasing_money.setText("");
		tv_down_limited.setText("");
		tv_up_limited.setText("");
		et_ava_money.setText("");
		et_entrust_money.setText("");
		ll_book.setVisibility(View.GONE);
		checkbox.setChecked(false);
		this.shareholderCode = "";
		this.retryCount = 1;
	}

	private void clearAllFields() {
		et_code.setText("");
		et_name.setText("");
		et_increasing_money.setText("");
		tv_down_limited.setText("");
		tv_up_limited.setText("");
		et_ava_money.setText("");
		et_entrust_money.setText("");
		ll_book.setVisibility(View.GONE);
		checkbox.setChecked(false);
		this.shareholderCode = "";
		this.retryCount = 1;
	}

	public void findViews() {
		if (this.productCode == null) {
			return;
		}
		TradePacket packet = TradeManager.createPacket("12604").set("6002", this.productCode).
				set("2315", "2");
		if (entrustType == 2)
			packet.set("1395", "1");
		else if (entrustType == 1)
			packet.set("1395", "2");
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.getData());
		quoteRequest = new TradeRequest(requestPackets);
		registRequestListener(quoteRequest);
		sendRequest(quoteRequest, true);
	}

	public void setupTable() {
		if(this.productCode == null){
			return;
		}
		TradePacket packet = TradeManager.createPacket("12898").
				set("6110", shareholderCode).set("1011", "1").
				set("1026", "1").set("2315", "2");
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.getData());
		holdingRequest = new TradeRequest(requestPackets);
		registRequestListener(holdingRequest);
		sendRequest(holdingRequest, true);
	}

	private void requestStockInfo() {
		if (!TradeManager.isLoggedIn()) {
			return;
		} else if (et_code.getText().toString().length() != 6) {
			return;
		}
		TradePacket packet = TradeManager.createPacket("12382").
				set("1026", "3").set("6002", et_code.getText().toString()).
				set("2315", "2");
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.getData());
		this.stockRequest = new TradeRequest(requestPackets);
		registRequestListener(this.stockRequest);
		sendRequest(this.stockRequest, true);
	}

	private void submitOrder(OtcEntrust.Link link) {
		if (TradeManager.isLoggedIn()) {
			TradePacket packet = TradeManager.createPacket("12384").
					set("1090", Functions.nonNull(marketCode)).
					set("1115", Functions.nonNull(seatNumber)).
					set("1868", Functions.nonNull(link.value)).
					set("1800", Functions.nonNull(extraInfo)).set("2315", "2");
			RequestPacket[] requestPackets = new RequestPacket[1];
			requestPackets[0] = new RequestPacket(packet.getData());
			this.submitRequest = new TradeRequest(requestPackets);
			registRequestListener(this.submitRequest);
			sendRequest(this.submitRequest, true);
			return;
		}
	}

	private void requestRiskCheck() {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket packet = TradeManager.createPacket("12386").
				set("1090", Functions.nonNull(marketCode)).
				set("1115", Functions.nonNull(seatNumber)).
				set("1026", "0").
				set("1800", Functions.nonNull(extraInfo)).
				set("2315", "2");
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.getData());
		this.confirmRequest = new TradeRequest(requestPackets);
		registRequestListener(this.confirmRequest);
		sendRequest(this.confirmRequest, true);
	}

	public void initTableIndex() {
		if (this.productCode == null || TradeManager.loginInfo == null) {
			return;
		}
		TradePacket packet = TradeManager.createPacket("12612").set("1026", "2").
				set("6002", this.productCode).set("2315", "2");
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.getData());
		this.balanceRequest = new TradeRequest(requestPackets);
		registRequestListener(this.balanceRequest);
		sendRequest(this.balanceRequest, true);
	}

	// A null packet builds a new entrust request; a given packet is resent with the current retry count.
	private void sendEntrust(TradePacket packet, String versionStep) {
		if ((TradeManager.loginInfo == null) || (packet == null && this.productCode == null))
			return;
		if (packet == null) {
			packet = TradeManager.createPacket("12606")
					.set("1026", "" + this.entrustType)
					.set("6002", this.productCode)
					.set("6003", this.shareholderCode)
					.set("1040", this.et_entrust_money.getText().toString())
					.set("1945", "1").setInt("1396", this.retryCount)
					.set("2315", "2");
			if(versionStep!=null)
				packet.set("6225",versionStep);
		} else {
			packet.setInt("1396", this.retryCount);
		}
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket(packet.getData());
		this.entrustRequest = new TradeRequest(requestPackets);
		this.entrustRequest.setExtraData(packet);
		registRequestListener(this.entrustRequest);
		sendRequest(this.entrustRequest, true);
	}

	private void confirmEntrust() {
		if (this.productCode == null) {
			showInputError(1);
			return;
		} else if (this.et_entrust_money.getText().toString().equals("")) {
			showInputError(0);
			return;
		}if ((AppConfig.getBrokerId() == 8626) && (!this.checkbox.isChecked())) {
			ConfirmDialog ruleDialog = new ConfirmDialog();
			ruleDialog.setTitle("温馨提示");
			ruleDialog.setContent("本业务需要用户阅读并确认业务规则后方可继续。");
			ruleDialog.setPositiveButton(getString(R.string.confirm), null);
			ruleDialog.showDialog(getActivity());
			return;
		}
		String str = "产品代码:" + this.productCode + "\n";
		str = str + "产品名称:" + this.et_name.getText().toString() + "\n";
		str = str + this.txt_money.getText() + ":"
				+ this.et_entrust_money.getText().toString() + "\n";
		str = str + "\t\t是否继续交易?";
		ConfirmDialog confirmDialog = new ConfirmDialog();
		confirmDialog.setTitle("交易确认");
		confirmDialog.setContent(str);
		confirmDialog.setPositiveButton("确认", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				if ((AppConfig.getBrokerId() == 8626) && (!FinancialEntrustFragment.this.signedFlag))
					FinancialEntrustFragment.this.requestRiskCheck();
				else {
					if(AppConfig.isAppropriatenessCheckEnabled()){
						String entrustStatus="";
						if (entrustType == 1) {
							entrustStatus="3";
						}else{
							entrustStatus="4";
						}
						AppropriatenessHelper
								.getInstance().startCheck(getActivity(),
										FinancialEntrustFragment.this,
										FinancialEntrustFragment.this.et_code.getText().toString(),
										null, null, "6", entrustStatus, "2");
					}else{
						FinancialEntrustFragment.this.sendEntrust(null,null);
						FinancialEntrustFragment.this.clearAllFields();
					}
				}
			}
		});
		confirmDialog.setNegativeButton("取消", null);
		confirmDialog.showDialog(getActivity());
	}

	private void showInputError(int errorType) {
		switch (errorType) {
		case 0:
			Toast.makeText(getActivity(), "请输入" + this.txt_money.getText() + "。",
					Toast.LENGTH_SHORT).show();
			return;
		case 1:
			Toast.makeText(getActivity(), "请输入6位产品代码。", Toast.LENGTH_SHORT).show();
			return;
		default:
			return;
		}
	}

	@Override
	public void onRowClick(TableLayoutGroup.RowData rowData, int row, String[] headers, String[] values) {
		String code = getTableRow(row).get("6002");
		applyExtraColumn();
		this.et_code.setText(Functions.nonNull(code));
		this.et_code.setSelection(Functions.nonNull(code).length());
	}

	@Override
	public void setupStockOptions() {
		requestData(true);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		RequestPacket responsePacket = ((TradeResponse) response).getPacket();
		if (!RequestPacket.checkValid(responsePacket, getActivity())) {
			return;
		}else{
			if(request==this.quoteRequest){
				TradePacket quotePacket = TradePacket
						.parse(responsePacket.getData());
				if (!quotePacket.isSuccess()) {
					showMessage(quotePacket.getMessage());
					return;
				}
				if (quotePacket.getRowCount() == 0) {
					return;
				}
				this.shareholderCode = (quotePacket.getString(0, "6003") == null ? ""
						: quotePacket.getString(0, "6003"));
				this.et_name.setText(quotePacket.getString(0, "2363") == null ? ""
						: quotePacket.getString(0, "2363"));
				if (RiskEvaluationNew.investorType == 0) {
					this.et_increasing_money.setText(
							quotePacket.getString(0, "2353") == null ? ""
									: quotePacket.getString(0, "2353"));
					this.tv_down_limited.setText(
							quotePacket.getString(0, "2352") == null ? ""
									: quotePacket.getString(0, "2352"));
					this.tv_up_limited.setText("");
				} else {
					this.et_increasing_money.setText(
							quotePacket.getString(0, "2355") == null ? ""
									: quotePacket.getString(0, "2355"));
					this.tv_down_limited.setText(
							quotePacket.getString(0, "2354") == null ? ""
									: quotePacket.getString(0, "2354"));
					this.tv_up_limited.setText("");
				}
				if (AppConfig.getBrokerId() == 8626) {
					setupTable();
				} else {
					initTableIndex();
				}
			} else if(request==this.holdingRequest){
				TradePacket holdingPacket = TradePacket
						.parse(responsePacket.getData());
				if (holdingPacket.isSuccess())
					if (holdingPacket.getRowCount() > 0) {
						initTableIndex();
					} else{
						ConfirmDialog openAccountDialog = new ConfirmDialog();
						openAccountDialog.setContent("您当前还未开通银行理财，是否立即开户");
						openAccountDialog.setCancelable(false);
						openAccountDialog.setNegativeButton("取消", new ConfirmDialog.ConfirmListener() {
							@Override
							public void onListener() {
								getActivity().finish();
							}
						});
						openAccountDialog.setPositiveButton("立即开户", new ConfirmDialog.ConfirmListener() {
							@Override
							public void onListener() {
								Bundle bundle = new Bundle();
								bundle.putBoolean("mark_type", true);
								startScreen(OtcInstitutionGuoSheng.class, bundle);
							}
						});
						openAccountDialog.showDialog(getActivity());
					}else{
						initTableIndex();
					}
			} else if (request == balanceRequest) {
				TradePacket packet = TradePacket.parse(responsePacket
						.getData());
				if (packet.isSuccess()) {
					this.et_ava_money.setText(packet.getString(0, "1078") == null ? ""
							: packet.getString(0, "1078"));
				}
				if (AppConfig.getBrokerId() == 8626)
					requestStockInfo();
			} else if (request == this.entrustRequest) {
				TradePacket packet = TradePacket
						.parse(responsePacket.getData());
				if (packet.isSuccess()) {
					String entrustNumber = packet.getString(0, "1042");
					if (entrustNumber != null) {
						clearAllFields();
						showMessage("  " + "委托请求提交成功，委托号为：" + entrustNumber);
					} else {
						String message = (packet.getString(0, "1208") == null ? ""
								: packet.getString(0, "1208"));
						message = message + "\n";
						message = message + "\t\t是否继续交易?";
						ConfirmDialog confirmDialog = new ConfirmDialog();
						confirmDialog.setTitle("交易提示");
						confirmDialog.setContent(message);
						confirmDialog.setPositiveButton("确定",
								new ConfirmDialog.ConfirmListener() {
									@Override
									public void onListener() {
										retryCount++;
										sendEntrust(
												(TradePacket) request
														.getExtraData(),
												null);
									}
								});
						confirmDialog.setNegativeButton("取消",
								new ConfirmDialog.ConfirmListener() {
									@Override
									public void onListener() {
										clearAllFields();
									}
								});
						confirmDialog.showDialog(getActivity());
					}
				} else {
					clearAllFields();
					showMessage(packet.getMessage());
				}
			}
			else if (request == stockRequest) {
				TradePacket packet = TradePacket.parse(responsePacket.getData());
				if (!packet.isSuccess()) {
					return;
				} else if (packet.getRowCount() == 0) {
					return;
				}
				packet.getString(0, "1819");
				packet.getString(0, "1021");
				packet.getString(0, "1862");
				packet.getString(0, "1043");
				this.marketCode = packet.getString(0, "1090");
				this.seatNumber = packet.getString(0, "1115");
				packet.getString(0, "1864");
				packet.getString(0, "1865");
				packet.getString(0, "1866");
				String links = packet.getString(0, "1867");
				this.signedFlag = ((packet.getString(0, "1863") != null) && (packet.getString(0, "1863").equals("1")));
				this.extraInfo = packet.getString(0, "1800");
				if (links != null)
					this.linkList = parseLinks(links);
				showLinkButtons();
			} else if (request == submitRequest) {
				TradePacket packet = TradePacket.parse(responsePacket.getData());
				if (!packet.isSuccess()) {
					showMessage(packet.getMessage());
					return;
				} else {
					showMessage(packet.getString(0, "1208"));
				}
			} else if (request == confirmRequest) {
				TradePacket packet = TradePacket.parse(responsePacket.getData());
				if (packet.isSuccess()) {
					if(AppConfig.isAppropriatenessCheckEnabled()){
						String entrustStatus="";
						if (entrustType == 1) {
							entrustStatus="3";
						}else{
							entrustStatus="4";
						}
						AppropriatenessHelper
								.getInstance().startCheck(getActivity(),
										FinancialEntrustFragment.this,
										FinancialEntrustFragment.this.et_code.getText().toString(),
										null, null, "6", entrustStatus, "2");
					}else{
						sendEntrust(null,null);
					}
				} else {
					showMessage(packet.getMessage());
					this.et_code.setText("");
					return;
				}
			}
			return;
		}
	}

	private void showLinkButtons() {
		this.ll_book.removeAllViews();
		if (this.linkList == null) {
			return;
		}
		int size = this.linkList.size();
		int index = 0;
		while (index < size) {
			TextView textView = new TextView(getActivity());
			textView.setTextSize(18.0f);
			textView.setTextColor(getResources().getColor(R.color.contract_color));
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			textView.setClickable(true);
			textView.setText(this.linkList.get(index).label);
			final int i = index;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FinancialEntrustFragment.this.onLinkClicked(FinancialEntrustFragment.this.linkList.get(i));
				}
			});
			textView.setPadding(20, 0, 20, 0);
			this.ll_book.addView(textView);
			++index;
		}
		this.ll_book.setVisibility(View.VISIBLE);
	}

	// Each link takes four \u0002-separated fields: label, value, action, url.
	public static ArrayList<OtcEntrust.Link> parseLinks(String text){
		ArrayList<OtcEntrust.Link> links = new ArrayList<OtcEntrust.Link>();
		String[] parts = text.split("\\" + String.valueOf('\002'), -1);
		int i = parts.length / 4;
		for (int j = 0;; j++)
		{
			if (j >= i)
				return links;
			OtcEntrust.Link link = new OtcEntrust.Link();
			link.label = parts[(0 + j * 4)];
			link.value = parts[(j * 4 + 1)];
			link.action = parts[(j * 4 + 2)];
			link.url = parts[(j * 4 + 3)];
			links.add(link);
		}
	}

	private void onLinkClicked(Object item) {
		OtcEntrust.Link link = (OtcEntrust.Link) item;
		if (link.action.equals("0"))
			submitOrder(link);
		else if (link.action.equals("1"))
			TradeBrowser.open((DelegateBaseActivity) getActivity(), link.url);
	}

	@Override
	public void onFailed(String msg) {
		if (msg != null)
			showMessage(msg);
		clearAllFields();
	}

	@Override
	public void onNetworkError() {
		showMessage("网络或接口异常，适当性检查中断");
	}

	@Override
	public void onVerified(String versionStep) {
		sendEntrust(null,versionStep);
		clearAllFields();
	}
}
