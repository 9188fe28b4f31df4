/*
 * Shows a market summary panel: counts of rising, falling and flat stocks, a net main-fund amount
 * for one code, and a north-fund amount. startRefresh sends three requests. The 3019 request
 * repeats through requestAdapter's auto-request period. The 2955 and 2989 requests each schedule
 * their own re-send through handler. All responses come back through requestAdapter into
 * handleResponse, which routes each one by packet type to a parser that writes into the text and
 * chart views. stopRefresh cancels all three loops.
 */
package com.torvetor.market.wight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.reflect.TypeToken;

import app.ThemeManager;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.util.PriceFormat;
import app.util.JsonUtils;
import app.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import com.torvetor.market.widget.StatisticsView;

/**
 * Implements ResponseListener and IRequestAdapterListener by forwarding to the requestAdapter
 * field. The same instance is also the click listener for the info view and the four fund text
 * views.
 */
public class HSJGraphLayout extends LinearLayout implements ResponseListener, IRequestAdapterListener, View.OnClickListener {

    // 涨停、上涨、跌停、下跌
    public TextView limitUpLabel, limitUpValue;
    public TextView upLabel, upValue;
    public TextView limitDownLabel, limitDownValue;
    public TextView downLabel, downValue;
    // 涨跌分布：[0..3]下跌，[4]平盘，[5..8]上涨
    public int[] upDownCounts = new int[9];
    public StatisticsView statisticsView;
    public TextView moreText;

    public TextView tipText;
    public HSJFlowView flowView;
    /**
     * Taken from the theme manager when the view is built. changeLookFace replaces it later.
     */
    public LookFace lookFace = ThemeManager.getInstance().getLookFace();
    public View infoView;
    public TextView mainFundText;
    public TextView mainFundValueText;
    public TextView northFundText;
    public TextView northFundValueText;
    public Context context;
    public RelativeLayout topLayout;
    public TextView titleText;

    public HSJGraphLayout(Context context) {
        this(context, null);
    }


