/*
 * Runs the tabbed table under the minute chart. It picks a column layout and sort from
 * ChartConfigs for the current market and child tab, sends paged or batched list requests through
 * a RequestAdapter, decodes each reply by response id into table rows, and switches between the
 * stock table, the capital-flow page and a plate filter fragment. setMarket calls
 * refreshMarketView before refreshData because refreshMarketView fills listType, pageSize,
 * fieldMask, propertyMask, headerColumns and the sort state that the request builders and decoders
 * read. The periodic request is re-aimed by setAutoRefresh as the table scrolls, and stopRefresh
 * or resetView unregister the market listener and stop the adapter.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.CenterAlignImageSpan;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2991Vo;
import com.android.dazhihui.ui.model.stock.Stock2992Vo;
import com.android.dazhihui.ui.model.stock.Stock2993Vo;
import com.android.dazhihui.ui.model.stock.Stock3019_105Vo;
import com.android.dazhihui.ui.model.stock.Stock3401Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.Stock3413Vo;
import com.android.dazhihui.ui.model.stock.Stock3413Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.OptionListNewActivity;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;
import com.android.dazhihui.ui.widget.stockchart.DispatchScrollView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinListTabView;
import com.android.dazhihui.ui.widget.stockchart.MinShortThreadView;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import app.ThemeManager;
import app.zip.Decompressor;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.home.PlateStockFilterFragment;
import app.delegate.dispatch.AppConfig;
import core.client.app.util.ChartConfigs;
import com.torvetor.market.widget.NewTitleIndicator;
import app.util.ObjectUtils;
import app.util.PrefsHelper;
import app.util.PriceFormat;
import app.util.StockNavigator;
import app.util.StockPredicates;
import app.lib.json.JsonParser;
import d.g.e.elderTable.ElderTableUtil;
import app.click.ClickGuard;
import app.click.FontScale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分时图下方的表格组件，含成分股列表、资金与多日统计子页。
 */
public class MinuteChartTableLayoutGroupWidget extends RelativeLayout implements ResponseListener, IRequestAdapterListener {
    public int defaultColumn;
    /**
     * Per-column flags handed to the table to allow header sorting; copied from the config, then
     * column 0 is forced to false for menu markets.
     */
    public boolean[] columnClickable;
    /**
     * Server sort id for each column, taken straight from the config; getColumnSortId reads it
     * with bounds checks and returns 0 when the array is null or the column is out of range.
     */
    public int[] columnSortIds;
    /**
     * Header texts copied from the config; slot 0 is replaced by the child market name, display
     * name or market name, and its length sizes every decoded row array.
     */
    public String[] headerColumns;
    /**
     * Text of header slot 0; requestPageData and setAutoRefresh compare it against fixed names to
     * choose a protocol, so it must be set before those run.
     */
    public String headName;
    /**
     * Config chosen by refreshMarketView through a chain of name lookups, falling back to
     * ChartConfigs.getDefaultConfig when every lookup misses.
     */
    public ChartConfigs.ChartConfig config;
    /**
     * Outer chart container; supplies the scroll view for touch hand-off, the stock for the flow
     * views and the fragment manager used for plateFragment.
     */
    public MinChartContainer chartHolder;
    public ViewGroup headerLayout;               //表头
    public TextView leftText;                    //左钉文字
    public DispatchScrollView zijinScrollView;
    public LinearLayout zijinLayout;
    public MinListTabView minuteTable;
    public MinShortThreadView shortThreadView;
    /**
     * Title of the selected multi-day period, set by setDaysData and appended to config names and
     * used as header text when the child tab is 多日统计.
     */
    public String multiDayTitle;
    public FrameLayout frameLayout;
    /**
     * Fragment created lazily by showPlateFragment and removed in resetView, after which it is set
     * back to null so the next call creates a fresh one.
     */
    public PlateStockFilterFragment plateFragment;
    /**
     * Row for the plate itself, taken from the first row of a list-type 107 reply that carries a
     * plate code.
     */
    public ElderTableLayoutGroup.RowData plateData;
    /** 多日统计资金流周期：0=近1天、1=近1周、2=近1月 */
    public int daysIndex;
    /**
     * Child index passed to getChildName by the touch hand-off and by resetView; it is separate
     * from childIndex, which the request and decode code uses.
     */
    public int tabIndex;
    public Context context;
    /**
     * Y of the last ACTION_DOWN on the capital-flow scroll view, compared with touchMoveY to tell
     * a downward pull from an upward push.
     */
    public float touchDownY;
    public ViewGroup rootView;
    /**
     * Listener registered with NetworkManager on setMarket, updateMarket and startAutoRefresh, and
     * unregistered by stopRefresh and resetView.
     */
    public NetworkManager.MarketDispatchListener marketListener;
    public NewTitleIndicator titleIndicator;
    public LinearLayout subIndicatorLayout;
    public ElderTableLayoutGroup tableLayout;
    /**
     * Codes sent in batch mode; requestStockListBatch splits them into chunks of
     * STOCK_LIST_PAGE_SIZE and setAutoRefresh slices one chunk starting at the visible row.
     */
    public Vector<String> stockCodes;
    /**
     * Selected plate code; when non-empty, requests ask for the plate's component stocks, and a
     * K-prefix code changes config names, child lists, offsets and refresh rights.
     */
    public String plateCode;
    /**
     * Market shown by the table; every request and response path returns early when it is null,
     * and refreshMarketView clears the root view in that case.
     */
    public MarketVo market;
    public MarketVo childMarket;
    public ArrayList<MarketVo> childMarkets;
    /**
     * Last request sent by requestPageData; each branch overwrites it before sending.
     */
    public NioRequest request;
    /**
     * Last chunk request built in batch mode; requestStockListBatch overwrites it once per chunk,
     * so only the final chunk stays referenced.
     */
    public NioRequest stockListRequest;
    /**
     * Extended property bits from the config, written raw into the 3401 packet and passed through
     * Functions.getExtendProperty for the 3413 builders.
     */
    public long propertyMask;
    /**
     * When true, rows come from the fixed stockCodes list, all chunks are sent at once, load-more
     * is turned off and sortPlateList reorders rows on the client.
     */
    public boolean batchMode = false;
    /**
     * Index into the filtered child list returned by getChildMarkets; it selects the current child
     * and feeds the column offset in handleResponse.
     */
    public int childIndex = 0;
    /**
     * Sort direction byte sent to the server and used by the table and comparator: 0 shows the
     * column as descending, 1 as ascending.
     */
    public byte sortOrder = 0;
    /**
     * Server sort id of the active column; 0 means no sort field, which makes refreshMarketView
     * fall back to the config's default column.
     */
    public int sortField = 0;
    /**
     * Id of the current child market, written into most request packets and compared with 106,
     * 107, 101 and 50001 to pick special handling.
     */
    public int listType = 0;
    /**
     * Rows per page from AppConfig, cut to 20 for restricted Hong Kong lists when the user lacks
     * the right.
     */
    public int pageSize = 0;
    /**
     * Field bits for list requests; the default is replaced from the config, and bits 12 and 10
     * decide how handleResponse computes the column offset.
     */
    public int fieldMask = 33273;
    /**
     * Flag passed to the hot-list builder for list type 50001 and to
     * MarketManager.isHongKongMarketList when choosing the config.
     */
    public int requestFlag = 1;
    /**
     * Table column currently sorted, found by matching sortField in columnSortIds, or the config
     * default when there is no match.
     */
    public int sortColumn = 0;
    /** 是否是第一次加载，如果是，且有默认排序id，按默认字段排序 */
    public boolean firstLoad = true;
    /**
     * When true, setLookFace ignores the theme passed in and applies the white style.
     */
    public boolean alwaysWhite = false;

