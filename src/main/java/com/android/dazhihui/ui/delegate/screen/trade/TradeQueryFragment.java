/*
 * Runs one trade query screen whose behaviour is chosen by the integer category read from the
 * fragment arguments. Per category it adjusts the inherited query arguments, the sort column and
 * the fields of the outgoing packet, and it can filter the returned rows. For categories 2, 11132
 * and 16814, tapping a row opens a confirm dialog that lists the row's fields. Confirming builds a
 * follow-up request from that row and stores it in currentRequest. handleResponse reacts only to
 * the reply for that stored request: it shows the result text and reloads the table on success.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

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
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TradeQueryFragment extends TradeNormalQueryFragment {
	
	/**
	 * The last follow-up request sent from the confirm dialog. handleResponse matches replies
	 * against it by identity, so each new send replaces it and replies to earlier sends get no
	 * handling here.
	 */
	private TradeRequest currentRequest;
	@Override
	public void loadArguments() {
		// With no arguments, category and filterKey keep their previous values. A missing
		// "category" key reads as 0, which matches no case in this class.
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
	public void onShow() {
		super.onShow();
		// A reload needs the table, so nothing happens while tableLayout is null. Past that check,
		// these four categories refresh every time the page is shown, while the others keep their
		// data.
		if(tableLayout == null) return;
		if(category == 11132 || category == 16814 || category == 12692 || category == 2) {
			reload();
		}
	}

	@Override
	public void initContentViews() {
		// Categories not listed here keep whatever sortKey the base class set.
		if(category == 11140 || category == 16812 || category == 22066) {
			sortKey = "1046";
		}else if(category == 11134 || category == 1 || category == 22064) {
			sortKey = "1039";
		}
	}

	@Override
	public QueryArgs resolveQueryArgs(QueryArgs args) {
		// queryType tells the base class how to build its query, and the date cases set a start
		// offset of -6 and an end offset of 0. Categories missing from every case come back
		// untouched.
		switch(category) {
		case 1:
		case 11134:
		case 11140:
		case 12410:
		case 12692:
		case 12886:
		case 16812:
		case 16820:
		case 22064:
		case 22066:
			args.queryType = 2;
			break;
		case 2:
		case 11132:
		case 16814:
			args.queryType = 3;
			break;
		case 3:
		case 4:
		case 11136:
		case 11142:
		case 11148:
		case 11150:
		case 11164:
		case 12024:
			args.queryType = 1;
			args.startDateValue = -6;
			args.endDateValue = 0;
			break;
		case 11152:
			// extendRequest checks the same mode and adds "1028"="9" only when the mode is not
			// "1", so type 5 and type 1 requests also differ in that field.
			if(TradeSettings.deliveryQueryMode.equals("1")){
				args.queryType = 5;
			}else{
				args.queryType = 1;
			}
			args.startDateValue = -6;
			args.endDateValue = 0;
			break;
		}
		return args;
	}

	@Override
	public TradePacket extendRequest(TradePacket packet) {
		// Adds category-specific fields to the packet the base class built, and returns categories
		// without a case unchanged. Cases 2, 3, 4, 22064 and 22066 also pass through
		// addSpecialFlag. Cases 2, 22064 and 22066 set both "1022" and "1023" to
		// TradeManager.getDate(0).
		switch(category) {
		case 1:
			packet.put("3369", TradeSettings.marketFlag);
			break;
		case 2:
			packet.put("1036", "")
				.put("1214", "1")
				.put("1026", "2")
				.put("1022", TradeManager.getDate(0))
				.put("1023", TradeManager.getDate(0));
			packet = addSpecialFlag(packet);
			break;
		case 3:
			packet.put("1036", "")
				.put("1026", "2");
			packet = addSpecialFlag(packet);
			break;
		case 4:
			packet.put("1036", "")
				.put("1026", "2")
				.put("1217", 1);
			packet = addSpecialFlag(packet);
			break;
		case 11132:
			packet.put("1036", "")
			.put("1026", "");
			break;
		case 11134:
			packet.put("1036", "")
			.put("1026", "2")
			.put("1206", "")
			.put("1277", "");
			break;
		case 11140:
			packet.put("1036", "")
			.put("1026", "2")
			.put("1217", 1)
			.put("1206", "")
			.put("1277", "");
			break;
		case 11150:
			// Broker 8647 sends "1028" as an empty value, and every other broker sends "0".
			if(AppConfig.getBrokerId() == 8647) {
				packet.put("1028", "");
			}else {
				packet.put("1028", "0");
			}
			break;
		case 11152:
			if(!TradeSettings.deliveryQueryMode.equals("1")){
				packet.put("1028","9");
			}
			break;
		case 11164:
			packet.put("1028", "0");
			break;
		case 12692:
			// These fields are added only when filter query is enabled, the same switch under
			// which processRows filters this category's rows.
			if(AppConfig.isFilterQueryEnabled()){
				packet.put("1206", 0).put("1277", 0).put("2315", "2");
			}
			break;
		case 12886:
			packet.put("2315", 0);
			break;
		case 16812:
			packet.put("3216", 1)
				.put("3369", TradeSettings.marketFlag)
				.put("1206", "")
				.put("1277", "");
			break;
		case 16814:
			packet.put("1214", "1")
					.put("3369", TradeSettings.marketFlag);
			break;
		case 16820:
			packet.put("3369", TradeSettings.marketFlag);
			break;
		case 22064:
			packet.put("1036", "")
			.put("1026", "2")
			.put("1022", TradeManager.getDate(0))
			.put("1023", TradeManager.getDate(0))
			.put("1206", "")
			.put("1277", "");
			packet = addSpecialFlag(packet);
			break ;
		case 22066:
			packet.put("1036", "")
			.put("1026", "2")
			.put("1217", 1)
			.put("1022", TradeManager.getDate(0))
			.put("1023", TradeManager.getDate(0))
			.put("1206", "")
			.put("1277", "");
			packet = addSpecialFlag(packet);
			break ;
		}
		return packet;
	}
	
	/**
	 * Reads "special_flag" from the activity intent's extras, or from the fragment arguments when
	 * the intent has no extras, and writes it to field "1021". A flag of 2 gives "3", 3 gives "2",
	 * and anything else, including the default 4 when the key is absent, gives "99". With no
	 * intent, or no bundle from either source, the packet comes back without "1021".
	 */
	public TradePacket addSpecialFlag(TradePacket packet) {
        if (getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if(null == bundle){
            	bundle = getArguments();
            }
            if (bundle != null) {
                int id = bundle.getInt("special_flag", 4);
                String flag = null;
                if(id == 2) {
                    flag = "3";
                }else if(id == 3){
                	flag = "2";
                }else {
                    flag = "99";
                }
                if(flag != null){
              	  packet.put("1021", flag);
                }
                return packet;
            }
        }
        return packet;
    }

	@Override
	public void onRowClick(TableLayoutGroup.RowData row, int j, String[] titles, String[] colKeys) {
		super.onRowClick(row, j, titles, colKeys);
		// super.onRowClick runs for every category, but only these three open the detail dialog
		// that can send a follow-up request.
		if(category == 2 || category == 11132 || category == 16814) {
			showRecordDetails(j, titles, colKeys);
		}
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// The cast requires every response reaching this method to be a TradeResponse.
		RequestPacket packet = ((TradeResponse) response).getPacket();
		if(request == currentRequest) {
            TradePacket back = TradePacket.parse(packet.getData());
            if(back.isOk()) {
            	// On success, broker 7010 shows a fixed text and other brokers show field "1208"
            	// of row 0. reload then refreshes the table.
            	if(AppConfig.getBrokerId() == 7010) {
            		showMessage("撤单成功！");
            	}else {
            		String message = back.getString(0, "1208");
            		showMessage(message);
            	}
            	reload();
            }else {
            	showMessage(back.getMessage());
            }
        }
	}

	/**
	 * Category 2 sends a "22068" packet carrying only the row's "1800" value. Other categories
	 * send "11114" with "1212"="1" plus seven fields copied from the row, each missing key sent as
	 * an empty string. When not logged in, nothing is sent and currentRequest stays as it was.
	 */
	public void sendQueryRequest(Hashtable<String, String> param) {
		if(!TradeManager.isLoggedIn()) return;
        TradePacket packet = null;
        if(2 == category){
            packet = TradeManager.createPacket("22068").put("1800", Functions.nonNull(param.get("1800"))) ;
        }else{
            String zqdm = param.get("1036");
            zqdm = (zqdm == null) ? "" : zqdm;
            String sz = param.get("1037");
            sz = (sz == null) ? "" : sz;
            String mmbs = param.get("1026");
            mmbs = (mmbs == null) ? "" : mmbs;
            String zgbdywbh = param.get("1042");
            zgbdywbh = (zgbdywbh == null) ? "" : zgbdywbh;
            String khdm = param.get("1019");
            khdm = (khdm == null) ? "" : khdm;
            String zjzh = param.get("1003");
            zjzh = (zjzh == null) ? "" : zjzh;
            String bs = param.get("1800");
            bs = (bs == null) ? "" : bs;
            packet = TradeManager.createPacket("11114")
                    .put("1212", "1")
                    .put("1036", zqdm)
                    .put("1037", sz)
                    .put("1026", mmbs)
                    .put("1042", zgbdywbh)
                    .put("1019", khdm)
                    .put("1003", zjzh)
                    .put("1800", bs);
        }
		// The request is stored before it is sent so that handleResponse can pick out its reply
		// from all others.
		RequestPacket[] array = { new RequestPacket(packet.getData()) };
		currentRequest = new TradeRequest(array);
		registRequestListener(currentRequest);
		sendRequest(currentRequest, true);
	}

	/**
	 * Takes the place of sendQueryRequest for broker 7010. It builds a "16810" packet carrying the
	 * market flag and five row fields, each passed through Functions.nonNull.
	 */
	private void sendTradeRequest(Hashtable<String, String> param) {
		if(!TradeManager.isLoggedIn()) return;
		String keys[] = {"3017", "1026", "1248", "1041", "1042"};
		TradePacket packet = TradeManager.createPacket("16810").put("3369", TradeSettings.marketFlag);
		for(int i = 0; i < keys.length; i++) {
			packet.put(keys[i], Functions.nonNull(param.get(keys[i])));
		}
		RequestPacket[] array = { new RequestPacket(packet.getData()) };
		currentRequest = new TradeRequest(array);
		registRequestListener(currentRequest);
		sendRequest(currentRequest, true);
	}
	
	private void showRecordDetails(int j, String[] titles, String[] colKeys) {
		// Builds one "title:value" line per column, so titles must have at least as many entries
		// as colKeys. A column missing from the row shows as empty, and so does a null result from
		// TradeManager.formatValue. The row table is passed on so that confirming can resend its
		// values.
		Hashtable<String, String> hashtable = getRowValues(j);
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < colKeys.length; i++) {
			String value = hashtable.get(colKeys[i]) == null ? "" : TradeManager.formatValue(colKeys[i], hashtable.get(colKeys[i]));
			buffer.append(titles[i]).append(":").append(value == null?"":value).append("\n");
		}
		showConfirmDialog(buffer.toString(), hashtable);
	}

	private void showConfirmDialog(String msg, final Hashtable<String, String> hashtable) {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(getString(R.string.ifwantcancel));
		dialog.setContent(msg);
		dialog.setConfirmButton(getString(R.string.confirm), 
				new ConfirmDialog.ConfirmListener() {		
					@Override
					public void onListener() {
						// Broker 7010 confirms with the "16810" packet, and every other broker
						// with the packet from sendQueryRequest.
						if(AppConfig.getBrokerId() == 7010) {
							sendTradeRequest(hashtable);
						}else {
							sendQueryRequest(hashtable);
						}
				}});
		dialog.setCancelButton(getString(R.string.cancel), 
				new ConfirmDialog.ConfirmListener() {	
					@Override
					public void onListener() {
				}
		});
		dialog.show(getActivity());
	}

	@Override
	public List<TableLayoutGroup.RowData> processRows(List<TableLayoutGroup.RowData> netData, TradePacket packet) {
		List<TableLayoutGroup.RowData> result = null;
		// Keeps only the rows whose "6013" value in the raw packet equals filterKey, matching them
		// by index, so netData rows must line up with packet rows. Example: if packet rows 1 and 3
		// match, the result is netData entries 1 and 3 in that order. With no match, the table
		// shows the norecord background and the method returns an empty list.
		if(AppConfig.isFilterQueryEnabled() && category == 12692){
			result = new ArrayList<TableLayoutGroup.RowData>();
			List<Integer> matchIds = new ArrayList<Integer>();
			for(int i = 0; i < packet.getRowCount(); i++) {
				if(filterKey.equals(packet.getString(i, "6013"))) {
					matchIds.add(i);
				}
			}
			if(matchIds.isEmpty()) {
				tableLayout.setBackgroundResource(R.drawable.norecord);
			}else {
				for(int j = 0; j < netData.size(); j++) {
					for(int i = 0; i < matchIds.size(); i++) {
						if(matchIds.get(i) == j) {
							result.add(netData.get(j));
						}
					}
				}
			}
		}else{
			result = netData;
		}
		return result;
	}

	@Override
	public int mapCategory(int cate) {
		int result = cate;
		// Tests the fragment's own category field, not the cate argument. Categories 1 to 4 map to
		// fixed ids (1 to 16814, 2 and 3 to 22064, 4 to 22066), and only other categories pass
		// cate on to the base class.
		if(1 == category) {
			result = 16814;
		}else if(2 == category || 3 == category) {
			result = 22064;
		}else if(4 == category) {
			result = 22066;
		}else {
			result = super.mapCategory(cate);
		}
		return result;
	}
}
