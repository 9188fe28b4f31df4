package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.torvetor.trade.entrust.custom.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import com.android.dazhihui.network.packet.TradeRequest;
import app.trade.TradeHelper;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import common.app.base.ui.trade.fragment.entrust.callback.TradeEntrustCallback;
import app.trade.query.menu.view.TradeQueryView;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import java.util.Comparator;
import java.util.Vector;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.WindowManager;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.screen.BaseActivity;
import app.trade.margin.entrust.MarginRepayFragment;
import base.core.app.util.MarketUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import android.text.TextWatcher;
import app.util.StockPredicates;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.MarginCommonEntrustPresenter;
import app.core.base.trade.broker.config.TradeDataStore;
import app.net.StateUpdater;
import app.util.DeviceUtils;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.trade.Bean12124;
import d.c.a.s.response.Result2;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.BondTypeChecker;
import app.util.BondRequestFactory;
import java.util.HashMap;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.util.NumberUtils;
import android.os.Build;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import app.util.OrderPriceHelper;
import java.lang.reflect.Method;
import androidx.fragment.app.FragmentActivity;
import com.android.dazhihui.ui.model.DialogModel;
import android.widget.Toast;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.core.base.net.request.PacketResponse;
import app.net.packet.ResponsePacket;
import java.util.Collections;
import app.trade.cancel.StockSelectEvent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.network.packet.Request;
import app.util.NumberFormatter;
import app.ui.font.TypeFaceManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import app.ui.trade.screen.risk.RiskInfoLoader;
import java.math.RoundingMode;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import app.util.NumberUtil2;
import app.util.PriceLimitNotices;

/**
 * 融资融券通用下单界面。
 */
