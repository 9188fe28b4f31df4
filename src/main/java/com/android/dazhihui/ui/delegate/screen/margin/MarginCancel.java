/*
 * Lists the orders that can still be cancelled and sends a cancel request for the one the user
 * picks. It has two displays: a TableLayoutGroup grid when the trade style is 0 or queryType is 1,
 * and otherwise a ListView whose rows each carry a cancel button and are drawn by CancelAdapter.
 * onCreateView picks the display and sends the first query. handleResponse appends each returned
 * page either to the parallel vectors rawRows, rowData and rowColors or to the table, and uses the
 * reported total or a full page to decide whether more pages are fetched. Picking a row opens a
 * confirm dialog that calls submitCancel, and a successful cancel clears everything and queries
 * again from the start.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * 可撤单.
 */
public class MarginCancel extends DelegateBaseFragment {
    private View rootView;
    private LayoutInflater inflater;
    private CancelAdapter adapter;
    /**
     * Kept so handleResponse can tell query responses from cancel responses by identity; each new
     * query replaces it.
     */
    private TradeRequest queryRequest;
    /**
     * Same identity check as queryRequest, for the cancel response.
     */
    private TradeRequest cancelRequest;
    /**
     * Text colour for each list row. Its indexes match rowData and rawRows, and all three are
     * appended and cleared together. They exist only in list mode, because initTableView creates
     * them only in that branch.
     */
    private Vector<Integer> rowColors;
    /**
     * Displayed column values for each list row, one entry per fieldKeys key.
     */
    private Vector<String[]> rowData;
    /**
     * Raw fields for each list row, in rowFieldKeys order. Indexes 0, 1 and 6 feed the confirm
     * text, 7 picks the buy or sell icon, and 0 and 6 to 11 feed the cancel packet.
     */
    private Vector<String[]> rawRows;
    private DzhHeader header;
    private TableLayoutGroup tableGroup;
    private ListView listView;
    private ImageView emptyImage;
    private LinearLayout listLayout;
    /**
     * Offset of the first row for the next table query. List mode ignores it and uses
     * rowData.size() instead.
     */
    private int startPos;
    /**
     * Rows requested per table query: 20 on refresh or reset, 10 when the table asks for more.
     */
    private int pageSize;
    /**
     * Recomputed only when the server reports no total (totalCount is -1). It is true when the
     * last page came back full.
     */
    private boolean hasMore;
    /**
     * Set to 1 while a cancel request is outstanding and -1 otherwise, so network errors report a
     * message only for cancels.
     */
    private int pendingState = -1;
    private String[] headerNames;
    private String[] fieldNames;
    /**
     * Column titles. Table mode replaces them with ColumnConfig output, and the array's length
     * sets the number of cells in each table row.
     */
    private String[] titleArray = {"", "", "",
            "", "", ""};
    /**
     * Response keys for each displayed column, in the same order as titleArray. List mode also
     * uses them for rowData.
     */
    private String[] fieldKeys = {"", "", "",
            "", "", ""};
    private String[] extraFieldKeys = {"",
            "", "",
            "", "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""};
    /**
     * Keys read into each rawRows entry, twelve of them, so raw indexes 0 to 11 are always filled.
     */
    private String[] rowFieldKeys = {"", "", "",
            "", "", "",
            "", "", "",
            "", "", ""};

    /**
     * Row chosen for cancelling. It stays -1 until a confirm dialog has been opened, and
     * submitCancel refuses to run at -1.
     */
    private int selectedIndex = -1;
    /**
     * Total row count from the last query response. A value of -1 means the server gave no total,
     * and paging then falls back to hasMore.
     */
    private int totalCount = -1;
    /**
     * Selects the request layout: 0 and 1 build different packets, and any other value makes
     * queryOrders and submitCancel return without sending.
     */
    private int queryType = 0;
    /**
     * Table position from the last row click, bounds-checked against the table model before a
     * confirm or a cancel in style 0.
     */
    private int clickedPosition;
    private TableLayoutGroup.RowData clickedRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be looked up before initTableView configures them, and the first query
        // runs with a loading indicator.
        rootView = inflater.inflate(R.layout.trade_cancel, container, false);
        initViews();
        initTableView();
        setupScrollListener();
        queryOrders(true);
        return rootView;
    }

