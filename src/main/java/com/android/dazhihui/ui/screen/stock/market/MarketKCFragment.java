/*
 * Shows a market page of ranked stock lists plus an index header, fed by one batched request that
 * is resent on a timer and whenever a push dispatch finishes while the page is showing.
 * createStarBoardRequest builds nine packets, seven ranking queries from buildMarketRequest, one
 * ranking query with a different header and one index-list query, and wraps them in a single
 * PacketRequest that prepareAutoRequest and refreshData install as the auto request.
 * handleResponse decodes each returned frame, picks a list slot from its header fields and hands
 * the rows to the inherited handler through sendListMessage, while index rows go straight into
 * listDataMap. Up/flat/down counts from two further requests are kept in a MarketCounts instance
 * and summed into both header views.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.network.NetworkManager;
import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.DataManager;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class MarketKCFragment extends MarketBaseFragment implements View.OnClickListener {

    /**
     * Gates requestIndexStats: while false that method returns at once, so no count requests go
     * out and counts keeps the values it already holds.
     */
    private boolean statsEnabled = false;

    /**
     * The batched nine-packet request; refreshData rebuilds it each time so its descriptions carry
     * the current timeStamp, while prepareAutoRequest reuses it once it exists.
     */
    private PacketRequest autoRequest;
    /**
     * Kept so handleResponse can tell the two 2206 replies apart by comparing the request object
     * identity.
     */
    private PacketRequest shIndexRequest;
    private PacketRequest szIndexRequest;

    /**
     * Produces the second-precision time stamp appended to request and packet descriptions.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set only in refreshData; descriptions built before the first refreshData are concatenated
     * with a null and read "TIME=null".
     */
    private String timeStamp;

    /**
     * Codes written into the index-list packet; filled by initIndexes and refilled in
     * createStarBoardRequest whenever it is null or empty.
     */
    private Vector<String> indexCodes;

    /**
     * Latest counts per exchange; updateCountViews shows the sums of both exchanges.
     */
    private MarketCounts counts = new MarketCounts();

    /**
     * The eight titles fix the slot numbering shared by createListAdapter positions, the slots
     * handleResponse routes rows to and the positions handled in onMoreClicked, so adding or
     * reordering a title means changing all three.
     */
    public MarketKCFragment() {
        this.groupExpanded = new boolean[]{false, false, false, false};
        this.groupExtras = new String[]{"", "", "", ""};
        this.marketType = 13;
        this.listTitles = new String[]{"涨幅榜", "跌幅榜", "5分钟涨跌幅", "资金流", "换手率", "量比", "成交额", "无涨跌限制"};
        this.subTitles = null;
        // Called here so indexCodes is non-null before any request can be built.
        initIndexes();
    }

    /**
     * Takes one name and one code per entry of DataManager's index list, keeping indexNames and
     * indexCodes the same length; a null list falls back to three fixed pairs, and an empty
     * non-null list leaves both empty, so createStarBoardRequest calls this again on every build.
     */
    public void initIndexes() {
        this.indexCodes = new Vector();
        List<IndexItem> indexList = DataManager.getInstance().getIndexList();
        if (indexList != null) {
            this.indexNames = new String[indexList.size()];
            for (int i = 0; i < indexList.size(); i++) {
                this.indexNames[i] = "科创板指";
                this.indexCodes.add(indexList.get(i).getIndexCode());
            }
        } else {
            // Names and codes are parallel: the name at index i belongs to the code at index i.
            this.indexNames = new String[]{"上证指数", "深证指数", "创业板指"};
            this.indexCodes.add("SH000001");
            this.indexCodes.add("SZ399001");
            this.indexCodes.add("SZ399006");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.dispatchListener == null) {
            // Created once and reused, so the remove in onPause() drops the same instance that is added
            // here.
            this.dispatchListener = new NetworkManager.PushListener() {
                @Override
                public void onDispatchFinished() {
                    // Refreshes only when the host is MainScreen and this page is selected,
                    // resumed and visible, so pages in the background do not send a batch on every
                    // dispatch.
                    if (MarketKCFragment.this.getActivity() != null && (MarketKCFragment.this.getActivity() instanceof MainScreen) && MarketKCFragment.this.pageSelected && MarketKCFragment.this.isResumed() && MarketKCFragment.this.isVisible()) {
                        MarketKCFragment.this.refreshData();
                        if (AppState.getInstance().isLogEnabled()) {
                            Log.i("s2978", "市场-沪深 finishMarketDispatch");
                        }
                    }
                }
            };
        }
        // Registered on every resume and removed in onPause, so the listener only fires between
        // those two callbacks.
        NetworkManager.getInstance().addPushListener(this.dispatchListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkManager.getInstance().removePushListener(this.dispatchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected MarketListAdapter createListAdapter(int position) {
        MarketListAdapter adapter;
        switch (position) {
            case 0:
                adapter = new MarketHSListAdapter(null, 0, getActivity(), this.adapterListener, 0);
                break;
            case 1:
                adapter = new MarketHSListAdapter(null, 0, getActivity(), this.adapterListener, 0);
                break;
            case 2:
                adapter = new MarketHSListAdapter(null, 1, getActivity(), this.adapterListener, 0);
                break;
            case 3:
                adapter = new MarketHSListAdapter(null, 2, getActivity(), this.adapterListener, 0);
                break;
            case 4:
                adapter = new MarketHSListAdapter(null, 3, getActivity(), this.adapterListener, 0);
                break;
            case 5:
                adapter = new MarketHSListAdapter(null, 8, getActivity(), this.adapterListener, 0);
                break;
            case 6:
                adapter = new MarketHSListAdapter(null, 6, getActivity(), this.adapterListener, 0);
                break;
            case 7:
                adapter = new MarketHSListAdapter(null, 11, getActivity(), this.adapterListener, 0);
                break;
            default:
                adapter = new MarketHSListAdapter(null, position, getActivity(), this.adapterListener, 0);
                break;
        }
        return adapter;
    }

    /**
     * Packet order matters only for description and readability, since replies are routed by their
     * header fields; packets 0 and 1 share one flag and differ in sort byte and count (10 versus
     * 11), and handleResponse separates their replies by the row count field, so those two counts
     * must stay distinct.
     */
    private PacketRequest createStarBoardRequest(String suffix) {
        RequestPacket[] packets = {
                buildMarketRequest(536904184, 0, 1, 10),
                buildMarketRequest(536904184, 1, 1, 11),
                buildMarketRequest(536903840, 0, 25, 10),
                buildMarketRequest(536908944, 0, 17, 10),
                buildMarketRequest(536904185, 0, 21, 10),
                buildMarketRequest(536870920, 0, 20, 10),
                buildMarketRequest(536903809, 0, 3, 10),
                null,
                null
        };

        packets[0].setDescription("科创板-涨幅榜" + suffix + " TIME=" + this.timeStamp);
        packets[1].setDescription("科创板-跌幅榜" + suffix + " TIME=" + this.timeStamp);
        packets[2].setDescription("科创板-5分钟涨跌幅" + suffix + " TIME=" + this.timeStamp);
        packets[3].setDescription("科创板-资金流入" + suffix + " TIME=" + this.timeStamp);
        packets[4].setDescription("科创板-换手率榜");
        packets[5].setDescription("科创板-量比");
        packets[6].setDescription("科创板-成交额");

        // Same field layout as buildMarketRequest but with header 74 and asc 1, sort 0 written by
        // hand; its reply is routed by header 74 to slot 7.
        packets[7] = new RequestPacket(2990);
        packets[7].writeShort(74);
        packets[7].writeInt(536870912);
        packets[7].writeByte(1);
        packets[7].writeByte(0);
        packets[7].writeShort(0);
        packets[7].writeShort(10);
        packets[7].setDescription("科创板-无涨跌限制" + suffix + " TIME=" + this.timeStamp);

        // Refills the codes when the vector has been cleared or was never filled, before they are
        // written into the packet.
        if (this.indexCodes == null || this.indexCodes.size() == 0) {
            initIndexes();
        }
        // Header 107 with flag 0; handleResponse recognises the reply by those two values and
        // stores its rows under key listTitles.length, one past the last ranking slot.
        packets[8] = new RequestPacket(2990);
        packets[8].writeShort(107);
        packets[8].writeInt(0);
        packets[8].writeStringArray(this.indexCodes);
        packets[8].setDescription("科创板-指数-列表" + suffix + " TIME=" + this.timeStamp);

        return new PacketRequest(packets);
    }

    @Override
    public void prepareAutoRequest() {
        if (this.autoRequest == null) {
            this.autoRequest = createStarBoardRequest(" 自动包 ");
            this.autoRequest.setDescription("沪深市场2----自动包  NioRequest");
            this.autoRequest.setAuto(Boolean.valueOf(true));
            int period = AppManager.getInstance().getRefreshPeriod();
            if (period == 0) {
                period = 5;
            }
            setAutoRequestPeriod(period * 1000);
            registRequestListener(this.autoRequest);
            setAutoRequest(this.autoRequest);
        }
        startAutoRequest();
        updateViews();
    }

    /**
     * Sends two one-shot 2206 requests with this fragment as listener; it is called after each
     * index-list reply, so the counts refresh at the same pace as the index list.
     */
    private void requestIndexStats() {
        if (!this.statsEnabled) {
            return;
        }
        RequestPacket shPacket = new RequestPacket(2206);
        shPacket.writeString("SH000001");
        shPacket.setDescription("沪深市场2-上证指数-涨跌家数 TIME=" + this.timeStamp);
        this.shIndexRequest = new PacketRequest(shPacket);
        this.shIndexRequest.setResponseListener(this);
        this.shIndexRequest.setDescription("沪深市场2-上证指数-涨跌家数--单次包 NioRequest TIME=" + this.timeStamp);

        RequestPacket szPacket = new RequestPacket(2206);
        szPacket.writeString("SZ399001");
        szPacket.setDescription("沪深市场2-深证指数-涨跌家数 TIME=" + this.timeStamp);
        this.szIndexRequest = new PacketRequest(szPacket);
        this.szIndexRequest.setResponseListener(this);
        this.szIndexRequest.setDescription("沪深市场2-深证指数-涨跌家数--单次包 NioRequest TIME=" + this.timeStamp);

        sendRequest(this.shIndexRequest);
        sendRequest(this.szIndexRequest);
    }

    /**
     * Writes header 72, the int flag, then asc before sort (the reverse of the parameter order), a
     * short 0 and the count; for example buildMarketRequest(536904184, 1, 1, 11) writes 72,
     * 536904184, 1, 1, 0, 11.
     */
    private RequestPacket buildMarketRequest(int flag, int sort, int asc, int count) {
        RequestPacket packet = new RequestPacket(2990);
        packet.writeShort(72);
        packet.writeInt(flag);
        packet.writeByte(asc);
        packet.writeByte(sort);
        packet.writeShort(0);
        packet.writeShort(count);
        return packet;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        ResponsePacket responsePacket = (ResponsePacket) response;
        if (responsePacket == null) {
            return;
        }
        ResponsePacket.Frame frame = responsePacket.getFrame();
        if (frame != null) {
            try {
                if (frame.type == 2955) {
                    PacketReader packetReader = new PacketReader(frame.data);
                    int offsetMarket = packetReader.readShort();
                    int sendId = packetReader.readShort();
                    packetReader.readShort();
                    int stockNum = packetReader.readShort();
                    int i;
                    // Headers 0, 57, 72 and 74 carry ranking rows; decoding stops at 10 rows even
                    // when stockNum is 11, so the slot-1 list receives at most 10 entries.
                    if (offsetMarket == 0 || offsetMarket == 57 || offsetMarket == 72 || offsetMarket == 74) {
                        ArrayList<MarketStockVo> list = new ArrayList();
                        // One decoder object is reused for every row, while each row gets a fresh
                        // MarketStockVo so list entries are distinct objects.
                        Stock2955Vo stock = new Stock2955Vo();
                        for (i = 0; i < stockNum && i < 10; i++) {
                            MarketStockVo marketStockVo = new MarketStockVo();
                            stock.decode(packetReader, offsetMarket, sendId);
                            marketStockVo.setStockCode(stock.code);
                            marketStockVo.checkIsSelfStock();
                            marketStockVo.setStockName(stock.name);
                            marketStockVo.setDecl(stock.decLen);
                            marketStockVo.setZs(stock.zshou);
                            marketStockVo.setZxData(stock.zx);
                            marketStockVo.setCje(stock.cje);
                            marketStockVo.setType(stock.type);
                            marketStockVo.ggss = stock.ggsm;
                            // Formats the rate with a sign: "--" is kept as is, a value containing
                            // "-" just gets "%", anything else gets "+" and "%", so "1.25" becomes
                            // "+1.25%" and "-0.80" becomes "-0.80%".
                            String fiveZhangfu = DisplayUtil.formatRate(stock.zsu, DisplayUtil.formatPrice(stock.zx, stock.decLen));
                            if (fiveZhangfu.trim().equals("--")) {
                                marketStockVo.setFiveZf(fiveZhangfu);
                            } else if (fiveZhangfu.contains("-")) {
                                marketStockVo.setFiveZf(fiveZhangfu + "%");
                            } else {
                                marketStockVo.setFiveZf("+" + fiveZhangfu + "%");
                            }
                            marketStockVo.setLoanable(stock.isLoanable);
                            // Passes zsu offset by 10000 against a reference of 10000; for example
                            // zsu -35 is passed as 9965.
                            marketStockVo.setFiveColor(DisplayUtil.getRateColor(stock.zsu + 10000, 10000));
                            // Net flow is drzjlr minus drzjlc, cast to long; results without "-"
                            // get a leading "+" so both signs are explicit, and the color comes
                            // from the sign of the same difference.
                            String je = Functions.formatAmount((long) (stock.drzjlr - stock.drzjlc));
                            if (!je.contains("-")) {
                                je = "+" + je;
                            }
                            marketStockVo.setJe(je);
                            marketStockVo.setJeColor(DisplayUtil.getSignColor(stock.drzjlr - stock.drzjlc));
                            // Turnover text "--" is kept unchanged, any other value gets a
                            // trailing "%".
                            String hsl = DisplayUtil.formatTurnover(stock.hs);
                            if (hsl.trim().equals("--")) {
                                marketStockVo.setHsl(hsl);
                            } else {
                                marketStockVo.setHsl(hsl + "%");
                            }
                            // Turnover text colour depends only on the theme, one fixed ARGB value
                            // for the white theme and another otherwise, not on the value shown.
                            if (AppState.getInstance().getThemeStyle() == ScreenEvent.WHITE) {
                                marketStockVo.setHslColor(-10066330);
                            } else {
                                marketStockVo.setHslColor(-5655360);
                            }
                            list.add(marketStockVo);
                        }
                        packetReader.close();
                        // In 2955 frames, header 0 selects a slot by sendId and header 57 always
                        // goes to slot 7; for sendId 33272 only row counts 10 and 11 are routed,
                        // and rows under headers 72 or 74 match no slot here and are not sent.
                        if (offsetMarket == 0 && sendId == 33272) {
                            switch (stockNum) {
                                case 10:
                                    sendListMessage(0, list);
                                    break;
                                case 11:
                                    sendListMessage(1, list);
                                    break;
                            }
                        } else if (offsetMarket == 0 && sendId == 32928) {
                            sendListMessage(2, list);
                        } else if (offsetMarket == 0 && sendId == 38032) {
                            sendListMessage(3, list);
                        } else if (offsetMarket == 0 && sendId == 33273) {
                            sendListMessage(4, list);
                        } else if (offsetMarket == 0 && sendId == 8) {
                            sendListMessage(5, list);
                        } else if (offsetMarket == 0 && sendId == 32897) {
                            sendListMessage(6, list);
                        } else if (offsetMarket == 57) {
                            sendListMessage(7, list);
                        }
                        // Runs after routing even when no slot was matched.
                        onListDataUpdated();
                    } else if (offsetMarket != 107) {
                        packetReader.close();
                    } else if (offsetMarket == 107 && sendId == 0) {
                        try {
                            ArrayList<MarketStockVo> dataList = new ArrayList<>();
                            for (i = 0; i < stockNum; i++) {
                                MarketStockVo vo = new MarketStockVo();
                                String code = packetReader.readString();
                                String name = packetReader.readString();
                                vo.setStockCode(code);
                                vo.setStockName(name);
                                vo.setDecl(packetReader.readByte());
                                vo.setType(packetReader.readByte());
                                vo.setZs(packetReader.readInt());
                                packetReader.readInt();
                                vo.setZxData(packetReader.readInt());
                                packetReader.readInt();
                                packetReader.readInt();
                                vo.setCje(packetReader.readInt());
                                vo.setLoanable(false);
                                dataList.add(vo);
                            }
                            // Stored directly under key listTitles.length (8), beside slots 0–7,
                            // instead of going through the handler, and the adapter is notified at
                            // once.
                            this.listDataMap.put(this.listTitles.length, dataList);
                            if (this.listAdapter != null) {
                                this.listAdapter.notifyDataSetChanged();
                            }
                            // Count requests follow every successful index-list decode.
                            requestIndexStats();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closed after the inner try so the reader is released even when row
                        // decoding fails.
                        packetReader.close();
                    } else {
                        packetReader.close();
                    }
                } else if (frame.type == 2990) {
                    // Same flow as the 2955 branch, but sendId is read as an int, so every later
                    // field sits two bytes further into the frame.
                    PacketReader packetReader = new PacketReader(frame.data);
                    int offsetMarket = packetReader.readShort();
                    int sendId = packetReader.readInt();
                    packetReader.readShort();
                    int stockNum = packetReader.readShort();
                    int i;
                    if (offsetMarket == 0 || offsetMarket == 57 || offsetMarket == 72 || offsetMarket == 74) {
                        ArrayList<MarketStockVo> list = new ArrayList();
                        Stock2990Vo stock = new Stock2990Vo();
                        // Same row conversion as for 2955 frames plus lb and the board and receipt
                        // flags carried by Stock2990Vo.
                        for (i = 0; i < stockNum && i < 10; i++) {
                            MarketStockVo marketStockVo = new MarketStockVo();
                            stock.decode(packetReader, offsetMarket, sendId);
                            marketStockVo.setStockCode(stock.code);
                            marketStockVo.checkIsSelfStock();
                            marketStockVo.setStockName(stock.name);
                            marketStockVo.setDecl(stock.decLen);
                            marketStockVo.setZs(stock.zshou);
                            marketStockVo.setZxData(stock.zx);
                            marketStockVo.setCje(stock.cje);
                            marketStockVo.setType(stock.type);
                            marketStockVo.ggss = stock.ggsm;
                            marketStockVo.setLb(stock.lb);
                            String fiveZhangfu = DisplayUtil.formatRate(stock.zsu, DisplayUtil.formatPrice(stock.zx, stock.decLen));
                            if (fiveZhangfu.trim().equals("--")) {
                                marketStockVo.setFiveZf(fiveZhangfu);
                            } else if (fiveZhangfu.contains("-")) {
                                marketStockVo.setFiveZf(fiveZhangfu + "%");
                            } else {
                                marketStockVo.setFiveZf("+" + fiveZhangfu + "%");
                            }
                            marketStockVo.setLoanable(stock.isLoanable);
                            marketStockVo.isKStock = stock.isKStock;
                            marketStockVo.isChuangYe = stock.isChuangYe;
                            marketStockVo.isChuangYeZhuCe = stock.isChuangYeZhuCe;
                            marketStockVo.gdr = stock.gdr;
                            marketStockVo.isCDR = stock.isCDR;
                            marketStockVo.setFiveColor(DisplayUtil.getRateColor(stock.zsu + 10000, 10000));
                            String je = Functions.formatAmount((long) (stock.drzjlr - stock.drzjlc));
                            if (!je.contains("-")) {
                                je = "+" + je;
                            }
                            marketStockVo.setJe(je);
                            marketStockVo.setJeColor(DisplayUtil.getSignColor(stock.drzjlr - stock.drzjlc));
                            String hsl = DisplayUtil.formatTurnover(stock.hs);
                            if (hsl.trim().equals("--")) {
                                marketStockVo.setHsl(hsl);
                            } else {
                                marketStockVo.setHsl(hsl + "%");
                            }
                            if (AppState.getInstance().getThemeStyle() == ScreenEvent.WHITE) {
                                marketStockVo.setHslColor(-10066330);
                            } else {
                                marketStockVo.setHslColor(-5655360);
                            }
                            list.add(marketStockVo);
                        }
                        packetReader.close();
                        // In 2990 frames, header 72 selects a slot by the flag packed in
                        // createStarBoardRequest, e.g. flag 536903840 goes to slot 2, and header
                        // 74 goes to slot 7; rows under headers 0 or 57 match no slot here.
                        if (offsetMarket == 72 && sendId == 536904184) {
                            switch (stockNum) {
                                case 10:
                                    sendListMessage(0, list);
                                    break;
                                case 11:
                                    sendListMessage(1, list);
                                    break;
                            }
                        } else if (offsetMarket == 72 && sendId == 536903840) {
                            sendListMessage(2, list);
                        } else if (offsetMarket == 72 && sendId == 536908944) {
                            sendListMessage(3, list);
                        } else if (offsetMarket == 72 && sendId == 536904185) {
                            sendListMessage(4, list);
                        } else if (offsetMarket == 72 && sendId == 536870920) {
                            sendListMessage(5, list);
                        } else if (offsetMarket == 72 && sendId == 536903809) {
                            sendListMessage(6, list);
                        } else if (offsetMarket == 74) {
                            sendListMessage(7, list);
                        }
                        // Runs after routing even when no slot was matched.
                        onListDataUpdated();
                    } else if (offsetMarket != 107) {
                        packetReader.close();
                    } else if (offsetMarket == 107 && sendId == 0) {
                        try {
                            ArrayList<MarketStockVo> dataList = new ArrayList<>();
                            for (i = 0; i < stockNum; i++) {
                                MarketStockVo vo = new MarketStockVo();
                                String code = packetReader.readString();
                                String name = packetReader.readString();
                                vo.setStockCode(code);
                                vo.setStockName(name);
                                vo.setDecl(packetReader.readByte());
                                vo.setType(packetReader.readByte());
                                vo.setZs(packetReader.readInt());
                                packetReader.readInt();
                                vo.setZxData(packetReader.readInt());
                                packetReader.readInt();
                                packetReader.readInt();
                                vo.setCje(packetReader.readInt());
                                vo.setLoanable(false);
                                dataList.add(vo);
                            }
                            this.listDataMap.put(this.listTitles.length, dataList);
                            if (this.listAdapter != null) {
                                this.listAdapter.notifyDataSetChanged();
                            }
                            requestIndexStats();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        packetReader.close();
                    } else {
                        packetReader.close();
                    }
                } else if (frame.type == 2206) {
                    // Reads up, flat and down counts as shorts; the four ints that follow are read
                    // and discarded.
                    PacketReader packetReader = new PacketReader(frame.data);
                    int upNum = packetReader.readShort();
                    int flatNum = packetReader.readShort();
                    int downNum = packetReader.readShort();
                    packetReader.readInt();
                    packetReader.readInt();
                    packetReader.readInt();
                    packetReader.readInt();
                    packetReader.close();
                    // Compares request identity, so a reply to an older request object that a
                    // later requestIndexStats call replaced matches neither field and is dropped.
                    if (request == this.szIndexRequest) {
                        this.counts.szUp = upNum;
                        this.counts.szFlat = flatNum;
                        this.counts.szDown = downNum;
                        updateCountViews();
                    } else if (request == this.shIndexRequest) {
                        this.counts.shUp = upNum;
                        this.counts.shFlat = flatNum;
                        this.counts.shDown = downNum;
                        updateCountViews();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The slot index travels as what and the row list as obj, so list updates are applied by the
     * inherited handler rather than here.
     */
    private void sendListMessage(int what, ArrayList<MarketStockVo> list) {
        Message msg = this.handler.obtainMessage(what, list);
        this.handler.sendMessage(msg);
    }

    @Override
    public void onMoreClicked(int position) {
        Bundle bundle = new Bundle();
        Intent intent = null;
        int index = 3;
        if (AppConfig.hasExtraMarketTab()) {
            index = 4;
        }
        // Fetched on every click but used only at position 2, where list.get(3) needs at least
        // four children.
        List<MarketVo> list = MarketManager.get().getChildList("决策");
        if (position == 0) {
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(index);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putByte("SortType", (byte) 0);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == 1) {
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(index);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putByte("SortType", (byte) 1);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == 2) {
            MarketVo vo = list.get(3);
            vo.setCurrentChild(2);
            bundle.putParcelable("market_vo", vo);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == 3) {
            MarketVo vo = new MarketVo("科创板个股资金", true, false, 72);
            bundle.putParcelable("market_vo", vo);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == 4) {
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(index);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 21);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == 5) {
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(index);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 20);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == 6) {
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            marketVo.setCurrentChild(index);
            bundle.putParcelable("market_vo", marketVo);
            bundle.putInt("sequenceID", 3);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == 7) {
            MarketVo vo = new MarketVo("科创板无涨跌停", false, false, 74);
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 1);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        } else if (position == -100) {
            MarketVo marketVo = MarketManager.get().getMarketVo("沪深市场");
            bundle.putInt("child_index", 1);
            if (AppConfig.hasExtraMarketTab()) {
                marketVo.setCurrentChild(2);
            } else {
                marketVo.setCurrentChild(1);
            }
            bundle.putParcelable("market_vo", marketVo);
            intent = new Intent(getActivity(), MarketListScreenActivity.class);
        }
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        this.timeStamp = DATE_FORMAT.format(new Date());
        int period = AppManager.getInstance().getRefreshPeriod();
        if (period == 0) {
            period = 5;
        }
        setAutoRequestPeriod(period * 1000);
        this.autoRequest = createStarBoardRequest(" 自动包 ");
        this.autoRequest.setDescription("科创板----自动包  NioRequest TIME=" + this.timeStamp);
        registRequestListener(this.autoRequest);
        setAutoRequest(this.autoRequest);
        startAutoRequest();
        sendRequest(this.autoRequest);
        updateViews();
    }

    @Override
    public void setUserVisibleHint(boolean show) {
        super.setUserVisibleHint(show);
    }

    @Override
    public void onHiddenChanged(boolean show) {
        super.onHiddenChanged(show);
    }

    @Override
    public void reload() {
        super.reload();
        refreshData();
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
    }

    /**
     * Shows each count as the sum of both exchanges, e.g. shUp 1200 plus szUp 1500 gives "2700家";
     * the fixed and the floating header are each updated only when they exist.
     */
    private void updateCountViews() {
        if (this.indexHeaderView != null) {
            ((TextView) this.indexHeaderView.findViewById(R.id.sz)).setText((this.counts.shUp + this.counts.szUp) + "家");
            ((TextView) this.indexHeaderView.findViewById(R.id.pp)).setText((this.counts.shFlat + this.counts.szFlat) + "家");
            ((TextView) this.indexHeaderView.findViewById(R.id.xd)).setText((this.counts.shDown + this.counts.szDown) + "家");
        }
        if (this.floatIndexHeaderView != null) {
            ((TextView) this.floatIndexHeaderView.findViewById(R.id.sz)).setText((this.counts.shUp + this.counts.szUp) + "家");
            ((TextView) this.floatIndexHeaderView.findViewById(R.id.pp)).setText((this.counts.shFlat + this.counts.szFlat) + "家");
            ((TextView) this.floatIndexHeaderView.findViewById(R.id.xd)).setText((this.counts.shDown + this.counts.szDown) + "家");
        }
    }

    protected void initViews() {
    }

    @Override
    public void onPositionSelected(int position) {
    }

    /**
     * Plain holder with zero defaults; each exchange's three values are overwritten separately
     * when its reply arrives, so a displayed sum can combine a fresh value for one exchange with
     * an older one for the other.
     */
    public static class MarketCounts {
        public int shUp = 0;
        public int shFlat = 0;
        public int shDown = 0;
        public int szUp = 0;
        public int szFlat = 0;
        public int szDown = 0;
    }
}
