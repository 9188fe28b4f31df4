/*
 * Shows a stock options holding page: a header with five label/value pairs and a transfer button
 * sits above the base class's table. setupLayout must bind the views before wiring the button and
 * setting labels, and must run initTableIndex before findViews, because the reply handler reads
 * fieldKeys. handleResponse takes one row of the query reply, formats up to five fields into the
 * value views and colours one of them by sign. Tapping a table row shows that row's cells in a
 * dialog.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.R;

/**
 * 股票期权的持仓
 */
public class StockOptionsHoldPosFragment extends TradeTableBaseFragment {

	/**
	 * fieldKeys and labels come from the same column config as parallel arrays; index i of each
	 * feeds label and value pair i+1 in the header.
	 */
	private String[] fieldKeys;
	private String[] labels;
	private TextView label1, value1;
	private TextView label2, value2;
	private TextView label3, value3;
	private TextView label4, value4;
	private TextView label5, value5;
	private Button transferButton;
	/**
	 * Set by findViews; handleResponse only processes replies to this request.
	 */
	private TradeRequest queryRequest = null;
	
	@Override
	public void setupLayout() {
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.stockoptions_holdpos, null);
		addTopView(layout);
		bindViews(layout);
		setupTable();
		initTableIndex();
		findViews();
	}

	private void bindViews(LinearLayout layout) {
		label1 = (TextView) layout.findViewById(R.id.tv_1);
		value1 = (TextView) layout.findViewById(R.id.tv_11);
		label2 = (TextView) layout.findViewById(R.id.tv_2);
		value2 = (TextView) layout.findViewById(R.id.tv_22);
		label3 = (TextView) layout.findViewById(R.id.tv_3);
		value3 = (TextView) layout.findViewById(R.id.tv_33);
		label4 = (TextView) layout.findViewById(R.id.tv_4);
		value4 = (TextView) layout.findViewById(R.id.tv_44);
		label5 = (TextView) layout.findViewById(R.id.tv_5);
		value5 = (TextView) layout.findViewById(R.id.tv_55);
		transferButton = (Button) layout.findViewById(R.id.btn_yzzz);
	}

	private void setupTable() {
		// The click casts the host activity to BaseActivity, so this page must be hosted by one.
		transferButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);//银证转账
			}
		});
	}

	public void findViews() {
		// When logged out no query is sent and the header values stay as inflated.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket tradePacket = TradeManager.createPacket("");
		tradePacket.set("", "");
		RequestPacket[] requestPakcets = new RequestPacket[] { new RequestPacket(tradePacket.toBytes()) };
		queryRequest = new TradeRequest(requestPakcets);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);

	}

	@Override
	public void onRowClick(TableLayoutGroup.RowData rowData, int index, String[] columnNames, String[] columnKeys) {
		// Builds one line per cell, labelled from columnNames at the same index, so columnNames
		// must be at least as long as the row data; null cells print empty.
		String[] datas = rowData.data;

		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < datas.length; j++) {
			String data = datas[j];
			if (data == null)
				data = "";
			buffer.append("\n");
			buffer.append(columnNames[j]);
			buffer.append("");
			buffer.append(data);
		}

		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle("");
		dialog.setContent(buffer.toString());
		dialog.setConfirm("", null);
		dialog.show(getActivity());
	}

	@Override
	public void setupStockOptions() {
		requestData(false);
	}

	@Override
	public TradePacket preprocessResponse(TradePacket tradePacket) {
		// Adds two fields to the packet the base class passes in and returns the same object.
		tradePacket.set("","").set("","");
		return tradePacket;
	}

	@Override
	public void initFooterViews() {
		isStockOptions=true;
	}

		private void initTableIndex() {
			// Row 0 gives the labels and row 1 the keys. If either is null, one-element
			// placeholder arrays let the reply loop still run once, and the header labels are not
			// set. Only the first five labels reach the header.
			String[][] columns = ColumnConfig.getColumns("");
			labels = columns[0];
			fieldKeys = columns[1];
	
			if (labels == null || fieldKeys == null) {
				labels = new String[] { "" };
				fieldKeys = new String[] { "" };
			} else {
				if (labels.length > 0) {
					label1.setText(labels[0]);
					
				}
				if (labels.length > 1) {
					label2.setText(labels[1]);
					
				}
				if (labels.length > 2) {
					label3.setText(labels[2]);
					
				}
				if (labels.length > 3) {
					label4.setText(labels[3]);
				}
				if(labels.length > 4){
					label5.setText(labels[4]);
				}
			}
		}
		
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		if (request == queryRequest) {
			TradeResponse tradeResponse = ((TradeResponse) response);
			RequestPacket requestPacket = tradeResponse.getPacket();
			if (RequestPacket.isValid(requestPacket, getActivity())) {
				TradePacket tradePacket = TradePacket.fromData(requestPacket.getData());
				if (tradePacket.isSuccess()) {
					// Uses the first row whose key value matches; if none matches, or the search
					// finds nothing, row 0 is used.
					int count = tradePacket.getRowCount();
					int position = 0;
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							String tabCode = tradePacket.getValue(i, "");
							if (tabCode != null && tabCode.equals("")) {
								position = i;
								break;
							}
						}
						// Key i writes into value view i+1 for i from 0 to 4; keys beyond the
						// fifth are formatted but not shown, and a null formatted text shows as
						// empty.
						for (int i = 0; i < fieldKeys.length; i++) {
							String tabCode = tradePacket.getValue(position, fieldKeys[i]);
							String text = TradeManager.formatValue(fieldKeys[i], tabCode);
							if(i==0){
								value1.setText(text==null?"":text);
							}if(i==1){
								value2.setText(text==null?"":text);
							}if(i==2){
								value3.setText(text==null?"":text);
							}
							if(i==3){
								value4.setText(text==null?"":text);
							}if(i==4){
								value5.setText(text==null?"":text);
							}
							// Only the column whose key matches gets recoloured, on the same value
							// view its text went to; the other views keep whatever colour they
							// had.
							if (fieldKeys[i].equals("")) {
								
									// 正值标红，负值标蓝，其余为黑色
									if (!text.equals("") && Double.parseDouble(text)>0) {
										switch (i) {
										case 0:
											value1.setTextColor(Color.RED);
											break;
										case 1:
											value2.setTextColor(Color.RED);
											break;
										case 2:
											value3.setTextColor(Color.RED);
											break;
										case 3:
											value4.setTextColor(Color.RED);
											break;
										case 4:
											value5.setTextColor(Color.RED);
											break;
										default:
											break;
										}
									
									}else if(!text.equals("") && Double.parseDouble(text)<0){
										switch (i) {
										case 0:
											value1.setTextColor(getResources().getColor(R.color.bule_color));
											break;
										case 1:
											value2.setTextColor(getResources().getColor(R.color.bule_color));
											break;
										case 2:
											value3.setTextColor(getResources().getColor(R.color.bule_color));
											break;
										case 3:
											value4.setTextColor(getResources().getColor(R.color.bule_color));
											break;
										case 4:
											value5.setTextColor(getResources().getColor(R.color.bule_color));
											break;

										default:
											break;
										}
										
									}else{
										switch (i) {
										case 0:
											value1.setTextColor(Color.BLACK);
											break;
										case 1:
											value2.setTextColor(Color.BLACK);
											break;
										case 2:
											value3.setTextColor(Color.BLACK);
											break;
										case 3:
											value4.setTextColor(Color.BLACK);
											break;
										case 4:
											value5.setTextColor(Color.BLACK);
											break;
										default:
											break;
									}
								}
							}
						}
					}
				} else {
					// A failed reply shows its message as a short centred toast and leaves the
					// header values unchanged; replies that fail RequestPacket.isValid are skipped
					// entirely.
					Toast toast = Toast.makeText(getActivity(), tradePacket.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}

	}
	
}
