package app.market.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.StockNavigator;

/**
 * 市场列表: the stocks of the "market_vo" market (its id is the list type) as a table, sorted by the bundle's
 * sort field ("sequenceID" from the rank pages and JumpHandler) and "SortType", or the market's sequence id, a page of PAGE_SIZE rows from the row the table shows, through 3402 list requests; a row opens
 * the stock screen with the rows around it.
 */
public class MarketListFragment extends BaseMarketFragment {
    /** Bundle key of a sort field that overrides "plate_list_sequence"; SORT_VALUE sorts by capital inflow. */
    public static final String SORT_KEY = "plate_list_sort";
    public static final int SORT_VALUE = 17;
    private static final int PAGE_SIZE = 50;
    private static final String[] HEADERS = {"名称", "最新", "涨幅%", "涨跌", "成交量", "成交额", "最高", "最低", "换手%"};
    /** The request's sort field of each column (1 change rate, 2 price, 3 amount, 21 turnover); 0: the column does not sort. */
    private static final int[] SORT_IDS = {0, 2, 1, 0, 0, 3, 0, 0, 21};

    private MarketVo marketVo;
    private int sequence;
    /** "SortType" of the caller: 0 descending, 1 ascending. */
    private int sortOrder;
    /** Opened to pick a stock (three-trade forms): a row comes back as the "stock_vo" result. */
    private boolean pickOnly;
    private ElderTableLayoutGroup tableLayout;

    public static MarketListFragment newInstance(Bundle bundle) {
        MarketListFragment fragment = new MarketListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments() != null ? getArguments() : getBundle();
        if (b != null) {
            marketVo = b.getParcelable("market_vo");
            sequence = b.getInt(SORT_KEY, b.getInt("plate_list_sequence", b.getInt("sequenceID", 0)));
            sortOrder = b.getByte("SortType", (byte) 0);
            pickOnly = b.getBoolean("isThreeTrade");
        }
        // A page named only by its market ("沪深A股", "行业板块" with id -100) takes the list of that name.
        if (marketVo != null && marketVo.getId() < 0 && MarketManager.get().getMarketVo(marketVo.getName()) != null) {
            marketVo = MarketManager.get().getMarketVo(marketVo.getName());
        }
        if (sequence <= 0 && marketVo != null) {
            sequence = marketVo.sequenceId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_new_tablelayout_fragment, container, false);
        tableLayout = (ElderTableLayoutGroup) view.findViewById(R.id.table_tableLayout);
        initTable();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    private void initTable() {
        tableLayout.resetTable();
        tableLayout.setFirstColomnMaxWidth(0.4f);
        tableLayout.setHeaderColumn(HEADERS);
        tableLayout.setColumnAlign(Paint.Align.CENTER);
        tableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        tableLayout.applyLookFace(ThemeManager.getInstance().getLookFace());
        boolean[] clickable = new boolean[HEADERS.length];
        for (int i = 0; i < HEADERS.length; i++) {
            clickable[i] = SORT_IDS[i] > 0;
        }
        tableLayout.setColumnClickable(clickable);
        tableLayout.setOnTableLayoutClickListener(new ElderTableLayoutGroup.TableLayoutClickListener() {
            @Override
            public void onRowClick(ElderTableLayoutGroup.RowData row, int position) {
                openStock(row);
            }

            @Override
            public void onTableHeaderClick(int column) {
                // a second tap on the sorted column flips the order; another column sorts descending
                sortOrder = SORT_IDS[column] == (sequence > 0 ? sequence : 1) ? 1 - sortOrder : 0;
                sequence = SORT_IDS[column];
                tableLayout.setSortColumn(column, sortOrder == 1);
                tableLayout.clearData();
                refresh();
            }
        });
        tableLayout.setOnLoadingListener(new ElderTableLayoutGroup.LoadingListener() {
            @Override
            public void loadingDown(int start) {
                sendRequest(buildRequest(start));
                setAutoRequest(buildRequest(start));
            }

            @Override
            public void loadingUp() {
                sendRequest(buildRequest(0));
                setAutoRequest(buildRequest(0));
            }
        });
    }

    private void openStock(ElderTableLayoutGroup.RowData row) {
        List<ElderTableLayoutGroup.RowData> rows = tableLayout.getDataModel();
        Vector<StockVo> stocks = new Vector<>();
        int index = 0;
        for (int i = 0; i < rows.size(); i++) {
            ElderTableLayoutGroup.RowData r = rows.get(i);
            if (r == row) {
                index = i;
            }
            stocks.add(new StockVo(r.texts[0], (String) r.extras[0], r.type, r.loanable));
        }
        if (stocks.isEmpty()) {
            return;
        }
        Bundle b = new Bundle();
        b.putParcelable("stock_vo", stocks.get(index));
        if (pickOnly && getActivity() != null) {
            getActivity().setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtras(b));
            getActivity().finish();
            return;
        }
        StockNavigator.openStockDetail(getActivity(), stocks, index, b);
    }

