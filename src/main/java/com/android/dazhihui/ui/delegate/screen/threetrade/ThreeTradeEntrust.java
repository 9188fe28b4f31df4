/*
 * Runs a stock order-entry screen. The user enters a six-digit code, a price and a quantity, and
 * the screen fills in the name, the price limits, a five-level quote panel and the largest
 * quantity allowed. When the code box reaches six characters, an 11102 query is sent. Its reply
 * selects a matching account, may auto-fill a price, and then requests quote frames 2939 and 2940,
 * which fill the panel. PollThread counts 500 ms ticks to decide when a price edit has settled or
 * the quote is stale, and RefreshThread turns those shared flags into max-quantity (12124) or
 * quote requests every 100 ms. Confirming an order may run a suitability check, then sends 12526
 * and clears the code, which resets the form through the code watcher.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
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
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.PopupHelper;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.ChartUtils;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as the suitability callback so AppropriatenessHelper can report back on the check started
 * from the confirmation dialog. A pass submits the order with the returned agreement number. A
 * failure clears the code.
 */
public class ThreeTradeEntrust extends TradeTableBaseFragment implements AppropriatenessHelper.SuitabilityCallback {

    // ========== 固定字段 ==========
    private Button operateButton;
    /**
     * A non-editable list built from TradeManager.accounts in the same order, so a list position
     * is also an index into that array; getAccountInfo and the account-switching loops rely on
     * this.
     */
    private DropDownEditTextView accountSpinner;
    /**
     * The +/- buttons act only while stockNameText is non-empty, so the name also signals that a
     * stock query has succeeded for the current code.
     */
    private TextView stockNameText, limitUpText,
            limitDownText, fundsText, canNumValueText;
    private EditText stockCodeEdit, stockOperateEdit, stockPriceEdit;

    // ========== 固定行情 ==========
    private TextView buy01PriceText, buy01NumText,
            buy02PriceText, buy02NumText,
            buy03PriceText, buy03NumText,
            buy04PriceText, buy04NumText,
            buy05PriceText, buy05NumText,
            sell01PriceText, sell01NumText,
            sell02PriceText, sell02NumText,
            sell03PriceText, sell03NumText,
            sell04PriceText, sell04NumText,
            sell05PriceText, sell05NumText;

    // ========== 上下 + - 数量 价格 图标 ==========

    private ImageView priceMinusBtn, priceAddBtn, numMinusBtn, numAddBtn;

    /**
     * Read from the arguments. Values 0 and 2 get the 买入 label, red styling and the suitability
     * check; every other value gets 卖出 and blue. It also picks the business id for the
     * max-quantity and order requests (0 to 3 only) and the quote re-query interval.
     */
    private int screenId;
    /**
     * The code used for queries. It is set only when the code box reaches six characters and is
     * emptied by resetQuoteFields, so a length of six is what the +/- buttons test for.
     */
    private String stockCode = "";
    private int priceTrend = -1;
    /**
     * The TradeManager.accounts row for the selected account. Index 0 is sent as field 1021 and
     * index 1 as 1019. Three empty strings mean there are no accounts, and the order button
     * rejects that.
     */
    private String[] currentAccount;
    private String actionText = "";
    /**
     * maxCountLabel prefixes the max-quantity text and follows the same screenId rule as
     * actionText. marketCode is the 1021 value from the stock query reply and is used to build the
     * quote code.
     */
    private String maxCountLabel = "", initialName = null, marketCode;
    /**
     * Both come from the arguments. initialCode is written into the code box at setup.
     * initialAccount overrides the account choice when it matches an account number in the stock's
     * market.
     */
    private String initialCode = null, initialAccount = null;
    /**
     * Id of the last trade request sent. Only netException reads it, to choose an error message,
     * and it is reset to -1 after each failure.
     */
    private int pendingRequestId = -1;
    private double availableFunds = 0.0;
    // 当前价格
    private String currentPrice;
    /**
     * Decimal places read from the 2939 frame. formatPrice uses it to place the point in every raw
     * integer price from the 2939 and 2940 frames. It is reset to 0 with the quote panel.
     */
    private int decimalDigits;
    /**
     * A raw integer read from the 2939 frame. Prices in the 2940 frame are coloured against it,
     * and it is formatted as the last close for the order-book auto-price.
     */
    private int prevCloseDigits;
    /**
     * The price sent with the max-quantity query when the price box is empty. It is the normalized
     * buy value from the stock query, or the latest quote price in order-book mode.
     */
    private String defaultPrice = "";
    /**
     * The last known max quantity, as a string. It is empty when unknown, and buildQuantityWarning
     * reads empty as 0.
     */
    private String maxCount;
    private String stockName;

    // ===== State =====
    private boolean priceTouched = false;
    /**
     * Set by the price watcher while no auto-fill has been counted yet. RefreshThread consumes it
     * by sending one max-quantity query on its next 100 ms pass.
     */
    private boolean pendingPriceFill = false;
    /**
     * Runs initTableIndex in a loop until onDestroy clears its running flag.
     */
    private RefreshThread refreshThread;
    /**
     * Chooses the +/- price step. A value of 2 gives 0.01, 3 gives 0.001, and anything else steps
     * by 0.01 formatted with priceStepText; that includes -1 when header 3801 is missing or not a
     * number. It comes from the stock query header, or from the 2939 frame in order-book mode.
     */
    private int priceDecimals = 2;
    /**
     * priceInputText mirrors the price box on every edit. lastPriceInput holds the text PollThread
     * last flagged for a re-query, so editing back to that same text does not re-query.
     */
    private String priceInputText = "", lastPriceInput = "";
    /**
     * Volatile because onDestroy nulls it while RefreshThread reads it. Readers copy it to a local
     * variable before use.
     */
    private volatile PollThread pollThread;
    /**
     * A format pattern with as many decimals as the last auto-filled price; for example, 12.345
     * gives 0.000. It is used for the default price step.
     */
    private String priceStepText = "0.00";
    /**
     * True only when the broker id is 8661. In that mode, price limits, step decimals and the
     * auto-filled price come from the quote frames instead of the stock query reply.
     */
    private boolean useOrderBook = false;
    /**
     * Counts automatic price fills for the current code. Both auto-fill paths require 0, so a
     * price is filled at most once until the code drops below six characters and this count is
     * reset.
     */
    private int autoFillCount = 0;
    /**
     * Read from the bjs_type argument. It gates the 特A/京A relabelling of the account list.
     */
    private boolean isBjsType = false;
    /**
     * Volatile stop flag for PollThread's loop, set in onDestroy.
     */
    private volatile boolean destroyed = false;
    /**
     * These three are compared by identity in handleResponse. Sending a new query replaces the
     * field, so a late reply to an earlier query matches no branch.
     */
    private TradeRequest stockInfoRequest = null;
    private TradeRequest maxCountRequest = null;
    private TradeRequest submitRequest = null;
    PacketRequest detailRequest;
    /**
     * Stays false until a 2939 frame is parsed for the current code. While it is false,
     * requestDetail asks for both 2939 and 2940; afterwards it asks only for 2940.
     */
    private boolean detailLoaded = false;
    /**
     * The quantity input popup attached to stockOperateEdit. The max-quantity reply sets its
     * maximum value and sell mode.
     */
    private PopupHelper operateHelper;

    /**
     * Row containers. Each quote row copies its own price into the price box when clicked, and
     * every container is tinted red or blue according to screenId.
     */
    private LinearLayout fundsLayout,
    // 5档小部件
    buy1Layout, buy2Layout, buy3Layout, buy4Layout, buy5Layout,
            sell1Layout, sell2Layout, sell3Layout, sell4Layout, sell5Layout,
            latestLayout, fiveLevelLayout,
            // + - 大布局
    codeLayout, priceLayout, countLayout;

    // ---- lifecycle ----

