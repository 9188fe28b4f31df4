/*
 * Implements a REITs subscription order screen: the user picks a shareholder account and types or
 * selects a six-digit fund code, then enters a price and a subscription amount or share count
 * before submitting. Code lookups chain three requests: the code lookup resolves the account and
 * branch, then fundTypeRequest fetches the fund type and pricing rules, and the available cash is
 * always refreshed. Submission goes through one or two confirmation dialogs, an optional risk tip
 * and an optional suitability check via AppropriatenessHelper, whose callbacks (onCheckPassed,
 * onCheckFailed) lead to sendEntrust. handleResponse tells the four requests apart by comparing
 * the incoming request with the stored TradeRequest fields, and shareholderCode, exchangeCode,
 * fundType and referencePrice are shared state set by responses and read when building the order.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.helper.EntrustHelper;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import app.trade.cancel.StockSelectEvent;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.AppConfig;

import java.util.ArrayList;

/**
 *
 * REITs认购
 */
public class ReitsFundEntrust  extends DelegateBaseFragment implements AppropriatenessHelper.SuitabilityCallback,TradeStockFuzzyQueryView.OnStockSelectListener
{
    private String branchCode; //股东所在的营业部
    /** 查询列表请求的queryText */
    private String queryText = "";
    private View rootView;
    private EntrustHelper riskController;

    private DropDownEditTextView accountSpinner;
    private TextView availableFundView;
    private TextView maxAmountView;
    private LinearLayout maxAmountLayout;
    private EditText priceInput;
    private TextView amountLabel;
    private TradeStockFuzzyQueryView stockQueryView;
    private EditText amountInput;
    private Button submitButton;

    /**
     * Kept so that handleResponse and handleTimeout can tell which reply arrived by reference
     * comparison; each send replaces the field, so only the latest request of each kind is
     * recognised.
     */
    private TradeRequest accountListRequest;
    private TradeRequest fundTypeRequest;
    private TradeRequest availableFundRequest;
    private TradeRequest entrustRequest;

    /**
     * Reference-price value meaning no price is available; compared against referencePrice both to
     * disable price entry and to hide the price row in the confirmation.
     */
    final String placeholderText = "--";
    /**
     * fundType value that may trigger the risk tip before the suitability check.
     */
    final int modeCount = 2;
    /**
     * fundType value for which a reference price and price-edit flag are read, and which selects
     * business type "33" in the suitability check.
     */
    final int modeFund = 4;
    /** 基金类型 modeFund(4) modeCount(2) **/
    private int fundType;
    /**  1-允许修改委托价格 0-不允许修改委托价格 **/
    private String priceLimitFlag;
    /** 参考价格 **/
    private String referencePrice;

    /**
     * Taken from column 0 of a TradeManager.shareholderAccounts row, the same column passed to
     * getMarketName; the value "2" switches the form to share-count entry.
     */
    private String shareholderCode;
    /**
     * Taken from column 1 of the same account row; sent with the order and used to find the
     * matching spinner entry.
     */
    private String exchangeCode;

