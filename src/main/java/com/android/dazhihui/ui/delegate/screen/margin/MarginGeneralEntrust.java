package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.Selection;
import android.text.TextUtils;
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
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract$Presenter;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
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
import lib.core.app.ui.delegate.screen.credit.component.EntrustAdapter;
import lib.core.app.ui.delegate.screen.credit.component.EntrustHelper;
import lib.core.app.ui.delegate.screen.credit.component.ResultAdapter;
import lib.core.app.ui.delegate.screen.credit.component.TradeEntrustCallback;
import app.trade.query.menu.view.TradeQueryView;
import lib.core.app.ui.delegate.screen.risk.listener.RiskListener;
import app.ui.dialog.BaseDialog;
import lib.core.app.ui.dialog.CodeWatcher;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import java.util.Comparator;
import java.util.Vector;

/**
 * 融资融券通用下单界面。
 */
public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract$Presenter>
		implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener,
		TradeQueryView, RiskListener {

	public static String cachedCode;
	public static String cachedPrice;
	public static String cachedName;
	public static String cachedAccount;
	public static String cachedBoard;
	public static final String[] repayModeNames = { "自动顺序还款", "指定合约还款" };
	public static final String[] choiceLabels = { "自动顺序还券", "指定合约还券" };
	public static final String[] repayFieldNames = { "还款总额", "还款利息" };
	public static boolean hasEntrustResult = false;
	/**
	 * Sorts rows by the number in column 1, largest first. A null row or one with fewer than two
	 * fields is placed ahead of the row it is compared with.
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
	public String accountSuffix;
	public String[] contractArray;
	public LinearLayout stockCodeLayout;
	public String boardCode;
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
	public long flagBits;
	public String marketCode;
	public TradeStockFuzzyQueryView stockQueryView;
	public TextView dealText;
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
	public ResultAdapter resultAdapter;
	public TextView dtLimitLabel;
	public EntrustAdapter entrustAdapter;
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
	public int colorLevel;
	public ImageView helpImage;
	public int closePrice;
	public RelativeLayout limitPriceRow;
	public boolean needsRefresh;
	public boolean compactLayout;
	public TextView leftLabel;
	public ImageView emptyHintIcon;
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
	public Vector<String[]> rowData;
	public LinearLayout bottomLayout1;
	public View dividerView;
	public Vector<String[]> detailRows;
	public TextView buySellTabText;
	public Button btnQuickPrice1;
	public EntrustHelper entrustHelper;
	public TextView capitalTabText;
	public Button btnQuickPrice2;
	public PriceHeartThread heartbeatThread;
	public LinearLayout dataPanel;
	public ImageView countUpButton;
	public int entrustType;
	public boolean hasMarketPrice;
	public ImageView countDownButton;
	public boolean firstLoad;
	public LinearLayout lendingLayout;
	public String lastQuotedPrice;
	public TableLayoutGroup lendingTable;
	public String marketPrefix;
	public String frequencyValue;
	public ImageView priceUpButton;
	public String pendingStatus;
	public ThreeTradeEntrustPresenter presenter;
	public ImageView priceDownButton;
	public int lastQuantity;
	public Button priceTypeButton;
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
	public int accountIndex = -1;
	public int pendingAction = -1;
	public String entrustPriceStr = "";
	/**
	 * Each title pairs by position with the field id in headerKeys, so both arrays must keep the
	 * same length and order (8 entries).
	 */
	public String[] columnTitles = { "名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价" };
	public String[] headerKeys = { "1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181" };
	public String[] summaryFieldIds = { "1036", "1065", "1019", "1021" };
	public boolean autoFillPrice = true;
	public boolean formatPending = false;
	public String pendingMessage = null;
	public int requestState = 0;
	public boolean isPriceDriven = false;
	public String extraIdList = "";
	public String contractNoList = "";
	public String trackingPointNo = "";
	public int bizFlag = 0;
	public boolean dropDownReady = true;
	public String placeholderText = "--";
	public int marketType = 0;
	public boolean hasCheckboxColumn = false;
	public String accruedDays = "";
	public TradeRequest queryRequest = null;
	public TradeRequest gridRequest = null;
	public TradeRequest otherRequest = null;
	public TradeRequest holdingRequest = null;
	public TradeRequest cancelRequest = null;
	/**
	 * Sorts by the column chosen by pageIndex, largest first. A row too short to have that column
	 * is placed ahead of the row it is compared with.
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
	 * Starts true, so a PriceHeartThread started before this is cleared exits on its first pass.
	 */
	public boolean isDestroyed = true;

	/** Polls every 500 ms until the screen is torn down. */
	public class PriceHeartThread extends Thread {
		public int tickCount = 0;
		public boolean priceRefreshEnabled = false;
		public int refreshCounter = 0;
		public boolean refreshEnabled = false;

		@Override
		public void run() {
			currentThread().setName("PriceheartThread");
			// The only way out is isDestroyed turning true. An interrupt is swallowed and the loop
			// goes on.
			while (true) {
				if (!MarginGeneralEntrust.this.isDestroyed) {
					if (priceRefreshEnabled && this.tickCount == 1) {
						submitOrder();
					}
					if (refreshEnabled && this.refreshCounter == 10) {
						setAutoRefresh(false);
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.toString();
					}
					this.tickCount += 1;
					this.refreshCounter += 1;
				} else {
					return;
				}
			}
		}
	}

	private void onListItemClick(AdapterView parent, View view, int position, long id) {
		// Only rows whose code field is exactly 6 characters can be picked. Column 0 is the code,
		// 2 the price and 3 the market id.
		if (detailRows.get(position)[0] == null || detailRows.get(position)[0].length() != 6) {
			return;
		}
		resetIfNoCode();
		marketPrefix = TradeHelper.getMarketPrefix(Functions.parseInt(detailRows.get(position)[3]));
		// Only entrustType 1 takes the row's price as the default.
		if (entrustType == 1) {
			defaultPrice = detailRows.get(position)[2];
		}
		if (!isPriceDriven) {
			stockQueryView.clearStock();
		}
		String stockCode = detailRows.get(position)[0];
		stockQueryView.setStockCode(stockCode);
		// The name comes from rowData at the same position, so rowData and detailRows must stay
		// index-aligned.
		stockQueryView.setHoldingStockName(Functions.formatStockName(rowData.get(position)[0]));
		// Puts the cursor after the last character of the code.
		stockQueryView.setEtSelection(stockCode.length());
	}

	private void onDialogConfirm(BaseDialog dialog) {
		dialog.dismiss();
		onDialogDismissed();
	}

	/**
	 * Returning false lets the touch continue to the EditText's own handling.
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
	 * Security control for the price field runs only while it has focus. It starts on gain and
	 * stops on loss.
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

	private void onQuickPriceClick(View view) {
		// The button's tag must be the TextView holding its price. "--" means there is no price,
		// and the field is then left unchanged.
		TextView textView = (TextView) view.getTag();
		if (!"--".equals(textView.getText())) {
			priceEdit.setText(textView.getText().toString());
		}
	}

	private void onPriceTypeClick(View view) {
		// The button shows the mode in use. "限" switches to "市", but only once a stock code has
		// been entered.
		if ("限".equals(priceTypeButton.getText().toString())) {
			if (!TextUtils.isEmpty(stockQueryView.getmEtCode().getText().toString())) {
				priceTypeButton.setText("市");
				// If the price is locked, or the screen is in repay or market mode, the
				// market-price layout is not applied. Price input stays enabled instead.
				if (!isPriceLocked() && !isRepayMode() && !isMarketMode()) {
					getActivity().getWindow().setSoftInputMode(3);
					priceInputLayout.setVisibility(View.GONE);
					codeInput.setVisibility(View.VISIBLE);

					// Types 0, 2 and 4 are the buying side, which gets the "买入价" hint further
					// down. In market mode the buying side has no usable quantity, so the pending
					// quantity and the available count are cleared.
					if (entrustType != 0 && entrustType != 2 && entrustType != 4) {
						availableLabel.setVisibility(View.VISIBLE);
					} else {
						pendingOrderNo = null;
						quantityKeyboard.setAvailableCount(0);
						// When market-price quantity is supported, the label is reset and a new
						// request is sent. Otherwise the label is hidden.
						if (FeatureConfig.isMarketPriceCountSupported()) {
							resetAvailableLabel();
							submitOrder();
						} else {
							availableLabel.setVisibility(View.INVISIBLE);
						}
					}
					// In market mode the price cannot be changed from the quick panels, the
					// five-level widget or the edit field.
					leftPanel.setEnabled(false);
					rightPanel.setEnabled(false);
					buySellFiveWidget.setEnable(false);
					priceEdit.setEnabled(false);
				} else {
					enablePriceInput();
				}
				currentPriceView.setVisibility(View.INVISIBLE);
			}
		} else {
			getActivity().getWindow().setSoftInputMode(3);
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
			// entrustType 1 keeps its available label text unchanged.
			if (entrustType != 1) {
				if (entrustType == 3 || entrustType == 5) {
					availableLabel.setText("可卖--股");
				} else if (entrustType == 2) {
					resetAvailableLabel();
				} else {
					resetAvailableLabel();
				}
			}
			// A pending message is shown as the price in place of a new request. Otherwise the
			// price is cleared and a request is sent. Under flag 8647 the request is skipped while
			// autoFillPrice is on.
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
		// Runs after both branches, even when no code was entered and the mode stayed "限".
		updateLimitPanel();
	}

	private void onFillPriceUp(View view) {
		// With no pending quantity the field is emptied. A quantity that parses to 0 leaves the
		// field as it is.
		if (pendingOrderNo == null) {
			priceEdit2.setText("");
			return;
		}

		int quantity = NumberUtil.parseInt(pendingOrderNo);
		if (quantity != 0) {
			// The step size comes from the quantity keyboard. The cursor is then moved to the end
			// of the new text.
			priceEdit2.setText(quantityKeyboard.getQuantityStep().stepUp(quantity) + "");
			Selection.setSelection(priceEdit2.getText(), priceEdit2.getText().length());
		}
	}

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

}
