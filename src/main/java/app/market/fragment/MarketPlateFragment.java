/*
 * Shows market plates as a list of three sections, one per entry of PLATE_CATEGORY_NAMES, with
 * each section drawn as rows of four coloured tiles under a header that has a sort indicator and a
 * "more" link. Each PlateHeaderHolder owns a PlateWrapBuilder. requestPlateData turns the three
 * builders into a once request and a repeating auto request, and appends an abnormal-change packet
 * to the auto request. handleResponse tells replies apart by request identity, decodes 3402
 * records into MarketStockVo lists and passes them through uiHandler into mDataMap, where
 * PlateListAdapter reads them by section index. The holders only exist after setupList has run
 * createHeaderView, so plate requests do nothing before that; a separate 3404 request fills the
 * stock-group statistics.
 */
package app.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap.PlateWrapBuilder;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.market.widget.MarketDivideLineView;
import com.torvetor.market.widget.USHKNewIndicatorLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.util.PriceFormat;
import app.util.StockNavigator;
import app.zip.Decompressor;
import app.click.FontScale;
import app.click.MarketWidgetFactory;
import app.click.RoundedDrawables;
import app.market.adapter.MarketListAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Also serves as a plain click listener: onClick reacts to the show_all, rl_zf and rl_more view
 * ids, so any view wired to this fragment must carry one of those ids to have an effect.
 */
public class MarketPlateFragment extends BaseMarketFragment implements View.OnClickListener {

    /**
     * Section titles. Their count (three) sets how many adapters, header views and header holders
     * setupList creates. Each title is also handed to Stock3402Wrap.createPlateRequestBuilder to
     * make that section's request builder.
     */
    public static final String[] PLATE_CATEGORY_NAMES = new String[] {"概念板块", "行业板块", "地域板块"};
    /**
     * Rows of {list code, type byte} read by buildPlateRequest through a row index. For example,
     * row 4 gives code 114 and type byte 17. buildPagedRequest only picks rows 0 to 8, three per
     * list type, one for each sort sequence 1, 17 or 25.
     */
    public static final int[][] PLATE_LIST_CODES = new int[][] {
            {117, 1},
            {117, 17},
            {117, 25},
            {114, 1},
            {114, 17},
            {114, 25},
            {113, 1},
            {113, 17},
            {113, 25},
            {115, 1},
            {115, 17},
            {115, 25},
    };
    /**
     * Indicator labels. applySortToBuilder switches on these exact strings, so a renamed or added
     * label with no matching case makes it throw.
     */
    public static final String[] SORT_NAMES = new String[] {"涨幅榜", "跌幅榜", "资金", "涨速"};
    /**
     * Read by buildPagedRequest to choose table rows and by jumpTo to choose the child index.
     * PlateListAdapter has its own listType field that shadows this one inside the adapter.
     */
    private int listType = 117;                     // 页签需要请求的数据的类型
    /**
     * Written as the tag of every plate request. The page branch of handleResponse drops replies
     * whose tag differs from the current value, and onClick resets it to 1.
     */
    private int sequence = 1;                       // 请求排序
    private Button allPlateButton;                     // 全部板块按钮
    /**
     * handleResponse recognises replies by comparing the request object with these fields, so
     * rebuilding them in requestPlateData makes replies to older request objects fall through
     * every branch.
     */
    private NioRequest onceRequest;
    private NioRequest autoRefreshRequest;
    /**
     * true routes each 3402 reply to a section chosen by its botCode. false sends everything to
     * section 0 and may start paging with message 100.
     */
    private boolean mergeByListType = true;         // 是否按列表合并数据响应
    private NioRequest pageRequest;
    /**
     * Caps how many records one header 3402 reply decodes. buildPagedRequest raises it to 50,
     * which also lifts the cap for later header replies.
     */
    private int pageSize = 16;
    /**
     * Filled with four lists in setupList: indices 0 to 2 keep the decoded plates of each section
     * and index 3 keeps the abnormal-change entries.
     */
    private ArrayList<ArrayList<MarketStockVo>> plateLists = new ArrayList<>();
    /**
     * Paged 3402 results keyed by the order in which page replies arrive. The handler clears it
     * before a new paging run.
     */
    private HashMap<Integer, ArrayList<MarketStockVo>> pageCache = new HashMap<>();
    private int pageIndex = 0;
    /**
     * One slot per section, filled by createHeaderView. buildHeaderRequest refuses to build while
     * any slot is still null.
     */
    private PlateHeaderHolder[] headerHolders = new PlateHeaderHolder[3];
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the fragment. Network replies post here so that mDataMap and the adapters are
     * changed on that thread. Message what 100 starts paging, 0 to 2 replace a section list, and 3
     * replaces the abnormal list.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Paging start: obj carries the server's total count. Pending duplicates are removed
            // and the cache and page counter reset before the paged request goes out.
            if (msg.what == 100) {
                int totalCount = (int) msg.obj;
                removeMessages(100);
                pageCache.clear();
                pageIndex = 0;
                requestPage(totalCount);
            } else if (msg.what == 0 || msg.what == 1 || msg.what == 2) {
                ArrayList<MarketStockVo> list = (ArrayList<MarketStockVo>) msg.obj;
                mDataMap.put(msg.what, list);
                mAdapters[msg.what].notifyDataSetChanged();
            } else if (msg.what == 3) {
                // mAdapters has only three entries, so the abnormal list at key 3 has no adapter
                // of its own and the merge adapter is refreshed instead, after a null check
                // because setupList may not have run.
                mDataMap.put(3, (ArrayList<MarketStockVo>) msg.obj);
                if (mMergeAdapter != null) {
                    mMergeAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Gets both the section dividers made in setupList and whatever addListHeader's widget builder
     * registers. The whole list is handed to MarketWidgetFactory to start and stop those widgets.
     */
    private List<View> dividerViews = new ArrayList<>();
    /**
     * Radius used for the outer corners of the first and last tile rows in
     * PlateListAdapter.getView.
     */
    private int cornerRadius = 15;
    private NioRequest statsRequest;
    private boolean refreshEnabled = true;

    // 7日
    private final int DAYS7_TYPE = 2;
    // 30日
    private final int DAYS30_TYPE = 4;
    // 60日
    private final int DAYS60_TYPE = 5;
    // 90日
    private final int DAYS90_TYPE = 6;

    // 各交易日区间对应的排序字段
    private long sort7DayKey = 147459L;
    /**
     * As with the 7-day key, buildDaysRequest copies one of these into currentSortKey according to
     * periodType and writes it as the 64-bit field value of the 3404 request.
     */
    private long sort30DayKey = 540681L;
    private long sort60DayKey = 1064977L;
    private long sort90DayKey = 2113569L;

    /**
     * Written as the leading short of the days request and compared with the parsed 3404 type to
     * spot the group reply.
     */
    private int STOCK_LIST_TYPE = 8;            // 股票组id
    /**
     * Selects both the period byte sent in buildDaysRequest and which per-item stock list the 3404
     * group reply uses, starting with the 7-day one.
     */
    private int periodType = DAYS7_TYPE;        // 交易时间类型
    private long currentSortKey = sort7DayKey;
    /**
     * Replaced wholesale by the parsed item list whenever a group-type 3404 reply arrives.
     */
    private List<Stock3404Vo.Item> stockItems = new ArrayList<>();//组统计股票信息
    /**
     * Cleared and refilled from a 3404 reply of type 7, the type buildTopRequest asks for.
     */
    private List<Stock3404Vo.Item> topStocks = new ArrayList<>();

    /**
     * Runs before any view exists and sets the display mode, the section titles and an empty
     * custom data slot for the base fragment.
     */
    public MarketPlateFragment() {
        mDisplayMode = 1;
        mCustomData = null;
        mTitles = PLATE_CATEGORY_NAMES;
        // 异动列表预留四个空位
        ArrayList<MarketStockVo> list = new ArrayList<>();
        // Four null placeholders give mDataMap key 3 a size of 4 before the first abnormal reply
        // replaces the list.
        list.add(null);
        list.add(null);
        list.add(null);
        list.add(null);
        mDataMap.put(3, list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the result becomes mRootView, which initViews searches
        // for its child views.
        mRootView = inflater.inflate(R.layout.market_plate_new_style_layout, null);
        initViews();
        // When the function id check fails, setupList is skipped. No header holders or plate lists
        // are created, and buildHeaderRequest keeps returning null, so no plate requests are sent.
        if (!MarketWidgetFactory.Companion.hasFuncId(2, "1", "2301")) {
            mListView.setAdapter(null);
        } else {
            setupList();
        }
        // Runs after setupList so the header holders created there also get the theme. The theme
        // code dereferences allPlateButton, which initViews has just assigned.
        changeLookFace(mLookFace);
        return mRootView;
    }

    @Override
    public View getScroolView() {
        // The inner ListView of the pull-to-refresh wrapper is exposed as the scrolling view.
        return mListView;
    }

    @Override
    public void initViews() {
        mRefreshListView = (DzhRefreshListView) mRootView.findViewById(R.id.dzh_listview);
        // Scrolling stays possible during a refresh. A pull calls requestPlateData, and
        // completeRefresh ends the indicator once a 3402 reply is handled.
        mRefreshListView.setScrollingWhileRefreshingEnabled(true);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPlateData();
            }

        });

        mListView = mRefreshListView.getRefreshableView();
        // Must follow the assignment of mListView because the widget header is added to that list.
        addListHeader();

        allPlateButton = (Button) mRootView.findViewById(R.id.btn_allPlate);
        allPlateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the full list with the same MarketVo arguments that jumpTo and
                // openPlateList use, but without a child_index or a sort extra.
                bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
                Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the merged adapter in section order: header, adapter, then a divider except after the
     * last section. With three titles that makes eight pieces. createHeaderView fills
     * headerHolders[i] here, which buildHeaderRequest depends on.
     */
    private void setupList() { //设置适配器
        mMergeAdapter = new MergeAdapter();
        mAdapters = new MarketListAdapter[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {
            mMergeAdapter.addView(createHeaderView(i));
            mAdapters[i] = createAdapter(i);
            mMergeAdapter.addAdapter(mAdapters[i]);

            if (i != mTitles.length - 1) {
                MarketDivideLineView view = new MarketDivideLineView(getActivity());
                mMergeAdapter.addView(view);
                dividerViews.add(view);
            }

            mAdapters[i].setTheme(mLookFace);
            mAdapters[i].notifyDataSetChanged();
        }

        mListView.setAdapter(mMergeAdapter);

        // Exactly four lists are created because handleResponse and handleAbnormalPacket index
        // them from 0 to 3.
        plateLists.clear();
        for (int i = 0; i < 4; i++) {
            ArrayList<MarketStockVo> vos = new ArrayList<>();
            plateLists.add(vos);
        }

        // Only the 3404 statistics request goes out here. Plate data waits for refresh, a pull or
        // an indicator click.
        requestAuxData();
    }

    private void addListHeader() {

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        // The widget factory gets the empty vertical layout plus dividerViews and returns the
        // layout that is then padded and added as the list header.
        layout = MarketWidgetFactory.Companion.buildWidgets(getActivity(), dividerViews, 2, "1", layout);

        layout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip10));

        mListView.addHeaderView(layout);
    }

