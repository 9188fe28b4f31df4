/*
 * Shows one stock's name, latest price, change and change rate in an inflated layout, using quote
 * data fetched with a type-3402 request. setStock stops any running work and resets the code and
 * cached Quote. start then registers the market-dispatch and foreground listeners, sends the
 * request through requestAdapter and sets a 4000 ms auto-refresh period. handleResponse decodes
 * the reply into quote, and updateViews formats the texts and picks an up, down or flat
 * background. A closePrice of -1 means there is no data yet, and while it holds, the views are
 * left as they are.
 */
package com.torvetor.market.wight;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.screen.LookFace;

import app.base.core.AppSettings;
import app.base.core.SkinManager;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.Request;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import core.util.ForegroundMonitor;
import app.util.PriceFormat;

import java.util.Vector;

public class HKUSMinuteWidget extends RelativeLayout implements ResponseListener, IRequestAdapterListener, ForegroundMonitor.Listener {
    public Context context;
    public String code = null;
    public View rootView;
    public TextView nameView;
    public TextView priceView;
    public TextView changeView;
    public TextView percentView;
    public String priceText = "--";
    public String changeText = "--";
    public String percentText = "--";
    /**
     * Holds the codes placed in the request. requestQuote sends nothing unless there is exactly
     * one entry, and setStock keeps it that way by clearing the list before adding.
     */
    public Vector<String> codes = new Vector<>();
    public NioRequest request;
    /**
     * clearData swaps in a new instance, so a Quote obtained earlier from getStruct is no longer
     * the one being filled.
     */
    public Quote quote = new Quote();
    public boolean marketOpen;
    /**
     * Set to -1 by clearData and copied from the decoded close price on each reply; updateViews
     * writes to the views only when it is not -1.
     */
    public int closePrice = -1;
    public boolean onlyWhite = false;
    public boolean autoRequest = false;
    public NetworkManager.MarketDispatchListener marketListener;
    public boolean started = false;
    /**
     * Passes adapter callbacks back to this widget, so the widget's handleResponse, handleTimeout
     * and netException run for its requests.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Request request, Response response) {
            HKUSMinuteWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(Request request) {
            HKUSMinuteWidget.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(Request request, Exception e) {
            HKUSMinuteWidget.this.netException(request, e);
        }
    };

    public HKUSMinuteWidget(Context context) {
        super(context);
        this.init(context);
    }

    public HKUSMinuteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public HKUSMinuteWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }
    @Override
    public void onBecameForeground(Activity activity) {

    }

    @Override
    public void onBecameBackground(Activity activity) {
            this.clearData();
    }

    /**
     * Each call builds a new request and replaces this.request, so a reply to an earlier request
     * fails the identity check in handleResponse and is not decoded.
     */
    public final void requestQuote() {
        if (this.codes.size() == 1) {
            RequestPacket packet = Stock3402Wrap.getStockListWrapBuilder(106).setProperty(0L).setVector(this.codes).setWhat("2955_106-跑马灯-hkusMinuteWidget-" + this.codes).buildWrap();
            this.request = new NioRequest(packet, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            this.registRequestListener(this.request);
            // bit 19 of the user's rights decides whether auto refresh is allowed
            if (!this.autoRequest || this.autoRequest && UserManager.getInstance().isLogin() && (int) (UserManager.getInstance().getLimitRight() >>> 19 & 1L) == 1) {
                this.setAutoRequest(this.request);
            }

            this.sendRequest(this.request);
            // The period is set after the first send; the first reply does not wait for the 4000
            // ms interval.
            this.setAutoRequestPeriod(4000L);
        }
    }

    /**
     * The started flag stops a second call from running again; stop runs first so listeners are
     * removed before registerListeners adds them back.
     */
    public void start() {
        if (!this.started) {
            this.stop();
            this.registerListeners();
            this.requestQuote();
            this.markMarketOpen();
            this.started = true;
        }
    }

    public final void markMarketOpen() {
        this.marketOpen = true;
    }
    public String getCode() {
        return this.code;
    }

    public Quote getStruct() {
        return this.quote;
    }


    /**
     * Undoes registerListeners and clears marketOpen, so later dispatch callbacks, if any still
     * arrive, re-request without clearing the quote.
     */
    public void stop() {
        NetworkManager.getInstance().removeMarketDispatchListener(this.marketListener);
        ForegroundMonitor.getInstance().removeListener(this);
        this.requestAdapter.stop();
        this.markMarketClosed();
        this.started = false;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Null responses, responses that are not ResponsePacket, and empty payloads are ignored
        // without changing state.
        if (response == null) {
            return;
        }
        if (response instanceof ResponsePacket) {
            ResponsePacket.ResponseData content = ((ResponsePacket) response).getResponseData();
            if (content != null) {
                try {
                    byte[] data = content.data;
                    if (data == null) {
                        return;
                    }
                    if (content.type == 3402 && data != null) {
                        // The header is read in a fixed order: short type, long field mask, a
                        // skipped short, then a short count that must be 1 to match the
                        // single-code request.
                        PacketReader reader = new PacketReader(data);
                        int decodeType = reader.readShort();
                        long decodeMask = reader.readLong();
                        reader.readShort();
                        if (reader.readShort() != 1) {
                            return;
                        }
                        // Replies to superseded requests have only their header read before the
                        // reader is closed.
                        if (this.request == request) {
                            Stock3402Vo vo = new Stock3402Vo();
                            vo.decode(reader, decodeType, decodeMask);
                            this.quote.code = vo.code;
                            this.quote.name = vo.name;
                            this.quote.decimals = vo.decLen;
                            this.quote.type = vo.type;
                            this.quote.closePrice = vo.zshou;
                            // Copying the close price here is what lets updateViews write to the
                            // views after a clear.
                            this.closePrice = this.quote.closePrice;
                            this.quote.openPrice = vo.kp;
                            this.quote.price = vo.zx;
                            this.quote.highPrice = vo.zg;
                            this.quote.lowPrice = vo.zd;
                            this.quote.amount = vo.cje;
                            if (this.nameView != null) {
                                this.nameView.setText(this.quote.name);
                            }
                            this.updateViews();
                        }
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleTimeout(Request request) {
    }


    public final void markMarketClosed() {
        this.marketOpen = false;
    }




    /**
     * Recomputes all three texts from the current quote; they are stored so applyBackground can
     * read the sign of changeText.
     */
    public final void refreshTexts() {
        this.priceText = this.buildPriceText(this.quote);
        this.changeText = this.buildChangeText(this.quote);
        this.percentText = this.buildPercentText(this.quote);
    }

    public final void updateViews() {
        this.refreshTexts();
        // For example, right after setStock or onBecameBackground, closePrice is -1, so the "--"
        // texts stay until a reply arrives.
        if (this.closePrice != -1) {
            this.priceView.setText(this.priceText);
            this.changeView.setText(this.changeText);
            this.percentView.setText(this.percentText);
            this.applyBackground(AppSettings.getInstance().getLookFace());
        }
    }

    @Override
    public void registRequestListener(Request request) {
        this.requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(Request request) {
        this.requestAdapter.removeRequest(request);
    }

    @Override
    public void sendRequest(Request request) {
        this.requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(Request request) {
        this.requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long ms) {
        this.requestAdapter.setAutoRequestPeriod(ms);
    }

    @Override
    public void netException(Request request, Exception e) {
    }

    /**
     * Once set, applyBackground replaces whatever look face it is given with WHITE; the background
     * drawable is still chosen from changeText.
     */
    public void setOnlyWhiteLookFace(boolean whiteLookFace) {
        this.onlyWhite = whiteLookFace;
        this.applyBackground(LookFace.WHITE);
    }

    /**
     * Only stores the value; the views change on the next updateViews.
     */
    public void setmClosePrice(int mClosePrice) {
        if (this.closePrice != mClosePrice) {
            this.closePrice = mClosePrice;
        }

    }

    /**
     * Inflation must come before findViews, because findViewById looks up the inflated children.
     * At construction closePrice is still -1, so the updateViews call inside findViews writes
     * nothing.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.torvetor_index_top_item, this);
        this.findViews();
        this.setupMarketListener();
    }

    public final void setupMarketListener() {
        this.clearData();
        // Each finished market dispatch re-requests the quote; if the widget is started, it also
        // resets quote and closePrice so old values are dropped while the new reply is pending.
        this.marketListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                HKUSMinuteWidget.this.requestQuote();
                if (HKUSMinuteWidget.this.marketOpen) {
                    HKUSMinuteWidget.this.clearData();
                    HKUSMinuteWidget.this.markMarketOpen();
                }

            }
        };
    }

    public final void findViews() {
        this.rootView = this.findViewById(R.id.rootView);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);
        this.priceView = (TextView) this.findViewById(R.id.tv_zxj);
        this.changeView = (TextView) this.findViewById(R.id.tv_zde);
        this.percentView = (TextView) this.findViewById(R.id.tv_zdf);
        // Registers the three value views with SkinManager.
        SkinManager.getInstance().register(this.priceView);
        SkinManager.getInstance().register(this.changeView);
        SkinManager.getInstance().register(this.percentView);
        this.updateViews();
    }

    public void registerListeners() {
        this.requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().addMarketDispatchListener(this.marketListener);
        ForegroundMonitor.getInstance().addListener(this);
    }

    /**
     * A "+" is added only when price is above closePrice; equal prices get no prefix. With both
     * values 0, the result is "00.00", which applyBackground treats as flat.
     */
    public final String buildChangeText(Quote quote) {
        if (quote.price == 0 && quote.closePrice == 0) {
            return "00.00";
        } else {
            return quote.price > quote.closePrice ? "+" + PriceFormat.formatChange(quote.price, quote.closePrice, quote.decimals) : PriceFormat.formatChange(quote.price, quote.closePrice, quote.decimals);
        }
    }

    /**
     * With both values 0, the result is "0.00%" and PriceFormat is not called.
     */
    public final String buildPercentText(Quote quote) {
        return quote.price == 0 && quote.closePrice == 0 ? "0.00%" : PriceFormat.formatChangeRate(quote.price, quote.closePrice);
    }

    /**
     * Uses the latest price when it is non-zero, falls back to the close price when only that is
     * set, and gives "0000.00" when both are zero.
     */
    public final String buildPriceText(Quote quote) {
        String currentText = "--";
        if (quote.price == 0 && quote.closePrice == 0) {
            currentText = "0000.00";
        } else if (quote.price != 0) {
            currentText = PriceFormat.formatPrice(quote.price, quote.decimals);
        } else if (quote.closePrice != 0) {
            currentText = PriceFormat.formatPrice(quote.closePrice, quote.decimals);
        }

        return currentText;
    }

    /**
     * Stops polling and clears data before switching codes, so no reply for the old code is
     * decoded into the new state; call start afterwards to fetch.
     */
    public void setStock(String code, String name, int marketId) {
        this.stop();
        this.codes.clear();
        this.clearData();
        this.priceView.setText("--");
        this.changeView.setText("--");
        this.percentView.setText("--");
        this.code = code;
        this.codes.add(code);
        this.quote.name = name;
        if (this.nameView != null) {
            this.nameView.setText(name);
            // An empty or null name shows "----" in place of blank text.
            if (TextUtils.isEmpty(this.quote.name)) {
                this.nameView.setText("----");
            }
        }

    }

    /**
     * Resets closePrice to -1 and replaces quote, which makes updateViews skip the views until the
     * next decoded reply.
     */
    public final void clearData() {
        this.closePrice = -1;
        this.quote = new Quote();
    }

    /**
     * The background follows changeText: "+" selects up, "-" selects down except for the "--"
     * placeholder, and anything else selects flat.
     */
    public void applyBackground(LookFace value) {
        if (this.onlyWhite) {
            value = LookFace.WHITE;
        }

        if (this.changeText.startsWith("+")) {
            this.rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_up);
        } else if (this.changeText.startsWith("-") && !this.changeText.equals("--")) {
            this.rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_down);
        } else {
            this.rootView.setBackgroundResource(R.drawable.torvetor_index_top_bg_flat);
        }

        if (value != null) {
            value.ordinal();
        }

    }

    /**
     * Decoded values stored as raw ints; price texts are made by passing them to PriceFormat, the
     * price and change formatters together with decimals.
     */
    public class Quote {
        public int closePrice;
        public int decimals;
        public int price;
        public int openPrice;
        public int highPrice;
        public int lowPrice;
        public int amount;
        public String code;
        public String name;
        public int type;

        public Quote() {
        }
    }
}
