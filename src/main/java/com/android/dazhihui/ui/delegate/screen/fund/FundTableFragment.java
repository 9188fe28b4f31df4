/*
 * Runs a fund query table screen whose behaviour depends on the inherited `category` code. For
 * each category it sets the query type and date range, adds extra fields to the query packet and
 * rewrites one status column. Tapping a row may open a detail dialog. For some categories,
 * confirming that dialog sends one of four action requests: apply, redeem, modify or cancel.
 * `handleResponse` finds the reply by comparing it with the stored request fields, reports the
 * outcome and reloads the table on success.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.text.TextUtils;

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
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class FundTableFragment extends TradeNormalQueryFragment {
    /**
     * Each of these fields holds the last request of its kind that was sent. `handleResponse`
     * compares by reference, so a newer send of the same kind replaces the older one, and only the
     * newer one is then recognised.
     */
    private TradeRequest applyRequest;
    private TradeRequest cancelRequest;
    private TradeRequest modifyRequest;
    private TradeRequest redeemRequest;

    @Override
    public QueryArgs resolveQueryArgs(QueryArgs args) {
        switch (this.category) {
            case 1:
            case 11912:
            case 12708:
                args.queryType = 1;
                args.startDateValue = -6;
                args.endDateValue = 0;
                break;
            case 2:
            case 11906:
            case 11926:
            case 12374:
            case 12696:
            case 12702:
            case 12898:
                args.queryType = 2;
                break;
            case 11908:
            case 12426:
            case 12698:
            case 12800:
                args.queryType = 3;
                break;
            case 11916:
            case 12692:
                args.queryType = 4;
                break;
            case 12086:
                args.queryType = 9;
                args.startDateValue = -6;
                args.endDateValue = 0;
                break;
        }
        return args;
    }

    @Override
    public TradePacket addRequestFields(TradePacket base) {
        // Each branch returns the result of chained `put` calls for its category. Category 11908
        // puts today's date from `TradeManager` into both 1022 and 1023, so its query runs from
        // today to today.
        switch (this.category) {
            case 12086:
                return base.put("1010", "");
            case 11908:
                base.put("1022", TradeManager.getCurrentDate());
                base.put("1023", TradeManager.getCurrentDate());
                base.put("1214", "1");
                return base;
            case 12426:
                return base.put("1214", "1");
            case 11916:
                return base.put("1321", "0");
            case 12696:
            case 12698:
            case 12708:
                return base.put("2315", "2");
            case 12702:
                return base.put("1214", "0").put("2315", "2");
            case 12692:
                return base.put("2315", "2");
            case 12800:
                return base.put("2315", "2").put("1026", "1");
            case 12898:
                return base.put("1011", "1").put("2315", "2");
            default:
                return base;
        }
    }

    @Override
    public void initHeaderViews() {
        // Only category 12086 sets `isVariantB`. Every other category leaves the inherited flag as
        // it was.
        if (this.category == 12086) {
            this.isVariantB = true;
        }
    }

    @Override
    public void refreshIfReady() {
        // Reloads only once the table exists, and only for category 12086. Every other case does
        // nothing here.
        if (this.tableLayout != null && this.category == 12086) {
            reload();
        }
    }

    @Override
    public String formatCellValue(String fieldName, String value) {
        // Only column 1338 on category 11916 is translated. Its four two-character codes map to
        // fixed labels, and any other code is shown unchanged.
        if (this.category != 11916 || !"1338".equals(fieldName)) {
            return super.formatCellValue(fieldName, value);
        }
        if ("00".equals(value)) {
            return "不可申认购";
        }
        if ("01".equals(value)) {
            return "可认购";
        }
        if ("10".equals(value)) {
            return "可申购";
        }
        if ("11".equals(value)) {
            return "可申认购";
        }
        return value;
    }

    @Override
    public int mapCategory(int category) {
        // Checks the fragment's own `category`, not the argument. For categories 1 and 2 the
        // argument is ignored; in every other case it is passed to the base class.
        if (this.category == 1) {
            return 11908;
        }
        if (this.category == 2) {
            return 12426;
        }
        return super.mapCategory(category);
    }

    @Override
    public void onRowSelected(TableLayoutGroup.RowData row, int index, String[] dataKeys, String[] baseKeys) {
        // The base handling runs first. Categories 11908, 12426, 12698 and 12800 then get a text
        // summary with a confirm action that sends a request. Category 12086 gets a list dialog
        // that only displays values.
        super.onRowSelected(row, index, dataKeys, baseKeys);
        switch (this.category) {
            case 11908:
            case 12426:
            case 12698:
            case 12800:
                showDetailMessage(index, dataKeys, baseKeys);
                return;
            case 12086:
                showDetailDialog(index, dataKeys, baseKeys);
                return;
            default:
                return;
        }
    }

    private void showDetailDialog(int index, String[] dataKeys, String[] baseKeys) {
        // Pairs the label `dataKeys[i]` with the row's value under `baseKeys[i]`, using an empty
        // string when the value is missing. The loop runs over `baseKeys`, so `dataKeys` must be
        // at least as long or indexing throws.
        Hashtable<String, String> data = getRowData(index);
        List<String[]> contents = new LinkedList<>();
        for (int i = 0; i < baseKeys.length; i++) {
            String[] item = new String[]{dataKeys[i], data.get(baseKeys[i]) == null ? "" : data.get(baseKeys[i])};
            contents.add(item);
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("详细信息");
        dialog.setContentList(contents);
        // The confirm button has no listener, so this dialog never sends a request.
        dialog.setConfirm("确定", null);
        dialog.show(getActivity());
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The base class sees the reply first. The cast expects every response arriving here to be
        // a `TradeResponse`.
        super.handleResponse(request, response);
        RequestPacket resp = ((TradeResponse) response).getRequestPacket();
        // Only replies to one of the four action requests are handled further; query replies stop
        // after the base handling.
        if (request == this.applyRequest || request == this.cancelRequest || request == this.redeemRequest || request == this.modifyRequest) {
            TradePacket tp = TradePacket.parse(resp.getData());
            if (tp.isSuccess()) {
                // On success, a non-empty field 1208 in the first row is shown in place of the
                // fixed submitted message. Otherwise the fixed message is shown with field 1042
                // from the reply. Either way the table reloads, while a failure only shows the
                // packet's message.
                String errorNo = Functions.nonNull(tp.getString(0, "1208"));
                if (!TextUtils.isEmpty(errorNo)) {
                    showMessage(errorNo);
                } else {
                    showMessage("　　撤单请求提交成功。合同号为：" + Functions.nonNull(tp.getString(0, "1042")));
                }
                reload();
                return;
            }
            showMessage(tp.getMessage());
        }
    }

    public void sendApplyRequest(Hashtable<String, String> data) {
        // When not logged in, nothing is sent and no message is shown.
        if (TradeManager.isLoggedIn()) {
            String exchangeType = Functions.nonNull(data.get("1090"));
            String num = Functions.nonNull(data.get("1042"));
            String stockAccount = Functions.nonNull(data.get("1038"));
            String stockCode = Functions.nonNull(data.get("1800"));
            // The row's values from 1090, 1042, 1038 and 1800 are copied into the packet under the
            // same keys, with 1092 fixed at "0".
            TradePacket tp = TradeManager.createPacket("11902").put("1090", exchangeType).put("1092", "0").put("1042", num).put("1038", stockAccount).put("1800", stockCode);
            RequestPacket[] packets = new RequestPacket[1];
            packets[0] = new RequestPacket(tp.getBytes());
            // The request is stored before it is sent, so `handleResponse` can recognise the
            // reply; the listener is registered before sending as well.
            this.applyRequest = new TradeRequest(packets);
            registRequestListener(this.applyRequest);
            sendRequest(this.applyRequest, true);
        }
    }

    public void sendRedeemRequest(Hashtable<String, String> data) {
        if (TradeManager.isLoggedIn()) {
            String exchangeType = Functions.nonNull(data.get("1036"));
            String num = Functions.nonNull(data.get("1042"));
            String price = Functions.nonNull(data.get("1021"));
            String priceBuyType = Functions.nonNull(data.get("1019"));
            String stockCode = Functions.nonNull(data.get("1800"));
            // Sends the row's 1036, 1019, 1042, 1021 and 1800 values unchanged under their own
            // keys.
            TradePacket tp = TradeManager.createPacket("12428").put("1036", exchangeType).put("1019", priceBuyType).put("1042", num).put("1021", price).put("1800", stockCode);
            RequestPacket[] packets = new RequestPacket[1];
            packets[0] = new RequestPacket(tp.getBytes());
            this.redeemRequest = new TradeRequest(packets);
            registRequestListener(this.redeemRequest);
            sendRequest(this.redeemRequest, true);
        }
    }

    public void sendModifyRequest(Hashtable<String, String> data) {
        if (TradeManager.isLoggedIn()) {
            String exchangeType = Functions.nonNull(data.get("1036"));
            String startDate = Functions.nonNull(data.get("1040"));
            String endDate = Functions.nonNull(data.get("1041"));
            String rate = Functions.nonNull(data.get("1906"));
            String price = Functions.nonNull(data.get("1021"));
            String priceBuyType = Functions.nonNull(data.get("1019"));
            String stockCode = Functions.nonNull(data.get("1800"));
            // The row's 1036 value is sent under key 1417, not 1036, and 1026 is fixed at "1". The
            // other fields keep their own keys.
            TradePacket tp = TradeManager.createPacket("12810").put("1417", exchangeType).put("1026", "1").put("1019", priceBuyType).put("1040", startDate).put("1041", endDate).put("1906", rate).put("1021", price).put("1800", stockCode);
            RequestPacket[] packets = new RequestPacket[1];
            packets[0] = new RequestPacket(tp.getBytes());
            this.modifyRequest = new TradeRequest(packets);
            registRequestListener(this.modifyRequest);
            sendRequest(this.modifyRequest, true);
        }
    }

    public void sendCancelRequest(Hashtable<String, String> data) {
        if (TradeManager.isLoggedIn()) {
            String stockCode = Functions.nonNull(data.get("1800"));
            TradePacket tp = TradeManager.createPacket("12700");
            // Only the stock code is taken from the row. Field 2315 is fixed at "2", the same
            // value that `addRequestFields` adds for several query categories.
            tp.put("1800", stockCode).put("2315", "2");
            RequestPacket[] packets = new RequestPacket[1];
            packets[0] = new RequestPacket(tp.getBytes());
            this.cancelRequest = new TradeRequest(packets);
            registRequestListener(this.cancelRequest);
            sendRequest(this.cancelRequest, true);
        }
    }

    private void showDetailMessage(int index, String[] dataKeys, String[] baseKeys) {
        Hashtable<String, String> data = getRowData(index);
        StringBuffer buffer = new StringBuffer();
        // Builds one "label:value" line per key, with missing values left empty, then hands the
        // text and the row itself to the confirmation dialog.
        for (int i = 0; i < baseKeys.length; i++) {
            buffer.append(dataKeys[i] + ":" + (data.get(baseKeys[i]) == null ? "" : data.get(baseKeys[i])) + "\n");
        }
        showConfirmDialog(buffer.toString(), data);
    }

    private void showConfirmDialog(String message, Hashtable<String, String> data) {
        ConfirmDialog cd = new ConfirmDialog();
        cd.setTitle(getString(R.string.ifwantcancel));
        cd.setContent(message);
        // The listener captures `data`, so the row chosen when the dialog opened is what gets
        // sent.
        cd.setConfirm(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // The request sent depends on the current screen category
                if (FundTableFragment.this.category == 12426) {
                    FundTableFragment.this.sendRedeemRequest(data);
                } else if (FundTableFragment.this.category == 12800) {
                    FundTableFragment.this.sendModifyRequest(data);
                } else if (AppConfig.useCancelRequest()) {
                    FundTableFragment.this.sendCancelRequest(data);
                } else {
                    FundTableFragment.this.sendApplyRequest(data);
                }
            }
        });
        // The cancel button has no listener, so dismissing the dialog sends nothing.
        cd.setCancel(getString(R.string.cancel), null);
        cd.show(getActivity());
    }
}