    @Override
    public void setupLayout() {
        // The order matters. Views are bound first; then arguments and threads are handled, which
        // needs fundsLayout to exist; then the popup is built; and last come the listeners, which
        // need operateHelper, actionText and screenId.
        View view = layoutInflater.inflate(R.layout.three_trade_entrust, null);
        addContentViewFull(view);
        bindViews(view);
        applyNameVariant();
        applyProductVariant();
        applyVariantB();

        // Clearing the code fires the code watcher's short-code branch, which runs
        // resetQuoteFields and puts every quote field into its -- state. pollThread must already
        // exist, because emptying the price box resets its counters.
        clearCodeInput();
        // A code passed in the arguments is written to both the box and stockCode before findViews
        // sends the stock query for it.
        if (initialCode != null) {
            stockCodeEdit.setText(initialCode);
            stockCode = initialCode;
            findViews();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes a suitability check left pending while the screen was paused. It does so only if
        // this fragment is the callback the helper currently holds, so a check belonging to
        // another screen is not resumed here.
        if (AppConfig.isAppropriatenessEnabled() &&
                AppropriatenessHelper.getInstance().isCurrentCallback(this) &&
                AppropriatenessHelper.getInstance().hasPendingCheck()) {
            AppropriatenessHelper.getInstance().resumeCheck();
        }
    }

    @Override
    public void initHeaderViews() {
        isVariantA = true;
    }


    /**
     * Reads the arguments, decides order-book mode, starts both background threads and derives the
     * buy/sell labels. It must run after bindViews because it sets fundsLayout's visibility, and
     * before applyVariantB, which reads actionText and screenId.
     */
    private void applyNameVariant() {

        // With no arguments, screenId stays 0, so the screen behaves as a buy screen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            screenId = bundle.getInt("screenId");
            initialCode = bundle.getString("scode");
            initialAccount = bundle.getString("saccount");
            initialName = bundle.getString("name");
            isBjsType= bundle.getBoolean("bjs_type");
        }
        if (AppConfig.getBrokerId() == 8661) {
            useOrderBook = true;
        }


        // A freshly built PollThread always has priceDirty false, so it is always started here.
        pollThread = new PollThread();
        if (!pollThread.priceDirty) {
            pollThread.start();
        }
        // Both threads run until onDestroy: PollThread until destroyed is set, and RefreshThread
        // until running is cleared.
        refreshThread = new RefreshThread();
        refreshThread.running = true;
        refreshThread.start();

        // ---- screenId ----
        actionText = screenId != 0 && screenId != 2 ? "卖出" : "买入";
        maxCountLabel = screenId != 0 && screenId != 2 ? "最多可卖" : "最多可买";
        // The same setting makes the stock query reply reject markets that
        // Functions.isSupportedMarket does not accept.
        if (AppConfig.isNeeqCheckEnabled()) {
            fundsLayout.setVisibility(View.VISIBLE);
        } else {
            fundsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every widget once. The decrement buttons are bound to the ids ending in plus_btn.
     */
    private void bindViews(View v) {
        stockNameText = (TextView) v.findViewById(R.id.stock_name_text);
        accountSpinner = (DropDownEditTextView) v.findViewById(R.id.account_spinner1);
        operateButton = (Button) v.findViewById(R.id.operate_btn);
        stockCodeEdit = (EditText) v.findViewById(R.id.stock_code_et);
        stockPriceEdit = (EditText) v.findViewById(R.id.stock_price_et);
        limitDownText = (TextView) v.findViewById(R.id.tv_dt);//   跌停
        stockOperateEdit = (EditText) v.findViewById(R.id.stock_operate_et);
        canNumValueText = (TextView) v.findViewById(R.id.can_num_value_text);
        limitUpText = (TextView) v.findViewById(R.id.tv_zt);//   涨停
        fundsLayout = (LinearLayout) v.findViewById(R.id.ll_zj);
        fundsText = (TextView) v.findViewById(R.id.tv_zj);


        // 行情
        buy01PriceText = (TextView) v.findViewById(R.id.buy01_price_text);
        sell01PriceText = (TextView) v.findViewById(R.id.sell01_price_text);
        buy02PriceText = (TextView) v.findViewById(R.id.buy02_price_text);
        sell02PriceText = (TextView) v.findViewById(R.id.sell02_price_text);
        buy03PriceText = (TextView) v.findViewById(R.id.buy03_price_text);
        sell03PriceText = (TextView) v.findViewById(R.id.sell03_price_text);
        buy04PriceText = (TextView) v.findViewById(R.id.buy04_price_text);
        sell04PriceText = (TextView) v.findViewById(R.id.sell04_price_text);
        buy05PriceText = (TextView) v.findViewById(R.id.buy05_price_text);
        sell05PriceText = (TextView) v.findViewById(R.id.sell05_price_text);


        buy01NumText = (TextView) v.findViewById(R.id.buy01_num_text);
        buy02NumText = (TextView) v.findViewById(R.id.buy02_num_text);
        buy03NumText = (TextView) v.findViewById(R.id.buy03_num_text);
        buy04NumText = (TextView) v.findViewById(R.id.buy04_num_text);
        buy05NumText = (TextView) v.findViewById(R.id.buy05_num_text);

        sell01NumText = (TextView) v.findViewById(R.id.sell01_num_text);
        sell02NumText = (TextView) v.findViewById(R.id.sell02_num_text);
        sell03NumText = (TextView) v.findViewById(R.id.sell03_num_text);
        sell04NumText = (TextView) v.findViewById(R.id.sell04_num_text);
        sell05NumText = (TextView) v.findViewById(R.id.sell05_num_text);

        // + -
        numMinusBtn = (ImageView) v.findViewById(R.id.num_plus_btn);
        numAddBtn = (ImageView) v.findViewById(R.id.num_add_btn);
        priceMinusBtn = (ImageView) v.findViewById(R.id.price_plus_btn);
        priceAddBtn = (ImageView) v.findViewById(R.id.price_add_btn);


        // 五档
        buy1Layout = (LinearLayout) v.findViewById(R.id.buy_1);
        buy2Layout = (LinearLayout) v.findViewById(R.id.buy_2);
        buy3Layout = (LinearLayout) v.findViewById(R.id.buy_3);
        buy4Layout = (LinearLayout) v.findViewById(R.id.buy_4);
        buy5Layout = (LinearLayout) v.findViewById(R.id.buy_5);
        sell1Layout = (LinearLayout) v.findViewById(R.id.sall_1);
        sell2Layout = (LinearLayout) v.findViewById(R.id.sall_2);
        sell3Layout = (LinearLayout) v.findViewById(R.id.sall_3);
        sell4Layout = (LinearLayout) v.findViewById(R.id.sall_4);
        sell5Layout = (LinearLayout) v.findViewById(R.id.sall_5);
        latestLayout = (LinearLayout) v.findViewById(R.id.zuixin_1);
        fiveLevelLayout = (LinearLayout) v.findViewById(R.id.five_buyorsell);


        // + -
        codeLayout = (LinearLayout) v.findViewById(R.id.ll_code);
        priceLayout = (LinearLayout) v.findViewById(R.id.ll_price);
        countLayout = (LinearLayout) v.findViewById(R.id.ll_count);


    }

    /**
     * Fills the account list and wires every listener: order-button validation, the quantity
     * popup, the +/- steppers, click-to-copy prices, and the code and price watchers that drive
     * the query flow. It finishes by tinting the views for buy or sell.
     */
    private void applyVariantB() {
        // 账户输入框
        ArrayList<String> accList = new ArrayList<String>();
        if (TradeManager.accounts != null) {
            for (int i = 0; i < TradeManager.accounts.length; i++) {
                accList.add(TradeManager.getMarketName(TradeManager.accounts[i][0]) + " " + TradeManager.accounts[i][1]);
            }
        }
        accountSpinner.setVisibility(View.VISIBLE);
        accountSpinner.setEditable(false);
        accountSpinner.setDataList(accList, 0, true);
        accountSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String value, int position) {
                // A null value is ignored and the previous currentAccount stays selected.
                if (value == null) return;
                currentAccount = getAccountInfo(position);
            }
        });
        // The starting account is whatever position the list was set to just above, which is 0.
        currentAccount = getSelectedAccountInfo();

        if (actionText != null) operateButton.setText(actionText);
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity popup is closed before validation and before the confirmation
                // dialog opens.
                if (operateHelper.isShowing()) {
                    operateHelper.hide();
                }
                // Rejects a missing account, or an empty market or account number; three empty
                // strings is what getSelectedAccountInfo returns when there are no accounts.
                if (currentAccount == null
                        || currentAccount[0] == null
                        || currentAccount[1] == null
                        || currentAccount[0].equals("")
                        || currentAccount[1].equals("")) {
                    showWarning("　　没有股东帐号，无法完成交易。");
                    return;
                }

