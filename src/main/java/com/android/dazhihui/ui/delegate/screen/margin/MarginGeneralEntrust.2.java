package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.Functions;
import app.trade.TradeHelper;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.core.base.ui.trade.screen.entrust.view.MarginEntrustView;
import app.core.base.ui.trade.screen.entrust.widget.QuoteController;
import app.core.base.ui.trade.screen.entrust.widget.StockSearchAdapter;
import app.trade.margin.entrust.MarginRepayFragment;
import app.core.base.ui.trade.screen.result.view.EntrustResultView;
import app.core.base.util.BrokerConfig;
import app.core.base.util.MarketUtil;
import app.util.NumberUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener, MarginEntrustView, EntrustResultView {
    /**
     * These static fields are shared by every instance of this screen and outlive it.
     */
    public static String contractSummary;
    public static String noticeText;
    public static String errorMessage;
    public static final String[] repayModeNames = {"自动顺序还款", "指定合约还款"};
    public static final String[] choiceLabels = {"自动顺序还券", "指定合约还券"};
    public static boolean hasEntrustResult = false;
    public String stockTypeCode;
    public String bizTypeCode;
    public QuoteController callback;
    public String pendingOrderNo;
    public KeyboardQuantityUtil quantityKeyboard;
    public TradeMinChartTreadPrice minChart;
    public int marketType;
    public TradeStockFuzzyQueryView stockQueryView;
    public TextView buyPriceView;
    public StockSearchAdapter resultAdapter;
    public TextView sellPriceView;
    public LinearLayout dropDownContainer;
    public TextView amountText;
    public DropDownEditTextView3 repayDropDown;
    public Button contractButton;
    public StockVo currentStock;
    public TextView balanceView;
    public EditText priceEdit;
    public EditText priceEdit2;
    public TextView availableLabel;
    public Vector<Integer> selectedIndexes;
    public TextView currentPriceView;
    public int entrustType;
    public String marketPrefix;
    public int selectionMode;
    public Button priceTypeButton;
    public int lastPosition;
    public boolean needsRefresh;
    public String entrustNo;
    public final String logTag;
    public int requestState;
    public int buttonState;
    public String pendingCode;
    public boolean loading;
    public boolean skipClear;
    public String unitType;
    public boolean formatPending;
    public int bizFlag;
    public boolean dropDownReady;

    // Polls every 500 ms until the screen stops it
    public class PriceHeartThread extends Thread {
        public int threadTime = 0;
        public boolean bReCheckStock = false;
        public int rechecktime = 0;
        public boolean bRefresh = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // This loop only increments the counters, so each check below matches on a single pass
            // unless a counter is set back to zero. An interrupt only cuts the current sleep
            // short; the loop keeps going until the stop check returns true.
            while (!MarginGeneralEntrust.isThreadStopped(MarginGeneralEntrust.this)) {
                // threadTime reaches 1 after one sleep, so the order is submitted about 500 ms
                // after the counter starts from zero.
                if (this.bReCheckStock && this.threadTime == 1) {
                    MarginGeneralEntrust.this.submitOrder();
                }
                // rechecktime reaches 10 after ten sleeps, about 5 s after starting from zero.
                if (this.bRefresh && this.rechecktime == 10) {
                    MarginGeneralEntrust.this.updateQuoteDisplay(false);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.threadTime++;
                this.rechecktime++;
            }
        }
    }

    public static int getMarketType(MarginGeneralEntrust entrust) {
        return entrust.marketType;
    }

    public static String setPendingCode(MarginGeneralEntrust entrust, String code) {
        entrust.pendingCode = code;
        return code;
    }

    private void fillQuantityDown(View v) {
        // A null quantity empties the field. A quantity that parses to 0 leaves the field
        // unchanged.
        String quantity = this.pendingOrderNo;
        if (quantity == null) {
            this.priceEdit2.setText("");
            return;
        }
        int maxAmount = NumberUtil.toInt(quantity);
        if (maxAmount != 0) {
            this.priceEdit2.setText("" + this.quantityKeyboard.getQuantityHelper().stepDown(maxAmount));
            Editable text = this.priceEdit2.getText();
            // This moves the cursor to the end of the new text so further typing appends to it.
            Selection.setSelection(text, this.priceEdit2.getText().length());
        }
    }

    public static EditText getPriceEdit2(MarginGeneralEntrust entrust) {
        return entrust.priceEdit2;
    }

    public static boolean checkNetPriceOrder(MarginGeneralEntrust entrust) {
        return entrust.isNetPriceOrder();
    }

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

    public static String getAmountText(MarginGeneralEntrust entrust) {
        return entrust.getCodeText();
    }

    public static BigDecimal computeAmount(MarginGeneralEntrust entrust, String s1, String s2) {
        return entrust.calcAmount(s1, s2);
    }

    public static boolean checkSecurityMode(MarginGeneralEntrust entrust) {
        return entrust.isSecurityMode();
    }

    private void setChartStock(boolean isRegister, StockVo vo) {
        this.minChart.setStockVo(vo);
    }

    public static StockVo getCurrentStock(MarginGeneralEntrust entrust) {
        return entrust.currentStock;
    }

    public static TextView getCurrentPriceView(MarginGeneralEntrust entrust) {
        return entrust.currentPriceView;
    }

    private void onStockItemClick(AdapterView parent, View view, int position, long id) {
        SelfStock stock = this.resultAdapter.getStock(position);
        resetIfNoCode();
        String code = Functions.normalizeCode(stock.code);
        // stock.code must have at least two characters, or substring throws. The prefix comes from
        // the raw code, not the normalized one.
        this.marketPrefix = stock.code.substring(0, 2);
        if (code != null) {
            QuoteController controller = this.callback;
            if (controller != null) {
                // Any outstanding quote request is cancelled before the new code is set on the
                // query view.
                controller.cancelRequest();
            }
            // When skipClear is set, the query view is not cleared before the new code and name
            // are written.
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

    public final String getCodeText() {
        return this.amountText.getText().toString();
    }

    /**
     * The quantity is cleared, and the keyboard limit goes to 0 until a new quantity arrives. Type
     * 3 shows the sellable label, type 2 the borrowable label, and every other type the buyable
     * label.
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

    @Override
    public void onRevokeResult(Bean12154 bean) {
        // hasEntrustResult is set either way. errorMessage is only replaced when rows come back,
        // so an empty result keeps any earlier message.
        if (bean.getDataHolder().getRowCount() == 0) {
            hasEntrustResult = true;
        } else {
            errorMessage = bean.getStr6187();
            hasEntrustResult = true;
        }
    }

    @Override
    public void onDataReady(String code) {
        applyQuoteFields(null, code);
        this.stockQueryView.hideResultList();
        if (isNoContractSelected()) {
            resetContractSelection();
        }
    }

    public int getScreenWidth() {
        // "window" is the window service name, so this returns the default display width in
        // pixels.
        WindowManager manager = (WindowManager) getActivity().getSystemService("window");
        return manager.getDefaultDisplay().getWidth();
    }

    public final void showTimeoutToast(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast requires the host activity to be a BaseActivity. The message is dropped
                // when the activity reports its state as not enabled.
                if (((BaseActivity) MarginGeneralEntrust.this.getActivity()).isStateEnable()) {
                    MarginGeneralEntrust.this.showMessage(message);
                }
            }
        });
    }

    // Quantity step for the current stock, depending on trade mode, market and unit
    public int getQuantityUnit() {
        if (isMarginBuyMode()) {
            return 1;
        }
        if (isBoardPriceMode()) {
            return 1;
        }
        // The checks run in order and the first match wins, so moving a branch changes the step
        // for stocks that satisfy more than one condition.
        if (isMarginSellMode() && ("1".equals(this.bizTypeCode) || "2".equals(this.bizTypeCode) || "3".equals(this.bizTypeCode)) && MarketUtil.isBondBizFlag(this.bizFlag)) {
            return 1;
        }
        if (BrokerConfig.isBondUnitEnabled() && MarketUtil.isBondMarket(this.marketType)) {
            if (TradeHelper.isUnitSwitchEnabled()) {
                if (TextUtils.equals("手", this.unitType)) {
                    return 1;
                }
                // This "张" check has no body. Any unit other than "手", null included, gets 10.
                if (TextUtils.equals("张", this.unitType)) {}
                return 10;
            }
            // Without the unit switch, entrust type 1 uses 1000 for stock type "3" and 10
            // otherwise; all other types use 100.
            if (this.entrustType == 1) {
                String typeCode = this.stockTypeCode;
                if (typeCode != null && typeCode.equals("3")) {
                    return 1000;
                }
                return 10;
            }
            return 100;
        }
        if (MarketUtil.isRepoMarket(this.marketType) && TradeHelper.isUnitSwitchEnabled()) {
            if (TextUtils.equals("手", this.unitType)) {
                return 100;
            }
            // Same fall-through as above: only "手" gives 100, every other unit gives 1000.
            if (TextUtils.equals("张", this.unitType)) {}
            return 1000;
        }
        if (isSecurityMode() && MarketUtil.isConvertibleBond(this.currentStock)) {
            if (TextUtils.equals("手", this.unitType)) {
                return 1;
            }
            if (TextUtils.equals("张", this.unitType)) {}
            return 10;
        }
        return 100;
    }

    // Shows prices with three decimals for bond stocks
    public final void formatPrices() {
        // Formatting only happens for bond or repo stocks with the unit switch on. Empty, "--" and
        // zero values are left as they are.
        if ((MarketUtil.isBondStock(this.marketType, this.stockTypeCode) || MarketUtil.isRepoStock(this.marketType, this.stockTypeCode)) && TradeHelper.isUnitSwitchEnabled()) {
            String sellText = this.sellPriceView.getText().toString();
            if (!TextUtils.isEmpty(sellText) && !"--".equals(sellText) && Functions.parseFloat(sellText) != 0.0F) {
                this.sellPriceView.setText(Functions.formatNumber(sellText, 3));
            }
            String buyText = this.buyPriceView.getText().toString();
            if (!TextUtils.isEmpty(buyText) && !"--".equals(buyText) && Functions.parseFloat(buyText) != 0.0F) {
                this.buyPriceView.setText(Functions.formatNumber(buyText, 3));
            }
            String priceText = this.priceEdit.getText().toString();
            if (!TextUtils.isEmpty(priceText) && Functions.parseFloat(priceText) != 0.0F) {
                this.priceEdit.setText(Functions.formatNumber(priceText, 3));
            }
        }
        // The pending flag is cleared even when nothing was formatted.
        this.formatPending = false;
    }

    @Override
    public void onEntrustTimeout() {
        getLoadingDialog().dismiss();
        // The toast only appears while a request is in state 1. Setting -1 afterwards stops a
        // second timeout from showing it again.
        if (this.requestState == 1) {
            showTimeoutToast("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        this.requestState = -1;
    }

    public final void initViews() {
        this.dropDownReady = true;
        this.needsRefresh = true;
        this.dropDownContainer.setVisibility(0);
        String[] modes = repayModeNames;
        // Type 5 lists the repayment modes, and every other type lists the securities-return
        // modes. In both lists, index 0 is automatic and index 1 is by contract.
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
                MarginGeneralEntrust.this.refreshQuote();
                MarginGeneralEntrust.this.resetContractSelection();
                switch (index) {
                    case 0:
                        MarginGeneralEntrust.selectAutoRepay(MarginGeneralEntrust.this);
                        break;
                    case 1:
                        MarginGeneralEntrust.selectContractRepay(MarginGeneralEntrust.this);
                        break;
                }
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
                Bundle bundle = new Bundle();
                // For type 5, the shared repay list and the pending code are cleared before the
                // query screen opens. Choice mode switches the query id and adds CHOICE_TYPE.
                if (MarginGeneralEntrust.getRepayType(MarginGeneralEntrust.this) == 5) {
                    MarginRepayFragment.repayDataList = null;
                    MarginGeneralEntrust.setPendingCode(MarginGeneralEntrust.this, "");
                    int mark = 4;
                    String markName = "欠款查询";
                    if (MarginGeneralEntrust.isChoiceMode(MarginGeneralEntrust.this)) {
                        mark = 12892;
                        if (BrokerConfig.getBrokerId() == 8626) {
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
                bundle.putBoolean("special_flag", MarginGeneralEntrust.isSpecialFlag(MarginGeneralEntrust.this));
                Intent intent = new Intent(MarginGeneralEntrust.this.getActivity(), MarginQueryActivity.class);
                intent.putExtras(bundle);
                MarginGeneralEntrust.this.startActivityForResult(intent, 0);
            }
        });
        int state = this.buttonState;
        // A button state of -2 selects the contract entry, and -1 selects the automatic entry. Any
        // other state keeps the position given to setData.
        if (state != -2) {
            if (state == -1) {
                this.repayDropDown.setCurrentPositon(0);
            }
        } else {
            this.repayDropDown.setCurrentPositon(1);
        }
        // When no contract is selected, the balance view shows the shared contract summary.
        if (isNoContractSelected()) {
            this.balanceView.setText(contractSummary);
        }
    }
}
