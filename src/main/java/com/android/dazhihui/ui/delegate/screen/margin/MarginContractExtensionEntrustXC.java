/*
 * Lists margin contracts within a chosen date range and submits extension requests for the ones
 * the user checks. onCreateView binds the views and wires the pull-to-load and selection
 * listeners. onHidden then sets a default range from TradeManager.getDate(0) to getDate(30),
 * builds the date popup and sends the first query. Each query reply appends rows both to items and
 * to the parallel rowValues, which the adapter reads by the same index, and pulling at the list
 * end asks for the next page. The extend button gathers checked contract ids, a confirm dialog
 * calls submitExtension, and the reply to that triggers a fresh query from the first page.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.AppState;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.TradeTextNew;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MarginContractExtensionEntrustXC extends TradeTabViewBaseFragment {

	/**
	 * handleResponse compares the incoming request by identity against these two fields to tell a
	 * query reply from an extension reply.
	 */
	private TradeRequest queryRequest;
	private TradeRequest extendRequest;

	/**
	 * Stays -1 until a reply reports a total; while it is -1, paging relies on mayHaveMorePages
	 * instead.
	 */
	protected int totalCount;

	/**
	 * The first page asks for 20 rows and every later pull asks for 10.
	 */
	public int pageSize;

	private TextView dateShowTv;

	private DzhRefreshListView refreshListView;
	private ListView listView;

	/**
	 * Holds one entry per row received so far, across all loaded pages, in server order.
	 */
	private List<ContractItem> items;

	/**
	 * These are parallel arrays: columnNames[j] is the label shown for the value read under
	 * columnKeys[j].
	 */
	private String[] columnNames;
	private String[] columnKeys;

	private ImageView allSelectIv;

	private boolean allSelected;

	private Button extendBtn;

	/**
	 * Both dates are eight-digit yyyyMMdd strings, the form the query packet sends and the popup
	 * parses back into year, month and day.
	 */
	private String startDate;

	private String endDate;

	private LinearLayout startDateLayout;
	private LinearLayout endDateLayout;
	private TextView startDateTv;
	private TextView endDateTv;
	private Button queryBtn;
	/**
	 * These hold the picker's current choice with a 1-based month.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;
	private int endYear;
	private int endMonth;
	private int endDay;

	private PopupWindow timePopup;

	private ImageView noRecordIv;

	private TextView tipsTv;
	private View rootView;

	private String extraParam;
	/**
	 * Offset that the next pull will request.
	 */
	int nextOffset;
	/**
	 * Offset sent with the request in flight; 0 means a first-page load that replaces the list.
	 */
	private int currentOffset;
	/**
	 * Only consulted while totalCount is -1; it is true when the last page came back completely
	 * full.
	 */
	private boolean mayHaveMorePages;
	/**
	 * Filled by the extend button and read by submitExtension, so selectedCount always equals
	 * selectedIds.size() when a batch is built.
	 */
	private int selectedCount;
	private List<String> selectedIds;
	/**
	 * Detail rows kept index-aligned with items, so position p in the list maps to
	 * rowValues.get(p).
	 */
	private List<String[]> rowValues;

	public MarginContractExtensionEntrustXC() {
		selectedCount = 0;
		selectedIds = new ArrayList<String>();
		items = new ArrayList<ContractItem>();
		pageSize = 20;
		currentOffset = 0;
		totalCount = -1;
		// nextOffset starts at the size of the first page, so the first pull continues at offset
		// 20.
		nextOffset = pageSize;
		rowValues = new ArrayList<String[]>();
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.btn_query:
					// Both strings have eight digits, so a plain string comparison orders them the
					// same way as the dates they encode.
					if(startDate.compareTo(endDate)>0)
					{
						showMessage("　　起始日期不能比结束日期晚。");
					}
					else{
						timePopup.dismiss();
						updateDateText();
						// A new range restarts paging, so the reply lands at offset 0 and replaces
						// the old list.
						currentOffset = 0;
						pageSize = 20;
						nextOffset = pageSize;
					queryContracts();}

					break;
				case R.id.ll_start_date:
					// DatePickerDialog takes a 0-based month, hence the -1 on the stored 1-based
					// month.
					new DatePickerDialog(
							getActivity(),
							DatePickerDialog.THEME_HOLO_LIGHT,
							startDateSetListener,
							startYear, startMonth - 1, startDay).show();
					break;

				case R.id.ll_end_date:
					new DatePickerDialog(
							getActivity(),
							DatePickerDialog.THEME_HOLO_LIGHT,
							endDateSetListener,
							endYear, endMonth - 1, endDay).show();
					break;

			}
		}
	};

	private OnDateSetListener startDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			startYear = year;
			startMonth = monthOfYear + 1;
			startDay = dayOfMonth;
			startDateTv.setText(startYear + "-" + startMonth + "-" + startDay);
			// year*10000 + month*100 + day zero-pads month and day; for example month 3 and day 5
			// add 300 + 5 = 305, giving the yyyyMMdd form.
			startDate = "" + (startYear * 10000 + startMonth * 100 + startDay);
		}
	};

	private OnDateSetListener endDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			endYear = year;
			endMonth = monthOfYear + 1;
			endDay = dayOfMonth;
			endDateTv.setText(endYear + "-" + endMonth + "-" + endDay);
			endDate = "" + (endYear * 10000 + endMonth * 100 + endDay);
		}
	};
	private MarginContractExtensionEntrustXC.ContractAdapter contractAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: bindViews must run before tryLoad, which uses those views, and
		// tryLoad sets listView, which onHidden later gives an adapter.
		rootView = inflater.inflate(R.layout.margin_contractextension_xiangcai, null);
		bindViews(rootView);
		tryLoad();
		onHidden();
		super.onViewReady();
		return rootView;
	}

	private void bindViews(View view) {
		dateShowTv = (TextView) view.findViewById(R.id.date_show_tv);
		refreshListView = (DzhRefreshListView) view.findViewById(R.id.listView);
		noRecordIv = (ImageView) view.findViewById(R.id.norecordIv);
		tipsTv = (TextView) view.findViewById(R.id.tipsTv);
		allSelectIv = (ImageView) view.findViewById(R.id.allSelectIv);
		extendBtn = (Button) view.findViewById(R.id.contractBtn);

	}
	/**
	 * 初始化
	 */
	private void tryLoad() {
		// PULL_FROM_END means pulling at the bottom of the list loads the next page.
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// With no total known, a further page is requested only if the previous
						// page came back full.
						if (totalCount == -1) {
							if (mayHaveMorePages) {
								// Example: after a first page of 20 rows, currentOffset becomes
								// 20, nextOffset becomes 30, and 10 rows are requested.
								pageSize = 10;
								currentOffset = nextOffset;
								nextOffset = nextOffset + pageSize;
								queryContracts();
							} else {
								// With nothing to load, the refresh indicator is still closed, but
								// after a 100 ms delay rather than from inside the pull callback.
								new Handler()
										.postDelayed(new Runnable() {
											@Override
											public void run() {
												refreshListView.onRefreshComplete(true);
											}
										}, 100);
							}
						} else if (nextOffset < totalCount) {
							// With a known total, pulling continues while nextOffset is below it;
							// for example, with a total of 25 and nextOffset 20, one more page of
							// 10 is requested.
							pageSize = 10;
							currentOffset = nextOffset;
							nextOffset = nextOffset + pageSize;
							queryContracts();
						} else {
							new Handler()
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											refreshListView.onRefreshComplete(true);
										}
									}, 100);
						}
					}
				});
		listView = refreshListView.getRefreshableView();
		tipsTv.setText(getResources().getString(R.string.extension_tips_xiangcai));


		// Flips every loaded item's checked flag to one shared state and redraws the list so all
		// the check images follow.
		allSelectIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!allSelected) {
					allSelected = true;
					allSelectIv
							.setImageResource(R.drawable.check_select);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).checked = true;
					}
				} else {
					allSelected = false;
					allSelectIv
							.setImageResource(R.drawable.check_unselect);
					for (int i = 0; i < items.size(); i++) {
						items.get(i).checked = false;
					}
				}
				// contractAdapter is created later in onHidden; the click can only happen once the
				// view is shown, after it exists.
				contractAdapter.notifyDataSetChanged();
			}
		});

		extendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is rebuilt on every click, so items unchecked since the last click
				// are dropped.
				selectedCount = 0;
				selectedIds.clear();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < items.size(); i++) {
					ContractItem item = items.get(i);
					if (item.checked) {
						sb.append("");
						sb.append(item.name);
						sb.append("\n");
						sb.append("归还截止日期: ");
						sb.append(item.endDate);
						sb.append("\n");
						sb.append("");
						sb.append(item.contractNum);
						sb.append("\n\n");
						// Ids are collected in list order, and submitExtension sends them in that
						// same order.
						selectedIds.add(item.contractId);
						selectedCount++;
					}
				}
				String msg = "" + sb.toString();

				if (selectedCount == 0) {
					showToast("请选择您要展期的合约");
				} else {
					showConfirmDialog(msg);
				}
			}
		});
	}
	private void onHidden() {

			// Row 0 of the result gives the column labels and row 1 gives the field keys; when
			// either is null, a single placeholder column keeps the arrays in step.
			String[][] columns = ColumnConfig.getColumns("");
			columnNames = columns[0];
			columnKeys = columns[1];
			if (columnNames == null || columnKeys == null) {
				columnNames = new String[]{""};
				columnKeys = new String[]{""};
			}


		// The dates must be set before showTimePopup, because building the popup parses them into
		// the picker fields.
		startDate = TradeManager.getDate(0);
		endDate = TradeManager.getDate(30);
		// With false, the popup is only built and its date fields are initialised; nothing is
		// shown.
		showTimePopup(false);
		updateDateText();
		contractAdapter = new ContractAdapter();
		listView.setAdapter(contractAdapter);
		queryContracts();
	}

	public void showTimePopup(boolean showAsDropDown) {
		// The popup and its views are built once, and later calls only show it.
		if (timePopup == null) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			LinearLayout ll = (LinearLayout) inflater.inflate(
					R.layout.margin_extension_selecttime,
					null);
			startDateLayout = (LinearLayout) ll.findViewById(R.id.ll_start_date);
			endDateLayout = (LinearLayout) ll.findViewById(R.id.ll_end_date);
			queryBtn = (Button) ll.findViewById(R.id.btn_query);
			startDateTv = (TextView) ll.findViewById(R.id.tv_start_date);
			endDateTv = (TextView) ll.findViewById(R.id.tv_end_date);
			// The popup fields are filled by slicing the yyyyMMdd string: characters 0–4 give the
			// year, 4–6 the month and 6–8 the day.
			startYear = Integer.parseInt(startDate.substring(0, 4));
			startMonth = Integer.parseInt(startDate.substring(4, 6));
			startDay = Integer.parseInt(startDate.substring(6, 8));
			startDateTv.setText(startYear + "-" + startMonth + "-" + startDay);
			endYear = Integer.parseInt(endDate.substring(0, 4));
			endMonth = Integer.parseInt(endDate.substring(4, 6));
			endDay = Integer.parseInt(endDate.substring(6, 8));
			endDateTv.setText(endYear + "-" + endMonth + "-" + endDay);
			queryBtn.setOnClickListener(clickListener);
			startDateLayout.setOnClickListener(clickListener);
			endDateLayout.setOnClickListener(clickListener);
			AppState.getInstance().updateTime();
			AppState.getInstance().getTime();
			timePopup = new PopupWindow(getActivity());
			timePopup.setContentView(ll);


			timePopup.setWidth(LayoutParams.WRAP_CONTENT);
			timePopup.setHeight(LayoutParams.WRAP_CONTENT);
			timePopup.setFocusable(true);
			// Focusable and outside-touchable, together with the background set below, let a tap
			// outside close the popup, which then runs the dismiss listener.
			timePopup.setOutsideTouchable(true);
			timePopup.update();
			ColorDrawable dw = new ColorDrawable(getResources().getColor(
					R.color.half_transparent));
			timePopup.setBackgroundDrawable(dw);

			// 设置POPUP的退出监听 让窗口背景回复不透明
			timePopup
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							setWindowAlpha(1f);
						}
					});
		}
		// Showing the popup dims the activity window to 0.7 alpha, and the dismiss listener
		// restores it to 1.
		if (showAsDropDown) {
			setWindowAlpha(0.7f);
			timePopup.showAtLocation(rootView,
					Gravity.TOP, 0, 210);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void setWindowAlpha(float bgAlpha) {
		// The alpha is applied to the whole activity window, so it affects everything behind the
		// popup.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}

	private void showConfirmDialog(String msg) {
		final ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle("");
		dialog.setMessage(msg);
		dialog.setPositiveButton("",
				new ConfirmDialog.ConfirmListener() {
					@Override
					public void onListener() {
						// The extension is sent from the current selectedIds, which stay as they
						// were when the dialog was opened.
						submitExtension();
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.show(getActivity());
	}

	/**
	 * Plain row model; checked is local UI state, while every other field holds a trimmed value
	 * from the query reply.
	 */
	class ContractItem {
		boolean checked;
		String name;
		String code;
		String contractNum;
		String endDate;
		String openDate;
		String notPayMoney;
		String notPayInterest;
		String contractId;
	}

	class ContractAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MarginContractExtensionEntrustXC.ContractViewHolder holder = null;
			// A recycled row reuses its holder from the tag and skips the lookups; a new row
			// caches its views in the holder.
			if (convertView == null) {
				holder = new MarginContractExtensionEntrustXC.ContractViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.magincontract_item, null);
				holder.titleLayout = (RelativeLayout) convertView
						.findViewById(R.id.titleRL);
				holder.selectImage = (ImageView) convertView
						.findViewById(R.id.selectIv);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.nameTv);
				holder.detailsLayout = (RelativeLayout) convertView
						.findViewById(R.id.detailsRL);
				holder.contractNumText = (TextView) convertView
						.findViewById(R.id.contract_num_tv2);
				holder.endDateText = (TextView) convertView
						.findViewById(R.id.end_date_tv2);
				holder.openDateText = (TextView) convertView
						.findViewById(R.id.open_date_tv2);
				holder.notPayMoneyText = (TextView) convertView
						.findViewById(R.id.not_pay_money_tv2);
				holder.notPayInterestText = (TextView) convertView
						.findViewById(R.id.not_pay_interest_tv2);
				convertView.setTag(holder);
			} else {
				holder = (MarginContractExtensionEntrustXC.ContractViewHolder) convertView
						.getTag();
			}

			final MarginContractExtensionEntrustXC.ContractItem item = items.get(position);
			final MarginContractExtensionEntrustXC.ContractViewHolder viewHolder = holder;
			// Listeners are set again on every bind because a recycled row may now show a
			// different item and position.
			holder.titleLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A single-row toggle updates the model and this row's image directly, without
					// a full adapter refresh.
					item.checked = !item.checked;
					if (item.checked) {
						viewHolder.selectImage
								.setImageResource(R.drawable.check_select);
					} else {
						viewHolder.selectImage
								.setImageResource(R.drawable.check_unselect);
					}
				}
			});
			holder.detailsLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This relies on rowValues staying index-aligned with items, including the
					// clearing of both on a first-page load.
					showContractDetail(rowValues.get(position),
							columnNames, columnKeys);
				}
			});
			if (item.checked) {
				holder.selectImage.setImageResource(R.drawable.check_select);
			} else {
				holder.selectImage.setImageResource(R.drawable.check_unselect);
			}
			// The title shows name and code together as name(code).
			holder.nameText.setText(item.name + "(" + item.code + ")");
			holder.contractNumText.setText(item.contractNum);
			holder.endDateText.setText(item.endDate);
			holder.openDateText.setText(item.openDate);
			holder.notPayMoneyText.setText(item.notPayMoney);
			holder.notPayInterestText.setText(item.notPayInterest);
			return convertView;
		}
	}

	class ContractViewHolder {
		RelativeLayout titleLayout;
		ImageView selectImage;
		TextView nameText;
		RelativeLayout detailsLayout;
		TextView contractNumText;
		TextView endDateText;
		TextView openDateText;
		TextView notPayMoneyText;
		TextView notPayInterestText;
	}

	/**
	 * Parsing to int removes leading zeros, so a stored month of 03 is displayed as 3.
	 */
	private void updateDateText() {
		int startYear = Integer.parseInt(startDate.substring(0, 4));
		int startMonth = Integer.parseInt(startDate.substring(4, 6));
		int startDay = Integer.parseInt(startDate.substring(6, 8));
		int endYear = Integer.parseInt(endDate.substring(0, 4));
		int endMonth = Integer.parseInt(endDate.substring(4, 6));
		int endDay = Integer.parseInt(endDate.substring(6, 8));
		dateShowTv.setText(startYear + "-" + startMonth + "-" + startDay + ""
				+ endYear + "-" + endMonth + "-" + endDay);

	}

	@Override
	public void dismissTimePopup() {
		// The base class handles its own dismissal first, and then this screen's popup is closed
		// if it was ever built.
		super.dismissTimePopup();
		if (timePopup != null) {
			timePopup.dismiss();

		}
	}

	/**
	 * 查询合约
	 */
	private void queryContracts() {
		// When not logged in, no request is sent and the list keeps its current contents.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket tradePacket = TradeManager.createPacket("12952");
		tradePacket.putString("1022", startDate);
		tradePacket.putString("1023", endDate);
		// The range, the offset and the page size set here decide which slice of contracts the
		// reply contains.
		tradePacket.putInt("1206", currentOffset);
		tradePacket.putInt("1277", pageSize);
		tradePacket.putString("1972", this.extraParam == null ? "" : this.extraParam);
		// 请求数据
		RequestPacket requestPacket =new RequestPacket(tradePacket.getRequestBytes());
		queryRequest = new TradeRequest(new RequestPacket[] {requestPacket});
		// Keeping the request in queryRequest lets handleResponse recognise its reply.
		registRequestListener(queryRequest);
		viewCreated(queryRequest, true);
	}

	/**
	 * 提交展期信息
	 */
	private void submitExtension() {
		// The batch packet holds one record per selected contract id, all carrying the same two
		// constant fields.
		TradePacket tradePacket = TradeManager.createPacket("18404");
		tradePacket.beginRecords(selectedCount);
		for (int i = 0; i < selectedCount; i++) {
			tradePacket.beginRecord(i);
			tradePacket.putRecordString("1800", selectedIds.get(i));
			tradePacket.putRecordString("1552", "1");
			tradePacket.putRecordString("2315", "0");
			tradePacket.endRecord(i);
		}
		tradePacket.endRecords(selectedCount);
		// 请求数据
		RequestPacket requestPacket =new RequestPacket(tradePacket.getBatchRequestBytes());
		Functions.log("" + tradePacket.toString());
		extendRequest = new TradeRequest(new RequestPacket[] {requestPacket});
		registRequestListener(extendRequest);
		viewCreated(extendRequest, true);
	}

	/**
	 * @param values
	 *            内容分行排列
	 * @param names
	 *            标题
	 * @param keys
	 *            字段名
	 */
	public void showContractDetail(String[] values, String[] names,
								   String[] keys) {
		// The loop runs over values.length and reads names by the same index; rows are built with
		// columnNames.length entries, so the two match.
		String value;
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			value = values[i];
			// Null values are shown as a dash.
			if (value == null) {
				value = "-";
			}
			data.append("\n");
			data.append(names[i]);
			data.append(": ");
			data.append(value);
		}
		Bundle bundle = new Bundle();
		bundle.putString("str", data.toString());
		startActivity(TradeTextNew.class, bundle);
	}
	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// The pull indicator is finished for any reply, including a null one, so it never stays
		// spinning.
		refreshListView.onRefreshComplete(true);
		if (response == null) {
			return;
		}
		if (request == queryRequest) {
			TradeResponse dzhResponse = (TradeResponse) response;
			RequestPacket requestPacket = dzhResponse.getRequestPacket();
			if (!RequestPacket.isValid(requestPacket, getActivity())) {
				return;
			}
			TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
			// A failed query shows the server message and replaces the list with the no-record
			// image.
			if (!tradePacket.isSuccess()) {
				Toast toast = Toast
						.makeText(getActivity(), tradePacket.getMessage(),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				noRecordIv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				return;
			}
			int len = tradePacket.getRowCount();
			// This can reset totalCount to -1 if the reply reports it that way, which switches
			// paging back to the full-page check.
			totalCount = tradePacket.getHeaderInt("1289");

			Functions.log("totalCount = " + totalCount);
			Functions.log("" + tradePacket.toString());
			// Only an empty first page shows the no-record state; an empty later page leaves the
			// loaded rows as they are.
			if (len <= 0 && currentOffset == 0) {
				noRecordIv.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				return;
			}
			if(totalCount == -1) {
				if (len == pageSize) {
					mayHaveMorePages = true;
				} else {
					mayHaveMorePages = false;
				}
			}

			// A first-page reply replaces the list, and a later page is appended.
			if (currentOffset == 0) {
				items.clear();
				// 详情数据与列表项按下标对应，需同步清空
				rowValues.clear();
			}

				noRecordIv.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				for (int i = 0; i < len; i++) {
					ContractItem data = new ContractItem();
					data.checked = false;
					data.name = tradePacket.getString(i, "1037").trim();
					data.code = tradePacket.getString(i, "1036").trim();
					data.contractNum = tradePacket.getString(i, "1911").trim();
					data.endDate = tradePacket.getString(i, "1621").trim();
					data.openDate = tradePacket.getString(i, "1133").trim();
					data.notPayMoney = tradePacket.getString(i, "1918").trim();
					data.notPayInterest = tradePacket.getString(i, "1921").trim();
					data.contractId = tradePacket.getString(i, "1800").trim();
					items.add(data);
					// The detail row copies every configured column, so its length always equals
					// columnNames.length.
					String[] row = new String[columnNames.length];
					for (int j = 0; j < columnNames.length; j++) {
						try {
							row[j] = tradePacket.getString(i, columnKeys[j])
									.trim();
							if (row[j] == null) {
								row[j] = "--";
							}
						} catch (Exception e) {
							row[j] = "--";
						}

						// Every value, including "--", goes through formatValue for its key before
						// it is stored.
						row[j] = TradeManager.formatValue(columnKeys[j], row[j]);

					}
					rowValues.add(row);
				}
			contractAdapter.notifyDataSetChanged();
		} else if (request == extendRequest) {
			TradeResponse dzhResponse = (TradeResponse) response;
			RequestPacket requestPacket = dzhResponse.getRequestPacket();
			TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
			if (!tradePacket.isSuccess()) {
				Toast toast = Toast
						.makeText(getActivity(), tradePacket.getMessage(),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			// The reply message starts with the value from row 0, followed by the text of each row
			// whose status field is 0.
			String msg = tradePacket.getString(0, "1273") + "\n";
			int len = tradePacket.getRowCount();
			for (int i = 0; i < len; i++) {
				int code = tradePacket.getInt(i, "6146");
				if (code == 0) {
					msg += tradePacket.getString(i, "6147") + "\n";
				}

			}
			showMessage(msg);
			// After an extension, paging is reset and the list is reloaded from offset 0, so
			// contract states are read fresh from the server.
			currentOffset = 0;
			pageSize = 20;
			nextOffset = pageSize;
			queryContracts();
			// Only the ids are cleared here; selectedCount is reset the next time the extend
			// button is clicked.
			selectedIds.clear();
		}
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		// A timeout also finishes the pull indicator, so the list can be pulled again.
		refreshListView.onRefreshComplete(true);
	}

	@Override
	public void netException(Request request, Exception e) {
		super.netException(request, e);
		// A network error finishes the pull indicator in the same way.
		refreshListView.onRefreshComplete(true);
	}
}
