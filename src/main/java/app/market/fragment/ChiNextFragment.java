/*
 * Builds a market screen with eight ranking tabs, fetches each tab's top rows in one periodic
 * batch of 3402 packets, and routes decoded rows to the tabs by message. refresh calls
 * requestRankData, which builds the batch in buildRankRequest, registers it for auto-repeat and
 * sends it at once. Replies arrive in handleResponse, which passes 3402 data to
 * handleRankResponse; that method decodes rows and matches each reply to a tab by packet type,
 * field mask and row count. Tapping a tab header calls openMarketList, which opens the full list
 * with a matching market and sort setting.
 */
package app.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.click.MarketWidgetFactory;
import app.delegate.dispatch.AppConfig;
import app.market.adapter.MarketListAdapter;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.util.FeatureConfig;
import app.util.PriceFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChiNextFragment extends BaseMarketFragment {
    /**
     * Holds the batch built by the latest requestRankData call; each refresh replaces it with a
     * freshly built request.
     */
    public NioRequest pendingRequest;
    public List<View> headerViews = new ArrayList<>();

    /**
     * Tab indices: each one indexes titles, picks the adapter in createListAdapter and is the
     * message code sent by sendRankMessage, so the order of titles must match these values.
     */
    public static int typeRise = 0;
    public static int typeFall = 1;
    public static int typeFiveMinute = 2;
    public static int typeNewListing = 3;
    public static int typeCapitalFlow = 4;
    public static int typeTurnover = 5;
    public static int typeVolumeRatio = 6;
    public static int typeAmount = 7;
    public MarketAdapterItmeOnClickListener itemClickListener = new MarketAdapterItmeOnClickListener() {
        @Override
        public void gotoMinute(int i, int i2) {
        }
    };

    public ChiNextFragment() {
        titles = new String[]{"涨幅榜", "跌幅榜", "5分钟涨幅榜", "上市初期", "资金流", "换手率", "量比", "成交额"};
    }

    /**
     * Returns the index of the last market whose name matches; when none matches it returns 0, so
     * an unknown name falls back to the first child.
     */
    public final int indexOfMarket(String name, ArrayList<MarketVo> markets) {
        int matchIndex = 0;
        for (int i = 0; i < markets.size(); i++) {
            if (name.equals(markets.get(i).getName())) {
                matchIndex = i;
            }
        }
        return matchIndex;
    }

    /**
     * Writes fields in a fixed order that differs from the parameter order: id, request mask,
     * outFieldCount, then categoryType, a zero short and the row count. Callers must pass
     * categoryType before outFieldCount even though it is written after.
     */
    public final RequestPacket buildRequestPacket(int id, long requestType, int categoryType, int outFieldCount, int eachStockCount) {
        RequestPacket rp = new RequestPacket(3402);
        rp.writeShort(id);
        rp.writeLong(requestType);
        rp.writeByte(outFieldCount);
        rp.writeByte(categoryType);
        rp.writeShort(0);
        rp.writeShort(eachStockCount);
        return rp;
    }

    public final RequestPacket buildRankPacket(long requestType, int categoryType, int outFieldCount, int eachStockCount) {
        return buildRequestPacket(25, requestType, categoryType, outFieldCount, eachStockCount);
    }

    /**
     * One time stamp is shared by all tags so the packets of a batch can be matched in logs.
     */
    public final NioRequest buildRankRequest() {
        String systemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date());
        List<RequestPacket> packets = new ArrayList<>();

        // Rise and fall use the same field mask; they differ only in categoryType (0 and 1) and
        // row count (10 and 11), and handleRankResponse relies on the 10/11 count to tell their
        // replies apart.
        RequestPacket rp = buildRankPacket(getSortFieldMask(titles[typeRise]), 0, 1, 10);
        rp.setTag("创业板-涨幅榜 TIME=" + systemTime);
        packets.add(rp);

        rp = buildRankPacket(getSortFieldMask(titles[typeFall]), 1, 1, 11);
        rp.setTag("创业板-跌幅榜 TIME=" + systemTime);
        packets.add(rp);

        rp = buildRankPacket(getSortFieldMask(titles[typeFiveMinute]),
                0,
                25,
                10);
        rp.setTag("创业板-5分钟涨跌幅 TIME=" + systemTime);
        packets.add(rp);

        rp = buildRankPacket(getSortFieldMask(titles[typeCapitalFlow]),
                0,
                17,
                10);
        rp.setTag("创业板-资金流入 TIME=" + systemTime);
        packets.add(rp);

        rp = buildRankPacket(getSortFieldMask(titles[typeTurnover]),
                0,
                21,
                10);
        rp.setTag("创业板-换手率榜 TIME=" + systemTime);
        packets.add(rp);

        rp = buildRankPacket(getSortFieldMask(titles[typeVolumeRatio]), 0, 20, 10);
        rp.setTag("创业板-量比 TIME=" + systemTime);
        packets.add(rp);

        rp = buildRankPacket(getSortFieldMask(titles[typeAmount]),
                0,
                3,
                10);
        rp.setTag("创业板-成交额 TIME=" + systemTime);
        packets.add(rp);

        // The new-listing tab is the only packet built with id 82; its reply is recognised by that
        // packet type, so sharing the rise mask does not confuse the routing.
        rp = buildRequestPacket(82, getSortFieldMask(titles[typeNewListing]), 0, 1, 10);
        rp.setTag("创业板-无涨跌限制 TIME=" + systemTime);
        packets.add(rp);

        NioRequest request = new NioRequest();
        request.setPackets(packets);
        request.setTag("创业板----自动包  NioRequest TIME=" + systemTime);
        return request;
    }

    // Field bits requested for each ranking tab; unknown tabs get only the base mask
    public final long getSortFieldMask(String selectionTab) {
        // The result is always the base mask ORed with the tab's bits, and handleRankResponse
        // compares reply masks against these values, so two tabs with equal bits can only be told
        // apart by other fields.
        long mask = Functions.bitMask(0);
        long fields;
        switch (selectionTab) {
            case "量比":
                fields = 8L;
                break;
            case "成交额":
                fields = 32897L;
                break;
            case "换手率":
                fields = 33273L;
                break;
            case "涨幅榜":
            case "跌幅榜":
            case "上市初期":
                fields = 33272L;
                break;
            case "资金流":
                fields = 38032L;
                break;
            case "5分钟涨幅榜":
                fields = 32928L;
                break;
            default:
                return mask;
        }
        mask |= fields;
        return mask;
    }

    /**
     * Reads the header as packet type, request mask, one skipped short and the row count, then
     * decodes that many rows with a single reused Stock3402Vo whose values are copied into a new
     * MarketStockVo per row.
     */
    public final void handleRankResponse(ResponsePacket.ResponseData responseData) {
        PacketReader reader = new PacketReader(responseData.data);
        int packetType = reader.readShort();
        long requestType = reader.readLong();
        reader.readShort();
        int eachStockCount = reader.readShort();
        ArrayList<MarketStockVo> marketStockVoArrayList = new ArrayList<>();
        if (packetType == 107) {
            Stock3402Vo v = new Stock3402Vo();
            for (int i2 = 0; i2 < eachStockCount; i2++) {
                MarketStockVo marketStockVo = new MarketStockVo();
                v.decode(reader, packetType, requestType);
                marketStockVo.update(v);
                marketStockVo.setLoanable(false);
                marketStockVoArrayList.add(marketStockVo);
            }
            // Rows of packet type 107 are stored under the key titles.length (8), one past the
            // last tab index, and are not sent as a tab message.
            stockLists.put(titles.length, marketStockVoArrayList);
        } else if (packetType == 25 || packetType == 82) {
            Stock3402Vo v = new Stock3402Vo();
            // At most 10 rows are kept, so the fall request for 11 rows still shows 10.
            for (int i2 = 0; i2 < eachStockCount && i2 < 10; i2++) {
                MarketStockVo marketStockVo = new MarketStockVo();
                v.decode(reader, packetType, requestType);
                marketStockVo.update(v);
                // Sign handling: "--" is kept as is, a value with a minus gets only a percent
                // sign, any other gets a plus as well, so "1.23" becomes "+1.23%" and "-0.50"
                // stays "-0.50%".
                String zdf = PriceFormat.formatRiseRate(v.zsu, PriceFormat.formatPrice(v.zx, v.decLen));
                if (zdf.trim().equals("--")) {
                    marketStockVo.setFiveZf(zdf);
                } else if (zdf.contains("-")) {
                    marketStockVo.setFiveZf(zdf + "%");
                } else {
                    marketStockVo.setFiveZf("+" + zdf + "%");
                }

                marketStockVo.setLoanable(v.isLoanable);//是否可融资
                // Adding 10000 to both sides means the colour depends only on the sign of zsu.
                marketStockVo.setFiveColor(PriceFormat.getCompareColor(v.zsu + 10000, 10000));
                // Net flow is inflow minus outflow; a plus is prefixed whenever the formatted text
                // has no minus, so zero shows with a plus too.
                String je = Functions.formatAmount(v.drzjlr - v.drzjlc);
                if (!je.contains("-")) {
                    je = "+" + je;
                }
                marketStockVo.setJe(je);
                marketStockVo.setJeColor(PriceFormat.getSignColor(v.drzjlr - v.drzjlc));
                String hs = PriceFormat.formatTurnoverRate(v.hs);
                if (hs.trim().equals("--")) {
                    marketStockVo.setHsl(hs);
                } else {
                    marketStockVo.setHsl(hs + "%");
                }
                // The colour is fixed from the theme at decode time; a theme change shows up only
                // after the next reply.
                if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
                    marketStockVo.setHslColor(-10066330);
                } else {
                    marketStockVo.setHslColor(-5655360);
                }
                marketStockVoArrayList.add(marketStockVo);
            }
            reader.finish();
            // Routing order matters: type 82 is checked first because its mask equals the rise
            // mask, then the rise mask is split by row count, 10 to the rise tab and 11 to the
            // fall tab; any other count is dropped.
            if (packetType == 82) {
                sendRankMessage(typeNewListing, marketStockVoArrayList);
            } else if (requestType == getSortFieldMask(titles[typeRise])) {
                if (eachStockCount != 10) {
                    if (eachStockCount == 11) {
                        sendRankMessage(typeFall, marketStockVoArrayList);
                    }
                } else {
                    sendRankMessage(typeRise, marketStockVoArrayList);
                }
            } else if (requestType == getSortFieldMask(titles[typeFiveMinute])) {
                sendRankMessage(typeFiveMinute, marketStockVoArrayList);
            } else if (requestType == getSortFieldMask(titles[typeCapitalFlow])) {
                sendRankMessage(typeCapitalFlow, marketStockVoArrayList);
            } else if (requestType == getSortFieldMask(titles[typeTurnover])) {
                sendRankMessage(typeTurnover, marketStockVoArrayList);
            } else if (requestType == getSortFieldMask(titles[typeVolumeRatio])) {
                sendRankMessage(typeVolumeRatio, marketStockVoArrayList);
            } else if (requestType == getSortFieldMask(titles[typeAmount])) {
                sendRankMessage(typeAmount, marketStockVoArrayList);
            } else {
                String logText = "requestType=" + requestType;
            }
        } else {
            reader.finish();
        }
        // Runs for every reply type, including unmatched ones.
        refreshViews();
    }

    public final void initHeaderViews() {
        LinearLayout headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // The vertical layout and the shared headerViews list are passed to the factory; the
        // bottom padding is added only when headerViews holds entries after this call.
        LinearLayout linearLayout = MarketWidgetFactory.Companion.createHeaderLayout(getActivity(),
                headerViews,
                1566,
                "1",
                headerLayout);
        if (headerViews.size() > 0) {
            linearLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip10));
        }
        listView.addHeaderView(linearLayout);
        // When the factory says the list should not show, the adapter is removed and only the
        // header stays visible.
        if (!MarketWidgetFactory.Companion.shouldShowList(1566, "1", "2301")) {
            listView.setAdapter(null);
        }
    }

    /**
     * A configured refresh time of 0 falls back to 5 seconds; the period is set in milliseconds
     * before auto-repeat starts.
     */
    public final void requestRankData() {
        int refreshTime = AppConfig.getInstance().getRefreshTime();
        if (refreshTime == 0) {
            refreshTime = 5;
        }
        setAutoRequestPeriod(refreshTime * 1000);
        pendingRequest = buildRankRequest();
        registRequestListener(pendingRequest);
        setAutoRequest(pendingRequest);
        startAutoRequestPeriod();
        // Sent immediately as well, so the first data does not wait a full period.
        sendRequest(pendingRequest);
    }

    /**
     * The message's what is the tab index and its obj is the row list; handler does the actual
     * update.
     */
    public final void sendRankMessage(int arg1, ArrayList<MarketStockVo> arrayList) {
        Message obtainMessage = handler.obtainMessage(arg1, arrayList);
        handler.sendMessage(obtainMessage);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
    }

    @Override
    public View getScroolView() {
        return listView;
    }

    @Override
    public void handleResponse(NetRequest2 netRequest, NetResponse netResponse) {
        // Pull-to-refresh is completed before any checks so the spinner stops even when the reply
        // is empty or of another type.
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
        ResponsePacket responsePacket = (ResponsePacket) netResponse;
        if (responsePacket == null) {
            return;
        }
        ResponsePacket.ResponseData responseData = responsePacket.getData();
        if (responseData == null) {
            return;
        }
        if (responseData.type == 3402) {
            handleRankResponse(responseData);
        }
    }

    @Override
    public void handleTimeout(NetRequest2 netRequest) {
        super.handleTimeout(netRequest);
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
    }

    @Override
    public void netException(NetRequest2 netRequest, Exception exception) {
        super.netException(netRequest, exception);
        if (pullToRefresh != null) {
            pullToRefresh.onRefreshComplete();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        // Showing the fragment restarts requests and header widgets through refresh; hiding it
        // only stops the widgets.
        super.onFragmentChanged(hidden);
        if (!hidden) {
            refresh();
        } else {
            MarketWidgetFactory.Companion.stopWidgets(headerViews);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void refresh() {
        super.refresh();
        requestRankData();
        MarketWidgetFactory.Companion.refreshWidgets(headerViews);
    }

    @Override
    public void openMarketList(int position) {
        MarketVo markets = MarketManager.get().getMarketVo("沪深市场");
        markets.setCurrentChild(indexOfMarket("创业板", MarketManager.get().getChildList(markets.getName())));
        Bundle bundle = new Bundle();
        Intent intent = Functions.getMarketListIntent(getActivity());
        if (position == typeRise) {
            bundle.putByte("SortType", (byte) 0);
        } else if (position == typeFall) {
            bundle.putByte("SortType", (byte) 1);
        } else if (position == typeFiveMinute) {
            // The five-minute tab switches to the fourth child of the "决策" list and selects "创业板"
            // inside it; the cast assumes that list holds MarketVo items.
            markets = (MarketVo) MarketManager.get().getChildList("决策").get(3);
            markets.setCurrentChild(indexOfMarket("创业板", MarketManager.get().getChildList(markets.getName())));
        } else if (position == typeCapitalFlow) {
            markets = new MarketVo("创业板个股资金", true, false, 25);
            // The sequence IDs 0x11, 0x15, 0x14 and 0x3 equal the outFieldCount values 17, 21, 20
            // and 3 used for the same tabs in buildRankRequest.
            bundle.putInt("sequenceID", 0x11);
        } else if (position == typeTurnover) {
            bundle.putInt("sequenceID", 0x15);
        } else if (position == typeVolumeRatio) {
            bundle.putInt("sequenceID", 0x14);
        } else if (position == typeAmount) {
            bundle.putInt("sequenceID", 0x3);
        } else if (position == typeNewListing) {
            markets = new MarketVo("上市初期", false, false, 82);
        } else if (position == -100) {
            if (FeatureConfig.hasExtraChild() == true) {
                bundle.putInt("child_index", 2);
                markets.setCurrentChild(2);
            } else {
                bundle.putInt("child_index", 1);
                markets.setCurrentChild(1);
            }

        } else {
            // Unknown positions clear the intent, so no activity is started.
            intent = null;
        }
        if (intent != null) {
            bundle.putParcelable("market_vo", markets);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public MarketListAdapter createListAdapter(int section) {
        if (section == typeRise || section == typeFall) {
            return new MarketListAdapter(null, 0, 0, getActivity(), itemClickListener);
        } else if (section == typeFiveMinute) {
            return new MarketListAdapter(null, 0, 1, getActivity(), itemClickListener);
        } else if (section == typeTurnover) {
            return new MarketListAdapter(null, 0, 3, getActivity(), itemClickListener);
        } else if (section == typeNewListing) {
            return new MarketListAdapter(null, 0, 11, getActivity(), itemClickListener);
        } else if (section == typeVolumeRatio) {
            return new MarketListAdapter(null, 0, 8, getActivity(), itemClickListener);
        } else if (section == typeCapitalFlow) {
            return new MarketListAdapter(null, 0, 2, getActivity(), itemClickListener);
        } else if (section == typeAmount) {
            return new MarketListAdapter(null, 0, 6, getActivity(), itemClickListener);
        } else {
            return new MarketListAdapter(null, 0, section, getActivity(), itemClickListener);
        }
    }

    @Override
    public void setupViews() {
        // Headers are added after the base setup.
        super.setupViews();
        initHeaderViews();
    }
}
