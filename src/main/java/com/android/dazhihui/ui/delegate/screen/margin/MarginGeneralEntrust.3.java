package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.client.base.network.response.Result;
import app.client.base.ui.trade.entrust.MarginEntrustPresenterBase;
import app.appropriateness.AppropriatenessManager;
import app.trade.query.menu.view.TradeQueryView;
import app.client.base.ui.trade.entrust.margin.quick.QuickEntrustCluster;
import app.client.base.ui.trade.entrust.risk.notice.RiskNoticeListener;
import app.client.base.ui.trade.helper.TradeHelper;
import app.client.base.ui.widget.StockCodeKeyboard;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract$Presenter;
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Margin general entrust screen. It wires the form views to the presenter, keeps the shown amount
 * in step with the price and quantity fields, and reports field focus and input to the security
 * policy when that feature is enabled.
 */
public class MarginGeneralEntrust extends MarginEntrustPresenterBase<MarginCommonEntrustContract$Presenter>
        implements AppropriatenessManager.VerifyListener, TradeStockFuzzyQueryView.StockQueryListener,
        TradeQueryView, RiskNoticeListener {
    /**
     * Static, so the value is shared by every instance of this screen rather than held per screen.
     */
    public static String stockCode2;
    public static final String[] repayFieldNames = {"还款总额", "还款利息"};
    /**
     * Static and shared across instances. It is set once any entrust request succeeds.
     */
    public static boolean hasEntrustResult = false;
    public LinearLayout bottomLayout;
    public LinearLayout capitalTabLayout;
    public LinearLayout layoutAmount;
    public StockCodeKeyboard stockCodeKeyboard;
    public DropDownEditTextView accountSpinner;
    public DropDownEditTextView codeInput;
    public BuySellFiveWidget buySellFiveWidget;
    public int colorLevel;
    public TradeStockFuzzyQueryView stockQueryView;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public View minChartIndicator;
    public LinearLayout dataPanel;
    public LinearLayout layoutValidity;
    public String entrustNo;
    public QuickEntrustCluster quickEntrustCluster;
    public RecyclerView ccRecyclerView;
    public String limitPriceText;
    public ImageView helpImage;
    public boolean compactLayout;
    public EditText priceEdit;
    public EditText priceEdit2;
    public TextView availableLabel;
    public Vector<Integer> selectedIndexes;
    public TextView qydqHintText;
    public Button btnPriceUp;
    public Button btnCountMax;
    public LinearLayout rqmcTipsLayout;
    public ImageView priceUpButton;
    public ImageView priceDownButton;
    public ImageView countUpButton;
    public ImageView countDownButton;
    public int marketType;
    public Button priceTypeButton;
    public Button allButton;
    public Button btnQuickPrice1;
    public Button btnQuickPrice2;
    public Button btnQuickPrice3;
    public LinearLayout buySellTabLayout;
    public String pendingCode;
    public final String logTag;
    public int requestState;
    public String bondCode;
    public boolean priceUpdateEnabled;

    /**
     * Binds the click, touch, focus and text listeners of the entrust form views.
     */
    public final void setupListeners() {
        // One click listener instance is shared by all the views below, so it has to tell them
        // apart by the clicked view.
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
        // The buy/sell tab, the bottom layout and the max-count button are only wired in compact
        // layout. In the other layout their clicks are never handled here.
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
        // btnQuickPrice2 and btnQuickPrice3 adjust the quantity down and up. They do not change
        // the price.
        btnQuickPrice2.setOnClickListener(view -> fillQuantityDown(view));
        btnQuickPrice3.setOnClickListener(view -> fillQuantityUp(view));
        accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int index) {
                if (value == null) {
                    return;
                }
                // Column 0 of the account row is the account code and column 1 is the branch code.
                // The index comes from the spinner, so it must stay within accountTable.
                MarginGeneralEntrust.setAccountCode(MarginGeneralEntrust.this, TradeHelper.accountTable[index][0]);
                MarginGeneralEntrust.setBranchCode(MarginGeneralEntrust.this, TradeHelper.accountTable[index][1]);
                // Account and branch are stored before this check, so they change even when the
                // branch is not selectable and the type list is left alone.
                if (!MarginGeneralEntrust.isBranchSelectable(MarginGeneralEntrust.this)) {
                    return;
                }
                String[] options = TradeHelper.getTypeOptions(MarginGeneralEntrust.getAccountCode(MarginGeneralEntrust.this),
                        MarginGeneralEntrust.getBranchCode(MarginGeneralEntrust.this));
                ArrayList<String> list = new ArrayList<>();
                // An empty options array gives an empty type list, but the entrust type is still
                // reset to 0.
                for (int i = 0; i < options.length; i++) {
                    list.add(options[i]);
                }
                // The type list is reloaded with index 0 selected, and the entrust type is reset
                // to 0 to match. This keeps the dropdown and the stored type in step.
                MarginGeneralEntrust.getDropDownView(MarginGeneralEntrust.this).setDataList(list, 0, false);
                MarginGeneralEntrust.setEntrustType(MarginGeneralEntrust.this, 0);
            }
        });
        codeInput.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int index) {
                // The entrust type follows the index even when the value is null. Only the
                // resubmit below is skipped.
                MarginGeneralEntrust.setEntrustType(MarginGeneralEntrust.this, index);
                if (value == null) {
                    return;
                }
                // Taken together this condition reduces to entrust type 0, 2 or 4 with auto query
                // enabled. Only then are the quantity and price state cleared and the order
                // resubmitted. Types 1, 3 and 5 never reach this branch.
                if (MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) != 3
                        && MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) != 5
                        && MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) != 1
                        && (MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 0
                        || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 2
                        || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 4)
                        && FeatureConfig.isAutoQueryEnabled()) {
                    MarginGeneralEntrust.clearQuantityAndPriceState(MarginGeneralEntrust.this);
                    MarginGeneralEntrust.this.submitOrder();
                }
            }
        });
        // hideSoftInput is applied to the code field before its listeners are attached. Code input
        // then relies on the code keyboard shown in the touch and focus handlers.
        hideSoftInput(stockQueryView.getmEtCode());
        stockQueryView.getmEtCode().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (MarginGeneralEntrust.getSuggestPopup(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getSuggestPopup(MarginGeneralEntrust.this).dismiss();
                }
                if (MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this).reset();
                    MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this)
                            .show(MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                }
                MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).getmEtCode().requestFocus();
                // Returning false lets the EditText still handle the touch after the popup is
                // dismissed and the code keyboard is shown.
                return false;
            }
        });
        stockQueryView.getmEtCode().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this) != null) {
                        MarginGeneralEntrust.getCodeWatcher(MarginGeneralEntrust.this)
                                .show(MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).getmEtCode());
                    }
                    if (MarginGeneralEntrust.getSuggestPopup(MarginGeneralEntrust.this) != null) {
                        MarginGeneralEntrust.getSuggestPopup(MarginGeneralEntrust.this).dismiss();
                    }
                    // Focus and blur are reported in pairs for the code field, so the security
                    // policy can track how long input was active.
                    if (FeatureConfig.isSecurityPolicyEnabled()) {
                        SecurityPolicyManager.getInstance().onInputFocused(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                    }
                } else if (FeatureConfig.isSecurityPolicyEnabled()) {
                    SecurityPolicyManager.getInstance().onInputBlurred(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
                }
            }
        });
        // hideSoftInput is applied to the price field before its listeners are attached, in the
        // same way as the code field.
        hideSoftInput(priceEdit);
        priceEdit.setOnTouchListener((view, event) -> handlePriceTouch(view, event));
        priceEdit.setOnFocusChangeListener((view, hasFocus) -> handlePriceFocus(view, hasFocus));
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The price value is captured only while the price has not been edited. Empty text
                // and the "--" placeholder both store null, so no price is kept.
                if (!MarginGeneralEntrust.isPriceEdited(MarginGeneralEntrust.this)) {
                    String priceStr = MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).getText().toString();
                    if (!TextUtils.isEmpty(priceStr) && !priceStr.equals("--")) {
                        MarginGeneralEntrust.setPriceValue(MarginGeneralEntrust.this, priceStr);
                    } else {
                        MarginGeneralEntrust.setPriceValue(MarginGeneralEntrust.this, null);
                    }
                }
                if (MarginGeneralEntrust.isAutoCalcEnabled(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.refreshPriceState(MarginGeneralEntrust.this);
                    // For type 15 codes under the amount rule, a price change leaves the amount
                    // view as it is. The quantity watcher shows a face value for these codes
                    // instead.
                    if (StockPredicates.isType15Code(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                    } else if (s.length() != 0 && !s.toString().equals(".")
                            && MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).length() != 0) {
                        String amountStr;
                        if (StockPredicates.isType3(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                            if (MarginGeneralEntrust.isTradeAllowed(MarginGeneralEntrust.this)) {
                                MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                                // When trade is allowed under the type 3 amount rule, the amount
                                // uses the code input in place of the price text. It is formatted
                                // to 0 decimal places.
                                amountStr = Functions.formatNumber(MarginGeneralEntrust.calcAmount(entrust, MarginGeneralEntrust.getCodeInput(entrust),
                                        MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString(), 0);
                            } else {
                                amountStr = Functions.formatNumber(MarginGeneralEntrust.calcAmount(MarginGeneralEntrust.this, s.toString(),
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
                // This has to stay after the amount branches above, because they may set the view
                // VISIBLE. Once the price has been edited the amount stays hidden whatever was
                // computed.
                if (MarginGeneralEntrust.isPriceEdited(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                // The security policy hears about price changes only for real values, not for
                // empty text or the "--" placeholder.
                if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(s.toString()) && !s.toString().equals("--")) {
                    SecurityPolicyManager.getInstance().onInputChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
                }
                // While loading, a price change resubmits instead of resetting state. The
                // heartbeat reset below therefore runs only once loading has finished.
                if (MarginGeneralEntrust.isLoading(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.this.submitOrder();
                } else {
                    // Every entrust type but 1 is listed here, so type 1 keeps its quantity and
                    // price state when the price text changes.
                    if (MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 0
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 2
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 5
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 4
                            || MarginGeneralEntrust.getEntrustType(MarginGeneralEntrust.this) == 3) {
                        MarginGeneralEntrust.clearQuantityAndPriceState(MarginGeneralEntrust.this);
                        // A price that parses to zero resets the quantity keyboard to mode 0. It
                        // then returns before the heartbeat is restarted, so a zero price never
                        // turns price refresh on.
                        if (Functions.parseDouble(s.toString()) == 0.0d) {
                            MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this).setMode(0);
                            return;
                        }
                        // Any non-zero price restarts the heartbeat count from 0 and re-enables
                        // price refresh.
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
                if (MarginGeneralEntrust.isAutoCalcEnabled(MarginGeneralEntrust.this)) {
                    // Both fields must hold text and the price must not be a lone "." before any
                    // amount is shown.
                    if (s.length() == 0 || MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).length() == 0
                            || MarginGeneralEntrust.getPriceEdit(MarginGeneralEntrust.this).getText().toString().equals(".")) {
                        MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                    } else {
                        String amountStr;
                        if (StockPredicates.isType15Code(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                            // Face value depends only on the quantity text, so the price is not
                            // passed. The result still gets the "¥" prefix below, giving text such
                            // as "¥" + value + "元面额".
                            amountStr = MarginGeneralEntrust.calcFaceValue(MarginGeneralEntrust.this, s.toString()).toString() + "元面额";
                        } else if (StockPredicates.isType3(MarginGeneralEntrust.getMarketType(MarginGeneralEntrust.this)) && TradeHelper.isAmountRuleEnabled()) {
                            if (MarginGeneralEntrust.isTradeAllowed(MarginGeneralEntrust.this)) {
                                MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                                // This mirrors the price watcher: under the type 3 amount rule
                                // with trade allowed, the code input stands in for the price.
                                amountStr = Functions.formatNumber(MarginGeneralEntrust.calcAmount(entrust, MarginGeneralEntrust.getCodeInput(entrust),
                                        MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).getText().toString()).toString(), 0);
                            } else {
                                MarginGeneralEntrust entrust = MarginGeneralEntrust.this;
                                amountStr = Functions.formatNumber(MarginGeneralEntrust.calcAmount(entrust,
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
                // This comes last for the same reason as in the price watcher: an edited price
                // hides the amount after the branches may have shown it.
                if (MarginGeneralEntrust.isPriceEdited(MarginGeneralEntrust.this)) {
                    MarginGeneralEntrust.getAmountView(MarginGeneralEntrust.this).setVisibility(View.INVISIBLE);
                }
                // Quantity changes are reported only when the text is non-empty. Clearing the
                // field is not reported.
                if (FeatureConfig.isSecurityPolicyEnabled() && !TextUtils.isEmpty(s.toString())) {
                    SecurityPolicyManager.getInstance().onInputChanged(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        priceEdit2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (MarginGeneralEntrust.getSuggestPopup(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getSuggestPopup(MarginGeneralEntrust.this).dismiss();
                }
                if (MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this) != null) {
                    MarginGeneralEntrust.getQuantityKeyboard(MarginGeneralEntrust.this).show();
                }
                MarginGeneralEntrust.getCountEdit(MarginGeneralEntrust.this).requestFocus();
                // Returning true consumes the touch, so focus and the quantity keyboard have to be
                // handled here. Focus goes to the count edit returned by getCountEdit.
                return true;
            }
        });
        priceEdit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the code keyboard is hidden before the quantity keyboard is shown,
                    // so the two are never both requested by this listener.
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

    @Override
    public void onRequestSuccess(Result result) {
        // Because the flag is static, this success is seen by every instance, not only the one
        // that sent the request.
        hasEntrustResult = true;
    }

}
