/*
 * A margin-trading query screen whose behaviour depends on the integer category read from its
 * arguments. The category sets the query type and date offsets, the extra request fields, and what
 * tapping or selecting a row does. For some categories a row tap builds a column-by-column
 * summary, shows a confirm dialog, and then sends a one-packet TradeRequest; handleResponse tells
 * the replies apart by comparing against the stored entrustRequest or repayRequest, and reloads on
 * success. For query type 7 the table is multi-select: setupLayout must run first to create
 * selectedCodes, onRowsParsed then fills it and records the contract limit and pay column, and
 * findViews returns the checked rows through static fields on MarginRepayFragment before finishing
 * the activity.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;
import app.trade.margin.entrust.MarginRepayFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MarginQueryFragment extends TradeNormalQueryFragment {

	private String[] columnKeys;
	/**
	 * Gets the 1221 value of every parsed row under query type 7 and is passed to getCheckedRows
	 * in findViews; it is created only in setupLayout.
	 */
	private List<String> selectedCodes;
	private String maxContractCount;// 6084 可选合约数上限
	/**
	 * Stays -1 when the looked-up key is not among the returned columns, and is forwarded to the
	 * caller as field_payindex.
	 */
	private int payIndex;// 还款金额字段索引

	/**
	 * Kept so handleResponse can match a reply to its submission by reference; each new submission
	 * replaces the previous one.
	 */
	private TradeRequest entrustRequest;
	private TradeRequest repayRequest;

	/**
	 * gotoFlag changes row selection for 12154 and 12252, specialFlag adds 6207 = 2 to 12368 and
	 * 12370 queries, and choiceType forces query type 7 for 12368.
	 */
	private boolean gotoFlag = false;
	private boolean specialFlag = false;
	private boolean choiceType = false;

	@Override
	public void loadArguments() {
		Bundle extras = getArguments();
		// Without arguments all three flags keep their defaults and category is left unchanged.
		if (extras == null) {
			return;
		}
		category = extras.getInt("category", 0);
		gotoFlag = extras.getBoolean("gotoFlag", false);
		specialFlag = extras.getBoolean("special_flag", false);
		choiceType = extras.getBoolean("CHOICE_TYPE", false);
	}

	@Override
	public void initHeaderViews() {
		// Only these four categories, and only with broker code 8651, set the inherited
		// isVariantA; in every other case it is left as it was.
		if ((category == 12028
				|| category == 12126
				|| category == 12322
				|| category == 12324)
				&& AppConfig.getBrokerCode() == 8651) {
			isVariantA = true;
		}
	}

	@Override
	public void refreshOnEnter() {
		super.refreshOnEnter();
		// Returns early while the base class has no table yet; after that, only the listed
		// categories reload each time the screen is entered.
		if (tableLayout == null) {
			return;
		}
		switch (category) {
		case 12140:
		case 12180:
		case 12154:
		case 12152:
		case 12422:
		case 12252:
		case 12254:
		case 12958:
		case 12416:
		case 2:
		case 22050:
			reload();
			break;
		}
	}

	@Override
	public void initContentViews() {
		// Only 12142 and 12138 override sortKey; every other category keeps the inherited value.
		if (category == 12142) {
			sortKey = "1046";
		} else if (category == 12138) {
			sortKey = "1039";
		}
	}

	@Override
	public QueryArgs resolveQueryArgs(QueryArgs args) {
		// Query type 1 is always paired here with startDateValue -6 and endDateValue 0. Three
		// cases depend on the broker: 12028 and 12126 get type 1 only for 8620, 12320 gets type 2
		// only for 8624, and 12368 gets type 7 for 8613 or when choiceType is set. Unlisted
		// categories fall to type 2.
		switch (category) {
		case 1:
		case 12144:
		case 12146:
		case 12148:
		case 12322:
		case 12324:
		case 12422:
		case 12510:
		case 12522:
		case 12958:
			args.queryType = 1;
			args.startDateValue = -6;
			args.endDateValue = 0;
			break;
		case 2:
		case 12140:
		case 12180:
		case 12370:
		case 12416:
		case 22050:
			args.queryType = 3;
			break;
		case 12028:
		case 12126:
			if (AppConfig.getBrokerCode() == 8620) {
				args.queryType = 1;
				args.startDateValue = -6;
				args.endDateValue = 0;
			} else {
				args.queryType = 2;
			}
			break;
		case 12152:
		case 12154:
		case 12252:
		case 12254:
			args.queryType = 4;
			break;
		case 12320:
			if (AppConfig.getBrokerCode() == 8624) {
				args.queryType = 2;
			} else {
				args.queryType = 1;
				args.startDateValue = -6;
				args.endDateValue = 0;
			}
			break;
		case 12368:
			if (AppConfig.getBrokerCode() == 8613
					|| choiceType) {
				args.queryType = 7;
			} else {
				args.queryType = 3;
			}
			break;
		case 12892:
			args.queryType = 7;
			break;
		default:
			args.queryType = 2;
			break;
		}
		return args;
	}

	@Override
	public TradePacket extendRequest(TradePacket tPacket) {
		// Adds category-specific fields to the outgoing query; fields given an empty string are
		// still put into the packet. Categories not listed send the packet unchanged.
		switch (category) {
		case 12140:
			tPacket.put("1036", "").put("1026", "");
			break;
		case 22016:
		case 22018:
			tPacket.put("6207", "2").put("2315", "0");
			break;
		case 12320:
			if (AppConfig.getBrokerCode() == 8624) {
				// For broker 8624 both 1022 and 1023 take the same TradeManager.getDateString(0)
				// value, as they do for 22052 below.
				tPacket.put("1022", TradeManager.getDateString(0)).put("1023",
						TradeManager.getDateString(0));
			}
			break;
		case 12180:
			tPacket.put("1214", "1").put("1036", "").put("1026", "");
			break;
		case 12028:
			tPacket.put("1019", "").put("1036", "");
			break;
		case 12126:
			tPacket.putInt("1028", 0);
			break;
		case 12892:
			tPacket.put("1026", "1").put("2315", "0").putInt("1028", 0);
			break;
		case 12138:
			tPacket.put("1026", "2").put("1206", "").put("1277", "");
			break;
		case 22052:
			tPacket.put("1022", TradeManager.getDateString(0)).put("1023",
					TradeManager.getDateString(0));
			break;
		case 12142:
			tPacket.put("1026", "2").putInt("1217", 1).put("1206", "").put("1277", "");
			break;
		case 12148:
			// Broker 8647 sends 1028 as an empty string and all others send the string "0", unlike
			// 12126 and 12892, which use putInt.
			if(AppConfig.getBrokerCode() == 8647){
				tPacket.put("1028", "");
			}else{
				tPacket.put("1028", "0");
			}
			break;
		case 12370:
		case 12368:
			if (specialFlag) {
				tPacket.put("6207", "2");
			}
			break;
		}
		return tPacket;
	}

	@Override
	public void onRowClick(TableLayoutGroup.RowData rowData, int index, String[] columnNames,
			String[] columnKeys) {
		// The base handling runs first. Then 12368, 12370 and 12416 hand the row back to the
		// caller, 22050, 12180 and 12140 confirm and submit an entrust, and category 2 confirms a
		// repay.
		super.onRowClick(rowData, index, columnNames, columnKeys);
		switch (category) {
		case 12368:
		case 12370:
		case 12416:
			returnRepaymentResult(index);
			break;
		case 22050:
		case 12180:
		case 12140:
			fillResultBundle(index, columnNames, columnKeys);
			break;
		case 2:
			showConfirmDialog(index, columnNames, columnKeys);
			break;
		}
	}

	@Override
	public void onRowSelected(TableLayoutGroup.RowData rowData, int index, String[] columnNames,
			String[] columnKeys) {
		// With gotoFlag, 12154 presets both 1036 and 6187 on the host screen and switches to page
		// 0; the host activity must be a MarginCommonScreen2 or the cast throws.
		if (category == 12154 && gotoFlag) {
			Hashtable<String, String> data = getRowData(index);
			((MarginCommonScreen2) getActivity()).presetCode = data
					.get("1036");
			((MarginCommonScreen2) getActivity()).presetValue = data
					.get("6187");
			((MarginCommonScreen2) getActivity()).switchPage(0);
		} else if (category == 12252 && gotoFlag) {
			// 12252 presets only the code before switching to page 0.
			Hashtable<String, String> data = getRowData(index);
			((MarginCommonScreen2) getActivity()).presetCode = data
					.get("1036");
			((MarginCommonScreen2) getActivity())
					.switchPage(0);
		} else if (category == 12154 && !gotoFlag) {
			// Without gotoFlag, 12154 instead opens a new MarginCommonScreen2 in mode 1, passing
			// the row's 1036 as scode.
			String code = getRowData(index).get("1036");
			Bundle bundle = new Bundle();
			bundle.putString("scode", code);
			bundle.putInt("mode", 1);
			startScreen(MarginCommonScreen2.class, bundle);
		} else {
			super.onRowSelected(rowData, index, columnNames, columnKeys);
		}
	}

	/**
	 * 拼接所选行的字段，弹出确认后提交委托
	 **/
	private void fillResultBundle(int index, String[] columnNames,
			String[] columnKeys) {
		// columnNames must be at least as long as columnKeys and in the same order, or the loop
		// goes out of bounds.
		Hashtable<String, String> dataHashtable = getRowData(index);
		StringBuffer message = new StringBuffer();
		for (int i = 0; i < columnKeys.length; i++) {
			message.append(columnNames[i]).append(":")
					.append(Functions.formatText(TradeManager.formatFieldValue(columnKeys[i], dataHashtable.get(columnKeys[i]))))
					.append("\n");
		}
		showConfirmThenSubmit(message.toString(), dataHashtable);
	}

	/**
	 * 显示了结对话框
	 */
	private void showConfirmDialog(int index, String[] columnNames,
			String[] columnKeys) {
		// Declared final so the confirm listener can capture it; the summary text is built the
		// same way as in fillResultBundle.
		final Hashtable<String, String> rowData = getRowData(index);
		StringBuffer message = new StringBuffer();
		for (int i = 0; i < columnKeys.length; i++) {
			String columnKey = columnKeys[i];
			String columnValue = rowData.get(columnKey);
			String columnText = TradeManager.formatFieldValue(columnKey, columnValue);
			columnText = Functions.formatText(columnText);
			message.append(columnNames[i]).append(":").append(columnText)
					.append("\n");
		}
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle("了结确认");
		dialog.setContent(message.toString());
		String confirm = getString(R.string.confirm);
		dialog.setConfirm(confirm, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				submitRepayRequest(rowData);
			}
		});
		String cancel = getString(R.string.cancel);
		dialog.setCancel(cancel, null);
		dialog.show(getActivity());
	}

	/**
	 * 提交了结请求
	 */
	private void submitRepayRequest(Hashtable<String, String> rowData) {
		// A missing 1911 or 2591 becomes an empty string, so the packet gets an empty string
		// rather than null.
		String conNum = rowData.get("1911") == null ? "" : rowData.get("1911");
		String sameAgainst = rowData.get("2591") == null ? "" : rowData.get("2591");
		// Packet 22056 sends 1911 as 2601 and 2591 as 1040; the other four fields are sent empty.
		TradePacket tradePacket = TradeManager.createPacket("22056").put("2601", conNum)
				.put("1040", sameAgainst)
				.put("1038", "")
				.put("2600", "")
				.put("2577", "")
				.put("2580", "");
		RequestPacket requestPacket = new RequestPacket(tradePacket.encode());
		repayRequest = new TradeRequest(new RequestPacket[] { requestPacket });
		// The request is stored in repayRequest before sending so that handleResponse can
		// recognise the reply.
		registRequestListener(repayRequest);
		sendRequest(repayRequest, true);
	}

	/**
	 * 按 hk_type 把所选行的还款数据交回调用方并关闭页面
	 */
	private void returnRepaymentResult(int index) {
		// An out-of-range index returns without setting a result or finishing the activity.
		if (index < 0 || index >= tableLayout.getDataModel().size()) {
			return;
		}
		Hashtable<String, String> dataHashtable = getRowData(index);
		// The hk_type in the launching intent decides how the row is handed back; with no extras
		// the activity just finishes with no result set.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			// hk_type 0 returns seven formatted fields with result code 1; 1463 fills both
			// total_repayment and aslsosssineed_repayment.
			if (bundle.getInt("hk_type") == 0) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("total_repayment",
						Functions.formatText(dataHashtable.get("1463")));
				bundle2.putString("principal_repayment",
						Functions.formatText(dataHashtable.get("1830")));
				bundle2.putString("interest_repayment",
						Functions.formatText(dataHashtable.get("1921")));
				bundle2.putString("alsocontractnum_repayment",
						Functions.formatText(dataHashtable.get("1911")));
				bundle2.putString("alsoserialnum_repayment",
						Functions.formatText(dataHashtable.get("1221")));
				bundle2.putString("aslsosssineed_repayment",
						Functions.formatText(dataHashtable.get("1463")));
				bundle2.putString("code_repayment",
						Functions.formatText(dataHashtable.get("1036")));
				Intent intent2 = new Intent();
				intent2.putExtras(bundle2);
				getActivity().setResult(1, intent2);
			} else if (bundle.getInt("hk_type") == 1) {
					// hk_type 1 sets no result and instead writes the raw, unformatted values into
					// static fields of MarginGeneralEntrust.
					MarginGeneralEntrust.repayContractNo = dataHashtable.get("1911");
					MarginGeneralEntrust.repaySerialNo = dataHashtable.get("1221");
					MarginGeneralEntrust.repayNeedAmount = dataHashtable.get("1463");
					MarginGeneralEntrust.stockCode2 = dataHashtable.get("1036");
		        } else if (bundle.getInt("hk_type") == 2) {
					// hk_type 2 returns only the formatted 1221 value as alse_serialnum.
					Bundle bundle2 = new Bundle();
					bundle2.putString("alse_serialnum",
							Functions.formatText(dataHashtable.get("1221")));
					Intent intent2 = new Intent();
					intent2.putExtras(bundle2);
					getActivity().setResult(1, intent2);
				}
		}
		// Reached for every in-range index, so hk_type values other than 0 to 2 finish without
		// setting any result.
		getActivity().finish();
	}

	/**
	 * 显示确认框，确认后提交委托
	 */
	private void showConfirmThenSubmit(String message,
			final Hashtable<String, String> dataHashtable) {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(getString(R.string.ifwantcancel));
		dialog.setContent(message);
		String confirm = getString(R.string.confirm);
		dialog.setConfirm(confirm, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				submitEntrustRequest(dataHashtable);
			}
		});
		String cancel = getString(R.string.cancel);
		// The cancel listener does nothing; only the confirm button submits.
		dialog.setCancel(cancel, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {

			}
		});
		dialog.show(getActivity());
	}

	/**
	 * 提交委托
	 */
	private void submitEntrustRequest(Hashtable<String, String> dataHashtable) {
		// Absent keys become empty strings so that no null value is put into the packet.
		String code = dataHashtable.get("1036") == null ? "" : dataHashtable.get("1036");
		String name = dataHashtable.get("1037") == null ? "" : dataHashtable.get("1037");
		String entrustType = dataHashtable.get("1026") == null ? "" : dataHashtable.get("1026");
		String serialNum = dataHashtable.get("1042") == null ? "" : dataHashtable.get("1042");
		String entrustPrice = dataHashtable.get("1019") == null ? "" : dataHashtable.get("1019");
		String entrustAmount = dataHashtable.get("1021") == null ? "" : dataHashtable.get("1021");
		String amount = dataHashtable.get("1003") == null ? "" : dataHashtable.get("1003");
		String position = dataHashtable.get("1800") == null ? "" : dataHashtable.get("1800");
		TradePacket tradePacket = null;
		// Each category builds its own packet: 12140 sends 12136 with 1212 = 1 plus seven row
		// fields, 12180 sends 12182 with five row fields, and 22050 sends 22048 with only 1042 and
		// 1800.
		if (category == 12140) {
			tradePacket = TradeManager.createPacket("12136")
					.put("1212", "1")
					.put("1036", code)
					.put("1037", name)
					.put("1026", entrustType)
					.put("1042", serialNum)
					.put("1019", entrustPrice)
					.put("1003", amount)
					.put("1800", position);
		} else if (category == 12180) {
			tradePacket = TradeManager.createPacket("12182")
					.put("1036", code)
					.put("1042", serialNum)
					.put("1019", entrustPrice)
					.put("1021", entrustAmount)
					.put("1800", position);
		} else if (category == 22050) {
			tradePacket = TradeManager.createPacket("22048")
					.put("1042", serialNum)
					.put("1800", position);
		}else {
			// Any other category sends nothing; without this return, tradePacket would still be
			// null at encode.
			return;
		}
		RequestPacket requestPacket = new RequestPacket(tradePacket.encode());
		entrustRequest = new TradeRequest(new RequestPacket[] { requestPacket });
		registRequestListener(entrustRequest);
		sendRequest(entrustRequest, true);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// The base handling sees every response first; the cast assumes that each response
		// arriving here is a TradeResponse.
		super.handleResponse(request, response);
		RequestPacket requestPacket = ((TradeResponse) response).getPacket();
		// Matching is by identity, so only the latest request of each kind is recognised.
		if (request == entrustRequest) {// 提交委托返回结果
			TradePacket tradePacket = TradePacket.parse(requestPacket.getContent());
			if (tradePacket.isOk()) {
				// On success the message comes from 1208 of row 0; a repay success instead shows
				// the 1042 value of row 0.
				showMessage(tradePacket.getString(0, "1208"));
				reload();
			} else {
				showMessage(tradePacket.getErrorMessage());
			}
		} else if (request == repayRequest) {// 提交了结请求返回结果
			TradePacket tradePacket = TradePacket.parse(requestPacket.getContent());
			if (tradePacket.isOk()) {
				showMessage("提交成功，委托编号为"
						+ tradePacket.getString(0, "1042"));
				reload();
			} else {
				showMessage(tradePacket.getErrorMessage());
			}
		}
	}

	@Override
	public void setupLayout() {
		super.setupLayout();
		QueryArgs queryArgs = initTableIndex();
		// 类型 7 为可勾选多条合约的列表
		if (queryArgs.queryType == 7) {
			// selectedCodes exists only for type 7, and onRowsParsed writes to it under the same
			// condition, so the table must be set up here before rows are parsed.
			selectedCodes = new ArrayList<String>();
		}
	}

	@Override
	public void findViews() {
		List<String> lastSelectedCodes = this.selectedCodes;
		// rowDatas comes from getCheckedRows while hashtableList is built from getCheckedIndex.
		// The empty check uses the first and the contract limit counts the second.
		List<TableLayoutGroup.RowData> rowDatas = tableLayout.getCheckedRows(lastSelectedCodes);
		List<Integer> allSelectedIndex = tableLayout.getCheckedIndex();
		List<Hashtable<String, String>> hashtableList = new ArrayList<Hashtable<String, String>>();
		for (int i = 0; i < allSelectedIndex.size(); i++) {
			hashtableList.add(getRowData(allSelectedIndex.get(i)));
		}
		if (rowDatas == null || rowDatas.size() == 0) {
			showMessage("请选择合约");
		} else {
			// The limit applies only for broker 8626 and only when a non-empty 6084 came back. For
			// example, with maxContractCount parsed as 5 and six rows checked, the message is
			// shown and the screen stays open.
			if (AppConfig.getBrokerCode() == 8626) {
				if (!TextUtils.isEmpty(maxContractCount)) {
					if (hashtableList.size() > Functions
							.parseInt(maxContractCount)) {
						showMessage("选择合约数超过最大限制"
								+ maxContractCount + "条，请重新选择");
						return;
					}
				}
			}
			// The selected rows travel through static fields on MarginRepayFragment; the intent
			// carries only -1 for the three amounts plus payIndex.
			MarginRepayFragment.queryHashtables = hashtableList;
			MarginRepayFragment.queryRows = rowDatas;
			Bundle bundle = new Bundle();
			bundle.putString("total_repayment", "-1");
			bundle.putString("principal_repayment", "-1");
			bundle.putString("interest_repayment", "-1");
			bundle.putInt("field_payindex", payIndex);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			getActivity().setResult(1, intent);
			getActivity().finish();
		}
	}

	@Override
	public void onRowsParsed(TradePacket tPacket, String[] keys, int size) {
		// initTableIndex is called again to learn the query type; for types other than 7 nothing
		// is recorded.
		QueryArgs queryArgs = initTableIndex();
		if (queryArgs.queryType == 7) {
			columnKeys = keys;
			for (int i = 0; i < size; i++) {
				// Appends the 1221 of each of the size rows on every parse, with no clearing
				// between parses.
				selectedCodes.add(tPacket.getString(i, "1221"));
			}
			// The limit is read from row 0 only.
			maxContractCount = tPacket.getString(0, "6084");
			// Broker 8613 looks for column 1611 and all others for 1463. For example, keys {1036,
			// 1463, 1221} give payIndex 1 for a broker other than 8613.
			String payIndexNum = AppConfig.getBrokerCode() == 8613 ? "1611"
					: "1463";
			int pos = -1;
			for (int i = 0; i < keys.length; i++) {
				if (keys[i].equals(payIndexNum)) {
					pos = i;
					break;
				}
			}
			payIndex = pos;
		}
	}

	@Override
	public int mapCategory(int category) {
		// Only 1 and 2 are mapped, to 22052 and 22054. The parameter shadows the field, so the
		// category field itself stays 1 or 2.
		if (category == 1) {
			category = 22052;
		} else if (category == 2) {
			category = 22054;
		}
		return category;
	}
}
