/*
 * Custom vertical LinearLayout that inflates a panel of rise/fall counts and fund values, and
 * keeps it filled from three kinds of network packets: 3019 for the distribution counts, 2955 for
 * the code SH000001, and 2989 for a list of typed flow records. startAllRequests launches all
 * three. 3019 repeats through the RequestAdapter's auto-request period, while 2955 and 2989 post
 * themselves again through timerHandler after each send. Every response, whichever path sent it,
 * arrives in handleResponse, which branches on the packet id and writes into statCounts, the flow
 * and statistics views, and the fund TextViews. initViews must run before any response or theme
 * change, because both touch the views it looks up; stopRequests ends both refresh mechanisms and
 * the market-dispatch hook.
 */
package com.torvetor.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.HHStkVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.NewSelfStockMoreListScreen;
import com.torvetor.market.model.MarketUpDownVo;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.util.PriceFormat;
import app.util.FeatureConfig;
import app.util.JsonUtils;
import app.util.StockNavigator;
import core.support.skin.handler.SkinChangeListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ResponseListener for packets sent directly through NetworkManager, and
 * IRequestAdapterListener so the RequestAdapter can drive the periodic 3019 request; both paths
 * end in handleResponse.
 */
public class HSJGraphLayout extends LinearLayout implements ResponseListener, IRequestAdapterListener,View.OnClickListener,SkinChangeListener {

    public Context context;
    public RequestAdapter requestAdapter;
    public RelativeLayout titleLayout;
    public View infoView;
    public TextView titleText;
    public TextView moreText;

    /**
     * Latest 2989 records, keyed by their type field; handle2989Response resets all four to null
     * before each decode, so a type absent from a response stays null.
     */
    public HHStkVo typeZeroVo;
    public HHStkVo typeOneVo;
    public HHStkVo typeTwoVo;
    public HHStkVo typeThreeVo;
    /**
     * Captured once at construction from ThemeManager; applyTheme overwrites it, and only WHITE
     * selects the light palette, while every other value gets the dark one.
     */
    public LookFace lookFace = ThemeManager.getInstance().getLookFace();
    public TextView tipText;
    public StatisticsView statisticsView;

    /**
     * Value and label pairs: updateCounts fills the values, and applyTheme colors the labels.
     */
    public TextView szValue;
    public TextView szText;
    public TextView xdValue;
    public TextView xdText;
    public TextView ztValue;
    public TextView ztText;
    public TextView dtValue;
    public TextView dtText;
    public HSJFlowView flowView;
    public  TextView mainFundText,northFundText,mainFundValue,northFundValue;

