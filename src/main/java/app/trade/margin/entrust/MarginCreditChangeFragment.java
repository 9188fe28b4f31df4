/*
 * Lets the user request a new financing, lending or total credit quota, chosen by the "type"
 * argument (0, 1 or 3). setupUi sets labels and shows or hides table rows by type and by the value
 * of FeatureConfig.getFlag(). It also wires a submit check that applies limits only for some type
 * and flag combinations. loadData sends either the balance query or the limit query depending on
 * that flag. handleResponse fills the inputs and stores upperLimit, upperLimitSpecial and
 * lowerLimit for the submit check. After the confirm dialog, submitEntrust sends request 12420 and
 * clears the inputs, and its reply calls loadData again.
 */
package app.trade.margin.entrust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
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
import app.util.FeatureConfig;

/**
 * 授信变更
 */
public class MarginCreditChangeFragment extends BaseTradeFragment {

	/**
	 * <b>0 融资</b><br>
	 * <b>1 融券</b><br>
	 * <b>3 总</b><br>
	 */
	public int type;
	/**
	 * Set once in setupUi from type; only 0, 1 and 3 map to a word. Flag 8650 with type 0 sets it
	 * to an empty string, so the labels read without a prefix.
	 */
	public String unit;				// 额度单位：融资、融券、总
	/**
	 * From the Activity intent extra "sdxjym"; added as field 6225 only when non-null.
	 */
	public String accountKey;

	// 标签及布局
	public TextView collateralLabel;
	public EditText collateralInput;
	public TableRow collateralRow;

	public TableRow currentQuotaRow;
	public TextView currentQuotaLabel;
	public EditText currentQuotaInput;
	public EditText usedQuotaInput;
	public TextView usedQuotaLabel;
	public TableRow usedQuotaRow;

	public TableRow adjustRateRow;
	public TextView adjustRateLabel;
	public EditText adjustRateInput;

	public TextView maxAdjustLabel;
	public EditText maxAdjustInput;
	public TableRow maxAdjustRow;

	public TextView pledgeLabel;
	public EditText pledgeInput;
	public TableRow pledgeRow;

	public EditText changeInput;
	public TextView changeLabel;
	public Button submitButton;

	/** 资产查询请求 **/
	public TradeRequest balanceRequest = null;
	/** 查询授信额度请求 **/
	public TradeRequest limitRequest = null;
	/** 提交请求 **/
	public TradeRequest submitRequest = null;

