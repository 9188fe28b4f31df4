/*
 * Shows a summary for one code by polling request type 2206 through a RequestAdapter, displaying a
 * turnover amount and an average change rate coloured by the sign of that rate. Each constructor
 * builds the same adapter, which forwards timeouts, responses and network errors to this widget,
 * and then inflates the layout, binds the views and creates the market listener. A caller sets the
 * code with bindCode and then calls start, which registers the market listener, starts the
 * adapter's period and sends the request again every 10 seconds; stop undoes all of this.
 * Responses are parsed into data.quote, and texts and colours are refreshed, while the market
 * listener sends a new request after each market dispatch.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.text.TextUtils;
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
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.model.Api2206;

import app.base.core.AppSettings;
import app.PaintHelper;
import app.net.packet.PacketReader;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.core.base.net.packet.ResponseListener;
import app.util.PriceFormat;

/**
 * 北京所总览。
 * <br>
 */
public class BJSInfoWidget extends RelativeLayout implements ResponseListener, IRequestAdapterListener {
    public LinearLayout headerLayout;
    public View rootView;
    public TextView nameView;
    public TextView turnoverView;
    public TextView amplitudeView;
    public TextView turnoverValueView;
    public TextView changeRateView;

    public RequestAdapter requestAdapter;
    public NetworkManager.MarketDispatchListener marketListener;

    /**
     * Replaced by a new object on every resetStruct, so a reference taken earlier through
     * getStruct stops receiving updates.
     */
    public IndexSummary data;
    /**
     * Each startRequest builds a new request object and stores it here.
     */
    public NioRequest request;
    /**
     * Written into every request; it stays null until bindCode sets it.
     */
    public String code = null;
    public boolean hideHeader = false;
    /**
     * While set, applyLookFace paints the WHITE theme whatever theme it is given.
     */
    public boolean onlyWhiteLook = false;
    /**
     * Set by start and cleared by stop; it is only read by the market listener.
     */
    public boolean dataReady;
    /**
     * Keeps start from running twice; stop clears it so that start can run again.
     */
    public boolean started = false;
    public Context context;

    public BJSInfoWidget(Context context) {
        super(context);
        data = new IndexSummary();
        // All three constructors build the same forwarding adapter. Timeouts and network errors
        // reach empty handlers, so only responses have any effect.
        requestAdapter = new RequestAdapter() {
            @Override
            public void handleTimeoutEx(NetRequest2 request) {
                BJSInfoWidget.this.handleTimeout(request);
            }

            @Override
            public void handleResponseEx(NetRequest2 request,
                                         NetResponse response) {
                BJSInfoWidget.this.handleResponse(request, response);
            }

            @Override
            public void netExceptionEx(NetRequest2 request,
                                       Exception exception) {
                BJSInfoWidget.this.netException(request, exception);
            }
        };
        initView(context);
    }

