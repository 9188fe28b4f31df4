/*
 * Shows a paged bond screening table driven by the user's filter choices. getBondFilterRequest
 * turns filterItems, a map keyed by filter type, into a request packet and stores the start offset
 * as the request's extra. handleResponse turns a type 3362 reply into table rows and places them
 * at that offset. onCommit and onReset replace the filters and restart at offset 0, while refresh,
 * the auto loop and load-down resend from a row position. Empty replies, timeouts and network
 * errors end loading and show the empty view.
 */
package app.market.fragment;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListFilterPop;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.BondRequestFactory;
import app.util.HeaderConfigHelper;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BondListFragment extends BaseBondListFragment implements BondListFilterPop.OnChooseListener {

    /**
     * Chosen filters keyed by filter type (types 0 to 8 are read in getBondFilterRequest); null
     * means no filter, so getParam returns the default for every parameter.
     */
    public Map<Integer, BondFilterItem> filterItems;
    /**
     * Rows of the currently shown page; this list is cleared and refilled on every non-empty
     * reply.
     */
    public List<ElderTableLayoutGroup.RowData> rows = new ArrayList();

    public static BondListFragment newInstance() {
        Bundle args = new Bundle();
        BondListFragment fragment = new BondListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void autoLoopRequest(int loopIndex) {
        super.autoLoopRequest(loopIndex);
        // Each auto-loop tick re-requests from loopIndex, so the visible page is refreshed in
        // place.
        sendDefRequest(loopIndex);
    }

    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        // Default sort is column id 8, index 0, order 0; set in this hook, which runs ahead of
        // onActivityCreated sending the first request.
        this.sortColumnId = 8;
        this.sortColumnIndex = 0;
        this.sortOrder = 0;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face != null) {
            switch (face) {
                case BLACK:
                    // Both themes use separator resource 0 and differ only in background color.
                    this.tableLayout.setHeaderSeparatorColorRes(0);
                    this.tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_dark_market_bg));
                    this.tableLayout.applyLookFace(face);
                    break;
                case WHITE:
                    this.tableLayout.setHeaderSeparatorColorRes(0);
                    this.tableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
                    this.tableLayout.applyLookFace(face);
                    break;
                default:
                    break;
            }
        }
    }

    public final NioRequest getBondFilterRequest(int start) {
        // Maps filter types to arguments in the order 8, 4, 7, 5, 6, 3, 2, 0, 1; with a null or
        // empty map the arguments are 0, 0, 2, 0, 0, -1, -1, -1, -1, followed by start and
        // pageSize.
        RequestPacket packet = BondRequestFactory.buildBondScreenRequest((short) getParam(this.filterItems, 8, 0), (byte) getParam(this.filterItems, 4, 0), (byte) getParam(this.filterItems, 7, 2), (byte) getParam(this.filterItems, 5, 0), (byte) getParam(this.filterItems, 6, 0), (byte) getParam(this.filterItems, 3, -1), (byte) getParam(this.filterItems, 2, -1), (short) getParam(this.filterItems, 0, -1), (short) getParam(this.filterItems, 1, -1), start, this.pageSize, 1023L);
        NioRequest request = new NioRequest();
        request.setPacket(packet);
        // The offset travels with the request so handleResponse can place the reply at the right
        // table position.
        request.setExtra(start);
        request.setRequestName("债券筛选-3362");
        request.setResponseListener(this);
        return request;
    }

    @Override
    public HeaderConfigHelper.HeaderConfig getChildHeaderConfig() {
        return HeaderConfigHelper.create("债券筛选");
    }

    // Returns the chosen filter id for the given filter type, or the default value when none is chosen.
    public final int getParam(Map<Integer, BondFilterItem> filterItemMap, int filterType, int defVal) {
        int def = defVal;
        // A null map and a missing key both give defVal; otherwise the item's id is returned.
        BondFilterItem item = filterItemMap != null ? filterItemMap.get(Integer.valueOf(filterType)) : null;
        return item != null ? item.getId() : def;
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);
        ResponsePacket responsePacket = (ResponsePacket) response;
        // Replies of any other type are passed to super only and change nothing here.
        if (responsePacket.getHeader().type == 3362) {
            Bond3359 bond3359 = Bond3359.parse3359(responsePacket);
            if (bond3359 != null) {
                String message = "3359 数据请求成功" + bond3359.items;
                List<BondDetailItem> items = bond3359.items;
                // A null or empty item list shows the empty view and leaves rows unchanged.
                if (items == null || items.size() <= 0) {
                    refreshErrorData();
                    return;
                }
                this.tableLayout.finishLoad();
                // rows still holds the previous page here, so e.g. total 100, count 20 and 20 old
                // rows gives 100 > 40 and keeps loading-down on.
                this.tableLayout.setLoadingDown(bond3359.total > bond3359.count + this.rows.size());
                this.rows.clear();
                for (int i = 0; i < items.size(); i++) {
                    ElderTableLayoutGroup.RowData row = new ElderTableLayoutGroup.RowData();
                    // Both arrays are sized to the header so getNewPriceData can fill one value
                    // and one color per column.
                    String[] data = new String[this.headerTitles.length];
                    int[] textColor = new int[this.headerTitles.length];
                    BondDetailItem.getNewPriceData(this.headerTitles, data, textColor, items.get(i));
                    row.values = data;
                    row.colors = textColor;
                    row.code = Functions.formatStockCode(items.get(i).code);
                    row.type = items.get(i).type;
                    // row.code is formatted for display, while extras keeps the raw code.
                    row.extras = new Object[]{items.get(i).code};
                    this.rows.add(row);
                }
                // A missing extra places the data at position 0.
                this.tableLayout.setTableData(this.rows, request.getExtra() != null ? ((Integer) request.getExtra()).intValue() : 0);
                moveTableLayout();
                return;
            }
            refreshErrorData();
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        refreshErrorData();
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        super.netException(request, e);
        refreshErrorData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts at the table's visible begin position, then the repeating requests
        // start.
        sendDefRequest(this.tableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    @Override
    public void onCommit(Map<Integer, BondFilterItem> filterItemMap) {
        this.filterItems = filterItemMap;
        // A new filter set restarts the list from the first row.
        sendDefRequest(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Writes an empty string under BOND_CHOOSE_RESULT_KEY only when filters were set.
        if (this.filterItems != null) {
            PrefsHelper.getInstance(getActivity()).putString("BOND_CHOOSE_RESULT_KEY", "");
        }
    }

    @Override
    public void onReset() {
        // Dropping the map makes every request parameter fall back to its default.
        this.filterItems = null;
        sendDefRequest(0);
    }

    @Override
    public void refresh() {
        super.refresh();
        ElderTableLayoutGroup elderTableLayoutGroup = this.tableLayout;
        if (elderTableLayoutGroup != null) {
            sendDefRequest(elderTableLayoutGroup.getContentVisibleBeginPosition());
        } else {
            sendDefRequest(0);
        }
    }

    public final void refreshErrorData() {
        // With no table yet, nothing happens.
        ElderTableLayoutGroup elderTableLayoutGroup = this.tableLayout;
        if (elderTableLayoutGroup != null) {
            elderTableLayoutGroup.finishLoad();
            this.tableLayout.showEmptyView();
        }
    }

    @Override
    public boolean needAutoRequest() {
        return true;
    }

    @Override
    public void sendChildLoadDownRequest(int start) {
        sendDefRequest(start);
    }

    @Override
    public void sendChildLoadUpRequest() {
        // Loading up always re-requests from row 0.
        sendDefRequest(0);
    }

    public final void sendDefRequest(int start) {
        sendRequest(getBondFilterRequest(start));
    }
}
