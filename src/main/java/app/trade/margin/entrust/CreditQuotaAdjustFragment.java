/*
 * Lets the user apply to adjust the day's credit quotas based on a cash deposit. queryBalance asks
 * for the flag, ratio and two available amounts, and handleResponse stores them and fills three
 * display inputs. A watcher on the cash input derives the total and splits it evenly into the two
 * requested amounts. The submit button runs confirmSubmit, which goes ahead only when the stored
 * flag is "1" and all three inputs hold a value, then checks that the two amounts add up to the
 * total. After the user confirms, submitEntrust sends the request. Replies are matched to
 * queryRequest or submitRequest by identity, and every submit reply triggers a fresh query.
 */
package app.trade.margin.entrust;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.delegate.main.BaseTradeFragment;
import app.ui.dialog.BaseDialog;

import java.math.BigDecimal;

public class CreditQuotaAdjustFragment extends BaseTradeFragment {
	public EditText cashInput;
	public EditText totalAmountInput;
	public EditText limitInput;
	public EditText maxLimitInput;
	public EditText slotLimitInput;
	public EditText marginAmountInput;
	public EditText marginSlotInput;
	public Button submitButton;

	/** 查询请求 **/
	public TradeRequest queryRequest = null;
	/** 提交请求 **/
	public TradeRequest submitRequest = null;

