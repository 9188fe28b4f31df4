/*
 * Drives a ranking screen of eight list tabs and a widget header, refreshing the lists from one
 * batched 3402 request. refresh() calls startAutoRefresh(), which builds eight packets in
 * createRankRequest() (seven through buildStockPacket, one written by hand), registers for
 * callbacks and sends the batch on a repeating period. Each reply reaches handleResponse(), which
 * reads a header, decodes at most ten rows, picks the tab from the reply's level and request id,
 * and passes the rows to the handler through postListMessage() with the tab type as what. The
 * static TYPE_ constants are shared state: the constructor resets them to the tab indices used by
 * createAdapter(), handleResponse() and openMarketPage(), while updateTime, set in onCreate(), is
 * stamped into five of the packets.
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
import com.torvetor.market.MarketNewListActivity;

import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.market.adapter.MarketListAdapter;
import app.click.MarketWidgetFactory;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.util.PriceFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 科创板排行页面
 */
public class MarketRankFragment extends BaseMarketFragment {

    /**
     * Shared formatter; onCreate() uses it once per fragment to stamp updateTime.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Latest batch from createRankRequest(); startAutoRefresh() replaces it on every refresh and
     * installs it as the periodic request.
     */
    public NioRequest request;
    /**
     * Filled by MarketWidgetFactory.buildWidgets in initHeaderView(), started by refresh() and
     * stopped in onFragmentChanged().
     */
    public List<View> headerViews = new ArrayList<>();
    /**
     * Set in onCreate() and read while packets are built, so createRankRequest() must run after
     * onCreate() or the labels end in "TIME=null".
     */
    public String updateTime;

    /**
     * Static, so one set of values serves every instance; these initial values hold only until the
     * first constructor runs.
     */
    public static int TYPE_ALL_PLATES = 0,TYPE_GAIN_RANK = 1, TYPE_LOSS_RANK = 2, TYPE_5MIN_RANK = 3, TYPE_NO_LIMIT = 4, TYPE_FUND_FLOW = 5,
            TYPE_TURNOVER = 6, TYPE_VOLUME_RATIO = 7, TYPE_AMOUNT = 8;


    /**
     * Shifts each rank constant down by one so it equals its tab's index in titles, from 涨幅榜 at 0
     * to 成交额 at 7. TYPE_ALL_PLATES stays 0, so afterwards it shares that value with
     * TYPE_GAIN_RANK, and in openMarketPage() the gain branch, tested first, takes type 0.
     */
    public MarketRankFragment() {
        titles = new String[]{"涨幅榜", "跌幅榜", "5分钟涨幅榜", "无涨跌限制", "资金流", "换手率", "量比", "成交额"};
        TYPE_GAIN_RANK = 0;
        TYPE_LOSS_RANK = 1;
        TYPE_5MIN_RANK = 2;
        TYPE_NO_LIMIT = 3;
        TYPE_FUND_FLOW = 4;
        TYPE_TURNOVER = 5;
        TYPE_VOLUME_RATIO = 6;
        TYPE_AMOUNT = 7;
    }

