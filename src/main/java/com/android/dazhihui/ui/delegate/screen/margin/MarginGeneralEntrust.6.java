package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract$Presenter;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.KeyboardQuantityUtil;
import com.android.dazhihui.util.Functions;

import app.core.base.net.request.RequestPacket;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.ui.trade.helper.TradeDataPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.delegate.main.BaseTradeFragment;
import app.core.base.ui.trade.screen.contract.MarginContractHolder;
import app.appropriateness.DialogHost;
import app.core.base.ui.trade.screen.margin.view.EntrustView;
import app.core.base.ui.trade.screen.menu.EntrustMenu;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import com.android.dazhihui.util.NumberUtils;
import app.util.StockPredicates;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Margin entrust screen. It builds order requests from the screen state, sends the supporting
 * queries, and keeps the available-quantity label and the quantity keyboard in step with the
 * selected entrust type (0–5).
 */
public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract$Presenter> implements EntrustMenu.TradeQueryView,
        TradeStockFuzzyQueryView.StockQueryListener, EntrustView, DialogHost {
    /**
     * These static fields are shared by every instance. showHistoryResult reads carryOverValue and
     * hasEntrustResult to decide whether to call queryStockInfo again.
     */
    public static String carryOverCode;
    public static String carryOverValue;
    public static boolean hasEntrustResult = false;
    public String marketCode;
    public String levelCode;
    public String pendingContractNo;
    public String pendingOrderNo;
    public KeyboardQuantityUtil quantityKeyboard;
    public int directionIndex;
    public DropDownEditTextView mCodeEdit;
    public int marketType;
    public String totalValue;
    public String totalDeduction;
    public String totalInterest;
    public TextView extraInfoView;
    public DropDownEditTextView mSelContract;
    public StockVo currentStock;
    public boolean isPriceEnabled;
    public TextView tv_balance_value;
    public String entrustPriceStr;
    public EditText mPriceEdit;
    public EditText mPriceEdit2;
    public TextView tv_position_available;
    public Vector<Integer> selectedIndexes;
    public PriceHeartThread priceHeartThread;
    public int entrustType;
    public boolean isPriceEdited;
    public String stockCode;
    public String marketPrefix;
    public int optionIndex;
    public Button entrustButton;
    public String branchCode;
    public String clientAccount;
    public boolean firstLoad = true;
    public int requestState;
    public int buttonState;
    public String pendingCode;
    public boolean useSingleQuote;
    public String extraIdList;
    public String unitType;
    public int bizFlag;
    public TradeRequest gridRequest;
    public TradeRequest cancelRequest;
    public TradeRequest queryRequest;
    public TradeRequest holdingRequest;
    public TradeRequest otherRequest;

    /** Ticks every 500 ms until the screen stops, triggering delayed submits and quote refreshes. */
    public class PriceHeartThread extends Thread {
        /**
         * tickCount goes up once per 500 ms pass. submitOrder fires only on the pass where it
         * equals 1, which is about 500 ms after start. It fires at most once unless tickCount is
         * set back to 1 and priceRefreshEnabled is true at that moment.
         */
        public int tickCount = 0;
        public boolean priceRefreshEnabled = false;
        public int refreshCounter = 0;
        public boolean refreshEnabled = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // isStop is checked once per tick, so the thread can keep running for up to 500 ms
            // after the screen stops.
            while (!MarginGeneralEntrust.isStop(MarginGeneralEntrust.this)) {
                if (this.priceRefreshEnabled && this.tickCount == 1) {
                    MarginGeneralEntrust.this.submitOrder();
                }
                // At 10 ticks (about 5 s) showProgress sends a quote request and resets
                // refreshCounter to 0, which restarts the wait. If showProgress returns early
                // (logged out or no stock code), the counter runs past 10 and no further automatic
                // refresh fires until it is reset.
                if (this.refreshEnabled && this.refreshCounter == 10) {
                    MarginGeneralEntrust.this.showProgress(false);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current sleep short. The loop ends only through
                    // isStop.
                    e.toString();
                }
                this.tickCount++;
                this.refreshCounter++;
            }
        }
    }

    /**
     * With a null requestMap, the order fields are built from the screen state. With a prebuilt
     * map, only fields 1396 and 1515 are stamped and the map is sent otherwise as given. Nothing
     * is sent when logged out. For a null map, nothing is sent unless the stock code, branch and
     * account are all set.
     */
    public void sendEntrust(HashMap<String, String> requestMap, String entrustProp) {
        HashMap<String, String> sendMap = requestMap;
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        if (requestMap == null && (this.stockCode == null || this.branchCode == null || this.clientAccount == null)) {
            return;
        }
        // requestState is set before the map is built. For an entrustType outside 0–5, the built
        // map carries only 6207 (if set), 1396 and 1515.
        this.requestState = 1;
        HashMap<String, String> requestMap2 = new HashMap<>();
        if (requestMap == null) {
            int i = this.entrustType;
            String orderType = "";
            // Types 0 and 1 send order type "0"/"1" plus 1029="1". Types 2, 3, 5 and 4 send "1",
            // "2", "3" and "4" plus the contract code in 1221. Types 1 and 2 both send "1" in
            // field 1026 and differ only by those other fields.
            if (i != 0 && i != 1) {
                if (i == 2 || i == 3 || i == 5 || i == 4) {
                    if (i == 2) {
                        orderType = "1";
                    } else if (i == 3) {
                        orderType = "2";
                    } else if (i == 5) {
                        orderType = "3";
                    } else if (i == 4) {
                        orderType = "4";
                    }
                    String entrustLabel = Functions.nullToEmpty(getSelectedContractCode());
                    // The date-option path applies only on first load, when the date option is
                    // shown, and never for type 3. The selected position of mCodeEdit must lie
                    // within the array from getDateOptions, or the lookup throws. Field 1041 is
                    // added here only under the Shanghai rule, for a special stock code, or when
                    // special trading is supported.
                    if (this.firstLoad && isDateOptionShown() && this.entrustType != 3) {
                        String dateValue = TradeHelper.getDateOptions(this.clientAccount, this.marketCode)[this.mCodeEdit.getSelectedItemPosition()];
                        requestMap2.put("1026", orderType);
                        requestMap2.put("1021", this.clientAccount);
                        requestMap2.put("1019", this.branchCode);
                        requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                        requestMap2.put("1036", this.stockCode);
                        requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                        requestMap2.put("1213", dateValue);
                        requestMap2.put("1221", entrustLabel);
                        if (isShMarketCode() || isSpecialStockCode() || isSpecialCodeSupported()) {
                            requestMap2.put("1041", this.mPriceEdit.getText().toString());
                        }
                    } else {
                        requestMap2.put("1026", orderType);
                        requestMap2.put("1021", this.clientAccount);
                        requestMap2.put("1019", this.branchCode);
                        requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                        requestMap2.put("1036", this.stockCode);
                        requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                        requestMap2.put("1041", this.mPriceEdit.getText().toString());
                        requestMap2.put("1221", entrustLabel);
                        // This overrides 1221 from MarginContractHolder.selectedContracts. With
                        // one contract, extraIdList goes into 1221. With more than one, it goes
                        // into 1990 with a trailing comma ("x,y" becomes "x,y,") and 1221 is
                        // emptied. An empty or null list leaves the label unchanged.
                        if (this.isPriceEnabled && this.buttonState == -2) {
                            List<Hashtable<String, String>> contracts = MarginContractHolder.selectedContracts;
                            if (contracts != null) {
                                if (contracts.size() == 1) {
                                    requestMap2.put("1221", this.extraIdList);
                                } else if (MarginContractHolder.selectedContracts.size() > 1) {
                                    requestMap2.put("1990", this.extraIdList + ",");
                                    requestMap2.put("1221", "");
                                }
                            }
                        }
                        // submitQueryParams applies the same position-to-code mapping to
                        // directionIndex, so the two must be changed together.
                        if (FeatureConfig.getBrokerId() == 8626 && this.entrustType == 5) {
                            // the second and third option send the codes 2 and 1
                            int direction;
                            switch (this.mSelContract.getSelectedItemPosition()) {
                                case 1:
                                    direction = 2;
                                    break;
                                case 2:
                                    direction = 1;
                                    break;
                                default:
                                    direction = 0;
                                    break;
                            }
                            requestMap2.put("1558", String.valueOf(direction));
                        }
                    }
                    // Here entrustProp is sent only for types 2 and 3. For types 0 and 1 it is
                    // sent whenever it is non-null.
                    if (entrustProp != null && (this.entrustType == 2 || this.entrustType == 3)) {
                        requestMap2.put("6225", entrustProp);
                    }
                }
            } else {
                if (i == 0) {
                    orderType = "0";
                } else if (i == 1) {
                    orderType = "1";
                }
                if (this.firstLoad && isDateOptionShown()) {
                    String dateValue = TradeHelper.getDateOptions(this.clientAccount, this.marketCode)[this.mCodeEdit.getSelectedItemPosition()];
                    requestMap2.put("1026", orderType);
                    requestMap2.put("1021", this.clientAccount);
                    requestMap2.put("1019", this.branchCode);
                    requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                    requestMap2.put("1036", this.stockCode);
                    requestMap2.put("1029", "1");
                    requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                    requestMap2.put("1213", dateValue);
                    if (isShMarketCode() || isSpecialStockCode() || isSpecialCodeSupported()) {
                        requestMap2.put("1041", this.mPriceEdit.getText().toString());
                    }
                } else {
                    requestMap2.put("1026", orderType);
                    requestMap2.put("1021", this.clientAccount);
                    requestMap2.put("1019", this.branchCode);
                    requestMap2.put("1003", this.marketCode == null ? "0" : this.marketCode);
                    requestMap2.put("1036", this.stockCode);
                    requestMap2.put("1029", "1");
                    requestMap2.put("1040", this.mPriceEdit2.getText().toString());
                    requestMap2.put("1041", this.mPriceEdit.getText().toString());
                }
                if (entrustProp != null) {
                    requestMap2.put("6225", entrustProp);
                }
            }
            // The broker check below runs after this step, so for broker 8650 with type 3 or 4 it
            // overwrites 6207 with pendingContractNo when that is non-empty.
            if (this.isPriceEdited) {
                requestMap2.put("6207", "2");
            }
            if (FeatureConfig.getBrokerId() == 8650 && (this.entrustType == 3 || this.entrustType == 4)) {
                if (!TextUtils.isEmpty(this.pendingContractNo)) {
                    requestMap2.put("6207", this.pendingContractNo);
                } else {
                    requestMap2.put("6207", "2");
                }
            }
            // The built map always carries 1396="1" and 1515="0". A prebuilt map gets the reverse
            // pair, which tells the two paths apart.
            requestMap2.put("1396", "1");
            requestMap2.put("1515", "0");
            sendMap = requestMap2;
        } else {
            // The caller's map itself is modified and then sent.
            requestMap.put("1396", "0");
            requestMap.put("1515", "1");
        }
        this.presenter.submitEntrust(this.entrustType, sendMap);
    }

    public final boolean isShMarketCode() {
        return TradeHelper.isShanghaiRuleEnabled() && TextUtils.equals("SH", this.marketPrefix);
    }

    public void requestStockInfo() {
        // Stock data is requested only for a six-character stock code with branch and account set.
        if (TradeHelper.isTradeLoggedIn() && this.stockCode != null && this.stockCode.length() == 6 && this.branchCode != null && this.clientAccount != null) {
            HashMap<String, String> requestData = new HashMap<>();
            requestData.put("1036", this.stockCode);
            requestData.put("1206", "0");
            requestData.put("1277", "1");
            this.presenter.requestStockData(requestData);
        }
    }

    /**
     * This is true only for types 0–5, and only while the bond face-value feature is enabled.
     */
    public final boolean isSupportedEntrustType() {
        if ((this.entrustType != 0 && this.entrustType != 1 && this.entrustType != 2 && this.entrustType != 3 && this.entrustType != 4 && this.entrustType != 5) || !FeatureConfig.isBondFaceValueEnabled()) {
            return false;
        }
        return true;
    }

    public final void sendMarginQuery(boolean isVisible, boolean showLoading) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12130").put("1019", "").put("1036", "").put("1206", "").put("1277", "");
        TradeDataPacket[] packets = new TradeDataPacket[]{new TradeDataPacket(packet.getData())};
        this.queryRequest = new TradeRequest(packets);
        registRequestListener(this.queryRequest);
        sendRequest(this.queryRequest, isVisible);
        showLoading(showLoading);
    }

    public final boolean isEntrustTypeInRange() {
        if (this.entrustType == 0 || this.entrustType == 1 || this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 4 || this.entrustType == 5) {
            return true;
        }
        return false;
    }

    public void showProgress(boolean isVisible) {
        if (TradeHelper.isTradeLoggedIn() && this.stockCode != null) {
            RequestPacket[] requests;
            String queryCode;
            // With a prefix, the code is the prefix plus the stock code, e.g. "SH" + "600000"
            // gives "SH600000". Without a prefix, it is built from the stock code and the client
            // account.
            if (TextUtils.isEmpty(this.marketPrefix)) {
                queryCode = Functions.buildMarketCode(this.stockCode, this.clientAccount);
            } else {
                queryCode = this.marketPrefix + this.stockCode;
            }
            // Single-quote mode sends only packet 2940. Otherwise 2939 is sent first, then 2940,
            // in one request.
            if (this.useSingleQuote) {
                requests = new RequestPacket[1];
                requests[0] = new RequestPacket(2940);
                requests[0].setCode(queryCode);
            } else {
                requests = new RequestPacket[2];
                requests[0] = new RequestPacket(2939);
                requests[0].setCode(queryCode);
                requests[1] = new RequestPacket(2940);
                requests[1].setCode(queryCode);
            }
            NioRequest request = new NioRequest(requests);
            registRequestListener(request);
            sendRequest(request, isVisible);
            // priceHeartThread must already exist here, or this throws. The counter is reset only
            // when a request has actually been sent.
            this.priceHeartThread.refreshCounter = 0;
        }
    }

    /**
     * Financing covers types 0, 2 and 4, and lending covers 1, 3 and 5, so this is true exactly
     * for types 0–5.
     */
    public final boolean isTradeSide() {
        return isFinancingType() || isLendingType();
    }

    public final void queryMarginInfo() {
        if (this.stockCode != null && this.stockCode.length() == 6 && TradeHelper.isTradeLoggedIn()) {
            this.presenter.requestMarginData(Functions.nullToEmpty(this.marketPrefix), this.stockCode);
        }
    }

    public final boolean isFinancingType() {
        if (this.entrustType == 0 || this.entrustType == 2 || this.entrustType == 4) {
            return true;
        }
        return false;
    }

    public final void queryHoldingStock(boolean isVisible) {
        if (TradeHelper.isTradeLoggedIn()) {
            TradePacket packet;
            TradeDataPacket[] packets;
            TradeRequest request;
            // A price edit or broker 8650 selects packet 12370 with 6207="2". Otherwise packet
            // 12028 is used with 1026="0".
            if (this.isPriceEdited || FeatureConfig.getBrokerId() == 8650) {
                packet = TradeHelper.createPacket("12370");
                packet.put("6207", "2");
                packets = new TradeDataPacket[]{new TradeDataPacket(packet.getData())};
                this.holdingRequest = new TradeRequest(packets);
                request = this.holdingRequest;
                registRequestListener(request);
                sendRequest(this.holdingRequest, isVisible);
                return;
            }
            packet = TradeHelper.createPacket("12028");
            packet.put("1019", "").put("1036", "").put("1026", "0");
            packets = new TradeDataPacket[]{new TradeDataPacket(packet.getData())};
            this.holdingRequest = new TradeRequest(packets);
            request = this.holdingRequest;
            registRequestListener(request);
            sendRequest(this.holdingRequest, isVisible);
        }
    }

    public final boolean isLendingType() {
        if (this.entrustType == 1 || this.entrustType == 3 || this.entrustType == 5) {
            return true;
        }
        return false;
    }

    public final void sendCancelQuery(boolean isVisible) {
        // The packet id depends on DeviceUtils.useNewCancelQuery, and the fields are the same
        // either way.
        TradePacket packet = DeviceUtils.useNewCancelQuery() ? TradeHelper.createPacket("22248") : TradeHelper.createPacket("22054");
        packet.put("2315", "0").put("1022", "").put("1023", "").put("1972", "").put("1206", "").put("1277", "");
        TradeDataPacket[] packets = new TradeDataPacket[]{new TradeDataPacket(packet.getData())};
        this.cancelRequest = new TradeRequest(packets);
        registRequestListener(this.cancelRequest);
        sendRequest(this.cancelRequest, isVisible);
    }

    /**
     * This is true for types 0–3 only. Types 4 and 5 are excluded.
     */
    public final boolean isRepayableType() {
        if (this.entrustType == 0 || this.entrustType == 1 || this.entrustType == 2 || this.entrustType == 3) {
            return true;
        }
        return false;
    }

    public final void sendOtherQuery(boolean isVisible) {
        if (TradeHelper.isTradeLoggedIn()) {
            TradePacket packet = TradeHelper.createPacket("12154");
            packet.put("1036", "").put("1206", "").put("1277", "");
            TradeDataPacket[] packets = new TradeDataPacket[]{new TradeDataPacket(packet.getData())};
            this.otherRequest = new TradeRequest(packets);
            registRequestListener(this.otherRequest);
            sendRequest(this.otherRequest, isVisible);
        }
    }

    public final boolean isSpecialStockCode() {
        return "22".equals(this.marketCode) || "132".equals(this.levelCode);
    }

    public final void sendGridQuery(boolean isVisible) {
        TradePacket packet = TradeHelper.createPacket("22016");
        packet.put("6207", "2").put("2315", "0").put("9006", "").put("1972", "").put("1206", "").put("1277", "");
        TradeDataPacket[] packets = new TradeDataPacket[]{new TradeDataPacket(packet.getData())};
        this.gridRequest = new TradeRequest(packets);
        registRequestListener(this.gridRequest);
        sendRequest(this.gridRequest, isVisible);
    }

    /**
     * A null entrustPriceStr counts as empty, so this is true only for the exact string "3" with
     * the check enabled.
     */
    public final boolean isPriceTypeThree() {
        return FeatureConfig.isPriceTypeCheckEnabled() && Functions.nullToEmpty(this.entrustPriceStr).equals("3");
    }

    /**
     * The query always sends 1026="5" and 1041="0". For broker 8626, directionIndex 0, 1 and 2 map
     * to 1558 values "0", "2" and "1". Any other index adds no 1558.
     */
    public void submitQueryParams() {
        if (TradeHelper.isTradeLoggedIn()) {
            HashMap<String, String> requestData = new HashMap<>();
            requestData.put("1019", "");
            requestData.put("1021", "");
            requestData.put("1036", "");
            requestData.put("1041", "0");
            requestData.put("1026", "5");
            if (this.isPriceEdited) {
                requestData.put("6207", "2");
            }
            if (FeatureConfig.getBrokerId() == 8626) {
                switch (this.directionIndex) {
                    case 0:
                        requestData.put("1558", "0");
                        break;
                    case 1:
                        requestData.put("1558", "2");
                        break;
                    case 2:
                        requestData.put("1558", "1");
                        break;
                }
            }
            this.presenter.requestEntrustQuery(requestData);
        }
    }

    /**
     * For types 2–5, the quantity comes from 1462. For types 0 and 1 it comes from 1061, except
     * that type 1 uses 1462 when the sellable quantity is enabled. Any other type leaves
     * pendingOrderNo unchanged.
     */
    @Override
    public void showHistoryResult(Bean12124 data) {
        queryHolding();
        if (this.entrustType != 0 && this.entrustType != 1) {
            if (this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 5 || this.entrustType == 4) {
                this.pendingOrderNo = String.valueOf(NumberUtils.toInt(data.getStr1462()));
            }
        } else {
            this.pendingOrderNo = String.valueOf(NumberUtils.toInt(data.getStr1061()));
            if (this.entrustType == 1 && DeviceUtils.useSellableQuantity()) {
                this.pendingOrderNo = String.valueOf(NumberUtils.toInt(data.getStr1462()));
            }
        }
        // The keyboard limit is set to the parsed quantity. Position mode applies to types 1, 5
        // and 4. The label text changes only for types 5 and 4, and other types keep their
        // previous text.
        if (this.pendingOrderNo != null && !TextUtils.isEmpty(this.stockCode)) {
            this.tv_position_available.setVisibility(0);
            if (isSpecialStockCode()) {
                this.quantityKeyboard.setSpecialMode();
            } else if (isSpecialCodeSupported() && StockPredicates.isSpecialBizType(this.bizFlag)) {
                this.quantityKeyboard.setSpecialBizMode();
            } else {
                this.quantityKeyboard.setNormalMode();
            }
            this.quantityKeyboard.setMaxQuantity(NumberUtils.toInt(this.pendingOrderNo));
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 4) {
                this.quantityKeyboard.setPositionMode(true);
            } else {
                this.quantityKeyboard.setPositionMode(false);
            }
            if (this.entrustType == 5) {
                this.tv_position_available.setText("可卖" + this.pendingOrderNo + "股");
            } else if (this.entrustType == 4) {
                this.tv_position_available.setText("可买" + this.pendingOrderNo + "股");
            }
        }
        // For type 4 with a contract selected, a null 1463 value shows "--".
        if (this.entrustType == 4 && !isNoContractSelected()) {
            String p11 = data.getStr1463();
            TextView textView = this.tv_balance_value;
            if (p11 == null) {
                p11 = "--";
            }
            textView.setText(p11);
        }
        // For broker 8628 and type 3, stock info is queried again only while there is no
        // carried-over value and no entrust result yet.
        if (FeatureConfig.getBrokerId() == 8628 && this.entrustType == 3 && TextUtils.isEmpty(carryOverValue) && !hasEntrustResult) {
            queryStockInfo();
        }
    }

    public final boolean isSpecialCodeSupported() {
        if (FeatureConfig.isSpecialTradeEnabled() && FeatureConfig.isSpecialTradeOpen()) {
            // When marketCode is null, the client account is tested in its place.
            if (StockPredicates.isSpecialMarketCode(this.marketCode == null ? this.clientAccount : this.marketCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index 0 shows the total value, 1 the interest and 2 the deduction. A null value shows empty
     * text, and any other index leaves the text unchanged.
     */
    public final void showBalanceByIndex(int index) {
        switch (index) {
            case 0:
                this.tv_balance_value.setText(this.totalValue != null ? this.totalValue : "");
                return;
            case 1:
                this.tv_balance_value.setText(this.totalInterest != null ? this.totalInterest : "");
                return;
            case 2:
                this.tv_balance_value.setText(this.totalDeduction != null ? this.totalDeduction : "");
                return;
            default:
                return;
        }
    }

    /**
     * The prefix is 可卖 for lending types, 可融 for type 2, and 可买 for types 0 and 4. The unit is
     * taken in this order: market face value, stock face value, unitType, 张 (lending only), then
     * 股. A null quantity shows "--". For example, type 2 with quantity "300" and no unit gives
     * "可融300股". For a type that is neither lending nor financing, the label is shown but its text
     * is left unchanged.
     */
    public final void updateAvailableLabel() {
        this.tv_position_available.setVisibility(0);
        String avail = "";
        // Any other unitType leaves avail empty, so the face-value branches then show the number
        // with no unit.
        if (TextUtils.equals("张", this.unitType)) {
            avail = "百面额";
        } else if (TextUtils.equals("手", this.unitType)) {
            avail = "千面额";
        }
        String selectItem = "";
        if (isLendingType()) {
            if (this.pendingOrderNo == null) {
                if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("可卖--%s", new Object[]{avail}));
                } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("可卖--%s", new Object[]{avail}));
                } else if (!TextUtils.isEmpty(this.unitType)) {
                    this.tv_position_available.setText(String.format("可卖--%s", new Object[]{this.unitType}));
                } else if (StockPredicates.isSheetUnitMarket(this.marketType)) {
                    this.tv_position_available.setText("可卖--张");
                } else {
                    this.tv_position_available.setText("可卖--股");
                }
            } else if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("可卖%s%s", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("可卖%s%s", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (!TextUtils.isEmpty(this.unitType)) {
                this.tv_position_available.setText(String.format("可卖%s%s", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), this.unitType}));
            } else if (StockPredicates.isSheetUnitMarket(this.marketType)) {
                this.tv_position_available.setText(String.format("可卖%s张", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo))}));
            } else {
                this.tv_position_available.setText(String.format("可卖%s股", new Object[]{Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo))}));
            }
        } else if (isFinancingType()) {
            if (this.entrustType == 2) {
                selectItem = "可融";
            } else {
                selectItem = "可买";
            }
            if (this.pendingOrderNo == null) {
                if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("%s--%s", new Object[]{selectItem, avail}));
                } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                    this.tv_position_available.setText(String.format("%s--%s", new Object[]{selectItem, avail}));
                } else if (!TextUtils.isEmpty(this.unitType)) {
                    this.tv_position_available.setText(String.format("%s--%s", new Object[]{selectItem, this.unitType}));
                } else {
                    this.tv_position_available.setText(selectItem + "--股");
                }
            } else if ((StockPredicates.isFaceValueMarket(this.marketType) || StockPredicates.isSheetUnitMarket(this.marketType)) && TradeHelper.isMarketFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("%s%s%s", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock) && TradeHelper.isStockFaceValueEnabled()) {
                this.tv_position_available.setText(String.format("%s%s%s", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), avail}));
            } else if (!TextUtils.isEmpty(this.unitType)) {
                this.tv_position_available.setText(String.format("%s%s%s", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo)), this.unitType}));
            } else {
                this.tv_position_available.setText(String.format("%s%s股", new Object[]{selectItem, Integer.valueOf(NumberUtils.toInt(this.pendingOrderNo))}));
            }
        }
        // The keyboard mode is chosen in this order: special stock code, face-value stock (unit
        // mode), special business type, then normal.
        if (isSpecialStockCode()) {
            this.quantityKeyboard.setSpecialMode();
        } else if (isSupportedEntrustType() && StockPredicates.isFaceValueStock(this.currentStock)) {
            this.quantityKeyboard.setUnitMode(this.unitType);
        } else if (isSpecialCodeSupported() && StockPredicates.isSpecialBizType(this.bizFlag)) {
            this.quantityKeyboard.setSpecialBizMode();
        } else {
            this.quantityKeyboard.setNormalMode();
        }
    }
}
