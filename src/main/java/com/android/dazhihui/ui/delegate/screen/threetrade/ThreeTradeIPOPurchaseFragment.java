/*
 * Runs a form for placing new-issue purchase (4097) or inquiry (4098) orders from a table of
 * issues. A stock reaches the form in one of three ways: from fragment arguments, from a clicked
 * table row, or from a six-character code that NewStockBatchLoader looks up. showStockInfo then
 * shows its price and quantity ranges and selects a shareholder account of its market. Price edits
 * are debounced through messageHandler into setupTable, which queries the available quantity, and
 * the operate button validates input, confirms and calls sendPurchaseOrder. handleResponse tells
 * replies apart by request identity, and clearing codeEdit cascades through its watcher into a
 * full reset.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Three-board trade IPO application / inquiry page.
 * 三板交易-新股申购
 */
public class ThreeTradeIPOPurchaseFragment extends TradeTableBaseFragment implements View.OnClickListener, AppropriatenessHelper.SuitabilityCallback {

    // 页面类型：4097 申购，4098 询价
    private int tradeType;
    // 选择的新股
    private ThreeTradeNewStock selectedStock;
    // 新股信息加载
    private NewStockBatchLoader stockQueryLoader;
    // 股东账号数据
    private final String[][] accountData = TradeManager.accounts;
    // 标识新股信息加载可用
    private boolean queryEnabled = true;

    /**
     * Only message 1 is used: it is the debounce signal posted by the price watcher, and on
     * delivery it runs setupTable to query the available quantity. applyVariantB removes it so a
     * cleared form sends no late query.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setupTable();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters here: bindViews must fill the view fields before findViews attaches listeners
     * to them, and initTableIndex runs last because it writes codeEdit and builds
     * stockQueryLoader, both of which the code watcher uses.
     */
    @Override
    public void setupLayout() {
        View view = layoutInflater.inflate(R.layout.three_trade_ipo_purchase_layout, null);
        addContentViewFull(view);

        bindViews(view);
        findViews();
        initTableIndex();
    }

    // 事件绑定
    private void findViews() {

        // Exactly six characters counts as a complete code: it triggers a lookup unless
        // queryEnabled is false and always hides the keyboard. Any other length, including the
        // empty text left by applyNameVariant, goes to applyVariantB, so shortening a code by one
        // character drops the selected stock and every shown detail.
        codeEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    if (queryEnabled) {
                        stockQueryLoader.queryStock(s.toString(), tradeType);
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                } else {
                    // applyVariantB empties priceEdit, which in turn fires the price watcher below
                    // and resets availableText to "--".
                    applyVariantB();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Debounces price typing: each change cancels any pending message 1 and posts a new one
        // 1500 ms out, so setupTable runs once after typing pauses for 1.5 s. Emptying the price
        // shows "--" instead; a message still pending then reaches setupTable, which returns on
        // the empty price.
        priceEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 1500L);
                } else {
                    availableText.setText("--");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        priceReduceButton.setOnClickListener(this);
        priceAddButton.setOnClickListener(this);
        countReduceButton.setOnClickListener(this);
        countAddButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
    }

    // 委托申请
    private TradeRequest purchaseRequest;

    /**
     * Builds and sends the order packet from the current form values, so callers must invoke it
     * before clearing the form. code is null for a normal order; onCheckPass passes its testName,
     * which is added under field 6225. Without a login it returns and nothing is sent.
     */
    private void sendPurchaseOrder(String code) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        String accountCode = null;
        String accountName = null;
        if (accountData != null) {
            // getRealPosition indexes accountData directly; this lines up because initTableIndex
            // built the spinner list from TradeManager.accounts in the same row order.
            String[] items = accountData[accountSpinner.getRealPosition()];
            accountCode = items[0];
            accountName = items[1];
        }

        // The mode field takes one value for purchase and another for inquiry; the market falls
        // back to "0" when selectedStock is null.
        TradePacket tradePacket = TradeManager.createPacket("22082")
                .put("1026", tradeType == 4097 ? "112" : "111")
                .put("1021", Functions.safeString(accountCode))
                .put("1019", Functions.safeString(accountName))
                .put("1003", Functions.safeString(selectedStock == null ? "0" : selectedStock.getMarket()))
                .put("1036", codeEdit.getText().toString())
                .put("1029", "1")
                .put("1041", priceEdit.getText().toString())
                .put("1040", countEdit.getText().toString());

