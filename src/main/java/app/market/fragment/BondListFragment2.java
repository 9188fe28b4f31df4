/*
 * Shows a paged table of bond quotes that reloads itself on a loop and whenever the filter popup
 * commits or resets. Each request is built from the current filter map, which maps row ids to
 * chosen items, and carries its start position as the request tag. The response handler turns each
 * returned item into a table row and places the page at that tagged position. Empty, unparseable,
 * failed or timed-out responses all go through one path that stops the loading state.
 */
package app.market.fragment;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListFilterPop;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;

import app.util.BondRequestFactory;
import app.util.HeaderConfigHelper;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BondListFragment2 extends BaseBondListFragment implements BondListFilterPop.OnChooseListener {

    /**
     * Holds only the rows of the latest response page, because it is cleared before each fill.
     */
    public List<ElderTableLayoutGroup.RowData> tableRows = new ArrayList<>();
    public String title;

    public static BondListFragment2 newInstance(Bundle bundle) {
        BondListFragment2 f = new BondListFragment2();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public boolean needAutoRequest() {
        return true;
    }

    @Override
    public void autoLoopRequest(int offset) {
        super.autoLoopRequest(offset);
        NetworkManager.getInstance().sendRequest(getNioRequest(offset));
    }

    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        // These are assigned after the super call, so they override any sort defaults the base
        // class sets there.
        sortColumnId = 8;
        sortColumnIndex = 0;
        sortOrder = 0;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // A null face, or one other than BLACK or WHITE, leaves the table as the base method left
        // it.
        if(null != lookFace){
            switch (lookFace) {
                case BLACK:
                    tableLayout.setHeaderSeparatorColorRes(0);
                    tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                    tableLayout.changeLookFace(lookFace);
                    break;
                case WHITE:
                    tableLayout.setHeaderSeparatorColorRes(0);
                    tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                    tableLayout.changeLookFace(lookFace);
                    break;
            }
        }
    }

    @Override
    public HeaderConfigHelper.HeaderConfig getChildHeaderConfig() {
        return HeaderConfigHelper.create("债券最新报价");
    }



    //发送请求
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle argument =getArguments();
        if (argument != null) {
            this.title = argument.getString("TITLE_KEY");
        }
        // The first page starts at the table's current visible position, and only then does the
        // loop start.
        sendDefRequest(tableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    /**
     * Keyed by filter row id. A null map means no filter, so getParam returns every default.
     */
    public Map<Integer, BondFilterItem> filters;

    @Override
    public void sendChildLoadDownRequest(int startPos) {
        sendDefRequest(startPos);
    }

    @Override
    public void sendChildLoadUpRequest() {
        // Loading upward always reloads from the first row.
        sendDefRequest(0);
    }

    public final void sendDefRequest(int startPos) {
        NetworkManager.getInstance().sendRequest(getNioRequest(startPos));
    }

    public final NioRequest getNioRequest(int startPos) {
        // Each argument reads one filter row and falls back to its default when that row is
        // absent, for example 2 for row 7 and -1 for rows 0 to 3. The byte and short casts
        // truncate large ids, so an id of 300 cast to byte becomes 44.
        RequestPacket packet = BondRequestFactory.buildBondScreenRequest(
                (short) getParam(filters, 8, 0),
                (byte) getParam(filters, 4, 0),
                (byte) getParam(filters, 7, 2),
                (byte) getParam(filters, 5, 0),
                (byte) getParam(filters, 6, 0),
                (byte) getParam(filters, 3, -1),
                (byte) getParam(filters, 2, -1),
                (short) getParam(filters, 0, -1),
                (short) getParam(filters, 1, -1),
                startPos,
                pageSize,
                1023L
        );
        NioRequest request = new NioRequest();
        request.setPacket(packet);
        // handleResponse reads this tag back to know where the returned page belongs in the table.
        request.setTag(startPos);
        request.setName("债券筛选-3362");
        request.setResponseListener(this);
        String msg = "请求数据,start=" + startPos;
        return request;
    }

    /**
     * Returns the chosen item's id for the given row, or the caller's default when there is no map
     * or no entry.
     */
    public final int getParam(Map<Integer, BondFilterItem> filters, int rowid, int pram) {
        if (filters != null) {
            BondFilterItem item = filters.get(rowid);
            if (null != item) {
                return item.getId();
            }
        }
        return pram;
    }

    @Override
    public void onCommit(Map<Integer, BondFilterItem> result) {
        // Replaces the whole filter set, then clears the old rows and fetches from the top, so
        // stale rows from the previous filter never mix with new ones.
        filters = result;
        resetTabGtoup();
        sendDefRequest(0);
    }

    @Override
    public void onReset() {
        filters = null;
        resetTabGtoup();
        sendDefRequest(0);
    }

    public final void resetTabGtoup() {
        if (tableRows != null) {
            tableRows.clear();
            tableLayout.clearData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stored choice is blanked only if a filter was committed during this view's life.
        if (filters != null) {
            PrefsHelper.getInstance(getActivity()).putString("BOND_CHOOSE_RESULT_KEY", "");
        }
    }


    @Override
    public void refresh() {
        super.refresh();
        // If the table does not exist yet, the refresh falls back to the first row.
        if (tableLayout != null) {
            sendDefRequest(tableLayout.getContentVisibleBeginPosition());
        } else {
            sendDefRequest(0);
        }
    }

    /**
     * Rows are cleared only when a filter is active, so an unfiltered list keeps its last data
     * after a failure.
     */
    public final void refreshErrorData() {
        if (null != tableLayout) {
            tableLayout.finishLoading();
            if (filters != null) {
                tableRows.clear();
                tableLayout.clearData();
            }
        }
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse(request, response);
        ResponsePacket packet = (ResponsePacket) response;
        // Responses of any other type pass only through the base handler.
        if (packet.getHeader().type == 3362) {
            Bond3359 bond = Bond3359.parse3359(packet);
            if (null == bond) {
                refreshErrorData();
                return;
            }
            String msg = "3359 数据请求成功" + bond.items;
            List<BondDetailItem> items = bond.items;
            if (items != null && items.size() > 0) {
                tableLayout.finishLoading();
                // tableRows still holds the previous page here, because the clear comes after this
                // line. For example, with total 100, count 20 and 20 old rows, 100 > 40 keeps
                // load-down enabled.
                tableLayout.setLoadingDown(bond.total > bond.count + tableRows.size());

                tableRows.clear();
                for (int j = 0; j < items.size(); j++) {
                    ElderTableLayoutGroup.RowData row = new ElderTableLayoutGroup.RowData();
                    // Both arrays are sized to the header, so getNewPriceData fills one value and
                    // one color per column.
                    String[] datas = new String[headerTitles.length];
                    int[] colors = new int[headerTitles.length];
                    BondDetailItem.getNewPriceData(headerTitles, datas, colors, items.get(j));
                    row.values = datas;
                    row.colors = colors;
                    row.code = Functions.formatCode(items.get(j).code);
                    row.type = items.get(j).type;
                    // The raw code is kept in extras, while the code field holds the formatted
                    // form.
                    row.extras = new Object[]{items.get(j).code};
                    tableRows.add(row);
                }
                int startPos = 0;
                if (null != request.getTag()) {
                    // The tag is the start position set in getNioRequest, with 0 used when it is
                    // missing.
                    startPos = (Integer) request.getTag();
                }
                tableLayout.refreshData(tableRows, startPos);
                moveTableLayout();
            } else {
                // A null or empty item list is handled like a parse failure.
                refreshErrorData();
            }
        }
    }

    @Override
    public void netException(NetRequest request, Exception exception) {
        super.netException(request, exception);
        // Network errors and timeouts share the same cleanup as bad responses.
        refreshErrorData();
    }

    @Override
    public void handleTimeout(NetRequest request) {
        super.handleTimeout(request);
        refreshErrorData();
    }
}
