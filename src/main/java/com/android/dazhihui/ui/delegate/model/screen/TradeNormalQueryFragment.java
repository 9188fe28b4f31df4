/*
 * Drives a paged trade query screen whose layout, request fields and row handling all depend on
 * one queryType number, supplied by a subclass through resolveQueryArgs before anything else runs.
 * setupLayout builds the matching input view, such as a date range, a code box, a direct query or
 * a contract-choice bar. The click and date listeners keep the eight-digit startDate, endDate and
 * stockCode strings current, and preprocessResponse copies them into each outgoing packet. Row
 * taps either open a text detail screen or fall through a chain of empty hooks, and several other
 * hooks here just forward to the next name so a subclass can override whichever one it uses.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * 通用分页查询
 */
public class TradeNormalQueryFragment extends TradeTableBaseFragment {

	/**
	 * Stays null until setupLayout runs, so every other method that reads queryType assumes
	 * setupLayout has already been called.
	 */
	private QueryArgs queryArgs = null;
	private int startYear, startMonth, startDay; // 历史查询起始日期
	private int endYear, endMonth, endDay; // 历史查询结束日期
	private TextView startDateText, endDateText;
	private String startDate = ""; // 请求报文1022
	private String endDate = ""; // 请求报文1023
	/**
	 * Set only when the code search button passes its length check and cleared by onBeforeRefresh;
	 * sent with each request for query types 4 and 6.
	 */
	private String stockCode = ""; // 证券代码

	// 公共的
	private DropDownEditTextView currencySpinner; // 货币
	private LinearLayout startDateLayout, endDateLayout;
	private LinearLayout currencyLayout; // 货币布局
	private Button queryButton;
	private ImageView calendarImage;

	// 按代码查询
	private EditText stockCodeInput;
	private Button stockCodeSearchButton;

	@Override
	public void setupLayout() {
		// A subclass fills in queryType and the two date values here; with the base version
		// queryType stays 0, no case matches and no content view is added.
		queryArgs = resolveQueryArgs(new QueryArgs());
		switch (queryArgs.queryType) {
		// 历史交易通用查询
		case 1:
		case 5:
		case 8:
			setupHistoryQueryView();
			break;

		// 直接查询
		case 2:
		case 3:
			applyProductVariant();
			break;

		// 按代码查询
		case 4:
		case 6:
			applyVariantB();
			break;

		// 合约选择
		case 7:
			applyExtraColumn();
			break;

		case 9:
			applyNameVariant();
			break;
		}
	}

	@Override
	public void onTableReady(TableLayoutGroup tableLayout) {
		// Only the contract-choice type turns on row checking, which the select-all, reverse and
		// confirm buttons rely on.
		if (queryArgs.queryType == 7) {
			this.tableLayout.setCanCheck(true);
		}
	}

	@Override
	public void setupStockOptions() {
		// Every branch, including the default, makes the same requestData(true) call, so the first
		// load happens whatever the type.
		switch (queryArgs.queryType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			requestData(true);
			break;
		default:
			requestData(true);
			break;
		}
	}

	private void applyNameVariant() {
		LinearLayout view = (LinearLayout) layoutInflater.inflate(
				R.layout.fund_auto_historic_investment, null);
		addContentViewFull(view);

		startDateText = (TextView) view.findViewById(R.id.tv_startDate);
		endDateText = (TextView) view.findViewById(R.id.tv_endDate);

		// The substrings assume getDateString returns at least eight digits in year, month, day
		// order; a shorter string throws here.
		startDate = TradeManager.getDateString(queryArgs.startDateValue);
		startYear = Integer.parseInt(startDate.substring(0, 4));
		startMonth = Integer.parseInt(startDate.substring(4, 6));
		startDay = Integer.parseInt(startDate.substring(6, 8));
		startDateText.setText(startYear + "年" + startMonth + "月" + startDay
				+ "日");

		endDate = TradeManager.getDateString(queryArgs.endDateValue);
		endYear = Integer.parseInt(endDate.substring(0, 4));
		endMonth = Integer.parseInt(endDate.substring(4, 6));
		endDay = Integer.parseInt(endDate.substring(6, 8));
		endDateText.setText(endYear + "年" + endMonth + "月" + endDay + "日");

		calendarImage = (ImageView) view.findViewById(R.id.img_calendar);
		// Tapping the calendar opens the history date screen, whose result arrives in
		// onActivityResult.
		calendarImage.setOnClickListener(clickListener);
	}