        if (code != null) {
            tradePacket.put("6225", code);
        }
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(tradePacket.getData());
        // Kept in a field so handleResponse can recognise the reply by identity; the packet itself
        // rides along as the request's extra.
        purchaseRequest = new TradeRequest(requestPackets);
        registRequestListener(purchaseRequest);
        purchaseRequest.setExtra(tradePacket);
        sendRequest(purchaseRequest, true);
    }

    // 查询可用数量
    private TradeRequest inquiryRequest;
    /**
     * Queries the quantity available for the current account, code and price. It returns early
     * when not logged in, when the price is empty or within 0.00001 of zero, or when there are no
     * accounts, leaving availableText as it was.
     */
    private void setupTable() {
        if (!TradeManager.isLoggedIn()) return;

        // 将要拼凑数据
        String accountCode = "";
        String accountName = "";
        // && binds tighter than ||, so this reads: empty, or (below 0.00001 and above -0.00001); a
        // price of "0.000001" is therefore treated as zero and no query is sent.
        if (TextUtils.isEmpty(priceEdit.getText().toString())
                || NumberUtils.parseDouble(priceEdit.getText().toString()) < 0.00001
                && NumberUtils.parseDouble(priceEdit.getText().toString()) > -0.00001) {
            return;
        }
        if (accountData == null || accountData.length == 0) {
            return;
        }

        // 请求参数
        if (accountData != null) {
            String[] items = accountData[accountSpinner.getRealPosition()];
            accountCode = items[0];
            accountName = items[1];
        }
        TradePacket tradePacket = TradeManager.createPacket("12124")
                .put("1026", tradeType == 4097 ? "83" : "82")
                .put("1021", Functions.safeString(accountCode))
                .put("1019", Functions.safeString(accountName))
                .put("1036", codeEdit.getText().toString())
                .put("1041", priceEdit.getText().toString());

        // 请求
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(tradePacket.getData());
        // Replacing inquiryRequest on each call means a reply to an older inquiry no longer
        // matches it in handleResponse and is ignored; the code stored as extra adds a second
        // check there.
        inquiryRequest = new TradeRequest(requestPackets);
        inquiryRequest.setExtra(codeEdit.getText().toString());
        registRequestListener(inquiryRequest);
        sendRequest(inquiryRequest, false);
    }


    // 初始化股东账号
    private void initTableIndex() {
        // Mode and an optional preselected stock come from the arguments; with no arguments at all
        // the page defaults to purchase mode (4097).
        Bundle bd = this.getArguments();
        if (bd != null) {
            tradeType = bd.getInt("type");
            selectedStock = (ThreeTradeNewStock) bd.getParcelable("new_stock");
        } else {
            tradeType = 4097;
        }
        if (tradeType == 4097) {
            operateButton.setText("申购");
        } else {
            operateButton.setText("询价");
        }

        accountSpinner.setEditable(false);
        // One spinner entry per account row, in TradeManager.accounts order, labelled market name
        // plus column 1; selectMarket and the getRealPosition lookups both depend on this index
        // alignment.
        ArrayList<String> accountItems = new ArrayList<String>();
        if (TradeManager.accounts != null) {
            for (int i = 0; i < TradeManager.accounts.length; i++) {
                String marketName = TradeManager.getMarketName(TradeManager.accounts[i][0]);
                // When AppConfig.useJingAName is on, one market-name fragment is substituted with
                // another for display; only the label changes, not the account data.
                if (AppConfig.useJingAName()) {
                    marketName = marketName.replace("\u7279A", "\u4eacA");
                }
                accountItems.add(marketName + " " + TradeManager.accounts[i][1]);
            }
        }
        accountSpinner.setData(accountItems, 0, true);

        // 初始化新股列表
        stockQueryLoader = new NewStockBatchLoader();
        if (selectedStock != null) {
            codeEdit.setText(selectedStock.getStockCode());
            codeEdit.setSelection(codeEdit.getText().length());
            // Blocks lookups while this known stock stays in place; any edit that changes the code
            // length resets it to true through applyVariantB.
            queryEnabled = false;
            showStockInfo(selectedStock);
        }

        // A found stock replaces selectedStock and refreshes the display; a not-found result
        // changes nothing, leaving the form as applyVariantB cleared it.
        stockQueryLoader.setQueryListener(new NewStockBatchLoader.StockQueryListener() {
            @Override
            public void onStockLoaded(ThreeTradeNewStock stock) {                             // 查询成功
                selectedStock = stock;
                showStockInfo(stock);
            }

            @Override
            public void onStockNotFound() {

            }

            @Override
            public void onQueryStart() {                                                      // 开始查询
                // The loading dialog is shown and dismissed only while the fragment is added and
                // has an activity.
                if (getActivity() != null && isAdded()) {
                    getLoadingDialog().show();
                }
            }

            @Override
            public void onQueryFinish() {                                                     // 结束查询
                if (getActivity() != null && isAdded() && getLoadingDialog().isShowing()) {
                    getLoadingDialog().dismiss();
                }
            }
        });
    }

    // 更新基本信息
    private void showStockInfo(ThreeTradeNewStock stock) {
        // A null stock does nothing, which also covers onRowClick when the code watcher has
        // already cleared selectedStock.
        if (stock == null) {
            return;
        }
        codeNameText.setText(stock.getStockName());
        infoLayout.setVisibility(View.VISIBLE);
        endDateText.setText(stock.getEndDate());

        if (tradeType == 4098) {// 询价
            priceLabelText.setText("价格区间(元)");
            priceText.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
            priceEdit.setHint("请输入询价价格");
            countEdit.setHint("请输入询价数量");
        } else {
            // When cap equals limit there is a single price: it is shown and pre-filled into
            // priceEdit, which through the price watcher schedules an available-quantity query.
            // Otherwise only the range is shown and the user types a price.
            if (stock.getPriceCap().equals(stock.getPriceLimit())) {
                priceLabelText.setText("申购价格(元)");
                priceText.setText(stock.getPurchasePrice());
                priceEdit.setText(stock.getPurchasePrice());
            } else {
                priceLabelText.setText("价格区间(元)");
                priceText.setText(stock.getPriceLimit() + "-" + stock.getPriceCap());
            }
            priceEdit.setHint("请输入申购价格");
            countEdit.setHint("请输入申购数量");
        }
        // The quantity range is shown as limit-cap, for example "100-10000".
        countRangeText.setText(stock.getPurchaseLimit() + "-" + stock.getPurchaseCap());

        // 更新股东
        selectMarket(stock.getMarket());
    }

    // 按市场选择股东账号，优先选标记为 "1" 的账号
    private void selectMarket(String market) {
        // The first pass selects each account of the market in turn and stops at the first whose
        // column 2 is "1". If none is flagged, the second pass reselects the first account of the
        // market. Example: rows [A, flag 0], [B], [A, flag 1] with market A end on index 2; rows
        // [A, 0], [A, 0] end on index 0. With no matching row the selection stays unchanged.
        boolean flag = false;
        int dataLen = TradeManager.accounts.length;
        for (int i = 0; i < dataLen; i++) {
            if (TradeManager.accounts[i][0].equals(market)) {
                String type = TradeManager.accounts[i][2];
                if (type != null && type.equals("1")) {
                    flag = true;
                    accountSpinner.setData(accountSpinner.getDataList(), i, false);
                    break;
                }
                accountSpinner.setData(accountSpinner.getDataList(), i, false);
            }
        }

        if (!flag) {
            for (int i = 0; i < dataLen; i++) {
                // 选第一个市场匹配的股东账号
                if (TradeManager.accounts[i][0].equals(market)) {
                    accountSpinner.setData(accountSpinner.getDataList(), i, false);
                    break;
                }
            }
        }
    }

    // 清除证券代码
    private void applyNameVariant() {
        // Clearing the code is enough to reset the whole form: the code watcher sees length 0 and
        // calls applyVariantB.
        codeEdit.setText("");
    }

    // 清除页面信息及所存新股信息
    private void applyVariantB() {
        // Resets all stock-dependent state; emptying priceEdit below also fires the price watcher.
        selectedStock = null;
        codeNameText.setText("");
        infoLayout.setVisibility(View.GONE);
        priceText.setText("");
        countRangeText.setText("");
        endDateText.setText("");
        priceEdit.setText("");
        countEdit.setText("");
        availableText.setText("--");
        priceEdit.setHint("");
        countEdit.setHint("");
        // Re-enables lookups so the next six-character code typed is queried.
        queryEnabled = true;
        // Cancels a debounced quantity query posted before the reset, so no request goes out for
        // the cleared price.
        messageHandler.removeMessages(1);
    }

    // 控件绑定
    private DropDownEditTextView accountSpinner;        // 股东账户
    private EditText codeEdit, priceEdit, countEdit;    // 代码，价格，数量
    private TextView codeNameText, priceLabelText, priceText, countRangeText, endDateText;// 股票基本信息
    private TextView availableText;                     // 可用数量
    private Button priceReduceButton, priceAddButton, countReduceButton, countAddButton,
            halfButton, thirdButton, allButton, operateButton;                  // 各种按钮
    private View infoLayout, priceLayout;               // 基本信息项
    /**
     * Must run before any other setup, since every other method reads these fields.
     */
    private void bindViews(View parent) {
        accountSpinner = (DropDownEditTextView) parent.findViewById(R.id.account_spinner1);
        codeEdit = (EditText) parent.findViewById(R.id.etCode);
        priceEdit = (EditText) parent.findViewById(R.id.etPrice);
        countEdit = (EditText) parent.findViewById(R.id.etCount);
        codeNameText = (TextView) parent.findViewById(R.id.tvCodeName);
        priceLabelText = (TextView) parent.findViewById(R.id.tvPriceName);
        priceText = (TextView) parent.findViewById(R.id.tvPrice);
        countRangeText = (TextView) parent.findViewById(R.id.tvCount);
        endDateText = (TextView) parent.findViewById(R.id.tvEndData);
        availableText = (TextView) parent.findViewById(R.id.tvAvailable);
        priceReduceButton = (Button) parent.findViewById(R.id.btnPriceReduce);
        priceAddButton = (Button) parent.findViewById(R.id.btnPriceAdd);
        countReduceButton = (Button) parent.findViewById(R.id.btnCountReduce);
        countAddButton = (Button) parent.findViewById(R.id.btnCountAdd);
        halfButton = (Button) parent.findViewById(R.id.btnHalf);
        thirdButton = (Button) parent.findViewById(R.id.btnThird);
        allButton = (Button) parent.findViewById(R.id.btnAll);
        operateButton = (Button) parent.findViewById(R.id.btnOperate);
        infoLayout = parent.findViewById(R.id.flInfo);
        priceLayout = parent.findViewById(R.id.llPrice);
    }

    // 填充股票信息
    @Override
    public void onRowClick(TableLayoutGroup.RowData sender, int site, String[] column, String[] showColumn) {
        // Clears the form first; this runs applyVariantB through the watcher and sets queryEnabled
        // back to true, so queryEnabled has to be set to false afterwards, as here, to keep the
        // code written below from triggering a lookup.
        applyNameVariant();
        Hashtable<String, String> item = getTableRowData(site);
        queryEnabled = false;
        selectedStock = new ThreeTradeNewStock();
        // Stock fields are read from the clicked row by field id, each value wrapped in
        // Functions.safeString.
        selectedStock.setStockCode(Functions.safeString(item.get("1036")));
        selectedStock.setStockName(Functions.safeString(item.get("1037")));

        selectedStock.setPriceCap(Functions.safeString(item.get("2422")));
        selectedStock.setPriceLimit(Functions.safeString(item.get("2423")));

        // Quantity bounds pass through stockQueryLoader.convertQuantity before being stored, so
        // both the shown range and the range check in onClick use the converted values.
        selectedStock.setPurchaseCap(stockQueryLoader.convertQuantity(Functions.safeString(item.get("2323"))));
        selectedStock.setPurchaseLimit(stockQueryLoader.convertQuantity(Functions.safeString(item.get("6281"))));

        selectedStock.setMarket(Functions.safeString(item.get("1021")));
        selectedStock.setIssueDate(Functions.safeString(item.get("2283")));
        selectedStock.setEndDate(Functions.safeString(item.get("1023")));
        selectedStock.setUnit(Functions.safeString(item.get("1383")));
        // Transfer status follows the page mode, "2" for purchase and "1" otherwise, the same
        // mapping used for field 6292 in preprocessResponse.
        selectedStock.setTransferStatus(tradeType == 4097 ? "2" : "1");
        selectedStock.setTransferType(Functions.safeString(item.get("6293")));

        // When column 1116 is empty, the purchase price falls back to column 2422, which also
        // supplies the price cap.
        String price = item.get("1116");
        price = TextUtils.isEmpty(price) ? Functions.safeString(item.get("2422")) : price;
        selectedStock.setPurchasePrice(price);

        // Writing the code fires the code watcher; for a six-character code it only hides the
        // keyboard, but any other length clears selectedStock and makes showStockInfo below return
        // at once.
        codeEdit.setText(selectedStock.getStockCode());
        codeEdit.setSelection(codeEdit.getText().length());
        showStockInfo(selectedStock);
    }

    @Override
    public void setupStockOptions() {
        requestData(true);
    }

    // 预处理
    @Override
    public TradePacket preprocessResponse(TradePacket tradePacket) {
        // Adds fixed fields to the packet passed in and returns that same packet: both date fields
        // get TradeManager.getDateString(0), three fields are set empty, and 6292 carries the
        // mode, "2" for purchase and "1" for inquiry.
        tradePacket.put("1022", TradeManager.getDateString(0))
                .put("1023", TradeManager.getDateString(0))
                .put("1206", "")
                .put("1277", "")
                .put("1972", "")
                .put("6292", tradeType == 4097 ? "2" : "1");
        return tradePacket;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // super runs first so the base class sees every reply, including those routed below.
        super.handleResponse(request, response);
        RequestPacket requestPacket = ((TradeResponse) response).getRequestPacket();
        // Nothing below runs when checkResult fails; the page keeps its current values.
        boolean success = RequestPacket.checkResult(requestPacket, getActivity());
        TradePacket responsePacket = TradePacket.parse(requestPacket.getData());
        if (success) {
            // 可用数量查询结果
            if (request == inquiryRequest) {
                // The code sent as extra must equal the current code, so an answer for a code the
                // user has since changed is not shown.
                if (!codeEdit.getText().toString().equals(request.getExtra())) {
                    return;
                }
                if (!responsePacket.isSuccess()) {
                    return;
                }
                // With zero rows availableText keeps its previous value. Otherwise the quantity is
                // cut at the decimal point, e.g. "1500.00" becomes "1500", so the split buttons
                // can parse it with Long.parseLong; an empty value shows "--".
                if (responsePacket.getRowCount() > 0) {
                    String userableStock = Functions.safeString(responsePacket.getValue(0, "1462"));
                    userableStock = (!TextUtils.isEmpty(userableStock)) ? userableStock : "--";
                    if (userableStock.contains(".")) {
                        userableStock = userableStock.substring(0, userableStock.indexOf("."));
                    }
                    availableText.setText(userableStock);
                }
            } else if (request == purchaseRequest) {// 申请条目
                if (!responsePacket.isSuccess()) {
                    showError(responsePacket.getMessage());
                } else {
                    // The first row's 1042 value is shown as the contract number; confirming
                    // clears the code, which resets the whole form.
                    String requestCode = responsePacket.getValue(0, "1042");
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.setContent("\u3000\u3000委托请求提交成功。合同号为：" + requestCode);
                    confirmDialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                        public void onListener() {
                            applyNameVariant();
                        }
                    });
                    confirmDialog.setCancelable(false);
                    confirmDialog.show(getActivity());
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Reloads the table after the base refresh, with the same requestData(true) call as
        // setupStockOptions.
        super.refresh();
        requestData(true);
    }

    // 按钮操作
    public void onClick(View v) {
        // Steps use a BigDecimal built from Float.toString(0.01f), the string "0.01", so the
        // arithmetic is exact decimal: "1.50" minus 0.01 gives "1.49". An empty price is left
        // alone, and a result below zero is shown as "0", e.g. "0.005" gives "0".
        if (R.id.btnPriceReduce == v.getId()) {
            String priceVal = priceEdit.getText().toString();
            if (TextUtils.isEmpty(priceVal)) return;
            BigDecimal b = new BigDecimal(priceVal).subtract(new BigDecimal(Float.toString(0.01f)));
            if (b.floatValue() < 0.0f) {
                priceEdit.setText("0");
            } else {
                priceEdit.setText(b.toString());
            }
            priceEdit.requestFocus();
            priceEdit.setSelection(priceEdit.getText().length());
        } else if (R.id.btnPriceAdd == v.getId()) {
            // An empty price counts as 0, so the first press gives "0.01".
            String priceVal = priceEdit.getText().toString();
            priceVal = TextUtils.isEmpty(priceVal) ? "0" : priceVal;
            BigDecimal b = new BigDecimal(priceVal).add(new BigDecimal(Float.toString(0.01f)));
            priceEdit.setText(b.toString());
            priceEdit.requestFocus();
            priceEdit.setSelection(priceEdit.getText().length());
        } else if (R.id.btnCountReduce == v.getId()) {// 数量以100为单位增减
            String priceVal = countEdit.getText().toString();
            // An empty count is left alone, and the result stops at 0, e.g. 50 becomes 0.
            if (TextUtils.isEmpty(priceVal)) {
                return;
            }
            long count = Long.parseLong(priceVal);
            count -= 100;
            if (count < 0) {
                count = 0;
            }
            countEdit.setText(String.valueOf(count));
            countEdit.requestFocus();
            countEdit.setSelection(String.valueOf(count).length());
        } else if (R.id.btnCountAdd == v.getId()) {
            String priceVal = countEdit.getText().toString();
            // An empty count counts as 0, so the first press gives 100.
            priceVal = TextUtils.isEmpty(priceVal) ? "0" : priceVal;
            long count = Long.parseLong(priceVal);
            count += 100;
            countEdit.setText(String.valueOf(count));
            countEdit.requestFocus();
            countEdit.setSelection(String.valueOf(count).length());
        } else if (R.id.btnHalf == v.getId()) {
            // Half of the available quantity, rounded down to a multiple of 100: 1550 / 2 = 775,
            // then 775 / 100 * 100 = 700. An empty or "--" availability writes 0 instead.
            String priceVal = availableText.getText().toString();
            countEdit.requestFocus();
            if (priceVal.isEmpty() || "--".equals(priceVal)) {
                countEdit.setText("0");
                countEdit.setSelection(1);
                return;
            }
            long count = Long.parseLong(priceVal);
            count = count / 2 / 100 * 100;
            countEdit.setText(String.valueOf(count));
            countEdit.setSelection(String.valueOf(count).length());
        } else if (R.id.btnThird == v.getId()) {
            String priceVal = availableText.getText().toString();
            countEdit.requestFocus();
            if (priceVal.isEmpty() || "--".equals(priceVal)) {
                countEdit.setText("0");
                countEdit.setSelection(1);
                return;
            }
            long count = Long.parseLong(priceVal);
            // A third, rounded down to whole hundreds: 1550 / 3 = 516, which gives 500.
            count = count / 3 / 100 * 100;
            countEdit.setText(String.valueOf(count));
            countEdit.setSelection(String.valueOf(count).length());
        } else if (R.id.btnAll == v.getId()) {
            String priceVal = availableText.getText().toString();
            countEdit.requestFocus();
            if (priceVal.isEmpty() || "--".equals(priceVal)) {
                countEdit.setText("0");
                countEdit.setSelection(1);
                return;
            }
            // The available text is copied unchanged; handleResponse has already cut off its
            // decimals.
            countEdit.setText(priceVal);
            countEdit.setSelection(priceVal.length());
        } else if (R.id.btnOperate == v.getId()) {
            // 申购/询价
            if (accountData == null || accountData.length == 0) {
                // Checks run in order: account present, code entered, then price and count. Only
                // emptiness and "--" block the order here; the range checks below only add
                // warnings.
                showMessage("没有匹配的股东账号，无法交易。");
                return;
            }

            String codeVal = codeEdit.getText().toString();
            if (TextUtils.isEmpty(codeVal)) {
                showMessage("请输入证券代码。");
                return;
            }

            String priceVal = priceEdit.getText().toString();
            String countVal = countEdit.getText().toString();
            if (tradeType == 4098) {
                // 详细信息确认
                if (TextUtils.isEmpty(priceVal) || "--".equals(priceVal)) {
                    showMessage("请输入询价价格。");
                    return;
                }
                if (TextUtils.isEmpty(countVal)) {
                    showMessage("请输入询价数量。");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(priceVal) || "--".equals(priceVal)) {
                    showMessage("请输入申购价格。");
                    return;
                }
                if (TextUtils.isEmpty(countVal)) {
                    showMessage("请输入申购数量。");
                    return;
                }
            }

            // info holds the order summary for the confirmation dialog; the account line uses the
            // spinner's current item text.
            StringBuilder info = new StringBuilder();
            info.append("股东账号:").append(accountSpinner.getCurrentItem()).append("\n");
            info.append("证券代码:").append(codeVal).append("\n");
            if (tradeType == 4098) {
                info.append("询价价格:").append(priceVal).append("\n");
                info.append("询价数量:").append(countVal).append("\n");
            } else {
                info.append("申购价格:").append(priceVal).append("\n");
                info.append("申购数量:").append(countVal).append("\n");
            }

            // 警告信息
            StringBuilder showInfo = new StringBuilder();
            // Range warnings need a selected stock. The price is checked against limit and cap
            // only in inquiry mode or when limit equals cap, so a purchase with a wider range gets
            // no price warning. Example: limit 100, cap 5000 and count 50 add the quantity
            // warning.
            if (selectedStock != null) {
                if (tradeType == 4098 || selectedStock.getPriceCap().equals(selectedStock.getPriceLimit())) {
                    float price = NumberUtils.parseFloat(priceVal);
                    if (price < NumberUtils.parseFloat(selectedStock.getPriceLimit())
                            || price > NumberUtils.parseFloat(selectedStock.getPriceCap())) {
                        showInfo.append("您的委托价格不在正常范围内，委托可能失效！").append("\n");
                    }
                }
                long count = NumberUtils.parseLong(countVal);
                if (count < NumberUtils.parseLong(selectedStock.getPurchaseLimit())
                        || count > NumberUtils.parseLong(selectedStock.getPurchaseCap())) {
                    showInfo.append("您的委托数量不在正常范围内，委托可能失效！").append("\n");
                }
            }

            if (tradeType == 4098) {
                showInfo.append(getResources().getString(R.string.three_trade_ipo_inquiry_tip));
            }

            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setTitle("确认" + (tradeType == 4097 ? "申购" : "询价"));
            // The closing question is appended only when some warning or tip text exists, so an
            // order without either shows just the summary.
            if (showInfo.length() > 0) {
                showInfo.append("是否继续下单？");
            }
            confirmDialog.setContent(info.append(showInfo).toString());
            confirmDialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                public void onListener() {
                    // Purchase mode shows a second reminder dialog before sending; inquiry sends
                    // at once. In both, sendPurchaseOrder reads the form before applyNameVariant
                    // clears it, so these two calls must stay in this order.
                    if (tradeType == 4097) {
                        ConfirmDialog dialog = new ConfirmDialog();
                        dialog.setTitle(getResources().getString(R.string.title_wxts));
                        dialog.setContent(getResources().getString(R.string.three_trade_ipo_confirm_tip));
                        dialog.setConfirmButton("继续申购", new ConfirmDialog.ConfirmListener() {
                            public void onListener() {
                                sendPurchaseOrder(null);
                                applyNameVariant();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show(getActivity());
                    } else {
                        sendPurchaseOrder(null);
                        applyNameVariant();
                    }
                }
            });
            // Cancel has no listener, so the form keeps its values.
            confirmDialog.setCancelButton(getResources().getString(R.string.cancel), null);
            confirmDialog.show(getActivity());
        }
    }

    // -------------------------------------------------------------------------------------------
    // app 适当性相关
    // -------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // When the appropriateness feature is on, the fragment attaches itself as callback on each
        // resume and starts a check only if attach returns true and needCheck reports one is due.
        // The result comes back through onCheckPass, onCheckCancel or onCheckError.
        if (AppConfig.isAppropriatenessEnabled()) {
            if (AppropriatenessHelper.getInstance().attach((AppropriatenessHelper.SuitabilityCallback) this)
                    && AppropriatenessHelper.getInstance().needCheck()) {
                AppropriatenessHelper.getInstance().startCheck();
            }
        }
    }

    @Override
    public void onCheckCancel(String errorInfo) {
        // Shows the reason when one is given, then clears the code, which resets the form.
        if (errorInfo != null) {
            showTip(errorInfo);
        }
        applyNameVariant();

    }

    @Override
    public void onCheckError() {
        // Only a tip is shown; the form keeps its values.
        showTip("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onCheckPass(String testName) {
        // A passed check sends the order with testName, which sendPurchaseOrder adds to the
        // packet.
        sendPurchaseOrder(testName);
    }

    @Override
    public void initHeaderViews() {
        isVariantA = true;
    }
}