    /** List type (the market id), field mask, then sort field, order (0 descending), first row and row count. */
    private NioRequest buildRequest(int start) {
        RequestPacket packet = new RequestPacket(3402);
        packet.writeShort(marketVo != null ? marketVo.getId() : 0);
        packet.writeLong(Functions.getFieldMask(0x11)); // bits 0 volume, 4 turnover
        packet.writeByte(sequence > 0 ? sequence : 1);
        packet.writeByte(sortOrder);
        packet.writeShort(start);
        packet.writeShort(PAGE_SIZE);
        NioRequest request = new NioRequest(packet);
        request.setExtraData(start);
        registRequestListener(request);
        return request;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (tableLayout == null || marketVo == null) {
            return;
        }
        int start = tableLayout.getContentVisibleBeginPosition();
        int interval = AppConfig.getInstance().getRefreshInterval();
        setAutoRequestPeriod((interval <= 0 ? 5 : interval) * 1000L);
        sendRequest(buildRequest(start));
        setAutoRequest(buildRequest(start));
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (!(response instanceof ResponsePacket) || tableLayout == null) {
            return;
        }
        ResponsePacket.ResponseData data = ((ResponsePacket) response).getResponseData();
        if (data == null || data.type != 3402 || data.data == null) {
            return;
        }
        try {
            PacketReader reader = new PacketReader(data.data);
            // 触及涨停 (0x39) answers with an int head, as 综合排行 (HSJComplexRankLayout) reads it; the other lists a short head
            boolean intHead = marketVo != null && marketVo.getId() == 0x39;
            int listType = intHead ? reader.readInt() : reader.readShort();
            long property = reader.readLong();
            int total = intHead ? reader.readInt() : reader.readShort();
            int count = intHead ? reader.readInt() : reader.readShort();
            ArrayList<ElderTableLayoutGroup.RowData> rows = new ArrayList<>();
            Stock3402Vo vo = new Stock3402Vo();
            for (int i = 0; i < count; i++) {
                vo.decode(reader, listType, property);
                ElderTableLayoutGroup.RowData row = new ElderTableLayoutGroup.RowData();
                row.texts = new String[HEADERS.length];
                row.colors = new int[HEADERS.length];
                vo.getData(HEADERS, row.texts, row.colors, 0);
                row.type = vo.type;
                row.loanable = vo.getIsLoanable();
                row.codeType = Functions.getCodeType(vo.code);
                row.extras = new Object[]{vo.code};
                rows.add(row);
            }
            reader.close();
            Object start = request.getExtraData();
            tableLayout.updateDataModel(rows, start instanceof Integer ? (Integer) start : 0);
        } catch (Exception e) {
            // a malformed page leaves the rows shown before
        }
    }

    /** A title tab of the container (MarketContainerFragment) shows its market: the menu's child at the index. */
    @Override
    public void setSubFragmentIndex(int index) {
        MarketVo menu = getParentFragment() instanceof MarketContainerFragment ? ((MarketContainerFragment) getParentFragment()).marketVo : null;
        List<MarketVo> children = menu != null ? MarketManager.get().getChildList(menu.getName()) : null;
        if (children == null || index < 0 || index >= children.size() || tableLayout == null) {
            return;
        }
        marketVo = children.get(index);
        tableLayout.clearData();
        refresh();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (tableLayout != null && lookFace != null) {
            tableLayout.applyLookFace(lookFace);
        }
    }
}
