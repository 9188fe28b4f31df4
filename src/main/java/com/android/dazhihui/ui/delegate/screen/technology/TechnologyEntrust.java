/*
 * Runs an order-entry screen for one stock, with the order side set by entrustType (0 or 1). The
 * user picks a stock from the fuzzy-query view or from a holdings row. That leads to a chain of
 * trade-packet queries: stock info, then max quantity, then stock property. It also leads to quote
 * packets 2939/2940/2941, whose parsed results are pushed through marketObservable to the
 * MarketDepthView. handleResponse tells replies apart only by comparing the request against the
 * stored request fields, so each new query replaces the one it answers for. A background
 * PriceThread polls on tick counters that the UI code resets. Submission goes through a confirm
 * dialog, sometimes an appropriateness check, and then a "22038" packet.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.TradeData;
import com.android.dazhihui.ui.delegate.model.TradeDataUtil;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.StockItem;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.NumberKeyboard;
import com.android.dazhihui.ui.widget.StockKeyboard;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

public class TechnologyEntrust extends DelegateBaseFragment
		implements AppropriatenessHelper.SuitabilityCallback, TradeStockFuzzyQueryView.OnStockSelectListener
{
	// Sorts rows by the value in column 1, largest first
	public static final Comparator<String[]> SORT_BY_VALUE_DESC = new Comparator<String[]>() {
		@Override
		public int compare(String[] first, String[] second) {
			// A first row that is null or has fewer than two cells returns -1. A full first row
			// against a short second row returns 1. So short rows end up ahead of full ones.
			if (first != null && first.length >= 2) {
				if (second != null && second.length >= 2) {
					// The parsed doubles are subtracted and cast to int. For example, second 300
					// and first 100 give 200, so the row with 300 sorts first. Both cells must
					// parse as numbers, or Double.valueOf throws.
					return (int) (Double.valueOf(second[1]) - Double.valueOf(first[1]));
				}
				return 1;
			}
			return -1;
		}
	};
	/**
	 * Holds one text color per entry of ccRows, in the same order; CcAdapter reads both by the
	 * same position, so the two vectors must stay the same length.
	 */
	private Vector<Integer> orderColors;
	/**
	 * Display rows for the list-style table, with cells in ccFieldIds order; cell 2 is the one
	 * whose sign picks the row color.
	 */
	private Vector<String[]> ccRows;
	/**
	 * Rows read in detailFieldIds order for list clicks: index 4 is the stock code ("1036"), 9 the
	 * account ("1019") and 10 the market ("1021"). The defaults put "1065" at index 1 in both
	 * field arrays, so sorting both vectors with the same comparator keeps them aligned.
	 */
	private Vector<String[]> ccRawRows;
	private TechnologyEntrust.CcAdapter ccAdapter;
	private LayoutInflater inflater;
	private TechnologyEntrust.PriceThread priceThread;
	/**
	 * Read from the "type" argument; 0 takes the red styling and the buy-side branches, any other
	 * value the blue styling and sell mode.
	 */
	private int entrustType;
	private boolean isCategory;
	private String stockCode;
	private String marketCode;
	private String stockExtra;
	/**
	 * Number of implied decimals in the integer prices of quote frames; set from the 2939 frame or
	 * from extra field "3801" of the stock query.
	 */
	private int priceDecimals;
	/**
	 * Raw integer previous close from the 2939 frame; depth levels are colored by comparing their
	 * raw prices against it.
	 */
	private int preClose;
	private String accountName;
	private String accountType;
	private TextView tvLimitUp;
	private EditText etPrice;
	private EditText etNum;
	private TextView tvAvailNum;
	private TextView tvAmount;
	private TextView tvOccupiedDays;
	private View contentView;
	private Button btnEntrust;
	private ImageView imgPriceUp;
	private ImageView imgPriceDown;
	private LinearLayout content2;
	private LinearLayout llTable;
	private TableLayoutGroup oldTable;
	private ListView lvCc;
	private ImageView imgNothing;
	private String marketName;
	private String stockName;
	private String accountKind;
	private String marketFlag;
	private String accountFlag;
	/**
	 * When it holds a six-character code, the positions reply feeds it into the stock input
	 * instead of refreshing the quote.
	 */
	private String pendingCode;
	/**
	 * Account taken from a clicked holding row for entrustType 1; it overrides accountName once
	 * the stock query returns.
	 */
	private String pendingAccount;
	private String pendingPrice;
	/**
	 * Field "1061" of the max-quantity reply, kept as text; it caps the number keypad, fills the
	 * availability label and drives the over-quantity warning.
	 */
	private String maxQuantity;
	private StockKeyboard stockPopup;
	private NumberKeyboard numberPopup;
	private View entrustPanel;
	private View rootView;
	private int marketType;
	private long tradeTime;
	/**
	 * Index of the "1065" column in ccFieldIds for the old table, or -1 when there is none.
	 */
	private int sortColumn;
	private String occupiedDaysText;
	private MarketDepthView marketView;
	private Observable marketObservable;
	private DropDownEditTextView accountSpinner;
	private TradeStockFuzzyQueryView stockInput;
	private LinearLayout llDt;
	private LinearLayout llZt;
	private TextView tvDt;
	/**
	 * Set to 1 while a submission is outstanding, so netException and handleTimeout know to show
	 * their warning; -1 otherwise.
	 */
	private int requestType = -1;
	private String[] ccHeaders = { "", "", "", "", "", "", "", "" };
	private String[] ccFieldIds = { "1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181" };
	private String[] fullFieldIds = { "1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181", "1036", "1019", "1021" };
	private String[] blankRow = { "", "", "", "", "", "", "", "", "", "" };
	private String[] detailFieldIds = { "1037", "1065", "1064", "1060", "1036", "1062", "1181", "1065", "1320", "1019", "1021" };
	/**
	 * Stays true from a reset until the first price is auto-filled; while it is true, every price
	 * edit requeries the max quantity at once.
	 */
	private boolean needsPriceFill = true;
	private String priceUnit = "";
	private boolean hasQuote = false;
	/**
	 * Number of digits the app-8678 input filter allows after the decimal point.
	 */
	private int pricePrecision = 3;
	/**
	 * Set for app codes 8661 and 8704. It keeps row clicks from resetting the query view, stops
	 * typed codes from querying, and skips the price auto-fill from the stock query.
	 */
	private boolean isSpecialMarket = false;
	private final String MARKET_CODE_A = "3";
	private final String MARKET_CODE_B = "2";
	/**
	 * These five request fields are the only way handleResponse tells replies apart, by identity;
	 * sending a new request of the same kind replaces the field, so a late reply to an older one
	 * is not matched.
	 */
	private TradeRequest queryRequest = null;
	private TradeRequest priceRequest = null;
	private TradeRequest limitRequest = null;
	private TradeRequest submitRequest = null;
	private TradeRequest positionRequest = null;
	public Comparator<TableLayoutGroup.RowData> sortByVolumeRows;
	public Comparator<Hashtable<String, String>> sortByLatest;
	/**
	 * Volatile because the PriceThread loop reads it while UI-thread code writes it; true means no
	 * thread is running or the running one should stop.
	 */
	private volatile boolean threadIdle;

	public TechnologyEntrust() {
		this.sortByVolumeRows = new Comparator<TableLayoutGroup.RowData>() {
			@Override
			public int compare(TableLayoutGroup.RowData first, TableLayoutGroup.RowData second) {
				// Compares by the cell at sortColumn, largest first. A null or short first row
				// returns -1, and a short second row returns 1.
				if (first.values != null && first.values.length >= TechnologyEntrust.this.sortColumn) {
					if (second.values != null && second.values.length >= TechnologyEntrust.this.sortColumn) {
						return (int) (Double.valueOf(second.values[TechnologyEntrust.this.sortColumn])
								- Double.valueOf(first.values[TechnologyEntrust.this.sortColumn]));
					}
					return 1;
				}
				return -1;
			}
		};
		// Orders holdings by the numeric "1065" value, largest first. A row lacking the field
		// sorts ahead, as in SORT_BY_VALUE_DESC.
		this.sortByLatest = new Comparator<Hashtable<String, String>>() {
			@Override
			public int compare(Hashtable<String, String> first, Hashtable<String, String> second) {
				if (first != null && !TextUtils.isEmpty(first.get("1065"))) {
					if (second != null && !TextUtils.isEmpty(second.get("1065"))) {
						return (int) (Double.valueOf(second.get("1065")) - Double.valueOf(first.get("1065")));
					}
					return 1;
				}
				return -1;
			}
		};
		// Starting idle lets the first initViews call create and start the single PriceThread.
		this.threadIdle = true;
	}

	@Override
	public void initArguments() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Missing arguments leave entrustType 0 and isCategory false.
			this.entrustType = bundle.getInt("type", 0);
			this.isCategory = bundle.getBoolean("category", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		this.rootView = inflater.inflate(R.layout.trade_entrust, group, false);
		// The order matters: initViews creates the PriceThread before calling resetInput, which
		// writes to it. initKeyboards needs the views found here. queryPositions runs last so its
		// replies find every view in place.
		this.findViews();
		this.initBaseViews();
		this.initListeners();
		this.initViews();
		this.initKeyboards();
		this.queryPositions(true, true);
		return this.rootView;
	}

	// Keeps the system keyboard from showing for the field; the app's own keyboard is used instead
	private void disableSoftInput(EditText text) {
		// On API 10 and below, the input type is cleared so the field raises no keyboard.
		if (Build.VERSION.SDK_INT <= 10) {
			text.setInputType(0);
		} else {
			// Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN for the window.
			this.getActivity().getWindow().setSoftInputMode(3);
			Method method;
			try {
				// Looks the hide-on-focus setter up by reflection under either of two names. If
				// neither exists or the call fails, the code falls back to clearing the input
				// type.
				method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			} catch (Exception e1) {
				try {
					method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
				} catch (NoSuchMethodException e2) {
					method = null;
				}
			}
			if (method != null) {
				method.setAccessible(false);
				try {
					method.invoke(text, false);
				} catch (Exception e1) {
					text.setInputType(0);
				}
			} else {
				text.setInputType(0);
			}
		}
	}

	private void initKeyboards() {
		// Recreated on each configuration change. The stock keyboard types into the fuzzy-query
		// code field; the number keyboard types into etNum and is given the entry panel.
		this.stockPopup = new StockKeyboard(this.rootView, this.getActivity(), this.stockInput.getmEtCode());
		this.numberPopup = new NumberKeyboard(this.rootView, this.getActivity(), this.etNum, this.entrustPanel);
	}

	private void findViews() {
		this.contentView = this.rootView.findViewById(R.id.content1);
		this.accountSpinner = (DropDownEditTextView) this.rootView.findViewById(R.id.sp_account);
		this.stockInput = (TradeStockFuzzyQueryView) this.rootView.findViewById(R.id.tradestock_fuzzyquery);
		this.llDt = (LinearLayout) this.rootView.findViewById(R.id.ll_dt);
		this.llZt = (LinearLayout) this.rootView.findViewById(R.id.ll_zt);
		this.tvLimitUp = (TextView) this.rootView.findViewById(R.id.tv_zt);
		this.tvDt = (TextView) this.rootView.findViewById(R.id.tv_dt);
		this.etPrice = (EditText) this.rootView.findViewById(R.id.et_price);
		this.tvAmount = (TextView) this.rootView.findViewById(R.id.tv_tormb);
		this.tvOccupiedDays = (TextView) this.rootView.findViewById(R.id.tv_Occupied_days);
		this.imgPriceUp = (ImageView) this.rootView.findViewById(R.id.img_price_up);
		this.imgPriceDown = (ImageView) this.rootView.findViewById(R.id.img_price_down);
		this.etNum = (EditText) this.rootView.findViewById(R.id.et_num);
		this.tvAvailNum = (TextView) this.rootView.findViewById(R.id.tv_ava_num);
		this.btnEntrust = (Button) this.rootView.findViewById(R.id.btn_entrust);
		this.lvCc = (ListView) this.rootView.findViewById(R.id.lv_cc);
		this.imgNothing = (ImageView) this.rootView.findViewById(R.id.img_nothing);
		this.content2 = (LinearLayout) this.rootView.findViewById(R.id.content2);
		this.entrustPanel = this.rootView.findViewById(R.id.ll_trade_entrust);
		this.llTable = (LinearLayout) this.rootView.findViewById(R.id.ll_table);
		this.oldTable = (TableLayoutGroup) this.rootView.findViewById(R.id.ll_old_table);
		// content2 is emptied and filled with a new MarketDepthView, which initViews then
		// registers as the observer of quote data.
		this.content2.removeAllViews();
		this.marketView = new MarketDepthView(this.getActivity());
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(-1, -1);
		this.marketView.setLayoutParams(params);
		this.content2.addView(this.marketView);
	}

	private void initViews() {
		// setChanged runs before each notify, so every notifyObservers call reaches the observers;
		// a plain Observable would skip calls made without a change flag.
		this.marketObservable = new Observable() {
			@Override
			public void notifyObservers(Object o) {
				setChanged();
				super.notifyObservers(o);
			}
		};
		this.marketObservable.addObserver(this.marketView);
		// The entry panel gets four sevenths of the screen width, with integer math: 1080 px gives
		// 1080/7 = 154, times 4 = 616.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getScreenWidth() / 7 * 4, -2);
		this.contentView.setLayoutParams(params);
		// onConfigurationChanged calls initViews again; this guard keeps that second call from
		// starting another thread while one is running.
		if (this.threadIdle) {
			this.priceThread = new TechnologyEntrust.PriceThread();
			this.threadIdle = false;
			this.priceThread.start();
		}
		this.pricePrecision = 3;
		this.resetInput();
		this.accountSpinner.setEditable(false);
		ArrayList<String> list = new ArrayList<>();
		if (TradeManager.accounts != null) {
			int length = TradeManager.accounts.length;
			// Spinner labels are built in the same order as TradeManager.accounts, so a spinner
			// position also indexes the accounts array.
			for (int i = 0; i < length; i++) {
				list.add(TradeManager.getAccountTypeName(TradeManager.accounts[i][0]) + " " + TradeManager.accounts[i][1]);
			}
			// Scans backwards over type-"3" accounts. The first one found with main flag "1" wins;
			// if none has the flag, the lowest-index type-3 account remains. Example: type 3 at
			// indexes 1, 3 (flag "1") and 5 picks index 3.
			for (int i = length - 1; i >= 0; i--) {
				if ("3".equals(TradeManager.accounts[i][0])) {
					String mainFlag = TradeManager.accounts[i][2];
					if (mainFlag != null && mainFlag.equals("1")) {
						this.accountName = TradeManager.accounts[i][1];
						break;
					}
					this.accountName = TradeManager.accounts[i][1];
				}
			}
		}
		if (!TextUtils.isEmpty(this.accountName)) {
			// Selects the label that has both the account name and the type-3 type name; if the
			// loop ends without a match, the last pass falls back to index 0.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).contains(this.accountName) && list.get(i).contains(TradeManager.getAccountTypeName("3"))) {
					this.accountSpinner.setData(list, i, true);
					break;
				}
				if (i == list.size() - 1) {
					this.accountSpinner.setData(list, 0, true);
				}
			}
		} else if (list.size() > 0) {
			this.accountSpinner.setData(list, 0, true);
		}
		// Gives the depth view the order side and the price field.
		this.marketView.init(this.entrustType, this.etPrice);
		if (this.entrustType == 0) {
			this.etPrice.setHint("");
			this.etNum.setHint("");
			this.btnEntrust.setText("");
			this.accountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
			this.content2.setBackgroundResource(R.drawable.wt_frame_red);
			this.stockInput.setEtFrame(R.drawable.wt_et_frame_red);
			this.etPrice.setBackgroundResource(R.drawable.wt_et_frame_red);
			this.etNum.setBackgroundResource(R.drawable.wt_et_frame_red);
			this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
			this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
			this.btnEntrust.setBackgroundResource(R.drawable.wt_button_buy);
			if (this.isAdded()) {
				this.btnEntrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_buy_text_color));
			}
			this.llDt.setBackgroundResource(R.drawable.xc_buy);
			this.llZt.setBackgroundResource(R.drawable.xc_buy);
		} else {
			this.etPrice.setHint("");
			this.etNum.setHint("");
			this.btnEntrust.setText("");
			this.accountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
			this.content2.setBackgroundResource(R.drawable.wt_frame_blue);
			this.stockInput.setEtFrame(R.drawable.wt_et_frame_blue);
			this.etPrice.setBackgroundResource(R.drawable.wt_et_frame_blue);
			this.etNum.setBackgroundResource(R.drawable.wt_et_frame_blue);
			this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
			this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
			this.btnEntrust.setBackgroundResource(R.drawable.wt_button_sell);
			if (this.isAdded()) {
				this.btnEntrust.setTextColor(this.getResources().getColorStateList(R.color.wt_button_sell_text_color));
			}
			this.llDt.setBackgroundResource(R.drawable.xc_sell);
			this.llZt.setBackgroundResource(R.drawable.xc_sell);
		}
		if (AppConfig.getAppCode() == 8661 || AppConfig.getAppCode() == 8704) {
			this.isSpecialMarket = true;
		}
		// Style 0 shows the TableLayoutGroup; any other style shows the ListView with CcAdapter.
		if (AppConfig.getTableStyle() == 0) {
			this.llTable.setVisibility(8);
			this.oldTable.setVisibility(0);
			// Row 0 of the column config holds the header labels and row 1 the field ids; the two
			// must line up index for index.
			String[][] columns = ColumnConfig.getColumns("");
			if (TradeManager.accountMode == 1) {
				columns = ColumnConfig.getColumns("");
			}
			this.ccHeaders = columns[0];
			this.ccFieldIds = columns[1];
			// Without a config, the table gets one empty column so the setup below still has
			// headers.
			if (this.ccHeaders != null && this.ccFieldIds != null) {
				this.reorderColumns();
			} else {
				this.ccHeaders = new String[] { "" };
				this.ccFieldIds = new String[] { "" };
			}
			this.oldTable.setHeaderColumn(this.ccHeaders);
			this.oldTable.setPullDownLoading(false);
			this.oldTable.setLoadingDown(false);
			this.oldTable.setColumnClickable(null);
			this.oldTable.setContinuousLoading(true);
			this.oldTable.setHeaderBackgroundColor(this.getResources().getColor(R.color.white));
			this.oldTable.setDrawHeaderSeparateLine(false);
			this.oldTable.setHeaderTextColor(this.getResources().getColor(R.color.gray));
			this.oldTable.setHeaderFontSize(this.getResources().getDimension(R.dimen.font_smaller));
			this.oldTable.setHeaderHeight((int) this.getResources().getDimension(R.dimen.dip30));
			// Content rows are four fifths of the height the table reports.
			this.oldTable.setContentRowHeight(this.oldTable.getContentHeight() / 5 * 4);
			this.oldTable.setLeftPadding(25);
			this.oldTable.setHeaderDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
			this.oldTable.setListDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
			this.oldTable.setRowHighLightBackgroudDrawable(this.getResources().getDrawable(R.drawable.highlight_pressed_trade));
			this.oldTable.setStockNameColor(this.getResources().getColor(R.color.list_header_text_color));
			this.oldTable.setFirstColumnColorDifferent(true);
			this.oldTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener() {
				@Override
				public void onRowClick(TableLayoutGroup.RowData row, int position) {
					if (position >= 0 && position < TechnologyEntrust.this.oldTable.getDataModel().size()) {
						if (TechnologyEntrust.this.stockCode != null) {
							// Clears the previous stock first, because resetInput also wipes
							// pendingAccount, which is set just below.
							TechnologyEntrust.this.resetInput();
						}
						Hashtable<String, String> rowData = TechnologyEntrust.this.getTableRow(position);
						if (TechnologyEntrust.this.entrustType == 1) {
							// Only entrustType 1 keeps the row's account ("1019") so the later
							// stock query selects it.
							TechnologyEntrust.this.pendingAccount = Functions.nonNull(rowData.get("1019"));
						}
						String code = row.code;
						// The row's "1021" value is mapped to a market code, which queryStock then
						// sends as field "1003".
						int market = Functions.parseInt(Functions.nonNull(rowData.get("1021")));
						TechnologyEntrust.this.marketCode = TradeManager.getMarketCode(market);
						if (code != null) {
							if (!TechnologyEntrust.this.isSpecialMarket) {
								TechnologyEntrust.this.stockInput.resetQuery();
							}
							TechnologyEntrust.this.stockInput.setStockCode(code);
						}
					}
				}

				@Override
				public void onColumnClick(int column) {
				}

				@Override
				public void onRowSelect(TableLayoutGroup.RowData row) {
				}
			});
		} else {
			this.llTable.setVisibility(0);
			this.oldTable.setVisibility(8);
			this.orderColors = new Vector<>();
			this.ccRows = new Vector<>();
			this.ccRawRows = new Vector<>();
			// The inflater must be set before CcAdapter is built, because the adapter inflates its
			// footer view in a field initializer.
			this.inflater = LayoutInflater.from(this.getActivity());
			this.ccAdapter = new TechnologyEntrust.CcAdapter();
			this.lvCc.setAdapter(this.ccAdapter);
			this.imgNothing.setVisibility(8);
		}
	}

	private void initListeners() {
		TechnologyEntrust.ClickHandler clickHandler = new TechnologyEntrust.ClickHandler();
		this.btnEntrust.setOnClickListener(clickHandler);
		this.imgPriceUp.setOnClickListener(clickHandler);
		this.imgPriceDown.setOnClickListener(clickHandler);
		this.llDt.setOnClickListener(clickHandler);
		this.llZt.setOnClickListener(clickHandler);
		this.stockInput.setTradeStockFuzzyQueryListener(this);
		this.lvCc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Index 4 of a raw row is the stock code; only six-character codes start a new
				// selection.
				String code = TechnologyEntrust.this.ccRawRows.get(position)[4];
				if (code != null && code.length() == 6) {
					if (TechnologyEntrust.this.stockCode != null) {
						// Reset runs before pendingAccount is set, since resetInput clears it.
						TechnologyEntrust.this.resetInput();
					}
					if (TechnologyEntrust.this.entrustType == 1) {
						TechnologyEntrust.this.pendingAccount = TechnologyEntrust.this.ccRawRows.get(position)[9];
					}
					// Index 10 holds field "1021", which becomes the market code for the stock
					// query.
					TechnologyEntrust.this.marketCode = TradeManager.getMarketCode(Functions.parseInt(TechnologyEntrust.this.ccRawRows.get(position)[10]));
					TechnologyEntrust.this.stockInput.setStockCode(code);
				}
			}
		});
		this.accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String item, int position) {
				if (item == null) {
					return;
				}
				// Valid only because the spinner labels were built in TradeManager.accounts order.
				TechnologyEntrust.this.accountType = TradeManager.accounts[position][0];
				TechnologyEntrust.this.accountName = TradeManager.accounts[position][1];
			}
		});
		// The stock code field uses the app's StockKeyboard. Returning false from the touch
		// listener still lets the EditText take the touch for cursor and focus.
		this.disableSoftInput(this.stockInput.getmEtCode());
		this.stockInput.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (TechnologyEntrust.this.stockPopup != null) {
					TechnologyEntrust.this.stockPopup.show();
				}
				TechnologyEntrust.this.stockInput.getmEtCode().requestFocus();
				Functions.log("mTradeStockFuzzyQueryView.getmEtCode().setOnTouchListener");
				return false;
			}
		});
		this.stockInput.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus && TechnologyEntrust.this.stockPopup != null) {
					TechnologyEntrust.this.stockPopup.hide();
				}
			}
		});
		if (AppConfig.getAppCode() == 8678) {
			// The price filter allows at most five digits before the point and pricePrecision
			// digits after it; returning "" drops the typed text, and null keeps it. Example:
			// "12345" with no point rejects anything but "." at position 5. "12345.678" with
			// precision 3 rejects a digit at position 9, since 9 - 5 = 4 ≥ 4.
			this.etPrice.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					int indexOf = dest.toString().indexOf(".");
					if (indexOf >= 0) {
						if (dstart < 5) {
							if (indexOf >= 5) {
								return "";
							}
						} else if (dstart >= 5 && dest.length() - indexOf >= TechnologyEntrust.this.pricePrecision + 1) {
							return "";
						}
					} else if (dstart == 5 && !source.equals(".")) {
						return "";
					}
					return null;
				}
			} });
		}
		this.etPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				// When marketFlag is "1" the amount comes from the count watcher alone, so price
				// edits leave it unchanged here.
				if (TextUtils.isEmpty(TechnologyEntrust.this.marketFlag) || !TechnologyEntrust.this.marketFlag.equals("1")) {
					if (sequence.length() != 0 && !sequence.toString().equals(".")
							&& TechnologyEntrust.this.etNum.length() != 0) {
						String amount = TechnologyEntrust.this.calcAmount(sequence.toString(),
								TechnologyEntrust.this.etNum.getText().toString()).toString();
						TechnologyEntrust.this.tvAmount.setVisibility(0);
						TechnologyEntrust.this.tvAmount.setText("" + amount);
					} else {
						TechnologyEntrust.this.tvAmount.setVisibility(4);
					}
				}
				// Until a price has been auto-filled, each change queries the max quantity at
				// once.
				if (TechnologyEntrust.this.needsPriceFill) {
					TechnologyEntrust.this.queryMaxQuantity();
					return;
				}
				// For entrustType 0, each edit restarts the PriceThread counter; queryMaxQuantity
				// then fires once when ticks reaches 4, about two seconds after the last edit.
				if (TechnologyEntrust.this.entrustType == 0) {
					TechnologyEntrust.this.priceThread.ticks = 0;
					TechnologyEntrust.this.priceThread.autoCheck = true;
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}
		});
		this.etNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				if (sequence.length() != 0 && TechnologyEntrust.this.etPrice.length() != 0
						&& !TechnologyEntrust.this.etPrice.getText().toString().equals(".")) {
					// With marketFlag "1" the amount depends only on the count (calcAmountByHand);
					// otherwise it is price times count.
					String amount = !TextUtils.isEmpty(TechnologyEntrust.this.marketFlag) && TechnologyEntrust.this.marketFlag.equals("1")
							? TechnologyEntrust.this.calcAmountByHand(sequence.toString()).toString()
							: TechnologyEntrust.this.calcAmount(TechnologyEntrust.this.etPrice.getText().toString(),
									sequence.toString()).toString();
					TechnologyEntrust.this.tvAmount.setVisibility(0);
					TechnologyEntrust.this.tvAmount.setText("" + amount);
				} else {
					TechnologyEntrust.this.tvAmount.setVisibility(4);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}
		});
		// App 8678 suppresses the system keyboard on the count field and lets the touch through to
		// the EditText. Other apps return true, so the touch is consumed and only the app keypad
		// appears.
		if (AppConfig.getAppCode() == 8678) {
			this.disableSoftInput(this.etNum);
			this.etNum.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					TechnologyEntrust.this.numberPopup.show();
					TechnologyEntrust.this.etNum.requestFocus();
					Functions.log("mEtCount.setOnTouchListener");
					return false;
				}
			});
		} else {
			this.etNum.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					TechnologyEntrust.this.numberPopup.show();
					TechnologyEntrust.this.etNum.requestFocus();
					Functions.log("mEtCount.setOnTouchListener");
					return true;
				}
			});
		}
		// The keypad follows the count field's focus.
		this.etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					TechnologyEntrust.this.numberPopup.show();
				} else {
					TechnologyEntrust.this.numberPopup.hide();
				}
			}
		});
	}

	// Drops the "1036" and "1037" columns and puts "1037" first
	private void reorderColumns() {
		if (this.ccHeaders != null && this.ccFieldIds != null) {
			int nameIndex = -1;
			int codeIndex = -1;
			for (int i = 0; i < this.ccFieldIds.length; i++) {
				if (this.ccFieldIds[i].equals("1036")) {
					codeIndex = i;
				}
				if (this.ccFieldIds[i].equals("1037")) {
					nameIndex = i;
				}
			}
			// Only acts when both "1036" and "1037" are present.
			if (nameIndex != -1 && codeIndex != -1) {
				List<String> headers = new ArrayList<>();
				for (String s : this.ccHeaders) {
					headers.add(s);
				}
				List<String> fieldIds = new ArrayList<>();
				for (String s : this.ccFieldIds) {
					fieldIds.add(s);
				}
				// The higher index is removed first so the lower index still points at the right
				// cell. Example: ids [1036, 1037, 1060] give code 0 and name 1. Removing 1 and
				// then 0 leaves [1060]; "1037" is then put in front, giving [1037, 1060].
				if (nameIndex > codeIndex) {
					headers.remove(nameIndex);
					fieldIds.remove(nameIndex);
					headers.remove(codeIndex);
					fieldIds.remove(codeIndex);
				} else {
					headers.remove(codeIndex);
					fieldIds.remove(codeIndex);
					headers.remove(nameIndex);
					fieldIds.remove(nameIndex);
				}
				headers.add(0, "");
				fieldIds.add(0, "1037");
				this.ccHeaders = headers.toArray(new String[headers.size()]);
				this.ccFieldIds = fieldIds.toArray(new String[fieldIds.size()]);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Reloads holdings and rebuilds views and keyboards; the PriceThread guard in initViews
		// keeps the running thread.
		this.reloadData();
		this.initViews();
		this.initKeyboards();
		if (this.numberPopup.isShowing()) {
			this.numberPopup.show();
		} else if (this.stockPopup.isShowing()) {
			this.stockPopup.show();
		}
		// The new keypad starts at max 0, so a stock with a known max quantity gets its cap set
		// again.
		if (!TextUtils.isEmpty(this.maxQuantity) && !TextUtils.isEmpty(this.stockCode)) {
			this.numberPopup.setMaxCount(NumberUtils.toInt(this.maxQuantity));
		}
	}

	@Override
	public void onRefresh() {
		// Clears whichever table the current style uses, then requests holdings with progress and
		// account info.
		if (AppConfig.getTableStyle() == 1 && this.orderColors != null && this.ccRows != null && this.ccRawRows != null) {
			this.orderColors.removeAllElements();
			this.ccRows.removeAllElements();
			this.ccRawRows.removeAllElements();
			this.ccAdapter.notifyDataSetChanged();
			this.queryPositions(true, true);
		} else if (AppConfig.getTableStyle() == 0 && this.oldTable != null) {
			this.oldTable.clearData();
			this.queryPositions(true, true);
		}
		if (this.stockPopup != null) {
			this.stockPopup.hide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes an appropriateness check that was left pending while this screen was away,
		// provided this fragment is the registered callback.
		if (AppConfig.isAppropriatenessEnabled() && AppropriatenessHelper.getInstance().isRegistered(this)
				&& AppropriatenessHelper.getInstance().hasPendingCheck()) {
			AppropriatenessHelper.getInstance().continueCheck();
		}
	}

	@Override
	public void handleBack() {
		// Back closes the number keypad first, then the stock keyboard, and only then finishes the
		// activity.
		if (this.numberPopup != null && this.numberPopup.isShowing()) {
			this.numberPopup.hide();
		} else if (this.stockPopup != null && this.stockPopup.isShowing()) {
			this.stockPopup.hide();
		} else {
			this.getActivity().finish();
		}
	}

	public void refreshStockInput() {
		this.stockInput.clearInput();
	}

	private void resetInput() {
		// Clears all per-stock state and the entry fields.
		this.maxQuantity = null;
		if (this.numberPopup != null) {
			this.numberPopup.setMaxCount(0);
			this.numberPopup.setNormalMode();
		}
		this.pendingPrice = null;
		this.pendingCode = null;
		this.pendingAccount = null;
		// stockCode is nulled before etPrice.setText(""). The price watcher then calls
		// queryMaxQuantity, which finds no code and sends nothing.
		this.stockCode = null;
		this.marketCode = null;
		this.stockExtra = null;
		// Re-arms the price auto-fill for the next stock.
		this.needsPriceFill = true;
		this.priceDecimals = 0;
		this.preClose = 0;
		// Stops quote polling until a new stock query succeeds.
		this.priceThread.autoQuote = false;
		this.accountKind = null;
		this.hasQuote = false;
		this.tvLimitUp.setText("--");
		this.tvDt.setText("--");
		this.tvAvailNum.setText("");
		this.tvAvailNum.setVisibility(8);
		this.tvAmount.setText("");
		this.tvAmount.setVisibility(4);
		this.etPrice.setText("");
		this.etNum.setText("");
		this.marketFlag = null;
		this.accountFlag = null;
		this.priceUnit = "";
		this.occupiedDaysText = "";
		this.tvOccupiedDays.setVisibility(8);
		this.marketView.clear();
		this.tradeTime = 0L;
	}

	/**
	 * Same as resetInput, except it keeps pendingPrice, pendingCode and pendingAccount and does
	 * not hide the availability label. A newly selected stock can then still use an account picked
	 * from a holding row.
	 */
	private void resetInputQuietly() {
		this.maxQuantity = null;
		if (this.numberPopup != null) {
			this.numberPopup.setMaxCount(0);
			this.numberPopup.setNormalMode();
		}
		this.stockCode = null;
		this.marketCode = null;
		this.stockExtra = null;
		this.needsPriceFill = true;
		this.priceDecimals = 0;
		this.preClose = 0;
		this.priceThread.autoQuote = false;
		this.accountKind = null;
		this.hasQuote = false;
		this.tvLimitUp.setText("--");
		this.tvDt.setText("--");
		this.tvAvailNum.setText("");
		this.tvAmount.setText("");
		this.tvAmount.setVisibility(4);
		this.etPrice.setText("");
		this.etNum.setText("");
		this.marketFlag = null;
		this.accountFlag = null;
		this.priceUnit = "";
		this.occupiedDaysText = "";
		this.tvOccupiedDays.setVisibility(8);
		this.marketView.clear();
		this.tradeTime = 0L;
	}

	@Override
	public void onCheckCancelled(String message) {
		// Called by AppropriatenessHelper when the user stops the check. Apps other than 8678 also
		// clear the stock field.
		if (message != null) {
			this.showMessage(message);
		}
		if (AppConfig.getAppCode() != 8678) {
			this.stockInput.clearInput();
		}
	}

	@Override
	public void onCheckError() {
		this.showMessage("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
	}

	@Override
	public void onCheckPassed(String checkResult) {
		// A passed check submits a fresh order and sends the check result as field "6225".
		this.submitEntrust((TradePacket) null, checkResult);
		if (AppConfig.getAppCode() != 8678) {
			this.stockInput.clearInput();
		}
	}

	@Override
	public void onStockSelected(StockItem item, boolean reset) {
		if (reset) {
			this.resetInputQuietly();
		}
		// The selected code may carry a two-character market prefix. The bare code becomes
		// stockCode, and the first two characters become marketCode when the code is longer than
		// two.
		this.stockCode = Functions.stripMarketCode(item.getCode());
		if (item.getCode().length() > 2) {
			this.marketCode = item.getCode().substring(0, 2);
		}
		this.queryStock();
		// The helper's state is reset for every new stock, so a check is never carried over from
		// the previous one.
		AppropriatenessHelper.getInstance().reset();
	}

	@Override
	public void onStockCodeEntered(String code) {
		this.stockCode = code;
		// Special-market apps do not query a typed code.
		if (!this.isSpecialMarket) {
			this.queryStock();
		}
		AppropriatenessHelper.getInstance().reset();
	}

	@Override
	public void onStockCleared() {
		this.resetInput();
		AppropriatenessHelper.getInstance().reset();
	}

	private void submitOrder() {
		// When the price field is enabled, a missing code, price or count, or a lone ".", gives
		// toast 0 and nothing is sent.
		if (this.etPrice.isEnabled() && (this.stockCode == null || this.etPrice.getText().length() == 0
				|| this.etPrice.getText().toString().equals(".") || this.etNum.getText().length() == 0)) {
			this.showToast(0);
			return;
		}
		// Only six-character codes go on; others fall through to toast 1 at the end.
		if (this.stockCode != null && this.stockCode.length() == 6) {
			if (this.accountName == null) {
				this.showToast(2);
				return;
			}
			if (this.etNum.getText().length() == 0) {
				this.showToast(4);
				return;
			}
			// The confirm text lists account, code, name, price and count, one per line;
			// BigDecimal normalizes the typed numbers, so "12." becomes "12".
			String text = "" + this.accountName + "\n";
			text = text + "" + this.stockCode + "\n";
			text = text + "" + this.stockInput.getStockName() + "\n";
			text = (!TextUtils.isEmpty(this.marketFlag) && this.marketFlag.equals("1")
					? text + "" + new BigDecimal(this.etPrice.getText().toString()).toString() + "\n"
					: text + "" + new BigDecimal(this.etPrice.getText().toString()).toString() + "\n")
					+ "" + new BigDecimal(this.etNum.getText().toString()).toString() + "\n";
			// The limit labels are compared only when they show a number, not "--"; a price above
			// the up limit or below the down limit appends a warning line.
			if (!this.tvLimitUp.getText().toString().equals("") && !this.tvLimitUp.getText().toString().equals("--")
					&& Functions.parseFloat(this.etPrice.getText().toString()) > Functions.parseFloat(this.tvLimitUp.getText().toString())) {
				text = new StringBuilder().append(text).append(this.entrustType == 0 ? "" : "")
						.append("\u7684\u4ef7\u683c\u9ad8\u4e8e\u6da8\u505c\u4ef7,\u4ea4\u6613\u53ef\u80fd\u4e0d\u4f1a\u6210\u529f!\n")
						.toString();
			}
			if (!this.tvDt.getText().toString().equals("") && !this.tvDt.getText().toString().equals("--")
					&& Functions.parseFloat(this.etPrice.getText().toString()) < Functions.parseFloat(this.tvDt.getText().toString())) {
				text = new StringBuilder().append(text).append(this.entrustType == 0 ? "" : "")
						.append("\u7684\u4ef7\u683c\u4f4e\u4e8e\u8dcc\u505c\u4ef7,\u4ea4\u6613\u53ef\u80fd\u4e0d\u4f1a\u6210\u529f!\n")
						.toString();
			}
			// The count is compared with the integer part of maxQuantity. Example: max "1500.00"
			// becomes 1500, so a count of 1600 appends a warning.
			if (this.maxQuantity != null && !this.maxQuantity.equals("")
					&& Functions.parseInt(this.etNum.getText().toString()) > (int) Functions.parseFloat(this.maxQuantity)) {
				text = new StringBuilder().append(text).append(this.entrustType == 0 ? "" : "")
						.append("\u6570\u91cf\u5927\u4e8e\u6700\u5927")
						.append(this.entrustType == 0 ? "" : "")
						.append(",\u4ea4\u6613\u53ef\u80fd\u4e0d\u4f1a\u6210\u529f!\n").toString();
			}
			// For entrustType 1, the occupied-days text read from field "6208" is appended.
			if (this.entrustType == 1 && !TextUtils.isEmpty(this.occupiedDaysText)) {
				text = text + "\u5b9e\u9645\u5360\u6b3e\u5929\u6570\uff1a" + this.occupiedDaysText + "";
			}
			// Applies to accountKind "22". For entrustType 1 with a max below 200, a count under
			// the max gets a warning. Otherwise a count below 200 or above 100000 gets a warning;
			// for example, 150 is flagged.
			if (this.isMarginAccount()) {
				BigDecimal count = new BigDecimal(this.etNum.getText().toString());
				if (this.entrustType == 1 && !TextUtils.isEmpty(this.maxQuantity) && NumberUtils.toDouble(this.maxQuantity) < 200.0) {
					if (count.compareTo(new BigDecimal(this.maxQuantity)) == -1) {
						text = text + "\u4f4e\u4e8e200\u80a1\uff0c\u9700\u4e00\u6b21\u6027\u5356\u51fa!\n";
					}
				} else if (count.compareTo(new BigDecimal(200)) == -1
						|| count.compareTo(new BigDecimal(100000)) == 1) {
					text = text + "\u8d85\u51fa\u59d4\u6258\u4e0a\u9650/\u4e0b\u9650!\n";
				}
			}
			ConfirmDialog dialog = new ConfirmDialog();
			// For entrustType 0 with the risk warning required, the tips come either as text
			// appended to the content or as a four-part array that adds a checkbox option to the
			// dialog.
			if (this.entrustType == 0 && this.needsRiskCheck()) {
				Object riskTips = TradeManager.getRiskTips(this.getActivity());
				String tipText;
				if (riskTips instanceof String && !TextUtils.isEmpty(tipText = (String) riskTips)) {
					text = text + "\n" + tipText + "\n";
				} else if (riskTips instanceof String[]) {
					String[] tips = (String[]) riskTips;
					if (tips.length == 4) {
						dialog.setCheckOption(tips[0], tips[1], tips[2].equals("1"), tips[3].equals("1"));
					}
				}
			}
			dialog.setTitle(this.entrustType == 0 ? "" : "\u60a8\u786e\u8ba4\u5356\u51fa\u5417\uff1f");
			dialog.setContent(text);
			dialog.setConfirm(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					// entrustType 0 with appropriateness on does not submit here: the helper runs
					// its check and answers through onCheckPassed, onCheckCancelled or
					// onCheckError. App 8654 passes "33" where others pass "1", and accountMode 1
					// passes "22" instead of "1".
					if (TechnologyEntrust.this.entrustType == 0 && AppConfig.isAppropriatenessEnabled()) {
						if (AppConfig.getAppCode() == 8654) {
							AppropriatenessHelper.getInstance().check(TechnologyEntrust.this.getActivity(), TechnologyEntrust.this,
									TechnologyEntrust.this.stockCode,
									TradeManager.accounts[TechnologyEntrust.this.accountSpinner.getSelectedItemPosition()][0],
									TechnologyEntrust.this.accountName, TradeManager.accountMode == 1 ? "22" : "1", "33", "0");
						} else {
							AppropriatenessHelper.getInstance().check(TechnologyEntrust.this.getActivity(), TechnologyEntrust.this,
									TechnologyEntrust.this.stockCode,
									TradeManager.accounts[TechnologyEntrust.this.accountSpinner.getSelectedItemPosition()][0],
									TechnologyEntrust.this.accountName, TradeManager.accountMode == 1 ? "22" : "1", "1", "0");
						}
					} else {
						// Direct submission builds a new packet; apps other than 8678 then blank
						// the stock field.
						TechnologyEntrust.this.submitEntrust((TradePacket) null, (String) null);
						if (AppConfig.getAppCode() != 8678) {
							TechnologyEntrust.this.stockInput.setStockCode("");
						}
					}
				}
			});
			dialog.setCancel(this.getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
				}
			});
			dialog.show(this.getActivity());
			return;
		}
		this.showToast(1);
	}

	public int getScreenWidth() {
		// "window" is the WINDOW_SERVICE name; the width is in pixels.
		return ((WindowManager) this.getActivity().getSystemService("window")).getDefaultDisplay().getWidth();
	}

	/**
	 * Turns an integer price with implied decimals into text. Zero gives "--". The absolute value
	 * is zero-padded until it is longer than decimals, and the point is put before the last
	 * decimals digits. Example: 5 with 3 gives "0005", then "0.005"; 12345 with 2 gives "123.45".
	 */
	public String formatPrice(int value, int decimals) {
		if (value == 0) {
			return "--";
		}
		String text;
		for (text = String.valueOf(Math.abs(value)); text.length() <= decimals; text = "0" + text) {
		}
		if (decimals == 0) {
			return text;
		}
		return text.substring(0, text.length() - decimals) + "." + text.substring(text.length() - decimals);
	}

	/**
	 * Multiplies price by count, and for one priceUnit setting also by ten. The result is rounded
	 * half-up (mode 4) to two places. Example: 1.234 × 100 = 123.40. Non-numeric text makes the
	 * BigDecimal constructor throw.
	 */
	private BigDecimal calcAmount(String price, String count) {
		BigDecimal priceValue = new BigDecimal(price);
		BigDecimal countValue = new BigDecimal(count);
		if (this.priceUnit != null && this.priceUnit.equals("")) {
			return priceValue.multiply(countValue).multiply(new BigDecimal("10")).setScale(2, 4);
		}
		return priceValue.multiply(countValue).setScale(2, 4);
	}

	/**
	 * The amount comes from the count alone: count times 1000 or 100, depending on priceUnit,
	 * rounded to two places. Example: 5 on the 100 branch gives 500.00.
	 */
	private BigDecimal calcAmountByHand(String count) {
		BigDecimal countValue = new BigDecimal(count);
		if (this.priceUnit.equals("")) {
			return countValue.multiply(new BigDecimal("1000")).setScale(2, 4);
		}
		if (this.priceUnit.equals("")) {
			return countValue.multiply(new BigDecimal("100")).setScale(2, 4);
		}
		return countValue.multiply(new BigDecimal("100")).setScale(2, 4);
	}

	/**
	 * Every branch shows a short (0) toast centered on screen (gravity 17). The type only selects
	 * the message.
	 */
	public void showToast(int type) {
		if (type == 0) {
			Toast toast = Toast.makeText(this.getActivity(), "", 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		} else if (type == 1) {
			String text = AppConfig.getAppCode() == 8684 ? "" : "";
			Toast toast = Toast.makeText(this.getActivity(), text, 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		} else if (type == 2) {
			Toast toast = Toast.makeText(this.getActivity(),
					"\u3000\u3000\u6ca1\u6709\u5339\u914d\u7684\u80a1\u4e1c\u8d26\u53f7\uff0c\u65e0\u6cd5\u4ea4\u6613\u3002", 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		} else if (type == 3) {
			Toast toast = Toast.makeText(this.getActivity(),
					"\u3000\u3000\u6b63\u5728\u83b7\u53d6\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026\u2026", 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		} else if (type == 4) {
			Toast toast = Toast.makeText(this.getActivity(), "", 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		} else {
			Toast toast = Toast.makeText(this.getActivity(), "", 0);
			toast.setGravity(17, 0, 0);
			toast.show();
		}
	}

	/**
	 * Needs a stock code and a login. It sends "22040" (or "11102" for app 8659) with the market
	 * in "1003" and the code in "1036". The reply is matched by queryRequest and starts quoting.
	 */
	private void queryStock() {
		String code = this.stockCode;
		if (code == null) {
			return;
		}
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket packet = TradeManager.createPacket(AppConfig.getAppCode() == 8659 ? "11102" : "22040")
				.put("1003", TextUtils.isEmpty(this.marketCode) ? this.isCategory ? "" : "" : this.marketCode)
				.put("1036", code);
		TradeData[] tradeData = { new TradeData(packet.toBytes()) };
		this.queryRequest = new TradeRequest(tradeData);
		this.registRequestListener(this.queryRequest);
		this.sendRequest(this.queryRequest, true);
	}

	public void requestPriceQuote(boolean showProgress) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		String code = this.stockCode;
		if (code == null) {
			return;
		}
		// The quote code gets a market prefix: "3" while accountKind is unset, otherwise
		// accountType.
		String fullCode = Functions.addMarketCode(code, TextUtils.isEmpty(this.accountKind) ? "3" : this.accountType);
		RequestPacket[] packets;
		// The first request for a stock also asks for the 2939 static info and clears the depth
		// view by notifying null. Later polls ask only for 2940 levels and 2941 details (offset 0,
		// five entries).
		if (!this.hasQuote) {
			packets = new RequestPacket[3];
			packets[0] = new RequestPacket(2939);
			packets[0].addString(fullCode);
			packets[1] = new RequestPacket(2940);
			packets[1].addString(fullCode);
			packets[2] = new RequestPacket(2941);
			packets[2].addString(fullCode);
			packets[2].setOffset(0);
			packets[2].setCount(5);
			this.marketObservable.notifyObservers(null);
		} else {
			packets = new RequestPacket[2];
			packets[0] = new RequestPacket(2940);
			packets[0].addString(fullCode);
			packets[1] = new RequestPacket(2941);
			packets[1].addString(fullCode);
			packets[1].setOffset(0);
			packets[1].setCount(5);
		}
		PacketRequest request = new PacketRequest(packets);
		this.registRequestListener(request);
		this.sendRequest(request, showProgress);
		// Restarts the PriceThread quote counter, so the next automatic quote comes about five
		// seconds later.
		this.priceThread.quoteTicks = 0;
	}

	public void queryMaxQuantity() {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		// Clearing autoCheck makes a debounced PriceThread call fire only once per price edit.
		this.priceThread.autoCheck = false;
		if (this.stockCode != null && this.stockCode.length() == 6 && this.accountName != null) {
			// entrustType 0 asks "11110" with the spinner's account type, the account, the code
			// and the typed price. The other side asks the holdings query for this code. Either
			// reply is read as field "1061".
			TradePacket packet = this.entrustType == 0
					? TradeManager.createPacket("11110").put("1021", TradeManager.accounts[this.accountSpinner.getSelectedItemPosition()][0])
							.put("1019", this.accountName).put("1003", this.accountKind == null ? "0" : this.accountKind)
							.put("1036", this.stockCode).put("1041", this.etPrice.getText().toString()).put("1078", "0")
							.put("1247", "0").put("1026", "109")
					: TradeManager.createPacket(TradeManager.accountMode == 1 ? "12130" : "11146").put("1019", this.accountName)
							.put("1036", this.stockCode).put("1206", "0").put("1277", "1");
			TradeData[] tradeData = { new TradeData(packet.toBytes()) };
			this.priceRequest = new TradeRequest(tradeData);
			this.registRequestListener(this.priceRequest);
			this.sendRequest(this.priceRequest, false);
		}
	}

	public void queryStockProperty() {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		// Runs only after the max-quantity reply. Its reply sets accountFlag from "6001" and
		// priceUnit from "6203", which the availability label and amount math use.
		if (this.stockCode != null && this.stockCode.length() == 6 && this.accountName != null && this.accountType != null) {
			TradePacket packet = TradeManager.createPacket("22028").put("1021", this.accountType).put("1036", this.stockCode)
					.put("1026", "1").put("2315", "");
			TradeData[] tradeData = { new TradeData(packet.toBytes()) };
			this.limitRequest = new TradeRequest(tradeData);
			this.registRequestListener(this.limitRequest);
			this.sendRequest(this.limitRequest, false);
		}
	}

	public void submitEntrust(TradePacket packet, String checkResult) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		if (packet == null && (this.stockCode == null || this.accountName == null)) {
			return;
		}
		// Marks a submission as outstanding, so a timeout or network failure warns the user.
		this.requestType = 1;
		if (packet == null) {
			// A null packet builds a new "22038" order from the current fields with "1396" = 1 and
			// "1515" = 0.
			packet = TradeManager.createPacket("22038").put("1026", String.valueOf(this.entrustType))
					.put("1021", TradeManager.accounts[this.accountSpinner.getSelectedItemPosition()][0])
					.put("1019", this.accountName).put("1003", this.accountKind == null ? "0" : this.accountKind)
					.put("1036", this.stockCode).put("1041", this.etPrice.getText().toString())
					.put("1029", "1").put("1040", this.etNum.getText().toString()).put("1396", "1").put("1515", "0");
			if (checkResult != null) {
				packet.put("6225", checkResult);
			}
		} else {
			// A packet coming back from the warning dialog is resent with those two flags swapped.
			packet.put("1396", "0").put("1515", "1");
		}
		TradeData[] tradeData = { new TradeData(packet.toBytes()) };
		this.submitRequest = new TradeRequest(tradeData);
		// The packet rides along with the request, so the warning dialog can resubmit exactly what
		// was sent.
		this.submitRequest.setExtraData(packet);
		this.registRequestListener(this.submitRequest);
		this.sendRequest(this.submitRequest, true);
	}

	private void queryPositions(boolean showProgress, boolean loadInfo) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		// Blank account, code and filters ask for all holdings.
		TradePacket packet = TradeManager.createPacket(TradeManager.accountMode == 1 ? "12130" : "11146").put("1019", "")
				.put("1036", "").put("1206", "").put("1277", "");
		TradeData[] tradeData = { new TradeData(packet.toBytes()) };
		this.positionRequest = new TradeRequest(tradeData);
		this.registRequestListener(this.positionRequest);
		this.sendRequest(this.positionRequest, showProgress);
		// loadInfo is passed to the base class; reloadData passes false and the other callers pass
		// true.
		this.loadAccountInfo(loadInfo);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// Quote frames are parsed first; then each trade reply is matched by identity against the
		// stored request fields. More than one branch can run for the same response.
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		if (response instanceof ResponsePacket) {
			ResponsePacket.ResponseFrame frame = ((ResponsePacket) response).getFrame();
			if (frame != null) {
				// 2940 and 2941 frames are dropped while the depth view holds no quote or one with
				// zero decimals, so they only count once 2939 data is in place.
				MarketQuote technologyMarket = this.marketView.getTechnologyMarket();
				if (frame.type == 2939) {
					byte[] data = frame.data;
					if (data != null && data.length > 0) {
						PacketReader reader = new PacketReader(data);
						// Fields are read in fixed wire order. Unused fields are still read so the
						// reader moves past them.
						this.marketName = reader.readString();
						this.stockName = reader.readString();
						this.marketType = reader.readByte();
						this.priceDecimals = reader.readByte();
						reader.readShort();
						this.preClose = reader.readInt();
						int upLimit = reader.readInt();
						int downLimit = reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readByte();
						reader.readInt();
						reader.readByte();
						// The trailing fields may be absent; if reading fails, the reader is
						// closed and the parsed head is still used. tradeTime is read only when
						// one of the quote-time configs is on.
						try {
							reader.readShort();
							reader.readInt();
							reader.readString();
							reader.readShort();
							reader.readByte();
							if (AppConfig.hasQuoteTime() || AppConfig.hasExtendedQuote() || AppConfig.hasFullQuote()) {
								this.tradeTime = reader.readLong();
							}
						} catch (Exception e) {
							reader.close();
						}
						this.stockInput.setStockName(this.stockName);
						this.hasQuote = true;
						// Picks the price step and button art. entrustType 0 uses precision 3 when
						// the quote has 3 decimals and 2 otherwise. The sell side in precision
						// mode with marketFlag "1" chooses by accountKind "3" instead.
						if (this.entrustType == 0) {
							if (this.priceDecimals == 3) {
								this.pricePrecision = 3;
								this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
								this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
							} else {
								this.pricePrecision = 2;
								this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
								this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
							}
						} else if (AppConfig.isPrecisionMode() && !TextUtils.isEmpty(this.marketFlag) && this.marketFlag.equals("1")) {
							if (this.accountKind.equals("3")) {
								this.pricePrecision = 3;
								this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
								this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
							} else {
								this.pricePrecision = 2;
								this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
								this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
							}
						} else if (this.priceDecimals == 3) {
							this.pricePrecision = 3;
							this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
							this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
						} else {
							this.pricePrecision = 2;
							this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
							this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
						}
						reader.close();
						// The limits stay raw integers inside MarketQuote, which formats them with
						// the decimals for the limit labels.
						MarketQuote quote = new MarketQuote();
						quote.setDecimal(this.priceDecimals);
						quote.setUpLimit(upLimit);
						quote.setDownLimit(downLimit);
						this.tvLimitUp.setText(quote.getUpLimitText());
						this.tvDt.setText(quote.getDownLimitText());
						quote.setPreClose(this.preClose);
						quote.setTradeTime(Functions.formatTradeTime(this.tradeTime));
						this.marketObservable.notifyObservers(quote);
					}
				} else if (frame.type == 2940) {
					byte[] data = frame.data;
					if (data != null && data.length > 0) {
						PacketReader reader = new PacketReader(data);
						// A flag of 1 means three more ints follow the nine fixed ones; they are
						// skipped.
						int flag = reader.readByte();
						int latestPrice = reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						if (flag == 1) {
							reader.readInt();
							reader.readInt();
							reader.readInt();
						}
						reader.readShort();
						// Each depth level is a raw price and volume. It is colored red above
						// preClose, gray at preClose and dzh_green below; a level below preClose
						// keeps color 0 when the fragment is detached.
						int count = reader.readShort();
						String[] prices = new String[count];
						String[] volumes = new String[count];
						int[] colors = new int[count];
						for (int i = 0; i < count; i++) {
							int price = reader.readInt();
							int volume = reader.readInt();
							prices[i] = this.formatPrice(price, this.priceDecimals);
							volumes[i] = "" + volume;
							if (price > this.preClose) {
								colors[i] = -65536;
							} else if (price == this.preClose) {
								colors[i] = -7829368;
							} else if (this.isAdded()) {
								colors[i] = this.getResources().getColor(R.color.dzh_green);
							}
						}
						reader.close();
						// A stock cleared while the frame was in flight drops the update.
						if (this.stockCode == null) {
							return;
						}
						if (technologyMarket == null || technologyMarket.getDecimal() == 0) {
							return;
						}
						technologyMarket.setLatestPrice(latestPrice);
						// The middle two levels give the lower and upper volumes. Example: 10
						// levels use volumes[4] and volumes[5]. One level or none shows "--".
						technologyMarket.setLowerVolume(volumes.length > 1 ? volumes[volumes.length / 2 - 1] : "--");
						technologyMarket.setUpperVolume(volumes.length > 1 ? volumes[volumes.length / 2] : "--");
						// The first real latest price fills the price field once per stock.
						if (this.needsPriceFill && !"--".equals(technologyMarket.getLatestPriceText())) {
							this.etPrice.setText(technologyMarket.getLatestPriceText());
							this.needsPriceFill = false;
						}
						technologyMarket.setTradeTime(Functions.formatTradeTime(this.tradeTime));
						this.marketObservable.notifyObservers(technologyMarket);
					}
				} else if (frame.type == 2941) {
					byte[] data = frame.data;
					if (data != null && data.length > 0) {
						PacketReader reader = new PacketReader(data);
						int flag = reader.readByte();
						reader.readInt();
						int count = reader.readShort();
						if (technologyMarket == null || technologyMarket.getDecimal() == 0) {
							return;
						}
						// The detail list is reused and cleared, or created when the view has
						// none.
						List<int[]> list = technologyMarket.getDetails();
						if (list == null) {
							list = new ArrayList<>();
						} else {
							list.clear();
						}
						for (int i = 0; i < count; i++) {
							int[] item = new int[3];
							int time = reader.readInt();
							// Shifting right by 31 keeps only the sign: a negative int gives -1
							// and any other gives 0.
							int sign = reader.readInt() >> 31;
							int price = reader.readInt();
							// Flag 1 adds one more int per entry, which is skipped. Each stored
							// entry is {time, price, sign}.
							if (flag == 1) {
								reader.readInt();
							}
							item[0] = time;
							item[1] = price;
							item[2] = sign;
							list.add(item);
						}
						reader.close();
						if (this.stockCode == null) {
							return;
						}
						technologyMarket.setDetails(list);
						technologyMarket.setTradeTime(Functions.formatTradeTime(this.tradeTime));
						this.marketObservable.notifyObservers(technologyMarket);
					}
				}
			}
		}
		if (request == this.queryRequest) {
			TradeData tradeData = ((TradeResponse) response).getTradeData();
			if (TradeData.isValid(tradeData, this.getActivity())) {
				TradePacket packet = TradePacket.parse(tradeData.getData());
				String extraText = TradeDataUtil.getExtraText(tradeData.getData());
				// Even a failed query or a reply without a code still starts the quote and its
				// polling.
				if (!packet.isSuccess()) {
					this.requestPriceQuote(false);
					this.priceThread.quoteTicks = 0;
					this.priceThread.autoQuote = true;
					return;
				}
				if (TextUtils.isEmpty(packet.getValue(0, "1036"))) {
					this.requestPriceQuote(false);
					this.priceThread.quoteTicks = 0;
					this.priceThread.autoQuote = true;
					return;
				}
				String name = packet.getValue(0, "1037");
				if (!TextUtils.isEmpty(name)) {
					this.stockInput.setStockName(name);
				}
				// The reply's "1021" value sets both the kind (used for prefixing and margin
				// checks) and the account type.
				this.accountKind = packet.getValue(0, "1021");
				this.accountType = packet.getValue(0, "1021");
				boolean found = false;
				if (TradeManager.accounts != null) {
					// Picks the account matching the reply's type, using the same backward rule as
					// initViews. found records whether any match exists.
					for (int i = TradeManager.accounts.length - 1; i >= 0; i--) {
						if (TradeManager.accounts[i][0].equals(this.accountType)) {
							String mainFlag = TradeManager.accounts[i][2];
							if (mainFlag != null && mainFlag.equals("1")) {
								found = true;
								this.accountName = TradeManager.accounts[i][1];
								break;
							}
							this.accountName = TradeManager.accounts[i][1];
							found = true;
						}
					}
				}
				// An account picked from a holding row wins over the scan.
				if (this.pendingAccount != null) {
					this.accountName = this.pendingAccount;
				}
				ArrayList<String> dataList = this.accountSpinner.getDataList();
				if (!TextUtils.isEmpty(this.accountName)) {
					for (int i = 0; i < dataList.size(); i++) {
						if (dataList.get(i).contains(this.accountName) && dataList.get(i).contains(TradeManager.getAccountTypeName(this.accountType))) {
							this.accountSpinner.setData(this.accountSpinner.getDataList(), i, true);
							break;
						}
					}
				}
				// Applies when no account matched and accountKind is "22"; it falls back to
				// type-"3" accounts with the same backward rule.
				if (!found && this.isMarginAccount()) {
					if (TradeManager.accounts != null) {
						for (int i = TradeManager.accounts.length - 1; i >= 0; i--) {
							if ("3".equals(TradeManager.accounts[i][0])) {
								String mainFlag = TradeManager.accounts[i][2];
								if (mainFlag != null && mainFlag.equals("1")) {
									this.accountName = TradeManager.accounts[i][1];
									found = true;
									break;
								}
								this.accountName = TradeManager.accounts[i][1];
								found = true;
							}
						}
					}
					if (this.pendingAccount != null) {
						this.accountName = this.pendingAccount;
					}
					ArrayList<String> marginList = this.accountSpinner.getDataList();
					if (!TextUtils.isEmpty(this.accountName)) {
						for (int i = 0; i < marginList.size(); i++) {
							if (marginList.get(i).contains(this.accountName) && marginList.get(i).contains(TradeManager.getAccountTypeName("3"))) {
								this.accountSpinner.setData(this.accountSpinner.getDataList(), i, true);
								break;
							}
						}
					}
				}
				if (8704 == AppConfig.getAppCode() && !found) {
					this.showMessage("");
				}
				// Decimals come from extra field "3801"; a missing value parses to whatever
				// Functions.parseInt returns for it.
				this.priceDecimals = Functions.parseInt(packet.getExtraValue(extraText, "3801"));
				if (this.entrustType == 0) {
					if (this.priceDecimals == 3) {
						this.pricePrecision = 3;
						this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red2);
						this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red2);
					} else {
						this.pricePrecision = 2;
						this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_red);
						this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_red);
					}
				} else if (AppConfig.isPrecisionMode() && !TextUtils.isEmpty(this.marketFlag) && this.marketFlag.equals("1")) {
					if (this.accountKind.equals("3")) {
						this.pricePrecision = 3;
						this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
						this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
					} else {
						this.pricePrecision = 2;
						this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
						this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
					}
				} else if (this.priceDecimals == 3) {
					this.pricePrecision = 3;
					this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
					this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
				} else {
					this.pricePrecision = 2;
					this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue);
					this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue);
				}
				if (!this.isSpecialMarket) {
					String decimals = packet.getExtraValue(extraText, "3801");
					// The latest price "1181" is formatted with those decimals. It fills the field
					// only when a fill is pending and the value is above zero.
					String price = TradeManager.formatLatestPrice(packet.getValue(0, "1181"), decimals);
					if (this.needsPriceFill && !TextUtils.isEmpty(price) && !"--".equals(price)
							&& NumberUtils.compare(NumberUtils.toDouble(price), 0.0) == 1) {
						this.etPrice.setText(price);
						this.needsPriceFill = false;
					}
				}
				this.requestPriceQuote(false);
				this.priceThread.quoteTicks = 0;
				this.priceThread.autoQuote = true;
			}
		}
		if (request == this.priceRequest) {
			// The property query is sent before the reply is checked, so it follows every
			// max-quantity reply, failed ones included.
			this.queryStockProperty();
			TradeData tradeData = ((TradeResponse) response).getTradeData();
			if (TradeData.isValid(tradeData, this.getActivity())) {
				TradePacket packet = TradePacket.parse(tradeData.getData());
				if (!packet.isSuccess()) {
					return;
				}
				if (packet.getRowCount() == 0) {
					return;
				}
				this.maxQuantity = packet.getValue(0, "1061");
				if (this.maxQuantity != null) {
					// The keypad gets margin mode for accountKind "22", then its cap.
					if (this.isMarginAccount()) {
						this.numberPopup.setMarginMode();
					} else {
						this.numberPopup.setNormalMode();
					}
					this.numberPopup.setMaxCount(NumberUtils.toInt(this.maxQuantity));
				}
				if (this.entrustType == 1) {
					this.numberPopup.setSellMode(true);
					// On the sell side, "6001" of this reply becomes marketFlag, which switches
					// the amount math and the price steps.
					this.marketFlag = Functions.nonNull(packet.getValue(0, "6001"));
					if (AppConfig.isPrecisionMode() && !TextUtils.isEmpty(this.marketFlag) && this.marketFlag.equals("1")) {
						if (this.accountKind.equals("3")) {
							this.pricePrecision = 3;
							this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue3);
							this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue3);
						} else {
							this.pricePrecision = 3;
							this.imgPriceUp.setBackgroundResource(R.drawable.wt_price_up_blue2);
							this.imgPriceDown.setBackgroundResource(R.drawable.wt_price_down_blue2);
						}
					}
					// In precision mode, "6208" is shown as occupied days and later added to the
					// confirm text.
					if (AppConfig.isPrecisionMode()) {
						this.occupiedDaysText = packet.getValue(0, "6208");
						if (!TextUtils.isEmpty(this.occupiedDaysText)) {
							this.tvOccupiedDays.setVisibility(0);
							this.tvOccupiedDays.setText("\u5b9e\u9645\u5360\u6b3e\u5929\u6570\uff1a" + this.occupiedDaysText + "");
						}
					}
				} else {
					this.numberPopup.setSellMode(false);
				}
			}
		} else if (request == this.limitRequest) {
			TradeData tradeData = ((TradeResponse) response).getTradeData();
			if (TradeData.isValid(tradeData, this.getActivity())) {
				TradePacket packet = TradePacket.parse(tradeData.getData());
				this.accountFlag = Functions.nonNull(packet.getValue(0, "6001"));
				this.priceUnit = Functions.nonNull(packet.getValue(0, "6203"));
				// The availability label joins maxQuantity with priceUnit when one is given. App
				// 8601 shows the integer form, so "1500.00" reads 1500.
				this.tvAvailNum.setVisibility(0);
				if (this.entrustType == 1) {
					if (this.maxQuantity != null) {
						if (!TextUtils.isEmpty(this.priceUnit)) {
							if (AppConfig.getAppCode() == 8601) {
								this.tvAvailNum.setText("" + NumberUtils.toInt(this.maxQuantity) + this.priceUnit);
							} else {
								this.tvAvailNum.setText("" + this.maxQuantity + this.priceUnit);
							}
						} else if (!TextUtils.isEmpty(this.marketFlag) && this.marketFlag.equals("1")) {
							if (AppConfig.getAppCode() == 8601) {
								this.tvAvailNum.setText("" + NumberUtils.toInt(this.maxQuantity) + "");
							} else {
								this.tvAvailNum.setText("" + this.maxQuantity + "");
							}
						} else if (AppConfig.getAppCode() == 8601) {
							this.tvAvailNum.setText("" + NumberUtils.toInt(this.maxQuantity) + "");
						} else {
							this.tvAvailNum.setText("" + this.maxQuantity + "");
						}
					} else if (!TextUtils.isEmpty(this.priceUnit)) {
						this.tvAvailNum.setText("" + this.priceUnit);
					} else if (!TextUtils.isEmpty(this.marketFlag) && this.marketFlag.equals("1")) {
						this.tvAvailNum.setText("");
					} else {
						this.tvAvailNum.setText("");
					}
				} else if (this.maxQuantity != null) {
					if (!TextUtils.isEmpty(this.priceUnit)) {
						if (AppConfig.getAppCode() == 8601) {
							this.tvAvailNum.setText("" + NumberUtils.toInt(this.maxQuantity) + this.priceUnit);
						} else {
							this.tvAvailNum.setText("" + this.maxQuantity + this.priceUnit);
						}
					} else if (AppConfig.getAppCode() == 8601) {
						this.tvAvailNum.setText("" + NumberUtils.toInt(this.maxQuantity) + "");
					} else {
						this.tvAvailNum.setText("" + this.maxQuantity + "");
					}
				} else if (!TextUtils.isEmpty(this.priceUnit)) {
					this.tvAvailNum.setText("" + this.priceUnit);
				} else {
					this.tvAvailNum.setText("");
				}
			}
		}
		if (request == this.submitRequest) {
			TradeData tradeData = ((TradeResponse) response).getTradeData();
			if (TradeData.isValid(tradeData, this.getActivity())) {
				// Any valid reply ends the outstanding-submission state.
				this.requestType = -1;
				TradePacket packet = TradePacket.parse(tradeData.getData());
				if (packet.isSuccess()) {
					String warning = packet.getValue(0, "1208");
					// A "1208" warning asks the user; confirming resubmits the stored packet with
					// the flags swapped.
					if (warning != null) {
						ConfirmDialog dialog = new ConfirmDialog();
						dialog.setTitle("");
						dialog.setContent(warning);
						dialog.setConfirm(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
							@Override
							public void onListener() {
								TechnologyEntrust.this.submitEntrust((TradePacket) request.getExtraData(), null);
							}
						});
						dialog.setCancel(this.getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
							@Override
							public void onListener() {
							}
						});
						dialog.setCancelable(false);
						dialog.show(this.getActivity());
						return;
					}
					// On success the contract number "1042" is shown. Confirming clears the stock
					// input and the table and reloads holdings.
					String contractNumber = packet.getValue(0, "1042");
					ConfirmDialog dialog = new ConfirmDialog();
					dialog.setContent("\u3000\u3000\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a"
							+ contractNumber);
					dialog.setConfirm(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
						@Override
						public void onListener() {
							TechnologyEntrust.this.refreshStockInput();
							if (AppConfig.getTableStyle() == 0) {
								TechnologyEntrust.this.oldTable.clearData();
							} else {
								TechnologyEntrust.this.orderColors.removeAllElements();
								TechnologyEntrust.this.ccRows.removeAllElements();
								TechnologyEntrust.this.ccRawRows.removeAllElements();
								TechnologyEntrust.this.ccAdapter.notifyDataSetChanged();
							}
							TechnologyEntrust.this.queryPositions(true, true);
						}
					});
					dialog.setCancelable(false);
					dialog.show(this.getActivity());
				} else {
					// On failure, app 8678 resets and re-enters the typed code so the stock is
					// queried again.
					if (AppConfig.getAppCode() == 8678) {
						this.resetInput();
						this.stockInput.setStockCode(this.stockInput.getmEtCode().getText().toString());
					}
					TradeManager.showError(packet.getField("6274"), this.getActivity(), packet);
				}
			}
		}
		if (request == this.positionRequest) {
			TradeData tradeData = ((TradeResponse) response).getTradeData();
			if (TradeData.isValid(tradeData, this.getActivity())) {
				TradePacket packet = TradePacket.parse(tradeData.getData());
				// A failed holdings query shows the server message in a centered toast and stops.
				if (!packet.isSuccess()) {
					Toast toast = Toast.makeText(this.getActivity(), packet.getMessage(), 0);
					toast.setGravity(17, 0, 0);
					toast.show();
					return;
				}
				int rowCount = packet.getRowCount();
				int selectedMode = packet.getInt("1289");
				if (AppConfig.getTableStyle() == 0) {
					int count = packet.getRowCount();
					// An empty reply with an empty table shows the no-record background, then
					// either loads pendingCode or refreshes the quote.
					if (count == 0 && this.oldTable.getDataModel().size() == 0) {
						this.oldTable.setBackgroundResource(R.drawable.norecord);
						if (this.pendingCode != null && this.pendingCode.length() == 6) {
							this.stockInput.setStockCode(this.pendingCode);
						} else {
							this.requestPriceQuote(true);
						}
						return;
					}
					if (this.isAdded()) {
						this.oldTable.setBackgroundColor(this.getResources().getColor(R.color.white));
					}
					if (count > 0) {
						this.sortColumn = -1;
						List<TableLayoutGroup.RowData> list = new ArrayList<>();
						// Finds the "1065" column; sorting happens only when it exists.
						for (int i = 0; i < this.ccHeaders.length; i++) {
							if (this.ccFieldIds[i].equals("1065")) {
								this.sortColumn = i;
							}
						}
						if (this.sortColumn != -1) {
							// Arrays.asList gives a list view of the array from getRows, so
							// sorting the view reorders that array before the rows are read below.
							Collections.sort(Arrays.asList(packet.getRows()), this.sortByLatest);
						}
						for (int i = 0; i < count; i++) {
							TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
							String[] values = new String[this.ccHeaders.length];
							int[] colors = new int[this.ccHeaders.length];
							for (int j = 0; j < this.ccHeaders.length; j++) {
								try {
									values[j] = packet.getValue(i, this.ccFieldIds[j]).trim();
									if (values[j] == null) {
										values[j] = "--";
									}
								} catch (Exception e) {
									values[j] = "--";
								}
								// The row color follows "1064": red when above zero, bule_color
								// when below, black otherwise. Every cell of the row gets the same
								// color.
								String change = packet.getValue(i, "1064");
								int color = change != null && Double.parseDouble(change) > 0.0 ? -65536
										: change != null && Double.parseDouble(change) < 0.0
												? this.getResources().getColor(R.color.bule_color) : -16777216;
								// Each cell passes through TradeManager.formatColumn for its field
								// id after the "--" fallback.
								values[j] = TradeManager.formatColumn(this.ccFieldIds[j], values[j]);
								colors[j] = color;
							}
							String code = packet.getValue(i, "1036");
							row.values = values;
							row.colors = colors;
							if (code == null) {
								code = "";
							}
							row.code = code;
							list.add(row);
						}
						this.setTableData(packet, 0);
						this.oldTable.addData(list, 0);
					}
				} else {
					this.ccAdapter.setSelectedMode(selectedMode);
					// An empty reply with an empty list shows the nothing image and stops early,
					// the same way as the old table.
					if (rowCount == 0 && this.ccRows.size() == 0) {
						this.imgNothing.setVisibility(0);
						if (this.pendingCode != null && this.pendingCode.length() == 6) {
							this.stockInput.setStockCode(this.pendingCode);
						} else {
							this.requestPriceQuote(true);
						}
						return;
					}
					this.imgNothing.setVisibility(4);
					if (rowCount > 0) {
						for (int i = 0; i < rowCount; i++) {
							String[] row = new String[this.ccFieldIds.length];
							String[] rawRow = new String[this.detailFieldIds.length];
							for (int j = 0; j < this.ccFieldIds.length; j++) {
								if (this.ccFieldIds[j].equals("1320")) {
									// Field "1320" gets a "%" suffix; missing cells become "".
									row[j] = packet.getValue(i, this.ccFieldIds[j]) == null ? "" : packet.getValue(i, this.ccFieldIds[j]) + "%";
								} else {
									row[j] = packet.getValue(i, this.ccFieldIds[j]) == null ? "" : packet.getValue(i, this.ccFieldIds[j]);
								}
							}
							for (int j = 0; j < this.detailFieldIds.length; j++) {
								rawRow[j] = packet.getValue(i, this.detailFieldIds[j]) == null ? "" : packet.getValue(i, this.detailFieldIds[j]);
							}
							this.ccRawRows.add(rawRow);
							this.ccRows.add(row);
						}
						// Both vectors are sorted by column 1. Collections.sort is stable and the
						// key fields match, so row i of each still describes the same holding.
						Collections.sort(this.ccRawRows, TechnologyEntrust.SORT_BY_VALUE_DESC);
						Collections.sort(this.ccRows, TechnologyEntrust.SORT_BY_VALUE_DESC);
						for (int i = 0; i < this.ccRows.size(); i++) {
							// Colors are worked out after sorting, so orderColors matches the
							// sorted ccRows. An empty or "--" cell counts as zero (black), and a
							// detached fragment gets color 0.
							String change = this.ccRows.get(i)[2];
							if (TextUtils.isEmpty(change) || change.equals("--")) {
								change = "0";
							}
							double value = Double.parseDouble(change);
							int color = this.isAdded()
									? value == 0.0 ? -16777216
											: value > 0.0 ? -65536 : this.getResources().getColor(R.color.bule_color)
									: 0;
							this.orderColors.add(Integer.valueOf(color));
						}
						this.ccAdapter.notifyDataSetChanged();
					}
				}
				// After holdings load, a pending code is selected; otherwise the current quote is
				// refreshed with progress.
				if (this.pendingCode != null && this.pendingCode.length() == 6) {
					this.stockInput.setStockCode(this.pendingCode);
				} else {
					this.requestPriceQuote(true);
				}
			}
		}
	}

	@Override
	public void netException(Request request, Exception e) {
		this.getProgressDialog().dismiss();
		// A failure while a submission is outstanding shows a message on the UI thread, because
		// this callback may come from another thread.
		if (this.requestType == 1) {
			this.showMessageOnUi("\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 \u3002");
		}
		this.requestType = -1;
	}

	@Override
	public void reloadData() {
		// Does nothing while the fragment is inactive; otherwise it clears the table for the
		// current style and requests holdings without account info.
		if (!this.isActive) {
			return;
		}
		if (AppConfig.getTableStyle() == 0) {
			this.oldTable.clearData();
		} else {
			this.orderColors.removeAllElements();
			this.ccRows.removeAllElements();
			this.ccRawRows.removeAllElements();
			this.ccAdapter.notifyDataSetChanged();
		}
		this.queryPositions(true, false);
	}

	@Override
	public void handleTimeout(Request request) {
		this.getProgressDialog().dismiss();
		// Same handling as netException: dismiss progress, warn only for an outstanding
		// submission, clear the marker.
		if (this.requestType == 1) {
			this.showMessageOnUi("\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 \u3002");
		}
		this.requestType = -1;
	}

	private void showMessageOnUi(String message) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TechnologyEntrust.this.showMessage(message);
			}
		});
	}

	private boolean isMarginAccount() {
		// accountKind comes from field "1021" of the stock query reply.
		return "22".equals(this.accountKind);
	}

	private boolean needsRiskCheck() {
		// accountFlag is field "6001" of the property reply; the risk tips apply only when it is
		// "3" and the config enables them.
		return AppConfig.isRiskWarningEnabled() && Functions.nonNull(this.accountFlag).equals("3");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting threadIdle ends the PriceThread loop within one 500 ms sleep.
		this.threadIdle = true;
		this.priceThread = null;
	}

	private class StockRowHolder {
		TextView col1;
		TextView col2;
		TextView col3;
		TextView col4;
		TextView col5;
		TextView col6;
		TextView col7;
		TextView col8;
	}

	/**
	 * Shows ccRows with the matching orderColors entry. The ListView reads both by position, so
	 * they must be filled together.
	 */
	class CcAdapter extends BaseAdapter {
		private int selectedMode = 0;
		private View footerView = TechnologyEntrust.this.inflater.inflate(R.layout.trade_list_footer, null);

		public CcAdapter() {
		}

		public void setSelectedMode(int selectedMode) {
			this.selectedMode = selectedMode;
		}

		@Override
		public int getCount() {
			return TechnologyEntrust.this.ccRows.size();
		}

		@Override
		public Object getItem(int position) {
			return TechnologyEntrust.this.ccRows.get(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			StockRowHolder holder;
			// Recycled rows reuse their holder from the tag; new rows inflate the item layout and
			// cache the eight text views.
			if (view == null) {
				view = TechnologyEntrust.this.inflater.inflate(R.layout.trade_entrust_cc_item, null);
				holder = new StockRowHolder();
				holder.col1 = (TextView) view.findViewById(R.id.tv_1);
				holder.col2 = (TextView) view.findViewById(R.id.tv_2);
				holder.col3 = (TextView) view.findViewById(R.id.tv_3);
				holder.col4 = (TextView) view.findViewById(R.id.tv_4);
				holder.col5 = (TextView) view.findViewById(R.id.tv_5);
				holder.col6 = (TextView) view.findViewById(R.id.tv_6);
				holder.col7 = (TextView) view.findViewById(R.id.tv_7);
				holder.col8 = (TextView) view.findViewById(R.id.tv_8);
				view.setTag(holder);
			} else {
				holder = (StockRowHolder) view.getTag();
			}
			// Exactly eight cells are shown, so each row needs at least eight entries; the default
			// ccFieldIds has eight.
			holder.col1.setText(TechnologyEntrust.this.ccRows.get(position)[0]);
			holder.col2.setText(TechnologyEntrust.this.ccRows.get(position)[1]);
			holder.col3.setText(TechnologyEntrust.this.ccRows.get(position)[2]);
			holder.col4.setText(TechnologyEntrust.this.ccRows.get(position)[3]);
			holder.col5.setText(TechnologyEntrust.this.ccRows.get(position)[4]);
			holder.col6.setText(TechnologyEntrust.this.ccRows.get(position)[5]);
			holder.col7.setText(TechnologyEntrust.this.ccRows.get(position)[6]);
			holder.col8.setText(TechnologyEntrust.this.ccRows.get(position)[7]);
			// One color per row is applied to all eight cells.
			holder.col1.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			holder.col2.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			holder.col3.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			holder.col4.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			holder.col5.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			holder.col6.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			holder.col7.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			holder.col8.setTextColor(TechnologyEntrust.this.orderColors.get(position).intValue());
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	// Polls every 500 ms: refreshes the max quantity after 2 s and the quote after 5 s
	class PriceThread extends Thread {
		public int ticks = 0;
		public boolean autoCheck = false;
		public int quoteTicks = 0;
		public boolean autoQuote = false;

		@Override
		public void run() {
			Thread.currentThread().setName("PriceheartThread");
			// Runs until threadIdle is set, either by onDestroy or by another start of the screen.
			while (!TechnologyEntrust.this.threadIdle) {
				// Triggers only when a counter equals its target exactly. Callers reset the
				// counter to 0, so an action fires once about two seconds (4 ticks) after the
				// reset.
				if (this.autoCheck && this.ticks == 4) {
					TechnologyEntrust.this.queryMaxQuantity();
				}
				// requestPriceQuote resets quoteTicks, so while autoQuote is on the quote repeats
				// about every five seconds (10 ticks).
				if (this.autoQuote && this.quoteTicks == 10) {
					TechnologyEntrust.this.requestPriceQuote(false);
				}
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					Functions.logError("EntrustNew", e.toString());
				}
				this.ticks++;
				this.quoteTicks++;
			}
		}
	}

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_entrust) {
				// The keypad is closed before the confirm dialog opens.
				if (TechnologyEntrust.this.numberPopup.isShowing()) {
					TechnologyEntrust.this.numberPopup.hide();
				}
				TechnologyEntrust.this.submitOrder();
			} else if (id == R.id.img_price_down) {
				// Stepping down needs a shown stock name (or just a code on app 8663) and a
				// non-empty price.
				if ((TechnologyEntrust.this.stockCode != null && AppConfig.getAppCode() == 8663
						|| !TechnologyEntrust.this.stockInput.getStockName().equals(""))
						&& TechnologyEntrust.this.etPrice.getText().toString() != null
						&& !TechnologyEntrust.this.etPrice.getText().toString().equals("")) {
					double price = ChartUtils.parseDouble(TechnologyEntrust.this.etPrice.getText().toString());
					// Sell side in precision mode with marketFlag "1": the step is 0.005 for
					// accountKind "3" and 0.001 otherwise, and results at or below zero show "0".
					// Example: 1.000 gives 0.995.
					if (AppConfig.isPrecisionMode() && !TextUtils.isEmpty(TechnologyEntrust.this.marketFlag)
							&& TechnologyEntrust.this.marketFlag.equals("1") && TechnologyEntrust.this.entrustType == 1) {
						if (price > 0.0) {
							if (TechnologyEntrust.this.accountKind.equals("3")) {
								float newPrice = Functions.parseFloat(ChartUtils.format(price - 0.005, "0.000"));
								TechnologyEntrust.this.etPrice.setText(newPrice <= 0.0F ? "0" : "" + newPrice);
							} else {
								float newPrice = Functions.parseFloat(ChartUtils.format(price - 0.001, "0.000"));
								TechnologyEntrust.this.etPrice.setText(newPrice <= 0.0F ? "0" : "" + newPrice);
							}
						} else {
							TechnologyEntrust.this.etPrice.setText("0");
						}
					} else if (price > 0.001 && TechnologyEntrust.this.priceDecimals == 3) {
						TechnologyEntrust.this.etPrice.setText(ChartUtils.format(price - 0.001, "0.000"));
					} else if (price > 0.01 && TechnologyEntrust.this.priceDecimals == 2) {
						TechnologyEntrust.this.etPrice.setText(ChartUtils.format(price - 0.01, "0.00"));
					} else {
						TechnologyEntrust.this.etPrice.setText("0");
					}
				}
			} else if (id == R.id.img_price_up) {
				// Stepping up from an empty field starts at one step, such as "0.01" or "0.005";
				// otherwise one step is added and the result is formatted to its decimals.
				if (TechnologyEntrust.this.stockCode != null && AppConfig.getAppCode() == 8663
						|| !TechnologyEntrust.this.stockInput.getStockName().equals("")) {
					if (TechnologyEntrust.this.etPrice.getText().toString() != null
							&& !TechnologyEntrust.this.etPrice.getText().toString().equals("")) {
						double price = ChartUtils.parseDouble(TechnologyEntrust.this.etPrice.getText().toString());
						if (AppConfig.isPrecisionMode() && !TextUtils.isEmpty(TechnologyEntrust.this.marketFlag)
								&& TechnologyEntrust.this.marketFlag.equals("1") && TechnologyEntrust.this.entrustType == 1) {
							if (TechnologyEntrust.this.accountKind.equals("3")) {
								TechnologyEntrust.this.etPrice.setText(ChartUtils.format(price + 0.005, "0.000"));
							} else {
								TechnologyEntrust.this.etPrice.setText(ChartUtils.format(price + 0.001, "0.000"));
							}
						} else if (TechnologyEntrust.this.priceDecimals == 3) {
							TechnologyEntrust.this.etPrice.setText(ChartUtils.format(price + 0.001, "0.000"));
						} else {
							TechnologyEntrust.this.etPrice.setText(ChartUtils.format(price + 0.01, "0.00"));
						}
					} else if (AppConfig.isPrecisionMode() && !TextUtils.isEmpty(TechnologyEntrust.this.marketFlag)
							&& TechnologyEntrust.this.marketFlag.equals("1") && TechnologyEntrust.this.entrustType == 1) {
						if (TechnologyEntrust.this.accountKind.equals("3")) {
							TechnologyEntrust.this.etPrice.setText("0.005");
						} else {
							TechnologyEntrust.this.etPrice.setText("0.001");
						}
					} else if (TechnologyEntrust.this.priceDecimals == 3) {
						TechnologyEntrust.this.etPrice.setText("0.001");
					} else {
						TechnologyEntrust.this.etPrice.setText("0.01");
					}
				}
			} else if (id == R.id.ll_zt) {
				// Tapping a limit box copies the shown limit price into the field, unless it reads
				// "--".
				if (!TechnologyEntrust.this.tvLimitUp.getText().toString().equals("--")) {
					TechnologyEntrust.this.etPrice.setText(TechnologyEntrust.this.tvLimitUp.getText().toString());
				}
			} else if (id == R.id.ll_dt && !TechnologyEntrust.this.tvDt.getText().toString().equals("--")) {
				TechnologyEntrust.this.etPrice.setText(TechnologyEntrust.this.tvDt.getText().toString());
			}
		}
	}
}
