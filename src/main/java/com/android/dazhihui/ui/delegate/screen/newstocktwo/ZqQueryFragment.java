/*
 * Shows the user's new-share subscription records with their allotment-number and winning status,
 * and offers shortcuts to the fund-check, allotment-number query and winning query screens. When
 * the fragment becomes visible, or on creation if the "gotoFlag" argument is set, requestData
 * sends one trade query. handleResponse turns the reply rows into NewStockData items, sums the
 * payment owed on winning rows into a tip, sorts the rows by buy time and hands them to
 * NewStockAdapter. The adapter builds each row's text from the item's status field. The "filter"
 * argument is kept and forwarded unchanged to both query screens.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.domain.NewStockData;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 新股中签查询
 */
public class ZqQueryFragment extends DelegateBaseFragment implements View.OnClickListener {
	private View rootView;
	private ListView listView;
	private NewStockAdapter adapter;
	private TextView tipView;
	private Button yzButton;// 验资
	private Button phButton;// 配号查询
	private Button zqButton;// 中签查询
	private boolean gotoFlag;
	/**
	 * Read from the arguments in initData and passed on as the "filter" extra when the allotment
	 * or winning query screen is opened.
	 */
	private boolean filter = false;// 传给配号/中签查询页面的过滤标志

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_zqquery, null);
		initViews();
		bindListeners();
		initData();
		return rootView;
	}

	/**
	 * Re-queries each time the fragment becomes visible, for example as a pager tab. requestData
	 * only builds and sends a packet, so it does not depend on the views existing yet.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			requestData();
		}
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.zqList);
		tipView = (TextView) rootView.findViewById(R.id.zqTip);
		yzButton = (Button) rootView.findViewById(R.id.btn_yz);
		phButton = (Button) rootView.findViewById(R.id.btn_ph);
		zqButton = (Button) rootView.findViewById(R.id.btn_zq);
	}

	private void bindListeners() {
		yzButton.setOnClickListener(this);
		phButton.setOnClickListener(this);
		zqButton.setOnClickListener(this);
	}

	/**
	 * The adapter is attached before any request can be sent, because handleResponse calls
	 * adapter.setData. Without arguments, both flags stay false and no request is made here.
	 */
	private void initData() {
		adapter = new NewStockAdapter();
		listView.setAdapter(adapter);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			gotoFlag = bundle.getBoolean("gotoFlag", false);
			filter = bundle.getBoolean("filter", false);
			if (gotoFlag) {
				requestData();
			}
		}
	}

	/**
	 * Holds the most recent query. handleResponse compares the reply's request against it by
	 * identity, so replies to earlier, replaced requests are ignored.
	 */
	private TradeRequest tradeRequest = null;

	/* 18416/18418 查询新股申购明细 */
	public void requestData() {
		// Nothing is sent when trading is not logged in, and the list keeps its previous contents.
		if (!TradeManager.isLoggedIn()) return;

		// Account type 1 switches the function id to 18418 and sends "1" in field "1552". Type 0
		// keeps 18416 and sends "0". Any other type keeps 18416 and leaves "1552" unset.
		int functionId = 18416;
		if (TradeManager.accountType == 1) {
			functionId = 18418;
		}

		TradePacket tradePacket = TradeManager.createPacket(String.valueOf(functionId));
		if (TradeManager.accountType == 0) {
			tradePacket.put("1552", "0");
		} else if (TradeManager.accountType == 1) {
			tradePacket.put("1552", "1");
		}

		RequestPacket[] pk = new RequestPacket[1];
		pk[0] = new RequestPacket(tradePacket.getData());
		tradeRequest = new TradeRequest(pk);
		registRequestListener(tradeRequest);
		sendRequest(tradeRequest, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_yz) {
			// Only the fund-check button also records an analytics event.
			startScreen(TransferMenuNew.class);
			Functions.recordEvent("", 1353);
		} else if (id == R.id.btn_ph) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("filter", filter);
			startScreen(NewStockPhcx.class, bundle);
		} else if (id == R.id.btn_zq) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("filter", filter);
			startScreen(NewStockZqcx.class, bundle);
		}
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// The base class handles the response first. Then a null response is dropped before the
		// cast to TradeResponse.
		if (response == null) {
			return;
		}
		TradeResponse tradeResponse = (TradeResponse) response;
		byte[] buffer = tradeResponse.getTradeData().getData();
		TradePacket tradePacket = TradePacket.parse(buffer);
		if (request == tradeRequest) {
			if (tradePacket.isSuccess()) {
				// Each reply row becomes one NewStockData, mapped field by field. For example,
				// "1036" gives the code, "1047" the bought quantity and "1060" the winning
				// quantity. Both quantities are formatted through NumberUtils.formatNumber.
				final int count = tradePacket.getRowCount();
				List<NewStockData> data = new ArrayList<NewStockData>();
				double needPay = 0;// 所有中签的新股应缴款总额，如果不为0，则显示提示
				for (int i = 0; i < count; i++) {
					NewStockData stock = new NewStockData();
					stock.setStockCode(Functions.toSafeString(tradePacket.getString(i, "1036")));
					stock.setStockName(Functions.toSafeString(tradePacket.getString(i, "1037")));
					stock.setBuyTime(Functions.toSafeString(tradePacket.getString(i, "1285")));
					stock.setBuyPrice(Functions.toSafeString(tradePacket.getString(i, "1116")));
					stock.setBuyNum("" + NumberUtils.formatNumber(Functions.toSafeString(tradePacket.getString(i, "1047"))));
					stock.setPhTime(Functions.toSafeString(tradePacket.getString(i, "1056")));
					stock.setPhBegin(Functions.toSafeString(tradePacket.getString(i, "1057")));
					stock.setPhNum(Functions.toSafeString(tradePacket.getString(i, "1058")));
					stock.setZqDate(Functions.toSafeString(tradePacket.getString(i, "1279")));
					stock.setZqNum("" + NumberUtils.formatNumber(Functions.toSafeString(tradePacket.getString(i, "1060"))));
					stock.setNeedPay(Functions.toSafeString(tradePacket.getString(i, "6134")));
					stock.setCanUseMoney(Functions.toSafeString(tradePacket.getString(i, "1078")));
					stock.setNewStockTip(Functions.toSafeString(tradePacket.getString(i, "6196")));
					stock.setIsTradeDay(Functions.toSafeString(tradePacket.getString(i, "6197")));
					data.add(stock);
					// Only rows whose winning quantity in "1060" is above zero add their "6134"
					// amount to needPay. For example, rows (1060=1000, 6134=5000) and (1060=0,
					// 6134=3000) give a needPay of 5000, shown as "5000.00".
					if (Functions.parseFloat(tradePacket.getString(i, "1060")) > 0) {// 中签数大于0
						needPay += Functions.parseDouble(tradePacket.getString(i, "6134"));
					}
				}
				if (needPay != 0) {
					// 显示提示
					String temp = "您的申购可能中签！请在16：00前准备好备用金" + String.format(Locale.US, "%.2f", needPay) + "元。(以上信息根据交易所公布的中签号匹配得来，实际情况以持仓为准！)";
					SpannableString style = new SpannableString(temp);
					// The bold span covers the last 32 characters. That is exactly the closing
					// parenthetical note, so editing that note means changing 32 to match.
					style.setSpan(new StyleSpan(Typeface.BOLD),
							style.length() - 32, style.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tipView.setText(style);
					yzButton.setVisibility(View.VISIBLE);
				} else {
					// When no row is a winner, the fund-check button is hidden, and it is shown
					// again only when a later reply has needPay above zero.
					tipView.setText("今日无中签新股，不需要预留可用资金");
					yzButton.setVisibility(View.GONE);
				}

				/**
				 * 按申购时间排序
				 */
				Collections.sort(data, BUY_TIME_COMPARATOR);
				// The adapter takes this list as its own, replacing the old one, and redraws.
				adapter.setData(data);
			} else {
				showErrorMessage(tradePacket.getErrorMessage());
			}
		}
	}

	/**
	 * 格式化日期，yyyyMMdd 转为 MM-dd
	 */
	private String formatDate(String date) {
		// Only strings of exactly eight characters are rewritten, for example "12345678" becomes
		// "56-78". Null or any other length is returned unchanged, so the row text can contain
		// "null".
		if (date != null && date.length() == 8) {
			return (date.substring(4, 6) + "-" + date.substring(6, 8));
		}
		return date;
	}

	class NewStockAdapter extends BaseAdapter {
		private List<NewStockData> items = new ArrayList<NewStockData>();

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
			return position;
		}

		/**
		 * Replaces the list reference rather than copying it, so later changes to the caller's
		 * list show up in the adapter.
		 */
		public void setData(List<NewStockData> data) {
			this.items = data;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The first inflation caches the child views in a ViewHolder tag,
			// and later calls reuse them.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.xgzq_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.stockName);
				holder.codeView = (TextView) convertView.findViewById(R.id.stockCode);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.stockPrice);
				holder.sgView = (TextView) convertView.findViewById(R.id.tv_xgsg);
				holder.phView = (TextView) convertView.findViewById(R.id.tv_xgph);
				holder.phContentView = (TextView) convertView
						.findViewById(R.id.tv_xgph_content);
				holder.zqView = (TextView) convertView.findViewById(R.id.tv_xgzq);
				holder.zqContentView = (TextView) convertView
						.findViewById(R.id.tv_xgzq_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All display strings are built up front, even though each status uses only some of
			// them.
			if (items != null && items.size() > position) {
				NewStockData data = items.get(position);
				String xgsg = "申购 (" + formatDate(data.getBuyTime())
						+ ") : 已成功申购" + data.getBuyNum() + "股";

				holder.sgView.setText(xgsg);
				holder.sgView.setTextColor(0xff4691ee);

				String xgphTitle = "预计在 (" + formatDate(data.getPhTime())
						+ ") 公布配号";
				String xgph = "配号 (" + formatDate(data.getPhTime())
						+ ") : 起始配号 : " + data.getPhBegin() + "，配号数量 : "
						+ data.getPhNum();
				String xgzqTitle = "预计在 (" + formatDate(data.getZqDate())
						+ ") 可查到券商处返回中签结果";
				String xgzqTitle_Success = "中签 (" + formatDate(data.getZqDate())
						+ ") : ";
				String xgzqRemain = "恭喜您中签啦！\n"
						+ formatDate(data.getZqDate()) + "日16:00前尽快确认好该股的应缴款: "
						+ data.getNeedPay() + "元。如已扣款，请忽略。";
				String xgzqTitle_Fail = "中签 (" + formatDate(data.getZqDate())
						+ ") : 未中签！";

				holder.nameView.setText(data.getStockName());
				holder.codeView.setText(data.getStockCode());
				holder.priceView.setText(data.getBuyPrice());

				// Without a status, only name, code and price are set, and the 配号 and 中签 views
				// are left blank.
				holder.phView.setText("");
				// These resets are needed because a recycled row may still show the winning text
				// or colours of another stock.
				holder.zqView.setText("");
				holder.zqContentView.setVisibility(View.GONE);
				if (TextUtils.isEmpty(data.getNewStockTip())) {
					return convertView;
				}
				// A non-empty status must be an integer string. Statuses 0 and 1 show pending
				// texts, 2 shows the allotment result, and any other value leaves the 配号 and 中签
				// views blank.
				int stockTip = Integer.valueOf(data.getNewStockTip());// 新股状态提示
				// Status 0 shows only the expected dates. Status 1 adds the allotment range. Both
				// keep the grey colour and the hidden detail line.
				if (stockTip == 0) {
					// 未发标已发标未配号
					holder.phView.setText(xgphTitle);
					holder.phView.setTextColor(0xff333333);
					holder.zqView.setText(xgzqTitle);
					holder.zqView.setTextColor(0xff333333);
					holder.zqContentView.setVisibility(View.GONE);
				} else if (stockTip == 1) {
					// 已配号但未公布中签数
					holder.phView.setText(xgph);
					holder.phView.setTextColor(0xff4691ee);
					holder.zqView.setText(xgzqTitle);
					holder.zqView.setTextColor(0xff333333);
					holder.zqContentView.setVisibility(View.GONE);
				} else if (stockTip == 2) {
					holder.phView.setText(xgph);
					holder.phView.setTextColor(0xff4691ee);
					// 中签数量>0,已中签
					if (!TextUtils.isEmpty(data.getZqNum())
							&& Functions.parseFloat(data.getZqNum()) > 0) {
						holder.zqView.setText(xgzqTitle_Success);
						// Only the winning case uses the resource red, and it also reveals the
						// payment reminder line.
						holder.zqView.setTextColor(getResources().getColor(R.color.red));
						holder.zqContentView.setText(xgzqRemain);
						holder.zqContentView.setTextColor(getResources().getColor(R.color.red));
						holder.zqContentView.setVisibility(View.VISIBLE);
					} else {
						holder.zqView.setText(xgzqTitle_Fail);
						// 未中签
						holder.zqView.setTextColor(0xff4691ee);
						holder.zqContentView.setVisibility(View.GONE);
					}

				}
			}
			return convertView;
		}
	}

	/**
	 * 排序比较
	 */
	public static final Comparator<NewStockData> BUY_TIME_COMPARATOR = new Comparator<NewStockData>() {
		// Delegates to compareBuyTime so the comparison can also be called without the comparator
		// object.
		public int compare(NewStockData lhs, NewStockData rhs) {
			return compareBuyTime(lhs, rhs);
		}
	};

	static int compareBuyTime(NewStockData lhs, NewStockData rhs) {
		// A null item or buy time on the left always sorts first, and one on the right, with a
		// non-null left, sorts last.
		if (lhs == null || lhs.getBuyTime() == null) {
			return -1;
		}

		if (rhs == null || rhs.getBuyTime() == null) {
			return 1;
		}

		// The arguments go to Functions.compareDate in the order (rhs, lhs), so the sort is the
		// reverse of what compareDate gives for lhs against rhs.
		String end = lhs.getBuyTime();
		return Functions.compareDate(rhs.getBuyTime(), end);
	}

	/**
	 * Caches a row's child views so that getView avoids repeated findViewById calls on recycled
	 * rows.
	 */
	class ViewHolder {
		public TextView nameView;// 股票名称
		public TextView codeView;// 股票代码
		public TextView priceView;// 价格
		public TextView sgView;// 申购
		public TextView phView;// 配号
		public TextView phContentView;// 配号内容
		public TextView zqView;// 中签
		public TextView zqContentView;// 中签内容

	}

}
