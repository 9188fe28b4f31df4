package com.android.dazhihui.ui.delegate.screen.margin;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import d.c.a.s.response.Result2;
import app.client.core.ui.delegate.helper.TradeHelper;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.client.core.ui.delegate.screen.risk.RiskWarning;
import app.client.core.ui.delegate.screen.tip.RiskInfoLoader;
import app.client.core.ui.delegate.screen.trade.entrust.EntrustListAdapter;
import app.trade.query.menu.view.TradeQueryView;
import app.client.core.ui.widget.StockCodeWatcher;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter>  implements
		AppropriatenessManager.VerifyListener, TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView, RiskWarning.Listener {

	/**
	 * The contract and balance fields are static, so every instance shares them and
	 * resetContractSelection clears them for all instances.
	 */
	public static String contractCode;
	public static String contractCode2;
	public static String balanceHint;
	public static String stockCode2;
	public static String carryOverValue;
	/**
	 * The display names of the two repayment modes, in order: automatic sequential repayment, then
	 * repayment of a specified contract.
	 */
	public static final String[] repayModeNames = {"自动顺序还款", "指定合约还款"};
	public static boolean hasEntrustResult = false;
	public LinearLayout bottomLayout;
	public String marketCode;
	public LinearLayout capitalTabLayout;
	public LinearLayout layoutAmount;
	public LinearLayout recyclerPanel;
	public String defaultPrice;
	public LinearLayout lendingLayout;
	public String pendingPrice;
	public FrameLayout keyboardContainer;
	public TextView buySellTabText;
	public FrameLayout bottomFrame;
	public TextView minChartTabText;
	public StockCodeWatcher codeWatcher;
	public DropDownEditTextView accountSpinner;
	public TextView capitalTabText;
	public DropDownEditTextView codeInput;
	public TextView marginPositionText;
	public View entrustLayout;
	public BuySellFiveWidget buySellFiveWidget;
	public TextView priceRatioText;
	public View rootView;
	public TradeMinChartTreadPrice minChart;
	public TextView marketValueText;
	public int marketType;
	public LinearLayout stockCodeLayout;
	public TextView leftLabel;
	public TradeStockFuzzyQueryView stockQueryView;
	public TextView costText;
	public LinearLayout leftPanel;
	public View buySellIndicator;
	public LinearLayout rightPanel;
	public View minChartIndicator;
	public LinearLayout dataPanel;
	public View capitalIndicator;
	public LinearLayout layoutValidity;
	public View selfIndicator;
	public String accruedInterest;
	public RelativeLayout marginPanel;
	public RecyclerView recyclerView;
	public String limitPriceText;
	public RelativeLayout limitPriceRow;
	public ImageView emptyImage;
	public String latestMatchPrice;
	public RelativeLayout resultLayout;
	public View bottomDivider;
	public TextView dtText;
	public TextView buyPriceView;
	public TextView dtLimitLabel;
	public RecyclerView ccRecyclerView;
	public TextView sxText;
	public LinearLayout dropDownContainer;
	public LinearLayout dropDownLayout;
	public TextView amountText;
	public DropDownEditTextView3 repayDropDown;
	public DropDownEditTextView contractSelector;
	public TextView valueLabel;
	public Button contractButton;
	public TextView valueText;
	public TextView limitText;
	public ImageView helpImage;
	public RelativeLayout countPanel;
	public boolean compactLayout;
	public TextView balanceView;
	public ImageView emptyHintIcon;
	public TextView limitLabel;
	public EditText priceEdit;
	public EditText priceEdit2;
	public View largeLayout;
	public TextView availableLabel;
	public Vector<Integer> selectedIndexes;
	public View contentLayout;
	public TextView currentPriceView;
	public Vector<String[]> rowData;
	public LinearLayout qydqTipLayout;
	public View content1View;
	public Vector<String[]> detailRows;
	public TextView qydqHintText;
	public Button btnPriceUp;
	public EntrustListAdapter entrustAdapter;
	public TextView holdingCountText;
	public Button btnCountMax;
	public LinearLayout rqmcTipsLayout;
	public ImageView priceUpButton;
	public int entrustType;
	public boolean choiceType;
	public ImageView priceDownButton;
	public boolean hasMarketPrice;
	public LinearLayout buyPanel;
	public TableLayoutGroup holdingTable;
	public String lastQuotedPrice;
	public ImageView countUpButton;
	public ImageView countDownButton;
	public Button priceTypeButton;
	public LinearLayout bottomLayout2;
	public RelativeLayout priceInputLayout;
	public TextView costText2;
	public Button allButton;
	public TextView cjText;
	public Button btnQuickPrice1;
	public Button btnQuickPrice2;
	public Button btnQuickPrice3;
	public LinearLayout buySellTabLayout;
	public int requestState;
	public String currentCode;
	public String[] contractArray;

	@Override
	public void show() {
		// Empties the three vectors and pushes them to the adapter before any request, so rows
		// from the previous showing are not displayed while new data loads. The holdingTable path
		// below is used only when the adapter and its vectors are absent.
		if(this.entrustAdapter != null && this.selectedIndexes != null && this.rowData != null && this.detailRows != null) {
			this.selectedIndexes.removeAllElements();
			this.rowData.removeAllElements();
			this.detailRows.removeAllElements();
			this.entrustAdapter.setData(this.rowData, this.selectedIndexes);
			// Type 5 loads the plain table while the contract button still shows its placeholder,
			// and loads contract data once a contract has been chosen.
			if(this.entrustType == 5) {
				if(this.contractButton != null && this.isNoContractSelected()) {
					this.requestTableData(true, true);
				} else {
					this.requestContractData();
				}
			} else if(this.entrustType == 3) {
				if(this.hasMarketPrice) {
					this.requestSpecialData(true);
				} else {
					this.requestTableData(true, true);
				}
			} else {
				this.requestTableData(true, true);
			}
		} else if(this.holdingTable != null) {
			this.holdingTable.resetData();
			// Type 4 loads repayment data only on this path. choiceType is consulted only here,
			// and only for type 3 with the special flag set.
			switch(this.entrustType) {
				case 4:
					this.requestRepayData(true);
					break;
				case 5:
					if(this.contractButton != null && this.isNoContractSelected()) {
						this.requestTableData(true, true);
					} else {
						this.requestContractData();
					}
					break;
				case 3:
					if(this.hasMarketPrice) {
						if(this.choiceType) {
							this.requestChoiceData(true);
						} else {
							this.requestSpecialData(true);
						}
					} else {
						this.requestTableData(true, true);
					}
					break;
				default:
					this.requestTableData(true, true);
					break;
			}
		}

		// Picks up a stock handed over by the host activity. Types 2, 3 and 5 read it from
		// MarginCommonScreen2, and types 0 and 1 from MarginCommonScreen. Other types take no
		// handoff.
		if(this.entrustType != 0 && this.entrustType != 1) {
			if(this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 5) {
				if(this.stockQueryView != null && this.getActivity() instanceof  MarginCommonScreen2) {
					if(((MarginCommonScreen2)this.getActivity()).stockCode != null) {
						// stockCode2, carryOverValue and hasEntrustResult are static, so the
						// handoff is visible to every instance of this fragment.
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

		// Runs after the handoff so the watcher sees any code that was just copied.
		if(this.codeWatcher != null) {
			this.codeWatcher.refresh();
		}

	}

	@Override
	public void onFailure(String msg) {
		if (msg != null) {
			showMessage(msg);
		}
		// The query is always cleared on failure, but the contract fields are reset only while no
		// contract is chosen, so a chosen contract survives a failed request.
		stockQueryView.clearQuery();
		if (isNoContractSelected()) {
			resetContractSelection();
		}

	}

	@Override
	public void onResponse(Result2 result) {
		handleResult(result);
	}

	@Override
	public void onEmptyResult(Result2 result) {
	}

	@Override
	public void handleResult(Result2 result) {
		// requestState is set to -1 before the result is handled, whatever the outcome.
		requestState = -1;
		// The value under key "6274" and the whole data holder are both passed to the shared
		// entrust-result handler.
		String value = result.getDataHolder().getString("6274");
		TradeHelper.handleEntrustResult(value, getActivity(), result.getDataHolder());
	}


	/**
	 * Polls every 500 ms until isPriceThreadStopped reports true. Both counters only ever increase
	 * here, so unless they are reset from outside, submitOrder fires at most once (on the pass
	 * where tickCount is 1, about 500 ms after start) and refreshQuote at most once (when
	 * refreshCounter is 10, about 5 s after start).
	 */
	public class PriceHeartThread extends Thread {
		public int tickCount;
		public boolean priceRefreshEnabled;
		public boolean refreshEnabled;
		public int refreshCounter;

		public PriceHeartThread() {
			tickCount = 0;
			priceRefreshEnabled = false;
			refreshCounter = 0;
			refreshEnabled = false;
		}

		@Override
		public void run() {
			Thread.currentThread().setName("PriceheartThread");

			while (!MarginGeneralEntrust.isPriceThreadStopped(MarginGeneralEntrust.this)) {
				if(this.priceRefreshEnabled && this.tickCount == 1) {
					MarginGeneralEntrust.this.submitOrder();
				}

				if(this.refreshEnabled && this.refreshCounter == 10) {
					MarginGeneralEntrust.this.refreshQuote(false);
				}

				// An interrupt does not end the loop; only the stop check above does, so the
				// counters still advance after an interrupted sleep.
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.toString();
				}

				++this.tickCount;
				++this.refreshCounter;
			}

		}
	}

	@Override
	public void readArguments() {
		Bundle args = this.getArguments();
		if(args != null) {
			// When an argument is missing, the type defaults to 0 and both flags default to false.
			// Without a bundle at all, the current field values are kept.
			this.entrustType = args.getInt("type", 0);
			this.choiceType = args.getBoolean("CHOICE_TYPE", false);
			this.hasMarketPrice = args.getBoolean("special_flag", false);
		}

	}

	/**
	 * The static contract fields are cleared on every call, but the button label is restored only
	 * while it already shows the placeholder.
	 */
	public void resetContractSelection() {
		if(this.contractButton != null && this.isNoContractSelected()) {
			// This text must match the placeholder compared in getSelectedContractCode and checked
			// by isNoContractSelected.
			this.contractButton.setText("选择合约编号");
		}

		this.balanceView.setText("--");
		contractCode = "";
		contractCode2 = "";
		balanceHint = "";
	}

	public final void resetPriceState() {
		// limitPriceText and accruedInterest are cleared only while the interest row is shown.
		// latestMatchPrice is cleared only for the match price type.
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
		// Applies only to types 0, 1 and 2. Other types keep their quote panel and
		// lastQuotedPrice.
		if(this.entrustType == 0 || this.entrustType == 2 || this.entrustType == 1 ) {
			this.marginPanel.setVisibility(View.VISIBLE);
			this.limitPriceRow.setVisibility(View.GONE);
			this.lastQuotedPrice = null;
			this.dtLimitLabel.setText("--");
			this.sxText.setText("--");
		}
	}

	/**
	 * Reads compactLayout, entrustType and rootView, so those must be set before this runs. Every
	 * view field is reassigned on each call.
	 */
	public final void initViews2() {
		this.largeLayout = this.rootView.findViewById(R.id.trade_large_layout);
		this.contentLayout = this.rootView.findViewById(R.id.trade_content);
		this.dropDownLayout = (LinearLayout)this.rootView.findViewById(R.id.marginDirectEntrust_RepaymentMethodLayout);
		this.contractSelector = (DropDownEditTextView)this.rootView.findViewById(R.id.marginDirectEntrust_RepaymentMethodDropDown);
		this.qydqTipLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_qydqtip);
		this.qydqHintText = (TextView)this.rootView.findViewById(R.id.tv_qydq_hint);
		this.holdingCountText = (TextView)this.rootView.findViewById(R.id.tv_rqmc_tip);
		this.rqmcTipsLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_rqmc_tips);
		// The qydq tip is shown only when the feature flag equals this value and the type is 3.
		if(8657 == FeatureConfig.getFlag() && this.entrustType == 3) {
			this.qydqTipLayout.setVisibility(View.VISIBLE);
		}

		// Types 3 and 5 show a different risk tip text, each loaded by its key.
		if((this.entrustType == 3 || this.entrustType == 5) && DeviceUtils.isTipEnabled()) {
			this.rqmcTipsLayout.setVisibility(View.VISIBLE);
			if(this.entrustType == 3) {
				this.holdingCountText.setText(RiskInfoLoader.getTip("RQMC"));

			} else if(this.entrustType == 5) {
				this.holdingCountText.setText(RiskInfoLoader.getTip("MQHK"));
			}
		}

		// Compact mode binds the _large ids and hides the normal content. The other branch binds
		// the normal ids and hides the large layout.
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
			this.accountSpinner.setLargeMode();
			this.stockQueryView = (TradeStockFuzzyQueryView)this.rootView.findViewById(R.id.tradestock_fuzzyquery_large);
			this.stockQueryView.setAnchorView(this.stockCodeLayout);
			this.stockQueryView.getmEtCode().setBackgroundColor(0);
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
			this.codeInput.setLargeMode();
			// In compact mode the five-level widget and the minute chart are created in code
			// rather than found in the layout. minChart, keyboardContainer, bottomFrame and the
			// tab views are assigned only in this branch, and stay null otherwise.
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
			// content1View is assigned only in the non-compact branch.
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

		// These views share one id in both layouts, so they are bound after the branch.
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
	}

	/**
	 * Adds 0.00009 and then truncates to 4 places, so a 5th decimal of 1 to 9 rounds up. For
	 * example, 1.23451 becomes 1.23460 and then "1.2346", while 1.23450 becomes 1.23459 and then
	 * "1.2345".
	 */
	public final String getPriceTick() {
		BigDecimal priceTick = Functions.add("0.00009", accruedInterest);
		return priceTick.setScale(4, RoundingMode.DOWN).toString();
	}

	/**
	 * Turns a scaled integer into a decimal string with precision digits after the point, e.g.
	 * volume 1234, precision 2 gives "12.34". Zero returns "--", and the sign is dropped by
	 * Math.abs.
	 */
	public String formatVolume(int volume, int precision) {
		if (volume == 0) return "--";
		String str = String.valueOf(Math.abs(volume));
		// Left-pads until there is at least one digit before the point, e.g. volume 5, precision 3
		// becomes "0005" and then "0.005". The substring calls below rely on this length.
		while (str.length() <= precision) {
			str = "0" + str;
		}

		if(this.isPriceMode()) {
			if(precision != 0) {
				str = str.substring(0, str.length() - precision) + "." + str.substring(str.length() - precision);
			}

			int marketType = this.marketType;
			String marketCode = this.marketCode;
			// Only in price mode, and only for these market and type pairs with the three-decimal
			// setting on, is the result passed on to formatDecimal with 3 places.
			if((StockPredicates.isType3WithMarket2(marketType, marketCode) || StockPredicates.isType15WithMarket2(marketType, marketCode))
					&& TradeHelper.isThreeDecimalPrice()) {
				str = Functions.formatDecimal(str, 3);
			}
		} else if(precision != 0) {
			str = str.substring(0, str.length() - precision) + "." + str.substring(str.length() - precision);
		}

		return str;
	}

	/**
	 * Returns contractCode2 only when the button exists and shows something other than the
	 * placeholder. Otherwise it returns "".
	 */
	public String getSelectedContractCode() {
		if(this.contractButton == null) {
			return "";
		} else {
			return !this.contractButton.getText().toString().equals("选择合约编号")?contractCode2:"";
		}
	}

}