	/**
	 * Read from the Activity's intent extra "sdxjym" in setupListeners, and sent as field 6225
	 * only when non-null.
	 */
	public String accountKey;
	public String availableFund;						// 可融资金额
	public String availableSlot;						// 可融券金额
	/**
	 * Set from field 2440 of a successful query when the flag is "1"; the cash watcher computes
	 * nothing while it is empty.
	 */
	public String ratio;
	/**
	 * Field 1026 of the last successful query; confirmSubmit ignores taps unless it equals "1", so
	 * a tap before the query returns does nothing.
	 */
	public String fixedQuotaFlag;						// 额度标记

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; bindViews must run before setupListeners because the
		// listeners are attached to the bound views.
		View ret = inflater.inflate(R.layout.margin_credit_change_entrust_guoyuan, null);
		bindViews(ret);
		setupListeners();
		super.afterCreateView();
		return ret;
	}

	@Override
	public void refreshData() {
		// Each refresh re-runs the quota query and replaces queryRequest, so only the newest reply
		// is recognised.
		queryBalance();
	}

	/**
	 * Clearing cashInput fires its watcher, which stops at the empty-length check, so the derived
	 * fields are not recomputed and stay blank.
	 */
	public final void clearInputs() {
		cashInput.setText("");
		totalAmountInput.setText("");
		limitInput.setText("");
		maxLimitInput.setText("");
		slotLimitInput.setText("");
		marginAmountInput.setText("");
		marginSlotInput.setText("");
	}

	public final void bindViews(View root) {
		cashInput = root.findViewById(R.id.et_drcrzj);
		totalAmountInput = root.findViewById(R.id.et_tzzed);
		limitInput = root.findViewById(R.id.et_edxs);
		maxLimitInput = root.findViewById(R.id.et_xrzed);
		slotLimitInput = root.findViewById(R.id.et_xrqed);
		marginAmountInput = root.findViewById(R.id.et_xzrzed);
		marginSlotInput = root.findViewById(R.id.et_xzrqed);

		submitButton = root.findViewById(R.id.btn);
	}

	public final boolean setupListeners() {
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle!=null) {
			this.accountKey = bundle.getString("sdxjym");
		}

		cashInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Recomputes from the whole cash text rather than the single edit. An empty field or a
			// lone "." is skipped because neither parses as a BigDecimal.
			public void afterTextChanged(Editable s) {
				String cash = cashInput.getText().toString();
				if (cash.length() == 0) {
					return;
				}
				if (cash.equals(".")) {
					return;
				}
				if (Functions.nonNull(ratio).length() == 0) {
					return;
				}
				// With cash 1000 and ratio 1.5 the total is 1500.0 and each half 750.0. Dividing a
				// finite decimal by 2 always gives an exact result, so divide needs no rounding
				// mode here.
				BigDecimal total = new BigDecimal(cash).multiply(new BigDecimal(ratio));
				totalAmountInput.setText(total.toString());
				// 融资与融券额度按 1：1 分配
				marginAmountInput.setText(total.divide(new BigDecimal(2)).toString());
				marginSlotInput.setText(total.divide(new BigDecimal(2)).toString());
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSubmit();
			}

		});
		return true;
	}

	/**
	 * 确认提交
	 */
	public final void confirmSubmit() {
		// Silently ignores the tap until a query has marked the account with flag "1".
		if (!Functions.nonNull(fixedQuotaFlag).equals("1")) {
			return;
		}
		// A value of only "." counts as missing, matching the watcher's guard.
		if (cashInput.getText().length() == 0 || cashInput.getText().toString().equals(".") ||
				marginAmountInput.getText().length() == 0 || marginAmountInput.getText().toString().equals(".") ||
				marginSlotInput.getText().length() == 0 || marginSlotInput.getText().toString().equals(".")) {
			Toast toast = Toast.makeText
					(getActivity(), "　　当日存入资金、新增融资额度、新增融券额度都必须填写。", Toast.LENGTH_SHORT);
			toast.setGravity(android.view.Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// Both sides are rounded half-up to two places and compared as float, so the user may
		// change the two amounts as long as they still add up. With a total of 1500.0, amounts of
		// 800 and 700 pass, while 800 and 800 show the warning.
		float totalAmount = new BigDecimal(totalAmountInput.getText().toString()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		if (Functions.add(marginAmountInput.getText().toString(), marginSlotInput.getText()
				.toString()).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue() != totalAmount) {
			BaseDialog builder = new BaseDialog();
			builder.setTitle(getResources().getString(R.string.warn));
			builder.setContent("  您申请的融资额度+融券额度≠融资融券调整总额度，请重新调整！");
			builder.setConfirmButton(getResources().getString(R.string.confirm), null);
			builder.show(getActivity());
		} else {
			BaseDialog builder = new BaseDialog();
			builder.setTitle("额度调整申请确认");
			builder.setContent("\n　　当日存入资金: "
					+ cashInput.getText().toString() + "\n" + "　　　调整总额度: "
					+ totalAmountInput.getText().toString() + "\n" + "本次申请融资额度: "
					+ marginAmountInput.getText().toString() + "\n" + "本次申请融券额度: "
					+ marginSlotInput.getText().toString() + "\n");
			// Only the confirm button submits; cancel just closes the dialog.
			builder.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
				@Override
				public void onListener() {
					submitEntrust(accountKey);
				}
			});
			builder.setCancelButton(getResources().getString(R.string.cancel), null);
			builder.show(getActivity());
		}
	}

	/**
	 * 查询额度的请求
	 */
	public void queryBalance() {
		// Request 12352 is sent with no fields; its reply is handled in the queryRequest branch of
		// handleResponse.
		TradePacket pkt = TradeHelper.createPacket("12352");
		RequestPacket[] requestPackets = { new RequestPacket(pkt.getData()), };
		queryRequest = new TradeRequest(requestPackets);
		queryRequest.setListener(this);
		sendRequest(queryRequest, true);
	}

	/**
	 * 获得提交委托
	 */
	public void submitEntrust(String accountKey) {
		String currentLimit = marginAmountInput.getText().toString();		// 新增融资额度
		String unSlot = marginSlotInput.getText().toString();				// 新增融券额度
		String allLimit = totalAmountInput.getText().toString();			// 调整总额
		// Field 1026 is sent empty, while the three amounts go into 1475, 1485 and 1876 exactly as
		// typed.
		TradePacket packet = TradeHelper.createPacket("12420").setString("1026", "").setString("1475", currentLimit).setString("1485", unSlot).setString("1876",
				allLimit);
		if (accountKey != null)
			packet.setString("6225", accountKey);
		RequestPacket[] requestPackets = { new RequestPacket(packet.getData()), };
		submitRequest = new TradeRequest(requestPackets);
		submitRequest.setListener(this);
		sendRequest(submitRequest, true);

		// Inputs are cleared as soon as the request is sent, before any reply; the re-query after
		// the reply refills the ratio and available-amount inputs.
		clearInputs();
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		super.handleResponse(request, response);
		// The cast assumes every response delivered here is a PacketResponse; a null packet ends
		// handling with nothing shown.
		RequestPacket requestPack = ((PacketResponse) response).getPacket();
		if (requestPack == null)
			return;
		TradePacket packet = TradePacket.parse(requestPack.getData());

		// Compared by identity with the latest stored request, so a reply to a request that has
		// since been replaced matches neither branch.
		if (request == queryRequest) {
			if (packet.isSuccess()) {
				// 额度标记，非 "1" 时为固定额度客户
				this.fixedQuotaFlag = packet.getString(0, "1026", "");
				if (this.fixedQuotaFlag.equals("1")) {
					// 额度系数
					this.ratio = packet.getString(0, "2440", "");
					// 可融资金额
					this.availableFund = packet.getString(0, "1475", "");
					// 可融券金额
					this.availableSlot = packet.getString(0, "1485", "");

					limitInput.setText(this.ratio);
					maxLimitInput.setText(this.availableFund);
					slotLimitInput.setText(this.availableSlot);
				} else {
					// The server's text from field 1208 is shown when present, otherwise the
					// built-in notice.
					String msg = packet.getString(0, "1208", "您是固定额度客户，不能使用该功能，如需调增额度，请联系营业部。");
					showTipDialog(msg,true);
				}
			} else {
				// 提示错误信息
				showMessage(packet.getMessage());
			}
		} else if (request == submitRequest) {
			if (packet.isSuccess()) {
				String entrustNo = packet.getField(0, "1042");
				if (!TextUtils.isEmpty(entrustNo)) {
					// Only the raw value of field 1042 is shown, and no dialog at all when it is
					// empty.
					String msg =  entrustNo;
					showTipDialog(msg,true);
				}

			} else {
				// 提示错误信息
				showMessage(packet.getMessage());
			}

			// The quota is re-queried after every submit reply, whether it succeeded or failed.
			queryBalance();
		}
	}
}
