package com.android.dazhihui.ui.delegate.screen.margin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import app.core.client.net.message.NetRequest2;
import app.core.client.net.message.NetResponse;
import app.core.client.net.message.PacketReader;
import app.core.client.net.message.PacketResponse;
import app.core.client.net.message.ResponsePacket;
import app.core.client.net.message.TradeRequest;
import app.core.client.ui.trade.data.RequestPacket;
import app.core.client.ui.trade.data.TradeHelper;
import app.core.client.ui.trade.data.TradePacket;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.core.client.ui.trade.screen.query.adapter.EntrustAdapter;
import app.core.client.ui.trade.screen.query.adapter.StockInfoCallback;
import app.trade.query.menu.view.TradeQueryView;
import app.core.client.ui.trade.screen.risk.RiskDialogs;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.StockPredicates;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView, RiskDialogs.Callback {
    public static String presetText;
    /**
     * A six-character value is put into the query view after a table load instead of refreshing
     * the current stock. Being static, it is shared by every instance.
     */
    public static String stockCode2;
    public static String presetValue;
    public static final String[] repayModeNames = {"自动顺序还款", "指定合约还款"};
    public static final String[] choiceLabels = {"自动顺序还券", "指定合约还券"};
    public static final String[] repayFieldNames = {"还款总额", "还款利息"};
    public String marketId;
    public String[] lendingFieldIds;
    public String stockLevel;
    public StockInfoCallback stockInfoCallback;
    public String pendingPrice;
    public DropDownEditTextView accountTypeView;
    public DropDownEditTextView priceModeView;
    public TextView tipText;
    public BuySellFiveWidget buySellFiveWidget;
    public TextView hintText;
    public int stockType;
    public long stockFlags;
    public TradeStockFuzzyQueryView stockQueryView;
    public int tradeMode;
    public LinearLayout contentLayout;
    public String accruedInterest;
    public String pricingMethod;
    public String matchLatestPrice;
    public View headerView;
    public TextView limitDownText;
    public TextView limitUpText;
    public StockVo stockVo;
    public String holderAccount;
    public ImageView emptyHintIcon;
    public String remarkText;
    public EditText priceEdit;
    public TextView availableText;
    public Vector<Integer> rowColors;
    public Vector<String[]> rowData;
    public Vector<String[]> detailRows;
    public TextView costText;
    public EntrustAdapter entrustAdapter;
    public TextView statusText;
    public ImageView priceUpButton;
    public int entrustType;
    public ImageView priceDownButton;
    public String currentHolder;
    public TableLayoutGroup holdingTable;
    public String marketPrefix;
    public String statusFlag;
    public ImageView clearButton;
    public String latestPrice;
    public int decimalLen;
    public Button priceTypeButton;
    public int closePrice;
    public String lastAmount;
    public TextView tradeModeText;
    public TextView layerText;
    public String holderCode;
    public String stockCode;
    public TableLayoutGroup lendingTable;
    public String stockName;
    public String[] lendingHeaders;
    public boolean firstLoad = true;
    public int queryCount;
    public String contractId;
    public String[] holdingHeaders;
    public String[] headerKeys;
    public String[] summaryFieldIds;
    public boolean needFillPrice;
    public boolean stockLoaded;
    public boolean codeEntered;
    public int tabIndex;
    public boolean autoFormatPrice;
    public String conversionStartDate;
    public int tradeTypeCode;
    public TradeRequest gridRequest;
    public TradeRequest cancelRequest;
    public TradeRequest queryRequest;
    public TradeRequest holdingRequest;
    public TradeRequest otherRequest;

    // Ticks every 500 ms until the page stops it; fires the price and stock info refreshes on set counts.
    public class PriceHeartThread extends Thread {
        public int priceTick = 0;
        public boolean priceHeartOn = false;
        public int refreshTick = 0;
        public boolean refreshOn = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Only isStopped ends this loop; an interrupt is swallowed and ticking goes on. Both
            // counters grow without bound, so each action fires once per reset. submitOrder runs
            // on the pass where priceTick is 1, about 500 ms after it is set to 0.
            // refreshStockInfo runs when refreshTick is 10, about 5 s (10 × 500 ms) after it is
            // set to 0. Each fires only while its on-flag is set.
            while (!MarginGeneralEntrust.isStopped(MarginGeneralEntrust.this)) {
                if (priceHeartOn && priceTick == 1) {
                    MarginGeneralEntrust.this.submitOrder();
                }
                if (refreshOn && refreshTick == 10) {
                    MarginGeneralEntrust.this.refreshStockInfo(false);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e1) {
                    e1.toString();
                }
                priceTick++;
                refreshTick++;
            }
        }
    }

    /**
     * Step styles passed to setPriceButtonStyle; the bond branch of handleResponse picks one.
     */
    public enum AppointDW {
        DW01,
        DW001,
        DW005,
        DW0001
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);
        // Once the fragment is detached its views may be gone, so responses arriving then are
        // dropped.
        if (response == null || !isAdded()) {
            return;
        }
        if (response instanceof ResponsePacket) {
            ResponsePacket packet = (ResponsePacket) response;
            ResponsePacket.ResponseData data = packet.getData();
            if (data != null) {
                int type = data.messageId;
                if (type == 2939) {
                    // stock base info
                    byte[] body = data.body;
                    if (body != null && body.length > 0) {
                        // The reader is sequential, so every read, including the discarded ones,
                        // must follow the packet's field order. Dropping a skipped read shifts
                        // every later field.
                        PacketReader in = new PacketReader(body);
                        this.stockCode = in.readString();
                        this.stockName = in.readString();
                        this.stockType = in.readByte();
                        this.decimalLen = in.readByte();
                        in.readShort();
                        this.closePrice = in.readInt();
                        int statLimitUp2 = in.readInt();
                        int statLimitDown2 = in.readInt();
                        // On the first SZ load in margin mode, limits of exactly 9999999 and 1
                        // hide the price type button (8 is View.GONE).
                        if (TradeHelper.isMarginEnabled() && this.firstLoad && TextUtils.equals("SZ", this.marketPrefix) && statLimitUp2 == 9999999 && statLimitDown2 == 1) {
                            this.priceTypeButton.setVisibility(8);
                        }
                        in.readInt();
                        in.readInt();
                        in.readByte();
                        in.readInt();
                        // Masking with 255 turns the signed byte into 0..255, so a level byte
                        // above 127 does not come out negative.
                        int level = in.readByte() & 255;
                        this.stockLevel = String.valueOf(level);
                        // Fields from here on are read inside the try, so a shorter packet still
                        // yields a stock. On an exception the reader is closed, and any field not
                        // yet read keeps the value from the previous stock.
                        try {
                            in.readShort();
                            in.readInt();
                            in.readString();
                            in.readShort();
                            this.tradeTypeCode = in.readByte();
                            if (FeatureConfig.isMarginBjSupported() && (isHoldingMode() || this.stockCode.startsWith("BJ"))) {
                                if (level == 1) {
                                    this.layerText.setText("基础层");
                                } else if (level == 2) {
                                    this.layerText.setText("创新层");
                                } else if (level == 3 || this.stockCode.startsWith("BJ")) {
                                    if (FeatureConfig.isBjStockExchangeSupported()) {
                                        this.layerText.setText("北交所");
                                        if (!TradeHelper.isNormalAccount()) {
                                            this.accountTypeView.addItem("股转A", "京A");
                                        }
                                    } else {
                                        this.layerText.setText("精选层");
                                    }
                                }
                                if (this.tradeTypeCode == 84) {
                                    this.tradeModeText.setText("协议");
                                } else if (this.tradeTypeCode == 77) {
                                    this.tradeModeText.setText("做市");
                                } else if (this.tradeTypeCode == 66) {
                                    this.tradeModeText.setText("集合竞价+连续竞价");
                                } else if (this.tradeTypeCode == 67) {
                                    this.tradeModeText.setText("集合竞价");
                                } else if (this.tradeTypeCode == 48) {
                                    this.tradeModeText.setText("其他");
                                }
                                // Enabled only for codes StockPredicates.isType66 accepts, and set
                                // only inside this branch. Otherwise the button keeps its earlier
                                // state.
                                this.priceTypeButton.setEnabled(StockPredicates.isType66(this.tradeTypeCode));
                            }
                            adjustBuyLayout(false);
                            this.stockFlags = in.readLong();
                            if (FeatureConfig.isHqTechnologySupported() || FeatureConfig.isChuangyebanStock20200616Supported()) {
                                long flags = this.stockFlags;
                                // Only on first load: with bits 19 and 16 of stockFlags both set,
                                // the price type is forced to "限" and both price-type controls are
                                // hidden.
                                if ((flags >>> 19 & 1L) == 1L && (flags >>> 16 & 1L) == 1L && this.firstLoad) {
                                    this.priceTypeButton.setText("限");
                                    this.priceTypeButton.setVisibility(8);
                                    this.priceModeView.setVisibility(8);
                                }
                                // Bit 20 switches the buy layout. The earlier
                                // adjustBuyLayout(false) resets it first, so a previous stock's
                                // setting does not stay.
                                if (FeatureConfig.isChuangyebanStock20200616Supported() && (this.stockFlags >> 20 & 1L) > 0L) {
                                    adjustBuyLayout(true);
                                }
                            }
                        } catch (Exception e) {
                            in.close();
                        }
                        // The stock name is written only into an empty query view or after a typed
                        // code, so a name already shown is not overwritten otherwise.
                        if (TextUtils.isEmpty(this.stockQueryView.getStockName()) || this.codeEntered) {
                            this.stockQueryView.setStockName(this.stockName);
                        }
                        this.stockVo = new StockVo(this.stockName, this.stockCode, 1, false);
                        this.stockVo.setCp(this.closePrice);
                        this.stockVo.setUnit(this.decimalLen);
                        this.stockVo.setMarket(this.marketId);
                        this.stockVo.setmDecimalLen(this.decimalLen);
                        this.stockVo.setZtTradeValue(statLimitUp2);
                        this.stockVo.setDtTradeValue(statLimitDown2);
                        this.stockVo.setType(this.stockType);
                        StockInfoCallback callback = this.stockInfoCallback;
                        if (callback != null) {
                            callback.onStockLoaded(this.stockVo);
                        }
                        if (this.codeEntered) {
                            if (TradeHelper.isMarginEnabled()) {
                                // "99999.99"/"9999.999" and "0.01"/"0.001" are 9999999 and 1
                                // written with two or three decimals. In margin mode such limits
                                // show as "--" instead of a number.
                                if (!"99999.99".equals(formatVolume(statLimitUp2, this.decimalLen)) && !"9999.999".equals(formatVolume(statLimitUp2, this.decimalLen))) {
                                    this.limitUpText.setText(formatVolume(statLimitUp2, this.decimalLen));
                                } else {
                                    this.limitUpText.setText("--");
                                }
                                if (!"0.01".equals(formatVolume(statLimitDown2, this.decimalLen)) && !"0.001".equals(formatVolume(statLimitDown2, this.decimalLen))) {
                                    this.limitDownText.setText(formatVolume(statLimitDown2, this.decimalLen));
                                } else {
                                    this.limitDownText.setText("--");
                                }
                            } else {
                                this.limitUpText.setText(formatVolume(statLimitUp2, this.decimalLen));
                                this.limitDownText.setText(formatVolume(statLimitDown2, this.decimalLen));
                            }
                        }
                        this.stockLoaded = true;
                        if (isBondMode()) {
                            if (FeatureConfig.isNationalDebtSupported() && StockPredicates.isType15Code(this.stockType)) {
                                // Type-15 bonds get DW005 when ordering is on, the arrow color in
                                // general price mode, DW005 in market "3", and DW001 elsewhere.
                                if (TradeHelper.isOrderEnabled()) {
                                    setPriceButtonStyle(AppointDW.DW005);
                                } else if (isGeneralPriceMode()) {
                                    setPriceArrowColor();
                                } else if (this.marketId == null || !this.marketId.equals("3")) {
                                    setPriceButtonStyle(AppointDW.DW001);
                                } else {
                                    setPriceButtonStyle(AppointDW.DW005);
                                }
                            } else if (StockPredicates.isType3WithMarket2(this.stockType, this.marketId) && TradeHelper.isOrderEnabled()) {
                                setPriceButtonStyle(AppointDW.DW001);
                            } else {
                                setPriceArrowColor();
                            }
                        } else if (this.entrustType == 2 || this.entrustType == 4) {
                            if (this.decimalLen == 3) {
                                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
                            } else {
                                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
                            }
                        } else if (this.decimalLen == 3) {
                            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
                        } else {
                            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
                        }
                        in.close();
                        // The follow-up requests go out only after stockVo is rebuilt, since the
                        // 3329 handler decodes into it.
                        requestStockDetail();
                        requestConvertibleBond();
                    } else {
                        StockInfoCallback callback = this.stockInfoCallback;
                        if (callback != null) {
                            callback.onStockEmpty();
                        }
                    }
                } else if (type == 2940) {
                    byte[] body2 = data.body;
                    if (body2 != null && body2.length > 0) {
                        PacketReader in2 = new PacketReader(body2);
                        int isBolckPrice = in2.readByte();
                        int zt = in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        in2.readInt();
                        // Three extra ints are present only when the first byte is 1; skipping
                        // them keeps the later reads aligned.
                        if (isBolckPrice == 1) {
                            in2.readInt();
                            in2.readInt();
                            in2.readInt();
                        }
                        in2.readShort();
                        // cp is the number of int pairs that follow. tmp stores them flat, pair i
                        // at indexes 2i and 2i+1, so cp = 3 gives six ints.
                        int cp = in2.readShort();
                        int[] tmp = new int[cp * 2];
                        for (int i = 0; i < cp; i++) {
                            tmp[i * 2] = in2.readInt();
                            tmp[(i * 2) + 1] = in2.readInt();
                        }
                        // latestPrice is set and requestStockCheck sent before the currentHolder
                        // check, so both happen even when the rest is skipped.
                        this.latestPrice = formatVolume(zt, this.decimalLen);
                        requestStockCheck();
                        // With no currentHolder, the quote widget, limit labels and price fill are
                        // all skipped.
                        if (this.currentHolder == null) {
                            return;
                        }
                        StockVo stock = this.stockVo;
                        if (stock != null) {
                            stock.set2940DealsData(tmp);
                            this.buySellFiveWidget.setTechnology(StockPredicates.isBit5OrForced(this.stockFlags));
                            this.buySellFiveWidget.setStock(this.stockVo);
                        }
                        updateLimitLabels();
                        // When no code was typed, the price box is not filled. Bond prices are
                        // reformatted only when autoFormatPrice and ordering mode hold for a
                        // type-3 or type-15 market-2 bond.
                        if (!this.codeEntered) {
                            if (isBondMode() && (StockPredicates.isType3WithMarket2(this.stockType, this.marketId) || StockPredicates.isType15WithMarket2(this.stockType, this.marketId)) && TradeHelper.isOrderEnabled() && this.autoFormatPrice) {
                                formatPriceFields();
                            }
                            in2.close();
                            return;
                        }
                        // A pending price wins over quotes but fills only an empty, enabled box.
                        // It is consumed either way and ends auto-fill.
                        if (this.pendingPrice != null) {
                            if (this.priceEdit.isEnabled() && this.priceEdit.getText().toString().length() == 0) {
                                this.priceEdit.setText(this.pendingPrice);
                            }
                            this.pendingPrice = null;
                            this.needFillPrice = false;
                            in2.close();
                            return;
                        }
                        if (!this.needFillPrice) {
                            in2.close();
                            return;
                        }
                        // A stock with no name and decimalLen -1 is treated as not loaded, and no
                        // price is filled.
                        if (TextUtils.isEmpty(this.stockName) && this.decimalLen == -1) {
                            in2.close();
                            return;
                        }
                        // A price already in an enabled box, other than a lone ".", is kept and
                        // ends auto-fill.
                        if (this.priceEdit.isEnabled() && this.priceEdit.getText().toString().length() > 0 && !this.priceEdit.getText().toString().equals(".")) {
                            this.needFillPrice = false;
                            in2.close();
                            return;
                        }
                        // Java reads "a && b || c" as "(a && b) || c". For entrust types other
                        // than 1 and 5 the price comes from sell price one (not for type 3
                        // stocks), else latestPrice, else the previous close in closePrice. The
                        // latest-price and close fallbacks apply only when isValidQuantity is
                        // false. Types 1 and 5 follow the same order with buy price one. A "--"
                        // source leaves the box empty.
                        if (this.entrustType != 1 && this.entrustType != 5) {
                            if (this.stockType != 3 && !this.buySellFiveWidget.getSellPriceOne().equals("--") || !this.latestPrice.equals("--")) {
                                if (this.stockType != 3 && !this.buySellFiveWidget.getSellPriceOne().equals("--")) {
                                    String price = this.buySellFiveWidget.getSellPriceOne();
                                    this.priceEdit.setText(price.equals("--") ? "" : price);
                                    String logText = "买入价格3" + price;
                                } else if (!isValidQuantity(this.stockType, this.marketId)) {
                                    this.priceEdit.setText(this.latestPrice.equals("--") ? "" : this.latestPrice);
                                    String logText = "买入价格2" + this.latestPrice;
                                }
                            } else if (!isValidQuantity(this.stockType, this.marketId)) {
                                String lastPrice = formatVolume(this.closePrice, this.decimalLen);
                                this.priceEdit.setText(lastPrice.equals("--") ? "" : lastPrice);
                                String logText = "买入价格1" + lastPrice;
                            }
                        } else if (this.stockType != 3 && !this.buySellFiveWidget.getBuyPriceOne().equals("--") || !this.latestPrice.equals("--")) {
                            if (this.stockType != 3 && !this.buySellFiveWidget.getBuyPriceOne().equals("--")) {
                                String price2 = this.buySellFiveWidget.getBuyPriceOne();
                                this.priceEdit.setText(price2.equals("--") ? "" : price2);
                            } else if (!isValidQuantity(this.stockType, this.marketId)) {
                                this.priceEdit.setText(this.latestPrice.equals("--") ? "" : this.latestPrice);
                            }
                        } else if (!isValidQuantity(this.stockType, this.marketId)) {
                            String price3 = formatVolume(this.closePrice, this.decimalLen);
                            this.priceEdit.setText(price3.equals("--") ? "" : price3);
                        }
                        // needFillPrice stays set when every source gave "--", so the next 2940
                        // response tries again.
                        if (!TextUtils.isEmpty(this.priceEdit.getText().toString())) {
                            this.needFillPrice = false;
                        }
                        in2.close();
                    }
                } else if (type == 3344) {
                    byte[] body3 = data.body;
                    if (body3 != null && body3.length > 0) {
                        try {
                            PacketReader in3 = new PacketReader(body3);
                            int flags = in3.readInt();
                            // Bit 0 marks a string that is present and skipped. Bit 1 marks a
                            // one-byte status, kept as a one-character string.
                            if ((flags & 1) != 0) {
                                in3.readString();
                            }
                            if ((flags & 2) != 0) {
                                this.statusFlag = String.valueOf((char) in3.readByte());
                            }
                            // Runs even when neither bit is set.
                            updateLimitPanel();
                        } catch (Exception e2) {
                            // a malformed packet is ignored
                        }
                    }
                } else if (type == 3360) {
                    Bond3360 bond3360 = Bond3360.parse3360(packet);
                    if (bond3360 != null) {
                        this.pricingMethod = bond3360.item.getDetail("计价方式");
                        this.accruedInterest = bond3360.item.getDetail("每百元应计利息");
                        this.matchLatestPrice = bond3360.item.getDetail("匹配最新价");
                    }
                    // These run even when the 3360 packet does not parse, using the fields left
                    // from the previous bond.
                    refreshValuation();
                    fillDefaultPrice();
                } else if (type == 3329) {
                    ResponsePacket.ResponseData data1 = packet.getData();
                    if (data1 != null && data1.body != null) {
                        if (data1.body.length == 0) {
                            return;
                        }
                        // Needs stockVo from an earlier 2939 response.
                        Stock3329Vo stock33 = this.stockVo.getStock3329Vo();
                        stock33.decode(data1.body);
                        this.conversionStartDate = stock33.getData("转股起始日");
                    }
                }
            }
        }
        // These request checks run after the message-id branch whether or not it matched.
        if (request == this.queryRequest) {
            RequestPacket r1 = ((PacketResponse) response).getRequestPacket();
            if (RequestPacket.isValid(r1, getActivity())) {
                TradePacket in5 = TradePacket.parse(r1.getData());
                if (!in5.isSuccess()) {
                    // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER.
                    Toast t = Toast.makeText(getActivity(), in5.getErrorInfo(), 0);
                    t.setGravity(17, 0, 0);
                    t.show();
                    return;
                }
                int count = in5.getRowCount();
                in5.setField("1289");
                // An empty reply while rows are showing keeps the old rows. The empty icon appears
                // only when there are none (0 is VISIBLE, 4 INVISIBLE).
                if (count != 0 || this.rowData.size() != 0) {
                    this.emptyHintIcon.setVisibility(4);
                    if (count > 0) {
                        this.rowColors.removeAllElements();
                        this.rowData.removeAllElements();
                        this.detailRows.removeAllElements();
                    }
                    if (count > 0) {
                        for (int i2 = 0; i2 < count; i2++) {
                            String[] row = new String[this.headerKeys.length];
                            String[] detailRow = new String[this.summaryFieldIds.length];
                            for (int j = 0; j < this.headerKeys.length; j++) {
                                if (this.headerKeys[j].equals("1320")) {
                                    // A "1320" value gets a "%" suffix; a missing value stays
                                    // empty without one.
                                    row[j] = in5.getValue(i2, this.headerKeys[j]) == null ? "" : in5.getValue(i2, this.headerKeys[j]) + "%";
                                } else {
                                    row[j] = in5.getValue(i2, this.headerKeys[j]) == null ? "" : in5.getValue(i2, this.headerKeys[j]);
                                }
                            }
                            for (int j2 = 0; j2 < this.summaryFieldIds.length; j2++) {
                                detailRow[j2] = in5.getValue(i2, this.summaryFieldIds[j2]) == null ? "" : in5.getValue(i2, this.summaryFieldIds[j2]);
                            }
                            this.detailRows.add(detailRow);
                            this.rowData.add(row);
                        }
                        // Rows sort descending on the "1065" column, or index 1 if that key is
                        // absent. Detail rows sort descending on their own index 1. These values
                        // must parse as doubles.
                        if (request == this.queryRequest) {
                            int sortIndex = 1;
                            int i3 = 0;
                            while (true) {
                                if (i3 >= this.headerKeys.length) {
                                    break;
                                } else if (!"1065".equals(this.headerKeys[i3])) {
                                    i3++;
                                } else {
                                    sortIndex = i3;
                                    break;
                                }
                            }
                            Collections.sort(this.detailRows, new Comparator<String[]>() {
                                @Override
                                public int compare(String[] lhs, String[] rhs) {
                                    if (lhs != null && lhs.length >= 2) {
                                        return (rhs == null || rhs.length < 2) ? 1 : (int) (Double.valueOf(rhs[1]).doubleValue() - Double.valueOf(lhs[1]).doubleValue());
                                    }
                                    return -1;
                                }
                            });
                            final int finalSortIndex = sortIndex;
                            Collections.sort(this.rowData, new Comparator<String[]>() {
                                @Override
                                public int compare(String[] lhs, String[] rhs) {
                                    if (lhs != null && lhs.length >= 2) {
                                        return (rhs == null || rhs.length < 2) ? 1 : (int) (Double.valueOf(rhs[finalSortIndex]).doubleValue() - Double.valueOf(lhs[finalSortIndex]).doubleValue());
                                    }
                                    return -1;
                                }
                            });
                            // Colors are read from the "1064" column (default index 2) after
                            // sorting, so rowColors lines up with the sorted rowData. Zero is
                            // black (0xFF000000), positive is red (0xFFFF0000), negative is
                            // market_down_color, and empty or "--" counts as zero.
                            int index = 2;
                            int i4 = 0;
                            while (true) {
                                if (i4 >= this.headerKeys.length) {
                                    break;
                                } else if ("1064".equals(this.headerKeys[i4])) {
                                    index = i4;
                                    break;
                                } else {
                                    i4++;
                                }
                            }
                            int i5 = 0;
                            while (i5 < this.rowData.size()) {
                                String value = this.rowData.get(i5)[index];
                                if (TextUtils.isEmpty(value) || value.equals("--")) {
                                    value = "0";
                                }
                                double num = NumberUtil.toDouble(value);
                                int color = num == 0.0d ? -16777216 : num > 0.0d ? -65536 : getResources().getColor(R.color.market_down_color);
                                this.rowColors.add(new Integer(color));
                                i5++;
                            }
                        }
                        this.entrustAdapter.setData(this.rowData, this.rowColors);
                    }
                    // A six-character stockCode2 goes into the query view with the cursor after
                    // the sixth character. Otherwise the current stock is refreshed.
                    if (stockCode2 == null || stockCode2.length() != 6) {
                        refreshStockInfo(true);
                    } else {
                        this.stockQueryView.setStockCode(stockCode2);
                        this.stockQueryView.setEtSelection(6);
                    }
                } else {
                    this.emptyHintIcon.setVisibility(0);
                    if (stockCode2 != null && stockCode2.length() == 6) {
                        this.stockQueryView.setStockCode(stockCode2);
                        this.stockQueryView.setEtSelection(6);
                        return;
                    }
                    refreshStockInfo(true);
                }
            }
        } else if (request == this.holdingRequest || request == this.gridRequest || request == this.cancelRequest) {
            // Holding, grid and cancel replies share holdingTable. Cells take field ids from
            // headerKeys, so headerKeys needs at least as many entries as holdingHeaders.
            TradePacket in6 = TradePacket.parse(((PacketResponse) response).getRequestPacket().getData());
            if (!in6.isSuccess()) {
                showErrorMessage(in6.getErrorInfo());
                return;
            }
            int len = in6.getRowCount();
            if (len != 0 || this.holdingTable.getDataModel().size() > 0) {
                if (isAdded()) {
                    this.holdingTable.setBackgroundColor(getResources().getColor(R.color.white));
                }
                List<TableLayoutGroup.RowData> rows = new ArrayList<>();
                if (len > 0) {
                    for (int i6 = 0; i6 < len; i6++) {
                        TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                        String[] data2 = new String[this.holdingHeaders.length];
                        int[] color2 = new int[this.holdingHeaders.length];
                        for (int j3 = 0; j3 < this.holdingHeaders.length; j3++) {
                            try {
                                // A missing field fails on trim and is caught, so the cell shows
                                // "--".
                                data2[j3] = in6.getValue(i6, this.headerKeys[j3]).trim();
                                if (data2[j3] == null) {
                                    data2[j3] = "--";
                                }
                            } catch (Exception e3) {
                                data2[j3] = "--";
                            }
                            String value2 = in6.getValue(i6, "1026");
                            // Every cell in a row gets one color from field "1026": black when
                            // missing, red for "0", bule_color otherwise.
                            int color3 = value2 == null ? -16777216 : value2.equals("0") ? -65536 : getResources().getColor(R.color.bule_color);
                            data2[j3] = TradeHelper.formatValue(this.headerKeys[j3], data2[j3]);
                            color2[j3] = color3;
                        }
                        rowData.cells = data2;
                        rowData.cellColors = color2;
                        // tagOne comes from "1036" on every grid and cancel row. Holding rows get
                        // it only when FeatureConfig.getFlag() is 8650 or 8642 and otherwise keep
                        // RowData's default.
                        if (request != this.holdingRequest) {
                            rowData.tagOne = in6.getValueOrDefault(i6, "1036", "");
                        } else if (FeatureConfig.getFlag() == 8650 || FeatureConfig.getFlag() == 8642) {
                            rowData.tagOne = in6.getValueOrDefault(i6, "1036", "");
                        }
                        rowData.tagTwo = in6.getValueOrDefault(i6, "1037", "");
                        rows.add(rowData);
                    }
                    applyRowHeaders(in6, 0);
                    this.holdingTable.setRows(rows, 0);
                }
                if (stockCode2 == null || stockCode2.length() != 6) {
                    refreshStockInfo(true);
                    return;
                } else {
                    this.stockQueryView.setStockCode(stockCode2);
                    this.stockQueryView.setEtSelection(6);
                    return;
                }
            }
            // With no rows now and none showing, the table gets the norecord background, and the
            // stockCode2 step still runs.
            this.holdingTable.setBackgroundResource(R.drawable.norecord);
            if (stockCode2 == null || stockCode2.length() != 6) {
                refreshStockInfo(true);
            } else {
                this.stockQueryView.setStockCode(stockCode2);
                this.stockQueryView.setEtSelection(6);
            }
        } else if (request == this.otherRequest) {
            // Same as the holding path, but ids come from lendingFieldIds, which needs at least
            // lendingHeaders.length entries, and tagOne is always set.
            TradePacket in7 = TradePacket.parse(((PacketResponse) response).getRequestPacket().getData());
            if (!in7.isSuccess()) {
                showErrorMessage(in7.getErrorInfo());
                return;
            }
            int len2 = in7.getRowCount();
            // An empty reply over existing rows keeps them.
            if (len2 == 0 && this.lendingTable.getDataModel().size() <= 0) {
                this.lendingTable.setBackgroundResource(R.drawable.norecord);
                return;
            }
            if (isAdded()) {
                this.lendingTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            List<TableLayoutGroup.RowData> rows2 = new ArrayList<>();
            if (len2 > 0) {
                for (int i7 = 0; i7 < len2; i7++) {
                    TableLayoutGroup.RowData rowData2 = new TableLayoutGroup.RowData();
                    String[] data3 = new String[this.lendingHeaders.length];
                    int[] color4 = new int[this.lendingHeaders.length];
                    for (int j4 = 0; j4 < this.lendingHeaders.length; j4++) {
                        try {
                            data3[j4] = in7.getValue(i7, this.lendingFieldIds[j4]).trim();
                            if (data3[j4] == null) {
                                data3[j4] = "--";
                            }
                        } catch (Exception e4) {
                            data3[j4] = "--";
                        }
                        String value3 = in7.getValue(i7, "1026");
                        int color5 = value3 == null ? -16777216 : value3.equals("0") ? -65536 : getResources().getColor(R.color.bule_color);
                        data3[j4] = TradeHelper.formatValue(this.lendingFieldIds[j4], data3[j4]);
                        color4[j4] = color5;
                    }
                    rowData2.cells = data3;
                    rowData2.cellColors = color4;
                    rowData2.tagOne = in7.getValueOrDefault(i7, "1036", "");
                    rowData2.tagTwo = in7.getValueOrDefault(i7, "1037", "");
                    rows2.add(rowData2);
                }
                applyRowHeaders(in7, 0);
                this.lendingTable.setRows(rows2, 0);
            }
        }
    }
}
