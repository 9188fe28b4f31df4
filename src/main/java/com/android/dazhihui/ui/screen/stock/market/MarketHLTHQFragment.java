/*
 * Shows one or two market lists in a pull-to-refresh list, chosen by the menu_type argument: 0
 * shows both groups under label rows with six rows each, 1 shows only the first group and 2 only
 * the second, each with up to 50 rows. requestData sends a combined 2990 request for both lists
 * once and then again on a timer. handleResponse decodes each list into MarketStockVo rows and
 * posts them through handler, which stores them in stockListGroups and gives them to the matching
 * adapter. Rows of the first list then trigger one 3214 request per stock code; those replies are
 * attached to rows in stockList, found through stockIndexMap, and the whole list is posted again.
 * The header's sort columns set sortField and sortOrder, which every later list and detail request
 * carries.
 */
package com.android.dazhihui.ui.screen.stock.market;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.packet.PacketReader;
import com.android.dazhihui.network.packet.PacketRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketHLTHangqingAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.DisplayUtil;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 沪伦通Tab
 */
public class MarketHLTHQFragment extends MarketBaseFragment {
    /**
     * Pull-to-refresh wrapper. Pulling down calls requestData, and the response and error paths
     * call completeRefresh to end the indicator.
     */
    private DzhRefreshListView refreshListView;
    /**
     * Read from the menu_type argument in onCreateView: 0 shows both groups, 1 only the first, 2
     * only the second. It decides the page size, the adapter count and which adapter each posted
     * list goes to.
     */
    private int menuType;
    /**
     * One adapter per label, in label order. For menu types 1 and 2 there is exactly one, at index
     * 0.
     */
    protected MarketListAdapter[] listAdapters;
    /**
     * Joins the label rows (menu type 0 only) and the adapters into the single ListView adapter,
     * in the order setupViews adds them.
     */
    protected MergeAdapter mergeAdapter = null;
    protected MarketBaseFragment.LabelClickListener labelClickListener;

    /**
     * Repeating list request, rebuilt on every requestData call so it carries the current sort.
     */
    private PacketRequest autoRequest;
    /**
     * One-off list request sent at once by requestData. It and autoRequest are matched by identity
     * in handleResponse, netException and handleTimeout.
     */
    private PacketRequest requestOnce;
    private PacketRequest extraRequest;
    /**
     * Latest per-code detail request. It is replaced each time a first-list response is handled,
     * so replies to an older one no longer match in handleResponse.
     */
    private PacketRequest detailRequest;

    /**
     * Ids written as the first short of the two 2990 packets. The id echoed at the start of a 2990
     * response is compared with them to tell the first list (index 0) from the second (index 1).
     */
    protected int[] requestTypes = {71, 5} ;
    protected int[] altRequestTypes = {4, 3};

    private ListView listView;
    private LinearLayout topCanyuLayout;
    private LinearLayout topTitleLayout;
    private LinearLayout closeLayout;
    private TextView topShuomingText;
    private TextView topCanyuText;
    private TextView titleName;
    private TextView titleLatest;
    private TextView titleRise;
    private TextView titleLinkRatio;
    /**
     * Sort byte sent with list and detail requests. The header clicks toggle it through
     * updateSortArrow.
     */
    public int sortOrder = 0;
    /**
     * Sort column byte: 1 for the 最新 header and 2 for the 涨幅 header. It starts at 1, but the
     * simulated 涨幅 click in setupViews sets it to 2.
     */
    public int sortField = 1;
    /**
     * Rows requested per list: 6 when both groups share the screen (menu type 0), otherwise 50.
     */
    private int pageSize;

    /**
     * Rows of the first list from the latest response. It is cleared when a new first-list
     * response starts decoding and refilled afterwards, so rows are indexed by their response
     * position.
     */
    private ArrayList<MarketStockVo> stockList = new ArrayList<MarketStockVo>();
    /**
     * Maps a stock code to its row position within its response, filled while decoding either
     * list. It finds the stockList row that a 3214 detail reply belongs to.
     */
    private HashMap<String, Integer> stockIndexMap = new HashMap<String, Integer>();