    /**
     * One listener instance is handed to every adapter built by createAdapter().
     */
    public MarketAdapterItmeOnClickListener itemClickListener = new MarketAdapterItmeOnClickListener() {
        @Override
        public void gotoMinute(int position, int type) {
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        initHeaderView();
    }

    @Override
    public MarketListAdapter createAdapter(int type) {
        MarketListAdapter adapter;
        // Maps a tab index to the adapter's third argument, which differs from the index, e.g. tab
        // 3 (无涨跌限制) gets 11 and tab 7 (成交额) gets 6; an index outside 0–7 is passed through
        // unchanged.
        switch (type) {
            // Gain and loss tabs share one adapter setting.
            case 0://涨幅榜
            case 1://跌幅榜
                adapter = new MarketListAdapter<>(null, 0, 0, getActivity(), itemClickListener);
                break;
            case 2://5分钟涨幅榜
                adapter = new MarketListAdapter<>(null, 0, 1, getActivity(), itemClickListener);
                break;
            case 3://无涨跌限制
                adapter = new MarketListAdapter<>(null, 0, 11, getActivity(), itemClickListener);
                break;
            case 4://资金流入
                adapter = new MarketListAdapter<>(null, 0, 2, getActivity(), itemClickListener);
                break;
            case 5://换手率
                adapter = new MarketListAdapter<>(null, 0, 3, getActivity(), itemClickListener);
                break;

            case 6://量比
                adapter = new MarketListAdapter<>(null, 0, 8, getActivity(), itemClickListener);
                break;
            case 7://成交额
                adapter = new MarketListAdapter<>(null, 0, 6, getActivity(), itemClickListener);
                break;

            default:
                adapter = new MarketListAdapter<>(null, 0, type, getActivity(), itemClickListener);
                break;
        }
        return adapter;
    }

    public final void initHeaderView() {
        // Builds a vertical container and lets the factory add widgets for the (1661, "1") pair
        // both into it and into headerViews; the layout it returns is the one used from here on.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout = MarketWidgetFactory.Companion.buildWidgets(getActivity(), headerViews, 1661, "1", linearLayout);
        // Bottom padding is added only when at least one widget was built, so an empty header gets
        // no gap.
        if (headerViews.size() > 0) {
            linearLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip10));
        }
        listView.addHeaderView(linearLayout);
        // Same pair as above; when the factory reports no 2301 entry for it, the list's adapter is
        // cleared.
        if (!MarketWidgetFactory.Companion.hasFuncId(1661, "1", "2301")) {
            listView.setAdapter(null);
        }
    }


    @Override
    public void onFragmentChanged(boolean isVisible) {
        super.onFragmentChanged(isVisible);
        // A false flag runs refresh(), which starts polling and the widgets; a true flag only
        // stops the header widgets.
        if (!isVisible) {
            refresh();
        } else {
            MarketWidgetFactory.Companion.stopWidgets(headerViews);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public final NioRequest createRankRequest() {
        // Array order is not tab order: fund flow is packet 3 and 无涨跌限制 is packet 7, while their
        // tabs are 4 and 3. handleResponse() routes replies by level and request id, not by
        // position, so reordering packets here does not move data between tabs.
        RequestPacket packets[] = new RequestPacket[8];

        // The third arguments are 1, 1, 25, 17, 21, 20 and 3; the gain and loss packets differ
        // only in the id and in the second argument, 0 versus 1.
        packets[0] = buildStockPacket(Functions.convertId(536904184), 0, 1, 10);//涨幅榜自动包
        packets[0].writeString("科创板-涨幅榜自动包 TIME=" + updateTime);
        packets[1] = buildStockPacket(Functions.convertId(536904176), 1, 1, 10);//跌幅榜自动包
        packets[1].writeString("科创板-跌幅榜自动包 TIME=" + updateTime);
        packets[2] = buildStockPacket(Functions.convertId(536903840), 0, 25, 10);//5分钟涨跌幅榜
        packets[2].writeString("科创板-5分钟涨跌幅自动包 TIME=" + updateTime);
        packets[3] = buildStockPacket(Functions.convertId(536908944), 0, 17, 10);//资金流入自动包
        packets[3].writeString("科创板-资金流入自动包 TIME=" + updateTime);

        // These three labels carry no TIME suffix, so only packets 0–3 and 7 include updateTime.
        packets[4] = buildStockPacket(Functions.convertId(536904185), 0, 21, 10);// 换手率
        packets[4].writeString("科创板-换手率榜");
        packets[5] = buildStockPacket(Functions.convertId(536903688), 0, 20, 10);// 量比
        packets[5].writeString("科创板-量比");
        packets[6] = buildStockPacket(Functions.convertId(536903809), 0, 3, 10);// 成交额
        packets[6].writeString("科创板-成交额");
        // Written by hand instead of through buildStockPacket: after the id come the shorts 1 and
        // 0, then the bytes 0 and 0x0A (10).
        packets[7] = new RequestPacket(3402);//无涨跌限制
        // As a byte 'J' is 0x4A, the level handleResponse() routes to TYPE_NO_LIMIT; likewise 'H'
        // in buildStockPacket is 0x48, the level checked for the other seven lists.
        packets[7].write('J');
        packets[7].writeInt(Functions.convertId(536903680));
        packets[7].writeShort(1);
        packets[7].writeShort(0);
        packets[7].write(0);
        packets[7].write(0x0A);
        packets[7].writeString("科创板-无涨跌限制自动包 TIME=" + updateTime);

        // All eight packets travel as one NioRequest.
        return new NioRequest(packets);
    }

    public final RequestPacket buildStockPacket(int productId, int sortType, int sortField, int sortOrder) {
        // Write order differs from parameter order: after 'H' and the id come sortField, then
        // sortType, both as shorts, then a zero byte and sortOrder as a single byte; every caller
        // here passes 10 for sortOrder.
        RequestPacket request = new RequestPacket(3402);
        request.write('H');
        request.writeInt(productId);
        request.writeShort(sortField);
        request.writeShort(sortType);
        request.write(0);
        request.write(sortOrder);
        return request;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
    }

    @Override
    public View getScroolView() {
        return listView;
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        // The pull-to-refresh indicator is ended here, in netException() and at the start of
        // handleResponse(), so each outcome of a request closes it.
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception ex) {
        super.netException(request, ex);
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
        // A null response or one without data ends handling quietly; only funcId 3402 is parsed.
        ResponsePacket resPacket = (ResponsePacket) response;
        if (resPacket == null)
            return;
        ResponsePacket.ResponseData packet = resPacket.getData();
        if (packet == null) {
            return;
        }
        // Any exception while reading ends handling, with nothing further posted.
        try {
            if (packet.funcId == 3402) {
                PacketReader reader = new PacketReader(packet.body);
                // Reply header: level (int), request id (long), one skipped int, then the row
                // count num.
                int level = reader.readInt();// 发回的level
                long requestId = reader.readLong();// request_id
                reader.readInt();
                int num = reader.readInt();
                ArrayList<MarketStockVo> lists = new ArrayList<>();

                // These four levels share the row layout read by Stock3402Vo; one decoder object
                // is reused, and each row is applied to a new MarketStockVo before the next decode
                // overwrites it.
                if (level == 0x0 || level == 0x39 || level == 0x48 || level == 0x4A) {
                    Stock3402Vo hotDetailBo = new Stock3402Vo();
                    for (int i = 0; i < num; i++) {
                        // At most ten rows are read even when num is larger; the rest are left
                        // unread before close().
                        if (i >= 10) {
                            break;
                        }
                        MarketStockVo vo = new MarketStockVo();
                        hotDetailBo.decode(reader, level, requestId);
                        vo.update(hotDetailBo);
                        // Five-minute change text: "--" is kept as is, text containing '-' only
                        // gets "%", anything else gets a leading "+" and "%", e.g. "1.25" becomes
                        // "+1.25%".
                        String fiveStr = PriceFormat.formatRiseSpeed(hotDetailBo.zsu,PriceFormat.formatPrice(hotDetailBo.zx, hotDetailBo.decLen));
                        if(fiveStr.trim().equals("--")){
                            vo.setFiveZf(fiveStr);
                        }else {
                            if(fiveStr.contains("-")){
                                vo.setFiveZf(fiveStr + "%");
                            }else {
                                vo.setFiveZf("+" + fiveStr + "%");
                            }
                        }

                        // Both values are offset by 10000, so the comparison is really between zsu
                        // and zero; e.g. zsu -30 is passed as 9970 against 10000.
                        vo.setFiveColor(PriceFormat.getCompareColor(hotDetailBo.zsu + 10000, 10000));

                        vo.updateDealState(hotDetailBo);

                        // The amount is drzjlr minus drzjlc; its text gets "+" unless it already
                        // holds '-', so a zero difference also shows a plus sign.
                        String drZjStr = Functions.formatAmount(hotDetailBo.drzjlr - hotDetailBo.drzjlc);

                        if (!drZjStr.contains("-")) {
                            drZjStr = "+" + drZjStr;
                        }

                        vo.setJe(drZjStr);

                        vo.setJeColor(PriceFormat.getSignColor(hotDetailBo.drzjlr - hotDetailBo.drzjlc));

                        // "%" is appended only when the text is not "--".
                        String hsl = PriceFormat.formatTurnover(hotDetailBo.hs);
                        if(hsl.trim().equals("--")){
                            vo.setHsl(hsl);
                        }else {
                            vo.setHsl(hsl + "%");
                        }

                        // This color depends only on the theme, not on the value.
                        if(ThemeManager.getInstance().getLookFace() == LookFace.WHITE){
                            vo.setHslColor(0xff666666);
                        }else {
                            vo.setHslColor(0xffa9b4c0);
                        }

                        lists.add(vo);
                    }
                    reader.close();

                    // Only 0x48 replies whose request id equals one of the seven ids sent in
                    // createRankRequest() are routed, plus every 0x4A reply; rows under level 0 or
                    // 0x39, or under 0x48 with any other id, are decoded and then dropped.
                    if (level == 0x48 && requestId == Functions.convertId(536904184)) {// 涨幅榜
                        postListMessage(TYPE_GAIN_RANK, lists);
                    } else if (level == 0x48 && requestId == Functions.convertId(536904176)) {// 跌幅榜
                        postListMessage(TYPE_LOSS_RANK, lists);
                    } else if (level == 0x48 && requestId == Functions.convertId(536903840)) {// 5分钟涨跌幅
                        postListMessage(TYPE_5MIN_RANK, lists);
                    } else if (level == 0x48 && requestId == Functions.convertId(536908944)) {// 资金流入
                        postListMessage(TYPE_FUND_FLOW, lists);
                    } else if (level == 0x48 && requestId == Functions.convertId(536904185)) {// 换手率
                        postListMessage(TYPE_TURNOVER, lists);
                    } else if (level == 0x48 && requestId == Functions.convertId(536903688)) {// 量比
                        postListMessage(TYPE_VOLUME_RATIO, lists);
                    } else if (level == 0x48 && requestId == Functions.convertId(536903809)) {// 成交额
                        postListMessage(TYPE_AMOUNT, lists);
                    } else if (level == 0x4A) {// 无涨跌限制
                        postListMessage(TYPE_NO_LIMIT, lists);
                    }
                } else if (level == 0x6B) {
                    if (level == 0x6B && requestId == 0) {
                        try {
                            for (int i = 0; i < num; i++) {
                                MarketStockVo vo = new MarketStockVo();
                                String code = reader.readString();
                                String name = reader.readString();
                                vo.setStockCode(code);
                                vo.setStockName(name);
                                vo.setDecl(reader.readByte());
                                vo.setType(reader.readByte());
                                vo.setZs(reader.readFloat());
                                reader.readFloat();
                                vo.setZxData(reader.readFloat());
                                reader.readFloat();
                                reader.readFloat();
                                vo.setCje(reader.readFloat());
                                vo.setLoanable(false);
                                lists.add(vo);
                            }
                        } catch (Exception e) {
                        }
                    }
                    reader.close();
                } else if (level == 0x77) {// 板块
                    Stock3402Vo hotDetailBo = new Stock3402Vo();
                    for (int i = 0; i < num; i++) {
                        MarketStockVo vo = new MarketStockVo();
                        // A failed decode returns at once, so rows decoded so far are not posted.
                        if (!hotDetailBo.decode(reader, level, requestId)) {
                            return;
                        }
                        // Code and name are set both through setters and on the public fields;
                        // checkModuleIsSelfStock() runs after the code is set.
                        vo.setModuleCode(hotDetailBo.code);
                        vo.code = hotDetailBo.code;
                        vo.checkModuleIsSelfStock();
                        vo.setStockName(hotDetailBo.name);
                        vo.name = hotDetailBo.name;

                        // Change text and color both come from zx compared with zshou.
                        vo.setBkZf(PriceFormat.formatChange(hotDetailBo.zx, hotDetailBo.zshou));
                        vo.setBkColor(PriceFormat.getChangeColor(hotDetailBo.zx, hotDetailBo.zshou));
                        vo.bkZfColor = PriceFormat.formatChange(hotDetailBo.zx, hotDetailBo.zshou);

                        vo.setModule_id(hotDetailBo.cfg);

                        vo.setCfgName(hotDetailBo.up_cfg_name);
                        // up_cfg_zx is formatted with up_cfg_decLen, its own decimal length, not
                        // decLen.
                        vo.setCfgZx(PriceFormat.formatPrice(hotDetailBo.up_cfg_zx,hotDetailBo.up_cfg_decLen));
                        vo.setCfgZf(PriceFormat.formatRate(hotDetailBo.up_cfg_zf));
                        lists.add(vo);
                    }
                    reader.close();
                    // Plate rows go out under TYPE_ALL_PLATES, which holds 0 after construction.
                    postListMessage(TYPE_ALL_PLATES, lists);
                } else {
                    // Any other level is closed without posting.
                    reader.close();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Polling starts before the header widgets.
        startAutoRefresh();
        MarketWidgetFactory.Companion.startWidgets(headerViews);
    }

    public final void startAutoRefresh() {
        // The period comes in seconds and 0 falls back to 5 before conversion to ms, e.g. 3 gives
        // 3000 ms and 0 gives 5000 ms.
        int time = AppConfig.getInstance().getRefreshPeriod();
        if (time == 0)
            time = 5;// 5秒
        setAutoRequestPeriod(time * 1000);
        // A new batch is built on each call, registered for callbacks and installed as the
        // periodic request before the first send.
        request = createRankRequest();
        registRequestListener(request);
        setAutoRequest(request);
        startAutoRequestPeriod();
        // Sends once now as well as on each later period.
        sendRequest(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stamped only here, so every later refresh reuses this value.
        updateTime = DATE_FORMAT.format(new Date());
    }

    public final void postListMessage(int what, ArrayList<MarketStockVo> list) {
        // what carries the tab type and obj the row list; delivery runs on the handler's looper
        // thread.
        Message message = handler.obtainMessage(what, list);
        handler.sendMessage(message);
    }

    /**
     * Returns the index of the last entry whose name equals childName, and 0 when none match or
     * the list is empty, so a miss looks like a match at 0; e.g. names [A, 科创板, B, 科创板] give 3.
     */
    public final int findChildIndex(String childName, ArrayList<MarketVo> marketVos) {
        int count = 0;
        for (int i = 0; i < marketVos.size(); i++) {
            if (childName.equals(marketVos.get(i).getName())) {
                count = i;
            }
        }
        return count;
    }

    @Override
    public void openMarketPage(int type) {
        // Builds the extras for a tab's full list; each matching branch opens
        // MarketNewListActivity, and a type that matches none leaves intent null so nothing
        // starts.
        Bundle bundle = new Bundle();
        Intent intent = null;
        MarketVo vo;
        ArrayList<MarketVo> marketVos = MarketManager.get().getChildList("决策");
        // Five tabs reuse the 沪深市场 entry with its current child set to 科创板; they differ only in
        // extras: SortType 0 or 1 for gain or loss, and sequenceID 21, 20 and 3 for turnover,
        // volume ratio and amount, the same numbers createRankRequest() sends for those lists.
        if (type == TYPE_GAIN_RANK) {
            vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(findChildIndex("科创板", MarketManager.get().getChildList(vo.getName())));
            bundle.putParcelable("market_vo", vo);
            bundle.putByte("SortType", (byte) 0);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_LOSS_RANK) {
            vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(findChildIndex("科创板", MarketManager.get().getChildList(vo.getName())));
            bundle.putParcelable("market_vo", vo);
            bundle.putByte("SortType", (byte) 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_5MIN_RANK) {
            // Takes the fourth entry of the 决策 child list, so that list needs at least four
            // entries or get(3) throws.
            vo = marketVos.get(3);
            vo.setCurrentChild(findChildIndex("科创板", MarketManager.get().getChildList(vo.getName())));
            bundle.putParcelable("market_vo", vo);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_FUND_FLOW) {
            // Built directly instead of looked up from MarketManager, with no child index set.
            vo = new MarketVo("科创板个股资金", true, false, 72);
            bundle.putParcelable("market_vo", vo);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_TURNOVER) {
            vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(findChildIndex("科创板", MarketManager.get().getChildList(vo.getName())));
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 21);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_VOLUME_RATIO) {
            vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(findChildIndex("科创板", MarketManager.get().getChildList(vo.getName())));
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 20);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_AMOUNT) {
            vo = MarketManager.get().getMarketVo("沪深市场");
            vo.setCurrentChild(findChildIndex("科创板", MarketManager.get().getChildList(vo.getName())));
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 3);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_NO_LIMIT) {
            // Also built directly, with child 0 and sequenceID 1 fixed.
            vo = new MarketVo("科创板无涨跌停", false, false, 74);
            vo.setCurrentChild(0);
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("sequenceID", 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        } else if (type == TYPE_ALL_PLATES) {// 板块
            bundle.putInt("child_index", 4);
            vo = new MarketVo("全部板块", true, false, -100);
            bundle.putParcelable("market_vo", vo);
            bundle.putInt("plate_list_sequence", 1);
            intent = new Intent(getActivity(), MarketNewListActivity.class);
        }
        // Extras are attached only when a branch matched.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
