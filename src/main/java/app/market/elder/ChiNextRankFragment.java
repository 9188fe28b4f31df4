/*
 * Shows a market's stock rankings: it batches eight 3402 ranking packets (rise, fall, five-minute,
 * early listing, fund flow, turnover, volume ratio, amount) into one request, sends it and
 * re-sends it on a timer. Each 3402 response is decoded into a list of at most ten MarketStockVo
 * rows and posted to the handler with its ranking index as the message code, then the list view is
 * redrawn. Which ranking a response belongs to is recovered from its sequence id, field mask and
 * row count, so buildRequest, getRankCode and handleStockData must stay in step. Tapping a ranking
 * opens a full list screen through openSubMarket.
 */
package app.market.elder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.util.FeatureConfig;
import app.util.PriceFormat;
import app.delegate.dispatch.AppConfig;
import app.click.FontScale;
import d.g.e.stocklist.StockListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 创业板
 */
public class ChiNextRankFragment extends BaseScreen {

    /**
     * The title and visibility arrays must be set before initRequest, because building the request
     * reads rankTitles to pick each ranking's field mask.
     */
    public ChiNextRankFragment() {
        rankTitles = new String[]{"涨幅榜", "跌幅榜", "5分钟涨幅榜", "上市初期", "资金流", "换手率", "量比", "成交额"};
        columnVisible = new boolean[]{true, true, true, true, true, true, true, true};
        rowVisible = new boolean[]{true, true, true, true, true, true, true, true};
        sortVisible = new boolean[]{true, true, true, true, true, true, true, true};
        initRequest();
    }

    /**
     * Uses the default locale; only lastUpdate is formatted with it, while request tags use a
     * separate Chinese-locale formatter.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Each TYPE_ value is an index into rankTitles and also the message code posted by
     * sendListMessage. Because these fields are not final, they cannot be case labels, so callers
     * compare them in if chains.
     */
    public static int TYPE_RISE = 0;
    public static int TYPE_FALL = 1;
    public static int TYPE_FIVE_MIN = 2;
    public static int TYPE_LISTING = 3;
    public static int TYPE_FUND_FLOW = 4;
    public static int TYPE_TURNOVER = 5;
    public static int TYPE_VOLUME_RATIO = 6;
    public static int TYPE_AMOUNT = 7;

    /**
     * Holds the batch built by the latest startRefresh; each refresh replaces it with a new one.
     */
    public NioRequest request;

    public String lastUpdate;

    public Map<Integer, ArrayList<MarketStockVo>> stockLists = new HashMap<>();
    public boolean[] enabled = { true, true, true, true, true, true, true, true,
            true, true };

    /**
     * Writes the body in this fixed order: sequence id, field mask, fieldOrder byte, marketId
     * byte, a zero short, then sortCount. fieldOrder is written before marketId, which is the
     * reverse of the parameter order.
     */
    public final RequestPacket buildPacket(int sequenceId, long code, int marketId,
                                      int fieldOrder, int sortCount) {
        RequestPacket packet = new RequestPacket(3402);
        packet.writeShort(sequenceId);
        packet.writeLong(code);
        packet.writeByte(fieldOrder);
        packet.writeByte(marketId);
        packet.writeShort(0);
        packet.writeShort(sortCount);
        return packet;
    }

    /**
     * Every ranking except early listing goes out under sequence id 25; handleStockData accepts 25
     * and 82 as ranking replies.
     */
    public final RequestPacket buildRankPacket(long code, int marketId,
                                          int fieldOrder, int sortCount) {
        return buildPacket(25, code, marketId, fieldOrder, sortCount);
    }

    /**
     * The fieldOrder values used here (17, 21, 20, 3) are the same numbers openSubMarket passes as
     * sequenceID for the matching full-list screen.
     */
    public final NioRequest buildRequest() {
        String sTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINESE).format(new Date());
        List<RequestPacket> packets = new ArrayList<RequestPacket>();
        // Rise and fall ask for the same field mask, so they differ only in the marketId byte (0
        // or 1) and in sortCount (10 or 11). handleStockData uses the returned count to tell their
        // replies apart.
        RequestPacket packetRise = buildRankPacket(getRankCode(rankTitles[TYPE_RISE]), 0,
                1, 10);
        packetRise.setTag("创业板-涨幅榜 TIME=" + sTime);
        packets.add(packetRise);

        RequestPacket packetFall = buildRankPacket(getRankCode(rankTitles[TYPE_FALL]), 1,
                1, 11);
        packetFall.setTag("创业板-跌幅榜 TIME=" + sTime);
        packets.add(packetFall);

        RequestPacket packet5Rise = buildRankPacket(getRankCode(rankTitles[TYPE_FIVE_MIN]),
                0, 25, 10);
        packet5Rise.setTag("创业板-5分钟涨跌幅 TIME=" + sTime);
        packets.add(packet5Rise);

