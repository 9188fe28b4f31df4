/*
 * Lets the user order the listed new shares by giving each a distinct priority number, and sends
 * that order to the trade server. requestPriorityList queries when the view is created and again
 * on each onShow. handleResponse builds a PriorityListAdapter from the reply rows; it puts items
 * with a set priority first, in ascending order, and unset ones last. Each row's Spinner writes
 * its choice back into that row's StockPriority through PrioritySpinnerListener. The submit button
 * runs validatePriorities and then a ConfirmDialog, and only on confirm does submitPriorities send
 * one row per item; a successful submit triggers a fresh query.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * 优先级设置界面
 */
public class NewStockPrioritySetting extends DelegateBaseFragment {

	/** 默认未设优先级值 **/
	private static int UNSET_PRIORITY;

	private ListView priorityListView;
	private Button submitButton;

	private TradeRequest queryRequest;
	private TradeRequest submitRequest;

	private PriorityListAdapter priorityAdapter;
	private boolean viewInitialized;
	/**
	 * Spinner labels indexed by priority: index 0 is the blank hint slot and 1..n are the digits,
	 * so a StockPriority.priority doubles as an index into this array. getView builds it whenever
	 * sharedSpinnerAdapter is null, and showConfirmDialog and submitPriorities read it, so at
	 * least one row must have been bound before either runs.
	 */
	private String[] priorityOptions;
	private View rootView;
	/**
	 * Read from the type argument. The value 8192 changes the column titles and adds field 1026 to
	 * the query.
	 */
	private int menuType = -1;
	/**
	 * Static, so one adapter instance is shared by every row spinner. PriorityListAdapter resets
	 * it to null for each new data set, so getView builds options sized to the new row count.
	 */
	private static HintSpinnerAdapter<String> sharedSpinnerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_newshare_prioritysetting_layout, container, false);
		initViews(rootView);
		requestPriorityList();
		return rootView;
	}

	private void initViews(View rootView) {
		// Skips setup when this same root view was already wired, so the click listener and
		// argument parsing run once per view hierarchy.
		if (viewInitialized && priorityListView == rootView.findViewById(R.id.priorityListView))
			return;
		viewInitialized = true;
		priorityListView = (ListView) rootView.findViewById(R.id.priorityListView);
		submitButton = (Button) rootView.findViewById(R.id.prioritySubmitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validatePriorities()) {
					// 验证成功则提交
					showConfirmDialog();
				}
			}
		});
		Bundle bundleArgs = getBundleArgs();
		if (bundleArgs != null) {
			menuType = bundleArgs.getInt("type", -1);
		}
		// For type 8192 the headings read bond name and bond code instead of the layout's
		// defaults.
		if (menuType == 8192) {
			((TextView) rootView.findViewById(R.id.tv_name)).setText("债券名称");
			((TextView) rootView.findViewById(R.id.tv_code)).setText("债券代码");
		}
	}

	/**
	 * Returns true only when every item has a priority other than UNSET_PRIORITY and no two items
	 * share one. It compares each pair once and shows a toast for the first problem found. For
	 * priorities 1, 3, 1 it stops at i=0, j=2 with the duplicate message.
	 */
	private boolean validatePriorities() {
		// 检查优先级是否全部设置完成
		if (priorityAdapter == null) {
			return false;
		}
		LinkedList<StockPriority> stockPriorities = priorityAdapter.getItems();
		if (stockPriorities == null || stockPriorities.size() == 0) {
			return false;
		}

		int len = stockPriorities.size();
		for (int i = 0; i < len; i++) {
			StockPriority current = stockPriorities.get(i);
			if (current.priority == UNSET_PRIORITY) {
				showToast("有部分优先级尚未设置，请设置完整");
				return false;
			}
			for (int j = i + 1; j < len; j++) {
				StockPriority next = stockPriorities.get(j);
				if (current.priority == next.priority) {
					showToast("优先级数字设置相同，请设置不同的数字");
					return false;
				}
			}
		}

		return true;
	}

	private void requestPriorityList() {
		// Account type 1 queries with 12940 and any other type with 12926.
		TradePacket tradePacket = TradeManager.createPacket(TradeManager.accountType == 1 ? "12940" : "12926");
		tradePacket.setField("1206", 0).setField("1277", 100).setField("6133", 0).setField("2315", "4").setField("1972", "");
		if (menuType == 8192) {
			tradePacket.setField("1026", "2");
		}
		RequestPacket requestPacket = new RequestPacket(tradePacket.toBytes());
		// Kept in queryRequest so handleResponse can recognise the reply by identity.
		queryRequest = new TradeRequest(new RequestPacket[] { requestPacket });
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}

	private void submitPriorities() {
		TradePacket tradePacket = TradeManager.createPacket(TradeManager.accountType == 1 ? "18408" : "18406");

		LinkedList<StockPriority> items = priorityAdapter.getItems();
		final int len = items.size();
		// Builds one row per list item, in display order. Field 3204 carries the option label for
		// the chosen priority, so priority 2 sends "2", and field 1800 carries the item's
		// secondary code.
		tradePacket.beginRows(len);
		for (int i = 0; i < len; i++) {
			StockPriority stockPriority = items.get(i);
			tradePacket.beginRow(i);
			tradePacket.setRowField("3204", priorityOptions[stockPriority.priority]).setRowField("1800", stockPriority.secondaryCode)
					.setRowField("2315", "0");
			tradePacket.endRow(i);
		}
		tradePacket.endRows(len);

		RequestPacket requestPacket = new RequestPacket(tradePacket.buildRowRequest());
		submitRequest = new TradeRequest(new RequestPacket[] { requestPacket });
		registRequestListener(submitRequest);
		sendRequest(submitRequest, true);
	}

	private void showConfirmDialog() {
		// Lists each item as name, code and chosen priority, one per line, so the user can check
		// them before anything is sent.
		StringBuilder message = new StringBuilder();
		int count = priorityAdapter.getCount();
		for (int i = 0; i < count; i++) {
			StockPriority item = (StockPriority) priorityAdapter.getItem(i);
			if (item != null) {
				message.append(item.stockName);
				message.append(" ");
				message.append(item.stockCode);
				message.append(" ");
				message.append("优先级");
				message.append(priorityOptions[item.priority]);
				message.append("\n");
			}
		}
		ConfirmDialog confirmDialog = new ConfirmDialog();
		confirmDialog.setTitle("设置优先级确认");
		confirmDialog.setMessage(message.toString());
		confirmDialog.setPositiveButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				// 提交
				submitPriorities();
			}
		});
		confirmDialog.setNegativeButton(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				// NOTHING
			}
		});
		// Not cancelable, so the user must press confirm or cancel, and only confirm calls
		// submitPriorities.
		confirmDialog.setCancelable(false);
		confirmDialog.show(getActivityContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();
	}

	@Override
	public void onShow() {
		super.onShow();
		// Re-queries each time the fragment is shown, but only once the view exists, because
		// handleResponse touches priorityListView and submitButton.
		if (rootView != null)
			requestPriorityList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		TradePacket out = ((TradeResponse) response).getTradeData();
		// Replies are matched to calls by reference. A reply to an older queryRequest that has
		// since been replaced matches neither branch and is ignored.
		if (request == queryRequest) {
			if (out.isSuccess()) {
				// With zero rows, the background changes, the adapter is cleared and submit is
				// disabled.
				if (out.getCount() == 0) {
					// 没有数据的情况,现在显示的清空
					priorityListView.setBackgroundResource(R.drawable.norecord);
					priorityAdapter = null;
					priorityListView.setAdapter(null);
					submitButton.setEnabled(false);
					return;
				}
				// Each successful non-empty query builds a fresh adapter, which drops any spinner
				// choices not yet submitted.
				priorityListView.setBackgroundResource(R.drawable.white_shadow_bg);
				priorityAdapter = new PriorityListAdapter(out);
				priorityListView.setAdapter(priorityAdapter);
				submitButton.setEnabled(true);
			} else {
				String error = out.getErrorMessage();
				Toast toast = Toast.makeText(getActivityContext(), error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

		if (request == submitRequest) {
			if (out.isSuccess()) {
				// A successful submit with no rows does nothing. Otherwise the first row's field
				// 1273 is shown and the list is queried again, so the display follows the server's
				// stored order.
				if (out.getCount() == 0) {
					return;
				}
				showToast(out.getField(0, "1273"));
				requestPriorityList();
			} else {
				String error = out.getErrorMessage();
				Toast toast = Toast.makeText(getActivityContext(), error, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void netException(Request request, Exception exception) {
		super.netException(request, exception);
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
	}

	/** 优先级list主体 **/
	private class PriorityListAdapter extends BaseAdapter {

		/**
		 * Stays null when the adapter is built with a null packet, and getCount treats that as an
		 * empty list.
		 */
		private LinkedList<StockPriority> items;

		public LinkedList<StockPriority> getItems() {
			return items;
		}

		/**
		 * Sorts by insertion while reading rows. An item with a set priority goes before the first
		 * entry that is unset or has a larger priority, and unset items are appended. Incoming
		 * priorities 3, unset, 1 give the order 1, 3, unset. Equal priorities keep their arrival
		 * order because the test is strict less-than.
		 */
		public PriorityListAdapter(TradePacket out) {
			if (out != null) {
				items = new LinkedList<NewStockPrioritySetting.StockPriority>();
				int count = out.getCount();
				Hashtable<String, String>[] rows = out.getRows();
				for (int i = 0; i < count; i++) {
					// Passing count lets StockPriority reject stored priorities outside 1..count.
					StockPriority stockPriority = new StockPriority(rows[i], count);
					// 先排已经设置优先级的
					if (stockPriority.priority != UNSET_PRIORITY) {
						int size = items.size();
						boolean added = false;
						for (int j = 0; j < size; j++) {
							StockPriority dest = items.get(j);
							if (dest.priority == UNSET_PRIORITY || stockPriority.priority < dest.priority) {
								items.add(j, stockPriority);
								added = true;
								break;
							}
						}
						if (!added) {
							items.add(stockPriority);
						}
					} else {
						// 然后将未设置优先级的排在后面
						items.add(stockPriority);
					}
				}
			}

			// 清空spinner适配器缓存
			sharedSpinnerAdapter = null;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position >= 0 && position < items.size() ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			PrioritySpinnerListener spinnerListener;
			if (convertView == null) {
				// A new row gets its own listener, stored as a tag keyed by the spinner id. A
				// recycled row reuses that listener, so only its position needs updating.
				convertView = (ViewGroup) LayoutInflater.from(getActivityContext()).inflate(R.layout.trade_newshare_prioritysetting_item, null);
				holder = new ViewHolder();
				holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameTextView);
				holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeTextView);
				holder.winNumberCodeView = (TextView) convertView.findViewById(R.id.winNumberCodeTextView);
				holder.prioritySpinner = (Spinner) convertView.findViewById(R.id.prioritySpinner);
				spinnerListener = new PrioritySpinnerListener();
				holder.prioritySpinner.setOnItemSelectedListener(spinnerListener);
				convertView.setTag(holder);
				convertView.setTag(holder.prioritySpinner.getId(), spinnerListener);
			} else {
				holder = (ViewHolder) convertView.getTag();
				spinnerListener = (PrioritySpinnerListener) convertView.getTag(holder.prioritySpinner.getId());
			}

			if (getCount() <= position) {
				return convertView;
			}

			// The listener is given the current position before setSelection, so any selection
			// event it fires writes into this row's item.
			spinnerListener.setPosition(position);
			StockPriority item = (StockPriority) getItem(position);
			if (item != null) {
				holder.stockNameView.setText(item.stockName);
				holder.stockCodeView.setText(item.stockCode);
				holder.winNumberCodeView.setText(item.winNumberCode);

				// Options are built on the first bound row after a reset. For 3 items the labels
				// are a blank entry followed by 1, 2 and 3.
				if (sharedSpinnerAdapter == null) {
					int len = getCount();
					priorityOptions = new String[len + 1];
					priorityOptions[0] = "";
					for (int i = 1, j = priorityOptions.length; i < j; i++) {
						priorityOptions[i] = String.valueOf(i);
					}
					sharedSpinnerAdapter = new HintSpinnerAdapter<String>(getActivityContext(), android.R.layout.simple_spinner_item, priorityOptions);
					sharedSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}
				holder.prioritySpinner.setAdapter(sharedSpinnerAdapter);
				// priority is used directly as the option index. UNSET_PRIORITY is never assigned
				// and keeps Java's default 0, so an unset item selects the blank hint entry.
				holder.prioritySpinner.setSelection(item.priority);
			}

			return convertView;
		}

	}

	/**
	 * Shows the entry at index 0 in the drop-down as a zero-height view with visibility GONE. The
	 * blank hint can appear in a closed spinner but cannot be tapped in the list.
	 */
	class HintSpinnerAdapter<T> extends ArrayAdapter<T> {

		public HintSpinnerAdapter(Context context, int textViewResourceId, T[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				TextView v = new TextView(getContext());
				v.setHeight(0);
				v.setVisibility(View.GONE);
				convertView = v;
			} else {
				// Passes null instead of convertView so a recycled hidden placeholder is never
				// reused for a real option.
				convertView = super.getDropDownView(position, null, parent);
			}
			parent.setVerticalScrollBarEnabled(false);
			return convertView;
		}
	}

	/**
	 * One listener per row view. The position field is the adapter row it currently serves, while
	 * onItemSelected's own position argument is the chosen option index, which becomes the item's
	 * priority.
	 */
	class PrioritySpinnerListener implements AdapterView.OnItemSelectedListener {

		int position;

		public void setPosition(int value) {
			this.position = value;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			StockPriority item = (StockPriority) priorityAdapter.getItem(this.position);
			if (item != null) {
				item.setPriority(position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	static class ViewHolder {
		TextView stockNameView;
		TextView stockCodeView;
		TextView winNumberCodeView;
		Spinner prioritySpinner;
	}

	class StockPriority {
		public String stockName;
		public String stockCode;
		public String winNumberCode;
		public String secondaryCode;
		/** 优先级 **/
		public int priority;

		/** 设置优先级 **/
		private void setPriority(int value) {
			this.priority = value;
		}

		/**
		 * Missing fields become "--". A priority that fails to parse or lies outside
		 * 1..priorityCount becomes UNSET_PRIORITY, so with 4 rows a stored 5 and a "--" both count
		 * as unset. A null row leaves every string null and priority at 0.
		 */
		public StockPriority(Hashtable<String, String> dateSet, int priorityCount) {
			if (dateSet == null)
				return;
			stockName = getField(dateSet, "1037", "--");
			stockCode = getField(dateSet, "1036", "--");
			winNumberCode = getField(dateSet, "1219", "--");
			secondaryCode = getField(dateSet, "1800", "--");
			try {
				this.priority = Integer.parseInt(getField(dateSet, "3204", "--"));
				if (this.priority < 1 || this.priority > priorityCount)
					this.priority = UNSET_PRIORITY;
			} catch (NumberFormatException e) {
				this.priority = UNSET_PRIORITY;
			}
		}

		/**
		 * Returns defaultValue when the key is absent or maps to null, and otherwise the stored
		 * value.
		 */
		public String getField(Hashtable<String, String> dataSet, String key, String defaultValue) {
			String value = defaultValue;
			if (dataSet.containsKey(key)) {
				Object rtn = dataSet.get(key);
				if (rtn != null)
					value = (String) rtn;
			}
			return value;
		}
	}
}
