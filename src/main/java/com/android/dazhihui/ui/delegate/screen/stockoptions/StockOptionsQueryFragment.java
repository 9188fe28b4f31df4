/*
 * Runs a stock-option query screen whose behaviour depends on the "category" argument.
 * resolveQueryArgs picks the query type and date range, extendRequest adds blank fields to the
 * outgoing packet, and processRows can filter rows by filterKey. For category 12574, a row click
 * shows a dialog listing the row's fields. Confirming it sends packet "12564" with the row's
 * "1800" value, and handleResponse shows the reply's "1208" value and reloads on success.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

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
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 个股期权查询界面
 */
public class StockOptionsQueryFragment extends TradeNormalQueryFragment {
	
	/**
	 * handleResponse matches replies against this field by reference.
	 */
	private TradeRequest queryRequest;
	/**
	 * Set by showRowDetail from the clicked row and read by queryDetail.
	 */
	private String stockCode2;
	
	@Override
	public void loadArguments() {
		Bundle arguments = this.getArguments();
		if(arguments != null) {
			this.category = arguments.getInt("category", 0);
			// filterKey is read only by processRows, for category 12692.
			this.filterKey = arguments.getString("filter");
		}
	}

	@Override
	public TradeNormalQueryFragment.QueryArgs resolveQueryArgs(TradeNormalQueryFragment.QueryArgs queryArgs) {
		// 按查询类别设置查询方式
		switch (this.category) {
		case 12572:
		case 12576: {
			queryArgs.queryType = 2;
			break;
	    }
		
		case 12574: {
			queryArgs.queryType = 3;
			break;
		}
		
		case 12588:
		case 12590: {
			queryArgs.queryType = 1;
			// Categories 12588 and 12590 use query type 1, with -6 and 0 passed to the base class
			// as the start and end values.
			queryArgs.startDateValue = -6;
			queryArgs.endDateValue = 0;
			break;
		}
		
		// Other categories return the base query arguments unchanged.
		default:
			break;
		}
		return queryArgs;
	}
	
	@Override
	public TradePacket extendRequest(TradePacket tradePacket) {
		switch (this.category) {
		// Category 12572 adds "1214" = "0" on top of the four blank fields it shares with 12574
		// and 12576.
		case 12572: {
			tradePacket.put("1214", "0")
			.put("2285", "")
			.put("2287", "")
			.put("1026", "")
			.put("1042", "");
			break;
	    }
		case 12574: {
			tradePacket.put("2285", "")
			.put("2287", "")
			.put("1026", "")
			.put("1042", "");
			break;
		}
		case 12576: {
			tradePacket.put("2285", "")
			.put("2287", "")
			.put("1026", "")
			.put("1042", "");
			break;
		}
		default:
			break;
		}
		return tradePacket;
	}
	
	@Override
	public void onRowClick(TableLayoutGroup.RowData row, int index, String[] titles, String[] fields) {
		// The base row handling runs first, and the detail dialog opens only for 12574.
		super.onRowClick(row, index, titles, fields);
		
		if(this.category == 12574) {
			showRowDetail(index, titles, fields);
		}
	}	
	
	@Override
	public void initFooterViews() {
		isStockOptions = true;
	}
	
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		RequestPacket requestPacket = ((TradeResponse)response).getRequestPacket();
		if(request == this.queryRequest) {
			TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
			if(tradePacket.isSuccess()) {
				// On success the toast shows the "1208" value of the first record.
				this.showToast(tradePacket.getValue(0, "1208"));
				this.reload();
			} else {
				this.showToast(tradePacket.getErrorMessage());
			}
		}
	}
	
	@Override
	public List<TableLayoutGroup.RowData> processRows(List<TableLayoutGroup.RowData> rows, TradePacket tradePacket) {
		// Rows are filtered only when the AppConfig flag is set and the category is 12692;
		// otherwise they pass through unchanged.
		if(AppConfig.isSupportEoptClosePosition()) {
			if(this.category == 12692) {
				List<TableLayoutGroup.RowData> list = new ArrayList<TableLayoutGroup.RowData>();
				ArrayList<Integer> indexs = new ArrayList<Integer>();
				for(int index=0, length=tradePacket.getCount(); index < length; index++) {
					// Collects the indexes of packet records whose "6013" equals filterKey. Rows
					// are then kept by position, so row i must correspond to record i. For
					// example, matches at records 0 and 3 return rows 0 and 3 in that order.
					if(this.filterKey.equals(tradePacket.getValue(index, "6013"))) {
						indexs.add(index);
					}
				}
				// When nothing matches, the table shows the no-record background and gets an empty
				// list.
				if(indexs.isEmpty()) {
					this.tableLayout.setBackgroundResource(R.drawable.norecord);
					return list;
				}
				for(int index=0, length=rows.size(); index < length; index++) {
					for(int indexsIndex = 0; indexsIndex < indexs.size(); indexsIndex++) {
						if(indexs.get(indexsIndex) == index) {
							list.add(rows.get(index));
						}
					}
				}
				return list;
			} else {
				return rows;
			}
		} else {
			return rows;
		}
	}	
	
	@Override
	public void reloadData() {
		super.reloadData();
	}

	@Override
	public void initContentViews() {}
	
	@Override
	public void reload() {
		super.reload();
	}
	
	public void queryDetail(Hashtable<String, String> item) {
		// Nothing is sent unless the user is logged in and the last detail dialog found a "1800"
		// value.
		if(!TradeManager.isLoggedIn()) return;
		if(this.stockCode2 == null) return;
		TradePacket tradePacket = TradeManager.newPacket("12564");
			tradePacket.put("1800", this.stockCode2);
		RequestPacket[] packets = new RequestPacket[]{ new RequestPacket(tradePacket.getBytes()) };
		this.queryRequest = new TradeRequest(packets);
		this.registRequestListener(this.queryRequest);
		this.sendRequest(queryRequest, true);
	}
	
    private void showRowDetail(int index, String[] titles, String[] fields) {
    	Hashtable<String, String> row = getRowData(index);
    	StringBuffer buffer = new StringBuffer();
    	// Reset before each row so a previous row's value is never reused.
    	this.stockCode2 = null;
    	for(int i = 0; i < fields.length; i++) {
    		// stockCode2 is only set when the displayed fields include "1800". Otherwise it
    		// stays null for this row.
    		if(fields[i].equals("1800")) {
    			this.stockCode2 = row.get("1800");
    		}
    		// Missing values show as blank, and present ones are formatted per field by
    		// TradeManager.formatValue.
    		String value = row.get(fields[i]) == null? "":TradeManager.formatValue(fields[i], row.get(fields[i]));
    		buffer.append(titles[i] + ":" + (value == null? "":value) + "\n");
    	}
    	this.showConfirm(buffer.toString(), row);
    }
    
    private void showConfirm(String message, final Hashtable<String, String> item) {
		ConfirmDialog confirmDialog = new ConfirmDialog();
		confirmDialog.setTitle(this.getString(R.string.ifwantcancel));
		confirmDialog.setMessage(message);
		confirmDialog.setPositiveButton(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				queryDetail(item);
			}					
		});
		confirmDialog.setNegativeButton(this.getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
			}					
		});
		confirmDialog.show(this.getActivity());
    }
}
