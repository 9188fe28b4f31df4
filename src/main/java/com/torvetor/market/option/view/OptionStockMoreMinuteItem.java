/*
 * Shows one stock's quote header, an intraday minute price chart and a volume chart below it, and
 * opens the stock page when tapped. setStockInfo picks the code and clears all state. start then
 * adds a market-dispatch listener, sends a 3402-wrapped quote request that becomes the adapter's
 * auto request with a 4000 ms period, and starts a Handler loop that sends a 2942 minute request
 * every 5 or 15 seconds. Every response goes through requestAdapter into handleResponse, which
 * routes by body type: quotes fill quote and the header, minute packets are merged into minuteData
 * and pushed to both widgets, and 2965 packets fill per-point HsZd counts. lastSeqNo, dataLength,
 * firstIndex and prevClosePrice are shared by these paths, and stop or destroy ends the requests
 * and the loop.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.wight.SelfStockMoreMinutePriceWidget;
import com.torvetor.market.widget.SelfStockMoreMinuteTradeVolumeView;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.PaintHelper;
import app.ThemeManager;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.NetRequest2;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockPredicates;
import app.util.StockNavigator;
import core.support.skin.handler.SkinChangeListener;
import androidx.collection.SimpleArrayMap;

import java.util.Vector;

public class OptionStockMoreMinuteItem extends RelativeLayout implements ResponseListener, IRequestAdapterListener, SkinChangeListener {
    /**
     * The only message code refreshHandler acts on. Each delivery runs scheduleRefresh, which
     * posts it again, so the poll loop keeps going until stopRefresh clears autoRefresh.
     */
    private static final int HAS_NEW_DATA = 0;
    /**
     * One value per chart slot, decoded from column 3 of each minute row. Differences between
     * neighbouring entries become the per-point trade amounts.
     */
    private long[] timeStamps;

    /**
     * Chart slot count. parseMinuteData sets it to the interval count plus one from pushed
     * packets. scheduleRefresh also compares lastSeqNo against it to choose the poll delay.
     */
    private int totalPoints = 241;

    /**
     * Count of filled leading rows in minuteData. 0 means nothing is merged yet, which makes the
     * next parse write timestamps straight into timeStamps.
     */
    private int dataLength;

    /**
     * One row per slot. Column 0 feeds timesData, 1 feeds priceData and 2 feeds averageData.
     * fillMissingData rewrites column 3 as a timestamp delta. Column 4 exists only when stockType
     * is 1.
     */
    private int[][] minuteData;

    private Context context;

    private NioRequest stockListRequest;
    private NioRequest minuteRequest;
    private NioRequest hsZdRequest;

    private NetworkManager.MarketDispatchListener marketDispatchListener;

    /**
     * Gate for scheduleRefresh. A message already queued when this turns false sends nothing and
     * does not repost.
     */
    private boolean autoRefresh;
    private LinearLayout rootView;

    /**
     * Sequence number of the last merged minute packet. It is written into the next 2942 and 2965
     * requests, and resetState and clearData set it back to 0.
     */
    private int lastSeqNo;
    private TextView stockNameView;

    private TextView priceView;

    private TextView changeAmountView;

    private TextView changePercentView;

    private TextView highView;

    private TextView lowView;

    private TextView turnoverView;

    private TextView totalView;

    private TextView highNameView;

    private TextView lowNameView;

    private TextView turnoverNameView;

    private TextView totalNameView;

    private SelfStockMoreMinutePriceWidget priceWidget;

    private SelfStockMoreMinuteTradeVolumeView tradeVolumeView;

    private TextView openTimeView;

    private TextView closeTimeView;
    private TextView middleTimeView;

    /**
     * Copied from each quote's decLen and handed to priceWidget on every minute parse.
     */
    private int decimalLength = 2;

    /**
     * Sentinels so the first compared value in getMaxAndMinValue replaces them.
     */
    private int maxValue = Integer.MIN_VALUE;
    private int minValue = Integer.MAX_VALUE;

    private int[] averageData;

    private int[] priceData;

    private int[] timesData;

    private long[] tradeAmountData;

    private int[] tradeCountData;

    /**
     * Latest decoded quote. resetState swaps in a fresh instance, so values from a previous code
     * are dropped.
     */
    private Quote quote = new Quote();
    private LinearLayout rightContainer;

    /**
     * Handed to the 3402 builder. setStockInfo clears it before adding its code, so it holds one
     * code.
     */
    private Vector<String> stockCodes = new Vector<String>();

    /**
     * -1 means no quote has arrived. refreshViews and getMaxAndMinValue skip their work while it
     * is -1.
     */
    private int prevClosePrice;

    private int latestPrice;

    /**
     * HHMM value of the start of the first time range in the last pushed minute packet. It is
     * shown under the chart and passed to priceWidget.
     */
    private int firstOpen;

    /**
     * HHMM value of the end of the last time range in the last pushed minute packet.
     */
    private int latestClose;

    /**
     * Lazily sized by getHsZdNum. resetState nulls it so a new code starts empty.
     */
    private int[] hsZdNumData;

    /**
     * Relays timeout, error and response callbacks back into this view's own handlers.
     */
    private RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 baseRequest, NetResponse errorData) {
            OptionStockMoreMinuteItem.this.handleResponse(baseRequest, errorData);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 baseRequest) {
            OptionStockMoreMinuteItem.this.handleTimeout(baseRequest);
        }

        @Override
        public void netExceptionEx(NetRequest2 baseRequest, Exception exception) {
            OptionStockMoreMinuteItem.this.netException(baseRequest, exception);
        }

    };
    /**
     * Slot where the most recent minute batch was merged. parseHsZdData uses it as the offset for
     * merging non-push counts.
     */
    private int firstIndex;

    private String stockCode = null;

    private LookFace lookFace = ThemeManager.getInstance().getLookFace();

    private boolean onlyWhiteLookFace = false;

    /**
     * Created during construction, so its messages run on the thread that builds the view.
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HAS_NEW_DATA) {
                scheduleRefresh();
            }
        }
    };

    /**
     * Snapshot filled from one 3402 response. highPrice and lowPrice start at the int extremes, so
     * Math.max and Math.min in getMaxAndMinValue ignore them until a quote sets them.
     */
    public class Quote {
        public int type;
        public String code;
        public String name;
        public int prevClose;
        public int latestPrice;
        public int openPrice;
        public int highPrice = Integer.MIN_VALUE;
        public int lowPrice = Integer.MAX_VALUE;
        public long turnover;
        public int decLen;
    }

    public OptionStockMoreMinuteItem(Context context) {
        this(context, null);
    }

    public OptionStockMoreMinuteItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run after super so the layout can be inflated into this view before findViews and
     * resetState touch the child widgets.
     */
    public OptionStockMoreMinuteItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.item_option_stock_more_layout, this);
        findViews();
        initMarketListener();
        initClickListener();
        applyLookFace(lookFace);
    }

    @Override
    public void registRequestListener(NetRequest2 request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(NetRequest2 request) {
        requestAdapter.removeRequest(request);
    }

    /**
     * resetState runs here and needs the widgets that findViews just found. After each market
     * dispatch, the listener re-sends the quote request and, while polling, restarts the minute
     * series from sequence 0.
     */
    private void initMarketListener() {
        resetState();
        marketDispatchListener = new NetworkManager.MarketDispatchListener() {

            @Override
            public void finishMarketDispatch() {
                sendStockListRequest();
                if (autoRefresh) {
                    resetState();
                    startRefresh();
                }
            }
        };
    }

    @Override
    public void sendRequest(NetRequest2 request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(NetRequest2 request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    public void setOnlyWhiteLookFace(boolean onlyWhiteLookFace) {
        this.onlyWhiteLookFace = onlyWhiteLookFace;
    }

    /**
     * Stops the previous code's requests first, so answers for it find the new state. The view
     * stays idle until start is called.
     */
    public void setStockInfo(String stockCode) {
        stop();

        stockCodes.clear();

        resetState();
        clearViews();

        this.stockCode = stockCode;
        stockCodes.add(stockCode);
    }

    private void initClickListener() {
        // Before the first quote arrives, quote holds only defaults, so the page opens with a null
        // name and code.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (quote != null) {
                    StockVo mStockVo = new StockVo(quote.name, quote.code, quote.type, false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", mStockVo);
                    StockNavigator.openStock(context, mStockVo, bundle);
                }
            }
        });
    }

    private void findViews() {
        rootView = (LinearLayout) findViewById(R.id.rootView);
        rightContainer = (LinearLayout) findViewById(R.id.right_container);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        priceView = (TextView) findViewById(R.id.stock_price);
        changeAmountView = (TextView) findViewById(R.id.stock_zf_money);
        changePercentView = (TextView) findViewById(R.id.stock_zf_per);
        highView = (TextView) findViewById(R.id.stock_zg);
        lowView = (TextView) findViewById(R.id.stock_zd);
        turnoverView = (TextView) findViewById(R.id.stock_jk);
        totalView = (TextView) findViewById(R.id.stock_zs);

        highNameView = (TextView) findViewById(R.id.stock_zg_name);
        lowNameView = (TextView) findViewById(R.id.stock_zd_name);
        turnoverNameView = (TextView) findViewById(R.id.stock_jk_name);
        totalNameView = (TextView) findViewById(R.id.stock_zs_name);

        priceWidget = (SelfStockMoreMinutePriceWidget) findViewById(R.id.minute_price);
        tradeVolumeView = (SelfStockMoreMinuteTradeVolumeView) findViewById(R.id.minute_deals);
        // Time labels come from the three TextViews below instead of the widget.
        priceWidget.setShowTime(false);
        openTimeView = (TextView) findViewById(R.id.tv_open_time);
        closeTimeView = (TextView) findViewById(R.id.tv_close_time);
        middleTimeView = (TextView)findViewById(R.id.tv_middle_time);
        PaintHelper.getInstance().applyTypeface(priceView);
        PaintHelper.getInstance().applyTypeface(changeAmountView);
        PaintHelper.getInstance().applyTypeface(changePercentView);
        PaintHelper.getInstance().applyTypeface(highView);
        PaintHelper.getInstance().applyTypeface(lowView);
        PaintHelper.getInstance().applyTypeface(turnoverView);
        PaintHelper.getInstance().applyTypeface(totalView);
    }

    /**
     * Resumes the adapter's periodic sending and listens for market dispatch completion.
     */
    public void startRequests() {
        requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().addMarketListener(marketDispatchListener);
    }


    @Override
    public void onSkinChanged(QMUISkinManager manager, int oldSkinIndex, Resources.Theme theme, SimpleArrayMap<String, Integer> theme1) {
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Sends one minute request, then reposts itself. For example, lastSeqNo 120 under 241 slots
     * waits 5000 ms, and once lastSeqNo reaches 241 it waits 15000 ms. removeMessages keeps only
     * one pending tick.
     */
    private void scheduleRefresh() {
        if (autoRefresh) {
            sendMinuteRequest();
            if (lastSeqNo < totalPoints) {
                refreshHandler.removeMessages(HAS_NEW_DATA);
                refreshHandler.sendEmptyMessageDelayed(HAS_NEW_DATA, 5000);
            } else {
                refreshHandler.removeMessages(HAS_NEW_DATA);
                refreshHandler.sendEmptyMessageDelayed(HAS_NEW_DATA, 15000);
            }
        }
    }

    /**
     * stop runs first so a second start does not add a duplicate listener or a second poll loop.
     * Main indexes also get an initial 2965 request.
     */
    public void start() {
        stop();
        startRequests();
        if (StockPredicates.isMainIndexSimple(stockCode)) {
            sendHsZdRequest();
        }
        sendStockListRequest();
        startRefresh();
    }

    private void startRefresh() {
        autoRefresh = true;
        refreshHandler.removeMessages(HAS_NEW_DATA);
        scheduleRefresh();
    }

    /**
     * Pauses everything, and start can resume it. destroy differs only in calling the adapter's
     * destory instead of stop.
     */
    public void stop() {
        NetworkManager.getInstance().removeMarketListener(marketDispatchListener);
        requestAdapter.stop();
        stopRefresh();
    }

    public void destroy() {
        NetworkManager.getInstance().removeMarketListener(marketDispatchListener);
        requestAdapter.destory();
        stopRefresh();
    }

    private void stopRefresh() {
        autoRefresh = false;
        refreshHandler.removeMessages(HAS_NEW_DATA);
    }

    /**
     * Only the name is shown while prevClosePrice is -1, because the other fields have no quote
     * yet.
     */
    private void refreshViews() {
        stockNameView.setText(quote.name);
        if (prevClosePrice == -1) {
            return;
        }
        String sPrice = (quote.latestPrice == 0 && quote.prevClose == 0) ? "0000.00" : PriceFormat.formatPrice(quote.latestPrice, quote.decLen);
        // Long prices lose their last decimal digit. For example, 12345.678 has 9 characters and 3
        // decimals, so it becomes 12345.67.
        if (sPrice.contains(".") && sPrice.length() >= 8) {
            String[] m = sPrice.split("\\.");
            if (m[1].length() > 1) {
                sPrice = sPrice.substring(0, sPrice.length() - 1);
            }
        }
        priceView.setText(sPrice);
        int nTextSize = 24;
        int nTextSizeMin = 20;
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        priceView.measure(specWidth, specWidth);
        int nPriceWidth = priceView.getMeasuredWidth();
        int nRightContainerWidth = rightContainer.getWidth();
        // Shrinks the price text one step at a time until it fits rightContainer. The check comes
        // after setTextSize, so the smallest size applied is 19. A width of 0 before layout skips
        // the loop.
        while (nRightContainerWidth > 0 && nPriceWidth > nRightContainerWidth) {
            nTextSize--;
            priceView.setTextSize(nTextSize);
            priceView.measure(specWidth, specWidth);
            nPriceWidth = priceView.getMeasuredWidth();

            if (nTextSize < nTextSizeMin) {
                break;
            }
        }

        // A + is prepended only when the latest price is above the previous close. When both are
        // 0, the placeholders are shown.
        String sAmount = (quote.latestPrice == 0 && quote.prevClose == 0) ? "00.00" : (quote.latestPrice > quote.prevClose ? "+" + PriceFormat.formatChange(quote.latestPrice, quote.prevClose, quote.decLen) : PriceFormat.formatChange(quote.latestPrice, quote.prevClose, quote.decLen));
        changeAmountView.setText(sAmount);
        String sPercent = (quote.latestPrice == 0 && quote.prevClose == 0) ? "0.00%" : (quote.latestPrice > quote.prevClose ? "+" + PriceFormat.formatPercent(quote.latestPrice, quote.prevClose) : PriceFormat.formatPercent(quote.latestPrice, quote.prevClose));
        changePercentView.setText(sPercent);

        nTextSize = 13;
        nTextSizeMin = 10;
        changeAmountView.measure(specWidth, specWidth);
        changePercentView.measure(specWidth, specWidth);
        int nWidthAmount = changeAmountView.getMeasuredWidth() + changePercentView.getMeasuredWidth();
        // Same shrink as for the price, starting from 13. The two change texts share one size, and
        // the smallest size applied is 9.
        while (nRightContainerWidth > 0 && nWidthAmount > nRightContainerWidth) {
            nTextSize--;
            changeAmountView.setTextSize(nTextSize);
            changePercentView.setTextSize(nTextSize);
            changeAmountView.measure(specWidth, specWidth);
            changePercentView.measure(specWidth, specWidth);
            nWidthAmount = changeAmountView.getMeasuredWidth() + changePercentView.getMeasuredWidth();

            if (nTextSize < nTextSizeMin) {
                break;
            }
        }

        highNameView.setVisibility(VISIBLE);
        String sTem = PriceFormat.formatPrice(quote.highPrice, quote.decLen);
        highView.setText(sTem);

        lowNameView.setVisibility(VISIBLE);
        sTem = PriceFormat.formatPrice(quote.lowPrice, quote.decLen);
        lowView.setText(sTem);

        // turnoverView shows the open price and totalView shows the previous close, each formatted
        // with the quote's decimal length.
        sTem = PriceFormat.formatPrice(quote.openPrice, quote.decLen);
        turnoverNameView.setVisibility(VISIBLE);
        turnoverView.setText(sTem);

        sTem = PriceFormat.formatPrice(quote.prevClose, quote.decLen);
        totalNameView.setVisibility(VISIBLE);
        totalView.setText(sTem);

        openTimeView.setText(PriceFormatter.formatTime(firstOpen));
        // The midday label is fixed text and is not derived from the packet's time ranges.
        middleTimeView.setText("11:30-13:00");
        closeTimeView.setText(PriceFormatter.formatTime(latestClose));

        // Reapplied because the up or down colour depends on the prices that just changed.
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * onlyWhiteLookFace overrides the requested face. Price and change texts take the up, down or
     * flat colour, and the other values and labels share the face's text colour.
     */
    public void applyLookFace(LookFace look) {
        lookFace = look;
        if (onlyWhiteLookFace) {
            lookFace = LookFace.WHITE;
        }
        if (priceWidget != null) {
            priceWidget.setLookFace(lookFace);
        }
        if (tradeVolumeView != null) {
            tradeVolumeView.changeLookFace(lookFace);
        }
        int textColor;
        if (lookFace == LookFace.BLACK) {
            textColor = getResources().getColor(R.color.option_black_stock_name);

            if (stockNameView != null) {
                stockNameView.setTextColor(getResources().getColor(R.color.theme_black_index_top_text));
            }
            if (openTimeView != null) {
                openTimeView.setTextColor(getResources().getColor(R.color.theme_black_index_right_text));
                closeTimeView.setTextColor(getResources().getColor(R.color.theme_black_index_right_text));
                middleTimeView.setTextColor(getResources().getColor(R.color.theme_black_index_right_text));
            }
        } else {
            textColor = getResources().getColor(R.color.option_white_stock_name);

            if (stockNameView != null) {
                stockNameView.setTextColor(textColor);
            }
            if (openTimeView != null) {
                openTimeView.setTextColor(getResources().getColor(R.color.captial_trend_buttom_text));
                closeTimeView.setTextColor(getResources().getColor(R.color.captial_trend_buttom_text));
                middleTimeView.setTextColor(getResources().getColor(R.color.captial_trend_buttom_text));
            }

        }

        if (priceView != null) {
            priceView.setTextColor(getColorForIndex());
        }

        if (changeAmountView != null) {
            changeAmountView.setTextColor(getColorForIndex());
        }

        if (changePercentView != null) {
            changePercentView.setTextColor(getColorForIndex());
        }

        if (highView != null) {
            highView.setTextColor(textColor);
        }

        if (lowView != null) {
            lowView.setTextColor(textColor);
        }

        if (turnoverView != null) {
            turnoverView.setTextColor(textColor);
        }

        if (totalView != null) {
            totalView.setTextColor(textColor);
        }

        if (highNameView != null) {
            highNameView.setTextColor(textColor);
        }

        if (lowNameView != null) {
            lowNameView.setTextColor(textColor);
        }

        if (turnoverNameView != null) {
            turnoverNameView.setTextColor(textColor);
        }

        if (totalNameView != null) {
            totalNameView.setTextColor(textColor);
        }
    }

    /**
     * Compares the mirrored latestPrice and prevClosePrice fields, not quote. After resetState,
     * both are -1, so they are equal and give the flat colour.
     */
    public int getColorForIndex() {
        if (latestPrice == 0 && prevClosePrice == 0) {
            return Color.GRAY;
        }
        if (latestPrice > prevClosePrice) {
            return context.getResources().getColor(R.color.torvetor_market_hsj_up);
        } else if (latestPrice < prevClosePrice) {
            return context.getResources().getColor(R.color.torvetor_market_hsj_down);
        } else {
            return context.getResources().getColor(R.color.torvetor_market_hsj_normal);
        }
    }

    /**
     * Allocates totalPoints slots, or 241 when totalPoints is 0. The array only grows and keeps
     * old counts. For example, 241 entries grow to 300 with the first 241 copied.
     */
    public int[] getHsZdNum() {
        if (hsZdNumData == null) {
            if (totalPoints == 0) {
                hsZdNumData = new int[241];
            } else {
                hsZdNumData = new int[totalPoints];
            }
        } else if (totalPoints > hsZdNumData.length) {
            int[] tem = new int[totalPoints];
            System.arraycopy(hsZdNumData, 0, tem, 0, hsZdNumData.length);

            hsZdNumData = tem;
        }
        return hsZdNumData;
    }

    @Override
    public void handleResponse(NetRequest2 baseRequest, NetResponse errorData) {
        // Bodies and payloads that are null are dropped. Any exception while decoding is caught,
        // so state keeps whatever was set before it.
        if (errorData instanceof ResponsePacket) {
            ResponsePacket response = (ResponsePacket) errorData;
            ResponsePacket.ResponseData Body = response.getResponseData();

            if (Body == null) {
                return;
            }
            try {

                if (Body.data == null) {
                    return;
                }
                PacketReader reader = new PacketReader(Body.data);
                int itemNum;
                // The 3402 header gives the item count and first number, skips one short, and
                // continues only when the flag read next is 1.
                if (Body.type == 3402) {
                    itemNum = reader.readShort();
                    long firstNo = reader.readUnsignedInt();
                    reader.readShort();
                    int needPush = reader.readShort();

                    if (needPush != 1) {
                        return;
                    }
                    // Only the latest stockListRequest is decoded, because each send replaces the
                    // field. The prices are mirrored into fields that colouring and range code
                    // read.
                    if (stockListRequest == baseRequest) {
                        Stock3402Vo pro = new Stock3402Vo();
                        pro.decode(reader, itemNum, firstNo);
                        quote.code = pro.code;
                        quote.name = pro.name;
                        quote.decLen = pro.decLen;
                        decimalLength = quote.decLen;
                        quote.type = pro.type;
                        quote.prevClose = pro.zshou;
                        prevClosePrice = quote.prevClose;
                        quote.openPrice = pro.kp;
                        quote.latestPrice = pro.zx;
                        latestPrice = quote.latestPrice;
                        quote.highPrice = pro.zg;
                        quote.lowPrice = pro.zd;
                        quote.turnover = pro.cje;
                        refreshViews();
                    }

                } else if (Body.type == 2942) {
                    // The extra data is the code set in sendMinuteRequest, so minute data for a
                    // code that has since been replaced is dropped. lastSeqNo is passed as the
                    // value to restore if the parse fails.
                    String stockCode = (String) baseRequest.getExtraData();
                    if (stockCode != null && stockCode.equals(this.stockCode)) {
                        parseMinuteData(lastSeqNo, Body.data, response.getDataMode());
                    }
                } else if (Body.type == 2965) {
                    // The extra data here is the lastSeqNo written by sendHsZdRequest. 0 makes the
                    // batch replace all counts, and anything else merges it at firstIndex.
                    Integer stockType = (Integer) baseRequest.getExtraData();
                    if (stockType == 0) {
                        parseHsZdData(Body.data, true);
                    } else {
                        parseHsZdData(Body.data, false);
                    }
                }
                reader.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Nothing is done on timeout or error. The next poll tick sends a fresh minute request anyway.
     */
    @Override
    public void handleTimeout(NetRequest2 baseRequest) {

    }

    @Override
    public void netException(NetRequest2 baseRequest, Exception exception) {

    }

    // Widens the price range symmetrically around the previous close so that both extremes fit
    private void getMaxAndMinValue() {
        if (minuteData != null && prevClosePrice != -1) {
            maxValue = Integer.MIN_VALUE;
            minValue = Integer.MAX_VALUE;
            for (int i = 0; i < dataLength; i++) {
                if (minuteData[i][1] > maxValue) {
                    maxValue = minuteData[i][1];
                }
                if (minuteData[i][1] < minValue) {
                    minValue = minuteData[i][1];
                }
                if (minuteData[i][2] > maxValue) {
                    maxValue = minuteData[i][2];
                }
                if (minuteData[i][2] < minValue) {
                    minValue = minuteData[i][2];
                }
            }
            if (quote != null) {
                maxValue = Math.max(maxValue, quote.highPrice);
                minValue = Math.min(minValue, quote.lowPrice);
            }
            // The larger distance of either extreme from the previous close.
            int maxOffset = Math.max(Math.abs(maxValue - prevClosePrice), Math.abs(minValue - prevClosePrice));
            // When one extreme is 0 and its distance equals the previous close, a fixed offset of
            // 28 is used instead.
            if (maxOffset == prevClosePrice && (maxValue == 0 || minValue == 0)) {
                maxOffset = 28;
            }
            // A zero previous close gets a fixed 0 to 2 range, which also avoids dividing by zero
            // below.
            if (prevClosePrice == 0) {
                maxValue = 2;
                minValue = 0;
            } else {
                // Rounds up to the next half percent of the previous close. For example, close
                // 1000 and offset 37 give (7400 / 1000 + 1) * 1000 / 200 = 40, so the range is 960
                // to 1040. An exact 35 also becomes 40.
                int offset = (maxOffset * 100 * 2 / prevClosePrice + 1) * prevClosePrice / 200;
                maxValue = prevClosePrice + offset;
                minValue = prevClosePrice - offset;
            }
            tradeVolumeView.setClosePrice(prevClosePrice);
            priceWidget.setClosePrice(prevClosePrice);
            priceWidget.setRange(maxValue, minValue);
        }
    }

    /**
     * Replaces every series array, discarding merged points. It is called only when the slot count
     * changes.
     */
    private void setDataLen(int len) {
        minuteData = new int[len][];
        timeStamps = new long[len];

        averageData = new int[len];
        priceData = new int[len];
        tradeAmountData = new long[len];
        timesData = new int[len];
        tradeCountData = new int[len];
        if (priceWidget != null) {
            priceWidget.set2942TotalPoint(len);
        }
        if (tradeVolumeView != null) {
            tradeVolumeView.set2942TotalPoint(len);
        }
    }

    /**
     * Fills zero prices and averages. A forward pass copies from the previous row, with row 0's
     * price taken from the previous close. A backward pass copies from the next row. Remaining
     * zeros become the previous close. For example, averages 0, 0, 500 stay 0, 0, 500 going
     * forward and become 500, 500, 500 going backward.
     */
    private void fillMissingData() {
        try {
            if (minuteData[0][1] == 0) {
                minuteData[0][1] = prevClosePrice;
                if (minuteData[0].length >= 3) {
                    minuteData[0][2] = minuteData[0][1];
                }
            }
            for (int i = 1; i < minuteData.length; i++) {
                if (minuteData[i] != null) {
                    if (minuteData[i][1] == 0) {
                        minuteData[i][1] = minuteData[i - 1][1];
                    }
                    if (minuteData[i].length >= 3 && minuteData[i][2] == 0) {
                        minuteData[i][2] = minuteData[i - 1][2];
                    }
                    if (timeStamps[i] == 0) {
                        timeStamps[i] = timeStamps[i - 1];
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = minuteData.length - 2; i >= 0; i--) {
                if (minuteData[i] != null) {
                    if (minuteData[i][1] == 0) {
                        minuteData[i][1] = minuteData[i + 1][1];
                    }
                    if (minuteData[i].length >= 3 && minuteData[i][2] == 0) {
                        minuteData[i][2] = minuteData[i + 1][2];
                    }
                    if (timeStamps[i] == 0) {
                        timeStamps[i] = timeStamps[i + 1];
                    }
                }
            }
        } catch (Exception e) {
        }
        // Each slot has its own try, so unfilled trailing rows that are still null are skipped
        // without stopping the pass. Column 3 becomes the gap between neighbouring timestamps.
        for (int i = minuteData.length - 1; i > 0; i--) {
            try {
                if (minuteData[i][1] == 0) {
                    minuteData[i][1] = prevClosePrice;
                }
                if (minuteData[i].length >= 3 && minuteData[i][2] == 0) {
                    minuteData[i][2] = prevClosePrice;
                }
                if (minuteData[i].length >= 4) {
                    minuteData[i][3] = (int) (timeStamps[i] - timeStamps[i - 1]);
                }
            } catch (Exception e) {
            }
        }
        // Row 0 has no predecessor, so it keeps the raw first timestamp.
        if (minuteData[0].length >= 4) {
            minuteData[0][3] = (int) timeStamps[0];
        }
    }


    /**
     * Sets the -1 sentinels and clears both charts. It needs the widgets to exist, so it cannot
     * run before findViews.
     */
    private void resetState() {
        prevClosePrice = -1;
        latestPrice = -1;
        firstOpen = 0;
        latestClose = 0;
        lastSeqNo = 0;
        hsZdNumData = null;
        quote = new Quote();
        clearData();
        tradeVolumeView.clearData();
        tradeVolumeView.postInvalidate();
    }

    /**
     * Clears only the series and the price range, and keeps the quote, so a restarted sequence
     * redraws against the same previous close.
     */
    private void clearData() {
        lastSeqNo = 0;
        minuteData = null;
        tradeAmountData = null;
        firstIndex = 0;
        dataLength = 0;
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        priceWidget.reset();
        priceWidget.postInvalidate();
    }

    private void clearViews() {
        stockNameView.setText("");
        priceView.setText("");
        changeAmountView.setText("");
        changePercentView.setText("");
        highView.setText("");
        lowView.setText("");
        turnoverView.setText("");
        totalView.setText("");

        // Labels stay hidden until refreshViews has a quote to show beside them.
        highNameView.setVisibility(View.INVISIBLE);
        lowNameView.setVisibility(View.INVISIBLE);
        turnoverNameView.setVisibility(View.INVISIBLE);
        totalNameView.setVisibility(View.INVISIBLE);
    }

    private void sendMinuteRequest() {
        // The request carries the code, lastSeqNo and a byte 1, so the server answers from the
        // last merged sequence. A new request is built on each tick and is not an auto request, so
        // polling relies on refreshHandler.
        RequestPacket[] requestPacket = new RequestPacket[1];
        requestPacket[0] = new RequestPacket(2942);
        requestPacket[0].writeString(stockCode);
        requestPacket[0].writeShort(lastSeqNo);
        requestPacket[0].writeByte(1);
        requestPacket[0].setDescription("2942-自选-更多-OptionStockMoreMinuteItem-" + stockCode);
        minuteRequest = new NioRequest(requestPacket);
        minuteRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        minuteRequest.setResponseListener(requestAdapter);
        minuteRequest.setExtraData(this.stockCode);
        sendRequest(minuteRequest);
    }

    private void sendStockListRequest() {
        // Builds the quote request for stockCodes and makes it the adapter's auto request with a
        // 4000 ms period. Replacing stockListRequest makes handleResponse ignore answers to older
        // instances.
        RequestPacket requestPacket = Stock3402Wrap.getStockListWrapBuilder(106).setProperty(0L).setVector(this.stockCodes).setWhat("2955_106-自选-更多-OptionStockMoreMinuteItem-" + stockCodes).buildWrap();
        stockListRequest = new NioRequest(requestPacket, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        registRequestListener(stockListRequest);
        setAutoRequest(stockListRequest);
        sendRequest(stockListRequest);
        requestAdapter.setAutoRequestPeriod(4000L);
    }

    private void sendHsZdRequest() {
        RequestPacket[] requestPacket = new RequestPacket[1];

        requestPacket[0] = new RequestPacket(2965);
        requestPacket[0].writeString(stockCode);
        requestPacket[0].writeShort(lastSeqNo);
        requestPacket[0].setDescription("2965-自选-更多-SelfStockMoreMinuteItem-" + stockCode);
        hsZdRequest = new NioRequest(requestPacket);
        hsZdRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        hsZdRequest.setResponseListener(requestAdapter);
        // The extra data records lastSeqNo at send time. handleResponse reads it to choose between
        // replacing and merging the counts.
        hsZdRequest.setExtraData(lastSeqNo);
        sendRequest(hsZdRequest);
    }

    /**
     * Splits an HHMM value. For example, 1130 gives minute 30 and hour 11.
     */
    private int toMinute(int minute) {
        return minute % 100;
    }

    private int toHour(int hour) {
        return hour / 100;
    }

    private void parseMinuteData(int lastSeqNo, byte[] data, boolean pushdata) {
        try {
            PacketReader dataReader = new PacketReader(data);
            // Header: stockType, two skipped bytes, the sequence number and then the row count.
            int stockType = dataReader.readByte();
            dataReader.readByte();
            dataReader.readByte();
            int tempSeqNo = dataReader.readShort();
            // A sequence of 0 or 1 below ours means the server restarted the series. For example,
            // lastSeqNo 120 and packet sequence 1 clear the data and drop the packet.
            if (tempSeqNo == 0 || tempSeqNo == 1) {
                if (this.lastSeqNo > tempSeqNo) {
                    dataReader.close();
                    clearData();
                    return;
                }
            }
            this.lastSeqNo = tempSeqNo;
            int tlen = dataReader.readShort();
            // Pushed packets list time ranges that set the slot count. For example, 930 to 1130
            // and 1300 to 1500 with durtime 1 give 240 minutes and 241 slots. A durtime of 0
            // throws, and the outer catch handles it.
            if (pushdata) {
                int durtime = dataReader.readByte();
                int timetag = dataReader.readShort();
                int nTotal = 0;
                int marginMinute;//间隔时间
                for (int i = 0; i < timetag; i++) {
                    int timeStart = dataReader.readShort();
                    int timeEnd = dataReader.readShort();

                    int hourStart = toHour(timeStart);//小时
                    int hourEnd = toHour(timeEnd);

                    int minuteStart = toMinute(timeStart);//分钟
                    int minuteEnd = toMinute(timeEnd);

                    // Ranges that cross midnight. For example, 2100 to 0230 gives 150 + (2 * 60 +
                    // 60) = 330 minutes.
                    if (hourStart > hourEnd) {
                        marginMinute = hourEnd * 60 + minuteEnd + ((23 - hourStart) * 60 + (60 - minuteStart));
                    } else {
                        marginMinute = (hourEnd - hourStart) * 60 + (minuteEnd - minuteStart);
                    }
                    nTotal += marginMinute / durtime;

                    if (i == 0) {
                        firstOpen = timeStart;
                    }
                    if (i == timetag - 1) {
                        latestClose = timeEnd;
                    }
                }
                if (nTotal <= 0) {
                    nTotal = 240;
                }
                totalPoints = nTotal + 1;
                // Caps the rows read at the slot count. If the packet holds more rows, the extra
                // ones are left unread.
                if (tlen > totalPoints) {
                    tlen = totalPoints;
                }
                if (minuteData == null || minuteData.length != totalPoints) {
                    setDataLen(totalPoints);
                }
            }
            int[][] tem;
            // A 5th column, feeding tradeCountData, is read only when stockType is 1.
            if (stockType == 1) {
                tem = new int[tlen][5];
            } else {
                tem = new int[tlen][4];
            }
            long[] temStamps = new long[tlen];

            for (int i = 0; i < tem.length; i++) {
                // Wire order is columns 0, 1, 3 and 2, so the value placed in column 3 arrives
                // before the average.
                tem[i][0] = dataReader.readInt();
                tem[i][1] = dataReader.readInt();
                tem[i][3] = dataReader.readInt();
                tem[i][2] = dataReader.readInt();
                if (stockType == 1) {
                    tem[i][4] = dataReader.readInt();
                }
                try {
                    // When points are appended, their timestamps are held until the merge position
                    // is known.
                    if (dataLength == 0) {
                        timeStamps[i] = PriceFormatter.decodeLong(tem[i][3]);
                    } else {
                        temStamps[i] = PriceFormatter.decodeLong(tem[i][3]);
                    }
                } catch (Exception e) {
                }
            }
            dataReader.close();
            int minuteLen = tem.length;

            // Non-push packets received before any push packet has sized the arrays are read and
            // then ignored.
            if (minuteData == null) {
                return;
            }
            if (minuteLen > 0) {
                // Searches back for the row whose time equals the batch's first time and
                // overwrites from there, or appends after dataLength when none matches. For
                // example, with dataLength 100 and row 99 matching, 3 rows give dataLength 102. A
                // batch that runs past the array throws into the outer catch.
                if (dataLength != 0) {
                    int first = tem[0][0];
                    firstIndex = dataLength;
                    for (int i = dataLength - 1; i >= 0; i--) {
                        if (minuteData[i][0] == first) {
                            firstIndex = i;
                            break;
                        }
                    }
                    System.arraycopy(tem, 0, minuteData, firstIndex, minuteLen);
                    System.arraycopy(temStamps, 0, timeStamps, firstIndex, minuteLen);
                    fillMissingData();
                    dataLength = firstIndex + minuteLen;
                } else {
                    System.arraycopy(tem, 0, minuteData, 0, minuteLen);
                    dataLength = minuteLen;
                    fillMissingData();
                }
            }
            // 开始画
            for (int i = 0; i < dataLength; i++) {
                // Flattens the rows into the arrays the widgets take. Trade amounts are timestamp
                // gaps, and row 0 uses column 3, which fillMissingData set to its raw timestamp.
                timesData[i] = minuteData[i][0];
                averageData[i] = minuteData[i][2];
                priceData[i] = minuteData[i][1];
                if (i == 0) {
                    tradeAmountData[i] = minuteData[i][3];
                } else {
                    tradeAmountData[i] = timeStamps[i] - timeStamps[i - 1];
                }
                if (stockType == 1) {
                    tradeCountData[i] = minuteData[i][4];
                }
            }

            // The range must be set before the data reaches priceWidget, because it also sets the
            // previous close on both widgets.
            getMaxAndMinValue();

            priceWidget.setdecLen(decimalLength);
            priceWidget.setDataAverage(averageData);
            priceWidget.setData(priceData);
            priceWidget.setDataTimes(timesData);
            priceWidget.setTradeData(tradeAmountData);
            priceWidget.setDataCj(tradeCountData);
            priceWidget.setDetailstag(stockType);
            priceWidget.setLength(dataLength);

            priceWidget.setFirstOpen(firstOpen);
            priceWidget.setLatestClose(latestClose);
            priceWidget.postInvalidate();
            tradeVolumeView.setData(priceData);
            tradeVolumeView.setTradeData(tradeAmountData);
            tradeVolumeView.setLength(dataLength);
            tradeVolumeView.postInvalidate();

            refreshViews();

            // Main indexes ask for HsZd counts after every merged minute packet, using the
            // sequence just stored.
            if (StockPredicates.isMainIndexSimple(stockCode)) {
                sendHsZdRequest();
            }
        } catch (Exception e) {
            // The packet may not have been merged, so the next request asks again from the
            // sequence held before it. Points that come twice overwrite by time.
            this.lastSeqNo = lastSeqNo;
        }
    }

    private void parseHsZdData(byte[] data, boolean isPushData) {
        // Payload: a short count followed by one byte per point. A negative count leaves the
        // counts unchanged.
        PacketReader dataReader = new PacketReader(data);
        int timetag = dataReader.readShort();
        if (timetag < 0) {
            return;
        }
        int[] mTem = new int[timetag];
        for (int i = 0; i < timetag; i++) {
            mTem[i] = dataReader.readByte();
        }

        int[] hszdNum = getHsZdNum();
        if (timetag > 0) {
            // Non-push batches merge into the stored array at firstIndex. Push batches replace it
            // with exactly the bytes received.
            if (!isPushData) {
                if (hszdNum.length > firstIndex) {
                    // Copies the whole batch when it fits from firstIndex. Otherwise it copies
                    // only up to the end. Example: length 241, firstIndex 235 and
                    // timetag 10 copy 6 values.
                    int end = hszdNum.length <= firstIndex + timetag ? hszdNum.length - firstIndex : timetag;
                    System.arraycopy(mTem, 0, hszdNum, firstIndex, end);
                }
                mTem = hszdNum;
            }
            hsZdNumData = mTem;
        }
        // The widget gets the stored array even when the count is 0 and nothing changed.
        priceWidget.setHsZdNum(hsZdNumData);
        dataReader.close();
    }

}