    public HSJGraphLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here. context must be stored before initView, because
     * initView inflates the layout and wires click targets with it.
     */
    public HSJGraphLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children directly. The returned
        // view is therefore this layout, and every findViewById below searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hsj_graph, this);
        topLayout = view.findViewById(R.id.layout_normal_top);
        topLayout.setTag("sticky");
        titleText = topLayout.findViewById(R.id.tv_title);
        moreText = topLayout.findViewById(R.id.tv_more);
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StockNavigator.openUrl("dzh_browser_url&goto=0&screen=320&kind=3", context, "", null);
            }
        });
        tipText = view.findViewById(R.id.tv_tip);

        limitUpLabel = (TextView) view.findViewById(R.id.zt_tv);
        limitUpValue = (TextView) view.findViewById(R.id.zt_value);
        upLabel = (TextView) view.findViewById(R.id.sz_tv);
        upValue = (TextView) view.findViewById(R.id.sz_value);
        limitDownLabel = (TextView) view.findViewById(R.id.dt_tv);
        limitDownValue = (TextView) view.findViewById(R.id.dt_value);
        downLabel = (TextView) view.findViewById(R.id.xd_tv);
        downValue = (TextView) view.findViewById(R.id.xd_value);
        infoView = view.findViewById(R.id.info);
        infoView.setOnClickListener(this);

        mainFundText = view.findViewById(R.id.tv_main_fund);
        northFundText = view.findViewById(R.id.tv_north_fund);
        mainFundValueText = view.findViewById(R.id.tv_main_fund_value);
        northFundValueText = view.findViewById(R.id.tv_north_fund_value);
        mainFundText.setOnClickListener(this);
        northFundText.setOnClickListener(this);
        mainFundValueText.setOnClickListener(this);
        northFundValueText.setOnClickListener(this);

        flowView = view.findViewById(R.id.hsjflow);
        // 拦截点击，不做处理
        flowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The selected index is ignored. Every item opens the same market page as the info view.
        flowView.setOnItemSelectListener(new HSJFlowView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int idx) {
                openMarketPage();
            }
        });
        statisticsView = view.findViewById(R.id.statisticsView);
        // Created here but registered only in startRefresh. When the network manager reports that
        // market dispatch has finished, all three requests are restarted.
        marketDispatchListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                startRefresh();
            }
        };
    }


    /**
     * Opens the same address as the "more" button. It passes "23911" as the third argument, where
     * the button passes an empty string.
     */
    public final void openMarketPage() {
        String url = "dzh_browser_url&goto=0&screen=320&kind=3";
        StockNavigator.openUrl(url, context, "23911", null);
    }

    /**
     * Parses one 2955 reply. Three leading unsigned shorts are skipped. The fourth is the item
     * count, and only the first item is read, and only when the count is positive. Every read
     * advances the reader, so the field order must match the wire layout exactly. Any read failure
     * is swallowed, and the main-fund text then keeps its previous value.
     */
    public final void parse2955(byte[] buffer) {
        PacketReader in = new PacketReader(buffer);
        StockVo.Api2955_4416 stockVo = new StockVo.Api2955_4416();
        in.readUnsignedShort();
        in.readUnsignedShort();
        in.readUnsignedShort();
        if (in.readUnsignedShort() > 0) {
            try {
                in.readString();
                in.readString();
                stockVo.decLen = in.readByte();
                stockVo.type = in.readByte();
                stockVo.cp = in.readInt();
                stockVo.kp = in.readInt();
                stockVo.lp = in.readInt();
                stockVo.up = in.readInt();
                stockVo.dp = in.readInt();
                stockVo.cje = in.readInt();
                stockVo.wb = in.readShort();
                stockVo.syl = in.readInt();
                stockVo.sjl = in.readInt();

                stockVo.zjlrDay = in.readInt();
                stockVo.zjlcDay = in.readInt();

                stockVo.zjlrDay5 = in.readInt();
                stockVo.zjlcDay5 = in.readInt();
                stockVo.zjcjeDay5 = in.readInt();
                stockVo.zjlrDay30 = in.readInt();
                stockVo.zjlcDay30 = in.readInt();
                stockVo.zjcjeDay30 = in.readInt();

                // Daily inflow minus daily outflow. For example, an inflow of 500 and an outflow
                // of 300 give 200, which is shown as "+" plus the formatted amount in the up
                // color. A zero result leaves the existing text and color untouched.
                long m = stockVo.zjlrDay - stockVo.zjlcDay;
                if (m != 0) {
                    String result = Functions.formatAmount(m);
                    int color = PriceFormat.getUpDownColor(m);
                    if (m > 0) {
                        result = "+" + result;
                    }
                    mainFundValueText.setText(result);
                    mainFundValueText.setTextColor(color);
                }

            } catch (Exception e) {
            }
        }
        // Always reached, because exceptions inside the parse are caught above.
        in.close();
    }

    /**
     * WHITE selects the light palette, and every other face falls through to the dark one. Only
     * labels, title, "more" text, top bar and tip change here. The value texts keep the colors set
     * by the parsers.
     */
    public void changeLookFace(LookFace face) {
        this.lookFace = face;
        flowView.setLookFace(face);
        if (lookFace == LookFace.WHITE) {
            limitUpLabel.setTextColor(0xff999999);
            upLabel.setTextColor(0xff999999);
            limitDownLabel.setTextColor(0xff999999);
            downLabel.setTextColor(0xff999999);
            titleText.setTextColor(context.getResources().getColor(R.color.torvetor_market_tab_white));
            moreText.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
            tipText.setTextColor(context.getResources().getColor(R.color.torvetor_market_tab_white));
            tipText.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down);
        } else {
            limitUpLabel.setTextColor(0xffc9cbdc);
            upLabel.setTextColor(0xffc9cbdc);
            limitDownLabel.setTextColor(0xffc9cbdc);
            downLabel.setTextColor(0xffc9cbdc);
            titleText.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            moreText.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_black_market_bg));
            tipText.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            tipText.setBackgroundResource(R.drawable.torvetor_shape_tip_up_and_down_dark);
        }
    }

    /**
     * The interval comes from config in seconds. A value of 0 falls back to 5, which becomes 5000
     * ms for the auto-request period. Each call builds a new request and makes it the adapter's
     * auto request, replacing the previous one. The outer 3019 packet carries byte 2 and a nested
     * 101 sub-packet holding the JSON query. handleResponse checks for those same two values.
     */
    public void sendRequest3019() {
        int defaultAutoUpdate = AppConfig.getInstance().getAutoRefreshInterval();
        if (0 == defaultAutoUpdate) {
            //默认自动更新时间
            defaultAutoUpdate = 5;
        }
        setAutoRequestPeriod(defaultAutoUpdate * 1000);
        request3019 = new NioRequest();
        RequestPacket body = new RequestPacket(3019);
        body.writeByte(2);
        body.setTag("PROTOCOL_3019");

        RequestPacket body2 = new RequestPacket(101);
        body2.setTag("PROTOCOL_3019_101");
        body2.writeString(getRequestJson());
        body.addSubPacket(body2, 1);

        request3019.addPacket(body);
        request3019.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request3019.setTag("3019_101 综合页股涨跌家数");
        registRequestListener(request3019);
        setAutoRequest(request3019);
        requestAdapter.startAutoRequestPeriod();
        // Sent once immediately. Later repeats come from the adapter's period started on the line
        // above.
        sendRequest(request3019);
    }

    /**
     * Each field holds the most recently built request of its kind. The send methods overwrite it
     * on every call.
     */
    public NioRequest request3019, request2989;
    public NetworkManager.MarketDispatchListener marketDispatchListener;
    public NioRequest request2955;
    /**
     * The handler uses these message codes. Each message re-sends its request, and that send posts
     * the same code again. This forms a loop that runs until removeMessages clears it.
     */
    private final int HHSJ_REQUEST = 0x01;
    private final int PRO2989_REQUEST = 0x02;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this view,
     * so re-sends run on that thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HHSJ_REQUEST:
                    sendRequest2955();
                    break;
                case PRO2989_REQUEST:
                    sendRequest2989();
                    break;
            }
        }
    };

    /**
     * Builds the query sent inside the 101 sub-packet. If a put ever failed, the JSON built so far
     * would still be returned.
     */
    private String getRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("market", 1);
            json.put("num", 1);
            json.put("start", 0);
            json.put("end", 0);
            json.put("cli", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Unlike 3019, this request is not an adapter auto request. It repeats only by posting
     * PRO2989_REQUEST after the configured refresh period in seconds, multiplied by 1000.
     */
    public void sendRequest2989() {
        RequestPacket body = new RequestPacket(2989);
        body.setTag("港股通行情数据底部港股通额度等信息");
        body.writeByte(255);
        request2989 = new NioRequest(body);
        registRequestListener(request2989);
        sendRequest(request2989);
        handler.sendEmptyMessageDelayed(PRO2989_REQUEST, AppConfig.getInstance().getRefreshPeriod() * 1000);
    }

    /**
     * Pending messages are removed first. A second call, for example from the market-dispatch
     * listener, then restarts the 2955 and 2989 chains instead of running two copies of each.
     */
    public void startRefresh() {
        handler.removeMessages(HHSJ_REQUEST);
        handler.removeMessages(PRO2989_REQUEST);
        sendRequest3019();
        sendRequest2955();
        sendRequest2989();
        NetworkManager.getInstance().addMarketDispatchListener(marketDispatchListener);
    }

    /**
     * Unregisters the dispatch listener and clears both handler chains. Stopping the adapter ends
     * the auto-repeating 3019 request.
     */
    public void stopRefresh() {
        NetworkManager.getInstance().removeMarketDispatchListener(marketDispatchListener);
        handler.removeMessages(HHSJ_REQUEST);
        handler.removeMessages(PRO2989_REQUEST);
        requestAdapter.stop();
    }

    /**
     * Buckets 5 to 8 form the rising total and 0 to 3 the falling total. For example, counts
     * {4,30,50,60,10,70,40,20,6} show limit-up 6, up 136, limit-down 4 and down 144.
     */
    public final void updateCountTexts() {
        limitUpValue.setText(upDownCounts[8] + "家");
        upValue.setText((upDownCounts[5] + upDownCounts[6] + upDownCounts[7] + upDownCounts[8]) + "家");
        limitDownValue.setText(upDownCounts[0] + "家");
        downValue.setText((upDownCounts[0] + upDownCounts[1] + upDownCounts[2] + upDownCounts[3]) + "家");
    }

    /**
     * Forwards the adapter's callbacks to this view's own response, timeout and exception
     * handlers.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Request request, Response response) {
            HSJGraphLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(Request request) {
            HSJGraphLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(Request request, Exception ex) {
            HSJGraphLayout.this.netException(request, ex);
        }
    };

    /**
     * Timeouts are ignored. The periodic re-sends keep running, so the next cycle tries again.
     */
    @Override
    public void handleTimeout(Request request) {
    }

    /**
     * Network errors are ignored in the same way. The views keep their last values.
     */
    @Override
    public void netException(Request request, Exception ex) {
    }

    /**
     * Routes each reply by its packet type: 3019 is parsed inline, while 2955 and 2989 go to their
     * parsers. Replies with null or empty data are dropped, so the display keeps its previous
     * state.
     */
    @Override
    public void handleResponse(Request request, Response response) {
        if (response instanceof ResponsePacket) {
            ResponsePacket.ResponseData json = ((ResponsePacket) response).getResponseData();
            if (json.data != null && json.data.length != 0) {
                if (json.type == 3019) {
                    byte[] buffer = json.data;
                    PacketReader input = new PacketReader(buffer);
                    try {
                        // A 3019 reply is accepted only when the first byte is 2 and the
                        // sub-packet type is 101, the same values the request wrote. The unsigned
                        // short between them is skipped.
                        int result = input.readByte();
                        if (result == 2) {
                            int count = input.readUnsignedShort();
                            input.readUnsignedShort();
                            if (count == 101) {
                                JSONObject jsonObject = new JSONObject(input.readString());
                                // optInt returns 0 when errCode is absent, so a reply without it
                                // counts as success.
                                int errCode = jsonObject.optInt("errCode");
                                if (errCode == 0) {
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    if (array != null) {
                                        List<MarketUpDownVo> marketUpDownVos = (List<MarketUpDownVo>) JsonUtils.fromJson(array.toString(), new TypeToken<List<MarketUpDownVo>>() {
                                        }.getType());
                                        if (marketUpDownVos != null && marketUpDownVos.size() > 0) {
                                            MarketUpDownVo marketUpDown = marketUpDownVos.get(0);
                                            int[] bigs = marketUpDown.getBig();
                                            int[] mediums = marketUpDown.getMedium();
                                            int[] smalls = marketUpDown.getSmall();
                                            int[] micros = marketUpDown.getMicro();
                                            // Only the first list element is used. Its four arrays
                                            // are summed slot by slot into 11 slots. The loop
                                            // length follows bigs, so the other arrays must be at
                                            // least that long. More than 11 slots would throw, and
                                            // the exception is caught below.
                                            int[] allUpDown = new int[11];
                                            for (int i = 0; i < bigs.length; i++) {
                                                allUpDown[i] = bigs[i] + mediums[i] + smalls[i] + micros[i];
                                            }
                                            // Folds 11 slots into 9 buckets. Slots 1 and 2 merge
                                            // into bucket 1, slots 7 and 8 merge into bucket 7,
                                            // and slot 10 becomes the flat bucket 4. For example,
                                            // slot sums of 10 and 20 in slots 1 and 2 give bucket
                                            // 1 a count of 30.
                                            upDownCounts[0] = allUpDown[0];
                                            upDownCounts[1] = allUpDown[1] + allUpDown[2];
                                            upDownCounts[2] = allUpDown[3];
                                            upDownCounts[3] = allUpDown[4];
                                            upDownCounts[4] = allUpDown[10];
                                            upDownCounts[5] = allUpDown[5];
                                            upDownCounts[6] = allUpDown[6];
                                            upDownCounts[7] = allUpDown[7] + allUpDown[8];
                                            upDownCounts[8] = allUpDown[9];
                                        } else {
                                            //无数据时，默认全部为0
                                            upDownCounts = new int[9];
                                        }
                                        // This runs after both branches, so an empty list pushes
                                        // zeros to the chart, the statistics view and the count
                                        // texts.
                                        flowView.setmData(upDownCounts);
                                        // Receives three numbers: the rising total (buckets 5 to
                                        // 8), the flat count (bucket 4) and the falling total
                                        // (buckets 0 to 3).
                                        statisticsView.setData(upDownCounts[5] + upDownCounts[6] + upDownCounts[7] + upDownCounts[8], upDownCounts[4], upDownCounts[0] + upDownCounts[1] + upDownCounts[2] + upDownCounts[3]);
                                        updateCountTexts();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Summing happens before any bucket is written. A failure in the loop
                        // therefore leaves the previous counts on screen.
                        e.printStackTrace();
                    }
                } else if (json.type == 2955) {
                    parse2955(json.data);
                } else if (json.type == 2989) {
                    parse2989(json.data);
                }
            }
        }
    }

    /**
     * Replaced on each 2989 reply. type1Stk and type2Stk point to the records of type 1 and type 2
     * in the latest list.
     */
    public List<HHStkVo> hhStkList = new ArrayList<>();
    public HHStkVo type1Stk, type2Stk;

    public final void parse2989(byte[] buff) {
        PacketReader in = new PacketReader(buff);
        // Records are 29 bytes each, and any remainder is ignored. For example, 87 bytes give 3
        // records, and 90 bytes also give 3.
        final int stkNum = buff.length / 29;
        hhStkList = HHStkVo.decode(in, stkNum);
        type1Stk = null;
        type2Stk = null;
        // If several records share a type, the last one wins.
        for (HHStkVo temp : hhStkList) {
            int type = temp.type;
            if (temp.type == 1) {
                type1Stk = temp;
            }
            if (temp.type == 2) {
                type2Stk = temp;
            }
        }
        in.close();

        // The text is updated only when both types are present. Otherwise the previous text and
        // color remain. The two flowInData values are summed before formatting.
        if (type1Stk != null && type2Stk != null) {
            String flowValue = Functions.formatFlowAmount(type1Stk.flowInData + type2Stk.flowInData);
            // Formatted text starting with "--" gets the neutral color and no sign. Text starting
            // with a single "-" gets the down color. Anything else gets a "+" prefix and the up
            // color.
            if (flowValue.startsWith("--")) {
                northFundValueText.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
            } else if (flowValue.startsWith("-")) {
                northFundValueText.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
            } else {
                flowValue = "+" + flowValue;
                northFundValueText.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
            }
            northFundValueText.setText(flowValue);
        }
    }

    /**
     * Asks for one code. The 4416 written here matches the StockVo.Api2955_4416 layout that
     * parse2955 reads. The request re-schedules itself through HHSJ_REQUEST after the configured
     * refresh period.
     */
    public final void sendRequest2955() {
        request2955 = new NioRequest();
        request2955.setTag("mReq2955Attr");
        request2955.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        Vector<String> codes = new Vector<>();
        codes.add("SH000001");
        RequestPacket body = new RequestPacket(2955);
        body.writeShort(106);
        body.writeShort(4416);
        body.writeStringVector(codes);
        request2955.addPacket(body);
        registRequestListener(request2955);
        sendRequest(request2955);
        handler.sendEmptyMessageDelayed(HHSJ_REQUEST, AppConfig.getInstance().getRefreshPeriod() * 1000);
    }

    /**
     * The info view is matched by identity and the fund views by id. FLAG_ACTIVITY_NEW_TASK is
     * added when context is not an Activity, because Android requires it for starting an activity
     * from a non-Activity context.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (infoView == v) {
            openMarketPage();
        } else if (id == R.id.tv_main_fund || id == R.id.tv_main_fund_value) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, NewSelfStockMoreListScreen.class);
            // The main-fund texts open the list screen with child_index 1. The north-fund texts
            // below open the browser screen at a fixed address.
            bundle.putInt("child_index", 1);
            intent.putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (id == R.id.tv_north_fund || id == R.id.tv_north_fund_value) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", "https://h5.example/index.html#/");
            intent.setClass(context, BrowserActivity.class);
            intent.putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }


    /**
     * Each request-adapter method here only forwards to requestAdapter, which keeps the
     * registration, auto-request and send state.
     */
    @Override
    public void setAutoRequestPeriod(long millisecond) {
        requestAdapter.setAutoRequestPeriod(millisecond);
    }

    @Override
    public void setAutoRequest(Request request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void registRequestListener(Request request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void sendRequest(Request request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void removeRequest(Request request) {
        requestAdapter.removeRequest(request);
    }

    /**
     * Null or empty titles are ignored, so the title from the layout stays in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }
}