    /**
     * 多日统计子Tab（近1天/周/月资金流）的点击监听
     */
    public final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tabs are TabTextView instances; any other view clicked is ignored.
            if (v instanceof TabTextView) {
                int index = ((TabTextView) v).getIndex();
                // Only the tapped tab stays selected, and its text colour differs from the others;
                // applyTabStyle later rebuilds the backgrounds from this selection.
                for (int i = 0; i < subIndicatorLayout.getChildCount(); i++) {
                    TabTextView child = (TabTextView)subIndicatorLayout.getChildAt(i);
                    child.setSelected(child.getIndex() == index);
                    child.setTextColor(ContextCompat.getColor(getContext(),child.isSelected() ? R.color.gray33 : R.color.gray66));
                }

                // The period title must be set before refreshMarketView, because the config lookup
                // for 多日统计 appends multiDayTitle; refreshData then asks for the new columns.
                setDaysData(index);
                refreshMarketView(false);
                refreshData();
            }
        }
    };

    /**
     * Column last tapped in the header; -1 until the first tap, and sortPlateList replaces -1 with
     * sortColumn before sorting.
     */
    public int sortHeaderIndex = -1;

    /**
     * 按金额/比率数值比较表格当前排序列的比较器
     */
    public Comparator<ElderTableLayoutGroup.RowData> plateComparator = new Comparator<ElderTableLayoutGroup.RowData>() {
        @Override
        public int compare(ElderTableLayoutGroup.RowData o1, ElderTableLayoutGroup.RowData o2) {
            // Both rows are read at sortHeaderIndex, so that index must lie inside every row's
            // values array.
            String l = o1.values[sortHeaderIndex];
            String r = o2.values[sortHeaderIndex];
            double dl = parseAmount(l);
            double dr = parseAmount(r);
            // sortOrder 1 sorts ascending; any other value sorts descending. For example, values
            // 2亿 and 5万 parse to 200000000 and 50000, so with order 0 the 2亿 row comes first.
            return sortOrder == 1 ? Double.compare(dl, dr) : Double.compare(dr, dl);
        }
    };

    /**
     * Adapter that owns sending and periodic repetition; its callbacks are forwarded to this
     * widget's handleResponse, handleTimeout and netException.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest request, NetResponse response) {
            MinuteChartTableLayoutGroupWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(NetRequest request) {
            MinuteChartTableLayoutGroupWidget.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest request, Exception e) {
            MinuteChartTableLayoutGroupWidget.this.netException(request, e);
        }
    };

    /**
     * Y of the latest ACTION_MOVE, compared with touchDownY to tell the drag direction.
     */
    public float touchMoveY = 0.0F;

    /**
     * Chunk size for batch requests: for example, 120 codes are sent as three requests of 50, 50
     * and 20.
     */
    private static final int STOCK_LIST_PAGE_SIZE = 50;

    /**
     * Every constructor inflates the layout and wires the views through initLayout, so fields that
     * point at views are set before any public method is called.
     */
    public MinuteChartTableLayoutGroupWidget(Context context) {
        super(context);
        initLayout(context);
    }

    public MinuteChartTableLayoutGroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MinuteChartTableLayoutGroupWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * A null context is skipped so the call can be made from listeners without a check.
     */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflation must come first because initViews and initTableLayout look up child views inside
     * the inflated layout.
     */
    public final void initLayout(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.minute_chart_table_group, this);
        initViews();
        initTableLayout();
    }

    /**
     * Finds the fixed views, sets the pinned left label, then builds the capital-flow views and
     * the period tabs.
     */
    public final void initViews() {
        rootView = (ViewGroup) findViewById(R.id.rootView);
        titleIndicator = (NewTitleIndicator) findViewById(R.id.title_indicator);
        subIndicatorLayout = (LinearLayout) findViewById(R.id.ll_sub_indicator);
        tableLayout = (ElderTableLayoutGroup) findViewById(R.id.table_tableLayout);

        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        // Gives the fragment container an id derived from this instance, and that id is the one
        // showPlateFragment passes to the fragment transaction.
        frameLayout.setId((frameLayout.hashCode()));

        headerLayout = (ViewGroup) findViewById(R.id.tablayout_header);
        leftText = (TextView) findViewById(R.id.left_text);
        // Left pinned label; updateTextSize and setLookFace later change its size and colour.
        leftText.setText("成分股");

        initZijinViews();
        initTabs();
    }

    /**
     * Builds three equal-weight period tabs with 2dp margins and selects the first, so the default
     * period matches daysIndex 0.
     */
    public final void initTabs() {
        List<String> titleList = new ArrayList<String>();
        titleList.add("近1天资金流");
        titleList.add("近1周资金流");
        titleList.add("近1月资金流");
        for (int i = 0; i < titleList.size(); i++) {
            TabTextView tView = new TabTextView(getContext());
            tView.index = i;
            tView.setText(titleList.get(i));
            tView.setTextSize(13.0F);
            tView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0F;
            // The first tab drops its right margin and the last drops its left, so each gap
            // between tabs is a single 2dp margin instead of two.
            int dp2 = getResources().getDimensionPixelSize(R.dimen.dip2);
            layoutParams.bottomMargin = dp2;
            layoutParams.rightMargin = dp2;
            layoutParams.topMargin = dp2;
            layoutParams.leftMargin = dp2;
            if (i == 0) {
                layoutParams.rightMargin = 0;
            } else if (i == titleList.size() - 1) {
                layoutParams.leftMargin = 0;
            }
            subIndicatorLayout.addView(tView, layoutParams);
            if (i ==0) {
                // Only the first tab starts selected; applyTabStyle gives the selected state its
                // filled background.
                tView.setSelected(true);
            }
            tView.setOnClickListener(tabClickListener);
        }
    }

    // 通过index设置多日统计的资金流标题
    private void setDaysData(int index) {
        daysIndex = index;
        // Indices 0, 1 and 2 map to the three tab titles; any other index stores daysIndex but
        // leaves multiDayTitle unchanged.
        switch (index) {
            case 0:
                multiDayTitle = "近1天资金流";
                break;
            case 1:
                multiDayTitle = "近1周资金流";
                break;
            case 2:
                multiDayTitle = "近1月资金流";
                break;
        }
    }

    /**
     * Binds the capital-flow page: a scroll view, its content layout, the minute flow table and
     * the short-thread view.
     */
    public final void initZijinViews() {
        zijinScrollView = (DispatchScrollView) findViewById(R.id.sv_zijin);
        zijinLayout = (LinearLayout) findViewById(R.id.ll_zijin);
        // Setting a click listener, even null, makes the layout clickable, so taps on its blank
        // area are consumed by it.
        zijinLayout.setOnClickListener(null);
        minuteTable = (MinListTabView) findViewById(R.id.minute_table);
        // The flow table is switched to type 1 and its child views are hidden before any data is
        // bound.
        minuteTable.setType(1);
        minuteTable.hideChildViews();
        shortThreadView = (MinShortThreadView) findViewById(R.id.minute_short_thread);
    }

    /**
     * Sets table defaults and creates the market listener; the listener is only registered later
     * by setMarket, updateMarket or startAutoRefresh.
     */
    public final void initTableLayout() {
        titleIndicator.setTabDisplayNumber(5);
        tableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tableLayout.setPullDownLoading(false);

        // Each market dispatch finish triggers refreshData, which re-requests the rows currently
        // visible.
        marketListener = new NetworkManager.MarketDispatchListener() {
            @Override
            public void finishMarketDispatch() {
                //数据的刷新动作
                MinuteChartTableLayoutGroupWidget.this.refreshData();
            }

        };
    }

    /**
     * Sets the table's tableShow flag, which applyPlateData checks, then shows the table and hides
     * the fragment container.
     */
    public void showTableOnly(boolean showTable) {
        ElderTableLayoutGroup tableLayout = this.tableLayout;
        tableLayout.tableShow = showTable;
        tableLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Re-requests starting from the first visible row, so a refresh after scrolling fetches what
     * is on screen rather than page 0.
     */
    public void refreshData() {
        //刷新当前显示的列表数数据
        if (tableLayout != null) {
            requestPage(tableLayout.getContentVisibleBeginPosition(), true);
        } else {
            requestPage(0, true);
        }
    }

    /**
     * Sets the refresh period, sends one immediate request and then installs the matching periodic
     * request for the same start row.
     */
    public void requestPage(int begin, boolean autoRefresh) {
        int seconds = AppConfig.getInstance().getRefreshSeconds();
        // A non-positive setting falls back to 5 seconds; for example, a setting of 3 gives a 3000
        // ms period and 0 gives 5000 ms.
        setAutoRequestPeriod((seconds <= 0 ? 5 : seconds) * 1000);
        if (batchMode) {
            requestStockListBatch(autoRefresh);
        } else {
            requestPageData(begin, autoRefresh);
        }
        // Installs the periodic request for the same start row as the request just sent.
        setAutoRefresh(begin); //启动自动刷新
    }

    /**
     * 批量模式下按股票代码集合分包发送请求
     */
    public void requestStockListBatch(boolean isFirst) {
        // Nothing is sent without codes or a market; otherwise every chunk of the code list goes
        // out at once, each tagged with its start index.
        if (stockCodes == null || stockCodes.size() == 0 || market == null) {
            return;
        }
        int fromIndex = 0;
        int size;
        // For 120 codes the loop runs with fromIndex 0, 50 and 100; at 100 the next index 150 is
        // past the end, so size becomes 120 - 100 = 20.
        while (fromIndex < stockCodes.size()) {
            int nextIndex = fromIndex + STOCK_LIST_PAGE_SIZE;
            if (nextIndex < stockCodes.size()) {
                size = STOCK_LIST_PAGE_SIZE;
            } else {
                size = stockCodes.size() - fromIndex;
            }
            RequestPacket requestPacket = Stock3402Wrap.getStockListWrapBuilder(listType)
                    .setProperty(Functions.getFieldProperty(fieldMask))
                    .setVector(new Vector<>(stockCodes.subList(fromIndex, fromIndex + size)))
                    .setWhat("市场-子市场名=" + market.getName() + "-带代码集合requestID=" + listType + "-begin=" + fromIndex)
                    .buildWrap();
            stockListRequest = new NioRequest(requestPacket);
            registRequestListener(stockListRequest);
            // The chunk's start index rides on the request so the reply can be placed at the right
            // row.
            stockListRequest.setExtraData(fromIndex);
            sendRequest(stockListRequest);
            fromIndex = nextIndex;
        }
    }

    /**
     * 非批量模式下的分页请求发送
     */
    public void requestPageData(int begin, boolean autoRefresh) {
        // List types 106 and 107 are never requested through this path.
        if (listType == 106 || listType == 107) {
            return;
        }

        if (market == null)
            return;

        // Restricted Hong Kong lists, when the user is logged out or lacks bit 19 of the limit
        // rights, are always requested from row 0, which together with the 20-row page caps what
        // is shown.
        if (MarketManager.isHKLimit(listType) && (!UserManager.getInstance().isLogin()
                || (UserManager.getInstance().getLimitRight() >>> 19 & 1L) != 1)) {
            begin = 0;
        }

        // Branches are tried in order and the first match sends its packet and returns, so
        // market-name cases win over the plate and list-type checks below.
        if ("国内商品指数成分股".equals(market.getName())) {
            RequestPacket packet = new RequestPacket(3401);
            packet.writeShort(listType);
            packet.writeLong(propertyMask);
            packet.writeByte(sortField);
            packet.writeByte(sortOrder);
            packet.writeShort(begin);
            packet.writeShort(pageSize);
            packet.writeString(plateCode);
            request = new NioRequest(packet);
            request.setExtraData(begin);
            request.setListener(this);
            sendRequest(request);
            return;
        }

        // The graded-fund tabs are told apart only by headName, which refreshMarketView sets from
        // the child market name.
        if ("分级基金".equals(market.getName()) && "分级A".equals(headName)) {
            try {
                RequestPacket packet = new RequestPacket(2992);
                packet.writeByte(sortField);
                // These graded-fund protocols receive the inverted direction byte: sortOrder 0 is
                // written as 1 and anything else as 0.
                packet.writeByte(sortOrder == 0 ? 1 : 0);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.setTag("市场-子市场名=" + market.getName()
                        + "-分级A-begin=" + begin);
                request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
            return;
        }
        if ("分级基金".equals(market.getName()) && "分级B".equals(headName)) {
            try {
                RequestPacket packet = new RequestPacket(2991);
                packet.writeByte(sortField);
                packet.writeByte(sortOrder == 0 ? 1 : 0);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.setTag("市场-子市场名=" + market.getName()
                        + "-分级B-begin=" + begin);
                request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
            return;
        }
        if ("分级基金".equals(market.getName()) && "上市母基".equals(headName)) {
            try {
                RequestPacket packet = new RequestPacket(2993);
                packet.writeByte(sortField);
                packet.writeByte(sortOrder == 0 ? 1 : 0);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.setTag("市场-子市场名=" + market.getName()
                        + "-上市母基-begin=" + begin);
                request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
            return;
        }

        //富时A50指数期货
        if ("富时A50指数期货".equals(market.getName())) {
            // This protocol writes the direction byte before the sort field, the reverse of the
            // 3401 packet above, and its reply is decoded field by field in handleResponse.
            try {
                RequestPacket packet = new RequestPacket(2938);
                packet.writeShort(listType);
                packet.writeByte(sortOrder);
                packet.writeByte(sortField);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.setTag("市场-子市场名=" + market.getName()
                        + "-requestID=32816-begin=" + begin);
                request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
            return;
        }

        //期权板块单独起个协议
        if ("期权".equals(market.getName())) {
            // The options market uses the 3402 market-list builder, with the raw fieldMask as its
            // property.
            try {
                RequestPacket packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(listType).setProperty(fieldMask).setSequence(sortField)
                        .setTurn(sortOrder).setStart(begin).setCount(pageSize)
                        .setWhat("市场-子市场名=" + market.getName()
                        + "PROTOCOL_3402 -requestID=" + listType).buildWrap();
                request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
            return;
        }

        //已选择板块，返回板块成分股数据
        if (!TextUtils.isEmpty(plateCode)) {
            // With a plate selected, related plates are fetched through 3404, while other child
            // tabs fetch the plate's own row plus one page of its component stocks.
            RequestPacket[] packets;
            // headName is dereferenced here, so it must have been set by refreshMarketView before
            // a plate code is used.
            if (headName.equals("关联板块")) {
                packets = new RequestPacket[]{Stock3404Vo.getWrapBuilder().setCode(plateCode).setProperty(propertyMask).setType(6095).setCount(50)
                        .setSort((byte) sortField).setOrder(sortOrder).build()};
            } else {
                // The capital tab of a plate sends no list request.
                if (headName.equals("资金")) {
                    return;
                }
                // The first packet asks for the plate's own row as list type 107; the second asks
                // for one page of its components, using the id from getRequestId.
                packets = new RequestPacket[2];
                Vector<String> vector = new Vector<>();
                vector.add(plateCode);
                packets[0] = Stock3413Wrap.getStockListWrapBuilder(107).setProperty(35434118651L).setVector(vector)
                        .setWhat("板块成分股资金列表--4095-自动包-107-moduleCode=" + plateCode).buildWrap();
                packets[1] = Stock3413Wrap.getComponentStockListWrapBuilder().setListType(getRequestId())
                        .setProperty(Functions.getExtendProperty(propertyMask)).setSequence(sortField).setTurn(sortOrder).setStart(begin).setCount(pageSize)
                        .setCode(plateCode)
                        .setWhat("市场-自动包-板块成分股-requestID=" + listType + "-begin=" + begin).buildWrap();
            }
            request = new NioRequest(packets);
            request.setExtraData(begin);
            registRequestListener(request);
            sendRequest(request);
            return;
        }

        // List type 50001 uses the hot-list builder, which carries requestFlag and no sort fields.
        if (listType == 50001) {
            try {
                RequestPacket packet = Stock3402Wrap.getUSUKHotStockListWrapBuilder().setProperty(Functions.getFieldProperty(fieldMask)).setRequestFlag(requestFlag)
                        .setStart(begin).setCount(pageSize)
                        .setWhat("市场-子市场名=" + market.getName()
                        + "-requestID=" + listType + "-begin=" + begin).buildWrap();
                request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
            return;
        }

        // Default case: a generic market list whose property combines the field bits from
        // fieldMask with the extended bits from propertyMask.
        try {
            RequestPacket packet = Stock3413Wrap.getMarketListWrapBuilder().setListType(listType)
                    .setProperty(Functions.getFieldProperty(fieldMask) | Functions.getExtendProperty(propertyMask)).setSequence(sortField)
                    .setTurn(sortOrder).setStart(begin).setCount(pageSize)
                    .setWhat("市场-子市场名=" + market.getName()
                    + "-requestID=" + listType + "-begin=" + begin).buildWrap();
            request = new NioRequest(packet);
            request.setExtraData(begin);
            registRequestListener(request);
            sendRequest(request);
        } catch (Exception e) {
        }
    }

    /**
     * Reapplies the visibility rules for the current childIndex.
     */
    public void refreshCurrentTab() {
        updateTabVisibility(childIndex);
    }

    /**
     * 根据子Tab名称切换多日统计标签行、资金页与表格的可见性
     */
    public void updateTabVisibility(int index) {
        // The period tab row shows only on the 多日统计 child; 资金 shows the flow page, 板块分析 hides both
        // the flow page and the table, and any other name shows the table.
        subIndicatorLayout.setVisibility("多日统计".equals(getChildName(index)) ? View.VISIBLE : View.GONE);
        if ("资金".equals(getChildName(index))) {
            zijinLayout.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            if (chartHolder != null) {
                setZijinParentScrollView(chartHolder.getmScoolView());
            }
        } else if ("板块分析".equals(getChildName(index))){
            zijinLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
            if (chartHolder != null) {
                setZijinParentScrollView(chartHolder.getmScoolView());
            }
        }else {
            zijinLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            if (chartHolder != null) {
                tableLayout.setParentScrollView(chartHolder.getmScoolView());
            }
        }
        // Switching tabs empties the fragment's list so rows from the previous tab are not shown.
        if(plateFragment != null) {
            plateFragment.clearDataList();
        }
    }

    /**
     * 开始刷新
     */
    public void startAutoRefresh() {
        // Resumes periodic requests and market-dispatch refreshes without sending an immediate
        // request.
        requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().registerMarketListener(marketListener);
    }

    /**
     * Wraps a JSON filter in a 105 sub-packet inside a 3019 packet and sends it straight through
     * NetworkManager with this widget as listener.
     */
    public void requestPlateFilter(int filterIndex, String plateCode, JSONArray filterAry, int blockIndex) {
        NioRequest request = new NioRequest();
        RequestPacket packet = new RequestPacket(3019);
        packet.setTag("PROTOCOL_3019");
        packet.writeByte(3);
        RequestPacket requestPacket3 = new RequestPacket(105);
        requestPacket3.setTag("PROTOCOL_3019_105");
        requestPacket3.writeLongString(buildFilterJson(filterIndex, plateCode, filterAry));
        packet.addSubPacket(requestPacket3, 0);

        request.addPacket(packet);
        request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request.setListener(this);

        // The first table row covered by the filter is carried as extra data, so applyPlateData
        // can line the tags up from that row.
        request.setExtraData(blockIndex);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Produces an object with keys block, stock and field; for example, plate P, codes [a, b] and
     * field 6 give {"block":"P","stock":["a","b"],"field":6}.
     */
    public final String buildFilterJson(int filterIndex, String plateCode, JSONArray filterAry) {
        JSONObject task = new JSONObject();
        try {
            task.put("block", plateCode);
            task.put("stock", filterAry);
            task.put("field", filterIndex);
        } catch (Exception e) {
        }
        String jsonStr = task.toString();
        return jsonStr;
    }

    /**
     * Builds a stock list from every table row and opens the clicked row within it; plate codes,
     * options and plain stocks each open a different screen.
     */
    public void openStockPage(ElderTableLayoutGroup.RowData model, boolean needCompareStockCode) {
        if (chartHolder != null) {
            chartHolder.setDisableResetPosition(true);
        }
        List<ElderTableLayoutGroup.RowData> data = tableLayout.getDataModel();
        Vector<StockVo> v = new Vector<StockVo>();
        int index = 0;
        // The match does not break early, so when codes are compared and appear twice the last
        // matching row wins; with no match index stays 0.
        for (int i = 0; i < data.size(); i++) {
            ElderTableLayoutGroup.RowData temp = data.get(i);
            if (needCompareStockCode) {
                if (temp.extras[0].equals(model.extras[0])) {
                    index = i;
                }
            } else if (temp == model) {
                index = i;
            }
            v.add(new StockVo(temp.values[0], (String) temp.extras[0], temp.stockType, temp.loanable));
        }
        Bundle b = new Bundle();
        StockVo stockVo = v.get(index);
        // A code starting with BI opens the plate list screen for that code instead of a stock
        // page.
        if (!TextUtils.isEmpty(stockVo.getCode()) && stockVo.getCode().startsWith("BI")) {
            MarketVo mi = new MarketVo(stockVo.getName(), false, false, -1);
            b.putString("code", stockVo.getCode());
            b.putParcelable("market_vo", mi);
            Intent intent = new Intent();
            intent.putExtras(b);
            intent.setClass(getContext(), PlateListScreen.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        } else {
            // Options rows open the option list with an unnamed StockVo carrying only the code.
            if ("期权".equals(market.getName())){
                Intent intent = new Intent(getContext(), OptionListNewActivity.class);
                b.putString("BUNDLE_OPTION_TITLE", "");
                StockVo stockVoop = new StockVo("", stockVo.getCode(), 0, false);
                b.putParcelable("stock_vo", stockVoop);
                intent.putExtras(b);
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }else{
                b.putParcelable("stock_vo", stockVo);
                // The whole row list is passed with the index so the detail screen can page
                // between the table's stocks.
                StockNavigator.gotoStockDetail(getContext(), v, index, b);
            }
        }
    }

    /**
     * Puts the clicked row at position 0, followed by every table row, and opens position 0; the
     * clicked stock is listed again where it sits in the table.
     */
    public void openStockDetail(ElderTableLayoutGroup.RowData model) {
        Vector<StockVo> v = new Vector<StockVo>();
        v.add(new StockVo(model.values[0], (String) model.extras[0], model.stockType, false));
        for (ElderTableLayoutGroup.RowData temp : tableLayout.getDataModel()) {
            v.add(new StockVo(temp.values[0], (String) temp.extras[0], temp.stockType, temp.loanable));
        }
        Bundle b = new Bundle();
        b.putParcelable("stock_vo", v.get(0));
        StockNavigator.gotoStockDetail(getContext(), v, 0, b);
    }

    /**
     * 根据市场类型以及 {@link ChartConfigs} 组织表格的表头、可点击列与排序列
     */
    public void refreshMarketView(boolean marketChanged) {
        // Without the root view nothing can be laid out, and without a market the root view is
        // emptied.
        if (rootView == null) {
            return;
        }
        if (market == null) {
            rootView.removeAllViews();
            return;
        }
        // The separate header row appears only for the 国内商品指数成分股 market, the same market that uses
        // the 3401 protocol.
        boolean isShowHead = "国内商品指数成分股".equals(market.getName());
        headerLayout.setVisibility(isShowHead ? View.VISIBLE : View.GONE);
        titleIndicator.setVisibility(View.GONE);

        MarketVo child = market;

        // For menu markets, a positive childIndex inside the filtered child list becomes the
        // market's current child, and that child's id and name drive everything below.
        if (market.isMenu()) {
            childMarkets = getChildMarkets(market.getName());
            if (childIndex > 0 && childMarkets!= null && childIndex < childMarkets.size()) {
                market.setCurrentChild(childIndex);
            }
            int curChild = market.getCurrentChild();
            if (childMarkets != null && curChild < childMarkets.size()) {
                child = childMarkets.get(curChild);
                childMarket = child;
            }
        }

        // When the market is not a menu, or its current child is out of range, the market itself
        // stands in as the child.
        listType = child.getId();
        pageSize = AppConfig.getInstance().getPageSize();
        // Same Hong Kong restriction as the requests: a logged-out user or one without bit 19 gets
        // 20 rows per page.
        if (MarketManager.isHKLimit(listType) && (!UserManager.getInstance().isLogin()
                || (UserManager.getInstance().getLimitRight() >>> 19 & 1L) != 1)) {
            pageSize = 20;
        }

        // Config name is chosen by market type; K-prefix plates use the 港股板块成分股资金 family, with the
        // period title for 多日统计.
        if (MarketManager.isHongKongMarketList(market.getId(), requestFlag)) {
            config = ChartConfigs.getConfig("港股市场");
        } else if ("条款跟踪".equals(market.getName())) {
            config = ChartConfigs.getConfig(market.getName() + child.getName());
            if (config == null)
                config = ChartConfigs.getConfig(child.getName());

        } else if ("分级基金".equals(market.getName())) {
            config = ChartConfigs.getConfig(child.getName());
        } else if (StockPredicates.isKPrefix(plateCode)) {
            if ("多日统计".equals(child.getName())) {
                config = ChartConfigs.getConfig("港股板块成分股资金" + multiDayTitle);
            }else {
                config = ChartConfigs.getConfig("港股板块成分股资金" + child.getName());
            }
        } else {
            config = ChartConfigs.getConfig(market.getName());
        }

        // Fallbacks run in order: market plus child name, then market plus period title for 多日统计,
        // then the two listing child ids, then the default config.
        if (config == null) {
            config = ChartConfigs.getConfig(market.getName() + child.getName());
            if (config == null) {
                if ("多日统计".equals(child.getName())) {
                    config = ChartConfigs.getConfig(market.getName() + multiDayTitle);
                }
            }
        }
        // Child ids 0x0087 and 0x0088 map to named configs; any other id looks up an empty name.
        if (config == null) {
            String configName = "";
            switch (child.getId()) {
                case 0x0087:
                    configName = "首日挂牌";
                    break;
                case 0x0088:
                    configName = "新增股票挂牌";
                    break;
                default:
                    break;
            }
            config = ChartConfigs.getConfig(configName);
        }
        if (config == null) {
            config = ChartConfigs.getDefaultConfig();
        }
        if (config != null) {
            fieldMask = config.getFieldMask();
            propertyMask = config.getProperty();
            defaultColumn = config.getDefaultColumn();
            String[] headers = config.getHeaders();
            // Headers and flags are copied so that overwriting headerColumns[0] and
            // columnClickable[0] below does not change the config's own arrays.
            headerColumns = new String[headers.length];
            for (int i = 0; i < headers.length; i++) {
                headerColumns[i] = headers[i];
            }

            boolean[] columnClick = config.getColumnClickable();
            columnClickable = new boolean[columnClick.length];
            for (int i = 0; i < columnClick.length; i++) {
                columnClickable[i] = columnClick[i];
            }

            // Sort ids are kept by reference, not copied.
            columnSortIds = config.getSortIds();
            boolean isFound = false;
            // An existing non-zero sortField keeps its column if this config has it; for example,
            // sortField 5 with sort ids {0, 3, 5} gives sortColumn 2.
            if (columnSortIds != null && sortField != 0) {
                for (int i = 0; i < columnSortIds.length; i++) {
                    if (sortField == columnSortIds[i]) {
                        sortColumn = i;
                        isFound = true;
                        break;
                    }
                }
            }
            // Otherwise the config's default column is used and sortField is derived from it,
            // which may be 0 when that column has no sort id.
            if (!isFound) {
                sortColumn = config.getDefaultSortColumn();
                sortField = getColumnSortId(sortColumn);
            }
        }
        //根据子市场查出子菜单，变更表头名称
        if (market.isMenu()) {
            int child2 = market.getCurrentChild();
            childMarkets = getChildMarkets(market.getName());
            if (childMarkets != null && child2 < childMarkets.size()) {
                String name = childMarkets.get(child2).getName();
                if ("多日统计".equals(name)){
                    name = multiDayTitle;
                }
                headerColumns[0] = name;
                headName = headerColumns[0];
                tableLayout.setHeadName(headName);
                // The 沪深指数 child disables sorting on all eighteen columns.
                if ("沪深指数".equals(name)){
                    columnClickable = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
                }
                // Column 0 is the pinned name column and never sorts.
                columnClickable[0] = false; //左钉不能作为排序的依据
            }
        } else if (!TextUtils.isEmpty(market.getName())) {
            if (!TextUtils.isEmpty(market.getDisplayName())) {
                headerColumns[0] = market.getDisplayName();
            } else {
                if (market.getName().equals("财务")) {
                    headerColumns[0] = "沪深A股";
                } else {
                    headerColumns[0] = market.getName();
                }
            }
            headName = headerColumns[0];
            tableLayout.setHeadName(headName);
        }
        // The table is reset before headers, flags and listeners are reapplied, so old rows never
        // show under new columns.
        tableLayout.resetTable();
        // Continuous paging is only for server-paged lists; batch mode already sends every chunk
        // at once.
        if (!batchMode) {
            tableLayout.setContinuousLoading(true); //设置表格自身为连续加载
        } else {
            tableLayout.setContinuousLoading(false);
        }
        tableLayout.setFirstColomnMaxWidth(0.4f);    //设置第一列最大宽度
        tableLayout.setColumnClickable(columnClickable);
        tableLayout.setHeaderColumn(headerColumns);
        tableLayout.ensureFirst = false;
        tableLayout.setColumnAlign(Paint.Align.CENTER);
        tableLayout.setFirstColumnHeadAlign(Paint.Align.LEFT); //设置第一列表头对齐格式
        // The table receives false for sortOrder 0 and true for any other value.
        tableLayout.setSortColumn(sortColumn, sortOrder == 0 ? false : true);
        //设置加载更多监听
        tableLayout.setOnLoadingListener(new ElderTableLayoutGroup.OnLoadingListener() {

            @Override
            public void loadingDown(int begin) {
                // In batch mode there are no further pages, so the loading indicator is simply
                // closed.
                if (!batchMode) {
                    requestPageData(begin, false);
                } else {
                    tableLayout.finishLoading();
                }
            }

            @Override
            public void loadingUp() {
                // Pull-to-refresh resends all chunks in batch mode, or page 0 otherwise.
                if (batchMode) {
                    requestStockListBatch(false);
                } else {
                    requestPageData(0, false);
                }
            }
        });
        //设置表格滚动的监听，修改自动刷新的数据区域
        tableLayout.setOnContentScrollChangeListener(new ElderTableLayoutGroup.OnContentScrollChangeListener() {

            @Override
            public int resetFirstPosition(int start) {
                // The scroll value is converted into a first row by ElderTableUtil.clampIndex
                // before it is used as a request start.
                return ElderTableUtil.clampIndex(this, start);
            }

            @Override
            public void onScrollYChange(int scrollY, int dH) {
                // Each scroll re-aims the periodic request at the first visible row so the auto
                // refresh updates what is on screen.
                setAutoRefresh(resetFirstPosition(scrollY));
            }
        });
        // The bottom listener is installed only for restricted Hong Kong lists, and it shows the
        // toast only when the user lacks the right.
        if (MarketManager.isHKLimit(listType)) {
            tableLayout.setOnContentScrollBottomListener(new ElderTableLayoutGroup.OnContentScrollBottomListener() {
                @Override
                public void onScrollBottom() {
                    if (MarketManager.isHKLimit(listType) && (!UserManager.getInstance().isLogin()
                            || (UserManager.getInstance().getLimitRight() >>> 19 & 1L) != 1)) {
                        showToast(context, "免费港股行情根据交易所规定只能展示前 20 只。");
                    }
                }
            });
        }
        //设置表格点击监听
        tableLayout.setOnTableLayoutClickListener(new ElderTableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onCellClick(ElderTableLayoutGroup.RowData itemModel, int row, int col) {
            }

            @Override
            public void onItemDetailClick(ElderTableLayoutGroup.RowData itemModel) {
                openStockDetail(itemModel);
            }

            @Override
            public void onItemClick(ElderTableLayoutGroup.RowData itemModel, int row) {
                openStockPage(itemModel, false);
            }

            @Override
            public void onTableHeaderClick(int col) {
                // Records the tapped column for the batch-mode comparator before the sort state
                // changes.
                sortHeaderIndex = col;
                int sortId = getColumnSortId(col);
                // Tapping column 0 leaves sortField and sortOrder alone; tapping the active column
                // flips the direction, and a new column starts at direction 0.
                if (col != 0) {
                    if (sortField == sortId) {
                        sortOrder = (sortOrder == 0) ? (byte) 1 : (byte) 0;
                    } else {
                        sortField = sortId;
                        sortOrder = (byte) 0;
                    }
                }
                tableLayout.setSortColumn(col, sortOrder == 0 ? false : true);
                // Existing rows are cleared so the first page under the new sort replaces them
                // rather than mixing orders.
                tableLayout.clearData();
                refreshData();
            }
        });
        // Colours are reapplied because the table was reset above.
        setLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Builds a tag label: the first character holds a rank icon for lzg 1, 2 or 3, and the text
     * after it lists the tags joined by " | ".
     */
    public final SpannableStringBuilder buildTagSpannable(Stock3019_105Vo.Data data) {
        Drawable drawable = null;
        if (data.getLzg() > 0) {
            switch (data.getLzg()) {
                case 1:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.plate_stock_rank1);
                    break;
                case 2:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.plate_stock_rank2);
                    break;
                case 3:
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.plate_stock_rank3);
                    break;
                default:
                    break;
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }

        // The separator goes before the first tag only when a rank icon precedes it; for example,
        // lzg 2 with tags t1 and t2 gives " | t1 | t2".
        StringBuilder sb = new StringBuilder("");
        List<String> tagList = data.getTag();
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                if (i == 0) {
                    sb.append((data.getLzg() > 0 ? " | " : ""));
                } else {
                    sb.append(" | ");
                }
                sb.append(tagList.get(i));
            }
        }
        // The leading space is the slot that the image span covers; with no icon it stays a plain
        // space.
        String format = " " + sb;
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        if (drawable != null) {
            builder.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(sb)) {
            // Colour and size spans run from index 1 to sb.length() + 1, covering exactly the tag
            // text after the leading space.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.theme_black_stock_tag)), 1, sb.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.95F), 1, sb.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 在{@link #refreshMarketView(boolean)}刷新表格结束后调用
     */
    public void applyInitialSort() {
        // The table's default sort column is set only on the first load, and only when the config
        // supplied sort ids; later calls just keep firstLoad false.
        if (firstLoad && columnSortIds != null && tableLayout != null) {
            tableLayout.setDefaultSortColumn(sortColumn);
        }
        firstLoad = false;
    }

    /**
     * 解析金额/比率
     */
    public final double parseAmount(String amount) {
        // Strips a unit suffix and scales the number; for example, "1.5亿" gives 150000000, "3万亿"
        // gives 3000000000000, "12.3%" gives 12.3, and unparseable text gives 0.
        double money = 0;
        try {
            if (amount.endsWith("万亿")) {
                money = Double.parseDouble(amount.substring(0, amount.length() - 2)) * 10000 * 10000 * 10000;
            } else if (amount.endsWith("万")) {
                money = Double.parseDouble(amount.substring(0, amount.length() - 1)) * 10000;
            } else if (amount.endsWith("亿")) {
                money = Double.parseDouble(amount.substring(0, amount.length() - 1)) * 100000000;
            } else if (amount.endsWith("%")) {
                money = Double.parseDouble(amount.substring(0, amount.length() - 1));
            } else {
                money = Double.parseDouble(amount);
            }
        } catch (NumberFormatException e) {
        }
        return money;
    }

    /**
     * Stores the market and plate, rebuilds the columns, sends an immediate request, then starts
     * periodic refresh and the market listener.
     */
    public void setMarket(MarketVo market, String plateCode) {
        this.market = market;
        this.plateCode = plateCode;

        // Clearing the plate code also clears the plate row the table shows above the list.
        if (TextUtils.isEmpty(plateCode)) {
            tableLayout.setPlateData(null);
        }
        refreshMarketView(true);
        refreshData(); //启动自动刷新
        // Periodic refresh starts after refreshData so the adapter already holds the request
        // installed by setAutoRefresh.
        this.requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().registerMarketListener(marketListener);
    }

    /**
     * Same as the two-argument setMarket, but first makes childIndex the current child and applies
     * that tab's visibility.
     */
    public void setMarket(MarketVo market, String plateCode, int childIndex) {
        this.market = market;
        this.plateCode = plateCode;

        if (TextUtils.isEmpty(plateCode)) {
            tableLayout.setPlateData(null);
        }
        // The child index is applied only when a market is given.
        if (market != null) {
            market.setCurrentChild(childIndex);
            this.childIndex = childIndex;
            refreshCurrentTab();
        }
        refreshMarketView(true);
        refreshData(); //启动自动刷新
        this.requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().registerMarketListener(marketListener);
    }

    /**
     * Rebuilds the columns only when the market object differs, compared with
     * ObjectUtils.equalsSafe, but always refreshes and restarts periodic refresh.
     */
    public void updateMarket(MarketVo market, String plateCode) {
        MarketVo marketHelder = this.market;
        this.market = market;
        this.plateCode = plateCode;
        if (TextUtils.isEmpty(plateCode)) {
            tableLayout.setPlateData(null);
        }

        if (!ObjectUtils.equalsSafe(marketHelder, market)) {
            refreshMarketView(true);
        }
        refreshData(); //启动自动刷新
        this.requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().registerMarketListener(marketListener);
    }

    /**
     * On the 行情 tab of a non-K plate, sends the plate filter for the rows just loaded when a
     * filter field is stored in preferences.
     */
    public void requestFlowData(List<ElderTableLayoutGroup.RowData> data, int start) {
        if ("行情".equals(getChildName(childIndex)) && !StockPredicates.isKPrefix(plateCode)) {
            // A stored field of 0 or less means no filter, so no request is sent.
            int requestCode = PrefsHelper.getInstance(context).getInt("sp_plate_filter_field", 0);
            if (requestCode > 0 && data != null && data.size() > 0) {
                JSONArray ary = new JSONArray();
                for (ElderTableLayoutGroup.RowData temp : data) {
                    ary.put(temp.extras[0]);
                }
                requestPlateFilter(requestCode, plateCode, ary, start);
            }
        }
    }

    /**
     * 处理资金页与外部滚动视图之间的滑动冲突
     */
    private void dispatchScrollTouch(ScrollView parentScrollView, MotionEvent ev) {
        // Decides, move by move, whether the outer scroll view may take the gesture from the
        // capital-flow scroll view or the plate fragment's list.
        boolean parentCanScrollDown = parentScrollView.canScrollVertically(1);
        boolean parentCanScrollUp = parentScrollView.canScrollVertically(-1);
        boolean innerCanScrollUp = zijinScrollView.canScrollVertically(-1);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch-down the inner view claims the gesture; on up or cancel the claim is
                // released so the next gesture starts fresh.
                touchDownY = ev.getY();
                zijinScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                zijinScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // While the fragment's list can still scroll up it keeps the gesture; otherwise
                // the outer view gets it while it can scroll down.
                touchMoveY = ev.getY();
                // 板块列表还可以滚动时，由内部处理
                if ("行情".equals(getChildName(tabIndex)) && plateFragment != null && plateFragment.canScrollList(-1)) {
                    zijinScrollView.getParent().requestDisallowInterceptTouchEvent(true);

                }else{
                    if (parentCanScrollDown){
                        zijinScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                    }else{
                        // When the outer view is at its bottom, it gets the gesture back only if
                        // it can scroll up, the inner view is at its top and the finger is moving
                        // down.
                        if (parentCanScrollUp && !innerCanScrollUp && touchMoveY > touchDownY) {
                            // 内部已到顶且向下拉，交给外部滑动
                            zijinScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        }else{
                            zijinScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Routes every touch the flow scroll view dispatches through dispatchScrollTouch with the
     * given outer scroll view.
     */
    public void setZijinParentScrollView(ScrollView parentScrollView) {
        zijinScrollView.setOnDispatchTouchEvent(ev -> dispatchScrollTouch(parentScrollView, ev));
    }

    /**
     * Clears rows and flow views, removes the plate fragment, scrolls the flow page to the top,
     * stops all refreshing and reapplies tab visibility.
     */
    public void resetView() {
        if (tableLayout != null) {
            tableLayout.clearData();
        }
        minuteTable.resetData();
        shortThreadView.resetData();
        // 删除板块 fragment
        if (plateFragment != null && chartHolder != null && chartHolder.getHolder() != null && chartHolder.getHolder().getHolder() !=null) {
            // The fragment is removed at once so a later showPlateFragment can add a new one to
            // the same container.
            chartHolder.getHolder().getHolder().getChildFragmentManager().beginTransaction().remove(plateFragment).commitNowAllowingStateLoss();
            plateFragment = null;
        }
        zijinScrollView.scrollTo(0,0);
        // Both the market listener and the adapter's periodic request are stopped, the same as
        // stopRefresh.
        NetworkManager.getInstance().unregisterMarketListener(marketListener);
        requestAdapter.stop();
        updateTabVisibility(tabIndex);
    }

    /**
     * Rebinds the multi-day part of the flow table.
     */
    public void refreshMinuteTable() {
        minuteTable.bindDaysViewHolder();
    }

    /**
     * Passes the holder stock's 2990 data to the flow table; nothing happens without a holder, its
     * stock or the table.
     */
    public void bindBigTradeData() {
        StockVo stockVo = chartHolder != null ? chartHolder.getStockVo() : null;
        if (minuteTable != null && stockVo != null) {
            minuteTable.setMinBigTrade51020FlowData(stockVo.getApi2990Data());
        }
    }

    /**
     * Rebinds the flow section only when the holder has a stock.
     */
    public void refreshFlowView() {
        StockVo stockVo = chartHolder != null ? chartHolder.getStockVo() : null;
        if (minuteTable != null && stockVo != null) {
            minuteTable.bindFlowViewHolder();
        }
    }

    public ElderTableLayoutGroup getmTableLayout() {
        return tableLayout;
    }

    /**
     * Becoming visible refreshes the left label size, so a font-scale change made while hidden
     * takes effect.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            updateTextSize();
        }

    }

    /**
     * Scales a 17sp base size by the current font scale.
     */
    public void updateTextSize() {
        // 更新左钉文字
        leftText.setTextSize(FontScale.getInstance().scaleBase(17.0F));

    }

    /**
     * The holder is passed to both flow views, which need it for their own data.
     */
    public void setHolder(MinChartContainer holder) {
        this.chartHolder = holder;
        minuteTable.setHolder(holder);
        shortThreadView.setHolder(holder);
    }

    public void setAlwaysWhiteLookFace(boolean alwaysWhite) {
        this.alwaysWhite = alwaysWhite;
    }

    /**
     * Applies the theme to the background, label, indicator, table, fragment, flow views and
     * period tabs; a null theme changes nothing.
     */
    public void setLookFace(LookFace lookFace) {
        if (lookFace == null) {
            return;
        }

        // alwaysWhite replaces whatever theme was passed in, including in the calls to the table
        // and fragment below.
        if (alwaysWhite) {
            lookFace = LookFace.WHITE;
        }

        switch (lookFace) {
            case BLACK:
                if (rootView != null) {
                    rootView.setBackgroundResource(R.drawable.self_stock_minute_widget_black_bg);
                }
                if (leftText != null)
                    leftText.setTextColor(getResources().getColor(R.color.black_style_text_gray1));
                break;
            case WHITE:
                if (rootView != null) {
                    rootView.setBackgroundResource(R.drawable.self_stock_minute_widget_white_bg);
                }
                if (leftText != null)
                    leftText.setTextColor(getResources().getColor(R.color.white_style_text_black));
                break;
            default:
                break;
        }


        if (titleIndicator != null) {
            titleIndicator.updateLookFace();
        }
        if (tableLayout != null) {
            tableLayout.changeLookFace(lookFace);
        }

        if (plateFragment != null) {
            plateFragment.changeLookFace(lookFace);
        }

        // Any theme other than WHITE gets the black border on both flow views.
        int borderId = lookFace == LookFace.WHITE ? R.drawable.min_border_white : R.drawable.min_border_black;
        minuteTable.setBackgroundResource(borderId);
        minuteTable.applyFace(lookFace);
        shortThreadView.applyFace(lookFace);
        shortThreadView.setBackgroundResource(borderId);
        applyTabStyle(lookFace);
    }

    /**
     * 应用子Tab（近1天/周/月资金流）的主题样式：
     * 选中态实心填充，未选中态背景透明，文字切换对应主题颜色。
     */
    public final void applyTabStyle(LookFace lookFace) {
        // Sets a rounded container colour for the tab row, then styles each text child by its
        // current selection.
        GradientDrawable containerBg = new GradientDrawable();
        containerBg.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dip3));
        containerBg.setColor(ContextCompat.getColor(getContext(),
                lookFace == LookFace.BLACK ? R.color.indicator_bg_black : R.color.bg_note));
        subIndicatorLayout.setBackground(containerBg);

        // Only the selected tab gets a state-list background, whose filled shape appears in the
        // selected state; the others get no background.
        for (View child : ClickGuard.getChildren(subIndicatorLayout)) {
            if (!(child instanceof TextView)) {
                continue;
            }
            if (child.isSelected()) {
                GradientDrawable selectedBg = new GradientDrawable();
                selectedBg.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dip3));
                selectedBg.setColor(ContextCompat.getColor(getContext(),
                        lookFace == LookFace.BLACK ? R.color.indicator_text_black : R.color.white));

                StateListDrawable sel = new StateListDrawable();
                sel.addState(new int[]{android.R.attr.state_selected}, selectedBg);
                sel.addState(new int[]{}, null);
                child.setBackground(sel);

                ((TextView) child).setTextColor(ContextCompat.getColor(getContext(),
                        lookFace == LookFace.BLACK ? R.color.black_style_text_white : R.color.gray33));
            } else {
                child.setBackground(null);
                ((TextView) child).setTextColor(ContextCompat.getColor(getContext(),
                        lookFace == LookFace.BLACK ? R.color.black_style_text_white : R.color.gray66));
            }
        }
    }

    /**
     * Stops periodic requests and market-dispatch refreshes; startAutoRefresh or setMarket resumes
     * them.
     */
    public void stopRefresh() {
        NetworkManager.getInstance().unregisterMarketListener(marketListener);
        requestAdapter.stop();
    }

    /**
     * Builds the request that the adapter repeats every period, starting at begin; it follows the
     * same branches as the one-off requests but never sends directly.
     */
    public void setAutoRefresh(int begin) {
        if (market == null) {
            return;
        }

        // Restricted Hong Kong lists restart from row 0, the same rule as requestPageData.
        if (MarketManager.isHKLimit(listType) && (!UserManager.getInstance().isLogin()
                || (UserManager.getInstance().getLimitRight() >>> 19 & 1L) != 1)) {
            begin = 0;
        }

        // In batch mode only the chunk starting at begin is repeated.
        if (batchMode) {
            if (stockCodes == null || stockCodes.size() == 0) {
                return;
            }
            int reqSize = 50;
            // For example, begin 100 with 120 codes gives 100 + 50 >= 120, so count is 20; begin
            // 40 gives 50.
            int count = begin + reqSize >= stockCodes.size() ? stockCodes.size() - begin : reqSize;
            RequestPacket requestPacket = Stock3402Wrap.getStockListWrapBuilder(listType)
                    .setProperty(Functions.getFieldProperty(fieldMask))
                    .setVector(new Vector<>(stockCodes.subList(begin, begin + count)))
                    .setWhat("市场-自动包-子市场名=" + market.getName()
                    + "-带代码集合requestID=" + listType + "-begin=" + begin).buildWrap();
            stockListRequest = new NioRequest(requestPacket);
            registRequestListener(stockListRequest);
            stockListRequest.setExtraData(begin);
            setAutoRequest(stockListRequest);
        } else {
            // List types 106 and 107 install no periodic request, so whatever request the adapter
            // held before stays in place.
            if (listType == 106 || listType == 107) {
                return;
            }

            if ("国内商品指数成分股".equals(market.getName())) {
                RequestPacket packet = new RequestPacket(3401);
                packet.writeShort(listType);
                packet.writeLong(propertyMask);
                packet.writeByte(sortField);
                packet.writeByte(sortOrder);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.writeString(plateCode);
                AbstractRequest request = new NioRequest(packet);
                request.setExtraData(begin);
                request.setListener(this);
                setAutoRequest(request);
                return;
            }

            if ("分级基金".equals(market.getName()) && "分级A".equals(headName)) {
                RequestPacket packet = new RequestPacket(2992);
                packet.writeByte(sortField);
                // Same inverted direction byte as the graded-fund requests in requestPageData.
                packet.writeByte(sortOrder == 0 ? 1 : 0);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.setTag("市场-自动包-子市场名=" + market.getName()
                        + "-分级A-begin=" + begin);
                AbstractRequest request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                setAutoRequest(request);
                return;
            }
            if ("分级基金".equals(market.getName()) && "分级B".equals(headName)) {
                RequestPacket packet = new RequestPacket(2991);
                packet.writeByte(sortField);
                packet.writeByte(sortOrder == 0 ? 1 : 0);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.setTag("市场-自动包-子市场名=" + market.getName()
                        + "-分级B-begin=" + begin);
                AbstractRequest request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                setAutoRequest(request);
                return;
            }
            if ("分级基金".equals(market.getName()) && "上市母基".equals(headName)) {
                RequestPacket packet = new RequestPacket(2993);
                packet.writeByte(sortField);
                packet.writeByte(sortOrder == 0 ? 1 : 0);
                packet.writeShort(begin);
                packet.writeShort(pageSize);
                packet.setTag("市场-自动包-子市场名=" + market.getName()
                        + "-上市母基-begin=" + begin);
                AbstractRequest request = new NioRequest(packet);
                request.setExtraData(begin);
                registRequestListener(request);
                setAutoRequest(request);
                return;
            }

            //富时A50指数期货
            if ("富时A50指数期货".equals(market.getName())) {
                try {
                    RequestPacket packet = new RequestPacket(2938);
                    packet.writeShort(listType);
                    packet.writeByte(sortOrder);
                    packet.writeByte(sortField);
                    packet.writeShort(begin);
                    packet.writeShort(pageSize);
                    packet.setTag("市场-子市场名=" + market.getName()
                            + "-requestID=32816-begin=" + begin);
                    AbstractRequest request = new NioRequest(packet);
                    request.setExtraData(begin);
                    registRequestListener(request);
                    setAutoRequest(request);
                } catch (Exception e) {
                }
                return;
            }

            // The plate request repeats the plate's own row together with the visible page of
            // components.
            if (!TextUtils.isEmpty(plateCode)) {
                RequestPacket[] packets;
                if (headName.equals("关联板块")) {
                    packets = new RequestPacket[]{Stock3404Vo.getWrapBuilder().setCode(plateCode).setProperty(propertyMask).setType(6095).setCount(50)
                            .setSort((byte) sortField).setOrder(sortOrder).build()};
                } else {
                    packets = new RequestPacket[2];
                    Vector<String> vector = new Vector<>();
                    vector.add(plateCode);
                    packets[0] = Stock3413Wrap.getStockListWrapBuilder(107).setProperty(35434118651L).setVector(vector)
                            .setWhat("板块成分股资金列表--4095-自动包-107-moduleCode=" + plateCode).buildWrap();
                    packets[1] = Stock3413Wrap.getComponentStockListWrapBuilder().setListType(getRequestId())
                            .setProperty(Functions.getExtendProperty(propertyMask)).setSequence(sortField).setTurn(sortOrder).setStart(begin).setCount(pageSize)
                            .setCode(plateCode)
                            .setWhat("市场-自动包-板块成分股-requestID=" + listType + "-begin=" + begin).buildWrap();
                }
                AbstractRequest request = new NioRequest(packets);
                request.setExtraData(begin);
                registRequestListener(request);
                setAutoRequest(request);
                return;
            }

            // Generic market list, built the same way as the one-off default request.
            RequestPacket packet = Stock3413Wrap.getMarketListWrapBuilder().setListType(listType)
                    .setProperty(Functions.getFieldProperty(fieldMask) | Functions.getExtendProperty(propertyMask)).setSequence(sortField)
                    .setTurn(sortOrder).setStart(begin).setCount(pageSize)
                    .setWhat("市场-自动包-子市场名=" + market.getName()
                    + "-requestID=" + listType + "-begin=" + begin).buildWrap();
            AbstractRequest request = new NioRequest(packet);
            request.setExtraData(begin);
            registRequestListener(request);
            setAutoRequest(request);
        }
    }

    /**
     * Plate codes longer than two characters that start with K$ get 0x17CF; every other code,
     * including null or short ones, gets 0x0FFF.
     */
    private int getRequestId() {
        if (plateCode != null && plateCode.length() > 2) { //查看下是否是k系列的板块id
            String idPre = plateCode.substring(0, 2);
            if ("K$".equals(idPre)) {
                return 0x17CF;
            } else {
                return 0x0FFF;
            }
        } else {
            return 0x0FFF;
        }
    }

    /**
     * For K-prefix plates the periodic request is set only when the user is logged in with bit 19
     * of the limit rights; otherwise it is set to null, which stops the auto refresh.
     */
    @Override
    public void setAutoRequest(NetRequest request) {
        if (StockPredicates.isKPrefix(plateCode)) {
            if (UserManager.getInstance().isLogin()
                    && (UserManager.getInstance().getLimitRight() >>> 19 & 1L) == 1) { //如果权限通过
                requestAdapter.setAutoRequest(request);
            } else {
                requestAdapter.setAutoRequest(null);
            }
        } else {
            requestAdapter.setAutoRequest(request);
        }
    }

    @Override
    public void setAutoRequestPeriod(long refreshInterval) {
        requestAdapter.setAutoRequestPeriod(refreshInterval);
    }

    /**
     * Sending, removal and listener registration all go through requestAdapter, which routes
     * replies back to handleResponse.
     */
    @Override
    public void sendRequest(NetRequest request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void removeRequest(NetRequest request) {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void registRequestListener(NetRequest request) {
        requestAdapter.registRequestListener(request);
    }

    /**
     * Decodes a reply by its response id into table rows and hands them to the table at the start
     * row stored on the request; any exception stops the handling without changing the table
     * further.
     */
    @Override
    public void handleResponse(NetRequest request, NetResponse response) {

        try {

            if (market == null) {
                return;
            }
            int offset;      // 取数据时的列偏移
            // Offset starts at childIndex; 多日统计 adds daysIndex. For example, childIndex 3 with
            // daysIndex 1 gives 4, and in 成分股资金 for a non-K plate it becomes 4 - 2 - 1 = 1.
            if ((fieldMask >>> 12 & 1) != 0) { // 包含资金流向 12位
                offset = childIndex;
                if ("多日统计".equals(getChildName(offset))) {
                    offset += daysIndex;
                }
                if ("成分股资金".equals(market.getName())) {
                    if (offset > 0) {
                        offset -= 2;
                    }
                    if (!StockPredicates.isKPrefix(plateCode)) {
                        offset--;
                    }
                }
            } else if ((fieldMask >>> 10 & 1) != 0) { // 包含 10位
                // With bit 10 the offset is childIndex, less one for K-prefix plates in 成分股资金 when
                // it is positive; with neither bit it is 0.
                offset = childIndex;
                if ("成分股资金".equals(market.getName()) && StockPredicates.isKPrefix(plateCode) && offset > 0) {
                    offset--;
                }
            } else {
                offset = 0;
            }

            ResponsePacket packet = (ResponsePacket) response;
            if (packet == null) {
                return;
            }
            ResponsePacket.ResponseData responsedata = packet.getResponseData();
            int resId = responsedata.id;

            // Related plates fill the table from row 0 and clear the plate row, since that list
            // has no plate header.
            if (resId == 3404) {
                List<ElderTableLayoutGroup.RowData> datas = new ArrayList<ElderTableLayoutGroup.RowData>();
                Stock3404Vo vo = new Stock3404Vo();
                if (vo.parse(responsedata.data)) {
                    vo.getType();
                    for (Stock3404Vo.Item item : vo.list) {
                        ElderTableLayoutGroup.RowData p = new ElderTableLayoutGroup.RowData();
                        String[] conent = new String[headerColumns.length];
                        int[] colorfulStr = new int[headerColumns.length];
                        item.getData(headerColumns, conent, colorfulStr, offset);
                        p.values = conent;
                        p.colors = colorfulStr;
                        p.codeFlag = Functions.getCodeFlag(item.code);
                        p.isNew = item.isNew == 1;
                        p.hasRelate = item.hasRelate == 1;
                        p.simpleStyle = true;
                        p.extras = new Object[]{item.code};
                        datas.add(p);
                    }
                    tableLayout.updateData(datas, 0);
                    tableLayout.setPlateData(null);
                }
            } else if (resId == 3402 || resId == 3413) {
                // Lists and component lists share one decoder; each reply starts with list type,
                // property, total count and row count.
                Stock3413Vo stock3413Vo = new Stock3413Vo();
                if (responsedata.data != null && tableLayout != null) {
                    PacketReader reader = new PacketReader(responsedata.data);
                    int listType = reader.readShort();
                    long property = reader.readLong();
                    int totalCount = reader.readShort();
                    int stockCount = reader.readShort();

                    // More rows remain when start plus rows is below the total; for example, start
                    // 40 with 20 rows of 100 gives 60 < 100, so load-more stays on.
                    if (!batchMode) {
                        //判断是否还有更多数据可以请求
                        boolean loadingDown = request.getExtraData() != null && ((Integer) request.getExtraData()).intValue() + stockCount < totalCount;
                        tableLayout.setLoadingDown(loadingDown);
                    }

                    List<ElderTableLayoutGroup.RowData> datas = new ArrayList<ElderTableLayoutGroup.RowData>();
                    for (int i = 0; i < stockCount; i++) {
                        String[] conent = new String[headerColumns.length];
                        int[] colorfulStr = new int[headerColumns.length];
                        // A row that fails to decode ends the handling without updating the table,
                        // so a partial page is never shown.
                        if (!stock3413Vo.decode(reader, listType, property)) {
                            reader.close();
                            return;
                        }
                        stock3413Vo.getData(headerColumns, conent, colorfulStr, offset);
                        ElderTableLayoutGroup.RowData p = new ElderTableLayoutGroup.RowData();
                        p.values = conent;
                        p.colors = colorfulStr;
                        Functions.fillTableModel(stock3413Vo, p, listType);
                        // List type 107 rows of a plate are marked with stock type 0.
                        if (listType == 107 && !TextUtils.isEmpty(plateCode)) {
                            p.stockType = 0;
                        }
                        datas.add(p);
                    }
                    reader.close();

                    // For 关联板块 the rows are decoded but not shown.
                    if (headName.equals("关联板块")) {
                        return;
                    }

                    //板块自身的数据
                    if (listType == 107 && !TextUtils.isEmpty(plateCode)) {
                        // This reply is the plate's own row, so it becomes the plate header and
                        // the component page is left to its own reply.
                        tableLayout.setPlateData(datas.get(0));
                        plateData = datas.get(0);
                        return;
                    }

                    // List type 101 always fills from row 0.
                    int begin = (request.getExtraData() != null) ? ((Integer) request.getExtraData()).intValue() : 0;
                    if (listType == 101) {
                        begin = 0;
                    }
                    // While the filter fragment is visible and holds codes in its visible range,
                    // it is asked to reload instead of the table being updated.
                    if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
                        Fragment fragment = plateFragment;
                        if (fragment != null && fragment.isAdded() && plateFragment.hasStockCodeInVisibleRange()) {
                            plateFragment.requestPlateStock(plateCode);
                            return;
                        }
                    }
                    // Rows are sorted on the client in batch mode, then placed at begin, the
                    // first-load sort is applied and the tag filter is requested for them.
                    sortPlateList(datas);
                    tableLayout.updateData(datas, begin);
                    applyInitialSort();
                    requestFlowData(datas, begin);
                }
            } else if (resId == 2991) {
                // The three graded-fund replies share a layout: total count, row count, then one
                // decoded row per stock.
                Stock2991Vo stock2991Vo = new Stock2991Vo();
                if (responsedata.data != null && tableLayout != null) {
                    PacketReader reader = new PacketReader(responsedata.data);
                    int totalCount = reader.readShort();
                    int stockCount = reader.readShort();
                    if (!batchMode) {
                        boolean loadingDown = request.getExtraData() != null && ((Integer) request.getExtraData()).intValue() + stockCount < totalCount;
                        tableLayout.setLoadingDown(loadingDown);
                    }

                    List<ElderTableLayoutGroup.RowData> datas = new ArrayList<ElderTableLayoutGroup.RowData>();
                    for (int i = 0; i < stockCount; i++) {
                        String[] conent = new String[headerColumns.length];
                        int[] colorfulStr = new int[headerColumns.length];
                        // These rows use the computed offset, while the 2992 and 2993 rows below
                        // always use offset 0.
                        stock2991Vo.decode(reader);
                        stock2991Vo.getData(headerColumns, conent, colorfulStr, offset);
                        ElderTableLayoutGroup.RowData p = new ElderTableLayoutGroup.RowData();
                        p.values = conent;
                        p.colors = colorfulStr;
                        p.codeFlag = Functions.getCodeFlag(stock2991Vo.code);
                        p.stockType = stock2991Vo.type;
                        p.loanable = stock2991Vo.isLoanable;
                        p.extras = new Object[]{stock2991Vo.code};
                        datas.add(p);
                    }
                    reader.close();

                    int begin = request.getExtraData() != null ? ((Integer) request.getExtraData()).intValue() : 0;
                    tableLayout.updateData(datas, begin);
                    applyInitialSort();
                }
            } else if (resId == 2992) {
                Stock2992Vo stock2992Vo = new Stock2992Vo();
                if (responsedata.data != null && tableLayout != null) {
                    PacketReader reader = new PacketReader(responsedata.data);
                    int totalCount = reader.readShort();
                    int stockCount = reader.readShort();
                    if (!batchMode) {
                        boolean loadingDown = request.getExtraData() != null && ((Integer) request.getExtraData()).intValue() + stockCount < totalCount;
                        tableLayout.setLoadingDown(loadingDown);
                    }

                    List<ElderTableLayoutGroup.RowData> datas = new ArrayList<ElderTableLayoutGroup.RowData>();
                    for (int i = 0; i < stockCount; i++) {
                        String[] conent = new String[headerColumns.length];
                        int[] colorfulStr = new int[headerColumns.length];
                        stock2992Vo.decode(reader);
                        stock2992Vo.getData(headerColumns, conent, colorfulStr, 0);
                        ElderTableLayoutGroup.RowData p = new ElderTableLayoutGroup.RowData();
                        p.values = conent;
                        p.colors = colorfulStr;
                        p.codeFlag = Functions.getCodeFlag(stock2992Vo.code);
                        p.stockType = stock2992Vo.type;
                        p.loanable = stock2992Vo.isLoanable;
                        p.extras = new Object[]{stock2992Vo.code};
                        datas.add(p);
                    }
                    reader.close();

                    int begin = request.getExtraData() != null ? ((Integer) request.getExtraData()).intValue() : 0;
                    tableLayout.updateData(datas, begin);
                    applyInitialSort();
                }
            } else if (resId == 2993) {
                Stock2993Vo stock2993Vo = new Stock2993Vo();
                if (responsedata.data != null && tableLayout != null) {
                    PacketReader reader = new PacketReader(responsedata.data);
                    int totalCount = reader.readShort();
                    int stockCount = reader.readShort();
                    if (!batchMode) {
                        boolean loadingDown = request.getExtraData() != null && ((Integer) request.getExtraData()).intValue() + stockCount < totalCount;
                        tableLayout.setLoadingDown(loadingDown);
                    }

                    List<ElderTableLayoutGroup.RowData> datas = new ArrayList<ElderTableLayoutGroup.RowData>();
                    for (int i = 0; i < stockCount; i++) {
                        String[] conent = new String[headerColumns.length];
                        int[] colorfulStr = new int[headerColumns.length];
                        stock2993Vo.decode(reader);
                        stock2993Vo.getData(headerColumns, conent, colorfulStr, 0);
                        ElderTableLayoutGroup.RowData p = new ElderTableLayoutGroup.RowData();
                        p.values = conent;
                        p.colors = colorfulStr;
                        p.codeFlag = Functions.getCodeFlag(stock2993Vo.code);
                        p.stockType = stock2993Vo.type;
                        p.loanable = stock2993Vo.isLoanable;
                        p.extras = new Object[]{stock2993Vo.code};
                        datas.add(p);
                    }
                    reader.close();

                    int begin = request.getExtraData() != null ? ((Integer) request.getExtraData()).intValue() : 0;
                    tableLayout.updateData(datas, begin);
                    applyInitialSort();
                }
            } else if (resId == 2938) {
                // This reply is decoded field by field into a fixed 13-column row, and its start
                // row is read from extra data without a null check.
                if (responsedata.data != null && tableLayout != null) {
                    PacketReader reader = new PacketReader(responsedata.data);
                    int totalCount = reader.readShort();
                    int stockCount = reader.readShort();

                    boolean loadingDown = request.getExtraData() != null && ((Integer) request.getExtraData()).intValue() + stockCount < totalCount;
                    tableLayout.setLoadingDown(loadingDown);
                    int begin = (Integer) request.getExtraData();

                    List<ElderTableLayoutGroup.RowData> datas = new ArrayList<ElderTableLayoutGroup.RowData>();
                    // The loop runs stockCount times counting down, but the rows are read and
                    // added in stream order.
                    for (int i = stockCount - 1; i >= 0; i--) {
                        ElderTableLayoutGroup.RowData p = new ElderTableLayoutGroup.RowData();
                        String[] conent = new String[13];
                        int[] colorfulStr = new int[13];
                        String stockCode = reader.readString();
                        conent[0] = reader.readString();
                        colorfulStr[0] = 0xffff9c00;

                        int decimal;
                        int price;
                        int closePrice;
                        int amount;
                        int col10Price;
                        int col11Price;
                        int col9Price;
                        int col7Price;
                        int position;
                        int prevPosition;
                        int settlePrice = 0;
                        // If any field fails to read, the row is filled with zero prices and 2
                        // decimals so it still appears.
                        try {
                            decimal = reader.readByte();
                            reader.readShort();
                            price = reader.readInt();
                            closePrice = reader.readInt();
                            amount = reader.readInt();
                            col10Price = reader.readInt();
                            col11Price = reader.readInt();
                            col9Price = reader.readInt();
                            reader.readInt();
                            col7Price = reader.readInt();
                            int settle = reader.readInt();
                            position = reader.readInt();
                            prevPosition = reader.readInt();
                            settlePrice = settle;
                        } catch (Exception ex) {
                            col10Price = 0;
                            decimal = 2;
                            price = 0;
                            closePrice = 0;
                            amount = 0;
                            position = 0;
                            prevPosition = 0;
                            col11Price = 0;
                            col9Price = 0;
                            col7Price = 0;
                        }
                        // 没有基准价时用收盘价
                        int basePrice = settlePrice == 0 ? closePrice : settlePrice;

                        conent[1] = PriceFormat.formatPrice(price, decimal);
                        colorfulStr[1] = PriceFormat.getPriceColor(price, basePrice);

                        conent[2] = PriceFormat.formatChangeRate(price, basePrice);
                        colorfulStr[2] = colorfulStr[1];

                        conent[3] = PriceFormat.formatChange(price, basePrice, decimal);
                        colorfulStr[3] = colorfulStr[1];

                        // Column 4 shows position minus previous position; for example, 1200 and
                        // 1000 give 200, coloured by its sign.
                        int positionChange = position - prevPosition;
                        conent[4] = PriceFormat.formatNumber(positionChange, 0);
                        colorfulStr[4] = PriceFormat.getSignColor(positionChange);

                        conent[5] = Functions.formatAmount(PriceFormat.toAmount(amount));
                        colorfulStr[5] = 0xff00ffff;

                        conent[6] = Functions.formatVolume(String.valueOf(position));
                        colorfulStr[6] = 0xffffff00;

                        conent[7] = PriceFormat.formatPrice(col7Price, decimal);
                        colorfulStr[7] = PriceFormat.getPriceColor(col7Price, basePrice);

                        conent[8] = PriceFormat.formatPrice(settlePrice, decimal);
                        colorfulStr[8] = PriceFormat.getPriceColor(settlePrice, basePrice);

                        conent[9] = PriceFormat.formatPrice(col9Price, decimal);
                        colorfulStr[9] = 0xffffffff;

                        conent[10] = PriceFormat.formatPrice(col10Price, decimal);
                        colorfulStr[10] = PriceFormat.getPriceColor(col10Price, basePrice);

                        conent[11] = PriceFormat.formatPrice(col11Price, decimal);
                        colorfulStr[11] = PriceFormat.getPriceColor(col11Price, basePrice);

                        conent[12] = PriceFormat.formatPrice(closePrice, decimal);
                        colorfulStr[12] = 0xffffffff;

                        p.values = conent;
                        p.colors = colorfulStr;
                        p.codeFlag = Functions.getCodeFlag(stockCode);
                        p.stockType = 7;
                        p.extras = new Object[]{stockCode};
                        datas.add(p);
                    }
                    reader.close();
                    tableLayout.updateData(datas, begin);
                    applyInitialSort();
                }
            } else if (resId == 3401) {
                // Commodity index components: rows are decoded with the reply's property and
                // placed at the request's start row.
                Stock3401Vo stock3401Vo = new Stock3401Vo();

                PacketReader reader = new PacketReader(responsedata.data);
                reader.readShort();
                long property = reader.readLong();
                int totalCount = reader.readShort();
                int stockCount = reader.readShort();

                boolean loadingDown = request.getExtraData() != null && ((Integer) request.getExtraData()).intValue() + stockCount < totalCount;
                tableLayout.setLoadingDown(loadingDown);
                int begin = (request.getExtraData() != null) ? ((Integer) request.getExtraData()).intValue() : 0;
                // An empty first page clears the table so old rows do not remain.
                if (stockCount == 0 && begin == 0) {
                    tableLayout.clearData();
                }

                List<ElderTableLayoutGroup.RowData> datas = new ArrayList<ElderTableLayoutGroup.RowData>();
                for (int i = 0; i < stockCount; i++) {
                    if (!stock3401Vo.decode(reader, property)) {
                        reader.close();
                        return;
                    }

                    ElderTableLayoutGroup.RowData item = new ElderTableLayoutGroup.RowData();
                    String[] conent = new String[headerColumns.length];
                    int[] colorfulStr = new int[headerColumns.length];
                    stock3401Vo.getData(headerColumns, conent, colorfulStr);
                    item.values = conent;
                    item.colors = colorfulStr;
                    item.codeFlag = Functions.getCodeFlag(stock3401Vo.code);
                    item.simpleStyle = true;
                    // Extras keep the code and the cjl value of the row.
                    item.extras = new Object[]{stock3401Vo.code, stock3401Vo.cjl};
                    datas.add(item);
                }
                tableLayout.updateData(datas, begin);
            } else if (resId == 3019) {
                // Tag-filter reply: after the leading byte come the sub-type and a compression
                // flag.
                PacketReader reader = new PacketReader(responsedata.data);
                if (reader.readByte() == 2) {
                    int type = reader.readShort();
                    int compressFlag = reader.readShort();
                    if (type == 105) {
                        String json;
                        // With flag 1 the payload is a length-prefixed byte block that is
                        // decompressed; otherwise it is a plain string.
                        if (compressFlag == 1) {
                            byte[] bytes = Decompressor.decompress(reader.readBytes(reader.readShort()));
                            json = new String(bytes);
                        } else {
                            json = reader.readString();
                        }
                        JSONObject jsonRoot = new JSONObject(json);
                        Stock3019_105Vo rvo = new JsonParser().fromJson(jsonRoot.toString(), Stock3019_105Vo.class);
                        // Only a parsed reply with error code 0 and data is applied, at the start
                        // row carried on the request.
                        if (rvo != null && rvo.getErrCode() == 0 && rvo.getData() != null) {
                            applyPlateData(rvo, request.getExtraData() != null ? ((Integer) request.getExtraData()).intValue() : 0);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Timeouts and network errors change nothing on screen; the next periodic request tries again.
     */
    @Override
    public void handleTimeout(NetRequest request) {
    }

    @Override
    public void netException(NetRequest request, Exception e) {
    }

    /**
     * 板块筛选标签数据应用到表格
     */
    public final void applyPlateData(Stock3019_105Vo vo, int begin) {
        // Assigns tag data to table rows from begin onward, then either draws tags inline or moves
        // the rows into the filter fragment.
        if (vo != null && vo.getData() != null && vo.getData().size() > 0) {
            List<ElderTableLayoutGroup.RowData> dataModel = tableLayout.getDataModel();
            if (dataModel != null && dataModel.size() > begin) {
                // Row i takes tag entry i - begin; for example, begin 20, 50 rows and 30 tags give
                // rows 20 to 49 entries 0 to 29.
                for (int i = begin; i < dataModel.size(); i++) {
                    int position = i - begin;
                    if (position < vo.getData().size()) {
                        dataModel.get(i).tagData = (Stock3019_105Vo.Data) vo.getData().get(position);
                    }
                }

                // Field 6 with the table shown draws tags inline in every row; any other field, or
                // a hidden table, opens the fragment.
                int filed = PrefsHelper.getInstance(context).getInt("sp_plate_filter_field", 0);
                if (filed == 6 && tableLayout.tableShow) {
                    for (ElderTableLayoutGroup.RowData model : dataModel) {
                        model.tagText = buildTagSpannable(model.tagData);
                    }
                    tableLayout.refreshDataModel(tableLayout.getDataModel());
                } else {
                    showPlateFragment(dataModel);
                }
            }
        }

    }

    /**
     * 板块列表 fragment
     */
    public final void showPlateFragment(List<ElderTableLayoutGroup.RowData> datas) {
        // Hides the table, shows the fragment container and routes touches for the gesture
        // hand-off.
        tableLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        setZijinParentScrollView(chartHolder.getmScoolView());

        // The fragment is created and added once, then reused until resetView removes it.
        if (plateFragment == null) {
            plateFragment = new PlateStockFilterFragment();
            if (chartHolder != null && chartHolder.getHolder() != null && chartHolder.getHolder().getHolder() != null) {
                chartHolder.getHolder().getHolder().getChildFragmentManager().beginTransaction().add(frameLayout.getId(), plateFragment).commitNowAllowingStateLoss();
            }
            plateFragment.setChartWidget(this);
        }
        // Passes the rows together with the plate header row held by the table.
        plateFragment.setPlateData(datas, tableLayout != null ? tableLayout.getPlateData() : null);
    }

    /**
     * 批量模式下按当前排序列对成分股重排序
     */
    public final void sortPlateList(List<ElderTableLayoutGroup.RowData> result) {
        // Only batch mode sorts here, since server-paged lists arrive sorted by the server.
        if(!batchMode){
            return;
        }
        // Before any header tap, the active sortColumn is used as the sort column.
        if (sortHeaderIndex == -1) {
            sortHeaderIndex = sortColumn;
        }
        // Column 0 and out-of-range columns are not sorted, and neither is a zero sortField.
        if (sortHeaderIndex > 0 && sortHeaderIndex < headerColumns.length) {
            if (sortField == 0) {
                return;
            }
            Collections.sort(result, plateComparator);
        }
    }

    /**
     * The container gets the given height less the indicator's measured height; for example, 800
     * with a 120 indicator gives 680.
     */
    public void setFrameLayoutHeight(int height) {
        if (frameLayout != null && titleIndicator != null) {
            frameLayout.getLayoutParams().height = height - titleIndicator.getMeasuredHeight();
        }
    }

    /**
     * 取子市场列表的副本；K 开头的板块去掉"资金"子项
     */
    public final ArrayList<MarketVo> getChildMarkets(String marketName) {
        // Returns a copy of the child list so removing entries does not change the shared list; a
        // null list becomes empty.
        ArrayList<MarketVo> childList = MarketManager.get().getChildList(marketName);
        if (childList == null) {
            return new ArrayList<>();
        }
        // For K-prefix plates the 资金 child is removed, so childIndex and getChildName count
        // positions in this filtered list.
        ArrayList<MarketVo> list = new ArrayList<>(childList);
        Iterator<MarketVo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if ("资金".equals(iterator.next().getName()) && StockPredicates.isKPrefix(plateCode)) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Returns 0 for a null array or an out-of-range column, which refreshMarketView and the header
     * tap treat as no sort field.
     */
    public final int getColumnSortId(int column) {
        int[] sortIds = columnSortIds;
        return sortIds != null && column >= 0 && column < sortIds.length ? sortIds[column] : 0;
    }

    /**
     * Returns the child name at index from the filtered list, or an empty string when there is no
     * market or the index is out of range.
     */
    public final String getChildName(int index) {
        String name = "";
        if (market != null) {
            ArrayList<MarketVo> list = getChildMarkets(market.getName());
            MarketVo vo = index >= 0 && index < list.size() ? list.get(index) : null;
            if (vo != null) {
                name = vo.getName();
            }
        }
        return name;
    }
}
