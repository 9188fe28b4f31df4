/*
 * Shows a bond's trade-by-trade deal list in a paged table and keeps it current. Each fetch is one
 * NioRequest that carries a 3353 deal-history packet starting from a chosen position, plus a 3360
 * quote packet. handleResponse merges 3353 results into bondData and asks again while bondData
 * reports a gap; otherwise it rebuilds the table rows. The 3360 market date clears the list when
 * the trading day changes. A timed auto request repeats the top-of-list fetch only while the table
 * is at position 0, and onActivityCreated must load headerTitles and set up the table before any
 * response arrives.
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
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.ui.base.BaseFragment;
import app.ui.dialog.IndexClamp;
import app.delegate.dispatch.AppConfig;
import app.util.BondFormatKt;
import app.util.BondRequestFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 债券成交列表
 */

public class BondDealFragment extends BaseFragment {
    public static final String TAG = BondDealFragment.class.getSimpleName();


    public String code; // 品种代码
    public int marketType; // 市场类型
    /**
     * Passed to fillDealValues along with decimalLength when each row's text and colours are
     * formatted.
     */
    public int closePrice; // 昨收
    public int decimalLength; // 小数位数

    /**
     * Deals gathered so far, merged across 3353 responses. Setting it to null makes the next
     * response start a fresh list.
     */
    public Bond3353 bondData;

    /**
     * Zero means no date has been seen yet, so the first date is only recorded and never treated
     * as a change.
     */
    public int lastMarketDate; // 记录最后一个行情数据的市场日期

    public String[] headerTitles;
    public TableLayoutGroup tableLayout; // 表格