                // Checks run in order: account, then all three fields filled, then a full
                // six-digit code. The first failure shows its warning and stops.
                if (stockCodeEdit.getText().length() == 0
                        || stockPriceEdit.getText().length() == 0
                        || stockOperateEdit.getText().length() == 0) {
                    showWarning("　　股票代码、价格、数量都必须填写。");
                    return;
                }
                if (stockCodeEdit.getText().length() != 6) {
                    showWarning("　　股票代码须为完整 6 位。");
                    return;
                }
                // All checks have passed, so the confirmation dialog is built.
                applyExtraColumn();
            }
        });

        // Returning true consumes the touch, so the field's own touch handling does not run. The
        // popup is opened, and focus and the caret are set here instead.
        stockOperateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                operateHelper.show();
                stockOperateEdit.requestFocus();
                stockOperateEdit.setSelection(stockOperateEdit.getText().length());
                return true;
            }
        });

        // Gaining focus shows the popup and losing it hides the popup, so moving to another field
        // closes it.
        stockOperateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    operateHelper.show();
                } else {
                    operateHelper.hide();
                }
            }
        });



         /*数量-*/
        numMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a full code, the steppers do nothing.
                if (stockCode.length() != 6) return;
                if (stockNameText.getText().toString() != null
                        && !stockNameText.getText().toString().equals("")
                        && stockOperateEdit.getText().toString() != null
                        && !stockOperateEdit.getText().toString().equals("")) {
                    // On screens 0 to 3 the step is 1000 shares for codes starting 83, 43, 82 or
                    // 87, and 100 otherwise. The value is lowered only when at least one full step
                    // remains, so it never goes below 0: 1500 minus 1000 gives 500, and 500 is
                    // left unchanged.
                    int per = ChartUtils.toInt(stockOperateEdit.getText().toString());
                    if (screenId == 2 || screenId == 3 || screenId == 0 || screenId == 1) {
                        if (stockCode.substring(0, 2).equals("83") || stockCode.substring(0, 2).equals("43") || stockCode.substring(0, 2).equals("82") || stockCode.substring(0, 2).equals("87")) {

                            if (per >= 1000) {
                                per = per - 1000;
                                stockOperateEdit.setText("" + per);
                            }

                        } else {
                            if (per >= 100) {
                                per = per - 100;
                                stockOperateEdit.setText("" + per);
                            }

                        }
                    } else {
                        if (per >= 100) {
                            per = per - 100;
                            stockOperateEdit.setText("" + per);
                        }
                    }

                    stockOperateEdit.setSelection(stockOperateEdit.getText().length());
                    stockOperateEdit.requestFocus();
                }
            }
        });
        /*数量+*/
        numAddBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (stockCode.length() != 6) return;
                if (stockNameText.getText().toString() != null
                        && !stockNameText.getText().toString().equals("")) {
                    if (stockOperateEdit.getText().toString() != null
                            && !stockOperateEdit.getText().toString().equals("")) {
                        // Adds one step, using the same 1000-or-100 rule as the decrement, to the
                        // current quantity; 300 on a code starting 60 becomes 400. An empty box
                        // starts at one step instead.
                        int per = ChartUtils.toInt(stockOperateEdit.getText().toString());
                        if (screenId == 2 || screenId == 3 || screenId == 0 || screenId == 1) {
                            if (stockCode.substring(0, 2).equals("83") || stockCode.substring(0, 2).equals("43") || stockCode.substring(0, 2).equals("82") || stockCode.substring(0, 2).equals("87")) {

                                stockOperateEdit.setText("" + (per + 1000));

                            } else {
                                stockOperateEdit.setText("" + (per + 100));

                            }
                        } else {
                            stockOperateEdit.setText("" + (per + 100));
                        }
                    } else {
                        if (screenId == 2 || screenId == 3 || screenId == 0 || screenId == 1) {
                            if (stockCode.substring(0, 2).equals("83") || stockCode.substring(0, 2).equals("43") || stockCode.substring(0, 2).equals("82") || stockCode.substring(0, 2).equals("87")) {

                                stockOperateEdit.setText("1000");

                            } else {
                                stockOperateEdit.setText("100");

                            }
                        } else {
                            stockOperateEdit.setText("100");
                        }
                    }
                    stockOperateEdit.setSelection(stockOperateEdit.getText().length());
                    stockOperateEdit.requestFocus();
                }
            }
        });


        /*价格-*/
        priceMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockCode.length() != 6) return;
                if (stockNameText.getText().toString() != null
                        && !stockNameText.getText().toString().equals("")
                        && stockPriceEdit.getText().toString() != null
                        && !stockPriceEdit.getText().toString().equals("")) {
                    // Steps down only from a positive price, with the step and format set by
                    // priceDecimals. With 2 decimals, 12.34 becomes 12.33; with priceStepText
                    // 0.000 and some other decimal count, 1.234 becomes 1.224.
                    double per = ChartUtils.toDouble(stockPriceEdit.getText().toString());
                    if (per > 0) {
                        switch (priceDecimals) {
                            case 2:
                                stockPriceEdit.setText(ChartUtils.format(per - 0.01, "0.00"));
                                break;
                            case 3:
                                stockPriceEdit.setText(ChartUtils.format(per - 0.001, "0.000"));
                                break;
                            default:
                                stockPriceEdit.setText(ChartUtils.format(per - 0.01, priceStepText));
                                break;
                        }
                    }

                    /*重新刷新可买的股数*/
                    if (availableFunds > 0 && ChartUtils.toDouble(stockPriceEdit.getText().toString()) > 0) {
                        // Derives the quantity from funds in whole lots of 100. Funds of 10000 at
                        // a price of 12.34 give 10000/12.34/100 = 8.10, the int cast truncates
                        // that to 8, and times 100 gives 800 shares.
                        maxCount = "" + (int) (availableFunds / ChartUtils.toDouble(stockPriceEdit.getText().toString()) / 100) * 100;
                        canNumValueText.setText(maxCountLabel + maxCount + "股");
                    }


                }
            }
        });
        /*价格＋*/
        priceAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the decrement, the increment also works on an empty price box, which
                // starts at 0.01.
                if (stockCode.length() != 6) return;
                if (stockNameText.getText().toString() != null
                        && !stockNameText.getText().toString().equals("")) {

                    if (stockPriceEdit.getText().toString() != null
                            && !stockPriceEdit.getText().toString().equals("")) {
                        double per = ChartUtils.toDouble(stockPriceEdit.getText().toString());
                        switch (priceDecimals) {
                            case 2:
                                stockPriceEdit.setText(ChartUtils.format(per + 0.01, "0.00"));
                                break;
                            case 3:
                                stockPriceEdit.setText(ChartUtils.format(per + 0.001, "0.000"));
                                break;
                            default:
                                stockPriceEdit.setText(ChartUtils.format(per + 0.01, priceStepText));
                                break;
                        }
                    } else {
                        stockPriceEdit.setText("0.01");
                    }

                    /*重新刷新可买的股数*/
                    if (availableFunds > 0 && ChartUtils.toDouble(stockPriceEdit.getText().toString()) > 0) {
                        // Uses the same lot rounding as the price decrement, applied to the new
                        // price.
                        maxCount = "" + (int) (availableFunds / ChartUtils.toDouble(stockPriceEdit.getText().toString()) / 100) * 100;
                        canNumValueText.setText(maxCountLabel + maxCount + "股");
                    }


                }
            }
        });
        limitUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking a limit value copies it into the price box unless it still shows the --
                // placeholder. Setting the text fires the price watcher just as typing does.
                if (limitUpText.getText().toString().equals("--")) {
                    return;
                }
                stockPriceEdit.setText(limitUpText.getText().toString());
            }
        });

        limitDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (limitDownText.getText().toString().equals("--")) {
                    return;
                }
                stockPriceEdit.setText(limitDownText.getText().toString());
            }
        });

        fundsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // fundsText shows the latest price from the 2940 frame, so clicking this row
                // copies that price into the price box.
                if (fundsText.getText().toString().equals("--")) {
                    return;
                }
                stockPriceEdit.setText(fundsText.getText().toString());
            }
        });
        stockPriceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME done action recomputes the quantity. Returning false leaves the
                // editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                /*重新刷新可买的股数*/
                    if (stockNameText.getText().toString() != null
                            && !stockNameText.getText().toString().equals("")) {
                        if (availableFunds > 0 && ChartUtils.toDouble(stockPriceEdit.getText().toString()) > 0) {
                            // Uses the same lot rounding as the +/- buttons, but with a long cast.
                            maxCount = "" + (long) (availableFunds / ChartUtils.toDouble(stockPriceEdit.getText().toString()) / 100) * 100;
                            canNumValueText.setText(maxCountLabel + maxCount + "股");
                        }
                    }
                }
                return false;
            }

        });

        // The length filter caps input at six characters, so the watcher's six-character branch is
        // the full-code case.
        stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        stockCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // For a full code, it stores the code, sends the stock query, hides the keyboard
                // and restarts idleTicks so the quote re-query timer counts from this code.
                if (s.length() == 6) {
                    stockCode = s.toString();
                    findViews();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            stockCodeEdit.getWindowToken(), 0); // 强制隐藏键盘
                    pollThread.idleTicks = 0;
                } else {
                    // Any shorter code, including an emptied box, clears the quote panel and
                    // re-arms the one-time price auto-fill.
                    resetQuoteFields();
                    priceTouched = false;
                    autoFillCount = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        stockPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirrors the text for PollThread, and an empty box cancels any pending settle
                // check. With a full code, a change while autoFillCount is still 0 (the auto-fill
                // itself sets the text before incrementing) requests an immediate max-quantity
                // query. Later edits restart tickCount, so PollThread waits for two quiet seconds
                // before flagging a re-query.
                priceInputText = stockPriceEdit.getText().toString();
                if (stockPriceEdit.getText().toString().length() == 0) {
                    pollThread.tickCount = 0;
                    pollThread.priceDirty = false;
                } else if (stockCodeEdit.getText().toString().length() == 6) {
                    if (autoFillCount == 0) {
                        pendingPriceFill = true;
                    } else {
                        pollThread.tickCount = 0;
                        pollThread.priceDirty = true;
                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        buy1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each quote row copies its own price into the price box, skipping empty or --
                // values. The copy fires the price watcher and so triggers a max-quantity
                // re-query.
                if (TextUtils.isEmpty(buy01PriceText.getText().toString())
                        || "--".equals(buy01PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(buy01PriceText.getText().toString());
            }
        });
        buy2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(buy02PriceText.getText().toString())
                        || "--".equals(buy02PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(buy02PriceText.getText().toString());
            }
        });
        buy3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(buy03PriceText.getText().toString())
                        || "--".equals(buy03PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(buy03PriceText.getText().toString());
            }
        });
        buy4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(buy04PriceText.getText().toString())
                        || "--".equals(buy04PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(buy04PriceText.getText().toString());
            }
        });
        buy5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(buy05PriceText.getText().toString())
                        || "--".equals(buy05PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(buy05PriceText.getText().toString());
            }
        });
        sell1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sell rows work the same way as the buy rows above.
                if (TextUtils.isEmpty(sell01PriceText.getText().toString())
                        || "--".equals(sell01PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(sell01PriceText.getText().toString());
            }
        });
        sell2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sell02PriceText.getText().toString())
                        || "--".equals(sell02PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(sell02PriceText.getText().toString());
            }
        });
        sell3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sell03PriceText.getText().toString())
                        || "--".equals(sell03PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(sell03PriceText.getText().toString());
            }
        });
        sell4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sell04PriceText.getText().toString())
                        || "--".equals(sell04PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(sell04PriceText.getText().toString());
            }
        });
        sell5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sell05PriceText.getText().toString())
                        || "--".equals(sell05PriceText.getText().toString())) {
                    return;
                }
                stockPriceEdit.setText(sell05PriceText.getText().toString());
            }
        });
        // 买入为红色，卖出为蓝色
        if (screenId == 2 || screenId == 0) {
            accountSpinner.setBackgroundResource(R.drawable.wt_frame_red);
            fiveLevelLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
            codeLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
            priceLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
            countLayout.setBackgroundResource(R.drawable.trade_et_red_frame);
            priceMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            priceAddBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            numMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_red_selector);
            numAddBtn.setBackgroundResource(R.drawable.trade_three_ban_add_red_selector);
            operateButton.setBackgroundResource(R.drawable.wt_button_buy);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            latestLayout.setBackgroundResource(R.drawable.xc_buy);
            buy1Layout.setBackgroundResource(R.drawable.xc_buy);
            buy2Layout.setBackgroundResource(R.drawable.xc_buy);
            buy3Layout.setBackgroundResource(R.drawable.xc_buy);
            buy4Layout.setBackgroundResource(R.drawable.xc_buy);
            buy5Layout.setBackgroundResource(R.drawable.xc_buy);
            sell1Layout.setBackgroundResource(R.drawable.xc_buy);
            sell2Layout.setBackgroundResource(R.drawable.xc_buy);
            sell3Layout.setBackgroundResource(R.drawable.xc_buy);
            sell4Layout.setBackgroundResource(R.drawable.xc_buy);
            sell5Layout.setBackgroundResource(R.drawable.xc_buy);
        } else {
            accountSpinner.setBackgroundResource(R.drawable.wt_frame_blue);
            fiveLevelLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
            codeLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
            priceLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
            countLayout.setBackgroundResource(R.drawable.trade_et_blue_frame);
            priceMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
            priceAddBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
            numMinusBtn.setBackgroundResource(R.drawable.trade_three_ban_minus_blue_selector);
            numAddBtn.setBackgroundResource(R.drawable.trade_three_ban_add_blue_selector);
            operateButton.setBackgroundResource(R.drawable.wt_button_sell);
            operateButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            latestLayout.setBackgroundResource(R.drawable.xc_sell);
            buy1Layout.setBackgroundResource(R.drawable.xc_sell);
            buy2Layout.setBackgroundResource(R.drawable.xc_sell);
            buy3Layout.setBackgroundResource(R.drawable.xc_sell);
            buy4Layout.setBackgroundResource(R.drawable.xc_sell);
            buy5Layout.setBackgroundResource(R.drawable.xc_sell);
            sell1Layout.setBackgroundResource(R.drawable.xc_sell);
            sell2Layout.setBackgroundResource(R.drawable.xc_sell);
            sell3Layout.setBackgroundResource(R.drawable.xc_sell);
            sell4Layout.setBackgroundResource(R.drawable.xc_sell);
            sell5Layout.setBackgroundResource(R.drawable.xc_sell);
        }
    }


    /**
     * Builds the quantity popup against the hosting activity's content view, so the host must be
     * ThreeTradeFragmentActivity or the cast throws. It is called again on a configuration change
     * so the popup matches the new layout.
     */
    private void applyProductVariant() {
        View convertView = ((ThreeTradeFragmentActivity) getActivity()).contentView;
        operateHelper = new PopupHelper(
                convertView,
                getActivity(),
                stockOperateEdit,
                convertView.findViewById(R.id.trade_content_base));
    }

    @Override
    public void setupStockOptions() {
        requestData(true);
    }

    @Override
    public TradePacket preprocessResponse(TradePacket packet) {
        // Adds the keys 1019, 1036, 1206 and 1277 with empty values, and returns the same packet
        // instance.
        packet.put("1019", "")
                .put("1036", "")
                .put("1206", "")
                .put("1277", "");
        return packet;
    }

    /**
     * 点击表格行：填入证券代码并切换到对应股东账号
     */
    @Override
    public void onRowClick(TableLayoutGroup.RowData rowItem, int position, String[] headers, String[] fields) {
        // Clearing first makes the code watcher reset the form even when the row holds the same
        // code as before. Writing a six-digit code then fires a fresh stock query.
        stockCodeEdit.setText("");
        Hashtable<String, String> row = getRowData(position);
        String code = row.get("1036");
        if (!TextUtils.isEmpty(code)) {
            stockCodeEdit.setText(code);
        }
        String market = row.get("1021");
        int length = TradeManager.accounts.length;
        // Selects an account whose market (index 0) equals the row's 1021 value. The first match
        // flagged 1 at index 2 wins and returns; without such a match, the last matching account
        // stays selected.
        for (int i = 0; i < length; i++) {
            if (TradeManager.accounts[i][0].equals(market)) {
                String flag = TradeManager.accounts[i][2];
                if (flag != null && flag.equals("1")) {
                    accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                    return;
                }
                accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
            }
        }
    }

    /**
     * 只保留 1021 为 9 或 10 的记录
     */
    @Override
    public TradePacket adjustResponse(TradePacket packet) {
        // Keeps only rows whose 1021 value is 9 or 10. A null packet gives null, and a packet
        // without rows is returned unchanged.
        if (packet == null) {
            return null;
        }
        if (packet.getRows() == null) {
            return packet;
        }
        // Arrays.asList is fixed-size, so the rows are copied into an ArrayList before any
        // removal.
        List list = Arrays.asList(packet.getRows());
        List rows = new ArrayList<>();
        rows.addAll(list);
        if (rows != null && rows.size() > 0) {
            // Walking from the end keeps the remaining indexes valid while rows are removed.
            for (int i = rows.size() - 1; i >= 0; i--) {
                String market = (String) ((Hashtable) rows.get(i)).get("1021");
                if (!market.equals("9") && !market.equals("10")) {
                    rows.remove(i);
                }
            }
        }
        if (rows != null && rows.size() > 0) {
            Hashtable[] hashtables = new Hashtable[rows.size()];
            for (int i = rows.size() - 1; i >= 0; i--) {
                hashtables[i] = (Hashtable) rows.get(i);
            }
            packet.setRows(hashtables);
        } else {
            // When no rows match, the packet gets null rows rather than an empty array.
            packet.setRows((Hashtable[]) null);
        }
        return packet;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        relayoutTable();
        // Records whether the popup was open before it is replaced.
        boolean wasShowing = operateHelper != null && operateHelper.isShowing();
        if (wasShowing) {
            operateHelper.hide();
        }
        applyProductVariant();
        // The popup helper is rebuilt against the activity's content view after reload, then shown
        // again if the previous one was showing.
        if (wasShowing) {
            operateHelper.show();
        }
    }

    /**
     * 适当性返回错误，提示风险的回调	 errorMsg 错误信息
     */
    @Override
    public void onCheckFailed(String errorMsg) {
        // Even a null message still clears the code, which resets the form through the code
        // watcher.
        if(errorMsg != null) {
            showMessageDialog(errorMsg);
        }
        clearCodeInput();
    }

    @Override
    public void onCheckError() {
        // Unlike onCheckFailed, the entered order is left in place.
        showMessageDialog("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onCheckPassed(String agreementNo) {
        // The agreement number goes into the order as field 6225.
        submitOrder(agreementNo);
    }

    /**
     * Builds the confirmation text from the current form and account and appends any quantity
     * warning. Confirming either starts the suitability check (screens 0 and 2 with the feature
     * on) or submits directly; cancel does nothing.
     */
    private void applyExtraColumn() {
        String confirmMsg = "股东账号:" + accountSpinner.getCurrentItem() + "\n";
        confirmMsg += "股票名称:" + stockNameText.getText().toString() + "\n";
        confirmMsg += "股票代码:" + stockCodeEdit.getText().toString() + "\n";
        confirmMsg += "委托数量:" + stockOperateEdit.getText().toString() + "\n";
        confirmMsg += "委托价格:" + stockPriceEdit.getText().toString() + "\n";
        confirmMsg += buildQuantityWarning();

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(actionText + "确认");
        dialog.setContent(confirmMsg);
        dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                if ((screenId == 0 || screenId == 2) && AppConfig.isAppropriatenessEnabled()) {
                    // reset clears any earlier check before the new one starts. The result comes
                    // back through onCheckPassed, onCheckFailed or onCheckError.
                    AppropriatenessHelper.getInstance().reset();
                    AppropriatenessHelper.getInstance().check(getActivity(), ThreeTradeEntrust.this,
                            stockCodeEdit.getText().toString(),
                            currentAccount[0], currentAccount[1],
                            "11",
                            screenId == 0 ? "21" : "22", "0");
                } else {
                    submitOrder(null);
                }
            }
        });
        dialog.setCancelButton(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.show(getActivity());
    }

    /**
     * Returns empty text unless the quantity exceeds maxCount, counting empty strings as 0.
     * Quantity 1200 against a max of 800 appends both warning lines, while 800 against 800 adds
     * nothing. An unknown max counts as 0, so any positive quantity triggers the warning.
     */
    private String buildQuantityWarning() {
        StringBuffer buffer = new StringBuffer();
        boolean showWarning = false;
        String act = stockOperateEdit.getText().toString();
        String max = maxCount;
        double actVal = !act.equals("") ? ChartUtils.toDouble(act) : 0;
        double maxVal = !max.equals("") ? ChartUtils.toDouble(max) : 0;
        if (actVal > maxVal) {
            showWarning = true;
            buffer.append(actionText + "的数量大于最大" + maxCountLabel + "，\n");
        }
        if (showWarning) {
            buffer.append("交易可能不会成功。");
        }
        return buffer.toString();
    }

    /**
     * Emptying the code box is how the form gets reset: the code watcher sees fewer than six
     * characters and runs resetQuoteFields.
     */
    private void clearCodeInput() {
        stockCodeEdit.setText("");
    }

    /**
     * Returns every quote and order field to empty or --, sets the popup maximum to 0, and marks
     * the quote as not loaded so the next requestDetail asks for 2939 again. Emptying the price
     * and quantity boxes also fires their listeners.
     */
    private void resetQuoteFields() {
        if (operateHelper != null) {
            operateHelper.setMaxValue(0);
        }
        stockCode = "";
        stockNameText.setText("");
        stockPriceEdit.setText("");
        stockOperateEdit.setText("");
        canNumValueText.setText(maxCountLabel + "--股");
        maxCount = "";

        limitDownText.setText("--");
        limitUpText.setText("--");


        buy01PriceText.setText("--");
        buy01PriceText.setTextColor(Color.BLACK);
        sell01PriceText.setText("--");
        sell01PriceText.setTextColor(Color.BLACK);


        buy02PriceText.setText("--");
        buy02PriceText.setTextColor(Color.BLACK);
        sell02PriceText.setText("--");
        sell02PriceText.setTextColor(Color.BLACK);


        buy03PriceText.setText("--");
        buy03PriceText.setTextColor(Color.BLACK);
        sell03PriceText.setText("--");
        sell03PriceText.setTextColor(Color.BLACK);


        buy04PriceText.setText("--");
        buy04PriceText.setTextColor(Color.BLACK);
        sell04PriceText.setText("--");
        sell04PriceText.setTextColor(Color.BLACK);


        buy05PriceText.setText("--");
        buy05PriceText.setTextColor(Color.BLACK);
        sell05PriceText.setText("--");
        sell05PriceText.setTextColor(Color.BLACK);

        buy01NumText.setText("--");
        buy01NumText.setTextColor(Color.BLACK);
        buy02NumText.setText("--");
        buy02NumText.setTextColor(Color.BLACK);
        buy03NumText.setText("--");
        buy03NumText.setTextColor(Color.BLACK);
        buy04NumText.setText("--");
        buy04NumText.setTextColor(Color.BLACK);
        buy05NumText.setText("--");
        buy05NumText.setTextColor(Color.BLACK);

        sell01NumText.setText("--");
        sell01NumText.setTextColor(Color.BLACK);
        sell02NumText.setText("--");
        sell02NumText.setTextColor(Color.BLACK);
        sell03NumText.setText("--");
        sell03NumText.setTextColor(Color.BLACK);
        sell04NumText.setText("--");
        sell04NumText.setTextColor(Color.BLACK);
        sell05NumText.setText("--");
        sell05NumText.setTextColor(Color.BLACK);


        detailLoaded = false;
        currentPrice = null;
        decimalDigits = 0;
        prevCloseDigits = 0;

        fundsText.setText("--");
        fundsText.setTextColor(Color.GRAY);

        /*京A股重置*/
        if (isBjsType) {
            if (AppConfig.isBjsEnabled()) {
                if (!TradeManager.isBjsAccountMode()) {
                    accountSpinner.replaceItemText("京A", "特A");
                }
            }
        }
    }

    /**
     * Maps the list position to the same index of TradeManager.accounts. With no accounts, it
     * returns three empty strings, which the order button rejects.
     */
    private String[] getSelectedAccountInfo() {
        int index = accountSpinner.getSelectedItemPosition();
        if (TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[index];
    }

    /**
     * Used by the account listener with the position it reports; it has the same empty-array rule
     * as getSelectedAccountInfo.
     */
    private String[] getAccountInfo(int index) {
        if (TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[index];
    }

    /**
     * 股票信息查询
     */
    public void findViews() {
        // Sends the 11102 query for stockCode, and nothing when the code is empty. Its reply
        // selects the account, may auto-fill the price, and then calls requestDetail.
        if (stockCode == null || stockCode.equals("")) return;
        pendingRequestId = 11102;
        TradePacket pkt = TradeManager.createPacket("11102");
        pkt.put("1003", "0").put("1036", stockCode);
        RequestPacket req = new RequestPacket(pkt.toBytes());
        RequestPacket[] arr = new RequestPacket[]{req};

        stockInfoRequest = new TradeRequest(arr);
        registRequestListener(stockInfoRequest);
        sendRequest(stockInfoRequest, false);
    }

    /**
     * 行情
     */
    public void requestDetail(boolean firstEntry) {
        // Requests the quote for stockCode in marketCode. It asks for both 2939 (name, decimals,
        // limits) and 2940 (levels, latest price) until a 2939 frame has been parsed, then only
        // 2940. Nothing is sent while disconnected.
        if (!TradeManager.isConnected()) return;
        if (stockCode == null) return;
        String d = Functions.buildQuoteCode(stockCode, marketCode);
        RequestPacket[] packets;
        if (!detailLoaded) {
            packets = new RequestPacket[]{
                    new RequestPacket(2939),
                    new RequestPacket(2940)
            };
            packets[0].writeString(d);
            packets[1].writeString(d);
        } else {
            packets = new RequestPacket[]{
                    new RequestPacket(2940)
            };
            packets[0].writeString(d);
        }
        detailRequest = new PacketRequest(packets);
        registRequestListener(detailRequest);
        sendRequest(detailRequest, firstEntry);
        // Sending restarts idleTicks, so the periodic re-query counts from this request. The local
        // copy guards against onDestroy nulling the field.
        PollThread poll = pollThread;
        if (poll != null) poll.idleTicks = 0;
    }

    /**
     * 最多可买可卖
     */
    public void setupTable() {
        // Sends the 12124 max-quantity query for the selected account, stockCode, and the price
        // box or defaultPrice when the box is empty. It is called from RefreshThread through
        // initTableIndex. screenId 0 to 3 maps to business ids 44 to 47; other screens send null.
        if (currentAccount == null) return;
        pendingRequestId = 11110;
        String price = stockPriceEdit.getText().toString().length() > 0
                ? stockPriceEdit.getText().toString() : defaultPrice;
        String businessId = null;
        switch (screenId) {
            case 0:
                businessId = "44";
                break;
            case 1:
                businessId = "45";
                break;
            case 2:
                businessId = "46";
                break;
            case 3:
                businessId = "47";
                break;
            default:
                break;
        }
        TradePacket pkt = TradeManager.createPacket("12124")
                .put("1026", businessId)
                .put("1021", currentAccount[0])
                .put("1019", currentAccount[1])
                .put("1036", stockCode)
                .put("1041", price);
        RequestPacket req = new RequestPacket(pkt.toBytes());
        RequestPacket[] arr = new RequestPacket[]{req};
        maxCountRequest = new TradeRequest(arr);
        registRequestListener(maxCountRequest);
        sendRequest(maxCountRequest, false);
    }

    /**
     * 委托请求
     */
    public void submitOrder(String agreementNo) {
        // Sends the 12526 order with business id 81 to 84 for screenId 0 to 3. The code is cleared
        // right after sending, so the form resets while the reply is pending.
        if (currentAccount == null) return;
        pendingRequestId = 12526;
        String code = stockCodeEdit.getText().toString();
        String price = stockPriceEdit.getText().toString();
        String quantity = stockOperateEdit.getText().toString();
        String businessId = null;
        switch (screenId) {
            case 0:
                businessId = "81";
                break;
            case 1:
                businessId = "82";
                break;
            case 2:
                businessId = "83";
                break;
            case 3:
                businessId = "84";
                break;
            default:
                break;
        }
        TradePacket pkt = TradeManager.createPacket("12526")
                .put("1026", businessId)
                .put("1021", currentAccount[0])
                .put("1019", currentAccount[1])
                .put("1036", code)
                .put("1041", price)
                .put("1040", quantity)
                .put("1059", "")
                .put("1347", "")
                .put("2324", "")
                .put("2325", "")
                .put("1024", "");
        // Only an order that passed the suitability check carries an agreement number.
        if (agreementNo != null) pkt.put("6225", agreementNo);
        RequestPacket req = new RequestPacket(pkt.toBytes());
        RequestPacket[] arr = new RequestPacket[]{req};
        submitRequest = new TradeRequest(arr);
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
        clearCodeInput();
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Handles two kinds of reply: quote frames (ResponsePacket types 2939 and 2940) and trade
        // replies (TradeResponse). Trade replies are told apart by comparing the request with the
        // three stored trade requests.
        if (response == null) return;
        if (response instanceof ResponsePacket) {
            ResponsePacket.ResponseFrame f = ((ResponsePacket) response).getFrame();
            if (f != null) {
                if (f.type == 2939) {
                    // A 2939 reply that arrives after the code was cleared is dropped, so it
                    // cannot refill a reset form.
                    if (TextUtils.isEmpty(stockCodeEdit.getText())) return;
                    byte[] buff = f.data;
                    if (buff != null && buff.length > 0) {
                        // Fields are read in frame order. The reads whose results are discarded
                        // only skip bytes, and they must stay so the later fields line up.
                        PacketReader reader = new PacketReader(buff);
                        reader.readString();
                        stockName = reader.readString();
                        reader.readByte();
                        decimalDigits = reader.readByte();
                        reader.readShort();
                        prevCloseDigits = reader.readInt();
                        int upLimit = reader.readInt();
                        int downLimit = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readByte();
                        reader.readInt();
                        int mktCode = reader.readByte();
                        reader.close();
                        // When the market byte is 3 on a bjs-type screen, with the feature on and
                        // accounts not in bjs mode, the account label 特A is shown as 京A.
                        if (mktCode == 3 && AppConfig.isBjsEnabled() && !TradeManager.isBjsAccountMode() && isBjsType) {
                            accountSpinner.replaceItemText("特A", "京A");
                        }
                        stockNameText.setText(stockName);

                        // In order-book mode, this frame supplies the step decimals and the limit
                        // prices; otherwise they come from the stock query reply.
                        if (useOrderBook) {
                            priceDecimals = decimalDigits;
                            limitUpText.setText(formatPrice(upLimit, decimalDigits));
                            limitDownText.setText(formatPrice(downLimit, decimalDigits));
                        }
                        // From now on, requestDetail asks only for 2940.
                        detailLoaded = true;
                    }
                    return;
                }
                if (f.type == 2940) {
                    byte[] buff = f.data;
                    if (buff != null && buff.length > 0) {
                        PacketReader reader = new PacketReader(buff);
                        // The first byte is a flag. When it is 1, the frame carries three extra
                        // ints, which are skipped before the level count.
                        int volume = reader.readByte();
                        int lastPrice = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        if (volume == 1) {
                            reader.readInt();
                            reader.readInt();
                            reader.readInt();
                        }
                        reader.readShort();
                        int levels = reader.readShort();
                        String[] priceArr = new String[levels];
                        String[] numArr = new String[levels];
                        int[] colorArr = new int[levels];
                        // Every level becomes a formatted price, a volume string and a colour
                        // measured against prevCloseDigits.
                        for (int i = 0; i < levels; i++) {
                            int p = reader.readInt();
                            int n = reader.readInt();
                            priceArr[i] = formatPrice(p, decimalDigits);
                            numArr[i] = "" + n;
                            colorArr[i] = priceColor(p, prevCloseDigits);
                        }
                        reader.close();
                        // Ignored if the code box was cleared in the meantime, so a late frame
                        // does not refill a reset form.
                        if (stockCode != null && !TextUtils.isEmpty(stockCodeEdit.getText().toString())) {
                            // The first half is shown in reverse as the sell rows and the second
                            // half in order as the buy rows. With 10 entries, sell1 is index 4,
                            // sell5 is index 0, buy1 is index 5 and buy5 is index 9. At most five
                            // pairs are shown.
                            for (int i = 0; i < levels / 2; i++) {
                                switch (i) {
                                    case 0:
                                        sell01PriceText.setText(priceArr[(levels / 2 - 1 - i)]);
                                        sell01NumText.setText(numArr[(levels / 2 - 1 - i)]);
                                        sell01PriceText.setTextColor(colorArr[(levels / 2 - 1 - i)]);
                                        buy01PriceText.setText(priceArr[levels / 2 + i]);
                                        buy01NumText.setText(numArr[levels / 2 + i]);
                                        buy01PriceText.setTextColor(colorArr[levels / 2 + i]);
                                        break;
                                    case 1:
                                        sell02PriceText.setText(priceArr[(levels / 2 - 1 - i)]);
                                        sell02NumText.setText(numArr[(levels / 2 - 1 - i)]);
                                        sell02PriceText.setTextColor(colorArr[(levels / 2 - 1 - i)]);
                                        buy02PriceText.setText(priceArr[levels / 2 + i]);
                                        buy02NumText.setText(numArr[levels / 2 + i]);
                                        buy02PriceText.setTextColor(colorArr[levels / 2 + i]);
                                        break;
                                    case 2:
                                        sell03PriceText.setText(priceArr[(levels / 2 - 1 - i)]);
                                        sell03NumText.setText(numArr[(levels / 2 - 1 - i)]);
                                        sell03PriceText.setTextColor(colorArr[(levels / 2 - 1 - i)]);
                                        buy03PriceText.setText(priceArr[levels / 2 + i]);
                                        buy03NumText.setText(numArr[levels / 2 + i]);
                                        buy03PriceText.setTextColor(colorArr[levels / 2 + i]);
                                        break;
                                    case 3:
                                        sell04PriceText.setText(priceArr[(levels / 2 - 1 - i)]);
                                        sell04NumText.setText(numArr[(levels / 2 - 1 - i)]);
                                        sell04PriceText.setTextColor(colorArr[(levels / 2 - 1 - i)]);
                                        buy04PriceText.setText(priceArr[levels / 2 + i]);
                                        buy04NumText.setText(numArr[levels / 2 + i]);
                                        buy04PriceText.setTextColor(colorArr[levels / 2 + i]);
                                        break;
                                    case 4:
                                        sell05PriceText.setText(priceArr[(levels / 2 - 1 - i)]);
                                        sell05NumText.setText(numArr[(levels / 2 - 1 - i)]);
                                        sell05PriceText.setTextColor(colorArr[(levels / 2 - 1 - i)]);
                                        buy05PriceText.setText(priceArr[levels / 2 + i]);
                                        buy05NumText.setText(numArr[levels / 2 + i]);
                                        buy05PriceText.setTextColor(colorArr[levels / 2 + i]);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The latest price goes into fundsText, coloured red, gray or green
                            // against the reference value.
                            currentPrice = formatPrice(lastPrice, decimalDigits);
                            fundsText.setText(currentPrice);
                            fundsText.setTextColor(priceColor(lastPrice, prevCloseDigits));

                            if (useOrderBook) {
                                defaultPrice = currentPrice;
                                // The order-book auto-fill runs once per code and only into an
                                // empty box. calcQuotePrice picks the price from the action, the
                                // first buy and sell levels, the latest price and the last close.
                                if (!priceTouched && autoFillCount == 0 && stockPriceEdit.getText().toString().length() == 0) {
                                    String buyPrice = TradeManager.formatDecimal(buy01PriceText.getText().toString(), decimalDigits);
                                    String sellPrice = TradeManager.formatDecimal(sell01PriceText.getText().toString(), decimalDigits);
                                    String lastClosePrice = formatPrice(prevCloseDigits, decimalDigits);
                                    String autoPrice = TradeManager.calcQuotePrice(actionText,
                                            buyPrice, sellPrice, currentPrice, lastClosePrice);
                                    // The step pattern copies the auto-price's decimals. "12.345"
                                    // gives 0.000; a price with no dot, or with nothing after the
                                    // dot, gives 0.00.
                                    int dot = autoPrice.indexOf(".");
                                    if (dot > 0) {
                                        int decimals = autoPrice.length() - dot - 1;
                                        if (decimals > 0) {
                                            priceStepText = "0.";
                                            for (int i = 0; i < decimals; i++) priceStepText = priceStepText + "0";
                                        } else {
                                            priceStepText = "0.00";
                                        }
                                    } else {
                                        priceStepText = "0.00";
                                    }
                                    // setText runs before the increment, so the price watcher
                                    // still sees autoFillCount 0 and sets pendingPriceFill, which
                                    // triggers the first max-quantity query.
                                    stockPriceEdit.setText(autoPrice);
                                    autoFillCount++;
                                }
                            }
                        }
                    }
                    return;
                }
            }
        }

        if (response instanceof TradeResponse) {
            // The base class handles its own table replies before the checks below.
            super.handleResponse(request, response);
            TradeResponse tradeResponse = (TradeResponse) response;
            RequestPacket resp = tradeResponse.getPacket();
            if (!RequestPacket.isValid(resp, getActivity())) return;

            if (request == stockInfoRequest) {
                TradePacket packet = TradePacket.parse(resp.getData());
                String rawData = TradeUtils.toRawString(resp.getData());
                // A failed query clears the name, which keeps the +/- buttons inactive.
                if (!packet.isSuccess()) {
                    stockNameText.setText("");
                    return;
                }
                if (packet.getRowCount() == 0) return;
                if (packet.getString(0, "1036").equals("")) return;
                String origMarket = Functions.nullToEmpty(packet.getString(0, "1021")).trim();
                // With the check enabled, a market that Functions.isSupportedMarket rejects shows
                // a blocking dialog, and confirming it clears the code.
                if (AppConfig.isNeeqCheckEnabled() && !Functions.isSupportedMarket(origMarket)) {
                    showUnsupportedDialog();
                    return;
                }
                String market = origMarket;
                marketCode = market;
                // The first loop stops at the first matching account flagged 1. Without one, the
                // second loop selects the first account in that market. A passed-in account number
                // in the same market then overrides either choice.
                boolean switched = false;
                for (int i = 0; i < TradeManager.accounts.length; i++) {
                    if (TradeManager.accounts[i][0].equals(market)) {
                        String isHK = TradeManager.accounts[i][2];
                        if (isHK != null && isHK.equals("1")) {
                            accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                            switched = true;
                            break;
                        } else {
                            accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                        }
                    }
                }
                if (!switched) {
                    for (int i = 0; i < TradeManager.accounts.length; i++) {
                        if (TradeManager.accounts[i][0].equals(market)) {
                            accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                            break;
                        }
                    }
                }
                if (initialAccount != null && !initialAccount.equals("")) {
                    for (int i = 0; i < TradeManager.accounts.length; i++) {
                        if (initialAccount.equals(TradeManager.accounts[i][1])
                                && TradeManager.accounts[i][0].equals(market)) {
                            accountSpinner.setDataList(accountSpinner.getDataList(), i, true);
                            break;
                        }
                    }
                }
                stockNameText.setText(packet.getString(0, "1037"));

                // Outside order-book mode, the step decimals come from header 3801, or -1 if it is
                // missing or not a number. The 1181 and 1178 values give priceTrend and
                // defaultPrice, and 1172 and 1173 give the limits.
                if (!useOrderBook) {
                    String dStr = packet.getHeaderValue(rawData, "3801");
                    int digits = -1;
                    if (dStr != null) {
                        try {
                            digits = Integer.parseInt(dStr);
                        } catch (Exception ignored) {
                        }
                    }
                    priceDecimals = digits;
                    String buy = TradeManager.formatDecimal(packet.getString(0, "1181"), digits);
                    String sell = TradeManager.formatDecimal(packet.getString(0, "1178"), digits);
                    String b = TradeManager.normalizePrice(buy);
                    String s = TradeManager.normalizePrice(sell);
                    priceTrend = DisplayUtil.comparePrice(b, s);
                    defaultPrice = b;
                    String upLimit = TradeManager.formatWithDigits(packet.getString(0, "1172"), dStr);
                    String downLimit = TradeManager.formatWithDigits(packet.getString(0, "1173"), dStr);
                    limitUpText.setText(upLimit);
                    limitDownText.setText(downLimit);
                    TradeManager.formatDecimal(packet.getString(0, "1172"), digits);
                    TradeManager.formatDecimal(packet.getString(0, "1173"), digits);
                    // The one-time auto-fill through calcEntrustPrice uses the same empty-box and
                    // autoFillCount rules, and the same step derivation, as the order-book path.
                    if (!priceTouched && autoFillCount == 0 && stockPriceEdit.getText().toString().length() == 0) {
                        String b1buy1 = TradeManager.formatDecimal(packet.getString(0, "1156"), digits);
                        String b1sell1 = TradeManager.formatDecimal(packet.getString(0, "1167"), digits);
                        String autoPrice = TradeManager.calcEntrustPrice(actionText,
                                b1buy1, b1sell1, b, s);
                        int dot = autoPrice.indexOf(".");
                        if (dot > 0) {
                            int decimals = autoPrice.length() - dot - 1;
                            if (decimals > 0) {
                                priceStepText = "0.";
                                for (int i = 0; i < decimals; i++) priceStepText = priceStepText + "0";
                            } else {
                                priceStepText = "0.00";
                            }
                        } else {
                            priceStepText = "0.00";
                        }
                        stockPriceEdit.setText(autoPrice);
                        autoFillCount++;
                    }
                }

                // The quote is requested only after marketCode has been set from this reply,
                // because the quote code is built from it.
                requestDetail(false);
                return;
            }
            if (request == maxCountRequest) {
                TradePacket packet = TradePacket.parse(resp.getData());
                // A failure or an empty reply shows -- and empties maxCount. Otherwise the 1462
                // value sets the popup maximum, its sell mode (screens other than 0 and 2) and the
                // label. An empty 1462 leaves the popup unchanged but still writes the label.
                if (!packet.isSuccess()) {
                    canNumValueText.setText(maxCountLabel + "--股");
                    maxCount = "";
                    return;
                }
                if (packet.getRowCount() == 0) {
                    canNumValueText.setText(maxCountLabel + "--股");
                    maxCount = "";
                    return;
                }
                String value1462 = Functions.nullToEmpty(packet.getString(0, "1462"));
                if (!TextUtils.isEmpty(value1462)) {
                    operateHelper.setMaxValue(Integer.valueOf(value1462).intValue());
                    if (screenId != 0 && screenId != 2) {
                        operateHelper.setSellMode(true);
                    } else {
                        operateHelper.setSellMode(false);
                    }
                }
                canNumValueText.setText(maxCountLabel + value1462 + "股");
                maxCount = value1462;
                return;
            }
            if (request == submitRequest) {
                TradePacket packet = TradePacket.parse(resp.getData());
                // The form is cleared and the table reloaded before the result dialog. Success
                // shows the reply's 1042 value.
                clearCodeInput();
                reloadData();
                if (packet.isSuccess()) {
                    showMessageDialog("　　委托请求提交成功。合同号为：" + packet.getString(0, "1042"));
                } else {
                    showMessageDialog(packet.getMessage());
                }
            }
        }
    }

    private void showUnsupportedDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent("交易所不支持当前证券交易业务。");
        dialog.setConfirmButton("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                stockCodeEdit.setText("");
            }
        });
        // The dialog cannot be dismissed by cancelling; it can only be confirmed, which clears the
        // code and resets the form.
        dialog.setCancelable(false);
        dialog.show(getActivity());
    }

    /**
     * Runs on RefreshThread every 100 ms and turns flags into requests. A pending first fill or a
     * settled price edit sends the max-quantity query, and a due re-query sends a quote request
     * once the code is complete. pollThread is copied to a local because onDestroy can null the
     * field between checks.
     */
    public void initTableIndex() {
        PollThread poll = pollThread;
        if (poll != null && pendingPriceFill) {
            setupTable();
            pendingPriceFill = false;
        }
        if (poll != null && poll.priceChanged) {
            setupTable();
            poll.tickCount = 0;
            poll.priceDirty = false;
            poll.priceChanged = false;
        }
        // The due flag stays set while the code is incomplete, so the re-query fires as soon as a
        // full code is entered.
        if (poll != null && poll.requeryDue) {
            if (stockCodeEdit.getText().toString().length() == 6) {
                requestDetail(false);
                poll.idleTicks = 0;
                poll.requeryDue = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // destroyed ends PollThread's loop after its current sleep, and running ends
        // RefreshThread's loop. Nulling pollThread makes initTableIndex do nothing in between.
        super.onDestroy();
        destroyed = true;
        pollThread = null;
        refreshThread.running = false;
        refreshThread = null;
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
        // 11102 and 11110 failures show a network message. 12526 asks the user to check today's
        // orders to confirm whether the order went through. The id is reset to -1 afterwards, so a
        // later failure shows no dialog until a new tracked request is sent.
        switch (pendingRequestId) {
            case 11116:
            case 12526:
                showErrorOnUi("请求超时，请查询当日委托，确认是否成功提交 ");
                break;
            case 11110:
            case 11102:
                showErrorOnUi("网络中断，请设置网络连接");
                break;
            default:
                break;
        }
        pendingRequestId = -1;
    }

    private void showErrorOnUi(final String msg) {
        // Posts to the UI thread, so the dialog is shown there whichever thread reports the
        // failure.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog(msg);
            }
        });
    }

    @Override
    public void onScreenEvent(ScreenEvent event) {
        super.onScreenEvent(event);
    }

    @Override
    public int getCellColor(TradePacket resp, int row, int col) {
        // Colours a cell by the sign of its row's 1064 value: positive is red, negative uses the
        // blue resource, and zero or missing is black.
        String value = resp.getString(row, "1064");
        if (value != null) {
            if (Double.parseDouble(value) > 0) {
                return Color.RED;
            } else if (Double.parseDouble(value) < 0) {
                return getResources().getColor(R.color.bule_color);
            }
        }
        return Color.BLACK;
    }

    /**
     * Turns a raw integer price into text with digits decimal places. 0 gives --, and the sign is
     * dropped. Zeros are padded on the left until the length exceeds digits. Examples: 1234 with 2
     * digits gives 12.34, 5 with 2 digits gives 005 and then 0.05, and any value with 0 digits has
     * no point.
     */
    public String formatPrice(int raw, int digits) {
        if (raw == 0) return "--";
        String s = String.valueOf(Math.abs(raw));
        while (s.length() <= digits) s = "0" + s;
        if (digits == 0) return s;
        int split = s.length() - digits;
        return s.substring(0, split) + "." + s.substring(split);
    }

    /**
     * Above the reference is red, equal is gray, and below uses the dzh_green resource.
     */
    private int priceColor(int value, int ref) {
        if (value > ref) return 0xFFFF0000;
        if (value == ref) return Color.GRAY;
        return getResources().getColor(R.color.dzh_green);
    }


    /**
     * A timer thread that ticks every 500 ms. It raises priceChanged when a price edit has been
     * quiet for four ticks (about two seconds) and the text differs from the last one used. It
     * raises requeryDue when idleTicks reaches 10 on screens 0 and 1, or 24 on screens 2 and 3
     * (about 5 or 12 seconds). initTableIndex, the price watcher and requestDetail consume the
     * flags and reset the counters.
     */
    class PollThread extends Thread {
        public int tickCount = 0;
        public boolean priceDirty = false;
        public boolean priceChanged = false;
        public int idleTicks = 0;
        public boolean requeryDue = false;

        @Override
        public void run() {
            while (!destroyed) {
                // The exact comparison with 4 means the check happens once per edit. The price
                // watcher resets tickCount on every change, so only the last edit in a burst
                // reaches 4.
                if (priceDirty && tickCount == 4 && !priceInputText.equals(lastPriceInput)) {
                    priceChanged = true;
                    lastPriceInput = priceInputText;
                }
                // 行情重新查询间隔
                if (screenId == 0 || screenId == 1) {
                    // Other screenIds never set requeryDue.
                    if (idleTicks == 10) {
                        requeryDue = true;
                    }
                } else if (screenId == 2 || screenId == 3) {
                    if (idleTicks == 24) {
                        requeryDue = true;
                    }
                }
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                // Counters advance only after the sleep, so the first check after a reset sees 0.
                tickCount = tickCount + 1;
                idleTicks += 1;
            }
        }

    }

    /**
     * Calls initTableIndex every 100 ms until running is cleared in onDestroy. An interrupt only
     * cuts the current sleep short.
     */
    class RefreshThread extends Thread {
        public volatile boolean running = true;

        @Override
        public void run() {
            while (running) {
                initTableIndex();
                try {
                    sleep(100);
                } catch (InterruptedException localInterruptedException) {
                }
            }
            super.run();
        }
    }

}
