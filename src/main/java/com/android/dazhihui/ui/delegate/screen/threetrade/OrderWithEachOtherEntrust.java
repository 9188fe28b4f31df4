/*
 * Runs a screen for entering and sending an agreed-trade order. The user supplies a stock code,
 * quantity, price, contract number and counterparty details, and the screen sends them as request
 * 12526. Choosing a code sends trade request 11102. Its reply picks the matching account, sets the
 * price digits, may fill a default price and may request quote data 2939 and 2940, whose replies
 * fill the latest and quoted prices. On screens 8 and 9, price edits also send request 12124 for
 * the available count. Replies are matched by request identity, and pendingRequestType records the
 * last request kind for the error texts and the back key.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.core.base.net.request.PacketResponse;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.TradeRequest;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.cancel.StockSelectEvent;
import app.appropriateness.AppropriatenessManager;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;
import app.util.NumberUtil2;
import app.util.StockPredicates;
import app.jump.JumpHandler;

import java.util.ArrayList;

/**
 * The header, appropriateness-host and fuzzy-query interfaces are served by the overrides below,
 * so the header, the appropriateness check and the code input view all call back into this one
 * activity.
 */
public class OrderWithEachOtherEntrust extends DelegateBaseActivity
        implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener {
    /**
     * The available-count row is made visible only for screenId 8 and 9, and it is filled from
     * field 1462 of the 12124 reply.
     */
    public LinearLayout availableCountLayout;
    public TextView availableCountLabel;
    public EditText availableCountEdit;
    /**
     * Created at the start of init, before any request is built, because requestAccountInfo writes
     * its idleTicks without a null check.
     */
    public CodeWatchThread codeWatchThread;
    /**
     * Items are built in init in the same order as TradeHelper.accounts, so a spinner position is
     * also a row index into that array. getAccountParts and the account selection in
     * handleResponse rely on this.
     */
    public DropDownEditTextView accountSpinner;
    public TradeStockFuzzyQueryView stockQueryView;
    /**
     * The quantity box. The step buttons move it in steps of 1000 or 100, depending on the code
     * prefix.
     */
    public EditText stockOperateEdit;
    public EditText priceEdit;
    public ImageView numReduceButton;
    public ImageView numAddButton;
    public ImageView priceReduceButton;
    public ImageView priceAddButton;
    public EditText contractNumEdit;
    /**
     * Required by the submit check and sent as field 1059. It is emptied by clearInputs.
     */
    public EditText otherXiweiEdit;
    /**
     * Required by the submit check and sent as field 2324. It is emptied by clearInputs.
     */
    public EditText otherAccountEdit;
    public LinearLayout priceShowLayout;
    public LinearLayout latestDealLayout;
    public LinearLayout quotePriceLayout;
    public TextView latestDealView;
    public TextView quotePriceView;
    public DzhHeader titleHeader;
    public String titleText;
    /**
     * A row of TradeHelper.accounts. Index 0 goes to getAccountTypeName and is sent as field 1021,
     * index 1 is shown and sent as 1019, and index 2 is compared with "1" when the account is
     * chosen.
     */
    public String[] accountInfo;
    /**
     * CodeWatchThread keeps looping for as long as this stays false.
     */
    public boolean stopped = false;
    /**
     * The code without any two-character prefix. The step buttons do nothing unless it has exactly
     * 6 characters.
     */
    public String stockCode = "";
    /**
     * The two leading characters that onStockSelected strips from a chosen code, or empty. When
     * set, it is used in place of the marketCode-based prefix for quote requests, and it is sent
     * as field 1003.
     */
    public String exchangePrefix;
    /**
     * From the intent extra "scode". When present, init fills the code view with it and starts a
     * lookup at once.
     */
    public String initialStockCode = null;
    /**
     * From the intent extra "saccount". When it matches index 1 of an account row, it overrides
     * the automatic account choice in the 11102 reply.
     */
    public String initialAccount = null;
    public String tempText = "";
    public String formattedPrice = "";
    /**
     * Set once a 2939 reply has been parsed, so later quote requests ask only for 2940.
     * resetFields clears it, so the next stock fetches 2939 again.
     */
    public boolean hasPriceData = false;
    /**
     * From the intent extra "bjs_type". It selects the tip text in showOtherTradeTypeTip, the
     * account label swap and which codes raise the tip.
     */
    public boolean bjsType = false;
    /**
     * "买入" for screenId 6 and 8, otherwise "卖出". Besides labels, it is passed to the TradeHelper
     * default-price helpers, which pick a price from it.
     */
    public String operateLabel = "";
    public final int initialState = 1;
    /**
     * From the intent extra "screenId". Values 6 to 9 map to action codes 87 to 90 in
     * submitOrderRequest. Only 8 and 9 show the available count and send 12124.
     */
    public int screenId;
    /**
     * The fraction digits used by the price step buttons: 3 means steps of 0.001 and anything else
     * steps of 0.01. It comes from field 3801, falling back to 2, or from priceScale when
     * isSpecialMarket is set.
     */
    public int priceDigits = 2;
    /**
     * Taken from field 1021 of the 11102 reply. It feeds Functions.withMarketPrefix and the "23"
     * checks that decide whether the tip dialog appears.
     */
    public String marketCode;
    public String secuCode;
    public String stockName;
    /**
     * Read from the 2939 reply but not used further in this class.
     */
    public int volumeScale;
    /**
     * From the 2939 reply. formatPrice uses it as the number of fraction digits for every quoted
     * integer price.
     */
    public int priceScale;
    /**
     * A scaled integer from the 2939 reply. priceColor compares each price with it, and it is
     * passed in formatted form to defaultPriceFromQuote.
     */
    public int prevClosePrice;
    public String latestPriceText;
    public String pendingText = "";
    public String pendingText2 = "";
    /**
     * The watch thread compares this with lastCheckedCode to raise codeChanged.
     */
    public String latestCodeText = "";
    public String lastCheckedCode = "";
    public boolean requesting = false;
    /**
     * -1 means no request is outstanding. 11102, 12124 and 12526 name the last request sent, which
     * selects the netException message and blocks the back key while an order is out. Each reply
     * or network error resets it.
     */
    public int pendingRequestType = -1;
    /**
     * Set in init when FeatureConfig.getFlag() is 8661. It takes priceDigits from the quote's
     * priceScale, fills an empty price from the 2940 reply instead of the 11102 reply, and always
     * requests quote data after a lookup.
     */
    public boolean isSpecialMarket = false;
    /**
     * The first non-empty price change on screens 8 and 9 sends the available-count query at once
     * and clears this. Later changes are debounced instead. resetFields sets it back.
     */
    public boolean autoFillPrice = true;
    /**
     * Message 1 runs requestPreciseQuote on the thread that created the activity. This lets the
     * price watcher delay or cancel the query by posting or removing that message.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    OrderWithEachOtherEntrust.this.requestPreciseQuote();
                default:
            }
        }
    };
    /**
     * Each request field is replaced when a new request of that kind is sent. handleResponse
     * matches replies with ==, so a late reply to an older request no longer matches and is
     * ignored.
     */
    public NioRequest quoteRequest;
    public TradeRequest queryRequest;
    public TradeRequest codeQueryRequest;
    public TradeRequest orderRequest;

    @Override
    public boolean OnChildClick(View v) {
        // Assumes each clicked header child carries an Integer tag. Tag 0 closes the screen, and
        // every tag returns false.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // The header is a separate view and gets the new look only through this explicit refresh.
        this.titleHeader.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo quoteTitle) {
        quoteTitle.flags = 40;
        // titleText comes from the "name" extra. init sets it before calling titleHeader.setup, so
        // the title is in place when the header asks.
        quoteTitle.title = this.titleText;
        quoteTitle.listener = this;
    }

    /**
     * Clears the code view, the contract number and both counterparty fields. Price and quantity
     * are left alone here; resetFields handles those.
     */
    public final void clearInputs() {
        this.stockQueryView.clear();
        this.otherXiweiEdit.setText("");
        this.otherAccountEdit.setText("");
        this.contractNumEdit.setText("");
    }

    @Override
    public void getTitle(DzhHeader header) {
        // init also assigns titleHeader from the layout, so whichever assignment runs last is the
        // header used by changeLookFace.
        this.titleHeader = header;
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        this.pendingRequestType = -1;
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // The default price digit count, kept when field 3801 is missing or not a number.
        int i = 2;
        if (response instanceof ResponsePacket) {
            ResponsePacket.ResponseData rData = ((ResponsePacket) response).getResponseData();
            if (rData != null) {
                // The fields are read in a fixed order. Values that are not kept are still read so
                // that the later fields, ending with the stock type byte, line up. Changing the
                // order would shift every value after it.
                if (rData.type == 2939) {
                    if (rData.data != null && rData.data.length > 0) {
                        PacketReader packetReader = new PacketReader(rData.data);
                        this.secuCode = packetReader.readString();
                        this.stockName = packetReader.readString();
                        this.volumeScale = packetReader.readByte();
                        this.priceScale = packetReader.readByte();
                        packetReader.readShort();
                        this.prevClosePrice = packetReader.readInt();
                        packetReader.readInt();
                        packetReader.readInt();
                        packetReader.readInt();
                        packetReader.readInt();
                        packetReader.readByte();
                        packetReader.readInt();
                        int stockType = packetReader.readByte();
                        packetReader.close();
                        // For a type-3 or "BJ" code on a screen opened with bjsType, and only when
                        // the feature is on and no Beijing account exists, the account label "股转A"
                        // is replaced with "京A". resetFields swaps it back.
                        if ((stockType == 3 || this.secuCode.startsWith("BJ")) && FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.hasBeijingAccount()) {
                            if (this.bjsType) {
                                this.accountSpinner.replaceItemText("股转A", "京A");
                            }
                        }
                        this.stockQueryView.setStockName(this.stockName);
                        if (this.isSpecialMarket) {
                            this.priceDigits = this.priceScale;
                        }
                        // Set here so that the next requestAccountInfo call sends only 2940.
                        this.hasPriceData = true;
                        // Outside the 8661 flag, the tip appears for non-bjsType screens when the
                        // code is market "23", type 3 or starts with "BJ". For bjsType screens it
                        // appears only for an "SO" code that is none of those. The tip's confirm
                        // clears the code.
                        if (FeatureConfig.getFlag() != 8661) {
                            if (!this.bjsType && (Functions.nonNull(this.marketCode).equals("23") || stockType == 3 || this.secuCode.startsWith("BJ"))) {
                                showOtherTradeTypeTip();
                            } else if (this.bjsType && !Functions.nonNull(this.marketCode).equals("23") && !this.secuCode.startsWith("BJ") && this.secuCode.startsWith("SO") && stockType != 3) {
                                showOtherTradeTypeTip();
                            }
                        }
                    }
                    return;
                }
                // The first int is kept as the latest price. A leading byte of 1 means three more
                // ints follow, and they must be skipped before the level count is read.
                if (rData.type == 2940) {
                    if (rData.data != null && rData.data.length > 0) {
                        PacketReader packetReader2 = new PacketReader(rData.data);
                        int code = packetReader2.readByte();
                        int ZSPrice = packetReader2.readInt();
                        packetReader2.readInt();
                        packetReader2.readInt();
                        packetReader2.readInt();
                        packetReader2.readInt();
                        packetReader2.readInt();
                        packetReader2.readInt();
                        packetReader2.readInt();
                        packetReader2.readInt();
                        if (code == 1) {
                            packetReader2.readInt();
                            packetReader2.readInt();
                            packetReader2.readInt();
                        }
                        packetReader2.readShort();
                        // Each level holds a scaled price int followed by a volume int.
                        // BuyPriVolume gets every formatted price, SellPriVolume every volume and
                        // color each price's colour against prevClosePrice.
                        int levelCount = packetReader2.readShort();
                        String[] BuyPriVolume = new String[levelCount];
                        String[] SellPriVolume = new String[levelCount];
                        int[] color = new int[levelCount];
                        for (int i3 = 0; i3 < levelCount; i3++) {
                            int numPrice = packetReader2.readInt();
                            int numVolume = packetReader2.readInt();
                            BuyPriVolume[i3] = formatPrice(numPrice, this.priceScale);
                            SellPriVolume[i3] = "" + numVolume;
                            color[i3] = priceColor(numPrice, this.prevClosePrice);
                        }
                        packetReader2.close();
                        if (this.stockCode == null) {
                            return;
                        }
                        // The levels are ordered buy side first, so the best bid sits just below the middle
                        // and the best ask just above it.
                        String buyPrice = "";
                        int buyColor = 0;
                        String salePrice = "";
                        int saleColor = 0;
                        int i4 = 0;
                        // Only the first pass does any work. For 10 levels, buyPrice is entry 4
                        // and salePrice is entry 5. With 0 or 1 levels the loop never runs, so
                        // both prices stay empty with colour 0.
                        while (i4 < levelCount / 2) {
                            if (i4 == 0) {
                                buyPrice = BuyPriVolume[(levelCount / 2) - 1];
                                buyColor = color[(levelCount / 2) - 1];
                                salePrice = BuyPriVolume[(levelCount / 2) + 0];
                                saleColor = color[(levelCount / 2) + 0];
                            }
                            i4++;
                        }
                        // formatPrice turns a zero price into "--", which the latest-deal tap
                        // handler refuses to copy into the price box.
                        this.latestPriceText = formatPrice(ZSPrice, this.priceScale);
                        if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                            this.latestDealView.setText(this.latestPriceText);
                            this.latestDealView.setTextColor(priceColor(ZSPrice, this.prevClosePrice));
                            // Screen 6 shows the entry just below the middle, and every other
                            // screen shows the entry just above it.
                            if (this.screenId == 6) {
                                this.quotePriceView.setText(buyPrice);
                                this.quotePriceView.setTextColor(buyColor);
                            } else {
                                this.quotePriceView.setText(salePrice);
                                this.quotePriceView.setTextColor(saleColor);
                            }
                        }
                        // Only for the special market and only when the user has not typed a
                        // price. TradeHelper.defaultPriceFromQuote picks from the sell, buy,
                        // latest and previous-close texts according to operateLabel.
                        if (this.isSpecialMarket && this.priceEdit.getText().toString().length() == 0) {
                            this.formattedPrice = this.latestPriceText;
                            String sharePrice = TradeHelper.defaultPriceFromQuote(this.operateLabel, salePrice, buyPrice, this.latestPriceText, formatPrice(this.prevClosePrice, this.priceScale));
                            this.priceEdit.setText(sharePrice);
                        }
                    }
                    return;
                }
            }
        }
        if (response instanceof PacketResponse) {
            RequestPacket packet = ((PacketResponse) response).getDataPacket();
            // Replies that fail RequestPacket.isValid are dropped without touching any field.
            if (RequestPacket.isValid(packet, this)) {
                if (request == this.codeQueryRequest) {
                    TradePacket tPacket = TradePacket.fromBytes(packet.getData());
                    String body = PacketBuffer.toText(packet.getData());
                    // A failed lookup blanks the stock name. Because the step buttons, the price
                    // watcher and requestAccountInfo all need a name, they stay inactive.
                    if (!tPacket.isSuccess()) {
                        this.stockQueryView.setStockName("");
                        return;
                    }
                    if (tPacket.getRowCount() == 0 || tPacket.getString(0, "1036").equals("")) {
                        return;
                    }
                    // This local shadows the secuCode field and holds field 1021 of the trade
                    // reply, which is later also stored in marketCode.
                    String secuCode = tPacket.getString(0, "1021");
                    // When the new-three-market feature is on outside the 8661 flag, a code
                    // failing StockPredicates.isSpecialCodeNine gets the tip and stops here, so no
                    // account is chosen and no quote is requested.
                    if (FeatureConfig.getFlag() != 8661 && FeatureConfig.isNewThreeMarket20180501Supported() && !StockPredicates.isSpecialCodeNine(secuCode)) {
                        showOtherTradeTypeTip();
                        return;
                    }
                    // Prefer the account of this market flagged as main ("1"); otherwise the first one of the market.
                    boolean found = false;
                    int size = TradeHelper.accounts.length;
                    // Every matching row is selected in turn until one is flagged main. Example:
                    // rows 2 and 5 match and neither is main. This loop leaves row 5 selected,
                    // then the !found loop below selects row 2, the first match.
                    for (int i5 = 0; i5 < size; i5++) {
                        if (TradeHelper.accounts[i5][0].equals(secuCode)) {
                            if (TradeHelper.accounts[i5][2] != null && TradeHelper.accounts[i5][2].equals("1")) {
                                this.accountSpinner.setItems(this.accountSpinner.getDataList(), i5, false);
                                found = true;
                                break;
                            }
                            this.accountSpinner.setItems(this.accountSpinner.getDataList(), i5, false);
                        }
                    }
                    if (!found) {
                        int i6 = 0;
                        int size2 = TradeHelper.accounts.length;
                        while (true) {
                            if (i6 >= size2) {
                                break;
                            } else if (!TradeHelper.accounts[i6][0].equals(secuCode)) {
                                i6++;
                            } else {
                                this.accountSpinner.setItems(this.accountSpinner.getDataList(), i6, false);
                                break;
                            }
                        }
                    }
                    // An account number passed in the intent wins over the automatic choice when
                    // some row's index 1 equals it. Otherwise the choice above stands.
                    if (this.initialAccount != null && !this.initialAccount.equals("")) {
                        int i7 = 0;
                        while (true) {
                            if (i7 >= TradeHelper.accounts.length) {
                                break;
                            } else if (!this.initialAccount.equals(TradeHelper.accounts[i7][1])) {
                                i7++;
                            } else {
                                this.accountSpinner.setItems(this.accountSpinner.getDataList(), i7, false);
                                break;
                            }
                        }
                    }
                    this.marketCode = tPacket.getString(0, "1021");
                    this.stockQueryView.setStockName(tPacket.getString(0, "1037"));
                    // Outside the special market, priceDigits comes from field 3801, or stays 2
                    // when that field fails to parse.
                    if (!this.isSpecialMarket) {
                        try {
                            i = Integer.parseInt(tPacket.getBodyValue(body, "3801"));
                        } catch (Exception e) {
                        }
                        this.priceDigits = i;
                        // The price box is filled only when it is empty. salePrice2 is normalised
                        // from field 1181 and buyPrice2 from 1178, and
                        // TradeHelper.defaultPriceFromTrade picks among them and fields 1156 and
                        // 1167 using operateLabel.
                        if (this.priceEdit.getText().toString().length() == 0) {
                            String buyStr = TradeHelper.formatDecimal(tPacket.getString(0, "1181"), this.priceDigits);
                            String saleStr = TradeHelper.formatDecimal(tPacket.getString(0, "1178"), this.priceDigits);
                            String salePrice2 = TradeHelper.normalizePrice(buyStr);
                            String buyPrice2 = TradeHelper.normalizePrice(saleStr);
                            this.formattedPrice = salePrice2;
                            String ZSPrice2 = TradeHelper.formatDecimal(tPacket.getString(0, "1156"), this.priceDigits);
                            String ZDPrice = TradeHelper.formatDecimal(tPacket.getString(0, "1167"), this.priceDigits);
                            String sharePrice2 = TradeHelper.defaultPriceFromTrade(this.operateLabel, ZSPrice2, ZDPrice, salePrice2, buyPrice2);
                            this.priceEdit.setText(sharePrice2);
                        }
                        // Outside the special market, quote data is requested only when the
                        // new-three-market feature is on. Both paths end the branch here.
                        if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                            requestAccountInfo(false);
                            return;
                        }
                        return;
                    }
                    // In the special market the quote request is always sent, because it also
                    // supplies priceDigits and the default price.
                    requestAccountInfo(false);
                } else if (request == this.queryRequest) {
                    TradePacket tPacket2 = TradePacket.fromBytes(packet.getData());
                    if (!tPacket2.isSuccess()) {
                        return;
                    }
                    if (tPacket2.getRowCount() > 0) {
                        // With no rows the available count keeps its old text. With a row lacking
                        // field 1462 it becomes empty.
                        String countText = tPacket2.getStringOrDefault(0, "1462", "");
                        this.availableCountEdit.setText(countText);
                    }
                } else if (request == this.orderRequest) {
                    // The inputs are cleared before the result is checked, so a failed order still
                    // requires the counterparty fields to be typed again.
                    clearInputs();
                    TradePacket tPacket3 = TradePacket.fromBytes(packet.getData());
                    if (!tPacket3.isSuccess()) {
                        String errorMsg = tPacket3.getMessage();
                        promptTrade(errorMsg);
                        return;
                    }
                    // On success, field 1042 of the first row is shown to the user as the contract
                    // number.
                    String contractNumber = tPacket3.getString(0, "1042");
                    promptTrade("委托请求提交成功。合同号为：" + contractNumber);
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The 8661 flag is checked once here. Changing it later does not affect an open screen.
        if (FeatureConfig.getFlag() == 8661) {
            this.isSpecialMarket = true;
        }
        this.codeWatchThread = new CodeWatchThread();
        // Assumes the intent carries extras. A missing extra leaves screenId 0 and the strings
        // null, which gives the "卖出" label and no action code.
        Bundle b = getIntent().getExtras();
        this.screenId = b.getInt("screenId");
        this.initialStockCode = b.getString("scode");
        this.initialAccount = b.getString("saccount");
        this.titleText = b.getString("name");
        this.bjsType = b.getBoolean("bjs_type");
        this.operateLabel = this.screenId == 6 || this.screenId == 8 ? "买入" : "卖出";
        setContentView(R.layout.order_eachother_layout);
        this.titleHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.titleHeader.setup(this, this);
        ((TextView) findViewById(R.id.operate_num_text)).setText(this.operateLabel + "数量");
        // An account entry's label is its type name plus its account number. The list stays empty
        // when TradeHelper.accounts is null.
        ArrayList<String> accountList = new ArrayList<>();
        if (TradeHelper.accounts != null) {
            for (int i = 0; i < TradeHelper.accounts.length; i++) {
                accountList.add(TradeHelper.getAccountTypeName(TradeHelper.accounts[i][0]) + " " + TradeHelper.accounts[i][1]);
            }
        }
        this.accountSpinner = (DropDownEditTextView) findViewById(R.id.account_spinner1);
        this.accountSpinner.setVisibility(View.VISIBLE);
        this.accountSpinner.setEditable(false);
        this.accountSpinner.setItems(accountList, 0, true);
        Button operateButton = (Button) findViewById(R.id.operate_btn);
        if (this.operateLabel != null) {
            operateButton.setText(this.operateLabel);
        }
        this.stockQueryView = (TradeStockFuzzyQueryView) findViewById(R.id.fuzzy_query_code);
        this.stockQueryView.getmEtCode().setBackgroundResource(R.color.transparent);
        this.stockQueryView.setTradeStockFuzzyQueryListener(this);
        if (this.screenId == 6 || this.screenId == 8) {
            operateButton.setBackgroundResource(R.drawable.wt_button_buy);
        } else {
            operateButton.setBackgroundResource(R.drawable.wt_button_sell);
        }
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Code, contract number, quantity and both counterparty fields must be non-empty,
                // and the code must have exactly 6 characters. The price is not checked before the
                // confirm dialog opens.
                if (OrderWithEachOtherEntrust.this.stockQueryView.getmEtCode().getText().length() == 0 || OrderWithEachOtherEntrust.this.contractNumEdit.getText().length() == 0 || OrderWithEachOtherEntrust.this.stockOperateEdit.getText().length() == 0 || OrderWithEachOtherEntrust.this.otherXiweiEdit.getText().length() == 0 || OrderWithEachOtherEntrust.this.otherAccountEdit.getText().length() == 0) {
                    OrderWithEachOtherEntrust.this.showShortToast("　　股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
                } else if (OrderWithEachOtherEntrust.this.stockQueryView.getmEtCode().getText().length() != 6) {
                    OrderWithEachOtherEntrust.this.showShortToast("　　股票代码须为完整 6 位。");
                } else {
                    OrderWithEachOtherEntrust.this.showConfirmDialog();
                }
            }
        });
        this.availableCountEdit = (EditText) findViewById(R.id.et_ava_count);
        this.availableCountLabel = (TextView) findViewById(R.id.tv_ava_count_name);
        this.availableCountLayout = (LinearLayout) findViewById(R.id.ll_ava_count);
        if (this.screenId == 8) {
            this.availableCountLayout.setVisibility(View.VISIBLE);
            this.availableCountLabel.setText("可买数量");
        } else if (this.screenId == 9) {
            this.availableCountLayout.setVisibility(View.VISIBLE);
            this.availableCountLabel.setText("可卖数量");
        }
        this.stockOperateEdit = (EditText) findViewById(R.id.stock_operate_et);
        this.priceEdit = (EditText) findViewById(R.id.price_et);
        this.numReduceButton = (ImageView) findViewById(R.id.num_reduce_btn);
        this.numAddButton = (ImageView) findViewById(R.id.num_add_btn);
        this.priceReduceButton = (ImageView) findViewById(R.id.price_reduce_btn);
        this.priceAddButton = (ImageView) findViewById(R.id.price_add_btn);
        this.contractNumEdit = (EditText) findViewById(R.id.contract_num_et);
        this.otherXiweiEdit = (EditText) findViewById(R.id.other_xiwei_et);
        this.otherAccountEdit = (EditText) findViewById(R.id.other_account_et);
        ((Button) findViewById(R.id.clear_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderWithEachOtherEntrust.this.clearInputs();
            }
        });
        this.priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only on screens 8 and 9, with a non-empty price and a known stock name. Example:
                // typing "1.23" after the first fill cancels and re-posts message 1 on each key,
                // so one 12124 query goes out 2000 ms after the last key.
                if (OrderWithEachOtherEntrust.this.autoFillPrice && (OrderWithEachOtherEntrust.this.screenId == 8 || OrderWithEachOtherEntrust.this.screenId == 9) && s.length() > 0 && Functions.nonNull(OrderWithEachOtherEntrust.this.stockQueryView.getStockName()).length() > 0) {
                    OrderWithEachOtherEntrust.this.messageHandler.sendEmptyMessage(1);
                    OrderWithEachOtherEntrust.this.autoFillPrice = false;
                } else if ((OrderWithEachOtherEntrust.this.screenId == 8 || OrderWithEachOtherEntrust.this.screenId == 9) && s.length() > 0 && Functions.nonNull(OrderWithEachOtherEntrust.this.stockQueryView.getStockName()).length() > 0) {
                    OrderWithEachOtherEntrust.this.messageHandler.removeMessages(1);
                    OrderWithEachOtherEntrust.this.messageHandler.sendEmptyMessageDelayed(1, 2000L);
                }
            }
        });
        this.numReduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderWithEachOtherEntrust.this.stockCode.length() != 6) {
                    return;
                }
                // The step is 1000 for codes starting "83", "43", "82" or "87", and 100 otherwise.
                // Nothing changes when the quantity is below one step: 1500 becomes 500, but 800
                // stays 800 with a step of 1000.
                if (Functions.nonNull(OrderWithEachOtherEntrust.this.stockQueryView.getStockName()).length() > 0 && OrderWithEachOtherEntrust.this.stockOperateEdit.getText().toString() != null && !OrderWithEachOtherEntrust.this.stockOperateEdit.getText().toString().equals("")) {
                    int num = NumberUtil2.parseInt(OrderWithEachOtherEntrust.this.stockOperateEdit.getText().toString());
                    if (OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("83") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("43") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("82") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("87")) {
                        if (num >= 1000) {
                            OrderWithEachOtherEntrust.this.stockOperateEdit.setText((num - 1000) + "");
                        }
                    } else if (num >= 100) {
                        OrderWithEachOtherEntrust.this.stockOperateEdit.setText((num - 100) + "");
                    }
                }
            }
        });
        this.numAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderWithEachOtherEntrust.this.stockCode.length() != 6) {
                    return;
                }
                if (Functions.nonNull(OrderWithEachOtherEntrust.this.stockQueryView.getStockName()).length() > 0) {
                    // An empty quantity box is set to one step, either "1000" or "100" by the same
                    // prefix rule. Otherwise one step is added to the parsed number.
                    if (OrderWithEachOtherEntrust.this.stockOperateEdit.getText().toString() == null || OrderWithEachOtherEntrust.this.stockOperateEdit.getText().toString().equals("")) {
                        if (OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("83") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("43") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("82") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("87")) {
                            OrderWithEachOtherEntrust.this.stockOperateEdit.setText("1000");
                            return;
                        } else {
                            OrderWithEachOtherEntrust.this.stockOperateEdit.setText("100");
                            return;
                        }
                    }
                    int num = NumberUtil2.parseInt(OrderWithEachOtherEntrust.this.stockOperateEdit.getText().toString());
                    if (OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("83") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("43") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("82") || OrderWithEachOtherEntrust.this.stockCode.substring(0, 2).equals("87")) {
                        OrderWithEachOtherEntrust.this.stockOperateEdit.setText((num + 1000) + "");
                    } else {
                        OrderWithEachOtherEntrust.this.stockOperateEdit.setText((num + 100) + "");
                    }
                }
            }
        });
        this.priceReduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderWithEachOtherEntrust.this.stockCode.length() != 6) {
                    return;
                }
                // Only a positive price is lowered. The step is 0.001 with 3 digits and 0.01 for
                // any other digit count, formatted to the matching number of decimals. Example:
                // 1.20 becomes "1.19".
                if (Functions.nonNull(OrderWithEachOtherEntrust.this.stockQueryView.getStockName()).length() > 0 && OrderWithEachOtherEntrust.this.priceEdit.getText().toString() != null && !OrderWithEachOtherEntrust.this.priceEdit.getText().toString().equals("")) {
                    double price = NumberUtil2.parseDouble(OrderWithEachOtherEntrust.this.priceEdit.getText().toString());
                    if (price > 0.0d) {
                        switch (OrderWithEachOtherEntrust.this.priceDigits) {
                            case 2:
                                OrderWithEachOtherEntrust.this.priceEdit.setText(NumberUtil2.format(price - 0.01d, "0.00"));
                                break;
                            case 3:
                                OrderWithEachOtherEntrust.this.priceEdit.setText(NumberUtil2.format(price - 0.001d, "0.000"));
                                break;
                            default:
                                OrderWithEachOtherEntrust.this.priceEdit.setText(NumberUtil2.format(price - 0.01d, "0.00"));
                                break;
                        }
                    }
                }
            }
        });
        this.priceAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OrderWithEachOtherEntrust.this.stockCode.length() != 6) {
                    return;
                }
                if (Functions.nonNull(OrderWithEachOtherEntrust.this.stockQueryView.getStockName()).length() > 0) {
                    // An empty price box becomes "0.01" whatever priceDigits is. Otherwise one
                    // step is added with the same digit rule as the reduce button.
                    if (OrderWithEachOtherEntrust.this.priceEdit.getText().toString() == null || OrderWithEachOtherEntrust.this.priceEdit.getText().toString().equals("")) {
                        OrderWithEachOtherEntrust.this.priceEdit.setText("0.01");
                        return;
                    }
                    double price = NumberUtil2.parseDouble(OrderWithEachOtherEntrust.this.priceEdit.getText().toString());
                    switch (OrderWithEachOtherEntrust.this.priceDigits) {
                        case 2:
                            OrderWithEachOtherEntrust.this.priceEdit.setText(NumberUtil2.format(price + 0.01d, "0.00"));
                            return;
                        case 3:
                            OrderWithEachOtherEntrust.this.priceEdit.setText(NumberUtil2.format(price + 0.001d, "0.000"));
                            return;
                        default:
                            OrderWithEachOtherEntrust.this.priceEdit.setText(NumberUtil2.format(price + 0.01d, "0.00"));
                            return;
                    }
                }
            }
        });
        // A code passed in the intent is looked up at once. exchangePrefix is still null here,
        // which requestStockDetail sends as empty through Functions.nonNull.
        if (this.initialStockCode != null) {
            this.stockQueryView.setStockCode(this.initialStockCode);
            this.stockCode = this.initialStockCode;
            requestStockDetail();
        }
        this.priceShowLayout = (LinearLayout) findViewById(R.id.ll_price_show);
        this.latestDealLayout = (LinearLayout) findViewById(R.id.ll_zjcjj);
        this.quotePriceLayout = (LinearLayout) findViewById(R.id.ll_zyj);
        this.latestDealView = (TextView) findViewById(R.id.tv_zjcjj);
        this.quotePriceView = (TextView) findViewById(R.id.tv_zyj);
        // With the feature on, tapping the latest-deal or quoted price copies it into the price
        // box unless it is empty or "--".
        if (FeatureConfig.isNewThreeMarket20180501Supported()) {
            this.priceShowLayout.setVisibility(View.VISIBLE);
            this.latestDealLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(OrderWithEachOtherEntrust.this.latestDealView.getText().toString()) && !"--".equals(OrderWithEachOtherEntrust.this.latestDealView.getText().toString())) {
                        OrderWithEachOtherEntrust.this.priceEdit.setText(OrderWithEachOtherEntrust.this.latestDealView.getText().toString());
                    }
                }
            });
            this.quotePriceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(OrderWithEachOtherEntrust.this.quotePriceView.getText().toString()) && !"--".equals(OrderWithEachOtherEntrust.this.quotePriceView.getText().toString())) {
                        OrderWithEachOtherEntrust.this.priceEdit.setText(OrderWithEachOtherEntrust.this.quotePriceView.getText().toString());
                    }
                }
            });
        }
        // Without an initial code the form starts cleared.
        if (this.initialStockCode == null) {
            clearInputs();
        }
    }

    @Override
    public void onStockSelected(StockSelectEvent event, boolean fromInput) {
        // When stripping changed the code and the chosen code has more than 2 characters, its
        // first two characters are kept as exchangePrefix. Otherwise the prefix is emptied so that
        // a previous stock's prefix is not reused.
        String name = event.getCode();
        this.stockCode = Functions.stripMarketPrefix(name);
        if (event.getCode().length() > 2 && !this.stockCode.equals(name)) {
            this.exchangePrefix = event.getCode().substring(0, 2);
        } else {
            this.exchangePrefix = "";
        }
        requestStockDetail();
    }

    @Override
    public void onClear() {
        // Clearing the code resets all stock-dependent state and discards any appropriateness
        // check in progress.
        resetFields();
        AppropriatenessManager.getInstance().reset();
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        super.netException(request, e);
        // The message depends on which request was last sent. For an order, the user is told to
        // check today's orders, because the order may have reached the server. showPromptOnUi is
        // used because this callback may not run on the UI thread.
        if (this.pendingRequestType == 11102 || this.pendingRequestType == 12124) {
            showPromptOnUi("网络中断，请设置网络连接");
        } else if (this.pendingRequestType == 12526) {
            showPromptOnUi("请求超时，请查询当日委托，确认是否成功提交 ");
        }
        this.pendingRequestType = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes an appropriateness check only when this screen is the manager's current host and
        // a check is still in progress.
        if (FeatureConfig.isNewAppropriatenessSupported() && AppropriatenessManager.getInstance().isCurrentHost(this)
                && AppropriatenessManager.getInstance().isChecking()) {
            AppropriatenessManager.getInstance().resumeCheck();
        }
    }

    public final void resetFields() {
        this.stockCode = "";
        this.exchangePrefix = "";
        this.priceEdit.setText("");
        this.stockOperateEdit.setText("");
        // Clearing hasPriceData makes the next quote request fetch 2939 again. Setting
        // autoFillPrice back lets the next price entry query the available count at once.
        this.hasPriceData = false;
        this.latestPriceText = null;
        this.priceScale = 0;
        this.prevClosePrice = 0;
        this.availableCountEdit.setText("");
        this.autoFillPrice = true;
        this.latestDealView.setText("");
        this.latestDealView.setTextColor(Color.GRAY);
        this.quotePriceView.setText("");
        this.quotePriceView.setTextColor(Color.GRAY);
        // Reverses the "股转A" to "京A" swap made in the 2939 reply, under the same conditions.
        if (this.bjsType && FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.hasBeijingAccount()) {
            this.accountSpinner.replaceItemText("京A", "股转A");
        }
    }

    @Override
    public void onTimeout() {
        // Shown when the appropriateness check is cut short. The inputs are kept, unlike in
        // onFailure.
        promptTrade("网络或接口异常，适当性检查中断");
    }

    /**
     * Each pass of the loop takes about 100 ms. It raises codeChanged when watchEnabled is set,
     * tickCount is exactly 20 and the code text differs from the last checked one, and it calls
     * requestStockInfoIfReady on every pass. An interrupt does not end the loop; only the outer
     * stopped flag does.
     */
    public class CodeWatchThread extends Thread {
        /**
         * Reset to 0 by requestAccountInfo and requestStockInfoIfReady, and incremented once per
         * pass.
         */
        public int idleTicks = 0;
        /**
         * requestStockInfoIfReady sends a lookup only while this is set, then clears it, so each
         * setting yields at most one lookup.
         */
        public boolean queryPending = false;
        public boolean watchEnabled = false;
        public boolean codeChanged = false;
        public int tickCount = 0;

        @Override
        public void run() {
            while (!OrderWithEachOtherEntrust.this.stopped) {
                if (this.watchEnabled && this.tickCount == 20 && !OrderWithEachOtherEntrust.this.latestCodeText.equals(OrderWithEachOtherEntrust.this.lastCheckedCode)) {
                    this.codeChanged = true;
                    OrderWithEachOtherEntrust.this.lastCheckedCode = OrderWithEachOtherEntrust.this.latestCodeText;
                }
                OrderWithEachOtherEntrust.this.requestStockInfoIfReady();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.toString();
                }
                this.tickCount++;
                this.idleTicks++;
            }
        }
    }

    /**
     * Runs on the watch thread. The lookup waits until the code view holds exactly 6 characters,
     * so a pending query survives partial input.
     */
    public void requestStockInfoIfReady() {
        if (this.codeWatchThread != null && this.codeWatchThread.queryPending && this.stockQueryView.getmEtCode().getText().toString().length() == 6) {
            requestStockDetail();
            this.codeWatchThread.idleTicks = 0;
            this.codeWatchThread.queryPending = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an order is pending, back shows a notice and is not passed to super. The screen
        // stays open until the order's reply or error resets pendingRequestType.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key opens search and still falls through to super.
            JumpHandler.JumpUtils.startSearch(null);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && this.pendingRequestType == 12526) {
            showMessage("委托请求已发送，请查询当日委托，确认是否成功提交", true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Turns a scaled integer price into decimal text with the given number of fraction digits.
    public String formatPrice(int MarketVal, int scale) {
        // Example: 1234 with scale 2 gives "12.34". 5 with scale 3 is padded to "0005" and gives
        // "0.005". The sign is dropped, so -1234 also gives "12.34", and 0 gives "--".
        if (MarketVal == 0) {
            return "--";
        }
        String temp = String.valueOf(Math.abs(MarketVal));
        while (temp.length() <= scale) {
            temp = "0" + temp;
        }
        if (scale == 0) {
            return temp;
        }
        return temp.substring(0, temp.length() - scale) + "." + temp.substring(temp.length() - scale);
    }

    /**
     * Above the previous close gives red. Equal gives grey, the grey resetFields also uses. Below
     * gives dzh_green.
     */
    public final int priceColor(int price, int previousClose) {
        if (price > previousClose) {
            return Color.RED;
        }
        if (price == previousClose) {
            return Color.GRAY;
        }
        return getResources().getColor(R.color.dzh_green);
    }

    @Override
    public void onTextChanged(CharSequence s) {
    }

    @Override
    public void onCodeInput(String s) {
        // Only the code is replaced. exchangePrefix keeps whatever an earlier selection left until
        // onStockSelected or resetFields changes it.
        this.stockCode = s;
        requestStockDetail();
    }

    public final String[] getAccountParts() {
        // Returns the accounts row at the spinner position itself, or three empty strings when
        // there are no accounts. This assumes TradeHelper.accounts is not null.
        int selectedIndex = this.accountSpinner.getSelectedItemPosition();
        if (TradeHelper.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeHelper.accounts[selectedIndex];
    }

    public final void showConfirmDialog() {
        DialogModel dialogModel = DialogModel.create();
        // The dialog shows the values as they are now. submitOrderRequest reads the fields again
        // when the order is built.
        dialogModel.add("股东账号:", this.accountSpinner.getCurrentItem());
        dialogModel.add("股票名称:", this.stockQueryView.getStockName());
        dialogModel.add("股票代码:", this.stockQueryView.getmEtCode().getText().toString());
        dialogModel.add("委托数量:", this.stockOperateEdit.getText().toString());
        dialogModel.add("委托价格:", this.priceEdit.getText().toString());
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.setTitle(this.operateLabel + "确认");
        baseDialog.setTableRows(dialogModel.getTableList());
        baseDialog.setPositiveButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // Only buy screens 6 and 8 with the new appropriateness feature run the check,
                // with the fixed arguments "11", "28" and "0". There, onDataReady submits with the
                // returned info and onFailure prompts and clears. All other cases submit at once
                // with null.
                if ((OrderWithEachOtherEntrust.this.screenId == 6 || OrderWithEachOtherEntrust.this.screenId == 8) && FeatureConfig.isNewAppropriatenessSupported()) {
                    OrderWithEachOtherEntrust.this.accountInfo = OrderWithEachOtherEntrust.this.getAccountParts();
                    AppropriatenessManager.getInstance().reset();
                    AppropriatenessManager.getInstance().startCheck(OrderWithEachOtherEntrust.this, OrderWithEachOtherEntrust.this, OrderWithEachOtherEntrust.this.stockQueryView.getmEtCode().getText().toString(), OrderWithEachOtherEntrust.this.accountInfo[0], OrderWithEachOtherEntrust.this.accountInfo[1], "11", "28", "0");
                    return;
                }
                OrderWithEachOtherEntrust.this.submitOrderRequest(null);
            }
        });
        baseDialog.setNegativeButton(getString(R.string.cancel), null);
        baseDialog.showFrom(this);
    }

    @Override
    public void onDataReady(String info) {
        // The info from the appropriateness check is sent as field 6225 of the order.
        submitOrderRequest(info);
    }

    @Override
    public void onFailure(String errorMsg) {
        // A null message skips the prompt, but the inputs are still cleared.
        if (errorMsg != null) {
            promptTrade(errorMsg);
        }
        clearInputs();
    }

    public final void showPromptOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OrderWithEachOtherEntrust.this.promptTrade(msg);
            }
        });
    }

    public void requestPreciseQuote() {
        // pendingRequestType is set before the screen check, so a network error reports the
        // network message even though only screens 8 and 9 build a request.
        this.pendingRequestType = 12124;
        this.accountInfo = getAccountParts();
        String price = "";
        if (this.priceEdit.getText().toString().length() > 0) {
            price = this.priceEdit.getText().toString();
        }
        String oncode = null;
        // Screen 8 sends "78" and screen 9 sends "79" as field 1026. The price may be sent empty,
        // and the reply fills the available count.
        if (this.screenId == 8) {
            oncode = "78";
        } else if (this.screenId == 9) {
            oncode = "79";
        }
        if (oncode != null) {
            TradePacket inPacket = TradeHelper.createPacket("12124");
            inPacket.put("1026", oncode);
            inPacket.put("1021", this.accountInfo[0]);
            inPacket.put("1019", this.accountInfo[1]);
            inPacket.put("1036", this.stockCode);
            inPacket.put("1041", price);
            RequestPacket[] requestPackets = {new RequestPacket(inPacket.toBytes())};
            this.queryRequest = new TradeRequest(requestPackets);
            registRequestListener(this.queryRequest);
            sendRequest(this.queryRequest, true);
        }
    }

    public void requestAccountInfo(boolean showDialog) {
        // Nothing is sent when TradeHelper.isQuoteEnabled is false or no stock name is known yet.
        // The name appears only after a successful 11102 reply.
        if (!TradeHelper.isQuoteEnabled()) {
            return;
        }
        if (this.stockCode == null || Functions.nonNull(this.stockQueryView.getStockName()).length() == 0) {
            return;
        }
        String code = null;
        // Without a stored prefix, the code is prefixed with Functions.withMarketPrefix using
        // marketCode from the 11102 reply.
        if (Functions.nonNull(this.exchangePrefix).length() <= 0) {
            code = Functions.withMarketPrefix(this.stockCode, this.marketCode);
        } else {
            code = this.exchangePrefix + this.stockCode;
        }
        RequestPacket[] requestPackets = null;
        // The first request for a stock asks for 2939 and 2940 together. After 2939 has been
        // parsed, only 2940 is asked for again.
        if (!this.hasPriceData) {
            requestPackets = new RequestPacket[]{new RequestPacket(2939), new RequestPacket(2940)};
            requestPackets[0].writeString(code);
            requestPackets[1].writeString(code);
        } else {
            requestPackets = new RequestPacket[]{new RequestPacket(2940)};
            requestPackets[0].writeString(code);
        }
        this.quoteRequest = new NioRequest(requestPackets);
        registRequestListener(this.quoteRequest);
        // showDialog is passed straight to sendRequest. Calls in this class pass false, so quote
        // refreshes run without it.
        sendRequest(this.quoteRequest, showDialog);
        this.codeWatchThread.idleTicks = 0;
    }

    public void requestStockDetail() {
        // An empty code still sends a lookup; only null stops it. The request is sent with false,
        // as quote requests are.
        if (this.stockCode == null) {
            return;
        }
        this.pendingRequestType = 11102;
        TradePacket inPacket = TradeHelper.createPacket("11102");
        inPacket.put("1003", Functions.nonNull(this.exchangePrefix));
        inPacket.put("1036", this.stockCode);
        RequestPacket[] requestPackets = {new RequestPacket(inPacket.toBytes())};
        this.codeQueryRequest = new TradeRequest(requestPackets);
        registRequestListener(this.codeQueryRequest);
        sendRequest(this.codeQueryRequest, false);
    }

    public void submitOrderRequest(String sharesInfo) {
        // Setting 12526 blocks the back key until a reply or network error clears it.
        this.pendingRequestType = 12526;
        this.accountInfo = getAccountParts();
        String stockCodeVal = this.stockQueryView.getmEtCode().getText().toString();
        String priceVal = this.priceEdit.getText().toString();
        String amountVal = this.stockOperateEdit.getText().toString();
        String actionCode = "";
        // Screens 6 to 9 send 87 to 90 as field 1026. Any other screenId sends an empty action
        // code.
        switch (this.screenId) {
            case 6:
                actionCode = "87";
                break;
            case 7:
                actionCode = "88";
                break;
            case 8:
                actionCode = "89";
                break;
            case 9:
                actionCode = "90";
                break;
        }
        TradePacket packet = TradeHelper.createPacket("12526");
        packet.put("1026", actionCode);
        packet.put("1021", this.accountInfo[0]);
        packet.put("1019", this.accountInfo[1]);
        packet.put("1036", stockCodeVal);
        packet.put("1041", priceVal);
        packet.put("1040", amountVal);
        packet.put("1059", this.otherXiweiEdit.getText().toString());
        packet.put("1347", this.contractNumEdit.getText().toString());
        packet.put("2324", this.otherAccountEdit.getText().toString());
        // Fields 2325 and 1024 are always sent empty.
        packet.put("2325", "");
        packet.put("1024", "");
        // Field 6225 is added only when the order went through the appropriateness check.
        if (sharesInfo != null) {
            packet.put("6225", sharesInfo);
        }
        RequestPacket[] requestPackets = {new RequestPacket(packet.toBytes())};
        this.orderRequest = new TradeRequest(requestPackets);
        registRequestListener(this.orderRequest);
        sendRequest(this.orderRequest, true);
        // The packet already holds every value, so clearing the inputs right after sending does
        // not change the order. The reply branch clears them again.
        clearInputs();
    }

    public final void showOtherTradeTypeTip() {
        BaseDialog tip = new BaseDialog();
        if (this.bjsType) {
            // bjsType selects which of the two string resources is shown.
            tip.setContent(getResources().getString(R.string.bjs_disable_other_trade_type_tip));
        } else {
            tip.setContent(getResources().getString(R.string.threeban_disable_other_trade_type_tip));
        }
        tip.setPositiveButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // The dialog cannot be cancelled, and its only button clears the code view, so the
                // user has to choose another code.
                OrderWithEachOtherEntrust.this.stockQueryView.clear();
            }
        });
        tip.setCancelable(false);
        tip.showFrom(this);
    }
}