    public BJSInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        data = new IndexSummary();
        requestAdapter = new RequestAdapter() {
            @Override
            public void handleTimeoutEx(NetRequest2 request) {
                BJSInfoWidget.this.handleTimeout(request);
            }

            @Override
            public void handleResponseEx(NetRequest2 request,
                                         NetResponse response) {
                BJSInfoWidget.this.handleResponse(request, response);
            }

            @Override
            public void netExceptionEx(NetRequest2 request,
                                       Exception exception) {
                BJSInfoWidget.this.netException(request, exception);
            }
        };
        initView(context);
    }

    public BJSInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        data = new IndexSummary();
        requestAdapter = new RequestAdapter() {
            @Override
            public void handleTimeoutEx(NetRequest2 request) {
                BJSInfoWidget.this.handleTimeout(request);
            }

            @Override
            public void handleResponseEx(NetRequest2 request,
                                         NetResponse response) {
                BJSInfoWidget.this.handleResponse(request, response);
            }

            @Override
            public void netExceptionEx(NetRequest2 request,
                                       Exception exception) {
                BJSInfoWidget.this.netException(request, exception);
            }

        };
        initView(context);
    }

    // 发送2206协议请求，并按10秒周期自动刷新
    public final void startRequest() {
        // The code is the only payload. The request is registered, made the adapter's automatic
        // request and sent once straight away, and the 10-second period is set after that first
        // send.
        RequestPacket protocolRequest = new RequestPacket(2206);
        protocolRequest.writeString(code);
        protocolRequest.setDescription("2206 - 指数北交所信息 MinuteWidget " + code);
        request = new NioRequest(protocolRequest, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        registRequestListener(request);
        setAutoRequest(request);
        sendRequest(request);
        this.requestAdapter.setAutoRequestPeriod(10000L);
    }

    public void start() {
        // stop runs first so that no earlier listener or adapter state remains before polling and
        // the first request begin.
        if (started) return;
        stop();
        startPolling();
        startRequest();
        markDataReady();
        started = true;
    }

    public final void markDataReady() {
        this.dataReady = true;
    }

    public String getCode() {
        return code;
    }

    public IndexSummary getStruct() {
        return data;
    }

    public void stop() {
        // bindCode also calls this, so requests for the previous code stop until start is called
        // again.
        NetworkManager.getInstance().removeMarketListener(marketListener);
        this.requestAdapter.stop();
        markDataNotReady();
        started = false;
    }

    @Override
    public void handleResponse(NetRequest2 baseRequest,
                               NetResponse baseResponse) {
        if (baseResponse == null) {
            return;
        }
        // Only a ResponsePacket with a non-empty body of type 2206 is parsed. A parse failure is
        // printed, leaves quote fields partly written, and skips the view update.
        if (baseResponse instanceof ResponsePacket) {
            ResponsePacket res = (ResponsePacket) baseResponse;
            ResponsePacket.ResponseData header = res.getHeader();
            if (null != header) {
                try {
                    byte[] content = header.data;
                    if (null == content || content.length == 0) {
                        return;
                    }
                    if (header.type == 2206) {
                        parseResponse(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void parseResponse(byte[] content) {
        // The reads must match the packet layout: three shorts, four ints, an amount long and an
        // optional trailing int. They overwrite data.quote in place.
        PacketReader reader = new PacketReader(content);

        Api2206 quote2206 = data.quote;
        quote2206.riseNum = reader.readShort();
        quote2206.equalNum = reader.readShort();
        quote2206.downNum = reader.readShort();
        quote2206.avgPrice = reader.readInt();
        quote2206.weightAvgPrice = reader.readInt();
        quote2206.sumCirculationValue = reader.readInt();
        quote2206.sumValue = reader.readInt();
        // The amount read is scaled by 10000, so 12 becomes 120000.
        quote2206.cjeValue = reader.readAmountLong() * 10000L;

        int pjzffk = 0;
        if (reader.available() > 0) {
            pjzffk = reader.readInt();
            // Adding or subtracting 5 before the truncating division rounds half away from zero:
            // 1235 gives 124, 1234 gives 123 and -1236 gives -124. With no trailing int the value
            // is 0.
            if (pjzffk < 0) // 四舍五入
            {
                pjzffk -= 5;
            } else {
                pjzffk += 5;
            }
        }
        quote2206.pjzfValue = pjzffk / 10;
        reader.close();
        updateViews();
    }

    public void updateViews() {
        turnoverValueView.setText(Functions.formatAmount(data.quote.cjeValue));
        String valueStr = PriceFormat.formatPercent(data.quote.pjzfValue);
        // Adds a plus sign to positive text, so "1.23%" becomes "+1.23%", while "-0.50%" and
        // "0.00%" stay as they are.
        if (!valueStr.contains("-") && !valueStr.equals("0.00%")) {
            valueStr = "+" + valueStr;
        }
        changeRateView.setText(valueStr);
        // Colours depend on the sign of the new rate, so they are applied again using the current
        // app theme after each update.
        applyLookFace(AppSettings.getInstance().getLookFace());
    }

    public final void resetStruct() {
        // Creates a summary with a fresh quote, which drops the name and the last quote unless the
        // caller copies them back.
        data = new IndexSummary();
    }

    public final void markDataNotReady() {
        dataReady = false;
    }

    @Override
    public void registRequestListener(NetRequest2 request) {
        this.requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(NetRequest2 request) {
        this.requestAdapter.removeRequest(request);
    }

    @Override
    public void sendRequest(NetRequest2 request) {
        this.requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(NetRequest2 request) {
        this.requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long periodMillis) {
        this.requestAdapter.setAutoRequestPeriod(periodMillis);
    }

    public void setHideHeader(boolean hideHeader) {
        // Only hides the header; passing false later does not show it again.
        this.hideHeader = hideHeader;
        if (hideHeader)
            headerLayout.setVisibility(GONE);
    }

    public void setOnlyWhiteLookFace(boolean onlyWhiteLookFace) {
        this.onlyWhiteLook = onlyWhiteLookFace;
        // Applies WHITE straight away as well as storing the flag.
        applyLookFace(LookFace.WHITE);
    }

    public void applyLookFace(LookFace lookFace) {

        if (onlyWhiteLook) lookFace = LookFace.WHITE;
        // Because the WHITE override comes before this check, a null theme still paints white
        // while onlyWhiteLook is set.
        if (lookFace == null) return;
        // A positive rate, a negative rate and zero each get their own value colour and
        // background. In the BLACK theme the background set first is then replaced inside the sign
        // branch.
        switch (lookFace) {
            case WHITE:
                nameView.setTextColor(0xFF222222);
                turnoverView.setTextColor(0xFF666666);
                amplitudeView.setTextColor(0xFF666666);
                if (data.quote.pjzfValue > 0) {
                    turnoverValueView.setTextColor(0xFFFF142C);
                    changeRateView.setTextColor(0xFFFF142C);
                    rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_red);
                } else if (data.quote.pjzfValue < 0) {
                    turnoverValueView.setTextColor(0xFF1EAC4E);
                    changeRateView.setTextColor(0xFF1EAC4E);
                    rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_green);
                } else {
                    turnoverValueView.setTextColor(0xFF666666);
                    changeRateView.setTextColor(0xFF666666);
                    rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_gray);
                }
                break;
            case BLACK:
                nameView.setTextColor(0xFFEDF2F6);
                turnoverView.setTextColor(0xFFE4E9FE);
                amplitudeView.setTextColor(0xFFE4E9FE);
                rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_red_black);
                if (data.quote.pjzfValue > 0) {
                    turnoverValueView.setTextColor(0xFFFF142C);
                    changeRateView.setTextColor(0xFFFF142C);
                    rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_red_black);
                } else if (data.quote.pjzfValue < 0) {
                    turnoverValueView.setTextColor(0xFF1EAC4E);
                    changeRateView.setTextColor(0xFF1EAC4E);
                    rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_green_black);
                } else {
                    turnoverValueView.setTextColor(0xFF6B7687);
                    changeRateView.setTextColor(0xFF6B7687);
                    rootView.setBackgroundResource(R.drawable.hkus_index_top_bg_gray_black);
                }
                break;
        }
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflates into this widget before views are bound. The market listener created after that
        // is not registered until startPolling runs.
        inflate.inflate(R.layout.bjs_widget_layout, this);
        bindViews();
        initListener();
    }

    public final void initListener() {
        resetStruct();
        marketListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                // Each market dispatch builds and sends a fresh request for the current code.
                startRequest();
                // When data was ready, the summary is replaced with a new one that keeps the name
                // and last quote, and is marked ready again.
                if (dataReady) {
                    String keptName = data.name;
                    Api2206 keptQuote = data.quote;
                    resetStruct();
                    data.name = keptName;
                    data.quote = keptQuote;
                    markDataReady();
                }
            }
        };
    }

    public final void bindViews() {
        rootView = findViewById(R.id.rootView);
        headerLayout = (LinearLayout) findViewById(R.id.header_ll);
        nameView = (TextView) findViewById(R.id.name);
        turnoverView = (TextView) findViewById(R.id.cjw);
        amplitudeView = (TextView) findViewById(R.id.zf);
        turnoverValueView = (TextView) findViewById(R.id.cjw_value);
        changeRateView = (TextView) findViewById(R.id.zf_value);
        PaintHelper.getInstance().applyNumberFont(turnoverValueView);
        PaintHelper.getInstance().applyNumberFont(changeRateView);
        if (hideHeader)
            headerLayout.setVisibility(GONE);
    }

    public void startPolling() {
        // The adapter's period is started before the market listener is added; start calls this
        // before it sends the first request.
        this.requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().addMarketListener(marketListener);
    }

    public void bindCode(String code, String name, int type) {
        // Polling stops and the summary is cleared before the new code is stored. Until start is
        // called and the first response arrives, the values show "--", and an empty name shows
        // "----".
        stop();
        resetStruct();
        this.code = code;
        data.name = name;
        if (null != nameView) {
            nameView.setText(name);
            if (TextUtils.isEmpty(data.name)) {
                nameView.setText("----");
            }
            turnoverValueView.setText("--");
            changeRateView.setText("--");
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    @Override
    public void netException(NetRequest2 request, Exception e) {

    }

    /**
     * An inner class that pairs a name with a quote; each instance gets its own new Api2206.
     */
    public class IndexSummary {
        public String name;
        public Api2206 quote = new Api2206();
    }
}