	/**
	 * Filled from field 1476 by the limit reply for types 0 and 3. It is the upper bound checked
	 * for type 3 under flag 8660 and for type 0 under flag 8626.
	 */
	public String upperLimitSpecial;				// 申请额度上限
	/**
	 * Field 6235 of the limit reply, set only for type 3; it is that type's upper bound under
	 * every flag except 8660.
	 */
	public String upperLimit;						// 申请额度上限
	/**
	 * Field 6236 of the limit reply for types 0 and 3; it is checked as the lower bound only when
	 * it parses above zero.
	 */
	public String lowerLimit;						// 申请额度下限

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read before setupUi because the labels and rows depend on type; without
		// arguments type stays 0.
		readArguments(getArguments());
		View ret = inflater.inflate(R.layout.margin_credit_change_entrust, null);
		bindViews(ret);
		setupUi();
		super.afterCreateView();
		return ret;
	}

	@Override
	public void refreshData() {
		// Delegates to loadData, which picks the query by flag.
		loadData();
	}

	/**
	 * Only values are cleared; the labels and row visibility set in setupUi stay as they are.
	 */
	public final void clearInputs() {
		pledgeInput.setText("");
		collateralInput.setText("");
		currentQuotaInput.setText("");
		usedQuotaInput.setText("");
		maxAdjustInput.setText("");
		changeInput.setText("");
	}

	public final void readArguments(Bundle arguments) {
		if (arguments != null) {
			// A missing key also yields 0, the financing case.
			type = arguments.getInt("type", 0);
		}
	}

	public final void bindViews(View root) {
		pledgeLabel = root.findViewById(R.id.tv_ptzhzc);
		pledgeInput = root.findViewById(R.id.et_ptzhzc);
		pledgeRow = root.findViewById(R.id.tr_ptzhzc);
		collateralLabel = root.findViewById(R.id.tv_xyzhzc);
		collateralInput = root.findViewById(R.id.et_xyzhzc);
		collateralRow = root.findViewById(R.id.tr_xyzhzc);
		currentQuotaLabel = root.findViewById(R.id.tv_dqed);
		currentQuotaInput = root.findViewById(R.id.et_dqed);
		currentQuotaRow = root.findViewById(R.id.tr_dqed);
		usedQuotaInput = root.findViewById(R.id.et_yyed);
		usedQuotaLabel = root.findViewById(R.id.tv_yyed);
		usedQuotaRow = root.findViewById(R.id.tr_yyed);
		adjustRateRow = root.findViewById(R.id.tr_sxckxs);
		adjustRateInput = root.findViewById(R.id.et_sxckxs);
		adjustRateLabel = root.findViewById(R.id.tv_sxckxs);
		maxAdjustRow = root.findViewById(R.id.tr_ksqedsx);
		maxAdjustInput = root.findViewById(R.id.et_ksqedsx);
		maxAdjustLabel = root.findViewById(R.id.tv_ksqedsx);
		changeInput = root.findViewById(R.id.et_edbg);
		changeLabel = root.findViewById(R.id.tv_edbg);
		submitButton = root.findViewById(R.id.btn);
	}

	public final void setupUi() {
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			this.accountKey = bundle.getString("sdxjym");
		}

		// 单位 设置
		switch (type) {
			case 0:
				unit = "融资";
				break;
			case 1:
				unit = "融券";
				break;
			case 3:
				unit = "总";
				break;
		}
		// Runs after the switch so it overrides the financing word for this one flag.
		if (type == 0 && FeatureConfig.getFlag() == 8650) {
			unit = "";
		}

		currentQuotaLabel.setText("当前" + unit + "额度");
		usedQuotaLabel.setText("已用" + unit + "额度");
		changeLabel.setText(unit + "额度变更");
		// For flag 8650 the change label and hint are replaced for every type.
		if (FeatureConfig.getFlag() == 8650) {
			changeLabel.setText("申请额度调整");
			changeInput.setHint("请输入新额度");
		}

		// Branch order matters: type 3 is handled first, so the flag rules below apply only to
		// types 0 and 1. A type-3 screen leaves maxAdjustRow at its layout visibility.
		if (type == 3) {
			// 总额度
			collateralRow.setVisibility(View.VISIBLE);
			if (FeatureConfig.getFlag() == 8626) {
				this.maxAdjustLabel.setText("申请额度上限");
			} else {
				this.maxAdjustLabel.setText("申请总额度上限");
			}
			usedQuotaRow.setVisibility(View.GONE);			// 总的 已用额度隐藏

			if (FeatureConfig.getFlag() == 8660) {
				adjustRateRow.setVisibility(View.VISIBLE);
			}
		} else if (FeatureConfig.getFlag() == 8661 || FeatureConfig.getFlag() == 8621
				|| FeatureConfig.getFlag() == 8662 || FeatureConfig.getFlag() == 8651) {
			// For these four flags this only reveals the maximum row; under 8651 its text also
			// becomes the upper bound checked on submit.
			maxAdjustRow.setVisibility(View.VISIBLE);
		} else if (FeatureConfig.getFlag() == 8626 && type == 0) {
			// Flag 8626 with type 0 shows the collateral row and hides the used row, like the
			// total layout.
			collateralRow.setVisibility(View.VISIBLE);
			this.maxAdjustLabel.setText("申请额度上限");
			maxAdjustRow.setVisibility(View.VISIBLE);		// 最大申请额度
			usedQuotaRow.setVisibility(View.GONE);			// 已用额度隐藏
		} else {
			maxAdjustRow.setVisibility(View.GONE);
		}

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty new amount blocks every type and flag before any limit check.
				if (changeInput.getText().toString().length() == 0) {
					showMessage("请输入变更后新额度！");
					return;
				}
				// Each bound applies only when it is known and both it and the new amount parse
				// above zero. With a cap of 500000 and a floor of 100000: 600000 is over the cap,
				// 50000 is under the floor, and 125000 fails the multiple check since 125000 %
				// 10000 is 5000. 120000 passes all three.
				if (3 == type) {
					String change = changeInput.getText().toString();
					String limit;
					if (FeatureConfig.getFlag() == 8660) {
						limit = upperLimitSpecial;
					} else {
						limit = upperLimit;
					}
					if (limit != null && Functions.parseFloat(limit) > 0
							&& Functions.parseFloat(change) > 0
							&& Functions.subtract(change, limit).floatValue() > 0) {
						showMessage("申请额度超过额度调整上限！");
						return;
					}
					if (lowerLimit != null && Functions.parseFloat(lowerLimit) > 0
							&& Functions.parseFloat(change) > 0
							&& Functions.subtract(lowerLimit, change).floatValue() > 0) {
						showMessage("申请额度低于额度调整下限！");
						return;
					}
					// 1万的整数倍
					double a = Functions.parseDouble(change);
					if (a % 10000 > 0) {
						showMessage("申请额度必须为万的整数倍！");
						return;
					}
				} else if (FeatureConfig.getFlag() == 8651) {
					// 最大申请额度不为空时校验，否则不校验
					if (maxAdjustInput.getText().toString().trim().length() > 0
							&& Functions.parseDouble(changeInput.getText().toString()) > Functions.parseDouble(maxAdjustInput.getText().toString().trim())) {
						// Under flag 8651, only types 0 and 1 reach this check. The cap is
						// whatever text the maximum row holds, which the limit reply fills for
						// this flag; an empty row skips the check.
						showMessage("申请额度超过额度调整上限！");
						return;
					}
				} else if (FeatureConfig.getFlag() == 8626 && type == 0) {
					// 融资额度校验
					String change = changeInput.getText().toString();
					if (upperLimitSpecial != null && Functions.parseFloat(upperLimitSpecial) > 0
							&& Functions.parseFloat(change) > 0
							&& Functions.subtract(change, upperLimitSpecial).floatValue() > 0) {
						showMessage("申请额度超过额度调整上限！");
						return;
					}
					if (lowerLimit != null && Functions.parseFloat(lowerLimit) > 0
							&& Functions.parseFloat(change) > 0
							&& Functions.subtract(lowerLimit, change).floatValue() > 0) {
						showMessage("申请额度低于额度调整下限！");
						return;
					}
					// 1万的整数倍
					if (Functions.parseDouble(change) % 10000 > 0) {
						showMessage("申请额度必须为万的整数倍！");
						return;
					}
				}

				// Every other type and flag combination goes straight to confirmation once the
				// amount is non-empty.
				showConfirmDialog();
			}
		});
	}

	/**
	 * 弹出确认委托提示
	 */
	public final void showConfirmDialog() {
		// Shows whatever the last reply put in currentQuotaInput, so it is blank if no reply has
		// arrived yet.
		DialogModel dm = DialogModel.create();
		dm.add("当前" + this.unit + "额度:", currentQuotaInput.getText().toString());

		dm.add("变更后新额度:", changeInput.getText().toString());

		BaseDialog builder = new BaseDialog();
		builder.setTitle("授信变更");
		builder.setTableList(dm.getTableList());
		builder.setConfirmButton("申请", new BaseDialog.ActionListener() {
			@Override
			public void onListener() {
				// Passes the field accountKey, which submitEntrust adds to the packet when
				// present.
				submitEntrust(accountKey);
			}
		});
		builder.setCancelButton(getString(R.string.cancel), null);
		builder.show(getActivity());
	}

	// ==================================================================================================
	// ======================================交易流程====================================================
	// ==================================================================================================

	/**
	 * 查询资产的请求
	 */
	public void queryBalance() {
		// Request 12326 with field 1028 set to 0; only types 0 and 1 read anything from its reply.
		TradePacket pkt = TradeHelper.createPacket("12326").setInt("1028", 0);
		RequestPacket[] requestPackets = { new RequestPacket(pkt.getData()), };
		balanceRequest = new TradeRequest(requestPackets);
		balanceRequest.setListener(this);
		sendRequest(balanceRequest, true);
	}

	/**
	 * 查询额度的请求
	 */
	public void queryLimit() {
		// Request 12352 with no fields; its reply fills the rows and stores the bounds for the
		// current type.
		TradePacket pkt = TradeHelper.createPacket("12352");
		RequestPacket[] requestPackets = { new RequestPacket(pkt.getData()), };
		limitRequest = new TradeRequest(requestPackets);
		limitRequest.setListener(this);
		sendRequest(limitRequest, true);
	}

	/**
	 * 获得提交委托
	 */
	public void submitEntrust(String accountKey) {
		String currentLimit = "";
		String unSlot = "";
		String allLimit = "";
		// The local type is the value sent in field 1026, mapped from this.type: 0 to 1, 1 to 2, 3
		// to 3, and any other value to 1 with all amounts left empty.
		int type = 3;
		switch (this.type) {
			case 0:
				type = 1;
				currentLimit = changeInput.getText().toString();
				// With type 0 the new amount goes in 1475. Flag 8662 copies it to 1876, and flag
				// 8650 copies it to both 1485 and 1876, so 200000 under 8650 fills all three
				// fields.
				if (FeatureConfig.getFlag() == 8662) {
					allLimit = currentLimit;
				} else if (FeatureConfig.getFlag() == 8650) {
					unSlot = currentLimit;
					allLimit = currentLimit;
				}
				break;
			case 1:
				type = 2;
				unSlot = changeInput.getText().toString();
				break;
			case 3:
				type = 3;
				allLimit = changeInput.getText().toString();
				break;
			default:
				type = 1;
				break;
		}

		TradePacket packet = TradeHelper.createPacket("12420").setInt("1026", type).setString("1475", currentLimit).setString("1485", unSlot).setString("1876", allLimit);
		if (accountKey != null)
			packet.setString("6225", accountKey);
		RequestPacket[] requestPackets = { new RequestPacket(packet.getData()), };
		submitRequest = new TradeRequest(requestPackets);
		submitRequest.setListener(this);
		sendRequest(submitRequest, true);

		// Inputs clear right after sending; the loadData call in the reply handler refills them.
		clearInputs();
	}

	/**
	 * 加载数据 判断不同的券商也不同的配置
	 */
	public final void loadData() {
		// Only flags 8661, 8621 and 8662 use the balance query; every other flag, including 8651,
		// uses the limit query.
		if (FeatureConfig.getFlag() == 8661 || FeatureConfig.getFlag() == 8621
				|| FeatureConfig.getFlag() == 8662) {
			// 查询资产信息
			queryBalance();
		} else {
			// 查询信用额度
			queryLimit();
		}
	}

	@Override
	public void handleResponse(NetRequest2 request, NetResponse response) {
		super.handleResponse(request, response);
		// A null packet ends handling; requests are matched by identity with the latest stored
		// request, so replies to replaced requests are ignored.
		RequestPacket requestPack = ((PacketResponse) response).getPacket();
		if (requestPack == null)
			return;
		TradePacket packet = TradePacket.parse(requestPack.getData());

		if (request == balanceRequest) {
			if (packet.isSuccess()) {
				// Type 3 reads nothing from this reply, so under the balance-query flags its
				// inputs stay empty.
				switch (type) {
					case 0:
						// 当前信用额度，信用账户最大融资额度
						currentQuotaInput.setText(packet.getString(0, "1475", ""));
						// 已用额度，信用账户已用融资额度
						usedQuotaInput.setText(packet.getString(0, "1542", ""));
						// 可申请最大额度
						maxAdjustInput.setText(packet.getString(0, "1713", ""));
						break;
					case 1:
						// 当前信用额度，信用账户最大融券额度
						currentQuotaInput.setText(packet.getString(0, "1485", ""));
						// 已用额度，信用账户已用融券额度
						usedQuotaInput.setText(packet.getString(0, "1543", ""));
						// 可申请最大额度
						maxAdjustInput.setText(packet.getString(0, "1714", ""));
						break;
					case 3:
						break;
				}
			} else {
				// 提示错误信息
				showMessage(packet.getMessage());
			}
		} else if (request == limitRequest) {
			if (packet.isSuccess()) {
				switch (type) {
					case 0:
						// 信用资金账户资产
						collateralInput.setText(Functions.nonNull(packet.getString(0, "1238", "")));
						// 申请限额下限
						lowerLimit = packet.getString(0, "6236", "");
						// 当前融资额度
						currentQuotaInput.setText(packet.getString(0, "1475", ""));
						// 已使用额度
						usedQuotaInput.setText(packet.getString(0, "1836", ""));
						// 申请限额上限
						upperLimitSpecial = packet.getString(0, "1476", "");
						maxAdjustInput.setText(Functions.nonNull(upperLimitSpecial));
						break;
					case 1:
						// 当前融券额度
						currentQuotaInput.setText(packet.getString(0, "1485", ""));
						// 已用额度
						usedQuotaInput.setText(packet.getString(0, "1835", ""));
						// 可申请额度
						maxAdjustInput.setText(packet.getString(0, "1486", ""));
						break;
					case 3:
						// 质押资产
						String pledgeLimit = packet.getString(0, "6237", "");
						// The pledge row is only ever shown here, never hidden, so it stays
						// visible after one non-empty reply.
						if (pledgeLimit.length() > 0) {
							pledgeRow.setVisibility(View.VISIBLE);
							pledgeInput.setText(pledgeLimit);
						}

						// 申请限额上限
						upperLimitSpecial = packet.getString(0, "1476", "");
						upperLimit = packet.getString(0, "6235", "");
						// 申请限额下限
						lowerLimit = packet.getString(0, "6236", "");
						// 信用资金账户资产
						collateralInput.setText(packet.getString(0, "1238", ""));
						// 当前信用额度
						currentQuotaInput.setText(packet.getString(0, "1705", ""));
						// Flag 8660 shows upperLimitSpecial and field 2440, the same cap it checks
						// on submit; other flags show upperLimit.
						if (FeatureConfig.getFlag() == 8660) {
							maxAdjustInput.setText(upperLimitSpecial);
							// 闲置计息
							adjustRateInput.setText(packet.getString(0, "2440", ""));
						} else {
							// 可用额度
							maxAdjustInput.setText(upperLimit);
						}
						break;
				}
			} else {
				// 提示错误信息
				showMessage(packet.getMessage());
			}
		} else if (request == submitRequest) {
			if (packet.isSuccess()) {
				String entrustNo = packet.getField(0, "1042");
				if (!TextUtils.isEmpty(entrustNo)) {
					// The entrust number from field 1042 is appended only when present.
					String msg = "　　委托请求提交成功。\n" + "委托编号为：" + entrustNo;
					showTipDialog(msg, true);
				} else {
					String msg = "　　委托请求提交成功。";
					showTipDialog(msg, true);
				}

			} else {
				// 提示错误信息
				showMessage(packet.getMessage());
			}

			// 重新查询数据
			loadData();
		}
	}
}
