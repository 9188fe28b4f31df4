/*
 * Shows three Beijing exchange ranking lists (gainers, decliners, turnover) by sending one
 * combined request of three protocol-2990 packets and refreshing it periodically. loadData builds
 * the request from the titles array, registers it for auto-refresh and sends it at once.
 * parseResponse decodes each response frame into at most ten MarketStockVo rows.
 * RankRequest.toSortIndex maps the frame back to a list index, and the rows are posted to the
 * inherited handler with that index as the message code. The titles drive everything: their order
 * sets packet order and click targets, and their exact text selects the ranking parameters in
 * RankRequest.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.android.dazhihui.AppState;
import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 北交所-涨跌-成交
 */
public class MarketBJStockExchangeFragment extends MarketBaseFragment {

    /**
     * Latest combined request. It is replaced on every loadData call, so handleResponse clears the
     * running flag only for the newest one.
     */
    private PacketRequest marketRequest;
    /**
     * One list per title, created in loadData the first time it runs. Parsed rows are posted
     * through the handler rather than written here.
     */
    private ArrayList<ArrayList<MarketStockVo>> sortedLists = new ArrayList<>();

    public MarketBJStockExchangeFragment() {
        super();
        this.pageSize = 15;
        // Titles must match the case labels in RankRequest.applyRankType exactly. Any other text
        // leaves the default ranking parameters.
        this.titles = new String[]{"涨幅榜", "跌幅榜", "成交榜"};
        this.footerView = null;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first visible load goes through refreshData, so stale rows are cleared before the
        // new request goes out.
        refreshData();
    }

    public void refreshData() {
        if (this.dataList != null) {
            this.dataList.clear();
        }
        if (adapters != null && adapters.length > 0) {
            for (MarketListAdapter adapter : adapters) {
                // Clearing each adapter empties the on-screen lists until fresh responses arrive.
                adapter.setData(null, adapter);
            }
        }
        this.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.loadData();
    }

    @Override
    public void loadData() {
        super.loadData();

        // Filled only once, so repeated loadData calls keep the same per-title lists.
        if (sortedLists.size() == 0) {
            for (int i = 0; i < titles.length; i++) {
                ArrayList<MarketStockVo> dataList = new ArrayList<>();
                sortedLists.add(dataList);
            }
        }

        // A zero setting falls back to 5 seconds. For example, a setting of 3 gives a 3000 ms
        // auto-request period.
        int s = AppManager.getInstance().getRefreshSeconds();
        if (s == 0) {
            s = 5;
        }
        this.setAutoRequestPeriod(1000L * s);
        // A new request object is built on each call and serves both as the auto-refresh request
        // and as the one sent immediately below.
        marketRequest = buildRequest();
        marketRequest.setDebugName("北交所----自动包 " + " NioRequest");
        marketRequest.setRunning(Boolean.TRUE);
        this.registRequestListener(marketRequest);
        this.setAutoRequest(marketRequest);
        sendRequest(marketRequest);
        this.showProgress();
        refreshTimeStamp();
    }

    private PacketRequest buildRequest() {
        int len = titles.length;
        RequestPacket[] packets = new RequestPacket[len];
        for (int i = 0; i < len; i++) {
            // Packet i corresponds to titles[i], so the title order fixes the packet order.
            RequestPacket rp = buildPacket(new RankRequest(titles[i]));
            packets[i] = rp;
        }
        return new PacketRequest(packets);
    }

