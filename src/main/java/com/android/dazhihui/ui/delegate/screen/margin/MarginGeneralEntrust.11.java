package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.ui.delegate.screen.threetrade.presenter.ThreeTradeEntrustPresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.Functions;
import dzh.client.app.network.request.BaseRequest;
import dzh.client.app.network.request.TradeRequest;
import dzh.client.app.ui.keyboard.PriceKeyboardUtil;
import app.trade.TradeHelper;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import dzh.client.app.ui.trade.screen.bond.panel.EntrustInfoPanel;
import app.trade.query.menu.view.TradeQueryView;
import dzh.client.app.ui.trade.screen.entrust.callback.EntrustPageCallback;
import app.trade.margin.entrust.MarginRepayFragment;
import app.util.FeatureConfig;
import dzh.client.app.util.NumberFormatter;
import app.util.NumberUtil;
import app.util.StockPredicates;
import app.ui.font.TypeFaceManager;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements
        AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView,
        EntrustPageCallback {
    public static String repayContractNo;
    public static String repaySerialNo;
    public static String repayNeedAmount;
    public static String pendingStockCode;
    public static String pendingStockName;
    public static boolean quotePending = false;
    public String stockTypeCode;
    public String stockSubType;
    public String lastEntrustCode;
    public EntrustInfoPanel entrustInfoPanel;
    public String stockFullName;
    public String stockMarketName;
    public FrameLayout keyboardContainer;
    public String availableQuantity;
    public PriceKeyboardUtil priceKeyboard;
    public DropDownEditTextView accountDropDown;
    public KeyboardQuantityUtil quantityKeyboard;
    public DropDownEditTextView priceTypeDropDown;
    public BuySellFiveWidget buySellFiveWidget;
    public View rootView;
    public int marketType;
    public long lastRequestTime;
    public String selectedRepayAmount;
    public TradeStockFuzzyQueryView stockQueryView;
    public int entrustSubType;
    public String selectedContractSum;
    public LinearLayout priceMinusLayout;
    public String selectedContractExtraSum;
    public LinearLayout pricePlusLayout;
    public LinearLayout extraLayout;
    public String accruedInterest;
    public RelativeLayout normalInfoLayout;
    public String presetPrice;
    public RelativeLayout bondInfoLayout;
    public View dividerView;
    public TextView upLimitView;
    public TextView downLimitView;
    public TextView fullPriceView;
    public DropDownEditTextView repayTypeDropDown;
    public TextView bondLabelView;
    public Button contractButton;
    public StockVo stockVo;
    public TextView bondValueView;
    public String stockName;
    public boolean specialRepayMode;
    public boolean customTypeface;
    public TextView repayAmountView;
    public String bondYield;
    public String bondValuation;
    public EditText priceInput;
    public String bondNetPrice;
    public EditText quantityInput;
    public TextView availableView;
    public Vector<Integer> selectedIndexes;
    public TextView availableHintView;
    public PriceHeartThread heartThread;
    public int entrustType;
    public boolean useQuotaShortSell;
    public boolean shortSellEnabled;
    public String stockCode;
    public String stockCodeExtra;
    public String holderAccount;
    public ThreeTradeEntrustPresenter threeTradePresenter;
    public int decimalDigits;
    public Button priceModeButton;
    public int latestPriceValue;
    public LinearLayout extraInfoLayout;
    public RelativeLayout priceInputLayout;
    public String latestPrice;
    public TextView extraInfoLabel;
    public TextView extraInfoValue;
    public String stockMarketCode;
    public boolean autoRefresh = true;
    public int requestState;
    public String repayAmountText;
    public String[] contractArray;
    public boolean canAutoFillPrice;
    public boolean isBondStock;
    public String pendingPrice;
    public boolean useRawPrice;
    public String selectedContractNos;
    public String selectedContractExtras;
    public String unit;
    public String interestText;
    public int extraInfoState;
    public String remainingDays;
    public TradeRequest tradeRequest;
    public boolean destroyed;

    // Heartbeat thread: ticks every 500 ms until the screen is destroyed.
    public class PriceHeartThread extends Thread {
        public int gCount = 0;
        public boolean detailSubmit = false;
        public int callCount = 0;
        public boolean startRepay = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // The destruction check runs once per tick, so up to 500 ms can pass after destruction
            // before the loop exits.
            while (!MarginGeneralEntrust.isDestroyed(MarginGeneralEntrust.this)) {
                // gCount starts at 0 and this class only ever increments it. detailSubmit
                // therefore triggers submitOrder on the tick where gCount equals 1, which is one
                // 500 ms sleep after counting began.
                if (detailSubmit && gCount == 1) {
                    MarginGeneralEntrust.this.submitOrder();
                }
                // With startRepay set, the quote request fires on the tick where callCount equals
                // 10. That is 10 × 500 ms = 5 s after callCount was 0.
                if (startRepay && callCount == 10) {
                    MarginGeneralEntrust.this.requestQuote(false);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.toString();
                }
                // Both counters move after the sleep, so the checks at the top of the loop see the
                // count from before this tick.
                gCount++;
                callCount++;
            }
        }
    }

    @Override
    public void netException(BaseRequest request, Exception exception) {
        getLoadingDialog().dismiss();
        // State 1: an entrust was submitted and its result is unknown
        if (requestState == 1) {
            showTimeoutToast("\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 \u3002");
        }
        // The state is reset after every failure, so a later failure does not repeat the timeout
        // prompt for an entrust that already got one.
        requestState = -1;
    }

    /**
     * Uses decimalDigits as the scale only when the stock is high-precision and precise pricing is
     * on; otherwise the scale is 2. Price 1.235 with quantity 3 gives 3.705, rounded half-up to
     * 3.71. When unit matches the lot string the product is also multiplied by 10, so the same
     * inputs give 37.05. Both arguments must be numeric strings, because new BigDecimal rejects
     * empty or non-numeric text.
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
     * Acts only when the quantity check passes and the price field is empty. A preset price,
     * formatted to three decimals, takes precedence over the latest price. The "--" placeholder is
     * never written into the field, and a null latest price becomes empty.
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
            // Cleared even when the filled price ended up empty.
            canAutoFillPrice = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 with extras is handled; anything else is ignored.
        if (resultCode == 1 && intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // Bundle.getInt returns 0 for a missing key, so a result without this extra takes the
            // multi-contract branch below.
            int backIndex = extras.getInt("also_assi_back_index");
            if (backIndex != 0) {
                if (backIndex == 1) {
                    repayContractNo = extras.getString("principal_repayment");
                    repaySerialNo = extras.getString("alsoserialnum_repayment");
                    repayNeedAmount = extras.getString("aslsosssineed_repayment");
                    stockCode = extras.getString("code_repayment");
                    if (isNoContractSelected() && FeatureConfig.getBrokerId() == 8626) {
                        onRepayTypeSelected(repayTypeDropDown.getSelectedItemPosition());
                    }
                }
            } else {
                // The sums are zeroed before the empty-selection return. An empty selection
                // therefore leaves all three at "0" but keeps the previous button text and repay
                // amount.
                selectedRepayAmount = "0";
                selectedContractSum = "0";
                selectedContractExtraSum = "0";
                String amountSum;
                try {
                    List<Hashtable<String, String>> selected = MarginRepayFragment.selectedContracts;
                    if (selected == null || selected.size() == 0) {
                        return;
                    }
                    String contractText = "\u5408\u7ea6\u53f7\uff1a";
                    selectedContractNos = "";
                    selectedContractExtras = "";
                    contractButton.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    contractButton.setSingleLine(true);
                    List<Hashtable<String, String>> contracts = MarginRepayFragment.selectedContracts;
                    amountSum = "0";
                    for (int i = 0; i < contracts.size(); i++) {
                        String firstValue = Functions.safeString(contracts.get(i).get("1830"));
                        String secondValue = Functions.safeString(contracts.get(i).get("1921"));
                        // Empty values become "0" so the additions below always get numeric text.
                        if (firstValue.isEmpty()) {
                            firstValue = "0";
                        }
                        if (secondValue.isEmpty()) {
                            secondValue = "0";
                        }
                        // Each running sum is rounded to two places after every addition, not once
                        // at the end. Two contracts of 0.005 give 0.01 after the first and 0.02
                        // after the second (0.015 rounded half-up), where a single rounding of
                        // 0.010 would give 0.01.
                        selectedContractSum = Functions.add(selectedContractSum, firstValue)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        selectedContractExtraSum = Functions.add(selectedContractExtraSum, secondValue)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        // The amount is read from a different key depending on the broker id.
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
                        // Builds comma-separated lists with no trailing comma. The contract
                        // numbers and extras stay aligned by index, such as "A,B" with "x,y", and
                        // an empty value still takes a slot.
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
                // A zero total is shown as empty text rather than "0".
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

    @Override
    public void onBackPressed() {
        KeyboardQuantityUtil keyboard = quantityKeyboard;
        if (keyboard != null && keyboard.isShowing()) {
            quantityKeyboard.hide();
        } else {
            PriceKeyboardUtil priceBoard = priceKeyboard;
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
        } else if (priceKeyboard.isShowing()) {
            priceKeyboard.refreshLayout();
        }
        if (!TextUtils.isEmpty(availableQuantity) && !TextUtils.isEmpty(stockCode)) {
            quantityKeyboard.setMaxQuantity(NumberUtil.parseInt(availableQuantity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.trade_entrust_layout, group, false);
        customTypeface = TypeFaceManager.isScaledFont() || TypeFaceManager.isBoldFont();
        initViews2();
        setupListeners();
        setupContent();
        initKeyboards();
        initBaseViews();
        int type = this.entrustType;
        // Type 4 and type 5 pick the two repay modes. Type 3 picks a short-sell mode only when
        // shortSellEnabled is set, with useQuotaShortSell choosing between the two variants.
        // Everything else uses the default mode.
        if (type == 4) {
            setupBuyRepayMode(true);
        } else if (type == 5) {
            setupSellRepayMode();
            // specialRepayMode is set only for type 5 and only under these two broker ids.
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
        // Clearing heartThread only drops this screen's reference to the thread. The running loop
        // stops through its isDestroyed check, not through this null.
        destroyed = true;
        heartThread = null;
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        BasePresenter presenter = this.threeTradePresenter;
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingStockCode is static and shared between instances. When it is set, the current
        // stock info is cleared unless this is type 5.
        String pending = pendingStockCode;
        String code;
        if (pending != null && !pending.equals("")) {
            // Copied to a local first because clearStockInfo calls resetAll, which sets the shared
            // static pendingStockCode to null.
            code = pendingStockCode;
            if (stockCode != null && this.entrustType != 5) {
                clearStockInfo();
            }
        } else {
            code = "";
        }
        // This runs on every resume while repayContractNo stays set. For broker id 8621 the notice
        // is shown again each time, with different text for type 5 and type 4.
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
        // The pending code is only pushed into the query view for type 4. The price is cleared and
        // auto-fill is re-enabled so the new stock's price can be filled in.
        if (code != null && !code.equals("") && this.entrustType == 4) {
            priceInput.setText("");
            canAutoFillPrice = true;
            stockQueryView.setStockCode(code);
            stockQueryView.setEtSelection(code.length());
        }
        if (!TextUtils.isEmpty(repayNeedAmount)) {
            repayAmountView.setText(repayNeedAmount);
        }
        // The appropriateness check resumes only when it is enabled, this screen is the current
        // host and a check is pending.
        if (FeatureConfig.isAppropriatenessCheckEnabled() && AppropriatenessManager.getInstance().isCurrentHost(this)
                && AppropriatenessManager.getInstance().hasPendingCheck()) {
            AppropriatenessManager.getInstance().resume();
        }
    }

    /**
     * This differs from resetAll by keeping the stock name, market name, full name, the static
     * pending code and name, lastEntrustCode and interestText, and by not calling adjustBuyLayout.
     * Changes to shared reset steps must be made in both methods.
     */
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
        // A value of -1 marks the precision as not yet known.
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
        // Types 1, 3 and 5 share one label, type 2 has its own, and every other type gets the
        // third.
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
        // Types 0, 2 and 4 share one hint; all other types get the other hint.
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
        // When the Beijing market feature is on but no Beijing account exists, its account items
        // are removed from the drop-down.
        if (FeatureConfig.hasBeijingMarket() && !TradeHelper.hasBeijingAccount()) {
            accountDropDown.removeItems("\u4eacA", "\u80a1\u8f6cA");
        }
        updateClearButtonVisibility();
        resetPriceState();
        resetQuoteDisplay();
    }

    /**
     * Runs only for net-price orders. The full price is the price input plus accruedInterest,
     * formatted to four decimals: 100.5 with 1.2345 gives 101.7345. When accruedInterest is empty
     * or "--", the input alone is formatted. A non-empty bondValuation is shown in preference to
     * the interest.
     */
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
                fullPrice = NumberFormatter.format(
                        Functions.add(priceInput.getText().toString(), accruedInterest).toString(), "0.0000");
            } else {
                fullPrice = NumberFormatter.format(priceInput.getText().toString(), "0.0000");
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

    @Override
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

    @Override
    public void onCheckNetworkError() {
        showMessage("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
    }

    public void clearStock() {
        stockQueryView.reset();
        refreshTradeMode();
    }

    /**
     * In type 5 the repay amount view keeps its text.
     */
    public final void clearStockInfo() {
        if (entrustType != 5) {
            repayAmountView.setText("--");
        }
        resetAll();
    }

    @Override
    public void onStockCodeSelected(String stockCode) {
        this.stockCode = stockCode;
        if (!useRawPrice) {
            requestStockInfo();
        }
        AppropriatenessManager.getInstance().reset();
    }

    /**
     * This also clears the static pendingStockCode and pendingStockName, which are shared by every
     * instance of this screen.
     */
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
        if (FeatureConfig.hasBeijingMarket() && !TradeHelper.hasBeijingAccount()) {
            accountDropDown.removeItems("\u4eacA", "\u80a1\u8f6cA");
        }
        updateClearButtonVisibility();
        resetPriceState();
        resetQuoteDisplay();
        // interestText is reset only here, not in resetForm.
        interestText = "--";
    }
}
