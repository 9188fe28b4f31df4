/*
 * Customises a table query screen for a set of numeric categories. mapCategory and
 * resolveQueryArgs choose the category and query type, with a fixed date window for some
 * categories. extendRequest adds market, account and date fields to the outgoing packet, using one
 * holder account row cached in rowValues. Selecting a row in some categories shows its fields in a
 * confirm dialog. Confirming sends a "12602" packet, and handleResponse recognises its reply by
 * identity, shows the result and reloads.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeSettings;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

import java.util.Hashtable;

public class ThreeTradeTableFragment extends TradeNormalQueryFragment {

    /**
     * First matching holder account row from formatDate; it is reused for every later request.
     */
    private String[] rowValues;
    /**
     * The last request sent by sendQuery; only a response to this exact object triggers a message
     * and reload.
     */
    private TradeRequest request;

    /**
     * Tests the category field, not the parameter; for example, category 22079 returns 22078
     * whatever value is passed, and only other categories let super see the parameter.
     */
    @Override
    public int mapCategory(int category) {
        // history queries share the category of their current-day counterpart
        if (this.category == 22079) {
            return 22078;
        }
        if (this.category == 22097) {
            return 22096;
        }
        return super.mapCategory(category);
    }

    /**
     * Sets queryType for known categories; some also get startDateValue -6 and endDateValue 0, and
     * unlisted categories return args unchanged.
     */
    @Override
    public QueryArgs resolveQueryArgs(QueryArgs args) {
        switch (category) {
            case 12598:
            case 12622:
            case 22078:
            case 22084:
            case 22086:
            case 22096:
                args.queryType = 2;
                break;
            case 12600:
                args.queryType = 3;
                break;
            case 22026:
                args.queryType = 4;
                break;
            case 22079:
            case 22090:
            case 22092:
            case 22097:
                args.queryType = 1;
                args.startDateValue = -6;
                args.endDateValue = 0;
                break;
            case 22094:
                //根据全局变量判断
                if (TradeSettings.queryFlag.equals("1")) {
                    args.queryType = 5;
                } else {
                    args.queryType = 1;
                }
                args.startDateValue = -6;
                args.endDateValue = 0;
                break;
            default:
                break;
        }
        return args;
    }

    @Override
    public TradePacket extendRequest(TradePacket packet) {
        switch (this.category) {
            case 22078:
                // The market is "9" unless market 23 is enabled in AppConfig and TradeManager
                // reports that market, in which case it is "23".
                String marketType = "9";
                if (AppConfig.isMarket23Enabled()) {
                    if (TradeManager.hasMarket23()) {
                        marketType = "23";
                    }
                }
                // Filled only once, with the market type in effect on the first call.
                if (rowValues == null) {
                    rowValues = formatDate(marketType);
                }
                // "1019" takes index 1 of the account row, and "1022" and "1023" both get
                // TradeManager.getDateString(0), the same date.
                packet.put("1021", marketType)
                        .put("1019", rowValues[1])
                        .put("1022", TradeManager.getDateString(0))
                        .put("1023", TradeManager.getDateString(0));
                break;
            case 22079:
                marketType = "9";
                if (AppConfig.isMarket23Enabled()) {
                    if (TradeManager.hasMarket23()) {
                        marketType = "23";
                    }
                }
                if (rowValues == null) {
                    rowValues = formatDate(marketType);
                }

                // Unlike 22078, no "1022"/"1023" date fields are added for this category.
                packet.put("1021", marketType).put("1019", rowValues[1]);
                break;
            case 22094:
                //根据全局变量判断
                if (!TradeSettings.queryFlag.equals("1")) {
                    // Pairs with resolveQueryArgs: "1028" is added only when the flag is not "1",
                    // the case that selected queryType 1 there.
                    packet.put("1028", "9");
                }
                break;
            case 22084:
            case 22086:
                // These categories always use market "9", whatever the market 23 setting.
                if (rowValues == null) {
                    rowValues = formatDate("9");
                }
                packet.put("1021", "9").put("1019", rowValues[1]);
                break;
            case 22096:
                packet.put("1022", TradeManager.getDateString(0))
                        .put("1023", TradeManager.getDateString(0));
                break;
        }
        return packet;
    }

    /**
     * Returns the first holderAccounts row whose index 0 equals type; otherwise three empty
     * strings, so callers reading index 1 get "" instead of failing. For example, type "9" with no
     * matching row gives ["", "", ""].
     */
    private String[] formatDate(String type) {
        if (TradeManager.holderAccounts != null && !TextUtils.isEmpty(type)) {
            for (String[] date : TradeManager.holderAccounts) {
                if (type.equals(date[0])) {
                    return date;
                }
            }
        }
        String[] array = new String[3];
        for (int i = 0; i < array.length; i++) {
            array[i] = "";
        }
        return array;
    }

    @Override
    public void onRowSelected(TableLayoutGroup.RowData data, int columnCount, String[] values, String[] keys) {
        // Super runs first for every category; only the categories below also open a detail
        // dialog, 12600 through the local three-argument showRowDetail.
        super.onRowSelected(data, columnCount, values, keys);
        switch (category) {
            case 22079:
            case 22096:
            case 22097:
                showRowDetail(data, columnCount, values, keys);
                break;
            case 12600:
                showRowDetail(columnCount, values, keys);
                break;
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The cast assumes every response delivered here is a TradeResponse, including those
        // handled only by super.
        super.handleResponse(request, response);
        RequestPacket packet = ((TradeResponse) response).getDataPacket();
        if (request == this.request) {
            TradePacket response1 = TradePacket.parse(packet.getData());
            if (response1.isSuccess()) {
                // On success, field "1208" of row 0 is shown and the table is reloaded.
                showMessage(response1.getValue(0, "1208"));
                reload();
            } else {
                showMessage(response1.getMessage());
            }
        }
    }

    /**
     * Does nothing when not logged in; a row without "1800" sends an empty code.
     */
    public void sendQuery(Hashtable<String, String> row) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        String code = row.get("1800") == null ? "" : row.get("1800");
        TradePacket packet = TradeManager.createPacket("12602");
        packet = packet.put("1800", code);
        RequestPacket[] array = new RequestPacket[1];
        array[0] = new RequestPacket(packet.getBytes());
        // Kept in the field so handleResponse can tell this reply apart from the table's own
        // queries.
        request = new TradeRequest(array);
        // The listener is registered before sending so that the reply reaches handleResponse.
        registRequestListener(request);
        sendRequest(request, true);
    }

    /**
     * Builds one "label:value" line per key, taking the label from values[i]; values must be at
     * least as long as keys. For example, keys ["1800"] with labels ["Code"] and row value
     * "600000" give "Code:600000\n", and a missing value gives "Code:\n".
     */
    private void showRowDetail(int rowCount, String[] values, String[] keys) {
        Hashtable<String, String> hashtable = getRowData(rowCount);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            String value = hashtable.get(keys[i]) == null ? "" : hashtable.get(keys[i]);
            buffer.append(values[i] + ":" + value + "\n");
        }
        showConfirmDialog(buffer.toString(), hashtable);
    }

    private void showConfirmDialog(String message, final Hashtable<String, String> hashtable) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setContent(message);
        // Only confirm sends the query, using the row captured in the hashtable; the cancel
        // listener below runs no action.
        dialog.setConfirm(getString(R.string.confirm),
                new ConfirmDialog.ConfirmListener() {
                    public void onListener() {
                        sendQuery(hashtable);
                    }
                });
        dialog.setCancel(getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
            public void onListener() {
            }
        });
        dialog.show(getActivity());
    }
}