    private RequestPacket buildPacket(RankRequest request) {
        RequestPacket requestPacket = new RequestPacket(2990);
        // The request fields are written in a fixed order: market, sort id, request type, sort
        // type, start, count, then a readable description string. Start is always 0, so each
        // ranking begins at its first row.
        requestPacket.writeInt(request.requestId);//市场 47
        requestPacket.writeShort(request.sortId);//排序id 2字节
        requestPacket.writeByte(request.requestType);
        requestPacket.writeByte(request.sortType);
        requestPacket.writeInt(0);//起始位置
        requestPacket.writeInt(request.count);//请求个数 4字节

        String comments = String.format(Locale.CHINESE, "市场-北交所-%s,requestId:%d,requestType:%d,sortId:%d,sortType:%d,count:%d", request.rankName, request.requestId, request.requestType, request.sortId, request.sortType, request.count);
        requestPacket.writeString(comments);
        return requestPacket;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Only the current request has its running flag cleared. Frames from any request are still
        // parsed.
        if (request == this.marketRequest) {
            request.setRunning(Boolean.FALSE);
        }
        ResponsePacket resp = (ResponsePacket) response;
        // Null responses and empty frames return before the try block, so they leave the progress
        // indicator as it is.
        if (resp == null) {
            return;
        }
        ResponsePacket.ResponseFrame res = resp.getFrame();
        if (res == null || res.data == null || res.data.length == 0) {
            return;
        }
        try {
            // Frames of other protocols are not parsed but still reach the finally block that
            // hides progress.
            if (res.protocolId == 2990) {
                parseResponse(res);
            }
        } catch (Exception e) {
            Functions.logError("北交所", res.protocolId + "数据解析失败：" + e.toString());
        } finally {
            hideProgress();
        }
    }

    private void parseResponse(ResponsePacket.ResponseFrame res) {
        ArrayList<MarketStockVo> dataList = new ArrayList<>();

        PacketReader reader = new PacketReader(res.data);
        // The response header differs from the request layout: market, sort id, one skipped int,
        // then the row count.
        int market = reader.readInt();
        int sortId = reader.readShort();
        reader.readInt();
        int count = reader.readInt();//请求数量4字节

        // One decoder object is reused for every row, while each row gets its own MarketStockVo
        // filled from the decoder's current fields.
        Stock2990Vo stockVo = new Stock2990Vo();
        // At most ten rows are decoded even when the count is larger, as with the decliners
        // request that asks for 11.
        for (int i = 0; i < count && i < 10; i++) {
            MarketStockVo vo = new MarketStockVo();
            stockVo.decode(reader, market, sortId);
            fillStockVo(stockVo, vo);
            dataList.add(vo);
        }
        reader.close();
        // The count read from the header, not the number of rows kept, picks the list. Sort id 0
        // with 10 gives 0, sort id 0 with 11 gives 1, and sort id 3 gives 2.
        int index = RankRequest.toSortIndex(sortId, count);
        sendListMessage(index, dataList);
    }

    private void fillStockVo(Stock2990Vo src, MarketStockVo dist) {
        dist.setStockCode(src.code);
        dist.checkIsSelfStock();
        dist.setStockName(src.name);
        dist.setDecl(src.decLen);
        dist.setZs(src.zshou);
        dist.setZxData(src.zx);
        dist.setCje(src.cje);
        dist.setType(src.type);
        dist.ggss = src.ggsm;
        dist.setLb(src.lb);
        dist.isKStock = src.isKStock;
        dist.gdr = src.gdr;
        dist.isCDR = src.isCDR;

        // Change text keeps "--" unchanged. A value already carrying a minus sign gets only "%",
        // and any other value gets both "+" and "%", so 1.23 becomes +1.23%.
        String zfbj = DisplayUtil.formatPercent(src.zsu, DisplayUtil.formatValue(src.zx, src.decLen));
        if (zfbj.trim().equals("--")) {
            dist.setFiveZf(zfbj);
        } else if (zfbj.contains("-")) {
            dist.setFiveZf(zfbj + "%");
        } else {
            dist.setFiveZf("+" + zfbj + "%");
        }
        dist.setLoanable(src.isLoanable);
        int scolor = DisplayUtil.getRatioColor(src.zsu + 10000, 10000);
        dist.setFiveColor(scolor);

        // Net amount is inflow minus outflow, cast to long before formatting. With inflow 500 and
        // outflow 200, the text is the formatted 300 with a leading "+".
        String mje = Functions.formatAmount((long) (src.drzjlr - src.drzjlc));
        mje = mje.contains("-") ? mje : "+" + mje;
        dist.setJe(mje);
        scolor = DisplayUtil.getAmountColor(src.drzjlr - src.drzjlc);
        dist.setJeColor(scolor);

        // Turnover keeps "--" unchanged and otherwise gets a "%" suffix.
        String hs = DisplayUtil.formatRatio(src.hs);
        if (hs.trim().equals("--")) {
            dist.setHsl(hs);
        } else {
            dist.setHsl(hs + "%");
        }

        // Turnover colour depends only on the theme, not on the value.
        if (AppState.getInstance().getTheme() == ScreenEvent.WHITE) {
            scolor = 0xff666666;
        } else {
            scolor = 0xffa9b4c0;
        }
        dist.setHslColor(scolor);
    }