    // 0: CDR列表返回; 100: 关联证券明细更新
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs on the thread whose Looper the handler was bound to at construction, so adapter
            // updates posted from handleResponse reach the views there. what 0 and 1 carry the
            // first and second list, and 100 carries stockList after a detail update.
            switch (msg.what) {
                case 100:
                    ArrayList<MarketStockVo> detialList = (ArrayList<MarketStockVo>) msg.obj;
                    // When menuType is 2, the only adapter shows the second list, so first-list
                    // data must not reach it.
                    if (menuType != 2) {
                        listAdapters[0].setData(detialList, listAdapters[0]);
                    }
                    break;
                case 0:
                    ArrayList<MarketStockVo> cdrLinkStockList = (ArrayList<MarketStockVo>) msg.obj;
                    if (menuType != 2) {
                        stockListGroups.put(0, cdrLinkStockList);
                    }
                    // The list is stored in stockListGroups even if the adapters are not ready
                    // yet, so openStockDetail can still use it.
                    if (menuType != 2 && labelNames.length != 0 && listAdapters != null && listAdapters.length > 0) {
                        listAdapters[0].setData(cdrLinkStockList, listAdapters[0]);
                    }

                    // Runs for every menu type, including 2 where the first list is not shown. A
                    // null or empty list sends nothing.
                    requestStockDetails(cdrLinkStockList);
                    break;
                case 1:
                    ArrayList<MarketStockVo> gdrLinkStockList = (ArrayList<MarketStockVo>) msg.obj;
                    // Adapter slot for the second list: 1 when both groups are shown, 0 when it is
                    // the only one. Example: menuType 1 gives index 1, but only one adapter
                    // exists, so the length check drops the list.
                    int gdrIndex = menuType == 2 ? 0 : 1;
                    if (listAdapters != null && listAdapters.length > gdrIndex) {
                        stockListGroups.put(gdrIndex, gdrLinkStockList);
                        listAdapters[gdrIndex].setData(gdrLinkStockList, listAdapters[gdrIndex]);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public MarketHLTHQFragment() {
    }

    /**
     * Writes menu_type into the given bundle itself, so the caller's Bundle is changed as well as
     * attached to the fragment.
     */
    public static MarketHLTHQFragment newInstance(Bundle args, int menuType) {
        MarketHLTHQFragment fragment = new MarketHLTHQFragment();

        args.putInt("menu_type", menuType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_hlt_layout, null);

        menuType = getArguments().getInt("menu_type");
        if (menuType == 0) {
            labelNames = new String[] { "CDR关联证券", "GDR关联证券" };// 名称
            showMoreIcons = new boolean[] { true, true };// 图片
            // Label rows exist only for menu type 0. The other types show their single label name
            // in the header title instead.
            labelLayouts = new RelativeLayout[labelNames.length];
            pageSize = 6;
        }

        if (1 == menuType) {
            labelNames = new String[] { "CDR关联证券" };// 名称
            showMoreIcons = new boolean[] { false };// 图片
            pageSize = 50;
        }

        if (2 == menuType) {
            labelNames = new String[] { "GDR关联证券" };// 名称
            showMoreIcons = new boolean[] { false };// 图片
            pageSize = 50;
        }

        mergeAdapter = new MergeAdapter();
        // Sized from labelNames, so there is always one adapter per label set above.
        listAdapters = new MarketListAdapter[labelNames.length];

        setupViews(inflater);
        return rootView;
    }

    private void setupViews(LayoutInflater inflater) {
        refreshListView = (DzhRefreshListView) rootView.findViewById(R.id.dzh_listview);
        // Lets the user scroll the list while the refresh indicator is showing.
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        listView = (ListView) refreshListView.getRefreshableView();
        // Holds the info banner, its close button and the sortable column titles. It is added
        // before setAdapter below, which older Android versions require for header views.
        View hearView = inflater.inflate(R.layout.market_hlt_hq_layout_header, null);

        topCanyuLayout = (LinearLayout) hearView.findViewById(R.id.market_top_canyu);
        topCanyuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner opens its fixed info page.
                Navigator.openBrowser("https://mnews.example/wap/style/hlt/qs-info.html", getActivity(), null,
                        null);

            }
        });

