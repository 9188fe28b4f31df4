/*
 * Drives a REITs subscription order screen. The user picks a shareholder account from a drop-down
 * built from TradeHelper.fundTable and types a fund code. That starts a chain of requests:
 * queryBranch, then queryStockInfo when the lookup succeeds, and always queryYield for available
 * funds. handleResponse tells responses apart by comparing the request with the field that stored
 * it, and the stock-info reply sets tradeType, which decides whether the price rows show and
 * whether requestPrice runs. A background PriceRefreshThread re-requests the price once the price
 * text has been still for about 1.5 s. Submission passes through FeatureConfig-dependent dialogs
 * to sendEntrust, which either hands off to AppropriatenessManager (it later calls onDataReady) or
 * calls submitOrder directly.
 */
package app.trade.fund.subscribe;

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
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.dialog.BaseDialog;
import app.net.FundRiskDialog;
import app.net.TradeConstants;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.trade.cancel.StockSelectEvent;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.util.FeatureConfig;
import app.util.NumberUtil;

import java.util.ArrayList;

/**
 * REITs 认购
 */

public class ReitsEntrustFragment extends BaseTradeFragment implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener{

    /**
     * Inflated in onCreateView; initViews finds every widget through it, so it must be set before
     * initViews runs.
     */
    public View rootView;

    //股东账户
    public DropDownEditTextView accountSpinner;

    // 可用资金
    public TextView availableFundsText;

    /**
     * Shows the result of Functions.computeAmount for the amount and price inputs, written by
     * updateFundsText.
     */
    public TextView fundsValueText;

    /**
     * Holds fundsValueText; setPriceVisible shows it only when the price row shows and the market
     * normalizes to "2", and updateFormState hides it for other markets.
     */
    public LinearLayout fundsLayout;

    //基金代码
    public TradeStockFuzzyQueryView stockQueryView;

    /**
     * Hidden after resetForm; shown only when a price response carries a non-empty field 1061.
     */
    public TableRow quantityRow;

    /**
     * Filled from field 1061 of a successful price response.
     */
    public EditText quantityInput;

    public View quantityDivider;

    //价格
    public TableRow priceRow;

    //委托价格
    public EditText priceInput;

    //委托价格divider
    public View priceDivider;

    //数量
    public EditText amountInput;
    //提交
    public Button submitButton;

    /**
     * Switched between the share and amount labels by updateFormState; its text is also put into
     * the empty-field toasts.
     */
    public TextView amountLabel;

    /**
     * handleResponse matches replies by object identity, so only the latest request of each kind
     * is handled and replies to earlier ones fall through every branch.
     */
    public TradeRequest queryRequest;//交易所前缀查询

    /**
     * Set by queryYield; its reply fills availableFundsText.
     */
    public TradeRequest yieldRequest;

    /**
     * Set by submitOrder and bound to its packet, so a server prompt in the reply can resend that
     * same packet.
     */
    public TradeRequest entrustRequest;//委托

    /**
     * Set by requestPrice; its reply drives the quantity row.
     */
    public TradeRequest priceRequest;

    /**
     * Set by queryStockInfo; its reply sets tradeType and the price fields.
     */
    public TradeRequest stockInfoRequest;

    /**
     * Created by initAccountSpinner; requestPrice and the price watcher use it without a null
     * check, so both rely on initAccountSpinner having run and onDestroy not yet having cleared
     * it.
     */
    public PriceRefreshThread priceThread;

    /**
     * Created on first use in showStockConfirm and reused on later calls.
     */
    public FundRiskDialog confirmDialog;

    /**
     * Placeholder compared with latestPrice; when the server sends it, updateFormState and
     * showConfirmDialog treat the price as absent.
     */
    public final String emptyValue = "--";

    public final int typeSubscribe = 3;

    /**
     * In this code, the tradeType that loads the price fields, shows the price row and triggers
     * requestPrice.
     */
    public final int typeRedeem = 4;

    /**
     * Fund code sent by queryBranch and requestPrice; it is empty until a code is entered or
     * selected.
     */
    public String queryCode = "";

    /**
     * Taken from the branch-lookup reply or from the first two characters of a selected code;
     * while null, every request sends "0" in its place.
     */
    public String branchCode;//营业部代码
    //基金是实行价格认购还是金额认购  3 金额认购，4価格认购
    public int tradeType;