    private void initViews() {
        header = (DzhHeader) rootView.findViewById(R.id.addTitle);
        listView = (ListView) rootView.findViewById(R.id.lv);
        emptyImage = (ImageView) rootView.findViewById(R.id.img_nothing);
        tableGroup = (TableLayoutGroup) rootView.findViewById(R.id.ll_old_table);
        listLayout = (LinearLayout) rootView.findViewById(R.id.ll_table);
    }

    private void initTableView() {
        // List mode needs a non-zero trade style and queryType other than 1. Every other case uses
        // the grid.
        if (AppConfig.getTradeStyle() != 0 && queryType != 1) {
            tableGroup.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            rowColors = new Vector<>();
            rowData = new Vector<>();
            rawRows = new Vector<>();
            // The inflater must be set before the adapter is built, because the CancelAdapter
            // constructor inflates the footer with it.
            inflater = LayoutInflater.from(getActivity());
            adapter = new CancelAdapter();
            // The footer is attached before setAdapter. Later it is removed when no more rows
            // exist and re-added on refresh.
            listView.addFooterView(adapter.getFooterView());
            listView.setAdapter(adapter);
        } else {
            tableGroup.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            if (queryType == 0) {
                // ColumnConfig returns titles in result[0] and response keys in result[1].
                String[][] result = ColumnConfig.getColumns("");
                titleArray = result[0];
                fieldKeys = result[1];
            } else {
                String[][] result = ColumnConfig.getColumns("");
                titleArray = result[0];
                fieldKeys = result[1];
            }
            headerNames = titleArray;
            fieldNames = fieldKeys;
            // Falls back to one blank column so the header and field arrays are never null.
            if (headerNames == null || fieldNames == null) {
                headerNames = new String[]{ ""};
                fieldNames = new String[]{ ""};
            }

            // 表格布局设置.
            tableGroup.setHeaderColumn(headerNames);
            tableGroup.setPullDownLoading(false);
            tableGroup.setColumnClickable(null);
            tableGroup.setContinuousLoading(true);
            tableGroup.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            tableGroup.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            tableGroup.setDrawHeaderSeparateLine(false);
            tableGroup.setHeaderTextColor(getResources().getColor(R.color.gray));
            tableGroup.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            tableGroup.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            tableGroup.setLeftPadding(25);
            tableGroup.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            tableGroup.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            tableGroup.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            tableGroup.setFirstColumnColorDifferent(true);

            // i is the row index the table wants next. With a known total of 35, i = 30 requests
            // 10 rows from 30, while i = 35 just ends loading. With no total, a request is made
            // only if the last page was full.
            tableGroup.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
                @Override
                public void onLoadMore(int i) {
                    if (totalCount == -1) {
                        if (hasMore) {
                            pageSize = 10;
                            startPos = i;
                            queryOrders(false);
                        } else {
                            tableGroup.finishLoading();
                        }
                    } else {
                        if (i >= totalCount) {
                            tableGroup.finishLoading();
                        } else {
                            pageSize = 10;
                            startPos = i;
                            queryOrders(false);
                        }
                    }
                }

                @Override
                public void onRefresh() {
                    // A pull-to-refresh reloads 20 rows from the top.
                    pageSize = 20;
                    startPos = 0;
                    queryOrders(false);
                }
            });