    /**
     * Inflates the layout, then wires views, fills the account spinner and attaches listeners in
     * that order, because the later steps use the view fields set by initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_reits_entrust, null, false);
        initViews();
        initAccountSpinner();
        bindListeners();
        return this.rootView;
    }

    private void initViews(){
        accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
        availableFundView = (TextView) rootView.findViewById(R.id.tv_kyzj);
        maxAmountView = (TextView) rootView.findViewById(R.id.tv_zyzj);
        maxAmountLayout=(LinearLayout)rootView.findViewById(R.id.ll_zyzj);

        priceInput = (EditText) rootView.findViewById(R.id.et_price);
        amountLabel = (TextView) rootView.findViewById(R.id.tv_num);
        stockQueryView = (TradeStockFuzzyQueryView) rootView.findViewById(R.id.fuzzy_query_code);
        // Removes the background of the embedded code field so it blends into this form.
        stockQueryView.getmEtCode().setBackground(null);
        //设置查询监听
        stockQueryView.setTradeStockFuzzyQueryListener(this);

        amountInput = (EditText) rootView.findViewById(R.id.et_num);
        submitButton = (Button) rootView.findViewById(R.id.btn);
    }

    /**
     * Both text watchers recompute the amount display whenever price or amount changes; the submit
     * listener validates input before starting the confirmation chain.
     */
    private void bindListeners() {
        priceInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The product is computed only when both fields hold text, so clearing either
                // field leaves the last computed value on screen.
                if (s.toString().length() > 0 && amountInput.getText().toString().length() > 0) {
                    updateMaxAmount();
                }
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.toString().length() > 0 && priceInput.getText().toString().length() > 0) {
                    updateMaxAmount();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String fundCode = stockQueryView.getmEtCode().getText().toString();
                String amount = amountInput.getText().toString();
                String price = priceInput.getText().toString();
                // A price is required only while the price field is enabled, since a disabled
                // field holds the server reference price or nothing.
                if (fundCode.length() == 0 || amount.length() == 0
                        || (priceInput.isEnabled() && price.length() == 0)) {
                    showAlert("　　基金代码、基金价格跟"+amountLabel.getText().toString() + "都必须填写。" );
                } else if (fundCode.length() == 0 || amount.length() == 0) {
                    showAlert("　　基金代码跟"+amountLabel.getText().toString() + "都必须填写。" );
                    return;
                } else if (fundCode.length() != 6) {
                    showAlert("　　基金代码必须为完整的6位。");
                } else if (TradeManager.shareholderAccounts == null||TradeManager.shareholderAccounts.length==0) {
                    showAlert("　　没有匹配的股东账号，无法交易。");
                } else {
                    // 该券商需先提示阅读产品文件
                    if (AppConfig.getBrokerCode() == 8661) {
                        // Broker code 8661 first shows the product-document notice, which opens
                        // the order confirmation only when confirmed.
                        showPurchaseNotice();
                    }else
                        showOrderConfirm();
                }
            }
        });
    }

    /**
     * Shows amount times price via Functions.multiply; any parse or arithmetic exception is
     * swallowed, so partial input such as "1." simply leaves the previous value.
     */
    private void updateMaxAmount() {
        try {
            maxAmountView.setText(Functions.multiply(amountInput.getText().toString(), priceInput.getText().toString()).toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * When the page becomes hidden, the code query view is refreshed so it does not keep stale
     * state while off screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!getUserVisibleHint() && stockQueryView!=null){
            stockQueryView.refresh();
        }
    }

    /**
     * Builds one label per account row as market name plus space plus column 1; the label text is
     * later searched by handleResponse to reselect the matching row.
     */
    private void initAccountSpinner() {
        final ArrayList<String> exchangeList = new ArrayList<String>();
        if (TradeManager.shareholderAccounts != null) {
            for (int i = 0; i < TradeManager.shareholderAccounts.length; i++) {
                exchangeList.add(TradeManager.getMarketName(TradeManager.shareholderAccounts[i][0]) + " "
                        + TradeManager.shareholderAccounts[i][1]);
            }
        }
        accountSpinner.setEditable(false);
        accountSpinner
                .setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
                    @Override
                    public void onItemChange(String val, int position) {
                        // A null value means no row is chosen, so the current account fields are
                        // kept.
                        if (val == null) {
                            return;
                        }
                        // The position indexes TradeManager.shareholderAccounts directly, which
                        // relies on the spinner list having been built from that array in the same
                        // order.
                        shareholderCode = TradeManager.shareholderAccounts[position][0];
                        exchangeCode = TradeManager.shareholderAccounts[position][1];
                        updateFieldsByType();
                    }
                });
        accountSpinner.setData(exchangeList, 0, true);
    }

    /**
     * Applies the fund's pricing rules and the account's entry mode to the form; called both when
     * the account changes and when the fund type arrives.
     */
    private void updateFieldsByType() {
        if (fundType == modeFund) {
            // Worked cases: reference "--" with flag "0" disables price entry; reference "0"
            // enables it whatever the flag; reference "3.50" with flag "0" disables it, with flag
            // "1" enables it.
            priceInput.setText(Functions.nonNull(referencePrice));
            // 参考价格为 -- 且 priceLimitFlag 为0 禁用
            // 参考价格为0时可修改，否则按是否允许改价
            if (placeholderText.equals(referencePrice) && Functions.nonNull(priceLimitFlag).equals("0")) {
                priceInput.setEnabled(false);
            } else if (Functions.parseDouble(referencePrice) == 0) {
                priceInput.setEnabled(true);
            } else {
                priceInput
                        .setEnabled(Functions.nonNull(priceLimitFlag).equals("0") ? false: true);
            }
        }
        // Account column 0 equal to "2" means entry by share count, and only then is the amount
        // view (amount times price) shown; any other account enters a cash amount.
        if(Functions.nonNull(shareholderCode).equals("2")){
            amountInput.setHint("请输入认购份额");
            amountLabel.setText("认购份额");
            maxAmountLayout.setVisibility(View.VISIBLE);
        }else{
            amountInput.setHint("请输入认购金额");
            amountLabel.setText("认购金额");
            maxAmountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming the notice leads to showOrderConfirm; dismissing it ends the submission without
     * sending anything.
     */
    private void showPurchaseNotice() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle(getResources().getString(R.string.tishixinxi));
        confirmDialog.setMessage("购买产品前，请您通过示例公司官网阅读基金合同、招募说明书、风险揭示书、产品公告等文件，并确认知悉产品的资料概要及存在的风险。");
        confirmDialog.setConfirm(getResources().getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                showOrderConfirm();
            }
        });

        confirmDialog.show(getActivity());
    }

    /**
     * Builds the summary rows from the current view contents, so what is confirmed is exactly what
     * sendEntrust will read from the same views.
     */
    private void showOrderConfirm() {
        ArrayList<String[]> items = new ArrayList<String[]>();
        items.add(new String[] { "基金代码", stockQueryView.getmEtCode().getText().toString() });
        items.add(new String[] { "基金名称", stockQueryView.getStockName() });
        // The price row is omitted only when the field is disabled and the reference price is
        // "--", i.e. when no price applies.
        if (priceInput.isEnabled() || !placeholderText.equals(referencePrice))
            items.add(new String[] { "基金价格", priceInput.getText().toString() });
        items.add(new String[] { amountLabel.getText().toString(), amountInput.getText().toString() });
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle("REITs认购");
        confirmDialog.setItems(items);
        confirmDialog.setMessage("是否确定认购？");
        confirmDialog.setConfirm("确定", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // The risk tip is shown only for fundType 2 when the app requires risk
                // confirmation; EntrustHelper is created lazily and reused for later submissions.
                if (AppConfig.needRiskConfirm() && fundType == modeCount) {
                    if (riskController == null)
                        riskController = new EntrustHelper(getActivity());
                    riskController.showRiskTip(stockQueryView.getStockName(), stockQueryView
                            .getmEtCode().getText().toString(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onListener() {
                            AppropriatenessHelper
                                    .getInstance()
                                    .setRiskConfirmInfo(stockQueryView.getmEtCode().getText().toString(),
                                            stockQueryView.getStockName(), "12",
                                            "4", shareholderCode,
                                            TradeConfig.riskLevel,
                                            TradeConfig.riskLevelName);
                            // Passing "1" tells the check that the risk tip was viewed; the direct
                            // path passes null.
                            runAppropriatenessCheck("1");
                        }
                    });
                } else {
                    runAppropriatenessCheck(null);
                }
            }
        });
        confirmDialog.setCancel("取消", null);
        confirmDialog.show(getActivity());
    }

    /**
     * With suitability checks off the order goes straight out; otherwise the helper is prepared
     * with this fragment as callback, and its result comes back through onCheckPassed,
     * onCheckFailed or onNetworkError.
     */
    private void runAppropriatenessCheck(String viewRisk) {
        if(AppConfig.isAppropriatenessEnabled()) {
            // Business type "33" is used for fundType 4 and "12" for every other value, including
            // 0 after a reset.
            String businessType = fundType == modeFund ? "33" : "12";
            AppropriatenessHelper.getInstance().prepare(getActivity(),this,
                    stockQueryView.getmEtCode().getText().toString(), shareholderCode,
                    exchangeCode, businessType, "4", "0");
            AppropriatenessHelper.getInstance().check(viewRisk);
        } else {
            sendEntrust(null,null);
        }
    }

    /**
     * A suitability check can leave the screen (for example to show a document); on return, the
     * pending check is resumed only if this fragment is the registered callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(AppConfig.isAppropriatenessEnabled()) {
            if (AppropriatenessHelper.getInstance().isCallback(this)) {
                if (AppropriatenessHelper.getInstance().hasPendingCheck()) {
                    AppropriatenessHelper.getInstance().resumeCheck();
                }
            }
        }
    }

    /**
     * Clears the inputs and re-enables the price field; fundType 0 matches neither mode, so the
     * next type response decides the rules again.
     */
    private void resetForm() {
        this.amountInput.setText("");
        this.availableFundView.setText("");
        this.maxAmountView.setText("");
        this.priceInput.setText("");
        this.priceInput.setEnabled(true);
        referencePrice=null;
        priceLimitFlag=null;
        fundType=0;
    }
    /** 初始化查询控件 **/
    private void clearStockQuery(){
        // Resetting the query view is done after each order send and after each order result, so
        // the next order starts from an empty code.
        stockQueryView.reset();
    }

    /* 请求方法 */
    public void requestFundInfo() {
        // 查询代码列表
        TradePacket tradePacket = TradeManager.createPacket("11102")
                .put("1003", branchCode == null ? "0" : branchCode)
                .put("1036", queryText);
        // The code-lookup request uses branchCode, or "0" when none is known yet, plus the current
        // queryText; its reply drives account selection and the fund-type request.
        RequestPacket[] requestPackets = { new RequestPacket(tradePacket.getData()) };
        accountListRequest = new TradeRequest(requestPackets);
        registRequestListener(accountListRequest);
        sendRequest(accountListRequest, true);
    }
    /**
     * Sent only after a successful code lookup, so shareholderCode already reflects the account
     * that matches the fund.
     */
    public void requestFundType() {
        // 查询基金类型
        TradePacket tradePacket = TradeManager.createPacket("22028")
                .put("1021", Functions.nonNull(shareholderCode))
                .put("1036", stockQueryView.getmEtCode().getText().toString())
                .put("1026", "1")
                .put("2315","");
        RequestPacket[] requestPackets = { new RequestPacket(tradePacket.getData()) };
        fundTypeRequest = new TradeRequest(requestPackets);
        registRequestListener(fundTypeRequest);
        sendRequest(fundTypeRequest, true);
    }
    public void requestAvailableFund() {
        // Skipped when not logged in, so the available cash text keeps its last value.
        if(!TradeManager.isLoggedIn()) return;
        // 查询可用资金
        TradePacket tradePacket = TradeManager.createPacket("11104")
                .put("1028", "0")
                .put("1234","1");
        RequestPacket[] requestPackets = { new RequestPacket(tradePacket.getData()) };
        availableFundRequest = new TradeRequest(requestPackets);
        registRequestListener(availableFundRequest);
        // Sent with false instead of true like the other requests, so this background refresh runs
        // differently from the user-facing ones.
        sendRequest(availableFundRequest, false);
    }
    /**
     * A null packet builds a fresh order from the views; a non-null packet is a resend of a stored
     * order after a warning was confirmed.
     */
    public void sendEntrust(TradePacket tradePacket, String riskResultCode) {
        if (TradeManager.shareholderAccounts == null || TradeManager.shareholderAccounts.length==0) return;
        if(!TradeManager.isLoggedIn()) return;
        if (tradePacket == null) {
            // Key 1565 is "1" for share-count accounts (column 0 "2") and "2" otherwise; keys 1396
            // and 1515 start at "1" and "0" and are changed only on resend.
            tradePacket = TradeManager.createPacket("22146").put("1026", 1)
                    .put("1021", shareholderCode)
                    .put("1019", exchangeCode)
                    .put("1003",(branchCode == null ? "0" : branchCode))
                    .put("1036", stockQueryView.getmEtCode().getText().toString())
                    .put("1565", (Functions.nonNull(shareholderCode).equals("2") ? "1" : "2"))
                    .put("1029", "1")
                    .put("1041", priceInput.getText().toString())
                    .put("1040",amountInput.getText().toString())
                    .put("1396","1")
                    .put("1515","0");
            if (riskResultCode != null)//存在的时候需要上传
                tradePacket.put("6225", riskResultCode);
        }else {
            // On resend, broker code 8647 increments key 1396 (for example "1" becomes "2"); other
            // brokers set 1396 to "0" and 1515 to "1".
            if (AppConfig.getBrokerCode() == 8647)
                    tradePacket.put("1396", ""+(Integer.parseInt(tradePacket.getString("1396"))+1));
           else
                tradePacket.put("1396","0").put("1515","1");
        }
        RequestPacket[] requestPackets = { new RequestPacket(
                tradePacket.getData()) };
        entrustRequest = new TradeRequest(requestPackets);
        // The packet is stored on the request so that a warning reply can resend the exact same
        // order even though the code view is cleared just below.
        entrustRequest.setExtra(tradePacket);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
        // The code view is cleared right after sending, before any reply, so a resend cannot rely
        // on the view and must use the stored packet.
        clearStockQuery();
    }

    /** 解析响应方法 **/
    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        TradeResponse re = (TradeResponse)response;
        RequestPacket rp = re.getRequestPacket();
        // A missing packet means no usable reply; for an order this is reported as uncertain,
        // since the order may still have reached the server.
        if(rp == null) {
            if (request == entrustRequest) {
                showMessage("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            }
            return;
        }
        
        if (request == accountListRequest) {
            TradePacket tradePacket = TradePacket
                    .parse(rp.getData());
            if(tradePacket.isSuccess() && tradePacket.getRowCount()>0){
                String tradeShareholderCode = tradePacket.getString(0, "1021");
                // Scans accounts from last to first for rows whose column 0 equals the returned
                // key 1021: the first flagged row ("1" in column 2) found wins at once, otherwise
                // the lowest-index match is kept. For example, matches at 0 (unflagged), 1
                // (flagged) and 2 (unflagged) yield row 1.
                for(int i=TradeManager.shareholderAccounts.length-1;i>=0 ;i--){
                    if(TradeManager.shareholderAccounts[i][0].equals(tradeShareholderCode)){
                        String btFlag = TradeManager.shareholderAccounts[i][2];
                        if(null != btFlag && btFlag.equals("1")){
                            shareholderCode = TradeManager.shareholderAccounts[i][0];
                            exchangeCode= TradeManager.shareholderAccounts[i][1];
                            break;
                        }
                        shareholderCode = TradeManager.shareholderAccounts[i][0];
                        exchangeCode = TradeManager.shareholderAccounts[i][1];
                    }
                }

                // Reselects the spinner row whose label holds both the exchange code and the
                // market name, keeping the list in step with the chosen account.
                ArrayList<String> array = accountSpinner.getDataList();
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(i).contains(exchangeCode) && array.get(i).contains(TradeManager.getMarketName(shareholderCode))) {
                        accountSpinner.setData(accountSpinner.getDataList(), i, true);
                        break;
                    }
                }
                branchCode = tradePacket.getString(0, "1003");
                stockQueryView.setStockName(tradePacket.getString(0, "1037", ""));
                requestFundType();
            }
            // Available cash is refreshed after every code-lookup reply, whether or not the code
            // was found.
            requestAvailableFund();
        } else if (request == fundTypeRequest) {
            TradePacket tradePacket = TradePacket
                    .parse(rp.getData());
            if (tradePacket.isSuccess()) {
                // A missing type defaults to "3", which matches neither mode, so no reference
                // price is read and the price field stays as it was.
                fundType = Functions.parseInt(tradePacket.getString(0, "6001", "3")); //基金类型
                if (fundType == modeFund) {
                    referencePrice = tradePacket.getString(0, "1063", ""); //参考价格
                    priceLimitFlag = tradePacket.getString(0, "1411", ""); //是否允许改价
                }
                updateFieldsByType();
            }
        } else if (request == availableFundRequest) {
            TradePacket tradePacket = TradePacket
                    .parse(rp.getData());
            //获取主账号序号
            int mainAcctNoIdx = 0;
            // Uses the first row whose key 1415 is "1"; if none is found, row 0 is shown.
            int count = tradePacket.getRowCount();
            if(count > 0){
                for(int i=0;i<count;i++){
                    String mainAcctNo = tradePacket.getString(i, "1415");
                    if(mainAcctNo != null && mainAcctNo.equals("1")){
                        mainAcctNoIdx = i;
                        break;
                    }
                }
            }
            if (tradePacket.isSuccess() && tradePacket.getRowCount() > 0)
                availableFundView.setText(tradePacket.getString(mainAcctNoIdx, "1078")); //可用资金
        } else if (request == entrustRequest) {
            TradePacket tradePacket = TradePacket
                    .parse(rp.getData());
            if (tradePacket.isSuccess()) {
                try {
                    // A non-empty key 1208 is a warning that must be confirmed before the order is
                    // resent; otherwise a non-null contract number key 1042 means the order was
                    // accepted.
                    String warningNote = tradePacket.getString(0, "1208");
                    String contractNo = tradePacket.getString(0, "1042");
                    if (!TextUtils.isEmpty(warningNote)) {
                        ConfirmDialog confirmDialog = new ConfirmDialog();
                        confirmDialog.setTitle("提示信息");
                        confirmDialog.setMessage(warningNote);
                        confirmDialog.setConfirm(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onListener() {
                                // Resends the packet stored on the answered request, so the values
                                // are the ones first confirmed, not the current form contents.
                                sendEntrust((TradePacket) request.getExtra(), null);
                            }
                        });
                        confirmDialog.setCancel(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        confirmDialog.setDismissListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        confirmDialog.show(getActivity());
                        // Returns early because the code view was already cleared when the order
                        // was sent, and the result is still pending the resend.
                        return;
                    } else if (contractNo != null) {
                        showResultMessage("委托请求提交成功。合同号为：" + contractNo, true);
                    }
                } catch (Exception ignored) {
                }
                clearStockQuery();
            } else {
                // Failures are handed to TradeManager.handleError with key 6274 and the full
                // packet, and the code view is cleared either way.
                TradeManager.handleError(tradePacket.getString("6274"),getActivity(), tradePacket);
                clearStockQuery();
            }
        }
    }

    @Override
    public void handleTimeout(Request request) {
        // The loading dialog is always dismissed, but only an order timeout is reported, as an
        // uncertain result the user should check.
        getLoadingDialog().dismiss();
        if (request == entrustRequest) {
            showMessageOnUi("请求超时，请查询今日委托，确认是否成功提交 ");
        }
    }

    private void showMessageOnUi(final String str) {
        // Timeout handling may run off the main thread, so the message is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(str);
            }
        });
    }
    @Override
    public void onCheckFailed(String errInfo) {
        if(errInfo != null){
            showMessage(errInfo);
        }
        clearStockQuery();
    }
    @Override
    public void onNetworkError() {
        // The code view is not cleared here, so the user can submit again with the same input.
        showMessage("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onCheckPassed(String riskResultCode) {
        sendEntrust(null,riskResultCode);
    }
    @Override
    public void onStockSelected(StockSelectEvent stockItem, boolean isSub) {
        // queryText gets the code without its prefix, while branchCode gets the first two
        // characters of the raw code when it is longer than two characters.
        queryText =  Functions.trimCodePrefix(stockItem.getCode());
        if(stockItem.getCode().length()>2)
            branchCode = stockItem.getCode().substring(0,2);
        requestFundInfo();
    }
    @Override
    public void onCodeInput(String queryText) {
        // Typed input is sent as the lookup text, keeping whatever branchCode an earlier selection
        // or reply left.
        this.queryText = queryText;
        requestFundInfo();
    }

    @Override
    public void onClear() {
        // Clearing the code also drops any pending suitability check, so a later resume cannot
        // continue a check for a fund no longer shown.
        resetForm();
        AppropriatenessHelper.getInstance().clear();
    }
}
