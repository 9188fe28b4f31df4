package com.android.dazhihui.ui.delegate.screen.margin;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.Functions;

import d.c.a.s.response.Result2;
import app.trade.TradeHelper;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.trade.query.menu.view.TradeQueryView;
import lib.core.app.ui.delegate.screen.trade.callback.TradeEntrustCallback;
import lib.core.app.ui.delegate.screen.trade.view.MarginEntrustView;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.widget.TradeKeyboard;
import app.util.BondTypeChecker;
import app.util.FeatureConfig;
import app.util.OrderPriceHelper;
import app.util.StockPredicates;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener, MarginEntrustView, TradeQueryView {

    public static String stockCode2;
    public static String carryOverValue;
    public String marketCode;
    public String levelCode;
    public LinearLayout layoutAmount;
    public TradeEntrustCallback callback;
    public String defaultPrice;
    public String pendingPrice;
    public FrameLayout keyboardContainer;
    public String pendingOrderNo;
    public TradeKeyboard codeWatcher;
    public DropDownEditTextView accountSpinner;
    public TextView leftLabel;
    public KeyboardQuantityUtil quantityKeyboard;
    public DropDownEditTextView codeInput;
    public BuySellFiveWidget buySellFiveWidget;
    public int marketType;
    public TextView capitalTabText;
    public long flagBits;
    public TradeStockFuzzyQueryView stockQueryView;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public LinearLayout layoutValidity;
    public TextView dtText;
    public TextView buyPriceView;
    public TextView dtLimitLabel;
    public TextView sxText;
    public StockVo currentStock;
    public TextView limitText;
    public RelativeLayout countPanel;
    public boolean compactLayout;
    public String entrustPriceStr;
    public TextView limitLabel;
    public String bondValuation;
    public EditText priceEdit;
    public String modeFlag;
    public TextView availableLabel;
    public PriceHeartThread heartbeatThread;
    public ImageView priceUpButton;
    public int entrustType;
    public String accountSuffix;
    public int colorLevel;
    public Button priceTypeButton;
    public LinearLayout bottomLayout2;
    public RelativeLayout priceInputLayout;
    public String lastPrice;
    public String branchCode;
    public String clientAccount;
    public int requestState;
    public String pendingCode;
    public String[] contractArray;
    public boolean autoFillPrice;
    public boolean isPriceDriven;
    public String unitType;
    public int selectedTab;

    // Ticks every 500 ms: requests the quote once enabled and refreshes the available amount after ten ticks.
    public class PriceHeartThread extends Thread {
        public int tickCount = 0;
        public boolean priceRefreshEnabled = false;
        public int refreshCounter = 0;
        public boolean refreshEnabled = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!MarginGeneralEntrust.isStopped(MarginGeneralEntrust.this)) {
                // tickCount and refreshCounter only grow, so each action fires once, on the exact
                // tick after its counter is reset, not periodically.
                if (this.priceRefreshEnabled && this.tickCount == 1) {
                    MarginGeneralEntrust.this.requestQuote();
                }
                // Ten ticks of 500 ms means the available amount refreshes about 5 seconds after
                // refreshCounter is set back to 0.
                if (this.refreshEnabled && this.refreshCounter == 10) {
                    MarginGeneralEntrust.this.refreshAvailable(false);
                }
                // An interrupt is swallowed; the loop ends only when isStopped reports true.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.tickCount++;
                this.refreshCounter++;
            }
        }
    }

    @Override
    public void showFundInfo(Bean11102 bean) {
        // Responses with an empty 1036 field are ignored entirely, leaving the screen unchanged.
        if (TextUtils.isEmpty(bean.getStr1036())) {
            return;
        }
        String stockName = bean.getStr1037();
        if (stockName != null) {
            this.stockQueryView.setStockName(stockName);
        }
        this.marketCode = bean.getStr1021();
        if (isCollateralTrade()) {
            this.bottomLayout2.setVisibility(0);
        } else {
            this.bottomLayout2.setVisibility(8);
        }
        this.clientAccount = bean.getStr1021();
        // Becomes true as soon as any account entry matches clientAccount, whatever its flag; only
        // when nothing matched does the short-sell fallback below run.
        boolean isHKEX = false;
        if (TradeHelper.accounts != null) {
            // Walks the accounts from last to first: an entry whose third field is "1" wins and
            // stops the loop; otherwise the lowest-index entry matching the account ends up in
            // branchCode. A null flag is handled like any value other than "1".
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
        // A non-null defaultPrice always overrides the branch found in the account table.
        if (this.defaultPrice != null) {
            this.branchCode = this.defaultPrice;
        }
        ArrayList<String> arrayList = this.accountSpinner.getDataList();
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            // An entry is selected only if it contains both the branch and the market label of the
            // account; the first such entry wins.
            if (arrayList.get(i3).contains(this.branchCode)) {
                String account = TradeHelper.getMarketLabel(this.clientAccount);
                if (arrayList.get(i3).contains(account)) {
                    this.accountSpinner.selectItem(this.accountSpinner.getDataList(), i3, true);
                    break;
                }
            }
        }
        // When the account matched nothing and this is a short sale, the same lookup is repeated
        // for the fixed account key "3".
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
                    this.accountSpinner.selectItem(this.accountSpinner.getDataList(), i5, true);
                    break;
                }
            }
        }
        if (!this.isPriceDriven) {
            String stockPrecision = bean.getDataHolder().getString("3801");
            String heighestPrice = TradeHelper.formatPrice(bean.getStr1178(), stockPrecision);
            String heighestLimitPrice = TradeHelper.formatPrice(bean.getStr1181(), stockPrecision);
            String oddLotCanBuy = TradeHelper.formatPrice(bean.getStr1172(), stockPrecision);
            String oddLotCanSell = TradeHelper.formatPrice(bean.getStr1173(), stockPrecision);
            String pledgeCanSell = TradeHelper.formatPrice(bean.getStr1156(), stockPrecision);
            String openPrice = TradeHelper.formatPrice(bean.getStr1167(), stockPrecision);
            // Three-decimal formatting, and the update of lastPrice, happen only for bond trades
            // on these market types when three decimals are enabled.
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
            if (TradeHelper.isPriceCageEnabled()) {
                // With the price cage on, these listed values, in two- or three-decimal form, and
                // empty text are shown as "--" instead of a price.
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
            // A pending price is applied once, only to an enabled and empty field, and then
            // suppresses the automatic fill below.
            if (this.pendingPrice != null) {
                if (this.priceEdit.isEnabled() && this.priceEdit.getText().toString().length() == 0) {
                    this.priceEdit.setText(this.pendingPrice);
                }
                this.pendingPrice = null;
                this.autoFillPrice = false;
            }
            // Auto-fill runs only while the field is disabled, empty, or just ".", so a price the
            // user typed is kept.
            if (this.autoFillPrice && (!this.priceEdit.isEnabled() || this.priceEdit.getText().toString().length() <= 0 || this.priceEdit.getText().toString().equals("."))) {
                // Types 1 and 5 prefer pledgeCanSell, every other type prefers openPrice; either
                // is skipped when marketType is 3 or the value is empty or zero, falling back to
                // heighestLimitPrice and then heighestPrice.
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
            // Once the field holds any text, auto-fill is turned off so later quotes do not
            // replace it.
            if (!TextUtils.isEmpty(this.priceEdit.getText().toString())) {
                this.autoFillPrice = false;
            }
        }
        refreshAvailable(false);
        if ((FeatureConfig.getBrokerCode() == 8627 || FeatureConfig.getBrokerCode() == 8657) && this.entrustType == 3) {
            requestSpecialQuery();
        }
        PriceHeartThread heartbeatThread = this.heartbeatThread;
        // Restarts the 10-tick countdown so the available amount is fetched again about 5 seconds
        // after this response.
        heartbeatThread.refreshCounter = 0;
        heartbeatThread.refreshEnabled = true;
        // A margin buy, short sale or collateral trade still showing the market-price type with
        // its price row gone gets the protective price input.
        if ((isMarginBuy() || isShortSell() || isCollateralTrade()) && "市".equals(this.priceTypeButton.getText().toString()) && this.priceInputLayout.getVisibility() == 8) {
            enablePriceInput();
        }
    }

    // Keeps the system soft keyboard hidden while the edit text still takes focus.
    public final void hideSoftInput(EditText editText) {
        // API level 10 and below: input type 0 keeps the soft keyboard from opening.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(0);
        } else {
            // Mode 3 keeps the window's soft keyboard always hidden.
            getActivity().getWindow().setSoftInputMode(3);
            Method method = null;
            // Tries setShowSoftInputOnFocus first and then setSoftInputShownOnFocus; if neither
            // exists or the call fails, the field falls back to input type 0.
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
                    editText.setInputType(0);
                }
            } else {
                editText.setInputType(0);
            }
        }
    }

    public void enablePriceInput() {
        this.codeInput.setVisibility(0);
        this.priceEdit.setEnabled(true);
        this.priceEdit.setHint("保护限价");
        // The field is cleared first, so it stays empty when the price cage is off, no stock is
        // loaded, or the price calculation throws.
        this.priceEdit.setText("");
        if (!isCollateralTrade() && TradeHelper.isPriceCageEnabled()) {
            try {
                String priceStep = "0.01";
                // Price step by colorLevel: 4 gives 0.0001, 3 gives 0.001, anything else 0.01.
                if (this.colorLevel == 4) {
                    priceStep = "0.0001";
                } else if (this.colorLevel == 3) {
                    priceStep = "0.001";
                }
                StockVo stockVo = this.currentStock;
                if (stockVo != null) {
                    // Bit 16 of flagBits is passed as a boolean flag, e.g. flagBits 0x10000 gives
                    // true.
                    this.priceEdit.setText(OrderPriceHelper.getOrderPrice(stockVo, this.entrustType, (this.flagBits >>> 16 & 1L) == 1L, this.accountSuffix, priceStep, formatVolume(stockVo.getZtTradeValue(), this.colorLevel), formatVolume(this.currentStock.getDtTradeValue(), this.colorLevel)));
                }
            } catch (Exception ignored) {
            }
        }
        this.priceInputLayout.setVisibility(0);
        // Types 3, 5 and 1 keep the available label; other types drop any pending order number,
        // reset the quantity keyboard and either recompute the maximum or hide the label while
        // keeping its space.
        if (this.entrustType == 3 || this.entrustType == 5 || this.entrustType == 1) {
            this.availableLabel.setVisibility(0);
        } else {
            this.pendingOrderNo = null;
            this.quantityKeyboard.switchMode(0);
            if (FeatureConfig.isMarketPriceCountSupported()) {
                refreshMaxAmount();
            } else {
                this.availableLabel.setVisibility(4);
            }
        }
        this.leftPanel.setEnabled(true);
        this.rightPanel.setEnabled(true);
        this.buySellFiveWidget.setEnable(true);
        this.priceEdit.setFocusable(true);
        this.priceEdit.setFocusableInTouchMode(true);
        this.priceEdit.requestFocus();
        // Routes the custom trade keyboard to the price field when one is set.
        if (this.codeWatcher != null) {
            this.codeWatcher.attach(this.priceEdit);
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // The custom keyboard is closed before the fragment is hidden.
        if (isKeyboardShowing()) {
            hideKeyboard();
        }
    }

    @Override
    public void showEntrust(final EntrustBean entrustBean) {
        // Marks the request as finished before any dialog is shown.
        this.requestState = -1;
        String noticeMessage = entrustBean.getStr1208();
        // A notice in the response asks for confirmation; confirming resends the same extra data,
        // cancelling drops the order, and no success dialog is shown.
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
                // After success the holdings table is emptied and the list matching the current
                // trade type is reloaded.
                refreshQuote();
                if (getHoldingAdapter(MarginGeneralEntrust.this) == null) {
                    getTableGroup(MarginGeneralEntrust.this).reset();
                } else {
                    MarginGeneralEntrust.getColorList(MarginGeneralEntrust.this).removeAllElements();
                    MarginGeneralEntrust.getRowData(MarginGeneralEntrust.this).removeAllElements();
                    MarginGeneralEntrust.getCodeList(MarginGeneralEntrust.this).removeAllElements();
                    getHoldingAdapter(MarginGeneralEntrust.this).updateData(MarginGeneralEntrust.getRowData(MarginGeneralEntrust.this), MarginGeneralEntrust.getColorList(MarginGeneralEntrust.this));
                }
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

    public final void updateLimitLabels() {
        // Limit labels are recomputed only with the price cage on, for entrust types other than 3,
        // 4 and 5, on the four listed boards.
        if (TradeHelper.isPriceCageEnabled() && this.entrustType != 4 && this.entrustType != 5 && this.entrustType != 3 && (BondTypeChecker.isMainBoardCode(this.levelCode) || BondTypeChecker.isSmeBoardCode(this.levelCode) || BondTypeChecker.isStarBoardCode(this.levelCode) || BondTypeChecker.isGemBoardCode(this.levelCode))) {
            String priceStep = "0.01";
            if (this.colorLevel == 4) {
                priceStep = "0.0001";
            } else if (this.colorLevel == 3) {
                priceStep = "0.001";
            }
            if (this.entrustType == 0 || this.entrustType == 2) {
                if (this.currentStock != null) {
                    // A limit-down value of exactly 1 is shown as "--".
                    if (this.currentStock.getDtTradeValue() == 1) {
                        this.dtLimitLabel.setText("--");
                    } else {
                        this.dtLimitLabel.setText(formatVolume(this.currentStock.getDtTradeValue(), this.colorLevel));
                    }
                    // Upper limit for types 0 and 2 uses the level prices in one order; type 1
                    // below passes them swapped to compute the lower limit.
                    String jxje = OrderPriceHelper.calcMaxPrice(this.levelCode, formatVolume(this.currentStock.getZtTradeValue(), this.colorLevel), OrderPriceHelper.pickFirstValidPrice(OrderPriceHelper.getLevelPrice(this.currentStock, 0, 4), OrderPriceHelper.getLevelPrice(this.currentStock, 1, 0), this.accountSuffix, formatVolume(this.currentStock.getCp(), this.colorLevel)), priceStep);
                    if (TextUtils.isEmpty(jxje)) {
                        this.sxText.setText("--");
                    } else {
                        this.sxText.setText(OrderPriceHelper.scalePrice(this.colorLevel, jxje));
                    }
                }
            } else if (this.entrustType == 1 && this.currentStock != null) {
                // A limit-up value of exactly 9999999 is shown as "--".
                if (this.currentStock.getZtTradeValue() == 9999999) {
                    this.sxText.setText("--");
                } else {
                    this.sxText.setText(formatVolume(this.currentStock.getZtTradeValue(), this.colorLevel));
                }
                String jxje2 = OrderPriceHelper.calcMinPrice(this.levelCode, formatVolume(this.currentStock.getDtTradeValue(), this.colorLevel), OrderPriceHelper.pickFirstValidPrice(OrderPriceHelper.getLevelPrice(this.currentStock, 1, 0), OrderPriceHelper.getLevelPrice(this.currentStock, 0, 4), this.accountSuffix, formatVolume(this.currentStock.getCp(), this.colorLevel)), priceStep);
                if (TextUtils.isEmpty(jxje2)) {
                    this.dtLimitLabel.setText("--");
                } else {
                    this.dtLimitLabel.setText(OrderPriceHelper.scalePrice(this.colorLevel, jxje2));
                }
            }
        }
    }

    /**
     * With the limit column the right panel sits centred between the limit-down block and the
     * limit text; without it the panel is aligned right and both limit views are gone.
     */
    public final void adjustBuyLayout(boolean showLimitColumn) {
        if (showLimitColumn) {
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -2);
            rightParams.addRule(14);
            rightParams.addRule(1, R.id.ll_dt);
            rightParams.addRule(0, R.id.tv_limit);
            this.rightPanel.setLayoutParams(rightParams);
            this.rightPanel.setGravity(17);
            RelativeLayout.LayoutParams limitParams = new RelativeLayout.LayoutParams(-2, -2);
            limitParams.addRule(11);
            this.limitText.setLayoutParams(limitParams);
            this.limitText.setVisibility(0);
            // The limit label appears only for types 4 and 5, but is hidden for every type when
            // the column is off.
            if (this.entrustType == 4 || this.entrustType == 5) {
                this.limitLabel.setVisibility(0);
            }
        } else {
            RelativeLayout.LayoutParams rightParams2 = new RelativeLayout.LayoutParams(-2, -2);
            rightParams2.addRule(11);
            this.rightPanel.setLayoutParams(rightParams2);
            this.rightPanel.setGravity(5);
            this.limitText.setVisibility(8);
            this.limitLabel.setVisibility(8);
        }
    }

    @Override
    public void showDeliveryResult(Bean22028 deliveryResult) {
        // nonNull keeps these fields from holding null.
        this.unitType = Functions.nonNull(deliveryResult.getStr6203());
        this.entrustPriceStr = Functions.nonNull(deliveryResult.getStr6001());
        if (FeatureConfig.isShRateBondRebuildSupported()) {
            this.bondValuation = Functions.nonNull(deliveryResult.getStr6842());
            this.modeFlag = Functions.nonNull(deliveryResult.getStr6843());
            // Valuation fields are taken only when the rebuild feature is supported.
            refreshValuation();
        }
        // Runs after the fields above are stored so the maximum amount uses the new delivery
        // values.
        refreshMaxAmount();
    }

    public final void attachKeyboardWidget() {
        // The child-count guard stops the widget from being added to the container a second time.
        if (this.keyboardContainer.getChildCount() == 0) {
            keepAspectRatio(this.keyboardContainer);
            this.keyboardContainer.addView(this.buySellFiveWidget);
        }
    }

    public final void refreshTradeMode() {
        // Compact layout opens tab 2, otherwise tab 0.
        if (this.compactLayout) {
            switchTab(2);
        } else {
            switchTab(0);
        }
    }

    @Override
    public void onLoginRequired(Result2 action) {
        refreshMaxAmount();
    }
}