public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustPresenter>
		implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener,
		TradeQueryView {

	/** Told when the 3329 answer has built the stock (or found none). */
	public interface StockInfoCallback {
		/**
		 * Receives the StockVo built from a non-empty 2939 body after its close price, decimals,
		 * limits and type are set; handleResponse skips the call while stockInfoCallback is null.
		 */
		void onStockLoaded(StockVo stockVo);

		/**
		 * Called instead of onStockLoaded when the 2939 reply has no body or an empty one.
		 */
		void onStockEmpty();
	}

	/** The extra info panel under the entrust form; cleared with the form. */
	public interface EntrustInfoPanel {
		/**
		 * resetForm and resetAll call this when entrustInfoPanel is set, after the limit and
		 * available texts are cleared.
		 */
		void reset();
	}

	/**
	 * The cached* statics belong to the class, so a value stored here is seen by every instance of
	 * the form.
	 */
	public static String cachedCode;
	public static String cachedPrice;
	public static String cachedName;
	public static String cachedAccount;
	public static String cachedBoard;
	/**
	 * initViews shows these titles in the repay dropdown for entrustType 5 and choiceLabels for
	 * every other type; in either list, index 0 selects automatic repayment and index 1 a chosen
	 * contract.
	 */
	public static final String[] repayModeNames = { "自动顺序还款", "指定合约还款" };
	public static final String[] choiceLabels = { "自动顺序还券", "指定合约还券" };
	/**
	 * For entrustType 5 under flag 8626, setupContent lists these in contractSelector, and its
	 * listener stores the picked index in selectedIndex.
	 */
	public static final String[] repayFieldNames = { "还款总额", "还款利息" };
	/**
	 * Set by onRevokeResult, onRequestSuccess and show. While it is true, showHistoryResult does
	 * not send the stock info query in the broker-8628 short-sell case.
	 */
	public static boolean hasEntrustResult = false;
	/**
	 * Sorts two-field rows by their second field, largest first: for a left row of 3.0 and a right
	 * row of 5.0 it returns (int)(5.0 - 3.0) = 2, so the 5.0 row goes first. A null or short left
	 * row returns -1 before the right row is checked.
	 */
	public static final Comparator<String[]> descendingByValue = new Comparator<String[]>() {
		@Override
		public int compare(String[] leftRow, String[] rightRow) {
			if (leftRow == null || leftRow.length < 2) {
				return -1;
			}
			if (rightRow == null || rightRow.length < 2) {
				return 1;
			}
			return (int) (Double.valueOf(rightRow[1]) - Double.valueOf(leftRow[1]));
		}
	};

	public LinearLayout layoutValidity;
	/**
	 * Passed to OrderPriceHelper by enablePriceInput and updateLimitLabels when the order price
	 * and price bounds are worked out.
	 */
	public String accountSuffix;
	public String[] contractArray;
	public LinearLayout stockCodeLayout;
	/**
	 * isBoardPriceMode tests this for a BJ prefix, and the price-step buttons use a finer step
	 * when it equals "3".
	 */
	public String boardCode;
	/**
	 * For the flag-8650 short sell and buy-to-return, this is sent as field 6207 when it is set;
	 * otherwise those requests send "2".
	 */
	public String pendingContractNo;
	public LinearLayout tipLayout;
	public TradeEntrustCallback callback;
	public LinearLayout layoutLoanRate;
	public String defaultPrice;
	public LinearLayout marginTipsLayout;
	public String branchCode;
	public FrameLayout bottomFrame;
	public TextView buyPriceView;
	public String pendingOrderNo;
	public FrameLayout topFrame;
	public TextView costText;
	public CodeWatcher codeWatcher;
	public DropDownEditTextView accountSpinner;
	public TextView amountText;
	public KeyboardQuantityUtil quantityKeyboard;
	public int selectedPosition;
	public DropDownEditTextView codeInput;
	public TextView riseLimitText;
	public View entrustLayout;
	public BuySellFiveWidget buySellFiveWidget;
	public TextView fallLimitText;
	public View largeLayout;
	public TradeMinChartTreadPrice minChart;
	public TextView holdingCountText;
	public int normalColor;
	public LinearLayout minChartTab;
	public TextView valueLabel;
	/**
	 * Stock flag bits: bit 28 feeds isBoardPriceMode and bit 16 the order price in
	 * enablePriceInput. For example, a value with 1L << 28 set counts as board price mode when
	 * marketType is 1.
	 */
	public long flagBits;
	public String marketCode;
	public TradeStockFuzzyQueryView stockQueryView;
	public TextView dealText;
	/**
	 * Column index that rowComparator sorts on.
	 */
	public int pageIndex;
	public String pendingAmount;
	public LinearLayout leftPanel;
	public View contentView;
	public String lastPrice;
	public String entrustNo;
	public LinearLayout rightPanel;
	public View contentLayout;
	public LinearLayout capitalTabLayout;
	public View bottomDivider;
	public LinearLayout buySellTabLayout;
	public View capitalIndicator;
	/**
	 * Cleared by resetPriceState; isMatchPriceType tests whether it holds text.
	 */
	public String latestMatchPrice;
	public RelativeLayout marginPanel;
	public RecyclerView recyclerView;
	public String currentPrice;
	public RelativeLayout resultLayout;
	public ImageView emptyImage;
	public String pendingPrice;
	public RelativeLayout countPanel;
	public View rootView;
	public TextView dtText;
	public SearchResultAdapter resultAdapter;
	public TextView dtLimitLabel;
	public HoldingListAdapter entrustAdapter;
	public TextView sxText;
	public RecyclerView holdingRecyclerView;
	public TextView priceRatioText;
	public LinearLayout dropDownContainer;
	public LinearLayout bottomLayout2;
	public TextView limitText;
	public DropDownEditTextView3 repayDropDown;
	public DropDownEditTextView contractSelector;
	public TextView marginPositionText;
	public Button holdingButton;
	public StockVo stockVo;
	public TextView valueText;
	public TextView balanceView;
	public String stockCode;
	/**
	 * Price precision level. In enablePriceInput and updateLimitLabels, 4 gives a 0.0001 tick, 3 a
	 * 0.001 tick and any other value 0.01; setPriceArrowColor picks the matching button drawables.
	 */
	public int colorLevel;
	public ImageView helpImage;
	/**
	 * Raw close price from the 2939 reply, an integer scaled by decimalLen; formatVolume puts the
	 * decimal point in.
	 */
	public int closePrice;
	public RelativeLayout limitPriceRow;
	public boolean needsRefresh;
	/**
	 * Picks the large layout in initViews2 and enables the compact-only listeners and tabs.
	 * refreshTradeMode opens tab 2 when it is set and tab 0 otherwise.
	 */
	public boolean compactLayout;
	public TextView leftLabel;
	public ImageView emptyHintIcon;
	/**
	 * Board or bond level code tested by requestStockCheck, updateLimitLabels and
	 * showValidationToast.
	 */
	public String levelCode;
	public TextView limitLabel;
	public String marketValue;
	public EditText priceEdit;
	public String accruedInterest;
	public EditText priceEdit2;
	public View buySellIndicator;
	public TextView availableLabel;
	public Vector<Integer> selectedIndexes;
	public View minChartIndicator;
	public TextView currentPriceView;
	/**
	 * Rows of the 12130 list, one string per headerKeys column, sorted on the 1065 column.
	 * detailRows holds the summaryFieldIds values of the same reply.
	 */
	public Vector<String[]> rowData;
	public LinearLayout bottomLayout1;
	public View dividerView;
	public Vector<String[]> detailRows;
	public TextView buySellTabText;
	public Button btnQuickPrice1;
	public StockSearchHelper entrustHelper;
	public TextView capitalTabText;
	public Button btnQuickPrice2;
	public PriceHeartThread heartbeatThread;
	public LinearLayout dataPanel;
	public ImageView countUpButton;
	/**
	 * Business type 0 to 5 from the "type" argument; nearly every branch in the form depends on
	 * it.
	 */
	public int entrustType;
	public boolean hasMarketPrice;
	public ImageView countDownButton;
	/**
	 * Gates the market-price paths in submitOrder, validateInput and sendEntrust, and the
	 * first-load checks in the 2939 handling.
	 */
	public boolean firstLoad;
	public LinearLayout lendingLayout;
	public String lastQuotedPrice;
	public TableLayoutGroup lendingTable;
	public String marketPrefix;
	public String frequencyValue;
	public ImageView priceUpButton;
	public String pendingStatus;
	public MarginCommonEntrustPresenter presenter;
	public ImageView priceDownButton;
	public int lastQuantity;
	public Button priceTypeButton;
	/**
	 * -2 after enableContractSelect, when a specific contract must be chosen, and -1 after
	 * clearContractInfo, for automatic order. isNoContractSelected and isContractInvalid test
	 * these two values.
	 */
	public int buttonState;
	public LinearLayout recyclerPanel;
	public RelativeLayout priceInputLayout;
	public String priceText;
	public TextView entrustTab;
	public Button btnQuickPrice3;
	public TextView dealTab;
	public Button btnPriceUp;
	public String countText;
	public boolean orderPending;
	public Button btnCountMax;
	public String unitType;
	public Button btnMax;
	public String tradeScope;
	public TableLayoutGroup holdingTableGroup;
	public LinearLayout layoutAmount;
	public String pendingBalancePrefix;
	public String[] rowValues;
	public boolean autoRequest = true;
	public final String logTag = "3";
	public final String pageTitle = "2";
	/**
	 * Index into TradeHelper.getMarketPriceTypes, copied from optionIndex at the start of
	 * submitOrder's work; it stays -1 until then.
	 */
	public int accountIndex = -1;
	/**
	 * Current tab, set by switchTab. refreshData reloads tab 0's list or table for 0 and the
	 * second tab's data for 1.
	 */
	public int pendingAction = -1;
	/**
	 * Field 6001 of the 22028 reply; isPriceTypeThree checks it for "3".
	 */
	public String entrustPriceStr = "";
	/**
	 * Default titles used when TradeDataStore has no 12131 or 22017 headers; each one lines up
	 * with the id at the same index in headerKeys.
	 */
	public String[] columnTitles = { "名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价" };
	/**
	 * Field id for each column of the list rows. handleResponse appends % to the 1320 column,
	 * sorts on 1065 and colours rows by 1064.
	 */
	public String[] headerKeys = { "1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181" };
	/**
	 * Fields kept per row in detailRows: index 0 is the code (1036), 2 the account (1019) and 3
	 * the market (1021), which onListItemClick reads.
	 */
	public String[] summaryFieldIds = { "1036", "1065", "1019", "1021" };
	/**
	 * showFundInfo clears this once the price field holds text or a handed-over price was applied.
	 * The price watchers read it through isAutoCalcEnabled to choose how the amount is computed.
	 */
	public boolean autoFillPrice = true;
	/**
	 * formatPrices clears this on every call.
	 */
	public boolean formatPending = false;
	/**
	 * When set, switching back to limit price in onPriceTypeClick fills in this text instead of
	 * clearing the price.
	 */
	public String pendingMessage = null;
	/**
	 * 1 from sendEntrust until a reply, timeout or network error sets -1; the timeout handlers
	 * warn only while it is 1.
	 */
	public int requestState = 0;
	/**
	 * setupContent sets this under flag 8661. It then skips the price fill in showFundInfo and
	 * keeps the query text when a list or lending row is picked.
	 */
	public boolean isPriceDriven = false;
	/**
	 * sendEntrust sends this as 1221 when one contract is selected, or as 1990 with a trailing
	 * comma when several are.
	 */
	public String extraIdList = "";
	public String contractNoList = "";
	public String trackingPointNo = "";
	/**
	 * Business flag passed to StockPredicates.isSpecialBizType for the short-sell lot rule and the
	 * keyboard mode.
	 */
	public int bizFlag = 0;
	/**
	 * Read through isBranchSelectable: while it is true, picking an account refills codeInput with
	 * that account's type options.
	 */
	public boolean dropDownReady = true;
	/**
	 * Balance text from field 1568 of the 12124 reply; clearContractInfo shows it, or "--" while
	 * it is null.
	 */
	public String placeholderText = "--";
	/**
	 * Market type from the stock selection event; the bond, repo and Beijing predicates take it.
	 */
	public int marketType = 0;
	public boolean hasCheckboxColumn = false;
	public String accruedDays = "";
	/**
	 * Each query method stores the TradeRequest it sends in this field or one of the four below,
	 * and handleResponse compares the reply's request with them by identity. A reply to an older
	 * request of the same kind therefore stops matching once a new one is sent.
	 */
	public TradeRequest queryRequest = null;
	public TradeRequest gridRequest = null;
	public TradeRequest otherRequest = null;
	public TradeRequest holdingRequest = null;
	public TradeRequest cancelRequest = null;
	/**
	 * Sorts table rows on the pageIndex column, largest first, putting a row that lacks that
	 * column first when it is the left one; for 2.5 and 7.0 it returns (int)(7.0 - 2.5) = 4.
	 */
	public Comparator<TableLayoutGroup.RowData> rowComparator = new Comparator<TableLayoutGroup.RowData>() {
		@Override
		public int compare(TableLayoutGroup.RowData leftItem, TableLayoutGroup.RowData rightItem) {
			if (leftItem.values == null || leftItem.values.length <= MarginGeneralEntrust.this.pageIndex) {
				return -1;
			}
			if (rightItem.values == null || rightItem.values.length <= MarginGeneralEntrust.this.pageIndex) {
				return 1;
			}
			return (int) (Double.valueOf(rightItem.values[MarginGeneralEntrust.this.pageIndex])
					- Double.valueOf(leftItem.values[MarginGeneralEntrust.this.pageIndex]));
		}
	};
	/**
	 * True until setupContent starts the poll thread, and true again after onDestroy. It is
	 * volatile because the poll thread reads it through isPriceThreadStopped on every pass.
	 */
	public volatile boolean isDestroyed = true;


	/**
	 * Polls every 500 ms until isPriceThreadStopped reports true. Both counters only ever increase
	 * here, so unless they are reset from outside, submitOrder fires at most once (on the pass
	 * where tickCount is 1, about 500 ms after start) and the quote (showProgress) at most once (when
	 * refreshCounter is 10, about 5 s after start).
	 */
	public class PriceHeartThread extends Thread {
		/**
		 * The price watcher sets this to 0 together with priceRefreshEnabled. The next tick moves
		 * it from 0 to 1 and the tick after that calls submitOrder, so an edit made just before a
		 * tick leads to a request about 500 ms later and one made just after a tick about 1000 ms
		 * later.
		 */
		public int tickCount;
		/** Set while a repay order is being placed; cleared when the form is reset. */
		public boolean startRepay;
		/**
		 * submitOrder clears this once it is past its login and market-price checks, so a request
		 * sent by any other path also cancels a pending delayed one.
		 */
		public boolean priceRefreshEnabled;
		/**
		 * showFundInfo sets this and zeroes refreshCounter, so the first repeat quote goes out
		 * about ten ticks, or 5 s, after that reply.
		 */
		public boolean refreshEnabled;
		/**
		 * showProgress puts this back to 0 each time it sends. So while refreshEnabled is set, a
		 * code is loaded and the user is logged in, the tick that sees 10 sends a quote every ten
		 * ticks, about every 5 s.
		 */
		public int refreshCounter;
		/**
		 * Bound to the main Looper, so tick runs on the UI thread although the loop runs on this
		 * thread.
		 */
		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		private final Runnable tickRunnable = new Runnable() {
			@Override
			public void run() {
				tick();
			}
		};

		/**
		 * Both flags start false, so nothing fires until the price watcher or showFundInfo turns
		 * one on.
		 */
		public PriceHeartThread() {
			tickCount = 0;
			priceRefreshEnabled = false;
			refreshCounter = 0;
			refreshEnabled = false;
		}

		/**
		 * submitOrder is checked before showProgress, and both counters move up on every tick
		 * whether or not anything fired.
		 */
		private void tick() {
			if(this.priceRefreshEnabled && this.tickCount == 1) {
				MarginGeneralEntrust.this.submitOrder();
			}
			if(this.refreshEnabled && this.refreshCounter == 10) {
				MarginGeneralEntrust.this.showProgress(false);
			}
			++this.tickCount;
			++this.refreshCounter;
		}

		@Override
		public void run() {
			// Gives the poll thread a fixed name in thread listings.
			Thread.currentThread().setName("PriceheartThread");

			// The loop ends within one 500 ms sleep after onDestroy sets isDestroyed; an interrupt
			// only cuts the current sleep short.
			while (!MarginGeneralEntrust.isPriceThreadStopped(MarginGeneralEntrust.this)) {
				// The checks and the counters run on the main thread, which also reads the views
				// and resets the counters.
				mainHandler.post(tickRunnable);

				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.toString();
				}
			}

		}
	}

	/**
	 * Handles a click on a 12130 list row; a row whose code is not six characters is ignored. An
	 * empty form is reset, the market prefix comes from the row's 1021 value and, for a collateral
	 * sell, the row's 1019 account goes into defaultPrice, which showFundInfo later uses as
	 * branchCode. The code is then put into stockQueryView with the cursor after it.
	 */
	private void onListItemClick(AdapterView parent, View view, int position, long id) {
		if (detailRows.get(position)[0] == null || detailRows.get(position)[0].length() != 6) {
			return;
		}
		resetIfNoCode();
		marketPrefix = TradeHelper.getMarketPrefix(Functions.parseInt(detailRows.get(position)[3]));
		if (entrustType == 1) {
			defaultPrice = detailRows.get(position)[2];
		}
		// Under flag 8661 (isPriceDriven) the current query text is kept.
		if (!isPriceDriven) {
			stockQueryView.clearStock();
		}
		String stockCode = detailRows.get(position)[0];
		stockQueryView.setStockCode(stockCode);
		stockQueryView.setHoldingStockName(Functions.formatStockName(rowData.get(position)[0]));
		stockQueryView.setEtSelection(stockCode.length());
	}

	/**
	 * Dismisses the dialog and, through onDialogDismissed, marks no entrust as pending.
	 */
	private void onDialogConfirm(BaseDialog dialog) {
		dialog.dismiss();
		onDialogDismissed();
	}

	/**
	 * Rebinds the code keyboard to the price field and returns false, so the EditText still
	 * handles the touch itself.
	 */
	private boolean onPriceTouch(View view, MotionEvent event) {
		if (codeWatcher != null) {
			codeWatcher.reset();
			codeWatcher.bindEditText(priceEdit);
		}
		priceEdit.requestFocus();
		return false;
	}

	/**
	 * On focus, the code keyboard is bound to the price field and security-policy control starts;
	 * on losing focus, the control stops.
	 */
	private void onPriceFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			if (codeWatcher != null) {
				codeWatcher.bindEditText(priceEdit);
			}
			if (FeatureConfig.isSercrityPoricySupported()) {
				SecurityPolicyManager.getInstance().startControl(
						SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
				return;
			}
			return;
		}
		if (FeatureConfig.isSercrityPoricySupported()) {
			SecurityPolicyManager.getInstance().stopControl(
					SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
		}
	}

	/**
	 * Copies the text of the TextView stored as the clicked view's tag into the price field,
	 * skipping the "--" placeholder.
	 */
	private void onQuickPriceClick(View view) {
		TextView textView = (TextView) view.getTag();
		if (!"--".equals(textView.getText())) {
			priceEdit.setText(textView.getText().toString());
		}
	}

	/**
	 * Toggles the price type. From 限 with a code entered, it switches to 市; unless the price is
	 * locked, the type is 4 or 5, or the page is the market short sell, it hides the price row,
	 * shows the market price type list and disables the price inputs. Buy types 0, 2 and 4 also
	 * drop the available quantity and, when market-price counting is supported, request a new
	 * amount. From 市 it restores the limit layout and the type's available text.
	 */
	private void onPriceTypeClick(View view) {
		if ("限".equals(priceTypeButton.getText().toString())) {
			if (!TextUtils.isEmpty(stockQueryView.getmEtCode().getText().toString())) {
				priceTypeButton.setText("市");
				if (!isPriceLocked() && !isRepayMode() && !isMarketMode()) {
					getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					priceInputLayout.setVisibility(View.GONE);
					codeInput.setVisibility(View.VISIBLE);

					if (entrustType != 0 && entrustType != 2 && entrustType != 4) {
						availableLabel.setVisibility(View.VISIBLE);
					} else {
						pendingOrderNo = null;
						quantityKeyboard.setAvailableCount(0);
						if (FeatureConfig.isMarketPriceCountSupported()) {
							resetAvailableLabel();
							submitOrder();
						} else {
							availableLabel.setVisibility(View.INVISIBLE);
						}
					}
					leftPanel.setEnabled(false);
					rightPanel.setEnabled(false);
					buySellFiveWidget.setEnable(false);
					priceEdit.setEnabled(false);
				} else {
					// In the locked, repay and market short-sell cases the protect-price layout of
					// enablePriceInput is used instead.
					enablePriceInput();
				}
				currentPriceView.setVisibility(View.INVISIBLE);
			}
		} else {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			priceTypeButton.setText("限");
			String hint = "卖出价";
			if (entrustType == 0 || entrustType == 2 || entrustType == 4) {
				hint = "买入价";
			}
			priceEdit.setHint(hint);
			priceInputLayout.setVisibility(View.VISIBLE);
			codeInput.setVisibility(View.GONE);
			availableLabel.setVisibility(View.VISIBLE);
			currentPriceView.setVisibility(View.VISIBLE);
			leftPanel.setEnabled(true);
			rightPanel.setEnabled(true);
			priceEdit.setEnabled(true);
			buySellFiveWidget.setEnable(true);
			if (entrustType != 1) {
				if (entrustType == 3 || entrustType == 5) {
					availableLabel.setText("可卖--股");
				} else if (entrustType == 2) {
					resetAvailableLabel();
				} else {
					resetAvailableLabel();
				}
			}
			// With no pendingMessage the price is cleared and a new amount is requested, except
			// under flag 8647 while autoFillPrice is still set.
			if (TextUtils.isEmpty(pendingMessage)) {
				priceEdit.setText("");
				if (FeatureConfig.getFlag() != 8647) {
					submitOrder();
				} else if (!autoFillPrice) {
					submitOrder();
				}
			} else {
				priceEdit.setText(pendingMessage);
			}

		}
		// Runs on both paths, so the limit-price row follows the new button text.
		updateLimitPanel();
	}

	/**
	 * Writes the available quantity (pendingOrderNo), stepped up by the keyboard's quantity step,
	 * into the quantity field and moves the cursor to its end. With no available quantity the
	 * field is cleared; a quantity that parses to 0 leaves the field as it is.
	 */
	private void onFillPriceUp(View view) {
		if (pendingOrderNo == null) {
			priceEdit2.setText("");
			return;
		}

		int quantity = NumberUtil.parseInt(pendingOrderNo);
		if (quantity != 0) {
			priceEdit2.setText(quantityKeyboard.getQuantityStep().stepUp(quantity) + "");
			Selection.setSelection(priceEdit2.getText(), priceEdit2.getText().length());
		}
	}

	/**
	 * The step-down twin of onFillPriceUp, with the same empty and zero cases.
	 */
	private void onFillPriceDown(View view) {
		if (pendingOrderNo == null) {
			priceEdit2.setText("");
			return;
		}

		int quantity = NumberUtil.parseInt(pendingOrderNo);
		if (quantity != 0) {
			priceEdit2.setText(quantityKeyboard.getQuantityStep().stepDown(quantity) + "");
			Selection.setSelection(priceEdit2.getText(), priceEdit2.getText().length());
		}
	}
    /**
     * initViews shows this static in balanceView while a specific contract must be chosen.
     */
    public static String contractSummary;
    /**
     * needsSpecialNotice tests this static to decide whether showConfirmDialog adds the special
     * notice.
     */
    public static String noticeText;
    /**
     * Field 6187 of a 12154 revoke reply that has rows.
     */
    public static String errorMessage;
    /**
     * Stock type code. getQuantityUnit returns 1000 for a type-1 bond order when it is "3", and
     * the bond predicates take it with marketType.
     */
    public String stockTypeCode;
    /**
     * getQuantityUnit returns 1 for a short sell when this is "1", "2" or "3" and bizFlag is a
     * special business type.
     */
    public String bizTypeCode;
    public TextView sellPriceView;
    public Button contractButton;
    /**
     * Stock whose quote feeds order prices and limit labels; requestConvertibleBond and
     * initMinChart also read it.
     */
    public StockVo currentStock;
    public int selectionMode;
    public int lastPosition;
    public String pendingCode;
    public boolean loading;
    public boolean skipClear;

    public static int getMarketType(MarginGeneralEntrust entrust) {
        return entrust.marketType;
    }

    /**
     * Returns the value it stores so it can be used inline. The contract button stores an empty
     * code here before opening the debt query.
     */
    public static String setPendingCode(MarginGeneralEntrust entrust, String code) {
        entrust.pendingCode = code;
        return code;
    }

    /**
     * Backs btnQuickPrice2: the available quantity, stepped down by the quantity helper, goes into
     * the quantity field with the cursor at its end. With no available quantity the field is
     * cleared; one that parses to 0 leaves the field unchanged.
     */
    private void fillQuantityDown(View v) {
        String quantity = this.pendingOrderNo;
        if (quantity == null) {
            this.priceEdit2.setText("");
            return;
        }
        int maxAmount = NumberUtil.toInt(quantity);
        if (maxAmount != 0) {
            this.priceEdit2.setText("" + this.quantityKeyboard.getQuantityHelper().stepDown(maxAmount));
            Editable text = this.priceEdit2.getText();
            Selection.setSelection(text, this.priceEdit2.getText().length());
        }
    }

    public static EditText getPriceEdit2(MarginGeneralEntrust entrust) {
        return entrust.priceEdit2;
    }

    public static boolean checkNetPriceOrder(MarginGeneralEntrust entrust) {
        return entrust.isNetPriceOrder();
    }

    /**
     * Backs btnQuickPrice3; the step-up twin of fillQuantityDown, with the same empty and zero
     * cases.
     */
    private void fillQuantityUp(View v) {
        String quantity = this.pendingOrderNo;
        if (quantity == null) {
            this.priceEdit2.setText("");
            return;
        }
        int maxAmount = NumberUtil.toInt(quantity);
        if (maxAmount != 0) {
            this.priceEdit2.setText("" + this.quantityKeyboard.getQuantityHelper().stepUp(maxAmount));
            Editable text = this.priceEdit2.getText();
            Selection.setSelection(text, this.priceEdit2.getText().length());
        }
    }

    /**
     * Returns the amount view's text through getCodeText.
     */
    public static String getAmountText(MarginGeneralEntrust entrust) {
        return entrust.getCodeText();
    }

    public static BigDecimal computeAmount(MarginGeneralEntrust entrust, String s1, String s2) {
        return entrust.calcAmount(s1, s2);
    }

    public static boolean checkSecurityMode(MarginGeneralEntrust entrust) {
        return entrust.isSecurityMode();
    }

    /**
     * The chart's data callback hands each StockVo back to the chart; isRegister is not read.
     */
    private void setChartStock(boolean isRegister, StockVo vo) {
        this.minChart.setStockVo(vo);
    }

    public static StockVo getCurrentStock(MarginGeneralEntrust entrust) {
        return entrust.currentStock;
    }

    public static TextView getCurrentPriceView(MarginGeneralEntrust entrust) {
        return entrust.currentPriceView;
    }

    /**
     * Handles a pick in the search result list. The market prefix is the first two characters of
     * the raw code. When the normalized code is non-null, the callback's stock is cleared, the
     * query text is cleared unless skipClear is set, and the code and name go into stockQueryView.
     */
    private void onStockItemClick(AdapterView parent, View view, int position, long id) {
        SelfStock stock = this.resultAdapter.getStock(position);
        resetIfNoCode();
        String code = Functions.normalizeCode(stock.code);
        this.marketPrefix = stock.code.substring(0, 2);
        if (code != null) {
            TradeEntrustCallback controller = this.callback;
            if (controller != null) {
                controller.clearStock();
            }
            if (!this.skipClear) {
                this.stockQueryView.clear();
            }
            this.stockQueryView.setStockCode(code);
            this.stockQueryView.setStockName(stock.name);
        }
    }

    public static boolean isLoading(MarginGeneralEntrust entrust) {
        return entrust.loading;
    }

    /**
     * Returns the text of amountText, the amount view, not the stock code.
     */
    public final String getCodeText() {
        return this.amountText.getText().toString();
    }

    /**
     * Drops the available quantity and caps the keyboard at 0. Type 3 shows the sell text, type 2
     * the financing text and every other type, including 1 and 5, the buy text.
     */
    public final void resetAvailableLabel() {
        this.pendingOrderNo = null;
        int type = this.entrustType;
        if (type == 3) {
            this.availableLabel.setText("可卖--股");
        } else if (type == 2) {
            this.availableLabel.setText("可融  股");
        } else {
            this.availableLabel.setText("可买  股");
        }
        this.quantityKeyboard.setMaxQuantity(0);
    }

    /**
     * Both branches set hasEntrustResult; only a reply with rows also stores field 6187 in
     * errorMessage.
     */
    @Override
    public void onRevokeResult(Bean12154 bean) {
        if (bean.getDataHolder().getRowCount() == 0) {
            hasEntrustResult = true;
        } else {
            errorMessage = bean.getStr6187();
            hasEntrustResult = true;
        }
    }

    /**
     * Puts the code into stockQueryView, hides the result list and, while a specific contract is
     * required, clears the contract choice.
     */
    @Override
    public void onDataReady(String code) {
        applyQuoteFields(null, code);
        this.stockQueryView.hideResultList();
        if (isNoContractSelected()) {
            resetContractSelection();
        }
    }

    /**
     * Display width in pixels; setupContent sizes content1View from it.
     */
    public int getScreenWidth() {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * Posts the message to the UI thread and drops it once the activity is finishing.
     */
    public final void showTimeoutToast(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!MarginGeneralEntrust.this.getActivity().isFinishing()) {
                    MarginGeneralEntrust.this.showMessage(message);
                }
            }
        });
    }

    // Quantity step for the current stock, depending on trade mode, market and unit
    public int getQuantityUnit() {
        // Worked cases: a financing buy gets 1. A bond face-value market with the unit switch on
        // gets 1 for 手 and 10 otherwise; with the switch off it gets 1000 for a type-1 order whose
        // stockTypeCode is "3", 10 for other type-1 orders and 100 for the rest. A repo with the
        // switch gets 100 for 手 and 1000 otherwise, a convertible bond stock 1 or 10 the same way,
        // and anything else 100. The quantity step buttons use this value through getAmountStep.
        if (isMarginBuyMode()) {
            return 1;
        }
        if (isBoardPriceMode()) {
            return 1;
        }
        if (isMarginSellMode() && ("1".equals(this.bizTypeCode) || "2".equals(this.bizTypeCode) || "3".equals(this.bizTypeCode)) && MarketUtil.isSpecialBizType(this.bizFlag)) {
            return 1;
        }
        if (FeatureConfig.isBondFaceValueEnabled() && MarketUtil.isBondMarketType(this.marketType)) {
            if (TradeHelper.isUnitSwitchEnabled()) {
                if (TextUtils.equals("手", this.unitType)) {
                    return 1;
                }
                // This 张 test has an empty body, so 张 and every unit other than 手 fall through to
                // 10.
                if (TextUtils.equals("张", this.unitType)) {}
                return 10;
            }
            if (this.entrustType == 1) {
                String typeCode = this.stockTypeCode;
                if (typeCode != null && typeCode.equals("3")) {
                    return 1000;
                }
                return 10;
            }
            return 100;
        }
        if (MarketUtil.isDebtRepo(this.marketType) && TradeHelper.isUnitSwitchEnabled()) {
            if (TextUtils.equals("手", this.unitType)) {
                return 100;
            }
            // As above, every unit other than 手 reaches 1000.
            if (TextUtils.equals("张", this.unitType)) {}
            return 1000;
        }
        if (isSecurityMode() && MarketUtil.isConvertibleBond(this.currentStock)) {
            if (TextUtils.equals("手", this.unitType)) {
                return 1;
            }
            // As above, every unit other than 手 reaches 10.
            if (TextUtils.equals("张", this.unitType)) {}
            return 10;
        }
        return 100;
    }

    // Shows prices with three decimals for bond stocks
    public final void formatPrices() {
        // Only bond-type or repo stocks with the unit switch get three decimals; for example a
        // sell price of "101.5" becomes "101.500". Empty, "--" and zero values are left as they
        // are.
        if ((MarketUtil.checkQuantity(this.marketType, this.stockTypeCode) || MarketUtil.isDebtRepo(this.marketType)) && TradeHelper.isUnitSwitchEnabled()) {
            String sellText = this.sellPriceView.getText().toString();
            if (!TextUtils.isEmpty(sellText) && !"--".equals(sellText) && Functions.parseFloat(sellText) != 0.0F) {
                this.sellPriceView.setText(Functions.formatDecimal(sellText, 3));
            }
            String buyText = this.buyPriceView.getText().toString();
            if (!TextUtils.isEmpty(buyText) && !"--".equals(buyText) && Functions.parseFloat(buyText) != 0.0F) {
                this.buyPriceView.setText(Functions.formatDecimal(buyText, 3));
            }
            String priceText = this.priceEdit.getText().toString();
            if (!TextUtils.isEmpty(priceText) && Functions.parseFloat(priceText) != 0.0F) {
                this.priceEdit.setText(Functions.formatDecimal(priceText, 3));
            }
        }
        // Cleared on every path, whether or not anything was reformatted.
        this.formatPending = false;
    }

    /**
     * Dismisses the loading dialog, warns about an unknown submission result only while
     * requestState is 1, and then marks nothing as pending.
     */
    public void onEntrustTimeout() {
        getLoadingDialog().dismiss();
        if (this.requestState == 1) {
            showTimeoutToast("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        this.requestState = -1;
    }

    /**
     * Sets up the repay-mode dropdown and the contract button. setupContent and onCreateView call
     * it, and it shows dropDownContainer, which setupContent had hidden.
     */
    public final void initViews() {
        this.dropDownReady = true;
        this.needsRefresh = true;
        this.dropDownContainer.setVisibility(View.VISIBLE);
        // Type 5 gets repayModeNames; every other type gets choiceLabels.
        String[] modes = repayModeNames;
        if (this.entrustType != 5) {
            modes = choiceLabels;
        }
        ArrayList<String> titleList = new ArrayList<>();
        for (String mode : modes) {
            titleList.add(mode);
        }
        this.repayDropDown.setOnItemChangeListener(new DropDownEditTextView3.OnItemChangeListener() {
            @Override
            public void onItemChange(String title, int index) {
                // A repay-mode change first requests a bond quote and clears the contract fields;
                // index 0 then switches to automatic order and index 1 to contract choice.
                MarginGeneralEntrust.this.requestQuote();
                MarginGeneralEntrust.this.resetContractSelection();
                switch (index) {
                    case 0:
                        MarginGeneralEntrust.selectAutoRepay(MarginGeneralEntrust.this);
                        break;
                    case 1:
                        MarginGeneralEntrust.selectContractRepay(MarginGeneralEntrust.this);
                        break;
                }
                // needsRefresh, set at the top of initViews, is cleared on the first change.
                if (MarginGeneralEntrust.shouldRefreshRepay(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.setNeedsRefresh(MarginGeneralEntrust.this, false);
                }
            }
        });
        this.repayDropDown.setData(titleList, 0, true);
        this.repayDropDown.setEditable(false);
        this.contractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MarginQueryActivity for a result with request code 0, and onActivityResult
                // reads the chosen contracts back. Type 5 first clears
                // MarginRepayFragment.queryHashtables and asks for list 4, or for 12892 with
                // choiceType; other types ask for the 12370 list.
                Bundle bundle = new Bundle();
                if (MarginGeneralEntrust.getRepayType(MarginGeneralEntrust.this) == 5) {
                    MarginRepayFragment.queryHashtables = null;
                    MarginGeneralEntrust.setPendingCode(MarginGeneralEntrust.this, "");
                    int mark = 4;
                    String markName = "欠款查询";
                    if (MarginGeneralEntrust.isChoiceMode(MarginGeneralEntrust.this)) {
                        mark = 12892;
                        if (FeatureConfig.getBrokerId() == 8626) {
                            markName = "未指定偿还负债订单明细";
                        }
                        bundle.putBoolean("CHOICE_TYPE", true);
                    }
                    bundle.putInt("id_Mark", mark);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", markName);
                    bundle.putInt("hk_type", 1);
                } else {
                    bundle.putInt("id_Mark", 12370);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", "欠券查询");
                    bundle.putInt("hk_type", 1);
                }
                // special_flag carries specialRepayMode to the query screen.
                bundle.putBoolean("special_flag", MarginGeneralEntrust.isSpecialFlag(MarginGeneralEntrust.this));
                Intent intent = new Intent(MarginGeneralEntrust.this.getActivity(), MarginQueryActivity.class);
                intent.putExtras(bundle);
                MarginGeneralEntrust.this.startActivityForResult(intent, 0);
            }
        });
        // Restores the dropdown position from buttonState: -2 selects contract choice and -1
        // automatic order; any other value leaves the position setData chose.
        int state = this.buttonState;
        if (state != -2) {
            if (state == -1) {
                this.repayDropDown.setCurrentPositon(0);
            }
        } else {
            this.repayDropDown.setCurrentPositon(1);
        }
        // In contract mode the balance shows the static contractSummary.
        if (isNoContractSelected()) {
            this.balanceView.setText(contractSummary);
        }
    }
    /**
     * Static hand-over code taken from the host screen by setupContent or show. handleResponse
     * puts it into stockQueryView once a list reply arrives and then nulls it, so it is used once.
     */
    public static String stockCode2;
    public LinearLayout bottomLayout;
    public RecyclerView ccRecyclerView;
    /**
     * resetPriceState clears this together with accruedInterest for bond stocks.
     */
    public String limitPriceText;
    public TextView qydqHintText;
    public LinearLayout rqmcTipsLayout;
    public Button allButton;
    public String bondCode;
    public boolean priceUpdateEnabled;

    /**
     * Binds the click, touch, focus and text listeners of the entrust form views.
     */
    public final void setupListeners() {
        // One EntrustClickListener serves all the plain click targets and dispatches on the view
        // id.
        EntrustClickListener listener = new EntrustClickListener();
        qydqHintText.setOnClickListener(listener);
        rqmcTipsLayout.setOnClickListener(listener);
        btnPriceUp.setOnClickListener(listener);
        priceUpButton.setOnClickListener(listener);
        priceDownButton.setOnClickListener(listener);
        countUpButton.setOnClickListener(listener);
        countDownButton.setOnClickListener(listener);
        capitalTabLayout.setOnClickListener(listener);
        layoutAmount.setOnClickListener(listener);
        // The tab and clear buttons exist only in the compact layout, so their listeners are bound
        // there alone.
        if (compactLayout) {
            buySellTabLayout.setOnClickListener(listener);
            bottomLayout.setOnClickListener(listener);
            btnCountMax.setOnClickListener(listener);
        }
        leftPanel.setOnClickListener(listener);
        rightPanel.setOnClickListener(listener);
        dataPanel.setOnClickListener(listener);
        layoutValidity.setOnClickListener(listener);
        helpImage.setOnClickListener(listener);
        buySellFiveWidget.setClickListener(view -> handleBuySellFiveClick(view));
        stockQueryView.setTradeStockFuzzyQueryListener(this);
        priceTypeButton.setOnClickListener(view -> handlePriceTypeClick(view));
        allButton.setOnClickListener(view -> handleAllClick(view));
        btnQuickPrice1.setOnClickListener(view -> handleQuickPrice1(view));
        // btnQuickPrice2 and btnQuickPrice3 write the available quantity, stepped down or up, into
        // the quantity field.
        btnQuickPrice2.setOnClickListener(view -> fillQuantityDown(view));
        btnQuickPrice3.setOnClickListener(view -> fillQuantityUp(view));
        accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int index) {
                if (value == null) {
                    return;
                }
                // The account row's first column becomes clientAccount and its second branchCode.
                // The entrust-way list is then refilled for that pair and reset to index 0 through
                // setEntrustType, which writes optionIndex.
                MarginGeneralEntrust.setAccountCode(MarginGeneralEntrust.this, TradeHelper.accountTable[index][0]);
                MarginGeneralEntrust.setBranchCode(MarginGeneralEntrust.this, TradeHelper.accountTable[index][1]);
                if (!MarginGeneralEntrust.isBranchSelectable(MarginGeneralEntrust.this)) {
                    return;
                }
                String[] options = TradeHelper.getTypeOptions(MarginGeneralEntrust.getAccountCode(MarginGeneralEntrust.this),
                        MarginGeneralEntrust.getBranchCode(MarginGeneralEntrust.this));
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < options.length; i++) {
                    list.add(options[i]);
                }
                MarginGeneralEntrust.getDropDownView(MarginGeneralEntrust.this).setDataList(list, 0, false);
                MarginGeneralEntrust.setEntrustType(MarginGeneralEntrust.this, 0);
            }
        });
        codeInput.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int index) {
                // setEntrustType stores the picked index in optionIndex, and submitOrder reads it
                // as the market price type index.
                MarginGeneralEntrust.setEntrustType(MarginGeneralEntrust.this, index);
                if (value == null) {
                    return;
                }
                // The condition reduces to types 0, 2 and 4 with market-price counting; those
                // clear the quantity and request a new amount for the picked price type.
                if (MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) != 3
                        && MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) != 5
                        && MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) != 1
                        && (MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 0
                        || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 2
                        || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 4)
                        && FeatureConfig.isMarketPriceCountSupported()) {
                    MarginGeneralEntrust.clearQuantityAndPriceState(MarginGeneralEntrust.this);
                    MarginGeneralEntrust.this.submitOrder();
                }
            }
        });
        // The system keyboard stays hidden on the code field; the touch and focus listeners show
        // codeWatcher's keyboard instead.
        hideSoftInput(stockQueryView.getmEtCode());
        stockQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).hideResultList();
                }
                if (MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this).reset();
                    MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this)
                            .show(MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                }
                MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).getmEtCode().requestFocus();
                // Returns false so the EditText still handles the touch.
                return false;
            }
        });
        stockQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus shows the code keyboard and hides the result list; security-policy focus
                // and blur are reported when enabled.
                if (hasFocus) {
                    if (MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this) != null) {
                        MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this)
                                .show(MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                    }
                    if (MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this) != null) {
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).hideResultList();
                    }
                    if (FeatureConfig.isSecurityPolicyEnabled()) {
                        SecurityPolicyManager.getInstance().onInputFocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                } else if (FeatureConfig.isSecurityPolicyEnabled()) {
                    SecurityPolicyManager.getInstance().onInputBlurred(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                }
            }
        });
        // Same for the price field, whose keyboard is rebound in onPriceTouch and
        // onPriceFocusChange.
        hideSoftInput(priceEdit);
        priceEdit.setOnTouchListener((view, event) -> onPriceTouch(view, event));
        priceEdit.setOnFocusChangeListener((view, hasFocus) -> onPriceFocusChange(view, hasFocus));
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the price is not marked as edited, currentPrice follows the field, with
                // empty or "--" stored as null.
                if (!MarginGeneralEntrust.isPriceEdited(MarginGeneralEntrust.this)) {
                    String priceStr = MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).getText().toString();
                    if (!TextUtils.isEmpty(priceStr) && !priceStr.equals("--")) {
                        MarginGeneralEntrust.setPriceValue(MarginGeneralEntrust.this, priceStr);
                    } else {
                        MarginGeneralEntrust.setPriceValue(MarginGeneralEntrust.this, null);
                    }
                }
                // With autoFillPrice set, lastQuotedPrice takes the price text and the amount is
                // computed by stock kind; a type-15 market under the amount rule leaves the amount
                // view untouched. In the other cases the amount is price times quantity, shown as
                // "¥" plus the value, and it is hidden while either field is empty or the price is
                // ".".
                if (MarginGeneralEntrust.isAutoCalcEnabled(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.refreshPriceState(MarginGeneralEntrust.this);
                    if (StockPredicates.isType15Code(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                    } else if (s.length() != 0 && !s.toString().equals(".")
                            && MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).length() != 0) {
                        String amountStr;
                        // Type-3 markets under the amount rule get the amount rounded to whole
                        // units; while logged in, the calcAmount overload that takes codeInput is
                        // used as the price argument.
                        if (StockPredicates.isType3(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                            if (MarginGeneralEntrust.isTradeAllowed(MarginGeneralEntrust.this)) {
                                MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                                amountStr = Functions.formatDecimal(MarginGeneralEntrust.calcAmount(entrust, MarginGeneralEntrust.getCodeInput(entrust),
                                        MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString(), 0);
                            } else {
                                amountStr = Functions.formatDecimal(MarginGeneralEntrust.calcAmount(MarginGeneralEntrust.this, s.toString(),
                                        MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString(), 0);
                            }
                        } else if (MarginGeneralEntrust.isStockLoaded(MarginGeneralEntrust.this)
                                && StockPredicates.isType12InMarket01(MarginGeneralEntrust.getStockVo(MarginGeneralEntrust.this))) {
                            amountStr = MarginGeneralEntrust.calcAmount(MarginGeneralEntrust.this, s.toString(),
                                    MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString();
                        } else {
                            amountStr = MarginGeneralEntrust.calcAmount(MarginGeneralEntrust.this, s.toString(),
                                    MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString();
                        }
                        MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setText("¥" + amountStr);
                    } else {
                        MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    }
                } else if (s.length() != 0 && !s.toString().equals(".")
                        && MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).length() != 0) {
                    String amountStr = MarginGeneralEntrust.calcAmount(MarginGeneralEntrust.this, s.toString(),
                            MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString();
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setText("¥" + amountStr);
                } else {
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                // A price marked as edited hides the amount view whatever was computed above.
                if (MarginGeneralEntrust.isPriceEdited(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(s.toString()) && !s.toString().equals("--")) {
                    SecurityPolicyManager.getInstance().onInputChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
                }
                // While loading, the amount is requested at once.
                if (MarginGeneralEntrust.isLoading(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.this.submitOrder();
                } else {
                    // For every type except 1 the quantity is cleared, and the quantity watcher
                    // then hides the amount because its text is empty. A price of 0 resets the
                    // keyboard mode and stops; any other price arms the heart thread, so
                    // submitOrder runs 500 to 1000 ms after the last edit.
                    if (MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 0
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 2
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 5
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 4
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 3) {
                        MarginGeneralEntrust.clearQuantityAndPriceState(MarginGeneralEntrust.this);
                        if (Functions.parseDouble(s.toString()) == 0.0d) {
                            if (MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this) != null) MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this).switchMode(0);
                            return;
                        }
                        MarginGeneralEntrust.getPriceHeartThread(MarginGeneralEntrust.this).tickCount = 0;
                        MarginGeneralEntrust.getPriceHeartThread(MarginGeneralEntrust.this).priceRefreshEnabled = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        priceEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the price watcher for the quantity. The amount shows only when both
                // fields hold text and the price is not "."; a type-15 market under the amount
                // rule shows the face value, e.g. quantity "5" gives "¥500元面额".
                if (MarginGeneralEntrust.isAutoCalcEnabled(MarginGeneralEntrust.this)) {
                    if (s.length() == 0 || MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).length() == 0
                            || MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).getText().toString().equals(".")) {
                        MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String amountStr;
                        if (StockPredicates.isType15Code(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                            amountStr = MarginGeneralEntrust.calcFaceValue(MarginGeneralEntrust.this, s.toString()).toString() + "元面额";
                        } else if (StockPredicates.isType3(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                            if (MarginGeneralEntrust.isTradeAllowed(MarginGeneralEntrust.this)) {
                                MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                                amountStr = Functions.formatDecimal(MarginGeneralEntrust.calcAmount(entrust, MarginGeneralEntrust.getCodeInput(entrust),
                                        MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString(), 0);
                            } else {
                                MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                                amountStr = Functions.formatDecimal(MarginGeneralEntrust.calcAmount(entrust,
                                        MarginGeneralEntrust.getPriceEdit(entrust).getText().toString(), s.toString()).toString(), 0);
                            }
                        } else if (MarginGeneralEntrust.isStockLoaded(MarginGeneralEntrust.this)
                                && StockPredicates.isType12InMarket01(MarginGeneralEntrust.getStockVo(MarginGeneralEntrust.this))) {
                            MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                            amountStr = MarginGeneralEntrust.calcAmount(entrust, MarginGeneralEntrust.getPriceEdit(entrust).getText().toString(),
                                    s.toString()).toString();
                        } else {
                            MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                            amountStr = MarginGeneralEntrust.calcAmount(entrust, MarginGeneralEntrust.getPriceEdit(entrust).getText().toString(),
                                    s.toString()).toString();
                        }
                        MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                        MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setText("¥" + amountStr);
                    }
                } else if (s.length() == 0 || MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).length() == 0
                        || MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).getText().toString().equals(".")) {
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                } else {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    String amountStr = MarginGeneralEntrust.calcAmount(entrust, MarginGeneralEntrust.getPriceEdit(entrust).getText().toString(),
                            s.toString()).toString();
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setText("¥" + amountStr);
                }
                if (MarginGeneralEntrust.isPriceEdited(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(s.toString())) {
                    SecurityPolicyManager.getInstance().onInputChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returns true, consuming the touch, so only the quantity keyboard opens and focus is
        // requested here.
        priceEdit2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).hideResultList();
                }
                if (MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this).show();
                }
                MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).requestFocus();
                return true;
            }
        });
        // The quantity keyboard follows focus, and the code keyboard is hidden when the quantity
        // field gains it.
        priceEdit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this) != null) {
                        MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this).hide();
                    }
                    if (MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this) != null) {
                        MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this).show();
                    }
                    if (FeatureConfig.isSecurityPolicyEnabled()) {
                        SecurityPolicyManager.getInstance().onInputFocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                } else {
                    if (MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this) != null) {
                        MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this).hide();
                    }
                    if (FeatureConfig.isSecurityPolicyEnabled()) {
                        SecurityPolicyManager.getInstance().onInputBlurred(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                    }
                }
            }
        });
    }

    /**
     * Marks that an entrust result has arrived; showHistoryResult reads the flag.
     */
    public void onRequestSuccess(Result2 result) {
        hasEntrustResult = true;
    }

    /**
     * Contract fields from the chosen row or contract, cleared by clearContractInfo and
     * resetContractSelection; getSelectedContractCode hands contractCode2 to sendEntrust as 1221.
     */
    public static String contractCode;
    public static String contractCode2;
    /**
     * Balance from field 1463 of the chosen row, or from 1469 when that is empty.
     */
    public static String balanceHint;
    /**
     * Hand-over value from MarginCommonScreen2. While it is empty and no entrust result has
     * arrived, showHistoryResult asks for stock info under broker 8628.
     */
    public static String carryOverValue;
    public LinearLayout infoLayout;
    public FrameLayout keyboardContainer;
    public TextView marketValueText;
    public LinearLayout dropDownLayout;
    public int blueColor;
    public View content1View;
    public Button entrustButton;
    /**
     * From the CHOICE_TYPE argument; it picks the 22249 or 22055 headers and the query a market
     * short sell sends.
     */
    public boolean choiceType;
    public LinearLayout buyPanel;
    public TableLayoutGroup holdingTable;
    public String screenTag;

    /**
     * Builds the content for the current entrustType. It attaches a fresh presenter, loads the
     * column headers, starts the heart thread once, takes hand-over values from the host screen,
     * colours the form for buy or sell, and sets up either the table (type 4 and the market short
     * sell) or the list. onCreateView and onConfigurationChanged both call it.
     */
    public final void setupContent() {
        this.presenter = new MarginCommonEntrustPresenter();
        ((MarginCommonEntrustContract.Presenter) this.presenter).attachView(this);

        List<String[]> layoutData = null;

        // The market short sell uses the 22017 headers and every other page 12131; row 0 holds
        // field ids and row 1 titles. Without stored headers the default columns apply.
        if (this.entrustType == 3 && this.hasMarketPrice) {
            layoutData = TradeDataStore.getInstance().getHeaders("22017");
        } else {
            layoutData = TradeDataStore.getInstance().getHeaders("12131");
        }

        if (layoutData != null) {
            this.headerKeys = layoutData.get(0);
            this.contractArray = layoutData.get(1);
        } else {
            this.contractArray = this.columnTitles;
        }

        // These renames write indexes 1, 2 and 6, so the titles need at least seven entries.
        if (FeatureConfig.getFlag() == 8657) {
            this.contractArray[1] = "参考市值";
            this.contractArray[2] = "参考盈亏";
            this.contractArray[6] = "参考成本";
        }
        if (FeatureConfig.getFlag() == 8639) {
            this.contractArray[2] = "参考盈亏";
        }
        if (FeatureConfig.getFlag() == 8635) {
            this.contractArray[6] = "盈亏成本价";
        }

        // With exactly eight titles, each of the four header labels shows a pair; with the default
        // titles, the first reads "名称/市值".
        if (this.contractArray.length == 8) {
            this.priceRatioText.setText(this.contractArray[0] + "/" + this.contractArray[1]);
            this.marketValueText.setText(this.contractArray[2] + "/" + this.contractArray[3]);
            this.leftLabel.setText(this.contractArray[4] + "/" + this.contractArray[5]);
            this.costText.setText(this.contractArray[6] + "/" + this.contractArray[7]);
        }

        this.blueColor = getResources().getColor(R.color.bule_color);
        this.normalColor = getResources().getColor(R.color.textColor);

        if (!this.compactLayout) {
            // The width is four sevenths of the screen, with the integer division done first; for
            // example, 1080 / 7 = 154, and 154 * 4 = 616.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.content1View.setLayoutParams(params);
        }

        // The thread is built and started only while isDestroyed is set. The flag is cleared before
        // the start, so a second setup keeps the running thread and does not start another one.
        if (this.isDestroyed) {
            // heartThread, priceHeartThread, priceThread and heartbeatThread all name this one
            // thread, so a reset through any of them acts on the same counters.
            this.heartThread = this.priceHeartThread = this.priceThread = this.heartbeatThread = new PriceHeartThread();
            this.isDestroyed = false;
            this.heartbeatThread.start();
        }

        // An empty form is reset before the hand-over values below are read.
        resetIfNoCode();
        resetContractSelection();

        // Types 0 and 1 take the hand-over from MarginCommonScreen and types 2 to 5 from
        // MarginCommonScreen2. The host's fields are nulled, so each hand-over is used once, and a
        // handed-over amount (bondCode) goes straight into the quantity field.
        if (this.entrustType == 0 || this.entrustType == 1) {
            if (getActivity() instanceof MarginCommonScreen && ((MarginCommonScreen) getActivity()).stockCode != null) {
                this.stockCode2 = ((MarginCommonScreen) getActivity()).stockCode;
                this.defaultPrice = ((MarginCommonScreen) getActivity()).defaultPrice;
                this.pendingPrice = ((MarginCommonScreen) getActivity()).pendingPrice;
                this.bondCode = ((MarginCommonScreen) getActivity()).amount;

                ((MarginCommonScreen) getActivity()).stockCode = null;
                ((MarginCommonScreen) getActivity()).defaultPrice = null;
                ((MarginCommonScreen) getActivity()).pendingPrice = null;
                ((MarginCommonScreen) getActivity()).amount = null;

                if (this.bondCode != null) {
                    this.priceEdit2.setText(this.bondCode);
                }
            }
        } else if ((this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 5 || this.entrustType == 4)
                && getActivity() instanceof MarginCommonScreen2 && ((MarginCommonScreen2) getActivity()).stockCode != null) {
            this.stockCode2 = ((MarginCommonScreen2) getActivity()).stockCode;
            this.defaultPrice = ((MarginCommonScreen2) getActivity()).defaultPrice;
            this.pendingPrice = ((MarginCommonScreen2) getActivity()).pendingPrice;

            ((MarginCommonScreen2) getActivity()).stockCode = null;
            ((MarginCommonScreen2) getActivity()).defaultPrice = null;
            ((MarginCommonScreen2) getActivity()).pendingPrice = null;
        }

        updateClearButtonVisibility();

        // The repay types hide the limit panel and show the balance panel, except type 4 under
        // flag 8661, where both are hidden; other types show the limit panel only.
        if (this.entrustType == 5 || this.entrustType == 4) {
            this.marginPanel.setVisibility(View.GONE);
            if (this.entrustType == 4 && FeatureConfig.getFlag() == 8661) {
                this.countPanel.setVisibility(View.GONE);
            } else {
                this.countPanel.setVisibility(View.VISIBLE);
            }
        } else {
            this.marginPanel.setVisibility(View.VISIBLE);
            this.countPanel.setVisibility(View.GONE);
        }

        // Type 5 under flag 8626 gets the repay field list. A pick reloads the query when
        // contracts were already chosen and otherwise switches the repay type by index.
        if (this.entrustType == 5 && FeatureConfig.getFlag() == 8626) {
            ArrayList<String> repayOptions = new ArrayList<>();
            repayOptions.addAll(Arrays.asList(repayFieldNames));

            this.dropDownLayout.setVisibility(View.VISIBLE);
            this.contractSelector.setItems(repayOptions, 0, true);
            this.contractSelector.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
                @Override
                public void onItemChange(String selectedItem, int index) {
                    setRepayIndex(MarginGeneralEntrust.this, index);
                    if (hasRepayData(MarginGeneralEntrust.this)) {
                        refreshRepay();
                    } else {
                        switchRepayType(MarginGeneralEntrust.this, index);
                    }
                }
            });
        }

        this.accountSpinner.setEditable(false);
        fillStockDropDown();

        this.buySellFiveWidget.setBuySellType(this.entrustType);

        // Buy types 0, 2 and 4 get red frames and buy texts, the rest blue frames and sell texts;
        // type 3's button reads 融券卖出.
        if (this.entrustType == 0 || this.entrustType == 2 || this.entrustType == 4) {
            this.priceEdit.setHint("买入价");
            this.priceEdit2.setHint("买入量");
            this.entrustButton.setText("买入");
            this.codeInput.getEditText().setTextColor(getResources().getColor(R.color.trade_buy_color));

            if (!this.compactLayout) {
                this.contractButton.setBackgroundResource(R.drawable.trade_margin_also_shape_red);
                this.contractButton.setTextColor(getResources().getColor(R.color.color_e83030));
                this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
                this.priceEdit2.setBackgroundResource(R.drawable.wt_et_frame_red);
                this.codeInput.setBackgroundResource(R.drawable.wt_frame_red);
                this.stockQueryView.setEtFrame(R.drawable.wt_et_frame_red);
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_buy);
            } else {
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_buy_large);
            }

            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
            this.countDownButton.setBackgroundResource(R.drawable.wt_count_down_red);
            this.countUpButton.setBackgroundResource(R.drawable.wt_count_up_red);
            this.priceTypeButton.setBackgroundColor(getResources().getColor(R.color.trade_buy_color));

            if (isAdded()) {
                this.entrustButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }

            this.leftPanel.setBackgroundResource(R.drawable.xc_buy);
            this.rightPanel.setBackgroundResource(R.drawable.xc_buy);

        } else {
            this.priceEdit.setHint("卖出价");
            this.priceEdit2.setHint("卖出量");

            if (this.entrustType == 3) {
                this.entrustButton.setText("融券卖出");
            } else {
                this.entrustButton.setText("卖出");
            }

            this.codeInput.getEditText().setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));

            if (!this.compactLayout) {
                this.contractButton.setBackgroundResource(R.drawable.trade_margin_also_shape);
                this.contractButton.setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));
                this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
                this.priceEdit2.setBackgroundResource(R.drawable.wt_et_frame_blue);
                this.codeInput.setBackgroundResource(R.drawable.wt_frame_blue);
                this.stockQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_sell);
            } else {
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_sell_large);
            }

            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
            this.countDownButton.setBackgroundResource(R.drawable.wt_count_down_blue);
            this.countUpButton.setBackgroundResource(R.drawable.wt_count_up_blue);
            this.priceTypeButton.setBackgroundColor(getResources().getColor(R.color.single_stock_diagosis_blue));

            if (isAdded()) {
                this.entrustButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }

            this.leftPanel.setBackgroundResource(R.drawable.xc_sell);
            this.rightPanel.setBackgroundResource(R.drawable.xc_sell);
        }

        // the code field's hint on its solid frame (placeholder art), as the price and count hints
        this.stockQueryView.getmEtCode().setHintTextColor(0xFFE0E0E0);

        // Flag 8661 makes the page price driven, and showFundInfo then leaves the price alone.
        if (FeatureConfig.getFlag() == 8661) {
            this.isPriceDriven = true;
        }

        // Type 4 and the market short sell use holdingTable with headers from
        // StateUpdater.splitKeyPairs, titles in row 0 and field ids in row 1; other pages use the
        // recycler list.
        if (this.entrustType == 4 || (this.entrustType == 3 && this.hasMarketPrice)) {
            this.buyPanel.setVisibility(View.GONE);
            this.holdingTable.setVisibility(View.VISIBLE);

            String[][] headerData = null;
            if (this.entrustType == 4) {
                if (this.hasMarketPrice || FeatureConfig.getFlag() == 8650) {
                    headerData = StateUpdater.splitKeyPairs("12371");
                } else {
                    headerData = StateUpdater.splitKeyPairs("12029");
                }
            } else if (this.entrustType == 3 && this.hasMarketPrice) {
                if (this.choiceType) {
                    if (DeviceUtils.isNewVersion()) {
                        headerData = StateUpdater.splitKeyPairs("22249");
                    } else {
                        headerData = StateUpdater.splitKeyPairs("22055");
                    }
                } else {
                    headerData = StateUpdater.splitKeyPairs("22017");
                }
            }

            if (headerData != null) {
                this.contractArray = headerData[0];
                this.headerKeys = headerData[1];
            }

            // Column merging runs for every table page except type 4, where it runs only under
            // flags 8650 and 8642.
            if (this.entrustType != 4 || (this.entrustType == 4 && FeatureConfig.getFlag() == 8650) || (this.entrustType == 4 && FeatureConfig.getFlag() == 8642)) {
                adjustHoldingColumns();
            }

            this.holdingTable.setHeaderColumn(this.contractArray);
            this.holdingTable.setPullDownLoading(false);
            this.holdingTable.setLoadingDown(false);
            this.holdingTable.setColumnClickable(null);
            this.holdingTable.setContinuousLoading(true);
            this.holdingTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            this.holdingTable.setDrawHeaderSeparateLine(false);
            this.holdingTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            this.holdingTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            this.holdingTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // Row height is four fifths of the content height, with the integer division done
            // first: 150 gives 120.
            this.holdingTable.setContentRowHeight(this.holdingTable.getContentHeight() / 5 * 4);
            this.holdingTable.setLeftPadding(25);
            this.holdingTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            this.holdingTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            this.holdingTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            this.holdingTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            this.holdingTable.setFirstColumnColorDifferent(true);

            this.holdingTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableHeaderClick(int columnIndex) {
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.RowData rowModel, int rowIndex, int columnIndex) {
                }

                @Override
                public void onTableRowClick(TableLayoutGroup.RowData rowModel, int rowIndex) {
                    // Row indexes outside the data are ignored, and a loaded stock is cleared
                    // before the row's data goes in.
                    if (rowIndex >= 0 && rowIndex < getHoldingTable(MarginGeneralEntrust.this).getDataModel().size()) {
                        if (MarginGeneralEntrust.this.stockCode != null) {
                            clearStockInfo(MarginGeneralEntrust.this);
                        }

                        // A type-4 row supplies the contract: 1911 goes to contractCode, 1221 to
                        // contractCode2, 1463 (or 1469) to balanceHint and 6207 to contractExtra.
                        // In contract mode the button shows the contract number, and the row's
                        // 1036 code then goes into the query view.
                        if (getEntrustType(MarginGeneralEntrust.this) == 4) {
                            Hashtable<String, String> dataMap = MarginGeneralEntrust.this.getRowData(rowIndex);
                            contractCode = Functions.toSafeString(dataMap.get("1911"));
                            contractCode2 = Functions.toSafeString(dataMap.get("1221"));
                            balanceHint = Functions.toSafeString(dataMap.get("1463"));
                            setContractExtra(MarginGeneralEntrust.this, Functions.toSafeString(dataMap.get("6207")));

                            if (TextUtils.isEmpty(balanceHint)) {
                                balanceHint = Functions.toSafeString(dataMap.get("1469"));
                            }

                            String stockCodeValue = Functions.toSafeString(dataMap.get("1036"));

                            if (isContractMode(MarginGeneralEntrust.this)) {
                                getContractButton(MarginGeneralEntrust.this).setText("合约号:" + contractCode);
                                getBalanceText(MarginGeneralEntrust.this).setText(balanceHint);
                            }

                            getStockQueryView(MarginGeneralEntrust.this).setStockCode(stockCodeValue);
                            getStockQueryView(MarginGeneralEntrust.this).setEtSelection(stockCodeValue.length());

                        } else {
                            if (getEntrustType(MarginGeneralEntrust.this) == 1) {
                                for (int i = 0; i < getFieldKeys(MarginGeneralEntrust.this).length; i++) {
                                    if (getFieldKeys(MarginGeneralEntrust.this)[i].equals("1019")) {
                                        setSelectedAccount(MarginGeneralEntrust.this, rowModel.values[i]);
                                    }
                                }
                            }

                            // Other rows with a code reset the callback, clear the query text
                            // unless a preset code exists, and fill in code and name.
                            if (rowModel.code != null) {
                                if (getEntrustCallback(MarginGeneralEntrust.this) != null) {
                                    getEntrustCallback(MarginGeneralEntrust.this).reset();
                                }

                                if (!isStockPreset(MarginGeneralEntrust.this)) {
                                    getStockQueryView(MarginGeneralEntrust.this).clearInput();
                                }

                                getStockQueryView(MarginGeneralEntrust.this).setStockCode(rowModel.code);
                                getStockQueryView(MarginGeneralEntrust.this).setHoldingStockName(rowModel.name);
                                getStockQueryView(MarginGeneralEntrust.this).setEtSelection(rowModel.code.length());
                            }
                        }
                    }
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.RowData rowModel) {
                }
            });

        } else {
            this.buyPanel.setVisibility(View.VISIBLE);
            this.holdingTable.setVisibility(View.GONE);

            // List mode: the adapter shares these fresh vectors, so clearing them and calling
            // setData empties the list.
            this.selectedIndexes = new Vector<>();
            this.rowData = new Vector<>();
            this.detailRows = new Vector<>();

            this.entrustAdapter = new HoldingListAdapter(getActivity());
            this.entrustAdapter.setData(this.rowData, this.selectedIndexes);
            this.ccRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.ccRecyclerView.setAdapter(this.entrustAdapter);
            this.entrustAdapter.setOnItemClickListener(this::onListItemClick);

            this.emptyHintIcon.setVisibility(View.GONE);
        }

        // Hidden here and shown again by initViews for the flag cases below, and by onCreateView
        // for types 4 and 5.
        this.dropDownContainer.setVisibility(View.GONE);

        // The repay dropdown is built for types 4 and 5 unless flag 8602 or 8654 applies. With
        // margin flag 30 or 10 it is skipped for type 4 under 8621 and for any type under 8613;
        // otherwise it is built only for the listed flags.
        if (FeatureConfig.getFlag() != 8602 && FeatureConfig.getFlag() != 8654 && (this.entrustType == 5 || this.entrustType == 4)) {
            if (FeatureConfig.getMarginGtFlag() == 30 || FeatureConfig.getMarginGtFlag() == 10) {
                if ((this.entrustType != 4 || FeatureConfig.getFlag() != 8621) && FeatureConfig.getFlag() != 8613) {
                    initViews();
                }
            } else if (FeatureConfig.getFlag() == 8623 || FeatureConfig.getFlag() == 8624 || FeatureConfig.getFlag() == 8627 || FeatureConfig.getFlag() == 8646
                        || (FeatureConfig.getFlag() == 8626 && this.entrustType == 5) || FeatureConfig.getFlag() == 8660
                    || FeatureConfig.getFlag() == 8650 || (FeatureConfig.getFlag() == 8651 && this.entrustType == 5)
                        || FeatureConfig.getFlag() == 8653 || FeatureConfig.getFlag() == 8612) {
                initViews();
            }
        }

        // The compact layout shows the extra tabs and hides the info row for types 1, 3, 4 and 5.
        // The normal layout hides the divider for those types, except type 3 under flag 8650,
        // which also renames the second tab.
        if (this.compactLayout) {
            this.layoutAmount.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);

            if (this.entrustType == 5 || this.entrustType == 4 || this.entrustType == 1 || this.entrustType == 3) {
                this.infoLayout.setVisibility(View.GONE);
            }
        } else {
            if (this.entrustType == 5 || this.entrustType == 4 || this.entrustType == 1 || this.entrustType == 3) {
                this.bottomDivider.setVisibility(View.GONE);
            } else {
                this.bottomDivider.setVisibility(View.VISIBLE);
            }

            if (this.entrustType == 3 && FeatureConfig.getFlag() == 8650) {
                this.bottomDivider.setVisibility(View.VISIBLE);
                this.marginPositionText.setText("融券头寸");
            }
        }

        // Opens the first tab: tab 2 in the compact layout and tab 0 otherwise.
        refreshTradeMode();
    }

    /** Caps the view's height at 10/17 of its width once it has been laid out. */
    public final void keepAspectRatio(ViewGroup targetView) {
        // Posted so the size is read after layout; a zero width skips the check. For a width of
        // 1020 and a height of 700, 700/1020 = 0.686 exceeds 10/17 = 0.588, so the height becomes
        // 1020 / 17 × 10 = 600.
        targetView.post(() -> {
            if (targetView.getWidth() > 0) {
                float ratio = targetView.getHeight() / (float) targetView.getWidth();
                if (ratio > 0.5882353f) {
                    ViewGroup.LayoutParams params = targetView.getLayoutParams();
                    params.height = (int) (targetView.getWidth() / 17.0f * 10.0f);
                    targetView.setLayoutParams(params);
                }
            }
        });
    }
    /**
     * Together with presetCode, a static flag read by onTimeout and isStockPreset.
     */
    public static boolean presetHandled = false;
    public static String presetCode;
    public static String presetName;
    public String clientAccount;
    public String modeFlag;
    public String priceTypeName;
    public int netBuyVolume;

    @Override
    public void refreshData() {
        // Reloads the current tab. Tab 0, while shown or always for type 4, empties the list or
        // table and queries by type: type 4 asks for holdings and type 5 for the entrust query;
        // the market short sell asks for holdings with choiceType or the 22016 grid without it;
        // other types ask for the 12130 list. Tab 1 refreshes the lending grid for type 3 under
        // flag 8650 and the search helper otherwise.
        switch (pendingAction) {
            case 0://刷新数据
                if (isFragmentIsShow() || entrustType == 4) {
                    if (entrustAdapter != null) {
                        selectedIndexes.removeAllElements();
                        rowData.removeAllElements();
                        detailRows.removeAllElements();
                        entrustAdapter.setData(rowData, selectedIndexes);//清空
                    } else {
                        holdingTable.clearData();//清空
                    }
                    if (entrustType == 4) {
                        queryHoldingStock(true);
                    } else if (entrustType == 5) {
                        submitQueryParams();
                    } else if (entrustType == 3 && hasMarketPrice) {
                        if (choiceType) {
                            queryHoldingStock(true);
                        } else {
                            sendGridQuery(true);
                        }
                    } else {
                        sendMarginQuery(true, true);
                    }
                }
                break;
            case 1:
                if (entrustType == 3 && FeatureConfig.getFlag() == 8650) {
                    sendGridQuery(true);
                } else {
                    // switchTab(1) made the same split and built entrustHelper through
                    // initStockSearch, so the helper is set here.
                    entrustHelper.requestData();
                }
                break;
        }
    }

    /**
     * Reports non-empty code input to the security policy when it is supported.
     */
    public void onCodeTextChanged(CharSequence charSequence) {
        if (FeatureConfig.isSercrityPoricySupported() && !TextUtils.isEmpty(charSequence.toString())) {
            SecurityPolicyManager.getInstance().recordAction(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
        }
    }

    //数量键盘和代码键盘
    public final void initKeyboards() {
        // Builds fresh keyboards on every call: the quantity keyboard on priceEdit2 and the code
        // keyboard on the code field, whose system keyboard is hidden first.
        quantityKeyboard = new KeyboardQuantityUtil(rootView, getActivity(), priceEdit2, entrustLayout);//数量键盘
        final EditText codeEditText = stockQueryView.getmEtCode();//代码输入框
        hideSoftInput(codeEditText);
        codeWatcher = new CodeWatcher(rootView, getActivity(), codeEditText);//代码键盘
    }

    //按价格档位设置加减价按钮背景
    public final void setPriceButtonStyle(AppointDW appointDW) {
        // Buy types get red and sell types blue step-button drawables, one pair per AppointDW
        // constant.
        if (isBuyDirection()) {//红色
            switch (appointDW) {
                case DW01:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
                    break;
                case DW001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
                    break;
                case DW005:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
                    break;
                case DW0001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
                    break;
            }
        } else {//蓝色
            switch (appointDW) {
                case DW01:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
                    break;
                case DW001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
                    break;
                case DW005:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue3);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue3);
                    break;
                case DW0001:
                    priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                    priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
                    break;
            }
        }
    }

    //需要选择合约编号
    public final boolean isNoContractSelected() {
        // True while buttonState is -2, the value enableContractSelect sets when a specific
        // contract must be chosen.
        return buttonState == -2;
    }

    //设置递增递减颜色
    public final void setPriceArrowColor() {
        // Picks the step drawables by colorLevel: levels 4 and 3 have their own pairs and any
        // other level uses the default pair.
        if (isBuyDirection()) {//红色
            if (colorLevel == 4) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            } else if (colorLevel == 3) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
            } else {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
            }
        } else {//蓝色
            if (colorLevel == 4) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            } else if (colorLevel == 3) {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
            } else {
                priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }

    public final boolean isContractInvalid() {
        // True after clearContractInfo has set buttonState to -1.
        return buttonState == -1;
    }

    //设置按钮显示与输入框可编辑状态
    public final void updateClearButtonVisibility() {
        // On first load, types 0, 1 and 2 show the price type button and lock the type list; every
        // other case hides it. The listed flags also show it for types 4 and 5.
        if (firstLoad) {
            if (entrustType == 0 || entrustType == 1 || entrustType == 2) {
                codeInput.setEditable(false);
                priceTypeButton.setVisibility(View.VISIBLE);
                if (entrustType == 0 || entrustType == 1) {
                    priceTypeButton.setVisibility(View.VISIBLE);//显示
                    codeInput.setEditable(false);
                }
            } else {
                priceTypeButton.setVisibility(View.GONE);//隐藏
            }
        } else {
            priceTypeButton.setVisibility(View.GONE);//隐藏
        }
        if (FeatureConfig.getFlag() == 8618 || FeatureConfig.getFlag() == 8624
                || FeatureConfig.getFlag() == 8660 || FeatureConfig.getFlag() == 8627
                || FeatureConfig.getFlag() == 8654 || FeatureConfig.getFlag() == 8659) {
            if (entrustType == 5 || entrustType == 4) {
                priceTypeButton.setVisibility(View.VISIBLE);
                codeInput.setEditable(false);
            }
        }
    }

    /**
     * @return boardCode以BJ开头或flagBits第28位为1，并且marketType为1
     */
    public final boolean isBoardPriceMode() {
        // Operator precedence makes this test (non-empty boardCode starting with BJ) or bit 28 of
        // flagBits; either one then also needs marketType 1, so a BJ code with marketType 2 gives
        // false.
        if (!TextUtils.isEmpty(boardCode) && boardCode.startsWith("BJ") || (flagBits >> 28 & 1) > 0) {
            if (marketType == 1) {
                return true;
            }
        }
        return false;
    }

    //查询股票信息
    public final void queryStockInfo() {
        // Asks the presenter for the stock's info (1036 code, 1206 "0", 1277 "1") while logged in.
        if (!TradeHelper.isTradeLogin()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("1036", stockCode);
        hashMap.put("1206", "0");
        hashMap.put("1277", "1");
        ((MarginCommonEntrustContract.Presenter) presenter).requestStockInfo(hashMap);
    }

    //校验输入后提交
    public final void validateInput() {
        // On first load with the market price list visible, buy types 0 and 4 and financing buy
        // type 2 need a protect price, otherwise toast 6 shows. The other checks run in order: a
        // missing code, price or quantity while the price field is enabled (0), no code (1), no
        // account (2), no quantity (4), contract mode with no contract (5). A pass shows the
        // confirm dialog, but type 5 under flag 8639 with a zero balance first asks whether to go
        // on.
        if (isNormalBuy() || isSpecialBuy()) {
            if (this.firstLoad && isCodeInputVisible()) {
                if (priceEdit.getText().length() == 0) {//价格
                    showValidationToast(6);
                    return;
                }
            }
        } else {
            if (isFinancingBuy() && this.firstLoad && isCodeInputVisible()) {
                if (priceEdit.getText().length() == 0) {//价格
                    showValidationToast(6);
                    return;
                }
            }
        }
        if (priceEdit.isEnabled() && (stockCode == null || priceEdit.getText().toString().length() == 0 || priceEdit.getText().toString().equals(".") || priceEdit2.getText().toString().length() == 0)) {
            showValidationToast(0);
        } else if (stockCode == null) {//股票
            showValidationToast(1);
        } else if (branchCode == null) {
            showValidationToast(2);
        } else if (priceEdit2.getText().length() == 0) {//数量
            showValidationToast(4);
        } else if (buttonState == -2 && contractButton.getText().toString().equals("选择合约编号")) {
            showValidationToast(5);
        } else {
            if (FeatureConfig.getFlag() == 8639 && entrustType == 5) {
                // The balance counts as zero in any of the three text forms "0.00", "0" and
                // "0.000".
                if (balanceView.getText().toString().equals("0.00") || balanceView.getText().toString().equals("0") || balanceView.getText().toString().equals("0.000")) {
                    BaseDialog dialogBuilder = new BaseDialog();
                    dialogBuilder.setTitle(getResources().getString(R.string.warn));
                    dialogBuilder.setContent("该客户没有融资负债和现金负债！无需进行卖券还款！\n是否继续？");
                    dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.confirm), () -> {
                        onRepayDialogConfirm(dialogBuilder);
                    });
                    dialogBuilder.show(getActivity());
                    return;
                }
            }
            showConfirmDialog();
        }
    }

    //可转债或可转债正股数据请求
    public final void requestConvertibleBond() {
        // Sell-side orders on a convertible bond ask for 3329 data, and handleResponse reads the
        // conversion start date from the reply.
        if (isSellDirection() && StockPredicates.isConvertibleBond(this.currentStock)) {
            RequestPacket wrap = Stock3329Vo.getWrap(this.currentStock);
            NioRequest netRequest = new NioRequest(wrap);
            netRequest.setRequestName("3329 可转债或可转债正股数据请求");
            registRequestListener(netRequest);
            sendRequest(netRequest);
        }
    }

    /**
     * Refreshes the 12130 list first. A reply with rows then updates the balance placeholder from
     * field 1568, shown at once unless a specific contract must be chosen.
     */
    @Override
    public void showQueryResult(Bean12124 bean12124) {
        sendMarginQuery(true, true);
        if (bean12124.getDataHolder().getRowCount() == 0) return;
        placeholderText = bean12124.getStr1568();
        if (!isNoContractSelected()) {
            balanceView.setText(placeholderText == null ? "--" : placeholderText);
        }
    }

    public final boolean isValidQuantity(int type, String code) {
        // True only with bond quotes enabled, on a sell-side type, and when the predicate accepts
        // the type and code; the price fill paths then skip the latest and close prices.
        if (!TradeHelper.isBondQuoteEnabled()) {
            return false;
        } else if (!isSellEntrust()) {
            return false;
        } else {
            return StockPredicates.checkQuantity(type, code);
        }
    }

    public final void requestStockCheck() {
        // For types 0, 1 and 2 with bond info enabled, a public, private, corporate or treasury
        // bond level sends packet 3344 for the full market code. The reply sets statusFlag and
        // refreshes the limit panel.
        if (TradeHelper.isBondInfoEnabled()) {
            int type = this.entrustType;
            if (type != 4 && type != 5 && type != 3) {
                if (BondTypeChecker.isPublicBond(this.levelCode) ||
                        BondTypeChecker.isPrivateBond(this.levelCode) ||
                        BondTypeChecker.isCorporateBond(this.levelCode) ||
                        BondTypeChecker.isTreasuryBond(this.levelCode)) {
                    String code = this.stockCode;
                    String fullCode;
                    // The full code is marketPrefix plus the code, or is built from clientAccount
                    // when no prefix is known; prefix SH and code 600000 give SH600000.
                    if (TextUtils.isEmpty(this.marketPrefix)) {
                        fullCode = Functions.buildMarketCode(code, this.clientAccount);
                    } else {
                        fullCode = this.marketPrefix + code;
                    }
                    RequestPacket[] requestPacketArr = new RequestPacket[1];
                    requestPacketArr[0] = new RequestPacket(3344);
                    requestPacketArr[0].putString(fullCode);
                    requestPacketArr[0].putInt(63);
                    NioRequest netRequest = new NioRequest(requestPacketArr);
                    registRequestListener(netRequest);
                    sendRequest(netRequest, false);
                }
            }
        }
    }

    //净价委托
    public final boolean isNetPriceOrder() {
        return isBuyEntrust() && isNetPriceType();
    }

    public final void requestQuote() {
        // Sends a bond quote request (3071) for bond markets with bond quotes enabled. Every type
        // from 0 to 5 is on the buy or sell side, so the enabled check only stops other values.
        boolean enabled = true;
        if (!isBuyEntrust() && !isSellEntrust()) {
            enabled = false;
        }
        if (!StockPredicates.isBondMarketType(this.marketType) || !TradeHelper.isBondQuoteEnabled() || !enabled) {
            return;
        }
        String code = this.stockCode;
        if (code != null) {
            RequestPacket[] requestPacketArr = new RequestPacket[1];
            code = TextUtils.isEmpty(this.marketPrefix) ? Functions.buildMarketCode(code, this.clientAccount) : this.marketPrefix + code;
            requestPacketArr[0] = BondRequestFactory.createRequest(code, 3071L);
            NioRequest netRequest = new NioRequest(requestPacketArr);
            registRequestListener(netRequest);
            sendRequest(netRequest, false);
        }
    }

    //可见
    public final boolean isCodeInputVisible() {
        if (codeInput.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    //查询股东卡
    public void queryHolding() {
        // Asks the presenter for holdings of the current code with market 1021, 1026 "1" and empty
        // 9006 and 2315. It needs a login, a six-character code, an account and a market.
        if (!TradeHelper.isTradeLogin()) {
            return;
        }
        if (this.stockCode == null || this.stockCode.length() != 6 || this.branchCode == null || this.clientAccount == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("1021", this.clientAccount);
        hashMap.put("1036", this.stockCode);
        hashMap.put("1026", "1");
        hashMap.put("9006", "");
        hashMap.put("2315", "");
        ((MarginCommonEntrustContract.Presenter) presenter).requestHolding(hashMap);
    }

    public void onBeanResult(Bean12124 bean12124) {
        showHistoryResult(bean12124);
    }

    //判断净价
    public final boolean isNetPriceType() {
        return TextUtils.equals(priceTypeName, "净价");
    }

    /**
     * Despite its name, this asks the presenter for the entrust amount (the available quantity)
     * and does not place an order. It returns early when not logged in, on first load with the
     * market price list shown but no market-price counting, and without a six-character code,
     * account or market; the map fields depend on entrustType.
     */
    public void submitOrder() {
        if (!TradeHelper.isTradeLogin()) {
            return;
        }
        if (this.firstLoad && !FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
            return;
        }
        // Clearing the delay flag here means a pending tick does not send a second request after
        // this one.
        this.heartbeatThread.priceRefreshEnabled = false;
        if (this.stockCode == null || this.stockCode.length() != 6 || this.branchCode == null || this.clientAccount == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The market price types follow the choice of the price-type dropdown.
        this.accountIndex = this.optionIndex;
        // Type 0 sends the market code as 1003 ("0" when unknown) and 1078 and 1247 as "0"; as a
        // buy it always sends the typed price.
        if (this.entrustType == 0) {
            String priceText = priceEdit.getText().toString();
            String price = "";
            String priceType = null;
            if (FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
                priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                    price = priceText;
                }
            } else {
                price = priceText;
            }
            hashMap.put("1552", "1");
            hashMap.put("1021", this.clientAccount);
            hashMap.put("1019", this.branchCode);
            hashMap.put("1003", this.marketCode == null ? "0" : this.marketCode);
            hashMap.put("1036", this.stockCode);
            hashMap.put("1041", price);
            hashMap.put("1078", "0");
            hashMap.put("1247", "0");
            if (priceType != null) {
                hashMap.put("1213", priceType);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        } else if (this.entrustType == 1) {
            // In tablet mode, type 1 sends the full map with 1026 "40"; otherwise it sends the
            // 1206 and 1277 fields with 1026 "2", but no 1021 and no 1041.
            if (DeviceUtils.isTabletMode()) {
                String priceText = priceEdit.getText().toString();
                String price = "";
                String priceType = null;
                if (FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
                    priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                    if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                        price = priceText;
                    }
                } else {
                    price = priceText;
                }
                hashMap.put("1552", "1");
                hashMap.put("1021", this.clientAccount);
                hashMap.put("1019", this.branchCode);
                hashMap.put("1036", this.stockCode);
                hashMap.put("1041", price);
                hashMap.put("1026", "40");
                if (priceType != null) {
                    hashMap.put("1213", priceType);
                }
            } else {
                hashMap.put("1552", "1");
                hashMap.put("1019", this.branchCode);
                hashMap.put("1036", this.stockCode);
                hashMap.put("1206", "0");
                hashMap.put("1277", "1");
                hashMap.put("1026", "2");
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        } else if (this.entrustType == 2 || this.entrustType == 3) {
            // For types 2 and 3, 1026 is "1" or "2". Field 6207 is "2" on the market page, or for
            // type 3 under flag 8650 it is pendingContractNo when set. With a market price type
            // chosen, a short sell sends an empty 1041 unless the type string is empty, because
            // only buys keep the price.
            String priceText = priceEdit.getText().toString();
            String price = "";
            String contractNo = null;
            if (this.hasMarketPrice) {
                contractNo = "2";
            }
            if (FeatureConfig.getFlag() == 8650 && this.entrustType == 3) {
                contractNo = !TextUtils.isEmpty(this.pendingContractNo) ? this.pendingContractNo : "2";
            }
            String priceType = null;
            if (FeatureConfig.isMarketPriceCountSupported() && isCodeInputVisible()) {
                priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                    price = priceText;
                }
            } else {
                price = priceText;
            }
            hashMap.put("1552", "1");
            hashMap.put("1021", this.clientAccount);
            hashMap.put("1019", this.branchCode);
            hashMap.put("1036", this.stockCode);
            hashMap.put("1041", price);
            if (this.entrustType == 2) {
                hashMap.put("1026", "1");
            } else if (this.entrustType == 3) {
                hashMap.put("1026", "2");
            }
            if (contractNo != null) {
                hashMap.put("6207", contractNo);
            }
            if (priceType != null) {
                hashMap.put("1213", priceType);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        } else if (this.entrustType == 4 || this.entrustType == 5) {
            // For types 4 and 5, 1026 is "4" or "3", and the market price type is read only under
            // flag 8647.
            String priceText = priceEdit.getText().toString();
            String price = "";
            String contractNo = null;
            if (FeatureConfig.getFlag() == 8650 && this.entrustType == 4) {
                contractNo = !TextUtils.isEmpty(this.pendingContractNo) ? this.pendingContractNo : "2";
            } else if (this.hasMarketPrice) {
                contractNo = "2";
            }
            String priceType = null;
            if (FeatureConfig.getFlag() == 8647 && isCodeInputVisible()) {
                priceType = TradeHelper.getMarketPriceTypes(this.clientAccount, this.marketCode)[this.accountIndex];
                if (priceType.equals("") || isNormalBuy() || isSpecialBuy() || isFinancingBuy()) {
                    price = priceText;
                }
            } else {
                price = priceText;
            }
            hashMap.put("1552", "1");
            hashMap.put("1021", this.clientAccount);
            hashMap.put("1019", this.branchCode);
            hashMap.put("1036", this.stockCode);
            hashMap.put("1041", price);
            if (this.entrustType == 5) {
                hashMap.put("1026", "3");
            } else if (this.entrustType == 4) {
                hashMap.put("1026", "4");
            }
            if (contractNo != null) {
                hashMap.put("6207", contractNo);
            }
            if (priceType != null) {
                hashMap.put("1213", priceType);
            }
            ((MarginCommonEntrustContract.Presenter) presenter).requestEntrustAmount(this.entrustType, hashMap);
        }
    }

    /**
     * Reloads holdings; for status 3 on a flag-8628 short sell with no preset code and nothing
     * handled yet, it also asks for stock info.
     */
    @Override
    public void onTimeout(Result2 result2) {
        queryHolding();
        if (result2.getStatus() == 3 && FeatureConfig.getFlag() == 8628 && entrustType == 3 && TextUtils.isEmpty(presetCode) && !presetHandled) {
            queryStockInfo();
        }
    }

    public final boolean isSpecialMode() {
        return TextUtils.equals(modeFlag, "1");
    }

    /**
     * Price-step choices for setPriceButtonStyle.
     */
    public enum AppointDW {
        DW01,
        DW001,
        DW005,
        DW0001
    }
    public static String carryOverCode;
    /**
     * Repay direction index; under broker 8626, submitQueryParams maps 0, 1 and 2 to the 1558
     * values 0, 2 and 1.
     */
    public int directionIndex;
    public DropDownEditTextView mCodeEdit;
    public String totalValue;
    public String totalDeduction;
    public String totalInterest;
    public TextView extraInfoView;
    public DropDownEditTextView mSelContract;
    public boolean isPriceEnabled;
    public TextView tv_balance_value;
    public EditText mPriceEdit;
    public EditText mPriceEdit2;
    public TextView tv_position_available;
    public PriceHeartThread priceHeartThread;
    public boolean isPriceEdited;
    /**
     * Index picked in the entrust-way list, written by setEntrustType.
     */
    public int optionIndex;
    /**
     * When set, showProgress sends only packet 2940 instead of 2939 and 2940.
     */
    public boolean useSingleQuote;

    /**
     * Submits the order through the presenter. With requestMap null it builds the map from the
     * form and marks it with 1396 "1" and 1515 "0". A map handed back by showEntrust's notice
     * dialog is changed in place and sent as is, with 1396 "0" and 1515 "1". requestState becomes
     * 1 before sending, so the timeout handlers know a result is outstanding.
     */
    public void sendEntrust(HashMap<String, String> requestMap, String entrustProp) {
        HashMap<String, String> sendMap = requestMap;
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        // A map built from the form needs a code, an account and a market.
        if (requestMap == null && (this.stockCode == null || this.branchCode == null || this.clientAccount == null)) {
            return;
        }
        this.requestState = 1;
        HashMap<String, String> requestMap2 = new HashMap<>();
        if (requestMap == null) {
            int i = this.entrustType;
            String orderType = "";
            // Types 2 to 5 send 1026 "1" to "4" and the chosen contract (1221) from
            // getSelectedContractCode.
            if (i != 0 && i != 1) {
                if (i == 2 || i == 3 || i == 5 || i == 4) {
                    if (i == 2) {
                        orderType = "1";
                    } else if (i == 3) {
                        orderType = "2";
                    } else if (i == 5) {
                        orderType = "3";
                    } else if (i == 4) {
                        orderType = "4";
                    }
                    String entrustLabel = Functions.nullToEmpty(getSelectedContractCode());
                    // With the date list shown on first load (not for type 3), 1213 carries the
                    // picked date option, and the price is sent only for Shanghai or special
                    // codes.
                    if (this.firstLoad && isDateOptionShown() && this.entrustType != 3) {
                        String dateValue = TradeHelper.getDateOptions(this.clientAccount, this.marketCode)[this.mCodeEdit.getSelectedItemPosition()];
                        requestMap2.put("1026", orderType);
                        requestMap2.put("1021", this.clientAccount);
                        requestMap2.put("1019", this.branchCode);
                        requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                        requestMap2.put("1036", this.stockCode);
                        requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                        requestMap2.put("1213", dateValue);
                        requestMap2.put("1221", entrustLabel);
                        if (isShMarketCode() || isSpecialStockCode() || isSpecialCodeSupported()) {
                            requestMap2.put("1041", this.mPriceEdit.getText().toString());
                        }
                    } else {
                        requestMap2.put("1026", orderType);
                        requestMap2.put("1021", this.clientAccount);
                        requestMap2.put("1019", this.branchCode);
                        requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                        requestMap2.put("1036", this.stockCode);
                        requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                        requestMap2.put("1041", this.mPriceEdit.getText().toString());
                        requestMap2.put("1221", entrustLabel);
                        // In contract mode with isPriceEnabled, one selected contract sends
                        // extraIdList as 1221; several send it with a trailing comma as 1990 and
                        // leave 1221 empty.
                        if (this.isPriceEnabled && this.buttonState == -2) {
                            List<Hashtable<String, String>> contracts = MarginRepayFragment.queryHashtables;
                            if (contracts != null) {
                                if (contracts.size() == 1) {
                                    requestMap2.put("1221", this.extraIdList);
                                } else if (contracts.size() > 1) {
                                    requestMap2.put("1990", this.extraIdList + ",");
                                    requestMap2.put("1221", "");
                                }
                            }
                        }
                        if (FeatureConfig.getBrokerId() == 8626 && this.entrustType == 5) {
                            // the second and third option send the codes 2 and 1
                            int direction;
                            switch (this.mSelContract.getSelectedItemPosition()) {
                                case 1:
                                    direction = 2;
                                    break;
                                case 2:
                                    direction = 1;
                                    break;
                                default:
                                    direction = 0;
                                    break;
                            }
                            requestMap2.put("1558", String.valueOf(direction));
                        }
                    }
                    if (entrustProp != null && (this.entrustType == 2 || this.entrustType == 3)) {
                        requestMap2.put("6225", entrustProp);
                    }
                }
            } else {
                // Types 0 and 1 send 1026 "0" or "1" plus 1029 "1", with the same split on the
                // date list.
                if (i == 0) {
                    orderType = "0";
                } else if (i == 1) {
                    orderType = "1";
                }
                if (this.firstLoad && isDateOptionShown()) {
                    String dateValue = TradeHelper.getDateOptions(this.clientAccount, this.marketCode)[this.mCodeEdit.getSelectedItemPosition()];
                    requestMap2.put("1026", orderType);
                    requestMap2.put("1021", this.clientAccount);
                    requestMap2.put("1019", this.branchCode);
                    requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                    requestMap2.put("1036", this.stockCode);
                    requestMap2.put("1029", "1");
                    requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                    requestMap2.put("1213", dateValue);
                    if (isShMarketCode() || isSpecialStockCode() || isSpecialCodeSupported()) {
                        requestMap2.put("1041", this.mPriceEdit.getText().toString());
                    }
                } else {
                    requestMap2.put("1026", orderType);
                    requestMap2.put("1021", this.clientAccount);
                    requestMap2.put("1019", this.branchCode);
                    requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                    requestMap2.put("1036", this.stockCode);
                    requestMap2.put("1029", "1");
                    requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                    requestMap2.put("1041", this.mPriceEdit.getText().toString());
                }
                if (entrustProp != null) {
                    requestMap2.put("6225", entrustProp);
                }
            }
            // An edited price adds 6207 "2"; under broker 8650, types 3 and 4 override it with
            // pendingContractNo when that is set.
            if (this.isPriceEdited) {
                requestMap2.put("6207", "2");
            }
            if (FeatureConfig.getBrokerId() == 8650 && (this.entrustType == 3 || this.entrustType == 4)) {
                if (!TextUtils.isEmpty(this.pendingContractNo)) {
                    requestMap2.put("6207", this.pendingContractNo);
                } else {
                    requestMap2.put("6207", "2");
                }
            }
            requestMap2.put("1396", "1");
            requestMap2.put("1515", "0");
            sendMap = requestMap2;
        } else {
            requestMap.put("1396", "0");
            requestMap.put("1515", "1");
        }
        this.presenter.submitEntrust(this.entrustType, sendMap);
    }

    public final boolean isShMarketCode() {
        return TradeHelper.isShanghaiRuleEnabled() && TextUtils.equals("SH", this.marketPrefix);
    }

    /**
     * Presenter stock data request for a six-character code while logged in with the account and
     * market known; onStockSelected and the list replies call it.
     */
    public void requestStockInfo() {
        if (TradeHelper.isTradeLoggedIn() && this.stockCode != null && this.stockCode.length() == 6 && this.branchCode != null && this.clientAccount != null) {
            HashMap<String, String> requestData = new HashMap<>();
            requestData.put("1036", this.stockCode);
            requestData.put("1206", "0");
            requestData.put("1277", "1");
            this.presenter.requestStockData(requestData);
        }
    }

    /**
     * True for types 0 to 5 while bond face values are enabled.
     */
    public final boolean isSupportedEntrustType() {
        if ((this.entrustType != 0 && this.entrustType != 1 && this.entrustType != 2 && this.entrustType != 3 && this.entrustType != 4 && this.entrustType != 5) || !FeatureConfig.isBondFaceValueEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Sends the 12130 list query with empty filters and keeps it in queryRequest; isVisible goes
     * to sendRequest, and showLoading toggles the loading view.
     */
    public final void sendMarginQuery(boolean isVisible, boolean showLoading) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12130").put("1019", "").put("1036", "").put("1206", "").put("1277", "");
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getData())};
        this.queryRequest = new TradeRequest(packets);
        registRequestListener(this.queryRequest);
        sendRequest(this.queryRequest, isVisible);
        showLoading(showLoading);
    }

    public final boolean isEntrustTypeInRange() {
        if (this.entrustType == 0 || this.entrustType == 1 || this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 4 || this.entrustType == 5) {
            return true;
        }
        return false;
    }

    /**
     * Sends the quote for the current code: 2939 (base info) and 2940, or 2940 alone with
     * useSingleQuote. It also zeroes the heart thread's refreshCounter, which is what makes the
     * periodic quote repeat every ten ticks.
     */
    public void showProgress(boolean isVisible) {
        if (TradeHelper.isTradeLoggedIn() && this.stockCode != null) {
            RequestPacket[] requests;
            String queryCode;
            if (TextUtils.isEmpty(this.marketPrefix)) {
                queryCode = Functions.buildMarketCode(this.stockCode, this.clientAccount);
            } else {
                queryCode = this.marketPrefix + this.stockCode;
            }
            if (this.useSingleQuote) {
                requests = new RequestPacket[1];
                requests[0] = new RequestPacket(2940);
                requests[0].setCode(queryCode);
            } else {
                requests = new RequestPacket[2];
                requests[0] = new RequestPacket(2939);
                requests[0].setCode(queryCode);
                requests[1] = new RequestPacket(2940);
                requests[1].setCode(queryCode);
            }
            NioRequest request = new NioRequest(requests);
            registRequestListener(request);
            sendRequest(request, isVisible);
            this.priceHeartThread.refreshCounter = 0;
        }
    }

    /**
     * Every type from 0 to 5 is either financing (0, 2, 4) or lending (1, 3, 5), so this holds for
     * all of them.
     */
    public final boolean isTradeSide() {
        return isFinancingType() || isLendingType();
    }

    public final void queryMarginInfo() {
        if (this.stockCode != null && this.stockCode.length() == 6 && TradeHelper.isTradeLoggedIn()) {
            this.presenter.requestMarginData(Functions.nullToEmpty(this.marketPrefix), this.stockCode);
        }
    }

    public final boolean isFinancingType() {
        if (this.entrustType == 0 || this.entrustType == 2 || this.entrustType == 4) {
            return true;
        }
        return false;
    }

    /**
     * With an edited price or under broker 8650 it sends 12370 with 6207 "2", otherwise 12028 with
     * 1026 "0"; both go into holdingRequest, whose reply fills holdingTable.
     */
    public final void queryHoldingStock(boolean isVisible) {
        if (TradeHelper.isTradeLoggedIn()) {
            TradePacket packet;
            RequestPacket[] packets;
            TradeRequest request;
            if (this.isPriceEdited || FeatureConfig.getBrokerId() == 8650) {
                packet = TradeHelper.createPacket("12370");
                packet.put("6207", "2");
                packets = new RequestPacket[]{new RequestPacket(packet.getData())};
                this.holdingRequest = new TradeRequest(packets);
                request = this.holdingRequest;
                registRequestListener(request);
                sendRequest(this.holdingRequest, isVisible);
                return;
            }
            packet = TradeHelper.createPacket("12028");
            packet.put("1019", "").put("1036", "").put("1026", "0");
            packets = new RequestPacket[]{new RequestPacket(packet.getData())};
            this.holdingRequest = new TradeRequest(packets);
            request = this.holdingRequest;
            registRequestListener(request);
            sendRequest(this.holdingRequest, isVisible);
        }
    }

    public final boolean isLendingType() {
        if (this.entrustType == 1 || this.entrustType == 3 || this.entrustType == 5) {
            return true;
        }
        return false;
    }

    /**
     * Sends 22248 or 22054 depending on the device setting; through cancelRequest the reply fills
     * holdingTable.
     */
    public final void sendCancelQuery(boolean isVisible) {
        TradePacket packet = DeviceUtils.useNewCancelQuery() ? TradeHelper.createPacket("22248") : TradeHelper.createPacket("22054");
        packet.put("2315", "0").put("1022", "").put("1023", "").put("1972", "").put("1206", "").put("1277", "");
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getData())};
        this.cancelRequest = new TradeRequest(packets);
        registRequestListener(this.cancelRequest);
        sendRequest(this.cancelRequest, isVisible);
    }

    public final boolean isRepayableType() {
        if (this.entrustType == 0 || this.entrustType == 1 || this.entrustType == 2 || this.entrustType == 3) {
            return true;
        }
        return false;
    }

    /**
     * Sends the 12154 query whose reply fills lendingTable.
     */
    public final void sendOtherQuery(boolean isVisible) {
        if (TradeHelper.isTradeLoggedIn()) {
            TradePacket packet = TradeHelper.createPacket("12154");
            packet.put("1036", "").put("1206", "").put("1277", "");
            RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getData())};
            this.otherRequest = new TradeRequest(packets);
            registRequestListener(this.otherRequest);
            sendRequest(this.otherRequest, isVisible);
        }
    }

    /**
     * When true, the quantity keyboard uses its special mode in showHistoryResult and
     * updateAvailableLabel, and sendEntrust's date branch also sends the price.
     */
    public final boolean isSpecialStockCode() {
        return "22".equals(this.marketCode) || "132".equals(this.levelCode);
    }

    /**
     * Sends 22016 with 6207 "2"; the reply fills holdingTable.
     */
    public final void sendGridQuery(boolean isVisible) {
        TradePacket packet = TradeHelper.createPacket("22016");
        packet.put("6207", "2").put("2315", "0").put("9006", "").put("1972", "").put("1206", "").put("1277", "");
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(packet.getData())};
        this.gridRequest = new TradeRequest(packets);
        registRequestListener(this.gridRequest);
        sendRequest(this.gridRequest, isVisible);
    }

    public final boolean isPriceTypeThree() {
        return FeatureConfig.isPriceTypeCheckEnabled() && Functions.nullToEmpty(this.entrustPriceStr).equals("3");
    }

    /**
     * Presenter entrust query with 1026 "5" and price "0". An edited price adds 6207 "2", and
     * under broker 8626 directionIndex 0, 1 and 2 maps to the 1558 values 0, 2 and 1.
     */
    public void submitQueryParams() {
        if (TradeHelper.isTradeLoggedIn()) {
            HashMap<String, String> requestData = new HashMap<>();
            requestData.put("1019", "");
            requestData.put("1021", "");
            requestData.put("1036", "");
            requestData.put("1041", "0");
            requestData.put("1026", "5");
            if (this.isPriceEdited) {
                requestData.put("6207", "2");
            }
            if (FeatureConfig.getBrokerId() == 8626) {
                switch (this.directionIndex) {
                    case 0:
                        requestData.put("1558", "0");
                        break;
                    case 1:
                        requestData.put("1558", "2");
                        break;
                    case 2:
                        requestData.put("1558", "1");
                        break;
                }
            }
            this.presenter.requestEntrustQuery(requestData);
        }
    }

    /**
     * Handles the amount reply. Holdings are reloaded first, then pendingOrderNo takes the
     * available count: field 1462 for types 2 to 5 and 1061 for types 0 and 1, with type 1 using
     * 1462 when the sellable setting is on. Since every type from 0 to 5 sets it, the block below
     * runs whenever a code is present.
     */
    @Override
    public void showHistoryResult(Bean12124 data) {
        queryHolding();
        if (this.entrustType != 0 && this.entrustType != 1) {
            if (this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 5 || this.entrustType == 4) {
                this.pendingOrderNo = String.valueOf(NumberUtils.toInt(data.getStr1462()));
            }
        } else {
            this.pendingOrderNo = String.valueOf(NumberUtils.toInt(data.getStr1061()));
            if (this.entrustType == 1 && DeviceUtils.useSellableQuantity()) {
                this.pendingOrderNo = String.valueOf(NumberUtils.toInt(data.getStr1462()));
            }
        }
        // The keyboard limit is set to the parsed quantity. Position mode applies to types 1, 5
        // and 4. Types 5 and 4 set the label here, 2 and 3 through updateAvailableLabel (可融, 可卖);
        // types 0 and 1 keep their previous text.
        if (this.pendingOrderNo != null && !TextUtils.isEmpty(this.stockCode)) {
            this.tv_position_available.setVisibility(View.VISIBLE);
            if (isSpecialStockCode()) {
                this.quantityKeyboard.setSpecialMode();
            } else if (isSpecialCodeSupported() && StockPredicates.isSpecialBizType(this.bizFlag)) {
                this.quantityKeyboard.setSpecialBizMode();
            } else {
                this.quantityKeyboard.setNormalMode();
            }
            this.quantityKeyboard.setMaxQuantity(NumberUtils.toInt(this.pendingOrderNo));
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 4) {
                this.quantityKeyboard.setPositionMode(true);
            } else {
                this.quantityKeyboard.setPositionMode(false);
            }
            if (this.entrustType == 5) {
                this.tv_position_available.setText("可卖" + this.pendingOrderNo + "股");
            } else if (this.entrustType == 4) {
                this.tv_position_available.setText("可买" + this.pendingOrderNo + "股");
            } else if (this.entrustType == 2 || this.entrustType == 3) {
                updateAvailableLabel();
            }
        }
        // Outside contract mode, type 4 shows field 1463 as the balance, or "--".
        if (this.entrustType == 4 && !isNoContractSelected()) {
            String p11 = data.getStr1463();
            TextView textView = this.tv_balance_value;
            if (p11 == null) {
                p11 = "--";
            }
            textView.setText(p11);
        }
        if (FeatureConfig.getBrokerId() == 8628 && this.entrustType == 3 && TextUtils.isEmpty(carryOverValue) && !hasEntrustResult) {
            queryStockInfo();
        }
    }

    /**
     * Falls back to clientAccount when marketCode is null.
     */
    public final boolean isSpecialCodeSupported() {
        if (FeatureConfig.isSpecialTradeEnabled() && FeatureConfig.isSpecialTradeOpen()) {
            if (StockPredicates.isSpecialMarketCode(this.marketCode == null ? this.clientAccount : this.marketCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 shows totalValue, 1 totalInterest and 2 totalDeduction, each empty while null; any other
     * index changes nothing.
     */
    public final void showBalanceByIndex(int index) {
        switch (index) {
            case 0:
                this.tv_balance_value.setText(this.totalValue != null ? this.totalValue : "");
                return;
            case 1:
                this.tv_balance_value.setText(this.totalInterest != null ? this.totalInterest : "");
                return;
            case 2:
                this.tv_balance_value.setText(this.totalDeduction != null ? this.totalDeduction : "");
                return;
            default:
                return;
        }
    }

    /**
     * Builds the available text. The face-value suffix is 百面额 for 张, 千面额 for 手 and empty
     * otherwise. Sell types show 可卖, financing buy 可融 and other buys 可买, followed by the count or
     * "--" and a unit chosen in this order: face value, the unit type, 张 for sheet markets, else
     * 股. For example, a type-3 order with 300 available and unitType 张 on a face-value market with
     * market face values enabled shows 可卖300百面额.
     */
    public final void updateAvailableLabel() {
        this.tv_position_available.setVisibility(View.VISIBLE);
        String avail = "";
        if (TextUtils.equals("张", this.unitType)) {
            avail = "百面额";
        } else if (TextUtils.equals("手", this.unitType)) {
            avail = "千面额";
        }
        String selectItem = "";
        if (isLendingType()) {
            if (this.pendingOrderNo == null) {
                if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("可卖--%s", new Object[]{avail}));
                } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("可卖--%s", new Object[]{avail}));
                } else if (!TextUtils.isEmpty(this.unitType)) {
                    this.tv_position_available.setText(String.format("可卖--%s", new Object[]{this.unitType}));
                } else if (StockPredicates.isSheetUnitMarket(this.marketType)) {
                    this.tv_position_available.setText("可卖--张");
                } else {
                    this.tv_position_available.setText("可卖--股");
                }
            } else if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("可卖%s%s", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("可卖%s%s", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (!TextUtils.isEmpty(this.unitType)) {
                this.tv_position_available.setText(String.format("可卖%s%s", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), this.unitType}));
            } else if (StockPredicates.isSheetUnitMarket(this.marketType)) {
                this.tv_position_available.setText(String.format("可卖%s张", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo))}));
            } else {
                this.tv_position_available.setText(String.format("可卖%s股", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo))}));
            }
        } else if (isFinancingType()) {
            if (this.entrustType == 2) {
                selectItem = "可融";
            } else {
                selectItem = "可买";
            }
            if (this.pendingOrderNo == null) {
                if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("%s--%s", new Object[]{selectItem, avail}));
                } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("%s--%s", new Object[]{selectItem, avail}));
                } else if (!TextUtils.isEmpty(this.unitType)) {
                    this.tv_position_available.setText(String.format("%s--%s", new Object[]{selectItem, this.unitType}));
                } else {
                    this.tv_position_available.setText(selectItem + "--股");
                }
            } else if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("%s%s%s", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("%s%s%s", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (!TextUtils.isEmpty(this.unitType)) {
                this.tv_position_available.setText(String.format("%s%s%s", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), this.unitType}));
            } else {
                this.tv_position_available.setText(String.format("%s%s股", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo))}));
            }
        }
        // The keyboard mode is set last: special codes first, then face-value stocks by unit, then
        // special business types, else normal.
        if (isSpecialStockCode()) {
            this.quantityKeyboard.setSpecialMode();
        } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock)) {
            this.quantityKeyboard.setUnitMode(this.unitType);
        } else if (isSpecialCodeSupported() && StockPredicates.isSpecialBizType(this.bizFlag)) {
            this.quantityKeyboard.setSpecialBizMode();
        } else {
            this.quantityKeyboard.setNormalMode();
        }
    }
    public String bondValuation;
    public int selectedTab;

    /**
     * Handles the stock's account and price reply. It sets name, market and account, picks the
     * shareholder account, fills the limit texts and a default price, reloads holdings and arms
     * the periodic quote. A reply without field 1036 is ignored.
     */
    @Override
    public void showFundInfo(Bean11102 bean) {
        if (TextUtils.isEmpty(bean.getStr1036())) {
            return;
        }
        String stockName = bean.getStr1037();
        if (stockName != null) {
            this.stockQueryView.setStockName(stockName);
        }
        // Both marketCode and clientAccount come from field 1021.
        this.marketCode = bean.getStr1021();
        if (isCollateralTrade()) {
            this.bottomLayout2.setVisibility(View.VISIBLE);
        } else {
            this.bottomLayout2.setVisibility(View.GONE);
        }
        this.clientAccount = bean.getStr1021();
        boolean isHKEX = false;
        // The accounts table is scanned from the end for rows of this market. The scan stops at a
        // row flagged "1"; otherwise the lowest matching row wins. For example, matches at rows 4
        // and 1 with no flag end on row 1, while a flag on row 4 ends the scan there.
        if (TradeHelper.accounts != null) {
            for (int i2 = TradeHelper.accounts.length - 1; i2 >= 0; i2--) {
                if (TradeHelper.accounts[i2][0].equals(this.clientAccount)) {
                    String isDefaultAccount = TradeHelper.accounts[i2][2];
                    if (isDefaultAccount == null) {
                        this.branchCode = TradeHelper.accounts[i2][1];
                        isHKEX = true;
                    } else if (isDefaultAccount.equals("1")) {
                        this.branchCode = TradeHelper.accounts[i2][1];
                        isHKEX = true;
                        break;
                    } else {
                        this.branchCode = TradeHelper.accounts[i2][1];
                        isHKEX = true;
                    }
                }
            }
        }
        // An account handed over or picked from the list (defaultPrice) overrides the scan.
        if (this.defaultPrice != null) {
            this.branchCode = this.defaultPrice;
        }
        // The account spinner moves to the first entry that contains both the account and the
        // market label.
        ArrayList<String> arrayList = this.accountSpinner.getDataList();
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            if (arrayList.get(i3).contains(this.branchCode)) {
                String account = TradeHelper.getMarketLabel(this.clientAccount);
                if (arrayList.get(i3).contains(account)) {
                    this.accountSpinner.setDataList(this.accountSpinner.getDataList(), i3, true);
                    break;
                }
            }
        }
        // A short sell with no account for this market searches for market "3" the same way.
        if (!isHKEX && isShortSell()) {
            if (TradeHelper.accounts != null) {
                for (int i4 = TradeHelper.accounts.length - 1; i4 >= 0; i4--) {
                    if ("3".equals(TradeHelper.accounts[i4][0])) {
                        String isDefaultAccount2 = TradeHelper.accounts[i4][2];
                        if (isDefaultAccount2 == null) {
                            this.branchCode = TradeHelper.accounts[i4][1];
                        } else if (isDefaultAccount2.equals("1")) {
                            this.branchCode = TradeHelper.accounts[i4][1];
                            break;
                        } else {
                            this.branchCode = TradeHelper.accounts[i4][1];
                        }
                    }
                }
            }
            if (this.defaultPrice != null) {
                this.branchCode = this.defaultPrice;
            }
            ArrayList<String> arrayList2 = this.accountSpinner.getDataList();
            for (int i5 = 0; i5 < arrayList2.size(); i5++) {
                if (arrayList2.get(i5).contains(this.branchCode) && arrayList2.get(i5).contains(TradeHelper.getMarketLabel("3"))) {
                    this.accountSpinner.setDataList(this.accountSpinner.getDataList(), i5, true);
                    break;
                }
            }
        }
        // Unless the page is price driven, prices are formatted with the precision in field 3801,
        // with three decimals for bond types when that setting is on.
        if (!this.isPriceDriven) {
            String stockPrecision = bean.getDataHolder().getString("3801");
            String heighestPrice = TradeHelper.formatPrice(bean.getStr1178(), stockPrecision);
            String heighestLimitPrice = TradeHelper.formatPrice(bean.getStr1181(), stockPrecision);
            String oddLotCanBuy = TradeHelper.formatPrice(bean.getStr1172(), stockPrecision);
            String oddLotCanSell = TradeHelper.formatPrice(bean.getStr1173(), stockPrecision);
            String pledgeCanSell = TradeHelper.formatPrice(bean.getStr1156(), stockPrecision);
            String openPrice = TradeHelper.formatPrice(bean.getStr1167(), stockPrecision);
            if (isBondTrade() && (StockPredicates.isType3WithMarket2(this.marketType, this.marketCode) || StockPredicates.isType15WithMarket2(this.marketType, this.marketCode))) {
                if (TradeHelper.useThreeDecimals()) {
                    heighestPrice = Functions.formatDecimals(heighestPrice, 3);
                    this.lastPrice = heighestPrice;
                    heighestLimitPrice = Functions.formatDecimals(heighestLimitPrice, 3);
                    oddLotCanBuy = Functions.formatDecimals(oddLotCanBuy, 3);
                    oddLotCanSell = Functions.formatDecimals(oddLotCanSell, 3);
                    pledgeCanSell = Functions.formatDecimals(pledgeCanSell, 3);
                    openPrice = Functions.formatDecimals(openPrice, 3);
                }
            }
            // With the price cage on, the listed placeholder values show as "--".
            if (TradeHelper.isPriceCageEnabled()) {
                if ("99999.99".equals(oddLotCanBuy) || "9999.999".equals(oddLotCanBuy) || "99999.990".equals(oddLotCanBuy) || TextUtils.isEmpty(oddLotCanBuy)) {
                    this.buyPriceView.setText("--");
                } else {
                    this.buyPriceView.setText(oddLotCanBuy);
                }
                if ("0.01".equals(oddLotCanSell) || "0.001".equals(oddLotCanSell) || "0.00".equals(oddLotCanSell) || "0.000".equals(oddLotCanSell) || TextUtils.isEmpty(oddLotCanSell)) {
                    this.dtText.setText("--");
                } else {
                    this.dtText.setText(oddLotCanSell);
                }
            } else {
                this.buyPriceView.setText(oddLotCanBuy);
                this.dtText.setText(oddLotCanSell);
            }
            // A handed-over price fills an empty, enabled price field once and turns auto fill
            // off.
            if (this.pendingPrice != null) {
                if (this.priceEdit.isEnabled() && this.priceEdit.getText().toString().length() == 0) {
                    this.priceEdit.setText(this.pendingPrice);
                }
                this.pendingPrice = null;
                this.autoFillPrice = false;
            }
            // Otherwise an empty or "." price is filled. Types other than 1 and 5 use field 1167
            // (not for marketType 3), then 1181, then 1178; types 1 and 5 use 1156, then 1181,
            // then 1178. Repo codes skip the 1181 and 1178 fallbacks through isPriceFixed.
            if (this.autoFillPrice && (!this.priceEdit.isEnabled() || this.priceEdit.getText().toString().length() <= 0 || this.priceEdit.getText().toString().equals("."))) {
                if (this.entrustType != 1 && this.entrustType != 5) {
                    if (this.marketType != 3 && openPrice != null && !openPrice.equals("") && Functions.toFloat(openPrice) != 0.0F
                            || heighestLimitPrice != null && !heighestLimitPrice.equals("") && Functions.toFloat(heighestLimitPrice) != 0.0F) {
                        if (this.marketType != 3 && openPrice != null && !openPrice.equals("") && Functions.toFloat(openPrice) != 0.0F) {
                            this.priceEdit.setText(openPrice);
                        } else if (!isPriceFixed(this.marketType, this.marketCode)) {
                            this.priceEdit.setText(heighestLimitPrice == null ? "" : heighestLimitPrice);
                        }
                    } else if (!isPriceFixed(this.marketType, this.marketCode)) {
                        this.priceEdit.setText(heighestPrice == null ? "" : heighestPrice);
                    }
                } else if (this.marketType != 3 && pledgeCanSell != null && !pledgeCanSell.equals("") && Functions.toFloat(pledgeCanSell) != 0.0F
                        || heighestLimitPrice != null && !heighestLimitPrice.equals("") && Functions.toFloat(heighestLimitPrice) != 0.0F) {
                    if (this.marketType != 3 && pledgeCanSell != null && !pledgeCanSell.equals("") && Functions.toFloat(pledgeCanSell) != 0.0F) {
                        this.priceEdit.setText(pledgeCanSell);
                    } else if (!isPriceFixed(this.marketType, this.marketCode)) {
                        this.priceEdit.setText(heighestLimitPrice == null ? "" : heighestLimitPrice);
                    }
                } else if (!isPriceFixed(this.marketType, this.marketCode)) {
                    this.priceEdit.setText(heighestPrice == null ? "" : heighestPrice);
                }
            }
            // Once the field holds text, auto fill stays off.
            if (!TextUtils.isEmpty(this.priceEdit.getText().toString())) {
                this.autoFillPrice = false;
            }
        }
        queryHolding();
        if ((FeatureConfig.getBrokerCode() == 8627 || FeatureConfig.getBrokerCode() == 8657) && this.entrustType == 3) {
            sendOtherQuery(true);
        }
        // Zeroes refreshCounter and enables the periodic quote, so the first repeat comes about
        // ten ticks later.
        PriceHeartThread heartbeatThread = this.heartbeatThread;
        heartbeatThread.refreshCounter = 0;
        heartbeatThread.refreshEnabled = true;
        // Types 0 to 3 in market mode with the price row hidden get the protect-price layout.
        if ((isMarginBuy() || isShortSell() || isCollateralTrade()) && "市".equals(this.priceTypeButton.getText().toString()) && this.priceInputLayout.getVisibility() == View.GONE) {
            enablePriceInput();
        }
    }

    // Keeps the system soft keyboard hidden while the edit text still takes focus.
    public final void hideSoftInput(EditText editText) {
        // On old platforms the input type is cleared. On newer ones the soft keyboard is turned
        // off on focus through whichever of the two method names exists, falling back to TYPE_NULL
        // when neither is found or the call fails.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Method method = null;
            try {
                method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            } catch (Exception e) {
                try {
                    method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (method != null) {
                method.setAccessible(false);
                try {
                    method.invoke(editText, Boolean.FALSE);
                } catch (Exception e) {
                    editText.setInputType(InputType.TYPE_NULL);
                }
            } else {
                editText.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    /**
     * Switches to a protect-price limit while the market type list stays visible. The price field
     * is cleared; with the price cage on outside collateral trades, OrderPriceHelper fills it from
     * the current stock's limits with a step of 0.0001 for colorLevel 4, 0.001 for 3 and 0.01
     * otherwise. Any exception there leaves the field empty.
     */
    public void enablePriceInput() {
        this.codeInput.setVisibility(View.VISIBLE);
        this.priceEdit.setEnabled(true);
        this.priceEdit.setHint("保护限价");
        this.priceEdit.setText("");
        if (!isCollateralTrade() && TradeHelper.isPriceCageEnabled()) {
            try {
                String priceStep = "0.01";
                if (this.colorLevel == 4) {
                    priceStep = "0.0001";
                } else if (this.colorLevel == 3) {
                    priceStep = "0.001";
                }
                StockVo stockVo = this.currentStock;
                if (stockVo != null) {
                    this.priceEdit.setText(OrderPriceHelper.getOrderPrice(stockVo, this.entrustType, (this.flagBits >>> 16 & 1L) == 1L, this.accountSuffix, priceStep, formatVolume(stockVo.getZtTradeValue(), this.colorLevel), formatVolume(this.currentStock.getDtTradeValue(), this.colorLevel)));
                }
            } catch (Exception ignored) {
            }
        }
        this.priceInputLayout.setVisibility(View.VISIBLE);
        // Sell types keep the available label; buy types drop the available count and request it
        // again when market-price counting is supported.
        if (this.entrustType == 3 || this.entrustType == 5 || this.entrustType == 1) {
            this.availableLabel.setVisibility(View.VISIBLE);
        } else {
            this.pendingOrderNo = null;
            this.quantityKeyboard.switchMode(0);
            if (FeatureConfig.isMarketPriceCountSupported()) {
                submitOrder();
            } else {
                this.availableLabel.setVisibility(View.INVISIBLE);
            }
        }
        this.leftPanel.setEnabled(true);
        this.rightPanel.setEnabled(true);
        this.buySellFiveWidget.setEnable(true);
        this.priceEdit.setFocusable(true);
        this.priceEdit.setFocusableInTouchMode(true);
        this.priceEdit.requestFocus();
        if (this.codeWatcher != null) {
            this.codeWatcher.attach(this.priceEdit);
        }
    }

    /**
     * Hides an open quantity or code keyboard before the page is hidden.
     */
    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (isKeyboardShowing()) {
            hideKeyboard();
        }
    }

    /**
     * Handles the entrust reply. A notice in field 1208 asks the user and, on confirm, resends the
     * reply's extra data through sendEntrust's prepared-map path; otherwise contract number 1042
     * is shown, and confirming clears the list and reloads it by type.
     */
    @Override
    public void showEntrust(final EntrustBean entrustBean) {
        this.requestState = -1;
        String noticeMessage = entrustBean.getStr1208();
        if (noticeMessage != null) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示信息");
            dialog.setContent(noticeMessage);
            dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    sendEntrust((HashMap) entrustBean.getExtraData(), null);
                }
            });
            dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                }
            });
            dialog.setCancelable(false);
            dialog.showFrom(getActivity());
            return;
        }
        String contractNo = entrustBean.getStr1042();
        BaseDialog dialog = new BaseDialog();
        dialog.setContent("委托请求提交成功。合同号为：" + contractNo);
        dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                requestQuote();
                // Table pages reset holdingTable; list pages clear the three vectors the adapter
                // shares.
                if (getHoldingAdapter(MarginGeneralEntrust.this) == null) {
                    getHoldingTable(MarginGeneralEntrust.this).reset();
                } else {
                    MarginGeneralEntrust.getColorList(MarginGeneralEntrust.this).removeAllElements();
                    MarginGeneralEntrust.getRowData(MarginGeneralEntrust.this).removeAllElements();
                    MarginGeneralEntrust.getCodeList(MarginGeneralEntrust.this).removeAllElements();
                    getHoldingAdapter(MarginGeneralEntrust.this).updateData(MarginGeneralEntrust.getRowData(MarginGeneralEntrust.this), MarginGeneralEntrust.getColorList(MarginGeneralEntrust.this));
                }
                // Type 4 reloads the cancel query and type 5 the entrust query. The market short
                // sell reloads the grid without choiceType and the holdings with it; other types
                // reload the 12130 list.
                if (getTradeType(MarginGeneralEntrust.this) == 4) {
                    refreshDebtList(MarginGeneralEntrust.this, true);
                } else if (getTradeType(MarginGeneralEntrust.this) == 5) {
                    reloadEntrusts();
                } else if (getTradeType(MarginGeneralEntrust.this) == 3 && isQueryPending(MarginGeneralEntrust.this)) {
                    if (isFullQuery(MarginGeneralEntrust.this)) {
                        queryFull(MarginGeneralEntrust.this, true);
                    } else {
                        queryPartial(MarginGeneralEntrust.this, true);
                    }
                } else {
                    MarginGeneralEntrust.refreshQueries(MarginGeneralEntrust.this, true, true);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(getActivity());
    }

    public void setDataAdapter(TradeEntrustCallback callback) {
        this.callback = callback;
    }

    /**
     * With the price cage on, for types 0, 1 and 2 on the four board levels BondTypeChecker
     * accepts, fills the two bound labels. Buy types show the limit-down value and an upper bound
     * that OrderPriceHelper derives from the limit-up and the first valid level price; type 1
     * shows the limit-up and a lower bound derived the mirrored way. The raw values 1 and 9999999
     * show as "--".
     */
    public final void updateLimitLabels() {
        if (TradeHelper.isPriceCageEnabled() && this.entrustType != 4 && this.entrustType != 5 && this.entrustType != 3 && (BondTypeChecker.isMainBoardCode(this.levelCode) || BondTypeChecker.isSmeBoardCode(this.levelCode) || BondTypeChecker.isStarBoardCode(this.levelCode) || BondTypeChecker.isGemBoardCode(this.levelCode))) {
            String priceStep = "0.01";
            if (this.colorLevel == 4) {
                priceStep = "0.0001";
            } else if (this.colorLevel == 3) {
                priceStep = "0.001";
            }
            if (this.entrustType == 0 || this.entrustType == 2) {
                if (this.currentStock != null) {
                    if (this.currentStock.getDtTradeValue() == 1) {
                        this.dtLimitLabel.setText("--");
                    } else {
                        this.dtLimitLabel.setText(formatVolume(this.currentStock.getDtTradeValue(), this.colorLevel));
                    }
                    String jxje = OrderPriceHelper.calcPreCPriceFirstHalfMax(this.levelCode, formatVolume(this.currentStock.getZtTradeValue(), this.colorLevel), OrderPriceHelper.pickFirstValidPrice(OrderPriceHelper.getLevelPrice(this.currentStock, 0, 4), OrderPriceHelper.getLevelPrice(this.currentStock, 1, 0), this.accountSuffix, formatVolume(this.currentStock.getCp(), this.colorLevel)), priceStep);
                    if (TextUtils.isEmpty(jxje)) {
                        this.sxText.setText("--");
                    } else {
                        this.sxText.setText(OrderPriceHelper.scalePrice(this.colorLevel, jxje));
                    }
                }
            } else if (this.entrustType == 1 && this.currentStock != null) {
                if (this.currentStock.getZtTradeValue() == 9999999) {
                    this.sxText.setText("--");
                } else {
                    this.sxText.setText(formatVolume(this.currentStock.getZtTradeValue(), this.colorLevel));
                }
                String jxje2 = OrderPriceHelper.calcPreCPricePriceFirstHalfMin(this.levelCode, formatVolume(this.currentStock.getDtTradeValue(), this.colorLevel), OrderPriceHelper.pickFirstValidPrice(OrderPriceHelper.getLevelPrice(this.currentStock, 1, 0), OrderPriceHelper.getLevelPrice(this.currentStock, 0, 4), this.accountSuffix, formatVolume(this.currentStock.getCp(), this.colorLevel)), priceStep);
                if (TextUtils.isEmpty(jxje2)) {
                    this.dtLimitLabel.setText("--");
                } else {
                    this.dtLimitLabel.setText(OrderPriceHelper.scalePrice(this.colorLevel, jxje2));
                }
            }
        }
    }

    /**
     * True places rightPanel between ll_dt and tv_limit and shows limitText, plus limitLabel for
     * types 4 and 5; false aligns rightPanel right and hides both texts.
     */
    public final void adjustBuyLayout(boolean showLimitColumn) {
        if (showLimitColumn) {
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rightParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_dt);
            rightParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_limit);
            this.rightPanel.setLayoutParams(rightParams);
            this.rightPanel.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams limitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            limitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.limitText.setLayoutParams(limitParams);
            this.limitText.setVisibility(View.VISIBLE);
            if (this.entrustType == 4 || this.entrustType == 5) {
                this.limitLabel.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout.LayoutParams rightParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.rightPanel.setLayoutParams(rightParams2);
            this.rightPanel.setGravity(Gravity.RIGHT);
            this.limitText.setVisibility(View.GONE);
            this.limitLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the unit (6203) and price type (6001), plus bond valuation (6842) and mode flag
     * (6843) when rebuilt bonds are supported, then asks for the amount again so the new unit is
     * used.
     */
    @Override
    public void showDeliveryResult(Bean22028 deliveryResult) {
        this.unitType = Functions.nonNull(deliveryResult.getStr6203());
        this.entrustPriceStr = Functions.nonNull(deliveryResult.getStr6001());
        if (FeatureConfig.isShRateBondRebuildSupported()) {
            this.bondValuation = Functions.nonNull(deliveryResult.getStr6842());
            this.modeFlag = Functions.nonNull(deliveryResult.getStr6843());
            refreshValuation();
        }
        submitOrder();
    }

    /**
     * Adds the five-level widget to the compact tab once, with its height capped by
     * keepAspectRatio.
     */
    public final void attachKeyboardWidget() {
        if (this.keyboardContainer.getChildCount() == 0) {
            keepAspectRatio(this.keyboardContainer);
            this.keyboardContainer.addView(this.buySellFiveWidget);
        }
    }

    public final void refreshTradeMode() {
        if (this.compactLayout) {
            switchTab(2);
        } else {
            switchTab(0);
        }
    }

    @Override
    public void onLoginRequired(Result2 action) {
        submitOrder();
    }
    /**
     * The contract number the confirm dialog shows when a specific contract is required but
     * useSelectedContract is off.
     */
    public static String defaultContractNo;
    public static String sharedCode;
    public static String sharedName;
    /**
     * Shown in the confirm dialog under flag 8628 when it is set.
     */
    public static String debtDueDate;
    public static final String[] RETURN_STOCK_MODES = {"自动顺序还券", "指定合约还券"};
    public static final String[] REPAY_AMOUNT_TYPES = {"还款总额", "还款利息"};
    public LinearLayout extraLayout;
    public String stockSubType;
    public String maxAvailable;
    public TextView titleView;
    public DropDownEditTextView priceTypeDropDown;
    public TextView hintView;
    public TextView tipView;
    public int stockType;
    public long stockFlags;
    public int selectedIndex;
    public String queryCode;
    public String queryName;
    public TextView limitDownView;
    public TextView limitUpView;
    public TextView priceInfoView;
    public DropDownEditTextView3 repayModeDropDown;
    public DropDownEditTextView repayTypeDropDown;
    public Button actionButton;
    public String extraText;
    public RelativeLayout headerLayout;
    public boolean useSelectedContract;
    public TextView labelView;
    public EditText priceInput;
    public EditText amountInput;
    public TextView availableView;
    public TextView totalAmountView;
    public PriceHeartThread priceThread;
    public ImageView leftImage;
    public boolean pendingRefresh;
    public ImageView rightImage;
    public Button marketPriceButton;
    public Button plusButton;
    public String accountCode;
    public Button minusButton;
    public String extraInfo;
    public boolean marketPriceEnabled = true;
    public String pageTag;
    public int contractIndex;
    public String extraCode;
    public String selectedContractNo;
    public String quantityUnit;
    public String conversionStartDate;
    public boolean showRepayMode;
    public String maxUsableDays;

    /**
     * Builds the confirm dialog: rows for account, code, name and type-specific fields, then a
     * warning text made of limit, quantity and notice checks, then a confirm action that runs the
     * security and appropriateness checks before sendEntrust.
     */
    public void showConfirmDialog() {
        String string;
        BaseDialog dialog = new BaseDialog();
        DialogModel create = DialogModel.create();
        create.add("股东账号:", this.branchCode);
        create.add("证券代码:", this.stockCode);
        create.add("证券名称:", this.stockQueryView.getStockName());
        if (FeatureConfig.getFlag() == 8626 && this.entrustType == 5) {
            create.add("还款类别:", this.repayTypeDropDown.getCurrentItem());
        }
        if ((FeatureConfig.getFlag() == 8627 || FeatureConfig.getFlag() == 8657) && !TextUtils.isEmpty(this.maxUsableDays) && this.entrustType == 3) {
            create.add("最长可使用天数:", this.maxUsableDays);
            dialog.setHighlightText("最长可使用天数:");
        }
        if (this.showRepayMode) {
            int i = this.entrustType;
            if (i == 5) {
                create.add("还款方式:", this.repayModeDropDown.getCurrentItem());
            } else if (i == 4) {
                create.add("还券方式:", this.repayModeDropDown.getCurrentItem());
            }
            // -2 marks a repayment against a specified contract
            if (this.contractIndex == -2) {
                if (this.useSelectedContract) {
                    create.add("合  约  号:", this.selectedContractNo);
                } else {
                    create.add("合  约  号:", defaultContractNo);
                }
            }
        }
        // A market order shows the price type picked in codeInput (priceTypeDropDown) instead of a
        // price.
        if (this.marketPriceEnabled && isMarketOrder()) {
            create.add("委托价格:", this.priceTypeDropDown.getCurrentItem());
        } else {
            create.add("委托价格:", this.priceInput.getText().toString());
        }
        // Quantities pass through BigDecimal, so "0100" shows as "100". With the unit setting on,
        // bond and convertible quantities get the face-value suffix, and limit orders also get an
        // amount row.
        if (DeviceUtils.isUnitTypeEnabled()) {
            if (TextUtils.equals("张", this.quantityUnit)) {
                string = "百面额";
            } else {
                string = TextUtils.equals("手", this.quantityUnit) ? "千面额" : "";
            }
            if ((StockPredicates.isType15Code(this.stockType) || StockPredicates.isSecondaryTypeCode(this.stockType)) && TradeHelper.isTypeUnitEnabled()) {
                create.add("委托数量:", new BigDecimal(this.amountInput.getText().toString()).toString() + string);
                if (!isMarketOrder()) {
                    create.add("总金额:", this.totalAmountView.getText().toString());
                }
            } else if (FeatureConfig.isConvertibleBondNewRuleSupported() && StockPredicates.isType12InMarket01(this.stockVo) && TradeHelper.isMarketUnitEnabled()) {
                create.add("委托数量:", new BigDecimal(this.amountInput.getText().toString()).toString() + string);
                if (!isMarketOrder()) {
                    create.add("总金额:", this.totalAmountView.getText().toString());
                }
            } else {
                create.add("委托数量:", new BigDecimal(this.amountInput.getText().toString()).toString());
            }
        } else {
            create.add("委托数量:", new BigDecimal(this.amountInput.getText().toString()).toString());
        }
        if (FeatureConfig.getFlag() == 8628 && !TextUtils.isEmpty(debtDueDate)) {
            create.add("负债到期日期:", debtDueDate);
        }
        if (isConversionEntrust() && StockPredicates.isType12InMarket01(this.stockVo)) {
            create.add("转股起始日:", this.conversionStartDate);
            dialog.setWeights(3.5f, 5.0f);
        }
        String warning = "";
        // Market orders show the protect price for Shanghai or STAR stocks. STAR market orders
        // also warn below 200 or above 50000 shares, except that a type-1 order with fewer than
        // 200 available warns when it sells less than all of them.
        if (this.marketPriceEnabled && isMarketOrder()) {
            if (hasProtectPrice() || isStarMarket()) {
                create.add("保护限价:", new BigDecimal(this.priceInput.getText().toString()).toString());
                if (isStarMarket()) {
                    BigDecimal bigDecimal = new BigDecimal(this.amountInput.getText().toString());
                    if (this.entrustType == 1 && !TextUtils.isEmpty(this.maxAvailable) && NumberUtil.parseDouble(this.maxAvailable) < 200.0d) {
                        if (bigDecimal.compareTo(new BigDecimal(this.maxAvailable)) == -1) {
                            warning = warning + "低于200股，需一次性卖出!\n";
                        }
                    } else if (bigDecimal.compareTo(new BigDecimal(200)) == -1 || bigDecimal.compareTo(new BigDecimal(50000)) == 1) {
                        warning = warning + "超过委托数量上限/下限!\n";
                    }
                }
            } else if (hasOtherProtectPrice()) {
                create.add("保护限价:", new BigDecimal(this.priceInput.getText().toString()).toString());
            }
        } else {
            // isSellSide stays true for sell-side types. Types 0, 2 and 4 clear it and are labelled as
            // buys.
            boolean isSellSide = true;
            // Limit orders warn when the price is above the limit-up or below the limit-down text
            // (skipped while those show "" or "--"), when the quantity exceeds maxAvailable, and
            // for STAR stocks below 200 or above 100000 shares.
            if (!this.limitUpView.getText().toString().equals("") && !this.limitUpView.getText().toString().equals("--") && !NumberUtil.isInvalid(NumberUtil.parseText(this.limitUpView.getText().toString())) && Functions.parseNumber(this.priceInput.getText().toString()) > Functions.parseNumber(this.limitUpView.getText().toString())) {
                StringBuilder sb = new StringBuilder();
                sb.append(warning);
                int i2 = this.entrustType;
                sb.append((i2 == 0 || i2 == 2 || i2 == 4) ? "买入" : "卖出");
                sb.append("的价格高于涨停价,交易可能不会成功!\n");
                warning = sb.toString();
            }
            if (!this.limitDownView.getText().toString().equals("") && !this.limitDownView.getText().toString().equals("--") && !NumberUtil.isInvalid(NumberUtil.parseText(this.limitDownView.getText().toString())) && Functions.parseNumber(this.priceInput.getText().toString()) < Functions.parseNumber(this.limitDownView.getText().toString())) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(warning);
                int i3 = this.entrustType;
                sb2.append((i3 == 0 || i3 == 2 || i3 == 4) ? "买入" : "卖出");
                sb2.append("的价格低于跌停价,交易可能不会成功!\n");
                warning = sb2.toString();
            }
            String available = this.maxAvailable;
            if (available != null && !available.equals("") && Functions.parseInteger(this.amountInput.getText().toString()) > (int) Functions.parseNumber(this.maxAvailable)) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(warning);
                int i4 = this.entrustType;
                sb3.append((i4 == 0 || i4 == 2 || i4 == 4) ? "买入" : "卖出");
                sb3.append("数量大于最大");
                int i5 = this.entrustType;
                if (i5 == 0 || i5 == 2 || i5 == 4) {
                    isSellSide = false;
                }
                sb3.append(isSellSide ? "可卖" : i5 == 2 ? "可融" : "可买");
                sb3.append(",交易可能不会成功!\n");
                warning = sb3.toString();
            }
            if (isStarMarket()) {
                BigDecimal bigDecimal2 = new BigDecimal(this.amountInput.getText().toString());
                if (this.entrustType == 1 && !TextUtils.isEmpty(this.maxAvailable) && NumberUtil.parseDouble(this.maxAvailable) < 200.0d) {
                    if (bigDecimal2.compareTo(new BigDecimal(this.maxAvailable)) == -1) {
                        warning = warning + "低于200股，需一次性卖出!\n";
                    }
                } else if (bigDecimal2.compareTo(new BigDecimal(200)) == -1 || bigDecimal2.compareTo(new BigDecimal(100000)) == 1) {
                    warning = warning + "超过委托数量上限/下限!\n";
                }
            }
        }
        if (isStarMarket()) {
            String express = TradeHelper.getMarginNotice(getActivity(), this.entrustType);
            if (!TextUtils.isEmpty(express)) {
                warning = warning + express + "\n";
            }
        }
        // bit 19 of the stock flags selects the extra notices
        if (TradeHelper.isSpecialNoticeEnabled() && (((this.stockFlags >>> 19) & 1L) == 1L || "128".equals(this.stockSubType) || "129".equals(this.stockSubType) || "131".equals(this.stockSubType) || "138".equals(this.stockSubType) || "139".equals(this.stockSubType))) {
            String express2 = TradeHelper.getFlagNotice(getActivity(), this.entrustType);
            if (!TextUtils.isEmpty(express2)) {
                warning = warning + express2 + "\n";
            }
        } else if (((this.stockFlags >>> 19) & 1L) == 1L) {
            String express3 = TradeHelper.getBitNotice(getActivity(), this.entrustType);
            if (!TextUtils.isEmpty(express3)) {
                warning = warning + express3 + "\n";
            }
        }
        int i6 = this.entrustType;
        if ((i6 == 0 || i6 == 2) && needsSpecialNotice()) {
            // the notice is either plain text or a protocol described by four strings
            Object specialNotice = TradeHelper.getSpecialNotice(getActivity());
            String noticeText;
            if (specialNotice instanceof String && !TextUtils.isEmpty(noticeText = (String) specialNotice)) {
                warning = warning + "\n" + noticeText + "\n";
            } else if (specialNotice instanceof String[]) {
                String[] strArr = (String[]) specialNotice;
                if (strArr.length == 4) {
                    dialog.setProtocol(strArr[0], strArr[1], strArr[2].equals("1"), strArr[3].equals("1"));
                }
            }
        }
        int i7 = this.entrustType;
        // Buy and short-sell orders on a convertible bond whose name starts with Z get a
        // last-trading-day warning.
        if ((i7 == 0 || i7 == 2 || i7 == 3) && FeatureConfig.isConvertibleBondNewRuleSupported() && StockPredicates.isType12InMarket01(this.stockVo) && this.stockQueryView.getStockName().trim().startsWith("Z")) {
            warning = warning + String.format("%s为最后交易日，请注意风险。\n", this.stockQueryView.getStockName().trim());
        }
        // Under flag 8677, market orders on flagged stocks warn above 50000 shares in the bit-5
        // case or above 150000 when bit 19 is set.
        if (FeatureConfig.getFlag() == 8677) {
            int i8 = this.entrustType;
            if ((i8 == 0 || i8 == 1 || i8 == 2) && this.marketPriceButton.getVisibility() == View.VISIBLE && "市".equals(this.marketPriceButton.getText().toString()) && StockPredicates.isBit18Set(this.stockFlags)) {
                if (StockPredicates.isBit5OrForced(this.stockFlags) && Integer.parseInt(this.amountInput.getText().toString()) > 50000) {
                    warning = warning + "注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n";
                } else if (((this.stockFlags >> 19) & 1L) > 0L && Integer.parseInt(this.amountInput.getText().toString()) > 150000) {
                    warning = warning + "注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n";
                }
            }
        }
        // Types 4 and 5 ask to confirm the entrust, types 0 and 2 a buy, and the rest a sale.
        int i9 = this.entrustType;
        if (i9 == 5 || i9 == 4) {
            dialog.setTitle("您确认委托么？");
        } else if (i9 == 0 || i9 == 2) {
            dialog.setTitle("您确认买入吗？");
        } else {
            dialog.setTitle("您确认卖出吗？");
        }
        dialog.setTableRows(create.getTableList());
        dialog.setContent(warning);
        dialog.setWarnText(true);
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // With the security policy enabled but not verified, the confirm stops without a
                // message.
                if (FeatureConfig.isSecurityPolicyEnabled() && !SecurityPolicyManager.getInstance().isVerified()) {
                    return;
                }
                // Type 0 goes to the appropriateness check with business code 32, 37 or 22
                // depending on the repay flags; types 2 and 3 start it with code 21 and 10 or 11;
                // type 1 with showRepayMode checks with 37. These paths do not call sendEntrust in
                // this listener.
                if (FeatureConfig.isAppropriatenessEnabled() && MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 0) {
                    String businessCode = MarginGeneralEntrust.isDirectRepay(MarginGeneralEntrust.this) ? "32" : MarginGeneralEntrust.isCollateralRepay(MarginGeneralEntrust.this) ? "37" : "22";
                    AppropriatenessManager instance = AppropriatenessManager.getInstance();
                    FragmentActivity activity = MarginGeneralEntrust.this.getActivity();
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    instance.checkAppropriateness(activity, entrust, entrust.stockCode, MarginGeneralEntrust.getExchangeCode(entrust), MarginGeneralEntrust.getMarketCode(MarginGeneralEntrust.this), businessCode, "1", "0", null, MarginGeneralEntrust.getAmountInput(MarginGeneralEntrust.this).getText().toString(), MarginGeneralEntrust.getRepayMode(MarginGeneralEntrust.this));
                } else if (FeatureConfig.isAppropriatenessEnabled() && (MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 2 || MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 3)) {
                    AppropriatenessManager instance2 = AppropriatenessManager.getInstance();
                    FragmentActivity activity2 = MarginGeneralEntrust.this.getActivity();
                    MarginGeneralEntrust entrust2 = MarginGeneralEntrust.this;
                    instance2.startWithDefaults(activity2, entrust2, entrust2.stockCode, MarginGeneralEntrust.getExchangeCode(entrust2), MarginGeneralEntrust.getMarketCode(MarginGeneralEntrust.this), "21", MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 2 ? "10" : "11", "0");
                } else if (MarginGeneralEntrust.isCollateralRepay(MarginGeneralEntrust.this) && FeatureConfig.isAppropriatenessEnabled() && MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 1) {
                    AppropriatenessManager instance3 = AppropriatenessManager.getInstance();
                    FragmentActivity activity3 = MarginGeneralEntrust.this.getActivity();
                    MarginGeneralEntrust entrust3 = MarginGeneralEntrust.this;
                    instance3.checkAppropriateness(activity3, entrust3, entrust3.stockCode, MarginGeneralEntrust.getExchangeCode(entrust3), MarginGeneralEntrust.getMarketCode(MarginGeneralEntrust.this), "37", "2", "0", null, MarginGeneralEntrust.getAmountInput(MarginGeneralEntrust.this).getText().toString(), MarginGeneralEntrust.getRepayMode(MarginGeneralEntrust.this));
                } else if (FeatureConfig.getFlag() == 8661 && MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 5 && MarginGeneralEntrust.needsRiskNotice(MarginGeneralEntrust.this)) {
                    // Under flag 8661, a type-5 order with the MQHK risk tip first shows the
                    // repayment notice, and its confirm sends the order.
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle(MarginGeneralEntrust.this.getResources().getString(R.string.tishixinxi));
                    baseDialog.setContent("尊敬的投资者：根据监管规定：“投资者卖出信用账户内融资买入尚未了结合约的证券所得价款，须先偿还该投资者的融资欠款”。您使用卖券还款指定合约方式归还负债后如有剩余资金，请继续使用现金还款方式偿还您的剩余融资负债，切实履行投资者义务。");
                    baseDialog.setConfirm(MarginGeneralEntrust.this.getString(R.string.confirm), new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            MarginGeneralEntrust.this.sendEntrust(null, null);
                            MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).reset();
                            if (MarginGeneralEntrust.needsRiskNotice(MarginGeneralEntrust.this)) {
                                MarginGeneralEntrust.this.resetContractSelection();
                            }
                        }
                    });
                    baseDialog.setCancel(MarginGeneralEntrust.this.getString(R.string.cancel), null);
                    baseDialog.showFrom(MarginGeneralEntrust.this.getActivity());
                } else {
                    // Otherwise the order goes out at once, the query view is reset and, when a
                    // risk tip exists, the contract choice is cleared.
                    MarginGeneralEntrust.this.sendEntrust(null, null);
                    MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).reset();
                    if (MarginGeneralEntrust.needsRiskNotice(MarginGeneralEntrust.this)) {
                        MarginGeneralEntrust.this.resetContractSelection();
                    }
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.showFrom(getActivity());
    }
    public static String presetText;
    public static String presetValue;
    public String marketId;
    public String[] lendingFieldIds;
    public String stockLevel;
    public StockInfoCallback stockInfoCallback;
    public DropDownEditTextView accountTypeView;
    public DropDownEditTextView priceModeView;
    public TextView tipText;
    public TextView hintText;
    public int tradeMode;
    public String pricingMethod;
    public String matchLatestPrice;
    public View headerView;
    public TextView limitDownText;
    public TextView limitUpText;
    public String holderAccount;
    public String remarkText;
    public TextView availableText;
    public Vector<Integer> rowColors = new Vector<>();
    public TextView statusText;
    public String currentHolder;
    public String statusFlag;
    public ImageView clearButton;
    public String latestPrice;
    public int decimalLen;
    public String lastAmount;
    public TextView tradeModeText;
    public TextView layerText;
    public String holderCode;
    public String stockName;
    public String[] lendingHeaders;
    public int queryCount;
    public String contractId;
    public String[] holdingHeaders;
    public boolean needFillPrice;
    public boolean stockLoaded;
    public boolean codeEntered;
    public int tabIndex;
    public boolean autoFormatPrice;
    public int tradeTypeCode;

    /**
     * Routes replies. Quote packets are told apart by type: 2939 builds stockVo, 2940 fills the
     * five levels and a default price, 3344 gives a status flag, 3360 bond details and 3329
     * convertible data. Trade replies are matched to the request fields by identity. A null reply
     * or a detached fragment is ignored.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);
        if (response == null || !isAdded()) {
            return;
        }
        if (response instanceof ResponsePacket) {
            ResponsePacket packet = (ResponsePacket) response;
            ResponsePacket.ResponseData data = packet.getData();
            if (data != null) {
                int type = data.type;
                if (type == 2939) {
                    // stock base info
                    byte[] body = data.body;
                    // Fields are read in wire order, and each discarded read keeps the position
                    // right: code, name, type, decimals, a short, the close price and the two
                    // limits.
                    if (body != null && body.length > 0) {
                        PacketReader in = new PacketReader(body);
                        this.stockCode = in.readString();
                        this.stockName = in.readString();
                        this.stockType = in.readByte();
                        this.decimalLen = in.readByte();
                        in.readShort();
                        this.closePrice = in.readInt();
                        int statLimitUp2 = in.readInt();
                        int statLimitDown2 = in.readInt();
                        // On the first SZ load in margin mode, limits of exactly 9999999 and 1
                        // hide the price type button.
                        if (TradeHelper.isMarginEnabled() && this.firstLoad && TextUtils.equals("SZ", this.marketPrefix) && statLimitUp2 == 9999999 && statLimitDown2 == 1) {
                            this.priceTypeButton.setVisibility(View.GONE);
                        }
                        in.readInt();
                        in.readInt();
                        in.readByte();
                        in.readInt();
                        // The mask keeps the low eight bits, so a signed -1 reads as 255.
                        int level = in.readByte() & 255;
                        this.stockLevel = String.valueOf(level);
                        // The later fields are read inside try, so a shorter body ends the reading
                        // here, with the reader closed and the fields read so far kept.
                        try {
                            in.readShort();
                            in.readInt();
                            in.readString();
                            in.readShort();
                            this.tradeTypeCode = in.readByte();
                            // For Beijing-market or BJ codes with that support, the layer and
                            // trading-mode labels are set, and the price type button is enabled
                            // only for mode 66.
                            if (FeatureConfig.isMarginBjSupported() && (isHoldingMode() || this.stockCode.startsWith("BJ"))) {
                                if (level == 1) {
                                    this.layerText.setText("基础层");
                                } else if (level == 2) {
                                    this.layerText.setText("创新层");
                                } else if (level == 3 || this.stockCode.startsWith("BJ")) {
                                    if (FeatureConfig.isBjStockExchangeSupported()) {
                                        this.layerText.setText("北交所");
                                        if (!TradeHelper.isNormalAccount()) {
                                            this.accountTypeView.replaceItem("股转A", "京A");
                                        }
                                    } else {
                                        this.layerText.setText("精选层");
                                    }
                                }
                                if (this.tradeTypeCode == 84) {
                                    this.tradeModeText.setText("协议");
                                } else if (this.tradeTypeCode == 77) {
                                    this.tradeModeText.setText("做市");
                                } else if (this.tradeTypeCode == 66) {
                                    this.tradeModeText.setText("集合竞价+连续竞价");
                                } else if (this.tradeTypeCode == 67) {
                                    this.tradeModeText.setText("集合竞价");
                                } else if (this.tradeTypeCode == 48) {
                                    this.tradeModeText.setText("其他");
                                }
                                this.priceTypeButton.setEnabled(StockPredicates.isType66(this.tradeTypeCode));
                            }
                            adjustBuyLayout(false);
                            // When bits 19 and 16 of the stock flags are both set on first load,
                            // the price type controls are hidden; bit 20 widens the limit layout.
                            this.stockFlags = in.readLong();
                            if (FeatureConfig.isHqTechnologySupported() || FeatureConfig.isChuangyebanStock20200616Supported()) {
                                long flags = this.stockFlags;
                                if ((flags >>> 19 & 1L) == 1L && (flags >>> 16 & 1L) == 1L && this.firstLoad) {
                                    this.priceTypeButton.setText("限");
                                    this.priceTypeButton.setVisibility(View.GONE);
                                    this.priceModeView.setVisibility(View.GONE);
                                }
                                if (FeatureConfig.isChuangyebanStock20200616Supported() && (this.stockFlags >> 20 & 1L) > 0L) {
                                    adjustBuyLayout(true);
                                }
                            }
                        } catch (Exception e) {
                            in.close();
                        }
                        // The name is taken from the packet when none is shown yet or a code was
                        // typed.
                        if (TextUtils.isEmpty(this.stockQueryView.getStockName()) || this.codeEntered) {
                            this.stockQueryView.setStockName(this.stockName);
                        }
                        this.stockVo = new StockVo(this.stockName, this.stockCode, 1, false);
                        this.stockVo.setCp(this.closePrice);
                        this.stockVo.setUnit(this.decimalLen);
                        this.stockVo.setMarket(this.marketId);
                        this.stockVo.setmDecimalLen(this.decimalLen);
                        this.stockVo.setZtTradeValue(statLimitUp2);
                        this.stockVo.setDtTradeValue(statLimitDown2);
                        this.stockVo.setType(this.stockType);
                        StockInfoCallback callback = this.stockInfoCallback;
                        if (callback != null) {
                            callback.onStockLoaded(this.stockVo);
                        }
                        // For a typed code the limit texts are filled, with the listed placeholder
                        // values shown as "--" in margin mode.
                        if (this.codeEntered) {
                            if (TradeHelper.isMarginEnabled()) {
                                if (!"99999.99".equals(formatVolume(statLimitUp2, this.decimalLen)) && !"9999.999".equals(formatVolume(statLimitUp2, this.decimalLen))) {
                                    this.limitUpText.setText(formatVolume(statLimitUp2, this.decimalLen));
                                } else {
                                    this.limitUpText.setText("--");
                                }
                                if (!"0.01".equals(formatVolume(statLimitDown2, this.decimalLen)) && !"0.001".equals(formatVolume(statLimitDown2, this.decimalLen))) {
                                    this.limitDownText.setText(formatVolume(statLimitDown2, this.decimalLen));
                                } else {
                                    this.limitDownText.setText("--");
                                }
                            } else {
                                this.limitUpText.setText(formatVolume(statLimitUp2, this.decimalLen));
                                this.limitDownText.setText(formatVolume(statLimitDown2, this.decimalLen));
                            }
                        }
                        this.stockLoaded = true;
                        // Bond stocks pick step drawables by type and settings; other stocks get
                        // red for types 2 and 4 and blue otherwise, using the fine-step pair for
                        // three decimals.
                        if (isBondMode()) {
                            if (FeatureConfig.isNationalDebtSupported() && StockPredicates.isType15Code(this.stockType)) {
                                if (TradeHelper.isOrderEnabled()) {
                                    setPriceButtonStyle(AppointDW.DW005);
                                } else if (isGeneralPriceMode()) {
                                    setPriceArrowColor();
                                } else if (this.marketId == null || !this.marketId.equals("3")) {
                                    setPriceButtonStyle(AppointDW.DW001);
                                } else {
                                    setPriceButtonStyle(AppointDW.DW005);
                                }
                            } else if (StockPredicates.isType3WithMarket2(this.stockType, this.marketId) && TradeHelper.isOrderEnabled()) {
                                setPriceButtonStyle(AppointDW.DW001);
                            } else {
                                setPriceArrowColor();
                            }
                        } else if (this.entrustType == 2 || this.entrustType == 4) {
                            if (this.decimalLen == 3) {
                                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
                            } else {
                                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
                            }
                        } else if (this.decimalLen == 3) {
                            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
                        } else {
                            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
                        }
                        in.close();
                        requestStockCheck();
                        requestConvertibleBond();
                    } else {
                        StockInfoCallback callback = this.stockInfoCallback;
                        if (callback != null) {
                            callback.onStockEmpty();
                        }
                    }
                } else if (type == 2940) {
                    // The 2940 body holds a flag byte, the latest price, eight ints, three more
                    // when the flag is 1, a short, then a count and that many int pairs; a count
                    // of 5 reads 10 ints into tmp.
                    byte[] body2 = data.body;
                    if (body2 != null && body2.length > 0) {
                        PacketReader in2 = new PacketReader(body2);
                        int isBolckPrice = in2.readByte();
                        int zt = in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        if (isBolckPrice == 1) {
                            in2.readInt();
                            in2.readInt();
                            in2.readInt();
                        }
                        in2.readShort();
                        int cp = in2.readShort();
                        int[] tmp = new int[cp * 2];
                        for (int i = 0; i < cp; i++) {
                            tmp[i * 2] = in2.readInt();
                            tmp[(i * 2) + 1] = in2.readInt();
                        }
                        // latestPrice is set and requestStockCheck sent before the stockCode
                        // check, so both happen even when the rest is skipped.
                        this.latestPrice = formatVolume(zt, this.decimalLen);
                        requestStockCheck();
                        // With no stockCode, the quote widget, limit labels and price fill are
                        // all skipped.
                        if (this.stockCode == null) {
                            return;
                        }
                        StockVo stock = this.stockVo;
                        if (stock != null) {
                            stock.set2940DealsData(tmp);
                            this.buySellFiveWidget.updateData(this.stockVo);
                        }
                        updateLimitLabels();
                        // Without a typed code, only the bond price format is refreshed.
                        if (!this.codeEntered) {
                            if (isBondMode() && (StockPredicates.isType3WithMarket2(this.stockType, this.marketId) || StockPredicates.isType15WithMarket2(this.stockType, this.marketId)) && TradeHelper.isOrderEnabled() && this.autoFormatPrice) {
                                formatPrices();
                            }
                            in2.close();
                            return;
                        }
                        // A handed-over price takes precedence over the quote once.
                        if (this.pendingPrice != null) {
                            if (this.priceEdit.isEnabled() && this.priceEdit.getText().toString().length() == 0) {
                                this.priceEdit.setText(this.pendingPrice);
                            }
                            this.pendingPrice = null;
                            this.needFillPrice = false;
                            in2.close();
                            return;
                        }
                        if (!this.needFillPrice) {
                            in2.close();
                            return;
                        }
                        // No name together with decimalLen -1 means no stock is loaded yet.
                        if (TextUtils.isEmpty(this.stockName) && this.decimalLen == -1) {
                            in2.close();
                            return;
                        }
                        if (this.priceEdit.isEnabled() && this.priceEdit.getText().toString().length() > 0 && !this.priceEdit.getText().toString().equals(".")) {
                            this.needFillPrice = false;
                            in2.close();
                            return;
                        }
                        // Types other than 1 and 5 take the sell-one price (not for stockType 3),
                        // then the latest price, then the close price; types 1 and 5 take the
                        // buy-one price the same way. The latest and close prices are skipped
                        // while isValidQuantity holds.
                        if (this.entrustType != 1 && this.entrustType != 5) {
                            if (this.stockType != 3 && !this.buySellFiveWidget.getSellPriceOne().equals("--") || !this.latestPrice.equals("--")) {
                                if (this.stockType != 3 && !this.buySellFiveWidget.getSellPriceOne().equals("--")) {
                                    String price = this.buySellFiveWidget.getSellPriceOne();
                                    this.priceEdit.setText(price.equals("--") ? "" : price);
                                    String logText = "买入价格3" + price;
                                } else if (!isValidQuantity(this.stockType, this.marketId)) {
                                    this.priceEdit.setText(this.latestPrice.equals("--") ? "" : this.latestPrice);
                                    String logText = "买入价格2" + this.latestPrice;
                                }
                            } else if (!isValidQuantity(this.stockType, this.marketId)) {
                                String lastPrice = formatVolume(this.closePrice, this.decimalLen);
                                this.priceEdit.setText(lastPrice.equals("--") ? "" : lastPrice);
                                String logText = "买入价格1" + lastPrice;
                            }
                        } else if (this.stockType != 3 && !this.buySellFiveWidget.getBuyPriceOne().equals("--") || !this.latestPrice.equals("--")) {
                            if (this.stockType != 3 && !this.buySellFiveWidget.getBuyPriceOne().equals("--")) {
                                String price2 = this.buySellFiveWidget.getBuyPriceOne();
                                this.priceEdit.setText(price2.equals("--") ? "" : price2);
                            } else if (!isValidQuantity(this.stockType, this.marketId)) {
                                this.priceEdit.setText(this.latestPrice.equals("--") ? "" : this.latestPrice);
                            }
                        } else if (!isValidQuantity(this.stockType, this.marketId)) {
                            String price3 = formatVolume(this.closePrice, this.decimalLen);
                            this.priceEdit.setText(price3.equals("--") ? "" : price3);
                        }
                        if (!TextUtils.isEmpty(this.priceEdit.getText().toString())) {
                            this.needFillPrice = false;
                        }
                        in2.close();
                    }
                } else if (type == 3344) {
                    byte[] body3 = data.body;
                    if (body3 != null && body3.length > 0) {
                        try {
                            PacketReader in3 = new PacketReader(body3);
                            // Bit 1 marks a string to skip and bit 2 a one-byte status flag.
                            int flags = in3.readInt();
                            if ((flags & 1) != 0) {
                                in3.readString();
                            }
                            if ((flags & 2) != 0) {
                                this.statusFlag = String.valueOf((char) in3.readByte());
                            }
                            updateLimitPanel();
                        } catch (Exception e2) {
                            // a malformed packet is ignored
                        }
                    }
                } else if (type == 3360) {
                    // 3360 supplies the pricing method, the accrued interest per hundred and the
                    // match-latest-price setting; the valuation and default price are refreshed
                    // even when parsing returns nothing.
                    Bond3360 bond3360 = Bond3360.parse3360(packet);
                    if (bond3360 != null) {
                        this.pricingMethod = bond3360.item.getDetail("计价方式");
                        this.accruedInterest = bond3360.item.getDetail("每百元应计利息");
                        this.matchLatestPrice = bond3360.item.getDetail("匹配最新价");
                    }
                    refreshValuation();
                    fillDefaultPrice();
                } else if (type == 3329) {
                    ResponsePacket.ResponseData data1 = packet.getData();
                    if (data1 != null && data1.body != null) {
                        if (data1.body.length == 0) {
                            return;
                        }
                        // Decodes the 3329 body into the stock's 3329 data and keeps its
                        // conversion start date, which the confirm dialog shows.
                        Stock3329Vo stock33 = this.stockVo.getStock3329Vo();
                        stock33.decode(data1.body);
                        this.conversionStartDate = stock33.getData("转股起始日");
                    }
                }
            }
        }
        // 12130 list reply; a failure shows its error in a centred toast.
        if (request == this.queryRequest) {
            RequestPacket r1 = ((PacketResponse) response).getRequestPacket();
            if (RequestPacket.isValid(r1, getActivity())) {
                TradePacket in5 = TradePacket.parse(r1.getData());
                if (!in5.isSuccess()) {
                    Toast t = Toast.makeText(getActivity(), in5.getErrorInfo(), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                    return;
                }
                int count = in5.getRowCount();
                // An empty reply while rows are showing keeps the old rows. The empty icon appears
                // only when there are none.
                if (count != 0 || this.rowData.size() != 0) {
                    this.emptyHintIcon.setVisibility(View.INVISIBLE);
                    if (count > 0) {
                        this.rowColors.removeAllElements();
                        this.rowData.removeAllElements();
                        this.detailRows.removeAllElements();
                    }
                    if (count > 0) {
                        // Each row gets one value per headerKeys column and one per
                        // summaryFieldIds field, with "" for a missing value.
                        for (int i2 = 0; i2 < count; i2++) {
                            String[] row = new String[this.headerKeys.length];
                            String[] detailRow = new String[this.summaryFieldIds.length];
                            for (int j = 0; j < this.headerKeys.length; j++) {
                                if (this.headerKeys[j].equals("1320")) {
                                    row[j] = in5.getValue(i2, this.headerKeys[j]) == null ? "" : in5.getValue(i2, this.headerKeys[j]) + "%";
                                } else {
                                    row[j] = in5.getValue(i2, this.headerKeys[j]) == null ? "" : in5.getValue(i2, this.headerKeys[j]);
                                }
                            }
                            for (int j2 = 0; j2 < this.summaryFieldIds.length; j2++) {
                                detailRow[j2] = in5.getValue(i2, this.summaryFieldIds[j2]) == null ? "" : in5.getValue(i2, this.summaryFieldIds[j2]);
                            }
                            this.detailRows.add(detailRow);
                            this.rowData.add(row);
                        }
                        if (request == this.queryRequest) {
                            // The column whose id is 1065 is the sort key, index 1 when there is
                            // none; detailRows are sorted on their own index 1 field.
                            int sortIndex = 1;
                            int i3 = 0;
                            while (true) {
                                if (i3 >= this.headerKeys.length) {
                                    break;
                                } else if (!"1065".equals(this.headerKeys[i3])) {
                                    i3++;
                                } else {
                                    sortIndex = i3;
                                    break;
                                }
                            }
                            Collections.sort(this.detailRows, new Comparator<String[]>() {
                                @Override
                                public int compare(String[] lhs, String[] rhs) {
                                    if (lhs != null && lhs.length >= 2) {
                                        return (rhs == null || rhs.length < 2) ? 1 : Double.compare(Functions.parseDouble(rhs[1]), Functions.parseDouble(lhs[1]));
                                    }
                                    return -1;
                                }
                            });
                            final int finalSortIndex = sortIndex;
                            Collections.sort(this.rowData, new Comparator<String[]>() {
                                @Override
                                public int compare(String[] lhs, String[] rhs) {
                                    if (lhs != null && lhs.length >= 2) {
                                        return (rhs == null || rhs.length < 2) ? 1 : Double.compare(Functions.parseDouble(rhs[finalSortIndex]), Functions.parseDouble(lhs[finalSortIndex]));
                                    }
                                    return -1;
                                }
                            });
                            // Row colours come from the 1064 column (index 2 when there is none):
                            // red above zero, black at zero or for empty and "--", the down colour
                            // below zero.
                            int index = 2;
                            int i4 = 0;
                            while (true) {
                                if (i4 >= this.headerKeys.length) {
                                    break;
                                } else if ("1064".equals(this.headerKeys[i4])) {
                                    index = i4;
                                    break;
                                } else {
                                    i4++;
                                }
                            }
                            int i5 = 0;
                            while (i5 < this.rowData.size()) {
                                String value = this.rowData.get(i5)[index];
                                if (TextUtils.isEmpty(value) || value.equals("--")) {
                                    value = "0";
                                }
                                double num = NumberUtil.toDouble(value);
                                int color = num == 0.0d ? Color.BLACK : num > 0.0d ? Color.RED : getResources().getColor(R.color.market_down_color);
                                this.rowColors.add(new Integer(color));
                                i5++;
                            }
                        }
                        this.entrustAdapter.setData(this.rowData, this.rowColors);
                    }
                    // A handed-over code goes into the query view once; otherwise stock info is
                    // requested for the current code.
                    if (stockCode2 == null || stockCode2.length() != 6) {
                        requestStockInfo();
                    } else {
                        this.stockQueryView.setStockCode(stockCode2);
                        this.stockQueryView.setEtSelection(6);
                        stockCode2 = null;
                    }
                } else {
                    this.emptyHintIcon.setVisibility(View.VISIBLE);
                    if (stockCode2 != null && stockCode2.length() == 6) {
                        this.stockQueryView.setStockCode(stockCode2);
                        this.stockQueryView.setEtSelection(6);
                        stockCode2 = null;
                        return;
                    }
                    requestStockInfo();
                }
            }
        } else if (request == this.holdingRequest || request == this.gridRequest || request == this.cancelRequest) {
            // Holding, grid and cancel replies share holdingTable. Cells take field ids from
            // headerKeys, so headerKeys needs at least as many entries as contractArray.
            TradePacket in6 = TradePacket.parse(((PacketResponse) response).getRequestPacket().getData());
            if (!in6.isSuccess()) {
                showErrorMessage(in6.getErrorInfo());
                return;
            }
            // A reply without rows while the table is still empty shows the no-record background.
            int len = in6.getRowCount();
            if (len != 0 || this.holdingTable.getDataModel().size() > 0) {
                if (isAdded()) {
                    this.holdingTable.setBackgroundColor(getResources().getColor(R.color.white));
                }
                List<TableLayoutGroup.RowData> rows = new ArrayList<>();
                if (len > 0) {
                    for (int i6 = 0; i6 < len; i6++) {
                        TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                        String[] data2 = new String[this.contractArray.length];
                        int[] color2 = new int[this.contractArray.length];
                        for (int j3 = 0; j3 < this.contractArray.length; j3++) {
                            try {
                                data2[j3] = in6.getValue(i6, this.headerKeys[j3]).trim();
                                if (data2[j3] == null) {
                                    data2[j3] = "--";
                                }
                            } catch (Exception e3) {
                                data2[j3] = "--";
                            }
                            // Cell colour follows the row's field 1026: red for "0", blue for any
                            // other value and black when it is missing.
                            String value2 = in6.getValue(i6, "1026");
                            int color3 = value2 == null ? Color.BLACK : value2.equals("0") ? Color.RED : getResources().getColor(R.color.bule_color);
                            data2[j3] = TradeHelper.formatValue(this.headerKeys[j3], data2[j3]);
                            color2[j3] = color3;
                        }
                        rowData.cells = data2;
                        rowData.cellColors = color2;
                        // The code tag is set for grid and cancel replies, and for holding replies
                        // only under flags 8650 and 8642.
                        if (request != this.holdingRequest) {
                            rowData.tagOne = in6.getValueOrDefault(i6, "1036", "");
                        } else if (FeatureConfig.getFlag() == 8650 || FeatureConfig.getFlag() == 8642) {
                            rowData.tagOne = in6.getValueOrDefault(i6, "1036", "");
                        }
                        rowData.tagTwo = in6.getValueOrDefault(i6, "1037", "");
                        rows.add(rowData);
                    }
                    updatePageInfo(in6, 0);
                    this.holdingTable.setRows(rows, 0);
                }
                if (stockCode2 == null || stockCode2.length() != 6) {
                    requestStockInfo();
                    return;
                } else {
                    this.stockQueryView.setStockCode(stockCode2);
                    this.stockQueryView.setEtSelection(6);
                    stockCode2 = null;
                    return;
                }
            }
            this.holdingTable.setBackgroundResource(R.drawable.norecord);
            if (stockCode2 == null || stockCode2.length() != 6) {
                requestStockInfo();
            } else {
                this.stockQueryView.setStockCode(stockCode2);
                this.stockQueryView.setEtSelection(6);
                stockCode2 = null;
            }
        } else if (request == this.otherRequest) {
            TradePacket in7 = TradePacket.parse(((PacketResponse) response).getRequestPacket().getData());
            if (!in7.isSuccess()) {
                showErrorMessage(in7.getErrorInfo());
                return;
            }
            // Builds the lending table's rows the same way, using lendingHeaders and
            // lendingFieldIds.
            int len2 = in7.getRowCount();
            if (len2 == 0 && this.lendingTable.getDataModel().size() <= 0) {
                this.lendingTable.setBackgroundResource(R.drawable.norecord);
                return;
            }
            if (isAdded()) {
                this.lendingTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            List<TableLayoutGroup.RowData> rows2 = new ArrayList<>();
            if (len2 > 0) {
                for (int i7 = 0; i7 < len2; i7++) {
                    TableLayoutGroup.RowData rowData2 = new TableLayoutGroup.RowData();
                    String[] data3 = new String[this.lendingHeaders.length];
                    int[] color4 = new int[this.lendingHeaders.length];
                    for (int j4 = 0; j4 < this.lendingHeaders.length; j4++) {
                        try {
                            data3[j4] = in7.getValue(i7, this.lendingFieldIds[j4]).trim();
                            if (data3[j4] == null) {
                                data3[j4] = "--";
                            }
                        } catch (Exception e4) {
                            data3[j4] = "--";
                        }
                        String value3 = in7.getValue(i7, "1026");
                        int color5 = value3 == null ? Color.BLACK : value3.equals("0") ? Color.RED : getResources().getColor(R.color.bule_color);
                        data3[j4] = TradeHelper.formatValue(this.lendingFieldIds[j4], data3[j4]);
                        color4[j4] = color5;
                    }
                    rowData2.cells = data3;
                    rowData2.cellColors = color4;
                    rowData2.tagOne = in7.getValueOrDefault(i7, "1036", "");
                    rowData2.tagTwo = in7.getValueOrDefault(i7, "1037", "");
                    rows2.add(rowData2);
                }
                updatePageInfo(in7, 0);
                this.lendingTable.setRows(rows2, 0);
            }
        }
    }
    public static String contractExtra;
    public TextView minChartTabText;
    public View selfIndicator;
    public String[] columnIds;
    public TextView infoText;
    public Vector<Integer> indexList;
    public View extraView;
    public boolean optionFlag;

    /**
     * Same handling as onEntrustTimeout.
     */
    @Override
    public void handleTimeout(NetRequest2 request) {
        getLoadingDialog().dismiss();
        if (requestState == 1) {
            showTimeoutToast("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        requestState = -1;
    }

    /**
     * Drops the available count and reloads holdings.
     */
    public void onCheckPassed(Result2 result) {
        pendingOrderNo = null;
        queryHolding();
    }

    public void onCheckFailed(Result2 result) {
        clearInput(true, true);
        showMessage(result.getMessage());
    }

    /**
     * Applies a stock chosen in the query view. It resets the form when asked, takes the code, the
     * first two characters as market prefix for codes longer than two, and the market type, then
     * requests stock info and clears the appropriateness state.
     */
    @Override
    public void onStockSelected(StockSelectEvent result, boolean isResetView) {
        if (isResetView) {
            resetForm();
        }
        stockCode = Functions.parseStockCode(result.getCode());
        if (result.getCode().length() > 2) {
            marketPrefix = result.getCode().substring(0, 2);
        }
        marketType = result.getType();
        requestStockInfo();
        AppropriatenessManager.getInstance().clearState();
    }

    public void onCodeInput(String code) {
        onStockCodeSelected(code);
    }

    @Override
    public void onClear() {
        onQueryCleared();
    }

    @Override
    public void onTextChanged(CharSequence text) {
        onCodeTextChanged(text);
    }

    /** DialogHost: the check timed out like an entrust. */
    @Override
    public void onTimeout() {
        onEntrustTimeout();
    }

    @Override
    public void showSettlement(Bean12254 bean) {
        onExpireDateLoaded(bean);
    }

    @Override
    public void clearEntrustList() {
        clearInput(true, true);
    }

    @Override
    public void onNetworkError(Result2 result) {
        onCheckNetworkError();
    }

    @Override
    public void onFailure(Result2 result) {
        onFailure(result.getMessage());
    }

    @Override
    public void onRequestError(Result2 result) {
        onFailure(result.getMessage());
    }

    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void onQueryCleared() {
        resetIfNoCode();
        AppropriatenessManager.getInstance().clearState();
    }

    /**
     * Adds one entry per account row, made of the type name, a space and the account number, and
     * selects the first; with no table the list is empty.
     */
    public final void fillStockDropDown() {
        List<String> data = new ArrayList<String>();
        if (TradeHelper.accountTable != null) {
            for (int i = 0; i < TradeHelper.accountTable.length; i++) {
                data.add(TradeHelper.getTypeName(TradeHelper.accountTable[i][0]) + " " + TradeHelper.accountTable[i][1]);
            }
        }
        accountSpinner.setDataList(data, 0, true);
    }

    // Replaces the market and code columns with a single leading name column.
    public final void adjustHoldingColumns() {
        // The higher index is removed first, so the lower one still points at the same column. For
        // example, ids 1060, 1036, 1037 lose index 2 and then index 1, and 1037 is put back at the
        // front, giving 1037, 1060.
        if (contractArray == null || headerKeys == null) return;
        int marketCol = -1, stockCol = -1;
        for (int i = 0; i < headerKeys.length; i++) {
            if (headerKeys[i].equals("1036")) marketCol = i;
            if (headerKeys[i].equals("1037")) stockCol = i;
        }
        if (marketCol != -1 && stockCol != -1) {
            List<String> titlesList = new ArrayList<String>();
            for (String t : contractArray) titlesList.add(t);
            List<String> idsList = new ArrayList<String>();
            for (String id : headerKeys) idsList.add(id);
            if (stockCol > marketCol) {
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
            } else {
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
            }
            // The combined title is used for type 4 under flag 8650 and for types 3 and 4 with the
            // device setting; other pages get the plain name title.
            if ((entrustType == 4 && FeatureConfig.getFlag() == 8650) || (entrustType == 4 && DeviceUtils.isEnabled()) || (entrustType == 3 && DeviceUtils.isEnabled())) {
                titlesList.add(0, "名称/代码");
            } else {
                titlesList.add(0, "名称");
            }
            idsList.add(0, "1037");
            contractArray = (String[]) titlesList.toArray(new String[titlesList.size()]);
            headerKeys = (String[]) idsList.toArray(new String[idsList.size()]);
        }
    }

    /**
     * Runs once per frame: it adds the chart, installs a callback that loads, resets, starts and
     * stops the chart, and loads the current stock.
     */
    public final void initMinChart() {
        if (bottomFrame.getChildCount() == 0) {
            keepAspectRatio(bottomFrame);
            bottomFrame.addView(minChart);
            setDataAdapter(new TradeEntrustCallback() {
                @Override
                public void onStockChanged(StockVo stock) {
                    if (stock == null) {
                        MarginGeneralEntrust.getMinChart(MarginGeneralEntrust.this).reset();
                    } else {
                        MarginGeneralEntrust.getMinChart(MarginGeneralEntrust.this).requestStock(stock);
                    }
                }

                @Override
                public void scrollToTop() {
                }

                @Override
                public void onMinChartResume() {
                    MarginGeneralEntrust.getMinChart(MarginGeneralEntrust.this).startRefresh();
                }

                @Override
                public void onMinChartPause() {
                    MarginGeneralEntrust.getMinChart(MarginGeneralEntrust.this).stopRefresh();
                }
            });
            minChart.setOnGetMinChartData((event, data) -> MarginGeneralEntrust.this.setChartStock(event, data));
            if (currentStock != null) {
                minChart.requestStock(currentStock);
            }
        }
    }

    /**
     * Builds the lending table once, with the 12155 headers, the merged name/code column and the
     * shared table style, then sends the 12154 query.
     */
    public final void initLendingTable() {
        if (lendingTable == null) {
            lendingTable = (TableLayoutGroup) rootView.findViewById(R.id.lending_table);
            String[][] cols = StateUpdater.splitKeyPairs("12155");
            if (cols != null) {
                columnTitles = cols[0];
                columnIds = cols[1];
            }
            adjustLendingColumns();
            lendingHeaders = columnTitles;
            lendingFieldIds = columnIds;
            lendingTable.setHeaderColumn(columnTitles);
            lendingTable.setPullDownLoading(false);
            lendingTable.setLoadingDown(false);
            lendingTable.setColumnClickable(null);
            lendingTable.setContinuousLoading(true);
            lendingTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            lendingTable.setDrawHeaderSeparateLine(false);
            lendingTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            lendingTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            lendingTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // Row height is taken from holdingTable, not from lendingTable.
            lendingTable.setContentRowHeight(holdingTable.getContentHeight() / 5 * 4);
            lendingTable.setLeftPadding(25);
            lendingTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            lendingTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            lendingTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            lendingTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            lendingTable.setFirstColumnColorDifferent(true);
            lendingTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
                    if (index < 0 || index >= MarginGeneralEntrust.getLendingTable(MarginGeneralEntrust.this).getDataModel().size()) return;
                    if (stockCode != null) MarginGeneralEntrust.clearStockInfo(MarginGeneralEntrust.this);
                    // The row's 6207 becomes selectedContractNo. The code and name are filled in,
                    // and the query text is kept when the page is price driven.
                    Hashtable<String, String> dataMap = MarginGeneralEntrust.this.getRowData(index);
                    MarginGeneralEntrust.setSelectedContract(MarginGeneralEntrust.this, Functions.parseText(dataMap.get("6207")));
                    if (MarginGeneralEntrust.getLendingMode(MarginGeneralEntrust.this) == 1) {
                        for (int i = 0; i < MarginGeneralEntrust.getLendingKeys(MarginGeneralEntrust.this).length; i++) {
                            if (MarginGeneralEntrust.getLendingKeys(MarginGeneralEntrust.this)[i].equals("1019")) {
                                MarginGeneralEntrust.setSelectedAccount(MarginGeneralEntrust.this, row.values[i]);
                            }
                        }
                    }
                    String cName = row.code;
                    if (cName != null) {
                        if (MarginGeneralEntrust.getEntrustCallback(MarginGeneralEntrust.this) != null) {
                            MarginGeneralEntrust.getEntrustCallback(MarginGeneralEntrust.this).clearStock();
                        }
                        if (!MarginGeneralEntrust.isStockLocked(MarginGeneralEntrust.this)) {
                            MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).clearInput();
                        }
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setStockCode(cName);
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setStockName(row.name);
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setEtSelection(cName.length());
                    }
                }

                @Override
                public void onTableHeaderClick(int colIndex) {
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.RowData row) {
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.RowData row, int colIndex, int i2) {
                }
            });
            sendOtherQuery(true);
        }
    }

    // Replaces the market and code columns with a single leading name/code column.
    public final void adjustLendingColumns() {
        // The same merge as adjustHoldingColumns, always with the combined title.
        if (columnTitles == null || columnIds == null) return;
        int marketCol = -1, stockCol = -1;
        for (int i = 0; i < columnIds.length; i++) {
            if (columnIds[i].equals("1036")) marketCol = i;
            if (columnIds[i].equals("1037")) stockCol = i;
        }
        if (marketCol != -1 && stockCol != -1) {
            List<String> titlesList = new ArrayList<String>();
            for (String t : columnTitles) titlesList.add(t);
            List<String> idsList = new ArrayList<String>();
            for (String id : columnIds) idsList.add(id);
            if (stockCol > marketCol) {
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
            } else {
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
            }
            titlesList.add(0, "名称/代码");
            idsList.add(0, "1037");
            columnTitles = (String[]) titlesList.toArray(new String[titlesList.size()]);
            columnIds = (String[]) idsList.toArray(new String[idsList.size()]);
        }
    }

    /**
     * Creates the search helper and the adapter once each and starts the helper on every call;
     * switchTab(0) stops it.
     */
    public final void initStockSearch() {
        if (entrustHelper == null) {
            entrustHelper = new StockSearchHelper(new StockSearchHelper.Listener() {
                @Override
                public void onLoaded() {
                    MarginGeneralEntrust.getRecyclerView(MarginGeneralEntrust.this).setBackground(null);
                    MarginGeneralEntrust.getResultAdapter(MarginGeneralEntrust.this).refreshItems();
                    MarginGeneralEntrust.getEmptyImage(MarginGeneralEntrust.this).setVisibility(View.GONE);
                }

                @Override
                public void onEmpty() {
                    MarginGeneralEntrust.getEmptyImage(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                }
            });
        }
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(getActivity());
            if (resultAdapter.getItems() == null || resultAdapter.getItems().isEmpty()) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(resultAdapter);
            resultAdapter.setOnItemClickListener((parent, view, position, id) -> MarginGeneralEntrust.this.onStockItemClick(parent, view, position, id));
        }
        entrustHelper.start();
    }

    /**
     * Enters contract mode: buttonState becomes -2 and the button shows the static contractCode or
     * the choose prompt. Type 5 keeps the code field editable and focused; other types make it
     * unfocusable.
     */
    public final void enableContractSelect() {
        if (contractButton != null) {
            buttonState = -2;
            contractButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(contractCode)) {
                contractButton.setText(contractCode);
            } else {
                contractButton.setText("选择合约编号");
            }
            if (entrustType == 5) {
                stockQueryView.setEtFocusable(true);
                stockQueryView.setEtFocusableInTouchMode(true);
                stockQueryView.requestInputFocus();
            } else {
                stockQueryView.setEtFocusable(false);
            }
        }
    }

    /**
     * Leaves contract mode: buttonState becomes -1 and the button is hidden (GONE in the compact
     * layout, INVISIBLE, keeping its space, otherwise). The code field is focused and the static
     * contract fields are cleared.
     */
    public final void clearContractInfo() {
        if (contractButton != null) {
            buttonState = -1;
            if (compactLayout) {
                contractButton.setVisibility(View.GONE);
            } else {
                contractButton.setVisibility(View.INVISIBLE);
            }
            stockQueryView.setEtFocusable(true);
            stockQueryView.setEtFocusableInTouchMode(true);
            stockQueryView.requestInputFocus();
            contractCode = "";
            contractCode2 = "";
            balanceHint = "";
            balanceView.setText(placeholderText == null ? "--" : placeholderText);
        }
    }

    /**
     * Stores the tab in pendingAction for refreshData and shows one content area: 0 the list or
     * table, 1 the lending table or search list, 2 the five-level widget and 3 the minute chart,
     * the last two being compact tabs.
     */
    public final void switchTab(int tabIndex) {
        pendingAction = tabIndex;
        switch (tabIndex) {
            case 0:
                capitalTabText.setTextColor(blueColor);
                capitalIndicator.setBackgroundColor(blueColor);
                marginPositionText.setTextColor(normalColor);
                selfIndicator.setBackground(null);
                if (entrustType == 4 || (entrustType == 3 && hasMarketPrice)) {
                    holdingTable.setVisibility(View.VISIBLE);
                } else {
                    buyPanel.setVisibility(View.VISIBLE);
                }
                if (compactLayout) {
                    buySellTabText.setTextColor(normalColor);
                    buySellIndicator.setBackground(null);
                    minChartTabText.setTextColor(normalColor);
                    minChartIndicator.setBackground(null);
                    keyboardContainer.setVisibility(View.GONE);
                    bottomFrame.setVisibility(View.GONE);
                }
                lendingLayout.setVisibility(View.GONE);
                recyclerPanel.setVisibility(View.GONE);
                StockSearchHelper helper = entrustHelper;
                if (helper != null) {
                    helper.stop();
                }
                break;
            case 1:
                capitalTabText.setTextColor(normalColor);
                capitalIndicator.setBackground(null);
                if (compactLayout) {
                    buySellTabText.setTextColor(normalColor);
                    buySellIndicator.setBackground(null);
                    minChartTabText.setTextColor(normalColor);
                    minChartIndicator.setBackground(null);
                    keyboardContainer.setVisibility(View.GONE);
                    bottomFrame.setVisibility(View.GONE);
                }
                marginPositionText.setTextColor(blueColor);
                selfIndicator.setBackgroundColor(blueColor);
                holdingTable.setVisibility(View.GONE);
                buyPanel.setVisibility(View.GONE);
                if (entrustType == 3 && FeatureConfig.getFlag() == 8650) {
                    lendingLayout.setVisibility(View.VISIBLE);
                    initLendingTable();
                } else {
                    recyclerPanel.setVisibility(View.VISIBLE);
                    initStockSearch();
                }
                break;
            case 2:
                marginPositionText.setTextColor(normalColor);
                selfIndicator.setBackground(null);
                capitalTabText.setTextColor(normalColor);
                capitalIndicator.setBackground(null);
                minChartTabText.setTextColor(normalColor);
                minChartIndicator.setBackground(null);
                bottomFrame.setVisibility(View.GONE);
                buyPanel.setVisibility(View.GONE);
                lendingLayout.setVisibility(View.GONE);
                recyclerPanel.setVisibility(View.GONE);
                holdingTable.setVisibility(View.GONE);
                buySellTabText.setTextColor(blueColor);
                buySellIndicator.setBackgroundColor(blueColor);
                keyboardContainer.setVisibility(View.VISIBLE);
                attachKeyboardWidget();
                break;
            case 3:
                marginPositionText.setTextColor(normalColor);
                selfIndicator.setBackground(null);
                capitalTabText.setTextColor(normalColor);
                capitalIndicator.setBackground(null);
                buySellTabText.setTextColor(normalColor);
                buySellIndicator.setBackground(null);
                buyPanel.setVisibility(View.GONE);
                lendingLayout.setVisibility(View.GONE);
                recyclerPanel.setVisibility(View.GONE);
                keyboardContainer.setVisibility(View.GONE);
                holdingTable.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.VISIBLE);
                minChartTabText.setTextColor(blueColor);
                minChartIndicator.setBackgroundColor(blueColor);
                initMinChart();
                break;
        }
    }
    /**
     * Codes 0 to 6 map to fixed texts, and any other code shows the submitting text. Code 6 leaves
     * out the price range for level codes 128 and 129.
     */
    public void showValidationToast(int code) {
        Toast toastError;
        if (code == 0) {
            toastError = Toast.makeText(getActivity(), "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        } else if (code == 1) {
            toastError = Toast.makeText(getActivity(), "　　股票代码须为完整 6 位。", Toast.LENGTH_SHORT);
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        } else if (code == 2) {
            toastError = Toast.makeText(getActivity(), "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        } else if (code == 3) {
            toastError = Toast.makeText(getActivity(), "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        } else if (code == 4) {
            toastError = Toast.makeText(getActivity(), "　　请输入委托数量", Toast.LENGTH_SHORT);
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        } else if (code == 5) {
            toastError = Toast.makeText(getActivity(), "　　流水号不能为空。", Toast.LENGTH_SHORT);
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        } else if (code == 6) {
            if ("128".equals(levelCode) || "129".equals(levelCode)) {
                toastError = Toast.makeText(getActivity(), "请先填写保护限价", Toast.LENGTH_SHORT);
            } else {
                toastError = Toast.makeText(getActivity(), "请先填写保护限价， 价格区间大于0小于1万", Toast.LENGTH_SHORT);
            }
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        } else {
            toastError = Toast.makeText(getActivity(), "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            toastError.setGravity(Gravity.CENTER, 0, 0);
            toastError.show();
        }
    }

    // Converts a quantity given in the current unit into the base unit, rounding half up.
    public final BigDecimal toBaseQuantity(String amount) {
        // "1.5" in 手 gives 1500. "0.125" in 张 gives 12.5, which rounding mode 4 (half up) turns
        // into 13. Every unit other than 手 is multiplied by 100.
        BigDecimal decimal = new BigDecimal(amount);
        if (unitType.equals("手")) {
            return decimal.multiply(new BigDecimal("1000")).setScale(0, 4);
        }
        if (unitType.equals("张")) {
            return decimal.multiply(new BigDecimal("100")).setScale(0, 4);
        }
        return decimal.multiply(new BigDecimal("100")).setScale(0, 4);
    }

    public final void updateLimitPanel() {
        // The limit-price row replaces the limit panel while lastQuotedPrice is "T" on a limit
        // order; otherwise a visible row is swapped back out.
        if ("T".equals(lastQuotedPrice) && TextUtils.equals("限", priceTypeButton.getText())) {
            marginPanel.setVisibility(View.GONE);
            limitPriceRow.setVisibility(View.VISIBLE);
            return;
        }
        if (limitPriceRow.getVisibility() == View.VISIBLE) {
            marginPanel.setVisibility(View.VISIBLE);
            limitPriceRow.setVisibility(View.GONE);
        }
    }
    /**
     * Repay data returned by the contract screen through onActivityResult. onResume shows
     * repayContractNo on the contract button and repayNeedAmount as the balance.
     */
    public static String repayContractNo;
    public static String repaySerialNo;
    public static String repayNeedAmount;
    /**
     * A code that onResume picks up; for type 4 it goes into the query view with the price
     * cleared.
     */
    public static String pendingStockCode;
    public static String pendingStockName;
    public static boolean quotePending = false;
    public String lastEntrustCode;
    public EntrustInfoPanel entrustInfoPanel;
    public String stockFullName;
    public String stockMarketName;
    public String availableQuantity;
    public KeyboardQuantityUtil priceKeyboard;
    public DropDownEditTextView accountDropDown;
    public long lastRequestTime;
    public String selectedRepayAmount;
    public int entrustSubType;
    public String selectedContractSum;
    public LinearLayout priceMinusLayout;
    public String selectedContractExtraSum;
    public LinearLayout pricePlusLayout;
    public RelativeLayout normalInfoLayout;
    public String presetPrice;
    public RelativeLayout bondInfoLayout;
    public TextView upLimitView;
    public TextView downLimitView;
    public TextView fullPriceView;
    public TextView bondLabelView;
    public TextView bondValueView;
    public boolean specialRepayMode;
    public boolean customTypeface;
    public TextView repayAmountView;
    public String bondYield;
    public String bondNetPrice;
    public EditText quantityInput;
    public TextView availableHintView;
    public PriceHeartThread heartThread;
    public boolean useQuotaShortSell;
    public boolean shortSellEnabled;
    public String stockCodeExtra;
    public MarginCommonEntrustPresenter threeTradePresenter;
    public int decimalDigits;
    public Button priceModeButton;
    public int latestPriceValue;
    public LinearLayout extraInfoLayout;
    public TextView extraInfoLabel;
    public TextView extraInfoValue;
    public String stockMarketCode;
    public boolean autoRefresh = true;
    public String repayAmountText;
    public boolean canAutoFillPrice;
    public boolean isBondStock;
    public boolean useRawPrice;
    public String selectedContractNos;
    public String selectedContractExtras;
    public String unit;
    public String interestText;
    public int extraInfoState;
    public String remainingDays;
    public TradeRequest tradeRequest;
    public boolean destroyed;

    /**
     * Network errors are handled like timeouts: the loading dialog closes, and the notice appears
     * only while an entrust is outstanding.
     */
    @Override
    public void netException(Request request, Exception exception) {
        getLoadingDialog().dismiss();
        // State 1: an entrust was submitted and its result is unknown
        if (requestState == 1) {
            showTimeoutToast("\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 \u3002");
        }
        requestState = -1;
    }

    /**
     * High-precision stocks use decimalDigits as the scale, other stocks 2. For example, price 1.5
     * and quantity 3 give 4.50, or 45.00 in the unit tested below.
     */
    public final BigDecimal calculateAmount(String price, String quantity) {
        int scale;
        if (StockPredicates.isHighPrecisionStock(marketType, stockTypeCode) && TradeHelper.usePrecisePrice()) {
            scale = decimalDigits;
        } else {
            scale = 2;
        }
        BigDecimal priceValue = new BigDecimal(price);
        BigDecimal quantityValue = new BigDecimal(quantity);
        String currentUnit = unit;
        // One lot is ten units
        if (currentUnit != null && currentUnit.equals("\u624b")) {
            return priceValue.multiply(quantityValue).multiply(new BigDecimal("10"))
                    .setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return priceValue.multiply(quantityValue).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * For sell orders that isValidQuantity accepts and an empty price: presetPrice is filled in at
     * three decimals, otherwise the raw or the formatted latest price, with "--" shown as empty.
     * Auto fill is then turned off.
     */
    public final void fillDefaultPrice() {
        if (isValidQuantity(marketType, stockTypeCode) && TextUtils.isEmpty(priceInput.getText().toString())) {
            if (!TextUtils.isEmpty(presetPrice) && !TextUtils.equals(presetPrice, "--")) {
                priceInput.setText(Functions.formatDecimal(presetPrice, 3));
            } else {
                boolean raw = useRawPrice;
                String empty = "";
                String price;
                if (raw) {
                    price = formatVolume(latestPriceValue, decimalDigits);
                } else {
                    price = latestPrice;
                    if (price == null) {
                        price = "";
                    }
                }
                priceInput.setText(!price.equals("--") ? price : empty);
            }
            canAutoFillPrice = false;
        }
    }

    /**
     * Reads the contract screen's result (result code 1). Index 1 returns repay details and a
     * code; index 0 sums the chosen contracts in MarginRepayFragment.queryHashtables and labels
     * the button with their numbers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1 && intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            int backIndex = extras.getInt("also_assi_back_index");
            if (backIndex != 0) {
                if (backIndex == 1) {
                    repayContractNo = extras.getString("principal_repayment");
                    repaySerialNo = extras.getString("alsoserialnum_repayment");
                    repayNeedAmount = extras.getString("aslsosssineed_repayment");
                    stockCode = extras.getString("code_repayment");
                    if (isNoContractSelected() && FeatureConfig.getBrokerId() == 8626) {
                        switchRepayType(this, repayTypeDropDown.getSelectedItemPosition());
                    }
                }
            } else {
                selectedRepayAmount = "0";
                selectedContractSum = "0";
                selectedContractExtraSum = "0";
                String amountSum;
                try {
                    List<Hashtable<String, String>> selected = MarginRepayFragment.queryHashtables;
                    if (selected == null || selected.size() == 0) {
                        return;
                    }
                    String contractText = "\u5408\u7ea6\u53f7\uff1a";
                    selectedContractNos = "";
                    selectedContractExtras = "";
                    contractButton.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    contractButton.setSingleLine(true);
                    List<Hashtable<String, String>> contracts = MarginRepayFragment.queryHashtables;
                    amountSum = "0";
                    for (int i = 0; i < contracts.size(); i++) {
                        String firstValue = Functions.safeString(contracts.get(i).get("1830"));
                        String secondValue = Functions.safeString(contracts.get(i).get("1921"));
                        if (firstValue.isEmpty()) {
                            firstValue = "0";
                        }
                        if (secondValue.isEmpty()) {
                            secondValue = "0";
                        }
                        selectedContractSum = Functions.add(selectedContractSum, firstValue)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        selectedContractExtraSum = Functions.add(selectedContractExtraSum, secondValue)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        String amountKey = FeatureConfig.getBrokerId() == 8613 ? "1611" : "1463";
                        amountSum = Functions.add(amountSum, Functions.safeString(contracts.get(i).get(amountKey)))
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        if (FeatureConfig.getBrokerId() == 8626) {
                            contractText = contractText + Functions.safeString(contracts.get(i).get("1911"));
                            selectedContractNos = selectedContractNos
                                    + Functions.safeString(contracts.get(i).get("1911"));
                        } else {
                            contractText = contractText + Functions.safeString(contracts.get(i).get("1042"));
                            selectedContractNos = selectedContractNos
                                    + Functions.safeString(contracts.get(i).get("1042"));
                        }
                        selectedContractExtras = selectedContractExtras
                                + Functions.safeString(contracts.get(i).get("1990"));
                        if (i != contracts.size() - 1) {
                            selectedContractNos = selectedContractNos + ",";
                            selectedContractExtras = selectedContractExtras + ",";
                            contractText = contractText + ",";
                        }
                    }
                    contractButton.setText(contractText);
                } catch (Exception e) {
                    return;
                }
                selectedRepayAmount = amountSum;
                if (!amountSum.equals("0")) {
                    repayAmountText = amountSum;
                } else {
                    repayAmountText = "";
                }
                repayTypeDropDown.setCurrentItem(0);
                repayAmountView.setText(repayAmountText);
            }
        }
    }

    public void onBackPressed() {
        KeyboardQuantityUtil keyboard = quantityKeyboard;
        if (keyboard != null && keyboard.isShowing()) {
            quantityKeyboard.hide();
        } else {
            KeyboardQuantityUtil priceBoard = priceKeyboard;
            if (priceBoard != null && priceBoard.isShowing()) {
                priceKeyboard.hide();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshData();
        setupContent();
        initKeyboards();
        if (quantityKeyboard.isShowing()) {
            quantityKeyboard.refreshLayout();
        } else if (priceKeyboard != null && priceKeyboard.isShowing()) {
            priceKeyboard.refreshLayout();
        }
        if (!TextUtils.isEmpty(availableQuantity) && !TextUtils.isEmpty(stockCode)) {
            quantityKeyboard.setMaxQuantity(NumberUtil.parseInt(availableQuantity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.trade_entrust_layout, group, false);
        customTypeface = TypeFaceManager.isLarge() || TypeFaceManager.isElder();
        initViews2();
        setupListeners();
        setupContent();
        initKeyboards();
        // the repay choice (自动顺序还券 ...) is the repay types' only, as setupContent gates it
        if (this.entrustType == 4 || this.entrustType == 5) {
            initViews();
        }
        int type = this.entrustType;
        if (type == 4) {
            setupBuyRepayMode(true);
        } else if (type == 5) {
            setupSellRepayMode();
            if (FeatureConfig.getBrokerId() == 8626 || FeatureConfig.getBrokerId() == 8651) {
                specialRepayMode = true;
            }
        } else if (type == 3 && shortSellEnabled) {
            if (useQuotaShortSell) {
                setupQuotaShortSellMode(true);
            } else {
                setupShortSellMode(true);
            }
        } else {
            setupDefaultMode(true, true);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        isDestroyed = true;
        heartThread = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        MarginCommonEntrustPresenter presenter = this.threeTradePresenter;
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String pending = pendingStockCode;
        String code;
        if (pending != null && !pending.equals("")) {
            code = pendingStockCode;
            if (stockCode != null && this.entrustType != 5) {
                clearStockInfo();
            }
        } else {
            code = "";
        }
        if (contractButton != null && !TextUtils.isEmpty(repayContractNo)) {
            contractButton.setText("\u5408\u7ea6\u53f7:" + repayContractNo);
            if (FeatureConfig.getBrokerId() == 8621) {
                int type = this.entrustType;
                if (type == 5) {
                    showMessage("\u60a8\u5df2\u9009\u62e9\u6307\u5b9a\u507f\u8fd8\u59d4\u6258\u7f16\u53f7\u4e3a" + repayContractNo
                            + "\u7684\u5408\u7ea6\u8fdb\u884c\u507f\u8fd8\uff0c\u5982\u60a8\u5356\u5238\u6240\u5f97\u6b3e\u5927\u4e8e\u672c\u7b14\u5408\u7ea6\u7684\u9700\u8fd8\u6b3e\u989d\uff0c\u507f\u8fd8\u672c\u7b14\u5408\u7ea6\u540e\u7684\u5269\u4f59\u5356\u51fa\u6b3e\u9879\u5c06\u6309\u7cfb\u7edf\u9ed8\u8ba4\u987a\u5e8f\u507f\u5176\u4ed6\u8fd8\u672a\u4e86\u7ed3\u5408\u7ea6\uff0c\u8bf7\u77e5\u6653\uff01");
                } else if (type == 4) {
                    showMessage("\u60a8\u5df2\u9009\u62e9\u6307\u5b9a\u507f\u8fd8\u59d4\u6258\u7f16\u53f7\u4e3a" + repayContractNo
                            + "\u7684\u5408\u7ea6\u8fdb\u884c\u507f\u8fd8\uff0c\u5982\u60a8\u4e70\u5165\u6210\u4ea4\u6570\u91cf\u5927\u4e8e\u672c\u7b14\u5408\u7ea6\u7684\u9700\u8fd8\u6b3e\u989d\uff0c\u507f\u8fd8\u672c\u7b14\u5408\u7ea6\u540e\u7684\u5269\u4f59\u6570\u91cf\u5c06\u6309\u7cfb\u7edf\u9ed8\u8ba4\u987a\u5e8f\u507f\u5176\u4ed6\u8fd8\u672a\u4e86\u7ed3\u5408\u7ea6\uff0c\u8bf7\u77e5\u6653\uff01");
                }
            }
        }
        if (code != null && !code.equals("") && this.entrustType == 4) {
            priceInput.setText("");
            canAutoFillPrice = true;
            stockQueryView.setStockCode(code);
            stockQueryView.setEtSelection(code.length());
        }
        if (!TextUtils.isEmpty(repayNeedAmount)) {
            repayAmountView.setText(repayNeedAmount);
        }
        if (FeatureConfig.isAppropriatenessEnabled() && AppropriatenessManager.getInstance().isCurrentHost(this)
                && AppropriatenessManager.getInstance().isChecking()) {
            AppropriatenessManager.getInstance().resume();
        }
    }

    public final void resetForm() {
        pendingPrice = null;
        availableQuantity = null;
        KeyboardQuantityUtil keyboard = quantityKeyboard;
        if (keyboard != null) {
            keyboard.setMaxQuantity(0);
            quantityKeyboard.clear();
        }
        unit = "";
        bondYield = null;
        bondNetPrice = null;
        bondValuation = null;
        TradeHelper.cachedCode = "";
        TradeHelper.clearCache();
        quotePending = false;
        pendingPrice = null;
        stockVo = null;
        stockCode = null;
        stockCodeExtra = null;
        this.stockMarketCode = null;
        holderAccount = null;
        canAutoFillPrice = true;
        decimalDigits = -1;
        latestPriceValue = 0;
        heartThread.startRepay = false;
        lastRequestTime = 0L;
        stockTypeCode = null;
        stockSubType = null;
        isBondStock = false;
        downLimitView.setText("--");
        upLimitView.setText("--");
        int type = this.entrustType;
        if (type != 1 && type != 3 && type != 5) {
            if (type == 2) {
                availableView.setText("\u53ef\u878d--\u80a1");
            } else {
                availableView.setText("\u53ef\u4e70--\u80a1");
            }
        } else {
            availableView.setText("\u53ef\u5356--\u80a1");
        }
        availableView.setVisibility(View.VISIBLE);
        availableHintView.setText("");
        availableHintView.setVisibility(View.INVISIBLE);
        this.priceInput.setText("");
        quantityInput.setText("");
        priceModeButton.setText("\u9650");
        priceInputLayout.setVisibility(View.VISIBLE);
        priceTypeDropDown.setVisibility(View.GONE);
        buySellFiveWidget.clear();
        priceMinusLayout.setEnabled(true);
        pricePlusLayout.setEnabled(true);
        this.priceInput.setEnabled(true);
        int hintType = this.entrustType;
        priceInput.setHint(hintType != 0 && hintType != 2 && hintType != 4 ? "\u5356\u51fa\u4ef7" : "\u4e70\u5165\u4ef7");
        buySellFiveWidget.setEnable(true);
        EntrustInfoPanel panel = entrustInfoPanel;
        if (panel != null) {
            panel.reset();
        }
        remainingDays = "";
        extraInfoLayout.setVisibility(View.GONE);
        extraInfoValue.setText("");
        extraInfoLabel.setText("");
        extraInfoState = 0;
        fillStockDropDown();
        if (FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.hasBeijingAccount()) {
            accountDropDown.removeItems("\u4eacA", "\u80a1\u8f6cA");
        }
        updateClearButtonVisibility();
        resetPriceState();
        resetQuoteDisplay();
    }

    public final void updateBondPriceInfo() {
        if (!isNetPriceOrder()) {
            return;
        }
        normalInfoLayout.setVisibility(View.GONE);
        bondInfoLayout.setVisibility(View.VISIBLE);
        String fullPrice;
        if (!TextUtils.isEmpty(priceInput.getText().toString())) {
            if (!TextUtils.isEmpty(accruedInterest) && !TextUtils.equals(accruedInterest, "--")) {
                accruedInterest = getPriceTick();
                fullPrice = NumberUtil2.format(
                        Functions.add(priceInput.getText().toString(), accruedInterest).toString(), "0.0000");
            } else {
                fullPrice = NumberUtil2.format(priceInput.getText().toString(), "0.0000");
            }
        } else {
            fullPrice = "";
        }
        fullPriceView.setText(fullPrice);
        if (!TextUtils.isEmpty(bondValuation)) {
            bondLabelView.setText("\u503a\u5238\u4f30\u503c");
            bondValueView.setText(bondValuation);
        } else {
            bondLabelView.setText("\u5e94\u8ba1\u5229\u606f");
            bondValueView.setText(accruedInterest);
        }
    }

    public void onExpireDateLoaded(Bean12254 bean) {
        String expireDate = bean.getStr1598();
        boolean empty = TextUtils.isEmpty(expireDate);
        String days = "";
        if (!empty) {
            int dayCount = -1;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String today = format.format(new Date());
            try {
                // Milliseconds per day
                dayCount = (int) ((format.parse(expireDate).getTime() - format.parse(today).getTime()) / 86400000L);
            } catch (ParseException e) {
            }
            if (dayCount >= 0) {
                dayCount++;
                days = "" + dayCount;
            }
            remainingDays = days;
        } else {
            remainingDays = "";
        }
    }

    public void onCheckNetworkError() {
        showMessage("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
    }

    public void clearStock() {
        stockQueryView.reset();
        refreshTradeMode();
    }

    public final void clearStockInfo() {
        if (entrustType != 5) {
            repayAmountView.setText("--");
        }
        resetAll();
    }

    public void onStockCodeSelected(String stockCode) {
        this.stockCode = stockCode;
        if (!useRawPrice) {
            requestStockInfo();
        }
        AppropriatenessManager.getInstance().reset();
    }

    public final void resetAll() {
        pendingPrice = null;
        availableQuantity = null;
        KeyboardQuantityUtil keyboard = quantityKeyboard;
        if (keyboard != null) {
            keyboard.setMaxQuantity(0);
            quantityKeyboard.clear();
        }
        stockMarketName = null;
        stockVo = null;
        stockName = null;
        pendingStockCode = null;
        pendingStockName = null;
        unit = "";
        bondYield = null;
        bondNetPrice = null;
        bondValuation = null;
        TradeHelper.cachedCode = "";
        TradeHelper.clearCache();
        quotePending = false;
        pendingPrice = null;
        lastRequestTime = 0L;
        stockFullName = null;
        stockCode = null;
        stockCodeExtra = null;
        this.stockMarketCode = null;
        holderAccount = null;
        lastEntrustCode = null;
        canAutoFillPrice = true;
        decimalDigits = -1;
        latestPriceValue = 0;
        heartThread.startRepay = false;
        stockTypeCode = null;
        stockSubType = null;
        isBondStock = false;
        downLimitView.setText("--");
        upLimitView.setText("--");
        adjustBuyLayout(false);
        int type = this.entrustType;
        if (type != 1 && type != 3 && type != 5) {
            if (type == 2) {
                availableView.setText("\u53ef\u878d--\u80a1");
            } else {
                availableView.setText("\u53ef\u4e70--\u80a1");
            }
        } else {
            availableView.setText("\u53ef\u5356--\u80a1");
        }
        availableView.setVisibility(View.VISIBLE);
        availableHintView.setText("");
        availableHintView.setVisibility(View.INVISIBLE);
        this.priceInput.setText("");
        quantityInput.setText("");
        priceModeButton.setText("\u9650");
        priceInputLayout.setVisibility(View.VISIBLE);
        priceTypeDropDown.setVisibility(View.GONE);
        buySellFiveWidget.clear();
        priceMinusLayout.setEnabled(true);
        pricePlusLayout.setEnabled(true);
        this.priceInput.setEnabled(true);
        int hintType = this.entrustType;
        priceInput.setHint(hintType != 0 && hintType != 2 && hintType != 4 ? "\u5356\u51fa\u4ef7" : "\u4e70\u5165\u4ef7");
        buySellFiveWidget.setEnable(true);
        EntrustInfoPanel panel = entrustInfoPanel;
        if (panel != null) {
            panel.reset();
        }
        extraInfoLayout.setVisibility(View.GONE);
        extraInfoValue.setText("");
        extraInfoLabel.setText("");
        extraInfoState = 0;
        remainingDays = "";
        fillStockDropDown();
        if (FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.hasBeijingAccount()) {
            accountDropDown.removeItems("\u4eacA", "\u80a1\u8f6cA");
        }
        updateClearButtonVisibility();
        resetPriceState();
        resetQuoteDisplay();
        interestText = "--";
    }
	public LinearLayout qydqTipLayout;
	public TextView costText2;
	public TextView cjText;
	public String currentCode;

	@Override
	public void show() {
		if(this.entrustAdapter != null && this.selectedIndexes != null && this.rowData != null && this.detailRows != null) {
			this.selectedIndexes.removeAllElements();
			this.rowData.removeAllElements();
			this.detailRows.removeAllElements();
			this.entrustAdapter.setData(this.rowData, this.selectedIndexes);
			if(this.entrustType == 5) {
				if(this.contractButton != null && this.isNoContractSelected()) {
					this.sendMarginQuery(true, true);
				} else {
					// the list's rows come from 12130 alone (22016's reply fills holdingTable, which type 5 hides)
					this.sendMarginQuery(true, true);
				}
			} else if(this.entrustType == 3) {
				if(this.hasMarketPrice) {
					this.queryHoldingStock(true);
				} else {
					this.sendMarginQuery(true, true);
				}
			} else {
				this.sendMarginQuery(true, true);
			}
		} else if(this.holdingTable != null) {
			this.holdingTable.resetData();
			switch(this.entrustType) {
				case 4:
					// type 4's table is titled by 12029/12371, the replies of 12028/12370 that queryHoldingStock asks
					this.queryHoldingStock(true);
					break;
				case 5:
					if(this.contractButton != null && this.isNoContractSelected()) {
						this.sendMarginQuery(true, true);
					} else {
						this.sendGridQuery(true);
					}
					break;
				case 3:
					if(this.hasMarketPrice) {
						if(this.choiceType) {
							this.sendGridQuery(true);
						} else {
							this.queryHoldingStock(true);
						}
					} else {
						this.sendMarginQuery(true, true);
					}
					break;
				default:
					this.sendMarginQuery(true, true);
					break;
			}
		}

		if(this.entrustType != 0 && this.entrustType != 1) {
			if(this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 5) {
				if(this.stockQueryView != null && this.getActivity() instanceof  MarginCommonScreen2) {
					if(((MarginCommonScreen2)this.getActivity()).stockCode != null) {
						stockCode2 = ((MarginCommonScreen2)this.getActivity()).stockCode;
						defaultPrice = ((MarginCommonScreen2)this.getActivity()).defaultPrice;
						pendingPrice = ((MarginCommonScreen2)this.getActivity()).pendingPrice;
						carryOverValue = ((MarginCommonScreen2)this.getActivity()).carryOverValue;
						hasEntrustResult = true;

						((MarginCommonScreen2)this.getActivity()).stockCode = null;
						((MarginCommonScreen2)this.getActivity()).defaultPrice = null;
						((MarginCommonScreen2)this.getActivity()).pendingPrice = null;
						((MarginCommonScreen2)this.getActivity()).carryOverValue = null;
					}
				}
			}
		} else if(this.stockQueryView != null && ((MarginCommonScreen)this.getActivity()).stockCode != null) {
			stockCode2 = ((MarginCommonScreen)this.getActivity()).stockCode;
			defaultPrice = ((MarginCommonScreen)this.getActivity()).defaultPrice;
			pendingPrice = ((MarginCommonScreen)this.getActivity()).pendingPrice;
			((MarginCommonScreen)this.getActivity()).stockCode = null;
			((MarginCommonScreen)this.getActivity()).defaultPrice = null;
			((MarginCommonScreen)this.getActivity()).pendingPrice = null;
		}

		if(this.codeWatcher != null) {
			this.codeWatcher.refresh();
		}

	}

	@Override
	public void onFailure(String msg) {
		if (msg != null) {
			showMessage(msg);
		}
		stockQueryView.clearQuery();
		if (isNoContractSelected()) {
			resetContractSelection();
		}

	}

	public void onResponse(Result2 result) {
		handleResult(result);
	}

	@Override
	public void onEmptyResult(Result2 result) {
	}

	public void handleResult(Result2 result) {
		requestState = -1;
		String value = result.getDataHolder().getString("6274");
		TradeHelper.handleEntrustResult(value, getActivity(), result.getDataHolder());
	}

	@Override
	public void readArguments() {
		Bundle args = this.getArguments();
		if(args != null) {
			this.entrustType = args.getInt("type", 0);
			this.choiceType = args.getBoolean("CHOICE_TYPE", false);
			this.hasMarketPrice = args.getBoolean("special_flag", false);
		}

	}

	public void resetContractSelection() {
		if(this.contractButton != null && this.isNoContractSelected()) {
			this.contractButton.setText("选择合约编号");
		}

		this.balanceView.setText("--");
		contractCode = "";
		contractCode2 = "";
		balanceHint = "";
	}

	public final void resetPriceState() {
		if(this.isInterestVisible()) {
			this.marginPanel.setVisibility(View.VISIBLE);
			this.resultLayout.setVisibility(View.GONE);
			this.limitPriceText = "";
			this.accruedInterest = "";
		}

		if(this.isMatchPriceType()) {
			this.latestMatchPrice = "";
		}

	}

	public final void resetQuoteDisplay() {
		if(this.entrustType == 0 || this.entrustType == 2 || this.entrustType == 1 ) {
			this.marginPanel.setVisibility(View.VISIBLE);
			this.limitPriceRow.setVisibility(View.GONE);
			this.lastQuotedPrice = null;
			this.dtLimitLabel.setText("--");
			this.sxText.setText("--");
		}
	}

	public final void initViews2() {
		this.largeLayout = this.rootView.findViewById(R.id.trade_large_layout);
		this.contentLayout = this.rootView.findViewById(R.id.trade_content);
		this.dropDownLayout = (LinearLayout)this.rootView.findViewById(R.id.marginDirectEntrust_RepaymentMethodLayout);
		this.contractSelector = (DropDownEditTextView)this.rootView.findViewById(R.id.marginDirectEntrust_RepaymentMethodDropDown);
		this.qydqTipLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_qydqtip);
		this.qydqHintText = (TextView)this.rootView.findViewById(R.id.tv_qydq_hint);
		this.holdingCountText = (TextView)this.rootView.findViewById(R.id.tv_rqmc_tip);
		this.rqmcTipsLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_rqmc_tips);
		if(8657 == FeatureConfig.getFlag() && this.entrustType == 3) {
			this.qydqTipLayout.setVisibility(View.VISIBLE);
		}

		if((this.entrustType == 3 || this.entrustType == 5) && DeviceUtils.isTipEnabled()) {
			this.rqmcTipsLayout.setVisibility(View.VISIBLE);
			if(this.entrustType == 3) {
				this.holdingCountText.setText(RiskInfoLoader.getTip("RQMC"));

			} else if(this.entrustType == 5) {
				this.holdingCountText.setText(RiskInfoLoader.getTip("MQHK"));
			}
		}

		if(this.compactLayout) {
			this.largeLayout.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
			this.dropDownContainer = (LinearLayout)this.rootView.findViewById(R.id.AlsoType_large);
			this.repayDropDown = (DropDownEditTextView3)this.dropDownContainer.findViewById(R.id.spinner1_large);
			this.repayDropDown.setLargeMode();
			this.repayDropDown.setBackground(null);
			this.contractButton = (Button)this.dropDownContainer.findViewById(R.id.button1_large);
			this.stockCodeLayout = (LinearLayout)this.rootView.findViewById(R.id.llCode_large);
			this.accountSpinner = (DropDownEditTextView)this.rootView.findViewById(R.id.sp_account_large);
			this.accountSpinner.setTextSize(18);
			this.stockQueryView = (TradeStockFuzzyQueryView)this.rootView.findViewById(R.id.tradestock_fuzzyquery_large);
			this.stockQueryView.setAnchorView(this.stockCodeLayout);
			this.stockQueryView.getmEtCode().setBackgroundColor(Color.TRANSPARENT);
			this.stockQueryView.setLargeMode();
			this.leftPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_dt_large);
			this.rightPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_zt_large);
			this.dataPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_ulp_xx_large);
			this.layoutValidity = (LinearLayout)this.rootView.findViewById(R.id.ll_ulp_sx_large);
			this.buyPriceView = (TextView)this.rootView.findViewById(R.id.tv_zt_large);
			this.dtText = (TextView)this.rootView.findViewById(R.id.tv_dt_large);
			this.dtLimitLabel = (TextView)this.rootView.findViewById(R.id.tv_xx_large);
			this.sxText = (TextView)this.rootView.findViewById(R.id.tv_sx_large);
			this.amountText = (TextView)this.rootView.findViewById(R.id.tv_qj_large);
			this.valueText = (TextView)this.rootView.findViewById(R.id.tv_yjlx_large);
			this.valueLabel = (TextView)this.rootView.findViewById(R.id.tv_yjlx_large_title);
			this.limitText = (TextView)this.rootView.findViewById(R.id.tv_limit_large);
			this.helpImage = (ImageView)this.rootView.findViewById(R.id.trade_help_large);
			this.marginPanel = (RelativeLayout)this.rootView.findViewById(R.id.rl_zdt_large);
			this.limitPriceRow = (RelativeLayout)this.rootView.findViewById(R.id.rl_ulp_large);
			this.resultLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_yjlx_large);
			this.countPanel = (RelativeLayout)this.rootView.findViewById(R.id.rl_xh_large);
			this.balanceView = (TextView)this.rootView.findViewById(R.id.tv_xh_large);
			this.limitLabel = (TextView)this.rootView.findViewById(R.id.tv_limit_large2);
			this.priceEdit = (EditText)this.rootView.findViewById(R.id.et_price_large);
			this.currentPriceView = (TextView)this.rootView.findViewById(R.id.tv_tormb_large);
			this.priceUpButton = (ImageView)this.rootView.findViewById(R.id.img_price_up_large);
			this.priceDownButton = (ImageView)this.rootView.findViewById(R.id.img_price_down_large);
			this.priceEdit2 = (EditText)this.rootView.findViewById(R.id.et_num_large);
			this.availableLabel = (TextView)this.rootView.findViewById(R.id.tv_ava_num_large);
			this.btnPriceUp = (Button)this.rootView.findViewById(R.id.btn_entrust_large);
			this.codeInput = (DropDownEditTextView)this.rootView.findViewById(R.id.sp_wtsf_large);
			this.codeInput.setTextSize(18);
			this.buySellFiveWidget = new BuySellFiveWidget(this.getActivity(), true);
			this.minChart = new TradeMinChartTreadPrice(this.getActivity());
			this.countUpButton = (ImageView)this.rootView.findViewById(R.id.iv_num_up_large);
			this.countDownButton = (ImageView)this.rootView.findViewById(R.id.iv_num_down_large);
			this.priceTypeButton = (Button)this.rootView.findViewById(R.id.btnTradeType_large);
			this.priceInputLayout = (RelativeLayout)this.rootView.findViewById(R.id.rlPrice_large);
			this.allButton = (Button)this.rootView.findViewById(R.id.btnAll_large);
			this.btnQuickPrice1 = (Button)this.rootView.findViewById(R.id.btnHalf_large);
			this.btnQuickPrice2 = (Button)this.rootView.findViewById(R.id.btnThree_large);
			this.btnQuickPrice3 = (Button)this.rootView.findViewById(R.id.btnFour_large);
			this.keyboardContainer = (FrameLayout)this.rootView.findViewById(R.id.flBuySellContent);
			this.bottomFrame = (FrameLayout)this.rootView.findViewById(R.id.flMinChartContent);
			this.buySellTabLayout = (LinearLayout)this.rootView.findViewById(R.id.llBuySellTab);
			this.bottomLayout = (LinearLayout)this.rootView.findViewById(R.id.llMinChartTab);
			this.buySellTabText = (TextView)this.rootView.findViewById(R.id.tvBuySell);
			this.minChartTabText = (TextView)this.rootView.findViewById(R.id.tvMinChart);
			this.buySellIndicator = this.rootView.findViewById(R.id.vBuySell);
			this.minChartIndicator = this.rootView.findViewById(R.id.vMinChart);
			this.btnCountMax = (Button)this.rootView.findViewById(R.id.btnClear);
			this.bottomLayout2 = (LinearLayout)this.rootView.findViewById(R.id.ll_zrfs_cj_large);
			this.costText2 = (TextView)this.rootView.findViewById(R.id.tv_zrfs_large);
			this.cjText = (TextView)this.rootView.findViewById(R.id.tv_cj_large);
		} else {
			this.largeLayout.setVisibility(View.GONE);
			this.contentLayout.setVisibility(View.VISIBLE);
			this.dropDownContainer = (LinearLayout)this.rootView.findViewById(R.id.AlsoType);
			this.repayDropDown = (DropDownEditTextView3)this.dropDownContainer.findViewById(R.id.spinner1);
			this.contractButton = (Button)this.dropDownContainer.findViewById(R.id.button1);
			this.stockCodeLayout = (LinearLayout)this.rootView.findViewById(R.id.llCode);
			this.content1View = this.rootView.findViewById(R.id.content1);
			this.accountSpinner = (DropDownEditTextView)this.rootView.findViewById(R.id.sp_account);
			this.stockQueryView = (TradeStockFuzzyQueryView)this.rootView.findViewById(R.id.tradestock_fuzzyquery);
			this.stockQueryView.setAnchorView(this.stockCodeLayout);
			this.leftPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_dt);
			this.rightPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_zt);
			this.dataPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_ulp_xx);
			this.layoutValidity = (LinearLayout)this.rootView.findViewById(R.id.ll_ulp_sx);
			this.buyPriceView = (TextView)this.rootView.findViewById(R.id.tv_zt);
			this.dtText = (TextView)this.rootView.findViewById(R.id.tv_dt);
			this.dtLimitLabel = (TextView)this.rootView.findViewById(R.id.tv_xx);
			this.sxText = (TextView)this.rootView.findViewById(R.id.tv_sx);
			this.amountText = (TextView)this.rootView.findViewById(R.id.tv_qj);
			this.valueText = (TextView)this.rootView.findViewById(R.id.tv_yjlx);
			this.valueLabel = (TextView)this.rootView.findViewById(R.id.tv_yjlx_title);
			this.limitText = (TextView)this.rootView.findViewById(R.id.tv_limit);
			this.helpImage = (ImageView)this.rootView.findViewById(R.id.trade_help);
			this.marginPanel = (RelativeLayout)this.rootView.findViewById(R.id.rl_zdt);
			this.limitPriceRow = (RelativeLayout)this.rootView.findViewById(R.id.rl_ulp);
			this.resultLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_yjlx);
			this.countPanel = (RelativeLayout)this.rootView.findViewById(R.id.rl_xh);
			this.balanceView = (TextView)this.rootView.findViewById(R.id.tv_xh);
			this.limitLabel = (TextView)this.rootView.findViewById(R.id.tv_limit2);
			this.priceEdit = (EditText)this.rootView.findViewById(R.id.et_price);
			this.currentPriceView = (TextView)this.rootView.findViewById(R.id.tv_tormb);
			this.priceUpButton = (ImageView)this.rootView.findViewById(R.id.img_price_up);
			this.priceDownButton = (ImageView)this.rootView.findViewById(R.id.img_price_down);
			this.priceEdit2 = (EditText)this.rootView.findViewById(R.id.et_num);
			this.availableLabel = (TextView)this.rootView.findViewById(R.id.tv_ava_num);
			this.btnPriceUp = (Button)this.rootView.findViewById(R.id.btn_entrust);
			this.codeInput = (DropDownEditTextView)this.rootView.findViewById(R.id.sp_wtsf);
			this.buySellFiveWidget = (BuySellFiveWidget)this.rootView.findViewById(R.id.bsfw);
			this.countUpButton = (ImageView)this.rootView.findViewById(R.id.iv_num_up);
			this.countDownButton = (ImageView)this.rootView.findViewById(R.id.iv_num_down);
			this.priceTypeButton = (Button)this.rootView.findViewById(R.id.btnTradeType);
			this.priceInputLayout = (RelativeLayout)this.rootView.findViewById(R.id.rlPrice);
			this.allButton = (Button)this.rootView.findViewById(R.id.btnAll);
			this.btnQuickPrice1 = (Button)this.rootView.findViewById(R.id.btnHalf);
			this.btnQuickPrice2 = (Button)this.rootView.findViewById(R.id.btnThree);
			this.btnQuickPrice3 = (Button)this.rootView.findViewById(R.id.btnFour);
			this.bottomLayout2 = (LinearLayout)this.rootView.findViewById(R.id.ll_zrfs_cj);
			this.costText2 = (TextView)this.rootView.findViewById(R.id.tv_zrfs);
			this.cjText = (TextView)this.rootView.findViewById(R.id.tv_cj);
		}

		this.emptyHintIcon = (ImageView)this.rootView.findViewById(R.id.img_nothing);
		this.entrustLayout = this.rootView.findViewById(R.id.ll_trade_entrust);
		this.capitalTabLayout = (LinearLayout)this.rootView.findViewById(R.id.llCapitalTab);
		this.layoutAmount = (LinearLayout)this.rootView.findViewById(R.id.llSelfTab);
		this.recyclerPanel = (LinearLayout)this.rootView.findViewById(R.id.llSelfMain);
		this.lendingLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_lending);
		this.capitalTabText = (TextView)this.rootView.findViewById(R.id.tvCapital);
		this.marginPositionText = (TextView)this.rootView.findViewById(R.id.tvSelf);
		this.priceRatioText = (TextView)this.rootView.findViewById(R.id.tv_1);
		this.marketValueText = (TextView)this.rootView.findViewById(R.id.tv_2);
		this.leftLabel = (TextView)this.rootView.findViewById(R.id.tv_3);
		this.costText = (TextView)this.rootView.findViewById(R.id.tv_4);
		this.capitalIndicator = this.rootView.findViewById(R.id.vCapital);
		this.emptyImage = (ImageView)this.rootView.findViewById(R.id.ivSelfNothing);
		this.selfIndicator = this.rootView.findViewById(R.id.vSelf);
		this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.rv);
		this.ccRecyclerView = (RecyclerView)this.rootView.findViewById(R.id.rvCc);
		this.bottomDivider = this.rootView.findViewById(R.id.lTab);
		this.buyPanel = (LinearLayout)this.rootView.findViewById(R.id.ll_table);
		this.holdingTable = (TableLayoutGroup)this.rootView.findViewById(R.id.ll_old_table);
		// the merged pieces' other names for the same views
		this.upLimitView = this.limitUpView = this.limitUpText = this.buyPriceView;
		this.downLimitView = this.limitDownView = this.limitDownText = this.dtText;
		this.priceInput = this.mPriceEdit = this.priceEdit;
		this.amountInput = this.mPriceEdit2 = this.quantityInput = this.priceEdit2;
		this.entrustButton = this.btnPriceUp;
		this.availableView = this.tv_position_available = this.availableHintView = this.availableLabel;
		this.tv_balance_value = this.balanceView;
		this.priceModeButton = this.priceTypeButton;
		this.priceTypeDropDown = this.codeInput;
		this.priceMinusLayout = this.leftPanel;
		this.pricePlusLayout = this.rightPanel;
		this.extraInfoLayout = this.bottomLayout2;
		this.extraInfoLabel = this.costText2;
		this.extraInfoValue = this.cjText;
		this.accountDropDown = this.accountSpinner;
		this.repayAmountView = this.balanceView;
		this.repayTypeDropDown = this.contractSelector;
	}

	public final String getPriceTick() {
		BigDecimal priceTick = Functions.add("0.00009", accruedInterest);
		return priceTick.setScale(4, RoundingMode.DOWN).toString();
	}

	public String formatVolume(int volume, int precision) {
		if (volume == 0) return "--";
		String text = String.valueOf(Math.abs(volume));
		while (text.length() <= precision) {
			text = "0" + text;
		}

		if(this.isPriceMode()) {
			if(precision != 0) {
				text = text.substring(0, text.length() - precision) + "." + text.substring(text.length() - precision);
			}

			int marketType = this.marketType;
			String marketCode = this.marketCode;
			if((StockPredicates.isType3WithMarket2(marketType, marketCode) || StockPredicates.isType15WithMarket2(marketType, marketCode))
					&& TradeHelper.isThreeDecimalPrice()) {
				text = Functions.formatDecimal(text, 3);
			}
		} else if(precision != 0) {
			text = text.substring(0, text.length() - precision) + "." + text.substring(text.length() - precision);
		}

		return text;
	}

	public String getSelectedContractCode() {
		if(this.contractButton == null) {
			return "";
		} else {
			return !this.contractButton.getText().toString().equals("选择合约编号")?contractCode2:"";
		}
	}
    public static String entrustHint;
    public TextView availableLabel_hxj;
    public TextView txt_dt;
    public TextView hintLabel;
    public int maxNumberTemp;
    public boolean isQueryModeTree;

    public class EntrustClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_entrust || id == R.id.btn_entrust_large) {
                if (getKeyboard(MarginGeneralEntrust.this).isShowing()) {
                    getKeyboard(MarginGeneralEntrust.this).hide();
                }
                confirm(MarginGeneralEntrust.this);
                if (FeatureConfig.isSercrityPoricySupported()) {
                    SecurityPolicyManager.getInstance().onEntrust();
                }
            } else if (id == R.id.img_price_down || id == R.id.img_price_down_large) {
                // Lowers the price by one tick
                if (isDecimalPriceMode(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")
                            && getPriceField(entrust).getText().toString() != null
                            && !getPriceField(entrust).getText().toString().equals("")) {
                        double oldprice = NumberUtil2.parseDouble(getPriceField(entrust).getText().toString());
                        if (FeatureConfig.isNationalDebtSupported() && StockPredicates.isType15Code(getMarketType(entrust))) {
                            if (TradeHelper.isFineTickMode()) {
                                if (oldprice > 0) {
                                    float newprice2 = Functions.toFloat(NumberUtil2.format(oldprice - 0.005, "0.000"));
                                    if (newprice2 <= 0) {
                                        getPriceField(entrust).setText("0");
                                    } else {
                                        getPriceField(entrust).setText(newprice2 + "");
                                    }
                                } else {
                                    getPriceField(entrust).setText("0");
                                }
                            } else if (getPriceMode(entrust) == 1) {
                                if (oldprice > 0) {
                                    if (getBoardCode(entrust) != null && getBoardCode(entrust).equals("3")) {
                                        float newprice2 = Functions.toFloat(NumberUtil2.format(oldprice - 0.005, "0.000"));
                                        if (newprice2 <= 0) {
                                            getPriceField(entrust).setText("0");
                                        } else {
                                            getPriceField(entrust).setText(newprice2 + "");
                                        }
                                    } else {
                                        float newprice2 = Functions.toFloat(NumberUtil2.format(oldprice - 0.001, "0.000"));
                                        if (newprice2 <= 0) {
                                            getPriceField(entrust).setText("0");
                                        } else {
                                            getPriceField(entrust).setText(newprice2 + "");
                                        }
                                    }
                                } else {
                                    getPriceField(entrust).setText("0");
                                }
                            } else if (oldprice > 0.001 && getPriceDecimals(entrust) == 3) {
                                getPriceField(entrust).setText(NumberUtil2.format(oldprice - 0.001, "0.000"));
                            } else if (oldprice > 0.01 && getPriceDecimals(entrust) == 2) {
                                getPriceField(entrust).setText(NumberUtil2.format(oldprice - 0.01, "0.00"));
                            } else {
                                getPriceField(entrust).setText("0");
                            }
                        } else if (StockPredicates.isType3WithMarket2(getMarketType(entrust), getBoardCode(entrust))
                                && TradeHelper.isFineTickMode()) {
                            if (oldprice > 0) {
                                float newprice2 = Functions.toFloat(NumberUtil2.format(oldprice - 0.001, "0.000"));
                                if (newprice2 <= 0) {
                                    getPriceField(entrust).setText(Functions.formatDecimal("0", 3));
                                } else {
                                    getPriceField(entrust).setText(Functions.formatDecimal(newprice2 + "", 3));
                                }
                            } else {
                                getPriceField(entrust).setText("0");
                            }
                        } else if (oldprice > 0.001 && getPriceDecimals(entrust) == 4) {
                            getPriceField(entrust).setText(NumberUtil2.format(oldprice - 0.0001, "0.0000"));
                        } else if (oldprice > 0.001 && getPriceDecimals(entrust) == 3) {
                            getPriceField(entrust).setText(NumberUtil2.format(oldprice - 0.001, "0.000"));
                        } else if (oldprice > 0.01 && getPriceDecimals(entrust) == 2) {
                            getPriceField(entrust).setText(NumberUtil2.format(oldprice - 0.01, "0.00"));
                        } else {
                            getPriceField(entrust).setText("0");
                        }
                    }
                } else {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")
                            && getPriceField(entrust).getText().toString() != null
                            && !getPriceField(entrust).getText().toString().equals("")) {
                        double oldprice = NumberUtil2.parseDouble(getPriceField(entrust).getText().toString());
                        if (oldprice > 0.001 && getPriceDecimals(entrust) == 3) {
                            getPriceField(entrust).setText(NumberUtil2.format(oldprice - 0.001, "0.000"));
                        } else if (oldprice > 0.01 && getPriceDecimals(entrust) == 2) {
                            getPriceField(entrust).setText(NumberUtil2.format(oldprice - 0.01, "0.00"));
                        } else {
                            getPriceField(entrust).setText("0");
                        }
                    }
                }
            } else if (id == R.id.img_price_up || id == R.id.img_price_up_large) {
                // Raises the price by one tick; an empty price starts at one tick
                if (isDecimalPriceMode(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")) {
                        if (getPriceField(entrust).getText().toString() != null
                                && !getPriceField(entrust).getText().toString().equals("")) {
                            double oldprice = NumberUtil2.parseDouble(getPriceField(entrust).getText().toString());
                            if (FeatureConfig.isNationalDebtSupported() && StockPredicates.isType15Code(getMarketType(entrust))) {
                                if (TradeHelper.isFineTickMode()) {
                                    getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.005, "0.000"));
                                } else if (getPriceMode(entrust) == 1) {
                                    if (getBoardCode(entrust) != null && getBoardCode(entrust).equals("3")) {
                                        getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.005, "0.000"));
                                    } else {
                                        getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.001, "0.000"));
                                    }
                                } else if (getPriceDecimals(entrust) == 3) {
                                    getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.001, "0.000"));
                                } else {
                                    getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.01, "0.00"));
                                }
                            } else if (StockPredicates.isType3WithMarket2(getMarketType(entrust), getBoardCode(entrust))
                                    && TradeHelper.isFineTickMode()) {
                                getPriceField(entrust).setText(
                                        Functions.formatDecimal(NumberUtil2.format(oldprice + 0.001, "0.000"), 3));
                            } else if (getPriceDecimals(entrust) == 4) {
                                getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.0001, "0.0000"));
                            } else if (getPriceDecimals(entrust) == 3) {
                                getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.001, "0.000"));
                            } else {
                                getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.01, "0.00"));
                            }
                        } else if (FeatureConfig.isNationalDebtSupported() && StockPredicates.isType15Code(getMarketType(entrust))) {
                            if (TradeHelper.isFineTickMode()) {
                                getPriceField(entrust).setText("0.005");
                            } else if (getPriceMode(entrust) == 1) {
                                if (getBoardCode(entrust) != null && getBoardCode(entrust).equals("3")) {
                                    getPriceField(entrust).setText("0.005");
                                } else {
                                    getPriceField(entrust).setText("0.001");
                                }
                            } else if (getPriceDecimals(entrust) == 3) {
                                getPriceField(entrust).setText("0.001");
                            } else {
                                getPriceField(entrust).setText("0.01");
                            }
                        } else if (StockPredicates.isType3WithMarket2(getMarketType(entrust), getBoardCode(entrust))
                                && TradeHelper.isFineTickMode()) {
                            getPriceField(entrust).setText("0.001");
                        } else if (getPriceDecimals(entrust) == 4) {
                            getPriceField(entrust).setText("1.0E-4");
                        } else if (getPriceDecimals(entrust) == 3) {
                            getPriceField(entrust).setText("0.001");
                        } else {
                            getPriceField(entrust).setText("0.01");
                        }
                    }
                } else {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")) {
                        if (getPriceField(entrust).getText().toString() != null
                                && !getPriceField(entrust).getText().toString().equals("")) {
                            double oldprice = NumberUtil2.parseDouble(getPriceField(entrust).getText().toString());
                            if (getPriceDecimals(entrust) == 3) {
                                getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.001, "0.000"));
                            } else {
                                getPriceField(entrust).setText(NumberUtil2.format(oldprice + 0.01, "0.00"));
                            }
                        } else if (getPriceDecimals(entrust) == 3) {
                            getPriceField(entrust).setText("0.001");
                        } else {
                            getPriceField(entrust).setText("0.01");
                        }
                    }
                }
            } else if (id == R.id.ll_zt || id == R.id.ll_zt_large) {
                if (!getLimitUpView(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getPriceField(MarginGeneralEntrust.this)
                            .setText(getLimitUpView(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_dt || id == R.id.ll_dt_large) {
                if (!getLimitDownView(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getPriceField(MarginGeneralEntrust.this)
                            .setText(getLimitDownView(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_ulp_sx || id == R.id.ll_ulp_sx_large) {
                if (!getUpperLimitView(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getPriceField(MarginGeneralEntrust.this)
                            .setText(getUpperLimitView(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.ll_ulp_xx || id == R.id.ll_ulp_xx_large) {
                if (!getLowerLimitView(MarginGeneralEntrust.this).getText().toString().equals("--")) {
                    getPriceField(MarginGeneralEntrust.this)
                            .setText(getLowerLimitView(MarginGeneralEntrust.this).getText().toString());
                }
            } else if (id == R.id.trade_help || id == R.id.trade_help_large) {
                PriceLimitNotices.showPriceLimitNotice(MarginGeneralEntrust.this.getActivity());
            } else if (id == R.id.llCapitalTab) {
                switchTab(MarginGeneralEntrust.this, 0);
            } else if (id == R.id.llSelfTab) {
                switchTab(MarginGeneralEntrust.this, 1);
            } else if (id == R.id.iv_num_down || id == R.id.iv_num_down_large) {
                // Lowers the amount by one step; amounts at or below the minimum lot drop to zero
                MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")
                        && getAmountEditText(entrust).getText().toString() != null
                        && !getAmountEditText(entrust).getText().toString().equals("")) {
                    double amount = NumberUtil2.parseDouble(getAmountEditText(entrust).getText().toString());
                    double currencyUnit = entrust.getAmountStep();
                    if (amount > currencyUnit) {
                        if (isMinLot200(entrust) && amount <= 200) {
                            getAmountEditText(entrust).setText("0");
                        } else if (isMinLot100(entrust) && amount <= 100) {
                            getAmountEditText(entrust).setText("0");
                        } else if (isSpecialLot(entrust)
                                && StockPredicates.isType66Or67(getSecurityType(entrust)) && amount <= 100) {
                            getAmountEditText(entrust).setText("0");
                        } else {
                            getAmountEditText(entrust).setText(NumberUtil2.format(amount - currencyUnit, "0"));
                        }
                    } else {
                        getAmountEditText(entrust).setText("0");
                    }
                    getAmountEditText(entrust).setSelection(getAmountEditText(entrust).getText().toString().length());
                }
            } else if (id == R.id.iv_num_up || id == R.id.iv_num_up_large) {
                // Raises the amount by one step; amounts below the minimum lot jump to it
                if (isDecimalPriceMode(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")) {
                        int currencyUnit = MarginGeneralEntrust.this.getAmountStep();
                        if (getAmountEditText(entrust).getText().toString() != null
                                && !getAmountEditText(entrust).getText().toString().equals("")) {
                            double amount = NumberUtil2.parseDouble(getAmountEditText(entrust).getText().toString());
                            if (isMinLot200(entrust) && amount < 200) {
                                getAmountEditText(entrust).setText("200");
                            } else if (isMinLot100(entrust) && amount < 100) {
                                getAmountEditText(entrust).setText("100");
                            } else if (isSpecialLot(entrust)
                                    && StockPredicates.isType66Or67(getSecurityType(entrust)) && amount < 100) {
                                getAmountEditText(entrust).setText("100");
                            } else {
                                getAmountEditText(entrust).setText(NumberUtil2.format(amount + currencyUnit, "0"));
                            }
                        } else if (isMinLot200(entrust)) {
                            getAmountEditText(entrust).setText("200");
                        } else if (isMinLot100(entrust)) {
                            getAmountEditText(entrust).setText("100");
                        } else if (isSpecialLot(entrust)
                                && StockPredicates.isType66Or67(getSecurityType(entrust))) {
                            getAmountEditText(entrust).setText("100");
                        } else {
                            getAmountEditText(entrust).setText("" + currencyUnit);
                        }
                        getAmountEditText(entrust).setSelection(getAmountEditText(entrust).getText().toString().length());
                    }
                } else {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")) {
                        int currencyUnit = 1;
                        if (!isMinLot200(entrust)) {
                            currencyUnit = 100;
                        }
                        if (getAmountEditText(entrust).getText().toString() != null
                                && !getAmountEditText(entrust).getText().toString().equals("")) {
                            double amount = NumberUtil2.parseDouble(getAmountEditText(entrust).getText().toString());
                            if (isMinLot200(entrust) && amount < 200) {
                                getAmountEditText(entrust).setText("200");
                            } else {
                                getAmountEditText(entrust).setText(NumberUtil2.format(amount + currencyUnit, "0"));
                            }
                        } else if (isMinLot200(entrust)) {
                            getAmountEditText(entrust).setText("200");
                        } else {
                            getAmountEditText(entrust).setText("" + currencyUnit);
                        }
                        getAmountEditText(entrust).setSelection(getAmountEditText(entrust).getText().toString().length());
                    }
                }
            } else if (id == R.id.llBuySellTab) {
                switchTab(MarginGeneralEntrust.this, 2);
            } else if (id == R.id.llMinChartTab) {
                switchTab(MarginGeneralEntrust.this, 3);
            } else if (id == R.id.btnClear) {
                MarginGeneralEntrust.this.requestQuote();
            } else if (id == R.id.tv_qydq_hint) {
                Intent intent = new Intent(MarginGeneralEntrust.this.getActivity(), FullScreenDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("title", MarginGeneralEntrust.this.getResources().getString(R.string.rqmc_qydq_title));
                bundle.putString("content", MarginGeneralEntrust.this.getResources().getString(R.string.rqmc_qydq_tip));
                intent.putExtras(bundle);
                MarginGeneralEntrust.this.getActivity().startActivity(intent);
            } else if (id == R.id.ll_rqmc_tips) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(MarginGeneralEntrust.this.getResources().getString(R.string.warn));
                dialog.setContent(getRqmcTipView(MarginGeneralEntrust.this).getText().toString());
                dialog.setConfirm(MarginGeneralEntrust.this.getResources().getString(R.string.confirm), null);
                dialog.showFrom(MarginGeneralEntrust.this.getActivity());
            }
        }
    }

	/** Price times quantity; 0 while either is no number yet. */
	public BigDecimal calcAmount(String price, String count) {
		try {
			return new BigDecimal(price.trim()).multiply(new BigDecimal(count.trim()));
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	public static BigDecimal calcAmount(MarginGeneralEntrust entrust, String price, String count) {
		return entrust.calcAmount(price, count);
	}

	public static BigDecimal calcAmount(MarginGeneralEntrust entrust, EditText price, String count) {
		return entrust.calcAmount(price.getText().toString(), count);
	}

	// entrustType: 0 担保品买入, 1 担保品卖出, 2 融资买入, 3 融券卖出, 4 买券还券, 5 卖券还款.
	public boolean isNormalBuy() {
		return entrustType == 0;
	}

	public boolean isFinancingBuy() {
		return entrustType == 2;
	}

	public boolean isMarginBuy() {
		return entrustType == 2;
	}

	public boolean isSpecialBuy() {
		return entrustType == 4;
	}

	public boolean isShortSell() {
		return entrustType == 3;
	}

	public boolean isCollateralTrade() {
		return entrustType == 0 || entrustType == 1;
	}

	public boolean isBuyEntrust() {
		return entrustType == 0 || entrustType == 2 || entrustType == 4;
	}

	public boolean isSellEntrust() {
		return entrustType == 1 || entrustType == 3 || entrustType == 5;
	}

	public boolean isBuyDirection() {
		return isBuyEntrust();
	}

	public boolean isSellDirection() {
		return isSellEntrust();
	}

	/** The price button shows "市" (market price) in place of "限". */
	public boolean isMarketOrder() {
		return priceTypeButton != null && "市".equals(priceTypeButton.getText().toString());
	}

	/** 科创板 stock (its status bit from the quote). */
	public boolean isStarMarket() {
		return StockPredicates.isStarMarket(stockFlags);
	}

	// Accessors the inner classes use.
	public static EditText getPriceField(MarginGeneralEntrust entrust) {
		return entrust.priceEdit;
	}

	public static EditText getAmountEditText(MarginGeneralEntrust entrust) {
		return entrust.priceEdit2;
	}

	public static TradeStockFuzzyQueryView getStockQueryView(MarginGeneralEntrust entrust) {
		return entrust.stockQueryView;
	}

	public static int getPriceDecimals(MarginGeneralEntrust entrust) {
		return entrust.decimalDigits;
	}

	public static TextView getAmountView(MarginGeneralEntrust entrust) {
		return entrust.amountText;
	}

	public static int getEntrustType(MarginGeneralEntrust entrust) {
		return entrust.entrustType;
	}

	public static EditText getPriceEdit(MarginGeneralEntrust entrust) {
		return entrust.priceEdit;
	}

	public static EditText getCountEdit(MarginGeneralEntrust entrust) {
		return entrust.priceEdit2;
	}

	public static String getBoardCode(MarginGeneralEntrust entrust) {
		return entrust.boardCode;
	}

	public static CodeWatcher getCodeWatcher(MarginGeneralEntrust entrust) {
		return entrust.codeWatcher;
	}

	public static KeyboardQuantityUtil getQuantityKeyboard(MarginGeneralEntrust entrust) {
		return entrust.quantityKeyboard;
	}

	public static StockVo getStockVo(MarginGeneralEntrust entrust) {
		return entrust.stockVo;
	}

	public static String getMarketCode(MarginGeneralEntrust entrust) {
		return entrust.marketCode;
	}

	public static PriceHeartThread getPriceHeartThread(MarginGeneralEntrust entrust) {
		return entrust.priceHeartThread;
	}

	public static DropDownEditTextView getCodeInput(MarginGeneralEntrust entrust) {
		return entrust.codeInput;
	}

	public static TradeMinChartTreadPrice getMinChart(MarginGeneralEntrust entrust) {
		return entrust.minChart;
	}

	public static ImageView getEmptyImage(MarginGeneralEntrust entrust) {
		return entrust.emptyImage;
	}

	public static SearchResultAdapter getResultAdapter(MarginGeneralEntrust entrust) {
		return entrust.resultAdapter;
	}

	public static RecyclerView getRecyclerView(MarginGeneralEntrust entrust) {
		return entrust.recyclerView;
	}

	public static TableLayoutGroup getLendingTable(MarginGeneralEntrust entrust) {
		return entrust.lendingTable;
	}

	public static TableLayoutGroup getHoldingTable(MarginGeneralEntrust entrust) {
		return entrust.holdingTable;
	}

	public static Button getContractButton(MarginGeneralEntrust entrust) {
		return entrust.contractButton;
	}

	public static String getBranchCode(MarginGeneralEntrust entrust) {
		return entrust.branchCode;
	}

	public static String getAccountCode(MarginGeneralEntrust entrust) {
		return entrust.clientAccount;
	}

	public static TextView getLimitUpView(MarginGeneralEntrust entrust) {
		return entrust.limitUpView;
	}

	public static TextView getLimitDownView(MarginGeneralEntrust entrust) {
		return entrust.limitDownView;
	}

	public static TextView getUpperLimitView(MarginGeneralEntrust entrust) {
		return entrust.upLimitView;
	}

	public static TextView getLowerLimitView(MarginGeneralEntrust entrust) {
		return entrust.downLimitView;
	}

	public static String[] getFieldKeys(MarginGeneralEntrust entrust) {
		return entrust.headerKeys;
	}

	public static Vector<Integer> getColorList(MarginGeneralEntrust entrust) {
		return entrust.rowColors;
	}

	public static TextView getBalanceText(MarginGeneralEntrust entrust) {
		return entrust.balanceView;
	}

	public static EditText getAmountInput(MarginGeneralEntrust entrust) {
		return entrust.amountInput;
	}

	public static TableLayoutGroup getTableGroup(MarginGeneralEntrust entrust) {
		return entrust.holdingTableGroup;
	}

	public static String[] getLendingKeys(MarginGeneralEntrust entrust) {
		return entrust.lendingFieldIds;
	}

	public static boolean isPriceEdited(MarginGeneralEntrust entrust) {
		return entrust.isPriceEdited;
	}

	public static boolean isStockLoaded(MarginGeneralEntrust entrust) {
		return entrust.stockLoaded;
	}

	public static int setEntrustType(MarginGeneralEntrust entrust, int value) {
		entrust.optionIndex = value; // the entrust-way list's choice; entrustType stays the business
		return value;
	}

	public static String setBranchCode(MarginGeneralEntrust entrust, String value) {
		entrust.branchCode = value;
		return value;
	}

	public static String setAccountCode(MarginGeneralEntrust entrust, String value) {
		entrust.clientAccount = value; // the account row's market type (1021), as showFundInfo sets it
		return value;
	}

	public static boolean setNeedsRefresh(MarginGeneralEntrust entrust, boolean value) {
		entrust.needsRefresh = value;
		return value;
	}

	public static String setSelectedContract(MarginGeneralEntrust entrust, String value) {
		entrust.selectedContractNo = value;
		return value;
	}

	public static String setContractExtra(MarginGeneralEntrust entrust, String value) {
		MarginGeneralEntrust.contractExtra = value;
		return value;
	}

	// Members the merged pieces call.
	public static boolean isPriceThreadStopped(MarginGeneralEntrust entrust) {
		return entrust.isDestroyed;
	}

	/** A picked stock resets the form only while no code is entered yet. */
	public void resetIfNoCode() {
		if (TextUtils.isEmpty(stockCode)) {
			resetForm();
		}
	}

	public void onDialogDismissed() {
		requestState = -1;
	}

	public boolean isPriceLocked() {
		return priceEdit != null && !priceEdit.isEnabled();
	}

	public boolean isRepayMode() {
		return entrustType == 4 || entrustType == 5;
	}

	/** The short-sell page with market prices (the 22017 layout). */
	public boolean isMarketMode() {
		return entrustType == 3 && hasMarketPrice;
	}

	/** A bond is traded (its quantity unit follows the unit switch). */
	public boolean isSecurityMode() {
		return isBondStock;
	}

	/** A price and/or code handed over from the quote page. */
	public void applyQuoteFields(String price, String code) {
		if (price != null) {
			priceEdit.setText(price);
		}
		if (code != null) {
			stockQueryView.setStockCode(code);
		}
	}

	public boolean isMarginBuyMode() {
		return entrustType == 2;
	}

	public boolean isMarginSellMode() {
		return entrustType == 3;
	}

	public static void selectAutoRepay(MarginGeneralEntrust entrust) {
		entrust.useSelectedContract = false;
		entrust.clearContractInfo();
	}

	public static void selectContractRepay(MarginGeneralEntrust entrust) {
		entrust.useSelectedContract = true;
		entrust.enableContractSelect();
	}

	public static boolean shouldRefreshRepay(MarginGeneralEntrust entrust) {
		return entrust.needsRefresh;
	}

	public static int getRepayType(MarginGeneralEntrust entrust) {
		return entrust.entrustType;
	}

	public static boolean isChoiceMode(MarginGeneralEntrust entrust) {
		return entrust.choiceType;
	}

	public static boolean isSpecialFlag(MarginGeneralEntrust entrust) {
		return entrust.specialRepayMode;
	}

	/** Five-level click: the opposite side's first price becomes the order price. */
	public void handleBuySellFiveClick(View view) {
		String price = isBuyEntrust() ? buySellFiveWidget.getSellPriceOne() : buySellFiveWidget.getBuyPriceOne();
		if (!TextUtils.isEmpty(price) && !"--".equals(price)) {
			priceEdit.setText(price);
		}
	}

	/** Switches between limit (限) and market (市) price. */
	public void handlePriceTypeClick(View view) {
		priceTypeButton.setText(isMarketOrder() ? "限" : "市");
		refreshTradeMode();
	}

	/** The whole available quantity. */
	public void handleAllClick(View view) {
		if (!TextUtils.isEmpty(pendingOrderNo)) {
			priceEdit2.setText(pendingOrderNo);
		}
	}

	/** The latest price as order price. */
	public void handleQuickPrice1(View view) {
		if (!TextUtils.isEmpty(latestPrice)) {
			priceEdit.setText(latestPrice);
		}
	}

	public static boolean isBranchSelectable(MarginGeneralEntrust entrust) {
		return entrust.dropDownReady;
	}

	public static DropDownEditTextView getDropDownView(MarginGeneralEntrust entrust) {
		return entrust.codeInput;
	}

	public static void clearQuantityAndPriceState(MarginGeneralEntrust entrust) {
		entrust.priceEdit2.setText("");
		entrust.isPriceEdited = false;
	}

	public static void setPriceValue(MarginGeneralEntrust entrust, String price) {
		entrust.currentPrice = price;
	}

	public static boolean isAutoCalcEnabled(MarginGeneralEntrust entrust) {
		return entrust.autoFillPrice;
	}

	public static void refreshPriceState(MarginGeneralEntrust entrust) {
		entrust.lastQuotedPrice = entrust.priceEdit.getText().toString();
	}

	public static boolean isTradeAllowed(MarginGeneralEntrust entrust) {
		return TradeHelper.isTradeLoggedIn();
	}

	/** Face value of a bond quantity: 100 元 a piece. */
	public static String calcFaceValue(MarginGeneralEntrust entrust, String quantity) {
		return BigDecimal.valueOf(Functions.parseDouble(quantity)).multiply(BigDecimal.valueOf(100))
				.stripTrailingZeros().toPlainString();
	}

	public static void setRepayIndex(MarginGeneralEntrust entrust, int index) {
		entrust.selectedIndex = index;
	}

	public static boolean hasRepayData(MarginGeneralEntrust entrust) {
		return MarginRepayFragment.queryHashtables != null && !MarginRepayFragment.queryHashtables.isEmpty();
	}

	public void refreshRepay() {
		submitQueryParams();
	}

	/** 0 自动顺序还款, 1 指定合约还款. */
	public static void switchRepayType(MarginGeneralEntrust entrust, int index) {
		if (index == 1) {
			selectContractRepay(entrust);
		} else {
			selectAutoRepay(entrust);
		}
	}

	public static void clearStockInfo(MarginGeneralEntrust entrust) {
		entrust.clearStockInfo();
	}

	public static boolean isContractMode(MarginGeneralEntrust entrust) {
		return entrust.useSelectedContract;
	}

	public static void setSelectedAccount(MarginGeneralEntrust entrust, String account) {
		entrust.accountCode = account;
	}

	public static TradeEntrustCallback getEntrustCallback(MarginGeneralEntrust entrust) {
		return entrust.callback;
	}

	public static boolean isStockPreset(MarginGeneralEntrust entrust) {
		return !TextUtils.isEmpty(presetCode);
	}

	private void onRepayDialogConfirm(BaseDialog dialog) {
		dialog.dismiss();
		showConfirmDialog();
	}

	public boolean isDateOptionShown() {
		return mCodeEdit != null && mCodeEdit.getVisibility() == View.VISIBLE;
	}

	public boolean isBondTrade() {
		return isBondStock;
	}

	/** Repo codes trade at a fixed price: no limit price is filled in. */
	public boolean isPriceFixed(int marketType, String marketCode) {
		return MarketUtil.isDebtRepo(marketType);
	}

	public boolean isKeyboardShowing() {
		return (quantityKeyboard != null && quantityKeyboard.isShowing()) || (codeWatcher != null && codeWatcher.isShowing());
	}

	public void hideKeyboard() {
		if (quantityKeyboard != null) {
			quantityKeyboard.hide();
		}
		if (codeWatcher != null) {
			codeWatcher.hide();
		}
	}

	public static HoldingListAdapter getHoldingAdapter(MarginGeneralEntrust entrust) {
		return entrust.entrustAdapter;
	}

	public static Vector<String[]> getRowData(MarginGeneralEntrust entrust) {
		return entrust.rowData;
	}

	public static Vector<String[]> getCodeList(MarginGeneralEntrust entrust) {
		return entrust.detailRows;
	}

	public static int getTradeType(MarginGeneralEntrust entrust) {
		return entrust.entrustType;
	}

	public static void refreshDebtList(MarginGeneralEntrust entrust, boolean visible) {
		entrust.sendCancelQuery(visible);
	}

	public void reloadEntrusts() {
		submitQueryParams();
	}

	public static boolean isQueryPending(MarginGeneralEntrust entrust) {
		return entrust.hasMarketPrice;
	}

	public static boolean isFullQuery(MarginGeneralEntrust entrust) {
		return !entrust.choiceType;
	}

	public static void queryFull(MarginGeneralEntrust entrust, boolean visible) {
		entrust.sendGridQuery(visible);
	}

	public static void queryPartial(MarginGeneralEntrust entrust, boolean visible) {
		entrust.queryHoldingStock(visible);
	}

	public static void refreshQueries(MarginGeneralEntrust entrust, boolean visible, boolean showLoading) {
		entrust.sendMarginQuery(visible, showLoading);
	}

	public void refreshValuation() {
		if (bondValueView != null) {
			bondValueView.setText(Functions.nonNull(bondValuation));
		}
	}

	public boolean isConversionEntrust() {
		return !TextUtils.isEmpty(conversionStartDate);
	}

	/** Shanghai market orders carry a protect price (保护限价). */
	public boolean hasProtectPrice() {
		return "SH".equals(marketPrefix);
	}

	public boolean hasOtherProtectPrice() {
		return isMarketOrder() && isStarMarket();
	}

	public boolean needsSpecialNotice() {
		return !TextUtils.isEmpty(noticeText);
	}

	public static int getEntrustKind(MarginGeneralEntrust entrust) {
		return entrust.entrustType;
	}

	public static boolean isDirectRepay(MarginGeneralEntrust entrust) {
		return entrust.specialRepayMode;
	}

	public static boolean isCollateralRepay(MarginGeneralEntrust entrust) {
		return entrust.showRepayMode;
	}

	public static String getExchangeCode(MarginGeneralEntrust entrust) {
		return Functions.nullToEmpty(entrust.marketPrefix);
	}

	public static String getRepayMode(MarginGeneralEntrust entrust) {
		return entrust.bondValuation;
	}

	/** 卖券还款 shows its risk tip first when the tip config has one. */
	public static boolean needsRiskNotice(MarginGeneralEntrust entrust) {
		return !TextUtils.isEmpty(RiskInfoLoader.getTip("MQHK"));
	}

	/** 北交所 stocks. */
	public boolean isHoldingMode() {
		return StockPredicates.isBeijingMarket(marketType);
	}

	public boolean isBondMode() {
		return isBondStock;
	}

	public boolean isGeneralPriceMode() {
		return priceEdit != null && priceEdit.isEnabled();
	}

	public void clearInput(boolean clearPrice, boolean clearCount) {
		if (clearPrice) {
			priceEdit.setText("");
		}
		if (clearCount) {
			priceEdit2.setText("");
		}
	}

	public static int getLendingMode(MarginGeneralEntrust entrust) {
		return entrust.entrustType;
	}

	public static boolean isStockLocked(MarginGeneralEntrust entrust) {
		return entrust.isPriceDriven;
	}

	public void setupBuyRepayMode(boolean contractSelectable) {
		if (contractSelectable) {
			enableContractSelect();
		}
	}

	public void setupSellRepayMode() {
		// setupContent fills the repay field choice under flag 8626 only: no empty row otherwise
		if (FeatureConfig.getFlag() == 8626) {
			dropDownLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setupQuotaShortSellMode(boolean contractSelectable) {
		setupBuyRepayMode(contractSelectable);
	}

	public void setupShortSellMode(boolean refresh) {
		if (refresh) {
			refreshTradeMode();
		}
	}

	public void setupDefaultMode(boolean refresh, boolean clear) {
		if (clear) {
			clearContractInfo();
		}
		setupShortSellMode(refresh);
	}

	public boolean isInterestVisible() {
		return isBondStock;
	}

	public boolean isMatchPriceType() {
		return !TextUtils.isEmpty(latestMatchPrice);
	}

	/** Prices come scaled (a decimal point is put in); raw prices are shown as they are. */
	public boolean isPriceMode() {
		return !useRawPrice;
	}

	public static KeyboardQuantityUtil getKeyboard(MarginGeneralEntrust entrust) {
		return entrust.quantityKeyboard;
	}

	public static void confirm(MarginGeneralEntrust entrust) {
		entrust.validateInput();
	}

	public static boolean isDecimalPriceMode(MarginGeneralEntrust entrust) {
		return entrust.priceEdit.isEnabled();
	}

	/** 1 for three-decimal prices. */
	public static int getPriceMode(MarginGeneralEntrust entrust) {
		return entrust.decimalLen == 3 ? 1 : 0;
	}

	public static void switchTab(MarginGeneralEntrust entrust, int index) {
		entrust.switchTab(index);
	}

	public int getAmountStep() {
		return getQuantityUnit();
	}

	/** 科创板: at least 200 shares. */
	public static boolean isMinLot200(MarginGeneralEntrust entrust) {
		return entrust.isStarMarket();
	}

	/** 北交所: at least 100 shares. */
	public static boolean isMinLot100(MarginGeneralEntrust entrust) {
		return StockPredicates.isBeijingMarket(entrust.marketType);
	}

	public static boolean isSpecialLot(MarginGeneralEntrust entrust) {
		return entrust.stockLoaded;
	}

	public static int getSecurityType(MarginGeneralEntrust entrust) {
		return entrust.stockType;
	}

	public static TextView getRqmcTipView(MarginGeneralEntrust entrust) {
		return entrust.holdingCountText;
	}
}
