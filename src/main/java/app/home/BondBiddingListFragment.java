/*
 * Shows a table of bond bidding entries for one stock code, loads them page by page over the
 * network and refreshes them on a timer. onCreate reads the arguments that newInstance stored.
 * onActivityCreated configures the table and requests the first page, and onResume clears cached
 * data and restarts periodic polling. Each request from createRequest carries a list packet, keyed
 * by an entry key taken from bondData, plus a quote packet. handleResponse merges list replies
 * into bondData, asks again when bondData reports a gap, and otherwise rebuilds every row; a 3360
 * reply with a new trading day drops cached data and empties the table.
 */
package app.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.Bond3373;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.BondBiddingDetailScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import app.ThemeManager;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.ui.base.BaseFragment;
import app.delegate.dispatch.AppConfig;
import app.util.BondFormatKt;
import app.util.BondRequestFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 债券竞价列表
 */
public class BondBiddingListFragment extends BaseFragment {

    public static final String TAG = BondBiddingListFragment.class.getSimpleName();
    public TableLayoutGroup tableLayout;
    public String[] titles;
    /**
     * Merged list data across pages. While it is null, createRequest starts from the beginning
     * (dataPosition -1), so onResume, loadingUp and a trading-day change clear it to force a full
     * reload.
     */
    public Bond3373 bondData;
    /**
     * closePrice and decimalLength go unchanged to the row formatter and to the detail screen.
     */
    public int closePrice;// 收盘价
    public int decimalLength;
    public int marketCode;
    /**
     * Stays zero until a 3360 reply with a positive date arrives, so the first such reply never
     * clears the table; only a later, different date does.
     */
    public int marketDate; // Bond3360返回的交易日

    public String stockCode;
    /**
     * A value of 3 selects the sell titles, request option 4 and row-click navigation. Any other
     * value uses the answer titles and option 3.
     */
    public int bondType;

    public BondBiddingListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the values in a Bundle so the platform can recreate the fragment through the empty
     * constructor; onCreate reads them back under the same keys.
     */
    public static BondBiddingListFragment newInstance(String code, int type, int closePrice, int decimalLength) {
        BondBiddingListFragment fragment = new BondBiddingListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("code", code);
        args.putInt("closePrice", closePrice);
        args.putInt("decimalLength", decimalLength);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_tablelayout_fragment, container, false);
        tableLayout = (TableLayoutGroup) view.findViewById(R.id.table_tableLayout);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: a null code and type 0, which means
        // answer titles and ignored row clicks.
        if (bundle != null) {
            stockCode = bundle.getString("code");
            bondType = bundle.getInt("type");
            closePrice = bundle.getInt("closePrice");
            decimalLength = bundle.getInt("decimalLength");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titles must be set before initTabGroup, because the header columns and the width of each
        // row's arrays come from its length.
        if (bondType == 3) {
            titles = getResources().getStringArray(R.array.bond_bidding_sell_title);
        } else {
            titles = getResources().getStringArray(R.array.bond_bidding_answer_title);
        }
        marketCode = AppConfig.getInstance().getMarketCode();
        initTabGroup();
        requestPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing bondData makes reloadData request from the start instead of continuing after
        // the cached rows.
        bondData = null;
        reloadData(0, false);
        updateAutoRequest(0);
        // Replaces the period that reloadData just set with the configured seconds, without its
        // 5-second fallback; for example, 3 becomes 3000 ms.
        setAutoRequestPeriod(AppConfig.getInstance().getRefreshTimer() * 1000L);
        startAutoRequestPeriod();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (tableLayout != null) {
            // Reloads from the first visible row, so a manual refresh keeps the user's scroll
            // position.
            reloadData(tableLayout.getContentVisibleBeginPosition(), true);
        } else {
            reloadData(0, true);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFaceStyle) {
        super.changeLookFace(lookFaceStyle);
        if (tableLayout != null) {
            tableLayout.changeLookFace(lookFaceStyle);
        }
        if (lookFaceStyle != null && getActivity() != null) {
            // Only WHITE and BLACK change the header and background colors; other styles get only
            // the table's own look change above.
            switch (lookFaceStyle) {
                case WHITE:
                    if (tableLayout != null) {
                        tableLayout.setHeaderSeparatorColorRes(0);
                        tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                        tableLayout.setHeaderResId(R.color.white);
                        tableLayout.changeLookFace(lookFaceStyle);
                    }
                    break;
                case BLACK:
                    if (tableLayout != null) {
                        tableLayout.setHeaderSeparatorColorRes(0);
                        tableLayout.setHeaderResId(R.color.option_black_blue1);
                        tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                        tableLayout.changeLookFace(lookFaceStyle);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    public final void initTabGroup() {
        tableLayout.reset();
        tableLayout.setHeaderHaveBottomDividerLine(false);
        tableLayout.setFirstColomnMaxWidth(0.4f);
        tableLayout.setmContentColumnClickArray(new boolean[]{false});
        tableLayout.setHeaderColumn(titles);
        tableLayout.setColumnAlign(Paint.Align.CENTER);
        tableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        tableLayout.changeLookFace(ThemeManager.getInstance().getLookFace());

        tableLayout.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {
            @Override
            public void loadingDown(int position) {
                // Reaching the bottom requests the page keyed from the given position. loadingUp
                // instead clears the data and restarts from the top.
                loadData(position, false);
            }

            @Override
            public void loadingUp() {
                bondData = null;
                loadData(0, false);
            }
        });

        tableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.TableCell() {
            @Override
            public void onScrollYChange(int contentScrollY, int headerScrollY) {
                // Polling stays on only while the first row is the top visible one; any later
                // position makes updateAutoRequest drop the periodic request.
                updateAutoRequest(this.resetFirstPosition(contentScrollY));
            }
        });
        tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.RowData row, int rowPosition) {
                // Only type 3 opens the detail screen. It passes the entry key that handleResponse
                // stored in extras[0].
                if (getBondType(BondBiddingListFragment.this) == 3) {
                    Object object = row.extras[0];
                    BondBiddingDetailScreen.launch(getActivity(), getStockCode(BondBiddingListFragment.this), (Integer) object, getClosePrice(BondBiddingListFragment.this), getDecimalLength(BondBiddingListFragment.this));
                }
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData row, int columnPosition, int clickCount) {
                // onTableRowClick ignores its position argument, so a click on any column acts as
                // a row click.
                onTableRowClick(row, columnPosition);
            }

            @Override
            public void onTableHeaderClick(int columnCount) {

            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData row) {

            }
        });
    }