        RequestPacket packetFundFlow = buildRankPacket(
                getRankCode(rankTitles[TYPE_FUND_FLOW]), 0, 17, 10);
        packetFundFlow.setTag("创业板-资金流入 TIME=" + sTime);
        packets.add(packetFundFlow);

        RequestPacket packetTurnover = buildRankPacket(
                getRankCode(rankTitles[TYPE_TURNOVER]), 0, 21, 10);
        packetTurnover.setTag("创业板-换手率榜 TIME=" + sTime);
        packets.add(packetTurnover);

        RequestPacket packetVolRatio = buildRankPacket(
                getRankCode(rankTitles[TYPE_VOLUME_RATIO]), 0, 20, 10);
        packetVolRatio.setTag("创业板-量比 TIME=" + sTime);
        packets.add(packetVolRatio);

        RequestPacket packetAmount = buildRankPacket(
                getRankCode(rankTitles[TYPE_AMOUNT]), 0, 3, 10);
        packetAmount.setTag("创业板-成交额 TIME=" + sTime);
        packets.add(packetAmount);

        // Early listing shares the rise/fall mask but uses sequence id 82, and that id alone
        // routes its reply.
        RequestPacket packetNoLimit = buildPacket(82,
                getRankCode(rankTitles[TYPE_LISTING]), 0, 1, 10);
        packetNoLimit.setTag("创业板-无涨跌限制 TIME=" + sTime);
        packets.add(packetNoLimit);