    /**
     * Read from the stock-info reply only when tradeType is typeRedeem; resetForm sets it back to
     * null.
     */
    public String latestPrice;//最新价格

    public String shareholderCode;//股东代码

    /**
     * When it normalizes to "0", updateFormState disables the price input unless the latest price
     * parses to zero.
     */
    public String priceEditFlag;//控制基金价格

    /**
     * A normalized value of "1" makes updateFormState hide the price row.
     */
    public String fixedPriceFlag;//是否是定价基金

    /**
     * Column 0 of the chosen fundTable row; set by the spinner or by the branch-lookup reply.
     */
    public String marketCode;//交易市场

    /**
     * While true, price edits do not arm the refresh timer; the stock-info handler clears it only
     * after updateFormState has written the price, so that write does not arm it.
     */
    public boolean initialState = true;

    /**
     * Volatile because the UI thread writes it in initAccountSpinner and onDestroy while
     * PriceRefreshThread reads it on every loop.
     */
    public volatile boolean threadStopped = true;

    /**
     * The position is the index of a fundTable row, because initAccountSpinner builds the spinner
     * list in the same row order.
     */
    private void onMarketSelected(String item, int position) {
        if (item == null) {
            return;
        }
        marketCode = TradeHelper.fundTable[position][0];
        shareholderCode = TradeHelper.fundTable[position][1];
        updateFormState();
        // The price request carries the market and shareholder code, so a new account needs a
        // fresh price when the fund is in redeem mode.
        if (tradeType == typeRedeem) {
            requestPrice();
        }
    }

    /**
     * Callback of the FundRiskDialog in showStockConfirm; it records the trade through
     * AppropriatenessManager, then sends with channel "1".
     */
    private void submitFundOrder() {
        AppropriatenessManager.getInstance().requestTradeLog(stockQueryView.getmEtCode().getText().toString(), stockQueryView.getStockName(), "12", "4", marketCode, TradeConstants.defaultChannel, TradeConstants.defaultSource);
        sendEntrust("1");
    }

    /**
     * Called by AppropriatenessManager once its checks finish, with the channel to put on the
     * order; with flag 8642 the confirmation dialog comes here, after the checks, rather than
     * before them.
     */
    @Override
    public void onDataReady(String channel) {
        if(FeatureConfig.getFlag() == 8642){
            showConfirmDialog(channel);
        } else {
            submitOrder(null, channel);
        }
    }

    /**
     * Wakes every 500 ms and calls requestPrice once when pricePending is set and elapsedTicks is
     * exactly 3. The watcher resets ticks to 0, so the checks see 0, 1, 2 and then 3 after three
     * sleeps: the request goes about 1.5 s after the last qualifying keystroke.
     */
    public class PriceRefreshThread extends Thread {
        /**
         * Counts the 500 ms sleeps since the price watcher last reset it; it keeps growing after
         * 3, so a missed firing waits for the next reset.
         */
        public int elapsedTicks = 0;//经过的时间
        /**
         * Set by the price watcher and cleared inside requestPrice, so each arming produces at
         * most one request.
         */
        public boolean pricePending = false;

