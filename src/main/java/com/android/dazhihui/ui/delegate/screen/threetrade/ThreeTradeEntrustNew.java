/*
 * Runs an order-entry screen that buys or sells one security. Typing six digits sends a trade
 * query. Its reply fills in the name, limit prices and default price, picks the shareholder
 * account, and starts quote requests 2939 and 2940, which fill the order book. Each price edit
 * re-queries the maximum quantity. The confirm dialog leads, sometimes through a suitability
 * check, to submitOrder, whose reply is shown as a message. A RefreshThread ticks every 500 ms to
 * repeat the quantity and quote requests. Replies are routed by comparing the request with
 * queryRequest, fundRequest and entrustRequest.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.TradeUtils;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class ThreeTradeEntrustNew extends TradeTableBaseFragment implements AppropriatenessHelper.SuitabilityCallback {
	private TextView tvLimitUp;
	private TextView tvLimitDown;
	private TextView canNumValueText;
	private TextView buy1NameText;
	private TextView buy2NameText;
	private TextView buy3NameText;
	private TextView sell1NameText;
	private TextView sell2NameText;
	private TextView sell3NameText;
	private TextView buy01PriceText;
	private TextView sell01PriceText;
	private TextView buy02PriceText;
	private TextView sell02PriceText;
	private TextView buy03PriceText;
	private TextView sell03PriceText;
	private TextView buy01NumText;
	private TextView buy02NumText;
	private TextView buy03NumText;
	private TextView sell01NumText;
	private TextView sell02NumText;
	private TextView sell03NumText;
	/**
	 * 0 means buy and any other value means sell. It picks the button label, frame colours, trade
	 * flags, keyboard sell mode and which warnings appear.
	 */
	private int buySellType;
	private DropDownEditTextView accountSpinner;
	private TextView stockNameText;
	private EditText stockCodeEt;
	private EditText stockPriceEt;
	private EditText stockCountEt;
	private KeyboardQuantityUtil keyboardHelper;
	private RefreshThread refreshThread;
	private DropDownEditTextView entrustWaySpinner;
	private BuySellFiveWidget buySellFiveWidget;
	private View fiveBuySellView;
	private TextView latestDealPriceText;
	private TextView lastDealPriceText;
	private LinearLayout buy1Layout;
	private LinearLayout buy2Layout;
	private LinearLayout buy3Layout;
	private LinearLayout sell1Layout;
	private LinearLayout sell2Layout;
	private LinearLayout sell3Layout;
	private LinearLayout lastDealLayout;
	private LinearLayout latestDealLayout;
	private LinearLayout entrustModeDealLayout;
	private TextView entrustModeText;
	private TextView listingLevelText;
	private LinearLayout content3Layout;
	private LinearLayout fiveBuySellLayout;
	private LinearLayout codeLayout;
	private LinearLayout priceLayout;
	private LinearLayout countLayout;
	private TextView canNumText;
	private ImageView numMinusBtn;
	private ImageView numPlusBtn;
	private ImageView priceMinusBtn;
	private ImageView pricePlusBtn;
	private Button operateBtn;
	private View threeBuySellView;
	private StockVo stockVo;
	/**
	 * Holds the six-digit code being traded, or an empty string once the panel is reset. Requests
	 * are built only when it has exactly six characters.
	 */
	private String stockCode = "";
	/**
	 * The fallback price for the quantity query when the price field is empty. It is set to the
	 * normalized latest price from the trade query, or, for the special broker, to the latest
	 * price from quote 2940.
	 */
	private String defaultPrice = "";
	private String[] shareholderInfo;
	private String stockNameValue;
	/**
	 * The number of decimal places in the raw integer prices from quote 2939. formatPrice uses it
	 * to insert the decimal point.
	 */
	private int priceDecimal;
	/**
	 * The previous close as a raw integer in the same scale as the quote prices. getPriceColor
	 * compares each price with it.
	 */
	private int prevClosePrice;
	private String latestPriceText;
	/**
	 * The code passed in the "scode" argument. setupLayout puts it into the code field before the
	 * first query.
	 */
	private String initStockCode = null;
	/**
	 * The account number from the "saccount" argument. After the trade query it takes precedence
	 * when its market matches.
	 */
	private String initAccount = null;
	/**
	 * True until a default price has been written into the price field once. While true, every
	 * price edit re-queries the quantity at once instead of waiting for the refresh thread.
	 */
	private boolean autoFillPrice = true;
	private double availableFund = 0.0D;
	private String buySellLabel = "";
	private String maxAmountLabel = "";
	/**
	 * Set to 1 while an order request is outstanding, so a timeout or network error can tell the
	 * user to check today's orders. It is reset to -1 on any reply or failure.
	 */
	private int pendingRequestType = -1;
	/**
	 * The decimal count used by the price plus/minus buttons: 2 steps by 0.01, 3 steps by 0.001,
	 * and anything else steps by 0.01 using priceFormat. It is -1 when the scale in the trade
	 * reply does not parse.
	 */
	private int priceScale = 2;
	private String lastPriceInput = "";
	private String priceCache = "";
	/**
	 * A DecimalFormat-style pattern with as many zeros after the point as the last auto-filled
	 * price. For example, "12.345" gives "0.000".
	 */
	private String priceFormat = "0.00";
	/**
	 * Becomes true after quote 2939 has been parsed. From then on requestQuoteDetail sends only
	 * 2940.
	 */
	private boolean hasQuote = false;
	/**
	 * True when the trade type is 67 (shown as 集合竞价) on layer 1 or 2. The first-level buy price is
	 * then also copied into the last-deal price view.
	 */
	private boolean limitMatched = false;
	/**
	 * Holds the trimmed market value from the trade query reply. It selects the quote code and
	 * fills the market field of protect-price orders.
	 */
	private String secuAccount;
	/**
	 * Set only when the broker code is 8661. It takes price scale and limit prices from quote 2939
	 * instead of the trade query, and lets quote 2940 auto-fill the price.
	 */
	private boolean isSpecialAccount = false;
	/**
	 * Keeps the price the field held before switching to a protect-limit entrust way, so it can be
	 * restored when position 0 is chosen again.
	 */
	private String protectPrice = null;
	PacketRequest quoteRequest;
	/**
	 * The trade type byte from quote 2939, or 0 after a reset. The value 67 switches quantity
	 * steps to single units and the keyboard unit to 手.
	 */
	private int marketStatus = 0;
	/**
	 * Volatile because the refresh thread reads it while the UI thread sets it. True means no
	 * refresh loop should be running.
	 */
	private volatile boolean threadStopped = true;
	/**
	 * Each of the three request fields keeps the last request of its kind. handleResponse compares
	 * identities, so only the latest query, quantity and order replies are acted on.
	 */
	private TradeRequest queryRequest = null;
	private TradeRequest fundRequest = null;
	private TradeRequest entrustRequest = null;

	@Override
	public void setupLayout() {
		// Order matters here. clearCodeInput fires the code watcher registered in
		// applyNameVariant, which calls resetPanel. That needs the keyboard helper from
		// applyVariantB and the refresh thread from initTableIndex.
		View view = this.layoutInflater.inflate(R.layout.three_trade_entrust_new, null);
		this.addContentViewFull(view);
		this.bindViews(view);
		this.applyVariantB();
		this.applyNameVariant();
		this.initTableIndex();
		this.clearCodeInput();
		if (this.initStockCode != null) {
			// Setting six characters fires the code watcher, which already calls findViews. The
			// explicit call after it sends a second query for the same code.
			this.stockCodeEt.setText(this.initStockCode);
			this.stockCode = this.initStockCode;
			this.findViews();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// A pending suitability check is resumed only when this fragment is the helper's
		// registered callback, so a check started by another screen is left alone.
		if (AppConfig.isAppropriatenessEnabled()) {
			AppropriatenessHelper helper = AppropriatenessHelper.getInstance();
			if (helper.isCurrentCallback(this)) {
				helper = AppropriatenessHelper.getInstance();
				if (helper.isPending()) {
					AppropriatenessHelper.getInstance().resume();
				}
			}

		}
	}

	@Override
	public void initHeaderViews() {
		// Sets an inherited flag; nothing else in the header is built here.
		this.isVariantA = true;
	}

	private void initTableIndex() {
		// Reads the trade direction, an initial stock code and an initial account from the
		// fragment arguments. Without arguments the direction stays 0, which means buy.
		Bundle arguments = this.getArguments();
		if (arguments != null) {
			this.buySellType = arguments.getInt("screenId");
			this.initStockCode = arguments.getString("scode");
			this.initAccount = arguments.getString("saccount");
		}

		if (AppConfig.getBrokerCode() == 8661) {
			this.isSpecialAccount = true;
		}

		// A new thread is created and started only while threadStopped is true.
		if (this.threadStopped) {
			this.refreshThread = new RefreshThread();
			this.threadStopped = false;
			this.refreshThread.start();
		}

		// The labels come from the two fixed literals chosen by buySellType. They are reused in
		// the confirm dialog title, the warnings and the default-price lookup.
		this.buySellLabel = this.buySellType == 0 ? "\u4e70\u5165" : "\u5356\u51fa";
		this.maxAmountLabel = this.buySellType == 0 ? "\u6700\u591a\u53ef\u4e70" : "\u6700\u591a\u53ef\u5356";
		this.operateBtn.setText(this.buySellLabel);
		this.canNumText.setText(this.maxAmountLabel);
		this.entrustWaySpinner.setEditable(false);
		// Each spinner entry is the market name and account number of one row of
		// TradeManager.shareholderAccounts, in the same order. A spinner position can therefore be
		// used directly as a row index.
		ArrayList accountList = new ArrayList();
		int index;
		if (TradeManager.shareholderAccounts != null) {
			for (index = 0; index < TradeManager.shareholderAccounts.length; ++index) {
				accountList.add(TradeManager.getMarketName(TradeManager.shareholderAccounts[index][0]) + " " + TradeManager.shareholderAccounts[index][1]);
			}
		}

		this.accountSpinner.setVisibility(View.VISIBLE);
		this.accountSpinner.setEditable(false);
		this.accountSpinner.setData(accountList, 0, true);
		// Reads the account behind the spinner's initial position 0, or a blank triple when there
		// are no accounts.
		this.shareholderInfo = this.getSelectedAccount();
		this.buySellFiveWidget.setBuySellType(this.buySellType);
		// Buy screens use red frames and buttons, and every other direction uses blue. The same
		// views are restyled in both branches.
		if (this.buySellType == 0) {
			this.entrustWaySpinner.setBackgroundResource(R.drawable.wt_frame_red);
			this.accountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
			this.fiveBuySellLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
			this.content3Layout.setBackgroundResource(R.drawable.trade_et_red_frame);
			this.codeLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
			this.priceLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
			this.countLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
			this.priceMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
			this.pricePlusBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
			this.numMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
			this.numPlusBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
			this.operateBtn.setBackgroundResource(R.drawable.wt_button_buy);
			this.operateBtn.setTextColor(this.getResources().getColorStateList(R.color.wt_button_buy_text_color));
			this.buy1Layout.setBackgroundResource(R.drawable.xc_buy);
			this.buy2Layout.setBackgroundResource(R.drawable.xc_buy);
			this.buy3Layout.setBackgroundResource(R.drawable.xc_buy);
			this.sell1Layout.setBackgroundResource(R.drawable.xc_buy);
			this.sell2Layout.setBackgroundResource(R.drawable.xc_buy);
			this.sell3Layout.setBackgroundResource(R.drawable.xc_buy);
			this.lastDealLayout.setBackgroundResource(R.drawable.xc_buy);
			this.latestDealLayout.setBackgroundResource(R.drawable.xc_buy);
		} else {
			this.entrustWaySpinner.setBackgroundResource(R.drawable.wt_frame_blue);
			this.accountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
			this.fiveBuySellLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
			this.content3Layout.setBackgroundResource(R.drawable.trade_et_blue_frame);
			this.codeLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
			this.priceLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
			this.countLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
			this.priceMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
			this.pricePlusBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
			this.numMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
			this.numPlusBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
			this.operateBtn.setBackgroundResource(R.drawable.wt_button_sell);
			this.operateBtn.setTextColor(this.getResources().getColorStateList(R.color.wt_button_sell_text_color));
			this.buy1Layout.setBackgroundResource(R.drawable.xc_sell);
			this.buy2Layout.setBackgroundResource(R.drawable.xc_sell);
			this.buy3Layout.setBackgroundResource(R.drawable.xc_sell);
			this.sell1Layout.setBackgroundResource(R.drawable.xc_sell);
			this.sell2Layout.setBackgroundResource(R.drawable.xc_sell);
			this.sell3Layout.setBackgroundResource(R.drawable.xc_sell);
			this.lastDealLayout.setBackgroundResource(R.drawable.xc_sell);
			this.latestDealLayout.setBackgroundResource(R.drawable.xc_sell);
		}

		this.entrustWaySpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String item, int position) {
				if (item != null) {
					// Position 0 is the plain limit-price way. Any later position is treated as
					// protect-limit mode by isProtectPriceMode once the five-level view is
					// visible.
					if (position == 0) {
						ThreeTradeEntrustNew.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						// Restores the price saved when the user switched away, or clears the
						// field if nothing was saved.
						if (TextUtils.isEmpty(ThreeTradeEntrustNew.this.protectPrice)) {
							ThreeTradeEntrustNew.this.stockPriceEt.setText("");
						} else {
							ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.protectPrice);
						}

						ThreeTradeEntrustNew.this.stockPriceEt.setHint("\u59d4\u6258\u4ef7\u683c");
						ThreeTradeEntrustNew.this.stockPriceEt.setSelection(ThreeTradeEntrustNew.this.stockPriceEt.getText().length());
					} else {
						String currentPrice = ThreeTradeEntrustNew.this.stockPriceEt.getText().toString();
						// The current price is saved only once. Switching between two protect ways
						// therefore does not overwrite the price saved from the plain way.
						if (!TextUtils.isEmpty(currentPrice) && !currentPrice.equals("--") && TextUtils.isEmpty(ThreeTradeEntrustNew.this.protectPrice)) {
							ThreeTradeEntrustNew.this.protectPrice = currentPrice;
						}

						ThreeTradeEntrustNew.this.stockPriceEt.setHint("\u4fdd\u62a4\u9650\u4ef7");
						ThreeTradeEntrustNew.this.stockPriceEt.setText("");
						ThreeTradeEntrustNew.this.stockPriceEt.setSelection(ThreeTradeEntrustNew.this.stockPriceEt.getText().length());
						ThreeTradeEntrustNew.this.stockPriceEt.requestFocus();
						ThreeTradeEntrustNew.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						InputMethodManager inputManager = (InputMethodManager)ThreeTradeEntrustNew.this.getActivity().getSystemService("input_method");
						// toggleSoftInput is called with fixed flag values to bring the system
						// keyboard up for the emptied protect-limit field.
						inputManager.toggleSoftInput(2, 1);
					}

					// On buy screens the maximum quantity depends on the entrust way, so it is
					// cleared and re-queried.
					if (ThreeTradeEntrustNew.this.buySellType == 0) {
						ThreeTradeEntrustNew.this.canNumValueText.setText("--");
						ThreeTradeEntrustNew.this.setupTable();
					}

				}
			}
		});
		this.loadEntrustWayList();
	}

	private void bindViews(View view) {
		this.canNumText = (TextView) view.findViewById(R.id.can_num_text);
		this.stockNameText = (TextView) view.findViewById(R.id.stock_name_text);
		this.accountSpinner = (DropDownEditTextView) view.findViewById(R.id.account_spinner1);
		this.operateBtn = (Button) view.findViewById(R.id.operate_btn);
		this.stockCodeEt = (EditText) view.findViewById(R.id.stock_code_et);
		this.entrustModeDealLayout = (LinearLayout) view.findViewById(R.id.ll_zrfs_cj);
		this.entrustModeText = (TextView) view.findViewById(R.id.tv_zrfs);
		this.listingLevelText = (TextView) view.findViewById(R.id.tv_cj);
		this.stockPriceEt = (EditText) view.findViewById(R.id.stock_price_et);
		this.tvLimitDown = (TextView) view.findViewById(R.id.tv_dt);
		this.stockCountEt = (EditText) view.findViewById(R.id.stock_operate_et);
		this.canNumValueText = (TextView) view.findViewById(R.id.can_num_value_text);
		this.tvLimitUp = (TextView) view.findViewById(R.id.tv_zt);
		this.buy1NameText = (TextView) view.findViewById(R.id.tv_buy1_name);
		this.buy2NameText = (TextView) view.findViewById(R.id.tv_buy2_name);
		this.buy3NameText = (TextView) view.findViewById(R.id.tv_buy3_name);
		this.sell1NameText = (TextView) view.findViewById(R.id.tv_sell1_name);
		this.sell2NameText = (TextView) view.findViewById(R.id.tv_sell2_name);
		this.sell3NameText = (TextView) view.findViewById(R.id.tv_sell3_name);
		this.buy01PriceText = (TextView) view.findViewById(R.id.buy01_price_text);
		this.sell01PriceText = (TextView) view.findViewById(R.id.sell01_price_text);
		this.buy02PriceText = (TextView) view.findViewById(R.id.buy02_price_text);
		this.sell02PriceText = (TextView) view.findViewById(R.id.sell02_price_text);
		this.buy03PriceText = (TextView) view.findViewById(R.id.buy03_price_text);
		this.sell03PriceText = (TextView) view.findViewById(R.id.sell03_price_text);
		this.buy01NumText = (TextView) view.findViewById(R.id.buy01_num_text);
		this.buy02NumText = (TextView) view.findViewById(R.id.buy02_num_text);
		this.buy03NumText = (TextView) view.findViewById(R.id.buy03_num_text);
		this.sell01NumText = (TextView) view.findViewById(R.id.sell01_num_text);
		this.sell02NumText = (TextView) view.findViewById(R.id.sell02_num_text);
		this.sell03NumText = (TextView) view.findViewById(R.id.sell03_num_text);
		this.latestDealPriceText = (TextView) view.findViewById(R.id.tv_zxcjj);
		this.lastDealPriceText = (TextView) view.findViewById(R.id.tv_ckcjj);
		this.numMinusBtn = (ImageView) view.findViewById(R.id.num_plus_btn);
		this.numPlusBtn = (ImageView) view.findViewById(R.id.num_add_btn);
		this.priceMinusBtn = (ImageView) view.findViewById(R.id.price_plus_btn);
		this.pricePlusBtn = (ImageView) view.findViewById(R.id.price_add_btn);
		this.buy1Layout = (LinearLayout) view.findViewById(R.id.buy_1);
		this.buy2Layout = (LinearLayout) view.findViewById(R.id.buy_2);
		this.buy3Layout = (LinearLayout) view.findViewById(R.id.buy_3);
		this.sell1Layout = (LinearLayout) view.findViewById(R.id.sall_1);
		this.sell2Layout = (LinearLayout) view.findViewById(R.id.sall_2);
		this.sell3Layout = (LinearLayout) view.findViewById(R.id.sall_3);
		this.lastDealLayout = (LinearLayout) view.findViewById(R.id.ll_ckcjc);
		this.latestDealLayout = (LinearLayout) view.findViewById(R.id.ll_zxcjj);
		this.fiveBuySellLayout = (LinearLayout) view.findViewById(R.id.five_buyorsell);
		this.codeLayout = (LinearLayout) view.findViewById(R.id.ll_code);
		this.priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
		this.countLayout = (LinearLayout) view.findViewById(R.id.ll_count);
		this.content3Layout = (LinearLayout) view.findViewById(R.id.ll_content3);
		this.entrustWaySpinner = (DropDownEditTextView) this.rootView.findViewById(R.id.sp_wtsf);
		this.buySellFiveWidget = (BuySellFiveWidget) this.rootView.findViewById(R.id.bsfw);
		this.fiveBuySellView = this.rootView.findViewById(R.id.llFiveBuySell);
		this.threeBuySellView = this.rootView.findViewById(R.id.llThreeBuySell);
	}

	private void applyNameVariant() {
		this.accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
			@Override
			public void onItemChange(String item, int position) {
				if (item != null) {
					// Tracks the account chosen by the user. getAccountAt indexes
					// shareholderAccounts by the spinner position.
					ThreeTradeEntrustNew.this.shareholderInfo = ThreeTradeEntrustNew.this.getAccountAt(position);
				}

			}
		});
		this.operateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The custom quantity keyboard is closed first so it does not cover the confirm
				// dialog.
				if (ThreeTradeEntrustNew.this.keyboardHelper.isShowing()) {
					ThreeTradeEntrustNew.this.keyboardHelper.hide();
				}

				// An order needs both the market and the account number of the selected
				// shareholder account; a blank triple from getSelectedAccount fails here.
				if (ThreeTradeEntrustNew.this.shareholderInfo == null || ThreeTradeEntrustNew.this.shareholderInfo[0] == null || ThreeTradeEntrustNew.this.shareholderInfo[1] == null || ThreeTradeEntrustNew.this.shareholderInfo[0].equals("") || ThreeTradeEntrustNew.this.shareholderInfo[1].equals("")) {
					ThreeTradeEntrustNew.this.showTip("\u3000\u3000\u6ca1\u6709\u80a1\u4e1c\u5e10\u53f7\uff0c\u65e0\u6cd5\u5b8c\u6210\u4ea4\u6613\u3002");
					return;
				}

				// In protect-limit mode the price field holds an optional protect limit, so the
				// message leaves price out of the required fields.
				if (ThreeTradeEntrustNew.this.stockCodeEt.getText().length() == 0 || ThreeTradeEntrustNew.this.stockCountEt.getText().length() == 0) {
					if (ThreeTradeEntrustNew.this.isProtectPriceMode()) {
						ThreeTradeEntrustNew.this.showTip("\u3000\u3000\u80a1\u7968\u4ee3\u7801\u3001\u6570\u91cf\u90fd\u5fc5\u987b\u586b\u5199\u3002");
					} else {
						ThreeTradeEntrustNew.this.showTip("\u3000\u3000\u80a1\u7968\u4ee3\u7801\u3001\u4ef7\u683c\u3001\u6570\u91cf\u90fd\u5fc5\u987b\u586b\u5199\u3002");
					}

					return;
				}

				// The length filter caps the code at six characters, so this only rejects shorter
				// codes. A missing price is checked after the code.
				if (ThreeTradeEntrustNew.this.stockCodeEt.getText().length() != 6) {
					ThreeTradeEntrustNew.this.showTip("\u3000\u3000\u80a1\u7968\u4ee3\u7801\u987b\u4e3a\u5b8c\u6574 6 \u4f4d\u3002");
				} else if (TextUtils.isEmpty(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString())) {
					if (ThreeTradeEntrustNew.this.isProtectPriceMode()) {
						ThreeTradeEntrustNew.this.showTip("\u3000\u3000\u8bf7\u5148\u586b\u5199\u4fdd\u62a4\u9650\u4ef7\u3002");
					} else {
						ThreeTradeEntrustNew.this.showTip("\u3000\u3000\u80a1\u7968\u4ee3\u7801\u3001\u4ef7\u683c\u3001\u6570\u91cf\u90fd\u5fc5\u987b\u586b\u5199\u3002");
					}

				} else {
					ThreeTradeEntrustNew.this.showConfirmDialog();
				}
			}
		});
		this.stockCountEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Consuming the touch stops the system keyboard from opening. The custom quantity
				// keyboard is shown, and the cursor goes to the end instead.
				ThreeTradeEntrustNew.this.keyboardHelper.show();
				ThreeTradeEntrustNew.this.stockCountEt.requestFocus();
				ThreeTradeEntrustNew.this.stockCountEt.setSelection(ThreeTradeEntrustNew.this.stockCountEt.getText().length());
				return true;
			}
		});
		this.stockCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					ThreeTradeEntrustNew.this.keyboardHelper.show();
				} else {
					ThreeTradeEntrustNew.this.keyboardHelper.hide();
				}

			}
		});
		this.numMinusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens until a six-digit code has a resolved name and the quantity
				// field is not empty, because the step depends on the stock.
				if (ThreeTradeEntrustNew.this.stockCode.length() == 6) {
					if (ThreeTradeEntrustNew.this.stockNameText.getText().toString() != null && !ThreeTradeEntrustNew.this.stockNameText.getText().toString().equals("") && ThreeTradeEntrustNew.this.stockCountEt.getText().toString() != null && !ThreeTradeEntrustNew.this.stockCountEt.getText().toString().equals("")) {
						int count = ChartUtils.toInt(ThreeTradeEntrustNew.this.stockCountEt.getText().toString());
						int step;
						// Directions other than 0 and 1 always step by 100.
						if (ThreeTradeEntrustNew.this.buySellType != 0 && ThreeTradeEntrustNew.this.buySellType != 1) {
							if (count >= 100) {
								ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count - 100));
							}
						} else if (!ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("83") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("43") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("82") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("87")) {
							if (!ThreeTradeEntrustNew.this.applyExtraColumn() && !ThreeTradeEntrustNew.this.applyProductVariant()) {
								if (count >= 100) {
									ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count - 100));
								}
							} else if (count >= 1) {
								ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count - 1));
							}
						} else {
							if (ThreeTradeEntrustNew.this.applyExtraColumn() || ThreeTradeEntrustNew.this.applyProductVariant()) {
								step = 1;
							} else {
								step = 1000;
							}

							// The decrement happens only when the result stays at or above zero. A
							// quantity below one step is left unchanged.
							if (count >= step) {
								ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count - step));
							}
						}

						ThreeTradeEntrustNew.this.stockCountEt.setSelection(ThreeTradeEntrustNew.this.stockCountEt.getText().length());
						ThreeTradeEntrustNew.this.stockCountEt.requestFocus();
					}

				}
			}
		});
		this.numPlusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the same step rules as the minus button. An empty field is set to the first
				// step instead of being incremented: 100, 1 or 1000 depending on prefix and mode.
				if (ThreeTradeEntrustNew.this.stockCode.length() == 6) {
					int step;
					if (ThreeTradeEntrustNew.this.applyExtraColumn() || ThreeTradeEntrustNew.this.applyProductVariant()) {
						step = 1;
					} else {
						step = 1000;
					}

					if (ThreeTradeEntrustNew.this.stockNameText.getText().toString() != null && !ThreeTradeEntrustNew.this.stockNameText.getText().toString().equals("")) {
						if (ThreeTradeEntrustNew.this.stockCountEt.getText().toString() != null && !ThreeTradeEntrustNew.this.stockCountEt.getText().toString().equals("")) {
							int count = ChartUtils.toInt(ThreeTradeEntrustNew.this.stockCountEt.getText().toString());
							if (ThreeTradeEntrustNew.this.buySellType == 0 || ThreeTradeEntrustNew.this.buySellType == 1) {
								if (!ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("83") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("43") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("82") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("87")) {
									if (!ThreeTradeEntrustNew.this.applyExtraColumn() && !ThreeTradeEntrustNew.this.applyProductVariant()) {
										ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count + 100));
									} else {
										ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count + 1));
									}
								} else {
									ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count + step));
								}
							} else {
								ThreeTradeEntrustNew.this.stockCountEt.setText("" + (count + 100));
							}
						} else if (ThreeTradeEntrustNew.this.buySellType != 0 && ThreeTradeEntrustNew.this.buySellType != 1) {
							ThreeTradeEntrustNew.this.stockCountEt.setText("100");
						} else if (!ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("83") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("43") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("82") && !ThreeTradeEntrustNew.this.stockCode.substring(0, 2).equals("87")) {
							if (!ThreeTradeEntrustNew.this.applyExtraColumn() && !ThreeTradeEntrustNew.this.applyProductVariant()) {
								ThreeTradeEntrustNew.this.stockCountEt.setText("100");
							} else {
								ThreeTradeEntrustNew.this.stockCountEt.setText("1");
							}
						} else {
							ThreeTradeEntrustNew.this.stockCountEt.setText("" + step);
						}

						ThreeTradeEntrustNew.this.stockCountEt.setSelection(ThreeTradeEntrustNew.this.stockCountEt.getText().length());
						ThreeTradeEntrustNew.this.stockCountEt.requestFocus();
					}

				}
			}
		});
		this.priceMinusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ThreeTradeEntrustNew.this.stockCode.length() != 6) {
					return;
				}

				if (ThreeTradeEntrustNew.this.stockNameText.getText().toString() == null || ThreeTradeEntrustNew.this.stockNameText.getText().toString().equals("") || ThreeTradeEntrustNew.this.stockPriceEt.getText().toString() == null || ThreeTradeEntrustNew.this.stockPriceEt.getText().toString().equals("")) {
					return;
				}

				// Prices at or below zero are not decremented, so the minus button never produces
				// a negative price.
				double price = ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString());
				if (price > 0.0D) {
					switch (ThreeTradeEntrustNew.this.priceScale) {
						case 2:
							ThreeTradeEntrustNew.this.stockPriceEt.setText(ChartUtils.format(price - 0.01D, "0.00"));
							break;
						case 3:
							ThreeTradeEntrustNew.this.stockPriceEt.setText(ChartUtils.format(price - 0.001D, "0.000"));
							break;
						default:
							ThreeTradeEntrustNew.this.stockPriceEt.setText(ChartUtils.format(price - 0.01D, ThreeTradeEntrustNew.this.priceFormat));
							break;
					}
				}

				// Shows the whole lots of 100 that availableFund covers at the new price. For
				// example, 10000 at 3.00 gives 3333.3, then 33 lots, shown as 3300.
				if (ThreeTradeEntrustNew.this.availableFund > 0.0D && ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString()) > 0.0D) {
					ThreeTradeEntrustNew.this.canNumValueText.setText("" + (int)(ThreeTradeEntrustNew.this.availableFund / ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString()) / 100.0D) * 100);
				}

			}
		});
		this.pricePlusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ThreeTradeEntrustNew.this.stockCode.length() != 6) {
					return;
				}

				if (ThreeTradeEntrustNew.this.stockNameText.getText().toString() == null || ThreeTradeEntrustNew.this.stockNameText.getText().toString().equals("")) {
					return;
				}

				// An empty price field is set to 0.01 instead of being incremented.
				if (ThreeTradeEntrustNew.this.stockPriceEt.getText().toString() != null && !ThreeTradeEntrustNew.this.stockPriceEt.getText().toString().equals("")) {
					double price = ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString());
					switch (ThreeTradeEntrustNew.this.priceScale) {
						case 2:
							ThreeTradeEntrustNew.this.stockPriceEt.setText(ChartUtils.format(price + 0.01D, "0.00"));
							break;
						case 3:
							ThreeTradeEntrustNew.this.stockPriceEt.setText(ChartUtils.format(price + 0.001D, "0.000"));
							break;
						default:
							ThreeTradeEntrustNew.this.stockPriceEt.setText(ChartUtils.format(price + 0.01D, ThreeTradeEntrustNew.this.priceFormat));
							break;
					}
				} else {
					ThreeTradeEntrustNew.this.stockPriceEt.setText("0.01");
				}

				if (ThreeTradeEntrustNew.this.availableFund > 0.0D && ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString()) > 0.0D) {
					ThreeTradeEntrustNew.this.canNumValueText.setText("" + (int)(ThreeTradeEntrustNew.this.availableFund / ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString()) / 100.0D) * 100);
				}

			}
		});
		this.tvLimitUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping a limit price copies it into the price field unless it still shows the
				// placeholder "--".
				if (!ThreeTradeEntrustNew.this.tvLimitUp.getText().toString().equals("--")) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.tvLimitUp.getText().toString());
				}

			}
		});
		this.tvLimitDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ThreeTradeEntrustNew.this.tvLimitDown.getText().toString().equals("--")) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.tvLimitDown.getText().toString());
				}

			}
		});
		this.stockPriceEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// actionId 6 is EditorInfo.IME_ACTION_DONE. The same lot calculation as the
				// buttons runs here, using long to hold large results.
				if (actionId == 6 && ThreeTradeEntrustNew.this.stockNameText.getText().toString() != null && !ThreeTradeEntrustNew.this.stockNameText.getText().toString().equals("") && ThreeTradeEntrustNew.this.availableFund > 0.0D && ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString()) > 0.0D) {
					ThreeTradeEntrustNew.this.canNumValueText.setText("" + (long)(ThreeTradeEntrustNew.this.availableFund / ChartUtils.toDouble(ThreeTradeEntrustNew.this.stockPriceEt.getText().toString()) / 100.0D) * 100L);
				}

				return false;
			}
		});
		// The length filter keeps at most six characters, so the watcher below only sees lengths
		// up to six.
		this.stockCodeEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		this.stockCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Reaching six characters starts the trade query and hides the system keyboard.
				// Any other length, including an empty field set by clearCodeInput, clears
				// everything shown for the previous stock.
				if (text.length() == 6) {
					ThreeTradeEntrustNew.this.stockCode = text.toString();
					ThreeTradeEntrustNew.this.findViews();
					InputMethodManager inputManager = (InputMethodManager)ThreeTradeEntrustNew.this.getActivity().getSystemService("input_method");
					inputManager.hideSoftInputFromWindow(ThreeTradeEntrustNew.this.stockCodeEt.getWindowToken(), 0);
				} else {
					ThreeTradeEntrustNew.this.resetPanel();
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		this.stockPriceEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				ThreeTradeEntrustNew.this.lastPriceInput = ThreeTradeEntrustNew.this.stockPriceEt.getText().toString();
				// Before the first auto-fill, every change re-queries the quantity at once. After
				// it, buy screens restart the refresh thread's tick, so the query runs about two
				// seconds after the last keystroke.
				if (ThreeTradeEntrustNew.this.autoFillPrice) {
					ThreeTradeEntrustNew.this.setupTable();
				} else if (ThreeTradeEntrustNew.this.buySellType == 0) {
					ThreeTradeEntrustNew.this.refreshThread.tick = 0;
					ThreeTradeEntrustNew.this.refreshThread.needCheckRefresh = true;
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		this.buy1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each order-book row copies its price into the price field unless the row is
				// empty or shows "--".
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.buy01PriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.buy01PriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.buy01PriceText.getText().toString());
				}

			}
		});
		this.buy2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.buy02PriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.buy02PriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.buy02PriceText.getText().toString());
				}

			}
		});
		this.buy3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.buy03PriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.buy03PriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.buy03PriceText.getText().toString());
				}

			}
		});
		this.sell1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.sell01PriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.sell01PriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.sell01PriceText.getText().toString());
				}

			}
		});
		this.sell2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.sell02PriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.sell02PriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.sell02PriceText.getText().toString());
				}

			}
		});
		this.sell3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.sell03PriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.sell03PriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.sell03PriceText.getText().toString());
				}

			}
		});
		this.lastDealLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.lastDealPriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.lastDealPriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.lastDealPriceText.getText().toString());
				}

			}
		});
		this.latestDealLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(ThreeTradeEntrustNew.this.latestDealPriceText.getText().toString()) && !"--".equals(ThreeTradeEntrustNew.this.latestDealPriceText.getText().toString())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(ThreeTradeEntrustNew.this.latestDealPriceText.getText().toString());
				}

			}
		});
		this.buySellFiveWidget.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The widget puts the price TextView of the tapped row in the view's tag.
				TextView priceView = (TextView)view.getTag();
				if (!"--".equals(priceView.getText())) {
					ThreeTradeEntrustNew.this.stockPriceEt.setText(priceView.getText().toString());
				}

			}
		});
	}

	private void applyVariantB() {
		// The hosting activity must be a ThreeTradeFragmentActivity. Its content view anchors the
		// custom quantity keyboard bound to the quantity field.
		View contentView = ((ThreeTradeFragmentActivity)this.getActivity()).contentView;
		EditText countEditText = this.stockCountEt;
		View baseView = contentView.findViewById(R.id.trade_content_base);
		this.keyboardHelper = new KeyboardQuantityUtil(contentView, this.getActivity(), countEditText, baseView);
	}

	@Override
	public void setupStockOptions() {
		this.sendTableRequest(true);
	}

	@Override
	public TradePacket preprocessResponse(TradePacket packet) {
		// Adds four fixed entries to every table request packet before it is sent.
		packet.put("1026", "1").put("1036", "").put("1206", "").put("1277", "");
		return packet;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		this.relayoutTable();
		// The keyboard helper is rebuilt against the re-laid-out content view. If it was open
		// before the rotation, it is hidden and then shown again.
		boolean wasShowing = this.keyboardHelper.isShowing();
		if (wasShowing) {
			this.keyboardHelper.hide();
		}
		this.applyVariantB();
		if (wasShowing) {
			this.keyboardHelper.show();
		}

	}

	@Override
	public void onRowClick(TableLayoutGroup.RowData rowData, int position, String[] headers, String[] fields) {
		// Clearing first resets the panel, so setting the row's code afterwards always fires the
		// six-character watcher and a fresh query, even for the same code.
		this.stockCodeEt.setText("");
		Hashtable<String, String> row = this.getRowData(position);
		String code = row.get("1036");
		if (!TextUtils.isEmpty(code)) {
			this.stockCodeEt.setText(code);
		}

		String marketType = row.get("1021");
		int length = TradeManager.shareholderAccounts.length;

		// The first account for the row's market flagged "1" in its third column is selected and
		// ends the search. Without such a flag, the last matching account stays selected.
		for (int index = 0; index < length; ++index) {
			if (TradeManager.shareholderAccounts[index][0].equals(marketType)) {
				String flag = TradeManager.shareholderAccounts[index][2];
				if (flag != null && flag.equals("1")) {
					this.accountSpinner.setData(this.accountSpinner.getDataList(), index, true);
					return;
				}

				this.accountSpinner.setData(this.accountSpinner.getDataList(), index, true);
			}
		}

	}

	private boolean applyProductVariant() {
		boolean result;
		// True only for trade type 67.
		if (this.marketStatus == 67) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	private boolean applyExtraColumn() {
		boolean result;
		// True while the five-level order book is shown, which updateBuySellLayout decides.
		if (this.fiveBuySellView.getVisibility() == View.VISIBLE) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	private boolean isProtectPriceMode() {
		boolean result;
		// Protect-limit mode needs both the five-level view and an entrust way past position 0.
		if (this.applyExtraColumn() && this.entrustWaySpinner.getRealPosition() > 0) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public void onCheckResult(String message) {
		// A null message means the check produced nothing to show. The code field is cleared
		// either way, which resets the panel and discards the order.
		if (message != null) {
			this.showMessage(message);
		}

		this.clearCodeInput();
	}

	@Override
	public void onCheckError() {
		this.showMessage("网络或接口异常，适当性检查中断");
	}

	@Override
	public void onConfirmPass(String checkResult) {
		// The check result travels with the order so submitOrder can attach it to the packet.
		this.submitOrder(checkResult);
	}

	private void showConfirmDialog() {
		StringBuilder builder = (new StringBuilder()).append("股东账号:");
		String message = String.valueOf(this.accountSpinner.getCurrentItem());
		message = builder.append(message).append("\n").toString();
		builder = (new StringBuilder()).append(message).append("股票名称:");
		message = this.stockNameText.getText().toString();
		message = builder.append(message).append("\n").toString();
		String withCode = (new StringBuilder()).append(message).append("股票代码:").append(this.stockCodeEt.getText().toString()).append("\n").toString();
		String content = (new StringBuilder()).append(withCode).append("委托数量:").append(this.stockCountEt.getText().toString()).append("\n").toString();
		// The dialog lists the account, name, code and quantity. It then shows either the protect
		// limit and entrust way, or the plain order price, followed by any warnings.
		if (this.isProtectPriceMode()) {
			content = (new StringBuilder()).append(content).append("保护限价:").append(this.stockPriceEt.getText().toString()).append("\n").toString();
			content = (new StringBuilder()).append(content).append("委托方式:").append(this.entrustWaySpinner.getCurrentItem()).append("\n").toString();
		} else {
			content = (new StringBuilder()).append(content).append("委托价格:").append(this.stockPriceEt.getText().toString()).append("\n").toString();
		}

		content = (new StringBuilder()).append(content).append(this.buildWarnText()).toString();
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setTitle(this.buySellLabel + "确认");
		dialog.setContent(content);
		dialog.setConfirmButton(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				// Only buy orders go through the suitability check when it is enabled. Its outcome
				// arrives in onConfirmPass, onCheckResult or onCheckError. Every other order is
				// submitted at once without a check result.
				if (ThreeTradeEntrustNew.this.buySellType == 0 && AppConfig.isAppropriatenessEnabled()) {
					AppropriatenessHelper.getInstance().reset();
					AppropriatenessHelper.getInstance().check(ThreeTradeEntrustNew.this.getActivity(), ThreeTradeEntrustNew.this, ThreeTradeEntrustNew.this.stockCodeEt.getText().toString(), ThreeTradeEntrustNew.this.shareholderInfo[0], ThreeTradeEntrustNew.this.shareholderInfo[1], "11", "21", "0");
				} else {
					ThreeTradeEntrustNew.this.submitOrder((String)null);
				}

			}
		});
		dialog.setCancelButton(this.getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
			}
		});
		dialog.show(this.getActivity());
	}

	private void hideKeyboard() {
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager inputManager = (InputMethodManager)this.getActivity().getSystemService("input_method");
		inputManager.hideSoftInputFromWindow(this.stockPriceEt.getWindowToken(), 0);
	}

	private String buildWarnText() {
		StringBuffer buffer = new StringBuffer();
		boolean exceedsMax = false;
		String line;
		// Limit-price warnings are skipped in protect-limit mode because the price field then
		// holds a protect limit. They are also skipped while a limit shows "" or "--".
		if (!this.isProtectPriceMode()) {
			if (!this.tvLimitUp.getText().toString().equals("") && !this.tvLimitUp.getText().toString().equals("--") && Functions.parsePrice(this.stockPriceEt.getText().toString()) > Functions.parsePrice(this.tvLimitUp.getText().toString())) {
				StringBuilder builder = new StringBuilder();
				String label;
				if (this.buySellType == 0) {
					label = "买入";
				} else {
					label = "卖出";
				}

				line = builder.append(label).append("的价格高于涨停价,交易可能不会成功!\n").toString();
				buffer.append(line);
			}

			if (!this.tvLimitDown.getText().toString().equals("") && !this.tvLimitDown.getText().toString().equals("--") && Functions.parsePrice(this.stockPriceEt.getText().toString()) < Functions.parsePrice(this.tvLimitDown.getText().toString())) {
				StringBuilder builder = new StringBuilder();
				if (this.buySellType == 0) {
					line = "买入";
				} else {
					line = "卖出";
				}

				line = builder.append(line).append("的价格低于跌停价,交易可能不会成功!\n").toString();
				buffer.append(line);
			}
		}

		// A missing quantity counts as 0 and an empty maximum as 0. For example, 500 against a
		// maximum of 300 adds the over-maximum line and the closing sentence.
		line = this.stockCountEt.getText().toString();
		String maxText = this.canNumValueText.getText().toString();
		double maxCount = 0.0D;
		double count;
		if (!line.equals("")) {
			count = ChartUtils.toDouble(line);
		} else {
			count = 0.0D;
		}

		if (!maxText.equals("")) {
			maxCount = ChartUtils.toDouble(maxText);
		}

		if (count > maxCount) {
			StringBuilder builder = (new StringBuilder()).append(this.buySellLabel).append("的数量大于");
			builder = builder.append(this.maxAmountLabel).append("，").append("\n");
			buffer.append(builder.toString());
			exceedsMax = true;
		}

		if (exceedsMax) {
			buffer.append("交易可能不会成功。");
		}

		return buffer.toString();
	}

	private void clearCodeInput() {
		// Clearing the field fires the code watcher, so this also calls resetPanel.
		this.stockCodeEt.setText("");
	}

	private void resetPanel() {
		if (this.keyboardHelper != null) {
			// A maximum of 0 and the unit 股 are the keyboard's state while no stock is loaded.
			this.keyboardHelper.setMaxQuantity(0);
			this.keyboardHelper.setUnitMode("股");
		}

		this.stockCode = "";
		this.stockNameText.setText("");
		this.stockPriceEt.setText("");
		this.stockCountEt.setText("");
		this.canNumValueText.setText("--");
		this.tvLimitDown.setText("--");
		this.tvLimitUp.setText("--");
		this.buy01PriceText.setText("--");
		// Black is the neutral color for cleared quotes.
		this.buy01PriceText.setTextColor(Color.BLACK);
		this.sell01PriceText.setText("--");
		this.sell01PriceText.setTextColor(Color.BLACK);
		this.buy02PriceText.setText("--");
		this.buy02PriceText.setTextColor(Color.BLACK);
		this.sell02PriceText.setText("--");
		this.sell02PriceText.setTextColor(Color.BLACK);
		this.buy03PriceText.setText("--");
		this.buy03PriceText.setTextColor(Color.BLACK);
		this.sell03PriceText.setText("--");
		this.sell03PriceText.setTextColor(Color.BLACK);
		this.latestDealPriceText.setText("--");
		this.latestDealPriceText.setTextColor(Color.BLACK);
		this.lastDealPriceText.setText("--");
		this.lastDealPriceText.setTextColor(Color.BLACK);
		this.buy01NumText.setText("--");
		this.buy01NumText.setTextColor(Color.BLACK);
		this.buy02NumText.setText("--");
		this.buy02NumText.setTextColor(Color.BLACK);
		this.buy03NumText.setText("--");
		this.buy03NumText.setTextColor(Color.BLACK);
		this.sell01NumText.setText("--");
		this.sell01NumText.setTextColor(Color.BLACK);
		this.sell02NumText.setText("--");
		this.sell02NumText.setTextColor(Color.BLACK);
		this.sell03NumText.setText("--");
		this.sell03NumText.setTextColor(Color.BLACK);
		// Forgetting hasQuote makes the next quote request fetch 2939 again. Stopping
		// needDealRefresh halts periodic quotes until the next trade query reply.
		this.hasQuote = false;
		this.latestPriceText = null;
		this.protectPrice = null;
		this.priceDecimal = 0;
		this.prevClosePrice = 0;
		this.refreshThread.needDealRefresh = false;
		// Re-enables a one-time auto-fill of the default price for the next stock.
		this.autoFillPrice = true;
		this.buy1NameText.setText("买一");
		this.sell1NameText.setText("卖一");
		this.buy2NameText.setText("买二");
		this.sell2NameText.setText("卖二");
		this.buy3NameText.setText("买三");
		this.sell3NameText.setText("卖三");
		this.entrustModeText.setText("");
		this.listingLevelText.setText("");
		this.limitMatched = false;
		this.secuAccount = null;
		this.stockPriceEt.setHint("委托价格");
		this.stockVo = null;
		this.buySellFiveWidget.clear();
		this.marketStatus = 0;
		// Trade type 0 goes through the same test as a real type and config flag to choose between
		// the five-level and three-level views. The entrust ways are then reloaded with selection
		// 0.
		this.updateBuySellLayout(0);
		this.loadEntrustWayList();
	}

	private void loadEntrustWayList() {
		// The entrust way names and the codes from getEntrustWayCodes use the same two arguments,
		// so spinner positions match code indices.
		String[] wayNames = TradeManager.getEntrustWayNames("9", "9");
		ArrayList<String> wayList = new ArrayList<>();

		for (int index = 0; index < wayNames.length; ++index) {
			wayList.add(wayNames[index]);
		}

		this.entrustWaySpinner.setData(wayList, 0, false);
	}

	private String[] getSelectedAccount() {
		// The spinner position is used directly as a row index of shareholderAccounts, which
		// matches the order the list was built in.
		int position = this.accountSpinner.getSelectedItemPosition();
		String[] account;
		if (TradeManager.shareholderAccounts == null || TradeManager.shareholderAccounts.length == 0) {
			account = new String[] {"", "", ""};
		} else {
			account = TradeManager.shareholderAccounts[position];
		}

		return account;
	}

	private String[] getAccountAt(int position) {
		String[] account;
		// Unlike getSelectedAccount, this checks only for an empty array, not a null one.
		if (TradeManager.shareholderAccounts.length == 0) {
			account = new String[] {"", "", ""};
		} else {
			account = TradeManager.shareholderAccounts[position];
		}

		return account;
	}

	public void findViews() {
		// Only the stock code is sent. The reply is matched through queryRequest, and
		// handleResponse then fills the screen and starts the quote requests.
		if (this.stockCode != null && !this.stockCode.equals("")) {
			TradePacket packet = TradeManager.createPacket("11102").put("1003", "0").put("1036", this.stockCode);
			RequestPacket[] messages = new RequestPacket[] {new RequestPacket(packet.build())};
			this.queryRequest = new TradeRequest(messages);
			this.registRequestListener(this.queryRequest);
			this.sendRequest(this.queryRequest, false);
		}
	}

	public void requestQuoteDetail(boolean showProgress) {
		// Quotes are requested only while logged in, and not before a code has been set.
		if (!TradeManager.isLoggedIn()) {
			return;
		}

		String code = this.stockCode;
		if (code == null) {
			return;
		}

		// The quote code combines the stock code with the market from the trade query, so quotes
		// can only be requested correctly after that reply.
		String quoteCode = Functions.buildQuoteCode(code, this.secuAccount);
		RequestPacket[] packets;
		// 2939 is only needed until the stock's static data has arrived
		if (!this.hasQuote) {
			packets = new RequestPacket[2];
			packets[0] = new RequestPacket(2939);
			packets[0].writeString(quoteCode);
			packets[1] = new RequestPacket(2940);
			packets[1].writeString(quoteCode);
		} else {
			packets = new RequestPacket[] {new RequestPacket(2940)};
			packets[0].writeString(quoteCode);
		}

		this.quoteRequest = new PacketRequest(packets);
		this.registRequestListener(this.quoteRequest);
		this.sendRequest(this.quoteRequest, showProgress);
		// Resetting dealTick delays the next periodic quote request by about five seconds, whether
		// this call came from the thread or from the trade query reply.
		this.refreshThread.dealTick = 0;
	}

	public void setupTable() {
		// Besides a six-digit code and an account, this stops any pending delayed refresh, so one
		// price edit leads to one quantity query.
		if (this.stockCode != null && this.stockCode.length() == 6 && this.shareholderInfo != null) {
			this.refreshThread.needCheckRefresh = false;
			String price;
			// An empty price field falls back to defaultPrice. Functions.nonNull below keeps the
			// packet field from being null.
			if (this.stockPriceEt.getText().toString().length() > 0) {
				price = this.stockPriceEt.getText().toString();
			} else {
				price = this.defaultPrice;
			}

			String tradeFlag = null;
			switch (this.buySellType) {
				case 0:
					tradeFlag = "44";
					break;
				case 1:
					tradeFlag = "45";
					break;
				default:
					break;
			}

			TradePacket packet = TradeManager.createPacket("12124").put("1026", tradeFlag).put("1021", this.shareholderInfo[0]).put("1019", this.shareholderInfo[1]).put("1036", this.stockCode).put("1041", Functions.nonNull(price));
			// In protect-limit mode the selected entrust way's code is added, because the
			// available quantity depends on it.
			if (this.isProtectPriceMode()) {
				String[] wayCodes = TradeManager.getEntrustWayCodes("9", "9");
				packet.put("1213", wayCodes[this.entrustWaySpinner.getRealPosition()]);
			}

			RequestPacket[] messages = new RequestPacket[] {new RequestPacket(packet.build())};
			this.fundRequest = new TradeRequest(messages);
			this.registRequestListener(this.fundRequest);
			this.sendRequest(this.fundRequest, false);
		}
	}

	public void submitOrder(String checkResult) {
		if (this.shareholderInfo != null) {
			// Marks an order as outstanding so a timeout or network error can warn that the order
			// may still have been submitted.
			this.pendingRequestType = 1;
			String code = this.stockCodeEt.getText().toString();
			String price = this.stockPriceEt.getText().toString();
			String count = this.stockCountEt.getText().toString();
			String tradeFlag = null;
			String wayCode;
			switch (this.buySellType) {
				case 0:
					if (this.isProtectPriceMode()) {
						tradeFlag = "0";
					} else {
						tradeFlag = "81";
					}
					break;
				case 1:
					if (this.isProtectPriceMode()) {
						tradeFlag = "1";
					} else {
						tradeFlag = "82";
					}
					break;
				default:
					break;
			}

			TradePacket packet;
			// Protect-limit orders use a different function number, trade flags 0/1 instead of
			// 81/82, the market from the trade query and the entrust way code. Plain orders send
			// blank values for the remaining optional keys.
			if (this.isProtectPriceMode()) {
				packet = TradeManager.createPacket("22080").put("1026", tradeFlag).put("1021", this.shareholderInfo[0]).put("1019", this.shareholderInfo[1]).put("1003", Functions.nonNull(this.secuAccount)).put("1036", code).put("1041", price).put("1040", count).put("1029", "1");
				wayCode = TradeManager.getEntrustWayCodes("9", "9")[this.entrustWaySpinner.getSelectedItemPosition()];
				packet.put("1213", wayCode);
			} else {
				packet = TradeManager.createPacket("12526").put("1026", tradeFlag).put("1021", this.shareholderInfo[0]).put("1019", this.shareholderInfo[1]).put("1036", code).put("1041", price).put("1040", count).put("1059", "").put("1347", "").put("2324", "").put("2325", "").put("1024", "");
			}

			if (checkResult != null) {
				packet.put("6225", checkResult);
			}

			RequestPacket[] messages = new RequestPacket[] {new RequestPacket(packet.build())};
			this.entrustRequest = new TradeRequest(messages);
			this.registRequestListener(this.entrustRequest);
			this.sendRequest(this.entrustRequest, true);
			// The form is cleared as soon as the order is sent, before the reply arrives.
			this.clearCodeInput();
		}
	}

	private void updateBuySellLayout(int tradeType) {
		// Shows the five-level order book only when the trade type qualifies and the config
		// enables it. Otherwise the three-level rows are shown.
		if (Functions.isFiveLevelTradeType(tradeType) && AppConfig.isFiveLevelQuoteEnabled()) {
			this.fiveBuySellView.setVisibility(View.VISIBLE);
			this.threeBuySellView.setVisibility(View.GONE);
		} else {
			this.fiveBuySellView.setVisibility(View.GONE);
			this.threeBuySellView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void handleResponse(Request request, Response response) {
		if (response == null) {
			return;
		}

		if (response instanceof ResponsePacket) {
			ResponsePacket.ResponseFrame frame = ((ResponsePacket)response).getFrame();
			if (frame != null) {
				// 2939: static stock data (name, decimals, limit prices, layer, trade type)
				if (frame.id == 2939) {
					// If the code field was cleared while the request was in flight, the reply is
					// ignored so a reset panel is not refilled.
					if (TextUtils.isEmpty(this.stockCodeEt.getText())) {
						return;
					}

					byte[] data = frame.data;
					if (data != null && data.length > 0) {
						// The fields are read in a fixed sequence. The discarded reads must stay
						// so that later fields such as the layer and trade type are read at the
						// right offsets.
						PacketReader reader = new PacketReader(data);
						String code = reader.readString();
						this.stockNameValue = reader.readString();
						reader.readByte();
						this.priceDecimal = reader.readByte();
						reader.readShort();
						this.prevClosePrice = reader.readInt();
						int limitUpValue = reader.readInt();
						int limitDownValue = reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readByte();
						reader.readInt();
						int layer = reader.readByte();
						reader.readShort();
						reader.readInt();
						reader.readString();
						reader.readShort();
						int tradeType = reader.readByte();
						reader.close();
						this.stockNameText.setText(this.stockNameValue);
						if (layer == 1) {
							this.listingLevelText.setText("基础层");
						} else if (layer == 2) {
							this.listingLevelText.setText("创新层");
						} else if (layer == 3) {
							if (AppConfig.useBseName()) {
								this.listingLevelText.setText("北交所");
							} else {
								this.listingLevelText.setText("精选层");
							}
						}

						if (tradeType == 84) {
							this.entrustModeText.setText("协议");
						} else if (tradeType == 77) {
							this.entrustModeText.setText("做市");
						} else if (tradeType == 66) {
							this.entrustModeText.setText("集合竞价+连续竞价");
						} else if (tradeType == 67) {
							this.entrustModeText.setText("集合竞价");
						} else if (tradeType == 48) {
							this.entrustModeText.setText("其他");
						}

						// For trade type 67 on layers 1 and 2, the three rows are renamed 匹配, 未匹配
						// and 最优, and limitMatched is set.
						if (tradeType == 67 && (layer == 1 || layer == 2)) {
							this.buy1NameText.setText("匹配");
							this.sell1NameText.setText("匹配");
							this.buy2NameText.setText("未匹配");
							this.sell2NameText.setText("未匹配");
							this.buy3NameText.setText("最优");
							this.sell3NameText.setText("最优");
							this.limitMatched = true;
						}

						// Only the special broker takes price scale and limit prices from this
						// quote. Other brokers keep the values from the trade query.
						if (this.isSpecialAccount) {
							this.priceScale = this.priceDecimal;
							this.tvLimitUp.setText(this.formatPrice(limitUpValue, this.priceDecimal));
							this.tvLimitDown.setText(this.formatPrice(limitDownValue, this.priceDecimal));
						}

						// The visibility set by updateBuySellLayout is what applyExtraColumn reads
						// next, so the StockVo and the keyboard unit follow the layout just
						// chosen.
						this.marketStatus = tradeType;
						this.updateBuySellLayout(tradeType);
						if (this.applyExtraColumn()) {
							this.stockVo = new StockVo(this.stockNameValue, code, 1, false);
							this.stockVo.setCp(this.prevClosePrice);
							this.stockVo.setUnit(this.priceDecimal);
							this.stockVo.setmDecimalLen(this.priceDecimal);
							this.stockVo.setZtTradeValue(limitUpValue);
							this.stockVo.setDtTradeValue(limitDownValue);
						}

						// The unit 手 matches the single-unit quantity steps used with the
						// five-level view or trade type 67. Otherwise the unit is 股.
						if (!this.applyExtraColumn() && !this.applyProductVariant()) {
							this.keyboardHelper.setUnitMode("股");
						} else {
							this.keyboardHelper.setUnitMode("手");
						}

						this.hasQuote = true;
					}

					return;
				}

				// 2940: latest price and the order book as price/volume pairs
				if (frame.id == 2940) {
					byte[] data = frame.data;
					if (data != null && data.length > 0) {
						PacketReader reader = new PacketReader(data);
						int flag = reader.readByte();
						int latestValue = reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						// Flag 1 means three extra integers follow and must be skipped before the
						// order-book count.
						if (flag == 1) {
							reader.readInt();
							reader.readInt();
							reader.readInt();
						}

						reader.readShort();
						int count = reader.readShort();
						String[] prices = new String[count];
						String[] volumes = new String[count];
						int[] colors = new int[count];
						int[] dealsData = new int[count * 2];

						// Each entry is a raw price and volume pair. Prices are formatted with
						// priceDecimal and coloured against the previous close, and raw pairs are
						// kept for the five-level widget.
						for (int index = 0; index < count; ++index) {
							int priceValue = reader.readInt();
							int volume = reader.readInt();
							dealsData[index * 2] = priceValue;
							dealsData[index * 2 + 1] = volume;
							prices[index] = this.formatPrice(priceValue, this.priceDecimal);
							volumes[index] = "" + volume;
							colors[index] = this.getPriceColor(priceValue, this.prevClosePrice);
						}

						reader.close();
						// The reader is already closed, but a reply that arrives after the code
						// field was cleared still changes nothing on screen.
						if (this.stockCode == null || TextUtils.isEmpty(this.stockCodeEt.getText().toString())) {
							return;
						}

						if (this.applyExtraColumn() && this.stockVo != null) {
							this.stockVo.set2940DealsData(dealsData);
							this.buySellFiveWidget.updateData(this.stockVo);
						}

						// sell levels come first in descending order, buy levels follow
						int half = count / 2;
						// Only the first three levels fill the rows. With count 10, half is 5:
						// level 0 takes sell index 4 and buy index 5, and level 2 takes sell index
						// 2 and buy index 7.
						for (int level = 0; level < half; ++level) {
							int sellIndex = half - 1 - level;
							int buyIndex = half + level;
							switch (level) {
								case 0:
									this.sell01PriceText.setText(prices[sellIndex]);
									this.sell01NumText.setText(volumes[sellIndex]);
									this.sell01PriceText.setTextColor(colors[sellIndex]);
									this.buy01PriceText.setText(prices[buyIndex]);
									this.buy01NumText.setText(volumes[buyIndex]);
									this.buy01PriceText.setTextColor(colors[buyIndex]);
									if (this.limitMatched) {
										this.lastDealPriceText.setText(prices[buyIndex]);
										this.lastDealPriceText.setTextColor(colors[buyIndex]);
									}
									break;
								case 1:
									this.sell02PriceText.setText(prices[sellIndex]);
									this.sell02NumText.setText(volumes[sellIndex]);
									this.sell02PriceText.setTextColor(colors[sellIndex]);
									this.buy02PriceText.setText(prices[buyIndex]);
									this.buy02NumText.setText(volumes[buyIndex]);
									this.buy02PriceText.setTextColor(colors[buyIndex]);
									break;
								case 2:
									this.sell03PriceText.setText(prices[sellIndex]);
									this.sell03NumText.setText(volumes[sellIndex]);
									this.sell03PriceText.setTextColor(colors[sellIndex]);
									this.buy03PriceText.setText(prices[buyIndex]);
									this.buy03NumText.setText(volumes[buyIndex]);
									this.buy03PriceText.setTextColor(colors[buyIndex]);
									break;
								default:
									break;
							}
						}

						this.latestPriceText = this.formatPrice(latestValue, this.priceDecimal);
						this.latestDealPriceText.setText(this.latestPriceText);
						this.latestDealPriceText.setTextColor(this.getPriceColor(latestValue, this.prevClosePrice));
						// The special broker's default price comes from the quote's latest price.
						// Once the user has typed a price, auto-fill is switched off for this
						// stock.
						if (this.isSpecialAccount) {
							this.defaultPrice = this.latestPriceText;
							if (!this.autoFillPrice) {
								reader.close();
								return;
							}

							if (this.stockPriceEt.isEnabled() && this.stockPriceEt.getText().toString().length() > 0 && !this.stockPriceEt.getText().toString().equals(".")) {
								this.autoFillPrice = false;
								reader.close();
								return;
							}

							// The default is chosen from the first buy and sell prices, the latest
							// price and the previous close according to the direction label.
							// priceFormat takes its decimal count, as in the trade query reply.
							if (this.stockPriceEt.getText().toString().length() == 0) {
								String buyPrice = TradeManager.formatDecimal(this.buy01PriceText.getText().toString(), this.priceDecimal);
								String sellPrice = TradeManager.formatDecimal(this.sell01PriceText.getText().toString(), this.priceDecimal);
								String price = TradeManager.getQuoteDefaultPrice(this.buySellLabel, buyPrice, sellPrice, this.latestPriceText, this.formatPrice(this.prevClosePrice, this.priceDecimal));
								int dotIndex = price.indexOf(".");
								if (dotIndex > 0) {
									int decimals = price.length() - dotIndex - 1;
									if (decimals > 0) {
										this.priceFormat = "0.";

										for (int index = 0; index < decimals; ++index) {
											this.priceFormat = this.priceFormat + "0";
										}
									} else {
										this.priceFormat = "0.00";
									}
								} else {
									this.priceFormat = "0.00";
								}

								// autoFillPrice is still true while this text is set, so the price
								// watcher sends an immediate quantity query for the new price
								// before auto-fill is switched off.
								this.stockPriceEt.setText(price);
								this.autoFillPrice = false;
								return;
							}
						}

						return;
					}

					return;
				}
			}
		}

		if (response instanceof TradeResponse) {
			// The base class sees every trade reply first. The branches below then act only if the
			// packet is valid for the activity.
			super.handleResponse(request, response);
			RequestPacket message = ((TradeResponse)response).getPacket();
			if (RequestPacket.isValid(message, this.getActivity())) {
				int scale = -1;
				if (request == this.queryRequest) {
					TradePacket packet = TradePacket.parse(message.getData());
					String extraInfo = TradeUtils.getExtraInfo(message.getData());
					// A failed query clears the name. Since the plus/minus buttons need a name,
					// they stay inactive.
					if (!packet.isSuccess()) {
						this.stockNameText.setText("");
						return;
					}

					if (packet.getRowCount() == 0) {
						return;
					}

					if (packet.getValue(0, "1036").equals("")) {
						return;
					}

					String marketType = Functions.nonNull(packet.getValue(0, "1021")).trim();
					// When market checking is enabled, an unsupported market shows a dialog that
					// clears the code, and nothing else is filled.
					if (AppConfig.isMarketCheckEnabled() && !Functions.isSupportedMarket(marketType)) {
						this.showUnsupportedDialog();
						return;
					}

					this.secuAccount = marketType;
					int length = TradeManager.shareholderAccounts.length;
					boolean matched = false;

					int index;
					// Prefers the first account for the market flagged "1". Without one, the
					// fallback below reselects the first account for that market, replacing the
					// last one the first loop chose.
					for (index = 0; index < length; ++index) {
						if (TradeManager.shareholderAccounts[index][0].equals(marketType)) {
							String flag = TradeManager.shareholderAccounts[index][2];
							if (flag != null && flag.equals("1")) {
								this.accountSpinner.setData(this.accountSpinner.getDataList(), index, true);
								matched = true;
								break;
							}

							this.accountSpinner.setData(this.accountSpinner.getDataList(), index, true);
						}
					}

					if (!matched) {
						for (index = 0; index < length; ++index) {
							if (TradeManager.shareholderAccounts[index][0].equals(marketType)) {
								this.accountSpinner.setData(this.accountSpinner.getDataList(), index, true);
								break;
							}
						}
					}

					// An account passed in the arguments wins when both its number and its market
					// match the queried stock.
					if (this.initAccount != null && !this.initAccount.equals("")) {
						for (index = 0; index < TradeManager.shareholderAccounts.length; ++index) {
							if (this.initAccount.equals(TradeManager.shareholderAccounts[index][1]) && TradeManager.shareholderAccounts[index][0].equals(marketType)) {
								this.accountSpinner.setData(this.accountSpinner.getDataList(), index, true);
								break;
							}
						}
					}

					this.stockNameText.setText(packet.getValue(0, "1037"));
					if (!this.isSpecialAccount) {
						String scaleText = packet.getExtraValue(extraInfo, "3801");
						if (scaleText != null) {
							try {
								// A missing or non-numeric scale leaves -1. Both the price-step
								// buttons and formatDecimal then get -1.
								scale = Integer.parseInt(scaleText);
							} catch (Exception e) {
								// keeps -1 when the scale is not a number
							}
						}

						this.priceScale = scale;
						String latestPrice = TradeManager.formatDecimal(packet.getValue(0, "1181"), scale);
						String closePrice = TradeManager.formatDecimal(packet.getValue(0, "1178"), scale);
						String normalizedLatest = TradeManager.normalizePrice(latestPrice);
						String normalizedClose = TradeManager.normalizePrice(closePrice);
						this.defaultPrice = normalizedLatest;
						String limitUp = TradeManager.formatByScale(packet.getValue(0, "1172"), scaleText);
						String limitDown = TradeManager.formatByScale(packet.getValue(0, "1173"), scaleText);
						this.tvLimitUp.setText(limitUp);
						this.tvLimitDown.setText(limitDown);
						TradeManager.formatDecimal(packet.getValue(0, "1172"), scale);
						TradeManager.formatDecimal(packet.getValue(0, "1173"), scale);
						// The default price is written once, and only while the field is empty,
						// holds only ".", or is disabled. A price the user already typed is kept.
						if (this.autoFillPrice && (!this.stockPriceEt.isEnabled() || this.stockPriceEt.getText().toString().length() <= 0 || this.stockPriceEt.getText().toString().equals("."))) {
							String buyPrice = TradeManager.formatDecimal(packet.getValue(0, "1156"), scale);
							String sellPrice = TradeManager.formatDecimal(packet.getValue(0, "1167"), scale);
							String price = TradeManager.getDefaultPrice(this.buySellLabel, buyPrice, sellPrice, normalizedLatest, normalizedClose);
							int dotIndex = price.indexOf(".");
							if (dotIndex > 0) {
								int decimals = price.length() - dotIndex - 1;
								if (decimals > 0) {
									this.priceFormat = "0.";

									for (int position = 0; position < decimals; ++position) {
										this.priceFormat = this.priceFormat + "0";
									}
								} else {
									this.priceFormat = "0.00";
								}
							} else {
								this.priceFormat = "0.00";
							}

							this.stockPriceEt.setText(price);
							this.autoFillPrice = false;
						}
					}

					// Quotes are requested right after the trade query because requestQuoteDetail
					// needs secuAccount. Periodic quote refreshes then run every ten ticks.
					this.requestQuoteDetail(false);
					this.refreshThread.dealTick = 0;
					this.refreshThread.needDealRefresh = true;
					return;
				}

				if (request == this.fundRequest) {
					TradePacket packet = TradePacket.parse(message.getData());
					if (packet.isSuccess()) {
						if (packet.getRowCount() == 0) {
							this.canNumValueText.setText("--");
						} else {
							String maxAmount = Functions.nonNull(packet.getValue(0, "1462"));
							if (!TextUtils.isEmpty(maxAmount)) {
								// The maximum is passed to the custom keyboard along with buy or
								// sell mode. The same text is shown as the maximum quantity.
								this.keyboardHelper.setMaxQuantity(Integer.valueOf(maxAmount).intValue());
								if (this.buySellType == 0) {
									this.keyboardHelper.setSellMode(false);
								} else {
									this.keyboardHelper.setSellMode(true);
								}
							}

							this.canNumValueText.setText(maxAmount);
						}

						return;
					}

					this.canNumValueText.setText("--");
				} else if (request == this.entrustRequest) {
					// The order reply clears the outstanding-order mark, so a later timeout shows
					// no order warning. It also clears the form, reloads the table and hides the
					// keyboard, whether or not the order succeeded.
					this.pendingRequestType = -1;
					TradePacket packet = TradePacket.parse(message.getData());
					this.clearCodeInput();
					this.reload();
					this.hideKeyboard();
					if (packet.isSuccess()) {
						this.showMessage("　　委托请求提交成功。合同号为：" + packet.getValue(0, "1042"));
					} else {
						this.showMessage(packet.getMessage());
					}
				}
			}
		}
	}

	private void showUnsupportedDialog() {
		ConfirmDialog dialog = new ConfirmDialog();
		// Not cancelable, so the only way out is the button that clears the code and resets the
		// panel.
		dialog.setContent("交易所不支持当前证券交易业务。");
		dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				ThreeTradeEntrustNew.this.stockCodeEt.setText("");
			}
		});
		dialog.setCancelable(false);
		dialog.show(this.getActivity());
	}

	private int getPriceColor(int price, int basePrice) {
		int color;
		// Red above the base price, gray at it and green below. Both values are raw integers in
		// the same scale.
		if (price > basePrice) {
			color = Color.RED;
		} else if (price == basePrice) {
			color = Color.GRAY;
		} else {
			color = this.getResources().getColor(R.color.dzh_green);
		}

		return color;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the refresh loop after its current sleep. The thread is kept, because a pass already
		// inside setupTable or requestQuoteDetail still reads it. A later initTableIndex starts a new one.
		this.threadStopped = true;
	}

	@Override
	public void netException(Request request, Exception exception) {
		super.netException(request, exception);
		// The warning appears only while an order is outstanding. Failures of queries and quote
		// requests are passed to the base class only.
		if (this.pendingRequestType == 1) {
			this.showMessageAsync("请求超时，请查询当日委托，确认是否成功提交 ");
		}

		this.pendingRequestType = -1;
	}

	@Override
	public void handleTimeout(Request request) {
		// Dismisses the loading dialog for any timed-out request. The check-your-orders message
		// appears only for an outstanding order.
		this.getLoadingDialog().dismiss();
		if (this.pendingRequestType == 1) {
			this.showMessageAsync("请求超时，请查看委托查询，确认是否成功提交 。");
		}

		this.pendingRequestType = -1;
	}

	private void showMessageAsync(final String message) {
		// Posts the message to the activity's UI thread instead of showing it from the calling
		// thread.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ThreeTradeEntrustNew.this.showMessage(message);
			}
		});
	}

	@Override
	public void onScreenEvent(ScreenEvent event) {
		super.onScreenEvent(event);
	}

	public String formatPrice(int value, int decimals) {
		String text;
		// A zero value is shown as "--". Otherwise the sign is dropped, the digits are left-padded
		// with zeros until longer than decimals, and a point is inserted. For example, 1234 with 2
		// gives "12.34" and 5 with 2 gives "0.05".
		if (value == 0) {
			text = "--";
		} else {
			text = String.valueOf(Math.abs(value));

			while (text.length() <= decimals) {
				StringBuilder padded = (new StringBuilder()).append("0");
				text = padded.append(text).toString();
			}

			if (decimals != 0) {
				StringBuilder builder = (new StringBuilder()).append(text.substring(0, text.length() - decimals)).append(".");
				text = text.substring(text.length() - decimals);
				text = builder.append(text).toString();
			}
		}

		return text;
	}

	@Override
	public int getCellColor(TradePacket packet, int row, int column) {
		// Rows whose "1064" value is positive are red, negative ones use the blue colour resource,
		// and zero or missing values are black.
		String change = packet.getValue(row, "1064");
		int color;
		if (change != null && Double.parseDouble(change) > 0.0D) {
			color = Color.RED;
		} else {
			double value;
			if (change != null) {
				value = Double.parseDouble(change);
			} else {
				value = 0.0D;
			}

			if (value < 0.0D) {
				color = this.getResources().getColor(R.color.bule_color);
			} else {
				color = Color.BLACK;
			}
		}

		return color;
	}

	// Every 500 ms: re-queries the available amount once tick reaches 4, the quotes once dealTick reaches 10
	class RefreshThread extends Thread {
		/**
		 * tick counts loop passes since the last price edit. Setting needCheckRefresh and tick 0
		 * asks for one quantity query about two seconds later, and setupTable clears the flag.
		 */
		public int tick = 0;
		public boolean needCheckRefresh = false;
		/**
		 * dealTick counts passes since the last quote request. requestQuoteDetail resets it, so
		 * with needDealRefresh set, quotes repeat about every five seconds.
		 */
		public int dealTick = 0;
		public boolean needDealRefresh = false;

		@Override
		public void run() {
			// The loop only ends when threadStopped becomes true, which onDestroy() does. The current
			// sleep finishes first.
			while (!ThreeTradeEntrustNew.this.threadStopped) {
				// The equality tests make each request fire once per countdown. After tick passes
				// 4 it keeps growing and cannot fire again until it is reset to 0.
				if (this.needCheckRefresh && this.tick == 4) {
					ThreeTradeEntrustNew.this.setupTable();
				}

				if (this.needDealRefresh && this.dealTick == 10) {
					ThreeTradeEntrustNew.this.requestQuoteDetail(false);
				}

				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					// An interrupted sleep is only logged, and the loop goes on.
					Functions.log("EntrustNew", e.toString());
				}

				++this.tick;
				++this.dealTick;
			}

		}
	}
}