        NioRequest nioRequest = new NioRequest();
        nioRequest.setRequestList(packets);
        nioRequest.setDescription("创业板----自动包  NioRequest TIME=" + sTime);
        return nioRequest;
    }

    // Field mask requested for each ranking, added to the base mask
    public final long getRankCode(String rankItem) {
        // Titles not named in the switch get only the base mask. The case strings must match
        // rankTitles exactly, or those rankings fall back to the base mask and no longer line up
        // with the replies.
        long code = Functions.getFieldMask(0);
        switch (rankItem) {
            case "量比":
                code |= 8L;
                break;
            case "5分钟涨幅榜":
                code |= 32928L;
                break;
            case "跌幅榜":
            case "涨幅榜":
            case "上市初期":
                code |= 33272L;
                break;
            case "成交额":
                code |= 32897L;
                break;
            case "换手率":
                code |= 33273L;
                break;
            case "资金流":
                code |= 38032L;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * The header is read in order: function id, the field mask echoed back, one skipped short,
     * then the row count. The rows follow, and each is decoded through a single Stock3402Vo that
     * is reused for every row.
     */
    public final void handleStockData(ResponsePacket.ResponseData body) {
        PacketReader reader = new PacketReader(body.body);
        int funcId = reader.readShort();
        long subType = reader.readLong();
        reader.readShort();
        int stockCount = reader.readShort();
        ArrayList<MarketStockVo> marketStockList = new ArrayList<>();
        if (funcId == 107) {
            Stock3402Vo vo = new Stock3402Vo();
            for (int i = 0; i < stockCount; ++i) {
                MarketStockVo stockVo = new MarketStockVo();
                vo.decode(reader, funcId, subType);
                stockVo.update(vo);
                stockVo.setLoanable(false);
                marketStockList.add(stockVo);
            }
            // The 107 reply keeps every row and is stored under key rankTitles.length (8), one
            // past the last ranking index.
            rankData.put(rankTitles.length, marketStockList);
        } else if (funcId == 25 || funcId == 82) {
            Stock3402Vo vo = new Stock3402Vo();
            for (int i = 0; i < stockCount; ++i) {
                // Shows at most ten rows. A fall reply that reports 11 rows stops at i = 10, so
                // ten rows are decoded, and the list is still sent as TYPE_FALL because stockCount
                // was read from the header.
                if (i >= 10)
                    break;
                MarketStockVo stockVo = new MarketStockVo();
                vo.decode(reader, funcId, subType);
                stockVo.update(vo);
                String zf = PriceFormat.computeChangeRate(vo.zsu,
                        PriceFormat.toPriceValue(vo.zx, vo.decLen));
                // "--" passes through unchanged, negative values keep their own sign, and others
                // get a plus sign. For example "1.23" becomes "+1.23%" and "-0.50" stays "-0.50%".
                if (zf.trim().equals("--")) {
                    stockVo.setFiveZf(zf);
                } else if (zf.contains("-")) {
                    stockVo.setFiveZf(zf + "%");
                } else {
                    stockVo.setFiveZf("+" + zf + "%");
                }
                stockVo.setLoanable(vo.isLoanable);
                // Adding 10000 to both sides means only the sign of zsu decides the color.
                stockVo.setFiveColor(PriceFormat.changeColor(vo.zsu + 10000, 10000));
                // The net fund figure is inflow minus outflow. A positive result gets a "+" so its
                // sign shows the same way as the change rate.
                String je = Functions.formatAmount(vo.drzjlr - vo.drzjlc);
                if (je.contains("-")) {
                    stockVo.setJe(je);
                } else {
                    stockVo.setJe("+" + je);
                }
                stockVo.setJeColor(PriceFormat.changeAmountColor(vo.drzjlr - vo.drzjlc));
                String hsl = PriceFormat.formatTurnover(vo.hs);
                if (hsl.trim().equals("--")) {
                    stockVo.setHsl(hsl);
                } else {
                    stockVo.setHsl(hsl + "%");
                }
                if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE){
                    stockVo.setHslColor(0xff666666);
                } else {
                    stockVo.setHslColor(0xffa9b4c0);
                }
                marketStockList.add(stockVo);
            }
            reader.release();
            // The sequence id check must come first: the listing packet uses the same mask as rise
            // and fall, and the mask alone would send its rows to TYPE_RISE.
            if (funcId == 82) {
                sendListMessage(TYPE_LISTING, marketStockList);
            } else if (subType == getRankCode(rankTitles[TYPE_RISE])) {
                // Rise and fall share a field mask; the requested count tells them apart
                if (stockCount == 10) {
                    sendListMessage(TYPE_RISE, marketStockList);
                } else if (stockCount == 11) {
                    sendListMessage(TYPE_FALL, marketStockList);
                }
            } else if (subType == getRankCode(rankTitles[TYPE_FIVE_MIN])) {
                sendListMessage(TYPE_FIVE_MIN, marketStockList);
            } else if (subType == getRankCode(rankTitles[TYPE_FUND_FLOW])) {
                sendListMessage(TYPE_FUND_FLOW, marketStockList);
            } else if (subType == getRankCode(rankTitles[TYPE_TURNOVER])) {
                sendListMessage(TYPE_TURNOVER, marketStockList);
            } else if (subType == getRankCode(rankTitles[TYPE_VOLUME_RATIO])) {
                sendListMessage(TYPE_VOLUME_RATIO, marketStockList);
            } else if (subType == getRankCode(rankTitles[TYPE_AMOUNT])) {
                sendListMessage(TYPE_AMOUNT, marketStockList);
            } else {
                String msg = "requestType=" + subType;
            }
        } else {
            reader.release();
        }
        // Runs after every 3402 reply, including replies that match no ranking.
        updateListView();
    }

    public final void initRequest() {
        // The timestamp is taken once, here, and not on each refresh.
        lastUpdate = timeFormat.format(new Date());
        startRefresh();
    }

    public final void startRefresh() {
        // A setting of 0 falls back to 5 seconds, so the period becomes 5000 ms.
        int sec = AppConfig.getInstance().getAutoRefreshSeconds();
        if (sec == 0) {
            sec = 5;
        }
        setAutoRequestPeriod(sec * 1000);
        // A fresh request is built on every call so that its tags carry the current time. It is
        // registered and set as the automatic request before the timer starts, then also sent once
        // right away, so data does not wait a full period.
        request = buildRequest();
        registRequestListener(request);
        setAutoRequest(request);
        startAutoRequestPeriod();
        sendRequest(request);
    }

    public final void sendListMessage(int type, ArrayList<MarketStockVo> data) {
        // The ranking index becomes the message code and the list becomes its object; the handler
        // uses the code to pick which list to fill.
        Message msg = handler.obtainMessage(type, data);
        handler.sendMessage(msg);
    }

    @Override
    public void changeDzhFont() {
        // Returns early when the view has not been created, since there are no labels to resize
        // yet.
        if (rootView == null)
            return;
        if (this.adapters != null) {
            for (StockListAdapter adapter : this.adapters) {
                adapter.recycle();
            }
        }
        if (labelLayouts != null) {
            for (RelativeLayout l : labelLayouts) {
                TextView tv = (TextView) l.findViewById(R.id.market_label_title);
                // Titles are rescaled from a 14 sp base so they follow the user's font size
                // setting.
                tv.setTextSize(FontScale.getInstance().scaleBase(14.0F));
            }
        }
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        // A null look face keeps the base class handling only; face values other than WHITE and
        // BLACK leave the backgrounds unchanged.
        if (lookface != null) {
            switch (lookface) {
                case WHITE:
                    if (rootView != null){
                        rootView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
                    }
                    if (pullToRefreshView != null){
                        pullToRefreshView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
                    }
                    break;
                case BLACK:
                    if (rootView != null){
                        rootView.setBackgroundResource(R.color.theme_3x_dark_market_bg);
                    }
                    if (pullToRefreshView != null){
                        pullToRefreshView.setBackgroundColor(getResources().getColor(R.color.theme_3x_dark_market_bg));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Stops the pull-to-refresh indicator before the null checks, so it ends even when a reply
        // has no usable body.
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
        ResponsePacket packet = (ResponsePacket) response;
        if (packet == null)
            return;
        ResponsePacket.ResponseData body = packet.getResponseData();
        if (body == null)
            return;
        // Only 3402 replies are handled; other function ids are ignored.
        if (body.functionId == 3402) {
            handleStockData(body);
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        // Ends the refresh indicator so a timed-out request does not leave it spinning.
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception ex) {
        super.netException(request, ex);
        // The refresh indicator also has to stop when the request fails with an error.
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentChanged(boolean isForeground) {
        super.onFragmentChanged(isForeground);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void openSubMarket(int flag) {
        // The selected market is first set to the 创业板 child of 沪深市场; the branches below either
        // keep it or replace it. If that child is not found, findChildIndex returns 0 and the
        // first child is selected.
        MarketManager mgr = MarketManager.get();
        MarketVo parent = mgr.getMarketVo("沪深市场");
        ArrayList<MarketVo> list = mgr.getChildList(parent.getName());
        int index = findChildIndex("创业板", list);
        parent.setCurrentChild(index);
        MarketVo marketVo = parent;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
        if (flag == TYPE_RISE) {
            bundle.putByte("SortType", (byte) 0);
        } else if (flag == TYPE_FALL) {
            bundle.putByte("SortType", (byte) 1);
        } else if (flag == TYPE_FIVE_MIN) {
            // Five-minute rankings open under the fourth child (index 3) of the 决策 list and then
            // select 创业板 within it.
            parent = mgr.getChildList("决策").get(3);
            ArrayList<MarketVo> children = mgr.getChildList(parent.getName());
            index = findChildIndex("创业板", children);
            parent.setCurrentChild(index);
            marketVo = parent;
        } else if (flag == TYPE_FUND_FLOW) {
            marketVo = new MarketVo("创业板个股资金", true, false, 25);
            bundle.putInt("sequenceID", 17);
        } else if (flag == TYPE_TURNOVER) {
            bundle.putInt("sequenceID", 21);
        } else if (flag == TYPE_VOLUME_RATIO) {
            bundle.putInt("sequenceID", 20);
        } else if (flag == TYPE_AMOUNT) {
            bundle.putInt("sequenceID", 3);
        } else if (flag == TYPE_LISTING) {
            marketVo = new MarketVo("上市初期", false, false, 82);
        } else if (flag == -100) {
            if (FeatureConfig.isBjStockExchangeSupported()) {
                bundle.putInt("child_index", 2);
                marketVo.setCurrentChild(2);
            } else {
                bundle.putInt("child_index", 1);
                marketVo.setCurrentChild(1);
            }
        } else {
            // An unknown flag clears the intent, so no screen is opened.
            intent = null;
        }
        if (intent != null) {
            bundle.putParcelable("market_vo", marketVo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Rebuilds and resends the request after the base refresh, which also restarts the
        // auto-refresh timer.
        startRefresh();
    }

    @Override
    public StockListAdapter createAdapter(int position) {
        // The third argument picks the column layout for each ranking. Positions not listed here
        // pass their own index.
        if (position == TYPE_RISE || position == TYPE_FALL) {
            return new StockListAdapter<>(null,
                    0, 0, getActivity(), position);
        } else if (position == TYPE_FIVE_MIN) {
            return new StockListAdapter<>(null,
                    0, 1, getActivity(), position);
        } else if (position == TYPE_TURNOVER) {
            return new StockListAdapter<>(null,
                    0, 3, getActivity(), position);
        } else if (position == TYPE_LISTING) {
            return new StockListAdapter<>(null,
                    0, 11, getActivity(), position);
        } else if (position == TYPE_VOLUME_RATIO) {
            return new StockListAdapter<>(null,
                    0, 8, getActivity(), position);
        } else if (position == TYPE_FUND_FLOW) {
            return new StockListAdapter<>(null,
                    0, 2, getActivity(), position);
        } else if (position == TYPE_AMOUNT) {
            return new StockListAdapter<>(null,
                    0, 6, getActivity(), position);
        } else {
            return new StockListAdapter<>(null,
                    0, position, getActivity(), position);
        }
    }

    @Override
    public void show() {
        super.show();
        // Becoming visible triggers an immediate refresh, so data is current when the screen
        // shows.
        refresh();
    }

    /**
     * Returns the last index whose name matches, or 0 when nothing matches or the list is empty.
     * For example, the names [A, 创业板, 创业板] give 2.
     */
    public final int findChildIndex(String name, ArrayList<MarketVo> data) {
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            MarketVo vo = data.get(i);
            if (name.equals(vo.getName())) {
                index = i;
            }
        }

        return index;
    }
}
