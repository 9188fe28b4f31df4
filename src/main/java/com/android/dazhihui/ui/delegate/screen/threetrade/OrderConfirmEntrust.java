/*
 * Runs an order entry screen that is a buy form when screenId is 4 and a sell form otherwise. The
 * user picks a stock, an account, a price, a quantity, a contract number, a seat and a shareholder
 * number, then confirms in a dialog before a 12526 order packet is sent. Entering or selecting a
 * code sends a 12518 order list query and an 11102 stock info query. The 11102 reply picks the
 * account, fills prices and then asks for quotes (2939 and 2940), whose replies fill the name, the
 * rise and drop prices and, in special-market mode, the default price. Every price edit sends a
 * 12124 check whose reply shows the available quantity. All replies meet in handleResponse, which
 * routes trade replies by comparing the request with the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.dialog.BaseDialog;
import app.net.StateUpdater;
import app.trade.PacketBuffer;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.appropriateness.AppropriatenessManager;
import app.trade.cancel.StockSelectEvent;
import app.util.FeatureConfig;
import app.util.NumberUtil2;
import app.util.PriceFormat;
import app.util.StockPredicates;
import app.jump.JumpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own header callback and as the listener of the fuzzy query view, so typed codes,
 * picked stocks and clearing arrive through onCodeInput, onStockSelected and onClear.
 */
public class OrderConfirmEntrust extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, TradeStockFuzzyQueryView.StockQueryListener {
    public DzhHeader header;
    public TableLayoutGroup entrustTable;
    /**
     * Row of TradeHelper.accounts at the spinner's current position, refreshed by getAccountInfo
     * before each check or submit; index 0 is sent as field 1021 and index 1 as field 1019.
     */
    public String[] accountInfo;
    /**
     * Buy or sell word chosen in init from screenId; reused for the button, the dialog title and
     * the warning text, and passed to TradeHelper when a default price is computed.
     */
    public String tradeLabel = "";
    public String availableLabel = "";
    public TextView tradePriceText;
    public TextView nowPriceText;
    public DropDownEditTextView accountSpinner;
    public TextView preCloseText;
    public TextView tradeAmountText;
    public EditText quantityEdit;
    public int screenId;
    public TradeStockFuzzyQueryView stockQueryView;
    public String titleText = null;
    public NioRequest quoteRequest;
    /**
     * Packet id of the latest 11102, 12124 or 12526 send, or -1. Any reply or network error sets
     * it back to -1. netException reads it to pick a prompt, and onKeyDown reads it to hold the
     * back key while a submit is pending.
     */
    public int lastRequestId = -1;
    /**
     * Decimal places from the 2939 quote reply, used by formatPrice for every 2940 price;
     * resetState sets it back to 0.
     */
    public int priceDigits;
    /**
     * Raw integer previous close from the 2939 reply, shown after scaling by priceDigits and
     * compared unscaled with the 2940 levels.
     */
    public int preClose;
    public int marketFlag;
    public TextView riseText;
    public TextView dropText;
    /**
     * Decimal places used by the plus and minus price buttons: 3 gives steps of 0.001 and any
     * other value steps of 0.01. It is set from field 3801 of the 11102 reply, or from priceDigits
     * in special-market mode.
     */
    public int priceScale = 2;
    public String tradePrice = "";
    public String priceInput = "";
    public String calcPrice = "";
    /**
     * Set in init when the feature flag equals 8661. When true, the now price, the default price
     * and the previous close come from the quote replies; when false, they come from the 11102
     * reply.
     */
    public boolean isSpecialMarket = false;
    public TradeRequest stockInfoRequest = null;
    public ImageView priceReduceBtn;
    /**
     * True after a table row filled the price, so the next reply does not put a computed default
     * in its place. The 11102 and 2940 handlers clear it once they have passed.
     */
    public boolean priceAutoFilled = false;
    public ImageView priceAddBtn;
    public ImageView numReduceBtn;
    public ImageView numAddBtn;
    public EditText contractNumEdit;
    public EditText seatEdit;
    public EditText accountEdit;
    public TableLayoutGroup.RowData selectedRowData;
    public TradeRequest checkRequest = null;
    public String shareholderNo;
    public boolean isBjs = false;
    /**
     * Values from the launching intent. The code is put into the query view at start, the price is
     * used once when the price field is still empty, and the account is matched against column 1
     * of TradeHelper.accounts on each 11102 reply.
     */
    public String initialStockCode = null;
    public String initialQuantity = null;
    public String initialPrice = null;
    public String initialAccount = null;
    public boolean hasInit = false;
    public TradeRequest submitRequest = null;
    public TradeRequest entrustListRequest = null;
    public String stockCode = "";
    public int[][] columnWidths = null;
    /**
     * First two characters of a selected code, sent as field 1003 and put in front of stockCode
     * for the quote request. When it is empty, requestQuote builds the code with
     * Functions.getFullCode instead.
     */
    public String marketPrefix;
    /**
     * Parallel to columnCodes: entry j is the header of the column whose value is read from field
     * columnCodes[j] of each 12518 reply row.
     */
    public String[] headerNames;
    public String[][] accountTable = null;
    public int totalCount = 0;
    public int rowCount = 0;
    public int priceColor = -1;
    public String stockMarket;
    /**
     * Index of the last tapped table row, passed to getRowData by fillSelectedRow.
     */
    public int selectedRow;
    /**
     * Field 1021 of the 11102 reply. It is set to null when a new 11102 request goes out, and is
     * then used to choose the account, to build the quote code and in the 2939 eligibility test.
     */
    public String shareholderCode;
    /**
     * Current price text. The 12124 check sends it when the price field is empty.
     */
    public String nowPriceValue = "";
    public String stockName;
    public String nowPriceStr;
    public boolean netErrorFlag = false;
    public String[] columnCodes;
    /**
     * Set once a 2939 reply is parsed; while it is true, requestQuote sends only 2940. Only
     * resetState clears it, so resetForm leaves it set.
     */
    public boolean hasQuoteData = false;
    /**
     * True from a 12518 send until handleResponse runs to its end or a network error arrives;
     * netException turns it into netErrorFlag.
     */
    public boolean listLoading = false;