    /**
     * Sends a one-off request and installs a second, separately built request as the periodic one,
     * both tagged with the current sequence. The refresh interval comes from AppConfig in seconds;
     * zero falls back to 10, so the period becomes 10000 ms. The abnormal packet is appended after
     * installation, so it goes only with the periodic request.
     */
    private void requestPlateData() {
        onceRequest = buildHeaderRequest();
        // Null means at least one section holder or its builder is missing, for example when
        // setupList was skipped. Nothing is sent and the auto request is left as it was.
        if (onceRequest == null) {
            return;
        }
        onceRequest.setRequestName("板块市场----单次包 NioRequest");
        onceRequest.setTag(sequence);
        registRequestListener(onceRequest);
        sendRequest(onceRequest);

        int requestTime = AppConfig.getInstance().getRefreshInterval();
        if (requestTime == 0) {
            requestTime = 10;// 自动刷新的时间间隔
        }
        setAutoRequestPeriod(requestTime * 1000);

        // Built from the same holders that just gave a non-null once request, so it holds the same
        // three section packets.
        autoRefreshRequest = buildHeaderRequest();
        autoRefreshRequest.setRequestName("板块市场----自动包  NioRequest");
        autoRefreshRequest.setTag(sequence);
        registRequestListener(autoRefreshRequest);
        setAutoRequest(autoRefreshRequest);
        startAutoRequestPeriod();

        // Needs autoRefreshRequest to be set, which is why it comes last.
        requestAbnormalData();
    }

    /**
     * Makes one 3402 packet per section from its builder, in section order, so the reply for
     * packet i belongs to header i. A single missing holder or builder makes it return null
     * instead of sending a partial request.
     */
    private NioRequest buildHeaderRequest() {
        RequestPacket[] packets = new RequestPacket[3];

        if (headerHolders != null) {
            for (int i = 0; i < headerHolders.length; i++) {
                if (headerHolders[i] == null || headerHolders[i].sortBuilder == null) {
                    return null;
                }
                packets[i] = headerHolders[i].sortBuilder.buildWrap();
            }
        }

        return new NioRequest(packets);
    }

    //创建列表Header
    public View createHeaderView(int id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_list_item_header, null, false);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText(mTitles[id]);

