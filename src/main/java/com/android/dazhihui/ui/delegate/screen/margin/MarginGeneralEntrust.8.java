package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import app.ui.dialog.BaseDialog;
import app.client.core.ui.dialog.InfoDialog;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.trade.query.menu.view.TradeQueryView;
import app.client.core.ui.trade.delegate.risk.notice.RiskNoticeCallback;
import app.trade.TradeHelper;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.StockPredicates;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView3;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;

/**
 * Margin-trading order page: it builds the order confirmation dialog, routes the confirmed order
 * through the enabled checks, and runs a heartbeat thread for delayed submit and price refresh.
 */
public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView, RiskNoticeCallback {
    public static String defaultContractNo;
    public static String sharedCode;
    public static String sharedName;
    public static String debtDueDate;
    public static final String[] RETURN_STOCK_MODES = {"自动顺序还券", "指定合约还券"};
    public static final String[] REPAY_AMOUNT_TYPES = {"还款总额", "还款利息"};
    public LinearLayout extraLayout;
    public String stockSubType;
    public LinearLayout bottomLayout;
    public LinearLayout infoLayout;
    public String maxAvailable;
    public InfoDialog infoDialog;
    public TextView titleView;
    public DropDownEditTextView priceTypeDropDown;
    public TextView hintView;
    public BuySellFiveWidget buySellFiveWidget;
    public TextView tipView;
    public int stockType;
    public long stockFlags;
    public TradeStockFuzzyQueryView stockQueryView;
    public int selectedIndex;
    public View dividerView;
    public LinearLayout contentLayout;
    public String queryCode;
    public String queryName;
    public TextView limitDownView;
    public TextView limitUpView;
    public TextView priceInfoView;
    public DropDownEditTextView3 repayModeDropDown;
    public DropDownEditTextView repayTypeDropDown;
    public Button actionButton;
    public StockVo stockVo;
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
    public int entrustType;
    public boolean pendingRefresh;
    public String stockCode;
    public ImageView rightImage;
    public Button marketPriceButton;
    public Button plusButton;
    public String accountCode;
    public Button minusButton;
    public String extraInfo;
    public boolean marketPriceEnabled = true;
    public final String pageTag;
    public int contractIndex;
    public String extraCode;
    public String selectedContractNo;
    public String quantityUnit;
    public String conversionStartDate;
    public int pageIndex;
    public boolean showRepayMode;
    public String maxUsableDays;

    /**
     * Collects table rows and warning text, then shows the dialog. Every parse of amountInput
     * below throws on empty or non-numeric text, so the field must hold a number before this is
     * called.
     */
    public void showConfirmDialog() {
        String string;
        BaseDialog dialog = new BaseDialog();
        DialogModel create = DialogModel.create();
        create.add("股东账号:", this.accountCode);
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
        // For a market order the selected price-type label is shown in place of the typed price.
        if (this.marketPriceEnabled && isMarketOrder()) {
            create.add("委托价格:", this.priceTypeDropDown.getCurrentItem());
        } else {
            create.add("委托价格:", this.priceInput.getText().toString());
        }
        // The quantity suffix follows the unit: "张" gives "百面额", "手" gives "千面额", anything else
        // gives no suffix. For example, 10 in "张" shows as "10百面额".
        if (DeviceUtils.isUnitTypeEnabled()) {
            if (TextUtils.equals("张", this.quantityUnit)) {
                string = "百面额";
            } else {
                string = TextUtils.equals("手", this.quantityUnit) ? "千面额" : "";
            }
            if ((StockPredicates.isType15Code(this.stockType) || StockPredicates.isSecondaryTypeCode(this.stockType)) && TradeHelper.isTypeUnitEnabled()) {
                // Passing through BigDecimal normalises the typed text, so "0100" shows as "100".
                create.add("委托数量:", new BigDecimal(this.amountInput.getText().toString()).toString() + string);
                // Total amount is listed only for limit orders, because a market order has no
                // fixed price to total.
                if (!isMarketOrder()) {
                    create.add("总金额:", this.totalAmountView.getText().toString());
                }
            } else if (FeatureConfig.isBondRulesEnabled() && StockPredicates.isType12InMarket01(this.stockVo) && TradeHelper.isMarketUnitEnabled()) {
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
        String str = "";
        // Market orders list the protection price. Limit orders are checked against the limit-up
        // and limit-down prices and the maximum quantity instead.
        if (this.marketPriceEnabled && isMarketOrder()) {
            if (hasProtectPrice() || isStarMarket()) {
                create.add("保护限价:", new BigDecimal(this.priceInput.getText().toString()).toString());
                if (isStarMarket()) {
                    BigDecimal bigDecimal = new BigDecimal(this.amountInput.getText().toString());
                    // A sell (type 1) holding under 200 shares must sell the whole holding. With
                    // 150 available, entering 100 warns and entering 150 does not.
                    if (this.entrustType == 1 && !TextUtils.isEmpty(this.maxAvailable) && NumberUtil.parseDouble(this.maxAvailable) < 200.0d) {
                        if (bigDecimal.compareTo(new BigDecimal(this.maxAvailable)) == -1) {
                            str = str + "低于200股，需一次性卖出!\n";
                        }
                    } else if (bigDecimal.compareTo(new BigDecimal(200)) == -1 || bigDecimal.compareTo(new BigDecimal(50000)) == 1) {
                        str = str + "超过委托数量上限/下限!\n";
                    }
                }
            } else if (hasOtherProtectPrice()) {
                create.add("保护限价:", new BigDecimal(this.priceInput.getText().toString()).toString());
            }
        } else {
            // z stays true for sell-side types. Types 0, 2 and 4 clear it and are labelled as
            // buys.
            boolean z = true;
            // An empty or "--" limit-up price is skipped, so a missing quote produces no warning.
            if (!this.limitUpView.getText().toString().equals("") && !this.limitUpView.getText().toString().equals("--") && !NumberUtil.isInvalid(NumberUtil.parseText(this.limitUpView.getText().toString())) && Functions.parseNumber(this.priceInput.getText().toString()) > Functions.parseNumber(this.limitUpView.getText().toString())) {
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                int i2 = this.entrustType;
                sb.append((i2 == 0 || i2 == 2 || i2 == 4) ? "买入" : "卖出");
                sb.append("的价格高于涨停价,交易可能不会成功!\n");
                str = sb.toString();
            }
            if (!this.limitDownView.getText().toString().equals("") && !this.limitDownView.getText().toString().equals("--") && !NumberUtil.isInvalid(NumberUtil.parseText(this.limitDownView.getText().toString())) && Functions.parseNumber(this.priceInput.getText().toString()) < Functions.parseNumber(this.limitDownView.getText().toString())) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(str);
                int i3 = this.entrustType;
                sb2.append((i3 == 0 || i3 == 2 || i3 == 4) ? "买入" : "卖出");
                sb2.append("的价格低于跌停价,交易可能不会成功!\n");
                str = sb2.toString();
            }
            String str2 = this.maxAvailable;
            // The maximum is truncated to int before comparing. With "1500.7" available, 1501
            // warns and 1500 does not.
            if (str2 != null && !str2.equals("") && Functions.parseInteger(this.amountInput.getText().toString()) > (int) Functions.parseNumber(this.maxAvailable)) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(str);
                int i4 = this.entrustType;
                sb3.append((i4 == 0 || i4 == 2 || i4 == 4) ? "买入" : "卖出");
                sb3.append("数量大于最大");
                int i5 = this.entrustType;
                if (i5 == 0 || i5 == 2 || i5 == 4) {
                    z = false;
                }
                // Sell-side types say "可卖". Type 2 says "可融". Types 0 and 4 say "可买".
                sb3.append(z ? "可卖" : i5 == 2 ? "可融" : "可买");
                sb3.append(",交易可能不会成功!\n");
                str = sb3.toString();
            }
            if (isStarMarket()) {
                BigDecimal bigDecimal2 = new BigDecimal(this.amountInput.getText().toString());
                if (this.entrustType == 1 && !TextUtils.isEmpty(this.maxAvailable) && NumberUtil.parseDouble(this.maxAvailable) < 200.0d) {
                    if (bigDecimal2.compareTo(new BigDecimal(this.maxAvailable)) == -1) {
                        str = str + "低于200股，需一次性卖出!\n";
                    }
                } else if (bigDecimal2.compareTo(new BigDecimal(200)) == -1 || bigDecimal2.compareTo(new BigDecimal(100000)) == 1) {
                    str = str + "超过委托数量上限/下限!\n";
                }
            }
        }
        // This notice is added for both market and limit orders on that market.
        if (isStarMarket()) {
            String express = TradeHelper.getMarginNotice(getActivity(), this.entrustType);
            if (!TextUtils.isEmpty(express)) {
                str = str + express + "\n";
            }
        }
        // bit 19 of the stock flags selects the extra notices
        if (TradeHelper.isSpecialNoticeEnabled() && (((this.stockFlags >>> 19) & 1L) == 1L || "128".equals(this.stockSubType) || "129".equals(this.stockSubType) || "131".equals(this.stockSubType) || "138".equals(this.stockSubType) || "139".equals(this.stockSubType))) {
            String express2 = TradeHelper.getFlagNotice(getActivity(), this.entrustType);
            if (!TextUtils.isEmpty(express2)) {
                str = str + express2 + "\n";
            }
        } else if (((this.stockFlags >>> 19) & 1L) == 1L) {
            String express3 = TradeHelper.getBitNotice(getActivity(), this.entrustType);
            if (!TextUtils.isEmpty(express3)) {
                str = str + express3 + "\n";
            }
        }
        int i6 = this.entrustType;
        // Only order types 0 and 2 get the special notice.
        if ((i6 == 0 || i6 == 2) && needsSpecialNotice()) {
            // the notice is either plain text or a protocol described by four strings
            Object specialNotice = TradeHelper.getSpecialNotice(getActivity());
            String noticeText;
            if (specialNotice instanceof String && !TextUtils.isEmpty(noticeText = (String) specialNotice)) {
                str = str + "\n" + noticeText + "\n";
            } else if (specialNotice instanceof String[]) {
                String[] strArr = (String[]) specialNotice;
                // An array of any other length is ignored. The last two entries become flags only
                // when they equal "1".
                if (strArr.length == 4) {
                    dialog.setProtocol(strArr[0], strArr[1], strArr[2].equals("1"), strArr[3].equals("1"));
                }
            }
        }
        int i7 = this.entrustType;
        // A bond name starting with "Z" triggers a last-trading-day warning for types 0, 2 and 3.
        if ((i7 == 0 || i7 == 2 || i7 == 3) && FeatureConfig.isBondRulesEnabled() && StockPredicates.isType12InMarket01(this.stockVo) && this.stockQueryView.getStockName().trim().startsWith("Z")) {
            str = str + String.format("%s为最后交易日，请注意风险。\n", this.stockQueryView.getStockName().trim());
        }
        if (FeatureConfig.getFlag() == 8677) {
            int i8 = this.entrustType;
            // A visibility of 0 means the market-price button is shown, and its text "市" means
            // market pricing is active.
            if ((i8 == 0 || i8 == 1 || i8 == 2) && this.marketPriceButton.getVisibility() == 0 && "市".equals(this.marketPriceButton.getText().toString()) && StockPredicates.isBit18Set(this.stockFlags)) {
                // Integer.parseInt rejects decimal text such as "100.5", so here the amount must
                // be a whole number.
                if (StockPredicates.isBit5OrForced(this.stockFlags) && Integer.parseInt(this.amountInput.getText().toString()) > 50000) {
                    str = str + "注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n";
                } else if (((this.stockFlags >> 19) & 1L) > 0L && Integer.parseInt(this.amountInput.getText().toString()) > 150000) {
                    str = str + "注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n";
                }
            }
        }
        // Types 4 and 5 get a neutral title, 0 and 2 a buy title, and every other type a sell
        // title.
        int i9 = this.entrustType;
        if (i9 == 5 || i9 == 4) {
            dialog.setTitle("您确认委托么？");
        } else if (i9 == 0 || i9 == 2) {
            dialog.setTitle("您确认买入吗？");
        } else {
            dialog.setTitle("您确认卖出吗？");
        }
        dialog.setTableRows(create.getTableList());
        dialog.setContent(str);
        dialog.setWarnText(true);
        // Confirm stops silently when security verification is required but not done. Otherwise
        // the first matching branch wins, and only the last two branches submit from this dialog.
        dialog.setConfirmListener(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (FeatureConfig.isSecurityPolicyEnabled() && !SecurityPolicyManager.getInstance().isVerified()) {
                    return;
                }
                if (FeatureConfig.isAppropriatenessEnabled() && MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 0) {
                    // The business code is "32" for direct repayment, "37" for collateral
                    // repayment, and "22" otherwise.
                    String str = MarginGeneralEntrust.isDirectRepay(MarginGeneralEntrust.this) ? "32" : MarginGeneralEntrust.isCollateralRepay(MarginGeneralEntrust.this) ? "37" : "22";
                    AppropriatenessManager instance = AppropriatenessManager.getInstance();
                    FragmentActivity activity = MarginGeneralEntrust.this.getActivity();
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    instance.startWithParams(activity, entrust, entrust.stockCode, MarginGeneralEntrust.getExchangeCode(entrust), MarginGeneralEntrust.getMarketCode(MarginGeneralEntrust.this), str, "1", "0", null, MarginGeneralEntrust.getAmountInput(MarginGeneralEntrust.this).getText().toString(), MarginGeneralEntrust.getRepayMode(MarginGeneralEntrust.this));
                } else if (FeatureConfig.isAppropriatenessEnabled() && (MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 2 || MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 3)) {
                    AppropriatenessManager instance2 = AppropriatenessManager.getInstance();
                    FragmentActivity activity2 = MarginGeneralEntrust.this.getActivity();
                    MarginGeneralEntrust entrust2 = MarginGeneralEntrust.this;
                    instance2.startWithDefaults(activity2, entrust2, entrust2.stockCode, MarginGeneralEntrust.getExchangeCode(entrust2), MarginGeneralEntrust.getMarketCode(MarginGeneralEntrust.this), "21", MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 2 ? "10" : "11", "0");
                } else if (MarginGeneralEntrust.isCollateralRepay(MarginGeneralEntrust.this) && FeatureConfig.isAppropriatenessEnabled() && MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 1) {
                    AppropriatenessManager instance3 = AppropriatenessManager.getInstance();
                    FragmentActivity activity3 = MarginGeneralEntrust.this.getActivity();
                    MarginGeneralEntrust entrust3 = MarginGeneralEntrust.this;
                    instance3.startWithParams(activity3, entrust3, entrust3.stockCode, MarginGeneralEntrust.getExchangeCode(entrust3), MarginGeneralEntrust.getMarketCode(MarginGeneralEntrust.this), "37", "2", "0", null, MarginGeneralEntrust.getAmountInput(MarginGeneralEntrust.this).getText().toString(), MarginGeneralEntrust.getRepayMode(MarginGeneralEntrust.this));
                } else if (FeatureConfig.getFlag() == 8661 && MarginGeneralEntrust.getEntrustKind(MarginGeneralEntrust.this) == 5 && MarginGeneralEntrust.needsRiskNotice(MarginGeneralEntrust.this)) {
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setTitle(MarginGeneralEntrust.this.getResources().getString(R.string.tishixinxi));
                    baseDialog.setContent("尊敬的投资者：根据监管规定：“投资者卖出信用账户内融资买入尚未了结合约的证券所得价款，须先偿还该投资者的融资欠款”。您使用卖券还款指定合约方式归还负债后如有剩余资金，请继续使用现金还款方式偿还您的剩余融资负债，切实履行投资者义务。");
                    baseDialog.setConfirmListener(MarginGeneralEntrust.this.getString(R.string.confirm), new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            // Submit first, then clear the stock input. The contract choice is
                            // cleared only when the risk notice applies.
                            MarginGeneralEntrust.this.doSubmit(null, null);
                            MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).reset();
                            if (MarginGeneralEntrust.needsRiskNotice(MarginGeneralEntrust.this)) {
                                MarginGeneralEntrust.this.resetContractSelection();
                            }
                        }
                    });
                    baseDialog.setCancelListener(MarginGeneralEntrust.this.getString(R.string.cancel), null);
                    baseDialog.showFrom(MarginGeneralEntrust.this.getActivity());
                } else {
                    MarginGeneralEntrust.this.doSubmit(null, null);
                    MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).reset();
                    if (MarginGeneralEntrust.needsRiskNotice(MarginGeneralEntrust.this)) {
                        MarginGeneralEntrust.this.resetContractSelection();
                    }
                }
            }
        });
        dialog.setCancelListener(getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.showFrom(getActivity());
    }

    // Ticks every 500 ms until the page is closed, firing the pending submit and price refresh.
    public class PriceHeartThread extends Thread {
        public boolean refreshPending = false;
        public int refreshTicks = 0;
        public boolean submitPending = false;
        public int submitTicks = 0;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            while (!MarginGeneralEntrust.isPageClosed(MarginGeneralEntrust.this)) {
                // Submit fires only on tick 1, about 500 ms after its counter is reset. Later
                // ticks never match, so it runs once per reset.
                if (this.submitPending && this.submitTicks == 1) {
                    MarginGeneralEntrust.this.submitOrder();
                }
                // Refresh fires only on tick 10, about 5 seconds after its counter is reset.
                if (this.refreshPending && this.refreshTicks == 10) {
                    MarginGeneralEntrust.this.refreshPrice(false);
                }
                // An interrupt does not end the loop. Only a closed page stops the thread.
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.toString();
                }
                // Counters keep growing past their targets, so each pending action waits for its
                // counter to be reset before it can fire again.
                this.submitTicks++;
                this.refreshTicks++;
            }
        }
    }
}