    private void sendListMessage(int what, ArrayList<MarketStockVo> list) {
        // The message code is the list index from toSortIndex. The handler owned by the base
        // fragment applies the list.
        Message msg = handler.obtainMessage(what, list);
        handler.sendMessage(msg);
    }

    @Override
    public void netException(Request request, Exception e) {
        if (request == this.marketRequest) {
            // A toast appears only while the request is still marked running, so an already
            // answered request stays silent. The flag is then cleared.
            if (request.isRunning() == Boolean.TRUE) {
                showToast(R.string.request_data_exception);
            }
            request.setRunning(Boolean.FALSE);
        }
    }

    @Override
    public void handleTimeout(Request request) {
        // After the base handling, a timeout only clears the running flag and shows no message.
        super.handleTimeout(request);
        if (request == this.marketRequest) {
            if (request.isRunning() == Boolean.TRUE) {
            }
            request.setRunning(Boolean.FALSE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Ranking parameters are rebuilt from the clicked title, so the full list opens with the
        // same type and sort. Gainers and decliners both send sequenceID 1 and differ only in
        // SortType.
        RankRequest request = new RankRequest(this.titles[position]);
        Bundle bundle = new Bundle();
        MarketVo vo = MarketManager.get().getMarketVo("沪深市场");
        bundle.putInt("child_index", 1);
        vo.setCurrentChild(1);
        bundle.putInt("sequenceID", request.requestType);
        bundle.putByte("SortType", request.sortType);
        bundle.putParcelable("market_vo", vo);
        Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
        intent.putExtras(bundle);
        startScreen(intent);
    }

    public static class RankRequest {
        /**
         * These defaults stay in place when the name matches no case in applyRankType.
         */
        int requestId = 47;
        int sortId = 0;
        int requestType = 0;
        byte sortType = 0;
        int count = 10;
        String rankName;

        RankRequest(String name) {
            this.rankName = name;
            applyRankType(name);
        }

        private void applyRankType(String name) {
            switch (name) {
                case "涨幅榜":
                    this.requestType = 1;
                    this.sortType = 0;
                    this.sortId = 0;
                    this.count = 10;
                    break;
                case "跌幅榜":
                    this.requestType = 1;
                    this.sortType = 1;
                    this.sortId = 0;
                    // toSortIndex tells decliners from gainers by this count of 11, because both
                    // use sort id 0. Changing either count breaks the list routing.
                    this.count = 11;
                    break;
                case "成交榜":
                    this.requestType = 3;
                    this.sortType = 0;
                    this.sortId = 3;
                    this.count = 10;
                    break;
            }
        }

        /**
         * 由响应中的排序id和数量得到榜单的下标
         */
        public static int toSortIndex(int sortId, int count) {
            // With sort id 0, any count other than 10 maps to the decliners list. Every nonzero
            // sort id maps to the turnover list.
            if (sortId == 0) {
                if (count == 10) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 2;
            }
        }
    }
}