            tableGroup.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener() {
                @Override
                public void onRowClick(TableLayoutGroup.RowData rowData, int position) {
                    // The position and row are stored first, because showCancelConfirm and
                    // submitCancel validate clickedPosition rather than the argument.
                    clickedPosition = position;
                    clickedRow = rowData;
                    showCancelConfirm(position);
                }

                @Override
                public void onColumnClick(int i) {
                }

                @Override
                public void onRowLongClick(TableLayoutGroup.RowData rowData) {
                }
            });
        }
    }

    private void setupScrollListener() {
        // The scroll listener is installed only for trade style 1. When scrolling stops with the
        // last item, which may be the footer, in view, it loads the next page, but only while more
        // rows are known to exist.
        if (AppConfig.getTradeStyle() == 1) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (totalCount == -1) {
                            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && hasMore) {
                                queryOrders(false);
                            }
                        } else {
                            // With a known total, the check is whether the last visible position
                            // plus one is still below the total. For example, 20 rows plus a
                            // footer give a last position of 20, and 21 < 35 loads more.
                            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1
                                    && absListView.getLastVisiblePosition() + 1 < adapter.getLoadedCount()) {
                                queryOrders(false);
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only once the structures for the current mode exist, so that refreshData
        // cannot touch null vectors or a missing table.
        if ((queryType != 1 && AppConfig.getTradeStyle() == 1 && rawRows != null && rowData != null && rowColors != null)
                || ((AppConfig.getTradeStyle() == 0 || queryType == 1) && tableGroup != null)) {
            refreshData();
        }
    }

    private void showCancelConfirm(int position) {
        // Gives up if the list data is missing, or if the clicked table position falls outside the
        // table model.
        if ((AppConfig.getTradeStyle() == 1 && rawRows == null)
                || (AppConfig.getTradeStyle() == 0 && (clickedPosition < 0 || clickedPosition >= tableGroup.getDataModel().size()))) {
            return;
        }
        selectedIndex = position;
        String message = "";
        if (AppConfig.getTradeStyle() == 0) {
            // The grid path builds the text from the fields of the row Hashtable that getTableRow
            // returns for this position. A missing field prints as blank.
            Hashtable<String, String> row = getTableRow(position);
            message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
            message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
            message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
            if (queryType == 0) {
                message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
                message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
                message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
            } else {
                message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
            }
            message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
            message += "" + (row.get("") == null ? "" : row.get("")) + "\n";
        } else {
            // The list path shows raw fields 0, 1 and 6 of the chosen row.
            message += "" + rawRows.get(position)[0] + "\n";
            message += "" + rawRows.get(position)[1] + "\n";
            message += "" + rawRows.get(position)[6] + "\n";
        }

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setContent(message);
        // Only the confirm button sends the cancel. The cancel button just closes the dialog.
        dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                submitCancel();
            }
        });
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }


    private void queryOrders(boolean isLoading) {
        // Without a trade login, nothing is sent and the screen stays as it is.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        int startPos, pageSize;
        // Style 0 uses the paging fields set by the table listeners. Other styles continue after
        // the rows already held, 20 at a time, so 40 held rows request rows 40 to 59.
        if (AppConfig.getTradeStyle() == 0) {
            startPos = this.startPos;
            pageSize = this.pageSize;
        } else {
            startPos = rowData.size();
            pageSize = 20;
        }
        TradePacket tradepack;
        if (queryType == 0) {
            tradepack = TradeManager.createPacket("").put("", startPos).put("", pageSize).put("",
                    "").put("", "");
        } else if (queryType == 1) {
            tradepack = TradeManager.createPacket("").put("", "").put("", "").put("", "");
        } else {
            return;
        }
        // The listener is registered before sending so the response reaches handleResponse, where
        // it is matched against queryRequest.
        RequestPacket[] requests = {new RequestPacket(tradepack.build())};
        queryRequest = new TradeRequest(requests);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, isLoading);
    }

    private void submitCancel() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // Refuses if list data is missing, no row was chosen, or the stored table position is out
        // of range.
        if ((queryType != 1 && AppConfig.getTradeStyle() == 1 && rawRows == null)
                || selectedIndex == -1
                || (AppConfig.getTradeStyle() == 0 && (clickedPosition < 0 || clickedPosition >= tableGroup.getDataModel().size()))) {
            return;
        }
        String code = "";
        String sell = "";
        String wtxh = "";
        String gddm = "";
        String entustType = "";
        String market = "";
        String left = "";
        String outsid = null;
        // Grid mode, or queryType 1, reads the cancel fields from the table row. Otherwise they
        // come from raw indexes 0 and 6 to 11 of rawRows. outsid is read only from table rows and
        // sent only for queryType 1.
        if (AppConfig.getTradeStyle() == 0 || queryType == 1) {
            Hashtable<String, String> row = getTableRow(selectedIndex);
            code = row.get("") == null ? "" : row.get("");
            sell = row.get("") == null ? "" : row.get("");
            gddm = row.get("") == null ? "" : row.get("");
            entustType = row.get("") == null ? "" : row.get("");
            market = row.get("") == null ? "" : row.get("");
            outsid = row.get("") == null ? "" : row.get("");
            left = row.get("") == null ? "" : row.get("");
            wtxh = row.get("") == null ? "" : row.get("");
        } else {
            code = rawRows.get(this.selectedIndex)[8];
            sell = rawRows.get(this.selectedIndex)[0];
            gddm = rawRows.get(this.selectedIndex)[7];
            entustType = rawRows.get(this.selectedIndex)[6];
            market = rawRows.get(this.selectedIndex)[9];
            left = rawRows.get(this.selectedIndex)[10];
            wtxh = rawRows.get(this.selectedIndex)[11];
        }

        // Set before the packet goes out, so netException and handleTimeout know a cancel was in
        // flight.
        pendingState = 1;
        TradePacket tradepack;
        if (queryType == 0) {
            tradepack = TradeManager.createPacket("").put("", "").put("", code)
                    .put("", sell).put("", gddm).put("", entustType)
                    .put("", market).put("", left).put("", wtxh);
        } else if (queryType == 1) {
            tradepack = TradeManager.createPacket("").put("", code).put("", entustType)
                    .put("", market).put("", outsid).put("", wtxh);
        } else {
            return;
        }
        RequestPacket[] requests = {new RequestPacket(tradepack.build())};
        cancelRequest = new TradeRequest(requests);
        registRequestListener(cancelRequest);
        sendRequest(cancelRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        // A null response is ignored after the base class has handled it.
        if (response == null) {
            return;
        }
        if (request == queryRequest) {
            RequestPacket tradePacket = ((TradeResponse) response).getPacket();
            if (RequestPacket.isValid(tradePacket, getActivity())) {
                TradePacket firstTrade = TradePacket.parse(tradePacket.getData());
                // A failed query shows the server message in a centred toast, and the held rows
                // stay unchanged.
                if (!firstTrade.isSuccess()) {
                    Toast toast = Toast.makeText(getActivity(), firstTrade.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                int num = firstTrade.getRowCount();
                // The total is read from every response, but hasMore changes only when the total
                // is -1. List mode compares against 20, so 20 rows give true and 13 give false;
                // the grid compares against the pageSize last requested.
                totalCount = firstTrade.getInt("");
                if (totalCount == -1) {
                    if (AppConfig.getTradeStyle() != 0 && queryType != 1) {
                        if (num == 20) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else {
                        if (num == pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                }
                if (AppConfig.getTradeStyle() != 0 && queryType != 1) {
                    // Passes the total, possibly -1, to the adapter for the scroll listener's
                    // bound check.
                    adapter.setLoadedCount(totalCount);
                    // An empty first page shows the empty image and drops the footer, since there
                    // is nothing to load.
                    if (num == 0 && rowData.size() == 0) {
                        emptyImage.setVisibility(View.VISIBLE);
                        listView.removeFooterView(adapter.getFooterView());
                        return;
                    } else {
                        emptyImage.setVisibility(View.INVISIBLE);
                    }
                    // The footer goes once held rows plus this page reach the total, so 20 + 15 >=
                    // 35 removes it. With a total of -1 the test holds for any page.
                    if (rowData.size() + num >= totalCount) {
                        listView.removeFooterView(adapter.getFooterView());
                    }
                } else {
                    num = firstTrade.getRowCount();
                    // Only an empty result on an empty table shows the no-record background. An
                    // empty later page leaves the table as it is.
                    if (num == 0 && tableGroup.getDataModel().size() == 0) {
                        tableGroup.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    tableGroup.setBackgroundColor(getResources().getColor(R.color.white));
                }

                if (AppConfig.getTradeStyle() != 0 && queryType != 1) {
                    if (num > 0) {
                        for (int i = 0; i < num; i++) {
                            // Missing values become blank. A row's colour comes from one raw
                            // field: red when it matches a fixed value, blue otherwise, and 0 if
                            // no key matches.
                            String[] data = new String[fieldKeys.length];
                            String[] rawData = new String[rowFieldKeys.length];
                            for (int j = 0; j < fieldKeys.length; j++) {
                                data[j] = firstTrade.getString(i, fieldKeys[j]) == null ? "" : firstTrade.getString(i, fieldKeys[j]);
                            }
                            int color = 0;
                            for (int j = 0; j < rowFieldKeys.length; j++) {
                                rawData[j] = firstTrade.getString(i, rowFieldKeys[j]) == null ? ""
                                        : firstTrade.getString(i, rowFieldKeys[j]);
                                if (rowFieldKeys[j].equals("")) {
                                    color = rawData[j].equals("") ? Color.RED : Color.BLUE;
                                }
                            }

                            // All three vectors are appended in the same step so a position
                            // indexes the same row in each.
                            rawRows.add(rawData);
                            rowData.add(data);
                            rowColors.add(new Integer(color));
                        }
                    }
                    // Appended rows appear through the adapter, whose count is rowData.size().
                    adapter.notifyDataSetChanged();
                } else {
                    num = firstTrade.getRowCount();
                    if (num > 0) {
                        List<TableLayoutGroup.RowData> rowDataList = new ArrayList<>();
                        for (int i = 0; i < num; i++) {
                            TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                            String[] datas = new String[titleArray.length];
                            int[] colors = new int[titleArray.length];
                            // A value that cannot be read or trimmed becomes blank, then
                            // TradeManager.formatValue formats it by its key. Every cell in a row
                            // gets the same colour from the row's status field: black when it is
                            // missing, red when it matches a fixed value, and bule_color
                            // otherwise.
                            for (int j = 0; j < titleArray.length; j++) {
                                try {
                                    datas[j] = firstTrade.getString(i, fieldKeys[j]).trim();
                                    if (datas[j] == null) {
                                        datas[j] = "";
                                    }
                                } catch (Exception e) {
                                    datas[j] = "";
                                }
                                String status = firstTrade.getString(i, "");
                                int color;
                                if (status == null) {
                                    color = Color.BLACK;
                                } else if (status.equals("")) {
                                    color = Color.RED;
                                } else {
                                    color = getResources().getColor(R.color.bule_color);
                                }
                                datas[j] = TradeManager.formatValue(fieldKeys[j], datas[j]);
                                colors[j] = color;
                            }
                            rowData.values = datas;
                            rowData.colors = colors;
                            rowDataList.add(rowData);
                        }
                        // The page's data and the table rows are both placed at startPos, so a
                        // page loaded from row 30 lands after the first 30 rows.
                        storeTableData(firstTrade, startPos);
                        tableGroup.setData(rowDataList, startPos);
                    }
                }
            }
        }
        if (request == cancelRequest) {
            RequestPacket tradePacket = ((TradeResponse) response).getPacket();
            if (RequestPacket.isValid(tradePacket, getActivity())) {
                // Cleared on any valid packet, even a failed one, so a later network error shows
                // no cancel message.
                pendingState = -1;
                TradePacket firstTrade = TradePacket.parse(tradePacket.getData());
                if (!firstTrade.isSuccess()) {
                    Toast toast = Toast.makeText(getActivity(), firstTrade.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog();
                // The server's text from the first result row is shown. The dialog cannot be
                // dismissed, so the list is reloaded only through its confirm button.
                dialog.setContent(firstTrade.getString(0, ""));
                dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onListener() {
                        // This reset mirrors refreshData: the grid goes back to 20 rows from 0,
                        // while the list clears the three vectors, re-adds the footer if it was
                        // removed, and queries again.
                        if (AppConfig.getTradeStyle() == 0 || queryType == 1) {
                            startPos = 0;
                            pageSize = 20;
                            tableGroup.clearData();
                        } else {
                            rawRows.removeAllElements();
                            rowData.removeAllElements();
                            rowColors.removeAllElements();
                            if (listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(adapter.getFooterView());
                            }
                        }
                        queryOrders(true);
                    }

                });
                dialog.setCancelable(false); //设置对话框为非取消
                dialog.show(getActivity());
            }
        }

    }

    @Override
    public void netException(Request request, Exception exception) {
        // The loading dialog is dismissed for any request, but the message is shown only if a
        // cancel was pending. The state is then reset.
        getLoadingDialog().dismiss();
        if (this.pendingState == 1) {
            postOnUiThread("");
        }
        pendingState = -1;
    }

    @Override
    public void handleTimeout(Request request) {
        // Timeouts are handled the same way as network exceptions.
        getLoadingDialog().dismiss();
        if (this.pendingState == 1) {
            postOnUiThread("");
        }
        pendingState = -1;
    }

    private void postOnUiThread(final String message) {
        // showMessage is run through the activity's UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                showMessage(message);
            }
        });
    }

    @Override
    public void refreshData() {
        // This clears the data for the current mode and reloads from the first row with a loading
        // indicator. Re-adding the footer is guarded so it is never attached twice.
        if (AppConfig.getTradeStyle() == 0 || queryType == 1) {
            startPos = 0;
            pageSize = 20;
            tableGroup.clearData();
        } else {
            rowColors.removeAllElements();
            rowData.removeAllElements();
            rawRows.removeAllElements();
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(adapter.getFooterView());
            }
        }
        queryOrders(true);
    }

    /**
     * 撤单按钮点击监听器.
     */
    class CancelClickListener implements View.OnClickListener {

        /**
         * Position of the row the recycled view currently shows. getView resets it on every bind,
         * so the button always acts on the visible row.
         */
        int localID;

        public void setPosition(int position) {
            this.localID = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    showCancelConfirm(localID);
                    break;
            }
        }
    }

    /**
     * Cached child views of one list row, stored as the row view's tag so recycled views skip
     * findViewById.
     */
    private class ItemViewHolder {
        TextView col1Text;
        TextView col2Text;
        TextView col3Text;
        TextView col4Text;
        TextView col5Text;
        TextView col6Text;
        ImageView sideIcon;
        Button cancelButton;
    }

    /**
     * 可撤单列表adapter.
     */
    class CancelAdapter extends BaseAdapter {
        /**
         * The total from the last query response, which may be -1. It is read by the scroll
         * listener and is not a count of the held rows.
         */
        private int loadedCount = 0;

        private View footerView;

        public CancelAdapter() {
            // The footer is inflated once and reused, because the fragment repeatedly removes and
            // re-adds this same view.
            footerView = inflater.inflate(R.layout.trade_list_footer, null);
        }

        public View getFooterView() {
            return footerView;
        }

        public void setLoadedCount(int count) {
            loadedCount = count;
        }

        public int getLoadedCount() {
            return loadedCount;
        }

        @Override
        public int getCount() {
            return rowData.size();
        }

        @Override
        public Object getItem(int position) {
            return rowData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            CancelClickListener cancelListener;
            // New views store the holder as the plain tag and the click listener under the
            // button's id. Recycled views fetch both back, so each view keeps one listener.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.trade_cancel_item, null);
                holder = new ItemViewHolder();
                holder.col1Text = (TextView) convertView
                        .findViewById(R.id.tv_1);
                holder.col2Text = (TextView) convertView
                        .findViewById(R.id.tv_2);
                holder.col3Text = (TextView) convertView
                        .findViewById(R.id.tv_3);
                holder.col4Text = (TextView) convertView
                        .findViewById(R.id.tv_4);
                holder.col5Text = (TextView) convertView
                        .findViewById(R.id.tv_5);
                holder.col6Text = (TextView) convertView
                        .findViewById(R.id.tv_6);
                holder.sideIcon = (ImageView) convertView
                        .findViewById(R.id.img_buyorsell);
                holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);

                cancelListener = new CancelClickListener();
                holder.cancelButton.setOnClickListener(cancelListener);
                convertView.setTag(holder);
                convertView.setTag(holder.cancelButton.getId(), cancelListener);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
                cancelListener = (CancelClickListener) convertView.getTag(holder.cancelButton.getId());
            }

            holder.col1Text.setText(rowData.get(position)[0]);
            holder.col2Text.setText(rowData.get(position)[1]);
            holder.col3Text.setText(rowData.get(position)[2]);
            holder.col4Text.setText(rowData.get(position)[3]);
            holder.col5Text.setText(rowData.get(position)[4]);
            holder.col6Text.setText(rowData.get(position)[5]);

            // Raw field 7 picks the icon: the buy drawable when it matches a fixed value, and the
            // sell drawable otherwise.
            if (rawRows.get(position)[7].toString().equals("")) {
                holder.sideIcon.setBackgroundResource(R.drawable.wt_buy_small);
            } else {
                holder.sideIcon.setBackgroundResource(R.drawable.wt_sell_small);
            }

            cancelListener.setPosition(position);
            // All six columns take the row's colour from rowColors, which handleResponse chose
            // while parsing.
            holder.col1Text.setTextColor(rowColors.get(position));
            holder.col2Text.setTextColor(rowColors.get(position));
            holder.col3Text.setTextColor(rowColors.get(position));
            holder.col4Text.setTextColor(rowColors.get(position));
            holder.col5Text.setTextColor(rowColors.get(position));
            holder.col6Text.setTextColor(rowColors.get(position));

            return convertView;
        }

    }

}
