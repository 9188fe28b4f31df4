/*
 * Customizes the generic trade query screen for several query categories: it picks the query type
 * and date window, adds fixed fields to the outgoing query packet, and for category 12616 turns a
 * tapped row into a confirmation dialog. Confirming that dialog sends a "12608" packet built from
 * the row's "1800" value. The request is kept in a field so that handleResponse can match its
 * reply, show the returned message and reload the list.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Hashtable;

public class FinancialQueryFragment extends TradeNormalQueryFragment {

    private TradeRequest request;

    /**
     * Only the listed categories change args, and unlisted ones reach super unchanged. 12610,
     * 12614 and 12624 use type 2, and 12616 uses type 3. 12618, 12620 and 12626 use type 1 with a
     * start offset of -30 and an end offset of 0, which the superclass interprets.
     */
    @Override
    public TradeNormalQueryFragment.QueryArgs resolveQueryArgs(TradeNormalQueryFragment.QueryArgs args) {
        if (category == 12610) {
            args.queryType = 2;
        } else if (category == 12614) {
            args.queryType = 2;
        } else if (category == 12616) {
            args.queryType = 3;
        } else if (category == 12618) {
            args.queryType = 1;
            args.startDateValue = -30;
            args.endDateValue = 0;
        } else if (category == 12620) {
            args.queryType = 1;
            args.startDateValue = -30;
            args.endDateValue = 0;
        } else if (category == 12624) {
            args.queryType = 2;
        } else if (category == 12626) {
            args.queryType = 1;
            args.startDateValue = -30;
            args.endDateValue = 0;
        }
        return super.resolveQueryArgs(args);
    }

    @Override
    public TradePacket extendRequest(TradePacket queryFields) {
        // Every category sends "2315"="2". Categories 12614, 12618, 12620, 12624 and 12626 also
        // send "1026"="2". Category 12616 sends both "1214"="0" and "1026"="2". 12610 and unlisted
        // categories get nothing more.
        queryFields.put("2315", "2");
        if (category == 12614) {
            queryFields.put("1026", "2");
        } else if (category != 12616) {
            if (category == 12618 || category == 12620 || category == 12624 || category == 12626) {
                queryFields.put("1026", "2");
            }
        } else {
            queryFields.put("1214", "0").put("1026", "2");
        }
        return queryFields;
    }

    @Override
    public void onRowSelected(TableLayoutGroup.RowData rowData, int row, String[] header, String[] id) {
        // Super runs first, so the base row handling always happens before the optional detail
        // dialog.
        super.onRowSelected(rowData, row, header, id);
        if (category == 12616) {
            showContractDetail(row, header, id);
        }
    }

    /**
     * Keeps the tapped row's map, so confirming sends the request for that same row rather than
     * whatever row is selected later.
     */
    class DialogImpl implements ConfirmDialog.ConfirmListener {

        final Hashtable<String, String> info;

        DialogImpl(Hashtable<String, String> info) {
            this.info = info;
        }

        @Override
        public void onListener() {
            FinancialQueryFragment.this.sendCancelRequest(this.info);
        }
    }

    private void showContractDetail(int position, String[] header, String[] id) {
        // Each value passes through Functions.nonNull before being appended.
        Hashtable<String, String> info = getRowData(position);
        StringBuffer sb = new StringBuffer();
        String entrustTime = Functions.nonNull(info.get("1039"));
        String stockCode = Functions.nonNull(info.get("6002"));
        String stockName = Functions.nonNull(info.get("2363"));
        String amount = Functions.nonNull(info.get("1040"));
        String price = Functions.nonNull(info.get("1041"));
        String contractNo = Functions.nonNull(info.get("1042"));
        String tradeDesc = Functions.nonNull(info.get("1027"));
        // Joins seven labelled values with newlines, contract number first, as the dialog body.
        showConfirmDialog(sb.append("合同号：" + contractNo).append("\n委托时间：" + entrustTime).append("\n证券代码：" + stockCode).append("\n证券名称：" + stockName).append("\n买卖说明：" + tradeDesc).append("\n委托价格：" + price).append("\n委托数量：" + amount).toString(), info);
    }

    private void showConfirmDialog(String message, Hashtable<String, String> info) {
        ConfirmDialog confirm = new ConfirmDialog();
        confirm.setTitle(getString(R.string.ifwantcancel));
        confirm.setContent(message);
        confirm.setConfirm(getString(R.string.confirm), new DialogImpl(info));
        // Passes no listener for cancel, so declining sends nothing.
        confirm.setCancel(getString(R.string.cancel), null);
        confirm.show(getActivity());
    }

    private void sendCancelRequest(Hashtable<String, String> info) {
        // Only the row's "1800" value and "2315"="2" are copied into the packet.
        TradePacket packet = TradeManager.createPacket("12608");
        packet.put("1800", Functions.nonNull(info.get("1800"))).put("2315", "2");
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(packet.getData());
        // Overwriting the field means only the most recent request is matched in handleResponse.
        this.request = new TradeRequest(packets);
        registRequestListener(this.request);
        sendRequest(this.request, true);
    }

    @Override
    public void handleResponse(Request request2, Response response) {
        super.handleResponse(request2, response);
        RequestPacket rp = ((TradeResponse) response).getRequestPacket();
        // Replies to any other request get only the superclass handling. On success, the "1208"
        // value of the first result row is shown and the list is reloaded. On failure, the
        // packet's own message is shown and no reload happens.
        if (request2 == this.request) {
            TradePacket packet = TradePacket.parse(rp.getData());
            if (packet.isSuccess()) {
                showMessage(packet.getString(0, "1208"));
                reload();
                return;
            }
            showMessage(packet.getMessage());
        }
    }
}