        PlateWrapBuilder sortBuilder = Stock3402Wrap.createPlateRequestBuilder(mTitles[id]).setCount(16);
        headerHolders[id] = new PlateHeaderHolder(view, sortBuilder);
        if (id > 0) {
            view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dip10), 0, 0);
        }

        return view;
    }

    /**
     * Combines the type-7 top request and the group days request into one request. It is sent
     * straight through NetworkManager with this fragment as handler instead of via
     * registRequestListener and sendRequest, and handleResponse recognises it as statsRequest.
     */
    private void requestStockGroups() {
        RequestPacket[] packets = new RequestPacket[2];
        packets[0] = buildTopRequest();
        packets[1] = buildDaysRequest();
        statsRequest = new NioRequest(packets);
        statsRequest.setResponseHandler(this);

        NetworkManager.getInstance().sendRequest(statsRequest);
    }

    /**
     * Sends each reply to the branch for the request object it answers. The whole body is inside
     * one try, so a decode or cast error prints its trace and still ends the refresh indicator.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        try {
            if (request == autoRefreshRequest || request == onceRequest) {
                ResponsePacket ALL = (ResponsePacket) response;
                if (ALL == null) {
                    return;
                }
                ResponsePacket.ResponseData responsePacket = ALL.getResponseData();

                // This local shadows the field, so the formatting below uses the sequence the
                // request was tagged with when it was built, not the current field value.
                int sequence = (int) request.getTag();

                if (responsePacket != null) {
                    // A 3402 body starts with a short list code, a long stamp, a short total count
                    // and a short returned count, followed by the records Stock3402Vo.decode reads
                    // one by one.
                    if (responsePacket.id == 3402) {
                        // 公共头
                        int botCode = 0;
                        long stamp = 0;
                        int objectNumber = 0;
                        int returnObjectNumber = 0;
                        ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                        // 板块列表
                        PacketReader reader = new PacketReader(responsePacket.data);
                        Stock3402Vo reportGroup1 = new Stock3402Vo();

                        botCode = reader.readShort();
                        stamp = reader.readLong();
                        objectNumber = reader.readShort();
                        returnObjectNumber = reader.readShort();
                        // The loop stops at the smaller of the returned count and pageSize. For
                        // example, 20 returned with pageSize 16 decodes 16 records and leaves the
                        // rest unread.
                        for (int i = 0; i < returnObjectNumber && i < pageSize; i++) {
                            // 单个板块详细数据
                            MarketStockVo stockVo1 = new MarketStockVo();

                            // One failed record abandons the whole reply: nothing is posted and
                            // completeRefresh is not called on this path.
                            if (!reportGroup1.decode(reader, botCode, stamp)) {
                                return;
                            }
                            stockVo1.setModuleCode(reportGroup1.code);// 代码
                            stockVo1.code = reportGroup1.code;// 代码
                            stockVo1.checkModuleIsSelfStock();
                            // 名称
                            stockVo1.setStockName(reportGroup1.name);
                            stockVo1.name = reportGroup1.name;
                            stockVo1.updateDealState(reportGroup1);

                            // Sequence 25 formats the speed with a percent sign unless it is "--".
                            // Adding 10000 to zsu and comparing with 10000 compares the speed with
                            // zero, so zsu of -5 gives 9995 against 10000.
                            if (sequence == 25) {
                                String strUp = PriceFormat.formatPrice(reportGroup1.zx,
                                        reportGroup1.decLen);
                                strUp = PriceFormat.formatSpeed(reportGroup1.zsu, strUp);
                                if (!"--".equals(strUp)) {
                                    strUp = strUp + '%';
                                }
                                stockVo1.setBkZf(strUp);
                                stockVo1.setBkColor(PriceFormat.getCompareColor(reportGroup1.zsu + 10000, 10000));
                            } else if (sequence == 17) {
                                // Sequence 17 uses inflow minus outflow, so 300 in and 500 out
                                // gives -200, formatted as money and coloured by its sign.
                                int value = reportGroup1.drzjlr - reportGroup1.drzjlc;
                                stockVo1.setBkZf(Functions.formatMoney(value));
                                stockVo1.setBkColor(PriceFormat.getSignColor(value));
                            } else {
                                stockVo1.setBkZf(PriceFormat.formatChangeRate(reportGroup1.zx, reportGroup1.zshou));
                                stockVo1.setBkColor(PriceFormat.getCompareColor(reportGroup1.zx, reportGroup1.zshou));
                            }

                            // 涨速、资金、涨幅都保存下来
                            String speedText = PriceFormat.formatSpeed(reportGroup1.zsu,
                                    PriceFormat.formatPrice(reportGroup1.zx, reportGroup1.decLen));
                            if (!"--".equals(speedText)) {
                                speedText = speedText + "%";
                            }
                            stockVo1.zhangSu = speedText;
                            stockVo1.ziJin = Functions.formatMoney(reportGroup1.drzjlr - reportGroup1.drzjlc);
                            // Comes after the sequence branch, so the last text given to setBkZf
                            // is always the change rate. The colour set in the branch is kept.
                            stockVo1.setBkZf(PriceFormat.formatChangeRate(reportGroup1.zx, reportGroup1.zshou));

                            // Receives the same change-rate text string as the call above.
                            stockVo1.bkZfColor = PriceFormat.formatChangeRate(reportGroup1.zx, reportGroup1.zshou);

                            // 板块对应代码模块代码
                            stockVo1.setModule_id(reportGroup1.cfg);

                            // The up_cfg fields give the name, latest price and percent shown in a
                            // tile's second line when its section is sorted by sequence 1.
                            stockVo1.setCfgName(reportGroup1.up_cfg_name);// 配置模块名称
                            // 配置模块最新
                            stockVo1.setCfgZx(PriceFormat.formatPrice(reportGroup1.up_cfg_zx, reportGroup1.up_cfg_decLen));
                            stockVo1.setCfgZf(PriceFormat.formatPercent(reportGroup1.up_cfg_zf));

                            // 添加到列表中
                            list.add(stockVo1);
                        }
                        reader.close();

                        // botCode 114 goes to section 0, 113 to 1 and 115 to 2. Any other code,
                        // 117 for example, is decoded but not posted, while completeRefresh still
                        // runs below.
                        if (mergeByListType) {
                            int listIndex = -1;
                            switch (botCode) {
                                case 114:
                                    listIndex = 0;
                                    break;
                                case 113:
                                    listIndex = 1;
                                    break;
                                case 115:
                                    listIndex = 2;
                                    break;
                            }
                            if (listIndex != -1) {
                                ArrayList<MarketStockVo> listVos = plateLists.get(listIndex);

                                // plateLists keeps the full decoded list, which can be longer than
                                // 16 once pageSize has been raised to 50.
                                listVos.clear();
                                listVos.addAll(list);

                                // The UI gets a separate copy of at most 16 entries. For example,
                                // 50 decoded entries post 16, which is four rows of four tiles.
                                ArrayList<MarketStockVo> list2 = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    if (i >= 16) {
                                        break;
                                    }
                                    list2.add(i, list.get(i));
                                }

                                Message message = uiHandler.obtainMessage(listIndex, list2);
                                uiHandler.sendMessage(message);
                            }
                        } else { // 分页
                            // Paging mode posts the plateLists list object itself to section 0. If
                            // the server reports more objects in total than it returned, message
                            // 100 with that total starts a paged request.
                            ArrayList<MarketStockVo> listVos = plateLists.get(0);
                            listVos.clear();
                            listVos.addAll(list);
                            Message message = uiHandler.obtainMessage(0, listVos);
                            uiHandler.sendMessage(message);
                            if (objectNumber > returnObjectNumber) {
                                uiHandler.removeMessages(100);
                                Message message2 = uiHandler.obtainMessage(100, objectNumber);
                                uiHandler.sendMessage(message2);
                            }
                        }

                        // Ends the pull-to-refresh indicator after every 3402 reply that decodes
                        // without failure, whichever section it fed.
                        completeRefresh();
                    } else if (responsePacket.id == 3001 || responsePacket.id == 3002) {
                        // Abnormal-change replies arrive on the auto request, whose packet was
                        // appended in requestAbnormalData.
                        handleAbnormalPacket(responsePacket.data);
                    }
                }
            } else if (request == pageRequest) {
                ResponsePacket ALL = (ResponsePacket) response;
                if (ALL == null) {
                    return;
                }
                ResponsePacket.ResponseData responsePacket = ALL.getResponseData();

                int reqSeq = (int) request.getTag();
                // The reply is dropped when its tag no longer matches the field, for example after
                // onClick has reset the sequence while a page request was in flight.
                if (sequence != reqSeq) {
                    return;
                }
                if (responsePacket != null) {
                    if (responsePacket.id == 3402) {
                        // 公共头
                        int botCode = 0;
                        long stamp = 0;
                        int objectNumber = 0;
                        int returnObjectNumber = 0;
                        ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();

                        Stock3402Vo reportGroup = new Stock3402Vo();

                        // 板块列表
                        PacketReader reader = new PacketReader(responsePacket.data);
                        botCode = reader.readShort();
                        stamp = reader.readLong();
                        objectNumber = reader.readShort();
                        returnObjectNumber = reader.readShort();

                        // Each page decodes at most 50 records, matching the 50-per-page split in
                        // buildPagedRequest.
                        for (int i = 0; i < returnObjectNumber && i < 50; i++) {
                            // 单个板块详细数据
                            MarketStockVo stockVo1 = new MarketStockVo();
                            if (!reportGroup.decode(reader, botCode, stamp)) {
                                return;
                            }
                            stockVo1.setModuleCode(reportGroup.code);// 代码
                            stockVo1.code = reportGroup.code;// 代码
                            stockVo1.checkModuleIsSelfStock();
                            // 名称
                            stockVo1.setStockName(reportGroup.name);
                            stockVo1.name = reportGroup.name;
                            stockVo1.updateDealState(reportGroup);

                            // In this branch sequence is the field, which equals the tag because
                            // of the check above.
                            if (sequence == 25) {
                                String strUp = PriceFormat.formatPrice(reportGroup.zx,
                                        reportGroup.decLen);
                                strUp = PriceFormat.formatSpeed(reportGroup.zsu, strUp);
                                if (!"--".equals(strUp)) {
                                    strUp = strUp + '%';
                                }
                                stockVo1.setBkZf(strUp);
                                stockVo1.setBkColor(PriceFormat.getCompareColor(reportGroup.zsu + 10000, 10000));
                            } else if (sequence == 17) {
                                int value = reportGroup.drzjlr - reportGroup.drzjlc;
                                stockVo1.setBkZf(Functions.formatMoney(value));
                                stockVo1.setBkColor(PriceFormat.getSignColor(value));
                            } else {
                                stockVo1.setBkZf(PriceFormat.formatChangeRate(reportGroup.zx, reportGroup.zshou));
                                stockVo1.setBkColor(PriceFormat.getCompareColor(reportGroup.zx, reportGroup.zshou));
                            }

                            stockVo1.bkZfColor = PriceFormat.formatChangeRate(reportGroup.zx, reportGroup.zshou);

                            // 板块对应代码模块代码
                            stockVo1.setModule_id(reportGroup.cfg);

                            stockVo1.setCfgName(reportGroup.up_cfg_name);// 配置模块名称
                            // 配置模块最新
                            stockVo1.setCfgZx(PriceFormat.formatPrice(reportGroup.up_cfg_zx, reportGroup.up_cfg_decLen));
                            stockVo1.setCfgZf(PriceFormat.formatPercent(reportGroup.up_cfg_zf));

                            // 添加到列表中
                            list.add(stockVo1);
                        }
                        reader.close();

                        // Each reply takes the next index in arrival order, whichever sub-packet
                        // produced it.
                        pageCache.put(pageIndex, list);
                        pageIndex++;
                        // Paging counts as finished on a short page (fewer than 50 records) or
                        // when the cache holds (objectNumber - 1) / 50 pages. For example, a total
                        // of 130 needs 2 cached pages, and then message 101 is sent.
                        if (returnObjectNumber < 50 || pageCache.size() == ((objectNumber + 50 - 1 - 50) / 50)) {
                            uiHandler.removeMessages(101);
                            uiHandler.sendEmptyMessage(101);
                        }
                    }
                }
            } else if (request == statsRequest) {
                ResponsePacket ALL = (ResponsePacket) response;
                if (ALL == null) {
                    return;
                }
                ResponsePacket.ResponseData responsePacket = ALL.getResponseData();
                if (responsePacket != null) {

                    // Stock3404Vo.parse has to succeed before its type decides which list is
                    // refreshed.
                    if (responsePacket.id == 3404) {
                        Stock3404Vo stock3404Vo = new Stock3404Vo();
                        if (stock3404Vo.parse(responsePacket.data)) {
                            int type = stock3404Vo.getType();
                            if (type == 7) {
                                topStocks.clear();
                                topStocks.addAll(stock3404Vo.list);
                            } else if (type == STOCK_LIST_TYPE) {
                                List<Stock3404Vo.ItemStock> lists = new ArrayList<>();
                                HashMap<String, Stock3404Vo.ItemStock> maps = new HashMap<>();
                                // The group items are stored as parsed, before the period-specific
                                // stock merge below.
                                stockItems = stock3404Vo.list;
                                for (int j = 0; j < stock3404Vo.list.size(); j++) {
                                    Stock3404Vo.Item item = stock3404Vo.list.get(j);
                                    List<Stock3404Vo.ItemStock> tmpStocks = new ArrayList<>();
                                    // Picks the per-item stock list for the current period. A
                                    // periodType matching none of the four keeps the empty list,
                                    // so nothing is merged.
                                    if (periodType == DAYS7_TYPE) {
                                        tmpStocks = item.stocks_7_day;
                                    } else if (periodType == DAYS30_TYPE) {
                                        tmpStocks = item.stocks_30_day;
                                    } else if (periodType == DAYS60_TYPE) {
                                        tmpStocks = item.stocks_60_day;
                                    } else if (periodType == DAYS90_TYPE) {
                                        tmpStocks = item.stocks_90_day;
                                    }

                                    // 按代码去重
                                    for (Stock3404Vo.ItemStock stock : tmpStocks) {
                                        if (!maps.containsKey(stock.code)) {
                                            lists.add(stock);
                                            maps.put(stock.code, stock);
                                        }
                                    }
                                }

                                // Sorts the merged stocks by zf_l from highest to lowest, with
                                // equal values left in merge order because Collections.sort is
                                // stable.
                                Collections.sort(lists, new Comparator<Stock3404Vo.ItemStock>() {
                                    @Override
                                    public int compare(Stock3404Vo.ItemStock o1, Stock3404Vo.ItemStock o2) {
                                        if (o1.zf_l > o2.zf_l) {
                                            return -1;
                                        } else if (o1.zf_l < o2.zf_l) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the branches above ends the refresh indicator so the pull gesture
            // does not hang.
            e.printStackTrace();
            completeRefresh();
        }
    }

    /**
     * Besides building the packet, it sets currentSortKey from periodType. The layout is a short
     * type, a long field value, two shorts 0 and 3, the period byte and a zero byte. An unknown
     * periodType leaves the previous key in place.
     */
    public RequestPacket buildDaysRequest() {
        RequestPacket packet = new RequestPacket(3404);

        packet.writeShort(STOCK_LIST_TYPE);

        if (periodType == DAYS7_TYPE) {
            currentSortKey = sort7DayKey;
        } else if (periodType == DAYS30_TYPE) {
            currentSortKey = sort30DayKey;
        } else if (periodType == DAYS60_TYPE) {
            currentSortKey = sort60DayKey;
        } else if (periodType == DAYS90_TYPE) {
            currentSortKey = sort90DayKey;
        }
        packet.writeLong(currentSortKey); // 字段
        packet.writeShort(0);
        packet.writeShort(3);
        packet.writeByte(periodType);//交易日
        packet.writeByte(0);
        return packet;
    }

    /**
     * Same packet layout as buildDaysRequest, with fixed values: type 7, a constant field value,
     * shorts 0 and 4, and bytes 10 and 0.
     */
    public RequestPacket buildTopRequest() {
        RequestPacket packet = new RequestPacket(3404);

        packet.writeShort(7);

        packet.writeLong(16385L);    // 字段
        packet.writeShort(0);
        packet.writeShort(4);
        packet.writeByte(10);
        packet.writeByte(0);
        return packet;
    }

    /**
     * Called when the fragment is switched away. It stops the request adapter and the header
     * widgets listed in dividerViews.
     */
    public void stopRequests() {
        mRequestAdapter.stop();
        MarketWidgetFactory.Companion.stopWidgets(dividerViews);
    }

    /**
     * end is the total object count taken from a header reply. The request is tagged with the
     * current sequence so stale page replies can be recognised.
     */
    public void requestPage(int end) {
        pageRequest = buildPagedRequest(50, end);
        pageRequest.setRequestName("板块市场----单次包 NioRequest");
        pageRequest.setTag(sequence);
        registRequestListener(pageRequest);
        sendRequest(pageRequest);
    }

    /**
     * The page count is (total + 49 - requestCount) / 50. With requestCount 50 that is (total - 1)
     * / 50, so a total of 130 gives 2 sub-packets whose last argument is 50 and 100, and a total
     * of 50 or less gives an empty array.
     */
    private NioRequest buildPagedRequest(int requestCount, int total) {
        int pages = (total + 50 - 1 - requestCount) / 50;
        RequestPacket[] subRequestList = new RequestPacket[pages];
        // 单个排行数量
        pageSize = 50;

        // listType 113 uses table rows 3 to 5, 115 uses rows 6 to 8, and any other value uses rows
        // 0 to 2. Within each group, sequence 17 picks the row whose type byte is 17, 25 picks
        // type 25, and anything else picks type 1.
        switch (listType) {
            case 113:
                if (sequence == 17) {// 行业-资金
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 4, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-行业-资金-全部" + i);
                    }
                } else if (sequence == 25) {// 行业-涨速
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 5, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-行业-涨速-全部" + i);
                    }
                } else {// 行业-涨幅、跌幅
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 3, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-行业-涨幅-全部" + i);
                    }
                }
                break;
            case 115:
                if (sequence == 17) { // 地域-资金
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 7, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-地域-资金-全部" + i);
                    }
                } else if (sequence == 25) {// 地域-涨速
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 8, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-地域-涨速-全部" + i);
                    }
                } else {// 地域-涨幅、跌幅
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 6, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-地域-涨幅-全部" + i);
                    }

                }
                break;
            default:
                if (sequence == 17) { // 热门-资金
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 1, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-热门-资金-全部" + i);
                    }
                } else if (sequence == 25) {// 热门-涨速
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 2, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-热门-涨速-全部" + i);
                    }
                } else {// 热门-涨幅、跌幅
                    for (int i = 0; i < pages; i++) {
                        subRequestList[i] = buildPlateRequest(0, 0, pageSize, ((i + 1) * 50));                     // 全部
                        subRequestList[i].setDescription("板块市场-热门-涨幅-全部" + i);
                    }
                }
                break;
        }
        return new NioRequest(subRequestList);
    }

    /**
     * Builds a 3402 packet as an int list code, a long field mask, the type byte, the start byte,
     * then total before count as two ints. The mask argument is the same constant for every row.
     */
    private RequestPacket buildPlateRequest(int start, int index, int count, int total) {
        int code = PLATE_LIST_CODES[index][0];
        byte type = (byte) PLATE_LIST_CODES[index][1];
        RequestPacket packet;
        packet = new RequestPacket(3402);
        packet.writeInt(code);
        packet.writeLong(Functions.toFieldMask(1085945));
        packet.writeByte(type);
        packet.writeByte(start);
        packet.writeInt(total);
        packet.writeInt(count);
        return packet;
    }

    /**
     * 更新文本大小.
     */
    @Override
    public void changeDzhFont() {
        // Returns before the view exists because the header holders are created with the views.
        super.changeDzhFont();
        if (mRootView == null) {
            return;
        }

        for (int i = 0; i < 3; i ++) {
            if (headerHolders[i] != null) {
                headerHolders[i].updateTextSize();
            }
        }
    }

    /**
     * 改变界面风格.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Nothing is themed while the fragment is detached, because the resource lookups below
        // need an attached context.
        if (lookFace == null || getActivity() == null) {
            return;
        }

        for (int i = 0; i < 3; i ++) {
            if (headerHolders[i] != null) {
                headerHolders[i].applyLookFace(lookFace);
            }
        }

        // Only WHITE and BLACK change the list background and button colour. Any other value
        // leaves them as they were, though the headers have already been updated above.
        switch (lookFace) {
            case WHITE:
                if (mListView != null) {
                    mListView.setDivider(null);
                    mListView.setDividerHeight(0);
                    mListView.setBackgroundColor(getResources().getColor(R.color.theme_white_market_bg));
                }
                allPlateButton.setTextColor(getResources().getColor(R.color.torvetor_3x_white_btn_text_color));
                break;
            case BLACK:
                if (mListView != null) {
                    mListView.setDivider(null);
                    mListView.setDividerHeight(0);
                    mListView.setBackgroundColor(getResources().getColor(R.color.theme_3x_dark_market_bg));
                }
                allPlateButton.setTextColor(getResources().getColor(R.color.torvetor_3x_dark_btn_text_color));

                break;
        }
    }

    private void restartRequests() { // 启动所需要的请求，主要是刷新、重新请求数据用的
        // Rebuilds and resends the plate requests before restarting the widgets that stopRequests
        // stopped.
        requestPlateData();
        MarketWidgetFactory.Companion.startWidgets(dividerViews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void netException(NetRequest2 arg0, Exception arg1) {
        super.netException(arg0, arg1);
    }

    @Override
    public void handleTimeout(NetRequest2 arg0) {
        super.handleTimeout(arg0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onFragmentChanged(boolean isChange) {
        // false means the fragment became current again and reloads. true means it was left and
        // its requests and widgets stop.
        super.onFragmentChanged(isChange);

        if (!isChange) {
            refresh();
        } else {
            stopRequests();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_all) {// 点击更多
            jumpTo(0);
        } else if (id == R.id.rl_zf) {// 涨幅
            // Resets the sequence used for tags and paging to 1 and resends both the statistics
            // and the plate requests. The section builders keep their own sort.
            sequence = 1;
            requestAuxData();
            requestPlateData();
        } else if (id == R.id.rl_more) {// 点击更多
            jumpTo(0);
        }
    }

    /**
     * 刷新.
     */
    @Override
    public void refresh() {
        super.refresh();
        // Runs the base refresh first, then rebuilds the plate requests and restarts the widgets.
        restartRequests();
    }

    /**
     * 跳转.
     *
     * @param tag 3 打开网页，0 打开全部板块列表
     */
    @Override
    public void jumpTo(int tag) {
        // Tag 3 opens a fixed browser route. Tag 0 opens the full list with a child index chosen
        // from listType. Any other tag does nothing, and a listType outside the four codes adds no
        // child index.
        if (tag == 3) {
            StockNavigator.openUrl("dzh_browser_url&goto=0&screen=320&kind=2",
                    getActivity(), "", null);
        } else if (tag == 0) {
            Bundle bundle = new Bundle();
            if (listType == 117) {
                bundle.putInt("child_index", 0);
            } else if (listType == 114) {
                bundle.putInt("child_index", 1);
            } else if (listType == 113) {
                bundle.putInt("child_index", 2);
            } else if (listType == 115) {
                bundle.putInt("child_index", 3);
            }
            bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
            bundle.putInt("plate_list_sequence", sequence);

            // 打开列表
            Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    @Override
    public void completeRefresh() {
        // Guarded because a reply can arrive before initViews has found the list view.
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Reads an abnormal-change reply: a leading byte that must be 2, a short message id, a short
     * tag, a short version and an int server stamp. For message 401 or 3508 it then reads an int
     * tag, an int error and a JSON string, compressed or plain, whose first four items replace the
     * abnormal list.
     */
    private void handleAbnormalPacket(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return;
        }
        // 数据
        PacketReader reader = new PacketReader(buffer);
        if (reader.readByte() != 2) {
            reader.close();
            return;
        }

        int msgId = reader.readShort();
        // Tag，标记包
        int tag = reader.readShort();

        // When tag bit 0x0002 is set, the reader closes and the body is skipped before the version
        // and server stamp are read.
        if ((tag & 0x0002) == 0x0002) {
            reader.close();
            return;
        }

        int verision = reader.readShort();

        // The server stamp is updated for every packet that gets this far, whatever its message
        // id.
        AppConfig.getInstance().updateServerStamp(reader.readInt());

        if (msgId == 401 || msgId == 3508) { // 异动
            // The outer tag variable is reused here to hold the body's own flags, whose 0x02 bit
            // marks compressed data.
            tag = reader.readInt();
            int error = reader.readInt();

            String data = null;

            if ((tag & 0x02) == 0x02) { // 压缩数据
                try {
                    // Compressed data is a short length, that many bytes, a decompression and then
                    // a UTF-8 decode. Any failure is swallowed and data stays null, so the update
                    // below is skipped.
                    int len = reader.readShort();
                    byte[] tmp = reader.readBytes(len);
                    tmp = Decompressor.decompress(tmp);
                    data = new String(tmp, "UTF-8");
                } catch (Exception e) {

                }
            } else {
                data = reader.readString();
            }

            // Empty or missing text leaves the current abnormal list and the UI untouched.
            if (!TextUtils.isEmpty(data)) {
                Gson parser = new Gson();
                AbnormalChangeVo vo = parser.fromJson(data.trim(), AbnormalChangeVo.class);

                // The same list object is cleared and refilled, then posted, so after the handler
                // runs, mDataMap key 3 and plateLists index 3 share it.
                ArrayList<MarketStockVo> list45 = plateLists.get(3);
                list45.clear();
                ArrayList<AbnormalChangeVo.dataItem> vos = vo == null ? null : vo.data;
                if (vos != null) {
                    for (int i = 0; i < vos.size(); i++) {
                        // At most four entries are kept, matching the four placeholders reserved
                        // in the constructor.
                        if (i >= 4) {
                            break;
                        }
                        MarketStockVo stockVo45 = new MarketStockVo();
                        AbnormalChangeVo.dataItem item = vos.get(i);
                        stockVo45.setModuleCode(item.code);// 代码
                        stockVo45.code = item.code;// 代码
                        // 名称
                        stockVo45.setStockName(item.name);
                        stockVo45.name = item.name;
                        // Abnormal entries carry no change value, so their display text is fixed
                        // to "--" and the event time goes into yd_time.
                        stockVo45.setBkZf("--");
                        stockVo45.yd_time = item.time;
                        list45.add(stockVo45);
                    }
                }

                Message message = uiHandler.obtainMessage(3, list45);
                uiHandler.sendMessage(message);
            }
        }

        reader.close();
    }

    @Override
    public MarketListAdapter createAdapter(int id) {
        // The id passed by setupList (0 to 2) becomes the adapter's mDataMap key, which matches
        // the section index used in handler messages.
        return new PlateListAdapter(id);
    }

    /**
     * Holds one section header's views and its request builder. The builder starts at the first
     * sort label. Choosing another label changes this builder and calls requestPlateData, which
     * rebuilds the requests for all three sections.
     */
    class PlateHeaderHolder {
        private final RelativeLayout topLayout;
        private final TextView moreText;
        private final TextView titleText;
        private final USHKNewIndicatorLayout indicatorLayout;
        private final Stock3402Wrap.PlateWrapBuilder sortBuilder;

        public PlateHeaderHolder(View view, PlateWrapBuilder builder) {
            // Stored so that buildHeaderRequest and PlateListAdapter can read this section's sort
            // and build its packet.
            sortBuilder = builder;
            topLayout = (RelativeLayout) view.findViewById(R.id.layout_normal_top);
            moreText = (TextView) view.findViewById(R.id.tv_more);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            indicatorLayout = (USHKNewIndicatorLayout) view.findViewById(R.id.stock_indicator);

            indicatorLayout.setChilds(SORT_NAMES);
            indicatorLayout.hideBottomLine();
            applySortToBuilder(SORT_NAMES[0], builder);
            indicatorLayout.setIndexInter(new USHKNewIndicatorLayout.IndexListener() {
                @Override
                public void onItemClick(String text) {
                    applySortToBuilder(text, builder);
                    requestPlateData();
                }

                @Override
                public void onPositionChanged(int position, int positionOffsetPixels) {
                }
            });

            // "More" opens the full list using this section's builder state, not the fragment's
            // listType.
            moreText.setOnClickListener(v -> {
                openPlateList(builder, v);
            });
        }

        public void updateTextSize() {
            // Sizes are recomputed from the base sizes through FontScale, so repeated calls do not
            // compound.
            titleText.setTextSize(FontScale.getInstance().scaleBase(16.0F));
            moreText.setTextSize(FontScale.getInstance().scaleBase(10.0F));
        }

        public void applyLookFace(LookFace lookFace) {
            // Only BLACK gets the dark colours; every other theme value gets the white ones.
            if (lookFace == LookFace.BLACK) {
                titleText.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                moreText.setTextColor(getResources().getColor(R.color.torvetor_hsj_more_dark));
            } else {
                titleText.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                moreText.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            }

            indicatorLayout.setLookFace(lookFace);
        }

        /**
         * The builder's list type 114, 113 or 115 picks child index 1, 2 or 3. Any other type,
         * such as 117, sends none. The builder's sequence and turn byte go along so the full list
         * opens with the same sort.
         */
        private void openPlateList(PlateWrapBuilder builder, View v) {
            Bundle bundle = new Bundle();
            int plateType = builder.getListType();
            if (plateType == 114) {
                bundle.putInt("child_index", 1);
            } else if (plateType == 113) {
                bundle.putInt("child_index", 2);
            } else if (plateType == 115) {
                bundle.putInt("child_index", 3);
            }
            bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
            bundle.putInt("plate_list_sequence", builder.getSequence());
            bundle.putByte("plate_sort_type", builder.getTurn());
            bundle.putBoolean("show_plate_header_tips", true);

            // 打开列表
            Intent intent = new Intent(getActivity(), MarketNewListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Both the rise and the fall ranking use sequence 1 and differ only in the turn byte, 0 or 1.
     * Money uses 17 and speed uses 25, each with turn 0.
     */
    private void applySortToBuilder(String sort, PlateWrapBuilder builder) {
        switch (sort) {
            case "涨幅榜":
                builder.setSequence(1).setTurn((byte) 0);
                break;
            case "跌幅榜":
                builder.setSequence(1).setTurn((byte) 1);
                break;
            case "资金":
                builder.setSequence(17).setTurn((byte) 0);
                break;
            case "涨速":
                builder.setSequence(25).setTurn((byte) 0);
                break;
            default:
                // Reached only by a label missing from these cases, such as an edited SORT_NAMES
                // entry.
                throw new RuntimeException("updateWrapBuilder error");
        }
    }

    // 每行展示四个板块的列表
    class PlateListAdapter extends MarketListAdapter {
        /**
         * The section index given by createAdapter, used as the key into mDataMap. It shadows the
         * fragment field of the same name inside this adapter.
         */
        private int listType = -1;

        public PlateListAdapter(int listType) {
            this.listType = listType;
        }

        @Override
        public int getCount() {
            // Rows are the list size divided by four, rounded up: 16 entries give 4 rows, 13 give
            // 4 and 0 give none. The four null placeholders at key 3 would count as one row.
            if (mDataMap.get(listType) == null || mDataMap.get(listType).size() <= 0) {
                return 0;
            }
            return (mDataMap.get(listType).size() + 3) / 4;
        }

        @Override
        public Object getItem(int position) {
            // Rows do not map to a single item; tile clicks look their entry up through the view
            // tag instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            PlateRowViews holder;
            // Finds the twenty tile views once per inflated row and keeps them in the tag, so
            // recycled rows skip the lookups.
            if (view == null) {
                holder = new PlateRowViews();
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.market_plate_new_list_item_view, null);

                holder.cell1.itemView = view.findViewById(R.id.plate_item1);
                holder.cell1.nameText = (TextView) view
                        .findViewById(R.id.plate_name1);
                holder.cell1.valueText = (TextView) view
                        .findViewById(R.id.plate_value1);
                holder.cell1.stockNameText = (TextView) view
                        .findViewById(R.id.stock_name1);
                holder.cell1.stockValueText = (TextView) view
                        .findViewById(R.id.stock_value1);


                holder.cell2.itemView = view.findViewById(R.id.plate_item2);
                holder.cell2.nameText = (TextView) view
                        .findViewById(R.id.plate_name2);
                holder.cell2.valueText = (TextView) view
                        .findViewById(R.id.plate_value2);
                holder.cell2.stockNameText = (TextView) view
                        .findViewById(R.id.stock_name2);
                holder.cell2.stockValueText = (TextView) view
                        .findViewById(R.id.stock_value2);

                holder.cell3.itemView = view.findViewById(R.id.plate_item3);
                holder.cell3.nameText = (TextView) view
                        .findViewById(R.id.plate_name3);
                holder.cell3.valueText = (TextView) view
                        .findViewById(R.id.plate_value3);
                holder.cell3.stockNameText = (TextView) view
                        .findViewById(R.id.stock_name3);
                holder.cell3.stockValueText = (TextView) view
                        .findViewById(R.id.stock_value3);

                holder.cell4.itemView = view.findViewById(R.id.plate_item4);
                holder.cell4.nameText = (TextView) view
                        .findViewById(R.id.plate_name4);
                holder.cell4.valueText = (TextView) view
                        .findViewById(R.id.plate_value4);
                holder.cell4.stockNameText = (TextView) view
                        .findViewById(R.id.stock_name4);
                holder.cell4.stockValueText = (TextView) view
                        .findViewById(R.id.stock_value4);

                view.setTag(holder);
            } else {
                holder = (PlateRowViews) view.getTag();
            }

            // Only the last row gets bottom padding. Resetting it on the other rows matters
            // because views are recycled.
            if (position == getCount() - 1) {
                view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip10));
            } else {
                view.setPadding(0, 0, 0, 0);
            }

            ArrayList<MarketStockVo> list;
            MarketStockVo stockVo;
            int index;
            list = mDataMap.get(listType);
            // Rows start every four entries. Because the row count is rounded up, the first tile
            // of each row always has an entry, while the other three are checked against the list
            // size.
            index = position * 4;
            stockVo = list.get(index);
            // The section's own builder sequence, not the fragment field, decides which second
            // line each tile shows.
            int sequence = headerHolders[listType].sortBuilder.getSequence();
            holder.cell1.bind(stockVo, index, clickListener2, sequence);
            int color = Functions.getChangeBgColor(stockVo.bkZf);
            // The first row rounds the first tile's corner given first to RoundedDrawables, and
            // the last row the corner given fourth. With a single row, only the first-row branch
            // runs.
            if (position == 0) {
                holder.cell1.itemView.setBackground(RoundedDrawables.createRounded(cornerRadius,
                        0, 0, 0, color));
            } else if (position == getCount() - 1) {
                holder.cell1.itemView.setBackground(RoundedDrawables.createRounded(0, 0,
                        0, cornerRadius, color));
            } else {
                holder.cell1.itemView.setBackground(RoundedDrawables.createRounded(0, 0,
                        0, 0, color));
            }

            if (list.size() > index + 1) {
                stockVo = list.get(index + 1);
                holder.cell2.bind(stockVo, index + 1, clickListener2, sequence);
                // Middle tiles always get a flat background without rounding.
                holder.cell2.itemView.setBackgroundColor(Functions.getChangeBgColor(stockVo.bkZf));
            } else {
                // INVISIBLE keeps the row's spacing, and bind makes the tile visible again when a
                // recycled row later has an entry for it.
                holder.cell2.itemView.setVisibility(View.INVISIBLE);
            }

            if (list.size() > index + 2) {
                stockVo = list.get(index + 2);
                holder.cell3.bind(stockVo, index + 2, clickListener2, sequence);
                holder.cell3.itemView.setBackgroundColor(Functions.getChangeBgColor(stockVo.bkZf));
            } else {
                holder.cell3.itemView.setVisibility(View.INVISIBLE);
            }

            if (list.size() > index + 3) {
                stockVo = list.get(index + 3);
                holder.cell4.bind(stockVo, index + 3, clickListener2, sequence);
                color = Functions.getChangeBgColor(stockVo.bkZf);
                // Mirrors the first tile: the first row rounds the second corner argument and the
                // last row the third.
                if (position == 0) {
                    holder.cell4.itemView.setBackground(RoundedDrawables.createRounded(0,
                            cornerRadius, 0, 0, color));
                } else if (position == getCount() - 1) {
                    holder.cell4.itemView.setBackground(RoundedDrawables.createRounded(0, 0,
                            cornerRadius, 0, color));
                } else {
                    holder.cell4.itemView.setBackground(RoundedDrawables.createRounded(0, 0,
                            0, 0, color));
                }
            } else {
                holder.cell4.itemView.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        private View.OnClickListener clickListener2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the absolute list index set in bind, so tag 6 reads entry 6 of this
                // section's list.
                int tag = (int) v.getTag();
                MarketStockVo stockVo = mDataMap.get(listType).get(tag);

                // 往vector中添加了一支股票
                Vector<StockVo> data = new Vector<StockVo>();
                StockVo vo = new StockVo(stockVo.getStockName(), stockVo
                        .getCode(), stockVo.getType(), false);
                data.add(vo);

                Bundle bundle = new Bundle();
                // The detail screen gets a one-stock Vector, position 0, and the same stock in the
                // bundle.
                bundle.putParcelable("stock_vo", data.get(0));

                StockNavigator.openStockDetail(getActivity(), data, 0, bundle);
            }
        };
    }

    class PlateRowViews {
        /**
         * One holder for each of the four tiles in a row layout.
         */
        public PlateCellViews cell1 = new PlateCellViews();
        public PlateCellViews cell2 = new PlateCellViews();
        public PlateCellViews cell3 = new PlateCellViews();
        public PlateCellViews cell4 = new PlateCellViews();
    }

    class PlateCellViews {
        public View itemView;
        public TextView nameText;
        public TextView valueText;
        public TextView stockNameText;
        public TextView stockValueText;

        /**
         * Sequence 1 shows the leading configured item's name and percent. Sequence 17 shows a
         * fixed net-buy label with ziJin. Any other value shows a fixed five-minute speed label
         * with zhangSu. Each call sets the click tag, makes the tile visible, and reapplies the
         * theme colour and scaled sizes.
         */
        public void bind(MarketStockVo vo, int tag, View.OnClickListener clickListener, int sequence) {
            if (sequence == 1) {
                nameText.setText(vo.name);
                valueText.setText(vo.bkZf);
                stockNameText.setText(vo.getCfgName());
                stockValueText.setText(vo.getCfgZf());
            } else if (sequence == 17) {
                nameText.setText(vo.name);
                valueText.setText(vo.bkZf);
                stockNameText.setText("主力净买");
                stockValueText.setText(vo.ziJin);
            } else {
                nameText.setText(vo.name);
                valueText.setText(vo.bkZf);
                stockNameText.setText("5分钟涨速");
                stockValueText.setText(vo.zhangSu);
            }

            itemView.setTag(tag);
            itemView.setOnClickListener(clickListener);
            itemView.setVisibility(View.VISIBLE);

            // The colour is recomputed on every bind, so a theme change shows up on rebound rows.
            int textColor = getPlateTextColor();
            nameText.setTextColor(textColor);
            valueText.setTextColor(textColor);
            stockNameText.setTextColor(textColor);
            stockValueText.setTextColor(textColor);

            nameText.setTextSize(FontScale.getInstance().scaleBase(13.0F));
            valueText.setTextSize(FontScale.getInstance().scaleBase(16.0F));
            stockNameText.setTextSize(FontScale.getInstance().scaleBase(11.0F));
            stockValueText.setTextSize(FontScale.getInstance().scaleBase(11.0F));
        }
    }

    private int getPlateTextColor() {
        // Reads the global theme from ThemeManager, not the fragment's mLookFace.
        if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
            return getResources().getColor(R.color.torvetor_market_plate_text_dark_color);
        } else {
            return getResources().getColor(R.color.torvetor_market_plate_text_white_color);
        }
    }

    /**
     * 板块异动: the 3001/401 request for today's abnormal changes (as PlateDataManager sends it) rides on the
     * periodic plate request, whose replies handleAbnormalPacket reads.
     */
    private void requestAbnormalData() {
        // Does nothing until requestPlateData has built the periodic request, since this packet is
        // only ever appended to it.
        if (autoRefreshRequest == null) {
            return;
        }
        RequestPacket packet = new RequestPacket(3001);
        // A 3001 wrapper with a leading byte 3 carries a 401 sub-packet that holds the user name,
        // device id, login type, app version, an int 3 and today's date as an eight-digit yyyyMMdd
        // integer.
        packet.writeByte(3);
        RequestPacket sub = new RequestPacket(401);
        sub.writeString(com.android.dazhihui.UserManager.getInstance().getUserName());
        sub.writeString(ThemeManager.getInstance().getDeviceId());
        sub.writeByte(ThemeManager.getInstance().getLoginType());
        sub.writeString(ThemeManager.getInstance().getAppVersion());
        sub.writeInt(3);
        sub.writeInt(Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINESE).format(new java.util.Date())));
        packet.addSubPacket(sub, 1, AppConfig.getInstance().getPacketVersion());
        // Appended to the newly built auto request on each requestPlateData call, so every
        // periodic send includes one abnormal-change packet.
        autoRefreshRequest.addPacket(packet);
    }

    private void requestAuxData() {
        // Sends only the 3404 statistics request.
        requestStockGroups();
    }

}