    /**
     * Only these three values go into the arguments. marketType is read from AppConfig later, in
     * onActivityCreated.
     */
    public static BondDealFragment newInstance(String code, int close, int decimalLength) {
        BondDealFragment fragment = new BondDealFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("closePrice", close);
        bundle.putInt("decimalLength", decimalLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Applied once before the switch, so themes other than BLACK and WHITE still reach the
        // table.
        if (this.tableLayout != null) {
            this.tableLayout.changeLookFace(lookFace);
        }
        if (lookFace != null && getActivity() != null) {
            switch (lookFace) {
                case BLACK:
                    if (tableLayout != null) {
                        this.tableLayout.setHeaderSeparatorColorRes(0);
                        this.tableLayout.setHeaderResId(R.color.option_black_blue1);
                        this.tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                        this.tableLayout.changeLookFace(lookFace);
                    }
                    break;
                case WHITE:
                    if (this.tableLayout != null) {
                        this.tableLayout.setHeaderSeparatorColorRes(0);
                        this.tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                        this.tableLayout.setHeaderResId(R.color.white);
                        this.tableLayout.changeLookFace(lookFace);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null) {
            code = argumentsBundle.getString("code");
            closePrice = argumentsBundle.getInt("closePrice");
            decimalLength = argumentsBundle.getInt("decimalLength");
        }
    }

    @Override
    public void handleResponse(NetRequest2 requestPacket, NetResponse response) {
        super.handleResponse(requestPacket, response);
        ResponsePacket respp = ((ResponsePacket) response);
        if (respp.getHeader().type == 3360) {
            Bond3360 bondData3360 = Bond3360.parse3360(respp);
            BondDetailItem item;
            // A failed parse or a missing item gives 0, and the check below then ignores the
            // response.
            int marketDate = bondData3360 != null && (item = bondData3360.item) != null ? item.getMarketDate() : 0;
            if (marketDate > 0) {
                // For example, with lastMarketDate 20 and a new date 21, the merged deals and the
                // table are emptied before 21 is stored.
                if (lastMarketDate > 0 && marketDate != lastMarketDate) {
                    // 市场日期发生了改变，清空列表
                    bondData = null;
                    tableLayout.setTableData(new ArrayList<TableLayoutGroup.RowData>(), 0);
                }
                lastMarketDate = marketDate;
            }
        } else if (respp.getHeader().type == 3353) {
            Bond3353 bondData3353 = Bond3353.parse3353(respp);
            if (bondData3353 != null && bondData3353.items != null) {
                String message = "3353 数据请求成功:" + bondData3353;
                if (bondData == null) {
                    bondData = bondData3353;
                } else {
                    bondData.update(bondData3353);
                }

                // 当数据有欠缺的时候 需要请求
                if (bondData.hasGap()) {
                    sendPositionRequest(bondData.getStartPosition());
                } else {
                    SparseArray<BondDealItem> items = bondData.items;

                    ArrayList<TableLayoutGroup.RowData> list = new ArrayList<>();
                    // Walks the SparseArray from its highest key down to its lowest, so rows run
                    // in descending key order.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        BondDealItem dealItem = items.valueAt(i);
                        // A null entry ends handleResponse at once. The table is not updated and
                        // onDataUpdated is not called for this response.
                        if (dealItem == null) return;

                        TableLayoutGroup.RowData pp = new TableLayoutGroup.RowData();
                        String[] values = new String[headerTitles.length];

                        // Each colour starts at -1, and fillDealValues may replace it per column.
                        int[] mRulingColorList = new int[headerTitles.length];
                        Arrays.fill(mRulingColorList, -1);

                        BondFormatKt.fillDealValues(dealItem, headerTitles, values, mRulingColorList, closePrice, decimalLength);
                        pp.values = values;
                        pp.colors = mRulingColorList;

                        // Each row keeps its deal key as its tag.
                        pp.tags = new Object[] {dealItem.key};

                        list.add(pp);
                    }

                    this.tableLayout.setTableData(list, 0);
                }
            }
        }

        // Runs after every response type, and also after a timeout or network error, so subclasses
        // get one hook for the end of any request.
        onDataUpdated();
    }

    @Override
    public void handleTimeout(NetRequest2 requestPacket) {
        super.handleTimeout(requestPacket);
        onDataUpdated();
    }

    @Override
    public void netException(NetRequest2 requestPacket, Exception e) {
        super.netException(requestPacket, e);
        onDataUpdated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.market_tablelayout_fragment, container, false);
        tableLayout = (TableLayoutGroup) contentView.findViewById(R.id.table_tableLayout);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // headerTitles must be loaded before initTabGroup and before any 3353 response, because
        // both use its length.
        headerTitles = getResources().getStringArray(R.array.bond_bidding_deal_title);
        marketType = AppConfig.getInstance().getMarketType();
        initTabGroup();
        sendPositionRequest(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached list is dropped on each resume, so the first response rebuilds it from the
        // latest deals.
        bondData = null;
        refreshData(0, false);

        startAutoRequest(0);
        // This uses the configured period, with the same 5-second fallback that refreshData
        // applies.
        setAutoRequestPeriod(AppConfig.getInstance().getRefreshPeriod() > 0 ? AppConfig.getInstance().getRefreshPeriod() * 1000L : 5000L);
        startAutoRequestPeriod();
    }

    public final void initTabGroup() {
        // Relies on tableLayout already being set by onCreateView.
        this.tableLayout.resetTable();
        this.tableLayout.setHeaderHaveBottomDividerLine(false);
        this.tableLayout.setFirstColomnMaxWidth(0.4f);
        this.tableLayout.setmContentColumnClickArray(new boolean[] {false});
        this.tableLayout.setHeaderColumn(headerTitles);
        this.tableLayout.setColumnAlign(Paint.Align.CENTER);
        this.tableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        tableLayout.changeLookFace(ThemeManager.getInstance().getLookFace());

        this.tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int direction) {
                loadPosition(direction, false);
            }

            @Override
            public void loadingUp() {
                // Pulling from the top drops the cache and reloads from position 0, which asks for
                // the newest deals.
                bondData = null;
                loadPosition(0, false);
            }
        });

