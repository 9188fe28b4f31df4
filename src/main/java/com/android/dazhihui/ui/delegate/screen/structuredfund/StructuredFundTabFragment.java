/*
 * Shows the user's structured fund holdings as an expandable list with total value, total cost,
 * usable cash and withdrawable cash, and opens trade, subscribe/redeem, split/merge or quote
 * screens. A balance query ("11104") runs first, and its response starts the holdings query
 * ("12902"). The holdings response fills two parallel tables: fundRows holds every column named in
 * fieldNames, and displayRows holds the fieldCodes columns for the list. Both tables are sorted by
 * mother code and flag, then grouped by summed market value. A list position then indexes
 * fundRows, displayRows and rowColors alike. Column indexes live partly in static fields so that
 * the static comparators can read them, which means every instance shares them.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 我的基金首页Fragment
 * 多个"持有基金"列表对应的页面
 */
public class StructuredFundTabFragment extends DelegateBaseFragment implements
		View.OnClickListener {

	private View rootView;
	/**
	 * Static so that fundCodeComparator can read it. It is set by initColumnPositions and by each
	 * holdings response, and it stays 0 until one of them runs.
	 */
	private static int codePos; // 基金代码列位置
	private int codeNamePos; // 基金名称列位置
	/**
	 * Index of the "6116" flag in a full row. motherValueComparator, getSonFunds and
	 * getMotherFunds read it, and it is only set while a holdings response is parsed.
	 */
	private static int typePos; // 母子标识列位置
	/**
	 * Indexes a display row (fieldCodes order), not a full row. It is static because
	 * sortValueComparator reads it.
	 */
	private static int sortValuePos; // 显示数据中的母基代码列位置
	private static int sortNamePos; // 显示数据中的母子标识列位置
	private static int motherCodePos; // 母基位置
	private int motherNamePos;// 母基名称位置
	private int accountTypePos; // 账户类型位置
	private int havePos; // 持有份额
	private int accountCodePos; // 交易账户位置
	private int marketValuePos; // 返回数据中的市值列位置
	private int displayMarketValuePos; // 显示数据中的市值列位置
	private RelativeLayout contentLayout; // 内容布局
	private ListView listView; // 基金列表
	private LinearLayout menuBuy, menuSell, menuRevoke, menuQuery, // 主菜单按钮
			menuMerge, menuSplit, // 合并,拆分
			menuSubscribe, menuRedeem;// 申购、赎回
	private TextView totalFundView; // 总市值
	private TextView totalBalanceView; // 总成本
	private TextView canUsedMoneyView;// 可用金额
	private TextView canGetMoneyView;// 可取金额
	private FundAdapter adapter;
	private ImageView emptyImage; // 空布局
	/**
	 * Full rows, with one value per fieldNames entry. After parsing they follow the same
	 * mother-code grouping as displayRows, so a list position picks the matching full row.
	 */
	private Vector<String[]> fundRows; // 结构化基金的原始数据
	private Vector<String[]> sonRows; // 结构化的子基金数据（不含母基）
	private Vector<String[]> motherRows; // 结构化的母基数据
	private Vector<String[]> groupedRows; // 根据母基代码分组排序后的数据
	/**
	 * One entry per list row, in fieldCodes order. The adapter's count and text both come from
	 * here.
	 */
	private Vector<String[]> displayRows; // 表格使用的显示数据
	/**
	 * One colour per displayRows entry, at the same index. It is rebuilt after every holdings
	 * response.
	 */
	private Vector<Integer> rowColors; // 表格使用的对应的行涨跌颜色
	/**
	 * Order matters: "1062" must come before "1181" so that openPrice already holds the current
	 * row's value when price is read. Index 3 is overwritten with the computed profit ratio, and
	 * index 2 decides the row colour.
	 */
	private String[] fieldCodes = new String[] { "1091", "1065", "1064",
			"shouyilv", "1060", "1061", "1062", "1181", "6111", "6116" };// 页面显示字段
	private String[] fieldNames; // 返回数据字段
	private String totalFundText; // 总市值
	private String totalBalanceText; // 总成本
	/**
	 * -1 means no row is expanded. Only one row can show its action menu at a time.
	 */
	private int selectedPos = -1; // 被点击选中的表格行position
	/**
	 * Filled by getView for the expanded row from its "1021" column, then read by
	 * FundRowClickListener to choose which screen a menu button opens.
	 */
	private String accountType; // 账户分类
	private Boolean isFund = false; // 是否基金
	/**
	 * Once onHiddenChanged sets this to true, onResume no longer reloads the balance.
	 */
	private boolean pendingRefresh = false; // 是否有未刷新的事务
	protected int holdingCount = 0; // 基金个数
	protected float totalMarketValue = 0; // 总市值
	protected float totalCost = 0; // 总本金
	protected int extraCount = 0; // 额外数据集的记录个数
	private TradeRequest holdingRequest;
	/**
	 * Filled by getView from the expanded row's "6116" column. Together with accountType it picks
	 * the menu icons and the click targets.
	 */
	private String status; // 基金状态
	private TradeRequest balanceRequest = null;

	/**
	 * Only redraws contentLayout. The row click listener posts to it 10 ms after the last row is
	 * collapsed.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			contentLayout.invalidate();
		}
	};
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the distinct keys found by groupRows. It and the fields below are scratch state that
	 * each groupRows call overwrites.
	 */
	private int uniqueCount; // 不同的字符串的数量
	private String[] uniqueKeys; // 用于去重的数组
	private Map<String, Double> sumMap; // 用于去重的map
	private double sumValue;
	private ArrayList<Map.Entry<String, Double>> sortedEntries; // 按值排序后的map

	/**
	 * Sorts rows in ascending order by the numeric value at codePos. A null row, or one with fewer
	 * than 2 entries, sorts as smaller than the other row.
	 */
	public static final Comparator<String[]> fundCodeComparator = new Comparator<String[]>() {

		public int compare(String[] lhs, String[] rhs) {
			return compareRows(lhs, rhs);
		}
		
		public int compareRows(String[] lhs, String[] rhs) {
			if (lhs == null || lhs.length < 2) {
				return -1;
			}
			if (rhs == null || rhs.length < 2) {
				return 1;
			}
			// The difference is truncated to int, so codes 5 and 7 give -2 and the row with 5
			// comes first. A difference below 1 counts as equal.
			return (int) (Double.valueOf(lhs[codePos]) - Double
					.valueOf(rhs[codePos]));
		}

	};

	/**
	 * Sorts full rows by mother code at motherCodePos in descending order (rhs minus lhs). Equal
	 * codes are then ordered by the flag at typePos in ascending order.
	 */
	public static final Comparator<String[]> motherValueComparator = new Comparator<String[]>() {

		public int compare(String[] lhs, String[] rhs) {
			return compareRows(lhs, rhs);
		}
		
		public int compareRows(String[] lhs, String[] rhs) {
			if (lhs == null || lhs.length < 2) {
				return -1;
			}
			if (rhs == null || rhs.length < 2) {
				return 1;
			}
			// For lhs 5 and rhs 7, rhs minus lhs gives 2, so lhs goes after rhs. For equal codes,
			// flag "1" against "2" gives -1, so the row flagged "1" (the one getMotherFunds picks)
			// leads its group.
			if ((int) (Double.valueOf(rhs[motherCodePos]) - Double
					.valueOf(lhs[motherCodePos])) == 0) {
				return (int) (Double.valueOf(lhs[typePos]) - Double
						.valueOf(rhs[typePos]));
			} else {
				return (int) (Double.valueOf(rhs[motherCodePos]) - Double
						.valueOf(lhs[motherCodePos]));
			}
		}
	};

	/**
	 * Same ordering as motherValueComparator, but it reads display-row columns (sortValuePos,
	 * sortNamePos), so displayRows lines up with fundRows.
	 */
	public static final Comparator<String[]> sortValueComparator = new Comparator<String[]>() {

		public int compare(String[] lhs, String[] rhs) {
			return compareRows(lhs, rhs);
		}
		
		public int compareRows(String[] lhs, String[] rhs) {
			if (lhs == null || lhs.length < 2) {
				return -1;
			}
			if (rhs == null || rhs.length < 2) {
				return 1;
			}
			if ((int) (Double.valueOf(rhs[sortValuePos]) - Double
					.valueOf(lhs[sortValuePos])) == 0) {
				return (int) (Double.valueOf(lhs[sortNamePos]) - Double
						.valueOf(rhs[sortNamePos]));
			} else {
				return (int) (Double.valueOf(rhs[sortValuePos]) - Double
						.valueOf(lhs[sortValuePos]));// 大的在前
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * fragment首次创建时调用此方法创建界面
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout, wires the eight bottom menu buttons, and creates empty tables and
		// the adapter before any data arrives.
		rootView = inflater.inflate(
				R.layout.fund_structyred_tab_fragment, container,
				false);

		totalFundView = (TextView) rootView.findViewById(R.id.total_fund);
		totalBalanceView = (TextView) rootView.findViewById(R.id.total_balance);
		canUsedMoneyView = (TextView) rootView.findViewById(R.id.can_used_money);
		canGetMoneyView = (TextView) rootView.findViewById(R.id.can_get_money);
		menuBuy = (LinearLayout) rootView.findViewById(R.id.fund_menu_mairu);
		menuSell = (LinearLayout) rootView.findViewById(R.id.fund_menu_maichu);
		menuRevoke = (LinearLayout) rootView.findViewById(R.id.fund_menu_chedan);
		menuQuery = (LinearLayout) rootView.findViewById(R.id.fund_menu_chaxun);
		menuMerge = (LinearLayout) rootView.findViewById(R.id.fund_menu_hebing_structured);
		menuSplit = (LinearLayout) rootView.findViewById(R.id.fund_menu_chaifen_structured);
		menuSubscribe = (LinearLayout) rootView.findViewById(R.id.fund_menu_shengou_structured);
		menuRedeem = (LinearLayout) rootView.findViewById(R.id.fund_menu_shuhui_structured);
		emptyImage = (ImageView) rootView.findViewById(R.id.img_nothing);
		listView = (ListView) rootView.findViewById(R.id.fund_list_homepage);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl);

		menuBuy.setOnClickListener(this);
		menuSell.setOnClickListener(this);
		menuRevoke.setOnClickListener(this);
		menuQuery.setOnClickListener(this);
		menuMerge.setOnClickListener(this);
		menuSplit.setOnClickListener(this);
		menuSubscribe.setOnClickListener(this);
		menuRedeem.setOnClickListener(this);

		// The tables must exist before setAdapter, because getCount reads displayRows.size().
		selectedPos = -1; // 选中清除
		rowColors = new Vector<Integer>();
		displayRows = new Vector<String[]>();
		fundRows = new Vector<String[]>();
		adapter = new FundAdapter(getActivity());
		listView.setAdapter(adapter);
		// Column codes for full rows come from the column config entry "12903". Its second array
		// lists the fields that each holdings row is read by.
		fieldNames = ColumnConfig.getFields("12903")[1];
		// Starts the load chain. The balance response then calls loadHoldings.
		this.loadBalance();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	/* 页面布局View点击事件处理 */
	@Override
	public void onClick(View v) {
		// Bottom menu buttons. Buy, sell, revoke and query open TradeCommonStock with type 0, 1, 2
		// or 4. The others open the split/merge or subscribe/redeem screens.
		int id = v.getId();
		Intent i = new Intent();
		// 需要传递的参数
		Bundle arg = new Bundle();
		// 买入
		if (id == R.id.fund_menu_mairu) {
			arg.putInt("type", 0);
			arg.putBoolean("typefund", isFund);
			((BaseActivity) getActivity()).startScreen(
					TradeCommonStock.class, arg);
		}
		// 卖出
		else if (id == R.id.fund_menu_maichu) {
			arg.putInt("type", 1);
			arg.putBoolean("typefund", isFund);
			((BaseActivity) getActivity()).startScreen(
					TradeCommonStock.class, arg);
		}
		// 撤单
		else if (id == R.id.fund_menu_chedan) {
			arg.putInt("type", 2);
			arg.putBoolean("typefund", isFund);
			((BaseActivity) getActivity()).startScreen(
					TradeCommonStock.class, arg);
		}
		// 查询
		else if (id == R.id.fund_menu_chaxun) {
			arg.putInt("type", 4);
			arg.putBoolean("typefund", isFund);
			((BaseActivity) getActivity()).startScreen(
					TradeCommonStock.class, arg);
		}
		// 合并
		else if (id == R.id.fund_menu_hebing_structured) {
			// Merge passes only the non-mother rows, sorted by code, together with the column
			// indexes that the target screen needs to read them.
			Vector<String[]> sonRowsCopy = new Vector<String[]>();
			sonRowsCopy = getSonFunds(fundRows);
			Collections.sort(sonRowsCopy, fundCodeComparator);
			arg.putSerializable("fundson", sonRowsCopy);
			// Refreshes codePos, codeNamePos, accountTypePos and accountCodePos before they are
			// passed on. motherCodePos, motherNamePos and havePos keep the values set by the last
			// holdings response.
			this.initColumnPositions();
			arg.putInt("codePos", codePos);
			arg.putInt("codeNamePos", codeNamePos);
			arg.putInt("accountTypePos", accountTypePos);
			arg.putInt("motherCodePos", motherCodePos);
			arg.putInt("motherNamePos", motherNamePos);
			arg.putInt("havePos", havePos);
			arg.putInt("accountCodePos", accountCodePos);
			arg.putString("tag", "hebing");
			i.setClass(getActivity(), StructuredFundSplitOrMerge.class);
			i.putExtras(arg);
			startActivity(i);
		}
		// 拆分
		else if (id == R.id.fund_menu_chaifen_structured) {
			// Split passes both the mother rows and the son rows, each sorted by code.
			// getMotherFunds and getSonFunds return the member vectors themselves, so the first
			// allocation is replaced.
			Vector<String[]> motherRowsCopy = new Vector<String[]>();
			motherRowsCopy = getMotherFunds(fundRows);
			Collections.sort(motherRowsCopy, fundCodeComparator);
			arg.putSerializable("fundmother", motherRowsCopy);
			Vector<String[]> sonRowsCopy = new Vector<String[]>();
			sonRowsCopy = getSonFunds(fundRows);
			Collections.sort(sonRowsCopy, fundCodeComparator);
			arg.putSerializable("fundson", sonRowsCopy);
			this.initColumnPositions();
			arg.putInt("codePos", codePos);
			arg.putInt("codeNamePos", codeNamePos);
			arg.putInt("accountTypePos", accountTypePos);
			arg.putInt("motherCodePos", motherCodePos);
			arg.putInt("motherNamePos", motherNamePos);
			arg.putInt("havePos", havePos);
			arg.putInt("accountCodePos", accountCodePos);
			arg.putString("tag", "chaifen");
			i.setClass(getActivity(), StructuredFundSplitOrMerge.class);
			i.putExtras(arg);
			startActivity(i);
		}
		// 申购
		else if (id == R.id.fund_menu_shengou_structured) {
			// The "tag" extra selects the mode of StructuredFundShengouOrShuhui: "shengou" here,
			// and an empty string for the redeem button.
			arg.putString("tag", "shengou");
			i.setClass(getActivity(), StructuredFundShengouOrShuhui.class);
			i.putExtras(arg);
			startActivity(i);
		}
		// 赎回
		else if (id == R.id.fund_menu_shuhui_structured) {
			arg.putString("tag", "");
			i.setClass(getActivity(), StructuredFundShengouOrShuhui.class);
			i.putExtras(arg);
			startActivity(i);
		}
	}
	
	// 查找代码、名称、账户类型、交易账户在返回数据中的列位置
	public void initColumnPositions() {
		// Scans every field name. If a code appears twice, the last match wins. If a code is
		// missing, its index keeps its previous value (0 at first).
		for (int i = 0; i < fieldNames.length; i++) {
			if (fieldNames[i].equals("1090")) {
				codePos = i;
			}
			if (fieldNames[i].equals("1091")) {
				codeNamePos = i;
			}
			if (fieldNames[i].equals("1021")) {
				accountTypePos = i;
			}
			if (fieldNames[i].equals("1019")) {
				accountCodePos = i;
			}
		}
	}

	/*
	 * 处理刷新事务
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the fragment is shown, no refresh flag is set, the account manager is
		// not busy, and a trade login exists.
		if (!isHidden() && !pendingRefresh) {
			if (!AccountManager.getInstance(getActivity()).isBusy()) {
				if (TradeManager.isLoggedIn()) {
					loadBalance();
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean isVisibleToUser) {
		super.onHiddenChanged(isVisibleToUser);
		// Any call with true sets pendingRefresh. A call with false leaves the flag as it is.
		if (isVisibleToUser == true) {
			pendingRefresh = isVisibleToUser;
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		// 判断刷新
		if (rootView != null) {
			selectedPos = -1; // 选中清除
			this.loadBalance();
		}
	}
	
	public void loadBalance() {
		// Without a trade login neither request is built, so the screen keeps its old values.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		// Balance query "11104" with fields "1028" and "1234" set to "0". The response branch in
		// handleResponse reads fields "1415", "1078" and "1079".
		TradePacket inP = TradeManager.createPacket("11104");
		inP.put("1028", "0");
		inP.put("1234", "0");
		RequestPacket[] mPacket = new RequestPacket[] { new RequestPacket(inP.getData()) };
		balanceRequest = new TradeRequest(mPacket);
		registRequestListener(balanceRequest);
		sendRequest(balanceRequest, true);
	}

	/**
	 * Builds the holdings query "12902". holdingRequest is replaced on each call, so
	 * handleResponse only treats the newest one as a holdings reply.
	 */
	public void loadHoldings(boolean visibility) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket inP = TradeManager.createPacket("12902");
		inP.put("1206", "");
		inP.put("1277", "");
		inP.put("1972", "");
		inP.put("2315", "0");
		RequestPacket[] mPacket = new RequestPacket[] { new RequestPacket(inP.getData()) };
		holdingRequest = new TradeRequest(mPacket);
		registRequestListener(holdingRequest);
		sendRequest(holdingRequest, visibility);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// A null packet ends handling for both request kinds.
		RequestPacket logoutPacket = ((TradeResponse) response).getPacket();
		if (logoutPacket == null) {// 空返回值，直接返回丢弃
			return;
		}
		// 持有基金列表请求
		if (request == holdingRequest) {
			// Everything is cleared and the list is notified before parsing. A failed or empty
			// reply therefore leaves an empty list and blank totals.
			selectedPos = -1;
			fundRows.removeAllElements(); // 清空缓存
			rowColors.removeAllElements(); // 清空缓存
			displayRows.removeAllElements(); // 清空缓存
			adapter.notifyDataSetChanged();
			totalFundView.setText("");
			totalBalanceView.setText("");
			TradePacket mTradePacket = TradePacket.parse(logoutPacket.getData());
			if (!mTradePacket.isSuccess()) {
				showMessage(mTradePacket.getMessage()); // 显示错误消息
				return;
			}
			// holdingCount is the number of rows. extraCount is "1289" from the same reply.
			holdingCount = mTradePacket.getRowCount(); // 总的持有个数
			extraCount = mTradePacket.getInt("1289"); // 额外数据集的记录个数
			// With no rows, the empty image replaces the list only when extraCount is also 0 or
			// less. Otherwise the visibility stays as it was.
			if (holdingCount == 0) {
				if (holdingCount <= 0 && extraCount <= 0) {
					listView.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
				}
				return;
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.GONE);
			}
			if (holdingCount > 0) {
				totalMarketValue = 0; // 清空数据
				totalCost = 0; // 清空数据
				// Finds where "6111", "6116" and "1065" sit in the display rows. The comparators
				// and groupRows below depend on these indexes.
				for (int i = 0; i < fieldCodes.length; i++) {
					if (fieldCodes[i].equals("6111")) { // 母基代码
						sortValuePos = i;
					}
					if (fieldCodes[i].equals("6116")) { // 母子代码标记：非“1”为子基，“1”为母基
						sortNamePos = i;
					}
					if (fieldCodes[i].equals("1065")) { // 市值
						displayMarketValuePos = i;
					}
				}
				// Indexes into full rows, used by the comparators, getSonFunds/getMotherFunds and
				// the split/merge extras.
				for (int i = 0; i < fieldNames.length; i++) {
					if (fieldNames[i].equals("6111")) { // 母基代码
						motherCodePos = i;
					}
					if (fieldNames[i].equals("6128")) { // 母基名称
						motherNamePos = i;
					}
					if (fieldNames[i].equals("1090")) { // 基金代码
						codePos = i;
					}
					if (fieldNames[i].equals("6116")) { // 母子标识
						typePos = i;
					}
					if (fieldNames[i].equals("1065")) { // 市值
						marketValuePos = i;
					}
					if (fieldNames[i].equals("1060")) { // 持有数量
						havePos = i;
					}
				}
				String price = null;
				String openPrice = null;
				// Each reply row becomes one display row and one full row, added at the same time
				// so that the two tables start with equal sizes.
				for (int i = 0; i < holdingCount; i++) {
					String[] item = new String[fieldCodes.length]; // 显示数据集
					String[] fundItem = new String[fieldNames.length]; // 全数据集
					for (int j = 0; j < fieldCodes.length; j++) {
						item[j] = (mTradePacket.getString(i, fieldCodes[j]) == null ? ""
								: mTradePacket.getString(i, fieldCodes[j]));
						if (fieldCodes[j].equals("1181")) {
							price = (mTradePacket.getString(i, fieldCodes[j]) == null ? ""
									: mTradePacket.getString(i, fieldCodes[j]));
						}
						if (fieldCodes[j].equals("1062")) {
							openPrice = (mTradePacket.getString(i, fieldCodes[j]) == null ? ""
									: mTradePacket.getString(i, fieldCodes[j]));
						}
						// Profit ratio is (price − openPrice) / openPrice × 100. For example,
						// price 1.10 and openPrice 1.00 give 10, shown as "10%". It is only
						// computed when both strings are non-empty.
						if (fieldCodes[j].equals("1181") && !price.isEmpty() && !openPrice.isEmpty()) {
							// 盈亏比例（本行的现价、成本价都有时）
							float shouyilv = (Float.parseFloat(price) - Float
									.parseFloat(openPrice))
									/ Float.parseFloat(openPrice)
									* 100;
							// The ".##" pattern keeps at most two decimals and has no required
							// integer digit, so 0.5 formats as ".5".
							DecimalFormat format = new DecimalFormat(".##");
							item[3] = format.format(shouyilv) + "%";
						}
					}
					// Totals add "1065" and "1064" once per row, but only if fieldNames contains
					// those codes. Functions.parseFloat handles each cell's string.
					for (int k = 0; k < fieldNames.length; k++) {
						if (fieldNames[k].equals("1065")) { // 市值
							totalMarketValue += Functions.parseFloat(mTradePacket
									.getString(i, "1065"));
							Functions.log("mMarketValue    "
									+ Functions.parseFloat(mTradePacket.getString(i,
											"1065")));
						}
						if (fieldNames[k].equals("1064")) { // 成本
							totalCost += Functions.parseFloat(mTradePacket.getString(i,
									"1064"));
						}
						// A missing value makes trim throw, and the catch then stores "-" in that
						// cell.
						try {
							fundItem[k] = (mTradePacket
									.getString(i, fieldNames[k]).trim() == null ? ""
									: mTradePacket.getString(i, fieldNames[k]));
						} catch (Exception e) {
							fundItem[k] = "-";
						}
					}
					fundRows.add(fundItem);
					displayRows.add(item);
				}
				// Totals are formatted with the same ".##" pattern before they are shown.
				DecimalFormat df = new DecimalFormat(".##");
				totalFundText = df.format(totalMarketValue);
				totalBalanceText = df.format(totalCost);
				totalFundView.setText(String.valueOf(totalFundText));
				totalBalanceView.setText(String.valueOf(totalBalanceText));
				// Sorting first puts rows with equal mother codes next to each other, which
				// groupRows needs in order to find each distinct key.
				Collections.sort(fundRows, motherValueComparator);
				Collections.sort(displayRows, sortValueComparator);
				// groupRows returns a new vector, so fundRows and displayRows are replaced by the
				// grouped order.
				fundRows = groupRows(fundRows, motherCodePos, marketValuePos);
				displayRows = groupRows(displayRows, sortValuePos,
						displayMarketValuePos);
				// Colour depends on the sign of display column 2. Empty, null or "--" counts as 0
				// (black), a positive value gives red, and a negative value gives
				// R.color.bule_color.
				for (int i = 0; i < displayRows.size(); i++) {
					String mycolorparse = displayRows.get(i)[2];
					if (mycolorparse == null || mycolorparse.isEmpty() || mycolorparse.equals("--")) {
						mycolorparse = "0";
					}
					double mycolor = Double.parseDouble(mycolorparse);
					int color;
					if (mycolor == 0) {
						color = Color.BLACK;
					} else if (mycolor > 0) { // 增长，红色
						color = Color.RED;
					} else { // 下跌，蓝色
						color = getResources().getColor(
								R.color.bule_color);
					}
					rowColors.add(new Integer(color));
				}
				adapter.notifyDataSetChanged();
			}
		}
		// 可用金额、可取金额查询请求
		if (request == balanceRequest) {
			if (!RequestPacket.checkValid(logoutPacket, getActivity())) {
				return;
			}
			TradePacket inP = TradePacket.parse(logoutPacket.getData());
			// Holdings are requested before the success check, so the list loads even when the
			// balance reply reports an error.
			loadHoldings(true);
			if (!inP.isSuccess()) {
				Toast toast = Toast.makeText(getActivity(), inP.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Picks the first row whose "1415" is "1". If no row matches, row 0 is used.
			int balanceCount = inP.getRowCount(); // 获取返回总行数
			if (balanceCount > 0) {
				int rowId = 0;
				for (int i = 0; i < balanceCount; i++) {
					String moneyTypeFlag = inP.getString(i, "1415"); // 货币类型
					if (moneyTypeFlag != null && moneyTypeFlag.equals("1")) {
						rowId = i;
						break;
					}
				}
				String usableMoney = inP.getString(rowId, "1078"); // 可用金额
				String withdrawableMoney = inP.getString(rowId, "1079"); // 可取金额
				canUsedMoneyView.setText(usableMoney == null ? ""
						: usableMoney);
				canGetMoneyView.setText(withdrawableMoney == null ? ""
						: withdrawableMoney);
			}
		}
	}

	/**
	 * 分组排序数组 将Vector里的数据根据母基代码进行分组 obj:要分组排序的Vector keyIndex:判断的字段index
	 * valueIndex:排序字段index
	 **/
	public Vector<String[]> groupRows(Vector<String[]> obj, int keyIndex,
			int valueIndex) {
		// Orders groups by the sum of valueIndex across each group's rows, largest first. Inside a
		// group, rows keep their input order. It needs at least one row, because obj.get(0) is
		// read directly.
		if (obj == null) {
			return null;
		}
		groupedRows = new Vector<String[]>();
		uniqueKeys = new String[(obj.size())];
		sumMap = new HashMap<String, Double>();
		uniqueCount = 0;
		uniqueKeys[uniqueCount] = obj.get(0)[keyIndex];
		// A key is recorded each time it differs from the previous row's key. Equal keys must
		// therefore be adjacent, which the callers ensure by sorting first.
		for (int i = 0; i < obj.size(); i++) {
			if (i < obj.size() - 1) {
				String temp = obj.get(i)[keyIndex];
				if (!temp.equals(obj.get(i + 1)[keyIndex])) {
					uniqueCount += 1;
					uniqueKeys[uniqueCount] = obj.get(i + 1)[keyIndex];
				}
			}
		}
		// Keys A,A,B with values 1,2,5 give sums A=3 and B=5. Functions.parseDouble reads each
		// cell.
		for (int a = 0; a < uniqueCount + 1; a++) { // 将排序值加起来，并放入map
			sumValue = 0;
			for (int b = 0; b < obj.size(); b++) {
				if (uniqueKeys[a].equals(obj.get(b)[keyIndex])) {
					sumValue += Functions.parseDouble(obj.get(b)[valueIndex]);
				}
			}
			sumMap.put(uniqueKeys[a], sumValue);
		}
		// Entries are sorted by sum, largest first. In the example B (5) comes before A (3), so
		// the result is the B row, then both A rows.
		sortedEntries = new ArrayList<Map.Entry<String, Double>>(sumMap.entrySet());
		Collections.sort(sortedEntries, new Comparator() {

			public int compare(Object obj1, Object obj2) {
				return compareEntries((Map.Entry<String, Double>) obj1, (Map.Entry<String, Double>) obj2);
			}
			
			public int compareEntries(Map.Entry<String, Double> o1,
					Map.Entry<String, Double> o2) {
				return (o2.getValue()).compareTo(o1.getValue());
			}
		});
		// For each key in sum order, every input row with that key is appended, so no row is
		// dropped or repeated when the keys are distinct.
		for (int y = 0; y < sortedEntries.size(); y++) { // 按sortedEntries排序
			Map.Entry<String, Double> entry = sortedEntries.get(y);
			String a = entry.getKey();
			for (int q = 0; q < obj.size(); q++) {
				if (a.equals(obj.get(q)[keyIndex])) {
					groupedRows.add(obj.get(q));
				} else if (q == obj.size() - 1) {
					break;
				}
			}
		}
		return groupedRows;
	}

	/**
	 * 取出子基金 obj:要筛选的Vector
	 **/
	public Vector<String[]> getSonFunds(Vector<String[]> obj) {
		// A row whose typePos flag is not "1" counts as a son fund. The returned vector is the
		// sonRows field, which the next call replaces.
		sonRows = new Vector<String[]>();
		for (int i = 0; i < obj.size(); i++) {
			if (!obj.get(i)[typePos].equals("1")) // 非母基
			{
				sonRows.add(obj.get(i));
			}
		}
		return sonRows;
	}

	/**
	 * 取出母基金 obj:要筛选的Vector
	 **/
	public Vector<String[]> getMotherFunds(Vector<String[]> obj) {
		// A row whose typePos flag is exactly "1" counts as a mother fund. The returned vector is
		// the motherRows field.
		motherRows = new Vector<String[]>();
		for (int i = 0; i < obj.size(); i++) {
			if (obj.get(i)[typePos].equals("1")) // 母基
			{
				motherRows.add(obj.get(i));
			}
		}
		return motherRows;
	}

	// 表格点击处理
	public class FundRowClickListener implements View.OnClickListener {
		/**
		 * Set by getView on every bind, because recycled rows reuse the same listener.
		 */
		int position; // 行号

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent i = new Intent();
			// 需要传递的参数
			Bundle arg = new Bundle();
			// Looks up the "1090" and "1019" column indexes in the full rows on each click.
			int codeIndex = 0;
			int accountCodeIndex = 0;
			for (int a = 0; a < fieldNames.length; a++) {
				if (fieldNames[a].equals("1090")) {
					codeIndex = a;
				}
				if (fieldNames[a].equals("1019")) {
					accountCodeIndex = a;
				}
			}
			// A click on the row toggles its menu. Clicking the selected row again collapses it.
			if (id == R.id.tl_fund) { // 行点击
				if (selectedPos != position) {
					selectedPos = position;
				} else {
					selectedPos = -1; // 选中清除
				}
			} else if (id == R.id.layout1) { // 按钮点击
				// The menu buttons are only visible on the expanded row, so accountType and status
				// hold that row's values. Type "2" with flag "1" opens subscribe here.
				if (accountType.equals("2")
						&& status.equals("1")) {
					arg.putString("scode", fundRows.get(position)[codeIndex]);
					arg.putString("tag", "shengou");
					i.setClass(getActivity(),
							StructuredFundShengouOrShuhui.class);
					i.putExtras(arg);
					startActivity(i);
				} else if ((accountType
						.equals("3") && status
						.equals("1"))
						|| status.equals("2")
						|| status
								.equals("3")) {
					// Otherwise opens a buy (type 0) for this row's code when the row is type "3"
					// with flag "1", or when the flag is "2" or "3".
					arg.putString("scode", fundRows.get(position)[codeIndex]);
					arg.putInt("type", 0);
					arg.putBoolean("typefund", isFund);
					((BaseActivity) getActivity()).startScreen(
							TradeCommonStock.class, arg);
				}
			} else if (id == R.id.layout2) { // 按钮点击
				if (accountType.equals("2")
						&& status.equals("1")) {
					// Same rule as action 1. Subscribe/redeem mode is set with an empty tag, and
					// the buy/sell branch also passes the row's "1019" value as "saccount".
					arg.putString("scode", fundRows.get(position)[codeIndex]);
					arg.putString("tag", "");
					i.setClass(getActivity(),
							StructuredFundShengouOrShuhui.class);
					i.putExtras(arg);
					startActivity(i);
				} else if ((accountType
						.equals("3") && status
						.equals("1"))
						|| status.equals("2")
						|| status
								.equals("3")) {
					arg.putString("scode", fundRows.get(position)[codeIndex]);
					arg.putString("saccount", fundRows.get(position)[accountCodeIndex]);
					arg.putInt("type", 1);
					arg.putBoolean("typefund", isFund);
					((BaseActivity) getActivity()).startScreen(
							TradeCommonStock.class, arg);
				}
			} else if (id == R.id.layout3) { // 按钮点击
				// With flag "1" (type "2" or "3"), split is opened with mother rows, son rows and
				// this row's mother code. With flag "2" or "3", merge is opened with son rows
				// only.
				if (accountType.equals("2")
						&& status.equals("1")
						|| (accountType.equals("3") && status
								.equals("1"))) {
					// 母基(取出列表中有母基得标识的来显示)
					Vector<String[]> motherRowsCopy = new Vector<String[]>();
					motherRowsCopy = getMotherFunds(fundRows);
					Collections.sort(motherRowsCopy, fundCodeComparator);
					arg.putSerializable("fundmother", motherRowsCopy);
					// 子基金(取出列表中有子基标识的来显示)
					Vector<String[]> sonRowsCopy = new Vector<String[]>();
					sonRowsCopy = getSonFunds(fundRows);
					Collections.sort(sonRowsCopy, fundCodeComparator);
					arg.putSerializable("fundson", sonRowsCopy);
					initColumnPositions();
					arg.putInt("codePos", codePos);
					arg.putInt("codeNamePos", codeNamePos);
					arg.putInt("accountTypePos", accountTypePos);
					arg.putInt("motherCodePos", motherCodePos);
					arg.putInt("motherNamePos", motherNamePos);
					arg.putInt("havePos", havePos);
					arg.putInt("accountCodePos", accountCodePos);
					arg.putString("scodeMother",
							fundRows.get(position)[motherCodePos]);
					arg.putString("tag", "chaifen");
					i.setClass(getActivity(),
							StructuredFundSplitOrMerge.class);
					i.putExtras(arg);
					startActivity(i);

				} else if (status.equals("2")
						|| status
								.equals("3")) {
					// 显示子基金
					Vector<String[]> sonRowsCopy = new Vector<String[]>();
					sonRowsCopy = getSonFunds(fundRows);
					Collections.sort(sonRowsCopy, fundCodeComparator);
					arg.putSerializable("fundson", sonRowsCopy);
					initColumnPositions();
					arg.putInt("codePos", codePos);
					arg.putInt("codeNamePos", codeNamePos);
					arg.putInt("accountTypePos", accountTypePos);
					arg.putInt("motherCodePos", motherCodePos);
					arg.putInt("motherNamePos", motherNamePos);
					arg.putInt("havePos", havePos);
					arg.putInt("accountCodePos", accountCodePos);
					arg.putString("scodeMother",
							fundRows.get(position)[motherCodePos]);
					arg.putString("tag", "hebing");
					i.setClass(getActivity(),
							StructuredFundSplitOrMerge.class);
					i.putExtras(arg);
					startActivity(i);
				}
			} else if (id == R.id.layout4) { // 按钮点击
				// Replaces the shared stock list with this row alone, so that StockChartScreen
				// opens on index 0. The name comes from column 4 of the full row, and only for
				// account types "2" and "3".
				AppManager.getInstance().getStockList().clear();
				String code = fundRows.get(position)[codePos];
				String name = "";
				if (accountType.equals("3")) {
					name = "" + fundRows.get(position)[4];
				} else if (accountType.equals("2")) {
					name = "" + fundRows.get(position)[4];
				}
				StockVo stockVo = new StockVo(code, name, 1, false); // 股票代码、名称
				AppManager.getInstance().addStock(stockVo);
				AppManager.getInstance().setCurrentIndex(0);
				arg.putParcelable("stock_vo", stockVo); // 用于个股传值
				i.putExtras(arg);
				i.setClass(getActivity(), StockChartScreen.class);
				startActivity(i);
			}
			// Rebuilds the list so that the menu shows or hides. If the last row was just
			// expanded, the list scrolls to it.
			adapter.notifyDataSetChanged();
			if (selectedPos != -1
					&& selectedPos == (displayRows.size() - 1)) {
				listView.setSelection(selectedPos);
			}
			// If the last row was just collapsed, contentLayout is redrawn after 10 ms through
			// refreshHandler.
			if (selectedPos == -1 && position == (displayRows.size() - 1)) {
				refreshHandler.sendEmptyMessageDelayed(0, 10);
			}
		}
	}

	/**
	 * 适配器
	 */
	class FundAdapter extends BaseAdapter {
		/**
		 * Caches the row's views, so a recycled row skips findViewById calls.
		 */
		class ViewHolder {
			TableLayout tableFund; // 表格行
			LinearLayout menuLayout; // 表格底部菜单区
			TextView tvCol1, tvCol2, tvCol3, tvCol4, tvCol5, tvCol6, tvCol7,
					tvCol8; // 表格数据
			LinearLayout action1Layout, action2Layout, action3Layout,
					action4Layout; // 菜单按钮区
			TextView action1Text, action2Text, action3Text, action4Text; // 菜单文字
			ImageView action1Icon, action2Icon, action3Icon, action4Icon; // 菜单图片
		}

		/**
		 * Stores the context and inflater in the fragment's fields, which getView then uses.
		 */
		public FundAdapter(Context c) {
			context = c;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return displayRows.size();
		}

		@Override
		public Object getItem(int position) {
			return displayRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null;
			FundRowClickListener menuListener = null;
			ViewHolder holder = null;
			// A new row gets one FundRowClickListener shared by the row and its four action areas.
			// A recycled row reuses the listener found by tag.
			if (convertView == null) {
				holder = new ViewHolder();
				row = inflater.inflate(R.layout.fund_structure_cc_item, null);
				holder.tableFund = (TableLayout) row.findViewById(R.id.tl_fund);
				holder.tvCol1 = (TextView) row.findViewById(R.id.tv_1);
				holder.tvCol2 = (TextView) row.findViewById(R.id.tv_2);
				holder.tvCol3 = (TextView) row.findViewById(R.id.tv_3);
				holder.tvCol4 = (TextView) row.findViewById(R.id.tv_4);
				holder.tvCol5 = (TextView) row.findViewById(R.id.tv_5);
				holder.tvCol6 = (TextView) row.findViewById(R.id.tv_6);
				holder.tvCol7 = (TextView) row.findViewById(R.id.tv_7);
				holder.tvCol8 = (TextView) row.findViewById(R.id.tv_8);
				holder.menuLayout = (LinearLayout) row.findViewById(R.id.ll_festmenufund);
				holder.action1Layout = (LinearLayout) row.findViewById(R.id.layout1);
				holder.action1Text = (TextView) row.findViewById(R.id.text1);
				holder.action1Icon = (ImageView) row.findViewById(R.id.image1);
				holder.action2Layout = (LinearLayout) row.findViewById(R.id.layout2);
				holder.action2Text = (TextView) row.findViewById(R.id.text2);
				holder.action2Icon = (ImageView) row.findViewById(R.id.image2);
				holder.action3Layout = (LinearLayout) row.findViewById(R.id.layout3);
				holder.action3Text = (TextView) row.findViewById(R.id.text3);
				holder.action3Icon = (ImageView) row.findViewById(R.id.image3);
				holder.action4Layout = (LinearLayout) row.findViewById(R.id.layout4);
				holder.action4Text = (TextView) row.findViewById(R.id.text4);
				holder.action4Icon = (ImageView) row.findViewById(R.id.image4);
				menuListener = new FundRowClickListener();
				holder.tableFund.setOnClickListener(menuListener);
				holder.action1Layout.setOnClickListener(menuListener);
				holder.action2Layout.setOnClickListener(menuListener);
				holder.action3Layout.setOnClickListener(menuListener);
				holder.action4Layout.setOnClickListener(menuListener);
				row.setTag(holder);
				// The listener is stored as a keyed tag under the menu layout's id, beside the
				// holder in the plain tag.
				row.setTag(holder.menuLayout.getId(), menuListener);
			} else {
				row = convertView;
				holder = (ViewHolder) row.getTag();
				menuListener = (FundRowClickListener) row.getTag(holder.menuLayout.getId());
			}
			// Must run before every bind, because clicks report this position and it indexes both
			// fundRows and displayRows.
			menuListener.setPosition(position);
			holder.tvCol1.setText(displayRows.get(position)[0]);
			holder.tvCol2.setText(displayRows.get(position)[1]);
			holder.tvCol3.setText(displayRows.get(position)[2]);
			holder.tvCol4.setText(displayRows.get(position)[3]);
			holder.tvCol5.setText(displayRows.get(position)[4]);
			holder.tvCol6.setText(displayRows.get(position)[5]);
			holder.tvCol7.setText(displayRows.get(position)[6]);
			holder.tvCol8.setText(displayRows.get(position)[7]);
			holder.tvCol1.setTextColor((Integer) rowColors.get(position));
			holder.tvCol2.setTextColor((Integer) rowColors.get(position));
			holder.tvCol3.setTextColor((Integer) rowColors.get(position));
			holder.tvCol4.setTextColor((Integer) rowColors.get(position));
			holder.tvCol5.setTextColor((Integer) rowColors.get(position));
			holder.tvCol6.setTextColor((Integer) rowColors.get(position));
			holder.tvCol7.setTextColor((Integer) rowColors.get(position));
			holder.tvCol8.setTextColor((Integer) rowColors.get(position));
			// Only the selected row shows the menu. Only that bind reads accountType and status,
			// which the click listener later uses.
			if (selectedPos == -1 || selectedPos != position) {
				holder.menuLayout.setVisibility(View.GONE);
			} else {
				for (int m = 0; m < fieldNames.length; m++) {
					if (fieldNames[m].equals("1021")) {
						accountType = fundRows.get(position)[m];
					}
					if (fieldNames[m].equals("6116")) {
						status = fundRows.get(position)[m];
					}
				}
				// Type "2" with flag "1" shows subscribe, redeem and split icons and hides action
				// 4. Type "3" with flag "1" shows buy, sell, split and quote. Flag "2" or "3"
				// shows buy, sell, merge and quote.
				if (accountType.equals("2")
						&& status.equals("1")) { // “申购、赎回、拆分”
					holder.action4Layout.setVisibility(View.GONE);
					holder.action1Text.setText("");
					holder.action1Icon.setBackgroundResource(R.drawable.fund_gou);
					holder.action2Text.setText("");
					holder.action2Icon.setBackgroundResource(R.drawable.fund_shu);
					holder.action3Text.setText("");
					holder.action3Icon.setBackgroundResource(R.drawable.fund_chai);
				} else if ((accountType.equals("3") && status
						.equals("1"))) { // “买入、卖出、拆分、行情”
					holder.action1Text.setText("");
					holder.action1Icon.setBackgroundResource(R.drawable.wt_buy);
					holder.action2Text.setText("");
					holder.action2Icon.setBackgroundResource(R.drawable.wt_sell);
					holder.action3Text.setText("");
					holder.action3Icon.setBackgroundResource(R.drawable.fund_chai);
					holder.action4Text.setText("");
					holder.action4Icon.setBackgroundResource(R.drawable.wt_hq);
				} else if (status.equals("2")
						|| status.equals("3")) { // “买入、卖出、合并、行情”
					holder.action1Text.setText("");
					holder.action1Icon.setBackgroundResource(R.drawable.wt_buy);
					holder.action2Text.setText("");
					holder.action2Icon.setBackgroundResource(R.drawable.wt_sell);
					holder.action3Text.setText("");
					holder.action3Icon.setBackgroundResource(R.drawable.fund_he);
					holder.action4Text.setText("");
					holder.action4Icon.setBackgroundResource(R.drawable.wt_hq);
				}
				holder.menuLayout.setVisibility(View.VISIBLE);
			}
			return row;
		}

	}

}