    //涨跌分布: 0-3 下跌, 4 平盘, 5-8 上涨
    public int[] statCounts = new int[9];
    /**
     * Recolors the labels, title bar and tip for the given look. The constructor does not call it,
     * and it dereferences views found in initViews, so it must not run before initViews. Colors of
     * the value TextViews are set elsewhere and left alone here.
     */
    public void applyTheme(LookFace lf) {
        lookFace = lf;
        flowView.setTheme(lf);

        if(lookFace == LookFace.WHITE){
            ztText.setTextColor(0XFF999999);
            szText.setTextColor(0XFF999999);
            dtText.setTextColor(0XFF999999);
            xdText.setTextColor(0XFF999999);

            titleText.setTextColor(context.getResources().getColor(R.color.torvetor_market_tab_white));
            moreText.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            titleLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
            tipText.setTextColor(context.getResources().getColor(R.color.torvetor_market_tab_white));
            tipText.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down);

            mainFundText.setTextColor(context.getResources().getColor(R.color.torvetor_market_hsj_normal));
            northFundText.setTextColor(context.getResources().getColor(R.color.torvetor_market_hsj_normal));
        }else {
            ztText.setTextColor(0XFFC9CBDC);
            szText.setTextColor(0XFFC9CBDC);
            dtText.setTextColor(0XFFC9CBDC);
            xdText.setTextColor(0XFFC9CBDC);

            titleText.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            moreText.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            titleLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_dark_market_bg));
            tipText.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tipText.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down_dark);

            mainFundText.setTextColor(context.getResources().getColor(R.color.torvetor_market_hsj_normal_dark));
            northFundText.setTextColor(context.getResources().getColor(R.color.torvetor_market_hsj_normal_dark));
        }

    }

    public HSJGraphLayout(Context context) {
        this(context, null);
    }

    public HSJGraphLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The anonymous RequestAdapter forwards its exception, timeout and response callbacks to this
     * view's own methods, so the auto-requested 3019 packet shares handleResponse with the
     * directly sent 2955 and 2989 packets. initViews runs last because it reads the context field
     * set just before it.
     */
    public HSJGraphLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        requestAdapter = new RequestAdapter() {

            @Override
            public void netExceptionEx(NetRequest2 request, Exception e) {
                HSJGraphLayout.this.netException(request, e);
            }

            @Override
            public void handleTimeoutEx(NetRequest2 request) {
                HSJGraphLayout.this.handleTimeout(request);
            }

            @Override
            public void handleResponseEx(NetRequest2 request, NetResponse response) {
                HSJGraphLayout.this.handleResponse(request, response);
            }
        };
        this.context = context;
        initViews();
    }

    /**
     * Builds the JSON carried by the 101 sub-packet of request 3019; every field is a fixed int. A
     * failure while putting is swallowed, and whatever was put so far is returned.
     */
    private String getRequestJson() {

        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("market", 1);
            requestObject.put("num", 1);
            requestObject.put("start", 0);//区间
            requestObject.put("end", 0);//区间
            requestObject.put("cli", 1);
        } catch (Exception e) {

        }
        return requestObject.toString();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly, so each
     * findViewById below searches that tree. Listeners and marketListener are set up here, but no
     * request is sent until startAllRequests.
     */
    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_hsj_graph, this);
        titleLayout = (RelativeLayout) view.findViewById(R.id.layout_normal_top);
        titleLayout.setTag("sticky");
        titleText = (TextView) titleLayout.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.torvetor_up_and_down));
        moreText = (TextView) titleLayout.findViewById(R.id.tv_more);
        // Makes the same navigation choice as openBrowser: kind is 4 in the route when service
        // push is supported, and 3 otherwise.
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeatureConfig.isServicePushSupported()) {
                    StockNavigator.navigate("dzh_browser_url&goto=0&screen=320&kind=4", context, "", null);
                } else {
                    StockNavigator.navigate("dzh_browser_url&goto=0&screen=320&kind=3", context, "", null);
                }
            }
        });

        tipText = view.findViewById(R.id.tv_tip);
        ztText = view.findViewById(R.id.zt_tv);
        ztValue = view.findViewById(R.id.zt_value);

        szText = view.findViewById(R.id.sz_tv);
        szValue = view.findViewById(R.id.sz_value);

        dtText = view.findViewById(R.id.dt_tv);
        dtValue = view.findViewById(R.id.dt_value);

        xdText = view.findViewById(R.id.xd_tv);
        xdValue = view.findViewById(R.id.xd_value);

        infoView=view.findViewById(R.id.info);
        infoView.setOnClickListener(this);

        mainFundText = (view.findViewById(R.id.tv_main_fund));
        northFundText = (view.findViewById(R.id.tv_north_fund));
        mainFundValue = (view.findViewById(R.id.tv_main_fund_value));
        northFundValue = (view.findViewById(R.id.tv_north_fund_value));

        // Both fund labels and both values route to onClick, which tells them apart by view id.
        mainFundText.setOnClickListener(this);
        northFundText.setOnClickListener(this);
        mainFundValue.setOnClickListener(this);
        northFundValue.setOnClickListener(this);


        flowView = view.findViewById(R.id.hsjflow);
        // Setting a listener makes the flow view clickable; item taps go separately through
        // onItemSelected, which opens the same page as the info area.
        flowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        flowView.setOnItemSelectListener(new HSJFlowView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                openBrowser();
            }
        });

        statisticsView = view.findViewById(R.id.statisticsView);
        // Each finished market dispatch restarts every request through startAllRequests; the
        // listener is registered only there and removed in stopRequests.
        marketListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                startAllRequests();
            }
        };
    }

    /**
     * request2955 and request2989 are replaced on every loop iteration, and request3019 on every
     * startRequest3019 call.
     */
    public NetworkManager.MarketDispatchListener marketListener;
    public NioRequest request2955;
    public NioRequest request2989;

    public NioRequest request3019;

    // Handler定时刷新2955和2989请求
    public final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //刷新大盘
                case msgRefresh:
                    requestIndexAttr();
                    break;
                case msgFund:
                    request2989();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Null or empty titles are ignored, which keeps the default string set in initViews.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * These listener methods only delegate to requestAdapter; startRequest3019 uses them to
     * register and start the periodic 3019 request.
     */
    @Override
    public void registRequestListener(NetRequest2 requestParent) {
        requestAdapter.registRequestListener(requestParent);
    }

    @Override
    public void setAutoRequest(NetRequest2 requestParent) {
        requestAdapter.setAutoRequest(requestParent);
    }

    @Override
    public void sendRequest(NetRequest2 requestParent) {
        requestAdapter.sendRequest(requestParent);
    }

    @Override
    public void removeRequest(NetRequest2 requestParent) {
        requestAdapter.removeRequest(requestParent);
    }

    /**
     * Timeouts and network exceptions are ignored, so the panel keeps showing its last values.
     */
    @Override
    public void handleTimeout(NetRequest2 requestParent) {
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    @Override
    public void netException(NetRequest2 requestParent, Exception e) {
    }

    /**
     * Message codes for timerHandler; because they are final with constant initializers, they can
     * serve as switch case labels.
     */
    public final int msgRefresh = 1, msgFund = 2;
    public List<HHStkVo> stkVoList = new ArrayList<>();

    /**
     * Entry point for every response: anything that is not a ResponsePacket, or has an empty
     * payload, is dropped, and then the packet id picks the decoder.
     */
    @Override
    public void handleResponse(NetRequest2 baseRequest, NetResponse response) {
        if (!(response instanceof ResponsePacket)) {
            return;
        }
        ResponsePacket responsePacket = (ResponsePacket) response;
        ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
        if (responseData.data == null || responseData.data.length == 0) {
            return;
        } else {
            // The 3019 payload is a type byte that must be 2, a short that must be 101, a skipped
            // short, then a JSON string whose errCode must be 0. Any mismatch or parse exception
            // leaves the display unchanged.
            if (responseData.id == 3019) {
                PacketReader bytebuf = new PacketReader(responseData.data);
                try {
                    int type = bytebuf.readByte();
                    if (type == 2) {
                        int errno = bytebuf.readShort();
                        bytebuf.readShort();
                        if (errno == 101) {
                            String json = bytebuf.readString();
                            JSONObject object = new JSONObject(json);
                            int errCode = object.optInt("errCode");
                            if (errCode == 0) {
                                JSONArray arr = object.optJSONArray("data");
                                if (arr != null) {
                                    List<MarketUpDownVo> list = (List<MarketUpDownVo>) JsonUtils.fromJson(arr.toString(), new TypeToken<List<MarketUpDownVo>>() {
                                    }.getType());
                                    if (list != null && list.size() > 0) {
                                        MarketUpDownVo vo = list.get(0);
                                        int[] big = vo.getBig();
                                        int[] medium = vo.getMedium();
                                        int[] small = vo.getSmall();
                                        int[] micro = vo.getMicro();
                                        // Per-bucket totals across the four size groups. The loop
                                        // runs over big's length and indexes the other three
                                        // arrays with it; a length beyond 11, or a shorter sibling
                                        // array, throws, and the catch below drops the whole
                                        // update.
                                        int[] contaners = new int[11];
                                        for (int i = 0; i < big.length; i++) {
                                            contaners[i] = big[i] + medium[i] + small[i] + micro[i];
                                        }
                                        // Eleven buckets fold into nine: buckets 1 and 2 merge, 7
                                        // and 8 merge, and bucket 10 becomes the middle slot 4.
                                        // For totals {4,10,6,20,30,25,15,8,2,3,50}, statCounts
                                        // becomes {4,16,20,30,50,25,15,10,3}.
                                        statCounts[0] = contaners[0];
                                        statCounts[1] = contaners[1] + contaners[2];
                                        statCounts[2] = contaners[3];
                                        statCounts[3] = contaners[4];
                                        statCounts[4] = contaners[10];

                                        statCounts[5] = contaners[5];
                                        statCounts[6] = contaners[6];
                                        statCounts[7] = contaners[7] + contaners[8];
                                        statCounts[8] = contaners[9];
                                    } else {
                                        // An empty list resets the counts to nine zeros, so the
                                        // views below show zero rather than stale counts.
                                        statCounts = new int[9];
                                    }

                                    flowView.setmData(statCounts);
                                    // Passes the up total (slots 5 to 8), the flat count (slot 4)
                                    // and the down total (slots 0 to 3); with the example above
                                    // that is 53, 50 and 70.
                                    statisticsView.setCounts(statCounts[5] + statCounts[6] + statCounts[7] + statCounts[8], statCounts[4], statCounts[0] + statCounts[1] + statCounts[2] + statCounts[3]);
                                    updateCounts();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else if (responseData.id == 2955) {
                handle2955Response(responseData.data);
            } else if (responseData.id == 2989) {
                handle2989Response(responseData.data);
            }
        }
    }

    /**
     * The record count assumes 29 bytes each, so a 116-byte payload decodes four records and any
     * leftover bytes are ignored. When several records share a type, the later one wins.
     */
    public final void handle2989Response(byte[] bytes) {
        PacketReader bytebuf = new PacketReader(bytes);
        stkVoList = HHStkVo.decode(bytebuf, bytes.length / 29);
        typeZeroVo = null;
        typeOneVo = null;
        typeTwoVo = null;
        typeThreeVo = null;
        for (HHStkVo vo : stkVoList) {
            if (vo.type == 0)
                typeZeroVo = vo;
            if (vo.type == 1)
                typeOneVo = vo;
            if (vo.type == 2)
                typeTwoVo = vo;
            if (vo.type == 3)
                typeThreeVo = vo;
        }
        bytebuf.close();
        // The north value is the sum of the type 1 and type 2 inflows; if either record is
        // missing, the TextView keeps its previous text and color.
        if (typeOneVo != null && typeTwoVo != null){
            String northFund = Functions.formatFlowAmount(typeOneVo.flowInData+typeTwoVo.flowInData);
            // The "--" check must come first because that text also starts with "-". It gets the
            // neutral color, a leading minus gets the down color, and anything else gets a "+"
            // prefix and the up color.
            if (northFund.startsWith("--")) {
                northFundValue.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            } else {
                if (northFund.startsWith("-")) {
                    northFundValue.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
                } else {
                    northFund = "+" + northFund;
                    northFundValue.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
                }
            }
            northFundValue.setText(northFund);
        }
    }

    /**
     * Skips three header shorts and reads a record count, then reads only the first record's
     * fields, in wire order; reordering any read would shift every later field.
     */
    public final void handle2955Response(byte[] bytes) {
        PacketReader bytebuf = new PacketReader(bytes);
        StockVo.Api2955_4416 stockVo = new StockVo.Api2955_4416();
        bytebuf.readShort();
        bytebuf.readShort();
        bytebuf.readShort();
        int num = bytebuf.readShort();
        if (num > 0) {
            try {
                bytebuf.readString();
                bytebuf.readString();
                stockVo.decLen = bytebuf.readByte();
                stockVo.type = bytebuf.readByte();
                stockVo.cp = bytebuf.readInt();
                stockVo.kp = bytebuf.readInt();
                stockVo.lp = bytebuf.readInt();
                stockVo.up = bytebuf.readInt();
                stockVo.dp = bytebuf.readInt();
                stockVo.cje = bytebuf.readInt();
                stockVo.wb = bytebuf.readSignedShort();
                stockVo.syl = bytebuf.readInt();
                stockVo.sjl = bytebuf.readInt();
                stockVo.zjlrDay = bytebuf.readInt();
                stockVo.zjlcDay = bytebuf.readInt();
                stockVo.zjlrDay5 = bytebuf.readInt();
                stockVo.zjlcDay5 = bytebuf.readInt();
                stockVo.zjcjeDay5 = bytebuf.readInt();
                stockVo.zjlrDay30 = bytebuf.readInt();
                stockVo.zjlcDay30 = bytebuf.readInt();
                stockVo.zjcjeDay30 = bytebuf.readInt();
                // The main value is day inflow minus day outflow. For 500 in and 300 out it shows
                // "+" followed by formatAmount(200), in the color getUpDownColor gives for a
                // positive value. A zero difference leaves the previous text untouched.
                long zjlr = stockVo.zjlrDay - stockVo.zjlcDay;
                if (zjlr != 0) {
                    String strFund = Functions.formatAmount(zjlr);
                    int colorFund = PriceFormat.getUpDownColor(zjlr);
                    if (zjlr > 0) {
                        strFund = "+" + strFund;
                    }
                    mainFundValue.setText(strFund);
                    mainFundValue.setTextColor(colorFund);

                }
            } catch (Exception e) {
            }
        }
        // close sits outside the try, so it runs even when a field read throws.
        bytebuf.close();
    }

    /**
     * Sends a fresh 2955 request for SH000001 through NetworkManager with this view as listener.
     * It then schedules msgRefresh after the refresh interval, converted from seconds to
     * milliseconds, so the handler calls this method again.
     */
    public final void requestIndexAttr() {
        request2955 = new NioRequest();
        request2955.setRequestName("mReq2955Attr");
        request2955.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        Vector<String> v = new Vector<>();
        v.add("SH000001");
        RequestPacket packet2955 = new RequestPacket(2955);
        packet2955.writeShort(106);
        packet2955.writeShort(4416);
        packet2955.writeStringVector(v);
        request2955.setPacket(packet2955);
        request2955.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request2955);
        timerHandler.sendEmptyMessageDelayed(msgRefresh, AppConfig.getInstance().getRefreshInterval() * 1000);
    }

    /**
     * Unlike 2955 and 2989, this request repeats through requestAdapter's auto-request period
     * rather than timerHandler. An auto-refresh interval of 0 falls back to 5, giving a 5000 ms
     * period; the period is set before the request is registered and the timer started.
     */
    public void startRequest3019() {
        int time = AppConfig.getInstance().getAutoRefreshInterval();
        if (time == 0) time = 5;
        setAutoRequestPeriod(time * 1000);
        request3019 = new NioRequest();
        RequestPacket requestPacket = new RequestPacket(3019);
        requestPacket.writeByte(2);
        requestPacket.setDescription("PROTOCOL_3019");
        RequestPacket request = new RequestPacket(101);
        request.setDescription("PROTOCOL_3019_101");
        request.writeString(getRequestJson());
        // handleResponse accepts only a payload whose first short after the type byte is 101,
        // which matches this sub-packet's id.
        requestPacket.addSubPacket(request, 1);
        request3019.setPacket(requestPacket);
        request3019.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request3019.setRequestName("3019_101 综合页股涨跌家数");
        registRequestListener(request3019);
        setAutoRequest(request3019);
        requestAdapter.startAutoRequestPeriod();
        sendRequest(request3019);
    }

    /**
     * Writes a single byte 255 into the 2989 packet, sends it directly, and queues msgFund so
     * timerHandler repeats it after the refresh interval.
     */
    public void request2989() {
        RequestPacket packet2989 = new RequestPacket(2989);
        packet2989.setDescription("港股通行情数据底部港股通额度等信息");
        packet2989.writeByte(255);
        request2989 = new NioRequest(packet2989);
        request2989.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request2989);
        timerHandler.sendEmptyMessageDelayed(msgFund, AppConfig.getInstance().getRefreshInterval() * 1000);
    }

    /**
     * This is also called from marketListener after every market dispatch; the pending loops are
     * removed first, so each runs once.
     */
    public void startAllRequests() {
        timerHandler.removeMessages(msgRefresh);
        timerHandler.removeMessages(msgFund);
        startRequest3019();
        requestIndexAttr();
        request2989();
        NetworkManager.getInstance().addMarketDispatchListener(marketListener);
    }

    /**
     * Removing the dispatch listener first keeps a later market dispatch from calling
     * startAllRequests and reposting the loops just cleared; requestAdapter.stop ends the 3019
     * period.
     */
    public void stopRequests() {
        NetworkManager.getInstance().removeMarketDispatchListener(marketListener);
        timerHandler.removeMessages(msgRefresh);
        timerHandler.removeMessages(msgFund);
        requestAdapter.stop();
    }

    /**
     * Each sum is computed as int addition before the "家" suffix is appended, because the
     * expression evaluates left to right: 25+15+10+3+"家" gives "53家", not the digits joined
     * together.
     */
    public final void updateCounts() {
        ztValue.setText(statCounts[8] + "家");
        szValue.setText(statCounts[5] + statCounts[6] + statCounts[7] + statCounts[8] + "家");
        dtValue.setText(statCounts[0] + "家");
        xdValue.setText(statCounts[0] + statCounts[1] + statCounts[2] + statCounts[3] + "家");
    }
    /**
     * The info area is matched by reference and the fund views by id. The main fund items open
     * NewSelfStockMoreListScreen at child index 1, and the north ones open BrowserActivity with a
     * fixed page address.
     */
    @Override
    public void onClick(View v) {
        int vid=v.getId();
        if (infoView == v) {
            openBrowser();
        }else if (vid == R.id.tv_main_fund || vid == R.id.tv_main_fund_value) {
            Intent intent = new Intent();
            Bundle bund = new Bundle();
            intent.setClass(context, NewSelfStockMoreListScreen.class);
            bund.putInt("child_index", 1);
            intent.putExtras(bund);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context, so the flag is added only in that case.
            if ((!(this.context instanceof Activity))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (vid == R.id.tv_north_fund || vid == R.id.tv_north_fund_value) {
            Intent intent = new Intent();
            Bundle bund = new Bundle();
            bund.putString("nexturl", "https://share.quotes.example/north_fund/index.html#/");
            intent.setClass(context, BrowserActivity.class);
            intent.putExtras(bund);
            if ((!(this.context instanceof Activity))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Shared by the info area and by flow-view item taps; kind is 4 with service push support and
     * 3 without.
     */
    public final void openBrowser() {
        if (FeatureConfig.isServicePushSupported()) {
            StockNavigator.navigate("dzh_browser_url&goto=0&screen=320&kind=4", context, "", null);
        } else {
            StockNavigator.navigate("dzh_browser_url&goto=0&screen=320&kind=3", context, "", null);
        }
    }

    /**
     * Ignores the skin arguments and reapplies colors from ThemeManager's current look.
     */
    @Override
    public void onSkinChanged(QMUISkinManager manager, int skinIndex, Resources.Theme theme, SimpleArrayMap<String, Integer> attrs) {
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

}