        closeLayout = (LinearLayout) hearView.findViewById(R.id.market_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner only for this view's lifetime. Nothing here stores the choice.
                topCanyuLayout.setVisibility(View.GONE);
            }
        });

        topTitleLayout = (LinearLayout) hearView.findViewById(R.id.market_top_title);
        topShuomingText = (TextView) hearView.findViewById(R.id.market_top_shuoming);
        topCanyuText = (TextView) hearView.findViewById(R.id.market_top_canyu_text);

        titleName = (TextView) hearView.findViewById(R.id.title_name);
        // The header reuses column views whose ids do not match these titles, so the text is set
        // here. clearOtherDrawables relies on these same ids.
        titleLatest = (TextView) hearView.findViewById(R.id.title_zhesuan);
        titleLatest.setText("最新");
        titleRise = (TextView) hearView.findViewById(R.id.title_jichu);
        titleRise.setText("涨幅");
        titleLinkRatio = (TextView) hearView.findViewById(R.id.title_yijia);
        titleLinkRatio.setText("联动系数");

        titleLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to this column first sets sortOrder to 1, which the arrow update below
                // turns into 0; clicking the same column again flips 0 and 1. Example: from
                // sortField 2, tapping 最新 gives sortField 1 and sortOrder 0, and tapping it again
                // gives sortOrder 1.
                if (sortField != 1) {
                    sortOrder = 1;
                }
                sortField = 1;
                //排序界面的箭头
                updateSortArrow(titleLatest, sortOrder == 1 ? 0 : 1);
                // Rebuilds both list requests with the new sort and restarts the timer.
                requestData();
            }
        });
        // Same toggle as the 最新 column, for sortField 2.
        titleRise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortField != 2) {
                    sortOrder = 1;
                }
                sortField = 2;
                //排序界面的箭头
                updateSortArrow(titleRise, sortOrder == 1 ? 0 : 1);
                requestData();
            }
        });

        // Runs the click handler once, which sets sortField 2, sortOrder 0 and the down arrow
        // before any data is shown. It also calls requestData before the adapters below are filled
        // in.
        titleRise.performClick(); //模拟自己点击涨幅分类
        topShuomingText.setVisibility(View.GONE);
        listView.addHeaderView(hearView);

        // Menu type 0 puts a label row before each adapter, so the ListView shows label, rows,
        // label, rows.
        if (menuType == 0) {
            for (int i = 0; i <= labelNames.length - 1; i++) {
                labelLayouts[i] = createLabelLayout(i, inflater);
                mergeAdapter.addView(labelLayouts[i]);

                MarketListAdapter mAdapter = createAdapter(i);
                listAdapters[i] = mAdapter;
                mergeAdapter.addAdapter(listAdapters[i]);
            }
        } else {
            // Single-group views hide the banner and use the header title as the group name.
            topCanyuLayout.setVisibility(View.GONE);
            titleName.setText(labelNames[0]);
            for (int i = 0; i <= labelNames.length - 1; i++) {
                MarketListAdapter mAdapter = createAdapter(i);
                listAdapters[i] = mAdapter;
                mergeAdapter.addAdapter(listAdapters[i]);
            }
        }

        listView.setAdapter(mergeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Sends the list request again now that the adapters exist.
        requestData();
    }

    /**
     * Stores type as sortOrder and puts one arrow on v: type 0 uses head_dfpx_arrow, and any other
     * value uses head_zfpx_arrow. setCompoundDrawables draws nothing without bounds, so each
     * drawable first gets its minimum size as bounds. The arrows on the other header columns are
     * then removed.
     */
    public void updateSortArrow(TextView v, int type){
        sortOrder = type;
        Drawable drawableSellDown = getResources().getDrawable(R.drawable.head_dfpx_arrow);
        Drawable drawableSellUp = getResources().getDrawable(R.drawable.head_zfpx_arrow);

        if(type == 0){
            drawableSellDown.setBounds(0, 0, drawableSellDown.getMinimumWidth(), drawableSellDown.getMinimumHeight());  //绑定前面定义的Drawable的宽高
            v.setCompoundDrawables(null,null,drawableSellDown,null);
            v.setCompoundDrawablePadding(6);
        }else{
            drawableSellUp.setBounds(0, 0, drawableSellUp.getMinimumWidth(), drawableSellUp.getMinimumHeight());  //绑定前面定义的Drawable的宽高
            v.setCompoundDrawables(null,null,drawableSellUp,null);
            v.setCompoundDrawablePadding(6);
        }

        clearOtherDrawables(v.getId());
    }

    /**
     * Removes the arrow from the two header columns other than the one with this id. An id
     * matching none of the three leaves every arrow in place.
     */
    public void clearOtherDrawables(int id){
        if(id == R.id.title_jichu){
            titleLatest.setCompoundDrawables(null,null,null,null);
            titleLinkRatio.setCompoundDrawables(null,null,null,null);
        }else if(id==R.id.title_zhesuan){
            titleRise.setCompoundDrawables(null,null,null,null);
            titleLinkRatio.setCompoundDrawables(null,null,null,null);
        }else if(id==R.id.title_yijia){
            titleLatest.setCompoundDrawables(null,null,null,null);
            titleRise.setCompoundDrawables(null,null,null,null);
        }
    }

    /**
     * Builds the label row for one group. A new LabelClickListener for this position is shared by
     * the name, the more icon and the jump bar, and the labelClickListener field ends up holding
     * the one for the last row built.
     */
    @Override
    protected RelativeLayout createLabelLayout(int position, LayoutInflater inflater) {
        RelativeLayout label = (RelativeLayout) inflater.inflate(R.layout.market_hlt_label_layout, null);
        TextView name = (TextView) label.findViewById(R.id.indexName);
        ImageView iv = (ImageView) label.findViewById(R.id.moreTv);
        TextView jumpTextView = (TextView) label.findViewById(R.id.jump_bar);
        labelClickListener = new MarketBaseFragment.LabelClickListener(position);
        name.setOnClickListener(labelClickListener);
        iv.setOnClickListener(labelClickListener);
        jumpTextView.setOnClickListener(labelClickListener);
        // Visibility changes only when showMoreIcons has an entry for this position. INVISIBLE
        // keeps the icon's space, so the row layout stays the same.
        if (showMoreIcons != null && showMoreIcons.length > position) {
            iv.setVisibility(showMoreIcons[position] ? View.VISIBLE : View.INVISIBLE);
        }

        // Jump bar text is set only when both arrays cover this position and have the same length.
        // Otherwise the layout's own visibility stays.
        if (showJumpBars != null && showJumpBars.length > position
                && jumpBarTexts != null && jumpBarTexts.length == showJumpBars.length) {
            jumpTextView.setText(jumpBarTexts[position]);
            jumpTextView.setVisibility(showJumpBars[position] ? View.VISIBLE : View.GONE);
        }
        name.setText(labelNames[position]);
        return label;
    }

    @Override
    public void onTabSelected(int menuType) {
        Bundle params = new Bundle();
    }

    /**
     * Every group gets the same adapter type. Its rows are set later through setData in the
     * handler.
     */
    @Override
    protected MarketListAdapter createAdapter(int i) {
        return new MarketHLTHangqingAdapter(null, getActivity(), adapterListener);
    }

    /**
     * Restarts both list requests whenever the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * Scrolls the root view back to the top when it becomes visible. The data request is sent
     * whether it became visible or hidden.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (rootView != null) {
            if (visible)
                rootView.scrollTo(0, 0);
        }
        requestData();
    }

    /**
     * Sends the list request once, then installs a second copy as the repeating request. Both are
     * tagged true, so a failure before their first reply shows a toast, and both are built from
     * the current sortField and sortOrder.
     */
    @Override
    public void requestData() {
        super.requestData();
        // 即时请求
        requestOnce = buildListRequest(sortField, sortOrder);
        requestOnce.setTag(true);
        requestOnce.setRequestName("CDR----单次包 NioRequest");
        registRequestListener(requestOnce);
        sendRequest(requestOnce);

        // Interval in seconds from app settings. A value of 0 falls back to 5, giving a period of
        // 5000 ms.
        int delay = AppManager.getInstance().getRefreshInterval();
        if (delay == 0)
            delay = 5;
        setAutoRequestPeriod(delay * 1000);
        autoRequest = buildListRequest(sortField, sortOrder);
        autoRequest.setRequestName("CDR-----自动包  NioRequest");
        autoRequest.setTag(true);
        registRequestListener(autoRequest);
        setAutoRequest(autoRequest);
        startAutoRequestPeriod();

        // Shows the refresh indicator. handleResponse or the error paths end it through
        // completeRefresh.
        beginRefresh();
    }

    /**
     * Builds one request of two 2990 packets, each asking for pageSize rows from row 0. The first
     * packet (requestTypes[0]) is sorted by sfield and sfiled; the second (requestTypes[1]) has
     * both sort bytes set to 0. Example: menu type 0 with the default sort writes 71, 0, 2, 0, 0,
     * 6 into the first packet.
     */
    public PacketRequest buildListRequest(int sfield, int sfiled) {
        RequestPacket[] packets = new RequestPacket[2];

        packets[0] = new RequestPacket(2990);
        packets[0].writeShort(requestTypes[0]);
        packets[0].writeInt(0);
        packets[0].writeByte(sfield);
        packets[0].writeByte(sfiled);
        packets[0].writeShort(0); // 开始号；
        packets[0].writeShort(pageSize); // 个数
        packets[0].setDescription("CDR系列");
        packets[1] = new RequestPacket(2990);
        packets[1].writeShort(requestTypes[1]);
        packets[1].writeInt(0);
        packets[1].writeByte(0);
        packets[1].writeByte(0);
        packets[1].writeShort(0); // 开始号；
        packets[1].writeShort(pageSize); // 个数
        packets[1].setDescription("GDR系列");

        return new PacketRequest(packets);

    }


    /**
     * Skips null or empty lists, so a first-list response with no rows sends no detail request.
     */
    private void requestStockDetails(ArrayList<MarketStockVo> marketStockVoArrayList){
        if (marketStockVoArrayList == null ||marketStockVoArrayList.size() ==0) {
            return;
        }
        // Overwrites detailRequest, so replies to the previous detail request are no longer
        // accepted.
        detailRequest = buildDetailRequest(marketStockVoArrayList);
        detailRequest.setTag(true);
        detailRequest.setRequestName("CDR行情----单次包 NioRequest");
        registRequestListener(detailRequest);
        sendRequest(detailRequest);
    }


    /**
     * Builds one 3214 packet per row, in row order. Each asks for up to 50 entries from 0 for that
     * stock code with the current sort bytes, and all packets go out in a single request.
     */
    public PacketRequest buildDetailRequest(ArrayList<MarketStockVo> marketStockVoArrayList){
        RequestPacket[] packets = new RequestPacket[marketStockVoArrayList.size()];

        for (int i=0; i < marketStockVoArrayList.size(); i++) {
            packets[i] = new RequestPacket(3214);
            packets[i].writeString(marketStockVoArrayList.get(i).stockCode);
            packets[i].writeShort(0); // 开始号；
            packets[i].writeShort(50); // 个数
            packets[i].writeByte(sortField);
            packets[i].writeByte(sortOrder);
            packets[i].setDescription("CDR关联证券");
        }
        return new PacketRequest(packets);
    }

    /**
     * Accepts only responses to the four tracked requests and clears their tag, which stops a
     * later netException from showing a toast for the list requests. A 2990 frame carries one list
     * and a 3214 frame one stock's detail list. Any exception while decoding is caught and
     * printed, so a bad frame drops only that update.
     */
    @Override
    public void handleResponse(Request request, Response response) {
        try {
            if (request == autoRequest || request == requestOnce || request == extraRequest || request == detailRequest) {
                request.setTag(false);
                ResponsePacket resp = (ResponsePacket) response;
                if (resp == null) {
                    return;
                }

                ResponsePacket.ResponseFrame frame = resp.getFrame();
                Log.e("hltlog", "返回--");
                if (frame != null) {
                    Log.e("hltlog", "返回--" + frame.type);
                    if (frame.type == 2990) {
                        PacketReader reader = new PacketReader(frame.payload);
                        // Response header: the echoed list id, a style value passed on to
                        // decoding, one skipped short, then the row count.
                        int id = reader.readShort();
                        int style = reader.readInt();
                        reader.readShort();
                        int count = reader.readShort();
                        ArrayList<MarketStockVo> allList = new ArrayList<MarketStockVo>();

                        // A frame whose id matches neither list id is closed and ignored, without
                        // ending the refresh.
                        if (id != requestTypes[0] && id != requestTypes[1]) {
                            reader.finish();
                            return;
                        }

                        // Only the first list is kept in stockList, so it is cleared before its
                        // new rows are added below.
                        if (id == requestTypes[0]) {
                            stockList.clear();
                        }
                        // One decoder object is reused for every row. Each decode overwrites it,
                        // so its fields are read into marketVo before the next row.
                        Stock2955Vo vo = new Stock2955Vo();
                        for (int i = 0; i < count; i++) {
                            MarketStockVo marketVo = new MarketStockVo();
                            vo.decode(reader, id, style);
                            marketVo.setStockCode(vo.code);//证券代码
                            marketVo.setStockName(vo.name);
                            marketVo.setDecl(vo.decLen);
                            marketVo.setZs(vo.zshou);
                            marketVo.setZxData(vo.zx);
                            marketVo.setCje(vo.cje);
                            marketVo.setType(vo.type);
                            marketVo.ggss = vo.ggsm;

                            // Builds the change text from the raw change and the formatted price.
                            // "--" is kept as is; text with a minus only gets "%", and other text
                            // also gets a leading "+". Example: "1.25" becomes "+1.25%" and
                            // "-0.80" becomes "-0.80%".
                            String zfText = DisplayUtil.formatChangeRate(vo.zsu,
                                    DisplayUtil.formatPrice(vo.zx,
                                            vo.decLen));
                            if (zfText.trim().equals("--")) {
                                marketVo.setFiveZf(zfText);
                            } else {
                                if (zfText.contains("-")) {
                                    marketVo.setFiveZf(zfText+"%");
                                } else {
                                    marketVo.setFiveZf("+" + zfText+"%");
                                }
                            }
                            marketVo.setLoanable(vo.isLoanable);

                            // The colour comes from comparing vo.zsu + 10000 with 10000, so the
                            // sign of vo.zsu alone decides it, and 0 compares equal.
                            marketVo.setFiveColor(DisplayUtil.getCompareColor(vo.zsu + 10000, 10000));

                            // The net value is drzjlr minus drzjlc, cast to long before
                            // formatting. A "+" is added unless the text already has a minus.
                            // Example: 500 - 300 gives the formatted 200 with a leading "+".
                            String jeText = Functions.formatAmount((long) (vo.drzjlr-vo.drzjlc));
                            if (!jeText.contains("-")) {
                                jeText = "+" + jeText;
                            }
                            marketVo.setJe(jeText);

                            // The colour follows the sign of the same difference.
                            marketVo.setJeColor(DisplayUtil
                                    .getSignColor(vo.drzjlr - vo.drzjlc));
                            String hslText = DisplayUtil
                                    .formatPercent(vo.hs);

                            // Turnover text gets "%" unless it is the "--" placeholder. Its colour
                            // is fixed.
                            if (hslText.trim().equals("--")) {
                                marketVo.setHsl(hslText);
                            } else {
                                marketVo.setHsl(hslText+"%");
                            }
                            marketVo.setHslColor(0xFFF2EA52);

                            allList.add(marketVo);

                            // Filled for rows of both lists, each with its position in its own
                            // response.
                            stockIndexMap.put(marketVo.stockCode, i);
                        }

                        reader.finish();

                        // The first list is posted as what 0, and that handler case also sends the
                        // detail request for these rows. stockList then holds the same row
                        // objects, so detail lists attached to them later show in the posted list
                        // too.
                        if (id == requestTypes[0]) {
                            notifyListLoaded(0, allList);
                            if(allList !=null && allList.size() >0) {
                                stockList.addAll(allList);
                            }
                        }

                        // The second list is posted as what 1.
                        if (id == requestTypes[1]) {
                            notifyListLoaded(1, allList);
                        }
                        // Ends the pull-to-refresh after either list is decoded.
                        completeRefresh();

                    } else if (frame.type == 3214) {
                        // Detail header: the stock code, two skipped shorts, then the entry count.
                        PacketReader reader = new PacketReader(frame.payload);
                        String stockCode = reader.readString();
                        reader.readShort();
                        reader.readShort();
                        int count = reader.readShort();
                        ArrayList<Stock3214Vo> stock3214Arraylist = new ArrayList<Stock3214Vo>();

                        for (int i = 0; i < count; i++) {
                            Stock3214Vo vo = new Stock3214Vo();
                            vo.decode(reader);
                            stock3214Arraylist.add(vo);
                        }
                        reader.finish();
                        // An empty detail reply changes nothing and does not call completeRefresh.
                        if (stock3214Arraylist != null && stock3214Arraylist.size() > 0) {
                            // Finds the row by stock code and replaces that row's detail list with
                            // the new entries.
                            int indexN = stockIndexMap.get(stockCode);
                            stockList.get(indexN).get3214List().clear();
                            stockList.get(indexN).get3214List().addAll(stock3214Arraylist);
                            // The whole first-list row set is posted with what 100, and the
                            // handler gives it to adapter 0 in full. The pull-to-refresh also
                            // completes here.
                            notifyListUpdated(100, stockList);
                            completeRefresh();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles failures of the list requests only. The toast shows only while the tag is still
     * TRUE, that is, before a reply to that request was handled; setTag(true) boxes to
     * Boolean.TRUE, so the identity check matches. The tag is then cleared so repeats stay silent,
     * and the refresh ends.
     */
    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
        if (request == autoRequest || request == requestOnce) {
            if (request.getTag() == Boolean.TRUE) {
                showShortToast(R.string.request_data_exception);
            }
            request.setTag(false);
            completeRefresh();
        }
    }

    /**
     * Same handling as netException for the list requests, but with no toast.
     */
    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        if (request == autoRequest || request == requestOnce) {
            if (request.getTag() == Boolean.TRUE) {
            }
            request.setTag(false);
            completeRefresh();
        }
    }

    /**
     * Posts the list to handler under the given what value, for first loads of either list.
     */
    private void notifyListLoaded(int what, ArrayList<MarketStockVo> resultlist) {
        Message navMsg = handler.obtainMessage(what, resultlist);
        handler.sendMessage(navMsg);
    }

    /**
     * Does the same as notifyListLoaded; it is used for the detail update posted as what 100.
     */
    private void notifyListUpdated(int what, ArrayList<MarketStockVo> resultlist) {
        Message navMsg = handler.obtainMessage(what, resultlist);
        handler.sendMessage(navMsg);
    }


    /**
     * Returns early for a null event or a detached fragment. Adapters and label rows are themed
     * first, then the header and list colours for BLACK or WHITE; any other event changes only the
     * adapters and labels.
     */
    @Override
    public void applyTheme(ScreenEvent screenEvent) {
        super.applyTheme(screenEvent);
        if (screenEvent == null || getActivity() == null) {
            return;
        }

        if (listAdapters != null) {
            for (int i = 0; i < listAdapters.length; i++) {
                listAdapters[i].changeLookFace(screenEvent);
            }
        }

        if (labelLayouts != null) {
            for (RelativeLayout label : labelLayouts) {
                // Label dividers are hidden in both themes.
                label.findViewById(R.id.divider).setVisibility(View.GONE);
                TextView indexName = (TextView) label.findViewById(R.id.indexName);
                if (screenEvent == ScreenEvent.WHITE) {
                    indexName.setTextColor(getActivity().getResources().getColor(R.color.theme_black_self_stock_label_name));
                } else {
                    indexName.setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_list_label_name));
                }
            }
        }

        switch (screenEvent) {
            case BLACK:
                // The header views are set only in onCreateView, which also sets rootView, so a
                // non-null rootView means they are ready.
                if (rootView != null) {

                    topCanyuLayout.setBackgroundColor(0xFF11141A);
                    topShuomingText.setBackgroundColor(0xFF11141A);
                    topCanyuText.setTextColor(0xFF666666);
                    topShuomingText.setTextColor(0xFF666666);
                    titleName.setTextColor(0xFF666666);
                    titleLatest.setTextColor(0xFF666666);
                    titleRise.setTextColor(0xFF666666);
                    titleLinkRatio.setTextColor(0xFF666666);

                    if (refreshListView != null) {
                        refreshListView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg_color));
                    }

                    if (listView != null) {
                        listView.setDivider(getActivity().getResources().getDrawable(R.drawable.theme_black_list_divider_line));
                        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg_color));
                    }
                }
                break;
            case WHITE:
                if (rootView != null) {

                    topCanyuLayout.setBackgroundColor(0xFFF0F0F5);
                    topShuomingText.setBackgroundColor(0xFFF0F0F5);
                    topCanyuText.setTextColor(0xFF7C8794);
                    topShuomingText.setTextColor(0xFF7C8794);
                    titleName.setTextColor(0xFF7C8794);
                    titleLatest.setTextColor(0xFF7C8794);
                    titleRise.setTextColor(0xFF7C8794);
                    titleLinkRatio.setTextColor(0xFF7C8794);

                    if (refreshListView != null) {
                        refreshListView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                    }
                    if (listView != null) {
                        listView.setDivider(getActivity().getResources().getDrawable(R.drawable.theme_white_list_divider_line));
                        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the stock screen for a tapped row. clickTabId picks the group in stockListGroups and
     * is checked against its size. The whole group is passed as a Vector of StockVo, with the
     * tapped row also put in the bundle under stock_vo.
     */
    @Override
    public void openStockDetail(int group, int clickTabId, int positon) {
        if (clickTabId < 0 || clickTabId >= stockListGroups.size()) {
            return;
        }

        // This local list shadows the stockList field and holds the tapped group's rows.
        ArrayList<MarketStockVo> stockList = stockListGroups.get(clickTabId);
        // A position past the end of the group opens nothing.
        if (stockList != null && positon < stockList.size()) {
            Vector<StockVo> stocks = new Vector<StockVo>();
            for (int i = 0; i < stockList.size(); i++) {
                stocks.add(new StockVo(stockList.get(i).getStockName(), stockList
                        .get(i).getStockCode(), stockList.get(i).getType(),
                        stockList.get(i).isLoanable(), stockList.get(i).getZx(), stockList.get(i)
                        .getZf(), stockList.get(i).getZd()));
            }
            Bundle b = new Bundle();
            b.putParcelable("stock_vo", stocks.get(positon));
            Navigator.startStockActivity(getActivity(), stocks, positon, b);
        }
    }

}
