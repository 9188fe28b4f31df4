/*
 * Shows the full declare history of one bond in a pull-to-refresh list, loads it in pages and
 * keeps it updated while the list sits at its top. Each request pairs a quote packet, whose 3360
 * reply carries the market date, with a declare list packet, whose 3356 reply is merged into
 * cachedBondData. Resuming or pulling down reloads from scratch, pulling up pages back through
 * older entries, and a gap in the merged data triggers further history requests until none
 * remains. The adapter is refilled from the cache only once it has no gap, and a change of market
 * date discards the cache.
 */
package app.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3356;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.LoadType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.util.BondRequestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券全部历史申报信息 Fragment
 */
public class BondHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * These keys are read in onCreate; a caller must store the values under these names with
     * matching types: String, byte, int and int.
     */
    private static final String ARG_KEY_CODE = "code";
    private static final String ARG_KEY_DEAL_TYPE = "dealType";
    private static final String ARG_KEY_CLOSE_PRICE = "closePrice";
    private static final String ARG_KEY_DECIMAL_LENGTH = "decimalLength";

    public String code;
    public byte dealType;
    public int closePrice;
    public int decimalLength;

    public LinearLayout headerLayout;
    public TextView buyText;
    public TextView sellText;
    public TextView volumeText;
    public TextView timeText;
    public DzhRefreshListView refreshListView;
    public ListView listView;

    public BondHistoryAdapter adapter;
    public NioRequest historyRequest;  // 数据批量请求接口
    public NioRequest autoRequest;     // 列表在顶部时的自动刷新请求
    public int marketDate; // 3360协议返回的市场日期
    public Runnable refreshTask;
    public final Handler handler = new Handler();

    public View rootView;
    public Bond3356 cachedBondData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getBundle();
        // Without arguments the fields keep their defaults: a null code and zero deal type, close
        // price and decimal length.
        if (arguments != null) {
            code = arguments.getString(ARG_KEY_CODE);
            dealType = arguments.getByte(ARG_KEY_DEAL_TYPE);
            closePrice = arguments.getInt(ARG_KEY_CLOSE_PRICE);
            decimalLength = arguments.getInt(ARG_KEY_DECIMAL_LENGTH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.bond_quote_history_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page, which drops any cached pages. It then rebuilds the
        // auto request for the current scroll position and starts it at the configured interval in
        // milliseconds, so 5 seconds gives 5000.
        requestHistory(LoadType.INIT_DATA);

        createAutoRequest();
        setAutoRequestPeriod(AppConfig.getInstance().getRefreshSeconds() * 1000L);
        startAutoRequestPeriod();
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestHistory(LoadType.REFRESH_LATEST);
    }

    // 上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no cache yet, for example after a failed first load, the fragment starts over
        // instead of paging.
        if (cachedBondData == null) {
            // 尚无数据时重新初始化
            requestHistory(LoadType.INIT_DATA);
            return;
        }
        // A start position of 0 means the cache already reaches the earliest entry. An empty total
        // still retries a full load; otherwise nothing is requested and the spinner must be closed
        // here.
        if (cachedBondData.getStartPosition() == 0) {
            // 已经到达最早的数据
            if (cachedBondData.total == 0) {
                // 没有数据时重新初始化
                requestHistory(LoadType.INIT_DATA);
            } else {
                // Removing first leaves at most one pending completion, and posting defers it to a
                // later pass of the message loop instead of finishing the refresh inside this
                // callback.
                handler.removeCallbacks(refreshTask);
                handler.post(refreshTask);
                Toast.makeText(getActivity(), "已经到底了", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 加载历史数据
            requestHistory(LoadType.FETCH_HISTORY);
        }
    }

    public final void createAutoRequest() {
        // Auto refresh is set only while the first row is visible, and it is cleared further down
        // so periodic updates do not rewrite the rows being read. The request uses the same
        // declare list arguments as a fresh load.
        if (listView.getFirstVisiblePosition() == 0) {
            autoRequest = new NioRequest();
            autoRequest.addPacket(BondRequestFactory.buildBondQuoteRequest(code));
            autoRequest.addPacket(BondRequestFactory.buildBondDeclareListRequest(dealType, (short) 3, -1, -100, code));
            autoRequest.setDescription("全部历史-申报信息-自动刷新");
            registRequestListener(autoRequest);
            setAutoRequest(autoRequest);
        } else {
            setAutoRequest(null);
        }
    }

    /**
     * Called when scrolling stops, so the auto request is switched on or off to suit the new
     * scroll position.
     */
    public static void refreshAtTop(BondHistoryFragment fragment) {
        fragment.createAutoRequest();
    }

    private void completeRefresh() {
        refreshListView.onRefreshComplete();
    }

    public void initViews() {
        FragmentActivity activity = getActivity();
        View view = rootView;
        // Views can be bound only after onCreateView has stored the root view and while the
        // fragment is attached.
        if (view == null || activity == null) return;

        this.headerLayout = view.findViewById(R.id.header_layout);
        this.buyText = view.findViewById(R.id.buy_text_view);
        this.sellText = view.findViewById(R.id.sell_text_view);
        this.volumeText = view.findViewById(R.id.volume_text_view);
        this.timeText = view.findViewById(R.id.time_text_view);

        this.refreshListView = view.findViewById(R.id.refresh_list_view);
        this.listView = refreshListView.getRefreshableView();
        // Starts empty; rows arrive through setItems when a 3356 reply leaves no gap.
        this.adapter = new BondHistoryAdapter(getActivity(), new ArrayList<BondQuoteItem>(), ThemeManager.getInstance().getLookFace(), closePrice, decimalLength);
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(null);

        // Both pull directions go to this fragment's listener: pulling down reloads and pulling up
        // pages through older entries.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);

        refreshTask = new Runnable() {
            @Override
            public void run() {
                completeRefresh();
            }
        };

        // Applies the base fragment's current face once every view it touches has been bound.
        changeLookFace(mLookFace);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    BondHistoryFragment.refreshAtTop(BondHistoryFragment.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // Skips coloring until the views exist, because the fields below are set only by
        // initViews.
        if (face == null || getActivity() == null || rootView == null) return;

        // A face other than WHITE or BLACK leaves the backgrounds untouched and makes the header
        // texts transparent.
        int textColor = Color.TRANSPARENT;
        switch (face) {
            case WHITE:
                headerLayout.setBackgroundResource(R.color.white);
                refreshListView.setBackgroundResource(R.color.theme_white_market_list_bg);
                textColor = 0xff666666;

                break;
            case BLACK:
                headerLayout.setBackgroundResource(R.color.theme_black_market_table_layout_group_list_head_bg);
                refreshListView.setBackgroundResource(R.color.theme_black_market_list_bg);
                textColor = 0xffadb6c6;

                break;
            default:
                break;

        }
        buyText.setTextColor(textColor);
        sellText.setTextColor(textColor);
        volumeText.setTextColor(textColor);
        timeText.setTextColor(textColor);
        adapter.setLookFace(face);
    }

    public final void requestHistory(LoadType loadType) {
        // A new request replaces the previous one, and handleResponse compares against this field,
        // so replies to superseded requests are ignored.
        historyRequest = new NioRequest();
        historyRequest.addPacket(BondRequestFactory.buildBondQuoteRequest(code));

        // A reload, an initial load, or paging with nothing cached clears the cache and asks with
        // the same fixed arguments as the auto request. Only FETCH_HISTORY with a cache asks from
        // the cache's start position for the negated request count.
        if (loadType == LoadType.REFRESH_LATEST || loadType == LoadType.INIT_DATA || cachedBondData == null) {
            cachedBondData = null;
            historyRequest.addPacket(BondRequestFactory.buildBondDeclareListRequest(dealType, (short) 3, -1, -100, code));

        } else {
            historyRequest.addPacket(BondRequestFactory.buildBondDeclareListRequest(
                    dealType,
                    (short) 3,
                    cachedBondData.getStartPosition(),
                    -cachedBondData.getRequestCount(),
                    code)
            );
        }
        historyRequest.setDescription("全部历史-申报信息");
        registRequestListener(historyRequest);
        sendRequest(historyRequest);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response2) {
        super.handleResponse(request, response2);
        // Only replies to the current history request or auto request are handled here; the super
        // call still sees every reply.
        if (request != historyRequest && request != autoRequest) return;
        ResponsePacket response = (ResponsePacket) response2;
        if (response.getResponseData().protocol == 3360) {
            Bond3360 bond3360 = Bond3360.parse3360(response);
            int marketDate;
            if (bond3360 != null && bond3360.item != null) {
                marketDate = bond3360.item.getMarketDate();
            } else {
                marketDate = 0;
            }
            // A zero or missing date is ignored. A positive date is stored, and if a different
            // positive date was stored before, for example 5 and then 6, the cache is dropped so
            // data from two market dates is not merged.
            if (marketDate > 0) {
                if (this.marketDate > 0 && marketDate != this.marketDate) {
                    cachedBondData = null;
                }
                this.marketDate = marketDate;
            }
        } else if (response.getResponseData().protocol == 3356) {
            Bond3356 bond3356 = Bond3356.parse3356(response);
            if (bond3356 == null) return;
            // Replies merge into an existing cache, so paged and auto-refreshed replies extend the
            // same data set.
            if (this.cachedBondData != null) {
                this.cachedBondData.update(bond3356);
            } else {
                this.cachedBondData = bond3356;
            }

            // A gap in the merged data is filled before anything is shown. Each reply that still
            // leaves a gap sends another paging request, so the list updates only once no gap
            // remains.
            if (this.cachedBondData.hasGap()) {
                requestHistory(LoadType.FETCH_HISTORY);
            } else {
                List<BondQuoteItem> list = new ArrayList<>();
                if (this.cachedBondData.items != null) {
                    // Copies the cached items from last to first, so the list shows them in the
                    // reverse of the cache's order.
                    for (int i = this.cachedBondData.items.size() - 1; i >= 0; i--) {
                        list.add(this.cachedBondData.items.valueAt(i));
                    }
                }
                this.adapter.setItems(list);
                // Closes whichever pull spinner is open; replies that leave a gap never reach this
                // line.
                refreshListView.onRefreshComplete();
            }
        }
    }
}
