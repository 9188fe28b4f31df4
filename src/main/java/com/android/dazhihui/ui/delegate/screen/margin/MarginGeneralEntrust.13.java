package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.util.Functions;

import app.trade.delegate.main.BaseTradeFragment;
import app.core.module.ui.trade.delegate.entrust.EntrustModeMenu;
import app.trade.query.menu.view.TradeQueryView;
import app.core.module.ui.trade.delegate.risk.notice.RiskNoticeListener;
import app.core.module.ui.trade.helper.TradeHelper;
import app.ui.dialog.BaseDialog;
import app.core.module.ui.widget.CodeWatcher;
import app.util.FeatureConfig;
import app.util.NumberUtil2;
import app.util.PriceLimitNotices;
import app.util.StockPredicates;
import java.util.Vector;

/**
 * Margin order-entry screen. The price and amount steppers choose their tick and lot from the
 * market type, board code, price mode and price decimals.
 */
public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements EntrustModeMenu.Callback,
        TradeStockFuzzyQueryView.StockQueryListener, RiskNoticeListener, TradeQueryView {
    public static String balanceHint;
    public static String entrustHint;
    public static final String[] choiceLabels = new String[]{"自动顺序还券", "指定合约还券"};
    public LinearLayout layoutAmount;
    public CodeWatcher codeWatcher;
    public TextView availableLabel_hxj;
    public BuySellFiveWidget buySellFiveWidget;
    public long flagBits;
    public String lastPrice;
    public TextView txt_dt;
    public RelativeLayout countPanel;
    public boolean isPriceEnabled;
    public String pendingCode;
    public TextView hintLabel;
    public Vector<Integer> selectedIndexes;
    public ImageView priceUpButton;
    public int entrustType;
    public String stockCode;
    public int maxNumberTemp;
    public String limitPriceText;
    public String bondValuation;
    public String[] contractArray;
    public boolean isQueryModeTree;
    public boolean isPriceEdited;

    /**
     * One listener handles every control on the screen, dispatched by view id. Each control has a
     * normal and a "_large" id, and both take the same path.
     */
    public class EntrustClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_entrust || id == R.id.btn_entrust_large) {
                // The keyboard is hidden before confirm runs.
                if (getKeyboard(MarginGeneralEntrust.this).isShowing()) {
                    getKeyboard(MarginGeneralEntrust.this).hide();
                }
                confirm(MarginGeneralEntrust.this);
                // The security policy is told about the entrust after confirm returns, whatever
                // confirm did, and only when the feature is enabled.
                if (FeatureConfig.isSercrityPoricySupported()) {
                    SecurityPolicyManager.getInstance().onEntrust();
                }
            } else if (id == R.id.img_price_down || id == R.id.img_price_down_large) {
                // Lowers the price by one tick
                if (isDecimalPriceMode(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    // A price press does nothing unless a stock is chosen (code set and name
                    // shown) and the price field holds text.
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")
                            && getPriceField(entrust).getText().toString() != null
                            && !getPriceField(entrust).getText().toString().equals("")) {
                        double oldprice = NumberUtil2.parseDouble(getPriceField(entrust).getText().toString());
                        if (FeatureConfig.isNationalDebtSupported() && StockPredicates.isType15Code(getMarketType(entrust))) {
                            if (TradeHelper.isFineTickMode()) {
                                if (oldprice > 0) {
                                    // Fine-tick mode for these codes steps by 0.005. The result is
                                    // rounded to three places, then turned into a float and
                                    // printed with Java's float text. Trailing zeros are therefore
                                    // dropped: 1.105 - 0.005 shows as "1.1". Any result at or
                                    // below zero is clamped to "0".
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
                                    // In price mode 1, board code "3" steps by 0.005 and every
                                    // other board by 0.001. Both clamp at 0 like the fine-tick
                                    // branch.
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
                                // Same 0.001 step, but the text goes through
                                // Functions.formatDecimal with 3 places, so trailing zeros are
                                // kept: 1.101 - 0.001 shows as "1.100", not "1.1" as in the float
                                // branches above.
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
                        // A price must be above one tick to step down; otherwise it is set to "0".
                        // For example, 0.005 with 3 decimals stays above 0.001 and becomes 0.004,
                        // but 0.001 becomes "0".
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
                    // With a stock chosen but an empty price field, the first up press writes one
                    // tick instead of parsing.
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")) {
                        if (getPriceField(entrust).getText().toString() != null
                                && !getPriceField(entrust).getText().toString().equals("")) {
                            double oldprice = NumberUtil2.parseDouble(getPriceField(entrust).getText().toString());
                            // The type-15 rules apply only when the national-debt feature is on.
                            // Otherwise these codes fall through to the decimal-count steps below.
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
                            // The four-decimal starting value is written in exponent form, the
                            // same text Java prints for 0.0001. Every other starting value here is
                            // a plain decimal.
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
                // "--" means no limit price is shown. The press is then ignored, so "--" is never
                // copied into the price field.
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
                // Tab indexes follow the order llCapitalTab 0, llSelfTab 1, llBuySellTab 2,
                // llMinChartTab 3.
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
                    // An amount not above one step becomes 0, so the amount never goes negative.
                    if (amount > currencyUnit) {
                        // The minimum-lot checks come before the plain step. An amount at or under
                        // the lot becomes 0, not lot minus step: with a lot of 200 and a step of
                        // 100, 200 drops to 0, not 100.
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
                    // setText leaves the cursor at the start of the field, so it is moved back to
                    // the end of the new amount.
                    getAmountEditText(entrust).setSelection(getAmountEditText(entrust).getText().toString().length());
                }
            } else if (id == R.id.iv_num_up || id == R.id.iv_num_up_large) {
                // Raises the amount by one step; amounts below the minimum lot jump to it
                if (isDecimalPriceMode(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                    if (entrust.stockCode != null && !getStockQueryView(entrust).getStockName().equals("")) {
                        // In decimal-price mode the step comes from getAmountStep for each press.
                        int currencyUnit = MarginGeneralEntrust.this.getAmountStep();
                        if (getAmountEditText(entrust).getText().toString() != null
                                && !getAmountEditText(entrust).getText().toString().equals("")) {
                            double amount = NumberUtil2.parseDouble(getAmountEditText(entrust).getText().toString());
                            // Below the minimum lot, the amount jumps to the lot instead of adding
                            // a step: with a lot of 100, 30 becomes 100. At or above the lot, the
                            // step from getAmountStep is added.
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
                        // Outside decimal-price mode the step is fixed. It is 1 when the minimum
                        // lot is 200 and 100 otherwise. So 200 rises to 201 on a min-lot-200 code,
                        // and 300 rises to 400 on others.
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
                MarginGeneralEntrust.this.refreshQuote();
            } else if (id == R.id.tv_qydq_hint) {
                // The full-screen dialog reads its type, title and content from the extras bundle;
                // type "0" is passed here.
                Intent intent = new Intent(MarginGeneralEntrust.this.getActivity(), FullScreenDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("title", MarginGeneralEntrust.this.getResources().getString(R.string.rqmc_qydq_title));
                bundle.putString("content", MarginGeneralEntrust.this.getResources().getString(R.string.rqmc_qydq_tip));
                intent.putExtras(bundle);
                MarginGeneralEntrust.this.getActivity().startActivity(intent);
            } else if (id == R.id.ll_rqmc_tips) {
                // The warning dialog shows the current text of the rqmc tip view. The confirm
                // button is given no listener.
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(MarginGeneralEntrust.this.getResources().getString(R.string.warn));
                dialog.setContent(getRqmcTipView(MarginGeneralEntrust.this).getText().toString());
                dialog.setConfirm(MarginGeneralEntrust.this.getResources().getString(R.string.confirm), null);
                dialog.showFrom(MarginGeneralEntrust.this.getActivity());
            }
        }
    }

}