        public PriceRefreshThread() {
        }

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // threadStopped is checked once per cycle, so after onDestroy the thread can still
            // finish one sleep before it exits.
            while (!threadStopped) {
                if (pricePending) {
                    // The test is equality: if requestPrice returns early on an invalid session,
                    // pending stays set but the counter moves past 3, so nothing fires until the
                    // next edit resets it.
                    if (elapsedTicks == 3) {
                        requestPrice();
                    }
                }
                // An interrupt only cuts the sleep short; the loop goes on, and only threadStopped
                // ends it.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
                elapsedTicks++;
            }
        }
    }

    /**
     * If computeAmount throws on text it cannot use, the exception is swallowed and the previous
     * funds value stays on screen.
     */
    public final void updateFundsText() {
        try {
            fundsValueText.setText(Functions.computeAmount(amountInput.getText().toString(), priceInput.getText().toString()).toString());
        } catch (Exception e) {

        }
    }

    /**
     * Called after each order is sent and after each order reply or failure, so the code field
     * does not keep the last fund.
     */
    public final void resetStockQuery() {
        stockQueryView.reset();
    }

    /**
     * Returns the form to its state before any fund lookup: both optional rows hidden, price
     * editable, tradeType 0 so updateFormState skips the redeem branch, and initialState true so
     * price edits stop arming the timer.
     */
    public final void resetForm() {
        amountInput.setText("");
        availableFundsText.setText("");
        fundsValueText.setText("");
        priceInput.setText("");
        priceInput.setEnabled(true);
        latestPrice = null;
        priceEditFlag = null;
        tradeType = 0;
        setPriceVisible(false);
        setQuantityVisible(false);
        initialState = true;
    }

    //委托
    public final void sendEntrust(String channel) {
        // 新适当性接口
        if(FeatureConfig.isNewAppropriatenessSupported()){
            // The activity code defaults to "12". With flag 8650 and a subscription it becomes
            // "29" for market "2" or "27" for market "3". A redeem-type fund always ends with
            // "33", because that check runs last and overrides the others. For example, flag 8650,
            // subscription, market "3" gives "27".
            String activityCode = "12";
            if(FeatureConfig.getFlag() == 8650){
                if(tradeType == typeSubscribe){
                    if(marketCode.equals("2")){
                        activityCode = "29";
                    } else if(marketCode.equals("3")) {
                        activityCode = "27";
                    }
                }
            }
            if(tradeType == typeRedeem) {
                activityCode = "33";
            }
            // The manager runs its checks and later calls onDataReady or onTimeout on this
            // fragment; the channel passed in is handed to it right after the start call.
            AppropriatenessManager.getInstance().startWithDefaults(getActivity(), this, stockQueryView.getmEtCode().getText().toString(), marketCode, shareholderCode, activityCode, "4", "0");
            AppropriatenessManager.getInstance().setChannelOverride(channel);
        } else {
            // 原适当性接口
            submitOrder(null, null);
        }
    }

    /**
     * Must run after rootView is inflated; it also registers this fragment as the query view's
     * listener, which is how onCodeChanged, onAccountChanged and onFailure get called.
     */
    public final void initViews() {
        accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);//股东代码
        availableFundsText = (TextView) rootView.findViewById(R.id.tv_kyzj);
        fundsValueText = (TextView) rootView.findViewById(R.id.tv_zyzj);
        fundsLayout = (LinearLayout) rootView.findViewById(R.id.ll_zyzj);
        quantityRow = (TableRow) rootView.findViewById(R.id.tr_rgsx);
        priceRow = (TableRow) rootView.findViewById(R.id.tr_price);
        quantityInput = (EditText) rootView.findViewById(R.id.et_rgsx);
        quantityDivider = rootView.findViewById(R.id.divide_line_rgsx);
        priceDivider = rootView.findViewById(R.id.divide_line_price);
        priceInput = (EditText) rootView.findViewById(R.id.et_price);
        amountLabel = (TextView) rootView.findViewById(R.id.tv_num);
        stockQueryView = (TradeStockFuzzyQueryView) rootView.findViewById(R.id.fuzzy_query_code);
        stockQueryView.getmEtCode().setBackground(null);
        stockQueryView.setTradeStockFuzzyQueryListener(this);
        amountInput = (EditText) rootView.findViewById(R.id.et_num);
        submitButton = (Button) rootView.findViewById(R.id.btn);
    }

    /**
     * Each spinner entry is the market label of one fundTable row plus that row's shareholder
     * code, so list index and row index always match.
     */
    public final void initAccountSpinner() {
        ArrayList<String> accountList = new ArrayList<>();//股东列表
        if (TradeHelper.fundTable != null) {
            for (int i = 0; i < TradeHelper.fundTable.length; ++i) {
                accountList.add(TradeHelper.getCodeLabel(TradeHelper.fundTable[i][0]) + " " + TradeHelper.fundTable[i][1]);//根据市场类别转换交易市场文字
            }
        }
        accountSpinner.setEditable(false);
        // Selecting an entry copies that row's market and shareholder code into the fragment
        // through onMarketSelected.
        accountSpinner.setOnItemChangeListener((item, selected) -> onMarketSelected(item, selected));
        accountSpinner.setItems(accountList, 0, true);
        // A new thread object is created and started only while threadStopped is true.
        if (threadStopped) {
            priceThread = new PriceRefreshThread();
            threadStopped = false;
            priceThread.start();
        }
    }

    /**
     * Lists code and name, then the price only when the price input is enabled or latestPrice is
     * not the "--" placeholder, and only while the price row is not GONE. It ends with shares or
     * amount, following the same market rule as updateFormState.
     */
    public final void showConfirmDialog(final String channel) {
        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("基金代码:", stockQueryView.getmEtCode().getText().toString());
        dialogModel.add("基金名称:", stockQueryView.getStockName());
        if (priceInput.isEnabled() || !emptyValue.equals(latestPrice)) {
            if(priceRow.getVisibility() != View.GONE){
                dialogModel.add("基金价格:", priceInput.getText().toString());
            }
        }
        String normalizeMarket = Functions.normalize(marketCode);
        dialogModel.add(normalizeMarket.equals("2") ? "认购份额:" : "认购金额:", amountInput.getText().toString());
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("REITs认购");
        dialog.setTableRows(dialogModel.getTableList());
        dialog.setContent("是否确定认购？");
        dialog.setCancelable(false);
        dialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // Confirming takes one of three paths. Flag 8642 sends at once with the channel
                // the manager supplied. A LOF-detail subscription, or a flag-8606 redemption,
                // opens the fund risk dialog first. Any other case goes through sendEntrust with
                // no channel.
                if(FeatureConfig.getFlag() == 8642){
                    submitOrder(null, channel);
                } else if((FeatureConfig.isLofFundDetailsSupported() && tradeType == typeSubscribe)
                        || (FeatureConfig.getFlag() == 8606 && tradeType == typeRedeem)){
                    showStockConfirm();
                } else {
                    sendEntrust(null);
                }
            }
        });
        dialog.setCancelButton("取消", null);
        dialog.showFrom(getActivity());
    }

    /**
     * Posts the message to the UI thread, so callers on other threads can use it.
     */
    public final void showErrorOnUiThread(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(message);
            }
        });
    }

    /**
     * Each input's watcher recomputes the funds value only when both price and amount are
     * non-empty.
     */
    public final void bindListeners() {
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && amountInput.getText().toString().length() > 0) {
                    updateFundsText();
                }
                // Arms the delayed price refresh only after a redeem-type fund on market "2" has
                // loaded and the typed price parses above zero.
                if(!initialState){
                    if(Functions.normalize(marketCode).equals("2")){
                        if(Functions.parseDouble(s.toString()) > 0){
                            // The counter is reset before the pending flag is set, so a keystroke
                            // restarts the 1.5 s wait instead of firing at once on a stale count.
                            priceThread.elapsedTicks = 0;
                            priceThread.pricePending = true;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && priceInput.getText().toString().length() > 0) {
                    updateFundsText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checks the fields in order: code and amount must be filled, plus the price when its row
        // is visible and editable. The code must be exactly six characters, and at least one
        // account row must exist. Only then does the flow continue.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = stockQueryView.getmEtCode().getText().toString();
                String amount = amountInput.getText().toString();
                String price = priceInput.getText().toString();
                if (code.length() == 0 || amount.length() == 0
                        || (priceRow.getVisibility() == View.VISIBLE && priceInput.isEnabled() && price.length() == 0)) {
                    showShortToast("　　基金代码、基金价格跟" + amountLabel.getText().toString() + "都必须填写。");
                    return;
                }
                if (code.length() == 0 || amount.length() == 0) {
                    showShortToast("　　基金代码跟" + amountLabel.getText().toString() + "都必须填写。");
                    return;
                }

                if (code.length() != 6) {
                    showShortToast("　　基金代码必须为完整的6位。");
                    return;
                }
                if (TradeHelper.fundTable == null || TradeHelper.fundTable.length == 0) {
                    showShortToast("　　没有匹配的股东账号，无法交易。");
                    return;
                }
                // Flag 8661 shows the risk notice, which leads to the confirmation dialog. Flag
                // 8642 records the trade and sends through sendEntrust with channel "1", leaving
                // confirmation to onDataReady. Any other flag shows the confirmation dialog at
                // once.
                if(FeatureConfig.getFlag() == 8661){
                    showRiskWarning();
                } else if(FeatureConfig.getFlag() == 8642){
                    AppropriatenessManager.getInstance().requestTradeLog(stockQueryView.getmEtCode().getText().toString(), stockQueryView.getStockName(), "12", "4", marketCode, TradeConstants.defaultChannel, TradeConstants.defaultSource);
                    sendEntrust("1");
                } else {
                    showConfirmDialog(null);
                }
            }
        });
    }

    /**
     * Sent after every branch-lookup reply, successful or not; its reply fills the available-funds
     * text.
     */
    public void queryYield() {
        if (!TradeHelper.isSessionValid()) {
            return;
        }
        TradePacket tradePacket = TradeHelper.newPacket("11104");
        tradePacket.put("1028", "0");
        tradePacket.put("1234", "1");
        RequestPacket requestPacket = new RequestPacket(tradePacket.toBytes());
        yieldRequest = new TradeRequest(new RequestPacket[]{requestPacket});
        registRequestListener(yieldRequest);
        sendRequest((TradeRequest) yieldRequest, false);
    }

    /**
     * A null packet builds a new order from the current form. A non-null packet is one already
     * sent, passed back from the reply prompt in handleResponse, and gets only its resend fields
     * changed.
     */
    public void submitOrder(final TradePacket packet, String channel) {
        if (TradeHelper.fundTable == null || TradeHelper.fundTable.length == 0) {
            return;
        }
        if (!TradeHelper.isSessionValid()) {
            return;
        }
        TradePacket tradePacket = packet;
        if (packet == null) {
            tradePacket = TradeHelper.newPacket("22146");
            tradePacket.putInt("1026", 1);
            tradePacket.put("1021", marketCode);//交易市场
            tradePacket.put("1019", shareholderCode);//股东代码
            // Without a known branch, "0" is sent.
            tradePacket.put("1003", branchCode != null ? branchCode : "0");//基金营业部
            tradePacket.put("1036", stockQueryView.getmEtCode().getText().toString());//基金代码
            // Field 1565 is "1" for market "2" and "2" for every other market, matching the
            // share-versus-amount labels in updateFormState.
            tradePacket.put("1565", Functions.normalize(marketCode).equals("2") ? "1" : "2");//委托属性
            tradePacket.put("1029", "1");//委托类别
            tradePacket.put("1041", priceInput.getText().toString());//委托价格
            tradePacket.put("1040", amountInput.getText().toString());//数量
            tradePacket.put("1396", "1");
            tradePacket.put("1515", "0");//是否是重复发包
            if(channel != null){
                tradePacket.put("6225", channel);
            }
        } else {
            // On a resend, flag 8647 raises field 1396 by one, so "1" becomes "2". Otherwise 1396
            // is set to "0" and 1515, marked above as the repeat-send field, to "1".
            if(FeatureConfig.getFlag() == 8647){
                String bfid = packet.getField("1396");
                int bfid_1 = Integer.parseInt(bfid) +1;
                packet.put("1396", bfid_1 + "");
            } else {
                packet.put("1396", "0");
                packet.put("1515", "1");
            }
        }
        RequestPacket requestPacket = new RequestPacket(tradePacket.toBytes());
        entrustRequest = new TradeRequest(new RequestPacket[]{requestPacket});
        // Binding keeps the packet on the request, so the reply handler can fetch it with
        // getTradePacket and resend it.
        entrustRequest.bindPacket(tradePacket);
        registRequestListener(entrustRequest);
        sendRequest((TradeRequest) entrustRequest, true);
        resetStockQuery();
    }

    /**
     * A reply with no packet is reported only for order requests, where the user is told to check
     * today's orders.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);
        RequestPacket responsePacket = ((PacketResponse) response).getPacket();
        if (responsePacket != null) {
            if (request == queryRequest) {//交易所前缀查询
                TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
                boolean success = tradePacket.isSuccess();
                if (success && tradePacket.getCount() > 0) {
                    String market = tradePacket.getValue(0, "1021");
                    // Walks fundTable from the last row to the first, keeping rows whose market
                    // matches. A row flagged "1" in column 2 wins at once; otherwise the
                    // lowest-index match is left. Rows 0 ("1","A") and 1 ("1","B"), neither
                    // flagged, end with A. If row 1 is flagged, B is chosen and the loop stops. A
                    // null table gives a start index of -1, so the loop is skipped.
                    for (int i = TradeHelper.fundTable == null ? -1 : TradeHelper.fundTable.length - 1; i >= 0; --i) {
                        if (TradeHelper.fundTable[i][0].equals(market)) {
                            String isDef = TradeHelper.fundTable[i][2];
                            if (isDef != null && isDef.equals("1")) {
                                marketCode = TradeHelper.fundTable[i][0];
                                shareholderCode = TradeHelper.fundTable[i][1];
                                break;
                            } else {
                                marketCode = TradeHelper.fundTable[i][0];
                                shareholderCode = TradeHelper.fundTable[i][1];
                            }
                        }
                    }
                    // Moves the spinner to the first entry containing both the chosen shareholder
                    // code and its market label.
                    ArrayList<String> dataList = accountSpinner.getDataList();
                    for (int i = 0; i < dataList.size(); i++) {
                        if(dataList.get(i).contains(shareholderCode) && dataList.get(i).contains(TradeHelper.getCodeLabel(marketCode))){
                            accountSpinner.setItems(accountSpinner.getDataList(), i, true);
                            break;
                        }
                    }
                    branchCode = tradePacket.getValue(0, "1003");//营业部代码
                    stockQueryView.setStockName(tradePacket.getValueOrDefault(0, "1037", ""));// 设置基金名称
                    // Stock info is requested only when the lookup succeeded and returned rows.
                    queryStockInfo();
                }
                queryYield();
            } else if (request == stockInfoRequest) {
                TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
                if (tradePacket.isSuccess()) {
                    // A missing field 6001 counts as "3", the subscribe type.
                    tradeType = Functions.parseInt(tradePacket.getValueOrDefault(0, "6001", "3"));
                    if (tradeType == typeRedeem) {
                        // The price fields are read only for redeem type; otherwise they keep
                        // their earlier values.
                        latestPrice = tradePacket.getValueOrDefault(0, "1063", "");
                        priceEditFlag = tradePacket.getValueOrDefault(0, "1411", "");
                        fixedPriceFlag = tradePacket.getValueOrDefault(0, "6311", "");
                    }
                    updateFormState();
                    if (tradeType == typeRedeem && Functions.normalize(marketCode).equals("2")) {
                        initialState = false;
                        requestPrice();
                    }
                }
            } else if (request == priceRequest) {
                TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
                if (tradePacket.isSuccess()) {
                    // On success, a non-empty field 1061 shows and fills the quantity row, while
                    // an empty one leaves the row as it was. A failed reply hides the row.
                    String value = tradePacket.getValueOrDefault(0, "1061", "");
                    if (!TextUtils.isEmpty(value)) {
                        setQuantityVisible(true);
                        quantityInput.setText(value);
                    }
                } else {
                    setQuantityVisible(false);
                }
            } else if (request == yieldRequest) {
                TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
                int count = tradePacket.getCount();
                // Uses the first row whose field 1415 is "1", else row 0. With three rows where
                // only row 2 has "1", funds are read from row 2.
                int codeIndex = 0;
                if(count > 0){
                    for(int i = 0; i < count; i++){
                        String value = tradePacket.getValue(i, "1415");
                        if(value != null && value.equals("1")){
                            codeIndex = i;
                            break;
                        }
                    }
                }
                if (tradePacket.isSuccess() && tradePacket.getCount() > 0) {
                    availableFundsText.setText(NumberUtil.format(tradePacket.getValue(codeIndex, "1078")));
                }
            } else if (request == entrustRequest) {
                TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
                if (tradePacket.isSuccess()) {
                    try {
                        // A non-empty field 1208 means the server asks for confirmation.
                        // Confirming resends the bound packet through submitOrder with its resend
                        // fields changed, and the early return skips the reset and the success
                        // message. Without it, field 1042 is shown as the contract number.
                        String showMsg = tradePacket.getValue(0, "1208");
                        String info = tradePacket.getValue(0, "1042");

                        if (!TextUtils.isEmpty(showMsg)) {
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitle("提示信息");
                            dialog.setContent(showMsg);
                            dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    submitOrder((TradePacket) request.getTradePacket(), null);
                                }
                            });
                            dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {

                                }
                            });
                            dialog.setDismissListener(new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {

                                }
                            });
                            dialog.showFrom(getActivity());
                            return;
                        }

                        if (info != null) {
                            showResultMessage("委托请求提交成功。合同号为：" + info, false);
                        }
                    } catch (Exception e) {
                    }
                    resetStockQuery();
                } else {
                    // Field 6274 of the failed reply goes to TradeHelper.showTradeError together
                    // with the parsed packet.
                    TradeHelper.showTradeError(tradePacket.getField("6274"), getActivity(), tradePacket);
                    resetStockQuery();
                }
            }
        } else {
            if (request == entrustRequest) {
                showMessage("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            }
        }
    }

    /**
     * The loading dialog is always dismissed, but only a timed-out order is reported, because its
     * outcome is unknown.
     */
    @Override
    public void handleTimeout(NetRequest2 request) {
        this.getLoadingDialog().dismiss();
        if (request == entrustRequest) {
            showErrorOnUiThread("请求超时，请查询今日委托，确认是否成功提交 ");
        }
    }

    /**
     * Branch-lookup request; it reuses any branchCode already known and sends queryCode. Its reply
     * sets the account, fund name and branch, then starts the stock-info and funds queries.
     */
    public void queryBranch() {
        TradePacket tradePacket = TradeHelper.newPacket("11102");
        tradePacket.put("1003", branchCode != null ? branchCode : "0");
        tradePacket.put("1036", queryCode);
        RequestPacket requestPacket = new RequestPacket(tradePacket.toBytes());
        queryRequest = new TradeRequest(new RequestPacket[]{requestPacket});
        registRequestListener(queryRequest);
        sendRequest((TradeRequest) queryRequest, true);
    }

    /**
     * Returns early on an invalid session without clearing pricePending. Otherwise it clears the
     * flag first, so the refresh thread cannot fire again until the watcher re-arms it.
     */
    public void requestPrice() {
        if (!TradeHelper.isSessionValid()) {
            return;
        }
        priceThread.pricePending = false;
        TradePacket tradePacket = TradeHelper.newPacket("11110");
        tradePacket.put("1021", Functions.normalize(marketCode));//交易市场
        tradePacket.put("1019", Functions.normalize(shareholderCode));//股东代码
        tradePacket.put("1003", branchCode != null ? branchCode : "0");//基金营业部
        tradePacket.put("1036", Functions.normalize(queryCode));//基金代码
        tradePacket.put("1041", priceInput.getText().toString());//委托价格
        tradePacket.put("1078", "0");
        tradePacket.put("1247", "0");
        tradePacket.put("1026", "5");
        RequestPacket requestPacket = new RequestPacket(tradePacket.toBytes());
        priceRequest = new TradeRequest(new RequestPacket[]{requestPacket});
        registRequestListener(priceRequest);
        sendRequest(priceRequest, false);
    }

    /**
     * Asks for the fund's details by market and the code currently in the query view; the reply
     * sets tradeType and, for redeem type, the price fields.
     */
    public void queryStockInfo() {
        TradePacket tradePacket = TradeHelper.newPacket("22028");
        tradePacket.put("1021", Functions.normalize(marketCode));
        tradePacket.put("1036", stockQueryView.getmEtCode().getText().toString());
        tradePacket.put("1026", "1");
        tradePacket.put("2315", "");
        RequestPacket requestPacket = new RequestPacket(tradePacket.toBytes());
        stockInfoRequest = new TradeRequest(new RequestPacket[]{requestPacket});
        registRequestListener(stockInfoRequest);
        sendRequest(stockInfoRequest, true);
    }

    /**
     * Confirming opens the order confirmation dialog; no cancel action is set here.
     */
    public final void showRiskWarning(){
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.tishixinxi));
        dialog.setContent("购买产品前，请您通过示例券商官网阅读基金合同、招募说明书、风险揭示书、产品公告等文件，并确认知悉产品的资料概要及存在的风险。");
        dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                showConfirmDialog(null);
            }
        });
        dialog.showFrom(getActivity());
    }

    /**
     * queryCode gets the normalized code, but the branch comes from the raw code: for "510300" it
     * becomes "51". Codes of two characters or fewer keep the old branch.
     */
    @Override
    public void onAccountChanged(StockSelectEvent stockSelectEvent, boolean mode) {
        queryCode = Functions.normalizeCode(stockSelectEvent.getCode());
        if(stockSelectEvent.getCode().length() > 2){
            branchCode = stockSelectEvent.getCode().substring(0,2);
        }
        queryBranch();
    }

    /**
     * The same dialog instance is reused; confirming in it runs submitFundOrder.
     */
    public final void showStockConfirm(){
        if(confirmDialog == null){
            confirmDialog = new FundRiskDialog(getActivity());
        }
        confirmDialog.show(stockQueryView.getStockName(), stockQueryView.getmEtCode().getText().toString(),() -> submitFundOrder());
    }

    /**
     * Clears both the form and the appropriateness manager's state, so a new order starts fresh.
     */
    @Override
    public void onReset() {
        resetForm();
        AppropriatenessManager.getInstance().clearState();
    }

    /**
     * Showing the price row reveals the funds line only for market "2"; hiding it removes all
     * three views.
     */
    public final void setPriceVisible(boolean show) {
        if (show) {
            priceRow.setVisibility(View.VISIBLE);
            priceDivider.setVisibility(View.VISIBLE);
            if(Functions.normalize(marketCode).equals("2")){
                fundsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            priceRow.setVisibility(View.GONE);
            priceDivider.setVisibility(View.GONE);
            fundsLayout.setVisibility(View.GONE);
        }
    }

    public final void setQuantityVisible(boolean show) {
        if (show) {
            quantityRow.setVisibility(View.VISIBLE);
            quantityDivider.setVisibility(View.VISIBLE);
        } else {
            quantityRow.setVisibility(View.GONE);
            quantityDivider.setVisibility(View.GONE);
        }
    }

    /**
     * initViews must come first because initAccountSpinner uses the spinner view;
     * initAccountSpinner creates priceThread, which the watchers from bindListeners use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_reits_entrust, null, false);
        initViews();
        initAccountSpinner();
        bindListeners();
        return rootView;
    }

    /**
     * The thread ends at its next loop check; clearing the reference lets a later
     * initAccountSpinner create a new thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        threadStopped = true;
        priceThread = null;
    }

    /**
     * Unlike onAccountChanged, the raw code is used and branchCode keeps its earlier value.
     */
    @Override
    public void onCodeChanged(String code) {
        queryCode = code;
        queryBranch();
    }

    @Override
    public void onSequenceChanged(CharSequence charSequence) {

    }

    /**
     * A null reason only resets the code field, without a message.
     */
    @Override
    public void onFailure(String reason) {
        if (reason != null) {
            showMessage(reason);
        }
        resetStockQuery();
    }

    /**
     * Clears the code input when the fragment stops being visible to the user; before onCreateView
     * the view is still null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {
            if (stockQueryView != null) {
                stockQueryView.clearInput();
            }
        }
    }

    /**
     * If the appropriateness flow was waiting on this fragment with its dialog shown, returning to
     * the screen lets it move to its next step.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (FeatureConfig.isNewAppropriatenessSupported() && AppropriatenessManager.getInstance().isListener(this)
                && AppropriatenessManager.getInstance().isDialogShown()) {
            AppropriatenessManager.getInstance().proceedNext();
        }
    }

    /**
     * For redeem type the price gets latestPrice, and the input is enabled or disabled in this
     * order: "--" with flag "0" disables it; a price parsing to 0 enables it; flag "0" disables
     * it; anything else enables it. So "1.5" with flag "0" is disabled, and "0" with flag "0" is
     * enabled.
     */
    public final void updateFormState() {
        if (tradeType == typeRedeem) {
            priceInput.setText(Functions.normalize(latestPrice));
            if (emptyValue.equals(latestPrice) && Functions.normalize(priceEditFlag).equals("0")) {
                priceInput.setEnabled(false);
            } else if (Functions.parseDouble(latestPrice) == 0) {
                priceInput.setEnabled(true);
            } else if (Functions.normalize(priceEditFlag).equals("0")) {
                priceInput.setEnabled(false);
            } else {
                priceInput.setEnabled(true);
            }

            if (Functions.normalize(fixedPriceFlag).equals("1")) {
                setPriceVisible(false);
            } else {
                setPriceVisible(true);
            }
        }
        // Market "2" orders by shares and the others by amount; for the others the funds line is
        // also hidden.
        if (Functions.normalize(marketCode).equals("2")) {
            amountInput.setHint("请输入认购份额");
            amountLabel.setText("认购份额");
        } else {
            amountInput.setHint("请输入认购金额");
            amountLabel.setText("认购金额");
            fundsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the appropriateness check gets no answer; the order is not sent.
     */
    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
    }
}