    /**
     * Sends a one-shot request. When createRequest returns null, because the entry at that
     * position has key 0, nothing is sent.
     */
    public final void requestPosition(int i) {
        NioRequest q = createRequest(i);
        if (q == null) return;
        q.addPacket(BondRequestFactory.buildBondQuoteRequest(stockCode)); // 注册最新行情
        registRequestListener(q);
        sendRequest(q);
    }

    public void updateAutoRequest(int i) {
        // Only the first page is polled. At position 0 the periodic request carries the same
        // packets as requestPosition(0).
        if (i > 0) {
            setAutoRequest(null);
        } else {
            NioRequest autoQuteRequest = this.createRequest(i);
            if (autoQuteRequest == null) {
                return;
            }
            autoQuteRequest.addPacket(BondRequestFactory.buildBondQuoteRequest(this.stockCode));
            setAutoRequest(autoQuteRequest);
        }
    }

    public final NioRequest createRequest(int position) {
        NioRequest bondListRequest = new NioRequest();
        // 动态加载数据 position:获取的条目标识
        int dataPosition, option;
        // A position of zero or less, missing data, or a position beyond the loaded count restarts
        // paging with dataPosition -1.
        if (position <= 0 || bondData == null || bondData.getItems() == null || position > bondData.getItems().size()) {
            position = 0;
            dataPosition = -1;
        } else {
            int size = bondData.getItems().size();
            // Only position == size reaches this clamp, since larger values were sent to the reset
            // branch above.
            if (position >= size) {
                position = size - 1;
            }
            // Keys are counted from the end. With 10 items and position 3, keyAt(6) is used, which
            // is the fourth-largest key.
            dataPosition = bondData.getItems().keyAt(bondData.getItems().size() - 1 - position);
            // A key of 0 ends paging: the caller gets null and sends nothing.
            if (dataPosition == 0) {
                return null;
            }
        }
        option = (bondType == 3) ? 4 : 3;
        // The market code is sent negated, together with the option byte, a fixed short of 7, the
        // start key and the stock code.
        bondListRequest.addPacket(BondRequestFactory.buildCompetitivePriceOrderListRequest((byte) (option & 0xFF), (short) 7, dataPosition, -marketCode, stockCode));
        bondListRequest.setRequestName("债券列表-3373-type=" + bondType + ",start=" + position + ",position:" + dataPosition);// 请求标识
        bondListRequest.setResponseListener(this);// 指定接收类
        // Records the clamped start position with the request.
        bondListRequest.setExtra(position);// 参数指定分页的起始点或其他
        return bondListRequest;
    }

    public void onLoadFinished() {

    }