    /**
     * Reads the launch extras, picks buy or sell wording, builds the account spinner, wires the
     * buttons and the price watcher, then sets up the order table and applies the launch code and
     * number. The click handlers read fields such as contractNumEdit only when clicked, after
     * those fields have been assigned further down.
     */
    @Override
    public void init(Bundle bundle) {
        // A flag value of 8661 turns on the quote-driven price mode described at isSpecialMarket.
        if (FeatureConfig.getFlag() == 8661) {
            this.isSpecialMarket = true;
        }
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt gives 0 when the extra is absent, and 0 leads to the sell wording below.
        this.screenId = extras.getInt("screenId");
        this.initialStockCode = extras.getString("scode");
        this.initialAccount = extras.getString("saccount");
        this.initialQuantity = extras.getString("snum");
        this.initialPrice = extras.getString("sPrice");
        this.isBjs = extras.getBoolean("bjs_type");
        // Only screenId 4 selects the buy labels and title; every other value selects sell.
        if (this.screenId == 4) {
            tradeLabel = "买入";
            availableLabel = "可买";
            titleText = getResources().getString(R.string.ThreeTradeMenu_CJQRMR);
        } else {
            tradeLabel = "卖出";
            availableLabel = "可卖";
            titleText = getResources().getString(R.string.ThreeTradeMenu_CJQRMC);
        }
        setContentView(R.layout.order_confirm_layout);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.create(this, this);
        TextView operateNumText = (TextView) findViewById(R.id.operate_num_text);
        TextView tradeAmountTv = (TextView) findViewById(R.id.trade_amount_tv);
        operateNumText.setText(tradeLabel + "数量");
        tradeAmountTv.setText(availableLabel + "数量");
        // One spinner entry per account row, made of the type name plus the account number. The
        // entry index therefore equals the row index in TradeHelper.accounts, which getAccountInfo
        // and the 11102 handler rely on. With no accounts the list stays empty.
        List<String> list = new ArrayList<>();
        if (TradeHelper.accounts != null) {
            for (int i = 0; i < TradeHelper.accounts.length; i++) {
                list.add(TradeHelper.getAccountTypeName(TradeHelper.accounts[i][0]) + " " + TradeHelper.accounts[i][1]);
            }
        }
        this.accountSpinner = (DropDownEditTextView) findViewById(R.id.account_spinner1);
        this.accountSpinner.setVisibility(View.VISIBLE);
        this.accountSpinner.setEditable(false);
        this.accountSpinner.setData(list, 0, true);
        Button operateBtn = (Button) findViewById(R.id.operate_btn);
        if (tradeLabel != null) {
            operateBtn.setText(tradeLabel);
        }
        if (this.screenId == 4) {
            operateBtn.setBackgroundResource(R.drawable.wt_button_buy);
        } else {
            operateBtn.setBackgroundResource(R.drawable.wt_button_sell);
        }
        this.stockQueryView = (TradeStockFuzzyQueryView) findViewById(R.id.fuzzy_query_code);
        this.stockQueryView.getmEtCode().setBackgroundResource(R.color.transparent);
        this.stockQueryView.setTradeStockFuzzyQueryListener(this);
        operateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order: all five fields must be non-empty, then the code must have
                // exactly 6 characters. Only then is the confirm dialog shown, and only its
                // confirm action submits.
                if (OrderConfirmEntrust.this.stockQueryView.getmEtCode().getText().length() == 0 || OrderConfirmEntrust.this.contractNumEdit.getText().length() == 0 || OrderConfirmEntrust.this.quantityEdit.getText().length() == 0 || OrderConfirmEntrust.this.seatEdit.getText().length() == 0 || OrderConfirmEntrust.this.accountEdit.getText().length() == 0) {
                    OrderConfirmEntrust.this.showShortToast("　　股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
                } else if (OrderConfirmEntrust.this.stockQueryView.getmEtCode().getText().length() != 6) {
                    OrderConfirmEntrust.this.showShortToast("　　股票代码须为完整 6 位。");
                } else {
                    OrderConfirmEntrust.this.showConfirmDialog();
                }
            }
        });
        this.quantityEdit = (EditText) findViewById(R.id.stock_operate_et);
        this.tradeAmountText = (TextView) findViewById(R.id.trade_amount_text);
        this.tradePriceText = (EditText) findViewById(R.id.trade_price_text);
        this.nowPriceText = (TextView) findViewById(R.id.price_now_text);
        this.preCloseText = (TextView) findViewById(R.id.price_before_text);
        this.riseText = (TextView) findViewById(R.id.price_rise_text);
        this.dropText = (TextView) findViewById(R.id.price_drop_text);
        this.priceReduceBtn = (ImageView) findViewById(R.id.price_reduce_btn);
        this.priceAddBtn = (ImageView) findViewById(R.id.price_add_btn);
        this.numReduceBtn = (ImageView) findViewById(R.id.num_reduce_btn);
        this.numAddBtn = (ImageView) findViewById(R.id.num_add_btn);
        this.contractNumEdit = (EditText) findViewById(R.id.contract_num_et);
        this.seatEdit = (EditText) findViewById(R.id.xiwei_et);
        this.accountEdit = (EditText) findViewById(R.id.account_et);
        if (FeatureConfig.getFlag() == 8624) {
            findViewById(R.id.tradebuy_layout02).setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.clear_btn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OrderConfirmEntrust.this.resetForm();
            }
        });
        this.numReduceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int goalNum;
                // Stepping needs a 6-character code with a resolved stock name, which also keeps
                // substring(0, 2) in range. Codes starting with 83, 43, 82 or 87 step by 1000 and
                // others by 100. The field changes only when the result stays non-negative: 1500
                // becomes 500, but 800 is left as it is for a 1000 step.
                if (OrderConfirmEntrust.this.stockCode.length() == 6 && Functions.nonNull(OrderConfirmEntrust.this.stockQueryView.getStockName()).length() > 0 && OrderConfirmEntrust.this.quantityEdit.getText().toString() != null && !OrderConfirmEntrust.this.quantityEdit.getText().toString().equals("")) {
                    int num = NumberUtil2.parseInt(OrderConfirmEntrust.this.quantityEdit.getText().toString());
                    if (OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("83") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("43") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("82") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("87")) {
                        goalNum = num - 1000;
                        if (num >= 1000) {
                            OrderConfirmEntrust.this.quantityEdit.setText(goalNum + "");
                        }
                    } else {
                        goalNum = num - 100;
                        if (num >= 100) {
                            OrderConfirmEntrust.this.quantityEdit.setText(goalNum + "");
                        }
                    }
                }
            }
        });
        this.numAddBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (OrderConfirmEntrust.this.stockCode.length() == 6 && Functions.nonNull(OrderConfirmEntrust.this.stockQueryView.getStockName()).length() > 0) {
                    // An empty field starts at one step, 1000 or 100 by the same prefix rule.
                    // Otherwise one step is added, so 300 becomes 400 for a code outside that
                    // prefix list.
                    if (OrderConfirmEntrust.this.quantityEdit.getText().toString() == null || OrderConfirmEntrust.this.quantityEdit.getText().toString().equals("")) {
                        if (OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("83") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("43") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("82") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("87")) {
                            OrderConfirmEntrust.this.quantityEdit.setText("1000");
                        } else {
                            OrderConfirmEntrust.this.quantityEdit.setText("100");
                        }
                    } else if (OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("83") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("43") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("82") || OrderConfirmEntrust.this.stockCode.substring(0, 2).equals("87")) {
                        int num = NumberUtil2.parseInt(OrderConfirmEntrust.this.quantityEdit.getText().toString());
                        EditText quantityText = OrderConfirmEntrust.this.quantityEdit;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(num + 1000);
                        stringBuilder.append("");
                        quantityText.setText(stringBuilder.toString());
                    } else {
                        int num = NumberUtil2.parseInt(OrderConfirmEntrust.this.quantityEdit.getText().toString());
                        EditText quantityText = OrderConfirmEntrust.this.quantityEdit;
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(num + 100);
                        stringBuilder2.append("");
                        quantityText.setText(stringBuilder2.toString());
                    }
                }
            }
        });
        this.priceReduceBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a positive parsed price is lowered. Scale 3 steps by 0.001 with three
                // decimals, and any other scale by 0.01 with two. So 10.25 at scale 2 becomes
                // 10.24, and 10.250 at scale 3 becomes 10.249.
                if (OrderConfirmEntrust.this.stockCode.length() == 6 && Functions.nonNull(OrderConfirmEntrust.this.stockQueryView.getStockName()).length() > 0 && OrderConfirmEntrust.this.tradePriceText.getText().toString() != null && !OrderConfirmEntrust.this.tradePriceText.getText().toString().equals("")) {
                    double price = NumberUtil2.parseDouble(OrderConfirmEntrust.this.tradePriceText.getText().toString());
                    if (price > 0.0d) {
                        int scale = OrderConfirmEntrust.this.priceScale;
                        if (scale != 2) {
                            if (scale != 3) {
                                OrderConfirmEntrust.this.tradePriceText.setText(NumberUtil2.format(price - 0.01d, "0.00"));
                            } else {
                                OrderConfirmEntrust.this.tradePriceText.setText(NumberUtil2.format(price - 0.001d, "0.000"));
                            }
                        } else {
                            OrderConfirmEntrust.this.tradePriceText.setText(NumberUtil2.format(price - 0.01d, "0.00"));
                        }
                    }
                }
            }
        });
        this.priceAddBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (OrderConfirmEntrust.this.stockCode.length() == 6 && Functions.nonNull(OrderConfirmEntrust.this.stockQueryView.getStockName()).length() > 0) {
                    // An empty field becomes 0.01 whatever the scale. Otherwise the minus button's
                    // step rule applies in reverse, so 9.99 at scale 2 becomes 10.00.
                    if (OrderConfirmEntrust.this.tradePriceText.getText().toString() == null || OrderConfirmEntrust.this.tradePriceText.getText().toString().equals("")) {
                        OrderConfirmEntrust.this.tradePriceText.setText("0.01");
                        return;
                    }
                    double price = NumberUtil2.parseDouble(OrderConfirmEntrust.this.tradePriceText.getText().toString());
                    int scale = OrderConfirmEntrust.this.priceScale;
                    if (scale != 2) {
                        if (scale != 3) {
                            OrderConfirmEntrust.this.tradePriceText.setText(NumberUtil2.format(price + 0.01d, "0.00"));
                        } else {
                            OrderConfirmEntrust.this.tradePriceText.setText(NumberUtil2.format(price + 0.001d, "0.000"));
                        }
                    } else {
                        OrderConfirmEntrust.this.tradePriceText.setText(NumberUtil2.format(price + 0.01d, "0.00"));
                    }
                }
            }
        });
        this.tradePriceText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Runs on every change, including text set by the buttons, quote rows, replies and row
            // fills. It stores the text in tradePrice and, once the code field holds 6 characters,
            // sends a new 12124 check whose reply refreshes the available quantity.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                OrderConfirmEntrust.this.tradePrice = OrderConfirmEntrust.this.tradePriceText.getText().toString();
                if (OrderConfirmEntrust.this.stockQueryView.getmEtCode().getText().toString().length() == 6) {
                    OrderConfirmEntrust.this.requestStockCheck();
                }
            }
        });
        this.riseText.setFocusable(false);
        this.dropText.setFocusable(false);
        // The contract number input is cut off at 8 characters.
        this.contractNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Tapping a quote row copies that price into the price field
        View.OnClickListener priceListener = new View.OnClickListener() {
            // Setting the price text here also fires the watcher above, so each tap sends a fresh
            // 12124 check.
            public void onClick(View v) {
                if (v.getId() == R.id.zuixin_1) {
                    OrderConfirmEntrust.this.tradePriceText.setText(OrderConfirmEntrust.this.nowPriceText.getText().toString());
                } else if (v.getId() == R.id.zuoshou_1) {
                    OrderConfirmEntrust.this.tradePriceText.setText(OrderConfirmEntrust.this.preCloseText.getText().toString());
                } else if (v.getId() == R.id.zhangting_1) {
                    OrderConfirmEntrust.this.tradePriceText.setText(OrderConfirmEntrust.this.riseText.getText().toString());
                } else if (v.getId() == R.id.dieting_1) {
                    OrderConfirmEntrust.this.tradePriceText.setText(OrderConfirmEntrust.this.dropText.getText().toString());
                }
            }
        };
        ((LinearLayout) findViewById(R.id.zuixin_1)).setOnClickListener(priceListener);
        ((LinearLayout) findViewById(R.id.zuoshou_1)).setOnClickListener(priceListener);
        ((LinearLayout) findViewById(R.id.zhangting_1)).setOnClickListener(priceListener);
        ((LinearLayout) findViewById(R.id.dieting_1)).setOnClickListener(priceListener);
        this.entrustTable = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        // splitKeyPairs gives header names in row 0 and their field codes in row 1. The two arrays
        // must stay the same length, since the 12518 handler indexes both with one counter.
        String[][] content = StateUpdater.splitKeyPairs("12519");
        this.headerNames = content[0];
        this.columnCodes = content[1];
        this.entrustTable.setHeaderColumn(this.headerNames);
        this.entrustTable.setBackgroundResource(R.drawable.norecord);
        this.entrustTable.setPullDownLoading(false);
        this.entrustTable.setColumnClickable(null);
        this.entrustTable.setContinuousLoading(true);
        this.entrustTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.entrustTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.entrustTable.setDrawHeaderSeparateLine(false);
        this.entrustTable.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.entrustTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.entrustTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.entrustTable.setLeftPadding(25);
        this.entrustTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.entrustTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        this.entrustTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.entrustTable.setFirstColumnColorDifferent(true);
        this.entrustTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener() {
            // Remembers the tapped row and copies its price, contract number and code into the
            // form.
            public void onTableRowClick(TableLayoutGroup.RowData rowData, int rowNo) {
                if (OrderConfirmEntrust.this.selectedRow != rowNo) {
                    OrderConfirmEntrust.this.selectedRow = rowNo;
                }
                OrderConfirmEntrust.this.selectedRowData = rowData;
                OrderConfirmEntrust.this.fillSelectedRow();
            }

            public void onTableColumnClick(TableLayoutGroup.RowData rowData, int column, int rowNo) {
            }

            public void onTableHeaderClick(int column) {
            }

            public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
            }
        });
        // The launch code is put into both the query view and stockCode, so the first requests use
        // it.
        if (this.initialStockCode != null) {
            this.stockQueryView.setStockCode(this.initialStockCode);
            this.stockCode = this.initialStockCode;
        }
        // The snum extra fills the contract number field, not the quantity field.
        if (this.initialQuantity != null) {
            this.contractNumEdit.setText(this.initialQuantity);
        }
    }

    /**
     * Sends a 12518 order list query for stockCode, with field 1026 set to 90 for buy and 89 for
     * sell, registers for the reply and marks listLoading. bgRequest is passed straight to
     * sendRequest. lastRequestId is left unchanged, so a failure here brings no network prompt.
     */
    public void requestEntrustList(boolean bgRequest) {
        if (this.stockCode != null) {
            String opc = "";
            if (this.screenId == 4) {
                opc = "90";
            } else {
                opc = "89";
            }
            RequestPacket[] packets = new RequestPacket[1];
            packets[0] = new RequestPacket(TradeHelper.newTradePacket("12518").set("1036", this.stockCode).set("1206", "").set("1277", "").set("1026", opc).getData());
            this.entrustListRequest = new TradeRequest(packets);
            registRequestListener(this.entrustListRequest);
            sendRequest(this.entrustListRequest, bgRequest);
            this.listLoading = true;
        }
    }

    /**
     * Clears every input, including the query view, the seat and the shareholder number, and
     * empties the order table with its no-record background. Unlike resetState it keeps
     * marketPrefix, hasQuoteData, priceDigits and preClose, so after a reset the next quote
     * request still skips 2939 if one was parsed before.
     */
    public final void resetForm() {
        this.seatEdit.setText("");
        this.accountEdit.setText("");
        this.priceAutoFilled = false;
        this.stockQueryView.clear();
        this.tradePriceText.setText("");
        this.quantityEdit.setText("");
        this.tradeAmountText.setText("--");
        this.contractNumEdit.setText("");
        this.nowPriceText.setText("");
        this.preCloseText.setText("");
        this.riseText.setText("");
        this.dropText.setText("");
        this.entrustTable.clearData();
        this.entrustTable.resetPosition();
        this.entrustTable.postInvalidate();
        this.tradePrice = "";
        this.priceInput = "";
        this.stockCode = "";
        this.entrustTable.setBackgroundResource(R.drawable.norecord);
    }

    /**
     * Resets price inputs, quote state and the table, but keeps the seat and shareholder number
     * fields. Setting hasQuoteData to false makes the next requestQuote ask for 2939 again. When
     * isBjs and the FeatureConfig and TradeHelper conditions hold, the 京A label set by a 2939
     * reply is turned back into 股转A.
     */
    public final void resetState() {
        this.priceAutoFilled = false;
        this.stockCode = "";
        this.marketPrefix = "";
        this.tradePriceText.setText("");
        this.quantityEdit.setText("");
        this.tradeAmountText.setText("--");
        this.contractNumEdit.setText("");
        this.nowPriceText.setText("");
        this.preCloseText.setText("");
        this.riseText.setText("");
        this.dropText.setText("");
        this.entrustTable.clearData();
        this.entrustTable.resetPosition();
        this.entrustTable.postInvalidate();
        this.hasQuoteData = false;
        this.nowPriceStr = null;
        this.priceDigits = 0;
        this.preClose = 0;
        this.entrustTable.setBackgroundResource(R.drawable.norecord);
        if (this.isBjs && FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.isBjLabelFixed()) {
            this.accountSpinner.replaceText("京A", "股转A");
        }
    }

    /**
     * Runs when the query view is cleared; it also drops the AppropriatenessManager state kept for
     * the previous stock.
     */
    @Override
    public void onClear() {
        resetState();
        AppropriatenessManager.getInstance().clearState();
    }

    /**
     * A typed code is used as given. marketPrefix keeps whatever the last selection or resetState
     * left, and requestStockInfo and requestQuote then use that prefix.
     */
    @Override
    public void onCodeInput(String code) {
        this.stockCode = code;
        requestEntrustList(false);
        requestStockInfo();
    }

    /**
     * Stores the plain code from Functions.getStockCode, and keeps the first two characters of the
     * event code as marketPrefix only when that code is longer than 2. Then the order list and the
     * stock info requests are sent, in that order.
     */
    @Override
    public void onStockSelected(StockSelectEvent selectEvent, boolean needToAutoJump) {
        this.stockCode = Functions.getStockCode(selectEvent.getCode());
        if (selectEvent.getCode().length() > 2) {
            this.marketPrefix = selectEvent.getCode().substring(0, 2);
        }
        requestEntrustList(false);
        requestStockInfo();
    }

    /**
     * Clears shareholderCode so the reply sets it fresh, marks lastRequestId as 11102, and sends
     * field 1003 (marketPrefix, or empty) with field 1036. The reply handler carries the chain on
     * by calling requestQuote.
     */
    public void requestStockInfo() {
        if (this.stockCode != null) {
            this.shareholderCode = null;
            this.lastRequestId = 11102;
            TradePacket tp = TradeHelper.newTradePacket("11102").set("1003", Functions.nonNull(this.marketPrefix)).set("1036", this.stockCode);
            RequestPacket[] packets = new RequestPacket[1];
            packets[0] = new RequestPacket(tp.getData());
            this.stockInfoRequest = new TradeRequest(packets);
            registRequestListener(this.stockInfoRequest);
            sendRequest(this.stockInfoRequest, false);
        }
    }

    /**
     * Skips when TradeHelper quotes are off or the query view has no stock name. The code is
     * marketPrefix plus stockCode, so prefix XX and 123456 give XX123456; otherwise
     * Functions.getFullCode builds it from the shareholder code. The first time, 2939 and 2940 go
     * out together. After that only 2940 is sent, since the 2939 values stay in the fields.
     */
    public void requestQuote(boolean bgRequest) {
        if (TradeHelper.isQuoteEnabled() && this.stockCode != null && !this.stockQueryView.getStockName().equals("")) {
            String code;
            if (Functions.nonNull(this.marketPrefix).length() > 0) {
                code = this.marketPrefix + this.stockCode;
            } else {
                code = Functions.getFullCode(this.stockCode, this.shareholderCode);
            }
            RequestPacket[] requestPacketArr;
            if (this.hasQuoteData) {
                requestPacketArr = new RequestPacket[1];
                requestPacketArr[0] = new RequestPacket(2940);
                requestPacketArr[0].setCode(code);
                this.quoteRequest = new NioRequest(requestPacketArr);
            } else {
                requestPacketArr = new RequestPacket[2];
                requestPacketArr[0] = new RequestPacket(2939);
                requestPacketArr[0].setCode(code);
                requestPacketArr[1] = new RequestPacket(2940);
                requestPacketArr[1].setCode(code);
                this.quoteRequest = new NioRequest(requestPacketArr);
            }
            registRequestListener(this.quoteRequest);
            sendRequest(this.quoteRequest, bgRequest);
        }
    }

    /**
     * Sends 12124 with the selected account, stockCode and a price, taking the price field text or
     * nowPriceValue when the field is empty. Field 1026 is 48 for buy and 49 for sell. The reply
     * sets tradeAmountText, which buildVolumeWarning later compares with the quantity.
     */
    public void requestStockCheck() {
        this.lastRequestId = 12124;
        this.accountInfo = getAccountInfo();
        String price = this.tradePriceText.getText().toString().length() > 0 ? this.tradePriceText.getText().toString() : this.nowPriceValue;
        String opc = "";
        if (this.screenId == 4) {
            opc = "48";
        } else {
            opc = "49";
        }
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(TradeHelper.newTradePacket("12124").set("1026", opc).set("1021", this.accountInfo[0]).set("1019", this.accountInfo[1]).set("1036", this.stockCode).set("1041", price).getData());
        this.checkRequest = new TradeRequest(packets);
        registRequestListener(this.checkRequest);
        sendRequest(this.checkRequest, false);
    }

    /**
     * Takes the code from the query view's edit text rather than stockCode. Sends 12526 with
     * price, quantity, seat, contract number and shareholder number, then clears the form straight
     * after sending; the reply clears it again and shows the result. lastRequestId 12526 holds the
     * back key until a reply or an error resets it.
     */
    public void submitEntrust() {
        this.lastRequestId = 12526;
        this.accountInfo = getAccountInfo();
        String stockNo = this.stockQueryView.getmEtCode().getText().toString();
        String price = this.tradePriceText.getText().toString();
        String quantity = this.quantityEdit.getText().toString();
        String contractNum = this.contractNumEdit.getText().toString();
        String opc = "";
        if (this.screenId == 4) {
            opc = "85";
        } else {
            opc = "86";
        }
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(TradeHelper.newTradePacket("12526").set("1026", opc).set("1021", this.accountInfo[0]).set("1019", this.accountInfo[1]).set("1036", stockNo).set("1041", price).set("1040", quantity).set("1059", this.seatEdit.getText().toString()).set("1347", contractNum).set("2324", this.accountEdit.getText().toString()).set("2325", "").set("1024", "").getData());
        this.submitRequest = new TradeRequest(packets);
        registRequestListener(this.submitRequest);
        sendRequest(this.submitRequest, true);
        resetForm();
    }

    /**
     * Resets lastRequestId first, so any reply, even a quote reply, ends the pending state that
     * netException and onKeyDown check. Quote packets (ResponsePacket) and trade packets
     * (PacketResponse) are tested one after the other. Trade replies are matched by identity with
     * the stored request objects, so a reply to a request that a newer send has replaced reaches
     * none of the branches.
     */
    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        this.lastRequestId = -1;
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (response instanceof ResponsePacket) {
            ResponsePacket.ResponseData responseData = ((ResponsePacket) response).getData();
            if (responseData != null) {
                byte[] content;
                PacketReader buffer;
                if (responseData.type == 2939) {
                    content = responseData.content;
                    if (content != null && content.length > 0) {
                        buffer = new PacketReader(content);
                        // The 2939 fields are read in a fixed order: market string, name, flag
                        // byte and price digits, then a short and several ints that are skipped,
                        // and the bourseflag byte last. Any change in that layout shifts every
                        // later read.
                        this.stockMarket = buffer.readString();
                        this.stockName = buffer.readString();
                        this.marketFlag = buffer.readByte();
                        this.priceDigits = buffer.readByte();
                        buffer.readShort();
                        this.preClose = buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        buffer.readByte();
                        buffer.readInt();
                        int bourseflag = buffer.readByte();
                        buffer.close();
                        // When bourseflag is 3 or the market starts with BJ, and isBjs holds with
                        // the FeatureConfig and TradeHelper conditions, the spinner label 股转A
                        // becomes 京A; resetState switches it back.
                        if ((bourseflag == 3 || this.stockMarket.startsWith("BJ")) && FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.isBjLabelFixed() && this.isBjs) {
                            this.accountSpinner.replaceText("股转A", "京A");
                        }
                        this.stockQueryView.setStockName(this.stockName);
                        // In special mode the price step follows the quote's decimal places, and
                        // the previous close is shown from the raw value.
                        if (this.isSpecialMarket) {
                            this.priceScale = this.priceDigits;
                            this.preCloseText.setText(formatPrice(this.preClose, this.priceScale));
                        }
                        this.hasQuoteData = true;
                        // Unless the flag is 8661, a tip blocks the stock in two cases. Without
                        // isBjs, it shows when the shareholder code is 23, bourseflag is 3 or the
                        // market starts with BJ. With isBjs, it shows when none of those hold and
                        // the market starts with SO; for example, an SO market with shareholder
                        // code 21 and bourseflag 1.
                        if (FeatureConfig.getFlag() != 8661) {
                            if (!this.isBjs && (Functions.nonNull(this.shareholderCode).equals("23") || bourseflag == 3 || this.stockMarket.startsWith("BJ"))) {
                                showDisableTip();
                            } else if (this.isBjs && !(Functions.nonNull(this.shareholderCode).equals("23") || this.stockMarket.startsWith("BJ") || !this.stockMarket.startsWith("SO") || bourseflag == 3)) {
                                showDisableTip();
                            }
                        }
                    }
                } else if (responseData.type == 2940) {
                    content = responseData.content;
                    if (content != null && content.length > 0) {
                        buffer = new PacketReader(content);
                        // The 2940 layout is: market byte, now price, a skipped int, the values
                        // shown in riseText and dropText, five skipped ints, three more when
                        // market is 1, a skipped short, then the level count followed by that many
                        // price and volume pairs.
                        int market = buffer.readByte();
                        int nowPrice = buffer.readInt();
                        buffer.readInt();
                        int rise = buffer.readInt();
                        int drop = buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        buffer.readInt();
                        if (market == 1) {
                            buffer.readInt();
                            buffer.readInt();
                            buffer.readInt();
                        }
                        buffer.readShort();
                        int sellPriceCount = buffer.readShort();
                        String[] sellPrices = new String[sellPriceCount];
                        String[] sellVolume = new String[sellPriceCount];
                        int[] sellPriceColors = new int[sellPriceCount];
                        for (int i = 0; i < sellPriceCount; i++) {
                            int sellPrice = buffer.readInt();
                            int sellVol = buffer.readInt();
                            sellPrices[i] = formatPrice(sellPrice, this.priceDigits);
                            sellVolume[i] = sellVol + "";
                            // Colors come from comparing the raw integers with preClose from the
                            // 2939 reply. After resetState, preClose is 0 until a 2939 reply
                            // arrives, so every positive level shows red until then.
                            if (sellPrice > this.preClose) {
                                sellPriceColors[i] = Color.RED;
                            } else if (sellPrice == this.preClose) {
                                sellPriceColors[i] = Color.GRAY;
                            } else {
                                sellPriceColors[i] = getResources().getColor(R.color.dzh_green);
                            }
                        }
                        buffer.close();
                        if (this.stockCode != null) {
                            String buyFirst = "";
                            String sellFirst = "";
                            int j = 0;
                            // With 10 levels, buyFirst is taken from index 4 and sellFirst from
                            // index 5. The loop only ever runs its j == 0 step, and with fewer
                            // than 2 levels both stay empty strings.
                            while (j < sellPriceCount / 2) {
                                if (j == 0) {
                                    buyFirst = sellPrices[(sellPriceCount / 2) - (j + 1)];
                                    sellFirst = sellPrices[(sellPriceCount / 2) + j];
                                    break;
                                }
                                j++;
                            }
                            this.nowPriceStr = formatPrice(nowPrice, this.priceDigits);
                            this.riseText.setText(formatPrice(rise, this.priceDigits));
                            this.dropText.setText(formatPrice(drop, this.priceDigits));
                            // The rise and drop colors are compared with the previous close text
                            // on screen; outside special mode, the 11102 reply set that text.
                            this.priceColor = PriceFormat.getPriceColor(this.riseText.getText().toString(), this.preCloseText.getText().toString());
                            this.riseText.setTextColor(this.priceColor);
                            this.priceColor = PriceFormat.getPriceColor(this.dropText.getText().toString(), this.preCloseText.getText().toString());
                            this.dropText.setTextColor(this.priceColor);
                            // Only in special mode does the quote set the now price, nowPriceValue
                            // and a default from TradeHelper.getQuoteEntrustPrice. The default is
                            // used only when the price field is empty and no row filled it, and
                            // initialPrice is then used once if the field is still empty.
                            if (this.isSpecialMarket) {
                                this.priceColor = PriceFormat.getPriceColor(this.nowPriceStr, this.preCloseText.getText().toString());
                                this.nowPriceText.setTextColor(this.priceColor);
                                this.nowPriceText.setText(this.nowPriceStr);
                                this.preCloseText.setTextColor(this.priceColor);
                                this.nowPriceValue = this.nowPriceStr;
                                this.calcPrice = TradeHelper.getQuoteEntrustPrice(this.tradeLabel, sellFirst, buyFirst, this.nowPriceStr, formatPrice(this.preClose, this.priceDigits));
                                if (!this.priceAutoFilled && this.tradePriceText.getText().toString().length() == 0) {
                                    this.tradePriceText.setText(this.calcPrice);
                                }
                                if (this.initialPrice != null) {
                                    if (this.tradePriceText.getText().toString().length() == 0) {
                                        this.tradePriceText.setText(this.initialPrice);
                                    }
                                    this.initialPrice = null;
                                }
                            }
                            // Clears priceAutoFilled, so a row fill holds back only one reply.
                            this.priceAutoFilled = false;
                        } else {
                            return;
                        }
                    }
                }
            }
        }
        if (response instanceof PacketResponse) {
            RequestPacket content2 = ((PacketResponse) response).getPacket();
            // Only packets that RequestPacket.check accepts are handled; resp is the text form
            // that the 3801 lookup below reads.
            if (RequestPacket.check(content2, this)) {
                String resp = PacketBuffer.toText(content2.getData());
                if (request == this.stockInfoRequest) {
                    TradePacket loTradePacket = TradePacket.parse(content2.getData());
                    if (loTradePacket.isOk()) {
                        // An empty result or an empty code field (1036) ends handling without a
                        // quote request, returning before listLoading is cleared.
                        if (loTradePacket.getRowCount() == 0) {
                            this.priceAutoFilled = false;
                            return;
                        }
                        if (loTradePacket.getString(0, "1036").equals("")) {
                            this.priceAutoFilled = false;
                            return;
                        }
                        // When the flag is not 8661 and FeatureConfig's new-three-market check is
                        // on, a shareholder code that fails isSpecialCodeNine shows the tip and
                        // stops before any account or price is set.
                        if (FeatureConfig.getFlag() != 8661 && FeatureConfig.isNewThreeMarket20180501Supported() && !StockPredicates.isSpecialCodeNine(loTradePacket.getString(0, "1021"))) {
                            showDisableTip();
                            return;
                        }
                        this.shareholderCode = loTradePacket.getString(0, "1021");
                        boolean accountSelected = false;
                        int i;
                        // Prefer the account of type "1" among those matching the shareholder code
                        for (i = 0; i < TradeHelper.accounts.length; i++) {
                            if (TradeHelper.accounts[i][0].equals(this.shareholderCode)) {
                                String accountType = TradeHelper.accounts[i][2];
                                if (accountType != null && accountType.equals("1")) {
                                    this.accountSpinner.setData(this.accountSpinner.getDataList(), i, false);
                                    accountSelected = true;
                                    break;
                                }
                                // A match of another type is selected for now while the search
                                // goes on.
                                this.accountSpinner.setData(this.accountSpinner.getDataList(), i, false);
                            }
                        }
                        // With no type-1 match, this loop replaces that provisional choice with
                        // the first matching row, so the end result is the type-1 match or else
                        // the first match.
                        if (!accountSelected) {
                            for (i = 0; i < TradeHelper.accounts.length; i++) {
                                if (TradeHelper.accounts[i][0].equals(this.shareholderCode)) {
                                    this.accountSpinner.setData(this.accountSpinner.getDataList(), i, false);
                                    break;
                                }
                            }
                        }
                        // A launch account that matches column 1 of a row overrides the choice
                        // above. initialAccount is never cleared, so it wins on every later 11102
                        // reply too.
                        if (!(this.initialAccount == null || this.initialAccount.equals(""))) {
                            for (i = 0; i < TradeHelper.accounts.length; i++) {
                                if (this.initialAccount.equals(TradeHelper.accounts[i][1])) {
                                    this.accountSpinner.setData(this.accountSpinner.getDataList(), i, false);
                                    break;
                                }
                            }
                        }
                        this.shareholderNo = loTradePacket.getString(0, "1021");
                        this.stockQueryView.setStockName(loTradePacket.getString(0, "1037"));
                        // Outside special mode the prices come from this reply. Field 3801 gives
                        // the decimals, 2 when missing or not a number, and fields 1181, 1178,
                        // 1156 and 1167 are scaled by it. Now price and previous close share one
                        // color from PriceFormat.getPriceColor.
                        if (!this.isSpecialMarket) {
                            int decimal = 2;
                            String decimalStr = loTradePacket.getValue(resp, "3801");
                            if (decimalStr != null) {
                                try {
                                    decimal = Integer.parseInt(decimalStr);
                                } catch (Exception e) {
                                    decimal = 2;
                                }
                            }
                            this.priceScale = decimal;
                            this.nowPriceValue = TradeHelper.trimPrice(TradeHelper.scalePrice(loTradePacket.getString(0, "1181"), this.priceScale));
                            String preCloseValue = TradeHelper.trimPrice(TradeHelper.scalePrice(loTradePacket.getString(0, "1178"), this.priceScale));
                            this.priceColor = PriceFormat.getPriceColor(this.nowPriceValue, preCloseValue);
                            this.nowPriceText.setText(this.nowPriceValue);
                            this.nowPriceText.setTextColor(this.priceColor);
                            this.preCloseText.setText(preCloseValue);
                            this.preCloseText.setTextColor(this.priceColor);
                            String buyPrice = TradeHelper.scalePrice(loTradePacket.getString(0, "1156"), this.priceScale);
                            String sellPrice2 = TradeHelper.scalePrice(loTradePacket.getString(0, "1167"), this.priceScale);
                            // The default price is written only into an empty field not filled by
                            // a row, and initialPrice gets its single chance after it.
                            this.calcPrice = TradeHelper.getDefaultEntrustPrice(this.tradeLabel, buyPrice, sellPrice2, this.nowPriceValue, preCloseValue);
                            if (!this.priceAutoFilled && this.tradePriceText.getText().toString().length() == 0) {
                                this.tradePriceText.setText(this.calcPrice);
                            }
                            if (this.initialPrice != null) {
                                if (this.tradePriceText.getText().toString().length() == 0) {
                                    this.tradePriceText.setText(this.initialPrice);
                                }
                                this.initialPrice = null;
                            }
                        }
                        // Quotes are requested only after the shareholder code and stock name are
                        // set, since requestQuote needs the name and may build the code from the
                        // shareholder code. In special mode the method returns here, leaving
                        // priceAutoFilled for the 2940 handler to clear.
                        requestQuote(false);
                        if (this.isSpecialMarket) {
                            return;
                        }
                    }
                    this.priceAutoFilled = false;
                } else if (request == this.checkRequest) {
                    // A failed check, a reply with no rows or an empty 1462 value each show -- as
                    // the available quantity.
                    TradePacket loTradePacket2 = TradePacket.parse(content2.getData());
                    if (!loTradePacket2.isOk()) {
                        this.tradeAmountText.setText("--");
                        return;
                    }
                    if (loTradePacket2.getRowCount() == 0) {
                        this.tradeAmountText.setText("--");
                    } else {
                        String amount = Functions.nonNull(loTradePacket2.getString(0, "1462"));
                        if (TextUtils.isEmpty(amount)) {
                            amount = "--";
                        }
                        this.tradeAmountText.setText(amount);
                    }
                } else if (request == this.submitRequest) {
                    // The form is cleared whether the submit succeeded or not. Success shows the
                    // contract number from field 1042; failure shows the server message.
                    TradePacket loTradePacket3 = TradePacket.parse(content2.getData());
                    resetForm();
                    if (!loTradePacket3.isOk()) {
                        promptTrade(loTradePacket3.getMessage());
                        return;
                    }
                    promptTrade("委托请求提交成功。合同号为：" + loTradePacket3.getString(0, "1042"));
                } else if (request == this.entrustListRequest) {
                    TradePacket loTradePacket4 = TradePacket.parse(content2.getData());
                    if (!loTradePacket4.isOk()) {
                        return;
                    }
                    this.totalCount = loTradePacket4.getInt("1289");
                    this.rowCount = loTradePacket4.getRowCount();
                    // When this reply has no rows but the table already holds rows, the table
                    // keeps them and switches to the normal background instead of the no-record
                    // one.
                    if (this.rowCount == 0 && this.entrustTable.getDataModel().size() <= 0) {
                        this.entrustTable.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    this.entrustTable.setBackgroundResource(R.drawable.white_shadow_bg);
                    List<TableLayoutGroup.RowData> tablelayoutItems = new ArrayList<>();
                    if (this.rowCount > 0) {
                        for (int i = 0; i < this.rowCount; i++) {
                            TableLayoutGroup.RowData layoutItem = new TableLayoutGroup.RowData();
                            String[] strs = new String[this.headerNames.length];
                            int[] colors = new int[this.headerNames.length];
                            // A column that cannot be read becomes -, then
                            // TradeHelper.formatColumnValue formats each value by its field code;
                            // every cell gets the same text color.
                            for (int j2 = 0; j2 < this.headerNames.length; j2++) {
                                try {
                                    strs[j2] = loTradePacket4.getString(i, this.columnCodes[j2]).trim();
                                } catch (Exception e2) {
                                    strs[j2] = "-";
                                }
                                strs[j2] = TradeHelper.formatColumnValue(this.columnCodes[j2], strs[j2]);
                                colors[j2] = getResources().getColor(R.color.list_header_text_color);
                            }
                            layoutItem.texts = strs;
                            layoutItem.colors = colors;
                            tablelayoutItems.add(layoutItem);
                        }
                        saveTableData(loTradePacket4, 0);
                        this.entrustTable.addData(tablelayoutItems, 0);
                    }
                }
            }
        }
        // Reached only when no branch above returned early.
        this.listLoading = false;
    }

    /**
     * Picks the prompt from lastRequestId. 11102 and 12124 get the lost-connection text. 12526
     * gets a timeout text asking the user to check today's orders, since the order may still have
     * gone through. An interrupted list load sets netErrorFlag.
     */
    @Override
    public void netException(NetRequest request, Exception e) {
        super.netException(request, e);
        if (this.lastRequestId == 11102 || this.lastRequestId == 12124) {
            showPromptOnUiThread("网络中断，请设置网络连接");
        } else if (this.lastRequestId == 12526) {
            showPromptOnUiThread("请求超时，请查询当日委托，确认是否成功提交 ");
        }
        if (this.listLoading) {
            this.netErrorFlag = true;
            this.listLoading = false;
        }
        this.lastRequestId = -1;
    }

    public final void showPromptOnUiThread(final String message) {
        // Posts the prompt to the UI thread, so it shows there whichever thread calls this.
        runOnUiThread(new Runnable() {
            public void run() {
                OrderConfirmEntrust.this.promptTrade(message);
            }
        });
    }

    /**
     * Lists account, name, code, quantity and price, with the buildVolumeWarning text as content.
     * Only the confirm action calls submitEntrust; cancel just closes.
     */
    public final void showConfirmDialog() {
        DialogModel model = DialogModel.create();
        model.add("股东账号:", this.accountSpinner.getCurrentItem());
        model.add("股票名称:", this.stockQueryView.getStockName());
        model.add("股票代码:", this.stockQueryView.getmEtCode().getText().toString());
        model.add("委托数量:", this.quantityEdit.getText().toString());
        model.add("委托价格:", this.tradePriceText.getText().toString());
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(this.tradeLabel + "确认");
        dialog.setTableRows(model.getTableList());
        dialog.setContent(buildVolumeWarning());
        dialog.setConfirmAction(getString(R.string.confirm), new BaseDialog.ActionListener() {
            public void onListener() {
                OrderConfirmEntrust.this.submitEntrust();
            }
        });
        dialog.setCancelAction(getString(R.string.cancel), null);
        dialog.showFrom(this);
    }

    /**
     * Compares the quantity with the available amount from the 12124 reply; either text, when
     * empty, counts as 0. Quantity 2000 against 1500 available gives the two-line warning, while
     * 1000 against 1500 gives an empty string. An empty quantity therefore never warns.
     */
    public final String buildVolumeWarning() {
        double buyMaxVolume;
        double sellMaxVolume;
        StringBuffer warning = new StringBuffer();
        String buyPrice = this.tradePriceText.getText().toString();
        String buyVolume = this.quantityEdit.getText().toString();
        String buyMaxText = this.tradeAmountText.getText().toString();
        String sellMaxText = this.riseText.getText().toString();
        String sellVolume2 = this.dropText.getText().toString();
        if (!buyPrice.equals("")) {
            NumberUtil2.parseDouble(buyPrice);
        }
        if (buyVolume.equals("")) {
            buyMaxVolume = 0.0d;
        } else {
            buyMaxVolume = NumberUtil2.parseDouble(buyVolume);
        }
        if (buyMaxText.equals("")) {
            sellMaxVolume = 0.0d;
        } else {
            sellMaxVolume = NumberUtil2.parseDouble(buyMaxText);
        }
        if (!sellMaxText.equals("")) {
            NumberUtil2.parseDouble(sellMaxText);
        }
        if (!sellVolume2.equals("")) {
            NumberUtil2.parseDouble(sellVolume2);
        }
        boolean hasWarning = false;
        if (buyMaxVolume > sellMaxVolume) {
            warning.append(this.tradeLabel + "的数量大于最大" + this.availableLabel + "，\n");
            hasWarning = true;
        }
        if (hasWarning) {
            warning.append("交易可能不会成功。");
        }
        return warning.toString();
    }

    /**
     * A non-cancelable tip whose text depends on isBjs; its single button clears the query view.
     */
    public final void showDisableTip() {
        BaseDialog dialog = new BaseDialog();
        Resources resources;
        int tipId;
        if (this.isBjs) {
            resources = getResources();
            tipId = R.string.bjs_disable_other_trade_type_tip;
        } else {
            resources = getResources();
            tipId = R.string.threeban_disable_other_trade_type_tip;
        }
        dialog.setContent(resources.getString(tipId));
        dialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
            public void onListener() {
                OrderConfirmEntrust.this.stockQueryView.clear();
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(this);
    }

    /**
     * Does nothing while the last list reply had no rows. priceAutoFilled is set before the code
     * is written, so replies set off by the new code do not replace the row's price with a
     * default. Writing the price also fires the 12124 check.
     */
    public void fillSelectedRow() {
        if (this.rowCount != 0) {
            Hashtable<String, String> table = getRowData(this.selectedRow);
            String price = Functions.nonNull(table.get("1041"));
            String contractNum = Functions.nonNull(table.get("1347"));
            String stockNo = Functions.nonNull(table.get("1036"));
            this.priceAutoFilled = true;
            this.stockQueryView.setStockCode(stockNo);
            this.tradePriceText.setText(price);
            this.contractNumEdit.setText(contractNum);
        }
    }

    /**
     * Returns three empty strings when there are no accounts. Otherwise it returns the row at the
     * spinner position, which lines up because the spinner list was built from the same array.
     */
    public final String[] getAccountInfo() {
        int index = this.accountSpinner.getSelectedItemPosition();
        if (TradeHelper.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeHelper.accounts[index];
    }

    /**
     * Inserts a decimal point scale digits from the right, padding with zeros first. 1234 at scale
     * 2 gives 12.34, 5 at scale 2 gives 0.05, and 1234 at scale 0 gives 1234. Zero shows as --,
     * and the absolute value is used, so -1234 also gives 12.34.
     */
    public String formatPrice(int price, int scale) {
        if (price == 0) {
            return "--";
        }
        String temp = String.valueOf(Math.abs(price));
        while (temp.length() <= scale) {
            temp = "0" + temp;
        }
        if (scale == 0) {
            return temp;
        }
        return temp.substring(0, temp.length() - scale) + "." + temp.substring(temp.length() - scale);
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.header = title;
    }

    /**
     * The header shows the buy or sell title chosen in init and reports clicks to this activity.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        DzhHeader.HeaderTitleInfo headerTitleInfo2 = info;
        headerTitleInfo2.style = 40;
        headerTitleInfo2.title = this.titleText;
        headerTitleInfo2.listener = this;
    }

    /**
     * A header child tagged 0 closes the screen; false is returned in every case.
     */
    @Override
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Reapplies the header theme after the base class switches the look.
     */
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.header.applyLookFace();
    }

    /**
     * Query text changes need nothing here; codes are acted on through onCodeInput and
     * onStockSelected.
     */
    @Override
    public void onTextChanged(CharSequence sequence) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens search and then still falls through to the back handling below.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            JumpHandler.Companion.openSearch(null);
        }
        // Back is consumed only while a 12526 submission is pending; the screen then shows a prompt
        // to check today's orders instead of closing.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.lastRequestId != 12526) {
            return super.onKeyDown(keyCode, event);
        }
        showPromptDialog("委托请求已发送，请查询当日委托，确认是否成功提交", true);
        return false;
    }
}
