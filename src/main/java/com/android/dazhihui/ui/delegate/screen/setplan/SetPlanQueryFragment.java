/*
 * Shows a trade query table whose content depends on the integer category read from the fragment
 * arguments: resolveQueryArgs picks the query type and buildRequest fills the request fields for
 * that category. For category 12860 a row tap opens a dialog listing that row's values. Confirming
 * the dialog sends a 12852 packet built from the row's "1800" value. The queryRequest field ties
 * sendPlanQuery to handleResponse, which shows the reply message and reloads the table.
 */
package com.android.dazhihui.ui.delegate.screen.setplan;

import android.os.Bundle;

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
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Hashtable;

/**
 * 
 * 一般查询页
 * 
 */
public class SetPlanQueryFragment extends TradeNormalQueryFragment {
	
	/**
	 * Holds the last request sent by sendPlanQuery, so handleResponse can tell its reply apart
	 * from the table queries the base class handles; each new send replaces it.
	 */
	private TradeRequest queryRequest;
	
	@Override
	public void loadArguments() {
		// Reads category (0 when the key is missing) and the filter key; with no arguments both
		// keep the values they already had.
		Bundle bundle = getArguments();
		if (bundle != null) {
			category = bundle.getInt("category", 0);
			filterKey = bundle.getString("filter");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void refreshIfReady() {
		super.refreshIfReady();
		// Returns early while the table view does not exist yet; only category 12860 reloads each
		// time the page is ready, other categories rely on the base refresh.
		if (tableLayout == null) {
			return;
		}
		if (category == 12860) {
			reload();
		}
	}

	@Override
	public QueryArgs resolveQueryArgs(QueryArgs params) {
		// Categories not listed here return params unchanged; 12862 and 12864 also pass start and
		// end values of -6 and 0 to the base query.
		switch (category) {
		case 12848:
		case 12858:
			params.queryType = 2;
			break;
		case 12860:
			params.queryType = 3;
			break;
		case 12862:
		case 12864:
			params.queryType = 1;
			params.startDateValue = -6;
			params.endDateValue = 0;
			break;
		}
		return params;
	}

	@Override
	public TradePacket buildRequest(TradePacket tradePacket) {

		// 12858, 12862 and 12864 send the same fields, 12860 adds "1042", and 12848 omits "1026";
		// any other category gets the packet back untouched.
		switch (category) {
		case 12848:
			tradePacket.set("6002", "").set("6003", "").set("1552", "").set("2315", "2");
			break;
		case 12858:
			tradePacket.set("6002", "").set("6003", "").set("1026", "").set("1552", "").set("2315", "2");
			break;
		case 12860:
			tradePacket.set("6002", "").set("6003", "").set("1026", "").set("1042", "").set("1552", "").set("2315", "2");
			break;
		case 12862:
			tradePacket.set("6002", "").set("6003", "").set("1026", "").set("1552", "").set("2315", "2");
			break;
		case 12864:
			tradePacket.set("6002", "").set("6003", "").set("1026", "").set("1552", "").set("2315", "2");
			break;
		}

		return tradePacket;
	}

	@Override
	public void onRowClick3(TableLayoutGroup.RowData rowData, int index, String[] columnNames, String[] columnKeys) {
		super.onRowClick3(rowData, index, columnNames, columnKeys);
		// The base handling runs for every category first; only 12860 adds the detail dialog.
		switch (category) {
		case 12860:
			showRowDetails(index, columnNames, columnKeys);
			break;
		}
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		TradeResponse tradeResponse = (TradeResponse) response;
		RequestPacket requestPacket = tradeResponse.getPacket();
		// Replies to table queries are left to the base class. On success this shows field "1208"
		// of row 0 and reloads so the table reflects the change; on failure it shows the packet
		// message and keeps the table as it is.
		if (request == queryRequest) {
			TradePacket tradePacket = TradePacket.fromData(requestPacket.getData());
			if (tradePacket.isSuccess()) {
				showMessage(tradePacket.getValue(0, "1208"));
				reload();
			} else {
				showMessage(tradePacket.getMessage());
			}
		}
	}

	/**
	 * 
	 * 发送 
	 */
	public void sendPlanQuery(Hashtable<String, String> hashtable) {
		// When logged out nothing is sent and queryRequest keeps its earlier value.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		// A missing "1800" value, or one that normalizes to null, is sent as an empty string.
		String proName = Functions.normalize(hashtable.get("1800"));
		TradePacket tradePacket = TradeManager.createPacket("12852");
		tradePacket.set("1800", proName == null ? "" : proName).set("1552", "").set("2315", "2");
		RequestPacket[] requestPakcets = new RequestPacket[] { new RequestPacket(tradePacket.toBytes()) };
		queryRequest = new TradeRequest(requestPakcets);
		// The listener is registered before sending so the reply reaches handleResponse.
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}

	// 点击显示详情
	private void showRowDetails(int index, String[] columnNames, String[] columnKeys) {
		Hashtable<String, String> detailContent = getRowMap(index);
		StringBuffer stringBuffer = new StringBuffer();
		// Builds one "name:value" line per column key, taking the name from columnNames at the
		// same index, so columnNames must be at least as long as columnKeys; missing or
		// null-formatted values print empty, e.g. columns A and B with only A=x give "A:x\nB:\n".
		for (int i = 0; i < columnKeys.length; i++) {
			String detail = "";
			if (detailContent.get(columnKeys[i]) == null) {
				detail = "";
			} else {
				detail = TradeManager.formatValue(columnKeys[i],detailContent.get(columnKeys[i]));
			}
			stringBuffer.append(columnNames[i] + ":" + (detail == null ? "" : detail) + "\n");
		}
		showConfirmDialog(stringBuffer.toString(), detailContent);
	}

	// 显示详情
	private void showConfirmDialog(String msg, final Hashtable<String, String> hashtable) {
		// The row map is captured by the confirm listener and passed to sendPlanQuery; the cancel
		// listener runs no action.
		ConfirmDialog confirmDialog = new ConfirmDialog();
		confirmDialog.setTitle(getString(R.string.ifwantcancel));
		confirmDialog.setContent(msg);
		confirmDialog.setConfirm(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {

			@Override
			public void onListener() {
				sendPlanQuery(hashtable);
			}
		});

		confirmDialog.setCancel(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
			}
		});
		confirmDialog.show(getActivity());
	}
}
