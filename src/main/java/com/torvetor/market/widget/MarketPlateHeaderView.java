/*
 * Shows up to three "abnormal plate" entries, laid out as left, top and bottom cards, and keeps
 * them current with two repeating timers driven by the inner Handler. startRefresh posts message
 * 102, which sends the plate-list request (protocol 3001 with sub-request 401, or 3002 with 3508
 * when FeatureConfig.useRegisterProtocol() is true) and repeats every 20 seconds.
 * parseAbnormalResponse fills stockList from the reply's JSON and posts message 101. Message 101
 * repeats every 25 seconds and asks for the latest change of the listed codes. The reply updates
 * bkZf on matching entries and redraws the cards through updateHeaderViews. All network traffic
 * goes through the inner RequestAdapter, which routes replies back to handleResponse, where the
 * two requests are told apart by reference.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Functions;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;
import app.zip.Decompressor;
import app.config.AppConstants;
import app.delegate.dispatch.AppConfig;
import app.core.base.ui.delegate.data.EntrustManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.FeatureConfig;
import app.util.PriceFormat;
import app.util.StockNavigator;
import core.support.skin.handler.SkinChangeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * 异动板块自定义View
 *
 */
public class MarketPlateHeaderView extends LinearLayout implements
        ResponseListener, IRequestAdapterListener, View.OnClickListener, SkinChangeListener
{
    /**
     * Kept from the constructor and used for inflating the layout, reading string resources and
     * launching screens from onClick.
     */
    public Context context;
    /**
     * Holds the latest change-refresh request. handleResponse compares replies against this
     * reference, so a reply to an earlier request stops matching once a newer one has been built.
     */
    public NioRequest refreshRequest;
    public View headerLayout;
    public TextView titleView;
    public TextView moreView;
    public RelativeLayout leftLayout;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public ImageView leftClockIcon;
    public ImageView topClockIcon;
    public ImageView bottomClockIcon;
    public TextView leftTimeView;
    public TextView topTimeView;
    public TextView bottomTimeView;
    public CustomTextView leftPlateNameView;
    public CustomTextView topPlateNameView;
    public CustomTextView bottomPlateNameView;
    public CustomTextView leftPlateValueView;
    public CustomTextView topPlateValueView;
    public CustomTextView bottomPlateValueView;

    /**
     * Replaced by a fresh instance each time a request packet is built, so the date written into
     * the packet is the date at send time.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Created in initViews. It is registered in startRefresh and removed in stopRefresh, and when
     * it fires it calls startRefresh again.
     */
    public NetworkManager.MarketDispatchListener marketDispatchListener;
    /**
     * Holds the latest plate-list request. handleResponse matches replies against it by reference
     * before it parses them.
     */
    public NioRequest plateRequest;

    /**
     * Holds at most three entries, filled by parseAbnormalResponse. Index 0, 1 and 2 map to the
     * left, top and bottom cards in updateHeaderViews and onClick.
     */
    public ArrayList<MarketStockVo> stockList = new ArrayList<MarketStockVo>();

    public MarketPlateHeaderView(Context context)
    {
        this(context, null);
    }

    public MarketPlateHeaderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Field initializers such as handler and requestAdapter run before
     * initViews, so both exist by the time the views are wired.
     */
    public MarketPlateHeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Builds a list request of type 107 for the codes currently in stockList. Type 107 is the
     * value handleResponse checks before it decodes the refresh reply.
     */
    private NioRequest getmYiDongRefreshRequest()
    {
        RequestPacket request = Stock3402Wrap.getStockListWrapBuilder()
                .setListType(107)
                .setProperty(0L)
                .setVector(getYiDongStockCodeVector())
                .setWhat("2955-107-板块-异动板块")
                .buildWrap();

        return new NioRequest(request);
    }

    /**
     * Picks the plate-list request format. When the register protocol is on, it delegates to
     * addStockListParams with a 3002 wrapper. Otherwise it builds a 3001 wrapper carrying a 401
     * sub-packet with the user name, theme version, client type and info, the constant 4, and
     * today's date as an eight-digit yyyyMMdd integer.
     */
    private RequestPacket getrequest3001_401()
    {
        RequestPacket requestPacket = null;
        if (FeatureConfig.useRegisterProtocol())
        {
            requestPacket = addStockListParams(new RequestPacket(3002));
        }
        else
        {
            requestPacket = new RequestPacket(3001);
            requestPacket.writeByte(3);
            requestPacket.setTag(
                    "PROTOCOL_3001_401");
            RequestPacket yitRequest = new RequestPacket(401);
            yitRequest.writeString(UserManager.getInstance().getUserName());

            yitRequest.writeString(ThemeManager.getInstance().getVersion());
            yitRequest.writeByte(ThemeManager.getInstance().getClientType());
            yitRequest.writeString(ThemeManager.getInstance().getClientInfo());
            yitRequest.writeInt(4);

            calendar = Calendar.getInstance();
            yitRequest.writeInt(Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime())));
            requestPacket.addSubPacket(yitRequest, 1, AppConfig.getInstance().getRequestId());
        }
        return requestPacket;
    }

    /**
     * Writes the leading byte 3 to the given wrapper and appends a 3508 sub-packet with version,
     * user id, client info, device id, the stored server address, the constant 3 and today's
     * yyyyMMdd integer. It returns the same wrapper object, now filled.
     */
    public final RequestPacket addStockListParams(RequestPacket request)
    {
        request.writeByte(3);
        RequestPacket req = new RequestPacket(3508);
        req.writeString(ThemeManager.getInstance().getVersion());

        req.writeInt(ThemeManager.getInstance().getUserId());
        req.writeString(ThemeManager.getInstance().getClientInfo());
        req.writeString(EntrustManager.getDeviceId());

        String serverAddr = Functions.getStringValue(AppConstants.SERVER_ADDRESS_KEY);

        req.writeString(serverAddr);
        req.writeInt(3);
        calendar = Calendar.getInstance();
        req.writeInt(Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime())));

        request.addSubPacket(req, 1, AppConfig.getInstance().getRequestId());
        return request;
    }

    /**
     * Re-applies colours whenever the skin changes. It reads the current look from ThemeManager
     * and does not use the skin arguments passed in.
     */
    @Override
    public void onSkinChanged(QMUISkinManager manager, int skinIndex, Resources.Theme theme, androidx.collection.SimpleArrayMap<String, Integer> newSkinAttr)
    {
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

    /**
     * WHITE selects the light resources, and any other look selects the dark ones. The value views
     * are left alone here because updateHeaderViews colours them from the sign of their text.
     */
    public void applyTheme(LookFace lookFaceId)
    {
        Resources resource = getResources();
        if (lookFaceId == LookFace.WHITE)
        {
            titleView.setTextColor(resource.getColor(R.color.torvetor_market_tab_white));
            moreView.setTextColor(resource.getColor(R.color.torvetor_market_hsj_normal));

            leftLayout.setBackgroundResource(R.drawable.torvetor_3x_abnormal_bg_left);
            topLayout.setBackgroundResource(R.drawable.torvetor_3x_abnormal_bg_top);
            bottomLayout.setBackgroundResource(R.drawable.torvetor_3x_abnormal_bg_bottom);

            leftClockIcon.setImageResource(R.drawable.torvetor_3x_clock);
            topClockIcon.setImageResource(R.drawable.torvetor_3x_clock);
            bottomClockIcon.setImageResource(R.drawable.torvetor_3x_clock);

            leftTimeView.setTextColor(resource.getColor(R.color.torvetor_market_plate_text));
            topTimeView.setTextColor(resource.getColor(R.color.torvetor_market_plate_text));
            bottomTimeView.setTextColor(resource.getColor(R.color.torvetor_market_plate_text));

            leftPlateNameView.setTextColor(resource.getColor(R.color.torvetor_market_tab_white));
            topPlateNameView.setTextColor(resource.getColor(R.color.torvetor_market_tab_white));
            bottomPlateNameView.setTextColor(resource.getColor(R.color.torvetor_market_tab_white));
        }
        else
        {
            titleView.setTextColor(resource.getColor(R.color.torvetor_color_market_dark_tab));
            moreView.setTextColor(resource.getColor(R.color.torvetor_hsj_more));

            leftLayout.setBackgroundResource(R.drawable.torvetor_3x_abnormal_bg_left_dark);
            topLayout.setBackgroundResource(R.drawable.torvetor_3x_abnormal_bg_top_dark);
            bottomLayout.setBackgroundResource(R.drawable.torvetor_3x_abnormal_bg_bottom_dark);

            leftClockIcon.setImageResource(R.drawable.torvetor_3x_clock_dark);
            topClockIcon.setImageResource(R.drawable.torvetor_3x_clock_dark);
            bottomClockIcon.setImageResource(R.drawable.torvetor_3x_clock_dark);

            leftTimeView.setTextColor(resource.getColor(R.color.torvetor_market_plate_text_dark));
            topTimeView.setTextColor(resource.getColor(R.color.torvetor_market_plate_text_dark));
            bottomTimeView.setTextColor(resource.getColor(R.color.torvetor_market_plate_text_dark));

            leftPlateNameView.setTextColor(resource.getColor(R.color.torvetor_color_market_dark_tab));
            topPlateNameView.setTextColor(resource.getColor(R.color.torvetor_color_market_dark_tab));
            bottomPlateNameView.setTextColor(resource.getColor(R.color.torvetor_color_market_dark_tab));
        }
    }

    /**
     * Inflates the layout into this view and sets the click listener for the more link and all
     * three cards. Every later method assumes these view fields are non-null, so this must run
     * before applyTheme or updateHeaderViews.
     */
    public final void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.torvetor_market_abnormal_plate, this);
        headerLayout = view.findViewById(R.id.layout_normal_top);
        titleView = headerLayout.findViewById(R.id.tv_title);
        titleView.setText(context.getResources().getString(R.string.torvetor_hsj_abnormal_palte));
        moreView = headerLayout.findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);

        leftLayout = view.findViewById(R.id.rl_left);
        topLayout = view.findViewById(R.id.rl_top);
        bottomLayout = view.findViewById(R.id.rl_bottom);
        leftLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        leftClockIcon = view.findViewById(R.id.img_left);
        topClockIcon = view.findViewById(R.id.img_top);
        bottomClockIcon = view.findViewById(R.id.img_bottom);

        leftTimeView = view.findViewById(R.id.tv_left_time_value);
        topTimeView = view.findViewById(R.id.tv_top_time_value);
        bottomTimeView = view.findViewById(R.id.tv_bottom_time_value);

        leftPlateNameView = view.findViewById(R.id.tv_left_plate_name);
        topPlateNameView = view.findViewById(R.id.tv_top_plate_name);
        bottomPlateNameView = view.findViewById(R.id.tv_bottom_plate_name);

        leftPlateValueView = view.findViewById(R.id.tv_left_plate_value);
        topPlateValueView = view.findViewById(R.id.tv_top_plate_value);
        bottomPlateValueView = view.findViewById(R.id.tv_bottom_plate_value);

        // Whenever the network layer finishes a market dispatch, the timers are restarted and the
        // dispatch listener is registered again.
        marketDispatchListener = new NetworkManager.MarketDispatchListener()
        {
            @Override
            public void finishMarketDispatch()
            {
                //刷新异动板块数据
                startRefresh();
            }
        };
    }

    /**
     * Collects the codes of the first three entries. The loop stops at the first null, so for [A,
     * null, C] only A is sent.
     */
    public Vector<String> getYiDongStockCodeVector()
    {
        Vector<String> vector = new Vector<String>();
        // 遇到空项即停止
        for (int i = 0; i < 3 && i < stockList.size() && stockList.get(i) != null; i++)
        {
            vector.add(stockList.get(i).getCode());
        }
        return vector;
    }

    /**
     * Body layout: a command byte, which must be 2 to be parsed. Then a short protocol id, a short
     * flag word, a skipped short and an int server flag. A 401 or 3508 id is followed by an int
     * flag, a skipped int, and either a length-prefixed compressed JSON block or a plain string.
     */
    public final void parseAbnormalResponse(byte[] body)
    {
        if (body != null)
        {
            if (body.length == 0)
            {
                return;
            }
            PacketReader in = new PacketReader(body);
            int cmd = in.readByte();
            if (cmd == 2)
            {
                int varId = in.readShort();      //协议ID
                // A flag word with bit 0x2 set, for example 0x6, ends parsing at once and leaves
                // stockList unchanged.
                if ((in.readShort() & 0x2) == 0x2)
                {
                    in.close();
                    return;
                }
                in.readShort();
                // The server flag is stored globally for every command-2 reply, even when the
                // protocol id is neither 401 nor 3508.
                AppConfig.getInstance().setServerFlag(in.readInt());
                if (varId == 401 || varId == 3508)
                {
                    int flag = in.readInt();
                    in.readInt();
                    ArrayList<AbnormalChangeVo.dataItem> list = null;
                    String abnormalStr;
                    // Bit 2 of the flag chooses the compressed form. For example, a flag of 3
                    // gives (3 & 2) == 2, so compressed; a flag of 1 reads a plain string.
                    if ((flag & 2) == 2)
                    {
                        abnormalStr = null;
                        try
                        {
                            // The compressed block is prefixed by a short byte count and is
                            // decoded as UTF-8 after decompression. Any failure leaves abnormalStr
                            // null, so the list is kept and no 101 message is posted.
                            byte[] zipBody = in.readBytes(in.readShort());
                            abnormalStr = new String(Decompressor.decompress(zipBody), "UTF-8");
                        }
                        catch (Exception e)
                        {
                            // 解压失败时不更新列表
                        }
                    }
                    else
                    {
                        abnormalStr = in.readString();
                    }

                    // The list is replaced only when the text is non-empty. A parsed result with
                    // null data still clears stockList and still posts 101.
                    if (!TextUtils.isEmpty(abnormalStr))
                    {
                        AbnormalChangeVo vo = new com.google.gson.Gson().fromJson(abnormalStr.trim(), AbnormalChangeVo.class);
                        stockList.clear();
                        if (vo != null)
                        {
                            list = vo.data;
                        }
                        if (list != null)
                        {
                            // Only the first three items are kept. Each entry starts with change
                            // "--", which updateHeaderViews shows in the neutral colour until a
                            // refresh reply replaces it.
                            for (int i = 0; i < list.size() && i < 3; i++)
                            {
                                MarketStockVo marketVo = new MarketStockVo();
                                AbnormalChangeVo.dataItem item = list.get(i);
                                marketVo.setModuleCode(item.code);
                                marketVo.code = item.code;
                                marketVo.setStockName(item.name);
                                marketVo.name = item.name;
                                marketVo.setBkZf("--");
                                marketVo.yd_time = item.time;
                                stockList.add(marketVo);
                            }
                        }
                        // Posting 101 restarts the 25-second refresh cycle and asks for the new
                        // codes' changes right away. The cards themselves are redrawn only when
                        // that refresh reply arrives.
                        Message msg = handler.obtainMessage(101);
                        handler.sendMessage(msg);
                    }
                }
            }
            in.close();
        }
    }

    /**
     * Both request kinds are sent through requestAdapter, which forwards replies here. Replies to
     * any other request are ignored.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response)
    {
        if (request == plateRequest)
        {
            ResponsePacket responsePacket = (ResponsePacket) response;
            if (responsePacket == null)
            {
                return;
            }

            ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
            if (responseData != null)
            {
                int protId = responseData.protocolId;
                // Only replies whose protocol id is 3001 or 3002 reach the parser.
                // parseAbnormalResponse then handles a null or empty body.
                if (protId == 3001 || protId == 3002)
                {
                    byte[] body = responseData.body;
                    parseAbnormalResponse(body);
                }
            }
        }
        else if (request == refreshRequest)
        {
            ResponsePacket responsePacket = (ResponsePacket) response;
            ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
            if (responseData != null)
            {
                byte[] body = responseData.body;
                int protId = responseData.protocolId;
                // Reply header: short request type, long sequence number, short market and short
                // count. The count tells how many records to decode.
                if (protId == 0xD4A && body != null)
                {
                    PacketReader in = new PacketReader(body);
                    int requestType = in.readShort();
                    long seqNum = in.readLong();
                    int market = in.readShort();
                    int maxN = in.readShort();
                    if (requestType == 107)
                    {
                        MarketStockVo marketStockVo = new MarketStockVo();
                        // One MarketStockVo is reused for every record. updateStockChange copies
                        // only the computed bkZf string out of it, so reuse does not leak values
                        // between entries.
                        for (int i = 0; i < maxN; i++)
                        {
                            boolean get = marketStockVo.decode(in, requestType, seqNum);
                            if (get)
                            {
                                // The change text is derived from the latest price against the
                                // close price. It is stored on the decoded record before it is
                                // copied to matching entries.
                                marketStockVo.bkZf = PriceFormat.formatChangePercent(marketStockVo.getLatestPrice(), marketStockVo.getClosePrice());
                                updateStockChange(marketStockVo);
                            }
                        }
                        // Redraws all cards once, after every record has been applied. This runs
                        // even when no record decoded.
                        updateHeaderViews();
                    }
                    in.close();
                }
            }
        }
    }

    /**
     * Keeps the new request in plateRequest before sending, so handleResponse can recognise its
     * reply.
     */
    public final void requestAbnormalPlates()
    {
        plateRequest = new NioRequest(getrequest3001_401(), NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        plateRequest.setRequestName("板块市场----异动板块 3001数据 NioRequest");
        registRequestListener(plateRequest);
        sendRequest(plateRequest);
    }


    /**
     * Rebuilds the request each time, so it always carries the codes currently in stockList.
     */
    public final void requestYiDongRefresh()
    {
        refreshRequest = getmYiDongRefreshRequest();
        refreshRequest.setRequestName("板块市场----异动板块最新涨幅 NioRequest");
        registRequestListener(refreshRequest);
        sendRequest(refreshRequest);
    }

    /**
     * Message 102 drives the plate list every 20 seconds, and message 101 drives the change
     * refresh every 25 seconds. Each branch removes its own pending message before scheduling the
     * next, so at most one of each stays queued.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int which = msg.what;
            if (which == 102)
            {
                handler.removeMessages(102);
                requestAbnormalPlates();
                // The next list request is scheduled after this one is sent, so the cycle keeps
                // running until stopRefresh removes message 102.
                handler.sendEmptyMessageDelayed(102, 20 * 1000);
            }
            else if (which == 101)
            {
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(101, 25 * 1000);
                // The 101 timer keeps ticking while the list is empty, but a request is sent only
                // once codes exist.
                if (stockList.size() > 0)
                {
                    requestYiDongRefresh();
                }
            }
        }
    };


    /**
     * Timeouts are ignored; the next timer tick sends a fresh request.
     */
    @Override
    public void handleTimeout(NetRequest2 request)
    {
    }

    /**
     * Network errors are ignored as well; the 20- and 25-second cycles simply retry.
     */
    @Override
    public void netException(NetRequest2 request, Exception ex)
    {
    }

    /**
     * This method and the four below it delegate to requestAdapter. That way this view's requests
     * share the adapter's listener and stop handling.
     */
    @Override
    public void registRequestListener(NetRequest2 request)
    {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(NetRequest2 request)
    {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void sendRequest(NetRequest2 request)
    {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(NetRequest2 request)
    {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long interval)
    {
        requestAdapter.setAutoRequestPeriod(interval);
    }

    /**
     * Bridges the adapter's callbacks back to this view's handleResponse, handleTimeout and
     * netException methods.
     */
    public RequestAdapter requestAdapter = new RequestAdapter()
    {
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response)
        {
            MarketPlateHeaderView.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request)
        {
            MarketPlateHeaderView.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception ex)
        {
            MarketPlateHeaderView.this.netException(request, ex);
        }
    };

    /**
     * 开始刷新
     */
    public void startRefresh()
    {
        // Runs the first list request at once through the handler instead of calling it directly,
        // so the request is made on the handler's thread.
        handler.sendEmptyMessage(102);

        // Registered on each start, so that later market dispatches restart the cycle.
        NetworkManager.getInstance().addMarketDispatchListener(marketDispatchListener);
    }

    /**
     * Cancels both pending timer messages and unregisters the dispatch listener, so neither cycle
     * restarts on its own. It then calls stop on the adapter.
     */
    public void stopRefresh()
    {
        handler.removeMessages(102);
        handler.removeMessages(101);
        NetworkManager.getInstance().removeMarketDispatchListener(marketDispatchListener);
        requestAdapter.stop();
    }

    /**
     * Fills only the slots that have an entry. If stockList has two entries, the bottom card keeps
     * whatever it showed before.
     */
    public final void updateHeaderViews()
    {
        for (int i = 0; i < stockList.size(); i++)
        {
            MarketStockVo stockVo = stockList.get(i);

            if (i == 0 && stockVo != null)
            {
                leftTimeView.setText(stockVo.yd_time);
                leftPlateNameView.setText(stockVo.name);
                leftPlateValueView.setText(stockVo.bkZf);
                // The sign decides the colour. "--" is neutral, a leading "-" such as "-0.5" uses
                // the down colour, and anything else, such as "1.2", is shown as "+1.2" in the up
                // colour.
                if (leftPlateValueView.getText().toString().startsWith("--"))
                {
                    leftPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                }
                else if (leftPlateValueView.getText().toString().startsWith("-"))
                {
                    leftPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
                }
                else
                {
                    leftPlateValueView.setText("+" + stockVo.bkZf);
                    leftPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
                }
            }
            else if (i == 1 && stockVo != null)
            {
                topTimeView.setText(stockVo.yd_time);
                topPlateNameView.setText(stockVo.name);
                topPlateValueView.setText(stockVo.bkZf);
                if (topPlateValueView.getText().toString().startsWith("--"))
                {
                    topPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                }
                else if (topPlateValueView.getText().toString().startsWith("-"))
                {
                    topPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
                }
                else
                {
                    topPlateValueView.setText("+" + stockVo.bkZf);
                    topPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
                }
            }
            else if (i == 2 && stockVo != null)
            {
                bottomTimeView.setText(stockVo.yd_time);
                bottomPlateNameView.setText(stockVo.name);
                bottomPlateValueView.setText(stockVo.bkZf);
                if (bottomPlateValueView.getText().toString().startsWith("--"))
                {
                    bottomPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                }
                else if (bottomPlateValueView.getText().toString().startsWith("-"))
                {
                    bottomPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_down));
                }
                else
                {
                    bottomPlateValueView.setText("+" + stockVo.bkZf);
                    bottomPlateValueView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_up));
                }
            }
        }
    }

    /**
     * Matches by code across the first three entries. Every entry with that code gets the new
     * change text, and a record whose code is not listed is ignored.
     */
    public void updateStockChange(MarketStockVo stockVo)
    {
        //更新vo数据
        for (int i = 0; i < 3 && i < stockList.size(); i++)
        {
            if (stockList.get(i) != null && stockList.get(i).code.equals(stockVo.getCode()))
            {
                stockList.get(i).bkZf = stockVo.getBkZf();
            }
        }
    }

    /**
     * Each card opens the stock screen for its entry. A tap is ignored when stockList has no entry
     * at that index, for example the bottom card when fewer than three exist.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        Vector<StockVo> data = null;
        MarketStockVo vo = null;
        if (id == R.id.rl_left)
        {
            if (stockList.size() < 1)
            {
                return;
            }
            vo = stockList.get(0);
            data = new Vector<StockVo>();
            // The navigator receives a single-item list starting at index 0. The same StockVo is
            // also placed in the extras under "stock_vo".
            data.add(new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false));
            Bundle extras = new Bundle();
            extras.putParcelable("stock_vo", data.get(0));
            StockNavigator.startStockScreen(context, data, 0, extras);
        }
        else if (id == R.id.rl_top)
        {
            if (stockList.size() < 2)
            {
                return;
            }
            vo = stockList.get(1);
            data = new Vector<StockVo>();
            data.add(new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false));
            Bundle extras = new Bundle();
            extras.putParcelable("stock_vo", data.get(0));
            StockNavigator.startStockScreen(context, data, 0, extras);
        }
        else if (id == R.id.rl_bottom)
        {
            if (stockList.size() < 3)
            {
                return;
            }
            vo = stockList.get(2);
            data = new Vector<StockVo>();
            data.add(new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false));
            Bundle extras = new Bundle();
            extras.putParcelable("stock_vo", data.get(0));
            StockNavigator.startStockScreen(context, data, 0, extras);
        }
        else if (id == R.id.tv_more)
        {
            // The more link opens a fixed in-app link through StockNavigator, independent of
            // stockList.
            StockNavigator.openLink("dzh_browser_url&goto=0&screen=320&kind=3", context, "", null);
        }
    }

    /**
     * A null or empty title leaves the text set in initViews unchanged.
     */
    public void setTitle(String title)
    {
        if (!TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        }
    }
}