    public void reloadData(int position, boolean isRefresh) {
        int refreshTime = AppConfig.getInstance().getRefreshTimer();
        // A non-positive timer falls back to 5 seconds, so a timer of 0 gives a period of 5000 ms.
        if (refreshTime <= 0) {
            refreshTime = 5;
        }
        setAutoRequestPeriod(refreshTime * 1000L);
        requestPosition(position);
        // Polling is kept only when reloading from the top; any other position clears the periodic
        // request.
        if (position == 0) {
            updateAutoRequest(position); // 更新自动刷新的数据
        } else {
            setAutoRequest(null);
        }
        if (isRefresh) {
            onLoadFinished();
        }
    }

    /**
     * Sends just the page request and leaves the periodic request unchanged.
     */
    public void loadData(int position, boolean isRefresh) {
        requestPosition(position);
        if (isRefresh) {
            onLoadFinished();
        }
    }

    @Override
    public void handleTimeout(NetRequest request) {
        super.handleTimeout(request);
        // onResponseDone also runs after timeouts and network errors, giving one completion hook;
        // it does nothing in this class.
        onResponseDone();
    }

    @Override
    public void netException(NetRequest request, Exception e) {
        super.netException(request, e);
        onResponseDone();
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse(request, response);
        ResponsePacket responsePacket = (ResponsePacket) response;
        if(responsePacket.getHeader().type == 3360){
            // 场内债券交易状态信息 请求交易日不相同时,清空现有数据
            Bond3360 bond3360 = Bond3360.parse3360(responsePacket);
            int date = (bond3360 != null && bond3360.item != null) ? bond3360.item.getMarketDate() : 0;
            if (date > 0) {
                // An earlier known day that differs from the reply's day drops all merged rows, so
                // entries from two trading days never mix.
                if (this.marketDate > 0 && date != this.marketDate) {
                    this.bondData = null;
                    // 清空界面
                    tableLayout.refreshData(new ArrayList<TableLayoutGroup.RowData>(), 0);
                }
                this.marketDate = date;
            }
        }else if (responsePacket.getHeader().type == 3373){
            // 场内大宗交易竞价方汇总
            Bond3373 data = BondApiKt.parse3373(responsePacket);
            if (data != null && data.getItems() != null) {
                String message = "3373 数据请求成功:" + data;
                // The first reply becomes the data set; later replies are merged into it through
                // update.
                if (bondData == null) {
                    bondData = data;
                } else {
                    bondData.update(data);
                }
                SparseArray<BondBiddingItem> items = bondData.getItems();
                if (items == null) {
                    return;
                }

                // A gap in the merged keys triggers a request from getStartPosition, and rendering
                // waits until a reply without a gap arrives.
                if (bondData.hasGap()) {
                    // 存在缺省情况,向前请求
                    requestPosition(bondData.getStartPosition());
                    return;
                }
                ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
                // Walks from the highest index down, so rows appear in descending key order.
                for (int i = items.size() - 1; i >= 0; i--) {
                    BondBiddingItem item = items.valueAt(i);
                    if (item == null) {
                        return;
                    }
                    TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
                    String[] details = new String[titles.length];
                    int[] colors = new int[titles.length];
                    // Every column color starts at -1 before fillBiddingDetails fills the texts
                    // and colors from the item, the titles, the close price and the decimal
                    // length.
                    Arrays.fill(colors, -1);
                    BondFormatKt.fillBiddingDetails(item, titles, details, colors, closePrice, decimalLength);
                    row.data = details;
                    row.colors = colors;
                    // The item key kept here is what a row click later passes to the detail
                    // screen.
                    row.extras = new Object[]{item.getKey()};
                    rows.add(row);
                }
                // Replaces the whole table with the rebuilt rows, not only the newly received
                // page.
                tableLayout.refreshData(rows, 0);
            }
        }
        onResponseDone();
    }

    public void onResponseDone() {

    }

    /**
     * Static accessors that the anonymous listeners in initTabGroup use to read the fragment's
     * fields.
     */
    public static int getBondType(BondBiddingListFragment fragment) {
        return fragment.bondType;
    }

    public static String getStockCode(BondBiddingListFragment fragment) {
        return fragment.stockCode;
    }
    public static int getClosePrice(BondBiddingListFragment fragment) {
        return fragment.closePrice;
    }
    public static int getDecimalLength(BondBiddingListFragment fragment) {
        return fragment.decimalLength;
    }

    /**
     * Replaces bondData and returns the same object it was given.
     */
    public static Bond3373 setBondData(BondBiddingListFragment fragment, Bond3373 data) {
        fragment.bondData = data;
        return data;
    }
}
