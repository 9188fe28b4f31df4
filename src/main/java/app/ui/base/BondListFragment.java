/*
 * Shows a paged table of bonds for the publisher code passed in the fragment arguments, fetched
 * with type-3364 requests. onCreate reads the arguments, onCreateView inflates the table, and
 * onActivityCreated loads the column headers and sort mode, wires the table listeners and sends
 * the first page request. headers must be set before responses arrive, because every row is sized
 * to it. Each request carries its start index as extra data, which handleResponse uses to place
 * the parsed rows in the table. Scrolling, paging and refresh either send one-off requests or move
 * the periodic auto request to the visible start position.
 */
package app.ui.base;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3364;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.util.BondRequestFactory;
import app.util.MarketHeaderConfig;
import app.util.StockNavigator;
import d.g.e.elderTable.ElderTableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BondListFragment extends BaseFragment {
    public static final String TAG = BondListFragment.class.getSimpleName();

    /**
     * Sort order from AppConfig, read once in onActivityCreated and sent with every list request.
     */
    public int sortMode;

    public String bondCode;
    /**
     * Taken from the fragment arguments; stays 0 when there are no arguments or the key is absent.
     */
    public int publisherCode;
    /**
     * Column titles; each row's text and colour arrays are allocated to this length.
     */
    public String[] headers;

    /**
     * Static accessor the anonymous table listeners use to reach the table.
     */
    public static ElderTableLayoutGroup getTableLayout(BondListFragment baseFragment) {
        return baseFragment.tableLayout;
    }

    public static BondListFragment newInstance(Bundle bundle) {
        BondListFragment fragment = new BondListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ElderTableLayoutGroup tableLayout;

    @Override
    public void changeLookFace(LookFace lookface) {
        // The look face is applied once up front so any theme gets it, and applied again after the
        // BLACK and WHITE colour changes.
        super.changeLookFace(lookface);
        if (tableLayout != null) {
            tableLayout.applyLookFace(lookface);
        }
        if (lookface == null || getActivity() == null) {
            return;
        }
        switch (lookface) {
            case BLACK:
                if (tableLayout != null) {
                    tableLayout.setHeaderSeparatorColorRes(0);
                    tableLayout.setHeaderResId(R.color.option_black_blue1);
                    tableLayout.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.theme_black_market_list_bg));
                    tableLayout.applyLookFace(lookface);
                }
                break;
            case WHITE:
                if (tableLayout != null) {
                    tableLayout.setHeaderSeparatorColorRes(0);
                    tableLayout.setBackgroundColor(getActivity().getResources()
                            .getColor(R.color.theme_white_market_list_bg));
                    tableLayout.setHeaderResId(R.color.white);
                    tableLayout.applyLookFace(lookface);
                }
                break;
        }
    }

    @Override
    public void handleResponse(NetRequest2 netRequest, NetResponse netResponse) {
        super.handleResponse(netRequest, netResponse);

        ResponsePacket packet = (ResponsePacket) netResponse;

        int id = packet.getHeader().type;
        // Only type 3364 is parsed; other types go straight on to onDataFinished.
        if (id == 3364) {
            Bond3364 responseData = Bond3364.parse3364(packet);
            if (responseData != null && responseData.list != null) {
                String info = "3364 数据请求成功" + responseData.list;
                List<BondDetailItem> dataList = responseData.list;

                // An empty or missing list leaves the table as it was.
                if (dataList != null && dataList.size() > 0) {
                    ArrayList<ElderTableLayoutGroup.RowData> dataList2 = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        ElderTableLayoutGroup.RowData request = new ElderTableLayoutGroup.RowData();
                        final String mText[] = new String[headers.length];
                        final int mStyle[] = new int[headers.length];
                        final BondDetailItem bond = dataList.get(i);

                        // Fills mText and mStyle column by column according to headers.
                        BondDetailItem.getData(headers, mText, mStyle, bond);

                        request.texts = mText;
                        request.colors = mStyle;
                        request.codeType = Functions.getCodeType(bond.code);
                        request.type = bond.type;
                        // The bond code travels in extras[0], and the row click handlers read it
                        // back to build StockVo objects.
                        request.extras = new Object[]{bond.code};


                        dataList2.add(request);
                    }

                    // the request carries the start position it was made for
                    int mCurrentLoadingPosition = netRequest.getExtraData() == null ? 0 : (Integer) netRequest.getExtraData();

                    // For example, a request built with startIndex 40 puts these rows at table
                    // position 40; a request without extra data counts as position 0.
                    tableLayout.updateDataModel(dataList2, mCurrentLoadingPosition);
                }
            }
        }
        // Reached for every response type, and timeouts and network errors also call it, so every
        // outcome of a request ends in the onDataFinished hook.
        onDataFinished();
    }

    @Override
    public void handleTimeout(NetRequest2 netRequest) {
        super.handleTimeout(netRequest);

        onDataFinished();
    }

    public final void initTabGroup() {
        // Resets the table before headers, alignment and listeners are configured.
        tableLayout.resetTable();
        tableLayout.setHeaderHaveBottomDividerLine(false);
        tableLayout.setFirstColomnMaxWidth(0.4f);
        tableLayout.setmContentColumnClickArray(new boolean[]{false});
        tableLayout.setHeaderColumn(headers);
        tableLayout.setColumnAlign(Paint.Align.CENTER);
        tableLayout.setFirstColumnHeadAlign(Paint.Align.CENTER);
        tableLayout.applyLookFace(ThemeManager.getInstance().getLookFace());
        tableLayout.setOnTableLayoutClickListener(new ElderTableLayoutGroup.TableLayoutClickListener() {
            @Override
            public void onRowClick(ElderTableLayoutGroup.RowData request, int row) {
                // Builds a StockVo for every row in the model so the detail screen gets the whole
                // list, opened at the clicked row.
                List<ElderTableLayoutGroup.RowData> list = getTableLayout(BondListFragment.this).getDataModel();
                Vector<StockVo> stocks = new Vector<>();

                int idx = 0;
                for (int i = 0; i < list.size(); i++) {
                    final ElderTableLayoutGroup.RowData r = list.get(i);

                    // Matched by identity; if the clicked row is not in the model, idx stays 0 and
                    // the first row opens.
                    if (r == request)
                        idx = i;

                    StockVo vo = new StockVo(r.texts[0], (String) r.extras[0], r.type, r.loanable);

                    stocks.add(vo);
                }
                Bundle b = new Bundle();

                b.putParcelable("stock_vo", stocks.get(idx));

                StockNavigator.openStockDetail(getActivity(), stocks, idx, b);
            }

            @Override
            public void onRowOpenFirst(ElderTableLayoutGroup.RowData request) {
                // The given row goes first with loanable false, then every model row follows, so
                // the detail list opens at index 0 on that row.
                Vector<StockVo> stocks = new Vector<StockVo>();
                StockVo vo = new StockVo(request.texts[0], (String) request.extras[0],
                        request.type, false);

                stocks.add(vo);

                List<ElderTableLayoutGroup.RowData> list = getTableLayout(BondListFragment.this).getDataModel();

                for (ElderTableLayoutGroup.RowData r : list) {
                    StockVo se = new StockVo(r.texts[0], (String) r.extras[0], r.type, r.loanable);
                    stocks.add(se);
                }

                Bundle b = new Bundle();

                b.putParcelable("stock_vo", stocks.get(0));

                StockNavigator.openStockDetail(getActivity(), stocks, 0, b);
            }

            @Override
            public void onTableHeaderClick(int column) {
                // Clears the header sort state, then refresh reloads from the first visible row.
                getTableLayout(BondListFragment.this).resetHeaderState();

                refresh();
            }

            public void onRowLongPress(ElderTableLayoutGroup.RowData request, int screenX, int screenY) {

            }
        });
        tableLayout.setOnLoadingListener(new ElderTableLayoutGroup.LoadingListener() {
            @Override
            public void loadingDown(int variedNum) {
                loadPage(variedNum, false);
            }

            @Override
            public void loadingUp() {
                // Loading upward fetches again from index 0.
                loadPage(0, false);
            }
        });
        tableLayout.setOnContentScrollChangeListener(new ElderTableLayoutGroup.ColumnInfo() {
            @Override
            public void onScrollYChange(int t, int dy) {
                // Each scroll moves the periodic request to the first visible position after it
                // passes through ElderTableUtil.clampIndex, so auto refresh follows what is on
                // screen.
                scheduleAutoRequest(resetFirstPosition(t));
            }

            @Override
            public int resetFirstPosition(int firstPosition) {
                return ElderTableUtil.clampIndex(this, firstPosition);
            }
        });
    }

    @Override
    public void netException(NetRequest2 netRequest, Exception exception) {
        super.netException(netRequest, exception);
        onDataFinished();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no header entry is found, headers is left unset.
        MarketHeaderConfig.Entry columns = MarketHeaderConfig.find("债券市场");
        if (columns != null) {
            String[] tmp = columns.getHeaders();
            headers = new String[tmp.length];
            // Copies the array so later changes to headers do not affect the array returned by
            // getHeaders.
            System.arraycopy(tmp, 0, headers, 0, tmp.length);
        }
        sortMode = AppConfig.getInstance().getSortMode();

        initTabGroup();
        // Only the first page is fetched here, starting at index 0.
        sendPageRequest(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle b = getArguments();
        if (b != null) {
            bondCode = b.getString("bondCode");
            publisherCode = b.getInt("publisherCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.market_new_tablelayout_fragment, container, false);
        tableLayout = (ElderTableLayoutGroup) mView.findViewById(R.id.table_tableLayout);

        return mView;
    }

    public final NioRequest buildRequest(int startIndex) {
        NioRequest request = new NioRequest();
        // The publisher code, start index and sort mode vary per request; the other arguments are
        // fixed.
        request.setRequestData(BondRequestFactory.buildBondListByPublisherRequest(0, publisherCode, startIndex, sortMode, 1023L));
        request.setRequestName("债券列表-3364");
        request.registerListener(this);
        // handleResponse reads this start index back to position the returned rows.
        request.setExtraData(startIndex);
        return request;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reloads from the first visible row so the user keeps their place, or from 0 before the
        // view exists.
        if (tableLayout != null)
            reloadData(tableLayout.getContentVisibleBeginPosition(), true);
        else
            reloadData(0, true);
    }

    public void reloadData(int startIndex, boolean animate) {
        // Zero or a negative setting falls back to 5 before multiplying by 1000; for example, 3
        // gives a 3000 period and 0 gives 5000.
        int interval = AppConfig.getInstance().getRefreshInterval();
        if (interval <= 0)
            interval = 5;
        setAutoRequestPeriod(interval * 1000L);
        // Sends one request now and sets the periodic request for the same start index.
        sendPageRequest(startIndex);
        scheduleAutoRequest(startIndex);
        if (animate)
            onAfterReload();
    }

    public final void sendPageRequest(int startIndex) {
        sendRequest(buildRequest(startIndex));
    }

    /**
     * One-off page fetch; unlike reloadData, it does not touch the auto request or its period.
     */
    public void loadPage(int startIndex, boolean animate) {
        sendPageRequest(startIndex);
        if (animate)
            onAfterReload();
    }

    public void scheduleAutoRequest(int startIndex) {
        // Builds a fresh request for the start index and hands it to setAutoRequest.
        setAutoRequest(buildRequest(startIndex));
    }

    /**
     * Hook called after each response, timeout or network error; empty here.
     */
    public void onDataFinished() {
    }

    /**
     * Hook run after reloadData or loadPage when animate is true; empty here.
     */
    public void onAfterReload() {
    }

}