        this.tableLayout.setOnContentScrollChangeListener(new TableLayoutGroup.OnContentScrollChangeListener() {
            @Override
            public void onScrollYChange(int id, int state) {
                // Because the scroll position is clamped first, the auto request is cleared when
                // the table is scrolled away from the top and restored when it returns to 0.
                startAutoRequest(resetFirstPosition(id));
            }

            @Override
            public int resetFirstPosition(int position) {
                return IndexClamp.clampIndex(this, position);
            }
        });

        this.tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.RowData rowData, int col) {

            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData rowData, int row, int col) {
                onTableRowClick(rowData, row);
            }

            @Override
            public void onTableHeaderClick(int col) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
            }
        });
    }

    /**
     * 开启定时刷新成交明细列表的请求
     */
    public void refreshData(int startPosition, boolean isOnRefresh) {
        // The setting is in seconds. Zero or a negative value falls back to 5, giving a 5000 ms
        // period.
        int period = AppConfig.getInstance().getRefreshPeriod();
        if (period <= 0) period = 5;
        setAutoRequestPeriod(period * 1000L);

        sendPositionRequest(startPosition);
        // Only a refresh from the top keeps a repeating request. Any other start position stops
        // the timed fetch, so the rows being viewed are not replaced.
        if (startPosition == 0) {
            startAutoRequest(startPosition);
        } else {
            setAutoRequest(null);
        }
        if (isOnRefresh) {
            onRefreshFinished();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (tableLayout != null) {
            // Refreshes from the first row now visible, so a refresh while scrolled down also
            // turns off the auto request.
            refreshData(tableLayout.getContentVisibleBeginPosition(), true);
        } else {
            refreshData(0, true);
        }
    }

    public final NioRequest createPositionRequest(int start) {
        // -1 is sent when no earlier anchor applies, asking for the latest deals.
        int position = -1;
        if (start > 0 && this.bondData != null && this.bondData.items != null && start <= bondData.items.size()) {
            int currentItemCount = bondData.getItems().size();
            // When start is within the getItems() count, start becomes that count minus one. For
            // example, with 50 items in both and start 10, start becomes 49 and the key read below
            // is keyAt(0), the lowest loaded key.
            if (start <= currentItemCount) {
                start = currentItemCount - 1;
            }
            position = bondData.items.keyAt(bondData.items.size() - 1 - start);
            // A key of 0 leaves nothing earlier to ask for, so no request is built.
            if (position == 0) {
                return null;
            }
        } else {
            start = 0;
        }

        NioRequest request3353 = new NioRequest();
        request3353.addPacket(BondRequestFactory.buildBondHistoryDealRequest(
                (byte) 0x05,                // 请求成交明细的固定类型 0x05
                (short) 0x07,                      // 固定 0x07
                position,                  // 请求的起始position
                -1 * marketType,  // 市场类型
                code));                   // 债券代码

        request3353.setDescription("债券列表-3353- start=" + start + ",position:" + position);

        registRequestListener(request3353);
        // The index records the adjusted start, which is 0 when no anchor was used.
        request3353.setIndex(start);

        return request3353;
    }

    public final void sendPositionRequest(int start) {
        NioRequest request3353 = createPositionRequest(start);
        if (request3353 != null) {
            // 附加 3360 行情请求
            request3353.addPacket(BondRequestFactory.buildBondQuoteRequest(code));

            registRequestListener(request3353);
            sendRequest(request3353);
        }
    }

    /**
     * Empty hook for subclasses, called whenever a request ends in any way.
     */
    public void onDataUpdated() {

    }

    public void onRefreshFinished() {

    }

    public void loadPosition(int start, boolean finishRefresh) {
        sendPositionRequest(start);
        if (finishRefresh) {
            onRefreshFinished();
        }
    }

    /**
     * A positive start turns the repeating request off. Start 0 registers the same deal-plus-quote
     * request that sendPositionRequest sends.
     */
    public void startAutoRequest(int start) {
        if (start > 0) {
            setAutoRequest(null);
            return;
        }
        NioRequest request = createPositionRequest(start);
        if (request != null) {
            request.addPacket(BondRequestFactory.buildBondQuoteRequest(code));
            setAutoRequest(request);
        }
    }
}