	// 按代码查询
	private void applyVariantB() {
		RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
				R.layout.trade_base_subject_query_layout, null);
		addContentViewFull(view);

		stockCodeInput = (EditText) view.findViewById(R.id.et_code);
		stockCodeSearchButton = (Button) view.findViewById(R.id.btn_codesearch);
		stockCodeSearchButton.setOnClickListener(clickListener);

		// Type 6 caps input at 5 characters and type 4 allows plain text; the 5 and 6 minimums are
		// checked again in the click handler.
		if (queryArgs.queryType == 6) {
			InputFilter[] f = new InputFilter[1];
			f[0] = new InputFilter.LengthFilter(5);
			stockCodeInput.setFilters(f);
		} else if (queryArgs.queryType == 4) {
			stockCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	// 直接查询
	private void applyProductVariant() {
		RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
				R.layout.trade_base_direct_query_layout, null);
		addContentViewFull(view);
	}

	// 合约选择：全选、反选、确认
	private void applyExtraColumn() {
		// Builds the plain direct-query content first, then places the select-all, reverse and
		// confirm bar above it.
		applyProductVariant();
		LinearLayout topLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.margin_contract_choice, null);
		addTopView(topLayout);

		View allSelect = topLayout.findViewById(R.id.chooseAll);
		allSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tableLayout.setAllChecked(true);
			}
		});

		View reverseSelect = topLayout.findViewById(R.id.reverseAll);
		reverseSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tableLayout.reverseChecked();
			}
		});

		View confirmButton = topLayout
				.findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirm only calls findViews, which does nothing here, so a subclass must
				// override it to act on the checked rows.
				findViews();
			}
		});
	}

	public void findViews() {

	}

	@Override
	public TradePacket preprocessResponse(TradePacket pk) {
		// Runs on each outgoing packet; types 1, 5, 8 and 9 are the ones whose layouts set up
		// start and end dates.
		if (queryArgs.queryType == 1
				|| queryArgs.queryType == 5
				|| queryArgs.queryType == 8
				|| queryArgs.queryType == 9) {
			pk.put("1022", startDate);
			pk.put("1023", endDate);
		}

		// 按代码查询
		if (queryArgs.queryType == 4
				|| queryArgs.queryType == 6) {
			// The function id is compared as text, so the packet's id must be exactly "11916" for
			// the code to go under 1090 instead of 1036.
			if (pk.getFunctionId().equals(String.valueOf(11916))) {
				pk.put("1090", stockCode);
			} else {
				pk.put("1036", stockCode);
			}
		}

		if (queryArgs.queryType == 5) {
			// currencySpinner is created only by the history layout when the type is 5, so this
			// line must stay inside the type 5 check.
			String currencyKey = TradeManager.getCurrencyCode(currencySpinner.getCurrentItem());
			pk.put("1028", currencyKey);
		}

		if (queryArgs.queryType == 7) {
			pk.put("1206", "");
			pk.put("1277", "");
		}

		// Passes through extendRequest and the next four hooks down to prepareRequest, which
		// returns the packet unchanged; a subclass may override any one link to add fields.
		return extendRequest(pk);
	}
	
	public TradePacket extendRequest(TradePacket pk) {
		return buildRequest(pk);
	}

	// The subclasses name the request hook differently; each name passes on to the next.
	public TradePacket buildRequest(TradePacket pk) {
		return appendQueryFields(pk);
	}

	public TradePacket appendQueryFields(TradePacket pk) {
		return addQueryParams(pk);
	}

	public TradePacket addQueryParams(TradePacket pk) {
		return addRequestFields(pk);
	}

	public TradePacket addRequestFields(TradePacket pk) {
		return prepareRequest(pk);
	}

	public TradePacket prepareRequest(TradePacket pk) {
		return pk;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs the resume hook chain after the base resume; by default refreshOnCategory is empty,
		// so nothing reloads.
		refreshIfReady();
	}

	/** Called on every resume: a subclass reloads here the queries that change behind it. */
	public void refreshIfReady() {
		refreshOnCategory();
	}

	public void refreshOnCategory() {
	}

	private void setupHistoryQueryView() {
		RelativeLayout view = (RelativeLayout) layoutInflater.inflate(
				R.layout.trade_base_history_query_layout, null);
		addContentViewFull(view);

		currencyLayout = (LinearLayout) view.findViewById(R.id.ll_bz);
		// Only type 5 shows the currency picker; the item order matters because the selected item
		// is mapped to a currency code when the request is built, and the first item is
		// preselected.
		if (queryArgs.queryType == 5) {
			currencySpinner = (DropDownEditTextView) view.findViewById(R.id.sp_bz);
			currencyLayout.setVisibility(View.VISIBLE);
			currencySpinner.setEditable(false);
			ArrayList<String> coinList = new ArrayList<String>();
			coinList.add("人民币");
			coinList.add("美元");
			coinList.add("港币");
			currencySpinner.setItems(coinList, 0, false);
		} else {
			currencyLayout.setVisibility(View.GONE);
		}

		startDateLayout = (LinearLayout) view.findViewById(R.id.ll_start_date);
		endDateLayout = (LinearLayout) view.findViewById(R.id.ll_end_date);
		queryButton = (Button) view.findViewById(R.id.btn_query);
		startDateText = (TextView) view.findViewById(R.id.tv_start_date);
		endDateText = (TextView) view.findViewById(R.id.tv_end_date);

		startDate = TradeManager.getDateString(queryArgs.startDateValue);
		startYear = Integer.parseInt(startDate.substring(0, 4));
		startMonth = Integer.parseInt(startDate.substring(4, 6));
		startDay = Integer.parseInt(startDate.substring(6, 8));
		// Shown without zero padding, for example month 3 appears as "3", while startDate keeps
		// the padded eight-digit form used in requests.
		startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

		endDate = TradeManager.getDateString(queryArgs.endDateValue);
		endYear = Integer.parseInt(endDate.substring(0, 4));
		endMonth = Integer.parseInt(endDate.substring(4, 6));
		endDay = Integer.parseInt(endDate.substring(6, 8));
		endDateText.setText(endYear + "-" + endMonth + "-" + endDay);

		queryButton.setOnClickListener(clickListener);
		startDateLayout.setOnClickListener(clickListener);
		endDateLayout.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_query) {
				// Plain string comparison orders the dates correctly only because both are
				// eight-digit year, month, day strings.
				int dateResult = startDate.compareTo(endDate);
				if (dateResult > 0) {
					showMessage("　　起始日期不能比结束日期晚。");
				} else {
					// 部分券商对查询日期区间有限制
					if (AppConfig.getBrokerId() == 8678) {
						if (category == 11148
								|| category == 12510
								|| category == 12024
								|| category == 12522
								|| category == 1) {
							int days = Functions.daysBetween(startDate, endDate);
							if (days > 32) {
								showToast("查询的日期间隔不能超过32天");
								return;
							}
						}
					}

					// A start before the fixed cutoff asks for confirmation and reloads only on
					// confirm; returning here also skips the 100-day check below for that broker.
					if (AppConfig.getBrokerId() == 8625
							&& startDate.compareTo("20070101") < 0) {
						showConfirmDialog("提示", "查询起始时间过早，记录不存在可能导致查询不成功！",
								getString(R.string.confirm), getString(R.string.cancel),
								new ConfirmDialog.ConfirmListener() {
									@Override
									public void onListener() {
										reload();
									}
								}, null, null);
						return;
					}

					if (AppConfig.getBrokerId() == 8625) {
						int days = Functions.daysBetween(startDate, endDate);
						if (days > 100) {
							showConfirmDialog("提示", "查询的日期间隔超过100天，结果可能显示不全！",
									getString(R.string.confirm), getString(R.string.cancel),
									new ConfirmDialog.ConfirmListener() {
										@Override
										public void onListener() {
											reload();
										}
									}, null, null);
							return;
						}
					}
					// Reached when no broker rule stopped or deferred the query.
					reload();
				}
			} else if (id == R.id.ll_start_date) {
				// DatePickerDialog counts months from 0, so the stored 1-based month is lowered by
				// one on the way in and raised again in the listener.
				new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
						startDateSetListener, startYear, startMonth - 1,
						startDay).show();
			} else if (id == R.id.ll_end_date) {
				new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
						endDateSetListener, endYear, endMonth - 1,
						endDay).show();
			} else if (id == R.id.btn_codesearch) {
				// Type 6 needs at least 5 characters and every other type at least 6; only the
				// code-query layouts have this button.
				if (queryArgs.queryType == 6) {
					if (stockCodeInput.getText().toString().length() < 5) {
						showCodeLengthToast(1);
						return;
					}
				} else {
					if (stockCodeInput.getText().toString().length() < 6) {
						showCodeLengthToast(0);
						return;
					}
				}

				resetTable();
				// stockCode must be set, and the page offset reset to 0, before requestData,
				// because the outgoing request reads both.
				stockCode = stockCodeInput.getText().toString();
				pageOffset = 0;
				requestData(true);
			} else if (id == R.id.img_calendar) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HistoryDateSelecteActivity.class);
				// Request code 1 is passed, but onActivityResult checks only the result code.
				startActivityForResult(intent, 1);
			}
		}
	};

	public void onRowSelected(TableLayoutGroup.RowData data, int position, String[] titles, String[] cellTitles) {
		// Forwards through onRowClick3 to onItemClick, which is empty here, so types 3, 8 and 9 do
		// nothing on tap unless a subclass overrides one link.
		onRowClick3(data, position, titles, cellTitles);
	}

	// The row hook under the subclasses' other names.
	public void onRowClick3(TableLayoutGroup.RowData data, int position, String[] titles, String[] cellTitles) {
		onItemClick(data, position, titles, cellTitles);
	}

	public void onItemClick(TableLayoutGroup.RowData data, int position, String[] titles, String[] cellTitles) {
	}

	public void showItemDetail(TableLayoutGroup.RowData data, int position, String[] titles, String[] cellTitles) {
		showRowDetail(data, position, titles, cellTitles);
	}

	/**
	 * Forwards to the base class's row lookup for the given index.
	 */
	public java.util.Hashtable<String, String> getRowMap(int index) {
		return getRowData(index);
	}
	
	@Override
	public void onRowClick(TableLayoutGroup.RowData data, int position, String[] titles, String[] cellTitles) {
		// Type 7 ignores taps because its rows are chosen with checkboxes, and unknown types,
		// including 0, get the detail screen.
		switch (queryArgs.queryType) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
			showRowDetail(data, position, titles, cellTitles);
			break;
		case 3:
		case 8:
		case 9:
			onRowSelected(data, position, titles, cellTitles);
			break;
		case 7:
			break;
		default:
			showRowDetail(data, position, titles, cellTitles);
			break;
		}
	}

	/**
	 * Builds one "title: value" line per cell, each starting with a newline, and shows the text on
	 * the TradeText screen under the key "str"; titles must have at least as many entries as the
	 * row has values.
	 */
	public void showRowDetail(TableLayoutGroup.RowData data, int position, String[] titles, String[] cellTitles) {
		String[] cellTexts = data.values; // 原始数据

		StringBuffer buffer = new StringBuffer();
		String cellText;
		for (int i = 0; i < cellTexts.length; i++) {
			cellText = cellTexts[i];
			if (cellText == null) {
				// Empty cells show as "-" instead of the word null.
				cellText = "-";
			}
			buffer.append("\n");
			buffer.append(titles[i]);
			buffer.append(": ");
			buffer.append(cellText);
		}
		Bundle bundle = new Bundle();
		bundle.putString("str", buffer.toString());
		startScreen(TradeText.class, bundle);
	}

	/**
	 * Default hook: returns the new blank arguments unchanged, queryType 0 with both date values
	 * 0.
	 */
	public QueryArgs resolveQueryArgs(QueryArgs queryArgs) {
		return queryArgs;
	}
	
	public QueryArgs initTableIndex() {
		return queryArgs;
	}

	private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			startYear = year;
			startMonth = monthOfYear + 1;
			startDay = dayOfMonth;
			startDateText.setText(startYear + "-" + startMonth + "-"
					+ startDay);
			// Rebuilds the request form by arithmetic, for example month 3 and day 5 add 305 to
			// year times 10000, which gives eight digits for any four-digit year.
			startDate = startYear * 10000 + startMonth * 100 + startDay + "";
		}
	};

	private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			endYear = year;
			endMonth = monthOfYear + 1;
			endDay = dayOfMonth;
			endDateText.setText(endYear + "-" + endMonth + "-" + endDay);
			endDate = endYear * 10000 + endMonth * 100 + endDay + "";
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String sDate = "";
		String eDate = "";

		// Only result code 1 is handled; the extras must hold both dates as dash-separated year,
		// month and day, or the split indexing throws.
		if (resultCode == 1) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				sDate = bundle.getString("startdate");
				eDate = bundle.getString("enddate");
				sDate = sDate.split("-")[0]
						+ "年"
						+ sDate.split("-")[1]
						+ "月"
						+ sDate.split("-")[2]
						+ "日";
				startDateText.setText(sDate);
				eDate = eDate.split("-")[0]
						+ "年"
						+ eDate.split("-")[1]
						+ "月"
						+ eDate.split("-")[2]
						+ "日";
				endDateText.setText(eDate);
				// The display text uses the Chinese year, month and day format, while the request
				// strings are rebuilt from the raw extras through formatDate before reloading.
				startDate = formatDate(bundle.getString("startdate"));
				endDate = formatDate(bundle.getString("enddate"));
				reload();
			}
		}

	}

	/**
	 * Converts "year-month-day" into the eight-digit request form; parts such as "3" and "5"
	 * become 305 after the year times 10000, so unpadded input still yields padded output.
	 */
	private String formatDate(String date) {
		String year = date.split("-")[0];
		String month = date.split("-")[1];
		String day = date.split("-")[2];
		int y = Functions.toInt(year);
		int m = Functions.toInt(month);
		int d = Functions.toInt(day);
		return y * 10000 + m * 100 + d + "";
	}

	@Override
	public void onBeforeRefresh() {
		// 清空查询框
		if (queryArgs.queryType == 4
				|| queryArgs.queryType == 6) {
			stockCodeInput.setText("");
			stockCode = "";
		}
	}

	/**
	 * Resets both dates from queryArgs and uses the dash display format; startDateText and
	 * endDateText must already exist, so only call this after a date layout has been built.
	 */
	public void setupTable() {
		startDate = TradeManager.getDateString(queryArgs.startDateValue);
		startYear = Integer.parseInt(startDate.substring(0, 4));
		startMonth = Integer.parseInt(startDate.substring(4, 6));
		startDay = Integer.parseInt(startDate.substring(6, 8));
		startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

		endDate = TradeManager.getDateString(queryArgs.endDateValue);
		endYear = Integer.parseInt(endDate.substring(0, 4));
		endMonth = Integer.parseInt(endDate.substring(4, 6));
		endDay = Integer.parseInt(endDate.substring(6, 8));
		endDateText.setText(endYear + "-" + endMonth + "-" + endDay);
	}

	/**
	 * Code 0 shows the 6-digit message and 1 the 5-digit one; any other code creates the toast but
	 * never shows it.
	 */
	public void showCodeLengthToast(int code) {
		Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		switch (code) {
		case 0:
			toast.setText("请输入完整的6位代码！");
			toast.show();
			break;

		case 1:
			toast.setText("请输入完整的5位代码！");
			toast.show();
			break;

		default:
			break;
		}
	}

	/**
	 * Filled by a subclass in resolveQueryArgs; queryType picks the layout, request fields and row
	 * handling, and the date values go through TradeManager.getDateString to get the initial
	 * range.
	 */
	public static class QueryArgs {
		public int queryType;
		public int startDateValue = 0;
		public int endDateValue = 0;
	}
}
